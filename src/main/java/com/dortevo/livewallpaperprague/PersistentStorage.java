/*
 * Application subclass that the activities reach by casting getApplicationContext. It holds the
 * premium flag and a panorama list built on demand.
 */
package com.dortevo.livewallpaperprague;

import android.app.Application;

public final class PersistentStorage extends Application {
	private ListItem[] panoramas = null;

	private boolean initialized = false;
	private boolean premium = false;

	public final boolean getPremium() {
		return premium;
	}

	/**
	 * Built on the first call and cached after that: three entries with values "1" to "3", which
	 * Activity_ImagesList matches against pano folder names. Entries two and three have selected
	 * set.
	 */
	public final ListItem [] getPanoramas() {
		if (panoramas==null) {
			panoramas = new ListItem[3];

			ListItem oneItem = new ListItem();
			oneItem.title = getBaseContext().getString(StringIds.panoramaNameOne);
			oneItem.value = "1";
			oneItem.selected = false;
			panoramas[0] = oneItem;

			ListItem twoItem = new ListItem();
			twoItem.title = getBaseContext().getString(StringIds.panoramaNameTwo);
			twoItem.value = "2";
			twoItem.selected = true;
			panoramas[1] = twoItem;

			ListItem threeItem = new ListItem();
			threeItem.title = getBaseContext().getString(StringIds.panoramaNameThree);
			threeItem.value = "3";
			threeItem.selected = true;
			panoramas[2] = threeItem;
		}
		
		return panoramas;
	}

	/**
	 * True only when the running package name equals the premium package id.
	 */
	public final boolean isPremiumPackage() {
		String packageName = getApplicationContext().getPackageName();
		return packageName.equals("com.example.livewallpaperpraguepremium");
	}
}
