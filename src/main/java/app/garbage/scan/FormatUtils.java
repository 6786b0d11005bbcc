/*
 * Turns byte counts into short strings with a one-letter unit, and formats dates as year-month-day
 * hour:minute:second text.
 */
package app.garbage.scan;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtils {

    public static void openFolder(Context context, String path, String tip) {

    }

    public String sizeAddUnit(long bytesCount) {
        char[] SizeUnit = {'B', 'K', 'M', 'G'};
        int index;
        long order = 1;
        // Multiplies by 1024 until the count falls below the order, then steps back one power. For
        // 1536 the loop stops at index 1 with order 1024, giving 1.50K; 2048 gives 2K and 0 gives
        // 0B.
        for (index = 0; index < 4; index++) {
            order *= 1024;
            if (bytesCount < order) {
                break;
            }
        }
        order /= 1024;
        String sizeAddUnitStr;
        if (bytesCount % order == 0) {
            sizeAddUnitStr = (bytesCount / order) + "" + SizeUnit[index];
        } else {
            sizeAddUnitStr = new DecimalFormat("#.00").format(bytesCount * 1.0 / order) + "" + SizeUnit[index];
        }
        return sizeAddUnitStr;
    }

    public String timeFormat(Date time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
    }

}
