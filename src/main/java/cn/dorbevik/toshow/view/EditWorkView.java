/*
 * Holds the edit and publish form for a work: a preview image, a description box that reports user
 * mentions, a flow of collection tags, a public or private choice, a customize checkbox and a
 * loading indicator. setModel fills every part from a WorkDetail, and getters read the user's
 * choices back as description text, collection list, publish type and customize flag. Clicks and
 * mentions go out through EditWorkListener, and the mode given to setEditMode decides whether
 * tapping the image starts editing or shows a toast.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.model.workdetail.WorkDetail;
import cn.dorbevik.toshow.util.ToastUtils;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Description:【编辑】和【发布】的View
 * 提供发布作品过程中对 图片、描述、收藏夹等 的编辑
 */

public class EditWorkView extends LinearLayout implements LinkEnabledEditText.OnMentionListener{

    @BindView(R.id.pic_iv)
    ImageView pic_iv;
    @BindView(R.id.worktips)
    TextView worktips;
    @BindView(R.id.desc_et)
    LinkEnabledEditText desc_et;
    @BindView(R.id.collection_fl)
    FlowLayout collection_fl;
    @BindView(R.id.upload_tv)
    TextView upload_tv;
    @BindView(R.id.collection_hint)
    TextView collHint;
    @BindView(R.id.collection_iv)
    ImageView coll_iv;
    @BindView(R.id.edit_ll)
    LinearLayout editmode_ll;
    @BindView(R.id.edit_save_tv)
    TextView edit_tv;
    @BindView(R.id.view_progressbar)
    ImageView pb;
    @BindView(R.id.publish_public)
    RadioButton publicButton;
    @BindView(R.id.publish_private)
    RadioButton privateButton;
    @BindView(R.id.publish_customize)
    CheckBox customizeBox;
    @BindView(R.id.customize_help)
    ImageButton customizeHelpButton;
    @BindView(R.id.publish_customize_layout)
    LinearLayout customizeLayout;

    /**
     * Mirror of the current tags; setCollections replaces its contents and getCollections returns
     * this same list, so changes by a caller show up here.
     */
    private ArrayList<String> collections = new ArrayList<>();

    /**
     * Set from the model's topic background value; 0 is the only mode that lets the image be
     * edited.
     */
    private int mode;
    private EditWorkListener listener;
    private WorkDetail workModel;

    public EditWorkView(Context context) {
        super(context);
        init();
    }

