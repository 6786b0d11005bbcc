/*
 * Holds the details of one listed entry: a numeric id, a name, whether it is a directory, a size
 * and its Uri. Each field has its own getter and setter, and fields start at their Java defaults
 * (0, null, false).
 */
package app.saf.files;

import android.net.Uri;

public class FileNode {
    private long id;
    private String name;
    private boolean directory;
    private long size;
    private Uri uri;


    private void setName(String name) {
        this.name = name;
    }

    private boolean isDirectory() {
        return directory;
    }

    private long getId() {
        return id;
    }

    private long getSize() {
        return size;
    }

    private String getName() {
        return name;
    }

    private void setDirectory(boolean directory) {
        this.directory = directory;
    }

    private Uri getUri() {
        return uri;
    }

    private void setId(long id) {
        this.id = id;
    }

    private void setSize(long size) {
        this.size = size;
    }

    private void setUri(Uri uri) {
        this.uri = uri;
    }
}
