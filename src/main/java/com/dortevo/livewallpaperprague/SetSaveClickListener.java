package com.dortevo.livewallpaperprague;

import android.view.View;

/**
 * Save button: stores the time picker values on Activity_Set.
 */
final class SetSaveClickListener implements View.OnClickListener {
    private final Activity_Set activity;

    SetSaveClickListener(Activity_Set activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.saveTimePickers();
    }
}
