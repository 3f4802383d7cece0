/*
 * Starts the app through the launcher intent that the package manager resolves from the manifest,
 * and checks that this is MainActivity with seven checkboxes in its content. Native graphics mode
 * makes drawing real, so the rendered screen can be saved as a PNG for inspection.
 */
package o.chemquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the phone would: the activity that the manifest's launcher intent resolves to.
 * It also writes the picture of that first screen to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launcherShowsMainScreenWithSevenCategories() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("o.chemquiz");
		// The class named by the launcher intent is loaded by reflection, so the test follows
		// whatever activity the manifest declares as launcher.
		Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

		assertTrue(main instanceof MainActivity);
		assertEquals(7, count(main.findViewById(android.R.id.content), CheckBox.class));

		View screen = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so it holds the whole window including
		// the system bars' areas.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The target directory must already exist, or FileOutputStream throws; PNG is lossless, so
		// the quality of 100 has no effect.
		try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
			assertTrue(picture.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
	}

	static int count(View view, Class<?> type) {
		// Counts the view itself and then recurses into each child, so nested layouts are counted
		// as well.
		int n = type.isInstance(view) ? 1 : 0;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				n += count(((ViewGroup) view).getChildAt(i), type);
		return n;
	}
}
