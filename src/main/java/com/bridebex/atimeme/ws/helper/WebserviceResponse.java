package com.bridebex.atimeme.ws.helper;

/**
 * What a screen gets back from WebserviceWrapper, on the main thread. The first argument is the
 * request name the call was made with.
 */
public interface WebserviceResponse {

    /**
     * response is the reply read into the class the call asked for (or the raw JSONObject).
     */
    void onResponse(String requestName, Object response);

    /**
     * errorMessage is a text to show, or null when the error has no known kind.
     */
    void onErrorResponse(String requestName, Exception error, String errorMessage);
}
