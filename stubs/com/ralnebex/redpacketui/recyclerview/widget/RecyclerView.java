/*
 * Stand-in for the support library's RecyclerView (recyclerview-v7 is not served as a jar; the SDK
 * repackaged it under com.ralnebex.redpacketui.recyclerview). It is a ListView underneath: the
 * Adapter's view holders fill the rows, item decorations get their offsets around each row and
 * draw below the rows, and scrollToPosition selects the row. Only what the red-packet
 * screens call is here.
 */
package com.ralnebex.redpacketui.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's RecyclerView, which extends ViewGroup and lays out rows through its
 * LayoutManager, this stub is a ListView: the layout manager is only stored, never consulted, and
 * RowAdapter wraps each holder's item view in a FrameLayout row whose padding holds the summed
 * decoration offsets.
 */
public class RecyclerView extends ListView {

    private final List<ItemDecoration> itemDecorations = new ArrayList<ItemDecoration>();
    private final State state = new State();
    private LayoutManager layoutManager;
    private Adapter adapter;
    private final RowAdapter rowAdapter = new RowAdapter();
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            rowAdapter.notifyDataSetChanged();
        }
    };

    public RecyclerView(Context context) {
        super(context);
        init();
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setDivider(null);
        setDividerHeight(0);
        setWillNotDraw(false);
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layoutManager = layout;
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observers.remove(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        super.setAdapter(rowAdapter);
    }

    public void addItemDecoration(ItemDecoration decor) {
        itemDecorations.add(decor);
        rowAdapter.notifyDataSetChanged();
    }

    public void scrollToPosition(int position) {
        setSelection(position);
    }

    /**
     * The adapter position last bound to a row or to a holder's item view, or -1.
     */
    public int getChildAdapterPosition(View child) {
        ViewHolder holder = null;
        if (child.getTag() instanceof ViewHolder && ((ViewHolder) child.getTag()).itemView.getParent() == child) {
            holder = (ViewHolder) child.getTag();
        } else if (child.getParent() instanceof View && ((View) child.getParent()).getTag() instanceof ViewHolder) {
            holder = (ViewHolder) ((View) child.getParent()).getTag();
        }
        return holder == null || (holder.itemView != child && holder.itemView.getParent() != child) ? -1 : holder.position;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (ItemDecoration decoration : itemDecorations) {
            decoration.onDraw(canvas, this, state);
        }
        super.dispatchDraw(canvas);
    }

    /**
     * Each row is a frame whose padding holds the decorations' offsets around the holder's view.
     */
    private class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return adapter == null ? 0 : adapter.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
            FrameLayout row;
            if (holder == null) {
                // viewType is always 0 here; the library passes the adapter's getItemViewType for
                // the position, which this Adapter lacks.
                holder = adapter.onCreateViewHolder(RecyclerView.this, 0);
                row = new FrameLayout(getContext());
                row.addView(holder.itemView);
                row.setTag(holder);
            } else {
                row = (FrameLayout) convertView;
            }
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            Rect offsets = new Rect();
            Rect rowOffsets = new Rect();
            for (ItemDecoration decoration : itemDecorations) {
                offsets.setEmpty();
                decoration.getItemOffsets(offsets, holder.itemView, RecyclerView.this, state);
                rowOffsets.left += offsets.left;
                rowOffsets.top += offsets.top;
                rowOffsets.right += offsets.right;
                rowOffsets.bottom += offsets.bottom;
            }
            row.setPadding(rowOffsets.left, rowOffsets.top, rowOffsets.right, rowOffsets.bottom);
            return row;
        }
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<AdapterDataObserver>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<AdapterDataObserver>(observers)) {
                observer.onChanged();
            }
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public static abstract class AdapterDataObserver {
        public void onChanged() {
        }
    }

    public static abstract class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class State {
    }

    public static abstract class LayoutManager {
        /**
         * The top of a row including the space its decorations asked for (rows are the children).
         */
        public int getDecoratedTop(View child) {
            // The library subtracts the top decoration height from the item view's top; here the
            // child is the row, whose padding already holds that space, so its top is returned as
            // is.
            return child.getTop();
        }
    }
}
