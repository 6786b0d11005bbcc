/*
 * Plain holder for the parts of one posted notification: sender package, title, text lines, time,
 * the PendingIntent and two icons. It has no behaviour of its own beyond reporting a fixed item
 * type.
 */
package app.ui.notify;

import android.app.PendingIntent;
import android.graphics.Bitmap;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** One captured notification, shown as a type-1 row under its package group. */
public class NotifyMessage implements MultiItemEntity {
    private int notifyId;
    private String packageName;
    private String title;
    private String text;
    private String subText;
    private long time;
    private PendingIntent pendingIntent;
    private Bitmap smallIcon;
    private Bitmap largeIcon;

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public String getSubText() {
        return subText;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public Bitmap getSmallIcon() {
        return smallIcon;
    }

    public Bitmap getLargeIcon() {
        return largeIcon;
    }

    /**
     * The type is constant, so a MultiItemEntity adapter gives every message the same row layout,
     * apart from rows whose entities return other values.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