    public EditWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_editworkinfo,this);
        // inflate with this as the root returns this view, so binding targets EditWorkView and
        // fills its fields.
        ButterKnife.bind(view);
        desc_et.setMentionListener(this);
        desc_et.setMovementMethod(LinkMovementMethod.getInstance());
        // Read once at inflation, so the customize section does not react to later changes of
        // AppState.shopEnabled.
        if (AppState.shopEnabled){
            customizeLayout.setVisibility(VISIBLE);
        }else{
            customizeLayout.setVisibility(GONE);
        }
    }

    public void setListener(EditWorkListener listener) {
        this.listener = listener;
    }

    public void setPic(byte[] picbyte){
        if (picbyte!=null){
            BitmapFactory.Options mOptions = new BitmapFactory.Options();
            // Decodes at half width and half height, a quarter of the pixels; a 1080 by 1920 image
            // comes out 540 by 960.
            mOptions.inSampleSize = 2;
            // Scratch buffer of 5 KB for the decoder.
            mOptions.inTempStorage = new byte[5 * 1024];
            Bitmap thumbnail =  BitmapFactory.decodeByteArray(picbyte,0,picbyte.length,mOptions);
            pic_iv.setImageBitmap(thumbnail);
        }
    }

    public void setModel(WorkDetail model){
        this.workModel = model;
        bindModel();
    }

    private void bindModel() {
        setPic(workModel.getImageUrl());
        // Description plus a trailing space goes at the start, ahead of any text already in the
        // box, and the caret ends just after that space.
        insertText(0,workModel.getDescription()+" ");
        // The model's list must be an ArrayList for this cast to succeed.
        setCollections((ArrayList<String>) workModel.getCollections());
        setEditMode(workModel.getTopicBg());
        // Exactly one radio button is checked from the model, so getPublishType matches the model
        // until the user changes it.
        customizeBox.setChecked(workModel.hasDiyUrl());
        if (workModel.isHidden()){
            privateButton.setChecked(true);
        }else{
            publicButton.setChecked(true);
        }
    }

    public void setPic(String url){
        if (url!=null){
            // A null URL leaves the image unchanged; otherwise a new loader is made on each call.
            GlideImageLoader imageLoader = new GlideImageLoader(getContext());
            imageLoader.load(url,pic_iv);
        }
    }

    public WorkDetail getWorkInfoModel(){
        return workModel;
    }

    public void insertText(int offset, String text){
        // Inserts into the live text, then sets the whole string again so links are rebuilt; the
        // caret goes after the insert, e.g. offset 0 and "hi " puts it at 3.
        String ntext = desc_et.getText().insert(offset,text).toString();
        desc_et.setLinkedText(ntext);
        desc_et.setSelection(offset+text.length());
    }

    public EditWorkView setCollections(ArrayList<String> _collections) {
        collections.clear();
        collections.addAll(_collections);
        // The flow layout keeps its last child and every tag before it is removed; new tags are
        // then inserted ahead of that child.
        while (collection_fl.getChildCount()>1){
            collection_fl.removeViewAt(0);
        }
        int collSize = _collections.size();
        // An empty list shows the add hint and add icon; any tag switches to the collection icon
        // with a blank hint.
        if (collSize==0){
            collHint.setText(getContext().getString(R.string.workinfo_addcoll));
            coll_iv.setImageResource(R.drawable.workinfo_addcoll);
        }else{
            collHint.setText("");
            coll_iv.setImageResource(R.drawable.collection);
        }
        for (int i=0;i<collSize;i++){
            addCollectionTag(_collections.get(i));
        }
        return this;
    }
    private void addCollectionTag(CharSequence res){
        TextView tv = new TextView(getContext());
        // -2 by -2 is wrap content in both directions.
        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(-2, -2);
        lp.setMargins(5, 5, 5, 0);
        tv.setLayoutParams(lp);
        tv.setText(res);
        tv.setPadding(3, 1, 3, 1);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(10);
        gradientDrawable.setColor(Color.BLACK);
        // setBackground exists from API 16; older versions use setBackgroundDrawable instead.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
            tv.setBackground(gradientDrawable);
        }else{
            tv.setBackgroundDrawable(gradientDrawable);
        }
        tv.setTextColor(Color.WHITE);

        // Inserting at count minus one puts the tag before the trailing child, so that child stays
        // last.
        collection_fl.addView(tv, collection_fl.getChildCount()-1);
    }
    public EditWorkView setEditMode(int mode) {
        // Whatever the mode, the tips and edit bar show and the upload button hides; mode only
        // affects later image taps.
        worktips.setVisibility(VISIBLE);
        editmode_ll.setVisibility(VISIBLE);
        upload_tv.setVisibility(GONE);
        this.mode = mode;
        return this;
    }

    public String getDesc() {
        String desc = desc_et.getText().toString();
        // trim also drops the trailing space bindModel adds.
        desc = desc.trim();
        return desc;
    }

    public ArrayList<String> getCollections(){
        return collections;
    }

    public void showLoading(){
        pb.setVisibility(View.VISIBLE);
        ((AnimationDrawable)pb.getBackground()).start();
        setClickable(false);
    }
    public void hideLoading(){
        pb.setVisibility(View.GONE);
        ((AnimationDrawable)pb.getBackground()).stop();
        setClickable(true);
    }

    @Override
    public void setClickable(boolean clickable){
        upload_tv.setClickable(clickable);
        edit_tv.setClickable(clickable);
    }

    @OnClick(R.id.back_iv)
    void back(){
        listener.onBack();
    }

    @OnClick(R.id.upload_tv)
    void upload(){
        listener.onUpload();
    }

    @OnClick(R.id.pic_iv)
    void editWork(){
        if(mode == 0) {
            // Save stays off while the paint screen is open; setClickable(true), as in onResume
            // and hideLoading, turns it back on.
            edit_tv.setClickable(false);
            if (listener!=null&&workModel!=null) listener.onEditWork(workModel.getResourceUrl());
        } else  {
            ToastUtils.show(getContext(), getContext().getString(R.string.donotedit));
        }
    }


    @OnClick(R.id.edit_delete_tv)
    void delete(){
        listener.onDelete();
    }

    @OnClick(R.id.edit_save_tv)
    void save(){
        listener.onSave();
    }

    @OnClick(R.id.collection_fl)
    void addColl(){
        // Passes the model's own list, or null before setModel, rather than the collections field.
        listener.onCollectionsEdit(workModel==null?null:(ArrayList<String>) workModel.getCollections());
    }

    @OnClick(R.id.customize_help)
    void customizeHelp(){
        listener.onCustomizeHelp();
    }

    public int getPublishType(){
        // Public yields 0; anything else, including private, yields 1.
        return publicButton.isChecked()?0:1;
    }

    public int getCustomizeFlag(){
        return customizeBox.isChecked()?1:0;
    }
    @Override
    public void onMention(int user_id) {
        listener.onLinkAction(user_id);
    }

    public interface EditWorkListener {
        void onBack();
        void onUpload();
        void onEditWork(String url);
        void onLinkAction(int user_id);
        void onCollectionsEdit(ArrayList<String> collections);
        void onDelete();
        void onSave();
        void onCustomizeHelp();
    }
}
