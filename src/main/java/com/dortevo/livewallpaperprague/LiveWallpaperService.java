package com.dortevo.livewallpaperprague;

import android.service.wallpaper.WallpaperService;

/**
 * Hands every wallpaper instance a new PanoramaEngine.
 */
public class LiveWallpaperService extends WallpaperService {
	static int minSize = 64;
	static int maxSize = 256;

	@Override
	public Engine onCreateEngine() {
		return new PanoramaEngine(this);
	}
}
