/*
 * Flattens a list of FeedGroup sections into one search-result list whose rows use six view kinds:
 * header, user, work, collection, topic and footer. Every lookup walks the sections in order,
 * counting items, to map a flat position to its item and to the type of the section holding it, so
 * each call costs time in proportion to the position. addSections wraps every incoming group
 * between a generated header group and a footer group, with titles from string resources.
 * appendSections adds groups as they are. The mode set by setMode only affects header titles built
 * after it is set.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.model.feed.FeedGroup;
import cn.dorbevik.toshow.model.feed.FeedItem;
import cn.dorbevik.toshow.view.SearchBottomView;
import cn.dorbevik.toshow.view.SearchCollView;
import cn.dorbevik.toshow.view.SearchTitleView;
import cn.dorbevik.toshow.view.SearchTopicView;
import cn.dorbevik.toshow.view.SearchUserView;
import cn.dorbevik.toshow.view.SearchWorkView;

import java.util.ArrayList;
import java.util.List;

public class SectionedAdapter extends BaseAdapter {
    private Context context;
    private List<FeedGroup> sections;

    /**
     * 0 adds the recommend suffix to header titles; any other value leaves it off.
     */
    private int mode = 0;

    /**
     * These values serve both as section types and as view types, so a section's getType must be
     * one of them for getView to draw its rows.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_USER = 1;
    public static final int TYPE_WORK = 2;
    public static final int TYPE_COLL = 3;
    public static final int TYPE_TOPIC = 4;
    public static final int TYPE_FOOTER = 5;

    public SectionedAdapter(Context context) {
        sections = new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getCount() {
        // Sum of item counts across all sections, including the generated header and footer
        // groups.
        int count = 0;
        for(FeedGroup section : sections) {
            count += section.getItems().size();
        }
        return count;
    }

    /**
     * Returns null when position is negative or at or past getCount, since no item matches and the
     * loops simply end.
     */
    public FeedItem getModel(int position) {
        int pos = 0;
        FeedItem model = null;
        outerloop:
        for(FeedGroup section : sections) {
            for(FeedItem item : section.getItems()) {
                if(pos == position) {
                    model = item;
                    break outerloop;
                } else {
                    pos++;
                }
            }
        }
        return model;
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    /**
     * Returns the type of the section owning the row, not a unique id, so rows in the same section
     * share an id; an out-of-range position gives 0.
     */
    @Override
    public long getItemId(int position) {
        int pos = 0;
        long type = 0;
        outerloop:
        for(FeedGroup section : sections) {
            for(FeedItem item : section.getItems()) {
                if(pos == position) {
                    type = section.getType();
                    break outerloop;
                } else {
                    pos++;
                }
            }
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view class is chosen by the row's section type, and a recycled convertView comes
        // from the same type bucket, so the casts below match.
        switch (getItemViewType(position)) {
            case TYPE_HEADER :
                if(convertView == null) {
                    convertView = new SearchTitleView(context);
                }
                ((SearchTitleView) convertView).setModel(getModel(position));
                break;
            case TYPE_USER :
                if(convertView == null) {
                    convertView = new SearchUserView(context);
                }
                ((SearchUserView) convertView).setModel(getModel(position));
                break;
            case TYPE_WORK :
                if(convertView == null) {
                    convertView = new SearchWorkView(context);
                }
                ((SearchWorkView) convertView).setModel(getModel(position));
                break;
            case TYPE_COLL :
                if(convertView == null) {
                    convertView = new SearchCollView(context);
                }
                ((SearchCollView) convertView).setModel(getModel(position));
                break;
            case TYPE_TOPIC :
                if(convertView == null) {
                    convertView = new SearchTopicView(context);
                }
                ((SearchTopicView) convertView).setModel(getModel(position));
                break;
            case TYPE_FOOTER :
                if(convertView == null) {
                    convertView = new SearchBottomView(context);
                }
                ((SearchBottomView) convertView).setModel(getModel(position));
                break;

        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end fall back to the header type.
        int type = TYPE_HEADER;
        int pos = 0;
        outerloop:
        for(FeedGroup section : sections) {
            for(FeedItem item : section.getItems()) {
                if(pos == position) {
                    type = section.getType();
                    break outerloop;
                } else {
                    pos ++;
                }
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the six TYPE_ constants, 0 to 5, which ListView needs in order to size its
        // recycle pools.
        return 6;
    }

    public void setData(List<FeedGroup> data) {
        // Replaces all sections; the call below then rebuilds headers and footers and refreshes.
        sections.clear();
        addSections(data);
    }

    public void addSections(List<FeedGroup> data) {
        for(FeedGroup section : data) {
            // Each incoming group becomes three sections in order: a header, the group itself,
            // then a footer.
            sections.add(new FeedGroup(TYPE_HEADER, buildHeaderTitle(section.getType())));
            sections.add(section);
            sections.add(new FeedGroup(TYPE_FOOTER, buildFooterTitle(section.getType())));
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike addSections, no header or footer is generated here, so each group is placed after the
     * current last section exactly as given.
     */
    public void appendSections(List<FeedGroup> data){
        for(FeedGroup section : data) {
            sections.add(section);
        }
        notifyDataSetChanged();
    }

    private String buildHeaderTitle(int type) {
        // An unknown type adds no name, so the title is either empty or just the suffix.
        StringBuffer title = new StringBuffer();
        switch (type) {
            case TYPE_USER :
                title.append(context.getString(R.string.user));
                break;
            case TYPE_WORK :
                title.append(context.getString(R.string.work));
                break;
            case TYPE_COLL :
                title.append(context.getString(R.string.coll));
                break;
            case TYPE_TOPIC :
                title.append(context.getString(R.string.topic));
                break;
        }
        // mode 0 shows the titles with the "recommend" suffix
        if(mode == 0) {
            title.append(context.getString(R.string.recommend));
        }
        return title.toString();
    }

    private String buildFooterTitle(int type) {
        StringBuffer title = new StringBuffer();
        // Footer titles start with the look-more text and do not depend on mode.
        title.append(context.getString(R.string.lookmore));
        switch (type) {
            case TYPE_USER :
                title.append(context.getString(R.string.user));
                break;
            case TYPE_WORK :
                title.append(context.getString(R.string.work));
                break;
            case TYPE_COLL :
                title.append(context.getString(R.string.coll));
                break;
            case TYPE_TOPIC :
                title.append(context.getString(R.string.topic));
                break;
        }
        return title.toString();
    }

    /**
     * Does not rebuild existing sections or refresh the list, so call it before setData or
     * addSections.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
