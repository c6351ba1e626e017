/*
 * Lets the signed-in user buy the "monthly_premium" subscription through the Play Billing client
 * and reports the purchase to the app's web service. When the stored premium flag is 0 and the
 * device is online, tapping subscribe connects the billing client, queries the SKU details and
 * launches the purchase flow. The result comes back in onPurchasesUpdated, which sends the first
 * purchase to the server and acknowledges it with Play. Credentials and the user id are read once
 * from the "Atimeme" preferences in initView and reused for every request. A successful
 * "SubscribePlan" reply with subscription data sets premium_user to 1 in those preferences.
 */
package com.bridebex.atimeme.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.helper.AppProgressDialog;
import com.bridebex.atimeme.helper.Debug;
import com.bridebex.atimeme.helper.Utility;
import com.bridebex.atimeme.security.Security;
import com.bridebex.atimeme.ws.helper.WebserviceResponse;
import com.bridebex.atimeme.ws.helper.WebserviceWrapper;
import com.bridebex.atimeme.ws.model.Attribute;
import com.bridebex.atimeme.ws.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the purchases listener registered on the billing client, the web service
 * callback target and the acknowledge listener passed in storePurchasedIdAndSendOnServer; the SKU
 * query in startPurchase uses its own anonymous listener instead.
 */
