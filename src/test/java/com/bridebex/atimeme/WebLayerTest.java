/*
 * Drives WebserviceWrapper through RequestTestSupport against StandInServer. One test walks
 * RefreshToken, SignUp, Login and CheckLogin. Another uploads a multipart AddPost with a picture
 * and finds it in ViewProfile. A third shows that a refused access key arrives as a FAILED
 * response rather than an error. The last routes every request to a closed port and expects a
 * NoConnectionError with the app's connection message. The guest helper fills the fields sent
 * before anyone is logged in.
 */
package com.bridebex.atimeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.NoConnectionError;
import com.bridebex.atimeme.constant.WebConstants;
import com.bridebex.atimeme.security.Security;
import com.bridebex.atimeme.ws.helper.WebserviceWrapper;
import com.bridebex.atimeme.ws.model.Attribute;
import com.bridebex.atimeme.ws.model.CommonViewFileObject;
import com.bridebex.atimeme.ws.model.CommonViewInfo;
import com.bridebex.atimeme.ws.model.PostsData;
import com.bridebex.atimeme.ws.model.ResponseHandler;
import com.bridebex.atimeme.ws.model.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** The web layer (WebserviceWrapper) against the server stand-in: JSON and multipart requests, refusals, no server. */
@RunWith(RobolectricTestRunner.class)
public class WebLayerTest {

    @Test
    public void refreshTokenThenSignUpAndLogIn() {
        // This test starts with its own requests instead of signUpAndLogIn, so it calls
        // AppTestSupport.server() first.
        AppTestSupport.server();
        Attribute refresh = new Attribute();
        refresh.setACCESS_KEY("nousername");
        ResponseHandler token = RequestTestSupport.call("RefreshToken", refresh).handler();
        assertEquals(WebConstants.ResponseStatus.SUCCESS, token.getStatus());
        String globalPassword = token.getAdminConfig().get(0).getGlobalPassword();

        // The temporary token from RefreshToken serves as the secret key for both SignUp and
        // Login.
        Attribute signUp = guest(token.getTempToken());
        signUp.setFIRSTNAME("Wes");
        signUp.setLASTNAME("Tester");
        signUp.setEMAIL("wes@web.example.com");
        signUp.setPASSWORD("secret1");
        signUp.setTag_name("wes_web");
        assertEquals(WebConstants.ResponseStatus.SUCCESS, RequestTestSupport.call("SignUp", signUp).handler().getStatus());

        Attribute login = guest(token.getTempToken());
        login.setEMAIL("wes@web.example.com");
        login.setPASSWORD("secret1");
        ResponseHandler in = RequestTestSupport.call("Login", login).handler();
        assertEquals(WebConstants.ResponseStatus.SUCCESS, in.getStatus());
        UserData user = in.getDataObjects().getUser();
        assertEquals("Wes", user.getFirst_name());

        // The keys a signed-in screen sends are accepted.
        Attribute check = RequestTestSupport.as(new String[]{user.getId(), Security.encrypt(user.getGuid(), globalPassword), in.getUserToken()});
        assertEquals(WebConstants.ResponseStatus.SUCCESS, RequestTestSupport.call("CheckLogin", check).handler().getStatus());
    }

