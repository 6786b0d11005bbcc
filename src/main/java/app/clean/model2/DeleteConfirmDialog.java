/*
 * Carries an app name, a file size as a long, and a list of file paths as a plain mutable holder
 * with no logic or validation.
 */
package app.clean.model2;

import java.util.List;

public class DeleteConfirmDialog {

    private String appName;
    private long fileSize;
    private List<String> filePaths;

    public String getAppName() {
        return appName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public List<String> getFilePaths() {
        return filePaths;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list show through
     * getFilePaths.
     */
    public void setFilePaths(List<String> filePaths) {
        this.filePaths = filePaths;
    }

    @Override
    public String toString() {
        // Log output labels this object UninstallPageBean, so search logs for that name.
        return "UninstallPageBean{" +
                "appName='" + appName + '\'' +
                ", fileSize=" + fileSize +
                ", filePaths=" + filePaths +
                '}';
    }
}
