/*
 * Lists the signed-in user's past subscriptions. initView reads the credentials from the "Atimeme"
 * preferences and, when online, queues a "HistorySubscription" request tagged with the class name;
 * setUpData then binds an adapter to the subscriptionHistories list. onResponse appends the
 * returned entries to that list and toggles the tvNoSubscriptions label. onDestroy cancels
 * requests still queued under the tag.
 */
package com.bridebex.atimeme.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridebex.atimeme.R;
import com.bridebex.atimeme.adapter.mainAdapter.HomeFragmentsAdapters.SubscriptionHistoryAdapter;
import com.bridebex.atimeme.helper.AppProgressDialog;
import com.bridebex.atimeme.helper.Utility;
import com.bridebex.atimeme.security.Security;
import com.bridebex.atimeme.ws.helper.WebserviceResponse;
import com.bridebex.atimeme.ws.helper.WebserviceWrapper;
import com.bridebex.atimeme.ws.model.Attribute;
import com.bridebex.atimeme.ws.model.ResponseHandler;
import com.bridebex.atimeme.ws.model.SubscriptionHistory;

import java.util.ArrayList;

public class SubscriptionHistoryActivity extends AppCompatActivity implements WebserviceResponse {
    private RecyclerView rvSubscriptionHistory;
    private SubscriptionHistoryAdapter subscriptionHistoryAdapter;
    /**
     * Shared by reference with SubscriptionHistoryAdapter; onResponse adds to it and notifies the
     * adapter rather than replacing it.
     */
    private ArrayList<SubscriptionHistory> subscriptionHistories = new ArrayList<>();
    private SharedPreferences sharedpreferences;
    private AppProgressDialog appProgressDialog;
    private WebserviceWrapper webserviceWrapper;
    private String SECRET_KEY, ACCESS_KEY, user_id;

    private TextView tvNoSubscriptions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_history);
        Toolbar toolbarSubscripTionHistory = findViewById(R.id.toolbarSubscripTionHistory);
        setSupportActionBar(toolbarSubscripTionHistory);

        // The request is issued inside initView, before setUpData creates the adapter that
        // onResponse notifies.
        initView();
        setupClickListner();
        setUpData();
    }

    private void initView() {
        rvSubscriptionHistory = findViewById(R.id.rvSubscriptionHistory);
        tvNoSubscriptions = findViewById(R.id.tvNoSubscriptions);
        webserviceWrapper = new WebserviceWrapper(getActivity(), this);
        appProgressDialog = new AppProgressDialog();
        sharedpreferences = getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
        SECRET_KEY = sharedpreferences.getString("userToken", null);
        user_id = sharedpreferences.getString("user_id", null);
        String guid = sharedpreferences.getString("guid", null);
        String globalPassword = sharedpreferences.getString("globalPassword", null);
        // The access key is derived from the stored guid and globalPassword through
        // Security.encrypt, while userToken is sent unchanged as the secret key.
        ACCESS_KEY = Security.encrypt(guid, globalPassword);

        if (Utility.isConnected(SubscriptionHistoryActivity.this)) {
            subscriptionHistoryAPIcalling();
        } else {
            // Offline, only a toast is shown; no request is made and the list stays empty.
            Toast.makeText(SubscriptionHistoryActivity.this, getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Device type "2" and test-data flag "1" are fixed values, and no device token is sent. The
     * progress dialog opened here is closed in onResponse for this key or in onErrorResponse.
     */
    private void subscriptionHistoryAPIcalling() {
        showProgress(appProgressDialog);
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TYPE("2");
        attribute.setUSER_ID(user_id);
        attribute.setIS_TESTDATA("1");
        // The class name is the queue tag, matching the one onDestroy cancels.
        webserviceWrapper.addOrCallRequest("HistorySubscription", 1, attribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    private void setupClickListner() {

    }

    private void setUpData() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvSubscriptionHistory.setLayoutManager(mLayoutManager);
        subscriptionHistoryAdapter = new SubscriptionHistoryAdapter(this, subscriptionHistories);
        rvSubscriptionHistory.setAdapter(subscriptionHistoryAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up button goes through onBackPressed, so it plays the same exit animation
        // as Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(String responseStatus, Object data) {
        switch (responseStatus) {
            case "HistorySubscription":
                // Hidden inside this case, so only a reply under this key closes the dialog.
                hideProgress(appProgressDialog);
                ResponseHandler response = (ResponseHandler) data;
                if (response != null) {
                    switch (response.getStatus()) {
                        case SUCCESS:
                            // A non-empty list hides the empty label and is appended to whatever
                            // the list already holds. A null or empty list leaves the label as the
                            // layout set it.
                            if (response.getDataObject().getSubscriptionHistories() != null && response.getDataObject().getSubscriptionHistories().size() > 0) {
                                tvNoSubscriptions.setVisibility(View.GONE);
                                subscriptionHistories.addAll(response.getDataObject().getSubscriptionHistories());
                                subscriptionHistoryAdapter.notifyDataSetChanged();
                            }
                            break;
                        case FAILED:
                            // FAILED counts as having no history: the label is shown and the
                            // server's message is not.
                            tvNoSubscriptions.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onErrorResponse(String responseStatus, Exception exception, String errorMessage) {
        // A failed request closes the progress dialog and shows the error in a cancelable dialog;
        // tvNoSubscriptions is left unchanged.
        hideProgress(appProgressDialog);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(errorMessage).setCancelable(true);
        AlertDialog alert = dialogBuilder.create();
        alert.show();
    }

    private void showProgress(AppProgressDialog appProgressDialog) {
        appProgressDialog.setProgressColor(Color.WHITE);
        appProgressDialog.setProgressText(getString(R.string.please_wait));
        appProgressDialog.show(getSupportFragmentManager(), "TAG");
    }

    private void hideProgress(AppProgressDialog appProgressDialog) {
        appProgressDialog.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webserviceWrapper.cancelRequestQueue(getClass().getName());
    }

    private Context getActivity() {
        return SubscriptionHistoryActivity.this;
    }
}
