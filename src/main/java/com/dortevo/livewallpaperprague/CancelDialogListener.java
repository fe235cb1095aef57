/*
 * Dialog button handler that cancels the dialog it was clicked in, whatever the button;
 * Activity_Configure attaches it to the premium alert.
 */
package com.dortevo.livewallpaperprague;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener
{
	final Activity_Configure configure;
	
	CancelDialogListener(Activity_Configure configure)
	{
		this.configure = configure;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton)
    {
        dialog.cancel();
    }
}
