package com.dortevo.livewallpaperprague;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Stand-in for the device's asset listing, registered in robolectric.properties. On a device
 * AssetManager.list("pano") gives the folder names ("1", "2", "3"); Robolectric gives every file
 * below instead ("1/preview.bin", ...). This keeps the first part of each name, once.
 */
@Implements(AssetManager.class)
public class ShadowDeviceAssetManager extends ShadowArscAssetManager14 {
	@Implementation
	protected static String[] nativeList(long ptr, String path) throws IOException {
		String[] names = ShadowArscAssetManager10.nativeList(ptr, path);
		if (names == null) {
			return null;
		}
		Set<String> folders = new LinkedHashSet<String>();
		for (String name : names) {
			folders.add(name.split("/", 2)[0]);
		}
		return folders.toArray(new String[0]);
	}
}
