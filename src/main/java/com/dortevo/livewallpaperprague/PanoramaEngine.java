/*
 * Runs one instance of the panorama wallpaper. It reads user settings from the default shared
 * preferences, loads scaled panorama tiles and light points from the app assets, and builds the
 * colour filters for the day cycle. Its package-visible fields are the shared state that
 * ScrollRunnable advances and FrameRunnable draws from, both posted on this engine's handler.
 * onSurfaceChanged and onVisibilityChanged start the scroll task, which reposts itself and a
 * frame; hiding or destroying the surface removes both tasks. reloadPanorama needs the surface
 * height, so the real tile load waits until the surface size is known.
 */
package com.dortevo.livewallpaperprague;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;

final class PanoramaEngine extends WallpaperService.Engine
{
	private boolean visible = true;
	
	/**
	 * width is the surface width; usableHeight is the height tiles are scaled to, less the status
	 * bar height when adjustForStatusBar is set and less the padding.
	 */
	int width = 0, usableHeight = 0, statusBarHeight = 0;
	private int surfaceHeight = 0, paddingPx = 0, sampleSize = 0;
	float tileScale = 1.0f;
	
	/**
	 * Minutes since midnight, so 720 is noon; the hour fields below are whole hours that are
	 * multiplied by 60 before comparing.
	 */
	int timeOfDay = 720;
	int dawnHour = 6, noonHour = 12, duskHour = 18, nightHour = 24;
	boolean adjustForStatusBar = true, enableTimeChange = true;
	/**
	 * Milliseconds between scroll ticks, set from scrollSpeed.
	 */
	int scrollDelay = 0;
	
	/**
	 * One slot per tile name, filled lazily by FrameRunnable; it stays null until a surface height
	 * is known.
	 */
	Bitmap tiles[] = null;
	/**
	 * Displayed width of one scaled tile; 0 means no tile has loaded since the last reload, and
	 * loadTile then records it together with tileScale.
	 */
	int tileWidth = 0;
	private int spareCounter = 0;
	
	/**
	 * Two light sprites, chosen by a point's sprite number minus one.
	 */
	Bitmap[] lightBitmaps = null;
	ArrayList<LightPoint> points = null;
	
	Crc8 random = null;
	/**
	 * True once the light mode has been applied for the current dark period.
	 */
	boolean lightsActive = false;
	
	private ScrollSpeed scrollSpeed;
	TimeSpeed timeSpeed;
	private DayPeriod timeConst;
	EffectMode lightMode;
	private ImageSize imagePadding;
	private ListItem panorama = null;
		
	/**
	 * Both arrays are indexed by tint step and grow darker or brighter as the index rises.
	 */
	ColorMatrixColorFilter darkFilters[], brightFilters[];
	
	private Rect srcRect, dstRect;
	
	private Paint overlayPaint, debugPaint, whiteTextPaint, blackTextPaint, sparePaint, hiddenPaint;
	Paint tintPaint, tilePaint;
	private Typeface typeface = null;
	
	final LiveWallpaperService service;
	
	ArrayList<String> tileNames = null;
	
	/**
	 * pulse cycles from 0 to 255, one step per scroll tick.
	 */
	int frameCount = 0, scrollOffset = 0, pulse = 0;
	boolean scrollingForward = true;
	
	private AssetManager assets = null;
	
	final Handler handler = new Handler();
	final Runnable frameTask = new FrameRunnable(this), scrollTask = new ScrollRunnable(this);
	
