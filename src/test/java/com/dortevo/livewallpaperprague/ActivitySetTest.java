/*
 * Tests of Activity_Set, the screen the launcher opens: it shows three buttons with the premium
 * panel hidden, and each button starts one activity, checked through the intent it records.
 */
package com.dortevo.livewallpaperprague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivitySetTest {
	/**
	 * JUnit makes a new test instance for each test method, so every test gets a freshly set-up
	 * activity.
	 */
	private final Activity_Set activity = Robolectric.buildActivity(Activity_Set.class).setup().get();

	private Intent click(int id) {
		// performClick returns true only when a click listener ran, so this also checks that the
		// button has one.
		assertTrue(activity.findViewById(id).performClick());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void opensWithItsButtonsAndNoPremiumPanel() {
		assertEquals(View.GONE, activity.findViewById(ViewIds.premiumPanel).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(ViewIds.premiumButton).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(ViewIds.wallpaperChooserButton).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(ViewIds.buyButton).getVisibility());
	}

	@Test
	public void wallpaperChooserButtonStartsTheLiveWallpaperChooser() {
		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", click(ViewIds.wallpaperChooserButton).getAction());
	}

	@Test
	public void buyButtonStartsTheSettingsScreen() {
		// buyButton opens the settings screen, Activity_Configure, rather than a market page.
		assertEquals(new ComponentName(activity, Activity_Configure.class), click(ViewIds.buyButton).getComponent());
	}

	@Test
	public void premiumButtonStartsThePremiumMarketPage() {
		Intent intent = click(ViewIds.premiumButton);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.example.livewallpaperpraguepremium", intent.getDataString());
		// The no-history flag keeps the market page off the back stack.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
	}
}
