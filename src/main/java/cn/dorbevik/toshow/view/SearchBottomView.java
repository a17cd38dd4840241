/*
 * Shows the raw text of a FeedItem search result in one text view inflated from
 * item_search_bottom. setModel sets the text at once and keeps no reference to the item, so each
 * call replaces what the last one showed.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.model.feed.FeedItem;

public class SearchBottomView extends RelativeLayout {

  private TextView titleView;

  public SearchBottomView(Context context) {
    super(context);
    init();
  }

  public SearchBottomView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.item_search_bottom, this, true);
    titleView = (TextView) findViewById(R.id.text);
  }

  public void setModel(FeedItem model) {
    String text;
    text = model.getRawText();
    titleView.setText(text);
  }
}
