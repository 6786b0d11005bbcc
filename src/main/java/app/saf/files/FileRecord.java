/*
 * Holds one file's name, size, path, Uri, last-modified time and MIME type, all set together by
 * the constructor; each accessor only reads or replaces a single field.
 */
package app.saf.files;

import android.net.Uri;

public class FileRecord {

    private Uri uri;
    private String path;
    private String name;
    private String mimeType;
    private long lastModified;
    private long size;

    /**
     * The parameter order (name, size, path, uri, lastModified, mimeType) differs from the field
     * order. Name, path and mimeType are all Strings, and size and lastModified are both longs, so
     * swapped arguments still compile.
     */
    public FileRecord(String name, long size, String path, Uri uri, long lastModified, String mimeType) {
        this.name = name;
        this.size = size;
        this.path = path;
        this.uri = uri;
        this.lastModified = lastModified;
        this.mimeType = mimeType;
    }

    private void setPath(String path) {
        this.path = path;
    }

    private long getLastModified() {
        return lastModified;
    }

    private String getName() {
        return name;
    }

    private String getPath() {
        return path;
    }

    private long getSize() {
        return size;
    }

    private Uri getUri() {
        return uri;
    }

    private String getMimeType() {
        return mimeType;
    }

    private void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    private void setName(String name) {
        this.name = name;
    }

    private void setSize(long size) {
        this.size = size;
    }

    private void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    private void setUri(Uri uri) {
        this.uri = uri;
    }
}
