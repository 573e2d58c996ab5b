package com.lorrora.bruce.widget.adapter.superslim;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical layout manager for sectioned lists: items carry SuperSlimLayoutParams (section and
 * header flags) and are laid out top to bottom, each section after its header.
 */
public class SuperSlimLayoutManager extends LinearLayoutManager {

    public SuperSlimLayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }

    /**
     * The view of the first visible item, or null when nothing is laid out.
     */
    public View getFirstVisibleView() {
        int position = findFirstVisibleItemPosition();
        return position == RecyclerView.NO_POSITION ? null : findViewByPosition(position);
    }
}
