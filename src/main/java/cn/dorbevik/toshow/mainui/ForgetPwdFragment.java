/*
 * Resets a forgotten password by phone verification code. sendCode() checks the phone number,
 * disables the send button, starts a countdown on CountdownHandler and requests a code.
 * submit_bt() checks the code and the new password, then calls resetPassword(), which stores the
 * returned token and pops back. The countdown handler is created in onStart(). back(), a
 * successful reset and onDetach() each remove its pending messages.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.api.UserApi2;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.login.LoginResponse;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.util.PhoneUtil;
import cn.dorbevik.toshow.util.StringUtils;
import cn.dorbevik.toshow.util.ToastUtils;

import java.lang.ref.WeakReference;

public class ForgetPwdFragment extends BaseFragment {
    @BindView(R.id.title) TextView title_tv;
    @BindView(R.id.sendphonecode_tv) TextView sendCode_tv;
    @BindView(R.id.phone_et) EditText phone_et;
    @BindView(R.id.code_et) EditText code_et;
    @BindView(R.id.newpassword_et) EditText newPassword_et;
    @BindView(R.id.configPassword_et) EditText configPassword_et;

    private String phone;
    private String code;
    private String newPassword;
    private String confirmPassword;
    private CountdownHandler timerHandler;
    /**
     * Seconds left before the code can be resent; CountdownHandler counts it down and resets it to
     * 60 when it reaches 0.
     */
    private int countdownSeconds = 60;

    public static ForgetPwdFragment newInstance(){
        return new ForgetPwdFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_retrievepassword, container, false);
        ButterKnife.bind(this, view);
        title_tv.setText(getString(R.string.forgetpassword_title));
        return view;
    }

    @Override
    void initPresenter() {

    }

    /**
     * The handler is created here and cleared in onDetach(), so no countdown message outlives this
     * pairing.
     */
    @Override
    public void onStart() {
        super.onStart();
        timerHandler = new CountdownHandler(this);
    }

    @Override
    public void onDetach() {
        // Drops queued ticks before detaching so the handler stops touching the fragment's views.
        timerHandler.removeCallbacksAndMessages(null);
        super.onDetach();
    }

    @OnClick(R.id.left_btn)
    void back() {
        timerHandler.removeCallbacksAndMessages(null);
        hideKeyboard();
        getFragmentManager().popBackStack();
    }

    @OnClick(R.id.sendphonecode_tv)
    void sendCode() {
        phone = phone_et.getText().toString().trim();
        // The button stays disabled from here until the countdown reaches 0. No callback is passed
        // to getValidateCode, so the countdown runs whether or not the request succeeds.
        if (PhoneUtil.isPhoneNumber(phone)) {
            sendCode_tv.setClickable(false);
            timerHandler.sendEmptyMessage(0);
            new UserApi2().getValidateCode(phone, 1, null);
        } else {
            ToastUtils.show(getActivity(), getString(R.string.forgetpassword_inputwarning));
        }
    }

    @OnClick(R.id.sure_tv)
    void submit_bt() {
        code = code_et.getText().toString().trim();
        newPassword = newPassword_et.getText().toString().trim();
        confirmPassword = configPassword_et.getText().toString().trim();
        // Checks run in order and only the first failure is shown. Passwords are trimmed before
        // the length check, so "  abc12 " counts as 5 characters and is rejected, while any length
        // from 6 to 18 inclusive passes.
        if (code.equals("")) {
            ToastUtils.show(getActivity(), getString(R.string.code_empty));
        } else if (newPassword.length() < 6 || newPassword.length() > 18) {
            ToastUtils.show(getActivity(), getString(R.string.passwordrule_toast));
        } else if (!newPassword.equals(confirmPassword)) {
            ToastUtils.show(getActivity(), getString(R.string.forgetpassword_different));
        } else {
            resetPassword();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs the fragment's view to exist, because its window token is what the keyboard is
        // hidden from.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    private void resetPassword() {

        // phone is the value captured by the last sendCode() and is not re-read here. By this
        // point confirmPassword equals newPassword.
        new UserApi().resetPassword(phone, StringUtils.encode(confirmPassword), code, new ResultHandler<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse data) {
                ToastUtils.show(getActivity(),getString(R.string.forgetpassword_success) );
                // The response token is saved as the new login token before leaving.
                UserPreferences.setToken(getActivity(), data.getResult().getToken());
                timerHandler.removeCallbacksAndMessages(null);
                getFragmentManager().popBackStack();
            }

            @Override
            public void onError(ApiError apiError) {
                // Errors go to onApiError(); the fields and the countdown are left as they are.
                ForgetPwdFragment.this.onApiError(apiError);
            }
        });

    }

    // Counts down once per second until the code can be sent again.
    private static class CountdownHandler extends Handler{
        private WeakReference<ForgetPwdFragment> fragmentRef;

        public CountdownHandler(ForgetPwdFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Each tick shows the current count, then schedules the next tick one second later.
         * Starting at 60, ticks show 60 down to 1 a second apart. The tick at 0 re-enables the
         * button, restores the send label and resets the count to 60, so the wait is about 60
         * seconds.
         */
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0){
                ForgetPwdFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    fragment.sendCode_tv.setText(fragment.getString(R.string.resend, new Object[]{fragment.countdownSeconds}));
                    if (fragment.countdownSeconds> 0){
                        fragment.countdownSeconds--;
                        fragment.timerHandler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        fragment.sendCode_tv.setClickable(true);
                        fragment.sendCode_tv.setText(fragment.getString(R.string.forgetpassword_send));
                        fragment.countdownSeconds = 60;
                    }
                }
            }
        }
    }

}
