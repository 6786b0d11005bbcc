/*
 * Full-screen dialog that pages through a list of media files as images and lets the user delete
 * the one on screen. show(files, item) is the entry point: it finds the start position, binds the
 * views, then builds the pager. updateCounter copies the pager position into currentIndex, and
 * deleteCurrent uses that value to choose which file to remove from the shared list and hand to
 * the ItemDeleter.
 */
package app.filemanager.recent;

import OooO0oo.OooO.OooO00o.OooO.photoscan.ItemDeleter;
import app.cleaner.shortvideo.ui.DeleteConfirmDialog;
import app.garbage.scan.ImageLoaderHelper;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.filemanager.MediaFileItem;

import java.util.List;

public class PhotoPreviewDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout backButton;
    private LinearLayout deleteButton;
    private ViewPager viewPager;
    private TextView counterText;
    /**
     * The list passed to show is stored by reference, so deletions here also remove entries from
     * the caller's list.
     */
    public List<MediaFileItem> files = null;
    /**
     * Pager position to open at. show adds to it, and dismiss puts it back to 0 so the next show
     * starts counting from zero.
     */
    public int startIndex = 0;
    public MediaFileItem selectedFile = null;
    private PhotoPagerAdapter adapter;
    private Context context;
    private DeleteConfirmDialog deleteDialog;
    public ItemDeleter listener;
    public boolean showDeleteDialog = false;
    /**
     * Zero-based page last read from the pager. deleteCurrent removes the file at this index.
     */
    private int currentIndex;

    public PhotoPreviewDialog(Context context, ItemDeleter listener) {
        super(context, R.style.Dialog_Fullscreen);
        setContentView(R.layout.filerecent_file_big_photo_dialog_8);
        setCanceledOnTouchOutside(false);
        this.context = context;
        this.listener = listener;
    }

    private void bindViews() {
        this.backButton = (RelativeLayout) findViewById(R.id.filerecent_layoutid_back_8);
        this.deleteButton = (LinearLayout) findViewById(R.id.filerecent_layoutid_back_delete_8);
        this.counterText = (TextView) findViewById(R.id.filerecent_layoutid_back_text_8);
        this.viewPager = (ViewPager) findViewById(R.id.filerecent_layoutid_back_viewpager_8);
        this.backButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
    }

    /**
     * The adapter is set before setCurrentItem, because the pager can only move to startIndex once
     * it has pages to count.
     */
    private void setupPager() {
        this.adapter = new PhotoPagerAdapter();
        this.viewPager.setAdapter(this.adapter);
        this.viewPager.setCurrentItem(this.startIndex);


        // The counter is refreshed from onPageScrolled, so the text and currentIndex follow the
        // pager while a swipe is in progress.
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                updateCounter();
            }

            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        adapter.notifyDataSetChanged();
    }

    private void updateCounter() {
        if (this.files != null && this.files.size() > 0) {
            // Caches the position for deleteCurrent, then shows it 1-based: page 2 of 5 reads
            // "3/5".
            currentIndex = this.viewPager.getCurrentItem();
            counterText.setText((this.currentIndex + 1) + "/" + this.files.size());
        }
    }

    private void deleteCurrent() {
        // Guards against a missing listener, an empty list and a stale index past the end, for
        // example currentIndex 3 with only 3 files left.
        if (this.listener != null && this.files != null && this.files.size() > 0 && this.files.size() > this.currentIndex) {
            MediaFileItem file = this.files.get(this.currentIndex);
            this.files.remove(file);
            this.listener.delete(file);
            // Because the adapter returns POSITION_NONE, refreshing drops every page and rebuilds
            // them from the shortened list.
            refreshAdapter();
            // With nothing left to show, the dialog closes itself.
            if (files.size() == 0) {
                dismiss();
            }
        }
    }

    private void showDeleteConfirm() {
        // The confirm dialog is built once and reused. Later calls only reset its content text,
        // which always names a count of "1".
        if (deleteDialog == null) {
            deleteDialog = new DeleteConfirmDialog(context, new DeleteConfirmDialog.DeleteConfirmListener() {
                @Override
                public void sure() {
                    // Deletes the current file, then closes the confirm dialog. cancel only closes
                    // it.
                    deleteCurrent();
                    deleteDialog.dismiss();
                }

                @Override
                public void cancel() {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setDialogTitle(context.getString(R.string.speedmanager_delete_picture_5));
            deleteDialog.setDialogContent(String.format(context
                    .getString(R.string.speedmanager_delete_picture_5_content), "1"));
            deleteDialog.setBtnSureText(context.getString(R.string.appmanager_delete_1));
            deleteDialog.setCanceledOnTouchOutside(true);

        } else {
            deleteDialog.setDialogContent(String.format(context
                    .getString(R.string.speedmanager_delete_picture_5_content), "1"));
        }
        deleteDialog.show();
    }

    @Override
    public void dismiss() {
        startIndex = 0;
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filerecent_layoutid_back_8:
                dismiss();
                break;
            case R.id.filerecent_layoutid_back_delete_8:
                // showDeleteDialog decides whether the delete button asks first or deletes
                // straight away.
                if (this.showDeleteDialog) {
                    showDeleteConfirm();
                } else {
                    deleteCurrent();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Dismisses here, then still passes the key event on to the base Dialog.
            this.dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs after a deletion and can be called from outside when the list changes. It does nothing
     * before setupPager has created the adapter.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateCounter();
        }
    }

    public static void callUpdateCounter(PhotoPreviewDialog dialog) {
        dialog.updateCounter();
    }

    public static Context getContext(PhotoPreviewDialog dialog) {
        return dialog.context;
    }

    public void setShowDeleteDialog(boolean showDeleteDialog) {
        this.showDeleteDialog = showDeleteDialog;
    }

    public static void callDeleteCurrent(PhotoPreviewDialog dialog) {
        dialog.deleteCurrent();
    }

    public static DeleteConfirmDialog getDeleteDialog(PhotoPreviewDialog dialog) {
        return dialog.deleteDialog;
    }

    public class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return files == null ? 0 : files.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container,
                                      final int position) {
            updateCounter();
            ImageView view = new ImageView(getContext(PhotoPreviewDialog.this));
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoaderHelper.displayImageWithNoDefalutPicIdWithFail(view, "file://" + files.get(position).getFileUrl(), getContext(PhotoPreviewDialog.this));
            container.addView(view);
            return view;
        }

        /**
         * Returning POSITION_NONE makes the pager rebuild its pages on notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Sets startIndex to the number of items before the first one equal to item: for [A, B, C] and
     * item C it ends at 2.
     */
    public void show(List<MediaFileItem> files, MediaFileItem item) {
        this.files = files;
        this.selectedFile = item;
        if (files != null && files.size() > 0) {
            for (MediaFileItem file : files) {
                if (file.equals(item)) {
                    break;
                } else {
                    this.startIndex++;
                }
            }
        }
        // Order matters: the views are bound first, then the pager that uses them is built, then
        // the dialog is shown.
        bindViews();
        setupPager();
        show();
    }
}