	public PanoramaEngine(LiveWallpaperService service)
	{
		// The engine is an inner class of WallpaperService, so it must be built against the
		// service instance.
		service.super();
		
		this.service = service;
		
		this.assets = service.getAssets();
		this.tileNames = new ArrayList<String>();
		this.lightBitmaps = new Bitmap[2];
		this.points = new ArrayList<LightPoint>();
		
		// With surfaceHeight still 0, a panorama reload here only lists tile names.
		this.loadSettings(true);
		
		tilePaint = new Paint();
		tilePaint.setAntiAlias(false);
		tilePaint.setDither(false);
		tilePaint.setFilterBitmap(false);
		
		sparePaint = new Paint();
		sparePaint.setAntiAlias(false);
		sparePaint.setDither(false);
		sparePaint.setFilterBitmap(false);
		
		tintPaint = new Paint();
		tintPaint.setAntiAlias(false);
		tintPaint.setDither(false);
		tintPaint.setFilterBitmap(false);
		
		hiddenPaint = new Paint();
		hiddenPaint.setAntiAlias(false);
		hiddenPaint.setDither(false);
		hiddenPaint.setFilterBitmap(false);
		hiddenPaint.setAlpha(0);
		
		overlayPaint = new Paint();
        overlayPaint.setColor(Color.rgb(0, 0, 0));
        overlayPaint.setStrokeWidth(0.0f);
        overlayPaint.setAntiAlias(false);
        overlayPaint.setDither(false);
        overlayPaint.setAlpha(0);
        
        ColorMatrix saturationMatrix = new ColorMatrix(new float[] {
        		1, 0, 0, 0, 0,
        		0, 1, 0, 0, 0,
        		0, 0, 1, 0, 0,
        		0, 0, 0, 1, 0
        });
        
        // Night filters: less saturation and a darker offset with each step.
        darkFilters = new ColorMatrixColorFilter[LiveWallpaperService.tintSteps];
        
        for (int i = 0; i < darkFilters.length; i++)
        {
        	// For step i of n the saturation is 1 - (i + 1) * 0.75 / n, so the last filter keeps a
        	// quarter of it; with n = 4, step 0 gets 0.8125.
        	float s = 1.0f - (i + 1) * 0.75f / darkFilters.length;
        	
        	// reset clears the previous step's values before the new saturation is set.
        	saturationMatrix.reset();
        	saturationMatrix.setSaturation(s);
        	
        	float combined[] = saturationMatrix.getArray();
        	// The offset is computed in integer arithmetic before it becomes a float; with n = 4,
        	// step 0 subtracts 16 and the last step 64 from red, green and blue.
        	float b = -(i + 1) * 64 / darkFilters.length;
        	
        	// Entries 4, 9 and 14 are the constant offsets of the red, green and blue rows of the
        	// 4x5 colour matrix.
        	combined[4] = b;
        	combined[9] = b;
        	combined[14] = b;
        	
        	darkFilters[i] = new ColorMatrixColorFilter(combined);
        }
        
        float brightness[] = new float[] {
        		1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                0, 0, 0, 1, 0
        };
        
        // Day filters: scale the colour channels up with each step.
        brightFilters = new ColorMatrixColorFilter[LiveWallpaperService.tintSteps];
        
        for (int i = 0; i < brightFilters.length; i++)
        {
        	// Each step scales red, green and blue by 1 + (i + 1) * 0.5 / n, so the brightest
        	// filter multiplies them by 1.5.
        	float r = 1.0f + (i + 1) * 0.5f / brightFilters.length;
        	
        	brightness[0] = r;
	        brightness[6] = r;
	        brightness[12] = r;
        	
        	brightFilters[i] = new ColorMatrixColorFilter(brightness);
        }
        
        srcRect = new Rect();
        dstRect = new Rect();
        
        // A 22sp text size converted to pixels for the current display.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, service.getResources().getDisplayMetrics());
        
        whiteTextPaint = new Paint();
        whiteTextPaint.setColor(Color.WHITE);
        whiteTextPaint.setTypeface(this.typeface);
        whiteTextPaint.setTextSize(size);
        whiteTextPaint.setAntiAlias(true);
        whiteTextPaint.setSubpixelText(true);
        
        blackTextPaint = new Paint();
        blackTextPaint.setColor(Color.BLACK);
        blackTextPaint.setTypeface(this.typeface);
        blackTextPaint.setTextSize(size);
        blackTextPaint.setAntiAlias(true);
        blackTextPaint.setSubpixelText(true);
        
        debugPaint = new Paint();
        debugPaint.setColor(Color.YELLOW);
        debugPaint.setTextSize(12.0f);
        
        // Seeded with the current time in milliseconds.
        this.random = new Crc8(Calendar.getInstance().getTime().getTime());
	}
	
