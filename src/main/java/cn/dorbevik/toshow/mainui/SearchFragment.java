/*
 * Runs the search screen. Each edit of the input box sets the presenter's keyword and reloads: an
 * empty box switches the SectionedAdapter to mode 0 and calls refresh, and any other text switches
 * it to mode 1 and calls loadMore. The presenter reports back through showResult, which replaces
 * the list's data and ends any pull-to-refresh. The search icon, the Enter key and a pull-down all
 * start the same loads. Tapping a row opens a screen chosen by the adapter's item id, and the row
 * with id 5 stacks a SearchMoreFragment over this one for the current keyword.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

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

public class SearchFragment extends BaseFragment implements TextWatcher,
        View.OnKeyListener, AdapterView.OnItemClickListener, LoadingView,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    @BindView(R.id.input_et)
    EditText input_et;
    @BindView(R.id.listView)
    PullToRefreshListView listView;

    private SectionedAdapter adapter;
    private SearchPresenter presenter;

    /**
     * Builds the presenter that onActivityCreated, the input listeners and onDestroy all call, so
     * it has to run before any of them.
     */
    @Override
    void initPresenter() {
        ExploreApi exploreApi = new ExploreApi();
        presenter = new SearchPresenter(exploreApi, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_search, container,
                false);
        ButterKnife.bind(this, view);
        adapter = new SectionedAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        input_et.addTextChangedListener(this);
        input_et.setOnKeyListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts in mode 0 with a refresh, the same state afterTextChanged chooses for an empty
        // keyword.
        adapter.setMode(0);
        presenter.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @OnClick(R.id.back_iv)
    void back() {
        getActivity().finish();
    }

    @OnClick(R.id.search_iv)
    void search() {
        hideKeyboard();
        presenter.loadMore();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down repeats the load for the current state: refresh when the trimmed text is
        // empty, and loadMore otherwise, matching afterTextChanged.
        String key = input_et.getText().toString().trim();
        if (TextUtils.isEmpty(key))
            presenter.refresh();
        else
            presenter.loadMore();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void showResult(FeedResult result) {
        // Ends the pull-to-refresh animation, then replaces the adapter's data rather than
        // appending to it, unlike SearchMoreFragment.
        listView.onRefreshComplete();
        adapter.setData(result.getResult());
    }

    @Override
    public void onLoadingStarted() {

    }

    @Override
    public void onLoadingFinished() {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on the key-down half of Enter, so one press loads once. Returning true
        // consumes it, while other keys return false and reach the EditText as usual.
        if (keyCode == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            presenter.loadMore();
            hideKeyboard();
            return true;
        } else
            return false;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        hideKeyboard();
        // Rows in this list are offset by one, so position 1 maps to adapter item 0. The same
        // adjusted index picks both the model and the item id that chooses the screen.
        FeedItem clickItem = adapter.getModel(position - 1);
        switch ((int) adapter.getItemId(position - 1)) {
            case 2:
                ArrayList<Integer> workIds = new ArrayList<>();
                workIds.add(clickItem.getWorkId());
                WorkDetailActivity.start6(getContext(), workIds, 0);
                break;
            case 4:
                TopicCollActivity.start(getContext(), clickItem.getTopicId());
                break;
            case 3:
                PrivateCollActivity.start(getContext(),
                        clickItem.getCollectionName(), clickItem.getUid());

                break;
            case 5:

                // The row's raw text is matched by its ending against the user, work, coll and
                // topic strings, giving types 1 to 4 in that order; with no match, type stays 0.
                // For example, text ending with the work string gives type 2, and
                // SearchMoreFragment then titles itself with that same string.
                String keyword = clickItem.getRawText();
                int type = 0;
                if (keyword.endsWith(getString(R.string.user))) {
                    type = 1;
                } else if (keyword.endsWith(getString(R.string.work))) {
                    type = 2;
                } else if (keyword.endsWith(getString(R.string.coll))) {
                    type = 3;
                } else if (keyword.endsWith(getString(R.string.topic))) {
                    type = 4;
                }
                // Using add keeps this fragment underneath with its text and list intact, and the
                // back-stack entry is what SearchMoreFragment.back pops to return here.
                getFragmentManager().beginTransaction()
                        .add(R.id.content_fl,
                                SearchMoreFragment.newInstance(type, input_et
                                        .getText().toString().trim()))
                        .addToBackStack((String) null)
                        .commit();
                break;
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so each keystroke sets the trimmed keyword and starts a new load.
        String key = input_et.getText().toString().trim();
        presenter.setKeyword(key);
        if (key.length() > 0) {
            adapter.setMode(1);
            presenter.loadMore();
        } else {
            adapter.setMode(0);
            presenter.refresh();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Hides the soft keyboard using the input box's window token; it is called before loads or
     * navigation started from a tap or from Enter.
     */
    private void hideKeyboard() {

        ((InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(input_et.getWindowToken(), 0);
    }

}
