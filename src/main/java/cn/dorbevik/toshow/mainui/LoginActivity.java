package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;

import cn.dorbevik.toshow.R;

/**
 * 登录: holds LoginFragment, which puts the register and forgot-password steps into the same frame.
 */
public class LoginActivity extends BaseActivity {
    private static final String TAG_LOGIN = "login";

    private LoginFragment loginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag(TAG_LOGIN);
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content_fl, loginFragment, TAG_LOGIN).commit();
        }
    }

    /**
     * The QQ, WeChat and Weibo sign-in screens answer the activity; the fragment reads them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loginFragment.onActivityResult(requestCode, resultCode, data);
    }
}
