/*
 * Stand-in for the support library's LinearLayoutManager (see RecyclerView beside it): the
 * stand-in RecyclerView always lays its rows out in one vertical list.
 */
package com.ralnebex.redpacketui.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Ignores the context and holds no orientation, unlike the support library's class, which can
     * also lay rows out horizontally.
     */
    public LinearLayoutManager(Context context) {
    }
}
