/*
 * Table-cell link label that treats its link object as an HtmlString and opens its text in a
 * browser when clicked.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.tools.HtmlString;
import com.zalvevio.api.free.util.BrowserLauncher;

import java.io.IOException;

public class HyperLinkTableElement extends HyperLinkLabel {

	private static final long serialVersionUID = -1810060480736817021L;

	public HyperLinkTableElement(Object link, String origString) {
		
		super(link, origString);
		
		
	}

	@Override
	protected void linkClicked(Object link){
		
		try {
			
			// If opening fails, only the stack trace is printed; a link that is not an HtmlString
			// throws ClassCastException.
			BrowserLauncher.openURL(((HtmlString) link).toString());
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
