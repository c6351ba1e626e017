/*
 * Shows a paged, pull-to-refresh list of GIF posts loaded from a web service, and turns the
 * adapter's per-post actions (view, like, download, share, delete, open the author's profile) into
 * named service requests. Each action callback saves the row's adapter position in a field and
 * queues a request through WebserviceWrapper; onResponse switches on the request name and updates
 * the row at the saved position. Credentials read from SharedPreferences in initView are copied
 * into every request, so requests made before initView carry null keys. Paging state (intOffset,
 * loadType, loadMoreFlag) is shared by the refresh listener, the local "post" broadcast receiver
 * and the GetGIFPost response branch.
 */
package com.bridebex.atimeme.fragment.mainfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.activity.SelectUserProfileActivity;
import com.bridebex.atimeme.adapter.GIFPostAdapter;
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

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link GIFPostFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GIFPostFragment extends Fragment implements View.OnClickListener, SelectUserDetails, PostDetails, WebserviceResponse, SwipyRefreshLayout.OnRefreshListener, PostDelete, ViewPostDetails, PostDownloadInfo, PostSharedInfo {


    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    View view;


    private SharedPreferences sharedpreferences;

    /**
     * Filled in initView from the "Atimeme" preferences. ACCESS_KEY is not stored; it is derived
     * each time by Security.encrypt of GUID with globalPassword. All of these go into each request
     * Attribute.
     */
    private String ACCESS_KEY, SECRET_KEY, GUID, globalPassword, deviceToken, user_id;

    private Context mContext;

    private WebserviceWrapper webserviceWrapper;
    private AppProgressDialog appProgressDialog;
    private GIFPostAdapter gifPostAdapter;
    private Toolbar toolbarGIF;
    private RecyclerView rvGIFPosts;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private TextView tvPleaseWait;

    /**
     * The same list instance is given to GIFPostAdapter in setUpData. It is only changed in place
     * (clear, addAll, remove) and never reassigned, and each change is followed by a notify call.
     */
    private ArrayList<PostsData> postsData = new ArrayList<>();
    private PostLike postLikes = new PostLike();
    private PostDownloads postDownloads = new PostDownloads();
    private PostShared postShared = new PostShared();
    /**
     * Adapter positions saved when an action starts, so the matching response can find the row's
     * views; -1 means no action yet. PostID and PostsLikeID both write recycPosition, and only the
     * like response reads it.
     */
    private int recycPosition = -1;
    private int recycPositionDownload = -1;
    private int recycPositionShare = -1;
    /**
     * Reset to 0 on a top refresh and on the "post" broadcast; elsewhere it is only logged, in
     * loadMoreData.
     */
    private int filterType = 0;


    /**
     * Page index sent as the offset. It starts at 0, goes up by one for each bottom pull while
     * loadMoreFlag is true, and returns to 0 on a top refresh or broadcast. For example, two
     * bottom pulls from a fresh list request offsets 1 and then 2.
     */
    private int intOffset = 0;
    /**
     * Row removed from postsData when a DeletePost response succeeds.
     */
    private int deletePostion = -1;
    private String userName = "";
    /**
     * Middle visible row, recomputed on every scroll; lastViewedId holds the meme id of the last
     * post sent as a view, so a post is not counted twice in a row.
     */
    int selectedPos = -1;
    int lastViewedId = -1;
    /**
     * Follows the server's load_more string. While it is false, bottom pulls do not request more
     * pages.
     */
    private boolean loadMoreFlag = true;
    /**
     * Read from preferences as ints; a value of 1 in either one makes the download and share
     * responses show their counts.
     */
    private int premiumUser = 0, premiumUserAdmin = 0;
    private String mParam1;
    private String mParam2;

    /**
     * MediaUrl is handled as a file path. On KitKat and later the file's Uri is sent to the media
     * scanner; on older versions a media-mounted broadcast with the parsed path is sent. When the
     * device is offline the DownloadPost count request is skipped without a message, unlike
     * sharing.
     */
    @Override
    public void PostDownloadID(int recycPositionDownload, String ID, String MediaUrl) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(MediaUrl);
            Uri contentUri = Uri.fromFile(f);
            intent.setData(contentUri);
            getActivity().sendBroadcast(intent);
        } else {
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(MediaUrl)));
        }

        this.recycPositionDownload = recycPositionDownload;
        Debug.d("HomeFragment", "Post ID : " + ID);
        if (Utility.isConnected(mContext)) {
            DownloadPostAPICalling(ID);
        }
    }


    /**
     * Saves the row so the SharedPost response can update its share count; offline, it shows a
     * toast and sends nothing.
     */
    @Override
    public void PostSharedID(int recycPositionShare, String ID) {
        this.recycPositionShare = recycPositionShare;
        Debug.d("HomeFragment", "Post ID : " + ID);
        if (Utility.isConnected(mContext)) {
            SharedPostAPICalling(ID);
        } else {
            Toast.makeText(mContext, getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Queues a view count for the post. The position goes into recycPosition, the same field the
     * like response uses.
     */
    @Override
    public void PostID(int recycPosition, String ID) {
        this.recycPosition = recycPosition;
        Debug.d("HomeFragment", "Post ID : " + ID);
        if (Utility.isConnected(mContext)) {
            ViewCountPost(ID);
        }
    }

    /**
     * The server decides the new like state; the LikeUnlikePosts response sets the checkbox and
     * count from what it returns.
     */
    @Override
    public void PostsLikeID(int recycPosition, String ID) {
        this.recycPosition = recycPosition;
        Debug.d("HomeFragment", "Post ID : " + ID);
        if (Utility.isConnected(mContext)) {
            LikeUnLikePost(ID);
        }
    }

    /**
     * The position is kept until the DeletePost response, which removes that index from postsData.
     */
    @Override
    public void PostsID(int deletePostion, String ID) {
        this.deletePostion = deletePostion;
        if (Utility.isConnected(mContext)) {
            Debug.d("POstId", "ID : " + ID);
            PostDeleteAPIService(ID);
        }
    }

    /**
     * Compares the tapped author id with the stored user_id. The tapped ID must not be null
     * because equals is called on it. Other users' ids open SelectUserProfileActivity with the
     * "selectUserId" extra.
     */
    @Override
    public void selectUserID(String ID) {
        if (ID.equals(user_id)) {
            Toast.makeText(getActivity(), "It's your post", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(mContext, SelectUserProfileActivity.class);
            intent.putExtra("selectUserId", ID);
            mContext.startActivity(intent);
        }
    }

    /**
     * Tells the GetGIFPost response whether to replace the list (PULL_TO_REFERESH) or append to it
     * (MORELOAD).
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
     * Set by getGIFAPIService when a request is made and read when a response arrives, so it holds
     * the type of the latest request.
     */
    private LoadType loadType;

    public GIFPostFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment GIFPostFragment.
     */
    public static GIFPostFragment newInstance(String param1, String param2) {
        GIFPostFragment fragment = new GIFPostFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_gif_post, container, false);
        return view;
    }

    /**
     * initView must run before setUpData because the adapter is built with mContext and
     * sharedpreferences, which initView sets. initView also queues the first page request.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setupClickListener();
        setUpData();
    }

    /**
     * Uses the view field saved in onCreateView to find the list, refresh layout, label and
     * toolbar. Then it loads the user's credentials and premium flags and requests page 0 as a
     * replace.
     */
    private void initView() {
        mContext = getContext();
        rvGIFPosts = view.findViewById(R.id.rvGIFPostsList);
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        tvPleaseWait = view.findViewById(R.id.tvPleaseWait);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        toolbarGIF = view.findViewById(R.id.toolbarGIF);
        webserviceWrapper = new WebserviceWrapper(getActivity(), this);
        appProgressDialog = new AppProgressDialog();

        sharedpreferences = mContext.getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", null);
        deviceToken = sharedpreferences.getString("Devicetoken", null);
        SECRET_KEY = sharedpreferences.getString("userToken", null);
        premiumUser = sharedpreferences.getInt("premium_user", 0);
        premiumUserAdmin = sharedpreferences.getInt("premium_user_admin", 0);


        SECRET_KEY = sharedpreferences.getString("userToken", null);
        GUID = sharedpreferences.getString("guid", null);

        globalPassword = sharedpreferences.getString("globalPassword", null);
        ACCESS_KEY = Security.encrypt(GUID, globalPassword);

        getGIFAPIService(intOffset, LoadType.PULL_TO_REFERESH);
    }

    /**
     * Saves loadType for the response handler, cancels the progress dialog if it is showing, and
     * queues GetGIFPost with the offset as a string. The class name is passed as the tag, the same
     * tag onDestroy cancels.
     */
    private void getGIFAPIService(int offset, LoadType loadType) {
        Debug.d("getALLAPIService", "deviceToken : " + deviceToken);

        Attribute attribute = new Attribute();

        this.loadType = loadType;


        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setUSER_ID(user_id);
        attribute.setOffset(String.valueOf(offset));
        if (appProgressDialog.isAdded())
            appProgressDialog.cancel();
        attribute.setIS_TESTDATA("1");
        webserviceWrapper.addOrCallRequest("GetGIFPost", 1, attribute, ResponseHandler.class, this.getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);

    }


    private void setUpData() {
        // Declared final so the scroll listener below can read visible positions from it.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvGIFPosts.setLayoutManager(linearLayoutManager);
        gifPostAdapter = new GIFPostAdapter(mContext, this, postsData, this, this, this, this, this, sharedpreferences);
        rvGIFPosts.setAdapter(gifPostAdapter);

        rvGIFPosts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Midpoint of the visible range: first 3 and last 6 give 3 + 3/2 = 4. With nothing
                // visible both are -1, so the result is -1.
                int middleVisibleItem = firstVisibleItem + (Math.abs(firstVisibleItem - lastVisibleItem) / 2);

                // selectedPos changes only when the midpoint is a real index from 0 to count-1;
                // otherwise the previous value stays.
                for (int i = 0; i < gifPostAdapter.getItemCount(); i++) {
                    if (i == middleVisibleItem) {
                        selectedPos = i;

                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // When scrolling stops, the middle row's tvMemeID text is parsed and sent as a
                    // view, but only if it differs from the last id sent. Only one id is
                    // remembered, so resting on A, then B, then A again counts A twice.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        System.out.println("The RecyclerView is not scrolling");
                        // Count a view for the post in the middle of the screen once scrolling stops
                        RecyclerView.ViewHolder holderMainLayout = rvGIFPosts.findViewHolderForAdapterPosition(selectedPos);
                        if (holderMainLayout != null) {
                            TextView tvMemeId = holderMainLayout.itemView.findViewById(R.id.tvMemeID);
                            Debug.d("selectedPos", "The RecyclerView is not scrolling : memeId :" + tvMemeId.getText());
                            if (Utility.isConnected(mContext)) {
                                int memeId = Integer.parseInt(tvMemeId.getText().toString());
                                if (lastViewedId != memeId) {
                                    Debug.d("selectedPos", "New Viewed ID Found :" + memeId);
                                    lastViewedId = memeId;
                                    ViewCountPost(tvMemeId.getText().toString());
                                } else {
                                    Debug.d("selectedPos", "Same ID Found :" + memeId);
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

    /**
     * The method names here match the names given to addOrCallRequest; a null response skips the
     * branch.
     */
    @Override
    public void onResponse(String methodname, Object response) {

        switch (methodname) {

            case "GetGIFPost":
                // The "please wait" label is hidden for any GetGIFPost reply, even a null one.
                tvPleaseWait.setVisibility(View.GONE);

                ResponseHandler responseHandler = (ResponseHandler) response;

                if (responseHandler != null) {

                    mSwipeRefreshLayout.setRefreshing(false);
                    Debug.d("HomeFragment", "Onresponse123");


                    switch (responseHandler.getStatus()) {
                        case SUCCESS:


                            try {

                                // An empty or null page changes nothing, even on a refresh, so the
                                // old rows stay on screen.
                                if (responseHandler.getDataObjects().getPostsData() != null && responseHandler.getDataObjects().getPostsData().size() > 0) {

                                    rvGIFPosts.setVisibility(View.VISIBLE);


                                    if (LoadType.PULL_TO_REFERESH == loadType) {
                                        postsData.clear();
                                        postsData.addAll(responseHandler.getDataObjects().getPostsData());

                                    } else if (LoadType.MORELOAD == loadType) {
                                        postsData.addAll(responseHandler.getDataObjects().getPostsData());
                                    }

                                }

                                // Only the exact strings "false" and "true" change loadMoreFlag;
                                // any other value keeps the previous setting.
                                if (responseHandler.getLoad_more().equals("false")) {
                                    loadMoreFlag = false;

                                } else if (responseHandler.getLoad_more().equals("true")) {
                                    loadMoreFlag = true;
                                }

                               // A full redraw, because the list may have been replaced instead of
                               // appended to.
                               gifPostAdapter.notifyDataSetChanged();


                            } catch (Exception e) {
                                // Any error while processing the page, such as missing data
                                // objects, is printed and the current list stays as it was.
                                e.printStackTrace();
                            }


                            break;
                        case FAILED:
                            Toast.makeText(mContext, responseHandler.getMessage(), Toast.LENGTH_SHORT).show();

                            break;
                    }
                }
                break;


            case "LikeUnlikePosts":

                ResponseHandler responseLike = (ResponseHandler) response;
                if (responseLike != null) {
                    switch (responseLike.getStatus()) {

                        case SUCCESS:

                            if (responseLike.getPostLikes() != null) {
                                try {

                                    postLikes = responseLike.getPostLikes();
                                    // If the row at recycPosition is no longer laid out, the
                                    // lookup returns null. The exception that follows is caught
                                    // below, so the checkbox, the count and the analytics event
                                    // are all skipped.
                                    RecyclerView.ViewHolder recyclerViewHolder = rvGIFPosts.findViewHolderForAdapterPosition(recycPosition);
                                    TextView tvLikeCount = recyclerViewHolder.itemView.findViewById(R.id.tvLikeCount);
                                    CheckBox imgLike = recyclerViewHolder.itemView.findViewById(R.id.imgLike);
                                    // A status of "1" checks the heart and records "Like" for
                                    // analytics; any other value unchecks it and records "UnLike".
                                    if (postLikes.getLike_status().equals("1")) {
                                        imgLike.setChecked(true);
                                        likeStatus = "Like";

                                        postLikes.setLike_status("1");

                                    } else {
                                        imgLike.setChecked(false);

                                        likeStatus = "UnLike";
                                        postLikes.setLike_status("0");
                                    }

                                    // A zero count clears the label instead of showing 0. For
                                    // example, "0" gives an empty label and "5" gives "5".
                                    if (Integer.valueOf(postLikes.getLaugh_count()) == 0) {
                                        tvLikeCount.setText("");
                                        postLikes.setLike_status("0");
                                    } else if (Integer.valueOf(postLikes.getLaugh_count()) >= 0) {
                                        tvLikeCount.setText(postLikes.getLaugh_count());
                                    }

                                    // The analytics event is sent only when a connection is
                                    // available. Its properties are the stored user details, the
                                    // like status and the post id.
                                    if (Utility.isConnected(FacebookSdk.getApplicationContext())) {
                                        try {
                                            JSONObject props = new JSONObject();
                                            props.put("user id", sharedpreferences.getString("user_id", null));
                                            props.put("$email", sharedpreferences.getString("email", null));
                                            props.put("first name", sharedpreferences.getString("firstname", null));
                                            props.put("last name", sharedpreferences.getString("userlastname", null));
                                            props.put("like status", likeStatus);
                                            props.put("post id", responseLike.getPostLikes().getPost_id());
                                            // flush is called right after track so the event is
                                            // sent now, not held in the library's queue.
                                            MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                            mixpanel.track("Post Like Event", props);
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

                            Toast.makeText(mContext, responseLike.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }

                break;
            case "DeletePost":
                ResponseHandler responseHandleroD = (ResponseHandler) response;

                if (responseHandleroD != null) {
                    switch (responseHandleroD.getStatus()) {
                        case SUCCESS:
                            Toast.makeText(mContext, responseHandleroD.getMessage(), Toast.LENGTH_SHORT).show();
                            // Removes the row at the position saved by PostsID; notifyItemRemoved
                            // lets the list animate the removal instead of redrawing everything. A
                            // failed delete does nothing.
                            postsData.remove(deletePostion);
                            gifPostAdapter.notifyItemRemoved(deletePostion);
                            break;

                        case FAILED:
                            break;
                    }
                }

                break;

            // A view count response is only logged; no row is updated.
            case "ViewPost":

                ResponseHandler responseHandlerViewCount = (ResponseHandler) response;

                if (responseHandlerViewCount != null) {
                    switch (responseHandlerViewCount.getStatus()) {

                        case SUCCESS:
                            Debug.d("ViewCountPost", "Response");

                            break;

                    }
                }

                break;

            case "DownloadPost":

                ResponseHandler responseHandlerDownload = (ResponseHandler) response;

                if (responseHandlerDownload != null) {
                    Debug.d("tvdownloadCount", "tvdownloadCount if: " + responseHandlerDownload.getStatus());
                    switch (responseHandlerDownload.getStatus()) {

                        case SUCCESS:

                            if (responseHandlerDownload.getDownload_post() != null) {
                                try {
                                    postDownloads = responseHandlerDownload.getDownload_post();
                                    Debug.d("tvdownloadCount", "tvdownloadCount 1: " + postDownloads.getDownload_count());
                                    RecyclerView.ViewHolder recyclerViewHolder = rvGIFPosts.findViewHolderForAdapterPosition(recycPositionDownload);
                                    TextView tvDownloadCount = recyclerViewHolder.itemView.findViewById(R.id.tvDownloadCount);
                                    Debug.d("tvdownloadCount", "tvdownloadCount : " + postDownloads.getDownload_count());
                                    // The download count is shown only when premiumUser or
                                    // premiumUserAdmin is 1; for all other users it is hidden.
                                    if (premiumUser == 1) {
                                        tvDownloadCount.setVisibility(View.VISIBLE);
                                        tvDownloadCount.setText(String.valueOf(postDownloads.getDownload_count()));
                                    } else if (premiumUserAdmin == 1) {
                                        tvDownloadCount.setVisibility(View.VISIBLE);
                                        tvDownloadCount.setText(String.valueOf(postDownloads.getDownload_count()));
                                    } else {
                                        tvDownloadCount.setVisibility(View.GONE);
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


            case "SharedPost":

                ResponseHandler responseHandlerShared = (ResponseHandler) response;

                if (responseHandlerShared != null) {
                    Debug.d("tvdownloadCount", "tvdownloadCount if: " + responseHandlerShared.getStatus());
                    switch (responseHandlerShared.getStatus()) {

                        case SUCCESS:

                            // The response carries the new share count. As with downloads, the row
                            // is found through recycPositionShare, and a missing row ends in the
                            // caught exception.
                            if (responseHandlerShared.getShared_post() != null) {
                                try {
                                    postShared = responseHandlerShared.getShared_post();
                                    Debug.d("tvdownloadCount", "tvdownloadCount 1: " + postShared.getShared_count());
                                    RecyclerView.ViewHolder recyclerViewHolder = rvGIFPosts.findViewHolderForAdapterPosition(recycPositionShare);
                                    TextView tvShareCount = recyclerViewHolder.itemView.findViewById(R.id.tvShareCount);
                                    ImageView imgShare = recyclerViewHolder.itemView.findViewById(R.id.imgShare);
                                    // Premium users see both the share icon and the count. For
                                    // others only the count is hidden, and the icon is left as the
                                    // adapter set it.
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

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            break;

                        case FAILED:
                            Toast.makeText(mContext, responseHandlerShared.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }

                break;
        }
    }

    /**
     * Any failed request dismisses the progress dialog and shows the server or error message in a
     * cancelable dialog.
     */
    @Override
    public void onErrorResponse(String tag, Exception exception, String message) {
        hideProgress(appProgressDialog);
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setMessage(message).setCancelable(true);
        dialog.create().show();
    }


    private void setupClickListener() {

    }


    @Override
    public void onClick(View v) {

    }


    /**
     * TOP resets the paging state and requests page 0 to replace the list. BOTTOM asks for the
     * next page only while the server reports more.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        switch (direction) {
            case TOP:

                mSwipeRefreshLayout.setRefreshing(true);
                filterType = 0;
                intOffset = 0;

                Attribute attributeRefresh = new Attribute();

                attributeRefresh.setACCESS_KEY(ACCESS_KEY);
                attributeRefresh.setSECRET_KEY(SECRET_KEY);
                attributeRefresh.setDEVICE_TOKEN(deviceToken);
                attributeRefresh.setDEVICE_TYPE("2");
                attributeRefresh.setIS_TESTDATA("1");


                webserviceWrapper.addOrCallRequest("GetNews", 1, attributeRefresh, ResponseHandler.class, this.getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);


                // When offline, the page request is skipped and the spinner turned on above stays
                // on, since only a GetGIFPost response turns it off.
                if (Utility.isConnected(getActivity())) {
                    getGIFAPIService(intOffset, LoadType.PULL_TO_REFERESH);
                } else {

                    Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
            case BOTTOM:
                mSwipeRefreshLayout.setRefreshing(true);
                if (Utility.isConnected(getActivity())) {
                    // With loadMoreFlag true and intOffset 0, a pull raises the offset to 1 and
                    // asks for that page, which is appended to the list.
                    if(loadMoreFlag){
                        intOffset++;
                        loadMoreData(intOffset);
                    }

                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                // The request is asynchronous, so the spinner is stopped as soon as it is queued
                // instead of waiting for the response.
                mSwipeRefreshLayout.setRefreshing(false);
                break;
        }
    }

    /**
     * Queues DownloadPost for the post; the response branch updates the download count at
     * recycPositionDownload.
     */
    private void DownloadPostAPICalling(String ID) {
        Debug.d("DownloadPostAPICalling", "Post ID : " + ID);
        Debug.d("DownloadPostAPICalling", "user_id : " + user_id);
        Debug.d("DownloadPostAPICalling", "WebConstants.IS_TESTDATA : " + 1);
        Debug.d("DownloadPostAPICalling", "WebConstants.DEVICE_TYPE: " + 2);
        Debug.d("DownloadPostAPICalling", "WebConstants.DEVICE_TYPE: " + deviceToken);
        Attribute attributeForDownloadCount = new Attribute();

        attributeForDownloadCount.setACCESS_KEY(ACCESS_KEY);
        attributeForDownloadCount.setSECRET_KEY(SECRET_KEY);
        attributeForDownloadCount.setDEVICE_TOKEN(deviceToken);
        attributeForDownloadCount.setDEVICE_TYPE("2");
        attributeForDownloadCount.setIS_TESTDATA("1");
        attributeForDownloadCount.setUSER_ID(user_id);
        attributeForDownloadCount.setPost_id(ID);

        // Post download count
        webserviceWrapper.addOrCallRequest("DownloadPost", 1, attributeForDownloadCount, ResponseHandler.class, this.getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }


    /**
     * Same base attributes as the other post actions; the "SharedPost" name routes the reply to
     * the share-count branch.
     */
    private void SharedPostAPICalling(String ID) {
        Attribute attributeShareCount = new Attribute();
        attributeShareCount.setACCESS_KEY(ACCESS_KEY);
        attributeShareCount.setSECRET_KEY(SECRET_KEY);
        attributeShareCount.setDEVICE_TOKEN(deviceToken);
        attributeShareCount.setDEVICE_TYPE("2");
        attributeShareCount.setIS_TESTDATA("1");
        attributeShareCount.setUSER_ID(user_id);

        attributeShareCount.setPost_id(ID);

        webserviceWrapper.addOrCallRequest("SharedPost", 1, attributeShareCount, ResponseHandler.class, this.getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    /**
     * Used both by the adapter's PostID callback and by the scroll listener once scrolling stops.
     */
    private void ViewCountPost(String ID) {
        Debug.d("ViewCountPost", "Post Id " + ID);
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        attribute.setUSER_ID(user_id);
        attribute.setPost_id(ID);

        webserviceWrapper.addOrCallRequest("ViewPost", 1, attribute, ResponseHandler.class, this.getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    private void showProgress(AppProgressDialog appProgressDialog) {
        appProgressDialog.setProgressColor(Color.WHITE);
        appProgressDialog.setProgressText(getString(R.string.please_wait));
        appProgressDialog.show(getChildFragmentManager(), "TAG");

    }

    /**
     * Uses AppProgressDialog's cancel, the same call getGIFAPIService makes after checking
     * isAdded.
     */
    private void hideProgress(AppProgressDialog appProgressDialog) {
        appProgressDialog.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests queued under this class name, the tag passed with every request made
        // here.
        webserviceWrapper.cancelRequestQueue(getClass().getName());
    }

    /**
     * Appends the requested page by asking for it with MORELOAD.
     */
    private void loadMoreData(int offset) {

        Debug.d("Homefragments", "filterType" + filterType);
        getGIFAPIService(offset, LoadType.MORELOAD);
    }

    /**
     * A local "post" broadcast reloads page 0 and replaces the list when online. Unlike a top
     * pull, it does not turn on the refresh spinner.
     */
    private BroadcastReceiver message = new BroadcastReceiver() {

        @Override

        public void onReceive(Context context, Intent intent) {


            if (Utility.isConnected(mContext)) {
                intOffset = 0;
                filterType=0;
                getGIFAPIService(intOffset, LoadType.PULL_TO_REFERESH);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Registered for the whole time the fragment is attached and removed in onDetach, so a
        // broadcast can arrive while the fragment has no view.
        LocalBroadcastManager.getInstance(context).registerReceiver(message,
                new IntentFilter("post"));
    }


    @Override
    public void onDetach() {
        super.onDetach();

        LocalBroadcastManager.getInstance(getContext())
                .unregisterReceiver(message);
    }


    /**
     * Sends only the post id; the server toggles the like and replies with the new status and
     * count for the LikeUnlikePosts branch.
     */
    private void LikeUnLikePost(String ID) {
        Attribute attributePostLike = new Attribute();
        attributePostLike.setACCESS_KEY(ACCESS_KEY);
        attributePostLike.setSECRET_KEY(SECRET_KEY);
        attributePostLike.setDEVICE_TOKEN(deviceToken);
        attributePostLike.setDEVICE_TYPE("2");
        attributePostLike.setIS_TESTDATA("1");
        attributePostLike.setUSER_ID(user_id);
        attributePostLike.setPost_id(ID);

        webserviceWrapper.addOrCallRequest("LikeUnlikePosts", 1, attributePostLike, ResponseHandler.class, this.getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    /**
     * Queues DeletePost; the reply is matched to the row only through deletePostion.
     */
    private void PostDeleteAPIService(String ID) {
        Attribute attributeForPostD = new Attribute();

        attributeForPostD.setACCESS_KEY(ACCESS_KEY);
        attributeForPostD.setSECRET_KEY(SECRET_KEY);
        attributeForPostD.setDEVICE_TOKEN(deviceToken);
        attributeForPostD.setDEVICE_TYPE("2");
        attributeForPostD.setIS_TESTDATA("1");
        attributeForPostD.setUSER_ID(user_id);
        attributeForPostD.setPost_id(ID);

        webserviceWrapper.addOrCallRequest("DeletePost", 1, attributeForPostD, ResponseHandler.class, this.getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    //Like and UNlike Post
    private String likeStatus;
}
