package app.filemanager.photo;

import base.list.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * List row that groups pictures; the list starts empty and is never null on creation.
 */
public class PictureItemList implements ListItem {
    @Override
    public int getItemType() {
        // 12 is this row's type among ListItem rows.
        return 12;
    }
    public List<PictureItem> pictures = new ArrayList<>();
}
