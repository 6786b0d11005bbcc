/*
 * Per-row view holder storing the bound item, its position and the root view; viewInject must run
 * before obtainView, which searches that root.
 */
package app.adapter;

import android.view.View;

public abstract class ViewHolder<T> {
	public T data;
	public int position;
	public View itemView;
	
	public <K extends View>K obtainView(int resId) {
		return (K) itemView.findViewById(resId);
	}
	
	public void update(T data, int position) {
		this.data = data;
		this.position = position;
	}
	public void viewInject(View view) {
		itemView = view;
	}
}
