/*
 * Shows a paged, pull-to-refresh list of posts fetched from a web service, and turns each card
 * action (view, like, download, share, delete) into a queued service request. Credentials are read
 * from the "Atimeme" shared preferences in initView and attached to every request, and all
 * requests go through one WebserviceWrapper tagged with the class name. Every reply comes back
 * through onResponse, keyed by service name. A reply either replaces or extends the post list, or
 * patches one on-screen row found by the adapter position stored when the action began. When
 * scrolling stops, a view is also reported for the card nearest the middle of the visible range.
 */
package com.bridebex.atimeme.fragment.mainfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.activity.SelectUserProfileActivity;
import com.bridebex.atimeme.adapter.mainAdapter.AnonymousSwearingAdapter;
import com.bridebex.atimeme.helper.AppProgressDialog;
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment implements every adapter callback interface itself. The same instance is handed to
 * the adapter for each listener role and also receives every service reply as the
 * WebserviceResponse.
 */
public class AnonymousSwearingFragment extends Fragment implements View.OnClickListener, PostDetails, WebserviceResponse, SwipyRefreshLayout.OnRefreshListener, PostDelete, ViewPostDetails, PostDownloadInfo, PostSharedInfo, SelectUserDetails {

    /**
     * Assigned from getContext() in initView, so it stays null until onViewCreated has run;
     * callbacks that arrive earlier would see null.
     */
    private Context mContext;
    private TextView tvPleaseWait;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private RecyclerView rvAnonymous;
    View view;
    /**
     * Adapter row of the most recent view or like tap. The like reply looks up the row at whatever
     * value was stored last; -1 until a tap happens.
     */
    private int recycPosition = -1;
    /**
     * Adapter row of the most recent download tap, read back when the DownloadPost reply arrives.
     */
    private int recycPositionDownload = -1;
    /**
     * Adapter row of the most recent share tap, read back when the SharedPost reply arrives.
     */
    private int recycPositionShare = -1;
    private int filterType = 0;
    /**
     * Page counter sent as the request offset: 0 for the first page, raised by one for each
     * accepted bottom pull, and reset to 0 by every refresh path.
     */
    private int intOffset = 0;
    /**
     * Mirrors the service's load_more answer; while false, bottom pulls send nothing. It starts
     * true so the first bottom pull can request page 1.
     */
    private boolean loadMoreFlag = true;
    /**
     * Adapter position judged to be at the centre of the visible range. It is updated on every
     * scroll event and read when scrolling comes to rest.
     */
    int selectedPos = -1;
    /**
     * Post id last reported through the scroll path, so a card that stays centred across several
     * consecutive stops is counted once.
     */
    int lastViewedId = -1;

    private Toolbar toolbarHome;

    /**
     * Trend flags sent with every list request. Each refresh path writes "0" to all five before
     * reloading, and load-more reuses the current values.
     */
    private String strFilterToday = "0";
    private String strFilterWeek = "0";
    private String strFilterMonth = "0";
    private String strFilterQuarter = "0";
    private String strFilterYear = "0";


    /**
     * Backing list shared with the adapter. It is changed in place with clear, addAll and remove,
     * never reassigned, so the adapter always reads the same list.
     */
    private ArrayList<PostsData> postsData = new ArrayList<>();
    /**
     * Tells onResponse whether a list reply replaces the rows (pull to refresh) or is appended
     * after them (load more).
     */
    private enum LoadType {
        PULL_TO_REFERESH(0), MORELOAD(1);
        private final int mValue;

        LoadType(int mValue) {
            this.mValue = mValue;
        }
    }
    /**
     * Written by getAnonymousAPIService when a list request is queued and read when a list reply
     * arrives, so it always reflects the most recently sent list request.
     */
    private LoadType loadType;

    private WebserviceWrapper webserviceWrapper;
    private AppProgressDialog appProgressDialog;
    private SharedPreferences sharedpreferences;
    /**
     * Loaded in initView. ACCESS_KEY is derived from the stored guid and global password through
     * Security.encrypt; the others are plain preference values and may be null if never stored.
     */
    private String ACCESS_KEY, SECRET_KEY, user_id, deviceToken;
    /**
     * Index removed from postsData when a DeletePost reply succeeds.
     */
    private int deletePostion = -1;
    private String NewsUrl, userName = "";
    private RecyclerView.Adapter anonymousSwearingAdapter;

