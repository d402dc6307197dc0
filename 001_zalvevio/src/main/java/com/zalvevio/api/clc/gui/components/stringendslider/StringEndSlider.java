/*
 * A Swing panel that lays out a string as seven side-by-side labels (left filler, left modified,
 * left unmodified, a fixed center, then the right parts mirrored) with two draggable knobs that
 * move the left and right ends. All text, colors, ranges and positions come from the
 * StringEndSliderModel, and every model change event re-runs update(), which rebuilds the layout.
 * Mouse drags on a knob turn the pixel offset from the press point into a character count and pass
 * it to the model's setters. Layout and drag steps depend on charWidth and charHeight, which are
 * set in setFont before it calls update().
 */
package com.zalvevio.api.clc.gui.components.stringendslider;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;

public class StringEndSlider extends JPanel {

public static int flag;

public static int controlFlag;

	/**
	 * Side length of the square knob labels, and the height of the band reserved for the knobs
	 * above or below the text.
	 */
	private static final int        ICON_WIDTH     = 20;
	// Family name of the default font.
	private static final String     fontFamily     = "";
	/**
	 * The MIN and MAX icons mark a knob sitting at either end of its range, and KNOB_ICON marks
	 * any position in between.
	 */
	private static final Icon       MIN_KNOB_ICON  = IconLoader.loadIcon("");
	private static final Icon       KNOB_ICON      = IconLoader.loadIcon("");
	private static final Icon       MAX_KNOB_ICON  = IconLoader.loadIcon("");
	/**
	 * Shared by both knobs and set on the panel for the duration of a drag.
	 */
	static final Cursor             dragCursor     = new Cursor(10);
	public static final Font        DEFAULT_FONT   = new Font(fontFamily, Font.PLAIN, 20);

	private final JLabel            leftUnmodified = new JLabel();
	private final JLabel            leftModified   = new JLabel();
	private final JLabel            leftBlank      = new JLabel();
	private final JLabel            rightUnmodified= new JLabel();
	private final JLabel            rightModified  = new JLabel();
	private final JLabel            rightBlank     = new JLabel();

	private final JLabel            staticCenter   = new JLabel();

	final JLabel                          leftKnob       = new JLabel();
	final JLabel                          rightKnob      = new JLabel();

	private final StringEndSliderModel    model;
	private int                           charHeight;
	/**
	 * Pixels per character step, used to turn drag distance into a move count.
	 */
	int                           charWidth;

