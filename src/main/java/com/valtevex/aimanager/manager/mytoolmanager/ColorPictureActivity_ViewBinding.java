/*
 * Connects the seven @BindView fields of ColorPictureActivity, namely the root, toolbar, two
 * cards, image view and two seekbars, to views with matching ids. It is reached through
 * ButterKnife.bind(this) in onCreate. The one-argument constructor uses the window's decor view as
 * the search root. Each lookup throws when the id is absent or the view has another type, and
 * names the field in the message. unbind clears the stored target first and then nulls every
 * field, so a second call throws.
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

import com.google.android.material.card.MaterialCardView;
import com.valtevex.aimanager.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class ColorPictureActivity_ViewBinding implements Unbinder {
  private ColorPictureActivity target;

  @UiThread
  public ColorPictureActivity_ViewBinding(ColorPictureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ColorPictureActivity_ViewBinding(ColorPictureActivity target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ys = Utils.findRequiredViewAsType(source, R.id.ys, "field 'ys'", MaterialCardView.class);
    target.ys1 = Utils.findRequiredViewAsType(source, R.id.ys1, "field 'ys1'", MaterialCardView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.seekbar1 = Utils.findRequiredViewAsType(source, R.id.seekbar1, "field 'seekbar1'", DiscreteSeekBar.class);
    target.seekbar2 = Utils.findRequiredViewAsType(source, R.id.seekbar2, "field 'seekbar2'", DiscreteSeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorPictureActivity target = this.target;
    // Guards against a double unbind. The target reference is cleared before the fields, so a
    // repeat call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.toolbar = null;
    target.ys = null;
    target.ys1 = null;
    target.img = null;
    target.seekbar1 = null;
    target.seekbar2 = null;
  }
}
