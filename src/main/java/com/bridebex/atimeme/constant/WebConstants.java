package com.bridebex.atimeme.constant;

/**
 * Addresses of the web service and its media. The base comes from the system property
 * "atimeme.server" (default http://localhost:8080/), so it always points at a server this machine
 * can reach; requests go to base + "api/" + name and media to base + "media/<kind>/" + file name.
 */
public class WebConstants {

    private static final String SERVER_BASE = withSlash(System.getProperty("atimeme.server", "http://localhost:8080/"));

    public static final String SERVER_MAIN_URL = SERVER_BASE + "api/";

    public static final String IMAGE_PATH = SERVER_BASE + "media/image/";
    public static final String THUMB_IMAGE = SERVER_BASE + "media/thumb/";
    public static final String VIDEO_PATH = SERVER_BASE + "media/video/";
    public static final String PROFILE_PIC = SERVER_BASE + "media/profile/";
    public static final String BRAND_IMAGE = SERVER_BASE + "media/brand/";
    public static final String TEMPLATE_IMAGES = SERVER_BASE + "media/template/";

    private static String withSlash(String base) {
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * The reply's "status" text, compared ignoring case with getStatus() of SUCCESS.
     */
    public enum ResponseStatus {
        SUCCESS("success"), FAILED("failed");

        private final String status;

        ResponseStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }
}
