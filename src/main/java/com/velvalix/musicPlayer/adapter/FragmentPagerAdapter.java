/*
 * Backs a ViewPager with the fragments in fragmentList. Each fragment is added into the pager's
 * container through the given FragmentManager the first time its page is instantiated; after that
 * it is only shown or hidden, so it stays attached when swiped off screen. Every mutator changes
 * the list and then calls notifyDataSetChanged, and because getItemPosition always returns
 * POSITION_NONE, each notify makes the pager rebuild all its pages. Titles live in a separate list
 * and are used only when it is exactly as long as fragmentList. All transactions commit with
 * commitAllowingStateLoss.
 */
package com.velvalix.musicPlayer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentPagerAdapter extends PagerAdapter{

    //fragment页面列表
    public List<Fragment> fragmentList;
    //标题列表
    private List<String> titles;
    /**
     * Every transaction goes through this manager, so it must own the container the pager lays
     * pages into.
     */
    FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager fm){
        this.fragmentList = new ArrayList<>();
        this.titles = new ArrayList<>();
        this.manager = fm;
    }

    public void add(Fragment fragment){
        fragmentList.add(fragment);
        this.notifyDataSetChanged();
    }

    public void addAll(List<Fragment> fragments){
        this.fragmentList.addAll(fragments);
        this.notifyDataSetChanged();
    }

    public void addTitles(List<String> titles){
        this.titles.addAll(titles);
    }

    public void addTitle(String title){
        this.titles.add(title);
    }

    public void remove(int position){
        // Indices at or past the end are ignored. An attached fragment is removed from the manager
        // before it leaves the list, so it does not linger in the container.
        if(position < fragmentList.size()){
            Fragment fragment = fragmentList.get(position);
            if(fragment.isAdded()){
                FragmentTransaction ft = manager.beginTransaction();
                ft.remove(fragment);
                ft.commitAllowingStateLoss();
            }
            fragmentList.remove(position);
            this.notifyDataSetChanged();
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
        FragmentTransaction ft = manager.beginTransaction();
        // The first instantiation attaches the fragment into the container by its id. Later ones
        // reuse the attached instance and only show it, which pairs with the hide in destroyItem.
        if(!fragment.isAdded()){
            ft.add(container.getId(),fragment);
        }else{
            ft.show(fragment);
        }
        ft.commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This guards against pages the pager destroys after remove or clear has already shrunk
        // the list. The fragment is hidden rather than removed, so its view and state survive.
        if(position < getCount()) {
            Fragment fragment = fragmentList.get(position);
            FragmentTransaction ft = manager.beginTransaction();
            ft.hide(fragment);
            ft.commitAllowingStateLoss();

        }
    }

    public void clear(){
        FragmentTransaction ft = manager.beginTransaction();
        for (Fragment fragment:fragmentList){
            if(fragment.isAdded()){
                ft.remove(fragment);
            }
        }
        ft.commitAllowingStateLoss();
        fragmentList.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as gone on each notify, so fragments that were added or removed are
        // re-instantiated at their new positions.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Example: with 3 fragments and 2 titles, this falls back to the PagerAdapter default,
        // which gives no title.
        if(titles.size() > 0 && titles.size() == fragmentList.size()){
            return titles.get(position);
        }else{
            return super.getPageTitle(position);
        }
    }
}
