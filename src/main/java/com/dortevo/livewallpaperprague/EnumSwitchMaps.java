/*
 * Builds lookup tables that turn an enum constant's ordinal into a case number starting at 1. Each
 * table is filled once when the class is first loaded and is then only read.
 */
package com.dortevo.livewallpaperprague;

final class EnumSwitchMaps {
	/**
	 * ImageSize.NONE is never assigned, so its slot stays 0. SMALL, MEDIUM and LARGE map to 1, 2
	 * and 3.
	 */
	static final int[] imageSizeCases = new int[ImageSize.values().length];
	static final int[] dayPeriodCases;
	static final int[] scrollSpeedCases;
	static final int[] effectModeCases;
	static final int[] timeSpeedCases;
	static {
		// Each assignment is guarded on its own. If a constant is missing when the code runs,
		// NoSuchFieldError leaves its slot at 0 and the remaining assignments still go ahead.
		try {
			imageSizeCases[ImageSize.SMALL.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			imageSizeCases[ImageSize.MEDIUM.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			imageSizeCases[ImageSize.LARGE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		// Each table is sized by its enum's values().length, so every ordinal of that enum is a
		// valid index.
		dayPeriodCases = new int[DayPeriod.values().length];
		try {
			dayPeriodCases[DayPeriod.MORNING.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			dayPeriodCases[DayPeriod.MIDDAY.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			dayPeriodCases[DayPeriod.EVENING.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		scrollSpeedCases = new int[ScrollSpeed.values().length];
		try {
			scrollSpeedCases[ScrollSpeed.LOW.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			scrollSpeedCases[ScrollSpeed.MEDIUM.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			scrollSpeedCases[ScrollSpeed.HIGH.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		// All four EffectMode constants are mapped, so OFF through RANDOM_DYNAMIC give 1 to 4.
		effectModeCases = new int[EffectMode.values().length];
		try {
			effectModeCases[EffectMode.OFF.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			effectModeCases[EffectMode.ON.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			effectModeCases[EffectMode.RANDOM_STATIC.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			effectModeCases[EffectMode.RANDOM_DYNAMIC.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		// TimeSpeed maps LOW, MEDIUM, HIGH and REAL to 1 to 4.
		timeSpeedCases = new int[TimeSpeed.values().length];
		try {
			timeSpeedCases[TimeSpeed.LOW.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			timeSpeedCases[TimeSpeed.MEDIUM.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			timeSpeedCases[TimeSpeed.HIGH.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			timeSpeedCases[TimeSpeed.REAL.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
	}
}
