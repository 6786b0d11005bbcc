/*
 * Binds SearchActivity's root, toolbar, rv and edittext1 fields by id and clears all four on
 * unbind. When only the activity is given, the search starts from the window decor view.
 */
package com.valtevex.aimanager.manager.mytoolmanager;

import butterknife.internal.Utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.valtevex.aimanager.R;

public class SearchActivity_ViewBinding implements Unbinder {
	private SearchActivity boundActivity;

	@UiThread
	public SearchActivity_ViewBinding(SearchActivity activity) {
		this(activity, activity.getWindow().getDecorView());
	}

	@Override
	@CallSuper
	public void unbind() {
		SearchActivity activity = boundActivity;
		// Guards against a second unbind: the first call clears the back reference, so a repeat
		// call throws.
		if (activity == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		boundActivity = null;
		activity.root = null;
		activity.toolbar = null;
		activity.rv = null;
		activity.edittext1 = null;
	}

	@UiThread
	public SearchActivity_ViewBinding(SearchActivity target, View source) {
		boundActivity = target;
		// Lookups run in field order, and the first missing or wrongly typed view throws an
		// exception naming its field.
		target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
		target.edittext1 = Utils.findRequiredViewAsType(source, R.id.edittext1, "field 'edittext1'", EditText.class);
	}
}
