package com.valtevex.aimanager.manager.filemanager.filesearcher;

/**
 * A file found by the file searcher, shown as a search result row.
 */
public class SearchFileItem extends FileManagerFileSearchResultInfo7 {
}
