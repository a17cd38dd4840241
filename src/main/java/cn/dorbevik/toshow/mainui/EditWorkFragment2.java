/*
 * Edits and publishes a drawn work. newInstance packs the work JSON, the picture bytes and values
 * from a WorkInfo into arguments, and onCreate unpacks them and starts location tracking.
 * Publishing has two steps. onUpload sends the compressed JSON with the duration and coordinates
 * through presenter.addElement. showWork receives the created Work and calls addGroup with the
 * description, publish type, customize flag and collections read from the edit view.
 * onDescriptionEdited then resets the draft, opens AfterUploadActivity and finishes the activity.
 * Mentions round-trip through MentionFriendActivity, and the chosen name is inserted at the
 * remembered position.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.WorkEditApi;
import cn.dorbevik.toshow.dao.DraftDao;
import cn.dorbevik.toshow.location.LocationHelper;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.work3.Work;
import cn.dorbevik.toshow.model.work3.WorkResponse;
import cn.dorbevik.toshow.paint.PaintUtils;
import cn.dorbevik.toshow.paint.data.WorkInfo;
import cn.dorbevik.toshow.presenter.ShapePresenter;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.EditWorkView;
import cn.dorbevik.toshow.view.ShapeView;

import java.util.ArrayList;

/**
 * 编辑作品
 */

