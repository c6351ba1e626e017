// Stand-in for the app's web service, which can't be had: a small HTTP server on this machine
// (loopback) that answers POST <base>api/<Name> with the JSON replies the app reads and serves
// GET <base>media/<kind>/<file>. It does the work on data it keeps in memory (users and their
// tokens, posts and their media, likes, comments, views, downloads, shares, follows, requests,
// blocks, notifications, profile visits, subscriptions); only news, templates, the latest app
// version and the global password come from stubs/server/data/config.json.
package server;

import com.bridebex.atimeme.security.Security;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

/**
 * Listens on loopback and passes each POST under /api/ to answer by the name after that prefix,
 * turning a JSON or multipart body into one request object and setting uploaded files aside by
 * part name; paths under /media/, by any method, get stored uploads or generated PNGs. Calls into
 * answer and media hold this object's lock, so maps and id counters change one request at a time.
 * A client first gets a guest token from RefreshToken, which Login, SignUp, ForgotPassword and
 * UpdateFirebaseId require; most other names need a user's token as secret_key and access_key
 * matching Security.encrypt of its guid with the global password.
 */
public class StandInServer {

    static final String SUCCESS = "success";
    static final String FAILED = "failed";
    static final int PAGE = 10;
    static final long DAY = 24L * 60 * 60 * 1000;
    // notification_type values
    static final int N_LIKE = 1, N_COMMENT = 2, N_FOLLOW = 3, N_REQUEST = 4, N_ACCEPT = 5;

    static class User {
        int id;
        String guid, token, email, password, firstName, lastName, tagName, phone;
        String bio = "", webSite = "", profilePicture = "", firebaseUid, deviceToken = "";
        boolean isPrivate;
        int premiumAdmin;
        long created;
    }

    static class Post {
        int id, userId;
        String postType, mediaType, mediaFile, thumbFile, giphyUrl;
        String header = "", description = "", nameVisible = "0", tagName = "", positionX = "0", positionY = "0", height = "", width = "";
        boolean anonymous;
        long created;
        final Map<Integer, Long> likes = new LinkedHashMap<>();
        final Set<Integer> views = new HashSet<>();
        final List<long[]> downloads = new ArrayList<>(); // {user id, time}
        final List<long[]> shares = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static class Comment {
        int id, postId, userId;
        String message;
        long created;
    }

    static class Notification {
        int id, to, from, type, typeId, postId;
        String message;
        long created;
        boolean read;
    }

    static class Subscription {
        int id, userId;
        String plan, orderId, purchaseToken, price;
        long start, end;
        boolean active, autoRenewing;
    }

    static class Blob {
        final byte[] data;
        final String type;

        Blob(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    private final ObjectMapper mapper = new ObjectMapper();
    private final HttpServer http;
    private final String globalPassword;
    private final JsonNode config;
    private ObjectNode latestOverride; // set by a test, else config.json's latest_version

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private final List<Notification> notifications = new ArrayList<>();
    private final List<Subscription> subscriptions = new ArrayList<>();
    private final Set<String> tempTokens = new HashSet<>();
    private final Map<Integer, Set<Integer>> following = new HashMap<>();       // follower -> followed
    private final Map<Integer, Map<Integer, Long>> requests = new HashMap<>();  // target -> requester -> time
    private final Map<Integer, Map<Integer, Long>> blocks = new HashMap<>();    // blocker -> blocked -> time
    private final Map<Integer, Map<Integer, Long>> visits = new HashMap<>();    // visited -> visitor -> time
    private final Map<String, Blob> media = new HashMap<>();
    private final Map<String, Blob> profiles = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private int nextUser = 1, nextPost = 1, nextComment = 1, nextNotification = 1, nextSubscription = 1, nextFile = 1;

    private StandInServer(int port) throws IOException {
        config = loadConfig();
        String password = config.path("globalPassword").asText("");
        globalPassword = password.isEmpty() ? UUID.randomUUID().toString() : password;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("The stand-in server could not start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("atimeme.port", 8080);
        StandInServer server = start(port);
        System.out.println("Stand-in web service at http://localhost:" + server.port() + "/");
    }

    /** config.json from the system property atimeme.server.data, else stubs/server/data. */
    private JsonNode loadConfig() throws IOException {
        File dir = new File(System.getProperty("atimeme.server.data", "stubs/server/data"));
        File file = new File(dir, "config.json");
        return file.isFile() ? mapper.readTree(file) : mapper.createObjectNode();
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/") && "POST".equalsIgnoreCase(ex.getRequestMethod())) {
                String name = path.substring("/api/".length());
                Map<String, Blob> files = new HashMap<>();
                ObjectNode req = readRequest(ex, files);
                ObjectNode reply;
                synchronized (this) {
                    reply = answer(name, req, files);
                }
                send(ex, 200, "application/json; charset=utf-8", mapper.writeValueAsBytes(reply));
            } else if (path.startsWith("/media/")) { // the template grid fetches with doOutput set: a POST on a device
                Blob blob;
                synchronized (this) {
                    blob = media(path.substring("/media/".length()));
                }
                if (blob == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, blob.type, blob.data);
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private ObjectNode readRequest(HttpExchange ex, Map<String, Blob> files) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            return readMultipart(body, type, files);
        }
        if (body.length == 0) {
            return mapper.createObjectNode();
        }
        JsonNode node = mapper.readTree(body);
        return node instanceof ObjectNode ? (ObjectNode) node : mapper.createObjectNode();
    }

    /** Text parts become fields of the request; file parts go into files by part name. */
    private ObjectNode readMultipart(byte[] body, String contentType, Map<String, Blob> files) {
        ObjectNode req = mapper.createObjectNode();
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.startsWith("boundary=")) {
                boundary = piece.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return req;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            String name = headerParam(head, "name");
            String fileName = headerParam(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    String partType = "application/octet-stream";
                    for (String line : head.split("\r\n")) {
                        if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) {
                            partType = line.substring("content-type:".length()).trim();
                        }
                    }
                    files.put(name, new Blob(data, typeOf(fileName, partType)));
                    req.put(name + "_filename", fileName);
                } else {
                    req.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
        return req;
    }

    private static String headerParam(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String typeOf(String fileName, String fallback) {
        String n = fileName.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".3gp")) return "video/3gpp";
        if (n.endsWith(".webm")) return "video/webm";
        return fallback == null || fallback.equals("null") ? "application/octet-stream" : fallback;
    }

