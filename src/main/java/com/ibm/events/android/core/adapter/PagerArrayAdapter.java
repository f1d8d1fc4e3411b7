/*
 * Serves pages from a list to a fragment-state pager: subclasses create each page's fragment by
 * position, the page count follows the list size, and removing a page detaches the fragment's view
 * from the pager before the standard state handling runs.
 */
package com.ibm.events.android.core.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

abstract public class PagerArrayAdapter extends FragmentStatePagerAdapter
{

	/**
	 * Must be assigned before the pager asks for a count or add is called, since both use it
	 * directly.
	 */
	public List array = null;

	public PagerArrayAdapter ( FragmentManager fm )
	{
		super(fm);
	}
	
	@Override
	public int getCount()
	{
		return array.size();
	}
	
	@Override
	public abstract Fragment getItem( int position );


	public void add(Object object)
	{
     	array.add(object);
    }
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

        try {
			Fragment wrapper = (Fragment) object;
			View view = wrapper.getView();
			((ViewPager) container).removeView(view);        

        } catch (Exception e) {

        }

        
        // Runs even when the cast or view removal above throws, because that exception is caught
        // and ignored.
        super.destroyItem(container, position, object);

    }
	
}
