/*
 * Shows a three-tab friends screen (all users, followers, following) in a ViewPager, plus a
 * full-screen dialog for searching users by name. onCreateView inflates the layout, and
 * onViewCreated then runs initView and setupClickListener: the tabs are built, and the stored
 * credentials are read and turned into an access key. Typing in the search dialog queues
 * "SearchUsers" requests, and tapping a row's follow control queues "FollowUnfollowUser". Both
 * answers come back through onResponse, keyed by the request name, and update SearchUserList, the
 * list shared with the adapter. Changing tabs, searching and following also send Mixpanel and
 * Firebase analytics events built from the stored profile fields.
 */
package com.bridebex.atimeme.fragment.mainfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.FacebookSdk;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.activity.SelectUserProfileActivity;
import com.bridebex.atimeme.adapter.TabsAdapter.FriendsTabAdapter;
import com.bridebex.atimeme.adapter.mainAdapter.HomeFragmentsAdapters.SearchUserAdapter;
import com.bridebex.atimeme.fragment.friendsfragment.AllUserFragment;
import com.bridebex.atimeme.fragment.friendsfragment.FollowersFragment;
import com.bridebex.atimeme.fragment.friendsfragment.FollowingFragment;
import com.bridebex.atimeme.helper.AppProgressDialog;
import com.bridebex.atimeme.helper.Debug;
import com.bridebex.atimeme.helper.Utility;
import com.bridebex.atimeme.interfaces.SelectUserDetails;
import com.bridebex.atimeme.interfaces.UserFollowingDetails;
import com.bridebex.atimeme.pulltorefresh.SwipyRefreshLayout;
import com.bridebex.atimeme.security.Security;
import com.bridebex.atimeme.ws.helper.WebserviceResponse;
import com.bridebex.atimeme.ws.helper.WebserviceWrapper;
import com.bridebex.atimeme.ws.model.Attribute;
import com.bridebex.atimeme.ws.model.ResponseHandler;
import com.bridebex.atimeme.ws.model.UserListingFollower;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own views, receives web service callbacks for both requests, and is passed to
 * SearchUserAdapter as both the select-user listener and the follow listener.
 */
public class FriendsFragment extends Fragment implements View.OnClickListener, WebserviceResponse, SelectUserDetails, UserFollowingDetails {

    /**
     * Root view kept from onCreateView; initView looks up every child through it, so it must be
     * set before onViewCreated runs.
     */
    View view;
    private WebserviceWrapper webserviceWrapper;
    private AppProgressDialog appProgressDialog;
    private Context mContext;
    private SearchUserAdapter searchUserAdapter;
    private Dialog searchDialog;
    private TextView no_user_name_found;
    private RecyclerView rv_search;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place and must
     * not be reassigned.
     */
    private ArrayList<UserListingFollower> SearchUserList = new ArrayList<>();
    String userName = "";
    /**
     * Read from the "Atimeme" preferences in initView; any of these is null when its key was never
     * stored, and they are sent unchanged with every request.
     */
    private String user_id, SECRET_KEY, GUID, globalPassword, deviceToken, ACCESS_KEY;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    /**
     * Set by FollowingUserID, but onResponse finds the row to update by user id rather than by
     * this position.
     */
    private int recyclePostion = -1;
    /**
     * userIdFromInterface is overwritten by each follow request, so a follow response is matched
     * against the most recently requested user; friendStatus is the label derived from that
     * response for analytics.
     */
    private String userIdFromInterface, friendStatus;

