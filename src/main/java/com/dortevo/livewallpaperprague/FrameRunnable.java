/*
 * Draws one wallpaper frame from the state held in PanoramaEngine, which ScrollRunnable advances
 * before posting this task on each tick. It picks a colour filter from the minute of the day and
 * turns the lights on when a dark period begins. It then draws the visible panorama tiles through
 * that filter and the enabled light sprites untinted on top. Tiles not yet in the engine's cache
 * are loaded here on first use.
 */
package com.dortevo.livewallpaperprague;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

import java.util.Iterator;

final class FrameRunnable implements Runnable
{
	final PanoramaEngine engine;
	
	FrameRunnable(PanoramaEngine engine)
	{
		this.engine = engine;
	}
	
	@Override
	public final void run()
	{
		SurfaceHolder surfaceHolder = this.engine.getSurfaceHolder();
		Canvas canvas = null;
			
		try
		{
			canvas = surfaceHolder.lockCanvas();
				
			if (canvas != null)
			{
				canvas.drawColor(Color.BLACK);
					
				// The status bar offset shifts tiles and lights down by the same amount, so the
				// lights stay aligned with the image.
				final int offset = this.engine.adjustForStatusBar ? this.engine.statusBarHeight : 0;
				// The mid-points split the morning and the evening each into a dark half and a
				// bright half; with the default hours 6, 12, 18 and 24 they are 9 and 21.
				final int midMorningHour = (this.engine.noonHour + this.engine.dawnHour) / 2;
				final int midEveningHour = (this.engine.nightHour + this.engine.duskHour) / 2;
				int step = 0;
				boolean showLights = false;
					
				// timeOfDay counts minutes, so each hour is multiplied by 60 before comparing;
				// before dawn or from nightHour on, the darkest filter is used and the lights are
				// shown.
				if (this.engine.timeOfDay < this.engine.dawnHour * 60 || this.engine.timeOfDay >= this.engine.nightHour * 60)
				{
					this.engine.tintPaint.setColorFilter(this.engine.darkFilters[LiveWallpaperService.tintSteps - 1]);
					showLights = true;
				}
				else if (this.engine.timeOfDay < this.engine.noonHour * 60)
				{
					if (this.engine.timeOfDay < midMorningHour * 60)
					{
						// step rises from 0 toward tintSteps - 1 over the first half of the
						// morning, walking the dark filters from darkest to lightest; with hours 6
						// and 9, at minute 450 step is (450 - 360) * tintSteps / 180, half of
						// tintSteps.
						step = ((this.engine.timeOfDay - this.engine.dawnHour * 60) * LiveWallpaperService.tintSteps) / ((midMorningHour - this.engine.dawnHour) * 60);
						this.engine.tintPaint.setColorFilter(this.engine.darkFilters[LiveWallpaperService.tintSteps - 1 - step]);
						showLights = true;
					}
					else
					{
						// The second half of the morning walks the bright filters upward and
						// reaches the top index just before noon.
						step = ((this.engine.timeOfDay - midMorningHour * 60) * LiveWallpaperService.tintSteps) / ((this.engine.noonHour - midMorningHour) * 60);
						this.engine.tintPaint.setColorFilter(this.engine.brightFilters[step]);
					}
				}
				else
				{
					// From noon to dusk the brightest filter holds; the evening then mirrors the
					// morning, with bright filters fading down to midEveningHour and dark filters
					// deepening toward nightHour.
					if (this.engine.timeOfDay < this.engine.duskHour * 60)
					{
						this.engine.tintPaint.setColorFilter(this.engine.brightFilters[LiveWallpaperService.tintSteps - 1]);
					}
					else if (this.engine.timeOfDay < midEveningHour * 60)
					{
						step = ((this.engine.timeOfDay - this.engine.duskHour * 60) * LiveWallpaperService.tintSteps) / ((midEveningHour - this.engine.duskHour) * 60);
						this.engine.tintPaint.setColorFilter(this.engine.brightFilters[LiveWallpaperService.tintSteps - 1 - step]);
					}
					else
					{
						step = ((this.engine.timeOfDay - midEveningHour * 60) * LiveWallpaperService.tintSteps) / ((this.engine.nightHour - midEveningHour) * 60);
						this.engine.tintPaint.setColorFilter(this.engine.darkFilters[step]);
						showLights = true;
					}
				}
					
				// Leaving a lit period clears lightsActive, so the light mode is applied again
				// when the next dark period starts.
				if (showLights == false)
				{
					this.engine.lightsActive = false;
				}
					
				// The mode is applied once on entering a lit period rather than on every frame, so
				// a RANDOM_STATIC pattern holds for the whole dark period.
				if (this.engine.lightsActive == false && showLights)
				{
					this.engine.lightsActive = true;
						
					switch (this.engine.lightMode)
					{
						case OFF:
							this.engine.hideLights();
							break;
						case ON:
							this.engine.showLights();
							break;
						case RANDOM_STATIC:
						case RANDOM_DYNAMIC:
							this.engine.randomizeLights();
							break;
					}
				}
					
				switch (this.engine.lightMode)
				{
					case RANDOM_DYNAMIC:
						// RANDOM_DYNAMIC re-rolls one point per frame, in daylight too, though
						// points are only drawn while showLights is set; the size check keeps get
						// off an empty list.
						if (this.engine.points.size() != 0)
						{
							// Random index in [0, size - 1] built from four random bytes.
							Crc8 random = this.engine.random;
							int last = this.engine.points.size() - 1;
							step = Math.round((random.computeCrc8()
									+ ((long) random.computeCrc8() << 8)
									+ ((long) random.computeCrc8() << 16)
									+ ((long) random.computeCrc8() << 24)) / 4.2949673E09f * last);
							this.engine.points.get(step).enabled = this.engine.random.computeCrc8() < 128;
						}
						break;
				}
					
				if (this.engine.tileWidth > 0)
				{
					// scrollOffset is in screen pixels along the tile strip; with tileWidth 480,
					// scrollOffset 1000 and width 720, tileOffset is 40 and tiles 2 to 3 are drawn
					// at x -40 and 440.
					int tileOffset = this.engine.scrollOffset % this.engine.tileWidth;
					int startTileIndex = this.engine.scrollOffset / this.engine.tileWidth;
					int endTileIndex = (this.engine.scrollOffset + this.engine.width) / this.engine.tileWidth;
						
					for (int i = startTileIndex; i <= endTileIndex; i++)
					{
						// At the far end endTileIndex can equal tiles.length, and the modulo turns
						// that into index 0.
						int tileIndex = i % this.engine.tiles.length;
						
						// Tiles stay cached until reloadPanorama or onSurfaceDestroyed recycles
						// them.
						if (this.engine.tiles[tileIndex] == null)
						{
							this.engine.tiles[tileIndex] = this.engine.loadTile(this.engine.tileNames.get(tileIndex));
						}
							
						canvas.drawBitmap(this.engine.tiles[tileIndex],
										  -tileOffset + (i - startTileIndex) * this.engine.tileWidth,
										  offset,
										  this.engine.tintPaint);
					}
				}
				
				if (showLights)
				{
					LightPoint point = null;
					Iterator<LightPoint> it = this.engine.points.iterator();
						
					while (it.hasNext() == true)
					{
						point = it.next();
							
						if (point.enabled == false)
							continue;
							
						Bitmap lightBitmap = this.engine.lightBitmaps[point.sprite - 1];
							
						final int halfWidth = lightBitmap.getWidth() / 2;
							
						// Point coordinates are in source image pixels; tileScale converts them to
						// screen pixels before the scroll is subtracted.
						final int x = (int) (point.x * this.engine.tileScale) - this.engine.scrollOffset;
							
						// A sprite is drawn while any part of it, centred on its point, can still
						// reach the screen horizontally.
						if (x >= -halfWidth && x < this.engine.width + halfWidth)
						{
							final int y = (int) (point.y * this.engine.tileScale);
								
							if (y >= 0 && y < this.engine.usableHeight)
							{
								// Lights use tilePaint, not tintPaint, so the colour filter does
								// not dim them.
								canvas.drawBitmap(lightBitmap,
												  x - halfWidth,
												  y - halfWidth + offset,
										   		  this.engine.tilePaint);
							}
						}
					}
				}
					
				// Only frames that obtained a canvas are counted.
				this.engine.frameCount += 1;
			}
		}
		finally
		{
			// Posting from finally releases the locked canvas even when drawing throws.
			if (canvas != null)
			{
				try
				{
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
				catch (Exception e) { }
			}
		}
		
		// Any frameTask posts still queued are dropped, so posts that piled up while this frame
		// ran do not draw it again.
		this.engine.handler.removeCallbacks(this.engine.frameTask);
	}
}
