package com.ibm.events.android.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Base for a row of tabs in a GridView. Subclasses build the adapter and react to tab changes.
 */
public abstract class TabHelper implements AdapterView.OnItemClickListener
{
	protected GridView tabs; 
	
	private int defaultValue = 0;
	private int selectedItem = 0;
	
	protected TabArrayAdapter mTabArrayAdapter;
	

	/**
	 * set up the tab grid from an array of tab labels and select the default tab
	 */
	public void initTabHelper(Activity a, String[] tab_array, int tab_id)
	{
		tabs = (GridView) a.findViewById(tab_id);

		if (tabs != null)
		{
			if (tab_array != null && tab_array.length > 0)
			{
				mTabArrayAdapter = makeTabAdapter(a.getApplicationContext(), tab_array);
			}
			tabs.setAdapter(mTabArrayAdapter);

			if (mTabArrayAdapter == null || mTabArrayAdapter.getCount() == 0)
			{
				hidetabs();
				loadBlankList();
			}
			else
			{
				showtabs();
				// One column per label keeps all tabs in a single row, e.g. 4 labels give 4
				// columns.
				tabs.setNumColumns(tab_array.length);

				tabs.setOnItemClickListener(this);
			}

			// A grid only reports clicks, so the default tab is applied here directly, updating
			// the highlight and calling tabSelected. Without labels nothing is selected.
			onClick(defaultValue);
		}
	}

	public int getCurrentPosition()
	{
		return selectedItem;
	}

	public String getCurrentValue()
	{
		return mTabArrayAdapter.getItem(selectedItem);
	}

	/**
	 * Runs for every click, including on the tab already selected, so tabSelected may fire
	 * repeatedly for one position.
	 */
	private void onClick(int position)
	{
		selectedItem = position;
		if (mTabArrayAdapter == null)
		{
			return;
		}
		
		mTabArrayAdapter.setSelectedPosition(selectedItem);
		
		tabSelected(selectedItem);
	}

	@Override
	public void onItemClick(AdapterView<?> a,
	                        View v,
	                        int position,
	                        long id)
	{
		onClick(position);
	}

	abstract protected TabArrayAdapter makeTabAdapter(Context a, String[] tab_array);
	
	abstract public boolean tabSelected(int selected);
	
	public abstract void loadBlankList();

	protected void hidetabs()
	{
		tabs.setVisibility(View.GONE);
	}

	protected void showtabs()
	{
		tabs.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Applied only by the next initTabHelper call.
	 */
	public void setDefaultValue(int value)
	{
		defaultValue = value;
	}
}
