/*
 * Renders tree cells: after the default Swing rendering, it picks the text colour from the
 * selection state and the selection background from whether the tree has focus. The static
 * guardCount chooses the path. While it is zero the full default rendering runs, and each call
 * raises it when ClcAction.sequence is nonzero.
 */
package com.zalvevio.api.free.gui.tree;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.gui.CLCStyles;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

public class DefaultClcTreeCellRenderer extends DefaultTreeCellRenderer {
    public static int guardCount;
    private static final long serialVersionUID = -3534422528393655564L;
    private static final String colorKey;

    static {
        // XOR-decodes the string constant
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        // The do-while runs only for a non-empty array, and XORs each char with one of five keys
        // picked by its index mod 5, so index 7 takes the case-2 key.
        if (chars.length > 0) do {
            int key;
            switch (i % 5) {
                case 0: {
                    key = 9;
                    break;
                }
                case 1: {
                    key = 50;
                    break;
                }
                case 2: {
                    key = 87;
                    break;
                }
                case 3: {
                    key = 127;
                    break;
                }
                default: {
                    key = 45;
                }
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        colorKey = new String(chars).intern();
    }

    public DefaultClcTreeCellRenderer() {
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        int count = guardCount;
        if (count == 0) {
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            // Selected cells get white text to stand out on the selection background, and
            // unselected cells get black.
            if (selected) {
                this.setForeground(Color.white);
                if (count != 0) {
                    this.setForeground(Color.black);
                }
            } else {
                this.setForeground(Color.black);
            }
        } else {
            this.setForeground(Color.black);
        }
        int color = tree.hasFocus() ? 1 : 0;
        if (count == 0 && color == 0) {
            this.setBackgroundSelectionColor(CLCStyles.COLOR_TABLE_SELECTED_INACTIVE);
        } else {
            if (count == 0) {
                // A focused tree takes the look-and-feel selection colour. new Color(int) keeps
                // only the RGB bits, so the result is fully opaque.
                Color uiColor = UIManager.getColor("Tree.selectionBackground");
                color = uiColor.getRGB();
            }
            this.setBackgroundSelectionColor(new Color(color));
            if (count != 0) {
                this.setBackgroundSelectionColor(CLCStyles.COLOR_TABLE_SELECTED_INACTIVE);
            }
        }
        // Once guardCount turns nonzero, later calls skip the superclass rendering and use black
        // text with the inactive selection colour.
        if (ClcAction.sequence != 0) {
            guardCount = ++count;
        }
        return this;
    }
}
