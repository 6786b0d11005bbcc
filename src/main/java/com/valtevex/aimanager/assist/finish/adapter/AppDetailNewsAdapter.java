/*
 * Feeds a list of news-feed beans into a multi-type RecyclerView adapter from
 * BaseRecyclerViewAdapterHelper, where each bean's getItemType picks the view type and convert
 * binds an ImageViewHolder. The constructor hands the list to the base adapter and subscribes the
 * adapter to the activity lifecycle, so onResume and onDestroy follow the activity's events.
 */
package com.valtevex.aimanager.assist.finish.adapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.valtevex.aimanager.assist.finish.bean.AppDetailNewsData;
import com.valtevex.aimanager.assist.holder.ImageViewHolder;
import com.valtevex.aimanager.manager.target26.PermissionHelper;

import androidx.lifecycle.LifecycleObserver;

import java.util.List;

public class AppDetailNewsAdapter extends BaseMultiItemQuickAdapter<AppDetailNewsData.DataBean, ImageViewHolder>
        implements LifecycleObserver {

    private AppCompatActivity activity;
    private PermissionHelper target26Manager;
    private int sourceType;// 加载的数据类型
    private int loadedCount;
    private boolean isLoading;
    private String channelName;
    private String channelId;
    private String sourceName;
    private int pageIndex;

    public AppDetailNewsAdapter(AppCompatActivity activity, List<AppDetailNewsData.DataBean> data
            , int sourceType, PermissionHelper target26Manager) {
        super(data);
        this.activity = activity;
        // Because the observer is added during construction, the lifecycle also sends catch-up
        // events up to the activity's current state, so an already resumed activity triggers
        // onResume right away.
        activity.getLifecycle().addObserver(this);
        this.sourceType = sourceType;
        this.target26Manager = target26Manager;
    }

    /**
     * The base adapter calls this for each item it binds, passing the holder made for that item's
     * type.
     */
    @Override
    public void convert(ImageViewHolder helper, AppDetailNewsData.DataBean bean) {
    }

    private void reportItemShow(int position, AppDetailNewsData.DataBean bean) {
    }

    private void handleItemClick(int position, AppDetailNewsData.DataBean bean) {
    }

    private void bindDetailView(ImageViewHolder helper, AppDetailNewsData.DataBean bean) {
    }

    private void bindAdView(ImageViewHolder helper, AppDetailNewsData.DataBean bean) {

    }

    private void resetState() {
    }

    private void releaseResources() {
    }

    /**
     * Called by the lifecycle when the activity is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    public void setReportParameter() {
    }
}
