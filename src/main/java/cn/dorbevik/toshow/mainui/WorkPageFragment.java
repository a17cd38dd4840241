/*
 * Abstract grid of works with pull-to-refresh at both ends, an optional header from the subclass,
 * and like and unlike actions. Subclasses supply the presenter, the header, the header count and a
 * loadData hook. onActivityCreated builds the adapter and asks the presenter for the first page;
 * results arrive in onWorks, which clears the grid when isFirstPage is set and then appends.
 * Scrolling near the end asks for more in steps of 10, tracked by nextLoadCount, and an error
 * rolls that counter back. Taps open WorkDetailActivity on the full id list, and like results
 * update the item's praised flag and count.
 */
package cn.dorbevik.toshow.mainui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.WorkItemAdapter;
import cn.dorbevik.toshow.callback.BannerWorkView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.work.Work;
import cn.dorbevik.toshow.model.work.WorkListResponse;
import cn.dorbevik.toshow.presenter.WorkLikeContract;

import com.handmark.pulltorefresh.library.PullToRefreshHeaderGridView;

import java.util.ArrayList;
import java.util.List;

abstract public class WorkPageFragment extends BaseFragment implements AbsListView.OnScrollListener, WorkItemAdapter.ItemActionListener, BannerWorkView, com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<com.handmark.pulltorefresh.library.HeaderGridView> {

    protected WorkItemAdapter adapter;
    /**
     * Read only once, when the adapter is built in onActivityCreated, so subclasses must set it
     * before then.
     */
    protected boolean showAuthorWorks = false;
    @BindView(R.id.workpage_gridview)
    PullToRefreshHeaderGridView workPage_gv;
    @BindView(R.id.view_progressbar)
    ImageView pb;
    private int initialPageSize = 10;
    /**
     * nextLoadCount is the work count, headers excluded, at which the next page is requested; it
     * starts at one page of 10 and grows by 10 with each request.
     */
    private int nextLoadCount = initialPageSize;
    // 第一次加载需要先清空
    protected boolean isFirstPage = true;
    /**
     * Created during onCreate through createPresenter, so it is ready before onActivityCreated
     * calls refresh.
     */
    private WorkLikeContract presenter;

    @Override
    protected void initPresenter() {
        presenter = createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_workpage, container, false);
        ButterKnife.bind(this, rootView);
        // onScroll subtracts getHeaderCount from its totals, so that count must match the headers
        // added here, which is 0 when this returns null.
        View foo = createHeaderView();
        if (foo != null)
            workPage_gv.getRefreshableView().addHeaderView(foo);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        workPage_gv.setOnRefreshListener(this);
        workPage_gv.setOnScrollListener(this);
        adapter = new WorkItemAdapter(getContext(), showAuthorWorks);
        (workPage_gv.getRefreshableView()).setAdapter(adapter);
        adapter.setListener(this);

        // Shows the animated progress image before the first request; onWorks or onApiError hides
        // it again.
        onLoadingStarted();
        presenter.refresh();
    }

    abstract WorkLikeContract createPresenter();

    abstract void loadData();

    abstract View createHeaderView();

    abstract int getHeaderCount();

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refresh) {
        // The next onWorks clears the grid, and the counter goes back to one page so that scroll
        // loading starts over.
        isFirstPage = true;
        presenter.refresh();
        loadData();
        nextLoadCount = 10;
    }

    @Override
    public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
        presenter.loadMore();
    }

    @Override
    public void onItemClick(int position) {
        ArrayList<Integer> workIds = new ArrayList<>();
        List<Work> works = adapter.getItems();
        // Ids are collected in adapter order so that position points to the same work in the
        // detail pager.
        for (int i = 0; i < works.size(); i++)
            workIds.add(works.get(i).getWorkId());

        // The class name is compared as a string: only a fragment whose simple name is
        // SquareFragment uses request code 8, and every other one uses 0.
        int requestCode = this.getClass().getSimpleName().equals("SquareFragment")
                ? 8 : 0;
        // Started through the Activity, so the result arrives in the host activity's
        // onActivityResult and not in this fragment's.
        WorkDetailActivity.startForResult(getActivity(), workIds, position, requestCode);
    }

    @Override
    public void onLikeClick(int position) {
        // Toggles the like: a praised item sends unpraise, otherwise praise. position is passed
        // along so that the callback updates the same item.
        if (adapter.getItemAt(position).isPraised())
            presenter.unpraise(adapter.getItemAt(position).getWorkId(), position);
        else
            presenter.praise(adapter.getItemAt(position).getWorkId(), position);
    }

    @Override
    public void onItemDoubleClick(int position) {
        // A double tap only ever likes; it never unlikes.
        if (!adapter.getItemAt(position).isPraised())
            presenter.praise(adapter.getItemAt(position).getWorkId(), position);
    }

    @Override
    public void onWorks(WorkListResponse response) {
        // Stops both the pull indicator and the progress image before the data is touched.
        workPage_gv.onRefreshComplete();
        onLoadingFinished();
        if (isFirstPage) {
            isFirstPage = false;
            adapter.clearItems();
        }
        adapter.addItems(response.getWorks());
    }

    @Override
    public void onResult(BaseResponse2 response, int position) {
        // Only a positive status on an item not yet praised changes it, so a repeated reply can't
        // count twice: a praiseNum of 5 becomes 6 once.
        if (response.getStatus() > 0 && !adapter.getItemAt(position).isPraised()) {
            adapter.getItemAt(position).setPraised(1);
            adapter.getItemAt(position).setPraiseNum(adapter.getItemAt(position).getPraiseNum() + 1);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onRemoved(BaseResponse2 response, int position) {
        // Mirror of onResult: a praised item with a positive status becomes unpraised and its
        // count drops by one, for example from 6 to 5.
        if (response.getStatus() > 0 && adapter.getItemAt(position).isPraised()) {
            adapter.getItemAt(position).setPraised(0);
            adapter.getItemAt(position).setPraiseNum(adapter.getItemAt(position).getPraiseNum() - 1);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onApiError(ApiError error) {
        super.onApiError(error);
        workPage_gv.onRefreshComplete();
        onLoadingFinished();
        // 加载失败的时候 加载数量设置回之前的大小
        nextLoadCount -= 10;
        // Rolls back the step added in onScroll but never below one page: 30 becomes 20, and 10
        // stays 10.
        if (nextLoadCount < 10)
            nextLoadCount = 10;
    }

    @Override
    public void onLoadingStarted() {
        pb.setVisibility(View.VISIBLE);
        // The progress image's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) pb.getBackground();
        animationDrawable.start();
    }

    @Override
    public void onLoadingFinished() {
        pb.setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) pb.getBackground();
        animationDrawable.stop();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // flag counts the work items below the visible window: with 22 items in total, 1 header,
        // the first visible at 8 and 5 visible, it gives 8.
        int flag = totalItemCount - firstVisibleItem - visibleItemCount - getHeaderCount();
        // Within 9 items of the end, a load is made only when the work count equals nextLoadCount
        // exactly. With 10 works and a target of 10, it requests once and moves the target to 20,
        // so later scroll events before that page lands don't repeat the request. A page shorter
        // than 10 works never matches, and scroll loading stops there.
        if (flag <= 9) {
            if (nextLoadCount == totalItemCount - getHeaderCount()) {
                presenter.loadMore();
                nextLoadCount += 10;
            }

        }
    }

    public void refresh() {
        // Shows the pull-to-refresh indicator; it is closed by onWorks or onApiError.
        workPage_gv.setRefreshing(true);
        presenter.refresh();
        isFirstPage = true;
        nextLoadCount = 10;
    }
}
