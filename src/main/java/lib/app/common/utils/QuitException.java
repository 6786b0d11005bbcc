package lib.app.common.utils;

import com.valtevex.aimanager.Apoo00on;

/** Screen width in pixels from the application's display metrics. */
public class QuitException {

    public static int getScreenWidth() {
        return Apoo00on.getMetrics().widthPixels;
    }
}
