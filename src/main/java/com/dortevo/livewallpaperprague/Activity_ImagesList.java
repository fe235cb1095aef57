/*
 * Lets the user browse the panoramas found under the pano asset folder, showing a scaled preview
 * and a title for the current index. It saves the chosen folder name to the panoramaPref
 * preference. onCreate builds the list by matching each folder name against PersistentStorage's
 * entries, resolves the stored choice to an index and draws the preview. updatePreview and
 * onDestroy share the preview bitmap through the ImageView tag, so the old bitmap is recycled
 * before it is replaced or dropped.
 */
package com.dortevo.livewallpaperprague;

import android.app.Activity;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class Activity_ImagesList extends Activity {
	private AssetManager assets = null;
	/**
	 * The panorama entries, in the order assets.list returns them.
	 */
	ArrayList<ImageItem> panoramas = null;
	int selectedIndex = 0;

	// loads and scales an image (helper method)
	private static Bitmap loadScaledBitmap(AssetManager assets, String imageName, int maxWidth, int maxHeight) {
		Bitmap bitmap = null;
		try {
			InputStream is = assets.open(imageName);
			XorInputStream xis = new XorInputStream(is);
		    // Load just the dimensions
		    BitmapFactory.Options options = new BitmapFactory.Options();
		    options.inJustDecodeBounds = true;
		    BitmapFactory.decodeStream(xis, null, options);
		    
		    // Calculate inSampleSize
		    int inSampleSize = 1;
		    int width = options.outWidth;
		    int height = options.outHeight;

		    while ((width / 2 >= maxWidth) || (height / 2 >= maxHeight)) {
		       width /= 2;
		       height /= 2;
		       inSampleSize *= 2;
		    }

		    // Decode bitmap with inSampleSize set
		    options = new BitmapFactory.Options();
		    options.inSampleSize = inSampleSize;
		    
		    xis.close();
		    is = assets.open(imageName);
		    xis = new XorInputStream(is);
		    
		    bitmap = BitmapFactory.decodeStream(xis, null, options);
		    xis.close();
		  
		  } catch(Exception e) {
		    bitmap = null;
		  }

		return bitmap;
	}
	
	/**
	 * Linear search by folder name; an unknown name falls back to index 0, the first listed
	 * panorama.
	 */
	private int getImageIndex(String imagePath) {
		for (int i=0; i<panoramas.size(); i++) {
			if (panoramas.get(i).imagePath.equals(imagePath)) {
				return i;
			}
		}
		
		return 0;
	}
	
	/**
	 * Recycles the previous preview before loading the next one, using the screen width as both
	 * size limits. The notice shows only to non-premium users on an entry whose selected flag is
	 * set.
	 */
	final void updatePreview() {
		ImageView previewImage = (ImageView)findViewById(ViewIds.previewImage);
		if (previewImage.getTag()!=null) {
			((Bitmap)previewImage.getTag()).recycle();
			previewImage.setTag(null);
		}
		int width = getResources().getDisplayMetrics().widthPixels;

		Bitmap bitmap = loadScaledBitmap(assets, "pano"+File.separator+panoramas.get(selectedIndex).imagePath+File.separator+"preview.bin", width, width);
	    previewImage.setImageBitmap(bitmap);
	    previewImage.setTag(bitmap);
	    
	    ((TextView)findViewById(ViewIds.titleText)).setText(panoramas.get(selectedIndex).imageName);
	    
	    ((TextView)findViewById(ViewIds.premiumNotice)).setVisibility(!((PersistentStorage)getApplicationContext()).getPremium() && ((ImageItem)panoramas.get(selectedIndex)).selected ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Moves the cursor to the first entry and returns that index.
	 */
	static int resetSelectedIndex(Activity_ImagesList list) {
		list.selectedIndex = 0;
		return 0;
	}

	// stores the selected panorama and closes the list
	static void applySelectedPanorama(Activity_ImagesList list) {
		// Saves the asset folder name, the same form getImageIndex matches on.
		String imagePath = list.panoramas.get(list.selectedIndex).imagePath;
		Editor editor = PreferenceManager.getDefaultSharedPreferences(list).edit();
		editor.putString("panoramaPref", imagePath);
		editor.commit();
		list.finish();
	}

	public final void markSettingsModified() {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putBoolean("settingsModifiedPreviewPref", true);
		editor.putBoolean("settingsModifiedDesktopPref", true);
		editor.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.imagesListLayout);

		panoramas = new ArrayList<ImageItem>();
		assets = getAssets();
		
		try {
			for (String p : assets.list("pano")) {
				ImageItem item = new ImageItem();
				item.imagePath = p;
				for (ListItem other : ((PersistentStorage)getApplicationContext()).getPanoramas()) {
					if (other.value.equals(p)) {
						item.imageName = other.title;
						item.selected = other.selected;
						break;
					}
				}
				panoramas.add(item);
			}
		} catch (Exception e) {
			// If listing assets fails, onCreate stops here, before the preview is drawn or the
			// button listeners are set.
			return;
		}

		// The default "1" is looked up like any stored name and falls back to index 0 if it is not
		// listed.
		String panoramaPath = PreferenceManager.getDefaultSharedPreferences(this).getString("panoramaPref", "1");
		selectedIndex = getImageIndex(panoramaPath);

		updatePreview();

		((Button)findViewById(ViewIds.applyButton)).setOnClickListener(new NextImageClickListener(this));

		((Button)findViewById(ViewIds.closeButton)).setOnClickListener(new ApplyImageClickListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		ImageView previewImage = (ImageView)findViewById(ViewIds.previewImage);
		if (previewImage.getTag()!=null) {
			((Bitmap)previewImage.getTag()).recycle();
			previewImage.setTag(null);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
