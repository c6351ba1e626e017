package com.bridebex.atimeme.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.constant.WebConstants;
import com.bridebex.atimeme.helper.AppProgressDialog;
import com.bridebex.atimeme.helper.CircleImageView;
import com.bridebex.atimeme.helper.Debug;
import com.bridebex.atimeme.helper.Utility;
import com.bridebex.atimeme.security.Security;
import com.bridebex.atimeme.ws.helper.WebserviceResponse;
import com.bridebex.atimeme.ws.helper.WebserviceWrapper;
import com.bridebex.atimeme.ws.model.Attribute;
import com.bridebex.atimeme.ws.model.CommonViewFileObject;
import com.bridebex.atimeme.ws.model.CommonViewInfo;
import com.bridebex.atimeme.ws.model.ResponseHandler;
import com.bridebex.atimeme.ws.model.UserData;
import com.theartofdev.edmodo.cropper.CropImage;

import org.apache.commons.lang3.StringEscapeUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Edits the signed-in user's profile. The form starts from the profile kept in preferences, is
 * saved with one multipart EditProfile request (a newly picked picture goes as the file part
 * "profile_picture"), and on success the preferences are updated and RESULT_OK tells
 * ProfileFragment to reload the profile.
 */
public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener, WebserviceResponse {

    private CircleImageView imgEditProfilePicture;
    private TextView tvChangePhoto;
    private EditText editFirstName, editLastName, editTagName, editPhoneNumber, editBio, editWebSite;
    private SwitchCompat switchPrivateAccount;
    private Button btnSaveProfile;
    private SharedPreferences sharedpreferences;
    private WebserviceWrapper webserviceWrapper;
    private AppProgressDialog appProgressDialog;
    private String user_id, deviceToken, SECRET_KEY, ACCESS_KEY;
    /**
     * Path of the cropped picture chosen on this screen; null keeps the current picture.
     */
    private String profileImagePath;
    private String strFirstName, strLastName, strTagName, strPhoneNumber, strBio, strWebSite, strIsPrivate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        Toolbar toolbar = findViewById(R.id.toolbarEditProfile);
        setSupportActionBar(toolbar);

        initView();
        setupClickListener();
        setUpData();
    }

    private void initView() {
        imgEditProfilePicture = findViewById(R.id.imgEditProfilePicture);
        tvChangePhoto = findViewById(R.id.tvChangePhoto);
        editFirstName = findViewById(R.id.editFirstName);
        editLastName = findViewById(R.id.editLastName);
        editTagName = findViewById(R.id.editTagName);
        editPhoneNumber = findViewById(R.id.editPhoneNumber);
        editBio = findViewById(R.id.editBio);
        editWebSite = findViewById(R.id.editWebSite);
        switchPrivateAccount = findViewById(R.id.switchPrivateAccount);
        btnSaveProfile = findViewById(R.id.btnSaveProfile);

        webserviceWrapper = new WebserviceWrapper(getActivity(), this);
        appProgressDialog = new AppProgressDialog();
        sharedpreferences = getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", null);
        SECRET_KEY = sharedpreferences.getString("userToken", null);
        deviceToken = sharedpreferences.getString("Devicetoken", null);
        String guid = sharedpreferences.getString("guid", null);
        String globalPassword = sharedpreferences.getString("globalPassword", null);
        ACCESS_KEY = Security.encrypt(guid, globalPassword);
    }

    private void setupClickListener() {
        imgEditProfilePicture.setOnClickListener(this);
        tvChangePhoto.setOnClickListener(this);
        btnSaveProfile.setOnClickListener(this);
    }

    private void setUpData() {
        editFirstName.setText(sharedpreferences.getString("firstname", ""));
        editLastName.setText(sharedpreferences.getString("userlastname", ""));
        editTagName.setText(sharedpreferences.getString("tag_name", ""));
        editPhoneNumber.setText(sharedpreferences.getString("editPhoneNumber", ""));
        // The bio is kept escaped, the way the profile screens unescape it for display.
        editBio.setText(StringEscapeUtils.unescapeJava(sharedpreferences.getString("bio", "")));
        editWebSite.setText(sharedpreferences.getString("web_site", ""));
        switchPrivateAccount.setChecked("1".equals(sharedpreferences.getString("is_private", "0")));
        loadProfilePicture();
    }

    private void loadProfilePicture() {
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.placeholder_user_profile)
                .error(R.drawable.placeholder_user_profile);
        if (profileImagePath != null) {
            Glide.with(this).load(new File(profileImagePath)).apply(options).into(imgEditProfilePicture);
        } else if ("yes".equals(sharedpreferences.getString("social_login", ""))) {
            Glide.with(this).load(sharedpreferences.getString("facebook_url", "")).apply(options).into(imgEditProfilePicture);
        } else {
            Glide.with(this).load(WebConstants.PROFILE_PIC + sharedpreferences.getString("profile_picture", "")).apply(options).into(imgEditProfilePicture);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgEditProfilePicture:
            case R.id.tvChangePhoto:
                // The crop result comes back under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity().start(this);
                break;
            case R.id.btnSaveProfile:
                if (Validatioin()) {
                    if (Utility.isConnected(this)) {
                        editProfileAPIService();
                    } else {
                        Toast.makeText(this, getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK && result != null) {
                Uri resultUri = result.getUri();
                Debug.d("EditProfileActivity", "picked " + resultUri);
                // The crop screen hands back a file URI, so its path is the file to upload.
                profileImagePath = new File(resultUri.getPath()).getAbsolutePath();
                loadProfilePicture();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE && result != null) {
                Toast.makeText(this, "" + result.getError(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //***********************To Edit Profile*************************//

    private void editProfileAPIService() {
        showProgress(appProgressDialog);

        ArrayList<CommonViewInfo> arrayParams = new ArrayList<>();
        addParam(arrayParams, "access_key", ACCESS_KEY);
        addParam(arrayParams, "secret_key", SECRET_KEY);
        addParam(arrayParams, "device_type", "2");
        addParam(arrayParams, "device_token", deviceToken);
        addParam(arrayParams, "user_id", user_id);
        addParam(arrayParams, "first_name", strFirstName);
        addParam(arrayParams, "last_name", strLastName);
        addParam(arrayParams, "tag_name", strTagName);
        addParam(arrayParams, "phone_number", strPhoneNumber);
        addParam(arrayParams, "bio", StringEscapeUtils.escapeJava(strBio));
        addParam(arrayParams, "web_site", strWebSite);
        addParam(arrayParams, "is_private", strIsPrivate);
        addParam(arrayParams, "is_testdata", "1");

        Attribute attribute = new Attribute();
        attribute.setArrayParams(arrayParams);
        if (profileImagePath != null) {
            ArrayList<CommonViewInfo> arrayFiles = new ArrayList<>();
            arrayFiles.add(new CommonViewInfo("profile_picture", new CommonViewFileObject("profile_picture", profileImagePath)));
            attribute.setArrayFiles(arrayFiles);
        }

        webserviceWrapper.addOrCallMultiPartRequest("EditProfile", attribute, ResponseHandler.class,
                getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE, null);
    }

    /**
     * A value left null is not sent, as the JSON requests leave out null fields.
     */
    private void addParam(ArrayList<CommonViewInfo> arrayParams, String name, String value) {
        if (value != null) {
            arrayParams.add(new CommonViewInfo(name, value));
        }
    }

    private boolean Validatioin() {
        if (editFirstName.getText().toString().trim().length() <= 0) {
            editFirstName.setError("Please enter first name");
            return false;
        } else if (editLastName.getText().toString().trim().length() <= 0) {
            editLastName.setError("Please enter last name");
            return false;
        } else if (editTagName.getText().toString().trim().length() <= 0) {
            editTagName.setError("Please enter tag name");
            return false;
        } else {
            strFirstName = editFirstName.getText().toString().trim();
            strLastName = editLastName.getText().toString().trim();
            strTagName = editTagName.getText().toString().trim();
            strPhoneNumber = editPhoneNumber.getText().toString().trim();
            strBio = editBio.getText().toString().trim();
            strWebSite = editWebSite.getText().toString().trim();
            strIsPrivate = switchPrivateAccount.isChecked() ? "1" : "0";
            return true;
        }
    }

    @Override
    public void onResponse(String tag, Object response) {
        switch (tag) {
            case "EditProfile":
                hideProgress(appProgressDialog);
                if (response != null) {
                    ResponseHandler responseHandler = (ResponseHandler) response;
                    switch (responseHandler.getStatus()) {
                        case SUCCESS:
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            UserData user = responseHandler.getDataObjects() != null ? responseHandler.getDataObjects().getUser() : null;
                            if (user != null) {
                                // The server's record wins: it names the stored picture file.
                                editor.putString("firstname", user.getFirst_name());
                                editor.putString("userlastname", user.getLast_name());
                                editor.putString("tag_name", user.getTag_name());
                                editor.putString("editPhoneNumber", user.getPhone_number());
                                editor.putString("bio", user.getBio());
                                editor.putString("profile_picture", user.getProfile_picture());
                                editor.putString("is_private", user.getIs_private());
                            } else {
                                editor.putString("firstname", strFirstName);
                                editor.putString("userlastname", strLastName);
                                editor.putString("tag_name", strTagName);
                                editor.putString("editPhoneNumber", strPhoneNumber);
                                editor.putString("bio", StringEscapeUtils.escapeJava(strBio));
                                editor.putString("is_private", strIsPrivate);
                            }
                            editor.putString("web_site", strWebSite);
                            editor.apply();

                            Toast.makeText(this, responseHandler.getMessage(), Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK, new Intent());
                            finish();
                            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                            break;
                        case FAILED:
                            Toast.makeText(this, responseHandler.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onErrorResponse(String tag, Exception error, String errorMessage) {
        hideProgress(appProgressDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(errorMessage)
                .setCancelable(true);
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webserviceWrapper.cancelRequestQueue(getClass().getName());
    }

    private void showProgress(AppProgressDialog appProgressDialog) {
        appProgressDialog.setProgressColor(Color.WHITE);
        appProgressDialog.setProgressText(getString(R.string.please_wait));
        appProgressDialog.show(getSupportFragmentManager(), "TAG");
    }

    private void hideProgress(AppProgressDialog appProgressDialog) {
        appProgressDialog.cancel();
    }

    private Context getActivity() {
        return this;
    }
}
