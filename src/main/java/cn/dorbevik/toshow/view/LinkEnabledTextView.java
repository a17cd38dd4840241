/*
 * Read-only text view that shows mentions bold and clickable. setLinkText wraps each
 * MENTION_PATTERN match in a UserLinkSpan. Clicking a span reports the mentioned name, without the
 * scheme or "@", to OnTextLinkClickListener. The scheme and pattern match those used by
 * LinkEnabledEditText.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * Special TextView that support mention format.
 */

public class LinkEnabledTextView extends TextView {

    public static final String SCHEME = "cn.dorbevik.toshow://";
    public static final Pattern MENTION_PATTERN = Pattern.compile("@[\\w\\p{InCJKUnifiedIdeographs}-]+");

    public LinkEnabledTextView(Context context) {
        super(context);
        init();
    }

    public LinkEnabledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LinkEnabledTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public LinkEnabledTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    /**
     * Every constructor calls this, and it currently does nothing.
     */
    public void init() {
    }

    public void setLinkText(String text) {
        // Null or empty text returns early, so the view keeps whatever text it showed before.
        if (TextUtils.isEmpty(text)) return;

        SpannableString s = SpannableString.valueOf(text);
        Linkify.addLinks(s, MENTION_PATTERN, SCHEME);
        final URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        // Each URLSpan is replaced by a UserLinkSpan over the same range, so clicks go to this
        // view's listener rather than to a URL handler.
        for (URLSpan span : spans) {
            UserLinkSpan userLinkSpan = new UserLinkSpan(span.getURL());
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            s.setSpan(userLinkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(s);
    }

    public class UserLinkSpan extends ClickableSpan {

        private String userName;

        public UserLinkSpan(String url) {
            userName = url.replace(SCHEME + "@", "");
        }

        @Override
        public void onClick(View widget) {
            // ClickableSpan.onClick only fires when the view has a movement method such as
            // LinkMovementMethod. linkClickListener must be set before a click.
            linkClickListener.onTextLinkClick(widget, userName);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Skipping super.updateDrawState leaves out the default link colour and underline, so
            // only bold is applied.
            ds.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * Package-private and possibly null until setOnTextLinkClickListener is called.
     */
    OnTextLinkClickListener linkClickListener;

    public void setOnTextLinkClickListener(OnTextLinkClickListener l) {
        this.linkClickListener = l;
    }

    public interface OnTextLinkClickListener {
        void onTextLinkClick(View v, String userName);
    }

}
