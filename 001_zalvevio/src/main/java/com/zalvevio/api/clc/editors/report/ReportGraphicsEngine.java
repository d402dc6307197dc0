/*
 * Renders the graphics behind a report element as SVG and appends it under a given DOM element.
 * The element's origin object is handed to its default editor, whose inactive drawing nodes are
 * scaled from the page setup, given the element's font and redrawn where their type allows. All
 * nodes are then offset by the negated smallest x and y found across them and added to one canvas.
 * The canvas is painted through a Batik SVGGraphics2D into a separate SVG document, whose root is
 * imported into the target document inside a new wrapper element.
 */
package com.zalvevio.api.clc.editors.report;

import com.zalvevio.api.clc.datatypes.report.ReportGraphicsElement;
import com.zalvevio.api.clc.editors.dotplot.DotPlotRootNode;
import com.zalvevio.api.clc.editors.graph.AbstractPlotContentNode;
import com.zalvevio.api.clc.editors.graph.AbstractPlotFrameNode;
import com.zalvevio.api.clc.editors.graph.DefaultPlotOverlayNode;
import com.zalvevio.api.clc.graphics.framework.ClcCanvas;
import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;
import com.zalvevio.api.clc.print.PageSetupModel;
import com.zalvevio.api.clc.print.PageSetupable;
import com.zalvevio.framework.action.PageSetupAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Rectangle;

