/*
 * Keeps a list of T along with the screen and callbacks its rows need. add, remove and clear
 * change the list and then send the matching RecyclerView notification, and getItemCount reads
 * that same list. Subclasses therefore bind each row from list by its position.
 */
package com.bridebex.atimeme.helper.Video;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bridebex.atimeme.interfaces.PostDelete;
import com.bridebex.atimeme.interfaces.PostDetails;
import com.bridebex.atimeme.interfaces.PostSharedInfo;
import com.bridebex.atimeme.interfaces.SelectUserDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of T that keeps the host screen and the callbacks its rows
 * report taps to. Subclasses create and bind the rows.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final AppCompatActivity activity;
    protected final PostDetails postDetails;
    protected final Context mContext;
    protected final PostSharedInfo postSharedInfo;
    protected final PostDelete postDelete;
    protected final SelectUserDetails selectUserDetails;
    /**
     * The adapter owns this list. Change it only through add, remove and clear, so that each
     * change is followed by a notification; otherwise RecyclerView may see a size that no longer
     * matches what it was told.
     */
    protected final List<T> list = new ArrayList<>();

    public BaseAdapter(AppCompatActivity activity, PostDetails postDetails, Context context,
                       PostSharedInfo postSharedInfo, PostDelete postDelete,
                       SelectUserDetails selectUserDetails) {
        this.activity = activity;
        this.postDetails = postDetails;
        this.mContext = context;
        this.postSharedInfo = postSharedInfo;
        this.postDelete = postDelete;
        this.selectUserDetails = selectUserDetails;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    public void add(T item) {
        list.add(item);
        // After the add, the new item's index is size minus one. For example, a list of 3 grows to
        // 4, and row 3 is announced.
        notifyItemInserted(list.size() - 1);
    }

    public void remove(int position) {
        // A position outside 0 to size-1 throws IndexOutOfBoundsException. The rows after it each
        // shift up by one.
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        list.clear();
        // Every row goes at once, so a full data-set change is sent instead of per-row removals.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
