/*
 * Screen for creating a new topic or editing an existing one. The mode depends on whether the
 * launching intent carries a positive topic id. In edit mode it loads the topic through the
 * presenter and fills the view. In create mode the user attaches an image, either a painting
 * (returned as JSON plus a thumbnail) or an existing work (returned as an id and URL). On publish,
 * a painted image is uploaded as a work first, and onWorkUploaded then creates the topic with the
 * new work id; a picked work goes straight to topic creation, and edit mode sends only the text.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.WorkEditApi;
import cn.dorbevik.toshow.callback.CreateTopicContract;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.location.LocationHelper;
import cn.dorbevik.toshow.model.event.StringWrapperE;
import cn.dorbevik.toshow.model.topic.CountResponse;
import cn.dorbevik.toshow.model.topic.TopicFeedResponse;
import cn.dorbevik.toshow.model.topic2.WorkDetailResponse;
import cn.dorbevik.toshow.model.work3.WorkResponse;
import cn.dorbevik.toshow.paint.PaintUtils;
import cn.dorbevik.toshow.paint.data.WorkInfo;
import cn.dorbevik.toshow.presenter.ResourcePresenter;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.CreateTopicView;

public class CreateTopicActivity extends TitleActivity implements CreateTopicContract,
        CreateTopicView.CreateTopicListener {
    private static final String EXTRA_TOPIC_ID = "topicid";
    public static final String EXTRA_PAINTING_PROPERTY = "paintingProperty";
    public static final String EXTRA_THUMBNAIL = "thumbnail";
    public static final String EXTRA_WORK_JSON = "workJson";
    public static final int REQUEST_ADD_DRAW = 1;
    public static final int REQUEST_PAINT = 2;
    private CreateTopicView topicView;
    private ResourcePresenter presenter;
    private LocationHelper drawingStore;
    /**
     * Id of a work returned by AddDrawActivity; stays 0 until one is picked and is sent with the
     * topic when the image did not come from a painting.
     */
    private int workId;
    private int topicId;
    /**
     * 0 means creating and 1 means editing; set once in initTopic and read by onPublish to choose
     * the request.
     */
    private int editMode = 0;
    /**
     * Painting data from PaintActivity; onPublish compresses it to Base64 for upload when the
     * view's image came from bytes.
     */
    private String workJson;
    private WorkInfo paintingProperty;

    /**
     * Opens the screen for the given topic; since initTopic treats only ids above 0 as edits,
     * passing 0 or a negative id gives create mode.
     */
    public static void start2(Context context, int topicId) {
        Intent intent = new Intent(context, CreateTopicActivity.class);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WorkEditApi api = new WorkEditApi();
        // The presenter must exist before initTopic, which calls fetchDetail on it in edit mode.
        presenter = new ResourcePresenter(this, api);
        initTopic();
        // Location lookup starts now so longitude and latitude can be attached when a painted work
        // is submitted; it is released in onDestroy.
        drawingStore = new LocationHelper(getApplicationContext());
        drawingStore.startLocation();
    }

    private void initTopic() {
        topicId = getIntent().getIntExtra(EXTRA_TOPIC_ID, 0);
        if (topicId > 0) {
            setTitleText(getString(R.string.edit_topic));
            presenter.fetchDetail(topicId);
            editMode = 1;
        } else {
            setTitleText(getString(R.string.topic_create));
        }
        topicView.setMode(editMode);
    }

    @Override
    View createContentView() {
        topicView = new CreateTopicView(this);
        topicView.setListener(this);
        return topicView;
    }

    @Override
    void onLeftClick() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the work picker carries the chosen work's id, kept for onPublish, and
        // its image URL, shown in the view.
        if (requestCode == REQUEST_ADD_DRAW && resultCode == 1) {
            workId = data.getIntExtra("workId", 0);
            topicView.setImage(data.getStringExtra("workurl"));
        } else if (requestCode == REQUEST_PAINT && resultCode == 2) {
            workJson = data.getStringExtra(EXTRA_WORK_JSON);
            byte[] thumbnail = data.getByteArrayExtra(EXTRA_THUMBNAIL);
            paintingProperty = (WorkInfo) data.getSerializableExtra(EXTRA_PAINTING_PROPERTY);
            topicView.setImage(thumbnail);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        drawingStore.destroy();
    }

    @Override
    public void onPublish() {
        // Shows progress before any request. It is hidden again in onLoadingFinished or onApiError.
        onLoadingStarted();
        if (editMode == 0) {
            // A byte image means the picture was painted here, so the painting is uploaded first
            // and the topic is created later in onWorkUploaded.
            if (topicView.isImageFromBytes()) {
                presenter.submitRecord(0, PaintUtils.compressToBase64(workJson),
                        paintingProperty.getStatus(),
                        drawingStore.getLongitude(), drawingStore.getLatitude());
            } else {
                // Otherwise the picked work id is used directly; it is still 0 if nothing was
                // picked.
                presenter.fetchRecord(topicView.getTitle(), topicView.getDesc(), workId);
            }
        } else {
            // Editing sends only the title and description; the image is not part of this request.
            presenter.fetchSummary(topicId, topicView.getTitle(), topicView.getDesc());
        }
    }

    @Override
    public void onTopicLoaded(WorkDetailResponse response) {
        topicView.setTitle(response.getResult().getTopicInfo().getTitle());
        topicView.setDesc(response.getResult().getTopicInfo().getText());
        // A null PNG URL clears any image so the view shows none.
        if (response.getResult().getTopicInfo().getPngUrl() != null) {
            topicView.setImage(response.getResult().getTopicInfo().getPngUrl());
        } else {
            topicView.clearImage();
        }
    }

    @Override
    public void onWorkUploaded(WorkResponse response) {
        // Second step of publishing a painting: the topic is created with the id the server gave
        // the uploaded work, and progress stays visible until onTopicCreated.
        presenter.fetchRecord(topicView.getTitle(), topicView.getDesc(), response.getWork().getWorkId());
    }

    @Override
    public void onTopicCreated(TopicFeedResponse response) {
        onLoadingFinished();
        // A null topic feed leaves the screen open with progress hidden and no message.
        if (response.getTopicFeed() != null) {
            ToastUtils.show(this, getString(R.string.topic_createsuccess));
            // Posts a string event so screens listening for it can refresh their feeds.
            EventBus.getDefault().post(new StringWrapperE("RefreshFollowMsg"));
            finish();
        }
    }

    @Override
    public void onTopicEdited(CountResponse response) {
        onLoadingFinished();
        // Only a positive count counts as a successful edit; a count of 0 leaves the screen open.
        if (response.getCount() > 0) {
            ToastUtils.show(this, getString(R.string.edittopci_success));
            finish();
        }
    }

    @Override
    public void onCameraRequest() {
        Intent paintIntent = new Intent(this, PaintActivity.class);
        // Starts the painter with model 1; its result comes back in onActivityResult under
        // REQUEST_PAINT.
        paintIntent.putExtra("model", 1);
        startActivityForResult(paintIntent, REQUEST_PAINT);
    }

    @Override
    public void onGalleryRequest() {
        Intent intent = new Intent(this, AddDrawActivity.class);
        // Starts the work picker flagged as not for a topic; its result comes back under
        // REQUEST_ADD_DRAW.
        intent.putExtra("nottopic", 1);
        startActivityForResult(intent, REQUEST_ADD_DRAW);
    }

    @Override
    public void onLoadingStarted() {
        topicView.showProgress();
    }

    @Override
    public void onLoadingFinished() {
        topicView.hideProgress();
    }

    @Override
    public void onApiError(ApiError error) {
        super.onApiError(error);
        topicView.hideProgress();
    }

}
