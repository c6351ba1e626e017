/*
 * Shows the signed-in user's notifications in a RecyclerView, fetched page by page from the
 * "NotificationList" web service. Credentials are read from the "Atimeme" shared preferences in
 * initView, and each request carries them along with the current page counter intOffset. Responses
 * arrive in onResponse, which replaces the rows for page 0 and appends rows for later pages;
 * pulling down reloads from page 0 and pulling up asks for the next page. Tapping a row comes back
 * through selectUserID, which either broadcasts the user's own ID locally or opens another user's
 * profile.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridebex.atimeme.R;
import com.bridebex.atimeme.activity.SelectUserProfileActivity;
import com.bridebex.atimeme.adapter.mainAdapter.NotificationFragmentAdapter;
import com.bridebex.atimeme.helper.AppProgressDialog;
import com.bridebex.atimeme.helper.Utility;
import com.bridebex.atimeme.interfaces.SelectUserDetails;
import com.bridebex.atimeme.pulltorefresh.SwipyRefreshLayout;
import com.bridebex.atimeme.pulltorefresh.SwipyRefreshLayoutDirection;
import com.bridebex.atimeme.security.Security;
import com.bridebex.atimeme.ws.helper.WebserviceResponse;
import com.bridebex.atimeme.ws.helper.WebserviceWrapper;
import com.bridebex.atimeme.ws.model.Attribute;
import com.bridebex.atimeme.ws.model.NotificationListData;
import com.bridebex.atimeme.ws.model.ResponseHandler;

import java.util.ArrayList;

/**
 * This Fragment is used to showing notification list
 */
public class NotificationFragment extends Fragment implements SelectUserDetails, WebserviceResponse, SwipyRefreshLayout.OnRefreshListener {

    /**
     * Inflated root view; initView looks up every child view through it, so it must be set before
     * onViewCreated runs.
     */
    View view;
    private Context mContext;
    private RecyclerView rvNotification;
    private TextView tvNoNotification;
    private AppProgressDialog appProgressDialog;
    private SharedPreferences sharedpreferences;
    private WebserviceWrapper webserviceWrapper;
    private SwipyRefreshLayout mSwipeRefreshLayout;

    private NotificationFragmentAdapter notificationFragmentAdapter;

    /**
     * The same list object is handed to the adapter in setUpData, so rows change only by editing
     * this list and then calling notifyDataSetChanged.
     */
    private ArrayList<NotificationListData> notificationListData = new ArrayList<>();

    //data
    private String deviceToken, user_id, SECRET_KEY, GUID, globalPassword, ACCESS_KEY;

    /**
     * Page counter sent as the request offset; it is reset to 0 for a fresh load and raised by one
     * on each load-more, e.g. 0, then 1, then 2.
     */
    private int intOffset = 0;
    /**
     * Gate for load-more at the bottom; while it is false, a bottom pull only stops the spinner.
     */
    private boolean loadMoreFlag = true;
    private int recycPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notification, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run first, because setUpData needs rvNotification and mContext, and the
        // request needs the wrapper and keys that initView sets.
        initView();
        setUpData();
        // setUserVisibleHint sends nothing while webserviceWrapper is still null, so a fragment
        // that is already visible when its view is made loads its first page here.
        if (getUserVisibleHint() && Utility.isConnected(mContext)) {
            NotificationListAPIservice(intOffset);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check skips calls made before initView has built the wrapper; each later change
        // to visible restarts from page 0.
        if (isVisibleToUser && webserviceWrapper != null) {
            if (Utility.isConnected(mContext)) {
                intOffset = 0;
                NotificationListAPIservice(intOffset);
            }
        }
    }

    /**
     * Builds the request attributes from the keys loaded in initView plus the page offset, shows
     * the progress dialog and queues the call; the result comes back through onResponse or
     * onErrorResponse.
     */
    private void NotificationListAPIservice(int MINDIDoffVALUE) {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setUSER_ID(user_id);
        attribute.setOffset(String.valueOf(MINDIDoffVALUE));
        attribute.setIS_TESTDATA("1");


        showProgress(appProgressDialog);
        // The method name must match the case in onResponse, and the class-name tag is the one
        // onDestroy uses to cancel queued requests.
        webserviceWrapper.addOrCallRequest("NotificationList", 1, attribute, ResponseHandler.class, this.getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }


    private void initView() {
        rvNotification = view.findViewById(R.id.rvNotification);
        tvNoNotification = view.findViewById(R.id.tvNoNotification);

        mContext = getContext();
        webserviceWrapper = new WebserviceWrapper(getActivity(), this);
        appProgressDialog = new AppProgressDialog();

        // Each value is read as null when absent; the access key is then derived with
        // Security.encrypt from the stored GUID and global password.
        sharedpreferences = mContext.getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", null);
        SECRET_KEY = sharedpreferences.getString("userToken", null);
        deviceToken = sharedpreferences.getString("Devicetoken", null);
        GUID = sharedpreferences.getString("guid", null);
        globalPassword = sharedpreferences.getString("globalPassword", null);
        ACCESS_KEY = Security.encrypt(GUID, globalPassword);
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        // The layout reports the pull direction to onRefresh.
        mSwipeRefreshLayout.setOnRefreshListener(this);

    }

    private void setUpData() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rvNotification.setLayoutManager(manager);
        notificationFragmentAdapter = new NotificationFragmentAdapter(mContext, notificationListData, this);
        rvNotification.setAdapter(notificationFragmentAdapter);
    }

