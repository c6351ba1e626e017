/*
 * Stand-in for GiphyFrescoHandler of the GIPHY UI SDK (com.giphy.sdk:ui), which no registry
 * serves here. Own code written from the app's calls: the hooks the app passes to
 * Giphy.configure for the image pipeline and HTTP client builders.
 */
package com.giphy.sdk.ui;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

import okhttp3.OkHttpClient;

public interface GiphyFrescoHandler {
    void handle(ImagePipelineConfig.Builder builder);

    void handle(OkHttpClient.Builder builder);
}
