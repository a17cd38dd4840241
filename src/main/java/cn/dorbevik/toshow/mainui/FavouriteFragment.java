/*
 * Shows a user's favourite works in a pull-to-refresh grid and lets the viewer open or unfavourite
 * them. initPresenter() builds the presenter from the user id. The presenter loads the first page
 * when the view is created and reports back through the FavouriteView callbacks: onResult appends
 * thumbnails to the adapter and ends the pull indicator. Pulling down clears the adapter and
 * refreshes, and pulling up loads more. onItemSelected opens an operation dialog whose first entry
 * asks for confirmation and then calls presenter.loadPage with the work id and grid position. The
 * presenter is cancelled in onStop and detached in onDestroy.
 */
package cn.dorbevik.toshow.mainui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ProfileCollectionAdapter;
import cn.dorbevik.toshow.api.ProfileApi;
import cn.dorbevik.toshow.callback.FavouriteView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.model.profile.WorkThumbnail;
import cn.dorbevik.toshow.model.profile.WorkThumbnailListResponse;
import cn.dorbevik.toshow.presenter.PagedPresenter;
import cn.dorbevik.toshow.presenter.ProfileListPresenter;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.DialogUtils;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.lang.ref.WeakReference;
import java.util.List;

public class FavouriteFragment extends BaseFragment implements ProfileCollectionAdapter.ProfileCollectionListener,
        FavouriteView{

    private static final String USER_ID_ARG = "user_id";
    @BindView(R.id.favourite_list)
    PullToRefreshGridView pullToRefreshGridView;
    /**
     * Inner grid of the pull-to-refresh wrapper; it carries the adapter, while the wrapper handles
     * the pull gestures.
     */
    GridView gridView;
    private PagedPresenter presenter;

    private ProfileCollectionAdapter adapter;
    /**
     * Stays 0 unless it is set from the arguments bundle in onCreate.
     */
    private int userId;

    /**
     * Use this factory so the user id travels in the arguments bundle that is read back in
     * onCreate(Bundle).
     */
    public static FavouriteFragment newInstance(int userId) {
        FavouriteFragment fragment = new FavouriteFragment();
        Bundle args = new Bundle();
        args.putInt(USER_ID_ARG, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // userId is set before super.onCreate runs. initPresenter() builds the presenter from it,
        // so the id must be in place before initPresenter() is called. Without arguments the id
        // stays 0.
        if (getArguments() != null) {
            userId = getArguments().getInt(USER_ID_ARG);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);
        ButterKnife.bind(this, view);
        gridView = pullToRefreshGridView.getRefreshableView();
        pullToRefreshGridView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<GridView> pullToRefreshBase) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<GridView> pullToRefreshBase) {
                loadMore();
            }

        });
        adapter = new ProfileCollectionAdapter(getActivity());
        adapter.setListener(this);
        gridView.setAdapter(adapter);
        // The first load needs no clear because the adapter was just created empty.
        presenter.refresh();
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops pending requests when the fragment stops; detach() follows separately in
        // onDestroy.
        presenter.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onLoadingFinished() {

    }

    @Override
    public void onLoadingStarted() {

    }

    @Override
    public void onApiError(ApiError apiError) {

    }

    @Override
    void initPresenter() {
        ProfileApi profileApi = new ProfileApi();
        presenter = new ProfileListPresenter(this, profileApi, userId);
    }

    void refreshData() {
        // Clears first because onResult appends; without this a refresh would duplicate
        // every item.
        adapter.clear();
        presenter.refresh();
    }

    void loadMore() {
        presenter.loadMore();
    }

    @Override
    public void onResult(WorkThumbnailListResponse response) {
        List<WorkThumbnail> thumbnails = response.getThumbnails();
        // A response without thumbnails adds nothing, but onRefreshComplete() still runs so the
        // pull indicator does not stay active.
        if(thumbnails!=null)
            adapter.addAll(thumbnails);
        pullToRefreshGridView.onRefreshComplete();

    }

    @Override
    public void onPageChanged(int page) {
        // Removes the grid entry at the index it is given. confirmUnfavourite passes the item's
        // grid position as the page argument of loadPage.
        adapter.removeAt(page);
        ToastUtils.show(getActivity(), getString(R.string.unfavourite_work_success));
    }

    @Override
    public void onItemClick(WorkThumbnail workThumbnail, int position) {
        Intent intent = new Intent(getContext(), WorkDetailActivity.class);
        intent.putExtra("workAsLocation", position);
        // The detail screen receives every loaded id plus the tapped index.
        intent.putExtra("workIds", adapter.getIds());
        // Request code 2 must match the check in onActivityResult(int, int, Intent), which reloads
        // the list on return.
        startActivityForResult(intent, 2);
    }

    @Override
    public void onItemSelected(WorkThumbnail workThumbnail, int position) {
        showOperationDialog(workThumbnail, position);
    }

    private void showOperationDialog(WorkThumbnail workThumbnail, int position) {
        AlertDialog.Builder builder = DialogUtils.createBuilder(getActivity());
        // OperationClickListener holds the fragment weakly, so a dialog that outlives the fragment
        // only drops the click.
        builder.setItems(R.array.favourite_operation, new OperationClickListener(this, workThumbnail, position));
        builder.show();
    }

    /**
     * Nothing happens until the positive button is pressed; the cancel button just closes the
     * dialog.
     */
    private void confirmUnfavourite(final int workId, final int page){
        AlertDialog.Builder builder = DialogUtils.createBuilderWithResId(getContext(), R.string.favourite_cancel_confirm);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The work id and the grid position go to the presenter together.
                presenter.loadPage(workId, page);
            }
        });
        builder.show();
    }

    private static class OperationClickListener implements DialogInterface.OnClickListener {
        private WeakReference<FavouriteFragment> fragmentRef;
        private WorkThumbnail work;
        private int position;

        public OperationClickListener(FavouriteFragment fragment, WorkThumbnail work, int position) {
            fragmentRef = new WeakReference<>(fragment);
            this.work = work;
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            FavouriteFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Only index 0 of favourite_operation is handled; any other choice does nothing.
                switch (which) {
                    case 0:
                        fragment.confirmUnfavourite(work.getWorkId(), position);
                        break;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored. Any return with request code 2 clears and reloads,
        // whatever the result.
        if (requestCode == 2) {
            refreshData();
        }
    }
}
