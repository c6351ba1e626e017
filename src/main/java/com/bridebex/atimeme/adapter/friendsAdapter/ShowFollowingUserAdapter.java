/*
 * Shows a list of followed-user records in a RecyclerView, one custom_following_view row per
 * record. Each row shows a name, a Glide-loaded round profile picture, and follow buttons chosen
 * by the record's following status. Taps on the picture or the name send the user id to
 * SelectUserDetails, and the Follow button sends the position and user id to UserFollowerDetails.
 * The Following button first asks for confirmation, and only a "Yes" sends the position and user
 * id to UserFollowingDetails. SYSTEM_USER records instead get a local unfollow dialog that fires
 * no callback.
 */
package com.bridebex.atimeme.adapter.friendsAdapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.maple.msdialog.AlertDialog;
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.constant.WebConstants;
import com.bridebex.atimeme.helper.CircleImageView;
import com.bridebex.atimeme.helper.Debug;
import com.bridebex.atimeme.interfaces.SelectUserDetails;
import com.bridebex.atimeme.interfaces.UserFollowerDetails;
import com.bridebex.atimeme.interfaces.UserFollowingDetails;
import com.bridebex.atimeme.ws.model.UserListingFollower;

import java.util.ArrayList;

public class ShowFollowingUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The caller's own list object, not a copy. Indexes in it are the adapter positions used by
     * both binding and click handling.
     */
    private ArrayList<UserListingFollower> userListingFollowfing;
    private SelectUserDetails selectUserDetails;
    /**
     * The constructor takes the callbacks in a different order than they are declared here: list,
     * following, select, then follower. Swapping the two follow callbacks compiles only if their
     * types match, so keep call sites in this order.
     */
    private UserFollowerDetails userFollowerDetails;
    /**
     * Receives (position, user id) only after the unfollow confirmation is accepted.
     */
    private UserFollowingDetails userFollowingDetails;


    public ShowFollowingUserAdapter(Context mContext, ArrayList<UserListingFollower> userListingFollowfing, UserFollowingDetails userFollowingDetails, SelectUserDetails selectUserDetails,
                                    UserFollowerDetails userFollowerDetails) {
        this.mContext = mContext;
        this.userListingFollowfing = userListingFollowfing;
        this.userFollowingDetails = userFollowingDetails;
        this.selectUserDetails = selectUserDetails;
        this.userFollowerDetails = userFollowerDetails;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_following_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        // The name is joined with one space: first name "X" and last name "Y" show as "X Y".
        viewHolder.tvUserName.setText(userListingFollowfing.get(position).getFirst_name() + " " + userListingFollowfing.get(position).getLast_name());

        // Skipping the memory cache makes each bind reload from Glide's disk cache or the network.
        // If the load fails, the placeholder user drawable is shown.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.drawable.placeholder_user_profile);
        // The URL is the PROFILE_PIC prefix with profile_picture appended and no separator added.
        Glide.with(mContext).load(WebConstants.PROFILE_PIC + userListingFollowfing.get(position).getProfile_picture()).apply(options).into(viewHolder.imgProfilePicture);


        // Each branch sets both buttons again, since a recycled row may still show an earlier
        // record's state. Status 1 shows Following at 12sp, 0 shows only Follow, and 2 hides both.
        if (userListingFollowfing.get(position).getFollowing_status() == 1) {
            viewHolder.btnFollowing.setVisibility(View.VISIBLE);
            viewHolder.btnFollowing.setTextSize(12);
            viewHolder.btnFollowing.setText("Following");
            viewHolder.btnFollow.setVisibility(View.GONE);
        } else if (userListingFollowfing.get(position).getFollowing_status() == 0) {
            viewHolder.btnFollowing.setVisibility(View.GONE);
            viewHolder.btnFollow.setVisibility(View.VISIBLE);
        } else if (userListingFollowfing.get(position).getFollowing_status() == 2) {
            viewHolder.btnFollowing.setVisibility(View.GONE);
            viewHolder.btnFollow.setVisibility(View.GONE);
        } else if (userListingFollowfing.get(position).getFollowing_status() == 3) {

            // Status 3 reuses the Following button with the label "Request sent" at 11sp. Its
            // clicks go through the same btnFollowing case in onClick.
            Debug.d("userListingFollowers", "Jordan");
            viewHolder.btnFollowing.setVisibility(View.VISIBLE);
            viewHolder.btnFollowing.setText("Request sent");
            viewHolder.btnFollowing.setTextSize(11);
            viewHolder.btnFollow.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return userListingFollowfing.size();
    }

    /**
     * The holder is its own click listener, so one onClick serves every clickable view in the row.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View mView;
        /**
         * Declared as CircleImageView, so the layout's imgProfilePicture must be that view type
         * for the lookup below to succeed. Glide loads into it like any ImageView.
         */
        private CircleImageView imgProfilePicture;
        private TextView tvUserName;
        private Button btnFollowing;
        private Button btnFollow;


        private ViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            imgProfilePicture = mView.findViewById(R.id.imgProfilePicture);
            tvUserName = mView.findViewById(R.id.tvUserName);
            btnFollowing = mView.findViewById(R.id.btnFollowing);
            btnFollow = mView.findViewById(R.id.btnFollow);
            // Listeners are attached once per holder, not on each bind, so recycling a row adds no
            // extra listeners.
            setupClickListener();
        }

        private void setupClickListener() {
            btnFollowing.setOnClickListener(this);
            imgProfilePicture.setOnClickListener(this);
            tvUserName.setOnClickListener(this);
            btnFollow.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Dispatches on the clicked view's id. Each case reads getAdapterPosition() at click
            // time, so it uses the row's current position.
            switch (view.getId()) {

                case R.id.btnFollow:
                    userFollowerDetails.FollowerUserID(getAdapterPosition(), userListingFollowfing.get(getAdapterPosition()).getUser_id());
                    break;
                case R.id.btnFollowing:
                    // Any role other than SYSTEM_USER gets the confirmation dialog. SYSTEM_USER
                    // gets the unfollow dialog instead.
                    if (!userListingFollowfing.get(getAdapterPosition()).getRoles().equals("SYSTEM_USER")) {
                        // Built non-cancelable, so the user must answer with a button. "Yes" is
                        // the left button and "No" the right.
                        new AlertDialog(mContext)
                                .setCancelable(false)
                                .setMessage("Do you want unfollow user!")
                                .setLeftButton("Yes", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The position is read when "Yes" is tapped, not when the
                                        // dialog opened, so it follows any list change made in
                                        // between.
                                        userFollowingDetails.FollowingUserID(getAdapterPosition(), userListingFollowfing.get(getAdapterPosition()).getUser_id());
                                    }
                                })
                                .setRightButton("No", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                })
                                .show();

                    } else {

                        // A plain Dialog with no title and a transparent window background, so
                        // only the dialog_unfollow_user layout is visible. It closes from the
                        // close icon or, being cancelable, from the back key.
                        Dialog dialog = new Dialog(mContext);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCancelable(true);
                        dialog.setContentView(R.layout.dialog_unfollow_user);
                        ImageView imgClose = dialog.findViewById(R.id.imgClose);
                        imgClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                    break;
                case R.id.imgProfilePicture:
                    // Picture and name taps both report only the user id, not the position.
                    selectUserDetails.selectUserID(userListingFollowfing.get(getAdapterPosition()).getUser_id());
                    break;
                case R.id.tvUserName:
                    selectUserDetails.selectUserID(userListingFollowfing.get(getAdapterPosition()).getUser_id());
                    break;
            }
        }
    }
}
