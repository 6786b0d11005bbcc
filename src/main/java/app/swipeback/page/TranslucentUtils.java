/*
 * Switches an Activity into and out of translucency through reflection on Activity's
 * convertToTranslucent and convertFromTranslucent methods. To build the translucent call's
 * parameter types, it finds Activity's inner class whose simple name contains
 * TranslucentConversionListener. From Lollipop onward the signature also takes ActivityOptions.
 * Every Throwable is swallowed, so a missing method or a rejected call leaves the activity as it
 * was.
 */
package app.swipeback.page;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

public class TranslucentUtils {
    private TranslucentUtils() {
    }

    // Calls the hidden Activity API via reflection; failures are ignored.
    public static void convertActivityToTranslucent(Activity activity) {
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> listenerClass = null;
            // Without a break, the last matching inner class wins; with no match, listenerClass
            // stays null and the method lookup below throws into the catch.
            for (Class<?> innerClass : classes) {
                if (innerClass.getSimpleName().contains("TranslucentConversionListener")) {
                    listenerClass = innerClass;
                }
            }
            // The two branches target the two-argument and one-argument forms of the method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Method method = Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass, ActivityOptions.class);
                method.setAccessible(true);
                // The conversion is requested with a null listener and null options.
                method.invoke(activity, null, null);
                return;
            }
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent", new Class[]{listenerClass});
            method.setAccessible(true);
            // Wrapping null in an Object[] passes a single null argument instead of a null
            // argument array.
            method.invoke(activity, new Object[]{null});
        } catch (Throwable th) {
        }
    }

    public static void convertActivityFromTranslucent(Activity activity) {
        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent", new Class[0]);
            method.setAccessible(true);
            Object[] objArr = new Object[0];
            method.invoke(activity, objArr);
        } catch (Throwable th) {
        }
    }
}
