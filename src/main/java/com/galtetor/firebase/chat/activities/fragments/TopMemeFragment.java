/*
 * Shows a paged list of top memes fetched from a web service, with a pull at the top to reload and
 * a pull at the bottom to load more. After the view is created, initView reads stored credentials
 * and sends the first request, and setUpData attaches an adapter that shares the postsData list.
 * Each request goes through getTopMemeList, which records whether it is a reload or an append in
 * the loadType field. onResponse then reads that field to either replace or extend postsData
 * before notifying the adapter.
 */
package com.galtetor.firebase.chat.activities.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtetor.firebase.chat.activities.R;
import com.galtetor.firebase.chat.activities.adapters.TopMemeAdapters;
import com.bridebex.atimeme.helper.AppProgressDialog;
import com.bridebex.atimeme.helper.Debug;
import com.bridebex.atimeme.helper.Utility;
import com.bridebex.atimeme.pulltorefresh.SwipyRefreshLayout;
import com.bridebex.atimeme.pulltorefresh.SwipyRefreshLayoutDirection;
import com.bridebex.atimeme.ws.helper.WebserviceResponse;
import com.bridebex.atimeme.ws.helper.WebserviceWrapper;
import com.bridebex.atimeme.ws.model.Attribute;
import com.bridebex.atimeme.ws.model.PostsData;
import com.bridebex.atimeme.ws.model.ResponseHandler;

import java.util.ArrayList;

