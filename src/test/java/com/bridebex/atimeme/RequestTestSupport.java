package com.bridebex.atimeme;

import com.bridebex.atimeme.security.Security;
import com.bridebex.atimeme.ws.helper.WebserviceResponse;
import com.bridebex.atimeme.ws.helper.WebserviceWrapper;
import com.bridebex.atimeme.ws.model.Attribute;
import com.bridebex.atimeme.ws.model.ResponseHandler;
import com.bridebex.atimeme.ws.model.UserData;

import org.robolectric.RuntimeEnvironment;

/** Requests sent through the app's WebserviceWrapper, and accounts made with them. */
final class RequestTestSupport {
    private RequestTestSupport() {
    }

    /** What reached the WebserviceResponse: the reply, or the error and its message. */
    static final class Reply {
        Object response;
        Exception error;
        String errorMessage;
        boolean arrived;

        ResponseHandler handler() {
            if (!(response instanceof ResponseHandler)) {
                throw new AssertionError("no reply: " + errorMessage, error);
            }
            return (ResponseHandler) response;
        }
    }

    static WebserviceResponse into(Reply reply) {
        return new WebserviceResponse() {
            @Override
            public void onResponse(String requestName, Object response) {
                reply.response = response;
                reply.arrived = true;
            }

            @Override
            public void onErrorResponse(String requestName, Exception error, String errorMessage) {
                reply.error = error;
                reply.errorMessage = errorMessage;
                reply.arrived = true;
            }
        };
    }

    /** Sends one JSON request as the screens do and waits for what comes back. */
    static Reply call(String name, Attribute attribute) {
        Reply reply = new Reply();
        new WebserviceWrapper(RuntimeEnvironment.getApplication(), into(reply)).addOrCallRequest(name, 1, attribute,
                ResponseHandler.class, "test", null, WebserviceWrapper.WebserviceCallType.QUEUE);
        AppTestSupport.waitFor(name, () -> reply.arrived);
        return reply;
    }

    /** A guest request, keyed with the temporary token Splash stored. */
    static Attribute guest() {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY("nousername");
        attribute.setSECRET_KEY(AppTestSupport.prefs().getString("tempToken", null));
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        return attribute;
    }

    /** A request keyed as a signed-in user's: {user_id, access_key, secret_key}. */
    static Attribute as(String[] account) {
        Attribute attribute = new Attribute();
        attribute.setUSER_ID(account[0]);
        attribute.setACCESS_KEY(account[1]);
        attribute.setSECRET_KEY(account[2]);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        return attribute;
    }

    /** Started activities are recorded app-wide: drop the earlier ones so logIn waits for its own. */
    static void drainStartedActivities(android.app.Activity any) {
        while (org.robolectric.Shadows.shadowOf(any).getNextStartedActivity() != null) ;
    }

    /** The account the app has signed in, as its prefs hold it. */
    static String[] signedIn() {
        return new String[]{AppTestSupport.prefs().getString("user_id", null),
                Security.encrypt(AppTestSupport.prefs().getString("guid", null), AppTestSupport.prefs().getString("globalPassword", null)),
                AppTestSupport.prefs().getString("userToken", null)};
    }

    /** Signs a new account up and in with the SignUp and Login requests (needs the guest token). */
    static String[] account(String first, String email) {
        Attribute signUp = guest();
        signUp.setFIRSTNAME(first);
        signUp.setLASTNAME("Tester");
        signUp.setEMAIL(email);
        signUp.setPASSWORD("secret1");
        signUp.setTag_name(email.substring(0, email.indexOf('@')).replace('.', '_'));
        call("SignUp", signUp).handler();
        Attribute login = guest();
        login.setEMAIL(email);
        login.setPASSWORD("secret1");
        ResponseHandler in = call("Login", login).handler();
        UserData user = in.getDataObjects().getUser();
        return new String[]{user.getId(), Security.encrypt(user.getGuid(), AppTestSupport.prefs().getString("globalPassword", null)),
                in.getUserToken()};
    }
}
