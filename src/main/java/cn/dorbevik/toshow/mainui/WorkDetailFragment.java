/*
 * Topic detail page built on WorkPageFragment. It supplies a TopicDetailPresenter for the topic id
 * and a CollectionHeadView header with tabs. onTopicLoaded fills the works grid and, when the
 * response carries topic info, binds the header and sets up the bottom bar. Choosing a tab changes
 * the presenter's order and refreshes the page. The bottom bar's draw and comment buttons act only
 * after the topic has loaded.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.callback.TopicDetailView;
import cn.dorbevik.toshow.model.banner.BannerResponse;
import cn.dorbevik.toshow.model.profile.UserModel;
import cn.dorbevik.toshow.model.topic2.TopicInfo;
import cn.dorbevik.toshow.model.topic2.WorkDetailResponse;
import cn.dorbevik.toshow.model.topic2.WorkInfo;
import cn.dorbevik.toshow.model.work.Work;
import cn.dorbevik.toshow.presenter.TopicDetailPresenter;
import cn.dorbevik.toshow.presenter.WorkLikeContract;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.CollectionHeadView;

import java.util.ArrayList;
import java.util.List;

public class WorkDetailFragment extends WorkPageFragment implements View.OnClickListener, TopicDetailView, CollectionHeadView.TabListener {
    private CollectionHeadView workView;
    private TopicInfo work;
    private int topicId;
    private RelativeLayout bottomBar;
    private TextView commentNum;
    private TopicDetailPresenter presenter2;

    public static WorkDetailFragment newInstance(int topicId) {

        Bundle args = new Bundle();
        args.putInt(TopicCollActivity.EXTRA_TOPIC_ID, topicId);
        WorkDetailFragment fragment = new WorkDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // topicId is read before super.onCreate, so it is already set for anything that call does,
        // such as building the presenter through createPresenter.
        if (getArguments() != null) {
            topicId = getArguments().getInt(TopicCollActivity.EXTRA_TOPIC_ID);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot set to true, inflate returns the base view itself, so the lookups
        // below search the base view and the added bar together.
        View v = inflater.inflate(R.layout.topic_drawaction, (ViewGroup) super.onCreateView(inflater, container, savedInstanceState), true);
        bottomBar = (RelativeLayout) v.findViewById(R.id.bottom);
        RelativeLayout draw = (RelativeLayout) v.findViewById(R.id.draw);
        RelativeLayout comment = (RelativeLayout) v.findViewById(R.id.comment);
        commentNum = (TextView) v.findViewById(R.id.comment_num);
        draw.setOnClickListener(this);
        comment.setOnClickListener(this);


        return v;
    }


    @Override
    WorkLikeContract createPresenter() {
        ExploreApi api = new ExploreApi();
        // Kept as a typed field so onTabSelected can call setOrder; the same object is returned
        // to the base class.
        presenter2 = new TopicDetailPresenter(this, this, api, topicId);
        return presenter2;
    }

    @Override
    View createHeaderView() {
        workView = new CollectionHeadView(getContext());
        workView.setListener(this);
        return workView;
    }

    @Override
    public void onTopicLoaded(WorkDetailResponse result) {
        workPage_gv.onRefreshComplete();
        onLoadingFinished();
        // The first page after a refresh replaces the grid; later pages append to it.
        if (isFirstPage) {
            isFirstPage = false;
            adapter.clearItems();
        }
        adapter.addItems(buildCommentModels(result));

        // The header, the stored topic and the bottom bar change only when the response includes
        // topic info.
        if (result.getResult().getTopicInfo() != null) {
            work = result.getResult().getTopicInfo();
            workView.setModel(work);
            workView.bindBanner();
            workView.bindIcon();
            // Topics that do not allow participation hide the whole bottom bar, including the
            // comment button.
            if (!result.getResult().getTopicInfo().isAllowParticipate()) {
                bottomBar.setVisibility(View.GONE);
            } else {
                int info = result.getResult().getTopicInfo().getCommentCount();
                // A positive count is shown as a number, for example 12 shows "12", while 0 shows
                // the comment label instead.
                if (info > 0) {
                    commentNum.setText(info + "");
                } else {
                    commentNum.setText(R.string.comment);
                }
            }
        }
    }

    /**
     * Maps each WorkInfo onto the grid's Work model. The author is reduced to nickname and user
     * id, and the result follows the response's order.
     */
    private List<Work> buildCommentModels(WorkDetailResponse models) {
        List<Work> Models = new ArrayList();
        List<WorkInfo> subModels = models.getResult().getWorkList();
        int len = subModels.size();
        for (int i = 0; i < len; i++) {
            WorkInfo model = subModels.get(i);
            Models.add(new Work(model.getWorkId(), model.getPngUrl(), model.getDescription(),
                    model.getPraiseNum(), new UserModel(model.getUser().getNickname(), model.getUser().getUserId()), model.getPraiseState()));
        }
        return Models;
    }

    @Override
    public void onBanner(BannerResponse result) {

    }

    @Override
    int getHeaderCount() {
        return 3;
    }


    @Override
    void loadData() {
    }


    @Override
    public void onTabSelected(int tabIndex) {
        // The new order is set before refresh so that the reload uses it.
        presenter2.setOrder(tabIndex);
        refresh();
    }

    private void openWorkEditor() {
        // Does nothing before the topic has loaded. A topic closed to participation shows a toast
        // instead of opening PaintActivity.
        if (work != null) {
            if (!work.isAllowParticipate()) {
                ToastUtils.show(getContext(), getString(R.string.rework_tip_delete));
                return;
            }
            PaintActivity.start(getContext(), work.getTopicId(), work.getTitle(), work.getJsonUrl());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.draw:
                openWorkEditor();
                break;
            case R.id.comment:
                // Opens the topic's feed for comments, once the topic has loaded.
                if (work != null) {
                    FeedDetailActivity.start(getContext(), work.getFeedId());
                }
                break;
        }
    }
}
