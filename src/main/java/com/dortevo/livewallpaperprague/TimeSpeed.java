/*
 * Time speed choices; declaration order gives the dropdown positions.
 */
package com.dortevo.livewallpaperprague;

enum TimeSpeed {
	HIGH,
	MEDIUM,
	LOW,
	REAL,
}
