/*
 * Tests of Activity_ImagesList, which lists three panoramas and shows one at a time with its
 * title, a preview image and the premium notice. The apply button moves to the next panorama and
 * wraps from the third back to the first. The close button stores the shown panorama and finishes
 * only when that panorama is the free first one; for the others it shows a toast and stores
 * nothing.
 */
package com.dortevo.livewallpaperprague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityImagesListTest {
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	private Activity_ImagesList open() {
		return Robolectric.buildActivity(Activity_ImagesList.class).setup().get();
	}

	/**
	 * A panorama is recognised by its title, the colour of its preview's top-left pixel and the
	 * premium notice's visibility; each test preview has its own solid colour.
	 */
	private void assertShows(Activity_ImagesList activity, int name, int colour, int notice) {
		assertEquals(activity.getString(name), ((TextView)activity.findViewById(ViewIds.titleText)).getText().toString());
		Bitmap preview = ((BitmapDrawable)((ImageView)activity.findViewById(ViewIds.previewImage)).getDrawable()).getBitmap();
		assertEquals(colour, preview.getPixel(0, 0));
		assertEquals(notice, activity.findViewById(ViewIds.premiumNotice).getVisibility());
	}

	@Test
	public void opensWithTheThreePanoramasAndPreviewsTheStoredOne() {
		Activity_ImagesList activity = open();
		assertEquals(3, activity.panoramas.size());
		String[] names = {activity.getString(StringIds.panoramaNameOne), activity.getString(StringIds.panoramaNameTwo),
				activity.getString(StringIds.panoramaNameThree)};
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], activity.panoramas.get(i).imageName);
		}
		// With nothing stored, panorama 1 shows, and being free it hides the notice with INVISIBLE
		// rather than GONE.
		assertShows(activity, StringIds.panoramaNameOne, 0xFF4060A0, View.INVISIBLE);

		// panoramaPref holds the 1-based panorama number as a string, so "3" opens on the third
		// panorama.
		prefs.edit().putString("panoramaPref", "3").commit();
		assertShows(open(), StringIds.panoramaNameThree, 0xFF707070, View.VISIBLE);
	}

	@Test
	public void nextStepsThroughThePanoramasAndBackToTheFirst() {
		Activity_ImagesList activity = open();
		// One click moves from panorama 1 to 2; two more go 2 to 3 and then wrap back to 1.
		activity.findViewById(ViewIds.applyButton).performClick();
		assertShows(activity, StringIds.panoramaNameTwo, 0xFF309090, View.VISIBLE);
		activity.findViewById(ViewIds.applyButton).performClick();
		activity.findViewById(ViewIds.applyButton).performClick();
		assertShows(activity, StringIds.panoramaNameOne, 0xFF4060A0, View.INVISIBLE);
	}

	@Test
	public void applyStoresTheFreePanoramaAndCloses() {
		prefs.edit().putString("panoramaPref", "2").commit();
		Activity_ImagesList activity = open();
		// Starting from the stored "2", the two clicks go to 3 and then wrap to 1, the free
		// panorama, so closing stores "1", raises both modified flags and finishes.
		activity.findViewById(ViewIds.applyButton).performClick();
		activity.findViewById(ViewIds.applyButton).performClick();
		activity.findViewById(ViewIds.closeButton).performClick();
		assertEquals("1", prefs.getString("panoramaPref", null));
		assertTrue(prefs.getBoolean("settingsModifiedPreviewPref", false));
		assertTrue(prefs.getBoolean("settingsModifiedDesktopPref", false));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void applyOfAPremiumPanoramaOnlyShowsTheToast() {
		Activity_ImagesList activity = open();
		// One click moves to panorama 2, which is premium, so closing only shows the toast.
		activity.findViewById(ViewIds.applyButton).performClick();
		activity.findViewById(ViewIds.closeButton).performClick();
		assertEquals(activity.getString(StringIds.toastMessage), ShadowToast.getTextOfLatestToast());
		// A null fallback shows that panoramaPref was never written.
		assertNull(prefs.getString("panoramaPref", null));
		assertFalse(prefs.getBoolean("settingsModifiedDesktopPref", false));
		assertFalse(activity.isFinishing());
	}
}
