/*
 * Forwards each click to Activity_Set.openPremiumPage with the stored activity. The clicked view
 * is ignored.
 */
package com.dortevo.livewallpaperprague;

import android.view.View;

/**
 * Premium button: opens the premium app's market page.
 */
final class SetPremiumClickListener implements View.OnClickListener {
    private final Activity_Set activity;

    SetPremiumClickListener(Activity_Set activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Activity_Set.openPremiumPage(activity);
    }
}
