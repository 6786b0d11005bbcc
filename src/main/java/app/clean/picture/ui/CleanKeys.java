/*
 * Holds string keys for the source, the content carried along, the picture cache source and
 * content, and the action. Every key starts with the clean_ prefix.
 */
package app.clean.picture.ui;

public class CleanKeys {
    /**
     * 来源
     */
    public static final String COME_FROM_KEY = "clean_comefrom";
    /**
     * 携带的内容
     */
    public static final String CONTENT_KEY = "clean_content";
    /**
     * 来自图片缓存
     */
    public static final String COME_FROM_PIC_CACHE_KEY = "clean_comefrom_pic_cache";
    /**
     * 携带图片缓存的内容
     */
    public static final String CONTENT_PIC_CACHE_KEY = "clean_content_pic_cache";
    /**
     * 动作
     */
    public static final String ACTION_KEY = "clean_action";
}
