/*
 * Lets the user pick a recipient from a searchable list of users and send them the content and
 * message type given at creation, then opens a chat with that user. reload(keyword) sets firstLoad
 * and asks the UserListPresenter to search. showUsers clears the list on the first result after
 * that and appends on later ones. Tapping a row asks for confirmation; on confirm the message is
 * sent, ChatActivity is opened with both sides' details, and the host activity finishes.
 */
package cn.dorbevik.toshow.mainui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.BaseListAdapter;
import cn.dorbevik.toshow.adapter.ProfileListAdapter;
import cn.dorbevik.toshow.callback.UserModelListView;
import cn.dorbevik.toshow.model.profile.UserModel;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.presenter.UserListPresenter;
import cn.dorbevik.toshow.view.DialogUtils;

import java.util.List;

/**
 * 局部发布消息列表
 */

public class SendMessageListFragment extends BaseListFragment implements AdapterView.OnItemClickListener, UserModelListView {
    private String content;
    private String messageType;


    public static SendMessageListFragment newInstance(String content, String messageType) {

        Bundle args = new Bundle();
        args.putString("content", content);
        args.putString("messageType", messageType);
        SendMessageListFragment fragment = new SendMessageListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so the fragment has to be created through
        // newInstance.
        content = getArguments().getString("content");
        messageType = getArguments().getString("messageType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Stays false until the first result arrives, when showUsers sets it back to true.
        needsRefresh = false;
        // With PULL_FROM_END only pulling at the bottom triggers a load, which fetches more rows;
        // there is no pull-down refresh.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    BaseListAdapter createAdapter() {
        // The new adapter is also stored in the field here, as well as being returned.
        adapter = new ProfileListAdapter(getActivity());
        return adapter;
    }

    @Override
    void initPresenter() {
        presenter = new UserListPresenter(this);
    }

    @Override
    public void showUsers(List<UserModel> models) {
        needsRefresh = true;
        listView.onRefreshComplete();
        // A null result only ends the refresh animation and leaves the current rows in place.
        if (models != null) {
            if (firstLoad) {
                adapter.clear();
                firstLoad = false;
            }
            adapter.addAll(models);
        }
    }

    @Override
    public void onLoadingStarted() {

    }


    public void reload(String keyword) {
        if (presenter instanceof UserListPresenter) {
            // Setting firstLoad makes the next showUsers replace the rows instead of appending to
            // them.
            firstLoad = true;
            ((UserListPresenter) presenter).search(keyword);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (adapter instanceof ProfileListAdapter) {
            // Click positions count one row ahead of the adapter's items, so position 1 maps to
            // model 0.
            UserModel model = ((ProfileListAdapter) adapter).getModel(position - 1);
            final String nickname = model.getNickname();
            final int userId = model.getUserId();
            final String avatarUrl = model.getAvatarUrl();

            String text = getString(R.string.dialog_sendmessage, nickname);
            DialogUtils.createBuilderWithText(getContext(), text).setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ((UserListPresenter) presenter).sendMessage(userId, content, messageType);
                            Intent intent = new Intent(getActivity(), ChatActivity.class);
                            intent.putExtra("touid", userId);
                            intent.putExtra("other_Headpic", avatarUrl);
                            intent.putExtra("nickName", nickname);
                            // The recipient's id, avatar and nickname come from the tapped row;
                            // the user's own avatar comes from UserPreferences.
                            intent.putExtra("me_Headpic", UserPreferences.getAvatar(getActivity()));
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }).show();

        }
    }

}
