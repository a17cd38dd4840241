/*
 * Lays out a page of works as fixed rows. Row 0 heads the hot works, rows 1 to 4 each show three
 * hot works, and row 5 is a more-hot row. Row 6 heads the new works, and rows 7 onward each show
 * three new works. getCount derives the row count from the total number of works, and getRowWorks
 * maps a row to its triple. A tap on a work opens the detail screen with the ids of all hot works
 * followed by all new works. Among the add and clear methods, only addNewWorks refreshes the list,
 * so hot works should be added before new ones.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.BaseApi;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.work2.WorkSummary;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.view2.ViewHelper;
import cn.dorbevik.toshow.view.SquareListItemView;
import cn.dorbevik.toshow.view.TopicMoreView;
import cn.dorbevik.toshow.view.TopicTopView;

import java.util.ArrayList;
import java.util.List;

public class SquareAdapter extends BaseListAdapter<WorkSummary> implements SquareListItemView.WorkItemListener {
    private ArrayList<WorkSummary> hotWorks;
    private ArrayList<WorkSummary> newWorks;
    private BaseApi tracker;
    private ResultHandler<BaseResponse2> listener;
    /**
     * Keeps the constructor's context for building views and reading strings.
     */
    private Context context2;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HOT = 2;
    private static final int TYPE_NEW = 3;

    public SquareAdapter(Context context) {
        super(context);
        hotWorks = new ArrayList<WorkSummary>();
        newWorks = new ArrayList<WorkSummary>();
        context2 = context;
        tracker = new BaseApi();
        listener = new ResultHandler<BaseResponse2>() {
            @Override
            protected void onSuccess(BaseResponse2 resp) {

            }

            @Override
            protected void onError(ApiError err) {

            }
        };
    }

    @Override
    public int getCount() {
        // Example: 12 hot and 9 new works give 21 / 3 + 3 = 10 rows, positions 0 to 9, with rows 7
        // to 9 holding new works 0 to 8; integer division drops a partial triple.
        int count = hotWorks.size() + newWorks.size();
        if(count > 0) {
            count = count / 3 + 3;
        } else {
            count = 0;
        }
        return count;
    }

    @Override
    View getItemView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                if (convertView == null) {
                    convertView = new TopicTopView(context2);
                }
                ((TopicTopView) convertView).setTypeInfo(2, context2.getString(R.string.hotwork));
                break;
            case TYPE_HOT:
                if (convertView == null) {
                    convertView = new TopicMoreView(context2);
                }
                ((TopicMoreView) convertView).setTopic(-1, context2.getString(R.string.hotwork));
                break;
            case TYPE_NEW:
                if (convertView == null) {
                    convertView = new TopicTopView(context2);
                }
                ((TopicTopView) convertView).setTypeInfo(3, context2.getString(R.string.newwork));
                break;
            case TYPE_ITEM:
                if(convertView == null) {
                    convertView = new SquareListItemView(context2);
                }
                ((SquareListItemView) convertView).setData(position, getRowWorks(position));
                ((SquareListItemView) convertView).setListener(this);
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 5 and 6 are fixed whatever the number of hot works, so rows 1 to 4 are the
        // only rows that take hot works.
        return position == 0 ? TYPE_HEADER
                : position == 5 ? TYPE_HOT
                : position == 6 ? TYPE_NEW : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Covers the four TYPE_ values 0 to 3 returned by getItemViewType.
        return 4;
    }

    /**
     * Row p from 1 to 4 takes hotWorks indices (p-1)*3 to (p-1)*3+2, so row 2 takes 3, 4 and 5.
     * Row 7 and later take newWorks from index (p-7)*3. An incomplete triple, hot or new, gives an
     * empty list.
     */
    private ArrayList<WorkSummary> getRowWorks(int position) {
        ArrayList<WorkSummary> data = new ArrayList<WorkSummary>(3);
        // Rows 5 and 6 never reach here, since they are not TYPE_ITEM rows.
        if(position < 5 && hotWorks.size() > 0) {
            if((position - 1) * 3 + 2 < hotWorks.size()) {
                data.add(hotWorks.get((position - 1) * 3));
                data.add(hotWorks.get((position - 1) * 3 + 1));
                data.add(hotWorks.get((position - 1) * 3 + 2));
            }
        } else if(position > 6 && newWorks.size() > 0){
            if((position - 7) * 3 + 2 < newWorks.size()) {
                data.add(newWorks.get((position - 7) * 3));
                data.add(newWorks.get((position - 7) * 3 + 1));
                data.add(newWorks.get((position - 7) * 3 + 2));
            }
        }
        return data;
    }

    /**
     * No refresh here; these works show at the next notifyDataSetChanged, such as the one in
     * addNewWorks.
     */
    public void addHotWorks(List<WorkSummary> works) {
        hotWorks.addAll(works);
    }

    public void addNewWorks(List<WorkSummary> works) {
        newWorks.addAll(works);
        notifyDataSetChanged();
    }

    /**
     * Neither clear method refreshes the list.
     */
    public void clearHotWorks() {
        hotWorks.clear();
    }
    public void clearNewWorks() {
        newWorks.clear();
    }

    @Override
    public void onWorkClicked(int id) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for(int i = 0, n = hotWorks.size(); i < n; i ++) {
            ids.add(hotWorks.get(i).getWorkId());
        }
        for(int i = 0, n = newWorks.size(); i < n; i ++) {
            ids.add(newWorks.get(i).getWorkId());
        }
        // The id list puts hot ids first and new ids after, matching the row order of the page.
        WorkDetailActivity.start6(context2, ids, id);
    }

    @Override
    public void onWorkPressed(int id) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for(int i = 0, n = hotWorks.size(); i < n; i ++) {
            ids.add(hotWorks.get(i).getWorkId());
        }
        for(int i = 0, n = newWorks.size(); i < n; i ++) {
            ids.add(newWorks.get(i).getWorkId());
        }
        // The value received is used as a position into the combined hot-then-new id list, and the
        // work id found there is praised.
        ViewHelper.praiseWork(ids.get(id));
    }
}
