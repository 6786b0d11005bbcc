/*
 * Adds to PhotoItem only a uri field with plain accessors; it stays null unless set, so callers
 * must check it before use.
 */
package com.valtevex.aimanager.manager.wxmanager;

import android.net.Uri;

/**
 * A WeChat/QQ file row: a PhotoItem that may also carry a SAF document uri (Android 11+).
 */
public class WxFileItem extends PhotoItem {
    private Uri documentUri;

    public Uri getDocumentUri() {
        return documentUri;
    }

    public void setDocumentUri(Uri documentUri) {
        this.documentUri = documentUri;
    }
}
