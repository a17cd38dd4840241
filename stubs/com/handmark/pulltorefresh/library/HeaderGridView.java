// Stand-in for the HeaderGridView of the pull-to-refresh library fork (the refreshable view of
// PullToRefreshHeaderGridView). Small working replacement: each header takes a whole row above the adapter's items.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HeaderGridView extends GridView {
    private final List<View> headers = new ArrayList<View>();
    private final List<FrameLayout> headerRows = new ArrayList<FrameLayout>();
    private HeaderAdapter headerAdapter;
    private int requestedColumns = 1;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view fills a row of its own above the items. */
    public void addHeaderView(View header) {
        headers.add(header);
        headerRows.add(new FullWidthRow(getContext(), header));
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setNumColumns(int numColumns) {
        requestedColumns = numColumns;
        super.setNumColumns(numColumns);
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (headerAdapter != null) {
            headerAdapter.release();
        }
        headerAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int before = columns();
        super.onLayout(changed, l, t, r, b);
        if (headerAdapter != null && before != columns()) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    private int columns() {
        int n = getNumColumns();
        if (n <= 0) {
            n = requestedColumns;
        }
        return n <= 0 ? 1 : n;
    }

    /** Holds a header and lays it out across the grid's whole width. */
    private class FullWidthRow extends FrameLayout {
        FullWidthRow(Context context, View header) {
            super(context);
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // the grid places the row at its cell; it starts at the grid's left edge instead
            int shift = HeaderGridView.this.getPaddingLeft() - getLeft();
            if (shift != 0) {
                offsetLeftAndRight(shift);
            }
            super.onLayout(changed, getLeft(), top, getRight(), bottom);
        }
    }

    /** The empty cells beside a header, as tall as the header. */
    private static class Filler extends View {
        private final View row;

        Filler(Context context, View row) {
            super(context);
            this.row = row;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), row.getMeasuredHeight());
        }
    }

    /** Puts the header rows before the items of the app's adapter. */
    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter wrapped;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        HeaderAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
            wrapped.registerDataSetObserver(observer);
        }

        void release() {
            wrapped.unregisterDataSetObserver(observer);
        }

        private int headerCells() {
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + wrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            int cells = headerCells();
            return position < cells ? null : wrapped.getItem(position - cells);
        }

        @Override
        public long getItemId(int position) {
            int cells = headerCells();
            return position < cells ? -1 : wrapped.getItemId(position - cells);
        }

        @Override
        public boolean hasStableIds() {
            return wrapped.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return headers.isEmpty() && wrapped.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            int cells = headerCells();
            // Header cells are never enabled here, so tapping a header gives no item click; in the
            // library a header added through addHeaderView(View) is selectable, and the first cell
            // of its row is enabled.
            return position >= cells && wrapped.isEnabled(position - cells);
        }

        @Override
        public int getViewTypeCount() {
            return wrapped.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int cells = headerCells();
            return position < cells ? AdapterView.ITEM_VIEW_TYPE_IGNORE : wrapped.getItemViewType(position - cells);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cells = headerCells();
            if (position >= cells) {
                return wrapped.getView(position - cells, convertView, parent);
            }
            FrameLayout row = headerRows.get(position / columns());
            if (position % columns() == 0) {
                return row;
            }
            return new Filler(getContext(), row);
        }
    }
}
