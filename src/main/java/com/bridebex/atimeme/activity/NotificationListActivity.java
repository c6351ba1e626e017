/*
 * Shows a list of notifications for the user id stored in shared preferences, loaded one page at a
 * time through the webservice wrapper into a RecyclerView. initView reads the credentials and
 * requests the first page. Results come back to this activity's onResponse and onErrorResponse,
 * because it registers itself as the response listener. A top pull reloads from offset 0 and a
 * bottom pull asks for the next offset. intOffset is the shared state that decides whether a
 * response replaces notificationListData or adds to it. Tapping a user in a row either sends a
 * local broadcast, when the id is the current user's, or opens that user's profile screen.
 */
package com.bridebex.atimeme.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridebex.atimeme.R;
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

public class NotificationListActivity extends AppCompatActivity implements View.OnClickListener, SelectUserDetails, WebserviceResponse, SwipyRefreshLayout.OnRefreshListener {

    private WebserviceWrapper webserviceWrapper;
    private RecyclerView rvNotification;
    private NotificationFragmentAdapter notificationFragmentAdapter;
    private AppProgressDialog appProgressDialog;
    private TextView tvNoNotification;
    private ImageView ivBackIcon;
    /**
     * These are read from shared preferences in initView. ACCESS_KEY is not stored; it is derived
     * from GUID and globalPassword by Security.encrypt.
     */
    private String SECRET_KEY, GUID, ACCESS_KEY, deviceToken, user_id, globalPassword;
    private SharedPreferences sharedpreferences;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    /**
     * Passed to the adapter in setUpData and then changed in place by the response and refresh
     * handlers, each followed by an adapter notification.
     */
    private ArrayList<NotificationListData> notificationListData = new ArrayList<>();
    /**
     * Paging offset sent with each request. A top pull resets it to 0 and each bottom pull that
     * sends a request adds one; a failed request takes that one back.
     */
    private int intOffset = 0;
    /**
     * A bottom pull requests a page only while this is true and the list already holds items.
     */
    private boolean loadMoreFlag = true;
    private int recycPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        initView();
        setUpData();
    }

    /**
     * Builds the request from the cached credentials plus the page offset. It queues the call
     * under the tag "NotificationList", which onResponse switches on. The class-name string passed
     * here is the same one onDestroy gives to cancelRequestQueue.
     */
    private void NotificationListAPIservice(int offset) {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setUSER_ID(user_id);
        attribute.setOffset(String.valueOf(offset));
        attribute.setIS_TESTDATA("1");
        // A progress dialog is shown for each request, and both callbacks cancel it.
        showProgress(appProgressDialog);
        webserviceWrapper.addOrCallRequest("NotificationList", 1,
                attribute, ResponseHandler.class,
                getClass().getName(), null,
                WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    private void showProgress(AppProgressDialog progressDialog) {
        progressDialog.setProgressColor(-1);
        progressDialog.setProgressText(getString(R.string.please_wait));
        progressDialog.show(getSupportFragmentManager(), "TAG");
    }

    private void hideProgress(AppProgressDialog progressDialog) {
        progressDialog.cancel();
    }

    private void initView() {
        rvNotification = findViewById(R.id.rvNotification);
        tvNoNotification = findViewById(R.id.tvNoNotification);
        ivBackIcon = findViewById(R.id.ivBackIcon);
        ivBackIcon.setOnClickListener(this);
        webserviceWrapper = new WebserviceWrapper(this, this);
        appProgressDialog = new AppProgressDialog();
        // Each value defaults to null, so a missing preference reaches the request and
        // Security.encrypt as null.
        sharedpreferences = getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", null);
        SECRET_KEY = sharedpreferences.getString("userToken", null);
        deviceToken = sharedpreferences.getString("Devicetoken", null);
        GUID = sharedpreferences.getString("guid", null);
        globalPassword = sharedpreferences.getString("globalPassword", null);
        ACCESS_KEY = Security.encrypt(GUID, globalPassword);

        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Offset 0 makes the first successful response clear the list before filling it.
        intOffset = 0;
        NotificationListAPIservice(intOffset);
    }

    private void setUpData() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvNotification.setLayoutManager(mLayoutManager);
        notificationFragmentAdapter = new NotificationFragmentAdapter(this, notificationListData, this);
        rvNotification.setAdapter(notificationFragmentAdapter);
    }

    @Override
    public void onResponse(String tag, Object response) {
        // The dialog and the pull spinner are cleared for every tag, before dispatching on it.
        hideProgress(appProgressDialog);
        mSwipeRefreshLayout.setRefreshing(false);

        switch (tag) {
            case "NotificationList":
                hideProgress(appProgressDialog);
                ResponseHandler responseHandler = (ResponseHandler) response;
                if (responseHandler != null) {
                    switch (responseHandler.getStatus()) {
                        case SUCCESS:
                            try {

                                // The first page replaces the whole list; a page fetched by a
                                // bottom pull is shown after the earlier items.
                                if (intOffset == 0) {
                                    notificationListData.clear();
                                }
                                tvNoNotification.setVisibility(View.GONE);
                                rvNotification.setVisibility(View.VISIBLE);

                                // A null data object, a null list or an empty page all count as
                                // "no new items".
                                if (responseHandler.getDataObjects() != null
                                        && responseHandler.getDataObjects().getNotificationListData() != null
                                        && responseHandler.getDataObjects().getNotificationListData().size() > 0) {
                                    notificationListData.addAll(responseHandler.getDataObjects().getNotificationListData());
                                    notificationFragmentAdapter.notifyDataSetChanged();
                                } else if (notificationListData.isEmpty()) {
                                    tvNoNotification.setVisibility(View.VISIBLE);
                                    rvNotification.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                // Any unexpected exception inside the try is only logged.
                                e.printStackTrace();
                            }
                            break;

                        case FAILED:
                            // Rolls back the bottom pull's increment, so the next pull asks for
                            // the same page again. For example, offset 3 fails and becomes 2, and
                            // the next pull sends 3 again. At 0 nothing is rolled back.
                            if (intOffset > 0) intOffset--;
                            Toast.makeText(this, responseHandler.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onErrorResponse(String tag, Exception exception, String error) {
        hideProgress(appProgressDialog);
        mSwipeRefreshLayout.setRefreshing(false);
        if (intOffset > 0) intOffset--;
        AlertDialog.Builder builder = new AlertDialog.Builder(NotificationListActivity.this);
        builder.setMessage(error)
                .setCancelable(true);
        builder.create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same class-name tag that every request in this class is queued with.
        webserviceWrapper.cancelRequestQueue(getClass().getName());
    }

    @Override
    public void selectUserID(String userId) {
        if (userId.equals(user_id)) {
            Intent intent = new Intent("send");
            intent.putExtra("userId", userId);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else {
            Intent intent = new Intent(this, SelectUserProfileActivity.class);
            intent.putExtra("selectUserId", userId);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        switch (direction) {
            case TOP:
                mSwipeRefreshLayout.setRefreshing(true);
                notificationListData.clear();
                notificationFragmentAdapter.notifyDataSetChanged();
                intOffset = 0;
                NotificationListAPIservice(intOffset);
                break;

            case BOTTOM:
                // The offset is raised only when a request goes out.
                mSwipeRefreshLayout.setRefreshing(true);
                if (Utility.isConnected(this)) {
                    // An empty list has no first page to continue from. In that case, and when the
                    // flag is off, only the spinner is stopped.
                    if (notificationListData.size() != 0 && loadMoreFlag) {
                        intOffset++;
                        NotificationListAPIservice(intOffset);
                    } else {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBackIcon:
                finish();
                break;
        }
    }
}
