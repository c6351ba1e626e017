/*
 * Shows a vertical, auto-playing feed of video posts fetched page by page from the server, and
 * handles the like, share, delete, view-count and profile actions that come back from the feed
 * adapter. Every request goes through one WebserviceWrapper queue tagged with the class name, and
 * each reply arrives in onResponse under the same string tag it was sent with, such as VideoList
 * or DeletePost. Paging state lives in intOffset, loadType and loadMoreFlag: a top pull or the
 * fragment becoming visible loads page 0 and replaces the list, while a bottom pull asks for the
 * next page and appends it. Row actions store the tapped adapter position in a field before
 * sending, and the matching reply uses that position to update the row. initView must run before
 * any request, because it reads the credentials and builds the wrapper and adapter.
 */
package com.bridebex.atimeme.fragment.mainfragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.facebook.FacebookSdk;
import com.hoanganhtuan95ptit.autoplayvideorecyclerview.AutoPlayVideoRecyclerView;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.activity.SelectUserProfileActivity;
import com.bridebex.atimeme.constant.WebConstants;
import com.bridebex.atimeme.helper.AppProgressDialog;
import com.bridebex.atimeme.helper.Debug;
import com.bridebex.atimeme.helper.Utility;
import com.bridebex.atimeme.helper.Video.FeedAdapter;
import com.bridebex.atimeme.helper.Video.mode.Feed;
import com.bridebex.atimeme.helper.Video.mode.Video;
import com.bridebex.atimeme.helper.Video.view.CenterLayoutManager;
import com.bridebex.atimeme.interfaces.PostDelete;
import com.bridebex.atimeme.interfaces.PostDetails;
import com.bridebex.atimeme.interfaces.PostSharedInfo;
import com.bridebex.atimeme.interfaces.SelectUserDetails;
import com.bridebex.atimeme.pulltorefresh.SwipyRefreshLayout;
import com.bridebex.atimeme.pulltorefresh.SwipyRefreshLayoutDirection;
import com.bridebex.atimeme.security.Security;
import com.bridebex.atimeme.ws.helper.WebserviceResponse;
import com.bridebex.atimeme.ws.helper.WebserviceWrapper;
import com.bridebex.atimeme.ws.model.Attribute;
import com.bridebex.atimeme.ws.model.MyModelVideo;
import com.bridebex.atimeme.ws.model.PostLike;
import com.bridebex.atimeme.ws.model.PostShared;
import com.bridebex.atimeme.ws.model.PostsData;
import com.bridebex.atimeme.ws.model.ResponseHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the wrapper's response callback, the pull-to-refresh listener and four row-action
 * callbacks; the same instance is handed to FeedAdapter in initView so row taps land in the
 * methods below.
 */
public class VideoFragment extends Fragment implements WebserviceResponse, SwipyRefreshLayout.OnRefreshListener, PostDetails, PostDelete, PostSharedInfo, SelectUserDetails {

