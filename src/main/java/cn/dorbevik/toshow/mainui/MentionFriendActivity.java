/*
 * Lets the user pick a friend by nickname and returns that nickname to the calling activity. The
 * list starts with a search for the empty string, and every edit of the search field starts a new
 * quick search through one reused ProfileApi. Results replace the list through a callback that
 * holds the activity only weakly. Tapping a row finishes with RESULT_OK and the row's nickname
 * under NAME_EXTRA, and any pending search is cancelled on destroy.
 */
package cn.dorbevik.toshow.mainui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ProfileListAdapter;
import cn.dorbevik.toshow.api.ProfileApi;
import cn.dorbevik.toshow.model.userlist.ProfileListResponse;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;

import java.lang.ref.WeakReference;

public class MentionFriendActivity extends TitleActivity implements
        AdapterView.OnItemClickListener {

    /**
     * Key of the chosen nickname in the result Intent's extras.
     */
    public static final String NAME_EXTRA = "name_key";

    private EditText searchEdit;
    private ListView listView;

    private ProfileListAdapter adapter;

    private ProfileApi searcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // searchEdit and listView are assigned in createContentView(); the lines below rely on
        // that having run inside super.onCreate().
        super.onCreate(savedInstanceState);
        setTitle(R.string.mention_friend);
        listView.setOnItemClickListener(this);
        adapter = new ProfileListAdapter(this);
        listView.setAdapter(adapter);
        // An empty query fills the list before the user types anything.
        search("");
        bindSearchWatcher();
    }

    @Override
    View createContentView() {
        View content = getLayoutInflater().inflate(R.layout.activity_mention_friend, null);
        searchEdit = (EditText) content.findViewById(R.id.mention_edit);
        listView = (ListView) content.findViewById(R.id.mention_list);
        return content;
    }

    @Override
    void onLeftClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(searcher != null) {
            // Only a searcher created by search() can have a request pending, so a null one means
            // there is nothing to cancel.
            searcher.cancelQuickSearch();
        }
    }

    private void showResults(ProfileListResponse response) {
        // A null response leaves the current list as it is; otherwise the new results replace the
        // list rather than being appended to it.
        if(response != null) {
            adapter.clear();
            adapter.addAll(response.getResult());
        }
    }

    private void bindSearchWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit, including deleting back to an empty field, triggers a search with the
                // whole current text.
                search(s.toString());
            }
        });
    }

    private void search(@NonNull String text) {
        // Created on the first search and reused afterwards, so onDestroy() can cancel through the
        // same instance.
        if(searcher == null) {
            searcher = new ProfileApi();
        }
        searcher.quickSearch(text, WeakFriendCallback.create(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Bundle bundle = new Bundle();
        bundle.putString(NAME_EXTRA, adapter.getModel(position).getNickname());
        Intent data = new Intent();
        data.putExtras(bundle);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Holds the activity through a WeakReference so a pending response does not keep it in memory;
     * a result that arrives after the activity was collected is dropped.
     */
    private static final class WeakFriendCallback extends
            ResultHandler<ProfileListResponse> {

        private WeakReference<MentionFriendActivity> activityRef;

        public static WeakFriendCallback create(MentionFriendActivity activity) {
            WeakReference<MentionFriendActivity> activityRef = new WeakReference<>(
                    activity);
            return new WeakFriendCallback(activityRef);
        }

        private WeakFriendCallback(
                WeakReference<MentionFriendActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        protected void onSuccess(ProfileListResponse response) {
            MentionFriendActivity activity = activityRef.get();
            if(activity != null) {
                activity.showResults(response);
            }
        }

        @Override
        protected void onError(ApiError error) {
            MentionFriendActivity activity = activityRef.get();
            if(activity != null) {
                activity.onApiError(error);
            }
        }

    }

}
