package com.bridebex.atimeme.helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.bridebex.atimeme.helper.Video.mode.Video;

/**
 * The player of one feed row: setVideo names the video, play loads and starts it (looping) and
 * tells the listener once it is ready, stop ends playback and frees the player.
 */
public class VideoView extends android.widget.VideoView {

    /**
     * Told when the video is ready and starts playing.
     */
    public interface OnPreparedListener {
        void onPrepared();
    }

    private Video video;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public void play(final OnPreparedListener listener) {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                if (listener != null) {
                    listener.onPrepared();
                }
            }
        });
        setVideoPath(video.getUrlVideo());
        if (video.getSeekTo() > 0) {
            seekTo(video.getSeekTo());
        }
        start();
    }

    public void stop() {
        stopPlayback();
    }
}
