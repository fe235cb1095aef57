/*
 * Start screen with three actions, each a click listener calling a static helper: the system live
 * wallpaper chooser, Activity_Configure, or the premium store page. onCreate sets the premium
 * panel's and premium button's visibility once from PersistentStorage's premium flag, so the two
 * show in opposite cases.
 */
package com.dortevo.livewallpaperprague;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Activity_Set extends Activity {
	/**
	 * Starts the chooser by its action string; any exception, such as no matching activity, is
	 * ignored.
	 */
	static void openWallpaperChooser(Activity_Set set) {
		try {
			Intent intent = new Intent();
			intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
			set.startActivity(intent);
		} catch (Exception e) {
		}
	}

	static void openConfigure(Activity_Set set) {
		set.startActivity(new Intent(set, Activity_Configure.class));
	}

	static void openPremiumPage(Activity_Set set) {
		try {
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.livewallpaperpraguepremium"));
			marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			set.startActivity(marketIntent);
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.setLayout);

		// premium panel
		findViewById(ViewIds.premiumPanel).setVisibility(((PersistentStorage)getApplicationContext()).getPremium() ? View.VISIBLE : View.GONE);

		Button wallpaperChooser = (Button)findViewById(ViewIds.wallpaperChooserButton);
		wallpaperChooser.setOnClickListener(new SetChooserClickListener(this));

		// The button with id buyButton opens the settings screen.
		Button settings = (Button)findViewById(ViewIds.buyButton);
		settings.setOnClickListener(new SetConfigureClickListener(this));

		Button premiumButton = (Button)findViewById(ViewIds.premiumButton);

		premiumButton.setOnClickListener(new SetPremiumClickListener(this));

		// premium button only without premium
		premiumButton.setVisibility(!((PersistentStorage)getApplicationContext()).getPremium() ? View.VISIBLE : View.GONE);
	}
}
