package com.dortevo.livewallpaperprague;

/**
 * Defaults: morning and midday use index 0, evening uses 1, and the feature starts disabled.
 */
public final class WallpaperSettings {
	public int morningIndex = 0;
	public int middayIndex = 0;
	public int eveningIndex = 1;
	
	public boolean enabled = false;
}
