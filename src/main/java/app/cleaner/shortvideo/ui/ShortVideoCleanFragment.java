/*
 * Scans storage for short videos on a background task, groups them by the app they came from, and
 * shows the total size with a one-tap clean button. The scan fills the static shortVideoItems
 * list, then posts MSG_SCAN_COMPLETE through the weak-reference uiHandler. On the main thread that
 * message builds a ShortVideoAdapter of per-source entries, and rebuildCleanList keeps those
 * entries and selectedTotalSize in step with the groups. Check changes come back through the
 * adapter callbacks, and "notify_video" EventBus strings trigger a rebuild. A clean deletes the
 * checked files on a worker thread and reports each file through MSG_DELETE_PROGRESS, then
 * MSG_CLEAN_DONE. initView must run before initData, because it creates uiHandler and the views
 * that the scan result writes to.
 */
package app.cleaner.shortvideo.ui;

import app.adapter.ShortVideoAdapter;
import app.home.main.BaseToolFragment;
import app.device.utils.ScreenUtils;
import ui.dialog.TwoButtonDialog;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.AppPreferences;
import app.garbage.scan.DocumentFileDeleter;
import app.garbage.scan.FileSizeUtils;
import app.main.common.clean.garbage.scan.FileUtils;
import app.garbage.scan.VideoIconHelper;
import app.garbage.scan.NetworkUtils2;
import app.garbage.scan.StringUtils2;
import app.core.TaskExecutor;
import app.garbage.scan.AppConfig;
import app.particle.view.ParticleState;
import app.saf.files.CleanCompatFile;
import app.saf.files.SafHelper2;
import app.appmanager.model.FloatingToast;
import core.startup.TaskQueue;
import app.startup.tasks.AuthFailDialogTask;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.clear.CleanAnimationActivity;
import com.valtevex.aimanager.assist.clear.ClearDoneActivity;
import com.valtevex.aimanager.manager.videomanager.VideoSelectItem;
import com.valtevex.aimanager.manager.videomanager.VideoDownloadActivity;
import com.valtevex.aimanager.manager.videomanager.VideoScanManager.MusicInfo;
import com.valtevex.aimanager.manager.videomanager.VideoScanManager;
import com.valtevex.aimanager.manager.videomanager.ShortVideoActivity;
import com.valtevex.aimanager.manager.videomanager.misportsconnectview.MISportsConnectView;
import com.valtevex.aimanager.manager.videomanager.shortvideo.ShortVideoSource;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as its own click listener, adapter check listener, gesture listener and touch listener,
 * so all UI callbacks land on this one instance and share its fields.
 */
public class ShortVideoCleanFragment extends BaseToolFragment implements View.OnClickListener, ShortVideoAdapter.CheckListener, GestureDetector.OnGestureListener, View.OnTouchListener {
    private static final int MSG_RESET = 66;
    private String comeFrom = "";
    private LinearLayout containerLayout;

    /**
     * Vertical scroll distance in pixels summed since the last onDown; onFling compares it with an
     * eighth of screenHeight. Each float distance is truncated as it is added to this int.
     */
    private int scrollOffset;
    public GestureDetector gestureDetector;
    public int screenHeight;
    public TextView detailText;

    public Button quickCleanButton;

    private RelativeLayout mainVideoRow;
    public ImageView bannerImage;
    private ImageView iconImage;

    /**
     * Refilled on each clean by deleteCheckedFiles with the checked videos it has just taken out
     * of their groups, then walked to delete the files.
     */
    private List<MusicInfo> selectedItems = new ArrayList<>();


    private FloatingToast loadingDialog;

    private LinearLayout listLayout;
    private TextView promptText;
    private FrameLayout frameContainer;
    private LinearLayout bottomLayout;

    private TextView analyzingText;
    /**
     * These three codes and MSG_RESET are dispatched by handleUiMessage on the main thread. For
     * MSG_DELETE_PROGRESS, obj carries one file's size as a boxed Long.
     */
    private static final int MSG_SCAN_COMPLETE = 0x21;
    private static final int MSG_DELETE_PROGRESS = 0x2c;
    private static final int MSG_CLEAN_DONE = 0x37;

    private ShortVideoSource shortVideoSource;
    private ViewStub stubView;
    private ViewStub secondStubView;
    /**
     * Running sum of the sizes delivered by VideoInfo events; only onEventMainThread(VideoInfo)
     * changes it, and it only adds.
     */
    private long receivedVideoSize;
    /**
     * Size still left to delete during a clean. onClick seeds it from selectedTotalSize and each
     * MSG_DELETE_PROGRESS subtracts one file, e.g. 300 MB selected minus a 100 MB file leaves 200
     * MB on the label.
     */
    private long tempTotalSize;

    /**
     * Flat list shared by the scan thread and the UI: VideoSelectItem groups, with an expanded
     * group's children placed right after it. It is static, so it outlives this instance, and
     * loadShortVideos clears it before each scan.
     */
    public static ArrayList<MultiItemEntity> shortVideoItems = new ArrayList<>();
    private boolean isTouchingTouchView;
    private TextView sizeValueText;
    private TextView sizeUnitText;
    /**
     * Set once the scan result is shown; until then onDown returns false, so touches on the header
     * are not tracked as gestures.
     */
    private boolean scanFinished;
    private MISportsConnectView scanLoadingView;

    /**
     * Time of the last size-label refresh during deletion, used to throttle MSG_DELETE_PROGRESS
     * updates; zero means no refresh has happened yet.
     */
    private long lastUiUpdateTime;
    /**
     * Created only when MSG_SCAN_COMPLETE is handled. The check callbacks and rebuildCleanList
     * call it, so they rely on the scan having completed.
     */
    private ShortVideoAdapter cleanAdapter;
    private ShortVideoActivity loadListener;
    private TextView statusText;
    private TwoButtonDialog deleteDialog;

