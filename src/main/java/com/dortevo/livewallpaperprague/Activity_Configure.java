/*
 * Settings screen for the wallpaper. On creation it clears the change flags and loads each stored
 * preference into its dropdown or checkbox. It then attaches listener objects that call back into
 * the save methods, each of which writes keys to the default shared preferences and commits.
 * Dropdown positions map to enum ordinals, and stored values are enum constant names. Most
 * controls are enabled only when PersistentStorage reports premium, and a one-time alert is raised
 * when the premium package runs without premium.
 */
package com.dortevo.livewallpaperprague;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toast;

public class Activity_Configure extends Activity {
	/**
	 * Defaults are enum constant names, the form valueOf in onCreate expects; a stored value that
	 * is not a constant name makes valueOf throw.
	 */
	public final static String defaultScrollSpeed = ScrollSpeed.LOW.toString();
	public final static String defaultTimeSpeed = TimeSpeed.HIGH.toString();
	public final static String defaultDayPeriod = DayPeriod.MORNING.toString();
	public final static String defaultLightMode = EffectMode.RANDOM_DYNAMIC.toString();
	public final static String defaultImagePadding = ImageSize.NONE.toString();

	/**
	 * Static, so it outlives this activity instance and the premium dialog is raised at most once
	 * per process rather than on every opening.
	 */
	private static boolean dialogShown = false;

	/**
	 * Shows the speed layout when time change is checked and the fixed-time layout otherwise, so
	 * exactly one of the two is visible after each call. onCreate calls it after restoring the
	 * checkbox so the layouts match the stored state.
	 */
	final void updateTimeLayouts() {
		CheckBox cb = (CheckBox)findViewById(ViewIds.enableTimeChangeCheck);
		if (cb.isChecked()) {
			findViewById(ViewIds.timeLayout).setVisibility(View.VISIBLE);
			findViewById(ViewIds.fixedTimeLayout).setVisibility(View.GONE);
		} else {
			findViewById(ViewIds.timeLayout).setVisibility(View.GONE);
			findViewById(ViewIds.fixedTimeLayout).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the toastMessage string as a long toast in the given context.
	 */
	public static void showToast(Context context) {
		String message = context.getString(StringIds.toastMessage);
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Opens the publisher search in the store app. NO_HISTORY keeps that screen out of the back
	 * stack. Any exception, such as no app handling the market scheme, is swallowed, so the click
	 * then does nothing.
	 */
	static void openDeveloperPage(Activity_Configure configure) {
		try {
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:example-publisher"));
			marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			configure.startActivity(marketIntent);
		} catch (Exception e) {
		}
	}

	/**
	 * Same pattern as openDeveloperPage, but for the premium app's details page.
	 */
	static void openPremiumPage(Activity_Configure configure) {
		try {
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.livewallpaperpraguepremium"));
			marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			configure.startActivity(marketIntent);
		} catch (Exception e) {
		}
	}

	/**
	 * Starts Activity_ImagesList on top of this screen.
	 */
	static void openImagesList(Activity_Configure configure) {
		Intent intent = new Intent(configure, Activity_ImagesList.class);
		configure.startActivity(intent);
	}

	/**
	 * Each save method uses commit, which writes synchronously; its success result is ignored.
	 * Keys must match the ones read in onCreate.
	 */
	public final void saveTimeSpeed(String value) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putString("timeSpeedPref", value);
		editor.commit();
	}

	public final void saveEnableTimeChange(boolean value) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putBoolean("enableTimeChangePref", value);
		editor.commit();
	}

	public final void saveTimeConst(String value) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putString("timeConstPref", value);
		editor.commit();
	}

