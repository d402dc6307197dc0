package com.zalvevio.api.free.datatypes.report;

import com.zalvevio.api.base.misc.ReportGraphicsEnvironment;
import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * A report element is an abstract interface for data that can be added into a
 * report. In order for Report framework plugins to be able to handle the
 * ReportElements of a report, they need to be based on the implementations of
 * this interface.
 */
public interface ReportElement {

  /**
   * Accept method used for enabling ReportVisitors to visit this
   * ReportElement.
   *
   * @param v the ReportVisitor that wants to visit this ReportElement
   */
  void accept(ReportVisitor v);

  /**
   * Method for Report Framework plugin developers to be able to set the
   * default font type from the Tool classes.
   *
   * @param name font name to be set.
   */
  void setFontName(String name);

  /**
   * Method for Report Framework plugin developers to be able to get the
   * default font type from the Tool and Plugin classes.
   *
   * @return font name specified.
   */
  String getFontName();

  /**
   * Gets the original link. This can be null, or the report can have been
   * created programmatically.
   *
   * @return the ClcObject associated with the report element. Can be null.
   */
  ClcObject getOriginLink();

  /**
   * Appends the ReportElement to the supplied parent node. This method will
   * be called upon when an actual printing is taking place. A printing is
   * done in several steps featuring transformation of XHTML documents.
   * <p/>The initial XHTML document specifies the position of all
   * ReportElements and should thus be included in the final XHTML document
   * in order for the renderer to put the ReportElements at the correct
   * position.
   * <p/>The root node of the initial XHTML document is called
   * &lt;clcReport&gt;.
   * &lt;clcReport&gt; nodes have following attributes:
   * <ul><li>
   * fontFamily: this default font name attribute can be modified using the
   * setFontName from the ToolUtilities class
   * </li>
   * <li>fontsize: this default font size attribute can be modified using the
   * setReportFontSize method from the ToolUtilities class
   * </li>
   * </ul>Note that this method will be called upon twice for each
   * ReportElement: one for the measuring transformation and one for the
   * actual rendering of the XHTML document.
   * <h1>Absolute inches</h1>
   * The ReportEnvironment specifies a default DPI number, currently this is
   * set to 72 (hardcoded). This number does not reflect the real DPI display.
   * <p><b>This means when writing an XHTML directive that is supposed to
   * be printed as an absolute distance (in CM, inches, Points or millimeters),
   * this number MUST be used and interpreted as the DPI number EXACTLY as
   * PRESENT in the report.</b>
   * <p>For example, if setting the margin to <b>margin: 1in</b> will result in a
   * margin around the report element of 72 Pixels (it will be painted as 72 Pixels).
   * <p>It is recommended to use either mm (millimeters), points or inches
   * for absolute scaling. Setting it to 0.5 inches will result in halve the width of the
   * default value of margin, which is 1in (1 inch).
   * <h1>Scaling</h1>
   * All margin settings changed relative (like 0.8px) will be propagated using the scaling
   * when using the absolute inches. If the <b>scale</b> attribute is set to 0.5, all
   * inch definitions of the XHTML layout will be doubled.
   * @param report the node that corresponds to the node to be appended to
   * @param doc the document (for creating additional nodes)
   * @param depth task specific anchor to be used while printing
   * @param ratio only differ from 1 when rendering to the screen. The zoom
   *              ratio is the zoom factor in percent, so 200 means zoom in double size.
   *              When printing this will be 1, but will be passed on to plugins so they,
   *              when appropriate, can choose to zoom image resolutions in
   *              bitmaps they render.
   * @param graphicsEnvironment the graphics environment of the report we are printing.
   */
  void append(org.w3c.dom.Element report,
              org.w3c.dom.Document doc,
              int depth,
              double ratio,
              ReportGraphicsEnvironment graphicsEnvironment);

}
