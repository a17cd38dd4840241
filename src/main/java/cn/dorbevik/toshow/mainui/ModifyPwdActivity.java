/*
 * Changes the user's password after checking the three entry fields, and offers a link to the
 * reset-password screen. validateInputs() reads the old and new passwords into fields.
 * submitChange() then passes them, each through StringUtils.encrypt(), to
 * UserApi.changePassword(). Success shows a toast and closes the screen, and any error shows one
 * fixed failure message rather than the server's.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.model.login.LoginResponse;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.util.StringUtils;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.PwdItemView;

public class ModifyPwdActivity extends TitleActivity implements
        View.OnClickListener {

    private PwdItemView oldPwdItem;
    private PwdItemView newPwdItem;
    private PwdItemView confirmPwdItem;

    private TextView confirmButton;

    private TextView forgetButton;

    /**
     * Set by validateInputs() and read by submitChange() right after it, so they hold meaningful
     * values only once validation has run.
     */
    private String oldPassword;
    private String newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.modify_pwd);
    }

    @Override
    View createContentView() {
        View content = getLayoutInflater().inflate(R.layout.activity_modify_pwd,
                null);
        oldPwdItem = (PwdItemView) content.findViewById(R.id.old_pwd);
        newPwdItem = (PwdItemView) content.findViewById(R.id.new_pwd);
        confirmPwdItem = (PwdItemView) content
                .findViewById(R.id.confirm_pwd);
        confirmButton = (TextView) content.findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);
        forgetButton = (TextView) content.findViewById(R.id.forget_pwd);
        forgetButton.setOnClickListener(this);
        return content;
    }

    @Override
    void onLeftClick() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the forget and confirm buttons register this listener, so no other ids arrive here.
        switch (v.getId()) {
        case R.id.forget_pwd:
            openResetPassword();
            break;

        case R.id.confirm_btn:
            submitChange();
            break;
        }
    }

    private void submitChange() {
        if(validateInputs()) {
            UserApi api = new UserApi();
            // Old and new passwords are both encoded by StringUtils.encrypt() before they are
            // passed to the API.
            api.changePassword(
                    StringUtils.encrypt(oldPassword),
                    StringUtils.encrypt(newPassword),
                    new ResultHandler<LoginResponse>() {

                        @Override
                        public void onSuccess(LoginResponse response) {
                            ToastUtils.show(ModifyPwdActivity.this,
                                    ModifyPwdActivity.this.getString(R.string.pwd_modify_success));
                            ModifyPwdActivity.this.finish();
                        }

                        @Override
                        public void onError(ApiError error) {
                            ToastUtils.show(ModifyPwdActivity.this,
                                    ModifyPwdActivity.this.getString(R.string.pwd_modify_failure));
                        }
                    });
        }
    }

    private boolean validateInputs() {
        boolean allow = false;
        oldPassword = oldPwdItem.getEditString();
        newPassword = newPwdItem.getEditString();
        // Checks run in order and stop at the first failure, so only one toast shows: old empty,
        // then new empty, then mismatch.
        if(TextUtils.isEmpty(oldPassword)) {
            ToastUtils
                    .show(this, getString(R.string.old_pwd_hint));
        } else if(TextUtils.isEmpty(newPassword)) {
            ToastUtils
                    .show(this, getString(R.string.new_pwd_hint));
        } else if(passwordsMatch()) {
            allow = true;
        } else {
            ToastUtils
                    .show(this, getString(R.string.pwd_not_same));
        }
        return allow;
    }

    private boolean passwordsMatch() {
        // Reads the new-password field again instead of using newPassword; the comparison is exact
        // and case-sensitive.
        return newPwdItem.getEditString().equals(
                confirmPwdItem.getEditString());
    }

    private void openResetPassword() {
        Intent intent = new Intent(this, ResetPwdActivity.class);
        intent.putExtra("cn.dorbevik.toshow.resetpwd", 1);
        startActivity(intent);
    }

}
