/*
 * Swaps a label's icon between its hover and normal variants as the mouse enters and leaves it. On
 * release it puts the editor's advanced scroll pane into the top slot of the editor's split pane.
 * Each handler acts only while the editor reports itself valid or GeneralTableEditor.flowFlag is
 * set. The icon name is decoded from a masked literal once, when the class loads.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class AdvancedLabelHoverListener extends MouseAdapter {
    final JLabel advLabel;
    final GeneralTableEditor editor;
    /**
     * Decoded once in the static initializer, so every hover and exit builds its icon from the
     * same interned name instead of decoding again.
     */
    private static final String advLabelHoverIconName = decode("");
    
    AdvancedLabelHoverListener(final GeneralTableEditor editor, final JLabel advLabel) {
        this.editor = editor;
        this.advLabel = advLabel;
    }

    // Literals are stored XOR-masked with a repeating five-value key
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int i = 0;
        // The length check guards the do-while, so a zero-length array is never indexed.
        if (chars.length > 0) do {
            final int key;
            // The key cycles with the character's position modulo 5, so positions 0, 5 and 10
            // share key 118, and positions 1 and 6 share key 13.
            switch (i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 87;
                    break;
            }
            // XOR with the same key is its own inverse, so this restores each character that was
            // masked with that key.
            chars[i] = (char) (chars[i] ^ key);
            ++i;
        } while (i < chars.length);
        return new String(chars).intern();
    }
    
    @Override
    public void mouseEntered(final MouseEvent e) {
        if (GeneralTableEditor.flowFlag || this.editor.isValid()) {
            // Shows the HOT variant at size16 while hovering; mouseExited restores the NORMAL
            // variant at the same size, so the label's space does not change.
            this.advLabel.setIcon(new DefaultClcIcon(AdvancedLabelHoverListener.advLabelHoverIconName).deriveIconVariant(ClcIconSize.size16, ClcIconType.HOT));
        }
    }
    
    @Override
    public void mouseExited(final MouseEvent e) {
        if (GeneralTableEditor.flowFlag || this.editor.isValid()) {
            this.advLabel.setIcon(new DefaultClcIcon(AdvancedLabelHoverListener.advLabelHoverIconName).deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL));
        }
    }
    
    @Override
    public void mouseReleased(final MouseEvent e) {
        // With flowFlag clear, an invalid editor returns before touching the split pane. With
        // flowFlag set, the swap is skipped and only the repaint runs.
        if (!GeneralTableEditor.flowFlag) {
            if (!this.editor.isValid()) {
                return;
            }
            this.editor.topLevelSplitPane.setTopComponent(this.editor.advScrollPane);
            // Revalidating after the top component is replaced makes the split pane lay out the
            // new component before the repaint below draws it.
            this.editor.topLevelSplitPane.revalidate();
        }
        this.editor.topLevelSplitPane.repaint();
    }
}