    private ImageView imgSearch;
    private TabLayout Lablayout;
    private ViewPager myViewPager;
    private FriendsTabAdapter adapter;
    private SharedPreferences sharedpreferences;
    /**
     * Name of the current tab, sent with navigation analytics events.
     */
    private String screenName = "";
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_friends, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first: it assigns imgSearch, which setupClickListener dereferences.
        initView();
        setupClickListener();
    }

    private void setupClickListener() {
        imgSearch.setOnClickListener(this);
    }

    private void initView() {
        mContext = getContext();

        myViewPager = view.findViewById(R.id.myViewPager);

        imgSearch = view.findViewById(R.id.imgSearch);

        Lablayout = view.findViewById(R.id.Lablayout);
        // The adapter is set on the pager before setupWithViewPager, so the tab layout builds its
        // tabs from an adapter that is already attached.
        setupViewPager(myViewPager);
        Lablayout.setupWithViewPager(myViewPager);

        webserviceWrapper = new WebserviceWrapper(getActivity(), this);
        appProgressDialog = new AppProgressDialog();
        sharedpreferences = mContext.getSharedPreferences("Atimeme",Context.MODE_PRIVATE);

        user_id = sharedpreferences.getString("user_id", null);
        SECRET_KEY = sharedpreferences.getString("userToken", null);
        GUID = sharedpreferences.getString("guid", null);
        globalPassword = sharedpreferences.getString("globalPassword", null);
        deviceToken = sharedpreferences.getString("Devicetoken", null);

        // Derived once from the stored GUID and global password and sent as the access key with
        // both request types.
        ACCESS_KEY = Security.encrypt(GUID, globalPassword);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

    }

    /**
     * Page order is fixed: index 0 is all users, 1 is followers, 2 is following. The switch in
     * onPageSelected relies on this order.
     */
    private void setupViewPager(ViewPager mViewPager) {

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(Fragment.instantiate(mContext, AllUserFragment.class.getName()));
        fragments.add(Fragment.instantiate(mContext, FollowersFragment.class.getName()));
        fragments.add(Fragment.instantiate(mContext, FollowingFragment.class.getName()));

        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new FriendsTabAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        // Set by hand because the page listener is added below, so it never reports the initial
        // page.
        screenName = "all";
        // A limit of 2 with three pages keeps every page alive: from page 0, pages 1 and 2 are
        // both within two steps, so none is destroyed when tabs change.
        mViewPager.setOffscreenPageLimit(2);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // An index outside 0–2 leaves screenName as it was.
                switch (i){
                    case 0:
                        screenName = "all";
                        break;

                    case 1:
                        screenName = "followers";
                        break;

                    case 2:
                        screenName = "following";
                        break;
                }
                // The analytics event is sent only when connected. Mixpanel gets space-separated
                // keys and Firebase the same values under underscore keys.
                if (Utility.isConnected(FacebookSdk.getApplicationContext())) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("user_id", sharedpreferences.getString("user_id", null));
                        obj.put("$email", sharedpreferences.getString("email", null));
                        obj.put("first name", sharedpreferences.getString("firstname", null));
                        obj.put("lastname", sharedpreferences.getString("userlastname", null));
                        obj.put("screen name", screenName);

                        MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_PROJECT_TOKEN");
                        mixpanel.track("Navigation Event", obj);
                        // Flushing sends the queued event at once instead of waiting for a batch.
                        mixpanel.flush();

                        Bundle bundle = new Bundle();
                        bundle.putString("user_id", sharedpreferences.getString("user_id", null));
                        bundle.putString("email", sharedpreferences.getString("email", null));
                        bundle.putString("first_name", sharedpreferences.getString("firstname", null));
                        bundle.putString("last_name", sharedpreferences.getString("userlastname", null));
                        bundle.putString("screen_name", screenName);

                        mFirebaseAnalytics.logEvent("Navigation_Event", bundle);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the search icon has a case; other view ids do nothing.
        switch (v.getId()) {

            case R.id.imgSearch:
                // Each tap builds a new dialog, and searchDialog holds the latest one so onDestroy
                // can dismiss it.
                final Dialog dialog = new Dialog(mContext);
                searchDialog = dialog;
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_user_search);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                rv_search = dialog.findViewById(R.id.rv_search);
                final EditText edit_search = dialog.findViewById(R.id.edit_search);
                no_user_name_found = dialog.findViewById(R.id.no_user_name_found);

                // The list is cleared before the new adapter is bound, so a fresh dialog opens
                // empty even if an earlier search left results.
                SearchUserList.clear();
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                rv_search.setLayoutManager(layoutManager);
                searchUserAdapter = new SearchUserAdapter(mContext, SearchUserList, FriendsFragment.this, FriendsFragment.this);
                rv_search.setAdapter(searchUserAdapter);

                edit_search.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Fires on every edit, and each non-empty change queues a request with the
                        // trimmed text; typing "ann" queues "a", "an", then "ann". Clearing the
                        // field queues nothing and leaves the last results shown.
                        if (edit_search.length() > 0){
                            userName = edit_search.getText().toString().trim();
                            SearchUserAPICalling(userName);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // The search key only logs analytics and hides the keyboard, because the
                        // text watcher has already requested results; returning true consumes the
                        // action, while other actions return false.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH){

                            if (edit_search.getText().toString().length() > 0) {
                                if (Utility.isConnected(FacebookSdk.getApplicationContext())) {
                                    try {
                                        JSONObject obj = new JSONObject();
                                        obj.put("user id", user_id);
                                        obj.put("$email", sharedpreferences.getString("email", null));
                                        obj.put("first name", sharedpreferences.getString("firstname", null));
                                        obj.put("last name", sharedpreferences.getString("userlastname", null));
                                        obj.put("Search Name", edit_search.getText().toString());

                                        MixpanelAPI mixpanel = MixpanelAPI.getInstance(FacebookSdk.getApplicationContext(), "YOUR_MIXPANEL_PROJECT_TOKEN");
                                        mixpanel.track("Search User Event", obj);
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
                            // The keyboard is hidden even when the field is empty or there is no
                            // connection.
                            InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);

                            return true;
                        }
                        return false;
                    }
                });

                // The dialog's current window attributes are copied before width and height are
                // forced to fill the screen, so other attributes are kept.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(lp);
                // Asks for the soft keyboard to be visible as soon as the dialog opens.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                dialog.show();
                break;
        }
    }

    /*
       Search User API Calling
        */
    public void SearchUserAPICalling(String userName) {

        Debug.d("SearchUser", "Name : " + userName);

        // Both requests fill the same credential fields; device type "2" and test-data flag "1"
        // are fixed values here.
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        attribute.setUSER_ID(user_id);
        attribute.setSerach_txt(userName);

        // The request is named "SearchUsers" so onResponse can recognise it, and tagged with this
        // class name so onDestroy can cancel it.
        webserviceWrapper.addOrCallRequest("SearchUsers", 1, attribute,
                ResponseHandler.class, this.getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    @Override
    public void onResponse(String methodType, Object response) {

        // Dispatches on the request name given to addOrCallRequest; any other name is ignored.
        switch (methodType) {
            case "SearchUsers":

                ResponseHandler responseHandler = (ResponseHandler) response;
                // The list is cleared before the status is checked, so a null response, a FAILED
                // status or an exception while reading the data all leave the list empty.
                SearchUserList.clear();
                if (responseHandler != null) {
                    switch (responseHandler.getStatus()) {
                        case SUCCESS:
                            // Reading the data objects can throw, for example when the data object
                            // is missing; the exception is only printed and the list stays empty.
                            try {

                                if (responseHandler.getDataObjects().getUserListingFollowers() != null &&
                                        responseHandler.getDataObjects().getUserListingFollowers().size() > 0) {
                                    SearchUserList.addAll(responseHandler.getDataObjects().getUserListingFollowers());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case FAILED:

                            break;
                    }
                }
                // Runs in every case so the list is redrawn, including after it has been emptied.
                searchUserAdapter.notifyDataSetChanged();
                break;


            case "FollowUnfollowUser":

                ResponseHandler responseFollowHandler = (ResponseHandler) response;
                if (responseFollowHandler != null) {
                    switch (responseFollowHandler.getStatus()) {
                        case SUCCESS:

                            // Only the first returned record is used, and only its following
                            // status.
                            if (responseFollowHandler.getDataObjects().getUserListingFollowers() != null &&
                                    responseFollowHandler.getDataObjects().getUserListingFollowers().size() > 0) {
                                try {
                                    // Scans for the row whose user id equals the id sent in the
                                    // request. With ids [5, 9, 12] and a follow of 9, index 1 gets
                                    // the new status, notifyItemChanged(1) is called, and the loop
                                    // stops at the first match.
                                    for (int i = 0; i < SearchUserList.size(); i++) {
                                        if (SearchUserList.get(i).getUser_id().equals(userIdFromInterface)) {
                                            SearchUserList.get(i).setFollowing_status(responseFollowHandler.getDataObjects().getUserListingFollowers().get(0).getFollowing_status());
                                            rv_search.getAdapter().notifyItemChanged(i);

                                            // Status 0 maps to "unfollow", 1 to "following" and 3
                                            // to "sent request"; any other value keeps the label
                                            // from an earlier response, or null if there was none.
                                            if (responseFollowHandler.getDataObjects().getUserListingFollowers().get(0).getFollowing_status() == 0) {
                                                friendStatus = "unfollow";
                                            } else if (responseFollowHandler.getDataObjects().getUserListingFollowers().get(0).getFollowing_status() == 1) {
                                                friendStatus = "following";
                                            } else if (responseFollowHandler.getDataObjects().getUserListingFollowers().get(0).getFollowing_status() == 3) {
                                                friendStatus = "sent request";
                                            }
                                            break;
                                        }
                                    }
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Sent only after a successful response that carries data, and
                                // only when connected.
                                if (Utility.isConnected(FacebookSdk.getApplicationContext())) {
                                    try {
                                        JSONObject obj = new JSONObject();
                                        obj.put("user id", sharedpreferences.getString("user_id", null));
                                        obj.put("$email", sharedpreferences.getString("email", null));
                                        obj.put("first name", sharedpreferences.getString("firstname", null));
                                        obj.put("last name", sharedpreferences.getString("userlastname", null));
                                        obj.put("friend status", friendStatus);
                                        obj.put("other user id", userIdFromInterface);

                                        MixpanelAPI mixpanel = MixpanelAPI.getInstance(mContext, "YOUR_MIXPANEL_PROJECT_TOKEN");
                                        mixpanel.track("Friend Status Event", obj);
                                        mixpanel.flush();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break;

                        case FAILED:

                            // The server message is appended directly after "Failed", with no
                            // separator.
                            Toast.makeText(mContext, "Failed" + responseFollowHandler.getMessage(), Toast.LENGTH_LONG).show();
                            break;
                    }
                }
                break;
        }

    }

    @Override
    public void onErrorResponse(String methodType, Exception error, String errorMessage) {

        hideProgress(appProgressDialog);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setMessage(errorMessage).setCancelable(true);
        alertDialogBuilder.create().show();
    }


    @Override
    public void selectUserID(String id) {
        // Calling equals on id means a null id throws. Selecting your own id sends a local "send"
        // broadcast carrying it; any other id opens SelectUserProfileActivity with that id.
        if (id.equals(user_id)) {

            Intent intent = new Intent("send");
            intent.putExtra("userId", id);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        } else {
            Intent in = new Intent(mContext, SelectUserProfileActivity.class);
            in.putExtra("selectUserId", id);
            mContext.startActivity(in);
        }
    }

    @Override
    public void FollowingUserID(int pos, String userID) {
        // The position is stored before the connection check, but the request is made only when
        // connected; offline, the tap has no other effect.
        recyclePostion = pos;

        if (Utility.isConnected(mContext)) {
            FollowUserAPIService(userID);
        }
    }

    private void FollowUserAPIService(String userID) {
        // Stored before the request is queued so onResponse can find the row this answer belongs
        // to.
        userIdFromInterface = userID;
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setSelf_user_id(user_id);
        attribute.setOther_user_id(userID);
        attribute.setIS_TESTDATA("1");
        // Carries this user as self and the tapped user as other, under the name
        // "FollowUnfollowUser" that onResponse switches on.
        webserviceWrapper.addOrCallRequest("FollowUnfollowUser", 1, attribute,
                ResponseHandler.class, this.getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    /**
     * Shows the dialog with white progress and the "please wait" text, under the child fragment
     * manager with tag "TAG".
     */
    private void showProgress(AppProgressDialog p) {
        p.setProgressColor(Color.WHITE);
        p.setProgressText(getString(R.string.please_wait));
        p.show(getChildFragmentManager(), "TAG");
    }

    private void hideProgress(AppProgressDialog p) {
        p.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels queued requests tagged with this class name, then dismisses a search dialog that
        // is still showing, so its window is not left attached to a destroyed fragment.
        webserviceWrapper.cancelRequestQueue(this.getClass().getName());
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.dismiss();
        }
    }
}
