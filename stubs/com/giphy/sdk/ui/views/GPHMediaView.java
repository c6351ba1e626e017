/*
 * Stand-in for GPHMediaView of the GIPHY UI SDK (com.giphy.sdk:ui), which no registry serves
 * here. Own code written from the app's calls: the app only inflates it and hides it, so it is a
 * plain ImageView usable as a layout tag.
 */
package com.giphy.sdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GPHMediaView extends AppCompatImageView {

    public GPHMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
