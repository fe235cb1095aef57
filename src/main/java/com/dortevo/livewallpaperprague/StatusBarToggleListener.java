/*
 * Handles changes to the status bar checkbox. It clears the view's tag if set, sets both modified
 * flags and the reload flag, then saves the new checked value.
 */
package com.dortevo.livewallpaperprague;

import android.widget.CompoundButton;

final class StatusBarToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final Activity_Configure configure;
	
	StatusBarToggleListener(Activity_Configure configure)
	{
		this.configure = configure;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked)
    {
	    if(button.getTag() != null)
	    {
	    	button.setTag(null);
	    }
	    configure.saveSettingsModified(true);
		configure.saveReloadPanorama(true);

	    configure.saveAdjustStatusBar(checked);
    }
}
