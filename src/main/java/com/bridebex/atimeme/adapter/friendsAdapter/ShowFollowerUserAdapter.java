/*
 * Shows a list of follower records in a RecyclerView, one custom_followers_view row per record.
 * Each row shows the full name, a profile picture loaded with Glide, and follow buttons whose
 * visibility depends on the record's following status. Clicks go back to the host through two
 * callbacks. Taps on the picture or the name send the user id to SelectUserDetails, and follow
 * button taps send the position and user id to UserFollowerDetails. For a SYSTEM_USER record, the
 * Following button opens a local unfollow dialog and no callback fires.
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
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.constant.WebConstants;
import com.bridebex.atimeme.helper.Debug;
import com.bridebex.atimeme.interfaces.SelectUserDetails;
import com.bridebex.atimeme.interfaces.UserFollowerDetails;
import com.bridebex.atimeme.ws.model.UserListingFollower;

import java.util.ArrayList;

public class ShowFollowerUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both as the Glide request context and as the owner of the unfollow dialog.
     */
    private Context mContext;
    /**
     * The caller's own list object, not a copy. Indexes in it are the adapter positions used by
     * both binding and click handling.
     */
    private ArrayList<UserListingFollower> userListingFollowers;
    private SelectUserDetails selectUserDetails;
    /**
     * Receives (position, user id) from the Follow button and from the Following button of
     * non-system users.
     */
    private UserFollowerDetails userFollowerDetails;

    public ShowFollowerUserAdapter(Context mContext, ArrayList<UserListingFollower> userListingFollowers, UserFollowerDetails userFollowerDetails, SelectUserDetails selectUserDetails) {
        this.mContext = mContext;
        this.userListingFollowers = userListingFollowers;
        this.userFollowerDetails = userFollowerDetails;
        this.selectUserDetails = selectUserDetails;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_followers_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        // The name is joined with one space: first name "X" and last name "Y" show as "X Y".
        viewHolder.tvUserName.setText(userListingFollowers.get(position).getFirst_name() + " " + userListingFollowers.get(position).getLast_name());

        // Skipping the memory cache makes each bind reload the picture from Glide's disk cache or
        // the network. If the load fails, the placeholder user drawable is shown.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.drawable.placeholder_user_profile);
        // The URL is the PROFILE_PIC prefix with the record's profile_picture value appended and
        // no separator added.
        Glide.with(mContext).load(WebConstants.PROFILE_PIC + userListingFollowers.get(position).getProfile_picture()).apply(options).into(viewHolder.imgProfilePicture);

        // Each branch sets both buttons again, since a recycled row may still show an earlier
        // record's state. Status 1 shows the Following button at 12sp, 0 shows only Follow, and 2
        // hides both; these three also hide imgOption.
        if (userListingFollowers.get(position).getFollowing_status() == 1) {
            viewHolder.btnFollowing.setVisibility(View.VISIBLE);
            viewHolder.btnFollowing.setTextSize(12);
            viewHolder.btnFollowing.setText("Following");
            viewHolder.btnFollow.setVisibility(View.GONE);
            viewHolder.imgOption.setVisibility(View.GONE);
        } else if (userListingFollowers.get(position).getFollowing_status() == 0) {
            viewHolder.btnFollowing.setVisibility(View.GONE);
            viewHolder.btnFollow.setVisibility(View.VISIBLE);
            viewHolder.imgOption.setVisibility(View.GONE);
        } else if (userListingFollowers.get(position).getFollowing_status() == 2) {
            viewHolder.btnFollowing.setVisibility(View.GONE);
            viewHolder.btnFollow.setVisibility(View.GONE);
            viewHolder.imgOption.setVisibility(View.GONE);
        } else if (userListingFollowers.get(position).getFollowing_status() == 3) {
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
        return userListingFollowers.size();
    }

    /**
     * The holder is its own click listener, so one onClick serves every clickable view in the row.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View mView;
        private ImageView imgProfilePicture;
        private TextView tvUserName;
        private Button btnFollow, btnFollowing;
        private String followingStatus;
        private ImageView imgOption;


        private ViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            imgProfilePicture = mView.findViewById(R.id.imgProfilePicture);
            tvUserName = mView.findViewById(R.id.tvUserName);
            btnFollow = mView.findViewById(R.id.btnFollow);
            btnFollowing = mView.findViewById(R.id.btnFollowing);
            imgOption = mView.findViewById(R.id.imgOption);
            // Listeners are attached once per holder, not on each bind, so recycling a row adds no
            // extra listeners. imgOption gets none.
            setupClickListener();
        }

        private void setupClickListener() {
            btnFollow.setOnClickListener(this);
            btnFollowing.setOnClickListener(this);
            imgProfilePicture.setOnClickListener(this);
            tvUserName.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Dispatches on the clicked view's id. Each case looks up the record at
            // getAdapterPosition(), so it uses the row's position at click time rather than at
            // bind time.
            switch (view.getId()) {
                case R.id.btnFollow:
                    userFollowerDetails.FollowerUserID(getAdapterPosition(), userListingFollowers.get(getAdapterPosition()).getUser_id());
                    break;

                case R.id.btnFollowing:

                    // Any role other than SYSTEM_USER fires the same FollowerUserID callback as
                    // the Follow button. SYSTEM_USER gets the unfollow dialog instead.
                    if (!userListingFollowers.get(getAdapterPosition()).getRoles().equals("SYSTEM_USER")) {
                        userFollowerDetails.FollowerUserID(getAdapterPosition(), userListingFollowers.get(getAdapterPosition()).getUser_id());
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
                    selectUserDetails.selectUserID(userListingFollowers.get(getAdapterPosition()).getUser_id());
                    break;

                case R.id.tvUserName:
                    selectUserDetails.selectUserID(userListingFollowers.get(getAdapterPosition()).getUser_id());
                    break;
            }
        }
    }
}
