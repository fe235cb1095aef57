/*
 * Saves the time-change switch state on the configure activity and flags the settings as modified.
 */
package com.dortevo.livewallpaperprague;

import android.widget.CompoundButton;

final class TimeChangeToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final Activity_Configure activity;

    TimeChangeToggleListener(Activity_Configure activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any tag on the toggled button is cleared before the setting is saved.
        if (buttonView.getTag() != null) {buttonView.setTag(null);}
        
        activity.saveSettingsModified(true);
        activity.saveEnableTimeChange(isChecked);
        // The time layouts are refreshed only after the new state has been saved.
        activity.updateTimeLayouts();
    }
}
