/*
 * Feeds a RecyclerView with posts, each shown in a video item layout that holds a player, a
 * thumbnail, poster and comment details, counters and action icons. getItemViewType sorts items
 * into four type numbers by media kind and model, but view creation always builds a Video11Holder.
 * That holder's constructor reads the signed-in user's preferences and wires every action view to
 * one click handler. onBindViewHolder fills the holder from the Feed at the position through
 * onBindVideo11Holder, storing the post id and media type on it for later clicks. Clicks call back
 * into the interfaces given to the constructor, open other screens, send analytics events, render
 * the post to a bitmap for sharing, or start a background video download reported through a dialog
 * and a notification.
 */
package com.bridebex.atimeme.helper.Video;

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
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hoanganhtuan95ptit.autoplayvideorecyclerview.VideoHolder;
import com.maple.msdialog.ActionSheetDialog;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.activity.PostCommentsActivity;
import com.bridebex.atimeme.activity.PostDownloadList;
import com.bridebex.atimeme.activity.PostLikerListActivity;
import com.bridebex.atimeme.activity.ShareListActivity;
import com.bridebex.atimeme.constant.WebConstants;
import com.bridebex.atimeme.helper.CircleImageView;
import com.bridebex.atimeme.helper.Debug;
import com.bridebex.atimeme.helper.MyBounceInterpolator;
import com.bridebex.atimeme.helper.Utility;
import com.bridebex.atimeme.helper.Video.mode.Feed;
import com.bridebex.atimeme.helper.Video.mode.Photo;
import com.bridebex.atimeme.helper.Video.mode.Video;
import com.bridebex.atimeme.helper.Video.view.CameraAnimation;
import com.bridebex.atimeme.helper.VideoView;
import com.bridebex.atimeme.interfaces.PostDelete;
import com.bridebex.atimeme.interfaces.PostDetails;
import com.bridebex.atimeme.interfaces.PostSharedInfo;
import com.bridebex.atimeme.interfaces.SelectUserDetails;
import com.bridebex.atimeme.ws.model.FeedMediaData;
import com.bridebex.atimeme.ws.model.PostCommentsData;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedAdapter extends BaseAdapter<Feed> {

    /**
     * Type numbers returned by getItemViewType, photo or video crossed with model M1 or any other
     * model. onCreateViewHolder does not branch on them, so their effect is that RecyclerView
     * keeps each kind in its own recycling pool.
     */
    private static final int PHOTO_M1 = 0;
    private static final int PHOTO_M2 = 1;
    private static final int VIDEO_M1 = 2;
    private static final int VIDEO_M2 = 3;
    /**
     * Screen width in pixels. It is static, so each newly constructed adapter overwrites the value
     * every holder and bind uses.
     */
    private static int screenWight;


    public FeedAdapter(AppCompatActivity activity, PostDetails postDetails, Context context, PostSharedInfo
            postSharedInfo, PostDelete postDelete, SelectUserDetails selectUserDetails) {
        super(activity, postDetails, context, postSharedInfo, postDelete, selectUserDetails);
        // Read once here, before any holder exists; holders created later size their player frame
        // from it, and binds size the thumbnail from it.
        screenWight = getScreenWight();
    }


    @Override
    public int getItemViewType(int position) {
        // Any info that is not a Photo counts as video, and any model other than M1 falls into the
        // second model's number. Example: a Photo with model M1 gives 0, a video with another
        // model gives 3.
        Feed feed = list.get(position);
        if (feed.getInfo() instanceof Photo) {
            if (feed.getModel() == Feed.Model.M1) {
                return PHOTO_M1;
            }
            return PHOTO_M2;
        }
        if (feed.getModel() == Feed.Model.M1) {
            return VIDEO_M1;
        }
        return VIDEO_M2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // every item uses the video layout, whatever its type
        View view = activity.getLayoutInflater().inflate(R.layout.custom_videoview, parent, false);
        // The holder constructor reads preferences and wires listeners, so that work is done once
        // per created view, not on each bind.
        return new Video11Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        // The holder type is checked before the cast; every holder built by onCreateViewHolder
        // here is a Video11Holder, so each item passes it.
        Feed feed = list.get(position);
        if (baseHolder instanceof Video11Holder) {
            onBindVideo11Holder((Video11Holder) baseHolder, feed);
        }
    }

    /**
     * Adds click behaviour and per-user state to the bound video holder. Its constructor must have
     * run before any bind or click, since both read the fields it sets.
     */
    public class Video11Holder extends DemoVideoHolder implements View.OnClickListener {
        public Video11Holder(View view) {
            super(view);
            // The cast requires the player's layout params to be FrameLayout params. The player
            // frame becomes full screen width by a fixed 800 pixels, the same box the thumbnail is
            // resized to in onBindVideo11Holder.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) vvInfo.getLayoutParams();
            params.width = screenWight;
            params.height = 800;
            vvInfo.setLayoutParams(params);
            // The superclass constructor has already bound this field through ButterKnife; this
            // lookup assigns the view with the same id again.
            tvUserName = view.findViewById(R.id.tvUserName);
            // Preference values are read once, when the holder is built. A recycled holder keeps
            // them for every later item, so a change in login or premium state shows only in
            // holders created after it.
            sharedpreferences = mContext.getSharedPreferences("Atimeme", Context.MODE_PRIVATE); //Define Pref
            // Null when no user id is stored; the overflow case compares this value against the
            // post's author.
            user_id = sharedpreferences.getString("user_id", null);
            // Each flag is 1 when set. onBindVideo11Holder shows the share and download counts
            // only when either flag is 1 and the count is positive.
            premiumUser = sharedpreferences.getInt("premium_user", 0);
            premiumUserAdmin = sharedpreferences.getInt("premium_user_admin", 0);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
            // One dialog per holder, reused for every download started from it. It starts
            // indeterminate and becomes determinate only once DownloadTask reports progress.
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("Video Download");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(true);

            // All action views share this holder as listener; onClick tells them apart by view id.
            imgLike.setOnClickListener(this);
            tvComments.setOnClickListener(this);
            imgPostOverflowIcon.setOnClickListener(this);
            tvUserName.setOnClickListener(this);
            userProfilePic.setOnClickListener(this);
            tvDownloadCount.setOnClickListener(this);
            tvShareCount.setOnClickListener(this);
            tvCommenterName.setOnClickListener(this);
            tvLikeCount.setOnClickListener(this);
            imgShare.setOnClickListener(this);
            imgCommentIcon.setOnClickListener(this);
            imgPostDownload.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Most cases read the Feed again at getAdapterPosition, the holder's current place in
            // the list. tvComments and imgLike instead use the post_id stored at bind time.
            switch (v.getId()) {
                case R.id.imgCommentIcon:
                    Intent intent = new Intent(mContext, PostCommentsActivity.class);
                    // The post id is passed as a string under the key PostID1, the same key the
                    // tvComments case uses.
                    intent.putExtra("PostID1", String.valueOf(list.get(getAdapterPosition()).getPost_id()));
                    mContext.startActivity(intent);
                    break;
                case R.id.imgLike:
                    // A CheckBox toggles its own checked state before the click listener runs.
                    // This call then reports the like through PostDetails with the holder's
                    // position and the post id saved at bind, and the icon bounces.
                    postDetails.PostsLikeID(getAdapterPosition(), post_id);
                    Animation likeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
                    MyBounceInterpolator likeInterpolator = new MyBounceInterpolator(0.2, 20);
                    likeAnim.setInterpolator(likeInterpolator);
                    imgLike.startAnimation(likeAnim);
                    break;
                case R.id.imgPostDownload:
                    // Only a post whose first media entry has type VIDEO starts a download; for
                    // any other type this case does nothing. The media list must hold at least one
                    // entry.
                    if (list.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("VIDEO")) {
                        // The analytics event is sent only with a connection. A JSONException
                        // while building its properties skips the event but not the download
                        // below.
                        if (Utility.isConnected(mContext)) {
                            try {
                                JSONObject properties = new JSONObject();
                                properties.put("user id", user_id);
                                properties.put("$email", sharedpreferences.getString("email", null));
                                properties.put("first name", sharedpreferences.getString("firstname", null));
                                properties.put("last name", sharedpreferences.getString("userlastname", null));
                                properties.put("Meme Type", "VIDEO");
                                properties.put("post id", list.get(getAdapterPosition()).getPost_id());
                                MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                mixpanel.track("Download Meme Event", properties);
                                mixpanel.flush();
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }

                        // The manager and builder go into holder fields before execute. execute
                        // runs onPreExecute at once on this thread, and that method posts the
                        // first notification through them.
                        mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        mBuilder = new NotificationCompat.Builder(mContext, Utility.downloadChannel(mContext));
                        mBuilder.setContentTitle("Video Download")
                                .setContentText("Download in progress")
                                .setSmallIcon(R.drawable.icon_atimeme);
                        // A new task on each tap. The URL is the video base address joined to the
                        // first media entry's URL value.
                        final DownloadTask downloadTask = new DownloadTask(mContext);
                        downloadTask.execute(WebConstants.VIDEO_PATH + list.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_url());
                        // Because the dialog is cancelable, the back key cancels it, which cancels
                        // the task with interruption. The listener is replaced on each download,
                        // so it reaches only the latest task started from this holder.
                        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                downloadTask.cancel(true);
                            }
                        });
                        mProgressDialog.show();

                    }


                    break;
                case R.id.imgShare:
                    // The sheet ignores the back key but closes on a touch outside it; its one
                    // item runs the share flow.
                    new ActionSheetDialog(mContext)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("Share", new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {

                                    // The share is reported first. Then the like icon bounces and
                                    // the post is liked if the box is not checked, so sharing also
                                    // counts as a like.
                                    postSharedInfo.PostSharedID(getAdapterPosition(), String.valueOf(list.get(getAdapterPosition()).getPost_id()));
                                    Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                                    MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                                    myAnim.setInterpolator(interpolator);
                                    imgLike.startAnimation(myAnim);

                                    if (!imgLike.isChecked()) {
                                        postDetails.PostsLikeID(getAdapterPosition(), String.valueOf(list.get(getAdapterPosition()).getPost_id()));
                                    }
                                    // The captured layout is written as a PNG to the app cache,
                                    // named after the post id, for example 1234.png, so sharing
                                    // the same post again overwrites it. Write errors are only
                                    // logged, and the share continues from the bitmap in memory.
                                    File imageFile = new File(mContext.getCacheDir(), list.get(getAdapterPosition()).getPost_id() + ".png");
                                    // Renders the holder's screen layout with its current title,
                                    // counts and comment to a bitmap; the layout must already have
                                    // a non-zero size.
                                    Bitmap bm = getBitmapFromView(linearLayout);

                                    //open an output stream
                                    try {
                                        imageFile.createNewFile();
                                        FileOutputStream fos = new FileOutputStream(imageFile);

                                        //write to this output stream using the compress method
                                        bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                        Toast.makeText(mContext, "Successfully saved", Toast.LENGTH_SHORT).show();
                                        //flush and close the output stream

                                        fos.flush();
                                        fos.close();

                                    } catch (IOException ex) {
                                        ex.printStackTrace();
                                        Log.i("TAG", "There was an issue saving the image.");
                                    }

                                    // The bitmap is also inserted into the shared image store, and
                                    // the share intent points at that entry rather than at the
                                    // cache file.
                                    Uri ImageUri = getImageUri(mContext, bm);
                                    // A null Uri means the insert failed; the user then sees a
                                    // retry toast, and no share event is sent.
                                    if (ImageUri != null) {
                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        shareIntent.setType("image/*");
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, ImageUri);
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Download #AtimemeAppZA the best Meme App in the world \nhttps://play.google.com/store/apps/details?id=com.app.atimeme");
                                        mContext.startActivity(Intent.createChooser(shareIntent, "Share meme via"));
                                        Debug.d("ImagePath123", "ShareImage1" + ImageUri.toString());

                                        // This branch sends both a Mixpanel and a Firebase event,
                                        // but only with a connection. The overflow menu's share
                                        // sends only the Mixpanel event.
                                        if (Utility.isConnected(mContext)) {
                                            try {
                                                // The event kind follows the first media entry's
                                                // type; a type other than IMAGE or VIDEO sends
                                                // nothing.
                                                if (list.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("IMAGE")) {
                                                    JSONObject properties = new JSONObject();
                                                    properties.put("user id", user_id);
                                                    properties.put("$email", sharedpreferences.getString("email", null));
                                                    properties.put("first name", sharedpreferences.getString("firstname", null));
                                                    properties.put("last name", sharedpreferences.getString("userlastname", null));
                                                    properties.put("Meme Type", "IMAGE");
                                                    properties.put("post id", list.get(getAdapterPosition()).getPost_id());
                                                    MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                                    mixpanel.track("Share Meme Event", properties);
                                                    mixpanel.flush();
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("user_id", user_id);
                                                    bundle.putString("email", sharedpreferences.getString("email", null));
                                                    bundle.putString("first_name", sharedpreferences.getString("firstname", null));
                                                    bundle.putString("last_name", sharedpreferences.getString("userlastname", null));
                                                    bundle.putString("Meme_Type", "IMAGE");
                                                    bundle.putString("post_id", list.get(getAdapterPosition()).getPost_id());
                                                    // The Firebase event and its keys use underscores,
                                                    // while the Mixpanel event for the same action uses
                                                    // spaced names.
                                                    mFirebaseAnalytics.logEvent("Share_Meme_Event", bundle);

                                                } else if (list.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("VIDEO")) {
                                                    JSONObject properties = new JSONObject();
                                                    properties.put("user id", user_id);
                                                    properties.put("$email", sharedpreferences.getString("email", null));
                                                    properties.put("first name", sharedpreferences.getString("firstname", null));
                                                    properties.put("last name", sharedpreferences.getString("userlastname", null));
                                                    properties.put("Meme Type", "VIDEO");
                                                    properties.put("post id", list.get(getAdapterPosition()).getPost_id());
                                                    MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                                    mixpanel.track("Share Meme Event", properties);
                                                    mixpanel.flush();
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("user_id", user_id);
                                                    bundle.putString("email", sharedpreferences.getString("email", null));
                                                    bundle.putString("first_name", sharedpreferences.getString("firstname", null));
                                                    bundle.putString("last_name", sharedpreferences.getString("userlastname", null));
                                                    bundle.putString("Meme_Type", "VIDEO");
                                                    bundle.putString("post_id", list.get(getAdapterPosition()).getPost_id());
                                                    mFirebaseAnalytics.logEvent("Share_Meme_Event", bundle);
                                                }

                                            } catch (JSONException e1) {
                                                e1.printStackTrace();

                                            }

                                        }
                                    } else {
                                        Toast.makeText(mContext, "try again..", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).show();
                    break;
                case R.id.tvComments:
                    // This case uses the post_id saved at bind, while the comment icon reads the
                    // post from the list; both pass it under PostID1.
                    Intent intent1 = new Intent(mContext, PostCommentsActivity.class);
                    intent1.putExtra("PostID1", post_id);
                    mContext.startActivity(intent1);
                    break;
                case R.id.tvCommenterName:
                    // Selects the author of the first listed comment. This view is shown only when
                    // the Feed carries comment data.
                    selectUserDetails.selectUserID(list.get(getAdapterPosition()).getPostCommentsData().get(0).getUser_id());
                    break;
                case R.id.tvLikeCount:
                    Intent i = new Intent(mContext, PostLikerListActivity.class);
                    // The liker, share and download list screens all receive the post id under the
                    // key PostID.
                    i.putExtra("PostID", list.get(getAdapterPosition()).getPost_id());
                    mContext.startActivity(i);
                    break;
                case R.id.tvShareCount:

                    Intent i2 = new Intent(mContext, ShareListActivity.class);
                    i2.putExtra("PostID", list.get(getAdapterPosition()).getPost_id());
                    mContext.startActivity(i2);
                    break;
                case R.id.tvDownloadCount:

                    Intent i1 = new Intent(mContext, PostDownloadList.class);
                    i1.putExtra("PostID", list.get(getAdapterPosition()).getPost_id());
                    mContext.startActivity(i1);
                    break;
                case R.id.userProfilePic:
                    // The picture and the name both select the post's author through the same
                    // callback.
                    selectUserDetails.selectUserID(list.get(getAdapterPosition()).getUser_id());
                    break;
                case R.id.tvUserName:
                    selectUserDetails.selectUserID(list.get(getAdapterPosition()).getUser_id());
                    break;
                case R.id.imgPostOverflowIcon:
                    Debug.d("imgPostOverflowIcon", "imgPostOverflowIcon " + list.get(getAdapterPosition()).getUser_id());
                    // The stored user id is compared with the post's author. Posts by anyone else
                    // get a sheet with Share only; the user's own posts also get Delete.
                    if (!user_id.equals(list.get(getAdapterPosition()).getUser_id())) {
                        new ActionSheetDialog(mContext)
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(true)
                                .addSheetItem("Share", new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                        // Same share steps as the imgShare case: report, bounce,
                                        // like if unchecked, cache file, store insert and chooser.
                                        // Analytics here go only to Mixpanel.
                                        postSharedInfo.PostSharedID(getAdapterPosition(), String.valueOf(list.get(getAdapterPosition()).getPost_id()));
                                        Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                                        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                                        myAnim.setInterpolator(interpolator);
                                        imgLike.startAnimation(myAnim);
                                        if (!imgLike.isChecked()) {
                                            postDetails.PostsLikeID(getAdapterPosition(), String.valueOf(list.get(getAdapterPosition()).getPost_id()));
                                        }

                                        File imageFile = new File(mContext.getCacheDir(), list.get(getAdapterPosition()).getPost_id() + ".png");
                                        Bitmap bm = getBitmapFromView(linearLayout);

                                        //open an output stream
                                        try {
                                            imageFile.createNewFile();
                                            FileOutputStream fos = new FileOutputStream(imageFile);

                                            //write to this output stream using the compress method
                                            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                            Toast.makeText(mContext, "Successfully saved", Toast.LENGTH_SHORT).show();
                                            //flush and close the output stream

                                            fos.flush();
                                            fos.close();

                                        } catch (IOException ex) {
                                            ex.printStackTrace();
                                            Log.i("TAG", "There was an issue saving the image.");
                                        }

                                        Uri ImageUri = getImageUri(mContext, bm);
                                        if (ImageUri != null) {
                                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                            shareIntent.setType("image/*");
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, ImageUri);
                                            shareIntent.putExtra(Intent.EXTRA_TEXT, "Download #AtimemeAppZA the best Meme App in the world \nhttps://play.google.com/store/apps/details?id=com.app.atimeme");
                                            mContext.startActivity(Intent.createChooser(shareIntent, "Share meme via"));
                                            Debug.d("ImagePath123", "ShareImage1" + ImageUri.toString());
                                            if (Utility.isConnected(mContext)) {
                                                try {
                                                    if (list.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("IMAGE")) {
                                                        JSONObject properties = new JSONObject();
                                                        properties.put("user id", user_id);
                                                        properties.put("$email", sharedpreferences.getString("email", null));
                                                        properties.put("first name", sharedpreferences.getString("firstname", null));
                                                        properties.put("last name", sharedpreferences.getString("userlastname", null));
                                                        properties.put("Meme Type", "IMAGE");
                                                        properties.put("post id", list.get(getAdapterPosition()).getPost_id());
                                                        MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                                        mixpanel.track("Share Meme Event", properties);
                                                        mixpanel.flush();
                                                    } else if (list.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("VIDEO")) {
                                                        JSONObject properties = new JSONObject();
                                                        properties.put("user id", user_id);
                                                        properties.put("$email", sharedpreferences.getString("email", null));
                                                        properties.put("first name", sharedpreferences.getString("firstname", null));
                                                        properties.put("last name", sharedpreferences.getString("userlastname", null));
                                                        properties.put("Meme Type", "VIDEO");
                                                        properties.put("post id", list.get(getAdapterPosition()).getPost_id());
                                                        MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                                        mixpanel.track("Share Meme Event", properties);
                                                        mixpanel.flush();
                                                    }
                                                } catch (JSONException e1) {
                                                    e1.printStackTrace();
                                                }
                                            }
                                        } else {
                                            Toast.makeText(mContext, "try again..", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }).show();
                    } else {
                        new ActionSheetDialog(mContext)
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(true)
                                .addSheetItem("Share", new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {


                                        // Same share steps again, logged with the tag text
                                        // ShareImage2 so this branch can be told apart from the
                                        // other share paths in logs.
                                        postSharedInfo.PostSharedID(getAdapterPosition(), String.valueOf(list.get(getAdapterPosition()).getPost_id()));
                                        Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                                        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                                        myAnim.setInterpolator(interpolator);
                                        imgLike.startAnimation(myAnim);

                                        if (!imgLike.isChecked()) {
                                            postDetails.PostsLikeID(getAdapterPosition(), String.valueOf(list.get(getAdapterPosition()).getPost_id()));
                                        }

                                        File imageFile = new File(mContext.getCacheDir(), list.get(getAdapterPosition()).getPost_id() + ".png");
                                        Bitmap bm = getBitmapFromView(linearLayout);

                                        //open an output stream
                                        try {
                                            imageFile.createNewFile();
                                            FileOutputStream fos = new FileOutputStream(imageFile);

                                            //write to this output stream using the compress method
                                            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                            Toast.makeText(mContext, "Successfully saved", Toast.LENGTH_SHORT).show();
                                            //flush and close the output stream

                                            fos.flush();
                                            fos.close();

                                        } catch (IOException ex) {
                                            ex.printStackTrace();
                                            Log.i("TAG", "There was an issue saving the image.");
                                        }

                                        Uri ImageUri = getImageUri(mContext, bm);
                                        if (ImageUri != null) {
                                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                            shareIntent.setType("image/*");
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, ImageUri);
                                            shareIntent.putExtra(Intent.EXTRA_TEXT, "Download #AtimemeAppZA the best Meme App in the world \nhttps://play.google.com/store/apps/details?id=com.app.atimeme");
                                            mContext.startActivity(Intent.createChooser(shareIntent, "Share meme via"));
                                            Debug.d("ImagePath123", "ShareImage2" + ImageUri.toString());
                                            if (Utility.isConnected(mContext)) {
                                                try {
                                                    if (list.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("IMAGE")) {
                                                        JSONObject properties = new JSONObject();
                                                        properties.put("user id", user_id);
                                                        properties.put("$email", sharedpreferences.getString("email", null));
                                                        properties.put("first name", sharedpreferences.getString("firstname", null));
                                                        properties.put("last name", sharedpreferences.getString("userlastname", null));
                                                        properties.put("Meme Type", "IMAGE");
                                                        properties.put("post id", list.get(getAdapterPosition()).getPost_id());
                                                        MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                                        mixpanel.track("Share Meme Event", properties);
                                                        mixpanel.flush();
                                                    } else if (list.get(getAdapterPosition()).getFeedMediaData().get(0).getMedia_type().equals("VIDEO")) {
                                                        JSONObject properties = new JSONObject();
                                                        properties.put("user id", user_id);
                                                        properties.put("$email", sharedpreferences.getString("email", null));
                                                        properties.put("first name", sharedpreferences.getString("firstname", null));
                                                        properties.put("last name", sharedpreferences.getString("userlastname", null));
                                                        properties.put("Meme Type", "VIDEO");
                                                        properties.put("post id", list.get(getAdapterPosition()).getPost_id());
                                                        MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                                        mixpanel.track("Share Meme Event", properties);
                                                        mixpanel.flush();
                                                    }
                                                } catch (JSONException e1) {
                                                    e1.printStackTrace();
                                                }
                                            }
                                        } else {
                                            Toast.makeText(mContext, "try again..", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .addSheetItem("Delete", new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Delete only reports the position and post id to the
                                        // PostDelete callback; this code does not itself remove
                                        // the item from the list.
                                        postDelete.PostsID(getAdapterPosition(), String.valueOf(list.get(getAdapterPosition()).getPost_id()));
                                    }
                                }).show();
                    }
                    break;


            }

        }


        /**
         * Downloads one URL into Atimeme/Video on external storage under a timestamped .mp4 name.
         * The result is null on success or cancel, and an error text otherwise. A partial wake
         * lock is taken in onPreExecute and released in onPostExecute or onCancelled.
         */
        private class DownloadTask extends AsyncTask<String, Integer, String> {

            /**
             * The context given at creation, used for the power service and the toasts.
             */
            private Context context;
            /**
             * A partial wake lock keeps the CPU running while the screen is off. It is acquired in
             * onPreExecute and released in onPostExecute or onCancelled, whichever ends the task.
             */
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
                // Tagged with the task's class name; acquire has no timeout, so the lock stays
                // held until one of the finish methods releases it.
                mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
                mWakeLock.acquire();
                Toast.makeText(context, "video downloading...", Toast.LENGTH_SHORT).show();
                // Notification id 1 is used for every update of every download, so a second
                // download replaces the first one's notification.
                mBuilder.setProgress(100, 0, false);
                mNotifyManager.notify(1, mBuilder.build());
            }

            @Override
            protected String doInBackground(String... sUrl) {
                // Declared outside the try so that finally can close whichever of them was opened
                // before a failure.
                InputStream input = null;
                FileOutputStream output = null;
                HttpURLConnection connection = null;
                try {
                    // Only the first URL argument is used.
                    URL url = new URL(sUrl[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();
                    // expect HTTP 200 OK, so we don't mistakenly save error report
                    // instead of the file
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                        return "Server returned HTTP " + connection.getResponseCode()
                                + " " + connection.getResponseMessage();
                    // this will be useful to display download percentage
                    // might be -1: server did not report the length
                    int fileLength = connection.getContentLength();
                    // download the file
                    input = connection.getInputStream();

                    // Files go under a Video folder below the external storage root. If the
                    // folders cannot be made, the FileOutputStream below throws and that
                    // exception's text becomes the result.
                    String vidpath = Environment.getExternalStorageDirectory().toString() + "/Atimeme/Video";
                    Log.v("LOG_TAG", "PATH: " + vidpath);
                    // The millisecond timestamp in the name keeps files from separate downloads
                    // apart.
                    String fileName = "atimeme" + System.currentTimeMillis() + ".mp4";

                    File mFolder = new File(vidpath);
                    mFolder.mkdirs();


                    File mFile = new File(mFolder, fileName);
                    output = new FileOutputStream(mFile);

                    // Copies in 4096-byte chunks, writing each chunk after its progress is
                    // published.
                    byte data[] = new byte[4096];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        // stop when the task has been cancelled
                        if (isCancelled()) {
                            // Returning null here leaves the bytes written so far in the file.
                            // Because the task is cancelled, AsyncTask calls onCancelled instead
                            // of onPostExecute.
                            input.close();
                            return null;
                        }
                        // total is a long, so total * 100 cannot overflow for large files.
                        // Example: 1,048,576 of 4,194,304 bytes gives 25. With an unknown length
                        // of -1 nothing is published, and the dialog stays indeterminate.
                        total += count;
                        // publishing the progress....
                        if (fileLength > 0) // only if total length is known
                            publishProgress((int) (total * 100 / fileLength));
                        output.write(data, 0, count);
                    }
                } catch (Exception e) {
                    // Any failure, such as a malformed URL, a network error or a storage error,
                    // becomes its text and is returned as the error result.
                    return e.toString();
                } finally {
                    // Close errors are ignored so they cannot replace the result already being
                    // returned.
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
                // Reached after the whole stream was copied; null tells onPostExecute the download
                // succeeded.
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {
                super.onProgressUpdate(progress);
                // if we get here, length is known, now set indeterminate to false
                mProgressDialog.setIndeterminate(false);
                // The dialog and the notification show the same percent on a 0 to 100 scale.
                mProgressDialog.setMax(100);
                mProgressDialog.setProgress(progress[0]);
                mBuilder.setProgress(100, progress[0], false);
                mNotifyManager.notify(1, mBuilder.build());
            }

            @Override
            protected void onPostExecute(String result) {
                // Runs only when the task was not cancelled; a non-null result is an error text.
                mWakeLock.release();
                mProgressDialog.dismiss();
                if (result != null)
                    Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(context, "Video downloaded", Toast.LENGTH_SHORT).show();
                // setProgress(0, 0, false) removes the bar. The text then tells success from
                // failure on the same notification id 1.
                mBuilder.setProgress(0, 0, false)
                        .setContentText(result != null ? "Download failed" : "Download successful");
                mNotifyManager.notify(1, mBuilder.build());

            }

            @Override
            protected void onCancelled(String result) {
                // On cancel only the wake lock is released. The dialog's cancel is what led here,
                // and the notification keeps its last progress.
                mWakeLock.release();
            }
        }

        /**
         * Renders drawView to a bitmap and writes it into an app folder under the public Pictures
         * directory, named by the current milliseconds. The file is then handed to the media
         * scanner.
         */
        private File saveBitMap(Context context, View drawView) {
            File pictureFileDir = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "Atimeme");
            if (!pictureFileDir.exists()) {
                boolean isDirectoryCreated = pictureFileDir.mkdirs();
                if (!isDirectoryCreated)
                    Log.i("ATG", "Can't create directory to save the image");
                return null;
            }
            String filename = pictureFileDir.getPath() + File.separator
                    + System.currentTimeMillis() + ".jpg";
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
            // Scanning the new file makes it visible to gallery apps without waiting for a full
            // media scan.
            scanGallery(context, pictureFile.getAbsolutePath());
            return pictureFile;
        }

        /**
         * Asks MediaScannerConnection to index one file path. The completion callback does
         * nothing, and any exception is only printed.
         */
        private void scanGallery(Context cntx, String path) {
            try {
                MediaScannerConnection.scanFile(cntx, new String[]{path},
                        null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The bitmap matches the view's current width and height, so the view must be laid out;
         * createBitmap throws for a zero size. ARGB_8888 takes 4 bytes per pixel, so 1080 by 1500
         * is about 6.5 MB.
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
         * Returns a content Uri for the bitmap after adding it to the shared image store, titled
         * Title with no description, or null when the insert returns no path.
         */
        private Uri getImageUri(Context inContext, Bitmap inImage) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // Each call adds a new entry, so sharing the same post twice adds two images to the
            // store.
            String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
            if (path == null) {
                return null;
            }
            return Uri.parse(path);
        }
    }


    /**
     * Fills one holder from one Feed. Holders are recycled, so any view property a branch leaves
     * untouched keeps what the previous item set.
     */
    private void onBindVideo11Holder(DemoVideoHolder baseHolder, Feed feed) {

        // The info is cast to Video and given to the player; playback itself starts later through
        // playVideo.
        baseHolder.vvInfo.setVideo((Video) feed.getInfo());

        Debug.d("onBindVideo11Holder", "Image Path : " + feed.getInfo().getUrlPhoto());

        // Picasso resizes the thumbnail to screen width by 800 pixels and center-crops it,
        // matching the player frame, so it can cover the player while the video loads.
        Picasso.get().load(feed.getInfo().getUrlPhoto())
                .resize(screenWight, 800)
                .centerCrop()
                .into(baseHolder.ivInfo);

        baseHolder.tvUserName.setText(feed.getFirst_name() + " " + feed.getLast_name());
        // post_id and MediaType are stored on the holder for the click handler. MediaType comes
        // from the first media entry, so that list must not be empty.
        baseHolder.post_id = String.valueOf(feed.getPost_id());
        baseHolder.MediaType = feed.getFeedMediaData().get(0).getMedia_type();
        baseHolder.tvMemeID.setText(String.valueOf(feed.getPost_id()));

        // A count is shown only when it is positive and the viewing user, by the preference flags,
        // is premium or premium admin; otherwise it is hidden. Example: a share count of 3 for a
        // viewer with both flags 0 is hidden.
        if (feed.getShared_count() > 0 && baseHolder.premiumUser == 1) {
            baseHolder.tvShareCount.setVisibility(View.VISIBLE);
            baseHolder.tvShareCount.setText(String.valueOf(feed.getShared_count()));

        } else if (feed.getShared_count() > 0 && baseHolder.premiumUserAdmin == 1) {
            baseHolder.tvShareCount.setVisibility(View.VISIBLE);
            baseHolder.tvShareCount.setText(String.valueOf(feed.getShared_count()));
        } else {
            baseHolder.tvShareCount.setVisibility(View.GONE);
        }

        if (feed.getDownload_count() > 0 && baseHolder.premiumUser == 1) {
            baseHolder.tvDownloadCount.setVisibility(View.VISIBLE);
            baseHolder.tvDownloadCount.setText(String.valueOf(feed.getDownload_count()));

        } else if (feed.getDownload_count() > 0 && baseHolder.premiumUserAdmin == 1) {
            baseHolder.tvDownloadCount.setVisibility(View.VISIBLE);
            baseHolder.tvDownloadCount.setText(String.valueOf(feed.getDownload_count()));
        } else {
            baseHolder.tvDownloadCount.setVisibility(View.GONE);
        }


        // The badge follows the poster's own flags in the Feed, not the viewer's. If either name
        // is null, the name is blanked and the badge removed.
        if (feed.getFirst_name() != null && feed.getLast_name() != null) {
            baseHolder.tvUserName.setText(feed.getFirst_name() + " " + feed.getLast_name());

            if (feed.getPremium_user() == 1) {
                baseHolder.tvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_red_tick, 0);
                // The badge sits 10 pixels to the right of the name text.
                baseHolder.tvUserName.setCompoundDrawablePadding(10);
            } else if (feed.getPremium_user_admin() == 1) {
                baseHolder.tvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_red_tick, 0);
                baseHolder.tvUserName.setCompoundDrawablePadding(10);
            } else {
                baseHolder.tvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            baseHolder.tvUserName.setText("");
            baseHolder.tvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Mode 0 of getDate: from one day on, only an age of 24 to 47 hours prints "1 day ago",
        // and anything older prints the absolute date.
        baseHolder.tvDateTime.setText(getDate(feed.getCreated_date(), 0));
        // Hides the tag for name_visible "0"; the name_visible check further down hides it again
        // and places it for "1".
        if (feed.getName_visible().equals("0")) {
            baseHolder.tvtagName.setVisibility(View.INVISIBLE);
        }

        // With views, the eye icon and the count are shown. With zero, only the text is cleared,
        // and visibility stays as it was before.
        if (feed.getView_count() > 0) {
            baseHolder.imgEyes.setVisibility(View.VISIBLE);
            baseHolder.tvViewCount.setVisibility(View.VISIBLE);
            baseHolder.tvViewCount.setText(String.valueOf(feed.getView_count()));
        } else {
            baseHolder.tvViewCount.setText("");
        }

        // Only the first comment is shown, and null comment data hides all three comment views.
        if (feed.getPostCommentsData() != null) {
            baseHolder.tvCommenterName.setVisibility(View.VISIBLE);
            baseHolder.tvCommentDateTime.setVisibility(View.VISIBLE);
            baseHolder.tvUserComments.setVisibility(View.VISIBLE);
            // An empty last name shows the first name alone, without a trailing space.
            if (!feed.getPostCommentsData().get(0).getLast_name().equals("")) {
                baseHolder.tvCommenterName.setText(feed.getPostCommentsData().get(0).getFirst_name() + " " + feed.getPostCommentsData().get(0).getLast_name());
            } else {
                baseHolder.tvCommenterName.setText(feed.getPostCommentsData().get(0).getFirst_name());
            }

            if (!feed.getPostCommentsData().get(0).getComment_message().equals("")) {


                baseHolder.tvUserComments.setText(feed.getPostCommentsData().get(0).getComment_message());
            } else {
                baseHolder.tvUserComments.setText("");
            }
            // Mode 1 of getDate prints "N days ago" from two days on instead of the absolute date.
            baseHolder.tvCommentDateTime.setText(getDate(feed.getPostCommentsData().get(0).getCreated_date(), 1));
        } else {
            baseHolder.tvCommenterName.setVisibility(View.GONE);
            baseHolder.tvCommentDateTime.setVisibility(View.GONE);
            baseHolder.tvUserComments.setVisibility(View.GONE);
        }

        // Like status 1 checks the box and 0 unchecks it; any other value leaves the recycled
        // checkbox as it was.
        if (feed.getLike_status() == 1) {
            baseHolder.imgLike.setChecked(true);

        } else if (feed.getLike_status() == 0) {
            baseHolder.imgLike.setChecked(false);
        }

        // The laugh count is a string. The parse throws NumberFormatException for non-numeric
        // text, and "0" is shown as an empty label.
        if (feed.getLaugh_count() != null) {
            int i = Integer.valueOf(feed.getLaugh_count());
            if (feed.getLaugh_count().equals("0")) {
                baseHolder.tvLikeCount.setText("");
            } else {

                baseHolder.tvLikeCount.setText(feed.getLaugh_count());
            }
        } else {
            baseHolder.tvLikeCount.setText("");
        }

        Debug.d("onBindVideo11Holder", "Post Id" + feed.getPost_id());

        // A non-empty header shows the title block, with a text size picked from the Feed's font
        // size.
        if (!feed.getHeader().equals("")) {
            baseHolder.relativePostLable.setVisibility(View.VISIBLE);
            float f = feed.getFont_size();

            // Ranges are tested in order, so a shared boundary takes the lower bucket: 10 gives
            // 15sp, 25 gives 18sp, 100 gives 33sp. A value below 0 or above 100 leaves the size
            // from the previous bind.
            if (f >= 0 && f <= 10)
                baseHolder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            else if (f >= 10 && f <= 20)
                baseHolder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            else if (f >= 20 && f <= 30)
                baseHolder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            else if (f >= 30 && f <= 40)
                baseHolder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            else if (f >= 40 && f <= 50)
                baseHolder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            else if (f >= 50 && f <= 60)
                baseHolder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            else if (f >= 60 && f <= 70)
                baseHolder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
            else if (f >= 70 && f <= 80)
                baseHolder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 29);
            else if (f >= 80 && f <= 90)
                baseHolder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 31);
            else if (f >= 90 && f <= 100)
                baseHolder.tvPostTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 33);

            // unescapeJava turns backslash escapes stored in the text, such as backslash-n or
            // backslash-u sequences, into the characters they denote.
            baseHolder.tvPostTitle.setText(StringEscapeUtils.unescapeJava(feed.getHeader()));


        } else {
            baseHolder.relativePostLable.setVisibility(View.GONE);

        }

        // The description is unescaped the same way, and an empty string hides its view.
        if (!feed.getDescription().equals("")) {
            baseHolder.tvPostDescription.setVisibility(View.VISIBLE);
            baseHolder.tvPostDescription.setText(StringEscapeUtils.unescapeJava(feed.getDescription()));

        } else {
            baseHolder.tvPostDescription.setVisibility(View.GONE);
        }

        // The tag is placed by percentages: top margin = height * position_y / 100, left margin =
        // screen width * position_x / 100. Example: height 800 with y 25 gives 200 px; width 1080
        // with x 50 gives 540 px.
        if (feed.getName_visible().equals("1")) {
            // Without a height, the tag keeps the position, text and visibility it had before.
            if (feed.getHeight() != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) baseHolder.tvtagName.getLayoutParams();
                Float _yaxis = Float.valueOf(feed.getHeight());
                Float y = Float.valueOf(feed.getPosition_y());
                params.topMargin = (int) ((_yaxis * y) / 100);

                Float x = Float.valueOf(feed.getPosition_x());
                params.leftMargin = (int) ((getScreenWight() * x / 100));
                baseHolder.tvtagName.setLayoutParams(params);
                baseHolder.tvtagName.setVisibility(View.VISIBLE);
                baseHolder.tvtagName.setText("@" + feed.getTag_name());

            }
        } else {
            baseHolder.tvtagName.setVisibility(View.INVISIBLE);
        }


        // Profile pictures skip the memory cache but use the disk cache for both source and
        // transformed images; a failed load shows the placeholder.
        RequestOptions myOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.placeholder_user_profile);

        // Glide is tied to the activity, so these loads follow the activity's lifecycle.
        Glide.with(activity)
                .load(WebConstants.PROFILE_PIC + feed.getProfile_picture())
                .apply(myOptions)
                .into(baseHolder.userProfilePic);

    }

    /**
     * Holds the views of the video item layout, bound by ButterKnife in the constructor, plus
     * per-holder user state that Video11Holder fills. For the autoplay base class, getVideoLayout
     * names the player view. playVideo and stopVideo switch between the thumbnail and playback.
     */
    public static class DemoVideoHolder extends VideoHolder {

        @BindView(R.id.vvInfo)
        VideoView vvInfo;
        /**
         * Bound to the view with id screen; the share actions render this layout to an image.
         */
        @BindView(R.id.screen)
        LinearLayout linearLayout;
        @BindView(R.id.ivCameraAnimation)
        CameraAnimation ivCameraAnimation;
        @BindView(R.id.ivInfo)
        ImageView ivInfo;
        @BindView(R.id.tvUserName)
        TextView tvUserName;
        @BindView(R.id.tvLikeCount)
        TextView tvLikeCount;
        @BindView(R.id.tvComments)
        TextView tvComments;
        /**
         * Declared as EditText, so the generated binding casts the view with this id to EditText.
         */
        @BindView(R.id.tvPostTitle)
        EditText tvPostTitle;
        @BindView(R.id.tvCommenterName)
        TextView tvCommenterName;
        @BindView(R.id.tvViewCount)
        TextView tvViewCount;
        @BindView(R.id.tvMemeID)
        TextView tvMemeID;
        @BindView(R.id.tvUserComments)
        TextView tvUserComments;
        @BindView(R.id.tvtagName)
        TextView tvtagName;
        @BindView(R.id.tvPostDescription)
        TextView tvPostDescription;
        @BindView(R.id.tvDownloadCount)
        TextView tvDownloadCount;
        @BindView(R.id.tvShareCount)
        TextView tvShareCount;
        @BindView(R.id.tvCommentDateTime)
        TextView tvCommentDateTime;
        @BindView(R.id.imgPostOverflowIcon)
        ImageView imgPostOverflowIcon;
        @BindView(R.id.imgPostDownload)
        ImageView imgPostDownload;
        @BindView(R.id.imgShare)
        ImageView imgShare;
        @BindView(R.id.imgCommentIcon)
        ImageView imgCommentIcon;
        @BindView(R.id.imgEyes)
        ImageView imgEyes;
        @BindView(R.id.likeMemeWhite)
        ImageView likeMemeWhite;
        @BindView(R.id.tvDateTime)
        TextView tvDateTime;

        @BindView(R.id.userProfilePic)
        CircleImageView userProfilePic;
        @BindView(R.id.imgLike)
        CheckBox imgLike;

        @BindView(R.id.relativePostLable)
        RelativeLayout relativePostLable;
        /**
         * These fields are not bound to views. user_id, the premium flags and the preferences come
         * from Video11Holder's constructor, and post_id and MediaType from each bind.
         */
        String user_id;
        String post_id;
        int premiumUser;
        int premiumUserAdmin;
        SharedPreferences sharedpreferences;
        private int likeStatus = 0;
        String MediaType;

        FirebaseAnalytics mFirebaseAnalytics;
        private float finalWidth;
        private float finalHeight;

        ProgressDialog mProgressDialog;
        NotificationManager mNotifyManager;
        NotificationCompat.Builder mBuilder;

        public DemoVideoHolder(View itemView) {
            super(itemView);
            // Fills every annotated field through the generated binding class; a layout missing
            // any of the ids throws here.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public View getVideoLayout() {
            // Reported to the VideoHolder base class as the view that holds the player.
            return vvInfo;
        }

        @Override
        public void playVideo() {
            Debug.d("ThumbnailDisplay", "playVideo");
            // The thumbnail and loading animation are shown until the player reports it is
            // prepared, so the frame stays covered while the video loads.
            ivInfo.setVisibility(View.VISIBLE);
            ivCameraAnimation.start();
            vvInfo.play(new VideoView.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    ivInfo.setVisibility(View.GONE);
                    ivCameraAnimation.stop();
                }
            });
        }

        @Override
        public void stopVideo() {
            Debug.d("ThumbnailDisplay", "stopVideo");
            // The thumbnail is shown again before stopping, so a stopped item looks as it did
            // before playback.
            ivInfo.setVisibility(View.VISIBLE);
            ivCameraAnimation.stop();
            vvInfo.stop();
        }

    }

    /**
     * Binds only the image view. onCreateViewHolder in this class always builds a Video11Holder,
     * so this holder is not created there.
     */
    public static class PhotoHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivInfo)
        ImageView ivInfo;

        public PhotoHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" as UTC and formats the absolute time in the device zone as
     * "dd-MM-yyyy h:mm a", so noon prints as 12:00 PM. Up to 20 s
     * gives " just now" (leading space included), 21 to 59 s gives "N sec ago", under 60 min "N
     * min ago", and under 24 h "N hours ago". For example, 90 minutes gives "1 hours ago". A
     * future time yields negative seconds and so " just now".
     */
    private String getDate(String currentDate, int number) {
        String Date1;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // Input is read as UTC and printed in the device's zone, so the same stored time
            // prints differently in different zones.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = sdf.parse(currentDate);


            SimpleDateFormat spf = new SimpleDateFormat("dd-MM-yyyy h:mm a", Locale.ENGLISH);
            spf.setTimeZone(TimeZone.getDefault());
            Date1 = spf.format(date);


            Date currentDate2 = new Date();
            // Each unit comes from the same millisecond difference and is truncated. Example: 150
            // minutes gives hours 2, so the result is "2 hours ago".
            long seconds = TimeUnit.MILLISECONDS.toSeconds(currentDate2.getTime() - date.getTime());

            long minutes = TimeUnit.MILLISECONDS.toMinutes(currentDate2.getTime() - date.getTime());
            long hours = TimeUnit.MILLISECONDS.toHours(currentDate2.getTime() - date.getTime());
            long days = TimeUnit.MILLISECONDS.toDays(currentDate2.getTime() - date.getTime());
            // Mode 0 is used for the post time and mode 1 for the comment time. They differ only
            // after a day: 50 hours gives the absolute date in mode 0 and "2 days ago" in mode 1.
            if (number == 0) {
                if (seconds >= 60) {
                    if (minutes < 60)
                        return minutes + " min ago";
                    else if (hours < 24)
                        return hours + " hours ago";
                    else if (days == 1)
                        return days + " day ago";
                    else if (days > 2)
                        return Date1;
                    else
                        return Date1;

                } else if (seconds > 20) {

                    return seconds + " sec ago";
                } else
                    return " just now";
            } else if (number == 1) {


                if (seconds >= 60) {
                    if (minutes < 60)
                        return minutes + " min ago";
                    else if (hours < 24)
                        return hours + " hours ago";
                    else if (days == 1)
                        return days + " day ago";
                    else if (days >= 2)
                        return days + " days ago";
                    else
                        return Date1;

                } else if (seconds > 20) {

                    return seconds + " sec ago";
                } else
                    return " just now";


            }

        } catch (Exception ex) {
            // Any failure, such as text that does not match the input pattern, returns this fixed
            // text instead.
            Date1 = "00-00-0000 00:00";
            return Date1;
        }
        // Reached only when number is neither 0 nor 1, which returns the absolute date.
        return Date1;
    }

    /**
     * Width in pixels of the activity's default display, read through its window manager.
     */
    private int getScreenWight() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

}
