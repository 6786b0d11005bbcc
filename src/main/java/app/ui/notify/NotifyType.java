/*
 * Receivers branch on the public type field.
 */
package app.ui.notify;

/** EventBus event from the notification listener: 1 = list changed, 2 = binding changed. */
public class NotifyType {
    public int type;

    public NotifyType(int type) {
        this.type = type;
    }
}
