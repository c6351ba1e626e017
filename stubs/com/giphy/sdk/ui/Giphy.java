/*
 * Stand-in for the Giphy object of the GIPHY UI SDK (com.giphy.sdk:ui), which no registry serves
 * here. Own code written from the app's calls. configure has nothing to set up: the stand-in
 * GiphyDialogFragment needs no API key, Fresco or network.
 */
package com.giphy.sdk.ui;

import android.content.Context;

public final class Giphy {

    public static final Giphy INSTANCE = new Giphy();

    private Giphy() {
    }

    public void configure(Context context, String apiKey, boolean verificationMode, GiphyFrescoHandler frescoHandler) {
        // nothing to set up
    }
}
