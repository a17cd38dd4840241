/*
 * Shows five push-notification switches. onCreate asks the presenter for the current settings, and
 * onResult fills the switches through applySettings. Each change, whether a tap on the row or a
 * flip of its switch, is sent to a presenter setter. The rows map to presenter methods as follows:
 * like to setSoundEnabled, continue to setVibrateEnabled, follow to setPushEnabled, favourite to
 * setPrivateEnabled and repost to setOnlineStatusEnabled. The switch fields are set in
 * createContentView, which must run before any result arrives.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.View;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.callback.PushSwitchView;
import cn.dorbevik.toshow.model.setting.PushSwitchModel;
import cn.dorbevik.toshow.model.setting.PushSwitchResponse;
import cn.dorbevik.toshow.presenter.PrivacySettingsContract;
import cn.dorbevik.toshow.presenter.PrivacySettingsPresenter;
import cn.dorbevik.toshow.view.SwitchItemView;
import cn.dorbevik.toshow.view.SwitchView;

/**
 * 推送设置.
 */
public class PushActivity extends TitleActivity implements View.OnClickListener, PushSwitchView, SwitchView.OnSwitchListener {

    private SwitchItemView likeSwitch, continueSwitch, followSwitch, favouriteSwitch, repostSwitch;

    private PrivacySettingsContract presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.message_push);

        presenter = new PrivacySettingsPresenter(new UserApi(), this);
        // Only requests the current settings. The switches are filled in when onResult arrives.
        presenter.refresh();
    }

    @Override
    View createContentView() {
        // Inflated without a parent, so the root layout params in activity_push are not applied at
        // this point.
        View view = getLayoutInflater().inflate(R.layout.activity_push, null);

        // Every row gets both listeners: a tap anywhere on the row goes through onClick, and a
        // flip of the inner switch goes through onSwitchChanged.
        likeSwitch = (SwitchItemView) view.findViewById(R.id.push_like);
        likeSwitch.setOnClickListener(this);
        likeSwitch.setSwitchListener(this);

        repostSwitch = (SwitchItemView) view.findViewById(R.id.push_repost);
        repostSwitch.setOnClickListener(this);
        repostSwitch.setSwitchListener(this);

        continueSwitch = (SwitchItemView) view.findViewById(R.id.push_continue);
        continueSwitch.setOnClickListener(this);
        continueSwitch.setSwitchListener(this);

        followSwitch = (SwitchItemView) view.findViewById(R.id.push_follow);
        followSwitch.setOnClickListener(this);
        followSwitch.setSwitchListener(this);

        favouriteSwitch = (SwitchItemView) view.findViewById(R.id.push_favourite);
        favouriteSwitch.setOnClickListener(this);
        favouriteSwitch.setSwitchListener(this);

        return view;
    }

    @Override
    void onLeftClick() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // A row tap sends the inverse of the switch's current state; for example, an unchecked
        // like row sends true. This method does not call setChecked itself.
        switch (v.getId()) {
            case R.id.push_like:
                setLikeEnabled(!likeSwitch.isChecked());
                break;
            case R.id.push_repost:
                setRepostEnabled(!repostSwitch.isChecked());
                break;
            case R.id.push_continue:
                setContinueEnabled(!continueSwitch.isChecked());
                break;
            case R.id.push_follow:
                setFollowEnabled(!followSwitch.isChecked());
                break;
            case R.id.push_favourite:
                setFavouriteEnabled(!favouriteSwitch.isChecked());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(PushSwitchResponse response) {
        // applySettings reads the model directly, so the response must carry a non-null one.
        applySettings(response.getPushSwitchModel());
    }

    @Override
    public void onLoadingStarted() {

    }

    @Override
    public void onLoadingFinished() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onSwitchChanged(SwitchView v, boolean isChecked) {

        // Each check compares by identity against a row's inner SwitchView, so only the row that
        // owns v is forwarded, and a SwitchView from no row is ignored.
        if (v == likeSwitch.getSwitchView()) {
            setLikeEnabled(isChecked);
        }

        if (v == continueSwitch.getSwitchView()) {
            setContinueEnabled(isChecked);
        }

        if (v == followSwitch.getSwitchView()) {
            setFollowEnabled(isChecked);
        }

        if (v == favouriteSwitch.getSwitchView()) {
            setFavouriteEnabled(isChecked);
        }

        if (v == repostSwitch.getSwitchView()) {
            setRepostEnabled(isChecked);
        }
    }

    private void applySettings(PushSwitchModel pushSwitchModel) {
        // Server fields map to rows as follows: praiseComment to like, rework to continue, follow
        // to follow, favourite to favourite and forward to repost.
        likeSwitch.setChecked(pushSwitchModel.isPraiseComment());
        continueSwitch.setChecked(pushSwitchModel.isRework());
        followSwitch.setChecked(pushSwitchModel.isFollow());
        favouriteSwitch.setChecked(pushSwitchModel.isFavourite());
        repostSwitch.setChecked(pushSwitchModel.isForward());
    }

    /**
     * Each setter forwards one row's state to a differently named presenter method; keep these
     * pairs in step with applySettings when a row changes.
     */
    private void setLikeEnabled(boolean turnOn) {
        presenter.setSoundEnabled(turnOn);
    }

    private void setContinueEnabled(boolean turnOn) {
        presenter.setVibrateEnabled(turnOn);
    }

    private void setFollowEnabled(boolean turnOn) {
        presenter.setPushEnabled(turnOn);
    }

    private void setFavouriteEnabled(boolean turnOn) {
        presenter.setPrivateEnabled(turnOn);
    }

    private void setRepostEnabled(boolean turnOn) {
        presenter.setOnlineStatusEnabled(turnOn);
    }
}
