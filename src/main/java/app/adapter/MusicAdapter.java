/*
 * Backs a list of music entries from VideoScanManager with per-row view holders, check state and
 * size totals for cleaning. Each row's checkbox toggles the entry's checked flag and counts the
 * checked entries. It then reports through ChildListListener whether all, none or some are
 * checked, so a header can mirror the rows. That comparison uses itemCount, which both getCount
 * and addList refresh from the current list size. Tapping the row or the checkbox area toggles the
 * check, while tapping the open area or the thumbnail hands the file to an external audio player.
 */
package app.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.videomanager.VideoScanManager;
import app.garbage.scan.FileSizeUtils;

import java.io.File;
import java.util.List;

public class MusicAdapter extends BaseAdapter {

    private DisplayMetrics displayMetrics;
    private List<VideoScanManager.MusicInfo> musicList;
    private LayoutInflater inflater;

    private Context context;

    /**
     * Static accessor the inner holder uses to reach the adapter's context when building and
     * starting intents.
     */
    public static Context contextOf(MusicAdapter p) {
        return p.context;
    }

    public MusicAdapter(Context context, List<VideoScanManager.MusicInfo> musicList) {

        this.inflater = LayoutInflater.from(context);
        this.musicList = musicList;
        this.context=context;
        Resources resources = Apoo00on.getInstance().getResources();
        displayMetrics = resources.getDisplayMetrics();

    }

    /**
     * Replaces the list reference, updates itemCount at once and redraws; a null list gives zero
     * rows.
     */
    public void addList(List<VideoScanManager.MusicInfo> videoList) {
        this.musicList = videoList;
        this.itemCount=musicList==null?0:musicList.size();
        notifyDataSetChanged();
    }

    /**
     * 全选和反选
     */
    public void checkALl(boolean a) {
        // Requires a non-null list; every entry takes the same flag, and the redraw makes the
        // visible checkboxes follow.
        for (VideoScanManager.MusicInfo m : musicList) {
            m.setChecked(a);
        }
        notifyDataSetChanged();
    }

    public int getCheckedCount() {
        // Counts entries whose flag is set, giving 0 for a null list; the holder compares this
        // count with itemCount to pick the header state.
        int count = 0;
        if (musicList != null) {
            for (VideoScanManager.MusicInfo m : musicList) {
                if (m.isChecked())
                    count++;
            }
        }
        return count;
    }

    /**
     * Cached row count, written by getCount and addList and read when a checkbox changes, so it is
     * only as current as the last of those calls.
     */
    public int itemCount;

    @Override
    public int getCount() {

        int size = musicList == null ? 0 : musicList.size();
        itemCount = size;
        return size;
    }

    /**
     * 统计文件总大小
     */
    public long getCurrentTotalCleanSize() {
        // Sums getSize over the checked entries of the current list; the list must be non-null.
        long count = 0;
        for (VideoScanManager.MusicInfo m : musicList) {
            if (m.isChecked()) {
                count += m.getSize();
            }
        }
        return count;
    }

    /**
     * 统计已经清理文件大小
     */
    public long getHadCleanSize(List<VideoScanManager.MusicInfo> list) {
        // Same sum over a list the caller passes, independent of the adapter's own list; a null
        // argument fails.
        long count = 0;
        for (VideoScanManager.MusicInfo m : list) {
            if (m.isChecked()) {
                count += m.getSize();
            }
        }
        return count;
    }

    @Override

