/*
 * Colors each sequence line of a BLAST view by how well its hit matched. getLineColor looks up the
 * sequence's HSP in the editor's BlastOutput, turns its identity fraction into a gradient position
 * and asks the ColorGradientModel for the color. The constructor builds that model together with a
 * ParameterPanel holding a GradientChooser, and relays the model's change events to this
 * provider's listeners. Lines are colored through instances made by createClone, which attaches
 * the editor that getLineColor reads. Saved and restored state is entirely the gradient model's.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHsp;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.clc.editors.graphics.components.ColorGradientModel;
import com.zalvevio.api.clc.editors.graphics.components.GradientChooser;
import com.zalvevio.api.clc.editors.graphics.components.GradientModelAdapter;
import com.zalvevio.api.clc.graphics.components.ColorGradient;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.LineColorInfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;

/**
 * An info provider that is used to direct to gradient given the identity score 
 * of the blast hit
 * 
 */
public class BlastIdentityInfoProvider extends AbstractInfoProvider implements LineColorInfoProvider {

    /** BlastIdentityInfoProvider id */
    public static final String providerId = decode(""); //$NON-NLS-1$
    /**
     * Set only on instances made by createClone; getLineColor dereferences it, so it must be
     * called on such a clone.
     */
    private FreeBlastEditor blastEditor;
    protected ColorGradientModel gradientModel;
    protected ParameterPanel panel;
    private GradientChooser gradientChooser;

    /**
     * Constructor
     * 
     * @param wbm
     * @param gradients
     */
    public BlastIdentityInfoProvider(WorkbenchManager wbm, ColorGradient[] gradients) {
        super(wbm);
        // Forwards gradient and limit edits as color changes and passes the start and end
        // bracketing on as is, so listeners redraw line colors while the user edits the chooser.
        GradientModelAdapter gradientModelAdapter = new GradientModelAdapter(){
            /** {@inheritDoc} */
            public void gradientChanged() {
                fireColorChange();
            }

            /** {@inheritDoc} */
            public void limitChanged() {
                fireColorChange();
            }

            /** {@inheritDoc} */
            public void changeStarting() {
                fireChangeStarting();
            }

            /** {@inheritDoc} */
            public void changeEnding() {
                fireChangeEnding();
            }
        };

        gradientModel = new ColorGradientModel(gradients, strings[3], strings[1]);
        // The model starts with gradient 14 selected, the same index setToFactoryInternal
        // reselects.
        gradientModel.setSelected(14);
        gradientModel.addListener(gradientModelAdapter);
        gradientChooser = new GradientChooser(gradientModel);
        panel = new ParameterPanel();
        panel.addPair(new JLabel(strings[2]));
        panel.addPair(gradientChooser);
    }

    /**
     * {@inheritDoc}
     */
    public InfoProvider createClone(SequenceTypeEditor stEditor) {
        // The clone gets the same gradient array but a fresh model from the constructor, so this
        // instance's limits and selection are not copied here.
        BlastIdentityInfoProvider result = new BlastIdentityInfoProvider(getManager(), gradientModel.getGradients());
        // Unchecked cast: the editor passed in must be a FreeBlastEditor, otherwise this throws
        // ClassCastException.
        result.blastEditor = (FreeBlastEditor)stEditor;

        return result;
    }

    /**
     * {@inheritDoc}
     */
    public Component getLineColorComponent() {
        return panel;
    }

    /**
     * {@inheritDoc}
     */
    public Color getLineColor(Sequence seq) {
        BlastOutput blast = (BlastOutput)blastEditor.getCluster();

        BlastHsp hsp = blast.getHsp(seq);
        // Sequences with no HSP in the BLAST output get null instead of a color.
        if(hsp == null) {
            return null;
        }
        int identity = hsp.getIdentity();
        int len = hsp.getAlignLen();
        // Identity as a fraction of the alignment length, then rescaled so 0.4 maps to 0 and 1.0
        // to 1. For 80 identities over 100 columns, id is 0.8 and rel is (0.8 - 0.4) / 0.6, about
        // 0.667. Fractions below 0.4 give a negative rel.
        float id = (float)identity / len;
        float rel = (id-0.4F) / 0.6F;
        return gradientModel.getColor(rel);
    }

    /**
     * {@inheritDoc}
     */
    public String getName() {
        return strings[0];
    }

    /**
     * {@inheritDoc}
     */
    public String getId() {
        return providerId;
    }

    /**
     * {@inheritDoc}
     */
    public void loadModel(State state) {
        // The model's state is the whole saved state, so loading and saving round-trip only the
        // gradient settings.
        gradientModel.setState(state);
    }

    /**
     * {@inheritDoc}
     */
    public State saveModel() {
        return gradientModel.getState();
    }

    /**
     * {@inheritDoc}
     */
    protected void setToFactoryInternal() {
        // Resets the gradient limits to the full 0 to 1 range and reselects the constructor's
        // default gradient.
        gradientModel.setStart(0f);
        gradientModel.setEnd(1f);
        gradientModel.setSelected(14);
    }

    /**
     * Decodes a stored string by xor-ing each character with a repeating
     * five value key.
     */
    private static String decode(String encoded) {
        // Each character is xor-ed with the key picked by its position mod 5, so index 7 uses the
        // third key. Xor-ing again with the same key restores the input, and the result is
        // interned.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Display strings used by the constructor and getName. As a static initializer it runs before
     * any instance is built, even though it is declared last.
     */
    private static final String[] strings = new String[]{
decode(""), //$NON-NLS-1$
decode(""), //$NON-NLS-1$
decode(""), //$NON-NLS-1$
decode(""), //$NON-NLS-1$
};
}
