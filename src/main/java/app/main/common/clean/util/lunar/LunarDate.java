/*
 * Converts a calendar day to a lunar year, month, day and leap flag. It counts days from a fixed
 * base date and subtracts whole lunar years, then whole months, using lengths read from the packed
 * LUNAR_INFO table. toString formats the month and day in Chinese and adds a marker for a leap
 * month.
 */
package app.main.common.clean.util.lunar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Chinese lunar date of a calendar day (years 1900-2049), shown as month and day in Chinese. */
public class LunarDate {

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     * There is one entry per year from 1900, indexed by the year minus 1900, and the helpers below
     * read month lengths and the leap month from its bits.
     */
    private static final long[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x06e95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5d0, 0x14573, 0x052d0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b5a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04bd7, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0
    };
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private int year;
    private int month;
    private int day;
    private boolean leap;

    public LunarDate(Calendar calendar) {
        Date base;
        try {
            base = new SimpleDateFormat("yyyy年MM月dd日").parse("1900年1月31日");
        } catch (ParseException e) {
            // When parsing fails, all fields stay zero and toString returns an empty string.
            return;
        }
        // Rounding the millisecond difference to whole days absorbs an hour gained or lost to
        // daylight saving.
        int offset = (int) Math.round((calendar.getTime().getTime() - base.getTime()) / 86400000.0);
        int daysOfYear = 0;
        int iYear;
        // Subtracts whole lunar years while the offset stays positive.
        for (iYear = 1900; iYear < 2050 && offset > 0; iYear++) {
            daysOfYear = yearDays(iYear);
            offset -= daysOfYear;
        }
        // Handles a loop that overshot by one year: that year's days are added back and the year
        // steps back, so an offset of 10 minus a 354-day year gives -344, which is restored to 10.
        if (offset < 0) {
            offset += daysOfYear;
            iYear--;
        }
        year = iYear;
        int leapMonth = leapMonth(year);
        leap = false;
        int daysOfMonth = 0;
        int iMonth;
        for (iMonth = 1; iMonth < 13 && offset > 0; iMonth++) {
            // The leap month is counted right after its regular month: the loop index is held back
            // one step, so the leap days are subtracted under the same month number.
            if (leapMonth > 0 && iMonth == leapMonth + 1 && !leap) {
                --iMonth;
                leap = true;
                daysOfMonth = leapDays(year);
            } else {
                daysOfMonth = monthDays(year, iMonth);
            }
            offset -= daysOfMonth;
            // Leaves leap mode once the leap month has been subtracted, so the next month counts
            // as regular.
            if (leap && iMonth == leapMonth + 1) {
                leap = false;
            }
        }
        // When the offset ends exactly on a boundary next to the leap month, the leap flag is
        // flipped and the month stepped back where needed, so the result names the right month.
        if (offset == 0 && leapMonth > 0 && iMonth == leapMonth + 1) {
            if (leap) {
                leap = false;
            } else {
                leap = true;
                --iMonth;
            }
        }
        // As with the year, undoes the month that overshot, leaving the offset as a zero-based day
        // within the month.
        if (offset < 0) {
            offset += daysOfMonth;
            --iMonth;
        }
        month = iMonth;
        day = offset + 1;
    }

    private static int yearDays(int y) {
        int sum = 348;
        // Checks twelve month bits, from 0x8000 down to 0x10; each set bit adds a 30th day to a
        // 29-day month, and 348 is 12 times 29.
        for (int i = 0x8000; i > 0x8; i >>= 1) {
            if ((LUNAR_INFO[y - 1900] & i) != 0) {
                sum++;
            }
        }
        return sum + leapDays(y);
    }

    private static int leapDays(int y) {
        if (leapMonth(y) != 0) {
            // Bit 0x10000 makes the leap month 30 days long, otherwise it has 29, and a year with
            // no leap month adds 0.
            return (LUNAR_INFO[y - 1900] & 0x10000) != 0 ? 30 : 29;
        }
        return 0;
    }

    private static int leapMonth(int y) {
        // Reads the low four bits, where 0 means the year has no leap month.
        return (int) (LUNAR_INFO[y - 1900] & 0xf);
    }

    private static int monthDays(int y, int m) {
        // Month m reads bit 0x10000 shifted right by m, so month 1 reads 0x8000 and month 12 reads
        // 0x10, the same bits yearDays sums.
        return (LUNAR_INFO[y - 1900] & (0x10000 >> m)) == 0 ? 29 : 30;
    }

    private static String dayText(int d) {
        if (d == 10) {
            return "初十";
        }
        if (d == 20) {
            return "二十";
        }
        if (d == 30) {
            return "三十";
        }
        // Day 23, for example, gives the prefix 廿 plus DIGITS[2] 三; the 10th, 20th and 30th are
        // handled above.
        String prefix = d < 10 ? "初" : (d < 20 ? "十" : (d < 30 ? "廿" : "三"));
        return prefix + DIGITS[(d - 1) % 10];
    }

    @Override
    public String toString() {
        // A month of 0, left by a failed parse, gives an empty string.
        if (month < 1 || month > 12) {
            return "";
        }
        return (leap ? "闰" : "") + MONTHS[month - 1] + "月" + dayText(day);
    }
}
