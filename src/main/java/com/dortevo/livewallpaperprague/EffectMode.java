/*
 * Lists the four effect modes, in the order the effect spinner's positions index them.
 */
package com.dortevo.livewallpaperprague;

enum EffectMode {
	OFF, ON, RANDOM_STATIC, RANDOM_DYNAMIC;
}
