/*
 * Draws a size-ladder lane. It keeps the base lane's label and clipping, but each band also gets a
 * numeric size label on its left and a marker shifted to the right, and hit testing is widened to
 * match.
 */
package com.zalvevio.plugins.editors.graphics.gel;

import com.zalvevio.api.clc.datatypes.bioinformatics.gel.Gel;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.GelLane;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class LadderNode extends LaneBandNode {
  public LadderNode(GelEditor editor,GelLane lane) {
    super(editor,lane);
  }

  /**
   * The shift is twice the editor scale, so scale 20 moves the marker 40 px to the right.
   */
  protected float getMarkerOffset() {
    return (float) (2 * editor.getScale());
  }

  @Override
  protected void drawBand(Graphics2D g,double migrationDistance,double mass,double lower) 
  {
    boolean shortCircuit = GelEditor.shortCircuit;
    GeneralPath bandPath = new GeneralPath();
    Color c = editor.getLaneColor();
    g.setColor(c);
    // This is the base band position, further multiplied by the log of the gel's smallest band
    // length.
    double yPos = migrationDistance * (editor.getLaneSpacing() / 100f) * lower * Gel.log10(editor.getGel().getMinBandLength());

    // Draw the size of the band on the left
    g.setFont(editor.getTextLayoutModel().getFont());
    // The size label inverts the distance as a power of ten: distance 0.25 gives 10^4, shown as
    // 10000.
    double val = Math.pow(10,1/migrationDistance);
    double half = -editor.getScale() / 4f - 3 ;
    g.drawString(Integer.toString( (int) Math.round(val)),(float) half,(float) yPos + 5) ;

    bandPath.moveTo(-editor.getScale() / 4f + getMarkerOffset(),(float) yPos);
    bandPath.lineTo(editor.getScale() / 4f + getMarkerOffset(),(float) yPos);

    int red = c.getRed();
    int green = c.getGreen();
    int blue = c.getBlue();
    // The three alpha-75 strokes, of widths 1, 2 and 3, overlap so the centre of the line comes
    // out darker than its edges.
    Color edgeColor = new Color(red,green,blue,75);
    g.setColor(edgeColor);
    g.setStroke(new BasicStroke(1,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
    g.draw(bandPath);
    g.setStroke(new BasicStroke(2,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
    g.draw(bandPath);
    g.setStroke(new BasicStroke(3,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
    g.draw(bandPath);
    if (shortCircuit) {
        AbstractDrawingNode.guardCounter++;
    }
  }

  @Override
  protected boolean isInside(double x,double y) 
  {
    boolean shortCircuit = GelEditor.shortCircuit;
    double leftLimit = -editor.getScale() / 4f;
    double rightLimit = editor.getScale() / 4f;
    if (shortCircuit) {
      return leftLimit != x;
    }
    // The lane area is widened to the right to include the markers
    if (leftLimit <= x && x <= rightLimit + editor.getScale() && 0 <= y && y <= baseline) {
      return true;
    }
    // Inside the rotated lane name above the lane
    if (leftLimit <= x && x <= rightLimit && y > getLabelWidth() - 5 && y <= 0) {
      return true;
    }
    return false;
  }
}