public class EditWorkFragment2 extends BaseFragment implements ShapeView,
        AddCollFragment.OnCollectionsListener, EditWorkView.EditWorkListener {
    public static final String TOPIC_ID_KEY = "topicId";
    public static final String WORK_JSON_KEY = "workJson";
    public static final String WORK_PIC_KEY = "workPic";
    public static final String COLLECTIONS_KEY = "collections";
    public static final String CREATING_DURATION_KEY = "creatingduration";
    private static final int REQUEST_MENTION = 1;
    private int topicId;
    private String workJson;
    private int creatingDuration;
    private ShapePresenter presenter;
    private byte[] workPic;
    private ArrayList<String> collections;
    private EditWorkView editView;
    private Work uploadedWork;
    private LocationHelper draftManager;
    private int mentionPosition;

    public static EditWorkFragment2 newInstance(WorkInfo info, String workJson, byte[] workPic) {
        EditWorkFragment2 fragment = new EditWorkFragment2();
        Bundle args = new Bundle();
        // The topic id argument is taken from info.getCount() and the creating duration from
        // info.getStatus(); onCreate reads both back under the same keys.
        args.putInt(TOPIC_ID_KEY, info.getCount());
        args.putString(WORK_JSON_KEY, workJson);
        args.putByteArray(WORK_PIC_KEY, workPic);
        args.putInt(CREATING_DURATION_KEY, info.getStatus());
        args.putStringArrayList(COLLECTIONS_KEY, info.getTags());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void initPresenter() {
        WorkEditApi api = new WorkEditApi();
        presenter = new ShapePresenter(this, api);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            topicId = getArguments().getInt(TOPIC_ID_KEY, 0);
            workJson = getArguments().getString(WORK_JSON_KEY);
            workPic = getArguments().getByteArray(WORK_PIC_KEY);
            creatingDuration = getArguments().getInt(CREATING_DURATION_KEY);
            // When arguments exist, a missing tag list becomes an empty one, so setCollections in
            // applyWorkToView is not handed null.
            if (getArguments().getStringArrayList(COLLECTIONS_KEY) == null) {
                collections = new ArrayList<>();
            } else {
                collections = getArguments().getStringArrayList(COLLECTIONS_KEY);
            }
        }
        // Location starts at creation so coordinates have time to arrive before upload. It uses
        // the application context and is destroyed in onDestroy().
        draftManager = new LocationHelper(getContext().getApplicationContext());
        draftManager.startLocation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        editView = new EditWorkView(getContext());
        editView.setListener(this);
        // This has to run after editView is created, and it reads the picture and collections that
        // onCreate unpacked.
        applyWorkToView();
        return editView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location helper started in onCreate and detaches the presenter so its
        // callbacks stop reaching this fragment.
        draftManager.destroy();
        presenter.detach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MENTION && data != null) {
            // A space is appended after the returned name so that text typed next does not run
            // into the mention.
            String user = data.getStringExtra("name_key") + " ";
            // mentionPosition was saved in onLinkAction just before MentionFriendActivity was
            // started.
            editView.insertText(mentionPosition, user);
        }
    }


    @Override
    public void onLoadingStarted() {
        // Shows the loading state; onLoadingFinished hides it.
        editView.showLoading();
    }

    @Override
    public void onLoadingFinished() {
        editView.hideLoading();

    }

    private void applyWorkToView() {
        editView.setPic(workPic);
        editView.setCollections(collections);
    }

    @Override
    public void onBack() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onUpload() {
        // The coordinates are whatever LocationHelper holds at the moment of upload. A successful
        // call leads on to showWork.
        presenter.addElement(topicId, PaintUtils.compressToBase64(workJson), creatingDuration, draftManager.getLongitude(), draftManager.getLatitude());
    }

    @Override
    public void onCollectionsEdit(ArrayList<String> collections) {
        // The picker is seeded with this fragment's collections field. Its edits come back through
        // onCollectionsChanged, because this fragment is set as its listener.
        AddCollFragment fragment = AddCollFragment.newInstance(this.collections);
        fragment.setListener((AddCollFragment.OnCollectionsListener) this);
        // The picker is added on top of R.id.content_fl and recorded on the back stack, so
        // pressing back removes it and returns here.
        getFragmentManager().beginTransaction().addToBackStack((String) null).add(R.id.content_fl, fragment).addToBackStack((String) null).commit();
    }

    @Override
    public void onEditWork(String filePath) {

    }

    @Override
    public void onLinkAction(int position) {
        mentionPosition = position;
        startActivityForResult(new Intent(getActivity(), MentionFriendActivity.class), REQUEST_MENTION);
    }

    @Override
    public void onCustomizeHelp() {
        CustomizeDialog.start3(getActivity());
    }

    @Override
    public void onDelete() {

    }

    @Override
    public void onSave() {

    }

    @Override
    public void onCollectionsChanged(ArrayList<String> collections) {
        // Only the edit view is updated here. showWork later reads the list back from
        // editView.getCollections(), not from the collections field.
        editView.setCollections(collections);
    }

    @Override
    public void showWorkInfo(cn.dorbevik.toshow.model.workdetail.WorkResponse response) {

    }

    @Override
    public void showWork(WorkResponse response) {
        // With no work in the response nothing further happens, so the second step (addGroup) is
        // never sent.
        if (response.getWork() != null) {
            uploadedWork = response.getWork();
            // The second step of publishing attaches the form fields to the server-side work id.
            // Its success arrives in onDescriptionEdited.
            presenter.addGroup(uploadedWork.getWorkId(), editView.getDesc(), editView.getPublishType(), editView.getCustomizeFlag(), editView.getCollections());
        }
    }

    @Override
    public void onDescriptionEdited(BaseResponse2 response) {
        ToastUtils.show(getContext(), getString(R.string.upload_success));
        DraftDao dao = DraftDao.getInstance();
        // The saved draft is reset through the DAO singleton, and the DAO is closed once that is
        // done.
        dao.resetDefaults();
        dao.close();
        // uploadedWork is assigned in showWork, which precedes this success callback.
        uploadedWork.setDiy(editView.getCustomizeFlag());
        AfterUploadActivity.start(getContext(), uploadedWork);
        // Finishing the host activity closes the editor once the after-upload screen has been
        // started.
        getActivity().finish();
    }

    @Override
    public void showText(String message) {

    }

    @Override
    public void onWorkDeleted(BaseResponse2 response) {
    }
}
