/*
 * Adds a translation track to nucleotide sequence views, with a checkbox on the graph panel.
 * extendsGraphPanel creates the checkbox and wires it to fireGraphChange. For each nucleotide
 * sequence part, createItems returns either one translated row for the chosen frame and strand or
 * a frames node when getFrame returns -2. saveModel stores the checkbox under strings[0] and
 * loadModel reads it back. Because loadModel writes to the checkbox without a check,
 * extendsGraphPanel must run first.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractTranslateInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractSequenceNode;
import com.zalvevio.plugins.editors.graphics.sequence.AlignedSequenceRow;
import com.zalvevio.plugins.editors.graphics.sequence.ProteinFramesNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class TranslateInfoProvider extends AbstractTranslateInfoProvider
    implements ItemProvider {
    /**
     * Null until extendsGraphPanel runs; saveModel checks for that, but isTranslationEnabled and
     * loadModel dereference it directly.
     */
    private JCheckBox checkBox;
    private static final String[] strings;

    public TranslateInfoProvider(WorkbenchManager manager) {
        super(manager);
    }

    @Override
    protected void extendsGraphPanel(ParameterPanel graphPanel) {
        this.checkBox = new JCheckBox(strings[2]);
        // Every toggle fires a graph change through the base class so dependent views are told to
        // update.
        this.checkBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                TranslateInfoProvider.this.fireGraphChange();
            }
        });
        graphPanel.addPair(this.checkBox);
    }

    @Override
    public InfoProvider createClone(SequenceTypeEditor editor) {
        TranslateInfoProvider clone = new TranslateInfoProvider(this.getManager());
        // The clone takes the editor's layout model but not this checkbox; it builds its own when
        // its graph panel is extended, so the checkbox setting is not carried over.
        clone.sequenceLayoutModel = editor.getLayoutModel();
        return clone;
    }

    @Override
    public ItemProvider.Item[] createItems(PositionProvider codingCoordinates,
                                           PositionProvider alignCoords,
                                           AbstractLinearSequenceTypeEditor editor,
                                           AbstractSequenceNode sequenceNode,
                                           MultiIndexer indexer,
                                           SequencePart sequencePart) {

        // The sequence is looked up through the part's locator; any sequence that is not a
        // NucleotideSequence yields no items.
        boolean isNucleotide = indexer.getSequence(sequencePart.locator()) instanceof NucleotideSequence;
        if(isNucleotide==false) return Item.empty();

        // A frame of -2 builds one ProteinFramesNode with no frame or strand; any other value
        // builds an AlignedSequenceRow for that frame on the current strand.
        int frame = this.getFrame();
        if(frame != -2) {
            return ItemProvider.Item.of(new AlignedSequenceRow(codingCoordinates, alignCoords, editor, indexer,
                                        sequencePart, this, this.getFrame(), this.isPositiveStrand()), super.getCanvasName());
        } else {
            return ItemProvider.Item.of(new ProteinFramesNode(codingCoordinates, alignCoords, editor, indexer,
                                        sequencePart, this), super.getCanvasName());
        }

    }

    public boolean isTranslationEnabled() {
        return this.checkBox.isSelected();
    }

    @Override
    public String getId() {
        return strings[1];
    }

    @Override
    public void loadModel(State stateIn) {
        super.loadModel(stateIn);
        // super.loadModel restores base state first; an absent key returns null and leaves the
        // checkbox as it is.
        Boolean translate = (Boolean)stateIn.get(strings[0], Boolean.class);
        if(translate != null) {
            this.checkBox.setSelected(translate.booleanValue());
        }
    }

    @Override
    public State saveModel() {
        State state = super.saveModel();
        // Before the panel exists the key is not written, so a later loadModel keeps the checkbox
        // default.
        if(this.checkBox != null) {
            state.put(strings[0], this.checkBox.isSelected());
        }
        return state;
    }

    // Decodes the XOR-encoded string constants
    private static String decode(String value) {
        // Position-mod-5 XOR over a copy of the input; the result is interned.
        char[] chars = value.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch(index % 5) {
            case 0:
                key = 119;
                break;
            case 1:
                key = 18;
                break;
            case 2:
                key = 4;
                break;
            case 3:
                key = 80;
                break;
            default:
                key = 67;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        } while(index < chars.length);
        return new String(chars).intern();
    }

    static {
        // Index 0 is the saved-state key, index 1 the id and index 2 the checkbox label.
        String[] values = new String[3];
        values[0] = decode("");
        values[1] = decode("");
        values[2] = decode("");
        strings = values;
    }
}
