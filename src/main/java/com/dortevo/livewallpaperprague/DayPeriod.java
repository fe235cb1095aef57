/*
 * Fixed times of day; the ordinals serve as dropdown positions.
 */
package com.dortevo.livewallpaperprague;

enum DayPeriod {
	MIDNIGHT,
	MORNING,
	MIDDAY,
	EVENING,
}
