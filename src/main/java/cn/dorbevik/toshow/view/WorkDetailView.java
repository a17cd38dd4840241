/*
 * Shows one drawing work as a detail card: the author header, a follow or edit button, the work
 * image, like, comment and repost counts, the description, collection tags, the topic and a
 * customize entry, all redrawn from a WorkDetail each time setModel is called. Tapping the image
 * or the play button toggles stroke playback. The drawing JSON is read from local storage on a
 * worker thread and handed back through a Handler; when nothing is stored, it is fetched from the
 * CDN URL and saved. The view enters the playing state only once JSON arrives: it then holds a
 * screen wake lock, swaps the like, comment and repost buttons for a seek bar and curve, and
 * notifies the playback listener. Like and follow requests report through callbacks that hold the
 * view weakly and change the model only on success.
 */
package cn.dorbevik.toshow.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.ErrorHandler;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.ShareApi;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResponseCallback;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.config.ApiPaths;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.mainui.EditworkActivity;
import cn.dorbevik.toshow.mainui.LikesActivity;
import cn.dorbevik.toshow.mainui.OrderPayWebViewActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.RepostWorkActivity;
import cn.dorbevik.toshow.mainui.WorkDetailFragment2;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.workdetail.WorkDetail;
import cn.dorbevik.toshow.paint.ScanPaintingView;
import cn.dorbevik.toshow.paint.WorkJsonStorage;
import cn.dorbevik.toshow.util.TimeFormatter;
import cn.dorbevik.toshow.util.ToastUtils;

import com.google.android.flexbox.FlexboxLayout;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The view is its own listener for the clicks, long clicks, seek bar, scan progress and
 * description links of its children, and it dispatches clicks by view id.
 */
public class WorkDetailView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, ScanPaintingView.ScanListener, LinkEnabledTextView.OnTextLinkClickListener {
    private AvatarView authorAvatar;
    private TextView authorName, drawTime;
    private ImageView penIcon;
    private TextView fromAuthor;

    private ImageView followIcon;
    private TextView followText;
    private LinearLayout followLayout;

    private ScanPaintingView workImg;

    private ImageView likeIcon;
    private TextView likeCount;
    private LinearLayout likeLayout;

    private LinearLayout commentLayout, repostLayout;
    private TextView repostCount;

    private LinkEnabledTextView description;

    private FlexboxLayout collectionLayout;
    private LinearLayout topicParent;
    private TopicItemView topic;
    private SeekBar progressBar;
    private CurvedLine progressLine;
    private ImageView lockIcon;
    // bottom operation bar
    private ImageView playIcon;
    private TextView playOperation;

    /**
     * Package-private so that the binding class in this package can assign it; it is filled by
     * ButterKnife.bind in init.
     */
    @BindView(R.id.customize_layout)
    LinearLayout customizeLayout;
    @BindView(R.id.customize_description)
    TextView customizeDescription;

    private TextView commentNum;
    /**
     * Created on first use by getItemManager and reused for every request from this view.
     */
    private ShareApi itemManager;
    private CommentListener listener;
    /**
     * Null until the first playback; each showPlayingState replaces it with a newly acquired lock.
     */
    private PowerManager.WakeLock wakeLock;
    private GlideImageLoader imageLoader;
    private PlaybackListener statusListener;

    /**
     * Receives the share download started by a long press on the work image.
     */
    private WorkDetailFragment2.DownloadInterface shareHandler;

    /**
     * Passed back with onCommentClicked so the host can tell which list item was tapped.
     */
    private int position;

    public WorkDetailView(Context context) {
        super(context);
        init();
    }

    public WorkDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WorkDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With attachToRoot true, the layout's children become children of this LinearLayout. The
        // ButterKnife.bind and findViewById calls below look up ids among those children, so
        // inflation must come first.
        LayoutInflater.from(getContext()).inflate(R.layout.item_workdetail, this, true);
        // Fills customizeLayout and customizeDescription, which are used at the end of init.
        ButterKnife.bind(this);
        authorAvatar = (AvatarView) findViewById(R.id.author_avatar);
        authorAvatar.setOnClickListener(this);

