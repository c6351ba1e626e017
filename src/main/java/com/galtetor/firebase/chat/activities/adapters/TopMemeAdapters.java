/*
 * Binds each post in a shared list to a card layout for a `RecyclerView`, choosing a video or an
 * image layout from the post's first media item. Every bind decides the visibility, margins, text
 * and images of the card from the post's fields, and loads remote images through Glide from base
 * paths plus per-post names. Posting times come from `getDate`, which turns a UTC timestamp into a
 * relative or absolute label. Each `ViewHolder` finds its child views once, reads user flags from
 * shared preferences and acts as the click listener for its card. It also holds helpers that
 * capture a view to a gallery file and stream a video file to external storage with progress
 * reporting.
 */
package com.galtetor.firebase.chat.activities.adapters;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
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
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.galtetor.firebase.chat.activities.R;
import com.bridebex.atimeme.constant.WebConstants;
import com.bridebex.atimeme.helper.AspectRatioImageView;
import com.bridebex.atimeme.helper.Debug;
import com.bridebex.atimeme.helper.RotateLoading;
import com.bridebex.atimeme.helper.Utility;
import com.bridebex.atimeme.ws.model.FeedMediaData;
import com.bridebex.atimeme.ws.model.PostsData;

import de.hdodenhof.circleimageview.CircleImageView;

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

/**
 * The adapter keeps the caller's list by reference, so items added to or removed from that list
 * appear here only after the caller tells the adapter it has changed.
 */
public class TopMemeAdapters extends RecyclerView.Adapter<TopMemeAdapters.ViewHolder> {
    private Context mContext;
    /**
     * Ninety percent of the device width, in pixels; it is the base for the tag's horizontal
     * offset.
     */
    private float screenWidth;
    private ArrayList<PostsData> postsData;
    private SharedPreferences sharedpreferences;

