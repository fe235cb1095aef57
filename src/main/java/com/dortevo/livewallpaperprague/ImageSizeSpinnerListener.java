/*
 * Saves the image size chosen in a spinner on the configure activity. Besides flagging the
 * settings as modified, it also flags the panorama for reloading, because the stored image padding
 * changes.
 */
package com.dortevo.livewallpaperprague;

import android.view.View;
import android.widget.AdapterView;

final class ImageSizeSpinnerListener implements AdapterView.OnItemSelectedListener {
    private final Activity_Configure activity;

    ImageSizeSpinnerListener(Activity_Configure activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id){
        // The row view's tag is cleared only when the view is non-null and has a tag.
        if (selectedItemView != null && selectedItemView.getTag() != null) {selectedItemView.setTag(null);}
        
        activity.saveSettingsModified(true);
        activity.saveReloadPanorama(true);
        // The position picks the ImageSize by ordinal, so position 0 stores "NONE" and position 3
        // stores "LARGE".
        activity.saveImagePadding(ImageSize.values()[position].toString());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) { }
}
