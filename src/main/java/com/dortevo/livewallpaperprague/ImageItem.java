/*
 * Mutable holder for one panorama's name, path and selected flag.
 */
package com.dortevo.livewallpaperprague;

public final class ImageItem {
	public ImageItem() {
	}

    public String imageName;
    public String imagePath;
    public boolean selected;
}
