/*
 * Lists a user's subscription history in a RecyclerView, filling six text views per row with the
 * order id, plan name, start and end dates, price and a status label from the matching
 * SubscriptionHistory entry. Rows are inflated from custom_subscription_history. The ViewHolder
 * looks up its text views once when it is built, and onBindViewHolder only sets their text.
 */
package com.bridebex.atimeme.adapter.mainAdapter.HomeFragmentsAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridebex.atimeme.R;
import com.bridebex.atimeme.ws.model.SubscriptionHistory;

import java.util.ArrayList;

public class SubscriptionHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;

    private ArrayList<SubscriptionHistory> subscriptionHistories;

    /**
     * Holds the given list itself rather than a copy. Binding and getItemCount read it directly,
     * so a null list throws on the first size call.
     */
    public SubscriptionHistoryAdapter(Context mContext, ArrayList<SubscriptionHistory> subscriptionHistories) {
        this.mContext = mContext;
        this.subscriptionHistories = subscriptionHistories;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates without attaching to parent, because RecyclerView adds the row itself when it
        // lays it out.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_subscription_history, parent, false);


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolder mViewHolder = (ViewHolder) holder;

        mViewHolder.tvOrderID.setText(subscriptionHistories.get(position).getSubscription_id());
        mViewHolder.tvSubscriptionPlanName.setText(subscriptionHistories.get(position).getSub_scribe_plan_name());
        mViewHolder.tvStartDate.setText(subscriptionHistories.get(position).getStart_date());
        mViewHolder.tvEndDate.setText(subscriptionHistories.get(position).getEnd_date());
        mViewHolder.tvPrice.setText(subscriptionHistories.get(position).getPrice());

        // Only a value of exactly 1 shows "Activate". Any other value, such as 0 or 2, shows
        // "Expired".
        if(subscriptionHistories.get(position).getIs_plan_active() == 1){
            mViewHolder.tvPlanStatus.setText("Activate");
        }else{
            mViewHolder.tvPlanStatus.setText("Expired");
        }

    }

    @Override
    public int getItemCount() {
        return subscriptionHistories.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View mView;

        private TextView tvOrderID, tvSubscriptionPlanName, tvStartDate, tvEndDate, tvPrice, tvPlanStatus;


        /**
         * Looks up the views once per holder, so binding does no findViewById work as rows are
         * recycled.
         */
        private ViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            initView(mView);
            setupClickListener();
        }

        private void initView(View mView) {

            tvOrderID = mView.findViewById(R.id.tvOrderID);
            tvSubscriptionPlanName = mView.findViewById(R.id.tvSubscriptionPlanName);
            tvStartDate = mView.findViewById(R.id.tvStartDate);
            tvEndDate = mView.findViewById(R.id.tvEndDate);
            tvPrice = mView.findViewById(R.id.tvPrice);
            tvPlanStatus = mView.findViewById(R.id.tvPlanStatus);
        }


        @Override
        public void onClick(View v) {

            switch (v.getId()) {

            }
        }

        private void setupClickListener() {

        }
    }
}
