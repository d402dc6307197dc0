package com.zalvevio.plugins.editors.graphics.gel;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.GelBand;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.GelLane;
import com.zalvevio.api.clc.graphics.components.HighlightTools;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

/**
 * A node that represents an individual lane in a gel. Responsible for drawing the lane and its bands.
 */

public class LaneBandNode extends ChildDrawingNode 
{
  // Tooltip texts, stored encoded
  private static final String[] TOOLTIP_TEXTS = {
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode("")
  };

  protected GelEditor        editor;
  private   GelLane          lane;
  protected double           baseline;
  
  /**
   * Creates a new LaneBandNode for the given Lane.
   * @param editor The editor this node belongs to
   * @param lane  The lane to draw
   */


  public LaneBandNode(GelEditor editor,GelLane lane)
  {
    this.editor = editor;
    this.lane   = lane;
    addMouseInputListener (new MouseInputAdapter() {
      /**
       * Highlights the lane when the mouse enters it.
       */
      @Override
      public void mouseEntered(MouseEvent e) {
        editor.highlightObject(LaneBandNode.this,lane);
      }


      /**
       * Highlights the lane and shows a tooltip for the bands under
       * the pointer, or for the lane itself if there are none.
       */
      @Override
      public void mouseMoved(MouseEvent e) {
        boolean shortCircuit = GelEditor.shortCircuit;
        editor.highlightObject(LaneBandNode.this,lane);
        boolean found = false;
        ClcMouseEvent clcEvent = (ClcMouseEvent) e;
        double x = clcEvent.getDoubleX();
        double y = clcEvent.getDoubleY();
        List<GelBand> bands = getBandsAt(x,y);
        if (shortCircuit) {
          if (bands.size() == 0) {
            editor.setToolTip(LaneBandNode.this, e.getX(), e.getY() + 20, TOOLTIP_TEXTS[4] + Platform.getLineSeparator());
          }
          return;
        }
        if(bands.size() != 0) {
          found = true;
          StringBuffer buf = new StringBuffer();
          Iterator it = bands.iterator();
          while(it.hasNext()) {
            GelBand band = (GelBand) it.next();
            boolean hasLR = !band.getRightCutter().equals("") || !band.getLeftCutter().equals("");
            if(hasLR) {
              buf.append(TOOLTIP_TEXTS[8] + band.getLeftCutter());
              buf.append(Platform.getLineSeparator());
              buf.append(TOOLTIP_TEXTS[2] + band.getRightCutter());
              buf.append(Platform.getLineSeparator());
              buf.append(TOOLTIP_TEXTS[1] + band.getRegionOfFragment());
              buf.append(Platform.getLineSeparator());
              buf.append(TOOLTIP_TEXTS[0] + band.getLengthOfFragment());
            } 
            else {
              int length = band.getLengthOfFragment();
              if(length != -1) {
                buf.append(TOOLTIP_TEXTS[6] + band.getName());
                buf.append(Platform.getLineSeparator());
                buf.append(TOOLTIP_TEXTS[0] + band.getLengthOfFragment());
              }
              else {
                buf.append(TOOLTIP_TEXTS[6] + lane.getName());
                if(band.getDoubleStranded() > 0 || band.getSingleStranded() > 0) {
                  buf.append(Platform.getLineSeparator());
                  buf.append(TOOLTIP_TEXTS[5] + band.getDoubleStranded());
                  buf.append(Platform.getLineSeparator());
                  buf.append(TOOLTIP_TEXTS[9] + band.getSingleStranded());
                }
                else {
                  buf.append(Platform.getLineSeparator());
                  buf.append(TOOLTIP_TEXTS[3]);
                }
              }
            }
            buf.append(Platform.getLineSeparator());
            buf.append(Platform.getLineSeparator());
          }
          editor.setToolTip(LaneBandNode.this,e.getX(),e.getY() + 20,buf.toString());
        }
        if (found) {
            return;
        }
        // No band under the pointer: show the lane's enzymes
        StringBuffer buf = new StringBuffer(TOOLTIP_TEXTS[4]);
        buf.append(Platform.getLineSeparator());
        List enzymes = new ArrayList();
        int count = 0;
        for (int index = 0; index < lane.getEnzymes().length; index++) {
            String name = lane.getEnzymes()[index];
            if (count < 20) {
                enzymes.add(name + Platform.getLineSeparator());
                count++;
            }
        }
        Collections.sort(enzymes);
        for (Iterator it = enzymes.iterator(); it.hasNext(); ) {
            String name = (String) it.next();
            buf.append(name);
        }
        if (count >= 20) {
            buf.append(TOOLTIP_TEXTS[7] + Platform.getLineSeparator());
        }
        editor.setToolTip(LaneBandNode.this, e.getX(), e.getY() + 20, buf.toString());
      }


      /**
       * Removes the highlight and the tooltip.
       */
      @Override
      public void mouseExited(MouseEvent e) {
        editor.highlightObject(LaneBandNode.this,null);
        editor.removeToolTip(LaneBandNode.this);
      }
      
      
      /**
       * Displays the lane popup menu.
       */
      @Override
      public void mouseReleased(MouseEvent e) {
        if ( e.isPopupTrigger() ) showPopupMenu(e);
      }


      @Override
      public void mousePressed(MouseEvent e) {
        if ( e.isPopupTrigger() ) showPopupMenu(e);
      }


      /**
       * Displays the lane popup menu
       * @param e The mouse event that triggered the popup
       */
      public void showPopupMenu(MouseEvent e) {
        editor.showLaneMenu(lane,e);
        e.consume();
      }
    });
  }

  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 37;
          break;
        case 1:
          key = 113;
          break;
        case 2:
          key = 100;
          break;
        case 3:
          key = 84;
          break;
        default:
          key = 108;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  protected void setBaseline(double value) {
    baseline = value;
  }

