/*
 * Works on a view tree that is already inflated and passed in. It is built once for an activity
 * and unbound once, and a second unbind throws. The activity's three view fields are valid only
 * between the constructor and unbind.
 */
package com.zenvafen.spanishenglish;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Fills the older settings screen's toolbar and layout fields and clears them again in unbind.
 */
public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // Each lookup throws if source has no view with that id or the view is not of the given
        // class; the quoted field name only labels that error.
        target.settingToolbar = Utils.findRequiredViewAsType(source, R.id.setting_tool_bar, "field 'settingToolbar'", Toolbar.class);
        target.activitySettingLayout = Utils.findRequiredViewAsType(source, R.id.activity_setting_layout, "field 'activitySettingLayout'", RelativeLayout.class);
        target.adsParentLayout = Utils.findRequiredViewAsType(source, R.id.ads_parent_layout, "field 'adsParentLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // The target is taken into a local and then cleared first, so any later call hits this
        // check and fails instead of silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.settingToolbar = null;
        target.activitySettingLayout = null;
        target.adsParentLayout = null;
    }
}
