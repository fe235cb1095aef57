/*
 * Robolectric tests of Activity_Configure: each test opens the screen through its full lifecycle,
 * works its spinners, checkboxes and buttons, and reads back the default SharedPreferences the
 * screen writes. Spinner positions are compared with enum ordinals, and the stored values are the
 * enum constant names, so each spinner must list its enum's constants in declaration order. After
 * any change, settingsModifiedPreviewPref and settingsModifiedDesktopPref must be raised.
 * reloadPanoramaPref must be raised only after an image padding or status bar change. Opening the
 * screen must lower all three.
 */
package com.dortevo.livewallpaperprague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityConfigureTest {
	/**
	 * The application's default preferences, the same store the activity reads and writes; the
	 * default-value assertions assume a test starts with none of these keys stored.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/**
	 * setup() takes the activity through create, start, resume and visible, so its listeners and
	 * initial selections are in place before the activity is returned.
	 */
	private Activity_Configure open() {
		return Robolectric.buildActivity(Activity_Configure.class).setup().get();
	}

	/**
	 * Compared against enum ordinals, so position 0 is the first constant of that spinner's enum.
	 */
	private int position(Activity_Configure activity, int id) {
		return ((Spinner)activity.findViewById(id)).getSelectedItemPosition();
	}

	private void select(Activity_Configure activity, int id, int position) {
		((Spinner)activity.findViewById(id)).setSelection(position);
		// The spinner delivers its selection callback through the main looper rather than inside
		// setSelection, so the looper is idled before any preference is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * reload must match exactly, so passing false also checks that the change did not ask the
	 * wallpaper to reload its panorama.
	 */
	private void assertModified(boolean reload) {
		assertTrue(prefs.getBoolean("settingsModifiedPreviewPref", false));
		assertTrue(prefs.getBoolean("settingsModifiedDesktopPref", false));
		assertEquals(reload, prefs.getBoolean("reloadPanoramaPref", false));
	}

	@Test
	public void opensWithDefaultsLowersTheFlagsAndLocksPremiumControls() {
		// All three flags are raised and committed synchronously before opening, so the later
		// assertions prove that the activity itself lowered them.
		prefs.edit().putBoolean("settingsModifiedPreviewPref", true).putBoolean("settingsModifiedDesktopPref", true)
				.putBoolean("reloadPanoramaPref", true).commit();
		Activity_Configure activity = open();
		// Runs any work the activity posted while opening, including spinner selection callbacks.
		shadowOf(Looper.getMainLooper()).idle();

		// With an empty store the defaults are LOW scroll speed, HIGH time speed, MORNING fixed
		// period, RANDOM_DYNAMIC lights, no image padding, time change on and the status bar check
		// off.
		assertEquals(ScrollSpeed.LOW.ordinal(), position(activity, ViewIds.scrollSpeedSpinner));
		assertEquals(TimeSpeed.HIGH.ordinal(), position(activity, ViewIds.timeSpeedSpinner));
		assertEquals(DayPeriod.MORNING.ordinal(), position(activity, ViewIds.timeConstSpinner));
		assertEquals(EffectMode.RANDOM_DYNAMIC.ordinal(), position(activity, ViewIds.lightModeSpinner));
		assertEquals(ImageSize.NONE.ordinal(), position(activity, ViewIds.imagePaddingSpinner));
		assertTrue(((CheckBox)activity.findViewById(ViewIds.enableTimeChangeCheck)).isChecked());
		assertFalse(((CheckBox)activity.findViewById(ViewIds.statusBarCheck)).isChecked());
		assertEquals(View.VISIBLE, activity.findViewById(ViewIds.timeLayout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(ViewIds.fixedTimeLayout).getVisibility());

		// The fallback passed here is true, so these assertions pass only if the activity stored
		// false explicitly; a missing key would fail.
		assertFalse(prefs.getBoolean("settingsModifiedPreviewPref", true));
		assertFalse(prefs.getBoolean("settingsModifiedDesktopPref", true));
		assertFalse(prefs.getBoolean("reloadPanoramaPref", true));

		// In this build only the scroll speed control stays usable; the premium notice shows and
		// the other six controls are disabled.
		assertEquals(View.VISIBLE, activity.findViewById(ViewIds.premiumNotice).getVisibility());
		assertTrue(activity.findViewById(ViewIds.scrollSpeedSpinner).isEnabled());
		for (int id : new int[] {ViewIds.enableTimeChangeCheck, ViewIds.timeSpeedSpinner, ViewIds.timeConstSpinner,
				ViewIds.lightModeSpinner, ViewIds.imagePaddingSpinner, ViewIds.statusBarCheck}) {
			assertFalse(activity.findViewById(id).isEnabled());
		}
		// Opening the screen must not pop up the premium dialog by itself.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void opensWithStoredPreferences() {
		// Values are stored as enum constant names, which the activity maps back to spinner
		// positions and check states.
		prefs.edit().putString("scrollSpeedPref", "HIGH").putString("timeSpeedPref", "REAL")
				.putString("timeConstPref", "EVENING").putString("lightPref", "OFF").putString("imagePaddingPref", "LARGE")
				.putBoolean("enableTimeChangePref", false).putBoolean("adjustForStatusBarPref", true).commit();
		Activity_Configure activity = open();

		assertEquals(ScrollSpeed.HIGH.ordinal(), position(activity, ViewIds.scrollSpeedSpinner));
		assertEquals(TimeSpeed.REAL.ordinal(), position(activity, ViewIds.timeSpeedSpinner));
		assertEquals(DayPeriod.EVENING.ordinal(), position(activity, ViewIds.timeConstSpinner));
		assertEquals(EffectMode.OFF.ordinal(), position(activity, ViewIds.lightModeSpinner));
		assertEquals(ImageSize.LARGE.ordinal(), position(activity, ViewIds.imagePaddingSpinner));
		assertFalse(((CheckBox)activity.findViewById(ViewIds.enableTimeChangeCheck)).isChecked());
		assertTrue(((CheckBox)activity.findViewById(ViewIds.statusBarCheck)).isChecked());
		assertEquals(View.GONE, activity.findViewById(ViewIds.timeLayout).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(ViewIds.fixedTimeLayout).getVisibility());
	}

	@Test
	public void scrollSpeedSelectionIsStored() {
		Activity_Configure activity = open();
		select(activity, ViewIds.scrollSpeedSpinner, ScrollSpeed.MEDIUM.ordinal());
		// A null fallback makes a missing key fail instead of matching a default.
		assertEquals("MEDIUM", prefs.getString("scrollSpeedPref", null));
		// Scroll speed affects only ticking, so it does not request a panorama reload.
		assertModified(false);
	}

	@Test
	public void timeChangeCheckIsStoredAndSwitchesTheTimeLayouts() {
		Activity_Configure activity = open();
		((CheckBox)activity.findViewById(ViewIds.enableTimeChangeCheck)).setChecked(false);
		// CompoundButton calls its change listener inside setChecked, so no looper idle is needed
		// here.
		assertFalse(prefs.getBoolean("enableTimeChangePref", true));
		assertModified(false);
		assertEquals(View.GONE, activity.findViewById(ViewIds.timeLayout).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(ViewIds.fixedTimeLayout).getVisibility());

		((CheckBox)activity.findViewById(ViewIds.enableTimeChangeCheck)).setChecked(true);
		assertTrue(prefs.getBoolean("enableTimeChangePref", false));
		assertEquals(View.VISIBLE, activity.findViewById(ViewIds.timeLayout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(ViewIds.fixedTimeLayout).getVisibility());
	}

	@Test
	public void premiumSelectionsAreStored() {
		Activity_Configure activity = open();
		// The premium spinners are disabled, but setEnabled does not block programmatic selection,
		// so their listeners still run and store values.
		select(activity, ViewIds.timeSpeedSpinner, TimeSpeed.LOW.ordinal());
		// the fixed time spinner shows once time change is off
		((CheckBox)activity.findViewById(ViewIds.enableTimeChangeCheck)).setChecked(false);
		shadowOf(Looper.getMainLooper()).idle();
		select(activity, ViewIds.timeConstSpinner, DayPeriod.MIDNIGHT.ordinal());
		select(activity, ViewIds.lightModeSpinner, EffectMode.ON.ordinal());
		assertEquals("LOW", prefs.getString("timeSpeedPref", null));
		assertEquals("MIDNIGHT", prefs.getString("timeConstPref", null));
		assertEquals("ON", prefs.getString("lightPref", null));
		// Time speed, fixed period and light mode all leave the loaded panorama as it is, so
		// reload stays false.
		assertModified(false);
	}

	@Test
	public void selectionsReportedWithoutARowViewAreStored() {
		Activity_Configure activity = open();
		// ids, keys and values are parallel arrays: keys[i] is the preference written by spinner
		// ids[i], and values[i] is the constant at position 2 of its enum.
		int[] ids = {ViewIds.scrollSpeedSpinner, ViewIds.timeSpeedSpinner, ViewIds.timeConstSpinner, ViewIds.lightModeSpinner, ViewIds.imagePaddingSpinner};
		String[] keys = {"scrollSpeedPref", "timeSpeedPref", "timeConstPref", "lightPref", "imagePaddingPref"};
		String[] values = {"HIGH", "LOW", "MIDDAY", "RANDOM_STATIC", "MEDIUM"};
		for (int i = 0; i < ids.length; i++) {
			Spinner spinner = (Spinner)activity.findViewById(ids[i]);
			// as AdapterView reports a selection whose row view is not laid out
			spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 2, 2);
			assertEquals(values[i], prefs.getString(keys[i], null));
		}
		// Reload is expected true because the image padding spinner is among the five driven
		// above.
		assertModified(true);
	}

	@Test
	public void imagePaddingSelectionIsStoredAndReloadsThePanorama() {
		Activity_Configure activity = open();
		select(activity, ViewIds.imagePaddingSpinner, ImageSize.MEDIUM.ordinal());
		assertEquals("MEDIUM", prefs.getString("imagePaddingPref", null));
		// Padding changes the usable height the panorama is scaled to, so a reload is requested.
		assertModified(true);
	}

	@Test
	public void statusBarCheckIsStoredAndReloadsThePanorama() {
		Activity_Configure activity = open();
		((CheckBox)activity.findViewById(ViewIds.statusBarCheck)).setChecked(true);
		assertTrue(prefs.getBoolean("adjustForStatusBarPref", false));
		// The status bar check also changes the usable height, so it requests a reload like
		// padding does.
		assertModified(true);
	}

	@Test
	public void buttonsStartTheMarketPagesAndThePanoramaList() {
		Activity_Configure activity = open();
		activity.findViewById(ViewIds.developerButton).performClick();
		// getNextStartedActivity removes the intent it returns, so each click below is checked
		// against its own intent in order.
		Intent developer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, developer.getAction());
		assertEquals("market://search?q=pub:example-publisher", developer.getDataString());
		// FLAG_ACTIVITY_NO_HISTORY keeps the market page off the back stack once the user leaves
		// it.
		assertTrue((developer.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);

		activity.findViewById(ViewIds.premiumButton).performClick();
		assertEquals("market://details?id=com.example.livewallpaperpraguepremium", shadowOf(activity).getNextStartedActivity().getDataString());

		activity.findViewById(ViewIds.selectImagesButton).performClick();
		// The images button starts the panorama list by an explicit component, not by an action.
		assertEquals(new ComponentName(activity, Activity_ImagesList.class), shadowOf(activity).getNextStartedActivity().getComponent());
	}

	@Test
	public void premiumDialogShowsItsMessageAndItsButtonClosesIt() {
		Activity_Configure activity = open();
		// Dialog id 1 yields the premium AlertDialog, whose message text is premiumDialogMessage.
		activity.showDialog(1);
		AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(StringIds.premiumDialogMessage),
				((TextView)dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// AlertDialog dismisses itself through a message posted from the button handler, so the
		// looper must run before isShowing turns false.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
