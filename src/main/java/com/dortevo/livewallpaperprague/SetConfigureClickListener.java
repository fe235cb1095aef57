/*
 * Forwards each click to Activity_Set.openConfigure with the stored activity. The clicked view is
 * ignored.
 */
package com.dortevo.livewallpaperprague;

import android.view.View;

/**
 * Settings button: opens the configuration screen.
 */
final class SetConfigureClickListener implements View.OnClickListener {
    private final Activity_Set activity;

    SetConfigureClickListener(Activity_Set activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Activity_Set.openConfigure(activity);
    }
}
