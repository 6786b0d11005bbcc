/*
 * Plain serializable record with public fields for a list row and private ones, behind accessors,
 * for the leftover-folder summary. Nothing here keeps the fields in step, so whoever fills it
 * decides which are set.
 */
package com.valtevex.aimanager.manager.wxmanager;

import java.io.Serializable;

/**
 * A file or folder row of the file lists, or an app's leftover root folder with its total size.
 */
public class FileInfo implements Serializable {
    public int icon;
    public int type;
    /**
     * bytesize is a number and size a String; nothing links them, so each must be set on its own.
     */
    public long bytesize;
    public String size;
    public String packName;
    public String name;
    public long lastModify;
    /**
     * Public and read through getPath; it has no setter, so it is set directly.
     */
    public String path;
    public String time;
    private String rootPath;
    private long allSize;
    private boolean hasDelete;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public long getAllSize() {
        return allSize;
    }

    public void setAllSize(long allSize) {
        this.allSize = allSize;
    }

    public boolean isHasDelete() {
        return hasDelete;
    }

    public void setHasDelete(boolean hasDelete) {
        this.hasDelete = hasDelete;
    }
}
