/*
 * Shows the signed-in user's own profile: header fields and counts, plus a paged list of their
 * posts. It also forwards like, delete, view, download and share actions from that list to the web
 * service. Credentials read from shared preferences in initView go into every request. Each
 * request is queued through one WebserviceWrapper tagged with this class name, and every result
 * comes back through onResponse, which branches on the request name. Loading is chained: a
 * successful GetUserDetails fills the header, stores the user's fields and then asks ViewProfile
 * for the first page of posts, while a bottom swipe appends further pages after lastPostId. Row
 * actions store their adapter position in a field before the call so the matching response can
 * update that row in place.
 */
package com.bridebex.atimeme.fragment.mainfragment;

import android.app.Activity;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.FacebookSdk;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.activity.EditProfileActivity;
import com.bridebex.atimeme.activity.FollowersActivity;
import com.bridebex.atimeme.activity.FollowingsActivity;
import com.bridebex.atimeme.activity.SelectUserProfileActivity;
import com.bridebex.atimeme.activity.SettingActivity;
import com.bridebex.atimeme.adapter.mainAdapter.SettingFragmentAdapter;
import com.bridebex.atimeme.adapter.mainAdapter.VisitorListAdapter;
import com.bridebex.atimeme.constant.WebConstants;
import com.bridebex.atimeme.helper.AppProgressDialog;
import com.bridebex.atimeme.helper.CircleImageView;
import com.bridebex.atimeme.helper.Debug;
import com.bridebex.atimeme.helper.Utility;
import com.bridebex.atimeme.interfaces.PostDelete;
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
import com.bridebex.atimeme.ws.model.VisitorUser;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being a screen, the fragment is the callback target for the list adapter's row actions,
 * the visitor list, the swipe layout and the web service wrapper, so every reply and tap ends up
 * in one of the methods below.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener, PostDetails, WebserviceResponse, SwipyRefreshLayout.OnRefreshListener, SelectUserDetails, PostDelete, ViewPostDetails, PostDownloadInfo, PostSharedInfo {
    /**
     * Root view kept from onCreateView; initView looks up every widget inside it, so it must be
     * set before onViewCreated runs.
     */
    View view;
    private TextView tvTotalPost, tvTotalFollwers, tvTotalFollowings;
    private TextView tvUserName, tvUserEmail, tvUsermobNo, tvUserTagName, tvUserBio;
    private Button btnEditProfile;
    private ImageView imgSetting;
    private Context mContext;
    private RecyclerView rvProfile;
    private SettingFragmentAdapter settingFragmentAdapter;
    /**
     * ACCESS_KEY is derived from GUID and globalPassword in initView, and SECRET_KEY is the stored
     * user token. lastPostId is the id of the last post currently in postsData and serves as the
     * paging cursor for MORELOAD requests.
     */
    private String ACCESS_KEY, user_id, deviceToken, SECRET_KEY, GUID, globalPassword, facebook_url, lastPostId;
    private WebserviceWrapper webserviceWrapper;
    private AppProgressDialog appProgressDialog;
    private CircleImageView ivViewedProfile, imgProfilePicture;
    private SharedPreferences sharedpreferences;
    /**
     * Holds the single user returned by GetUserDetails; it is cleared before each add, so
     * setupProfile can always read index 0.
     */
    private ArrayList<UserData> userData = new ArrayList<>();
    private ArrayList<VisitorUser> visitorUsers = new ArrayList<>();
    private TextView tvMemeEngineer;
    /**
     * The same list instance is handed to SettingFragmentAdapter, so it must be changed in place
     * and then notified, never replaced.
     */
    private ArrayList<PostsData> postsData = new ArrayList<>();
    private PostDownloads postDownloads = new PostDownloads();
    private PostShared postShared = new PostShared();
    /**
     * Set when a ViewProfile request is sent and read when its response arrives, so the response
     * knows whether to replace or append; only the latest value is kept.
     */
    private LoadType loadType;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    /**
     * recycPosition and deletePostion hold the adapter positions of the last like and delete taps,
     * and are -1 until the first tap.
     */
    private int intOffset = 0, recycPosition = -1, deletePostion = -1;
    private PostLike postLikes = new PostLike();
    private LinearLayout linearFollowers, linearFollowing;
    /**
     * Premium flags, where 1 enables premium display. They start from preferences in initView and
     * are overwritten from the server in setupProfile.
     */
    private int premiumUser;
    private int premiumUserAdmin;
    /**
     * likeStatus is set from the last like response and sent with the analytics event; facebook_id
     * starts empty but initView replaces it with the stored value, which may be null.
     */
    private String facebook_id = "", likeStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.view = inflater.inflate(R.layout.fragment_profile_main, container, false);

        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initView creates the web service wrapper and reads the credentials,
        // setupClickListener needs the views it found, and setUpData needs mContext and the
        // preferences.
        initView();
        setupClickListener();
        setUpData();
        // A pager can call setUserVisibleHint before the view exists, while mContext is still
        // null, and the request is skipped then; calling it again here, once setup is done, issues
        // that GetUserDetails load.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }


    /**
     * Called by the list after a post's file has been saved at filePath. It first asks the media
     * scanner to index the file, then reports the download to the server so the row's count can
     * refresh.
     */
    @Override
    public void PostDownloadID(int recycPositionDownload, String PostDownloadID, String filePath) {
        // From KitKat on, a single-file scan intent is used; on older versions a media-mounted
        // broadcast carrying the path is sent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(filePath);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            getActivity().sendBroadcast(mediaScanIntent);
        } else {
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(filePath)));
        }
        // Stored before the request goes out so the DownloadPost response can find the row to
        // update.
        this.recycPositionDownload = recycPositionDownload;
        Debug.d("HomeFragment", "Post ID : " + PostDownloadID);
        // When offline, the server is not told and no message is shown, although the media scan
        // above has already run.
        if (Utility.isConnected(mContext)) {
            DownloadPostAPICalling(PostDownloadID);
        }
    }

    private void DownloadPostAPICalling(String post_id) {
        Debug.d("DownloadPostAPICalling", "Post ID : " + post_id);
        Debug.d("DownloadPostAPICalling", "user_id : " + user_id);
        Debug.d("DownloadPostAPICalling", "WebConstants.IS_TESTDATA : " + "1");
        Debug.d("DownloadPostAPICalling", "WebConstants.DEVICE_TYPE: " + "2");
        Debug.d("DownloadPostAPICalling", "WebConstants.DEVICE_TYPE: " + deviceToken);

        // Each request in this class builds an Attribute with the same credential fields, and
        // DEVICE_TYPE "2" and IS_TESTDATA "1" are sent as fixed values on every call.
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        attribute.setUSER_ID(user_id);
        attribute.setPost_id(post_id);

        // Requests are tagged with the class name, which is the key onDestroy uses to cancel
        // anything still queued.
        webserviceWrapper.addOrCallRequest("DownloadPost", 1, attribute, ResponseHandler.class, this.getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    /**
     * Called by the list when a post is shared. The row position is kept for the SharedPost
     * response, and when offline the user gets a toast instead of a request.
     */
    @Override
    public void PostSharedID(int recycPositionShare, String PostSharedID) {
        this.recycPositionShare = recycPositionShare;
        Debug.d("HomeFragment", "Post ID : " + PostSharedID);
        if (Utility.isConnected(mContext)) {
            SharedPostAPICalling(PostSharedID);

        } else {
            Toast.makeText(mContext, getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void SharedPostAPICalling(String post_id) {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        attribute.setUSER_ID(user_id);
        attribute.setPost_id(post_id);

        webserviceWrapper.addOrCallRequest("SharedPost", 1, attribute, ResponseHandler.class, this.getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);

    }

    /**
     * Finds the widgets, creates the wrapper and progress dialog, and loads the stored session
     * values that every request relies on.
     */
    private void initView() {
        mContext = getContext();
        rvProfile = view.findViewById(R.id.rvProfile);
        btnEditProfile = view.findViewById(R.id.btnEditProfile);
        imgSetting = view.findViewById(R.id.imgSetting);
        tvUserName = view.findViewById(R.id.tvUserName);
        tvUserEmail = view.findViewById(R.id.tvUserEmail);
        tvUsermobNo = view.findViewById(R.id.tvUsermobNo);
        tvUserTagName = view.findViewById(R.id.tvUserTagName);
        tvTotalPost = view.findViewById(R.id.tvTotalPost);
        tvTotalFollwers = view.findViewById(R.id.tvTotalFollwers);
        tvTotalFollowings = view.findViewById(R.id.tvTotalFollowings);
        imgProfilePicture = view.findViewById(R.id.imgProfilePicture);
        linearFollowers = view.findViewById(R.id.linearFollowers);
        linearFollowing = view.findViewById(R.id.linearFollowing);
        tvMemeEngineer = view.findViewById(R.id.tvMemeEngineer);
        tvUserBio = view.findViewById(R.id.tvUserBio);
        ivViewedProfile = view.findViewById(R.id.ivViewedProfile);
        // The viewed-profile icon starts visible and stays visible in every branch of
        // setupProfile; the premium label starts hidden until setupProfile decides.
        ivViewedProfile.setVisibility(View.VISIBLE);
        tvMemeEngineer.setVisibility(View.GONE);
        webserviceWrapper = new WebserviceWrapper(getActivity(), this);
        appProgressDialog = new AppProgressDialog();
        // Private preferences file "Atimeme", shared with the other screens that read and write
        // the same keys.
        sharedpreferences = mContext.getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", null);
        premiumUser = sharedpreferences.getInt("premium_user", 0);
        premiumUserAdmin = sharedpreferences.getInt("premium_user_admin", 0);
        SECRET_KEY = sharedpreferences.getString("userToken", null);
        deviceToken = sharedpreferences.getString("Devicetoken", null);
        GUID = sharedpreferences.getString("guid", null);
        globalPassword = sharedpreferences.getString("globalPassword", null);
        facebook_id = sharedpreferences.getString("facebook_id", null);
        // facebook_url is only taken when both the URL and the id are stored; otherwise it stays
        // null, which is what the debug log in the GetUserDetails branch prints.
        if (sharedpreferences.getString("facebook_url", null) != null && sharedpreferences.getString("facebook_id", null) != null) {
            facebook_id = sharedpreferences.getString("facebook_id", null);
            facebook_url = sharedpreferences.getString("facebook_url", null);
        }
        // Computed once per view creation. If GUID or the password in preferences change later,
        // the key is not refreshed until initView runs again.
        ACCESS_KEY = Security.encrypt(GUID, globalPassword);

        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        // The fragment handles both swipe directions in onRefresh: top to reload and bottom to
        // load more.
        mSwipeRefreshLayout.setOnRefreshListener(this);

    }

    private void setupClickListener() {
        imgSetting.setOnClickListener(this);
        btnEditProfile.setOnClickListener(this);
        linearFollowers.setOnClickListener(this);
        linearFollowing.setOnClickListener(this);
        ivViewedProfile.setOnClickListener(this);

    }

    /**
     * Each time the tab becomes visible, the whole profile is reloaded, starting with user
     * details. Before initView, mContext is null, so nothing is sent.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mContext != null && Utility.isConnected(mContext)) {
                getUserDetails();
            }
        }
    }

    /**
     * mValue is sent as the loading_type string, so PULL_TO_REFERESH sends "0" and MORELOAD sends
     * "1"; the same enum value is kept in loadType to decide replace or append.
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
     * Requests one page of the user's posts after mLastPosId. other_user_id is left empty and
     * self_user_id carries the signed-in user. Because loadType is overwritten here, overlapping
     * page requests share one flag.
     */
    private void getALLAPIService(String mLastPosId, LoadType mLoadType) {
        loadType = mLoadType;

        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setSelf_user_id(user_id);
        attribute.setOther_user_id("");
        attribute.setLoading_type(String.valueOf(mLoadType.mValue));
        attribute.setLast_post_id(mLastPosId);
        attribute.setIS_TESTDATA("1");

        webserviceWrapper.addOrCallRequest("ViewProfile", 1, attribute, ResponseHandler.class, this.getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    /**
     * Shows the progress dialog before queueing. The dialog is hidden by the FAILED branch, by
     * onErrorResponse, or, on success, by the ViewProfile response that follows.
     */
    private void getUserDetails() {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setUSER_ID(user_id);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");

        showProgress(appProgressDialog);
        webserviceWrapper.addOrCallRequest("GetUserDetails", 1, attribute, ResponseHandler.class, this.getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);

    }

    /**
     * selectedPos is the adapter position nearest the middle of the visible rows; lastViewedId is
     * the last post id reported as viewed, so that resting on the same post again does not resend
     * it.
     */
    int selectedPos = -1, lastViewedId = -1, recycPositionShare = -1, recycPositionDownload = -1;
    /**
     * Registered in onAttach for the local action "post2"; each broadcast restarts the full reload
     * from user details.
     */
    private BroadcastReceiver message = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Utility.isConnected(mContext)) {
                // The offset is reset along with the reload.
                intOffset = 0;
                if (Utility.isConnected(mContext)) {
                    getUserDetails();
                }
            }
        }
    };

    /**
     * The same request is sent whether the post is being liked or unliked; the like_status in the
     * reply decides what the row's checkbox shows.
     */
    private void LikeUnLikePost(String postId) {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        attribute.setUSER_ID(user_id);
        attribute.setPost_id(postId);

        webserviceWrapper.addOrCallRequest("LikeUnlikePosts", 1, attribute, ResponseHandler.class, this.getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    /**
     * Attaches the post adapter and a scroll listener that reports a view for whichever post the
     * list comes to rest on.
     */
    private void setUpData() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvProfile.setLayoutManager(linearLayoutManager);
        // The fragment itself is passed for each callback role the adapter uses (like, delete,
        // view, download, share, user select), together with the shared preferences.
        settingFragmentAdapter = new SettingFragmentAdapter(mContext, this, postsData, this, this, this, this, this, sharedpreferences);
        rvProfile.setAdapter(settingFragmentAdapter);
        rvProfile.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Worked example: with rows 3 to 7 visible, middle = |7 - 3| / 2 = 2, so position
                // 5 is chosen. With no rows both finds return -1, the result is -1, the loop never
                // matches, and selectedPos keeps its old value.
                int correntFirstPos = linearLayoutManager.findFirstVisibleItemPosition();
                int correntLastPos = linearLayoutManager.findLastVisibleItemPosition();
                int middlePosition = Math.abs(correntLastPos - correntFirstPos) / 2;
                int firsVisibelPos = middlePosition + correntFirstPos;
                // The loop only accepts a position below the adapter's item count, so it works as
                // a range check on firsVisibelPos.
                for (int i = 0; i < settingFragmentAdapter.getItemCount(); i++) {
                    if (i == firsVisibelPos) {
                        selectedPos = i;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Only once scrolling stops is the middle row counted as viewed. Its
                        // holder can be null if that position is not laid out, and then nothing is
                        // sent.
                        RecyclerView.ViewHolder selectedHolder = rvProfile.findViewHolderForAdapterPosition(selectedPos);
                        if (selectedHolder == null) {
                            break;
                        }
                        TextView tvMemeID = selectedHolder.itemView.findViewById(R.id.tvMemeID);
                        if (Utility.isConnected(mContext)) {
                            // The row's tvMemeID text must be an integer post id, because parseInt
                            // throws on anything else.
                            int id = Integer.parseInt(tvMemeID.getText().toString());
                            // Only a change of post sends ViewPost. For example, resting on ids
                            // 12, 12, 15 and then 12 sends 12, 15 and 12.
                            if (lastViewedId != id) {
                                Debug.d("selectedPos", "New Viewed ID Found :" + id);
                                lastViewedId = id;

                                ViewCountPost(tvMemeID.getText().toString());

                            } else {
                                Debug.d("selectedPos", "Same ID Found :" + id);
                            }
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Debug.d("CustomScrollListener", "Scrolling now");
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Debug.d("ViewCountPost", "selectedPos last: " + selectedPos);
                        Debug.d("selectedPos", "selectedPos : " + selectedPos);
                        break;
                }
            }
        });

    }

    /**
     * Routes header taps: settings, edit profile (awaiting a result), follower and following lists
     * for this user, and the list of recent profile visitors.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgSetting:
                mContext.startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.btnEditProfile:
                // Request code 100 is the one onActivityResult checks before reloading.
                startActivityForResult(new Intent(mContext, EditProfileActivity.class), 100);
                break;
            case R.id.linearFollowers:
                Intent intentFollowers = new Intent(mContext, FollowersActivity.class);
                // Both list screens receive the signed-in user's id under "selectUserId".
                intentFollowers.putExtra("selectUserId", user_id);
                intentFollowers.putExtra("Test", 1);
                startActivity(intentFollowers);
                break;
            case R.id.linearFollowing:
                Intent intentFollowing = new Intent(mContext, FollowingsActivity.class);
                intentFollowing.putExtra("selectUserId", user_id);
                intentFollowing.putExtra("Test", 1);
                startActivity(intentFollowing);
                break;
            case R.id.ivViewedProfile:

                // The visitor request shows the progress dialog, which its response hides.
                if (Utility.isConnected(mContext)) {
                    lastProfileViewedUserAPIcalling();
                } else {
                    Toast.makeText(mContext, getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();

                }
                break;
        }

    }


    /**
     * Asks the server who last viewed this user's profile. The reply either opens the visitor list
     * dialog or shows a "Not Viewed Yet" dialog.
     */
    private void lastProfileViewedUserAPIcalling() {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        attribute.setSelf_user_id(user_id);


        showProgress(appProgressDialog);
        webserviceWrapper.addOrCallRequest("LastProfileViewedUser", 1, attribute, ResponseHandler.class, this.getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only when the edit screen returns RESULT_OK with a data intent;
        // cancelling leaves the header as it was.
        if (requestCode == 100) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                Debug.d("ProfileFragme", "onactivityResult");
                if (Utility.isConnected(mContext)) {
                    Debug.d("ProfilScreen", "onactivityResultAgain");
                    getUserDetails();
                }
            }
        }
    }

    /**
     * Every request registered ResponseHandler.class, so each branch casts to it. A null response
     * is ignored without hiding the progress dialog, except in branches that hide it first.
     */
    @Override
    public void onResponse(String requestName, Object response) {
        ResponseHandler responseHandle;
        switch (requestName) {

            case "GetUserDetails":
                responseHandle = (ResponseHandler) response;
                if (responseHandle != null) {
                    switch (responseHandle.getStatus()) {
                        case SUCCESS:
                            Debug.d("Facebook", "facebook_url" + facebook_url);
                            // Clearing first keeps userData at exactly one entry, which
                            // setupProfile reads as index 0.
                            userData.clear();
                            userData.add(responseHandle.getDataObjects().getUser());
                            // The user's fields are saved so other screens can read them; the
                            // Mixpanel event in the like branch reads email, first and last name
                            // and user_id from here.
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("email", userData.get(0).getEmail());
                            editor.putString("bio", userData.get(0).getBio());
                            editor.putString("web_site", userData.get(0).getWeb_site());
                            editor.putString("firstname", userData.get(0).getFirst_name());
                            editor.putString("userlastname", userData.get(0).getLast_name());
                            editor.putString("user_id", userData.get(0).getId());
                            editor.putInt("premium_user", userData.get(0).getPremium_user());
                            editor.putInt("premium_user_admin", userData.get(0).getPremium_user_admin());
                            editor.apply();
                            // setupProfile has to run after userData is filled, because it reads
                            // index 0.
                            setupProfile();
                            if (Utility.isConnected(mContext)) {
                                // The first page is requested with an empty last post id. The
                                // progress dialog stays up until the ViewProfile reply arrives,
                                // and is hidden here only when offline.
                                getALLAPIService("", LoadType.PULL_TO_REFERESH);
                            } else {
                                hideProgress(appProgressDialog);
                            }
                            break;
                        case FAILED:
                            hideProgress(appProgressDialog);
                            Toast.makeText(mContext, responseHandle.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }
                break;
            case "ViewProfile":
                // Hidden before the status is checked, so both success and failure close the
                // dialog opened by getUserDetails.
                hideProgress(appProgressDialog);
                responseHandle = (ResponseHandler) response;
                if (responseHandle != null) {
                    switch (responseHandle.getStatus()) {
                        case SUCCESS:
                            // A null or empty page leaves postsData, lastPostId and the adapter
                            // untouched.
                            if (responseHandle.getDataObjects().getPostsData() != null && responseHandle.getDataObjects().getPostsData().size() > 0) {

                                Debug.d("loadType123", "loadType " + loadType);
                                mSwipeRefreshLayout.setRefreshing(false);
                                // A refresh replaces the list and a more-load appends. For
                                // example, with 10 posts shown and a more-load returning 10, the
                                // list holds 20 and lastPostId becomes the twentieth post's id.
                                if (LoadType.PULL_TO_REFERESH == loadType) {
                                    postsData.clear();
                                    postsData.addAll(responseHandle.getDataObjects().getPostsData());
                                } else if (LoadType.MORELOAD == loadType) {
                                    postsData.addAll(responseHandle.getDataObjects().getPostsData());
                                }
                                // The list cannot be empty here, because the branch requires a
                                // non-empty page that has just been added.
                                lastPostId = postsData.get(postsData.size() - 1).getPost_id();
                                settingFragmentAdapter.notifyDataSetChanged();
                            }

                            break;
                        case FAILED:
                            Toast.makeText(mContext, responseHandle.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }
                break;
            case "LastProfileViewedUser":
                hideProgress(appProgressDialog);
                responseHandle = (ResponseHandler) response;
                if (responseHandle != null) {
                    switch (responseHandle.getStatus()) {
                        case SUCCESS:
                            // The debug line reads element 0, so this branch expects a non-empty
                            // visitor list whenever it is not null.
                            if (responseHandle.getDataObjects().getVisitorUsers() != null) {

                                Debug.d("ResponseProfule", "Profile" + responseHandle.getDataObjects().getVisitorUsers().get(0).getId());
                                visitorUsers = responseHandle.getDataObjects().getVisitorUsers();

                                setupProfileScreen(visitorUsers);
                            }
                            break;
                        case FAILED:
                            // A failed lookup reuses the unfollow dialog layout to show a fixed
                            // "Not Viewed Yet" message that the close icon dismisses.
                            final Dialog dialogUnFollow = new Dialog(mContext);
                            dialogUnFollow.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialogUnFollow.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialogUnFollow.setCancelable(true);
                            dialogUnFollow.setContentView(R.layout.dialog_unfollow_user);
                            ImageView unFollowClose = dialogUnFollow.findViewById(R.id.imgClose);
                            TextView tvUnFollowDialog = dialogUnFollow.findViewById(R.id.tvUnFollowDialog);
                            tvUnFollowDialog.setText("Not Viewed Yet");
                            unFollowClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogUnFollow.dismiss();
                                }
                            });
                            dialogUnFollow.show();
                            break;

                        default:
                            break;
                    }
                }
                break;
            case "LikeUnlikePosts":
                hideProgress(appProgressDialog);
                responseHandle = (ResponseHandler) response;
                if (responseHandle != null) {
                    switch (responseHandle.getStatus()) {
                        case SUCCESS:
                            if (responseHandle.getPostLikes() != null) {
                                try {
                                    postLikes = responseHandle.getPostLikes();

                                    // recycPosition was stored by PostsLikeID. If that row is no
                                    // longer laid out, the holder is null and the row is left as
                                    // is, but the analytics event below is still sent.
                                    RecyclerView.ViewHolder viewHolder = rvProfile.findViewHolderForAdapterPosition(recycPosition);
                                    if (viewHolder != null) {
                                        TextView tvLikeCount = viewHolder.itemView.findViewById(R.id.tvLikeCount);
                                        CheckBox cbLike = viewHolder.itemView.findViewById(R.id.imgLike);

                                        // A like_status of "1" checks the heart and records
                                        // "Like"; any other value unchecks it and records
                                        // "UnLike".
                                        if (responseHandle.getPostLikes().getLike_status().equals("1")) {
                                            cbLike.setChecked(true);
                                            likeStatus = "Like";


                                        } else {
                                            cbLike.setChecked(false);
                                            likeStatus = "UnLike";

                                        }

                                        // A laugh count of zero blanks the label and sets the
                                        // local like_status to "0"; any positive count is shown as
                                        // text. A non-numeric count throws and ends in the catch
                                        // below.
                                        if (Integer.valueOf(responseHandle.getPostLikes().getLaugh_count()) == 0) {
                                            tvLikeCount.setText("");
                                            postLikes.setLike_status("0");
                                        } else if (Integer.valueOf(responseHandle.getPostLikes().getLaugh_count()) >= 0) {
                                            tvLikeCount.setText(responseHandle.getPostLikes().getLaugh_count());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The analytics event is sent only while connected; the check uses
                                // the Facebook SDK's application context rather than mContext.
                                if (Utility.isConnected(FacebookSdk.getApplicationContext())) {
                                    try {
                                        // Post like Event Of Mix Panel
                                        JSONObject props = new JSONObject();
                                        // Properties come from the values saved by the
                                        // GetUserDetails branch, so they are null when no details
                                        // have loaded yet.
                                        props.put("user id", sharedpreferences.getString("user_id", null));
                                        props.put("$email", sharedpreferences.getString("email", null));
                                        props.put("first name", sharedpreferences.getString("firstname", null));
                                        props.put("last name", sharedpreferences.getString("userlastname", null));
                                        props.put("like status", likeStatus);
                                        props.put("post id", responseHandle.getPostLikes().getPost_id());
                                        // flush sends the queued event right away instead of
                                        // waiting for the library's next batch.
                                        MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                        mixpanel.track("Post Like Event", props);
                                        mixpanel.flush();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                            break;
                        case FAILED:
                            Toast.makeText(mContext, responseHandle.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }
                break;
            // Only SUCCESS is handled; a FAILED delete shows nothing and the row stays.
            case "DeletePost":
                hideProgress(appProgressDialog);
                responseHandle = (ResponseHandler) response;
                if (responseHandle != null) {
                    switch (responseHandle.getStatus()) {
                        case SUCCESS:
                            try {
                                Toast.makeText(mContext, responseHandle.getMessage(), Toast.LENGTH_SHORT).show();
                                // The post is removed from the shared list by the position stored
                                // in PostsID, and then notifyItemRemoved lets the adapter animate
                                // just that row. An out-of-range position ends in the catch below.
                                postsData.remove(deletePostion);
                                settingFragmentAdapter.notifyItemRemoved(deletePostion);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
                break;
            // View-count replies change nothing on screen, whatever their status.
            case "ViewPost":
                responseHandle = (ResponseHandler) response;
                if (responseHandle != null) {
                    switch (responseHandle.getStatus()) {
                        case SUCCESS:
                            break;
                        case FAILED:
                            break;
                        default:
                            break;
                    }

                }
                break;
            case "DownloadPost":
                responseHandle = (ResponseHandler) response;
                if (responseHandle != null) {
                    Debug.d("tvdownloadCount", "tvdownloadCount if: " + responseHandle.getStatus());
                    switch (responseHandle.getStatus()) {
                        case SUCCESS:
                            if (responseHandle.getDownload_post() != null) {
                                try {
                                    postDownloads = responseHandle.getDownload_post();
                                    Debug.d("tvdownloadCount", "tvdownloadCount 1: " + postDownloads.getDownload_count());
                                    // When the stored row is not on screen, no holder exists; the
                                    // next line then throws into the catch below, and no view
                                    // changes.
                                    RecyclerView.ViewHolder viewHolder = rvProfile.findViewHolderForAdapterPosition(recycPositionDownload);
                                    TextView tvdownloadCount = viewHolder.itemView.findViewById(R.id.tvDownloadCount);
                                    Debug.d("tvdownloadCount", "tvdownloadCount : " + postDownloads.getDownload_count());
                                    // All three branches show the count and set it to the server's
                                    // download total.
                                    if (premiumUser == 1) {
                                        tvdownloadCount.setVisibility(View.VISIBLE);
                                        tvdownloadCount.setText(String.valueOf(postDownloads.getDownload_count()));
                                    } else {
                                        if (premiumUserAdmin == 1) {
                                            tvdownloadCount.setVisibility(View.VISIBLE);
                                            tvdownloadCount.setText(String.valueOf(postDownloads.getDownload_count()));
                                        } else {
                                            tvdownloadCount.setVisibility(View.VISIBLE);
                                            tvdownloadCount.setText(String.valueOf(postDownloads.getDownload_count()));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case FAILED:
                            Toast.makeText(mContext, responseHandle.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }
                break;
            case "SharedPost":
                responseHandle = (ResponseHandler) response;
                if (responseHandle != null) {
                    Debug.d("tvdownloadCount", "tvdownloadCount if: " + responseHandle.getStatus());
                    switch (responseHandle.getStatus()) {
                        case SUCCESS:
                            if (responseHandle.getShared_post() != null) {
                                try {
                                    postShared = responseHandle.getShared_post();
                                    Debug.d("tvdownloadCount", "tvdownloadCount 1: " + postShared.getShared_count());
                                    // For premium or admin users the share count and icon are
                                    // shown with the new total; for anyone else the count is
                                    // hidden and the icon left as it was.
                                    RecyclerView.ViewHolder viewHolder = rvProfile.findViewHolderForAdapterPosition(recycPositionShare);
                                    TextView tvShareCount = viewHolder.itemView.findViewById(R.id.tvShareCount);
                                    ImageView imgShare = viewHolder.itemView.findViewById(R.id.imgShare);
                                    if (premiumUser == 1) {
                                        tvShareCount.setVisibility(View.VISIBLE);
                                        imgShare.setVisibility(View.VISIBLE);
                                        tvShareCount.setText(String.valueOf(postShared.getShared_count()));
                                    } else {
                                        if (premiumUserAdmin == 1) {
                                            tvShareCount.setVisibility(View.VISIBLE);
                                            imgShare.setVisibility(View.VISIBLE);
                                            tvShareCount.setText(String.valueOf(postShared.getShared_count()));
                                        } else {
                                            tvShareCount.setVisibility(View.GONE);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case FAILED:
                            Toast.makeText(mContext, responseHandle.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }
                break;
        }

    }


    /**
     * Builds a full-width, untitled dialog listing the visitors; tapping a visitor goes through
     * selectUserID.
     */
    private void setupProfileScreen(final ArrayList<VisitorUser> visitorUsers) {

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_visitor_list_layout);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        RecyclerView rvVisitor = dialog.findViewById(R.id.rvVisitor);
        setupVisitor(rvVisitor, dialog, visitorUsers);
        // The window's current attributes are copied first so that only width and height change.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void setupVisitor(RecyclerView rvVisitor, Dialog dialog, final ArrayList<VisitorUser> visitorUsers) {
        rvVisitor.setLayoutManager(new LinearLayoutManager(mContext));
        // The fragment is handed to the adapter as its user-select callback, and the dialog is
        // passed so the adapter can use it.
        rvVisitor.setAdapter(new VisitorListAdapter(mContext, visitorUsers, dialog, this));
    }

    /**
     * Fills the header from userData index 0 and sets the premium styling, so userData must hold
     * the fresh user first.
     */
    private void setupProfile() {
        tvUserName.setText(userData.get(0).getFirst_name() + " " + userData.get(0).getLast_name());
        tvUserEmail.setText(userData.get(0).getEmail());
        tvUsermobNo.setText(userData.get(0).getPhone_number());
        sharedpreferences.getString("tag_name", null);
        tvUserTagName.setText("@" + userData.get(0).getTag_name());
        // A bio must not be null here. An empty bio shows a fixed default text whose escape
        // sequences unescapeJava turns into characters, and a stored bio is unescaped the same
        // way.
        if (!userData.get(0).getBio().equals("")) {
            tvUserBio.setVisibility(View.VISIBLE);
            tvUserBio.setText(StringEscapeUtils.unescapeJava(userData.get(0).getBio()));
        } else {
            tvUserBio.setVisibility(View.VISIBLE);
            tvUserBio.setText(StringEscapeUtils.unescapeJava("Life has been pretty awesome & lit \\uD83D\\uDD25 since I started using Atimeme App \\uD83D\\uDE0E \\uD83C\\uDDFF\\uD83C\\uDDE6"));
        }
        tvTotalPost.setText(userData.get(0).getPost_count());
        tvTotalFollwers.setText(userData.get(0).getFollower_count());
        tvTotalFollowings.setText(userData.get(0).getFollowing_count());
        // The server's flags replace the ones read from preferences, and the download and share
        // branches read these updated values.
        premiumUser = userData.get(0).getPremium_user();
        premiumUserAdmin = userData.get(0).getPremium_user_admin();
        // When social_login is "yes", the stored facebook_url is loaded; when it is "no", the
        // server picture name is appended to PROFILE_PIC; any other value leaves the image
        // untouched.
        if (sharedpreferences.getString("social_login", "").equals("yes")) {
            // Memory caching is skipped while disk caching is kept for everything, and the
            // placeholder drawable shows if loading fails.
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .error(R.drawable.placeholder_user_profile);
            Glide.with(this)
                    .load(sharedpreferences.getString("facebook_url", "")).apply(options)
                    .into(imgProfilePicture);
        } else if (sharedpreferences.getString("social_login", "").equals("no")) {
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .error(R.drawable.placeholder_user_profile);
            Glide.with(this)
                    .load(WebConstants.PROFILE_PIC + userData.get(0).getProfile_picture()).apply(options)
                    .into(imgProfilePicture);
        }
        // A null tag name is turned into "@null" by the concatenation above, which this
        // case-insensitive match catches, so the user is asked to enter one.
        if (tvUserTagName.getText().toString().equalsIgnoreCase("@NULL")) {
            showCustomDialog();
        } else {
            Debug.d("ProfileFragment", "TagName Not NUll " + userData.get(0).getTag_name());
        }
        // Premium and admin users get the red tick and the label; others have the tick cleared and
        // the label hidden. The viewed-profile icon is visible in every branch.
        if (premiumUser == 1) {
            ivViewedProfile.setVisibility(View.VISIBLE);
            tvMemeEngineer.setVisibility(View.VISIBLE);
            tvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_red_tick, 0);
            tvUserName.setCompoundDrawablePadding(10);
        } else {
            if (premiumUserAdmin == 1) {
                ivViewedProfile.setVisibility(View.VISIBLE);
                tvMemeEngineer.setVisibility(View.VISIBLE);
                tvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_red_tick, 0);
                tvUserName.setCompoundDrawablePadding(10);
            } else {
                tvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvMemeEngineer.setVisibility(View.GONE);
                ivViewedProfile.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Asks for a tag name. A non-empty entry closes the dialog, updates the header label and saves
     * it under "tag_name" in preferences; no request is sent to the server here.
     */
    public void showCustomDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_tag_name);
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
        final EditText editTagName = dialog.findViewById(R.id.editTagName);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Validdation(editTagName)) {
                    dialog.dismiss();
                    tvUserTagName.setText("@" + editTagName.getText().toString());
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("tag_name", editTagName.getText().toString());
                    editor.apply();
                } else {
                    Toast.makeText(mContext, "try again ! ", Toast.LENGTH_SHORT).show();
                }
            }

        });
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.color.colorWhite);
        window.setGravity(Gravity.CENTER);
        dialog.show();
    }


    /**
     * Only an empty field is rejected and flagged on the field itself; whitespace-only input
     * passes.
     */
    private boolean Validdation(EditText tagName) {
        if (tagName.getText().toString().length() == 0) {
            tagName.setError("Please Add Your Name");
            return false;
        }
        return true;
    }

    /**
     * Any request failure hides the progress dialog and shows the wrapper's error message in a
     * cancelable alert, without regard to which request failed.
     */
    @Override
    public void onErrorResponse(String requestName, Exception error, String errorMessage) {

        hideProgress(appProgressDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(errorMessage).setCancelable(true);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The progress dialog is a child fragment shown with tag "TAG", so it follows this fragment's
     * lifecycle.
     */
    private void showProgress(AppProgressDialog appProgressDialog) {
        appProgressDialog.setProgressColor(Color.WHITE);
        appProgressDialog.setProgressText(getString(R.string.please_wait));
        appProgressDialog.show(getChildFragmentManager(), "TAG");
    }

    private void hideProgress(AppProgressDialog appProgressDialog) {
        appProgressDialog.cancel();
    }

    /**
     * Drops every request queued under this class's tag so that no replies are delivered after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        webserviceWrapper.cancelRequestQueue(this.getClass().getName());
    }

    /**
     * The spinner is turned on and then cleared right after the request is queued; the ViewProfile
     * success branch clears it as well. Both directions do nothing when the list is still empty.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        switch (direction) {
            case TOP:
                mSwipeRefreshLayout.setRefreshing(true);
                if (Utility.isConnected(getActivity())) {
                    if (postsData.size() != 0) {
                        // A top pull reloads from last post id "0", whereas the initial load from
                        // GetUserDetails sends an empty string.
                        getALLAPIService("0", LoadType.PULL_TO_REFERESH);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            case BOTTOM:
                intOffset = intOffset + 1;
                mSwipeRefreshLayout.setRefreshing(true);
                if (Utility.isConnected(getActivity())) {
                    if (postsData.size() != 0) {
                        // A bottom pull continues from lastPostId, which the previous ViewProfile
                        // reply set.
                        getALLAPIService(lastPostId, LoadType.MORELOAD);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                break;
        }
    }

    /**
     * Called by the list when the like box is tapped; the position is kept for the reply. When
     * offline, the tap is not sent and no toast is shown.
     */
    @Override
    public void PostsLikeID(int recycPosition, String postID) {
        this.recycPosition = recycPosition;
        Debug.d("HomeFragment", "Post ID : " + postID);
        if (Utility.isConnected(mContext)) {
            LikeUnLikePost(postID);
        }
    }

    @Override
    public void selectUserID(String selectUserID) {
        // Tapping one's own entry only shows a toast; any other id opens that user's profile
        // screen.
        if (selectUserID.equals(user_id)) {
            Toast.makeText(mContext, "Your profile", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(mContext, SelectUserProfileActivity.class);
            intent.putExtra("selectUserId", selectUserID);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void PostsID(int delPos, String Postid) {
        // The position is saved for the DeletePost reply, which removes the row only after the
        // server confirms.
        this.deletePostion = delPos;
        if (Utility.isConnected(mContext)) {
            Debug.d("POstId", "ID : " + Postid);
            PostDeleteAPIService(Postid);
        }
    }

    private void PostDeleteAPIService(String Postid) {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        attribute.setUSER_ID(user_id);
        attribute.setPost_id(Postid);

        webserviceWrapper.addOrCallRequest("DeletePost", 1, attribute, ResponseHandler.class, this.getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);

    }

    /**
     * Registration here pairs with the unregistration in onDetach, so the reload broadcast is
     * heard only while the fragment is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LocalBroadcastManager.getInstance(context).registerReceiver(message, new IntentFilter("post2"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(message);
    }

    /**
     * A view reported directly by the adapter goes straight to the server; unlike the scroll
     * listener, it does not check lastViewedId, and recycPos is not stored.
     */
    @Override
    public void PostID(int recycPos, String postID) {
        Debug.d("HomeFragment", "Post ID : " + postID);
        if (Utility.isConnected(mContext)) {
            ViewCountPost(postID);
        }
    }

    /**
     * Sends one view count for the post; the ViewPost reply is received but changes nothing on
     * screen.
     */
    private void ViewCountPost(String postID) {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        attribute.setUSER_ID(user_id);
        attribute.setPost_id(postID);

        webserviceWrapper.addOrCallRequest("ViewPost", 1, attribute, ResponseHandler.class, this.getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

}
