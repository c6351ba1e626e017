/*
 * Stand-in for VideoHolder of the autoplayvideorecyclerview library
 * (com.hoanganhtuan95ptit.autoplayvideorecyclerview), which no registry serves here. Own code
 * written from the app's FeedAdapter: a row holder that names its video view and can start and
 * stop playback; AutoPlayVideoRecyclerView decides which one plays.
 */
package com.hoanganhtuan95ptit.autoplayvideorecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class VideoHolder extends RecyclerView.ViewHolder {

    public VideoHolder(View itemView) {
        super(itemView);
    }

    /** The view whose share of the screen decides whether this row plays. */
    public abstract View getVideoLayout();

    public abstract void playVideo();

    public abstract void stopVideo();
}
