/*
 * Shows the saved and captured pictures and videos as a small thumbnail grid, alongside entry
 * points to the received-files and collected-emoji lists, and lets the user select items to delete
 * or export to the album. The host supplies four SectionState objects through the setters. Those
 * objects hold the mine list, the grouped list, the totals and the selection counters that the
 * dialogs and list fragments also change. All UI refreshes go through MineHandler messages, which
 * call handleUiMessage. That method rebuilds the thumbnails (refreshPic, then bindPicItem and
 * bindVideoItem) and the bottom bar (updateBottomButton). Deleting moves checked items into
 * deletedItems, which a background task in startDelete then removes from disk while posting
 * progress.
 */
package app.filebrowser.ui;

import com.blankj.utilcode.util.UriUtils;
import app.home.main.BaseToolFragment;
import app.ui.notify.OnItemDeleteListener;
import app.cleaner.shortvideo.ui.DeleteConfirmDialog;
import app.garbage.scan.AppConfig2;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.ImageLoaderHelper;
import app.garbage.scan.AppPreferences;
import app.core.TaskExecutor;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.wxmanager.WxCleanActivity;
import com.valtevex.aimanager.manager.wxmanager.WxGarbageItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 微信“我的”页面：拍摄及保存的图片、视频，收藏的表情和接收的文件
 */
public class MineFragment extends BaseToolFragment implements View.OnClickListener, LazyLoadable {
    /**
     * The four picture slots, added to picFrames in initView in this order; slot index 3 can
     * become the "+N" overflow cell.
     */
    private FrameLayout picFrame1;
    private FrameLayout picFrame2;
    private FrameLayout picFrame3;
    private FrameLayout picFrame4;
    /**
     * The eight video slots, added to videoFrames in this order; slot index 7 can become the "+N"
     * overflow cell.
     */
    private FrameLayout videoFrame1;
    private FrameLayout videoFrame2;
    private FrameLayout videoFrame3;
    private FrameLayout videoFrame4;
    private FrameLayout videoFrame5;
    private FrameLayout videoFrame6;
    private FrameLayout videoFrame7;
    private FrameLayout videoFrame8;
    /**
     * Host activity, cast in initView; the list fragments opened from this page are pushed onto
     * it.
     */
    public WxCleanActivity cleanActivity;
    private Button sendButton;
    private Button quickCleanButton;
    /**
     * Slide animations for the bottom bar, loaded on first use in updateBottomButton and reused
     * after that.
     */
    public Animation inAnim;
    public Animation outAnim;
    /**
     * These four sections are supplied by the setters and shared with the list fragments and
     * dialogs. The click handlers read cameraPicData and cameraVideoData without null checks, so
     * both must be set before the user can interact.
     */
    public SectionState cameraVideoData;  //拍摄视频
    public SectionState cameraPicData;  //拍摄图片
    public SectionState collectData;  //收藏
    public SectionState receiveFileData;  //接收的文件

    private TextView bottomButtonText;
    private RelativeLayout bottomButtonLayout;
    private LinearLayout videoBottomLayout;
    private LinearLayout videoTopLayout;
    private LinearLayout picLayout;
    private TextView picNumView;
    private TextView videoNumView;

    /**
     * Export confirmation, with an option to delete after exporting. It is a different class from
     * deleteDialog. Both dialogs are built once and reused; later shows only refresh their content
     * text.
     */
    private app.filebrowser.ui.DeleteConfirmDialog cleanDialog;
    private DeleteConfirmDialog deleteDialog;
    /**
     * Created only when more than 200 files are deleted at once.
     */
    private ProgressDialog2 progressDialog;
    private CopyProgressDialog exportDialog;
    private PreviewDialog mineListDialog;

    /**
     * videoFragment is the one opened from the last picture slot and picFragment the one opened
     * from the last video slot; each is recreated on every click.
     */
    private WxPicListFragment picFragment;
    private WxPicListFragment videoFragment;
    private WxPicListFragment receiveFragment;
    private WxPicListFragment emojiFragment;
    /**
     * Passed to every list fragment opened from this page.
     */
    private OnItemDeleteListener totalNumListener;
    /**
     * isReady is set in getContentViewId and hasSentInit makes lazyLoad post the first refresh
     * only once.
     */
    private boolean isReady;
    private boolean hasSentInit = false;
    /**
     * Created in initView; refreshData checks it for null because it can be called before the view
     * exists.
     */
    private MineHandler mHandler;
    private String subTitle = "";
    private List<FrameLayout> picFrames = new ArrayList<FrameLayout>();
    private List<FrameLayout> videoFrames = new ArrayList<FrameLayout>();
    /**
     * Items currently bound to the slots, padded with empty WxCleanItemInfo placeholders up to 4
     * pictures or 8 videos; a placeholder's null file hides its slot.
     */
    public List<WxCleanItemInfo> picItems = new ArrayList<WxCleanItemInfo>();
    public List<WxCleanItemInfo> videoItems = new ArrayList<WxCleanItemInfo>();
    /**
     * Filled by removeSelectedItems on the main thread, then read and cleared by the background
     * task in startDelete.
     */
    private List<WxCleanItemInfo> deletedItems = new ArrayList<WxCleanItemInfo>();
    /**
     * Message codes handled in handleUiMessage: counts, then thumbnails with the bottom bar, then
     * delete progress.
     */
    private final int MSG_REFRESH_COUNT = 1;
    private final int MSG_UPDATE_BUTTONS = 2;
    private final int MSG_PROGRESS = 3;

