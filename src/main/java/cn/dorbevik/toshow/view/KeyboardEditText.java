package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Custom EditText that can listen to back key event.
 */

public class KeyboardEditText extends EditText {

    private OnBackKeyListener listener;

    public KeyboardEditText(Context context) {
        super(context);
    }

    public KeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public KeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // onKeyPreIme runs for both key down and key up; the listener fires only on key up.
        // Returning false lets the IME still handle back, so the keyboard hides as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dispatchKeyEvent(event);
            if (event.getAction() == KeyEvent.ACTION_UP && listener != null) {
                listener.onBackKey();
            }
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setListener(OnBackKeyListener listener) {
        this.listener = listener;
    }

    public interface OnBackKeyListener {
        void onBackKey();
    }
}
