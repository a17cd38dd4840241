/*
 * Renders one draft row: a cover image, creation date and time, a status message and a cloud
 * action label, all driven by the draft's local index, which holds one of the five STATE_ codes.
 * setModel stores the draft and redraws everything, setProgress overwrites the state code and
 * redraws, and refreshCloudState and setMessageSyncing touch only the status parts. Taps on the
 * row, the cloud label, copy and delete branch on the same state code, usually through a confirm
 * dialog, and end in a DraftActionListener call that carries the draft and the row position.
 * setListener must be called before any tap, since no handler checks the listener for null.
 */
package cn.dorbevik.toshow.view;

import cn.dorbevik.toshow.config.ApiPaths;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.model.draft2.Draft;
import cn.dorbevik.toshow.util.CloudIconUtils;
import cn.dorbevik.toshow.util.TimeFormatter;

/**
 * Description:草稿item的view
 */

public class DraftItemView extends RelativeLayout{

    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.cloud)
    TextView cloud;
    @BindView(R.id.delete)
    TextView delete;
    /**
     * Row index handed back in every listener call except openDraft; only the (Context, int)
     * constructor sets it, so the attribute-set constructors leave it at 0.
     */
    private int position;

    private Draft draft;

    /**
     * State codes compared with draft.getLocalIndex(); a value outside 0..4 matches no case, so
     * the status texts stay as they were and taps do nothing, except copy, which treats it like
     * STATE_LOCAL.
     */
    public static final int STATE_LOCAL = 0;
    public static final int STATE_CLOUD = 1;
    public static final int STATE_SYNCED = 2;
    public static final int STATE_PENDING_UPLOAD = 3;
    public static final int STATE_PENDING_DOWNLOAD = 4;

    private GlideImageLoader imageLoader;
    private DraftActionListener listener;

    public DraftItemView(Context context, int position) {
        super(context);
        this.position = position;
        initView();
    }

    public DraftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DraftItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DraftItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView(){
        // Inflates with this view as the root so the row layout's children attach directly to it;
        // binding has to come after, since the bound ids exist only once inflated.
        LayoutInflater.from(getContext()).inflate(R.layout.item_draft_lv,this);
        imageLoader = new GlideImageLoader(getContext());

        ButterKnife.bind(this);
    }

    public void setModel(Draft model){
        this.draft = model;
        refreshViews();
    }

    private void refreshViews(){
        // 加载图片
        if (draft.getCoverData()!=null){
            Bitmap bitmap = decodeIcon(draft.getCoverData());
            if (bitmap!=null) {
                icon.setImageBitmap(bitmap);
            }
        }else{
            // The cover path is appended to the file host and loaded as a 200-sized
            // thumbnail.
            String url = ApiPaths.fileHost() + draft.getImgPngUrl();
            imageLoader.loadThumbnail(url,icon,200);
        }
        // 更新云状态
        updateCloudState();
        // 时间
        date.setText(TimeFormatter.formatDate(Long.toString(draft.getCreateTime())));
        time.setText(TimeFormatter.formatTime(Long.toString(draft.getCreateTime())));
    }

    /**
     * 更新云状态
     */
    private void updateCloudState(){
        // Reset first because only the synced case sets gray; without it a view that once showed
        // STATE_SYNCED would keep gray text after setProgress or setModel moves it to another
        // state.
        cloud.setTextColor(getResources().getColor(R.color.black));
        // Local-only and pending-upload show the upload icon, cloud-only and pending-download show
        // the download icon, and all four offer the sync label; only the synced state labels
        // itself as synced.
        switch (draft.getLocalIndex()){
            case STATE_LOCAL:
                message.setText(R.string.draft_local);
                CloudIconUtils.setIcon(getContext(),cloud,R.drawable.cloud_upload);
                cloud.setText(R.string.draft_sync);

                break;
            case STATE_CLOUD:
                message.setText(R.string.draft_cloud);
                CloudIconUtils.setIcon(getContext(),cloud,R.drawable.cloud_load);
                cloud.setText(R.string.draft_sync);
                break;
            case STATE_SYNCED:
                message.setText(R.string.draft_synced);
                CloudIconUtils.setIcon(getContext(),cloud,R.drawable.cloud_synced);
                cloud.setText(R.string.draft_synced);
                cloud.setTextColor(getResources().getColor(R.color.text_gray));
                break;
            case STATE_PENDING_UPLOAD:
                message.setText(R.string.draft_cloud1);
                CloudIconUtils.setIcon(getContext(),cloud,R.drawable.cloud_upload);
                cloud.setText(R.string.draft_sync);
                break;
            case STATE_PENDING_DOWNLOAD:
                message.setText(R.string.draft_cloud2);
                CloudIconUtils.setIcon(getContext(),cloud,R.drawable.cloud_load);
                cloud.setText(R.string.draft_sync);
                break;
        }
    }

    @OnClick(R.id.delete)
    void delete(){
        // Local-only drafts can only be removed locally and cloud-only drafts only from the cloud;
        // the three states with both copies get a two-choice dialog.
        switch (draft.getLocalIndex()){
            case STATE_LOCAL:
                confirmDeleteLocal();
                break;
            case STATE_CLOUD:
                confirmDeleteCloud();
                break;
            case STATE_SYNCED:
            case STATE_PENDING_UPLOAD:
            case STATE_PENDING_DOWNLOAD:
                confirmDeleteAll();
                break;
        }
    }

    public void setMessageSyncing(int resId) {
        message.setText(resId);
    }

    public void refreshCloudState(){
        updateCloudState();
    }

    /**
     * The given int is stored as the state code, so it is expected in 0..4; the whole row is then
     * redrawn, including the cover.
     */
    public void setProgress(int progress) {
        draft.setLocalIndex(progress);
        refreshViews();
    }

    @OnClick(R.id.cloud)
    void cloud(){
        // Synced drafts fall through with no action; upload states ask to upload, download states
        // ask to sync with false as the flag.
        switch (draft.getLocalIndex()){
            case STATE_LOCAL:
            case STATE_PENDING_UPLOAD:
                confirmUpload();
                break;
            case STATE_PENDING_DOWNLOAD:
            case STATE_CLOUD:
                confirmSync(false);
                break;
        }
    }

    @OnClick(R.id.copy)
    void copy(){
        // True for every state except STATE_LOCAL; for example a draft at STATE_SYNCED (2) is
        // copied with hasCloud true, while one at 0 is copied with false.
        boolean downloading = draft.getLocalIndex()==STATE_PENDING_UPLOAD||draft.getLocalIndex()==STATE_CLOUD||draft.getLocalIndex()==STATE_PENDING_DOWNLOAD||draft.getLocalIndex()==STATE_SYNCED;
        if (downloading){
            listener.copyDraft(draft,position,true);
        }else{
            listener.copyDraft(draft,position,false);
        }
    }

    @OnClick(R.id.parent)
    void itemClick(){
        // Cloud-only drafts ask before syncing with true as the flag; every other known state
        // opens the draft directly.
        switch (draft.getLocalIndex()){
            case STATE_LOCAL:
            case STATE_SYNCED:
            case STATE_PENDING_UPLOAD:
            case STATE_PENDING_DOWNLOAD:
                listener.openDraft(draft);
                break;
            case STATE_CLOUD:
                // 确认是否下载
                confirmSync(true);
                break;
        }
    }

    /**
     * The flag reaches the listener unchanged as its third argument: true when the row itself is
     * tapped, false when the cloud label is tapped.
     */
    private void confirmSync(final boolean sync){
        showDialog(R.string.sync_draft1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.syncDraft(draft,position,sync);
            }
        });
    }

    private void confirmUpload(){
        showDialog(R.string.sync_draft, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.uploadDraft(draft,position);
            }
        });
    }

    private void confirmDeleteLocal() {
        showDialog(R.string.delete_draft, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Status text switches to deleting as soon as the user confirms, before the
                // listener runs.
                message.setText(R.string.draft_deleteing);
                listener.deleteLocal(draft,position);
            }
        });
    }

    /**
     * 确认删除云端
     */
    private void confirmDeleteCloud(){
        showDialog(R.string.delete_cloud_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                message.setText(R.string.draft_deleteing);
                listener.deleteCloud(draft,position);
            }
        });
    }

    /**
     * 确认全部删除
     */
    private void confirmDeleteAll(){
        AlertDialog.Builder builder = DialogUtils.createBuilderWithResId(getContext(), R.string.delete_all_title);
        // Negative button keeps the cloud copy and deletes only locally; the positive button
        // deletes both copies.
        builder.setNegativeButton(R.string.only_local, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                message.setText(R.string.draft_deleteing);
                listener.deleteOnlyLocal(draft,position);
            }
        });
        builder.setPositiveButton(R.string.delete_all, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                message.setText(R.string.draft_deleteing);
                // Cloud delete gets the row position, then the local delete is passed -1 instead,
                // so only the first call refers to the row index.
                listener.deleteCloud(draft,position);
                listener.deleteLocal(draft,-1);
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     *
     * @param resId messageId
     * @param listener 正面按钮的监听器
     */
    private void showDialog(int resId, DialogInterface.OnClickListener listener){
        // Negative button just closes; only the positive button runs the given listener.
        AlertDialog.Builder builder = DialogUtils.createBuilderWithResId(getContext(), resId);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton(R.string.sure, listener);
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 解码icon
     */
    private Bitmap decodeIcon(byte[] iconData) {
        // Returns null for null or undecodable bytes; refreshViews then leaves the icon unchanged.
        Bitmap bitmap=null;
        if (iconData!=null)
            bitmap = BitmapFactory.decodeByteArray(iconData, 0, iconData.length);
        return bitmap;
    }

    public void setListener(DraftActionListener listener) {
        this.listener = listener;
    }

    /**
     * One callback for each action a row can start; pos is the row position stored at
     * construction.
     */
    public interface DraftActionListener{
        void deleteLocal(Draft model,int pos);
        void copyDraft(Draft model,int pos,boolean hasCloud);
        void uploadDraft(Draft model,int pos);
        void openDraft(Draft model);
        void syncDraft(Draft model,int pos,boolean local);
        void deleteCloud(Draft model,int pos);
        void deleteOnlyLocal(Draft model,int pos);
    }
}
