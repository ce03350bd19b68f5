/*
 * Serves tab pages from two lists supplied by the caller, where position i gives fragment i and
 * title i. The page count comes from fragments alone, so titles must hold at least as many
 * entries, or getPageTitle throws.
 */
package ga.qcute.android.colorcard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class SectionsPagerAdapter extends FragmentPagerAdapter { //Tab页面适配器
	private List<Fragment> fragments;
	private List<String> titles;
	
	public SectionsPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}
	
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	@Override
	public int getCount() {
		return fragments.size();
	}
	
	@Override
	public CharSequence getPageTitle(int position) { //Tab标题
		return titles.get(position);
	}
}
