/*
 * Binds a list of PostsData entries to feed cards that credit every post to "Anonymous", and turns
 * taps on a card into callbacks, activity launches, sharing and saving. The adapter holds the
 * list, the callback interfaces and the caller's SharedPreferences. onBindViewHolder fills each
 * card from the entry at its position, and getDate turns UTC timestamps into relative text. Each
 * ViewHolder finds its views once, reads its own preferences and registers itself as click
 * listener, then looks the entry up again through getAdapterPosition when a click arrives. Sharing
 * and image saving render the whole card into a bitmap, while video saving streams the file
 * through the inner DownloadTask, which reports progress in a dialog and a notification.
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
import com.google.firebase.analytics.FirebaseAnalytics;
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
 * The adapter keeps no per-row view state; that lives in ViewHolder. The list is read by index on
 * every bind and every click, so a caller that changes postsData has to notify the adapter before
 * positions can be trusted again.
 */
public class AnonymousAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list, stored by reference. getItemCount and every index lookup in binds and
     * clicks read it directly, so changes the caller makes show up here.
     */
    private ArrayList<PostsData> postsData;
    /**
     * Receives the user id of a post's first commenter when the commenter name is tapped.
     */
    private SelectUserDetails selectUserDetails;
    /**
     * Like callback. The like box, a double tap, every share flow and the image download call it
     * with the adapter position and the post id as a string.
     */
    private PostDetails postDetails;
    /**
     * Delete callback, offered only in the overflow sheet of posts owned by the signed-in user.
     */
    private PostDelete postDelete;
    private ViewPostDetails viewPostDetails;
    /**
     * Told of each image download with the position, the post id and an empty third argument.
     */
    private PostDownloadInfo postDownloadInfo;
    /**
     * Told of each share before the card is rendered and sent.
     */
    private PostSharedInfo postSharedInfo;
    /**
     * The caller's preferences. onBindViewHolder compares each post's user_id with the stored
     * user_id and then reads social_login. Each ViewHolder opens its own preferences instead of
     * using this one.
     */
    private SharedPreferences sharedpreferences;
    /**
     * Ninety percent of the device width in pixels. The name tag's left offset is a percentage of
     * this value.
     */
    private float screenWidth;


    public AnonymousAdapter(Context mContext, PostDetails postDetails, ArrayList<PostsData> postsData,
                            PostDelete postDelete, ViewPostDetails viewPostDetails, PostDownloadInfo postDownloadInfo
            , PostSharedInfo postSharedInfo, SharedPreferences sharedpreferences, SelectUserDetails selectUserDetails) {
        this.mContext = mContext;
        this.postDetails = postDetails;
        this.postsData = postsData;
        this.selectUserDetails = selectUserDetails;
        this.postDelete = postDelete;
        this.viewPostDetails = viewPostDetails;
        this.postDownloadInfo = postDownloadInfo;
        this.postSharedInfo = postSharedInfo;
        this.sharedpreferences = sharedpreferences;
        // Multiplies before dividing so the percentage applies to the full width. For a 1080 px
        // wide device this gives 972.
        this.screenWidth = (90 * Utility.getDeviceWidth(mContext)) / 100;

    }



    /**
     * There is only one row layout, so the view type is not consulted. Each new holder finds its
     * views and attaches its listeners once, in its constructor, rather than on every bind.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent applies the root's layout params. attachToRoot is false
        // because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.custom_anonymous_post, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
        final ViewHolder holder = (ViewHolder) viewHolder;
        holder.post_id = String.valueOf(postsData.get(i).getPost_id());
        // Only the first media entry is read. A post with an empty media list throws
        // IndexOutOfBoundsException here.
        holder.MediaType = postsData.get(i).getFeedMediaData().get(0).getMedia_type();
        holder.tvMemeID.setText(String.valueOf(postsData.get(i).getPost_id()));

        // Share and download counts are shown only when the count is positive and this holder read
        // premium_user or premium_user_admin as 1. For example, 5 shares with premium_user 1 show
        // "5"; with both flags 0 the count is hidden. The flags are read once when the holder is
        // created, so later preference changes reach only new holders.
        if (postsData.get(i).getShared_count() > 0 && holder.premiumUser == 1) {
            holder.tvShareCount.setVisibility(View.VISIBLE);
            holder.tvShareCount.setText(String.valueOf(postsData.get(i).getShared_count()));
        } else if (postsData.get(i).getShared_count() > 0 && holder.premiumUserAdmin == 1) {
            holder.tvShareCount.setVisibility(View.VISIBLE);
            holder.tvShareCount.setText(String.valueOf(postsData.get(i).getShared_count()));
        } else {
            holder.tvShareCount.setVisibility(View.GONE);
        }

        if (postsData.get(i).getDownload_count() > 0 && holder.premiumUser == 1) {
            holder.tvDownloadCount.setVisibility(View.VISIBLE);
            holder.tvDownloadCount.setText(String.valueOf(postsData.get(i).getDownload_count()));
        } else if (postsData.get(i).getDownload_count() > 0 && holder.premiumUserAdmin == 1) {
            holder.tvDownloadCount.setVisibility(View.VISIBLE);
            holder.tvDownloadCount.setText(String.valueOf(postsData.get(i).getDownload_count()));
        } else {
            holder.tvDownloadCount.setVisibility(View.GONE);
        }

        // Image layout: the watermark follows watermark_visible "1", the meme text view is hidden,
        // and the image and view count are shown.
        if (holder.MediaType.equals("IMAGE")) {
            if (postsData.get(i).getWatermark_visible().equals("1")) {
                holder.ivAtimemeWatermark.setVisibility(View.VISIBLE);

            } else {
                holder.ivAtimemeWatermark.setVisibility(View.GONE);

            }

            holder.tvMemeText.setVisibility(View.GONE);
            holder.tvViewCount.setVisibility(View.VISIBLE);
            holder.imgPostImage.setVisibility(View.VISIBLE);
            // A zero view count blanks the text but leaves tvViewCount visible, as set above.
            if (postsData.get(i).getView_count() > 0) {
                holder.imgEyes.setVisibility(View.VISIBLE);
                holder.tvViewCount.setVisibility(View.VISIBLE);
                holder.tvViewCount.setText(String.valueOf(postsData.get(i).getView_count()));
            } else {
                holder.tvViewCount.setText("");
            }

            Debug.d("ImageHeight", "height before if:" + postsData.get(i).getWidth());
            // The three sizing cases use the same margins and load the image the same way. They
            // differ only in aspect ratio: width or height missing, a "0" dimension, or real
            // dimensions. The first two use the same fixed ratio.
            if (postsData.get(i).getWidth() == null || postsData.get(i).getHeight() == null) {
                holder.imgPostImage.setAspectRatioEnabled();
                holder.imgPostImage.setAspectRatio(1.23456791f);
                holder.imgPostImage.setDominantMeasurement(0);
                // Margins are raw pixels, 70 on the left and right. Top is 0 under a header and 40
                // without one; bottom is 0 when brand_id > 0 and 40 otherwise. For example, a
                // header plus a brand gives (70, 0, 70, 0), and neither gives (70, 40, 70, 40).
                if (!postsData.get(i).getHeader().equals("")) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                            holder.imgPostImage.getLayoutParams();
                    if (postsData.get(i).getBrand_id() > 0) {
                        params.setMargins(70, 0, 70, 0);
                    } else {
                        params.setMargins(70, 0, 70, 40);
                    }

                    holder.imgPostImage.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                            holder.imgPostImage.getLayoutParams();
                    if (postsData.get(i).getBrand_id() > 0) {
                        params.setMargins(70, 40, 70, 0);
                    } else {
                        params.setMargins(70, 40, 70, 40);
                    }

                    holder.imgPostImage.setLayoutParams(params);
                }
                // RoundedCorners(40) clips each corner with a 40 px radius after decoding. Only
                // the third sizing case also sets a placeholder.
                RequestOptions requestOptions = new RequestOptions()
                        .transforms(new RoundedCorners(40));

                // The URL is WebConstants.IMAGE_PATH with the first media entry's media_url
                // appended.
                Glide.with(mContext)
                        .load(WebConstants.IMAGE_PATH + postsData.get(i).getFeedMediaData().get(0).getMedia_url()).apply(requestOptions)
                        .into(holder.imgPostImage);


            } else if (postsData.get(i).getWidth().equals("0") || postsData.get(i).getHeight().equals("0")) {

                Debug.d("ImageHeight", "height else:" + postsData.get(i).getWidth());

                holder.imgPostImage.setAspectRatioEnabled();
                holder.imgPostImage.setAspectRatio(1.23456791f);
                holder.imgPostImage.setDominantMeasurement(0);
                if (!postsData.get(i).getHeader().equals("")) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                            holder.imgPostImage.getLayoutParams();
                    if (postsData.get(i).getBrand_id() > 0) {
                        params.setMargins(70, 0, 70, 0);
                    } else {
                        params.setMargins(70, 0, 70, 40);
                    }
                    holder.imgPostImage.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                            holder.imgPostImage.getLayoutParams();
                    if (postsData.get(i).getBrand_id() > 0) {
                        params.setMargins(70, 40, 70, 0);
                    } else {
                        params.setMargins(70, 40, 70, 40);
                    }

                    holder.imgPostImage.setLayoutParams(params);
                }

                RequestOptions requestOptions = new RequestOptions()
                        .transforms(new RoundedCorners(40));

                Glide.with(mContext)
                        .load(WebConstants.IMAGE_PATH + postsData.get(i).getFeedMediaData().get(0).getMedia_url()).apply(requestOptions)
                        .into(holder.imgPostImage);

            } else if (!postsData.get(i).getWidth().equals("0") && !postsData.get(i).getHeight().equals("0")) {
                Debug.d("ImageHeight", "height if:" + postsData.get(i).getWidth());

                holder.imgPostImage.setAspectRatioEnabled();
                // The ratio is width over height; for example "1080" and "1350" give 0.8. Both
                // strings must parse as int, or NumberFormatException leaves this bind.
                Float heightWidth = (Float.valueOf(Integer.parseInt(postsData.get(i).getWidth()))) / (Integer.parseInt(postsData.get(i).getHeight()));

                float value_float = (float) heightWidth;

                holder.imgPostImage.setAspectRatio(value_float);
                holder.imgPostImage.setDominantMeasurement(0);
                if (!postsData.get(i).getHeader().equals("")) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                            holder.imgPostImage.getLayoutParams();
                    if (postsData.get(i).getBrand_id() > 0) {
                        params.setMargins(70, 0, 70, 0);
                    } else {
                        params.setMargins(70, 0, 70, 40);
                    }
                    holder.imgPostImage.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                            holder.imgPostImage.getLayoutParams();
                    if (postsData.get(i).getBrand_id() > 0) {
                        params.setMargins(70, 40, 70, 0);
                    } else {
                        params.setMargins(70, 40, 70, 40);
                    }

                    holder.imgPostImage.setLayoutParams(params);
                }
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.main_placeholder)
                        .transforms(new RoundedCorners(40));
                Glide.with(mContext)
                        .load(WebConstants.IMAGE_PATH + postsData.get(i).getFeedMediaData().get(0).getMedia_url()).apply(requestOptions)
                        .into(holder.imgPostImage);

            }

        }

        // With brand_id > 0, the logo and the title are each shown only when present. Otherwise
        // both are hidden, so a recycled row cannot keep another post's brand.
        if (postsData.get(i).getBrand_id() > 0) {

            holder.ivBrand.setVisibility(View.VISIBLE);
            if (postsData.get(i).getBrand_image() != null) {
                holder.ivBrand.setVisibility(android.view.View.VISIBLE);
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.main_placeholder);
                // The logo URL is WebConstants.BRAND_IMAGE with brand_image appended.
                Glide.with(mContext)
                        .load(WebConstants.BRAND_IMAGE + postsData.get(i).getBrand_image()).apply(requestOptions)
                        .into(holder.ivBrand);
            } else {
                holder.ivBrand.setVisibility(android.view.View.GONE);
            }
            if (postsData.get(i).getBrand_title() != null) {
                holder.tvBrandTitle.setVisibility(View.VISIBLE);
                holder.tvBrandTitle.setText(postsData.get(i).getBrand_title());
            } else {
                holder.tvBrandTitle.setVisibility(android.view.View.GONE);
            }
        } else {
            holder.ivBrand.setVisibility(android.view.View.GONE);
            holder.tvBrandTitle.setVisibility(android.view.View.GONE);

        }

        // Avatar: for the signed-in user's own post, the anonymous drawable is loaded when
        // social_login is "yes" or "no". Any other value loads nothing, and the view keeps its
        // previous image. Posts by other users load the same drawable.
        if (postsData.get(i).getUser_id().equals(sharedpreferences.getString("user_id", ""))) {
            if (sharedpreferences.getString("social_login", "").equals("yes")) {
                // These requests skip the memory cache but use DiskCacheStrategy.ALL. The error
                // drawable is the same resource being loaded.
                RequestOptions requestOptions = new RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .error(R.drawable.ic_anonymousprofile2);


                Glide.with(mContext)
                        .load(R.drawable.ic_anonymousprofile2)
                        .apply(requestOptions)
                        .into(holder.userProfilePic);

            } else if (sharedpreferences.getString("social_login", "").equals("no")) {
                RequestOptions requestOptions = new RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .error(R.drawable.ic_anonymousprofile2);

                Glide.with(mContext)
                        .load(R.drawable.ic_anonymousprofile2)
                        .apply(requestOptions)
                        .into(holder.userProfilePic);

            }

        } else {
            RequestOptions requestOptions = new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.ic_anonymousprofile2);

            Glide.with(mContext)
                    .load(R.drawable.ic_anonymousprofile2)
                    .apply(requestOptions)
                    .into(holder.userProfilePic);


        }

        // "Anonymous" is set only when both name fields are non-null. Otherwise tvUserName keeps
        // its text from the layout or from an earlier bind.
        if (postsData.get(i).getFirst_name() != null && postsData.get(i).getLast_name() != null) {
            holder.tvUserName.setText("Anonymous");
        }

        // Mode 0 of getDate: relative text up to one day old, then the formatted local date.
        holder.tvDateTime.setText(getDate(postsData.get(i).getCreated_date(), 0));

        // name_visible "0" hides the tag but keeps its space in the layout. The block near the end
        // of this method handles "1" and every other value.
        if (postsData.get(i).getName_visible().equals("0")) {
            holder.tvtagName.setVisibility(View.INVISIBLE);
        }

        holder.tvPostMessage.setVisibility(android.view.View.VISIBLE);
        // The credit line names Anonymous whatever the post's stored author is.
        holder.tvCreatedBy.setText("Meme Created By \n " + "@" + "Anonymous");

        // Only the first comment is previewed. A comment list that is non-null but empty throws at
        // get(0).
        if (postsData.get(i).getPostCommentsData() != null) {
            holder.tvCommenterName.setVisibility(View.VISIBLE);
            holder.tvCommentDateTime.setVisibility(View.VISIBLE);
            holder.tvUserComments.setVisibility(View.VISIBLE);
            // A missing last name is expected as "" rather than null. With "" only the first name
            // is shown.
            if (!postsData.get(i).getPostCommentsData().get(0).getLast_name().equals("")) {
                holder.tvCommenterName.setText(postsData.get(i).getPostCommentsData().get(0).getFirst_name() + " " + postsData.get(i).getPostCommentsData().get(0).getLast_name());
            } else {
                holder.tvCommenterName.setText(postsData.get(i).getPostCommentsData().get(0).getFirst_name());
            }
            if (!postsData.get(i).getPostCommentsData().get(0).getComment_message().equals("")) {
                holder.tvUserComments.setText(postsData.get(i).getPostCommentsData().get(0).getComment_message());
            }
            // Mode 1 of getDate keeps counting in days, for example "3 days ago".
            holder.tvCommentDateTime.setText(getDate(postsData.get(i).getPostCommentsData().get(0).getCreated_date(), 1));
        } else {
            holder.tvCommenterName.setVisibility(View.GONE);
            holder.tvCommentDateTime.setVisibility(View.GONE);
            holder.tvUserComments.setVisibility(View.GONE);
        }

        // Only like_status 1 or 0 sets the box. Any other value leaves the state of an earlier
        // bind.
        if (postsData.get(i).getLike_status() == 1) {
            holder.imgLike.setChecked(true);
        } else if (postsData.get(i).getLike_status() == 0) {
            holder.imgLike.setChecked(false);
        }

        // A null laugh count or "0" shows empty text. Any other value is shown as the stored
        // string.
        if (postsData.get(i).getLaugh_count() != null) {
            int likeCount = Integer.valueOf(postsData.get(i).getLaugh_count());
            if (postsData.get(i).getLaugh_count().equals("0")) {
                holder.tvLikeCount.setText("");
            } else {
                holder.tvLikeCount.setText(postsData.get(i).getLaugh_count());
            }
        } else {
            holder.tvLikeCount.setText("");
        }

        // With a header, the title box is shown, its text size is picked from font_size, and its
        // text is unescaped from Java escapes, so a stored backslash-n becomes a line break.
        if (!postsData.get(i).getHeader().equals("")) {
            holder.relativePostLable.setVisibility(View.VISIBLE);

            // font_size is mapped in bands of 10 onto sizes from 15 to 33 sp. The first matching
            // test wins, so a shared bound goes to the lower band: 10 gives 15 sp and 25 gives 18
            // sp. Values below 0 or above 100 match no band and leave the text size unchanged.
            float postTextSize = postsData.get(i).getFont_size();
            //for card text size
            if (postTextSize >= 0 && postTextSize <= 10) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            } else if (postTextSize >= 10 && postTextSize <= 20) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else if (postTextSize >= 20 && postTextSize <= 30) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else if (postTextSize >= 30 && postTextSize <= 40) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            } else if (postTextSize >= 40 && postTextSize <= 50) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            } else if (postTextSize >= 50 && postTextSize <= 60) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            } else if (postTextSize >= 60 && postTextSize <= 70) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
            } else if (postTextSize >= 70 && postTextSize <= 80) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 29);
            } else if (postTextSize >= 80 && postTextSize <= 90) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 31);
            } else if (postTextSize >= 90 && postTextSize <= 100) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 33);
            }

            holder.tvPostTitle.setText((StringEscapeUtils.unescapeJava(postsData.get(i).getHeader())));
        } else {
            holder.relativePostLable.setVisibility(View.GONE);
        }

        // The description is unescaped the same way and hidden when empty.
        if (!postsData.get(i).getDescription().equals("")) {
            holder.tvPostDescription.setVisibility(android.view.View.VISIBLE);

            holder.tvPostDescription.setText((StringEscapeUtils.unescapeJava(postsData.get(i).getDescription())));

        } else {
            holder.tvPostDescription.setVisibility(android.view.View.GONE);

        }

        // With name_visible "1" the tag is placed twice: once now from the post's stored
        // dimensions, and again on the first pre-draw from the image's measured height.
        if (postsData.get(i).getName_visible().equals("1")) {
            holder.imgPostImage.setVisibility(View.VISIBLE);
            // The listener removes itself before measuring, so it runs once per bind. Returning
            // true lets that frame draw.
            holder.imgPostImage.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            holder.imgPostImage.getViewTreeObserver().removeOnPreDrawListener(this);
                            // Measured size in pixels. Only the height is passed on, together with
                            // the y percentage, to Utility.placeNameTag.
                            holder.finalHeight = holder.imgPostImage.getMeasuredHeight();
                            holder.finalWidth = holder.imgPostImage.getMeasuredWidth();
                            // This reads postsData.get(i) when the frame is drawn, so it uses the
                            // position this bind was for, not the holder's current position.
                            if (postsData.get(i).getHeight() != null) {
                                Utility.placeNameTag(holder.tvtagName, holder.finalHeight, postsData.get(i).getPosition_y());
                            }

                            return true;
                        }
                    });


            if (postsData.get(i).getHeight() != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tvtagName.getLayoutParams();
                // The tag is placed by percentages. The top offset uses the post's stored height
                // (the shown image's once drawn), for example 800 * 25 / 100 = 200 px. The left offset uses the adapter's 90%
                // screen width, for example 972 * 50 / 100 = 486 px. Both results are truncated to
                // int.
                params.topMargin = (int) ((Float.valueOf(postsData.get(i).getHeight()) * Float.valueOf(postsData.get(i).getPosition_y())) / 100);
                params.leftMargin = (int) ((Float.valueOf(screenWidth) * Float.valueOf(postsData.get(i).getPosition_x())) / 100);
                Debug.d("HomescreenImageview", i + " imgPostImageheight: " + postsData.get(i).getHeight() + " " + postsData.get(i).getPosition_y() + " " + postsData.get(i).getPosition_x() + " image " + params.topMargin + " " + params.leftMargin);
                holder.tvtagName.setLayoutParams(params);
                // The tag text is fixed as @Anonymous, like the credit line.
                holder.tvtagName.setVisibility(View.VISIBLE);
                holder.tvtagName.setText("@" + "Anonymous");
            }

        } else {
            // Any name_visible value other than "1" hides the tag.
            holder.tvtagName.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Parses created_date as UTC "yyyy-MM-dd HH:mm:ss", formats it in the device zone as
     * "dd-MM-yyyy h:mm a", and then picks relative text by age. Modes 0 and 1 agree up to one day:
     * 15 s gives " just now" with its leading space, 30 s "30 sec ago", 90 s "1 min ago", 5 h "5
     * hours ago", 30 h "1 day ago". From two days on, mode 0 returns the formatted date and mode 1
     * returns "N days ago".
     */
    private String getDate(String created_date, int i) {
        String date = null;
        try {
            // Locale.ENGLISH keeps the pattern's digits and the AM/PM marker independent of the
            // device language.
            SimpleDateFormat postsFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // Stored times are read as UTC. Without this, every age would shift by the device
            // zone's offset.
            postsFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date postDate = postsFormat.parse(created_date);

            SimpleDateFormat curFormater = new SimpleDateFormat("dd-MM-yyyy h:mm a", Locale.ENGLISH);
            curFormater.setTimeZone(TimeZone.getDefault());
            date = curFormater.format(postDate);

            Date now = new Date();

            // Each unit truncates the same difference on its own, so 119 s counts as 1 minute. A
            // creation time in the future gives a negative age, which fails both seconds tests and
            // ends at " just now".
            long seconds = TimeUnit.MILLISECONDS.toSeconds(now.getTime() - postDate.getTime());
            long minutes = TimeUnit.MILLISECONDS.toMinutes(now.getTime() - postDate.getTime());
            long hours = TimeUnit.MILLISECONDS.toHours(now.getTime() - postDate.getTime());
            long day = TimeUnit.MILLISECONDS.toDays(now.getTime() - postDate.getTime());

            switch (i) {

                case 0:
                    if (seconds >= 60) {

                        if (minutes < 60) {
                            return minutes + " min ago";
                        } else {
                            if (hours < 24) { // Convert time to Hours
                                return hours + " hours ago";
                            } else {

                                // Reaching here means hours >= 24, so day is at least 1. Only day
                                // 1 gets relative text; day 2 and later return the formatted date.
                                if (day == 1) { // Convert time to day
                                    return day + " day ago";
                                } else if (day > 2) {
                                    return date;
                                } else {
                                    return date;
                                }

                            }
                        }
                    } else if (seconds > 20) {
                        return seconds + " sec ago";
                    } else {
                        return " just now";
                    }

                case 1:
                    if (seconds >= 60) {

                        if (minutes < 60) {
                            return minutes + " min ago";
                        } else {
                            if (hours < 24) { // Convert time to Hours
                                return hours + " hours ago";
                            } else {

                                if (day == 1) { // Convert time to day
                                    return day + " day ago";
                                } else if (day >= 2) {
                                    return day + " days ago";
                                } else {
                                    return date;
                                }

                            }
                        }
                    } else if (seconds > 20) {
                        return seconds + " sec ago";
                    } else {
                        return " just now";
                    }
            }
            // Reached only for modes other than 0 and 1, which get the formatted local date.
            return date;
        } catch (Exception e) {
            // A null or unparseable created_date lands here, so the bind shows this fixed text
            // instead of throwing.
            return "00-00-0000 00:00";
        }


    }


    @Override
    public int getItemCount() {
        // One row per list entry; no header or footer rows are added.
        return postsData.size();
    }

    /**
     * Owns one card's views and handles their clicks. Each holder also carries its own preference
     * snapshot and progress dialog, plus the notification builder that DownloadTask uses during a
     * video save.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View mView;
        private RelativeLayout relativeLikeComment;
        private CheckBox imgLike;
        private TextView tvUserName, tvCommentDateTime;
        private TextView tvPostDescription,tvtagName, tvDateTime, tvPostMessage, tvCreatedBy, tvCommenterName;
        private TextView tvLikeCount, tvComments, tvMemeID;
        private TextView tvUserComments;
        private ImageView imgCommentIcon;
        private EditText tvPostTitle;
        private TextView tvMemeText;
        private ImageView imgPostDownload;
        private LinearLayout linearDescription, linearCard, linerProfileInfo;
        /**
         * screen and linearLayout are both bound to R.id.screen in initView. That view is the one
         * drawn into the bitmap for sharing and saving.
         */
        private ConstraintLayout screen,linearLayout;
        private ImageView imgPostOverflowIcon, likeMemeWhite,ivAtimemeWatermark;

        private View view2;
        private AspectRatioImageView imgPostImage;
        private ImageView imgShare, userProfilePic, imgEyes;
        private TextView tvDownloadCount;
        private TextView tvShareCount;
        private TextView tvViewCount, tvBrandTitle;
        private ImageView ivBrand;
        /**
         * Media type of the bound post's first media entry, set on each bind.
         */
        private String MediaType;
        private RelativeLayout relativePostLable;
        /**
         * One dialog per holder, shown and updated by DownloadTask while a video saves.
         */
        private ProgressDialog mProgressDialog;

        /**
         * Separate from the adapter's preferences: initView opens these by name and reads them
         * once.
         */
        private SharedPreferences sharedpreferences;
        private FirebaseAnalytics mFirebaseAnalytics;
        /**
         * user_id is read once when the holder is created. The overflow menu compares it with each
         * post's owner.
         */
        private String user_id, post_id;

        /**
         * Read once when the holder is created. A value of 1 in either flag lets the bind show
         * share and download counts.
         */
        private int premiumUser, premiumUserAdmin;
        /**
         * Image size in pixels, measured in the last pre-draw pass.
         */
        private float finalHeight, finalWidth;
        private RelativeLayout relativeMeme;
        private RotateLoading progressBar1;
        private int likeStatus = 0;
        /**
         * Set just before each video download starts, and read by DownloadTask's main-thread
         * callbacks. Notification id 1 is reused, so a later download replaces the notification of
         * an earlier one.
         */
        private NotificationCompat.Builder mBuilder;
        private NotificationManager mNotifyManager;
        int is_dark_theme = 0;

        /**
         * Order matters: setupClickListener attaches listeners to views that initView must have
         * found first.
         */
        private ViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            initView();
            setupClickListener();
        }

        /**
         * Runs once per holder. Besides finding views, it reads this holder's preference values
         * and builds the download dialog.
         */
        private void initView() {
            tvUserName = mView.findViewById(R.id.tvUserName);
            tvCreatedBy = mView.findViewById(R.id.tvCreatedBy);
            ivAtimemeWatermark = mView.findViewById(R.id.ivAtimemeWatermark);
            tvPostMessage = mView.findViewById(R.id.tvPostMessage);
            view2 = mView.findViewById(R.id.view2);
            tvBrandTitle = mView.findViewById(R.id.tvBrandTitle);
            ivBrand = mView.findViewById(R.id.ivBrand);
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


            linearLayout = mView.findViewById(R.id.screen);
            // Drawing cache is turned on for the card, the same view that getBitmapFromView draws
            // for sharing and saving.
            linearLayout.setDrawingCacheEnabled(true);
            linearCard = mView.findViewById(R.id.linearCard);
            linerProfileInfo = mView.findViewById(R.id.linerProfileInfo);
            relativeMeme = mView.findViewById(R.id.relativeMeme);

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
            // Holder-level values read once. A missing user_id gives null, and the premium flags
            // default to 0, so counts stay hidden.
            sharedpreferences = mContext.getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
            // The overflow click calls user_id.equals, so a user id has to be stored before
            // holders are created.
            user_id = sharedpreferences.getString("user_id", null);
            premiumUser = sharedpreferences.getInt("premium_user", 0);
            premiumUserAdmin = sharedpreferences.getInt("premium_user_admin", 0);

            // Starts indeterminate with a horizontal bar. onProgressUpdate switches it to a 0 to
            // 100 bar once the file size is known. It is cancelable, so backing out fires the
            // cancel listener set on each video download.
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("Video Download");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(true);
        }

        /**
         * onClick handles every view registered here and dispatches by view id.
         */
        private void setupClickListener() {
            tvUserName.setOnClickListener(this);
            tvLikeCount.setOnClickListener(this);
            tvComments.setOnClickListener(this);
            imgPostOverflowIcon.setOnClickListener(this);
            imgLike.setOnClickListener(this);
            imgPostImage.setOnClickListener(this);
            imgPostDownload.setOnClickListener(this);
            userProfilePic.setOnClickListener(this);
            tvCommenterName.setOnClickListener(this);
            imgCommentIcon.setOnClickListener(this);
            tvDownloadCount.setOnClickListener(this);
            tvShareCount.setOnClickListener(this);
            imgShare.setOnClickListener(this);

            // A double tap likes only while the box is unchecked, so it never unlikes. It then
            // bounces the like box and animates the white heart. onSingleClick has an empty body.
            imgPostImage.setOnClickListener(new DoubleClickListener() {
                @Override
                public void onDoubleClick(View view) {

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

                @Override
                public void onSingleClick(View view) {
                }
            });
        }

        /**
         * Scales the heart from zero to full size about its center while fading it in, with the
         * set's duration at 500 ms. Each part is set to repeat once in reverse, and setFillAfter
         * keeps the set's final transform when it ends.
         */
        void animateHeart(final ImageView donateLikeWhite) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            prepareAnimation(scaleAnimation);

            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            prepareAnimation(alphaAnimation);

            AnimationSet finalAnimation = new AnimationSet(true);
            finalAnimation.addAnimation(alphaAnimation);
            finalAnimation.addAnimation(scaleAnimation);
            finalAnimation.setDuration(500);
            finalAnimation.setFillAfter(true);
            donateLikeWhite.startAnimation(finalAnimation);
        }

        /**
         * Changes and returns the same animation object: one extra run, played in reverse, so it
         * goes out and back.
         */
        private Animation prepareAnimation(Animation inAnimation) {
            inAnimation.setRepeatCount(1);
            inAnimation.setRepeatMode(Animation.REVERSE);
            return inAnimation;
        }

        /**
         * Dispatches by view id and looks the post up again through getAdapterPosition, so each
         * action applies to the entry bound when the click happens, not when the holder was made.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.imgPostOverflowIcon:

                    // The owner of a post gets Share and Delete; anyone else gets Share only. The
                    // Share item behaves the same in both sheets.
                    if (!user_id.equals(postsData.get(getAdapterPosition()).getUser_id())) {
                        new ActionSheetDialog(mContext).setCancelable(false).setCanceledOnTouchOutside(true)
                                .addSheetItem("Share", new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Share steps in order: report the share, bounce the like
                                        // box, like the post if not yet liked, render the card,
                                        // save a PNG copy in the cache directory, insert the
                                        // bitmap into MediaStore and send its URI. Analytics go
                                        // out last, and only when online.
                                        postSharedInfo.PostSharedID(getAdapterPosition(), String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                                        Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                                        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                                        myAnim.setInterpolator(interpolator);
                                        imgLike.startAnimation(myAnim);
                                        if (!imgLike.isChecked()) {
                                            postDetails.PostsLikeID(getAdapterPosition(), String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                                        }

                                        // The file is named after the post id, and
                                        // FileOutputStream truncates, so sharing the same post
                                        // again overwrites the earlier copy.
                                        File imageFile = new File(mContext.getCacheDir(), postsData.get(getAdapterPosition()).getPost_id() + ".png");

                                        Bitmap bitmap = getBitmapFromView(linearLayout);
                                        FileOutputStream outputStream = null;
                                        try {
                                            imageFile.createNewFile();
                                            outputStream = new FileOutputStream(imageFile);
                                            // A write failure is only logged. The share still goes
                                            // ahead, using the MediaStore copy made below.
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                            Toast.makeText(mContext, "Successfully saved", Toast.LENGTH_SHORT).show();
                                            outputStream.flush();
                                            outputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            Log.i("TAG", "There was an issue saving the image.");
                                        }

                                        // The intent's stream is the MediaStore URI, not the cache
                                        // file. A null from getImageUri ends in the "try again.."
                                        // toast, with no intent and no analytics.
                                        Uri imageUri = getImageUri(getOuterAdapter().mContext, bitmap);

                                        if (imageUri != null) {
                                            // ACTION_SEND carries the image and a promotional
                                            // text, and the chooser lets the user pick the target
                                            // app.
                                            Intent share = new Intent(Intent.ACTION_SEND);
                                            share.setType("image/*");
                                            share.putExtra(Intent.EXTRA_STREAM, imageUri);
                                            share.putExtra(Intent.EXTRA_TEXT, "Download #AtimemeAppZA the best Meme App in the world \nhttps://play.google.com/store/apps/details?id=com.app.atimeme");
                                            mContext.startActivity(Intent.createChooser(share, "Share meme via"));
                                            Debug.d("ImagePath123", "ShareImage1" + imageUri.toString());

                                            // Only the IMAGE and VIDEO media types send the event,
                                            // each with the stored profile fields and the post id.
                                            // Any other type sends nothing.
                                            if (Utility.isConnected(mContext)) {
                                                try {

                                                    if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("IMAGE")) {
                                                        JSONObject properties = new JSONObject();
                                                        properties.put("user id", user_id);
                                                        properties.put("$email", sharedpreferences.getString("email", null));
                                                        properties.put("first name", sharedpreferences.getString("firstname", null));
                                                        properties.put("last name", sharedpreferences.getString("userlastname", null));
                                                        properties.put("Meme Type", "IMAGE");
                                                        properties.put("post id", postsData.get(getAdapterPosition()).getPost_id());
                                                        // getInstance returns the Mixpanel instance for the
                                                        // token. flush sends the queued event now rather
                                                        // than on the library's schedule.
                                                        MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                                        mixpanel.track("Share Meme Event", properties);
                                                        mixpanel.flush();
                                                    } else if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("VIDEO")) {
                                                        JSONObject properties = new JSONObject();
                                                        properties.put("user id", user_id);
                                                        properties.put("$email", sharedpreferences.getString("email", null));
                                                        properties.put("first name", sharedpreferences.getString("firstname", null));
                                                        properties.put("last name", sharedpreferences.getString("userlastname", null));
                                                        properties.put("Meme Type", "VIDEO");
                                                        properties.put("post id", postsData.get(getAdapterPosition()).getPost_id());
                                                        MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                                        mixpanel.track("Share Meme Event", properties);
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
                        // Owner branch: the same share flow, plus a Delete item.
                        new ActionSheetDialog(mContext).setCancelable(false).setCanceledOnTouchOutside(true)
                                .addSheetItem("Share", new ActionSheetDialog.OnSheetItemClickListener() {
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

                                        File imageFile = new File(mContext.getCacheDir(), postsData.get(getAdapterPosition()).getPost_id() + ".png");

                                        Bitmap bitmap = getBitmapFromView(linearLayout);
                                        FileOutputStream outputStream = null;
                                        try {
                                            imageFile.createNewFile();
                                            outputStream = new FileOutputStream(imageFile);
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                            Toast.makeText(mContext, "Successfully saved", Toast.LENGTH_SHORT).show();
                                            outputStream.flush();
                                            outputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            Log.i("TAG", "There was an issue saving the image.");
                                        }
                                        Uri imageUri = getImageUri(getOuterAdapter().mContext, bitmap);

                                        if (imageUri != null) {
                                            Intent share = new Intent(Intent.ACTION_SEND);
                                            share.putExtra(Intent.EXTRA_TEXT, "Download #AtimemeAppZA the best Meme App in the world \nhttps://play.google.com/store/apps/details?id=com.app.atimeme");
                                            share.setType("image/*");
                                            share.putExtra(Intent.EXTRA_STREAM, imageUri);
                                            mContext.startActivity(Intent.createChooser(share, "Share meme via"));
                                            Debug.d("ImagePath123", "ShareImage2" + imageUri.toString());
                                            if (Utility.isConnected(mContext)) {
                                                try {

                                                    if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("IMAGE")) {
                                                        JSONObject properties = new JSONObject();
                                                        properties.put("user id", user_id);
                                                        properties.put("$email", sharedpreferences.getString("email", null));
                                                        properties.put("first name", sharedpreferences.getString("firstname", null));
                                                        properties.put("last name", sharedpreferences.getString("userlastname", null));
                                                        properties.put("Meme Type", "IMAGE");
                                                        properties.put("post id", postsData.get(getAdapterPosition()).getPost_id());
                                                        MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                                        mixpanel.track("Share Meme Event", properties);
                                                        mixpanel.flush();
                                                    } else if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("VIDEO")) {
                                                        JSONObject properties = new JSONObject();
                                                        properties.put("user id", user_id);
                                                        properties.put("$email", sharedpreferences.getString("email", null));
                                                        properties.put("first name", sharedpreferences.getString("firstname", null));
                                                        properties.put("last name", sharedpreferences.getString("userlastname", null));
                                                        properties.put("Meme Type", "VIDEO");
                                                        properties.put("post id", postsData.get(getAdapterPosition()).getPost_id());
                                                        MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                                        mixpanel.track("Share Meme Event", properties);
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
                                        // Delete only passes the position and id to the callback.
                                        // This adapter does not remove the entry itself.
                                        postDelete.PostsID(getAdapterPosition(), String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));

                                    }

                                }).show();
                    }
                    break;

                case R.id.tvCommenterName:
                    // Reachable only while a comment preview is bound, since the name view is GONE
                    // otherwise. It passes the first comment's author id.
                    selectUserDetails.selectUserID(postsData.get(getAdapterPosition()).getPostCommentsData().get(0).getUser_id());
                    break;

                case R.id.imgCommentIcon:
                    Intent intent = new Intent(mContext, PostCommentsActivity.class);
                    // PostCommentsActivity gets the id as a string under "PostID1". The list
                    // screens below get the raw getPost_id() value under "PostID", so each
                    // receiver must read the matching key and type.
                    intent.putExtra("PostID1", String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                    mContext.startActivity(intent);
                    break;

                case R.id.tvDownloadCount:
                    Intent listViewIntent = new Intent(mContext, PostDownloadList.class);
                    listViewIntent.putExtra("PostID", postsData.get(getAdapterPosition()).getPost_id());
                    mContext.startActivity(listViewIntent);
                    break;

                case R.id.tvShareCount:
                    Intent listViewIntent2 = new Intent(mContext, ShareListActivity.class);
                    listViewIntent2.putExtra("PostID", postsData.get(getAdapterPosition()).getPost_id());
                    mContext.startActivity(listViewIntent2);
                    break;

                case R.id.tvLikeCount:
                    Intent listViewIntent1 = new Intent(mContext, PostLikerListActivity.class);
                    listViewIntent1.putExtra("PostID", postsData.get(getAdapterPosition()).getPost_id());
                    mContext.startActivity(listViewIntent1);
                    break;

                case R.id.tvComments:
                    Intent intent2 = new Intent(mContext, PostCommentsActivity.class);
                    intent2.putExtra("PostID1", String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                    mContext.startActivity(intent2);
                    break;

                case R.id.userProfilePic:
                    // Tapping the avatar or the name only shows a toast, and no profile opens.
                    Toast.makeText(mContext, "You can't show details of user", Toast.LENGTH_LONG).show();
                    break;

                case R.id.tvUserName:
                    Toast.makeText(mContext, "You can't show details of user", Toast.LENGTH_LONG).show();
                    break;

                case R.id.imgPostDownload:
                    // Image download steps: bounce, report the download, save the rendered card to
                    // public Pictures, like the post if it is not yet liked, then track the event
                    // when online.
                    if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("IMAGE")) {
                        Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                        myAnim.setInterpolator(interpolator);
                        imgLike.startAnimation(myAnim);
                        postDownloadInfo.PostDownloadID(getAdapterPosition(), String.valueOf(postsData.get(getAdapterPosition()).getPost_id()), "");
                        saveBitMap(mContext, linearLayout);

                        // Both checks must agree before liking: like_status 0 in the data and an
                        // unchecked box.
                        if (postsData.get(getAdapterPosition()).getLike_status() == 0) {
                            if (!imgLike.isChecked()) {
                                postDetails.PostsLikeID(getAdapterPosition(), String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                            }
                        }

                        if (Utility.isConnected(mContext)) {
                            try {
                                JSONObject properties = new JSONObject();
                                properties.put("user id", user_id);
                                properties.put("$email", sharedpreferences.getString("email", null));
                                properties.put("first name", sharedpreferences.getString("firstname", null));
                                properties.put("last name", sharedpreferences.getString("userlastname", null));
                                properties.put("Meme Type", "IMAGE");
                                properties.put("post id", postsData.get(getAdapterPosition()).getPost_id());
                                MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                mixpanel.track("Download Meme Event", properties);
                                mixpanel.flush();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    } else if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("VIDEO")) {

                        if (Utility.isConnected(mContext)) {
                            try {
                                JSONObject properties = new JSONObject();
                                properties.put("user id", user_id);
                                properties.put("$email", sharedpreferences.getString("email", null));
                                properties.put("first name", sharedpreferences.getString("firstname", null));
                                properties.put("last name", sharedpreferences.getString("userlastname", null));
                                properties.put("Meme Type", "VIDEO");
                                properties.put("post id", postsData.get(getAdapterPosition()).getPost_id());
                                MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                mixpanel.track("Download Meme Event", properties);
                                mixpanel.flush();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The notification manager and builder are set before execute, because
                        // onPreExecute runs synchronously inside execute and posts the first
                        // notification with them.
                        mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        mBuilder = new NotificationCompat.Builder(mContext, Utility.downloadChannel(mContext));
                        mBuilder.setContentTitle("Video Download")
                                .setContentText("Download in progress")
                                .setSmallIcon(R.drawable.icon_atimeme);
                        final DownloadTask downloadTask = new DownloadTask(mContext);
                        // The URL is WebConstants.VIDEO_PATH plus the first media entry's
                        // media_url. Each tap starts a new task.
                        downloadTask.execute(WebConstants.VIDEO_PATH + postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_url());

                        // Each new download replaces this holder's cancel listener, so cancelling
                        // the dialog stops only the most recent task.
                        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                downloadTask.cancel(true);
                            }
                        });
                    }
                    break;

                case R.id.imgPostImage:
                    Toast.makeText(mContext, "click", Toast.LENGTH_SHORT).show();

                    break;

                case R.id.imgLike:
                    // CheckBox toggles its own checked state before onClick runs. The callback is
                    // called on every tap, whether the tap likes or unlikes.
                    postDetails.PostsLikeID(getAdapterPosition(), String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                    Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                    MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                    myAnim.setInterpolator(interpolator);
                    imgLike.startAnimation(myAnim);

                    break;

                case R.id.imgShare:
                    // The same share flow as the overflow Share item, offered for every post
                    // whoever owns it.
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

                            File imageFile = new File(mContext.getCacheDir(), postsData.get(getAdapterPosition()).getPost_id() + ".png");

                            Bitmap bitmap = getBitmapFromView(linearLayout);
                            FileOutputStream outputStream = null;
                            try {
                                imageFile.createNewFile();
                                outputStream = new FileOutputStream(imageFile);
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                Toast.makeText(mContext, "Successfully saved", Toast.LENGTH_SHORT).show();
                                outputStream.flush();
                                outputStream.close();

                            } catch (IOException e) {
                                e.printStackTrace();
                                Log.i("TAG", "There was an issue saving the image.");
                            }
                            Uri imageUri = getImageUri(getOuterAdapter().mContext, bitmap);

                            if (imageUri != null) {
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.putExtra(Intent.EXTRA_TEXT, "Download #AtimemeAppZA the best Meme App in the world \nhttps://play.google.com/store/apps/details?id=com.app.atimeme");
                                share.setType("image/*");
                                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                                mContext.startActivity(Intent.createChooser(share, "Share meme via"));
                                Debug.d("ImagePath123", "ShareImage1" + imageUri.toString());

                                if (Utility.isConnected(mContext)) {
                                    try {

                                        if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("IMAGE")) {
                                            JSONObject properties = new JSONObject();
                                            properties.put("user id", user_id);
                                            properties.put("$email", sharedpreferences.getString("email", null));
                                            properties.put("first name", sharedpreferences.getString("firstname", null));
                                            properties.put("last name", sharedpreferences.getString("userlastname", null));
                                            properties.put("Meme Type", "IMAGE");
                                            properties.put("post id", postsData.get(getAdapterPosition()).getPost_id());
                                            MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                            mixpanel.track("Share Meme Event", properties);
                                            mixpanel.flush();
                                        } else if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("VIDEO")) {
                                            JSONObject properties = new JSONObject();
                                            properties.put("user id", user_id);
                                            properties.put("$email", sharedpreferences.getString("email", null));
                                            properties.put("first name", sharedpreferences.getString("firstname", null));
                                            properties.put("last name", sharedpreferences.getString("userlastname", null));
                                            properties.put("Meme Type", "VIDEO");
                                            properties.put("post id", postsData.get(getAdapterPosition()).getPost_id());
                                            MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                            mixpanel.track("Share Meme Event", properties);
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

            }

        }

        /**
         * Stores the bitmap in MediaStore under the title "Title" and returns the content URI of
         * the new entry.
         */
        private Uri getImageUri(Context inContext, Bitmap inImage) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
            // insertImage returns null when the image could not be stored
            if (path == null) {
                return null;
            }
            return Uri.parse(path);
        }

        /**
         * Gives the inner listener classes the enclosing adapter; the share flows reach mContext
         * through it.
         */
        final AnonymousAdapter getOuterAdapter() {
            return AnonymousAdapter.this;
        }

        /**
         * Writes the rendered view into a subfolder of the public Pictures directory, named by
         * System.currentTimeMillis(), then asks the media scanner to index it. Returns null only
         * when the folder is missing and cannot be created. On an IOException it logs, still scans
         * and returns the File.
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
            String filename = pictureFileDir.getPath() + File.separator + System.currentTimeMillis() + ".jpg";
            File pictureFile = new File(filename);
            Bitmap bitmap = getBitmapFromView(drawView);
            FileOutputStream outputStream = null;
            try {
                pictureFile.createNewFile();
                outputStream = new FileOutputStream(pictureFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                Toast.makeText(mContext, "Successfully saved", Toast.LENGTH_SHORT).show();
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("TAG", "There was an issue saving the image.");
            }
            // Scanning uses the absolute path and is requested even when the write failed.
            scanGallery(context, pictureFile.getAbsolutePath());
            return pictureFile;
        }

        /**
         * Draws the view's background, or white when it has none, then the view itself on top,
         * into a new ARGB_8888 bitmap of the view's current size. The view must be laid out, since
         * a width or height of 0 makes createBitmap throw. Each pixel costs 4 bytes; for example,
         * 972 x 1200 takes 4,665,600 bytes.
         */
        private Bitmap getBitmapFromView(View view) {
            Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) {
                bgDrawable.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);
            }
            view.draw(canvas);

            return returnedBitmap;
        }

        /**
         * Has the media scanner index the new file so gallery apps can list it. The completion
         * callback is empty, and any exception is only printed.
         */
        private void scanGallery(Context cntx, String path) {
            try {
                MediaScannerConnection.scanFile(cntx, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Streams one video URL to external storage on a background thread. The main-thread
         * callbacks use the holder's mProgressDialog, mBuilder and mNotifyManager, so these must
         * be set before execute. doInBackground returns null on success or cancel, and an error
         * text otherwise.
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
                // A partial wake lock keeps the CPU running even if the screen turns off. It is
                // released in onPostExecute or in onCancelled, whichever runs.
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
                mWakeLock.acquire();
                Toast.makeText(context, "video downloading...", Toast.LENGTH_SHORT).show();
                mProgressDialog.show();
                mBuilder.setProgress(100, 0, false);
                // Notification id 1 starts at 0 of 100 and is updated in place from then on.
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

                    // A reply other than 200 returns early with the status as error text, before
                    // anything is written.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return "Server returned HTTP " + connection.getResponseCode()
                                + " " + connection.getResponseMessage();
                    }
                    // getContentLength is -1 when the server sends no length. Then no progress is
                    // published, and the dialog stays indeterminate.
                    int fileLength = connection.getContentLength();
                    input = connection.getInputStream();
                    final String extStorageDirectory = Environment.getExternalStorageDirectory()
                            .toString();
                    // The current millis in the name keeps successive downloads from reusing a
                    // file name.
                    final String fileName = "atimeme"
                            + System.currentTimeMillis() + ".mp4";
                    String storePathTosave = extStorageDirectory + "/Atimeme/Video";
                    Log.v("LOG_TAG", "PATH: " + storePathTosave);

                    File f = new File(storePathTosave);
                    f.mkdirs();
                    File file = new File(f, fileName);

                    output = new FileOutputStream(file);
                    // Copies in 4 KB chunks and checks for cancellation after each read. A cancel
                    // closes the input and returns null, so AsyncTask calls onCancelled instead of
                    // onPostExecute.
                    byte data[] = new byte[4096];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        if (isCancelled()) {
                            input.close();
                            return null;
                        }
                        total += count;
                        // The percentage uses the long total, so total * 100 cannot overflow an
                        // int. For example, 500,000 of 2,000,000 bytes publishes 25.
                        if (fileLength > 0)
                            publishProgress((int) (total * 100 / fileLength));
                        output.write(data, 0, count);
                    }
                } catch (Exception e) {
                    // Any exception, such as a malformed URL or a storage error, becomes the error
                    // text through toString.
                    return e.toString();
                } finally {
                    // This finally block runs on every exit path, including the early returns, so
                    // the streams close and the connection drops each time.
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
                // Normal completion returns null, which onPostExecute reads as success.
                return null;
            }


            @Override
            protected void onProgressUpdate(Integer... progress) {
                super.onProgressUpdate(progress);
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setMax(100);
                mProgressDialog.setProgress(progress[0]);
                mBuilder.setProgress(100, progress[0], false);
                mNotifyManager.notify(1, mBuilder.build());
            }

            @Override
            protected void onCancelled(String result) {
                mWakeLock.release();
            }

            @Override
            protected void onPostExecute(String result) {
                mWakeLock.release();
                mProgressDialog.dismiss();
                if (result != null)
                    Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(context, "Video downloaded", Toast.LENGTH_SHORT).show();

                mBuilder.setProgress(0, 0, false)
                        .setContentText(result != null ? "Download failed" : "Download successful");
                mNotifyManager.notify(1, mBuilder.build());
            }
        }

    }


}