    @Override
    public void onResponse(String method, Object response) {
        // The dialog and the refresh spinner are both cleared first, so every result, including an
        // unknown method name or a null response, ends the loading state.
        hideProgress(appProgressDialog);
        mSwipeRefreshLayout.setRefreshing(false);
        switch (method) {
            case "NotificationList":

                hideProgress(appProgressDialog);
                ResponseHandler notificationListResponse = (ResponseHandler) response;
                if (notificationListResponse != null) {
                    switch (notificationListResponse.getStatus()) {

                        case SUCCESS:
                            try {
                                // The first page replaces the shown rows and later pages are
                                // appended to them.
                                if (intOffset == 0) {
                                    notificationListData.clear();
                                    notificationFragmentAdapter.notifyDataSetChanged();
                                }
                                tvNoNotification.setVisibility(View.GONE);
                                rvNotification.setVisibility(View.VISIBLE);
                                // An empty or missing page keeps the rows already shown; the empty
                                // message replaces the list only when nothing has been loaded at
                                // all.
                                if (notificationListResponse.getDataObjects().getNotificationListData() != null
                                        && notificationListResponse.getDataObjects().getNotificationListData().size() > 0) {
                                    notificationListData.addAll(notificationListResponse.getDataObjects().getNotificationListData());
                                    notificationFragmentAdapter.notifyDataSetChanged();
                                } else if (notificationListData.isEmpty()) {
                                    tvNoNotification.setVisibility(View.VISIBLE);
                                    rvNotification.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        case FAILED:
                            // A FAILED status shows the server's message; other statuses and a
                            // null response change nothing beyond ending the loading state.
                            Toast.makeText(mContext, notificationListResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                break;
        }


    }

    @Override
    public void onErrorResponse(String method, Exception error, String response) {
        // Any failure ends the loading state and shows the raw response text in a cancelable
        // dialog.
        hideProgress(appProgressDialog);
        mSwipeRefreshLayout.setRefreshing(false);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        // Setting Dialog Message
        alertDialog.setMessage(response)
                .setCancelable(true);

        // Showing Alert Message
        alertDialog.create().show();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        switch (direction) {
            // A top pull empties the list at once and requests page 0; onResponse then clears
            // again and fills in the first page.
            case TOP:
                mSwipeRefreshLayout.setRefreshing(true);
                notificationListData.clear();
                notificationFragmentAdapter.notifyDataSetChanged();
                intOffset = 0;
                NotificationListAPIservice(intOffset);
                break;
            case BOTTOM:
                // The offset is advanced only when a request is sent.
                mSwipeRefreshLayout.setRefreshing(true);
                if (Utility.isConnected(getActivity())) {
                    // Load-more needs at least one loaded row and the flag set; every other path
                    // turns the spinner off here, because no response will do it.
                    if (notificationListData.size() != 0) {
                        if (loadMoreFlag) {
                            intOffset = intOffset + 1;
                            NotificationListAPIservice(intOffset);
                        } else {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                break;
        }
    }

    /**
     * Shows the given progress dialog with a "please wait" text
     *
     * @param appProgressDialog the dialog to show
     */
    private void showProgress(AppProgressDialog appProgressDialog) {
        appProgressDialog.setProgressColor(Color.WHITE);
        appProgressDialog.setProgressText(getString(R.string.please_wait));
        // The dialog is shown through this fragment's child fragment manager; hideProgress cancels
        // the same instance.
        appProgressDialog.show(getChildFragmentManager(), "TAG");
    }

    private void hideProgress(AppProgressDialog appProgressDialog) {
        appProgressDialog.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests queued under this class name, the same tag that
        // NotificationListAPIservice uses.
        webserviceWrapper.cancelRequestQueue(this.getClass().getName());
    }

    @Override
    public void selectUserID(String userID) {
        // userID must be non-null because equals is called on it. The signed-in user's own ID is
        // sent as a local "send" broadcast with the extra "userId"; any other ID opens
        // SelectUserProfileActivity with the extra "selectUserId".
        if (userID.equals(user_id)) {
            Intent intent = new Intent("send");
            intent.putExtra("userId", userID);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } else {
            Intent intent = new Intent(mContext, SelectUserProfileActivity.class);
            intent.putExtra("selectUserId", userID);
            mContext.startActivity(intent);
        }
    }

}
