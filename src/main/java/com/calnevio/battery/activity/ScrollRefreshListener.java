/*
 * Handles the pull-to-refresh gesture on the main screen's ScrollView by requesting an ad rotation
 * and then releasing the pull view.
 */
package com.calnevio.battery.activity;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull from the end of the main screen rotates its ad slot, then ends the refresh.
 */
class ScrollRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    private final MainActivity activity;

    ScrollRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        activity.rotateAd(true, false);
        // The pull view stays in its refreshing state until onRefreshComplete is called, so the
        // call follows the rotation request right away.
        refreshView.onRefreshComplete();
    }
}
