package com.dortevo.livewallpaperprague;

import android.view.View;

/**
 * Premium button: opens the premium app's market page.
 */
final class SetApplyClickListener implements View.OnClickListener {
    private final Activity_Set activity;

    SetApplyClickListener(Activity_Set activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Activity_Set.openPremiumPage(activity);
    }
}
