/*
 * Shows a user's collections in a pull-to-refresh grid and lets the owner create, open, edit or
 * delete them. The presenter loads pages and answers through the CollectionView2 callbacks, which
 * fill the adapter; the adapter reports taps back through CollectionClickListener. initPresenter
 * must run before onCreateView, because the view setup immediately asks the presenter for the
 * first page. Owner-only actions depend on isCurrentUser(), and changes such as a deletion or a
 * new collection are reported through the inherited listener.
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
import cn.dorbevik.toshow.adapter.CollectionModelAdapter;
import cn.dorbevik.toshow.api.ProfileApi;
import cn.dorbevik.toshow.callback.CollectionView2;
import cn.dorbevik.toshow.model.profile.CollectionListResponse;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.presenter.ProfileCollectionPresenter;
import cn.dorbevik.toshow.presenter.ProfileCollectionPresenterImpl;
import cn.dorbevik.toshow.model.profile.CollectionModel;
import cn.dorbevik.toshow.util.OnReachBottomListener;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.DialogUtils;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.lang.ref.WeakReference;
import java.util.List;

/*  收藏  */
public class ProfileCollFragment extends BaseUserFragment implements CollectionModelAdapter.CollectionClickListener, CollectionView2 {

    /**
     * Request codes that onActivityResult uses to tell apart the screen returning: private
     * collection view or collection creation.
     */
    private static final int REQUEST_PRIVATE_COLLECTION = 0;
    private static final int REQUEST_CREATE_COLLECTION = 1;

    @BindView(R.id.work_list)
    PullToRefreshGridView pullToRefreshGridView;
    /**
     * The inner GridView of pullToRefreshGridView; it is set after binding, because the wrapper
     * field is null until ButterKnife.bind has run.
     */
    GridView gridView;

    private CollectionModelAdapter adapter;
    private ProfileCollectionPresenter presenter;


    /**
     * Arguments are stored under "user_id" and "page_position"; both values come from the caller
     * and are not checked here.
     */
    public static ProfileCollFragment newInstance(int uid, int pagePosition) {
        ProfileCollFragment fragment = new ProfileCollFragment();
        Bundle args = new Bundle();
        args.putInt("user_id", uid);
        args.putInt("page_position", pagePosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile_work, container, false);
        // Binding must happen before getRefreshableView below, and the adapter must exist before
        // loadData, which clears it.
        ButterKnife.bind(this, rootView);
        gridView = pullToRefreshGridView.getRefreshableView();
        adapter = new CollectionModelAdapter(getActivity());
        gridView.setAdapter(adapter);
        adapter.setListener(this);

        // The first page is requested before the scroll listener is attached.
        loadData();
        setupScrollListener();
        return rootView;
    }

    private void setupScrollListener() {
        // Every time the grid reports it reached the bottom, the next page is requested through
        // refreshData().
        pullToRefreshGridView.getRefreshableView().setOnScrollListener(new OnReachBottomListener() {
            @Override
            public boolean onReachBottom(int firstVisibleItem, int totalItems) {
                refreshData();
                return true;
            }
        });
    }

    @Override
    public void onCollectionsLoaded(CollectionListResponse response) {
        List<CollectionModel> list = response.getCollections();
        // New models are appended, not replacing the current ones; isCurrentUser() is passed so
        // the adapter can render the grid differently for the owner.
        adapter.addModels(list, isCurrentUser());
        // Ends the pull-to-refresh indicator after each page, including a first page with no
        // items.
        pullToRefreshGridView.onRefreshComplete();
    }

    @Override
    public void onCollectionDeleted(int position) {
        // The position is the one captured when the menu was opened, so it must still match the
        // adapter if items changed meanwhile.
        adapter.removeAt(position);
        listener.onSecondAction();
        ToastUtils.show(getActivity(), getString(R.string.dismiss_collection_success));
    }

    @Override
    public void onRefresh() {
        listener.onThirdAction();
    }

    @Override
    public void onLoadingFinished() {
    }

    @Override
    public void onLoadingStarted() {
    }

    @Override
    public void onApiError(ApiError error) {
    }

    @Override
    void initPresenter() {
        ProfileApi api = new ProfileApi();
        presenter = new ProfileCollectionPresenterImpl(this, api, userId);
    }

    @Override
    void loadData() {
        adapter.clear();
        presenter.refresh();
    }

    @Override
    void refreshData() {
        presenter.loadMore();
    }

    @Override
    public void onItemClick(CollectionModel model) {
        Intent intent;
        // A model whose isSelected() is true opens the create screen instead of a collection; for
        // any other model, only the owner gets a result back, and that result triggers a reload.
        if (model.isSelected()) {
            intent = new Intent(getActivity(), CreateCollActivity.class);
            startActivityForResult(intent, REQUEST_CREATE_COLLECTION);
        } else {
            intent = new Intent(getActivity(), PrivateCollActivity.class);
            intent.putExtra("collectionName", model.getName());
            intent.putExtra("uid", userId);
            if (isCurrentUser()) {
                startActivityForResult(intent, REQUEST_PRIVATE_COLLECTION);
            } else {
                startActivity(intent);
            }
        }
    }

    @Override
    public void onItemPositionClick(CollectionModel model, int position) {
        // The edit and delete menu appears only for the owner, and never for the selected model
        // that opens the create screen.
        if (isCurrentUser() && !model.isSelected()) {
            showOperationMenu(model, position);
        }
    }

    /**
     * Holds the fragment weakly, so a dialog that outlives the fragment does not keep it in
     * memory; a tap after the fragment is collected does nothing.
     */
    private static class CollectionMenuListener implements DialogInterface.OnClickListener {
        private WeakReference<ProfileCollFragment> fragmentRef;
        private CollectionModel collection;
        private int position;

        public CollectionMenuListener(ProfileCollFragment fragment, CollectionModel collection, int position) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.collection = collection;
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ProfileCollFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // The indexes follow the item order in R.array.collection_operation: 0 asks to
                // delete, 1 opens the edit screen; any other index is ignored.
                switch (which) {
                    case 0:
                        fragment.showDeleteConfirm(collection.getName(), position);
                        break;
                    case 1:
                        Intent intent = new Intent(fragment.getContext(), EditCollActivity.class);
                        intent.putExtra("collection_name", collection.getName());
                        fragment.startActivity(intent);
                        break;
                }
            }
        }
    }

    private void showOperationMenu(CollectionModel model, int position) {
        AlertDialog.Builder builder = DialogUtils.createBuilder(getActivity());
        builder.setItems(R.array.collection_operation, new CollectionMenuListener(this, model, position));
        builder.show();
    }

    private void showDeleteConfirm(final String collectionName, final int position) {
        AlertDialog.Builder builder = DialogUtils.createBuilderWithResId(getContext(), R.string.collection_delete_confirm);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the Sure button acts; it passes the collection name and adapter position to
                // the presenter, and the cancel handler does nothing.
                presenter.followUser(collectionName, position);
            }
        });
        builder.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The private screen's result is not checked; returning from it always reloads the whole
        // list.
        if (requestCode == REQUEST_PRIVATE_COLLECTION) {
            loadData();
        } else if (requestCode == REQUEST_CREATE_COLLECTION) {
            // A create screen closed without data adds nothing; otherwise the new model is added
            // to the adapter directly instead of reloading, and the presenter is then told via
            // advanceOffset().
            if (data != null) {
                CollectionModel model = data.getParcelableExtra("new_collection");
                adapter.add(model);
                onRefresh();
                presenter.advanceOffset();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached after the superclass has finished its own teardown.
        presenter.detach();
    }
}
