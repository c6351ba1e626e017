/*
 * Drives the home feed screen. It loads pages of posts from the web service into a RecyclerView,
 * shows a news ticker bar, and offers time-range filters, user search and shortcuts to other
 * screens. Every server call builds an Attribute with the stored keys, device token and user id,
 * and queues it on one WebserviceWrapper tagged with this class name. All replies return through
 * onResponse, which switches on the service name. Adapter callbacks store the row position of each
 * like, view, download, share, delete or follow before the request goes out, and the reply handler
 * reads that position to update the matching row. Paging state (offset, load type, filter flags,
 * load-more flag) lives in fields shared by the refresh, filter, broadcast and response paths.
 */
package com.bridebex.atimeme.fragment.mainfragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.FacebookSdk;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.activity.AppSubScriptionsActivity;
import com.bridebex.atimeme.activity.AtimemeTvActivity;
import com.bridebex.atimeme.activity.FriendListActivity;
import com.bridebex.atimeme.activity.NotificationListActivity;
import com.bridebex.atimeme.activity.SelectUserProfileActivity;
import com.bridebex.atimeme.activity.SettingActivity;
import com.bridebex.atimeme.adapter.mainAdapter.HomeFragmentAdapter;
import com.bridebex.atimeme.adapter.mainAdapter.HomeFragmentsAdapters.SearchUserAdapter;
import com.bridebex.atimeme.helper.AppProgressDialog;
import com.bridebex.atimeme.helper.AspectRatioImageView;
import com.bridebex.atimeme.helper.Debug;
import com.bridebex.atimeme.helper.Utility;
import com.bridebex.atimeme.interfaces.PostDelete;
import com.bridebex.atimeme.interfaces.PostDetails;
import com.bridebex.atimeme.interfaces.PostDownloadInfo;
import com.bridebex.atimeme.interfaces.PostSharedInfo;
import com.bridebex.atimeme.interfaces.SelectUserDetails;
import com.bridebex.atimeme.interfaces.UserFollowingDetails;
import com.bridebex.atimeme.interfaces.ViewPostDetails;
import com.bridebex.atimeme.pulltorefresh.SwipyRefreshLayout;
import com.bridebex.atimeme.pulltorefresh.SwipyRefreshLayoutDirection;
import com.bridebex.atimeme.security.Security;
import com.bridebex.atimeme.ws.helper.WebserviceResponse;
import com.bridebex.atimeme.ws.helper.WebserviceWrapper;
import com.bridebex.atimeme.ws.model.Attribute;
import com.bridebex.atimeme.ws.model.NewsData;
import com.bridebex.atimeme.ws.model.PostDownloads;
import com.bridebex.atimeme.ws.model.PostLike;
import com.bridebex.atimeme.ws.model.PostShared;
import com.bridebex.atimeme.ws.model.PostsData;
import com.bridebex.atimeme.ws.model.ResponseHandler;
import com.bridebex.atimeme.ws.model.UserListingFollower;

