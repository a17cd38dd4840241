/*
 * Fills a TriButtonPopup with a paint menu whose three standard buttons save a draft, save as, and
 * cancel. An extra button, built in createExtraView, looks at drafts. Every action except cancel
 * is forwarded to the DraftMenuListener given through setListener.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.dorbevik.toshow.R;

public class DraftMenuPopup extends TriButtonPopup {

  private Button draftButton;
  private DraftMenuListener listener;
  /**
   * Starts true. Once disableDraftButton sets it false, nothing here sets it back, so the
   * look-draft button stays inert for the life of this popup.
   */
  private boolean enabled = true;

  public DraftMenuPopup(Context context) {
    super(context);
  }

  public DraftMenuPopup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override View createExtraView() {
    draftButton = new Button(getContentView().getContext());
    draftButton.setLayoutParams(
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
    draftButton.setBackgroundResource(R.drawable.paintmenu_w);
    draftButton.setText(R.string.paint_lookdraft);
    draftButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // A tap while disabled does nothing and leaves the popup open. An enabled tap notifies the
        // listener first and then dismisses.
        if (enabled) {
          listener.onLookDraft();
          dismiss();
        }
      }
    });
    return draftButton;
  }

  public void disableDraftButton() {
    // Half alpha only dims the button; the enabled flag is what blocks taps. This method uses
    // draftButton, so createExtraView must have run before it is called.
    draftButton.setAlpha(.5f);
    enabled = false;
  }

  @Override protected void setupContent() {
    setButtonTexts(R.string.paint_savedraft, R.string.paint_saveas, R.string.cancel);
  }

  /**
   * Unlike the look-draft button, the two save actions do not dismiss the popup here.
   */
  @Override public void onFirstAction() {
    listener.onSaveDraft();
  }

  @Override public void onSecondAction() {
    listener.onSaveAs();
  }

  @Override public void onThirdAction() {
    this.dismiss();
  }

  public void setListener(DraftMenuListener aListener) {
    listener = aListener;
  }

  public interface DraftMenuListener {
    void onSaveDraft();

    void onLookDraft();

    void onSaveAs();
  }
}
