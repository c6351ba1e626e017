/*
 * Stand-in for FirebaseAuth of Firebase Authentication (com.google.firebase:firebase-auth), which
 * no registry serves here. Own code written from the app's calls: e-mail/password accounts kept in
 * memory for the life of the process, keyed by e-mail, each with a generated uid. Answers come as
 * completed com.google.android.gms.tasks.Task objects (play-services-tasks), whose listeners run on
 * the main thread.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Creates the account and signs it in; fails if the e-mail is taken or the input is unusable. */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (email == null || !email.contains("@") || password == null || password.length() < 6) {
            return Tasks.forException(new IllegalArgumentException("A valid e-mail and a password of 6 or more characters are required"));
        }
        String key = email.trim().toLowerCase(Locale.ROOT);
        if (users.containsKey(key)) {
            return Tasks.forException(new IllegalStateException("The email address is already in use by another account"));
        }
        FirebaseUser user = new FirebaseUser(newUid());
        users.put(key, user);
        passwords.put(key, password);
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    /** Signs in an existing account; an unknown e-mail or a wrong password fails the task. */
    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
        FirebaseUser user = users.get(key);
        if (user == null) {
            return Tasks.forException(new IllegalStateException("There is no user record corresponding to this identifier"));
        }
        if (!passwords.get(key).equals(password)) {
            return Tasks.forException(new IllegalStateException("The password is invalid"));
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private String newUid() {
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) {
            uid.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
        }
        return uid.toString();
    }
}
