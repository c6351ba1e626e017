/*
 * Presents the post-type picker: clickable tiles and a speed-dial menu offer camera, gallery,
 * text, anonymous, swearing and GIF posts, and a grid shows template images fetched with the
 * GetTemplates request. A choice either opens CreatePostActivity at once or first goes through a
 * chooser dialog, a picker, the camera, the video recorder, the crop library or the Giphy dialog.
 * onActivityResult turns what those return into imageUri, imgPath, flag and screen extras,
 * sometimes with image size, for CreatePostActivity. The request code CreatePostActivity was
 * started with (123, 1234 or 12345) decides which MainActivity method runs when it returns. Fields
 * such as photoFile, imageUri and SelectGIF carry state from the click that launches something to
 * the result handler, and permission results resume the camera flow.
 */
package com.bridebex.atimeme.fragment.mainfragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.Giphy;
import com.giphy.sdk.ui.GiphyFrescoHandler;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;
import com.bridebex.atimeme.R;
import com.bridebex.atimeme.activity.CreatePostActivity;
import com.bridebex.atimeme.activity.MainActivity;
import com.bridebex.atimeme.adapter.SelectImageFromAdminAdapter;
import com.bridebex.atimeme.helper.AppProgressDialog;
import com.bridebex.atimeme.helper.Debug;
import com.bridebex.atimeme.helper.Utility;
import com.bridebex.atimeme.helper.VideoFile;
import com.bridebex.atimeme.interfaces.ImagePathUri;
import com.bridebex.atimeme.security.Security;
import com.bridebex.atimeme.ws.helper.WebserviceResponse;
import com.bridebex.atimeme.ws.helper.WebserviceWrapper;
import com.bridebex.atimeme.ws.model.Attribute;
import com.bridebex.atimeme.ws.model.ResponseHandler;
import com.bridebex.atimeme.ws.model.TemplatesImagesData;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.sandrios.sandriosCamera.internal.SandriosCamera;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.OkHttpClient;

/**
 * This fragment is used to display post screen
 * with multiple options to select type of post
 * and in this particular screen, As per requirement user will select
 * one post type and after that it will navigate to {@link CreatePostActivity}
 *
 * {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
 * {@link #onViewCreated(View, Bundle)}
 *
 * @see View.OnClickListener
 */
public class CreatePostFragment extends Fragment implements View.OnClickListener, WebserviceResponse, ImagePathUri
{
    static final int REQUEST_VIDEO_CAPTURE = 1;

    /**
     * Tiles wired to onClick in setupClickListener; relativePost gets no listener and serves as
     * the anchor view for the storage-permission snackbar.
     */
    private RelativeLayout relativeGellery, relativeAnonymous, relativeCamera,
            relativeText, relativePost,relativeAnonymousSwearing,relativeGIF;
    View view;
    private static final int RESULT_LOAD_IMAGE = 101;
    /**
     * Shares the value 2 with REQUEST_SELECT_PICTURE_FOR_FRAGMENT, so video picks and GIF picks
     * arrive in the same onActivityResult branch and are told apart only by SelectGIF.
     */
    private final int PICK_IMAGE_GALLERY = 2;
    private static final int REQUEST_SELECT_PICTURE_FOR_FRAGMENT = 2;
    /**
     * Request code for the storage-permission request; a grant in onRequestPermissionsResult goes
     * on to the camera-permission check and then the photo capture.
     */
    private static final int REQUEST_CODE_READ_PERMISSION = 22;
    /**
     * Camera-permission request made before video recording; a grant under this code starts the
     * recorder straight away.
     */
    private static final int RECORD_VIDEO_REQUEST =1000 ;
    /**
     * Used both as the startActivityForResult code for the photo capture and as a permission
     * request code for CAMERA; the two arrive through different callbacks, so the shared value
     * does not mix them.
     */
    private static final int MY_CAMERA_REQUEST_CODE = 100;
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;
    /**
     * Under this code onActivityResult reads the recorded video's path from the media string extra
     * of the returned Intent.
     */
    private static final int MY_CAMERA_RECORD =  956;
    private RecyclerView rvSelectPost;
    private SpeedDialView speedDial;
    public static final String RESULT_ERROR_PATH_KEY = "error";
    public static final String RESULT_THUMBNAIL_URI_KEY = "thumbnail";
    private Context mContext;
    private SharedPreferences sharedpreferences;
    private WebserviceWrapper webserviceWrapper;
    private AppProgressDialog appProgressDialog;
    private SelectImageFromAdminAdapter selectImageFromAdminAdapter;
    /**
     * Read from shared preferences in initView and sent with the GetTemplates request; ACCESS_KEY
     * is derived from GUID and globalPassword through Security.encrypt.
     */
    private String SECRET_KEY, globalPassword, deviceToken, GUID, ACCESS_KEY;

    private String imgPath = "";
    /**
     * Set by onLaunchCamera to the FileProvider Uri of the capture target; the photo result branch
     * goes on only when it is non-null.
     */
    private Uri imageUri;
    /**
     * Set in the gallery dialog just before launching, true for Select GIF and false for Select
     * video or Select Image, and read when the shared request code 2 comes back.
     */
    private Boolean SelectGIF = false;

    private ArrayList<Image> arrayImg = new ArrayList<>();
    private Image img;

    /**
     * Backing list handed to the template adapter in setUpData; onResponse changes its contents in
     * place, so the adapter keeps the same list instance.
     */
    private ArrayList<TemplatesImagesData> templatesImagesData = new ArrayList<>();
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage"; // Unique identifier
    private int requestMode = 1;
    private Bitmap originalBitmap;
    private MediaPlayer mp;
    private String user_id;

    // Special string to prefix all recorded video files
    static final String FILE_PREFIX = "recorder-";

    // Thumbnail file extension
    static final String THUMBNAIL_FILE_EXTENSION = "jpg";

