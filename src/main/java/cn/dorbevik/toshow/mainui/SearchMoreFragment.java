/*
 * Shows one category of search results for a keyword passed in through newInstance, loading more
 * as the user pulls up from the end of the list. The type and word are read in onCreate, and the
 * title is set from the type once the views are bound. onActivityCreated then sets the keyword and
 * makes the first load. Each result from the presenter is appended to the SectionedAdapter, and
 * the adapter's count is passed to every loadItem call. Back pops the fragment manager's back
 * stack.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.SectionedAdapter;
import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.callback.LoadingView;
import cn.dorbevik.toshow.model.feed.FeedItem;
import cn.dorbevik.toshow.model.feed.FeedResult;
import cn.dorbevik.toshow.presenter.SearchPresenter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class SearchMoreFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, LoadingView,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    @BindView(R.id.listView)
    PullToRefreshListView listView;
    @BindView(R.id.title)
    TextView title;
    private static final String ARG_TYPE = "type";
    private static final String ARG_WORD = "word";

    private SectionedAdapter adapter;
    private SearchPresenter presenter;
    private int type;
    private String word;

    /**
     * Type and word travel in the arguments bundle, so onCreate() reads them back from there.
     */
    public static SearchMoreFragment newInstance(int type, String word) {
        SearchMoreFragment fragment = new SearchMoreFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putString(ARG_WORD, word);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays 0 and word stays null, so updateTitle leaves the title
        // unchanged and the keyword is set to null.
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE);
            word = getArguments().getString(ARG_WORD);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_searchmore, container,
                false);
        ButterKnife.bind(this, view);
        // Must follow ButterKnife.bind because it writes to title, and it relies on the type
        // already read in onCreate().
        updateTitle();
        adapter = new SectionedAdapter(getContext());
        listView.setAdapter(adapter);
        // Only pulling from the end is enabled, which is why onPullDownToRefresh is left empty and
        // each pull-up loads further items.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The keyword is set before the first load. At this point adapter.getCount() is 0, because
        // onCreateView has just created the adapter.
        presenter.setKeyword(word);
        presenter.loadItem(type, adapter.getCount());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @OnClick(R.id.left_btn)
    void back() {
        getFragmentManager().popBackStack();
    }

    @Override
    void initPresenter() {
        ExploreApi exploreApi = new ExploreApi();
        presenter = new SearchPresenter(exploreApi, this);
    }

    /**
     * Types 1 to 4 match the values SearchFragment derives from the row text, so the title repeats
     * the string that was matched; any other type keeps the layout's own title.
     */
    private void updateTitle() {
        switch (type) {
            case 1:
                title.setText(getString(R.string.user));
                break;

            case 2:
                title.setText(getString(R.string.work));
                break;

            case 3:
                title.setText(getString(R.string.coll));
                break;

            case 4:
                title.setText(getString(R.string.topic));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Passes the current count, which grows with each appended page, so each later load
        // receives the number of entries the earlier ones left in the adapter.
        presenter.loadItem(type, adapter.getCount());

    }

    @Override
    public void showResult(FeedResult result) {
        // Appends instead of replacing, so earlier pages stay on screen; the pull-up indicator is
        // stopped first.
        listView.onRefreshComplete();
        adapter
                .appendSections(result.getResult());
    }

    @Override
    public void onLoadingStarted() {
    }

    @Override
    public void onLoadingFinished() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Uses the same offset-by-one mapping and the same id cases as SearchFragment, without id
        // 5; any other id does nothing.
        FeedItem item = adapter.getModel(position - 1);
        switch ((int) adapter.getItemId(position - 1)) {
            case 2:
                ArrayList<Integer> ids = new ArrayList<>();
                ids.add(item.getWorkId());
                WorkDetailActivity.start6(getContext(), ids, 0);
                break;
            case 4:
                TopicCollActivity.start(getContext(), item.getTopicId());
                break;
            case 3:
                PrivateCollActivity.start(getContext(),
                        item.getCollectionName(),
                        item.getUid());
                break;
            default:

                break;
        }

    }

}
