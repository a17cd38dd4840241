/*
 * Runs the first registration step. A valid phone number is sent through presenter.submitReport to
 * request a code. onEmpty then starts a 60-second countdown that locks the send-code text through
 * CountdownHandler. next submits phone and code through submitReportWithReason. A result with
 * status above 0 replaces this fragment with Register2Fragment, carrying the same phone and code.
 * Pending countdown messages are removed on back, on detach and on success, so no tick touches the
 * views afterwards.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.UserApi2;
import cn.dorbevik.toshow.callback.RegisterView;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.workdetail.ResultCodeResponse;
import cn.dorbevik.toshow.model.login.LoginResponse;
import cn.dorbevik.toshow.presenter.ReportPresenter;
import cn.dorbevik.toshow.util.PhoneUtil;
import cn.dorbevik.toshow.util.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * 第一步.
 */
public class Register1Fragment extends BaseFragment implements RegisterView {

    @BindView(R.id.sendto_desc_tv)
    TextView sendCodeDesc_tv;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.phone_et)
    EditText phone_et;
    @BindView(R.id.sendcode_tv)
    TextView SendCode_tv;
    @BindView(R.id.code_et)
    EditText code_et;
    private ReportPresenter presenter;
    /**
     * Seconds shown on the resend label. Each tick shows the value and then lowers it, and the
     * value goes back to 60 once a tick sees 0, so the send button stays locked for about 60
     * seconds.
     */
    private int secondsLeft = 60;
    /**
     * Created in initPresenter alongside the presenter; onDetach and back use it without a null
     * check.
     */
    private CountdownHandler countdownHandler;
    /**
     * Filled only in next, so they hold the pair that was actually submitted, which is what
     * Register2Fragment receives.
     */
    String phone;
    String code;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register1, container, false);
        ButterKnife.bind(this, view);
        title.setText(getString(R.string.register_accout));

        return view;
    }

    @Override
    public void initPresenter() {
        UserApi2 userApi = new UserApi2();

        presenter = new ReportPresenter(this, userApi);
        countdownHandler = new CountdownHandler(this);
    }

    @Override
    public void onDetach() {
        // Dropping pending ticks stops the countdown from touching views after detach.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDetach();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @OnClick(R.id.left_btn)
    void back() {
        countdownHandler.removeCallbacksAndMessages(null);
        hideKeyboard();
        getFragmentManager().popBackStack();
    }

    @OnClick(R.id.sendcode_tv)
    void sendCode() {
        // Validation uses the trimmed text. The description stays hidden until onEmpty shows it
        // again with the number.
        if (PhoneUtil.isValidPhone(phone_et.getText().toString().trim())) {
            presenter.submitReport(phone_et.getText().toString().trim());
            sendCodeDesc_tv.setVisibility(View.INVISIBLE);
        } else {
            ToastUtils.show(getActivity(), getString(R.string.phone_toast));
        }
    }

    @OnClick(R.id.next)
    void next() {
        // Only the code is checked for emptiness; the phone is sent as typed, trimmed but not
        // revalidated.
        if (TextUtils.isEmpty(code_et.getText().toString().trim())) {
            ToastUtils.show(getActivity(), getString(R.string.code_empty));
        } else {
            phone = phone_et.getText().toString().trim();
            code = code_et.getText().toString().trim();
            presenter.submitReportWithReason(phone, code);

        }
    }

    @Override
    public void onLoadingStarted() {

    }

    @Override
    public void onLoadingFinished() {
    }

    @Override
    public void onEmpty() {
        // 发送提交后
        countdownHandler.sendEmptyMessage(0);
        // The first tick runs with no delay and shows the 60 label. The text stays unclickable
        // until the countdown reaches 0, so codes cannot be requested repeatedly.
        SendCode_tv.setClickable(false);
        sendCodeDesc_tv.setVisibility(View.VISIBLE);
        sendCodeDesc_tv.setText(getString(R.string.code_sendto_num) + phone_et.getText().toString().trim());
    }

    @Override
    public void onRegisterSuccess(LoginResponse userResult) {

    }

    @Override
    public void onEmptyResult(ResultCodeResponse intResult) {

    }

    @Override
    public void onResult(BaseResponse2 baseResponse2) {
        // Any status above 0 advances to step two; other statuses do nothing here, and the
        // countdown keeps running.
        if (baseResponse2.getStatus() > 0) {
            countdownHandler.removeCallbacksAndMessages(null);
            hideKeyboard();
            // Added to the back stack, so pressing back in step two returns to this step.
            getFragmentManager().beginTransaction().replace(R.id.content_fl, Register2Fragment.newInstance(phone, code))
                    .addToBackStack((String) null).commit();
        }
    }

    private void hideKeyboard() {
        // Uses the decor view's window token, so the keyboard closes whichever field had focus.
        InputMethodManager imm = (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }


    /**
     * Static, holding the fragment through a weak reference, so pending delayed messages do not
     * keep the fragment alive. It is bound to the looper of the thread that creates it.
     */
    private static class CountdownHandler extends Handler {
        private WeakReference<Register1Fragment> fragmentRef;

        public CountdownHandler(Register1Fragment fragment) {
            super();
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only what 0 is handled; other messages are dropped.
            switch (msg.what) {

                case 0:
                    Register1Fragment fragment = fragmentRef.get();
                    if (fragment == null) {
                        return;
                    }

                    // Set resend text
                    fragment.SendCode_tv.setText(
                            fragment.getString(R.string.resend, new Object[]{fragment.secondsLeft}));
                    // Trace: the first tick shows 60 and schedules the next one 1000 ms later.
                    // After 60 decrements, a tick shows 0 and then immediately restores the send
                    // text and clickability.
                    if (fragment.secondsLeft > 0) {
                        --fragment.secondsLeft;
                        fragment.countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        fragment.SendCode_tv.setClickable(true);
                        fragment.SendCode_tv.setText(R.string.forgetpassword_send);
                        fragment.secondsLeft = 60;

                    }
                    break;
                default:
                    break;
            }
        }

    }
}
