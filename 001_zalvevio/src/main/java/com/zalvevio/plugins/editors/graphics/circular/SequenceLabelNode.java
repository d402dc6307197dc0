/*
 * Draws the sequence name and its length at the centre of the circular view, and acts as the
 * target for hovering and popups on that text. The constructor attaches a mouse adapter that shows
 * the sequence name as a tooltip and opens the name listener's popup. internalDraw centres the two
 * lines of text and stores the wider one's width in maxWidth. isInside uses maxWidth as its hit
 * area, so hit testing follows the most recent draw.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.plugins.editors.graphics.sequence.HtmlGlyphLayout;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

public class SequenceLabelNode extends ChildDrawingNode {

    private final SequenceTypeEditor editor;
    private final Sequence sequence;
    /**
     * Width of the wider of the name and length lines from the last draw; it stays zero until the
     * first draw.
     */
    private double maxWidth;
    /**
     * Format applied to the sequence length in internalDraw; it is set once by the static
     * initializer.
     */
    private static final String lengthFormat;

    public SequenceLabelNode(SequenceTypeEditor editor, Sequence sequence) {
        this.editor = editor;
        this.sequence = sequence;

        MouseInputAdapter mouseInputAdapter = new MouseInputAdapter()
        {
            @Override
            public void mouseEntered(MouseEvent e)
            {
                // Places the tooltip 15 pixels right of and below the cursor, keyed by the adapter
                // itself so that removeToolTip in mouseExited can match it.
                editor.setToolTip(this, e.getX() + 15D, e.getY() + 15D, sequence.getName());
            }

            @Override
            public void mouseMoved(MouseEvent e)
            {
                editor.setToolTip(this, e.getX() + 15D, e.getY() + 15D, sequence.getName());
            }

            @Override
            public void mouseExited(MouseEvent e)
            {
                editor.removeToolTip(this);
            }

            @Override
            public void mousePressed(MouseEvent e)
            {
                // Both press and release are checked because which one counts as the popup trigger
                // differs between platforms.
                if(e.isPopupTrigger())
                {
                    showPopup(e);
                }
            }

            @Override
            public void mouseReleased(MouseEvent e)
            {
                if(e.isPopupTrigger())
                {
                    showPopup(e);
                }
            }

            private void showPopup(MouseEvent e)
            {
                editor.getNameListener().popup(sequence, e);
                // Consuming the event keeps other listeners from acting on this popup click.
                e.consume();
            }
        };

        addMouseInputListener(mouseInputAdapter);
}

    @Override
    protected DrawingResult internalDraw(Graphics2D g2, boolean isDefined, DrawingLayer layer, double x, double y, double width, double height)
    {
        Font font = editor.getTextLayoutModel().getFont();
        // The shown name comes from the selected formatter, so it can differ from the sequence's
        // raw name.
        String sequenceName = editor.getLayoutModel().getSelectedFormatter().getName(sequence);
        String length = String.format(lengthFormat, new Object[] {
            Integer.valueOf(sequence.getLength())
        });
        FontRenderContext context = g2.getFontRenderContext();
        double centerY =  font.createGlyphVector(context, "").getLogicalBounds().getCenterY();
        g2.translate(0.0D, -centerY);
        AffineTransform at = g2.getTransform();
        // The name wraps to 80% of the ring diameter; with trackRadius 100 and scaleX 1 that is
        // 200 * 0.8 = 160.
        double labelWidth = scaleX * CircularLayoutMetrics.trackRadius * 2D;
        List glyphVectors = HtmlGlyphLayout.layoutGlyphsWithWidth(font, g2.getFontRenderContext(), sequenceName, labelWidth * 0.8);
        double nameWidth = 0;
        for(Iterator iterator = glyphVectors.iterator(); iterator.hasNext(); )
        {
            nameWidth += ((GlyphVector)iterator.next()).getLogicalBounds().getMaxX();
        }

        // The name row is centred on x by half its total width and raised 7.5 above centre; the
        // length row is later dropped 7.5 below it.
        g2.translate(-nameWidth / 2D, -7.5D);
        for(Iterator iterator1 = glyphVectors.iterator(); iterator1.hasNext(); )
        {
            GlyphVector v = (GlyphVector)iterator1.next();
            g2.drawGlyphVector(v, 0.0F, 0.0F);
            // Each piece is moved along by its own logical width, so the wrapped pieces sit side
            // by side in one row.
            g2.translate(v.getLogicalBounds().getMaxX(), 0.0D);

        }
        // Goes back to the transform saved before the name was drawn, so the length is centred on
        // the same origin.
        g2.setTransform(at);
        maxWidth = nameWidth;
        GlyphVector lengthVector = font.createGlyphVector(context, length);
        double w = lengthVector.getLogicalBounds().getMaxX();
        g2.translate(-w / 2D, 7.5D);
        g2.drawGlyphVector(lengthVector, 0.0F, 0.0F);
        // Keeps the wider of the two rows, so the hit area covers both.
        if(w > maxWidth)
            maxWidth = w;
        return DrawingResult.NORMAL;
    }

    @Override
    protected boolean isInside(double x, double y) {
        // The hit box is centred on the origin, maxWidth wide and 30 tall, matching the two rows
        // drawn at plus and minus 7.5.
        return -maxWidth / 2D <= x && x <= maxWidth / 2D && (double)-15 <= y && y <= (double)15;
    }

    // decodes the stored format string
    static  {
        char ac[] = "".toCharArray();
        for (int pos = 0; pos < ac.length; pos++)
        {
            int key;
            // Each character is XORed with a key picked by its position modulo 5, and the result
            // is interned into lengthFormat.
            switch (pos % 5)
            {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 103;
                    break;
            }
            ac[pos] = (char) (ac[pos] ^ key);
        }
        lengthFormat = new String(ac).intern();
    }
}