    /**
     * Holds the latest like reply; its like_status is rewritten locally after the checkbox state
     * has been set from it.
     */
    private PostLike postLikes = new PostLike();
    private String likeStatus;
    private PostDownloads postDownloads = new PostDownloads();
    private PostShared postShared = new PostShared();
    private String GUID, globalPassword;
    /**
     * Preference flags read in initView; a value of 1 in either one makes the share and download
     * replies show their counts.
     */
    private int premiumUser = 0,premiumUserAdmin=0;


    @Override
    public void PostDownloadID(int recycPosition, String id, String userId) {
        this.recycPositionDownload = recycPosition;
        Debug.d("HomeFragment", "Post ID : " + id);
        if (Utility.isConnected(mContext)) {
            DownloadPostAPICalling(id);
        }


    }

    @Override
    public void PostSharedID(int recycPosition, String id) {
        this.recycPositionShare = recycPosition;
        Debug.d("HomeFragment", "Post ID : " + id);
        if (Utility.isConnected(mContext)) {
            SharedPostAPICalling(id);
        } else {
            Toast.makeText(mContext, getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void PostID(int recycPosition, String id) {
        this.recycPosition = recycPosition;
        Debug.d("HomeFragment", "Post ID : " + id);
        if (Utility.isConnected(mContext)) {
            ViewCountPost(id);
        }

    }

    @Override
    public void PostsLikeID(int recycPosition, String id) {
        this.recycPosition = recycPosition;
        Debug.d("HomeFragment", "Post ID : " + id);
        if (Utility.isConnected(mContext)) {
            LikeUnLikePost(id);
        }

    }

    @Override
    public void PostsID(int recycPosition, String id) {
        this.deletePostion = recycPosition;
        if (Utility.isConnected(mContext)) {
            Debug.d("POstId", "ID : " + id);
            PostDeleteAPIService(id);
        }
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public AnonymousSwearingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AnonymousSwearingFragment.
     */
    public static AnonymousSwearingFragment newInstance(String param1, String param2) {
        // Both strings are stored in the argument bundle, so they survive the fragment being
        // recreated; onCreate reads them back.
        AnonymousSwearingFragment fragment = new AnonymousSwearingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built through the empty constructor, in which
        // case both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }


    }

    /**
     * Keeps the inflated root in the view field, because initView looks up every child through
     * that field rather than through the parameter of onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_anonymous_swearing, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first. It sets mContext and sharedpreferences, creates the wrapper and
        // queues the first page. setUpData then builds the adapter from those fields, and list
        // replies fill postsData and notify that adapter.
        initView();
        setupClickListener();
        setUpData();
    }

    private void initView() {
        mContext = getContext();
        // All child views come from the layout inflated in onCreateView; a missing id would leave
        // its field null and fail at first use.
        rvAnonymous = view.findViewById(R.id.rvAnonymousSwearing);
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        tvPleaseWait = view.findViewById(R.id.tvPleaseWait);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        toolbarHome = view.findViewById(R.id.toolbarHome);
        // Replies are delivered to this fragment's onResponse and onErrorResponse, since the
        // fragment is passed as the WebserviceResponse.
        webserviceWrapper = new WebserviceWrapper(getActivity(), this);
        appProgressDialog = new AppProgressDialog();
        sharedpreferences = mContext.getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", null);
        deviceToken = sharedpreferences.getString("Devicetoken", null);
        SECRET_KEY = sharedpreferences.getString("userToken", null);

        // Missing premium keys default to 0, which hides the share and download counts for this
        // user.
        premiumUser=sharedpreferences.getInt("premium_user",0);
        premiumUserAdmin=sharedpreferences.getInt("premium_user_admin",0);

        SECRET_KEY = sharedpreferences.getString("userToken", null);
        GUID = sharedpreferences.getString("guid", null);
        globalPassword = sharedpreferences.getString("globalPassword", null);
        ACCESS_KEY = Security.encrypt(GUID, globalPassword);
        // Loads the first page; PULL_TO_REFERESH makes the reply replace whatever postsData holds.
        intOffset = 0;
        getAnonymousAPIService(intOffset, LoadType.PULL_TO_REFERESH, strFilterToday, strFilterWeek, strFilterMonth, strFilterQuarter, strFilterYear);

    }

    /******************************************************************
     * DESC : Webservice call for GetAnonymousSwearingPost Api
     *******************************************************************
     */
    private void getAnonymousAPIService(int intOffset, LoadType loadType, String strFilterToday, String strFilterWeek, String strFilterMonth, String strFilterQuarter, String strFilterYear) {
        // Builds the list request from the stored credentials plus the given page offset and trend
        // flags. loadType is recorded before queuing so onResponse can choose between replacing
        // and appending. For example, the second bottom pull calls this with offset 2 and
        // MORELOAD, so the rows that arrive are added after the existing ones.
        Debug.d("getALLAPIService", "deviceToken : " + deviceToken);
        Attribute attribute = new Attribute();
        this.loadType = loadType;
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setUSER_ID(user_id);
        attribute.setOffset(String.valueOf(intOffset));
        attribute.setToday_trend(strFilterToday);
        attribute.setWeek_trend(strFilterWeek);
        attribute.setMonth_trend(strFilterMonth);
        attribute.setQuater_trend(strFilterQuarter);
        attribute.setYear_trend(strFilterYear);

        // Dismisses any progress dialog still attached before the next list request goes out.
        if (appProgressDialog.isAdded()) {
            appProgressDialog.cancel();
        }

        attribute.setIS_TESTDATA("1");

        // The service name comes from postListRequest, and onResponse matches replies on that
        // exact string. The class-name tag is the same one onDestroy uses to cancel the queue.
        webserviceWrapper.addOrCallRequest(postListRequest(), 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    /** The request that lists this tab's posts; AnonymousFragment lists the anonymous ones. */
    protected String postListRequest() {
        return "GetAnonymousSwearingPost";
    }

    protected RecyclerView.Adapter newAdapter(ArrayList<PostsData> postsData, SharedPreferences sharedpreferences) {
        // The fragment fills each listener slot the adapter takes, so every card action calls back
        // into the interface methods of this class.
        return new AnonymousSwearingAdapter(mContext, this, postsData, this, this, this, this, sharedpreferences, this);
    }

    /** A commenter's name on a card: one's own opens the Profile tab, another's that profile. */
    @Override
    public void selectUserID(String userId) {
        // Only the signed-in user's own id goes to the local "send" broadcast; any other id opens
        // a profile screen. userId must not be null, since equals is called on it.
        if (userId.equals(user_id)) {
            Intent intent = new Intent("send");
            intent.putExtra("userId", userId);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } else {
            Intent i = new Intent(mContext, SelectUserProfileActivity.class);
            i.putExtra("selectUserId", userId);
            mContext.startActivity(i);
        }
    }

    private void setUpData() {
        // One layout manager serves both the list and the scroll listener, which asks it for the
        // visible range on each scroll event.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvAnonymous.setLayoutManager(linearLayoutManager);
        anonymousSwearingAdapter = newAdapter(postsData, sharedpreferences);
        rvAnonymous.setAdapter(anonymousSwearingAdapter);
        rvAnonymous.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Centre estimate: with first visible 3 and last visible 6, the count is 3 and pos
                // = 3 + 3/2 = 4. When the list is empty, both positions are -1, so pos is -1.
                int visibleItemCount = Math.abs(lastVisibleItemPosition - firstVisibleItemPosition);
                int posCounter = firstVisibleItemPosition;
                posCounter = posCounter + (visibleItemCount / 2);
                int pos = posCounter;
                // selectedPos changes only when pos is a valid adapter index. An out-of-range pos,
                // such as -1 on an empty list, leaves the previous value in place.
                for (int i = 0; i < anonymousSwearingAdapter.getItemCount(); i++) {
                    if (i == pos) {
                        selectedPos = i;

                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // The RecyclerView is not currently scrolling.
                        System.out.println("The RecyclerView is not scrolling");
                        // Once scrolling stops, the centred card's post id is read from its
                        // tvMemeID text. The lookup returns null for a row that is not laid out,
                        // and then nothing is reported.
                        RecyclerView.ViewHolder viewHolder = rvAnonymous.findViewHolderForAdapterPosition(selectedPos);
                        if (viewHolder != null) {
                            View view = viewHolder.itemView;
                            TextView tvMemeID = view.findViewById(R.id.tvMemeID);
                            Debug.d("selectedPos", "The RecyclerView is not scrolling : memeId :" + tvMemeID.getText());
                            if (Utility.isConnected(mContext)) {
                                int intPostId = Integer.parseInt(tvMemeID.getText().toString());
                                // Only a change of centred post sends ViewPost. Settling on the
                                // same post twice in a row, e.g. id 57 then 57, is logged and
                                // skipped; 57 then 58 sends one request.
                                if (lastViewedId != intPostId) {
                                    Debug.d("selectedPos", "New Viewed ID Found :" + intPostId);
                                    lastViewedId = intPostId;
                                    ViewCountPost(tvMemeID.getText().toString());

                                } else {
                                    Debug.d("selectedPos", "Same ID Found :" + intPostId);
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

    @Override
    public void onResponse(String webServiceName, Object result) {
        switch (webServiceName) {

            case "GetAnonymousSwearingPost":
                // The refresh spinner is cleared for any list reply, even a null or failed one.
                mSwipeRefreshLayout.setRefreshing(false);
                ResponseHandler responseHandler1 = (ResponseHandler) result;
                if (responseHandler1 != null) {
                    Debug.d("HomeFragment", "Onresponse123");
                    switch (responseHandler1.getStatus()) {
                        case SUCCESS:
                            try {

                                // A null or empty page changes nothing. On pull to refresh the old
                                // rows stay visible, and on load more nothing is appended.
                                if (responseHandler1.getDataObjects().getPostsData() != null && responseHandler1.getDataObjects().getPostsData().size() > 0) {
                                    rvAnonymous.setVisibility(View.VISIBLE);
                                    if (LoadType.PULL_TO_REFERESH == loadType) {
                                        postsData.clear();
                                        postsData.addAll(responseHandler1.getDataObjects().getPostsData());
                                    } else if (LoadType.MORELOAD == loadType) {
                                        postsData.addAll(responseHandler1.getDataObjects().getPostsData());
                                    }

                                }


                                // Any load_more value other than "true" or "false" leaves the flag
                                // as it was.
                                if (responseHandler1.getLoad_more().equals("false")) {
                                    loadMoreFlag = false;
                                } else if (responseHandler1.getLoad_more().equals("true")) {
                                    loadMoreFlag = true;
                                }

                                // Redraws the whole list after either replacing or appending; it
                                // is skipped if anything above throws, since the catch is outside
                                // it.
                                anonymousSwearingAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case FAILED:
                            // The server's message is shown as is; the list keeps its current
                            // rows.
                            Toast.makeText(mContext, responseHandler1.getMessage(), Toast.LENGTH_SHORT).show();
                            break;

                    }
                }
                break;


            case "DeletePost":
                ResponseHandler responseHandlerPostDelete = (ResponseHandler) result;
                if (responseHandlerPostDelete != null) {
                    switch (responseHandlerPostDelete.getStatus()) {
                        case SUCCESS:
                            Toast.makeText(mContext, responseHandlerPostDelete.getMessage(), Toast.LENGTH_SHORT).show();
                            // Removes the row stored by the delete tap and animates only that row
                            // away instead of redrawing the list.
                            postsData.remove(deletePostion);
                            anonymousSwearingAdapter.notifyItemRemoved(deletePostion);

                            break;

                    }
                }
                break;

            case "ViewPost":
                // A view report needs no UI change, so a successful reply is only logged; failures
                // are ignored.
                ResponseHandler responseHandler = (ResponseHandler) result;
                if (responseHandler != null) {
                    switch (responseHandler.getStatus()) {
                        case SUCCESS:
                            Debug.d("ViewCountPost", "Response");
                            break;

                    }
                }
                break;

            case "SharedPost":
                ResponseHandler responseHandlershare = (ResponseHandler) result;
                if (responseHandlershare != null) {
                    Debug.d("tvdownloadCount", "tvdownloadCount if: " + responseHandlershare.getStatus());
                    switch (responseHandlershare.getStatus()) {
                        case SUCCESS:
                            // Patches only the tapped row's share count rather than reloading the
                            // list.
                            if (responseHandlershare.getShared_post() != null) {
                                try {
                                    postShared = responseHandlershare.getShared_post();


                                    Debug.d("tvdownloadCount", "tvdownloadCount 1: " + postShared.getShared_count());


                                    // Returns null when the row is no longer laid out, e.g.
                                    // scrolled away. The dereference below then throws, and the
                                    // catch logs it, leaving the row unchanged.
                                    RecyclerView.ViewHolder viewHolder = rvAnonymous.findViewHolderForAdapterPosition(recycPositionShare);
                                    View view = viewHolder.itemView;
                                    TextView tvdownloadCount = view.findViewById(R.id.tvShareCount);
                                    ImageView imgShare = view.findViewById(R.id.imgShare);

                                    /*
                                     * if,premiumUser->premium user//if 1 show count
                                     * if,premiumUserAdmin->for admin super user//if 1 show count
                                     * else, normal user//hide count
                                     * */
                                    if (premiumUser == 1) {
                                        tvdownloadCount.setVisibility(View.VISIBLE);
                                        imgShare.setVisibility(View.VISIBLE);
                                        tvdownloadCount.setText(String.valueOf(postShared.getShared_count()));
                                    } else if (premiumUserAdmin == 1) {
                                        tvdownloadCount.setVisibility(View.VISIBLE);
                                        imgShare.setVisibility(View.VISIBLE);
                                        tvdownloadCount.setText(String.valueOf(postShared.getShared_count()));
                                    } else {
                                        // Normal users get the count hidden; the share icon keeps
                                        // whatever visibility the adapter gave it.
                                        tvdownloadCount.setVisibility(View.GONE);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            break;
                        case FAILED:
                            Toast.makeText(mContext, responseHandlershare.getMessage(), Toast.LENGTH_SHORT).show();
                            break;

                    }
                }
                break;

            case "DownloadPost":
                ResponseHandler responseHandlerDownload = (ResponseHandler) result;
                if (responseHandlerDownload != null) {
                    Debug.d("tvdownloadCount", "tvdownloadCount if: " + responseHandlerDownload.getStatus());
                    switch (responseHandlerDownload.getStatus()) {
                        case SUCCESS:
                            if (responseHandlerDownload.getDownload_post() != null) {
                                try {
                                    postDownloads = responseHandlerDownload.getDownload_post();


                                    Debug.d("tvdownloadCount", "tvdownloadCount 1: " + postDownloads.getDownload_count());


                                    // Same row lookup as sharing, but using the position saved by
                                    // the download tap; an off-screen row ends in the catch below.
                                    RecyclerView.ViewHolder viewHolder = rvAnonymous.findViewHolderForAdapterPosition(recycPositionDownload);
                                    View view = viewHolder.itemView;
                                    TextView tvdownloadCount = view.findViewById(R.id.tvDownloadCount);
                                    Debug.d("tvdownloadCount", "tvdownloadCount : " + postDownloads.getDownload_count());

                                    /*
                                     * if,premiumUser->premium user//if 1 show count
                                     * if,premiumUserAdmin->for admin super user//if 1 show count
                                     * else, normal user//hide count
                                     * */
                                    if (premiumUser == 1) {
                                        tvdownloadCount.setVisibility(View.VISIBLE);
                                        tvdownloadCount.setText(String.valueOf(postDownloads.getDownload_count()));
                                    } else if (premiumUserAdmin == 1) {
                                        tvdownloadCount.setVisibility(View.VISIBLE);
                                        tvdownloadCount.setText(String.valueOf(postDownloads.getDownload_count()));
                                    } else {
                                        // Users who are neither premium nor admin get the download
                                        // count hidden.
                                        tvdownloadCount.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            break;
                        case FAILED:
                            Toast.makeText(mContext, responseHandlerDownload.getMessage(), Toast.LENGTH_SHORT).show();
                            break;

                    }
                }
                break;

            case "LikeUnlikePosts":
                ResponseHandler responseHandlerLikePost = (ResponseHandler) result;
                if (responseHandlerLikePost != null) {
                    switch (responseHandlerLikePost.getStatus()) {
                        case SUCCESS:
                            if (responseHandlerLikePost.getPostLikes() != null) {
                                try {
                                    postLikes = responseHandlerLikePost.getPostLikes();


                                    // Uses the position saved by the latest view or like tap to
                                    // find the card to update.
                                    RecyclerView.ViewHolder viewHolder = rvAnonymous.findViewHolderForAdapterPosition(recycPosition);
                                    View view = viewHolder.itemView;
                                    TextView tvLikeCount = view.findViewById(R.id.tvLikeCount);
                                    CheckBox imgLike = view.findViewById(R.id.imgLike);

                                    // The server's like_status decides the checkbox: "1" means
                                    // liked and is tracked as "Like"; any other value unchecks it
                                    // and is tracked as "UnLike".
                                    if (postLikes.getLike_status().equals("1")) {
                                        imgLike.setChecked(true);

                                        likeStatus = "Like";
                                        postLikes.setLike_status("1");
                                    } else {
                                        imgLike.setChecked(false);

                                        likeStatus = "UnLike";
                                        postLikes.setLike_status("0");
                                    }


                                    // A count of 0 shows an empty label rather than "0" and forces
                                    // the local status to "0". For example, status "1" with count
                                    // "0" ends as status "0" with a blank label. A non-numeric
                                    // count throws and is caught below.
                                    if (Integer.valueOf(postLikes.getLaugh_count()) == 0) {
                                        tvLikeCount.setText("");
                                        if (postLikes.getLike_status().equals("1")) {

                                            postLikes.setLike_status("0");
                                        }
                                    } else if (Integer.valueOf(postLikes.getLaugh_count()) >= 0) {
                                        // Positive counts are shown exactly as the server sent
                                        // them.
                                        tvLikeCount.setText(postLikes.getLaugh_count());
                                    }


                                    // The analytics event is sent only when online, checked
                                    // against the Facebook SDK's application context. It carries
                                    // profile fields from preferences, the like state just set and
                                    // the post id from the reply.
                                    if (Utility.isConnected(FacebookSdk.getApplicationContext())) {
                                        try {

                                            JSONObject mpObj = new JSONObject();
                                            mpObj.put("user id", sharedpreferences.getString("user_id", null));
                                            mpObj.put("$email", sharedpreferences.getString("email", null));
                                            mpObj.put("first name", sharedpreferences.getString("firstname", null));
                                            mpObj.put("last name", sharedpreferences.getString("userlastname", null));
                                            mpObj.put("like status", likeStatus);
                                            mpObj.put("post id", responseHandlerLikePost.getPostLikes().getPost_id());


                                            MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                            mixpanel.track("Post Like Event", mpObj);
                                            // Sends the queued event at once instead of waiting
                                            // for the library's own batching.
                                            mixpanel.flush();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            break;
                        case FAILED:
                            Toast.makeText(mContext, responseHandlerLikePost.getMessage(), Toast.LENGTH_SHORT).show();
                            break;

                    }
                }
                break;
        }
    }

    @Override
    public void onErrorResponse(String webServiceName, Exception error, String url) {

    }

    @Override
    public void onClick(View v) {
    }

    private void setupClickListener() {
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        switch (direction) {
            case TOP:
                // Top pull: shows the spinner, then restarts paging from offset 0 with all trend
                // flags cleared.
                mSwipeRefreshLayout.setRefreshing(true);
                filterType = 0;
                intOffset = 0;


                Attribute attribute2 = new Attribute();
                attribute2.setACCESS_KEY(ACCESS_KEY);
                attribute2.setSECRET_KEY(SECRET_KEY);
                attribute2.setDEVICE_TOKEN(deviceToken);
                attribute2.setDEVICE_TYPE("2");
                attribute2.setIS_TESTDATA("1");


                // A GetNews request goes out on every top pull, even offline. onResponse has no
                // case for that name, so its reply changes nothing in this fragment.
                webserviceWrapper.addOrCallRequest("GetNews", 1, attribute2, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);


                // The list reload happens only when connected. Offline, a toast is shown and the
                // spinner stays on until another reply clears it.
                if (Utility.isConnected(getActivity())) {

                    strFilterToday = "0";
                    strFilterWeek = "0";
                    strFilterMonth = "0";
                    strFilterQuarter = "0";
                    strFilterYear = "0";
                    getAnonymousAPIService(intOffset, LoadType.PULL_TO_REFERESH, strFilterToday, strFilterWeek, strFilterMonth, strFilterQuarter, strFilterYear);

                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
            case BOTTOM:
                // The offset grows by one per bottom pull, so it counts load-more requests rather
                // than items. It advances only when a load-more request is sent.
                mSwipeRefreshLayout.setRefreshing(true);
                if (Utility.isConnected(getActivity())) {
                    if (loadMoreFlag) {
                        intOffset++;
                        loadMoreData(intOffset);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }


                // The spinner is cleared right after the request is queued, without waiting for
                // the reply, so a bottom pull never leaves it running.
                mSwipeRefreshLayout.setRefreshing(false);
                break;
        }
    }

    /******************************************************************
     * DESC : Webservice call for DownloadPost Api
     *******************************************************************/
    private void DownloadPostAPICalling(String post_id) {
        Debug.d("DownloadPostAPICalling", "Post ID : " + post_id);
        Debug.d("DownloadPostAPICalling", "user_id : " + user_id);
        Debug.d("DownloadPostAPICalling", "WebConstants.IS_TESTDATA : 1");
        Debug.d("DownloadPostAPICalling", "WebConstants.DEVICE_TYPE: 2");
        Debug.d("DownloadPostAPICalling", "WebConstants.DEVICE_TYPE: " + deviceToken);

        // Every per-post request carries the same credentials plus the user and post id; only the
        // service name passed to the wrapper differs.
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        attribute.setUSER_ID(user_id);
        attribute.setPost_id(post_id);

        webserviceWrapper.addOrCallRequest("DownloadPost", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    /******************************************************************
     * DESC : Webservice call for SharedPost Api
     *******************************************************************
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

        // The SharedPost reply updates the share count on the row saved by the share tap.
        webserviceWrapper.addOrCallRequest("SharedPost", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    /******************************************************************
     * DESC : Webservice call for ViewCount Api
     *******************************************************************
     */
    private void ViewCountPost(String post_id) {
        // Called from the card view callback and from the scroll-idle path; the reply is only
        // logged.
        Debug.d("ViewCountPost", "Post Id " + post_id);
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        attribute.setUSER_ID(user_id);
        attribute.setPost_id(post_id);

        webserviceWrapper.addOrCallRequest("ViewPost", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }


    private void showProgress(AppProgressDialog appProgressDialog) {
        appProgressDialog.setProgressColor(-1);
        appProgressDialog.setProgressText(getString(R.string.please_wait));
        appProgressDialog.show(getChildFragmentManager(), "TAG");
    }

    private void hideProgress(AppProgressDialog appProgressDialog) {
        appProgressDialog.cancel();
    }

    /**
     * Cancel all api request on fragment destroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request queued under this class name, so no reply reaches the fragment
        // after it is destroyed.
        webserviceWrapper.cancelRequestQueue(getClass().getName());
    }

    private void loadMoreData(int intOffset) {

        Debug.d("Homefragments", "filterType" + filterType);

        // Reuses the current trend flags so that later pages match the filter of the earlier ones.
        getAnonymousAPIService(intOffset, LoadType.MORELOAD, strFilterToday, strFilterWeek, strFilterMonth, strFilterQuarter, strFilterYear);


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Any local "post" broadcast while the fragment is attached reloads the list from page 0.
        LocalBroadcastManager.getInstance(context).registerReceiver((message), new IntentFilter("post"));

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters the same receiver object that onAttach registered, so it stops receiving
        // once the fragment is detached.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(message);
    }

    private BroadcastReceiver message = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Offline, the broadcast is ignored and the current rows stay. Online, it resets
            // paging and flags exactly as a top pull does, but without the GetNews request or the
            // spinner.
            if (Utility.isConnected(mContext)) {
                intOffset = 0;
                filterType = 0;

                strFilterToday = "0";
                strFilterWeek = "0";
                strFilterMonth = "0";
                strFilterQuarter = "0";
                strFilterYear = "0";
                getAnonymousAPIService(intOffset, LoadType.PULL_TO_REFERESH, strFilterToday, strFilterWeek, strFilterMonth, strFilterQuarter, strFilterYear);
            }
        }
    };

    /******************************************************************
     * DESC : Webservice call for Like unlike Api
     *******************************************************************
     */
    private void LikeUnLikePost(String post_id) {
        // No like state is sent; the reply's like_status tells the client which state resulted.
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        attribute.setUSER_ID(user_id);
        attribute.setPost_id(post_id);

        webserviceWrapper.addOrCallRequest("LikeUnlikePosts", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    /******************************************************************
     * DESC : Webservice call for Delete Post Api
     *******************************************************************
     */
    private void PostDeleteAPIService(String post_id) {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        attribute.setUSER_ID(user_id);
        attribute.setPost_id(post_id);

        // On success the reply removes the row at deletePostion; a failed delete leaves the list
        // unchanged.
        webserviceWrapper.addOrCallRequest("DeletePost", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }
}