    private static String extensionOf(String fileName, String type) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0 && dot < fileName.length() - 1) {
            return fileName.substring(dot).toLowerCase(Locale.ROOT);
        }
        if (type.startsWith("video/")) return ".mp4";
        if (type.equals("image/gif")) return ".gif";
        if (type.equals("image/png")) return ".png";
        return ".jpg";
    }

    // ------------------------------------------------------------------ media

    private Blob media(String rest) {
        int slash = rest.indexOf('/');
        if (slash < 0) {
            return null;
        }
        String kind = rest.substring(0, slash);
        String name = rest.substring(slash + 1);
        switch (kind) {
            case "image":
            case "video":
                return media.get(name);
            case "profile":
                return profiles.get(name);
            case "template":
                for (JsonNode t : config.path("templates")) {
                    if (t.path("name").asText().equals(name)) {
                        return new Blob(solidPng(Color.decode(t.path("color").asText("#9E9E9E")), 320, 320), "image/png");
                    }
                }
                return null;
            case "thumb":
                return thumb(name);
            default:
                return null; // no brands are kept
        }
    }

    /**
     * A thumbnail named after a post's media: the image itself when it is one (a GIF's thumb is
     * asked for as name.png), else a grey placeholder for a known video.
     */
    private Blob thumb(String name) {
        String base = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        for (Post p : posts.values()) {
            if (p.thumbFile != null && p.thumbFile.equals(name)) {
                Blob original = media.get(p.mediaFile);
                if (original != null && original.type.startsWith("image/")) {
                    return original;
                }
                return new Blob(solidPng(Color.GRAY, 160, 160), "image/png");
            }
        }
        for (Map.Entry<String, Blob> e : media.entrySet()) {
            if (e.getKey().startsWith(base + ".") && e.getValue().type.startsWith("image/")) {
                return e.getValue();
            }
        }
        return null;
    }

    static byte[] solidPng(Color color, int w, int h) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ replies

    private ObjectNode reply(String status, String message) {
        ObjectNode r = mapper.createObjectNode();
        r.put("status", status);
        r.put("message", message);
        return r;
    }

    private ObjectNode ok(String message) {
        return reply(SUCCESS, message);
    }

    private ObjectNode fail(String message) {
        return reply(FAILED, message);
    }

    private static ObjectNode data(ObjectNode r) {
        return r.has("data") ? (ObjectNode) r.get("data") : r.putObject("data");
    }

    private static String s(JsonNode req, String key) {
        JsonNode v = req.get(key);
        return v == null || v.isNull() ? "" : v.asText().trim();
    }

