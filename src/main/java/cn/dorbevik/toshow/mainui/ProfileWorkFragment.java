/*
 * Shows a user's works in a pull-to-refresh grid and loads them page by page through a
 * PagedProfileListPresenter. When the profile belongs to the current user, works can also be
 * deleted or edited from an options dialog. Page results arrive in onProfileResult and are
 * appended to ProfileItemAdapter. The needsRefresh flag makes the next result replace the list
 * instead. Detail and edit screens opened by the owner use request code 2, and a result code of 5
 * from them sets that flag and calls presenter.refresh.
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
import cn.dorbevik.toshow.adapter.ProfileItemAdapter;
import cn.dorbevik.toshow.api.ProfileApi;
import cn.dorbevik.toshow.callback.ProfileView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.model.follow.FollowInfo;
import cn.dorbevik.toshow.model.profile.WorkListResponse;
import cn.dorbevik.toshow.model.profile.WorkModel;
import cn.dorbevik.toshow.presenter.PagedListContract;
import cn.dorbevik.toshow.presenter.PagedProfileListPresenter;
import cn.dorbevik.toshow.util.OnReachBottomListener;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.DialogUtils;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 用户的作品列表.
 */
public class ProfileWorkFragment extends BaseUserFragment
        implements ProfileItemAdapter.ProfileItemListener, ProfileView {


    /**
     * Created in initPresenter; onCreateView, onDestroy and the delete dialog all dereference it
     * without a null check, so initPresenter must run before the view is built.
     */
    private PagedListContract presenter;
    private ProfileItemAdapter workAdapter;
    /**
     * Set when a child screen reports a change and consumed by the next onProfileResult, so the
     * refreshed page replaces the items already shown instead of following them.
     */
    private boolean needsRefresh = false;

    @BindView(R.id.work_list)
    PullToRefreshGridView pullToRefreshGridView;
    GridView gridView;

    /**
     * Packs the user id and page position into the arguments bundle under "user_id" and
     * "page_position"; this class never reads them back itself.
     */
    public static ProfileWorkFragment newInstance(int userId, int pagePosition) {
        ProfileWorkFragment fragment = new ProfileWorkFragment();
        Bundle args = new Bundle();
        args.putInt("user_id", userId);
        args.putInt("page_position", pagePosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoadingStarted() {

    }

    @Override
    public void onLoadingFinished() {

    }

    @Override
    public void onApiError(ApiError error) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_work, container, false);
        ButterKnife.bind(this, view);

        // The adapter and the scroll listener go on the inner GridView, not on the pull-to-refresh
        // wrapper.
        gridView = pullToRefreshGridView.getRefreshableView();

        workAdapter = new ProfileItemAdapter(getActivity());
        workAdapter.setListener(this);
        gridView.setAdapter(workAdapter);

        // loadData calls presenter.refresh, so this line depends on initPresenter having already
        // set presenter.
        loadData();
        setupScrollListener();

        return view;
    }

    private void setupScrollListener() {
        // When the listener, built with a value of 6, reports the bottom, refreshData asks the
        // presenter for the next page through loadMore.
        gridView.setOnScrollListener(new OnReachBottomListener(6) {

            @Override
            public boolean onReachBottom(int remainItemCount, int totalItemCount) {
                refreshData();
                return true;
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the one used when the owner opens a work's detail or edit screen. Only
        // a result code of 5 from it triggers a reload; any other result leaves the list
        // unchanged.
        if (requestCode == 2
                && resultCode == 5) {
            needsRefresh = true;
            presenter.refresh();
        }
    }

    @Override
    public void onProfileResult(WorkListResponse result) {
        // The list is cleared here, once new data has arrived, so the old items stay visible until
        // then.
        if (needsRefresh) {
            needsRefresh = false;
            workAdapter.clear();
            // Clear works
        }


        // A null works list leaves the adapter unchanged, even when a clear has just happened.
        List<WorkModel> works = result.getWorks();
        if (works != null) {
            workAdapter.addAll(works);
        }
    }

    @Override
    public void onIntResult(int workId) {

        // Removes the adapter entry at the given index, notifies the inherited listener through
        // onFirstAction, then shows the delete-success toast.
        workAdapter.removeAt(workId);
        listener.onFirstAction();
        ToastUtils.show(getActivity(), getString(R.string.delete_success));
    }

    @Override
    void initPresenter() {

        ProfileApi profileApi = new ProfileApi();
        // Binds this fragment as the view, together with a new ProfileApi, the inherited userId
        // and 0 as the last argument.
        presenter = new PagedProfileListPresenter(
                this,
                profileApi,
                userId,
                0
        );

    }

    @Override
    void loadData() {
        presenter.refresh();


    }

    /**
     * Called from the bottom-of-grid scroll listener; it requests the next page rather than
     * reloading.
     */
    @Override
    void refreshData() {
        presenter.loadMore();

    }

    @Override
    public void onItemClick(WorkModel work, int position) {
        // Passes the tapped position plus every id in the adapter, so the detail screen receives
        // the whole list and the index to start from.
        Intent intent = new Intent(getContext(), WorkDetailActivity.class);
        intent.putExtra("workAsLocation", position);
        intent.putExtra("workIds", workAdapter.getIds());
        // Only the owner's launch uses startActivityForResult with code 2, so only then can
        // onActivityResult trigger a reload.
        if (isCurrentUser()) {
            startActivityForResult(intent, 2);
        } else {
            startActivity(intent);
        }

    }

    @Override
    public void onItemSelected(WorkModel work, int position) {
        // Selection on other users' profiles does nothing, so the options dialog never appears for
        // them.
        if (isCurrentUser()) {
            showWorkOptions(work, position);
        }

    }


    private void showWorkOptions(WorkModel work, int position) {
        // The listener holds the fragment weakly, so the dialog keeps no strong reference to it.
        final DialogInterface.OnClickListener signoutListener =
                new WorkOptionListener(this, work, position);

        DialogUtils.createBuilder(getActivity()).setItems(R.array.work_operation, signoutListener).show();
    }

    /**
     * Index-based handler for the options dialog. The which values must match the item order in
     * R.array.work_operation: 0 deletes, 1 edits, and any other index does nothing.
     */
    private static class WorkOptionListener implements DialogInterface.OnClickListener {

        private WeakReference<ProfileWorkFragment> fragmentRef;
        private WorkModel work;
        private int position;


        public WorkOptionListener(ProfileWorkFragment fragment, WorkModel work, int position) {
            fragmentRef = new WeakReference<>(fragment);
            this.work = work;
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // If the fragment has already been garbage-collected, the click is ignored.
            ProfileWorkFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            switch (which) {
                case 0: // Delete work
                    fragment.confirmDeleteWork(work.getWorkId(), position);
                    break;
                case 1: // Edit work
                    fragment.editWork(work);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Asks for confirmation before deleting. Cancel only closes the dialog, while confirm hands
     * both the work id and its list position to presenter.loadItem.
     */
    private void confirmDeleteWork(final int workId, final int workAsLocation) {

        final AlertDialog.Builder builder = DialogUtils.createBuilderWithResId(
                getContext(),
                R.string.delete_asker
        );
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.loadItem(workId, workAsLocation);

            }
        });


        builder.show();
    }


    private void editWork(WorkModel work) {
        // Only followId of the converted value is used, and toFollowInfo sets it to the work id; 2
        // is the request code handled in onActivityResult.
        FollowInfo followInfo = toFollowInfo(work);
        EditworkActivity.start(getActivity(), followInfo.followId, 2);
    }

    /**
     * Copies work fields into FollowInfo slots with different names: image URL into nickname,
     * collection tags into tags, rework into followerCount, description into avatarUrl and
     * from-work id into status.
     */
    private FollowInfo toFollowInfo(WorkModel workModel) {
        FollowInfo followInfo = new FollowInfo();
        followInfo.followId = workModel.getWorkId();
        followInfo.nickname = workModel.getImageUrl();
        followInfo.tags = workModel.getCollectionTags();
        followInfo.followerCount = workModel.getRework();
        followInfo.avatarUrl = workModel.getDescription();
        followInfo.status = workModel.getFromWorkId();
        return followInfo;
    }
}