public class TopMemeFragment extends Fragment implements WebserviceResponse, SwipyRefreshLayout.OnRefreshListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    View view;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private ArrayList<PostsData> postsData=new ArrayList<>();
    private Context mContext;
    private WebserviceWrapper webserviceWrapper;
    private AppProgressDialog appProgressDialog;
    private SharedPreferences sharedpreferences;
    private String user_id, deviceToken, SECRET_KEY, ACCESS_KEY, GUID, globalPassword;
    private String NewsUrl;
    private LoadType loadType;
    private int filterType=0;
    /**
     * Page offset sent to the server. It starts at 0, is incremented before each bottom pull
     * (first pull sends 1, then 2) and is reset to 0 on a top pull.
     */
    private int intOffset=0;
    private String strFilterToday="1";
    /**
     * Set from the server's load_more value after each successful response; while false, bottom
     * pulls send no request.
     */
    private boolean loadMoreFlag=true;
    private RecyclerView recyclerViewMeme;
    private TopMemeAdapters topMemeAdapters;

    public TopMemeFragment() {
        // Required empty public constructor
    }
    /**
     * Arguments go into a Bundle so they survive fragment recreation; onCreate reads them back
     * under the same keys.
     */
    public static TopMemeFragment newInstance(String param1, String param2) {
        TopMemeFragment fragment = new TopMemeFragment();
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
        view= inflater.inflate(R.layout.fragment_top_meme, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setUpData();
    }
    /**
     * Must run before setUpData because it assigns mContext and sharedpreferences, which the
     * adapter constructor receives. It ends by requesting page 0 as a reload.
     */
    private void initView() {
        mContext=getContext();
        recyclerViewMeme = view.findViewById(R.id.recyclerViewMeme);
        sharedpreferences = mContext.getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        webserviceWrapper = new WebserviceWrapper(getActivity(), (WebserviceResponse) this);
        appProgressDialog = new AppProgressDialog();

        sharedpreferences = mContext.getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", null);
        deviceToken = sharedpreferences.getString("Devicetoken", null);
        SECRET_KEY = sharedpreferences.getString("userToken", null);
        SECRET_KEY = sharedpreferences.getString("tempToken", null);
        GUID = sharedpreferences.getString("guid", null);
        globalPassword = sharedpreferences.getString("globalPassword", null);
        ACCESS_KEY = "nousername";
        Debug.d("TopMemeFragment","user_id : "+user_id);
        getTopMemeList(intOffset,LoadType.PULL_TO_REFERESH,strFilterToday);

    }
    /**
     * Carried across the asynchronous call in the loadType field, because onResponse receives only
     * a tag and the result.
     */
    private enum LoadType {
        PULL_TO_REFERESH(0),
        MORELOAD(1);
        private final int mValue;

        private LoadType(int value) {
            mValue = value;
        }
    }

    /**
     * Builds the request attributes from the credentials read in initView plus the given offset
     * and filter. It stores loadType before sending, so the matching response is handled as a
     * replace or an append.
     */
    public void getTopMemeList(int intOffset,LoadType loadType,String strFilterToday) {
        Debug.d("getALLAPIService", "deviceToken : " + deviceToken);
        Attribute attribute = new Attribute();
        this.loadType=loadType;
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setUSER_ID(user_id);
        attribute.setOffset(String.valueOf(intOffset));
        attribute.setToday_trend(strFilterToday);

        // The same dialog instance is reused for every request, so it is cancelled first and then
        // shown again.
        appProgressDialog.cancel();
        attribute.setIS_TESTDATA("1");
        showProgress(appProgressDialog);
        // The tag "TopMemeToday" must match the case in onResponse. The class name passed here is
        // the queue tag that onRefresh and onDestroy cancel.
        webserviceWrapper.addOrCallRequest("TopMemeToday",
                1, attribute, ResponseHandler.class, getClass().getName(),
                null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    /**
     * Handles only the "TopMemeToday" tag. This uses topMemeAdapters, so it relies on setUpData
     * having run before a response is delivered.
     */
    @Override
    public void onResponse(String tag, Object result) {

        switch (tag) {
            case "TopMemeToday":
                hideProgress(appProgressDialog);
                ResponseHandler responseHandler = (ResponseHandler) result;
                if (responseHandler != null) {
                    Debug.d("HomeFragment","Onresponse123");
                    switch (responseHandler.getStatus()) {
                        case SUCCESS:
                            try {
                                if (responseHandler.getDataObjects().getPostsData() != null && responseHandler.getDataObjects().getPostsData().size() > 0) {
                                    recyclerViewMeme.setVisibility(View.VISIBLE);
                                    // A reload replaces the list contents, while a more-load
                                    // appends after the existing items.
                                    if (LoadType.PULL_TO_REFERESH==this.loadType) {
                                        postsData.clear();
                                        postsData.addAll(responseHandler.getDataObjects().getPostsData());
                                        topMemeAdapters.notifyDataSetChanged();
                                    }else if (LoadType.MORELOAD==loadType) {
                                        postsData.addAll(responseHandler.getDataObjects().getPostsData());
                                    }
                                } else {
                                    // An empty reload hides the list. An empty more-load leaves
                                    // what is already shown.
                                    if (LoadType.PULL_TO_REFERESH==this.loadType) {
                                        recyclerViewMeme.setVisibility(View.GONE);
                                        topMemeAdapters.notifyDataSetChanged();
                                    }
                                }
                                // Only the exact strings "false" and "true" change the flag; any
                                // other value keeps the previous setting.
                                if (responseHandler.getLoad_more().equals("false")) {
                                    loadMoreFlag=false;
                                } else if (responseHandler.getLoad_more().equals("true")) {
                                    loadMoreFlag=true;
                                }
                                // One notify after either branch covers the appended items in the
                                // more-load case.
                                topMemeAdapters.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case FAILED:
                            // A server-reported failure shows its message, and the list and flag
                            // stay as they were.
                            Toast.makeText(mContext, responseHandler.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                break;
            default:
                break;
        }

    }
    /**
     * Called for any tag. It only hides the dialog and shows the message, leaving the offset as it
     * was; after a failed bottom pull, the next pull asks for the following page.
     */
    @Override
    public void onErrorResponse(String tag, Exception error, String errorMessage) {
        hideProgress(appProgressDialog);
        Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
    }
    /**
     * The adapter is given the same postsData list object, so the clear and addAll calls elsewhere
     * followed by notifyDataSetChanged are what update the screen.
     */
    private void setUpData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerViewMeme.setLayoutManager(linearLayoutManager);
        topMemeAdapters = new TopMemeAdapters(mContext, postsData, sharedpreferences);
        recyclerViewMeme.setAdapter(topMemeAdapters);

    }
    /**
     * BOTTOM asks for the next page when connected and more pages remain. TOP clears the list,
     * resets the offset and filter, and re-requests page 0. In both cases the swipe indicator is
     * turned off right after the request is sent, and the progress dialog stands in until the
     * response arrives.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        switch (direction) {
            case BOTTOM:
                mSwipeRefreshLayout.setRefreshing(true);
                if (Utility.isConnected(getActivity())) {
                    if (loadMoreFlag) {
                        // The pre-increment makes the offset advance even if the request later
                        // fails.
                        loadMoreData(++intOffset);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            case TOP:
                mSwipeRefreshLayout.setRefreshing(true);

                // Clearing before the request means the list is empty while the reload is pending.
                postsData.clear();
                topMemeAdapters.notifyDataSetChanged();
                filterType = 1;
                intOffset = 0;
                if (Utility.isConnected(getActivity())) {
                    if (postsData.size() == 0) {
                        // Drops any requests still queued under this fragment's tag, so an earlier
                        // page request is not processed after the reset.
                        webserviceWrapper.cancelRequestQueue(getClass().getName());
                        strFilterToday="1";
                        getTopMemeList(intOffset, LoadType.PULL_TO_REFERESH,strFilterToday);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                mSwipeRefreshLayout.setRefreshing(false);
        }
    }
    /**
     * Thin wrapper that keeps the current filter and marks the request as an append.
     */
    private void loadMoreData(int intCount)
    {
        getTopMemeList(intCount, LoadType.MORELOAD,strFilterToday);
    }
    /**
     * Shown through the child fragment manager, so the dialog belongs to this fragment rather than
     * the activity.
     */
    private void showProgress(final AppProgressDialog appProgressDialog) {
        appProgressDialog.setProgressColor(Color.WHITE);
        appProgressDialog.setProgressText("Please Wait...");
        appProgressDialog.show(getChildFragmentManager(), "TAG");
    }

    private void hideProgress(final AppProgressDialog appProgressDialog) {
        appProgressDialog.cancel();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels queued requests under the same tag used in getTopMemeList, so no callback is
        // queued for this fragment after it is destroyed.
        webserviceWrapper.cancelRequestQueue(getClass().getName());
    }
}
