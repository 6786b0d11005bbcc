/*
 * Mutable holder for one garbage size in bytes-agnostic long form, zero until set.
 */
package app.clean.model;

public class GarbageInfo {
    private long garbageSize;

    public long getGarbageSize() {
        return this.garbageSize;
    }

    public void setGarbageSize(long garbageSize2) {
        this.garbageSize = garbageSize2;
    }
}
