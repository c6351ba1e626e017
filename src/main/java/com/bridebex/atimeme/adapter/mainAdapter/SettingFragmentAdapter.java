/*
 * Binds a list of posts into feed cards and turns taps on each card into callbacks, screen
 * launches, share sheets and downloads. The adapter holds the shared list and the callback
 * interfaces given to its constructor. onBindViewHolder reads one PostsData entry, sets the card's
 * views, and picks a VIDEO, IMAGE or GIF layout path from the type of the first media item. The
 * inner ViewHolder owns its views, a preferences instance, a progress dialog and a notification
 * builder, and routes taps through one onClick switch plus a double-tap listener on the image.
 * Image downloads save a screenshot of the card. Videos and GIFs are fetched by a DownloadTask
 * that shows progress in both the dialog and a notification, then reports the saved path through
 * PostDownloadInfo.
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
import android.media.MediaPlayer;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

/**
 * RecyclerView adapter with a single view type: every row is inflated from custom_card_post and
 * cast back to the inner ViewHolder on bind. The list is kept by reference, so the owner's changes
 * to it show on the next bind and must be followed by the matching RecyclerView notify call.
 */
public class SettingFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for Glide loads, toasts, intents, dialogs and preference lookups in the holder. The
     * holder builds dialogs with it, so it needs to be a context that has a window, such as an
     * Activity.
     */
    private Context mContext;
    private PostDetails postDetails;
    private SelectUserDetails selectUserDetails;
    /**
     * Row i shows entry i. Bind and the click handlers read getFeedMediaData().get(0), so each
     * entry must carry at least one media item.
     */
    private ArrayList<PostsData> postsData;
    private PostDelete postDelete;
    /**
     * Read on bind for the login type and the profile picture source. The holder opens its own
     * preferences instance for user and analytics values.
     */
    private SharedPreferences sharedpreferences;
    /**
     * Width base in pixels for the tag's position_x percentage, taken as 90 percent of the device
     * width.
     */
    private float screenWidth;
    private PostSharedInfo postSharedInfo;
    private PostDownloadInfo postDownloadInfo;
    private ViewPostDetails viewPostDetails;

    /**
     * Stores the list and callbacks without copying. screenWidth is fixed here, so a later change
     * in device width is not picked up by this adapter.
     */
    public SettingFragmentAdapter(Context context,
                                  PostDetails postDetails,
                                  ArrayList<PostsData> postsData,
                                  SelectUserDetails selectUserDetails,
                                  PostDelete postDelete,
                                  ViewPostDetails viewPostDetails,
                                  PostDownloadInfo postDownloadInfo,
                                  PostSharedInfo postSharedInfo,
                                  SharedPreferences sharedpreferences) {


        this.mContext = context;
        this.postsData = postsData;
        this.postDetails = postDetails;
        this.selectUserDetails = selectUserDetails;
        this.postDelete = postDelete;
        this.viewPostDetails = viewPostDetails;
        this.postDownloadInfo = postDownloadInfo;
        this.postSharedInfo = postSharedInfo;
        this.sharedpreferences = sharedpreferences;
        // A device width of 1080 pixels gives 1080 * 90 / 100 = 972.
        this.screenWidth = ((Utility.getDeviceWidth(mContext)) * 90) / 100;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the layout's own layout params apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_card_post,
                        parent, false);

        return new ViewHolder(view);
    }

    /**
     * Fills one card from postsData.get(position). Holders are recycled, so most views are set or
     * hidden in every branch; otherwise they would keep values from an earlier post. Some cases
     * still leave a view untouched, such as an unknown like status or a null like count. The bound
     * position is captured by the video tap and pre-draw callbacks, while the holder's click
     * handlers read getAdapterPosition at tap time.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder baseHolder, final int position) {

        // The cast holds because onCreateViewHolder creates nothing but ViewHolder.
        final ViewHolder holder = (ViewHolder) baseHolder;

        // The name is set only when both parts are present, and cleared otherwise.
        if (postsData.get(position).getFirst_name() != null && postsData.get(position).getLast_name() != null) {
            /*Set user First Name and Last Name*/
            holder.tvUserName.setText(postsData.get(position).getFirst_name() + " " + postsData.get(position).getLast_name());
        } else {
            // Clearing matters on a recycled row, which would otherwise still show the previous
            // post's name.
            holder.tvUserName.setText("");
        }

        /*Set Meme Created Date and Time in specified Timezone*/
        holder.tvDateTime.setText(getDate(postsData.get(position).getCreated_date(), 0));

        /*Set Meme ID*/
        holder.tvMemeID.setText(String.valueOf(postsData.get(position).getPost_id()));

        // A count of zero or below hides the number instead of showing "0"; the same rule applies
        // to downloads below.
        if (postsData.get(position).getShared_count() > 0) {
            /*Set Meme Share Counts*/
            holder.tvShareCount.setVisibility(View.VISIBLE);
            holder.tvShareCount.setText(String.valueOf(postsData.get(position).getShared_count()));
        } else {
            holder.tvShareCount.setVisibility(View.GONE);
        }

        if (postsData.get(position).getDownload_count() > 0) {
            /*Set Meme Download Counts*/
            holder.tvDownloadCount.setVisibility(View.VISIBLE);
            holder.tvDownloadCount.setText(String.valueOf(postsData.get(position).getDownload_count()));
        } else {
            holder.tvDownloadCount.setVisibility(View.GONE);
        }

        // The tag block at the end of bind sets the tag's visibility again in each of its
        // branches, so that later block decides the final state.
        if (postsData.get(position).getName_visible().equals("1")) {
            holder.tvtagName.setVisibility(View.GONE);
        }

        // Only the first comment is previewed. A non-null empty list would throw at get(0), so the
        // model must use null for "no comments".
        if (postsData.get(position).getPostCommentsData() != null) {
            /*Check Meme have any Comment and set Comments*/
            holder.tvCommenterName.setVisibility(View.VISIBLE);
            holder.tvCommentDateTime.setVisibility(View.VISIBLE);
            holder.tvUserComments.setVisibility(View.VISIBLE);


            // An empty last name shows only the first name, with no trailing space. A null last
            // name throws here.
            if (!postsData.get(position).getPostCommentsData().get(0).getLast_name().equals("")) {
                holder.tvCommenterName.setText(postsData.get(position).getPostCommentsData().get(0).getFirst_name() + " "
                        + postsData.get(position).getPostCommentsData().get(0).getLast_name());
            } else {
                holder.tvCommenterName.setText(postsData.get(position).getPostCommentsData().get(0).getFirst_name());
            }

            // An empty message leaves the text view unchanged, which on a recycled row can still
            // hold an earlier post's comment.
            if (!postsData.get(position).getPostCommentsData().get(0).getComment_message().equals("")) {
                holder.tvUserComments.setText(postsData.get(position).getPostCommentsData().get(0).getComment_message());
            }

            // Mode 1 lets comment times show "N days ago" for two days or more, where post times
            // switch to the full date.
            holder.tvCommentDateTime.setText(getDate(postsData.get(position).getPostCommentsData().get(0).getCreated_date(), 1));
        } else {
            holder.tvCommenterName.setVisibility(View.GONE);
            holder.tvCommentDateTime.setVisibility(View.GONE);
            holder.tvUserComments.setVisibility(View.GONE);
        }

        // Whether there is a header also sets the media top margin below: 0 with a header, 40
        // without one (30 for GIFs).
        if (!postsData.get(position).getHeader().equals("")) {
            /*Post has a header, show it with a text size based on its font size*/
            holder.relativePostLable.setVisibility(View.VISIBLE);

            // Maps font_size to a title size in bands of ten, and the first matching band wins. A
            // boundary value such as 10 takes the lower band (15sp), 20 gives 16sp and 55 gives
            // 25sp. Values below 0 or above 100 match no band and keep whatever size the view
            // already had.
            if (postsData.get(position).getFont_size() >= 0 && postsData.get(position).getFont_size() <= 10) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            } else if (postsData.get(position).getFont_size() >= 10 && postsData.get(position).getFont_size() <= 20) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else if (postsData.get(position).getFont_size() >= 20 && postsData.get(position).getFont_size() <= 30) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else if (postsData.get(position).getFont_size() >= 30 && postsData.get(position).getFont_size() <= 40) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            } else if (postsData.get(position).getFont_size() >= 40 && postsData.get(position).getFont_size() <= 50) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            } else if (postsData.get(position).getFont_size() >= 50 && postsData.get(position).getFont_size() <= 60) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            } else if (postsData.get(position).getFont_size() >= 60 && postsData.get(position).getFont_size() <= 70) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
            } else if (postsData.get(position).getFont_size() >= 70 && postsData.get(position).getFont_size() <= 80) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 29);
            } else if (postsData.get(position).getFont_size() >= 80 && postsData.get(position).getFont_size() <= 90) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 31);
            } else if (postsData.get(position).getFont_size() >= 90 && postsData.get(position).getFont_size() <= 100) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 33);
            }

            // unescapeJava turns Java escape sequences in the stored text into real characters, so
            // a backslash-n becomes a line break and a backslash-u code becomes its character.
            holder.tvPostTitle.setText(StringEscapeUtils.unescapeJava(postsData.get(position).getHeader()));
        } else {
            /*Check Meme any header if not then hide header*/
            holder.relativePostLable.setVisibility(View.GONE);

        }

        if (!postsData.get(position).getDescription().equals("")) {
            /*Set Meme description if available*/
            holder.tvPostDescription.setVisibility(View.VISIBLE);

            // Unescaped like the header, so escaped line breaks and character codes in the
            // description render as text.
            holder.tvPostDescription.setText(StringEscapeUtils.unescapeJava((postsData.get(position).getDescription())));

        } else {
            /*Hide Meme Description if not available*/
            holder.tvPostDescription.setVisibility(View.GONE);
        }

        // A like_status other than 0 or 1 leaves the checkbox in its recycled state.
        if (postsData.get(position).getLike_status() == 1) {
            /*Meme is like by user*/
            holder.imgLike.setChecked(true);
        } else if (postsData.get(position).getLike_status() == 0) {
            /*Meme is not like by user*/
            holder.imgLike.setChecked(false);
        }

        // A null count leaves the label untouched. "0" is shown as empty, so a post with no likes
        // shows no number.
        if (postsData.get(position).getLaugh_count() != null) {
            if (postsData.get(position).getLaugh_count().equals("0")) {
                holder.tvLikeCount.setText("");
            } else {
                /*Total like counts*/
                holder.tvLikeCount.setText(postsData.get(position).getLaugh_count());
            }
        }

        // Stored on the holder for the click handlers. MediaType chooses which of the three layout
        // paths below runs.
        holder.post_id = String.valueOf(postsData.get(position).getPost_id());
        // Throws when the post has no media items. A type other than VIDEO, IMAGE or GIF skips all
        // three branches and leaves the media views as the recycled row had them.
        holder.MediaType = postsData.get(position).getFeedMediaData().get(0).getMedia_type();

        // The brand row needs brand_id above 0. The logo and the title are then each shown only
        // when their own field is non-null.
        if (postsData.get(position).getBrand_id() > 0) {
            holder.ivBrand.setVisibility(View.VISIBLE);
            if (postsData.get(position).getBrand_image() != null) {
                holder.ivBrand.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions().placeholder(R.drawable.main_placeholder);
                Glide.with(mContext)
                        .load(WebConstants.BRAND_IMAGE + postsData.get(position).getBrand_image())
                        .apply(options)
                        .into(holder.ivBrand);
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

        // Registers every click handler again, which resets imgPostImage to the double-tap
        // listener. The video branch below must run after this call so that its tap-to-play
        // listener replaces that one.
        holder.setupClickListener();

        // Video path: the watermark follows watermark_visible, a bundled play image stands in for
        // the clip, and the player view is shown only after a tap.
        if (holder.MediaType.equals("VIDEO")) {
            /*Video meme: show a play image until the user taps it*/

            if (postsData.get(position).getWatermark_visible().equals("1")) {
                holder.ivAtimemeWatermark.setVisibility(View.VISIBLE);
            } else {
                holder.ivAtimemeWatermark.setVisibility(View.GONE);
            }
            holder.imgPostVideo.setVisibility(View.GONE);
            holder.imgPostImage.setVisibility(View.VISIBLE);
            holder.ivGIFImage.setVisibility(View.GONE);
            holder.playGIF.setVisibility(View.GONE);
            holder.ivPoweredBy.setVisibility(View.GONE);

            // A zero view count empties the text but does not hide the eye icon or label, so their
            // visibility stays as the recycled row had it.
            if (postsData.get(position).getView_count() > 0) {
                holder.imgEyes.setVisibility(View.VISIBLE);
                holder.tvViewCount.setVisibility(View.VISIBLE);
                holder.tvViewCount.setText(String.valueOf(postsData.get(position).getView_count()));
            } else {
                holder.tvViewCount.setText("");
            }
            // Stops any spinner still running from an earlier bind of this holder.
            holder.progressBar1.stop();
            holder.progressBar1.setVisibility(View.GONE);
            holder.imgPostVideo.requestFocus();
            // Videos always use the fixed default ratio, since the play image carries no size of
            // the clip.
            holder.imgPostImage.setAspectRatioEnabled();
            holder.imgPostImage.setAspectRatio(1.2345679f);
            holder.imgPostImage.setDominantMeasurement(0);

            // Side margins are 70 pixels. The top is 0 under a header and 40 without one; the
            // bottom is 0 when a brand row is shown and 40 otherwise. A post with both a header
            // and a brand gets (70, 0, 70, 0). These are raw pixels, not dp.
            if (!postsData.get(position).getHeader().equals("")) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                        holder.imgPostImage.getLayoutParams();

                if (postsData.get(position).getBrand_id() > 0) {
                    params.setMargins(70, 0, 70, 0);
                } else {
                    params.setMargins(70, 0, 70, 40);
                }

                holder.imgPostImage.setLayoutParams(params);

            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                        holder.imgPostImage.getLayoutParams();

                if (postsData.get(position).getBrand_id() > 0) {
                    params.setMargins(70, 40, 70, 0);
                } else {
                    params.setMargins(70, 40, 70, 40);
                }

                holder.imgPostImage.setLayoutParams(params);
            }


            // The still is a bundled play-image drawable, not a frame of the video, and falls back
            // to placeholder_user_profile on error.
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .error(R.drawable.placeholder_user_profile);

            Glide.with(mContext)
                    .load(R.drawable.play_video_image)
                    .apply(options)
                    .into(holder.imgPostImage);

            if (postsData.get(position).getFeedMediaData().get(0).getMedia_type().equals("VIDEO")) {
                // This tap-to-play listener replaces the double-tap listener, so double-tap liking
                // does not apply to video cards.
                holder.imgPostImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The still becomes INVISIBLE rather than GONE, so it keeps its space and
                        // the card height does not jump while the video loads.
                        holder.imgPostVideo.setVisibility(View.VISIBLE);
                        holder.imgPostImage.setVisibility(View.INVISIBLE);
                        holder.progressBar1.start();
                        holder.progressBar1.setVisibility(View.VISIBLE);
                        // The full URL is VIDEO_PATH followed by the media field, so the field
                        // holds a path relative to that base.
                        holder.imgPostVideo.setVideoPath(WebConstants.VIDEO_PATH + postsData.get(position).getFeedMediaData().get(0).getMedia_url());
                        holder.imgPostVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                            // Close the progress bar and play the video
                            public void onPrepared(MediaPlayer mp) {
                                // Looping keeps the clip repeating until the view is stopped or
                                // given a new path.
                                mp.setLooping(true);

                                // Reports a view each time the player is prepared, which happens
                                // again on every tap because each tap sets the path anew. It uses
                                // the position captured at bind time.
                                viewPostDetails.PostID(position, String.valueOf(postsData.get(position).getPost_id()));

                                holder.progressBar1.stop();
                                holder.progressBar1.setVisibility(View.GONE);
                                holder.imgPostVideo.start();
                            }
                        });
                    }
                });
            }
        } else if (holder.MediaType.equals("IMAGE")) {

            // Image path: the view count and eye icon are made visible first so that a recycled
            // video row's state does not carry over.
            if (postsData.get(position).getWatermark_visible().equals("1")) {
                holder.ivAtimemeWatermark.setVisibility(View.VISIBLE);
            } else {
                holder.ivAtimemeWatermark.setVisibility(View.GONE);
            }

            holder.imgPostVideo.setVisibility(View.GONE);
            holder.imgPostImage.setVisibility(View.VISIBLE);
            holder.ivGIFImage.setVisibility(View.GONE);
            holder.playGIF.setVisibility(View.GONE);
            holder.ivPoweredBy.setVisibility(View.GONE);
            holder.tvViewCount.setVisibility(View.VISIBLE);
            holder.imgEyes.setVisibility(View.VISIBLE);
            if (postsData.get(position).getView_count() > 0) {
                holder.imgEyes.setVisibility(View.VISIBLE);
                holder.tvViewCount.setVisibility(View.VISIBLE);
                holder.tvViewCount.setText(String.valueOf(postsData.get(position).getView_count()));
            } else {
                holder.tvViewCount.setText("");
            }

            // The width and height strings pick the shape. Either null or either "0" gets the
            // default ratio; both non-zero use the stored ratio.
            if (postsData.get(position).getWidth() == null || postsData.get(position).getHeight() == null) {
                /*Set Image View with default AspectRation and Default View*/

                holder.imgPostImage.setAspectRatioEnabled();
                // A missing width or height falls back to the same default ratio that videos use.
                holder.imgPostImage.setAspectRatio(1.2345679f);
                holder.imgPostImage.setDominantMeasurement(0);

                if (!postsData.get(position).getHeader().equals("")) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                            holder.imgPostImage.getLayoutParams();

                    if (postsData.get(position).getBrand_id() > 0) {
                        params.setMargins(70, 0, 70, 0);
                    } else {
                        params.setMargins(70, 0, 70, 40);
                    }

                    holder.imgPostImage.setLayoutParams(params);

                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                            holder.imgPostImage.getLayoutParams();

                    if (postsData.get(position).getBrand_id() > 0) {
                        params.setMargins(70, 40, 70, 0);
                    } else {
                        params.setMargins(70, 40, 70, 40);
                    }

                    holder.imgPostImage.setLayoutParams(params);
                }

                // Corners are rounded with a 40 pixel radius. Unlike the stored-ratio branch, this
                // branch sets no placeholder drawable.
                RequestOptions options = new RequestOptions()
                        .transforms(new RoundedCorners(40));

                Glide.with(mContext)
                        .load(WebConstants.IMAGE_PATH + postsData.get(position).getFeedMediaData().get(0).getMedia_url())
                        .apply(options)
                        .into(holder.imgPostImage);
            } else if (postsData.get(position).getWidth().equals("0") || postsData.get(position).getHeight().equals("0")) {
                /*Set Image View with default AspectRation and Default View*/

                holder.imgPostImage.setAspectRatioEnabled();
                // A "0" in either dimension is handled like a missing one and gets the default
                // ratio.
                holder.imgPostImage.setAspectRatio(1.2345679f);
                holder.imgPostImage.setDominantMeasurement(0);

                if (!postsData.get(position).getHeader().equals("")) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                            holder.imgPostImage.getLayoutParams();

                    if (postsData.get(position).getBrand_id() > 0) {
                        params.setMargins(70, 0, 70, 0);
                    } else {
                        params.setMargins(70, 0, 70, 40);
                    }

                    holder.imgPostImage.setLayoutParams(params);

                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                            holder.imgPostImage.getLayoutParams();

                    if (postsData.get(position).getBrand_id() > 0) {
                        params.setMargins(70, 40, 70, 0);
                    } else {
                        params.setMargins(70, 40, 70, 40);
                    }

                    holder.imgPostImage.setLayoutParams(params);
                }

                RequestOptions options = new RequestOptions()
                        .transforms(new RoundedCorners(40));

                Glide.with(mContext)
                        .load(WebConstants.IMAGE_PATH + postsData.get(position).getFeedMediaData().get(0).getMedia_url())
                        .apply(options)
                        .into(holder.imgPostImage);
            } else if (!postsData.get(position).getWidth().equals("0") && !postsData.get(position).getHeight().equals("0")) {
                /*Set Image View with Post AspectRatio and Original View*/

                holder.imgPostImage.setAspectRatioEnabled();
                // The ratio is width over height as a float: "1080" and "1350" give 1080 / 1350 =
                // 0.8, a view taller than it is wide. A non-numeric string throws
                // NumberFormatException out of bind.
                float ratio = Integer.parseInt(postsData.get(position).getWidth())
                        / ((float) Integer.parseInt(postsData.get(position).getHeight()));
                holder.imgPostImage.setAspectRatio(ratio);
                holder.imgPostImage.setDominantMeasurement(0);

                if (!postsData.get(position).getHeader().equals("")) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                            holder.imgPostImage.getLayoutParams();

                    if (postsData.get(position).getBrand_id() > 0) {
                        params.setMargins(70, 0, 70, 0);
                    } else {
                        params.setMargins(70, 0, 70, 40);
                    }

                    holder.imgPostImage.setLayoutParams(params);

                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                            holder.imgPostImage.getLayoutParams();

                    if (postsData.get(position).getBrand_id() > 0) {
                        params.setMargins(70, 40, 70, 0);
                    } else {
                        params.setMargins(70, 40, 70, 40);
                    }

                    holder.imgPostImage.setLayoutParams(params);
                }


                // Only this branch shows main_placeholder while the image loads.
                RequestOptions options = (new RequestOptions())
                        .placeholder(R.drawable.main_placeholder)
                        .transforms(new RoundedCorners(40));

                Glide.with(mContext)
                        .load(WebConstants.IMAGE_PATH + postsData.get(position).getFeedMediaData().get(0).getMedia_url())
                        .apply(options)
                        .into(holder.imgPostImage);
            }


        } else if (holder.MediaType.equals("GIF")) {

            // GIF path: the still thumbnail is loaded into both imgPostImage and ivGIFImage and
            // the play button is shown. The animated GIF loads only when playGIF is tapped. The
            // watermark, meme text, Giphy view and video view are hidden.
            holder.ivAtimemeWatermark.setVisibility(View.GONE);
            holder.imgPostImage.setVisibility(View.VISIBLE);
            holder.ivGIFImage.setVisibility(View.VISIBLE);
            holder.playGIF.setVisibility(View.VISIBLE);
            holder.tvMemeText.setVisibility(View.GONE);
            holder.gifView.setVisibility(View.GONE);
            holder.imgPostVideo.setVisibility(View.GONE);

            // Both image views get the same default ratio here, and the same margins below, so
            // that they line up.
            holder.imgPostImage.setAspectRatioEnabled();
            holder.ivGIFImage.setAspectRatioEnabled();
            holder.imgPostImage.setAspectRatio(1.2345679f);
            holder.ivGIFImage.setAspectRatio(1.2345679f);
            holder.imgPostImage.setDominantMeasurement(0);
            holder.ivGIFImage.setDominantMeasurement(0);

            // One params object is read from imgPostImage and then set on ivGIFImage as well, so
            // both views share that instance.
            if (!postsData.get(position).getHeader().equals("")) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                        holder.imgPostImage.getLayoutParams();

                if (postsData.get(position).getBrand_id() > 0) {
                    params.setMargins(70, 0, 70, 0);
                } else {
                    params.setMargins(70, 0, 70, 40);
                }

                holder.imgPostImage.setLayoutParams(params);
                holder.ivGIFImage.setLayoutParams(params);

            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                        holder.imgPostImage.getLayoutParams();

                if (postsData.get(position).getBrand_id() > 0) {
                    // Without a header, GIF cards get a 30 pixel top margin, where images and
                    // videos get 40.
                    params.setMargins(70, 30, 70, 0);
                } else {
                    params.setMargins(70, 30, 70, 40);
                }

                holder.imgPostImage.setLayoutParams(params);
                holder.ivGIFImage.setLayoutParams(params);
            }


            // The main thumbnail uses a corner radius of 10; the ivGIFImage copy below uses 30.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.main_placeholder)
                    .transform(new RoundedCorners(10))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            // A media field ending in ".gif" names a file whose thumbnail under THUMB_IMAGE has
            // ".png" in place of ".gif", so "cat.gif" loads "cat.png". Any other value is used as
            // a Giphy id: its thumbnail is the id plus ".jpg", and the powered-by badge is shown.
            if (postsData.get(position).getFeedMediaData().get(0).getMedia_url().endsWith(".gif")) {
                holder.ivPoweredBy.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(WebConstants.THUMB_IMAGE + postsData.get(position).getFeedMediaData().get(0).getMedia_url().replace(".gif", ".png"))
                        .apply(requestOptions)
                        .into(holder.imgPostImage);

                RequestOptions requestOptions1 = new RequestOptions()
                        .placeholder(R.drawable.main_placeholder)
                        .transform(new RoundedCorners(30))
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                Glide.with(mContext)
                        .load(WebConstants.THUMB_IMAGE + postsData.get(position).getFeedMediaData().get(0).getMedia_url().replace(".gif", ".png"))
                        .apply(requestOptions1)
                        .into(holder.ivGIFImage);
            } else {
                holder.ivPoweredBy.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(WebConstants.THUMB_IMAGE + postsData.get(position).getFeedMediaData().get(0).getMedia_url() + ".jpg")
                        .apply(requestOptions)
                        .into(holder.imgPostImage);

                // This request caches only the transformed result on disk, whereas the ".gif" file
                // branch caches both the source and the result.
                RequestOptions requestOptions1 = new RequestOptions()
                        .placeholder(R.drawable.main_placeholder)
                        .transform(new RoundedCorners(30))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                Glide.with(mContext)
                        .load(WebConstants.THUMB_IMAGE + postsData.get(position).getFeedMediaData().get(0).getMedia_url() + ".jpg")
                        .apply(requestOptions1)
                        .into(holder.ivGIFImage);
            }

        }

        // The login type in preferences picks the picture source: "yes" loads the stored social
        // photo URL and "no" loads PROFILE_PIC plus a file name. Any other value, including an
        // absent key, leaves the view as it was.
        if (sharedpreferences.getString("social_login", "").equals("yes")) {
            /*Check Login with Social or Manual*/
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .circleCrop()
                    .error(R.drawable.placeholder_user_profile);

            Glide.with(mContext)
                    .load(sharedpreferences.getString("facebook_url", ""))
                    .apply(options)
                    .into(holder.userProfilePic);
        } else if (sharedpreferences.getString("social_login", "").equals("no")) {
            // circleCrop crops the picture to a circle. Both branches show
            // placeholder_user_profile when the load fails.
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(true)
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .error(R.drawable.placeholder_user_profile);

            // Reads the picture from the first post in the list rather than the bound one, so
            // every card shows the same picture.
            Glide.with(mContext)
                    .load(WebConstants.PROFILE_PIC + postsData.get(0).getProfile_picture())
                    .apply(options)
                    .into(holder.userProfilePic);
        }

        // The tag is placed by percentages. position_y is a percent of the stored image height (of
        // the shown image once drawn) and position_x a percent of screenWidth. With height "1350", position_y "10", position_x
        // "50" and a screenWidth of 972, the tag sits at top 135 and left 486 pixels.
        if (postsData.get(position).getName_visible().equals("1") && postsData.get(position).getHeight() != null) {
            /*Set Meme Tag_Name visibility and its position*/

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    holder.tvtagName.getLayoutParams();
            // The listener removes itself before doing any work, so it runs only for the first
            // draw after this bind; returning true lets that draw go ahead. Utility.placeNameTag
            // then receives the image height as measured in the layout pass.
            holder.imgPostImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    holder.imgPostImage.getViewTreeObserver().removeOnPreDrawListener(this);
                    Utility.placeNameTag(holder.tvtagName, holder.imgPostImage.getMeasuredHeight(), postsData.get(position).getPosition_y());
                    return true;
                }
            });
            // This first placement treats the stored image height as a pixel count. Float.valueOf
            // throws on a null or non-numeric position string.
            params.topMargin = (int) ((Float.valueOf(postsData.get(position).getHeight()) * Float.valueOf(postsData.get(position).getPosition_y())) / 100);
            // The float result is truncated by the cast: position_x "33.3" with a screenWidth of
            // 972 gives 972 * 33.3 / 100 = 323.676, so leftMargin is 323.
            params.leftMargin = (int) (((screenWidth) * (Float.valueOf(postsData.get(position).getPosition_x()))) / 100);
            holder.tvtagName.setLayoutParams(params);
            holder.tvtagName.setVisibility(View.VISIBLE);
            holder.tvtagName.setText("@" + postsData.get(position).getTag_name());
        } else {
            holder.tvtagName.setVisibility(View.GONE);
        }

        holder.tvPostMessage.setVisibility(View.VISIBLE);
        // The line break puts the tag name on its own line under the caption.
        holder.tvCreatedBy.setText("Meme Created By \n @" + postsData.get(position).getTag_name());


    }

    /**
     * Sets all four margins when the view's params support margins and asks for a new layout;
     * params of any other type leave the view unchanged.
     */
    private void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Turns a server timestamp into a relative label or a local date string. from is 0 for posts
     * and 1 for comments; any other value returns the formatted local date. Any failure, including
     * a null or malformed date, returns the fixed fallback "00-00-0000 00:00".
     */
    private String getDate(String date, int from) {
        /*Convert Date and Time in Specified Time Zone*/

        String postDateTime;

        try {
            // Dates from the server are in UTC
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"
                    , Locale.ENGLISH);

            // The stored time 10:00:00 is read as 10:00 UTC and, on a device two hours ahead,
            // formatted as 12:00 PM.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date convertedDate = simpleDateFormat.parse(date);
            // h is the 1–12 hour, so half past noon shows as "12:30 PM".
            simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy h:mm a", Locale.ENGLISH);

            // The output uses the device's default zone, so the same post shows different clock
            // times on devices in different zones.
            simpleDateFormat.setTimeZone(TimeZone.getDefault());
            postDateTime = simpleDateFormat.format(convertedDate);

            // Milliseconds since the post. A timestamp in the future gives a negative value, which
            // ends in " just now".
            long difference = 0;
            Date currentTime = new Date();
            difference = currentTime.getTime() - convertedDate.getTime();

            // Each unit is truncated, not rounded: 5,400,000 ms is 5400 s, 90 min, 1 h and 0 days.
            long seconds = TimeUnit.MILLISECONDS.toSeconds(difference);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(difference);
            long hours = TimeUnit.MILLISECONDS.toHours(difference);
            long days = TimeUnit.MILLISECONDS.toDays(difference);

            // Every path in both cases returns, so case 0 never falls through into case 1.
            switch (from) {
                // For posts, 90 seconds gives "1 min ago", 90 minutes "1 hours ago" and 30 hours
                // "1 day ago". 48 hours or more gives the formatted local date.
                case 0:
                    if (seconds >= 60) {
                        if (minutes < 60) {
                            return minutes + " min ago";
                        } else {
                            if (hours < 24) {
                                return hours + " hours ago";
                            } else {

                                if (days == 1) {
                                    return days + " day ago";
                                } else if (days > 2) {
                                    return postDateTime;
                                } else {
                                    return postDateTime;
                                }
                            }
                        }

                    } else {
                        // Under a minute, more than 20 seconds shows the count, such as "45 sec
                        // ago"; 20 seconds or fewer shows " just now" with a leading space.
                        if (seconds > 20) {
                            return seconds + " sec ago";
                        } else {
                            return " just now";
                        }

                    }

                // Comments follow the same steps as posts, except that two days or more gives "N
                // days ago", for example "3 days ago" for 80 hours, instead of the date.
                case 1:
                    if (seconds >= 60) {
                        if (minutes < 60) {
                            return minutes + " min ago";
                        } else {
                            if (hours < 24) {
                                return hours + " hours ago";
                            } else {

                                // For comment times, one day shows the singular form and two or
                                // more shows "N days ago".
                                if (days == 1) {
                                    return days + " day ago";
                                } else if (days >= 2) {
                                    return days + " days ago";
                                } else {
                                    return postDateTime;
                                }
                            }
                        }

                    } else {
                        if (seconds > 20) {
                            return seconds + " sec ago";
                        } else {
                            return " just now";
                        }

                    }

                // Any from value other than 0 or 1 gets the local date string.
                default:
                    return postDateTime;
            }
        } catch (Exception e) {
            // Returning the fallback lets bind carry on when a timestamp is malformed or null.
            return "00-00-0000 00:00";
        }

    }

    /**
     * The count is the live list size, so it changes as soon as the owner edits the list.
     */
    @Override
    public int getItemCount() {
        return postsData.size();
    }

    /**
     * Holds one card's views and per-card state and handles its taps. As an inner class it reads
     * the adapter's list, context and callbacks directly. Its own sharedpreferences field hides
     * the adapter's field of the same name inside this class.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private int premiumUser, premiumUserAdmin;
        private final View mView;
        private CheckBox imgLike;
        private TextView tvMemeText, tvCreatedBy, tvPostMessage;
        /**
         * MediaType and post_id are set again on every bind; user_id is read once, when the holder
         * is built.
         */
        private String MediaType, post_id, user_id;
        private int likeStatus = 0;
        private TextView tvLikeCount, tvUserName, tvComments, tvPostDescription, tvDownloadCount, tvShareCount, tvCommenterName, tvCommentDateTime, tvUserComments, tvtagName;
        private RelativeLayout relativePostLable;
        private EditText tvPostTitle;
        /**
         * The still image view and the second image view that carries the GIF thumbnail; bind sets
         * the ratio and margins of both for each post.
         */
        private AspectRatioImageView imgPostImage, ivGIFImage;
        private ImageView imgEyes, imgPostDownload, imgShare, imgPostOverflowIcon, ivPoweredBy, playGIF, ivBrand, ivAtimemeWatermark, likeMemeWhite;
        /**
         * Video view that is given a path and started when the still is tapped.
         */
        private FullScreenMediaController imgPostVideo;
        private FirebaseAnalytics mFirebaseAnalytics;
        private RotateLoading progressBar1;
        private TextView tvViewCount, tvDateTime, tvMemeID, tvBrandTitle;
        private ImageView userProfilePic;
        private GPHMediaView gifView;
        /**
         * Opened in initView from a named preferences file. The user id, premium flags and
         * analytics fields come from this instance.
         */
        private SharedPreferences sharedpreferences;
        private ConstraintLayout linearLayout;
        /**
         * Set by the download tap just before a DownloadTask starts. The task uses them from
         * onPreExecute onward to post progress under notification id 1.
         */
        private NotificationCompat.Builder mBuilder;
        private NotificationManager mNotifyManager;
        /**
         * One dialog per holder shows download progress. Cancelling it cancels the running task
         * through the listener attached at download time.
         */
        private ProgressDialog mProgressDialog;


        /**
         * Looks up the views and registers the click handlers once; bind registers the handlers
         * again for each post.
         */
        private ViewHolder(View view) {
            super(view);
            mView = view;

            initView();
            setupClickListener();
        }


        /**
         * The user id and premium flags are cached here, so they reflect preferences at the time
         * the holder was built; email and names are read again at tap time.
         */
        private void initView() {

            ivBrand = mView.findViewById(R.id.ivBrand);
            tvBrandTitle = mView.findViewById(R.id.tvBrandTitle);
            ivAtimemeWatermark = mView.findViewById(R.id.ivAtimemeWatermark);
            ivGIFImage = mView.findViewById(R.id.ivGIFImage);
            ivPoweredBy = mView.findViewById(R.id.ivPoweredBy);
            playGIF = mView.findViewById(R.id.playGIF);
            tvMemeID = mView.findViewById(R.id.tvMemeID);
            tvMemeText = mView.findViewById(R.id.tvMemeText);
            imgEyes = mView.findViewById(R.id.imgEyes);
            tvCreatedBy = mView.findViewById(R.id.tvCreatedBy);
            tvPostMessage = mView.findViewById(R.id.tvPostMessage);
            imgShare = mView.findViewById(R.id.imgShare);
            tvViewCount = mView.findViewById(R.id.tvViewCount);
            tvUserName = mView.findViewById(R.id.tvUserName);
            relativePostLable = mView.findViewById(R.id.relativePostLable);
            tvLikeCount = mView.findViewById(R.id.tvLikeCount);
            tvComments = mView.findViewById(R.id.tvComments);
            imgPostOverflowIcon = mView.findViewById(R.id.imgPostOverflowIcon);
            tvDownloadCount = mView.findViewById(R.id.tvDownloadCount);
            tvShareCount = mView.findViewById(R.id.tvShareCount);
            imgLike = mView.findViewById(R.id.imgLike);
            tvPostTitle = mView.findViewById(R.id.tvPostTitle);
            imgPostVideo = mView.findViewById(R.id.imgPostVideo);
            imgPostImage = mView.findViewById(R.id.imgPostImage);
            likeMemeWhite = mView.findViewById(R.id.likeMemeWhite);
            tvPostDescription = mView.findViewById(R.id.tvPostDescription);
            userProfilePic = mView.findViewById(R.id.userProfilePic);

            progressBar1 = mView.findViewById(R.id.progressBar1);
            tvDateTime = mView.findViewById(R.id.tvDateTime);
            tvCommenterName = mView.findViewById(R.id.tvCommenterName);
            tvUserComments = mView.findViewById(R.id.tvUserComments);
            tvCommentDateTime = mView.findViewById(R.id.tvCommentDateTime);
            tvtagName = mView.findViewById(R.id.tvtagName);
            gifView = mView.findViewById(R.id.gifView);
            sharedpreferences = mContext.getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
            user_id = sharedpreferences.getString("user_id", null);
            premiumUser = sharedpreferences.getInt("premium_user", 0);
            premiumUserAdmin = sharedpreferences.getInt("premium_user_admin", 0);
            imgPostDownload = mView.findViewById(R.id.imgPostDownload);

            linearLayout = mView.findViewById(R.id.screen);
            // The card root with id screen is the view that the download and share actions render
            // into a bitmap.
            linearLayout.setDrawingCacheEnabled(true);

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

            // Starts indeterminate, and the first progress update switches it to a 0 to 100 bar.
            // Cancelable lets the back key cancel the download.
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("Video Download");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(true);
        }

        /**
         * Makes this holder the click handler for each listed view, then gives imgPostImage a
         * DoubleClickListener. That replaces the handler set on it a few lines earlier, so image
         * taps never reach onClick.
         */
        private void setupClickListener() {
            tvUserName.setOnClickListener(this);
            tvLikeCount.setOnClickListener(this);
            tvComments.setOnClickListener(this);
            imgPostOverflowIcon.setOnClickListener(this);
            imgLike.setOnClickListener(this);
            imgPostVideo.setOnClickListener(this);
            imgPostImage.setOnClickListener(this);
            imgPostDownload.setOnClickListener(this);
            tvDownloadCount.setOnClickListener(this);
            tvShareCount.setOnClickListener(this);
            imgShare.setOnClickListener(this);
            playGIF.setOnClickListener(this);
            imgPostImage.setOnClickListener(new DoubleClickListener() {
                @Override
                public void onSingleClick(View v) {

                }

                @Override
                public void onDoubleClick(View v) {

                    // Double-tap only likes: on an already checked box it does nothing, so it
                    // cannot unlike.
                    if (imgLike.isChecked()) {

                    } else {
                        // Reports the like at the current adapter position. The checkbox is not
                        // changed here, so its checked state changes only when bind runs again.
                        postDetails.PostsLikeID(getAdapterPosition(), String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));

                        // The bounce resource is loaded and given a MyBounceInterpolator; the
                        // like, download and share actions use the same setup.
                        final Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                        // Use bounce interpolator with amplitude 0.2 and frequency 20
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
         * Plays a pop effect on the heart: it grows from nothing to full size around its centre
         * while fading in, then reverses.
         */
        void animateHeart(ImageView heart) {

            // A pivot at 0.5 of the view's own width and height makes the heart grow from its
            // centre.
            ScaleAnimation scale = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            prepareAnimation(scale);
            AlphaAnimation alphaInAnimation = new AlphaAnimation(0f, 1f);
            prepareAnimation(alphaInAnimation);

            // true shares one interpolator among the children. setDuration on the set gives each
            // child 500 ms, and setFillAfter keeps the final frame once it ends.
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(alphaInAnimation);

            animationSet.addAnimation(scale);
            animationSet.setDuration(500);
            animationSet.setFillAfter(true);

            heart.startAnimation(animationSet);
        }

        private Animation prepareAnimation(Animation animation) {

            // One repeat in REVERSE mode plays the animation forward and then backward. The same
            // object that was passed in is returned.
            animation.setRepeatCount(1);
            animation.setRepeatMode(Animation.REVERSE);
            return animation;
        }

        /**
         * Handles taps on the views registered in setupClickListener, keyed by view id. Each case
         * reads the post at getAdapterPosition at tap time, so it follows rows that have moved;
         * that position is -1 when the row has no adapter position.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                // Opens the poster's profile through the SelectUserDetails callback.
                case R.id.tvUserName:
                    selectUserDetails.selectUserID(postsData.get(getAdapterPosition()).getUser_id());
                    break;
                // The checkbox has already toggled its own checked state before this runs. The
                // handler only reports the tap and bounces the icon; any server call and count
                // update are left to PostDetails.
                case R.id.imgLike:
                    /*User Click on Meme Laugh*/
                    postDetails.PostsLikeID(getAdapterPosition(), String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                    final Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                    // Use bounce interpolator with amplitude 0.2 and frequency 20
                    MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                    myAnim.setInterpolator(interpolator);

                    imgLike.startAnimation(myAnim);

                    break;

                // An image download runs in this order: save a screenshot of the card, like the
                // post if needed, send analytics, then report the download with the saved path.
                case R.id.imgPostDownload:
                    /*User Click on Post Download*/

                    if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("IMAGE")) {

                        // The like icon bounces here even though the action is a download.
                        final Animation myAnim1 = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                        // Use bounce interpolator with amplitude 0.2 and frequency 20
                        MyBounceInterpolator interpolator1 = new MyBounceInterpolator(0.2, 20);
                        myAnim1.setInterpolator(interpolator1);

                        imgLike.startAnimation(myAnim1);

                        // Saves a screenshot of the whole card as drawn, including header, name
                        // tag and watermark, rather than the original image file.
                        File file = saveBitMap(mContext, linearLayout);
                        // A failed save stops here, so no like, analytics event or download report
                        // is sent.
                        if (file == null) {
                            Toast.makeText(mContext, "Download failed", Toast.LENGTH_SHORT).show();
                            break;
                        }

                        // The post is liked on download only when both the model and the checkbox
                        // say it is not liked yet, so an already liked post is not reported again.
                        if (postsData.get(getAdapterPosition()).getLike_status() == 0 && !imgLike.isChecked()) {
                            postDetails.PostsLikeID(getAdapterPosition(), String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                        }

                        // Analytics are sent only when connected. A JSONException while building
                        // the event also skips the Firebase event, since both sit in one try
                        // block.
                        if (Utility.isConnected(mContext)) {

                            /*Mixpanel Event Track For Post Download and Its Type*/

                            try {
                                JSONObject props = new JSONObject();
                                props.put("user id", user_id);
                                props.put("$email", sharedpreferences.getString("email", null));
                                props.put("first name", sharedpreferences.getString("firstname", null));
                                props.put("last name", sharedpreferences.getString("userlastname", null));
                                props.put("Meme Type", "IMAGE");
                                props.put("post id", postsData.get(getAdapterPosition()).getPost_id());

                                // flush sends the queued event straight away instead of waiting
                                // for the library's batching.
                                MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                mixpanel.track("Download Meme Event", props);
                                mixpanel.flush();

                                /*FireBase Event Track For Post Download and Its Type*/

                                Bundle params = new Bundle();
                                params.putString("user_id", user_id);
                                params.putString("email", sharedpreferences.getString("email", null));
                                params.putString("first_name", sharedpreferences.getString("firstname", null));
                                params.putString("last_name", sharedpreferences.getString("userlastname", null));
                                params.putString("Meme_Type", "IMAGE");
                                params.putString("post_id", postsData.get(getAdapterPosition()).getPost_id());
                                mFirebaseAnalytics.logEvent("Download_Meme_Event", params);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The download report comes last, with the screenshot file's path, after
                        // any like and analytics calls.
                        postDownloadInfo.PostDownloadID(getAdapterPosition(), String.valueOf(postsData.get(getAdapterPosition()).getPost_id()), file.getPath());
                    } else if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("VIDEO")) {

                        // Video downloads send the same events with Meme Type "VIDEO" before the
                        // file is fetched.
                        if (Utility.isConnected(mContext)) {

                            /*Mixpanel Event Track For Post Download and Its Type*/

                            try {
                                JSONObject props = new JSONObject();
                                props.put("user id", user_id);
                                props.put("$email", sharedpreferences.getString("email", null));
                                props.put("first name", sharedpreferences.getString("firstname", null));
                                props.put("last name", sharedpreferences.getString("userlastname", null));
                                props.put("Meme Type", "VIDEO");
                                props.put("post id", postsData.get(getAdapterPosition()).getPost_id());

                                MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                mixpanel.track("Download Meme Event", props);
                                mixpanel.flush();

                                /*FireBase Event Track For Post Download and Its Type*/

                                Bundle params = new Bundle();
                                params.putString("user_id", user_id);
                                params.putString("email", sharedpreferences.getString("email", null));
                                params.putString("first_name", sharedpreferences.getString("firstname", null));
                                params.putString("last_name", sharedpreferences.getString("userlastname", null));
                                params.putString("Meme_Type", "VIDEO");
                                params.putString("post_id", postsData.get(getAdapterPosition()).getPost_id());
                                mFirebaseAnalytics.logEvent("Download_Meme_Event", params);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The manager and builder must be set before execute, because execute runs
                        // onPreExecute at once on this thread, and it posts the first notification
                        // with them.
                        mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        mBuilder = new NotificationCompat.Builder(mContext, Utility.downloadChannel(mContext));
                        mBuilder.setContentTitle("Video Download")
                                .setContentText("Download in progress")
                                .setSmallIcon(R.drawable.icon_atimeme);

                        /*Start VIDEO Download*/
                        final DownloadTask downloadTask = new DownloadTask(mContext, "VIDEO");
                        // Fetches VIDEO_PATH plus the media field, the same URL the in-card player
                        // streams.
                        downloadTask.execute(WebConstants.VIDEO_PATH + postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_url());
                        // onPreExecute has already shown the dialog, but a back press is handled
                        // only after this tap returns, so this listener is in place before any
                        // cancel can happen.
                        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                downloadTask.cancel(true);
                            }
                        });
                    } else if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("GIF")) {

                        /*Start GIf Download*/
                        mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        mBuilder = new NotificationCompat.Builder(mContext, Utility.downloadChannel(mContext));
                        mBuilder.setContentTitle("GIF Download")
                                .setContentText("Download in progress")
                                .setSmallIcon(R.drawable.icon_atimeme);

                        // GIF downloads send no analytics and always fetch from Giphy, using the
                        // media field as an id even when it ends in ".gif".
                        final DownloadTask downloadTask = new DownloadTask(mContext, "GIF");
                        downloadTask.execute("https://media3.giphy.com/media/" + postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_url() + "/giphy.gif");
                        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                downloadTask.cancel(true);
                            }
                        });
                    }

                    break;

                // Opens an action sheet with Share and Delete that closes on a touch outside it.
                case R.id.imgPostOverflowIcon:
                    /*Open AlertDialog With Shared and Delete action*/

                    new ActionSheetDialog(mContext)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("Share", new ActionSheetDialog.OnSheetItemClickListener() {
                                // Share reports the share and likes the post when the checkbox is
                                // unchecked, then shares a screenshot of the card.
                                @Override
                                public void onClick(int which) {

                                    /*Share Meme on other Social Application With Watermark*/

                                    postSharedInfo.PostSharedID(getAdapterPosition(), String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));

                                    final Animation myAnim1 = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                                    // Use bounce interpolator with amplitude 0.2 and frequency 20
                                    MyBounceInterpolator interpolator1 = new MyBounceInterpolator(0.2, 20);
                                    myAnim1.setInterpolator(interpolator1);

                                    imgLike.startAnimation(myAnim1);

                                    if (!imgLike.isChecked()) {
                                        postDetails.PostsLikeID(getAdapterPosition(), String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                                    }

                                    /*Declared linearLayout id To Take Screenshot*/
                                    File f = new File(mContext.getCacheDir(), postsData.get(getAdapterPosition()).getPost_id() + ".png");
                                    // Renders the card at its current size. The cache PNG named
                                    // after the post id is overwritten on each share of the same
                                    // post.
                                    Bitmap bitmap = getBitmapFromView(linearLayout);

                                    try {

                                        f.createNewFile();
                                        OutputStream fo = null;
                                        fo = new FileOutputStream(f);

                                        // Write the bitmap to the file
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
                                        // The toast appears once compress returns, before the
                                        // stream is flushed and closed.
                                        Toast.makeText(mContext, "Successfully saved", Toast.LENGTH_SHORT).show();
                                        fo.flush();
                                        fo.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Log.i("TAG", "There was an issue saving the image.");
                                    }

                                    // The share sends a new MediaStore copy of the bitmap, not the
                                    // cache file written above, so each share adds one image to
                                    // the device's media store.
                                    Uri imageUri = getImageUri(mContext, bitmap);

                                    // A null URI means the MediaStore insert failed: the user sees
                                    // a retry toast and no share sheet opens.
                                    if (imageUri != null) {

                                        /*Share Meme on other Social Application With Watermark*/

                                        Intent intent = new Intent(Intent.ACTION_SEND);
                                        // The text extra sends a promotional line and a store link
                                        // along with the image.
                                        intent.setType("image/*");
                                        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                        intent.putExtra(Intent.EXTRA_TEXT,
                                                "Download #AtimemeAppZA the best Meme App in the world \n" +
                                                        "https://play.google.com/store/apps/details?id=com.app.atimeme");
                                        // A chooser makes the user pick the target app every time.
                                        mContext.startActivity(Intent.createChooser(intent, "Share meme via"));

                                        // Share analytics go to Mixpanel only, and only for IMAGE
                                        // and VIDEO posts; GIF shares send no event.
                                        if (Utility.isConnected(mContext)) {

                                            /*Mixpanel Event Track for Shared Meme Event And Their Shared Type*/

                                            try {
                                                if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("IMAGE")) {
                                                    JSONObject props = new JSONObject();
                                                    props.put("user id", user_id);
                                                    props.put("$email", sharedpreferences.getString("email", null));
                                                    props.put("first name", sharedpreferences.getString("firstname", null));
                                                    props.put("last name", sharedpreferences.getString("userlastname", null));
                                                    props.put("Meme Type", "IMAGE");
                                                    props.put("post id", postsData.get(getAdapterPosition()).getPost_id());

                                                    MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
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

                                                    MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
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
                                // Passes the position and post id to PostDelete at once, with no
                                // confirmation step.
                                @Override
                                public void onClick(int which) {

                                    /*Delete the post*/
                                    postDelete.PostsID(getAdapterPosition(), String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));

                                }
                            }
                    ).show();

                    break;

                // The like count opens the liker list; the post id goes into the "PostID" extra as
                // getPost_id returns it.
                case R.id.tvLikeCount:
                    /*User Click on Meme Like Count and able to see Meme Like List*/
                    Intent posts = new Intent(mContext, PostLikerListActivity.class);
                    posts.putExtra("PostID", postsData.get(getAdapterPosition()).getPost_id());
                    mContext.startActivity(posts);

                    break;

                case R.id.tvComments:
                    /*User Click on Meme Comments Count and able to see Meme Comments Page and Post Comments*/

                    Intent intent = new Intent(mContext, PostCommentsActivity.class);
                    // The comments screen gets the id converted to a String under "PostID1", plus
                    // an int extra "Test" set to 2.
                    intent.putExtra("PostID1", String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                    intent.putExtra("Test", 2);
                    mContext.startActivity(intent);

                    break;

                case R.id.tvDownloadCount:

                    /*User Click on Meme Download Count and able to see Meme Download List*/
                    Intent dpost = new Intent(mContext, PostDownloadList.class);
                    // The download and share lists get the id under "PostID", as the liker list
                    // does.
                    dpost.putExtra("PostID", postsData.get(getAdapterPosition()).getPost_id());
                    mContext.startActivity(dpost);

                    break;

                case R.id.tvShareCount:
                    /*User Click on Meme Shared Count and able to see Meme Shared List*/
                    Intent Spost = new Intent(mContext, ShareListActivity.class);
                    Spost.putExtra("PostID", postsData.get(getAdapterPosition()).getPost_id());
                    mContext.startActivity(Spost);


                    break;

                // The share icon opens the same Share action as the overflow menu, without the
                // Delete item.
                case R.id.imgShare:

                    new ActionSheetDialog(mContext)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("Share", new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {

                                    /*Share Meme on other Social Application With Watermark*/

                                    postSharedInfo.PostSharedID(getAdapterPosition(), String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));

                                    final Animation myAnim1 = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                                    // Use bounce interpolator with amplitude 0.2 and frequency 20
                                    MyBounceInterpolator interpolator1 = new MyBounceInterpolator(0.2, 20);
                                    myAnim1.setInterpolator(interpolator1);

                                    imgLike.startAnimation(myAnim1);

                                    if (!imgLike.isChecked()) {
                                        postDetails.PostsLikeID(getAdapterPosition(), String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                                    }

                                    /*Declared linearLayout id To Take Screenshot*/
                                    File f = new File(mContext.getCacheDir(), postsData.get(getAdapterPosition()).getPost_id() + ".png");
                                    // Same screenshot, cache file, MediaStore insert and analytics
                                    // steps as the overflow Share.
                                    Bitmap bitmap = getBitmapFromView(linearLayout);

                                    try {

                                        f.createNewFile();
                                        OutputStream fo = null;
                                        fo = new FileOutputStream(f);

                                        // Write the bitmap to the file
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
                                        Toast.makeText(mContext, "Successfully saved", Toast.LENGTH_SHORT).show();
                                        fo.flush();
                                        fo.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Log.i("TAG", "There was an issue saving the image.");
                                    }

                                    Uri imageUri = getImageUri(mContext, bitmap);

                                    if (imageUri != null) {

                                        /*Share Meme on other Social Application With Watermark*/

                                        Intent intent = new Intent(Intent.ACTION_SEND);
                                        intent.setType("image/*");
                                        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                        intent.putExtra(Intent.EXTRA_TEXT,
                                                "Download #AtimemeAppZA the best Meme App in the world \n" +
                                                        "https://play.google.com/store/apps/details?id=com.app.atimeme");
                                        mContext.startActivity(Intent.createChooser(intent, "Share meme via"));

                                        if (Utility.isConnected(mContext)) {

                                            /*Mixpanel Event Track for Shared Meme Event And Their Shared Type*/

                                            try {
                                                if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("IMAGE")) {
                                                    JSONObject props = new JSONObject();
                                                    props.put("user id", user_id);
                                                    props.put("$email", sharedpreferences.getString("email", null));
                                                    props.put("first name", sharedpreferences.getString("firstname", null));
                                                    props.put("last name", sharedpreferences.getString("userlastname", null));
                                                    props.put("Meme Type", "IMAGE");
                                                    props.put("post id", postsData.get(getAdapterPosition()).getPost_id());

                                                    MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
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

                                                    MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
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
                            })
                            .show();

                    break;

                // Swaps the still for the animated GIF: the play button shows a bundled animation
                // while the GIF loads into imgPostImage.
                case R.id.playGIF:

                    imgPostImage.setVisibility(View.VISIBLE);
                    ivGIFImage.setVisibility(View.VISIBLE);
                    playGIF.setVisibility(View.VISIBLE);

                    /*Load GIF Image Using Glide*/

                    RequestOptions requestOptions = new RequestOptions()
                            .transform(new RoundedCorners(10))
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                    // R.raw.animation is decoded as a GIF into the play button itself, so the
                    // button animates while the real GIF downloads.
                    Glide.with(itemView.getContext())
                            .asGif()
                            .load(R.raw.animation)
                            .into(playGIF);

                    String gifUrl;

                    // A field ending in ".gif" is a file under IMAGE_PATH; anything else is a
                    // Giphy id expanded to that service's giphy.gif media URL.
                    if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_url().endsWith(".gif")) {
                        gifUrl = WebConstants.IMAGE_PATH + postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_url();
                    } else {
                        gifUrl = "https://media3.giphy.com/media/" + postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_url() + "/giphy.gif";
                    }

                    Glide.with(itemView.getContext())
                            .asGif()
                            .load(gifUrl)
                            .apply(requestOptions)
                            .listener(new RequestListener<GifDrawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                    // Returning false lets Glide handle the failure in its usual
                                    // way; the play button keeps its loading animation.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {

                                    /*Play the GIF twice*/
                                    resource.setLoopCount(2);

                                    // ivGIFImage and the play button are hidden once the GIF is
                                    // ready, so it plays uncovered.
                                    ivGIFImage.setVisibility(View.GONE);
                                    playGIF.setVisibility(View.GONE);

                                    // After both loops finish, ivGIFImage and the button come
                                    // back, and the button gets the static GIF icon, ready for
                                    // another tap.
                                    resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                                        @Override
                                        public void onAnimationStart(Drawable drawable) {
                                            super.onAnimationStart(drawable);
                                        }

                                        @Override
                                        public void onAnimationEnd(Drawable drawable) {
                                            super.onAnimationEnd(drawable);

                                            playGIF.setVisibility(View.VISIBLE);
                                            ivGIFImage.setVisibility(View.VISIBLE);

                                            Glide.with(itemView.getContext())
                                                    .load(R.drawable.ic_place_gif)
                                                    .into(playGIF);
                                        }
                                    });
                                    // Returning false lets Glide still set the GIF into
                                    // imgPostImage, which starts it playing.
                                    return false;
                                }
                            }).into(imgPostImage);


                    break;


            }
        }

        /**
         * Inserts the bitmap into the device's MediaStore images and returns its content URI, or
         * null when the insert fails.
         */
        private Uri getImageUri(Context context, Bitmap inImage) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // insertImage stores the picture with the title "Title" and no description, and
            // returns the new item's URI as a string, or null.
            String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null);
            return path == null ? null : Uri.parse(path);
        }

        /**
         * Saves a screenshot of v under Pictures/Atimeme, named by the current millisecond, has
         * the media scanner index it, and returns the File. It returns null when the folder
         * cannot be created or the image cannot be written.
         */
        private File saveBitMap(Context context, View v) {
            // Uses the shared public Pictures directory, so the saved card is also visible to
            // other apps.
            File pictureFileDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "Atimeme");
            if (!pictureFileDir.exists()) {
                boolean isDirectoryCreated = pictureFileDir.mkdirs();
                if (!isDirectoryCreated) {
                    Log.i("ATG", "Can't create directory to save the image");
                    return null;
                }
            }
            String filename = pictureFileDir.getPath() + File.separator + System.currentTimeMillis() + ".jpg";
            File pictureFile = new File(filename);
            Bitmap bitmap = getBitmapFromView(v);
            try {

                // createNewFile returns false when the file already exists; that result is
                // ignored, and FileOutputStream then overwrites the file.
                pictureFile.createNewFile();
                OutputStream fo = null;
                fo = new FileOutputStream(pictureFile);

                // Write the bitmap to the file
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);

                Toast.makeText(mContext, "Successfully saved", Toast.LENGTH_SHORT).show();
                fo.flush();
                fo.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("TAG", "There was an issue saving the image.");
                return null;
            }
            // Scanning runs only after a successful write, so a failed save is never indexed.
            scanGallery(context, pictureFile.getAbsolutePath());
            return pictureFile;
        }

        /**
         * Draws a view into a new bitmap of the view's current size. A view not yet laid out has a
         * width or height of 0, and createBitmap throws IllegalArgumentException.
         */
        private Bitmap getBitmapFromView(View view) {

            // ARGB_8888 takes 4 bytes per pixel, so a 1000 by 1200 card takes 1000 × 1200 × 4 =
            // 4,800,000 bytes.
            Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);

            // With no background drawable, a white fill goes down first, so transparent parts of
            // the card come out white rather than transparent.
            Drawable d = view.getBackground();
            if (d != null)
                d.draw(c);
            else
                c.drawColor(Color.WHITE);
            // view.draw paints the view's own background again with its content on top.
            view.draw(c);

            return b;
        }

        /**
         * Asks the media scanner to index one file so gallery apps can list it. The completion
         * callback does nothing, and any exception is printed and swallowed.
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
         * Downloads one URL to shared storage on a background thread, keeps the CPU awake, and
         * mirrors progress in the holder's dialog and in notification id 1. The String result
         * holds either a file path or an error message; onPostExecute tells them apart by checking
         * whether it names an existing file.
         */
        private class DownloadTask extends AsyncTask<String, Integer, String> {

            private Context context;
            private PowerManager.WakeLock mWakeLock;
            /**
             * "VIDEO" or "GIF"; it picks the folder, the file extension and the toast wording.
             */
            private String downloadType;
            /**
             * The position and post id are captured when the task starts, so the report names the
             * tapped post even if the row is rebound during the download.
             */
            private int adapterPosition;
            private String postId;

            public DownloadTask(Context context, String type) {
                this.context = context;
                this.downloadType = type;
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // take CPU lock to prevent CPU from going off if the user
                // presses the power button during download
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // A partial wake lock keeps the CPU running while the screen is off, so the
                // transfer continues. It needs the WAKE_LOCK permission and is released in
                // onPostExecute, or in onCancelled when the task is cancelled.
                mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        getClass().getName());
                mWakeLock.acquire();
                // Runs on the main thread inside execute, so getAdapterPosition still refers to
                // the row that was tapped.
                adapterPosition = getAdapterPosition();
                postId = String.valueOf(postsData.get(adapterPosition).getPost_id());
                mProgressDialog.show();

                if (downloadType.equals("GIF")) {
                    Toast.makeText(context, "GIF downloading...", Toast.LENGTH_SHORT).show();
                } else if (downloadType.equals("VIDEO")) {
                    Toast.makeText(context, "video downloading...", Toast.LENGTH_SHORT).show();
                }

                // Max 100 with progress 0 shows an empty bar. Every download uses id 1, so two
                // downloads running at once update the same notification.
                mBuilder.setProgress(100, 0, false);
                mNotifyManager.notify(1, mBuilder.build());
            }

            @Override
            protected String doInBackground(String... sUrl) {
                InputStream input = null;
                OutputStream output = null;
                HttpURLConnection connection = null;
                try {

                    // Only the first URL passed to execute is used.
                    URL url = new URL(sUrl[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();


                    // A non-200 status returns a message such as "Server returned HTTP 404 Not
                    // Found". It is not a file path, so onPostExecute shows it as an error.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return "Server returned HTTP " + connection.getResponseCode()
                                + " " + connection.getResponseMessage();
                    }

                    // This is -1 when the server sends no length; no progress is then published
                    // and the dialog stays indeterminate.
                    int fileLength = connection.getContentLength();

                    input = connection.getInputStream();

                    String path = "", fileName = "";

                    // GIFs go to a GIF folder at the root of external storage, videos to a Video
                    // subfolder. If the folder cannot be made, FileOutputStream throws and the
                    // exception text becomes the result.
                    if (downloadType.equals("GIF")) {
                        fileName = "";
                        path = Environment.getExternalStorageDirectory().toString() + "/AtimemeGIF";
                        Log.v("LOG_TAG", "PATH: " + path);
                        // The name joins a fixed prefix, the current millisecond and the type's
                        // extension, .gif or .mp4.
                        fileName = "atimeme" + String.valueOf(System.currentTimeMillis()) + ".gif";
                        File file = new File(path);
                        file.mkdirs();
                        File outputFile = new File(file, fileName);
                        output = new FileOutputStream(outputFile);
                    } else if (downloadType.equals("VIDEO")) {
                        fileName = "";
                        path = Environment.getExternalStorageDirectory().toString() + "/Atimeme/Video";
                        Log.v("LOG_TAG", "PATH: " + path);
                        fileName = "atimeme" + String.valueOf(System.currentTimeMillis()) + ".mp4";
                        File file = new File(path);
                        file.mkdirs();
                        File outputFile = new File(file, fileName);
                        output = new FileOutputStream(outputFile);
                    }

                    // Copies in 4096-byte chunks, counting the bytes read for the percentage.
                    byte data[] = new byte[4096];
                    long total = 0;
                    int count;
                    // Cancellation is checked once per chunk. Returning null after a cancel makes
                    // AsyncTask call onCancelled instead of onPostExecute.
                    while ((count = input.read(data)) != -1) {
                        // allow canceling with back button
                        if (isCancelled()) {
                            input.close();
                            return null;
                        }
                        // total is a long, so total * 100 does not overflow for large files:
                        // 512,000 of 2,048,000 bytes publishes 25.
                        total += count;
                        // publishing the progress....
                        if (fileLength > 0) // only if total length is known
                            publishProgress((int) (total * 100 / fileLength));
                        output.write(data, 0, count);
                    }

                    // The result is the folder plus the file name, which onPostExecute checks with
                    // isFile.
                    return path + "/" + fileName;
                } catch (Exception e) {
                    // Any failure, such as a bad host or a write error, returns the exception's
                    // text, which ends up in the error toast.
                    return e.toString();
                } finally {
                    // Streams are closed and the connection is dropped on every exit path; errors
                    // while closing are ignored.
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

            }

            /**
             * Runs on the main thread for each published percentage.
             */
            @Override
            protected void onProgressUpdate(Integer... progress) {
                super.onProgressUpdate(progress);
                // The first update switches the dialog from a spinner to a 0 to 100 bar.
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setMax(100);
                mProgressDialog.setProgress(progress[0]);

                // The notification mirrors the dialog under the same id 1, so each update replaces
                // the one before.
                mBuilder.setProgress(100, progress[0], false);
                mNotifyManager.notify(1, mBuilder.build());
            }

            @Override
            protected void onCancelled() {
                // A cancelled task skips onPostExecute, so the wake lock taken in onPreExecute is
                // released here instead.
                mWakeLock.release();
            }

            @Override
            protected void onPostExecute(String result) {
                // Released first, so the CPU lock ends whatever the result is.
                mWakeLock.release();
                mProgressDialog.dismiss();
                // A result that is not an existing file, such as an HTTP or exception message,
                // counts as a failure and is shown in the toast.
                if (result == null || !new File(result).isFile()) {
                    Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
                    mBuilder.setProgress(0, 0, false)
                            .setContentText("Download failed");
                    mNotifyManager.notify(1, mBuilder.build());
                    return;
                } else {
                    if (downloadType.equals("GIF")) {
                        Toast.makeText(context, "GIF downloaded", Toast.LENGTH_SHORT).show();
                    } else if (downloadType.equals("VIDEO")) {
                        Toast.makeText(context, "Video downloaded", Toast.LENGTH_SHORT).show();
                    }
                }

                // On success the notification's progress bar is removed (max 0) and its text is
                // changed to report success.
                mBuilder.setProgress(0, 0, false)
                        .setContentText("Download successful");
                mNotifyManager.notify(1, mBuilder.build());

                // result is passed on as the saved file path, with the position and post id read
                // when the download started.
                postDownloadInfo.PostDownloadID(adapterPosition, postId, result);

            }
        }

    }

}
