/*
 * Shared string constants, three of them documented as SP entries, plus ONE_DAY_MILLIS.
 * FileTypeUtils.isCollectPicFile multiplies ONE_DAY_MILLIS by 3 for its age test; 86,400,000 and
 * three times it both fit in an int.
 */
package app.clean.cache;

public interface PicCacheKeys {

    public static final String ACTION_FINISH = "action_finish_piccache_main";

    public static final String KEY_CONFIG_NAME = "key_config";

    /**
     * 详情页类型
     */
    public static final String KEY_DETAIL_TYPE = "key_detail_type";

    /**
     * 新用户快清
     */
    public static final String KEY_NEW_USER_FAST_CLEAN = "key_sp_new_user_fast_clean";


    /**
     * SP保存图片缓存项个数
     */
    public static final String KEY_PIC_CACHE_COUNT = "clean_pic_cache_count";

    /**
     * SP保存上次清理图片缓存时间
     */
    public static final String KEY_CLEANED_LAST_TIME = "clean_cleaned_pic_cache_last_time";

    /**
     * SP图片缓存文件大小
     */
    public static final String KEY_PIC_CACHE_SIZE = "clean_pic_cache_size";

    public static final String KEY_SCAN_FINISH_TIME = "clean_pic_scan_finish_time";

    /**
     * 一天的毫秒数
     */
    public static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
}
