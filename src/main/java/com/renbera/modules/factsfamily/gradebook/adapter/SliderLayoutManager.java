/*
 * LinearLayoutManager that reports which item is nearest the centre each time scrolling comes to
 * rest. It compares each attached child's horizontal midpoint with the RecyclerView's centre and
 * passes the adapter layout position of the nearest child to the listener.
 */
package com.renbera.modules.factsfamily.gradebook.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Carousel layout: when scrolling stops, the item nearest the centre of the list is reported as
 * selected.
 */
public class SliderLayoutManager extends LinearLayoutManager {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private final RecyclerView recyclerView;
    private final OnItemSelectedListener listener;

    public SliderLayoutManager(Context context, RecyclerView recyclerView, OnItemSelectedListener listener,
                               int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state leads to a selection, so the listener is called when a scroll
        // settles, not during it; a null listener disables it.
        if (state != RecyclerView.SCROLL_STATE_IDLE || listener == null) {
            return;
        }
        // Width and left/right edges are used, so the comparison is horizontal whatever
        // orientation was passed in.
        int centre = recyclerView.getWidth() / 2;
        int nearest = RecyclerView.NO_POSITION;
        int nearestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Example: with width 1000 the centre is 500. A child spanning 300 to 700 has midpoint
            // 500 and distance 0; one spanning 700 to 1100 has distance 400, so the first wins.
            // Because the comparison is strict, ties keep the earlier child.
            int distance = Math.abs((getDecoratedLeft(child) + getDecoratedRight(child)) / 2 - centre);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = recyclerView.getChildLayoutPosition(child);
            }
        }
        // With no attached children, nearest stays NO_POSITION and the listener is not called.
        if (nearest != RecyclerView.NO_POSITION) {
            listener.onItemSelected(nearest);
        }
    }
}
