/*
 * Shows a topic search result as a cover image, a title, an author line and a work count, from
 * item_search_topic. setModel keeps the FeedItem, and bindData fills every view from it, using a
 * bundled placeholder when the item has no PNG URL.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.model.feed.FeedItem;

public class SearchTopicView extends RelativeLayout {

  private FeedItem searchResult;

  private ImageView coverView;
  private TextView titleView;
  private TextView nicknameView;
  private TextView countView;

  private GlideImageLoader imageLoader;

  public SearchTopicView(Context context) {
    super(context);
    init();
  }

  public SearchTopicView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.item_search_topic, this, true);
    coverView = (ImageView) findViewById(R.id.rework_iv);
    titleView = (TextView) findViewById(R.id.title_tv);
    nicknameView = (TextView) findViewById(R.id.nickname_tv);
    countView = (TextView) findViewById(R.id.count);
    imageLoader = new GlideImageLoader(getContext());
  }

  public void setModel(FeedItem model) {
    searchResult = model;
    bindData();
  }

  private void bindData() {
    // Only null selects the placeholder; an empty URL string still goes to the loader.
    if (searchResult.getPngUrl() != null) {
      imageLoader.load(searchResult.getPngUrl(), coverView);
    } else {
      coverView.setImageResource(R.drawable.topic_placeholder);
    }
    titleView.setText(searchResult.getTopicTitle());
    // The nickname is passed as a format argument to the collection_author string, so the words
    // around it come from resources.
    nicknameView.setText(
        getContext().getString(R.string.collection_author, searchResult.getNickname()));
    // Concatenating with "" turns the int count into text. Passing the int itself to setText would
    // be treated as a resource id.
    countView.setText("" + searchResult.getTopicWorkCount());
  }
}
