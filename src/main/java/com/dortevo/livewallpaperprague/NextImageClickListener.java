package com.dortevo.livewallpaperprague;

import android.view.View;

final class NextImageClickListener implements View.OnClickListener {
    private final Activity_ImagesList activity;

    NextImageClickListener(Activity_ImagesList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Steps forward through the panoramas. Past the last one, it goes back to the first.
        if (activity.selectedIndex < activity.panoramas.size()-1)
            activity.selectedIndex++;
        else
            Activity_ImagesList.resetSelectedIndex(activity);

        activity.updatePreview();
    }
}
