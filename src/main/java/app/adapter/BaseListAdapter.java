/*
 * Base list adapter that keeps its rows in a mutable list and leaves row building to subclasses
 * through bindView, which getView calls directly. The append, clear and replace methods change
 * that list and then notify observers so the list view redraws; appendList alone does not notify.
 * findViewCached lets subclasses look up each child view once per row view by caching it in that
 * view's tag.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	public WeakReference<Activity> activityRef;
	public LayoutInflater inflater;
	public List<T> items;		//数据集
	
	/**
	 * Keeps an id-to-view map in the row view's tag, so the tag must be null or a SparseArray,
	 * otherwise the cast fails.
	 */
	public static<T extends View> T findViewCached(View convertView, int id) {
		SparseArray<View> holder = (SparseArray)convertView.getTag();
		
		if (holder == null) {
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}

		View childView = holder.get(id);
		if(null == childView) {
			childView = convertView.findViewById(id);
			holder.put(id, childView);
		}
		
		return (T) childView;
	}
	
	public BaseListAdapter(Context context, List<T> list) {
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The context must be an Activity, or this cast throws.
		activityRef = new WeakReference<Activity>((Activity) context);
		if(null == list) {
			items = new LinkedList<T>();
		} else {
			items = list;
		}
	}

	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
		//数据集内元素总数
	}

	@Override
	public Object getItem(int position) {
		//根据数组下标返回元素
		if(position > items.size()-1) {
			return null;
		} else {
			return items.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void appendList(T obj) {
		// No notifyDataSetChanged here, so the view refreshes only after a later notify.
		items.add(obj);
	}
	
	public void appendToList(List<T> list) {
		//追加新增元素数据
		if(null == list) {
			return;
		}
		items.addAll(list);
		notifyDataSetChanged();
	}

	public void appendToTopList(List<T> list) {
		//追加新增元素数据
		if(null == list) {
			return;
		}
		items.addAll(0, list);
		notifyDataSetChanged();
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}
	
	public void addAll(List<T> items) {
		if(items == null)
			return;
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged(); //重置数据集, 更新视图
	}
	
	public List<T> getList() {
		return items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent);
	}
	
	public abstract View bindView(int position, View convertView, ViewGroup parent);
}
