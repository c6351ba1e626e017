package com.bridebex.atimeme;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;


import android.widget.EditText;

import com.bridebex.atimeme.activity.LoginActivity;
import com.bridebex.atimeme.activity.MainActivity;
import com.bridebex.atimeme.activity.SignUpActivity;
import com.bridebex.atimeme.activity.SplashActivity;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Starts the server stand-in once per test JVM and points the app at it, starts the libraries the
 * host would start from the manifest's providers, and waits for replies on the main looper.
 */
public final class AppTestSupport {
    private static StandInServer server;

    private AppTestSupport() {
    }

    /** Call before any app class reads WebConstants. */
    public static synchronized StandInServer server() {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("atimeme.server", "http://localhost:" + server.port() + "/");
        }
        Application app = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app);
        }
        // A device's package manager reports the signing certificate that Splash logs.
        PackageInfo info = Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.signatures == null) {
            info.signatures = new Signature[]{new Signature(new byte[]{0x30, 0x01})};
        }
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(app);
        }
        // Picasso takes its context from its provider (FeedAdapter's Picasso.get()).
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        return server;
    }

    private static int users;

    /**
     * Makes a new account through the app's own screens (Splash's RefreshToken, SignUpActivity,
     * LoginActivity) and leaves it signed in, as LoginActivity stores it. Returns its user_id.
     */
    public static String signUpAndLogIn(String firstName, String email, String password) {
        server();
        if (prefs().getString("tempToken", null) == null) {
            Robolectric.buildActivity(SplashActivity.class).setup();
            waitFor("RefreshToken", () -> prefs().getString("tempToken", null) != null);
        }
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.editFirstName, firstName);
        type(signUp, R.id.editLastName, "Tester");
        type(signUp, R.id.editEmailID, email);
        type(signUp, R.id.editPassword, password);
        type(signUp, R.id.editTagName, firstName.toLowerCase() + (++users));
        type(signUp, R.id.editPhoneNumber, "5550100" + users);
        signUp.findViewById(R.id.btnSignUp).performClick();
        waitFor("SignUp", signUp::isFinishing);
        logIn(email, password);
        return prefs().getString("user_id", null);
    }

    /** Logs in through LoginActivity and waits until it opens MainActivity. */
    public static void logIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.editEmailID, email);
        type(login, R.id.editPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor("Login", () -> {
            Intent next = Shadows.shadowOf(login).peekNextStartedActivity();
            return login.isFinishing() && next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
        });
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Puts the device on the given network (null: offline) and returns the one it was on. */
    public static NetworkInfo network(NetworkInfo next) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo was = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(next);
        return was;
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Atimeme", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds; fails after twenty seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
