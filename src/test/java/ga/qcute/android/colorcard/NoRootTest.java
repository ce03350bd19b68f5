/*
 * Checks the app on a phone without root: after start a warning toast appears, taps on either tab
 * report failure, and isChange stays false because no toggle succeeded.
 */
package ga.qcute.android.colorcard;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static ga.qcute.android.colorcard.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A phone without root: pom.xml runs this class alone, with a PATH that holds no su. */
@RunWith(RobolectricTestRunner.class)
public class NoRootTest {
	@Test
	public void startWarnsAndTapsFail() throws Exception {
		Start.install("com.example.one", "Alpha", true, 0);
		Start.install("com.example.two", "Beta", false, 0);
		MainActivity activity = Start.startMain();
		// The root check finishes off the main thread, so this polls up to 100 times at 50 ms,
		// about five seconds, idling the main looper each time so a posted toast can show, and
		// stops at the first toast.
		for(int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) { //等待Root检查
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("未取得Root权限！请允许程序获取Root权限！", ShadowToast.getTextOfLatestToast());
		tap(activity, 0, "com.example.one");
		assertEquals("操作失败：Alpha", ShadowToast.getTextOfLatestToast());
		tap(activity, 1, "com.example.two");
		assertEquals("操作失败：Beta", ShadowToast.getTextOfLatestToast());
		assertFalse(MainActivity.isChange);
	}
}
