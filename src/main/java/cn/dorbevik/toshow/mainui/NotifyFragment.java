package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.NotifyPagerAdapter;
import cn.dorbevik.toshow.model.message.UnreadCounts;

/**
 * 消息: notifications and private chats under two titles. Both pages report what was read to the
 * activity, which is the pager's TabListener.
 */
public class NotifyFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private TextView[] titles;
    private ViewPager pager;
    private NotifyPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tabs, container, false);
        titles = new TextView[]{(TextView) rootView.findViewById(R.id.title_first),
                (TextView) rootView.findViewById(R.id.title_second)};
        titles[0].setText(R.string.noti_notification);
        titles[1].setText(R.string.profile_message);
        pager = (ViewPager) rootView.findViewById(R.id.tab_pager);
        adapter = new NotifyPagerAdapter(getChildFragmentManager(), (NotifyPagerAdapter.TabListener) getActivity());
        pager.setAdapter(adapter);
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

    public void updateMessages(UnreadCounts counts) {
        if (adapter != null) {
            adapter.updateMessages(counts);
        }
    }

    public void refreshSessions() {
        if (adapter != null) {
            adapter.refreshSessions();
        }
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
