package com.bridebex.atimeme.security;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Derives the access key a signed-in user sends with each request: HmacSHA256 of the user's guid,
 * keyed with the global password the server hands out (RefreshToken's adminConfig), as Base64
 * text. The server works the same key out from the guid it holds, so the result must depend on
 * the two inputs alone.
 */
public class Security {

    private static final String ALGORITHM = "HmacSHA256";

    /**
     * Returns null when guid or globalPassword is missing (never signed in, or no global password
     * received yet): there is then no key to send.
     */
    public static String encrypt(String guid, String globalPassword) {
        if (guid == null || globalPassword == null || globalPassword.isEmpty()) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(globalPassword.getBytes(StandardCharsets.UTF_8), ALGORITHM));
            byte[] digest = mac.doFinal(guid.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(ALGORITHM + " is not available", e);
        }
    }
}
