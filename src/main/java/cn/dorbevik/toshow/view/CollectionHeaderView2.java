package cn.dorbevik.toshow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.model.banner.BannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Header of one user's collection page: the owner's avatar, the collection's name and line of
 * description, and a spinner of display modes (0 grid, 1 list and, for the owner only, 2 set the
 * cover). A mode is reported through ModeListener when it differs from the one shown; a tap on the
 * avatar asks for the owner's profile.
 */
public class CollectionHeaderView2 extends LinearLayout implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    private ImageView avatarView;
    private TextView nameView;
    private TextView descriptionView;
    private Spinner modeSpinner;
    private ModeListener listener;
    private int mode = 0;

    public CollectionHeaderView2(Context context, int uid) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_collhead, this, true);
        avatarView = (ImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.name);
        descriptionView = (TextView) findViewById(R.id.description);
        modeSpinner = (Spinner) findViewById(R.id.mode_spinner);
        avatarView.setOnClickListener(this);

        List<String> modes = new ArrayList<>();
        modes.add(context.getString(R.string.coll_mode_grid));
        modes.add(context.getString(R.string.coll_mode_list));
        // Only the owner may change the cover of the collection.
        if (uid > 0 && uid == AppState.uid) {
            modes.add(context.getString(R.string.setCollectionCover));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, modes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modeSpinner.setAdapter(adapter);
        modeSpinner.setOnItemSelectedListener(this);
    }

    public void setListener(ModeListener listener) {
        this.listener = listener;
    }

    public void setModel(BannerInfo model) {
        nameView.setText(model.getDescriptionUp());
        descriptionView.setText(model.getDescriptionDown());
        new GlideImageLoader(getContext()).load(model.getHeadPicUrl(), avatarView);
    }

    public void setSpinnerItemSelected(int position) {
        modeSpinner.setSelection(position);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.openProfile();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position != mode) {
            mode = position;
            if (listener != null) {
                listener.onModeSelected(position);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public interface ModeListener {
        void onModeSelected(int mode);

        void openProfile();
    }
}
