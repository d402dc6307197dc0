/*
 * Offers an alignment action that opens the selected columns, or a feature's region, in a new view
 * split below the current editor. setContext enables the action only when some interval of that
 * region has positive length. execute copies the selection into a separate alignment, deletes each
 * column that is a gap in every row, and opens the result; a one-row result opens as a standalone
 * renamed sequence instead. After opening, a deferred task copies the source editor's state and
 * shifts the new view's ruler by the selection's start column.
 */
package com.zalvevio.plugins.editors.graphics.alignment.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.graphics.AbstractGraphicsEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AlignmentEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.AbstractSequenceTypeFeatureAction;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.SimplePosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

public class OpenAlignmentSelectionInNewViewAction extends AbstractSequenceTypeFeatureAction {

    private static final long serialVersionUID = 725128096572040713L;


  /**
   * Built once when the class loads by passing the literals through decode; entries are read by
   * fixed index, so the order of the literals must match the indices used below.
   */
  private static final String[] lookupStrings = decode(new String[]{"", "", "", "", "", "", "", "", "", ""});

    @Override
    public void init(WorkbenchManager manager) {
        super.init(manager);
        manager.getActionManager().findActionGroup(AlignmentSelectionActionGroup.ID).addAction(this);
    }

    @Override
    public void setContext(SequenceTypeEditor editor, Sequence sequence, FeatureInfo featureInfo) {
          super.setContext(editor, sequence, featureInfo);
          // With no feature the current alignment selection is used, which needs the editor to be
          // an AlignmentEditor or the cast fails.
          Region region = featureInfo == null ? ((AlignmentEditor) editor).getAlignment().getSelection().getRegion() : featureInfo.region;
          for (Iterator iterator = region.getIntervalIterator(); iterator.hasNext(); ) {
            Interval interval = (Interval)iterator.next();
            // The first interval with positive maximum length is enough to enable the action; only
            // a region with no such interval reaches the disabled branch below.
            if(interval.getMaxLength() > 0) {
                 // The value under key entry 2 is cleared when the action is enabled, and set to
                 // entry 1 when it is disabled.
                 putValue(lookupStrings[2], null);
                 setEnabled(true);
                 return;
            }
          }
          putValue(lookupStrings[2], lookupStrings[1]);
          setEnabled(false);
    }

    @Override
    public String getName() {
        return lookupStrings[3];
    }

    @Override
    public int getPreferredMenuLocation() {
        // Fixed slot 20 within the action group's menu.
        return 20;
    }

    protected void execute(ActionEvent actionEvent) throws PersistenceException{
      Alignment alignment = ((AlignmentEditor)editor).getAlignment();
      Alignment alignment1 = alignment.extractSelection();
      // A null extraction ends the action with nothing opened.
      if(alignment1 == null) return;
      // First selected column of the source alignment; the deferred task subtracts it from the new
      // view's tick start.
      final int regStart = alignment.getSelection().getRegion().getFirstPos().getMin();
      List regionintervals = new ArrayList();
            // start column of the current run of gap-only columns, or -1
            int gapStart = -1;
            // Scans the columns of the extracted copy; a column counts as gap-only when every
            // row's position is negative.
            for (int i = 0; i < alignment1.getLength(); i++) {
                int[] positions = alignment1.getSequencePositions(i);
                boolean gapsOnly = true;
                for (int k = 0; k < positions.length; k++) {
                    if (positions[k] >= 0) {
                        gapsOnly = false;
                        break;
                    }
                }
                // Consecutive gap-only columns are merged into one interval: gapStart marks the
                // first column of the run, and the interval is closed at the next column that has
                // a residue. Example: columns 2 and 3 gap-only and column 4 not gives an interval
                // from 2 to 4.
                if (gapsOnly) {
                    if (gapStart == -1) gapStart = i;
                } else if (gapStart >= 0) {
                    regionintervals.add(new SimpleInterval(SimplePosition.valueOf(gapStart), SimplePosition.valueOf(i)));
                    gapStart = -1;
                }
            }
    // Trailing group can also be at the end
      if(gapStart >= 0) {
          regionintervals.add(new SimpleInterval(SimplePosition.valueOf(gapStart), SimplePosition.valueOf(alignment1.getLength())));
      }

      if(regionintervals.size() > 0) {
                // The removal and its history entry sit inside a no-undo block, so deleting the
                // gap columns is not recorded as an undoable edit on the copy.
                alignment1.startNoUndoBlock();
                Region region = new Region(regionintervals);
                HistoryEntry historyEntry = new HistoryEntry(lookupStrings[9], manager);
                historyEntry.addParameterEntry(lookupStrings[8], region.toUserString());
                AlignmentTools.removeColumns(alignment1, region);
                alignment1.addHistory(historyEntry);
                alignment1.endNoUndoBlock();
      }
      // If every column was gap-only the copy is now empty and nothing is opened.
      if(alignment1.getLength() == 0) return;
      EditorArea editorarea = getManager().getWorkspaceManager().getCurrentWorkspace().getCurrentEditorArea();
      if(editorarea == null) return;
                 Editor editor1;
                 // A single row is detached from its container, given name and accession suffixes
                 // from the table, and has its undo history discarded, so the new view holds a
                 // standalone sequence.
                 if(alignment1.getSequenceCount() == 1) {
                 Sequence sequence = alignment1.getSequence(0);
                 sequence.setContainerObject(null);
                 sequence.setName(sequence.getName() + lookupStrings[6]);
                 sequence.setAccession(sequence.getAccession() + lookupStrings[7]);
                 sequence.getUndoManager().discardAllEdits();
                 editor1 = editorarea.doBottomSplit(new ClcObject[] {
                    alignment1.getSequence(0)
                 });
                 } else {
                 editor1 = editorarea.doBottomSplit(new ClcObject[] {
                    alignment1
                 });
                 }
                 final Editor openedEditor = editor1;
                // Deferred to the Swing event queue so the new editor exists before its state and
                // ruler are set. Example: a tick start of 1 and regStart of 40 give a new tick
                // start of -39.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (openedEditor instanceof AbstractGraphicsEditor) {
                            ((AbstractGraphicsEditor) openedEditor).setState(editor.getState());
                        }
                        // Only sequence-type editors have a layout model whose ruler can be
                        // shifted.
                        if(!(openedEditor instanceof SequenceTypeEditor)) return;
                        int tickStart = ((SequenceTypeEditor) openedEditor).getLayoutModel().getTickStart();
                        ((SequenceTypeEditor) openedEditor).getLayoutModel().setTickStart(tickStart - regStart);
                    }
                });
                }

                    @Override
                    public double getVersion() {
                        return 1D;
                    }

    @Override
    public String getClassKey() {
        return lookupStrings[4];
    }

    @Override
    public ClcIcon createIcon() {
        return new DefaultClcIcon(lookupStrings[0]);
    }

    /**
     * Decodes the obfuscated string table.
     */
    private static String[] decode(String args[]) {
        // Each string is XORed character by character with cipherKey of that character's index,
        // and the result is interned.
        String retstr[] = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            char chars[] = args[i].toCharArray();
            for (int j = 0; j < chars.length; j++)
                chars[j] ^= cipherKey(j);
            retstr[i] = (new String(chars)).intern();
        }
    return retstr;
  }

    /**
     * The key depends only on index % 5, so it repeats every five characters; index 7 gives 7 % 5
     * = 2 and key 56.
     */
    private static int cipherKey(int index) {
        switch (index % 5) {
            case 0:
                return 20;
            case 1:
                return 27;
            case 2:
                return 56;
            case 3:
                return 126;
            default:
                return 68;
        }
    }

}
