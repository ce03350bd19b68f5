/*
 * Drives MainActivity under Robolectric against a package manager filled by Start.install,
 * checking the tab titles, which user apps land on the enabled and disabled tabs, tap-to-toggle
 * results, refresh, page switching, search and the all-packages screen. The helpers list, tab and
 * tap reach a tab's RecyclerView through the pager adapter and its fragment's root view. Each
 * successful toggle is expected to add a line such as "com.example.one disabled" to the file at
 * PM_STATE, and a failed one to leave no file.
 */
package ga.qcute.android.colorcard;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * If PM_STATE is not set, getenv returns null and Paths.get throws, so the class cannot load.
	 */
	static final Path PM_STATE = Paths.get(System.getenv("PM_STATE"));
	
	@Before
	public void setUp() throws Exception {
		// Deleting first lets a test assert that no toggle has been recorded yet.
		Files.deleteIfExists(PM_STATE);
		// One enabled and one disabled user app fill the two tabs; the system app appears only in
		// SecondaryActivity's list.
		Start.install("com.example.one", "Alpha", true, 0);
		Start.install("com.example.two", "Beta", false, 0);
		Start.install("com.example.system", "System", true, ApplicationInfo.FLAG_SYSTEM);
		// isChange is static and would otherwise carry over from the previous test.
		MainActivity.isChange = false;
		// AsyncTask work runs on the calling thread, so a refresh has finished once the main
		// looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); //刷新任务同步执行
	}
	
	static List<String> names(ArrayList<PackagesManage.Info> infos) {
		List<String> names = new ArrayList<>();
		for(PackagesManage.Info info : infos) names.add(info.name);
		// Sorting makes the asserts independent of the order in which the package manager returns
		// packages.
		names.sort(null);
		return names;
	}
	
	static RecyclerView list(MainActivity activity, int tab) {
		ViewPager viewPager = activity.findViewById(R.id.viewPager);
		// The fragment's view exists only after startMain has set up the activity and idled the
		// looper.
		return (RecyclerView) ((SectionsPagerAdapter) viewPager.getAdapter()).getItem(tab).getView();
	}
	
	static List<String> tab(MainActivity activity, int tab) {
		return names(((RecyclerViewAdapter) list(activity, tab).getAdapter()).items);
	}
	
	static void tap(MainActivity activity, int tab, String name) { //点击该包所在行
		RecyclerView list = list(activity, tab);
		ArrayList<PackagesManage.Info> items = ((RecyclerViewAdapter) list.getAdapter()).items;
		// Every row with that name is clicked; a name that is not listed clicks nothing.
		for(int i = 0; i < items.size(); i++)
			if(items.get(i).name.equals(name)) list.findViewHolderForAdapterPosition(i).itemView.performClick();
	}
	
	@Test
	public void startShowsTitleAndTabs() {
		MainActivity activity = Start.startMain();
		assertEquals("用户程序", activity.getSupportActionBar().getTitle());
		TabLayout tabs = activity.findViewById(R.id.tabs);
		assertEquals(2, tabs.getTabCount());
		assertEquals("已启用", tabs.getTabAt(0).getText());
		assertEquals("已禁用", tabs.getTabAt(1).getText());
	}
	
	@Test
	public void tabsListEnabledAndDisabledUserApps() {
		MainActivity activity = Start.startMain();
		assertEquals(Arrays.asList("com.example.one"), tab(activity, 0));
		assertEquals(Arrays.asList("com.example.two"), tab(activity, 1));
	}
	
	@Test
	public void tappingRowTogglesPackage() throws Exception {
		// The test expects the toggle commands to reject this hyphenated name, so the tap fails
		// without recording anything.
		Start.install("com.example.bad-name", "Bad", false, 0);
		MainActivity activity = Start.startMain();
		tap(activity, 1, "com.example.bad-name"); //非法包名被拒绝
		assertEquals("操作失败：Bad", ShadowToast.getTextOfLatestToast());
		assertFalse(MainActivity.isChange);
		assertFalse(Files.exists(PM_STATE));
		// Tab 0 holds enabled apps, so this tap disables com.example.one.
		tap(activity, 0, "com.example.one");
		assertEquals("已禁用：Alpha", ShadowToast.getTextOfLatestToast());
		assertTrue(MainActivity.isChange);
		tap(activity, 1, "com.example.two");
		assertEquals("已启用：Beta", ShadowToast.getTextOfLatestToast());
		// Both successful taps are recorded in the order they happened.
		assertEquals(Arrays.asList("com.example.one disabled", "com.example.two enabled"), Files.readAllLines(PM_STATE));
	}
	
	@Test
	public void refreshReloadsOnlyAfterChange() {
		MainActivity activity = Start.startMain();
		// With isChange still false, refresh only reports that nothing needs loading.
		shadowOf(activity).clickMenuItem(R.id.action_reflesh);
		assertEquals("已是最新数据，无需刷新", ShadowToast.getTextOfLatestToast());
		tap(activity, 0, "com.example.one");
		// Reinstalling as disabled gives the reload the state the phone would now have.
		Start.install("com.example.one", "Alpha", false, 0); //手机上已禁用
		shadowOf(activity).clickMenuItem(R.id.action_reflesh);
		// Runs the work the refresh posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("数据已更新", ShadowToast.getTextOfLatestToast());
		// A completed reload clears isChange, and com.example.one moves from tab 0 to tab 1.
		assertFalse(MainActivity.isChange);
		assertEquals(Arrays.asList(), tab(activity, 0));
		assertEquals(Arrays.asList("com.example.one", "com.example.two"), tab(activity, 1));
	}
	
	@Test
	public void pageSwitchReloadsAfterChange() {
		MainActivity activity = Start.startMain();
		tap(activity, 0, "com.example.one");
		Start.install("com.example.one", "Alpha", false, 0);
		((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(MainActivity.isChange);
		assertEquals(Arrays.asList("com.example.one", "com.example.two"), tab(activity, 1));
	}
	
	@Test
	public void searchNarrowsByLabelOrPackageName() {
		MainActivity activity = Start.startMain();
		shadowOf(activity).clickMenuItem(R.id.action_search);
		// Robolectric only records the started intent, so the test builds SearchActivity from it.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		EditText box = search.findViewById(R.id.search);
		RecyclerViewAdapter adapter = (RecyclerViewAdapter) ((RecyclerView) search.findViewById(R.id.list)).getAdapter();
		box.setText("ALP");
		assertEquals(Arrays.asList("com.example.one"), names(adapter.items));
		// "ple.TW" lowercases to "ple.tw", which matches the package name com.example.two but no
		// label.
		box.setText("ple.TW");
		assertEquals(Arrays.asList("com.example.two"), names(adapter.items));
		box.setText("");
		// The system app stays out because the search lists only the type passed in the intent.
		assertEquals(Arrays.asList("com.example.one", "com.example.two"), names(adapter.items));
	}
	
	@Test
	public void allPackagesListsSystemAndUserApps() {
		MainActivity activity = Start.startMain();
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		SecondaryActivity all = Robolectric.buildActivity(SecondaryActivity.class, intent).setup().get();
		assertEquals("全部程序", all.getTitle());
		// SecondaryActivity sets the RecyclerView itself as content, so it is the first child of
		// android.R.id.content.
		RecyclerView list = (RecyclerView) ((ViewGroup) all.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(Arrays.asList("com.example.one", "com.example.system", "com.example.two"), names(((RecyclerViewAdapter) list.getAdapter()).items));
	}
}
