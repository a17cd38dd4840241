package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.NotifyPagerAdapter;
import cn.dorbevik.toshow.model.message.UnreadCounts;
import cn.dorbevik.toshow.view.ProfileItemView;

/**
 * 通知: the five kinds of notification with their unread counts. A tap opens that kind in
 * MsgDetailActivity and reports the count as read (tab 0) to the listener.
 */
public class NotifyMsgFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Row ids in the order of the types 1 to 5 (like, comment, repost, topic, notice).
     */
    private static final int[] TYPE_IDS = {R.id.type_like, R.id.type_comment, R.id.type_repost,
            R.id.type_topic, R.id.type_notice};

    private ProfileItemView[] typeViews = new ProfileItemView[TYPE_IDS.length];
    /**
     * Unread count of each type; index 0 is type 1.
     */
    private int[] counts = new int[TYPE_IDS.length];
    private NotifyPagerAdapter.TabListener countListener;

    public static NotifyMsgFragment newInstance() {
        NotifyMsgFragment fragment = new NotifyMsgFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notify_types, container, false);
        for (int i = 0; i < TYPE_IDS.length; i++) {
            typeViews[i] = (ProfileItemView) rootView.findViewById(TYPE_IDS[i]);
            typeViews[i].setOnClickListener(this);
        }
        showCounts();
        return rootView;
    }

    @Override
    void initPresenter() {

    }

    public void setCountListener(NotifyPagerAdapter.TabListener listener) {
        this.countListener = listener;
    }

    public void setMsgCount(UnreadCounts data) {
        counts[0] = data.getPraiseCount();
        counts[1] = data.getCommentCount();
        counts[2] = data.getForwardCount();
        counts[3] = data.getTopicCount();
        counts[4] = data.getNoticeCount();
        showCounts();
    }

    private void showCounts() {
        // The counts may come before the rows exist; onCreateView shows them then.
        if (typeViews[0] == null) return;
        for (int i = 0; i < typeViews.length; i++) {
            typeViews[i].setNum(counts[i]);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TYPE_IDS.length; i++) {
            if (v.getId() == TYPE_IDS[i]) {
                if (counts[i] > 0 && countListener != null) {
                    countListener.onTabChanged(0, -counts[i]);
                }
                counts[i] = 0;
                showCounts();
                MsgDetailActivity.open(getActivity(), i + 1);
            }
        }
    }
}
