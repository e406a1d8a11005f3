/*
 * Feeds a ViewPager from a list of fragments, attaching each one to the pager's container through
 * the given FragmentManager. A page is added on its first display and afterwards only shown or
 * hidden, so a fragment leaves the manager only through remove or clear. Titles sit in a separate
 * list that is used only when its size equals the fragment count. Because getItemPosition reports
 * every item as changed, each notifyDataSetChanged makes the pager destroy and re-instantiate its
 * pages, which here means a hide followed by a show.
 */
package com.velvalix.musicPlayer.pro.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/*
通过 show/hide 切换 Fragment 的 PagerAdapter，getItemPosition 返回 POSITION_NONE 以便数据变化时刷新
 */
public class FragmentPagerAdapter extends PagerAdapter {

    /**
     * Public, so outside code can change it without notifyDataSetChanged being called.
     */
    public List<Fragment> fragmentList=new ArrayList<Fragment>();
    /**
     * Matched to fragments by index; adding titles does not notify the pager.
     */
    private List<String> titles=new ArrayList<String>();
    FragmentManager manager;
    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager=manager;
    }

    public void add(Fragment fragment){
        fragmentList.add(fragment);
        notifyDataSetChanged();
    }


    public void addAll(List<Fragment> fragmentList){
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
     * An out-of-range index is ignored. An attached fragment is removed from the manager before it
     * is dropped from the list, so it no longer sits in the container.
     */
    public void remove(int i){
        if(i < fragmentList.size()){
            Fragment fragment=fragmentList.get(i);
            if(fragment.isAdded()){
                FragmentTransaction tran=manager.beginTransaction();
                tran.remove(fragment);
                tran.commitAllowingStateLoss();
            }
            fragmentList.remove(i);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == ((Fragment) o).getView();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment=fragmentList.get(position);
        FragmentTransaction tran=manager.beginTransaction();
        // The first display attaches the fragment to the pager's container view. Later displays
        // only show it again, because destroyItem hides fragments rather than removing them.
        if(!fragment.isAdded()){
            tran.add(container.getId(),fragment);
        }else{
            tran.show(fragment);
        }
        // commitAllowingStateLoss lets the transaction go through even after the host's state was
        // saved, at the cost of losing it on restore.
        tran.commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // After remove shrinks the list, the pager may still destroy an old position. For example,
        // with 3 pages and remove(2), position 2 is not below the new count of 2 and is skipped.
        if(position < getCount()){
            Fragment fragment=fragmentList.get(position);
            FragmentTransaction tran=manager.beginTransaction();
            tran.hide(fragment);
            tran.commitAllowingStateLoss();
        }
    }

    public void clear(){
        // All attached fragments go in one transaction before the list is emptied.
        FragmentTransaction ft=manager.beginTransaction();
        for(Fragment fragment:fragmentList){
            if(fragment.isAdded()){
                ft.remove(fragment);
            }
        }
        ft.commitAllowingStateLoss();
        fragmentList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every item as gone makes the pager redo destroyItem and instantiateItem for
        // its pages after each change, so added or removed fragments land in their new slots.
        return POSITION_NONE;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // For example, with 3 fragments and 2 titles the sizes differ, and the PagerAdapter
        // default of null is returned.
        if(titles.size()>0 && titles.size()==fragmentList.size()){
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }
}