    /**
     * Holds the fragment through a WeakReference so queued messages do not keep it alive; a
     * message arriving after the fragment is collected is dropped. It is built in initView, so it
     * posts to that thread's looper and handleUiMessage runs there.
     */
    public static class MineHandler extends Handler {
        public WeakReference<MineFragment> fragmentRef;
        private MineHandler(MineFragment fragment) {
            fragmentRef = new WeakReference<MineFragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().handleUiMessage(msg);
            }
        }
    }


    /**
     * Binds slot i from picItems[i]. When there are more than 4 pictures, slot 3 shows
     * "+(total-3)" instead of a thumbnail. For example, with a total of 10, slots 0–2 are normal
     * and slot 3 reads "+7". With a total of 4, sum becomes 5, so all four slots are normal.
     */
    private void bindPicItem(final int i) {
        // Ignores indexes beyond the four frames.
        if (i > picFrames.size() - 1) {
            return;
        }
        // 图片较多时，最后一格改为显示剩余数量
        int sum = 3;
        if (cameraPicData.getTotalNum() <= 4) {
            sum = 5;
        }
        // Inflates the item layout only on the first bind of a frame; later binds reuse the same
        // child views.
        if (picFrames.get(i).getChildCount() == 0) {
            View deadView = View.inflate(getActivity(), R.layout.wxmanager_mine_pic_5_dead, null);
            picFrames.get(i).addView(deadView);
        }
        // Placeholder entries added by refreshPic have no file, so their slot is hidden.
        if (null == picItems.get(i) || null == picItems.get(i).getFile()) {
            picFrames.get(i).setVisibility(View.GONE);
            return;
        }
        picFrames.get(i).setVisibility(View.VISIBLE);
        ImageView pic = (ImageView) picFrames.get(i).findViewById(R.id.iv_photo_mouth);
        CheckBox check = (CheckBox) picFrames.get(i).findViewById(R.id.filemanager_layoutid_head_photo_check_item_7);
        check.setChecked(picItems.get(i).isChecked());
        TextView picNum = (TextView) picFrames.get(i).findViewById(R.id.tv_wx_mine_num);
        View checkedView = picFrames.get(i).findViewById(R.id.v_photo_checked);
        checkedView.setVisibility(picItems.get(i).isChecked() ? View.VISIBLE : View.GONE);
        ImageLoaderHelper.displayImageNoAnim(pic, "file://" + picItems.get(i).getFile().getAbsolutePath(),
                R.drawable.wxmanager_pic_isnot_show_5, getActivity());
        // Normal slot, with a checkbox and a tap-to-preview action.
        if (i < sum) {
            picNum.setVisibility(View.GONE);
            check.setVisibility(View.VISIBLE);
            // Reads picItems[i] at click time, so after refreshPic rebuilds the list the checkbox
            // acts on whatever item now occupies the slot. Checking adds 1 to the section's
            // selectNum and the file's length to selectSize; unchecking subtracts the same
            // amounts.
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against a click after picItems has shrunk.
                    if (i >= picItems.size()) {
                        return;
                    }
                    WxCleanItemInfo nowItem = picItems.get(i);
                    CheckBox nowCheck = (CheckBox) v;
                    nowItem.setChecked(nowCheck.isChecked());
                    if (nowCheck.isChecked()) {
                        cameraPicData.setSelectNum(cameraPicData.getSelectNum() + 1);
                        cameraPicData.setSelectSize(cameraPicData.getSelectSize() + picItems.get(i).getFile().length());
                        picFrames.get(i).findViewById(R.id.v_photo_checked).setVisibility(View.VISIBLE);
                    } else {
                        cameraPicData.setSelectNum(cameraPicData.getSelectNum() - 1);
                        cameraPicData.setSelectSize(cameraPicData.getSelectSize() - picItems.get(i).getFile().length());
                        picFrames.get(i).findViewById(R.id.v_photo_checked).setVisibility(View.GONE);
                    }
                    updateBottomButton();
                }
            });
            // Preview only opens once the section's scan is finished. It opens the PreviewDialog
            // over the full mine list, starting at slot index i; otherwise it shows a "please
            // wait" toast.
            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (cameraPicData.isFinished()) {
                        // Debounces repeated taps.
                        if (FileSizeUtils.isFastClick()) {
                            return;
                        }
                        mineListDialog = new PreviewDialog(getActivity(), MineFragment.this);
                        mineListDialog.setShowDeleteDialog(true);
                        mineListDialog.show(cameraPicData, cameraPicData.getMineList(),  i);
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.appmanager_getting_data_please_wait_1), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });
        } else {
            // Overflow slot: hides the checkbox and opens the full picture list. That list shares
            // cameraPicData, so selections made there update the same counters.
            picNum.setVisibility(View.VISIBLE);
            check.setVisibility(View.GONE);
            picNum.setText("+" + (cameraPicData.getTotalNum() - 3));
            picNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FileSizeUtils.isFastClick()) {
                        return;
                    }
                    videoFragment = new WxPicListFragment();
                    videoFragment.setFragmentList(cameraPicData);
                    videoFragment.setSubTitle("拍摄及保存的图片");
                    videoFragment.setHeadTitle("拍摄及保存的图片");
                    videoFragment.setShowDeleteDialog(true);
                    videoFragment.setTotalNumChangedListener(totalNumListener);
                    videoFragment.setShowCopyButton(true);
                    videoFragment.setVisible(true);
                    cleanActivity.addFragmentNoAmin(videoFragment);
                }
            });
        }
    }

    /**
     * Same scheme as bindPicItem, but for 8 video slots. With more than 8 videos, slot 7 shows
     * "+(total-7)". For example, a total of 20 shows "+13"; a total of 8 makes sum 9, so every
     * slot is normal.
     */
    private void bindVideoItem(final int i) {
        if (i > videoFrames.size() - 1) {
            return;
        }
        // 视频较多时，最后一格改为显示剩余数量
        int sum = 7;
        if (cameraVideoData.getTotalNum() <= 8) {
            sum = 9;
        }
        if (videoFrames.get(i).getChildCount() == 0) {
            View deadView = View.inflate(getActivity(), R.layout.wxmanager_mine_pic_5_dead, null);
            videoFrames.get(i).addView(deadView);
        }
        if (null == videoItems.get(i) || null == videoItems.get(i).getFile()) {
            videoFrames.get(i).setVisibility(View.GONE);
            return;
        }
        videoFrames.get(i).setVisibility(View.VISIBLE);

        ImageView pic = (ImageView) videoFrames.get(i).findViewById(R.id.iv_photo_mouth);
        CheckBox check = (CheckBox) videoFrames.get(i).findViewById(R.id.filemanager_layoutid_head_photo_check_item_7);
        check.setChecked(videoItems.get(i).isChecked());
        TextView picNum = (TextView) videoFrames.get(i).findViewById(R.id.tv_wx_mine_num);
        // Each video slot also shows its file size, formatted from the file length.
        TextView videoSize = (TextView) videoFrames.get(i).findViewById(R.id.tv_wx_video_text);
        RelativeLayout textLayout = (RelativeLayout) videoFrames.get(i).findViewById(
                R.id.videomanager_layoutid_list_text_3);
        View videoBg =  videoFrames.get(i).findViewById(R.id.v_item_video_bg);
        videoSize.setVisibility(View.VISIBLE);
        videoSize.setText(FileSizeUtils.formetFileSize(videoItems.get(i).getFile().length(), false));

        View checkedView = videoFrames.get(i).findViewById(R.id.v_photo_checked);
        checkedView.setVisibility(videoItems.get(i).isChecked() ? View.VISIBLE : View.GONE);

        ImageLoaderHelper.displayImageNoAnim(pic, "file://" + videoItems.get(i).getFile().getAbsolutePath(),
                R.drawable.wxmanager_pic_isnot_show_5, getActivity());

        if (i < sum) {
            textLayout.setVisibility(View.VISIBLE);
            videoBg.setVisibility(View.VISIBLE);
            picNum.setVisibility(View.GONE);
            check.setVisibility(View.VISIBLE);
            // Keeps cameraVideoData's selectNum and selectSize in step with the checkbox, adding
            // or subtracting 1 and the file's length.
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (i >= videoItems.size()) {
                        return;
                    }
                    WxCleanItemInfo nowItem = videoItems.get(i);
                    CheckBox nowCheck = (CheckBox) v;
                    nowItem.setChecked(nowCheck.isChecked());
                    if (nowCheck.isChecked()) {
                        cameraVideoData.setSelectNum(cameraVideoData.getSelectNum() + 1);
                        cameraVideoData.setSelectSize(cameraVideoData.getSelectSize() + videoItems.get(i).getFile().length());
                        videoFrames.get(i).findViewById(R.id.v_photo_checked).setVisibility(View.VISIBLE);
                    } else {
                        cameraVideoData.setSelectNum(cameraVideoData.getSelectNum() - 1);
                        cameraVideoData.setSelectSize(cameraVideoData.getSelectSize() - videoItems.get(i).getFile().length());
                        videoFrames.get(i).findViewById(R.id.v_photo_checked).setVisibility(View.GONE);
                    }
                    updateBottomButton();
                }
            });
            // Taps open the video in another app through ACTION_VIEW, using a Uri from UriUtils
            // and a read-permission grant. Any exception, such as no app handling video, is
            // ignored.
            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(UriUtils.file2Uri(videoItems.get(i).getFile()), "video/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            // Overflow slot: opens the full video list, which shares cameraVideoData and the
            // total-count listener.
            picNum.setVisibility(View.VISIBLE);
            check.setVisibility(View.GONE);
            picNum.setText("+" + (cameraVideoData.getTotalNum() - 7));
            picNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FileSizeUtils.isFastClick()) {
                        return;
                    }
                    picFragment = new WxPicListFragment();
                    picFragment.setFragmentList(cameraVideoData);
                    picFragment.setSubTitle("拍摄及保存的视频");
                    picFragment.setHeadTitle("拍摄及保存的视频");
                    picFragment.setTypeString("视频");
                    picFragment.setShowDeleteDialog(true);
                    picFragment.setShowCopyButton(true);
                    picFragment.setVisible(true);
                    picFragment.setTotalNumChangedListener(totalNumListener);
                    cleanActivity.addFragmentNoAmin(picFragment);
                }
            });
        }
    }

    /**
     * Shows the bottom bar with the combined selected size of pictures and videos, and hides it
     * when that sum is 0. For example, 2 MB of selected pictures plus 3 MB of videos formats 5 MB
     * into the button text. The sum reads cameraVideoData as well, although only cameraPicData is
     * null-checked.
     */
    private void updateBottomButton() {
        if (cameraPicData != null) {
            if (cameraPicData.getSelectSize() + cameraVideoData.getSelectSize() > 0) {
                bottomButtonText.setText(String.format(getActivity().getString(R.string.speedmanager_music_content_5),
                        FileSizeUtils.formetFileSize(cameraPicData.getSelectSize() + cameraVideoData.getSelectSize(),
                                false)));
                // Animates only on the hidden-to-visible transition. The listener is attached
                // right after the start call, before the animation runs on later frames.
                if (bottomButtonLayout.getVisibility() != View.VISIBLE) {
                    if (inAnim == null) {
                        inAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.videomanager_bottom_btn_in_3);
                    }
                    bottomButtonLayout.startAnimation(inAnim);
                    inAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Marks the bar visible once the slide-in ends, then re-runs the
                            // method. By then the bar is visible, so the re-run only refreshes the
                            // text, or hides the bar if the selection has dropped to 0 during the
                            // animation.
                            bottomButtonLayout.setVisibility(View.VISIBLE);
                            updateBottomButton();
                        }
                    });
                }
            } else {
                if (bottomButtonLayout.getVisibility() != View.GONE) {
                    if (outAnim == null) {
                        outAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.videomanager_bottom_btn_out_3);
                    }
                    bottomButtonLayout.startAnimation(outAnim);
                    // On hiding, visibility changes at once while the slide-out plays; the out
                    // listener does nothing.
                    bottomButtonLayout.setVisibility(View.GONE);
                    outAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }
                    });
                }
            }
        }
    }


    /**
     * Posts the first count and thumbnail refresh once the view is ready and visible to the user;
     * hasSentInit stops later calls from posting it again.
     */
    @Override
    public void lazyLoad() {
        if (isReady && isVisibleToUser) {
            if (!hasSentInit) {
                hasSentInit = true;
                mHandler.sendEmptyMessage(MSG_REFRESH_COUNT);
                mHandler.sendEmptyMessage(MSG_UPDATE_BUTTONS);
            }
        }
    }

    /**
     * Called when a preview closes. It drops entries whose files are gone and trims the mine lists
     * to what is still in the grouped lists, then queues a full refresh. nowViewType is not read.
     */
    @Override
    public void dismiss(int nowViewType) {
        removeInvalidItems(cameraPicData);
        removeInvalidItems(cameraVideoData);
        syncSelectionWithList();
        mHandler.sendEmptyMessage(MSG_REFRESH_COUNT);
        mHandler.sendEmptyMessage(MSG_UPDATE_BUTTONS);
    }



    /**
     * Sets the counters to the section totals, or to 0, and sets the checked flag on every leaf
     * under each WxGarbageItem group. The groups' own flags and entries that are not groups are
     * left alone.
     */
    private void selectAll(boolean isBool, SectionState dataType) {
        if (isBool) {
            dataType.setSelectSize(dataType.getTotalSize());
            dataType.setSelectNum(dataType.getTotalNum());
        } else {
            dataType.setSelectSize(0);
            dataType.setSelectNum(0);
        }

        for (int i = 0; i < dataType.getList().size(); i++) {
            if (dataType.getList().get(i) instanceof WxGarbageItem) {
                List<WxManagerItemInfo> aItem = ((WxGarbageItem) (dataType.getList().get(i))).getSubItems();
                for (WxManagerItemInfo chirldItem2 : aItem) {
                    List<WxCleanItemInfo> fourItem = (List<WxCleanItemInfo>) chirldItem2.getFourItem();
                    for (WxCleanItemInfo childItem1 : fourItem) {
                        childItem1.setChecked(isBool);
                    }
                }
            }
        }
    }

    /**
     * When bool is true, zeroes the counters and unchecks every group, date entry and leaf. In
     * both cases, it puts each item from the temp list back into the main list through
     * FileOperations.insertFileToList and then empties the temp list.
     */
    private void resetSelection(SectionState eventType, boolean bool) {
        if (bool) {
            eventType.setSelectSize(0);
            eventType.setSelectNum(0);
            List<MultiItemEntity> items = eventType.getList();
            for (MultiItemEntity item : items) {
                if (item instanceof WxGarbageItem) {
                    WxGarbageItem groupItem = (WxGarbageItem) item;
                    groupItem.setChecked(false);
                    for (WxManagerItemInfo dateItem : groupItem.getSubItems()) {
                        for (WxCleanItemInfo grandItem : dateItem.getFourItem()) {
                            grandItem.setChecked(false);
                        }
                    }
                } else if (item instanceof WxManagerItemInfo) {
                    WxManagerItemInfo dateItem = (WxManagerItemInfo) item;
                    for (WxCleanItemInfo grandItem : dateItem.getFourItem()) {
                        grandItem.setChecked(false);
                    }
                }
            }
        }
        // Runs whether or not bool is set, so refreshAllData can restore the picture and video
        // temp lists while keeping their selections.
        for (WxCleanItemInfo temp : eventType.getTempList()) {
            FileOperations.insertFileToList(eventType.getList(), temp);
        }
        eventType.getTempList().clear();
    }

    /**
     * Walks the flat list, where each WxGarbageItem group header is followed by its non-group
     * entries. For each group it drops leaves whose files no longer exist and date entries left
     * empty. It sets the group's checked flag only if every remaining leaf is checked. It then
     * removes the following entries and puts the surviving leaves back in through
     * insertFileToList.
     */
    private void removeInvalidItems(SectionState eventType) {
        for (int i = 0; i < eventType.getList().size(); i++) {
            if (eventType.getList().get(i) instanceof WxGarbageItem) {
                WxGarbageItem fatherItem = (WxGarbageItem) (eventType.getList().get(i));
                // The group's count is reset to 0 here, before its leaves are handed back.
                fatherItem.setTotalNum(0);
                boolean allSize = true;
                for (int j = 0; j < fatherItem.getSubItems().size(); j++) {

                    for (int k = 0; k < fatherItem.getSubItems().get(j).getFourItem().size(); k++) {
                        // After a removal, k-- keeps the index on the element that slid into
                        // position k.
                        if (!fatherItem.getSubItems().get(j).getFourItem().get(k).getFile().exists()) {
                            fatherItem.getSubItems().get(j).getFourItem().remove(k);
                            k--;
                        } else {
                            // Once one existing leaf is unchecked, allSize stays false and is not
                            // read again for this group.
                            if (allSize) {
                                allSize = fatherItem.getSubItems().get(j).getFourItem().get(k).isChecked();
                            }
                        }
                    }
                    if (fatherItem.getSubItems().get(j).getFourItem().size() == 0) {
                        fatherItem.getSubItems().remove(j);
                        j--;
                    }
                }
                fatherItem.setChecked(allSize);
                // Removes the flat entries that follow this group, up to the next WxGarbageItem;
                // k-- compensates for each removal.
                for (int k = i + 1; k < eventType.getList().size(); k++) {
                    if (eventType.getList().get(k) instanceof WxGarbageItem) {

                        break;
                    }
                    eventType.getList().remove(k);
                    k--;
                }

                // A group with no leaves left is removed, and i-- keeps the loop on the next
                // element.
                if (fatherItem.getSubItems().size() == 0) {
                    eventType.getList().remove(i);
                    i--;
                } else {
                    // Drains every date entry. drawD stays 0 and entry 0 is removed each pass, so
                    // a group holding date entries of 2 and 1 leaves yields 3 leaves in tenItems
                    // and ends with no sub-items.
                    int drawD = 0;
                    List<WxCleanItemInfo> tenItems = new ArrayList<WxCleanItemInfo>();
                    while (drawD < fatherItem.getSubItems().size()) {
                        while (fatherItem.getSubItems().get(drawD).getFourItem().size() > 0) {
                            tenItems.add(fatherItem.getSubItems().get(drawD).getFourItem().get(0));
                            fatherItem.getSubItems().get(drawD).getFourItem().remove(0);
                        }
                        fatherItem.getSubItems().remove(drawD);
                    }
                    for (WxCleanItemInfo item : tenItems) {
                        FileOperations.insertFileToList(eventType.getList(), item);
                    }
                    tenItems.clear();
                }
            }
        }
    }


    /**
     * Builds the selection phrase. For example, 3 pictures and 2 videos give "3个图片和2个视频", videos
     * alone give "2个视频", and nothing selected gives empty text.
     */
    private String buildSelectionText() {
        StringBuilder nowText = new StringBuilder("");
        if (cameraPicData.getSelectNum() > 0) {
            nowText.append(cameraPicData.getSelectNum() + "个图片");
        }
        if (cameraVideoData.getSelectNum() > 0) {
            if (!TextUtils.isEmpty(nowText) ) {
                nowText.append("和");
            }
            nowText.append(cameraVideoData.getSelectNum() + "个视频");
        }
        return nowText.toString();

    }

    /**
     * Moves each checked mine-list item into deletedItems and sums its count and file length. This
     * runs before startDelete, while the files still exist to be measured. For example, two
     * checked files of 1,000 and 3,000 bytes cut the totals by 2 items and 4,000 bytes, and cut
     * the stored "clean_wx_total_size" by 4,000.
     */
    private void removeSelectedItems(SectionState eventType) {
        long totalSize = 0;
        int deleteNum = 0;
        for (int i = 0; i < eventType.getMineList().size(); i++) {
            if (eventType.getMineList().get(i).isChecked()) {
                deletedItems.add(eventType.getMineList().get(i));
                totalSize += eventType.getMineList().get(i).getFile().length();
                deleteNum++;
                // i-- keeps the index on the element that slid into position i after the removal.
                eventType.getMineList().remove(i);
                i--;
            }
        }
        // Rebuilds the grouped list from the remaining mine list so both views stay in step.
        eventType.getList().clear();
        for (WxCleanItemInfo item: eventType.getMineList()) {
            FileOperations.insertFileToList(eventType.getList(), item);
        }
        eventType.setTotalSize(eventType.getTotalSize() - totalSize);
        eventType.setTotalNum(eventType.getTotalNum() - deleteNum);
        eventType.setSelectSize(0);
        eventType.setSelectNum(0);
        // Read-modify-write of the shared preference total; it is not clamped at 0.
        AppPreferences.getInstance().putLong("clean_wx_total_size", AppPreferences.getInstance().getLong("clean_wx_total_size") - totalSize);
    }

    /**
     * Runs on the handler's looper and does nothing once the fragment has no activity.
     */
    private void handleUiMessage(Message msg) {
        if (getActivity() == null) {
            return;
        }
        switch (msg.what) {
            // Updates the "N项" counts and switches between the big and small empty hints by
            // whether each total is above 0.
            case MSG_REFRESH_COUNT:
                if (picNumView != null && videoNumView != null) {
                    if (cameraPicData != null && cameraVideoData != null) {
                        picNumView.setText(cameraPicData.getTotalNum() + "项");
                        videoNumView.setText(cameraVideoData.getTotalNum() + "项");
                        if (cameraPicData.getTotalNum() > 0) {
                            obtainView(R.id.v_camera_and_save_big_hint).setVisibility(View.VISIBLE);
                            obtainView(R.id.wxmanager_layoutid_mine_smallhint_5).setVisibility(View.GONE);
                        } else {
                            obtainView(R.id.v_camera_and_save_big_hint).setVisibility(View.GONE);
                            obtainView(R.id.wxmanager_layoutid_mine_smallhint_5).setVisibility(View.VISIBLE);
                        }
                        if (cameraVideoData.getTotalNum() > 0) {
                            obtainView(R.id.wxmanager_layoutid_mine_save_video_smallhint_5)
                                    .setVisibility(View.GONE);
                        } else {
                            obtainView(R.id.wxmanager_layoutid_mine_save_video_smallhint_5).setVisibility(
                                    View.VISIBLE);
                        }
                        // Also rewrites the "+N" overflow labels in slots 3 and 7 directly. Any
                        // exception, such as a slot that has not been inflated yet, is ignored.
                        try {
                            TextView numView = (TextView) (picFrames.get(3).findViewById(R.id.tv_wx_mine_num));
                            numView.setText("+" + (cameraPicData.getTotalNum() - 3));
                        } catch (Exception e) {
                        }
                        try {
                            TextView numView = (TextView) (videoFrames.get(7).findViewById(R.id.tv_wx_mine_num));
                            numView.setText("+" + (cameraVideoData.getTotalNum() - 7));
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            // Rebinds the thumbnails before recomputing the bottom bar.
            case MSG_UPDATE_BUTTONS:
                refreshPic();
                updateBottomButton();
                break;
            // obj is the 0-based index of the item just deleted, so value+1 items are done. With
            // 250 items, the last message carries 249, sets progress to 250 and dismisses the
            // dialog. The null check covers deletions where no dialog was created.
            case MSG_PROGRESS:
                int value = (int) msg.obj;
                if (progressDialog != null) {
                    progressDialog.setDialogCurrentPb(value + 1);
                    if (value + 1 >= progressDialog.getDialogMaxProgress()) {
                        progressDialog.dismiss();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requires the host to be a WxCleanActivity.
     */
    private void closeSelf() {
        ((WxCleanActivity) getActivity()).closeFragment(this);
    }


    /**
     * Removes from each mine list every item that no longer equals a leaf under some WxGarbageItem
     * group in the matching grouped list. Removals use i-- to keep the index. The search is
     * nested, so its cost grows with the mine-list size times the leaf count.
     */
    private void syncSelectionWithList() {
        for (int i = 0; i < cameraPicData.getMineList().size(); i++) {
            boolean isHave = false;
            for (MultiItemEntity item : cameraPicData.getList()) {
                if (item instanceof WxGarbageItem) {
                    for (WxManagerItemInfo dateItem : ((WxGarbageItem) item).getSubItems()) {
                        for (WxCleanItemInfo grandItem : dateItem.getFourItem()) {
                            if (grandItem.equals(cameraPicData.getMineList().get(i))) {
                                isHave = true;
                                break;
                            }
                        }
                        if (isHave) {
                            break;
                        }
                    }
                }
                if (isHave) {
                    break;
                }
            }
            if (!isHave) {
                cameraPicData.getMineList().remove(i);
                i--;
            }
        }

        for (int i = 0; i < cameraVideoData.getMineList().size(); i++) {
            boolean isHave = false;
            for (MultiItemEntity item : cameraVideoData.getList()) {
                if (item instanceof WxGarbageItem) {
                    for (WxManagerItemInfo dateItem : ((WxGarbageItem) item).getSubItems()) {
                        for (WxCleanItemInfo grandItem : dateItem.getFourItem()) {
                            if (grandItem.equals(cameraVideoData.getMineList().get(i))) {
                                isHave = true;
                                break;
                            }
                        }
                        if (isHave) {
                            break;
                        }
                    }
                }
                if (isHave) {
                    break;
                }
            }
            if (!isHave) {
                cameraVideoData.getMineList().remove(i);
                i--;
            }
        }
    }

    /**
     * The title, checkbox text and button text are set only when the dialog is first built; later
     * calls only refresh the content line before showing it.
     */
    private void showSendDialog() {
        if (null == cleanDialog) {
            cleanDialog = new app.filebrowser.ui.DeleteConfirmDialog(getActivity(), new app.filebrowser.ui.DeleteConfirmDialog.ConfirmListener() {
                @Override
                public void sure(boolean isDeleteAfter) {
                    // This local list, with checked videos first and then pictures, goes to the
                    // export dialog; it shadows the deletedItems field that startDelete uses.
                    List<WxCleanItemInfo> deletedItems = getCheckedItems(cameraVideoData);
                    deletedItems.addAll(getCheckedItems(cameraPicData));
                    showExportDialog(deletedItems, isDeleteAfter);
                }

                @Override
                public void cancel() {

                }
            });
            cleanDialog.setDialogTitle(getString(R.string.wxmanager_comfiresend_5));
            cleanDialog.setDialogContent("您勾选了" + buildSelectionText() + ",导出后将保存至系统相册");
            cleanDialog.setCheckBoxText(getString(R.string.wxmanager_sendedafter_5) + buildSelectionText());
            cleanDialog.setBtnSureText(getActivity().getString(R.string.wxmanager_sendout_5));
            cleanDialog.setCanceledOnTouchOutside(false);
        } else {
            cleanDialog.setDialogContent("您勾选了" + buildSelectionText() + ",导出后将保存至系统相册");
        }
        cleanDialog.show();
    }

    /**
     * Returns a new list of the checked leaves found under WxGarbageItem groups, in list order.
     */
    private List<WxCleanItemInfo> getCheckedItems(SectionState eventType) {
        List<WxCleanItemInfo> items = new ArrayList<>();
        for (int i = 0; i < eventType.getList().size(); i++) {
            if (eventType.getList().get(i) instanceof WxGarbageItem) {
                List<WxManagerItemInfo> aItem = ((WxGarbageItem) (eventType.getList().get(i))).getSubItems();
                for (WxManagerItemInfo chirldItem2 : aItem) {
                    List<WxCleanItemInfo> fourItem = (List<WxCleanItemInfo>) chirldItem2.getFourItem();
                    for (WxCleanItemInfo childItem1 : fourItem) {
                        if(childItem1.isChecked()){
                            items.add(childItem1);
                        }
                    }
                }
            }
        }
        return items;
    }

    /**
     * When the export finishes with delete-after confirmed, it takes the same removal path as the
     * delete dialog. Otherwise it clears the picture and video selections and refreshes. The
     * callback is built once and reads the sections from fields, so reuse picks up their current
     * state.
     */
    private void showExportDialog(List<WxCleanItemInfo> deletedItems, boolean isDeleteAfter) {
        if (null == exportDialog) {
            exportDialog = new CopyProgressDialog(getActivity(), new CopyProgressDialog.CopyProgressCallback() {
                @Override
                public void dialogDoFinish(boolean isSureDelete) {
                    if (isSureDelete) {
                        removeSelectedItems(cameraPicData);
                        removeSelectedItems(cameraVideoData);
                        refreshData(true);
                        updateBottomButton();
                        startDelete();
                    } else {
                        selectAll(false, cameraPicData);
                        selectAll(false, cameraVideoData);
                        refreshData(true);
                        updateBottomButton();
                    }
                }

                @Override
                public void cancel() {
                    exportDialog.dismiss();
                }
            });
            exportDialog.setDialogTitle(buildSelectionText());
            exportDialog.setDialogContent("正在导出" + buildSelectionText() + ",请稍等...");
            exportDialog.setBtnShow(false);
            exportDialog.setCanceledOnTouchOutside(false);
        } else {
            exportDialog.setDialogContent("正在导出" + buildSelectionText() + ",请稍等...");
        }
        exportDialog.show(deletedItems, isDeleteAfter);
    }

    /**
     * Delete confirmation, built once; later calls only refresh the content line, and a touch
     * outside cancels it.
     */
    private void showDeleteDialog() {
        if (null == deleteDialog) {
            deleteDialog = new DeleteConfirmDialog(getActivity(), new DeleteConfirmDialog.DeleteConfirmListener() {
                @Override
                public void sure() {
                    // removeSelectedItems must run first, because it fills deletedItems and reads
                    // the file sizes before startDelete's worker removes the files.
                    removeSelectedItems(cameraPicData);
                    removeSelectedItems(cameraVideoData);
                    refreshData(true);
                    updateBottomButton();
                    startDelete();
                    deleteDialog.dismiss();
                }

                @Override
                public void cancel() {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setDialogTitle(getString(R.string.videomanager_areok_3));
            deleteDialog.setDialogContent("您勾选了" + buildSelectionText() + ",删除后将无法找回，谨慎删除");
            deleteDialog.setBtnSureText(getActivity().getString(R.string.appmanager_delete_1));
            deleteDialog.setCanceledOnTouchOutside(true);
        } else {
            deleteDialog.setDialogContent("您勾选了" + buildSelectionText() + ",删除后将无法找回，谨慎删除");
        }
        deleteDialog.show();
    }

    /**
     * Shows a progress dialog only for more than 200 items. It then deletes every item on a
     * background task through FileOperations.deleteFileWithTemp and posts an MSG_PROGRESS message
     * after each one. The list is cleared at the end.
     */
    private void startDelete() {
        // 文件较多时显示删除进度
        if (getActivity() != null && deletedItems != null && deletedItems.size() > 200) {
            progressDialog = new ProgressDialog2(getActivity(), null) {
            };
            progressDialog.setDialogCurrentPb(0);
            progressDialog.setCancelable(false);
            progressDialog.setDialogTitle("正在删除文件");
            progressDialog.setDialogContent("正在删除,请稍后");
            progressDialog.setDialogTotalPb(deletedItems.size());
            progressDialog.setDontShowBtn();
            progressDialog.show();
        }

        TaskExecutor.executeNormalTask("-WxManagerMineFragment05MainManager-startDelete-745--", new Runnable() {

            @Override
            public void run() {
                if (deletedItems != null && deletedItems.size() > 0) {
                    for (int i = 0; i < deletedItems.size(); i++) {
                        if (deletedItems.get(i) != null) {
                            FileOperations.deleteFileWithTemp(deletedItems.get(i),
                                    AppConfig2.featureFlagB);
                            Message msg = mHandler.obtainMessage();
                            msg.what = MSG_PROGRESS;
                            msg.obj = i;
                            mHandler.sendMessage(msg);
                            // Paces the loop: 300 items add at least 600 ms in total, which
                            // spreads out the progress messages.
                            SystemClock.sleep(2);
                        }
                    }
                    deletedItems.clear();
                }
            }
        });
    }

    /**
     * Besides returning the layout, marks the fragment ready so lazyLoad may post its first
     * refresh.
     */
    @Override
    public int getContentViewId() {
        isReady = true;
        return R.layout.wxmanager_mine_page_5;
    }

    @Override
    public void initData() {
        // Queues both refresh messages; they are dropped if the handler has not been created yet.
        refreshData(true);
    }

    @Override
    public void initView() {
        // The handler is created first so later refresh calls can post to it.
        mHandler = new MineHandler(this);
        cleanActivity = (WxCleanActivity) getActivity();
        RelativeLayout receiveFileLayout = (RelativeLayout) obtainView(
                R.id.wxmanager_layoutid_mine_receivefile_5);
        RelativeLayout collectLayout = (RelativeLayout) obtainView(
                R.id.mainmanger_layoutid_mine_collect_0_emoji);
        picNumView = (TextView) obtainView(R.id.wxmanager_layoutid_mine_save_num_5);
        videoNumView = (TextView) obtainView(R.id.wxmanager_layoutid_mine_save_video_num_5);

        picLayout = (LinearLayout) obtainView(R.id.wxmanager_layoutid_mine_layout_5);
        videoTopLayout = (LinearLayout) obtainView(R.id.wxmanager_layoutid_mine_video_top_5);
        videoBottomLayout = (LinearLayout) obtainView(R.id.wxmanager_layoutid_mine_video_bottom_5);
        picFrame1 = (FrameLayout) obtainView(R.id.fl_pic_1);
        picFrame2 = (FrameLayout) obtainView(R.id.fl_pic_2);
        picFrame3 = (FrameLayout) obtainView(R.id.fl_pic_3);
        picFrame4 = (FrameLayout) obtainView(R.id.fl_pic_4);
        // The order added here fixes the slot indexes that bindPicItem, bindVideoItem and the "+N"
        // updates at indexes 3 and 7 rely on.
        picFrames.add(picFrame1);
        picFrames.add(picFrame2);
        picFrames.add(picFrame3);
        picFrames.add(picFrame4);
        videoFrame1 = (FrameLayout) obtainView(R.id.wxmanager_layoutid_mine_video_fl_51);
        videoFrame2 = (FrameLayout) obtainView(R.id.wxmanager_layoutid_mine_video_fl_52);
        videoFrame3 = (FrameLayout) obtainView(R.id.wxmanager_layoutid_mine_video_fl_53);
        videoFrame4 = (FrameLayout) obtainView(R.id.wxmanager_layoutid_mine_video_fl_54);
        videoFrame5 = (FrameLayout) obtainView(R.id.wxmanager_layoutid_mine_video_fl_55);
        videoFrame6 = (FrameLayout) obtainView(R.id.wxmanager_layoutid_mine_video_fl_56);
        videoFrame7 = (FrameLayout) obtainView(R.id.wxmanager_layoutid_mine_video_fl_57);
        videoFrame8 = (FrameLayout) obtainView(R.id.wxmanager_layoutid_mine_video_fl_58);

        videoFrames.add(videoFrame1);
        videoFrames.add(videoFrame2);
        videoFrames.add(videoFrame3);
        videoFrames.add(videoFrame4);
        videoFrames.add(videoFrame5);
        videoFrames.add(videoFrame6);
        videoFrames.add(videoFrame7);
        videoFrames.add(videoFrame8);
        receiveFileLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        quickCleanButton = (Button) obtainView(R.id.appmanager_quick_clean_1);
        obtainView(R.id.filemanager_layoutid_disk_photo_album_send_7).setVisibility(View.VISIBLE);
        quickCleanButton.setOnClickListener(this);
        bottomButtonText = (TextView) obtainView(R.id.appmanager_button_text_1);
        bottomButtonLayout = (RelativeLayout) obtainView(R.id.appmanager_buttom_button_1);
        sendButton = (Button) obtainView(R.id.filemanager_layoutid_disk_photo_photo_send2_7);
        sendButton.setOnClickListener(this);
        // Shows the counts at once if the sections were supplied before the view was built.
        if (picNumView != null && videoNumView != null) {
            if (cameraPicData != null) {
                picNumView.setText(cameraPicData.getTotalNum() + "项");
            }
            if (cameraVideoData != null) {
                videoNumView.setText(cameraVideoData.getTotalNum() + "项");
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Closes this page and reports the back press as handled.
        closeSelf();
        return true;
    }


    @Override
    public void onClick(View v) {
        // Debounces every click handled here.
        if (FileSizeUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.filemanager_layout_allfie_back_1:
                closeSelf();
                break;
            //删除选中项
            case R.id.appmanager_quick_clean_1:
                // Delete needs both scans finished and at least one picture or video selected; in
                // every other case it shows the "please wait" toast.
                if (cameraPicData.isFinished() && cameraVideoData.isFinished()
                        && (cameraPicData.getSelectNum() > 0 || cameraVideoData.getSelectNum() > 0)) {
                    showDeleteDialog();
                } else {
                    Toast.makeText(Apoo00on.getInstance(),
                            Apoo00on.getInstance().getString(R.string.appmanager_getting_data_please_wait_1),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.wxmanager_layoutid_mine_receivefile_5: // 进入接收的文件
                // Opens the received-files list on receiveFileData; selections there change that
                // shared section.
                receiveFragment = new WxPicListFragment();
                receiveFragment.setFragmentList(receiveFileData);
                receiveFragment.setSubTitle("接收的文件");
                receiveFragment.setHeadTitle("接收的文件");
                receiveFragment.setTypeString("文件");
                receiveFragment.setShowDeleteDialog(true);
                receiveFragment.setTotalNumChangedListener(totalNumListener);
                receiveFragment.setVisible(true);
                receiveFragment.setShowCopyButton(true);
                cleanActivity.addFragmentNoAmin(receiveFragment);
                break;
            case R.id.mainmanger_layoutid_mine_collect_0_emoji: // 进入收藏
                // Opens the collected-emoji list on collectData, with the same options as the
                // other lists.
                emojiFragment = new WxPicListFragment();
                emojiFragment.setFragmentList(collectData);
                emojiFragment.setSubTitle("收藏的表情");
                emojiFragment.setHeadTitle("收藏的表情");
                emojiFragment.setTypeString("表情");
                emojiFragment.setShowDeleteDialog(true);
                emojiFragment.setTotalNumChangedListener(totalNumListener);
                emojiFragment.setShowCopyButton(true);
                emojiFragment.setVisible(true);
                cleanActivity.addFragmentNoAmin(emojiFragment);
                break;
            //导出选中项到相册
            case R.id.filemanager_layoutid_disk_photo_photo_send2_7:
                // Export needs both scans finished; with nothing selected, it prompts the user to
                // pick videos or pictures instead.
                if (cameraPicData.isFinished() && cameraVideoData.isFinished()) {
                    if (cameraPicData.getSelectNum() + cameraVideoData.getSelectNum() > 0) {
                        showSendDialog();
                    } else {
                        Toast.makeText(Apoo00on.getInstance(),
                                Apoo00on.getInstance().getString(R.string.wxmanager_needsendtophoto_5) + "视频或图片",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Apoo00on.getInstance(),
                            Apoo00on.getInstance().getString(R.string.appmanager_getting_data_please_wait_1),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 重置选中状态并刷新所有数据
     */
    public void refreshAllData() {
        // Clears the received-file and emoji selections. Picture and video selections are kept,
        // and only their temp lists are merged back. The mine lists are then resynced before both
        // refreshes are queued.
        resetSelection(receiveFileData, true);
        resetSelection(collectData, true);
        resetSelection(cameraPicData, false);
        resetSelection(cameraVideoData, false);
        syncSelectionWithList();
        mHandler.sendEmptyMessage(MSG_REFRESH_COUNT);
        mHandler.sendEmptyMessage(MSG_UPDATE_BUTTONS);
    }

    /**
     * Always queues the count refresh; refreshButton adds the thumbnail and bottom-bar refresh.
     */
    public void refreshData(boolean refreshButton) {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_REFRESH_COUNT);
            if (refreshButton) {
                mHandler.sendEmptyMessage(MSG_UPDATE_BUTTONS);
            }
        }
    }

    /**
     * Fills picItems with up to 4 distinct files from the mine list, pads them with placeholders
     * and binds each slot. The video part does the same with 8. For example, a mine list of [a, a,
     * b] gives [a, b, empty, empty], so slots 2 and 3 are hidden.
     */
    public void refreshPic() {
        {
            if (cameraPicData != null) {
                if (null != cameraPicData.getMineList()) {
                    picItems.clear();
                    for (int i = 0; i < cameraPicData.getMineList().size(); i++) {
                        if (picItems.size() >= 4) {
                            break;
                        }
                        boolean isHave = false;
                        for (int j = 0; j < picItems.size(); j++) {
                            // Files are compared with File.equals, so the same path listed twice
                            // takes only one slot.
                            if (picItems.get(j).getFile().equals(cameraPicData.getMineList().get(i).getFile())) {
                                isHave = true;
                                break;
                            }
                        }
                        if (!isHave) {
                            picItems.add(cameraPicData.getMineList().get(i));
                        }

                    }
                    if (picItems.size() > 0) {
                        while (picItems.size() < 4) {
                            picItems.add(new WxCleanItemInfo());
                        }
                        picLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < picItems.size(); i++) {
                            bindPicItem(i);
                        }
                    } else {
                        picLayout.setVisibility(View.GONE);
                    }
                }
            }
            if (cameraVideoData != null) {
                if (null != cameraVideoData.getMineList()) {
                    videoItems.clear();
                    for (int i = 0; i < cameraVideoData.getMineList().size(); i++) {
                        if (videoItems.size() >= 8) {
                            break;
                        }
                        boolean isHave = false;
                        for (int j = 0; j < videoItems.size(); j++) {
                            if (videoItems.get(j).getFile().equals(cameraVideoData.getMineList().get(i).getFile())) {
                                isHave = true;
                                break;
                            }
                        }
                        if (!isHave) {
                            videoItems.add(cameraVideoData.getMineList().get(i));
                        }
                    }
                    if (videoItems.size() > 0) {
                        // Up to 4 distinct videos fill only the top row; for example, 6 videos
                        // show both rows, with slots 6 and 7 hidden as placeholders.
                        if (videoItems.size() <= 4) {
                            videoTopLayout.setVisibility(View.VISIBLE);
                            videoBottomLayout.setVisibility(View.GONE);
                        } else {
                            videoTopLayout.setVisibility(View.VISIBLE);
                            videoBottomLayout.setVisibility(View.VISIBLE);
                        }
                        while (videoItems.size() < 8) {
                            videoItems.add(new WxCleanItemInfo());
                        }
                        for (int i = 0; i < videoItems.size(); i++) {
                            bindVideoItem(i);
                        }
                    } else {
                        videoTopLayout.setVisibility(View.GONE);
                        videoBottomLayout.setVisibility(View.GONE);
                    }

                }
            }
        }

    }


    /**
     * This and the other section setters must run before the page handles its refresh messages.
     */
    public void setCameraAndSavePicData(SectionState cameraAndSavePicData) {
        cameraPicData = cameraAndSavePicData;
    }

    public void setCollectData(SectionState collectData) {
        this.collectData = collectData;
    }

    public void setReceiveFileData(SectionState receiveFileData) {
        this.receiveFileData = receiveFileData;
    }

    public void setCameraAndSaveMp4Data(SectionState cameraAndSaveMp4Data) {
        cameraVideoData = cameraAndSaveMp4Data;
    }

    public void setSubTitle(String mSubTitle) {
        subTitle = mSubTitle;
    }

    /**
     * Forwarded to each list fragment this page opens.
     */
    public void setTotalNumChangedListener(OnItemDeleteListener totalNumChangedListener) {
        this.totalNumListener = totalNumChangedListener;
    }
}
