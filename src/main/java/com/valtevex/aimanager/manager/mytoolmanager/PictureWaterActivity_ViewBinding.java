/*
 * Connects PictureWaterActivity's twelve public view fields to the views of its layout and clears
 * them again. The one-argument constructor uses the activity's window decor view as the lookup
 * root and hands off to the two-argument constructor, which fills every field by id. unbind later
 * nulls the same fields. The binding has to be created after the activity's setContentView,
 * because the lookups search the already inflated hierarchy.
 */
package com.valtevex.aimanager.manager.mytoolmanager;

import butterknife.internal.Utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valtevex.aimanager.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class PictureWaterActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until the first unbind; the null value is what marks the binding
	 * as already cleared.
	 */
	private PictureWaterActivity boundActivity;

	@UiThread
	public PictureWaterActivity_ViewBinding(PictureWaterActivity activity) {
		this(activity, activity.getWindow().getDecorView());
	}

	@Override
	@CallSuper
	public void unbind() {
		PictureWaterActivity activity = boundActivity;
		// A second unbind throws instead of doing nothing, so callers must unbind exactly once.
		if (activity == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing the back reference and every view field lets the views be garbage collected
		// while the activity object itself lives on.
		boundActivity = null;
		activity.root = null;
		activity.toolbar = null;
		activity.xztp = null;
		activity.ys = null;
		activity.ys1 = null;
		activity.img = null;
		activity.toggle = null;
		activity.textInputLayout = null;
		activity.textInputEditText = null;
		activity.seekbar1 = null;
		activity.seekbar2 = null;
		activity.seekbar3 = null;
	}

	@UiThread
	public PictureWaterActivity_ViewBinding(PictureWaterActivity target, View source) {
		boundActivity = target;
		// Each lookup throws, quoting the field description, when the id is missing from the
		// hierarchy or the view is not of the stated class. A layout change that removes or
		// retypes a view therefore shows up here when the binding is created.
		target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.xztp = Utils.findRequiredViewAsType(source, R.id.xztp, "field 'xztp'", MaterialButton.class);
		target.ys = Utils.findRequiredViewAsType(source, R.id.ys, "field 'ys'", MaterialCardView.class);
		target.ys1 = Utils.findRequiredViewAsType(source, R.id.ys1, "field 'ys1'", MaterialCardView.class);
		target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
		target.toggle = Utils.findRequiredViewAsType(source, R.id.toggle, "field 'toggle'", MaterialButtonToggleGroup.class);
		target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.textInputLayout, "field 'textInputLayout'", TextInputLayout.class);
		target.textInputEditText = Utils.findRequiredViewAsType(source, R.id.textInputEditText, "field 'textInputEditText'", TextInputEditText.class);
		target.seekbar1 = Utils.findRequiredViewAsType(source, R.id.seekbar1, "field 'seekbar1'", DiscreteSeekBar.class);
		target.seekbar2 = Utils.findRequiredViewAsType(source, R.id.seekbar2, "field 'seekbar2'", DiscreteSeekBar.class);
		target.seekbar3 = Utils.findRequiredViewAsType(source, R.id.seekbar3, "field 'seekbar3'", DiscreteSeekBar.class);
	}
}
