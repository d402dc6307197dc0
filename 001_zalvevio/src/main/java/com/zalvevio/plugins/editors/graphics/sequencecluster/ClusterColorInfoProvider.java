/*
 * Colors each sequence line in a sequence cluster editor by the role of that sequence. The roles
 * are the main or consensus sequence, a match with several placements, a paired-end match, an
 * annotated read, or any other read, and reads with a hidden annotation are drawn darker. Five
 * ColorPickerLabels hold the chosen colors and sit beside labels in a StandardLayout that the
 * editor shows; picking a color repaints the attached editor. createClone ties a new provider to a
 * FreeSequenceClusterEditor. saveModel and loadModel store the five colors under matching keys in
 * a State.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.LineColorInfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.gui.components.ColorPickerLabel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;

/**
 * 
 * Color info provider for color one the different parts of a cluster
 * editor.
 * 
 * 
 */
public class ClusterColorInfoProvider extends AbstractInfoProvider implements LineColorInfoProvider {

    /**
     * Assigned by createClone; both getLineColor and the pickers' repaint callbacks go through it.
     */
    private FreeSequenceClusterEditor editor;
    private ColorPickerLabel mainSequenceColorPicker; 
    private ColorPickerLabel defaultColorPicker;
    private ColorPickerLabel annotatedColorPicker;
    private ColorPickerLabel pairedEndColorPicker;
    private ColorPickerLabel multiMatchColorPicker;
    protected StandardLayout layout;

    /** provider id */
    public static final String colorProviderId = decode(""); //$NON-NLS-1$

    /**
     * Constructor
     * 
     * @param wbm
     */
    public ClusterColorInfoProvider(WorkbenchManager wbm) {
        super(wbm);	

        // Each picker's colorChosen override only repaints, because getLineColor reads the
        // picker's current color on every call.
        mainSequenceColorPicker = new ColorPickerLabel(ColorTools.BLACK, strings[12], wbm){
            private static final long serialVersionUID = 94030395976110658L;

            protected void colorChosen(Color color) {
                editor.repaint();
            }
        };
        defaultColorPicker = new ColorPickerLabel(ColorTools.GREEN, strings[7], wbm){
            private static final long serialVersionUID = 94030395976110658L;

            protected void colorChosen(Color color) {
                editor.repaint();
            }
        };
        annotatedColorPicker = new ColorPickerLabel(ColorTools.RED, strings[14], wbm){
            private static final long serialVersionUID = 94030395976110658L;

            protected void colorChosen(Color color) {
                editor.repaint();
            }
        };
        pairedEndColorPicker = new ColorPickerLabel(ColorTools.BLUE, strings[6], wbm){
            private static final long serialVersionUID = 94030395976110658L;

            protected void colorChosen(Color color) {
                editor.repaint();
            }
        };
        multiMatchColorPicker = new ColorPickerLabel(ColorTools.ORANGE, strings[10], wbm){
            private static final long serialVersionUID = 94030395976110658L;

            protected void colorChosen(Color color) {
                editor.repaint();
            }
        };

        // Rows are label and picker pairs in the order main, default, annotated, paired-end,
        // multi-match.
        layout = new StandardLayout();
        layout.addComps(new JLabel(strings[5]), mainSequenceColorPicker);
        layout.addComps(new JLabel(strings[13]), defaultColorPicker); 
        layout.addComps(new JLabel(strings[11]), annotatedColorPicker); 
        layout.addComps(new JLabel(strings[8]), pairedEndColorPicker); 
        layout.addComps(new JLabel(strings[9]), multiMatchColorPicker); 

        // When the static instrumented flag is set, each construction, clones included, adds one
        // to the shared AbstractDrawingNode.flagCount.
        if (instrumented) {
            AbstractDrawingNode.flagCount++;
        }
    }

    /**
     * {@inheritDoc}
     */
    public InfoProvider createClone(SequenceTypeEditor stEditor) {
        // Editors of any other type get null rather than a provider.
        if (!(stEditor instanceof FreeSequenceClusterEditor)) {
            return null;
        }

        // The clone starts from the constructor's default colors, so this instance's picked colors
        // are not copied here.
        ClusterColorInfoProvider result = new ClusterColorInfoProvider(getManager());
        result.editor = (FreeSequenceClusterEditor)stEditor;

        return result;
    }


    /**
     * {@inheritDoc}
     */
    public Component getLineColorComponent() {
        return layout;
    }

