/*
 * Swaps a label's icon between HOT and NORMAL variants on mouse enter and exit. On release it puts
 * the editor's topPanel back into the top slot of the split pane, undoing the advanced listener's
 * swap. The handlers act only when the editor is valid or GeneralTableEditor.flowFlag is set. The
 * icon name is decoded once, when the class loads.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class SimpleLabelHoverListener extends MouseAdapter {
    final JLabel advLabel;
    final GeneralTableEditor editor;
    /**
     * Decoded once in the static initializer and shared by both the hover and exit handlers.
     */
    private static final String advLabelIconName = decode("");

    SimpleLabelHoverListener(final GeneralTableEditor editor, final JLabel advLabel) {
        this.editor = editor;
        this.advLabel = advLabel;
    }

    // Literals are stored XOR-masked with a repeating five-value key
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            final int key;
            // The key repeats every five characters, so position 7 uses the same key as position
            // 2, which is 53.
            switch (i % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 91;
                    break;
            }
            // Applying the same key again restores the original character, since XOR cancels
            // itself.
            chars[i] = (char) (chars[i] ^ key);
            ++i;
        } while (i < chars.length);
        return new String(chars).intern();
    }
    
    @Override
    public void mouseEntered(final MouseEvent e) {
        if (GeneralTableEditor.flowFlag || this.editor.isValid()) {
            // mouseExited switches back to the NORMAL variant, so the HOT variant shows only while
            // the pointer is over the label.
            this.advLabel.setIcon(new DefaultClcIcon(advLabelIconName).deriveIconVariant(ClcIconSize.size16, ClcIconType.HOT));
        }
    }
    
    @Override
    public void mouseExited(final MouseEvent e) {
        if (GeneralTableEditor.flowFlag || this.editor.isValid()) {
            this.advLabel.setIcon(new DefaultClcIcon(advLabelIconName).deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL));
        }
    }
    
    @Override
    public void mouseReleased(final MouseEvent e) {
        // With flowFlag clear, an invalid editor returns early; with flowFlag set, the panel swap
        // is skipped and only the repaint runs.
        if (!GeneralTableEditor.flowFlag) {
            if (!this.editor.isValid()) {
                return;
            }
            this.editor.topLevelSplitPane.setTopComponent(this.editor.topPanel);
            // The layout is refreshed before the repaint, so the restored panel is sized before it
            // is drawn.
            this.editor.topLevelSplitPane.revalidate();
        }
        this.editor.topLevelSplitPane.repaint();
    }
}
