package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;

/**
 * Settings shared by the import file filters, and the file filters of the
 * graphics export formats. The export code tells the formats apart by the
 * identity of these filters, so several names stand for the same filter.
 */
public final class ImportSettings
{
	public static boolean contentSniffingDisabled;
	public static boolean hideAce;

	public static final ClcFileFilter PDF_FILTER = new ClcFileFilter(new String[] {"pdf"}, "");
	public static final ClcFileFilter SVG_FILTER = new ClcFileFilter(new String[] {"svg"}, "");
	public static final ClcFileFilter PS_FILTER = new ClcFileFilter(new String[] {"ps"}, "");
	public static final ClcFileFilter EPS_FILTER = new ClcFileFilter(new String[] {"eps"}, "");
	public static final ClcFileFilter RASTER_FILTER = new ClcFileFilter(new String[] {"png"}, "");
	/**
	 * One filter covers both JPEG extensions.
	 */
	public static final ClcFileFilter SECOND_RASTER_FILTER = new ClcFileFilter(new String[] {"jpg", "jpeg"}, "");
	public static final ClcFileFilter THIRD_RASTER_FILTER = new ClcFileFilter(new String[] {"tif", "tiff"}, "");

	/** The editor's own export, which writes PDF */
	public static final ClcFileFilter DEFAULT_FILTER = PDF_FILTER;
	/**
	 * This is the same object as PDF_FILTER and DEFAULT_FILTER, so an identity check cannot tell
	 * these names apart.
	 */
	public static final ClcFileFilter EXPORTABLE_FILTER = PDF_FILTER;

	/**
	 * Each alias below is the same object as a filter above, so comparing with == matches under
	 * either name.
	 */
	public static final ClcFileFilter PRIMARY_IMAGE_FILTER = RASTER_FILTER;
	/** JPEG images cannot be larger than 65535 pixels in either direction */
	public static final ClcFileFilter SIZE_LIMITED_IMAGE_FILTER = SECOND_RASTER_FILTER;
	public static final ClcFileFilter SECONDARY_IMAGE_FILTER = THIRD_RASTER_FILTER;

	public static final ClcFileFilter PRIMARY_VECTOR_FILTER = SVG_FILTER;
	public static final ClcFileFilter SECONDARY_VECTOR_FILTER = PS_FILTER;
	public static final ClcFileFilter TERTIARY_VECTOR_FILTER = EPS_FILTER;

	private ImportSettings()
	{
	}
}
