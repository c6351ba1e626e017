/*
 * Shows a list of DownloadData users in custom_liker_list rows, each with the user's first name
 * and profile picture. The adapter stores the list as passed in, so the list's contents at bind
 * time decide what each row shows. Tapping a row's name or picture passes that entry's user id to
 * SelectUserDetails.selectUserID.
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
import com.bridebex.atimeme.ws.model.DownloadData;

import java.util.ArrayList;

public class DownloadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list, not a copy. Binding and taps both index into it.
     */
    private ArrayList<DownloadData> downloadData;
    private SelectUserDetails selectUserDetails;

    public DownloadListAdapter(Context mContext, ArrayList<DownloadData> downloadData, SelectUserDetails selectUserDetails) {
        this.mContext = mContext;
        this.downloadData = downloadData;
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
        viewHolder.tvUserName.setText(downloadData.get(position).getFirst_name());
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.drawable.placeholder_user_profile);
        Glide.with(mContext)
                .load(WebConstants.PROFILE_PIC + downloadData.get(position).getProfile_picture())
                .apply(requestOptions)
                .into(viewHolder.imgProfilePicture);
    }

    @Override
    public int getItemCount() {
        // The row count is read from the shared list each time, so it tracks any size change the
        // caller makes.
        return downloadData.size();
    }

    /**
     * Looks up the name and picture views once and registers itself as the click listener for
     * both, so one onClick handles them.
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
            // The entry is looked up with getAdapterPosition when the tap happens. The id sent
            // therefore matches the row's current place in the list, even if items moved after
            // binding.
            switch (v.getId()) {
                case R.id.imgProfilePicture:
                    selectUserDetails.selectUserID(downloadData.get(getAdapterPosition()).getUser_id());
                    break;
                case R.id.tvUserName:
                    selectUserDetails.selectUserID(downloadData.get(getAdapterPosition()).getUser_id());
                    break;

            }
        }
    }

}
