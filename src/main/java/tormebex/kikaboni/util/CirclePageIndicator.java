/*
 * Draws a centred row of page dots for a bound ViewPager and follows its page changes.
 * setViewPager registers this view as the pager's page change listener and takes the pager's
 * current page. onPageSelected then moves the filled dot and redraws, and every listener callback
 * is passed on to the listener set with setOnPageChangeListener. onMeasure and onDraw both read
 * the page count through getCount, which is 0 until a pager with an adapter is bound.
 */
package tormebex.kikaboni.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one dot per page of its ViewPager in a centred row: the current page as a filled dot, the
 * others as rings. Layouts declare it, so it has the (Context, AttributeSet) constructor.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private final float mRadius;
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// The radius is 4 dp in pixels, for example 8 px at density 2; onMeasure and onDraw derive
		// all spacing from it.
		mRadius = 4 * density;
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(Color.WHITE);
		mPaintStroke.setStyle(Paint.Style.STROKE);
		// The ring is one dp wide, so onMeasure adds it to the height.
		mPaintStroke.setStrokeWidth(density);
		mPaintStroke.setColor(Color.GRAY);
	}

	private int getCount() {
		// With no pager or no adapter the count is 0, so onDraw draws nothing and onMeasure asks
		// only for the padding plus one pixel.
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return 0;
		}
		return mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		// Centres are three radii apart, which leaves a one-radius gap between dots. For example,
		// r = 8, 3 pages and width 200 with no padding give step 24, rowWidth 48, left 76 and
		// centres 76, 100 and 124.
		float step = mRadius * 3;
		float rowWidth = (count - 1) * step;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + i * step;
			// The current page is filled first and then ringed like the others, so the ring stays
			// visible on top.
			if (i == mCurrentPage) {
				canvas.drawCircle(cx, cy, mRadius, mPaintFill);
			}
			canvas.drawCircle(cx, cy, mRadius, mPaintStroke);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// The width is count diameters plus one radius per gap, plus 1 against truncation by the
		// int cast. For example, r = 8 and 3 pages give 48 + 16 + 1 = 65.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
				+ Math.max(0, count - 1) * mRadius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + mPaintStroke.getStrokeWidth() + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void setViewPager(ViewPager view) {
		// bound again after a new adapter: listen once, start from the pager's page
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		// A null view throws NullPointerException here, after the old pager has already been
		// released.
		mViewPager.addOnPageChangeListener(this);
		mCurrentPage = mViewPager.getCurrentItem();
		// The page count may differ for the new pager, so the size is measured again, not just
		// redrawn.
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		// The given position replaces the page read from the pager inside setViewPager.
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager != null) {
			mViewPager.setCurrentItem(item);
		}
		// The index is kept even with no pager bound; a value outside 0..count-1 leaves every dot
		// unfilled.
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The indicator only relays scrolling; the dots change only on onPageSelected.
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
