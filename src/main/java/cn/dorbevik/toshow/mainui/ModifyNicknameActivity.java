/*
 * Edits either the user's nickname or their description on one shared screen, chosen by the
 * EXTRA_MODIFY_TYPE extra. setupContent() prefills the field from UserPreferences and sets the
 * title and hint for that mode. The confirm button runs the matching validate method and submits
 * the text through UserApi only if it passes. On success the value is written back to
 * UserPreferences and the screen closes; errors go to onApiError(). modifyType is set once in
 * onCreate() and read by every later click.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.util.StringUtils;
import cn.dorbevik.toshow.util.ToastUtils;

public class ModifyNicknameActivity extends TitleActivity implements
        View.OnClickListener {

    /**
     * Selects TYPE_NICKNAME or TYPE_DESCRIPTION; any other value, including a missing extra, is
     * handled as a description edit.
     */
    public static final String EXTRA_MODIFY_TYPE = "cn.dorbevik.toshow.profile.modify";

    public static final int TYPE_NICKNAME = 0;
    public static final int TYPE_DESCRIPTION = 1;

    /**
     * Nickname length is measured with StringUtils.getLength() and description length with
     * String.length(), so the two limits are not counted the same way.
     */
    private static final int MAX_NICKNAME_LENGTH = 32;
    private static final int MAX_DESCRIPTION_LENGTH = 80;

    private EditText editText;
    private TextView nameTitleView;
    private TextView hintText;
    private TextView confirmButton;

    private int modifyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContent();
    }

    @Override
    View createContentView() {
        View content = getLayoutInflater().inflate(
                R.layout.activity_modify_nickname, null);
        nameTitleView = (TextView) content.findViewById(R.id.name_title);
        editText = (EditText) content.findViewById(R.id.nickname_edit);
        hintText = (TextView) content.findViewById(R.id.error_text);
        confirmButton = (TextView) content.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        return content;
    }

    @Override
    void onLeftClick() {
        finish();
    }

    private void setupContent() {
        Intent intent = getIntent();
        // Defaults to -1, so a caller that omits the extra gets the description branch below.
        modifyType = intent.getIntExtra(EXTRA_MODIFY_TYPE, -1);
        if(modifyType == TYPE_NICKNAME) {
            setTitle(R.string.modify_nickname);
            editText.setText(UserPreferences.getNickname(this));
            // The same length-hint string also serves as the error toast; here it is wrapped in
            // parentheses to read as a note.
            hintText.setText("(".concat(getString(R.string.nickname_length_hint))
                    .concat(")"));
        } else {
            setTitle(R.string.modify_description);
            nameTitleView.setVisibility(View.GONE);
            editText.setText(UserPreferences.getDescription(this));
            hintText.setText(R.string.description_hint);
        }
        // Puts the cursor after the prefilled text, so typing appends to it instead of inserting
        // at the start.
        moveCursorToEnd(editText);
    }

    public void moveCursorToEnd(EditText editText) {
        CharSequence text = editText.getText();
        // An EditText normally returns an Editable, which is Spannable; for any other CharSequence
        // the cursor is left where it is.
        if(text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.confirm) {
            if(modifyType == TYPE_NICKNAME) {
                if(validateNickname()) {
                    submitNickname();
                }
            } else {
                if(validateDescription()) {
                    submitDescription();
                }
            }
        }
    }

    private void submitNickname() {
        // Captured as final so the success callback stores exactly the text that was sent, even if
        // the field changes before the response arrives.
        final String nickname = editText.getText().toString();
        UserApi api = new UserApi();
        api.changeNickname(nickname, new ResultHandler<BaseResponse2>() {

            @Override
            public void onSuccess(BaseResponse2 result) {
                ToastUtils.show(ModifyNicknameActivity.this,
                        ModifyNicknameActivity.this.getString(R.string.modify_nickname_success));
                UserPreferences.setNickname(ModifyNicknameActivity.this,
                        nickname);
                ModifyNicknameActivity.this.finish();
            }

            @Override
            public void onError(ApiError error) {
                ModifyNicknameActivity.this.onApiError(error);
            }
        });
    }

    private boolean validateNickname() {
        boolean valid = false;
        String nickname = editText.getText().toString();
        // Emptiness is checked before length, so an empty field shows the empty-name message.
        if(TextUtils.isEmpty(nickname)) {
            ToastUtils
                    .show(this, getString(R.string.nickname_notempty));

        } else if(StringUtils.getLength(nickname) > MAX_NICKNAME_LENGTH) {
            ToastUtils
                    .show(this, getString(R.string.nickname_length_hint));
        } else {
            valid = true;
        }
        return valid;
    }

    private void submitDescription() {
        final String description = editText.getText().toString();
        UserApi api = new UserApi();
        api.changeDescription(description, new ResultHandler<BaseResponse2>() {

            @Override
            public void onSuccess(BaseResponse2 t) {
                ToastUtils.show(ModifyNicknameActivity.this,
                        ModifyNicknameActivity.this.getString(R.string.modify_description_success));
                UserPreferences.setDescription(ModifyNicknameActivity.this,
                        description);
                ModifyNicknameActivity.this.finish();
            }

            @Override
            public void onError(ApiError error) {
                ModifyNicknameActivity.this.onApiError(error);
            }
        });
    }

    private boolean validateDescription() {
        boolean valid = false;
        String description = editText.getText().toString();
        if(TextUtils.isEmpty(description)) {
            ToastUtils.show(this,
                            getString(R.string.description_empty_hint));
        } else if(description.length() > MAX_DESCRIPTION_LENGTH) {
            ToastUtils.show(this,
                            getString(R.string.description_length_hint));
        } else {
            valid = true;
        }
        return valid;
    }

}
