/*
 * Fills PictureSketchActivity's root, toolbar, img and two button fields from a view tree and
 * clears all five on unbind.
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
import com.valtevex.aimanager.R;

public class PictureSketchActivity_ViewBinding implements Unbinder {
  private PictureSketchActivity target;

  @UiThread
  public PictureSketchActivity_ViewBinding(PictureSketchActivity target) {
    // Binds against the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PictureSketchActivity_ViewBinding(PictureSketchActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in that error message.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.button1 = Utils.findRequiredViewAsType(source, R.id.button1, "field 'button1'", MaterialButton.class);
    target.button2 = Utils.findRequiredViewAsType(source, R.id.button2, "field 'button2'", MaterialButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureSketchActivity target = this.target;
    // A second unbind throws because the first one nulled target, so bindings can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.toolbar = null;
    target.img = null;
    target.button1 = null;
    target.button2 = null;
  }
}
