/*
 * Extends Batik's SVG generator so that every relative transform call (translate, rotate, scale,
 * shear, transform) copies the current transform and changes the copy. It then hands the result to
 * setTransform, so each change reaches the generator only through that one method. The
 * constructors only forward to the matching SVGGraphics2D constructors and add no state.
 */
package com.zalvevio.api.clc.graphics;

import java.awt.geom.AffineTransform;

import org.apache.batik.svggen.ExtensionHandler;
import org.apache.batik.svggen.ImageHandler;
import org.apache.batik.svggen.SVGGeneratorContext;
import org.apache.batik.svggen.SVGGraphics2D;
import org.w3c.dom.Document;

/**
 * SVGGraphics2D that applies every transformation by composing a new
 * transform and setting it with setTransform.
 */
public class BatikBugWorkaroundGraphics2D extends SVGGraphics2D
{
  /**
   * @param domfactory
   * @param imageHandler
   * @param extensionHandler
   * @param textAsShapes
   */
  public BatikBugWorkaroundGraphics2D(Document domfactory,
                                      ImageHandler imageHandler,
                                      ExtensionHandler extensionHandler,
                                      boolean textAsShapes)
  {
    super(domfactory, imageHandler, extensionHandler, textAsShapes);
  }

  /**
   * @param domfactory
   */
  public BatikBugWorkaroundGraphics2D(Document domfactory)
  {
    super(domfactory);
  }

  /**
   * @param generatorContext
   * @param textAsShapes
   */
  public BatikBugWorkaroundGraphics2D(SVGGeneratorContext generatorContext, boolean textAsShapes)
  {
    super(generatorContext, textAsShapes);
  }

  /**
   * @param g
   */
  public BatikBugWorkaroundGraphics2D(SVGGraphics2D g)
  {
    super(g);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.awt.Graphics#translate(int, int)
   */
  @Override
  public void translate(int x, int y)
  {
    // The copy makes sure the change is applied to a fresh object, not to the instance
    // getTransform returned; the graphics state changes only when setTransform is called.
    AffineTransform t = new AffineTransform(getTransform());
    // AffineTransform.translate concatenates, so the offset is in current user space: with a scale
    // of 2 in effect, translate(5, 0) shifts output by 10 device units.
    t.translate(x, y);
    setTransform(t);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.awt.Graphics2D#translate(double, double)
   */
  @Override
  public void translate(double tx, double ty)
  {
    AffineTransform t = new AffineTransform(getTransform());
    t.translate(tx, ty);
    setTransform(t);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.awt.Graphics2D#rotate(double)
   */
  @Override
  public void rotate(double theta)
  {
    AffineTransform t = new AffineTransform(getTransform());
    // Theta is in radians and the rotation is about the current user-space origin.
    t.rotate(theta);
    setTransform(t);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.awt.Graphics2D#rotate(double, double, double)
   */
  @Override
  public void rotate(double theta, double x, double y)
  {
    AffineTransform t = new AffineTransform(getTransform());
    // This overload rotates about the point (x, y), the same as translating to it, rotating and
    // translating back.
    t.rotate(theta, x, y);
    setTransform(t);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.awt.Graphics2D#scale(double, double)
   */
  @Override
  public void scale(double sx, double sy)
  {
    AffineTransform t = new AffineTransform(getTransform());
    // Scale factors multiply the existing ones, so scale(2, 2) after scale(3, 3) gives an overall
    // factor of 6.
    t.scale(sx, sy);
    setTransform(t);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.awt.Graphics2D#shear(double, double)
   */
  @Override
  public void shear(double sx, double sy)
  {
    AffineTransform t = new AffineTransform(getTransform());
    t.shear(sx, sy);
    setTransform(t);
  }

  /**
   * {@inheritDoc}
   *
   * @see java.awt.Graphics2D#transform(java.awt.geom.AffineTransform)
   */
  @Override
  public void transform(AffineTransform transform)
  {
    AffineTransform t = new AffineTransform(getTransform());
    // Concatenating applies the given transform first, before the existing one, just as
    // Graphics2D.transform is specified to do.
    t.concatenate(transform);
    setTransform(t);
  }
}