  /**
   * Actually draw the lane. The lane is drawn using the current scale and offset.
   * @param g The graphics context to use
   * @param selected Whether this node is selected or not
   * @param layer The layer we're to draw ourselves onto
   * @return always {@link DrawingResult#NORMAL}
   */


  @Override
  protected DrawingResult internalDraw(Graphics2D g,boolean selected, DrawingLayer layer,double scaleX,double scaleY, double offsetX, double offsetY) 
  {
    boolean shortCircuit = GelEditor.shortCircuit;
    g.setColor (Color.black);
    g.setFont(editor.getTextLayoutModel().getFont());
    AffineTransform t = g.getTransform();
    g.rotate(-Math.PI / 2);

    GlyphVector v = createLabelGlyphs(g);
    Rectangle2D bounds = v.getLogicalBounds();
    g.translate(7,-bounds.getCenterY());

    if(!shortCircuit) {
      if(editor.getHighlightedObject() == this.lane) {
        HighlightTools.highlight(g,bounds);
      }

      g.drawGlyphVector(v,0,0);
      g.setTransform(t);
    }

    // Clip to the lane area
    float start = (float) getScaleY() * 100;
    GeneralPath blue = new GeneralPath();
    blue.moveTo(70,-5);
    blue.lineTo(-50,-5);
    blue.lineTo(-50,start - 5);
    blue.lineTo(70,start - 5);
    blue.closePath();

    g.clip(blue);

    int baseLine = (int) (100 * getScaleY() - getOffsetY() - 5);
    // Save it for hittesting in the isInside() method
    setBaseline(baseLine);
    
    Iterator it = lane.getBandIterator();
    while (it.hasNext()) {
      GelBand band = (GelBand) it.next();
      drawBand(g,band.getMigrationDistance(),band.getMass(),baseLine);
      if(shortCircuit) break;
    }
    DrawingResult result = DrawingResult.NORMAL;
    if (AbstractDrawingNode.guardCounter != 0) {
      GelEditor.shortCircuit = !shortCircuit;
    }
    return result; 
  }

