/*
 * Screen for reposting a work, built like the topic repost screen. start() passes a feed id with
 * content and both nicknames. startForWork() passes only a work id with the work's nickname,
 * description and image URL. Unset int extras default to 0, so forwardFeed receives feedId 0 or
 * workId 0 depending on which entry point opened the screen. Mentions go through
 * MentionFriendActivity, and the chosen name is inserted at the stored cursor index.
 */
package cn.dorbevik.toshow.mainui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.ShareApi;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.view.LinkEnabledEditText;
import cn.dorbevik.toshow.view.RepostWorkView;

import java.lang.ref.WeakReference;

public class RepostWorkActivity extends TitleActivity
    implements LinkEnabledEditText.OnMentionListener {

  @Override View createContentView() {
    repostView = new RepostWorkView(this);
    repostView.edit.setMentionListener(this);
    return repostView;
  }

  @Override void onLeftClick() {
    finish();
  }

  /**
   * Package-private, and set to null in onDestroy.
   */
  RepostWorkView repostView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initTitle();

    Intent intent = getIntent();
    feedId = intent.getIntExtra(EXTRA_FEED_ID, 0);
    // start() never writes the work id, so it reads 0 here, and startForWork() leaves the feed id
    // at 0.
    workId = intent.getIntExtra(EXTRA_WORK_ID, 0);

    // Extras are matched by key, so the order of start()'s parameters does not matter. Strings
    // that were not written arrive as null, for example the content and repost nickname when
    // opened through startForWork.
    repostView.setRepostInfo(
        intent.getStringExtra(EXTRA_CONTENT),
        intent.getStringExtra(EXTRA_REPOST_NICKNAME),
        intent.getStringExtra(EXTRA_WORK_NICKNAME),
        intent.getStringExtra(EXTRA_WORK_DESC),
        intent.getStringExtra(EXTRA_PNG_URL));
  }

  private void initTitle() {
    setTitle(R.string.repost_work);
    setRightText(R.string.send);
    setContentPadding(0);
  }

  @Override protected void onRightClick() {
    super.onRightClick();
    // Both ids are sent, and whichever one the entry point did not set is 0.
    new ShareApi().forwardFeed(
        feedId, workId,
        repostView.getRepostContent(),
        repostView.getAlsoComment(),
        RepostWorkCallback.create(this));
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    repostView = null;
  }

  private int feedId;
  private int workId;

  /**
   * Holds the cursor position from onMention until the mention picker returns its result.
   */
  private int mentionIndex;
  private static final int REQUEST_MENTION = 2;

  private static final String EXTRA_FEED_ID = "feedid";
  private static final String EXTRA_WORK_ID = "workid";
  /**
   * Each repost screen reads only its own keys, so these names only need to match within this
   * class.
   */
  private static final String EXTRA_REPOST_NICKNAME = "repostNickname";
  private static final String EXTRA_CONTENT = "content";
  private static final String EXTRA_WORK_NICKNAME = "workNickname";
  private static final String EXTRA_WORK_DESC = "workDesc";
  private static final String EXTRA_PNG_URL = "pngUrl";

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_MENTION && data != null) {
      String name = data.getStringExtra("name_key") + " ";
      repostView.insertText(mentionIndex, name);
    }
  }

  public static void start(Context context, int feedId,
      String content,
      String workNickName,
      String repostNickName, String workDesc, String pngUrl
  ) {
    Intent intent = new Intent(context, RepostWorkActivity.class);
    intent.putExtra(EXTRA_FEED_ID, feedId);
    intent.putExtra(EXTRA_CONTENT, content);
    intent.putExtra(EXTRA_WORK_NICKNAME, workNickName);
    intent.putExtra(EXTRA_REPOST_NICKNAME, repostNickName);
    intent.putExtra(EXTRA_WORK_DESC, workDesc);
    intent.putExtra(EXTRA_PNG_URL, pngUrl);
    context.startActivity(intent);
  }

  /**
   * Sets no feed id, content or repost nickname.
   */
  public static void startForWork(Context context, int workId,
      String workNickName, String workDesc, String pngUrl) {
    Intent intent = new Intent(context, RepostWorkActivity.class);
    intent.putExtra(EXTRA_WORK_ID, workId);
    intent.putExtra(EXTRA_WORK_NICKNAME, workNickName);
    intent.putExtra(EXTRA_WORK_DESC, workDesc);
    intent.putExtra(EXTRA_PNG_URL, pngUrl);
    context.startActivity(intent);
  }

  @Override public void onMention(int index) {
    mentionIndex = index;
    startActivityForResult(new Intent(getApplication(), MentionFriendActivity.class), REQUEST_MENTION);
  }

  /**
   * A static class with a WeakReference, so a pending forward does not keep a finished activity in
   * memory.
   */
  private static final class RepostWorkCallback
      extends ResultHandler<BaseResponse2> {

    private WeakReference<RepostWorkActivity> activityRef;

    public static RepostWorkCallback create(RepostWorkActivity activity) {
      WeakReference<RepostWorkActivity> ref = new WeakReference<>(activity);
      return new RepostWorkCallback(ref);
    }

    private RepostWorkCallback(WeakReference<RepostWorkActivity> activityRef) {
      this.activityRef = activityRef;
    }

    @Override protected void onSuccess(BaseResponse2 obj) {
      // If the activity has already been collected, the success is ignored.
      Activity activity = activityRef.get();
      if (activity != null) {
        activity.finish();
      }
    }

    @Override protected void onError(ApiError error) {
      Activity activity = activityRef.get();
      if (activity != null) {
        activityRef.get().onApiError(error);
      }
    }
  }
}
