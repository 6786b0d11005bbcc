/*
 * Wraps a DocumentFile in a java.io.File, so code that takes File objects can handle Storage
 * Access Framework entries. fromDocumentFile creates the wrapper. The overridden queries for
 * existence, name, size, last-modified time, directory flag and path all delegate to the wrapped
 * DocumentFile. The File base is built from the document name alone, so getPath and
 * getAbsolutePath report the document URI string instead.
 */
package com.valtevex.aimanager.manager.target26;

import androidx.documentfile.provider.DocumentFile;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.File;
import java.net.URI;

public class SafFile2 extends File {

    private static final long serialVersionUID = 0;
    /**
     * Only fromDocumentFile assigns this. Both constructors leave it null, and every overridden
     * method dereferences it.
     */
    private DocumentFile documentFile;


    public SafFile2(@NonNull String pathname) {
        super(pathname);
    }


    public static SafFile2 fromDocumentFile(DocumentFile docFile) {
        SafFile2 safFile = new SafFile2(docFile.getName());
        safFile.documentFile = docFile;
        return safFile;
    }

    /**
     * equals and hashCode both depend only on the wrapped DocumentFile, so they stay consistent
     * with each other. The File path plays no part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SafFile2)) return false;
        return documentFile.equals(((SafFile2) o).documentFile);
    }

    @Override
    public boolean exists() {
        return this.documentFile.exists();
    }


    @NonNull
    @Override
    public String getAbsolutePath() {
        return this.documentFile.getUri().toString();
    }


    public DocumentFile getDocumentFile(){
        return this.documentFile;
    }


    @Override
    public int hashCode(){
        return this.documentFile.hashCode();
    }

    @NonNull
    @Override
    public String getName() {
        return this.documentFile.getName();
    }


    @Override
    public String getPath() {
        return this.documentFile.getUri().toString();
    }


    public Uri getUri(){
        return this.documentFile.getUri();
    }

    @Override
    public boolean isDirectory() {
        return this.documentFile.isDirectory();
    }

    @Override
    public long lastModified() {
        return this.documentFile.lastModified();
    }

    @Override
    public long length() {
        return this.documentFile.length();
    }

    public SafFile2(@NonNull URI uri) {
        super(uri);
    }
}
