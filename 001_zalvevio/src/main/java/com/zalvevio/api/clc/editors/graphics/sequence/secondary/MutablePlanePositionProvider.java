/*
 * Wraps one plane position provider and forwards every query to it, while letting the wrapped
 * child be replaced later through setChild. A replacement is accepted only when it spans exactly
 * the same first and last residue and position as the current child, so the range callers see
 * stays fixed after construction. Error messages and the toString prefix come from a three-entry
 * string table built once in the static initializer.
 */
package com.zalvevio.api.clc.editors.graphics.sequence.secondary;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

import java.awt.Shape;
import java.awt.geom.Point2D;

public final class MutablePlanePositionProvider implements PlanePositionProvider {
    static {
        // The outer loop runs three times, once for each slot, and nextCase selects which step
        // follows. On each pass every character of the current string is XORed with a key that
        // cycles through five values by index, and the result is interned.
        String[] out = new String[3];
        int slot = 0;
        String encoded = "";
        int nextCase = -1;
        decode: while (true){
            int currentCase = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean decodeChar = length == 1;
            while (true){
                if (decodeChar){
                    int key;
                    // The key repeats every five characters, so the character at index 5 uses the
                    // same key as index 0.
                    switch (pos % 5){
                        case 0: key = 95; break;
                        case 1: key = 3; break;
                        case 2: key = 125; break;
                        case 3: key = 52; break;
                        default: key = 64; break;
                    }
                    chars[pos] = (char) (chars[pos] ^ key);
                    pos++;
                    decodeChar = false;
                    continue;
                }
                if (length <= pos){
                    String value = new String(chars).intern();
                    // Starting from nextCase -1, the default branch runs first and fills slot 0,
                    // case 0 then fills slot 1, and case 1 fills slot 2 and leaves the loop.
                    switch (currentCase){
                        case 0: out[slot] = value; slot = 2; encoded = ""; nextCase = 1;
                            continue decode;
                        case 1: out[slot] = value;
                            break decode;
                        default: out[slot] = value; slot = 1; encoded = ""; nextCase = 0;
                            continue decode;
                    }
                }
                decodeChar = true;
            }
        }
        // Java allows this simple assignment to a static final field whose declaration comes later
        // in the class.
        messages = out;
    }
    private static final String[] messages;
    /**
     * Not final because setChild replaces it; every forwarding method reads the current value, so
     * a replacement applies to all later calls.
     */
    private PlanePositionProvider inner;

    public MutablePlanePositionProvider(PlanePositionProvider inner) {
        this.inner = inner;
    }

    @Override
    public boolean isEmpty() {
        return inner.isEmpty();
    }

    public PlanePositionProvider getChild(){
        return this.inner;
    }

    public void setChild(PlanePositionProvider inner){
        // Null is rejected before the range checks below would dereference it.
        if (inner == null) {
            throw new NullPointerException(messages[0]);
        }
        // the new child must cover the same residue and position range as the current one
        if (this.inner.getFirstResidue() != inner.getFirstResidue()
                || this.inner.getLastResidue() != inner.getLastResidue()
                || this.inner.getFirstPosition() != inner.getFirstPosition()
                || this.inner.getLastPosition() != inner.getLastPosition()) {
            throw new IllegalArgumentException(messages[1]);
        }
        // Example: a child spanning residues 1-100 and positions 0-250 can be replaced only by one
        // with exactly those four values; one ending at residue 99 causes an exception.
        this.inner = inner;
    }

    @Override
    public int getFirstResidue() {
        return inner.getFirstResidue();
    }

    @Override
    public int getLastResidue() {
        return inner.getLastResidue();
    }

    @Override
    public int getFirstPosition() {
        return inner.getFirstPosition();
    }

    @Override
    public int getLastPosition() {
        return inner.getLastPosition();
    }

    @Override
    public PositionInfo getPosition(double x, double y) {
        return inner.getPosition(x, y);
    }

    @Override
    public Shape getIntersectionShape(int firstResidue, int lastResidue, ShapeRenderSettings renderSettings) {
        return inner.getIntersectionShape(firstResidue, lastResidue, renderSettings);
    }

    @Override
    public Point2D getPositionCoordinates(RenderPosition renderPosition, Point2D coordinates) {
        return inner.getPositionCoordinates(renderPosition, coordinates);
    }

    @Override
    public Point2D getResidueCoordinates(int residue, Point2D coordinates) {
        return inner.getResidueCoordinates(residue, coordinates);
    }

    @Override
    public String toString(){
        // Concatenation calls the current child's toString, so the text reflects whichever child
        // was set last.
        return messages[2] + this.inner + "";
    }
}
