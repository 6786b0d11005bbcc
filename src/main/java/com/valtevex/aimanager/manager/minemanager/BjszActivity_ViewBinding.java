/*
 * Binds the activity's root and theme_tips fields by looking each id up in a source view and
 * assigning it to the target; unbind nulls both fields again.
 */
package com.valtevex.aimanager.manager.minemanager;

import butterknife.internal.Utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valtevex.aimanager.R;

public class BjszActivity_ViewBinding implements Unbinder {
  private BjszActivity target;

  @UiThread
  public BjszActivity_ViewBinding(BjszActivity target) {
    // Uses the window's decor view as the source, so the ids are searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BjszActivity_ViewBinding(BjszActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, naming the field in the message.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.theme_tips = Utils.findRequiredViewAsType(source, R.id.theme_tips, "field 'theme_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BjszActivity target = this.target;
    // A second unbind throws, because the first one clears target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.theme_tips = null;
  }
}
