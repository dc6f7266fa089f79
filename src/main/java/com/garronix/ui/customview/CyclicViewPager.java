/*
 * A ViewPager subclass that adds nothing: both constructors only call the matching ViewPager
 * constructor, the first with just the context.
 */
package com.garronix.ui.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.LinkedList;

public class CyclicViewPager extends ViewPager {

	public CyclicViewPager(Context context, LinkedList<String> links) {
		super(context);
	}

	public CyclicViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
