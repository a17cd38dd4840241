/*
 * Lists a user's topics in a pull-to-refresh list that pages onward when scrolled to the bottom. A
 * MessageListPresenter does the loading and reports back through onTopicsLoaded and onResponse.
 * When userId equals AppState.uid, tapping a topic offers actions in a dialog, and a confirmed
 * delete goes to the presenter. The refreshing flag links the two paths: onResponse sets it before
 * reloading, so onTopicsLoaded replaces the list rather than extending it.
 */
package cn.dorbevik.toshow.mainui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.TopicAdapter;
import cn.dorbevik.toshow.api.ProfileApi;
import cn.dorbevik.toshow.callback.TopicListener;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.topic2.TopicListResponse;
import cn.dorbevik.toshow.presenter.MessageListPresenter;
import cn.dorbevik.toshow.util.OnReachBottomListener;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.DialogUtils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ProfileTopicFragment extends BaseUserFragment implements TopicAdapter.TopicClickListener, TopicListener {

    /**
     * page_position is stored in the arguments but is not read anywhere in this class.
     */
    public static ProfileTopicFragment newInstance(int userId, int pagePosition) {
        ProfileTopicFragment f = new ProfileTopicFragment();
        Bundle args = new Bundle();
        args.putInt("user_id", userId);
        args.putInt("page_position", pagePosition);
        f.setArguments(args);
        return f;
    }

    @BindView(R.id.list)
    PullToRefreshListView listView;
    private TopicAdapter adapter;
    protected boolean refreshing;
    private MessageListPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the fragment_moments layout, so this list has the same id that
        // ProfileMomentsFragment binds.
        View root = inflater.inflate(R.layout.fragment_moments, container, false);
        ButterKnife.bind(this, root);
        // The adapter calls onTopicClick on this fragment when a topic is tapped.
        adapter = new TopicAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        setupScrollListener();
        // presenter must already exist here, since loadData calls refresh on it.
        loadData();
        return root;
    }

    private void setupScrollListener() {
        ListView list = listView.getRefreshableView();
        OnReachBottomListener reachBottomListener = new OnReachBottomListener() {
            @Override
            public boolean onReachBottom(int visibleItemCount, int totalItemCount) {
                // The list's loading header and footer rows count as rows too; before the first
                // page has come there is nothing to page on from.
                if (adapter.getCount() == 0) {
                    return false;
                }
                refreshData();
                return true;
            }
        };
        list.setOnScrollListener(reachBottomListener);
    }

    @Override
    void initPresenter() {
        ProfileApi api = new ProfileApi();
        // userId must be set before this runs, because the presenter is built with it.
        presenter = new MessageListPresenter(userId, this, api);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.cancel();
        presenter.detach();
    }

    @Override
    void loadData() {
        // Clears first so the first page is not appended to old items. Unlike onResponse, it does
        // not use the refreshing flag.
        adapter.clear();
        presenter.refresh();
    }

    @Override
    void refreshData() {
        // The scroll listener calls this at the bottom of the list to fetch the next page.
        presenter.loadMore();
    }

    @Override
    public void onTopicsLoaded(TopicListResponse response) {
        listView.onRefreshComplete();
        // Set by onResponse after a delete, so the reloaded list replaces the current one rather
        // than being appended.
        if (refreshing) {
            refreshing = false;
            adapter.clear();
        }
        // Without the flag, each page is appended to the items already shown.
        adapter.addTopics(response.getResult());
    }

    @Override
    public void onResponse(BaseResponse2 response) {
        ToastUtils.show(getContext(), response.getMessage());
        // A deleted topic reloads the whole list, and the flag makes its result replace the
        // current items.
        refreshing = true;
        presenter.refresh();
        listener.onFifthAction();
    }

    @Override
    public void onLoadingStarted() {

    }

    @Override
    public void onLoadingFinished() {

    }

    @Override
    public void onTopicClick(final int topicId) {
        // The action dialog appears only when userId equals AppState.uid. Otherwise a tap
        // does nothing.
        if (userId == AppState.uid) {
            AlertDialog.Builder builder = DialogUtils.createBuilder(getActivity());
            builder.setItems(R.array.work_topic, new DialogInterface.OnClickListener() {
                                          @Override
                                          public void onClick(DialogInterface dialog, int which) {
                                              // which is the tapped row of R.array.work_topic. Row
                                              // 0 asks to confirm a delete, row 1 opens
                                              // CreateTopicActivity.start2 for this topic, and any
                                              // other row does nothing.
                                              if (which == 0) {
                                                  confirmDelete(topicId);
                                              } else if (which == 1) {
                                                  CreateTopicActivity.start2(getContext(), topicId);
                                              }
                                          }
                                      }
            );
            builder.show();
        }
    }

    private void confirmDelete(final int topicId) {
        AlertDialog.Builder builder = DialogUtils.createBuilderWithResId(getContext(), R.string.topic_delete_confirm);
        // Cancel has an empty handler, so the dialog just closes.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only a confirmed choice passes topicId to presenter.loadDetail. The list itself
                // changes only when the presenter reports back.
                presenter.loadDetail(topicId);
            }
        });
        builder.show();
    }


}
