/*
 * Lets callers fill the SwipeMenu passed to create.
 */
package com.garronix.ui.swipelistview;

public interface SwipeMenuCreator {

	public void create(SwipeMenu menu);
}
