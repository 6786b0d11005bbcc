/*
 * Full-screen dialog that pages through PhotoItem images, lets the user tick photos and hands
 * deletion to an OnItemDeleteListener. show(photos, position) stores the list, binds the views,
 * counts the already-checked items into selectedCount and selectedSize, builds the pager adapter
 * and only then shows the dialog, so views exist before any click or page callback. The photo list
 * is shared with the caller: ticking sets each item's checked flag directly, and after a deletion
 * the totals are rebuilt from those flags. currentIndex, refreshed from the pager during scrolling
 * and page creation, decides which photo the check box acts on. Dismissing notifies the
 * DismissCallback when one is set.
 */
package app.cache.tabs;

import com.gyf.immersionbar.ImmersionBar;
import app.filebrowser.ui.DismissCallback;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.ImageLoaderHelper;
import app.garbage.scan.AppPreferences;
import app.cleaner.shortvideo.ui.DeleteConfirmDialog;
import app.ui.notify.OnItemDeleteListener;
import wechat.clean.photo.listener.PhotoViewAttacher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.wxmanager.PhotoItem;
import com.valtevex.aimanager.manager.wxmanager.photoview.ZoomImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class PhotoPreviewDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout backLayout;
    private LinearLayout deleteLayout;
    private TextView counterText;
    private ViewPager pager;
    private TextView deleteCountText;
    private TextView selectedSizeText;
    private ImageView deleteIcon;
    private CheckBox checkBox;
    private RelativeLayout checkArea;
    private Context context;
    /**
     * Mirrors the checked items; kept incrementally by toggleCurrentCheck and rebuilt from scratch
     * by recountSelection.
     */
    private long selectedSize = 0;
    private int selectedCount = 0;
    /**
     * Page opened first; reset to 0 on dismiss.
     */
    public int initialPosition = 0;
    public OnItemDeleteListener listener;
    public DismissCallback callback;
    /**
     * True routes the delete button through a confirmation dialog, false deletes at once.
     */
    public boolean showDeleteDialog = false;
    private DeleteConfirmDialog confirmDialog;
    public List<PhotoItem> photos;

    /**
     * Only the window is set up here; views are bound later by initViews inside show(List, int).
     */
    public PhotoPreviewDialog(Context context, OnItemDeleteListener listener, DismissCallback callback) {
        super(context, R.style.Dialog_Fullscreen);
        this.setContentView(R.layout.wxmanager_photo_dialog_5);
        this.setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setWindowAnimations(R.style.SlideInRightDialogAnimation);
        this.context = context;
        this.listener = listener;
        this.callback = callback;
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.filerecent_layoutid_back_8);
        deleteLayout = (LinearLayout) findViewById(R.id.filerecent_layoutid_back_delete_8);
        counterText = (TextView) findViewById(R.id.filerecent_layoutid_back_text_8);
        deleteIcon = (ImageView) findViewById(R.id.filerecent_layoutid_back_delete_image_8);
        deleteCountText = (TextView) findViewById(R.id.tv_photo_dialog_delete);
        selectedSizeText = (TextView) findViewById(R.id.wxmanager_layoutid_photo_text_5);
        pager = (ViewPager) findViewById(R.id.filerecent_layoutid_back_viewpager_8);
        checkBox = (CheckBox) findViewById(R.id.wxmanager_layoutid_photo_dialog_photo_5);
        checkArea = (RelativeLayout) findViewById(R.id.wxmanager_layoutid_photo_area_5);
        backLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        checkArea.setOnClickListener(this);
        checkBox.setOnClickListener(this);
    }

    /**
     * Runs after the check box click has already flipped its state, so isChecked is the new state.
     * For example, ticking a photo of size 500 while selectedSize is 1200 gives 1700 and raises
     * selectedCount by one.
     */
    private void toggleCurrentCheck() {
        if (checkBox.isChecked()) {
            selectedSize += photos.get(currentIndex).getSize();
            photos.get(currentIndex).setChecked(true);
            selectedCount++;
        } else {
            selectedSize -= photos.get(currentIndex).getSize();
            photos.get(currentIndex).setChecked(false);
            selectedCount--;
        }
        updateDeleteButton();
    }

    private PhotoPagerAdapter adapter;


    /**
     * Adds to selectedCount and selectedSize, which show zeroes first; without that reset a second
     * show would double-count.
     */
    private void setupPager() {
        if (photos != null && photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                if (photos.get(i).isChecked()) {
                    selectedCount++;
                    selectedSize += photos.get(i).getSize();
                }
            }
        }
        updateDeleteButton();
        adapter = new PhotoPagerAdapter();
        pager.setAdapter(adapter);
        // Set after the adapter is attached so the pager can reach the requested index.
        pager.setCurrentItem(initialPosition);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Keeps the check box and the "n/total" counter following the page as it moves.
                refreshCurrentPage();
            }

            public void onPageSelected(int index) {
                // Resets every ZoomImageView child to its minimum scale, so a page returned to
                // does not stay zoomed.
                int count = pager.getChildCount();
                for (int i = 0; i < count; i++) {
                    View childView = pager.getChildAt(i);
                    if (childView instanceof ZoomImageView) {
                        ZoomImageView pv = (ZoomImageView) childView;
                        PhotoViewAttacher attacher = pv.getAttacher();
                        attacher.setScale(attacher.getMinimumScale(), 0, 0, true);
                    }
                }
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
        adapter.notifyDataSetChanged();
    }

    public class PhotoPagerAdapter extends PagerAdapter {

        private PhotoPagerAdapter() {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pairs with instantiateItem, which adds the view it returns.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            if (photos == null)
                return 0;
            else
                return photos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Also fills the counter and check box when the first page is built, before any scroll
            // happens.
            refreshCurrentPage();
            ZoomImageView pv = new ZoomImageView(context);
            pv.setPadding(15, 0, 15, 0);
            pv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            pv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            String url = "file://" + photos.get(position).getFilePath();
            ImageLoaderHelper.displayImageWithNoDefalutPicIdWithFail(pv, url, context);
            container.addView(pv);
            return pv;
        }

        @Override
        public int getItemPosition(Object object) {
            // Always report pages as changed so notifyDataSetChanged rebuilds them
            return -2;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The object returned by instantiateItem is the page view itself, so identity is
            // enough.
            return arg0 == arg1;
        }
    }

    private int currentIndex;

    /**
     * The guard avoids indexing an empty or null list.
     */
    private void refreshCurrentPage() {
        if (photos != null && photos.size() > 0) {
            currentIndex = pager.getCurrentItem();
            checkBox.setChecked(photos.get(currentIndex).isChecked());
            counterText.setText((currentIndex + 1) + "/" + photos.size());
        }
    }

    /**
     * Called after a deletion because the listener may have changed the shared list; the totals
     * are recounted from the checked flags, and the dialog closes once the list is null or empty.
     */
    private void recountSelection() {
        selectedCount = 0;
        selectedSize = 0;
        if (photos != null) {
            for (int i = 0; i < photos.size(); i++) {
                if (photos.get(i).isChecked()) {
                    selectedCount++;
                    selectedSize += photos.get(i).getSize();
                }
            }
            if (photos.size() <= 0)
                dismiss();
            else
                updateDeleteButton();
        } else {
            dismiss();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The icon and text go dark when anything is selected and grey at zero; for example three
     * photos show "(3)" with the formatted total size.
     */
    private void updateDeleteButton() {
        if (selectedCount > 0) {
            deleteIcon.setImageResource(R.drawable.wxmanager_delete_select_5);
            deleteCountText.setTextColor(Color.parseColor("#333333"));
        } else {
            deleteIcon.setImageResource(R.drawable.wxmanager_delete_unselect_5);
            deleteCountText.setTextColor(Color.parseColor("#999999"));
        }
        selectedSizeText.setText(context.getString(R.string.speedmanager_had_choosed_5) + "(" + FileSizeUtils
                .formetFileSize(selectedSize, false) + ")");
        deleteCountText.setText("(" + selectedCount + ")");
    }

    /**
     * Deletion only happens through the listener, then the pager is redrawn; the callers recount
     * afterwards.
     */
    private void performDeleteCurrent() {
        if (listener != null) {
            listener.delete(0);
            refreshAdapter();
        }
    }

    /**
     * Does nothing until setupPager has created the adapter.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            refreshCurrentPage();
        }
    }

    /**
     * The confirmation dialog is created once and reused, but its content is rebuilt on each call
     * so the count is current.
     */
    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new DeleteConfirmDialog(context, new DeleteConfirmDialog.DeleteConfirmListener() {

                @Override
                public void cancel() {
                    confirmDialog.dismiss();
                }

                @Override
                public void sure() {
                    // Deletes, recounts, then closes only the confirmation dialog; the preview
                    // stays open unless the list is now empty.
                    performDeleteCurrent();
                    recountSelection();
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setDialogTitle(context.getString(R.string.speedmanager_delete_picture_5));
            confirmDialog.setBtnSureText(context.getString(R.string.appmanager_delete_1));
            confirmDialog.setCanceledOnTouchOutside(true);
        }
        // The wording depends on whether deleted photos go to the recycle bin
        boolean isOpenCleanPhoto = AppPreferences.getInstance().getBoolean("clean_open_photo_recycler", false);
        // Read on every call, so a changed preference takes effect on the next delete.
        if (isOpenCleanPhoto) {
            // The recycle-bin text is formatted with the count and passed through Html.fromHtml
            // before being set as plain content.
            confirmDialog.setDialogContent(String.valueOf(Html.fromHtml(String.format((context.getString(R.string.picturerecovery_recycler_selected_9)), selectedCount))));
        } else {
            confirmDialog.setDialogContent(String.format(context.getString(R.string.speedmanager_delete_picture_5_content), "" + selectedCount));
        }
        confirmDialog.show();
    }

    @Override
    public void dismiss() {
        // Casts context to Activity, so the dialog must be created with an Activity.
        ImmersionBar.destroy((Activity) context, this);
        if (callback != null)
            callback.dismiss(0);
        this.initialPosition = 0;
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filerecent_layoutid_back_8:
                dismiss();
                break;
            case R.id.filerecent_layoutid_back_delete_8:
                // With nothing selected only a toast is shown and no delete happens.
                if (selectedCount == 0) {
                    Toast.makeText(context, context.getString(R.string.appmanager_choose_needs_clean_1) + context.getString(R.string.picture), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (showDeleteDialog) {
                        showConfirmDialog();
                    } else {
                        performDeleteCurrent();
                        recountSelection();
                    }
                }
                break;
            case R.id.wxmanager_layoutid_photo_dialog_photo_5:
                toggleCurrentCheck();
                break;
            case R.id.wxmanager_layoutid_photo_area_5:
                // performClick flips the box and fires its own listener, so tapping the area runs
                // toggleCurrentCheck exactly once.
                checkBox.performClick();
                break;
        }
    }

    public void setShowDeleteDialog(boolean show) {
        this.showDeleteDialog = show;
    }

    /**
     * Order matters: the list and position are set first, the counters zeroed before setupPager
     * adds to them, and views bound before the pager uses them.
     */
    public void show(List<PhotoItem> photos, int curScrPosition) {
        this.photos = photos;
        this.initialPosition = curScrPosition;
        selectedCount = 0;
        selectedSize = 0;
        initViews();
        setupPager();
        // Styles the status bar for this dialog; it needs an Activity context, like dismiss.
        FileSizeUtils.setStatuBarState((Activity) context, this, "big", true, R.color.mainmanager_white_0);
        show();
    }
}
