/*
 * Gradient-filled style for workflow editor cells. Each override returns the property map for one
 * cell state (default, input, output, changed, selected, hovered, disabled) or for the shared base
 * set. Each map is built by chaining the inherited pair(...).and(...).done() helper. Colours,
 * names and shape values come from a private 16-slot string table that the static initializer
 * fills once, when the class is initialized, before any of these methods can run. Icon sizes are
 * fixed at 10 and the output size at 2.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.plugins.workflow.actions.WorkflowOutputAction;
import com.mxgraph.util.mxConstants;

import java.util.Map;

import javax.swing.Icon;

class GradientWorkflowStyle extends AbstractWorkflowStyle {
    /**
     * Sets the inherited output size to 2 for this style; other styles can choose their own value.
     */
    GradientWorkflowStyle() {
        this.outputSize = 2;
    }
    
    /**
     * Always true here; getBaseProperties also reads this value for STYLE_ROUNDED, so changing it
     * would change the cell shape as well.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }
    
    /**
     * The class key is slot 2 of the decoded table.
     */
    @Override
    public String getClassKey() {
        return strings[2];
    }
    
    /**
     * Input and output icons share the same fixed size of 10.
     */
    @Override
    protected int getInputIconSize() {
        return 10;
    }
    
    @Override
    protected int getOutputIconSize() {
        return 10;
    }
    
    @Override
    public String getDescription() {
        return strings[13];
    }
    
    @Override
    public String getName() {
        return strings[0];
    }
    
    @Override
    protected Map<String, Object> getDefaultProperties() {
        // Default state: fill from slot 5, gradient from slot 3 and bold text. Slot 3 is the
        // gradient end used by every gradient state in this class.
        return pair(mxConstants.STYLE_FILLCOLOR, strings[5])
                .and(mxConstants.STYLE_GRADIENTCOLOR, strings[3])
                .and(mxConstants.STYLE_FONTSTYLE, mxConstants.FONT_BOLD).done();
    }
    
    @Override
    protected Map<String, Object> getInputProperties() {
        // Input cells override only the fill colour, taken from slot 1.
        return pair(mxConstants.STYLE_FILLCOLOR, strings[1]).done();
    }
    
    @Override
    protected Map<String, Object> getOutputProperties() {
        // Output cells use slot 15 as fill and reuse slot 3, the shared gradient colour, as the
        // font colour.
        return pair(mxConstants.STYLE_FILLCOLOR, strings[15])
                .and(mxConstants.STYLE_FONTCOLOR, strings[3]).done();
    }
    
    @Override
    protected Map<String, Object> getChangedProperties() {
        // Changed cells differ from the default map only in the fill colour, which comes from slot
        // 4 instead of slot 5.
        return pair(mxConstants.STYLE_FILLCOLOR, strings[4])
                .and(mxConstants.STYLE_GRADIENTCOLOR, strings[3])
                .and(mxConstants.STYLE_FONTSTYLE, mxConstants.FONT_BOLD).done();
    }
    
    @Override
    protected Map<String, Object> getBaseProperties() {
        // Base set: alignment from slot 6, rounded from isEnabled(), no shadow, vertical alignment
        // from slot 8, shape from slot 10, stroke colour from slot 7 and font colour from slot 9.
        // The font size comes from getOrder(), which this class does not override.
        return pair(mxConstants.STYLE_ALIGN, strings[6])
                .and(mxConstants.STYLE_ROUNDED, isEnabled())
                .and(mxConstants.STYLE_SHADOW, false)
                .and(mxConstants.STYLE_VERTICAL_ALIGN, strings[8])
                .and(mxConstants.STYLE_SHAPE, strings[10])
                .and(mxConstants.STYLE_STROKECOLOR, strings[7])
                .and(mxConstants.STYLE_FONTCOLOR, strings[9])
                .and(mxConstants.STYLE_FONTSIZE, getOrder()).done();
    }
    
    @Override
    protected Icon getOutputIcon() {
        // Returns the shared static icon held by WorkflowOutputAction rather than building a new
        // one.
        return WorkflowOutputAction.c;
    }
    
    @Override
    protected Map<String, Object> getSelectedProperties() {
        // Selected cells set the shadow to false explicitly, alongside a fill from slot 14 and the
        // shared gradient.
        return pair(mxConstants.STYLE_FILLCOLOR, strings[14])
                .and(mxConstants.STYLE_SHADOW, false)
                .and(mxConstants.STYLE_GRADIENTCOLOR, strings[3]).done();
    }
    
    @Override
    protected Map<String, Object> getHoveredProperties() {
        // Hovered cells take their fill from slot 11 and keep the shared gradient.
        return pair(mxConstants.STYLE_FILLCOLOR, strings[11])
                .and(mxConstants.STYLE_GRADIENTCOLOR, strings[3]).done();
    }
    
    @Override
    protected Map<String, Object> getDisabledProperties() {
        // Disabled cells take their fill from slot 12 and keep the shared gradient.
        return pair(mxConstants.STYLE_FILLCOLOR, strings[12])
                .and(mxConstants.STYLE_GRADIENTCOLOR, strings[3])
                .and(mxConstants.STYLE_GRADIENTCOLOR, strings[3]).done();
    }
    
    /**
     * Every one of the 16 slots is read by some method above. The field is assigned only after the
     * last slot is filled, so no method sees a partial table.
     */
    private static final String[] strings;
    
    // Decodes the string table with a cyclic XOR key.
    static  {
        // target always refers to this same array; index says which slot the current pass writes.
        String[] table = new String[16];
        String[] target = table;
        int index = 0;
        String encoded = "";
        // Starting at -1 sends the first pass to the default branch, which writes slot 0 and hands
        // on to case 0.
        int next = -1;
        outer: while (true) {
            // current records which switch case will store the string decoded in this pass.
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int stage;
            // A one-character input goes straight to the XOR stage. Longer ones start at stage 1,
            // which first checks whether every character is already done.
            if (length == 1) {
                stage = 0;
            } else {
                stage = 1;
            }
            // Stage 1 ends the pass once position reaches limit; otherwise stage 0 XORs one
            // character and control returns to stage 1.
            while (true) {
                if (stage == 0) {
                    char[] work = buffer;
                    int slot = position;
                    while (true) {
                        char ch = work[slot];
                        int key;
                        // The key depends only on position mod 5, so it repeats every five
                        // characters; positions 0 and 5, for example, use the same key.
                        switch (position % 5) {
                            case 0:
                                key = 75;
                                break;
                            case 1:
                                key = 18;
                                break;
                            case 2:
                                key = 15;
                                break;
                            case 3:
                                key = 14;
                                break;
                            default:
                                key = 72;
                                break;
                        }
                        // XOR works in place on the char array and undoes itself, so applying the
                        // same key again would restore the input.
                        work[slot] = (char) (ch ^ key);
                        position++;
                        // Whenever limit is non-zero this breaks after one character, so each
                        // visit to stage 0 handles exactly one character.
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        slot = limit;
                    }
                    stage = 1;
                    continue;
                }
                if (limit <= position) {
                    // Interning makes each decoded value share one instance with any equal string.
                    String decoded = new String(buffer).intern();
                    // Each case stores the result at index and then sets up the next pass. Default
                    // writes slot 0, case 0 writes slot 1, and so on; case 13 writes slot 14 and
                    // case 14 writes slot 15, which makes 16 passes in all.
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            target = table;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[index] = decoded;
                            target = table;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            target[index] = decoded;
                            target = table;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue outer;
                        case 3:
                            target[index] = decoded;
                            target = table;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue outer;
                        case 4:
                            target[index] = decoded;
                            target = table;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue outer;
                        case 5:
                            target[index] = decoded;
                            target = table;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue outer;
                        case 6:
                            target[index] = decoded;
                            target = table;
                            index = 8;
                            encoded = "";
                            next = 7;
                            continue outer;
                        case 7:
                            target[index] = decoded;
                            target = table;
                            index = 9;
                            encoded = "";
                            next = 8;
                            continue outer;
                        case 8:
                            target[index] = decoded;
                            target = table;
                            index = 10;
                            encoded = "";
                            next = 9;
                            continue outer;
                        case 9:
                            target[index] = decoded;
                            target = table;
                            index = 11;
                            encoded = "";
                            next = 10;
                            continue outer;
                        case 10:
                            target[index] = decoded;
                            target = table;
                            index = 12;
                            encoded = "";
                            next = 11;
                            continue outer;
                        case 11:
                            target[index] = decoded;
                            target = table;
                            index = 13;
                            encoded = "";
                            next = 12;
                            continue outer;
                        case 12:
                            target[index] = decoded;
                            target = table;
                            index = 14;
                            encoded = "";
                            next = 13;
                            continue outer;
                        case 13:
                            target[index] = decoded;
                            target = table;
                            index = 15;
                            encoded = "";
                            next = 14;
                            continue outer;
                        case 14:
                            target[index] = decoded;
                            // Publishes the table to the final field and leaves both loops.
                            strings = table;
                            break outer;
                        default:
                            target[index] = decoded;
                            target = table;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                // Characters remain, so the next round decodes one more.
                stage = 0;
            }
        }
    }
}
