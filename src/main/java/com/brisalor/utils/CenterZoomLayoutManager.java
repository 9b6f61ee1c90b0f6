/*
 * Scales each child after every layout pass and every horizontal scroll. The scale falls linearly
 * from 1 at the list's centre to 0.85 at 90% of the half-width or beyond, e.g. width 1000: centre
 * 500, shrink distance 450; a child centred at 275 is 225 away and gets 1 − 0.15 × 225 / 450 =
 * 0.925, while one at 950 is capped at 450 and gets 0.85.
 */
package com.brisalor.utils;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal list whose items shrink with their distance from the centre, so the centre item
 * stands out as the list lays out and scrolls.
 */
public class CenterZoomLayoutManager extends LinearLayoutManager {

    /**
     * Largest fraction of size a child loses.
     */
    private static final float SHRINK_AMOUNT = 0.15f;
    /**
     * Fraction of the half-width over which the shrinking happens.
     */
    private static final float SHRINK_DISTANCE = 0.9f;

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        // Only horizontal scrolling re-scales; vertical scrolling uses the base class unchanged.
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        float midpoint = getWidth() / 2f;
        float shrinkDistance = SHRINK_DISTANCE * midpoint;
        // Before the list has a width, shrinkDistance is 0; returning here avoids dividing by it.
        if (shrinkDistance <= 0)
            return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMidpoint = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // Capping the distance keeps the scale at or above 1 − SHRINK_AMOUNT.
            float distance = Math.min(shrinkDistance, Math.abs(midpoint - childMidpoint));
            float scale = 1f - SHRINK_AMOUNT * distance / shrinkDistance;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
