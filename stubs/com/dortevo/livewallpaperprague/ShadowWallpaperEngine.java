package com.dortevo.livewallpaperprague;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the wallpaper system's side of an engine, registered in robolectric.properties.
 * Robolectric attaches no engine to a surface: here isPreview() answers the preview flag, and
 * getSurfaceHolder() gives a surface that draws on a Bitmap once the host sizes it with
 * setFixedSize. The caller plays the host and calls the engine back.
 */
@Implements(WallpaperService.Engine.class)
public class ShadowWallpaperEngine {
	public boolean preview = false;
	public final Surface surface = new Surface();

	@Implementation
	protected boolean isPreview() {
		return preview;
	}

	@Implementation
	protected SurfaceHolder getSurfaceHolder() {
		return surface;
	}

	public static class Surface extends ShadowSurfaceView.FakeSurfaceHolder {
		public Bitmap bitmap = null;

		@Override
		public void setFixedSize(int width, int height) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		@Override
		public Canvas lockCanvas() {
			// Null until setFixedSize runs, whereas a real surface already takes its window's
			// size.
			return bitmap == null ? null : new Canvas(bitmap);
		}
	}
}
