/*
 * Wallpaper service that creates a new PanoramaEngine, passing itself, for each engine the system
 * requests.
 */
package com.dortevo.livewallpaperprague;

import android.service.wallpaper.WallpaperService;

public class LiveWallpaperService extends WallpaperService {
	static int tintSteps = 64;
	static int scrollStepsPerScreen = 256;

	@Override
	public Engine onCreateEngine() {
		return new PanoramaEngine(this);
	}
}
