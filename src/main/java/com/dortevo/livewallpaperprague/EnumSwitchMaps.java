package com.dortevo.livewallpaperprague;

/**
 * Per-enum tables indexed by ordinal, giving each constant a case number starting at 1. Entries
 * left at 0 match no case.
 */
final class EnumSwitchMaps {
	/**
	 * Sized from values(), so every ordinal is a valid index.
	 */
	static final int[] $SwitchMap$com$mik61$livewallpaperprague$ImageSize = new int[ImageSize.values().length];
	static final int[] $SwitchMap$com$mik61$livewallpaperprague$DayPeriod;
	static final int[] $SwitchMap$com$mik61$livewallpaperprague$ScrollSpeed;
	static final int[] $SwitchMap$com$mik61$livewallpaperprague$EffectMode;
	static final int[] $SwitchMap$com$mik61$livewallpaperprague$TimeSpeed;
	static {
		// Each store sits in its own try, so a constant that no longer exists (NoSuchFieldError)
		// leaves only its slot at 0 and the rest still fill.
		try {
			// NONE is never assigned, so its slot stays 0 and falls to the default branch.
			$SwitchMap$com$mik61$livewallpaperprague$ImageSize[ImageSize.SMALL.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$mik61$livewallpaperprague$ImageSize[ImageSize.MEDIUM.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$mik61$livewallpaperprague$ImageSize[ImageSize.LARGE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		// Each table is allocated just before it is filled.
		$SwitchMap$com$mik61$livewallpaperprague$DayPeriod = new int[DayPeriod.values().length];
		try {
			$SwitchMap$com$mik61$livewallpaperprague$DayPeriod[DayPeriod.MORNING.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$mik61$livewallpaperprague$DayPeriod[DayPeriod.MIDDAY.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$mik61$livewallpaperprague$DayPeriod[DayPeriod.EVENING.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$com$mik61$livewallpaperprague$ScrollSpeed = new int[ScrollSpeed.values().length];
		try {
			$SwitchMap$com$mik61$livewallpaperprague$ScrollSpeed[ScrollSpeed.LOW.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$mik61$livewallpaperprague$ScrollSpeed[ScrollSpeed.MEDIUM.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$mik61$livewallpaperprague$ScrollSpeed[ScrollSpeed.HIGH.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$com$mik61$livewallpaperprague$EffectMode = new int[EffectMode.values().length];
		try {
			$SwitchMap$com$mik61$livewallpaperprague$EffectMode[EffectMode.OFF.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$mik61$livewallpaperprague$EffectMode[EffectMode.ON.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$mik61$livewallpaperprague$EffectMode[EffectMode.RANDOM_STATIC.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			// EffectMode has four mapped constants: OFF=1, ON=2, RANDOM_STATIC=3,
			// RANDOM_DYNAMIC=4.
			$SwitchMap$com$mik61$livewallpaperprague$EffectMode[EffectMode.RANDOM_DYNAMIC.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$com$mik61$livewallpaperprague$TimeSpeed = new int[TimeSpeed.values().length];
		try {
			$SwitchMap$com$mik61$livewallpaperprague$TimeSpeed[TimeSpeed.LOW.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$mik61$livewallpaperprague$TimeSpeed[TimeSpeed.MEDIUM.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$mik61$livewallpaperprague$TimeSpeed[TimeSpeed.HIGH.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			// REAL takes case 4, after the three speed levels.
			$SwitchMap$com$mik61$livewallpaperprague$TimeSpeed[TimeSpeed.REAL.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
	}
}
