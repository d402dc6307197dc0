package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.base.translation.Translator;
import com.zalvevio.api.base.translation.TranslatorTools;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractTranslateInfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * A row showing the translation of a nucleotide row in one reading frame: one amino acid letter
 * over the middle residue of each codon. Codons in the selection get a light background. A second
 * indexer, when a subclass gives one, is translated too and each amino acid is coloured by
 * {@link #getColor} from the two codons.
 */
public abstract class BaseSequencePanel extends SequentialChildNode {

    /** Half the height of the row, in pixels. */
    private static final double HALF_HEIGHT = 7.0;
    /**
     * Light background behind the three columns of a selected codon.
     */
    private static final Color SELECTION_BACKGROUND = new Color(220, 230, 255);
    /** The standard genetic code. */
    private static final int STANDARD_CODE = 1;

    protected final SequenceTypeEditor container;
    protected final AbstractTranslateInfoProvider translateInfoProvider;
    /** Indexer of the translated row, mapping positions of the view to positions of the sequence. */
    protected final BasicIndexer rowIndexer;
    /** The reading frame, 0 to 2, counted from the start of the strand. */
    protected final int frame;
    /** Whether the frame is on the minus strand, read from the end of the sequence backwards. */
    protected final boolean reverse;
    private final Translator translator = TranslatorTools.getDnaToProteinTranslator(STANDARD_CODE);

    public BaseSequencePanel(PositionProvider letterPositionProvider, PositionProvider linePositionProvider,
            SequenceTypeEditor container, AbstractTranslateInfoProvider translateInfoProvider, BasicIndexer rowIndexer,
            int frame, boolean reverse) {
        // The row spans -7 to 7, so y = 0 is its vertical middle, where letters and bars are
        // centred.
        super(letterPositionProvider, linePositionProvider, -HALF_HEIGHT, HALF_HEIGHT);
        this.container = container;
        this.translateInfoProvider = translateInfoProvider;
        this.rowIndexer = rowIndexer;
        this.frame = frame;
        this.reverse = reverse;
    }

    /** @return the sequence shown by the row */
    protected abstract Sequence getSequence();

    /** @return the selected region, whose codons get a background */
    protected abstract Region getSelectionRegion();

    /** @return a second indexer whose codons are compared with those of the row, or null */
    protected BasicIndexer getIndexer() {
        return null;
    }

    /**
     * @return the colour of the amino acid {@code self} translated from the codon {@code aligned};
     *         {@code base} is the amino acid of the codon {@code unaligned} of the second indexer
     */
    protected Color getColor(byte[] aligned, byte self, byte[] unaligned, byte base) {
        return Color.BLACK;
    }

    @Override
    protected void setSize() {
        PositionProvider p = getCurrentPositionProvider();
        setMinX(p.getStartCoordinate(scaleX));
        // The node covers the whole sequence; internalDraw clips to the visible part.
        setSize(p.getStartCoordinate(scaleX), p.getEndCoordinate(scaleX), -HALF_HEIGHT, HALF_HEIGHT);
    }

    /**
     * @return the codon of the sequence position, read on the strand of the row, or null when the
     *         codon runs off the sequence
     */
    private byte[] codonAt(BasicSequence sequence, int first) {
        // Returns null at either end of the sequence, so an incomplete codon is never translated.
        int length = sequence.getLength();
        byte[] codon = new byte[3];
        Alphabet alphabet = sequence.getAlphabet();
        for (int i = 0; i < 3; i++) {
            // On the minus strand the codon is read towards lower positions and complemented. For
            // example, position 8 gives the complements of 8, 7 and 6.
            int p = reverse ? first - i : first + i;
            if (p < 0 || p >= length) {
                return null;
            }
            byte residue = sequence.getResidueIndexAt(p);
            codon[i] = reverse ? alphabet.getComplement(residue) : residue;
        }
        return codon;
    }

    /** @return whether the sequence position starts a codon of the frame */
    private boolean isCodonStart(int position, int length) {
        // On the minus strand, frames count from the last position. With length 10, position 8 is
        // 1 from the start, so it starts a codon of frame 1, as do 5 and 2. Positions before the
        // frame never start a codon.
        int fromStart = reverse ? length - 1 - position : position;
        return fromStart >= frame && (fromStart - frame) % 3 == 0;
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean highQuality, DrawingLayer layer, double minX, double maxX,
            double minY, double maxY) {
        BasicSequence sequence = rowIndexer.getBasicSequence();
        if (translator == null || sequence == null) {
            return DrawingResult.NORMAL;
        }
        PositionProvider p = getCurrentPositionProvider();
        // The range is widened by 3 columns each way, so codons whose start column lies just
        // outside the clip still get drawn.
        int start = Math.max(p.getStartPosition().position, p.getPosition(Math.max(minX, p.getStartCoordinate(scaleX)), scaleX) - 3);
        int end = Math.min(p.getEndPosition().position, p.getPosition(Math.min(maxX, p.getEndCoordinate(scaleX)), scaleX) + 3);
        double width = p.getPositionWidth(scaleX);
        // Below 3 pixels per column there is no room for a letter, and each codon is drawn as a
        // thin bar instead.
        boolean letters = width >= 3.0;
        FontMetrics metrics = g.getFontMetrics();
        BasicIndexer other = getIndexer();
        Region selection = getSelectionRegion();
        int length = sequence.getLength();
        for (int column = start; column < end; column++) {
            int position = rowIndexer.getSequencePosition(column);
            // A negative sequence position marks a column with no residue, such as a gap.
            if (position < 0 || !isCodonStart(position, length)) {
                continue;
            }
            byte[] codon = codonAt(sequence, position);
            if (codon == null) {
                continue;
            }
            byte aminoAcid = translator.translate(codon)[0];
            // The amino acid is placed over the middle residue, which lies one step along the
            // reading direction.
            int middle = reverse ? position - 1 : position + 1;
            int middleColumn = rowIndexer.getAlignmentPosition(middle, true);
            double x = p.getCoordinate(middleColumn, com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition.DIRECTION_FORWARD, scaleX);
            // The codon covers position-2 to position on the minus strand and position to
            // position+2 on the plus strand. The region begins at its lowest position either way.
            if (selection != null && selection.isIntersecting(new Region(reverse ? position - 2 : position, (reverse ? position - 2 : position) + 3))) {
                g.setColor(SELECTION_BACKGROUND);
                // x is the start of the middle column, so x - width to x + 2 * width covers all
                // three columns.
                g.fill(new Rectangle2D.Double(x - width, -HALF_HEIGHT, 3 * width, 2 * HALF_HEIGHT));
            }
            Color color = Color.BLACK;
            if (other != null && other.getBasicSequence() != null) {
                // The second indexer is read at the same view column, so codons that line up in
                // the view are compared. Where it has no residue or no full codon, the colour
                // stays black.
                int otherPosition = other.getSequencePosition(column);
                byte[] otherCodon = otherPosition < 0 ? null : codonAt(other.getBasicSequence(), otherPosition);
                if (otherCodon != null) {
                    color = getColor(codon, aminoAcid, otherCodon, translator.translate(otherCodon)[0]);
                }
            } else {
                // With no second sequence, the codon is compared with itself.
                color = getColor(codon, aminoAcid, codon, aminoAcid);
            }
            g.setColor(color);
            if (letters) {
                String text = String.valueOf(translator.getAlphabetTo().getSymbol(aminoAcid).getCharName());
                // Centred in the middle column. A baseline at (ascent - descent) / 2 puts the
                // glyph's middle near y = 0.
                g.drawString(text, (float) (x + (width - metrics.stringWidth(text)) / 2),
                        (float) ((metrics.getAscent() - metrics.getDescent()) / 2.0));
            } else {
                g.fill(new Rectangle2D.Double(x - width, -1.0, 3 * width, 2.0));
            }
        }
        return DrawingResult.NORMAL;
    }
}