import org.apache.batik.dom.svg.SVGDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ReportGraphicsEngine {
  /**
   * Looks up the default editor for the class of the element's origin object; the origin must be
   * non-null, as append checks first, and the cast throws ClassCastException if that editor does
   * not implement ClcOutputGraphicsIF.
   */
  public static ClcOutputGraphicsIF getEditor(WorkbenchManager workbenchmanager, ReportGraphicsElement reportgraphicselement) {
    return (ClcOutputGraphicsIF) workbenchmanager.getEditorManager().getDefaultEditor(new Class[]{reportgraphicselement.getOriginLink().getClass()});
  }
  
  public static void append(WorkbenchManager workbenchmanager, ReportGraphicsElement reportgraphicselement, Element element, Document document, double scale) {
    // An element without an origin object adds nothing to the parent element.
    if (reportgraphicselement.getOriginLink() == null) {
      return;
    }
    ClcOutputGraphicsIF clcoutputgraphicsif = getEditor(workbenchmanager, reportgraphicselement);
    ClcObject[] aclcobject = new ClcObject[]{reportgraphicselement.getOriginLink()};
    PageSetupModel pagesetupmodel = ((PageSetupable) workbenchmanager.getActionManager().getAction(PageSetupAction.class.getName())).getPageSetupModel();
    double halfWidth = (pagesetupmodel.getGraphicsWidth() / 2.0D);
    // Keeps a 3:2 ratio that fits half the page both ways: scaleX is 1.5 times scaleY, and scaleY
    // is at most two thirds of half the width, so scaleX never exceeds half the width. Example:
    // width 600 and height 800 give halfWidth 300, scaleY min(400, 200) = 200 and scaleX 300.
    double scaleY = Math.min(pagesetupmodel.getGraphicsHeight() / 2.0D, (halfWidth * 2) / 3);
    double scaleX = (scaleY * 3) / 2;
    RootDrawingNode[] arootdrawingnode = clcoutputgraphicsif.getInactiveGraphics(aclcobject, workbenchmanager);
    ClcCanvas clccanvas = new ClcCanvas();
    double minX = Double.POSITIVE_INFINITY;
    double minY = Double.POSITIVE_INFINITY;
    for (int i = 0; i < arootdrawingnode.length; i++) {
      arootdrawingnode[i].setMaxScaleX(scaleX);
      arootdrawingnode[i].setMaxScaleY(scaleY);
      // Scale is set on each node before its font and redraw, and before its bounds are read at
      // the end of this loop.
      arootdrawingnode[i].setScale(scaleX, scaleY);
      if (arootdrawingnode[i] instanceof AbstractPlotFrameNode) {
        AbstractPlotFrameNode abstractplotframenode = (AbstractPlotFrameNode) arootdrawingnode[i];
        abstractplotframenode.setFontName(reportgraphicselement.getFontName());
        abstractplotframenode.redraw();
      } else if (arootdrawingnode[i] instanceof AbstractPlotContentNode) {
        AbstractPlotContentNode abstractplotcontentnode = (AbstractPlotContentNode) arootdrawingnode[i];
        abstractplotcontentnode.setFontName(reportgraphicselement.getFontName());
        abstractplotcontentnode.redraw();
      } else if (arootdrawingnode[i] instanceof DotPlotRootNode) {
        ((DotPlotRootNode) arootdrawingnode[i]).setFontName(reportgraphicselement.getFontName());
      } else if (arootdrawingnode[i] instanceof DefaultPlotOverlayNode) {
        ((DefaultPlotOverlayNode) arootdrawingnode[i]).redraw();
      }
      // Bounds are read after the redraw above, so they reflect the new scale and font.
      minX = Math.min(minX, arootdrawingnode[i].getMinX());
      minY = Math.min(minY, arootdrawingnode[i].getMinY());
    }
    // A second pass is needed because the offset uses the minimum over every node, which is known
    // only once the first loop ends.
    for (int j = 0; j < arootdrawingnode.length; j++) {
      arootdrawingnode[j].setOffset(-minX, -minY);
      clccanvas.addChild(arootdrawingnode[j]);
    }
    Document document2 = SVGDOMImplementation.getDOMImplementation().createDocument(resourceKeys[3], resourceKeys[1], null);
    SVGGraphics2D svggraphics2d = new SVGGraphics2D(document2);
    // Width and height come straight from the canvas maxX and maxY, truncated to int, not from
    // their difference with minX and minY.
    Rectangle rectangle = new Rectangle((int) clccanvas.minX, (int) clccanvas.minY, Integer.valueOf((int) clccanvas.maxX).intValue(), Integer.valueOf((int) clccanvas.maxY).intValue());
    svggraphics2d.setSVGCanvasSize(rectangle.getSize());
    // Translating by the negated corner and clipping to the same rectangle keeps painting inside
    // the SVG canvas size set above.
    svggraphics2d.translate(-rectangle.getMinX(), -rectangle.getMinY());
    svggraphics2d.setClip(rectangle);
    clccanvas.paint(svggraphics2d);
    Element element2 = document.createElement(resourceKeys[7]);
    element.appendChild(element2);
    // The SVG root belongs to another DOM document, so it is deep-copied into the target document
    // with importNode before it can be appended.
    Element element3 = (Element) document.importNode(svggraphics2d.getRoot(), true);
    element3.setAttribute(resourceKeys[2], resourceKeys[6]);
    // Rectangle.getWidth returns a double, so the attribute text reads like 300.0 followed by the
    // suffix entry; the next attribute uses the same suffix with the height.
    element3.setAttribute(resourceKeys[0], rectangle.getWidth() + resourceKeys[5]);
    element3.setAttribute(resourceKeys[8], rectangle.getHeight() + resourceKeys[5]);
    element2.appendChild(element3);
  }
  
  /**
   * Nine strings built once in the static block below; append reads them by index, so the order of
   * this array is part of its behavior.
   */
  private static final String[] resourceKeys;

  static {
    String[] encoded = {"", "", "", "", "", "", "", "", ""};
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      // The do-while below is guarded by a length check because its body runs at least once, and
      // on an empty array chars[0] would throw.
      int pos = 0;
      // Each character is xored with a rotating five-value key
      if (chars.length > 0) do {
        int key;
        // The key is chosen by position modulo five, so for example positions 2 and 7 both use 75.
        switch (pos % 5) {
          case 0:
            key = 64;
            break;
          case 1:
            key = 15;
            break;
          case 2:
            key = 75;
            break;
          case 3:
            key = 109;
            break;
          default:
            key = 85;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
        pos++;
      } while (pos < chars.length);
      decoded[index] = new String(chars).intern();
    }
    resourceKeys = decoded;
  }
}
