package com.ibm.events.android.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.ArrayList;

/**
 * Base for a spinner filter. Subclasses build the adapter and run the filtering. The spinner only
 * triggers filtering right after a touch or while the first selection is pending.
 */
public abstract class FilterHelper implements AdapterView.OnItemSelectedListener, View.OnTouchListener
{
	protected Spinner spinner; 
	
	/**
	 * Starts true so the first selection, including the default set during init, runs filterList.
	 * It is cleared after each filter, so later programmatic selections do nothing until the next
	 * touch.
	 */
	private boolean userInteraction = true;
	private int defaultValue = 0;
	private int currentValue = 0; // in case we want to store the current position from the onclick listener
	private int lastValue = 0; // in case we want to refer to a different view filter at the same time
	
	// if we used a cursoradapter to fil the spinner, we need to keep a reference to the related cursor so it isn't closed before we're done
	protected Cursor companionCursor;
	
	protected FilterAdapter mSpinCursorAdapter;
	protected FilterArrayAdapter mSpinArrayAdapter;
	
	// in most implementations, we will want to filter based on the contents of an adapter, so set one up, set it to display, and start listening for interaction
	public void initFilterHelper(Activity a, Cursor cursor, int spinner_id)
	{
		spinner = (Spinner) a.findViewById(spinner_id);
		if(cursor!=null)
		{
			mSpinCursorAdapter = makeSpinAdapter(a.getApplicationContext(), cursor);
		}
		spinner.setAdapter(mSpinCursorAdapter);
		
		if (mSpinCursorAdapter == null || mSpinCursorAdapter.getCount() == 0)
		{
			hideSpinner();
			loadBlankList();
		}
		else
		{
			showSpinner();
			
			spinner.setOnTouchListener(this);
			spinner.setOnItemSelectedListener(this);
		}

		// Listeners are attached before this, so the resulting selection can reach onItemSelected
		// while userInteraction is still true.
		spinner.setSelection(defaultValue);
	}
	

	// in some cases, we'd like to filter based on an array of items instead
	public void initFilterHelper(Activity a, ArrayList filter_array, int spinner_id)
	{
		spinner = (Spinner) a.findViewById(spinner_id);

		if (spinner != null)
		{
			if(filter_array!=null && filter_array.size()>0)
			{
				mSpinArrayAdapter = makeSpinAdapter(a.getApplicationContext(), filter_array);

			}
			spinner.setAdapter(mSpinArrayAdapter);
			
			if (mSpinArrayAdapter == null || mSpinArrayAdapter.getCount() == 0)
			{
				hideSpinner();
				loadBlankList();
			}
			else
			{
				showSpinner();
				
				spinner.setOnTouchListener(this);
				spinner.setOnItemSelectedListener(this);
			}
	
			spinner.setSelection(defaultValue);
		}
	}
	
	
	
	
	/**
	 * Same as the array variant, but the spinner is looked up inside the given view; the activity
	 * only supplies the application context.
	 */
	public void initFilterHelper(Activity a, View v, ArrayList filter_array, int spinner_id)
	{
		spinner = (Spinner) v.findViewById(spinner_id);

		if (spinner != null)
		{
			if(filter_array!=null && filter_array.size()>0)
			{
				mSpinArrayAdapter = makeSpinAdapter(a.getApplicationContext(), filter_array);

			}
			spinner.setAdapter(mSpinArrayAdapter);
			
			if (mSpinArrayAdapter == null || mSpinArrayAdapter.getCount() == 0)
			{
				hideSpinner();
				loadBlankList();
			}
			else
			{
				showSpinner();
				
				spinner.setOnTouchListener(this);
				spinner.setOnItemSelectedListener(this);
			}
	
			spinner.setSelection(defaultValue);
		}
	}
	public void setCurrentSelection(int value)
	{
		if(spinner!=null)
		{
			spinner.setSelection(value);
			// Both are set so getLastPosition returns this value, not the position before it.
			lastValue = value;
			currentValue = value;
		}
	}
	
	/**
	 * Each call shifts currentValue into lastValue. Calling it twice in a row leaves both equal to
	 * the spinner position, e.g. 2 and 2 instead of 0 and 2.
	 */
	public int getCurrentPosition()
	{
		int value = 0;
		if(spinner!=null)
		{
			lastValue = currentValue;
			currentValue = spinner.getSelectedItemPosition();
			
			value = spinner.getSelectedItemPosition();
		}
		return value;
	}
	
	public int getLastPosition()
	{
		return lastValue;
		
	}
	
	/**
	 * The array adapter wins when both are set. The cursor branch moves the cursor to the spinner
	 * position and reads that row. Returns null when neither adapter exists.
	 */
	public String getCurrentValue()
	{
		String value = null;
		
		if (mSpinArrayAdapter!= null)
		{
			// getCurrentPosition here also shifts lastValue as a side effect.
			value = mSpinArrayAdapter.getDropDownDisplayText(mSpinArrayAdapter.getItem(getCurrentPosition()));
		}
		else if (mSpinCursorAdapter != null)
		{
			Cursor c = mSpinCursorAdapter.getCursor();
			if (c != null && c.moveToPosition(spinner.getSelectedItemPosition()))
			{
				value = mSpinCursorAdapter.getDropDownDisplayText(mSpinCursorAdapter.getItemFromCursor(c));
			}
		}
		
		return value;
	}
	
	abstract protected FilterAdapter makeSpinAdapter(Context a, Cursor cursor);
	abstract protected FilterArrayAdapter makeSpinAdapter(Context a, ArrayList filter_array);
	
	// method to perform the actual filtering; in most implementations, we'll just be reloading the data into the list and then setting it to the data adapter
	/**
	 * 
	 * @param selected - position in spinner that just got selected
	 * @return boolean representing if changes were made
	 * 
	 * make sure that derived class checks if data changed to pull cursor!
	 */
	abstract public boolean filterList(int selected);
	
	// act when user touches filter widget
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// if a user touched us, we will allow filtering no matter what, unlike the set default
		userInteraction = true;
		
		// return false so we don't suppress the dropdown
		return false;
	}
	
	// when a filter option is selected, filter
	@Override
	public void onItemSelected(AdapterView<?> adapter, View view, int pos, long id)
	{
		// only filter if user wants to; doesn't necessarily have to be different from before, since we might be after something at the same time
		if (userInteraction)
		{
			// Recorded before filtering so filterList can compare the new position with the
			// previous one through getLastPosition.
			lastValue = currentValue;
			currentValue = pos;
			
			filterList(pos);
			
			userInteraction = false;
		}
	}

	// nothing to do when the selection is cleared
	@Override
	public void onNothingSelected(AdapterView<?> adapter)
	{
	}

	
	public abstract void loadBlankList();
	
	public Cursor getCompanionCursor()
	{
		return companionCursor;
	}
	
	public void setCompanionCursor(Cursor cur)
	{
		companionCursor = cur;
	}
	
	
	/**
	 * 
	 * hide the spinner.
	 * 
	 */
	protected void hideSpinner()
	{
		spinner.setVisibility(View.GONE);
	}


	/**
	 * 
	 * show the spinner.
	 * 
	 */
	protected void showSpinner()
	{
		spinner.setVisibility(View.VISIBLE);

	}
	
	/**
	 * Applied only by the next initFilterHelper call.
	 */
	public void setDefaultValue(int value){
		defaultValue = value;
	}

}