    public final String videoPageName = "video";
    public final String shortVideoReportKey = "short_video_report";

    // Removes every checked video from the grouped list and the adapter, then deletes the files one by one.
    private void deleteCheckedFiles() {
        // Clearing first keeps files from an earlier clean out of this run's deletion list.
        selectedItems.clear();
        // Adapter entries whose group is removed are gathered here and passed to the adapter in
        // one call after the loop.
        List<ShortVideoTypeItem> removals = new ArrayList<>();

        String msg = "shortVideoEntityList.size()==" + shortVideoItems.size();
        for (int i = 0; i < shortVideoItems.size(); i++) {
            if (shortVideoItems.get(i) instanceof VideoSelectItem) {
                VideoSelectItem videoGroup = (VideoSelectItem) shortVideoItems.get(i);
                if (videoGroup.getSubItems() != null) {
                    for (int j = 0; j < videoGroup.getSubItems().size(); j++) {
                        if (videoGroup.getSubItems().get(j).isChecked()) {
                            selectedItems.add(videoGroup.getSubItems().get(j));
                            // Both the group's total and its selected size lose the removed
                            // child's size, so later totals no longer count it.
                            videoGroup.setSize(videoGroup.getSize() - videoGroup.getSubItems().get(j).getSize());
                            videoGroup.setSelectSize(videoGroup.getSelectSize() - videoGroup.getSubItems().get(j).getSize());
                            videoGroup.removeSubItem(j);
                            // An expanded group also has its children spliced into the flat list.
                            if (videoGroup.isExpanded()) {
                                shortVideoItems.remove(j + i + 1);
                            }
                            // Stepping back compensates for the removal. Example: checked child at
                            // index 1 of three is removed, j goes to 0, then the loop's increment
                            // revisits index 1, which now holds the old third child. If the group
                            // is expanded, its flat-list copy sat at i + j + 1, e.g. the group at
                            // 0 with its second child at 2.
                            --j;
                        }
                    }
                }
                // A group that is still checked is removed from the flat list as a whole, along
                // with every adapter entry whose type name equals its subtitle. The iterator's
                // remove is used so the adapter list can be changed while it is walked.
                if (videoGroup.isChecked()) {
                    if (this.cleanAdapter.getFilterShortVideoList().size() > 0) {
                        Iterator<ShortVideoTypeItem> iterator = this.cleanAdapter.getFilterShortVideoList().iterator();
                        while (iterator.hasNext()) {
                            ShortVideoTypeItem type = iterator.next();
                            if (!StringUtils2.isEmpty(videoGroup.getSubTitle()) && videoGroup.getSubTitle().equals(type.getShortVideoTypeName())) {
                                removals.add(type);
                                iterator.remove();
                            }
                        }
                    }
                    shortVideoItems.remove(i);
                    // Steps back so the element that slid into index i is not skipped.
                    --i;
                }
            }
        }
        // Runs even when nothing was collected, so the adapter is always given the (possibly
        // empty) removal list.
        this.cleanAdapter.removeItem(removals);

        if (this.selectedItems != null && this.selectedItems.size() > 0) {
            for (int k = 0; k < this.selectedItems.size(); k++) {
                try {
                    // The stored running total drops by the file's size before the existence
                    // check, so a file already gone still lowers it.
                    AppPreferences.getInstance().putLong("clean_video_total_size", AppPreferences.getInstance().getLong("clean_video_total_size") - selectedItems.get(k).getSize());
                    // On Android 11 and above, existence goes through CleanCompatFile and deletion
                    // through the Android 11 variant; older versions use java.io.File directly.
                    if (SafHelper2.aboveAndroid11()) {
                        if (new CleanCompatFile(selectedItems.get(k).getUrl(), FileSizeUtils.getContext()).exists()) {
                            deleteOnSdCardOrOnPhoneForAndroid11(selectedItems.get(k));
                        }
                    } else {
                        File file = new File(selectedItems.get(k).getUrl());
                        if (file.exists()) {
                            deleteOnSdCardOrOnPhone(selectedItems.get(k));
                        }
                    }
                    // Sent for every selected item whose steps above did not throw, deleted or
                    // not, so the on-screen count falls by the full selected size. An exception
                    // skips that item's message.
                    Message msgProgress = Message.obtain();
                    msgProgress.what = MSG_DELETE_PROGRESS;
                    msgProgress.obj = selectedItems.get(k).getSize();
                    this.uiHandler.sendMessage(msgProgress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only with a network connection and the clean-finish news switch on. Setting
     * isAutoSlideRunning makes onDown return false from then on, so later gestures are not
     * consumed.
     */
    private void scheduleAutoSlide(long delayMillis) {
        if (NetworkUtils2.hasNetWork() && AppPreferences.getInstance().getBoolean(AppConfig2.cleanFinishDoneNewsSwitchKey, false)) {
            this.isAutoSlideRunning = true;
            this.uiHandler.postDelayed(this.autoSlideRunnable, delayMillis);
        }
    }

    // Holds the fragment weakly so pending messages do not keep it alive.
    public static class WeakHandler extends Handler {
        public WeakReference<ShortVideoCleanFragment> fragmentRef;

        private WeakHandler(ShortVideoCleanFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Drops the message when the fragment has been collected; otherwise the work runs on the
         * handler's thread, the main thread for uiHandler.
         */
        @Override
        public void handleMessage(Message msg) {
            if (this.fragmentRef != null && this.fragmentRef.get() != null) {
                this.fragmentRef.get().handleUiMessage(msg);
            }
        }
    }

    /**
     * Created in initView; loadShortVideos and the delete path post to it, so they need initView
     * to have run.
     */
    public WeakHandler uiHandler;

    // Groups the scanned videos by their source app; every group and video starts checked.
    private void groupBySource(List<MusicInfo> sourceList, ArrayList<MultiItemEntity> targetList) {
        // One group per source name. A video from an already seen source joins that group instead
        // of starting a new one.
        HashMap<String, VideoSelectItem> dateMap = new HashMap<>();
        for (int i = 0; i < sourceList.size(); i++) {
            // Videos with an empty source never join a group, and the clear at the end of this
            // method drops them.
            if (!StringUtils2.isEmpty(sourceList.get(i).getFromSoure())) {
                VideoSelectItem videoGroup;
                if (dateMap.get(sourceList.get(i).getFromSoure()) == null) {
                    videoGroup = new VideoSelectItem();
                } else {
                    videoGroup = dateMap.get(sourceList.get(i).getFromSoure());
                }
                videoGroup.setChecked(true);
                sourceList.get(i).setChecked(true);
                videoGroup.addSubItem(sourceList.get(i));
                // Overwritten by each video, so the group's image is the last video of that source
                // in scan order.
                videoGroup.setSelectImgUrl(sourceList.get(i).getUrl());
                // Sizes sum per group: two videos of 10 MB and 5 MB from one source give size and
                // selectSize of 15 MB, since everything starts checked.
                videoGroup.setSize(videoGroup.getSize() + sourceList.get(i).getSize());
                videoGroup.setSelectSize(videoGroup.getSelectSize() + sourceList.get(i).getSize());
                videoGroup.setSubTitle(sourceList.get(i).getFromSoure());
                dateMap.put(sourceList.get(i).getFromSoure(), videoGroup);
            }
        }
        if (dateMap.size() > 0) {
            // Groups are appended in HashMap iteration order, not scan order. The contains check
            // keeps a group that is already present from being added twice.
            for (String key : dateMap.keySet()) {
                if (dateMap.get(key).getSubItems() != null
                        && dateMap.get(key).getSubItems().size() > 0) {
                    if (!targetList.contains(dateMap.get(key))) {
                        targetList.add(dateMap.get(key));
                    }
                }
            }
        }
        // Empties both the map and the caller's source list, so the scanned list cannot be reused
        // after grouping.
        dateMap.clear();
        sourceList.clear();
    }

    private boolean autoSlideTriggered;
    private TextView quickCleanText;

    // Posted after a fling; intentionally does nothing.
    public Runnable autoSlideRunnable = new Runnable() {
        @Override
        public void run() {

        }
    };

    /**
     * Recomputes selectedTotalSize and brings the adapter's per-type entries in line with the
     * groups in sourceList; item type 1 is a VideoSelectItem. An empty list clears the stored top
     * type and disables the button.
     */
    private void rebuildCleanList(List<MultiItemEntity> sourceList, boolean isFullCheck) {
        String msg = "list.size()==" + sourceList.size();
        // Zeroed first because the loop below sums it again from the groups' current select sizes.
        selectedTotalSize = 0;
        if (sourceList.size() == 0) {
            VideoIconHelper.setShortVideoName(null);
            updateCleanButton(true, isFullCheck, 0, 0, 0);
            return;
        }
        // Subtitles of groups already matched to an adapter entry. The contains check means only
        // the first matching group of a name updates that entry.
        List<String> filtered = new ArrayList<>();
        int itemCount = 0;
        long totalSize = 0;
        for (MultiItemEntity entity : sourceList) {
            // Item type 1 marks a VideoSelectItem group; other types, such as expanded child rows,
            // are skipped.
            if (entity.getItemType() == 1) {
                itemCount++;
                VideoSelectItem videoGroup = (VideoSelectItem) entity;
                if (this.cleanAdapter != null) {
                    if (this.cleanAdapter.getFilterShortVideoList().size() > 0) {
                        for (int i = 0; i < this.cleanAdapter.getFilterShortVideoList().size(); i++) {
                            if (!StringUtils2.isEmpty(videoGroup.getSubTitle())
                                    && videoGroup.getSubTitle().equals(this.cleanAdapter.getFilterShortVideoList().get(i).getShortVideoTypeName())
                                    && !filtered.contains(videoGroup.getSubTitle())
                            ) {
                                filtered.add(videoGroup.getSubTitle());
                                // An entry counts as checked when any of its group is selected:
                                // selectSize 0 unchecks it, any other value checks it.
                                if (videoGroup.getSelectSize() == 0) {
                                    this.cleanAdapter.getFilterShortVideoList().get(i).setChecked(false);
                                } else {
                                    this.cleanAdapter.getFilterShortVideoList().get(i).setChecked(true);
                                }
                                if (videoGroup.getSubItems() != null) {
                                    // The count is rebuilt from zero as the number of checked
                                    // children. Example: three children with two checked gives 2,
                                    // and with selectSize 20 MB of 30 MB the entry shows 20 of 30.
                                    this.cleanAdapter.getFilterShortVideoList().get(i).setShortVideoNum(0);
                                    for (int j = 0; j < videoGroup.getSubItems().size(); j++) {
                                        if (videoGroup.getSubItems().get(j).isChecked()) {
                                            this.cleanAdapter.getFilterShortVideoList().get(i).setShortVideoNum(this.cleanAdapter.getFilterShortVideoList().get(i).getShortVideoNum() + 1);
                                        }
                                    }
                                    this.cleanAdapter.getFilterShortVideoList().get(i).setImgUrl(videoGroup.getSubItems().get(0).getUrl());
                                }
                                this.cleanAdapter.getFilterShortVideoList().get(i).setShortVideoSelectSize(videoGroup.getSelectSize());
                                this.cleanAdapter.getFilterShortVideoList().get(i).setShortVideoTotalSize(videoGroup.getSize());
                            }
                        }
                    }
                    // Totals are only added while the adapter exists, because this block sits
                    // inside the adapter null check.
                    if (videoGroup.getSubItems() != null) {
                        totalSize += videoGroup.getSize();
                        selectedTotalSize += videoGroup.getSelectSize();
                    }
                }
            }
        }
        // Adapter entries with no matching group, e.g. a source whose videos were all deleted, are
        // removed. Nothing is removed when filtered is empty.
        List<ShortVideoTypeItem> itemsToRemove = new ArrayList<>();
        if (filtered.size() > 0 && this.cleanAdapter.getFilterShortVideoList().size() > 0) {
            for (ShortVideoTypeItem info : this.cleanAdapter.getFilterShortVideoList()) {
                if (!filtered.contains(info.getShortVideoTypeName())) {
                    itemsToRemove.add(info);
                }
            }
        }
        if (itemsToRemove.size() > 0) {
            this.cleanAdapter.removeItemList(itemsToRemove);
        }
        this.cleanAdapter.notifyDataSetChanged();
        // Walks every remaining entry so the stored maximum and short-video name end up at the
        // largest type. Callers reset the maximum to zero beforehand.
        if (filtered.size() > 0 && this.cleanAdapter.getFilterShortVideoList().size() > 0) {
            for (ShortVideoTypeItem info : this.cleanAdapter.getFilterShortVideoList()) {
                recordMostGarbageType(info);
            }
        }
        // Passing false takes the non-empty path of updateCleanButton, which judges the button by
        // the fresh selectedTotalSize.
        updateCleanButton(false, isFullCheck, itemCount, totalSize, selectedTotalSize);
    }

    /**
     * Gives the scan loading view a new default ParticleState; neither argument is read.
     */
    private void resetSportsData(String packageName, String title) {
        ParticleState data = new ParticleState();
        scanLoadingView.setSportsData(data);
    }

    /**
     * Applies one check state to the group whose subtitle matches and to all of its children.
     * Selection is all or nothing, so selectSize becomes the full size or 0, and the matching
     * adapter entries get the group's full child count.
     */
    private void setGroupChecked(String groupTitle, boolean checked) {
        for (int i = 0; i < shortVideoItems.size(); i++) {
            if (shortVideoItems.get(i) instanceof VideoSelectItem) {
                VideoSelectItem group = (VideoSelectItem) shortVideoItems.get(i);
                if (!StringUtils2.isEmpty(group.getSubTitle())
                        && group.getSubTitle().equals(groupTitle)) {
                    group.setChecked(checked);
                    if (group.isChecked()) {
                        group.setSelectSize(group.getSize());
                    } else {
                        group.setSelectSize(0);
                    }
                    if (group.getSubItems() != null) {
                        for (int i2 = 0; i2 < group.getSubItems().size(); i2++) {
                            group.getSubItems().get(i2).setChecked(group.isChecked());
                        }
                    }
                    if (this.cleanAdapter != null
                            && this.cleanAdapter.getFilterShortVideoList().size() > 0) {
                        for (int j = 0; j < this.cleanAdapter.getFilterShortVideoList().size(); j++) {
                            if (!StringUtils2.isEmpty(group.getSubTitle())
                                    && group.getSubTitle().equals(this.cleanAdapter.getFilterShortVideoList().get(j).getShortVideoTypeName())) {
                                this.cleanAdapter.getFilterShortVideoList().get(j).setShortVideoNum(group.getSubItems().size());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps a running maximum in preferences. The strict comparison means that of two types with
     * equal size, the first one seen keeps the name.
     */
    private void recordMostGarbageType(ShortVideoTypeItem info) {
        if (AppPreferences.getInstance().getLong("clean_short_video_most_garbage", 0) < info.getShortVideoTotalSize()) {
            AppPreferences.getInstance().putLong("clean_short_video_most_garbage", info.getShortVideoTotalSize());
            VideoIconHelper.setShortVideoName(info.getShortVideoTypeName());
        }
    }

    /**
     * Messages that arrive after the host activity has gone or started finishing are dropped, so
     * views of a closing screen are not touched.
     */
    private void handleUiMessage(Message msg) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_SCAN_COMPLETE:
                // The host is cast to ShortVideoActivity, so this fragment needs that activity as
                // its host; it is told that the data has loaded.
                if (this.loadListener == null) {
                    this.loadListener = (ShortVideoActivity) getActivity();
                }
                if (this.loadListener != null) {
                    this.loadListener.shortDataLoadComplete();
                }
                // The adapter is built here from the grouped list, and rebuildCleanList below
                // depends on it, so this line must come first.
                this.cleanAdapter = new ShortVideoAdapter(getActivity(), toVideoTypeList(shortVideoItems));
                this.cleanAdapter.setChildListEventListener(this);
                // Resets the stored maximum so recordMostGarbageType measures only this scan's
                // types.
                AppPreferences.getInstance().putLong("clean_short_video_most_garbage", 0);
                long totalSize = this.cleanAdapter.getCurrentTotalCleanSize();
                if (totalSize > 0) {
                    // Returns a two-element array, number then unit, split across the value and
                    // unit labels.
                    String[] formatted = FileSizeUtils.formetSizeThreeNumberWithUnit(totalSize);
                    this.sizeValueText.setText(formatted[0]);
                    this.sizeUnitText.setText(formatted[1]);
                    this.analyzingText.setText("查看详情");
                    this.analyzingText.setClickable(true);
                    this.scanLoadingView.setConnected(true);
                    this.statusText.setVisibility(View.VISIBLE);
                    this.statusText.setText("扫描已完成");
                    this.quickCleanButton.setEnabled(true);
                    String color = AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.themeColorValue);
                    this.quickCleanButton.setBackgroundColor(Color.parseColor(color));
                    this.quickCleanText.setText("一键" + getResources().getString(R.string.appmanager_dialog_clean_1) + " " + FileSizeUtils.formetFileSize(totalSize, false));
                } else {
                    this.analyzingText.setText(getResources().getString(R.string.videomanager_allclean_3));
                    this.analyzingText.setClickable(false);
                    this.quickCleanButton.setEnabled(false);
                    this.quickCleanButton.setBackgroundColor(getResources().getColor(R.color.delete_key_scanning));
                    this.quickCleanText.setText(getResources().getString(R.string.videomanager_allclean_3));
                    this.scanLoadingView.setConnected(true);
                    this.statusText.setVisibility(View.VISIBLE);
                    this.statusText.setText("扫描已完成");
                    // When nothing was found, ClearDoneActivity is opened with a garbage size of
                    // 0. A missing activity only shows a short toast.
                    Intent intent = new Intent(FileSizeUtils.getContext(), ClearDoneActivity.class);
                    intent.putExtra("clean_comefrom", "clean_comefrom_main");
                    intent.putExtra("page", "click_main_2");
                    intent.putExtra("clicked", "click_main_2");
                    intent.putExtra("garbageSize", 0);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(FileSizeUtils.getContext(), "无法打开...", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs in both branches to sync adapter entries, selectedTotalSize and the button
                // with the grouped list.
                rebuildCleanList(shortVideoItems, false);
                this.scanFinished = true;
                // Queues the auth-failure dialog task once each scan finishes.
                new TaskQueue().addTask(new AuthFailDialogTask()).start();
                break;
            case MSG_DELETE_PROGRESS:
                long size = (Long) msg.obj;
                this.tempTotalSize = this.tempTotalSize - size;
                // Throttle the size label updates while files are being deleted.
                if (this.lastUiUpdateTime == 0 || System.currentTimeMillis() - this.lastUiUpdateTime > 10) {
                    // Refreshes only when more than 10 ms have passed since the last refresh, but
                    // tempTotalSize above is lowered for every message, so skipped updates are not
                    // lost from the total.
                    String[] sizeParts = FileSizeUtils.formetSizeThreeNumberWithUnit(this.tempTotalSize);
                    this.sizeValueText.setText(sizeParts[0]);
                    this.sizeUnitText.setText(sizeParts[1]);
                    this.lastUiUpdateTime = System.currentTimeMillis();
                }
                break;
            case MSG_CLEAN_DONE:
                // The list now lacks the deleted videos, so the rebuild drops empty types and
                // recomputes selectedTotalSize before the labels are forced to 0 B.
                rebuildCleanList(shortVideoItems, true);
                this.sizeValueText.setText("0");
                this.sizeUnitText.setText("B");
                this.uiHandler.sendEmptyMessageDelayed(MSG_RESET, 200);
                break;
        }
    }
/**
 * Looked up in initView.
 */
private ImageView thumbnailImage;
    @Override
    public int getContentViewId() {
        return R.layout.videomanager_fragment_short_video2_3;
    }


    private TextView sizeTextView;


    /**
     * Resets the scroll sum for a new gesture. It returns true only once the scan has finished and
     * no auto slide is running; otherwise the detector reports the down as unhandled, and onTouch
     * returns that value.
     */
    public boolean onDown(MotionEvent e) {
        this.scrollOffset = 0;
        return this.scanFinished && !this.isAutoSlideRunning;
    }

    public void onLongPress(MotionEvent e) {
    }

    /**
     * Fires on an upward fling (negative velocityY) after dragging more than an eighth of the
     * screen: with screenHeight 2400 the sum must exceed 300 px.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (velocityY < 0 && this.scrollOffset > (this.screenHeight / 8)) {
            this.autoSlideTriggered = true;
            scheduleAutoSlide(0);
            return true;
        }
        return false;
    }


    /**
     * distanceY is positive while the finger moves up, so upward drags raise the offset that
     * onFling checks.
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        this.scrollOffset += distanceY;
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (this.isTouchingTouchView) {
            this.touchView.performClick();
            return true;
        }
        return false;
    }

    /**
     * Gets this fragment as its touch listener in initData, only when a network is present and the
     * news switch is on.
     */
    public View touchView;

    private boolean isAutoSlideRunning;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.touchView == v) {
            this.isTouchingTouchView = true;
        } else {
            this.isTouchingTouchView = false;
        }
        return this.gestureDetector.onTouchEvent(event);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Matches the register call in initView, and removes any pending auto-slide post so the
        // handler does not run it later.
        EventBus.getDefault().unregister(this);
        this.uiHandler.removeCallbacks(this.autoSlideRunnable);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Delivered on the main thread by greenrobot EventBus because of the method name. Only
     * "notify_video" is acted on: the stored maximum is reset, the list rebuilt, and the labels
     * show the new selected size.
     */
    public void onEventMainThread(String str) {
        if (StringUtils2.isEmpty(str)) {
            return;
        }
        if ("notify_video".equals(str)) {
            AppPreferences.getInstance().putLong("clean_short_video_most_garbage", 0);
            rebuildCleanList(shortVideoItems, true);
            String[] sizeParts = FileSizeUtils.formetSizeThreeNumberWithUnit(selectedTotalSize);
            this.sizeValueText.setText(sizeParts[0]);
            this.sizeUnitText.setText(sizeParts[1]);
        }
    }

    public void onEventMainThread(VideoInfo info) {
        // Each event adds to the total, so the labels show a sum across all events received, not
        // the latest video alone.
        long videoSize= info.getVideoSize();
        receivedVideoSize = receivedVideoSize + videoSize;
        String[] sizeParts = FileSizeUtils.formetSizeThreeNumberWithUnit(receivedVideoSize);
        sizeValueText.setText(sizeParts[0]);
        sizeUnitText.setText(sizeParts[1]);
    }

    public void setComefrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    public void openVideo() {
    }

    /**
     * Runs on the clean worker thread. On API 21 and above, paths containing "sdcard1" are deleted
     * through the document tree URI saved under "clean_sd_uri"; every other path is deleted with
     * File.delete and then reported to the media scanner.
     */
    public void deleteOnSdCardOrOnPhone(MusicInfo item) {
        if (item != null) {
            if (Build.VERSION.SDK_INT >= 21 && item.getUrl().contains("sdcard1")) {
                String sdUri = AppPreferences.getInstance().getString("clean_sd_uri");
                if (!TextUtils.isEmpty(sdUri)) {
                    Uri uri = Uri.parse(sdUri);
                    if (!DocumentFileDeleter.deleteFiles(new File(item.getUrl()), uri, getActivity())) {
                        final String failText = getString(R.string.appmanager_delete_false_1);
                        // Posted to uiHandler so the toast is shown on the main thread rather than
                        // the worker thread.
                        this.uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(FileSizeUtils.getContext(), failText, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    // No SD card permission stored yet: ask the user to grant access to the card's tree.
                    if (this.deleteDialog == null) {
                        // Built once and reused for later files. Confirming shows a FloatingToast
                        // and opens the system folder picker with request code 1; a failure to
                        // launch the picker is swallowed.
                        this.deleteDialog = new TwoButtonDialog(getActivity(), new TwoButtonDialog.TwoButtonListener() {
                            @Override
                            public void sure() {
                                ShortVideoCleanFragment.this.loadingDialog = new FloatingToast();
                                ShortVideoCleanFragment.this.loadingDialog.show();
                                try {
                                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                                    intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                                    ShortVideoCleanFragment.this.startActivityForResult(intent, 1);
                                } catch (Exception e) {
                                }
                                ShortVideoCleanFragment.this.deleteDialog.dismiss();
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                        this.deleteDialog.setDialogTitle(getString(R.string.appmanager_delete_false_1));
                        this.deleteDialog.setDialogContent(getString(R.string.appmanager_sd_delete_content_1));
                        this.deleteDialog.setBtnSureText(getString(R.string.appmanager_go_open_1));
                        this.deleteDialog.setCanceledOnTouchOutside(true);
                    }
                    if (this.deleteDialog != null && !this.deleteDialog.isShowing()) {
                        this.deleteDialog.show();
                    }
                }
            } else {
                new File(item.getUrl()).delete();
                // The media scanner broadcast for the deleted path makes the media index drop the
                // removed file.
                getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + item.getUrl())));
            }
        }
    }

    /**
     * Same SD card handling as deleteOnSdCardOrOnPhone; only the phone-storage fallback differs,
     * and it deletes through FileUtils.deleteAllForAndroid11.
     */
    public void deleteOnSdCardOrOnPhoneForAndroid11(MusicInfo item) {
        if (item != null) {
            if (Build.VERSION.SDK_INT >= 21 && item.getUrl().contains("sdcard1")) {
                String sdUri = AppPreferences.getInstance().getString("clean_sd_uri");
                if (!TextUtils.isEmpty(sdUri)) {
                    Uri uri = Uri.parse(sdUri);
                    if (!DocumentFileDeleter.deleteFiles(new File(item.getUrl()), uri, getActivity())) {
                        final String failText = getString(R.string.appmanager_delete_false_1);
                        this.uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(FileSizeUtils.getContext(), failText, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    // No SD card permission stored yet: ask the user to grant access to the card's tree.
                    if (this.deleteDialog == null) {
                        this.deleteDialog = new TwoButtonDialog(getActivity(), new TwoButtonDialog.TwoButtonListener() {
                            @Override
                            public void sure() {
                                ShortVideoCleanFragment.this.loadingDialog = new FloatingToast();
                                ShortVideoCleanFragment.this.loadingDialog.show();
                                try {
                                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                                    intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                                    ShortVideoCleanFragment.this.startActivityForResult(intent, 1);
                                } catch (Exception e) {
                                }
                                ShortVideoCleanFragment.this.deleteDialog.dismiss();
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                        this.deleteDialog.setDialogTitle(getString(R.string.appmanager_delete_false_1));
                        this.deleteDialog.setDialogContent(getString(R.string.appmanager_sd_delete_content_1));
                        this.deleteDialog.setBtnSureText(getString(R.string.appmanager_go_open_1));
                        this.deleteDialog.setCanceledOnTouchOutside(true);
                    }
                    if (this.deleteDialog != null && !this.deleteDialog.isShowing()) {
                        this.deleteDialog.show();
                    }
                }
            } else {
                FileUtils.deleteAllForAndroid11(item.getUrl(), Boolean.TRUE);
                getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + item.getUrl())));
            }
        }
    }

    @Override
    public void initView() {
        // The handler and the EventBus registration come first, because the scan started in
        // initData and incoming events both rely on them.
        this.uiHandler = new WeakHandler(this);
        EventBus.getDefault().register(this);
        String evenBusTheme = AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.themeColorValue);
        RelativeLayout mainThemeRoot = (RelativeLayout) obtainView(R.id.videomanager_title_theme);
        mainThemeRoot.setBackgroundColor(Color.parseColor(evenBusTheme));
        scanLoadingView = (MISportsConnectView) obtainView(R.id.mi_sports_loading_view);
        sizeValueText = ((TextView) obtainView(R.id.filemanager_layout_bigfiles_size_7));
        statusText = (TextView) obtainView(R.id.filemanager_layout_finish);
        sizeUnitText = ((TextView) obtainView(R.id.filemanager_layout_bigfiles_size_7_unit));
        analyzingText = (TextView) obtainView(R.id.videomanager_layoutid_fragment_detail_center_text_3);
        analyzingText.setOnClickListener(this);
        thumbnailImage = (ImageView) obtainView(R.id.notifymanger_layoutid_item_icon_2_detail);
        bottomLayout = (LinearLayout) obtainView(R.id.videomanager_layoutid_fragment_detail_center_3);
        mainVideoRow = (RelativeLayout) obtainView(R.id.rl_mainmanager_vedio);
        mainVideoRow.setOnClickListener(this);
        ScreenUtils.getScreenWidth(getContext());
        View headerRoot = obtainView(R.id.videomanager_layoutid_fragment_root_3);
        headerRoot.setOnTouchListener(this);
        gestureDetector = new GestureDetector(this);
        quickCleanButton = (Button) obtainView(R.id.appmanager_quick_clean_1);
        quickCleanText = (TextView) obtainView(R.id.appmanager_button_text_1);
        // The button stays disabled and grey while the scan runs; MSG_SCAN_COMPLETE enables it
        // when something was found.
        quickCleanText.setText("扫描中...");
        quickCleanButton.setEnabled(false);
        quickCleanButton.setOnClickListener(this);
        quickCleanButton.setBackgroundColor(getResources().getColor(R.color.delete_key_scanning));
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        // Taller than 16:9 screens get a larger bottom margin.
        float screenRatio = ScreenUtils.getScreenHeight(getContext()) / Float.valueOf(screenWidth);
        // Example: 2400 x 1080 gives 2.22, above 1.7778, so 180 dp; 1920 x 1080 gives exactly
        // 1.7778, not above it, so 130 dp.
        if (screenRatio > 1.7777778f) {
            ((ViewGroup.MarginLayoutParams) this.bottomLayout.getLayoutParams()).bottomMargin = ScreenUtils.dip2px(180.0f);
        } else {
            ((ViewGroup.MarginLayoutParams) this.bottomLayout.getLayoutParams()).bottomMargin = ScreenUtils.dip2px(130.0f);
        }
    }

    @Override
    public void initData() {
        this.screenHeight = ScreenUtils.getScreenHeight(getContext());
        loadShortVideos();
        if (NetworkUtils2.hasNetWork() && AppPreferences.getInstance().getBoolean(AppConfig2.cleanFinishDoneNewsSwitchKey, false)) {
            this.touchView.setOnTouchListener(this);
        }
    }

    /**
     * One adapter entry per group. A group with any selection starts with its full size as
     * selected size; rebuildCleanList later overwrites that with the group's own select size,
     * checked count and first child image.
     */
    private List<ShortVideoTypeItem> toVideoTypeList(List<MultiItemEntity> sourceList) {
        List<ShortVideoTypeItem> targetList = new ArrayList<>();
        if (sourceList.size() > 0) {
            for (MultiItemEntity entity : sourceList) {
                if (entity.getItemType() == 1) {
                    VideoSelectItem videoGroup = (VideoSelectItem) entity;
                    ShortVideoTypeItem info = new ShortVideoTypeItem();
                    if (videoGroup.getSelectSize() == 0) {
                        info.setChecked(false);
                        info.setShortVideoSelectSize(0);
                    } else {
                        info.setChecked(true);
                        info.setShortVideoSelectSize(videoGroup.getSize());
                    }
                    info.setImgUrl(videoGroup.getSelectImgUrl());
                    info.setShortVideoNum(videoGroup.getSubItems().size());
                    info.setShortVideoTotalSize(videoGroup.getSize());
                    info.setShortVideoTypeName(videoGroup.getSubTitle());
                    targetList.add(info);
                }
            }
        }
        return targetList;
    }

    /**
     * Recomputed by rebuildCleanList, then read by onClick to seed tempTotalSize and by the check
     * callbacks to label the button.
     */
    public long selectedTotalSize = 0;
    /**
     * The scan runs on a worker thread and writes the static shortVideoItems there. The main
     * thread reads that list only after the delayed MSG_SCAN_COMPLETE, which is sent 1 s after
     * grouping, and the isAdded check skips the scan for a detached fragment.
     */
    private void loadShortVideos() {
        long startTime = System.currentTimeMillis();
        this.analyzingText.setText("分析中...");
        TaskExecutor.executeNormalTask("-VideoManagerShortVideoFragment03MainManager-getAllShortVideoList-461--", new Runnable() {
            @Override
            public void run() {
                if (ShortVideoCleanFragment.this.isAdded()) {
                    if (shortVideoItems.size() > 0) {
                        shortVideoItems.clear();
                    }
                    VideoScanManager videoManager = new VideoScanManager();
                    groupBySource(videoManager.getShortVideoList(), shortVideoItems);
                    Message msg = Message.obtain();
                    msg.what = MSG_SCAN_COMPLETE;
                    uiHandler.sendMessageDelayed(msg, 1000);
                }
            }
        });
    }

    /**
     * Same per-group update as setGroupChecked, applied to every group without matching a title.
     */
    private void setAllGroupsChecked(boolean checked) {
        for (int i = 0; i < shortVideoItems.size(); i++) {
            if (shortVideoItems.get(i) instanceof VideoSelectItem) {
                VideoSelectItem group = (VideoSelectItem) shortVideoItems.get(i);
                group.setChecked(checked);
                if (group.isChecked()) {
                    group.setSelectSize(group.getSize());
                } else {
                    group.setSelectSize(0);
                }
                if (group.getSubItems() != null) {
                    for (int i2 = 0; i2 < group.getSubItems().size(); i2++) {
                        group.getSubItems().get(i2).setChecked(group.isChecked());
                    }
                }
                if (this.cleanAdapter != null
                        && this.cleanAdapter.getFilterShortVideoList().size() > 0) {
                    for (int j = 0; j < this.cleanAdapter.getFilterShortVideoList().size(); j++) {
                        if (!StringUtils2.isEmpty(group.getSubTitle())
                                && group.getSubTitle().equals(this.cleanAdapter.getFilterShortVideoList().get(j).getShortVideoTypeName())) {
                            this.cleanAdapter.getFilterShortVideoList().get(j).setShortVideoNum(group.getSubItems().size());
                        }
                    }
                }
            }
        }
    }

    /**
     * isInitialSetup marks the empty-list case from rebuildCleanList: the button is disabled with
     * the scanning colour. Otherwise the button is enabled in the theme colour only when
     * selectedSize is nonzero.
     */
    private void updateCleanButton(boolean isInitialSetup, boolean isFullCheck, int itemCount, long totalSize, long selectedSize) {
        if (isInitialSetup) {
            this.autoSlideTriggered = false;
            this.quickCleanButton.setEnabled(false);
            this.quickCleanButton.setBackgroundColor(getResources().getColor(R.color.delete_key_scanning));
            return;
        }
        if (selectedSize != 0) {
            this.quickCleanButton.setEnabled(true);
            String color = AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.themeColorValue);
            this.quickCleanButton.setBackgroundColor(Color.parseColor(color));
            this.quickCleanText.setText("一键" + getResources().getString(R.string.appmanager_dialog_clean_1) + " " + FileSizeUtils.formetFileSize(selectedSize, false));
            return;
        }
        this.quickCleanButton.setEnabled(false);
        this.quickCleanButton.setBackgroundColor(getResources().getColor(R.color.delete_key_scanning));
        this.quickCleanText.setText("末发现");
    }

    @Override
    public void onClick(View view) {
        if (FileSizeUtils.isFastClick()) {
            return;
        }
        int viewId = view.getId();
        if (viewId != R.id.appmanager_quick_clean_1) {
            if (viewId == R.id.rl_mainmanager_vedio) {
                Intent intent = new Intent(getContext(), VideoDownloadActivity.class);
                startActivity(intent);
            } else if (viewId == R.id.videomanager_layoutid_fragment_detail_center_text_3) {
                Intent intent = new Intent(getContext(), VideoDownloadActivity.class);
                startActivity(intent);
            }
        } else {
            this.analyzingText.setClickable(false);
            // The snapshot is taken before the worker starts, so the animation screen gets the
            // size selected at the moment of the click.
            tempTotalSize = selectedTotalSize;
            String msg = "mTempTotalSize==" + tempTotalSize;
            TaskExecutor.executeNormalTask("-VideoManagerShortVideoFragment03MainManager-onClick-151--", new Runnable() {
                @Override
                public void run() {
                    ShortVideoCleanFragment.this.deleteCheckedFiles();
                    AppPreferences.getInstance().putLong("clean_short_video_most_garbage", 0);
                    Message msg = Message.obtain();
                    msg.what = MSG_CLEAN_DONE;
                    uiHandler.sendMessageDelayed(msg, 100);
                }
            });
            // The clean animation is started and the host activity finished at once, without
            // waiting for the deletion on the worker thread.
            Intent intent1 = new Intent(getActivity(), CleanAnimationActivity.class);
            intent1.putExtra("size", tempTotalSize);
            intent1.putExtra("page", "click_main_2");
            intent1.putExtra("isWarning", false);
            getActivity().startActivity(intent1);
            getActivity().finish();
        }
    }


    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void removeLastItem() {

    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void noCheckAll() {
        this.quickCleanButton.setEnabled(false);
        this.quickCleanButton.setBackgroundColor(getResources().getColor(R.color.delete_key_scanning));
        if (this.selectedTotalSize != 0) {
            String selectedSizeStr = FileSizeUtils.formetFileSize(this.selectedTotalSize, false);
            this.quickCleanButton.setEnabled(true);
            String evenBusTheme = AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.themeColorValue);
            this.quickCleanButton.setBackgroundColor(Color.parseColor(evenBusTheme));
            this.quickCleanText.setText("一键" + getResources().getString(R.string.appmanager_dialog_clean_1) + " " + selectedSizeStr);
        } else {
            this.quickCleanButton.setEnabled(false);
            this.quickCleanButton.setBackgroundColor(getResources().getColor(R.color.delete_key_scanning));
            this.quickCleanText.setText("末发现");
        }
        setAllGroupsChecked(false);
        this.cleanAdapter.notifyDataSetChanged();
    }

    @Override
    public void checkAll() {
        this.quickCleanButton.setEnabled(true);
        String evenBusTheme = AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.themeColorValue);
        this.quickCleanButton.setBackgroundColor(Color.parseColor(evenBusTheme));
        if (this.selectedTotalSize != 0) {
            String selectedSizeStr = FileSizeUtils.formetFileSize(this.selectedTotalSize, false);
            this.quickCleanButton.setEnabled(true);
            this.quickCleanButton.setBackgroundColor(Color.parseColor(evenBusTheme));
            this.quickCleanText.setText("一键" + getResources().getString(R.string.appmanager_dialog_clean_1) + " " + selectedSizeStr);
        } else {
            this.quickCleanButton.setEnabled(false);
            this.quickCleanButton.setBackgroundColor(getResources().getColor(R.color.delete_key_scanning));
            this.quickCleanText.setText("末发现");
        }
        setAllGroupsChecked(true);
        this.cleanAdapter.notifyDataSetChanged();
    }

    @Override
    public void checkHalf(String title, boolean isChecked) {
        this.quickCleanButton.setEnabled(true);
        String evenBusTheme = AppConfig.getInstance().getString("update_evenbus_main_theme_save", AppConfig2.themeColorValue);
        this.quickCleanButton.setBackgroundColor(Color.parseColor(evenBusTheme));
        if (this.selectedTotalSize != 0) {
            String selectedSizeStr = FileSizeUtils.formetFileSize(this.selectedTotalSize, false);
            this.quickCleanButton.setEnabled(true);
            this.quickCleanButton.setBackgroundColor(Color.parseColor(evenBusTheme));
            this.quickCleanText.setText("一键" + getResources().getString(R.string.appmanager_dialog_clean_1) + " " + selectedSizeStr);
        } else {
            this.quickCleanButton.setEnabled(false);
            this.quickCleanButton.setBackgroundColor(getResources().getColor(R.color.delete_key_scanning));
            this.quickCleanText.setText("末发现");
        }
        setGroupChecked(title, isChecked);
        this.cleanAdapter.notifyDataSetChanged();
    }

    @Override
    public void checkNotify() {
    }
}
