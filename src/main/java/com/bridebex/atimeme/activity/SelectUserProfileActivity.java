/*
 * Shows another user's profile header and post list, and sends the viewer's follow, block, like,
 * download, share and view actions to the web service. onCreate reads the profile owner's id from
 * the intent. initView loads the viewer's credentials and queues GetUserDetails. That response
 * fills the header and, when the viewer may see posts, queues ViewProfile to fill the list. Every
 * request goes through one WebserviceWrapper and returns to onResponse, which switches on the
 * service name. Row-level responses find their row through adapter positions saved in fields when
 * the adapter called back. The progress dialog opened for a request is closed in that request's
 * response branch or in onErrorResponse.
 */
package com.bridebex.atimeme.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galtetor.firebase.chat.activities.MessageActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.maple.msdialog.ActionSheetDialog;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.adapter.mainAdapter.HomeFragmentsAdapters.SelectUserProfileAdapter;
import com.bridebex.atimeme.constant.WebConstants;
import com.bridebex.atimeme.helper.AppProgressDialog;
import com.bridebex.atimeme.helper.CircleImageView;
import com.bridebex.atimeme.helper.Debug;
import com.bridebex.atimeme.helper.Utility;
import com.bridebex.atimeme.interfaces.PostDetails;
import com.bridebex.atimeme.interfaces.PostDownloadInfo;
import com.bridebex.atimeme.interfaces.PostSharedInfo;
import com.bridebex.atimeme.interfaces.SelectUserDetails;
import com.bridebex.atimeme.interfaces.ViewPostDetails;
import com.bridebex.atimeme.pulltorefresh.SwipyRefreshLayout;
import com.bridebex.atimeme.pulltorefresh.SwipyRefreshLayoutDirection;
import com.bridebex.atimeme.security.Security;
import com.bridebex.atimeme.ws.helper.WebserviceResponse;
import com.bridebex.atimeme.ws.helper.WebserviceWrapper;
import com.bridebex.atimeme.ws.model.Attribute;
import com.bridebex.atimeme.ws.model.PostDownloads;
import com.bridebex.atimeme.ws.model.PostLike;
import com.bridebex.atimeme.ws.model.PostShared;
import com.bridebex.atimeme.ws.model.PostsData;
import com.bridebex.atimeme.ws.model.ResponseHandler;
import com.bridebex.atimeme.ws.model.UserData;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity serves as the adapter's listener for user taps, likes, views, downloads and shares,
 * and as the web service callback and the refresh listener. All results therefore meet in onClick
 * and onResponse and share the fields below.
 */
public class SelectUserProfileActivity extends AppCompatActivity implements SelectUserDetails, View.OnClickListener, PostDetails, WebserviceResponse, SwipyRefreshLayout.OnRefreshListener, ViewPostDetails, PostDownloadInfo, PostSharedInfo {
    private TextView tvUserName, tvUserEmail, tvUsermobNo, tvUserTagName, tvTotalPost, tvTotalFollwers, tvTotalFollowings;
    private ImageView iconOverflowMenu;
    private LinearLayout linearFollowers, linearFollowing;
    private Button btnFollow, btnMessage;
    private SharedPreferences sharedpreferences;
    /**
     * user_id is the viewer, read from preferences; selectUserId is the profile owner, taken from
     * the intent. SECRET_KEY, ACCESS_KEY and deviceToken are the viewer's credentials and are
     * attached to the requests built here.
     */
    private String user_id, SECRET_KEY, ACCESS_KEY, selectUserId, deviceToken;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Holds at most one entry, the user from the latest successful GetUserDetails response. The
     * overflow menu and the analytics code read index 0.
     */
    private ArrayList<UserData> userData = new ArrayList<>();
    private AppProgressDialog appProgressDialog;
    private CircleImageView imgProfilePicture;
    private RecyclerView rvUserProfile;
    private WebserviceWrapper webserviceWrapper;
    /**
     * The list handed to the adapter in setUpData. ViewProfile responses replace or extend it and
     * then call notifyDataSetChanged.
     */
    private ArrayList<PostsData> postsData = new ArrayList<>();
    private SelectUserProfileAdapter selectUserProfileAdapter;
    /**
     * Mode of the latest ViewProfile request. The response reads this single field to choose
     * between replacing and appending, so it must be set before each request goes out.
     */
    private LoadType loadType;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    /**
     * isPrivate and userStatus come from GetUserDetails; userStatus 0, 1 and 3 match the Follow,
     * Following and Request sent labels. premiumUser and premiumUserAdmin are the viewer's own
     * flags from preferences and control how share counts are shown.
     */
    private int intOffset = 0, isPrivate, userStatus, premiumUser,premiumUserAdmin;
    private boolean loadMoreFlag = true;
    /**
     * Adapter position of the row whose like or view was last requested. The LikeUnlikePosts
     * response uses it to find the row to update.
     */
    private int recycPosition = -1;
    private String friendStatus, likeStatus;
    /**
     * Starts true and becomes false once a GetUserDetails response reports the SYSTEM_USER role.
     * Nothing in this class sets it back to true. While false, Follow opens a dialog instead of
     * sending a request, and Block only shows a toast.
     */
    private boolean followFlag = true;
    /**
     * Post id of the last item in postsData after each non-empty ViewProfile page. It is sent as
     * the cursor when the next page is requested.
     */
    private String lastPostId = "";
    private TextView tvIsprivate, tvMemeEngineer, tvUserBio;

    /**
     * Adapter position in the middle of the visible range, refreshed on every scroll. It stays -1
     * until the first scroll that lands inside the list.
     */
    int selectedPos = -1;
    int recycPositionDownload = -1;
    /**
     * Post id last reported by the scroll-idle path. It stops the same post from being counted
     * twice in a row.
     */
    int lastViewedId = -1;
    int recycPositionShare = -1;

