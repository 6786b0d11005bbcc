/*
 * Mutable record for one picture: path, name, size, header info and a selected flag.
 */
package app.filemanager.photo;

import com.valtevex.aimanager.manager.filemanager.picturerecovery.PictureHeaderItem;

public class PictureItem {
    public String  path;
    public PictureHeaderItem fileInfo;
    public String name;
    public long size;
    public boolean selected;

}