    private View mErrorView;

    /**
     * Video file
     */
    private File mVideoFile;

    /**
     * Thumbnail file
     */
    private File mThumbnailFile;

    /**
     * OnVideoRecorderListener
     * Interface for video recording events
     */
    private OnVideoRecorderListener mListener;

    private int rotationCount = 0;

    public CreatePostFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The root is kept in a field because initView looks up child views through it and
        // showSnackbar anchors to it.
        view = layoutInflater.inflate(R.layout.fragment_post, viewGroup, false);
        return view;
    }

    /**
     * Starts the system camera with a full-size output file in the app's pictures folder; the
     * result returns under MY_CAMERA_REQUEST_CODE, where photoFile, set here, is measured and
     * passed on. When no app can handle the Intent nothing happens and no message is shown.
     */
    public void onLaunchCamera() {
        // create Intent to take a picture and return control to the calling application
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Create a File reference to access to future access
        photoFile = getPhotoFileUri("Atimeme_"+System.currentTimeMillis() + ".jpg");

        // wrap File object into a content provider
        String imgAuthority = String.format(Locale.ENGLISH, "%s%s", mContext.getPackageName(), ".fileprovider");

        // The authority is the package name plus .fileprovider, for example
        // com.example.app.fileprovider; it has to match a FileProvider declared for the app whose
        // paths cover this folder, or getUriForFile throws.
        Uri fileProviderUri = FileProvider.getUriForFile(mContext,
                imgAuthority,
                photoFile);

        // The camera writes the image to this Uri instead of returning a bitmap, which is why the
        // result handler reads photoFile rather than the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileProviderUri);
        // Kept so the MY_CAMERA_REQUEST_CODE branch can check that a capture was started here
        // before it builds the editor Intent.
        imageUri = fileProviderUri;

        // If you call startActivityForResult() using an intent that no app can handle, your app will crash.
        // So as long as the result is not null, it's safe to use the intent.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            // Start the image capture intent to take photo
            startActivityForResult(intent, MY_CAMERA_REQUEST_CODE);
        }
    }

    /** Opens the video recorder; its video comes back under MY_CAMERA_RECORD. */
    private void launchVideoCamera() {
        // The host activity is cast to AppCompatActivity, so this throws ClassCastException under
        // any other host; the fragment itself is handed to the library along with it.
        SandriosCamera
                .with()
                .setShowPicker(true)
                .setVideoFileSize(50)
                .setMediaAction(100)
                .enableImageCropping(true)
                .launchCamera((AppCompatActivity) getActivity(), CreatePostFragment.this);
    }

    /**
     * Target file of the latest photo capture, written by onLaunchCamera and read when
     * MY_CAMERA_REQUEST_CODE returns with RESULT_OK.
     */
    File photoFile;
    /**
     * Builds, but does not create, a File for the name inside a fixed subfolder of the
     * app-specific external Pictures directory, for example x.jpg becomes
     * .../Pictures/<subfolder>/x.jpg. A failed mkdirs is only logged, so the returned path can
     * point into a folder that does not exist.
     */
    public File getPhotoFileUri(String fileName) {
        // Get safe storage directory for photos
        // Use `getExternalFilesDir` on Context to access package-specific directories.
        File mediaStorageDir = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Atimeme");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()){
            Log.d("getPhotoFileUri", "failed to create directory");
        }

        // Return the file target for the photo based on filename
        return new File(mediaStorageDir.getPath() + File.separator + fileName);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        mListener = (OnVideoRecorderListener) mContext;
    }

    /**
     * Opens the speed dial each time the page becomes visible to the user; the null check covers
     * calls that come before initView has found the view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.d("onAttachFragment", "Test");
            if (speedDial != null) {
                if (!speedDial.isOpen()) {
                    speedDial.open();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Giphy is configured with the key from resources before any GiphyDialogFragment is shown;
        // both handler hooks are left empty, so the image-pipeline and HTTP client builders keep
        // their defaults.
        Giphy.INSTANCE.configure(getContext(), getString(R.string.GIPHY_KEY), false, new GiphyFrescoHandler() {
            @Override
            public void handle(ImagePipelineConfig.Builder builder) {
            }

            @Override
            public void handle(OkHttpClient.Builder builder) {

            }
        });

        // initView has to run first: it sets mContext and finds the views that setupClickListener
        // and setUpData use, and both would hit null references otherwise.
        initView();
        setupClickListener();
        setUpData();

        // Logs the conversion of 230 dp and of 2521 px; the values are only written to the debug
        // log.
        Debug.d("pixel","pixel : "+(float)dpToPx(230));
        Debug.d("pixel","pixel1 : "+ pxToDp(2521));
    }



    /**
     * All six option tiles share this fragment as listener, and onClick tells them apart by view
     * id.
     */
    private void setupClickListener()
    {
        relativeCamera.setOnClickListener(this);
        relativeGellery.setOnClickListener(this);
        relativeText.setOnClickListener(this);

        relativeAnonymous.setOnClickListener(this);
        relativeAnonymousSwearing.setOnClickListener(this);

        relativeGIF.setOnClickListener(this);
    }


    /**
     * Finds the views, reads stored credentials, starts the template request when online and wires
     * the speed-dial menu. mContext is only set here, after onAttach has run, so every use of it
     * below this point depends on that assignment.
     */
    private void initView() {
        rvSelectPost = view.findViewById(R.id.rvSelectPost);
        relativeCamera = view.findViewById(R.id.relativeCamera);
        relativeGellery = view.findViewById(R.id.relativeGellery);
        relativeText = view.findViewById(R.id.relativeText);
        relativePost = view.findViewById(R.id.relativePost);

        relativeAnonymous = view.findViewById(R.id.relativeAnonymous);
        relativeAnonymousSwearing=view.findViewById(R.id.relativeAnonymousSwearing);

        relativeGIF = view.findViewById(R.id.relativeGIF);

        speedDial = view.findViewById(R.id.speedDial);

        mp = new MediaPlayer();

        mContext = getContext();
        webserviceWrapper = new WebserviceWrapper(getActivity(), this);
        appProgressDialog = new AppProgressDialog();

        // Missing keys give null from getString, and those nulls are passed on unchanged to
        // Security.encrypt and the request attributes.
        sharedpreferences = mContext.getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
        SECRET_KEY = sharedpreferences.getString("userToken", null);
        deviceToken = sharedpreferences.getString("Devicetoken", null);
        GUID = sharedpreferences.getString("guid", null);
        globalPassword = sharedpreferences.getString("globalPassword", null);
        ACCESS_KEY = Security.encrypt(GUID, globalPassword);
        // The template request is made only here and only when a connection exists; without one
        // the grid stays empty until the view is created again.
        if (Utility.isConnected(mContext)) {
            //Call api for get post
            getTemplatesImageFromAdminPanel();
        }

        img = new Image(0, "", "", 0, 0L);
        // Menu items come from menu_speed_dial, and their ids choose the case in the listener
        // below; the dial starts open.
        speedDial.inflate(R.menu.menu_speed_dial);
        speedDial.open();

        // Each case repeats one of the tile flows in onClick, so a change to a flow has to be made
        // in both places to keep the two entry points alike.
        speedDial.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
            @Override
            public boolean onActionSelected(SpeedDialActionItem speedDialActionItem) {
                switch (speedDialActionItem.getId()) {
                    case R.id.m_camera:
                        // Storage write permission is checked before the chooser; without it only
                        // the permission request runs and no dialog appears.
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        {
                            requestWriteExternalPermissionGallery();
                            return false;
                        }
                        try
                        {
                            // The choice is matched on these label strings in the click handler,
                            // so renaming a label also means renaming it in the comparison.
                            CharSequence options[] = new CharSequence[]{"Take Image","Video Record", "Cancel"};

                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("Select Option");
                            builder.setItems(options, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which)
                                {

                                    if (options[which].equals("Video Record"))
                                    {
                                        dialog.dismiss();
                                        /**Call Third party Library to open video recorder * */
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            // On API 23 and later the runtime CAMERA permission is
                                            // asked for first; its result under
                                            // RECORD_VIDEO_REQUEST starts the recorder from
                                            // onRequestPermissionsResult.
                                            if (mContext.checkSelfPermission(Manifest.permission.CAMERA)
                                                    != PackageManager.PERMISSION_GRANTED) {
                                                requestPermissions(new String[]{Manifest.permission.CAMERA},
                                                        RECORD_VIDEO_REQUEST);
                                            } else {
                                                launchVideoCamera();
                                            }

                                        } else {
                                            launchVideoCamera();
                                        }

                                    } else if (options[which].equals("Take Image"))
                                    {

                                        // From API 28 the system camera with a FileProvider output
                                        // is used; older versions go to the crop library's
                                        // activity through ImageFromCamera instead.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                            onLaunchCamera();
                                        } else {
                                            ImageFromCamera();
                                        }
                                    } else if (options[which].equals("Cancel"))
                                    {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            builder.show();
                        } catch (Exception ex)
                        {
                            Toast.makeText(mContext, "Error : " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                            ex.printStackTrace();
                        }
                        return false;
                    case R.id.m_galley:

                        try {

                            final CharSequence options[] = new CharSequence[]{"Select Image", "Select video","Select GIF", "Cancel"};
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("Select Option");
                            builder.setItems(options, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Video and GIF picks both come back under request code 2;
                                    // SelectGIF, set before each launch, tells onActivityResult
                                    // which way to resolve the returned Uri.
                                    if (options[which].equals("Select video")) {
                                        dialog.dismiss();
                                        SelectGIF=false;
                                        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        pickIntent.setType("video/*");
                                        startActivityForResult(pickIntent, PICK_IMAGE_GALLERY);
                                    } else if (options[which].equals("Select Image")) {
                                        SelectGIF=false;
                                        // A selected image goes through the crop library once
                                        // storage permission is held; otherwise only the
                                        // permission request runs.
                                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                            requestWriteExternalPermissionGallery();
                                        } else
                                            selectImage();

                                    } else if (options[which].equals("Select GIF")) {
                                        SelectGIF=true;
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_GET_CONTENT);
                                        String[] mimeTypes = {"image/gif"};
                                        intent.setType("*/*");
                                        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                                        startActivityForResult(intent, REQUEST_SELECT_PICTURE_FOR_FRAGMENT);
                                        
                                    } else if (options[which].equals("Cancel")) {
                                        dialog.dismiss();
                                    }
                                }

                            });
                            builder.show();

                        } catch (Exception ex) {
                            Toast.makeText(mContext, "Error : " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                            ex.printStackTrace();
                        }

                        return false;

                    // Flag 6 and screen Anonymous choose the mode in CreatePostActivity; request
                    // code 1234 makes its return call setAnonymoesScreen on MainActivity.
                    case R.id.m_anonymous_confession:
                        Intent intent = new Intent(mContext, CreatePostActivity.class);
                        intent.putExtra("screen", "Anonymous");
                        intent.putExtra("flag", 6);
                        startActivityForResult(intent, 1234);

                        return false;
                    // Flag 7 with screen AnonymousSwearing; request code 12345 makes its return
                    // call setAnonymoesSwearingScreen.
                    case R.id.m_anonymous_swearing:
                        Intent intent1 = new Intent(mContext, CreatePostActivity.class);
                        intent1.putExtra("screen", "AnonymousSwearing");
                        intent1.putExtra("flag", 7);
                        startActivityForResult(intent1, 12345);
                        return false;
                    // The Giphy dialog calls onGifSelected with the chosen Media, and that Media
                    // object itself, not a Uri string, is put in the imageUri extra with flag 8.
                    case R.id.m_gif:

                        GiphyDialogFragment dialog = new GiphyDialogFragment();
                        dialog.setGifSelectionListener(new GiphyDialogFragment.GifSelectionListener() {
                            @Override
                            public void onGifSelected(Media media, String s, GPHContentType gphContentType) {
                                Debug.d("giphyDialogFragment", "onGifSelected : " + media.getBitlyGifUrl());
                                Debug.d("giphyDialogFragment", "s : " + s);
                                Intent intent=new Intent(mContext, CreatePostActivity.class);
                                intent.putExtra("screen","GIF");
                                // Media is put as an extra object, so CreatePostActivity has to
                                // read imageUri back as that type for GIF posts, unlike the string
                                // paths used by the other flows.
                                intent.putExtra("imageUri",media);
                                intent.putExtra("flag",8);
                                startActivityForResult(intent, 123);

                            }

                        @Override
                        public void onDismissed(GPHContentType gphContentType) {

                        }

                        @Override
                        public void didSearchTerm(String s) {
                            Debug.d("giphyDialogFragment", "String : " + s);
                        }
                    });
                    // Shown through getFragmentManager under the tag giphy_dialog; the selection
                    // callback starts CreatePostActivity with request code 123.
                    dialog.show(getFragmentManager(), "giphy_dialog");


                    return false;

                    // Text posts carry no media: only screen Text and flag 5, and request code 123
                    // leads back to setScreen.
                    case R.id.m_text_post:
                        Intent intent1image = new Intent(mContext, CreatePostActivity.class);
                        intent1image.putExtra("screen", "Text");
                        intent1image.putExtra("flag", 5);
                        startActivityForResult(intent1image, 123);
                        return false;
                }
                return false;
            }
        });
    }

    /**
     * The player is created with each view in initView and released with it; setting the field to
     * null keeps a later release from running twice on the same player.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }

    /**
     * Closes the speed dial so it is not left open while the fragment is detached;
     * setUserVisibleHint opens it again when the page is shown.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (speedDial != null) {
            speedDial.close();
        }
    }


    /**
     * The request is queued under this class's name, the same tag onDestroy cancels, and its
     * answer comes back to onResponse or onErrorResponse under the name GetTemplates.
     */
    private void getTemplatesImageFromAdminPanel() {
        Debug.d("CreatePostresponse", "getTemplatesImageFromAdminPanel");
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY(ACCESS_KEY);
        attribute.setSECRET_KEY(SECRET_KEY);
        attribute.setDEVICE_TOKEN(deviceToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        webserviceWrapper.addOrCallRequest("GetTemplates", 1, attribute, ResponseHandler.class, this.getClass().getName(), null, WebserviceWrapper.WebserviceCallType.QUEUE);
    }

    /**
     * Only GetTemplates is handled. A success with a null or empty list leaves the grid as it is,
     * a FAILED status is only logged, and a null response does nothing beyond hiding progress.
     */
    @Override
    public void onResponse(String apiName, Object object)
    {
        switch (apiName)
        {
            case "GetTemplates":
                hideProgress(appProgressDialog);
                ResponseHandler responseHandler = (ResponseHandler) object;
                if (responseHandler != null)
                {
                    switch (responseHandler.getStatus())
                    {
                        case SUCCESS:
                            if (responseHandler.getDataObjects().getTemplatesImagesData() != null
                                    && responseHandler.getDataObjects().getTemplatesImagesData().size() > 0)
                            {
                                // Clearing and refilling the same list, then notifying, swaps the
                                // whole template set so entries from an earlier response are never
                                // mixed with new ones.
                                templatesImagesData.clear();
                                templatesImagesData.addAll(responseHandler.getDataObjects().getTemplatesImagesData());
                                selectImageFromAdminAdapter.notifyDataSetChanged();
                            }
                            break;
                        case FAILED:
                            Debug.d("CreatePostresponse", "In-response Failed" + responseHandler.getMessage());
                            break;
                    }
                }
                break;
        }
    }

    //Convertydp to pixel

    public int dpToPx(int dp) {
        // Scales by the screen's horizontal physical dpi over DENSITY_DEFAULT (160), not by the
        // logical density; with xdpi 320 the factor is 2.0, so 230 dp gives 460 px.
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    public int pxToDp(int px) {
        // Inverse of dpToPx with the same factor, rounded to the nearest whole number; with xdpi
        // 320, 2521 px gives 1260.5, which rounds to 1261.
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int dp = Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return dp;
    }

    /**
     * Any failed request shows its message in a cancelable dialog with no buttons; nothing is
     * retried.
     */
    @Override
    public void onErrorResponse(String apiName, Exception exception, String strErrorMessage) {
        hideProgress(appProgressDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(strErrorMessage).setCancelable(true);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void showProgress(AppProgressDialog appProgressDialog) {
        appProgressDialog.setProgressColor(Color.WHITE);
        appProgressDialog.setProgressText(getString(R.string.please_wait));
        appProgressDialog.show(getChildFragmentManager(), "TAG");
    }

    private void hideProgress(AppProgressDialog appProgressDialog) {
        appProgressDialog.cancel();
    }

    /**
     * Cancels requests still queued under the tag used by getTemplatesImageFromAdminPanel.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        webserviceWrapper.cancelRequestQueue(this.getClass().getName());
    }

    /**
     * Three-column grid over templatesImagesData; the adapter is also given this fragment as its
     * ImagePathUri callback, which turns a template Uri into a CreatePostActivity launch.
     */
    private void setUpData() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        rvSelectPost.setLayoutManager(gridLayoutManager);
        selectImageFromAdminAdapter = new SelectImageFromAdminAdapter(mContext, templatesImagesData, CreatePostFragment.this);
        rvSelectPost.setAdapter(selectImageFromAdminAdapter);
    }

    /**
     * <p>
     * This is onclickHandler
     * which is used to handle all click event of views
     *
     * @param view
     */
    @Override
    public void onClick(View view)
    {

        // Same flows as the speed-dial listener in initView, keyed here by tile id; the camera
        // tile returns early when storage permission is missing, so no chooser appears.
        switch (view.getId())
        {
            case R.id.relativeAnonymous:

                Intent intent = new Intent(mContext, CreatePostActivity.class);
                intent.putExtra("screen", "Anonymous");
                intent.putExtra("flag", 6);
                startActivityForResult(intent, 1234);
                break;

            case R.id.relativeAnonymousSwearing:
                Intent intent1 = new Intent(mContext, CreatePostActivity.class);
                intent1.putExtra("screen", "AnonymousSwearing");
                intent1.putExtra("flag", 7);
                startActivityForResult(intent1, 12345);
                break;
            case R.id.relativeCamera:
                // Storage permission comes first here as well; after a grant,
                // onRequestPermissionsResult goes on to the photo capture rather than back to this
                // chooser.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                {
                    requestWriteExternalPermissionGallery();
                    return;
                }
                try
                {
                    CharSequence options[] = new CharSequence[]{"Take Image","Video Record", "Cancel"};

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("Select Option");
                    builder.setItems(options, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which)
                        {

                            if (options[which].equals("Video Record"))
                            {
                                dialog.dismiss();
                                /**Call Third party Library to open video recorder * */

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (mContext.checkSelfPermission(Manifest.permission.CAMERA)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        requestPermissions(new String[]{Manifest.permission.CAMERA},
                                                RECORD_VIDEO_REQUEST);
                                    } else {
                                        launchVideoCamera();
                                    }

                                } else {
                                    launchVideoCamera();
                                }

                            } else if (options[which].equals("Take Image"))
                            {
                                // Same API 28 split as the speed-dial flow: system camera with
                                // FileProvider output on newer versions, crop library activity on
                                // older ones.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    onLaunchCamera();
                                } else {
                                 ImageFromCamera();
                                }

                            } else if (options[which].equals("Cancel"))
                            {
                                dialog.dismiss();
                            }
                        }
                    });
                    builder.show();
                } catch (Exception ex)
                {
                    Toast.makeText(mContext, "Error : " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
                break;

            case R.id.relativeText:
                Intent intent1image = new Intent(mContext, CreatePostActivity.class);
                intent1image.putExtra("screen", "Text");
                intent1image.putExtra("flag", 5);
                startActivityForResult(intent1image, 123);
                break;

            case R.id.relativeGIF:
                // Selection in the Giphy dialog leads to CreatePostActivity with flag 8 and the
                // Media object, returning under request code 123.
                GiphyDialogFragment dialog = new GiphyDialogFragment();
                dialog.setGifSelectionListener(new GiphyDialogFragment.GifSelectionListener() {
                    @Override
                    public void onGifSelected(Media media, String s, GPHContentType gphContentType) {
                        Debug.d("giphyDialogFragment", "onGifSelected : " + media.getBitlyGifUrl());
                        Debug.d("giphyDialogFragment", "s : " + s);
                        Intent intent=new Intent(mContext, CreatePostActivity.class);
                        intent.putExtra("screen","GIF");
                        intent.putExtra("imageUri",media);
                        intent.putExtra("flag",8);
                        startActivityForResult(intent, 123);

                    }

                    @Override
                    public void onDismissed(GPHContentType gphContentType) {

                    }

                    @Override
                    public void didSearchTerm(String s) {
                        Debug.d("giphyDialogFragment", "String : " + s);
                    }
                });
                dialog.show(getFragmentManager(), "giphy_dialog");
                break;

            case R.id.relativeGellery:

                try {

                    // Labels here are matched by string in the handler below, just as in the
                    // speed-dial copy of this dialog.
                    final CharSequence options[] = new CharSequence[]{"Select Image", "Select video","Select GIF", "Cancel"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("Select Option");
                    builder.setItems(options, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (options[which].equals("Select video")) {
                                dialog.dismiss();
                                SelectGIF=false;
                                // The video picker result comes back under request code 2 with
                                // SelectGIF false, so onActivityResult reads the DATA column
                                // straight from the returned Uri.
                                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                pickIntent.setType("video/*");
                                startActivityForResult(pickIntent, PICK_IMAGE_GALLERY);
                            } else if (options[which].equals("Select Image")) {
                                SelectGIF=false;
                                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    requestWriteExternalPermissionGallery();
                                } else
                                    selectImage();

                            } else if (options[which].equals("Select GIF")) {
                                SelectGIF=true;
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                String[] mimeTypes = {"image/gif"};
                                intent.setType("*/*");
                                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                                startActivityForResult(intent, REQUEST_SELECT_PICTURE_FOR_FRAGMENT);


                            } else if (options[which].equals("Cancel")) {
                                dialog.dismiss();
                            }
                        }

                    });
                    builder.show();

                } catch (Exception ex) {
                    Toast.makeText(mContext, "Error : " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }

                break;

        }
    }


    /**
     * Starts the crop library's activity for this fragment, so its result comes back to
     * onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void selectImage() {
        CropImage.activity().start(getActivity(), this);
    }

    /**
     * onAttach stores mContext cast to this type in mListener.
     */
    public interface OnVideoRecorderListener
    {
        public void onVideoRecorded(VideoFile videoFile);
    }

    private void createTempFiles() {
        if (mVideoFile != null && mThumbnailFile != null) {
            return;
        }

        // External sdcard location
        File mediaStorage = new File(
                Environment.getExternalStorageDirectory(), "Atimeme");

        // Create the storage directory if it does not exist
        if (!mediaStorage.exists()) {
            mediaStorage.mkdirs();
        }

        // Create a media file name
        try {
            while (true) {
                int rand = (int) (Math.random() * Integer.MAX_VALUE);

                mVideoFile = new File(mediaStorage,
                        FILE_PREFIX + Integer.toString(rand) + ".mp4");
                if (mVideoFile.exists() || !mVideoFile.createNewFile()) {
                    continue;
                }

                mThumbnailFile = new File(mediaStorage,
                        FILE_PREFIX + Integer.toString(rand) + "." +
                                CreatePostFragment.THUMBNAIL_FILE_EXTENSION);
                if (mThumbnailFile.exists() || !mThumbnailFile.createNewFile()) {
                    mVideoFile.delete();
                    continue;
                }
                break;
            }
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }


    /**
     * Dispatches on request code in order. Recorder, picker, crop and photo results are turned
     * into CreatePostActivity extras, while 123, 1234 and 12345 mean CreatePostActivity has
     * returned and switch MainActivity's screen whatever the result code; super runs last for
     * every code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Debug.d("CreatePostFragment123", "FromVideo");
         // The recorder returns a file path string, sent as both imageUri and imgPath with flag 3
         // for a video post and request code 123.
         if (requestCode == MY_CAMERA_RECORD&& data != null) {

            Debug.d("CreatePostFragment123", "FromVideo" + data.getStringExtra("media"));
            String path = data.getStringExtra("media");
            Intent intent = new Intent(mContext, CreatePostActivity.class);
            intent.putExtra("imageUri", path);
            intent.putExtra("imgPath", path);
            intent.putExtra("flag", 3);
            intent.putExtra("screen", "post");
            startActivityForResult(intent, 123);

        }else if (requestCode == PICK_IMAGE_GALLERY && data != null) {
            // Shared request code 2. Any exception, including a null cursor or a path that cannot
            // be read, is printed and nothing opens.
            try {
                Debug.d("CreatePostFragment", "data.getData() : " + data.getData());

                Uri uri = data.getData();

                if (uri != null) {
                    // Starts as a value ending in neither .mp4 nor .gif, so if no row is found the
                    // extension checks below launch nothing.
                    String picturePath = "path";
                    if(SelectGIF)
                    {
                        // Takes the id after the colon of a last segment such as image:42, giving
                        // the selector _id=42; a segment without a colon throws, and the outer
                        // catch ends the branch.
                        String wholeID = uri.getLastPathSegment().split(":")[1];
                        //Try to find the image by id in the media DB
                        String[] column = {MediaStore.Images.Media.DATA};
                        String selector = MediaStore.Images.Media._ID + "=" + wholeID;

                        // getUri chooses the external images table when storage is mounted and the
                        // internal one otherwise; only the first matching row's DATA path is used.
                        Cursor cursor = mContext.getContentResolver()
                                .query(getUri(),
                                        column, selector, null, null);
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            picturePath = cursor.getString(columnIndex);
                        }
                        cursor.close();
                        Log.e("path", picturePath);
                    }
                    else
                    {
                        Debug.d("CreatePostFragment", "videoUri : " + uri);

                        String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE};
                        Cursor cursor = mContext.getContentResolver().query(uri, proj, null, null, null);
                        cursor.moveToFirst();


                        int column_index = cursor.getColumnIndex(proj[0]);
                        picturePath = cursor.getString(column_index);
                        cursor.close();

                        Debug.d("CreatePostFragment", "picturePath " + picturePath);
                    }

                    try {
                        // The editor mode is chosen by file extension: .mp4 goes through the
                        // duration check, .gif or .GIF opens the local GIF mode, and any other
                        // extension is ignored.
                        if (picturePath.endsWith(".mp4")) {
                            // reset puts the shared player back in its idle state so setDataSource
                            // is allowed; the synchronous prepare then makes getDuration available
                            // in milliseconds.
                            mp.stop();
                            mp.reset();
                            mp.setDataSource(mContext, Uri.parse(picturePath));
                            mp.prepare();
                            // Whole seconds by integer division: 180999 ms gives 180 and opens the
                            // editor, 181000 ms gives 181 and shows the alert instead.
                            if (mp.getDuration() / 1000 > 180)
                            {
                                new com.maple.msdialog.AlertDialog(mContext).setCancelable(false).setTitle("Alter").setMessage("You can upload maximum 3 minute video !").setLeftButton("ok", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                }).show();
                            } else {
                                Intent intent = new Intent(mContext, CreatePostActivity.class);
                                intent.putExtra("imageUri", picturePath);
                                intent.putExtra("imgPath", picturePath);
                                intent.putExtra("flag", 3);
                                intent.putExtra("screen", "post");
                                startActivityForResult(intent, 123);
                            }
                        } else if (picturePath.endsWith(".gif") || picturePath.endsWith(".GIF")) {
                            Intent intent = new Intent(mContext, CreatePostActivity.class);
                            intent.putExtra("imageUri", picturePath);
                            intent.putExtra("imgPath", picturePath);
                            // Stored GIFs reuse flag 7 with screen GIFLOCAL; the screen extra is
                            // what tells them apart from the swearing post, which also uses flag
                            // 7.
                            intent.putExtra("flag", 7);
                            intent.putExtra("screen", "GIFLOCAL");
                            startActivityForResult(intent, 123);

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            try {
                // getActivityResult reads the crop outcome from data; on RESULT_OK the cropped
                // file is measured and sent as an image post with flag 0, and on the library's
                // error code its message is shown as a toast.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();
                    Debug.d("resultUritoString", "resultUritoString " + resultUri.toString());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode fills outWidth and outHeight without loading pixels; a
                    // file that cannot be decoded leaves both at -1, and those values are still
                    // passed on.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(new File(resultUri.getPath()).getAbsolutePath(), options);
                    int imageHeight = options.outHeight;
                    int imageWidth = options.outWidth;
                    Debug.d("resultUritoString", "imageHeight : " + imageHeight + "imageWidth : " + imageWidth);

                    Intent intent = new Intent(mContext, CreatePostActivity.class);
                    intent.putExtra("imageUri", resultUri.toString());
                    intent.putExtra("imgPath", resultUri.toString());
                    intent.putExtra("imageHeight", imageHeight);
                    intent.putExtra("imageWidth", imageWidth);
                    intent.putExtra("flag", 0);
                    intent.putExtra("screen", "post");
                    startActivityForResult(intent, 123);


                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                    Toast.makeText(mContext, "Error : " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else if (requestCode == MY_CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            Uri takenphotoUri = Uri.parse(photoFile.toURI().toString());
            Debug.d("CreatePostFragment123", "ImageUri : " +takenphotoUri.toString().replace("file:/", "file:///"));


            // imageUri is only set by onLaunchCamera, so this branch builds the editor Intent only
            // after a capture started there.
            if (imageUri != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
                int imageHeight = options.outHeight;
                int imageWidth = options.outWidth;
                Debug.d("CreatePostFragment123", "imageHeight : " + imageHeight);
                Debug.d("CreatePostFragment123", "imageWidth : " + imageWidth);


                Intent intent = new Intent(mContext, CreatePostActivity.class);
                intent.putExtra("imageUri", takenphotoUri.toString().replace("file:/", "file:///"));
                intent.putExtra("imgPath", takenphotoUri.toString().replace("file:/", "file:///"));
                intent.putExtra("flag", 0);
                intent.putExtra("imageHeight", imageHeight);
                intent.putExtra("imageWidth", imageWidth);
                intent.putExtra("screen", "post");
                // The read-grant flag goes on the editor launch together with the plain string
                // extras for image path and size.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, 123);


            }

        }
        else if (requestCode == 123)
        {
            // Any return from a CreatePostActivity started with 123 calls setScreen, whether or
            // not a post was made; the cast requires MainActivity as host.
            Debug.d("CreatePostFragment123", "setScreen");
            ((MainActivity) getActivity()).setScreen();
        } else if (requestCode == 1234)
        {
            // Returns from the anonymous post flow started with 1234 switch MainActivity through
            // setAnonymoesScreen.
            Debug.d("CreatePostFragment123", "setAnonymoesScreen");
            ((MainActivity) getActivity()).setAnonymoesScreen();
        }
        else if (requestCode == 12345)
        {
            // Returns from the swearing post flow started with 12345 switch MainActivity through
            // setAnonymoesSwearingScreen.
            Debug.d("CreatePostFragment123", "setAnonymoesSwearingScreen");
            ((MainActivity) getActivity()).setAnonymoesSwearingScreen();
        }
        else if (requestCode == REQUEST_VIDEO_CAPTURE && resultCode == Activity.RESULT_OK) {


            try {
                Debug.d("CreatePostFragment", "else if");
                Uri videoUri = data.getData();
                if (videoUri != null) {
                    String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE};
                    Cursor cursor = mContext.getContentResolver().query(videoUri, proj, null, null, null);
                    cursor.moveToFirst();
                    int column_index = cursor.getColumnIndex(proj[0]);
                    String picturePath = cursor.getString(column_index);
                    cursor.close();
                    Intent intent = new Intent(mContext, CreatePostActivity.class);
                    intent.putExtra("imageUri", picturePath);
                    intent.putExtra("imgPath", picturePath);
                    intent.putExtra("flag", 3);
                    intent.putExtra("screen", "post");
                    startActivityForResult(intent, 123);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        else if (requestCode == MY_CAMERA_REQUEST_CODE
                    && resultCode == Activity.RESULT_OK && data != null)
        {
            //getting the image Uri
            try {


                arrayImg = data.getParcelableArrayListExtra("ImagePickerImages");

                arrayImg.add(arrayImg.size(),img);

                if (!arrayImg.get(0).getPath().equals("")) {
                    if (arrayImg.get(0).getPath().endsWith(".mp4")) {
                        MediaPlayer mp = MediaPlayer.create(mContext, Uri.parse(arrayImg.get(0).getPath()));
                        int duration = mp.getDuration();
                        mp.release();
                        if (duration / 1000 > 180) {
                            new com.maple.msdialog.AlertDialog(mContext).setCancelable(false).setTitle("Alter").setMessage("You can upload only 60 second video !").setLeftButton("ok", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            }).show();
                        } else {
                            Intent intent = new Intent(mContext, CreatePostActivity.class);
                            intent.putExtra("imageUri", arrayImg.get(0).getPath());
                            intent.putExtra("imgPath", arrayImg.get(0).getPath());
                            intent.putExtra("flag", 3);
                            startActivityForResult(intent, 123);
                        }
                    } else {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(new File(arrayImg.get(0).getPath()).getAbsolutePath(), options);
                        int imageHeight = options.outHeight;
                        int imageWidth = options.outWidth;
                        Debug.d("selectImage", "imageHeight : " + imageHeight + "imageWidth : " + imageWidth);
                        Intent intent = new Intent(mContext, CreatePostActivity.class);
                        intent.putParcelableArrayListExtra("image", arrayImg);
                        intent.putExtra("imageUri", arrayImg.get(0).getPath());
                        intent.putExtra("imgPath", arrayImg.get(0).getPath());
                        intent.putExtra("flag", 0);
                        startActivityForResult(intent, 123);

                    }

                }
            }catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private String getPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Video.Media.DATA };
        Cursor cursor = mContext.getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Falls back to the internal images table whenever the external storage state is anything
     * other than mounted, such as removed or unmounted.
     */
    private Uri getUri()
    {
        String state = Environment.getExternalStorageState();
        if(!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED))
            return MediaStore.Images.Media.INTERNAL_CONTENT_URI;

        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    private File exportFile(File src, File dst) throws IOException
    {

        if (!dst.exists())
        {
            if(!dst.mkdir())
            {
                return null;
            }
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentDateandTime = sdf.format(new Date());

        File expFile = new File(dst.getPath() + File.separator + "VIDEO_" + currentDateandTime + ".mp4");
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(expFile).getChannel();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try
        {
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
        finally
        {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }

        return expFile;
    }
    /**
     * Asks for storage write permission under REQUEST_CODE_READ_PERMISSION through the host
     * activity; when a rationale is due it simply asks again without showing one.
     */
    private void requestWriteExternalPermissionGallery() {
        // Permission has not been granted and must be requested.
        String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Request the permission again when a rationale should be shown
            ActivityCompat.requestPermissions(getActivity(), permission, REQUEST_CODE_READ_PERMISSION);
            return;
        }

        // Check if the permission was already requested
        if (!isPermissionRequested(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // isPermissionRequested is true only while the permission is granted, so a missing
            // permission leads here to the system request, and the settings snackbar below appears
            // only when it is already held.
            ActivityCompat.requestPermissions(getActivity(), permission, REQUEST_CODE_READ_PERMISSION);
        } else {
            Snackbar snackbar = Snackbar
                    .make(relativePost, R.string.messageForGrantPermission, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.ALT_OK, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAppSettings();
                }
            });
            snackbar.show();
        }
    }

    /**
     * Returns true exactly when the permission is currently granted; no record of earlier requests
     * is kept.
     */
    public boolean isPermissionRequested(String permission) {
        if (ActivityCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Opens this app's details page in system settings, where permissions can be changed;
     * FLAG_ACTIVITY_NEW_TASK starts it in its own task.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mContext.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Same call as selectImage, the crop library's activity; it stands in for the camera when Take
     * Image is chosen below API 28.
     */
    private void ImageFromCamera() {
        CropImage.activity().start(getActivity(), this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // An empty grantResults means the request was interrupted, and nothing is done. A grant
        // goes on to what asked for it: the video recorder or the photo camera.
        if ((requestCode == MY_CAMERA_REQUEST_CODE || requestCode == RECORD_VIDEO_REQUEST) && grantResults.length > 0) {
            // Only the first entry of grantResults is checked, since each request here asks for a
            // single permission. A grant under RECORD_VIDEO_REQUEST starts the recorder, and one
            // under MY_CAMERA_REQUEST_CODE checks CAMERA again before the photo capture.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted
                if (requestCode == RECORD_VIDEO_REQUEST) {
                    launchVideoCamera();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (mContext.checkSelfPermission(Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA},
                                MY_CAMERA_REQUEST_CODE);
                    } else {
                        onLaunchCamera();
                    }

                } else {
                    onLaunchCamera();
                }
            } else {
                // A denial leaves an indefinite snackbar whose action opens this app's settings
                // page.
                showSnackbar(R.string.permission_denied_explanation, R.string.settings,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Build intent that displays the App settings screen.
                                Intent intent = new Intent();
                                intent.setAction(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package",
                                        mContext.getPackageName(), null);
                                intent.setData(uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
            }
        }

        // A storage grant goes on to the photo capture, asking for CAMERA first on API 23 and
        // later, whichever option led to the storage request.
        if (requestCode == REQUEST_CODE_READ_PERMISSION) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (mContext.checkSelfPermission(Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA},
                                    MY_CAMERA_REQUEST_CODE);
                        } else {
                            onLaunchCamera();
                        }

                    } else {
                        onLaunchCamera();
                    }

                } else {
                    // Permission request was denied.
                    showSnackbar(R.string.permission_denied_explanation, R.string.settings,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Build intent that displays the App settings screen.
                                    Intent intent = new Intent();
                                    intent.setAction(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package",
                                            mContext.getPackageName(), null);
                                    intent.setData(uri);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            });

                    // On denial both the settings snackbar and a short toast appear.
                    Toast.makeText(mContext, getString(R.string.strDeny), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Shows a {@link Snackbar}.
     *
     * @param mainTextStringId The id for the string resource for the Snackbar text.
     * @param actionStringId   The text of the action item.
     * @param listener         The listener associated with the Snackbar action.
     */
    private void showSnackbar(final int mainTextStringId, final int actionStringId,
                              View.OnClickListener listener) {
        // Anchored to the fragment's root view; LENGTH_INDEFINITE keeps it shown until its action
        // is used or it is dismissed.
        Snackbar.make(view,
                getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show();
    }

    /**
     * Reached through the ImagePathUri callback handed to the template adapter. It looks up the
     * file path in the Uri's DATA column and opens CreatePostActivity as an image post with flag 0
     * and the given width and height.
     */
    @Override
    public void ImagePathUri(Uri resultUri, int imageWidth, int imageHeight) {

        if (resultUri != null) {
            String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE};
            Cursor cursor = mContext.getContentResolver().query(resultUri, proj, null, null, null);
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(proj[0]);
            String picturePath = cursor.getString(column_index);
            Debug.d("picturePathpicturePath", "picturePath : " + picturePath);
            cursor.close();
            // An empty path opens nothing; a non-empty one is sent as both imageUri and imgPath
            // with request code 123.
            if (!picturePath.equals("")) {
                Intent intent = new Intent(mContext, CreatePostActivity.class);
                intent.putExtra("imageUri", picturePath);
                intent.putExtra("imgPath", picturePath);
                intent.putExtra("imageHeight", imageHeight);
                intent.putExtra("imageWidth", imageWidth);
                intent.putExtra("screen", "post");
                intent.putExtra("flag", 0);
                startActivityForResult(intent, 123);
            }
        }
    }
}
