/*
 * Holds one short-video category's name, total size, item count, selected size, image URL and
 * checked flag; setters store values as given, and nothing keeps selectSize within totalSize or
 * ties checked to selectSize.
 */
package app.cleaner.shortvideo.ui;

/**
 * 短视频分类的数据类
 */
public class ShortVideoTypeItem {
    private String typeName;
    private long totalSize;
    private int num;
    private long selectSize;
    private String imgUrl;

    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Accessors for typeName, totalSize and num use ShortVideo-prefixed names, so the getter and
     * setter names differ from the field names they read and write.
     */
    public void setShortVideoTypeName(String s){
        typeName = s;
    }

    public void setShortVideoTotalSize(long size){
        totalSize = size;
    }

    public void setShortVideoNum(int n){
        num = n;
    }

    public String getShortVideoTypeName(){
        return typeName;
    }

    public long getShortVideoTotalSize(){
        return totalSize;
    }

    public int getShortVideoNum(){
        return num;
    }

    public long getShortVideoSelectSize() {
        return selectSize;
    }

    public void setShortVideoSelectSize(long selectSize) {
        this.selectSize = selectSize;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
