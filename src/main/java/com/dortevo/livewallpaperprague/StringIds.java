/*
 * String resource ids for the premium dialog, the three panorama titles and the toast, copied from
 * R when the class loads.
 */
package com.dortevo.livewallpaperprague;

public final class StringIds {
	public static int premiumDialogMessage             = R.string.premiumDialogMessage;

	public static int panoramaNameOne                       = R.string.panoramaNameOne;

	public static int panoramaNameTwo                       = R.string.panoramaNameTwo;

	public static int panoramaNameThree                       = R.string.panoramaNameThree;

	public static int toastMessage                     = R.string.toastMessage;
}