public class AppSubScriptionsActivity extends AppCompatActivity implements PurchasesUpdatedListener,
        View.OnClickListener, WebserviceResponse, SkuDetailsResponseListener, AcknowledgePurchaseResponseListener {

    private String TAG = AppSubScriptionsActivity.class.getName();
    private BillingClient mBillingClient;
    private Button btnSubScribe;
    private String deviceToken;
    private WebserviceWrapper webserviceWrapper;
    private String user_id;
    /**
     * Set only when the SKU query returns an entry whose sku is "monthly_premium"; it stays null
     * otherwise and is sent to the server as the price in callApiAddTransaction.
     */
    private String premiumUpgradePrice;
    private ImageView imgSubscriptionHistoty;

    /**
     * SECRET_KEY is the stored user token and ACCESS_KEY is derived from guid and globalPassword
     * in initView; both go into every request built here.
     */
    private String SECRET_KEY;
    private String ACCESS_KEY;
    /**
     * Read from preferences once in initView: 0 lets the subscribe button start a purchase, 1
     * shows the already-premium dialog, and any other value makes the button do nothing.
     */
    private int premiumUser = 0;
    private SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
        setContentView(R.layout.activity_app_sub_scriptions);
        // initView must run first because setupClickListerner attaches listeners to the views it
        // looks up.
        initView();
        setupClickListerner();
    }

    private void setupClickListerner() {
        btnSubScribe.setOnClickListener(this);
        imgSubscriptionHistoty.setOnClickListener(this);
    }

    private void initView() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbarSubscription));
        webserviceWrapper = new WebserviceWrapper(getActivity(), this);
        AppProgressDialog appProgressDialog = new AppProgressDialog();
        sharedpreferences = getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", null);
        premiumUser = sharedpreferences.getInt("premium_user", 0);
        sharedpreferences.getInt("plan_active_status", -1);
        SECRET_KEY = sharedpreferences.getString("userToken", null);
        String guid = sharedpreferences.getString("guid", null);
        String globalPassword = sharedpreferences.getString("globalPassword", null);
        deviceToken = sharedpreferences.getString("Devicetoken", null);
        // Built from two stored values, so when either is missing from preferences the key is
        // computed from null input.
        ACCESS_KEY = Security.encrypt(guid, globalPassword);
        btnSubScribe = (Button) findViewById(R.id.btnSubScribe);
        imgSubscriptionHistoty = (ImageView) findViewById(R.id.tvSubscriptionHistoty);
        // The library requires pending purchases to be enabled before build(); purchase results
        // are delivered to this activity through setListener(this).
        mBillingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases()
                .build();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the exit animation is set afterwards
        // so it overrides the default transition.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through the same back handling, so it gets the same slide-out
        // animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubScribe:
                Debug.d("premiumUser", "btnSubScribe "+premiumUser);
                if(premiumUser == 0) {
                    if (Utility.isConnected(this)) {
                        doSubscribe();
                    } else {
                        Toast.makeText(this, getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT)
                                .show();
                    }
                }else if(premiumUser == 1) {
                    // Reuses the unfollow dialog layout and replaces its text with the
                    // already-premium message; the close icon is the only way to dismiss it
                    // besides cancelling.
                    final Dialog dialog = new Dialog(AppSubScriptionsActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.dialog_unfollow_user);
                    ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);
                    TextView tvUnFollowDialog = (TextView) dialog.findViewById(R.id.tvUnFollowDialog);
                    tvUnFollowDialog.setText(getString(R.string.already_premiumuser));
                    imgClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.tvSubscriptionHistoty:
                startActivity(new Intent(this, SubscriptionHistoryActivity.class));
                overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
                break;
        }
    }

    /**
     * Step 1 : connect billing purchase
     */
    private void doSubscribe() {
        // Once the first connection reports OK, a second startConnection is made and startPurchase
        // runs from its callback whatever that callback's result code is.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mBillingClient.startConnection(new BillingClientStateListener() {
                        @Override
                        public void onBillingSetupFinished(BillingResult billingResult) {
                            startPurchase();
                        }

                        @Override
                        public void onBillingServiceDisconnected() {
                        }
                    });

                } else {
                    // A failed setup is only logged, so the user gets no message on screen.
                    Log.d(TAG, "code" + billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    /**
     * Step 2 : start purchase
     */
    private void startPurchase() {
        // Only one subscription SKU is queried, of type SUBS.
        final List<String> skuList = new ArrayList<>();
        skuList.add("monthly_premium");
        final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        String sku = null;
                        String price = null;
                        // The purchase flow starts only when the query succeeds and returns a
                        // list; otherwise the tap ends silently.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                sku = skuDetails.getSku();
                                price = skuDetails.getPrice();
                                if ("monthly_premium".equals(sku)) {
                                    premiumUpgradePrice = price;
                                }
                            }
                            // The flow is launched with the first entry; since only
                            // "monthly_premium" was requested, that is the entry the query returns
                            // for it.
                            final BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                            mBillingClient.launchBillingFlow(AppSubScriptionsActivity.this, flowParams);
                        }
                    }
                });


    }

    /**
     * OK with a non-null list goes to the server and acknowledgment path; a user cancel or any
     * other code is only written to the debug log.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        /*Purchase Successfull */
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            try {
                // Any exception from handling the purchase is caught here, so it never escapes the
                // billing callback.
                storePurchasedIdAndSendOnServer(purchases);
            } catch (Exception ex) {
                ex.fillInStackTrace();
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            /*Purchase cancel*/
            Debug.d(TAG, "Cancel");
        } else {
            /*Purchase issue handle*/
            Debug.d(TAG, "Error");
        }
    }

    /**
     * Store purchase id and submit it on server
     */
    private void storePurchasedIdAndSendOnServer(List<Purchase> purchases) {
        // Only the first purchase in the list is handled, and only when it is PURCHASED; a pending
        // purchase does nothing here.
        if (purchases.get(0).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // When offline the server call is skipped with a toast, but the purchase is still
            // acknowledged below.
            if (Utility.isConnected(this)) {
                callApiAddTransaction(purchases.get(0));
            } else {
                Toast.makeText(this, getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT)
                        .show();
            }
            // Acknowledges only a purchase not yet acknowledged; the result arrives in
            // onAcknowledgePurchaseResponse.
            if (!purchases.get(0).isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchases.get(0).getPurchaseToken())
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
            }
        }
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        Debug.d("storePurchasedIdAndSendOnServer","Response : "+list.get(0)+"billingResult : "+billingResult);
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Only a successful acknowledgment is logged; a failure is not reported anywhere.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Debug.d("onAcknowledgePurchaseResponse", "billingResult message" + billingResult.getDebugMessage());
        }
    }

    /**
     * Send the purchase details to the server
     */
    private void callApiAddTransaction(Purchase purchases) {
        // The server takes auto-renewal as an integer: 1 when the purchase renews automatically, 0
        // otherwise.
        int auto_rening;
        String operation = "SubscribePlan";
        if (purchases.isAutoRenewing()) {
            auto_rening = 1;
        } else {
            auto_rening = 0;
        }
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setSub_scribe_plan_name(purchases.getSku());
        attribute.setOrder_id(purchases.getOrderId());
        attribute.setPurchase_token(purchases.getPurchaseToken());
        attribute.setPurchase_time(purchases.getPurchaseTime());
        // Comes from the earlier SKU query, so it can be null when that query returned no
        // "monthly_premium" entry.
        attribute.setPrice(premiumUpgradePrice);
        attribute.setAuto_renewing(auto_rening);
        attribute.setSignature(purchases.getSignature());
        attribute.setDEVICE_TYPE("2");
        attribute.setUSER_ID(user_id);
        // The ANDROID_ID setting identifies this device to the server.
        String deviceId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        attribute.setDevice_id(deviceId);
        attribute.setIS_TESTDATA("1");

        // The operation name is also the request tag matched in onResponse, and the class-name tag
        // lets onDestroy cancel the queued request.
        webserviceWrapper.addOrCallRequest(operation, 1, attribute, ResponseHandler.class,
                getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    @Override
    public void onResponse(String requestTag, Object response) {
        switch (requestTag) {
            case "SubscribePlan":
                ResponseHandler responseHandler = (ResponseHandler) response;
                if (responseHandler != null) {
                    switch (responseHandler.getStatus()) {
                        case SUCCESS:
                            // The premium flag is saved only when the success reply carries
                            // subscription data; a success without it shows nothing.
                            if (responseHandler.getDataObject().getSubscriptionData() != null) {
                                Toast.makeText(this, responseHandler.getMessage(), Toast.LENGTH_SHORT)
                                        .show();
                                responseHandler.getDataObject().getSubscriptionData();
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                // Persisted so the next time this activity is created premiumUser
                                // reads 1; the premiumUser field of this instance keeps its old
                                // value.
                                editor.putInt("premium_user", 1);
                                editor.apply();
                                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                            }
                            break;
                        case FAILED:
                            Toast.makeText(this, responseHandler.getMessage(), Toast.LENGTH_SHORT)
                                    .show();
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onErrorResponse(String tag, Exception errorCause, String errorMessage) {
        // Any web service error is shown as a cancelable alert with the given message, with no
        // retry.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(errorMessage).setCancelable(true);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows the shared progress dialog fragment under the tag "TAG" with white progress and the
     * please-wait text.
     */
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
        // Cancels the requests queued under this class name, matching the tag used in
        // callApiAddTransaction.
        webserviceWrapper.cancelRequestQueue(getClass().getName());
    }

    /**
     * Gives the activity as a Context for the web service wrapper.
     */
    private Context getActivity() {
        return AppSubScriptionsActivity.this;
    }

}
