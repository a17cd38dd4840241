/*
 * Runs the drawing screen. It inflates its own layout, sends canvas commands (undo, redo, pen or
 * eraser, stroke width) to the embedded PaintView, and passes screen-level actions (back, submit,
 * grid, smooth, reversal, draft, new drawing) to a PaintFragmentActions listener. The eraser and
 * reversal flags come from DrawingApi through a weakly held StatusCallback when logged in, or at
 * once from locally stored PaintStatus otherwise. The view observes the PaintView path history to
 * switch the redo icon, and it listens to path-size changes and to the pen-size SeekBar.
 * setListener must be called before any click or path-size event, because those handlers call the
 * listener directly.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.DrawingApi;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.paint.PaintStatus;
import cn.dorbevik.toshow.model.paint.PaintStatusResult;
import cn.dorbevik.toshow.paint.PaintView;
import cn.dorbevik.toshow.paint.data.PaintWork;
import cn.dorbevik.toshow.paint.data.WorkInfo;
import cn.dorbevik.toshow.prefs.FirstStartPrefs;
import cn.dorbevik.toshow.prefs.PaintPrefs;
import cn.dorbevik.toshow.util.AccountUtil;
import cn.dorbevik.toshow.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;

/**
 * 绘图
 */
public class PaintFragmentView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener, PaintView.PathSizeListener, Observer {


    /**
     * Title row. It is shown only when the current WorkInfo has a non-empty thumbnail string, and
     * that string becomes the text of title_desc.
     */
    @BindView(R.id.title)
    LinearLayout title_ll;
    @BindView(R.id.paintview)
    PaintView paintView;
    @BindView(R.id.title_desc)
    TextView title_desc;
    /**
     * Both upload and upload_iv call submit(). setMode shows the text button in mode 2 and the
     * icon in mode 0.
     */
    @BindView(R.id.upload)
    TextView upload;
    @BindView(R.id.upload_iv)
    ImageView upload_iv;
    /**
     * Set to GONE unless the paint status reports the eraser as on; see updateEraserVisibility.
     */
    @BindView(R.id.eraser)
    ImageView eraser_iv;
    /**
     * update() swaps this icon when the path history sends "available" or "disabled".
     */
    @BindView(R.id.redo)
    ImageView redo_iv;
    @BindView(R.id.reversal)
    ImageView reversal;
    @BindView(R.id.new_drawing)
    ImageView new_drawing;
    @BindView(R.id.smooth)
    ImageView smooth;
    /**
     * Slide-up panel. expandedOpen shows it, and expandedClose hides it after most panel actions.
     */
    @BindView(R.id.expanded)
    RelativeLayout expanded;
    /**
     * showProgress and hideProgress cast its background to AnimationDrawable, so the layout must
     * give it one.
     */
    @BindView(R.id.view_progressbar)
    ImageView pb;
    @BindView(R.id.pen)
    ImageView pen_iv;

    /**
     * The progress is used as an index into PaintView.STROKE_WIDTHS. It drives both the bubble
     * label and the stroke width.
     */
    @BindView(R.id.penSize)
    ThumbSeekBar penSizeSeeker;
    /**
     * Floating bubble above the thumb. Its layout params are cast to AbsoluteLayout.LayoutParams,
     * so its parent must be an AbsoluteLayout.
     */
    @BindView(R.id.penSizeText)
    TextView penSizeText;

    ImageView bgImage;

    /**
     * Receives screen-level actions. Set through setListener and called without a null check.
     */
    private PaintFragmentActions listener;
    private DrawingApi itemManager;

