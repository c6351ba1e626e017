/*
 * Stand-in for ActionSheetDialog of the msdialog library (com.maple.msdialog), which no registry
 * serves here. Own code written from the app's calls: a real android.app.Dialog that lists the
 * added items above a Cancel row at the bottom of the screen and calls the item's listener.
 */
package com.maple.msdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each show builds a new Dialog from the titles and listeners added so far, with one row per item
 * plus a Cancel row; tapping any row dismisses the dialog before the item's listener, if any,
 * runs.
 */
public class ActionSheetDialog {

    /** Called with the index (from 0) of the item the user tapped. */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private final List<String> titles = new ArrayList<>();
    private final List<OnSheetItemClickListener> listeners = new ArrayList<>();
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        return this;
    }

    public ActionSheetDialog addSheetItem(String title, OnSheetItemClickListener listener) {
        titles.add(title);
        listeners.add(listener);
        return this;
    }

    public void show() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < titles.size(); i++) {
            final int which = i;
            TextView item = row(titles.get(i), Color.rgb(0x1E, 0x5B, 0xC6));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    OnSheetItemClickListener listener = listeners.get(which);
                    if (listener != null) {
                        listener.onClick(which);
                    }
                }
            });
            sheet.addView(item);
            sheet.addView(divider());
        }
        TextView cancel = row("Cancel", Color.rgb(0xC6, 0x28, 0x28));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sheet.addView(cancel);

        dialog.setContentView(sheet);
        // Same order as the app's calls: Dialog makes itself cancelable when touch-outside is on.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView row(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        view.setGravity(Gravity.CENTER);
        int pad = dp(14);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private View divider() {
        View line = new View(context);
        line.setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return line;
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
