/*
 * Adds a workbench action that closes a linear nucleotide sequence into a circle, shown in both
 * single-sequence and sequence-list editors. setContext decides visibility and enablement for the
 * current sequence, and calls canMakeCircular to check the single-stranded features at the two
 * sequence ends; that check disables the action and stores a message whenever the ends cannot be
 * joined. execute repeats the end-feature scan, fills in the start overhang, deletes the end
 * overhang and marks the sequence circular inside one undo and event block, logging a history
 * entry. Every shown string comes from stringTable, filled once in the static initializer.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceListEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.plugins.editors.graphics.sequencelist.actions.SequenceListNameActionGroup;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.AbstractSequenceTypeNameAction;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.StrandTools;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsUi;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Make a {@link Sequence} circular.
 */
public class MakeSequenceCircularAction extends AbstractSequenceTypeNameAction {

    @Override
    public void init(WorkbenchManager manager) {
        super.init(manager);
        // Registering in both groups makes the same instance available from plain sequence editors
        // and from sequence list editors.
        manager.getActionManager().findActionGroup(SequenceTypeNameActionGroup.ID).addAction(this);
        manager.getActionManager().findActionGroup(SequenceListNameActionGroup.ID).addAction(this);
    }


    @Override
    public void setContext(SequenceTypeEditor sequenceTypeEditor, Sequence sequence) {
       super.setContext(sequenceTypeEditor, sequence);
       // Hidden for non-nucleotide sequences; enabled only while the sequence is still linear, so
       // a circular sequence leaves it disabled.
       setVisible(sequence instanceof NucleotideSequence);
       setEnabled(sequence.isLinear());
       // Three outcomes: already circular stores message 10 and stops; a failed end check has
       // already stored its own message and disabled the action; otherwise the message under
       // stringTable[3] is cleared.
       if (!isEnabled()) {
           putValue(stringTable[3], stringTable[10]);
           return;
       } else
       if (!canMakeCircular())
           return;
       else
           putValue(stringTable[3], "");
    }


    /**
     * Checks whether the single stranded regions at the sequence ends allow the
     * sequence to be closed; disables the action otherwise.
     */
    protected boolean canMakeCircular() {
        // Scans only single-stranded features lying within 0 to the sequence length.
        Iterator regions = sequence.getFeatureIterator(FeatureTypes.SINGLE_STRANDED, 0, sequence.getLength());
        Region startScar = null;
        Region endScar = null;
        while (regions.hasNext()) {
            Feature feature = (Feature) regions.next();
            // Only the first interval of each region is tested, and if several features touch the
            // same end the last one iterated wins.
            boolean startsAtBeginning = feature.getRegion().getIntervalAt(0).getFirstPos().getMin() == 0;
            if (startsAtBeginning)
                startScar = feature.getRegion();
            boolean stopsAtEnd = feature.getRegion().getIntervalAt(0).getLastPos().getMax() == sequence.getLength();
            if (stopsAtEnd)
                endScar = feature.getRegion();
        }

        boolean allScarsExist = (startScar != null) & (endScar != null);
        boolean noScarsExist = (startScar == null) & (endScar == null);
        // No overhang at either end means the ends can be joined without any symbol check.
        if (noScarsExist)
            return true;

        if (allScarsExist) {
            // Two overhangs on the same strand cannot pair, so the action is disabled with message
            // 2.
            boolean singleStrandsInTheSameStrand = startScar.getStrand().equals(endScar.getStrand());
            if (singleStrandsInTheSameStrand) {
                putValue(stringTable[3], stringTable[2]);
                setEnabled(false);
                return false;
            } else {
                // Opposite-strand overhangs must be complementary: start "AC" and end "GT" pass,
                // because the reverse complement of "GT" is "AC"; synonyms are resolved on both
                // sides first so equivalent codes compare equal.
                byte[] start = sequence.getSymbols(startScar);
                AlphabetTools.getDnaAlphabet().resolveSynonyms(start);
                byte[] stop = sequence.getSymbols(endScar);
                AlphabetTools.getDnaAlphabet().resolveSynonyms(stop);
                AlphabetTools.reverseComplement(stop, AlphabetTools.getDnaAlphabet());
                boolean equalSymbols = Arrays.equals(start, stop);
                if (!equalSymbols) {
                    putValue(stringTable[3], stringTable[4]);
                    setEnabled(false);
                    return false;
                }
                return true;
            }
        }
        // Reached only when exactly one end has an overhang, which cannot be closed on its own.
        putValue(stringTable[3], stringTable[5]);
        setEnabled(false);
        return false;
    }


