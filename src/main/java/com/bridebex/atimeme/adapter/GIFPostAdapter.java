/*
 * Binds each post in the caller's PostsData list to a feed card and handles the card's taps.
 * onBindViewHolder fills a card from the post at its position. For media type GIF it shows a
 * rounded static thumbnail twice, as the main image and as an overlay, with a play button; a tap
 * on that button loads the animated GIF into the main image, plays it twice and then restores the
 * thumbnail. ViewHolder sends likes, shares, deletes and profile taps to the callback interfaces
 * given to the constructor, and always names the post by adapter position and post id. Downloads
 * run in the inner DownloadTask, which writes the file to external storage, drives the holder's
 * progress dialog and notification id 1, and reports the saved path through PostDownloadInfo.
 */
package com.bridebex.atimeme.adapter;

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
import android.os.Bundle;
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

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galtetor.firebase.chat.activities.MessageActivity;
import com.giphy.sdk.ui.views.GPHMediaView;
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
import com.bridebex.atimeme.ws.helper.FullScreenMediaController;
import com.bridebex.atimeme.ws.model.FeedMediaData;
import com.bridebex.atimeme.ws.model.PostCommentsData;
import com.bridebex.atimeme.ws.model.PostsData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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

/****************************************
 Bind GIF post data to a feed card view
 ********************************************/
