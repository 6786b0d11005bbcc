/*
 * Shows a list of CleanCategory entries in a RecyclerView inside a FileManagerPhotoActivity host.
 * initView stores the host and finds the list view, and loadData then builds the adapter over
 * dataList with an empty view. The host supplies the categories through setAdapterData, which
 * looks them up by the tag given to setFragmentTag. reFlashAdapter drops categories whose total
 * size is zero and redraws the list.
 */
package filemanager.photosuggest;

import OooO0oo.OooO.OooO00o.OooO.photoscan.CleanCategory;
import app.home.main.BaseToolFragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.filemanager.other.FileManagerPhotoActivity;
import com.valtevex.aimanager.manager.mainmanager.adapter.PhotoItemAdapter;

import java.util.ArrayList;

public class PhotoSuggestFragment extends BaseToolFragment {

    private boolean hasLoadedData = false;//是否加载过数据，默认false表示没有
    private RecyclerView recyclerView;
    private PhotoItemAdapter adapter;

    //总的数据
    private ArrayList<CleanCategory> dataList;

    private FileManagerPhotoActivity hostActivity;
    private String fragmentTag = "";

    private boolean contentViewReady;



    @Override
    public void lazyLoad() {
        if (contentViewReady && isVisibleToUser && !hasLoadedData) {
            hasLoadedData = true;
        }
    }

    @Override
    public int getContentViewId() {
        // Set when the base class asks for the layout; lazyLoad checks this flag before acting.
        contentViewReady = true;
        return R.layout.filemanager_photo_suggest_7;
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void initView() {
        hostActivity = (FileManagerPhotoActivity) getActivity();

        obtainView(R.id.appmanager_buttom_button_1).setVisibility(View.GONE);

        recyclerView = (RecyclerView) obtainView(R.id.filemanager_layoutid_disk_photo_recyclerview_7);
        recyclerView.setItemAnimator(null);
    }

    /**
     * 创建列表适配器并设置空视图
     */
    public void loadData() {
        // hostActivity is set only in initView, so a call made before initView does nothing and
        // leaves the adapter null.
        if (hostActivity == null) return;

        // The parent is passed only for layout params and the view is not attached; the adapter
        // shows it while the list has no rows.
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.appmanager_view_empty_1, (ViewGroup) recyclerView.getParent(), false);
        // dataList may still be null here if setAdapterData has not run yet; a later
        // setAdapterData hands the adapter the real list.
        adapter = new PhotoItemAdapter(getActivity(), dataList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(emptyView);
        recyclerView.setLayoutManager(manager);
    }


    @Override
    public void onVisible() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onVisible();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public void reFlashAdapter() {
        if (dataList != null && dataList.size() > 0) {
            // i is stepped back after each removal so the element that shifts into slot i is
            // checked too; with sizes [0, 0, 5], both zero entries are removed and only 5 is kept.
            for (int i = 0; i < dataList.size(); i++) {
                if(dataList.get(i).getTotalSize() == 0){
                dataList.remove(i);
                i--;
                }
            }
        }


        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setAdapterData(FileManagerPhotoActivity hostActivity) {
        if (hostActivity == null) return;
        // The parameter shadows the field. The list reference is replaced; if the adapter already
        // exists, it is given the new list at once, and otherwise loadData builds the adapter over
        // it later.
        dataList = hostActivity.getListByInfoTag(fragmentTag);
        if (adapter != null) {
            adapter.setNewData(dataList);
        }
    }

    public void setFragmentTag(String tagId) {
        this.fragmentTag = tagId;
    }
}
