package cn.dorbevik.toshow.mainui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.NotifyPagerAdapter;
import cn.dorbevik.toshow.api.MessageApi;
import cn.dorbevik.toshow.callback.NotifyCallback;
import cn.dorbevik.toshow.model.event.RefreshEvent;
import cn.dorbevik.toshow.model.event.ScrollTopEvent;
import cn.dorbevik.toshow.model.message.UnreadCounts;
import cn.dorbevik.toshow.prefs.FirstStartPrefs;
import cn.dorbevik.toshow.presenter.UserActionPresenterImpl;
import cn.dorbevik.toshow.view.ExtendedViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * 主界面: four tabs (home, explore, messages, profile) on a pager that does not swipe, the draw
 * button between them, the unread dot on the message tab and the first-run hints.
 */
public class MainActivity extends BaseActivity implements NotifyCallback, NotifyPagerAdapter.TabListener {
    /**
     * Sent by JPushReceiver when a push message arrives.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.toshow.MainActivity.MESSAGE_RECEIVED_ACTION";

    /**
     * The pager pages, in the order of the tab bar.
     */
    static final int PAGE_HOME = 0;
    static final int PAGE_RECOMMEND = 1;
    static final int PAGE_NOTIFY = 2;
    static final int PAGE_PROFILE = 3;

    @BindView(R.id.content_pager)
    ExtendedViewPager viewPager;
    @BindView(R.id.home)
    ImageView homeView;
    @BindView(R.id.recommend)
    ImageView recommendView;
    @BindView(R.id.notify)
    ImageView notifyView;
    @BindView(R.id.profile)
    ImageView profileView;
    @BindView(R.id.dot)
    CircleImageView dot;
    @BindView(R.id.guide)
    RelativeLayout guide;
    @BindView(R.id.guide_createtopic)
    ImageView guide_createtopic;
    @BindView(R.id.guide_drawing)
    ImageView guide_drawing;

    private UserActionPresenterImpl presenter;
    /**
     * Unread notifications (tab 0 of the message page) and unread chat messages (tab 1).
     */
    private int msgCount;
    private int chatCount;

    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.loadUsers();
            NotifyFragment notifyFragment = (NotifyFragment) findPage(PAGE_NOTIFY);
            if (notifyFragment != null) {
                notifyFragment.refreshSessions();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        viewPager.setScrollable(false);
        // All four tabs stay alive, so switching back keeps each list where it was.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case PAGE_HOME:
                        return new FollowFragment();
                    case PAGE_RECOMMEND:
                        return new ExploreFragment();
                    case PAGE_NOTIFY:
                        return new NotifyFragment();
                    default:
                        return new ProfileFragment();
                }
            }

            @Override
            public int getCount() {
                return 4;
            }
        });
        selectTab(PAGE_HOME);
        showGuide();
        presenter = new UserActionPresenterImpl(this, new MessageApi());
        IntentFilter filter = new IntentFilter(MESSAGE_RECEIVED_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(messageReceiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoggedIn()) {
            presenter.loadUsers();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(messageReceiver);
        presenter.detach();
        super.onDestroy();
    }

    /**
     * The fragment the pager shows at position, found under the tag FragmentPagerAdapter gives it;
     * null until the pager has made it.
     */
    private Fragment findPage(int position) {
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.content_pager + ":" + position);
    }

    private void selectTab(int page) {
        viewPager.setCurrentItem(page, false);
        homeView.setSelected(page == PAGE_HOME);
        recommendView.setSelected(page == PAGE_RECOMMEND);
        notifyView.setSelected(page == PAGE_NOTIFY);
        profileView.setSelected(page == PAGE_PROFILE);
    }

    /**
     * A tap on the tab already shown takes its list back to the top.
     */
    @OnClick(R.id.home)
    void toHome() {
        if (viewPager.getCurrentItem() == PAGE_HOME) {
            FollowFragment followFragment = (FollowFragment) findPage(PAGE_HOME);
            if (followFragment != null) {
                followFragment.scrollToTop();
            }
        } else {
            selectTab(PAGE_HOME);
        }
    }

    /**
     * A tap on the explore tab already shown scrolls the square to the top and reloads it.
     */
    @OnClick(R.id.recommend)
    void toRecommend() {
        if (viewPager.getCurrentItem() == PAGE_RECOMMEND) {
            EventBus.getDefault().post(new ScrollTopEvent("ScrollTop"));
            EventBus.getDefault().post(new RefreshEvent("Refresh"));
        } else {
            selectTab(PAGE_RECOMMEND);
        }
    }

    /**
     * Opening the message tab reloads the unread counts, so its rows show them.
     */
    @OnClick(R.id.notify)
    void toNotify() {
        selectTab(PAGE_NOTIFY);
        if (isLoggedIn()) {
            presenter.loadUsers();
        }
    }

    @OnClick(R.id.profile)
    void toProfile() {
        selectTab(PAGE_PROFILE);
    }

    @OnClick(R.id.draw)
    void paint() {
        PaintActivity.start(this);
    }

    /**
     * The hints come one at a time, the create-topic one first; the overlay goes once both were
     * tapped.
     */
    private void showGuide() {
        boolean createTopic = FirstStartPrefs.getCreateTopic(this);
        boolean drawing = FirstStartPrefs.getDrawing(this);
        guide_createtopic.setVisibility(createTopic ? View.VISIBLE : View.GONE);
        guide_drawing.setVisibility(!createTopic && drawing ? View.VISIBLE : View.GONE);
        guide.setVisibility(createTopic || drawing ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.guide_createtopic)
    void guide_createTopic() {
        FirstStartPrefs.setCreateTopic(this, false);
        showGuide();
    }

    @OnClick(R.id.guide_drawing)
    void guide_drawing() {
        FirstStartPrefs.setDrawing(this, false);
        showGuide();
    }

    private void showDot() {
        dot.setVisibility(msgCount + chatCount > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUnreadCounts(UnreadCounts counts) {
        msgCount = counts.getPraiseCount() + counts.getCommentCount() + counts.getForwardCount()
                + counts.getTopicCount() + counts.getNoticeCount();
        chatCount = counts.getChatCount();
        showDot();
        NotifyFragment notifyFragment = (NotifyFragment) findPage(PAGE_NOTIFY);
        if (notifyFragment != null) {
            notifyFragment.updateMessages(counts);
        }
    }

    /**
     * Called by the message page when something was read there: type 0 notifications, 1 chats.
     */
    @Override
    public void onTabChanged(int type, int cnt) {
        if (type == 0) {
            msgCount = Math.max(0, msgCount + cnt);
        } else {
            chatCount = Math.max(0, chatCount + cnt);
        }
        showDot();
    }

    @Override
    public void onLoadingFinished() {

    }

    @Override
    public void onLoadingStarted() {

    }
}
