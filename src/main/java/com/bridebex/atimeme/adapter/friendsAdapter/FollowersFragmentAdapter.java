/*
 * Shows a follower list as rows of name, profile picture, follow and following buttons and an
 * option icon, with the buttons and icon set from each record's following status. Taps are
 * resolved against getAdapterPosition when they happen. Follow and following call
 * UserFollowerDetails with the position and user id, and picture or name call SelectUserDetails
 * with the user id. A SYSTEM_USER row's following button opens a close-only dialog and makes no
 * callback. The record list is the owner's own reference.
 */
package com.bridebex.atimeme.adapter.friendsAdapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.constant.WebConstants;
import com.bridebex.atimeme.helper.CircleImageView;
import com.bridebex.atimeme.interfaces.SelectUserDetails;
import com.bridebex.atimeme.interfaces.UserFollowerDetails;
import com.bridebex.atimeme.ws.model.UserListingFollower;

import java.util.ArrayList;

public class FollowersFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private UserFollowerDetails userFollowerDetails;
    private ArrayList<UserListingFollower> userListingFollowers;
    private SelectUserDetails selectUserDetails;

    /**
     * The argument order differs from AllUserFragmentAdapter: the list comes third and
     * SelectUserDetails last.
     */
    public FollowersFragmentAdapter(Context mContext, UserFollowerDetails userFollowerDetails, ArrayList<UserListingFollower> userListingFollowers, SelectUserDetails selectUserDetails) {
        this.mContext = mContext;
        this.userFollowerDetails = userFollowerDetails;
        this.userListingFollowers = userListingFollowers;
        this.selectUserDetails = selectUserDetails;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView places the row in the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_followers_view, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        // A null name part shows as the text null, following Java string concatenation.
        viewHolder.tvUserName.setText(userListingFollowers.get(position).getFirst_name() + " " + userListingFollowers.get(position).getLast_name());
        // skipMemoryCache makes every bind reload from the disk cache or the network; errors fall
        // back to the placeholder user drawable.
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.drawable.placeholder_user_profile);
        // The picture URL is the PROFILE_PIC prefix plus the record's picture value.
        Glide.with(mContext).load(WebConstants.PROFILE_PIC + userListingFollowers.get(position).getProfile_picture()).apply(requestOptions).into(viewHolder.imgProfilePicture);

        // Status 1 shows Following at 12sp, 0 shows Follow, and 2 hides both buttons; these three
        // also hide imgOption. Status 3 shows Request sent at 11sp but leaves imgOption as the
        // last bind or the layout left it, and any other status leaves every view as the previous
        // bind set it.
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

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View mView;
        private Button btnFollow, btnFollowing;
        private TextView tvUserName;
        /**
         * imgOption only has its visibility set here; no click listener is attached to it.
         */
        private ImageView imgOption;

        private CircleImageView imgProfilePicture;

        private ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            btnFollow = mView.findViewById(R.id.btnFollow);
            imgProfilePicture = mView.findViewById(R.id.imgProfilePicture);
            tvUserName = mView.findViewById(R.id.tvUserName);
            btnFollowing = mView.findViewById(R.id.btnFollowing);
            imgOption = mView.findViewById(R.id.imgOption);
            // Called once per holder, so the click handler finds its row through
            // getAdapterPosition instead of a captured index.
            setUpclickListener();
        }

        private void setUpclickListener() {
            btnFollow.setOnClickListener(this);
            btnFollowing.setOnClickListener(this);
            tvUserName.setOnClickListener(this);
            imgProfilePicture.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnFollow:
                    userFollowerDetails.FollowerUserID(getAdapterPosition(), userListingFollowers.get(getAdapterPosition()).getUser_id());
                    break;
                case R.id.btnFollowing:
                    // Non-SYSTEM_USER rows send the same position and user id as the follow
                    // button, leaving the listener to decide what the tap means.
                    if (userListingFollowers.get(getAdapterPosition()).getRoles().equals("SYSTEM_USER")) {
                        final Dialog dialog = new Dialog(mContext);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // A transparent background lets only the layout's own drawing show,
                        // without the default dialog frame.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        // The back key closes the dialog too, besides the close icon.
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
                    } else {
                        userFollowerDetails.FollowerUserID(getAdapterPosition(), userListingFollowers.get(getAdapterPosition()).getUser_id());
                    }

                    break;
                // Picture and name both select the same user.
                case R.id.imgProfilePicture:
                    selectUserDetails.selectUserID(userListingFollowers.get(getAdapterPosition()).getUser_id());
                    break;
                case R.id.tvUserName:
                    selectUserDetails.selectUserID(userListingFollowers.get(getAdapterPosition()).getUser_id());
                    break;
            }
        }
    }
}
