/*
 * Full-screen image preview that pages through a list of items, lets the user tick each one, and
 * deletes the ticked files. The caller builds it, then calls show(listData, items, startPosition),
 * which binds views, counts the items already checked, sets up the pager and shows the dialog.
 * Each tick updates both the local counters and the shared SectionState counts, so the list screen
 * behind stays in step. The items list is shared with the caller and deletion edits it in place.
 * Dismissing notifies the LazyLoadable with 0 and resets startPosition.
 */
package app.filebrowser.ui;

import com.gyf.immersionbar.ImmersionBar;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.ImageLoaderHelper;
import app.cleaner.shortvideo.ui.DeleteConfirmDialog;
import wechat.clean.photo.listener.PhotoViewAttacher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.wxmanager.Wxoo0ooo0er5;
import com.valtevex.aimanager.manager.wxmanager.photoview.ZoomImageView;

import java.util.List;

/**
 * 图片预览对话框
 */
public class PreviewDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private RelativeLayout backLayout;
    private LinearLayout deleteLayout;
    /**
     * Shared with the caller; deleteSelected removes entries from this same list.
     */
    public List<WxCleanItemInfo> items;
    private TextView indexText, selectedText, deleteText;
    private PreviewAdapter adapter;
    private Wxoo0ooo0er5 viewPager;
    private CheckBox photoCheckBox;
    /**
     * Index of the page on screen, refreshed from the pager by updateCurrentPage and read by
     * toggleCurrentSelected.
     */
    private int currentIndex;
    private ImageView deleteIcon;
    private RelativeLayout photoArea;
    /**
     * Local totals for this dialog only: show resets them to zero and initData recounts them,
     * while listData holds the section-wide totals.
     */
    private long selectedSize = 0;
    private int selectedCount = 0;
    /**
     * Page shown first; dismiss resets it to 0.
     */
    public int startPosition = 0;
    private DeleteConfirmDialog deleteDialog;
    /**
     * When true, the delete button asks for confirmation first; when false it deletes at once.
     */
    public boolean showDeleteDialog = false;
    public LazyLoadable lazyLoadable;
    /**
     * Section counters, updated together with the local ones on every tick and every delete.
     */
    public SectionState listData;

    /**
     * Views are looked up in show(SectionState, List, int), not here, so that method must run
     * before any view is touched.
     */
    public PreviewDialog(Context context, LazyLoadable lazyLoadable) {
        super(context, R.style.BigImageView_style);
        setContentView(R.layout.wxmanager_photo_dialog_5);
        setCanceledOnTouchOutside(false);
        this.context = context;
        this.lazyLoadable = lazyLoadable;
    }

    /**
     * The confirm dialog is built once and reused; its message is rewritten on each call so it
     * shows the current selectedCount, e.g. 3.
     */
    private void showDeleteConfirm() {
        if (deleteDialog == null) {
            deleteDialog = new DeleteConfirmDialog(context, new DeleteConfirmDialog.DeleteConfirmListener() {
                @Override
                public void cancel() {
                    deleteDialog.dismiss();
                }

                @Override
                public void sure() {
                    // Deletion runs before the confirm dialog closes, and deleteSelected may
                    // already have dismissed this preview if nothing is left.
                    deleteSelected();
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setDialogTitle(Apoo00on.getInstance().getString(R.string.speedmanager_delete_picture_5));
            deleteDialog.setDialogContent(String.format(Apoo00on.getInstance().getString(R.string.speedmanager_delete_picture_5_content), selectedCount + ""));
            deleteDialog.setBtnSureText(Apoo00on.getInstance().getString(R.string.appmanager_delete_1));
            deleteDialog.setCanceledOnTouchOutside(true);
        } else {
            deleteDialog.setDialogContent(String.format(Apoo00on.getInstance().getString(R.string.speedmanager_delete_picture_5_content), selectedCount + ""));
        }
        deleteDialog.show();
    }

    /**
     * Needs the content view set by the constructor, and must run before initData, which uses the
     * pager and the bottom-bar views.
     */
    private void bindViews() {
        backLayout = (RelativeLayout) findViewById(R.id.filerecent_layoutid_back_8);
        deleteLayout = (LinearLayout) findViewById(R.id.filerecent_layoutid_back_delete_8);
        indexText = (TextView) findViewById(R.id.filerecent_layoutid_back_text_8);
        deleteIcon = (ImageView) findViewById(R.id.filerecent_layoutid_back_delete_image_8);
        deleteText = (TextView) findViewById(R.id.tv_photo_dialog_delete);
        selectedText = (TextView) findViewById(R.id.wxmanager_layoutid_photo_text_5);
        viewPager = (Wxoo0ooo0er5) findViewById(R.id.filerecent_layoutid_back_viewpager_8);
        photoCheckBox = (CheckBox) findViewById(R.id.wxmanager_layoutid_photo_dialog_photo_5);
        photoArea = (RelativeLayout) findViewById(R.id.wxmanager_layoutid_photo_area_5);

        backLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        // A tap on the photo area clicks the checkbox (see onClick), so both routes end in
        // toggleCurrentSelected.
        photoArea.setOnClickListener(this);
        photoCheckBox.setOnClickListener(this);
    }

    /**
     * Runs after the checkbox has already flipped, so its new state says whether to add or
     * subtract; e.g. checking a 2,048-byte item with 1 already selected gives selectedCount 2 and
     * both sizes grow by 2,048.
     */
    private void toggleCurrentSelected() {
        if (photoCheckBox.isChecked()) {
            selectedSize += items.get(currentIndex).getFileSize();
            listData.setSelectSize(listData.getSelectSize() + items.get(currentIndex).getFileSize());
            listData.setSelectNum(listData.getSelectNum() + 1);
            items.get(currentIndex).setChecked(true);
            selectedCount++;
        } else {
            listData.setSelectSize(listData.getSelectSize() - items.get(currentIndex).getFileSize());
            listData.setSelectNum(listData.getSelectNum() - 1);
            selectedSize -= items.get(currentIndex).getFileSize();
            items.get(currentIndex).setChecked(false);
            selectedCount--;
        }
        updateBottomBar();
    }

    /**
     * Reads the page from the pager; the empty-list guard keeps get(currentIndex) from throwing.
     * The label is 1-based, so page 0 of 5 reads "1/5".
     */
    private void updateCurrentPage() {
        if (items != null && items.size() > 0) {
            currentIndex = viewPager.getCurrentItem();
            photoCheckBox.setChecked(items.get(currentIndex).isChecked());
            indexText.setText((currentIndex + 1) + "/" + items.size());
        }
    }

    /**
     * The delete control turns dark when something is selected and grey otherwise; the labels show
     * the formatted selected size and the count.
     */
    private void updateBottomBar() {
        if (selectedCount > 0) {
            deleteIcon.setImageResource(R.drawable.wxmanager_delete_select_5);
            deleteText.setTextColor(Color.parseColor("#333333"));
        } else {
            deleteIcon.setImageResource(R.drawable.wxmanager_delete_unselect_5);
            deleteText.setTextColor(Color.parseColor("#999999"));
        }
        selectedText.setText(Apoo00on.getInstance().getString(R.string.speedmanager_had_choosed_5) + "(" + FileSizeUtils.formetFileSize(selectedSize, false) + ")");
        deleteText.setText("(" + selectedCount + ")");
    }

    /**
     * Walks the list and removes checked items; the i-- after remove re-reads slot i, which now
     * holds the next item. E.g. with items 1 and 2 checked, removing 1 moves old 2 into slot 1, i
     * drops to 0 then rises to 1, so it is checked next.
     */
    private void deleteSelected() {
        if (items != null) {
            // Local totals go to zero because every selected item is deleted in this pass.
            selectedCount = 0;
            selectedSize = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isChecked()) {
                    // Section totals drop by the file's length on disk at the moment of deletion.
                    listData.setTotalNum(listData.getTotalNum() - 1);
                    listData.setTotalSize(listData.getTotalSize() - items.get(i).getFile().length());
                    listData.setSelectNum(listData.getSelectNum() - 1);
                    listData.setSelectSize(listData.getSelectSize() - items.get(i).getFile().length());
                    FileOperations.deleteFileWithTemp(items.get(i), false);
                    items.remove(i);
                    i--;
                }
            }
            // The adapter answers POSITION_NONE, so every page is rebuilt after removals.
            adapter.notifyDataSetChanged();
            // An empty list closes the preview; otherwise the bar and page label are refreshed for
            // the page now on screen.
            if (items.size() <= 0) {
                dismiss();
            } else {
                updateBottomBar();
                updateCurrentPage();
            }
        }
    }

    @Override
    public void dismiss() {
        // Needs the context to be an Activity, as does the cast in show.
        ImmersionBar.destroy((Activity) context, this);
        if (lazyLoadable != null) {
            // Tells the LazyLoadable the preview has closed, passing 0.
            lazyLoadable.dismiss(0);
        }
        startPosition = 0;
        super.dismiss();
    }

    /**
     * Counts items already checked on entry so the bar opens with the carried-over selection; it
     * relies on show zeroing the counters first, since a second call without that would count
     * twice.
     */
    public void initData() {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isChecked()) {
                    selectedCount++;
                    selectedSize += items.get(i).getFileSize();
                }
            }
        }
        updateBottomBar();

        adapter = new PreviewAdapter();
        viewPager.setAdapter(adapter);
        // Set after setAdapter so the start page exists in the pager.
        viewPager.setCurrentItem(startPosition);
        adapter.notifyDataSetChanged();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // On a page change, every zoom view in the pager goes back to minimum scale, so a page
            // zoomed earlier shows unzoomed when returned to.
            @Override
            public void onPageSelected(int arg0) {
                int childCount = viewPager.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = viewPager.getChildAt(i);
                    if (view instanceof ZoomImageView) {
                        PhotoViewAttacher matrixImageView = ((ZoomImageView) view).getAttacher();
                        matrixImageView.setScale(matrixImageView.getMinimumScale(), 0, 0, true);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // The page label and checkbox refresh during scrolling, so they follow the page as
                // it moves.
                updateCurrentPage();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filerecent_layoutid_back_8:
                dismiss();
                break;
            case R.id.filerecent_layoutid_back_delete_8:
                // With nothing selected a toast is shown and nothing is deleted.
                if (selectedCount == 0) {
                    Toast.makeText(Apoo00on.getInstance(), Apoo00on.getInstance().getString(R.string.appmanager_choose_needs_clean_1) + Apoo00on.getInstance().getString(R.string.picture), Toast.LENGTH_SHORT).show();
                } else {
                    if(showDeleteDialog){
                        showDeleteConfirm();
                    }else{
                        deleteSelected();
                    }
                }
                break;
            case R.id.wxmanager_layoutid_photo_dialog_photo_5:
                toggleCurrentSelected();
                break;
            case R.id.wxmanager_layoutid_photo_area_5:
                // performClick flips the checkbox and fires its listener, which lands in the case
                // above.
                photoCheckBox.performClick();
                break;
        }
    }

    public void setShowDeleteDialog(boolean showDeleteDialog) {
        this.showDeleteDialog = showDeleteDialog;
    }

    /**
     * Fields are set before bindViews and initData, which read them, and the status bar is styled
     * before the dialog appears; startPosition should be a valid index into items.
     */
    public void show(SectionState listData, List<WxCleanItemInfo> items, int startPosition) {
        this.items = items;
        this.startPosition = startPosition;
        selectedCount = 0;
        selectedSize = 0;
        this.listData = listData;
        bindViews();
        initData();
        FileSizeUtils.setStatuBarState((Activity) context, this, "big", true, R.color.mainmanager_white_0);
        show();
    }

    /**
     * Builds one ZoomImageView per page on demand from the shared items list.
     */
    public class PreviewAdapter extends PagerAdapter {

        private PreviewAdapter() {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ZoomImageView imageView;
            // The page label and checkbox are refreshed each time a page is built.
            updateCurrentPage();
            imageView = new ZoomImageView(Apoo00on.getInstance());
            imageView.setPadding(15, 0, 15, 0);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));

            String path = "file://" + items.get(position).getFile().getAbsolutePath();
            ImageLoaderHelper.displayImageWithNoDefalutPicIdWithFail(imageView, path, Apoo00on.getInstance());
            container.addView(imageView);
            return imageView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // which keeps pages right after deletions shift indices.
            return POSITION_NONE;
        }


        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page object is the view itself, so identity is the match.
            return arg0 == arg1;
        }

    }

}
