/*
 * Content layout ids for the settings, start and images list screens, read from R at class load.
 */
package com.dortevo.livewallpaperprague;

public final class LayoutIds {
	public static int configureLayout                  = R.layout.configure;

	public static int setLayout                        = R.layout.set;

	public static int imagesListLayout                 = R.layout.imageslist;
}
