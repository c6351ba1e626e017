/*
 * Shows a non-cancellable dialog with a spinner and a line of text, built in code when the dialog
 * is created. Colour and text must be set before show(), since onCreateDialog reads them only
 * then. The showing flag lets callers pair show() and cancel() freely around overlapping requests.
 */
package com.bridebex.atimeme.helper;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Blocking "please wait" dialog: a spinner and a line of text on a dark box. One instance is
 * reused for many requests, so show() while it is already showing does nothing and cancel() while
 * it is not showing does nothing.
 */
public class AppProgressDialog extends DialogFragment {

    private int progressColor = Color.WHITE;
    private String progressText = "";
    /** Set by show() and cleared by cancel(), before the fragment transaction has run. */
    private boolean showing;

    public AppProgressDialog() {
        // Back presses and taps outside do not close it; only cancel() does.
        setCancelable(false);
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        if (showing) {
            return;
        }
        // Set before the transaction runs, so a second show() before it commits is ignored rather
        // than adding the fragment twice.
        showing = true;
        super.show(manager, tag);
    }

    public void cancel() {
        if (!showing) {
            return;
        }
        showing = false;
        // Allowing state loss lets a reply that arrives after the host saved its state close the
        // dialog without an IllegalStateException.
        dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp scaled by screen density: at density 2 the padding is 32 px and the
        // spinner 96 px square.
        int pad = (int) (16 * density);

        LinearLayout box = new LinearLayout(requireContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        // Mostly opaque black behind the spinner and text.
        box.setBackgroundColor(Color.parseColor("#CC000000"));

        RotateLoading loading = new RotateLoading(requireContext());
        loading.setLoadingColor(progressColor);
        int size = (int) (48 * density);
        box.addView(loading, new LinearLayout.LayoutParams(size, size));
        loading.start();

        TextView text = new TextView(requireContext());
        text.setText(progressText);
        text.setTextColor(progressColor);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, pad / 2, 0, 0);
        box.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        if (dialog.getWindow() != null) {
            // A transparent window leaves only the dark box visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
