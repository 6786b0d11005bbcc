/*
 * Holds a single day row for a multi-type list adapter, with a day count and a stringYear string;
 * getItemType reports 1 so the adapter can tell it apart from date-group rows, which report 11.
 */
package app.filemanager.photo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DayItemInfo implements MultiItemEntity {

    private int days;

    private String stringYear;

    public int getDays() {
        return days;
    }

    public String getStringYear() {
        return stringYear;
    }

    public void setDays(int day) {
        this.days = day;
    }

    public void setStringYear(String stringYear) {
        this.stringYear = stringYear;
    }


    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public String toString() {
        return "WxManagerItemInfo5{" +
                ", Days=" + days +
                '}';
    }
}
