// Stand-in for Alibaba's utdid library (not on Maven Central), which the served Umeng push SDK calls.
package com.ut.device;

import android.content.Context;
import android.provider.Settings;

/** The device id the push SDK's reporter asks for: the platform's own id of this device. */
public class UTDevice {
    public static String getUtdid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
