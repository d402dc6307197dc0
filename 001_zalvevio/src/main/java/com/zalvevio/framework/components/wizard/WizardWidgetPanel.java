/*
 * Lays out wizard widgets in a Swing JPanel under MigLayout, either as one component spanning two
 * cells or as a label and field pair, each given growth and push constraints from a Modifier.
 * Indentation is a chain of nested WizardWidgetPanel instances: while one is open, every add goes
 * to the innermost one, and decreaseIndent closes that level and adds its panel to its parent as a
 * single component. Each panel keeps a combined Modifier, so expansion inside a group carries up
 * to the parent once the group is closed.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.clc.gui.wizard.WizardWidgetContainer;

import java.awt.Component;
import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import net.miginfocom.layout.CC;
import net.miginfocom.swing.MigLayout;

final class WizardWidgetPanel implements WizardWidgetContainer
{

    /**
     * addUnrelated uses a third of this as vertical space: 21/3 = 7 by integer division.
     */
    private final int defaultGap = 21;
    private final JPanel panel;
    
    // null unless a child indentation group has been created
    private WizardWidgetPanel indentedPanel = null;
    
    /**
     * Changed only through updateModifier, starting from NORMAL; decreaseIndent, isExpanding and
     * isBothExpand read it.
     */
    private Modifier modifier = Modifier.NORMAL;

    /**
     * Root panels take the gap string at index 4, while increaseIndent builds nested panels with
     * the one at index 0.
     */
    public WizardWidgetPanel()
    {
        this(stringTable[4]);
    }

    /**
     * The gap string is appended to the layout constraint string, so it must fit MigLayout's
     * constraint syntax. Column constraints come from the table, and row constraints are left
     * empty.
     */
    public WizardWidgetPanel(String gap)
    {
        panel = new JPanel(new MigLayout(stringTable[5]  + gap, stringTable[6], ""));
    }
    
    /**
     * Forwards down the indent chain first, so the component lands in the innermost open level and
     * is not in the root panel until decreaseIndent closes that level.
     */
    private void addComponent(Component component, Modifier modifier)
    {
        if(indentedPanel!=null)
            indentedPanel.addComponent(component,modifier);
        else
        {
            // Spanning two cells lets a lone component take the room of a label and field pair.
            CC cc = new CC();
            cc.spanX(2);

            applyConstraints(modifier, cc);
            updateModifier(modifier);
            panel.add(component,cc);
        }
    }

    @Override
    public void add(JComponent v, Modifier mod) 
    {
        addComponent(v,mod);
    }

    @Override
    public void addLabeled(String labelText, final JComponent v, Modifier mod) 
    {
        // Same forwarding as addComponent, so an open indent level receives both the label and the
        // field.
        if(indentedPanel!=null)
            indentedPanel.addLabeled(labelText,v,mod);
        else
        {
            JLabel label = new JLabel(labelText);
            // setLabelFor ties the label to v for mnemonics and accessibility.
            label.setLabelFor(v);
            // add tool tip to label
            label.setToolTipText(v.getToolTipText());
            // needs to listen to when v is enabled and disabled and do the same to the label
            v.addPropertyChangeListener(stringTable[1],new PropertyChangeListener(){
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // Reads v's current state rather than the event's value, so the label matches
                    // v after each change of that property.
                    label.setEnabled(v.isEnabled());
                }
            });
            // The label gets its own cell without the two-cell span used by addComponent, so the
            // label and the field take one cell each.
            CC ccLabel = new CC().alignX(stringTable[2]);
            // Only a field that grows vertically gives its label a vertical alignment, since that
            // row can be taller than the label.
            if(mod==Modifier.BOTH_EXPAND)
                ccLabel.alignY(stringTable[3]);
            panel.add(label,ccLabel);

            CC ccField = new CC();
            // Growth and push go only on the field, and the label gets alignment alone.
            applyConstraints(mod, ccField);
            updateModifier(mod);
            panel.add(v,ccField);
        }
    }

    /**
     * Grow lets a component fill its cell, and push makes its column or row claim spare space.
     * NORMAL explicitly sets growX(0), and any value not listed gets no constraints.
     */
    private void applyConstraints(Modifier mod, CC cc)
    {
        // add the modifiers to the cc
        switch(mod)
        {
            case NORMAL: cc.growX(0);break;
            case HORZ_FILL: cc.growX();break;
            case HORZ_EXPAND: cc.growX().pushX();break;
            case BOTH_EXPAND: cc.growX().growY().pushX().pushY();break;
        }
    }

    private void updateModifier(Modifier mod) 
    {
        modifier = resolveModifier(modifier,mod);
    }

    /**
     * Scans Modifier.values() from the end and returns the first match, so of a and b the one
     * declared later is kept. With a==b, that value comes back unchanged. NORMAL is returned only
     * when neither matches, which means both are null.
     */
    private Modifier resolveModifier(Modifier a, Modifier b) 
    {
        Modifier[] mods = Modifier.values();
        
        // the modifier declared last wins
        for(int i=mods.length-1; 0<=i; i--) 
        {
            if(a==mods[i] || b==mods[i])
                return mods[i];
        }
        
        return Modifier.NORMAL;
    }
    
    public void addUnrelated()
    {
        // indentation is done by adding another panel within, so we just add
        // space to that panel if there is one
        if(indentedPanel!=null)
            indentedPanel.addUnrelated();
        else
            addComponent(Box.createVerticalStrut(defaultGap/3), Modifier.NORMAL);
    }

    /**
     * Each call nests one level deeper than the current innermost one. Two calls therefore give
     * two levels, and each needs its own decreaseIndent.
     */
    public void increaseIndent()
    {
        if(indentedPanel!=null)
            indentedPanel.increaseIndent();
        else
            indentedPanel = new WizardWidgetPanel(stringTable[0]);
    }

    /**
     * Closes only the innermost open level. It throws IllegalStateException when no level is open,
     * so calls must pair with increaseIndent.
     */
    public void decreaseIndent()
    {
        if(indentedPanel==null)
            throw new IllegalStateException();
        // Looking two levels ahead tells whether indentedPanel is itself the innermost level.
        WizardWidgetPanel wwp = indentedPanel.indentedPanel;
        if(wwp!=null)
            this.indentedPanel.decreaseIndent();
        else
        {
            // the innermost indented panel is added as a single component, if it holds anything
            wwp = indentedPanel;
            // Cleared before add, or else add would forward wwp.panel into wwp itself instead of
            // placing it in this panel.
            indentedPanel = null;
            // An empty group adds nothing. Otherwise the nested panel spans two cells here, and
            // its modifier is merged into this panel's.
            if(0<wwp.panel.getComponentCount())
                add(wwp.panel,wwp.modifier);
        }
    }

    /**
     * Returns the root panel only; components in a level that is still open are not inside it yet.
     */
    JComponent getComponent()
    {
        return panel;
    }

    /**
     * @return <code>true</code> if one or more components expand both horizontally and 
     * vertically, <code>false</code> otherwise
     */
    boolean isBothExpand() {
        return modifier==Modifier.BOTH_EXPAND;
    }

    /**
     * @return <code>true</code> if one or more components expand horizontally and/or
     * vertically, <code>false</code> otherwise
     */
    boolean isExpanding() {
        // These are the two modifiers whose constraints include push in applyConstraints.
        return modifier==Modifier.BOTH_EXPAND || modifier==Modifier.HORZ_EXPAND;
    }

    /**
     * Filled by the static block below when the class loads, before any constructor reads it.
     */
    private static final String[] stringTable;

    // the strings are stored XOR-encoded with a five-character key
    static {
        String[] aStrings = new String[7];
        String[] asCrypted = { "", "", "", "", "", "", "" };
        // The key character comes from the index modulo 5: for index 7, 7 % 5 = 2 selects the case
        // 2 key.
        for (int nStringIndex = 0; nStringIndex < aStrings.length; nStringIndex++)
        {
            char[] acDecrypted = asCrypted[nStringIndex].toCharArray();
            int nCryptedLength = acDecrypted.length;
            int nCharIndex = 0;
            // The length check keeps the do-while from writing index 0 of a zero-length array.
            if (acDecrypted.length > 0) do
            {
                char cCipher;
                switch (nCharIndex % 5)
                {
                    case 0:
                    {
                        cCipher = '7';
                        break;
                    }
                    case 1:
                    {
                        cCipher = 'X';
                        break;
                    }
                    case 2:
                    {
                        cCipher = 'Q';
                        break;
                    }
                    case 3:
                    {
                        cCipher = ';';
                        break;
                    }
                    default:
                    {
                        cCipher = '*';
                        break;
                    }
                }
                acDecrypted[nCharIndex] = (char) (acDecrypted[nCharIndex] ^ cCipher);
                nCharIndex++;
            }
            while (nCharIndex < nCryptedLength);
            // Interned, so equal table entries share one String instance.
            aStrings[nStringIndex] = new String(acDecrypted).intern();
        }
        stringTable = aStrings;
    }
    
    /**
     * Builds a sample window on the Swing event thread. It holds label and field rows, two
     * checkboxes each followed by an indented group of three rows, then a vertical gap and one
     * more row, all inside a titled border.
     */
    public static void main(String[] args)
    {
        EventQueue.invokeLater(new Runnable(){
            // Built by the same per-character scheme as the outer table, with its own key
            // characters, for the window's texts.
            private static final String[] stringTable;

            // the strings are stored XOR-encoded with a five-character key
            static {
                String[] aStrings = new String[4];
                String[] asCrypted = { "", "", "", "" };
                for (int nStringIndex = 0; nStringIndex < aStrings.length; nStringIndex++)
                {
                    char[] acDecrypted = asCrypted[nStringIndex].toCharArray();
                    int nCryptedLength = acDecrypted.length;
                    int nCharIndex = 0;
                    // Same zero-length guard as in the outer table.
                    if (acDecrypted.length > 0) do
                    {
                        char cCipher;
                        switch (nCharIndex % 5)
                        {
                            case 0:
                            {
                                cCipher = '>';
                                break;
                            }
                            case 1:
                            {
                                cCipher = 'D';
                                break;
                            }
                            case 2:
                            {
                                cCipher = '\026';
                                break;
                            }
                            case 3:
                            {
                                cCipher = 'V';
                                break;
                            }
                            default:
                            {
                                cCipher = 'D';
                                break;
                            }
                        }
                        acDecrypted[nCharIndex] = (char) (acDecrypted[nCharIndex] ^ cCipher);
                        nCharIndex++;
                    }
                    while (nCharIndex < nCryptedLength);
                    aStrings[nStringIndex] = new String(acDecrypted).intern();
                }
                stringTable = aStrings;
            }

            @Override
            public void run()
            {
                try 
                {
                    // If the system look and feel cannot be set, the stack trace is printed and no
                    // window is shown.
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                } 
                catch (Exception e) 
                {
                    e.printStackTrace();
                    return;
                }

                JFrame jf = new JFrame(stringTable[0]);
                jf.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
                
                WizardWidgetPanel wwp = new WizardWidgetPanel();
                wwp.addLabeled(stringTable[3], new JTextField("", 25), Modifier.HORZ_FILL);
                wwp.add(new JCheckBox(stringTable[1]),Modifier.NORMAL);
                // Rows up to the matching decreaseIndent go into a nested panel, which is added to
                // the root as one component when the level is closed.
                wwp.increaseIndent();
                wwp.addLabeled(stringTable[3], new JTextField("", 25), Modifier.HORZ_FILL);
                wwp.addLabeled(stringTable[3], new JTextField("", 25), Modifier.HORZ_FILL);
                wwp.addLabeled(stringTable[3], new JTextField("", 25), Modifier.HORZ_FILL);
                wwp.decreaseIndent();
                wwp.add(new JCheckBox(stringTable[1]),Modifier.NORMAL);
                wwp.increaseIndent();
                wwp.addLabeled(stringTable[3], new JTextField("", 25), Modifier.HORZ_FILL);
                wwp.addLabeled(stringTable[3], new JTextField("", 25), Modifier.HORZ_FILL);
                wwp.addLabeled(stringTable[3], new JTextField("", 25), Modifier.HORZ_FILL);
                wwp.decreaseIndent();
                wwp.addLabeled(stringTable[3], new JTextField("", 25), Modifier.HORZ_FILL);
                wwp.addUnrelated();
                wwp.addLabeled(stringTable[3],new JTextField("",25), Modifier.HORZ_FILL);
                // The border goes on the root panel, set after every indent level has been closed.
                wwp.getComponent().setBorder(BorderFactory.createTitledBorder(stringTable[2]));
                
                jf.getContentPane().add(wwp.getComponent());

                // pack sizes the frame to the layout's preferred sizes before the frame is made
                // visible.
                jf.pack();
                jf.setVisible(true);
            }
        }

    );}
}
