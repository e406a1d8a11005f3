/*
 * Hosts five tabs in a ViewPager linked to a TabLayout. Each tab holds a SongNew2Fragment created
 * with the same label as its tab title. The page-change callbacks are registered but do nothing,
 * and loadAD runs once on create.
 */
package com.velvalix.musicPlayer.pro.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.adapter.FragmentPagerAdapter;
import com.velvalix.musicPlayer.pro.fragment.SongNew2Fragment;
import com.velvalix.musicPlayer.pro.utils.binding.Bind;

import java.util.ArrayList;
import java.util.List;

public class NewSongsActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	@Bind(R.id.tab)
	private TabLayout tab;

	@Bind(R.id.vp)
	private ViewPager vp;

	private FragmentPagerAdapter adapter;

	/**
	 * fragments and titles are parallel lists: titles.get(i) labels fragments.get(i), so both must
	 * be added in the same order.
	 */
	private List<Fragment> fragments = new ArrayList<>();
	private List<String> titles = new ArrayList<>();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_songs);
		vp.addOnPageChangeListener(this);

		titles.add("推荐");
		titles.add("华语");
		titles.add("欧美");
		titles.add("日韩");
		titles.add("热销");

		fragments.add(SongNew2Fragment.newInstance("推荐"));
		fragments.add(SongNew2Fragment.newInstance("华语"));
		fragments.add(SongNew2Fragment.newInstance("欧美"));
		fragments.add(SongNew2Fragment.newInstance("日韩"));
		fragments.add(SongNew2Fragment.newInstance("热销"));

		// Fixed mode shares the bar's width among all five tabs instead of scrolling them.
		tab.setTabMode(TabLayout.MODE_FIXED);
		adapter = new FragmentPagerAdapter(getSupportFragmentManager());
		adapter.addAll(fragments);
		adapter.addTitles(titles);
		vp.setAdapter(adapter);
		// setupWithViewPager builds the tabs from the adapter's page titles, which come from
		// addTitles above.
		tab.setupWithViewPager(vp);
		tab.setTabsFromPagerAdapter(adapter);

		loadAD();

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
