/*
 * Tests of PanoramaEngine, the engine LiveWallpaperService creates, driven through
 * ShadowWallpaperEngine, whose surface draws into a 480 by 800 bitmap. start plays the wallpaper
 * system in its order: size the surface, then onCreate, onSurfaceChanged and
 * onVisibilityChanged(true). run then advances the main looper's clock so the engine's delayed
 * ticks fire. Tests read engine fields such as scrollOffset, timeOfDay, frameCount, tiles and
 * points directly. They steer the engine through the same default preferences the settings screens
 * write, including the flags that make it reread them.
 */
package com.dortevo.livewallpaperprague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class PanoramaEngineTest {
	private static final int WIDTH = 480, HEIGHT = 800;
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	private PanoramaEngine start(boolean preview) {
		PanoramaEngine engine = (PanoramaEngine)Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
		ShadowWallpaperEngine host = Shadow.extract(engine);
		// isPreview answers this flag, which decides whether the engine consumes
		// settingsModifiedPreviewPref or settingsModifiedDesktopPref.
		host.preview = preview;
		// The bitmap only exists after setFixedSize, and lockCanvas gives null before that, so
		// sizing must come before the engine draws.
		host.surface.setFixedSize(WIDTH, HEIGHT);
		engine.onCreate(host.surface);
		engine.onSurfaceChanged(host.surface, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		engine.onVisibilityChanged(true);
		return engine;
	}

	private static void run(long millis) {
		// idleFor moves the looper's clock forward and runs every message due by the new time,
		// including ticks posted with delays.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static int pixel(PanoramaEngine engine, int x, int y) {
		return ((ShadowWallpaperEngine)Shadow.extract(engine)).surface.bitmap.getPixel(x, y);
	}

	@Test
	public void startLoadsTheStoredPanoramaScaledToTheUsableHeight() {
		PanoramaEngine engine = start(false);
		// The default LOW scroll speed gives a 100 ms tick delay.
		assertEquals(100, engine.scrollDelay);
		assertEquals(TimeSpeed.HIGH, engine.timeSpeed);
		assertEquals(EffectMode.RANDOM_DYNAMIC, engine.lightMode);
		// Panorama 1 is split into 4 tiles, each scaled to the full 800 px when there is no status
		// bar or padding, and it carries 6 light points with two light sprite bitmaps.
		assertEquals(4, engine.tiles.length);
		assertEquals(HEIGHT, engine.tiles[0].getHeight());
		assertEquals(6, engine.points.size());
		assertNotNull(engine.lightBitmaps[0]);
		assertNotNull(engine.lightBitmaps[1]);

		prefs.edit().putBoolean("adjustForStatusBarPref", true).putString("imagePaddingPref", "LARGE").commit();
		engine = start(false);
		// LARGE padding is 96 dp, converted to pixels with the display density; for example, at
		// density 1.0 with a 24 px status bar, the usable height would be 800 - 24 - 96 = 680.
		float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96, RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
		assertTrue(engine.statusBarHeight > 0);
		assertEquals(HEIGHT - engine.statusBarHeight - (int)padding, engine.usableHeight);
		assertEquals(engine.usableHeight, engine.tiles[0].getHeight());
	}

	@Test
	public void scrollingTicksAtTheSpeedsDelayAndTurnsAtBothEnds() {
		String[] speeds = {"LOW", "MEDIUM", "HIGH"};
		int[] delays = {100, 50, 33};
		// Each tick moves the offset by one step, the screen width divided by
		// scrollStepsPerScreen.
		int step = WIDTH / LiveWallpaperService.scrollStepsPerScreen;
		for (int i = 0; i < speeds.length; i++) {
			prefs.edit().putString("scrollSpeedPref", speeds[i]).commit();
			PanoramaEngine engine = start(false);
			// Ten delays span 11 ticks, one at start plus ten delayed ones; for HIGH, 33 * 10 =
			// 330 ms covers ticks at 0, 33, ..., 330.
			run(delays[i] * 10);
			assertEquals(11 * step, engine.scrollOffset);
			engine.onVisibilityChanged(false);
		}

		prefs.edit().putString("scrollSpeedPref", "LOW").commit();
		PanoramaEngine engine = start(false);
		// The right end is the total tile width less one screen, where the last tile's edge meets
		// the screen's right edge.
		int end = engine.tileWidth * 4 - WIDTH;
		engine.scrollOffset = end - 1;
		run(0);
		// A full step from end - 1 would pass the end, so the offset is clamped to end.
		assertEquals(end, engine.scrollOffset);
		run(100);
		// At the end the direction turns, so the next tick moves back one step.
		assertEquals(end - step, engine.scrollOffset);
		engine.scrollOffset = 1;
		run(100);
		// At the left end the offset is clamped to 0 as well, and the direction turns again.
		assertEquals(0, engine.scrollOffset);
		run(200);
		assertEquals(step, engine.scrollOffset);
	}

	@Test
	public void timeOfDayAdvancesByTheTimeSpeedAndWrapsAfterMidnight() {
		String[] speeds = {"LOW", "MEDIUM", "HIGH"};
		for (int i = 0; i < speeds.length; i++) {
			prefs.edit().putString("timeSpeedPref", speeds[i]).commit();
			PanoramaEngine engine = start(false);
			run(0);
			// Time of day starts at 9:00 (540 minutes), and the first tick adds 1, 2 or 3 minutes
			// for LOW, MEDIUM and HIGH; with HIGH this gives 543.
			assertEquals(9 * 60 + i + 1, engine.timeOfDay);
			engine.timeOfDay = 1439;
			run(100);
			// Passing 1439 does not wrap at once: with HIGH the value becomes 1442.
			assertEquals(1439 + i + 1, engine.timeOfDay);
			run(100);
			// The tick after that resets to 0 rather than carrying the excess minutes over.
			assertEquals(0, engine.timeOfDay);
			engine.onVisibilityChanged(false);
		}

		prefs.edit().putString("timeSpeedPref", "REAL").commit();
		PanoramaEngine engine = start(false);
		run(0);
		Calendar now = Calendar.getInstance();
		// REAL takes hours and minutes from the clock, as minutes since midnight.
		assertEquals(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE), engine.timeOfDay);
	}

	@Test
	public void timeOfDayStaysAtTheFixedPeriodWithoutTimeChange() {
		String[] periods = {"MIDNIGHT", "MORNING", "MIDDAY", "EVENING"};
		// Fixed periods map to 0:00, 9:00, 12:00 and 21:00, and time stays there however many
		// ticks run.
		int[] minutes = {0, 9 * 60, 12 * 60, 21 * 60};
		for (int i = 0; i < periods.length; i++) {
			prefs.edit().putBoolean("enableTimeChangePref", false).putString("timeConstPref", periods[i]).commit();
			PanoramaEngine engine = start(false);
			run(1000);
			assertEquals(minutes[i], engine.timeOfDay);
			engine.onVisibilityChanged(false);
		}
	}

	/**
	 * Draws exactly one frame at a fixed period and light mode, then returns the screen pixel for
	 * panorama position x, which is x less the scroll offset.
	 */
	private int frameAt(String period, String lights, int x, int y) {
		prefs.edit().putBoolean("enableTimeChangePref", false).putString("timeConstPref", period).putString("lightPref", lights).commit();
		PanoramaEngine engine = start(false);
		run(0);
		assertEquals(1, engine.frameCount);
		engine.onVisibilityChanged(false);
		return pixel(engine, x - engine.scrollOffset, y);
	}

	/**
	 * Sum of the three channels, from 0 to 765, used only to compare frames as lighter or darker.
	 */
	private static int brightness(int colour) {
		return Color.red(colour) + Color.green(colour) + Color.blue(colour);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void framesAreTintedByTheTimeOfDayWithLightsAtNight() {
		int noon = frameAt("MIDDAY", "ON", 10, 10), night = frameAt("MIDNIGHT", "OFF", 10, 10);
		// 0xFF4060A0 is panorama 1's untinted colour, so midnight must darken it and midday must
		// lighten it.
		assertTrue(brightness(night) < brightness(0xFF4060A0));
		assertTrue(brightness(noon) > brightness(0xFF4060A0));

		// the first light point of panorama 1 is at (100, 150) in source pixels, 3.125 screen pixels each
		assertEquals(0xFFFFE040, frameAt("MIDNIGHT", "ON", 312, 468));
		assertNotEquals(0xFFFFE040, frameAt("MIDNIGHT", "OFF", 312, 468));
		assertNotEquals(0xFFFFE040, frameAt("MIDDAY", "ON", 312, 468));
	}

	@Test
	public void settingsAreReadAgainOnlyWhenThisKindOfEngineIsFlagged() {
		PanoramaEngine desktop = start(false);
		prefs.edit().putString("scrollSpeedPref", "HIGH").putBoolean("settingsModifiedPreviewPref", true).commit();
		desktop.onVisibilityChanged(true);
		// A desktop engine ignores the preview flag, so its scroll delay stays at 100 ms.
		assertEquals(100, desktop.scrollDelay);
		prefs.edit().putBoolean("settingsModifiedDesktopPref", true).commit();
		desktop.onVisibilityChanged(true);
		// The desktop flag makes it reread settings on becoming visible (HIGH gives 33 ms) and
		// lower only its own flag.
		assertEquals(33, desktop.scrollDelay);
		assertFalse(prefs.getBoolean("settingsModifiedDesktopPref", true));
		assertTrue(prefs.getBoolean("settingsModifiedPreviewPref", false));

		PanoramaEngine preview = start(true);
		prefs.edit().putString("panoramaPref", "2").putBoolean("settingsModifiedPreviewPref", true).commit();
		preview.onVisibilityChanged(true);
		assertFalse(prefs.getBoolean("settingsModifiedPreviewPref", true));
		// The preview engine consumes its flag and loads panorama 2, whose first light point sits
		// at x 120.
		assertEquals(120, preview.points.get(0).x);
		assertEquals(HEIGHT, preview.tiles[0].getHeight());

		preview.scrollOffset = 50;
		prefs.edit().putBoolean("reloadPanoramaPref", true).putBoolean("settingsModifiedPreviewPref", true).commit();
		preview.onVisibilityChanged(true);
		// The reload flag also rebuilds the panorama from its start, resetting the scroll offset,
		// and is lowered afterwards.
		assertEquals(0, preview.scrollOffset);
		assertFalse(prefs.getBoolean("reloadPanoramaPref", true));
	}

	@Test
	public void anUnknownStoredPanoramaShowsNothingUntilOneIsChosen() {
		prefs.edit().putString("panoramaPref", "9").commit();
		PanoramaEngine engine = start(false);
		run(500);
		// An unknown panorama number loads no tiles, yet frames are still drawn.
		assertEquals(0, engine.tiles.length);
		assertTrue(engine.frameCount > 0);

		prefs.edit().putString("panoramaPref", "2").putBoolean("settingsModifiedDesktopPref", true).commit();
		engine.onVisibilityChanged(true);
		// Storing a known panorama and raising the desktop flag loads it on the next visibility
		// change.
		assertEquals(HEIGHT, engine.tiles[0].getHeight());
		assertEquals(120, engine.points.get(0).x);
	}

	@Test
	public void aRecreatedSurfaceShowsThePanoramaAndTheLightModeAgain() {
		prefs.edit().putBoolean("enableTimeChangePref", false).putString("timeConstPref", "MIDNIGHT").putString("lightPref", "ON").commit();
		PanoramaEngine engine = start(false);
		run(0);
		ShadowWallpaperEngine host = Shadow.extract(engine);
		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(host.surface);
		engine.onSurfaceChanged(host.surface, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		engine.onVisibilityChanged(true);
		run(0);
		// After the surface is destroyed and recreated, the tiles and light sprites are built
		// again at the same size.
		assertEquals(HEIGHT, engine.tiles[0].getHeight());
		assertNotNull(engine.lightBitmaps[0]);
		// With lights ON every light point is lit again after the new surface arrives.
		for (LightPoint point : engine.points) {
			assertTrue(point.enabled);
		}
	}

	@Test
	public void hidingAndDestroyingTheSurfaceStopTheTicks() {
		PanoramaEngine engine = start(false);
		run(500);
		engine.onVisibilityChanged(false);
		int frames = engine.frameCount;
		run(500);
		// Hiding the engine stops its ticks, so no frame is drawn while it is hidden.
		assertEquals(frames, engine.frameCount);

		engine.onVisibilityChanged(true);
		run(500);
		assertTrue(engine.frameCount > frames);
		// Destroying the surface stops the ticks even though the engine is still marked visible.
		engine.onSurfaceDestroyed(((ShadowWallpaperEngine)Shadow.extract(engine)).surface);
		frames = engine.frameCount;
		run(500);
		assertEquals(frames, engine.frameCount);
	}
}