    /**
     * {@inheritDoc}
     */
    public Color getLineColor(Sequence seq) {
        SequenceCluster cluster = editor.getCluster();
        // Identity comparison with ==: the same Sequence object must be passed, not an equal copy.
        if(cluster.getMainSequence() == seq) {
            return mainSequenceColorPicker.getColor();
        }
        // The consensus, when there is one, shares the main sequence color.
        if(cluster.getConsensus() != null && cluster.getConsensus().getSequence() == seq) {
            return mainSequenceColorPicker.getColor(); 
        }
        // Any other sequence is looked up as a match in the cluster, through its id and match
        // number.
        ScatteredLocalAlignment align = cluster.getMatch(cluster.getMatchNumber(seq.getId()));

        // Checked before the branch chain so the darkening applies on top of whichever color is
        // chosen.
        boolean isHidden = seq.hasAnnotation(strings[17]);

        Color res;
        // Branch order sets priority: a match with more than one placement gets the multi-match
        // color even if it is paired-end or annotated. With the default colors, a paired-end match
        // with count 2 is orange and one with count 1 is blue.
        if(align.getMultiMatchCount() > 1) res = multiMatchColorPicker.getColor();
        else if(align instanceof PairedEndLocalAlignment) res = pairedEndColorPicker.getColor();
        else if(seq.hasAnnotation(strings[16]))res = annotatedColorPicker.getColor();
        else res = defaultColorPicker.getColor();

        if(isHidden) {
            // Hidden reads keep their category color but darker, so default green becomes a darker
            // green.
            return res.darker();
        }
        return res;
    }

    /**
     * {@inheritDoc}
     */
    public String getName() {
        return strings[15];
    }

    /**
     * {@inheritDoc}
     */
    public String getId() {
        return colorProviderId;
    }

    /**
     * {@inheritDoc}
     */
    public void loadModel(State state) {
        // A null state leaves all colors as they are; each key missing from the state likewise
        // keeps that picker's current color.
        if(state == null)return;
        Color color = (Color)state.get(strings[1], Color.class);
        if(color != null)mainSequenceColorPicker.setColor(color);

        color = (Color)state.get(strings[4], Color.class);
        if(color != null)defaultColorPicker.setColor(color);

        color = (Color)state.get(strings[2], Color.class);
        if(color != null)annotatedColorPicker.setColor(color);

        color = (Color)state.get(strings[0], Color.class);
        if(color != null)pairedEndColorPicker.setColor(color);

        color = (Color)state.get(strings[3], Color.class);
        if(color != null)multiMatchColorPicker.setColor(color);
    }

    /**
     * {@inheritDoc}
     */
    public State saveModel() {
        // Starts from the superclass state and adds the five colors under the same keys that
        // loadModel reads.
        State result = super.saveModel();

        result.put(strings[1], mainSequenceColorPicker.getColor());
        result.put(strings[4], defaultColorPicker.getColor());
        result.put(strings[2], annotatedColorPicker.getColor());
        result.put(strings[0], pairedEndColorPicker.getColor());
        result.put(strings[3], multiMatchColorPicker.getColor());

        return result;
    }

    /**
     * {@inheritDoc}
     */
    protected void setToFactoryInternal() {
        // Restores each picker to a fixed default: black, green, red, blue and orange.
        mainSequenceColorPicker.setColor(Color.BLACK);
        defaultColorPicker.setColor(Color.GREEN);
        annotatedColorPicker.setColor(Color.RED);
        pairedEndColorPicker.setColor(Color.BLUE);
        multiMatchColorPicker.setColor(Color.ORANGE);
    }

    /**
     * Decodes a stored string by xor-ing each character with a repeating
     * five value key.
     */
    private static String decode(String encoded) {
        // Same position-keyed xor as in the other provider but with its own five-value key;
        // applying it twice returns the input.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Indexed by number throughout this class. Entries 0 to 4 are State keys for the colors, 16
     * and 17 are annotation names checked with hasAnnotation, and the rest are display text and
     * picker titles.
     */
    private static final String[] strings = new String[]{
decode(""), //$NON-NLS-1$
decode(""), //$NON-NLS-1$
decode(""), //$NON-NLS-1$
decode(""), //$NON-NLS-1$
decode(""), //$NON-NLS-1$
decode(""), //$NON-NLS-1$
decode(""), //$NON-NLS-1$
decode(""), //$NON-NLS-1$
decode(""), //$NON-NLS-1$
decode(""), //$NON-NLS-1$
decode(""), //$NON-NLS-1$
decode(""), //$NON-NLS-1$
decode(""), //$NON-NLS-1$
decode(""), //$NON-NLS-1$
decode(""), //$NON-NLS-1$
decode(""), //$NON-NLS-1$
decode(""), //$NON-NLS-1$
decode(""), //$NON-NLS-1$
};
    /**
     * Static and shared by all instances; read only in the constructor.
     */
    public static boolean instrumented=false;
}
