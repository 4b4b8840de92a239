/*
 * Callbacks for the shared header: a button that triggers a workflow event, which may be null, and
 * the side menu opener.
 */
package com.sytevel.myiscan.gui.base;

import android.support.annotation.Nullable;
import android.view.View;

import com.sytevel.myiscan.workflowengine.domain.Event;

public interface HeaderListener {
    void onHeaderButtonPressed(@Nullable Event eventToTrigger);
    void onOpenSideMenuPressed(View view);
}