	/**
	 * Loads one tile of the current panorama scaled to exactly usableHeight, returning null on any
	 * failure. The first call after a reload also fixes sampleSize, tileWidth and tileScale and
	 * loads the light sprites, so all later tiles and sprites share that scale.
	 */
	Bitmap loadTile(String tileName)
	{
		Bitmap tile = null;
		
		try
		{
			if (this.sampleSize == 0)
			{
				InputStream stream = this.assets.open("pano" + File.separator + this.panorama.value + File.separator + "tiles" + File.separator + tileName);
				XorInputStream xorStream = new XorInputStream(stream);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// This first pass reads only the size; the stream is then reopened because this
				// pass has consumed it.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(xorStream, null, options);
				xorStream.close();
				
				int width = options.outWidth, height = options.outHeight, inSampleSize = 1;
				
				// Largest power-of-two sample size that keeps the tile at least as tall as the usable height.
				while (true)
				{
					// With a source height of 2000 and usableHeight 600, 1000 keeps inSampleSize
					// at 2, then 500 ends the loop, so tiles decode 1000 pixels tall.
					height /= 2;
						
					if (height < this.usableHeight)
						break;
						
					inSampleSize *= 2;
				}
				
				this.sampleSize = inSampleSize;
			}
			
			InputStream stream = this.assets.open("pano" + File.separator + this.panorama.value + File.separator + "tiles" + File.separator + tileName);
			XorInputStream xorStream = new XorInputStream(stream);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = this.sampleSize;
			Bitmap originalBitmap = BitmapFactory.decodeStream(xorStream, null, options);
			xorStream.close();
			
			// The decoded tile is scaled so its height equals usableHeight; continuing the
			// example, 600 / 1000 gives 0.6.
			float yRatio = 1.0f * this.usableHeight / originalBitmap.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale(yRatio, yRatio);
			
			tile = Bitmap.createBitmap(originalBitmap,
									 0,
									 0,
									 originalBitmap.getWidth(),
									 originalBitmap.getHeight(),
									 matrix,
									 true);
			
			if (this.tileWidth == 0)
			{
				this.tileWidth = tile.getWidth();
				// tiles.length cancels out, leaving displayed width over source width; a 1600x2000
				// source decoded at 800x1000 and scaled to 480x600 gives 480 / 1600 = 0.3, the
				// factor that maps source pixels to screen pixels for points and sprites.
				this.tileScale = 1.0f * this.tileWidth * this.tiles.length / (originalBitmap.getWidth() * this.sampleSize * this.tiles.length);
			}
			
			// createBitmap can return the source itself when no scaling is applied, and that
			// bitmap must not be recycled.
			if (tile != originalBitmap)
				originalBitmap.recycle();
			
			// Sprites are scaled by tileScale, so they are loaded only after it is known, once per
			// reload.
			for (int i = 0; i < this.lightBitmaps.length; i++)
			{
				if (this.lightBitmaps[i] == null)
				{
					stream = this.assets.open("images" + File.separator + "lights" + File.separator + String.valueOf(i + 1) + ".png");
					originalBitmap = BitmapFactory.decodeStream(stream, null, new BitmapFactory.Options());
					stream.close();
					
					matrix = new Matrix();
					matrix.postScale(this.tileScale, this.tileScale);
					
					this.lightBitmaps[i] = Bitmap.createBitmap(originalBitmap,
															   0,
															   0,
															   originalBitmap.getWidth(),
															   originalBitmap.getHeight(),
															   matrix,
															   true);
				}
			}
		}
		catch (Exception e)
		{
			tile = null;
		}
		
		return tile;
	}

	final void showLights()
	{
		for (LightPoint point : this.points)
		{
			point.enabled = true;
		}
	}
		
