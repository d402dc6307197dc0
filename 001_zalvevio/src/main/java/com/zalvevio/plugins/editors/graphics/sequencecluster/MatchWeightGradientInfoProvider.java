/*
 * Colours each line of a sequence cluster by the weight MatchWeightAnnotation gives that match,
 * mapped linearly from the cluster's minimum and maximum weights onto a user-chosen colour
 * gradient. The first constructor builds a template that holds only the gradients. createClone
 * makes a per-editor instance with the cluster, weight range, gradient model and a chooser panel,
 * or returns null when the matches carry no weights. Gradient and limit edits on the model are
 * relayed as colour-change events, and the model state is saved under a fixed child key. The
 * template's cluster and model are null, so colouring, factory reset and state loading need a
 * cloned instance.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.editors.graphics.components.ColorGradientModel;
import com.zalvevio.api.clc.editors.graphics.components.GradientChooser;
import com.zalvevio.api.clc.editors.graphics.components.GradientModelAdapter;
import com.zalvevio.api.clc.graphics.components.ColorGradient;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.LineColorInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.SequenceClusterEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.annotation.MatchWeightAnnotation;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JLabel;

public class MatchWeightGradientInfoProvider extends AbstractInfoProvider implements LineColorInfoProvider {

    /**
     * Assigned once in the static block below and returned by getId.
     */
    public static final String providerId;

    private final ColorGradient[] gradients;
    private final SequenceCluster cluster;

    private final ColorGradientModel gradientModel;
    private final StandardLayout layout;

    private final int minWeight;
    private final int maxWeight;

    /**
     * Template constructor: cluster, model and layout stay null and both weights stay 0.
     */
    public MatchWeightGradientInfoProvider(WorkbenchManager tm, ColorGradient[] gradients) {
        super(tm);
        this.gradients = gradients;
        this.cluster = null;
        this.gradientModel = null;
        this.layout = null;
        this.minWeight = 0;
        this.maxWeight = 0;
    }

    /**
     * The gradients array is shared by reference with the template, not copied.
     */
    public MatchWeightGradientInfoProvider(MatchWeightGradientInfoProvider copy, SequenceCluster cluster, int min, int max) {
        super(copy.getManager());
        this.gradients = copy.gradients;
        this.cluster = cluster;
        layout = new StandardLayout();
        // Gradient and limit edits both become colour-change events, while start and end calls are
        // forwarded so listeners can group a run of edits.
        GradientModelAdapter gradAdapter = new GradientModelAdapter() {
            @Override
            public void gradientChanged() {
                MatchWeightGradientInfoProvider.this.fireColorChange();
            }

            @Override
            public void limitChanged() {
                MatchWeightGradientInfoProvider.this.fireColorChange();
            }

            @Override
            public void changeStarting() {
                MatchWeightGradientInfoProvider.this.fireChangeStarting();
            }

            @Override
            public void changeEnding() {
                MatchWeightGradientInfoProvider.this.fireChangeEnding();
            }
        };

        this.minWeight = min;
        this.maxWeight = max;
        // Uses the default-locale integer format, so min and max appear as grouped whole numbers
        // on the gradient ends.
        final NumberFormat format = NumberFormat.getIntegerInstance();
        gradientModel = new ColorGradientModel(gradients, format.format(min), format.format(max));
        gradientModel.addListener(gradAdapter);
        GradientChooser gradChooser = new GradientChooser(gradientModel);
        layout.addComps(new JLabel(stringTable[1]), gradChooser);
    }

    @Override
    public Color getLineColor(Sequence seq) {
        // The main sequence is matched by identity and always drawn black.
        if(seq == cluster.getMainSequence()) {
            return Color.BLACK;
        }

        Sequence match = seq;
        // The consensus may be absent, so it is checked for null before its sequence is compared
        // by identity.
        if(cluster.getConsensus() != null) {
            if(match == cluster.getConsensus().getSequence()) {
                return Color.BLACK;
            }
        }
        int weight = MatchWeightAnnotation.getWeight(match);

        // Equal limits would divide by zero below, so the gradient's midpoint is used instead.
        if(minWeight == maxWeight) {
            return gradientModel.getColor(0.5f);
        }

        int max = maxWeight;
        int min = minWeight;
        // The weight is scaled linearly into the range, for example min 10, max 50 and weight 30
        // give (30-10)/40 = 0.5, while the weights 10 and 50 give 0 and 1.
        return gradientModel.getColor((weight - minWeight)/(float)(max - min));
    }

    @Override
    public Component getLineColorComponent() {
        return layout;
    }

    @Override
    public InfoProvider createClone(SequenceTypeEditor mte) {
        // The editor must be a SequenceClusterEditor, or the cast throws ClassCastException.
        SequenceCluster cluster = ((SequenceClusterEditor)mte).getCluster();
        SequenceCluster sequenceCluster = cluster;
        // Returning null means no provider is made for clusters whose matches carry no weights.
        if(!MatchWeightAnnotation.getMatchesHaveWeights(sequenceCluster)) {
            return null;
        }
        SequenceCluster sequenceCluster2 = cluster;
        // The range is taken over the REGULAR sequences only, with n1 used as the minimum and n2
        // as the maximum.
        DoubleInt minMax = MatchWeightAnnotation.getMinMaxWeights(sequenceCluster2.getBasicSequenceAccessor().getBasicSequenceIterator(SequenceType.REGULAR));
        return new MatchWeightGradientInfoProvider(this, cluster, minMax.n1, minMax.n2);
    }

    @Override
    public String getId() {
        return providerId;
    }

    @Override
    public String getName() {
        return stringTable[2];
    }

    @Override
    protected void setToFactoryInternal() {
        // Resets the gradient model, then selects gradient index 2 as the default.
        gradientModel.setToFactory();
        gradientModel.setSelected(2);
    }

    @Override
    public void loadModel(State state) {
        super.loadModel(state);
        // Reads the child state stored under the same key that saveModel writes.
        gradientModel.setState(state.getChild(stringTable[0]));
    }

    @Override
    public State saveModel() {
        State state = super.saveModel();
        state.put(stringTable[0], gradientModel.getState());
        return state;
    }

    private static final String[] stringTable = new String[3];

    static {
        providerId = decode("");
        stringTable[0] = decode("");
        stringTable[1] = decode("");
        stringTable[2] = decode("");
    }

    /**
     * Decodes a string constant stored XOR-ed with a repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
