/*
 * Lists the comments on a post, one custom_comments_list row per PostCommentsData entry. Each row
 * shows the author's full name, the message, a time label from getDate and the author's profile
 * picture. The list is stored as passed in, not copied, so the rows follow whatever the caller
 * puts in it. Tapping the picture or name hands that comment's user id to SelectUserDetails. A
 * long press on a comment whose user id matches the one saved in the "Atimeme" preferences opens a
 * Delete sheet, which hands the comment's index, comment id and post id to PostCommentDelete.
 */
package com.bridebex.atimeme.adapter.mainAdapter.HomeFragmentsAdapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.maple.msdialog.ActionSheetDialog;
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.constant.WebConstants;
import com.bridebex.atimeme.helper.CircleImageView;
import com.bridebex.atimeme.interfaces.PostCommentDelete;
import com.bridebex.atimeme.interfaces.SelectUserDetails;
import com.bridebex.atimeme.ws.model.PostCommentsData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class CommentsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The caller's own list. Binding, long presses and taps all read it by position, so it must
     * hold the same entries the RecyclerView was last told about.
     */
    private ArrayList<PostCommentsData> postCommentsData;
    private PostCommentDelete postCommentDelete;
    private SelectUserDetails selectUserDetails;
    int selected_position = 0;

    public CommentsListAdapter(Context mContext, ArrayList<PostCommentsData> postCommentsData, PostCommentDelete postCommentDelete, SelectUserDetails selectUserDetails) {
        this.mContext = mContext;
        this.postCommentsData = postCommentsData;
        this.postCommentDelete = postCommentDelete;
        this.selectUserDetails = selectUserDetails;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_comments_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvUserName.setText(postCommentsData.get(position).getFirst_name() + " " + postCommentsData.get(position).getLast_name());
        viewHolder.tvUserComment.setText(postCommentsData.get(position).getComment_message());
        viewHolder.tvCommentTime.setText(getDate(postCommentsData.get(position).getCreated_date()));
        viewHolder.mainLinear.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
        // Glide's memory cache is skipped, and DiskCacheStrategy.ALL keeps both the downloaded
        // data and the decoded result on disk. A failed load shows placeholder_user_profile.
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .error(R.drawable.placeholder_user_profile);
        // The URL is the PROFILE_PIC prefix with the comment's profile_pic value appended
        // unchanged.
        Glide.with(mContext)
                .load(WebConstants.PROFILE_PIC + postCommentsData.get(position).getProfile_pic())
                .apply(requestOptions)
                .into(viewHolder.userProfilePic);

    }

    /**
     * Turns a UTC server timestamp into a label by its age against the device clock. Ages up to 20
     * s give " just now", with the leading space. Ages of 21 to 59 s give "N sec ago", under an
     * hour "N min ago", and under a day "Nh". Anything older gets the local "dd-MM-yyyy h:mm a"
     * text. Because each unit is truncated, 90 s becomes 1 minute ("1 min ago") and 30 h becomes 1
     * day (the local date). Any exception, such as an unparsable string, gives "00-00-0000 00:00".
     */
    private String getDate(String date) {
        SimpleDateFormat format;
        SimpleDateFormat format1;
        Date dates;
        String formatedDate;
        try {

            //Parse the server date as UTC
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            dates = format.parse(date);

            //Set LocalTime
            format1 = new SimpleDateFormat("dd-MM-yyyy h:mm a", Locale.ENGLISH);
            // Uses the device's default zone, so the date label shows local wall-clock time, not
            // UTC.
            format1.setTimeZone(TimeZone.getDefault());

            formatedDate = format1.format(dates);
            Date nowDate = new Date();
            // All four differences come from the same two instants, and TimeUnit truncates each
            // toward zero. A timestamp in the future gives a negative difference, which falls into
            // the " just now" case.
            long diffInSec = TimeUnit.MILLISECONDS.toSeconds(nowDate.getTime() - dates.getTime());
            long diffInMin = TimeUnit.MILLISECONDS.toMinutes(nowDate.getTime() - dates.getTime());
            long diffInHour = TimeUnit.MILLISECONDS.toHours(nowDate.getTime() - dates.getTime());

            long diffInDay = TimeUnit.MILLISECONDS.toDays(nowDate.getTime() - dates.getTime());
            if (diffInSec < 60) {
                if (diffInSec <= 20) {
                    formatedDate = " just now";
                } else {
                    formatedDate = diffInSec + " sec ago";
                }

            } else if (diffInMin < 60) {
                formatedDate = diffInMin + " min ago";

            } else if (diffInHour < 24) {
                formatedDate = diffInHour + "h";

            } else if (diffInDay < 2) {
                return formatedDate;

            }

        } catch (Exception e) {
            return "00-00-0000 00:00";
        }

        return formatedDate;
    }

    @Override
    public int getItemCount() {
        return postCommentsData.size();
    }

    /**
     * Looks up its views once, reads the signed-in user id once, and sends taps and long presses
     * to the adapter's callbacks. Each uses the holder's position at the moment of the gesture,
     * not the position it was bound with.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final View mView;
        private TextView tvUserName, tvUserComment, tvCommentTime;
        private RelativeLayout relativePostComment;
        private CircleImageView userProfilePic;
        private LinearLayout mainLinear;
        private String user_id;
        private SharedPreferences sharedpreferences;

        private ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            initView(itemView);
            setupClickListener();
        }

        private void setupClickListener() {
            userProfilePic.setOnClickListener(this);
            tvUserName.setOnClickListener(this);
            tvUserComment.setOnClickListener(this);
        }

        private void initView(View view) {
            tvUserName = view.findViewById(R.id.tvUserName);
            userProfilePic = view.findViewById(R.id.userProfilePic);
            tvUserComment = view.findViewById(R.id.tvUserComment);
            tvCommentTime = view.findViewById(R.id.tvCommentTime);
            relativePostComment = view.findViewById(R.id.relativePostComment);
            mainLinear = view.findViewById(R.id.mainLinear);
            // The id is read when the holder is built, not on each bind. Every comment this holder
            // later shows is compared with the id saved at that moment.
            sharedpreferences = mContext.getSharedPreferences("Atimeme",
                    Context.MODE_PRIVATE);
            user_id = sharedpreferences.getString("user_id", null);
            mainLinear.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
            // The long-press listener sits on relativePostComment, while the tap listeners sit on
            // the picture, name and comment views.
            relativePostComment.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    final PostCommentsData comment = postCommentsData.get(getAdapterPosition());
                    if (user_id.equals(comment.getUser_id())) {
                        new ActionSheetDialog(mContext)
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(true)
                                .addSheetItem("Delete", new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(final int which) {
                                        // Ownership is checked again when Delete is tapped, using
                                        // the pressed comment's current index, because the list may
                                        // have shifted while the sheet was open.
                                        final int index = postCommentsData.indexOf(comment);
                                        if (index == -1) {
                                            return;
                                        }
                                        if (user_id.equals(comment.getUser_id())) {
                                            postCommentDelete.PostDetails(index, comment.getComment_id(), comment.getPost_id());
                                        } else {
                                            Toast.makeText(mContext, "You can't delete comment", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }).show();
                    }
                    // Returning true consumes the long press for every row, including other users'
                    // comments, where no sheet opens.
                    return true;
                }
            });
        }

        @Override
        public void onClick(View v) {
            // The picture and the name both open the comment author's profile through
            // selectUserID.
            switch (v.getId()) {
                case R.id.userProfilePic:
                    selectUserDetails.selectUserID(postCommentsData.get(getAdapterPosition()).getUser_id());
                    break;
                case R.id.tvUserName:
                    selectUserDetails.selectUserID(postCommentsData.get(getAdapterPosition()).getUser_id());
                    break;
            }
        }
    }
}
