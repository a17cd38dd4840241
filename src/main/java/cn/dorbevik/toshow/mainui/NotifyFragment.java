package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.NotifyPagerAdapter;
import cn.dorbevik.toshow.model.message.UnreadCounts;

/**
 * 消息: notifications and private chats under two titles. Both pages report what was read to the
 * activity, which is the pager's TabListener.
 */
public class NotifyFragment extends TabsFragment {
    private NotifyPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new NotifyPagerAdapter(getChildFragmentManager(), (NotifyPagerAdapter.TabListener) getActivity());
        return createTabs(inflater, container, R.string.noti_notification, R.string.profile_message, adapter);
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
}
