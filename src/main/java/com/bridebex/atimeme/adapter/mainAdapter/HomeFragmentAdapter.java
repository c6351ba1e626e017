/*
 * Binds a list of feed posts to card views in a RecyclerView and handles taps on those cards.
 * onBindViewHolder reads the post at a position and builds one of three media layouts (video,
 * still image or GIF), then fills in the author block, counts, first comment, header text and a
 * name tag placed over the image. Each ViewHolder styles itself once from stored theme and user
 * settings, then routes clicks by view id: likes, shares, deletes and profile or list screens go
 * to callback interfaces or start activities. Image downloads render the card to a bitmap, while
 * video and GIF downloads fetch the file in a DownloadTask that shares the holder's progress
 * dialog and notification fields. Shares and downloads also log the same event to Mixpanel and
 * Firebase Analytics when the device is connected.
 */
package com.bridebex.atimeme.adapter.mainAdapter;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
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

/**
 * Feed adapter with a single view type. It keeps no copy of the posts and indexes the list passed
 * to the constructor, so whoever changes that list must notify the adapter before the next layout.
 * User actions leave through six callback interfaces supplied by the host, and the adapter itself
 * never changes the list.
 */
public class HomeFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TIMEOUT_CONNECTION = 5000;//5sec
    private final int TIMEOUT_SOCKET = 30000;//30sec
    /**
     * Posts indexed by adapter position. Its size is the item count, and every bind and click
     * reads from it, so it must hold an entry for any position the RecyclerView asks about.
     */
    private ArrayList<PostsData> postsData;
    /**
     * Used for Glide loads, starting activities, toasts, dialogs and analytics. The holder also
     * reads its own preferences through it.
     */
    private Context mContext;
    /**
     * Receives like requests from a tap on the like box, a double tap on the image, or the
     * auto-like that runs during a share or an image download.
     */
    private PostDetails postDetails;
    /**
     * Receives the user id behind a tapped author name, author picture or first commenter name.
     */
    private SelectUserDetails selectUserDetails;
    /**
     * Receives the position and post id when the owner picks Delete. The adapter does not remove
     * the item or notify itself.
     */
    private PostDelete postDelete;
    /**
     * Told the position and post id each time a tapped video finishes preparing, just before
     * playback starts.
     */
    private ViewPostDetails viewPostDetails;
    /**
     * Receives the position, post id and saved file path after a card image is saved or a video or
     * GIF download succeeds.
     */
    private PostDownloadInfo postDownloadInfo;
    /**
     * Receives the position and post id whenever Share is picked in any of the action sheets.
     */
    private PostSharedInfo postSharedInfo;
    /**
     * Supplied by the host and read during binding for the signed-in user's id, login kind and
     * social profile picture URL. The holder reads a separate preferences object of its own in
     * initView.
     */
    private SharedPreferences sharedpreferences;
    /**
     * Horizontal basis in pixels for the name tag's left margin. It is fixed at construction and
     * not recomputed later.
     */
    private float screenWidth;
    int selected_position = 0;

    /**
     * Stores the host's context, list, callbacks and preferences. Nothing is loaded until the
     * RecyclerView starts binding.
     */
    public HomeFragmentAdapter(Context mContext, PostDetails postDetails, ArrayList<PostsData> postsData, SelectUserDetails selectUserDetails,PostDelete postDelete,ViewPostDetails viewPostDetails,PostDownloadInfo postDownloadInfo,PostSharedInfo postSharedInfo,android.content.SharedPreferences sharedpreferences) {
        this.mContext = mContext;
        this.postDetails = postDetails;
        this.postsData = postsData;
        this.selectUserDetails = selectUserDetails;
        this.postDelete = postDelete;
        this.viewPostDetails = viewPostDetails;
        this.postDownloadInfo = postDownloadInfo;
        this.postSharedInfo = postSharedInfo;
        this.sharedpreferences = sharedpreferences;
        // Keeps 90 percent of the width reported by Utility.getDeviceWidth, for example 972 for a
        // 1080 pixel screen.
        screenWidth =  Utility.getDeviceWidth(mContext)*90/100;
    }

    /**
     * viewType is ignored because getItemViewType is not overridden, so every row inflates the
     * same card layout. Inflating with attachToRoot false leaves attaching the view to the
     * RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_card_post, parent, false);
        return new ViewHolder(rootView);
    }

    /**
     * Binds in a fixed order: counts, the media branch, brand row, author picture and chat icon,
     * name and date, credit line, first comment, like state, header and description, then the name
     * tag. Every value comes from postsData.get(position), and listeners created here capture that
     * same position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only returns this class's ViewHolder. Most
        // sections set visibility in both branches because holders are reused for posts of other
        // media types.
        final ViewHolder Holder = (ViewHolder) holder;
        Holder.post_id = String.valueOf(postsData.get(position).getPost_id());
        // Only the first media entry decides the layout, so a post whose media list is empty makes
        // get(0) throw. The type is compared below as exact, case-sensitive strings, and a type
        // other than VIDEO, IMAGE or GIF skips all three media branches.
        Holder.MediaType = postsData.get(position).getFeedMediaData().get(0).getMedia_type();

        Holder.tvMemeID.setText(String.valueOf(postsData.get(position).getPost_id()));
        // A positive share count shows the number. Zero keeps the view visible with empty text, so
        // it stays tappable for the share list, whereas a zero download count hides its view
        // completely.
        if (postsData.get(position).getShared_count() > 0) {
            Holder.tvShareCount.setVisibility(View.VISIBLE);
            Holder.tvShareCount.setText(String.valueOf(postsData.get(position).getShared_count()));
        } else {
            Holder.tvShareCount.setVisibility(View.VISIBLE);
            Holder.tvShareCount.setText("");
        }
        if (postsData.get(position).getDownload_count() > 0) {
            Holder.tvDownloadCount.setVisibility(View.VISIBLE);
            Holder.tvDownloadCount.setText(String.valueOf(postsData.get(position).getDownload_count()));
        } else {
            Holder.tvDownloadCount.setVisibility(View.GONE);
        }

        // Video posts first show a fixed play image in imgPostImage. The video view stays hidden
        // until that image is tapped.
        if (Holder.MediaType.equals("VIDEO")) {
            Holder.ivPoweredBy.setVisibility(View.GONE);
            Holder.playGIF.setVisibility(View.GONE);
            Holder.ivGIFImage.setVisibility(View.GONE);
            // Only the exact string "1" shows the watermark, and a null value would throw here.
            if(postsData.get(position).getWatermark_visible().equals("1")){
                Holder.ivAtimemeWatermark.setVisibility(View.VISIBLE);
            }else{
                Holder.ivAtimemeWatermark.setVisibility(View.GONE);
            }
            Holder.imgPostVideo.setVisibility(View.GONE);
            Holder.imgPostImage.setVisibility(View.VISIBLE);
            Holder.imgPostImage.setBackgroundResource(R.drawable.play_video_image);
            // A zero view count only blanks the text; the eye icon and count view keep the
            // visibility they already had.
            if (postsData.get(position).getView_count() > 0) {
                Holder.imgEyes.setVisibility(View.VISIBLE);
                Holder.tvViewCount.setVisibility(View.VISIBLE);
                Holder.tvViewCount.setText(String.valueOf(postsData.get(position).getView_count()));
            } else {
                Holder.tvViewCount.setText("");
            }
            // A reused holder may still show the spinner from an earlier video tap, so each video
            // bind stops and hides it.
            Holder.progressBar1.stop();
            Holder.progressBar1.setVisibility(View.GONE);

            Holder.imgPostVideo.requestFocus();
            Holder.imgPostImage.setAspectRatioEnabled();
            // 3.24 is a double literal, so 4/3.24 is floating point, about 1.2346. With integer
            // operands, 4/3 would be 1.
            Holder.imgPostImage.setAspectRatio((float) (4/3.24));
            Holder.imgPostImage.setDominantMeasurement(0);

            // Margins are raw pixels. A header above the media removes the top margin and a brand
            // row below removes the bottom one: header and brand give 70,0,70,0; header only gives
            // 70,0,70,40; brand only gives 70,40,70,0; neither gives 70,40,70,40. The image
            // branches repeat the same four cases.
            if(!postsData.get(position).getHeader().equals("")){
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Holder.imgPostImage.getLayoutParams();

                if(postsData.get(position).getBrand_id() > 0){
                    params.setMargins(70, 0, 70, 0); // left, top, right, bottom
                }else{
                    params.setMargins(70, 0, 70, 40); // left, top, right, bottom
                }
                Holder.imgPostImage.setLayoutParams(params);
            }else{
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Holder.imgPostImage.getLayoutParams();
                if(postsData.get(position).getBrand_id() > 0){
                    params.setMargins(70, 40, 70, 0); // left, top, right, bottom
                }else{
                    params.setMargins(70, 40, 70, 40); // left, top, right, bottom
                }
                Holder.imgPostImage.setLayoutParams(params);
            }

            // The play image is a local resource loaded through Glide with memory caching skipped.
            // The error drawable shows only if that load fails.
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .error( R.drawable.placeholder_user_profile);

            Glide.with(mContext)
                    .load(R.drawable.play_video_image)
                    .apply(options)
                    .into(Holder.imgPostImage);

            if(postsData.get(position).getFeedMediaData().get(0).getMedia_type().equals("VIDEO")){
                // A tap swaps the placeholder for the video view and starts the spinner, and
                // playback waits for the prepared callback below. The position used inside is the
                // one passed to this bind.
                Holder.imgPostImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Holder.imgPostVideo.setVisibility(View.VISIBLE);
                        Holder.imgPostImage.setVisibility(View.INVISIBLE);
                        Holder.progressBar1.start();
                        Holder.progressBar1.setVisibility(View.VISIBLE);
                        // The stream URL is VIDEO_PATH followed by the first media entry's URL.
                        Holder.imgPostVideo.setVideoPath(WebConstants.VIDEO_PATH + postsData.get(position).getFeedMediaData().get(0).getMedia_url());

                        Holder.imgPostVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            public void onPrepared(final MediaPlayer mp) {
                                // The view is reported before playback starts, and again on any
                                // later tap that prepares the video once more.
                                viewPostDetails.PostID(position, String.valueOf(postsData.get(position).getPost_id()));
                                // Looping makes the clip restart at its end. start comes after the
                                // spinner is hidden, so the spinner is gone before the first frame
                                // plays.
                                mp.setLooping(true);
                                Holder.progressBar1.stop();
                                Holder.progressBar1.setVisibility(View.GONE);
                                Holder.imgPostVideo.start();
                            }
                        });
                    }
                });
            }

        } else if (Holder.MediaType.equals("IMAGE")) {
            Holder.ivPoweredBy.setVisibility(View.GONE);
            Holder.playGIF.setVisibility(View.GONE);
            Holder.ivGIFImage.setVisibility(View.GONE);
            if(postsData.get(position).getWatermark_visible().equals("1")){
                Holder.ivAtimemeWatermark.setVisibility(View.VISIBLE);
            }else{
                Holder.ivAtimemeWatermark.setVisibility(View.GONE);
            }
            Holder.tvMemeText.setVisibility(View.GONE);
            Holder.imgPostVideo.setVisibility(View.GONE);
            Holder.tvViewCount.setVisibility(View.VISIBLE);
            Holder.imgPostImage.setVisibility(View.VISIBLE);
            // Images use the holder's double-tap listener. It must be set again on each bind
            // because a video bind on the same holder replaces it with a tap-to-play listener.
            Holder.imgPostImage.setOnClickListener(Holder.imageClickListener);

            if (postsData.get(position).getView_count() > 0) {
                Holder.imgEyes.setVisibility(View.VISIBLE);
                Holder.tvViewCount.setVisibility(View.VISIBLE);
                Holder.tvViewCount.setText(String.valueOf(postsData.get(position).getView_count()));
            } else {
                Holder.tvViewCount.setText("");
            }

            Debug.d("ImageHeight","height before if:"+postsData.get(position).getWidth());
            // Sizes are handled in three cases: either null, either "0", or both non-"0". The
            // first two use the fixed ratio and the last uses the post's own ratio.
            if(postsData.get(position).getWidth() == null || postsData.get(position).getHeight() == null){

                // Without stored dimensions, the image gets the same fixed 4/3.24 ratio as a
                // video.
                Holder.imgPostImage.setAspectRatioEnabled();
                Holder.imgPostImage.setAspectRatio((float) (4/3.24));
                Holder.imgPostImage.setDominantMeasurement(0);

                if(!postsData.get(position).getHeader().equals("")){
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Holder.imgPostImage.getLayoutParams();
                    if(postsData.get(position).getBrand_id() > 0){
                        params.setMargins(70, 0, 70, 0); // left, top, right, bottom
                    }else{
                        params.setMargins(70, 0, 70, 40); // left, top, right, bottom
                    }
                    Holder.imgPostImage.setLayoutParams(params);
                }else{
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Holder.imgPostImage.getLayoutParams();
                    if(postsData.get(position).getBrand_id() > 0){
                        params.setMargins(70, 40, 70, 0); // left, top, right, bottom
                    }else{
                        params.setMargins(70, 40, 70, 40); // left, top, right, bottom
                    }
                    Holder.imgPostImage.setLayoutParams(params);
                }
                // RoundedCorners(40) rounds the decoded bitmap with a 40 pixel corner radius
                // before it is shown.
                RequestOptions options = new RequestOptions()
                        .transforms(new RoundedCorners(40));

                Glide.with(mContext)
                        .load(WebConstants.IMAGE_PATH + postsData.get(position).getFeedMediaData().get(0).getMedia_url())
                        .apply(options)
                        .into(Holder.imgPostImage);
            }else {
                // Both values are non-null here, and a "0" in either one falls back to the fixed
                // ratio.
                if (postsData.get(position).getWidth().equals("0") || postsData.get(position).getHeight().equals("0")) {
                    Debug.d("ImageHeight","height else:"+postsData.get(position).getWidth());
                    Holder.imgPostImage.setAspectRatioEnabled();
                    Holder.imgPostImage.setAspectRatio((float) (4/3.24));
                    Holder.imgPostImage.setDominantMeasurement(0);

                    if (!postsData.get(position).getHeader().equals("")) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Holder.imgPostImage.getLayoutParams();
                        if (postsData.get(position).getBrand_id() > 0) {
                            params.setMargins(70, 0, 70, 0); // left, top, right, bottom
                        } else {
                            params.setMargins(70, 0, 70, 40); // left, top, right, bottom
                        }
                        Holder.imgPostImage.setLayoutParams(params);
                    } else {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Holder.imgPostImage.getLayoutParams();
                        if (postsData.get(position).getBrand_id() > 0) {
                            params.setMargins(70, 40, 70, 0); // left, top, right, bottom
                        } else {
                            params.setMargins(70, 40, 70, 40); // left, top, right, bottom
                        }
                        Holder.imgPostImage.setLayoutParams(params);
                    }

                    RequestOptions options = new RequestOptions()
                            .transforms(new RoundedCorners(40));

                    Glide.with(mContext)
                            .load(WebConstants.IMAGE_PATH + postsData.get(position).getFeedMediaData().get(0).getMedia_url())
                            .apply(options)
                            .into(Holder.imgPostImage);
                } else if (!postsData.get(position).getWidth().equals("0") && !postsData.get(position).getHeight().equals("0")) {
                    // For non-null values, this branch's condition is the exact negation of the
                    // one above, so one of the two always runs.
                    Debug.d("ImageHeight","height if:"+postsData.get(position).getWidth());
                    Holder.imgPostImage.setAspectRatioEnabled();
                    // The cast applies to the parsed width before the division, so the quotient is
                    // a float: "1080" and "1350" give 1080f/1350 = 0.8. parseInt throws for any
                    // value that is not a plain integer, such as "1080.5", and nothing here
                    // catches it.
                    float xnew = (float) Integer.parseInt(postsData.get(position).getWidth())/Integer.parseInt(postsData.get(position).getHeight());
                    Holder.imgPostImage.setAspectRatio(xnew);
                    Holder.imgPostImage.setDominantMeasurement(0);

                    if (!postsData.get(position).getHeader().equals("")) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Holder.imgPostImage.getLayoutParams();
                        if (postsData.get(position).getBrand_id() > 0) {
                            params.setMargins(70, 0, 70, 0); // left, top, right, bottom
                        } else {
                            params.setMargins(70, 0, 70, 40); // left, top, right, bottom
                        }
                        Holder.imgPostImage.setLayoutParams(params);
                    } else {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Holder.imgPostImage.getLayoutParams();
                        if (postsData.get(position).getBrand_id() > 0) {
                            params.setMargins(70, 40, 70, 0); // left, top, right, bottom
                        } else {
                            params.setMargins(70, 40, 70, 40); // left, top, right, bottom
                        }
                        Holder.imgPostImage.setLayoutParams(params);
                    }

                    // Only this branch shows a placeholder while the image loads.
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.main_placeholder)
                            .transforms(new RoundedCorners(40));

                    Glide.with(mContext)
                            .load(WebConstants.IMAGE_PATH + postsData.get(position).getFeedMediaData().get(0).getMedia_url())
                            .apply(options)
                            .into(Holder.imgPostImage);
                }
            }
        } else if (Holder.MediaType.equals("GIF")) {
            // GIF posts stack two views: imgPostImage holds a still thumbnail and ivGIFImage is an
            // overlay with the same thumbnail, plus the playGIF button. The animated file loads
            // only when playGIF is tapped.
            Holder.imgPostImage.setVisibility(View.VISIBLE);
            Holder.imgPostImage.setOnClickListener(Holder.imageClickListener);
            Holder.ivGIFImage.setVisibility(View.VISIBLE);
            Holder.playGIF.setVisibility(View.VISIBLE);

            Holder.ivAtimemeWatermark.setVisibility(View.GONE);
            Holder.tvMemeText.setVisibility(View.GONE);
            Holder.gifView.setVisibility(View.GONE);
            Holder.imgPostVideo.setVisibility(View.GONE);
            Holder.imgPostImage.setAspectRatioEnabled();
            Holder.ivGIFImage.setAspectRatioEnabled();
            Holder.imgPostImage.setAspectRatio((float) (4/3.24));
            Holder.ivGIFImage.setAspectRatio((float) (4/3.24));
            Holder.imgPostImage.setDominantMeasurement(0);
            Holder.ivGIFImage.setDominantMeasurement(0);

            if(!postsData.get(position).getHeader().equals("")){
                // Both views receive the same LayoutParams instance, so they share the margins set
                // here.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Holder.imgPostImage.getLayoutParams();

                if(postsData.get(position).getBrand_id() > 0){
                    params.setMargins(70, 0, 70, 0); // left, top, right, bottom
                }else{
                    params.setMargins(70, 0, 70, 40); // left, top, right, bottom
                }
                Holder.imgPostImage.setLayoutParams(params);
                Holder.ivGIFImage.setLayoutParams(params);
            }else{
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Holder.imgPostImage.getLayoutParams();
                if(postsData.get(position).getBrand_id() > 0){
                    // Without a header, GIF posts use a top margin of 30 rather than the 40 used
                    // for videos and images.
                    params.setMargins(70, 30, 70, 0); // left, top, right, bottom
                }else{
                    params.setMargins(70, 30, 70, 40); // left, top, right, bottom
                }
                Holder.imgPostImage.setLayoutParams(params);
                Holder.ivGIFImage.setLayoutParams(params);
            }

            // DiskCacheStrategy.ALL keeps both the fetched data and the rounded result on disk.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.main_placeholder)
                    .transform(new RoundedCorners(10))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            // URLs ending in .gif are hosted files, and their thumbnail swaps that suffix for
            // .png: "abc.gif" loads "abc.png" under THUMB_IMAGE. replace swaps every ".gif" in the
            // string, not only the last one.
            if(postsData.get(position).getFeedMediaData().get(0).getMedia_url().endsWith(".gif")){
                Holder.ivPoweredBy.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(WebConstants.THUMB_IMAGE + postsData.get(position).getFeedMediaData().get(0).getMedia_url().replace(".gif",".png"))
                        .apply(options)
                        .into(Holder.imgPostImage);

                // The overlay uses a 30 pixel corner radius, larger than the 10 pixel radius on
                // the thumbnail beneath it.
                RequestOptions options1 = new RequestOptions()
                        .placeholder(R.drawable.main_placeholder)
                        .transform(new RoundedCorners(30))
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                Glide.with(mContext)
                        .load(WebConstants.THUMB_IMAGE + postsData.get(position).getFeedMediaData().get(0).getMedia_url().replace(".gif",".png"))
                        .apply(options1)
                        .into(Holder.ivGIFImage);

            }else{
                // Any other value is a bare media id: the thumbnail is THUMB_IMAGE + id + ".jpg"
                // and ivPoweredBy is shown. Playing and downloading the same post fetch the GIF
                // from the Giphy media host.
                Holder.ivPoweredBy.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(WebConstants.THUMB_IMAGE + postsData.get(position).getFeedMediaData().get(0).getMedia_url()+".jpg")
                        .apply(options)
                        .into(Holder.imgPostImage);

                // RESOURCE caches only the transformed result on disk, not the original data.
                RequestOptions options1 = new RequestOptions()
                        .placeholder(R.drawable.main_placeholder)
                        .transform(new RoundedCorners(30))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                Glide.with(mContext)
                        .load(WebConstants.THUMB_IMAGE + postsData.get(position).getFeedMediaData().get(0).getMedia_url()+".jpg")
                        .apply(options1)
                        .into(Holder.ivGIFImage);
            }
        }

        // Brand image and title are checked separately, so a brand post can show either one alone.
        if (postsData.get(position).getBrand_id() > 0) {
            Holder.ivBrand.setVisibility(View.VISIBLE);

                if(postsData.get(position).getBrand_image() != null){
                    Holder.ivBrand.setVisibility(View.VISIBLE);
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.main_placeholder);

                    Glide.with(mContext)
                            .load(WebConstants.BRAND_IMAGE + postsData.get(position).getBrand_image())
                            .apply(options)
                            .into(Holder.ivBrand);
                }else{
                    Holder.ivBrand.setVisibility(View.GONE);
                }

                if(postsData.get(position).getBrand_title() != null){
                    Holder.tvBrandTitle.setVisibility(View.VISIBLE);
                    Holder.tvBrandTitle.setText(postsData.get(position).getBrand_title());
                }else{
                    Holder.tvBrandTitle.setVisibility(View.GONE);
                }

        } else {
            Holder.ivBrand.setVisibility(View.GONE);
            Holder.tvBrandTitle.setVisibility(View.GONE);
        }

        // Anonymous posts show the fixed anonymous drawable, whatever the author's real picture
        // is.
        if(postsData.get(position).getAnonymous_post() == 1){

            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error( R.drawable.ic_anonymousprofile2);

            Glide.with(mContext)
                    .load(R.drawable.ic_anonymousprofile2)
                    .apply(options)
                    .into(Holder.userProfilePic);

        }else{
            // For the signed-in user's own post, the picture source depends on the stored login
            // kind: "yes" loads the stored social profile URL and "no" loads the server picture.
            // Any other value, including a missing key, loads no picture here.
            if(postsData.get(position).getUser_id().equals(sharedpreferences.getString("user_id",""))){
                if(sharedpreferences.getString("social_login","").equals("yes")){

                    RequestOptions options = new RequestOptions()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .circleCrop()
                            .skipMemoryCache(true)
                            .error( R.drawable.placeholder_user_profile);

                    Glide.with(mContext)
                            .load(sharedpreferences.getString("facebook_url",""))
                            .apply(options)
                            .into(Holder.userProfilePic);

                }else if(sharedpreferences.getString("social_login","").equals("no")){
                    RequestOptions options = new RequestOptions()
                            .skipMemoryCache(true)
                            .circleCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .error( R.drawable.placeholder_user_profile);

                    Glide.with(mContext)
                            .load(WebConstants.PROFILE_PIC + postsData.get(position).getProfile_picture())
                            .apply(options)
                            .into(Holder.userProfilePic);
                }
            }else{
                // Other authors' pictures come from PROFILE_PIC plus the post's file name, cropped
                // to a circle, with a placeholder on error.
                RequestOptions options = new RequestOptions()
                        .skipMemoryCache(true)
                        .circleCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error( R.drawable.placeholder_user_profile);

                Glide.with(mContext)
                        .load(WebConstants.PROFILE_PIC + postsData.get(position).getProfile_picture())
                        .apply(options)
                        .into(Holder.userProfilePic);
            }
        }

        // The message icon hides for the viewer's own posts and for anonymous ones, and INVISIBLE
        // keeps its space so the row does not shift. A missing stored id makes getString return
        // null, and equals(null) is false, so the icon can then show.
        if(postsData.get(position).getUser_id().equals(sharedpreferences.getString("user_id",null))){
            Holder.imgSendMessage.setVisibility( View.INVISIBLE );
        }else {

            if (postsData.get(position).getAnonymous_post() == 1){
                Holder.imgSendMessage.setVisibility( View.INVISIBLE );
            }else {
                Holder.imgSendMessage.setVisibility( View.VISIBLE );

                // A null chat id is stored as empty, so a tap on the icon shows a toast instead of
                // opening the chat.
                if (postsData.get(position).getFirebase_uid() != null){
                    Holder.selectUserFirebaseId = postsData.get(position).getFirebase_uid();
                }else{
                    Holder.selectUserFirebaseId = "";
                }
            }
        }

        // The name and the badge are shown only when both name parts are non-null. Otherwise
        // both are cleared. Either premium flag gives the same red tick.
        if(postsData.get(position).getFirst_name() != null && postsData.get(position).getLast_name() != null){
            // Anonymous posts hide the real name but still run the badge checks below, so a
            // premium anonymous author still gets the tick.
            if (postsData.get(position).getAnonymous_post() == 1){
                Holder.tvUserName.setText("Anonymous");
            }else {
                Holder.tvUserName.setText(postsData.get(position).getFirst_name() + " " + postsData.get(position).getLast_name());
            }

            if (postsData.get(position).getPremium_user() == 1) {
                Holder.tvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_red_tick, 0);
                // A 10 pixel padding separates the tick from the name.
                Holder.tvUserName.setCompoundDrawablePadding(10);
            } else if (postsData.get(position).getPremium_user_admin() == 1) {
                Holder.tvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_red_tick, 0);
                Holder.tvUserName.setCompoundDrawablePadding(10);
            } else {
                Holder.tvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

        } else {
            Holder.tvUserName.setText("");
            Holder.tvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Type 0 ages stop at one day, so older posts show the absolute local date.
        Holder.tvDateTime.setText(getDate(postsData.get(position).getCreated_date(), 0));

        if(postsData.get(position).getName_visible().equals("0")){
            Holder.tvtagName.setVisibility(View.INVISIBLE);
        }

        Holder.tvPostMessage.setVisibility(View.VISIBLE);
        // The credit text breaks after the label and puts the handle on its own line, prefixed
        // with @.
        if (postsData.get(position).getAnonymous_post() == 0){
            Holder.tvCreatedBy.setText("Meme Created By \n @" + postsData.get(position).getTag_name());
        }else {
            Holder.tvCreatedBy.setText("Meme Created By \n @" + "Anonymous");
        }

        // Only the first comment is previewed. A non-null but empty list would make get(0) throw,
        // and so would a null last name or message.
        if(postsData.get(position).getPostCommentsData() != null) {
            Holder.tvCommenterName.setVisibility(View.VISIBLE);
            Holder.tvCommentDateTime.setVisibility(View.VISIBLE);
            Holder.tvUserComments.setVisibility(View.VISIBLE);

            if (!postsData.get(position).getPostCommentsData().get(0).getLast_name().equals("")) {
                Holder.tvCommenterName.setText(postsData.get(position).getPostCommentsData().get(0).getFirst_name() + " " + postsData.get(position).getPostCommentsData().get(0).getLast_name());
            } else {
                Holder.tvCommenterName.setText(postsData.get(position).getPostCommentsData().get(0).getFirst_name());
            }

            if (!postsData.get(position).getPostCommentsData().get(0).getComment_message().equals("")) {
                Holder.tvUserComments.setText(postsData.get(position).getPostCommentsData().get(0).getComment_message());
            }
            // Type 1 also turns ages of two days or more into a day count, so comments never show
            // the absolute date once parsing succeeds.
            Holder.tvCommentDateTime.setText(getDate(postsData.get(position).getPostCommentsData().get(0).getCreated_date(), 1));

        }else{
            Holder.tvCommenterName.setVisibility(View.GONE);
            Holder.tvCommentDateTime.setVisibility(View.GONE);
            Holder.tvUserComments.setVisibility(View.GONE);
        }

        // Only 1 and 0 set the box, and any other status leaves it as it was.
        if(postsData.get(position).getLike_status() ==1){
            Holder.imgLike.setChecked(true);
        }else if(postsData.get(position).getLike_status()==0){
            Holder.imgLike.setChecked(false);
        }
        // The count is a string. Integer.valueOf throws for non-numeric text, and "0" shows as
        // empty text.
        if(postsData.get(position).getLaugh_count()!=null){
            int count = Integer.valueOf(postsData.get(position).getLaugh_count());
            if(postsData.get(position).getLaugh_count().equals("0")){
                Holder.tvLikeCount.setText("");
            }else {
                Holder.tvLikeCount.setText(postsData.get(position).getLaugh_count());
            }
        }else{
            Holder.tvLikeCount.setText("");
        }
        if (!postsData.get(position).getHeader().equals("")) {
            Holder.relativePostLable.setVisibility(View.VISIBLE);

            float fontSize = postsData.get(position).getFont_size();

            // The stored size maps to sp in steps of 10: 0–10 gives 15, 10–20 gives 16, and so on
            // up to 90–100 giving 33. Shared bounds go to the lower bucket because the first match
            // wins, so 10 gives 15 sp and 45 gives 22 sp. Values below 0 or above 100 keep the
            // size from the previous bind.
            if (0 <= fontSize && fontSize <= 10) {
                Holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            } else if (10 <= fontSize && fontSize <= 20) {
                Holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            } else if (20 <= fontSize && fontSize <= 30) {
                Holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            } else if (30 <= fontSize && fontSize <= 40) {
                Holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
            } else if (40 <= fontSize && fontSize <= 50) {
                Holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
            } else if (50 <= fontSize && fontSize <= 60) {
                Holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
            } else if (60 <= fontSize && fontSize <= 70) {
                Holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,27);
            } else if (70 <= fontSize && fontSize <= 80) {
                Holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,29);
            } else if (80 <= fontSize && fontSize <= 90) {
                Holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,31);
            } else if (90 <= fontSize && fontSize <= 100) {
                Holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,33);
            }

            // unescapeJava turns escape sequences stored in the text into characters, so a literal
            // backslash-n becomes a line break and a backslash-u sequence becomes its character.
            Holder.tvPostTitle.setText(StringEscapeUtils.unescapeJava(postsData.get(position).getHeader()));
        } else {
            Holder.relativePostLable.setVisibility(View.GONE);
        }

        // A null description would throw here, and an empty one hides the row.
        if(!postsData.get(position).getDescription().equals("")) {
            Holder.tvPostDescription.setVisibility(View.VISIBLE);
            Holder.tvPostDescription.setText(StringEscapeUtils.unescapeJava(postsData.get(position).getDescription()));
        }else{
            Holder.tvPostDescription.setVisibility(View.GONE);
        }

        // The tag sits over the image at percentages of the image size. Its margins are set twice:
        // from the stored height right away, then from the measured height once the view is laid
        // out.
        if(postsData.get(position).getName_visible().equals("1")){
            Holder.imgPostImage.setVisibility(View.VISIBLE);

            // The listener removes itself on its first call, so it runs once per bind, and it
            // returns true so that frame is still drawn.
            Holder.imgPostImage.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        public boolean onPreDraw() {

                            Holder.imgPostImage.getViewTreeObserver().removeOnPreDrawListener(this);
                            // The measured size is kept on the holder. placeNameTag receives the
                            // shown height and the post's vertical percentage.
                            Holder.finalHeight = Holder.imgPostImage.getMeasuredHeight();
                            Holder.finalWidth = Holder.imgPostImage.getMeasuredWidth();
                            if (postsData.get(position).getHeight() != null) {
                                Utility.placeNameTag(Holder.tvtagName, Holder.finalHeight, postsData.get(position).getPosition_y());
                            }

                            return true;
                        }
                    });

            if(postsData.get(position).getHeight() != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Holder.tvtagName.getLayoutParams();
                // Worked example: a stored height of 800 and position_y of 25 give a top margin of
                // 200 px. A screenWidth of 972 and position_x of 50 give a left margin of 486 px.
                // The top offset scales the post's stored height until the image is drawn, then its
                // shown height, while the left offset scales the adapter's screen-width figure. Float.valueOf throws on a null or non-numeric
                // position.
                params.topMargin = (int) ((Float.valueOf(postsData.get(position).getHeight())) * Float.valueOf(postsData.get(position).getPosition_y())/100);

                params.leftMargin = (int) ((screenWidth) * Float.valueOf(postsData.get(position).getPosition_x())/100);
                Debug.d("HomescreenImageview",position+" imgPostImageheight: "+postsData.get(position).getHeight()+" "+postsData.get(position).getPosition_y()+" "+postsData.get(position).getPosition_x()+" image "+params.topMargin+" "+params.leftMargin);

                Holder.tvtagName.setLayoutParams(params);
                Holder.tvtagName.setVisibility(View.VISIBLE);

                // Anonymous posts show a fixed handle instead of the tag name.
                if(postsData.get(position).getAnonymous_post() == 1){
                    Holder.tvtagName.setText("@"+"Anonymous");
                }else {
                    Holder.tvtagName.setText("@" + postsData.get(position).getTag_name());
                }
            }
        }else{
            // Any value other than "1" hides the tag while keeping its layout space.
            Holder.tvtagName.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Callback that receives the position of a tapped item.
     */
    public interface TimeLapseButtonClickListener {
        public void onClick(int position);
    }


    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" timestamp as UTC and formats it in the device time zone. A
     * relative age then replaces that text when one applies. Null or unparsable input returns the
     * fixed placeholder from the catch.
     */
    private String getDate(String OurDate, int type) {

        String outputDateStr = "";

        try {

            // Locale.ENGLISH keeps parsing and the AM/PM text independent of the device language.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // Stored timestamps are read as UTC, while the output formatter below uses the device
            // zone, so one instant prints in local time.
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

            // parse throws for null or malformed text, and that lands in the catch.
            Date value = formatter.parse(OurDate);

            // The absolute form is day-month-year, then 12-hour time with AM or PM and no leading
            // zero on the hour.
            SimpleDateFormat formatDate = new SimpleDateFormat("dd-MM-yyyy h:mm a", Locale.ENGLISH);
            formatDate.setTimeZone(TimeZone.getDefault());

            outputDateStr = formatDate.format(value);

            Date todayDate = new Date();

            // All four differences come from the same two instants and truncate toward zero. 90 s
            // gives diffSec 90 and diffMin 1, so "1 min ago"; 3 h 59 min gives "3 hours ago"; 30 h
            // gives diffInDays 1 and "1 day ago". A timestamp in the future gives negative values,
            // which fall through to " just now".
            long diffSec = TimeUnit.MILLISECONDS.toSeconds(todayDate.getTime() - value.getTime());
            long diffMin = TimeUnit.MILLISECONDS.toMinutes(todayDate.getTime() - value.getTime());
            long diffHours = TimeUnit.MILLISECONDS.toHours(todayDate.getTime() - value.getTime());
            long diffInDays = TimeUnit.MILLISECONDS.toDays(todayDate.getTime() - value.getTime());
			// For both types, up to 20 s gives " just now" (with a leading space), and 21 to 59 s
			// gives seconds. After that come minutes, hours, and then exactly 1 day. Type 1 also
			// prints "N days ago" for 2 days or more. Any age not matched keeps the absolute
			// date string built above, as does any other type value.
			if (type == 0) {
                // For example, with type 0 and an age of 50 hours, diffSec is at least 60, the
                // minute and hour checks fail, and diffInDays is 2, so the absolute date stays.
                if (diffSec >= 60) {

                    if (diffMin < 60) {
                        outputDateStr = diffMin + " min ago";
                    } else if (diffHours < 24) {
                        outputDateStr = diffHours + " hours ago";
                    } else if (diffInDays == 1) {
                        outputDateStr = diffInDays + " day ago";
                    }
                }else if (diffSec > 20 && diffSec < 60) {
                    outputDateStr = diffSec + " sec ago";
                }
                else {
                    outputDateStr = " just now";
                }
            } else if (type == 1) {
                if (diffSec >= 60) {

                    if (diffMin < 60) {
                        outputDateStr = diffMin + " min ago";
                    } else if (diffHours < 24) {
                        outputDateStr = diffHours + " hours ago";
                    } else if (diffInDays == 1) {
                        outputDateStr = diffInDays + " day ago";
                    } else if (diffInDays >= 2) {
                        outputDateStr = diffInDays + " days ago";
                    }
                }else if (diffSec > 20 && diffSec < 60) {
                    outputDateStr = diffSec + " sec ago";
                } else {
                    outputDateStr = " just now";
                }
            }
        } catch (Exception e) {
            outputDateStr = "00-00-0000 00:00";
        }

        return outputDateStr;
    }

    /**
     * Size of the shared list, so the adapter must be notified whenever that list changes.
     */
    @Override
    public int getItemCount() {
        return postsData.size();
    }


    /**
     * Holds one card's views and handles its taps. Theme colours, icons, and the signed-in user's
     * id and premium flags are read once when the holder is built, so later changes to them show
     * only in holders created afterwards.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        private final View mView;
        /**
         * The like box. A bind sets its checked state from like_status, and a tap toggles it.
         */
        private CheckBox imgLike;
        private ImageView imgPostOverflowIcon, imgCommentIcon, userProfilePic,imgShare, playGIF,likeMemeWhite,imgPostDownload,ivAtimemeWatermark;
        private TextView tvUserName, tvCreatedBy, tvPostMessage, tvMemeID,tvLikeCount,tvComments,tvShareCount, tvDownloadCount,tvPostDescription, tvDateTime,tvMemeText, tvCommenterName, tvUserComments, tvCommentDateTime,tvBrandTitle,tvtagName,tvViewCount;
        private EditText tvPostTitle;
        private FullScreenMediaController imgPostVideo;
        private AspectRatioImageView imgPostImage, ivGIFImage;
        /**
         * The holder's own preferences, loaded in initView from a fixed file and separate from the
         * adapter's preferences object.
         */
        private SharedPreferences sharedpreferences;
        private RotateLoading progressBar1;
        private String MediaType;
        private FirebaseAnalytics mFirebaseAnalytics;

        /**
         * Shown by DownloadTask in onPreExecute and dismissed in onPostExecute. A cancel listener
         * set in the download click cancels the running task.
         */
        private ProgressDialog mProgressDialog;
        /**
         * Set in the download click just before a task starts. DownloadTask reads these fields in
         * onPreExecute, so they must be set first.
         */
        private NotificationCompat.Builder mBuilder;
        private NotificationManagerCompat mNotifyManager;

        private ImageView imgSendMessage,imgEyes;
        private RelativeLayout relativePostLable,relativeLikeComment,relativeMeme;
        private ConstraintLayout linearLayout,screen;
        private LinearLayout linearCard,linerProfileInfo,linearDescription;
        private GPHMediaView gifView;
        private View view2;
        private ImageView ivBrand,ivPoweredBy;
        private int likeStatus=0;
        private int premiumUser,premiumUserAdmin;
        /**
         * post_id is written on each bind. user_id is the signed-in user's id, read once from
         * preferences, and is null if none was stored.
         */
        private String post_id,user_id;
        int is_dark_theme = 1;
        /**
         * Chat id of the post's author, set during binding; an empty value means the chat cannot
         * be opened.
         */
        private String selectUserFirebaseId = "";
        /**
         * Measured size of imgPostImage, written by the pre-draw listener in onBindViewHolder.
         */
        private float finalHeight,finalWidth;
        /**
         * Double-tap listener built in setupClickListener and reapplied by onBindViewHolder for
         * image and GIF posts.
         */
        private DoubleClickListener imageClickListener;

        /**
         * initView must run first, because setupClickListener attaches listeners to the views it
         * finds.
         */
        private ViewHolder(View rootView) {
            super(rootView);
            this.mView = rootView;
            initView();
            setupClickListener();
        }

        /**
         * Looks up every child view, reads the stored user settings, then applies the stored theme
         * to colours and icons.
         */
        private void initView() {
            tvUserName = mView.findViewById(R.id.tvUserName);
            ivGIFImage = mView.findViewById(R.id.ivGIFImage);
            ivPoweredBy = mView.findViewById(R.id.ivPoweredBy);
            playGIF = mView.findViewById(R.id.playGIF);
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
            // linearLayout and screen both resolve R.id.screen, so they are the same view.
            // linearLayout is the one rendered to a bitmap for saving and sharing.
            linearLayout = mView.findViewById(R.id.screen);
            linearCard = mView.findViewById(R.id.linearCard);
            linerProfileInfo = mView.findViewById(R.id.linerProfileInfo);
            relativeMeme = mView.findViewById(R.id.relativeMeme);

            linearLayout.setDrawingCacheEnabled(true);

            sharedpreferences = mContext.getSharedPreferences("Atimeme",
                    Context.MODE_PRIVATE);
            // A missing user id is null, and the owner check in onClick calls equals on it, which
            // then throws.
            user_id = sharedpreferences.getString("user_id", null);
            premiumUser = sharedpreferences.getInt("premium_user", 0);
            premiumUserAdmin = sharedpreferences.getInt("premium_user_admin", 0);

            // Starts indeterminate, and onProgressUpdate switches it to a 0–100 bar once the
            // download length is known. It can be cancelled, and cancelling stops the download.
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(true);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

            // 1 is the default, so dark styling applies unless another value is stored.
            is_dark_theme = sharedpreferences.getInt("is_dark_theme", 1);

            if (is_dark_theme == 1){

                linerProfileInfo.setBackgroundColor(mContext.getResources().getColor(R.color.top_bottom_dark));
                linearCard.setBackgroundColor(mContext.getResources().getColor(R.color.top_bottom_dark));

                tvUserName.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                tvDateTime.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                tvPostDescription.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                tvLikeCount.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                tvViewCount.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                tvShareCount.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                tvComments.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                tvDownloadCount.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                tvBrandTitle.setTextColor(mContext.getResources().getColor(R.color.custom_test));
                tvCommenterName.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                tvUserComments.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                tvPostTitle.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                tvCommentDateTime.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                tvCreatedBy.setTextColor(mContext.getResources().getColor(R.color.custom_test));
                tvPostMessage.setTextColor(mContext.getResources().getColor(R.color.custom_test));

                relativeLikeComment.setBackgroundColor(mContext.getResources().getColor(R.color.top_bottom_dark));
                screen.setBackgroundColor(mContext.getResources().getColor(R.color.main_dark));
                linearDescription.setBackgroundColor(mContext.getResources().getColor(R.color.main_dark));
                view2.setBackgroundColor(mContext.getResources().getColor(R.color.dark_theme_line));

                // Icons are local drawables, loaded without memory caching for each new holder.
                RequestOptions options = new RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true);

                Glide.with(mContext)
                        .load(R.drawable.ic_more_new)
                        .apply(options)
                        .into(imgPostOverflowIcon);

                Glide.with(mContext)
                        .load(R.drawable.ic_gray_comments)
                        .apply(options)
                        .into(imgCommentIcon);

                Glide.with(mContext)
                        .load(R.drawable.ic_gray_share)
                        .apply(options)
                        .into(imgShare);

                Glide.with(mContext)
                        .load(R.drawable.ic_gray_eyes)
                        .apply(options)
                        .into(imgEyes);


            }else {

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
                // Light mode uses a bordered drawable as the card background instead of a flat
                // colour.
                screen.setBackground(mContext.getResources().getDrawable(R.drawable.post_border));
                linearDescription.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
                view2.setBackgroundColor(mContext.getResources().getColor(R.color.color_view));
                tvCreatedBy.setTextColor(mContext.getResources().getColor(R.color.custom_test));
                tvPostMessage.setTextColor(mContext.getResources().getColor(R.color.custom_test));

                RequestOptions options = new RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true);

                Glide.with(mContext)
                        .load(R.drawable.icon_overflow_1)
                        .apply(options)
                        .into(imgPostOverflowIcon);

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

        }

        /**
         * Registers this holder for every tappable view. imgPostImage gets this handler at first,
         * but the double-tap listener set below replaces it.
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
            userProfilePic.setOnClickListener(this);
            tvCommenterName.setOnClickListener(this);
            imgCommentIcon.setOnClickListener(this);

            tvDownloadCount.setOnClickListener(this);
            tvShareCount.setOnClickListener(this);
            imgSendMessage.setOnClickListener(this);
            imgShare.setOnClickListener(this);
            playGIF.setOnClickListener(this);

            // The assignment keeps the listener in a field so onBindViewHolder can restore it on
            // image and GIF binds.
            imgPostImage.setOnClickListener(imageClickListener = new DoubleClickListener() {

                // A single tap on an image does nothing.
                @Override
                public void onSingleClick(View v) {
                    // Single click
                }

                @Override
                public void onDoubleClick(View v) {
                    // A double tap only likes, and nothing happens if the box is already checked.
                    // The box itself is not changed here; only the callback is told.
                    if(!imgLike.isChecked()){
                        postDetails.PostsLikeID(getAdapterPosition(),String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                        Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                        // Use bounce interpolator with amplitude 0.2 and frequency 20
                        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                        myAnim.setInterpolator(interpolator);
                        imgLike.startAnimation(myAnim);

                        // The white heart pops over the image with the scale and fade animation
                        // below.
                        likeMemeWhite.setVisibility(View.VISIBLE);
                        animateHeart(likeMemeWhite);
                        likeMemeWhite.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

    /**
     * Scales the view from zero to full size about its centre while fading it in from transparent.
     * prepareAnimation asks each part to play once more in reverse. The set shares one
     * interpolator, gives both parts 500 ms, and keeps the end state through fillAfter.
     */
    void animateHeart(ImageView imageView) {
        ScaleAnimation scale = new ScaleAnimation(0,1,0,1, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF ,0.5f);
        prepareAnimation(scale);

        AlphaAnimation alpha = new AlphaAnimation(0,1);
        prepareAnimation(alpha);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(alpha);
        set.addAnimation(scale);

        set.setDuration(500);//set duration
        set.setFillAfter(true);
        imageView.startAnimation(set);
    }

    /**
     * Sets one reverse repeat on the animation and returns it so calls can be chained.
     */
    private Animation prepareAnimation(Animation anim) {
        anim.setRepeatCount(1);
        anim.setRepeatMode(Animation.REVERSE);
        return anim;
    }


        /**
         * Dispatches by view id. Positions come from getAdapterPosition at tap time, not from the
         * bind, so they name the post the holder shows now. During a pending update that position
         * is -1, and postsData.get would then throw.
         */
        @Override
        public void onClick(View v) {

            Intent motionPhoto ;

            switch (v.getId()) {

                // The comments screen receives the post id as a String under "PostID1", unlike the
                // list screens further down.
                case R.id.tvComments:
                     motionPhoto = new Intent(mContext, PostCommentsActivity.class);
                    motionPhoto.putExtra("PostID1",String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                    mContext.startActivity(motionPhoto);
                    break;
                case R.id.imgCommentIcon:
                     motionPhoto = new Intent(mContext, PostCommentsActivity.class);
                    motionPhoto.putExtra("PostID1",String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                    mContext.startActivity(motionPhoto);
                    break;
                case R.id.tvUserName:
                    selectUserDetails.selectUserID(postsData.get(getAdapterPosition()).getUser_id());
                    break;
                case R.id.imgPostImage:

                        Toast.makeText(mContext, "click", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.imgPostVideo:
                    break;
                // Image posts are saved by rendering the card, while videos and GIFs are
                // downloaded as files in a DownloadTask.
                case R.id.imgPostDownload:
                    if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("IMAGE")) {
                        // The bounce plays on the like box, since saving an image also likes the
                        // post.
                        Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                        // Use bounce interpolator with amplitude 0.2 and frequency 20
                        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                        myAnim.setInterpolator(interpolator);
                        imgLike.startAnimation(myAnim);

                        // saveBitMap returns null when the picture directory cannot be created or
                        // the picture cannot be written.
                        File file = saveBitMap(mContext, linearLayout);

                        // The auto-like needs both a model status of 0 and an unchecked box. The
                        // box is checked before the callback so the like shows at once.
                        if(postsData.get(getAdapterPosition()).getLike_status() == 0) {
                            if(!imgLike.isChecked()) {
                                imgLike.setChecked(true);
                                postDetails.PostsLikeID(getAdapterPosition(), String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                            }
                        }

                        // Analytics go out only when connected. The same details go to Mixpanel
                        // with spaced keys and to Firebase Analytics with underscored keys, since
                        // Firebase parameter names allow only letters, digits and underscores.
                        if (Utility.isConnected(mContext)){
                            try {
                                JSONObject params = new JSONObject();
                                params.put("user id", user_id);
                                params.put("$email", sharedpreferences.getString("email", null));
                                params.put("first name", sharedpreferences.getString("firstname", null));
                                params.put("last name", sharedpreferences.getString("userlastname", null));

                                params.put("Meme Type", "IMAGE");
                                params.put("post id", postsData.get(getAdapterPosition()).getPost_id());
                                // getInstance returns Mixpanel's cached instance for the given
                                // token.
                                MixpanelAPI
                                        mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                mixpanel.track("Download Meme Event", params);
                                // flush sends the queued events now instead of waiting for the
                                // next batch.
                                mixpanel.flush();

                                Bundle bundle = new Bundle();
                                bundle.putString("user_id", user_id);
                                bundle.putString("email", sharedpreferences.getString("email", null));
                                bundle.putString("first_name", sharedpreferences.getString("firstname", null));
                                bundle.putString("last_name", sharedpreferences.getString("userlastname", null));

                                bundle.putString("Meme_Type", "IMAGE");
                                bundle.putString("post_id", postsData.get(getAdapterPosition()).getPost_id());
                                mFirebaseAnalytics.logEvent("Download_Meme_Event", bundle);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // A null file means saving failed, so no download is reported.
                        if (file != null) {
                            postDownloadInfo.PostDownloadID(getAdapterPosition(),String.valueOf(postsData.get(getAdapterPosition()).getPost_id()),file.getPath());
                        }
                    }else if(postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("VIDEO")){

                        // Video and GIF downloads are reported by the task after a successful
                        // download, not from this click.
                        if (Utility.isConnected(mContext)){
                            try {
                                JSONObject params = new JSONObject();
                                params.put("user id", user_id);
                                params.put("$email", sharedpreferences.getString("email", null));
                                params.put("first name", sharedpreferences.getString("firstname", null));
                                params.put("last name", sharedpreferences.getString("userlastname", null));

                                params.put("Meme Type", "VIDEO");
                                params.put("post id", postsData.get(getAdapterPosition()).getPost_id());
                                MixpanelAPI
                                        mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                mixpanel.track("Download Meme Event", params);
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

                        // The builder is kept in fields so that DownloadTask updates this same
                        // notification. On Android 8 and later, a notification is shown only if
                        // its channel is registered, so the channel is created first.
                        mNotifyManager = NotificationManagerCompat.from(mContext);
                        mBuilder = new NotificationCompat.Builder(mContext, Utility.downloadChannel(mContext));
                        mBuilder.setContentTitle("Video Download")
                                .setContentText("Download in progress")
                                .setSmallIcon(R.drawable.icon_atimeme);


                        // execute runs onPreExecute at once on this thread, and onPreExecute shows
                        // the dialog and reads mBuilder, so the message and builder are set first.
                        // AsyncTask's default executor runs tasks one at a time, so a second
                        // download queues behind the first.
                        mProgressDialog.setMessage("video downloading...");
                        final DownloadTask downloadTask = new DownloadTask(mContext,"VIDEO");
                        downloadTask.execute(WebConstants.VIDEO_PATH + postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_url());
                        // Cancelling the dialog cancels the task with interruption. The read loop
                        // stops at its next chunk, and onCancelled runs instead of onPostExecute.
                        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                downloadTask.cancel(true);
                            }
                        });
                    }else if(postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("GIF")){

                        // GIF downloads set up the same dialog and notification fields as videos
                        // but log no analytics.
                        mNotifyManager = NotificationManagerCompat.from(mContext);
                        mBuilder = new NotificationCompat.Builder(mContext, Utility.downloadChannel(mContext));
                        mBuilder.setContentTitle("GIF Download")
                                .setContentText("Download in progress")
                                .setSmallIcon(R.drawable.icon_atimeme);

                        mProgressDialog.setMessage("GIF downloading...");
                        final DownloadTask downloadTask = new DownloadTask(mContext,"GIF");
                        // Same URL rule as the play button: hosted .gif files come from
                        // IMAGE_PATH, and bare ids come from the Giphy media host.
                        if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_url().endsWith(".gif")){
                            downloadTask.execute(WebConstants.IMAGE_PATH + postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_url());
                        }else {
                            downloadTask.execute("https://media3.giphy.com/media/" + postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_url() + "/giphy.gif");
                        }
                        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                downloadTask.cancel(true);
                            }
                        });
                    }
                    break;

                // The box has already toggled itself when this runs, so the callback follows the
                // new state and only the bounce is added here.
                case R.id.imgLike:
                    postDetails.PostsLikeID(getAdapterPosition(),String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                    final Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                    // Use bounce interpolator with amplitude 0.2 and frequency 20
                    MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                    myAnim.setInterpolator(interpolator);
                    imgLike.startAnimation(myAnim);
                    break;

                case R.id.imgPostOverflowIcon:

                    // Owners get Share and Delete, and everyone else gets Share only. The check
                    // compares the stored user id with the post's author.
                    if(user_id.equals(postsData.get(getAdapterPosition()).getUser_id())){

                        final ActionSheetDialog dialog = new ActionSheetDialog(mContext)
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(true)
                                .addSheetItem("Share", new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                        // The share is reported before the image is built, so it
                                        // counts even if saving or the chooser fails.
                                        postSharedInfo.PostSharedID(getAdapterPosition(),String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                                        Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                                        // Use bounce interpolator with amplitude 0.2 and frequency 20
                                        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                                        myAnim.setInterpolator(interpolator);
                                        imgLike.startAnimation(myAnim);

                                        // A share also likes the post if the box is unchecked, but
                                        // unlike the image download path, the box is not checked
                                        // here.
                                        if(!imgLike.isChecked()){
                                            postDetails.PostsLikeID(getAdapterPosition(),String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                                        }

                                        // Now create a bitmap
                                        File mPath = new File(mContext.getCacheDir(), postsData.get(getAdapterPosition()).getPost_id() + ".png");

                                        // The cache file just named uses the post id, so sharing
                                        // the same post again overwrites it. The bitmap renders
                                        // the whole card, not just the media.
                                        Bitmap bitmap = getBitmapFromView(linearLayout);

                                        try {
                                            // createNewFile returns false if the file exists, and
                                            // FileOutputStream then truncates it anyway.
                                            mPath.createNewFile();
                                            FileOutputStream out = new FileOutputStream(mPath);
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                            Toast.makeText(mContext, "Successfully saved", Toast.LENGTH_SHORT).show();
                                            out.flush();
                                            out.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            Log.i("TAG", "There was an issue saving the image.");
                                        }

                                        // The shared copy is the gallery entry, not the cache
                                        // file. getImageUri inserts the bitmap into the media
                                        // store and returns null if that fails, which leads to the
                                        // retry toast.
                                        Uri imageUri = getImageUri(mContext, bitmap);
                                        if (imageUri != null) {
                                            Intent share = new Intent(Intent.ACTION_SEND);
                                            share.setType("image/*");
                                            // Add data to the intent, the receiving app will decide
                                            // what to do with it.
                                            share.putExtra(Intent.EXTRA_STREAM, imageUri);
                                            share.putExtra(Intent.EXTRA_TEXT,"Download #AtimemeAppZA the best Meme App in the world \nhttps://play.google.com/store/apps/details?id=com.app.atimeme");
                                            // A chooser lets the user pick the target app each
                                            // time.
                                            mContext.startActivity(Intent.createChooser(share, "Share meme via"));
                                            Debug.d("ImagePath123","ShareImage2"+imageUri.toString());

                                            // Share analytics cover images and videos, so a GIF
                                            // share sends none.
                                            if (Utility.isConnected(mContext)) {
                                                try {
                                                    if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("IMAGE")) {
                                                        JSONObject params = new JSONObject();
                                                        params.put("user id", user_id);
                                                        params.put("$email", sharedpreferences.getString("email", null));
                                                        params.put("first name", sharedpreferences.getString("firstname", null));
                                                        params.put("last name", sharedpreferences.getString("userlastname", null));
                                                        params.put("Meme Type", "IMAGE");
                                                        params.put("post id", postsData.get(getAdapterPosition()).getPost_id());
                                                        MixpanelAPI
                                                                mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                                        mixpanel.track("Share Meme Event", params);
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
                                                        JSONObject params = new JSONObject();
                                                        params.put("user id", user_id);
                                                        params.put("$email", sharedpreferences.getString("email", null));
                                                        params.put("first name", sharedpreferences.getString("firstname", null));
                                                        params.put("last name", sharedpreferences.getString("userlastname", null));
                                                        params.put("Meme Type", "VIDEO");
                                                        params.put("post id", postsData.get(getAdapterPosition()).getPost_id());
                                                        MixpanelAPI
                                                                mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                                        mixpanel.track("Share Meme Event", params);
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
                                        } else { //Toast to say Try Again!
                                            Toast.makeText(mContext, "try again..", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .addSheetItem("Delete", new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Deletion is left to the callback, and the adapter list
                                        // is not changed here.
                                        postDelete.PostsID(getAdapterPosition(),String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                                    }
                                });
                        dialog.show();

                    }else{
                        // The non-owner sheet repeats the owner's Share flow without Delete.
                        final ActionSheetDialog dialog = new ActionSheetDialog(mContext)
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(true)
                                .addSheetItem("Share", new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                        postSharedInfo.PostSharedID(getAdapterPosition(),String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                                        Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                                        // Use bounce interpolator with amplitude 0.2 and frequency 20
                                        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                                        myAnim.setInterpolator(interpolator);
                                        imgLike.startAnimation(myAnim);

                                        if(!imgLike.isChecked()){
                                            postDetails.PostsLikeID(getAdapterPosition(),String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                                        }

                                        // Now create a bitmap
                                        File mPath = new File(mContext.getCacheDir(), postsData.get(getAdapterPosition()).getPost_id() + ".png");

                                        Bitmap bitmap = getBitmapFromView(linearLayout);

                                        try {
                                            mPath.createNewFile();
                                            FileOutputStream out = new FileOutputStream(mPath);
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                            Toast.makeText(mContext, "Successfully saved", Toast.LENGTH_SHORT).show();
                                            out.flush();
                                            out.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            Log.i("TAG", "There was an issue saving the image.");
                                        }

                                        Uri imageUri = getImageUri(mContext, bitmap);
                                        if (imageUri != null) {
                                            Intent share = new Intent(Intent.ACTION_SEND);
                                            share.setType("image/*");
                                            // Add data to the intent, the receiving app will decide
                                            // what to do with it.
                                            share.putExtra(Intent.EXTRA_STREAM, imageUri);
                                            share.putExtra(Intent.EXTRA_TEXT,"Download #AtimemeAppZA the best Meme App in the world \nhttps://play.google.com/store/apps/details?id=com.app.atimeme");
                                            mContext.startActivity(Intent.createChooser(share, "Share meme via"));
                                            Debug.d("ImagePath123","ShareImage1"+imageUri.toString());

                                            if (Utility.isConnected(mContext)) {
                                                try {
                                                    if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("IMAGE")) {
                                                        JSONObject params = new JSONObject();
                                                        params.put("user id", user_id);
                                                        params.put("$email", sharedpreferences.getString("email", null));
                                                        params.put("first name", sharedpreferences.getString("firstname", null));
                                                        params.put("last name", sharedpreferences.getString("userlastname", null));
                                                        params.put("Meme Type", "IMAGE");
                                                        params.put("post id", postsData.get(getAdapterPosition()).getPost_id());
                                                        MixpanelAPI
                                                                mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                                        mixpanel.track("Share Meme Event", params);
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
                                                        JSONObject params = new JSONObject();
                                                        params.put("user id", user_id);
                                                        params.put("$email", sharedpreferences.getString("email", null));
                                                        params.put("first name", sharedpreferences.getString("firstname", null));
                                                        params.put("last name", sharedpreferences.getString("userlastname", null));
                                                        params.put("Meme Type", "VIDEO");
                                                        params.put("post id", postsData.get(getAdapterPosition()).getPost_id());
                                                        MixpanelAPI
                                                                mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                                        mixpanel.track("Share Meme Event", params);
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
                                        } else { //Toast to say Try Again!
                                            Toast.makeText(mContext, "try again..", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                        dialog.show();
                    }
                    break;
                // Tapping the author picture behaves like tapping the name.
                case R.id.userProfilePic:
                    selectUserDetails.selectUserID(postsData.get(getAdapterPosition()).getUser_id());
                    break;
                case R.id.tvCommenterName:
                    // Uses the first commenter's id. The name is hidden when there are no
                    // comments, so this cannot be tapped then.
                    selectUserDetails.selectUserID(postsData.get(getAdapterPosition()).getPostCommentsData().get(0).getUser_id());
                    break;

                case R.id.imgShare:

                    // The share icon opens a one-item sheet with the same Share flow for every
                    // viewer, owner or not.
                    final ActionSheetDialog dialog = new ActionSheetDialog(mContext)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("Share", new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {

                                    postSharedInfo.PostSharedID(getAdapterPosition(),String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                                    Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                                    // Use bounce interpolator with amplitude 0.2 and frequency 20
                                    MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                                    myAnim.setInterpolator(interpolator);
                                    imgLike.startAnimation(myAnim);

                                    if(!imgLike.isChecked()){
                                        postDetails.PostsLikeID(getAdapterPosition(),String.valueOf(postsData.get(getAdapterPosition()).getPost_id()));
                                    }

                                    // Now create a bitmap
                                    File mPath = new File(mContext.getCacheDir(), postsData.get(getAdapterPosition()).getPost_id() + ".png");

                                    Bitmap bitmap = getBitmapFromView(linearLayout);

                                    try {
                                        mPath.createNewFile();
                                        FileOutputStream out = new FileOutputStream(mPath);
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                        Toast.makeText(mContext, "Successfully saved", Toast.LENGTH_SHORT).show();
                                        out.flush();
                                        out.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Log.i("TAG", "There was an issue saving the image.");
                                    }

                                    Uri imageUri = getImageUri(mContext, bitmap);
                                    if (imageUri != null) {
                                        Intent share = new Intent(Intent.ACTION_SEND);
                                        share.putExtra(Intent.EXTRA_TEXT,"Download #AtimemeAppZA the best Meme App in the world \nhttps://play.google.com/store/apps/details?id=com.app.atimeme");
                                        share.setType("image/*");
                                        // Add data to the intent, the receiving app will decide
                                        // what to do with it.
                                        share.putExtra(Intent.EXTRA_STREAM, imageUri);
                                        mContext.startActivity(Intent.createChooser(share, "Share meme via"));
                                        Debug.d("ImagePath123","ShareImage1"+imageUri.toString());

                                        if (Utility.isConnected(mContext)) {
                                            try {
                                                if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("IMAGE")) {
                                                    JSONObject params = new JSONObject();
                                                    params.put("user id", user_id);
                                                    params.put("$email", sharedpreferences.getString("email", null));
                                                    params.put("first name", sharedpreferences.getString("firstname", null));
                                                    params.put("last name", sharedpreferences.getString("userlastname", null));
                                                    params.put("Meme Type", "IMAGE");
                                                    params.put("post id", postsData.get(getAdapterPosition()).getPost_id());
                                                    MixpanelAPI
                                                            mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                                    mixpanel.track("Share Meme Event", params);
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
                                                    JSONObject params = new JSONObject();
                                                    params.put("user id", user_id);
                                                    params.put("$email", sharedpreferences.getString("email", null));
                                                    params.put("first name", sharedpreferences.getString("firstname", null));
                                                    params.put("last name", sharedpreferences.getString("userlastname", null));
                                                    params.put("Meme Type", "VIDEO");
                                                    params.put("post id", postsData.get(getAdapterPosition()).getPost_id());
                                                    MixpanelAPI
                                                            mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                                    mixpanel.track("Share Meme Event", params);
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
                                    } else { //Toast to say Try Again!
                                        Toast.makeText(mContext, "try again..", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                    dialog.show();

                    break;
                case R.id.tvDownloadCount:
                    // The list screens receive the raw post id under "PostID".
                    Intent intent = new Intent(mContext, PostDownloadList.class);
                    intent.putExtra("PostID",postsData.get(getAdapterPosition()).getPost_id());
                    mContext.startActivity(intent);
                    break;
                case R.id.tvLikeCount:
                    Intent intent1 = new Intent(mContext, PostLikerListActivity.class);
                    intent1.putExtra("PostID",postsData.get(getAdapterPosition()).getPost_id());
                    mContext.startActivity(intent1);
                    break;
                case R.id.tvShareCount:
                    Intent intent2 = new Intent(mContext, ShareListActivity.class);
                    intent2.putExtra("PostID",postsData.get(getAdapterPosition()).getPost_id());
                    mContext.startActivity(intent2);
                    break;
                case R.id.playGIF:

                    // Overlay and button are shown while the animated file loads, and the button
                    // plays the raw GIF resource in the meantime.
                    imgPostImage.setVisibility(View.VISIBLE);
                    ivGIFImage.setVisibility(View.VISIBLE);
                    playGIF.setVisibility(View.VISIBLE);

                    RequestOptions options = new RequestOptions()
                            .transform(new RoundedCorners(10))
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                    // The raw resource is loaded as a GIF into the button itself.
                    Glide.with(itemView.getContext())
                            .asGif()
                            .load(R.raw.animation)
                            .into(playGIF);

                    // Hosted .gif files load from IMAGE_PATH, and bare ids load from the Giphy
                    // media host.
                    String imageUrl = "";
                    if (postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_url().endsWith(".gif")){
                        imageUrl = WebConstants.IMAGE_PATH + postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_url();
                    }else {
                        imageUrl = "https://media3.giphy.com/media/" + postsData.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_url() + "/giphy.gif";
                    }

                        // The animated GIF replaces the still thumbnail in imgPostImage.
                        Glide.with(itemView.getContext())
                            .asGif()
                            .load(imageUrl)
                            .apply(options)
                            .listener(new RequestListener<GifDrawable>() {
                                @Override
                                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // play the GIF twice
                                    resource.setLoopCount(2);
                                    // Hides the overlay and button while the GIF plays.
                                    ivGIFImage.setVisibility(View.GONE);
                                    playGIF.setVisibility(View.GONE);

                                    // When the loops finish, the overlay and button return with
                                    // the static play icon, ready for another tap.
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

                                    // Returning false lets Glide put the GIF into the target as
                                    // usual.
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                    // Returning false leaves failure handling to Glide, and the
                                    // overlay and button stay visible.
                                    return false;
                                }
                            })
                            .into(imgPostImage);
                    break;
                case R.id.imgSendMessage:
                    // An empty id was set during binding when the author had no chat id.
                    if (!selectUserFirebaseId.equals("")){

                        Intent msgintent = new Intent(mContext, MessageActivity.class);
                        msgintent.putExtra("userId", selectUserFirebaseId);
                        mContext.startActivity(msgintent);

                    }else{

                        Toast.makeText(mContext,"This user not available in chat! Please try again after some time.",Toast.LENGTH_LONG).show();

                    }

                    break;
            }
        }

        // Inserts the bitmap into the media store and returns its Uri
        private Uri getImageUri(Context inContext, Bitmap inImage) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // insertImage adds a new gallery entry titled "Title" on every call and returns its
            // content URI as a string, or null on failure.
            String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
            return path != null ? Uri.parse(path) : null;
        }

        /**
         * Saves the rendered view into an app folder under the shared Pictures directory and
         * returns the file. It returns null if the folder cannot be created or writing fails.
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
            // The file name is the current time in milliseconds.
            String filename = pictureFileDir.getPath() + File.separator + System.currentTimeMillis() + ".jpg";
            File pictureFile = new File(filename);
            Bitmap bitmap = getBitmapFromView(drawView);
            try {
                pictureFile.createNewFile();
                FileOutputStream oStream = new FileOutputStream(pictureFile);
                // The bitmap is written as PNG, and PNG ignores the quality value of 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream);
                Toast.makeText(mContext, "Successfully saved", Toast.LENGTH_SHORT).show();
                oStream.flush();
                oStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("TAG", "There was an issue saving the image.");
                return null;
            }
            // The scan makes the new file appear in gallery apps.
            scanGallery(context, pictureFile.getAbsolutePath());

            return pictureFile;
        }

        private void scanGallery(Context cntx1, String path) {
            try {
                // A null MIME type array lets the scanner infer the type from the file extension.
                // The completion callback does nothing.
                MediaScannerConnection.scanFile(cntx1, new String[]{
                                path
                        },
                        null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        private void scanFile(String path) {
        }

        /**
         * Draws the view into a new ARGB_8888 bitmap at its current size, at 4 bytes per pixel, so
         * a 972 by 1200 view takes 972*1200*4 = 4,665,600 bytes. A view not yet laid out has a
         * width or height of 0, and createBitmap throws for that.
         */
        private Bitmap getBitmapFromView(View view) {
            //Define a bitmap with the same size as the view
            Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            //Bind a canvas to it
            Canvas canvas = new Canvas(returnedBitmap);
            //Get the view's background
            Drawable bgDrawable = view.getBackground();
            // The background is painted first, or white when there is none, so the saved image has
            // no transparent areas where the view has no background.
            if (bgDrawable != null)
                //has background drawable, then draw it on the canvas
                bgDrawable.draw(canvas);
            else
                //does not have background drawable, then draw white background on the canvas
                canvas.drawColor(Color.WHITE);
            // draw the view on the canvas
            view.draw(canvas);
            //return the bitmap
            return returnedBitmap;
        }

        /**
         * Downloads one URL to shared storage off the main thread, reporting progress to the
         * holder's dialog and notification. onPreExecute, onProgressUpdate, onPostExecute and
         * onCancelled run on the main thread, and doInBackground runs on a worker. The result
         * string is the saved path, or an error text when failed is set.
         */
        private class DownloadTask extends AsyncTask<String, Integer, String> {

            private Context context;
            private PowerManager.WakeLock mWakeLock;
            private String downloadType;
            /**
             * Set only in doInBackground. AsyncTask makes the value visible to onPostExecute.
             */
            private boolean failed;
            /**
             * Captured when the task starts, so the callback names the downloaded post even if the
             * holder is rebound to another post meanwhile.
             */
            private int adapterPosition;
            private String postId;

            public DownloadTask(Context context, String downloadType) {
                this.context = context;
                this.downloadType = downloadType;
            }

            /**
             * Opens the connection, checks the status, picks the folder by download type, then
             * copies the stream while publishing percentages. Every path out of the method runs
             * the finally block.
             */
            @Override
            protected String doInBackground(String... sUrl) {
                InputStream input = null;
                OutputStream output = null;
                HttpURLConnection connection = null;
                try {
                    // Only the first URL is used, and a malformed one throws into the catch.
                    URL url = new URL(sUrl[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();

                    // expect HTTP 200 OK, so we don't mistakenly save error report
                    // instead of the file
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        failed = true;
                        // The status code and message become the toast text in onPostExecute.
                        return "Server returned HTTP " + connection.getResponseCode()
                                + " " + connection.getResponseMessage();
                    }

                    // this will be useful to display download percentage
                    // might be -1: server did not report the length
                    int fileLength = connection.getContentLength();

                    // download the file
                    input = connection.getInputStream();
                    String path = "";
                    String fname = "";

                    // GIFs go to a folder at the root of shared external storage and videos to a
                    // nested folder there, each file named by the current millisecond. The result
                    // of mkdirs is ignored, so a missing folder makes FileOutputStream throw into
                    // the catch. Any other type leaves output null, and the first write fails the
                    // same way.
                    if (downloadType.equals("GIF")) {
                        path = Environment.getExternalStorageDirectory().toString() + "/AtimemeGIF";
                        Log.v("LOG_TAG", "PATH: " + path);

                        fname = "atimeme" + System.currentTimeMillis() + ".gif";
                        File file = new File(path);
                        file.mkdirs();
                        File outputFile = new File(file, fname);
                        output = new FileOutputStream(outputFile);
                    } else if (downloadType.equals("VIDEO")) {
                        path = Environment.getExternalStorageDirectory().toString() + "/Atimeme/Video";
                        Log.v("LOG_TAG", "PATH: " + path);

                        fname = "atimeme" + System.currentTimeMillis() + ".mp4";
                        File file = new File(path);
                        file.mkdirs();
                        File outputFile = new File(file, fname);
                        output = new FileOutputStream(outputFile);
                    }

                    // Reads in 4096-byte chunks. total is a long, so total*100 cannot overflow:
                    // with a fileLength of 2,000,000, after 250 chunks total is 1,024,000 and
                    // progress is 102,400,000/2,000,000 = 51. As an int, total*100 would overflow
                    // past 21,474,836 bytes.
                    byte data[] = new byte[4096];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        // allow canceling with back button
                        if (isCancelled()) {
                            // On cancel, the input is closed and null is returned. The finally
                            // block then closes the output and disconnects.
                            input.close();
                            return null;
                        }
                        total += count;
                        // publishing the progress....
                        if (fileLength > 0) // only if total length is known
                            publishProgress((int) (total * 100 / fileLength));
                        output.write(data, 0, count);
                    }

                    // The returned path is the folder plus "/" plus the file name, passed to the
                    // download callback on success.
                    return path + "/" + fname;
                } catch (Exception e) {
                    // Any exception, including an I/O failure in the middle of the file, marks the
                    // task failed and returns its text.
                    failed = true;
                    return e.toString();
                } finally {
                    // Closing is best effort, since an IOException from close is ignored. The
                    // connection is always disconnected.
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

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // take CPU lock to prevent CPU from going off if the user
                // presses the power button during download
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // A partial wake lock keeps the CPU running while the screen is off. It is taken
                // without a timeout and released in onPostExecute or onCancelled.
                mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        getClass().getName());
                mWakeLock.acquire();
                // Reads the position on the main thread when the task starts, before the holder
                // can be rebound.
                adapterPosition = getAdapterPosition();
                postId = String.valueOf(postsData.get(adapterPosition).getPost_id());
                mProgressDialog.show();

                if (downloadType.equals("GIF")) {
                } else if (downloadType.equals("VIDEO")) {
                }
                // Notification id 1 is fixed, so each download updates the same notification. It
                // starts as a determinate bar at 0 of 100.
                mBuilder.setProgress(100, 0, false);
                mNotifyManager.notify(1, mBuilder.build());
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {
                // The dialog bar and the notification get the same percentage on each update.
                super.onProgressUpdate(progress);
                // if we get here, length is known, now set indeterminate to false
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setMax(100);
                mProgressDialog.setProgress(progress[0]);
                // Sets the progress indicator to a max value, the
                // current completion percentage, and "determinate"
                // state
                mBuilder.setProgress(100, progress[0], false);
                // Displays the progress bar for the first time.
                // When the loop is finished, updates the notification
                mNotifyManager.notify(1, mBuilder.build());
            }

            @Override
            protected void onPostExecute(String result) {
                // Runs on the main thread after doInBackground returns, unless the task was
                // cancelled.
                mWakeLock.release();
                mProgressDialog.dismiss();
                if (failed){
                    Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
                }else{
                    if (downloadType.equals("GIF")){
                        Toast.makeText(context,"GIF downloaded", Toast.LENGTH_SHORT).show();
                    }else if (downloadType.equals("VIDEO")){
                        Toast.makeText(context, "Video downloaded", Toast.LENGTH_SHORT).show();
                    }
                }

                // setProgress(0, 0, false) removes the bar, and the text states the outcome.
                mBuilder.setProgress(0, 0, false).setContentText(failed ? "Download failed" : "Download successful");
                mNotifyManager.notify(1, mBuilder.build());

                // Only a saved path is passed on; an error description is not.
                if (!failed) {
                    postDownloadInfo.PostDownloadID(adapterPosition, postId, result);

                    scanFile(result);
                }
            }

            @Override
            protected void onCancelled(String result) {
                // Runs in place of onPostExecute after a cancel, so no toast, callback or final
                // notification text follows. The dialog was already closed by the cancel that
                // triggered this.
                mWakeLock.release();
            }
        }
    }
}
