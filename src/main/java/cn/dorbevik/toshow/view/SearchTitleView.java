/*
 * Shows a FeedItem's raw text as a search title row from item_search_title. setModel sets the text
 * directly and stores nothing, so each call replaces the previous text.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.model.feed.FeedItem;

public class SearchTitleView extends RelativeLayout {

  private TextView titleView;

  public SearchTitleView(Context context) {
    super(context);
    init();
  }

  public SearchTitleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.item_search_title, this, true);
    titleView = (TextView) findViewById(R.id.title);
  }

  public void setModel(FeedItem model) {
    String text;
    text = model.getRawText();
    titleView.setText(text);
  }
}
