package com.dortevo.livewallpaperprague;

import android.view.View;

/**
 * Reset button: restores the time pickers on Activity_Set.
 */
final class SetResetClickListener implements View.OnClickListener {
    private final Activity_Set activity;

    SetResetClickListener(Activity_Set activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resetTimePickers();
    }
}
