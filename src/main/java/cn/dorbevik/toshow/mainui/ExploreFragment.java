package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorbevik.toshow.R;

/**
 * 发现: the square (hot works, new works, top users) and the topic page with its banners, under
 * two titles.
 */
public class ExploreFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private TextView[] titles;
    private ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tabs, container, false);
        titles = new TextView[]{(TextView) rootView.findViewById(R.id.title_first),
                (TextView) rootView.findViewById(R.id.title_second)};
        titles[0].setText(R.string.recommend);
        titles[1].setText(R.string.topic);
        pager = (ViewPager) rootView.findViewById(R.id.tab_pager);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new SquareFragment() : new BannerListFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        pager.addOnPageChangeListener(this);
        for (TextView title : titles) {
            title.setOnClickListener(this);
        }
        onPageSelected(pager.getCurrentItem());
        return rootView;
    }

    @Override
    void initPresenter() {

    }

    @Override
    public void onClick(View v) {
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
