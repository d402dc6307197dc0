/*
 * Lays out a single row of text labels with knob labels between them, so a user can drag each
 * boundary between neighbouring texts. All children are placed by absolute bounds. A model change
 * listener calls reflectModel, which rereads every text and slider position, sets each knob's
 * place and icon, and fixes the panel size. Dragging on the panel turns the pixel distance into a
 * character count using charWidth and writes the new position back into the model, which then
 * fires the change that relays everything out. setFont keeps charWidth and charHeight up to date,
 * and the layout depends on them.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.icon.IconLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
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

/**
 * A panel with text labels that can be slided by means of knobs. The changes are kept in a {@link SlidingTextModel}.
 * 
 * 
 */
public final class SlidingLabelsPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Side length in pixels of each square knob cell, and also the height of the band kept free
     * for knobs above or below the labels.
     */
    private static final int ICON_WIDTH = 20;

    private static final String FONT_NAME = decode("");

    private static final Icon MIN_KNOB_ICON, KNOB_ICON, MAX_KNOB_ICON;

    static {
        MIN_KNOB_ICON = IconLoader.loadIcon(decode(""));

        KNOB_ICON = IconLoader.loadIcon(decode(""));

        MAX_KNOB_ICON = IconLoader.loadIcon(decode(""));
    }

    private final SlidingTextModel model;

    private final boolean knobsAboveLabels;

    /**
     * Holds one more label than knobs has, and knob i belongs to the boundary at the end of
     * texts[i].
     */
    private final JLabel[] texts;

    final JLabel[] knobs;

    /**
     * Pixel width of one character in the current font, used both to step x along the texts and to
     * turn drag distance into character steps.
     */
    int charWidth;

    private int charHeight;

    /**
     * Strings are stored XOR-encoded and decoded on class load.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its index modulo 5, and the result is
        // interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a new SlidingLabelsPanel with {@link SlidingTextModel#getSliderCount()} associated knobs.
     */
    public SlidingLabelsPanel(final SlidingTextModel model, boolean knobsAboveLabels) {
        this.model = model;
        this.knobsAboveLabels = knobsAboveLabels;
        final Cursor defaultCursor = getCursor();
        final Cursor dragCursor = new Cursor(Cursor.W_RESIZE_CURSOR);
        // With no layout manager, the bounds set in reflectModel are used exactly as given.
        setLayout(null);
        texts = new JLabel[model.getSliderCount() + 1];
        knobs = new JLabel[model.getSliderCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = new JLabel();
            if (i > 0) {
                knobs[i - 1] = new JLabel();
                knobs[i - 1].setCursor(dragCursor);
                add(knobs[i - 1]);
            }
            add(texts[i]);
        }
        // Setting the font here, after the arrays exist, computes the character size and runs a
        // first layout. The null check in setFont covers calls made before the arrays exist.
        setFont(new Font(FONT_NAME, Font.PLAIN, 20));

        model.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                reflectModel();
            }
        });
        reflectModel();

        MouseInputAdapter mouseHandler = new MouseInputAdapter() {

            private int knobIndex;

            private int dragAnchor;

            private int oldKnobPos;

            @Override
            public void mousePressed(MouseEvent e) {
                // The knob under the press is found by its bounds. If no knob contains the point,
                // knobIndex keeps its earlier value, which is 0 at first.
                dragAnchor = e.getX();
                for (int i = 0; i < knobs.length; i++) {
                    if (knobs[i].getBounds().contains(e.getPoint())) {
                        knobIndex = i;
                        break;
                    }
                }
                oldKnobPos = model.getCurSliderPosition(knobIndex);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                setCursor(dragCursor);
                // The offset is rounded up to whole characters. With charWidth 12, a drag of +30
                // px gives ceil(2.5) = 3 and a drag of -30 px gives ceil(-2.5) = -2.
                int diffX = (int) Math.ceil((e.getX() - dragAnchor) / (double) charWidth);
                model.setCurSliderPosition(knobIndex, oldKnobPos + diffX);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                setCursor(defaultCursor);
            }
        };

        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
    }

    private void reflectModel() {

        int curX = getInsets().left;
        for (int i = 0; i < texts.length; i++) {
            String text = model.getString(i);
            texts[i].setText(text);
            // x advances by the text length times charWidth, while the label itself gets its
            // preferred width.
            int textWidth = text.length() * charWidth;
            texts[i].setBounds(curX, knobsAboveLabels ? ICON_WIDTH : 0, texts[i].getPreferredSize().width, charHeight);
            curX += textWidth;
        }

        int yKnobPos = knobsAboveLabels ? 0 : charHeight;
        for (int i = 0; i < knobs.length; i++) {
            // When a knob's minimum equals its maximum it cannot move, so it is hidden with zero
            // bounds and no icon.
            if (model.getMinSliderPosition(i) == model.getMaxSliderPosition(i)) {
                knobs[i].setIcon(null);
                knobs[i].setBounds(0, 0, 0, 0);
            } else if (model.getCurSliderPosition(i) == model.getMinSliderPosition(i)) {
                // The knob is placed relative to where its text ends. At the minimum it sits just
                // right of that point, at the maximum just left of it, and otherwise it is centred
                // on it. For an end at x = 100 this gives 100 to 120, 80 to 100, and 90 to 110.
                knobs[i].setBounds(texts[i].getX() + texts[i].getWidth(), yKnobPos, ICON_WIDTH, ICON_WIDTH);
                knobs[i].setIcon(knobsAboveLabels ? MIN_KNOB_ICON : new MirrorXIcon(MIN_KNOB_ICON));
            } else if (model.getCurSliderPosition(i) == model.getMaxSliderPosition(i)) {
                knobs[i].setBounds(texts[i].getX() + texts[i].getWidth() - ICON_WIDTH, yKnobPos, ICON_WIDTH, ICON_WIDTH);
                knobs[i].setIcon(knobsAboveLabels ? MAX_KNOB_ICON : new MirrorXIcon(MAX_KNOB_ICON));
            } else {
                knobs[i].setBounds(texts[i].getX() + texts[i].getWidth() - ICON_WIDTH / 2, yKnobPos, ICON_WIDTH,
                        ICON_WIDTH);
                knobs[i].setIcon(knobsAboveLabels ? KNOB_ICON : new MirrorXIcon(KNOB_ICON));
            }
        }

        // Minimum, preferred and maximum sizes are set to the same value, so a parent layout
        // cannot stretch or shrink the row.
        Dimension curSize = new Dimension(curX, charHeight + ICON_WIDTH);
        setMinimumSize(curSize);
        setPreferredSize(curSize);
        setMaximumSize(curSize);
        revalidate();
        repaint();
    }

    /**
     * The index ranges from 0 to getSliderCount(), because there is one label per text segment.
     */
    public void setColor(int index, Color color) {
        texts[index].setForeground(color);
        repaint();
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        if (texts == null) {
            return;
        }
        for (int i = 0; i < texts.length; i++) {
            texts[i].setFont(font);
        }

        // Both metrics are cut to ints from the measured string bounds, and the layout is then
        // rebuilt with them.
        Rectangle2D bouds = font.getStringBounds("", new FontRenderContext(null, false, false));
        charWidth = (int) bouds.getWidth();
        charHeight = (int) bouds.getHeight();

        reflectModel();
    }

    private static final class MirrorXIcon implements Icon {

        private final Icon icon;

        MirrorXIcon(Icon icon) {
            this.icon = icon;
        }

        public int getIconHeight() {
            return icon.getIconHeight();
        }

        public int getIconWidth() {
            return icon.getIconWidth();
        }

        /**
         * Scaling y by -1 and then shifting by the icon height paints the wrapped icon flipped top
         * to bottom, and the saved transform is restored afterwards.
         */
        public void paintIcon(Component c, Graphics g, int x, int y) {
            Graphics2D g2 = (Graphics2D) g;
            AffineTransform curTransform = g2.getTransform();
            g2.scale(1, -1);
            g2.translate(0, -icon.getIconHeight());
            icon.paintIcon(c, g, x, y);
            g2.setTransform(curTransform);
        }
    }
}
