/*
 * Holds one date-group row for a multi-type list adapter. It carries a day count, the stringMoth,
 * stringDay and stringYear strings, and a list of WxCleanItemInfo entries under that date.
 * getItemType reports 11, which is how the adapter tells these rows apart from other row kinds.
 */
package app.filemanager.photo;

import app.filebrowser.ui.WxCleanItemInfo;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DateGroupItemInfo implements MultiItemEntity {

    private int days;

    private String stringMoth;

    private String stringDay;

    private String stringYear;

    /**
     * Single add and remove calls from several threads are serialized on this list, but iterating
     * over it still needs a synchronized block on it. The getter returns this same list, so
     * callers fill it in place.
     */
    private List<WxCleanItemInfo> threeItem = Collections.synchronizedList(new ArrayList<WxCleanItemInfo>());

    public int getDays() {
        return days;
    }

    public String getStringDay() {
        return stringDay;
    }

    public String getStringMoth() {
        return stringMoth;
    }

    public String getStringYear() {
        return stringYear;
    }

    public List<WxCleanItemInfo> getThreeItem() {
        return threeItem;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setStringDay(String stringDay) {
        this.stringDay = stringDay;
    }

    public void setStringMoth(String stringMoth) {
        this.stringMoth = stringMoth;
    }

    public void setStringYear(String stringYear) {
        this.stringYear = stringYear;
    }

    @Override
    public int getItemType() {
        // Fixed view-type key; it must differ from the other row types in the same adapter, such
        // as DayItemInfo's 1.
        return 11;
    }

    @Override
    public String toString() {
        return "WxManagerItemInfo5{" +
                ", Days=" + days +
                '}';
    }
}
