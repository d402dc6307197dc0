/*
 * Adds a consensus row to a sequence editor, with a side panel for choosing how the consensus
 * symbol is picked at each alignment position. The shared prototype is never tied to an editor;
 * createClone makes a per-editor copy, picks DNA or protein names and builds the panel and glyphs
 * in that order. The panel's threshold box, ambiguity check box and limit box feed
 * getConsensusSymbol, which sends each position to one of the AlignmentTools consensus methods.
 * The limit box's selected text is also turned into a glyph vector and a centring offset, which
 * ConsensusChildNode can read through getGlyphVector and getLabelOffset. loadModel and saveModel
 * store the three selections by index.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.gui.framework.ParameterPair;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.GraphInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.gui.components.ClcPopupMenu;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.editors.graphics.sequence.ConsensusChildNode;
import com.zalvevio.plugins.editors.graphics.sequence.NamedSequenceInfo;
import com.zalvevio.plugins.editors.graphics.sequence.actions.ExtractConsensusSequenceAction;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

public class ConsensusInfoProvider2 extends AbstractInfoProvider implements GraphInfoProvider, SequenceNodeBuilder, NamedSequenceInfo {

    /**
     * Id returned by getId; decoded once in the static block and shared by every clone.
     */
    public static final String providerId;

    /**
     * Threshold per threshold-box index; index 3 gives 0.7, while indices 0 and 7 both give 0. The
     * eight entries match the eight nucleotide names, and the seven protein names use the first
     * seven.
     */
    private float[] thresholds = new float[] {0, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1, 0};

    /**
     * Threshold-box items for protein alphabets; one fewer than the nucleotide list, so the
     * protein box has no plain-consensus entry.
     */
    private static final String[] proteinNames;

    private static final String[] nucleotideNames;

    /**
     * Either proteinNames or nucleotideNames, set by createClone before the panel is built; it
     * stays null on an instance that was not made by createClone.
     */
    private String[] symbolNames;

    static {
        // One key serves every string in this block.
        int[] key = {24, 81, 39, 98, 93};
        providerId = unscramble("", key);
        // Must be filled before nucleotideNames below, because that array's last entry reuses
        // labels[4].
        labels = new String[]{unscramble("", key), unscramble("", key), unscramble("", key), unscramble("", key),
                unscramble("", key), unscramble("", key), unscramble("", key), unscramble("", key)};
        proteinNames = new String[]{unscramble("", key), unscramble("", key), unscramble("", key), unscramble("", key),
                unscramble("", key), unscramble("", key), unscramble("", key)};
        // the last nucleotide entry selects the plain consensus
        nucleotideNames = new String[]{unscramble("", key), unscramble("", key), unscramble("", key), unscramble("", key),
                unscramble("", key), unscramble("", key), unscramble("", key), ConsensusInfoProvider2.labels[4]};
    }

    /**
     * Limit-box items; slot 0 stays null until createClone fills it with the alphabet's most
     * ambiguous symbol.
     */
    private String[] consensusOptions;

    /**
     * Null until getGraphComponent first runs; saveModel uses it to tell whether the controls
     * exist.
     */
    private ParameterPanel panel;

    /**
     * All four controls are created together in getGraphComponent, and loadModel,
     * setToFactoryInternal and getConsensusSymbol use them without null checks.
     */
    private JComboBox thresholdBox;
    private JCheckBox ambiguityCheck;
    private JComboBox limitBox;
    private JLabel limitLabel;

    /**
     * Cached glyphs of the limit-box text and the x offset that centres them; both are recomputed
     * only by updateGlyphs.
     */
    private GlyphVector glyphs;
    private float labelOffset;

    /**
     * Editor of a clone; updateGlyphs reads its font.
     */
    private SequenceTypeEditor editor;

    private static final String[] labels;

    /**
     * Each instance gets its own options array, so filling slot 0 in one clone does not affect
     * another.
     */
    public ConsensusInfoProvider2(WorkbenchManager manager) {
        super(manager);
        consensusOptions = new String[]{null, "", "", "", ""};
        panel = null;
    }

    /**
     * Graph visibility changes need no work here.
     */
    @Override
    public void showGraphChanged(boolean flag) {
    }

    /**
     * Order matters: the editor and names must be set before getGraphComponent builds the boxes
     * from them, and slot 0 must be filled before the limit box is made from the array.
     * updateGlyphs needs both the editor and the limit box.
     */
    @Override
    public InfoProvider createClone(SequenceTypeEditor editor) {
        ConsensusInfoProvider2 clone = new ConsensusInfoProvider2(getManager());
        clone.editor = editor;
        Alphabet alphabet = null;
        if(editor.getLayoutModel().isNucleotide()) {
            alphabet = AlphabetTools.getDnaAlphabet();
            clone.symbolNames = nucleotideNames;
        } else {
            alphabet = AlphabetTools.getProteinAlphabet();
            clone.symbolNames = proteinNames;
        }
        // refresh the glyphs whenever the text layout settings change
        editor.getTextLayoutModel().addSidePanelListener(new SidePanelListener() {
            public void modelChanged(SidePanelModel model, SidePanelEvent event) {
                clone.updateGlyphs();
            }
        }, true);

        // Prefixing an empty string turns the symbol's character name into a String for the combo
        // box.
        clone.consensusOptions[0] = "" + alphabet.getSymbol(alphabet.getMostAmbiguousSymbolIndex()).getCharName();

        // Called for its side effect of building the controls; the returned panel is not used
        // here.
        clone.getGraphComponent();
        clone.updateGlyphs();

        return clone;
    }

    /**
     * Also used as the row label by buildLabel.
     */
    @Override
    public String getName() {
        return labels[0];
    }

    @Override
    public SequentialChildNode createNode(PositionProvider start, PositionProvider end, AbstractLinearSequenceTypeEditor host, MultiIndexer indexer) {
        return new ConsensusChildNode(start, end, host, this, indexer);
    }

    /**
     * The positions, editor and indexer are ignored, so every consensus row gets the same label.
     */
    @Override
    public String buildLabel(PositionProvider pos1, PositionProvider pos2, AbstractLinearSequenceTypeEditor editor, MultiIndexer indexer) {
        return getName();
    }

    /**
     * Builds the controls once and returns the same panel on later calls.
     */
    @Override
    public Component getGraphComponent() {
        if (panel == null) {
            thresholdBox = new JComboBox(symbolNames);
            thresholdBox.addActionListener(new ActionListener() {
                private static final String targetItem;

                static {
                    targetItem = unscramble("", new int[]{48, 103, 124, 49, 56});
                }

                @Override
                public void actionPerformed(ActionEvent actionevent) {
                    // Selecting the item equal to targetItem disables the ambiguity and limit
                    // controls, since they have no effect for that choice; any other item enables
                    // them again.
                    boolean flag = !thresholdBox.getSelectedItem().equals(targetItem);
                    ambiguityCheck.setEnabled(flag);
                    limitBox.setEnabled(flag);
                    limitLabel.setEnabled(flag);
                    fireGraphChange();
                }
            });
            ambiguityCheck = new JCheckBox(labels[6]);
            ambiguityCheck.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionevent) {
                    fireGraphChange();
                }
            });
            // Changing the limit text changes what is drawn, so the glyphs are rebuilt before
            // listeners redraw.
            limitBox = new JComboBox(consensusOptions);
            limitBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionevent) {
                    updateGlyphs();
                    fireGraphChange();
                }
            });
            panel = new ParameterPanel();
            panel.addPair(new ParameterPair(labels[7], thresholdBox));
            panel.addPair(ambiguityCheck);
            limitLabel = new JLabel(labels[5]);
            panel.addPair(limitLabel);
            panel.addPair(limitBox);
        }
        return panel;
    }

    /**
     * The threshold box's selected index also indexes thresholds; for example, nucleotide entry 5
     * maps to 0.9.
     */
    private float getSelectedThreshold() {
        int selected = thresholdBox.getSelectedIndex();
        return (float) (thresholds[selected]);
    }

    private boolean isAmbiguousIncluded() {
        return ambiguityCheck.isSelected();
    }

    /**
     * Requires the panel to exist. Each stored index is applied only if it is within the box's
     * item count, so state saved for the other alphabet cannot select a missing entry. Missing
     * keys leave the current selection unchanged.
     */
    @Override
    public void loadModel(State state) {
        Object value = state.get(labels[2], Integer.class);
        if (value != null) {
            int i = ((Integer) value).intValue();
            if (0 <= i && i < thresholdBox.getItemCount()) {
                thresholdBox.setSelectedIndex(i);
            }
            value = state.get(labels[1], Integer.class);
        } else {
            value = state.get(labels[1], Integer.class);
        }
        if (value != null) {
            int j = ((Integer) value).intValue();
            if (0 <= j && j < limitBox.getItemCount()) {
                limitBox.setSelectedIndex(j);
            }
            value = state.get(labels[3], Boolean.class);
        } else {
            value = state.get(labels[3], Boolean.class);
        }
        // Only the Boolean lookup for labels[3] reaches here, whichever branches ran above.
        Boolean flag2 = (Boolean) value;
        if (flag2 != null) {
            ambiguityCheck.setSelected(flag2.booleanValue());
        }
    }

    /**
     * Before the panel exists the returned state is empty, so a later loadModel changes nothing.
     */
    @Override
    public State saveModel() {
        State state = new State();
        if (panel == null) {
            return state;
        }
        else {
            state.put(labels[2], thresholdBox.getSelectedIndex());
            state.put(labels[3], ambiguityCheck.isSelected());
        }
        state.put(labels[1], limitBox.getSelectedIndex());
        return state;
    }

    /**
     * Requires the panel to exist; the glyphs are refreshed here as well, together with the reset.
     */
    @Override
    protected void setToFactoryInternal() {
        thresholdBox.setSelectedIndex(0);
        ambiguityCheck.setSelected(false);
        limitBox.setSelectedIndex(0);
        updateGlyphs();
    }

    @Override
    public String getId() {
        return providerId;
    }

    // -1 without sequences; otherwise the plain consensus, the majority rule (threshold 0) or the threshold limit
    public byte getConsensusSymbol(MultiIndexer indexer, int pos) {
        // Only the sequence count decides the empty case.
        int nrOfSeqs = indexer.getSequenceCount(false, true);
        // With threshold index 3 and the ambiguity box ticked, the limit variant that ignores gaps
        // is called with 0.7; with index 0 the majority-rule variant is called; with nucleotide
        // index 7, the labels[4] entry, the threshold of 0 is bypassed by the equality test and
        // the plain consensus is returned. The resulting symbol index is narrowed to a byte.
        return nrOfSeqs == 0 ? (byte) -1 :
               (byte) (getSelectedThreshold() > 0 || thresholdBox.getSelectedItem().equals(labels[4])
                       ?
                       (!thresholdBox.getSelectedItem().equals(labels[4]) ? (isAmbiguousIncluded() ?
                           AlignmentTools.getConsensusSymbolIndexNoAmbiguousLimitIgnoreGaps(indexer, pos, getSelectedThreshold()) :
                           AlignmentTools.getConsensusSymbolIndexNoAmbiguousLimit(indexer, pos, getSelectedThreshold()))
                        : AlignmentTools.getConsensusSymbolIndex(indexer, pos))
                       :
                       (isAmbiguousIncluded() ?
                        AlignmentTools.getConsensusSymbolIndexNoAmbiguousMajorityRuleIgnoreGaps(indexer, pos) :
                        AlignmentTools.getConsensusSymbolIndexNoAmbiguousMajorityRule(indexer, pos)));
    }

    /**
     * The extract action is bound to this provider and the given indexer, so it uses the current
     * settings; the menu opens at the mouse position.
     */
    @Override
    public void showConsensusMenu(SequenceTypeEditor editor, MultiIndexer indexer, final MouseEvent e) {
        ExtractConsensusSequenceAction action = new ExtractConsensusSequenceAction(indexer, this);
        action.init(editor.getManager());
        JPopupMenu menu = new ClcPopupMenu();
        menu.add(action);
        menu.show(e.getComponent(), e.getX(), e.getY());
    }
    
    /**
     * An identity transform with antialiasing and fractional metrics; the glyphs are measured
     * here, not drawn.
     */
    private void updateGlyphs() {
        FontRenderContext frc = new FontRenderContext(null, true, true);
        glyphs = editor.getTextLayoutModel().getFont().createGlyphVector(frc, (String) limitBox.getSelectedItem());
        // The negated centre x makes a label drawn at x plus this offset centred on x; if the
        // text's bounds run from 0 to 10, the offset is -5.
        labelOffset = (float) -glyphs.getLogicalBounds().getCenterX();
    }

    /**
     * The cached glyphs from the last updateGlyphs call.
     */
    public GlyphVector getGlyphVector() {
        return glyphs;
    }

    public float getLabelOffset() {
        return labelOffset;
    }

    // string literals are stored XOR-scrambled with a repeating five-value key
    private static String unscramble(String text, int[] key) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Each character is XORed with the key value at its index modulo the key length, so
            // character 6 uses key[1]; applying the same key twice restores the input.
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }
}
