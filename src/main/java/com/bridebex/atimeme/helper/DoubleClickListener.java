package com.bridebex.atimeme.helper;

import android.view.View;

public abstract class DoubleClickListener implements View.OnClickListener {

    // The time in which the second tap should be done in order to qualify as
// a double click
    private static final long DOUBLE_CLICK_TIME_DELTA = 500;//milliseconds

    long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        // Taps at 1000 ms and 1400 ms are a double click. A third tap at 1700 ms is also a double,
        // because each click resets the reference time.
        if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
            onDoubleClick(v);
        } else {
            onSingleClick(v);
        }
        // Updated after double clicks as well as single ones.
        lastClickTime = clickTime;
    }

    public abstract void onSingleClick(View v);

    public abstract void onDoubleClick(View v);
}
