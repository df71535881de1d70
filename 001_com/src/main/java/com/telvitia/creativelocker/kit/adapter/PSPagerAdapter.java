/*
 * Supplies page titles for a fragment pager from an ordered list that callers can append to or
 * edit by position.
 */
package com.telvitia.creativelocker.kit.adapter;

import android.support.v4.app.FixedFragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PSPagerAdapter extends FixedFragmentStatePagerAdapter {

    /**
     * Titles are indexed by page position; the two-argument constructor puts the caller's own list
     * here, so later edits act on that same list.
     */
    private List<String> titles = new ArrayList();

    public PSPagerAdapter(FragmentManager fm) {
        super(fm);
	}
	
	public PSPagerAdapter(FragmentManager fm, List<String> titles) {
		this(fm);
		this.titles = titles;
	}
	
    @Override
	public Fragment getItem(int index)
	{
		return null;
	}

	@Override
	public int getCount()
	{
		return 0;
	}
    
    @Override
    public CharSequence getPageTitle(int position)
    {
        // A position past the end, such as 3 with two titles, gives an empty title instead of
        // throwing.
        return position < titles.size() ?titles.get(position) : "";
    }
    
    /**
     * Add Title
     */
    public void addTitle(String title) {
        this.titles.add(title);
    }
    
    /***
     * update title
     */
    public void updateTitle(int index, String titleContent){
        // Only existing indexes are replaced: with three titles, index 3 fails this check and
        // nothing is added.
        if(index <= this.titles.size() -1){
        	// Removing and then inserting at the same index leaves every other title at its
        	// position.
        	this.titles.remove(index);
        	this.titles.add(index, titleContent);
        }
    }
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		super.destroyItem(container, position, object);
	}
}
