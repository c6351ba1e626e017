/*
 * Turns a list of posts into feed cards for an anonymous feed and handles every tap on a card.
 * onBindViewHolder reads the PostsData at the bound position and sets up the card: counts, image
 * ratio and margins, header size, the latest comment, and relative times from getDate. Each
 * ViewHolder looks up its views once and reads the user id and premium flags from shared
 * preferences. All of its taps go through one onClick switch. Likes, shares, deletes and downloads
 * are passed out through the constructor's callbacks as the adapter position plus the post id.
 * Image share and save render the card to a bitmap, while video download streams the file in an
 * AsyncTask that drives a dialog and a notification. The list is read by reference, so the caller
 * must notify the adapter after changing it.
 */
package com.bridebex.atimeme.adapter.mainAdapter;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.maple.msdialog.ActionSheetDialog;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.activity.PostCommentsActivity;
import com.bridebex.atimeme.activity.PostDownloadList;
import com.bridebex.atimeme.activity.PostLikerListActivity;
import com.bridebex.atimeme.activity.ShareListActivity;
import com.bridebex.atimeme.constant.WebConstants;
import com.bridebex.atimeme.helper.AspectRatioImageView;
import com.bridebex.atimeme.helper.Debug;
import com.bridebex.atimeme.helper.DoubleClickListener;
import com.bridebex.atimeme.helper.MyBounceInterpolator;
import com.bridebex.atimeme.helper.RotateLoading;
import com.bridebex.atimeme.helper.Utility;
import com.bridebex.atimeme.interfaces.PostDelete;
import com.bridebex.atimeme.interfaces.PostDetails;
import com.bridebex.atimeme.interfaces.PostDownloadInfo;
import com.bridebex.atimeme.interfaces.PostSharedInfo;
import com.bridebex.atimeme.interfaces.SelectUserDetails;
import com.bridebex.atimeme.interfaces.ViewPostDetails;
import com.bridebex.atimeme.ws.model.FeedMediaData;
import com.bridebex.atimeme.ws.model.PostCommentsData;
import com.bridebex.atimeme.ws.model.PostsData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses a single view type: onCreateViewHolder ignores viewType and always inflates the same card
 * layout.
 */
