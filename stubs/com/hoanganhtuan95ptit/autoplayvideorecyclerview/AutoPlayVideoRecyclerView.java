/*
 * Stand-in for AutoPlayVideoRecyclerView of the autoplayvideorecyclerview library
 * (com.hoanganhtuan95ptit.autoplayvideorecyclerview), which no registry serves here. Own code
 * written from the app's VideoFragment: a RecyclerView that, whenever scrolling comes to rest
 * (and after a layout while nothing plays), plays the VideoHolder whose video view shows most
 * and stops the one that played before. A playing row that leaves the window is stopped.
 */
package com.hoanganhtuan95ptit.autoplayvideorecyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class AutoPlayVideoRecyclerView extends RecyclerView {

    private VideoHolder handingVideoHolder;

    public AutoPlayVideoRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** The holder now playing, or null. */
    public VideoHolder getHandingVideoHolder() {
        return handingVideoHolder;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            playMostVisible();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (handingVideoHolder == null) {
            post(this::playMostVisible);
        }
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        if (handingVideoHolder != null && getChildViewHolder(child) == handingVideoHolder) {
            handingVideoHolder.stopVideo();
            handingVideoHolder = null;
        }
    }

    private void playMostVisible() {
        if (getScrollState() != SCROLL_STATE_IDLE) {
            return;
        }
        VideoHolder best = null;
        float bestShare = 0f;
        Rect shown = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (!(holder instanceof VideoHolder)) {
                continue;
            }
            View video = ((VideoHolder) holder).getVideoLayout();
            if (video == null || video.getHeight() == 0 || !video.getLocalVisibleRect(shown)) {
                continue;
            }
            float share = shown.height() / (float) video.getHeight();
            if (share > bestShare) {
                bestShare = share;
                best = (VideoHolder) holder;
            }
        }
        if (best == handingVideoHolder) {
            return;
        }
        if (handingVideoHolder != null) {
            handingVideoHolder.stopVideo();
        }
        handingVideoHolder = best;
        if (best != null) {
            best.playVideo();
        }
    }
}