    private static int i(JsonNode req, String key, int fallback) {
        try {
            return Integer.parseInt(s(req, key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String date(long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(time));
    }

    private static long startOfTodayUtc(long now) {
        return now - Math.floorMod(now, DAY);
    }

    private User caller(JsonNode req) {
        String secret = s(req, "secret_key");
        for (User u : users.values()) {
            if (u.token.equals(secret)) {
                return s(req, "access_key").equals(Security.encrypt(u.guid, globalPassword)) ? u : null;
            }
        }
        return null;
    }

    private boolean isGuest(JsonNode req) {
        return "nousername".equals(s(req, "access_key")) && tempTokens.contains(s(req, "secret_key"));
    }

    private User user(String id) {
        try {
            return users.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ dispatch

    ObjectNode answer(String name, ObjectNode req, Map<String, Blob> files) {
        switch (name) {
            case "RefreshToken":
                return refreshToken();
            case "Login":
            case "SignUp":
            case "ForgotPassword":
            case "UpdateFirebaseId":
                if (!isGuest(req)) {
                    return fail("Your session has expired, please restart the app");
                }
                return name.equals("Login") ? login(req) : name.equals("SignUp") ? signUp(req)
                        : name.equals("ForgotPassword") ? forgotPassword(req) : updateFirebaseId(req);
            case "TopMemeToday": {
                User viewer = caller(req);
                if (viewer == null && !isGuest(req)) {
                    return fail("Authentication failed");
                }
                return topMemeToday(viewer, req);
            }
            default:
                break;
        }
        User me = caller(req);
        if (me == null) {
            return fail("Authentication failed");
        }
        switch (name) {
            case "CheckLogin": return ok("Logged in");
            case "CheckUpdateVersion": return checkUpdateVersion(req);
            case "CheckSubscription": return checkSubscription(me);
            case "SubscribePlan": return subscribePlan(me, req);
            case "RenewSubscription": return renewSubscription(me, req);
            case "CancelSubscription": return cancelSubscription(me);
            case "HistorySubscription": return historySubscription(me);
            case "GetUserDetails": return getUserDetails(me, req);
            case "EditProfile": return editProfile(me, req, files);
            case "ChangePassword": return changePassword(me, req);
            case "ViewProfile": return viewProfile(me, req);
            case "FollowUnfollowUser": return followUnfollow(me, req);
            case "BlockUnBlockUser": return blockUnblock(me, req);
            case "BlocklistUser": return blockList(me, req);
            case "ShowFollowers": return showFollows(me, req, true);
            case "ShowFollowing": return showFollows(me, req, false);
            case "SearchUsers": return searchUsers(me, req);
            case "GetAllUsers": return getAllUsers(me, req);
            case "PendingRequest": return pendingRequests(me);
            case "AcceptRejectRequest": return acceptReject(me, req);
            case "NotificationList": return notificationList(me, req);
            case "LastProfileViewedUser": return lastVisitors(me);
            case "GetNews": return news();
            case "GetTemplates": return templates();
            case "AddPost": return addPost(me, req, files);
            case "GetAllPosts": return feed(me, req, p -> !p.postType.equals("anonymous_swearing"), true);
            case "GetGIFPost": return feed(me, req, p -> p.postType.equals("gif"), false);
            case "GetAnonymousPost": return feed(me, req, p -> p.postType.equals("anonymous"), true);
            case "GetAnonymousSwearingPost": return feed(me, req, p -> p.postType.equals("anonymous_swearing"), true);
            case "VideoList": return feed(me, req, p -> "VIDEO".equals(p.mediaType) && !p.postType.equals("anonymous_swearing"), false);
            case "ViewPost": return viewPost(me, req);
            case "LikeUnlikePosts": return likeUnlike(me, req);
            case "DownloadPost": return downloadPost(me, req);
            case "SharedPost": return sharePost(me, req);
            case "DeletePost": return deletePost(me, req);
            case "LoadComments": return loadComments(me, req);
            case "AddComment": return addComment(me, req);
            case "DeleteComment": return deleteComment(me, req);
            case "LoadLikes": return postUsers(me, req, "likes");
            case "LoadDownloads": return postUsers(me, req, "downloads");
            case "LoadShared": return postUsers(me, req, "shared");
            default: return fail("Unknown request " + name);
        }
    }

    // ------------------------------------------------------------------ accounts

    private ObjectNode refreshToken() {
        String token = UUID.randomUUID().toString();
        tempTokens.add(token);
        ObjectNode r = ok("Token created");
        r.put("tempToken", token);
        r.putArray("adminConfig").addObject().put("globalPassword", globalPassword);
        return r;
    }

    private User byEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    private ObjectNode signUp(JsonNode req) {
        String email = s(req, "email_id"), password = s(req, "password");
        String first = s(req, "first_name"), last = s(req, "last_name"), tag = s(req, "tag_name");
        if (email.isEmpty() || password.isEmpty() || first.isEmpty() || tag.isEmpty()) {
            return fail("Please fill in your name, tag name, e-mail and password");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail("Please enter a valid e-mail address");
        }
        if (byEmail(email) != null) {
            return fail("An account with this e-mail already exists");
        }
        for (User u : users.values()) {
            if (u.tagName.equalsIgnoreCase(tag)) {
                return fail("This tag name is taken");
            }
        }
        User u = new User();
        u.id = nextUser++;
        u.guid = UUID.randomUUID().toString();
        u.token = UUID.randomUUID().toString();
        u.email = email;
        u.password = password;
        u.firstName = first;
        u.lastName = last;
        u.tagName = tag;
        u.phone = s(req, "phone_number");
        u.deviceToken = s(req, "device_token");
        u.created = System.currentTimeMillis();
        users.put(u.id, u);
        ObjectNode r = ok("Your account has been created, please log in");
        data(r).set("User", userJson(u, null));
        return r;
    }

    private ObjectNode login(JsonNode req) {
        User u = byEmail(s(req, "email_id"));
        if (u == null || !u.password.equals(s(req, "password"))) {
            return fail("Invalid e-mail or password");
        }
        u.deviceToken = s(req, "device_token");
        ObjectNode r = ok("Login successful");
        data(r).set("User", userJson(u, null));
        r.put("userToken", u.token);
        return r;
    }

    private ObjectNode forgotPassword(JsonNode req) {
        User u = byEmail(s(req, "email_id"));
        if (u == null) {
            return fail("No account uses this e-mail address");
        }
        resetCodes.put(u.email, UUID.randomUUID().toString());
        return ok("Instructions to reset your password have been sent to " + u.email);
    }

    private ObjectNode updateFirebaseId(JsonNode req) {
        User u = user(s(req, "user_id"));
        if (u == null) {
            return fail("User not found");
        }
        u.firebaseUid = s(req, "firebase_id");
        return ok("Firebase id updated");
    }

    private ObjectNode changePassword(User me, JsonNode req) {
        if (!me.password.equals(s(req, "oldpassword"))) {
            return fail("The current password is wrong");
        }
        String fresh = s(req, "newpassword");
        if (fresh.isEmpty()) {
            return fail("Please enter a new password");
        }
        me.password = fresh;
        return ok("Your password has been changed");
    }

    private ObjectNode checkUpdateVersion(JsonNode req) {
        JsonNode latest = latestOverride != null ? latestOverride : config.path("latest_version");
        String latestVersion = latest.path("version_number").asText("");
        ObjectNode r = compareVersions(s(req, "version_number"), latestVersion) < 0
                ? fail(latest.path("message").asText("A new version is available")) : ok("The app is up to date");
        ObjectNode update = data(r).putArray("updates").addObject();
        update.put("version_number", latestVersion);
        update.put("force_update", latest.path("force_update").asInt(0));
        update.put("message", latest.path("message").asText(""));
        return r;
    }

    /** For tests: the latest app version CheckUpdateVersion answers with; null goes back to config.json's. */
    public synchronized void setLatestVersion(String versionNumber, int forceUpdate) {
        latestOverride = versionNumber == null ? null : mapper.createObjectNode().put("version_number", versionNumber)
                .put("force_update", forceUpdate).put("message", config.path("latest_version").path("message").asText(""));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length ? parseOrZero(x[k]) : 0, q = k < y.length ? parseOrZero(y[k]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parseOrZero(String v) {
        try {
            return Integer.parseInt(v.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private ObjectNode editProfile(User me, JsonNode req, Map<String, Blob> files) {
        String first = s(req, "first_name"), tag = s(req, "tag_name");
        if (req.has("first_name") && first.isEmpty()) {
            return fail("Please enter your first name");
        }
        if (!tag.isEmpty()) {
            for (User u : users.values()) {
                if (u != me && u.tagName.equalsIgnoreCase(tag)) {
                    return fail("This tag name is taken");
                }
            }
            me.tagName = tag;
        }
        if (!first.isEmpty()) me.firstName = first;
        if (req.has("last_name")) me.lastName = s(req, "last_name");
        if (req.has("phone_number")) me.phone = s(req, "phone_number");
        if (req.has("bio")) me.bio = s(req, "bio");
        if (req.has("web_site")) me.webSite = s(req, "web_site");
        if (req.has("is_private")) {
            me.isPrivate = s(req, "is_private").equals("1");
            if (!me.isPrivate) {
                // a public account has no requests to decide: they become follows
                Map<Integer, Long> waiting = requests.remove(me.id);
                if (waiting != null) {
                    for (Integer from : waiting.keySet()) {
                        following.computeIfAbsent(from, k -> new HashSet<>()).add(me.id);
                    }
                }
            }
        }
        Blob picture = files.get("profile_picture");
        if (picture != null && picture.data.length > 0) {
            String file = "profile_" + me.id + "_" + (nextFile++) + extensionOf(s(req, "profile_picture_filename"), picture.type);
            profiles.remove(me.profilePicture);
            profiles.put(file, picture);
            me.profilePicture = file;
        }
        ObjectNode r = ok("Your profile has been updated");
        data(r).set("User", userJson(me, null));
        return r;
    }

    // ------------------------------------------------------------------ users and relations

    private boolean follows(int follower, int followed) {
        return following.getOrDefault(follower, Set.of()).contains(followed);
    }

    private boolean requested(int from, int to) {
        return requests.getOrDefault(to, Map.of()).containsKey(from);
    }

    private boolean blocked(int blocker, int other) {
        return blocks.getOrDefault(blocker, Map.of()).containsKey(other);
    }

    private boolean eitherBlocked(int a, int b) {
        return blocked(a, b) || blocked(b, a);
    }

    /** 1 following, 3 request sent, 0 neither. */
    private int followingStatus(User viewer, User other) {
        if (viewer == null) return 0;
        if (follows(viewer.id, other.id)) return 1;
        if (requested(viewer.id, other.id)) return 3;
        return 0;
    }

    private boolean premium(User u) {
        long now = System.currentTimeMillis();
        for (Subscription sub : subscriptions) {
            if (sub.userId == u.id && sub.active && sub.end > now) {
                return true;
            }
        }
        return false;
    }

    private ObjectNode userJson(User u, User viewer) {
        ObjectNode o = mapper.createObjectNode();
        o.put("id", String.valueOf(u.id));
        o.put("user_id", String.valueOf(u.id));
        o.put("guid", viewer == null || viewer == u ? u.guid : "");
        o.put("email", u.email);
        o.put("first_name", u.firstName);
        o.put("last_name", u.lastName);
        o.put("tag_name", u.tagName);
        o.put("phone_number", u.phone);
        o.put("profile_picture", u.profilePicture);
        o.put("bio", u.bio);
        o.put("web_site", u.webSite);
        o.put("is_private", u.isPrivate ? "1" : "0");
        o.put("premium_user", premium(u) ? 1 : 0);
        o.put("premium_user_admin", u.premiumAdmin);
        if (u.firebaseUid != null && !u.firebaseUid.isEmpty()) {
            o.put("firebase_uid", u.firebaseUid);
        }
        o.put("roles", "USER");
        o.put("post_count", String.valueOf(posts.values().stream().filter(p -> p.userId == u.id && !p.anonymous).count()));
        o.put("follower_count", String.valueOf(following.values().stream().filter(set -> set.contains(u.id)).count()));
        o.put("following_count", String.valueOf(following.getOrDefault(u.id, Set.of()).size()));
        o.put("following_status", followingStatus(viewer, u));
        return o;
    }

    /** A row of user_listing, blockuser_listing, likes, pending_request and the like. */
    private ObjectNode listJson(User u, User viewer) {
        ObjectNode o = mapper.createObjectNode();
        o.put("user_id", String.valueOf(u.id));
        o.put("first_name", u.firstName);
        o.put("last_name", u.lastName);
        o.put("tag_name", u.tagName);
        o.put("profile_picture", u.profilePicture);
        o.put("premium_user", premium(u) ? 1 : 0);
        o.put("roles", "USER");
        o.put("following_status", u == viewer ? 2 : followingStatus(viewer, u)); // 2: no button on oneself
        if (u.firebaseUid != null && !u.firebaseUid.isEmpty()) {
            o.put("firebase_uid", u.firebaseUid);
        }
        return o;
    }

    private ObjectNode getUserDetails(User me, JsonNode req) {
        User target = s(req, "user_id").isEmpty() ? me : user(s(req, "user_id"));
        if (target == null || blocked(target.id, me.id)) {
            return fail("User not found");
        }
        if (target != me) {
            visits.computeIfAbsent(target.id, k -> new LinkedHashMap<>()).put(me.id, System.currentTimeMillis());
        }
        ObjectNode r = ok("User details");
        data(r).set("User", userJson(target, me));
        return r;
    }

    private ObjectNode lastVisitors(User me) {
        List<Map.Entry<Integer, Long>> list = new ArrayList<>(visits.getOrDefault(me.id, Map.of()).entrySet());
        list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        ObjectNode r = ok("Profile visitors");
        ArrayNode out = data(r).putArray("visitor");
        for (Map.Entry<Integer, Long> e : list) {
            User v = users.get(e.getKey());
            if (v == null || eitherBlocked(me.id, v.id)) continue;
            ObjectNode o = out.addObject();
            o.put("id", String.valueOf(v.id));
            o.put("first_name", v.firstName);
            o.put("last_name", v.lastName);
            o.put("profile_picture", v.profilePicture);
            o.put("premium_user", premium(v) ? 1 : 0);
            o.put("modified_date", date(e.getValue()));
        }
        return out.size() > 0 ? r : fail("Not viewed yet"); // the profile tab shows its "Not Viewed Yet" on a failure
    }

    private ObjectNode followUnfollow(User me, JsonNode req) {
        User other = user(s(req, "other_user_id"));
        if (other == null || other == me) {
            return fail("User not found");
        }
        if (eitherBlocked(me.id, other.id)) {
            return fail("You can't follow this user");
        }
        String message;
        if (follows(me.id, other.id)) {
            following.get(me.id).remove(other.id);
            message = "Unfollowed";
        } else if (requested(me.id, other.id)) {
            requests.get(other.id).remove(me.id);
            message = "Request cancelled";
        } else if (other.isPrivate) {
            requests.computeIfAbsent(other.id, k -> new LinkedHashMap<>()).put(me.id, System.currentTimeMillis());
            notify(other.id, me, N_REQUEST, me.id, 0, name(me) + " sent you a follow request");
            message = "Request sent";
        } else {
            following.computeIfAbsent(me.id, k -> new HashSet<>()).add(other.id);
            notify(other.id, me, N_FOLLOW, me.id, 0, name(me) + " started following you");
            message = "Following";
        }
        ObjectNode r = ok(message);
        data(r).putArray("user_listing").add(listJson(other, me));
        data(r).put("following_status", String.valueOf(followingStatus(me, other)));
        return r;
    }

    private ObjectNode pendingRequests(User me) {
        List<Map.Entry<Integer, Long>> list = new ArrayList<>(requests.getOrDefault(me.id, Map.of()).entrySet());
        list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        ObjectNode r = ok("Pending requests");
        ArrayNode out = data(r).putArray("pending_request");
        for (Map.Entry<Integer, Long> e : list) {
            User u = users.get(e.getKey());
            if (u == null) continue;
            ObjectNode o = listJson(u, me);
            o.put("created_date", date(e.getValue()));
            out.add(o);
        }
        // FriendsActivity shows its "no requests" text on a failed reply only
        return out.isEmpty() ? fail("No pending requests") : r;
    }

    private ObjectNode acceptReject(User me, JsonNode req) {
        User from = user(s(req, "other_user_id"));
        if (from == null || !requested(from.id, me.id)) {
            return fail("No such request");
        }
        requests.get(me.id).remove(from.id);
        ObjectNode r;
        if (s(req, "request_status").equalsIgnoreCase("ACCEPT")) {
            following.computeIfAbsent(from.id, k -> new HashSet<>()).add(me.id);
            notify(from.id, me, N_ACCEPT, me.id, 0, name(me) + " accepted your follow request");
            r = ok("Request accepted");
            data(r).put("following_status", "1");
        } else {
            r = ok("Request rejected");
            data(r).put("following_status", "0");
        }
        return r;
    }

    private ObjectNode blockUnblock(User me, JsonNode req) {
        User other = user(s(req, "other_user_id"));
        if (other == null || other == me) {
            return fail("User not found");
        }
        Map<Integer, Long> mine = blocks.computeIfAbsent(me.id, k -> new LinkedHashMap<>());
        if (mine.remove(other.id) != null) {
            return ok("User unblocked");
        }
        mine.put(other.id, System.currentTimeMillis());
        following.getOrDefault(me.id, new HashSet<>()).remove(other.id);
        following.getOrDefault(other.id, new HashSet<>()).remove(me.id);
        requests.getOrDefault(me.id, new HashMap<>()).remove(other.id);
        requests.getOrDefault(other.id, new HashMap<>()).remove(me.id);
        return ok("User blocked");
    }

    private ObjectNode blockList(User me, JsonNode req) {
        List<Map.Entry<Integer, Long>> list = new ArrayList<>(blocks.getOrDefault(me.id, Map.of()).entrySet());
        list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<User> people = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : list) {
            if (users.containsKey(e.getKey())) people.add(users.get(e.getKey()));
        }
        return userPage(me, people, i(req, "offset", 0), "blockuser_listing", "Blocked users");
    }

    private ObjectNode showFollows(User me, JsonNode req, boolean followers) {
        User whose = s(req, "other_user_id").isEmpty() ? me : user(s(req, "other_user_id"));
        if (whose == null || blocked(whose.id, me.id)) {
            return fail("User not found");
        }
        List<User> people = new ArrayList<>();
        for (User u : users.values()) {
            if (followers ? follows(u.id, whose.id) : follows(whose.id, u.id)) {
                people.add(u);
            }
        }
        return userPage(me, people, i(req, "offset", 0), "user_listing", followers ? "Followers" : "Following");
    }

    private ObjectNode searchUsers(User me, JsonNode req) {
        String text = s(req, "serach_txt").toLowerCase(Locale.ROOT);
        ObjectNode r = ok("Search results");
        ArrayNode out = data(r).putArray("user_listing");
        for (User u : users.values()) {
            String full = (u.firstName + " " + u.lastName + " " + u.tagName).toLowerCase(Locale.ROOT);
            if (u != me && !eitherBlocked(me.id, u.id) && !text.isEmpty() && full.contains(text)) {
                out.add(listJson(u, me));
            }
        }
        return r;
    }

    private ObjectNode getAllUsers(User me, JsonNode req) {
        List<User> people = new ArrayList<>();
        for (User u : users.values()) {
            if (u != me && !eitherBlocked(me.id, u.id)) people.add(u);
        }
        return userPage(me, people, i(req, "offset", 0), "user_listing", "All users");
    }

    private ObjectNode userPage(User me, List<User> people, int offset, String key, String message) {
        ObjectNode r = ok(message);
        ArrayNode out = data(r).putArray(key);
        int from = Math.max(0, offset) * PAGE;
        for (int k = from; k < Math.min(people.size(), from + PAGE); k++) {
            out.add(listJson(people.get(k), me));
        }
        r.put("load_more", String.valueOf(from + PAGE < people.size()));
        return r;
    }

    // ------------------------------------------------------------------ notifications

    private static String name(User u) {
        return (u.firstName + " " + u.lastName).trim();
    }

    private void notify(int to, User from, int type, int typeId, int postId, String message) {
        if (to == from.id) {
            return;
        }
        Notification n = new Notification();
        n.id = nextNotification++;
        n.to = to;
        n.from = from.id;
        n.type = type;
        n.typeId = typeId;
        n.postId = postId;
        n.message = message;
        n.created = System.currentTimeMillis();
        notifications.add(n);
    }

    private ObjectNode notificationList(User me, JsonNode req) {
        List<Notification> mine = new ArrayList<>();
        for (int k = notifications.size() - 1; k >= 0; k--) {
            Notification n = notifications.get(k);
            if (n.to == me.id && users.containsKey(n.from) && !eitherBlocked(me.id, n.from)) mine.add(n);
        }
        int from = Math.max(0, i(req, "offset", 0)) * PAGE;
        ObjectNode r = ok("Notifications");
        ArrayNode out = data(r).putArray("notification_listing");
        for (int k = from; k < Math.min(mine.size(), from + PAGE); k++) {
            Notification n = mine.get(k);
            User sender = users.get(n.from);
            ObjectNode o = out.addObject();
            o.put("message", n.message);
            o.put("notification_id", n.id);
            o.put("send_by", n.from);
            o.put("notification_type_id", n.typeId);
            o.put("notification_type", n.type);
            o.put("is_read", n.read ? 1 : 0);
            o.put("is_open", n.read ? 1 : 0);
            o.put("created_date", date(n.created));
            o.put("is_testdata", "1");
            o.put("first_name", sender.firstName);
            o.put("last_name", sender.lastName);
            o.put("profile_picture", sender.profilePicture);
            Post p = posts.get(n.postId);
            if (p != null) {
                o.set("post_media", mediaJson(p));
            }
            n.read = true;
        }
        r.put("load_more", String.valueOf(from + PAGE < mine.size()));
        return r;
    }

    // ------------------------------------------------------------------ news, templates

    private ObjectNode news() {
        ObjectNode r = ok("News");
        ArrayNode out = data(r).putArray("news");
        for (JsonNode n : config.path("news")) {
            out.add(n.deepCopy());
        }
        return r;
    }

    private ObjectNode templates() {
        ObjectNode r = ok("Templates");
        ArrayNode out = data(r).putArray("Templates");
        for (JsonNode t : config.path("templates")) {
            out.addObject().put("name", t.path("name").asText());
        }
        return r;
    }

    // ------------------------------------------------------------------ subscriptions

    private Subscription current(User me) {
        Subscription last = null;
        for (Subscription sub : subscriptions) {
            if (sub.userId == me.id) last = sub;
        }
        return last;
    }

    private ObjectNode subscriptionReply(ObjectNode r, User me) {
        data(r).putObject("sub_scription").put("is_plan_active", premium(me) ? 1 : 0);
        return r;
    }

    private ObjectNode checkSubscription(User me) {
        return subscriptionReply(premium(me) ? ok("Your plan is active") : fail("You have no active plan"), me);
    }

    private ObjectNode subscribePlan(User me, JsonNode req) {
        if (s(req, "purchase_token").isEmpty() || s(req, "sub_scribe_plan_name").isEmpty()) {
            return fail("The purchase could not be verified");
        }
        for (Subscription sub : subscriptions) {
            sub.active &= sub.userId != me.id;
        }
        Subscription sub = new Subscription();
        sub.id = nextSubscription++;
        sub.userId = me.id;
        sub.plan = s(req, "sub_scribe_plan_name");
        sub.orderId = s(req, "order_id");
        sub.purchaseToken = s(req, "purchase_token");
        sub.price = s(req, "price");
        long time = req.path("purchase_time").asLong(0);
        sub.start = time > 0 ? time : System.currentTimeMillis();
        sub.end = sub.start + 30 * DAY;
        sub.autoRenewing = req.path("auto_renewing").asInt(0) == 1;
        sub.active = sub.end > System.currentTimeMillis();
        subscriptions.add(sub);
        return subscriptionReply(ok("Your plan is active"), me);
    }

    private ObjectNode renewSubscription(User me, JsonNode req) {
        Subscription sub = current(me);
        if (sub == null || !sub.purchaseToken.equals(s(req, "purchase_token"))) {
            return fail("No subscription with this purchase");
        }
        sub.autoRenewing = req.path("auto_renewing").asInt(0) == 1;
        long now = System.currentTimeMillis();
        if (sub.autoRenewing) {
            while (sub.end <= now) sub.end += 30 * DAY;
        }
        sub.active = sub.end > now;
        return subscriptionReply(sub.active ? ok("Your plan has been renewed") : fail("Your plan has ended"), me);
    }

    private ObjectNode cancelSubscription(User me) {
        boolean any = false;
        for (Subscription sub : subscriptions) {
            if (sub.userId == me.id && sub.active) {
                sub.active = false;
                sub.autoRenewing = false;
                any = true;
            }
        }
        return subscriptionReply(any ? ok("Your plan has been cancelled") : fail("You have no active plan"), me);
    }

    private ObjectNode historySubscription(User me) {
        ObjectNode r = ok("Subscription history");
        ArrayNode out = data(r).putArray("SubscriptionHistory");
        long now = System.currentTimeMillis();
        for (int k = subscriptions.size() - 1; k >= 0; k--) {
            Subscription sub = subscriptions.get(k);
            if (sub.userId != me.id) continue;
            ObjectNode o = out.addObject();
            o.put("subscription_id", String.valueOf(sub.id));
            o.put("sub_scribe_plan_name", sub.plan);
            o.put("start_date", date(sub.start));
            o.put("end_date", date(sub.end));
            o.put("price", sub.price);
            o.put("is_plan_active", sub.active && sub.end > now ? 1 : 0);
        }
        // SubscriptionHistoryActivity shows its "no subscriptions" text only on FAILED
        return out.size() > 0 ? r : fail("No subscriptions yet");
    }

    // ------------------------------------------------------------------ posts

    private ObjectNode addPost(User me, JsonNode req, Map<String, Blob> files) {
        String type = s(req, "post_type").toLowerCase(Locale.ROOT);
        if (!List.of("image", "video", "gif", "text", "anonymous", "anonymous_swearing").contains(type)) {
            return fail("Unknown post type");
        }
        Post p = new Post();
        p.id = nextPost++;
        p.userId = me.id;
        p.postType = type;
        p.anonymous = s(req, "anonymous_post").equals("1") || type.startsWith("anonymous");
        p.header = s(req, "header");
        p.description = s(req, "description");
        p.nameVisible = p.anonymous ? "0" : s(req, "name_visible").equals("1") ? "1" : "0";
        p.tagName = p.anonymous ? "" : s(req, "tag_name").isEmpty() ? me.tagName : s(req, "tag_name");
        if (!s(req, "position_x").isEmpty()) p.positionX = s(req, "position_x");
        if (!s(req, "position_y").isEmpty()) p.positionY = s(req, "position_y");
        p.width = s(req, "width");
        p.height = s(req, "height");
        p.created = System.currentTimeMillis();
        Blob file = files.get("media");
        String mediaType = s(req, "media_type").toUpperCase(Locale.ROOT);
        if (file != null && file.data.length > 0) {
            if (mediaType.isEmpty()) {
                mediaType = file.type.startsWith("video/") ? "VIDEO" : file.type.equals("image/gif") ? "GIF" : "IMAGE";
            }
            String ext = extensionOf(s(req, "media_filename"), file.type);
            String base = "post_" + p.id + "_" + (nextFile++);
            p.mediaFile = base + ext;
            p.thumbFile = base + (mediaType.equals("VIDEO") || mediaType.equals("GIF") ? ".png" : ext);
            media.put(p.mediaFile, file);
        } else if (!s(req, "giphy_id").isEmpty()) {
            // a GIPHY post: the feeds build its address from the id
            mediaType = "GIF";
            p.mediaFile = s(req, "giphy_id");
            p.thumbFile = p.mediaFile + ".jpg";
            p.giphyUrl = s(req, "giphy_url");
        } else if (p.header.isEmpty() && p.description.isEmpty()) {
            return fail("Please add some text or media to post");
        } else {
            // a text post gets a plain image: the feeds draw only IMAGE/VIDEO/GIF media
            mediaType = "IMAGE";
            p.mediaFile = p.thumbFile = "post_" + p.id + "_" + (nextFile++) + ".png";
            media.put(p.mediaFile, new Blob(solidPng(Color.WHITE, 320, 320), "image/png"));
        }
        p.mediaType = mediaType;
        posts.put(p.id, p);
        ObjectNode r = ok("Your post has been uploaded");
        data(r).putArray("posts").add(postJson(p, me));
        return r;
    }

    private ArrayNode mediaJson(Post p) {
        ArrayNode list = mapper.createArrayNode();
        if (p.mediaFile != null) {
            ObjectNode m = list.addObject();
            m.put("media_id", String.valueOf(p.id));
            m.put("media_type", p.mediaType);
            m.put("media_thumb_url", p.thumbFile);
            m.put("media_url", p.mediaFile);
        }
        return list;
    }

    private ObjectNode commentJson(Comment c) {
        User u = users.get(c.userId);
        ObjectNode o = mapper.createObjectNode();
        o.put("comment_id", String.valueOf(c.id));
        o.put("post_id", String.valueOf(c.postId));
        o.put("user_id", String.valueOf(c.userId));
        o.put("first_name", u == null ? "" : u.firstName);
        o.put("last_name", u == null ? "" : u.lastName);
        o.put("profile_pic", u == null ? "" : u.profilePicture);
        o.put("profile_picture", u == null ? "" : u.profilePicture);
        o.put("comment_message", c.message);
        o.put("created_date", date(c.created));
        return o;
    }

    /** PostsData; an anonymous post leaves out who made it. */
    private ObjectNode postJson(Post p, User viewer) {
        User owner = users.get(p.userId);
        boolean hide = p.anonymous || owner == null;
        ObjectNode o = mapper.createObjectNode();
        o.put("post_id", String.valueOf(p.id));
        // its maker alone gets the id, which the cards compare to offer Delete on one's own post
        boolean own = owner != null && viewer != null && viewer.id == owner.id;
        o.put("user_id", hide && !own ? "" : String.valueOf(p.userId));
        o.put("first_name", hide ? "" : owner.firstName);
        o.put("last_name", hide ? "" : owner.lastName);
        o.put("profile_picture", hide ? "" : owner.profilePicture);
        o.put("tag_name", hide ? "" : p.tagName);
        if (!hide && owner.firebaseUid != null && !owner.firebaseUid.isEmpty()) {
            o.put("firebase_uid", owner.firebaseUid);
        }
        o.put("premium_user", hide || !premium(owner) ? 0 : 1);
        o.put("premium_user_admin", hide ? 0 : owner.premiumAdmin);
        o.put("anonymous_post", p.anonymous ? 1 : 0);
        o.put("header", p.header);
        o.put("description", p.description);
        o.put("post_text", p.header);
        o.put("name_visible", p.nameVisible);
        o.put("watermark_visible", "1");
        o.put("created_date", date(p.created));
        o.put("laugh_count", String.valueOf(p.likes.size()));
        o.put("comment_count", String.valueOf(p.comments.size()));
        o.put("view_count", p.views.size());
        o.put("download_count", p.downloads.size());
        o.put("shared_count", p.shares.size());
        o.put("like_status", viewer != null && p.likes.containsKey(viewer.id) ? 1 : 0);
        o.put("position_x", p.positionX);
        o.put("position_y", p.positionY);
        // no size sent: null, as the feeds then use their fixed ratio (they parse a non-null one)
        o.put("height", p.height.isEmpty() ? null : p.height);
        o.put("width", p.width.isEmpty() ? null : p.width);
        o.put("font_size", 0);
        o.put("post_font_size", 0);
        o.put("brand_id", 0);
        o.put("brand_title", "");
        o.put("brand_image", "");
        o.put("is_active", 1);
        if (p.giphyUrl != null) o.put("giphy_url", p.giphyUrl);
        if (p.thumbFile != null) o.put("media_thumb_url", p.thumbFile);
        // left out when there is none: the feeds read comment.get(0) of any list they get
        if (!p.comments.isEmpty()) {
            o.putArray("comment").add(commentJson(p.comments.get(p.comments.size() - 1)));
        }
        o.set("post_media", mediaJson(p));
        return o;
    }

    /** Whether viewer may see p: no block either way; a private owner's named posts only to followers. */
    private boolean visible(Post p, User viewer) {
        if (viewer == null) {
            User owner = users.get(p.userId);
            return p.anonymous || owner == null || !owner.isPrivate;
        }
        if (p.userId == viewer.id) return true;
        if (eitherBlocked(p.userId, viewer.id)) return false;
        User owner = users.get(p.userId);
        return p.anonymous || owner == null || !owner.isPrivate || follows(viewer.id, owner.id);
    }

    /** Feeds page by offset (page number from 0), newest first; with a trend flag, that period's most liked first. */
    private ObjectNode feed(User me, JsonNode req, Predicate<Post> kind, boolean trends) {
        long now = System.currentTimeMillis();
        long since = Long.MIN_VALUE;
        if (trends) {
            if (s(req, "year_trend").equals("1")) since = now - 365 * DAY;
            else if (s(req, "quater_trend").equals("1")) since = now - 91 * DAY;
            else if (s(req, "month_trend").equals("1")) since = now - 30 * DAY;
            else if (s(req, "week_trend").equals("1")) since = now - 7 * DAY;
            else if (s(req, "today_trend").equals("1")) since = startOfTodayUtc(now);
        }
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (kind.test(p) && visible(p, me) && p.created >= since) list.add(p);
        }
        Comparator<Post> newest = (a, b) -> Integer.compare(b.id, a.id);
        list.sort(since == Long.MIN_VALUE ? newest
                : Comparator.<Post>comparingInt(p -> -p.likes.size()).thenComparing(newest));
        return postPage(me, list, i(req, "offset", 0));
    }

    private ObjectNode postPage(User me, List<Post> list, int offset) {
        ObjectNode r = ok("Posts");
        ArrayNode out = data(r).putArray("posts");
        int from = Math.max(0, offset) * PAGE;
        for (int k = from; k < Math.min(list.size(), from + PAGE); k++) {
            out.add(postJson(list.get(k), me));
        }
        r.put("load_more", String.valueOf(from + PAGE < list.size()));
        return r;
    }

    /** Posts made today (UTC), most liked first; guests see them too. */
    private ObjectNode topMemeToday(User me, JsonNode req) {
        long today = startOfTodayUtc(System.currentTimeMillis());
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (p.created >= today && !p.postType.equals("anonymous_swearing") && visible(p, me)) list.add(p);
        }
        list.sort(Comparator.<Post>comparingInt(p -> -p.likes.size()).thenComparing((a, b) -> Integer.compare(b.id, a.id)));
        return postPage(me, list, i(req, "offset", 0));
    }

    /** A user's own posts, newest first; loading_type 1 pages on from last_post_id. */
    private ObjectNode viewProfile(User me, JsonNode req) {
        User whose = s(req, "other_user_id").isEmpty() ? me : user(s(req, "other_user_id"));
        if (whose == null || blocked(whose.id, me.id)) {
            return fail("User not found");
        }
        if (whose != me && whose.isPrivate && !follows(me.id, whose.id)) {
            return fail("This account is private");
        }
        int last = i(req, "last_post_id", 0);
        boolean more = s(req, "loading_type").equals("1") && last > 0;
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (p.userId == whose.id && (whose == me || !p.anonymous) && (!more || p.id < last)) list.add(p);
        }
        list.sort((a, b) -> Integer.compare(b.id, a.id));
        return postPage(me, list, 0);
    }

    private Post post(User me, JsonNode req) {
        Post p = posts.get(i(req, "post_id", -1));
        return p != null && visible(p, me) ? p : null;
    }

    private ObjectNode viewPost(User me, JsonNode req) {
        Post p = post(me, req);
        if (p == null) return fail("Post not found");
        p.views.add(me.id);
        return ok("Post viewed");
    }

    private ObjectNode likeUnlike(User me, JsonNode req) {
        Post p = post(me, req);
        if (p == null) return fail("Post not found");
        boolean liked;
        if (p.likes.remove(me.id) != null) {
            liked = false;
        } else {
            p.likes.put(me.id, System.currentTimeMillis());
            liked = true;
            notify(p.userId, me, N_LIKE, p.id, p.id, name(me) + " liked your post");
        }
        ObjectNode r = ok(liked ? "Post liked" : "Post unliked");
        ObjectNode like = r.putObject("like_post");
        like.put("post_id", String.valueOf(p.id));
        like.put("laugh_count", String.valueOf(p.likes.size()));
        like.put("like_status", liked ? "1" : "0");
        return r;
    }

    private ObjectNode downloadPost(User me, JsonNode req) {
        Post p = post(me, req);
        if (p == null) return fail("Post not found");
        p.downloads.add(new long[]{me.id, System.currentTimeMillis()});
        ObjectNode r = ok("Post downloaded");
        ObjectNode d = r.putObject("download_post");
        d.put("post_id", String.valueOf(p.id));
        d.put("download_count", p.downloads.size());
        return r;
    }

    private ObjectNode sharePost(User me, JsonNode req) {
        Post p = post(me, req);
        if (p == null) return fail("Post not found");
        p.shares.add(new long[]{me.id, System.currentTimeMillis()});
        ObjectNode r = ok("Post shared");
        ObjectNode d = r.putObject("shared_post");
        d.put("post_id", String.valueOf(p.id));
        d.put("shared_count", p.shares.size());
        return r;
    }

    private ObjectNode deletePost(User me, JsonNode req) {
        Post p = posts.get(i(req, "post_id", -1));
        if (p == null) return fail("Post not found");
        if (p.userId != me.id) return fail("You can delete only your own posts");
        posts.remove(p.id);
        if (p.mediaFile != null) media.remove(p.mediaFile);
        notifications.removeIf(n -> n.postId == p.id);
        return ok("Your post has been deleted");
    }

    /** likes / downloads / shared: each user once, latest first. */
    private ObjectNode postUsers(User me, JsonNode req, String key) {
        Post p = post(me, req);
        if (p == null) return fail("Post not found");
        LinkedHashMap<Integer, Long> latest = new LinkedHashMap<>();
        if (key.equals("likes")) {
            latest.putAll(p.likes);
        } else {
            for (long[] e : key.equals("downloads") ? p.downloads : p.shares) latest.put((int) e[0], e[1]);
        }
        List<Map.Entry<Integer, Long>> list = new ArrayList<>(latest.entrySet());
        list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        ObjectNode r = ok(key);
        ArrayNode out = r.putArray(key);
        for (Map.Entry<Integer, Long> e : list) {
            User u = users.get(e.getKey());
            if (u != null && !eitherBlocked(me.id, u.id)) out.add(listJson(u, me));
        }
        return r;
    }

    // ------------------------------------------------------------------ comments

    /** Newest first, PAGE at a time; loading_type 1 pages on to comments older than last_comment_id. */
    private ObjectNode loadComments(User me, JsonNode req) {
        Post p = post(me, req);
        if (p == null) return fail("Post not found");
        int last = i(req, "last_comment_id", 0);
        boolean more = s(req, "loading_type").equals("1") && last > 0;
        List<Comment> list = new ArrayList<>();
        for (int k = p.comments.size() - 1; k >= 0; k--) {
            Comment c = p.comments.get(k);
            if ((!more || c.id < last) && !eitherBlocked(me.id, c.userId)) list.add(c);
        }
        ObjectNode r = ok("Comments");
        ArrayNode out = r.putArray("comments");
        for (int k = 0; k < Math.min(PAGE, list.size()); k++) {
            out.add(commentJson(list.get(k)));
        }
        r.put("load_more", String.valueOf(list.size() > PAGE));
        return r;
    }

    private ObjectNode addComment(User me, JsonNode req) {
        Post p = post(me, req);
        if (p == null) return fail("Post not found");
        String text = s(req, "comment_message");
        if (text.isEmpty()) return fail("Please write a comment");
        Comment c = new Comment();
        c.id = nextComment++;
        c.postId = p.id;
        c.userId = me.id;
        c.message = text;
        c.created = System.currentTimeMillis();
        p.comments.add(c);
        notify(p.userId, me, N_COMMENT, p.id, p.id, name(me) + " commented on your post");
        ObjectNode r = ok("Comment added");
        r.putArray("comments").add(commentJson(c));
        return r;
    }

    private ObjectNode deleteComment(User me, JsonNode req) {
        int id = i(req, "comment_id", -1);
        for (Post p : posts.values()) {
            for (Comment c : p.comments) {
                if (c.id == id) {
                    if (c.userId != me.id && p.userId != me.id) {
                        return fail("You can delete only your own comments");
                    }
                    p.comments.remove(c);
                    return ok("Comment deleted");
                }
            }
        }
        return fail("Comment not found");
    }
}
