/*
 * A full-screen, swipeable viewer over a list of PhotoItem supplied by the caller; each page can
 * be ticked and the ticked items deleted. show(list, position) is the entry point: it binds the
 * views, counts the checked items into selectedCount and selectedSize, builds the ViewPager
 * adapter and shows the dialog. Checkbox clicks update the current item and the running totals.
 * The delete button either deletes straight away or goes through a DeleteConfirmDialog, depending
 * on showDeleteDialog. The deletion itself is handed to DeleteCallback; the totals are then
 * recounted from the list, and the viewer closes if the list is empty.
 */
package app.clean.cache;

import app.garbage.scan.FileSizeUtils;
import com.gyf.immersionbar.ImmersionBar;
import app.files.util.GlideImageLoader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.wxmanager.photoview.ZoomImageView;

import java.io.File;
import java.util.List;

/**
 * T is bounded by PhotoItem so the adapter and the counters can read each item's path, size and
 * checked flag.
 */
public class PhotoPreviewDialog<T extends PhotoPreviewDialog.PhotoItem> extends Dialog implements
        View.OnClickListener {

    private ViewPager viewPager;
    private DeleteConfirmDialog deleteDialog;
    /**
     * The dialog never removes entries itself. It re-reads this list after DeleteCallback.delete,
     * so a drop in the count only shows up if the callback changes this same list.
     */
    public List<T> photoList;
    private Context context;

    private RelativeLayout backLayout;
    private LinearLayout deleteLayout;
    private TextView titleText, bottomText, deleteText;
    private ImageView deleteIcon;
    private CheckBox checkBox;
    private RelativeLayout checkBoxArea;
    private PhotoPagerAdapter pagerAdapter;
    /**
     * The index of the page on screen; checkbox clicks apply to it. It is refreshed by
     * updateCurrentPage.
     */
    private int currentIndex;
    /**
     * Chooses the body text of the delete confirmation. MODE_CACHE, MODE_SIMILAR and
     * MODE_WX_SIMILAR use HTML strings; every other value uses the plain delete_pic_content
     * string.
     */
    private int comeFrom;
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_OTHER = 1;
    public static final int MODE_CACHE = 2;
    public static final int MODE_SIMILAR = 3;
    public static final int MODE_WX_SIMILAR = 4;
    /**
     * Running totals for the checked items. They are recounted in initPhotoPager and
     * refreshAfterDelete, and adjusted one step at a time by checkbox clicks.
     */
    private long selectedSize = 0;
    private int selectedCount = 0;
    public int startPosition = 0;
    public DeleteCallback deleteListener;
    public DismissCallback dismissListener;
    /**
     * When this is false, the delete button deletes at once, with no confirmation.
     */
    public boolean showDeleteDialog = false;

    /**
     * Only the layout and the window animation are set up here. The view fields stay null until
     * show(List, int) calls bindViews.
     */
    public PhotoPreviewDialog(Context context, DeleteCallback deleteListener,
                              DismissCallback dismissListener) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.setContentView(R.layout.clean_photo_dialog);
        this.setCanceledOnTouchOutside(false);
        this.getWindow().setWindowAnimations(
                R.style.SlideInRightDialogAnimation);
        this.deleteListener = deleteListener;
        this.dismissListener = dismissListener;

    }

    /**
     * Runs on every show(List, int) call. Both the checkbox area and the checkbox itself send
     * clicks to onClick, and the area simply forwards to the checkbox.
     */
    private void bindViews() {
        backLayout = (RelativeLayout) this
                .findViewById(R.id.rl_photo_dialog_back);
        deleteLayout = (LinearLayout) this
                .findViewById(R.id.ll_photo_dialog_delete);
        titleText = (TextView) this
                .findViewById(R.id.tv_photo_dialog_title_text);
        deleteIcon = (ImageView) this
                .findViewById(R.id.iv_photo_dialog_delete);
        deleteText = (TextView) this.findViewById(R.id.tv_photo_dialog_delete);
        bottomText = (TextView) this
                .findViewById(R.id.tv_photo_dialog_bottom_text);
        viewPager = (ViewPager) this.findViewById(R.id.vp_photo_dialog);
        checkBox = (CheckBox) this.findViewById(R.id.cb_photo_dialog);
        checkBoxArea = (RelativeLayout) this
                .findViewById(R.id.checkbox_photo_dialog_area);

        backLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        checkBoxArea.setOnClickListener(this);
        checkBox.setOnClickListener(this);
    }

    /**
     * 初始化
     */
    private void initPhotoPager() {
        // show() has already zeroed the counters, so this starts from zero. For example, three
        // items where the checked ones have sizes 100 and 250 give selectedCount 2 and
        // selectedSize 350.
        if (photoList != null && photoList.size() > 0) {
            for (int i = 0; i < photoList.size(); i++) {
                if (photoList.get(i).isChecked()) {
                    selectedCount++;
                    selectedSize += photoList.get(i).getSize();
                }
            }
        }
        updateBottomText();
        pagerAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // The start page is set only after the adapter is attached, so the pager knows how many
        // pages it has.
        viewPager.setCurrentItem(startPosition);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // onPageScrolled fires over and over during a swipe, so the checkbox and the
                // "n/total" title follow the current page as it changes.
                updateCurrentPage();

            }

            @Override
            public void onPageSelected(int arg0) {

                // 获取当前View的父View(ViewPager)中的子View的个数
                int childCount = viewPager.getChildCount();

                // 遍历每一个加入的View并设置缩放比例
                for (int i = 0; i < childCount; i++) {

                    // Each child of the pager is a ZoomImageView created by the adapter. Resetting
                    // every child to its minimum scale means a page that was zoomed before a swipe
                    // comes back unzoomed.
                    View view = (View) viewPager.getChildAt(i);

                    if (view instanceof ZoomImageView) {

                        ((ZoomImageView) view).getAttacher().setScale(
                                ((ZoomImageView) view).getAttacher()
                                        .getMinimumScale(), 0, 0, true);

                    }
                }

            }
        });
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 更新当前选中状态
     */
    private void updateCurrentPage() {
        if (photoList != null && photoList.size() > 0) {
            // The title counts from 1: index 2 in a list of 5 shows "3/5".
            currentIndex = viewPager.getCurrentItem();
            checkBox.setChecked(photoList.get(currentIndex).isChecked());
            titleText.setText((currentIndex + 1) + "/" + photoList.size());
        }
    }

    /**
     * Creates one ZoomImageView per page when it is needed and removes it in destroyItem. The page
     * object is the view itself, which is why isViewFromObject compares by identity.
     */
    public class PhotoPagerAdapter extends PagerAdapter {

        private PhotoPagerAdapter() {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return photoList == null ? 0 : photoList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Resyncs the checkbox and the title whenever a page is created, including the
            // rebuilds that follow notifyDataSetChanged.
            updateCurrentPage();
            ImageView iv = new ZoomImageView(context);
            iv.setPadding(15, 0, 15, 0);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(params);
            // The same default drawable serves as both the placeholder and the error image.
            GlideImageLoader.displayAlbumBigPhoto(iv, new File(photoList
                            .get(position).getFilePath()), R.drawable.clean_wxclean_default,
                    R.drawable.clean_wxclean_default, context);
            container.addView(iv);
            return iv;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager destroy and recreate every page on
            // notifyDataSetChanged. That way deleted photos disappear and the remaining pages are
            // rebuilt at their new positions.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object arg1) {
            return view == arg1;
        }

    }

    /**
     * 刷新删除后的UI
     */
    private void refreshAfterDelete() {
        // The totals are recounted from scratch because the delete callback may have removed
        // checked items from the list.
        selectedCount = 0;
        selectedSize = 0;
        if (photoList != null) {
            for (int i = 0; i < photoList.size(); i++) {
                if (photoList.get(i).isChecked()) {
                    selectedCount++;
                    selectedSize += photoList.get(i).getSize();
                }
            }
            // When nothing is left in the list, the whole preview closes.
            if (photoList.size() <= 0) {
                dismiss();
            } else {
                updateBottomText();
            }
        } else {
            dismiss();
        }
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 更新底部选中的数据
     */
    private void updateBottomText() {
        // The delete control is greyed out when nothing is selected. The bottom text shows the
        // formatted total size, and the delete label shows the count, for example "(2)".
        if (selectedCount > 0) {
            deleteIcon.setImageResource(R.drawable.delete_select);
            deleteText.setTextColor(Color.parseColor("#333333"));
        } else {
            deleteIcon.setImageResource(R.drawable.delete_unselect);
            deleteText.setTextColor(Color.parseColor("#999999"));
        }
        String sizeStr = FileSizeUtils.formetFileSize(selectedSize, false);
        bottomText.setText(context.getString(R.string.had_choose) + "("
                + sizeStr + ")");
        deleteText.setText("(" + selectedCount + ")");
    }

    /**
     * 删除选中的照片
     */
    private void deleteSelected() {
        // Nothing happens without a DeleteCallback. When one is set, the pages are rebuilt
        // straight after delete(0) returns.
        if (deleteListener != null) {
            deleteListener.delete(0);
            refreshAdapter();
        }
    }

    /**
     * 照片删除确认
     */
    private void showDeleteConfirm() {
        // The confirmation dialog is created once and reused. Its title, button label, grey button
        // and outside-tap closing are set only on creation; the body is refreshed on every call
        // with the current selectedCount.
        if (deleteDialog == null) {
            (deleteDialog = new DeleteConfirmDialog(context,
                    new DeleteConfirmDialog.ConfirmListener() {
                        @Override
                        public void cancel() {
                            deleteDialog.dismiss();

                        }

                        @Override
                        public void sure() {
                            deleteSelected();
                            refreshAfterDelete();
                            deleteDialog.dismiss();

                        }
                    }))
                    .setDialogTitle(
                            context.getString(R.string.delete_pic));
            deleteDialog.setBtnSureText(context.getString(R.string.clean_delete));
            deleteDialog.setBtnSureHighlight(false);
            deleteDialog.setCanceledOnTouchOutside(true);

        }
        // The HTML variants pass selectedCount as an int and go through Html.fromHtml and the
        // Spanned overload. The plain variant passes it as a String, so its format string needs a
        // string specifier.
        if (comeFrom == MODE_CACHE) {
            deleteDialog
                    .setDialogContent(Html.fromHtml(String.format(getContext()
                            .getString(R.string.clean_pic_cache_delete_dialog),
                            selectedCount)));
        } else if (comeFrom == MODE_SIMILAR) {
            deleteDialog
                    .setDialogContent(Html.fromHtml(String.format(getContext()
                            .getString(R.string.clean_similar_pic_delete_dialog),
                            selectedCount)));
        } else if (comeFrom == MODE_WX_SIMILAR) {
            deleteDialog
                    .setDialogContent(Html.fromHtml(String.format(getContext()
                            .getString(R.string.clean_wx_similar_pic_delete_dialog),
                            selectedCount)));

        } else {
            deleteDialog.setDialogContent(String.format(
                    context.getString(R.string.delete_pic_content),
                    selectedCount + ""));
        }
        // Any exception thrown by show is printed rather than passed on to the caller.
        try {
            deleteDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Releases the ImmersionBar state tied to this dialog before notifying the dismiss
        // listener.
        ImmersionBar.destroy((Activity) context, this);
        if (dismissListener != null) {
            dismissListener.dismiss(0);
        }
        startPosition = 0;
        super.dismiss();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_photo_dialog_back:
                dismiss();
                break;
            case R.id.checkbox_photo_dialog_area:
                // performClick toggles the checkbox and calls onClick again with the checkbox id,
                // so both tap targets go through the same update below.
                checkBox.performClick();
                break;
            case R.id.cb_photo_dialog:
                // A CheckBox changes its state before its click listener runs, so isChecked
                // already holds the new value. For example, with 2 items totalling 350 selected,
                // ticking an item of 100 gives 3 and 450.
                if (checkBox.isChecked()) {
                    try {
                        selectedSize += photoList.get(currentIndex).getSize();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    photoList.get(currentIndex).setChecked(true);
                    selectedCount++;
                } else {
                    try {
                        selectedSize -= photoList.get(currentIndex).getSize();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    photoList.get(currentIndex).setChecked(false);
                    selectedCount--;
                }

                updateBottomText();

                break;
            case R.id.ll_photo_dialog_delete:
                // With nothing selected, a toast asks the user to choose pictures instead of
                // deleting anything.
                if (selectedCount == 0) {
                    Toast.makeText(
                            context,
                            context.getString(R.string.choose_needs_clean)
                                    + context.getString(R.string.picture),
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (showDeleteDialog) {
                        showDeleteConfirm();
                    } else {
                        deleteSelected();
                        refreshAfterDelete();
                    }
                }
                break;
            default:
        }
    }

    /**
     * Callers can use this to rebuild the pages after changing the list; it does nothing before
     * the first show(List, int) call.
     */
    public void refreshAdapter() {
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
                updateCurrentPage();
            }
    }

    /**
     * The mode is read each time showDeleteConfirm runs, so it must be set before the delete
     * button is tapped.
     */
    public void setComeFrom(int mode) {
        this.comeFrom = mode;
    }

    public void setShowDeleteDialog(boolean isShow) {
        this.showDeleteDialog = isShow;
    }

    /**
     * The counters are zeroed before initPhotoPager, so showing the dialog again with a new list
     * does not add onto the old totals. An Activity context and any other context use different
     * status-bar overloads.
     */
    public void show(List<T> list, final int position) {
        photoList = list;
        this.startPosition = position;
        selectedCount = 0;
        selectedSize = 0;
        bindViews();
        initPhotoPager();
        if (context instanceof Activity) {
            FileSizeUtils.setStatuBarState((Activity) context, true,
                    R.color.white);
        } else {
            FileSizeUtils.setStatuBarState((Activity) context,this,"big", true,
                    R.color.white);
        }
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The contract the dialog relies on: the path is used to load the image, the size feeds the
     * totals, and the checked flag is read and written as the user ticks pages.
     */
    public interface PhotoItem {
        public String getFilePath();

        public long getSize();

        public boolean isChecked();

        public void setChecked(boolean checked);
    }

}
