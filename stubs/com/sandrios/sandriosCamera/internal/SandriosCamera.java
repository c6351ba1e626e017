/*
 * Stand-in for SandriosCamera of the sandriosCamera library (com.sandrios.sandriosCamera), which
 * no registry serves here. Own code written from the app's calls: the camera is the device's, so
 * launchCamera opens CameraCaptureActivity, which records a video with the system camera
 * (MediaStore.ACTION_VIDEO_CAPTURE, or a chooser that also offers picking a video when the picker
 * is on) and answers the fragment under RESULT_CODE with the video file's path in extra "media".
 */
package com.sandrios.sandriosCamera.internal;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public final class SandriosCamera {

    /** Request code the answer comes back under (the app's MY_CAMERA_RECORD). */
    public static final int RESULT_CODE = 956;
    /** Extra of the answer holding the recorded video's file path. */
    public static final String MEDIA = "media";

    private boolean showPicker;
    private int videoFileSizeMb;

    private SandriosCamera() {
    }

    public static SandriosCamera with() {
        return new SandriosCamera();
    }

    /** Also offer picking an existing video. */
    public SandriosCamera setShowPicker(boolean showPicker) {
        this.showPicker = showPicker;
        return this;
    }

    /** Largest video to record, in megabytes (0: no limit). */
    public SandriosCamera setVideoFileSize(int megabytes) {
        this.videoFileSizeMb = megabytes;
        return this;
    }

    /** The app asks with 100 from its "Video Record" option; this stand-in records video for any value. */
    public SandriosCamera setMediaAction(int mediaAction) {
        return this;
    }

    /** Cropping applies to photos; this stand-in records video only. */
    public SandriosCamera enableImageCropping(boolean enable) {
        return this;
    }

    public void launchCamera(AppCompatActivity activity, Fragment fragment) {
        Intent intent = new Intent(activity, CameraCaptureActivity.class);
        intent.putExtra(CameraCaptureActivity.EXTRA_SHOW_PICKER, showPicker);
        intent.putExtra(CameraCaptureActivity.EXTRA_SIZE_LIMIT_MB, videoFileSizeMb);
        fragment.startActivityForResult(intent, RESULT_CODE);
    }
}
