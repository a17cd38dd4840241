/*
 * Builds a two-page tab screen: a subclass calls createTabs while creating its view, passing two
 * title resources and the pager's adapter. A tap on a title moves the pager, and each page change
 * marks the matching title selected and clears the other. titles and pager are set only in
 * createTabs, so it must run before any click or page callback.
 */
package cn.dorbevik.toshow.mainui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorbevik.toshow.R;

/**
 * A main-screen tab that holds two pages under two titles (fragment_tabs); the selected title
 * follows the page.
 */
public abstract class TabsFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private TextView[] titles;
    private ViewPager pager;

    protected View createTabs(LayoutInflater inflater, ViewGroup container, int firstTitle, int secondTitle, PagerAdapter adapter) {
        View rootView = inflater.inflate(R.layout.fragment_tabs, container, false);
        titles = new TextView[]{(TextView) rootView.findViewById(R.id.title_first),
                (TextView) rootView.findViewById(R.id.title_second)};
        titles[0].setText(firstTitle);
        titles[1].setText(secondTitle);
        pager = (ViewPager) rootView.findViewById(R.id.tab_pager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        for (TextView title : titles) {
            title.setOnClickListener(this);
        }
        // Marks the title of the starting page (page 0 selects the first title) before any page
        // change happens.
        onPageSelected(pager.getCurrentItem());
        return rootView;
    }

    @Override
    void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        // Any view but the first title maps to page 1, and only the two titles get this listener.
        pager.setCurrentItem(v == titles[0] ? 0 : 1);
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < titles.length; i++) {
            titles[i].setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
