/*
 * Screen for choosing a friend or conversation to receive shared content. start puts the content
 * and message type into the intent, and they are handed to SendMessageListFragment on first
 * creation. After recreation the activity takes the fragment the manager restored instead of
 * adding another one. Each change to the search text updates the tip label and reloads the
 * fragment with the current query.
 */
package cn.dorbevik.toshow.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.mainui.BaseActivity;
import cn.dorbevik.toshow.mainui.SendMessageListFragment;

public class ShareToFriendActivity extends BaseActivity implements TextWatcher {
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_MESSAGE_TYPE = "messageType";

    @BindView(R.id.input)
    EditText search_et;
    @BindView(R.id.tip)
    TextView tip;
    SendMessageListFragment chooserFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choosefriend);
        ButterKnife.bind(this);
        search_et.addTextChangedListener(this);
        // A null state means first creation; adding the fragment again after recreation would
        // stack a second copy in content_layout.
        if (savedInstanceState == null) {
            chooserFragment = SendMessageListFragment.newInstance(getIntent().getStringExtra(EXTRA_CONTENT), getIntent().getStringExtra(EXTRA_MESSAGE_TYPE));
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout, chooserFragment).commit();
        } else {
            // findFragmentById returns null if no fragment is attached there, which the null check
            // in afterTextChanged handles.
            chooserFragment = (SendMessageListFragment) getSupportFragmentManager().findFragmentById(R.id.content_layout);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        if (chooserFragment != null) {
            // Example: clearing the field shows the recent-sessions label, and typing "a" shows
            // the friends label.
            if (TextUtils.isEmpty(s)) {
                tip.setText(R.string.recentlysession);
            } else {
                tip.setText(R.string.myfriend);
            }
            // The fragment is reloaded on every edit with the full current text, including the
            // empty string when the field is cleared.
            chooserFragment.reload(search_et.getText().toString());
        }
    }

    /**
     * content is the shared id as text, and messageType is one of the "RC:TS..." types chosen by
     * the callers.
     */
    public static void start(Context context, String content, String messageType) {
        Intent intent = new Intent(context, ShareToFriendActivity.class);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_MESSAGE_TYPE, messageType);
        context.startActivity(intent);
    }
}
