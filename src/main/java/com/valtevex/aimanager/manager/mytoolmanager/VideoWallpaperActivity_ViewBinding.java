/*
 * Connects VideoWallpaperActivity's seven view fields to views found by id, and clears them on
 * unbind. The one-argument constructor searches the activity's decor view, and the two-argument
 * one accepts any view containing those ids. ButterKnife.bind(this) in onCreate creates it right
 * after setContentView, so the ids must exist in that layout.
 */
package com.valtevex.aimanager.manager.mytoolmanager;

import butterknife.internal.Utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.valtevex.aimanager.R;

public class VideoWallpaperActivity_ViewBinding implements Unbinder {
    private VideoWallpaperActivity target;

    @UiThread
    public VideoWallpaperActivity_ViewBinding(VideoWallpaperActivity videoWallpaperActivity) {
        // Delegates with the decor view, so the lookups cover the whole window, toolbar included.
        this(videoWallpaperActivity, videoWallpaperActivity.getWindow().getDecorView());
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        VideoWallpaperActivity videoWallpaperActivity = this.target;
        // Nulls the target first, then every field, so a repeated unbind reaches the throw below
        // instead of clearing twice.
        if (videoWallpaperActivity != null) {
            this.target = null;
            videoWallpaperActivity.root = null;
            videoWallpaperActivity.toolbar = null;
            videoWallpaperActivity.button1 = null;
            videoWallpaperActivity.button2 = null;
            videoWallpaperActivity.card = null;
            videoWallpaperActivity.lj = null;
            videoWallpaperActivity.toggle = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }

    @UiThread
    public VideoWallpaperActivity_ViewBinding(VideoWallpaperActivity videoWallpaperActivity, View view) {
        this.target = videoWallpaperActivity;
        // Each field uses a required lookup: a missing id or a view of another class stops binding
        // with an error naming the field, leaving the later fields unset.
        videoWallpaperActivity.root = Utils.findRequiredViewAsType(view, R.id.root, "field 'root'", ViewGroup.class);
        videoWallpaperActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        videoWallpaperActivity.button1 = Utils.findRequiredViewAsType(view, R.id.button1, "field 'button1'", MaterialButton.class);
        videoWallpaperActivity.button2 = Utils.findRequiredViewAsType(view, R.id.button2, "field 'button2'", MaterialButton.class);
        videoWallpaperActivity.card = Utils.findRequiredViewAsType(view, R.id.card, "field 'card'", MaterialCardView.class);
        videoWallpaperActivity.lj = Utils.findRequiredViewAsType(view, R.id.lj, "field 'lj'", TextView.class);
        videoWallpaperActivity.toggle = Utils.findRequiredViewAsType(view, R.id.toggle, "field 'toggle'", MaterialButtonToggleGroup.class);
    }
}
