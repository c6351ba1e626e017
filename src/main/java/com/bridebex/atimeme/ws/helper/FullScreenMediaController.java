package com.bridebex.atimeme.ws.helper;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The video player of a post card: the card sets its path and starts it in place on a tap.
 */
public class FullScreenMediaController extends android.widget.VideoView {

    public FullScreenMediaController(Context context) {
        super(context);
    }

    public FullScreenMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