public class GIFPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface TimeLapseButtonClickListener {
        void onClick(int index);
    }


    int selected_position = 0;

    /**
     * Used for Glide loads, toasts, starting activities and system services, and each ViewHolder
     * reads its own preferences through it. Activities are started on it without extra intent
     * flags, so it should be an Activity context.
     */
    private Context mContext;
    /**
     * Like callback. It receives the adapter position and the post id as a string from the like
     * checkbox, the image double tap, the download of an IMAGE post and every Share sheet item.
     */
    private PostDetails postDetails;
    /**
     * Called only from DownloadTask.onPostExecute after a file was written, with the position and
     * post id captured when the download started and the absolute path of the saved file.
     */
    private PostDownloadInfo postDownloadInfo;
    /**
     * The caller's list, held by reference, so getItemCount and every bind see its current
     * contents; changes must be followed by the matching notify call. Every post bound here must
     * carry at least one FeedMediaData entry, because bind and the click handlers read element 0
     * without a size check.
     */
    private ArrayList<PostsData> postsData;
    /**
     * Receives a user id when the post author's name or picture is tapped, or the first
     * commenter's name.
     */
    private SelectUserDetails selectUserDetails;
    /**
     * Reached only from the Delete item, and that item appears only in the overflow sheet built
     * for the viewer's own posts.
     */
    private PostDelete postDelete;
    /**
     * Called first in every Share sheet item, before the card is drawn to a bitmap and the share
     * chooser opens.
     */
    private PostSharedInfo postSharedInfo;
    /**
     * Ninety percent of the device width, computed once in the constructor; a width of 720 gives
     * 648. It is the base for the name tag's left margin, so it reflects the width at
     * construction, not at bind time.
     */
    private float screenWidth;
    private ViewPostDetails viewPostDetails;
    /**
     * Preferences passed in by the caller and read during binding for the viewer's id, login type
     * and social profile picture. ViewHolder declares a field with the same name, so code inside
     * ViewHolder reads that one, not this one.
     */
    private SharedPreferences sharedpreferences;
    private final int TIMEOUT_CONNECTION = 5000;//5sec
    private final int TIMEOUT_SOCKET = 30000;//30sec

    /**
     * Keeps references to the list and the callbacks without copying them, then derives
     * screenWidth.
     */
    public GIFPostAdapter(Context mContext, PostDetails postDetails, ArrayList<PostsData> postsData,
            SelectUserDetails selectUserDetails, PostDelete postDelete,
            ViewPostDetails viewPostDetails, PostDownloadInfo postDownloadInfo,
            PostSharedInfo postSharedInfo, SharedPreferences sharedpreferences) {
        super();
        this.mContext = mContext;
        this.postDetails = postDetails;
        this.postsData = postsData;
        this.selectUserDetails = selectUserDetails;
        this.postDelete = postDelete;
        this.viewPostDetails = viewPostDetails;
        this.postDownloadInfo = postDownloadInfo;
        this.postSharedInfo = postSharedInfo;
        this.sharedpreferences = sharedpreferences;
        // The multiply comes before the divide, so a width of 1080 becomes 108000 and then 972,
        // with truncation happening only at the end if the width is an integer.
        screenWidth = (Utility.getDeviceWidth(mContext) * 90) / 100;
    }


    /**
     * There is one view type, so every card uses custom_card_post. attachToRoot is false because
     * RecyclerView attaches the view itself. View lookups, colours and listeners are set once in
     * the ViewHolder constructor, not on each bind.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_card_post, parent, false);

        return new ViewHolder(view);
    }


    /**
     * Fills a possibly recycled card, so any view state a branch here does not set keeps whatever
     * the previous post left on it. Media setup happens only for media type GIF; the rest (brand,
     * avatar, names, time, comments, likes, title, description, name tag) runs for every post.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder baseHolder, final int position) {

        // The cast holds because onCreateViewHolder creates only this ViewHolder type.
        final ViewHolder holder = (ViewHolder) baseHolder;
        // Stored on the holder, but the click handlers look the post up again through
        // getAdapterPosition instead of using this value.
        holder.post_id = String.valueOf(postsData.get(position).getPost_id());
        // Only the first media entry decides how the card is drawn. equals is called on the value
        // below, so a null media type throws.
        holder.MediaType = postsData.get(position).getFeedMediaData().get(0).getMedia_type();
        holder.tvMemeID.setText(String.valueOf(postsData.get(position).getPost_id()));

        // The send-message icon is hidden for every post, whatever its data.
        holder.imgSendMessage.setVisibility(View.GONE);

        // A positive share count is shown as a number. Zero or less keeps the view visible with
        // empty text, so it still takes space and still opens the share list on tap.
        if (postsData.get(position).getShared_count() > 0) {

            holder.tvShareCount.setVisibility(View.VISIBLE);

            holder.tvShareCount.setText(String.valueOf(postsData.get(position).getShared_count()));
        } else {
            holder.tvShareCount.setVisibility(View.VISIBLE);

            holder.tvShareCount.setText("");
        }

        // Zero or fewer downloads hides the count entirely, which also removes the tap target that
        // opens the download list.
        if (postsData.get(position).getDownload_count() > 0) {
            holder.tvDownloadCount.setVisibility(View.VISIBLE);
            holder.tvDownloadCount
                    .setText(String.valueOf(postsData.get(position).getDownload_count()));
        } else {
            holder.tvDownloadCount.setVisibility(View.GONE);
        }

        // With no views only the text is cleared; the eye icon and count view keep their earlier
        // visibility.
        if (postsData.get(position).getView_count() > 0){
            holder.imgEyes.setVisibility(View.VISIBLE);
            holder.tvViewCount.setVisibility(View.VISIBLE);

            holder.tvViewCount.setText(String.valueOf(postsData.get(position).getView_count()));
        } else {
            // A count of 0 ends up as an empty string, not "0".
            holder.tvViewCount.setText("");
        }

        // Only GIF posts get their media views configured. For other types the thumbnail, overlay,
        // play button, watermark, meme text, GIPHY view and video view keep their inflated or
        // previously bound state.
        if (holder.MediaType.equals("GIF")) {
            holder.imgPostImage.setVisibility(View.VISIBLE);
            holder.ivGIFImage.setVisibility(View.VISIBLE);
            holder.playGIF.setVisibility(View.VISIBLE);
            holder.ivAtimemeWatermark.setVisibility(View.GONE);
            holder.tvMemeText.setVisibility(View.GONE);
            holder.gifView.setVisibility(View.GONE);
            holder.imgPostVideo.setVisibility(View.GONE);
            // Both image views get the same aspect ratio settings, so the overlay and the main
            // image are configured to take the same size.
            holder.imgPostImage.setAspectRatioEnabled();
            holder.ivGIFImage.setAspectRatioEnabled();
            holder.imgPostImage.setAspectRatio(1.23456790f);
            holder.ivGIFImage.setAspectRatio(1.23456790f);
            holder.imgPostImage.setDominantMeasurement(0);
            holder.ivGIFImage.setDominantMeasurement(0);


            // Margins depend on two flags. A header removes the top gap, because the title sits
            // above the image, and a brand removes the bottom gap. For example, a header with
            // brand_id 0 gives (70, 0, 70, 40), and no header with a brand gives (70, 40, 70, 0).
            if (!postsData.get(position).getHeader().equals("")) {
                // The params object comes from imgPostImage and the same instance is given to
                // ivGIFImage, so afterwards both views share one params object and a margin change
                // on one applies to both.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder
                        .imgPostImage.getLayoutParams();
                if (postsData.get(position).getBrand_id() > 0) {
                    layoutParams.setMargins(70, 0, 70, 0);
                } else {
                    layoutParams.setMargins(70, 0, 70, 40);
                }
                // setLayoutParams is called again on the mutated object so the new margins trigger
                // a fresh layout.
                holder.imgPostImage.setLayoutParams(layoutParams);
                holder.ivGIFImage.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder
                        .imgPostImage.getLayoutParams();
                if (postsData.get(position).getBrand_id() > 0) {
                    layoutParams.setMargins(70, 40, 70, 0);
                } else {
                    layoutParams.setMargins(70, 40, 70, 40);
                }
                holder.imgPostImage.setLayoutParams(layoutParams);
                holder.ivGIFImage.setLayoutParams(layoutParams);
            }

            // Placeholder while loading, 40 px rounded corners, and disk caching of the
            // transformed result, so a scroll back reuses the rounded bitmap instead of decoding
            // the source again.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.main_placeholder).transform(new RoundedCorners(40))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            // A media_url ending in ".gif" is a file on the app's own server and its thumbnail has
            // the same name with ".png". Any other media_url is treated as an id whose thumbnail
            // is the id plus ".jpg".
            if (postsData.get(position).getFeedMediaData().get(0).getMedia_url()
                    .endsWith(".gif")) {
                // The powered-by badge is hidden for server GIFs and shown for id-based ones,
                // whose animation and download URLs are built on the GIPHY media host.
                holder.ivPoweredBy.setVisibility(View.GONE);

                // replace swaps every ".gif" in the string, so "cat.gif" loads THUMB_IMAGE +
                // "cat.png".
                Glide.with(mContext).load(WebConstants.THUMB_IMAGE + postsData.get(position)
                        .getFeedMediaData().get(0).getMedia_url().replace(".gif", ".png"))
                        .apply(requestOptions).into(holder.imgPostImage);

                // The overlay uses a smaller corner radius (30) than the main image (40), but the
                // same placeholder and caching.
                RequestOptions requestOptions1 = new RequestOptions()
                        .placeholder(R.drawable.main_placeholder).transform(new RoundedCorners(30))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                Glide.with(mContext).load(WebConstants.THUMB_IMAGE + postsData.get(position)
                        .getFeedMediaData().get(0).getMedia_url().replace(".gif", ".png"))
                        .apply(requestOptions1).into(holder.ivGIFImage);


            } else {
                // Here media_url is an id, so "k9Zx" loads THUMB_IMAGE + "k9Zx.jpg".
                holder.ivPoweredBy.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(WebConstants.THUMB_IMAGE + postsData.get(position)
                        .getFeedMediaData().get(0).getMedia_url() + ".jpg")
                        .apply(requestOptions).into(holder.imgPostImage);

                RequestOptions requestOptions1 = new RequestOptions()
                        .placeholder(R.drawable.main_placeholder).transform(new RoundedCorners(30))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                Glide.with(mContext).load(WebConstants.THUMB_IMAGE + postsData.get(position)
                        .getFeedMediaData().get(0).getMedia_url() + ".jpg")
                        .apply(requestOptions1).into(holder.ivGIFImage);

            }
        }


        // Brand details show only when brand_id is positive. Image and title are then shown
        // independently, each only if it is non-null. With no brand both are hidden, so recycled
        // cards lose an earlier brand.
        if (postsData.get(position).getBrand_id() > 0) {
            holder.ivBrand.setVisibility(View.VISIBLE);

            if (postsData.get(position).getBrand_image() != null) {
                holder.ivBrand.setVisibility(View.VISIBLE);

                // Only a placeholder is set here; the brand image uses Glide's default caching and
                // no transform.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.main_placeholder);//Glide Request Options

                Glide.with(mContext)
                        .load(WebConstants.BRAND_IMAGE + postsData.get(position).getBrand_image())
                        .apply(options).into(holder.ivBrand);
            } else {
                holder.ivBrand.setVisibility(View.GONE);
            }
            if (postsData.get(position).getBrand_title() != null) {
                holder.tvBrandTitle.setVisibility(View.VISIBLE);
                holder.tvBrandTitle.setText(postsData.get(position).getBrand_title());
            } else {
                holder.tvBrandTitle.setVisibility(View.GONE);
            }
        } else {
            holder.ivBrand.setVisibility(View.GONE);
            holder.tvBrandTitle.setVisibility(View.GONE);
        }


        // Anonymous posts always show the local anonymous drawable, which is also the error image,
        // so the real author picture is never requested.
        if (postsData.get(position).getAnonymous_post() == 1) {
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.ic_anonymousprofile2);
            Glide.with(mContext)
                    .load(R.drawable.ic_anonymousprofile2)
                    .apply(options)
                    .into(holder.userProfilePic);
        } else {
            // The post author is compared with the viewer's id from preferences, defaulting to ""
            // when absent. equals is called on the post's user id, so that value must not be null
            // for non-anonymous posts.
            if (postsData.get(position).getUser_id()
                    .equals(sharedpreferences.getString("user_id", ""))) //Compare user to app user if login by social or not
            {
                // The viewer's own posts take the picture source from the login type: "yes" loads
                // the stored social profile URL, "no" loads the server profile picture. Any other
                // value, including an unset key, starts no load, so the view keeps whatever image
                // it last showed.
                if (sharedpreferences.getString("social_login", "").equals("yes")) {
                    // The memory cache is skipped for avatars, so each bind reads from disk or
                    // network rather than from a cached bitmap of a possibly changed picture.
                    RequestOptions options = new RequestOptions()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .circleCrop()
                            .skipMemoryCache(true)
                            .error(R.drawable.placeholder_user_profile);
                    Glide.with(mContext)
                            .load(sharedpreferences.getString("facebook_url", ""))
                            .apply(options)
                            .into(holder.userProfilePic);
                } else if (sharedpreferences.getString("social_login", "").equals("no")) {
                    // The same circle crop and error image as the branch above, but the source is
                    // the server's profile path plus the post's stored picture name.
                    RequestOptions options = new RequestOptions()
                            .skipMemoryCache(true)
                            .circleCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .error(R.drawable.placeholder_user_profile);
                    Glide.with(mContext)
                            .load(WebConstants.PROFILE_PIC + postsData.get(position)
                                    .getProfile_picture()).apply(options)
                            .into(holder.userProfilePic);
                }
            } else {
                // Other users' posts always use the server profile picture of the post's author.
                RequestOptions options = new RequestOptions()
                        .skipMemoryCache(true)
                        .circleCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.placeholder_user_profile);
                Glide.with(mContext)
                        .load(WebConstants.PROFILE_PIC + postsData.get(position)
                                .getProfile_picture())
                        .apply(options)
                        .into(holder.userProfilePic);
            }
        }

        // The name and badge are set only when both names are non-null. Otherwise the text and
        // tick are cleared.
        if (postsData.get(position).getFirst_name() != null && postsData.get(position)
                .getLast_name() != null) { //Check user first and last name is null or not
            // Inside the non-null names branch an anonymous post shows "Anonymous" instead of the
            // real names, although both name fields are still required to be non-null to reach
            // here.
            if (postsData.get(position).getAnonymous_post() == 1) {
                holder.tvUserName.setText("Anonymous");
            } else {
                holder.tvUserName.setText(
                        postsData.get(position).getFirst_name() + " " + postsData.get(position)
                                .getLast_name());//Set user first and last name
            }

            // Either premium flag set to 1 puts the red tick at the end of the name with 10 px
            // padding. Otherwise the drawables are cleared, so a recycled card does not keep an
            // earlier author's tick.
            if (postsData.get(position).getPremium_user() == 1) {//Check user premium user or not
                holder.tvUserName
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_red_tick, 0);
                holder.tvUserName.setCompoundDrawablePadding(10);
            } else if (postsData.get(position).getPremium_user_admin() == 1) {//Check user premium user admin or not
                holder.tvUserName
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_red_tick, 0);
                holder.tvUserName.setCompoundDrawablePadding(10);
            } else {
                holder.tvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            holder.tvUserName.setText("");
            holder.tvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        //Set post uploaded time
        holder.tvDateTime.setText(getDate(postsData.get(position).getCreated_date(), 0));

        //Don't show created user text in meme
        if (postsData.get(position).getName_visible().equals("0")) {
            // INVISIBLE, not GONE, keeps the tag's space in the layout. equals is called on
            // name_visible, so it must not be null; the branch further down hides the tag again
            // for any value other than "1".
            holder.tvtagName.setVisibility(View.INVISIBLE);
        }

        // The message view is made visible for every post, and its text is not set during bind.
        holder.tvPostMessage.setVisibility(View.VISIBLE);

        // Only anonymous_post 0 shows the real tag name here; any other value shows the anonymous
        // label.
        if (postsData.get(position).getAnonymous_post() == 0) {
            //Set TagName for user
            holder.tvCreatedBy
                    .setText("Meme Created By \n @" + postsData.get(position).getTag_name());
        } else {
            holder.tvCreatedBy.setText("Meme Created By \n @Anonymous");
        }

        // Only the first comment in the list is shown, so a non-null list must not be empty.
        // getLast_name is compared with "" and must not be null; an empty last name shows the
        // first name alone.
        if (postsData.get(position).getPostCommentsData() != null) {
            holder.tvCommenterName.setVisibility(View.VISIBLE);
            holder.tvCommentDateTime.setVisibility(View.VISIBLE);
            holder.tvUserComments.setVisibility(View.VISIBLE);
            //Set comments of post to comment list
            if (!postsData.get(position).getPostCommentsData().get(0).getLast_name().equals("")) {
                // First and last name are joined with a single space.
                holder.tvCommenterName.setText(
                        postsData.get(position).getPostCommentsData().get(0).getFirst_name() + " "
                                + postsData.get(position).getPostCommentsData().get(0)
                                .getLast_name());//Set user first and last name for comment
            } else {
                holder.tvCommenterName.setText(postsData.get(position).getPostCommentsData().get(0)
                        .getFirst_name());//Set user first name for comment
            }

            // Only a non-empty message is written into the comment text view.
            if (!postsData.get(position).getPostCommentsData().get(0).getComment_message()
                    .equals("")) {
                holder.tvUserComments.setText(postsData.get(position).getPostCommentsData().get(0)
                        .getComment_message());//Set comment message
            }
            // Mode 1 shows "N days ago" for comments two or more days old.
            holder.tvCommentDateTime.setText(getDate(postsData.get(position).getPostCommentsData()
                    .get(0).getCreated_date(), 1));//Set comment uploaded time
        } else {
            // With no comment data all three comment views are removed from the layout.
            holder.tvCommenterName.setVisibility(View.GONE);
            holder.tvCommentDateTime.setVisibility(View.GONE);
            holder.tvUserComments.setVisibility(View.GONE);
        }

        //Set user Liked icon accroding to like status
        if (postsData.get(position).getLike_status() == 1) {
            // setChecked does not fire the OnClickListener set in the holder, so binding the state
            // never sends a like request. A like_status other than 0 or 1 leaves the checkbox as
            // it was.
            holder.imgLike.setChecked(true);
        } else if (postsData.get(position).getLike_status() == 0) {
            holder.imgLike.setChecked(false);
        }

        // The laugh count arrives as a string. null and "0" both show as empty text, and any other
        // value is shown exactly as received.
        if (postsData.get(position).getLaugh_count() != null) {
            Integer.valueOf(postsData.get(position).getLaugh_count());
            if (postsData.get(position).getLaugh_count().equals("0")) {
                holder.tvLikeCount.setText("");
            } else {
                holder.tvLikeCount.setText(postsData.get(position).getLaugh_count());
            }
        } else {
            holder.tvLikeCount.setText("");
        }

        //If post has Heading then set it to post lable
        if (!postsData.get(position).getHeader().equals("")) {
            // equals is called on the header, so it must not be null; an empty header hides the
            // whole title block.
            holder.relativePostLable.setVisibility(View.VISIBLE);

            // The stored font size is mapped to a display size in buckets of 10. The first
            // matching branch wins, so a boundary value takes the lower bucket: 10 gives 15 sp,
            // 10.5 gives 16 sp, 55 gives 25 sp and 100 gives 33 sp. Values below 0 or above 100
            // match no branch and keep the size from the previous bind.
            float fontSize = postsData.get(position).getFont_size();

            if (fontSize >= 0 && fontSize <= 10) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            } else if (fontSize >= 10 && fontSize <= 20) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else if (fontSize >= 20 && fontSize <= 30) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else if (fontSize >= 30 && fontSize <= 40) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            } else if (fontSize >= 40 && fontSize <= 50) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            } else if (fontSize >= 50 && fontSize <= 60) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            } else if (fontSize >= 60 && fontSize <= 70) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
            } else if (fontSize >= 70 && fontSize <= 80) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 29);
            } else if (fontSize >= 80 && fontSize <= 90) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 31);
            } else if (fontSize >= 90 && fontSize <= 100) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 33);
            }
            holder.tvPostTitle
                    .setText(StringEscapeUtils.unescapeJava(postsData.get(position).getHeader()));
        } else {
            holder.relativePostLable.setVisibility(View.GONE);
        }

        // The description is also dereferenced without a null check; an empty one hides its view.
        if (!postsData.get(position).getDescription().equals("")) {
            holder.tvPostDescription.setVisibility(View.VISIBLE);

            holder.tvPostDescription.setText(
                    StringEscapeUtils.unescapeJava(postsData.get(position).getDescription()));
        } else {
            holder.tvPostDescription.setVisibility(View.GONE);
        }

        //If user name is visible then show user name tag on post
        if (postsData.get(position).getName_visible().equals("1")) {
            // A value of "1" shows the name tag over the image and places it twice: once now from
            // the server's stored height, and again in the pre-draw pass from the measured height.
            holder.imgPostImage.setVisibility(View.VISIBLE);

            //For find out post image width and height
            holder.imgPostImage.getViewTreeObserver()
                    .addOnPreDrawListener(
                            new ViewTreeObserver.OnPreDrawListener() {
                                // Runs on the next pre-draw of the image. The listener removes
                                // itself before doing anything else, so each bind's registration
                                // runs only once, even though a new listener is added on every
                                // bind.
                                @Override
                                public boolean onPreDraw() {
                                    //Store measured size of post image
                                    holder.imgPostImage.getViewTreeObserver()
                                            .removeOnPreDrawListener(this);
                                    // The measured size exists only after layout, which is why it
                                    // is read here and not at bind time.
                                    holder.finalHeight = holder.imgPostImage.getMeasuredHeight();
                                    holder.finalWidth = holder.imgPostImage.getMeasuredWidth();
                                    // Uses the same non-null height condition as the immediate
                                    // placement below; without a stored height the tag is not
                                    // repositioned here either.
                                    if (postsData.get(position).getHeight() != null) {
                                        // Utility.placeNameTag receives the measured height, so
                                        // the tag follows the image as actually laid out rather
                                        // than the height stored with the post.
                                        Utility.placeNameTag(holder.tvtagName, holder.finalHeight, postsData.get(position).getPosition_y());
                                    }
                                    // Returning true lets the current frame draw.
                                    return true;
                                }
                            });

            // The tag is positioned, shown and labelled only when the post has a stored height.
            // Otherwise its visibility, text and margins stay as the previous bind left them.
            if (postsData.get(position).getHeight() != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tvtagName
                        .getLayoutParams();
                // The tag is placed by percentages. Its top margin is position_y percent of the
                // stored image height (of the shown image once drawn), and its left margin is position_x percent of screenWidth.
                // For height "800", position_y "25" and position_x "50" on a 1080 px device
                // (screenWidth 972), topMargin is 200 and leftMargin is 486. Float.valueOf needs
                // numeric strings, and only height is checked for null before this.
                layoutParams.topMargin = (int) (
                        (Float.valueOf(postsData.get(position).getHeight()) * Float
                                .valueOf(postsData.get(position).getPosition_y())) / 100);
                layoutParams.leftMargin = (int) ((screenWidth * Float
                        .valueOf(postsData.get(position).getPosition_x())) / 100);

                // Logs the raw height, position_y and position_x strings next to the computed
                // margins, so wrong tag placement can be checked against the data.
                Debug.d("HomescreenImageview",
                        position + " " + "imgPostImageheight: " + postsData.get(position).getHeight()
                                + " " + postsData
                                .get(position).getPosition_y() + " "
                                + postsData
                                .get(position).getPosition_x() + "" + " " +
                                "image " + layoutParams.topMargin + " " + layoutParams.leftMargin);


                // The mutated params are set back so the new margins take effect at the next
                // layout.
                holder.tvtagName.setLayoutParams(layoutParams);
                holder.tvtagName.setVisibility(View.VISIBLE);
                // The tag shows the anonymous handle for anonymous posts and "@" plus the tag name
                // otherwise.
                if (postsData.get(position).getAnonymous_post() == 1) {
                    holder.tvtagName.setText("@Anonymous");
                } else {
                    holder.tvtagName
                            .setText("@" + postsData.get(position).getTag_name());//Set TagName
                }
            }
        } else {
            // Any name_visible other than "1" hides the tag, still keeping its space.
            holder.tvtagName.setVisibility(View.INVISIBLE);
        }
    }

    //Get Passed time from server time
    private String getDate(String dateStr, int getDate) {
        // Turns a "yyyy-MM-dd HH:mm:ss" UTC timestamp into a label. Mode 0 (post time) gives "
        // just now" up to 20 seconds, "N sec ago" up to 59 seconds, then "N min ago", "N hours
        // ago", "1 day ago" for 24–47 hours, and the absolute date after that. Mode 1 (comment
        // time) gives "1 day ago" and "N days ago" from 2 days on. This placeholder is returned
        // when the string is null or does not parse.
        String finalDate = "00-00-0000 00:00";
        // Both a null input and a parse failure land in the catch below and return the placeholder
        // set above.
        try {
            // Locale.ENGLISH keeps the pattern letters and the AM/PM text independent of the
            // device language.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // The server timestamp is read as UTC. Without this the string would be read in the
            // device zone and every relative label would be off by the zone offset.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = dateFormat.parse(dateStr);
            // h is the 1–12 hour field, so 12:30 in the afternoon prints as "12:30 PM". The input
            // is read as UTC and printed in the device time zone.
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy h:mm a", Locale.ENGLISH);
            dateFormat2.setTimeZone(TimeZone.getDefault());
            // finalDate is assigned before any relative check, so every later fallback returns the
            // formatted absolute date rather than the placeholder.
            finalDate = dateFormat2.format(date);

            // The age is taken against the device clock, so a wrong device clock shifts every
            // label.
            Date currentDate = new Date();

            // A negative difference (a timestamp in the future) gives negative seconds, which pass
            // the under-60 check and fail the over-20 check, so such posts read " just now".
            long diff = currentDate.getTime() - date.getTime();

            // Each TimeUnit conversion truncates. A difference of 125000 ms gives 125 seconds, 2
            // minutes, 0 hours and 0 days, so mode 0 returns "2 min ago".
            long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
            long hours = TimeUnit.MILLISECONDS.toHours(diff);
            long days = TimeUnit.MILLISECONDS.toDays(diff);
            // The checks run from the smallest unit up, so the first unit that fits wins. 90
            // minutes fails minutes < 60 and then gives "1 hours ago", because hours is 1 and the
            // word is not made singular.
            if (getDate == 0) {
                if (seconds < 60) {
                    if (seconds > 20) {
                        return seconds + " sec ago";
                    } else {
                        // The returned text begins with a space.
                        return " just now";
                    }
                } else if (minutes < 60) {
                    return minutes + " min ago";
                } else if (hours < 24) {
                    // 23 hours 59 minutes is still reported in hours; 24 hours moves on to the day
                    // checks.
                    return hours + " hours ago";
                } else if (days == 1) {
                    // days is exactly 1 for ages from 24 up to just under 48 hours.
                    return days + " day ago";
                } else if (days > 2) {
                    // For mode 0, both days == 2 and days > 2 end with the absolute date, so any
                    // post at least 48 hours old shows its date.
                    return finalDate;
                }
                return finalDate;
            } else if (getDate == 1) {
                if (seconds < 60) {
                    if (seconds > 20) {
                        return seconds + " sec ago";
                    } else {
                        return " just now";
                    }
                } else if (minutes < 60) {
                    return minutes + " min ago";
                } else if (hours < 24) {
                    return hours + " hours ago";
                } else if (days == 1) {
                    return days + " day ago";
                } else if (days >= 2) {
                    return days + " days ago";
                }
                return finalDate;
            }
        } catch (Exception e) {
            return finalDate;
        }
        // Reached only for a mode other than 0 or 1, which returns the absolute date.
        return finalDate;
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's size on every call, so the count follows the caller's list
        // directly.
        return postsData.size();
    }

    /**
     * ********************************************
     * Bind the information to a post card and add onClickListener
     * ********************************************
     */

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The card's root view; every lookup in initView is made from it.
         */
        private final View mView;
        /**
         * Serves both as the play button and as the target for the loading animation while the GIF
         * is fetched.
         */
        private ImageView playGIF;
        private TextView tvUserName,
                tvPostDescription,
                tvLikeCount,
                tvCommenterName,
                tvUserComments,
                tvCommentDateTime,
                tvDownloadCount,
                tvtagName,
                tvViewCount,
                tvShareCount,
                tvComments,
                tvBrandTitle;
        /**
         * An EditText used to show the post title; binding only sets its text and size.
         */
        private EditText tvPostTitle;
        /**
         * White heart overlay, animated on a double tap of the image.
         */
        private ImageView likeMemeWhite;
        /**
         * The viewer's id read once when the holder is created, with a null default. The overflow
         * handler calls equals on it, so it must be set before a card's menu is opened.
         */
        private String user_id;
        /**
         * Written on each bind but not read by the click handlers.
         */
        private String post_id;
        /**
         * Holds the like state from binding. The share and download paths read it to decide
         * whether they should also send a like.
         */
        private CheckBox imgLike;
        private ImageView imgPostOverflowIcon,
                imgPostDownload,
                ivBrand,
                imgEyes,
                ivPoweredBy,
                imgCommentIcon,
                imgSendMessage,
                imgShare,
                userProfilePic,
                ivAtimemeWatermark;
        /**
         * The main image shows the thumbnail and later the animated GIF; the overlay covers it
         * with the static thumbnail until playback starts.
         */
        private AspectRatioImageView imgPostImage, ivGIFImage;
        /**
         * Hidden for GIF posts; animation is played through Glide into imgPostImage instead.
         */
        private GPHMediaView gifView;
        private FullScreenMediaController imgPostVideo;
        private LinearLayout linearDescription,
                linerProfileInfo,
                linearCard;
        private RelativeLayout relativeMeme,
                relativeLikeComment,
                relativePostLable;
        private View view2;
        private RotateLoading progressBar1;
        private TextView tvDateTime,
                tvMemeText,
                tvPostMessage,
                tvMemeID,
                tvCreatedBy;
        /**
         * Found with the same id as screen, so both fields refer to one view. It is the view drawn
         * into a bitmap for saving and sharing.
         */
        private ConstraintLayout linearLayout;
        private ConstraintLayout screen;
        private int likeStatus = 0;
        private int premiumUser, premiumUserAdmin;
        /**
         * Filled in the pre-draw listener with the image's measured size, in pixels.
         */
        private float finalHeight, finalWidth;
        private String selectUserFirebaseId = "";
        private String MediaType;
        /**
         * This holder's own preference handle. Inside ViewHolder it hides the adapter field of the
         * same name, so every read in the click handlers goes through this instance.
         */
        private SharedPreferences sharedpreferences;
        /**
         * One dialog per holder, shown by every download this holder starts. Each download
         * replaces the dialog's cancel listener, so cancelling acts on the most recently started
         * task.
         */
        private ProgressDialog mProgressDialog;

        private FirebaseAnalytics mFirebaseAnalytics;

        /**
         * Set in DownloadTask.onPreExecute and used by its progress and completion callbacks. Two
         * downloads from one holder share these fields, so the later one replaces the earlier
         * builder.
         */
        private NotificationManager mNotifyManager;
        private NotificationCompat.Builder notificationBuilder;

        /**
         * initView must run before setupClickListener, because the listeners are attached to the
         * views that initView looks up.
         */
        private ViewHolder(View view) {
            super(view);
            mView = view;
            initView();
            setupClickListener();
        }

        /**
         * Looks up every view once per holder, reads the viewer's preference values and applies a
         * fixed light colour scheme. None of this depends on a post, so it does not need repeating
         * on bind.
         */
        private void initView() {
            tvUserName = mView.findViewById(R.id.tvUserName);
            playGIF = mView.findViewById(R.id.playGIF);
            ivPoweredBy = mView.findViewById(R.id.ivPoweredBy);
            ivGIFImage = mView.findViewById(R.id.ivGIFImage);
            tvCreatedBy = mView.findViewById(R.id.tvCreatedBy);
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
            imgPostVideo = mView.findViewById(R.id.imgPostVideo);
            tvShareCount = mView.findViewById(R.id.tvShareCount);
            imgSendMessage = mView.findViewById(R.id.imgSendMessage);
            imgPostImage = mView.findViewById(R.id.imgPostImage);
            gifView = mView.findViewById(R.id.gifView);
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
            ivAtimemeWatermark = mView.findViewById(R.id.ivAtimemeWatermark);
            // R.id.screen is looked up a second time here, so linearLayout and screen are the same
            // ConstraintLayout.
            linearLayout = mView.findViewById(R.id.screen);
            linearCard = mView.findViewById(R.id.linearCard);
            linerProfileInfo = mView.findViewById(R.id.linerProfileInfo);
            relativeMeme = mView.findViewById(R.id.relativeMeme);

            linearLayout.setDrawingCacheEnabled(true);

            // Values are read once, when the holder is created. A login change afterwards is not
            // seen by holders that already exist until the adapter creates new ones.
            sharedpreferences = mContext.getSharedPreferences("Atimeme", Context.MODE_PRIVATE); //Get prefrences data from app
            user_id = sharedpreferences.getString("user_id", null);
            // The viewer's premium flags are read here; binding instead uses the flags stored on
            // each post to decide the badge.
            premiumUser = sharedpreferences.getInt("premium_user", 0);
            premiumUserAdmin = sharedpreferences.getInt("premium_user_admin", 0);

            // The dialog starts indeterminate and switches to a 0 to 100 bar on the first progress
            // update. It is cancelable, so the back key cancels it, which fires the cancel
            // listener that each download installs.
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("GIF Download");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(true);

            // Obtained once per holder and reused for the download and share events.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

            // Colours are applied at creation, not per bind, so every card uses the same light
            // palette regardless of its post.
            linearCard.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
            linerProfileInfo.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
            tvUserName.setTextColor(mContext.getResources().getColor(R.color.colorBlack));

            tvDateTime.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
            tvPostDescription.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
            tvLikeCount.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
            tvViewCount.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
            tvShareCount.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
            tvComments.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
            tvDownloadCount.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
            tvPostTitle.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
            tvBrandTitle.setTextColor(mContext.getResources().getColor(R.color.custom_test));

            tvCommenterName.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
            tvUserComments.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
            tvCommentDateTime.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
            relativeLikeComment.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));

            // The card border is a drawable background. getBitmapFromView draws it first, so it
            // appears in saved and shared images.
            screen.setBackground(
                    mContext.getResources().getDrawable(R.drawable.post_border));
            linearDescription.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
            view2.setBackgroundColor(mContext.getResources().getColor(R.color.color_view));
            tvCreatedBy.setTextColor(mContext.getResources().getColor(R.color.custom_test));
            tvPostMessage.setTextColor(mContext.getResources().getColor(R.color.custom_test));


            // The same options serve all four static icons; skipMemoryCache is chained twice,
            // which sets the same flag.
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true);//Glide Request Options
            // Each icon is a local drawable loaded through Glide rather than set directly on the
            // view.
            Glide.with(mContext)
                    .load(R.drawable.icon_overflow_1)
                    .apply(options)
                    .into(imgPostOverflowIcon); //Load different resource files to different ImageView using Glide

            Glide.with(mContext)
                    .load(R.drawable.icon_comments)
                    .apply(options)
                    .into(imgCommentIcon);

            Glide.with(mContext)
                    .load(R.drawable.share)
                    .apply(options)
                    .into(imgShare);

            Glide.with(mContext)
                    .load(R.drawable.icon_view_meme)
                    .apply(options)
                    .into(imgEyes);
        }

        /**
         * Every view below sends its taps to onClick, which chooses the action by view id.
         */
        private void setupClickListener() {
            tvUserName.setOnClickListener(this);
            tvLikeCount.setOnClickListener(this);
            tvComments.setOnClickListener(this);
            imgPostOverflowIcon.setOnClickListener(this);
            imgLike.setOnClickListener(this);
            imgPostVideo.setOnClickListener(this);
            // A view keeps a single OnClickListener, and the DoubleClickListener set further down
            // replaces this one.
            imgPostImage.setOnClickListener(this);
            imgPostDownload.setOnClickListener(this);
            userProfilePic.setOnClickListener(this);
            tvCommenterName.setOnClickListener(this);
            imgCommentIcon.setOnClickListener(this);
            tvDownloadCount.setOnClickListener(this);
            tvShareCount.setOnClickListener(this);
            imgSendMessage.setOnClickListener(this);
            imgShare.setOnClickListener(this);
            // The play button also acts as the loading spinner target, and its image is swapped
            // back after playback ends.
            playGIF.setOnClickListener(this);

            // Taps on the main image go through DoubleClickListener, which decides between a
            // single and a double tap; a single tap does nothing.
            imgPostImage.setOnClickListener(new DoubleClickListener() {
                @Override
                public void onDoubleClick(View v) {

                    //if post is not liked yet then it will be liked
                    if (!imgLike.isChecked()){
                        // The like request uses the current adapter position, so the tap must
                        // happen while the holder is still bound.
                        postDetails.PostsLikeID(getAdapterPosition(),
                                String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));

                        // The bounce plays on the like checkbox even though the checkbox's checked
                        // state is not changed here; that state comes from the next bind.
                        final Animation animation = AnimationUtils
                                .loadAnimation(mContext, R.anim.bounce);
                        //Bounceinterpolator takes two parameters - Amplitude and Frequency set values to animation
                        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                        animation.setInterpolator(interpolator);
                        imgLike.startAnimation(animation);

                        // The heart is made visible so the animation can start.
                        likeMemeWhite.setVisibility(View.VISIBLE);
                        animateHeart(likeMemeWhite);
                        // The view is hidden right after its animation starts. A ViewGroup still
                        // draws a child that has an animation attached, so the heart shows during
                        // the animation and is not drawn once it ends.
                        likeMemeWhite.setVisibility(View.INVISIBLE);
                    }
                }

                // A single tap on the image does nothing, so the image's entry in onClick's switch
                // receives no taps.
                @Override
                public void onSingleClick(View v) {

                }
            });

        }

        /**
         * Grows the heart from nothing to full size around its centre while fading it in. Both
         * parts are combined in one set that shares a single interpolator and a 500 ms duration.
         */
        void animateHeart(final ImageView view) {
            // The 0.5f pivots with RELATIVE_TO_SELF put the scale origin at the view's centre.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

            // prepareAnimation gives each child one extra run in reverse.
            prepareAnimation(scaleAnimation);

            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            prepareAnimation(alphaAnimation);

            // true makes both children use the set's interpolator.
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(scaleAnimation);
            // The set's duration is pushed down to both children, which replaces whatever they
            // had.
            animationSet.setDuration(500);
            // fillAfter keeps the final frame instead of snapping the view back to its starting
            // state.
            animationSet.setFillAfter(true);

            view.startAnimation(animationSet);
        }

        /**
         * Changes the animation it is given and returns the same instance, so the return value can
         * be ignored, as animateHeart does.
         */
        private Animation prepareAnimation(Animation animation) {
            animation.setRepeatCount(1);
            animation.setRepeatMode(Animation.REVERSE);
            return animation;
        }

        /**
         * Dispatches every tap registered in setupClickListener. Each branch reads postsData at
         * getAdapterPosition(), which returns RecyclerView.NO_POSITION (-1) once the item has been
         * removed or is not yet laid out, and get(-1) then throws.
         */
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                // The comments screen receives the post id as a string under the key "PostID1",
                // the same key the tvComments branch uses.
                case R.id.imgCommentIcon:
                    //Open Activity to display all comments to post
                    Intent comments_screen = new Intent(mContext, PostCommentsActivity.class);
                    comments_screen.putExtra("PostID1",
                            String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                    mContext.startActivity(comments_screen);
                    break;
                // A CheckBox flips its checked state before its click listener runs, so the state
                // shown already matches the toggle. The like request is sent on every tap, whether
                // the box is now checked or not.
                case R.id.imgLike:
                    postDetails.PostsLikeID(getAdapterPosition(),
                            String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));

                    // Plays the same bounce the double tap uses.
                    final Animation animation = AnimationUtils
                            .loadAnimation(mContext, R.anim.bounce);
                    //Bounceinterpolator takes two parameters - Amplitude and Frequency
                    MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                    animation.setInterpolator(interpolator);
                    imgLike.startAnimation(animation);
                    break;
                // The download action depends on the first media entry's type. IMAGE saves a
                // drawing of the card, VIDEO and GIF download the file, and any other type does
                // nothing.
                case R.id.imgPostDownload:
                    // The media type is checked in the order IMAGE, VIDEO, GIF.
                    if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0)
                            .getMedia_type().equals("IMAGE")) { //Check for media type

                        final Animation animation2 = AnimationUtils
                                .loadAnimation(mContext, R.anim.bounce);
                        //Bounceinterpolator takes two parameters - Amplitude and Frequency
                        MyBounceInterpolator interpolator2 = new MyBounceInterpolator(0.2, 20);
                        animation2.setInterpolator(interpolator2);
                        imgLike.startAnimation(animation2);

                        // saveBitMap draws the whole card, including name, title and counts, not
                        // just the media, and writes it to the shared Pictures folder.
                        saveBitMap(mContext, linearLayout); //save bitmap for post view into local storage

                        // A like is sent only when both the bound status is 0 and the checkbox is
                        // unchecked, so a post already liked on either side is never sent a second
                        // request.
                        if (postsData.get(getAdapterPosition()).getLike_status() == 0) { //Check for post liked or not
                            if (!imgLike.isChecked()) {
                                postDetails.PostsLikeID(getAdapterPosition(),
                                        String.valueOf(postsData.get(getAdapterPosition())
                                                .getPost_id()));//Like the post
                            }
                        }

                        // Analytics are sent only while connected. The same event goes to Mixpanel
                        // with spaced keys and to Firebase with underscored keys.
                        if (Utility.isConnected(mContext)) //Check for internet connection
                        {
                            // JSONObject.put declares JSONException, which is why the analytics
                            // code sits in a try; on failure only the stack trace is printed.
                            try {
                                // user id is this holder's copy from creation time, while email
                                // and names are read from preferences at the time of the tap.
                                JSONObject mixPanelData = new JSONObject();
                                mixPanelData.put("user id", user_id);
                                mixPanelData.put("$email", sharedpreferences.getString("email", null));
                                mixPanelData.put("first name", sharedpreferences.getString("firstname", null));
                                mixPanelData.put("last name", sharedpreferences.getString("userlastname", null));
                                mixPanelData.put("Meme Type", "IMAGE");
                                mixPanelData.put("post id", postsData.get(getAdapterPosition()).getPost_id());

                                // getInstance returns the shared Mixpanel instance for the token;
                                // flush sends queued events now rather than waiting for the next
                                // batch.
                                MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                mixpanel.track("Download Meme Event", mixPanelData); //Track meme downloaded
                                mixpanel.flush();

                                // Firebase event names and parameter names are limited to letters,
                                // digits and underscores, so this event uses underscores where the
                                // Mixpanel event uses spaces.
                                Bundle bundle = new Bundle();
                                bundle.putString("user_id", user_id);
                                bundle.putString("email", sharedpreferences.getString("email", null));
                                bundle.putString("first_name", sharedpreferences.getString("firstname", null));
                                bundle.putString("last_name", sharedpreferences.getString("userlastname", null));
                                bundle.putString("Meme_Type", "IMAGE");
                                bundle.putString("post_id", postsData.get(getAdapterPosition()).getPost_id());

                                // Logs the same download under the Firebase name.
                                mFirebaseAnalytics.logEvent("Download_Meme_Event", bundle);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0)
                            .getMedia_type().equals("VIDEO")) {//Check for media type

                        // VIDEO analytics are sent before the download starts and do not depend on
                        // whether it succeeds.
                        if (Utility.isConnected(mContext))//Check for internet connection
                        {
                            try {
                                JSONObject mixPanelData = new JSONObject();
                                mixPanelData.put("user id", user_id);
                                mixPanelData.put("$email", sharedpreferences.getString("email", null));
                                mixPanelData.put("first name", sharedpreferences.getString("firstname", null));
                                mixPanelData.put("last name", sharedpreferences.getString("userlastname", null));
                                mixPanelData.put("Meme Type", "VIDEO");
                                mixPanelData.put("post id", postsData.get(getAdapterPosition()).getPost_id());

                                MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                mixpanel.track("Download Meme Event", mixPanelData);
                                mixpanel.flush();

                                Bundle bundle = new Bundle();
                                bundle.putString("user_id", user_id);
                                bundle.putString("email", sharedpreferences.getString("email", null));
                                bundle.putString("first_name", sharedpreferences.getString("firstname", null));
                                bundle.putString("last_name", sharedpreferences.getString("userlastname", null));
                                bundle.putString("Meme_Type", "VIDEO");
                                bundle.putString("post_id", postsData.get(getAdapterPosition()).getPost_id());

                                mFirebaseAnalytics.logEvent("Download_Meme_Event", bundle);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The type string selects the target folder, file extension and toasts
                        // inside DownloadTask; it must be exactly "GIF" or "VIDEO".
                        final DownloadTask downloadTask = new DownloadTask(mContext, "VIDEO");
                        // execute runs onPreExecute on the UI thread before returning, so the
                        // progress dialog is already showing when the cancel listener below is
                        // attached.
                        downloadTask.execute(WebConstants.VIDEO_PATH + postsData
                                .get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_url());//Download video
                        // The listener is set in the same UI-thread step right after execute, so
                        // no dialog cancel can happen before it is installed.
                        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // cancel(true) also interrupts the worker thread, and
                                // doInBackground checks isCancelled before each chunk it writes.
                                downloadTask.cancel(true);
                            }
                        });
                    } else if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0)
                            .getMedia_type().equals("GIF")) {//Check for media type

                        // GIF downloads use the same URL rule as the play button: a server file
                        // for names ending in ".gif", otherwise the GIPHY original for the stored
                        // id.
                        final DownloadTask downloadTask = new DownloadTask(mContext, "GIF");
                    if (postsData.get(getAdapterPosition()).getFeedMediaData()
                            .get(0)
                            .getMedia_url().endsWith(".gif")){
                        // Server GIFs are fetched from the full-size image path, not the thumbnail
                        // path used for binding.
                        downloadTask.execute(WebConstants.IMAGE_PATH + postsData
                                .get(getAdapterPosition()).getFeedMediaData()
                                .get(0)
                                .getMedia_url());
                    } else {
                        // An id such as "k9Zx" becomes the GIPHY media URL ending in
                        // "k9Zx/giphy.gif".
                        downloadTask.execute("https://media3.giphy.com/media/"+postsData
                                        .get(getAdapterPosition()).getFeedMediaData().get(0)
                                        .getMedia_url()+ "/giphy.gif");//Download GIF
                    }

                        // The cancel listener is attached after the task has started, as in the
                        // VIDEO branch.
                        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                downloadTask.cancel(true);
                            }
                        });
                    }
                    // GIF downloads send no analytics in this branch.
                    break;
                case R.id.tvCommenterName:
                    // Uses the first comment's author, the same entry the card shows. The view is
                    // GONE when there is no comment data, so taps reach here only when that list
                    // exists.
                    selectUserDetails
                            .selectUserID(postsData.get(getAdapterPosition()).getPostCommentsData()
                                    .get(0)
                                    .getUser_id());//Open a profile screen of the user on which user clicks
                    break;
                case R.id.tvComments:
                    //Open Activity to display all comments to post
                    Intent comments = new Intent(mContext, PostCommentsActivity.class);
                    // Same screen and key as the comment icon branch.
                    comments.putExtra("PostID1",
                            String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                    mContext.startActivity(comments);
                    break;
                case R.id.tvDownloadCount:
                    //Open Activity to display all post download user lsit
                    Intent downloadlist = new Intent(mContext, PostDownloadList.class);
                    // Unlike the comments screens, these list screens receive the post id under
                    // "PostID" without string conversion.
                    downloadlist.putExtra("PostID", postsData.get(getAdapterPosition()).getPost_id());
                    mContext.startActivity(downloadlist);
                    break;
                case R.id.tvLikeCount:
                    //Open Activity to display all post liked user lsit
                    Intent likedlist = new Intent(mContext, PostLikerListActivity.class);
                    likedlist.putExtra("PostID", postsData.get(getAdapterPosition()).getPost_id());
                    mContext.startActivity(likedlist);
                    break;
                case R.id.tvShareCount:
                    //Open Activity to display all post shared user lsit
                    Intent shareList = new Intent(mContext, ShareListActivity.class);
                    shareList.putExtra("PostID", postsData.get(getAdapterPosition()).getPost_id());
                    mContext.startActivity(shareList);
                    break;
                // The author's name and picture both open the author's profile through the same
                // callback.
                case R.id.tvUserName:
                    selectUserDetails
                            .selectUserID(postsData.get(getAdapterPosition()).getUser_id());//Open a profile screen of the user on which user clicks
                    break;
                case R.id.userProfilePic:
                    selectUserDetails
                            .selectUserID(postsData.get(getAdapterPosition()).getUser_id());//Open a profile screen of the user on which user clicks
                    break;
                case R.id.imgSendMessage:
                    // Chat opens only when a chat id has been set on the holder; with the empty
                    // default a toast is shown instead.
                    if (!selectUserFirebaseId.equals("")) {
                        Intent messageActivity = new Intent(mContext, MessageActivity.class);
                        messageActivity.putExtra("userId", selectUserFirebaseId);
                        mContext.startActivity(messageActivity);
                    } else {

                        Toast.makeText(mContext,
                                "This user not available in chat! Please try again after some time.",
                                Toast.LENGTH_LONG).show();
                    }

                    break;
                // The sheet has one item. It cannot be closed with the back key, but a touch
                // outside closes it.
                case R.id.imgShare:
                    //Share post image
                    new ActionSheetDialog(mContext).setCancelable(false).setCanceledOnTouchOutside(true)
                            .addSheetItem("Share", new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {

                                    // The order inside the item: report the share, bounce the like
                                    // icon, like the post if unchecked, write a PNG copy to the
                                    // cache, insert the card into MediaStore, open the chooser,
                                    // then send analytics.
                                    postSharedInfo.PostSharedID(getAdapterPosition(),
                                            String.valueOf(postsData.get(getAdapterPosition())
                                                    .getPost_id()));//share the post

                                    final Animation animation = AnimationUtils
                                            .loadAnimation(mContext, R.anim.bounce);
                                    //Bounceinterpolator takes two parameters - Amplitude and Frequency
                                    MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2,
                                            20);
                                    animation.setInterpolator(interpolator);
                                    imgLike.startAnimation(animation);

                                    // Sharing also likes the post, but only when the checkbox is
                                    // unchecked, so it never sends an unlike.
                                    if (!imgLike.isChecked()) {
                                        postDetails.PostsLikeID(getAdapterPosition(),
                                                String.valueOf(postsData.get(getAdapterPosition())
                                                        .getPost_id()));//Like the post
                                    }

                                    // The cache copy is named by post id, so post 42 always writes
                                    // 42.png and each share replaces the last copy.
                                    File imageFile = new File(mContext.getCacheDir(), postsData.get(getAdapterPosition()).getPost_id() + ".png");
                                    // createBitmap needs a positive width and height, so the card
                                    // must be laid out; a zero size throws
                                    // IllegalArgumentException.
                                    Bitmap b = getBitmapFromView(linearLayout);
                                    try {
                                        // createNewFile returns false for an existing file, but
                                        // FileOutputStream still truncates it, so the file is
                                        // replaced either way.
                                        imageFile.createNewFile();
                                        FileOutputStream ostream = new FileOutputStream(imageFile);
                                        // Quality 100 is ignored for PNG, which is lossless.
                                        b.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                                        Toast.makeText(mContext, "Successfully saved",
                                                Toast.LENGTH_SHORT).show();
                                        ostream.flush();
                                        ostream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Log.i("TAG", "There was an issue saving the image.");
                                    }

                                    // A new MediaStore image is inserted on every share, which
                                    // adds another gallery entry each time; a null result means
                                    // the insert failed.
                                    Uri UriPath = getImageUri(mContext, b);

                                    if (UriPath != null) {

                                        //logic to share
                                        Intent share = new Intent(Intent.ACTION_SEND);
                                        share.putExtra(Intent.EXTRA_TEXT,
                                                "Download #AtimemeAppZA the best Meme App in the world \nhttps://play.google.com/store/apps/details?id=com.app.atimeme");
                                        share.setType("image/*");
                                        share.putExtra(Intent.EXTRA_STREAM, UriPath);
                                        // createChooser shows the app picker each time instead of
                                        // a remembered default.
                                        mContext.startActivity(Intent.createChooser(share, "Share meme via"));
                                        Debug.d("ImagePath123", "ShareImage1" + UriPath.toString());
                                        // Share analytics are sent only while connected, and only
                                        // for IMAGE and VIDEO; GIF shares send none.
                                        if (Utility.isConnected(mContext)) {
                                            try {
                                                // The type check repeats so the same event name is
                                                // logged with a different Meme Type value.
                                                if (postsData.get(getAdapterPosition())
                                                        .getFeedMediaData().get(0).getMedia_type()
                                                        .equals("IMAGE")) {
                                                    JSONObject mixPanelData = new JSONObject();
                                                    mixPanelData.put("user id", user_id);
                                                    mixPanelData.put("$email",
                                                            sharedpreferences
                                                                    .getString("email", null));
                                                    mixPanelData.put("first name",
                                                            sharedpreferences
                                                                    .getString("firstname", null));
                                                    mixPanelData.put("last name", sharedpreferences
                                                            .getString("userlastname", null));
                                                    mixPanelData.put("Meme Type", "IMAGE");
                                                    mixPanelData.put("post id",
                                                            postsData.get(getAdapterPosition())
                                                                    .getPost_id());

                                                    MixpanelAPI mixpanel = MixpanelAPI
                                                            .getInstance(mContext,
                                                                    "YOUR_MIXPANEL_TOKEN");
                                                    mixpanel.track("Share Meme Event", mixPanelData);
                                                    mixpanel.flush();

                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("user_id", user_id);
                                                    bundle.putString("email",
                                                            sharedpreferences
                                                                    .getString("email", null));
                                                    bundle.putString("first_name",
                                                            sharedpreferences
                                                                    .getString("firstname", null));
                                                    bundle.putString("last_name", sharedpreferences
                                                            .getString("userlastname", null));
                                                    bundle.putString("Meme_Type", "IMAGE");
                                                    bundle.putString("post_id",
                                                            postsData.get(getAdapterPosition())
                                                                    .getPost_id());

                                                    mFirebaseAnalytics
                                                            .logEvent("Share_Meme_Event", bundle);
                                                } else if (postsData.get(getAdapterPosition())
                                                        .getFeedMediaData().get(0).getMedia_type()
                                                        .equals("VIDEO")) {
                                                    JSONObject mixPanelData = new JSONObject();
                                                    mixPanelData.put("user id", user_id);
                                                    mixPanelData.put("$email",
                                                            sharedpreferences
                                                                    .getString("email", null));
                                                    mixPanelData.put("first name",
                                                            sharedpreferences
                                                                    .getString("firstname", null));
                                                    mixPanelData.put("last name", sharedpreferences
                                                            .getString("userlastname", null));
                                                    mixPanelData.put("Meme Type", "VIDEO");
                                                    mixPanelData.put("post id",
                                                            postsData.get(getAdapterPosition())
                                                                    .getPost_id());

                                                    MixpanelAPI mixpanel = MixpanelAPI
                                                            .getInstance(mContext,
                                                                    "YOUR_MIXPANEL_TOKEN");
                                                    mixpanel.track("Share Meme Event", mixPanelData);
                                                    mixpanel.flush();

                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("user_id", user_id);
                                                    bundle.putString("email",
                                                            sharedpreferences
                                                                    .getString("email", null));
                                                    bundle.putString("first_name",
                                                            sharedpreferences
                                                                    .getString("firstname", null));
                                                    bundle.putString("last_name", sharedpreferences
                                                            .getString("userlastname", null));
                                                    bundle.putString("Meme_Type", "VIDEO");
                                                    bundle.putString("post_id",
                                                            postsData.get(getAdapterPosition())
                                                                    .getPost_id());

                                                    mFirebaseAnalytics
                                                            .logEvent("Share_Meme_Event", bundle);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        // Shown only when MediaStore returned no URI, after the
                                        // share callback and the like have already been sent.
                                        Toast.makeText(mContext, "try again..",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).show();
                    break;
                // Shows the loading animation in the play button, then loads the GIF into the main
                // image. When the GIF is ready, the overlay and button are hidden; when the two
                // loops end, both come back with the play icon.
                case R.id.playGIF:
                    //Play GIF post
                    ivGIFImage.setVisibility(View.VISIBLE);
                    playGIF.setVisibility(View.VISIBLE);
                    // This request uses a 10 px corner radius, smaller than the thumbnails' 40,
                    // and the same resource disk caching.
                    RequestOptions requestOptions1 = new RequestOptions().transform(
                            new RoundedCorners(10)).diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                    // R.raw.animation is a local animated resource shown as a spinner while the
                    // remote GIF loads.
                    Glide.with(itemView.getContext()).asGif()
                            .load(R.raw.animation)
                            .into(playGIF);

                    // Builds the same URL the GIF download uses, from the first media entry.
                    String s = "";
                    if(postsData.get(getAdapterPosition()).getFeedMediaData()
                            .get(0)
                            .getMedia_url().endsWith(".gif")){
                        s = WebConstants.IMAGE_PATH + postsData
                                .get(getAdapterPosition()).getFeedMediaData()
                                .get(0)
                                .getMedia_url();
                    } else {
                        s = "https://media3.giphy.com/media/"+postsData
                                .get(getAdapterPosition()).getFeedMediaData()
                                .get(0)
                                .getMedia_url()+ "/giphy.gif";
                    }

                    // The GIF goes into imgPostImage, replacing the static thumbnail that binding
                    // loaded there.
                    Glide.with(itemView.getContext()).asGif()
                            .load(s)
                            .apply(requestOptions1)
                            .listener(new RequestListener<GifDrawable>() {
                                // Returning false lets Glide apply its normal failure handling to
                                // the target; the play button keeps showing the loading animation.
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e,
                                        Object o, Target<GifDrawable> target,
                                        boolean b) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(
                                        GifDrawable resource, Object o, Target<GifDrawable> target,
                                        DataSource dataSource, boolean b) {
                                    // Two loops, after which the animation callback's end event
                                    // fires.
                                    resource.setLoopCount(2);
                                    // Hiding the overlay and the button uncovers the animated GIF
                                    // in the main image.
                                    ivGIFImage.setVisibility(View.GONE);
                                    playGIF.setVisibility(View.GONE);
                                    // The callback is attached to this drawable only, so a later
                                    // play attaches a new one to the new resource.
                                    resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                                        @Override
                                        public void onAnimationStart(Drawable drawable) {
                                            super.onAnimationStart(drawable);
                                        }

                                        @Override
                                        public void onAnimationEnd(Drawable drawable) {
                                            super.onAnimationEnd(drawable);
                                            // Brings back the thumbnail overlay and the play
                                            // button, then swaps the spinner for the static play
                                            // icon.
                                            playGIF.setVisibility(View.VISIBLE);
                                            ivGIFImage.setVisibility(View.VISIBLE);
                                            Glide.with(itemView.getContext())
                                                    .load(R.drawable.ic_place_gif)
                                                    .into(playGIF);
                                        }
                                    });
                                    // Returning false lets Glide set the GIF into imgPostImage and
                                    // start it.
                                    return false;
                                }
                            })
                            .into(imgPostImage);
                    break;
                case R.id.imgPostImage:
                    Toast.makeText(mContext,"click",Toast.LENGTH_SHORT).show();
                    break;
                // The menu depends on who wrote the post. Other users' posts get only Share; the
                // viewer's own posts get Share and Delete.
                case R.id.imgPostOverflowIcon:

                    // The comparison is made against the holder's user_id read at creation time,
                    // not the adapter's preferences.
                    if (!user_id.equals(postsData.get(getAdapterPosition()).getUser_id())) {
                        new ActionSheetDialog(mContext).setCancelable(false).setCanceledOnTouchOutside(true)
                                .addSheetItem("Share", new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                        // The Share item follows the same sequence as the share
                                        // icon: callback, bounce, like if unchecked, cache copy,
                                        // MediaStore insert, chooser, analytics.
                                        postSharedInfo.PostSharedID(getAdapterPosition(), //share the post
                                                String.valueOf(
                                                        postsData.get(getAdapterPosition()).getPost_id()));

                                        final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                                        //Bounceinterpolator takes two parameters - Amplitude and Frequency
                                        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                                        animation.setInterpolator(interpolator);
                                        imgLike.startAnimation(animation);

                                        if (!imgLike.isChecked()) {
                                            postDetails.PostsLikeID(getAdapterPosition(),
                                                    String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));//Like the post
                                        }

                                        // The cache copy again uses the post id as its file name,
                                        // replacing an earlier copy of the same post.
                                        File imageFile = new File(mContext.getCacheDir(), postsData.get(getAdapterPosition()).getPost_id() + ".png");
                                        Bitmap b = getBitmapFromView(linearLayout);
                                        try {
                                            imageFile.createNewFile();
                                            FileOutputStream ostream = new FileOutputStream(imageFile);
                                            b.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                                            Toast.makeText(mContext, "Successfully saved", Toast.LENGTH_SHORT).show();
                                            ostream.flush();
                                            ostream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            Log.i("TAG", "There was an issue saving the image.");
                                        }

                                        // A new gallery entry is created for each share from this
                                        // menu too.
                                        Uri UriPath = getImageUri(mContext, b);

                                        if (UriPath != null) {

                                            //logic to share
                                            Intent share = new Intent(Intent.ACTION_SEND);
                                            share.putExtra(Intent.EXTRA_TEXT, "Download #AtimemeAppZA the best Meme App in the world \nhttps://play.google.com/store/apps/details?id=com.app.atimeme");
                                            share.setType("image/*");
                                            share.putExtra(Intent.EXTRA_STREAM, UriPath);
                                            mContext.startActivity(Intent.createChooser(share, "Share meme via"));
                                            Debug.d("ImagePath123", "ShareImage1" + UriPath.toString());
                                            // Analytics cover IMAGE and VIDEO only, as in the
                                            // share icon path.
                                            if (Utility.isConnected(mContext)) //Chaeck for internet connection
                                            {
                                                try {
                                                    if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("IMAGE")) {
                                                        JSONObject mixPanelData = new JSONObject();
                                                        mixPanelData.put("user id", user_id);
                                                        mixPanelData.put("$email", sharedpreferences.getString("email", null));
                                                        mixPanelData.put("first name", sharedpreferences.getString("firstname", null));
                                                        mixPanelData.put("last name", sharedpreferences.getString("userlastname", null));
                                                        mixPanelData.put("Meme Type", "IMAGE");
                                                        mixPanelData.put("post id", postsData.get(getAdapterPosition()).getPost_id());

                                                        MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                                        mixpanel.track("Share Meme Event", mixPanelData);
                                                        mixpanel.flush();

                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("user_id", user_id);
                                                        bundle.putString("email", sharedpreferences.getString("email", null));
                                                        bundle.putString("first_name", sharedpreferences.getString("firstname", null));
                                                        bundle.putString("last_name", sharedpreferences.getString("userlastname", null));
                                                        bundle.putString("Meme_Type", "IMAGE");
                                                        bundle.putString("post_id", postsData.get(getAdapterPosition()).getPost_id());

                                                        mFirebaseAnalytics.logEvent("Share_Meme_Event", bundle); //GA
                                                    } else if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("VIDEO")) {
                                                        JSONObject mixPanelData = new JSONObject();
                                                        mixPanelData.put("user id", user_id);
                                                        mixPanelData.put("$email", sharedpreferences.getString("email", null));
                                                        mixPanelData.put("first name", sharedpreferences.getString("firstname", null));
                                                        mixPanelData.put("last name", sharedpreferences.getString("userlastname", null));
                                                        mixPanelData.put("Meme Type", "VIDEO");
                                                        mixPanelData.put("post id", postsData.get(getAdapterPosition()).getPost_id());

                                                        MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                                        mixpanel.track("Share Meme Event", mixPanelData);
                                                        mixpanel.flush();

                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("user_id", user_id);
                                                        bundle.putString("email", sharedpreferences.getString("email", null));
                                                        bundle.putString("first_name", sharedpreferences.getString("firstname", null));
                                                        bundle.putString("last_name", sharedpreferences.getString("userlastname", null));
                                                        bundle.putString("Meme_Type", "VIDEO");
                                                        bundle.putString("post_id", postsData.get(getAdapterPosition()).getPost_id());

                                                        mFirebaseAnalytics.logEvent("Share_Meme_Event", bundle);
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
                        // The viewer's own posts get the same Share item plus a Delete item.
                        new ActionSheetDialog(mContext).setCancelable(false).setCanceledOnTouchOutside(true)
                                .addSheetItem("Share", new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                        // Same share sequence as the other sheet; only the debug
                                        // log label differs.
                                        postSharedInfo.PostSharedID(getAdapterPosition(),
                                                String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));//share the post

                                        final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                                        //Bounceinterpolator takes two parameters - Amplitude and Frequency
                                        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                                        animation.setInterpolator(interpolator);
                                        imgLike.startAnimation(animation);

                                        if (!imgLike.isChecked()) {
                                            postDetails.PostsLikeID(getAdapterPosition(),
                                                    String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));//Like the post
                                        }
                                        // The same file naming and overwrite rule as the other
                                        // share paths.
                                        File imageFile = new File(mContext.getCacheDir(), postsData.get(getAdapterPosition()).getPost_id() + ".png");
                                        Bitmap b = getBitmapFromView(linearLayout);
                                        try {
                                            imageFile.createNewFile();
                                            FileOutputStream ostream = new FileOutputStream(imageFile);
                                            b.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                                            Toast.makeText(mContext, "Successfully saved", Toast.LENGTH_SHORT).show();
                                            ostream.flush();
                                            ostream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            Log.i("TAG", "There was an issue saving the image.");
                                        }

                                        // A null URI shows the retry toast after the share and
                                        // like were already reported.
                                        Uri UriPath = getImageUri(mContext, b);

                                        if (UriPath != null) {

                                            //logic to share
                                            Intent share = new Intent(Intent.ACTION_SEND);
                                            share.putExtra(Intent.EXTRA_TEXT, "Download #AtimemeAppZA the best Meme App in the world \nhttps://play.google.com/store/apps/details?id=com.app.atimeme");
                                            share.setType("image/*");
                                            share.putExtra(Intent.EXTRA_STREAM, UriPath);
                                            mContext.startActivity(Intent.createChooser(share, "Share meme via"));
                                            Debug.d("ImagePath123", "ShareImage2" + UriPath.toString());
                                            if (Utility.isConnected(mContext)) //Chaeck for internet connection
                                            {
                                                try {
                                                    if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("IMAGE")) {
                                                        JSONObject mixPanelData = new JSONObject();
                                                        mixPanelData.put("user id", user_id);
                                                        mixPanelData.put("$email", sharedpreferences.getString("email", null));
                                                        mixPanelData.put("first name", sharedpreferences.getString("firstname", null));
                                                        mixPanelData.put("last name", sharedpreferences.getString("userlastname", null));
                                                        mixPanelData.put("Meme Type", "IMAGE");
                                                        mixPanelData.put("post id", postsData.get(getAdapterPosition()).getPost_id());

                                                        MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                                        mixpanel.track("Share Meme Event", mixPanelData);
                                                        mixpanel.flush();

                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("user_id", user_id);
                                                        bundle.putString("email", sharedpreferences.getString("email", null));
                                                        bundle.putString("first_name", sharedpreferences.getString("firstname", null));
                                                        bundle.putString("last_name", sharedpreferences.getString("userlastname", null));
                                                        bundle.putString("Meme_Type", "IMAGE");
                                                        bundle.putString("post_id", postsData.get(getAdapterPosition()).getPost_id());

                                                        mFirebaseAnalytics.logEvent("Share_Meme_Event", bundle);
                                                    } else if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("VIDEO")) {
                                                        JSONObject mixPanelData = new JSONObject();
                                                        mixPanelData.put("user id", user_id);
                                                        mixPanelData.put("$email", sharedpreferences.getString("email", null));
                                                        mixPanelData.put("first name", sharedpreferences.getString("firstname", null));
                                                        mixPanelData.put("last name", sharedpreferences.getString("userlastname", null));
                                                        mixPanelData.put("Meme Type", "VIDEO");
                                                        mixPanelData.put("post id", postsData.get(getAdapterPosition()).getPost_id());

                                                        MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                                        mixpanel.track("Share Meme Event", mixPanelData);
                                                        mixpanel.flush();

                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("user_id", user_id);
                                                        bundle.putString("email", sharedpreferences.getString("email", null));
                                                        bundle.putString("first_name", sharedpreferences.getString("firstname", null));
                                                        bundle.putString("last_name", sharedpreferences.getString("userlastname", null));
                                                        bundle.putString("Meme_Type", "VIDEO");
                                                        bundle.putString("post_id", postsData.get(getAdapterPosition()).getPost_id());

                                                        mFirebaseAnalytics.logEvent("Share_Meme_Event", bundle);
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
                                //Delete the post
                                postDelete.PostsID(getAdapterPosition(),
                                        String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                            }
                        }).show();
                    }
                    break;
                // Taps from views with no case, including the counts and icons not handled above,
                // are ignored.
                default:
                    break;
            }

        }

        /**
         * Get ImageUri of bitmap image
         *
         * @param inContext - context value
         * @param inImage (Bitmap)
         */
        private Uri getImageUri(Context inContext, Bitmap inImage) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // insertImage stores the bitmap as a new MediaStore image titled "Title" with no
            // description, and returns its content URI as a string, or null if the insert failed.
            String path = MediaStore.Images.Media
                    .insertImage(inContext.getContentResolver(), inImage, "Title", null);
            // A null path becomes a null Uri, which the share paths check before building the
            // intent.
            return path == null ? null : Uri.parse(path);
        }

        /**
         * Save image to local storage
         *
         * @param context - context value
         */
        private File saveBitMap(Context context, View drawView) {
            // Writes a drawing of the given view into a folder under the public Pictures
            // directory, then asks the media scanner to index it. Returns null only when the
            // folder cannot be created; otherwise it returns the file, whether or not the write
            // succeeded.
            File pictureFile = null;

            // Create a directory for saving the image.
            pictureFile = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "Atimeme");

            // If the directory doesn't exist then create it.
            if (!pictureFile.exists()) {
                // mkdirs creates missing parent folders as well; a false result with the folder
                // still absent ends the method with null.
                if (!pictureFile.mkdirs()) {
                    Log.i("ATG", "Can't create directory to save the image");
                    return null;
                }
            }

            // Save the bitmap as file
            String path = pictureFile.getPath() + File.separator + System.currentTimeMillis() + ".jpg";
            // The file name is the current time in milliseconds, so two saves in the same
            // millisecond would share a name.
            pictureFile = new File(path);
            // The drawing comes from getBitmapFromView, which needs the view to have a size.
            Bitmap b = getBitmapFromView(drawView);

            try {
                pictureFile.createNewFile();
                FileOutputStream ostream = new FileOutputStream(pictureFile);
                // The bitmap is written in PNG format at quality 100, which PNG ignores because it
                // is lossless.
                b.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                Toast.makeText(mContext, "Successfully saved", Toast.LENGTH_SHORT).show();
                ostream.flush();
                ostream.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("TAG", "There was an issue saving the image.");
            }

            // Reflect it in the Gallery.
            scanGallery(context, pictureFile.getAbsolutePath());

            // The caller ignores the returned file.
            return pictureFile;
        }

        /**
         * Get the bitmap of view by drawing it onto a canvas
         *
         * @param view - post image
         */
        private Bitmap getBitmapFromView(View view) {

            // ARGB_8888 takes 4 bytes per pixel, so a 1000 by 1200 card needs about 4.8 MB for
            // each capture.
            Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);

            // The background is painted first, or white when there is none, so transparent parts
            // of the view come out white rather than transparent.
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null)
                bgDrawable.draw(canvas);
            else
                canvas.drawColor(Color.WHITE);
            // draw renders the view and all its children at their current state, including a GIF
            // frame or an animation in progress.
            view.draw(canvas);
            return bmp;
        }

        /**
         * Update Android's gallery
         */
        private void scanGallery(Context context, String path) {
            // Asks the media scanner to index one file so it appears in gallery apps. The null
            // MIME type lets the scanner infer the type from the file extension.
            try {
                MediaScannerConnection.scanFile(context,
                        new String[]{path}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });
            } catch (Exception e) {
                // Any failure while starting the scan is only printed and is not passed back to
                // the caller.
                e.printStackTrace();
            }
        }

        // Downloads a GIF or video file to external storage with progress updates
        private class DownloadTask extends AsyncTask<String, Integer, String> {

            /**
             * Context used for the wake lock and toasts; the notification and dialog use the
             * holder's fields.
             */
            private Context context;
            private String downloadType;
            /**
             * Acquired in onPreExecute and released in onPostExecute or onCancelled, whichever
             * runs.
             */
            private PowerManager.WakeLock mWakeLock;
            /**
             * Captured when the task starts, so the result is reported for the original post even
             * if the holder is rebound during the download.
             */
            private int adapterPosition;
            private String postId;

            /**
             * Only stores the arguments; all setup happens in onPreExecute on the UI thread.
             */
            public DownloadTask(Context context, String downloadType) {
                this.context = context;
                this.downloadType = downloadType;
            }

            /**
             * Runs on the UI thread inside execute(). It needs a bound holder, because it reads
             * getAdapterPosition to capture the position and post id.
             */
            @Override
            public void onPreExecute() {
                super.onPreExecute();

                // take CPU lock to prevent CPU from going off if the user
                // presses the power button during download
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // A partial wake lock keeps the CPU running if the screen turns off during the
                // download. It is released in onPostExecute, or in onCancelled after a cancel.
                mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        getClass().getName());
                // acquire without a timeout keeps the lock until one of the completion callbacks
                // releases it.
                mWakeLock.acquire();
                adapterPosition = getAdapterPosition();
                // The post id is stored as a string, the form PostDownloadID receives.
                postId = String.valueOf(postsData.get(adapterPosition).getPost_id());
                // Shows the holder's shared dialog, still indeterminate until the first progress
                // update arrives.
                mProgressDialog.show();

                // Every download uses notification id 1, so concurrent downloads update the same
                // notification.
                mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

                // The channel id comes from Utility.downloadChannel; on newer Android versions a
                // notification needs a channel to be shown.
                notificationBuilder = new NotificationCompat.Builder(mContext, Utility.downloadChannel(mContext));
                notificationBuilder.setContentTitle("GIF Download")
                        .setContentText("Download in progress")
                        .setSmallIcon(R.drawable.icon_atimeme);

                // The start toast names the type; any other type string shows no toast.
                if (downloadType.equals("GIF")) {
                    Toast.makeText(context, "GIF downloading...", Toast.LENGTH_SHORT).show();
                } else if (downloadType.equals("VIDEO")) {
                    Toast.makeText(context, "video downloading...", Toast.LENGTH_SHORT).show();
                }
                // Starts the notification with a 0 out of 100 bar before any data arrives.
                notificationBuilder.setProgress(100, 0, false);
                mNotifyManager.notify(1, notificationBuilder.build());
            }

            /**
             * Runs off the UI thread. It returns the saved file's path on success, an error string
             * on failure and null when cancelled, and onPostExecute tells success from failure by
             * checking whether the result names an existing file.
             */
            @Override
            protected String doInBackground(String... sUrl) {
                // Declared outside the try so the finally block can close them whatever happened.
                InputStream input = null;
                OutputStream output = null;
                HttpURLConnection connection = null;
                String root = "", fileName = "";

                try {
                    // Only the first URL passed to execute is used.
                    URL url = new URL(sUrl[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    // connect uses the default timeouts, so a stalled server can keep the task and
                    // the wake lock waiting.
                    connection.connect();

                    // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        // A non-200 answer returns a readable message such as "Server returned
                        // HTTP 404 Not Found" without writing any file.
                        return "Server returned HTTP " + connection.getResponseCode()
                                + " " + connection.getResponseMessage();
                    }

                    // this will be useful to display download percentage might be -1: server did
                    // not report the length
                    int fileLength = connection.getContentLength();

                    // download the file
                    input = connection.getInputStream();

                    // GIFs go to a folder at the root of external storage and videos to a nested
                    // folder. The file name is the fixed prefix plus the current milliseconds,
                    // with ".gif" or ".mp4".
                    if (downloadType.equals("GIF")) {
                        root = Environment.getExternalStorageDirectory().toString() + "/AtimemeGIF";
                        Log.v("LOG_TAG", "PATH: " + root);
                        fileName = "atimeme" + System.currentTimeMillis() + ".gif";
                        File wallpaperDirectory = new File(root);
                        // have the object build the directory structure, if needed.
                        wallpaperDirectory.mkdirs();
                        // If mkdirs failed, opening the output stream on the next line throws, and
                        // the catch below returns the exception text as the result.
                        File wallpaperFile = new File(wallpaperDirectory, fileName);

                        output = new FileOutputStream(wallpaperFile);
                    } else if (downloadType.equals("VIDEO")) {
                        root = Environment.getExternalStorageDirectory().toString() + "/Atimeme/Video";
                        Log.v("LOG_TAG", "PATH: " + root);
                        fileName = "atimeme" + System.currentTimeMillis() + ".mp4";
                        File wallpaperDirectory = new File(root);
                        // have the object build the directory structure, if needed.
                        wallpaperDirectory.mkdirs();
                        File wallpaperFile = new File(wallpaperDirectory, fileName);

                        output = new FileOutputStream(wallpaperFile);
                    }
                    // The file is copied in 4096-byte chunks, and cancellation is checked once per
                    // chunk.
                    byte data[] = new byte[4096];
                    // total is a long so total * 100 cannot overflow: a 30 MB file gives
                    // 3145728000 before the divide, past the int range.
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        // allow canceling from the progress dialog
                        if (isCancelled()) {
                            // On cancel the input is closed at once; the output is closed by the
                            // finally block, and the bytes written so far stay on disk.
                            input.close();
                            return null;
                        }

                        total += count;
                        // publishing the progress....
                        if (fileLength > 0) // only if total length is known
                        {
                            // The percentage is computed in long and cast after the divide: 512000
                            // of 2048000 bytes gives 25. With an unknown length (-1) no progress
                            // is published, and the dialog stays indeterminate.
                            publishProgress((int) (total * 100 / fileLength));
                        }
                        // Each chunk is written after its progress is published. If the type
                        // matched neither branch, output is still null here and the resulting
                        // exception is caught below.
                        output.write(data, 0, count);
                    }
                } catch (Exception e) {
                    // Every failure, including bad URLs, I/O errors and a null output stream,
                    // becomes the exception's text, which onPostExecute shows in its error toast.
                    return e.toString();
                } finally {
                    // Output and input are closed on every path, and close errors are ignored.
                    try {
                        if (output != null) {
                            output.close();
                        }
                        if (input != null) {
                            input.close();
                        }
                    } catch (IOException ignored) {

                    }
                    // Disconnecting releases the connection even after an error or a cancel.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Reached only after the copy loop ends normally, giving a full path such as the
                // GIF folder plus "/atimeme" and the milliseconds plus ".gif".
                return root + "/" + fileName;
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {
                super.onProgressUpdate(progress);
                // Switches the dialog to a 0 to 100 bar on the first update; later calls set the
                // same values again.
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setMax(100);
                mProgressDialog.setProgress(progress[0]);

                // The notification is rebuilt and reposted on every published chunk, under the
                // same id 1.
                notificationBuilder.setProgress(100, progress[0], false);
                mNotifyManager.notify(1, notificationBuilder.build());
            }

            /**
             * Runs instead of onPostExecute after a cancel. It only releases the wake lock; the
             * dialog was already closed by the cancel that triggered it.
             */
            @Override
            protected void onCancelled(String result) {
                mWakeLock.release();
            }

            @Override
            protected void onPostExecute(String filePath) {
                // The lock is released first, so it is freed even if a later step in this method
                // throws.
                mWakeLock.release();
                mProgressDialog.dismiss();

                // Error strings and null are not paths to existing files, so both take this branch
                // and their text appears in the toast, for example "Download error: Server
                // returned HTTP 404 Not Found".
                if (filePath == null || !new File(filePath).isFile()) {
                    Toast.makeText(context, "Download error: " + filePath, Toast.LENGTH_LONG).show();
                    // A failed download removes the progress notification instead of leaving it
                    // partly filled.
                    mNotifyManager.cancel(1);
                    return;
                } else {
                    // The success toast depends on the type; a successful file of any other type
                    // shows none.
                    if (downloadType.equals("GIF")) {
                         Toast.makeText(context, "GIF downloaded", Toast.LENGTH_SHORT).show();
                    } else if (downloadType.equals("VIDEO")) {
                         Toast.makeText(context, "Video downloaded", Toast.LENGTH_SHORT).show();
                    }
                }
                // Passing 0 as the maximum removes the progress bar from the notification, leaving
                // only the finished text.
                notificationBuilder.setProgress(0, 0, false);
                notificationBuilder.setContentText("Download successful");
                // The finished notification reuses id 1, so it replaces the progress notification
                // rather than adding a second one.
                mNotifyManager.notify(1, notificationBuilder.build());

                // The position and post id are those read when the download started. filePath is
                // passed on with the post id.
                postDownloadInfo.PostDownloadID(adapterPosition, postId,
                        filePath);
            }

        }
    }

}
