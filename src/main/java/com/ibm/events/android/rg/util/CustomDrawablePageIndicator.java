/*
 * Shows a single row of drawable icons in a GridView and uses them as tabs for a ViewPager.
 * setDrawables fills the list given to the adapter at construction. Tapping a cell moves the pager
 * to that position, and selecting a page tells the adapter which position to mark before
 * refreshing it. setViewPager must be called before any tap, since the click handler uses mPager
 * directly.
 */
package com.ibm.events.android.rg.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ibm.events.android.rg.R;
import com.ibm.events.android.rg.adapters.CustomDrawablePageIndicatorAdapter;

import java.util.ArrayList;

public class CustomDrawablePageIndicator extends GridView implements ViewPager.OnPageChangeListener {
	/**
	 * This single list instance is handed to the adapter in the constructor and afterwards only
	 * cleared and refilled, never replaced.
	 */
	private ArrayList<DrawablePageIndicator> list = new ArrayList<DrawablePageIndicator>();
	private ViewPager mPager;
    private CustomDrawablePageIndicatorAdapter mAdapter;
    private int drawableWidth;
    
    public class DrawablePageIndicator {
    	public int drawableDefault;
    	public int drawableSelected;
    	
    	public DrawablePageIndicator(int drawableDefault, int drawableSelected) {
    		this.drawableDefault = drawableDefault;
    		this.drawableSelected = drawableSelected;
    	}
    }
    
	public CustomDrawablePageIndicator(Context context) {
		this(context, null);
	}

	public CustomDrawablePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		
        mAdapter = new CustomDrawablePageIndicatorAdapter(context, R.layout.indicator_drawable_item, list);
        setAdapter(mAdapter);
        
        setOnItemClickListener(new OnItemClickListener() {
        	
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		// The cell position is passed straight through as the pager page index.
        		mPager.setCurrentItem(position);
        		
        	}
		});
	}
	
	public void setDrawables(int[] drawablesDefault, int[] drawablesSelected, int startIndex, int endIndex, boolean reverseOrder) {
		list.clear();
		
		// Copies indices from startIndex up to endIndex exclusive, capped by the length of
		// drawablesDefault. drawablesSelected must cover the same indices. For example, length 5,
		// start 1 and end 10 copy items 1 to 4, and reverseOrder stores them as 4, 3, 2, 1.
		for (int i = startIndex; i < drawablesDefault.length && i < endIndex; i++) {
			if (reverseOrder)
				list.add(0, new DrawablePageIndicator(drawablesDefault[i], drawablesSelected[i]));
			else
				list.add(new DrawablePageIndicator(drawablesDefault[i], drawablesSelected[i]));
		}
		
		// One column per item keeps every icon on a single row.
		setNumColumns(list.size());
		mAdapter.notifyDataSetInvalidated();
    }
	
	public void setViewPager(ViewPager pager, boolean addPageChangeListener) {
		if (pager.getAdapter() == null) {
			throw new RuntimeException("ViewPager needs an adapter");
		}

		mPager = pager;

		if (addPageChangeListener) {
			mPager.removeOnPageChangeListener(this);
			mPager.addOnPageChangeListener(this);
		}
	}

	/*** VIEW LAYOUT ***/
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    
	    if (mAdapter.getCount() > 0) {
	    	// The width is the item count times drawableWidth plus list padding. For example, 4
	    	// items of 48 with 8 padding on each side gives 208. drawableWidth stays 0 until
	    	// setDrawableWidth is called, which leaves only the padding.
	    	int desiredWidth = mAdapter.getCount() * getDrawableWidth() + getListPaddingLeft() + getListPaddingRight();
		    setMeasuredDimension(desiredWidth, getMeasuredHeight());
	    }
	}

	/*** PAGE CHANGE LISTENER ***/

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The pager position is used directly as the adapter's selected cell, and invalidating the
		// data set redraws the cells with the new selection.
		mAdapter.setSelectedPosition(position);
		mAdapter.notifyDataSetInvalidated();
	}

	public int getDrawableWidth() {
		return drawableWidth;
	}

	public void setDrawableWidth(int drawableWidth) {
		this.drawableWidth = drawableWidth;
	}
}
