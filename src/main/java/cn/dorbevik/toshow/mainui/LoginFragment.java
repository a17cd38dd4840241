/*
 * Signs the user in by mobile number and password, or through WeChat, Weibo or QQ, and all of
 * these paths go through AccountPresenterImpl. A password login returns in onLogin(LoginResponse)
 * and a third-party login returns in onRemoved. Both then save uid and token to AppState and
 * UserPreferences, bind the JPush alias, and request the profile. When the profile arrives, onUser
 * saves it, requests a sync, and then either opens RecoFollowActivity for a new user or restarts
 * the app. loginType records which third-party flow was started, so the shared auth callbacks know
 * how to finish it.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.dorbevik.toshow.ApplicationEx;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.LoginApi;
import cn.dorbevik.toshow.callback.AccountView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.model.login.LoginInfo;
import cn.dorbevik.toshow.model.login.LoginResponse;
import cn.dorbevik.toshow.model.profile.UserResponse;
import cn.dorbevik.toshow.presenter.AccountPresenterImpl;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.syncadapter.SyncRequester;
import cn.dorbevik.toshow.util.StringUtils;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.LoginView;
import cn.dorbevik.toshow.share2.WeiboAuthHelper;

import com.sina.weibo.sdk.exception.WeiboException;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;

public class LoginFragment extends BaseFragment implements AccountView, WeiboAuthHelper.AuthCallback, LoginView.OnLoginListener {

    public static final String SINA_PLATFORM = "sina";
    public static final String QQ_PLATFORM = "qq";
    public static final String WECHAT_SESSION = "wxsession";

    private LoginView loginView;


    private AccountPresenterImpl loginPresenter;


    private String account;
    /**
     * Set from the server's new-user flag on a third-party login; onUser reads it to pick the next
     * screen.
     */
    private boolean followAfterLogin=false;


    private UMShareAPI shareApi;
    /**
     * ShareAuthListener fills openId and accessToken from the auth result map before
     * handleThirdPartyResult reads them.
     */
    private String openId;
    private String accessToken;
    private WeiboAuthHelper thirdPartyLogin;
    /**
     * The third-party flow last started: 1, 2 or 3, as set in onThirdPartyLogin. onRemoved stores
     * it as the saved login type.
     */
    private int loginType;
    /**
     * Limits setupPushAlias to one retry for each saved login.
     */
    private boolean pushAliasRetried;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //关联友盟sdk
        shareApi = UMShareAPI.get(getContext());
        //关联第三方登录
        thirdPartyLogin = new WeiboAuthHelper(getActivity());
        thirdPartyLogin.setAuthCallback(this);
    }

    @Override
    public void initPresenter() {
        LoginApi loginApi = new LoginApi();
        loginPresenter = new AccountPresenterImpl(this, loginApi);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loginView = new LoginView(getContext());
        loginView.setOnLoginListener(this);
        return loginView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        loginPresenter.detach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to all three providers' handlers, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
        //返回结果给QQ登录
        UMShareAPI.get(getActivity()).HandleQQError(getActivity(), requestCode, new LoginFragment.ShareAuthListener(this, com.umeng.socialize.bean.SHARE_MEDIA.QQ));
        //返回结果给微信登录/注册
        shareApi.onActivityResult(requestCode, resultCode, data);
        //返回结果给微博登录
        thirdPartyLogin.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBack() {
        getActivity().finish();
    }

    @Override
    public void onLogin(String mobile, String password) {
        // The entered number is kept so onLogin(LoginResponse) can save it as the mobile number
        // after success.
        this.account = mobile;
        // The password is hashed with StringUtils.md5 before it reaches the presenter.
        loginPresenter.login(mobile, StringUtils.md5(password));
    }

    @Override
    public void onThirdPartyLogin(int type) {
        // Any other type value starts no flow and leaves loginType unchanged.
        if (type == 1) {
            //微信登录
            startOauth(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN);
            loginType = 1;
        } else if (type == 2) {
            //微博登录
            thirdPartyLogin.authorize();
            loginType = 2;
        } else if (type == 3) {
            //QQ登录
            startOauth(com.umeng.socialize.bean.SHARE_MEDIA.QQ);
            loginType = 3;
        }
    }

    @Override
    public void onRegister() {
        getFragmentManager().beginTransaction().replace(R.id.content_fl, new Register1Fragment()).addToBackStack(null).commit();
    }

    @Override
    public void onForgetPassword() {
        getFragmentManager().beginTransaction().replace(R.id.content_fl, ForgetPwdFragment.newInstance()).addToBackStack(null).commit();
    }

    @Override
    public void onLogin(LoginResponse loginResponse) {
    //这里是手机号码登录
        UserPreferences.setLoginType(getActivity(), 0);
        // The account saved here is the number passed to onLogin(String, String) for this attempt.
        UserPreferences.setMobileNum(getActivity(), account);
        saveLoginInfo(loginResponse);
        // The profile request reads the uid that saveLoginInfo has just stored, so it must come
        // after that call.
        loginPresenter.loadProfile(UserPreferences.getUid(getActivity()));
    }

    @Override
    public void onRemoved(LoginResponse loginResponse) {
     //第三方登录时的回调函数，这里会save
        UserPreferences.setLoginType(getActivity(), loginType);
        // isNewUser decides in onUser whether RecoFollowActivity opens or the app restarts.
        followAfterLogin = loginResponse.getResult().isNewUser();
        saveLoginInfo(loginResponse);
        loginPresenter.loadProfile(UserPreferences.getUid(getActivity()));
    }

    @Override
    public void onUser(UserResponse response) {
        ToastUtils.show(getActivity(), getString(R.string.login_success));
        UserPreferences.saveUserProfile(getActivity(), response.getUser());
        // The profile is saved before the sync request, and both happen before the screen is left.
        new SyncRequester(getContext()).requestSync();
        if (followAfterLogin) {
            startActivity(new Intent(getActivity(), RecoFollowActivity.class));
            getActivity().finish();
        } else {
            ApplicationEx.getInstance().restartApp();
        }
    }

    @Override
    public void onLoadingStarted() {
        loginView.showProgress();
    }

    @Override
    public void onLoadingFinished() {
        loginView.hideProgress();
    }

    @Override
    public void onApiError(ApiError apiError) {
        super.onApiError(apiError);
        // The base handles the error; hiding progress here keeps the form usable for another try.
        loginView.hideProgress();
    }

    private void saveLoginInfo(LoginResponse loginResponse) {
        LoginInfo loginInfo = loginResponse.getResult();
        // AppState holds the values for this process, and UserPreferences keeps them across
        // restarts.
        AppState.uid = loginInfo.getUid();
        AppState.token = loginInfo.getToken();
        UserPreferences.setUid(ApplicationEx.getContext(), loginInfo.getUid());
        UserPreferences.setToken(ApplicationEx.getContext(), loginInfo.getToken());
        // The retry flag is reset for each login so a new login gets its own single retry.
        pushAliasRetried = false;
        setupPushAlias();
    }

    private void setupPushAlias() {
        String pushAlias = "";
        if (AppState.uid > 0)
            pushAlias = AppState.uid + "";
        try {
            // Push is resumed if it was stopped, before the alias is set.
            if (JPushInterface.isPushStopped(ApplicationEx.getContext()))
                JPushInterface.resumePush(ApplicationEx.getContext());
            JPushInterface.setAlias(ApplicationEx.getContext(), pushAlias, new TagAliasCallback() {
                @Override
                public void gotResult(int rspCode, String alias, Set<String> tags) {
                    // A nonzero response code triggers one more setAlias call; a second failure is
                    // left as it is.
                    if (rspCode != 0 && !pushAliasRetried) {
                        pushAliasRetried = true;
                        setupPushAlias();
                    }
                }
            });
        } catch (NullPointerException e) {
            // A NullPointerException from the push calls is only logged, and the login continues.
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String uid, String token) {
        // A successful Weibo auth goes straight to the OAuth login with the platform name "sina";
        // this path does not use ShareAuthListener.
        loginPresenter.loginOAuth(uid, token, SINA_PLATFORM);
    }

    /**
     * Weibo failures and cancels leave the screen as it is.
     */
    @Override
    public void onFailure(WeiboException e) {

    }

    @Override
    public void onCancel2() {

    }



    private void startOauth(com.umeng.socialize.bean.SHARE_MEDIA platform) {
        shareApi.doOauthVerify(getActivity(), platform, new LoginFragment.ShareAuthListener(this, platform));
    }

    /**
     * Holds the fragment through a WeakReference so a pending auth callback does not keep it
     * alive. A collected fragment or null data ends the flow without a login.
     */
    public static class ShareAuthListener implements UMAuthListener {

        private WeakReference<LoginFragment> activityRef;
        private com.umeng.socialize.bean.SHARE_MEDIA platform;

        public ShareAuthListener(LoginFragment fragment, com.umeng.socialize.bean.SHARE_MEDIA platform) {
            activityRef = new WeakReference<>(fragment);
            this.platform = platform;
        }

        @Override
        public void onComplete(com.umeng.socialize.bean.SHARE_MEDIA platform, int action, Map<String, String> data) {
            LoginFragment activity = activityRef.get();
            if (activity != null && data != null) {
                // WeChat and QQ both take openid and access_token from the result map.
                if (activity.loginType == 1) {
                    activity.openId = data.get("openid");
                    activity.accessToken = data.get("access_token");
                } else if (activity.loginType == 3) {
                    activity.openId = data.get("openid");
                    activity.accessToken = data.get("access_token");
                }

                activity.handleThirdPartyResult(data);
            }
        }

        @Override
        public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform, int action) {
        }
    }

    private void handleThirdPartyResult(Map<String, String> data) {
        // WeChat reads openid from the map again, while QQ uses the openId field; both send the
        // stored access token. Type 2 does nothing here because Weibo finishes in onSuccess.
        if (loginType == 1) {
            //微信

            String openId1 = data.get("openid");

            loginPresenter.loginOAuth(openId1, accessToken, WECHAT_SESSION);

        } else if (loginType == 3) {
            //QQ登录
            loginPresenter.loginOAuth(openId, accessToken, QQ_PLATFORM);
        }
    }


}
