/*
 * Image size choices, indexed by spinner position in declaration order.
 */
package com.dortevo.livewallpaperprague;

enum ImageSize {
	NONE, SMALL, MEDIUM, LARGE;
}