	public final void saveAdjustStatusBar(boolean value) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putBoolean("adjustForStatusBarPref", value);
		editor.commit();
	}

	public final void saveImagePadding(String value) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putString("imagePaddingPref", value);
		editor.commit();
	}

	/**
	 * Writes both the preview and desktop modified flags in one commit, so the two hold the same
	 * value after this call.
	 */
	public final void saveSettingsModified(boolean value) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putBoolean("settingsModifiedPreviewPref", value);
		editor.putBoolean("settingsModifiedDesktopPref", value);
		editor.commit();
	}

	public final void saveScrollSpeed(String value) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putString("scrollSpeedPref", value);
		editor.commit();
	}

	public final void saveReloadPanorama(boolean value) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putBoolean("reloadPanoramaPref", value);
		editor.commit();
	}

	public final void saveLightMode(String value) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putString("lightPref", value);
		editor.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After the layout is set, both modified flags and the reload flag are reset on every
		// opening, before any listener exists.
		setContentView(LayoutIds.configureLayout);

		// clear settings modified flags
		saveSettingsModified(false);

		// clear panorama reload flag
		saveReloadPanorama(false);

		Button developerButton = (Button)findViewById(ViewIds.developerButton);
		developerButton.setOnClickListener(new DeveloperPageListener(this));

		Button premiumButton = (Button)findViewById(ViewIds.premiumButton);
		premiumButton.setOnClickListener(new PremiumPageListener(this));

		Button selectImagesButton = (Button)findViewById(ViewIds.selectImagesButton);
		selectImagesButton.setOnClickListener(new ImagesListOpenListener(this));
		// show premium information text, if not premium
		findViewById(ViewIds.premiumNotice).setVisibility(((PersistentStorage)getApplicationContext()).getPremium() ? View.GONE : View.VISIBLE);

		// initialize default values and lists
		CharSequence[] scrollSpeedItems = getResources().getTextArray(ArrayIds.scrollSpeedEntries);

		// prepare dropdown
		ArrayAdapter<CharSequence> scrollSpeedAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, scrollSpeedItems);
		
		// Entries come from a string-array resource whose order must follow ScrollSpeed's
		// declaration order, because positions are read as ordinals.
		scrollSpeedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// scroll speed
		Spinner scrollSpeedSpinner = (Spinner)findViewById(ViewIds.scrollSpeedSpinner);
		scrollSpeedSpinner.setAdapter(scrollSpeedAdapter);
		// Each control is tagged with 1 before its listener is attached; StatusBarToggleListener
		// clears the tag on the first change it receives.
		scrollSpeedSpinner.setTag(1);
		String scrollSpeed = PreferenceManager.getDefaultSharedPreferences(this).getString("scrollSpeedPref", defaultScrollSpeed);
		// Position is the ordinal of the stored name, set without animation and before the
		// listener is attached.
		scrollSpeedSpinner.setSelection(ScrollSpeed.valueOf(scrollSpeed).ordinal(), false);
		// Unlike the controls below, this spinner is not disabled for non-premium users.
		scrollSpeedSpinner.setOnItemSelectedListener(new ScrollSpeedSpinnerListener(this));

		// enable time change
		CheckBox enableTimeChangeCheck = (CheckBox)findViewById(ViewIds.enableTimeChangeCheck);
		enableTimeChangeCheck.setTag(1);
		// Defaults to true when the key is absent. The state is restored before the listener is
		// attached, so restoring does not reach TimeChangeToggleListener.
		enableTimeChangeCheck.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enableTimeChangePref", true));
		// Non-premium users see the stored value but cannot change it; each later setEnabled call
		// follows the same rule.
		enableTimeChangeCheck.setEnabled(((PersistentStorage)getApplicationContext()).getPremium());
		updateTimeLayouts();
		enableTimeChangeCheck.setOnCheckedChangeListener(new TimeChangeToggleListener(this));

		// TimeSpeed
		CharSequence[] timeSpeedItems = getResources().getTextArray(ArrayIds.timeSpeedEntries);

		// prepare dropdown
		ArrayAdapter<CharSequence> timeSpeedAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, timeSpeedItems);
		
		timeSpeedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// time speed
		Spinner timeSpeedSpinner = (Spinner)findViewById(ViewIds.timeSpeedSpinner);
		timeSpeedSpinner.setAdapter(timeSpeedAdapter);
		timeSpeedSpinner.setTag(1);
		String timeSpeed = PreferenceManager.getDefaultSharedPreferences(this).getString("timeSpeedPref", defaultTimeSpeed);
		// The default name HIGH has ordinal 0, so the first entry is selected.
		timeSpeedSpinner.setSelection(TimeSpeed.valueOf(timeSpeed).ordinal(), false);
		timeSpeedSpinner.setEnabled(((PersistentStorage)getApplicationContext()).getPremium());
		timeSpeedSpinner.setOnItemSelectedListener(new TimeSpeedSpinnerListener(this));

		// time of day
		CharSequence[] timeConstItems = getResources().getTextArray(ArrayIds.timeConstEntries);

		// prepare dropdown
		ArrayAdapter<CharSequence> timeConstAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, timeConstItems);
		
		timeConstAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// fixed time of day
		Spinner timeConstSpinner = (Spinner)findViewById(ViewIds.timeConstSpinner);
		timeConstSpinner.setAdapter(timeConstAdapter);
		timeConstSpinner.setTag(1);
		String timeConst = PreferenceManager.getDefaultSharedPreferences(this).getString("timeConstPref", defaultDayPeriod);
		// The default MORNING has ordinal 1, selecting the second time-of-day entry.
		timeConstSpinner.setSelection(DayPeriod.valueOf(timeConst).ordinal(), false);
		timeConstSpinner.setEnabled(((PersistentStorage)getApplicationContext()).getPremium());
		timeConstSpinner.setOnItemSelectedListener(new TimeOfDaySpinnerListener(this));

		// image padding
		CharSequence[] imagePaddingItems = getResources().getTextArray(ArrayIds.imagePaddingEntries);

		// prepare dropdown
		ArrayAdapter<CharSequence> imagePaddingAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, imagePaddingItems);
		
		imagePaddingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// image padding spinner
		Spinner imagePaddingSpinner = (Spinner)findViewById(ViewIds.imagePaddingSpinner);
		imagePaddingSpinner.setAdapter(imagePaddingAdapter);
		imagePaddingSpinner.setTag(1);
		String imagePadding = PreferenceManager.getDefaultSharedPreferences(this).getString("imagePaddingPref", defaultImagePadding);
		// Stored values are ImageSize constant names, decoded by valueOf.
		imagePaddingSpinner.setSelection(ImageSize.valueOf(imagePadding).ordinal(), false);
		imagePaddingSpinner.setEnabled(((PersistentStorage)getApplicationContext()).getPremium());
		imagePaddingSpinner.setOnItemSelectedListener(new ImageSizeSpinnerListener(this));

		// light mode
		CharSequence[] lightModeItems = getResources().getTextArray(ArrayIds.lightModeEntries);

		// prepare dropdown
		ArrayAdapter<CharSequence> lightModeAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, lightModeItems);
		
		lightModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// light mode spinner
		Spinner lightModeSpinner = (Spinner)findViewById(ViewIds.lightModeSpinner);
		lightModeSpinner.setAdapter(lightModeAdapter);
		lightModeSpinner.setTag(1);
		String lightMode = PreferenceManager.getDefaultSharedPreferences(this).getString("lightPref", defaultLightMode);
		lightModeSpinner.setSelection(EffectMode.valueOf(lightMode).ordinal(), false);
		lightModeSpinner.setEnabled(((PersistentStorage)getApplicationContext()).getPremium());
		lightModeSpinner.setOnItemSelectedListener(new EffectModeSpinnerListener(this));
		
		// adjust for status bar
		CheckBox adjustForStatusBarCheck = (CheckBox)findViewById(ViewIds.statusBarCheck);
		adjustForStatusBarCheck.setTag(1);
		// Defaults to false. The state is restored before the listener is attached, so only later
		// changes reach StatusBarToggleListener.
		adjustForStatusBarCheck.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("adjustForStatusBarPref", false));
		adjustForStatusBarCheck.setEnabled(((PersistentStorage)getApplicationContext()).getPremium());
		adjustForStatusBarCheck.setOnCheckedChangeListener(new StatusBarToggleListener(this));

		// premium dialog
		if (((PersistentStorage)getApplicationContext()).isPremiumPackage() && !((PersistentStorage)getApplicationContext()).getPremium()) {
			// The alert appears only under the premium package name without the premium flag, and
			// dialogShown limits it to once per process.
			if (!dialogShown) {
				dialogShown = true;
				// Id 1 makes the framework call onCreateDialog(1) the first time.
				showDialog(1);
			}
		}
	}

	/**
	 * For id 1, builds an alert that back or an outside touch cannot cancel, so it closes only
	 * through its yes button, whose CancelDialogListener cancels it. Any other id yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog;
	    AlertDialog.Builder builder;
	    switch(id) {
	    case 1:
	    	builder = new AlertDialog.Builder(this);
	    	builder.setMessage(getResources().getText(StringIds.premiumDialogMessage));
	    	builder.setCancelable(false);
	        builder.setPositiveButton(android.R.string.yes, new CancelDialogListener(this));
	        
	    	dialog = builder.create();
	        break;
	    default:
	        dialog = null;
	    }

	    return dialog;
	}
}
