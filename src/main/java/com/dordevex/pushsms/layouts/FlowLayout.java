/*
 * onMeasure and onLayout apply one wrap rule to the children's measured sizes, so the rows counted
 * for the size are the rows later placed. Each row is as tall as its tallest child, and GONE
 * children take no space in either pass.
 */
package com.dordevex.pushsms.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right in rows, starting a new row when the next child would not
 * fit the width.
 */
public class FlowLayout extends ViewGroup {

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With no width limit every child fits, so everything stays on one row.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			maxWidth = Integer.MAX_VALUE;
		}
		int x = 0, rowHeight = 0, height = 0, width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// x > 0 keeps the first child of a row on that row even when it alone is wider than
			// maxWidth. For example, with maxWidth 100 and widths 60 and 50, the second child
			// starts row two.
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				height += rowHeight;
				x = 0;
				rowHeight = 0;
			}
			x += child.getMeasuredWidth();
			width = Math.max(width, x);
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		// Only rows before the last were added while wrapping, so the last row's height joins here
		// with the vertical padding.
		height += rowHeight + getPaddingTop() + getPaddingBottom();
		width += getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxX = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Same rule as onMeasure, counted from the left padding instead of zero. maxX is the
			// content's right edge, so a child ending exactly there still fits.
			if (x > getPaddingLeft() && x + w > maxX) {
				x = getPaddingLeft();
				y += rowHeight;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
