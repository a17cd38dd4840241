/*
 * Lets the user choose one of their works as the new avatar. The grid and presenter come from
 * WorkGridActivity. This class supplies a single-selection adapter, refreshes the presenter on
 * each resume, and sends the selected work's id to UserApi when the right title button is pressed.
 * On success, the work's image URL is stored as the local avatar and the screen closes.
 */
package cn.dorbevik.toshow.mainui;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ProfileItemAdapter2;
import cn.dorbevik.toshow.adapter.SingleSelectProfileAdapter;
import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.profile.WorkModel;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.util.ToastUtils;

public class ModifyAvatarActivity extends WorkGridActivity {

    @Override
    int getTitleRes() {
        return R.string.modify_avatar;
    }

    @Override
    ProfileItemAdapter2 createAdapter() {
        // Must stay a SingleSelectProfileAdapter, because initPresenter() casts adapter to it.
        SingleSelectProfileAdapter adapter = new SingleSelectProfileAdapter(this);
        return adapter;
    }

    @Override
    protected void onRightClick() {
        initPresenter();
    }

    @Override
    public void onStop() {
        super.onStop();
        UserApi api = new UserApi();
        // Runs on every stop, not only on finish, so leaving for another screen also cancels a
        // pending avatar change.
        api.cancelChangeHeadImage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.refresh();
    }

    private void initPresenter() {
        SingleSelectProfileAdapter singleAdapter = (SingleSelectProfileAdapter) adapter;
        final WorkModel selected = singleAdapter.getSelectedProfile();
        // A work must exist and still be marked selected; otherwise the user is prompted to pick
        // one and no request is sent.
        if(selected != null && selected.isSelected()) {
            UserApi api = new UserApi();
            api.changeHeadImage(selected.getWorkId(), new ResultHandler<BaseResponse2>() {

                @Override
                public void onSuccess(BaseResponse2 result) {
                    ToastUtils.show(ModifyAvatarActivity.this,
                            ModifyAvatarActivity.this.getString(R.string.modify_avatar_success));
                    // The avatar is stored locally only after the server accepted the change, so a
                    // failed request leaves the cached avatar untouched.
                    UserPreferences.setAvatar(ModifyAvatarActivity.this, selected.getImageUrl());
                    ModifyAvatarActivity.this.finish();
                }

                @Override
                public void onError(ApiError error) {
                    ToastUtils.show(ModifyAvatarActivity.this, error.getMessage());
                }
            });
        } else {
            ToastUtils.show(this, getString(R.string.set_avatar_first));
        }
    }
}