	public StringEndSlider(final StringEndSliderModel model) {
		this.model = model;
		
		// Captured before any drag so mouseReleased can restore it.
		final Cursor oldCursor = getCursor();
		// No layout manager, because update() places every child with setBounds.
		setLayout(null);
		setOpaque(false);

		// Only the unmodified labels get a fixed color here; update() recolors the modified labels
		// on each change, depending on whether the text was added or removed.
		leftUnmodified.setForeground(model.colorModel.foregroundUnmodified);
		add(leftUnmodified);
		add(leftModified);
		add(leftBlank);

		rightUnmodified.setForeground(model.colorModel.foregroundUnmodified);
		add(rightUnmodified);
		add(rightModified);
		add(rightBlank);

		staticCenter.setForeground(model.colorModel.foregroundUnmodified);
		add(staticCenter);

		add(leftKnob);
		leftKnob.setCursor(dragCursor);

		add(rightKnob);
		rightKnob.setCursor(dragCursor);

		setFont(DEFAULT_FONT);

		model.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				update();
			}
		});

		final MouseInputAdapter mouseInputAdapter = new MouseInputAdapter() {

			// dragAnchor and oldSliderPos are captured at press time, so each drag event computes
			// an absolute offset from the press rather than adding increments.
			private int dragAnchor;
			private int oldSliderPos;

			private JLabel selectedKnob;
			private boolean isLeftEnd;

			@Override
			public void mousePressed(MouseEvent e) {
				// Cleared so that a press outside both knobs makes the following drag events do
				// nothing; the left knob is tested first and wins if the bounds overlap.
				selectedKnob = null;
				dragAnchor = e.getX();
				boolean getLeft = leftKnob.getBounds().contains(e.getPoint());
				if (getLeft) {
					selectedKnob = leftKnob;
					isLeftEnd = true;
					oldSliderPos = model.currentLeft;
					return;
				}
				boolean getRight = rightKnob.getBounds().contains(e.getPoint());
				if (getRight) {
					selectedKnob = rightKnob;
					isLeftEnd = false;
					oldSliderPos = model.currentRight;
				}
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if (selectedKnob == null) {
					return;
				}
				setCursor(dragCursor);

				// The movement in characters is rounded up.
				final int relativeMove = (int) Math.ceil((double) (e.getX() - dragAnchor) / (double) charWidth);

				if (isLeftEnd) {
					model.setCurrentLeft(oldSliderPos + relativeMove);
				} else {
					// The sign is flipped, so dragging right shrinks currentRight while it grows
					// currentLeft.
					model.setCurrentRight(oldSliderPos - relativeMove);
				}

			}

			@Override
			public void mouseReleased(MouseEvent e) {
				setCursor(oldCursor);
			}
		};
		addMouseListener(mouseInputAdapter);
		addMouseMotionListener(mouseInputAdapter);

		update();

    // Each construction bumps the shared counter in AbstractDrawingNode while the static flag is
    // nonzero.
    if (flag != 0) AbstractDrawingNode.flagCounter++;
	}

	private void update() {
		// setFont can run from the JPanel constructor before model is assigned, so layout is
		// skipped until then.
		if (model == null) {
			return;
		}
		final Insets insets = getInsets();
		int xPos = insets.left;
		// Knobs go at y=0 when above the text, otherwise just below the text row; the labels take
		// the opposite offset below.
		final int panelBaseline = model.knobsAboveSlider ? 0 : charHeight;

		leftBlank.setText(model.getLeftBlankFiller());
		leftModified.setText(model.getLeftModifiedString());
		leftModified.setForeground(model.isLeftAdded() ? model.colorModel.foregroundAdded : model.colorModel.foregroundRemoved);
		leftUnmodified.setText(model.getLeftUnmodifiedString());
		rightBlank.setText(model.getRightBlankFiller());
		rightModified.setText(model.getRightModifiedString());
		rightModified.setForeground(model.isRightAdded() ? model.colorModel.foregroundAdded : model.colorModel.foregroundRemoved);
		rightUnmodified.setText(model.getRightUnmodifiedString());

		staticCenter.setText(model.getStaticCenterString());

		// Each label is placed at the running xPos and xPos advances by its preferred width, so
		// the final xPos is the total text width.
		leftBlank.setBounds(xPos, model.knobsAboveSlider ? ICON_WIDTH : 0, leftBlank.getPreferredSize().width, charHeight);
		xPos += leftBlank.getPreferredSize().width;
		leftModified.setBounds(xPos, model.knobsAboveSlider ? ICON_WIDTH : 0, leftModified.getPreferredSize().width, charHeight);
		xPos += leftModified.getPreferredSize().width;
		leftUnmodified.setBounds(xPos, model.knobsAboveSlider ? ICON_WIDTH : 0, leftUnmodified.getPreferredSize().width, charHeight);
		xPos += leftUnmodified.getPreferredSize().width;

		staticCenter.setBounds(xPos, model.knobsAboveSlider ? ICON_WIDTH : 0, staticCenter.getPreferredSize().width, charHeight);
		xPos += staticCenter.getPreferredSize().width;

		rightUnmodified.setBounds(xPos, model.knobsAboveSlider ? ICON_WIDTH : 0, rightUnmodified.getPreferredSize().width, charHeight);
		xPos += rightUnmodified.getPreferredSize().width;
		rightModified.setBounds(xPos, model.knobsAboveSlider ? ICON_WIDTH : 0, rightModified.getPreferredSize().width, charHeight);
		xPos += rightModified.getPreferredSize().width;
		rightBlank.setBounds(xPos, model.knobsAboveSlider ? ICON_WIDTH : 0, rightBlank.getPreferredSize().width, charHeight);
		xPos += rightBlank.getPreferredSize().width;


		// A zero range hides the knob. At either end of the range it sits flush against the
		// matching boundary. Otherwise it is centered on a boundary: with leftUnmodified at x=100,
		// the knob spans 90 to 110.
		if (model.rangeLeft == 0) {
			leftKnob.setIcon(null);
			leftKnob.setBounds(0,0,0,0);
		} else if (model.currentLeft == 0) {
			leftKnob.setBounds(leftBlank.getX(), panelBaseline, ICON_WIDTH, ICON_WIDTH);
			leftKnob.setIcon(model.knobsAboveSlider ? MIN_KNOB_ICON : new MirrorXIcon(MIN_KNOB_ICON));
		} else if (model.currentLeft == model.rangeLeft) {
			leftKnob.setBounds(leftUnmodified.getX()-ICON_WIDTH, panelBaseline, ICON_WIDTH, ICON_WIDTH);
			leftKnob.setIcon(model.knobsAboveSlider ? MAX_KNOB_ICON : new MirrorXIcon(MAX_KNOB_ICON));
		} else {
			if (model.currentLeft>model.initialLeft) {
				leftKnob.setBounds(leftUnmodified.getX()-ICON_WIDTH/2, panelBaseline, ICON_WIDTH, ICON_WIDTH);
			}
			else {
				leftKnob.setBounds(leftModified.getX()-ICON_WIDTH/2, panelBaseline, ICON_WIDTH, ICON_WIDTH);
			}
			leftKnob.setIcon(model.knobsAboveSlider ? KNOB_ICON : new MirrorXIcon(KNOB_ICON));
		}


		if (model.rangeRight == 0) {
			rightKnob.setIcon(null);
			rightKnob.setBounds(0,0,0,0);
		} else if (model.currentRight == model.rangeRight) {
			// Mirrors the left side: a full range puts the MIN icon at the start of
			// rightUnmodified, and zero puts the MAX icon just before rightBlank.
			rightKnob.setBounds(rightUnmodified.getX(), panelBaseline, ICON_WIDTH, ICON_WIDTH);
			rightKnob.setIcon(model.knobsAboveSlider ? MIN_KNOB_ICON : new MirrorXIcon(MIN_KNOB_ICON));	
		} else if (model.currentRight == 0) {
			rightKnob.setBounds(rightBlank.getX()-ICON_WIDTH, panelBaseline, ICON_WIDTH, ICON_WIDTH);
			rightKnob.setIcon(model.knobsAboveSlider ? MAX_KNOB_ICON : new MirrorXIcon(MAX_KNOB_ICON));
		} else {
			if (model.currentRight<model.initialRight) {
				rightKnob.setBounds(rightBlank.getX()-ICON_WIDTH/2, panelBaseline, ICON_WIDTH, ICON_WIDTH);
			}
			else {
				rightKnob.setBounds(rightModified.getX()-ICON_WIDTH/2, panelBaseline, ICON_WIDTH, ICON_WIDTH);
			}
			rightKnob.setIcon(model.knobsAboveSlider ? KNOB_ICON : new MirrorXIcon(KNOB_ICON));
		}

		// Using the same size for minimum, preferred and maximum keeps layouts from stretching the
		// panel; revalidate asks the parent to lay it out again.
		final Dimension dims = new Dimension(xPos, charHeight + ICON_WIDTH);
		setMinimumSize(dims);
		setPreferredSize(dims);
		setMaximumSize(dims);
		revalidate();
		repaint();
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		// The null checks cover calls made from the superclass constructor, before these fields
		// are initialized.
		if (leftUnmodified != null) {
			leftUnmodified.setFont(font);
		}
		if (leftModified != null) {
			leftModified.setFont(font);
		}
		if (leftBlank != null) {
			leftBlank.setFont(font);
		}
		if (rightUnmodified != null) {
			rightUnmodified.setFont(font);
		}
		if (rightModified != null) {
			rightModified.setFont(font);
		}
		if (rightBlank != null) {
			rightBlank.setFont(font);
		}
		if (staticCenter != null) {
			staticCenter.setFont(font);
		}

		// Measured with an identity transform and no antialiasing or fractional metrics; the
		// result sets the drag step and the row height.
		final Rectangle2D bounds = font.getStringBounds("", new FontRenderContext(null, false, false));
		charWidth = (int) bounds.getWidth();
		charHeight = (int) bounds.getHeight();
		update();
	}

	/**
	 * Flips an icon top to bottom around its own height, for knobs drawn below the text, while
	 * keeping the wrapped icon's size.
	 */
	private static final class MirrorXIcon implements Icon {

		private final Icon icon;

		MirrorXIcon(Icon icon) {
			this.icon = icon;
		}

		@Override
		public int getIconHeight() {
			return icon.getIconHeight();
		}

		@Override
		public int getIconWidth() {
			return icon.getIconWidth();
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			final Graphics2D g2 = (Graphics2D) g;
			final AffineTransform tx = g2.getTransform();

			g2.scale(1, -1);
			g2.translate(0.0, -icon.getIconHeight());

			icon.paintIcon(c, g, x, y);
			// Restores the saved transform so the flip does not affect later painting on the same
			// Graphics.
			g2.setTransform(tx);
		}
	}
}
