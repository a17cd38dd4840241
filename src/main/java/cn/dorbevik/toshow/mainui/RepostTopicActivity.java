/*
 * Screen for reposting a topic feed. start() packs the feed id, nicknames, texts, topic and work
 * list into intent extras, and onCreate hands them to the RepostTopicView built in
 * createContentView. The right title button calls forwardFeed with work id 0; on success the
 * callback finishes the screen, and on failure it passes the error to onApiError. Typing a mention
 * stores the cursor index and opens MentionFriendActivity, and the name it returns is inserted at
 * that index.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.ShareApi;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.topic2.TopicItem;
import cn.dorbevik.toshow.model.work2.WorkBrief;
import cn.dorbevik.toshow.view.LinkEnabledEditText;
import cn.dorbevik.toshow.view.RepostTopicView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RepostTopicActivity extends TitleActivity
    implements LinkEnabledEditText.OnMentionListener {

  /**
   * onCreate uses repostView after super.onCreate returns, so the view must already have been
   * built here by then.
   */
  @Override View createContentView() {
    repostView = new RepostTopicView(this);
    // Mentions typed in the edit box call back to onMention in this activity.
    repostView.edit.setMentionListener(this);
    return repostView;
  }

  @Override void onLeftClick() {
    finish();
  }

  private RepostTopicView repostView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initTitle();

    Intent intent = getIntent();
    // A missing extra gives feed id 0.
    feedId = intent.getIntExtra(EXTRA_FEED_ID, 0);
    // The topic and work list are read back as Serializable extras written by start(). An extra
    // that was never written arrives as null.
    repostView.setRepostInfo(intent.getStringExtra(EXTRA_REPOST_NICKNAME),
        intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_DESC),
        (TopicItem) intent.getSerializableExtra(EXTRA_TOPIC_MODEL),
        (List<WorkBrief>) intent.getSerializableExtra(EXTRA_WORK_LIST));
  }

  private void initTitle() {
    setTitle(R.string.repost_topic);
    setRightText(R.string.send);
    setContentPadding(0);
  }

  @Override protected void onRightClick() {
    super.onRightClick();
    // Work id 0 is passed because a topic repost names only the feed.
    new ShareApi().forwardFeed(
        feedId, 0,
        repostView.getRepostContent(),
        repostView.getAlsoComment(),
        RepostTopicCallback.create(this));
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    repostView = null;
  }

  private int feedId;

  /**
   * Holds the cursor position from onMention until the mention picker returns its result.
   */
  private int mentionIndex;
  private static final int REQUEST_MENTION = 2;

  private static final String EXTRA_FEED_ID = "feedid";
  private static final String EXTRA_REPOST_NICKNAME = "repostNickName";
  private static final String EXTRA_CONTENT = "content";
  private static final String EXTRA_DESC = "desc";
  private static final String EXTRA_TOPIC_MODEL = "topicModel";
  private static final String EXTRA_WORK_LIST = "workList";

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A reply is acted on when it has data.
    if (requestCode == REQUEST_MENTION && data != null) {
      // The trailing space separates the inserted name from the text typed after it.
      String name = data.getStringExtra("name_key") + " ";
      repostView.insertText(mentionIndex, name);
    }
  }

  /**
   * Each value goes under its EXTRA_ key, which onCreate reads back. The work list is an ArrayList
   * so it can be stored as a Serializable extra.
   */
  public static void start(Context context, int feedId,
      String repostNickName,
      String content, String topicDesc,
      TopicItem topic, ArrayList<WorkBrief> workList
  ) {
    Intent intent = new Intent(context, RepostTopicActivity.class);
    intent.putExtra(EXTRA_FEED_ID, feedId);
    intent.putExtra(EXTRA_REPOST_NICKNAME, repostNickName);
    intent.putExtra(EXTRA_CONTENT, content);
    intent.putExtra(EXTRA_DESC, topicDesc);
    intent.putExtra(EXTRA_TOPIC_MODEL, topic);
    intent.putExtra(EXTRA_WORK_LIST, workList);
    context.startActivity(intent);
  }

  @Override public void onMention(int index) {
    mentionIndex = index;
    startActivityForResult(new Intent(getApplication(), MentionFriendActivity.class), REQUEST_MENTION);
  }

  /**
   * A static class with a WeakReference, so a pending request does not keep a closed activity in
   * memory.
   */
  private static final class RepostTopicCallback
      extends ResultHandler<BaseResponse2> {
    private WeakReference<RepostTopicActivity> activityRef;

    public static RepostTopicCallback create(RepostTopicActivity activity) {
      WeakReference<RepostTopicActivity> ref = new WeakReference<>(activity);
      return new RepostTopicCallback(ref);
    }

    private RepostTopicCallback(WeakReference<RepostTopicActivity> activityRef) {
      this.activityRef = activityRef;
    }

    @Override protected void onSuccess(BaseResponse2 obj) {
      // If the activity has already been collected, the result is dropped.
      RepostTopicActivity activity = activityRef.get();
      if (activity != null) {
        activity.finish();
      }
    }

    @Override protected void onError(ApiError error) {
      RepostTopicActivity activity = activityRef.get();
      if (activity != null) {
        activity.onApiError(error);
      }
    }
  }
}
