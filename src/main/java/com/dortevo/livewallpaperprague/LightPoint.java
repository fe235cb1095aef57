package com.dortevo.livewallpaperprague;

/**
 * One light of a panorama: its position in source pixels, its 1-based sprite, and whether it is lit.
 */
public final class LightPoint {
	/**
	 * Position in source pixels of the panorama image, not screen pixels.
	 */
	public int x = 0;
	public int y = 0;
	public int sprite = 1;
	
	/**
	 * A new point is unlit until this is set true.
	 */
	public boolean enabled = false;
}