        authorName = (TextView) findViewById(R.id.author_name);
        drawTime = (TextView) findViewById(R.id.draw_time);

        penIcon = (ImageView) findViewById(R.id.pen);

        fromAuthor = (TextView) findViewById(R.id.from_author);
        fromAuthor.setOnClickListener(this);

        followIcon = (ImageView) findViewById(R.id.edit_follow_iv);
        followText = (TextView) findViewById(R.id.edit_follow_tv);
        followLayout = (LinearLayout) findViewById(R.id.edit_follow);

        followLayout.setOnClickListener(this);

        workImg = (ScanPaintingView) findViewById(R.id.work_img);
        workImg.setOnClickListener(this);
        workImg.setOnLongClickListener(this);
        // Routes the painting's progress and scan-finished callbacks to onProgress and
        // onScanFinished.
        workImg.setListener(this);

        progressBar = (SeekBar) findViewById(R.id.progressbar);
        progressBar.setOnSeekBarChangeListener(this);
        progressLine = (CurvedLine) findViewById(R.id.progressline);

        likeIcon = (ImageView) findViewById(R.id.like);
        likeLayout = (LinearLayout) findViewById(R.id.like_ll);
        likeLayout.setOnClickListener(this);
        likeLayout.setOnLongClickListener(this);

        likeCount = (TextView) findViewById(R.id.like_count);

        commentLayout = (LinearLayout) findViewById(R.id.comment_ll);
        commentLayout.setOnClickListener(this);

        repostLayout = (LinearLayout) findViewById(R.id.repost_ll);
        repostLayout.setOnClickListener(this);

        repostCount = (TextView) findViewById(R.id.repost);

        playIcon = (ImageView) findViewById(R.id.play);

        LinearLayout playLayout = (LinearLayout) findViewById(R.id.play_ll);
        playLayout.setOnClickListener(this);

        playOperation = (TextView) findViewById(R.id.play_operation);


        description = (LinkEnabledTextView) findViewById(R.id.description);
        description.setOnTextLinkClickListener(this);
        // LinkMovementMethod lets the clickable spans in the description receive touches.
        description.setMovementMethod(LinkMovementMethod.getInstance());

        collectionLayout = (FlexboxLayout) findViewById(R.id.collection_layout);
        topicParent = (LinearLayout) findViewById(R.id.topic_parent);
        topic = (TopicItemView) findViewById(R.id.topic);
        topic.hideLine();
        topic.setVerticalMargin(0);

        commentNum = (TextView) findViewById(R.id.comment_num);

        lockIcon = (ImageView) findViewById(R.id.lock);


