package com.zalvevio.api.clc.graphics.framework.print;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages a drawing is printed or exported on, each a PageView of canvas rectangles.
 */
public class PageCollection {

	/**
	 * Pages are kept in the order they are added.
	 */
	private final List<PageView> pages = new ArrayList<PageView>();

	public PageCollection() {
	}

	public void addPage(PageView page) {
		pages.add(page);
	}

	public int getPageCount() {
		return pages.size();
	}

	/**
	 * @param index the index of the page, from 0
	 */
	public PageView getPage(int index) {
		// The index runs from 0 to getPageCount() - 1; any other index makes the list throw
		// IndexOutOfBoundsException.
		return pages.get(index);
	}
}
