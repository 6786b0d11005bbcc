/*
 * Hashes every signing certificate of this package with SHA-1 and compares each hex digest,
 * ignoring case, with EXPECTED_SHA1. check() passes only when all certificates match. No context,
 * no expected digest, no signatures or any thrown error fails it.
 */
package app.toolkit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.security.MessageDigest;

/** Compares the installed package's signing certificate digest with the one the app expects. */
public class SignatureVerifier {

    private static final String EXPECTED_SHA1 = "";

    private final Context context;

    public SignatureVerifier(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    public boolean check() {
        if (context == null || TextUtils.isEmpty(EXPECTED_SHA1)) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return false;
            }
            // Every signature must match, not just one, so a package with an extra certificate
            // fails.
            for (Signature signature : info.signatures) {
                if (!EXPECTED_SHA1.equalsIgnoreCase(sha1(signature.toByteArray()))) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String sha1(byte[] data) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Two uppercase hex digits per byte, so a 20-byte SHA-1 digest becomes 40 characters.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
