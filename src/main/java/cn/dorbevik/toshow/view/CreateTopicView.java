/*
 * Form for creating or editing a topic: a title and a description limited by
 * StringUtils.getCharCount to 80 and 280, an image slot, a progress indicator and a publish
 * button. The hosting CreateTopicActivity supplies a CreateTopicListener. Tapping the image slot
 * in mode 0 opens a TopicMenuPopup whose choices are forwarded as camera or gallery requests, and
 * publish forwards to onPublish once the title is non-empty. The activity pushes results back
 * through setImage, setTitle, setDesc and showProgress/hideProgress. The title gains focus and the
 * keyboard 500 ms after construction.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.mainui.CreateTopicActivity;
import cn.dorbevik.toshow.util.StringUtils;
import cn.dorbevik.toshow.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CreateTopicView extends LinearLayout implements TopicMenuPopup.TopicMenuListener {

    @BindView(R.id.title_et)
    EditText title;
    @BindView(R.id.desc_et)
    EditText desc;
    @BindView(R.id.adddraw_fl)
    FrameLayout addDraw_bg;
    @BindView(R.id.adddraw_iv)
    ImageView addDraw;
    @BindView(R.id.adddraw_tv)
    TextView addDraw_tv;
    @BindView(R.id.view_progressbar)
    ImageView pb;
    @BindView(R.id.publish)
    TextView publish;
    @BindView(R.id.tips)
    TextView tips;

    private CreateTopicListener listener;

    public interface CreateTopicListener {
        void onCameraRequest();

        void onGalleryRequest();

        void onPublish();
    }

    /**
     * A value of 0 allows picking an image. Any other value makes addDraw ignore taps, and 1 also
     * swaps in the edit-mode texts.
     */
    private int mode = 0;
    /**
     * True after setImage(byte[]), false after a non-empty setImage(String); clearImage leaves it
     * unchanged.
     */
    private boolean imageFromBytes = false;

    private CreateTopicActivity activity;

    public CreateTopicView(Context context) {
        super(context);
        // The context must be a CreateTopicActivity or the cast throws; the activity is kept for
        // runOnUiThread in focusEditText.
        activity = (CreateTopicActivity) context;
        initViews();
    }

    public CreateTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (CreateTopicActivity) context;
        initViews();
    }

    private void initViews() {
        // With a non-null root, this inflate attaches the layout to this view, which must happen
        // before ButterKnife.bind.
        LayoutInflater.from(getContext()).inflate(R.layout.activity_createtopic, this);
        ButterKnife.bind(this);
        limitTitleLength();
        limitDescLength();
        focusEditText(title);
    }

    private void limitDescLength() {
        desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int descLength = StringUtils.getCharCount(desc.getText().toString());
                if (descLength > 280) {
                    ToastUtils.show(getContext(), getContext().getString(R.string.topic_charrestriction1));
                    // Drops the last character and sets the text again, which fires this watcher
                    // again. A paste that makes the count 282 is cut to 281, then to 280, with a
                    // toast on each pass, until it is within the limit.
                    desc.setText(s.subSequence(0, s.length() - 1));
                    // setText moves the cursor to the start, so it is put back at the end.
                    desc.setSelection(desc.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void limitTitleLength() {
        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int titleLength = StringUtils.getCharCount(title.getText().toString());
                if (titleLength > 80) {
                    ToastUtils.show(getContext(), getContext().getString(R.string.topic_charrestriction));
                    // Same trimming as the description, with an 80 limit and its own message.
                    title.setText(s.subSequence(0, s.length() - 1));
                    title.setSelection(title.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setListener(CreateTopicListener listener) {
        this.listener = listener;
    }

    public void setImage(String imageUrl) {
        // An empty or null URL keeps the current image and the imageFromBytes flag, but the frame
        // is still applied.
        if (!TextUtils.isEmpty(imageUrl)) {
            imageFromBytes = false;
            new GlideImageLoader(getContext()).load(imageUrl, addDraw);
        }
        addDraw_bg.setForeground(getResources().getDrawable(R.drawable.gray_frame));
    }

    public void setImage(byte[] bytes) {
        // The flag is set even when bytes is null, in which case nothing else changes.
        imageFromBytes = true;
        if (bytes != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 decodes at half width and half height, a quarter of the pixels;
            // inTempStorage gives the decoder a 5 KB scratch buffer.
            options.inSampleSize = 2;
            options.inTempStorage = new byte[5 * 1024];
            Bitmap tempBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
                    options);
            addDraw.setImageBitmap(tempBitmap);
            addDraw_bg.setForeground(getResources().getDrawable(R.drawable.gray_frame));
        }
    }

    public void clearImage() {
        // Resource id 0 clears the image, leaving a white background.
        addDraw.setImageResource(0);
        addDraw.setBackgroundColor(Color.WHITE);
        addDraw_bg.setForeground(getResources().getDrawable(R.drawable.gray_frame));
    }

    public String getTitle() {
        return title.getText().toString().trim();
    }

    public String getDesc() {
        return desc.getText().toString().trim();
    }

    public void setTitle(String titleToSet) {
        if (!TextUtils.isEmpty(titleToSet)) {
            // Appends rather than replaces, so text already in the field is kept; setDesc below
            // replaces instead.
            title.append(titleToSet);
        }
    }

    public void setDesc(String descToSet) {
        if (!TextUtils.isEmpty(descToSet)) {
            desc.setText(descToSet);
        }
    }

    public boolean isImageFromBytes() {
        return imageFromBytes;
    }

    public void showProgress() {
        pb.setVisibility(View.VISIBLE);
        ((AnimationDrawable) pb.getBackground()).start();
        // Publish stays unclickable until hideProgress runs, which blocks repeated publish taps.
        // The background of view_progressbar must be an AnimationDrawable or the cast above
        // throws.
        publish.setClickable(false);
    }

    public void hideProgress() {
        pb.setVisibility(View.GONE);
        ((AnimationDrawable) pb.getBackground()).stop();
        publish.setClickable(true);
    }

    public void setMode(int mode) {
        this.mode = mode;
        if (mode == 1) {
            addDraw_tv.setText(R.string.topic_draw);
            tips.setText(R.string.noallow_edit);
            publish.setText(R.string.complete_edit);
        } else {
            tips.setText(R.string.allow_null);
        }
    }

    @OnClick(R.id.adddraw_iv)
    void addDraw() {
        if (mode == 0) {
            hideKeyboard();
            TopicMenuPopup topicMenuPopup = new TopicMenuPopup(getContext());
            topicMenuPopup.toggle(this);
            topicMenuPopup.setListener(this);
        }
    }

    @OnClick(R.id.publish)
    void publish() {
        hideKeyboard();
        // Only an empty title is rejected; the description may be empty.
        if (TextUtils.isEmpty(title.getText())) {
            ToastUtils.show(getContext(), getContext().getString(R.string.topic_titleempty));
        } else {
            listener.onPublish();
        }
    }

    @Override
    public void onDraw() {
        listener.onCameraRequest();
    }

    @Override
    public void onImport() {
        listener.onGalleryRequest();
    }

    private void focusEditText(final EditText editText) {
        // The Timer runs its task on a background thread after 500 ms. The task cancels the timer
        // so its thread ends, then posts the focus work to the UI thread, because views may only
        // be touched there.
        final Timer mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mTimer.cancel();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager)
                                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Flags 0 request the keyboard for the field that just took focus.
                        inputManager.showSoftInput(editText, 0);
                    }
                });

            }
        }, 500);
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard through this view's window token, and only when the input method
        // reports being active.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }
    }

}
