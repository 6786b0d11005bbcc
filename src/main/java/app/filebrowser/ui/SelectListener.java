/*
 * Callbacks a sectioned list uses to report selecting one item, selecting a whole section, or a
 * click on an item.
 */
package app.filebrowser.ui;

import java.util.ArrayList;

/**
 * @description描述: 选择监听器
 */
public interface SelectListener {

    void selectOne(ArrayList<Object> selectItems, int index);

    void selectAll(ArrayList<Object> selectItems, SectionItem rootItem, int sectionItem);

    void itemClicked(SectionItem sectionItem);

    void itemClicked(ArrayList<Object> selectItems, int index);
}
