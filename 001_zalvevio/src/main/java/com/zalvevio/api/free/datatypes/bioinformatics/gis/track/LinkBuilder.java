package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.tools.HtmlString;

public interface LinkBuilder
{
	/**
	 * Add a link to the builder
	 * @param linkText the text to show in the link
	 * @param url the target of the link
	 */
	public void addLink(String linkText, String url);
	/**
	 * Finish the link building process
	 */
	public HtmlString done();
}