    /**
     * Filled from the server result when logged in, or from stored PaintStatus otherwise.
     */
    private boolean eraserVisible = false;
    private boolean reversalUnlocked = false;  //是否解锁
    /**
     * Copied into paintView.smoothEnabled by applyPaintSettings and flipped by smooth().
     */
    private boolean smoothEnabled = true;  //smooth switch
    /**
     * Progress when a drag starts. A drag made while a stroke is being drawn snaps back to this
     * value.
     */
    private int lastProgress = 0;
    /**
     * setMode changes the toolbar only for 0 and 2. reversal() and new_Work() do nothing in mode
     * 2.
     */
    private int mode = 0;  //模式  临摹(2)/自由画(0)
    /**
     * Remaining reversal count from PaintStatus. reversal() shows its dialog only when this is 1
     * or 2.
     */
    private int reverseCount = 0;
    private boolean extraFlag = false;

    /**
     * All three constructors end in initView, so the layout is inflated whichever one is used.
     */
    public PaintFragmentView(Context context) {
        super(context);
        initView();
    }

    public PaintFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PaintFragmentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Inflating and binding come first because every later step uses the bound views. When logged
     * in, the flags arrive later through StatusCallback; otherwise PaintStatus.load sets them at
     * once. Restoring the saved pen size last goes through onProgressChanged with fromUser false
     * when the value changes, so the stroke width is applied without showing the bubble.
     */
    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.fragment_paint, this, true);
        ButterKnife.bind(this);

        if (AccountUtil.isLogin(getContext())) {
            // The callback holds this view weakly, so a reply that arrives after the view is
            // collected is dropped.
            getItemManager().getDrawingParameters(StatusCallback.of(this));
        } else {
            PaintStatus paintStatus = PaintStatus.load(getContext());
            eraserVisible = paintStatus.isEraserOn();
            reversalUnlocked = paintStatus.isReverseOn();
            reverseCount = paintStatus.getReverseDayLeft();
            updateEraserVisibility();
        }

        applyPaintSettings();
        // Registers this view as an observer so the redo icon follows the history state through
        // update().
        paintView.pathHistory.addObserver(this);
        paintView.setOnPathSizeChangeListener(this);
        penSizeSeeker.setOnSeekBarChangeListener(this);
        int penSize = PaintPrefs.getPenSize(getContext());
        penSizeSeeker.setProgress(penSize);
    }

    /**
     * Reads the smooth and grid switches from PaintStatus and pushes both into paintView, so
     * smoothEnabled here and in paintView start out equal.
     */
    private void applyPaintSettings() {
        boolean smooth = PaintStatus.isSmoothSwitchOn(getContext());
        paintView.smoothEnabled = this.smoothEnabled = smooth;
        paintView.setDisplayGrid(PaintStatus.getGridSwitch(getContext()));
        updateSmoothIcon();
    }

    private void updateSmoothIcon() {
        if (smoothEnabled) {
            smooth.setImageResource(R.drawable.smooth_on);

        } else {
            smooth.setImageResource(R.drawable.smooth_off);
        }
    }

    private void updateEraserVisibility() {
        if (eraserVisible) {
            eraser_iv.setVisibility(View.VISIBLE);
        } else {
            eraser_iv.setVisibility(View.GONE);
        }
    }


    /**
     * In mode 2, a work whose findBlankPageIndex is 0 switches the reversal icon back to its _y
     * image. The work is then handed to paintView, the title is refreshed from the new property
     * and the canvas is redrawn.
     */
    public void loadPainting(PaintWork paintWork, WorkInfo workInfo) {
        if (mode == 2 && paintWork.findBlankPageIndex() == 0) {
            reversal.setImageResource(R.drawable.paint_reversal_y);
        }
        paintView.updatePainting(paintWork, workInfo);
        updateTitle();
        paintView.refresh();
    }

    /**
     * Any value other than 0 or 2 is stored but leaves the toolbar unchanged.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (mode == 2) {
            reversal.setImageResource(R.drawable.paint_reversal_n);
            new_drawing.setImageResource(R.drawable.paint_new_n);
            upload.setVisibility(View.VISIBLE);
            upload_iv.setVisibility(View.GONE);

        } else if(mode == 0) {
            reversal.setImageResource(R.drawable.paint_reversal_y);
            new_drawing.setImageResource(R.drawable.paint_new_y);
            upload.setVisibility(View.GONE);
            upload_iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike loadPainting, this calls addDotStroke before refreshing and does not check the mode.
     */
    public void restorePainting(PaintWork paintWork, WorkInfo paintingProperty) {
        paintView.updatePainting(paintWork, paintingProperty);
        paintView.addDotStroke();
        updateTitle();
        paintView.refresh();
    }

    /**
     * Uses paintView.loadPainting instead of updatePainting and does not call refresh.
     */
    public void drawPainting(PaintWork pathWithPointsList, WorkInfo paintingInfo) {
        paintView.loadPainting(pathWithPointsList, paintingInfo);
        updateTitle();
    }

    /**
     * Reads the property back from paintView, so it must run after the painting has been set
     * there.
     */
    private void updateTitle() {
        WorkInfo paintingInfo = paintView.getPaintingProperty();
        if (!TextUtils.isEmpty(paintingInfo.getThumbnail())) {
            title_ll.setVisibility(VISIBLE);
            title_desc.setText(paintingInfo.getThumbnail());
        } else {
            title_ll.setVisibility(GONE);
        }
    }

    public PaintView getPaintView() {
        return paintView;
    }



    @OnClick(R.id.back)
    void back() {
        listener.onBack();
    }

    @OnClick({R.id.upload,R.id.upload_iv})
    void submit() {
        listener.onSubmit();
    }

    @OnClick(R.id.undo)
    void undo() {
        paintView.undo();
    }

    @OnClick(R.id.redo)
    void redo() {
        paintView.redo();
    }

    /**
     * Ignored while a stroke is in progress, so the tool never changes in the middle of a stroke.
     */
    @OnClick(R.id.pen)
    void pen() {
        if(!paintView.isDrawing())
            setToolMode(5);
    }

    @OnClick(R.id.eraser)
    void eraser(){
        if(!paintView.isDrawing())
            setToolMode(6);
    }



    /**
     * The listener toggles the grid. This view only closes the panel.
     */
    @OnClick(R.id.grid)
    void grid() {
        listener.onGrid();
        expandedClose();
    }

    /**
     * Saves the new value before notifying the listener. Unlike applyPaintSettings, it does not
     * write paintView.smoothEnabled itself.
     */
    @OnClick(R.id.smooth)
    void smooth() {
        smoothEnabled = !smoothEnabled;
        PaintStatus.saveSmoothSwitch(getContext(), smoothEnabled);
        updateSmoothIcon();
        listener.onSmoothChanged(smoothEnabled);
        expandedClose();
    }

    /**
     * Nothing happens in mode 2. When reversal is locked, a count of 1 or 2 opens the dialog with
     * that count, and any other count shows a toast; for example, 0 or 3 both give the toast. When
     * reversal is unlocked, the listener handles it. Outside mode 2 the panel closes in every
     * case.
     */
    @OnClick(R.id.reversal)
    void reversal() {
        if (mode != 2) {
            if (!reversalUnlocked) {
                if (reverseCount < 3&&reverseCount>0) {
                    DialogUtils.showReversalDialog(getContext(), reverseCount);
                } else {
                    ToastUtils.showToast(getContext(),getResources().getString(R.string.paint_reverse_toast));
                }
            } else {
                listener.onReversal();
            }
            expandedClose();
        }
    }



    /**
     * Turns touch back on in paintView before the listener saves the draft.
     */
    @OnClick(R.id.save)
    void draftBox() {
        paintView.touchEnabled=true;
        listener.onDraftBox();
        expandedClose();
    }

    /**
     * Nothing happens in mode 2. With no paths, the canvas is cleared at once and the listener is
     * not told. Otherwise a confirm dialog opens, and only its positive button notifies the
     * listener, resets the WorkInfo, hides the title and clears the canvas.
     */
    @OnClick(R.id.new_drawing)
    void new_Work() {
        if (mode != 2) {
            expandedClose();
            if (paintView.getPathSize() <= 0) {
                paintView.clear();
            } else {
                AlertDialog.Builder builder = DialogUtils.createBuilderWithResId(getContext(), R.string.new_drawing);
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNewDrawing();
                        paintView.setPaintingProperty(new WorkInfo());
                        updateTitle();
                        paintView.clear();

                    }
                });
                builder.create().show();
            }
        }

    }

    /**
     * The slide-in animation starts before the panel becomes visible.
     */
    @OnClick(R.id.expanded_open)
    void expandedOpen() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.login_from_bottom);
        expanded.startAnimation(animation);
        expanded.setVisibility(VISIBLE);
        if (FirstStartPrefs.getPaintGrid(getContext())) {
        }

    }

    /**
     * Public so the owner can close the panel. It sets GONE right after starting the slide-out
     * animation.
     */
    @OnClick(R.id.expanded_close)
    public void expandedClose() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.login_to_bottom);
        expanded.startAnimation(animation);
        expanded.setVisibility(GONE);
    }

    // 5: pen, 6: eraser
    private void setToolMode(int mPAINT_MODE) {
        // Updates the pen and eraser icons and the bubble style, then switches paintView's mode.
        // Any other value does nothing.
        switch (mPAINT_MODE) {
            case 6:
                pen_iv.setImageResource(R.drawable.paint_pen_n);
                eraser_iv.setImageResource(R.drawable.paint_eraser_new_y);
                penSizeText.setBackgroundResource(R.drawable.bubble_eraser);
                penSizeText.setTextColor(ContextCompat.getColor(getContext(),R.color.black));
                paintView.setEraseMode();
                break;
            case 5:
                pen_iv.setImageResource(R.drawable.paint_pen_y);
                eraser_iv.setImageResource(R.drawable.paint_eraser_new_n);
                penSizeText.setBackgroundResource(R.drawable.bubble_pen);
                penSizeText.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                paintView.setDrawMode();
                break;
            default:
                break;
        }

    }


    /**
     * The animation starts only after the view is shown. The cast requires an AnimationDrawable
     * background.
     */
    public void showProgress() {
        pb.setVisibility(View.VISIBLE);
        ((AnimationDrawable) pb.getBackground()).start();
    }

    public void hideProgress() {
        pb.setVisibility(View.GONE);
        ((AnimationDrawable) pb.getBackground()).stop();
    }

    public void setListener(PaintFragmentActions listener) {
        this.listener = listener;
    }

    /**
     * Expects a non-null data argument. Values other than these two strings leave the icon
     * unchanged.
     */
    @Override
    public void update(Observable observable, Object data) {
        if(data.equals("available")){
            redo_iv.setImageResource(R.drawable.paint_redo_y);
        }else if(data.equals("disabled")){
            redo_iv.setImageResource(R.drawable.paint_redo_n);
        }
    }


    /**
     * Created on first use and reused after that.
     */
    private DrawingApi getItemManager() {
        if (itemManager == null) {
            itemManager = new DrawingApi();
        }
        return itemManager;
    }

    /**
     * Calls listener.onNewDrawing at every 15th path (15, 30, 45, and so on). Size 0 is excluded
     * because 0 % 15 is also 0.
     */
    @Override
    public void onPathSizeChanged(int size,int pictureSize) {
        if(size!=0&&size%15==0){
            listener.onNewDrawing();
        }
    }

    /**
     * Copies the server flags into the fields and stores them with PaintStatus.save, so a later
     * logged-out start loads these values.
     */
    private void setPaintStatusModel(PaintStatusResult paintStatusResult) {
        PaintStatus paintStatus = paintStatusResult.getPaintStatus();
        eraserVisible = paintStatus.isEraserOn();
        reversalUnlocked = paintStatus.isReverseOn();
        reverseCount = paintStatus.getReverseDayLeft();
        PaintStatus.save(getContext(),paintStatus);
        updateEraserVisibility();
    }

    /**
     * Holds the view through a WeakReference so a pending request does not keep the view alive.
     */
    private static final class StatusCallback extends ResultHandler<PaintStatusResult> {
        private WeakReference<PaintFragmentView> viewRef;

        private StatusCallback(WeakReference<PaintFragmentView> viewRef) {
            this.viewRef = viewRef;
        }

        public static StatusCallback of(PaintFragmentView view) {
            WeakReference<PaintFragmentView> viewRef = new WeakReference<>(view);
            return new StatusCallback(viewRef);
        }


        @Override
        public void onSuccess(PaintStatusResult status) {
            // The result is dropped if the view has already been collected.
            PaintFragmentView view = this.viewRef.get();
            if (view != null) {
                view.setPaintStatusModel(status);
            }
        }

        @Override
        public void onError(ApiError e) {

        }
    }

    /**
     * pen size seekbar 改变
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress , boolean fromUser) {
        // A user drag during a stroke is reverted to lastProgress. That setProgress call re-enters
        // this method with fromUser false, which applies lastProgress to the stroke width.
        if(paintView.isDrawing() && fromUser){
            seekBar.setProgress(lastProgress);
            return;
        }
        if(fromUser){
            // The bubble style depends on the background and on isSameColor. On a black background
            // a same color gets the pen bubble; otherwise the eraser bubble. On any other
            // background it is the reverse.
            if(paintView.isBlackBackground()){
                if(paintView.isSameColor()){
                    penSizeText.setBackgroundResource(R.drawable.bubble_pen);
                    penSizeText.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                }else{
                    penSizeText.setBackgroundResource(R.drawable.bubble_eraser);
                    penSizeText.setTextColor(ContextCompat.getColor(getContext(),R.color.black));
                }
            }else{
                if(paintView.isSameColor()){
                    penSizeText.setBackgroundResource(R.drawable.bubble_eraser);
                    penSizeText.setTextColor(ContextCompat.getColor(getContext(),R.color.black));
                }else{
                    penSizeText.setBackgroundResource(R.drawable.bubble_pen);
                    penSizeText.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                }
            }
            penSizeText.setVisibility(VISIBLE);
            PaintPrefs.setPenSize(getContext(),progress);
            // The bubble side grows with progress. At progress 4 it is 12 + 8 = 20 dp, then
            // converted to pixels with the display density.
            int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12 + progress*2, getResources().getDisplayMetrics());
            // Centers the bubble on the thumb: thumb center, minus the thumb offset, minus half
            // the bubble, plus the left padding. The negative top lifts it half its size above the
            // bar.
            int left = penSizeSeeker.getThumb().getBounds().centerX() - penSizeSeeker.getThumbOffset() - textSize/2 + penSizeSeeker.getPaddingLeft();
            int top = - textSize / 2;
            DecimalFormat df = new DecimalFormat("0.0");
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) penSizeText.getLayoutParams();
            layoutParams.x = left;
            layoutParams.y = top;
            layoutParams.width = textSize;
            layoutParams.height = textSize;
            penSizeText.setLayoutParams(layoutParams);
            // progress must be a valid index into STROKE_WIDTHS. The width is shown with one
            // decimal place.
            penSizeText.setText(df.format(PaintView.STROKE_WIDTHS[progress]));
            // 5 sp plus progress/2 with integer division, so progress 4 and 5 both give 7 sp.
            penSizeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 5 + progress/2);
        }


        // Runs for both user and programmatic changes, so the setProgress call in initView also
        // sets the width.
        paintView.setPaintStrokeWidth(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        lastProgress = seekBar.getProgress();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // INVISIBLE hides the bubble but keeps its space in the layout.
        penSizeText.setVisibility(INVISIBLE);
    }


    /**
     * Callbacks the owning screen implements. The view calls them from click handlers and from
     * onPathSizeChanged.
     */
    public interface PaintFragmentActions {
        void onGrid();

        void onSmoothChanged(boolean on);

        void onReversal();

        void onBack();

        void onSubmit();

        void onDraftBox();

        void onNewDrawing();
    }
}
