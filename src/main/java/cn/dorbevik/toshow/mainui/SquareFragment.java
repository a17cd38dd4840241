/*
 * Shows the square feed: a pull-to-refresh list with a header of three top-user avatars and a
 * find-friend row, filled by a SquarePresenter that calls back into the SquareView methods here. A
 * refresh starts the spinner, asks the presenter to reload and marks firstLoad. The hot-works and
 * new-works callbacks each count one arrival, and only after both have come does resetLoadState
 * end the first load. The fragment listens on the default EventBus from onCreate to onDestroy for
 * refresh and scroll-to-top events. Header clicks open the matching top user's profile or the
 * find-friend screen.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.BaseListAdapter;
import cn.dorbevik.toshow.adapter.SquareAdapter;
import cn.dorbevik.toshow.callback.SquareView;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.model.event.RefreshEvent;
import cn.dorbevik.toshow.model.event.ScrollTopEvent;
import cn.dorbevik.toshow.model.event.StringWrapper;
import cn.dorbevik.toshow.model.work2.UserProfile;
import cn.dorbevik.toshow.model.work2.UserProfileListResponse;
import cn.dorbevik.toshow.model.work2.WorkListResponse;
import cn.dorbevik.toshow.presenter.SquarePresenter;
import cn.dorbevik.toshow.view.AvatarView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SquareFragment extends BaseListFragment implements View.OnClickListener, SquareView {
    private AvatarView firstAvatar;
    private AvatarView secondAvatar;
    private AvatarView thirdAvatar;
    private List<UserProfile> topUsers;
    private SquareAdapter adapter2;
    /**
     * Counts feed callbacks that arrive while firstLoad is set; it reaches 2 once both the hot and
     * the new feed have come.
     */
    private int loadCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so bus events reach this fragment for its
        // whole lifetime, even while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        ((ListView) listView.getRefreshableView()).addHeaderView(createHeaderView());
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The inherited flag stays false until a feed callback sets it true again.
        needsRefresh = false;
        return root;
    }

    @Override
    BaseListAdapter createAdapter() {
        // The concrete SquareAdapter is kept so the feed callbacks can clear and fill its hot and
        // new sections separately.
        adapter2 = new SquareAdapter(getContext());
        return adapter2;
    }

    private View createHeaderView() {
        // Inflated with no parent because the view is attached as a ListView header, not into a
        // container.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_square_header, null);
        firstAvatar = (AvatarView) view.findViewById(R.id.first);
        firstAvatar.setOnClickListener(this);
        secondAvatar = (AvatarView) view.findViewById(R.id.second);
        secondAvatar.setOnClickListener(this);
        thirdAvatar = (AvatarView) view.findViewById(R.id.third);
        thirdAvatar.setOnClickListener(this);
        // The content row is handled in onClick, where it opens FindFriendActivity and gets no
        // profile index.
        view.findViewById(R.id.content).setOnClickListener(this);
        return view;
    }

    @Override
    protected void initPresenter() {
        presenter = new SquarePresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.detach();
    }

    @Override
    public void onFeedLoaded(WorkListResponse response) {
        needsRefresh = true;
        listView.onRefreshComplete();
        // Hot works are replaced only during a first load; a hot-feed result at any other time
        // just stops the spinner.
        if (firstLoad) {
            loadCount ++;
            resetLoadState();
            adapter2.clearHotWorks();
            adapter2.addHotWorks(response.getWorks());
        }
    }

    @Override
    public void onMoreFeedLoaded(WorkListResponse response) {
        needsRefresh = true;
        listView.onRefreshComplete();
        // During a first load the new-works section is cleared before appending, so a refresh
        // replaces it; otherwise each result is appended, which is how further pages add to the
        // list.
        if (firstLoad) {
            loadCount ++;

            adapter2.clearNewWorks();
            resetLoadState();
        }
        adapter2.addNewWorks(response.getWorks());
    }

    // The first load is over once both feeds have arrived
    private void resetLoadState() {
        // Example: refresh sets firstLoad; the hot feed makes loadCount 1 and the new feed makes
        // it 2, so firstLoad turns false and the count returns to 0. Later new-feed pages then
        // skip the clear.
        if (loadCount == 2) {
            firstLoad = false;
            loadCount = 0;
        }
    }

    @Override
    public void onTopUsersLoaded(UserProfileListResponse response) {
        if (response == null) return;
        // Avatars are indexed like topUsers; at most three users are shown, and with fewer users
        // the remaining avatars keep whatever image they had.
        AvatarView[] views = {firstAvatar, secondAvatar, thirdAvatar};
        GlideImageLoader loader = new GlideImageLoader(getContext());
        // Kept so onClick can map the tapped avatar to its user id.
        topUsers = response.getUsers();
        if (topUsers != null) {
            int size = topUsers.size();
            for (int i = 0; i < Math.min(size, 3); i++) {
                loader.load(topUsers.get(i).getUser().getAvatarUrl(), views[i].getAvatarView());
            }
        }
    }

    @Override
    public void onLoadingStarted() {

    }

    @Override
    public void onLoadingFinished() {

    }

    public void refresh() {
        listView.setRefreshing(true);
        presenter.refresh();
        // Marks a first load so the next two feed callbacks replace, rather than append to, the
        // adapter's lists.
        firstLoad = true;
    }

    /**
     * MAIN thread mode keeps the list view calls on the UI thread whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringWrapper wrapper) {
        if (wrapper instanceof RefreshEvent) {
            refresh();
        } else if (wrapper instanceof ScrollTopEvent) {
            ((ListView) listView.getRefreshableView()).setSelection(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Stays -1 for the content row and any other id, so the range check below returns without
        // opening a profile.
        int index = -1;
        switch (v.getId()) {
            case R.id.first:
                index = 0;
                break;
            case R.id.second:
                index = 1;
                break;
            case R.id.third:
                index = 2;
                break;
            case R.id.content:
                startActivity(new Intent(getContext(), FindFriendActivity.class));
                break;
        }
        // Covers clicks before top users have loaded and avatars past the list, e.g. two users
        // loaded and the third avatar tapped gives index 2, which is not below size 2.
        if (topUsers == null || index < 0 || index >= topUsers.size()) return;
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        intent.putExtra("profile_user_id", topUsers.get(index).getUser().getUserId());
        startActivity(intent);
    }

}
