/*
 * Saves the time speed chosen in a spinner on the configure activity, flagging the settings as
 * modified first.
 */
package com.dortevo.livewallpaperprague;

import android.view.View;
import android.widget.AdapterView;

final class TimeSpeedSpinnerListener implements AdapterView.OnItemSelectedListener {
    private final Activity_Configure activity;

    TimeSpeedSpinnerListener(Activity_Configure activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id){
        // A null row view is skipped, and a tag is only cleared when one is set.
        if (selectedItemView != null && selectedItemView.getTag() != null) {selectedItemView.setTag(null);}
        
        activity.saveSettingsModified(true);
        // The position picks the TimeSpeed constant with that ordinal, so the spinner entries must
        // follow the enum's declaration order.
        activity.saveTimeSpeed(TimeSpeed.values()[position].toString());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) { }
}
