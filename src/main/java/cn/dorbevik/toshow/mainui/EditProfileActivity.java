/*
 * Shows the signed-in user's profile rows, read from UserPreferences, and lets each row be edited.
 * Avatar, nickname, area and description are edited in separate screens started for a result. When
 * a result comes back, the matching row is re-read from UserPreferences, not from the returned
 * Intent. Gender is changed in place through a single-choice dialog that sends the new code to
 * UserApi, and preferences and the label are updated only after the server reports success.
 * createContentView must assign the views before loadProfile runs, and loadProfile creates the
 * image loader that onActivityResult reuses.
 */
package cn.dorbevik.toshow.mainui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.view.DialogUtils;
import cn.dorbevik.toshow.view.SettingItemView;

public class EditProfileActivity extends TitleActivity implements View.OnClickListener {
    /**
     * Request codes tell onActivityResult which row to refresh, so each one must be distinct.
     */
    private static final int REQUEST_AVATAR = 0;
    private static final int REQUEST_NICKNAME = 1;
    private static final int REQUEST_AREA = 2;
    private static final int REQUEST_DESCRIPTION = 3;
    private ImageView avatarView;

    private SettingItemView nicknameItem;
    private SettingItemView genderItem;
    private SettingItemView areaItem ;
    private SettingItemView descriptionItem;

    /**
     * Created in loadProfile and reused for avatar reloads, so it is null until loadProfile has
     * run.
     */
    private GlideImageLoader avatarPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.edit_profile);
        loadProfile();
    }

    @Override
    View createContentView() {
        // Every tappable row registers this activity as its listener, and onClick dispatches on
        // the view id.
        View contentView = getLayoutInflater().inflate(R.layout.activity_edit_profile, null);
        avatarView = (ImageView) contentView.findViewById(R.id.avatar);
        avatarView.setOnClickListener(this);
        nicknameItem = (SettingItemView) contentView.findViewById(R.id.nickname);
        nicknameItem.setOnClickListener(this);
        genderItem = (SettingItemView) contentView.findViewById(R.id.gender);
        genderItem.setOnClickListener(this);
        areaItem = (SettingItemView) contentView.findViewById(R.id.area);
        areaItem.setOnClickListener(this);
        descriptionItem = (SettingItemView) contentView.findViewById(R.id.description);
        descriptionItem.setOnClickListener(this);
        return contentView;
    }

    /**
     * Fills every row from the locally stored profile; a stored gender of true shows the male
     * label and false shows the female one.
     */
    private void loadProfile() {
        avatarPresenter = new GlideImageLoader(this);
        avatarPresenter.load(UserPreferences.getAvatar(this), avatarView);
        nicknameItem.setRightText(UserPreferences.getNickname(this));
        genderItem.setRightText(UserPreferences.getGender(this) ?
                getString(R.string.profile_male) : getString(R.string.profile_female));
        areaItem.setRightText(UserPreferences.getLocation(this));
        descriptionItem.setRightText(UserPreferences.getDescription(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored, so the row is re-read from UserPreferences whatever the
        // editor did. An editor must write its change there for it to appear. Unknown request
        // codes fall through with no effect.
        switch (requestCode) {
            case REQUEST_AVATAR:
                avatarPresenter.load(UserPreferences.getAvatar(this), avatarView);
                break;
            case REQUEST_NICKNAME:
                nicknameItem.setRightText(UserPreferences.getNickname(this));
                break;
            case REQUEST_AREA:
                areaItem.setRightText(UserPreferences.getLocation(this));
                break;
            case REQUEST_DESCRIPTION:
                descriptionItem.setRightText(UserPreferences.getDescription(this));
                break;
        }
    }

    @Override
    void onLeftClick() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.avatar:
                openAvatarEditor();
                break;
            case R.id.nickname:
                openNicknameEditor();
                break;
            case R.id.gender:
                showGenderDialog();
                break;
            case R.id.area:
                openAreaChooser();
                break;
            case R.id.description:
                openDescriptionEditor();
                break;
        }
    }

    private void openAvatarEditor() {
        Intent intent = new Intent(this, ModifyAvatarActivity.class);
        startActivityForResult(intent, EditProfileActivity.REQUEST_AVATAR);
    }

    private void openNicknameEditor() {
        Intent intent = new Intent(this, ModifyNicknameActivity.class);
        // Nickname and description share ModifyNicknameActivity, and this extra selects the field:
        // 0 here and 1 in openDescriptionEditor.
        intent.putExtra("cn.dorbevik.toshow.profile.modify", 0);
        startActivityForResult(intent, EditProfileActivity.REQUEST_NICKNAME);
    }

    private void showGenderDialog() {
        boolean originGender = UserPreferences.getGender(this);
        // A stored true (male) preselects index 1 and false preselects index 0, which matches the
        // mapping in the click handler below.
        int checkedItem = originGender ? 1 : 0;

        AlertDialog.Builder dialog = DialogUtils.createBuilder(this);
        dialog.setSingleChoiceItems(R.array.gender_selection, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // gender codes: 1 is male, 2 is female
                final int newGender = which == 0 ? 2 : 1;
                // For example, picking index 1 gives code 1, which saveGender stores as true;
                // index 0 gives code 2, which is stored as false. The dialog closes at once,
                // before the server replies.
                saveGender(newGender);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void openAreaChooser() {
        Intent intent = new Intent(this, ChooseAreaActivity.class);
        startActivityForResult(intent, EditProfileActivity.REQUEST_AREA);
    }

    private void openDescriptionEditor() {
        Intent intent = new Intent(this, ModifyNicknameActivity.class);
        intent.putExtra("cn.dorbevik.toshow.profile.modify", 1);
        startActivityForResult(intent, EditProfileActivity.REQUEST_DESCRIPTION);
    }
    private void saveGender(final int gender) {
        new UserApi().changeSex(gender, new ResultHandler<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 result) {
                // Preferences and label change only after the server accepts the code, so a failed
                // request leaves the previous gender shown.
                UserPreferences.setGender(EditProfileActivity.this, gender == 1);
                genderItem.setRightText(gender == 1 ?
                        getString(R.string.profile_male) : getString(R.string.profile_female));
            }

            @Override
            public void onError(ApiError error) {
                // Errors go to the inherited handler; nothing local needs undoing because nothing
                // has changed yet.
                EditProfileActivity.this.onApiError(error);
            }
        });

    }
}
