/*
 * Lists the user's painting drafts, merging drafts stored on the device with drafts from the
 * cloud, and handles per-draft actions: delete, upload, sync, copy and open. onCreate asks the
 * presenter for both lists. Each answer, or an API error in place of the cloud answer, goes
 * through appendDrafts, which attaches the adapter only after the second load. Callbacks from
 * PaintPresenter update the DraftDao cache, opening and closing it around each use, and then
 * update the adapter. Status 0 marks local drafts, 1 marks cloud drafts and drafts whose local
 * copy was removed, and 2 marks drafts after an upload or download.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.DraftAdapter;
import cn.dorbevik.toshow.callback.DraftContract;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.dao.DraftDao;
import cn.dorbevik.toshow.model.cache.CacheEntry;
import cn.dorbevik.toshow.model.draft2.Draft;
import cn.dorbevik.toshow.model.draft2.DraftResponse;
import cn.dorbevik.toshow.presenter.PaintPresenter;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.DraftItemView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class DraftActivity extends BaseActivity implements DraftContract,
        DraftItemView.DraftActionListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    @BindView(R.id.title)
    TextView title_tv;
    @BindView(R.id.draft_context)
    PullToRefreshListView listView;
    @BindView(R.id.null_view)
    RelativeLayout null_rl;
    private DraftAdapter adapter;
    private PaintPresenter presenter;
    /**
     * Number of draft lists received (local, cloud, or an error in place of one); reset in
     * onCreate and checked in appendDrafts.
     */
    private int loadCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_draft);
        ButterKnife.bind(this);
        initViews();
        presenter = new PaintPresenter(this);
        loadCount = 0;
        // Either arrival order works: whichever list comes first is added whole, and the other is
        // merged in by upsert.
        presenter.loadLocal();
        presenter.refresh();
    }

    private void initViews() {
        title_tv.setText(R.string.draft_title);
        // Pull-to-refresh is disabled, so the refresh callbacks below are left empty.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnRefreshListener(this);
        adapter = new DraftAdapter(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        //unused
    }

    @OnClick(R.id.left_btn)
    void back() {
        finish();
    }

    @Override
    public void onLoadingStarted() {
        //don't show loading progress
    }

    @Override
    public void onLoadingFinished() {
        //don't show loading progress
    }

    @Override
    public void showDrafts(List<Draft> drafts) {
        appendDrafts(drafts, 1);
    }

    @Override
    public void showLocalDrafts(List<Draft> drafts) {
        appendDrafts(drafts, 0);
    }

    // the list is shown once both the local and the cloud drafts have arrived
    private void appendDrafts(List<Draft> drafts, int status) {
        if (drafts != null) {
            // An empty adapter takes the list whole; once it holds entries, each draft is upserted
            // into the existing ones instead of being appended as a batch.
            if (adapter.getCount() == 0) {
                adapter.addDrafts(drafts, status);
            } else {
                for (Draft draft : drafts) {
                    adapter.upsertDraft(draft, status);
                }
            }
        }
        loadCount++;
        // Fires only on exactly the second load. For example, showError(error, position) also routes
        // through onApiError and raises the count to 3, which attaches nothing again.
        if (loadCount == 2) {
            // With no drafts from either source the empty placeholder is shown, but the adapter is
            // still sorted and attached.
            if (adapter.getCount() == 0) {
                null_rl.setVisibility(View.VISIBLE);
            }
            adapter.sortByTime();
            listView.setAdapter(adapter);
        }

    }

    @Override
    public void deleteLocal(Draft draft, int position) {
        // A negative position skips both the cache delete and the removal from the list.
        if (position >= 0) {
            DraftDao dao = DraftDao.getInstance();
            dao.deleteByTime(draft.getCreateTime());
            dao.close();
            adapter.removeDraft(draft);
        }
    }

    @Override
    public void onApiError(ApiError error) {
        super.onApiError(error);
        // A failed request counts as the cloud load, so the list still appears when the cloud
        // fetch fails.
        appendDrafts(null, 1);
    }

    @Override
    public void deleteCloud(Draft draft, int position) {
        // The entry is removed only later, in onDraftDeleted, once the presenter reports the
        // delete.
        presenter.fetchItem(draft);
    }

    @Override
    public void deleteOnlyLocal(Draft draft, int position) {
        DraftDao dao = DraftDao.getInstance();
        dao.deleteByTime(draft.getCreateTime());
        dao.close();
        // The draft stays in the list with status 1, the value used for cloud drafts.
        setItemState(position, 1);
    }

    @Override
    public void uploadDraft(Draft draft, int position) {
        try {
            // The row shows the syncing message before the upload; a thrown exception is reported
            // to analytics and shown as a toast, while request errors come back through showError.
            updateItemView(position, R.string.draft_syncing, false);
            presenter.uploadItem(draft, draft.getCreateTime(), position);
        } catch (Exception e) {
            MobclickAgent.reportError(this, e);
            ToastUtils.show(this, getString(R.string.draft_sync_error));
        }
    }

    @Override
    public void syncDraft(Draft draft, int position, boolean open) {
        updateItemView(position, R.string.draft_syncing, false);
        presenter.loadPage(draft.getDraftId(), position, open);
    }

    @Override
    public void copyDraft(Draft draft, int position, boolean isLocal) {
        if (isLocal) {
            presenter.saveItem(draft.getCreateTime(), draft.getLocalIndex(), draft.getDraftId());
        } else {
            presenter.updateItem(draft.getLocalIndex(), draft.getCreateTime());
        }
    }

    @Override
    public void onDraftUploaded(DraftResponse response, long timestamp, int position) {
        DraftDao dao = DraftDao.getInstance();
        // The server's draft id and image URL are stored under the local creation time, which is
        // the cache key used by every DAO call here.
        dao.updateDraftInfo(timestamp, response.getDraft().getDraftId(), response.getDraft().getImgPngUrl());
        dao.close();
        adapter.getDraft(position).setDraftId(response.getDraft().getDraftId());
        setItemState(position, 2);
    }

    @Override
    public void onDraftDownloaded(Draft draft, int position, boolean open) {
        if (draft != null) {
            // The synced copy replaces the cached entry with the same creation time.
            CacheEntry entry = presenter.toLocalModel(draft);
            DraftDao dao = DraftDao.getInstance();
            dao.save(entry);
            dao.close();
        }
        setItemState(position, 2);
        // After a sync that was started by opening a draft, the draft is opened.
        if (open) {
            openDraft(draft);
        }

    }

    @Override
    public void onDraftDeleted(Draft draft) {
        // A local index of 1 skips the cache delete; any other value also removes the cached copy
        // by creation time.
        if (draft.getLocalIndex() != 1) {
            DraftDao dao = DraftDao.getInstance();
            dao.deleteByTime(draft.getCreateTime());
            dao.close();
        }
        adapter.removeDraft(draft);
    }

    @Override
    public void showDraft(Draft draft) {
        adapter.insertDraft(draft);
        ToastUtils.show(this, getString(R.string.copy_success));
    }

    @Override
    public void showError(ApiError error, int position) {
        onApiError(error);
        // Refreshes the row's cloud state after a failed action on that item.
        updateItemView(position, 0, true);
    }

    @Override
    public void openDraft(Draft draft) {
        long timeStamp = draft.getCreateTime();
        // The launching intent's flags act as a caller mode: 0 opens the painter; 1 refuses drafts
        // tied to a topic; otherwise the timestamp is returned with the flag value as the result
        // code.
        int from = getIntent().getFlags();
        if (from == 0) {
            PaintActivity.start(this, timeStamp);
        } else if (from == 1 && draft.getTopicId() > 0) {
            ToastUtils.show(this, getString(R.string.donot_import));
        } else {
            Intent intent = new Intent();
            intent.putExtra("drafttimestamp", timeStamp);
            setResult(from, intent);
            finish();
        }
    }

    private void setItemState(int position, int status) {
        adapter.setDraftStatus(position, status);
    }

    private void updateItemView(int position, int resId, boolean refresh) {
        ListView v = listView.getRefreshableView();
        int visiblePos = v.getFirstVisiblePosition();
        // Children are counted from the first visible row plus one slot. With position 5 and first
        // visible 3, the row is child 3. Positions above the window are skipped, and children
        // missing below it fail the instanceof check.
        int offset = (position + 1) - visiblePos;
        if (position - visiblePos >= 0) {
            View view = v.getChildAt(offset);
            if (view instanceof DraftItemView) {
                if (refresh) {
                    ((DraftItemView) view).refreshCloudState();
                } else {
                    ((DraftItemView) view).setMessageSyncing(resId);
                }

            }
        }
    }
}
