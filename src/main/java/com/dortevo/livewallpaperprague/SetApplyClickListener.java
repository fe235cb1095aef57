package com.dortevo.livewallpaperprague;

import android.view.View;

/**
 * Apply button: hands the click to Activity_Set.applySet.
 */
final class SetApplyClickListener implements View.OnClickListener {
    private final Activity_Set activity;

    SetApplyClickListener(Activity_Set activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.applySet();
    }
}
