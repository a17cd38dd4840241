/*
 * Pages through a list of works by id in a ViewPager, starting at a chosen index, inside a titled
 * layout whose content frame holds the pager view. Callers use start6 or startForResult, which put
 * the id list and the start index into the intent that onCreate reads. Page fragments call back
 * into startDownload, which either offers a save dialog or saves at once through ImageSaveTask.
 * They also call onPlayStateChanged, which locks paging while playback runs. A promo overlay
 * appears for lists of more than one work until it is tapped, which clears its first-start flag.
 */
package cn.dorbevik.toshow.mainui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.WorkPagerAdapter;
import cn.dorbevik.toshow.prefs.FirstStartPrefs;
import cn.dorbevik.toshow.share.ImageSaveTask;
import cn.dorbevik.toshow.view.DialogUtils;
import cn.dorbevik.toshow.view.ExtendedViewPager;
import cn.dorbevik.toshow.view.WorkDetailView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WorkDetailActivity extends BaseActivity implements WorkDetailFragment2.DownloadInterface, WorkDetailView.PlaybackListener {
    public static final String EXTRA_WORK_IDS = "workIds";
    public static final String EXTRA_WORK_AS_LOCATION = "workAsLocation";
    @BindView(R.id.content_layout)
    FrameLayout frameLayout;
    private ExtendedViewPager viewPager;
    private LinearLayout promoLayout;
    private ArrayList<Integer> workIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showwork_title);
        ButterKnife.bind(this);
        // Padding is cleared so the pager view fills the frame without inset.
        frameLayout.setPadding(0, 0, 0, 0);
        // createContentView must run before showPromo and setAdapter, because it assigns viewPager
        // and promoLayout.
        frameLayout.addView(createContentView());
        Intent intent = getIntent();
        // getExtras() must be non-null here; a missing id list leaves workIds null, which
        // showPromo checks for.
        workIds = intent.getExtras().getIntegerArrayList(EXTRA_WORK_IDS);
        // Falls back to the first work when no start index was passed.
        int curPos = intent.getExtras().getInt(EXTRA_WORK_AS_LOCATION, 0);
        showPromo();
        WorkPagerAdapter adapter = new WorkPagerAdapter(getSupportFragmentManager(), workIds, this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(curPos);
    }

    private View createContentView() {
        // Inflated without a parent, so the root's XML layout params are dropped and addView
        // supplies default ones.
        View view = getLayoutInflater().inflate(R.layout.activity_showwork, null);
        viewPager = (ExtendedViewPager) view.findViewById(R.id.showworkinfo_vp);
        promoLayout = (LinearLayout) view.findViewById(R.id.view_promat_ll);
        promoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirstStartPrefs.setWorkDetail(getApplicationContext(), false);
                promoLayout.setVisibility(View.GONE);
            }
        });
        return view;
    }

    private void showPromo() {
        // The overlay is shown only while the first-start flag is still set and there are at least
        // two works to swipe; otherwise its visibility stays as the layout set it.
        if (workIds != null && FirstStartPrefs.getWorkDetail(this)) {
            if (workIds.size() > 1)
                promoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startDownload(String url, String workName, boolean canShare) {
        // canShare true shows the choice dialog; false saves right away without asking.
        if (canShare) {
            showDownloadDialog(url, workName);
        } else {
            shareWork(url, workName);
        }
    }

    private void shareWork(String url, String workName) {
        new ImageSaveTask(this).execute(url, workName);
    }

    private void showDownloadDialog(String url, String workName) {
        android.support.v7.app.AlertDialog.Builder dialog = DialogUtils.createBuilder(this);
        // The listener holds the activity only weakly, so a dialog callback that arrives after the
        // activity is gone does nothing.
        dialog.setItems(R.array.download_operation, new WeakClickListener(this, url, workName));
        dialog.show();
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        // Paging is disabled while playback runs and enabled again when it stops.
        viewPager.setScrollable(!isPlaying);
    }

    private static class WeakClickListener implements DialogInterface.OnClickListener {
        private WeakReference<WorkDetailActivity> activityRef;
        private String url;
        private String workName;

        public WeakClickListener(WorkDetailActivity activity, String url, String workName) {
            this.activityRef = new WeakReference<WorkDetailActivity>(activity);
            this.url = url;
            this.workName = workName;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            WorkDetailActivity activity = activityRef.get();
            if (activity != null) {
                // Only the first dialog item (index 0) acts; picking any other item just closes
                // the dialog.
                switch (which) {
                    case 0:
                        activity.shareWork(url, workName);
                        break;
                }
            }
        }
    }

    /**
     * Starts without expecting a result; curPosition is the index in workIds that is shown first.
     */
    public static void start6(Context context, ArrayList<Integer> workIds, int curPosition) {
        Intent intent = new Intent(context, WorkDetailActivity.class);
        intent.putExtra(EXTRA_WORK_IDS, workIds);
        intent.putExtra(EXTRA_WORK_AS_LOCATION, curPosition);
        context.startActivity(intent);
    }

    /**
     * Same extras, but the caller's onActivityResult later receives this activity's result under
     * requestCode.
     */
    public static void startForResult(Activity context, ArrayList<Integer> workIds, int curPosition, int requestCode) {
        Intent intent = new Intent(context, WorkDetailActivity.class);
        intent.putExtra(EXTRA_WORK_IDS, workIds);
        intent.putExtra(EXTRA_WORK_AS_LOCATION, curPosition);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When an activity started from here returns anything but OK, that code is passed up to
        // this activity's own caller and this activity closes; an OK result leaves it open.
        if (Activity.RESULT_OK != resultCode) {
            setResult(resultCode);
            finish();
        }
    }
}
