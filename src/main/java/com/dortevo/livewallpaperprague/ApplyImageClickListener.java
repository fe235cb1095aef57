/*
 * Handles the apply-image button. If the user is not premium and the panorama at selectedIndex has
 * its selected flag set, it only shows a toast. Otherwise it flags the settings as modified and
 * applies the selected panorama.
 */
package com.dortevo.livewallpaperprague;

import android.view.View;

final class ApplyImageClickListener implements View.OnClickListener {
    private final Activity_ImagesList activity;

    ApplyImageClickListener(Activity_ImagesList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!((PersistentStorage)activity.getApplicationContext()).getPremium()
                && ((ImageItem)activity.panoramas.get(activity.selectedIndex)).selected) {
            Activity_Configure.showToast(activity.getBaseContext());
        } else {
            activity.markSettingsModified();
            Activity_ImagesList.applySelectedPanorama(activity);
        }
    }
}
