/*
 * Sends JSON and multipart HTTP requests through Volley to paths appended to
 * WebConstants.SERVER_MAIN_URL, and reports each outcome to the WebserviceResponse given at
 * construction, keyed by the relative url. A shared Jackson ObjectMapper serializes request bodies
 * from an Attribute. Replies reach the caller either as a raw JSONObject or mapped into the class
 * passed as responseType. Every request carries a caller tag. QUEUE calls share one lazily built
 * queue per wrapper, while other calls get their own queue, which is tracked in a list so
 * cancelRequestQueue can cancel by tag across all of them. Volley error subclasses are turned into
 * user-facing messages before being handed on.
 */
package com.bridebex.atimeme.ws.helper;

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
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.bridebex.atimeme.constant.WebConstants;
import com.bridebex.atimeme.helper.Debug;
import com.bridebex.atimeme.ws.model.Attribute;
import com.bridebex.atimeme.ws.model.CommonViewFileObject;
import com.bridebex.atimeme.ws.model.CommonViewInfo;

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
    private static final String TAG = "WebserviceWrapper";
    /**
     * Static, so every wrapper shares it; getMapper holds it around the one-time creation of the
     * static mapper.
     */
    private static final Lock lock = new ReentrantLock();
    /**
     * Shared by all wrappers, built on first use by getMapper and never reset afterwards.
     */
    private static ObjectMapper mapper = null;
    private Context mContext;
    private WebserviceResponse mWebserviceResponse;
    /**
     * Created on first need by getRequestQueue, then reused for every QUEUE call from this
     * wrapper.
     */
    private RequestQueue mRequestQueue;
    /**
     * Per-call queues whose request has not finished yet; every access is synchronized on the
     * list, because finish listeners remove entries while other calls add to it or iterate it.
     */
    private ArrayList<RequestQueue> arrayRequestsAll = new ArrayList<>();

    public WebserviceWrapper(Context mContext, WebserviceResponse mWebserviceResponse) {
        this.mContext = mContext;
        this.mWebserviceResponse = mWebserviceResponse;
    }

    /**
     * Cancels requests whose tag equals mTag, first on the shared queue and then on each tracked
     * per-call queue. If no shared queue exists yet, getRequestQueue creates one just to cancel on
     * it.
     */
    public void cancelRequestQueue(String mTag) {
        getRequestQueue().cancelAll(mTag);
        synchronized (arrayRequestsAll) {
            for (int i = 0; i < arrayRequestsAll.size(); i++) {
                arrayRequestsAll.get(i).cancelAll(mTag);
            }
        }
    }

    // keep a per-call queue until its request finishes, then stop it
    private void trackParallelQueue(final RequestQueue queue) {
        // The listener is attached before the request is added, so it is in place when that
        // request finishes; each tracked queue is given exactly one request, so the first finish
        // event stops it.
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

    /**
     * Built from the application context, so the long-lived queue holds no reference to the
     * caller's Activity context; the check is not synchronized.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        }
        return mRequestQueue;
    }

    //Non Multi Part Request
    public void addOrCallRequest(final String url, final int method, final Attribute requestObject, final Object responseType, final String mTag, final Map<String, String> arrayHeader, WebserviceCallType mWebserviceCallType) {
        ObjectWriter ow = getMapper().writer();
        String json = "";
        try {
            if (requestObject != null) {
                // Null map values are dropped by the mapper configuration; the JSON text is
                // re-parsed into a JSONObject below because JsonObjectRequest takes an org.json
                // body.
                json = ow.writeValueAsString(requestObject);
            }

            JsonObjectRequest jsObjRequestnew = new JsonObjectRequest(method,
                    WebConstants.SERVER_MAIN_URL + url,
                    json.length() > 0 ? new JSONObject(json) : null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Debug.d("addOrCallRequestResponse", "" + response.toString());
                                // An identity check on the Class object: pass JSONObject.class to
                                // receive the raw reply, or any other Class to have Jackson map
                                // the reply text into it.
                                if (responseType == JSONObject.class) {
                                    mWebserviceResponse.onResponse(url, response);
                                } else {
                                    // The cast assumes responseType is a Class; a Jackson mapping
                                    // failure raises IOException and is reported as a parsing
                                    // error below.
                                    mWebserviceResponse.onResponse(url, getMapper().readValue(response.toString(), (Class<?>) responseType));
                                }
                            } catch (IOException e) {
                                Debug.d("addOrCallRequestResponse", "" + response.toString());
                                e.printStackTrace();
                                mWebserviceResponse.onErrorResponse(url, e, "Error in parsing response");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Stays null for any VolleyError subclass not listed below, so the callback
                    // may receive a null message.
                    String errorMessage = null;
                    if (error instanceof NetworkError) {
                        errorMessage = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof ServerError) {
                        errorMessage = "The server could not be found. Please try again after some time!!";
                    } else if (error instanceof AuthFailureError) {
                        errorMessage = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof ParseError) {
                        errorMessage = "Parsing error! Please try again after some time!!";
                    } else if (error instanceof NoConnectionError) {
                        errorMessage = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof TimeoutError) {
                        errorMessage = "Connection TimeOut! Please check your internet connection.";
                    }
                    mWebserviceResponse.onErrorResponse(url, error, errorMessage);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    if (arrayHeader != null) {
                        return arrayHeader;
                    } else {
                        return super.getHeaders();
                    }
                }
            };
            jsObjRequestnew.setTag(mTag);
            // 120000 ms socket timeout, 0 retries and backoff multiplier 1, so a slow request ends
            // in a TimeoutError after two minutes instead of being sent again.
            jsObjRequestnew.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1f));

            // QUEUE shares one lazily built queue. Any other type gets a fresh queue per call,
            // kept in the list until its request finishes, so cancelRequestQueue can still reach
            // it; the queue is then stopped.
            if (mWebserviceCallType == WebserviceCallType.QUEUE) {
                getRequestQueue().add(jsObjRequestnew);
            } else {
                RequestQueue otherRequest = Volley.newRequestQueue(mContext);
                trackParallelQueue(otherRequest);
                otherRequest.add(jsObjRequestnew);
            }

        } catch (JsonProcessingException | JSONException e) {
            e.printStackTrace();
            mWebserviceResponse.onErrorResponse(url, e, "Please try again");
        }
    }


    //Multi Part Request
    public void addOrCallMultiPartRequest(final String url, final Attribute requestObject, final Object responseType, final String mTag, final Map<String, String> arrayHeader, WebserviceCallType mWebserviceCallType, final WebserviceProgressListener webserviceProgressListener) {
        MultipartRequest multipartRequest = new MultipartRequest(WebConstants.SERVER_MAIN_URL + url, arrayHeader, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // The reply bytes are decoded with the platform default charset, which is UTF-8 on
                // Android.
                String jsonObjStr = new String(response.data);
                try {
                    if (responseType == JSONObject.class) {
                        mWebserviceResponse.onResponse(url, new JSONObject(jsonObjStr));
                    } else {
                        mWebserviceResponse.onResponse(url, getMapper().readValue(jsonObjStr, (Class<?>) responseType));
                    }
                } catch (Exception e) {
                    mWebserviceResponse.onErrorResponse(url, e, "Error in parsing response");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMessage = null;
                if (error instanceof NetworkError) {
                    errorMessage = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ServerError) {
                    errorMessage = "The server could not be found. Please try again after some time!!";
                } else if (error instanceof AuthFailureError) {
                    errorMessage = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ParseError) {
                    errorMessage = "Parsing error! Please try again after some time!!";
                } else if (error instanceof NoConnectionError) {
                    errorMessage = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof TimeoutError) {
                    errorMessage = "Connection TimeOut! Please check your internet connection.";
                }
                mWebserviceResponse.onErrorResponse(url, error, errorMessage);
            }
        }, new WebserviceProgressListener() {
            @Override
            public void onProgressResponse(long doneLength, long currentUploaded, long totalLength) {
                if (webserviceProgressListener != null) {
                    webserviceProgressListener.onProgressResponse(doneLength, totalLength, currentUploaded);
                }
            }
        }) {
            @Override
            protected Map<String, ArrayList<DataPart>> getByteData() throws AuthFailureError {
                if (requestObject.getArrayFiles() != null && requestObject.getArrayFiles().size() > 0) {
                    Map<String, ArrayList<MultipartRequest.DataPart>> params = new HashMap<String, ArrayList<DataPart>>();

                    for (int k = 0; k < requestObject.getArrayFiles().size(); k++) {

                        if (requestObject.getArrayFiles().get(k).getItem_val() instanceof CommonViewFileObject) {
                            CommonViewFileObject item_val = (CommonViewFileObject) requestObject.getArrayFiles().get(k).getItem_val();

                            File file = new File(item_val.getFile_path());
                            // The length is narrowed to int and the whole file is read into
                            // memory. A missing file reports length 0, and opening it then throws,
                            // which lands in the catch below.
                            int size = (int) file.length();
                            byte[] bytes = new byte[size];
                            try {
                                BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                                buf.read(bytes, 0, bytes.length);
                                buf.close();

                                ArrayList<DataPart> arrayDataPart = new ArrayList<>();
                                // The MIME type comes from the path's extension and may be null;
                                // the file id travels with the part.
                                arrayDataPart.add(new DataPart(file.getName(), bytes, getMimeType(item_val.getFile_path()), item_val.getFile_id()));
                                params.put(requestObject.getArrayFiles().get(k).getItem_head(), arrayDataPart);
                            } catch (Exception e) {
                                // The failure is reported, but the loop carries on without this
                                // entry and the request is still sent.
                                mWebserviceResponse.onErrorResponse(url, e, "Error in uploading data");
                            }
                        } else if (requestObject.getArrayFiles().get(k).getItem_val() instanceof ArrayList) {
                            ArrayList<DataPart> arrayDataPart = new ArrayList<>();
                            // The elements are read from getItem_array even though the type check
                            // above looks at getItem_val; each element is cast to
                            // CommonViewFileObject.
                            ArrayList<Object> arrayObj = (ArrayList<Object>) requestObject.getArrayFiles().get(k).getItem_array();

                            for (int i = 0; i < arrayObj.size(); i++) {
                                CommonViewFileObject item_val = (CommonViewFileObject) arrayObj.get(i);

                                File file = new File(item_val.getFile_path());
                                int size = (int) file.length();
                                byte[] bytes = new byte[size];
                                try {
                                    BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                                    buf.read(bytes, 0, bytes.length);
                                    buf.close();

                                    arrayDataPart.add(new DataPart(file.getName(), bytes, getMimeType(item_val.getFile_path()), item_val.getFile_id()));
                                } catch (Exception e) {
                                    mWebserviceResponse.onErrorResponse(url, e, "Error in uploading data");
                                }
                            }

                            // Put even if some files failed to read, so the head may map to a
                            // shorter list or an empty one.
                            params.put(requestObject.getArrayFiles().get(k).getItem_head(), arrayDataPart);
                        }
                    }

                    return params;
                }

                return super.getByteData();
            }

            @Override
            protected ArrayList<CommonViewInfo> getMultiPartPayloadData() throws AuthFailureError {
                // Returns the CommonViewInfo list itself; getParams below builds a string map from
                // the same list.
                if (requestObject.getArrayParams() != null && requestObject.getArrayParams().size() > 0) {
                    return requestObject.getArrayParams();
                }

                return super.getMultiPartPayloadData();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                if (requestObject.getArrayParams() != null && requestObject.getArrayParams().size() > 0) {
                    Map<String, String> params = new HashMap<String, String>();

                    for (int i = 0; i < requestObject.getArrayParams().size(); i++) {
                        // String.valueOf turns a null item_val into the text "null", and a
                        // repeated head keeps only the last value.
                        params.put(requestObject.getArrayParams().get(i).getItem_head(), String.valueOf(requestObject.getArrayParams().get(i).getItem_val()));
                    }

                    return params;
                }

                return super.getParams();
            }
        };

        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1f));
        multipartRequest.setTag(mTag);
        // Responses to uploads are not cached. The cache clear below also empties the entire cache
        // of the queue used, including entries kept for other requests on the shared queue.
        multipartRequest.setShouldCache(false);

        if (mWebserviceCallType == WebserviceCallType.QUEUE) {
            getRequestQueue().getCache().clear();
            getRequestQueue().add(multipartRequest);
        } else {
            // Built from mContext as given, unlike the shared queue, which uses the application
            // context.
            RequestQueue otherRequest = Volley.newRequestQueue(mContext);
            otherRequest.getCache().clear();
            trackParallelQueue(otherRequest);
            otherRequest.add(multipartRequest);
        }
    }


    /**
     * Creates the shared mapper once. The method is synchronized on this instance, and the static
     * lock keeps creation to one thread across wrappers. With WRITE_NULL_MAP_VALUES off, map
     * entries whose value is null are left out of serialized JSON.
     */
    private synchronized ObjectMapper getMapper() {
        if (mapper == null) {
            lock.lock();
            if (mapper == null) {
                mapper = new ObjectMapper();
                mapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
            }
            lock.unlock();
        }
        return mapper;
    }

    /**
     * QUEUE sends through the wrapper's shared queue; any other value, such as PARALLEL, gets a
     * separate queue for that single call.
     */
    public enum WebserviceCallType {
        QUEUE, PARALLEL
    }

    /**
     * Returns null when the path has no extension or MimeTypeMap knows none for it. For example,
     * "/files/photo.jpg" gives "jpg", which maps to "image/jpeg".
     */
    private String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

}
