/*
 * Backs a ViewPager with a list of support fragments and an optional list of titles that pairs
 * with it by index. A page is added to the pager's container through the given FragmentManager the
 * first time it is shown, and afterwards it is only hidden and shown, so it stays in the manager
 * until remove or clear takes it out. Because getItemPosition reports every page as gone, each
 * notifyDataSetChanged makes the pager rebuild its pages.
 */
package com.free.musicPlayer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * viewpager fragment 适配
 */
public class FragmentPagerAdapter extends PagerAdapter {


    public List<Fragment> fragmentList = new ArrayList<>();
	/**
	 * Used only when its length equals the fragment count.
	 */
	private List<String> titles = new ArrayList<>();
    FragmentManager manager;


    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.manager = fragmentManager;
    }

    public void add(Fragment fragment) {
        fragmentList.add(fragment);
        notifyDataSetChanged();
    }

	public void addAll(List<Fragment> fragmentList) {
		this.fragmentList.addAll(fragmentList);
        notifyDataSetChanged();
	}

	public void addTitles(List<String> titles){
		this.titles.addAll(titles);
	}
	public void addTitle(String title){
		this.titles.add(title);
	}
    /**
     * A position at or past the end is ignored. The fragment is detached only if it was added, but
     * its list entry is dropped either way.
     */
    public void remove(int position) {
        if (position < fragmentList.size()) {
            Fragment fragment = fragmentList.get(position);
            if (fragment.isAdded()) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
            fragmentList.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((Fragment)object).getView();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragmentList.get(position);
        FragmentTransaction transaction = manager.beginTransaction();
        // A fragment seen before was only hidden by destroyItem, so it is shown again rather than
        // added to the container twice.
        if (!fragment.isAdded()) {
            transaction.add(container.getId(), fragment);
        }else{
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Hiding instead of removing keeps the fragment and its state in the manager.
        if (position < getCount()) {
            Fragment fragment = fragmentList.get(position);
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public void clear() {
        // A single transaction detaches every attached fragment before the list is emptied.
        FragmentTransaction transaction = manager.beginTransaction();
        for (Iterator<Fragment> it = fragmentList.iterator(); it.hasNext(); ) {
            Fragment fragment = it.next();
            if (fragment.isAdded()) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();

        fragmentList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so added or removed fragments land at their new positions.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Example: three fragments and three titles return titles.get(position). Three fragments
        // with two titles, or with none, fall back to the PagerAdapter default, which is null.
        return titles.size()>0&&titles.size()==fragmentList.size()?titles.get(position):super.getPageTitle(position);
    }
}
