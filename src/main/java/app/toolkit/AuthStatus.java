/*
 * Stores two one-way consent flags in the private auth_status preferences file. Both read false
 * until their set method runs, and this class never clears them. Writes use apply(), so they are
 * saved in the background.
 */
package app.toolkit;

import android.content.Context;
import android.content.SharedPreferences;

import com.valtevex.aimanager.Apoo00on;

/** The user's agreement consent and the Android 11 storage grant, kept in SharedPreferences. */
public class AuthStatus {

    public static final String PREFS_NAME = "auth_status";
    public static final String KEY_USER_AGREEMENT = "auth_user_agreement";
    public static final String KEY_USER_ANDROID11 = "auth_user_android11";

    private static SharedPreferences prefs() {
        // The file is opened from the application context on each call, so callers need no
        // Context.
        return Apoo00on.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isAuthUserAgreement() {
        return prefs().getBoolean(KEY_USER_AGREEMENT, false);
    }

    public static void authUserAgreement() {
        prefs().edit().putBoolean(KEY_USER_AGREEMENT, true).apply();
    }

    public static boolean isAuthUserAndroid11() {
        return prefs().getBoolean(KEY_USER_ANDROID11, false);
    }

    public static void authUserAndroid11() {
        prefs().edit().putBoolean(KEY_USER_ANDROID11, true).apply();
    }
}
