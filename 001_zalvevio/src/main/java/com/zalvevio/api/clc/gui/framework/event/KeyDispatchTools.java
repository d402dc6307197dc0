package com.zalvevio.api.clc.gui.framework.event;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

/**
 * Provides tools for extracting binding info from key events.
 */
public final class KeyDispatchTools {

    /**
     * provide access to static methods only
     */
    private KeyDispatchTools() {
    }

    /**
     * test for a delete key event with either forward or backward interpretation.
     * 
     * @param e the key event to test
     * @return flag telling if this is a delete event
     */
    public static boolean isDeletePressed(KeyEvent e) {
        int i = suppressFlag;
        int p = e.getID();
        int key = KeyEvent.KEY_PRESSED;

        check: {
            if (i == 0) {
                if (p != key) {
                    p = 0;
                    break check;
                }
                p = e.getKeyCode();
                key = KeyEvent.VK_DELETE;
            }
            if (p != key) {
                p = e.getKeyCode();
                if (i == 0) {
                    if (p != KeyEvent.VK_BACK_SPACE) {
                        p = 0;
                        break check;
                    }
                    p = e.getModifiersEx();
                }
            } else {
                p = e.getModifiersEx();
            }
            // only a key press without modifiers counts
            if (i == 0) {
                p = (p == 0) ? 1 : 0;
            }
        }

        if (i != 0) {
            AbstractDrawingNode.guardCounter++;
        }

        return (p & 0x1) != 0;
    }

    /**
     * test and return the symbol index of a typed (character) key, where the index is in its raw (default) binding.
     * 
     * @param e the key event
     * @return the symbol index, -1 for errors and nonassigned keys
     */
    public static byte getSymbolIndexTyped(KeyEvent e,
    Alphabet alph) {
        int i = suppressFlag;
        int index = e.getID();
        if (i == 0) {
            if (index == KeyEvent.KEY_TYPED) {
                int cut = e.getModifiersEx() & ~InputEvent.SHIFT_DOWN_MASK;
                if (cut != 0) {
                    return -1;
                }

                char ch = e.getKeyChar();
                if (!Character.isLetter(ch)) {
                    return -1;
                }

                if (e.isShiftDown()) {
                    ch = Character.toUpperCase(ch);
                }

                return (byte) alph.getSymbolIndex(ch);
            }
            index = -1;
        }

        return (byte) index;
    }

    public static int suppressFlag;
}
