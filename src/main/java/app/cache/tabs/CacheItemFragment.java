/*
 * Shows one category of the hosting QqCleanActivity's items, chosen by fragmentTag, either as a
 * picture grid or as file rows. It keeps the host's per-tag selected count, selected size and
 * total size in step with what the user checks and deletes. The setters must be called before the
 * view is built, because initView and initData read them only once. refreshAdapter lets the host
 * ask for a redraw after its list changes. Deleting first updates the list, the totals and the
 * buttons, and only then removes the files on a background task.
 */
package app.cache.tabs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.qqmanager.FileListAdapter;
import com.valtevex.aimanager.manager.qqmanager.PhotoListAdapter;
import com.valtevex.aimanager.manager.qqmanager.QqCleanActivity;
import com.valtevex.aimanager.manager.wxmanager.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.TaskExecutor;
import app.filebrowser.ui.DeleteConfirmDialog;
import app.filebrowser.ui.DismissCallback;
import app.garbage.scan.FileSizeUtils;
import app.home.main.BaseToolFragment;
import app.ui.notify.OnItemClickListener;
import app.ui.notify.OnItemDeleteListener;

/** One QQ cache category page: lists the host's items of its tag, lets the user check, export and delete them. */
public class CacheItemFragment extends BaseToolFragment implements View.OnClickListener,
        OnItemClickListener, OnItemDeleteListener, DismissCallback {
    /**
     * The key used for the host's per-tag lists and totals, and compared with refreshAdapter's
     * type.
     */
    private int fragmentTag;
    private String attentionText;
    /**
     * When true, the clean button asks for confirmation and the picture preview is told to do the
     * same.
     */
    private boolean showDeleteDialog;
    /**
     * The noun placed into dialog titles and texts; it defaults to the Chinese word for files.
     */
    private String typeString = "文件";
    /**
     * Any value other than 1 selects the picture grid.
     */
    private int adapterType;
    private boolean showCopy;

    private QqCleanActivity host;
    /**
     * Holds whatever list the host returns for this tag, or a new empty list when the host returns
     * null.
     */
    private List<PhotoItem> items;
    private BaseQuickAdapter<PhotoItem, BaseViewHolder> adapter;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private Button cleanButton;
    private Button copyButton;

    public void setFragmentTag(int fragmentTag) {
        this.fragmentTag = fragmentTag;
    }

    public void setAttentionText(String attentionText) {
        this.attentionText = attentionText;
    }

    public void setShowDeleteDialog(boolean showDeleteDialog) {
        this.showDeleteDialog = showDeleteDialog;
    }

    public void setTypeString(String typeString) {
        this.typeString = typeString;
    }

    /** 0 shows a picture grid, 1 shows file rows. */
    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    public void showCopyButton(boolean show) {
        this.showCopy = show;
    }

    @Override
    public int getContentViewId() {
        return R.layout.cache_item_list_fragment;
    }

    @Override
    public void initView() {
        TextView attention = obtainView(R.id.cache_item_attention);
        attention.setText(attentionText);
        // Only null hides the notice; an empty string still shows an empty notice.
        attention.setVisibility(attentionText == null ? View.GONE : View.VISIBLE);
        recyclerView = obtainView(R.id.cache_item_recycler);
        emptyText = obtainView(R.id.cache_item_empty);
        cleanButton = obtainView(R.id.cache_item_clean);
        copyButton = obtainView(R.id.cache_item_copy);
        copyButton.setVisibility(showCopy ? View.VISIBLE : View.GONE);
        cleanButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // This cast requires the fragment to sit inside QqCleanActivity; any other activity throws
        // ClassCastException here.
        host = (QqCleanActivity) getActivity();
        items = host.getChirdFragmentList(fragmentTag);
        if (items == null) {
            items = new ArrayList<>();
        }
        if (adapterType == 1) {
            // The fragment is passed twice, as the item-click listener and as the delete listener.
            adapter = new FileListAdapter(getActivity(), items, fragmentTag, this, this);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            adapter = new PhotoListAdapter(getActivity(), items, fragmentTag, this, this);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            // Only grid cells open the preview; file rows get no item-click handler here.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // The fragment is passed as both callbacks, so deletes and dismissals in the
                    // preview come back to delete and dismiss below.
                    PhotoPreviewDialog dialog = new PhotoPreviewDialog(getActivity(), CacheItemFragment.this, CacheItemFragment.this);
                    dialog.setShowDeleteDialog(showDeleteDialog);
                    dialog.show(items, position);
                }
            });
        }
        recyclerView.setAdapter(adapter);
        // Sets the empty notice and the button states for items that arrive already checked.
        updateViews();
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /** Redraws the list when the host reports new items of this fragment's tag. */
    public void refreshAdapter(int type, boolean refresh) {
        // Ignores refreshes for other tags, calls made before initData and calls made after the
        // fragment has left its activity.
        if (type != fragmentTag || adapter == null || getActivity() == null) {
            return;
        }
        // The redraw is posted to the UI thread, so the host may call this from any thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                updateViews();
            }
        });
    }

    /** A check box changed: the host's selection totals are recounted from the list. */
    @Override
    public void click(int position) {
        // Recounts from the whole list instead of the changed position. For example, checked items
        // of 100 and 250 bytes send a count of 2 and a size of 350 to the host.
        long num = 0;
        long size = 0;
        for (PhotoItem item : items) {
            if (item.isChecked()) {
                num++;
                size += item.getSize();
            }
        }
        host.setChirdFragmentSelectNum(fragmentTag, num);
        host.setChirdFragmentSelectSize(fragmentTag, size);
        updateViews();
    }

    /** The preview dialog asks to delete the checked items. */
    @Override
    public void delete(int position) {
        deleteChecked();
    }

    @Override
    public void dismiss(int index) {
        // The preview may have changed check states, so this redraws the list and then recounts
        // through click.
        adapter.notifyDataSetChanged();
        click(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cache_item_clean) {
            if (showDeleteDialog) {
                DeleteConfirmDialog dialog = new DeleteConfirmDialog(getActivity(), new DeleteConfirmDialog.ConfirmListener() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void sure(boolean checked) {
                        deleteChecked();
                    }
                });
                dialog.show();
                dialog.setDialogTitle("删除" + typeString);
                // The count is taken when the dialog is built, from the items checked at that
                // moment.
                dialog.setDialogContent("确定删除选中的" + checkedItems().size() + "个" + typeString + "吗？");
            } else {
                deleteChecked();
            }
        } else if (v.getId() == R.id.cache_item_copy) {
            ExportProgressDialog exportDialog = new ExportProgressDialog(getActivity(), new ExportProgressDialog.ExportCallback() {
                @Override
                public void cancel() {
                }

                @Override
                public void dialogDoFinish(boolean deleteAfter) {
                    if (deleteAfter) {
                        deleteChecked();
                    }
                }
            });
            exportDialog.setDialogTitle(typeString);
            exportDialog.setDialogContent("正在导出" + typeString + ",请稍等...");
            exportDialog.setBtnShow(false);
            exportDialog.show(checkedItems(), false);
        }
    }

    /**
     * Returns a new list in list order, which is empty when nothing is checked.
     */
    private List<PhotoItem> checkedItems() {
        List<PhotoItem> checked = new ArrayList<>();
        for (PhotoItem item : items) {
            if (item.isChecked()) {
                checked.add(item);
            }
        }
        return checked;
    }

    private void deleteChecked() {
        final List<PhotoItem> removed = checkedItems();
        // With nothing checked, the totals, the views and the disk are left unchanged.
        if (removed.isEmpty()) {
            return;
        }
        long removedSize = 0;
        for (PhotoItem item : removed) {
            removedSize += item.getSize();
        }
        items.removeAll(removed);
        // For example, a total of 1000 with 350 bytes removed leaves 650.
        host.setChirdFragmentTotalSize(fragmentTag, host.getChirdFragmentTotalSize(fragmentTag) - removedSize);
        // Every checked item has just been removed, so the selection resets to zero.
        host.setChirdFragmentSelectNum(fragmentTag, 0);
        host.setChirdFragmentSelectSize(fragmentTag, 0);
        adapter.notifyDataSetChanged();
        updateViews();
        // The list and totals are already updated, so a file that fails to delete stays on disk
        // while it is gone from the list.
        TaskExecutor.executeNormalTask(new Runnable() {
            @Override
            public void run() {
                for (PhotoItem item : removed) {
                    new File(item.getFilePath()).delete();
                }
            }
        });
    }

    private void updateViews() {
        // Before initView and initData have both run, the views or the list are missing, so
        // nothing is drawn.
        if (cleanButton == null || items == null) {
            return;
        }
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        long size = 0;
        int num = 0;
        for (PhotoItem item : items) {
            if (item.isChecked()) {
                num++;
                size += item.getSize();
            }
        }
        cleanButton.setEnabled(num > 0);
        copyButton.setEnabled(num > 0);
        // The label shows a formatted size only while something is checked.
        cleanButton.setText(num > 0 ? "清理 " + FileSizeUtils.formetFileSize(size, false) : "清理");
    }
}
