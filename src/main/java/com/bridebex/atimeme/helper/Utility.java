package com.bridebex.atimeme.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bridebex.atimeme.R;

public class Utility {

    /**
     * True when the device has an active network that is connected.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Screen width in pixels.
     */
    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Registers the downloads notification channel (needed from Android 8 on, where a
     * notification without a registered channel is dropped) and returns its id.
     */
    public static String downloadChannel(Context context) {
        String channelId = context.getString(R.string.default_notification_channel_id);
        NotificationManagerCompat.from(context).createNotificationChannel(new NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_LOW).setName("Downloads").build());
        return channelId;
    }

    /** Moves a post's name tag position_y percent of the way down the image as shown. */
    public static void placeNameTag(View tagName, float imageHeight, String positionY) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tagName.getLayoutParams();
        params.topMargin = (int) ((imageHeight * Float.valueOf(positionY)) / 100);
        tagName.setLayoutParams(params);
    }
}
