/*
 * String-array resource ids copied from R at class load. The dropdown arrays read in
 * Activity_Configure must list their entries in the enum's declaration order.
 */
package com.dortevo.livewallpaperprague;

public final class ArrayIds {
	public static int scrollSpeedEntries           = R.array.scrollSpeedEntries;

	public static int timeSpeedEntries             = R.array.timeSpeedEntries;

	public static int timeConstEntries             = R.array.timeConstEntries;

	public static int lightModeEntries             = R.array.lightModeEntries;

	public static int spareArrayB                  = R.array.spareArrayB;

	public static int imagePaddingEntries          = R.array.imagePaddingEntries;

	public static int extraArrayA                  = R.array.extraArrayA;
}
