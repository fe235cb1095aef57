/*
 * Forwards each click to Activity_Set.openWallpaperChooser with the activity held from
 * construction. The clicked view itself is not used.
 */
package com.dortevo.livewallpaperprague;

import android.view.View;

/**
 * Wallpaper chooser button: opens the live wallpaper chooser.
 */
final class SetChooserClickListener implements View.OnClickListener {
    private final Activity_Set activity;

    SetChooserClickListener(Activity_Set activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Activity_Set.openWallpaperChooser(activity);
    }
}
