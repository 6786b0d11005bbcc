/*
 * Drives a file list owned by FileManagerActivity, whose rows are HashMaps keyed "FILE", "title",
 * "size", "time" and "isChecked". Selection methods change the "isChecked" flags of the view's
 * rows and then ask the view to redraw. Sorting picks one of four comparators from the view's sort
 * code, and all four place directories ahead of files before comparing anything else. Sharing
 * turns files into Uris with UriUtils.file2Uri and starts a send intent through the activity.
 */
package app.files.util;

import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.UriUtils;
import com.valtevex.aimanager.assist.clear.view.FileManagerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class FileListPresenter  {

    public FileManagerActivity view;

    public  FileListPresenter(FileManagerActivity v) {
        view = v;
    }

    public static final String TAG = "UserOperate";
    /**
     * Logs the value at info level under TAG; String.valueOf turns null into "null".
     */
    public static void Print(Object o)   {
        LogUtils.i(TAG, String.valueOf(o));
    }
    public static void Print(String s, Object o)   {
        LogUtils.i(s, String.valueOf(o));
    }

    public void selectAll() {
        // Every row is marked first, and the view redraws once after the loop.
        for(HashMap<String, Object> item : view.getListItem()) {
            item.put("isChecked", true);
        }
        view.refreshListView();
    }

    public void selectNone() {
        for(HashMap<String, Object> item : view.getListItem()) {
            item.put("isChecked", false);
        }
        view.refreshListView();
    }

    /**
     * Orders directories first, then by "title" ignoring case, e.g. "apps" before "Books" before
     * "cache"; the mixed directory and file cases are also logged.
     */
    public Comparator<HashMap<String, Object>> nameComparator = new Comparator<HashMap<String, Object>>() {
        @Override
        public int compare(HashMap<String, Object> item1,HashMap<String, Object> item2) {
            File f1 = (File)item1.get("FILE");
            File f2 = (File)item2.get("FILE");
            if(f1.isDirectory() && f2.isFile())    {
                Print(f1.getAbsolutePath() + " " + f2.getAbsolutePath() + " -1");
                return -1;
            }else if(f2.isDirectory() && f1.isFile()) {
                Print(f1.getAbsolutePath() + " " + f2.getAbsolutePath() + " 1");
                return 1;
            }else{
                String title1 = (String) item1.get("title");
                String title2 = (String) item2.get("title");
                return title1.compareToIgnoreCase(title2);
            }
        }
    };

    /**
     * Directories come first and two directories are ordered by title; any other pair is ordered
     * by its "size" Long, smallest first.
     */
    public Comparator<HashMap<String, Object>> sizeComparator = new Comparator<HashMap<String, Object>>() {
        @Override
        public int compare(HashMap<String, Object> item1,HashMap<String, Object> item2) {
            File f1 = (File)item1.get("FILE");
            File f2 = (File)item2.get("FILE");
            if(f1.isDirectory() && f2.isFile())    {
                return -1;
            }else if(f2.isDirectory() && f1.isFile()) {
                return 1;
            }else{
                if(f1.isDirectory() && f2.isDirectory())    {
                    String title1 = (String) item1.get("title");
                    String title2 = (String) item2.get("title");
                    return title1.compareToIgnoreCase(title2);
                }else {
                    return Long.compare((Long)item1.get("size"), (Long)item2.get("size"));
                }
            }
        }
    };

    /**
     * Directories come first; otherwise rows compare by their "time" Date, oldest first.
     */
    public Comparator<HashMap<String, Object>> timeComparator = new Comparator<HashMap<String, Object>>() {
        @Override
        public int compare(HashMap<String, Object> item1, HashMap<String, Object> item2) {
            File f1 = (File)item1.get("FILE");
            File f2 = (File)item2.get("FILE");
            if(f1.isDirectory() && f2.isFile())    {
                return -1;
            }else if(f2.isDirectory() && f1.isFile()) {
                return 1;
            }else{
                return ((Date)item1.get("time")).compareTo((Date)item2.get("time"));
            }
        }
    };

    public Comparator<HashMap<String, Object>> typeComparator = new Comparator<HashMap<String, Object>>() {
        @Override
        public int compare(HashMap<String, Object> item1,HashMap<String, Object> item2) {
            File f1 = (File)item1.get("FILE");
            File f2 = (File)item2.get("FILE");
            if(f1.isDirectory() && f2.isFile())    {
                return -1;
            }else if(f2.isDirectory() && f1.isFile()) {
                return 1;
            }else{
                String title1 = (String) item1.get("title");
                String title2 = (String) item2.get("title");
                // The type is the text after the last dot, lower-cased: "Report.PDF" gives "pdf";
                // with no dot lastIndexOf gives -1, so the whole title becomes the type, e.g.
                // "Makefile" gives "makefile".
                String type1 = title1.substring(title1.lastIndexOf('.') + 1, title1.length()).toLowerCase();
                String type2 = title2.substring(title2.lastIndexOf('.') + 1, title2.length()).toLowerCase();
                // Rows with the same type fall back to a case-insensitive title order.
                if(type1.equals(type2))    {
                    return title1.compareToIgnoreCase(title2);
                }else {
                    return type1.compareToIgnoreCase(type2);
                }
            }
        }
    };

    public Comparator<HashMap<String, Object>> getComparator()    {
        Comparator<HashMap<String, Object>> comparator= null;
        // Codes 2 to 5 pick name, size, time and type order; any other code leaves the result
        // null.
        switch (view.getFileSort()) {
            case 2:
                comparator = nameComparator;
                break;
            case 3:
                comparator = sizeComparator;
                break;
            case 4:
                comparator = timeComparator;
                break;
            case 5:
                comparator = typeComparator;
                break;
        }

        return comparator;
    }
    public void sortListItem(ArrayList<HashMap<String, Object>> list)
    {
        // A null list is left alone; any other list is sorted in place.
        if(list == null){
            return;
        }
        Collections.sort(list, getComparator());
    }

    public void select(int position) {
        HashMap<String, Object> item = view.getListItem().get(position);
        // The flag is flipped, so "isChecked" must already hold a Boolean for this row.
        Boolean value = !(Boolean)item.get("isChecked");

        // The view's checked count is updated before the row's flag is stored and the list
        // redrawn.
        if(value)   {
            view.addRadioChecked();
        }else{
            view.delRadioChecked();
        }

        item.put("isChecked", value);
        view.refreshListView();
    }

    public void send(File f)   {

        Intent send = new Intent();
        send.setAction(Intent.ACTION_SEND);
        send.setType("*/*");
        // The file is shared as a Uri from UriUtils.file2Uri, and the read-grant flag lets the
        // receiving app open it.
        send.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(f));
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        view.startActivity(send);
    }

    public void send(ArrayList<HashMap<String, Object>> items)  {

        Intent send = new Intent();
        send.setAction(Intent.ACTION_SEND_MULTIPLE);
        send.setType("*/*");
        ArrayList<Uri> uris = new ArrayList<Uri>();
        // Each row's "FILE" becomes one Uri, in list order, and all are sent together as an
        // ArrayList extra.
        for(HashMap<String, Object> item : items)   {
            uris.add(UriUtils.file2Uri((File)item.get("FILE")));
        }
        Print(uris);
        send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        view.startActivity(send);
    }
}