    public Object getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MusicViewHolder holder = null;
        // A new row view gets a holder stored in its tag, and recycled views reuse it, so view
        // lookups and listener wiring happen once per row view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.filemanager_music_video_clean_trash_7, null);
            holder = new MusicViewHolder();
            holder.viewInject(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MusicViewHolder) convertView.getTag();
        }
        // Any exception while filling the row is dropped, leaving the row showing whatever it last
        // displayed.
        try {
            holder.update(musicList.get(position), position);
        } catch (Exception e) {
        }
        return convertView;
    }


    /**
     * May be null; every call site in the holder checks it before use.
     */
    public ChildListListener listener;

    public void setChildListEventListener(ChildListListener listener) {
        this.listener = listener;
    }

    /**
     * checkNotify is sent on every checkbox change, followed by exactly one of checkAll,
     * noCheckAll or checkHalf.
     */
    public interface ChildListListener {
        void checkAll();

        void checkHalf();

        void noCheckAll();

        void checkNotify();

        void removeLastItem();
    }

    /**
     * One holder per row view; it keeps the bound entry in musicInfo and also in the base class's
     * data field, which the checkbox case toggles.
     */
    public class MusicViewHolder extends ViewHolder<VideoScanManager.MusicInfo> implements View.OnClickListener {
        public RelativeLayout itemLayout;

        public ImageView thumbView;
        public TextView titleView;
        public TextView dateView;
        public TextView pathView;
        public TextView nameView;
        public TextView sizeView;
        public CheckBox checkBox;
        public LinearLayout checkLayout;
        public RelativeLayout openLayout;
        public VideoScanManager.MusicInfo musicInfo;

        @Override
        public void viewInject(View view) {
            super.viewInject(view);
            // The holder handles clicks on all five views wired below itself, telling them apart
            // by view id in onClick.
            openLayout = (RelativeLayout) obtainView(R.id.filemanager_layoutid_music_videl_list_trash_72);

            itemLayout = (RelativeLayout) obtainView(R.id.filemanager_layoutid_music_videl_list_trash_7);
            thumbView = (ImageView) obtainView(R.id.videomanager_layoutid_list_icon_3);
            titleView = (TextView) obtainView(R.id.filemanager_layout_bigfiles_name_app_7);
            dateView = (TextView) obtainView(R.id.filemanager_layoutid_music_video_time_7);
            pathView = (TextView) obtainView(R.id.videomanager_layoutid_list_from_path);
            nameView = (TextView) obtainView(R.id.filemanager_layoutid_music_video_name_7);
            sizeView = (TextView) obtainView(R.id.filemanager_layoutid_music_video_size_7);
            checkBox = (CheckBox) obtainView(R.id.appmanager_layout_checkbox_app_1);

            checkLayout = (LinearLayout) obtainView(R.id.appmanager_layout_checkbox2_1);
            checkLayout.setOnClickListener(this);
            checkBox.setOnClickListener(this);
            itemLayout.setOnClickListener(this);
            openLayout.setOnClickListener(this);
            thumbView.setOnClickListener(this);
        }

        @Override
        public void update(VideoScanManager.MusicInfo musicInfo, int position) {
            super.update(musicInfo, position);
            // Kept so that the open and thumbnail clicks can read the entry's URL later.
            this.musicInfo = musicInfo;

            String title = musicInfo.getTitle();

            titleView.setText(title);

            int duration = (musicInfo.getDuration() / 1000) / 60;
            int second = (musicInfo.getDuration() / 1000) % 60;
            String timeText = "";
            if (second < 10) {
                timeText = "0" + second;
            } else {
                timeText = second + "";
            }

            pathView.setText("路径：" + musicInfo.getUrl());
            dateView.setText("创建时间：" + musicInfo.getBuildDate() + "  ");
            sizeView.setText(FileSizeUtils.formetFileSize(musicInfo.getSize(), false));
            // Set from the entry flag on each bind, so a recycled row never shows another entry's
            // check.
            checkBox.setChecked(((VideoScanManager.MusicInfo) data).isChecked());
        }

        @Override
        public void onClick(View v) {
            int sdk = Build.VERSION.SDK_INT;
            switch (v.getId()) {
                case R.id.appmanager_layout_checkbox2_1:

                    // Forwarding to the checkbox flips its visual state and re-enters onClick
                    // under the checkbox id, so the count and listener logic run in one place.
                    checkBox.performClick();

                    break;
                case R.id.appmanager_layout_checkbox_app_1:

                    // The entry flag is flipped separately from the widget; the two stay in step
                    // because each bind sets the widget from the flag.
                    data.setChecked(!data.isChecked());

                    int a = getCheckedCount();

                    if (listener != null) {
                        listener.checkNotify();
                    }


                    // With 5 rows, 5 checked gives checkAll, 0 gives noCheckAll and 3 gives
                    // checkHalf. With an empty list both counts are 0 and checkAll would win
                    // first.
                    if (a == itemCount) {
                        //通知列表头部同步更新
                        if (listener != null) {
                            listener.checkAll();
                        }

                    } else if (a == 0) {
                        if (listener != null) {
                            listener.noCheckAll();
                        }
                    } else {
                        if (listener != null) {
                            listener.checkHalf();
                        }
                    }
                    break;


                case R.id.filemanager_layoutid_music_videl_list_trash_7:
                    // A tap on the whole row toggles the check the same way as the checkbox area.
                    checkBox.performClick();

                    break;

                case R.id.filemanager_layoutid_music_videl_list_trash_72:

                    File file = new File(musicInfo.getUrl());
                    // Nothing happens for a missing file or for a path containing /hw_product/.
                    if (!file.exists()) {
                        return;
                    }
                    String path = file.getAbsolutePath();
                    if (path.contains("/hw_product/")) {
                        return;
                    }


                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    //判断是否是AndroidN以及更高的版本
                    if (sdk >= Build.VERSION_CODES.N) {
                        Uri contentUri = FileProvider.getUriForFile(MusicAdapter.contextOf(MusicAdapter.this), "dell.com.cleanmanager.fileprovider", file);
                        // setFlags replaces any earlier flags, so the read grant has to be added
                        // after it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(contentUri, "audio/*");
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), "audio/*");
                    }
                    try {
                        MusicAdapter.contextOf(MusicAdapter.this).startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(FileSizeUtils.getContext(), "找不到相关软件打开...", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // The thumbnail opens the same audio file by the same steps as the open area.
                case R.id.videomanager_layoutid_list_icon_3:
                    File file_pic = new File(musicInfo.getUrl());
                    if (!file_pic.exists()) {
                        return;
                    }
                    String pathPic = file_pic.getAbsolutePath();
                    if (pathPic.contains("/hw_product/")) {
                        return;
                    }


                    Intent intentOpenMusic = new Intent(Intent.ACTION_VIEW);
                    //判断是否是AndroidN以及更高的版本
                    if (sdk >= Build.VERSION_CODES.N) {
                        Uri contentUri = FileProvider.getUriForFile(MusicAdapter.contextOf(MusicAdapter.this), "dell.com.cleanmanager.fileprovider", file_pic);
                        intentOpenMusic.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentOpenMusic.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intentOpenMusic.setDataAndType(contentUri, "audio/*");
                    } else {
                        intentOpenMusic.setDataAndType(Uri.fromFile(file_pic), "audio/*");
                    }
                    try {
                        MusicAdapter.contextOf(MusicAdapter.this).startActivity(intentOpenMusic);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(FileSizeUtils.getContext(), "找不到相关软件打开...", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
