/*
 * Shows the users in a LikesData list, one custom_liker_list row each with first name and profile
 * picture. The adapter stores the list as passed in and reads it fresh on every bind and tap.
 * Tapping a row's name or picture hands that entry's user id to SelectUserDetails.selectUserID.
 */
package com.bridebex.atimeme.adapter.mainAdapter.HomeFragmentsAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.constant.WebConstants;
import com.bridebex.atimeme.helper.CircleImageView;
import com.bridebex.atimeme.interfaces.SelectUserDetails;
import com.bridebex.atimeme.ws.model.LikesData;

import java.util.ArrayList;

public class LikesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The caller's list, not a copy. Its size is the row count, and positions index straight into
     * it.
     */
    private ArrayList<LikesData> likesData;
    private SelectUserDetails selectUserDetails;

    public LikesListAdapter(Context mContext, ArrayList<LikesData> likesData, SelectUserDetails selectUserDetails) {
        this.mContext = mContext;
        this.likesData = likesData;
        this.selectUserDetails = selectUserDetails;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_liker_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvUserName.setText(likesData.get(position).getFirst_name());
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.drawable.placeholder_user_profile);
        Glide.with(mContext)
                .load(WebConstants.PROFILE_PIC + likesData.get(position).getProfile_picture())
                .apply(requestOptions)
                .into(viewHolder.imgProfilePicture);
    }

    @Override
    public int getItemCount() {
        return likesData.size();
    }

    /**
     * Looks up both views in the constructor and makes itself their shared click listener, so
     * binding only sets text and starts the image load.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final View mView;
        private TextView tvUserName;
        private CircleImageView imgProfilePicture;

        private ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            tvUserName = mView.findViewById(R.id.tvUserName);
            imgProfilePicture = mView.findViewById(R.id.imgProfilePicture);
            setupClickListener();
        }

        private void setupClickListener() {
            tvUserName.setOnClickListener(this);
            imgProfilePicture.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Both cases send the same user id. The position comes from getAdapterPosition at tap
            // time, so a row that moved after binding still reports its own entry.
            switch (v.getId()) {
                case R.id.imgProfilePicture:
                    selectUserDetails.selectUserID(likesData.get(getAdapterPosition()).getUser_id());
                    break;
                case R.id.tvUserName:
                    selectUserDetails.selectUserID(likesData.get(getAdapterPosition()).getUser_id());
                    break;

            }
        }
    }
}
