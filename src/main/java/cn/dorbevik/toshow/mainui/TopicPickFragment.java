/*
 * Lists topics from a MessageListPresenter for the current uid, with pull-to-refresh turned off,
 * and lets the user pick one. After a confirm dialog, the topic id, shortened title and image URL
 * go back to the host activity as an OK result, and the activity finishes. onTopicsLoaded appends
 * each page to the adapter, clearing it first while firstLoad is true.
 */
package cn.dorbevik.toshow.mainui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.BaseListAdapter;
import cn.dorbevik.toshow.adapter.TopicAdapter3;
import cn.dorbevik.toshow.api.ProfileApi;
import cn.dorbevik.toshow.callback.TopicListener;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.topic2.TopicItem;
import cn.dorbevik.toshow.model.topic2.TopicListResponse;
import cn.dorbevik.toshow.presenter.MessageListPresenter;
import cn.dorbevik.toshow.view.DialogUtils;

public class TopicPickFragment extends BaseListFragment<TopicItem> implements AdapterView.OnItemClickListener, TopicListener {

    public static TopicPickFragment newInstance() {
        TopicPickFragment fragment = new TopicPickFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        needsRefresh = false;
        listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    BaseListAdapter<TopicItem> createAdapter() {
        return new TopicAdapter3(getContext());
    }

    @Override
    void initPresenter() {
        ProfileApi api = new ProfileApi();
        // Built during BaseFragment.onCreate; this fragment is passed as the listener that
        // receives onTopicsLoaded and onResponse.
        presenter = new MessageListPresenter(AppState.uid, this, api);
    }

    @Override
    public void onTopicsLoaded(TopicListResponse response) {
        // firstLoad is not reset here, so while it stays true each loaded page replaces the
        // previous contents.
        if (firstLoad) {
            adapter.clear();
        }
        adapter.addAll(response.getResult());
    }

    /**
     * Responses of this kind are ignored.
     */
    @Override
    public void onResponse(BaseResponse2 response) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The click position is one above the adapter index: position 1 reads item 0.
        String topicTitle = adapter.getItem(position - 1).getTitle();
        final int topicId = adapter.getItem(position - 1).getTopicId();
        final String pngUrl = adapter.getItem(position - 1).getPngUrl();
        // Titles over 8 characters become 8 characters plus "...". The dialog title gets no format
        // arguments, so only the returned topicTitle carries the shortened form.
        if (topicTitle.length() > 8) {
            topicTitle = topicTitle.substring(0, 8) + "...";
        }
        String title = getString(R.string.dialog_sendtopic_title, new Object[]{});
        final String title1 = topicTitle;
        DialogUtils.createBuilderWithText(getContext(), title)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.putExtra("topicId", topicId);
                        intent.putExtra("topicTitle", title1);
                        intent.putExtra("topicUrl", pngUrl);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                }).show();
    }

}
