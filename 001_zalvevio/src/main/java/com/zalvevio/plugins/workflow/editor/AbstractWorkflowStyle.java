/*
 * Supplies the look of workflow elements in the editor. At construction it builds seven
 * DrawingStyle objects, each starting from getBaseProperties and then taking one state-specific
 * map that a subclass provides. getElementEditor picks an icon shape or an element sizer for an
 * element from its kind and edit state, and the fixed editors return sizers or label shapes built
 * from the same styles. getProperties separately returns a fresh mxGraph edge style map, and the
 * color fields back the three final color getters.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.util.CreateMap;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.plugins.workflow.actions.WorkflowInputAction;
import com.mxgraph.util.mxConstants;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

abstract class AbstractWorkflowStyle
    implements
        WorkflowEditorStyle
{

    /**
     * These initializers call the abstract property getters while the object is still being
     * constructed, before any subclass constructor body or subclass field initializer has run, so
     * subclass implementations must not depend on subclass instance state. getBaseProperties is
     * called once for each of the seven styles.
     */
    private final DrawingStyle defaultStyle = createStyle(getDefaultProperties());
    private final DrawingStyle inputStyle = createStyle(getInputProperties());
    private final DrawingStyle outputStyle = createStyle(getOutputProperties());
    private final DrawingStyle changedStyle = createStyle(getChangedProperties());
    private final DrawingStyle selectedStyle = createStyle(getSelectedProperties());
    private final DrawingStyle hoveredStyle = createStyle(getHoveredProperties());
    private final DrawingStyle disabledStyle = createStyle(getDisabledProperties());
    /**
     * Ignores both arguments and always yields (0, 0); it is the default base painter for the
     * selection label.
     */
    static private final DoubleDoubleMapper zeroPainter = new DoubleDoubleMapper() {

        @Override
        public DoubleDouble transform(double index, double size) {
            return DoubleDouble.with(0, 0);
        }
    };
    /**
     * Ignores the index and yields (0, -size): for size 12 it gives (0, -12). It is the default
     * offset painter for the default label.
     */
    static private final DoubleDoubleMapper negativePainter = new DoubleDoubleMapper() {

        @Override
        public DoubleDouble transform(double index, double size) {
            return DoubleDouble.with(0, -size);
        }
    };
    /**
     * Plain protected fields, so subclasses may reassign them; the color getters read strokeColor,
     * textColor and fillColor at call time, and the three sizes are passed into the editors built
     * below.
     */
    protected Color normalColor = Color.RED;
    protected Color selectedColor = Color.RED;
    protected Color hoverColor = Color.RED;
    protected Color inputColor = Color.RED;
    protected Color outputColor = Color.RED;
    protected int defaultSize = 4;
    protected int inputSize = 4;
    protected int outputSize = 4;
    protected Color strokeColor = new Color(0, 0, 128);
    protected Color fillColor = new Color(135, 206, 250);
    protected Color textColor = new Color(95, 158, 160);

    @Override
    public final Color getForegroundColor() {
        return strokeColor;
    }

    @Override
    public final Color getBorderColor() {
        return textColor;
    }

    @Override
    public final Color getBackgroundColor() {
        return fillColor;
    }

    protected abstract Map<String, Object> getBaseProperties();

    protected abstract Map<String, Object> getDefaultProperties();

    protected abstract Map<String, Object> getInputProperties();

    protected abstract Map<String, Object> getOutputProperties();

    protected abstract Map<String, Object> getChangedProperties();

    protected abstract Map<String, Object> getSelectedProperties();

    protected abstract Map<String, Object> getHoveredProperties();

    protected abstract Map<String, Object> getDisabledProperties();

    protected DoubleDoubleMapper getOffsetPainter() {
        return negativePainter;
    }

    protected DoubleDoubleMapper getBasePainter() {
        return zeroPainter;
    }

    protected Icon getInputIcon() {
        return WorkflowInputAction.ICON;
    }

    protected Icon getOutputIcon() {
        return WorkflowInputAction.ICON;
    }

    /**
     * Each style starts from a fresh call to getBaseProperties and then has the given map applied
     * through withProperties; the field keeps whatever withProperties returns.
     */
    protected DrawingStyle createStyle(Map<String, Object> properties) {
        return new DrawingStyle(getBaseProperties()).withProperties(properties);
    }

    protected int getInputIconSize() {
        return 8;
    }

    protected int getOutputIconSize() {
        return 8;
    }

    protected int getInputLabelOffset() {
        return 20;
    }

    protected int getOutputLabelOffset() {
        return 12;
    }

    /**
     * With DrawingStyle.flag clear, null gets the default sizer and an input action id gets the
     * input icon shape. The input check comes before the output check, so an id matching both is
     * treated as input. Next, an EditableWorkflowElement whose parameters changed gets the changed
     * style, and anything else gets the default sizer. For example, an edited non-action element
     * yields ElementSizer(changedStyle, selectedStyle, hoveredStyle, 4). With the flag set, only
     * input actions are singled out, and they get the changed-style sizer.
     */
    @Override
    public final ElementEditor getElementEditor(WorkflowElement e) {
        boolean z = DrawingStyle.flag;
        if (!z) {
            if (e == null) {
                return new ElementSizer(defaultStyle, selectedStyle, hoveredStyle, defaultSize);
            }
        }
        if (!z) {
            if (WorkflowBaseTool.isInputAction(e.getUniqueId())) {
                return new IconShape(inputStyle, getInputIcon(), getInputIconSize(), inputSize);
            }
            if (WorkflowBaseTool.isOutputAction(e.getUniqueId())) {
                return new IconShape(outputStyle, getOutputIcon(),
                        getOutputIconSize(), outputSize);
            }
            if (e instanceof EditableWorkflowElement) {
                if (((EditableWorkflowElement) e).haveParametersChanged()) {
                    return new ElementSizer(changedStyle, selectedStyle, hoveredStyle, defaultSize);
                }
            }
            return new ElementSizer(defaultStyle, selectedStyle, hoveredStyle, defaultSize);
        }
        if (WorkflowBaseTool.isInputAction(e.getUniqueId())) {
            return new ElementSizer(changedStyle, selectedStyle, hoveredStyle, defaultSize);
        }
        return new ElementSizer(defaultStyle, selectedStyle, hoveredStyle, defaultSize);
    }

    /**
     * The disabled style serves as the normal state here, paired with the shared selected and
     * hovered styles.
     */
    @Override
    public ElementEditor getPrimaryEditor() {
        return new ElementSizer(disabledStyle, selectedStyle, hoveredStyle, defaultSize);
    }

    /**
     * Built from selectedStyle, the offset painter and the second lookup string, using the output
     * label offset (12 unless overridden).
     */
    @Override
    public ElementEditor getDefaultEditor() {
        return new LabelShape(selectedStyle, getOffsetPainter(), lookupStrings[1], 0, getOutputLabelOffset());
    }

    /**
     * Built from hoveredStyle, the base painter and the first lookup string, using the input label
     * offset (20 unless overridden).
     */
    @Override
    public ElementEditor getSelectionEditor() {
        return new LabelShape(hoveredStyle, getBasePainter(), lookupStrings[0], 1, getInputLabelOffset());
    }

    @Override
    public int getOrder() {
        return 10;
    }

    protected final CreateMap.MapBuilder<String, Object> pair(String key, Object value) {
        return CreateMap.with(key, value);
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * A new map is built on every call, so callers may change it without affecting others. The
     * exit point is (0.5, 1) in mxGraph relative coordinates, the middle of the bottom edge. Only
     * the entry x is set, at 0.1, and rounding is off. Shape, end arrow and stroke color come from
     * lookup entries 4, 2 and 3. When DrawingStyle.flag is set, each call also increments
     * AbstractDrawingNode.counter.
     */
    @Override
    public Map<String, Object> getProperties() {
        boolean flag = DrawingStyle.flag;
        Map<String, Object> style = new HashMap<String, Object>();
        style.put(mxConstants.STYLE_EXIT_X, 0.5d);
        style.put(mxConstants.STYLE_EXIT_Y, 1);
        style.put(mxConstants.STYLE_ENTRY_X, 0.1d);
        style.put(mxConstants.STYLE_ROUNDED, false);
        style.put(mxConstants.STYLE_SHAPE, lookupStrings[4]);
        style.put(mxConstants.STYLE_ENDARROW, lookupStrings[2]);
        style.put(mxConstants.STYLE_STROKECOLOR, lookupStrings[3]);
        if (flag) {
            AbstractDrawingNode.counter++;
        }
        return style;
    }

    /**
     * Five strings, indexed by the label editors (entries 0 and 1) and by getProperties (entries 2
     * to 4). The static block below fills them once at class initialization, before any instance
     * method can read them.
     */
    private static final String[] lookupStrings;
    // Decodes the XOR-encoded lookup strings.
    static {
        String[] encoded = { "", "", "", "", "" };
        String[] strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 63;
                        break;
                    case 1:
                        key = 60;
                        break;
                    case 2:
                        key = 104;
                        break;
                    case 3:
                        key = 62;
                        break;
                    default:
                        key = 97;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            strings[n] = new String(chars).intern();
        }
        lookupStrings = strings;
    }

}
