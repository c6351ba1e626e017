/*
 * Fills a RecyclerView shown inside a Dialog with the users who viewed a profile, one row per
 * VisitorUser. Each bind shows the full name, a red tick for premium users, and the profile
 * picture. It also shows a "Last viewed" label built by getDate from the UTC modified_date.
 * Tapping the name or the picture dismisses the dialog and then passes that user's id to the
 * SelectUserDetails callback.
 */
package com.bridebex.atimeme.adapter.mainAdapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.constant.WebConstants;
import com.bridebex.atimeme.interfaces.SelectUserDetails;
import com.bridebex.atimeme.ws.model.VisitorUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class VisitorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Dialog dialog;
    private Context mContext;
    ArrayList<VisitorUser> visitorUsers;
    private SelectUserDetails selectUserDetails;

    public VisitorListAdapter(Context mContext, ArrayList<VisitorUser> profileViewUserList, Dialog dialog, SelectUserDetails selectUserDetails) {
        this.mContext = mContext;
        this.visitorUsers = profileViewUserList;
        this.dialog = dialog;
        this.selectUserDetails = selectUserDetails;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_view_profile_user, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder mHolder = (ViewHolder) holder;

        mHolder.tvUserName.setText(visitorUsers.get(position).getFirst_name() + " " + visitorUsers.get(position).getLast_name());

        // Only the value 1 marks a premium user. Any other value clears all compound drawables,
        // which also removes a tick left over from the entry a recycled row showed before.
        if (visitorUsers.get(position).getPremium_user() == 1) {
            mHolder.tvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_red_tick, 0);
            // The tick sits at the right end of the name, 10 pixels from the text.
            mHolder.tvUserName.setCompoundDrawablePadding(10);
        } else {
            mHolder.tvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Reads, for example, "Last viewed 5 min ago", or "Last viewed 00-00-0000 00:00" when the
        // date cannot be parsed.
        mHolder.tvLatestTime.setText("Last viewed " + getDate(visitorUsers.get(position).getModified_date()));

        // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk, while
        // skipMemoryCache(true) still bypasses the memory cache on each bind.
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.placeholder_user_profile);
        Glide.with(mContext)
                .load(WebConstants.PROFILE_PIC + visitorUsers.get(position).getProfile_picture())
                .apply(requestOptions)
                .into(mHolder.imgViewProfile);
    }

    @Override
    public int getItemCount() {
        return visitorUsers.size();
    }

    /*Get date in specific formate*/
    private String getDate(String date) {
        // Parses the UTC text, formats it in the device zone, then swaps in a relative label for
        // recent gaps. Examples: 45 s gives "45 sec ago", 7200 s gives "2 hours ago", and 90000 s
        // (25 hours, 1 whole day) gives "1 day ago". Two days or more keep the "dd-MM-yyyy h:mm a"
        // date.
        String result = "00-00-0000 00:00";
        try {
            //String to Date Conversion
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date mDate = formatter.parse(date);

            //Update time zone from UTC to Default and change date format
            SimpleDateFormat mFormatter = new SimpleDateFormat("dd-MM-yyyy h:mm a", Locale.ENGLISH);
            mFormatter.setTimeZone(TimeZone.getDefault());
            result = mFormatter.format(mDate);

            Date now = new Date();

            // Each unit truncates the same millisecond gap; a timestamp ahead of the device clock
            // gives a negative gap and reads " just now".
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
                result = hours + " hours ago";
            } else {
                // Exactly 1 whole day reads "1 day ago". A 2-day gap skips both branches and 3 or
                // more return early, so both keep the formatted date.
                if (days == 1) {
                    result = days + " day ago";
                } else if (days > 2) {
                    // Older entries keep the formatted date
                    return result;
                }
            }
        } catch (Exception e) {
            // A parse failure, or any other exception, yields the zero placeholder.
            result = "00-00-0000 00:00";
        }
        return result;
    }

    /**
     * Looks up the row's views once per inflated row; the name and the picture both register this
     * holder as their click listener.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final View mView;
        private ImageView imgViewProfile;
        private TextView tvLatestTime, tvUserName;

        private ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            initView(itemView);
            setupClickListener();
        }

        private void initView(View itemView) {
            tvLatestTime = itemView.findViewById(R.id.tvLatestTime);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            imgViewProfile = itemView.findViewById(R.id.imgViewProfile);
        }

        private void setupClickListener() {
            tvUserName.setOnClickListener(this);
            imgViewProfile.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Name and picture taps run the same steps: dismiss the dialog, then pass the id
                // of the user at the row's current adapter position to the callback.
                case R.id.tvUserName: {
                    dialog.dismiss();
                    selectUserDetails.selectUserID(visitorUsers.get(getAdapterPosition()).getId());
                    break;
                }
                case R.id.imgViewProfile: {
                    dialog.dismiss();
                    selectUserDetails.selectUserID(visitorUsers.get(getAdapterPosition()).getId());
                    break;
                }
            }
        }
    }
}
