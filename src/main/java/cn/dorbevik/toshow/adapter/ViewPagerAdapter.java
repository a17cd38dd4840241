/*
 * Pages over a given list of prebuilt views: instantiateItem adds the view at a position to the
 * container and returns it as the page key, destroyItem removes it, and isViewFromObject matches
 * by identity.
 */
package cn.dorbevik.toshow.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	private List<View> views;
	
	public ViewPagerAdapter(List<View> views) {
		// The list is held by reference, so callers that change it must call notifyDataSetChanged
		// for the pager to notice.
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return  views.get(position);
	}

	@Override
	public int getCount() {
		return views == null ? -1 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
