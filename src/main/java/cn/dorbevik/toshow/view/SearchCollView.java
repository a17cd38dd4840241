/*
 * Shows a collection search result as its cover image, collection name and owner's nickname. init
 * inflates item_search_coll, caches the three views and creates the image loader. setModel keeps
 * the FeedItem, and bindData copies those three fields into the views.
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

public class SearchCollView extends RelativeLayout {

  private FeedItem searchResult;

  private ImageView coverView;
  private TextView collNameView;
  private TextView nicknameView;

  private GlideImageLoader imageLoader;

  public SearchCollView(Context context) {
    super(context);
    init();
  }

  public SearchCollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.item_search_coll, this, true);
    coverView = (ImageView) findViewById(R.id.coll_iv);
    collNameView = (TextView) findViewById(R.id.collname_tv);
    nicknameView = (TextView) findViewById(R.id.nickname_tv);
    imageLoader = new GlideImageLoader(getContext());
  }

  public void setModel(FeedItem model) {
    searchResult = model;
    bindData();
  }

  private void bindData() {
    // The cover is always loaded by URL; unlike SearchTopicView, there is no placeholder branch
    // here.
    imageLoader.load(searchResult.getCollectionCoverUrl(), coverView);
    collNameView.setText(searchResult.getCollectionName());
    nicknameView.setText(searchResult.getNickname());
  }
}
