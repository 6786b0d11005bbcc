/*
 * Guesses the vendor family by matching lowercase substrings against Build.MANUFACTURER and
 * Build.BRAND. Each isX method passes its own name list to one shared matcher.
 */
package app.device.utils.rom;

import android.os.Build;

/** Tells the phone maker's ROM from the build's manufacturer and brand. */
public class RomChecker {

    private static boolean is(String... names) {
        // Null build fields become empty strings so contains() never throws. The names passed in
        // must be lowercase, because only the build values are lowercased.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        for (String name : names) {
            if (manufacturer.contains(name) || brand.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmui() {
        return is("huawei", "honor");
    }

    public static boolean isMiui() {
        return is("xiaomi", "redmi");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isOppo() {
        return is("oppo", "realme", "oneplus");
    }
}
