/*
 * Shows the list of blocked users. Each row has the user's name, a round profile picture loaded
 * from the server and an unblock button. Rows are read straight from the list passed to the
 * constructor, so the caller owns that list and must notify the adapter after changing it. Tapping
 * unblock passes the row position and that user's id to the BlockUserDetails callback, which
 * decides what to do with them.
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
import com.bridebex.atimeme.interfaces.BlockUserDetails;
import com.bridebex.atimeme.ws.model.BlockUserListingData;

import java.util.ArrayList;

public class BlockUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private BlockUserDetails blockUserDetails;
    /**
     * Held by reference, not copied: its size is the item count and adapter positions index into
     * it directly.
     */
    private ArrayList<BlockUserListingData> blockUserListingData;

    public BlockUserAdapter(Context mContext, ArrayList<BlockUserListingData> blockUserListingData, BlockUserDetails blockUserDetails) {
        this.mContext = mContext;
        this.blockUserListingData = blockUserListingData;
        this.blockUserDetails = blockUserDetails;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_user_block_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        // The first and last names are joined with one space, and Java string concatenation turns
        // a null part into the text "null".
        mHolder.tvUserName.setText(blockUserListingData.get(position).getFirst_name() + " " + blockUserListingData.get(position).getLast_name());

        // Skipping the memory cache makes every bind reload through the disk cache; a failed or
        // missing picture shows the generic user placeholder.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.drawable.placeholder_user_profile);

        Glide.with(mContext)
                .load(WebConstants.PROFILE_PIC + blockUserListingData.get(position).getProfile_picture())
                .apply(options)
                .into(mHolder.userProfilePic);
    }

    @Override
    public int getItemCount() {
        return blockUserListingData.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View mView;

        private CircleImageView userProfilePic;
        private TextView tvUserName;
        private Button btnUnBlcok;

        private ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;

            userProfilePic = itemView.findViewById(R.id.userProfilePic);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            btnUnBlcok = itemView.findViewById(R.id.btnUnBlcok);

            setupOnClickListener();
        }

        private void setupOnClickListener() {
            btnUnBlcok.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnUnBlcok:
                    int position = getAdapterPosition();
                    // The position is NO_POSITION while the row is being removed or before the
                    // layout catches up, so the tap is dropped instead of indexing the list with
                    // -1.
                    if (position != RecyclerView.NO_POSITION) {
                        blockUserDetails.BlockUserID(position, blockUserListingData.get(position).getUser_id());
                    }
                    break;
            }
        }
    }
}
