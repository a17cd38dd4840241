/*
 * Renders a chat image message, on the left for viewType 10 and on the right for 11. initViews
 * loads the avatar and then the image. Content that starts with "uri" is treated as a local Uri
 * after those three characters; anything else is a remote address with a size suffix added.
 * Tapping the image opens the zoom screen with the raw content, and tapping the avatar opens the
 * profile. updateCounts hides the time when the two values are 300 or less apart.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.mainui.ZoomActivity;
import cn.dorbevik.toshow.util.TimeFormatter;

public class ChatPicItemView extends BaseUserItemView {
    @BindView(R.id.icon_iv)
    ImageView head_pic;

    @BindView(R.id.pic_iv)
    ImageView pic;

    @BindView(R.id.time_tv)
    TextView time;

    public ChatPicItemView(Context context, int viewType) {
        super(context);
        initLayout(viewType);
    }

    private void initLayout(int viewType){
        // Any other viewType inflates nothing, so the required-view lookups in bind below would
        // fail.
        if (viewType == 10)
        LayoutInflater.from(getContext()).inflate(R.layout.item_chatpic_left, this);
        else if (viewType == 11)
        LayoutInflater.from(getContext()).inflate(R.layout.item_chatpic_right, this);

        ButterKnife.bind(this);

    }

    @Override
    protected void initViews() {
        if (headIcon != null)
            imageLoader.load(headIcon, head_pic);
        // local images are stored with a "uri" prefix before the actual Uri
        if (userModel.getContent().startsWith("uri")) {
            imageLoader.load(Uri.parse(userModel.getContent().substring(3)), pic);
        }else {
            // Remote addresses get a fixed suffix appended before loading.
            imageLoader.load(userModel.getContent()
                + "@180w_1wh.jpeg", pic);
        }
        time.setText(TimeFormatter.format(userModel.getTimestamp()));

    }

    @Override
    public void bindData() {
        time.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateCounts(long currentTime, long lastTime) {
        long dis = Math.abs(currentTime - lastTime);
        if (dis > 300L) {
            time.setVisibility(View.VISIBLE);
        } else {
            time.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.pic_iv)
    void pic_Click() {
        ZoomActivity.start(getContext(), userModel.getContent());
    }

    @OnClick(R.id.icon_iv)
    void user_Click() {
            openProfile();
    }

}