	/**
	 * Applies the preferences when initializing, or when the modified flag for this engine's mode
	 * (preview or desktop) is set, then clears that flag so each mode picks up a change once.
	 * initializing is tested first, so isPreview is not consulted during construction.
	 */
	private void loadSettings(boolean initializing)
	{
		boolean updatePanorama = false;
		
		if (initializing ||
			(this.isPreview() == true &&
			 PreferenceManager.getDefaultSharedPreferences(this.service.getApplicationContext()).getBoolean("settingsModifiedPreviewPref", false)) ||
			(this.isPreview() == false &&
			 PreferenceManager.getDefaultSharedPreferences(this.service.getApplicationContext()).getBoolean("settingsModifiedDesktopPref", false)))
		{
			this.scrollSpeed = ScrollSpeed.valueOf(PreferenceManager.getDefaultSharedPreferences(this.service.getApplicationContext()).getString("scrollSpeedPref", Activity_Configure.defaultScrollSpeed));
			this.enableTimeChange = PreferenceManager.getDefaultSharedPreferences(this.service.getApplicationContext()).getBoolean("enableTimeChangePref", true);
			this.timeSpeed = TimeSpeed.valueOf(PreferenceManager.getDefaultSharedPreferences(this.service.getApplicationContext()).getString("timeSpeedPref", Activity_Configure.defaultTimeSpeed));
			this.timeConst = DayPeriod.valueOf(PreferenceManager.getDefaultSharedPreferences(this.service.getApplicationContext()).getString("timeConstPref", Activity_Configure.defaultDayPeriod));
			this.lightMode = EffectMode.valueOf(PreferenceManager.getDefaultSharedPreferences(this.service.getApplicationContext()).getString("lightPref", Activity_Configure.defaultLightMode));
			this.adjustForStatusBar = PreferenceManager.getDefaultSharedPreferences(this.service.getApplicationContext()).getBoolean("adjustForStatusBarPref", false);
			this.imagePadding = ImageSize.valueOf(PreferenceManager.getDefaultSharedPreferences(this.service.getApplicationContext()).getString("imagePaddingPref", Activity_Configure.defaultImagePadding));
			updatePanorama = PreferenceManager.getDefaultSharedPreferences(this.service.getApplicationContext()).getBoolean("reloadPanoramaPref", false);
			
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.service.getApplicationContext()).edit();
			// The reload request is cleared at once, so only the engine that reads it first
			// rebuilds its panorama.
			editor.putBoolean("reloadPanoramaPref", false);
			editor.commit();
						
			switch (this.scrollSpeed)
			{
				case LOW:
					// Delays are in milliseconds, so HIGH gives about 30 ticks a second.
					this.scrollDelay = 100;
					break;
				case MEDIUM:
					this.scrollDelay = 50;
					break;
				case HIGH:
					this.scrollDelay = 33;
					break;
			}
						
			// The fixed period sets the starting minute; it stays fixed while time change is off
			// and is only a starting point otherwise.
			switch (this.timeConst)
			{
				case MORNING:
					this.timeOfDay = 9 * 60;
					break;
				case MIDDAY:
					this.timeOfDay = 12 * 60;
					break;
				case EVENING:
					this.timeOfDay = 21 * 60;
					break;
				default:
					// MIDNIGHT, and any other value, maps to midnight.
					this.timeOfDay = 0;
			}
						
			this.paddingPx = 0;
						
			switch (this.imagePadding)
			{
				case SMALL:
					this.paddingPx = 32;
					break;
				case MEDIUM:
					this.paddingPx = 64;
					break;
				case LARGE:
					this.paddingPx = 96;
					break;
			}
						
			// Padding values are in dp and are converted to pixels here.
			this.paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.paddingPx, this.service.getResources().getDisplayMetrics());
						
			// Same usableHeight rule as onSurfaceChanged, using surfaceHeight and statusBarHeight
			// from the last surface change.
			if (this.adjustForStatusBar)
			{
				this.usableHeight = this.surfaceHeight - this.statusBarHeight;
			}
			else
			{
				this.usableHeight = this.surfaceHeight;
			}
						
			this.usableHeight -= this.paddingPx;
					
