/*
 * Saves the scroll speed chosen in a spinner on the configure activity, flagging the settings as
 * modified first. The position indexes ScrollSpeed by declaration order, so the spinner entries
 * must follow that order.
 */
package com.dortevo.livewallpaperprague;

import android.view.View;
import android.widget.AdapterView;

final class ScrollSpeedSpinnerListener implements AdapterView.OnItemSelectedListener {
    private final Activity_Configure activity;

    ScrollSpeedSpinnerListener(Activity_Configure activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id){
        // A null row view is skipped, and a tag is only cleared when one is set.
        if (selectedItemView != null && selectedItemView.getTag() != null) {selectedItemView.setTag(null);}
        
        activity.saveSettingsModified(true);
        activity.saveScrollSpeed(ScrollSpeed.values()[position].toString());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) { }
}
