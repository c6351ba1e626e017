/*
 * Stand-in for CropImage of Android Image Cropper (com.theartofdev.edmodo.cropper), which no
 * registry serves here. Own code written from the app's calls: it does not crop. start opens
 * CropImageActivity, which lets the user pick an image with the system picker and answers under
 * CROP_IMAGE_ACTIVITY_REQUEST_CODE with a file copy of it; getActivityResult reads that file's
 * Uri (or the error) back from the returned Intent.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /** The result carried by {@code data}, or null when there is none (the pick was cancelled). */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(CropImageActivity.EXTRA_ERROR));
    }

    public static final class ActivityBuilder {

        private ActivityBuilder() {
        }

        /** The result comes to {@code activity}'s onActivityResult. */
        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, CropImageActivity.class),
                    CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        /** The result comes to {@code fragment}'s onActivityResult. */
        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(new Intent(context, CropImageActivity.class),
                    CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final android.net.Uri uri;
        private final Exception error;

        ActivityResult(android.net.Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** A file Uri of the picked image. */
        public android.net.Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
