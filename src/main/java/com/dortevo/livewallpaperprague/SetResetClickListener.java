package com.dortevo.livewallpaperprague;

import android.view.View;

/**
 * Wallpaper chooser button: opens the live wallpaper chooser.
 */
final class SetResetClickListener implements View.OnClickListener {
    private final Activity_Set activity;

    SetResetClickListener(Activity_Set activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Activity_Set.openWallpaperChooser(activity);
    }
}
