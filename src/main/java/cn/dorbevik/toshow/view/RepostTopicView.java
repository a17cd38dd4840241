/*
 * Compound view for reposting a topic: it inflates its layout into itself, binds the child views
 * by id, and shows the original topic, its works and an optional description under an editable
 * repost text. Callers fill it with setRepostInfo, may splice text in with insertText, and read
 * back getRepostContent and getAlsoComment. The checkbox keeps alsoComment in step through
 * onCheckedChanged.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.model.topic2.TopicItem;
import cn.dorbevik.toshow.model.work2.WorkBrief;

import java.util.List;

public class RepostTopicView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.edit)
    public LinkEnabledEditText edit;
    @BindView(R.id.topicview)
    TopicItemView topicItemView;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.works)
    TopicWorksView topicWorksView;


    /**
     * Mirrors the checkbox; written only by onCheckedChanged and false until it is first toggled.
     */
    public boolean alsoComment = false;

    public RepostTopicView(Context context) {
        super(context);
        initView();
    }

    public RepostTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RepostTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's views become children of this view; binding must
        // come after inflation because the ids are looked up in those children.
        LayoutInflater.from(getContext()).inflate(R.layout.activity_reposttopic, this, true);
        ButterKnife.bind(this);
        topicItemView.setEnabled(false);
        topicItemView.hideRightArrow();
        topicItemView.hideLine();
        topicItemView.setVerticalMargin(0);
        checkBox.setOnCheckedChangeListener(this);
        // Needed for links inside the edit text to receive taps.
        edit.setMovementMethod(LinkMovementMethod.getInstance());
    }


    public void setRepostInfo(String originalUserName, String originalComment, String originalDescription, TopicItem topicItem, List<WorkBrief> workBriefs) {


        // Builds the repost chain prefix, e.g. user "u1" and comment "ok" give "//@u1 :ok"; an
        // empty or null comment gives an empty string.
        String repostString = !TextUtils.isEmpty(originalComment) ? "//@" + originalUserName + " :" + originalComment : "";

        edit.setLinkedText(repostString);
        // Puts the cursor before the chain so new text is typed ahead of it.
        edit.setSelection(0);
        // TextUtils.isEmpty also treats null as empty, so the description row is removed from
        // layout in both cases.
        if (!TextUtils.isEmpty(originalDescription)) {
            description.setText(originalDescription);
            description.setVisibility(VISIBLE);
        } else {
            description.setVisibility(GONE);
        }

        topicItemView.setModel(topicItem);
        topicItemView.setRectangleBackground();
        topicWorksView.setModel(workBriefs);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        alsoComment = isChecked;
    }

    public void insertText(int offset, String commentContent) {
        // Inserts into the current Editable, then sets the result again as linked text; offset
        // must lie between 0 and the text length or insert throws.
        edit.setLinkedText(edit.getText().insert(offset, commentContent).toString());
        // The cursor goes after the inserted text, e.g. offset 4 and "abc" put it at 7.
        edit.setSelection(offset + commentContent.length());
    }

    public boolean getAlsoComment() {
        return alsoComment;
    }

    public String getRepostContent() {
        // Leading and trailing whitespace is dropped from the returned text.
        return edit.getText().toString().trim();
    }


}
