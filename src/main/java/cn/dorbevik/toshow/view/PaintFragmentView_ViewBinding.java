/*
 * Connects a PaintFragmentView to views found under a source view. Each required id is looked up,
 * cast to the field's type and stored on the target. Clickable ids get a DebouncingOnClickListener
 * that calls the matching target method. A missing id or a wrong type fails during construction
 * with a message that names the field or method. The clicked views are also kept here so that
 * unbind, which may run only once, can clear the target's fields and detach every listener.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.paint.PaintView;

public class PaintFragmentView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used to detect a second call.
   */
  private PaintFragmentView target;

  /**
   * Kept only so unbind can remove their click listeners. Views bound without a click method are
   * not stored here.
   */
  private View uploadView;
  private View uploadIvView;
  private View eraserView;
  private View redoView;
  private View reversalView;
  private View newDrawingView;
  private View smoothView;
  private View penView;
  private View backView;
  private View undoView;
  private View gridView;
  private View saveView;
  private View expandedOpenView;
  private View expandedCloseView;

  /**
   * Uses the target itself as the search root, which works because PaintFragmentView inflates its
   * layout into itself.
   */
  @UiThread
  public PaintFragmentView_ViewBinding(PaintFragmentView target) {
    this(target, target);
  }

  /**
   * Each id is looked up once. When an id is both a field and a click target, the same view is
   * cast into the field and given the listener.
   */
  @UiThread
  public PaintFragmentView_ViewBinding(final PaintFragmentView target, View source) {
    this.target = target;

    View view;
    target.title_ll = Utils.findRequiredViewAsType(source, R.id.title, "field 'title_ll'", LinearLayout.class);
    target.paintView = Utils.findRequiredViewAsType(source, R.id.paintview, "field 'paintView'", PaintView.class);
    target.title_desc = Utils.findRequiredViewAsType(source, R.id.title_desc, "field 'title_desc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.upload, "field 'upload' and method 'submit'");
    target.upload = Utils.castView(view, R.id.upload, "field 'upload'", TextView.class);
    uploadView = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    // upload_iv shares the submit handler with upload.
    view = Utils.findRequiredView(source, R.id.upload_iv, "field 'upload_iv' and method 'submit'");
    target.upload_iv = Utils.castView(view, R.id.upload_iv, "field 'upload_iv'", ImageView.class);
    uploadIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.eraser, "field 'eraser_iv' and method 'eraser'");
    target.eraser_iv = Utils.castView(view, R.id.eraser, "field 'eraser_iv'", ImageView.class);
    eraserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.eraser();
      }
    });
    view = Utils.findRequiredView(source, R.id.redo, "field 'redo_iv' and method 'redo'");
    target.redo_iv = Utils.castView(view, R.id.redo, "field 'redo_iv'", ImageView.class);
    redoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.redo();
      }
    });
    view = Utils.findRequiredView(source, R.id.reversal, "field 'reversal' and method 'reversal'");
    target.reversal = Utils.castView(view, R.id.reversal, "field 'reversal'", ImageView.class);
    reversalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reversal();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_drawing, "field 'new_drawing' and method 'new_Work'");
    target.new_drawing = Utils.castView(view, R.id.new_drawing, "field 'new_drawing'", ImageView.class);
    newDrawingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.new_Work();
      }
    });
    view = Utils.findRequiredView(source, R.id.smooth, "field 'smooth' and method 'smooth'");
    target.smooth = Utils.castView(view, R.id.smooth, "field 'smooth'", ImageView.class);
    smoothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.smooth();
      }
    });
    // expanded and pb have no click method, so they are only looked up and cast.
    target.expanded = Utils.findRequiredViewAsType(source, R.id.expanded, "field 'expanded'", RelativeLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.view_progressbar, "field 'pb'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pen, "field 'pen_iv' and method 'pen'");
    target.pen_iv = Utils.castView(view, R.id.pen, "field 'pen_iv'", ImageView.class);
    penView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pen();
      }
    });
    target.penSizeSeeker = Utils.findRequiredViewAsType(source, R.id.penSize, "field 'penSizeSeeker'", ThumbSeekBar.class);
    target.penSizeText = Utils.findRequiredViewAsType(source, R.id.penSizeText, "field 'penSizeText'", TextView.class);
    // back, undo, grid, save and the panel open and close views are not stored on the target; they
    // only get a listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.undo, "method 'undo'");
    undoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.undo();
      }
    });
    view = Utils.findRequiredView(source, R.id.grid, "method 'grid'");
    gridView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.grid();
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'draftBox'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.draftBox();
      }
    });
    view = Utils.findRequiredView(source, R.id.expanded_open, "method 'expandedOpen'");
    expandedOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.expandedOpen();
      }
    });
    view = Utils.findRequiredView(source, R.id.expanded_close, "method 'expandedClose'");
    expandedCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.expandedClose();
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call. Afterwards the target's fields are null and no
   * bound view calls into it.
   */
  @Override
  @CallSuper
  public void unbind() {
    PaintFragmentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated call fails at the check above.
    this.target = null;

    target.title_ll = null;
    target.paintView = null;
    target.title_desc = null;
    target.upload = null;
    target.upload_iv = null;
    target.eraser_iv = null;
    target.redo_iv = null;
    target.reversal = null;
    target.new_drawing = null;
    target.smooth = null;
    target.expanded = null;
    target.pb = null;
    target.pen_iv = null;
    target.penSizeSeeker = null;
    target.penSizeText = null;

    // Each listener is removed before its reference is dropped.
    uploadView.setOnClickListener(null);
    uploadView = null;
    uploadIvView.setOnClickListener(null);
    uploadIvView = null;
    eraserView.setOnClickListener(null);
    eraserView = null;
    redoView.setOnClickListener(null);
    redoView = null;
    reversalView.setOnClickListener(null);
    reversalView = null;
    newDrawingView.setOnClickListener(null);
    newDrawingView = null;
    smoothView.setOnClickListener(null);
    smoothView = null;
    penView.setOnClickListener(null);
    penView = null;
    backView.setOnClickListener(null);
    backView = null;
    undoView.setOnClickListener(null);
    undoView = null;
    gridView.setOnClickListener(null);
    gridView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    expandedOpenView.setOnClickListener(null);
    expandedOpenView = null;
    expandedCloseView.setOnClickListener(null);
    expandedCloseView = null;
  }
}
