/*
 * Binds RulerActivity's single rulerView field to the view with id rulerView and nulls it again on
 * unbind. When only the activity is given, the search starts from the window decor view.
 */
package com.valtevex.aimanager.manager.mytoolmanager;

import butterknife.internal.Utils;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mytoolmanager.widget.RulerView;

public class RulerActivity_ViewBinding implements Unbinder {
	private RulerActivity boundActivity;

	@UiThread
	public RulerActivity_ViewBinding(RulerActivity activity) {
		this(activity, activity.getWindow().getDecorView());
	}

	@Override
	@CallSuper
	public void unbind() {
		RulerActivity activity = boundActivity;
		// Unbinding twice throws, because the cleared back reference marks the binding as spent.
		if (activity == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		boundActivity = null;
		activity.rulerView = null;
	}

	@UiThread
	public RulerActivity_ViewBinding(RulerActivity target, View source) {
		boundActivity = target;
		// Throws, naming the field, when the layout lacks the id or the view found there is not a
		// RulerView.
		target.rulerView = Utils.findRequiredViewAsType(source, R.id.rulerView, "field 'rulerView'", RulerView.class);
	}
}