import java.io.File;
import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter callback interfaces itself, so the feed and search adapters call back
 * into this fragment. It turns each callback into a queued web request and, for the feed, a stored
 * row position. It also receives every web reply through WebserviceResponse and both pull
 * directions through the swipe layout listener.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, PostDetails, WebserviceResponse, SwipyRefreshLayout.OnRefreshListener, SelectUserDetails, UserFollowingDetails, PostDelete, ViewPostDetails, PostDownloadInfo, PostSharedInfo {

    /**
     * Root view inflated in onCreateView. initView looks up the toolbar, news and list views from
     * it, so initView must run after inflation, which onViewCreated ensures.
     */
    View view;
    private RecyclerView rvHome, rv_search;
    private HomeFragmentAdapter homeFragmentAdapter;
    /**
     * Backing list shared with HomeFragmentAdapter. GetAllPosts replies replace it on a refresh
     * and append to it on a load more, and a successful delete removes one entry by position.
     */
    private ArrayList<PostsData> postsData = new ArrayList<>();
    /**
     * Results shown in the search dialog's SearchUserAdapter. The list is cleared when the dialog
     * opens and on each SearchUsers reply, and FollowUnfollowUser replies update entries in place.
     */
    private ArrayList<UserListingFollower> SearchUserList = new ArrayList<>();
    private SharedPreferences sharedpreferences;
    private WebserviceWrapper webserviceWrapper;
    private String deviceToken;
    /**
     * Credentials sent with every request. SECRET_KEY is the stored user token, and ACCESS_KEY is
     * computed once in initView from the stored guid and global password.
     */
    private String ACCESS_KEY, GUID, SECRET_KEY;
    private ImageView imgFilter, imgSearch, imgSetting, imgAppSymbol;
    private TextView no_post_found, no_user_name_found, tvNewsTitle, tvNewsContent, tvPreminum;
    private AppProgressDialog appProgressDialog;
    private String user_id;
    /**
     * Text of the radio button picked in the filter sheet; the filter switch and both analytics
     * events read it.
     */
    private String value;
    private RelativeLayout relativeNews;
    private ArrayList<NewsData> newsData = new ArrayList<>();
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private Toolbar toolbarHome;
    private ImageView ivAtimemeTv;
    private String globalPassword;
    private String friendStatus;
    private String likeStatus;
    private FirebaseAnalytics mFirebaseAnalytics;
    private View view1, view2;
    private TextView tvPreminumLogo;
    private LinearLayout linearPremium;
    private BottomSheetBehavior sheetBehavior;
    /**
     * Theme switch read from preferences in initView. The value 1, which is also the default when
     * the key is absent, selects the dark colours and icons; any other value selects the light
     * ones.
     */
    int is_dark_theme = 1;

    private SearchUserAdapter searchUserAdapter;
    /**
     * Kept so onDestroy can dismiss the search dialog if it is still showing.
     */
    private Dialog searchDialog;
    private Context mContext;
    private String count = "0";
    private PostLike postLikes = new PostLike();
    private PostDownloads postDownloads = new PostDownloads();
    private PostShared postShared = new PostShared();
    /**
     * User id of the last follow request. The reply handler uses it to find the row in
     * SearchUserList, and it is also sent with the analytics event.
     */
    private String userIdFromInterface;
    private boolean applyFilter = false;
    /**
     * Time-range flags sent with GetAllPosts. After any filter choice, refresh or load more sets
     * them, at most one is "1", and all "0" means no filter.
     */
    private String strFilterToday = "0";
    private String strFilterWeek = "0";
    private String strFilterMonth = "0";
    private String strFilterQuarter = "0";
    private String strFilterYear = "0";
    /**
     * Each action type keeps one row position: like, view, download, and share. Each one holds
     * only the row of the latest request of that type.
     */
    private int recycPosition = -1, recycPositionDownload = -1, recycPositionShare = -1, recycPositionLike = -1;
    /**
     * Filter code remembered for paging: 0 none, 1 today, 2 week, 3 month, 4 quarter, 5 year.
     * loadMoreData turns it back into the five flags so later pages keep the same range.
     */
    private int filterType = 0;
    /**
     * Page number sent as the GetAllPosts offset. It is reset to 0 on refresh, on a new filter and
     * on the post broadcast.
     */
    private int intOffset = 0;
    /**
     * Set from the load_more field of each successful GetAllPosts reply, and a bottom pull sends a
     * request only while it is true. A value other than "true" or "false" leaves it unchanged.
     */
    private boolean loadMoreFlag = true;
    private int recyclePostion = -1;
    /**
     * Feed position of the post whose delete request is in flight; the DeletePost reply removes
     * this index from postsData.
     */
    private int deletePostion = -1;
    private int eventpos;
    private String userName = "";
    /**
     * Adapter position of the row in the middle of the visible range. It is updated while
     * scrolling and read when scrolling stops, to count a view.
     */
    int selectedPos = -1;
    /**
     * Meme id last sent as a view from the scroll listener, so stopping again on the same post
     * sends no second ViewPost request. It starts at -1, so the first stop always counts.
     */
    int lastViewedId = -1;
    /**
     * Load type of the latest GetAllPosts request. getALLAPIService sets it, and the reply handler
     * reads it to choose between replacing and appending the list.
     */
    private LoadType loadType;

    /**
     * Premium flags from preferences. Either one at 1 shows the premium label and, in share
     * replies, the share count.
     */
    private int premiumUser = 0;
    private int premiumUserAdmin = 0;
    /**
     * Link of the active news item, set from GetNews replies and opened when the news text is
     * tapped.
     */
    private String NewsUrl;
    // click listeners
    private void setupClickListener() {
        // All of these route to onClick, which tells them apart by view id; initView must already
        // have found the views.
        imgSetting.setOnClickListener(this);
        imgFilter.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgAppSymbol.setOnClickListener(this);
        linearPremium.setOnClickListener(this);
        tvNewsContent.setOnClickListener(this);
        ivAtimemeTv.setOnClickListener(this);
    }

    /**
     * Smoothly scrolls the feed back to the first post, the same action as tapping the app symbol.
     * rvHome must already be found by initView.
     */
    public void scrollMethod() {
        rvHome.smoothScrollToPosition(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates here; lookups and data loading wait for onViewCreated, so they run against
        // a view that exists.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView finds the views and creates the wrapper, setupClickListener
        // needs those views, and setUpData attaches the adapter to rvHome.
        initView();
        setupClickListener();
        setUpData();
    }

    @Override
    public void selectUserID(String userId) {
        // The signed-in user's own id is not opened as another profile. Instead, a local broadcast
        // with action send carries the id to whichever receiver handles it, while any other id
        // opens SelectUserProfileActivity.
        if (userId.equals(user_id)) {
            Intent intent = new Intent("send");
            intent.putExtra("userId", userId);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } else {
            Intent intent = new Intent(mContext, SelectUserProfileActivity.class);
            intent.putExtra("selectUserId", userId);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void PostsID(int deletePostion, String s) {
        // The position is stored before the connectivity check. Offline it is kept, but no request
        // goes out and nothing is removed.
        this.deletePostion = deletePostion;
        if (Utility.isConnected(mContext)) {
            Debug.d("POstId", "ID : " + s);
            PostDeleteAPIService(s);
        }
    }

    /**
     * Queues a DeletePost request for the post id with the common credentials; the reply is
     * handled under DeletePost in onResponse.
     */
    private void PostDeleteAPIService(String strPostId) {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        attribute.setUSER_ID(user_id);
        attribute.setPost_id(strPostId);
        webserviceWrapper.addOrCallRequest("DeletePost", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    @Override
    public void PostDownloadID(int recycPosition, String strPostId, String filePath) {
        // The row position is saved for the DownloadPost reply, which updates that row's download
        // count.
        this.recycPositionDownload = recycPosition;
        Debug.d("HomeFragment", "Post ID : " + strPostId);
        if (Utility.isConnected(mContext)) {
            DownloadPostAPICalling(strPostId);
        }
        // The media scanner broadcast runs whether or not the count request was sent, so the saved
        // file is indexed by the media provider even offline. From KitKat on, a single file is
        // scanned by its file URI; older versions get a media-mounted broadcast built from the
        // path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(filePath));
            intent.setData(contentUri);
            getActivity().sendBroadcast(intent);
        } else {
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(filePath)));
        }
    }

    /**
     * Queues a DownloadPost request that records the download on the server; the reply carries the
     * new count.
     */
    private void DownloadPostAPICalling(String strPostId) {

        Debug.d("DownloadPostAPICalling", "Post ID : " + strPostId);
        Debug.d("DownloadPostAPICalling", "user_id : " + user_id);
        Debug.d("DownloadPostAPICalling", "WebConstants.IS_TESTDATA : " + "1");
        Debug.d("DownloadPostAPICalling", "WebConstants.DEVICE_TYPE: " + "2");
        Debug.d("DownloadPostAPICalling", "WebConstants.DEVICE_TYPE: " + deviceToken);

        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        attribute.setUSER_ID(user_id);
        attribute.setPost_id(strPostId);
        webserviceWrapper.addOrCallRequest("DownloadPost", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    @Override
    public void PostSharedID(int recycPosition, String strPostId) {

        // Unlike the other row actions, an offline share shows the no-connection toast.
        this.recycPositionShare = recycPosition;
        Debug.d("HomeFragment", "Post ID : " + strPostId);
        if (Utility.isConnected(mContext)) {
            SharedPostAPICalling(strPostId);
        } else {
            Toast.makeText(mContext, getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Queues a SharedPost request. The reply, handled under SharedPost, updates the share count of
     * the row saved in recycPositionShare.
     */
    private void SharedPostAPICalling(String strPostId) {

        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        attribute.setUSER_ID(user_id);
        attribute.setPost_id(strPostId);
        webserviceWrapper.addOrCallRequest("SharedPost", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    // initialize view
    private void initView() {
        // The context is cached here and used by every later handler, so initView must run before
        // any callback that reads mContext.
        mContext = getContext();
        imgSetting = view.findViewById(R.id.imgSettingHome);
        tvNewsTitle = view.findViewById(R.id.tvNewsTitle);
        tvPreminum = view.findViewById(R.id.tvPreminum);
        toolbarHome = view.findViewById(R.id.toolbarHome);
        view1 = view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);
        relativeNews = view.findViewById(R.id.relativeNews);
        tvNewsContent = view.findViewById(R.id.tvNewsContent);
        tvPreminumLogo = view.findViewById(R.id.tvPreminumLogo);
        rvHome = view.findViewById(R.id.rvHome);
        imgFilter = view.findViewById(R.id.imgFilter);
        imgSearch = view.findViewById(R.id.imgSearch);
        imgAppSymbol = view.findViewById(R.id.imgAppSymbol);
        no_post_found = view.findViewById(R.id.no_post_found);
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        linearPremium = view.findViewById(R.id.linearPremium);
        ivAtimemeTv = view.findViewById(R.id.ivAtimemeTv);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // One wrapper serves all requests of this fragment and reports back to this instance
        // through onResponse and onErrorResponse.
        webserviceWrapper = new WebserviceWrapper(getActivity(), this);
        appProgressDialog = new AppProgressDialog();
        // All session values come from one private preferences file: user id, theme, device token,
        // user token, premium flags, guid and global password.
        sharedpreferences = mContext.getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", null);
        is_dark_theme = sharedpreferences.getInt("is_dark_theme", 1);
        deviceToken = sharedpreferences.getString("Devicetoken", null);
        SECRET_KEY = sharedpreferences.getString("userToken", null);
        premiumUser = sharedpreferences.getInt("premium_user", 0);
        premiumUserAdmin = sharedpreferences.getInt("premium_user_admin", 0);
        SECRET_KEY = sharedpreferences.getString("userToken", null);
        GUID = sharedpreferences.getString("guid", null);
        globalPassword = sharedpreferences.getString("globalPassword", null);
        // The access key is derived, not stored. Security.encrypt combines the stored guid and
        // global password, and the result is sent with every request.
        ACCESS_KEY = Security.encrypt(GUID, globalPassword);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

        // Dark branch: dark toolbar and news bar, white text and the white logo. Both branches
        // pick the bell icon from the same stored highlight flag.
        if (is_dark_theme == 1) {
            toolbarHome.setBackgroundColor(getResources().getColor(R.color.top_bottom_dark));
            view1.setBackgroundColor(getResources().getColor(R.color.dark_theme_line));
            view2.setBackgroundColor(getResources().getColor(R.color.dark_theme_line));
            tvNewsTitle.setTextColor(getResources().getColor(R.color.colorWhite));
            tvNewsContent.setTextColor(getResources().getColor(R.color.colorWhite));
            tvPreminum.setTextColor(getResources().getColor(R.color.colorWhite));
            relativeNews.setBackgroundColor(getResources().getColor(R.color.top_bottom_dark));

            Glide.with(HomeFragment.this)
                    .load(R.drawable.ic_white_atimeme_name)
                    .apply(new RequestOptions().skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .error(R.drawable.placeholder_user_profile))
                    .into(imgAppSymbol);

            // The stored highlight flag shows the red filled bell. It is removed when the bell is
            // tapped, so the normal icon returns on the next build.
            boolean highlight_tab = sharedpreferences.getBoolean("Highlite_Notification_Tab", false);
            if (highlight_tab) {
                Glide.with(getActivity())
                        .load(R.drawable.icon_notification_fill_red)
                        .apply(new RequestOptions().skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .skipMemoryCache(true)
                                .error(R.drawable.placeholder_user_profile))
                        .into(imgSetting);
            } else {
                Glide.with(HomeFragment.this)
                        .load(R.drawable.ic_white_notification)
                        .apply(new RequestOptions().skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .skipMemoryCache(true)
                                .error(R.drawable.placeholder_user_profile))
                        .into(imgSetting);
            }

            Glide.with(HomeFragment.this)
                    .load(R.drawable.gray)
                    .apply(new RequestOptions().skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .error(R.drawable.placeholder_user_profile))
                    .into(imgSearch);

        } else {
            // Light branch: light toolbar and news bar, black text, the dark logo and the filled
            // bell.
            toolbarHome.setBackgroundColor(getResources().getColor(R.color.colorToolbar));
            view1.setBackgroundColor(getResources().getColor(R.color.color_view));
            view2.setBackgroundColor(getResources().getColor(R.color.color_view));
            relativeNews.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            tvNewsTitle.setTextColor(getResources().getColor(R.color.colorBlack));
            tvNewsContent.setTextColor(getResources().getColor(R.color.colorBlack));
            tvPreminum.setTextColor(getResources().getColor(R.color.colorBlack));


            Glide.with(HomeFragment.this)
                    .load(R.drawable.atimeme_title_black)
                    .apply(new RequestOptions().skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .error(R.drawable.placeholder_user_profile))
                    .into(imgAppSymbol);


            boolean highlight_tab = sharedpreferences.getBoolean("Highlite_Notification_Tab", false);
            if (highlight_tab) {
                Glide.with(getActivity())
                        .load(R.drawable.icon_notification_fill_red)
                        .apply(new RequestOptions().skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .skipMemoryCache(true)
                                .error(R.drawable.placeholder_user_profile))
                        .into(imgSetting);
            } else {
                Glide.with(HomeFragment.this)
                        .load(R.drawable.icon_notification_fill)
                        .apply(new RequestOptions().skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .skipMemoryCache(true)
                                .error(R.drawable.placeholder_user_profile))
                        .into(imgSetting);
            }

            Glide.with(HomeFragment.this)
                    .load(R.drawable.black)
                    .apply(new RequestOptions().skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .error(R.drawable.placeholder_user_profile))
                    .into(imgSearch);
        }

        // The first page is loaded only when online. GetNews fills the news bar, and
        // getALLAPIService asks for offset 0 with all filter flags at their starting 0, replacing
        // the feed when the reply arrives. Offline, the feed stays empty until a refresh.
        if (Utility.isConnected(mContext)) {
            Attribute attribute = new Attribute();
            attribute.setACCESS_KEY(ACCESS_KEY);
            attribute.setSECRET_KEY(SECRET_KEY);
            attribute.setDEVICE_TOKEN(deviceToken);
            attribute.setDEVICE_TYPE("2");
            attribute.setIS_TESTDATA("1");
            webserviceWrapper.addOrCallRequest("GetNews", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
            getALLAPIService(intOffset, LoadType.PULL_TO_REFERESH, strFilterToday, strFilterWeek, strFilterMonth, strFilterQuarter, strFilterYear);
        }
        // The premium label is shown when either the user or the admin premium flag is 1, and
        // hidden otherwise. Its text is built by unescaping the Java escape sequence in the
        // literal.
        if (premiumUser == 1) {
            tvPreminumLogo.setVisibility(View.VISIBLE);
            tvPreminumLogo.setText(StringEscapeUtils.unescapeJava("Premium \\uD83D\\uDE0E"));
        } else if (premiumUserAdmin == 1) {
            tvPreminumLogo.setVisibility(View.VISIBLE);
            tvPreminumLogo.setText(StringEscapeUtils.unescapeJava("Premium \\uD83D\\uDE0E"));
        } else {
            tvPreminumLogo.setVisibility(View.GONE);
        }
    }

    /**
     * Builds and queues a GetAllPosts request for one page. The load type is stored in a field
     * rather than sent, because the reply handler needs it to decide whether to replace or append.
     * Any progress dialog already added is cancelled before a new one is shown, so repeated calls
     * do not stack dialogs. The dialog is hidden again in onResponse or onErrorResponse.
     */
    private void getALLAPIService(int offset, LoadType loadType, String strFilterToday, String strFilterWeek, String strFilterMonth, String strFilterQuarter, String strFilterYear) {


        Debug.d("getALLAPIService", "deviceToken : " + deviceToken);
        Attribute attribute = new Attribute();
        this.loadType = loadType;
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setUSER_ID(user_id);
        attribute.setOffset(String.valueOf(offset));
        attribute.setToday_trend(strFilterToday);
        attribute.setWeek_trend(strFilterWeek);
        attribute.setMonth_trend(strFilterMonth);
        attribute.setQuater_trend(strFilterQuarter);
        attribute.setYear_trend(strFilterYear);
        if (appProgressDialog.isAdded()) {
            appProgressDialog.cancel();
        }
        attribute.setIS_TESTDATA("1");
        showProgress(appProgressDialog);
        webserviceWrapper.addOrCallRequest("GetAllPosts", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    // set up data
    private void setUpData() {
        // The layout manager is kept in a local captured by the scroll listener, which uses it to
        // find the visible range.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvHome.setLayoutManager(linearLayoutManager);
        // The adapter receives this fragment for each callback interface it needs, plus the
        // preferences. It shares postsData, so changes to that list appear after a notify call.
        homeFragmentAdapter = new HomeFragmentAdapter(mContext, this, postsData, this, this, this, this, this, sharedpreferences);
        rvHome.setAdapter(homeFragmentAdapter);

        //Listen the RecyclerView Scrolling
        rvHome.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The middle row is computed from the visible range with integer division.
                // Example: first visible 3 and last visible 6 give (6 - 3) / 2 + 3 = 4. When
                // nothing is visible, both positions are -1 and the result is -1.
                int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
                int lastItem = linearLayoutManager.findLastVisibleItemPosition();
                int middleItem = ((Math.abs(lastItem - firstItem) / 2) + firstItem);

                // The loop assigns middleItem only when it lies between 0 and the item count minus
                // one; otherwise selectedPos keeps its last value.
                for (int i = 0; i < homeFragmentAdapter.getItemCount(); i++) {
                    if (i == middleItem) {
                        selectedPos = i;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                switch (newState) {
                    // When scrolling stops, a view count is sent for the post in the middle row,
                    // whose id is read from its tvMemeID text; that text must hold an integer. A
                    // row no longer bound gives a null holder and is skipped.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        System.out.println("The RecyclerView is not scrolling");
                        RecyclerView.ViewHolder holder = rvHome.findViewHolderForAdapterPosition(selectedPos);
                        if (holder != null) {
                            TextView tv = holder.itemView.findViewById(R.id.tvMemeID);
                            AspectRatioImageView imgPostImage = holder.itemView.findViewById(R.id.imgPostImage);

                            Debug.d("selectedPos", "The RecyclerView is not scrolling : memeId :" + tv.getText());
                            if (Utility.isConnected(mContext)) {
                                int memeID = Integer.parseInt(tv.getText().toString());
                                // Only the last id is remembered. Stopping on post A, then B, then
                                // A again sends three view requests, while stopping on A twice in
                                // a row sends one.
                                if (lastViewedId != memeID) {
                                    Debug.d("selectedPos", "New Viewed ID Found :" + memeID);
                                    lastViewedId = memeID;
                                    ViewCountPost(tv.getText().toString());
                                } else {
                                    Debug.d("selectedPos", "Same ID Found :" + memeID);
                                }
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

    private void userSearchFunction() {
        // Builds a full-screen search dialog. Each text change with non-empty text sends a
        // SearchUsers request with the trimmed text, so typing a name makes one request per
        // change, and results land in SearchUserList through onResponse.
        Dialog dialog = new Dialog(mContext);
        searchDialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_user_search);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        rv_search = dialog.findViewById(R.id.rv_search);
        EditText edit_search = dialog.findViewById(R.id.edit_search);
        ImageView imgSearchClose = dialog.findViewById(R.id.imgSearchClose);
        no_user_name_found = dialog.findViewById(R.id.no_user_name_found);
        // Clearing here means each opening starts with an empty result list.
        SearchUserList.clear();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rv_search.setLayoutManager(linearLayoutManager);
        imgSearchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The search adapter gets this fragment as both the profile callback and the follow
        // callback. Tapping a result goes to selectUserID, and follow buttons go to
        // FollowingUserID.
        searchUserAdapter = new SearchUserAdapter(mContext, SearchUserList, this, this);
        rv_search.setAdapter(searchUserAdapter);

        edit_search.addTextChangedListener(new TextWatcher() {
                                               @Override
                                               public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                   // Clearing the text sends no request, so the list
                                                   // keeps the last results; afterTextChanged only
                                                   // hides the close icon.
                                                   if (edit_search.length() > 0) {
                                                       userName = edit_search.getText().toString().trim();
                                                       SearchUserAPICalling(userName);
                                                       imgSearchClose.setVisibility(View.VISIBLE);
                                                   }
                                               }

                                               @Override
                                               public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                               }

                                               @Override
                                               public void afterTextChanged(Editable s) {
                                                   if (edit_search.length() == 0) {
                                                       imgSearchClose.setVisibility(View.GONE);
                                                   }
                                               }
                                           }
        );
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key sends no search, since typing already did. When online and text
                // is present, it logs a Search User Event to both analytics services, then hides
                // the keyboard. Returning true marks the action as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (edit_search.getText().toString().length() > 0) {
                        if (Utility.isConnected(FacebookSdk.getApplicationContext())) {
                            try {
                                JSONObject properties = new JSONObject();
                                properties.put("user id", user_id);
                                properties.put("$email", sharedpreferences.getString("email", null));
                                properties.put("first name", sharedpreferences.getString("firstname", null));
                                properties.put("last name", sharedpreferences.getString("userlastname", null));
                                properties.put("Search Name", edit_search.getText().toString());
                                MixpanelAPI mixpanel = MixpanelAPI.getInstance(FacebookSdk.getApplicationContext(),
                                        "YOUR_MIXPANEL_TOKEN");
                                mixpanel.track("Search User Event", properties);
                                mixpanel.flush();

                                Bundle bundle = new Bundle();
                                bundle.putString("user_id", user_id);
                                bundle.putString("email", sharedpreferences.getString("email", null));
                                bundle.putString("first_name", sharedpreferences.getString("firstname", null));
                                bundle.putString("last_name", sharedpreferences.getString("userlastname", null));
                                bundle.putString("Search_Name", edit_search.getText().toString());
                                mFirebaseAnalytics.logEvent("Search_User_Event", bundle);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        // After copying the current window attributes, width and height are set to fill the
        // parent, and the keyboard is asked to show with the dialog.
        WindowManager.LayoutParams windowLayOutParms = new WindowManager.LayoutParams();
        windowLayOutParms.copyFrom(dialog.getWindow().getAttributes());
        windowLayOutParms.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowLayOutParms.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(windowLayOutParms);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Every view given this listener in setupClickListener is dispatched here by id.
        switch (v.getId()) {

            case R.id.imgAppSymbol:
                rvHome.smoothScrollToPosition(0);

                break;

            // Opens the filter bottom sheet. Choosing a radio button resets the offset to 0 and
            // logs the choice. It then maps the button text to a filter code and flag set, and
            // reloads page 0 as a refresh.
            case R.id.imgFilter:
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(mContext, R.style.CustomBottomSheetDialogTheme);
                View sheetView = getActivity().getLayoutInflater().inflate(R.layout.custom_filter_view, null);
                mBottomSheetDialog.setContentView(sheetView);
                ImageView imgClose=sheetView.findViewById(R.id.imgClose);
                RadioGroup rgOfFilter = sheetView.findViewById(R.id.rgOfFilter);
                rgOfFilter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        int selectedId = rgOfFilter.getCheckedRadioButtonId();
                        intOffset = 0;
                        RadioButton value1 = sheetView.findViewById(selectedId);
                        value = value1.getText().toString();
                        applyFilter = true;
                        // This runs once a choice is made, so the "filter type" sent is the chosen
                        // value.
                        if (Utility.isConnected(FacebookSdk.getApplicationContext())) {
                            try {
                                JSONObject properties = new JSONObject();
                                properties.put("user id", user_id);
                                properties.put("$email", sharedpreferences.getString("email", null));
                                properties.put("first name", sharedpreferences.getString("firstname", null));
                                properties.put("last name", sharedpreferences.getString("userlastname", null));
                                properties.put("filter type", value);
                                MixpanelAPI mixpanel = MixpanelAPI.getInstance(FacebookSdk.getApplicationContext(),
                                        "YOUR_MIXPANEL_TOKEN");
                                mixpanel.track("Filter Meme Event", properties);
                                mixpanel.flush();

                                Bundle bundle=new Bundle();
                                bundle.putString("user_id",user_id);
                                bundle.putString("email",sharedpreferences.getString("email",null));
                                bundle.putString("first_name",sharedpreferences.getString("firstname",null));
                                bundle.putString("last_name",sharedpreferences.getString("userlastname",null));
                                bundle.putString("filter_type",value);
                                mFirebaseAnalytics.logEvent("Filter_Meme_Event",bundle);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Matching uses the button's displayed text, so the layout labels must be
                        // exactly Today, Week, Month, Quarter or Year. Any other text sends no
                        // request and leaves the sheet open, and filterType and the flags keep
                        // their old values.
                        switch (value) {
                            case "Today":
                                // Example: choosing Week sets filterType 2 and only the week flag
                                // to 1. Later bottom pulls call loadMoreData, which rebuilds the
                                // same flags from filterType 2.
                                filterType = 1;
                                strFilterToday = "1";
                                strFilterWeek = "0";
                                strFilterMonth = "0";
                                strFilterQuarter = "0";
                                strFilterYear = "0";
                                getALLAPIService(intOffset, LoadType.PULL_TO_REFERESH, strFilterToday, strFilterWeek, strFilterMonth, strFilterQuarter, strFilterYear);
                                mBottomSheetDialog.dismiss();
                                break;

                            case "Week":
                                filterType = 2;
                                strFilterToday = "0";
                                strFilterWeek = "1";
                                strFilterMonth = "0";
                                strFilterQuarter = "0";
                                strFilterYear = "0";
                                getALLAPIService(intOffset, LoadType.PULL_TO_REFERESH, strFilterToday, strFilterWeek, strFilterMonth, strFilterQuarter, strFilterYear);
                                mBottomSheetDialog.dismiss();
                                break;

                            case "Month":
                                filterType = 3;
                                strFilterToday = "0";
                                strFilterWeek = "0";
                                strFilterMonth = "1";
                                strFilterQuarter = "0";
                                strFilterYear = "0";
                                getALLAPIService(intOffset, LoadType.PULL_TO_REFERESH, strFilterToday, strFilterWeek, strFilterMonth, strFilterQuarter, strFilterYear);
                                mBottomSheetDialog.dismiss();
                                break;

                            case "Quarter":
                                filterType = 4;
                                strFilterToday = "0";
                                strFilterWeek = "0";
                                strFilterMonth = "0";
                                strFilterQuarter = "1";
                                strFilterYear = "0";
                                getALLAPIService(intOffset, LoadType.PULL_TO_REFERESH, strFilterToday, strFilterWeek, strFilterMonth, strFilterQuarter, strFilterYear);
                                mBottomSheetDialog.dismiss();
                                break;

                            case "Year":
                                filterType = 5;
                                strFilterToday = "0";
                                strFilterWeek = "0";
                                strFilterMonth = "0";
                                strFilterQuarter = "0";
                                strFilterYear = "1";
                                getALLAPIService(intOffset, LoadType.PULL_TO_REFERESH, strFilterToday, strFilterWeek, strFilterMonth, strFilterQuarter, strFilterYear);
                                mBottomSheetDialog.dismiss();
                                break;
                        }
                    }
                });
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBottomSheetDialog.dismiss();
                    }
                });


                mBottomSheetDialog.show();
                break;

            // This icon opens a bottom sheet of four entries rather than a search directly:
            // settings, user search, subscriptions and the friend list. Each entry closes the
            // sheet after starting its screen.
            case R.id.imgSearch:
                final BottomSheetDialog mBottomSheetDialog1 = new BottomSheetDialog(mContext, R.style.CustomBottomSheetDialogTheme);
                View sheetView1 = getActivity().getLayoutInflater().inflate(R.layout.custom_settings_view, null);
                mBottomSheetDialog1.setContentView(sheetView1);
                LinearLayout linearSettings = sheetView1.findViewById(R.id.linear_settings);
                linearSettings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContext.startActivity(new Intent(mContext, SettingActivity.class));
                        mBottomSheetDialog1.dismiss();
                    }
                });

                LinearLayout linearSearch = sheetView1.findViewById(R.id.linear_search);
                linearSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        userSearchFunction();
                        mBottomSheetDialog1.dismiss();
                    }
                });

                // This local name hides the field linearPremium. It refers to the row inside the
                // sheet, while the field is the toolbar view handled by the linearPremium case.
                LinearLayout linearPremium = sheetView1.findViewById(R.id.linear_premium);
                linearPremium.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContext.startActivity(new Intent(mContext, AppSubScriptionsActivity.class));
                        mBottomSheetDialog1.dismiss();
                    }
                });

                LinearLayout linearAppUsers = sheetView1.findViewById(R.id.linear_appusers);
                linearAppUsers.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContext.startActivity(new Intent(mContext, FriendListActivity.class));
                        mBottomSheetDialog1.dismiss();
                    }
                });

                mBottomSheetDialog1.show();

                break;
            case R.id.linearPremium:
                startActivity(new Intent(mContext, AppSubScriptionsActivity.class));
                break;
            // Tapping the bell clears the launcher badge, the stored highlight flag and the
            // notification count. It then resets the icon before opening the notification list, so
            // the red bell does not return when the view is rebuilt.
            case R.id.imgSettingHome:
                ShortcutBadger.removeCount(mContext);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.remove("Highlite_Notification_Tab");
                editor.remove("noticount");
                editor.apply();
                Glide.with(this)
                        .load(R.drawable.ic_white_notification)
                        .apply(new RequestOptions().skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .skipMemoryCache(true)
                                .error(R.drawable.ic_white_notification))
                        .into(imgSetting);
                mContext.startActivity(new Intent(mContext, NotificationListActivity.class));
                break;
            case R.id.tvNewsContent:
                // Only http or https links are opened with ACTION_VIEW; a null link or any other
                // scheme shows a toast instead.
                if (NewsUrl != null && (NewsUrl.startsWith("https://") || NewsUrl.startsWith("http://"))) {
                    Uri newsIntent = Uri.parse(NewsUrl);
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            newsIntent));
                } else {
                    Toast.makeText(mContext, "Invalid Url", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivAtimemeTv:
                startActivity(new Intent(mContext, AtimemeTvActivity.class));
                break;

        }
    }


    @Override
    public void FollowingUserID(int recyclePostion, String strConttactUserId) {
        // The position is saved, but the reply handler finds the user by id in SearchUserList, not
        // by this position.
        this.recyclePostion = recyclePostion;
        if (Utility.isConnected(mContext)) {

            FollowUserAPIService(strConttactUserId);
        }
    }

    /**
     * Queues a FollowUnfollowUser request with the signed-in user as self and the tapped user as
     * other. The reply's status tells whether the result is following, not following or a sent
     * request.
     */
    private void FollowUserAPIService(String strConttactUserId) {
        this.userIdFromInterface = strConttactUserId;
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setSelf_user_id(user_id);
        attribute.setOther_user_id(strConttactUserId);
        attribute.setIS_TESTDATA("1");
        webserviceWrapper.addOrCallRequest("FollowUnfollowUser", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    /**
     * Public, and called from the search text watcher; the SearchUsers reply replaces
     * SearchUserList.
     */
    public void SearchUserAPICalling(String userName) {
        Debug.d("SearchUser", "Name : " + userName);
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        attribute.setUSER_ID(user_id);
        attribute.setSerach_txt(userName);
        webserviceWrapper.addOrCallRequest("SearchUsers", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    @Override
    public void PostsLikeID(int recycPosition, String strPostId) {
        // The position is kept so the LikeUnlikePosts reply can update that row's like box and
        // count.
        this.recycPositionLike = recycPosition;
        Debug.d("HomeFragment", "Post ID : " + strPostId);
        if (Utility.isConnected(mContext)) {
            LikeUnLikePost(strPostId);
        }
    }


    /**
     * Queues a ViewPost request. It is sent both from the scroll listener and from the PostID
     * callback, and the reply is only logged.
     */
    private void ViewCountPost(String strPostId) {

        Debug.d("ViewCountPost", "Post Id " + strPostId);
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        attribute.setUSER_ID(user_id);
        attribute.setPost_id(strPostId);
        webserviceWrapper.addOrCallRequest("ViewPost", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    @Override
    public void PostID(int recycPosition, String s) {

        // Records the row and, when online, counts a view for the post. This path neither reads
        // nor updates lastViewedId.
        this.recycPosition = recycPosition;
        Debug.d("HomeFragment", "Post ID : " + s);
        if (Utility.isConnected(mContext)) {
            ViewCountPost(s);
        }
    }

    private void LikeUnLikePost(String strPostId) {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        attribute.setUSER_ID(user_id);
        attribute.setPost_id(strPostId);
        webserviceWrapper.addOrCallRequest("LikeUnlikePosts", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    @Override

    public void onResponse(String webServiceName, Object
            resultObj) {
        // Every queued request replies here, identified by its service name. Cases that use a
        // stored row position read the latest one of that type, so when two requests of one type
        // are in flight, both replies use the second position.
        switch (webServiceName) {
            case "GetAllPosts":
                // The progress dialog is hidden on any GetAllPosts reply, including null or failed
                // ones.
                hideProgress(appProgressDialog);
                ResponseHandler responseHandler = (ResponseHandler) resultObj;
                if (responseHandler != null) {
                    Debug.d("HomeFragment", "Onresponse123");
                    switch (responseHandler.getStatus()) {
                        case SUCCESS:
                            try {
                                // A non-empty page hides the empty message; a refresh replaces the
                                // list and a load more appends to it. An empty page on a refresh
                                // shows the no-posts message and hides the list. An empty page on
                                // a load more changes nothing but the load-more flag.
                                if (responseHandler.getDataObjects().getPostsData() != null && responseHandler.getDataObjects().getPostsData().size() > 0) {
                                    no_post_found.setVisibility(View.GONE);
                                    rvHome.setVisibility(View.VISIBLE);
                                    if (LoadType.PULL_TO_REFERESH == this.loadType) {
                                        postsData.clear();
                                        postsData.addAll(responseHandler.getDataObjects().getPostsData());
                                        homeFragmentAdapter.notifyDataSetChanged();
                                    } else if (LoadType.MORELOAD == loadType) {
                                        postsData.addAll(responseHandler.getDataObjects().getPostsData());
                                    }
                                } else if (LoadType.PULL_TO_REFERESH == this.loadType) {
                                    no_post_found.setVisibility(View.VISIBLE);
                                    rvHome.setVisibility(View.GONE);
                                    homeFragmentAdapter.notifyDataSetChanged();

                                }
                                if (responseHandler.getLoad_more().equals("false")) {
                                    loadMoreFlag = false;
                                } else if (responseHandler.getLoad_more().equals("true")) {
                                    loadMoreFlag = true;
                                }
                                // This notify covers the append case, which has no notify of its
                                // own, and runs again after the refresh branches.
                                homeFragmentAdapter.notifyDataSetChanged();

                            } catch (Exception ex) {
                                // Any exception while reading or applying the page is printed and
                                // the reply otherwise dropped; the progress dialog was already
                                // hidden above.
                                ex.printStackTrace();
                            }
                            break;
                        case FAILED:
                            Toast.makeText(mContext, responseHandler.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                break;

            case "LikeUnlikePosts":
                ResponseHandler response = (ResponseHandler) resultObj;
                if (response != null) {
                    switch (response.getStatus()) {
                        case SUCCESS:
                            if (response.getPostLikes() != null) {
                                try {
                                    postLikes = response.getPostLikes();
                                    // The holder is looked up by the position saved in
                                    // PostsLikeID. A row scrolled off screen yields no holder, and
                                    // the exception that follows is caught below, so no view
                                    // changes and no analytics event is sent.
                                    RecyclerView.ViewHolder holder = rvHome.findViewHolderForAdapterPosition(recycPositionLike);
                                    TextView tvLikeCount = holder.itemView.findViewById(R.id.tvLikeCount);
                                    CheckBox imgLike = holder.itemView.findViewById(R.id.imgLike);

                                    // Like status 1 checks the box and records Like; anything else
                                    // unchecks it and records UnLike. The status is also written
                                    // back as 1 or 0.
                                    if (postLikes.getLike_status().equals("1")) {
                                        imgLike.setChecked(true);
                                        likeStatus = "Like";
                                        postLikes.setLike_status("1");
                                    } else {
                                        imgLike.setChecked(false);
                                        likeStatus = "UnLike";
                                        postLikes.setLike_status("0");
                                    }

                                    // The laugh count arrives as a numeric string. Zero shows an
                                    // empty label and forces status 0; a positive number is shown
                                    // as it is. Example: 0 gives an empty label, 5 gives 5. A
                                    // non-numeric count throws and is caught below.
                                    if (Integer.valueOf(postLikes.getLaugh_count()) == 0) {
                                        tvLikeCount.setText("");
                                        postLikes.setLike_status("0");
                                    } else {
                                        if (Integer.valueOf(postLikes.getLaugh_count()) >= 0) {
                                            tvLikeCount.setText(postLikes.getLaugh_count());
                                        }
                                    }

                                    // Logs a Post Like Event with the session fields, the like
                                    // state chosen above and the post id from the reply.
                                    if (Utility.isConnected(FacebookSdk.getApplicationContext())) {
                                        try {
                                            JSONObject properties = new JSONObject();
                                            properties.put("user id", sharedpreferences.getString("user_id", null));
                                            properties.put("$email", sharedpreferences.getString("email", null));
                                            properties.put("first name", sharedpreferences.getString("firstname", null));
                                            properties.put("last name", sharedpreferences.getString("userlastname", null));
                                            properties.put("like status", likeStatus);
                                            properties.put("post id", response.getPostLikes().getPost_id());
                                            MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext,
                                                    "YOUR_MIXPANEL_TOKEN");
                                            mixpanel.track("Post Like Event", properties);
                                            mixpanel.flush();

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            break;
                        case FAILED:
                            Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                break;

            case "DownloadPost":
                ResponseHandler responseData = (ResponseHandler) resultObj;
                if (responseData != null) {
                    Debug.d("tvdownloadCount", "tvdownloadCount if: " + responseData.getStatus());
                    switch (responseData.getStatus()) {
                        case SUCCESS:
                            if (responseData.getDownload_post() != null) {
                                try {
                                    postDownloads = responseData.getDownload_post();
                                    Debug.d("tvdownloadCount", "tvdownloadCount 1: " + postDownloads.getDownload_count());
                                    // The saved download row is updated only if it is still bound;
                                    // otherwise the caught exception leaves it unchanged.
                                    RecyclerView.ViewHolder holder = rvHome.findViewHolderForAdapterPosition(recycPositionDownload);

                                    TextView tvdownloadCount = (TextView) holder.itemView.findViewById(R.id.tvDownloadCount);

                                    Debug.d("tvdownloadCount", "tvdownloadCount : " + postDownloads.getDownload_count());
                                    // All three branches show the count the same way, so every
                                    // user sees the new download count.
                                    if (premiumUser == 1) {

                                        tvdownloadCount.setVisibility(View.VISIBLE);
                                        tvdownloadCount.setText(String.valueOf(postDownloads.getDownload_count()));

                                    } else if (premiumUserAdmin == 1) {

                                        tvdownloadCount.setVisibility(View.VISIBLE);
                                        tvdownloadCount.setText(String.valueOf(postDownloads.getDownload_count()));

                                    } else {
                                        tvdownloadCount.setVisibility(View.VISIBLE);
                                        tvdownloadCount.setText(String.valueOf(postDownloads.getDownload_count()));

                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            break;
                        case FAILED:
                            Toast.makeText(mContext, responseData.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                break;

            case "SharedPost":
                ResponseHandler responseSharData = (ResponseHandler) resultObj;
                if (responseSharData != null) {
                    Debug.d("tvdownloadCount", "tvdownloadCount if: " + responseSharData.getStatus());
                    switch (responseSharData.getStatus()) {
                        case SUCCESS:
                            if (responseSharData.getShared_post() != null) {
                                try {
                                    postShared = responseSharData.getShared_post();
                                    Debug.d("tvdownloadCount", "tvdownloadCount 1: " + postShared.getShared_count());
                                    // The share count follows the row saved by PostSharedID. If
                                    // that row is no longer bound, the caught exception skips the
                                    // update.
                                    RecyclerView.ViewHolder holderShare = rvHome.findViewHolderForAdapterPosition(recycPositionShare);
                                    TextView tvShareCount = (TextView) holderShare.itemView.findViewById(R.id.tvShareCount);
                                    ImageView imgShare = (ImageView) holderShare.itemView.findViewById(R.id.imgShare);
                                    // Premium or admin-premium users see the share icon and the
                                    // new count. Other users have the count hidden, while the icon
                                    // keeps whatever visibility it had.
                                    if (premiumUser == 1) {

                                        tvShareCount.setVisibility(View.VISIBLE);
                                        imgShare.setVisibility(View.VISIBLE);
                                        tvShareCount.setText(String.valueOf(postShared.getShared_count()));

                                    } else if (premiumUserAdmin == 1) {


                                        tvShareCount.setVisibility(View.VISIBLE);
                                        imgShare.setVisibility(View.VISIBLE);
                                        tvShareCount.setText(String.valueOf(postShared.getShared_count()));

                                    } else {
                                        tvShareCount.setVisibility(View.GONE);
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            break;
                        case FAILED:
                            Toast.makeText(mContext, responseSharData.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                break;
            case "DeletePost":
                ResponseHandler deletePostResponse = (ResponseHandler) resultObj;
                if (deletePostResponse != null) {
                    switch (deletePostResponse.getStatus()) {
                        case SUCCESS:
                            Toast.makeText(mContext, deletePostResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // The stored delete position is removed from the shared list and the
                            // adapter is told of that single removal, so later rows shift up by
                            // one. Only SUCCESS is handled; any other status shows nothing.
                            postsData.remove(deletePostion);
                            homeFragmentAdapter.notifyItemRemoved(deletePostion);
                            break;
                    }
                }
                break;
            case "FollowUnfollowUser":
                ResponseHandler responseFollowUnfollow = (ResponseHandler) resultObj;
                if (responseFollowUnfollow != null) {
                    switch (responseFollowUnfollow.getStatus()) {
                        case SUCCESS:
                            // Only the first entry of the returned list is read, as the new
                            // following status for the user in userIdFromInterface.
                            if (responseFollowUnfollow.getDataObjects().getUserListingFollowers() != null && responseFollowUnfollow.getDataObjects().getUserListingFollowers().size() > 0) {
                                try {
                                    // Only the first result with the matching id is updated and
                                    // redrawn; the loop stops there.
                                    for (int i = 0; i < SearchUserList.size(); i++) {
                                        if (SearchUserList.get(i).getUser_id().equals(userIdFromInterface)) {
                                            SearchUserList.get(i).setFollowing_status(responseFollowUnfollow.getDataObjects().getUserListingFollowers().get(0).getFollowing_status());
                                            rv_search.getAdapter().notifyItemChanged(i);

                                            // For the analytics event, status 0 maps to unfollow,
                                            // 1 to following and 3 to sent request. Any other
                                            // value keeps friendStatus from the previous reply, or
                                            // null if there was none.
                                            if (responseFollowUnfollow.getDataObjects().getUserListingFollowers().get(0).getFollowing_status() == 0) {
                                                friendStatus = "unfollow";

                                            } else if (responseFollowUnfollow.getDataObjects().getUserListingFollowers().get(0).getFollowing_status() == 1) {
                                                friendStatus = "following";

                                            } else if (responseFollowUnfollow.getDataObjects().getUserListingFollowers().get(0).getFollowing_status() == 3) {
                                                friendStatus = "sent request";

                                            }
                                            break;
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                // The Friend Status Event is logged after the loop, even when no
                                // search row matched the id.
                                if (Utility.isConnected(FacebookSdk.getApplicationContext())) {
                                    try {
                                        JSONObject properties = new JSONObject();
                                        properties.put("user id", sharedpreferences.getString("user_id", null));
                                        properties.put("$email", sharedpreferences.getString("email", null));
                                        properties.put("first name", sharedpreferences.getString("firstname", null));
                                        properties.put("last name", sharedpreferences.getString("userlastname", null));
                                        properties.put("friend status", friendStatus);
                                        properties.put("other user id", userIdFromInterface);

                                        MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext,
                                                "YOUR_MIXPANEL_TOKEN");
                                        mixpanel.track("Friend Status Event", properties);
                                        mixpanel.flush();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break;
                        case FAILED:
                            // A failed follow shows the server message prefixed by Failed, with no
                            // space between them.
                            Toast.makeText(mContext, "Failed" + responseFollowUnfollow.getMessage(), Toast.LENGTH_LONG).show();
                            break;
                    }
                }
                break;


            case "SearchUsers":
                ResponseHandler responseHandler1 = (ResponseHandler) resultObj;
                if (responseHandler1 != null) {
                    // The list is cleared on every non-null response, including FAILED, and the
                    // adapter is told after each one.
                    SearchUserList.clear();

                    switch (responseHandler1.getStatus()) {
                        case SUCCESS:
                            try {
                                if (responseHandler1.getDataObjects().getUserListingFollowers() != null && responseHandler1.getDataObjects().getUserListingFollowers().size() > 0) {
                                    SearchUserList.addAll(responseHandler1.getDataObjects().getUserListingFollowers());
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case FAILED:
                            break;
                    }
                    // Notifying after the switch redraws the search list for both outcomes, so a
                    // failed search shows an empty list.
                    searchUserAdapter.notifyDataSetChanged();
                }
                break;
            case "GetNews":
                ResponseHandler resultNews = (ResponseHandler) resultObj;
                if (resultNews != null) {
                    // News is cleared first on any non-null reply. The bar is shown only for a
                    // non-empty success and hidden only on failure; an empty success leaves its
                    // visibility as it was.
                    newsData.clear();
                    switch (resultNews.getStatus()) {
                        case SUCCESS:
                            try {
                                if (resultNews.getDataObjects().getNewsData() != null && resultNews.getDataObjects().getNewsData().size() > 0) {
                                    newsData.addAll(resultNews.getDataObjects().getNewsData());
                                    relativeNews.setVisibility(View.VISIBLE);

                                    if (newsData.size() > 0) {
                                        // Every active item overwrites the text, so the last
                                        // active item in the list is shown, while the link is
                                        // overwritten only when an item has one. Example: item A
                                        // is active with link x, B is inactive, C is active with
                                        // no link; the text shows C and NewsUrl stays x.
                                        for (int i = 0; i <= newsData.size() - 1; i++) {
                                            if (newsData.get(i).getIs_active() == 1) {
                                                // Marquee scrolling needs a single line and a
                                                // selected view, which is why both are set along
                                                // with the text.
                                                tvNewsContent.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                                                tvNewsContent.setText(newsData.get(i).getNews_content());
                                                tvNewsContent.setSelected(true);
                                                tvNewsContent.setSingleLine(true);
                                                if (newsData.get(i).getNews_url() != null) {
                                                    NewsUrl = newsData.get(i).getNews_url();
                                                }

                                            }
                                        }

                                    }


                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case FAILED:
                            relativeNews.setVisibility(View.GONE);
                            break;
                    }
                }
                break;

            case "ViewPost":
                ResponseHandler viewPostResponse = (ResponseHandler) resultObj;
                if (viewPostResponse != null) {
                    switch (viewPostResponse.getStatus()) {
                        // View counts need no screen update; success is only logged and other
                        // outcomes are ignored.
                        case SUCCESS:
                            Debug.d("ViewCountPost", "Response");
                            break;
                    }
                }
                break;

        }
    }

    @Override
    public void onErrorResponse(String webServiceName, Exception error, String
            message) {
        // Any failed request, of any service, hides the progress dialog and shows the wrapper's
        // message in a cancelable dialog.
        hideProgress(appProgressDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message)
                .setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    private void showProgress(AppProgressDialog appProgressDialog) {
        appProgressDialog.setProgressColor(Color.WHITE);
        appProgressDialog.setProgressText(getString(R.string.please_wait));
        // Shown as a child fragment under the tag TAG; getALLAPIService cancels an added one
        // before calling this.
        appProgressDialog.show(getChildFragmentManager(), "TAG");

    }

    private void hideProgress(AppProgressDialog appProgressDialog) {
        appProgressDialog.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests were queued with this class name as the tag, so this drops all that are still
        // pending for the fragment. The search dialog is dismissed too, if showing.
        webserviceWrapper.cancelRequestQueue(getClass().getName());
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.dismiss();
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        switch (direction) {
            // A top pull clears the filter and offset, and reloads news and page 0 as a refresh.
            // The news request is queued before the connectivity check, so it goes out even
            // offline. The refreshing indicator is turned off at the end of this call, not when
            // the reply arrives; the progress dialog covers the wait.
            case TOP:
                mSwipeRefreshLayout.setRefreshing(true);
                filterType = 0;
                intOffset = 0;

                Attribute attribute = new Attribute();
                attribute.setACCESS_KEY(ACCESS_KEY);
                attribute.setSECRET_KEY(SECRET_KEY);
                attribute.setDEVICE_TOKEN(deviceToken);
                attribute.setDEVICE_TYPE("2");
                attribute.setIS_TESTDATA("1");
                webserviceWrapper.addOrCallRequest("GetNews", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);

                if (Utility.isConnected(getActivity())) {
                    strFilterToday = "0";
                    strFilterWeek = "0";
                    strFilterMonth = "0";
                    strFilterQuarter = "0";
                    strFilterYear = "0";

                    getALLAPIService(intOffset, LoadType.PULL_TO_REFERESH, strFilterToday, strFilterWeek, strFilterMonth, strFilterQuarter, strFilterYear);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            case BOTTOM:
                // The offset is a page counter, starting at 0 after a refresh. It is raised only
                // when a load-more request is sent. For example, after a refresh the first bottom
                // pull asks for offset 1.
                mSwipeRefreshLayout.setRefreshing(true);

                // Offline pulls only show a toast and leave the offset as it is.
                if (Utility.isConnected(getActivity())) {
                    // A page is requested only while the last reply reported more pages and the
                    // feed is not empty. Once a reply says load_more false, bottom pulls do
                    // nothing until a later successful reply reports true again.
                    if (loadMoreFlag && postsData.size() != 0) {
                        loadMoreData(++intOffset);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }

                mSwipeRefreshLayout.setRefreshing(false);
                break;
        }
    }

    /**
     * Rebuilds the five flags from filterType, so a load more keeps the range of the last filter,
     * or no range after a refresh. It then requests the given page as MORELOAD. A filterType
     * outside 0 to 5 keeps the current flags.
     */
    private void loadMoreData(int intOffset) {
        Debug.d("Homefragments", "filterType" + filterType);
        if (postsData.size() != 0) {
            if (filterType == 0) {
                strFilterToday = "0";
                strFilterWeek = "0";
                strFilterMonth = "0";
                strFilterQuarter = "0";
                strFilterYear = "0";
            } else if (filterType == 1) {
                strFilterToday = "1";
                strFilterWeek = "0";
                strFilterMonth = "0";
                strFilterQuarter = "0";
                strFilterYear = "0";
            } else if (filterType == 2) {
                strFilterToday = "0";
                strFilterWeek = "1";
                strFilterMonth = "0";
                strFilterQuarter = "0";
                strFilterYear = "0";
            } else if (filterType == 3) {
                strFilterToday = "0";
                strFilterWeek = "0";
                strFilterMonth = "1";
                strFilterQuarter = "0";
                strFilterYear = "0";
            } else if (filterType == 4) {
                strFilterToday = "0";
                strFilterWeek = "0";
                strFilterMonth = "0";
                strFilterQuarter = "1";
                strFilterYear = "0";
            } else if (filterType == 5) {
                strFilterToday = "0";
                strFilterWeek = "0";
                strFilterMonth = "0";
                strFilterQuarter = "0";
                strFilterYear = "1";
            }
            getALLAPIService(intOffset, LoadType.MORELOAD, strFilterToday, strFilterWeek, strFilterMonth, strFilterQuarter, strFilterYear);
        }
    }


    /**
     * Listens for the local post broadcast registered in onAttach. When online, it drops any
     * filter and reloads page 0 as a refresh, so the feed shows posts from the top.
     */
    private BroadcastReceiver message = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Utility.isConnected(mContext)) {
                intOffset = 0;
                filterType = 0;
                strFilterToday = "0";
                strFilterWeek = "0";
                strFilterMonth = "0";
                strFilterQuarter = "0";
                strFilterYear = "0";
                getALLAPIService(intOffset, LoadType.PULL_TO_REFERESH, strFilterToday, strFilterWeek, strFilterMonth, strFilterQuarter, strFilterYear);
            }
        }
    };

    /**
     * Registered for three actions, but only an intent carrying the broadcast_refresh_chat_list
     * extra changes anything: it turns the bell icon red. The other extras are only read or
     * logged.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String message = intent.getStringExtra("broadcast_refresh_chat_list");
            String LogoutFromAdmin = intent.getStringExtra("LogoutFromAdmin");
            intent.getStringExtra("new_message");
            Debug.d("HomeFragment123", "onReceive(123) " + LogoutFromAdmin);
            if (message != null) {
                try {
                    // Glide.with needs a live activity. If the fragment is detached the call
                    // throws, and the error is only logged.
                    Glide.with(getActivity())
                            .load(R.drawable.icon_notification_fill_red)
                            .apply(new RequestOptions().skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .skipMemoryCache(true))
                            .into(imgSetting);
                } catch (Exception e) {
                    Debug.e("HomeFragment", "onReceive() "+e);
                }

            }

        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both receivers are registered on attach and removed in onDetach, so they fire only while
        // the fragment is attached to an activity.
        LocalBroadcastManager.getInstance(context).registerReceiver(message,
                new IntentFilter("post"));

        IntentFilter intFilt = new IntentFilter();
        intFilt.addAction("broadcast_refresh_chat_list");
        intFilt.addAction("LogoutFromAdmin");
        intFilt.addAction("new_message");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intFilt);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregistering here matches the registration in onAttach; each receiver is removed once.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(message);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    /**
     * Tells a GetAllPosts reply how to apply its page: PULL_TO_REFERESH replaces the feed and
     * MORELOAD appends to it.
     */
    private enum LoadType {
        PULL_TO_REFERESH(0),
        MORELOAD(1);

        private final int mValue;

        LoadType(int value) {
            mValue = value;
        }
    }

}
