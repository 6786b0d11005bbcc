/*
 * Shows one tag's photo groups in a vertical RecyclerView inside the photo file-manager activity.
 * setAdapterData fetches the groups from that activity by the tag given to setFragmentTag.
 * loadData builds the adapter, and it needs initView to have run first, since it uses the cached
 * activity and list view. reFlashAdapter drops groups whose total size has reached zero and
 * redraws, and onVisible redraws each time the fragment is shown.
 */
package OooO0oo.OooO.OooO00o.OooO.photoscan;

import app.home.main.BaseToolFragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.filemanager.other.FileManagerPhotoActivity;
import com.valtevex.aimanager.manager.mainmanager.adapter.PhotoSuggestAdapter;

import java.util.ArrayList;

/**
 * Lists the photo groups of one info tag in a RecyclerView.
 */
public class PhotoSuggestFragment2 extends BaseToolFragment {
    private PhotoSuggestAdapter adapter;
    private FileManagerPhotoActivity photoActivity;
    private ArrayList<CleanCategory> photoGroups;
    private RecyclerView recyclerView;
    private boolean isRequest;
    private boolean hasShown = false;
    private String fragmentTag = "";

    @Override
    public void lazyLoad() {
        // hasShown only ever changes from false to true, once the layout has been requested and
        // the fragment is visible.
        if (isRequest && isVisibleToUser && hasShown == false) {
            hasShown = true;
        }
    }

    @Override
    public int getContentViewId() {
        // Marks that the layout was requested, which lazyLoad checks.
        isRequest = true;
        return R.layout.filemanager_photo_suggest_7;
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void initView() {
        photoActivity = (FileManagerPhotoActivity) getActivity();
        obtainView(R.id.appmanager_buttom_button_1).setVisibility(View.GONE);
        recyclerView = (RecyclerView) obtainView(R.id.filemanager_layoutid_disk_photo_recyclerview_7);
        recyclerView.setItemAnimator(null);
    }

    public void loadData() {
        // Without the activity cached by initView, the list gets no adapter.
        if (photoActivity == null) {
            return;
        }
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.appmanager_view_empty_1, (ViewGroup)
                recyclerView.getParent(), false);

        // photoGroups is still null if setAdapterData has not run yet; a later setAdapterData call
        // hands the list to this adapter through setNewData.
        adapter = new PhotoSuggestAdapter(getActivity(), photoGroups);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(emptyView);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onVisible() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onVisible();
    }

    public void reFlashAdapter() {
        // Drop groups that no longer hold any data
        if (photoGroups != null && photoGroups.size() > 0) {
            for (int i = 0; i < photoGroups.size(); i++) {
                if (photoGroups.get(i).getTotalSize() == 0) {
                    photoGroups.remove(i);
                    // Stepping back re-checks the item that shifted into slot i, so sizes [0, 0,
                    // 5] end as [5].
                    i--;
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setAdapterData(FileManagerPhotoActivity fileManagerPhotoActivity) {
        if (fileManagerPhotoActivity == null) {
            return;
        }
        // Uses the current fragmentTag, so setFragmentTag must be called first.
        this.photoGroups = fileManagerPhotoActivity.getListByInfoTag(fragmentTag);
        if (adapter != null) {
            adapter.setNewData(photoGroups);
        }
    }

    public void setFragmentTag(String mTag) {
        this.fragmentTag = mTag;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
