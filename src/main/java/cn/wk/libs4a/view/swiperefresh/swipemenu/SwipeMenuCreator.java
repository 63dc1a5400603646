package cn.wk.libs4a.view.swiperefresh.swipemenu;

/**
 * Fills the swipe menu of a row (once per row view built); {@link SwipeMenu#getViewType()} tells
 * the row's view type.
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
