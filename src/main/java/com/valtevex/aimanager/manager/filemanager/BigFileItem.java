/*
 * A read-only view of an item: the check state can be read but not changed through it.
 */
package com.valtevex.aimanager.manager.filemanager;

import java.io.File;

/**
 * A large file shown by BigFilesAdapter: the file, its source description and check state.
 */
public interface BigFileItem {
    File getFile();

    String getContent();

    boolean isChecked();
}
