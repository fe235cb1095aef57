/*
 * Click handler that forwards each click to Activity_Configure.openDeveloperPage with the activity
 * given at construction.
 */
package com.dortevo.livewallpaperprague;

import android.view.View;

final class DeveloperPageListener implements View.OnClickListener
{
	final Activity_Configure configure;
	
	DeveloperPageListener(Activity_Configure configure)
	{
		this.configure = configure;
	}

	@Override
	public final void onClick(View view)
    {
		Activity_Configure.openDeveloperPage(configure);
    }
}
