/*
 * Click handler that forwards each click to Activity_Configure.openPremiumPage with the activity
 * given at construction.
 */
package com.dortevo.livewallpaperprague;

import android.view.View;

final class PremiumPageListener implements View.OnClickListener
{
	final Activity_Configure configure;
	
	PremiumPageListener(Activity_Configure configure)
	{
		this.configure = configure;
	}

	@Override
	public final void onClick(View view)
    {
		Activity_Configure.openPremiumPage(configure);
    }
}
