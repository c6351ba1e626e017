/*
 * Drives every entry of the Create tab end to end under Robolectric: tiles, chooser dialogs,
 * cropper, camera and recorder screens. It relays each started-for-result intent to the next
 * activity by hand. Setup signs up a fresh account, installs DeviceMediaStore as the gallery, and
 * waits for the Create tab's fragment. Each test hands its pick to CreatePostActivity through
 * post(), then checks which pager tab is shown, what ownPosts returns from ViewProfile, and the
 * media bytes fetched over HTTP. Every result must be relayed in the same order the app started
 * the screens, because next() pops them one at a time.
 */
package com.bridebex.atimeme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bridebex.atimeme.activity.CreatePostActivity;
import com.bridebex.atimeme.activity.MainActivity;
import com.bridebex.atimeme.constant.WebConstants;
import com.bridebex.atimeme.fragment.mainfragment.CreatePostFragment;
import com.bridebex.atimeme.ws.helper.WebserviceResponse;
import com.bridebex.atimeme.ws.helper.WebserviceWrapper;
import com.bridebex.atimeme.ws.model.Attribute;
import com.bridebex.atimeme.ws.model.PostsData;
import com.bridebex.atimeme.ws.model.ResponseHandler;
import com.bridebex.atimeme.security.Security;
import com.sandrios.sandriosCamera.internal.CameraCaptureActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;

