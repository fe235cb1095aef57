package com.dortevo.livewallpaperprague;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

/**
 * The start, run by `mvn -B test -Dtest=AppStart`: does the device's part for the app's two
 * entries in the Robolectric host. It opens Activity_Set as the launcher does, then runs the
 * wallpaper as the wallpaper system does, through the stand-in host ShadowWallpaperEngine, and
 * saves both screens in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	private static void save(Bitmap screen, String name) throws IOException {
		File folder = new File("target/screens");
		folder.mkdirs();
		try (OutputStream out = new FileOutputStream(new File(folder, name))) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void start() throws IOException {
		Activity_Set launcher = Robolectric.buildActivity(Activity_Set.class).setup().get();
		View root = launcher.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		save(screen, "launcher.png");
		List<String> shown = new ArrayList<String>();
		for (int id : new int[] {ViewIds.wallpaperChooserButton, ViewIds.buyButton, ViewIds.premiumButton}) {
			Button button = (Button)launcher.findViewById(id);
			if (button.isShown()) {
				shown.add(button.getText().toString());
			}
		}
		System.out.println("Launcher: buttons shown: " + String.join(", ", shown));

		PanoramaEngine engine = (PanoramaEngine)Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
		ShadowWallpaperEngine host = Shadow.extract(engine);
		host.surface.setFixedSize(720, 1280);
		engine.onCreate(host.surface);
		engine.onSurfaceChanged(host.surface, PixelFormat.RGBA_8888, 720, 1280);
		engine.onVisibilityChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		save(host.surface.bitmap, "wallpaper.png");
		String panorama = PreferenceManager.getDefaultSharedPreferences(engine.service.getApplicationContext()).getString("panoramaPref", "1");
		for (ListItem item : ((PersistentStorage)engine.service.getApplicationContext()).getPanoramas()) {
			if (item.value.equals(panorama)) {
				panorama = item.title;
			}
		}
		System.out.printf("Wallpaper: panorama %s, %d frames drawn, time of day %02d:%02d%n",
				panorama, engine.frameCount, engine.timeOfDay / 60, engine.timeOfDay % 60);
		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(host.surface);
	}
}
