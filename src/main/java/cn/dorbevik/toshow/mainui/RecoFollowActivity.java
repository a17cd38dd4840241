/*
 * Lists recommended users fetched through NoticeListPresenter and lets the user pick among them.
 * Tapping a row toggles its selected flag, and the left text selects or clears every row. The
 * right text calls presenter.markRead with each selected user id and then restarts the app.
 * allSelected holds the value the next left click will apply to all rows. updateSelectAllText
 * recomputes both that value and the label after each change.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.ApplicationEx;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ViewModelAdapter;
import cn.dorbevik.toshow.api.UserApi2;
import cn.dorbevik.toshow.callback.ProfileListView;
import cn.dorbevik.toshow.model.account.ProfileListResult;
import cn.dorbevik.toshow.presenter.NoticeListPresenter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class RecoFollowActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        ProfileListView {

    private ViewModelAdapter adapter;
    /**
     * Starts false with the label set to all_unselect, the same pair updateSelectAllText produces
     * when every row is selected.
     */
    private boolean allSelected = false;
    private NoticeListPresenter presenter;

    @BindView(R.id.left_text)
    TextView left;

    @BindView(R.id.right_text)
    TextView right;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.list)
    PullToRefreshListView listView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reco_follow);
        // Binding must come before initViews, which uses the bound title, texts and list.
        ButterKnife.bind(this);

        initViews();

        adapter = new ViewModelAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        presenter = new NoticeListPresenter(new UserApi2(), this);
        presenter.refresh();

    }

    private void initViews() {
        title.setText(R.string.reco_follow);
        left.setText(R.string.all_unselect);
        left.setOnClickListener(this);

        right.setText(R.string.finish);
        right.setOnClickListener(this);

        // Pull modes are off, so the single refresh in onCreate is the only load.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void onProfileList(ProfileListResult response) {

        // The label is not recomputed here, so it keeps its initial state until the first tap.
        adapter.setModels(response.getResult());
    }

    @Override
    public void onLoadingStarted() {

    }

    @Override
    public void onLoadingFinished() {

    }

    /**
     * Positions from the pull-to-refresh list count its header row, so tapping the first user
     * gives position 1 and toggles model 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Need to minus 1
        adapter.getModel(position - 1).setSelected(!adapter.getModel(position - 1).isSelected());
        adapter.notifyDataSetChanged();

        updateSelectAllText();
    }

    private void updateSelectAllText() {
        int selectCount = adapter.getCount();
        int selected = 0;

        // Counts selected rows. For example, with 2 of 3 selected the label becomes all_select and
        // allSelected true, so the next left click selects all three; with 3 of 3 it flips to
        // all_unselect and false. An empty list counts as all selected.
        for (int i = 0; i < selectCount; i++) {
            if (adapter.getModel(i).isSelected()) {
                ++selected;
            }
        }

        if (selected == selectCount) { // All selected
            left.setText(R.string.all_unselect);
            allSelected = false;
        } else {
            left.setText(R.string.all_select);
            allSelected = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_text) {
            int selectCount = adapter.getCount();
            for (int i = 0; i < selectCount; i++) {
                // Applies allSelected to every row; updateSelectAllText then flips the value for
                // the next click.
                adapter.getModel(i).setSelected(allSelected);
                adapter.notifyDataSetChanged();
            }

            updateSelectAllText();
        } else if (v.getId() == R.id.right_text) {

            int selectCount = adapter.getCount();
            // One markRead call is made per selected user, and the app is restarted afterwards
            // even when nothing was selected.
            for (int i = 0; i < selectCount; i++) {
                if (adapter.getModel(i).isSelected()) {
                    presenter.markRead(adapter.getModel(i).getUserId());
                }
            }
            ApplicationEx.getInstance().restartApp();
        }
    }
}
