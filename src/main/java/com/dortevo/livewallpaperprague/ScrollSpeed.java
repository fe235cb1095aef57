/*
 * Scroll speed choices that the engine turns into tick delays.
 */
package com.dortevo.livewallpaperprague;

enum ScrollSpeed
{
	LOW,
	MEDIUM,
	HIGH
}
