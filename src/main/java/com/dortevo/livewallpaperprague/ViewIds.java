/*
 * View ids used by the three activities, held as static int fields set from R at class load, so
 * code refers to layout views through these names.
 */
package com.dortevo.livewallpaperprague;

public final class ViewIds {
	public static int developerButton                  = R.id.developerButton;

	/**
	 * premiumNotice is looked up in both the settings and images list layouts.
	 */
	public static int premiumNotice                    = R.id.premiumNotice;

	public static int premiumButton                    = R.id.premiumButton;

	public static int selectImagesButton                    = R.id.selectImagesButton;

	public static int scrollSpeedSpinner               = R.id.scrollSpeedSpinner;

	public static int enableTimeChangeCheck            = R.id.enableTimeChangeCheck;

	/**
	 * timeLayout and fixedTimeLayout are swapped by updateTimeLayouts, one visible and the other
	 * gone.
	 */
	public static int timeLayout                       = R.id.timeLayout;

	public static int timeSpeedSpinner                 = R.id.timeSpeedSpinner;

	public static int fixedTimeLayout                  = R.id.fixedTimeLayout;

	public static int timeConstSpinner                 = R.id.timeConstSpinner;

	public static int lightModeSpinner                 = R.id.lightModeSpinner;

	public static int statusBarCheck                   = R.id.statusBarCheck;

	public static int imagePaddingSpinner              = R.id.imagePaddingSpinner;

	public static int premiumPanel                     = R.id.premiumPanel;

	public static int wallpaperChooserButton           = R.id.wallpaperChooserButton;

	public static int buyButton                        = R.id.buyButton;

	public static int previewImage                     = R.id.previewImage;

	public static int titleText                        = R.id.titleText;

	/**
	 * applyButton and closeButton get their click listeners in Activity_ImagesList.onCreate.
	 */
	public static int applyButton                      = R.id.applyButton;

	public static int closeButton                      = R.id.closeButton;
}
