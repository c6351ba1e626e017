/*
 * Sends JSON and multipart HTTP requests through Volley and hands each result to one
 * WebserviceResponse callback, either as the raw JSONObject or as an object read by a shared
 * Jackson mapper. addOrCallRequest serializes an Attribute into a JSON body.
 * addOrCallMultiPartRequest turns the Attribute's params into form fields and its file entries
 * into byte parts read from disk. Each request is tagged and either joins one lazily built shared
 * queue or runs on a new queue of its own. trackParallelQueue records each new queue until its
 * request finishes, so cancelRequestQueue can cancel by tag on both kinds. Volley errors are
 * mapped to a user-facing message before they reach the callback.
 */
package com.galtetor.firebase.chat.activities.ws.helper;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.galtetor.firebase.chat.activities.constants.WebConstants;
import com.galtetor.firebase.chat.activities.helper.Debug;
import com.galtetor.firebase.chat.activities.ws.model.Attribute;
import com.galtetor.firebase.chat.activities.ws.model.CommonViewFileObject;
import com.galtetor.firebase.chat.activities.ws.model.CommonViewInfo;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class WebserviceWrapper {
    private static final String TAG = WebserviceWrapper.class.getSimpleName();
    /**
     * Static, so every wrapper shares one mapper; it is built and configured on first use in
     * getMapper.
     */
    private static ObjectMapper mapper = null;
    private RequestQueue mRequestQueue;
    /**
     * Holds the per-request queues that are still running. The finish listener and
     * cancelRequestQueue both touch it, so all access synchronizes on the list itself.
     */
    private ArrayList<RequestQueue> arrayRequestsAll = new ArrayList<>();
    private Context mContext;
    /**
     * Static like mapper, so mapper creation is serialized across wrapper instances and not only
     * within one.
     */
    private static final Lock lock = new ReentrantLock();
    /**
     * Gets every success and every error from both request paths, keyed by the relative url passed
     * in, not the full server URL.
     */
    private WebserviceResponse mWebserviceResponse;

    public WebserviceWrapper(final Context mContext, WebserviceResponse mWebserviceResponse) {
        this.mContext = mContext;
        this.mWebserviceResponse = mWebserviceResponse;
    }

    // cancel request queue
    public void cancelRequestQueue(String tag) {
        // Cancels matching requests on the shared queue and on every parallel queue this wrapper
        // still has running.
        getRequestQueue().cancelAll(tag);
        // Locked because a finishing request removes its queue from this list through the listener
        // in trackParallelQueue.
        synchronized (arrayRequestsAll) {
            for (int i = 0; i < arrayRequestsAll.size(); i++) {
                arrayRequestsAll.get(i).cancelAll(tag);
            }
        }
    }

    // keep a parallel queue until its request finishes, then stop it
    private void trackParallelQueue(final RequestQueue queue) {
        // Both callers register this before adding the request, so the listener is in place when
        // the queue's only request finishes. Stopping the queue ends its dispatcher threads.
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.stop();
                synchronized (arrayRequestsAll) {
                    arrayRequestsAll.remove(queue);
                }
            }
        });
        synchronized (arrayRequestsAll) {
            arrayRequestsAll.add(queue);
        }
    }

    // get request queue
    private RequestQueue getRequestQueue() {
        // Created once per wrapper on first use, from the application context rather than the
        // context held in mContext.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        }
        return mRequestQueue;
    }

    // add request on volley
    public void addOrCallRequest(final String url, int requestType, Attribute object,
                                 final Object responseType, final String requestTag,
                                 final Map<String, String> arrayHeader,
                                 WebserviceCallType webserviceCallType) {
        // An empty string means "no body": the length check at the request constructor turns it
        // into a null JSONObject, so a null Attribute sends no body.
        String requestBody = "";
        ObjectWriter objectWriter = getMapper().writer();

        try {
            if (object != null) {
                requestBody = objectWriter.writeValueAsString(object);
                Debug.d("addOrCallRequestRequest", requestBody.toString() + "");
            }
            // The full address is SERVER_MAIN_URL with url appended. The Jackson text is parsed
            // again into a JSONObject, which throws JSONException if the text is not a JSON
            // object.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(requestType, WebConstants.SERVER_MAIN_URL + url, requestBody.length() > 0 ? new JSONObject(requestBody) : null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Debug.d("addOrCallRequestResponse", response.toString() + "");
                        // This is a reference check on the class. Passing JSONObject.class
                        // delivers the raw response; any other class, e.g. a model class, is
                        // filled by Jackson from the response text.
                        if (responseType == JSONObject.class)
                            mWebserviceResponse.onResponse(url, response);
                        else {
                            mWebserviceResponse.onResponse(url, getMapper().readValue(response.toString(), (Class) responseType));

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A Jackson read failure goes to the error callback instead of escaping
                        // the Volley listener.
                        mWebserviceResponse.onErrorResponse(url, e, "Error in parsing response");
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Stays null when the error is none of the listed types, so the callback can
                    // receive a null message.
                    String errorMsg = null;
                    if (volleyError instanceof NetworkError) {
                        errorMsg = "Cannot connect to Internet...Please check your connection!";

                    } else if (volleyError instanceof ServerError) {
                        errorMsg = "The server could not be found. Please try again after some time!!";

                    } else if (volleyError instanceof AuthFailureError) {
                        errorMsg = "Cannot connect to Internet...Please check your connection!";
                    } else if (volleyError instanceof ParseError) {

                        errorMsg = "Parsing error! Please try again after some time!!";

                    } else if (volleyError instanceof NoConnectionError) {
                        errorMsg = "Cannot connect to Internet...Please check your connection!";
                    } else if (volleyError instanceof TimeoutError) {
                        errorMsg = "Connection TimeOut! Please check your internet connection.";
                    }
                    mWebserviceResponse.onErrorResponse(url, volleyError, errorMsg);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // With no header map, Volley's default headers are used; a supplied map
                    // replaces them entirely.
                    if (arrayHeader == null)
                        return super.getHeaders();
                    else {
                        return arrayHeader;
                    }
                }
            };

            jsonObjectRequest.setTag(requestTag);
            // A 120000 ms timeout with 0 retries gives one attempt lasting up to 120 s; the
            // backoff multiplier has no effect without retries.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    120000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // QUEUE requests share one lazily created queue. Any other type gets its own new
            // queue, which is kept in arrayRequestsAll until its request finishes, so
            // cancelRequestQueue can still reach it by tag; the queue is then stopped.
            if (webserviceCallType == WebserviceCallType.QUEUE) {
                getRequestQueue().add(jsonObjectRequest);
            } else {
                RequestQueue mRequestQueueParallel;
                mRequestQueueParallel = Volley.newRequestQueue(mContext);
                trackParallelQueue(mRequestQueueParallel);
                mRequestQueueParallel.add(jsonObjectRequest);
            }
        } catch (JsonProcessingException | JSONException e) {
            e.printStackTrace();
            // Failures while building the body are reported on the calling thread, and the request
            // is never queued.
            mWebserviceResponse.onErrorResponse(url, e, "Please try again");
        }
    }

    // Actual call for multiPart request
    public void addOrCallMultiPartRequest(final String url, final Attribute object, final Object mResultClass,
                                          String requestId, final Map<String, String> mHeaderMap,
                                          WebserviceCallType webserviceCallType, WebserviceProgressListener webserviceProgressListener) {
        // The progress listener wraps the caller's one, which may be null. The request's data
        // comes from the getParams, getMultiPartPayloadData and getByteData overrides below.
        MultipartRequest multiPartRequest = new MultipartRequest(WebConstants.SERVER_MAIN_URL + url, mHeaderMap, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // The response bytes are decoded with the platform default charset before being
                // parsed.
                String resultResponse = new String(response.data);
                try {
                    if (mResultClass == JSONObject.class)
                        mWebserviceResponse.onResponse(url, new JSONObject(resultResponse));
                    else {
                        mWebserviceResponse.onResponse(url, getMapper().readValue(resultResponse, (Class) mResultClass));

                    }
                } catch (Exception e) {
                    // Catches JSONException from the raw path as well as Jackson failures, and
                    // reports both the same way.
                    mWebserviceResponse.onErrorResponse(url, e, "Error in parsing response");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same mapping as the JSON request path; an unlisted error type leaves the message
                // null.
                String errorMsg = null;
                if (error instanceof NetworkError) {
                    errorMsg = "Cannot connect to Internet...Please check your connection!";

                } else if (error instanceof ServerError) {
                    errorMsg = "The server could not be found. Please try again after some time!!";

                } else if (error instanceof AuthFailureError) {
                    errorMsg = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ParseError) {

                    errorMsg = "Parsing error! Please try again after some time!!";

                } else if (error instanceof NoConnectionError) {
                    errorMsg = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof TimeoutError) {
                    errorMsg = "Connection TimeOut! Please check your internet connection.";
                }
                mWebserviceResponse.onErrorResponse(url, error, errorMsg);
            }
        }, new WebserviceProgressListener() {
            @Override
            public void onProgressResponse(long bytesUploaded, long totalSize, long progress) {
                // The null check makes the caller's progress listener optional.
                if (webserviceProgressListener != null)
                    webserviceProgressListener.onProgressResponse(bytesUploaded, progress, totalSize);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Each param's item_head becomes a form key and String.valueOf(item_val) its
                // value. With a repeated head, the later entry wins: heads "name", "name" with
                // values "a", "b" leave "b". A null value becomes the text "null".
                if (object.getArrayParams() != null && object.getArrayParams().size() > 0) {
                    Map<String, String> mParams = new HashMap<>();
                    for (int i = 0; i < object.getArrayParams().size(); i++) {
                        mParams.put(object.getArrayParams().get(i).getItem_head(), String.valueOf(object.getArrayParams().get(i).getItem_val()));
                    }
                    return mParams;
                }

                return super.getParams();
            }

            @Override
            protected ArrayList<CommonViewInfo> getMultiPartPayloadData() throws AuthFailureError {
                // Returns the Attribute's own list as the payload when it has entries, otherwise
                // the default.
                if (object.getArrayParams() != null && object.getArrayParams().size() > 0) {
                    return object.getArrayParams();
                }
                return super.getMultiPartPayloadData();
            }

            @Override
            protected Map<String, ArrayList<DataPart>> getByteData() throws AuthFailureError {
                // Each file entry is keyed by its item_head. A single CommonViewFileObject becomes
                // a one-element list, an ArrayList value becomes one part per file, and any other
                // value type is skipped. A repeated head overwrites the earlier list.
                if (object.getArrayFiles() != null && object.getArrayFiles().size() > 0) {
                    Map<String, ArrayList<DataPart>> mParams = new HashMap<>();
                    for (int i = 0; i < object.getArrayFiles().size(); i++) {
                        if (object.getArrayFiles().get(i).getItem_val() instanceof CommonViewFileObject) {
                            CommonViewFileObject mImageFiles = (CommonViewFileObject) object.getArrayFiles().get(i).getItem_val();
                            File file = new File(mImageFiles.getFile_path());
                            // File.length is cast to int to size the buffer. A missing file
                            // reports length 0, and opening it with FileInputStream then throws
                            // into the catch below.
                            int size = (int) file.length();
                            byte[] bytes = new byte[size];
                            try {
                                BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                                buf.read(bytes, 0, bytes.length);
                                buf.close();
                                ArrayList<DataPart> mFileArrays = new ArrayList<>();
                                mFileArrays.add(new DataPart(file.getName(), bytes, getMimeType(mImageFiles.getFile_path()), mImageFiles.getFile_id()));
                                mParams.put(object.getArrayFiles().get(i).getItem_head(), mFileArrays);
                            } catch (Exception e) {
                                // The error is reported, but the loop continues and the map is
                                // still returned, so the request goes on with the remaining parts
                                // and may call the callback again later.
                                mWebserviceResponse.onErrorResponse(url, e, "Error in uploading data");
                            }
                        } else if (object.getArrayFiles().get(i).getItem_val() instanceof ArrayList) {
                            ArrayList<DataPart> mFileArrays = new ArrayList<>();
                            // The list of files is read from getItem_array, while the type check
                            // above looks at getItem_val.
                            ArrayList<CommonViewFileObject> mImageFiles = (ArrayList<CommonViewFileObject>) object.getArrayFiles().get(i).getItem_array();
                            for (int j = 0; j < mImageFiles.size(); j++) {
                                CommonViewFileObject mImageFile = mImageFiles.get(j);
                                File file = new File(mImageFile.getFile_path());
                                int size = (int) file.length();
                                byte[] bytes = new byte[size];
                                try {
                                    BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                                    buf.read(bytes, 0, bytes.length);
                                    buf.close();
                                    mFileArrays.add(new DataPart(file.getName(), bytes, getMimeType(mImageFile.getFile_path()), mImageFile.getFile_id()));

                                } catch (Exception e) {
                                    // A file that fails to read is left out; the other files stay,
                                    // and the list is stored even if it ends up empty.
                                    mWebserviceResponse.onErrorResponse(url, e, "Error in uploading data");
                                }
                            }
                            mParams.put(object.getArrayFiles().get(i).getItem_head(), mFileArrays);
                        }
                    }
                    return mParams;
                }
                return super.getByteData();
            }
        };
        multiPartRequest.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        multiPartRequest.setTag(requestId);
        // Responses are not cached. The target queue's cache is also cleared below before the
        // request is added.
        multiPartRequest.setShouldCache(false);
        if (webserviceCallType == WebserviceCallType.QUEUE) {
            getRequestQueue().getCache().clear();
            getRequestQueue().add(multiPartRequest);
        } else {
            RequestQueue mRequestQueueParallel;
            mRequestQueueParallel = Volley.newRequestQueue(mContext);
            mRequestQueueParallel.getCache().clear();
            trackParallelQueue(mRequestQueueParallel);
            mRequestQueueParallel.add(multiPartRequest);
        }
    }

    /**
     * The unlocked first check returns the already built mapper. Method synchronization covers
     * only this instance, so the static lock guards creation of the shared static mapper.
     */
    private synchronized ObjectMapper getMapper() {
        if (mapper != null)
            return mapper;
        lock.lock();
        if (mapper == null) {
            mapper = new ObjectMapper();
            // Map entries with null values are left out when writing JSON: a map {a:1, b:null} is
            // written as {"a":1}.
            mapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
        }
        lock.unlock();
        return mapper;
    }

    private String getMimeType(String filePath) {
        // The extension is taken from the path, e.g. "/x/photo.jpg" gives "jpg" and then
        // "image/jpeg". An unknown extension yields a null MIME type for the part.
        String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return null;
    }


    /**
     * Webservice call type
     */

    public enum WebserviceCallType {QUEUE, PARALLEL}
}
