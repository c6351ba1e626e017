/*
 * Hosts the seven-page tabbed main screen and keeps the signed-in user's session, update and
 * subscription state in step with the server. At startup the pages and tab icons are built, and
 * then, when online, two requests go out: a login check whose success chains into a version check,
 * and a premium check. A Play Billing connection runs alongside and reports the monthly_premium
 * subscription as either a renewal or a cancellation. Each server reply returns through
 * onResponse, keyed by request name, and mostly lands in the shared "Atimeme" preferences, which
 * the tab listeners, dialogs and logout steps also read and write. Local broadcasts drive the chat
 * badge, admin logout and a jump to the last page, and each receiver is registered and
 * unregistered in a paired lifecycle callback.
 */
package com.bridebex.atimeme.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.facebook.login.LoginManager;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.adapter.TabsAdapter.MainTabAdapter;
import com.bridebex.atimeme.fragment.mainfragment.AnonymousFragment;
import com.bridebex.atimeme.fragment.mainfragment.AnonymousSwearingFragment;
import com.bridebex.atimeme.fragment.mainfragment.CreatePostFragment;
import com.bridebex.atimeme.fragment.mainfragment.GIFPostFragment;
import com.bridebex.atimeme.fragment.mainfragment.HomeFragment;
import com.bridebex.atimeme.fragment.mainfragment.MainChatFragment;
import com.bridebex.atimeme.fragment.mainfragment.ProfileFragment;
import com.bridebex.atimeme.helper.Debug;
import com.bridebex.atimeme.helper.NonSwipeableViewPager;
import com.bridebex.atimeme.helper.Utility;
import com.bridebex.atimeme.security.Security;
import com.bridebex.atimeme.ws.helper.WebserviceResponse;
import com.bridebex.atimeme.ws.helper.WebserviceWrapper;
import com.bridebex.atimeme.ws.model.Attribute;
import com.bridebex.atimeme.ws.model.ResponseHandler;
import com.bridebex.atimeme.ws.model.SubscriptionData;
import com.bridebex.atimeme.ws.model.UpdateModelData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, PurchasesUpdatedListener, AcknowledgePurchaseResponseListener, WebserviceResponse {

    private String TAG = AppSubScriptionsActivity.class.getName();
    private BillingClient mBillingClient;
    /**
     * Label for the page most recently chosen in the setupViewPager tab listener. The page-change
     * analytics send whatever value it holds at the moment they fire.
     */
    private String screenName = "";
    private int flagNoti = 0;
    /**
     * Is 1 while the chat tab shows the red unread icon and 0 otherwise. Every tab-selection
     * branch reads it after repainting, so redrawing the icons keeps the badge.
     */
    private int flagNotiChat = 0;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Replaced by the server's object when a RenewSubscription reply succeeds with subscription
     * data.
     */
    private SubscriptionData subscriptionData = new SubscriptionData();
    private WebserviceWrapper webserviceWrapper;
    private SharedPreferences sharedpreferences;
    /**
     * Read once from preferences in initView. Every request built in this class copies these
     * values, so later changes to the stored values are not seen by this instance.
     */
    private String user_id, SECRET_KEY, ACCESS_KEY;
    /**
     * A value of 1 selects the dark tab background and the dark home icons. It is read in initView
     * with a default of 1, so a missing key means dark.
     */
    int is_dark_theme = 1;
    /**
     * Page order is fixed in setupViewPager. Index 0 must stay HomeFragment, because the
     * reselection handler in initView casts it.
     */
    private ArrayList<Fragment> fragments;
    public TabLayout tablayout;
    private MainTabAdapter adapter;
    /**
     * Both buttons of the page 4 dialog write this value to "popup_dialog". The shown code only
     * ever sets it to 0.
     */
    private int show18plusAlert = 0;
    /**
     * Starts at 0, so the home page is the fallback target of the dialog's "no" button.
     */
    private int lastSelectedTab = 0;
    /**
     * Holds the update list from the last CheckUpdateVersion reply. Only index 0 is read, so
     * showUpdateDialog needs the list to be non-empty.
     */
    private ArrayList<UpdateModelData> arrayUpdateList = new ArrayList<>();

    private NonSwipeableViewPager myViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come after setContentView, because initView looks up views from the inflated
        // layout.
        initView();
        /**
         * Crashlytics
         * */
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
        Debug.d("android_id", "android_id : " + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

        // Passing this as the listener routes purchase updates to onPurchasesUpdated. The billing
        // library requires enablePendingPurchases before build.
        mBillingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        // The connection is asynchronous, so the callback below may run after the requests that
        // initView has already queued.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The BillingClient is ready. You can query purchases here.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {

                    // Reads the subscription purchases cached on the device and returns them
                    // directly instead of through a callback.
                    Purchase.PurchasesResult queryPurchase0 = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    if((queryPurchase0!=null) && queryPurchase0.getPurchasesList().size()>0) {
                        List<Purchase> purchases = queryPurchase0.getPurchasesList();
                        // Only the first monthly premium purchase is handled
                        for (Purchase tempPurchase : purchases) {
                            // Trace: with purchases [other_sku, monthly_premium auto-renewing],
                            // the first entry is skipped, a renewal is sent for the second, and
                            // the loop breaks. A non-empty list with no monthly_premium entry
                            // sends nothing at all.
                            if (tempPurchase.getSku().equals("monthly_premium")) {
                                if (tempPurchase.isAutoRenewing()) {
                                    if (Utility.isConnected(getApplicationContext()))
                                        renewSubscriptionAPI(tempPurchase);
                                    else
                                        Toast.makeText(MainActivity.this, getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();
                                } else {
                                    // A monthly_premium purchase that is no longer auto-renewing
                                    // is reported to the server as a cancellation.
                                    if (Utility.isConnected(getApplicationContext()))
                                        cancelSubacriptionPlan();
                                    else
                                        Toast.makeText(MainActivity.this, getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();
                                }
                                break;
                            }
                        }
                    } else {
                        // An empty purchase list also sends a cancellation. Unlike the branches
                        // above, this path does not check connectivity first.
                        cancelSubacriptionPlan();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // No reconnect is attempted, so the subscription sync runs at most once for each
                // onCreate.
                Log.e("TAG", "disconnected billing service");
            }
        });
    }
    /**
     * Page 3 holds CreatePostFragment in the order set by setupViewPager. Launching with the
     * "screen" extra "group" also lands here.
     */
    public void createMemeFunction() {
        myViewPager.setCurrentItem(3);
    }

    private void initView() {
        myViewPager = findViewById(R.id.myViewPager);


        // The tab layout must be found before setupViewPager, because the listener registered
        // there uses this field.
        tablayout = findViewById(R.id.Lablayout);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The adapter has to be attached before setupWithViewPager, which builds the tabs from it.
        // Tabs exist only after the next line, so the icon loops below must come later.
        setupViewPager(myViewPager);
        tablayout.setupWithViewPager(myViewPager);
        // Preferences are assigned after setupViewPager. The listeners registered there read this
        // field only when they fire.
        sharedpreferences = getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
        webserviceWrapper = new WebserviceWrapper(getActivity(), this);
        user_id = sharedpreferences.getString("user_id", null);
        SECRET_KEY = sharedpreferences.getString("userToken", null);
        // Derived through Security.encrypt from the stored guid and globalPassword. getString
        // yields null for either one if it is missing.
        ACCESS_KEY = Security.encrypt(sharedpreferences.getString("guid", null), sharedpreferences.getString("globalPassword", null));

        screenName = "Home screen";

        // Both arrays are indexed by tab position and hold seven entries, one for each page added
        // in setupViewPager. The loops below index them by tab number, so a tab count above seven
        // would overrun them.
        final int[] lightIcon = new int[]{R.drawable.icon_home_fill, R.drawable.ic_gif, R.drawable.ic_anonymous_tab, R.drawable.icon_post_unfill, R.drawable.disclamer, R.drawable.ic_chat_green, R.drawable.icon_profile_unfill};

        final int[] darkIcon = new int[]{R.drawable.ic_white_home, R.drawable.ic_gif, R.drawable.ic_anonymous_tab, R.drawable.ic_white_add_post, R.drawable.disclamer, R.drawable.ic_chat_green, R.drawable.ic_white_profile};

        is_dark_theme = sharedpreferences.getInt("is_dark_theme", 1);
        if (is_dark_theme == 1) {
            tablayout.setBackgroundColor(getResources().getColor(R.color.main_dark));
            for (int i = 0; i<tablayout.getTabCount(); i++) {
                tablayout.getTabAt(i).setIcon(darkIcon[i]);
            }
        } else {
            tablayout.setBackgroundColor(getResources().getColor(R.color.colorToolbar));
            for (int i = 0; i < tablayout.getTabCount(); i++) {
                tablayout.getTabAt(i).setIcon(lightIcon[i]);
            }
        }

        // A "screen" extra of "group" opens page 3 at startup. Any other value, or no extra,
        // leaves the pager on page 0 as set in setupViewPager.
        if (getIntent().getStringExtra("screen") != null) {
            if (getIntent().getStringExtra("screen").equals("group"))
                createMemeFunction();
        }

        // Listens for the "send" action and is unregistered in onDestroy, so it lives for the
        // whole activity, unlike receiver, which lives only from onStart to onStop.
        LocalBroadcastManager.getInstance(this).registerReceiver(message, new IntentFilter("send"));

        // A second tab listener. TabLayout notifies every registered listener, and this one acts
        // only when the home tab is reselected.
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            int selectTab =0;
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Trace: while on home, three reselections call scrollMethod and reset the
                // counter. The counter is not reset on leaving home, so two taps, a visit
                // elsewhere, a return, and one more reselection also trigger it.
                if(myViewPager.getCurrentItem()==0) {
                    selectTab++;
                    if (selectTab == 3) {
                        // The cast relies on HomeFragment being added first in setupViewPager.
                        HomeFragment homeFragment = (HomeFragment) fragments.get(0);
                        homeFragment.scrollMethod();
                        selectTab = 0;
                    }
                }
            }
        });

        // Both requests go out only when online. Offline, a toast is shown and nothing in this
        // class retries them.
        if (Utility.isConnected(this)) {
            callUserAlreadyLogin();
            checkPremium();
        } else {
            Toast.makeText(this, getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the versionName string, not the numeric version code. It is called only after a
     * successful CheckLogin reply.
     */
    private void getVersionCode() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            Log.d("getVersionCode", "Code : " + version);
            Attribute attribute = new Attribute();

            attribute.setACCESS_KEY(ACCESS_KEY);
            attribute.setSECRET_KEY(SECRET_KEY);
            attribute.setVersion_number(version);
            // This is the same device type value that every request in this class sends.
            attribute.setDEVICE_TYPE("2");

            // The reply is handled in the "CheckUpdateVersion" branch of onResponse.
            webserviceWrapper.addOrCallRequest("CheckUpdateVersion", 1, attribute, ResponseHandler.class, this.getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to cancel monthly_premium for the stored user. Only a SUCCESS reply removes
     * "premium_user"; a FAILED reply changes nothing.
     */
    private void cancelSubacriptionPlan() {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setSub_scribe_plan_name("monthly_premium");
        attribute.setDEVICE_TYPE("2");
        attribute.setUSER_ID(user_id);
        attribute.setIS_TESTDATA("1");
        Debug.d("renewSubscriptionAPI", "user_id : " + user_id);
        webserviceWrapper.addOrCallRequest("CancelSubscription", 1, attribute, ResponseHandler.class, this.getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    /**
     * Forwards the purchase's SKU, order id, token, time and signature, together with the device
     * id, so the server receives what Play returned for this purchase.
     */
    private void renewSubscriptionAPI(Purchase pr) {

        // At the only call site the purchase is auto-renewing, so the value is 1 there.
        int is_auto_renewal = (pr.isAutoRenewing()) ? 1 : 0;

        Attribute attribute = new Attribute();

        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setSub_scribe_plan_name(pr.getSku());
        attribute.setOrder_id(pr.getOrderId());
        attribute.setPurchase_token(pr.getPurchaseToken());
        attribute.setPurchase_time(pr.getPurchaseTime());
        attribute.setAuto_renewing(is_auto_renewal);
        attribute.setSignature(pr.getSignature());
        attribute.setDEVICE_TYPE("2");
        attribute.setUSER_ID(user_id);
        attribute.setDevice_id(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        attribute.setIS_TESTDATA("1");

        webserviceWrapper.addOrCallRequest("RenewSubscription", 1,
                attribute, ResponseHandler.class, MainActivity.this.getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    /**
     * Page 2 holds AnonymousFragment in the order set by setupViewPager.
     */
    public void AtimemeTv() {
        myViewPager.setCurrentItem(2);
    }

    @Override
    public void onResponse(String requestName, Object data) {
        switch (requestName) {

            case "CheckLogin":

                // The cast holds because every request in this class is sent with
                // ResponseHandler.class as its response type.
                ResponseHandler responseCheckLogin = (ResponseHandler) data;
                if (responseCheckLogin != null) {
                    switch (responseCheckLogin.getStatus()) {
                        case SUCCESS:
                            // The version check is chained here, so it runs only after the server
                            // confirms the login.
                            getVersionCode();
                            break;
                        // A FAILED login shows a non-cancelable dialog whose only button logs the
                        // user out.
                        case FAILED:

                            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                            builder1.setMessage("Your account logout from admin")
                                    .setCancelable(false)
                                    .setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {

                                                    // Same steps as displayAlert. Keys not removed here,
                                                    // such as is_dark_theme, dismiss_dialog,
                                                    // latest_version, plan_active_status, popup_dialog
                                                    // and globalPassword, survive the logout.
                                                    SharedPreferences.Editor editor = sharedpreferences.edit();
                                                    editor.remove("email");
                                                    editor.remove("user_id");
                                                    editor.remove("firstname");
                                                    editor.remove("userlastname");
                                                    editor.remove("editPhoneNumber");
                                                    editor.remove("tagName");
                                                    LoginManager.getInstance().logOut();
                                                    editor.remove("guid");
                                                    editor.remove("premium_user");
                                                    editor.remove("facebook_id");
                                                    editor.remove("facebook_url");
                                                    editor.remove("userToken");
                                                    editor.remove("is_private");
                                                    editor.remove("tag_name");
                                                    // apply writes asynchronously, so the removals take
                                                    // effect in memory at once and reach disk later.
                                                    editor.apply();
                                                    deleteCache(getApplicationContext());
                                                    deleteCache(getApplicationContext());
                                                    // Together these flags clear the existing task, so
                                                    // pressing back from the login screen does not
                                                    // return here.
                                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(intent);
                                                    overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                                                    finish();
                                                }
                                            });
                            AlertDialog alert11 = builder1.create();
                            alert11.show();
                            break;
                        default:
                            break;
                    }
                }
                break;

            case "CheckUpdateVersion":

                ResponseHandler responseVersion = (ResponseHandler) data;
                if (responseVersion != null) {
                    switch (responseVersion.getStatus()) {
                        case SUCCESS:
                            // SUCCESS stores the first entry's version as latest_version and shows
                            // no dialog.
                            if(responseVersion.getDataObject().getUpdatesList() != null) {
                                if(responseVersion.getDataObject().getUpdatesList().size() > 0) {
                                    arrayUpdateList.clear();
                                    arrayUpdateList.addAll(responseVersion.getDataObject().getUpdatesList());
                                    SharedPreferences.Editor editor = sharedpreferences.edit();
                                    editor.putString("latest_version", arrayUpdateList.get(0).getVersion_number());
                                    editor.apply();
                                }
                            }
                        break;
                        // FAILED stores the same value and may also prompt. Example: a list whose
                        // first entry has force_update 1, with dismiss_dialog unset, shows the
                        // non-cancelable update dialog.
                        case FAILED:
                            if(responseVersion.getDataObject().getUpdatesList() != null) {
                                if (responseVersion.getDataObject().getUpdatesList().size() > 0) {
                                    arrayUpdateList.clear();
                                    arrayUpdateList.addAll(responseVersion.getDataObject().getUpdatesList());
                                    SharedPreferences.Editor editor = sharedpreferences.edit();
                                    editor.putString("latest_version", arrayUpdateList.get(0).getVersion_number());
                                    editor.apply();
                                    // dismiss_dialog becomes 1 only when "no" is pressed on an
                                    // optional update. Once set, this check blocks every later
                                    // update dialog, forced ones included, because it runs before
                                    // showUpdateDialog looks at force_update.
                                    if(sharedpreferences.getInt("dismiss_dialog", 0) != 1) {
                                        showUpdateDialog();
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;

            case "CancelSubscription":

                ResponseHandler responseCancel = (ResponseHandler) data;
                if (responseCancel != null) {
                    switch (responseCancel.getStatus()) {
                        case SUCCESS:
                            SharedPreferences.Editor editor_pr = sharedpreferences.edit();
                            editor_pr.remove("premium_user");
                            editor_pr.apply();
                            break;
                        default:
                            break;
                    }
                }
                break;

            case "RenewSubscription":

                ResponseHandler responseRenew = (ResponseHandler) data;
                if (responseRenew != null) {
                    switch (responseRenew.getStatus()) {
                        case SUCCESS:
                            // When the reply has no subscription data, neither the field nor
                            // plan_active_status changes.
                            if (responseRenew.getDataObject().getSubscriptionData() != null) {
                                // The server's subscription data replaces the field, and its
                                // plan-active flag is stored.
                                subscriptionData = responseRenew.getDataObject().getSubscriptionData();
                                SharedPreferences.Editor editor_pr = sharedpreferences.edit();
                                editor_pr.putInt("plan_active_status", subscriptionData.getIs_plan_active());
                                editor_pr.apply();
                            }
                            break;
                        case FAILED:
                            // A failed renewal clears the premium flag, just as a successful
                            // cancellation does.
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.remove("premium_user");
                            editor.apply();
                            break;
                        default:
                            break;
                    }
                }
                break;

            case "CheckSubscription":

                ResponseHandler responseCheckSub = (ResponseHandler) data;
                if (responseCheckSub != null) {
                    switch (responseCheckSub.getStatus()) {
                        case SUCCESS:
                            // Together with the FAILED branch, this leaves "premium_user" either 1
                            // or absent. Billing replies also remove it, so the final value
                            // depends on which reply arrives last.
                            SharedPreferences.Editor editor_pr = sharedpreferences.edit();
                            editor_pr.putInt("premium_user", 1); // 1 -> User has premium
                            editor_pr.apply();
                            break;
                        case FAILED:
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.remove("premium_user");
                            editor.apply();
                            break;
                        default:
                            break;
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Deletes the app cache directory and its contents. Any exception is shown as a toast with its
     * message instead of being thrown.
     */
    static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works depth-first: children are deleted before their parent. The first failure returns false
     * and leaves the remaining entries in place. A null or missing path returns false.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // Example: for cache/a.txt and cache/sub/b.txt, it deletes a.txt, b.txt, sub and then
            // cache, in whatever order list returns the names.
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    @Override
    public void onErrorResponse(String requestName, Exception error, String message) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
        builder1.setMessage(message).setCancelable(true);
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        int responseCode = billingResult.getResponseCode();
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Its reply either chains into getVersionCode or forces a logout dialog.
     */
    private void callUserAlreadyLogin() {
        Attribute attribute = new Attribute();

        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TYPE("2");
        attribute.setUSER_ID(user_id);
        attribute.setIS_TESTDATA("1");

        webserviceWrapper.addOrCallRequest("CheckLogin", 1, attribute, ResponseHandler.class, this.getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    /**
     * Its reply either sets "premium_user" to 1 or removes it.
     */
    private void checkPremium() {
        Attribute attribute = new Attribute();

        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setSub_scribe_plan_name("monthly_premium");
        attribute.setDEVICE_TYPE("2");
        attribute.setUSER_ID(user_id);
        attribute.setIS_TESTDATA("1");

        webserviceWrapper.addOrCallRequest("CheckSubscription", 1,
                attribute, ResponseHandler.class, MainActivity.this.getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    /**
     * Page order equals tab order, and other code depends on these indices: 0 home, 2 and 3 for
     * the jump helpers, 4 behind the dialog, 5 chat, and 6 as the target of the "send" broadcast.
     */
    private void setupViewPager(ViewPager viewPager) {
        fragments = new ArrayList<>();
        fragments.add(Fragment.instantiate(getApplicationContext(), HomeFragment.class.getName()));
        fragments.add(Fragment.instantiate(getApplicationContext(), GIFPostFragment.class.getName()));
        fragments.add(Fragment.instantiate(getApplicationContext(), AnonymousFragment.class.getName()));
        fragments.add(Fragment.instantiate(getApplicationContext(), CreatePostFragment.class.getName()));
        fragments.add(Fragment.instantiate(getApplicationContext(), AnonymousSwearingFragment.class.getName()));
        fragments.add(Fragment.instantiate(getApplicationContext(), MainChatFragment.class.getName()));
        fragments.add(Fragment.instantiate(getApplicationContext(), ProfileFragment.class.getName()));

        adapter = new MainTabAdapter(getSupportFragmentManager(), fragments);
        // With seven pages, a limit of 6 keeps every page alive from any position. For example,
        // from page 0, pages 1 through 6 all stay retained, so switching tabs does not recreate
        // fragments.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setAdapter(adapter);
        // Starts on page 0 without an animation.
        viewPager.setCurrentItem(0, false);

        // The "fill" variants mark the selected tab in light style. The dark set is used only when
        // tab 0 is chosen in the dark theme; every other tab repaints with the light toolbar
        // colour whatever the theme.
        final int[] darkIcon = new int[]{R.drawable.ic_white_home, R.drawable.ic_gif, R.drawable.ic_anonymous_tab, R.drawable.ic_white_add_post, R.drawable.disclamer, R.drawable.ic_chat_green, R.drawable.ic_white_profile};
        final int[] lightIcons = new int[]{R.drawable.icon_home_unfill, R.drawable.ic_gif, R.drawable.ic_anonymous_tab, R.drawable.icon_post_unfill, R.drawable.disclamer, R.drawable.ic_chat_green, R.drawable.icon_profile_unfill};
        final int[] lightIconFill = new int[]{R.drawable.icon_home_fill, R.drawable.ic_gif, R.drawable.ic_anonymous_tab, R.drawable.icon_post_fill, R.drawable.disclamer, R.drawable.ic_chat_green, R.drawable.icon_profile_fill};

        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each case repaints all seven icons and then reapplies the chat badge from
                // flagNotiChat, because the repaint has just overwritten tab 5's icon.
                switch (tab.getPosition()) {
                    case 0:
                        if (is_dark_theme == 1) {
                            tablayout.setBackgroundColor(getResources().getColor(R.color.top_bottom_dark));
                            tablayout.getTabAt(0).setIcon(darkIcon[0]);
                            tablayout.getTabAt(1).setIcon(darkIcon[1]);
                            tablayout.getTabAt(2).setIcon(darkIcon[2]);
                            tablayout.getTabAt(3).setIcon(darkIcon[3]);
                            tablayout.getTabAt(4).setIcon(darkIcon[4]);
                            tablayout.getTabAt(5).setIcon(darkIcon[5]);
                            tablayout.getTabAt(6).setIcon(darkIcon[6]);
                            screenName = "Home screen";
                            if (flagNotiChat == 0) {
                                tablayout.getTabAt(5).setIcon(lightIcons[5]);
                            } else {
                                tablayout.getTabAt(5).setIcon(R.drawable.ic_chat_red);
                            }
                        } else {
                            tablayout.setBackgroundColor(getResources().getColor(R.color.colorToolbar));
                            tablayout.getTabAt(0).setIcon(lightIconFill[0]);
                            tablayout.getTabAt(1).setIcon(lightIcons[1]);
                            tablayout.getTabAt(2).setIcon(lightIcons[2]);
                            tablayout.getTabAt(3).setIcon(lightIcons[3]);
                            tablayout.getTabAt(4).setIcon(lightIcons[4]);
                            tablayout.getTabAt(5).setIcon(lightIcons[5]);
                            tablayout.getTabAt(6).setIcon(lightIcons[6]);
                            screenName = "Home screen";
                            if (flagNotiChat == 0) {
                                tablayout.getTabAt(5).setIcon(lightIcons[5]);
                            } else {
                                tablayout.getTabAt(5).setIcon(R.drawable.ic_chat_red);
                            }
                        }
                        break;
                    case 1:
                        tablayout.setBackgroundColor(getResources().getColor(R.color.colorToolbar));
                        tablayout.getTabAt(0).setIcon(lightIcons[0]);
                        tablayout.getTabAt(1).setIcon(lightIconFill[1]);
                        tablayout.getTabAt(2).setIcon(lightIcons[2]);
                        tablayout.getTabAt(3).setIcon(lightIcons[3]);
                        tablayout.getTabAt(4).setIcon(lightIcons[4]);
                        tablayout.getTabAt(5).setIcon(lightIcons[5]);
                        tablayout.getTabAt(6).setIcon(lightIcons[6]);
                        screenName = "Anonymous Confession";
                        if (flagNotiChat == 0) {
                            tablayout.getTabAt(5).setIcon(lightIcons[5]);
                        } else {
                            tablayout.getTabAt(5).setIcon(R.drawable.ic_chat_red);
                        }
                        break;
                    case 2:
                        int popup_dialog = sharedpreferences.getInt("popup_dialog", 0);
                        tablayout.setBackgroundColor(getResources().getColor(R.color.colorToolbar));
                        tablayout.getTabAt(0).setIcon(lightIcons[0]);
                        tablayout.getTabAt(1).setIcon(lightIcons[1]);
                        tablayout.getTabAt(2).setIcon(lightIconFill[2]);
                        tablayout.getTabAt(3).setIcon(lightIcons[3]);
                        tablayout.getTabAt(4).setIcon(lightIcons[4]);
                        tablayout.getTabAt(5).setIcon(lightIcons[5]);
                        tablayout.getTabAt(6).setIcon(lightIcons[6]);
                        screenName = "Anonymous Swearing";
                        if (flagNotiChat == 0) {
                            tablayout.getTabAt(5).setIcon(lightIcons[5]);
                        } else {
                            tablayout.getTabAt(5).setIcon(R.drawable.ic_chat_red);
                        }
                        break;
                    case 3:
                        tablayout.setBackgroundColor(getResources().getColor(R.color.colorToolbar));
                        tablayout.getTabAt(0).setIcon(lightIcons[0]);
                        tablayout.getTabAt(1).setIcon(lightIcons[1]);
                        tablayout.getTabAt(2).setIcon(lightIcons[2]);
                        tablayout.getTabAt(3).setIcon(lightIconFill[3]);
                        tablayout.getTabAt(4).setIcon(lightIcons[4]);
                        tablayout.getTabAt(5).setIcon(lightIcons[5]);
                        tablayout.getTabAt(6).setIcon(lightIcons[6]);
                        screenName = "Chat Screen";
                        if (flagNotiChat == 0) {
                            tablayout.getTabAt(5).setIcon(lightIcons[5]);
                        } else {
                            tablayout.getTabAt(5).setIcon(R.drawable.ic_chat_red);
                        }
                        break;
                    case 4:
                        tablayout.setBackgroundColor(getResources().getColor(R.color.colorToolbar));
                        // Page 4 is highlighted only when "popup_dialog" is 1. Any other value
                        // opens showCustomDialog, whose buttons decide whether the user stays on
                        // the page.
                        int show18plus = sharedpreferences.getInt("popup_dialog", 0);
                        if (show18plus == 1) {
                            tablayout.getTabAt(0).setIcon(lightIcons[0]);
                            tablayout.getTabAt(1).setIcon(lightIcons[1]);
                            tablayout.getTabAt(2).setIcon(lightIcons[2]);
                            tablayout.getTabAt(3).setIcon(lightIcons[3]);
                            tablayout.getTabAt(4).setIcon(lightIconFill[4]);
                            tablayout.getTabAt(5).setIcon(lightIcons[5]);
                            tablayout.getTabAt(6).setIcon(lightIcons[6]);
                            screenName = "create post screen";
                        } else {
                            showCustomDialog();
                        }
                        if (flagNotiChat == 0) {
                            tablayout.getTabAt(5).setIcon(lightIcons[5]);
                        } else {
                            tablayout.getTabAt(5).setIcon(R.drawable.ic_chat_red);
                        }
                        break;
                    case 5:
                        tablayout.setBackgroundColor(getResources().getColor(R.color.colorToolbar));
                        tablayout.getTabAt(0).setIcon(lightIcons[0]);
                        tablayout.getTabAt(1).setIcon(lightIcons[1]);
                        tablayout.getTabAt(2).setIcon(lightIcons[2]);
                        tablayout.getTabAt(3).setIcon(lightIcons[3]);
                        tablayout.getTabAt(4).setIcon(lightIcons[4]);
                        tablayout.getTabAt(5).setIcon(lightIconFill[5]);
                        tablayout.getTabAt(6).setIcon(lightIcons[6]);
                        screenName = "notification screen";
                        // Selecting the chat tab clears both flags and HIGHLIGHT_CHAT, so onResume
                        // does not turn the badge red again. The check below therefore always ends
                        // on the green icon.
                        flagNoti = 0;
                        flagNotiChat = 0;
                        SharedPreferences.Editor edit = sharedpreferences.edit();
                        edit.remove("HIGHLIGHT_CHAT");
                        edit.apply();
                        if (flagNotiChat == 0) {
                            tablayout.getTabAt(5).setIcon(lightIcons[5]);
                        } else {
                            tablayout.getTabAt(5).setIcon(R.drawable.ic_chat_red);
                        }
                        break;
                    case 6:
                        tablayout.setBackgroundColor(getResources().getColor(R.color.colorToolbar));
                        tablayout.getTabAt(0).setIcon(lightIcons[0]);
                        tablayout.getTabAt(1).setIcon(lightIcons[1]);
                        tablayout.getTabAt(2).setIcon(lightIcons[2]);
                        tablayout.getTabAt(3).setIcon(lightIcons[3]);
                        tablayout.getTabAt(4).setIcon(lightIcons[4]);
                        tablayout.getTabAt(5).setIcon(lightIcons[5]);
                        tablayout.getTabAt(6).setIcon(lightIconFill[6]);
                        screenName = "profile screen";
                        if (flagNotiChat == 0) {
                            tablayout.getTabAt(5).setIcon(lightIcons[5]);
                        } else {
                            tablayout.getTabAt(5).setIcon(R.drawable.ic_chat_red);
                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Debug.d("onTabUnselected", "Tab : " + tab.getPosition());
                // This records the tab the user left, for the "no" button of the page 4 dialog.
                // Leaving the gated tab 4 itself records 0. For example, going 1 → 4 then "no"
                // returns to 1, and going 2 → 4 then "no" returns to 2.
                if(tab.getPosition() == 4) {
                    lastSelectedTab = 0;
                } else {
                    lastSelectedTab = tab.getPosition();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Logs a navigation event to Mixpanel and Firebase each time the page changes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // When offline, no event is recorded for this page change.
                if (!Utility.isConnected(getApplicationContext())) {
                } else {
                    JSONObject properties = new JSONObject();
                    try {
                        // JSONObject.put with a null value removes the key, so any preference that
                        // is missing is left out of the Mixpanel event.
                        properties.put("user_id", sharedpreferences.getString("user_id", null));

                        properties.put("$email", sharedpreferences.getString("email", null));
                        properties.put("first name", sharedpreferences.getString("firstname", null));
                        properties.put("lastname", sharedpreferences.getString("userlastname", null));
                        properties.put("screen name", screenName);

                        MixpanelAPI mMixpanel = MixpanelAPI.getInstance(getApplicationContext(), "YOUR_MIXPANEL_TOKEN");
                        mMixpanel.track("Navigation Event", properties);
                        // flush sends queued events right away instead of waiting for the
                        // library's next batch.
                        mMixpanel.flush();

                        Bundle params = new Bundle();
                        params.putString("user_id", sharedpreferences.getString("user_id", null));
                        params.putString("email", sharedpreferences.getString("email", null));
                        params.putString("first_name", sharedpreferences.getString("firstname", null));
                        params.putString("last_name", sharedpreferences.getString("userlastname", null));
                        params.putString("screen_name", screenName);
                        // Firebase receives the same fields as the Mixpanel event, under
                        // underscore names.
                        mFirebaseAnalytics.logEvent("Navigation_Event", params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onStart() {
        // Registered here and unregistered in onStop, so badge and logout broadcasts are handled
        // only while the activity is visible.
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_refresh_chat_list");
        intentFilter.addAction("LogoutFromAdmin");
        intentFilter.addAction("new_message");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
    }

    /**
     * The intent filter matches on actions, but handling depends on extras with the same names. An
     * intent without the matching extra does nothing.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String broadcast_refresh_chat_list = intent.getStringExtra("broadcast_refresh_chat_list");
            final String message = intent.getStringExtra("LogoutFromAdmin");
            final String new_message = intent.getStringExtra("new_message");

            Debug.d("HomeFragment123", "onReceive(123) " + message);
            // An exception during the badge update is caught, so the logout check that follows
            // still runs.
            try {

                if (new_message != null) {
                    // A new message while the chat page is open keeps the icon green. On any other
                    // page the icon turns red and flagNotiChat stays 1 until tab 5 is selected.
                    if (myViewPager.getCurrentItem() == 5) {
                        tablayout.getTabAt(5).setIcon(R.drawable.ic_chat_green);
                        flagNotiChat = 0;
                    } else {
                        if (tablayout.getTabAt(5).getPosition() == 5) {
                            tablayout.getTabAt(5).setIcon(R.drawable.ic_chat_red);
                            flagNotiChat = 1;
                        } else {
                            tablayout.getTabAt(5).setIcon(R.drawable.ic_chat_green);
                            flagNotiChat = 0;
                            Debug.d("checkReceiver", "onReceive: recive");
                        }
                    }
                }
            } catch (Exception e) {
                Debug.e("HomeFragment", "onReceive() " + e);
            }
            // The logout alert appears only when the "LogoutFromAdmin" extra equals "1".
            if (message != null) {
                if (message.equals("1")) {
                    displayAlert();
                }
            }
        }
    };

    private void displayAlert() {
        // Skips the dialog once the activity is finishing, since its window may be going away.
        if(!((AppCompatActivity)getActivity()).isFinishing()) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
            builder1.setMessage("Your account logout from admin").setCancelable(false).setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            // Reopens the same "Atimeme" preferences file that initView uses.
                            sharedpreferences = getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.remove("email");
                            editor.remove("user_id");
                            editor.remove("firstname");
                            editor.remove("userlastname");
                            editor.remove("editPhoneNumber");
                            editor.remove("tagName");
                            LoginManager.getInstance().logOut();
                            editor.remove("guid");
                            editor.remove("premium_user");
                            editor.remove("facebook_id");
                            editor.remove("facebook_url");
                            editor.remove("userToken");
                            editor.remove("is_private");
                            editor.remove("tag_name");
                            editor.apply();
                            deleteCache(getApplicationContext());
                            deleteCache(getApplicationContext());
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                            finish();
                        }
                    });
            AlertDialog alert11 = builder1.create();
            alert11.show();
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        if (sharedpreferences.getBoolean("HIGHLIGHT_CHAT", false)) {
            tablayout.getTabAt(5).setIcon(R.drawable.ic_chat_red);
            flagNotiChat = 1;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // On API 19 and above, pending input events queued on the content view are dropped after
        // state is saved.
        if (Build.VERSION.SDK_INT >= 19) {
            View v = findViewById(android.R.id.content);
            if (v != null) {
                v.cancelPendingInputEvents();
            }
        }
    }

    @Override
    protected void onStop() {
        // Unregisters before calling super, matching the registration in onStart.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(message);
        super.onDestroy();
    }

    /**
     * Returns this activity, used as the context for the broadcast manager and cast back in
     * displayAlert.
     */
    private Context getActivity() {
        return this;
    }

    /**
     * Ignores the intent's contents and jumps straight to page 6 without an animation.
     */
    private BroadcastReceiver message = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            myViewPager.setCurrentItem(6, false);
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        if (v != null &&
                (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Moves the raw screen point into the EditText parent's coordinates. Example: a field
            // at screen x 100 with left 20 and right 220, touched at raw x 50, gives x = 50 + 20 -
            // 100 = -30, which is below 20, so it is outside and the keyboard hides.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getWindow().getDecorView().getApplicationWindowToken(), 0);
        }
        // The event is always passed on, so hiding the keyboard does not consume the touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Acts only on page 3 and goes to page 0 (3 - 3).
     */
    public void setScreen() {
        if (myViewPager.getCurrentItem() == 3) {
            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            myViewPager.setCurrentItem(myViewPager.getCurrentItem() - 3, false);
        }
    }

    /**
     * Acts only on page 3 and goes to page 2 (3 - 1).
     */
    public void setAnonymoesScreen() {
        if (myViewPager.getCurrentItem() == 3) {
            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            myViewPager.setCurrentItem(myViewPager.getCurrentItem() - 1, false);
        }
    }

    /**
     * Acts only on page 3 and goes to page 4 (3 + 1), which selects tab 4 and so passes through
     * its dialog gate.
     */
    public void setAnonymoesSwearingScreen() {
        if (myViewPager.getCurrentItem() == 3) {
            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            myViewPager.setCurrentItem(myViewPager.getCurrentItem() + 1, false);
        }
    }

    /**
     * The dialog is non-cancelable, so only its two buttons can close it. Each button writes 0 to
     * "popup_dialog" before dismissing.
     */
    public void showCustomDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_swearing_alert);
        TextView yesBtn = dialog.findViewById(R.id.dialog_yes);
        TextView noBtn = dialog.findViewById(R.id.dialog_no);


        final int[] lightIcons = new int[]{R.drawable.icon_home_unfill, R.drawable.ic_gif, R.drawable.ic_anonymous_tab, R.drawable.icon_post_unfill, R.drawable.disclamer, R.drawable.ic_chat_green, R.drawable.icon_profile_unfill};
        final int[] lightIconFill = new int[]{R.drawable.icon_home_fill, R.drawable.ic_gif, R.drawable.ic_anonymous_tab, R.drawable.icon_post_fill, R.drawable.disclamer, R.drawable.ic_chat_green, R.drawable.icon_profile_fill};
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tablayout.setBackgroundColor(getResources().getColor(R.color.colorToolbar));
                tablayout.getTabAt(0).setIcon(lightIcons[0]);
                tablayout.getTabAt(1).setIcon(lightIconFill[1]);
                tablayout.getTabAt(2).setIcon(lightIcons[2]);
                tablayout.getTabAt(3).setIcon(lightIcons[3]);
                tablayout.getTabAt(4).setIcon(lightIcons[4]);
                tablayout.getTabAt(5).setIcon(lightIcons[5]);
                tablayout.getTabAt(6).setIcon(lightIcons[6]);
                screenName = "friend screen";
                if (flagNotiChat == 0) {
                    tablayout.getTabAt(5).setIcon(lightIcons[5]);
                } else {
                    tablayout.getTabAt(5).setIcon(R.drawable.ic_chat_red);
                }
                myViewPager.setCurrentItem(4);
                show18plusAlert = 0;
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putInt("popup_dialog", show18plusAlert);
                editor.apply();
                dialog.dismiss();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myViewPager.setCurrentItem(lastSelectedTab);
                show18plusAlert = 0;
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putInt("popup_dialog", show18plusAlert);
                editor.apply();
                dialog.dismiss();
            }
        });

        // Sizes the dialog to its content and centres it on a coloured background.
        Window Window = dialog.getWindow();
        Window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        Window.setBackgroundDrawableResource(R.color.blue_a_700);
        Window.setGravity(Gravity.CENTER);
        dialog.show();
    }
    /**
     * Must be called only after arrayUpdateList holds at least one entry, because index 0 is read
     * unchecked here and in both buttons.
     */
    public void showUpdateDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A force_update of 1 blocks back and outside touches. Any other value leaves the dialog
        // cancelable.
        if(arrayUpdateList.get(0).getForce_update() == 1){
            dialog.setCancelable(false);
        } else {
            dialog.setCancelable(true);
        }

        dialog.setContentView(R.layout.dialog_version);
        TextView yesBtn = dialog.findViewById(R.id.dialog_yes);
        TextView noBtn = dialog.findViewById(R.id.dialog_no);
        TextView tvMessage = dialog.findViewById(R.id.tvMessage);

        // With a null message, the text from the dialog layout stays in place.
        if(arrayUpdateList.get(0).getMessage() != null) {
            if (arrayUpdateList.get(0).getMessage().endsWith("")){
                tvMessage.setText(arrayUpdateList.get(0).getMessage());
            }
        }

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store listing through ACTION_VIEW. It dismisses even a forced dialog,
                // leaving the activity open.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.app.atimeme"));
                startActivity(i);
                dialog.dismiss();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: force_update 0 remembers the dismissal through dismiss_dialog and
                // closes the dialog. Any other value, such as 1 or 2, closes the activity instead.
                if(arrayUpdateList.get(0).getForce_update() == 0) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putInt("dismiss_dialog", 1);
                    editor.apply();
                    dialog.dismiss();
                } else {
                    finish();
                }
            }
        });

        Window Window = dialog.getWindow();
        Window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        Window.setBackgroundDrawableResource(R.color.blue_a_700);
        Window.setGravity(Gravity.CENTER);
        dialog.show();
    }
}
