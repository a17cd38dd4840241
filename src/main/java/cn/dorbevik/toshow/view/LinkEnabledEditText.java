/*
 * Text input that restyles its whole content after each edit. Words matching MENTION_PATTERN are
 * drawn bold through MentionSpan, and text past the counted length limit is struck through. The
 * view listens to its own changes: beforeTextChanged records the range of new text,
 * afterTextChanged notifies OnMentionListener when that range ends with "@", and setLinkedText
 * then rebuilds the spans and calls setText. The ignoreChange flag keeps that inner setText from
 * starting another rebuild. A key-up of delete removes a trailing mention as a whole.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.dorbevik.toshow.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Special EditText that support link format.
 * This view provides mention function and shows mentions in bold.
 */

public class LinkEnabledEditText extends EditText implements TextWatcher, View.OnKeyListener {

    private static final Pattern MENTION_PATTERN = Pattern.compile("@[\\w\\p{InCJKUnifiedIdeographs}-]+");
    public static final String SCHEME = "cn.dorbevik.toshow://";

    /**
     * Plain character count above which the strike check runs; findStrikeStart compares counted
     * lengths against twice this value.
     */
    private static int MAX_LENGTH = 140;
    private int mentionStart, mentionEnd;
    /**
     * True means the next afterTextChanged comes from an edit. setLinkedText sets it false before
     * its own setText, so the resulting callback only resets it and returns.
     */
    private boolean ignoreChange = true;

    private OnMentionListener mentionListener;

    public LinkEnabledEditText(Context context) {
        super(context);
        registerListeners();
    }

    public LinkEnabledEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerListeners();
    }

    public LinkEnabledEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerListeners();
    }

    private void registerListeners() {
        addTextChangedListener(this);
        setOnKeyListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // start to start + after is the range the new text will occupy. For example, typing "@" at
        // index 5 records 5 to 6.
        mentionStart = start;
        mentionEnd = start + after;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!ignoreChange) {
            ignoreChange = true;
            return;
        }
        // When the inserted text ends with "@", the listener gets the index just after it (6 in
        // the example above). mentionListener must be set before this happens.
        if (s.subSequence(mentionStart, mentionEnd).toString().endsWith("@")) {
            mentionListener.onMention(mentionStart + 1);
        }
        // Restyles the full current text, not just the changed range.
        setLinkedText(getText().toString());
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-down is not consumed, so the editor deletes one character first; on key-up the
        // trailing mention check runs. For "ab @tom", down leaves "ab @to", and up removes "@to"
        // to leave "ab ".
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
            String content = getText().toString();
            deleteMentionAtEnd(content);
            return true;
        }
        return false;
    }

    private void deleteMentionAtEnd(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        int start;
        // Text without any "@" is left as is.
        if ((start = content.lastIndexOf("@")) == -1) {
            return;
        }
        int end = content.length() == 0 ? 0 : content.length();
        Matcher m = MENTION_PATTERN.matcher(content.substring(start, end));
        // matches requires everything from the last "@" to the end to be one mention, so "@tom hi"
        // is left alone.
        if (m.matches()) {
            // setText triggers afterTextChanged, which restyles the shortened text. The cursor is
            // then placed where the mention started.
            setText(content.substring(0, start));
            setSelection(start);
        }
    }

    public void setMentionListener(OnMentionListener l) {
        this.mentionListener = l;
    }

    public void setLinkedText(String text) {
        SpannableString s = SpannableString.valueOf(text);
        Linkify.addLinks(s, MENTION_PATTERN, SCHEME);
        final URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        // Each URLSpan is swapped for a MentionSpan over the same range, so mentions show bold
        // instead of as standard links.
        for (URLSpan span : spans) {
            MentionSpan mentionSpan = new MentionSpan(span.getURL());
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            s.setSpan(mentionSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Texts of MAX_LENGTH characters or fewer never get a strike span.
        if (text.length() > MAX_LENGTH) {
            int startStrike = findStrikeStart(text);
            // A result of -1 means no prefix passed the limit, so nothing is struck.
            if (startStrike > 0) {
                s.setSpan(new StrikethroughSpan(),
                        startStrike,
                        text.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        ignoreChange = false;
        // The cursor is saved first because setText moves it. A negative selection, meaning none,
        // is clamped to 0.
        int pos = getSelectionStart();
        if (pos < 0) pos = 0;
        setText(s);
        setSelection(pos);
    }

    // Returns the first position whose prefix has a counted length above
    // MAX_LENGTH * 2, or -1 if there is none.
    private int findStrikeStart(String text) {
        int pos = MAX_LENGTH;    // low bound
        int up = text.length();
        // Each step recounts the prefix from the start. Prefixes up to text.length() - 1
        // characters are tested; the full string itself is not.
        while (pos < up) {
            String sub = text.substring(0, pos);
            int l = StringUtils.countLength(sub);
            if (l > MAX_LENGTH * 2) {
                return pos;
            }
            pos++;
        }
        return -1;
    }

    /**
     * Bold styling for mentions inside the editor. Its onClick is empty, so tapping a mention here
     * does nothing.
     */
    public class MentionSpan extends ClickableSpan {

        public MentionSpan(String url) {
            url.replace(SCHEME + "@", "");
        }

        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super.updateDrawState is not called, so mentions get no link colour or underline,
            // only bold.
            ds.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public interface OnMentionListener {
        /**
         * pos is the index just after the typed "@".
         */
        void onMention(int pos);
    }
}
