/*
 * Builds the login screen as a RelativeLayout: it inflates the layout, binds its child views with
 * ButterKnife, plays a looping background video on a SurfaceView and moves the spaceman image up
 * and down. Button clicks go to the OnLoginListener, and the phone-number and password-length
 * checks run before onLogin is called. The media player exists only between surfaceCreated and
 * surfaceDestroyed; the player and the animator are also stopped when the view leaves its window.
 * setOnLoginListener must be called before buttons are tapped, because the click handlers other
 * than agreement call the listener without a null check.
 */
package cn.dorbevik.toshow.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.mainui.WebViewActivity;
import cn.dorbevik.toshow.util.AppUtils;
import cn.dorbevik.toshow.util.PhoneUtil;
import cn.dorbevik.toshow.util.ToastUtils;

public class LoginView extends RelativeLayout implements SurfaceHolder.Callback {
    @BindView(R.id.video_sfv)
    SurfaceView surfaceView_sfv;
    @BindView(R.id.login_spaceman)
    ImageView spaceman_iv;
    @BindView(R.id.username)
    EditText username_et;
    @BindView(R.id.password)
    EditText password_et;
    @BindView(R.id.view_progressbar)
    ImageView pb;

    private SurfaceHolder surfaceHolder;
    /**
     * Set in surfaceCreated and released in surfaceDestroyed, so it is null before the surface
     * exists and after it is gone.
     */
    private MediaPlayer mediaPlayer;

    //宇航员动画
    private ObjectAnimator spacemanAnimator;

    /**
     * Receives every user action from this view; set through setOnLoginListener.
     */
    private OnLoginListener loginListener;

    public LoginView(Context context) {
        super(context);
        init();
    }

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The order matters: the layout has to be inflated into this view before ButterKnife.bind can
     * find the child views, and binding has to finish before initSurface and
     * startSpacemanAnimation use surfaceView_sfv and spaceman_iv.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_login, this, true);
        ButterKnife.bind(this);
        initSurface();
        startSpacemanAnimation();
    }

    private void initSurface() {
        surfaceHolder = surfaceView_sfv.getHolder();
        surfaceHolder.addCallback(this);
        // Sizes the surface buffer to the screen size stored in AppState, so the video is decoded
        // at that size and scaled to the SurfaceView.
        surfaceHolder.setFixedSize(AppState.screenWidth, AppState.screenHeight);
        // This type only matters on old platform versions, because newer ones pick the buffer type
        // automatically.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    private void startSpacemanAnimation() {
        // Moves the image from 30 px above its resting place down to it and back up, taking 3000
        // ms per cycle and repeating until cancelled.
        spacemanAnimator = ObjectAnimator.ofFloat(spaceman_iv, "translationY", -30f, 0, -30f);
        spacemanAnimator.setDuration(3000).setRepeatCount(ObjectAnimator.INFINITE);
        spacemanAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The player is null here if surfaceDestroyed has already run and released it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (spacemanAnimator.isRunning()) {
            spacemanAnimator.cancel();
        }
    }


    //登录
    @OnClick(R.id.login)
    void login() {
        hideKeyboard();
        // Both fields are trimmed. The username field's text is the one checked as a phone number,
        // and the password field's text is the one checked for length. They reach onLogin as
        // account and password in that order.
        String pswd = username_et.getText().toString().trim();
        String account = password_et.getText().toString().trim();

        // On invalid input isInputValid has already shown a toast, so onLogin only gets a valid
        // phone number and a password of 6 to 18 characters.
        if (isInputValid(pswd, account)) {
            loginListener.onLogin(pswd, account);
        }
    }

    //隐藏键盘
    private void hideKeyboard() {
        // Uses the application context to get the input method service. The window token of this
        // view tells it which window's keyboard to hide.
        InputMethodManager manager = (InputMethodManager) getContext().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getWindowToken(), 0);
    }


    //注册
    @OnClick(R.id.register)
    void register() {
        loginListener.onRegister();
    }

    //忘记密码
    @OnClick(R.id.forgetpwd)
    void forgetPwd() {
        loginListener.onForgetPassword();
    }

    //微信
    @OnClick(R.id.weichat_ll)
    void weichat() {
        // Of the three third-party buttons, only this one first checks that a particular app
        // package is installed. When the package is missing it shows a toast and does not call the
        // listener.
        boolean installed = AppUtils.isAppInstalled(getContext(), "com.tencent.mm");
        if (installed) {
            // The listener tells the third-party buttons apart by number: 1 here, 2 for weibo and
            // 3 for qq.
            loginListener.onThirdPartyLogin(1);
        } else {
            ToastUtils.showToast(getContext(), getContext().getString(R.string.appnoexit));
        }
    }

    //微博
    @OnClick(R.id.weibo_ll)
    void weibo() {
        loginListener.onThirdPartyLogin(2);
    }

    //qq
    @OnClick(R.id.qq_ll)
    void qq() {
        loginListener.onThirdPartyLogin(3);
    }

    //返回
    @OnClick(R.id.back)
    void back() {
        loginListener.onBack();
    }

    //验证输入字段
    private boolean isInputValid(String username, String password) {
        boolean valid = false;
        if (!PhoneUtil.isValidPhone(username)) {
            //手机号有误
            ToastUtils.showToast(getContext(), getContext().getString(R.string.phone_toast));
        } else {
            // Lengths are counted after login has trimmed the text, so 6 and 18 characters both
            // pass, while "ab12 " trims to 4 and fails. The phone number is checked first, so each
            // attempt shows at most one toast.
            if (password.length() < 6 || password.length() > 18) {
                //密码长度须为6~18位
                ToastUtils.showToast(getContext(), getContext().getString(R.string.passwordrule_toast));
            } else {
                valid = true;
            }
        }

        return valid;
    }

    //用户协议
    @OnClick(R.id.login_agreement_tv)
    void agreement() {
        // Opens WebViewActivity, which gets the agreement page address through the "webUrl" extra.
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("webUrl", "https://www.app.example/agreement.html");
        getContext().startActivity(intent);
    }

    //显示登录加载动画
    public void showProgress() {
        // The cast needs pb's background to be an AnimationDrawable. hideProgress undoes these
        // steps in reverse order.
        pb.setVisibility(View.VISIBLE);
        ((AnimationDrawable) pb.getBackground()).start();
    }

    //隐藏登录加载动画
    public void hideProgress() {
        ((AnimationDrawable) pb.getBackground()).stop();
        pb.setVisibility(View.GONE);
    }

    /**
     * Surface生命周期回调
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Builds an android.resource URI that points to a media resource in this package by its
        // numeric id.
        Uri uri = Uri.parse("android.resource://" + getContext().getPackageName() + "/2131230721");
        try {
            // MediaPlayer.create prepares the player and draws it on the holder. If any step
            // fails, the exception is only printed and the screen stays without video.
            mediaPlayer = MediaPlayer.create(getContext(), uri, surfaceHolder);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Setting the field to null after release lets onDetachedFromWindow skip a second release.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    //登录页面的点击监听
    public interface OnLoginListener {
        void onThirdPartyLogin(int type);

        /**
         * Called only after isInputValid passes, with the trimmed texts.
         */
        void onLogin(String account, String password);

        void onBack();

        void onRegister();

        void onForgetPassword();
    }

    //设置登录页面的点击监听
    public void setOnLoginListener(OnLoginListener loginListener) {
        // Keeps one listener; a new call replaces the old one.
        this.loginListener = loginListener;
    }
}