    /**
     * Latest like, download and share objects returned by the server. They are replaced by each
     * successful response.
     */
    private PostLike postLikes = new PostLike();
    private PostDownloads postDownloads = new PostDownloads();
    private PostShared postShared = new PostShared();

    /**
     * Chat id of the profile owner. It stays empty until GetUserDetails returns a non-null value,
     * and btnMessage opens chat only when it is non-empty.
     */
    private String selectUserFirebaseId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user_profile);
        // Plays the left-to-right slide when the screen opens. onBackPressed plays the matching
        // right-to-left pair.
        overridePendingTransition(R.anim.slide_left_to_right_in,
                R.anim.slide_left_to_right_out);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The caller must put "selectUserId" in the intent. Without it the value is null, and null
        // is what gets sent as USER_ID and other_user_id.
        selectUserId = getIntent().getStringExtra("selectUserId");

        Debug.d("SelectUserProfileActivity123", "selectUserId : " + selectUserId);
        // Must run before setupClickListener and setUpData, because both use views that initView
        // looks up. It also queues the first GetUserDetails request.
        initView();

        // Listens for the local "post1" broadcast, which reloads the post list. onDestroy
        // unregisters the same receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(message, new IntentFilter("post1"));
        setupClickListener();
        setUpData();
    }

    @Override
    public void PostDownloadID(int recycPositionDownload, String postId, String filePath) {
        // The file at filePath has already been saved. This broadcast asks the media scanner to
        // index it. On KitKat and later only that one file is scanned; older releases get a
        // media-mounted broadcast for the path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent =
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(filePath));
            mediaScanIntent.setData(contentUri);
            getActivity().sendBroadcast(mediaScanIntent);
        } else {
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(filePath)));
        }
        // Stored before the request so that the DownloadPost response can find the row that
        // started it.
        this.recycPositionDownload = recycPositionDownload;
        Debug.d("HomeFragment", "Post ID : " + postId);
        if (Utility.isConnected(this)) {
            DownloadPostAPICalling(postId);
        } else {
            Toast.makeText(this, getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports the download to the server. DEVICE_TYPE "2" and IS_TESTDATA "1" are the same
     * constants every request in this class sends. The tag getClass().getName() is what onDestroy
     * passes to cancelRequestQueue.
     */
    private void DownloadPostAPICalling(String eventIdVal) {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        attribute.setUSER_ID(user_id);
        attribute.setPost_id(eventIdVal);
        webserviceWrapper.addOrCallRequest("DownloadPost", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    @Override
    public void PostSharedID(int recycPositionShare, String postId) {
        // Kept so that the SharedPost response can locate the row whose share count it must
        // update.
        this.recycPositionShare = recycPositionShare;
        Debug.d("HomeFragment", "Post ID : " + postId);
        if (Utility.isConnected(this)) {
            SharedPostAPICalling(postId);
        } else {
            Toast.makeText(this, getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same request shape as the download report, sent to SharedPost; the response carries the new
     * share count.
     */
    private void SharedPostAPICalling(String eventIdVal) {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        attribute.setUSER_ID(user_id);
        attribute.setPost_id(eventIdVal);
        webserviceWrapper.addOrCallRequest("SharedPost", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    /**
     * Finds every view, reads the viewer's session from the "Atimeme" preferences and builds the
     * request credentials. It sets the refresh listener and, when online, queues the profile
     * request. Any missing preference key gives null, which is then sent as is.
     */
    private void initView() {

        rvUserProfile = findViewById(R.id.rvUserProfile);
        tvUserName = findViewById(R.id.tvUserName);
        tvUserEmail = findViewById(R.id.tvUserEmail);
        tvUsermobNo = findViewById(R.id.tvUsermobNo);
        tvUserTagName = findViewById(R.id.tvUserTagName);
        tvTotalPost = findViewById(R.id.tvTotalPost);
        tvTotalFollwers = findViewById(R.id.tvTotalFollwers);
        tvTotalFollowings = findViewById(R.id.tvTotalFollowings);
        imgProfilePicture = findViewById(R.id.imgProfilePicture);
        linearFollowers = findViewById(R.id.linearFollowers);
        linearFollowing = findViewById(R.id.linearFollowing);
        iconOverflowMenu = findViewById(R.id.iconOverflowMenu);
        btnFollow = findViewById(R.id.btnFollow);
        btnMessage = findViewById(R.id.btnMessage);
        tvIsprivate = findViewById(R.id.tvIsprivate);
        tvMemeEngineer = findViewById(R.id.tvMemeEngineer);
        tvUserBio = findViewById(R.id.tvUserBio);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        webserviceWrapper = new WebserviceWrapper(getActivity(), this);
        appProgressDialog = new AppProgressDialog();
        sharedpreferences = getSharedPreferences("Atimeme",
                Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", null);
        SECRET_KEY = sharedpreferences.getString("userToken", null);
        String guid = sharedpreferences.getString("guid", null);
        String globalPassword = sharedpreferences.getString("globalPassword", null);
        deviceToken = sharedpreferences.getString("Devicetoken", null);
        // Default 0 when absent, which falls into the non-premium branches of the share and
        // download responses.
        premiumUser = sharedpreferences.getInt("premium_user",0);
        premiumUserAdmin = sharedpreferences.getInt("premium_user_admin",0);
        // The access key is derived once from guid and globalPassword, and every later request
        // reuses it.
        ACCESS_KEY = Security.encrypt(guid, globalPassword);

        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        Debug.d("SelectUserProfileActivity", "user_id : " + user_id);
        Debug.d("SelectUserProfileActivity", "GUID: " + guid);


        // When offline no request is made and the header stays empty. The top refresh cannot
        // recover this, because onRefresh only reloads once postsData is non-empty.
        if (Utility.isConnected(this)) {
            Debug.d("ProfilScreen", "setUserVisibleHint");
            getSelectUserDetails();
        }
    }

    /**
     * Here USER_ID is the profile owner and self_user_id is the viewer. The post-level requests
     * instead put the viewer in USER_ID.
     */
    private void getSelectUserDetails() {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setUSER_ID(selectUserId);
        attribute.setSelf_user_id(user_id);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        // This dialog is closed by the ViewProfile response, by the failure or private-profile
        // branch of GetUserDetails, or by onErrorResponse.
        showProgress(appProgressDialog);
        webserviceWrapper.addOrCallRequest("GetUserDetails", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);

    }

    /**
     * All five views route to onClick, which tells them apart by view id.
     */
    private void setupClickListener() {
        linearFollowers.setOnClickListener(this);
        linearFollowing.setOnClickListener(this);
        iconOverflowMenu.setOnClickListener(this);
        btnFollow.setOnClickListener(this);
        btnMessage.setOnClickListener(this);
    }

    /**
     * Connects the list to its adapter and adds a scroll listener that records which post the
     * viewer stopped on.
     */
    private void setUpData() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvUserProfile.setLayoutManager(linearLayoutManager);
        // This activity is passed for each of the adapter's listener parameters, so adapter
        // callbacks arrive in selectUserID, PostID, PostsLikeID, PostDownloadID and PostSharedID.
        selectUserProfileAdapter = new SelectUserProfileAdapter(this, this, postsData, this,
                this, this, this);
        rvUserProfile.setAdapter(selectUserProfileAdapter);
        rvUserProfile.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Remember the item in the middle of the visible range
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: if rows 3 to 6 are visible, half_way is 3 + 3 / 2 = 4 with integer
                // division. With no rows laid out both positions are -1, and half_way is -1.
                int half_way = firstVisibleItem + ((Math.abs(lastVisibleItem - firstVisibleItem)) / 2);
                // Only assigns when half_way is a valid adapter position (0 to count - 1). A -1 or
                // out-of-range value keeps the previous selectedPos.
                for (int i = 0; i < selectUserProfileAdapter.getItemCount(); i++) {
                    if (i == half_way) {
                        selectedPos = i;
                    }
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        System.out.println("The RecyclerView is not scrolling");

                        // Nothing is counted unless selectedPos names a row that is laid out right now.
                        // findViewHolderForAdapterPosition returns null for -1 and for rows that
                        // are not bound.
                        RecyclerView.ViewHolder memeHolder = rvUserProfile.findViewHolderForAdapterPosition(selectedPos);
                        if (memeHolder == null) {
                            break;
                        }
                        // The hidden tvMemeID text holds the row's post id. It must parse as an
                        // int for the comparison below.
                        TextView memeIdView = (TextView) memeHolder.itemView.findViewById(R.id.tvMemeID);

                        Debug.d("selectedPos","The RecyclerView is not scrolling : memeId :"+memeIdView.getText());

                        if (Utility.isConnected(getApplicationContext())) {
                            final int memeId = Integer.parseInt(memeIdView.getText().toString());
                            // Only a post different from the last counted one is reported.
                            // Example: stopping on 12, then 12 again, then 15, then 12 sends
                            // requests for 12, 15 and 12.
                            if(lastViewedId != memeId) {
                                Debug.d("selectedPos","New Viewed ID Found :"+memeId);
                                lastViewedId = memeId;
                                // Sends the text form of the id. The ViewPost response changes
                                // nothing on screen.
                                ViewCountPost(memeIdView.getText().toString());
                            }else{
                                Debug.d("selectedPos","Same ID Found :"+memeId);
                            }
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Debug.d("CustomScrollListener", "Scrolling now");
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Debug.d("ViewCountPost","selectedPos last: "+selectedPos);
                        Debug.d("selectedPos","selectedPos : "+selectedPos);
                        break;
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // finish() after super and then the transition override makes the close play the
        // right-to-left slide, the mirror of the one set in onCreate.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_right_to_left_in,
                R.anim.slide_right_to_left_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's home button acts like the back key. The case has no break, but it is
            // the last case, so control just falls to the super call.
            case android.R.id.home:
                onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearFollowers:
                // The list opens when the viewer follows the user, or in any case except a private
                // account with status 0 or 3. Example: isPrivate 1 and userStatus 3 gives the
                // toast; isPrivate 0 and userStatus 0 opens the list.
                if (userStatus == 1) {
                    Intent intentFollower = new Intent(getActivity(), FollowersActivity.class);
                    intentFollower.putExtra("selectUserId", selectUserId);
                    startActivity(intentFollower);
                } else if ((isPrivate == 1 && (userStatus == 0)) || (isPrivate == 1 && (userStatus == 3))) {
                    Toast.makeText(SelectUserProfileActivity.this, "private Account", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intentFollower = new Intent(getActivity(), FollowersActivity.class);
                    intentFollower.putExtra("selectUserId", selectUserId);
                    startActivity(intentFollower);
                }
                break;
            case R.id.linearFollowing:
                // Same rule as the followers row, applied to the followings screen.
                if (userStatus == 1) {
                    Intent intentFollowing = new Intent(getActivity(), FollowingsActivity.class);
                    intentFollowing.putExtra("selectUserId", selectUserId);
                    startActivity(intentFollowing);
                } else if ((isPrivate == 1 && (userStatus == 0)) || (isPrivate == 1 && (userStatus == 3))) {
                    Toast.makeText(SelectUserProfileActivity.this, "private Account", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intentFollowing = new Intent(getActivity(), FollowingsActivity.class);
                    intentFollowing.putExtra("selectUserId", selectUserId);
                    startActivity(intentFollowing);
                }


                break;
            case R.id.iconOverflowMenu:


                // The menu needs the loaded user for its first item. Until GetUserDetails
                // succeeds, the tap does nothing.
                if (userData.isEmpty()) {
                    break;
                }
                // The sheet's first item only shows the user's full name and does nothing when
                // tapped. Only the Block item sends a request.
                new ActionSheetDialog(this).setCancelable(false).setCanceledOnTouchOutside(true)
                        .addSheetItem(userData.get(0).getFirst_name() + " " + userData.get(0).getLast_name(), new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                            }
                        })
                        .addSheetItem("Block", new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Offline taps are silently ignored. For a system user a toast is
                                // shown instead of a request.
                                if (Utility.isConnected(getApplicationContext())) {
                                    if (followFlag) {
                                        BlockUnblockUser();
                                    } else {
                                        Toast.makeText(SelectUserProfileActivity.this, "It is System user, you can't block.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }).show();

                break;

            case R.id.btnFollow:
                // For ordinary users one request covers follow, unfollow and follow request; the
                // server decides the new state. For a system user a dialog is shown, and only its
                // close icon has a handler.
                if (followFlag) {
                    if (Utility.isConnected(this)) {
                        FollowUnFlowUser();
                    }
                } else {

                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.dialog_unfollow_user);

                    ImageView imgClose = dialog.findViewById(R.id.imgClose);
                    imgClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
                break;
            case R.id.btnMessage:
                // The chat id arrives with GetUserDetails, so tapping before that response, or for
                // a user without one, shows the toast.
                if (!selectUserFirebaseId.equals("")) {
                    Intent intent = new Intent(SelectUserProfileActivity.this, MessageActivity.class);
                    intent.putExtra("userId", selectUserFirebaseId);
                    startActivity(intent);
                }else{
                    Toast.makeText(SelectUserProfileActivity.this,"This user not available in chat! Please try again after some time.",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Shows the progress dialog, which the FollowUnfollowUser branch of onResponse closes first
     * thing whatever the status.
     */
    private void FollowUnFlowUser() {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setSelf_user_id(user_id);
        attribute.setOther_user_id(selectUserId);
        attribute.setIS_TESTDATA("1");
        showProgress(appProgressDialog);
        webserviceWrapper.addOrCallRequest("FollowUnfollowUser", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);

    }

    /**
     * On success the response branch closes this screen. On failure it shows the server message
     * and the screen stays open.
     */
    private void BlockUnblockUser() {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setSelf_user_id(user_id);
        attribute.setOther_user_id(selectUserId);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        showProgress(appProgressDialog);
        webserviceWrapper.addOrCallRequest("BlockUnBlockUser", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);

    }

    @Override
    public void onResponse(String webServiceName, Object resultObj) {

        switch (webServiceName) {

            case "GetUserDetails":
                ResponseHandler responseHandler = (ResponseHandler) resultObj;
                if (responseHandler != null) {
                    switch (responseHandler.getStatus()) {
                        case SUCCESS:
                            // Any exception in this block stops the remaining header updates and
                            // the post-loading decision; it is only printed. The analytics code
                            // below still runs.
                            try {

                                // Clearing first keeps userData at exactly one entry when the
                                // profile is reloaded after a follow change.
                                userData.clear();
                                userData.add(responseHandler.getDataObjects().getUser());

                                tvUserName.setText(userData.get(0).getFirst_name() + " " + userData.get(0).getLast_name());
                                tvUserEmail.setText(userData.get(0).getEmail());
                                tvUsermobNo.setText(userData.get(0).getPhone_number());
                                tvUserTagName.setText(userData.get(0).getTag_name());
                                tvTotalPost.setText(userData.get(0).getPost_count());
                                tvTotalFollwers.setText(userData.get(0).getFollower_count());
                                tvTotalFollowings.setText(userData.get(0).getFollowing_count());
                                // is_private arrives as a string and is parsed here; 1 means
                                // private in the checks below.
                                isPrivate = Integer.parseInt(userData.get(0).getIs_private());
                                userStatus = userData.get(0).getFollowing_status();

                                if(userData.get(0).getFirebase_uid() != null){
                                    selectUserFirebaseId = userData.get(0).getFirebase_uid();
                                }

                                // Both branches make the bio visible. An empty bio gets a fixed
                                // default text, and unescapeJava turns its escape sequences into
                                // characters.
                                if (!userData.get(0).getBio().equals(""))
                                {
                                    tvUserBio.setVisibility(View.VISIBLE);
                                    tvUserBio.setText( StringEscapeUtils.unescapeJava(userData.get(0).getBio()));
                                }
                                else
                                {
                                    tvUserBio.setVisibility(View.VISIBLE);
                                    tvUserBio.setText(StringEscapeUtils.unescapeJava("Life has been pretty awesome & lit \\uD83D\\uDD25 since I started using Atimeme App \\uD83D\\uDE0E \\uD83C\\uDDFF\\uD83C\\uDDE6"));
                                }
                                // Label by following status for role USER: 0 gives Follow, 1
                                // Following, 3 Request sent. SYSTEM_USER always shows Following
                                // and clears followFlag. Any other role or status leaves the
                                // previous label.
                                if (userData.get(0).getFollowing_status() == 0 && userData.get(0).getRoles().equals("USER")) {
                                    btnFollow.setText("Follow");


                                } else if (userData.get(0).getFollowing_status() == 1 && userData.get(0).getRoles().equals("USER")) {
                                    btnFollow.setText("Following");

                                } else if (userData.get(0).getFollowing_status() == 3 && userData.get(0).getRoles().equals("USER")) {
                                    btnFollow.setText("Request sent");
                                } else if (userData.get(0).getRoles().equals("SYSTEM_USER")) {
                                    btnFollow.setText("Following");
                                    followFlag = false;
                                }

                                // Either premium flag of the viewed user shows the badge and the
                                // red tick after the name. Otherwise both are removed, so a reload
                                // after a change clears them.
                                if (userData.get(0).getPremium_user() == 1) {
                                    tvMemeEngineer.setVisibility(View.VISIBLE);
                                    tvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_red_tick, 0);
                                    tvUserName.setCompoundDrawablePadding(10);
                                } else if(userData.get(0).getPremium_user_admin() == 1){
                                    tvMemeEngineer.setVisibility(View.VISIBLE);
                                    tvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_red_tick, 0);
                                    tvUserName.setCompoundDrawablePadding(10);

                                } else {
                                    tvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    tvMemeEngineer.setVisibility(View.GONE);
                                }


                                // Skips the memory cache, caches all versions on disk and shows
                                // the user placeholder if loading fails. The URL is the
                                // PROFILE_PIC prefix plus the stored file name.
                                RequestOptions options = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).
                                        skipMemoryCache(true).error(R.drawable.placeholder_user_profile);
                                Glide.with(this).load(WebConstants.PROFILE_PIC + userData.get(0).getProfile_picture()).apply(options).into(imgProfilePicture);




                                // Followers (status 1) see posts, email and phone. A private
                                // account with status 0 or 3 hides the list and contact details
                                // and closes the dialog here. Anyone else sees posts but no
                                // contact details. In the two loading branches the dialog stays
                                // open until the ViewProfile response.
                                if (userStatus == 1) {
                                    if (Utility.isConnected(this)) {
                                        rvUserProfile.setVisibility(View.VISIBLE);
                                        tvIsprivate.setVisibility(View.GONE);
                                        loadType = LoadType.PULL_TO_REFERESH;
                                        // An empty cursor with PULL_TO_REFERESH asks for the first
                                        // page. The response replaces postsData.
                                        getALLAPIService("",loadType);
                                    }
                                } else if ((isPrivate == 1 && (userStatus == 0)) || (isPrivate == 1 && (userStatus == 3))) {
                                    tvIsprivate.setVisibility(View.VISIBLE);
                                    rvUserProfile.setVisibility(View.GONE);
                                    tvUsermobNo.setVisibility(View.GONE);
                                    tvUserEmail.setVisibility(View.GONE);
                                    hideProgress(appProgressDialog);
                                } else {
                                    if (Utility.isConnected(this)) {
                                        tvUsermobNo.setVisibility(View.GONE);
                                        tvUserEmail.setVisibility(View.GONE);
                                        rvUserProfile.setVisibility(View.VISIBLE);
                                        tvIsprivate.setVisibility(View.GONE);
                                        loadType = LoadType.PULL_TO_REFERESH;
                                        getALLAPIService("",loadType);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs after the try block whether or not it failed. It logs the
                            // viewer's and the viewed user's names and emails to Mixpanel and
                            // Firebase Analytics.
                            if (Utility.isConnected(getApplicationContext())) {
                                try {
                                    JSONObject props = new JSONObject();
                                    props.put("user id", user_id);
                                    props.put("$email", sharedpreferences.getString("email", null));
                                    props.put("first name", sharedpreferences.getString("firstname", null));
                                    props.put("last name", sharedpreferences.getString("userlastname", null));
                                    props.put("select user id", selectUserId);
                                    props.put("select user email", userData.get(0).getEmail());
                                    props.put("select user first name", userData.get(0).getFirst_name());
                                    props.put("select user last name", userData.get(0).getLast_name());

                                    // A Mixpanel instance is fetched on each call. flush sends the
                                    // queued event right away instead of waiting for the library's
                                    // batch.
                                    MixpanelAPI mixpanel = MixpanelAPI.getInstance(getApplicationContext(), "YOUR_MIXPANEL_TOKEN");
                                    mixpanel.track("Select User Details Event", props);
                                    mixpanel.flush();

                                    //firebase event
                                    String name = "Select_User_Details_Event";
                                    Bundle params = new Bundle();
                                    params.putString("user_id", user_id);
                                    params.putString("email", sharedpreferences.getString("email", null));
                                    params.putString("first_name", sharedpreferences.getString("firstname", null));
                                    params.putString("last_name", sharedpreferences.getString("userlastname", null));
                                    params.putString("select_user_id", selectUserId);
                                    params.putString("select_user_email", userData.get(0).getEmail());
                                    params.putString("select_user_first_name", userData.get(0).getFirst_name());
                                    params.putString("select_user_last_name", userData.get(0).getLast_name());

                                    mFirebaseAnalytics.logEvent(name, params);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            break;
                        case FAILED:
                            // A server-side failure closes the dialog opened by
                            // getSelectUserDetails and shows the server's message.
                            hideProgress(appProgressDialog);
                            Toast.makeText(getActivity(), responseHandler.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                break;

            case "FollowUnfollowUser":
                // Closed before checking the status, so both success and failure end the dialog
                // opened in FollowUnFlowUser.
                hideProgress(appProgressDialog);
                ResponseHandler followunfollow = (ResponseHandler) resultObj;
                if (followunfollow != null) {
                    switch (followunfollow.getStatus()) {
                        case SUCCESS:

                            try {
                                // The new state is read from the first entry of the returned
                                // follower list. Each known state updates the label at once and
                                // reloads the whole profile, which reopens the dialog and
                                // refreshes counts and posts.
                                if (followunfollow.getDataObjects().getUserListingFollowers() != null && followunfollow.getDataObjects().getUserListingFollowers().size() > 0) {
                                    if (followunfollow.getDataObjects().getUserListingFollowers().get(0).getFollowing_status() == 1) {
                                        btnFollow.setText("Following");
                                        friendStatus = "following";
                                        if (Utility.isConnected(this)) {
                                            Debug.d("ProfilScreen", "setUserVisibleHint");
                                            getSelectUserDetails();
                                        }
                                    } else if (followunfollow.getDataObjects().getUserListingFollowers().get(0).getFollowing_status() == 0) {
                                        btnFollow.setText("Follow");
                                        friendStatus = "unfollow";
                                        if (Utility.isConnected(this)) {
                                            Debug.d("ProfilScreen", "setUserVisibleHint");
                                            getSelectUserDetails();
                                        }
                                    } else if (followunfollow.getDataObjects().getUserListingFollowers().get(0).getFollowing_status() == 3) {
                                        btnFollow.setText("Request sent");
                                        friendStatus = "sent request";
                                        if (Utility.isConnected(this)) {
                                            Debug.d("ProfilScreen", "setUserVisibleHint");
                                            getSelectUserDetails();
                                        }
                                    }

                                    // Runs even when the returned status is none of 0, 1 or 3.
                                    // friendStatus then keeps its previous value, or null on the
                                    // first follow action.
                                    if (Utility.isConnected(getApplicationContext())) {
                                        try {
                                            JSONObject props = new JSONObject();
                                            props.put("user id", user_id);
                                            props.put("$email", sharedpreferences.getString("email", null));
                                            props.put("first name", sharedpreferences.getString("firstname", null));
                                            props.put("last name", sharedpreferences.getString("userlastname", null));
                                            props.put("friend status", friendStatus);
                                            props.put("other user id", selectUserId);

                                            MixpanelAPI mixpanel = MixpanelAPI.getInstance(getApplicationContext(), "YOUR_MIXPANEL_TOKEN");
                                            mixpanel.track("Friend Status Event", props);
                                            mixpanel.flush();

                                        } catch (JSONException e) {
                                            e.printStackTrace();

                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case FAILED:
                            Toast.makeText(this, "Failed" + followunfollow.getMessage(), Toast.LENGTH_LONG).show();
                            break;
                    }
                }
                break;

            case "BlockUnBlockUser":
                hideProgress(appProgressDialog);
                ResponseHandler blockUnblockUser = (ResponseHandler) resultObj;
                if (blockUnblockUser != null) {
                    switch (blockUnblockUser.getStatus()) {
                        case SUCCESS:
                            Toast.makeText(getActivity(), blockUnblockUser.getMessage(), Toast.LENGTH_SHORT).show();
                            // finish() does not end this method, so the analytics below still run
                            // after the screen is told to close.
                            finish();
                            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);

                            if (Utility.isConnected(getApplicationContext())) {
                                try {
                                    JSONObject props = new JSONObject();
                                    props.put("user id", user_id);
                                    props.put("$email", sharedpreferences.getString("email", null));
                                    props.put("first name", sharedpreferences.getString("firstname", null));
                                    props.put("last name", sharedpreferences.getString("userlastname", null));
                                    // Always "BLOCK", because this request is only sent from the
                                    // Block item in the overflow menu.
                                    props.put("block status", "BLOCK");
                                    props.put("other user id", selectUserId);

                                    MixpanelAPI mixpanel = MixpanelAPI.getInstance(getApplicationContext(), "YOUR_MIXPANEL_TOKEN");
                                    mixpanel.track("Block Unblock User Event", props);
                                    mixpanel.flush();

                                    //firebase event
                                    String name = "Block_Unblock_User_Event";
                                    Bundle params = new Bundle();
                                    params.putString("user_id", user_id);
                                    params.putString("email", sharedpreferences.getString("email", null));
                                    params.putString("first_name", sharedpreferences.getString("firstname", null));
                                    params.putString("last_name", sharedpreferences.getString("userlastname", null));
                                    params.putString("block_status", "BLOCK");
                                    params.putString("other_user_id", selectUserId);

                                    mFirebaseAnalytics.logEvent(name, params);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            break;
                        case FAILED:
                            Toast.makeText(getActivity(), blockUnblockUser.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                break;

            case "ViewProfile":
                // Closes the dialog left open by the GetUserDetails loading branches, whatever the
                // status.
                hideProgress(appProgressDialog);
                ResponseHandler responseHandler1 = (ResponseHandler) resultObj;
                if (responseHandler1 != null) {
                    switch (responseHandler1.getStatus()) {
                        case SUCCESS:
                            // An empty or missing page changes nothing, so postsData and
                            // lastPostId keep their old values. Example: 10 posts loaded and
                            // MORELOAD returns 10 more gives 20 rows, and lastPostId becomes the
                            // 20th post's id.
                            if (responseHandler1.getDataObjects().getPostsData() != null && responseHandler1.getDataObjects().getPostsData().size() > 0) {


                                try {

                                    if (LoadType.PULL_TO_REFERESH == loadType) {
                                        postsData.clear();
                                        postsData.addAll(responseHandler1.getDataObjects().getPostsData());
                                    } else if (LoadType.MORELOAD == loadType) {
                                        postsData.addAll(responseHandler1.getDataObjects().getPostsData());
                                    }
                                    // postsData cannot be empty here because a non-empty page was
                                    // just added, so size() - 1 is valid.
                                    lastPostId = postsData.get(postsData.size()-1).getPost_id();
                                    selectUserProfileAdapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            break;
                        case FAILED:
                            Toast.makeText(getActivity(), responseHandler1.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                break;


            case "LikeUnlikePosts":
                ResponseHandler likeUnlikePost = (ResponseHandler) resultObj;
                if (likeUnlikePost != null) {
                    switch (likeUnlikePost.getStatus()) {
                        case SUCCESS:
                            if (likeUnlikePost.getPostLikes() != null ) {
                                try {
                                    postLikes = likeUnlikePost.getPostLikes();
                                    // Only a row that is currently laid out is updated. postsData
                                    // is not changed here.
                                    RecyclerView.ViewHolder view = rvUserProfile.findViewHolderForAdapterPosition(recycPosition);

                                    if (view != null) {
                                        TextView likeCount = (TextView) view.itemView.findViewById(R.id.tvLikeCount);
                                        CheckBox likeImage = (CheckBox) view.itemView.findViewById(R.id.imgLike);

                                        // like_status "1" means the viewer now likes the post. Any
                                        // other value unchecks the box.
                                        if (likeUnlikePost.getPostLikes().getLike_status().equals("1")) {
                                            likeImage.setChecked(true);
                                            likeStatus = "Like";
                                        } else {
                                            likeImage.setChecked(false);
                                            likeStatus = "UnLike";
                                        }
                                        // laugh_count is a numeric string. Zero blanks the label
                                        // and resets the stored like status to "0". A positive
                                        // count is shown as is, and a negative one changes
                                        // nothing.
                                        if (Integer.valueOf(likeUnlikePost.getPostLikes().getLaugh_count()) == 0) {
                                            likeCount.setText("");
                                            postLikes.setLike_status("0");
                                        } else if (Integer.valueOf(likeUnlikePost.getPostLikes().getLaugh_count()) >= 0) {
                                            likeCount.setText(likeUnlikePost.getPostLikes().getLaugh_count());
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The like event is logged even when the row was not on screen,
                                // because this runs outside the row-update try.
                                if (Utility.isConnected(getApplicationContext())) {
                                    try {
                                        JSONObject props = new JSONObject();
                                        props.put("user id", sharedpreferences.getString("user_id", null));
                                        props.put("$email", sharedpreferences.getString("email", null));
                                        props.put("first name", sharedpreferences.getString("firstname", null));
                                        props.put("last name", sharedpreferences.getString("userlastname", null));
                                        props.put("like status", likeStatus);
                                        props.put("post id", likeUnlikePost.getPostLikes().getPost_id());

                                        MixpanelAPI mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");
                                        mixpanel.track("Post Like Event", props);
                                        mixpanel.flush();

                                        //firebase event
                                        String name = "Post_Like_Event";
                                        Bundle params = new Bundle();
                                        params.putString("user_id", sharedpreferences.getString("user_id", null));
                                        params.putString("email", sharedpreferences.getString("email", null));
                                        params.putString("first_name", sharedpreferences.getString("firstname", null));
                                        params.putString("last_name", sharedpreferences.getString("userlastname", null));
                                        params.putString("like_status", likeStatus);
                                        params.putString("post_id", likeUnlikePost.getPostLikes().getPost_id());

                                        mFirebaseAnalytics.logEvent(name, params);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break;
                        case FAILED:
                            Toast.makeText(getActivity(), likeUnlikePost.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                    }

                }


                break;


            case "DownloadPost":
                ResponseHandler downloadPost = (ResponseHandler) resultObj;
                if (downloadPost != null) {

                    Debug.d("tvdownloadCount","tvdownloadCount if: "+downloadPost.getStatus());
                    switch (downloadPost.getStatus()) {
                        case SUCCESS:

                            if (downloadPost.getDownload_post() != null) {

                                try {
                                    postDownloads = downloadPost.getDownload_post();
                                    Debug.d("tvdownloadCount","tvdownloadCount 1: "+postDownloads.getDownload_count());

                                    // Uses the position saved by PostDownloadID. If that row is
                                    // not laid out, the lookup returns null and the catch below
                                    // swallows the resulting exception, leaving the count
                                    // unchanged.
                                    RecyclerView.ViewHolder view = rvUserProfile.findViewHolderForAdapterPosition(recycPositionDownload);
                                    TextView downloadCount = (TextView) view.itemView.findViewById(R.id.tvDownloadCount);
                                    Debug.d("tvdownloadCount","tvdownloadCount : "+postDownloads.getDownload_count());
                                    // All three branches make the count visible and set the same
                                    // text, so the viewer's premium flags do not change the
                                    // result.
                                    if(premiumUser == 1){
                                        downloadCount.setVisibility(View.VISIBLE);
                                        downloadCount.setText(String.valueOf(postDownloads.getDownload_count()));
                                    }else if(premiumUserAdmin == 1){
                                        downloadCount.setVisibility(View.VISIBLE);
                                        downloadCount.setText(String.valueOf(postDownloads.getDownload_count()));

                                    }else{
                                        downloadCount.setVisibility(View.VISIBLE);
                                            downloadCount.setText(String.valueOf(postDownloads.getDownload_count()));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            break;
                        case FAILED:
                            Toast.makeText(getActivity(), downloadPost.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                    }

                }

                break;

            case "SharedPost":
                ResponseHandler sharedPost = (ResponseHandler) resultObj;
                if (sharedPost != null) {

                    Debug.d("tvdownloadCount","tvdownloadCount if: "+sharedPost.getStatus());
                    switch (sharedPost.getStatus()) {
                        case SUCCESS:

                            if (sharedPost.getShared_post() != null) {

                                try {
                                    postShared = sharedPost.getShared_post();
                                    Debug.d("tvdownloadCount","tvdownloadCount 1: "+postShared.getShared_count());

                                    // Uses the position saved by PostSharedID. An unbound row
                                    // leads into the catch, and nothing is updated.
                                    RecyclerView.ViewHolder view = rvUserProfile.findViewHolderForAdapterPosition(recycPositionShare);
                                    TextView shareCount = (TextView) view.itemView.findViewById(R.id.tvShareCount);
                                    ImageView imgShare = (ImageView) view.itemView.findViewById(R.id.imgShare);
                                    // Viewers with either premium flag see the share count and
                                    // icon. Everyone else has the count hidden, and the icon is
                                    // left as it was.
                                    if(premiumUser == 1){
                                        shareCount.setVisibility(View.VISIBLE);
                                        imgShare.setVisibility(View.VISIBLE);
                                        shareCount.setText(String.valueOf(postShared.getShared_count()));
                                    }else if(premiumUserAdmin == 1){
                                        shareCount.setVisibility(View.VISIBLE);
                                        imgShare.setVisibility(View.VISIBLE);
                                        shareCount.setText(String.valueOf(postShared.getShared_count()));
                                    }else{
                                            shareCount.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            break;
                        case FAILED:
                            Toast.makeText(getActivity(), sharedPost.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                    }

                }

                break;

            // View reports need no screen update, so success and failure are both ignored.
            case "ViewPost":
                ResponseHandler viewPostData = (ResponseHandler) resultObj;
                if (viewPostData != null) {
                    switch (viewPostData.getStatus()) {
                        case SUCCESS:
                            break;
                    }

                }
                break;
        }
    }

    @Override
    public void onErrorResponse(String webServiceName, Exception error, String errorMessage) {
        // Runs for a failure of any request and closes the shared progress dialog even if that
        // request never opened it. The message is then shown in a cancelable alert.
        hideProgress(appProgressDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(errorMessage).setCancelable(
                true);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Stores the mode before sending so the ViewProfile response knows whether to replace or
     * append. The cursor is "" for the first page, "0" for a top refresh and lastPostId for the
     * next page.
     */
    private void getALLAPIService(String last_post_id, LoadType loadType) {

        this.loadType = loadType;

        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setSelf_user_id(user_id);
        attribute.setOther_user_id(selectUserId);
        // Sends the enum's number: 0 for PULL_TO_REFERESH, 1 for MORELOAD.
        attribute.setLoading_type(String.valueOf(loadType.mValue));
        attribute.setLast_post_id(last_post_id);
        attribute.setIS_TESTDATA("1");
        webserviceWrapper.addOrCallRequest("ViewProfile", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    @Override
    public void PostsLikeID(int recycPosition, String postId) {
        // Saved before the request. It shares the field with PostID, so a view report in between
        // moves the row the like response updates.
        this.recycPosition = recycPosition;
        Debug.d("HomeFragment", "Post ID : " + postId);
        if (Utility.isConnected(this)) {
            LikeUnLikePost(postId);
        }
    }

    /**
     * One service handles both like and unlike. The response says which state now applies.
     */
    private void LikeUnLikePost(String eventIdVal) {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        attribute.setUSER_ID(user_id);
        attribute.setPost_id(eventIdVal);
        webserviceWrapper.addOrCallRequest("LikeUnlikePosts", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Both directions act only when posts are already loaded. With an empty list a swipe just
        // clears the indicator, or shows a toast when offline. Duration 0 in the toasts is the
        // value of LENGTH_SHORT.
        switch (direction) {
            case BOTTOM:
                intOffset = intOffset + 1;
                mSwipeRefreshLayout.setRefreshing(true);
                if (Utility.isConnected(getActivity())) {
                    if (postsData.size() != 0) {
                        loadType = LoadType.MORELOAD;
                        // The next page starts after the last loaded post, and the response
                        // appends it to postsData.
                        getALLAPIService(lastPostId,loadType);
                    }
                }
                else {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_connection), 0).show();
                }

                // The indicator is cleared in the same call that set it, so it is hidden before
                // the response arrives.
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            case TOP:
                mSwipeRefreshLayout.setRefreshing(true);
                if (Utility.isConnected(getActivity())) {
                    if (postsData.size() != 0) {
                        loadType = LoadType.PULL_TO_REFERESH;
                        // A top refresh sends "0" as the cursor and PULL_TO_REFERESH, so the
                        // response replaces the list from the start.
                        getALLAPIService("0",loadType);
                    }
                }
                else {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_connection), 0).show();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                break;
        }
    }

    private void showProgress(AppProgressDialog pDialog) {
        pDialog.setProgressColor(Color.WHITE);
        pDialog.setProgressText(getString(R.string.please_wait));
        // Shows the dialog fragment on the activity's support fragment manager under the tag
        // "TAG". All three callers pass the same appProgressDialog.
        pDialog.show(getSupportFragmentManager(), "TAG");
    }

    private void hideProgress(AppProgressDialog pDialog) {
        pDialog.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests queued under this class's name, the tag every addOrCallRequest here
        // uses. It then removes the receiver registered in onCreate.
        webserviceWrapper.cancelRequestQueue(getClass().getName());
        LocalBroadcastManager.getInstance(this).unregisterReceiver(message);
    }

    @Override
    public void selectUserID(String selectUserId) {
        Debug.d("selectUserID", "selectUserID: " + selectUserId);
        if (selectUserId.equals(this.selectUserId)) {
            Toast.makeText(SelectUserProfileActivity.this, "already in profile", Toast.LENGTH_SHORT).show();
        } else {

            Intent intentHome = new Intent(getActivity(), SelectUserProfileActivity.class);
            intentHome.putExtra("selectUserId", selectUserId);
            startActivity(intentHome);
        }
    }


    @Override
    public void PostID(int recycPosition, String postId) {
        this.recycPosition = recycPosition;
        Debug.d("HomeFragment", "Post ID : " + postId);
        if (Utility.isConnected(this)) {
            ViewCountPost(postId);
        }
    }

    private void ViewCountPost(String eventIdVal) {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        attribute.setUSER_ID(user_id);
        attribute.setPost_id(eventIdVal);
        webserviceWrapper.addOrCallRequest("ViewPost", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    /**
     * On a "post1" broadcast, and only when online, the list is reloaded in PULL_TO_REFERESH mode.
     * lastPostId is sent as the cursor, and the response replaces postsData.
     */
    private BroadcastReceiver message = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Utility.isConnected(getApplicationContext())) {
                // intOffset is reset to 0 here and incremented on each bottom refresh, but it is
                // not part of any request built in this class.
                intOffset = 0;
                loadType = LoadType.PULL_TO_REFERESH;
                getALLAPIService(lastPostId,loadType);
            }
        }
    };

    /**
     * Paging mode of the ViewProfile request. mValue is the number sent as loading_type, and the
     * response uses the constant to replace or append.
     */
    private enum LoadType {
        PULL_TO_REFERESH(0),
        MORELOAD(1);

        private final int mValue;

        LoadType(int value) {
            mValue = value;
        }
    }
    /**
     * Returns this activity as a Context, so the intents, dialogs and toasts that call
     * getActivity() get the activity itself.
     */
    private Context getActivity() {
        return this;
    }
}