    @Test
    public void multipartUploadWithMediaComesBackInTheProfile() throws IOException {
        AppTestSupport.signUpAndLogIn("Mia", "mia@web.example.com", "secret1");
        String[] me = RequestTestSupport.signedIn();
        File picture = FeedTestSupport.picture("upload.png");
        ArrayList<CommonViewInfo> params = new ArrayList<>();
        // Each pair becomes one CommonViewInfo form field; device_type "2" and is_testdata "1"
        // match what guest sends.
        String[][] values = {{"access_key", me[1]}, {"secret_key", me[2]}, {"user_id", me[0]}, {"device_type", "2"},
                {"is_testdata", "1"}, {"post_type", "image"}, {"media_type", "IMAGE"}, {"header", "Uploaded picture"},
                {"description", ""}, {"name_visible", "1"}, {"anonymous_post", "0"}, {"tag_name", "@upload"}};
        for (String[] value : values) {
            params.add(new CommonViewInfo(value[0], value[1]));
        }
        ArrayList<CommonViewInfo> files = new ArrayList<>();
        // The picture goes as a separate file part named "media", next to the plain fields.
        files.add(new CommonViewInfo("media", new CommonViewFileObject("media", picture.getPath())));
        Attribute post = new Attribute();
        post.setArrayParams(params);
        post.setArrayFiles(files);
        RequestTestSupport.Reply added = new RequestTestSupport.Reply();
        // The QUEUE call returns before the server answers; the reply lands in added through the
        // callback, hence the wait on added.arrived.
        new WebserviceWrapper(RuntimeEnvironment.getApplication(), RequestTestSupport.into(added)).addOrCallMultiPartRequest("AddPost",
                post, ResponseHandler.class, "test", null, WebserviceWrapper.WebserviceCallType.QUEUE, null);
        AppTestSupport.waitFor("AddPost", () -> added.arrived);
        assertEquals(WebConstants.ResponseStatus.SUCCESS, added.handler().getStatus());

        List<PostsData> mine = RequestTestSupport.call("ViewProfile", RequestTestSupport.as(me)).handler().getDataObjects().getPostsData();
        // Mia is a fresh account, so her profile holds exactly the one uploaded post.
        assertEquals(1, mine.size());
        assertEquals("Uploaded picture", mine.get(0).getHeader());
        // The media type sent as "IMAGE" comes back unchanged, and the response gives the uploaded
        // file an address.
        assertEquals("IMAGE", mine.get(0).getFeedMediaData().get(0).getMedia_type());
        assertNotNull(mine.get(0).getFeedMediaData().get(0).getMedia_url());
    }

    @Test
    public void refusedAccessKeyReachesOnResponseAsFailed() {
        AppTestSupport.signUpAndLogIn("Rex", "rex@web.example.com", "secret1");
        String[] me = RequestTestSupport.signedIn();
        // Only the access key is replaced; the user id and secret key stay valid, so the refusal
        // is for the key alone.
        me[1] = "not-the-key";
        RequestTestSupport.Reply reply = RequestTestSupport.call("CheckLogin", RequestTestSupport.as(me));
        // A refusal is still a delivered response: no error is set, and the status and message
        // carry the failure.
        assertNull(reply.error);
        assertEquals(WebConstants.ResponseStatus.FAILED, reply.handler().getStatus());
        assertEquals("Authentication failed", reply.handler().getMessage());
    }

    @Test
    public void noServerListeningGivesTheConnectionMessage() {
        AppTestSupport.server();
        // A second stand-in, stopped: its port is closed. The app's requests are routed to it as a
        // device without a reachable server would see the connection refused.
        StandInServer gone = StandInServer.start(0);
        // The port is read before stopping, so after stop it names a port where nothing listens.
        int closedPort = gone.port();
        gone.stop();
        // The default selector is saved and restored in finally, so later tests in the same JVM
        // are not routed to the closed port.
        ProxySelector before = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Every URI, whatever its host, goes through an HTTP proxy at the closed port, so
                // each connection is refused.
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", closedPort)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            Attribute refresh = new Attribute();
            refresh.setACCESS_KEY("nousername");
            RequestTestSupport.Reply reply = RequestTestSupport.call("RefreshToken", refresh);
            // With no connection there is no response object; the wrapper reports a
            // NoConnectionError and its fixed user-facing text.
            assertNull(reply.response);
            assertTrue(reply.error instanceof NoConnectionError);
            assertEquals("Cannot connect to Internet...Please check your connection!", reply.errorMessage);
        } finally {
            ProxySelector.setDefault(before);
        }
    }

    /**
     * Builds the fields for requests made before login: the "nousername" access key, the temporary
     * token as secret key, device type "2" and the test-data flag.
     */
    private static Attribute guest(String tempToken) {
        Attribute attribute = new Attribute();
        attribute.setACCESS_KEY("nousername");
        attribute.setSECRET_KEY(tempToken);
        attribute.setDEVICE_TYPE("2");
        attribute.setIS_TESTDATA("1");
        return attribute;
    }
}
