/*
 * Lists pending friend requests, one row per request. Each row shows the sender's name, profile
 * picture and a relative age such as "5 min ago", with Accept and Reject buttons. Rows are read
 * straight from the caller's list, which the caller must keep in step with the adapter. Accept and
 * Reject go to the FriendRequestDetails callback with the row position, user id and an action
 * string. Tapping the name or the picture sends only the user id to the SelectUserDetails
 * callback.
 */
package com.bridebex.atimeme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.constant.WebConstants;
import com.bridebex.atimeme.helper.CircleImageView;
import com.bridebex.atimeme.interfaces.FriendRequestDetails;
import com.bridebex.atimeme.interfaces.SelectUserDetails;
import com.bridebex.atimeme.ws.model.PendingRequests;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class FriendRequestsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private FriendRequestDetails friendRequestDetails;
    private SelectUserDetails selectUserDetails;
    /**
     * Shared with the caller, not copied. Positions from the view holder index into it, and its
     * size is the item count.
     */
    private ArrayList<PendingRequests> pendingRequests;

    public FriendRequestsAdapter(Context mContext, ArrayList<PendingRequests> pendingRequests, FriendRequestDetails friendRequestDetails, SelectUserDetails selectUserDetails) {
        this.mContext = mContext;
        this.pendingRequests = pendingRequests;
        this.friendRequestDetails = friendRequestDetails;
        this.selectUserDetails = selectUserDetails;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_friend_requests, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        // The first and last names are joined by one space, and a null part prints as "null".
        mHolder.tvUserName.setText(pendingRequests.get(position).getFirst_name() + " " + pendingRequests.get(position).getLast_name());

        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.drawable.placeholder_user_profile);

        Glide.with(mContext)
                .load(WebConstants.PROFILE_PIC + pendingRequests.get(position).getProfile_picture())
                .apply(options)
                .into(mHolder.imgProfilePicture);

        // The raw server timestamp is turned into a relative label on every bind, so a row's age
        // text is only refreshed when the row is rebound.
        mHolder.tvDateTime.setText(getDate(pendingRequests.get(position).getCreated_date()));
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" UTC timestamp and returns how long ago it was. A request 90
     * seconds old gives diffInSec 90 and diffInMin 1, so the result is "1 min ago". One 30 hours
     * old gives diffInHours 30 and diffInDays 1, so the result is "1 day ago". Every non-negative
     * age matches one of the branches, so the result is always a relative label once parsing
     * succeeds.
     */
    private String getDate(String created_date) {
        String PostTime = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // The stored value is read as UTC; the elapsed-time math below is independent of the
            // device zone because both sides are absolute instants.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = format.parse(created_date);

            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy h:mm a", Locale.ENGLISH);
            outputFormat.setTimeZone(TimeZone.getDefault());

            PostTime = outputFormat.format(date);

            Date now = new Date();

            // All four units come from the same millisecond difference, truncated toward zero, so
            // each is the whole count of that unit.
            long diffInSec = TimeUnit.MILLISECONDS.toSeconds(now.getTime() - date.getTime());
            long diffInMin = TimeUnit.MILLISECONDS.toMinutes(now.getTime() - date.getTime());
            long diffInHours = TimeUnit.MILLISECONDS.toHours(now.getTime() - date.getTime());
            long diffInDays = TimeUnit.MILLISECONDS.toDays(now.getTime() - date.getTime());

            // A timestamp in the future gives a negative difference, which lands here and is shown
            // as just now.
            if (diffInSec < 60) {
                if (diffInSec <= 20) {
                    PostTime = " just now";
                } else {
                    PostTime = diffInSec + " sec ago";
                }
            } else if (diffInMin < 60) {
                PostTime = diffInMin + " min ago";
            } else if (diffInHours < 24) {
                PostTime = diffInHours + " hours ago";
            } else if (diffInDays == 1) {
                PostTime = diffInDays + " day ago";
            } else if (diffInDays >= 2) {
                PostTime = diffInDays + " days ago";
            }

        } catch (Exception e) {
            // An unparsable or null timestamp ends here, because parse throws and the catch takes
            // any Exception; the row then shows this fixed placeholder.
            PostTime = "00-00-0000 00:00";
        }

        return PostTime;
    }

    @Override
    public int getItemCount() {
        return pendingRequests.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View mView;

        private CircleImageView imgProfilePicture;
        private TextView tvUserName, tvMessage, tvDateTime;
        private Button btnAccept, btnReject;

        private ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;

            imgProfilePicture = itemView.findViewById(R.id.imgProfilePicture);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            btnAccept = itemView.findViewById(R.id.btnAccept);
            btnReject = itemView.findViewById(R.id.btnReject);

            setupClickListener();
        }

        private void setupClickListener() {
            btnAccept.setOnClickListener(this);
            btnReject.setOnClickListener(this);
            tvUserName.setOnClickListener(this);
            imgProfilePicture.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The guard runs once, so the calls below assume the position does not change during
            // this click.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            switch (v.getId()) {
                case R.id.btnAccept:
                    // The callback tells accept from reject only by these literal strings.
                    friendRequestDetails.FriendUserID(getAdapterPosition(), pendingRequests.get(getAdapterPosition()).getUser_id(), "ACCEPT");
                    break;
                case R.id.btnReject:
                    friendRequestDetails.FriendUserID(getAdapterPosition(), pendingRequests.get(getAdapterPosition()).getUser_id(), "REJECT");
                    break;
                // The name and the picture both lead to the same user selection.
                case R.id.tvUserName:
                    selectUserDetails.selectUserID(pendingRequests.get(getAdapterPosition()).getUser_id());
                    break;
                case R.id.imgProfilePicture:
                    selectUserDetails.selectUserID(pendingRequests.get(getAdapterPosition()).getUser_id());
                    break;
            }
        }
    }
}
