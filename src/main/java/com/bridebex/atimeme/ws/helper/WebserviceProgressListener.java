package com.bridebex.atimeme.ws.helper;

/**
 * Upload progress of a multipart request, called on the main thread. MultipartRequest reports
 * (bytes sent so far, total bytes, percent); WebserviceWrapper hands a screen's listener the
 * percent second and the total third.
 */
public interface WebserviceProgressListener {

    void onProgressResponse(long doneLength, long currentUploaded, long totalLength);
}
