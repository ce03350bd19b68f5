/*
 * Holds the helpers that the other tests share: install adds one package to Robolectric's package
 * manager, and startMain sets up MainActivity and idles the main looper so its lists are loaded
 * before anything reads them. The start test reads lines of the form "name label enabled system",
 * skipping blanks and lines starting with "#", installs them, then walks the pager pages in order,
 * printing each title and its rows before drawing the window.
 */
package ga.qcute.android.colorcard;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the app's host here. It installs the phone's apps of stubs/apps.txt,
 * starts MainActivity, prints the rows of each tab and saves the screen to target/screen.png.
 * Run it with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	static void install(String name, String label, boolean enabled, int flags) { //安装到Robolectric的包管理器
		PackageInfo packageInfo = new PackageInfo();
		packageInfo.packageName = name;
		packageInfo.applicationInfo = new ApplicationInfo();
		packageInfo.applicationInfo.packageName = name;
		packageInfo.applicationInfo.nonLocalizedLabel = label;
		packageInfo.applicationInfo.enabled = enabled;
		packageInfo.applicationInfo.flags = flags;
		// The tests call install again with the same name to change a package's enabled state.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
	}
	
	static MainActivity startMain() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling runs work that was posted during startup, so the tabs are filled when the caller
		// looks at them.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}
	
	@Test
	public void start() throws Exception {
		for(String line : Files.readAllLines(Paths.get("stubs/apps.txt"))) {
			if(line.startsWith("#") || line.trim().isEmpty()) continue;
			// Fields are split on whitespace, so a label cannot contain spaces, and a line with
			// fewer than four fields throws. For "com.example.one Alpha enabled user" the app is
			// enabled with flags 0, since any fourth word other than "system" gives 0.
			String[] app = line.trim().split("\\s+");
			install(app[0], app[1], app[2].equals("enabled"), app[3].equals("system") ? ApplicationInfo.FLAG_SYSTEM : 0);
		}
		MainActivity activity = startMain();
		ViewPager viewPager = activity.findViewById(R.id.viewPager);
		SectionsPagerAdapter adapter = (SectionsPagerAdapter) viewPager.getAdapter();
		for(int i = 0; i < adapter.getCount(); i++) {
			System.out.println("[" + adapter.getPageTitle(i) + "]");
			// Each page is cast to SectionsPager to read its info list directly.
			for(PackagesManage.Info info : ((SectionsPager) adapter.getItem(i)).info)
				System.out.println("  " + info.label + "  " + info.name);
		}
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try(FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/screen.png");
	}
}
