/*
 * Sets up the main screen: a toolbar, a two-tab ViewPager of SectionsPager fragments listing
 * enabled and disabled user packages, and a menu for search, settings and refresh. The static
 * isChange flag is the shared signal between them: while it is true, switching pages or choosing
 * refresh reloads every fragment and then clears the flag. At start it also checks for root and
 * warns by toast when su is not granted.
 */
package ga.qcute.android.colorcard;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
	/**
	 * Cleared right after each reload, so one change causes one refresh of both lists rather than
	 * one per page switch.
	 */
	static boolean isChange = false;//disable主页的列表是否改变
	private TabLayout tabs;
	private Toolbar toolbar;
	private List<Fragment> fragments;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tabs = findViewById(R.id.tabs);
		//顶部
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("用户程序");
		// Returning false leaves the long press unconsumed, so the toolbar's default handling
		// still runs.
		toolbar.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
		
		getWindow().setBackgroundDrawableResource(R.drawable.white);
		//页面管理
		List<String> titles = new ArrayList<String>() {{ //Tab
			add("已启用");
			add("已禁用");
		}};
		// Order must match titles: index 0 gets STATE true below and sits under the first title,
		// index 1 gets STATE false.
		fragments = new ArrayList<Fragment>() {{ //Fragment
			add(new SectionsPager());
			add(new SectionsPager());
		}};
		for(int i = 0; i < titles.size(); i++) //add tabs set title
			tabs.addTab(tabs.newTab().setText(titles.get(i)));
		//传递参数
		Bundle bundle1 = new Bundle();
		// With STATE true and TYPE USER the first page lists only non-system packages that are
		// enabled; the second bundle flips STATE to list the disabled ones.
		bundle1.putBoolean(SectionsPager.STATE, true); //读取appInfo状态
		bundle1.putInt(SectionsPager.TYPE, PackagesManage.USER); //读取用户软件包
		// Arguments must be set before the fragment is created, because SectionsPager.onCreate
		// reads them there.
		fragments.get(0).setArguments(bundle1); //传递参数
		
		Bundle bundle2 = new Bundle();
		bundle2.putBoolean(SectionsPager.STATE, false); //读取appInfo状态
		bundle2.putInt(SectionsPager.TYPE, PackagesManage.USER); //读取用户软件包
		fragments.get(1).setArguments(bundle2); //传递参数
		
		// The adapter gets this same fragments list, so the casts in the refresh loops reach the
		// very instances shown on screen.
		SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager(), fragments, titles);
		ViewPager viewPager = findViewById(R.id.viewPager);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageSelected(int position) {
				// reflesh only starts an asynchronous reload, so the lists update once loading
				// ends, while the flag is cleared at once.
				if(isChange) { //是否改变过
					for(int i = 0; i < fragments.size(); i++)
						((SectionsPager) fragments.get(i)).reflesh(MainActivity.this);
					isChange = false;
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			
			}
		});
		// Links tabs to pager, so tapping a tab changes the page and fires onPageSelected above.
		tabs.setupWithViewPager(viewPager);
		
		// checkSuperUser waits for su's first output line, so it runs off the main thread and
		// the warning is posted back to it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(!PackagesManage.checkSuperUser())
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(MainActivity.this, "未取得Root权限！请允许程序获取Root权限！", Toast.LENGTH_LONG).show();
						}
					});
			}
		}).start();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch (item.getItemId()){
			case R.id.action_search:
				Intent intent = new Intent(this, SearchActivity.class);
				// Sends USER under the same TYPE key the fragments read.
				intent.putExtra(SectionsPager.TYPE, PackagesManage.USER);
				startActivity(intent);
				return true;
			case R.id.action_settings:
				startActivity(new Intent(this, SecondaryActivity.class));
				return true;
			case R.id.action_reflesh:
				// Same reload as on page change; the toast tells whether anything was reloaded,
				// and with isChange false the lists stay untouched.
				if(isChange) {
					for(int i = 0; i < fragments.size(); i++) { //循环所有Fragment
						((SectionsPager) fragments.get(i)).reflesh(this);
					}
					isChange = false;
					Toast.makeText(this, "数据已更新", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, "已是最新数据，无需刷新", Toast.LENGTH_LONG).show();
				}
				return true;
			default:
				break;
		}
		// Unhandled items fall back to the default handling.
		return super.onOptionsItemSelected(item);
	}
	
}
