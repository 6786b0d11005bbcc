/*
 * Connects the permission screen's views to its fields and its click handler. The constructor
 * finds each required view under a root view, casts the three rows to MoreRowView, and attaches a
 * debouncing listener to each row that forwards to onViewClicked. The activity receives this
 * object as the Unbinder from ButterKnife.bind, and unbind reverses the binding from the
 * activity's onDestroy.
 */
package com.valtevex.aimanager.manager.mainmanager.activity;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valtevex.aimanager.R;

public class PermissionSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private PermissionSettingsActivity target;

    /**
     * The row views are kept here so unbind can detach their listeners after the target's fields
     * have been nulled.
     */
    private View phoneView;
    private View storageView;
    private View locationView;

    @UiThread
    public PermissionSettingsActivity_ViewBinding(PermissionSettingsActivity target) {
        // Uses the window's decor view as the root, so any id in the activity's content can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PermissionSettingsActivity_ViewBinding(final PermissionSettingsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the description string names the field and
        // method for that error message.
        view = Utils.findRequiredView(source, R.id.permission_phone, "field 'permission_phone' and method 'onViewClicked'");
        target.permission_phone = Utils.castView(view, R.id.permission_phone, "field 'permission_phone'", MoreRowView.class);
        phoneView = view;
        // The debouncing listener filters rapid repeat clicks, so a double tap reaches
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.permission_storage, "field 'permission_storage' and method 'onViewClicked'");
        target.permission_storage = Utils.castView(view, R.id.permission_storage, "field 'permission_storage'", MoreRowView.class);
        storageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.permission_location, "field 'permission_location' and method 'onViewClicked'");
        target.permission_location = Utils.castView(view, R.id.permission_location, "field 'permission_location'", MoreRowView.class);
        locationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tv_explain has no click handler, so no reference to it is kept for unbind.
        target.tv_explain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tv_explain'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PermissionSettingsActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.permission_phone = null;
        target.permission_storage = null;
        target.permission_location = null;
        target.tv_explain = null;

        // Removing the listeners drops the anonymous classes that reference the activity through
        // target.
        phoneView.setOnClickListener(null);
        phoneView = null;
        storageView.setOnClickListener(null);
        storageView = null;
        locationView.setOnClickListener(null);
        locationView = null;

    }
}
