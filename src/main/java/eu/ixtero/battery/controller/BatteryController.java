/*
 * One pager page: MainActivity adds getRootView to the pager and passes every battery change to
 * update while it is in front.
 */
package eu.ixtero.battery.controller;

import android.content.Context;
import android.view.View;

import eu.ixtero.battery.model.BatteryStatus;

/**
 * A page of the main pager: its view, refreshed from each battery change.
 */
public interface BatteryController {

    Context getContext();

    View getRootView();

    void update(BatteryStatus batteryStatus);
}
