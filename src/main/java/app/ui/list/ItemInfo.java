/*
 * Title, colour and resource id that list decorations read for each item.
 */
package app.ui.list;

public interface ItemInfo {
    String getTitle();

    int getColor();

    int getResource();


}
