/*
 * Mutable holder for one list row's title, value and selected flag.
 */
package com.dortevo.livewallpaperprague;

public final class ListItem {
	public ListItem() {
	}

    public String title;
    public String value;
    public boolean selected;
}
