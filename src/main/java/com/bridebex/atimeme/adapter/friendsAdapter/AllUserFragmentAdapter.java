/*
 * Turns a list of UserListingFollower records into rows with a name, a profile picture and a pair
 * of follow buttons whose visibility and text come from each record's following status. Each tap
 * is matched to its row through getAdapterPosition at the moment of the tap. The follow and
 * following buttons call UserFollowerDetails with the position and user id, and the picture and
 * name call SelectUserDetails with the user id. For rows whose roles are SYSTEM_USER, the
 * following button instead opens an informational dialog and makes no callback.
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
import com.bridebex.atimeme.interfaces.SelectUserDetails;
import com.bridebex.atimeme.interfaces.UserFollowerDetails;
import com.bridebex.atimeme.ws.model.UserListingFollower;

import java.util.ArrayList;

public class AllUserFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private UserFollowerDetails userFollowerDetails;
    /**
     * Held by reference from the constructor, so changes the owner makes show up once it notifies
     * this adapter.
     */
    private ArrayList<UserListingFollower> userListingAllUser;
    private SelectUserDetails selectUserDetails;

    public interface UserFollowerDetailsVKA {
        void FollowerUserIDVKA(int position, String userID, String roles);
    }

    public AllUserFragmentAdapter(Context mContext, UserFollowerDetails userFollowerDetails, SelectUserDetails selectUserDetails, ArrayList<UserListingFollower> userListingAllUser) {
        this.mContext = mContext;
        this.userFollowerDetails = userFollowerDetails;
        this.selectUserDetails = selectUserDetails;
        this.userListingAllUser = userListingAllUser;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_all_user_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // A null first or last name shows as the text null, since Java string concatenation
        // converts it that way.
        viewHolder.tvUserName.setText(userListingAllUser.get(position).getFirst_name() + " " + userListingAllUser.get(position).getLast_name());
        // The memory cache is skipped, so each bind reloads from the disk cache or the network; a
        // failed load shows the placeholder user drawable.
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.drawable.placeholder_user_profile);
        // The image URL is the PROFILE_PIC prefix followed by the record's picture value.
        Glide.with(mContext).load(WebConstants.PROFILE_PIC + userListingAllUser.get(position).getProfile_picture()).apply(requestOptions).into(viewHolder.imgProfilePicture);
        // Holders are recycled, so each branch sets both buttons: 1 shows Following at 12sp, 0
        // shows Follow, 2 hides both, and 3 shows Request sent at 11sp. A holder last bound to
        // status 3 and rebound to 1 gets its Following text and size back because branch 1 resets
        // both; any other status value leaves the previous bind's state.
        if (userListingAllUser.get(position).getFollowing_status() == 1) {
            viewHolder.btnFollowing.setVisibility(View.VISIBLE);
            viewHolder.btnFollowing.setTextSize(12);
            viewHolder.btnFollowing.setText("Following");
            viewHolder.btnFollow.setVisibility(View.GONE);
        } else if (userListingAllUser.get(position).getFollowing_status() == 0) {
            viewHolder.btnFollowing.setVisibility(View.GONE);
            viewHolder.btnFollow.setVisibility(View.VISIBLE);
        } else if (userListingAllUser.get(position).getFollowing_status() == 2) {
            viewHolder.btnFollowing.setVisibility(View.GONE);
            viewHolder.btnFollow.setVisibility(View.GONE);
        } else if (userListingAllUser.get(position).getFollowing_status() == 3) {
            viewHolder.btnFollowing.setVisibility(View.VISIBLE);
            viewHolder.btnFollowing.setText("Request sent");
            viewHolder.btnFollowing.setTextSize(11);
            viewHolder.btnFollow.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return userListingAllUser.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final View mView;
        private ImageView imgProfilePicture;
        private TextView tvUserName;
        private Button btnFollow, btnFollowing;

        private ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;

            imgProfilePicture = mView.findViewById(R.id.imgProfilePicture);
            tvUserName = mView.findViewById(R.id.tvUserName);
            btnFollow = mView.findViewById(R.id.btnFollow);
            btnFollowing = mView.findViewById(R.id.btnFollowing);

            // Listeners are attached once per holder, not once per bind, which is why onClick
            // looks up the row when tapped instead of capturing a position.
            setupClickListener();
        }

        private void setupClickListener() {
            btnFollow.setOnClickListener(this);
            btnFollowing.setOnClickListener(this);
            imgProfilePicture.setOnClickListener(this);
            tvUserName.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnFollow:
                    userFollowerDetails.FollowerUserID(getAdapterPosition(), userListingAllUser.get(getAdapterPosition()).getUser_id());
                    break;
                case R.id.btnFollowing:
                    // A non-SYSTEM_USER row calls the same callback with the same arguments as the
                    // follow button, so the listener gets no hint of which button was tapped.
                    if (userListingAllUser.get(getAdapterPosition()).getRoles().equals("SYSTEM_USER")) {
                        final Dialog dialog = new Dialog(mContext);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // A transparent window background lets the dialog_unfollow_user layout
                        // draw its own shape instead of the default dialog frame.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        // Cancelable lets the back key close the dialog as well as the close icon.
                        dialog.setCancelable(true);
                        dialog.setContentView(R.layout.dialog_unfollow_user);

                        ImageView imgClose = dialog.findViewById(R.id.imgClose);
                        imgClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        userFollowerDetails.FollowerUserID(getAdapterPosition(), userListingAllUser.get(getAdapterPosition()).getUser_id());
                    }
                    break;
                // Picture and name taps lead to the same user selection.
                case R.id.imgProfilePicture:
                    selectUserDetails.selectUserID(userListingAllUser.get(getAdapterPosition()).getUser_id());
                    break;
                case R.id.tvUserName:
                    selectUserDetails.selectUserID(userListingAllUser.get(getAdapterPosition()).getUser_id());
                    break;
            }
        }
    }
}