    public TopMemeAdapters(Context mContext, ArrayList<PostsData> postsData, SharedPreferences sharedpreferences) {
        this.mContext = mContext;
        this.postsData = postsData;
        this.sharedpreferences = sharedpreferences;

        // The value is the device width despite the variable's name, and the arithmetic is
        // integer: a width of 1081 gives 1081 * 90 = 97290, divided by 100 gives 972, before it is
        // widened to float.
        int StatusHeight = Utility.getDeviceWidth(mContext);
        screenWidth = StatusHeight * 90 / 100;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card is inflated with `attachToRoot` false because the `RecyclerView` attaches the
        // view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_card_top_memes, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Every post must carry at least one media item, since `get(0)` on an empty media list
        // throws. Only the first item decides the card's layout.
        holder.post_id = String.valueOf(postsData.get(position).getPost_id());
        holder.MediaType = postsData.get(position).getFeedMediaData().get(0).getMedia_type();

        //set value
        holder.tvMemeID.setText(String.valueOf(postsData.get(position).getPost_id()));

        // A positive brand id turns on the brand row. The image and the title are then each shown
        // only when their field is non-null. Zero or a negative id hides both, so a recycled card
        // never keeps a previous post's brand.
        if (postsData.get(position).getBrand_id() > 0) {
            holder.ivBrand.setVisibility(View.VISIBLE);

            //update brand image
            if (postsData.get(position).getBrand_image() != null) {
                holder.ivBrand.setVisibility(View.VISIBLE);
                Glide.with(mContext).
                        load(WebConstants.BRAND_IMAGE + postsData.get(position).getBrand_image()).
                        into(holder.ivBrand);
            } else {
                holder.ivBrand.setVisibility(View.GONE);
            }

            //set brand title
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

        // The media type is compared with exact, case-sensitive strings. A type that is neither
        // "VIDEO" nor "IMAGE" leaves both media views as the recycled holder left them.
        if (holder.MediaType.equals("VIDEO")) {
            holder.imgPostVideo.setVisibility(View.GONE);
            holder.imgPostImage.setVisibility(View.VISIBLE);
            holder.imgPostImage.setBackgroundResource(R.drawable.play_video_image);
            holder.progressBar1.stop();
            holder.progressBar1.setVisibility(View.GONE);
            // The card starts by showing a still placeholder over a hidden `VideoView`, and
            // nothing streams until the placeholder is tapped.
            holder.imgPostVideo.requestFocus();
            holder.imgPostImage.setAspectRatioEnabled();
            // A fixed ratio is used because a video post is not sized from its width and height
            // fields.
            holder.imgPostImage.setAspectRatio(1.2345679f);
            holder.imgPostImage.setDominantMeasurement(0);

            // Margins passed to `setMargins` are in pixels, in the order left, top, right, bottom.
            // A non-empty header drops the top margin to 0, and a brand row drops the bottom
            // margin to 0. With no header and no brand the margins are 70, 40, 70, 40. The header
            // must be non-null, since `equals` is called on it.
            if (!postsData.get(position).getHeader().equals("")) {
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) holder.imgPostImage.getLayoutParams();
                if (postsData.get(position).getBrand_id() > 0)
                    relativeParams.setMargins(70, 0, 70, 00);
                else
                    relativeParams.setMargins(70, 0, 70, 40);
                holder.imgPostImage.setLayoutParams(relativeParams);
            } else {
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) holder.imgPostImage.getLayoutParams();
                if (postsData.get(position).getBrand_id() > 0)
                    relativeParams.setMargins(70, 40, 70, 00);
                else
                    relativeParams.setMargins(70, 40, 70, 40);
                holder.imgPostImage.setLayoutParams(relativeParams);
            }

            // The local drawable is loaded with the memory cache skipped, and an error image is
            // set in case the load fails.
            RequestOptions options = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .error(R.drawable.placeholder_profile);

            Glide.with(mContext).load(R.drawable.play_video_image)
                    .apply(options)
                    .into(holder.imgPostImage);
            if (postsData.get(position).getFeedMediaData().get(0).getMedia_type().equals("VIDEO")) {
                // This listener replaces the holder's own click handler on the placeholder for
                // video rows. The image branch below sets the holder back as the listener, so a
                // recycled card does not keep the video behaviour.
                holder.imgPostImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.imgPostVideo.setVisibility(View.VISIBLE);
                        holder.imgPostImage.setVisibility(View.INVISIBLE);
                        holder.progressBar1.start();
                        holder.progressBar1.setVisibility(View.VISIBLE);
                        holder.imgPostVideo.setVideoPath(WebConstants.VIDEO_PATH + postsData.get(position).getFeedMediaData().get(0).getMedia_url());
                        // Playback starts only once the player reports it is prepared. Until then
                        // the spinner stays visible and the stream loops when it ends.
                        holder.imgPostVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.setLooping(true);
                                holder.progressBar1.stop();
                                holder.progressBar1.setVisibility(View.GONE);
                                holder.imgPostVideo.start();
                            }
                        });
                    }
                });
            }
        } else if (holder.MediaType.equals("IMAGE")) {
            // Image rows hide the video view and send taps on the image back to the holder.
            holder.imgPostImage.setVisibility(View.VISIBLE);
            holder.imgPostVideo.setVisibility(View.GONE);
            holder.imgPostImage.setOnClickListener(holder);

            Debug.d("ImageHeight", "height before if:" + postsData.get(position).getWidth());
            // There are three cases. When either dimension is null or is the string "0", the fixed
            // ratio and rounded corners are used. Otherwise the ratio comes from the two
            // dimensions. The null test must run first, because the later branches call `equals`
            // and `parseInt` on those strings.
            if (postsData.get(position).getWidth() == null || postsData.get(position).getHeight() == null) {
                holder.imgPostImage.setAspectRatioEnabled();
                holder.imgPostImage.setAspectRatio(1.2345679f);
                holder.imgPostImage.setDominantMeasurement(0);

                if (!postsData.get(position).getHeader().equals("")) {
                    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) holder.imgPostImage.getLayoutParams();
                    if (postsData.get(position).getBrand_id() > 0)
                        relativeParams.setMargins(70, 0, 70, 00);
                    else
                        relativeParams.setMargins(70, 0, 70, 40);
                    holder.imgPostImage.setLayoutParams(relativeParams);
                } else {
                    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) holder.imgPostImage.getLayoutParams();
                    if (postsData.get(position).getBrand_id() > 0)
                        relativeParams.setMargins(70, 40, 70, 00);
                    else
                        relativeParams.setMargins(70, 40, 70, 40);
                    holder.imgPostImage.setLayoutParams(relativeParams);
                }

                // Corners are rounded with a 40-pixel radius in both fallback cases, but not when
                // real dimensions are known.
                RequestOptions options = new RequestOptions().transforms(new RoundedCorners(40));


                Glide.with(mContext).load(WebConstants.IMAGE_PATH + postsData.get(position).getFeedMediaData().get(0).getMedia_url())
                        .apply(options)
                        .into(holder.imgPostImage);
            } else if (postsData.get(position).getWidth().equals("0") || postsData.get(position).getHeight().equals("0")) {
                Debug.d("ImageHeight", "height else:" + postsData.get(position).getWidth());
                holder.imgPostImage.setAspectRatioEnabled();
                holder.imgPostImage.setAspectRatio(1.2345679f);
                holder.imgPostImage.setDominantMeasurement(0);

                if (!postsData.get(position).getHeader().equals("")) {
                    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) holder.imgPostImage.getLayoutParams();
                    if (postsData.get(position).getBrand_id() > 0)
                        relativeParams.setMargins(70, 0, 70, 00);
                    else
                        relativeParams.setMargins(70, 0, 70, 40);
                    holder.imgPostImage.setLayoutParams(relativeParams);
                } else {
                    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) holder.imgPostImage.getLayoutParams();
                    if (postsData.get(position).getBrand_id() > 0)
                        relativeParams.setMargins(70, 40, 70, 00);
                    else
                        relativeParams.setMargins(70, 40, 70, 40);
                    holder.imgPostImage.setLayoutParams(relativeParams);
                }

                RequestOptions options = new RequestOptions().transforms(new RoundedCorners(40));


                Glide.with(mContext).load(WebConstants.IMAGE_PATH + postsData.get(position).getFeedMediaData().get(0).getMedia_url())
                        .apply(options)
                        .into(holder.imgPostImage);

            } else if (!postsData.get(position).getWidth().equals("0") && !postsData.get(position).getHeight().equals("0")) {

                Debug.d("ImageHeight", "height if:" + postsData.get(position).getWidth());
                holder.imgPostImage.setAspectRatioEnabled();
                // The ratio is width divided by height, computed in float after an int cast. Width
                // "1080" and height "1350" give 1080 / 1350 = 0.8. Both strings must be plain
                // integers, since `parseInt` throws on anything else, such as "1080.5".
                float optimalHeight = (float) Integer.parseInt(postsData.get(position).getWidth()) / Integer.parseInt(postsData.get(position).getHeight());
                holder.imgPostImage.setAspectRatio(optimalHeight);
                holder.imgPostImage.setDominantMeasurement(0);

                if (!postsData.get(position).getHeader().equals("")) {
                    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) holder.imgPostImage.getLayoutParams();
                    if (postsData.get(position).getBrand_id() > 0)
                        relativeParams.setMargins(70, 0, 70, 00);
                    else
                        relativeParams.setMargins(70, 0, 70, 40);
                    holder.imgPostImage.setLayoutParams(relativeParams);
                } else {
                    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) holder.imgPostImage.getLayoutParams();
                    if (postsData.get(position).getBrand_id() > 0)
                        relativeParams.setMargins(70, 40, 70, 00);
                    else
                        relativeParams.setMargins(70, 40, 70, 40);
                    holder.imgPostImage.setLayoutParams(relativeParams);
                }
                // A post with known dimensions is loaded without any transformation, so its
                // corners stay square.
                Glide.with(mContext).load(WebConstants.IMAGE_PATH + postsData.get(position).getFeedMediaData().get(0).getMedia_url()).into(holder.imgPostImage);
            }
        }

        //set profile pic then name
        Glide.with(mContext).load(WebConstants.PROFILE_PIC + postsData.get(position).getProfile_picture()).into(holder.userProfilePic);
        // The name is set only when both parts exist. Otherwise the text is cleared.
        if (postsData.get(position).getFirst_name() != null && postsData.get(position).getLast_name() != null) {
            // First and last names are joined with a single space, for example "Ann" and "Lee"
            // become "Ann Lee".
            holder.tvUserName.setText(postsData.get(position).getFirst_name() + " " + postsData.get(position).getLast_name());
        } else {
            holder.tvUserName.setText("");
        }
        // Mode 0 of `getDate` is always used here, so posts two or more days old show their
        // absolute date rather than a count of days.
        holder.tvDateTime.setText(getDate(postsData.get(position).getCreated_date(), 0));

        holder.tvPostMessage.setVisibility(View.VISIBLE);
        // The tag name goes after a line break and an "@", with no null check, so a null tag name
        // prints as "@null".
        holder.tvCreatedBy.setText("Meme Created By \n @" + postsData.get(position).getTag_name());


        // The title block is shown only for a non-empty header, and the header's `font_size` picks
        // one of ten fixed sp sizes.
        if (!postsData.get(position).getHeader().equals("")) {
            holder.relativePostLable.setVisibility(View.VISIBLE);

            float font_size = postsData.get(position).getFont_size();
            // Each range includes both its ends, and the first match wins, so a size of exactly 10
            // gets 15sp and 25 gets 18sp. A size below 0 or above 100 matches no branch and keeps
            // whatever size the recycled view had.
            if (font_size >= 0 && font_size <= 10) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

            } else if (font_size >= 10 && font_size <= 20) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            } else if (font_size >= 20 && font_size <= 30) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            } else if (font_size >= 30 && font_size <= 40) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

            } else if (font_size >= 40 && font_size <= 50) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);

            } else if (font_size >= 50 && font_size <= 60) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);

            } else if (font_size >= 60 && font_size <= 70) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);

            } else if (font_size >= 70 && font_size <= 80) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 29);

            } else if (font_size >= 80 && font_size <= 90) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 31);

            } else if (font_size >= 90 && font_size <= 100) {
                holder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 33);
            }

            String postTitle = StringEscapeUtils.unescapeJava(postsData.get(position).getHeader());
            holder.tvPostTitle.setText(postTitle);
        } else {
            holder.relativePostLable.setVisibility(View.GONE);
        }

        // The description must be non-null. An empty one hides the view so it takes no space.
        if (!postsData.get(position).getDescription().equals("")) {
            holder.tvPostDescription.setVisibility(View.VISIBLE);
            String postDescription = StringEscapeUtils.unescapeJava(postsData.get(position).getDescription());
            holder.tvPostDescription.setText(postDescription);
        } else {
            holder.tvPostDescription.setVisibility(View.GONE);
        }

        // Only the exact string "1" shows the name tag. Any other value makes it `INVISIBLE`, so
        // it keeps its layout space but is not drawn.
        if (postsData.get(position).getName_visible().equals("1")) {
            holder.imgPostImage.setVisibility(View.VISIBLE);
            // The tag's final top position needs the image's measured height, which is known only
            // after layout. The pre-draw callback supplies it just before the first frame.
            final ViewTreeObserver vto = holder.imgPostImage.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so it runs once per bind instead of on
                    // every frame.
                    holder.imgPostImage.getViewTreeObserver().removeOnPreDrawListener(this);
                    holder.finalHeight = holder.imgPostImage.getMeasuredHeight();
                    holder.finalWidth = holder.imgPostImage.getMeasuredWidth();
                    if (postsData.get(position).getHeight() != null) {
                        Utility.placeNameTag(holder.tvtagName, holder.finalHeight, postsData.get(position).getPosition_y());
                    }
                    // Returning true lets the current frame draw rather than cancelling it.
                    return true;
                }
            });
            // The first placement uses the raw height string, which `Float.valueOf` must be able
            // to parse, along with both position fields.
            if (postsData.get(position).getHeight() != null) {
                RelativeLayout.LayoutParams image = (RelativeLayout.LayoutParams) holder.tvtagName.getLayoutParams();
                // The tag is placed as a percentage of the post's size: topMargin is height *
                // position_y / 100 and leftMargin is screenWidth * position_x / 100. With height
                // "800", position_y "25", screenWidth 972 and position_x "50", the margins are 200
                // and 486 pixels. The top is then reset from the measured view height once drawn.
                image.topMargin = (int) ((Float.valueOf(postsData.get(position).getHeight()) * Float.valueOf(postsData.get(position).getPosition_y())) / 100);
                image.leftMargin = (int) ((screenWidth * Float.valueOf(postsData.get(position).getPosition_x())) / 100);
                Debug.d("HomescreenImageview", position + " imgPostImageheight: " + postsData.get(position).getHeight() + " " + postsData.get(position).getPosition_y() + " " + postsData.get(position).getPosition_x()
                        + " image " + image.topMargin + " " + image.leftMargin);
                holder.tvtagName.setLayoutParams(image);
                holder.tvtagName.setVisibility(View.VISIBLE);
                holder.tvtagName.setText("@" + postsData.get(position).getTag_name());
            }
        } else {
            // This branch also leaves the image's visibility as set above.
            holder.tvtagName.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The count is the list's current size, so an empty list shows no cards.
        return postsData.size();
    }

    /**
     * OurDate must be "yyyy-MM-dd HH:mm:ss" in UTC. The absolute form is shown in the device time
     * zone with a 1-12 hour ("h") and AM/PM. Any parse failure, including null input, returns the
     * fixed placeholder string.
     */
    private String getDate(String OurDate, int is_real_time) {
        String finalTime;
        try {
            // Parsing is pinned to UTC and an English locale, so the same server string gives the
            // same instant on every device.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date dateTime = formatter.parse(OurDate);

            // The absolute label is computed first and kept as the fallback when no relative label
            // applies. For example, 14:05:00 UTC on a device at UTC+2 gives "... 4:05 PM".
            SimpleDateFormat output = new SimpleDateFormat("dd-MM-yyyy h:mm a", Locale.ENGLISH);
            output.setTimeZone(TimeZone.getDefault());

            finalTime = output.format(dateTime);


            // The device's current clock is compared with the post time. Each `TimeUnit`
            // conversion truncates toward zero, so 119 seconds is 1 minute.
            Date serverTime = new Date();
            long getSecond = TimeUnit.MILLISECONDS.toSeconds(serverTime.getTime() - dateTime.getTime());
            long getMinute = TimeUnit.MILLISECONDS.toMinutes(serverTime.getTime() - dateTime.getTime());
            long getHour = TimeUnit.MILLISECONDS.toHours(serverTime.getTime() - dateTime.getTime());
            long getDay = TimeUnit.MILLISECONDS.toDays(serverTime.getTime() - dateTime.getTime());

            // In mode 0, elapsed times are checked from large to small. Two or more days keeps the
            // absolute date, one day gives "1 day ago", and 1 to 23 hours gives "N hours ago". 60
            // seconds to 59 minutes gives "N min ago", 21 to 59 seconds gives "N sec ago", and
            // anything else gives " just now". A time in the future has a negative gap and so
            // reads " just now".
            if (is_real_time == 0) {
                // The checks use `getSecond` at 60 or more, then `getMinute` below 60, then
                // `getHour` below 24. So 90 seconds gives "1 min ago" and 25 hours gives `getDay`
                // 1, or "1 day ago".
                if (getSecond >= 60) {
                    if (getMinute < 60) {
                        finalTime = getMinute + " min ago";
                    } else if (getHour < 24) {
                        finalTime = getHour + " hours ago";
                    } else if (getDay == 1) {
                        finalTime = getDay + " day ago";
                    } else if (getDay > 2) {
                        // In mode 0 a gap of exactly two days also reaches the else branch, so
                        // both branches keep the absolute label.
                        finalTime = finalTime;
                    } else {
                        finalTime = finalTime;
                    }
                } else if (getSecond > 20) {
                    // The threshold is strictly above 20, so 21 seconds reads "21 sec ago" and 20
                    // seconds reads " just now".
                    finalTime = getSecond + " sec ago";
                } else {
                    // The label starts with a space, which ends up in the displayed text.
                    finalTime = " just now";
                }
            } else if (is_real_time == 1) {
                // Mode 1 matches mode 0 except at two days and beyond, where it shows "N days ago"
                // in place of the absolute date. For example, 3 days gives "3 days ago".
                if (getSecond >= 60) {
                    if (getMinute < 60) {
                        finalTime = getMinute + " min ago";
                    } else if (getHour < 24) {
                        finalTime = getHour + " hours ago";
                    } else if (getDay == 1) {
                        finalTime = getDay + " day ago";
                    } else if (getDay >= 2) {
                        // Every non-negative day count is covered before this branch, so the last
                        // else keeps the absolute label only when nothing else matched.
                        finalTime = getDay + " days ago";
                    } else {
                        finalTime = finalTime;
                    }
                } else if (getSecond > 20) {
                    finalTime = getSecond + " sec ago";
                } else {
                    finalTime = " just now";
                }
            }


        } catch (Exception j) {
            finalTime = "00-00-0000 00:00";
        }
        return finalTime;
    }

    /**
     * Each holder serves one recycled card view. Fields such as `post_id`, `MediaType` and the
     * measured sizes are overwritten on every bind, so they describe only the post currently
     * shown.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View mView;
        private TextView tvUserName, tvDateTime, tvCommentDateTime, tvPostMessage, tvCreatedBy;
        private TextView tvPostDescription, tvBrandTitle;
        private EditText tvPostTitle;
        private TextView tvtagName;
        private String user_id, post_id;
        private AspectRatioImageView imgPostImage;
        private RelativeLayout relativePostLable, relativeMeme;
        private LinearLayout linearDescription, linearCard, linerProfileInfo;
        private TextView tvMemeID;
        private CircleImageView userProfilePic;
        private View view2;
        private int likeStatus = 0;
        private CheckBox imgLike;
        private ImageView ivBrand;
        private RotateLoading progressBar1;
        private VideoView imgPostVideo;
        private String MediaType;
        private ConstraintLayout linearLayout;
        /**
         * These are written by the pre-draw callback in `onBindViewHolder` and hold the image's
         * measured size, in pixels, from the last layout.
         */
        private float finalHeight, finalWidth;
        private NotificationManager mNotifyManager;
        private NotificationCompat.Builder mBuilder;
        private ProgressDialog mProgressDialog;
        private int premiumUser;
        private int premiumUserAdmin;
        private SharedPreferences sharedpreferences;
        int is_dark_theme = 0;
        private ConstraintLayout screen;

        /**
         * Views are looked up before listeners are attached, because `setupClickListener` uses the
         * fields that `initView` fills.
         */
        private ViewHolder(View view) {
            super(view);
            mView = view;

            initView();
            setupClickListener();
        }

        /**
         * All lookups run once per holder rather than once per bind, which keeps `findViewById`
         * off the scrolling path.
         */
        private void initView() {
            tvUserName = mView.findViewById(R.id.tvUserName);
            tvCreatedBy = mView.findViewById(R.id.tvCreatedBy);
            tvPostMessage = mView.findViewById(R.id.tvPostMessage);

            view2 = mView.findViewById(R.id.view2);
            tvMemeID = mView.findViewById(R.id.tvMemeID);
            relativePostLable = mView.findViewById(R.id.relativePostLable);
            tvPostTitle = mView.findViewById(R.id.tvPostTitle);
            imgPostImage = mView.findViewById(R.id.imgPostImage);
            tvPostDescription = mView.findViewById(R.id.tvPostDescription);
            linearDescription = mView.findViewById(R.id.linearDescription);
            screen = mView.findViewById(R.id.screen);

            tvBrandTitle = mView.findViewById(R.id.tvBrandTitle);
            userProfilePic = mView.findViewById(R.id.userProfilePic);
            progressBar1 = mView.findViewById(R.id.progressBar1);
            tvDateTime = mView.findViewById(R.id.tvDateTime);
            tvCommentDateTime = mView.findViewById(R.id.tvCommentDateTime);
            ivBrand = mView.findViewById(R.id.ivBrand);
            imgPostVideo = mView.findViewById(R.id.imgPostVideo);
            tvtagName = mView.findViewById(R.id.tvtagName);
            // `linearLayout` and `screen` both point to the same view, the one with id `screen`.
            linearLayout = mView.findViewById(R.id.screen);
            linearCard = mView.findViewById(R.id.linearCard);
            linerProfileInfo = mView.findViewById(R.id.linerProfileInfo);
            relativeMeme = mView.findViewById(R.id.relativeMeme);

            // Drawing cache is turned on for the root card view once, when the holder is built.
            linearLayout.setDrawingCacheEnabled(true);
            // The holder opens its own preferences file by name, not the instance passed to the
            // adapter. User id and premium flags are read once here, so changes made later are not
            // seen by holders that already exist.
            sharedpreferences = mContext.getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
            user_id = sharedpreferences.getString("user_id", null);
            premiumUser = sharedpreferences.getInt("premium_user", 0);
            premiumUserAdmin = sharedpreferences.getInt("premium_user_admin", 0);

            // The dialog starts indeterminate and only gets a real 0 to 100 range once
            // `DownloadTask` reports progress. It can be dismissed with the back key.
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("Video Download");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(true);
        }

        /**
         * The holder handles clicks on the name, the post image and the profile picture. The image
         * listener may be replaced per bind for video posts.
         */
        private void setupClickListener() {
            tvUserName.setOnClickListener(this);
            imgPostImage.setOnClickListener(this);
            userProfilePic.setOnClickListener(this);
        }

        /**
         * Scale and fade both start from zero around the view's centre. `prepareAnimation` gives
         * each one repeat in reverse, and the 500 ms set duration is pushed down to both parts.
         * Fill-after keeps the transformation from the animation's last frame once it stops.
         */
        void animateHeart(ImageView iv) {
            ScaleAnimation sa = new ScaleAnimation(0f, 1f, 0f, 1f , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            prepareAnimation(sa);
            AlphaAnimation aa = new AlphaAnimation(0f,1f);
            prepareAnimation(aa);
            AnimationSet as = new AnimationSet(true);
            as.addAnimation(aa);
            as.addAnimation(sa);
            as.setDuration(500);
            as.setFillAfter(true);
            iv.startAnimation(as);
        }
        /**
         * The animation is changed in place and returned only for chaining, so callers may ignore
         * the result.
         */
        private Animation prepareAnimation(Animation a) {
            a.setRepeatCount(1);
            a.setRepeatMode(Animation.REVERSE);
            return a;
        }

        /**
         * Clicks from all three views arrive here and are told apart by their view id.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

            }
        }

        /**
         * The image is added to the device media store under the title "Title". The returned
         * content string is parsed into a `Uri`.
         */
        private Uri getImageUri(Context inContext, Bitmap inImage) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
            return Uri.parse(path);
        }

        /**
         * The view is saved as an image in a subfolder of the public Pictures directory, and the
         * file is returned. Null is returned if the folder cannot be created or writing fails.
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
            // Files are named by the current time in milliseconds, so two saves in the same
            // millisecond would share a path.
            String filename = pictureFileDir.getPath() + File.separator + System.currentTimeMillis() + ".jpg";
            File pictureFile = new File(filename);
            Bitmap bitmap = getBitmapFromView(drawView);
            FileOutputStream oStream = null;
            try {
                pictureFile.createNewFile();
                oStream = new FileOutputStream(pictureFile);
                // The bitmap is written in PNG format, which is lossless and ignores the quality
                // value of 100, even though the file name ends in `.jpg`.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream);

                oStream.flush();
                oStream.close();
                Toast.makeText(mContext, "Successfully saved", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("TAG", "There was an issue saving the image.");
                if (oStream != null) {
                    try {
                        oStream.close();
                    } catch (IOException ignored) {
                    }
                }
                // On failure the stream is closed quietly and the partial file is deleted, so no
                // half-written image is left behind.
                pictureFile.delete();
                return null;
            }
            // Scanning the new file lets gallery apps list it without waiting for a full media
            // rescan.
            scanGallery(context, pictureFile.getAbsolutePath());
            return pictureFile;
        }

        /**
         * The view is drawn at its current laid-out size, so it must already be measured:
         * `Bitmap.createBitmap` throws for a width or height of 0.
         */
        private Bitmap getBitmapFromView(View view) {
            Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            // The background drawable is painted first, or plain white if there is none, so
            // transparent areas of the view come out opaque.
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
         * The completion callback is empty, so nothing waits on the scan, and any exception from
         * starting it is only printed.
         */
        private void scanGallery(Context cntx, String path) {
            try {
                MediaScannerConnection.scanFile(cntx, new String[]{path}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Streams one URL to a timestamped `.mp4` under external storage. A null result means
         * success, and any other result is an error message for the user. Progress goes to both
         * the dialog and a notification.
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
                // keep the CPU running while the download is in progress
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // A partial wake lock keeps the CPU running while the screen may be off, tagged
                // with this class's name. It is released in `onPostExecute`.
                mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
                mWakeLock.acquire();
                Toast.makeText(context, "video downloading...", Toast.LENGTH_SHORT).show();

                mBuilder.setProgress(100, 0, false);

                mNotifyManager.notify(1, mBuilder.build());
            }

            @Override
            protected String doInBackground(String... imageUrl) {
                InputStream input = null;
                FileOutputStream output = null;
                HttpURLConnection connection = null;
                try {
                    URL url = null;

                    // Only the first argument passed to `execute` is used as the URL.
                    url = new URL(imageUrl[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();
                    int responseCode = connection.getResponseCode();
                    // Any status other than 200 ends the task at once with the status code and
                    // message as its error result, before a file is created.
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        return "Server returned HTTP " + connection.getResponseCode()
                                + " " + connection.getResponseMessage();
                    }
                    // The value is -1 when the server sends no length, and the progress step below
                    // is then skipped.
                    int fileLength = connection.getContentLength();
                    input = connection.getInputStream();
                    // The target folder is created if missing, and the result of `mkdirs` is not
                    // checked. Opening the output stream then fails with an exception if the
                    // folder still does not exist.
                    String videoDirectory = Environment.getExternalStorageDirectory().toString() + "/Atimeme/Video";
                    Log.v("LOG_TAG", "PATH: " + videoDirectory);
                    String fileName = "atimeme" + System.currentTimeMillis() + ".mp4";

                    File directory = new File(videoDirectory);
                    directory.mkdirs();
                    File imageFile = new File(directory, fileName);
                    output = new FileOutputStream(imageFile);

                    // The file is copied in 4096-byte chunks until `read` returns -1 at end of
                    // stream.
                    byte data[] = new byte[4096];
                    long total = 0;
                    int count;

                    while ((count = input.read(data)) != -1) {

                        // Cancellation is checked once per chunk, and a cancelled task returns
                        // null. The partial file stays on disk.
                        if (isCancelled()) {
                            input.close();
                            return null;
                        }

                        // `total` is a long, so `total * 100` cannot overflow for large files. For
                        // 500,000 of 2,000,000 bytes the progress is 500,000 * 100 / 2,000,000 =
                        // 25.
                        total += count;
                        // publishing the progress....
                        if (fileLength > 0) // only if total length is known
                            publishProgress((int) (total * 100 / fileLength));

                        output.write(data, 0, count);
                    }

                } catch (Exception e) {
                    // Any exception, including a bad URL or a write error, becomes the error
                    // string shown to the user.
                    return e.toString();
                } finally {
                    // The streams are closed and the connection dropped on every path, including
                    // the early returns above.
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
                // Reaching here means the whole body was copied, which is reported as success.
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                // The first progress update switches the dialog from indeterminate to a fixed
                // range of 0 to 100.
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setMax(100);
                mProgressDialog.setProgress(values[0]);

                mBuilder.setProgress(100, values[0], false);
                mNotifyManager.notify(1, mBuilder.build());
            }

            @Override
            protected void onPostExecute(String result) {
                // The wake lock is released before the user is told the result, so the CPU is no
                // longer held once the download has ended.
                mWakeLock.release();
                mProgressDialog.dismiss();
                // A non-null result is an error message from `doInBackground` and is shown to the
                // user in full.
                if (result != null) {
                    Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "Video downloaded", Toast.LENGTH_SHORT).show();
                }
                mBuilder.setProgress(0, 0, false).setContentText(result != null ? "Download failed" : "Download successful");
                mNotifyManager.notify(1, mBuilder.build());
            }
        }
    }
}