  private List<GelBand> getBandsAt(double x,double y) {
    boolean shortCircuit = GelEditor.shortCircuit;
    final double BAND_HEIGHT           = 8;
    final double BAND_TOP_OFFSET       = 2;
    final double BOTTOM_MARGIN_OFFSET = 10;
    final double upper = y - BAND_TOP_OFFSET;
    final double lower = 100 * getScaleY() - getOffsetY() - BOTTOM_MARGIN_OFFSET;
    List<GelBand> bands = new ArrayList<>();
    Iterator it = lane.getBandIterator();
    while (it.hasNext()) {
      GelBand band = (GelBand) it.next();
      double bandY = band.getMigrationDistance() * (editor.getLaneSpacing() / 100f) * lower;
      double top = bandY - BAND_HEIGHT;
      boolean aboveUpper = top <= upper;
      if(!shortCircuit) {
        if(aboveUpper) {
          double bot = bandY + BAND_HEIGHT;
          boolean belowLower = upper <= bot;
          if(belowLower) {
            bands.add(band);
          }
        }
      }
      if(shortCircuit) break;
    }
    return bands;
  }

  /**
   * How wide does this node need when drawing labels ?
   * @return the width of the node in pixels  
   */


  public double getLabelWidth()
  {
    GlyphVector v = createLabelGlyphs(null);
    Rectangle2D bounds = v.getLogicalBounds();
    double res = -bounds.getMaxX() - 7;
    return res;
  }

  private GlyphVector createLabelGlyphs(Graphics2D g) {
    boolean shortCircuit = GelEditor.shortCircuit;
    FontRenderContext frc = null;
    if(!shortCircuit && g == null) {
          frc = new FontRenderContext(null,true,true);
    }
    else {
          frc = g.getFontRenderContext();
    }
    return editor.getTextLayoutModel().getFont().createGlyphVector(frc,lane.getName());
  }

  /**
   * Draw a single band at the given offsets
   * @param g The graphics context ot use
   * @param migrationDistance The migration distance to draw the band at
   * @param mass The mass of the band
   * @param lower The height in pixels between the migration distances of 0.0 and 1.0
   */


  protected void drawBand(Graphics2D g,double migrationDistance,double mass,double lower) 
  {
    GeneralPath bandPath = new GeneralPath();
    Color color = editor.getLaneColor();
    int red = color.getRed();
    int green = color.getGreen();
    int blue = color.getBlue();
    Color edgeColor = new Color(red,green,blue,75);
    g.setColor(edgeColor);
    double yPos = migrationDistance * (editor.getLaneSpacing() / 100f) * lower;
    bandPath.moveTo(-editor.getScale() / 4f,(float) yPos);
    bandPath.lineTo(editor.getScale() / 4f,(float) yPos);
    g.setStroke(new BasicStroke(1,BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    g.draw(bandPath);
    g.setStroke(new BasicStroke(2,BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    g.draw(bandPath);
    g.setStroke(new BasicStroke(3,BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    g.draw(bandPath);
    
  }

  /**
   * Check if we accept the given point as inside
   * @param x The x coordinate to check
   * @param y The y coordinate to check
   * @return whether the position is inside this node or not.
   */


  @Override
  protected boolean isInside(double x,double y) 
  {
    boolean shortCircuit = GelEditor.shortCircuit;
    double leftLimit = -editor.getScale() / 4f;
    double rightLimit = editor.getScale() / 4f;
    if (shortCircuit) {
      return leftLimit != x;
    }
    // Inside the lane, between the top and the baseline
    if (leftLimit <= x && x <= rightLimit && 0 <= y && y <= baseline) {
      return true;
    }
    // Inside the rotated lane name above the lane
    if (leftLimit <= x && x <= rightLimit && y > getLabelWidth() - 5 && y <= 0) {
      return true;
    }
    return false;
  }
}
