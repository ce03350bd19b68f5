/*
 * Installs four packages that differ only in ApplicationInfo flags and checks which of them
 * getInfo returns for each type constant. Enabled and disabled packages are returned alike, so the
 * disabled updated system app still counts.
 */
package ga.qcute.android.colorcard;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static ga.qcute.android.colorcard.MainActivityTest.names;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PackagesManageTest {
	@Test
	public void getInfoFiltersByType() {
		Start.install("com.example.user", "User", true, 0);
		Start.install("com.example.system", "System", true, ApplicationInfo.FLAG_SYSTEM);
		// Carrying both flags puts it in SYSTEM as well as SYSTEM_UPDATED.
		Start.install("com.example.updated", "Updated", false, ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
		Start.install("com.example.external", "External", true, ApplicationInfo.FLAG_EXTERNAL_STORAGE);
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(Arrays.asList("com.example.system", "com.example.updated"), names(PackagesManage.getInfo(context, PackagesManage.SYSTEM)));
		assertEquals(Arrays.asList("com.example.updated"), names(PackagesManage.getInfo(context, PackagesManage.SYSTEM_UPDATED)));
		// The external-storage app has no FLAG_SYSTEM, so USER includes it alongside the plain
		// user app.
		assertEquals(Arrays.asList("com.example.external", "com.example.user"), names(PackagesManage.getInfo(context, PackagesManage.USER)));
		assertEquals(Arrays.asList("com.example.external"), names(PackagesManage.getInfo(context, PackagesManage.EXTERNAL_STORAGE)));
		// With -1, all four packages come back, system and user alike.
		assertEquals(Arrays.asList("com.example.external", "com.example.system", "com.example.updated", "com.example.user"), names(PackagesManage.getInfo(context, -1)));
	}
}
