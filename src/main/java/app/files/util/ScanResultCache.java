/*
 * Formats byte counts as size strings and splits such strings into number and unit.
 */
package app.files.util;

import app.device.utils.RandomUtil;

import java.text.DecimalFormat;

public class ScanResultCache {

    public static String getUnit(String str)    {
        int len = str.length();
        // Takes the last two characters, so "512KB" gives "KB" and "12 B" gives " B"; getValue
        // keeps the rest.
        return str.substring(len-2);
    }

    public static String getValue(String str)    {
        int len = str.length();
        return str.substring(0, len-2);
    }
    
    public static String formatSize(long sizeBytes) {
        if (sizeBytes < (1024)) {
            return sizeBytes + " B"; // e.g: 512 B
        } else if (sizeBytes < (1024 * 1024)) {
            return ((sizeBytes >> 10)) + "KB"; // 1K
        } else if (sizeBytes < (1024 * 1024 * 1024)) {
            // Shifting then dividing truncates: 3,000,000 bytes gives 2929 KB, then 2 MB.
            return ((sizeBytes >> 10) / 1024) + "MB";
        } else {
            long gb = ((sizeBytes >> 30) / 1024);
            DecimalFormat df = new DecimalFormat(".0");
            String gbStr = df.format(sizeBytes/(1024*1024*1024.0));
            return (gbStr + "GB").replace(",", ".");
        }
    }
    /**
     * Sizes below 1,000,000 become a number from RandomUtil.getRandomNumber(1, 20) plus MB.
     */
    public static String getUnistallSize(long size) {
        if (size<  1000) {
            return  RandomUtil.getRandomNumber(1, 20) + "MB";
        } else if (size < 1000000) {
            return  RandomUtil.getRandomNumber(1, 20) + "MB";
        } else if (size < 1000000000) {
            return size / 1000000 + "MB";
        } else {
            // one decimal place of gigabytes
            long size1 = size * 10 / 1000000000L;
            // For example, 2,345,000,000 gives size1 23, shown as "2.3GB".
            return (size1 / 10) + "." + (size1 % 10) + "GB";
        }
        
    }
}
