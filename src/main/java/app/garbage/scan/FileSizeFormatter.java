/*
 * Turns byte counts into display text. formatFileSizeArray returns the number and the unit
 * separately, and formatSize gives whole KB or MB and one decimal for GB. getUnit and getValue
 * split such text back apart, assuming the unit is two characters long.
 */
package app.garbage.scan;

import java.text.DecimalFormat;

/** Size formatting helpers that split a byte count into number and unit. */
public class FileSizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static String[] formatFileSizeArray(long size) {
        double value = size < 0 ? 0 : size;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit reaches TB. 1536 gives 1.5 and
        // KB; 2048 gives 2 and KB once the trailing .0 is cut.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        String pattern = unit == 0 ? "0" : "0.0";
        // Commas are replaced so that locales using a decimal comma still print a dot.
        String number = new DecimalFormat(pattern).format(value).replace(",", ".");
        if (number.endsWith(".0")) {
            number = number.substring(0, number.length() - 2);
        }
        return new String[]{number, UNITS[unit]};
    }

    public static String formatFileSizeHybird(long size) {
        String[] parts = formatFileSizeArray(size);
        return parts[0] + parts[1];
    }

    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            // The shifts truncate: 1535 bytes gives 1KB.
            return (size >> 10) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return (size >> 20) + "MB";
        }
        return new DecimalFormat("0.0").format(size / (1024 * 1024 * 1024.0)).replace(",", ".") + "GB";
    }

    public static String getUnit(String sizeText) {
        return sizeText.substring(sizeText.length() - 2);
    }

    public static String getValue(String sizeText) {
        return sizeText.substring(0, sizeText.length() - 2).trim();
    }
}