public class AnonymousSwearingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Token passed to MixpanelAPI.getInstance each time a share or download event is tracked from
     * a card.
     */
    private static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";

    /**
     * Held by reference, not copied. onBindViewHolder indexes it by the bound position, and the
     * click handlers index it by getAdapterPosition at the moment of the tap.
     */
    private ArrayList<PostsData> postsData;
    /**
     * Receives like requests as (position, post id) from the like checkbox, the shovel icon, a
     * double tap on the image, and the automatic likes that follow share and download.
     */
    private PostDetails postDetails;
    private Context mContext;
    private SelectUserDetails selectUserDetails;
    private PostDelete postDelete;
    private ViewPostDetails viewPostDetails;
    /**
     * Adapter-level preferences given by the caller, used in binding to spot the signed-in user's
     * own posts. ViewHolder code reads its own field of the same name instead.
     */
    private SharedPreferences sharedpreferences;
    private PostDownloadInfo postDownloadInfo;
    private PostSharedInfo postSharedInfo;
    /**
     * Width base for the name tag's left margin. It is computed once in the constructor, so it
     * keeps the width measured at that time.
     */
    private float screenWidth;

    public AnonymousSwearingAdapter(Context mContext, PostDetails postDetails, ArrayList<PostsData> postsData
            , PostDelete postDelete, ViewPostDetails viewPostDetails, PostDownloadInfo postDownloadInfo,
                            PostSharedInfo postSharedInfo, SharedPreferences sharedpreferences, SelectUserDetails selectUserDetails) {
        this.mContext = mContext;
        this.selectUserDetails = selectUserDetails;
        this.postDetails = postDetails;
        this.postsData = postsData;
        this.postDelete = postDelete;
        this.viewPostDetails = viewPostDetails;
        this.postDownloadInfo = postDownloadInfo;
        this.postSharedInfo = postSharedInfo;
        this.sharedpreferences = sharedpreferences;

        // Ninety percent of the device width, multiplied before dividing. For example, a width of
        // 720 gives 720 * 90 / 100 = 648.
        screenWidth = Utility.getDeviceWidth(mContext) * 90 / 100;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_anonymous_swearing_post, parent, false);
        // The ViewHolder constructor does all view lookup and listener setup, so binding only has
        // to set content.
        return new ViewHolder(v);
    }

    /**
     * Rebinds every field each time because holders are recycled: any view not touched on a given
     * path keeps the value from the holder's previous post.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        final ViewHolder mHolder = ((ViewHolder) holder);
        // Kept on the holder so the share handlers can name the cached PNG after the post this
        // card currently shows.
        mHolder.post_id = String.valueOf(postsData.get(position).getPost_id());
        // Reads the first media entry, so each post must carry at least one; an empty list throws
        // IndexOutOfBoundsException here.
        mHolder.MediaType = postsData.get(position).getFeedMediaData().get(0).getMedia_type();

        mHolder.tvMemeID.setText(String.valueOf(postsData.get(position).getPost_id()));

        //Shared Count
        if (postsData.get(position).getShared_count() > 0 && mHolder.premiumUser == 1) {
            mHolder.tvShareCount.setVisibility(View.GONE);
            mHolder.tvShareCount.setText(String.valueOf(postsData.get(position).getShared_count()));
        } else if (postsData.get(position).getShared_count() > 0 && mHolder.premiumUserAdmin == 1) {
            mHolder.tvShareCount.setVisibility(View.GONE);
            mHolder.tvShareCount.setText(String.valueOf(postsData.get(position).getShared_count()));
        } else {
            mHolder.tvShareCount.setVisibility(View.GONE);
        }

//Download Count
        if (postsData.get(position).getDownload_count() > 0 && mHolder.premiumUser == 1) {
            mHolder.tvDownloadCount.setVisibility(View.VISIBLE);
            mHolder.tvDownloadCount.setText(String.valueOf(postsData.get(position).getDownload_count()));
        } else if (postsData.get(position).getDownload_count() > 0 && mHolder.premiumUserAdmin == 1) {
            mHolder.tvDownloadCount.setVisibility(View.VISIBLE);
            mHolder.tvDownloadCount.setText(String.valueOf(postsData.get(position).getDownload_count()));
        } else {
            mHolder.tvDownloadCount.setVisibility(View.GONE);
        }

        // Only IMAGE posts get layout and loading here. For any other media type these image views
        // keep what the holder showed at its previous bind.
        if (mHolder.MediaType.equals("IMAGE")) {
            // Compared as a string, so only the exact value "1" shows the watermark. A null flag
            // throws NullPointerException.
            if(postsData.get(position).getWatermark_visible().equals("1")){
                mHolder.ivAtimemeWatermark.setVisibility(View.VISIBLE);
            }else{
                mHolder.ivAtimemeWatermark.setVisibility(View.GONE);
            }
            mHolder.tvMemeText.setVisibility(View.GONE);
            mHolder.tvViewCount.setVisibility(View.GONE);
            mHolder.imgPostImage.setVisibility(View.VISIBLE);

            if (postsData.get(position).getView_count() > 0) {
                mHolder.imgEyes.setVisibility(View.GONE);
                mHolder.tvViewCount.setVisibility(View.GONE);
                mHolder.tvViewCount.setText(String.valueOf(postsData.get(position).getView_count()));
            } else {
                mHolder.tvViewCount.setText("");
            }

            Debug.d("ImageHeight", "height before if:" + postsData.get(position).getWidth());

            // Three cases set the image ratio. A missing dimension or a dimension of "0" uses a
            // fixed fallback ratio without a placeholder. Two non-zero dimensions use width
            // divided by height and a placeholder.
            if (postsData.get(position).getWidth() == null || postsData.get(position).getHeight() == null) {
                mHolder.imgPostImage.setAspectRatioEnabled();
                // Fixed width-to-height value, the same kind as the ratio computed from real
                // dimensions below. It gives the view a height before Glide has loaded anything.
                mHolder.imgPostImage.setAspectRatio(1.2345679f);
                mHolder.imgPostImage.setDominantMeasurement(0);

                // With a header label above the image, the top margin is 0 so the image meets the
                // label. Without one, all four sides get 40. setMargins takes raw pixels, not dp.
                if (!postsData.get(position).getHeader().equals("")) {

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHolder.imgPostImage.getLayoutParams();
                    if (postsData.get(position).getBrand_id() > 0) {
                        params.setMargins(40, 0, 40, 40); //left,top,r,b
                    } else {
                        params.setMargins(40, 0, 40, 40); //left,top,r,b
                    }
                    mHolder.imgPostImage.setLayoutParams(params);

                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHolder.imgPostImage.getLayoutParams();
                    if (postsData.get(position).getBrand_id() > 0) {
                        params.setMargins(40, 40, 40, 40); //left,top,r,b
                    } else {
                        params.setMargins(40, 40, 40, 40); //left,top,r,b
                    }
                    mHolder.imgPostImage.setLayoutParams(params);
                }

                RequestOptions requestOptions = new RequestOptions();
                // RoundedCorners(40) rounds the loaded bitmap with a 40-pixel radius. transforms
                // replaces any transformation already set on these options.
                requestOptions = requestOptions.transforms(new RoundedCorners(40));
                Glide.with(mContext)
                        .load(WebConstants.IMAGE_PATH + postsData.get(position).getFeedMediaData().get(0).getMedia_url())
                        .apply(requestOptions)
                        .into(mHolder.imgPostImage);


            } else {

                // Only the exact text "0" is caught here. Any other text reaches Integer.parseInt
                // below, which throws NumberFormatException if it is not a plain integer.
                if (postsData.get(position).getWidth().equals("0") || postsData.get(position).getHeight().equals("0")) {

                    Debug.d("ImageHeight", "height else:" + postsData.get(position).getWidth());
                    mHolder.imgPostImage.setAspectRatioEnabled();
                    mHolder.imgPostImage.setAspectRatio(1.2345679f);
                    mHolder.imgPostImage.setDominantMeasurement(0);


                    if (!postsData.get(position).getHeader().equals("")) {

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHolder.imgPostImage.getLayoutParams();
                        if (postsData.get(position).getBrand_id() > 0) {
                            params.setMargins(40, 0, 40, 40); //left,top,r,b
                        } else {
                            params.setMargins(40, 0, 40, 40); //left,top,r,b
                        }
                        mHolder.imgPostImage.setLayoutParams(params);

                    } else {

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHolder.imgPostImage.getLayoutParams();
                        if (postsData.get(position).getBrand_id() > 0) {
                            params.setMargins(40, 40, 40, 40); //left,top,r,b
                        } else {
                            params.setMargins(40, 40, 40, 40); //left,top,r,b
                        }
                        mHolder.imgPostImage.setLayoutParams(params);
                    }

                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions = requestOptions.transforms(new RoundedCorners(40));
                    Glide.with(mContext)
                            .load(WebConstants.IMAGE_PATH + postsData.get(position).getFeedMediaData().get(0).getMedia_url())
                            .apply(requestOptions)
                            .into(mHolder.imgPostImage);


                } else {

                    if (!postsData.get(position).getWidth().equals("0") && !postsData.get(position).getHeight().equals("0")) {

                        Debug.d("ImageHeight", "height if:" + postsData.get(position).getWidth());

                        mHolder.imgPostImage.setAspectRatioEnabled();
                        // The cast makes the division floating point. For example, width "1080"
                        // and height "1350" give 1080f / 1350 = 0.8, where integer division would
                        // give 0.
                        float r = (float) Integer.parseInt(postsData.get(position).getWidth()) / Integer.parseInt(postsData.get(position).getHeight());
                        mHolder.imgPostImage.setAspectRatio(r);
                        mHolder.imgPostImage.setDominantMeasurement(0);

                        if (!postsData.get(position).getHeader().equals("")) {

                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHolder.imgPostImage.getLayoutParams();
                            if (postsData.get(position).getBrand_id() > 0) {
                                params.setMargins(40, 0, 40, 40); //left,top,r,b
                            } else {
                                params.setMargins(40, 0, 40, 40); //left,top,r,b
                            }
                            mHolder.imgPostImage.setLayoutParams(params);

                        } else {

                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHolder.imgPostImage.getLayoutParams();
                            if (postsData.get(position).getBrand_id() > 0) {
                                params.setMargins(40, 40, 40, 40); //left,top,r,b
                            } else {
                                params.setMargins(40, 40, 40, 40); //left,top,r,b
                            }
                            mHolder.imgPostImage.setLayoutParams(params);
                        }

                        // Only this branch shows the placeholder drawable while the image loads.
                        RequestOptions options = new RequestOptions().placeholder(R.drawable.main_placeholder);
                        options = options.transforms(new RoundedCorners(40));
                        Glide.with(mContext)
                                .load(WebConstants.IMAGE_PATH + postsData.get(position).getFeedMediaData().get(0).getMedia_url())
                                .apply(options)
                                .into(mHolder.imgPostImage);
                    }
                }
            }

        }

        // Compares the post's author with the user id stored in the adapter's preferences. Each
        // branch that loads anything loads the same placeholder drawable, so no author picture
        // appears on a card. A social_login value other than "yes" or "no" leaves the previous
        // picture in place.
        if (postsData.get(position).getUser_id().equals(sharedpreferences.getString("user_id", ""))) {

            if (sharedpreferences.getString("social_login", "").equals("yes")) {

                RequestOptions requestOptions = new RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)

                        .error(R.drawable.profile_disclamer)
                        ;
                Glide.with(mContext)
                        .load(R.drawable.profile_disclamer)
                        .apply(requestOptions)
                        .into(mHolder.userProfilePic);

            } else if (sharedpreferences.getString("social_login", "").equals("no")) {

                RequestOptions requestOptions = new RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .error(R.drawable.profile_disclamer)
                        ;
                Glide.with(mContext)
                        .load(R.drawable.profile_disclamer)
                        .apply(requestOptions)
                        .into(mHolder.userProfilePic);

            }
        } else {

            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.profile_disclamer);
            Glide.with(mContext)
                    .load(R.drawable.profile_disclamer)
                    .apply(options)
                    .into(mHolder.userProfilePic);

        }

        // The display name is a fixed label, set only when both name fields are non-null.
        // Otherwise tvUserName keeps its earlier text.
        if (postsData.get(position).getFirst_name() != null && postsData.get(position).getLast_name() != null) {

            mHolder.tvUserName.setText("Anonymous Swearing");
        }

        // Flag 0 switches to the absolute date once a post is two or more days old.
        mHolder.tvDateTime.setText(getDate(postsData.get(position).getCreated_date(),0));

        // Hides the tag when name_visible is "0". The check near the end of this method sets the
        // tag's visibility again in every case.
        if(postsData.get(position).getName_visible().equals("0")){
            mHolder.tvtagName.setVisibility(View.INVISIBLE);
        }


        // A non-null comment list is assumed to have an entry: get(0) on an empty list throws. A
        // null last name throws on the equals call.
        if (postsData.get(position).getPostCommentsData() != null) {

            mHolder.tvCommenterName.setVisibility(View.VISIBLE);
            mHolder.tvCommentDateTime.setVisibility(View.VISIBLE);
            mHolder.tvUserComments.setVisibility(View.VISIBLE);

            // An empty last name shows the first name alone, so no trailing space appears.
            if (!postsData.get(position).getPostCommentsData().get(0).getLast_name().equals("")) {

                mHolder.tvCommenterName.setText(postsData.get(position).getPostCommentsData().get(0).getFirst_name() + " " + postsData.get(position).getPostCommentsData().get(0).getLast_name());

            } else {

                mHolder.tvCommenterName.setText(postsData.get(position).getPostCommentsData().get(0).getFirst_name());
            }

            // When the message is empty, tvUserComments is not updated and keeps its previous
            // text.
            if (!postsData.get(position).getPostCommentsData().get(0).getComment_message().equals("")) {
                mHolder.tvUserComments.setText(postsData.get(position).getPostCommentsData().get(0).getComment_message());

            }

            // Flag 1 keeps counting days, so comments older than a day read "N days ago" instead
            // of a date.
            mHolder.tvCommentDateTime.setText(getDate(postsData.get(position).getPostCommentsData().get(0).getCreated_date(),1));

        } else {

            mHolder.tvCommenterName.setVisibility(View.GONE);
            mHolder.tvCommentDateTime.setVisibility(View.GONE);
            mHolder.tvUserComments.setVisibility(View.GONE);
        }

        // Only the values 1 and 0 change the checkbox; any other value leaves it as the recycled
        // holder had it.
        if (postsData.get(position).getLike_status() == 1) {
            mHolder.imgLike.setChecked(true);
        } else if (postsData.get(position).getLike_status() == 0) {
            mHolder.imgLike.setChecked(false);
        }

        // The laugh count is a string. Null and the exact text "0" both give an empty label rather
        // than a zero.
        if (postsData.get(position).getLaugh_count() != null) {

            Integer intLikeCount = Integer.valueOf(postsData.get(position).getLaugh_count());
            if (postsData.get(position).getLaugh_count().equals("0")) {

                mHolder.tvLikeCount.setText("");
            } else {

                mHolder.tvLikeCount.setText(postsData.get(position).getLaugh_count());
            }
        } else {

            mHolder.tvLikeCount.setText("");
        }

        if (!postsData.get(position).getHeader().equals("")) {

            mHolder.relativePostLable.setVisibility(View.VISIBLE);
            // Maps the stored font size to a fixed sp size. The ranges share their end points, and
            // the first match wins: 10 gives 15sp, 20 gives 16sp, and 35 gives 20sp. A size below
            // 0 or above 100 matches nothing and keeps the previous size.
            float fontSize = postsData.get(position).getFont_size();

            if (fontSize >= 0 && fontSize <= 10) {

                mHolder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            } else if (fontSize >= 10 && fontSize <= 20) {

                mHolder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else if (fontSize >= 20 && fontSize <= 30) {

                mHolder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else if (fontSize >= 30 && fontSize <= 40) {

                mHolder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            } else if (fontSize >= 40 && fontSize <= 50) {
                mHolder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            } else if (fontSize >= 50 && fontSize <= 60) {
                mHolder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            } else if (fontSize >= 60 && fontSize <= 70) {
                mHolder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
            } else if (fontSize >= 70 && fontSize <= 80) {
                mHolder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 29);
            } else if (fontSize >= 80 && fontSize <= 90) {
                mHolder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 31);
            } else if (fontSize >= 90 && fontSize <= 100) {
                mHolder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 33);
            }

            // unescapeJava turns stored escape sequences such as a backslash-n or a backslash-u
            // code into the real characters before display.
            mHolder.tvPostTitle.setText(StringEscapeUtils.unescapeJava(postsData.get(position).getHeader()));
        } else {

            mHolder.relativePostLable.setVisibility(View.GONE);
        }

        if (!postsData.get(position).getDescription().equals("")) {

            mHolder.tvPostDescription.setVisibility(View.VISIBLE);
            mHolder.tvPostDescription.setText(StringEscapeUtils.unescapeJava(postsData.get(position).getDescription()));

        } else {

            mHolder.tvPostDescription.setVisibility(View.GONE);
        }

        // Only visible names are positioned. The tag is placed twice: first from the stored height
        // right away, then from the measured height once the image is laid out.
        if (postsData.get(position).getName_visible().equals("1")) {

            mHolder.imgPostImage.setVisibility(View.VISIBLE);

            // Adds a fresh one-shot listener on each bind. It captures this bind's position and
            // holder, and runs just before the next draw, when the measured size is known.
            mHolder.imgPostImage.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        public boolean onPreDraw() {
                            // Removes itself first so it runs once, not on every frame. Returning
                            // true lets the pending draw go ahead.
                            mHolder.imgPostImage.getViewTreeObserver().removeOnPreDrawListener(this);
                            mHolder.finalHeight = mHolder.imgPostImage.getMeasuredHeight();
                            mHolder.finalWidth = mHolder.imgPostImage.getMeasuredWidth();
                            // Passes the real measured height, instead of the stored pixel height,
                            // to Utility.placeNameTag.
                            if (postsData.get(position).getHeight() != null) {
                                Utility.placeNameTag(mHolder.tvtagName, mHolder.finalHeight, postsData.get(position).getPosition_y());
                            }
                            return true;
                        }
                    });

            // Sets an initial position before the first draw so the tag does not start at the
            // layout's top-left corner.
            if (postsData.get(position).getHeight() != null) {

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHolder.tvtagName.getLayoutParams();
                // Tag positions are percentages. The top offset is a share of the post's stored
                // height (of the shown image once drawn) and the left offset a share of screenWidth. For example, height 1000 with
                // y 25 gives 250, and a width of 972 with x 50 gives 486. A null or non-numeric
                // position throws from Float.valueOf.
                params.topMargin = (int) (((Float.valueOf(postsData.get(position).getHeight())) * (Float.valueOf(postsData.get(position).getPosition_y())) / 100));
                params.leftMargin = (int) (((screenWidth) * (Float.valueOf(postsData.get(position).getPosition_x())) / 100));
                Debug.d("HomescreenImageview", position + " imgPostImageheight: " + postsData.get(position).getHeight() + " " + postsData.get(position).getPosition_y() + " " + postsData.get(position).getPosition_x() + " image " + params.topMargin + " " + params.leftMargin);
                mHolder.tvtagName.setLayoutParams(params);
                mHolder.tvtagName.setVisibility(View.INVISIBLE);
                mHolder.tvtagName.setText("@Anonymous Swearing");
            }

        } else {

            mHolder.tvtagName.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so items added or removed by the caller count only after the
        // adapter is notified.
        return postsData.size();
    }


    /**
     * An inner, non-static class, so it reads the adapter's list, context and callbacks directly.
     * Each holder also owns its own progress dialog and download notification state, which its
     * DownloadTask uses.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvUserName;
        private RelativeLayout relativeLikeComment;
        private View view2;
        private RotateLoading progressBar1;
        private ConstraintLayout linearLayout;
        private ConstraintLayout screen;
        private LinearLayout linearDescription;
        private LinearLayout linearCard;
        private RelativeLayout relativeMeme;
        private LinearLayout linerProfileInfo;
        private AspectRatioImageView imgPostImage;
        private EditText tvPostTitle;
        private ImageView ivAtimemeWatermark;
        private TextView tvPostDescription;
        private ImageView imgPostOverflowIcon;
        private TextView tvViewCount;
        private ImageView imgEyes;
        private TextView tvUserComments;
        private TextView tvtagName;
        private ImageView imgCommentIcon;
        private CheckBox imgLike;
        private TextView tvLikeCount;
        private TextView tvComments;
        private ImageView imgShovel;
        private TextView tvMemeID;
        private ProgressDialog mProgressDialog;
        /**
         * Written by the pre-draw listener in onBindViewHolder with the image's measured size in
         * pixels.
         */
        private float finalHeight;
        private float finalWidth;
        private RelativeLayout relativePostLable;
        private TextView tvCommenterName;
        private TextView tvDateTime;
        private ImageView imgShare;
        private TextView tvMemeText;
        private ImageView userProfilePic;
        private ImageView likeMemeWhite;
        private int likeStatus = 0;
        private TextView tvDownloadCount;
        private String user_id;
        private int premiumUser;
        private int premiumUserAdmin;
        private TextView tvShareCount;
        private ImageView imgPostDownload;
        /**
         * Both notification fields are set in the VIDEO download branch before the task starts,
         * because DownloadTask's callbacks use them.
         */
        private NotificationManager mNotifyManager;
        private NotificationCompat.Builder mBuilder;
        /**
         * Shadows the adapter's field of the same name. Within the holder, this instance (opened
         * in initView) supplies the premium flags, the user id and the analytics properties.
         */
        private SharedPreferences sharedpreferences;
        int is_dark_theme = 0;
        /**
         * Set on each bind and read by the share handlers to name the cached file. It always holds
         * the id of the post most recently bound to this holder.
         */
        private String post_id;
        private String MediaType;
        private TextView tvCommentDateTime;
        private final View mView;


        /**
         * The order matters. mView must be assigned before initView searches it, and the views
         * must exist before setupClickListener attaches to them.
         */
        private ViewHolder(View v) {
            super(v);

            mView = v;
            initView();
            setupClickListener();
        }

        private void initView() {
            tvUserName = mView.findViewById(R.id.tvUserName);
            ivAtimemeWatermark = mView.findViewById(R.id.ivAtimemeWatermark);
            view2 = mView.findViewById(R.id.view2);
            tvMemeID = mView.findViewById(R.id.tvMemeID);
            imgEyes = mView.findViewById(R.id.imgEyes);
            tvViewCount = mView.findViewById(R.id.tvViewCount);
            imgCommentIcon = mView.findViewById(R.id.imgCommentIcon);
            relativePostLable = mView.findViewById(R.id.relativePostLable);
            tvLikeCount = mView.findViewById(R.id.tvLikeCount);
            likeMemeWhite = mView.findViewById(R.id.likeMemeWhite);
            relativeLikeComment = mView.findViewById(R.id.relativeLikeComment);
            tvComments = mView.findViewById(R.id.tvComments);
            imgPostOverflowIcon = mView.findViewById(R.id.imgPostOverflowIcon);
            imgLike = mView.findViewById(R.id.imgLike);
            imgShovel = mView.findViewById(R.id.imgShovel);
            tvPostTitle = mView.findViewById(R.id.tvPostTitle);
            tvShareCount = mView.findViewById(R.id.tvShareCount);
            imgPostImage = mView.findViewById(R.id.imgPostImage);
            tvPostDescription = mView.findViewById(R.id.tvPostDescription);
            tvDownloadCount = mView.findViewById(R.id.tvDownloadCount);
            linearDescription = mView.findViewById(R.id.linearDescription);
            screen = mView.findViewById(R.id.screen);
            imgShare = mView.findViewById(R.id.imgShare);
            userProfilePic = mView.findViewById(R.id.userProfilePic);
            progressBar1 = mView.findViewById(R.id.progressBar1);
            tvDateTime = mView.findViewById(R.id.tvDateTime);
            tvMemeText = mView.findViewById(R.id.tvMemeText);
            tvCommenterName = mView.findViewById(R.id.tvCommenterName);
            tvUserComments = mView.findViewById(R.id.tvUserComments);
            tvCommentDateTime = mView.findViewById(R.id.tvCommentDateTime);
            tvtagName = mView.findViewById(R.id.tvtagName);
            imgPostDownload = mView.findViewById(R.id.imgPostDownload);
            // Looks up the same view as screen. This is the card container that share and save
            // render into a bitmap.
            linearLayout = mView.findViewById(R.id.screen);
            linearCard = mView.findViewById(R.id.linearCard);
            linerProfileInfo = mView.findViewById(R.id.linerProfileInfo);
            relativeMeme = mView.findViewById(R.id.relativeMeme);

            linearLayout.setDrawingCacheEnabled(true);
            sharedpreferences = mContext.getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
            // Defaults to null, and the overflow-menu handler calls equals on it, so a stored user
            // id is assumed before a card's menu is opened.
            user_id = sharedpreferences.getString("user_id", null);
            // Read once when the holder is created. A later change to these preferences shows only
            // on holders created after it.
            premiumUser = sharedpreferences.getInt("premium_user", 0);
            premiumUserAdmin = sharedpreferences.getInt("premium_user_admin", 0);
            // Reused for every video download started from this holder. It starts indeterminate
            // and becomes a 0 to 100 bar on the first progress update.
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("Video Download");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            // Cancelable so that Back fires the OnCancelListener set at download time, which
            // cancels the running task.
            mProgressDialog.setCancelable(true);

            // The share icon is hidden, but its listener is still attached. Users reach sharing
            // through the overflow menu instead.
            imgShare.setVisibility(View.GONE);
        }

        private void setupClickListener() {
            tvUserName.setOnClickListener(this);
            tvLikeCount.setOnClickListener(this);
            tvComments.setOnClickListener(this);
            imgPostOverflowIcon.setOnClickListener(this);
            imgLike.setOnClickListener(this);
            imgShovel.setOnClickListener(this);
            imgPostImage.setOnClickListener(this);
            imgPostDownload.setOnClickListener(this);
            userProfilePic.setOnClickListener(this);
            tvCommenterName.setOnClickListener(this);
            imgCommentIcon.setOnClickListener(this);
            tvDownloadCount.setOnClickListener(this);
            tvShareCount.setOnClickListener(this);
            imgShare.setOnClickListener(this);


            // setOnClickListener keeps only the last listener, so this DoubleClickListener
            // replaces the holder as the image's click handler. A single tap does nothing.
            imgPostImage.setOnClickListener(new DoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                }

                @Override
                public void onDoubleClick(View v) {

                    // A double tap only sends a like when the box is unchecked, so it never asks
                    // to undo a like.
                    if (!imgLike.isChecked()) {
                        postDetails.PostsLikeID(getAdapterPosition(), String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));

                        Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                        myAnim.setInterpolator(interpolator);
                        imgLike.startAnimation(myAnim);

                        likeMemeWhite.setVisibility(View.VISIBLE);
                        animateHeart(likeMemeWhite);

                        likeMemeWhite.setVisibility(View.INVISIBLE);

                    }


                }
            });
        }

        /**
         * Scales the heart up from nothing around its center while fading it in. The 500 ms set on
         * the AnimationSet is pushed down to both parts, and fillAfter keeps the final frame.
         */
        void animateHeart(ImageView heart) {

            ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f,
                    Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            prepareAnimation(scaleAnimation);

            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            prepareAnimation(alphaAnimation);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(scaleAnimation);
            animationSet.setDuration(500);
            animationSet.setFillAfter(true);

            heart.startAnimation(animationSet);
        }

        /**
         * Asks for one extra run, played backward, so the effect grows and then shrinks. It
         * returns the same object it was given.
         */
        private Animation prepareAnimation(Animation animation) {

            animation.setRepeatCount(1);
            animation.setRepeatMode(Animation.REVERSE);
            return animation;
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the view id, so each view listed in setupClickListener needs a case
            // here to respond.
            switch (v.getId()) {

                case R.id.tvUserName:
                case R.id.userProfilePic:
                    // Profile taps show a message instead of opening a profile, which keeps the
                    // poster anonymous.
                    Toast.makeText(mContext, "You can't show details of user", Toast.LENGTH_LONG).show();
                    break;
                case R.id.imgPostOverflowIcon:

                    // Someone other than the author gets a Share-only sheet. The author gets Share
                    // and Delete.
                    if (!user_id.equals(postsData.get(getAdapterPosition()).getUser_id())) {

                        new ActionSheetDialog(mContext).setCancelable(false).setCanceledOnTouchOutside(true).addSheetItem("Share", new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                                // Sharing reports the share first, then bounces the like box, then
                                // sends a like if the box is not yet checked. Sharing therefore
                                // likes the post too.
                                postSharedInfo.PostSharedID(getAdapterPosition(), String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));

                                Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                                MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                                myAnim.setInterpolator(interpolator);
                                imgLike.startAnimation(myAnim);

                                if (!imgLike.isChecked()) {
                                    postDetails.PostsLikeID(getAdapterPosition(), String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                                }

                                // Caches the card render in app cache under the post id.
                                // FileOutputStream truncates, so a second share of the same post
                                // overwrites the earlier file.
                                File dir = new File(mContext.getCacheDir(), post_id + ".png");
                                // Renders the whole card container, so the shared picture contains
                                // the header, image and watermark exactly as drawn on screen.
                                Bitmap bitmap = getBitmapFromView(linearLayout);
                                try {
                                    dir.createNewFile();
                                    FileOutputStream fos = new FileOutputStream(dir);
                                    // PNG is lossless, so the quality value 100 has no effect on
                                    // the output.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                    Toast.makeText(mContext, "Successfully saved", Toast.LENGTH_SHORT).show();
                                    fos.flush();
                                    fos.close();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                    Log.i("TAG", "There was an issue saving the image.");
                                }

                                // then before sharing
                                Uri ImageUri = getImageUri(mContext, bitmap);
                                // getImageUri adds a new gallery entry on every share. A null
                                // result means the insert failed, and the user sees a retry
                                // message instead of a chooser.
                                if (ImageUri != null) {
                                    // ACTION_SEND with a stream URI and caption text.
                                    // createChooser shows the app picker every time rather than a
                                    // saved default.
                                    Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                                    sendIntent.setType("image/*");
                                    sendIntent.putExtra(Intent.EXTRA_STREAM, ImageUri);
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Download #AtimemeAppZA the best Meme App in the world \n" + "https://play.google.com/store/apps/details?id=com.app.atimeme");
                                    mContext.startActivity(Intent.createChooser(sendIntent, "Share meme via"));
                                    Debug.d("ImagePath123", "ShareImage1" + ImageUri.toString());
                                    // Analytics are sent only when online. IMAGE and VIDEO send
                                    // the same properties apart from Meme Type, and any other
                                    // media type sends no event.
                                    if (Utility.isConnected(mContext)) {


                                        try {
                                            if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("IMAGE")) {
                                                JSONObject props = new JSONObject();

                                                // With Android's JSONObject, putting a null value
                                                // removes the key, so preference fields that were
                                                // never stored are left out of the event rather than
                                                // sent as null.
                                                props.put("user id", user_id);
                                                props.put("$email", sharedpreferences.getString("email", null));
                                                props.put("first name", sharedpreferences.getString("firstname", null));
                                                props.put("last name", sharedpreferences.getString("userlastname", null));
                                                props.put("Meme Type", "IMAGE");
                                                props.put("post id", postsData.get(getAdapterPosition()).getPost_id());

                                                // getInstance returns the shared instance for the
                                                // token. flush asks the library to send queued
                                                // events now instead of waiting for its batch timer.
                                                MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, MIXPANEL_TOKEN);
                                                mixpanel.track("Share Meme Event", props);
                                                mixpanel.flush();
                                            } else if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("VIDEO")) {
                                                JSONObject props = new JSONObject();

                                                props.put("user id", user_id);
                                                props.put("$email", sharedpreferences.getString("email", null));
                                                props.put("first name", sharedpreferences.getString("firstname", null));
                                                props.put("last name", sharedpreferences.getString("userlastname", null));
                                                props.put("Meme Type", "VIDEO");
                                                props.put("post id", postsData.get(getAdapterPosition()).getPost_id());

                                                MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, MIXPANEL_TOKEN);
                                                mixpanel.track("Share Meme Event", props);
                                                mixpanel.flush();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    Toast.makeText(mContext, "try again..", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).show();
                    } else {

                            // Same share flow as the other branch, followed by a Delete item that
                            // is shown only to the post's author.
                            new ActionSheetDialog(mContext).setCancelable(false).setCanceledOnTouchOutside(true).addSheetItem("Share", new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {

                                    postSharedInfo.PostSharedID(getAdapterPosition(), String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));

                                    Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                                    MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                                    myAnim.setInterpolator(interpolator);
                                    imgLike.startAnimation(myAnim);

                                    if (!imgLike.isChecked()) {
                                        postDetails.PostsLikeID(getAdapterPosition(), String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                                    }

                                    File dir = new File(mContext.getCacheDir(), post_id + ".png");
                                    Bitmap bitmap = getBitmapFromView(linearLayout);
                                    try {
                                        dir.createNewFile();
                                        FileOutputStream fos = new FileOutputStream(dir);
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                        Toast.makeText(mContext, "Successfully saved", Toast.LENGTH_SHORT).show();
                                        fos.flush();
                                        fos.close();
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                        Log.i("TAG", "There was an issue saving the image.");
                                    }

                                    // then before sharing
                                    Uri ImageUri = getImageUri(mContext, bitmap);
                                    if (ImageUri != null) {
                                        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                                        sendIntent.putExtra(Intent.EXTRA_TEXT, "Download #AtimemeAppZA the best Meme App in the world \n" + "https://play.google.com/store/apps/details?id=com.app.atimeme");
                                        sendIntent.setType("image/*");
                                        sendIntent.putExtra(Intent.EXTRA_STREAM, ImageUri);

                                        mContext.startActivity(Intent.createChooser(sendIntent, "Share meme via"));
                                        Debug.d("ImagePath123", "ShareImage2" + ImageUri.toString());
                                        if (Utility.isConnected(mContext)) {


                                            try {
                                                if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("IMAGE")) {
                                                    JSONObject props = new JSONObject();

                                                    props.put("user id", user_id);
                                                    props.put("$email", sharedpreferences.getString("email", null));
                                                    props.put("first name", sharedpreferences.getString("firstname", null));
                                                    props.put("last name", sharedpreferences.getString("userlastname", null));
                                                    props.put("Meme Type", "IMAGE");
                                                    props.put("post id", postsData.get(getAdapterPosition()).getPost_id());

                                                    MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, MIXPANEL_TOKEN);
                                                    mixpanel.track("Share Meme Event", props);
                                                    mixpanel.flush();
                                                } else if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("VIDEO")) {
                                                    JSONObject props = new JSONObject();

                                                    props.put("user id", user_id);
                                                    props.put("$email", sharedpreferences.getString("email", null));
                                                    props.put("first name", sharedpreferences.getString("firstname", null));
                                                    props.put("last name", sharedpreferences.getString("userlastname", null));
                                                    props.put("Meme Type", "VIDEO");
                                                    props.put("post id", postsData.get(getAdapterPosition()).getPost_id());

                                                    MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, MIXPANEL_TOKEN);
                                                    mixpanel.track("Share Meme Event", props);
                                                    mixpanel.flush();
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        Toast.makeText(mContext, "try again..", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).addSheetItem("Delete", new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Deletion is only reported to the callback with position and
                                    // id. This adapter does not remove the item from the list
                                    // itself.
                                    postDelete.PostsID(getAdapterPosition(), String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                                }
                            }).show();

                    }
                    break;

                case R.id.imgPostImage:

                    Toast.makeText(mContext, "click", Toast.LENGTH_SHORT).show();

                    break;

                case R.id.imgPostDownload:

                        // IMAGE renders the card and saves it into the public Pictures folder.
                        // VIDEO downloads the media file. Any other media type does nothing.
                        if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("IMAGE")) {


                            Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                            MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                            myAnim.setInterpolator(interpolator);
                            imgLike.startAnimation(myAnim);
                            // The third argument is passed as an empty string for image downloads.
                            postDownloadInfo.PostDownloadID(getAdapterPosition(), String.valueOf(postsData.get(getAdapterPosition()).getPost_id()),"");

                            saveBitMap(mContext, linearLayout);

                            // Auto-likes only when both the stored like status is 0 and the
                            // checkbox is unchecked.
                            if (postsData.get(getAdapterPosition()).getLike_status() == 0 && !imgLike.isChecked()) {
                                postDetails.PostsLikeID(getAdapterPosition(), String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                            }

                            if (Utility.isConnected(mContext)) {


                                try {
                                    JSONObject props = new JSONObject();

                                    props.put("user id", user_id);
                                    props.put("$email", sharedpreferences.getString("email", null));
                                    props.put("first name", sharedpreferences.getString("firstname", null));
                                    props.put("last name", sharedpreferences.getString("userlastname", null));
                                    props.put("Meme Type", "IMAGE");
                                    props.put("post id", postsData.get(getAdapterPosition()).getPost_id());

                                    MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, MIXPANEL_TOKEN);
                                    mixpanel.track("Download Meme Event", props);
                                    mixpanel.flush();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        } else if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("VIDEO")) {
                            if (Utility.isConnected(mContext)) {
                                try {
                                    JSONObject props = new JSONObject();

                                    props.put("user id", user_id);
                                    props.put("$email", sharedpreferences.getString("email", null));
                                    props.put("first name", sharedpreferences.getString("firstname", null));
                                    props.put("last name", sharedpreferences.getString("userlastname", null));
                                    props.put("Meme Type", "VIDEO");
                                    props.put("post id", postsData.get(getAdapterPosition()).getPost_id());

                                    MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, MIXPANEL_TOKEN);
                                    mixpanel.track("Download Meme Event", props);
                                    mixpanel.flush();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Must be set before execute, because onPreExecute immediately uses
                            // mBuilder and mNotifyManager. Every download from any holder posts
                            // under notification id 1, so later downloads replace earlier
                            // notifications.
                            mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                            mBuilder = new NotificationCompat.Builder(mContext, Utility.downloadChannel(mContext));
                            mBuilder.setContentTitle("Video Download")
                                    .setContentText("Download in progress")
                                    .setSmallIcon(R.drawable.icon_atimeme);


                            // A new task for each tap, since an AsyncTask can be executed only
                            // once.
                            final DownloadTask downloadTask = new DownloadTask(mContext);
                            // The stream URL is VIDEO_PATH followed by the first media entry's
                            // URL.
                            downloadTask.execute(WebConstants.VIDEO_PATH + postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_url());

                            // Attached after execute, but onPreExecute runs synchronously on the
                            // main thread. The dialog cannot be cancelled before this handler
                            // returns, so the listener is always in place first. cancel(true) also
                            // interrupts the worker thread.
                            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    downloadTask.cancel(true);
                                }
                            });
                        }


                    break;
                case R.id.imgLike:
                    // The CheckBox toggles its own checked state before this runs. The callback
                    // receives only position and id, and it decides whether the tap likes or
                    // unlikes.
                    postDetails.PostsLikeID(getAdapterPosition(), String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                    Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                    MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                    myAnim.setInterpolator(interpolator);
                    imgLike.startAnimation(myAnim);
                    break;
                case R.id.imgShare:

                    new ActionSheetDialog(mContext).setCancelable(false).setCanceledOnTouchOutside(true).addSheetItem("Share", new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {

                            postSharedInfo.PostSharedID(getAdapterPosition(), String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));

                            Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                            MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                            myAnim.setInterpolator(interpolator);
                            imgLike.startAnimation(myAnim);

                            if (!imgLike.isChecked()) {
                                postDetails.PostsLikeID(getAdapterPosition(), String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                            }

                            File dir = new File(mContext.getCacheDir(), post_id + ".png");
                            Bitmap bitmap = getBitmapFromView(linearLayout);
                            try {
                                dir.createNewFile();
                                FileOutputStream fos = new FileOutputStream(dir);
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                Toast.makeText(mContext, "Successfully saved", Toast.LENGTH_SHORT).show();
                                fos.flush();
                                fos.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                                Log.i("TAG", "There was an issue saving the image.");
                            }

                            // then before sharing
                            Uri ImageUri = getImageUri(mContext, bitmap);
                            if (ImageUri != null) {
                                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "Download #AtimemeAppZA the best Meme App in the world \n" + "https://play.google.com/store/apps/details?id=com.app.atimeme");
                                sendIntent.setType("image/*");
                                sendIntent.putExtra(Intent.EXTRA_STREAM, ImageUri);

                                mContext.startActivity(Intent.createChooser(sendIntent, "Share meme via"));
                                Debug.d("ImagePath123", "ShareImage1" + ImageUri.toString());
                                if (Utility.isConnected(mContext)) {


                                    try {
                                        if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("IMAGE")) {
                                            JSONObject props = new JSONObject();

                                            props.put("user id", user_id);
                                            props.put("$email", sharedpreferences.getString("email", null));
                                            props.put("first name", sharedpreferences.getString("firstname", null));
                                            props.put("last name", sharedpreferences.getString("userlastname", null));
                                            props.put("Meme Type", "IMAGE");
                                            props.put("post id", postsData.get(getAdapterPosition()).getPost_id());

                                            MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, MIXPANEL_TOKEN);
                                            mixpanel.track("Share Meme Event", props);
                                            mixpanel.flush();
                                        } else if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("VIDEO")) {
                                            JSONObject props = new JSONObject();

                                            props.put("user id", user_id);
                                            props.put("$email", sharedpreferences.getString("email", null));
                                            props.put("first name", sharedpreferences.getString("firstname", null));
                                            props.put("last name", sharedpreferences.getString("userlastname", null));
                                            props.put("Meme Type", "VIDEO");
                                            props.put("post id", postsData.get(getAdapterPosition()).getPost_id());

                                            MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, MIXPANEL_TOKEN);
                                            mixpanel.track("Share Meme Event", props);
                                            mixpanel.flush();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                Toast.makeText(mContext, "try again..", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).show();
                    break;

                case R.id.imgShovel:

                    // Sends the same like request as the like checkbox, but bounces the shovel
                    // icon instead.
                    postDetails.PostsLikeID(getAdapterPosition(), String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));

                    Animation myAnim1 = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                    MyBounceInterpolator interpolator1 = new MyBounceInterpolator(0.2, 20);
                    myAnim1.setInterpolator(interpolator1);
                    imgShovel.startAnimation(myAnim1);

                    break;
                case R.id.tvLikeCount:

                        // The likers, downloads and shares screens get the raw post id under
                        // "PostID". The comments screen gets a String under "PostID1", so each
                        // receiving screen must read its own key and type.
                        Intent likerIntent = new Intent(mContext, PostLikerListActivity.class);
                    likerIntent.putExtra("PostID", postsData.get(getAdapterPosition()).getPost_id());
                    mContext.startActivity(likerIntent);

                    break;
                case R.id.tvCommenterName:
                    // Uses the first comment's author. That name view is GONE whenever the comment
                    // list is null, so it cannot be tapped without comment data.
                    selectUserDetails.selectUserID(postsData.get(getAdapterPosition()).getPostCommentsData().get(0).getUser_id());
                    break;

                case R.id.tvComments:

                    // The comment label and the comment icon open the same screen with the same
                    // extra.
                    Intent intentComment = new Intent(mContext, PostCommentsActivity.class);
                    intentComment.putExtra("PostID1", String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                    mContext.startActivity(intentComment);

                    break;

                case R.id.imgCommentIcon:

                    Intent intent1 = new Intent(mContext, PostCommentsActivity.class);
                    intent1.putExtra("PostID1", String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                    mContext.startActivity(intent1);
                    break;


                case R.id.tvDownloadCount:
                        Intent loveViewIntent = new Intent(mContext, PostDownloadList.class);
                        loveViewIntent.putExtra("PostID", postsData.get(getAdapterPosition()).getPost_id());
                        mContext.startActivity(loveViewIntent);

                    break;

                case R.id.tvShareCount:

                        Intent shareListIntent = new Intent(mContext, ShareListActivity.class);
                        shareListIntent.putExtra("PostID", postsData.get(getAdapterPosition()).getPost_id());
                        mContext.startActivity(shareListIntent);

                    break;


            }

        }

        /**
         * insertImage stores the bitmap in MediaStore with the fixed title "Title" and returns a
         * content URI string. The JPEG bytes written to the local stream are not passed on.
         */
        private Uri getImageUri(Context inContext, Bitmap inImage) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
            // insertImage returns null when the image could not be stored
            return path == null ? null : Uri.parse(path);
        }

        /**
         * Returns null only when the folder cannot be created. After an IOException it still scans
         * the path and returns the File. The download handler ignores the return value.
         */
        private File saveBitMap(Context context, View drawView) {
            File pictureFileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Atimeme");
            if (!pictureFileDir.exists()) {
                boolean isDirectoryCreated = pictureFileDir.mkdirs();
                if (!isDirectoryCreated) {
                    Log.i("ATG", "Can't create directory to save the image");
                    return null;
                }
            }
            // Names the file by the current time in milliseconds, so saves made in different
            // milliseconds never collide.
            String filename = pictureFileDir.getPath() + File.separator + System.currentTimeMillis() + ".jpg";
            File pictureFile = new File(filename);
            Bitmap bitmap = getBitmapFromView(drawView);
            try {
                pictureFile.createNewFile();
                FileOutputStream oStream = new FileOutputStream(pictureFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream);
                Toast.makeText(mContext, "Successfully saved", Toast.LENGTH_SHORT).show();
                oStream.flush();
                oStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("TAG", "There was an issue saving the image.");
            }
            // Scanning asks the media scanner to index the new file so it appears in gallery apps
            // without a rescan.
            scanGallery(context, pictureFile.getAbsolutePath());
            return pictureFile;
        }

        /**
         * The view must already be laid out. A width or height of 0 makes createBitmap throw
         * IllegalArgumentException. ARGB_8888 takes 4 bytes per pixel, so a 1000 by 1200 card
         * needs about 4.8 MB.
         */
        private Bitmap getBitmapFromView(View view) {
            //Define a bitmap with the same size as the view
            Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            //Bind a canvas to it
            Canvas canvas = new Canvas(returnedBitmap);
            //Get the view's background
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) {
                //has background drawable, then draw it on the canvas
                bgDrawable.draw(canvas);
            } else {
                //does not have background drawable, then draw white background on the canvas
                canvas.drawColor(Color.WHITE);
            }
            // draw the view on the canvas
            view.draw(canvas);
            //return the bitmap
            return returnedBitmap;
        }

        /**
         * The completion callback is empty, and any exception from the scan request is only
         * printed.
         */
        private void scanGallery(Context cntx, String path) {
            try {
                MediaScannerConnection.scanFile(cntx, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns null on success or after cancellation, or an error message otherwise.
         * onPreExecute, onProgressUpdate and the final callback run on the main thread.
         * doInBackground runs on a worker thread, and it alone touches the network and the file.
         */
        private class DownloadTask extends AsyncTask<String, Integer, String> {

            private Context context;
            private PowerManager.WakeLock mWakeLock;

            public DownloadTask(Context context) {
                this.context = context;
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // take CPU lock to prevent CPU from going off if the user
                // presses the power button during download
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // PARTIAL_WAKE_LOCK keeps the CPU running while the screen may turn off. It is
                // released in onPostExecute or onCancelled.
                mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
                // Acquired with no timeout. Each path out, onPostExecute or onCancelled, calls
                // release once.
                mWakeLock.acquire();

                Toast.makeText(context, "video downloading...", Toast.LENGTH_SHORT).show();
                mProgressDialog.show();

                // Starts the notification as a determinate bar at 0 out of 100.
                mBuilder.setProgress(100, 0, false);

                // Displays the progress bar for the first time.
                mNotifyManager.notify(1, mBuilder.build());

            }

            @Override
            protected String doInBackground(String... sUrl) {
                InputStream input = null;
                FileOutputStream output = null;
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(sUrl[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();

                    // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        // A non-200 status returns a message instead of saving the body, and
                        // onPostExecute shows it as a download error.
                        return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
                    }

                    // this will be useful to display download percentage might be -1: server did not report the length
                    int fileLength = connection.getContentLength();

                    // download the file
                    input = connection.getInputStream();

                    // Saves under a Video folder inside a subfolder of the external storage root.
                    // The mkdirs result is not checked. If the folder still does not exist,
                    // FileOutputStream throws, and the catch turns that into the result message.
                    String PATH = Environment.getExternalStorageDirectory().toString() + "/Atimeme/Video";
                    Log.v("LOG_TAG", "PATH: " + PATH);
                    String fil = "atimeme" + System.currentTimeMillis() + ".mp4";
                    File folder = new File(PATH);
                    folder.mkdirs();

                    File file = new File(PATH, fil);
                    output = new FileOutputStream(file);

                    // Copies in 4 KiB chunks and reports whole percentages. For example, 2,500,000
                    // of 10,000,000 bytes gives 25. total is a long, so total * 100 does not
                    // overflow for large files.
                    byte data[] = new byte[4096];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        // allow canceling with back button
                        if (isCancelled()) {
                            // A cancel returns null after the current chunk. The finally block
                            // still closes both streams, and the bytes already written stay in the
                            // file.
                            input.close();
                            return null;
                        }
                        total += count;
                        // publishing the progress....
                        if (fileLength > 0) // only if total length is known
                            publishProgress((int) (total * 100 / fileLength));
                        output.write(data, 0, count);
                    }
                } catch (Exception e) {
                    // Any failure, including a malformed URL or a file error, becomes the result
                    // string shown to the user.
                    return e.toString();
                } finally {
                    // Closes the output before the input. Close errors are ignored so that
                    // disconnect always runs.
                    try {
                        if (output != null)
                            output.close();
                        if (input != null)
                            input.close();
                    } catch (IOException ignored) {
                    }

                    if (connection != null)
                        connection.disconnect();
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {
                super.onProgressUpdate(progress);
                // if we get here, length is known, now set indeterminate to false

                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setMax(100);
                // progress[0] is already a percentage from 0 to 100, matching the dialog's max and
                // the notification's range.
                mProgressDialog.setProgress(progress[0]);
                mBuilder.setProgress(100, progress[0], false);
                mNotifyManager.notify(1, mBuilder.build());
            }

            @Override
            protected void onPostExecute(String result) {
                // Balances the acquire in onPreExecute. The dialog closes whether the download
                // failed or succeeded.
                mWakeLock.release();
                mProgressDialog.dismiss();
                if (result != null)
                    Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(context, "Video downloaded", Toast.LENGTH_SHORT).show();

                // The notification text is chosen from the same null check that picked the message
                // above.
                mBuilder.setProgress(0, 0, false).setContentText(result != null ? "Download failed" : "Download successful");
                // Removes the progress bar
                mNotifyManager.notify(1, mBuilder.build());
            }

            /**
             * Runs instead of onPostExecute after cancel. The dialog is not dismissed here,
             * because cancelling it already closed it.
             */
            @Override
            protected void onCancelled(String result) {
                mWakeLock.release();
                mBuilder.setProgress(0, 0, false).setContentText("Download cancelled");
                mNotifyManager.notify(1, mBuilder.build());
            }
        }
    }

    /**
     * Server times are read as UTC and shown in the device's zone. Hours are shown 1 to 12, so
     * 12:30 shows as 12:30 PM.
     */
    private String getDate(String OurDate, int flag) {

        // Parsing null or malformed text throws, and the catch below returns a fixed fallback
        // string.
        String dateStr = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date value = formatter.parse(OurDate);

            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy h:mm a", Locale.ENGLISH);
            dateFormatter.setTimeZone(TimeZone.getDefault());
            OurDate = dateFormatter.format(value);

            Date d2 = new Date();

            // All four differences come from the same millisecond gap and are truncated. For
            // example, 90 minutes gives 5400 seconds, 90 minutes, 1 hour and 0 days, so flag 0
            // shows "1 hours ago". A time in the future gives negative values and falls through to
            // " just now".
            long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(d2.getTime() - value.getTime());
            long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(d2.getTime() - value.getTime());
            long diffHours = TimeUnit.MILLISECONDS.toHours(d2.getTime() - value.getTime());
            long diffDays = TimeUnit.MILLISECONDS.toDays(d2.getTime() - value.getTime());

            switch (flag) {

                case 0:
                    // Flag 0 gives " just now" up to 20 seconds, "N sec ago" from 21 to 59,
                    // minutes under an hour, hours under a day, and "1 day ago" for one day. Two
                    // or more days show the formatted date, for example "05-03-2021 2:07 PM".
                    if (diffSeconds >= 60) {
                        if (diffMinutes < 60) {
                            dateStr = diffMinutes + " min ago";
                        } else if (diffHours < 24) {
                            dateStr = diffHours + " hours ago";
                        } else if (diffDays == 1) {
                            dateStr = diffDays + " day ago";
                        } else if (diffDays > 2) {
                            dateStr = OurDate;
                        } else {
                            dateStr = OurDate;
                        }

                    } else if (diffSeconds > 20) {
                        dateStr = diffSeconds + " sec ago";
                    } else {

                        dateStr = " just now";
                    }

                    break;

                case 1:

                    // Flag 1 matches flag 0 up to one day, then gives "N days ago" for two days
                    // and more instead of a date.
                    if (diffSeconds >= 60) {
                        if (diffMinutes < 60) {
                            dateStr = diffMinutes + " min ago";
                        } else if (diffHours < 24) {
                            dateStr = diffHours + " hours ago";
                        } else if (diffDays == 1) {
                            dateStr = diffDays + " day ago";
                        } else if (diffDays >= 2) {
                            dateStr = diffDays + " days ago";
                        } else {
                            dateStr = OurDate;
                        }

                    } else if (diffSeconds > 20) {
                        dateStr = diffSeconds + " sec ago";
                    } else {

                        dateStr = " just now";
                    }

                    break;

                default:
                    // Any other flag returns the local formatted date with no relative wording.
                    dateStr = OurDate;
                    break;

            }

        } catch (Exception e) {
            // Any parse or format failure yields this fixed text instead of propagating.
            dateStr = "00-00-0000 00:00";
        }

        return dateStr;

    }
}
