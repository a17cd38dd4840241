/*
 * Fills a TriButtonPopup with a topic menu whose three buttons are draw, import and cancel. Draw
 * and import go to the TopicMenuListener given through setListener, and cancel dismisses the
 * popup.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.dorbevik.toshow.R;

public class TopicMenuPopup extends TriButtonPopup {

  private TopicMenuListener listener;

  public TopicMenuPopup(Context context) {
    super(context);
  }

  public TopicMenuPopup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override View createExtraView() {
    // Supplies no extra view, unlike DraftMenuPopup, which adds a look-draft button here.
    return null;
  }

  @Override void setupContent() {
    setButtonTexts(R.string.topic_menu_draw, R.string.topic_menu_import, R.string.cancel);
  }

  @Override void onFirstAction() {
    listener.onDraw();
  }

  @Override void onSecondAction() {
    listener.onImport();
  }

  @Override void onThirdAction() {
    this.dismiss();
  }

  public void setListener(TopicMenuListener listener) {
    this.listener = listener;
  }

  /**
   * Package-private, so only code in this package can implement it.
   */
  interface TopicMenuListener {
    void onDraw();

    void onImport();
  }
}
