/*
 * Provides a comment input box with a send button, inflated from a layout and wired up at
 * construction. A trailing "@" notifies the mention listener. Releasing the delete key removes a
 * whole trailing @mention that matches the mention pattern. The editor send action fires the send
 * listener as if the button were tapped. The host sets the send, mention and keyboard-close
 * listeners, can read, append to or clear the text, and stores a work id here.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentEditView extends LinearLayout
        implements TextView.OnEditorActionListener {
    /**
     * Cast from the layout's R.id.comment_edit, so that view must be a KeyboardEditText.
     */
    private KeyboardEditText editText;
    private ImageView sendBtn;

    /**
     * Kept so the editor's send action can call the same listener the button uses.
     */
    private View.OnClickListener sendClickListener;

    private MentionListener mentionListener;

    public interface MentionListener {
        void onMention(Editable editable);
    }

    public void setMentionListener(MentionListener mentionListener) {
        this.mentionListener = mentionListener;
    }

    private static final Pattern MENTION_PATTERN = Pattern.compile("@[\\w\\p{InCJKUnifiedIdeographs}-]+");

    public CommentEditView(Context context) {
        super(context);
        initView();
    }

    public CommentEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommentEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommentEditView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }


    private void initView(){
        // With attachToRoot set to true, the layout's views become children of this LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.edit_comment, this, true);
        editText = (KeyboardEditText) findViewById(R.id.comment_edit);
        sendBtn = (ImageView) findViewById(R.id.comment_send);
        bindListeners();
    }

    private void bindListeners(){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after any change that leaves "@" last, including deletes. mentionListener
                // must be set before typing, because it is called without a null check.
                if (editable.toString().endsWith("@")) mentionListener.onMention(editable);
            }
        });

        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of delete is consumed. The press still reaches the EditText, so
                // one character is deleted before trimMention runs.
                if (keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    trimMention(editText.getText().toString());
                    return true;
                }
                return false;
            }
        });
        editText.setOnEditorActionListener(this);
    }

    // removes a trailing "@name" mention as a whole
    private void trimMention(String text){
        if (TextUtils.isEmpty(text)) return;
        String ss = "@";
        // Only the last "@" counts. For example, "hi @bob" gives i = 3 and a mention of "@bob",
        // which matches, so the text becomes "hi " with the cursor at 3.
        int i = text.lastIndexOf(ss);
        if (i == -1) return;
        int length = text.length() == 0 ? 0 : text.length();
        String mention = text.substring(i, length);
        Matcher m = MENTION_PATTERN.matcher(mention);
        // If the tail holds a character outside the pattern, such as "@bob hi", nothing is
        // trimmed.
        if(m.matches()){
            editText.setText(text.substring(0, i));
            editText.setSelection(i);
        }
    }

    public final void appendText(CharSequence text) {
        editText.append(text);
    }

    public final boolean requestInputFocus() {
        return editText.requestFocus();
    }

    public EditText getEditText(){
        return editText;
    }

    public String getEditTextString(){
        return editText.getText().toString();
    }

    public ImageView getSendBtn() {
        return sendBtn;
    }

    public void setOnSendClickListener(View.OnClickListener listener) {
        this.sendClickListener = listener;
        sendBtn.setOnClickListener(listener);
    }

    public void clearText(){
        editText.setText("");
    }

    /**
     * Only stored here; nothing in this view reads workId except the getter.
     */
    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public int getWorkId() {
        return workId;
    }

    private int workId;

    public void setKeyboardCloseListener(KeyboardEditText.OnBackKeyListener keyboardCloseListener) {
        editText.setListener(keyboardCloseListener);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            // 4 is EditorInfo.IME_ACTION_SEND; the send listener receives sendBtn as its view.
            case 4:
                if(null != sendClickListener) sendClickListener.onClick(sendBtn);
                break;
        }
        // Returns true for every action id, so the editor treats each one as handled.
        return true;
    }
}
