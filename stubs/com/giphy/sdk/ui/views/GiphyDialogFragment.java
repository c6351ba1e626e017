/*
 * Stand-in for GiphyDialogFragment of the GIPHY UI SDK (com.giphy.sdk:ui), which no registry
 * serves here (nor the GIPHY search service). Own code written from the app's calls: a plain
 * dialog where the user pastes a GIPHY link or types a GIPHY id; the GIF is handed to the app's
 * listener as a giphy core Media carrying that id and its GIF address.
 */
package com.giphy.sdk.ui.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.PickedGif;
import com.giphy.sdk.ui.GPHContentType;

import java.util.List;

public class GiphyDialogFragment extends DialogFragment {

    public interface GifSelectionListener {
        void onGifSelected(Media media, String searchTerm, GPHContentType selectedContentType);

        void onDismissed(GPHContentType selectedContentType);

        void didSearchTerm(String term);
    }

    private GifSelectionListener gifSelectionListener;

    public void setGifSelectionListener(GifSelectionListener listener) {
        this.gifSelectionListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(requireContext());
        input.setHint("GIPHY link or id");
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        input.setSingleLine(true);

        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle("Choose a GIF")
                .setView(input)
                .setPositiveButton("Use GIF", null)
                .setNegativeButton("Cancel", null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface unused) {
                // Set here so that a wrong entry keeps the dialog open.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = input.getText().toString().trim();
                        Media media = toMedia(text);
                        if (media == null) {
                            input.setError("Paste a GIPHY link or type a GIPHY id");
                            return;
                        }
                        if (gifSelectionListener != null) {
                            gifSelectionListener.onGifSelected(media, text, GPHContentType.gif);
                        }
                        dismiss();
                    }
                });
            }
        });
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (gifSelectionListener != null) {
            gifSelectionListener.onDismissed(GPHContentType.gif);
        }
    }

    /**
     * Reads a GIPHY id from "https://giphy.com/gifs/some-words-ID", ".../media/ID/giphy.gif" or a
     * bare id; null when the text names no GIPHY GIF.
     */
    static Media toMedia(String text) {
        String id = null;
        String gifUrl = null;
        if (text.startsWith("http://") || text.startsWith("https://")) {
            Uri uri = Uri.parse(text);
            String host = uri.getHost() == null ? "" : uri.getHost();
            List<String> segments = uri.getPathSegments();
            if (!host.endsWith("giphy.com") || segments.isEmpty()) {
                return null;
            }
            int media = segments.indexOf("media");
            if (media >= 0 && media + 1 < segments.size()) {
                id = segments.get(media + 1);
                if (text.endsWith(".gif")) {
                    gifUrl = text;
                }
            } else if (segments.get(0).equals("gifs") && segments.size() > 1) {
                String slug = segments.get(1);
                id = slug.substring(slug.lastIndexOf('-') + 1);
            }
        } else {
            id = text;
        }
        if (id == null || !id.matches("[A-Za-z0-9]+")) {
            return null;
        }
        if (gifUrl == null) {
            gifUrl = "https://media.giphy.com/media/" + id + "/giphy.gif";
        }
        return PickedGif.media(id, "https://giphy.com/gifs/" + id, gifUrl);
    }
}
