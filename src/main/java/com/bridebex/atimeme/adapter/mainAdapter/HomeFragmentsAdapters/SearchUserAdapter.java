/*
 * Lists user search results, one custom_user_search_list row per UserListingFollower. Each row
 * shows the full name, a red tick when the user is premium, the profile picture and a button
 * chosen by following status. Tapping the name or picture sends the user id to SelectUserDetails.
 * Follow sends the row position and user id to UserFollowingDetails.FollowingUserID. Following
 * does the same unless the user's role is "SYSTEM_USER", in which case it opens a
 * dialog_unfollow_user dialog instead. The results list is stored as passed in and read on every
 * bind and tap.
 */
package com.bridebex.atimeme.adapter.mainAdapter.HomeFragmentsAdapters;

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
import com.bridebex.atimeme.helper.CircleImageView;
import com.bridebex.atimeme.helper.Debug;
import com.bridebex.atimeme.interfaces.SelectUserDetails;
import com.bridebex.atimeme.interfaces.UserFollowingDetails;
import com.bridebex.atimeme.ws.model.UserListingFollower;

import java.util.ArrayList;

public class SearchUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The caller's list, not a copy. Binding, taps and the row count all read this one reference.
     */
    private ArrayList<UserListingFollower> SearchUserList;
    private UserFollowingDetails userFollowingDetails;
    private SelectUserDetails selectUserDetails;

    public SearchUserAdapter(Context mContext, ArrayList<UserListingFollower> searchUserList, SelectUserDetails selectUserDetails, UserFollowingDetails userFollowingDetails) {
        this.mContext = mContext;
        SearchUserList = searchUserList;
        this.selectUserDetails = selectUserDetails;
        this.userFollowingDetails = userFollowingDetails;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_user_search_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The name is first name and last name joined by one space. A premium_user value of 1 puts
        // icon_red_tick to the right of the name with 10 px padding. Any other value clears all
        // compound drawables, which a recycled holder needs so a tick from an earlier premium row
        // does not stay.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvUserName.setText(SearchUserList.get(position).getFirst_name() + " " + SearchUserList.get(position).getLast_name());
        if (SearchUserList.get(position).getPremium_user() == 1) {
            viewHolder.tvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_red_tick, 0);
            viewHolder.tvUserName.setCompoundDrawablePadding(10);
        } else {
            viewHolder.tvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Memory caching is skipped and Glide chooses the disk strategy (AUTOMATIC). A failed load
        // shows placeholder_user_profile.
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.drawable.placeholder_user_profile);
        Glide.with(mContext)
                .load(WebConstants.PROFILE_PIC + SearchUserList.get(position).getProfile_picture())
                .apply(requestOptions)
                .into(viewHolder.userProfilePic);
        Debug.d("SearchUserAdapter","Status :"+SearchUserList.get(position).getFollowing_status());
        // A status of 0 shows Follow, 1 shows Following, and 3 shows Following with "Request
        // sent". Any other status changes neither button, so the row keeps what the recycled
        // holder last showed. Status 1 restores the layout's text and size; status 3 sets its own.
        if (SearchUserList.get(position).getFollowing_status() == 0) {
            viewHolder.btnFollow.setVisibility(View.VISIBLE);
            viewHolder.btnFollowing.setVisibility(View.GONE);
        }
        else if (SearchUserList.get(position).getFollowing_status() == 1) {
            viewHolder.btnFollow.setVisibility(View.GONE);
            viewHolder.btnFollowing.setVisibility(View.VISIBLE);
            viewHolder.btnFollowing.setTextSize(12);
            viewHolder.btnFollowing.setText("Following");
        }
        else if (SearchUserList.get(position).getFollowing_status() == 3) {
            viewHolder.btnFollow.setVisibility(View.GONE);
            viewHolder.btnFollowing.setVisibility(View.VISIBLE);
            viewHolder.btnFollowing.setText("Request sent");
            // setTextSize with a plain number is in scaled pixels, so 11 here and 12 above follow
            // the user's font scale.
            viewHolder.btnFollowing.setTextSize(11);
        }

    }

    @Override
    public int getItemCount() {
        return SearchUserList.size();
    }

    /**
     * Looks up both buttons, the name and the picture once, then makes itself the click listener
     * for all four, so one onClick decides what each tap does by view id.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final View mView;
        private TextView tvUserName;
        private Button btnFollow, btnFollowing;
        private CircleImageView userProfilePic;

        private ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            btnFollow = mView.findViewById(R.id.btnFollow);
            btnFollowing = mView.findViewById(R.id.btnFollowing);
            tvUserName = mView.findViewById(R.id.tvUserName);
            userProfilePic = mView.findViewById(R.id.userProfilePic);
            setupClickListener();
        }

        private void setupClickListener() {
            tvUserName.setOnClickListener(this);
            userProfilePic.setOnClickListener(this);
            btnFollow.setOnClickListener(this);
            btnFollowing.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnFollow:
                    // Sends the position as well as the id, both taken at tap time from
                    // getAdapterPosition.
                    userFollowingDetails.FollowingUserID(getAdapterPosition(), SearchUserList.get(getAdapterPosition()).getUser_id());
                    break;
                case R.id.btnFollowing:
                    // The role test is an exact, case-sensitive match on "SYSTEM_USER". Any other
                    // role goes to the same callback as Follow.
                    if (!SearchUserList.get(getAdapterPosition()).getRoles().equals("SYSTEM_USER")) {
                        userFollowingDetails.FollowingUserID(getAdapterPosition(), SearchUserList.get(getAdapterPosition()).getUser_id());
                    } else {
                        // A new dialog is built on each tap. It has no title bar and a transparent
                        // window background, so only the layout's own shape shows.
                        final Dialog dialog = new Dialog(mContext);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Back press and imgClose both dismiss it. No callback fires from this
                        // dialog, so the following status stays as it was.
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
                case R.id.userProfilePic:
                    // The picture and the name both open that user's profile through selectUserID.
                    selectUserDetails.selectUserID(SearchUserList.get(getAdapterPosition()).getUser_id());
                    break;
                case R.id.tvUserName:
                    selectUserDetails.selectUserID(SearchUserList.get(getAdapterPosition()).getUser_id());
                    break;
            }
        }
    }
}
