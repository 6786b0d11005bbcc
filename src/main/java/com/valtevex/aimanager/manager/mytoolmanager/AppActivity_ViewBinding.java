/*
 * Connects the activity's root, toolbar and rv fields to views found by id in the given view,
 * which is the window's decor view by default. It fails at once if any view is missing or of the
 * wrong type. unbind nulls those fields and may run only once.
 */
package com.valtevex.aimanager.manager.mytoolmanager;

import butterknife.internal.Utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.valtevex.aimanager.R;

public class AppActivity_ViewBinding implements Unbinder {
  private AppActivity target;

  @UiThread
  public AppActivity_ViewBinding(AppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppActivity_ViewBinding(AppActivity target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.toolbar = null;
    target.rv = null;
  }
}
