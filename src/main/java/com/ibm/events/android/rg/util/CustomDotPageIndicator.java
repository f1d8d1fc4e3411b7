/*
 * Draws one filled circle per page of a bound ViewPager, centred in the view, and paints the
 * pager's current page in a second colour. Nothing appears until setViewPager supplies a pager
 * with an adapter. onDraw then reads the page count and current item from the pager on each pass,
 * and onPageSelected triggers a redraw. Page-change callbacks are forwarded to an optional
 * listener. When a dimension is wrap_content, its size is computed from the radius, spacing and
 * page count.
 */
package com.ibm.events.android.rg.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ibm.events.android.rg.R;

public class CustomDotPageIndicator extends View implements ViewPager.OnPageChangeListener {
	private Paint mDotColor;
	private Paint mDotColorCurrent;
	private float mRadius;
	private float mSpacing;

	private ViewPager.OnPageChangeListener mListener;
	private ViewPager mPager;
	private int mCurrentIndex;



	public CustomDotPageIndicator(Context context) {
		this(context, null);
	}

	public CustomDotPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		setDotColor(context.getResources().getColor(R.color.page_indicator_dot_color));
		setDotColorCurrent(context.getResources().getColor(R.color.page_indicator_dot_color_current));
		// getDimension already returns pixels, so these calls pass scale as false. Passing true
		// multiplies by display density; for example, a radius of 4 at density 2.0 becomes 8.
		setRadius(context.getResources().getDimension(R.dimen.page_indicator_dot_radius), false);
		setSpacing(context.getResources().getDimension(R.dimen.page_indicator_dot_spacing), false);
	}



	public void setDotColor(int color) {
		mDotColor = new Paint();
		mDotColor.setStyle(Paint.Style.FILL);
		mDotColor.setColor(color);
	}

	public void setDotColorCurrent(int color) {
		mDotColorCurrent = new Paint();
		mDotColorCurrent.setStyle(Paint.Style.FILL);
		mDotColorCurrent.setColor(color);
	}

	public void setRadius(float radius, boolean scale) {
		float scaling = getResources().getDisplayMetrics().density;

		if (scale) {
			mRadius = radius * scaling;
		} else {
			mRadius = radius;
		}
	}

	public void setSpacing(float spacing, boolean scale) {
		float scaling = getResources().getDisplayMetrics().density;

		if (scale) {
			mSpacing = spacing * scaling;
		} else {
			mSpacing = spacing;
		}
	}



	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// With no pager or no adapter there is nothing to count, so only the base view is drawn.
		if (mPager == null || mPager.getAdapter() == null) {
			return;
		}

		int count = mPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}

		// x is each dot's centre, and dots are placed one diameter plus one spacing apart. For
		// example, with width 200, radius 5, spacing 10 and 3 pages, the step is 20 and leftOffset
		// = 100 - 20*2/2 = 80, giving centres at 80, 100 and 120 around the midline.
		float leftOffset = (getWidth() / 2f) - (((mRadius * 2f) + mSpacing) * (count - 1) / 2f);
		float topOffset = (getHeight() / 2f);

		for (int i = 0; i < count; i++) {
			float offset = leftOffset + (i * ((mRadius * 2f) + mSpacing));
			float x = offset;
			float y = topOffset;

			if (i == getCurrentIndex()) {
				canvas.drawCircle(x, y, mRadius, mDotColorCurrent);
			} else {
				canvas.drawCircle(x, y, mRadius, mDotColor);
			}
		}
	}



	/**
	 * Calculates the inner width of the view from the radius and spacing.
	 * <p/>
	 * Returns 0 if no PagerAdapter is set or if it is empty.
	 */
	private float calculateInnerWidth() {
		float innerWidth = 0f;
		try {
			// If no pager has been set, mPager is null and the exception is caught below, leaving
			// the width at 0.
			int count = mPager.getAdapter().getCount();
			if (count >= 1) {
				// Measures edge to edge. For example, radius 5, spacing 10 and 3 dots give 30 + 20
				// = 50.
				float dotsWidth = (2f * mRadius) * count;
				innerWidth = dotsWidth + (mSpacing * (count - 1));
			}

		} catch (Exception e) {
			/* 
			 * An exception would be thrown if there is no adapter set on the pager (NPE).
			 * The width is then left at 0, matching the empty ViewPager.
			 */
		}

		return innerWidth;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		ViewGroup.LayoutParams lp = getLayoutParams();
		boolean update = false;

		// Only wrap_content dimensions are replaced, each with content size plus padding. Any
		// other dimension keeps the value from super.onMeasure unless the other dimension triggers
		// the update.
		if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
			widthMeasureSpec = (int) calculateInnerWidth();
			widthMeasureSpec += getPaddingLeft();
			widthMeasureSpec += getPaddingRight();

			update = true;
		}

		if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
			// height is only twice the radius + padding
			heightMeasureSpec = (int) (2f * mRadius);
			heightMeasureSpec += getPaddingTop();
			heightMeasureSpec += getPaddingBottom();

			update = true;
		}

		if (update) {
			setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		}
	}



	/**
	 * Requires setViewPager to have been called first, since the pager is read directly.
	 */
	public int getCurrentIndex() {
		int loc = mPager.getCurrentItem();

		return loc;
	}

	public int setCurrentIndex(int loc) {
		mCurrentIndex = loc;
		invalidate();

		return mCurrentIndex;
	}



	public void setViewPager(ViewPager pager, boolean addPageChangeListener) {
		// Rejects a pager without an adapter, because drawing and measuring both rely on the
		// adapter's count.
		if (pager.getAdapter() == null) {
			throw new RuntimeException("ViewPager needs an adapter");
		}

		mPager = pager;

		if (addPageChangeListener) {
			// Removing before adding keeps the indicator registered only once when setViewPager is
			// called again with the same pager.
			mPager.removeOnPageChangeListener(this);
			mPager.addOnPageChangeListener(this);
		}

		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (mListener != null) {
			mListener.onPageSelected(position);
		}

		// A redraw moves the highlight, because onDraw reads the pager's current item.
		invalidate();
	}
}
