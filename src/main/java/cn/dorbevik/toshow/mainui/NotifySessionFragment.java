/*
 * Lists the user's chat sessions in a pull-to-refresh list and fetches them in pages of 20 through
 * an ItemPresenterImpl, which reports back via the ItemView callbacks. Pulling down, or an outside
 * reload, replaces the list, while pulling up appends the next page; the reloadOnLoad flag carries
 * that choice from the request to onItemsLoaded. EventBus events either reload the list or mark
 * the session last opened by a tap as read, which also updates the tab badge through the listener.
 * Deleting by long press asks the presenter to remove the session, and onCleared then drops the
 * recorded row.
 */
package cn.dorbevik.toshow.mainui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.NotifyPagerAdapter;
import cn.dorbevik.toshow.adapter.SessionListAdapter;
import cn.dorbevik.toshow.api.MessageApi;
import cn.dorbevik.toshow.callback.ItemView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.model.event.StringWrapper;
import cn.dorbevik.toshow.model.event.StringWrapperD;
import cn.dorbevik.toshow.model.event.StringWrapperF;
import cn.dorbevik.toshow.model.message.ChatSession;
import cn.dorbevik.toshow.model.message.ChatSessionResponse;
import cn.dorbevik.toshow.presenter.ItemPresenterImpl;
import cn.dorbevik.toshow.view.DialogUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotifySessionFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ItemView, PullToRefreshBase.OnRefreshListener2<ListView> {
    @BindView(R.id.msg_list)
    PullToRefreshListView pullToRefreshListView;
    @BindView(R.id.null_view)
    RelativeLayout null_rl;
    private ItemPresenterImpl presenter;
    private SessionListAdapter adapter;
    private NotifyPagerAdapter.TabListener listener;
    /**
     * Adapter index of the session last tapped, read when a StringWrapperF event arrives to pick
     * the session to mark as read.
     */
    private int selectedPosition;
    /**
     * Adapter index of the row chosen for deletion; -1 means none, so onCleared leaves the list
     * alone.
     */
    private int deletePosition = -1;
    /**
     * True when the next loaded page should replace the list rather than be appended; it starts
     * true so the first load fills an empty list.
     */
    private boolean reloadOnLoad = true;

    public static NotifySessionFragment newInstance() {
        NotifySessionFragment fragment = new NotifySessionFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered for the fragment's whole life until onDestroy, so events also arrive
        // while the view is not on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_notify_msg, container, false);
        ButterKnife.bind(this, rootView);
        adapter = new SessionListAdapter(getActivity());
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnItemClickListener(this);
        ((ListView) pullToRefreshListView.getRefreshableView()).setOnItemLongClickListener(this);
        pullToRefreshListView.setOnRefreshListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires initPresenter to have assigned presenter before this point.
        presenter.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    void initPresenter() {
        MessageApi MessageApi = new MessageApi();
        presenter = new ItemPresenterImpl(MessageApi, this);
    }

    /**
     * A StringWrapperD reloads the whole list. For a StringWrapperF, the unread count of the
     * session at selectedPosition is subtracted from tab 1's badge (3 unread gives onTabChanged(1,
     * -3)), reset to 0 and redrawn, then likeAndReload is requested for that chat user with
     * reloadOnLoad set, so the resulting page replaces the list. Needs setListener called and a
     * row tapped beforehand.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringWrapper event) {
        if (event instanceof StringWrapperD) {
            presenter.refresh();
        } else if (event instanceof StringWrapperF) {
            ChatSession session = adapter.getSession(selectedPosition);
            listener.onTabChanged(1, -session.getUnreadChatCnt());
            session.setUnreadChatCnt(0);
            adapter.notifyDataSetChanged();
            presenter.likeAndReload(session.getChatUser().getUserId());
            reloadOnLoad = true;
        }
    }

    @Override
    public void onItemsLoaded(ChatSessionResponse sessionResponse) {
        //刷新界面
        pullToRefreshListView.onRefreshComplete();
        // After a pull-up reloadOnLoad is false and the page is appended; every other load clears
        // the list first.
        if (reloadOnLoad) adapter.clear2();
        adapter.updateSessions(sessionResponse.getResult());
        // The empty-state view shows only when no session remains after the page is merged.
        if (adapter.getCount() <= 0) {
            null_rl.setVisibility(View.VISIBLE);
        } else {
            null_rl.setVisibility(View.GONE);
        }
    }

    public void setListener(NotifyPagerAdapter.TabListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCleared() {
        if (deletePosition >= 0) adapter.removeSession(deletePosition);
    }

    @Override
    public void onLoadingStarted() {

    }

    @Override
    public void onLoadingFinished() {

    }

    @Override
    public void onApiError(ApiError error) {
        super.onApiError(error);
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of adapter indexes, so position 1 is adapter index 0;
        // onItemLongClick applies the same shift.
        selectedPosition = position - 1;
        ChatSession session = adapter.getSession(position - 1);
        // Opens ChatActivity with the chat partner's user id, nickname and avatar URL as extras.
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("touid", session.getChatUser().getUserId());
        intent.putExtra("nickName", session.getChatUser().getNickname());
        intent.putExtra("other_Headpic", session.getChatUser().getAvatarUrl());
        intent.putExtra("me_Headpic", adapter.getLastMsg());
        startActivity(intent);
    }

    /**
     * Lets other code load the first page of 20 and replace the list, the same as a pull-down.
     */
    public void reloadFirstPage() {
        reloadOnLoad = true;
        presenter.loadPage(0, 20);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        AlertDialog.Builder builder = DialogUtils.createBuilder(getActivity());
        builder.setItems(R.array.delete_session, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the position captured when the dialog was built, shifted by one to the
                // adapter index; deletePosition is the row onCleared later removes.
                presenter.removeItem(adapter.getSession(position - 1).getChatUser().getUserId());
                deletePosition = position - 1;
            }
        });
        builder.show();
        // Returning true consumes the long press so it does not also count as a tap.
        return true;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        reloadOnLoad = true;
        presenter.loadPage(0, 20);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        reloadOnLoad = false;
        // The current row count is the offset of the next page, e.g. 40 loaded rows request
        // loadPage(40, 20) and append rows 40 to 59.
        presenter.loadPage(adapter.getCount(), 20);
    }
}