			String panoName;
			boolean found = false;
						
			panoName = PreferenceManager.getDefaultSharedPreferences(this.service.getApplicationContext()).getString("panoramaPref", "1");
						
			// found becomes true only when a panorama other than the current one is matched; a
			// name not in the list leaves the current one in place.
			if (this.panorama == null || this.panorama.value.equals(panoName) == false)
			{
				// The application context must be a PersistentStorage, which supplies the panorama
				// list.
				ListItem[] list = ((PersistentStorage) this.service.getApplicationContext()).getPanoramas();
			
				for (int i = 0; i < list.length; i++)
				{
					if (list[i].value.equals(panoName))
					{
						this.panorama = list[i];
						found = true;
						break;
					}
				}
			}
		
			if (found || updatePanorama)
				this.reloadPanorama();
					
			// Reapplies the light mode to the current points after a settings change.
			switch (this.lightMode)
			{
				case OFF:
					this.hideLights();
					break;
				case ON:
					this.showLights();
					break;
				case RANDOM_STATIC:
				case RANDOM_DYNAMIC:
					this.randomizeLights();
					break;
			}
					
			// During construction the flags are left set, so a pending change is still picked up
			// on the next visibility change.
			if (initializing == false)
			{
				if (this.isPreview() == true)
				{
					editor = PreferenceManager.getDefaultSharedPreferences(this.service.getApplicationContext()).edit();
					editor.putBoolean("settingsModifiedPreviewPref", false);
					editor.commit();
				}
				else
				{
					editor = PreferenceManager.getDefaultSharedPreferences(this.service.getApplicationContext()).edit();
					editor.putBoolean("settingsModifiedDesktopPref", false);
					editor.commit();
				}
			}
		}
	}

	final void hideLights()
	{
		for (LightPoint point : this.points)
		{
			point.enabled = false;
		}
	}
		
	/**
	 * Each line holds x;y;sprite as integers in source image pixels; parsing stops at the first
	 * bad line and keeps the points read before it. If the file cannot be opened, the exception
	 * comes before clear and the old points stay.
	 */
	private void loadPoints(String fileName)
	{
		// The streams are closed on every path, a malformed line included.
		try (InputStream stream = this.assets.open("pano" + File.separator + this.panorama.value + File.separator + "texts" + File.separator + fileName);
			 InputStreamReader reader = new InputStreamReader(stream);
			 BufferedReader bufferedReader = new BufferedReader(reader))
		{
			String line;
				
			this.points.clear();
				
			while ((line = bufferedReader.readLine()) != null)
			{
				String[] values = line.split(";");
				LightPoint point = new LightPoint();
				
				point.x = Integer.parseInt(values[0]);
				point.y = Integer.parseInt(values[1]);
				point.sprite = Integer.parseInt(values[2]);
				
				this.points.add(point);
			}
		}
		catch (Exception e) { }
	}

	/**
	 * Each point is lit when the next random value is below 128.
	 */
	final void randomizeLights()
	{
		Iterator<LightPoint> it = this.points.iterator();
	
		while (it.hasNext() == true)
		{
			LightPoint point = it.next();
		
			point.enabled = this.random.computeCrc8() < 128;
		}
	}

	private void reloadPanorama()
	{
		// Zeroing these makes the next loadTile measure the new panorama afresh.
		this.tileWidth = 0;
		this.sampleSize = 0;
		this.tileScale = 1.0f;
	
		if (this.tiles != null)
		{
			for (int i = 0; i < this.tiles.length; i++)
			{
				if (this.tiles[i] != null)
				{
					this.tiles[i].recycle();
					this.tiles[i] = null;
				}
			}
		
			this.tiles = null;
		}
	
		if (this.lightBitmaps != null)
		{
			for (int i = 0; i < this.lightBitmaps.length; i++)
			{
				if (this.lightBitmaps[i] != null)
				{
					this.lightBitmaps[i].recycle();
					this.lightBitmaps[i] = null;
				}
			}
		}
	
		this.tileNames.clear();
			
		try
		{
			String[] list = this.assets.list("pano" + File.separator + this.panorama.value + File.separator + "tiles");
		
			for (String s : list)
				this.tileNames.add(s);
		
			// Sorting lays the strip out in tile name order.
			Collections.sort(this.tileNames);
		}
		catch (Exception e) { }
	
		// Tiles are allocated only once the surface height is known, because loadTile scales to
		// usableHeight; until then tiles stays null, and onSurfaceChanged calls this again.
		if (this.surfaceHeight > 0)
		{
			this.tiles = new Bitmap[this.tileNames.size()];
			// The first tile is loaded at once because it sets tileWidth, which the scroll and
			// draw code depend on. With no tiles listed nothing is drawn.
			if (this.tiles.length > 0)
				this.tiles[0] = this.loadTile(this.tileNames.get(0));
			this.loadPoints("points.txt");
			// The new points start unlit, so the next dark frame applies the light mode to them.
			this.lightsActive = false;
			// Scrolling restarts at the left edge of the strip.
			this.scrollOffset = 0;
		}
	}
	
	@Override
	public final void onCreate(SurfaceHolder surfaceHolder)
	{
		super.onCreate(surfaceHolder);
		
		// Touch input plays no part in drawing.
		this.setTouchEventsEnabled(false);
	}
	
	@Override
	public final void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
	{
		// A width change after the first layout needs new tiles; the first call loads through the
		// tiles == null check instead.
		boolean reload = this.width > 0 && width != this.width;
		
		// The status bar height comes from the platform dimen resource, or is 0 when that resource
		// is absent.
		int resourceId = this.service.getResources().getIdentifier("status_bar_height", "dimen", "android");
		this.statusBarHeight = resourceId > 0 ? this.service.getResources().getDimensionPixelSize(resourceId) : 0;
		
		this.width = width;
		this.surfaceHeight = height;
		
		if (this.adjustForStatusBar == true)
		{
			this.usableHeight = surfaceHeight - this.statusBarHeight;
		}
		else
		{
			this.usableHeight = surfaceHeight;
		}
		
		this.usableHeight -= this.paddingPx;
		
		if (reload || this.tiles == null)
		{
			this.reloadPanorama();
		}
		
		// ScrollRunnable removes its own pending posts before rescheduling, so posting again here
		// does not start a second loop.
		this.handler.post(this.scrollTask);
		
		super.onSurfaceChanged(surfaceHolder, format, width, height);
	}
	
	@Override
	public final void onSurfaceDestroyed(SurfaceHolder surfaceHolder)
	{
		super.onSurfaceDestroyed(surfaceHolder);
		
		this.visible = false;
		// Both tasks are stopped before the bitmaps are recycled, so no queued frame draws a
		// recycled tile.
		this.handler.removeCallbacks(this.frameTask);
		this.handler.removeCallbacks(this.scrollTask);
		
		if (this.tiles != null)
		{
			for (int i = 0; i < this.tiles.length; i++)
			{
				if (this.tiles[i] != null)
				{
					this.tiles[i].recycle();
					this.tiles[i] = null;
				}
			}
		
			// Dropping the array makes the next onSurfaceChanged rebuild the panorama.
			this.tiles = null;
		}
		
		if (this.lightBitmaps != null)
		{
			for (int i = 0; i < this.lightBitmaps.length; i++)
			{
				if (this.lightBitmaps[i] != null)
				{
					this.lightBitmaps[i].recycle();
					this.lightBitmaps[i] = null;
				}
			}
		}
	}
	
	@Override
	public final void onTouchEvent(MotionEvent event)
	{
	}
	
	@Override
	public final void onVisibilityChanged(boolean visible)
	{
		this.visible = visible;
		
		if (visible)
		{
			// Settings changed while hidden are picked up when the wallpaper is shown again.
			this.loadSettings(false);
			this.handler.post(this.scrollTask);
		}
		else
		{
			this.handler.removeCallbacks(this.scrollTask);
			this.handler.removeCallbacks(this.frameTask);
		}
	}
}
