package com.valtevex.aimanager.manager.filemanager;

/**
 * A file queued for copying; FileManagerActivity reads the "copyList" extra as FileItems.
 */
public class FileEntry extends FileItem {
}
