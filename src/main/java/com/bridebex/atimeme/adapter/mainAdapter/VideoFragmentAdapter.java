/*
 * Fills a RecyclerView with five rows of the custom_videoview layout; binding sets no data and no
 * view registers a click listener, so every row shows the layout exactly as inflated.
 */
package com.bridebex.atimeme.adapter.mainAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridebex.atimeme.R;

public class VideoFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    public VideoFragmentAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching, so it keeps its declared
        // layout params and RecyclerView attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_videoview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder mHolder = (ViewHolder) holder;
    }

    @Override
    public int getItemCount() {
        // The count is a constant five that does not depend on any data, so the list always shows
        // five rows.
        return 5;
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final View mView;

        private ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            setupClickListener();
        }

        private void setupClickListener() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            }
        }
    }
}
