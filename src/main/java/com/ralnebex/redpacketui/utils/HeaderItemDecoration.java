/*
 * Draws letter group headers for the group member RecyclerView, based on each member's sortLetters
 * in the adapter's data. getHeaders maps the first position of each group to its letter.
 * getItemOffsets reserves a 24dp strip above those items, and onDraw paints the strip and its
 * letter underneath the item views. The map is built lazily and reused for every layout and draw
 * pass.
 */
package com.ralnebex.redpacketui.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;

import com.ralnebex.redpacketsdk.bean.RPUserBean;
import com.ralnebex.redpacketui.adapter.GroupMemberAdapter;
import com.ralnebex.redpacketui.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * desc : 群成员列表的首字母分组头：每组第一项上方留出分组头并画出字母；
 * "$"（任何人）不加分组头。数据变化后调用 invalidateHeaders() 重新计算分组
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    private GroupMemberAdapter adapter;
    /**
     * 位置 -> 该位置开始的分组字母，只含每组的第一项
     */
    private SparseArray<String> headers;
    private Paint backgroundPaint = new Paint();
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HeaderItemDecoration(GroupMemberAdapter adapter) {
        this.adapter = adapter;
        backgroundPaint.setColor(Color.parseColor("#F0F0F0"));
        textPaint.setColor(Color.parseColor("#999999"));
    }

    public void invalidateHeaders() {
        // The next offset or draw pass rebuilds the map from the adapter's current data.
        headers = null;
    }

    private SparseArray<String> getHeaders() {
        if (headers == null) {
            headers = new SparseArray<String>();
            List<RPUserBean> data = adapter.getData();
            String last = null;
            for (int i = 0; i < data.size(); i++) {
                String letter = data.get(i).sortLetters;
                // Each letter is compared with the item just before it. For example, A, A, B, $, B
                // gives headers at 0 (A), 2 (B) and 4 (B), because the "$" between the two B items
                // starts a new B group. Null letters never get a header.
                if (letter != null && !letter.equals(last) && !letter.equals("$")) {
                    headers.put(i, letter);
                }
                last = letter;
            }
        }
        return headers;
    }

    private int getHeaderHeight(RecyclerView parent) {
        // 24dp converted to pixels at the current density, e.g. 72px at density 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                parent.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // -1 means the view has no adapter position, e.g. it is being removed, and such a view
        // gets no space.
        int position = parent.getChildAdapterPosition(view);
        if (position != -1 && getHeaders().get(position) != null) {
            // Only a top offset, so the item moves down by exactly the header height.
            outRect.set(0, getHeaderHeight(parent), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int headerHeight = getHeaderHeight(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String letter = position == -1 ? null : getHeaders().get(position);
            if (letter != null) {
                // getDecoratedTop includes the offset from getItemOffsets, so the strip fills the
                // space reserved above the item.
                int top = parent.getLayoutManager().getDecoratedTop(child);
                drawHeader(c, parent, letter, top, top + headerHeight);
            }
        }
    }

    private void drawHeader(Canvas c, RecyclerView parent, String letter, int top, int bottom) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        c.drawRect(left, top, right, bottom, backgroundPaint);
        int headerHeight = getHeaderHeight(parent);
        // Text is 60% of the header height with its baseline 30% above the bottom, e.g. for a 72px
        // header: size 43.2px, baseline 21.6px above the bottom.
        textPaint.setTextSize(headerHeight * 0.6f);
        // 15dp inset from the list's left padding.
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                parent.getResources().getDisplayMetrics());
        c.drawText(letter, left + padding, bottom - headerHeight * 0.3f, textPaint);
    }
}
