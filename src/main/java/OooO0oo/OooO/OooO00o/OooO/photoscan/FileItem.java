/*
 * A mutable record for one scanned file, used for listing and selecting files. The path, title, id
 * and type getters return "" instead of null. The flag, time, date and query-size getters can
 * still return null. The checked flag tracks whether the file is selected.
 */
package OooO0oo.OooO.OooO00o.OooO.photoscan;

public class FileItem {
    /**
     * False by default. It is changed by setChecked or flipped by toggle.
     */
    private boolean checked;
    private String filePath;
    private String fileTitle;
    private String fileId;
    private String fileType;
    /**
     * A primitive, so it reads 0 until it is set.
     */
    private long fileSize;
    private String fileFlag;
    /**
     * Boxed, so getDate returns null until it is set; unboxing that null into a long would throw a
     * NullPointerException.
     */
    private Long date;
    private String time;
    private String querySize;

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public String getFileFlag() {
        return fileFlag;
    }

    public void setFileFlag(String fileFlag) {
        this.fileFlag = fileFlag;
    }


    public String getFileId() {
        // Lets callers compare or show the id without a null check.
        if (fileId == null) {
            return "";
        }
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileType() {
        if (fileType == null) {
            return "";
        }
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileTitle() {

        if (fileTitle == null) {
            return "";
        }
        return fileTitle;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    public String getFilePath() {
        if (filePath == null) {
            return "";
        }
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * For example, an unchecked item becomes checked after one call and unchecked again after a
     * second call.
     */
    public void toggle() {
        checked = !checked;

    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * This text is stored separately from the numeric fileSize, and nothing in this class keeps
     * the two in step.
     */
    public String getQuerySize() {
        return querySize;
    }

    public void setQuerySize(String querySize) {
        this.querySize = querySize;
    }
}
