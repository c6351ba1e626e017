/*
 * Shows the followed users as rows of name, profile picture and a following button whose label
 * comes from each record's following status. For most rows the following button asks for
 * confirmation and, on Yes, calls UserFollowingDetails with the row position and user id. For
 * SYSTEM_USER rows it opens a close-only dialog and makes no callback. Picture and name taps call
 * SelectUserDetails with the user id. Rows are resolved through getAdapterPosition at tap time
 * against the list the owner passed in.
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
import com.maple.msdialog.AlertDialog;
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.constant.WebConstants;
import com.bridebex.atimeme.helper.CircleImageView;
import com.bridebex.atimeme.interfaces.SelectUserDetails;
import com.bridebex.atimeme.interfaces.UserFollowingDetails;
import com.bridebex.atimeme.ws.model.UserListingFollower;

import java.util.ArrayList;

public class FollowingFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private UserFollowingDetails userFollowingDetails;
    private SelectUserDetails selectUserDetails;
    /**
     * Package-private, unlike the other fields, so code in the same package can reach the list
     * directly; it is the owner's own reference.
     */
    ArrayList<UserListingFollower> userListingFollowfing;

    /**
     * Argument order: the list second, then the unfollow callback, then the selection callback.
     */
    public FollowingFragmentAdapter(Context mContext, ArrayList<UserListingFollower> userListingFollowfing, UserFollowingDetails userFollowingDetails, SelectUserDetails selectUserDetails) {
        this.mContext = mContext;
        this.userListingFollowfing = userListingFollowfing;
        this.userFollowingDetails = userFollowingDetails;
        this.selectUserDetails = selectUserDetails;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated unattached, because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_following_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvUserName.setText(userListingFollowfing.get(position).getFirst_name() + " " + userListingFollowfing.get(position).getLast_name());
        // The memory cache is bypassed on each bind; a failed load shows the placeholder user
        // drawable.
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.drawable.placeholder_user_profile);
        Glide.with(mContext).load(WebConstants.PROFILE_PIC + userListingFollowfing.get(position).getProfile_picture()).apply(requestOptions).into(viewHolder.imgProfilePicture);
        // Only the label and text size are set; the button's visibility is left to the layout.
        // Status 1 gives Following and 3 gives Request sent, both at 11sp; any other status keeps
        // whatever label the recycled holder had from its previous bind, or the layout's text on a
        // fresh holder.
        if (userListingFollowfing.get(position).getFollowing_status() == 1) {
            viewHolder.btnFollowing.setTextSize(11);
            viewHolder.btnFollowing.setText("Following");
        } else if (userListingFollowfing.get(position).getFollowing_status() == 3) {
            viewHolder.btnFollowing.setTextSize(11);
            viewHolder.btnFollowing.setText("Request sent");
        }
    }

    @Override
    public int getItemCount() {
        return userListingFollowfing.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final View mView;
        private TextView tvUserName;
        private Button btnFollowing;
        private CircleImageView imgProfilePicture;

        private ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            imgProfilePicture = mView.findViewById(R.id.imgProfilePicture);
            tvUserName = mView.findViewById(R.id.tvUserName);
            btnFollowing = mView.findViewById(R.id.btnFollowing);

            // Listeners are wired once per holder, so each tap looks up its row through
            // getAdapterPosition.
            setupClickListener();
        }

        private void setupClickListener() {
            btnFollowing.setOnClickListener(this);
            tvUserName.setOnClickListener(this);
            imgProfilePicture.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnFollowing:
                    // The condition is negated, unlike in the sibling adapters, so the first
                    // branch is the non-SYSTEM_USER confirmation; SYSTEM_USER rows still get the
                    // close-only dialog as they do there.
                    if (!userListingFollowfing.get(getAdapterPosition()).getRoles().equals("SYSTEM_USER")) {
                        // The confirmation is not cancelable, so the back key does not close it;
                        // only Yes reaches the callback, and the No handler is empty.
                        new AlertDialog(mContext)
                                .setCancelable(false)
                                .setMessage("Do you want unfollow user!")
                                .setLeftButton("Yes", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The position is read when Yes is tapped, not when the
                                        // dialog opened, so it follows any list change made in
                                        // between; a row removed meanwhile is left alone.
                                        if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                                            userFollowingDetails.FollowingUserID(getAdapterPosition(), userListingFollowfing.get(getAdapterPosition()).getUser_id());
                                        }
                                    }
                                })
                                .setRightButton("No", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                }).show();
                    } else {
                        final Dialog dialog = new Dialog(mContext);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // A transparent window background lets the dialog_unfollow_user layout
                        // draw without the default frame.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        // The back key closes this dialog, in addition to the close icon.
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
                    }
                    break;
                // Picture and name lead to the same user selection.
                case R.id.imgProfilePicture:
                    selectUserDetails.selectUserID(userListingFollowfing.get(getAdapterPosition()).getUser_id());
                    break;
                case R.id.tvUserName:
                    selectUserDetails.selectUserID(userListingFollowfing.get(getAdapterPosition()).getUser_id());
                    break;
            }
        }
    }
}
