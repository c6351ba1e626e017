/*
 * Shows a RecyclerView list of users, each row with a first name and a circular profile picture
 * that Glide loads from WebConstants.PROFILE_PIC followed by the user's picture name. The caller
 * supplies the list and a SelectUserDetails callback. Each ViewHolder routes clicks on both its
 * name and its picture to one handler, which passes the tapped row's user id to that callback.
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
import com.bridebex.atimeme.ws.model.SharedData;

import java.util.ArrayList;

public class SharedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<SharedData> sharedData;
    private SelectUserDetails selectUserDetails;

    /**
     * Keeps the caller's list reference instead of a copy, so the caller must change that same
     * list and notify the adapter before rows update.
     */
    public SharedListAdapter(Context mContext, ArrayList<SharedData> sharedData, SelectUserDetails selectUserDetails){
        this.mContext = mContext;
        this.sharedData = sharedData;
        this.selectUserDetails = selectUserDetails;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_liker_list, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only ever builds this ViewHolder type.
        ViewHolder mViewHolder = (ViewHolder) holder;

        mViewHolder.tvUserName.setText((sharedData.get(position).getFirst_name()));

        // Skipping the memory cache makes each bind reload the picture from the disk cache or the
        // network. A failed load shows the user placeholder drawable instead.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.drawable.placeholder_user_profile);

        //loading the userImage from server
        Glide.with(mContext)
                .load(WebConstants.PROFILE_PIC + sharedData.get(position).getProfile_picture())
                .apply(options)
                .into(mViewHolder.imgProfilePicture);

    }

    @Override
    public int getItemCount() {
        return sharedData.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvUserName;

        private CircleImageView imgProfilePicture;

        private final View mView;

        private ViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;

            initView(mView);
            setupClickListener();
        }

        private void initView(View mView) {
            tvUserName = mView.findViewById(R.id.tvUserName);

            imgProfilePicture = mView.findViewById(R.id.imgProfilePicture);

        }

        private void setupClickListener() {
            tvUserName.setOnClickListener(this);
            imgProfilePicture.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // Both views fall through to the same action. getAdapterPosition is read at click
                // time, so a row that moved after binding still reports its current user.
                case R.id.tvUserName:
                case R.id.imgProfilePicture:
                    selectUserDetails.selectUserID(sharedData.get(getAdapterPosition()).getUser_id());
                    break;
            }

        }

    }
}
