/*
 * Compound view for reposting a single work: it inflates its layout into itself, binds its child
 * views, and shows an editable repost text, the original author and description, and the work's
 * image loaded by URL. setRepostInfo fills it; insertText splices text into the edit field.
 * getRepostContent and getAlsoComment hand the result back, with the checkbox state copied into
 * alsoComment by onCheckedChanged.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.image.GlideImageLoader;

public class RepostWorkView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.edit)
    public LinkEnabledEditText edit;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.work_img)
    SquaredImageView img;
    @BindView(R.id.checkbox)
    CheckBox checkBox;

    private GlideImageLoader imageLoader;
    /**
     * Changed only by onCheckedChanged; false until the checkbox is toggled.
     */
    private boolean alsoComment = false;

    public RepostWorkView(Context context) {
        super(context);
        initView();
    }

    public RepostWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RepostWorkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RepostWorkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_repostwork, this, true);
        ButterKnife.bind(this);
        checkBox.setOnCheckedChangeListener(this);
        // Created after binding so setRepostInfo can load into img; each view builds its own
        // loader.
        imageLoader = new GlideImageLoader(getContext());
        // Lets links inside the edit text respond to taps.
        edit.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setRepostInfo(String originalComment, String nickName, String userName, String originalDescription, String imageUrl) {
        // E.g. nickName "n1" and comment "ok" give "//@n1 :ok"; an empty or null comment yields an
        // empty string.
        String repostString = !TextUtils.isEmpty(originalComment) ? "//@" + nickName + " :" + originalComment : "";

        edit.setLinkedText(repostString);
        // The cursor starts before the chain, so typing goes ahead of it.
        edit.setSelection(0);
        // E.g. userName "u1" and description "hi" give "u1 : hi"; userName must be non-null
        // because concat is called on it.
        String descriptionString = userName.concat(" : ") + originalDescription;
        SpannableStringBuilder ssb = new SpannableStringBuilder(descriptionString);
        // Only the userName characters, from index 0 up to its length, turn light grey; the
        // inclusive end means text later inserted right after the name would take the colour too.
        ssb.setSpan(new ForegroundColorSpan(Color.LTGRAY), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        description.setText(ssb);
        imageLoader.load(imageUrl, img);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        alsoComment = isChecked;
    }

    public boolean getAlsoComment() {
        return alsoComment;
    }

    public String getRepostContent() {
        return edit.getText().toString().trim();
    }

    public void insertText(int offset, String commentContent) {
        // offset must be between 0 and the text length or Editable.insert throws; the whole result
        // is then set again as linked text.
        edit.setLinkedText(edit.getText().insert(offset, commentContent).toString());
        // Places the cursor right after the inserted text, e.g. offset 2 plus "xy" gives 4.
        edit.setSelection(offset + commentContent.length());
    }
}
