/*
 * Second registration step: it takes the phone and code handed over in its arguments and collects
 * a password, a nickname and a sex. Every nickname edit clears the availability flag and, if the
 * trimmed text is non-empty, asks the presenter to check it. onEmptyResult shows the returned
 * message and sets the flag from the result code. register() submits only when the password and
 * nickname are non-empty and the flag is set. On success it stores the uid and token, opens
 * RecoFollowActivity and finishes the host activity.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.presenter.ReportPresenter;
import cn.dorbevik.toshow.util.StringUtils;
import cn.dorbevik.toshow.util.ToastUtils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Register2Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Register2Fragment extends BaseFragment  implements TextWatcher, RegisterView {
    /**
     * Sent as-is with the registration; sex_man sets 1 and sex_women sets 2, so the default
     * matches the women choice.
     */
    private int sex = 2;
    @BindView(R.id.pwd_et)
    EditText pwd_et;
    @BindView(R.id.nikename_et)
    EditText nikeName_et;
    @BindView(R.id.nikename_desc_tv)
    TextView nikeNameDesc_tv;
    @BindView(R.id.sex_man_ll)
    LinearLayout man_ll;
    @BindView(R.id.sex_women_ll)
    LinearLayout women_ll;
    @BindView(R.id.title)
    TextView title;

    /**
     * Set by the nickname check result and cleared on each edit; register() refuses to submit
     * until a check has returned a non-negative result.
     */
    private boolean nickNameAvailable = false;

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static String PHONE_KEY = "phone";
    private static String CODE_KEY = "code";
    private String phone;
    private ReportPresenter presenter;
    private String code;

    /**
     * Values go through the argument Bundle rather than fields, so the framework can restore them
     * if it recreates the fragment.
     */
    public static Register2Fragment newInstance(String phone, String code) {
        Register2Fragment fragment = new Register2Fragment();
        Bundle args = new Bundle();
        args.putString(PHONE_KEY, phone);
        args.putString(CODE_KEY, code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, phone and code stay null and are passed as null to
        // submitReportDetail.
        if (getArguments() != null) {
            phone = getArguments().getString(PHONE_KEY);
            code = getArguments().getString(CODE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_register2, container, false);
        // Must come before title.setText and addTextChangedListener, because the @BindView fields
        // are null until bound.
        ButterKnife.bind(this, view);
        title.setText(getString(R.string.register_accout));
        // The fragment is its own TextWatcher, and only afterTextChanged does work, so each
        // keystroke can start a new nickname check.
        nikeName_et.addTextChangedListener(this);
        return view;
    }

    @Override
    public void initPresenter() {
        UserApi2 repository = new UserApi2();
        // The presenter reports back through this fragment's RegisterView callbacks, such as
        // onRegisterSuccess and onEmptyResult.
        presenter = new ReportPresenter(this, repository);
    }

    @OnClick(R.id.left_btn)
    void back() {
        // Runs before leaving, while getView() still returns the window whose token hideKeyboard
        // needs.
        hideKeyboard();
        getActivity().onBackPressed();
    }

    @OnClick(R.id.sex_man_ll)
    void sex_man() {
        sex = 1;
        man_ll.setBackgroundResource(R.drawable.register_sex_yes);
        women_ll.setBackgroundResource(R.drawable.register_sex_no);
        nikeName_et.clearFocus();
    }

    @OnClick(R.id.sex_women_ll)
    void sex_women() {
        sex = 2;
        man_ll.setBackgroundResource(R.drawable.register_sex_no);
        women_ll.setBackgroundResource(R.drawable.register_sex_yes);
        nikeName_et.clearFocus();
    }

    @OnClick(R.id.register)
    void register() {
        // Trimmed, so a password or nickname of only spaces counts as empty in validateInput.
        String pwd = pwd_et.getText().toString().trim();
        String nikeName = nikeName_et.getText().toString().trim();
        if (validateInput(pwd, nikeName)) {
            // Only the encoded password is sent, and the keyboard is hidden only when validation
            // passes, so on a failed check the toast shows with the keyboard still up.
            presenter.submitReportDetail(phone, StringUtils.encodePassword(pwd), nikeName, sex, code);
            hideKeyboard();
        }
    }

    @Override
    public void onRegisterSuccess(LoginResponse result) {
        ToastUtils.show(getContext(), getString(R.string.register_success));
        // 注册成功，跳转到相关关注界面
        UserPreferences.setUid(getActivity(), result.getResult().getUid());
        UserPreferences.setToken(getActivity(), result.getResult().getToken());
        startActivity(new Intent(getActivity(), RecoFollowActivity.class));
        // Finishing the host activity removes the registration screens, so Back from
        // RecoFollowActivity does not return here.
        getActivity().finish();
    }

    @Override
    public void onLoadingFinished() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with initPresenter, which created the presenter.
        presenter.detach();
    }

    @Override
    public void onEmptyResult(ResultCodeResponse status) {
        nikeNameDesc_tv.setText(status.getMessage());
        // Any result of zero or more marks the nickname as usable. For example, 0 enables
        // register() and -1 blocks it with the nickunuse toast.
        nickNameAvailable = status.getResult() >= 0;
    }

    @Override
    public void onResult(BaseResponse2 result) {
    }

    @Override
    public void onLoadingStarted() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String nikeName = nikeName_et.getText().toString().trim();
        // Cleared before any new check, so an earlier success cannot approve text that has changed
        // since.
        nickNameAvailable = false;
        // Empty text sends no check and blanks the description, and the flag stays false.
        if (nikeName.length() > 0) {
            presenter.checkReport(nikeName);
        } else nikeNameDesc_tv.setText("");
    }

    /**
     * Checks run in order: password, nickname, then availability. The first failure shows its own
     * toast and returns false. For example, an empty password reports passwordrule_toast even if
     * the nickname is also empty.
     */
    private boolean validateInput(String pwd, String nikeName) {
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show(getActivity(), getString(R.string.passwordrule_toast));
            return false;
        }
        if (TextUtils.isEmpty(nikeName)) {
            ToastUtils.show(getActivity(), getString(R.string.nickempty));
            return false;
        }
        if (!nickNameAvailable) {
            ToastUtils.show(getActivity(), getString(R.string.nickunuse));
            return false;
        }
        return true;
    }

    private void hideKeyboard() {
        // Needs getView() to be non-null, so it is called only while the fragment's view exists.
        InputMethodManager imm = (InputMethodManager) getContext().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
}