/**
 * Each way of the Create tab hands its pick to CreatePostActivity, whose result moves
 * MainActivity to the tab that shows the post; the media is then served under its URL prefix.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateTabTest {
    /** A 1x1 GIF, as a gallery or camera would hold one. */
    static final byte[] GIF = Base64.getDecoder().decode("R0lGODlhAQABAIAAAP8AAP///ywAAAAAAQABAAACAkQBADs=");

    /**
     * The activity under test, rebuilt before each test.
     */
    private MainActivity main;
    private ViewPager pager;
    /**
     * Set as a side effect of the wait condition in setup, once the fragment exists and has a
     * view.
     */
    private CreatePostFragment tab;
    /**
     * A static counter that survives between test methods, so each test signs up under a new name
     * and address, such as "Cara1" and then "Cara2".
     */
    private static int accounts;

    @Before
    public void openCreateTab() {
        String name = "Cara" + (++accounts);
        AppTestSupport.signUpAndLogIn(name, name.toLowerCase() + "@create.example.com", "secret1");
        // Storage and camera are granted up front. The video recording test denies the camera
        // itself to see the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Clears the fake gallery's files, so ids and rows from earlier tests are not visible.
        DeviceMediaStore.install();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = main.findViewById(R.id.myViewPager);
        while (shadowOf(main).getNextStartedActivityForResult() != null) ; // the log-in's own start of MainActivity
        // Index 3 is the page that holds CreatePostFragment. The tab's view only exists after the
        // pager creates that page, hence the wait below.
        pager.setCurrentItem(3, false);
        AppTestSupport.waitFor("the Create tab", () -> (tab = fragment(main, CreatePostFragment.class)) != null && tab.getView() != null);
    }

    @Test
    public void textPostShowsInHomeFeedWithPosterName() {
        tab.getView().findViewById(R.id.relativeText).performClick();
        // A text post sends the pager to page 0.
        post(next(), "Plain words");
        assertEquals(0, pager.getCurrentItem());
        View card = waitForCard("Plain words");
        // The poster's first name comes from the preferences saved at sign-up, with a fixed
        // literal accepted as the fallback.
        assertTrue(shows(card, AppTestSupport.prefs().getString("firstname", "?")) || shows(card, "Tester"));
    }

    @Test
    public void anonymousPostsGoToTheirTabsWithoutName() {
        tab.getView().findViewById(R.id.relativeAnonymous).performClick();
        post(next(), "Nobody knows");
        // Anonymous posts land on page 2 and anonymous swearing posts on page 4, the tabs that
        // show them.
        assertEquals(2, pager.getCurrentItem());
        assertFalse(shows(waitForCard("Nobody knows"), "Tester"));
        assertEquals("", ownPosts().get(0).getFirst_name()); // on the own profile too, without the name

        // Posting moved the pager away, so it returns to the Create tab before the second tile is
        // tapped.
        pager.setCurrentItem(3, false);
        tab.getView().findViewById(R.id.relativeAnonymousSwearing).performClick();
        post(next(), "Darn it");
        assertEquals(4, pager.getCurrentItem());
        assertFalse(shows(waitForCard("Darn it"), "Tester"));
    }

    @Test
    public void templateIsDownloadedAndPosted() {
        RecyclerView grid = tab.getView().findViewById(R.id.rvSelectPost);
        // Waits until GetTemplates has filled the grid with four cells before one is tapped.
        AppTestSupport.waitFor("GetTemplates", () -> grid.getChildCount() == 4);
        grid.getChildAt(0).findViewById(R.id.imgSelectImage).performClick();
        ShadowActivity.IntentForResult started = next();
        // A positive imageWidth shows that the template was downloaded and measured before the
        // create screen opened.
        assertTrue(started.intent.getIntExtra("imageWidth", 0) > 0);
        post(started, "On a template");
        // The template's bytes are not known to the test, so only a non-empty body is checked.
        assertMediaServed(WebConstants.IMAGE_PATH, null);
    }

    @Test
    public void galleryImageGoesThroughCropAndIsServed() throws IOException {
        // The chosen row starts the cropper for a result. The cropper then starts its own image
        // picker.
        chooseFrom(R.id.relativeGellery, "Select Image");
        ShadowActivity.IntentForResult crop = next();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(cropper).getNextStartedActivityForResult();
        // The picker's answer is a file Uri to the 4x3 PNG written into the app's external files
        // directory.
        shadowOf(cropper).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(write("photo.png", png()))));
        AppTestSupport.waitFor("the crop", cropper::isFinishing);
        // The cropper's result is relayed under the intent main started it with, so main's result
        // handler runs next.
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        post(next(), "From the gallery");
        // PNG encoding of the same bitmap is repeatable, so the served bytes must equal a fresh
        // png().
        assertMediaServed(WebConstants.IMAGE_PATH, png());
    }

    @Test
    public void cameraPhotoIsPosted() throws IOException {
        // Registering an activity for the capture intent lets a package manager query for it find
        // one.
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(capture, camera);

        // A cancelled shot opens nothing.
        chooseFrom(R.id.relativeCamera, "Take Image");
        // The cancelled capture carries no data, and main must not start CreatePostActivity.
        shadowOf(main).receiveResult(next().intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        chooseFrom(R.id.relativeCamera, "Take Image");
        ShadowActivity.IntentForResult shot = next();
        // The app picks the photo's file Uri and passes it as EXTRA_OUTPUT.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The PNG is written into the pictures directory's "Atimeme" folder under the Uri's last
        // path segment, so the file exists where the result handler looks.
        File dir = new File(main.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "Atimeme");
        try (FileOutputStream out = new FileOutputStream(new File(dir, output.getLastPathSegment()))) {
            out.write(png());
        }
        // On a real camera the photo lives only in the output file, so the OK result carries no
        // data intent.
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult create = next();
        // The 4x3 size of png() comes through as imageWidth 4 and imageHeight 3, which shows the
        // saved file was decoded.
        assertEquals(4, create.intent.getIntExtra("imageWidth", 0));
        assertEquals(3, create.intent.getIntExtra("imageHeight", 0));
        post(create, "Snapshot");
        assertMediaServed(WebConstants.IMAGE_PATH, png());
    }

    @Test
    public void videoRecordAsksForTheCameraThenRecordsAndPosts() throws IOException {
        // Denying the camera makes "Video Record" ask for the permission before it opens the
        // recorder.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        chooseFrom(R.id.relativeCamera, "Video Record");
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant result is delivered by hand, and main continues by starting the recorder.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult record = next();
        // The recorder screen starts a picker of its own, whose answer stands for the recorded
        // clip.
        CameraCaptureActivity camera = Robolectric.buildActivity(CameraCaptureActivity.class, record.intent).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        byte[] video = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '1'};
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(write("recorded.mp4", video))));
        // Waits for the recorder to finish, because its result code and intent exist only after
        // that.
        AppTestSupport.waitFor("the recording", camera::isFinishing);
        shadowOf(main).receiveResult(record.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        post(next(), "Recorded");
        // The recorded bytes must come back unchanged under the video URL prefix.
        assertMediaServed(WebConstants.VIDEO_PATH, video);
    }

    @Test
    public void galleryVideoIsPostedAndTooLongOneRefused() throws IOException {
        File clip = write("clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        File longClip = write("long.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'});
        // Durations are in milliseconds: 60_000 is one minute and 181_000 is just over three. Each
        // is keyed by the plain file path, the same string DeviceMediaStore returns in its DATA
        // column.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, Uri.parse(clip.getAbsolutePath())), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, Uri.parse(longClip.getAbsolutePath())), new ShadowMediaPlayer.MediaInfo(181_000, 0));

        chooseFrom(R.id.relativeGellery, "Select video");
        ShadowActivity.IntentForResult pick = next();
        // The longer clip must be refused by the three-minute limit before any screen starts.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(DeviceMediaStore.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, longClip)));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing() && shows(refused.getWindow().getDecorView(), "You can upload maximum 3 minute video !"));
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        // The refusal dialog is closed so the chooser that opens next is the latest dialog.
        refused.dismiss();

        chooseFrom(R.id.relativeGellery, "Select video");
        pick = next();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(DeviceMediaStore.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, clip)));
        ShadowActivity.IntentForResult create = next();
        // The create screen gets the flag extra that the gallery video path sets.
        assertEquals(3, create.intent.getIntExtra("flag", -1));
        post(create, "Short clip");
        // The bytes read back from the clip file must match what the server serves under the video
        // prefix.
        assertMediaServed(WebConstants.VIDEO_PATH, java.nio.file.Files.readAllBytes(clip.toPath()));
    }

    @Test
    public void localGifIsPostedAndCancelledPickStartsNothing() throws IOException {
        chooseFrom(R.id.relativeGellery, "Select GIF");
        ShadowActivity.IntentForResult pick = next();
        // A cancelled GIF pick must start nothing.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        chooseFrom(R.id.relativeGellery, "Select GIF");
        pick = next();
        Uri row = DeviceMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, write("funny.gif", GIF));
        // A document-style Uri whose last segment encodes the media row id. The app has to map it
        // back to the row, which DeviceMediaStore answers by the Uri's id or by an "_id=N"
        // selection.
        Uri document = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + row.getLastPathSegment());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(document));
        ShadowActivity.IntentForResult create = next();
        assertEquals("GIFLOCAL", create.intent.getStringExtra("screen"));
        post(create, "Looping");
        PostsData post = ownPosts().get(0);
        // A local GIF keeps media type "GIF" on the server.
        assertEquals("GIF", post.getFeedMediaData().get(0).getMedia_type());
        assertArrayEquals(GIF, get(WebConstants.IMAGE_PATH + post.getFeedMediaData().get(0).getMedia_url()));
        // The thumbnail URL swaps the ".gif" extension for ".png". For example, a media_url ending
        // in "x.gif" is asked for as "x.png" under THUMB_IMAGE and must serve the same GIF bytes.
        assertArrayEquals(GIF, get(WebConstants.THUMB_IMAGE + post.getFeedMediaData().get(0).getMedia_url().replace(".gif", ".png")));
    }

    @Test
    public void giphyGifIsPostedByItsId() {
        tab.getView().findViewById(R.id.relativeGIF).performClick();
        // The dialog fragment is added asynchronously, so the test waits for its tag before
        // reading its AlertDialog.
        AppTestSupport.waitFor("the GIPHY dialog", () -> tab.getParentFragmentManager().findFragmentByTag("giphy_dialog") != null);
        AlertDialog giphy = (AlertDialog) ((DialogFragment) tab.getParentFragmentManager().findFragmentByTag("giphy_dialog")).getDialog();
        // The first EditText in the dialog's view tree is taken as the link field.
        find(giphy.getWindow().getDecorView(), EditText.class).setText("https://giphy.com/gifs/happy-dance-xT9IgG50Fb7Mi0prBC");
        giphy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        post(next(), "Dancing");
        assertEquals(0, pager.getCurrentItem());
        PostsData post = ownPosts().get(0);
        // Only the segment after the link's last hyphen is stored as media_url, so the post is
        // kept by its id and not by the full link.
        assertEquals("xT9IgG50Fb7Mi0prBC", post.getFeedMediaData().get(0).getMedia_url());
        assertEquals("GIF", post.getFeedMediaData().get(0).getMedia_type());
    }

    // ------------------------------------------------------------------ helpers

    static <T extends Fragment> T fragment(androidx.fragment.app.FragmentActivity host, Class<T> type) {
        // Only the activity's top-level fragments are searched. The first instance of the type
        // wins, and null means none has been added yet.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** Taps a tile of the tab and the named row of the dialog it opens. */
    private void chooseFrom(int tile, String option) {
        tab.getView().findViewById(tile).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Rows are matched by exact text through contentEquals. If no row matches, the test fails
        // with the option's name.
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if (option.contentEquals((CharSequence) dialog.getListView().getItemAtPosition(i))) {
                dialog.getListView().performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    /** The screen the tab started for a result (the fragment's request code travels inside the registry's). */
    private ShadowActivity.IntentForResult next() {
        // Starts can happen after a posted callback, so the test waits before popping the next
        // started intent.
        AppTestSupport.waitFor("a started screen", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** Writes the header in CreatePostActivity, posts, and hands its result back to MainActivity. */
    private void post(ShadowActivity.IntentForResult started, String header) {
        // Each path must end at CreatePostActivity, whatever screens came before it.
        assertEquals(CreatePostActivity.class.getName(), started.intent.getComponent().getClassName());
        CreatePostActivity create = Robolectric.buildActivity(CreatePostActivity.class, started.intent).setup().get();
        AppTestSupport.type(create, R.id.editPostHeader, header);
        create.findViewById(R.id.btnCreatePost).performClick();
        // The activity finishes only after AddPost answers, so isFinishing marks the end of the
        // request.
        AppTestSupport.waitFor("AddPost", create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        // Relaying the result under the start intent lets main switch to the tab that shows the
        // new post.
        shadowOf(main).receiveResult(started.intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
    }

    /** The card of the current tab's feed that shows text. */
    private View waitForCard(String text) {
        // A one-element array lets the lambda store the match, since a lambda can't assign a
        // local.
        View[] card = new View[1];
        AppTestSupport.waitFor("a card with " + text, () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Only fragments with a view and a true user-visible hint are searched, which
                // limits the search to the pager's current page. In each one, the first
                // RecyclerView in the view tree is used.
                RecyclerView list = f.getView() == null || !f.getUserVisibleHint() ? null : find(f.getView(), RecyclerView.class);
                // Only attached child views are scanned, so a card not yet laid out is not found.
                // If several cards match, the last one wins.
                for (int i = 0; list != null && i < list.getChildCount(); i++) {
                    if (shows(list.getChildAt(i), text)) card[0] = list.getChildAt(i);
                }
            }
            return card[0] != null;
        });
        return card[0];
    }

    private void assertMediaServed(String prefix, byte[] expected) {
        // Index 0 is the newest post, and its first media item is checked.
        PostsData post = ownPosts().get(0);
        byte[] served = get(prefix + post.getFeedMediaData().get(0).getMedia_url());
        assertTrue(served.length > 0);
        if (expected != null) assertArrayEquals(expected, served);
    }

    /** The signed-in user's posts, newest first, as the profile asks for them (ViewProfile). */
    static ArrayList<PostsData> ownPosts() {
        Attribute attribute = new Attribute();
        // The access key is the saved guid encrypted with the saved global password, as the app
        // builds it from the same preferences.
        attribute.setACCESS_KEY(Security.encrypt(AppTestSupport.prefs().getString("guid", null), AppTestSupport.prefs().getString("globalPassword", null)));
        attribute.setSECRET_KEY(AppTestSupport.prefs().getString("userToken", null));
        attribute.setDEVICE_TYPE("2");
        attribute.setSelf_user_id(AppTestSupport.prefs().getString("user_id", null));
        attribute.setOther_user_id("");
        attribute.setLoading_type("0");
        attribute.setLast_post_id("0");
        // The response arrives on a callback, so it is stored in a one-element array and awaited
        // below.
        ResponseHandler[] reply = new ResponseHandler[1];
        new WebserviceWrapper(RuntimeEnvironment.getApplication(), new WebserviceResponse() {
            @Override
            public void onResponse(String requestName, Object response) {
                reply[0] = (ResponseHandler) response;
            }

            @Override
            public void onErrorResponse(String requestName, Exception error, String errorMessage) {
                // A failed request throws with the service's message, not an empty list.
                throw new AssertionError(errorMessage);
            }
        }).addOrCallRequest("ViewProfile", 1, attribute, ResponseHandler.class, "test", null, WebserviceWrapper.WebserviceCallType.QUEUE);
        AppTestSupport.waitFor("ViewProfile", () -> reply[0] != null);
        return reply[0].getDataObjects().getPostsData();
    }

    static byte[] get(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Anything other than 200 fails, and the URL is given as the message.
            assertEquals(url, 200, connection.getResponseCode());
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (IOException e) {
            // Network errors become assertion failures, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    static byte[] png() {
        // The 4x3 size is what the camera test expects back as imageWidth and imageHeight.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static File write(String name, byte[] data) throws IOException {
        // Files go to the root of the app's external files directory. An existing file of the same
        // name is overwritten.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    static boolean shows(View view, String text) {
        // Matches by substring and searches depth first, stopping at the first TextView that
        // contains the text.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static <V extends View> V find(View view, Class<V> type) {
        // Pre-order search: the view itself is checked before its children, and null means none of
        // the type was found.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
