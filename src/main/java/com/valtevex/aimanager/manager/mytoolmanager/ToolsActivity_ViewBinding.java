/*
 * Connects ToolsActivity's root, toolbar and rv fields to views looked up by id, either in a given
 * view or in the activity's decor view, and clears them on unbind; ButterKnife.bind(this) in the
 * activity creates it.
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

public class ToolsActivity_ViewBinding implements Unbinder {
    private ToolsActivity target;

    @UiThread
    public ToolsActivity_ViewBinding(ToolsActivity toolsActivity) {
        this(toolsActivity, toolsActivity.getWindow().getDecorView());
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        ToolsActivity toolsActivity = this.target;
        // The first unbind nulls the target and all three fields; a second call finds target null
        // and throws.
        if (toolsActivity != null) {
            this.target = null;
            toolsActivity.root = null;
            toolsActivity.toolbar = null;
            toolsActivity.rv = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }

    @UiThread
    public ToolsActivity_ViewBinding(ToolsActivity toolsActivity, View view) {
        this.target = toolsActivity;
        // Each lookup fails with the quoted field description if the id is absent or the view has
        // another type.
        toolsActivity.root = Utils.findRequiredViewAsType(view, R.id.root, "field 'root'", ViewGroup.class);
        toolsActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        toolsActivity.rv = Utils.findRequiredViewAsType(view, R.id.rv, "field 'rv'", RecyclerView.class);
    }
}
