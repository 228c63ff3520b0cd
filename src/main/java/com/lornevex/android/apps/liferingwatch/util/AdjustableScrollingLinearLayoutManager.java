package com.lornevex.android.apps.liferingwatch.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** A vertical LinearLayoutManager whose scrolling can be switched on and off. */
public class AdjustableScrollingLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled;

    public AdjustableScrollingLinearLayoutManager(boolean scrollEnabled, Context context) {
        super(context);
        this.scrollEnabled = scrollEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
