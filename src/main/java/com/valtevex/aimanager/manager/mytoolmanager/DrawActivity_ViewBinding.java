/*
 * ButterKnife binding for DrawActivity. The constructor looks up each view by id under a source
 * view and stores it in the activity's public field, and unbind clears those fields again.
 * findRequiredViewAsType throws, naming the quoted field, when an id is missing or the view has a
 * different type.
 */
package com.valtevex.aimanager.manager.mytoolmanager;

import butterknife.internal.Utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.material.card.MaterialCardView;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mytoolmanager.widget.PaletteView;

public class DrawActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private DrawActivity target;

  @UiThread
  public DrawActivity_ViewBinding(DrawActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrawActivity_ViewBinding(DrawActivity target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.paletteView = Utils.findRequiredViewAsType(source, R.id.paletteView, "field 'paletteView'", PaletteView.class);
    target.card1 = Utils.findRequiredViewAsType(source, R.id.card1, "field 'card1'", MaterialCardView.class);
    target.card2 = Utils.findRequiredViewAsType(source, R.id.card2, "field 'card2'", MaterialCardView.class);
    target.card3 = Utils.findRequiredViewAsType(source, R.id.card3, "field 'card3'", MaterialCardView.class);
    target.card4 = Utils.findRequiredViewAsType(source, R.id.card4, "field 'card4'", MaterialCardView.class);
    target.card5 = Utils.findRequiredViewAsType(source, R.id.card5, "field 'card5'", MaterialCardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawActivity target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.root = null;
    target.toolbar = null;
    target.paletteView = null;
    target.card1 = null;
    target.card2 = null;
    target.card3 = null;
    target.card4 = null;
    target.card5 = null;
  }
}
