/*
 * getBody builds the whole request body in memory: text parts first, then file parts, then the
 * closing delimiter. Every part is separated by the one boundary that getBodyContentType also
 * names. Headers come from the constructor's map when one is given. The NetworkResponse reaches
 * the listener without being parsed.
 */
package com.bridebex.atimeme.ws.helper;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.bridebex.atimeme.ws.model.CommonViewInfo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

/**
 * A POST whose body is multipart/form-data: one text part per entry of getParams() and one file
 * part per DataPart of getByteData() (a key with several DataParts repeats the key). Subclasses
 * supply both maps. Progress is reported to the listener on the main thread as each part is
 * added to the body handed to the network.
 */
public class MultipartRequest extends Request<NetworkResponse> {

    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    /**
     * getBodyContentType and getBody both read this single field, so the declared boundary and the
     * separators in the body match for a given request.
     */
    private final String boundary = "atimeme-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> mListener;
    private final Map<String, String> mHeaders;
    private final WebserviceProgressListener mProgressListener;
    /**
     * Volley builds the body on a network thread. Progress is therefore posted through this
     * handler so it reaches the listener on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MultipartRequest(String url, Map<String, String> headers, Response.Listener<NetworkResponse> listener,
                            Response.ErrorListener errorListener, WebserviceProgressListener progressListener) {
        super(Method.POST, url, errorListener);
        this.mListener = listener;
        this.mHeaders = headers;
        this.mProgressListener = progressListener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map falls back to Volley's default headers.
        return mHeaders != null ? mHeaders : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    /**
     * File parts by form field name. None by default.
     */
    protected Map<String, ArrayList<DataPart>> getByteData() throws AuthFailureError {
        return null;
    }

    /**
     * The text items behind getParams(), in the order they were given. None by default.
     */
    protected ArrayList<CommonViewInfo> getMultiPartPayloadData() throws AuthFailureError {
        return null;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ArrayList<byte[]> parts = new ArrayList<>();
        // getParams is Volley's hook and returns null by default, so no text parts are written
        // unless a subclass overrides it.
        Map<String, String> params = getParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                parts.add(textPart(entry.getKey(), entry.getValue()));
            }
        }
        Map<String, ArrayList<DataPart>> data = getByteData();
        if (data != null) {
            // The order parts appear in follows the map's iteration order, which for a HashMap is
            // not the insertion order.
            for (Map.Entry<String, ArrayList<DataPart>> entry : data.entrySet()) {
                for (DataPart dataPart : entry.getValue()) {
                    parts.add(filePart(entry.getKey(), dataPart));
                }
            }
        }
        // The closing delimiter is --boundary-- followed by CRLF, and it marks the end of the last
        // part.
        parts.add((TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END).getBytes(StandardCharsets.UTF_8));

        // The sizes are summed first, so the stream is sized once and the percent has a fixed
        // denominator. Example: parts of 100, 900 and 20 bytes give a total of 1020 and reports of
        // 9, 98 and 100 percent.
        long total = 0;
        for (byte[] part : parts) {
            total += part.length;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream((int) total);
        for (byte[] part : parts) {
            body.write(part, 0, part.length);
            // There is one report per part, so a single large file shows as one jump rather than
            // steady progress.
            reportProgress(body.size(), total);
        }
        return body.toByteArray();
    }

    private byte[] textPart(String name, String value) {
        // Each part starts with --boundary and CRLF, then its headers, a blank line, the value and
        // CRLF. String concatenation turns a null value into the text null.
        String part = TWO_HYPHENS + boundary + LINE_END
                + "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END
                + "Content-Type: text/plain; charset=UTF-8" + LINE_END
                + LINE_END
                + value + LINE_END;
        return part.getBytes(StandardCharsets.UTF_8);
    }

    private byte[] filePart(String name, DataPart dataPart) {
        // A DataPart with no type is sent as generic binary.
        String type = dataPart.getType() != null ? dataPart.getType() : "application/octet-stream";
        String head = TWO_HYPHENS + boundary + LINE_END
                + "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + dataPart.getFileName() + "\"" + LINE_END
                + "Content-Type: " + type + LINE_END
                + LINE_END;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] headBytes = head.getBytes(StandardCharsets.UTF_8);
        out.write(headBytes, 0, headBytes.length);
        // The content bytes are copied as they are, with no encoding, and a CRLF follows them
        // before the next boundary.
        out.write(dataPart.getContent(), 0, dataPart.getContent().length);
        byte[] end = LINE_END.getBytes(StandardCharsets.UTF_8);
        out.write(end, 0, end.length);
        return out.toByteArray();
    }

    private void reportProgress(final long done, final long total) {
        if (mProgressListener == null) {
            return;
        }
        // The percent is an integer and rounds down. A zero total would divide by zero, so it
        // counts as 100.
        final long percent = total > 0 ? done * 100 / total : 100;
        // done and total are final copies, so each posted runnable reports the values from its own
        // moment even if it runs later.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressListener.onProgressResponse(done, total, percent);
            }
        });
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The body is not read here. The listener gets the status, headers and bytes as received,
        // with cache entries taken from the response headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // Volley calls this on the main thread.
        mListener.onResponse(response);
    }

    /**
     * One file of the body: its name, bytes and MIME type (null means unknown), and the id the
     * caller gave the file.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String type;
        /**
         * getBody writes only the file name, type and content; fileId stays with the object for
         * the caller.
         */
        private final String fileId;

        public DataPart(String fileName, byte[] content, String type, String fileId) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
            this.fileId = fileId;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getType() {
            return type;
        }

        public String getFileId() {
            return fileId;
        }
    }
}
