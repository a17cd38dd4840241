/*
 * Drawing screen whose behaviour depends on the mode read from the arguments. In mode 0 it opens
 * the saved default draft for the topic, the topic's outline from local storage or jsonUrl, a
 * draft chosen by timestamp, or a blank canvas. Mode 1 starts blank and returns the result to the
 * caller. Mode 2 loads painting JSON from WorkDao by workCacheId and writes it back there on
 * submit. Drafts are CacheEntry rows in DraftDao, keyed by a timestamp in seconds and stored with
 * a 200x200 PNG thumbnail. Outline JSON reaches onMessage, is decoded on a worker thread, and is
 * passed back through PaintingHandler to restore the view.
 */
package cn.dorbevik.toshow.mainui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.ShareApi;
import cn.dorbevik.toshow.callback.MessageListener;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.dao.DraftDao;
import cn.dorbevik.toshow.dao.WorkDao;
import cn.dorbevik.toshow.model.cache.CacheEntry;
import cn.dorbevik.toshow.model.cache.CacheLabel;
import cn.dorbevik.toshow.model.paint.PaintStatus;
import cn.dorbevik.toshow.paint.PaintUtils;
import cn.dorbevik.toshow.paint.PaintView;
import cn.dorbevik.toshow.paint.WorkJsonStorage;
import cn.dorbevik.toshow.paint.data.PaintWork;
import cn.dorbevik.toshow.paint.data.StrokePath;
import cn.dorbevik.toshow.paint.data.WorkInfo;
import cn.dorbevik.toshow.presenter.SearchPresenter2;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.DialogUtils;
import cn.dorbevik.toshow.view.DraftMenuPopup;
import cn.dorbevik.toshow.view.PaintDisplayOptionView;
import cn.dorbevik.toshow.view.PaintFragmentView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PaintingFragment extends BaseFragment implements MessageListener,
        PaintFragmentView.PaintFragmentActions, PaintDisplayOptionView.PaintOptionListener,
        DraftMenuPopup.DraftMenuListener {

    private int topicId;
    private String topicTitle;
    /**
     * Sent as the result code to the caller, and also checked on DraftActivity's reply to switch
     * back to mode 0.
     */
    public static final int RESULT_CODE = 2;
    /**
     * Request code for DraftActivity; in mode 0 it is also passed as the intent flags.
     */
    private final int REQUEST_DRAFT = 17;
    /**
     * 0, 1 or 2 as described above, read from the argument key "model".
     */
    private int mode = 0;


    private int workCacheId;
    private PaintFragmentView paintFragmentView;
    private SearchPresenter2 paintPresenter;
    private String jsonUrl;
    private DraftDao workRepository;
    /**
     * Timestamp in seconds of the draft to open; 0 means none was given.
     */
    private long draftTimestamp;

    private ArrayList<String> collections;

    /**
     * These argument keys must match the ones read in onCreate, including "topictitle" and
     * "model".
     */
    public static PaintingFragment newInstance(String topic, int id, ArrayList<String> collections, String jsonUrl, int workCacheId, long timestamp, int mode) {
        PaintingFragment fragment = new PaintingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("topicId", id);
        bundle.putString("topictitle", topic);
        bundle.putStringArrayList("collections", collections);
        bundle.putString("JsonUrl", jsonUrl);
        bundle.putInt("workCacheId", workCacheId);
        bundle.putLong("drafttimestamp", timestamp);
        bundle.putInt("model",mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    void initPresenter() {
        ShareApi shareApi = new ShareApi();
        paintPresenter = new SearchPresenter2(this, shareApi);
        workRepository = DraftDao.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login the activity is asked to finish, but onCreate still goes on to read the
        // arguments.
        if (AppState.uid <= 0) {
            ToastUtils.show(getActivity(), getString(R.string.nologin));
            getActivity().finish();
        }
        if (getArguments() != null) {
            topicTitle = getArguments().getString("topictitle");
            topicId = getArguments().getInt("topicId");
            collections = getArguments().getStringArrayList("collections");
            jsonUrl = getArguments().getString("JsonUrl");
            workCacheId = getArguments().getInt("workCacheId");
            draftTimestamp = getArguments().getLong("drafttimestamp");
            mode=getArguments().getInt("model");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        paintFragmentView = new PaintFragmentView(getContext());
        paintFragmentView.setListener(this);
        paintFragmentView.showProgress();
        paintFragmentView.setMode(mode);
        return paintFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restoring waits until onActivityCreated, when the view built in onCreateView already
        // exists.
        restoreWork();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (workRepository != null) {
            workRepository.close();
        }
        paintPresenter.detach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DRAFT) {
            if (data != null) {
                // The chosen draft is drawn over the canvas with drawPainting. Only a RESULT_CODE
                // reply also switches the screen back to mode 0.
                draftTimestamp = data.getExtras().getLong("drafttimestamp");
                paintFragmentView.showProgress();
                replaceDraft(draftTimestamp);
                if(resultCode==RESULT_CODE){
                    mode=0;
                    paintFragmentView.setMode(mode);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The draft is written only when at least one path exists, so an empty canvas is not
        // stored on a state save.
        if (paintFragmentView.getPaintView().getPathSize() > 0) {
            saveWork(false);
        }
    }

    private void restoreWork() {
        // Mode 1 always starts empty. Mode 2 loads from the cache only when workCacheId is
        // nonzero, and otherwise also starts empty.
        if(mode == 1) {
            paintFragmentView.hideProgress();
        }else if(mode == 2){
            paintFragmentView.hideProgress();
            if(workCacheId!=0){
                loadWorkFromCache();
            }
        } else {
            if (topicId != 0) {
                loadDraftOrRemote();
            } else {
                if (draftTimestamp != 0) {
                    loadDraft(draftTimestamp);
                } else {
                    // A new painting started for collections (push "05") is published into them.
                    paintFragmentView.getPaintView().getPaintingProperty().setTags(collections);
                    paintFragmentView.hideProgress();
                }
            }
        }
    }

    private void loadWorkFromCache() {
        // Cached JSON is parsed directly, without the decoding and scaling that onMessage applies.
        // Its WorkInfo carries only the topic id and title.
        String json = WorkDao.getInstance().getWorkJson(workCacheId);
        PaintWork paintingModel =new  Gson().fromJson(json,PaintWork.class);
        if (paintFragmentView != null) {
            WorkInfo workInfo = new WorkInfo(topicId, topicTitle);
            paintFragmentView.loadPainting(paintingModel, workInfo);
        }
    }

    private void loadDraftOrRemote() {
        CacheEntry workEntry = workRepository.findDefault();
        // The default draft is resumed only when its status equals topicId. For example, with
        // topicId 12 and a default draft of status 12, that draft opens. Otherwise the outline is
        // read from WorkJsonStorage under the key "12", and only a missing entry starts a download
        // from jsonUrl.
        if (workEntry == null || workEntry.getStatus() != topicId) {
            String json = WorkJsonStorage.getInstance(getContext()).readJson("" + topicId);//从本地获取题目对应的圈图
            if (json == null) {
                paintPresenter.search(jsonUrl);
            } else {
                // Stored JSON goes through the same onMessage path as a downloaded result.
                onMessage(json);
            }
        } else {
            loadCurrentWork();
        }
    }

    private void loadCurrentWork() {
        // The entry's title holds the painting JSON, and its fields map by position onto
        // WorkInfo's constructor. Progress is hidden even when no entry is found.
        CacheEntry workEntry = workRepository.findDefault();
        if (workEntry != null) {
            String title = workEntry.getTitle();
            PaintWork paintingModel = new Gson().fromJson(title, PaintWork.class);
            WorkInfo workInfo = new WorkInfo(
                    workEntry.getRecordId(),
                    workEntry.getRank(),
                    workEntry.getStatus(),
                    workEntry.getSummary(),
                    workEntry.getVersion(),
                    workEntry.getTimestamp()
            );
            paintFragmentView.loadPainting(paintingModel, workInfo);
        }
        paintFragmentView.hideProgress();
    }

    private void loadDraft(long timestamp) {
        // Same as loadCurrentWork, but the entry is found by timestamp.
        CacheEntry workEntry = workRepository.findByTime(timestamp);
        if (workEntry != null) {
            String title = workEntry.getTitle();
            PaintWork paintingModel = new Gson().fromJson(title, PaintWork.class);
            WorkInfo workInfo = new WorkInfo(
                    workEntry.getRecordId(),
                    workEntry.getRank(),
                    workEntry.getStatus(),
                    workEntry.getSummary(),
                    workEntry.getVersion(),
                    workEntry.getTimestamp()
            );
            paintFragmentView.loadPainting(paintingModel, workInfo);
        }
        paintFragmentView.hideProgress();

    }

    private void replaceDraft(long timestamp) {
        CacheEntry workEntry = workRepository.findByTime(timestamp);
        if (workEntry != null) {
            String title = workEntry.getTitle();
            PaintWork paintingModel = new Gson().fromJson(title, PaintWork.class);
            WorkInfo workInfo = new WorkInfo(
                    workEntry.getRecordId(),
                    workEntry.getRank(),
                    workEntry.getStatus(),
                    workEntry.getSummary(),
                    workEntry.getVersion(),
                    workEntry.getTimestamp()
            );
            // Unlike loadDraft, this uses drawPainting, since it runs when a draft comes back from
            // DraftActivity over an existing canvas.
            paintFragmentView.drawPainting(paintingModel, workInfo);
        }
        paintFragmentView.hideProgress();
    }

    @Override
    public void onMessage(final String json) {
        // The Handler is created on the thread that calls onMessage and binds to that thread's
        // Looper, so the worker's result is delivered there.
        final PaintingHandler handler = new PaintingHandler(PaintingFragment.this);
        Thread paintThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker decodes the Base64 data and scales coordinates to the screen width
                // before parsing. setCount carries topicId and setThumbnail carries the title.
                String json2 = PaintUtils.decompressFromBase64(json);
                json2 = PaintUtils.scaleJson(json2, AppState.screenWidth);
                Gson gson = new Gson();
                PaintWork paintingModel = gson.fromJson(json2, PaintWork.class);

                WorkInfo info = new WorkInfo();
                info.setCount(topicId);
                info.setThumbnail(topicTitle);
                info.setTags(collections);
                Message message = new Message();
                // This is the only message sent, and handleMessage does not check its code.
                message.what = 0;
                Bundle bundle = new Bundle();
                bundle.putSerializable("paintingModel", paintingModel);
                bundle.putSerializable("paintingProperty", info);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
        paintThread.start();
    }

    @Override
    public void onWarning(String message) {
        ToastUtils.show(getContext(), message);
    }

    @Override
    public void onBack() {
        confirmExit();
    }

    @Override
    public void onSubmit() {
        PaintView paintView = paintFragmentView.getPaintView();
        // Modes 1 and 2 may submit an empty canvas; mode 0 needs at least one path, or a warning
        // toast is shown.
        if (paintView.getPathSize() > 0 || mode != 0) {
            // The draft is saved before submitting, so it stays stored even if a later step
            // throws.
            saveWork(false);
            WorkInfo workInfo = paintView.getPaintingProperty();
            String json = paintView.getWorkJson();
            try {
                // The JSON is normalized against the view width, and the thumbnail is a JPEG at
                // quality 10.
                String json2 = PaintUtils.normalizeJson(json, paintView.getPaintViewWidth());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                paintView.getWorkBitmap().compress(Bitmap.CompressFormat.JPEG, 10, baos);
                byte[] image = baos.toByteArray();

                // Mode 1 returns the property, thumbnail and normalized JSON. Mode 2 returns only
                // the property and thumbnail, and saves the raw, unnormalized JSON to WorkDao
                // under workCacheId. Mode 0 adds EditWorkFragment2 on top of this screen.
                if (mode == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("paintingProperty", workInfo);
                    intent.putExtra("thumbnail", image);
                    intent.putExtra("workJson", json2);
                    getActivity().setResult(RESULT_CODE, intent);
                    getActivity().finish();
                } else if (mode == 2) {
                    paintFragmentView.showProgress();
                    Intent intent = new Intent();
                    intent.putExtra("paintingProperty", workInfo);
                    intent.putExtra("thumbnail", image);
                    WorkDao dao = WorkDao.getInstance();
                    dao.save(new CacheLabel(workCacheId, json));
                    dao.close();
                    getActivity().setResult(RESULT_CODE, intent);
                    getActivity().finish();
                    paintFragmentView.hideProgress();

                } else {
                    getFragmentManager()
                            .beginTransaction()
                            .add(R.id.content_fl, EditWorkFragment2.newInstance(workInfo, json2, image))
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                }
            } catch (Exception e) {
                // Any exception while encoding or navigating shows a toast and is reported to
                // MobclickAgent.
                ToastUtils.show(getContext(), getString(R.string.submit_error));
                MobclickAgent.reportError(getContext(), e);
            }
        } else {
            ToastUtils.show(getActivity(), getString(R.string.paint_Whitespace));
        }
    }

    @Override
    public void onDraftBox() {
        DraftMenuPopup draftMenu = new DraftMenuPopup(getContext());
        draftMenu.setListener(this);
        draftMenu.toggle(getView());
    }

    @Override
    public void onSaveDraft() {
        saveWork(false);
    }

    @Override
    public void onSaveAs() {
        saveAsNewDraft();
    }

    @Override
    public void onLookDraft() {
        // The current work is saved before the draft list opens. The intent flags carry the mode,
        // or REQUEST_DRAFT in mode 0.
        saveWork(false);
        Intent intent = new Intent(getActivity(), DraftActivity.class);
        if (mode == 0) {
            intent.setFlags(REQUEST_DRAFT);
        } else {
            intent.setFlags(mode);
        }
        startActivityForResult(intent, REQUEST_DRAFT);
    }

    @Override
    public void onGrid() {
        PaintDisplayOptionView paintOptionView=new PaintDisplayOptionView(getContext());
        paintOptionView.toggle(getView());
        paintOptionView.setListener(this);
    }

    @Override
    public void onSmoothChanged(boolean enabled) {
        paintFragmentView.getPaintView().smoothEnabled = enabled;
        if (enabled) {
            ToastUtils.show(getContext(), getString(R.string.paint_smooth_on_toast));
        } else {
            ToastUtils.show(getContext(), getString(R.string.paint_smooth_off_toast));
        }
    }

    @Override
    public void onNewDrawing() {
        saveWork(false);
    }

    @Override
    public void onReversal() {
        // Inversion is refused when the property count is positive and startIndex is above 0. For
        // example, an outline loaded through onMessage has count set to topicId, so with topicId 7
        // and startIndex 3 the toast is shown.
        if ((paintFragmentView.getPaintView().getPaintingProperty().getCount() > 0)
                && (paintFragmentView.getPaintView().startIndex > 0)) {
            ToastUtils.show(getContext(), getString(R.string.paint_disabled_reversal));
        } else {
            PaintView paintView = paintFragmentView.getPaintView();
            PaintWork paintingModel = paintView.getPaintingModel();
            // The model's colours and the view background are flipped together.
            PaintUtils.invertColors(paintingModel);
            paintView.toggleBackground();
            paintFragmentView.expandedClose();
        }
    }


    public void confirmExit() {
        PaintView paintView = paintFragmentView.getPaintView();
        List<StrokePath> paintingModel = paintView.getPaintingModel().getPages();
        // The screen exits without asking when there are no pages (and defaults are reset), when
        // touch is enabled, or when the last stroke's colour string equals "00000000". In every
        // other case a save-or-discard dialog is shown.
        boolean isFreshman = (paintingModel.size()) == 0;
        if (isFreshman) {
            getActivity().finish();
            workRepository.resetDefaults();
            return;
        }
        if (paintView.touchEnabled) {
            getActivity().finish();
            return;
        }
        StrokePath last = paintingModel.get(paintingModel.size() - 1);
        if (last.getColor().equals("00000000")) {
            getActivity().finish();
            return;
        }
        android.support.v7.app.AlertDialog.Builder builder = DialogUtils.createBuilderWithResId(getContext(), R.string.is_savework);
        builder.setNegativeButton(R.string.paint_giveup, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
            }
        });
        builder.setPositiveButton(R.string.paint_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveWork(false);
                getActivity().finish();
            }
        });
        builder.create().show();
    }

    public void saveWork(boolean isInternal) {
        // Defaults in DraftDao are reset before each save.
        workRepository.resetDefaults();
        PaintView paintView = paintFragmentView.getPaintView();
        WorkInfo workInfo = paintView.getPaintingProperty();
        long timestamp = workInfo.getTimestamp();
        // A work that already has a timestamp keeps it. A new work gets the current time in
        // seconds, or stays 0 when isInternal is true. For example, currentTimeMillis 123456789
        // gives 123456.
        if (timestamp == 0L) {
            if (isInternal) {
                timestamp = 0L;
            } else {
                timestamp = System.currentTimeMillis() / 1000;
            }
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap image = paintView.getWorkBitmap();
        // The thumbnail is scaled to 200x200 and stored as a PNG at quality 90.
        image = PaintUtils.scaleBitmap(image, 200, 200);
        image.compress(Bitmap.CompressFormat.PNG, 90, baos);
        // The constant 1 and the current seconds fill the next fields, and the flag is copied from
        // WorkInfo.
        CacheEntry workEntry = new CacheEntry(
                timestamp,
                paintView.getWorkJson(),
                workInfo.getStatus(),
                workInfo.getCount(),
                workInfo.getThumbnail(),
                baos.toByteArray(),
                paintView.getPathSize(),
                1,
                System.currentTimeMillis() / 1000,
                workInfo.getFlag()
        );
        workRepository.save(workEntry);
        // The timestamp is written back so later saves reuse it.
        workInfo.setTimestamp(timestamp);
    }

    public void saveAsNewDraft() {
        workRepository.resetDefaults();
        PaintView paintView = paintFragmentView.getPaintView();
        WorkInfo workInfo = paintView.getPaintingProperty();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap image = paintView.getWorkBitmap();
        image = PaintUtils.scaleBitmap(image, 200, 200);
        image.compress(Bitmap.CompressFormat.PNG, 90, baos);

        // A new draft always gets a fresh timestamp, used for both time fields, and flag 0.
        long timestamp = System.currentTimeMillis() / 1000;
        CacheEntry workEntry = new CacheEntry(
                timestamp,
                paintView.getWorkJson(),
                workInfo.getStatus(),
                workInfo.getCount(),
                workInfo.getThumbnail(),
                baos.toByteArray(),
                paintView.getPathSize(),
                1,
                timestamp,
                0
        );
        workRepository.save(workEntry);
        // WorkInfo now takes the new timestamp and flag 0, so later saveWork calls use this copy's
        // timestamp.
        workInfo.setTimestamp(timestamp);
        workInfo.setFlag(0);
    }

    @Override
    public void onEnlargeDisplay() {
        // The grid options store 1, 2 or 3 through PaintStatus and apply the same value to the
        // view.
        PaintStatus.saveGridSwitch(getContext(), 1);
        paintFragmentView.getPaintView().setDisplayGrid(1);
    }

    @Override
    public void onAlwaysDisplay() {
        PaintStatus.saveGridSwitch(getContext(), 2);
        paintFragmentView.getPaintView().setDisplayGrid(2);
    }

    @Override
    public void onUndisplay() {
        PaintStatus.saveGridSwitch(getContext(), 3);
        paintFragmentView.getPaintView().setDisplayGrid(3);
    }

    private static class PaintingHandler extends Handler {

        /**
         * Holds the fragment through a WeakReference. If the fragment or its view is gone, the
         * result is dropped; otherwise progress is hidden before restorePainting runs.
         */
        private WeakReference<PaintingFragment> activityRef;

        public PaintingHandler(PaintingFragment fragment) {
            activityRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PaintWork paintingModel = (PaintWork) msg.getData().getSerializable("paintingModel");
            WorkInfo workInfo = (WorkInfo) msg.getData().getSerializable("paintingProperty");
            PaintingFragment fragment = activityRef.get();
            if (fragment == null) {
                return;
            }
            PaintFragmentView paintUiView = fragment.paintFragmentView;
            if (paintUiView != null) {
                paintUiView.hideProgress();
                paintUiView.restorePainting(paintingModel, workInfo);
            }
        }
    }
}
