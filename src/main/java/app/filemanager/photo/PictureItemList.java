/*
 * Wraps a list of pictures as one row of a multi-type list; the list starts empty and is public,
 * so callers fill it directly.
 */
package app.filemanager.photo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class PictureItemList implements MultiItemEntity {
    @Override
    public int getItemType() {
        // 12 is this row's type among MultiItemEntity rows.
        return 12;
    }
    public List<PictureItem> pictures = new ArrayList<>();
}
