/*
 * Maps a short-video app name to an icon resource and keeps one shared name in a static field.
 * getCurrentDrawable compares its argument with string resources in order, but every branch, the
 * final else, and the empty-name path all give the same drawable. The static field and its
 * accessors are separate from that method, whose parameter has the same name and hides the field.
 */
package app.garbage.scan;

import android.content.Context;

import com.valtevex.aimanager.R;

public class VideoIconHelper {
    /**
     * Process-wide value set and read only through the static accessors; getCurrentDrawable does
     * not read it.
     */
    public static String shortVideoName = null;

    /**
     * The shortVideoName parameter hides the static field, so the result depends only on the
     * argument. Since every path yields the same drawable, the argument does not change the
     * result.
     */
    public static int getCurrentDrawable(String shortVideoName,Context context) {
        // A null or empty name skips every comparison and returns this initial value.
        int currentDrawable = R.drawable.videomanager_haokan_3;
        // StringUtils.isEmpty guards the equals calls below, which would throw on a null name.
        if (!StringUtils.isEmpty(shortVideoName)) {
            // Each branch fetches its string resource from context and compares it exactly
            // (case-sensitive). Matching stops at the first equal string.
            if (shortVideoName.equals(context.getResources().getString(R.string.videomanager_douyin_3))) {
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_huoshang_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_kuaishou_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_quanminkge_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_lishipin_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_yingkezhibo_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_tencent_3_news))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_tencent_3_browser))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_keep33_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_tiantiankuaibao_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_qqmusic3_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_weishi_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_ucbrowse_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_souhu3_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_xiafan3_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_youku_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_bobo_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_meipai_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_baidu_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_xiaoying_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_haokan3_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_yy3_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_pptv3_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_video_all_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_zuiyou_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_kugou_zhibo_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_kuai_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_fireshang_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_pipixia_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_kuaishou_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_kugou_music_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_tangdou_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_tencent_3_time))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_kila_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_xiangkan_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_souhunews_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_xiaomi_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_huajiao_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_taobao_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_qoushibaike_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_pipigaoxiao_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_xiankan3_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_quanminshipin_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_kandian_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_qutui_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_wangyinews_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanage_shipin__dianjin_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanage_shipin__nowzhibo_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanage_shipin__youyou_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanage_shipin_miaopai_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanager_baidu_3_speed))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanage_shipin_shiliu_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanage_shipin_cloudtv_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanage_shipin_xianyu_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanage_shipin_souhu_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else if(shortVideoName.equals(context.getResources().getString(R.string.videomanage_shipin_souhuhd_3))){
                currentDrawable = R.drawable.videomanager_haokan_3;
            }else {
                currentDrawable = R.drawable.videomanager_haokan_3;
            }
        }
        // Returns the drawable id chosen above, the same one on every path.
        return currentDrawable;
    }

    public static String getShortVideoName() {
        return shortVideoName;
    }

    /**
     * Updates the shared static name for every caller; the parameter of the same name hides the
     * field, hence the class-qualified assignment.
     */
    public static void setShortVideoName(String shortVideoName) {
        VideoIconHelper.shortVideoName = shortVideoName;
    }
}
