/*
 * Shows one category of notification messages in a pull-to-refresh list. The category number comes
 * from the launching Intent, picks the title, and is handed to a PagedListPresenter backed by
 * MessageApi, which calls back into onMessagesLoaded(). Pulling down reloads from the start and
 * replaces the list, while pulling up loads the next page and appends it.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ModelListAdapter;
import cn.dorbevik.toshow.api.MessageApi;
import cn.dorbevik.toshow.callback.MessageLoadListener;
import cn.dorbevik.toshow.model.message.ActionFeedItem;
import cn.dorbevik.toshow.model.message.ActionFeedList;
import cn.dorbevik.toshow.presenter.PagedListPresenter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class MsgDetailActivity extends TitleActivity implements MessageLoadListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private static final String TYPE_KEY = "type";

    PullToRefreshListView listView;

    RelativeLayout emptyView;

    protected ModelListAdapter adapter;

    private int messageType;
    private PagedListPresenter loader;

    /**
     * True after a pull-down, so the next loaded page replaces the list; false before any pull or
     * after a pull-up, so pages are appended.
     */
    private boolean refreshing = false;

    @Override
    View createContentView() {
        View content = getLayoutInflater().inflate(R.layout.fragment_notify_msg, null);
        listView = (PullToRefreshListView) content.findViewById(R.id.msg_list);
        emptyView = (RelativeLayout) content.findViewById(R.id.null_view);
        return content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type defaults to 1.
        messageType = getIntent().getIntExtra(TYPE_KEY, 1);
        adapter = new ModelListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        setTitleByType();
        loadMessages();
        setContentPadding(0);
    }

    private void setTitleByType() {
        String title = null;
        switch (messageType) {
        case 1:
            title = getString(R.string.noti_like);
            break;

        case 2:
            title = getString(R.string.noti_comment);
            break;

        case 3:
            title = getString(R.string.noti_repost);
            break;

        case 4:
            title = getString(R.string.noti_topic);
            break;

        case 5:
            title = getString(R.string.noti_notification);
            break;

        default:
            break;
        }
        // A type outside 1 to 5 leaves the title null, and it is still passed to setTitleText().
        setTitleText(title);
    }

    private void loadMessages() {
        MessageApi loader = new MessageApi();
        // The MessageApi is held only by the presenter; the loader field refers to the presenter,
        // not to the API.
        this.loader = new PagedListPresenter(this, loader, messageType);
        this.loader.refresh();
    }

    @Override
    void onLeftClick() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader is always set in onCreate(), so it needs no null check here.
        loader.cancel();
        loader.detach();
    }

    @Override
    public void onMessagesLoaded(ActionFeedList response) {
        if(refreshing) {
            adapter.clear();
        }
        // A response with a null result list adds nothing, but still ends the refresh indicator
        // and updates the empty view.
        List<ActionFeedItem> results = response.getResult();
        if(results != null) {
            adapter.addModels(results);
        }
        // Ends the pull-to-refresh indicator for both pull directions.
        listView.onRefreshComplete();
        // The empty view is shown only while the adapter holds no items.
        if(adapter.getCount() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingFinished() {

    }

    @Override
    public void onLoadingStarted() {

    }

    public static void open(Context context, int type) {
        Intent intent = new Intent(context, MsgDetailActivity.class);
        intent.putExtra(TYPE_KEY, type);
        context.startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshing = true;
        loader.refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshing = false;
        loader.loadMore();
    }

}
