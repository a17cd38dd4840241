package cn.dorbevik.toshow.mainui;

import android.os.Bundle;

import cn.dorbevik.toshow.adapter.BaseListAdapter;
import cn.dorbevik.toshow.adapter.LikerAdapter;
import cn.dorbevik.toshow.api.WorkApi;
import cn.dorbevik.toshow.callback.LikesView;
import cn.dorbevik.toshow.model.comment.CommentUser;
import cn.dorbevik.toshow.model.comment.CommentUserListResponse;
import cn.dorbevik.toshow.presenter.CommentPresenter2;

import java.util.List;

/**
 * Who liked one work: the praise list, paged by CommentPresenter2, one LikerView per user.
 */
public class LikesFragment extends BaseListFragment<CommentUser> implements LikesView {
    private static final String WORK_ID_KEY = "workId";

    public static LikesFragment newInstance(int workId) {
        LikesFragment fragment = new LikesFragment();
        Bundle args = new Bundle();
        args.putInt(WORK_ID_KEY, workId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void initPresenter() {
        // No next page is asked for before the first one has arrived.
        needsRefresh = false;
        presenter = new CommentPresenter2(new WorkApi(), this, getArguments().getInt(WORK_ID_KEY));
    }

    @Override
    BaseListAdapter<CommentUser> createAdapter() {
        return new LikerAdapter(getActivity());
    }

    @Override
    public void onUsersLoaded(CommentUserListResponse response) {
        // The first page replaces the list, later pages are appended.
        needsRefresh = true;
        if (firstLoad) {
            adapter.clear();
            firstLoad = false;
        }
        List<CommentUser> users = response.getUsers();
        if (users != null) {
            adapter.addAll(users);
        }
        listView.onRefreshComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }
}
