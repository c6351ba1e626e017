/*
 * Shows the signed-in user's relations in three swipeable tabs and offers a full-screen dialog for
 * searching users and following or unfollowing them from the results. Credentials read from the
 * "Atimeme" shared preferences in initView are attached to every web service request, so onCreate
 * must run initView before any search or follow call. Both requests go through one
 * WebserviceWrapper, and every reply comes back to onResponse, which routes it by its request tag.
 * SearchUserList is shared: the search adapter displays it, and onResponse refills it or updates
 * single rows in it. Tab changes, keyboard searches and follow results each send the same event to
 * Mixpanel and Firebase Analytics.
 */
package com.bridebex.atimeme.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.bridebex.atimeme.R;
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
 * FriendListActivity shows the users related to the current user (all, followers, following)
 * in tabs, and offers a user search dialog.
 */
public class FriendListActivity extends AppCompatActivity implements View.OnClickListener, WebserviceResponse, SelectUserDetails,UserFollowingDetails {
    /**
     * Created anew each time the search dialog opens; onResponse calls notifyDataSetChanged on it
     * after every search reply.
     */
    private SearchUserAdapter searchUserAdapter;
    private FriendsTabAdapter adapter;
    private TabLayout Lablayout;
    private ViewPager myViewPager;
    private SharedPreferences sharedpreferences;
    private String GUID;
    private String ACCESS_KEY;
    private String SECRET_KEY;
    private String globalPassword;
    private String deviceToken;
    private TextView no_user_name_found;
    private RecyclerView rv_search;
    private WebserviceWrapper webserviceWrapper;
    private AppProgressDialog appProgressDialog;
    private String user_id;
    /**
     * Backing list handed to SearchUserAdapter by reference, so onResponse changes this list in
     * place rather than replacing it, keeping the adapter pointed at current data.
     */
    private ArrayList<UserListingFollower> SearchUserList = new ArrayList<>();
    private ImageView imgSearch;
    /**
     * Trimmed text last sent as a search query by the dialog's text watcher.
     */
    String userName = "";
    /**
     * Row index passed in by FollowingUserID; the follow reply finds its row again by matching
     * user id instead of using this index.
     */
    private int recyclePostion = -1;
    /**
     * Id of the user in the most recent follow request; the "FollowUnfollowUser" reply uses it to
     * find the row to update and to label the analytics event, so a second follow tap before the
     * first reply overwrites it.
     */
    private String userIdFromInterface;
    /**
     * Analytics label derived from the returned following status; it keeps its previous value,
     * null at first, when the status is not 0, 1 or 3.
     */
    private String friendStatus;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private ImageView imgBack;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Tab name sent with navigation events; starts as "all" because the pager opens on page 0.
     */
    private String screenName = "";
    /**
     * Kept so onDestroy can dismiss the dialog if it is still showing when the activity goes away.
     */
    private Dialog searchDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);

        // initView runs before setupClickListener because the listeners are attached to views that
        // initView looks up.
        initView();
        setupClickListener();
    }

    private void setupClickListener() {
        imgSearch.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    private void initView() {
        myViewPager = findViewById(R.id.myViewPager);
        imgSearch = findViewById(R.id.imgSearch);
        Lablayout = findViewById(R.id.Lablayout);
        imgBack = findViewById(R.id.imgBack);

        //Tablayout and multiple fragment view pager.
        setupViewPager(myViewPager);
        Lablayout.setupWithViewPager(myViewPager);

        //Initialise Webservice
        webserviceWrapper = new WebserviceWrapper(this, this);
        appProgressDialog = new AppProgressDialog();

        // Values missing from preferences come back as null and are passed on to requests
        // unchanged.
        sharedpreferences = getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", null);
        SECRET_KEY = sharedpreferences.getString("userToken", null);
        GUID = sharedpreferences.getString("guid", null);
        globalPassword = sharedpreferences.getString("globalPassword", null);

        deviceToken = sharedpreferences.getString("Devicetoken", null);
        // The access key is not stored; it is computed again on each creation from the stored GUID
        // and global password.
        ACCESS_KEY = Security.encrypt(GUID, globalPassword);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /***************************************************************************************
     * Set the View pager containing multiple
     * fragment *
     *************************************************************************************/
    private void setupViewPager(ViewPager viewPager) {
        // Order of this list fixes the tab order, which onPageSelected relies on: index 0 all
        // users, 1 followers, 2 following.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(Fragment.instantiate(getApplicationContext(), AllUserFragment.class.getName()));
        fragments.add(Fragment.instantiate(getApplicationContext(), FollowersFragment.class.getName()));
        fragments.add(Fragment.instantiate(getApplicationContext(), FollowingFragment.class.getName()));
        adapter = new FriendsTabAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

        //for first time all screen mixpanel event.
        screenName = "all";
        // A limit of 2 with three pages keeps every tab's fragment alive, so swiping back does not
        // rebuild a tab.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                switch (position) {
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


                //Follower/Following/All Screen mixpanel Event
                if (Utility.isConnected(getApplicationContext())) {
                    try {
                        JSONObject props = new JSONObject();
                        props.put("user_id", sharedpreferences.getString("user_id", null));
                        props.put("$email", sharedpreferences.getString("email", null));
                        props.put("first name", sharedpreferences.getString("firstname", null));
                        props.put("lastname", sharedpreferences.getString("userlastname", null));
                        props.put("screen name", screenName);
                        MixpanelAPI mixpanel = MixpanelAPI.getInstance(getApplicationContext(), "YOUR_MIXPANEL_TOKEN");
                        mixpanel.track("Navigation Event", props);
                        mixpanel.flush();
                        // Firebase gets the same values as Mixpanel, with underscore keys in place
                        // of the spaced and dollar-prefixed property names.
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
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //Open user search Dialog
            case R.id.imgSearch:
                // Uses the activity as context through getActivity, since a dialog window needs an
                // activity token rather than the application context.
                final Dialog dialog = new Dialog(getActivity());
                searchDialog = dialog;
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_user_search);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                rv_search = dialog.findViewById(R.id.rv_search);

                final EditText edit_search = dialog.findViewById(R.id.edit_search);
                no_user_name_found = dialog.findViewById(R.id.no_user_name_found);

                //Adapter setup for user search in ReyclerView
                SearchUserList.clear();
                LinearLayoutManager searchLayoutManager = new LinearLayoutManager(getApplicationContext());
                rv_search.setLayoutManager(searchLayoutManager);
                // This activity is passed twice, as the SelectUserDetails listener for row taps
                // and as the UserFollowingDetails listener for follow taps.
                searchUserAdapter = new SearchUserAdapter(getApplicationContext(), SearchUserList, this,this);
                rv_search.setAdapter(searchUserAdapter);

                edit_search.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence search, int start, int before, int count) {
                        if (edit_search.length() > 0) {
                            userName = edit_search.getText().toString().trim();

                            //Search User API calling
                            SearchUserAPICalling(userName);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                //Keyboard search action: log the search event and hide the keyboard.
                edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only the keyboard's search action is handled here; returning false for
                        // other actions leaves them to the default handling.
                        if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {


                            // The search itself already ran through the text watcher; this branch
                            // only records analytics for a non-empty query.
                            if (edit_search.getText().toString().length() > 0) {
                                //Search user Mixpanel Event
                                if (Utility.isConnected(getApplicationContext())) {
                                    try {
                                        JSONObject props = new JSONObject();
                                        props.put("user id", user_id);
                                        props.put("$email", sharedpreferences.getString("email", null));
                                        props.put("first name", sharedpreferences.getString("firstname", null));
                                        props.put("last name", sharedpreferences.getString("userlastname", null));
                                        props.put("Search Name", edit_search.getText().toString());
                                        MixpanelAPI mixpanel = MixpanelAPI.getInstance(getApplicationContext(), "YOUR_MIXPANEL_TOKEN");
                                        mixpanel.track("Search User Event", props);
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
                            //Hide SoftKeyboard is open
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The keyboard is hidden on the search action even when the field is
                            // empty.
                            imm.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);

                            return true;
                        }
                        return false;
                    }
                });
                WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                // Both names refer to one object, so copyFrom loads the dialog's current
                // attributes into wmlp before width and height are overridden to fill the screen.
                WindowManager.LayoutParams layoutParams = wmlp;
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wmlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(wmlp);
                // Asks for the soft keyboard to be visible as soon as the dialog opens so the user
                // can type at once.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                dialog.show();
                break;

            //back action button Press.
            case R.id.imgBack:
                finish();
                break;
        }

    }

    /***********************  SearchUserAPICalling Implementation  *****************************************************/

    public void SearchUserAPICalling(String name) {
        // Requests are queued under the class name, the same key onDestroy uses to cancel them.
        Debug.d("SearchUser", "Name : " + name);
        Attribute addCommentAttribute = new Attribute();
        addCommentAttribute.setACCESS_KEY(ACCESS_KEY);
        addCommentAttribute.setSECRET_KEY(SECRET_KEY);
        addCommentAttribute.setDEVICE_TOKEN(deviceToken);
        addCommentAttribute.setDEVICE_TYPE("2");
        addCommentAttribute.setIS_TESTDATA("1");
        addCommentAttribute.setUSER_ID(user_id);
        addCommentAttribute.setSerach_txt(name);
        String TAG_REQUEST = "SearchUsers";
        // The reply arrives in onResponse under the "SearchUsers" tag.
        webserviceWrapper.addOrCallRequest(TAG_REQUEST, 1, addCommentAttribute, ResponseHandler.class, getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }


    /***********************  WebserviceWrapper  *****************************************************/

    @Override
    public void onResponse(String tag_request, Object object) {
        switch (tag_request) {

            /*************************  Follow Unfollow response handling *****************************************************/
            case "FollowUnfollowUser":
                // Reply to FollowUserAPIService; only the first returned entry is read, as the new
                // following status for userIdFromInterface.
                ResponseHandler mResponseHandler = (ResponseHandler) object;

                if (mResponseHandler != null) {
                    switch (mResponseHandler.getStatus()) {
                        case SUCCESS:
                            if (mResponseHandler.getDataObjects().getUserListingFollowers() != null && mResponseHandler.getDataObjects().getUserListingFollowers().size() > 0) {
                                try {

                                    //Current item recyclerview is followed from current user.(If Current user is follow the particular user then update the status in recyclerview)
                                    for (int i = 0; i < SearchUserList.size(); i++) {
                                        if (SearchUserList.get(i).getUser_id().equals(userIdFromInterface)) {
                                            // Status values map to labels for analytics: 0 gives
                                            // "unfollow", 1 "following" and 3 "sent request".
                                            SearchUserList.get(i).setFollowing_status(mResponseHandler.getDataObjects().getUserListingFollowers().get(0).getFollowing_status());
                                            rv_search.getAdapter().notifyItemChanged(i);
                                            if (mResponseHandler.getDataObjects().getUserListingFollowers().get(0).getFollowing_status() == 0) {
                                                friendStatus = "unfollow";

                                            } else if (mResponseHandler.getDataObjects().getUserListingFollowers().get(0).getFollowing_status() == 1) {
                                                friendStatus = "following";

                                            } else if (mResponseHandler.getDataObjects().getUserListingFollowers().get(0).getFollowing_status() == 3) {
                                                friendStatus = "sent request";
                                            }
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                // Follow/Unfollow User Mixpanel Event
                                if (Utility.isConnected(getApplicationContext())) {
                                    try {
                                        JSONObject props = new JSONObject();
                                        props.put("user id", sharedpreferences.getString("user_id", null));
                                        props.put("$email", sharedpreferences.getString("email", null));
                                        props.put("first name", sharedpreferences.getString("firstname", null));
                                        props.put("last name", sharedpreferences.getString("userlastname", null));
                                        props.put("friend status", friendStatus);
                                        props.put("other user id", userIdFromInterface);
                                        MixpanelAPI mixpanel = MixpanelAPI.getInstance(getApplicationContext(), "YOUR_MIXPANEL_TOKEN");
                                        mixpanel.track("Friend Status Event", props);
                                        mixpanel.flush();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("user_id", user_id);
                                        bundle.putString("email", sharedpreferences.getString("email", null));
                                        bundle.putString("first_name", sharedpreferences.getString("firstname", null));
                                        bundle.putString("last_name", sharedpreferences.getString("userlastname", null));
                                        bundle.putString("friend_status", friendStatus);
                                        bundle.putString("other_user_id", userIdFromInterface);
                                        mFirebaseAnalytics.logEvent("Friend_Status_Event", bundle);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                            break;

                        //if follow Unfollow failure.
                        case FAILED:
                            // The server message is appended right after "Failed" with no
                            // separator.
                            Toast.makeText(getApplicationContext(), "Failed" + mResponseHandler.getMessage(), Toast.LENGTH_LONG).show();
                            break;
                    }
                }

                break;

            /*************************  SearchUser response handling *****************************************************/
            case "SearchUsers":

                ResponseHandler getSearchResponseHandler = (ResponseHandler) object;
                // Cleared before any status check, so a null, failed or empty reply leaves the
                // results list empty rather than showing old matches.
                SearchUserList.clear();

                if (getSearchResponseHandler != null) {
                    switch (getSearchResponseHandler.getStatus()) {
                        case SUCCESS:

                            try {

                                if (getSearchResponseHandler.getDataObjects().getUserListingFollowers() != null && getSearchResponseHandler.getDataObjects().getUserListingFollowers().size() > 0) {
                                    // With several queued searches the last reply to arrive
                                    // decides what is shown, because each reply clears and refills
                                    // the list.
                                    SearchUserList.addAll(getSearchResponseHandler.getDataObjects().getUserListingFollowers());
                                }

                            } catch (Exception ex) {

                                ex.printStackTrace();
                            }

                            break;
                        case FAILED:
                            break;
                    }
                }
                // Runs for every outcome, so the dialog always reflects the list after this reply;
                // search requests come only from the dialog, after the adapter exists.
                searchUserAdapter.notifyDataSetChanged();
                break;
        }

    }

    @Override
    public void onErrorResponse(String tag_request, Exception error, String message) {
        // Called for a failure of either request tag; the alert shows the wrapper's message and
        // can be dismissed with back.
        hideProgress(appProgressDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(FriendListActivity.this);
        builder.setMessage(message)
                .setCancelable(true);
        AlertDialog alert = builder.create();
        alert.show();
    }


    /***********************  selectUserDetails Imple.  *****************************************************/
    @Override
    public void selectUserID(String user_id) {

        if (user_id.equals(this.user_id)) {
            //make header Refresh
            Intent intent = new Intent("send");
            intent.putExtra("userId", user_id);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        } else {
            //If click on other user then open other user profile.
            Intent intentProfile = new Intent(getApplicationContext(), SelectUserProfileActivity.class);
            intentProfile.putExtra("selectUserId", user_id);
            startActivity(intentProfile);
        }
    }

    @Override
    public void FollowingUserID(int item,String user_id) {

        recyclePostion = item;

        /***********************  FollowUserAPIService API Calling Implementation  *****************************************************/
        if (Utility.isConnected(getApplicationContext())) {
            FollowUserAPIService(user_id);
        }
    }

    /********************* FollowUserAPIService   *****************************************************/

    private void FollowUserAPIService(String user_id) {
        // Stored before the request is queued because the reply carries no reference back to the
        // tapped row.
        userIdFromInterface = user_id;

        Attribute addCommentAttribute = new Attribute();
        addCommentAttribute.setACCESS_KEY(ACCESS_KEY);
        addCommentAttribute.setSECRET_KEY(SECRET_KEY);
        addCommentAttribute.setDEVICE_TOKEN(deviceToken);
        addCommentAttribute.setDEVICE_TYPE("2");
        // The request names both sides: the signed-in user as self and the tapped user as other.
        addCommentAttribute.setSelf_user_id(this.user_id);
        addCommentAttribute.setOther_user_id(user_id);
        addCommentAttribute.setIS_TESTDATA("1");

        String TAG_REQUEST = "FollowUnfollowUser";
        // The reply is handled in onResponse under "FollowUnfollowUser".
        webserviceWrapper.addOrCallRequest(TAG_REQUEST, 1, addCommentAttribute, ResponseHandler.class,
                getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);


    }

    /**
     * Returns the activity typed as Context, used where a dialog or system service needs the
     * activity itself.
     */
    private Context getActivity() {
        return this;
    }

    /**
     * Shows a white-tinted progress dialog with the "please wait" text through the support
     * fragment manager.
     */
    private void showProgress(AppProgressDialog progressDialog) {
        progressDialog.setProgressColor(Color.WHITE);
        progressDialog.setProgressText(getString(R.string.please_wait));
        progressDialog.show(getSupportFragmentManager(), "TAG");
    }

    private void hideProgress(AppProgressDialog progressDialog) {
        // Cancels the shared progress dialog; onErrorResponse calls this before showing its alert.
        progressDialog.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued requests keyed by this class name, so no reply is delivered to the
        // destroyed activity.
        webserviceWrapper.cancelRequestQueue(getClass().getName());
        // Dismissing a still-open dialog stops Android from reporting a leaked window when the
        // activity is destroyed.
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.dismiss();
        }
    }
}