        customizeLayout.setOnClickListener(this);
        // AppState.diyText is read once, when the view is built.
        customizeDescription.setText(AppState.diyText);
        imageLoader = new GlideImageLoader(getContext());
    }

    /**
     * Stores the model and redraws every child. onClick ignores taps while the model is null.
     */
    public void setModel(WorkDetail model) {
        this.model = model;
        bindModel();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Null until setModel is called; the like and follow callbacks change this same object in
     * place.
     */
    private WorkDetail model;

    public void setDownloadInterface(WorkDetailFragment2.DownloadInterface shareHandler) {
        this.shareHandler = shareHandler;
    }


    /**
     * bind model to views
     */

    private void bindModel() {
        imageLoader.load(model.getUserAvatar(), authorAvatar.getAvatarView());
        authorAvatar.setRoleView(model.getUserLevel());
        authorName.setText(model.getUserName());
        drawTime.setText(TimeFormatter.format(model.getCreateTime()));
        updateLockVisibility();
        updateFollowButton();
        // from author view
        updateFromAuthor();
        // image
        loadWorkImage();
        // operations
        updateLikeButton();
        updateRepostCount();
        updateDescription();
        updateCollections();
        updateTopic();
        updateCommentCount();
        updateCustomize();
    }

    private void updateLockVisibility() {
        // The lock appears only on the viewer's own hidden works; other viewers never see it.
        if (isOwnWork() && model.isHidden()) {
            lockIcon.setVisibility(VISIBLE);
        } else {
            lockIcon.setVisibility(GONE);
        }
    }

    private void updateFollowButton() {
        if (isOwnWork()) {
            // Clears any background left by a follow state or the follow animation, because the
            // view is rebound when the model changes.
            followIcon.setBackgroundResource(0);
            followIcon.setImageResource(R.drawable.follow_editwork);
            followText.setText(R.string.edit_work);
        } else {
            // For other users, the icon image is cleared so that the background alone shows the
            // state. For example, isFans true with isFollowed false falls through to the unfollow
            // branch, because the mutual icon needs both flags.
            followIcon.setImageDrawable(null);
            boolean isFollow = model.getUser().isFollowed();
            if (model.getUser().isFans() && isFollow) {
                followIcon.setBackgroundResource(R.drawable.friend);
                followText.setText(R.string.fansandfollow);
            } else if (isFollow) {
                followIcon.setBackgroundResource(R.drawable.eye_o);
                followText.setText(R.string.following);
            } else {
                followIcon.setBackgroundResource(R.drawable.unfollow);
                followText.setText(R.string.unfollow);
            }
        }
    }

    private void loadWorkImage() {
        String url = model.getImageUrl();
        imageLoader.load(url, workImg);
    }

    private void showImage(String json) {
        // The wake lock and the playing layout are set up before loadJson starts the animation.
        showPlayingState();
        workImg.loadJson(json);
    }

    private void updateFromAuthor() {
        // A work with a topic shows the nickname of the topic's creator next to the pen icon.
        if (model.getTopic() != null) {
            String fromAuthorText = model.getTopic().getUser().getNickname();
            fromAuthor.setVisibility(VISIBLE);
            penIcon.setVisibility(VISIBLE);
            fromAuthor.setText(fromAuthorText);
        } else {
            fromAuthor.setVisibility(GONE);
            penIcon.setVisibility(GONE);
        }
    }

    private boolean isOwnWork() {
        // The work counts as the viewer's own when AppState.uid equals the work's user
        // id.
        return AppState.uid == model.getUserId();
    }

    private void updateLikeButton() {
        likeIcon.setImageResource(model.isPraised() ? R.drawable.like : R.drawable.unlike);
        // Zero shows the like label instead of "0"; a count of 3 shows "3".
        if (model.getPraiseNum() == 0) {
            likeCount.setText(R.string.like);
        } else {
            likeCount.setText(String.valueOf(model.getPraiseNum()));
        }
    }

    private void updateRepostCount() {
        int count = model.getForwardNum();
        if (count > 0) {
            repostCount.setText(String.valueOf(count));
        } else {
            repostCount.setText(R.string.repost);
        }
    }

    private void updateDescription() {
        String desString = model.getDescription();
        // TextUtils.isEmpty treats null and "" alike. Non-empty text is wrapped in curly quotes
        // before links are applied.
        if (TextUtils.isEmpty(desString)) {
            description.setVisibility(GONE);
        } else {
            description.setVisibility(VISIBLE);
            description.setLinkText("“" + desString + "”");
        }
    }

    private void updateCollections() {
        List<String> collections = model.getCollections();
        // removeAllViews clears the tags of a previous model, since the view is rebound. Each tag
        // carries the work author's id.
        if (model.isCollectionsEmpty()) {
            collectionLayout.setVisibility(GONE);
        } else {
            collectionLayout.setVisibility(VISIBLE);
            collectionLayout.removeAllViews();
            for (int i = 0; i < collections.size(); i++) {
                TagView tagView = new TagView(getContext());
                tagView.setTagText(collections.get(i));
                tagView.setUid(model.getUserId());
                collectionLayout.addView(tagView);
            }
        }
    }

    private void updateTopic() {
        if (model.getTopic() != null) {
            topicParent.setVisibility(VISIBLE);
            topic.setModel(model.getTopic());
        } else {
            topicParent.setVisibility(GONE);
        }
    }

    private void updateCustomize() {
        // Shown only when the work has a DIY url and AppState.shopEnabled is set.
        if (model.hasDiyUrl() && AppState.shopEnabled) {
            customizeLayout.setVisibility(VISIBLE);
        } else {
            customizeLayout.setVisibility(GONE);
        }
    }

    private void updateCommentCount() {
        if (model.getCommentNum() == 0) {
            commentNum.setVisibility(GONE);
        } else {
            commentNum.setVisibility(VISIBLE);
            // The comment_num format string receives the count as its only argument.
            commentNum.setText(getContext().getString(R.string.comment_num, model.getCommentNum()));
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive before setModel are ignored.
        if (v == null || model == null)
            return;

        switch (v.getId()) {
            case R.id.author_avatar:
                openAuthorProfile();
                break;

            case R.id.edit_follow:
                // The same button edits the viewer's own work and follows or unfollows anyone
                // else.
                if (isOwnWork()) {
                    openEditWork();
                } else {
                    toggleFollow();
                }
                break;

            case R.id.work_img:
                togglePlay();
                break;

            case R.id.from_author:
                // go to author's page

                Intent intent = new Intent(getContext(), ProfileActivity.class);
                // from_author is visible only when the model has a topic, so the topic is present
                // when this case runs.
                intent.putExtra("profile_user_id", model.getTopic().getUser().getUserId());
                getContext().startActivity(intent);
                break;

            // BELOW is Button Operations
            case R.id.like_ll:
                if (model != null) {
                    // The current praised flag chooses the request. The callback carries the
                    // target state, true for praise, so a reply can be checked against it.
                    if (model.isPraised()) {
                        getItemManager().unpraiseWork(model.getWorkId(), LikeCallback.create(this, false));
                    } else {
                        getItemManager().praiseWork(model.getWorkId(), LikeCallback.create(this, true));
                    }

                }
                break;

            case R.id.comment_ll:
                // Commenting requires a non-empty AppState.token. Without it only a login toast
                // is shown.
                if (TextUtils.isEmpty(AppState.token)) {
                    ToastUtils.show(getContext(), getResources().getString(R.string.need_login));
                    return;
                }
                if (model != null) {
                    // listener is supplied through setListener.
                    listener.onCommentClicked(model, position);
                }
                break;

            case R.id.repost_ll:

                // Halts any running playback before the repost screen opens.
                if (workImg.isAnimating()) {
                    workImg.stopAnimation();
                }

                RepostWorkActivity.startForWork(
                        getContext(),
                        model.getWorkId(),
                        model.getUserName(),
                        model.getDescription(),
                        model.getImageUrl()
                );

                break;

            case R.id.play_ll:
                togglePlay();
                break;

            case R.id.customize_layout:
                // The customize screen opens only when the work has a non-empty DIY URL. It
                // receives the URL and the work id.
                if (!TextUtils.isEmpty(model.getDiyUrl())) {
                    Intent intent2 = new Intent(getContext(), OrderPayWebViewActivity.class);
                    intent2.putExtra("webUrl", model.getDiyUrl());
                    intent2.putExtra("workId", model.getWorkId());
                    getContext().startActivity(intent2);
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Long-click listeners are registered in init only on the like layout and the work image.
        if (model != null && v.getId() == R.id.like_ll) {
            // A long press on the like button lists who liked the work.
            LikesActivity.start(getContext(), model.getWorkId());
        } else if (model != null) {
            // For the work image, the share page URL is built from the work id. For example, work
            // 42 gives apiBaseUrl + "share/work/42", and "42" is passed as the second argument.
            shareHandler.startDownload(ApiPaths.apiBaseUrl + "share/work/" + model.getWorkId(), model.getWorkId() + "", true);
        }
        // Returning true consumes the long press, so onClick does not also fire.
        return true;
    }

    private void togglePlay() {
        if (workImg.isAnimating()) {
            // Stopping restores the lock icon for hidden own works. Starting hides the lock, but
            // the playing layout appears only when showImage receives the JSON.
            updateLockVisibility();
            workImg.stopAnimation();
            showStoppedState();

        } else {
            lockIcon.setVisibility(GONE);
            if (model != null) {
                loadWorkJson(model.getWorkId() + "");
                // Resets the seek bar so a new playback starts from the beginning.
                progressBar.setProgress(0);
            }
        }
    }

    private void showStoppedState() {
        playIcon.setImageResource(R.drawable.play1);
        playOperation.setText(R.string.play);
        // The lock is not reference-counted, so one release frees it however many times it was
        // acquired.
        if (wakeLock != null) {
            wakeLock.release();
        }

        progressBar.setVisibility(GONE);
        progressLine.setVisibility(GONE);
        likeLayout.setVisibility(VISIBLE);
        commentLayout.setVisibility(VISIBLE);
        repostLayout.setVisibility(VISIBLE);
        if (statusListener != null) {
            statusListener.onPlayStateChanged(false);
        }
    }

    private void showPlayingState() {

        // Any earlier lock is released before a new one is made, so at most one lock from this
        // view is held.
        if (wakeLock != null) {
            wakeLock.release();
        }
        PowerManager managr = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright while the drawing plays.
        wakeLock = managr.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "goodev");
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();

        playIcon.setImageResource(R.drawable.pause1);
        playOperation.setText(R.string.stop);

        progressBar.setVisibility(VISIBLE);
        progressLine.setVisibility(VISIBLE);
        // The action buttons give way to the seek bar and curve while playing; showStoppedState
        // brings them back.
        likeLayout.setVisibility(GONE);
        commentLayout.setVisibility(GONE);
        repostLayout.setVisibility(GONE);

        if (statusListener != null) {
            statusListener.onPlayStateChanged(true);
        }
    }

    private void openAuthorProfile() {
        if (model != null) {
            Intent intent = new Intent(getContext(), ProfileActivity.class);
            intent.putExtra("profile_user_id", model.getUserId());
            getContext().startActivity(intent);
        }
    }

    private void openEditWork() {
        if (model != null) {
            Context ctx = getContext();
            // EditworkActivity.start needs an Activity, so nothing opens from any other context.
            // The work id and the value 2 are passed on.
            if (ctx instanceof Activity) {
                EditworkActivity.start((Activity) ctx, model.getWorkId(), 2);
            }
        }
    }

    private void toggleFollow() {
        if (model == null) {
            return;
        }
        // Unfollowing asks for confirmation first. Following plays the animation at once and sends
        // the request, with the target state in the callback.
        if (model.getUser().isFollowed()) {
            AlertDialog.Builder builder = DialogUtils.createBuilderWithResId(getContext(), R.string.cancel_follow);
            builder.setNegativeButton(R.string.cancel, null);
            builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getItemManager().unfollowUser(model.getUserId(), FollowCallback.create(WorkDetailView.this, false));
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            playFollowAnimation();
            getItemManager().followUser(model.getUserId(), FollowCallback.create(this, true));
        }
    }

    private void playFollowAnimation() {
        if (model == null) {
            return;
        }
        AnimationDrawable drawable;
        // A fan who is followed back becomes mutual, so the friend animation is chosen.
        if (model.getUser().isFans()) {
            drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.friend_anim);
        } else {
            drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.follow_anim);
        }
        // The animation becomes the background. On success, updateFollowText leaves it in place
        // for the followed states; on error, updateFollowButton replaces it.
        followIcon.setBackgroundDrawable(drawable);
        drawable.start();
    }

    private ShareApi getItemManager() {
        // Creates the ShareApi on first use and then returns the same instance.
        if (itemManager == null) {
            itemManager = new ShareApi();
        }
        return itemManager;
    }

    /**
     * 如果存在序列化文件，拿到绘画json，否则开始下载
     *
     * @param workId
     */
    private void loadWorkJson(final String workId) {
        if (workId != null) {
            // The Handler binds to the thread that creates it, the UI thread during a click, so
            // handleMessage touches views there. It holds the view only weakly.
            final WorkJsonHandler handler = new WorkJsonHandler(this);
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The disk read runs off the UI thread. A null result means no JSON is stored,
                    // and handleMessage then downloads it.
                    String json = WorkJsonStorage.getInstance(getContext()).readJson(workId);
                    Message message = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putString("WORKJSON", json);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }.start();
        }
    }

    private void saveWorkJson(String json) {
        // Uses the same string key that loadWorkJson reads, so later plays of this work come from
        // disk.
        WorkJsonStorage.getInstance(getContext()).writeJson(model.getWorkId() + "", json);
    }

    @Override
    public void onTextLinkClick(View textView, String clickedText) {
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        intent.putExtra("profile_user_name", clickedText);
        getContext().startActivity(intent);
    }

    /**
     * Static, with a weak reference, so a pending message does not keep a discarded view alive.
     */
    public static class WorkJsonHandler extends Handler {

        private WeakReference<WorkDetailView> viewRef;

        public WorkJsonHandler(WorkDetailView view) {
            viewRef = new WeakReference<WorkDetailView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WorkDetailView view = viewRef.get();
            if (view == null) {
                return;
            }
            String json = msg.getData().getString("WORKJSON");
            // Nothing is stored yet, so the JSON is downloaded from the CDN URL; WorkJsonCallback
            // saves it and then plays it.
            if (json == null) {
                view.getItemManager().fetchText(view.model.getCdnUrl(), WorkJsonCallback.create(view));
            } else {
                view.showImage(json);
            }
        }
    }

    private static class WorkJsonCallback extends ResponseCallback {

        private WeakReference<WorkDetailView> viewRef;

        public static WorkJsonCallback create(WorkDetailView view) {
            WeakReference<WorkDetailView> viewRef = new WeakReference<>(view);
            return new WorkJsonCallback(viewRef);
        }

        private WorkJsonCallback(WeakReference<WorkDetailView> viewRef) {
            this.viewRef = viewRef;
        }

        @Override
        protected void onSuccess(Object t) {
            // The successful response is expected to be the JSON text and is cast to String.
            onWorkLoaded((String) t);
        }

        protected void onWorkLoaded(String json) {
            WorkDetailView view = viewRef.get();
            if (view != null) {
                // Saved before it is shown, so later plays of this work skip the download.
                view.saveWorkJson(json);
                view.showImage(json);
            }
        }

        /**
         * On failure the message is shown and the lock icon restored; playback never enters the
         * playing state.
         */
        @Override
        protected void onError(String msg) {
            WorkDetailView view = viewRef.get();
            if (view != null) {
                view.updateLockVisibility();
                ToastUtils.show(view.getContext(), msg);
            }
        }
    }

    /**
     * Toggles the praised flag and moves the count by one. For example, an unpraised work with 5
     * likes becomes praised with 6.
     */
    private void flipLikeState() {
        if (model.isPraised()) {
            model.setPraised(0);
            model.setPraiseNum(model.getPraiseNum() - 1);
        } else {
            model.setPraised(1);
            model.setPraiseNum(model.getPraiseNum() + 1);
        }
    }

    private static final class LikeCallback extends ResultHandler<BaseResponse2> {

        private WeakReference<WorkDetailView> viewRef;
        /**
         * The state the request asked for: true for praise, false for unpraise.
         */
        private boolean praise;

        private LikeCallback(WeakReference<WorkDetailView> viewRef, boolean praise) {
            this.viewRef = viewRef;
            this.praise = praise;
        }

        public static LikeCallback create(WorkDetailView view, boolean praise) {
            WeakReference<WorkDetailView> viewRef = new WeakReference<>(view);
            return new LikeCallback(viewRef, praise);
        }

        @Override
        public void onSuccess(BaseResponse2 response) {
            WorkDetailView view = viewRef.get();
            if (view != null) {
                // The like UI changes only on success. A failed request leaves the button as it
                // was, and a repeated success of the same request changes nothing.
                if (view.model.isPraised() != praise) view.flipLikeState();
                view.updateLikeButton();
            }
        }

        @Override
        public void onError(ApiError error) {
            WorkDetailView view = viewRef.get();
            if (view != null) {
                // The model is left unchanged, and ErrorHandler reports the failure.
                view.showError(error);
            }
        }
    }

    private static final class FollowCallback extends ResultHandler<BaseResponse2> {

        private WeakReference<WorkDetailView> viewRef;
        /**
         * The state the request asked for: true for follow, false for unfollow.
         */
        private boolean follow;

        private FollowCallback(WeakReference<WorkDetailView> viewRef, boolean follow) {
            this.viewRef = viewRef;
            this.follow = follow;
        }

        public static FollowCallback create(WorkDetailView view, boolean follow) {
            WeakReference<WorkDetailView> viewRef = new WeakReference<>(view);
            return new FollowCallback(viewRef, follow);
        }

        @Override
        public void onSuccess(BaseResponse2 response) {
            WorkDetailView view = viewRef.get();
            if (view != null) {
                // Flips the model only if it is not already in the requested state, then refreshes
                // the label.
                if (view.model.getUser().isFollowed() != follow) view.flipFollowState();
                view.updateFollowText();
            }
        }

        @Override
        public void onError(ApiError error) {
            WorkDetailView view = viewRef.get();
            if (view != null) {
                // A full redraw replaces the animation background with the model's unchanged
                // state.
                view.updateFollowButton();
                view.showError(error);
            }
        }
    }

    /**
     * Maps the followed flag to setFollowState 1 when followed and 0 when not.
     */
    private void flipFollowState() {
        if (model.getUser().isFollowed()) {
            model.getUser().setFollowState(0);
        } else {
            model.getUser().setFollowState(1);
        }
    }

    /**
     * Unlike updateFollowButton, this changes the background only for the unfollowed case, so the
     * last frame of the follow animation stays for the followed states.
     */
    private void updateFollowText() {
        boolean isFollow = model.getUser().isFollowed();
        if (model.getUser().isFans() && isFollow) {
            followText.setText(R.string.fansandfollow);
        } else if (isFollow) {
            followText.setText(R.string.following);
        } else {
            followIcon.setBackgroundResource(R.drawable.unfollow);
            followText.setText(R.string.unfollow);
        }
    }

    /**
     * For hosts that need playback ended: it releases the wake lock and halts the animation
     * without going through showStoppedState.
     */
    public void stopPlayback() {
        if (wakeLock != null) {
            wakeLock.release();
        }
        workImg.stopAnimation();
    }

    @Override
    public void onScanFinished() {
        showStoppedState();
    }

    @Override
    public void onProgress(int duration, int max) {
        // The max is set before the progress because SeekBar clamps the progress to the current
        // max.
        progressBar.setMax(max);
        progressBar.setProgress(duration);
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    public void setStatusListener(PlaybackListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Created on the first error and reused after that.
     */
    private ErrorHandler requestDispatcher;

    private void showError(ApiError error) {
        if (requestDispatcher == null) {
            requestDispatcher = new ErrorHandler(getContext());
        }
        requestDispatcher.handleError(error);
    }

    /**
     * Implemented by the host; onCommentClicked receives the model and the list position.
     */
    public interface CommentListener {
        void onCommentPosted(int workId, String comment, int position);

        void onCommentClicked(WorkDetail model, int position);
    }

    public interface PlaybackListener {
        void onPlayStateChanged(boolean isPlaying);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pauses the painting so that its progress callbacks do not move the bar under the finger.
        workImg.pause();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Draws up to the dragged position, then resumes playback from there.
        workImg.drawProgress(seekBar.getProgress());
        workImg.resume();
    }
}
