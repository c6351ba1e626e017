/*
 * Fills a RecyclerView with notification rows, one row per entry in a shared NotificationListData
 * list. Each bind reads the entry at its position and shows the sender's name, the message, a time
 * label and the profile picture. The time label comes from getDate, which reads the UTC creation
 * timestamp. When the entry's first media item is an image, the row also shows a post thumbnail.
 * Tapping a row's mainLinear layout sends the entry's send_by value, as a string, to the
 * SelectUserDetails callback. The adapter keeps the caller's list reference and reads it at bind
 * and click time, so the caller must notify the adapter after changing it.
 */
package com.bridebex.atimeme.adapter.mainAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.constant.WebConstants;
import com.bridebex.atimeme.helper.CircleImageView;
import com.bridebex.atimeme.helper.Debug;
import com.bridebex.atimeme.interfaces.SelectUserDetails;
import com.bridebex.atimeme.ws.model.NotificationListData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class NotificationFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<NotificationListData> notificationListData;
    private SelectUserDetails selectUserDetails;

    public NotificationFragmentAdapter(Context mContext, ArrayList<NotificationListData> notificationListData, SelectUserDetails selectUserDetails) {
        this.mContext = mContext;
        this.notificationListData = notificationListData;
        this.selectUserDetails = selectUserDetails;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the row use the layout params it
        // declares, and RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_notification_view, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        final ViewHolder mHolder = (ViewHolder) holder;

        Debug.d("NotificationFragmentAdapter", "tvUserName : "
                + notificationListData.get(position).getFirst_name() + " " + notificationListData.get(position).getLast_name());

        mHolder.tvUserName.setText(notificationListData.get(position).getFirst_name() + " " + notificationListData.get(position).getLast_name());
        mHolder.tvNotificationMessage.setText(notificationListData.get(position).getMessage());
        // created_date is parsed as "yyyy-MM-dd HH:mm:ss" in UTC; any text getDate cannot parse
        // shows as the zero placeholder "00-00-0000 00:00".
        mHolder.tvDateTime.setText(getDate(notificationListData.get(position).getCreated_date()));

        // skipMemoryCache(true) makes every bind bypass Glide's memory cache, so the picture
        // reloads from the disk cache or the network while scrolling; a failed load shows the
        // generic user placeholder.
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.drawable.placeholder_user_profile);

        // The URL is the PROFILE_PIC base followed by the file name the entry carries.
        Glide.with(mContext)
                .load(WebConstants.PROFILE_PIC + notificationListData.get(position).getProfile_picture())
                .apply(requestOptions)
                .into(mHolder.imgProfilePicture);

        // Only the first media item decides. Every branch sets the visibility explicitly because a
        // recycled row may still show the thumbnail of the entry it last held.
        if (notificationListData.get(position).getPost_media() != null && notificationListData.get(position).getPost_media().size() > 0) {
            if (notificationListData.get(position).getPost_media().get(0).getMedia_type().equals("IMAGE")) {
                mHolder.imgNotificationImage.setVisibility(View.VISIBLE);
                RequestOptions requestOptions1 = new RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .error(R.drawable.placeholder_user_profile);

                // Post media uses the IMAGE_PATH base rather than PROFILE_PIC, and a failed load
                // also falls back to the user placeholder.
                Glide.with(mContext)
                        .load(WebConstants.IMAGE_PATH + notificationListData.get(position).getPost_media().get(0).getMedia_url())
                        .apply(requestOptions1)
                        .into(mHolder.imgNotificationImage);
            } else {
                mHolder.imgNotificationImage.setVisibility(View.GONE);
            }
        } else {
            mHolder.imgNotificationImage.setVisibility(View.GONE);
        }
    }

    /*Get date in specific formate*/
    private String getDate(String date) {
        // Builds the time label in two steps. First, the UTC time is formatted in the device's
        // zone. Then that text is replaced by a relative label when the gap is under a day.
        // Examples: a 15 s gap gives " just now", 45 s gives "45 sec ago", 130 s truncates to "2
        // min ago", and 5400 s gives "1h". A gap of a day or more keeps the formatted date.
        String result = "00-00-0000 00:00";
        try {
            //String to Date Conversion
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // Pinning the parser to UTC reads the server timestamp as UTC; otherwise it would be
            // read in the device zone and shifted by the local offset.
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date mDate = formatter.parse(date);

            //Update time zone from UTC to Default and change date format
            SimpleDateFormat mFormatter = new SimpleDateFormat("dd-MM-yyyy h:mm a", Locale.ENGLISH);
            // h is the 1-12 hour, so noon shows as 12:00 PM. With a UTC+2 default zone, 14:30:00
            // UTC becomes 4:30 PM.
            mFormatter.setTimeZone(TimeZone.getDefault());
            result = mFormatter.format(mDate);

            Date now = new Date();

            // Each unit truncates the same millisecond gap, so 119999 ms gives 119 seconds and 1
            // minute. A timestamp later than the device clock gives a negative gap, which lands in
            // the " just now" case.
            long seconds = TimeUnit.MILLISECONDS.toSeconds(now.getTime() - mDate.getTime());
            long minutes = TimeUnit.MILLISECONDS.toMinutes(now.getTime() - mDate.getTime());
            long hours = TimeUnit.MILLISECONDS.toHours(now.getTime() - mDate.getTime());
            long days = TimeUnit.MILLISECONDS.toDays(now.getTime() - mDate.getTime());

            if (seconds < 60) {
                if (seconds <= 20) {
                    result = " just now";
                } else {
                    result = seconds + " sec ago";
                }
            } else if (minutes < 60) {
                result = minutes + " min ago";
            } else if (hours < 24) {
                result = hours + "h";
            } else {
                // A day or more: keep the formatted date
                if (days < 2) {
                    // Returning here gives the same formatted date as the final return. Gaps of
                    // two days or more fall through with it too, so any gap of at least a day
                    // shows the date.
                    return result;
                }
            }
        } catch (Exception e) {
            // A parse failure, or any other exception, yields the zero placeholder instead of a
            // partly built label.
            result = "00-00-0000 00:00";
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return notificationListData.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binds avoid repeated findViewById calls,
     * and acts as the click listener for the row container.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final View mView;
        private TextView tvUserName, tvDateTime, tvNotificationMessage;
        private ImageView imgNotificationImage;
        private CircleImageView imgProfilePicture;
        private LinearLayout mainLinear;

        private ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            tvUserName = itemView.findViewById(R.id.tvUserName);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            tvNotificationMessage = itemView.findViewById(R.id.tvNotificationMessage);
            imgNotificationImage = itemView.findViewById(R.id.imgNotificationImage);
            imgProfilePicture = itemView.findViewById(R.id.imgProfilePicture);

            mainLinear = itemView.findViewById(R.id.mainLinear);
            setupClickListener();
        }

        private void setupClickListener() {
            mainLinear.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mainLinear:
                    // getAdapterPosition returns NO_POSITION while the row is being removed or its
                    // position awaits a layout; the check skips the callback then instead of
                    // indexing the list with -1.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // send_by goes through String.valueOf because the callback takes a string
                        // id.
                        selectUserDetails.selectUserID(String.valueOf(notificationListData.get(getAdapterPosition()).getSend_by()));
                    }
                    break;
            }
        }
    }
}