    private final ArrayList<MyModelVideo> modelList = new ArrayList<>();
    private AppProgressDialog appProgressDialog;
    private SharedPreferences sharedpreferences;
    private WebserviceWrapper webserviceWrapper;
    private Context mContext;
    private String user_id, GUID, SECRET_KEY, ACCESS_KEY, deviceToken, globalPassword;
    View view;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private LoadType loadType;
    /**
     * Set from the server's load_more value on each non-empty page, and bottom pulls request
     * another page only while it is true; it starts true so the first bottom pull after a load can
     * proceed.
     */
    private boolean loadMoreFlag = true;
    private String likeStatus;
    private ArrayList<PostsData> videoListArray = new ArrayList<>();
    /**
     * Index of the last page requested; every first-page load resets it to 0.
     */
    private int intOffset = 0;
    /**
     * Adapter position of the row whose like was tapped last; the LikeUnlikePosts reply updates
     * that row, so a second tap before the first reply arrives directs the update to the newer
     * row.
     */
    private int recycPosition = -1;
    private PostLike postLikes = new PostLike();
    private PostShared postShared = new PostShared();
    /**
     * Index removed from both videoListArray and the adapter once DeletePost succeeds; -1 until a
     * delete is requested.
     */
    private int deletePostion = -1;
    /**
     * Both premium flags are read from preferences, and a value of 1 in either one makes share
     * counts visible after a share.
     */
    private int premiumUser = 0;
    private int premiumUserAdmin = 0;
    private FeedAdapter adapter;
    private AutoPlayVideoRecyclerView autoPlayVideoRecyclerView;
    /**
     * Position of the row nearest the middle of the visible range, updated while scrolling and
     * read when scrolling stops.
     */
    int selectedPos = -1;
    /**
     * Post id last reported through ViewPost, so stopping again on the same post sends no second
     * view.
     */
    int lastViewedId = -1;
    /**
     * Adapter position of the row whose share was tapped last, read by the SharedPost reply.
     */
    private int recycPositionShare = -1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in the view field because initView looks up its children
        // through this field rather than through the onViewCreated parameter.
        view = inflater.inflate(R.layout.fragment_video, container, false);
        return view;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView reads the stored credentials and creates the adapter and web-service wrapper
        // that every later callback and request relies on.
        initView();
        setupClickListener();
    }
    @Override
    public void PostsLikeID(int clickItems, String postsId) {
        Debug.d("PostsLikeID", "clickVideo"+clickItems + " Post id "+postsId);
        // Stored before the request so that the reply can find the row; when offline the position
        // is still stored, but nothing is sent and no message is shown.
        recycPosition = clickItems;
        Debug.d("HomeFragment", "Post ID : " + postsId);
        if (Utility.isConnected(mContext)) {
            LikeUnLikePost(postsId);
        }
    }

    /**
     * Builds the attribute set shared by all requests here (access and secret keys, device token,
     * device type 2, test-data flag 1, user id) plus the post id; the reply, handled under
     * LikeUnlikePosts, carries the resulting like status and count.
     */
    private void LikeUnLikePost(String post_id) {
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

    @Override
    public void PostsID(int position, String postID) {
        Debug.d("PostsID123","PostsID"+postID);
        // Remembered so that the DeletePost reply removes the same index from the list and from
        // the adapter.
        deletePostion = position;
        if (Utility.isConnected(mContext)) {
            Debug.d("POstId", "ID : " + postID);
            PostDeleteAPIService(postID);
        }
    }

    private void PostDeleteAPIService(String postID) {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        attribute.setUSER_ID(user_id);
        attribute.setPost_id(postID);
        webserviceWrapper.addOrCallRequest("DeletePost", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    @Override
    public void PostSharedID(int clickPosition, String shareID) {
        // Unlike the like and delete paths, a share attempted while offline shows a toast.
        recycPositionShare=clickPosition;
        Debug.d("HomeFragment", "Post ID : " + shareID);
        if (Utility.isConnected(mContext)) {
            SharedPostAPICalling(shareID);
        }else {
            Toast.makeText(mContext, getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The SharedPost reply refreshes the share count on the row at recycPositionShare.
     */
    private void SharedPostAPICalling(String sharedPostId)
    {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        attribute.setUSER_ID(user_id);
        attribute.setPost_id(sharedPostId);
        webserviceWrapper.addOrCallRequest("SharedPost", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    @Override
    public void selectUserID(String userId) {
        // Tapping the current user's own id sends a local broadcast with action send carrying the
        // id instead of opening a screen; any other id opens SelectUserProfileActivity with the id
        // passed as selectUserId.
        if (userId.equals(user_id)) {
            Intent intent = new Intent("send");
            intent.putExtra("userId", userId);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } else {
            Intent i = new Intent(mContext, SelectUserProfileActivity.class);
            i.putExtra("selectUserId",userId);
            mContext.startActivity(i);
        }
    }

    /**
     * Tells onResponse whether a VideoList reply replaces the list or extends it; the constants
     * are compared by identity, so their stored int values play no part in that choice.
     */
    private enum LoadType {
        PULL_TO_REFERESH(0),
        MORELOAD(1);

        private final int mValue;

        LoadType(int value) {
            this.mValue = value;
        }
    }

    private void setupClickListener() {
    }
    private void initView() {
        mContext = getContext();
        autoPlayVideoRecyclerView = view.findViewById(R.id.listFeed);
        mSwipeRefreshLayout =  view.findViewById(R.id.mSwipeRefreshLayout);
        ButterKnife.bind(getActivity());
        // The fragment itself fills several listener slots, so the adapter can call the row-action
        // methods of this class.
        adapter = new FeedAdapter((AppCompatActivity) getActivity(),this, mContext,this,this,this);

        // Declared final so the scroll listener below can ask it for the first and last visible
        // positions.
        final CenterLayoutManager linearLayoutManager = new CenterLayoutManager(mContext);

        autoPlayVideoRecyclerView.setLayoutManager(linearLayoutManager);

        autoPlayVideoRecyclerView.setAdapter(adapter);
        // Replies to every request queued through this wrapper come back to this fragment's
        // onResponse or onErrorResponse.
        webserviceWrapper = new WebserviceWrapper(getActivity(), this);
        appProgressDialog = new AppProgressDialog();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        sharedpreferences = mContext.getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
        // A missing preference key yields null (or 0 for the premium flags), and that value goes
        // into every request as it is.
        user_id = sharedpreferences.getString("user_id", null);
        SECRET_KEY = sharedpreferences.getString("userToken", null);
        deviceToken = sharedpreferences.getString("Devicetoken", null);
        GUID = sharedpreferences.getString("guid", null);
        premiumUser = sharedpreferences.getInt("premium_user", 0);
        premiumUserAdmin = sharedpreferences.getInt("premium_user_admin", 0);
        globalPassword = sharedpreferences.getString("globalPassword", null);
        // Derived once from the stored guid and global password, then reused by every request.
        ACCESS_KEY = Security.encrypt(GUID, globalPassword);

        autoPlayVideoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Remember the item in the middle of the visible range
                int firstVisibleItemPosition =   linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                int visibleItemCount = Math.abs(lastVisibleItemPosition - firstVisibleItemPosition);
                // Worked example: first 3 and last 6 give a count of 3 and a center of 3 / 2 + 3 =
                // 4; the span 3..5 gives 2 / 2 + 3 = 4 as well. With nothing visible both
                // positions are -1 and the center is -1.
                int centerViewPosition = visibleItemCount / 2 + firstVisibleItemPosition;

                // The loop copies the center only when it lies within 0..itemCount-1, so an
                // out-of-range center such as -1 leaves the previous selection in place.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (i == centerViewPosition) {

                        selectedPos = i;
                    }
                }
            }


            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        System.out.println("The RecyclerView is not scrolling");
                        // The centered row counts as viewed only once scrolling stops; a row that
                        // is not laid out gives a null holder, and then nothing is sent.
                        final RecyclerView.ViewHolder holder = autoPlayVideoRecyclerView
                                .findViewHolderForAdapterPosition(selectedPos);

                        if (holder != null) {
                            TextView tvID = holder.itemView.findViewById(R.id.tvMemeID);

                            Debug.d("selectedPos","The RecyclerView is not scrolling : memeId :" +tvID.getText());

                            if (Utility.isConnected(mContext)) {
                                // The post id is read back from the row's tvMemeID text, which
                                // must be a plain integer or parseInt throws.
                                int id = Integer.parseInt(tvID.getText().toString());
                                // Comparing with lastViewedId avoids repeat ViewPost calls when
                                // the list is nudged but stays on the same post; stopping on
                                // another post and then returning to this one counts it again.
                                if (lastViewedId!=id){

                                    Debug.d("selectedPos","New Viewed ID Found :" + id);
                                    lastViewedId = id;
                                    ViewCountPost(tvID.getText().toString());

                                }else{
                                    Debug.d("selectedPos","Same ID Found :" + id);
                                }


                            }
                        }

                        break;
                    }
                    case RecyclerView.SCROLL_STATE_DRAGGING: {
                        Debug.d("CustomScrollListener","Scrolling now");
                        break;
                    }
                    case RecyclerView.SCROLL_STATE_SETTLING: {
                        Debug.d("ViewCountPost","selectedPos last: "+ selectedPos);
                        Debug.d("selectedPos","selectedPos : "+ selectedPos);
                        break;
                    }
                }
            }

        });
    }

    /**
     * Sends the same attribute set as the other row actions; the ViewPost reply is only logged.
     */
    private void ViewCountPost(String post_id) {

        Debug.d("ViewCountPost", "Post Id "+post_id);

        Attribute attribute=new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        attribute.setUSER_ID(user_id);
        attribute.setPost_id(post_id);
        webserviceWrapper.addOrCallRequest("ViewPost", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible to the user, the first page is requested again.
        if (isVisibleToUser) {

            if (Utility.isConnected(mContext)) {

                // This reloads from the first page as a pull to refresh, which replaces the list
                // and resets the offset, so later bottom pulls continue from page 1.
                intOffset = 0;
                getVideoListAPI(intOffset, LoadType.PULL_TO_REFERESH);

            }

        }
    }

    /**
     * Records the load type in the shared field before sending, so that the next VideoList reply
     * is merged accordingly; if two loads overlap, both replies are handled with the type of the
     * later call.
     */
    private void getVideoListAPI(int offset, LoadType pullToRefersh) {
     loadType=pullToRefersh;

        Attribute attribute=new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setUSER_ID(user_id);
        // The offset is sent as a page-index string, for example "2" for the third page.
        attribute.setOffset(String.valueOf(offset));
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");

        // The progress dialog stays up until either the VideoList reply or an error response hides
        // it.
        showProgress(appProgressDialog);
        webserviceWrapper.addOrCallRequest("VideoList", 1, attribute, ResponseHandler.class,getClass().getName(),null, WebserviceWrapper.WebserviceCallType.QUEUE);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Resumes the video that the auto-play list was handling when the fragment paused; when
        // there is no such holder, nothing plays.
        if (autoPlayVideoRecyclerView.getHandingVideoHolder() != null) {
            autoPlayVideoRecyclerView.getHandingVideoHolder().playVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback so that video does not keep running while the fragment is paused.
        if (autoPlayVideoRecyclerView.getHandingVideoHolder() != null) {
            autoPlayVideoRecyclerView.getHandingVideoHolder().stopVideo();
        }
    }

    @Override
    public void onResponse(String tag, Object response) {
        // Each case matches the tag string passed to addOrCallRequest. A null response, or a
        // status other than SUCCESS or FAILED, changes nothing, apart from the dialog being hidden
        // for VideoList.
        switch (tag) {
            case "VideoList":
                hideProgress(appProgressDialog);
                ResponseHandler responseHandlers = (ResponseHandler) response;
                if (responseHandlers != null) {
                    switch (responseHandlers.getStatus()) {
                        case SUCCESS:
                            try {
                                // An empty or missing page leaves the list, the adapter and
                                // loadMoreFlag as they were.
                                if (responseHandlers.getDataObjects().getPostsData()!=null && responseHandlers.getDataObjects().getPostsData().size()>0){
                                    // Only the exact strings false and true change the flag; any
                                    // other value keeps the previous one.
                                    if (responseHandlers.getLoad_more().equals("false")) {
                                        loadMoreFlag = false;
                                    }else if (responseHandlers.getLoad_more().equals("true")) {
                                        loadMoreFlag = true;
                                    }
                                    Debug.d("VIDEO_LIST","loadType"+loadType+ " size "+videoListArray.size());
                                    if (LoadType.PULL_TO_REFERESH == loadType) {

                                        // A first-page load replaces the contents of both the
                                        // backing list and the adapter.
                                        videoListArray.clear();
                                        adapter.clear();
                                        videoListArray.addAll(responseHandlers.getDataObjects().getPostsData());
                                        for (int i = 0; i<videoListArray.size(); i++){
                                            Debug.d("VideoURL","URL : "+ WebConstants.THUMB_IMAGE+videoListArray.get(i).getFeedMediaData().get(0).getMedia_thumb_url());
                                            // Each row uses only the first media entry of a post:
                                            // its thumb path is prefixed with THUMB_IMAGE and its
                                            // media path with VIDEO_PATH. A post with no media
                                            // entries throws here, and the catch below keeps the
                                            // rows added so far.
                                            adapter.add(new Feed(new Video(WebConstants.THUMB_IMAGE+videoListArray.get(i).getFeedMediaData().get(0).getMedia_thumb_url(), WebConstants.VIDEO_PATH+videoListArray.get(i).getFeedMediaData().get(0).getMedia_url(), 0),
                                                    Feed.Model.M1,videoListArray.get(i).getFirst_name(),videoListArray.get(i).getLast_name(),videoListArray.get(i).getProfile_picture(),videoListArray.get(i).getName_visible(),videoListArray.get(i).getPostCommentsData(),videoListArray.get(i).getLike_status(),videoListArray.get(i).getLaugh_count(),videoListArray.get(i).getCreated_date(),videoListArray.get(i).getHeader(),videoListArray.get(i).getPost_id(),
                                            videoListArray.get(i).getFeedMediaData(),videoListArray.get(i).getPosition_x(),videoListArray.get(i).getPosition_y(),videoListArray.get(i).getDownload_count(),videoListArray.get(i).getShared_count(),videoListArray.get(i).getPremium_user(),videoListArray.get(i).getDescription(),videoListArray.get(i).getHeight(),videoListArray.get(i).getWidth(),videoListArray.get(i).getUser_id(),videoListArray.get(i).getView_count(),videoListArray.get(i).getTag_name()));
                                            Debug.d("onResponseVideo", "id : "+videoListArray.get(i).getPost_id());
                                        }
                                    } else if (LoadType.MORELOAD == loadType) {

                                        // For a further page the adapter is cleared and rebuilt
                                        // from the whole appended list. For example, 10 existing
                                        // posts plus 10 new ones re-add 20 rows, which keeps
                                        // adapter positions equal to videoListArray indices.
                                        adapter.clear();
                                        videoListArray.addAll(responseHandlers.getDataObjects().getPostsData());
                                        for (int i=0; i<videoListArray.size(); i++){

                                            Debug.d("VideoURL","URL : "+ WebConstants.THUMB_IMAGE+videoListArray.get(i).getFeedMediaData().get(0).getMedia_thumb_url());

                                            adapter.add(new Feed(new Video(WebConstants.THUMB_IMAGE+videoListArray.get(i).getFeedMediaData().get(0).getMedia_thumb_url(), WebConstants.VIDEO_PATH+videoListArray.get(i).getFeedMediaData().get(0).getMedia_url(), 0),
                                                    Feed.Model.M1,videoListArray.get(i).getFirst_name(),videoListArray.get(i).getLast_name(),videoListArray.get(i).getProfile_picture(),videoListArray.get(i).getName_visible(),videoListArray.get(i).getPostCommentsData(),videoListArray.get(i).getLike_status(),videoListArray.get(i).getLaugh_count(),videoListArray.get(i).getCreated_date(),videoListArray.get(i).getHeader(),videoListArray.get(i).getPost_id(),
                                                    videoListArray.get(i).getFeedMediaData(),videoListArray.get(i).getPosition_x(),videoListArray.get(i).getPosition_y(),videoListArray.get(i).getDownload_count(),videoListArray.get(i).getShared_count(),videoListArray.get(i).getPremium_user(),videoListArray.get(i).getDescription(),videoListArray.get(i).getHeight(),videoListArray.get(i).getWidth(),videoListArray.get(i).getUser_id(),videoListArray.get(i).getView_count(),videoListArray.get(i).getTag_name()));
                                            Debug.d("onResponseVideo", "id : "+videoListArray.get(i).getPost_id());
                                        }
                                    }
                                }

                                Debug.d("onResponseVideo", "Size : "+videoListArray.size());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        case FAILED:
                            Toast.makeText(mContext, responseHandlers.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                break;
            case "DeletePost":
                ResponseHandler responseHandlers4 = (ResponseHandler) response;
                if (responseHandlers4 != null) {
                    switch (responseHandlers4.getStatus()) {
                        case SUCCESS:
                            Toast.makeText(mContext, responseHandlers4.getMessage(), Toast.LENGTH_SHORT).show();
                            // Removing the same index from both collections keeps the list and the
                            // adapter aligned; the index is whatever PostsID stored last. A FAILED
                            // delete reply shows nothing.
                            videoListArray.remove(deletePostion);
                            adapter.remove(deletePostion);
                            break;
                    }
                }
                break;

                case "SharedPost":
                    ResponseHandler responseHandlers5 = (ResponseHandler) response;
                    if (responseHandlers5 != null) {
                        Debug.d("tvdownloadCount","tvdownloadCount if: "+responseHandlers5.getStatus());
                        switch (responseHandlers5.getStatus()) {
                            case SUCCESS:
                                if (responseHandlers5.getShared_post() != null) {
                                    try {
                                        postShared = responseHandlers5.getShared_post();
                                        Debug.d("tvdownloadCount", "tvdownloadCount 1: " + postShared.getShared_count());

                                        // If the shared row is off screen, the holder is null and
                                        // the resulting exception is caught, so only a visible row
                                        // is refreshed in place.
                                        final RecyclerView.ViewHolder holder = autoPlayVideoRecyclerView
                                                .findViewHolderForAdapterPosition(recycPositionShare);

                                        TextView tvSharedUpdate = holder.itemView.findViewById(R.id.tvShareCount);
                                        ImageView imgShare = holder.itemView.findViewById(R.id.imgShare);
                                        // The count is shown for premium users and premium admins;
                                        // for anyone else only the count text is hidden, and the
                                        // share icon keeps its current visibility.
                                        if (premiumUser == 1) {
                                            tvSharedUpdate.setVisibility(View.VISIBLE);
                                            imgShare.setVisibility(View.VISIBLE);
                                            tvSharedUpdate.setText(String.valueOf(postShared.getShared_count()));
                                        }
                                        else if (premiumUserAdmin == 1) {
                                            tvSharedUpdate.setVisibility(View.VISIBLE);
                                            imgShare.setVisibility(View.VISIBLE);
                                            tvSharedUpdate.setText(String.valueOf(postShared.getShared_count()));
                                        }
                                        else {
                                            tvSharedUpdate.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                break;

                            case FAILED:
                                Toast.makeText(mContext, responseHandlers5.getMessage(), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                    break;

                case "ViewPost":

                    ResponseHandler responseHandlers6 = (ResponseHandler) response;

                    if (responseHandlers6 != null) {
                        switch (responseHandlers6.getStatus()) {
                            case SUCCESS:
                                // View counts need no follow-up, so neither outcome changes the
                                // UI.
                                Debug.d("ViewCountPost","Response");

                                break;

                            case FAILED:
                                break;
                        }
                    }
                    break;

                case "LikeUnlikePosts":
                    ResponseHandler responseHandlers1 = (ResponseHandler) response;
                    if (responseHandlers1 != null) {
                        switch (responseHandlers1.getStatus()) {
                            case SUCCESS:
                                if (responseHandlers1.getPostLikes() != null) {
                                    try {
                                        postLikes = responseHandlers1.getPostLikes();
                                        final RecyclerView.ViewHolder holder = autoPlayVideoRecyclerView
                                                .findViewHolderForAdapterPosition(recycPosition);

                                        final TextView tvLikeUnlike = holder.itemView.findViewById(R.id.tvLikeCount);
                                        final CheckBox imgLike = holder.itemView.findViewById(R.id.imgLike);
                                        // The checkbox follows the server's like_status, where 1
                                        // means liked; likeStatus keeps a readable form of it for
                                        // the analytics event.
                                        if (postLikes.getLike_status().equals("1")) {
                                            imgLike.setChecked(true);
                                            likeStatus = "Like";
                                            postLikes.setLike_status("1");
                                        } else {
                                            imgLike.setChecked(false);
                                            likeStatus = "UnLike";
                                            postLikes.setLike_status("0");
                                        }

                                        // laugh_count arrives as a string: 0 blanks the label and
                                        // forces the status to 0, a positive count is shown as it
                                        // is, and a negative count changes nothing. A non-numeric
                                        // value throws and is caught below.
                                        if (Integer.valueOf(postLikes.getLaugh_count()) == 0) {
                                            tvLikeUnlike.setText("");
                                            postLikes.setLike_status("0");
                                        } else if (Integer.valueOf(postLikes.getLaugh_count()) >= 0) {
                                            tvLikeUnlike.setText(postLikes.getLaugh_count());
                                        }
                                        // The analytics event is sent only when a connection is
                                        // available, checked with the application context from
                                        // FacebookSdk.
                                        if (Utility.isConnected(FacebookSdk.getApplicationContext())) {

                                            try {
                                                JSONObject properties = new JSONObject();
                                                // A missing preference value goes into put as null,
                                                // which makes JSONObject drop that key from the
                                                // event.
                                                properties.put("user id", sharedpreferences.getString("user_id", null));
                                                properties.put("$email", sharedpreferences.getString("email", null));
                                                properties.put("first name", sharedpreferences.getString("firstname", null));
                                                properties.put("last name", sharedpreferences.getString("userlastname", null));
                                                properties.put("like status", likeStatus);
                                                properties.put("post id", responseHandlers1.getPostLikes().getPost_id());
                                                MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_TOKEN");
                                                mixpanel.track("Post Like Event", properties);
                                                // flush sends the queued event right away instead of
                                                // waiting for the library's next batch.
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
                                Toast.makeText(mContext, responseHandlers1.getMessage(), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                    break;
        }
    }

    @Override
    public void onErrorResponse(String tag, Exception error, String message) {
        // Any failed request, not only VideoList, hides the progress dialog and shows the error
        // message in a cancelable alert.
        hideProgress(appProgressDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message)
                .setCancelable(true);
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showProgress(AppProgressDialog appProgressDialog){
        appProgressDialog.setProgressColor(Color.WHITE);
        appProgressDialog.setProgressText(getString(R.string.please_wait));
        // Shown through the child fragment manager under the tag TAG; hideProgress cancels this
        // same dialog instance.
        appProgressDialog.show(getChildFragmentManager(), "TAG");
    }
    private void hideProgress(AppProgressDialog appProgressDialog){
        appProgressDialog.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests under the class-name tag that every request here was queued
        // with.
        webserviceWrapper.cancelRequestQueue(getClass().getName());
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        switch (direction) {
            case BOTTOM:
                // The offset counts pages, not items: 0, 1, 2 and so on. It advances only when a
                // further page is actually requested.
                mSwipeRefreshLayout.setRefreshing(true);

                if (Utility.isConnected(mContext)) {
                    // No further page is requested once the server has sent load_more false, or
                    // before any page has loaded. For example, after pages 0 and 1 a pull sends
                    // offset 2.
                    if (loadMoreFlag && videoListArray.size() != 0) {
                        intOffset++;
                        loadMoreData(intOffset);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                // The spinner is switched off as soon as the request is queued, so it does not
                // wait for the reply; the progress dialog covers the wait instead.
                mSwipeRefreshLayout.setRefreshing(false);

                break;

            case TOP:
                mSwipeRefreshLayout.setRefreshing(true);
                // When online the list is cleared first, so the size check below always passes.
                if (Utility.isConnected(mContext)) {
                    // Only the backing list is cleared here; the adapter keeps showing the old
                    // rows until the reply rebuilds it.
                    videoListArray.clear();
                    intOffset=0;

                    if (videoListArray.size() == 0) {

                        getVideoListAPI(intOffset, LoadType.PULL_TO_REFERESH);
                    }


                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                mSwipeRefreshLayout.setRefreshing(false);

                break;
        }
    }

    /**
     * The parameter shadows the field of the same name, and the size check repeats the guard the
     * caller has already applied.
     */
    private void loadMoreData(int intOffset) {
        Debug.d("Homefragments", "filterType");

        if (this.videoListArray.size() != 0) {


            getVideoListAPI(intOffset, LoadType.MORELOAD);

        }
    }
}
