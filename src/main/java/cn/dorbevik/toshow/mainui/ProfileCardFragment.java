/*
 * Shows a grid of users for the current uid with pull-to-refresh turned off, and lets the user
 * pick one to send as a card. After a confirm dialog, the user's id, avatar, shortened nickname
 * and description go back to the host activity as an OK result, and the activity finishes. Pages
 * come from a ProfilePresenter into onUsers, which appends them and clears the list first while
 * firstLoad is set. search sets firstLoad so that a new query replaces the old results.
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
import cn.dorbevik.toshow.adapter.EmojiGridAdapter;
import cn.dorbevik.toshow.callback.UserListView;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.model.profile.UserListResponse;
import cn.dorbevik.toshow.model.profile.UserSummary;
import cn.dorbevik.toshow.presenter.ProfilePresenter;
import cn.dorbevik.toshow.view.DialogUtils;

import java.util.List;

public class ProfileCardFragment extends BaseListFragment implements AdapterView.OnItemClickListener, UserListView {

    public static ProfileCardFragment newInstance() {
        ProfileCardFragment fragment = new ProfileCardFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // needsRefresh starts false here and is set back to true by onUsers once a response
        // arrives.
        needsRefresh = false;
        listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    BaseListAdapter createAdapter() {
        return new EmojiGridAdapter(getActivity());
    }

    @Override
    void initPresenter() {
        // Runs from BaseFragment.onCreate, so the presenter exists before onCreateView runs.
        presenter = new ProfilePresenter(this, AppState.uid, 0);
    }

    @Override
    public void onUsers(UserListResponse response) {
        needsRefresh = true;
        // The pull indicator is stopped even when the response carries no users.
        listView.onRefreshComplete();
        List<UserSummary> models = response.getUsers();
        // A null list leaves both the adapter and firstLoad unchanged, so the next non-null page
        // still clears the old entries.
        if (models != null) {
            if (firstLoad) {
                adapter.clear();
                firstLoad = false;
            }
            adapter.addAll(models);
        }
    }

    public void search(String word) {
        if (presenter instanceof ProfilePresenter) {
            // Set before the request so that the matching onUsers replaces the list instead of
            // appending to it; a presenter of any other type ignores the query.
            firstLoad = true;
            ((ProfilePresenter) presenter).search(word);
        }
    }

    @Override
    public void onLoadingStarted() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (adapter instanceof EmojiGridAdapter) {
            // The click position is one past the model index: position 1 reads model 0.
            String userNickName = ((EmojiGridAdapter) adapter).getModel(position - 1).getNickname();
            final String profiledescription = ((EmojiGridAdapter) adapter).getModel(position - 1).getDescription();
            final String userHeadPic = ((EmojiGridAdapter) adapter).getModel(position - 1).getHeadPic();
            final int userId = ((EmojiGridAdapter) adapter).getModel(position - 1).getUserId();
            // Nicknames longer than 8 characters are cut: a 10-character name becomes its first 8
            // characters plus "...". The cut form is used both in the dialog title and in the
            // returned extra.
            if (userNickName.length() > 8) {
                userNickName = userNickName.substring(0, 8) + "...";
            }
            String title = getString(R.string.dialog_sendbusinesscard_title, userNickName);
            final String toNickName = userNickName;
            DialogUtils.createBuilderWithText(getContext(), title)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.sure, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.putExtra("userId", userId);
                            intent.putExtra("headpic", userHeadPic);
                            intent.putExtra("nickName", toNickName);
                            intent.putExtra("profiledescription", profiledescription);
                            // The result goes to whichever activity started the host; userId is an
                            // int extra and the others are strings.
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        }
                    }).show();
        }
    }

}