    @Override
    public double getVersion() {
        return 1.0d;
    }


    @Override
    public int getPreferredMenuLocation() {
        // Menu position value; the linear action uses 50.
        return 48;
    }


    protected void execute(ActionEvent event) throws PersistenceException {
        // A refused permission returns before any undo block is opened, leaving the sequence
        // untouched.
        if (!PermissionToolsUi.seekPermission(sequence, Permissions.SEQUENCE_CHANGE_CIRCULARITY, sequence, manager.getMainFrame()))
            return;
        // in a list view the change is an edit of the list, undone there
        SequenceList list = editor instanceof SequenceListEditor ? ((SequenceListEditor) editor).getSequenceList() : null;
        if (list != null)
            list.startUndoBlock("");
        sequence.startUndoAndEventBlock(stringTable[6]);
        // The end features are found again here with the same rules as canMakeCircular, reading
        // all positions before any edit changes the length.
        Iterator it = sequence.getFeatureIterator(FeatureTypes.SINGLE_STRANDED, 0, sequence.getLength());
        Region startScar=null;
        Region endScar=null;
        while(it.hasNext()){
            Feature f = (Feature) it.next();
            if(f.getRegion().getIntervalAt(0).getFirstPos().getMin()==0){
                startScar=f.getRegion();
            }
            if(f.getRegion().getIntervalAt(0).getLastPos().getMax()==sequence.getLength()){
                endScar=f.getRegion();
            }
        }
        if(startScar!=null){
            // The start overhang is kept and turned double stranded rather than removed.
            StrandTools.makeDoubleStranded(sequence, startScar);
        }
        if(endScar!=null){
            // The end overhang is cut off, so its symbols, already matched against the start
            // overhang, are not duplicated when the ends meet.
            sequence.deleteSymbols(endScar.getIntervalAt(0).getFirstPos().getMin(), endScar.getIntervalAt(0).getLastPos().getMax());
        }
        // Circularity is set only after both end edits, so the sequence is never circular while
        // still holding an overhang.
        sequence.setLinear(false);
        HistoryEntry historyEntry = new HistoryEntry(stringTable[7], manager);
        sequence.addHistory(historyEntry);
        // Closes the block opened above, so the edits, the circularity change and the history
        // entry undo together.
        sequence.endUndoAndEventBlock();
        if (list != null)
            list.endUndoBlock();
    }

    /**
     * Get the name of the command
     */

    @Override
    public String getName() {
        return stringTable[0];
    }


    @Override
    public String getClassKey() {
        return stringTable[1];
    }


    @Override
    public ClcIcon createIcon() {
        return new DefaultClcIcon(stringTable[8]);
    }

    private static final long serialVersionUID = 1217909830120223664L;
    private static final String[] stringTable;

    // Decodes the string table by XOR-ing each character with a rotating key.
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        stringTable = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                // The key repeats every five characters; position 7 gives 7 % 5 = 2 and key 63.
                switch (position % 5) {
                    case 0:
                        key = 44;
                        break;
                    case 1:
                        key = 19;
                        break;
                    case 2:
                        key = 63;
                        break;
                    case 3:
                        key = 91;
                        break;
                    default:
                        key = 113;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            // Interning lets equal entries share one String instance.
            stringTable[index] = new String(chars).intern();
        }
    }


}
