/*
 * Part of the stand-in for the sandriosCamera library (com.sandrios.sandriosCamera), which no
 * registry serves here. Own code: an activity with no screen of its own that has the system
 * camera record a video (or, with the picker on, lets the user pick one), copies it into the
 * app's files and answers with the copy's path in extra "media". Needs a manifest entry.
 */
package com.sandrios.sandriosCamera.internal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CameraCaptureActivity extends Activity {

    static final String EXTRA_SHOW_PICKER = "sandrios.showPicker";
    static final String EXTRA_SIZE_LIMIT_MB = "sandrios.sizeLimitMb";
    private static final int CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // the camera is already open
        }
        // Recording is handed to whichever system camera app answers ACTION_VIDEO_CAPTURE, unlike
        // the sandriosCamera library, which records on its own in-app camera screen.
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        int limitMb = getIntent().getIntExtra(EXTRA_SIZE_LIMIT_MB, 0);
        if (limitMb > 0) {
            capture.putExtra(MediaStore.EXTRA_SIZE_LIMIT, limitMb * 1024L * 1024L);
        }
        Intent request = capture;
        if (getIntent().getBooleanExtra(EXTRA_SHOW_PICKER, false)) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("video/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            request = Intent.createChooser(pick, "Record or pick a video");
            request.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
        }
        try {
            startActivityForResult(request, CAPTURE);
        } catch (android.content.ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Uri video = data == null ? null : data.getData();
        if (requestCode != CAPTURE || resultCode != RESULT_OK || video == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File copy = copyToFiles(video);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (copy == null) {
                            setResult(RESULT_CANCELED);
                        } else {
                            setResult(RESULT_OK, new Intent().putExtra(SandriosCamera.MEDIA, copy.getAbsolutePath()));
                        }
                        finish();
                    }
                });
            }
        }).start();
    }

    private File copyToFiles(Uri video) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        File copy = new File(dir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = getContentResolver().openInputStream(video);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy;
        } catch (IOException e) {
            copy.delete();
            return null;
        }
    }
}
