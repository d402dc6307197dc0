/*
 * Edit action for an alignment editor that deletes the selected columns from the selected
 * sequences. setContext enables or disables it from the current alignment selection, and execute
 * does the deletion. execute first asks for permission to change the alignment and then for
 * permission to delete residues in each sequence the selection touches. It records a history entry
 * and per-sequence audit history, then calls AlignmentTools.removeSelection inside an undo and
 * event block. getSelectedSequences and getSequencesInRegion turn the selection into lists of
 * sequences for both steps.
 */
package com.zalvevio.plugins.editors.graphics.alignment.actions;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AlignmentEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.AbstractSequenceTypeFeatureAction;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.audit.AuditHelper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsUi;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeleteAlignmentSelectionAction extends AbstractSequenceTypeFeatureAction {
	   private static final long serialVersionUID = 4068778384695918920L;
	   /**
	    * Set once in the static initializer from the first decoded entry.
	    */
	   public static final String PLUGIN_GROUP;
	   /**
	    * Holds the 16 decoded texts used for property values, history keys, the name and the icon,
	    * read by index throughout the class.
	    */
	   private static final String[] strings;

	   static {
	      String[] decoded = new String[16];
	      String pluginGroup = null;
	      int index = 0;
	      String encoded = "";
	      // State 15 marks the first pass, whose result goes to the plugin group rather than the
	      // array.
	      int state = 15;

	      // Each entry is XOR-decoded with a repeating five-value key; the first one decoded is the plugin group
	      while (true) {
	         char[] chars = encoded.toCharArray();
	         int length = chars.length;
	         int position = 0;

	         // Each character is XORed with the key chosen by its position modulo 5, so positions
	         // 0, 5, 10 share one key value.
	         if (chars.length > 0) do {
	            int key;
	            switch (position % 5) {
	            case 0:
	               key = 119;
	               break;
	            case 1:
	               key = 22;
	               break;
	            case 2:
	               key = 126;
	               break;
	            case 3:
	               key = 23;
	               break;
	            default:
	               key = 2;
	               break;
	            }

	            chars[position] = (char)(chars[position] ^ key);
	            ++position;
	         } while (position < length);

	         // Interned so equal decoded texts share one String instance.
	         String value = (new String(chars)).intern();
	         if (state == 15) {
	            pluginGroup = value;
	            encoded = "";
	            // Setting the state to -1 means the next 16 passes fill the array, with state
	            // running from -1 to 14 while index runs from 0 to 15.
	            state = -1;
	            continue;
	         }

	         decoded[index] = value;
	         // Stopping at state 14 after the store writes the last slot, index 15, without
	         // running past the array.
	         if (state == 14) {
	            break;
	         }

	         ++index;
	         encoded = "";
	         ++state;
	      }

	      PLUGIN_GROUP = pluginGroup;
	      strings = decoded;
	   }

	   @Override
	   public void init(WorkbenchManager manager) {
	      super.init(manager);
	      // Besides the base setup, registers this action in the alignment selection action group
	      // so it appears there.
	      manager.getActionManager().findActionGroup(AlignmentSelectionActionGroup.ID).addAction(this);
	   }

	   /**
	    * Runs only the base initialization and does not add the action to any action group.
	    */
	   public void attachManager(WorkbenchManager manager) {
	      super.init(manager);
	   }

	   @Override
	   public void setContext(SequenceTypeEditor editor, Sequence sequence, FeatureInfo info) {
	      // The enable and disable logic below runs only while this shared flowGuard value is
	      // zero.
	      int guard = AbstractCopySequenceInNewViewAction.flowGuard;
	      super.setContext(editor, sequence, info);
	      Alignment alignment = ((AlignmentEditor)editor).getAlignment();
	      Region region = alignment.getSelection().getRegion();
	      if (guard == 0) {
	         // With no selection or an empty one there is nothing to delete, so the action is
	         // disabled and the property named by strings[3] is set to an explanatory text.
	         if (region == null || region.getSize() == 0) {
	            this.putValue(strings[3], strings[4]);
	            this.setEnabled(false);
	            return;
	         }

	         List selected = this.getSelectedSequences(alignment);
	         if (guard == 0) {
	            // Deletion is refused only when every sequence is selected and the selection spans
	            // the full alignment length; with 10 sequences, 10 selected, a length of 500 and a
	            // selection of 500 columns, the action is disabled.
	            if (selected.size() == alignment.getSequenceCount()) {
	               // Overlapping intervals are merged first so the size compared with the
	               // alignment length counts each column once.
	               region = RegionTools.getOrderedRegionWithoutOverlaps(region);
	               if (guard != 0) {
	                  return;
	               }

	               if (region.getSize() == alignment.getLength()) {
	                  this.putValue(strings[3], strings[2]);
	                  this.setEnabled(false);
	                  return;
	               }
	            }

	            // Clearing the strings[3] property to null removes any earlier disabled message.
	            this.setEnabled(true);
	            this.putValue(strings[3], (Object)null);
	         }
	      }

	   }

	   @Override
	   public double getVersion() {
	      return 1.0D;
	   }

	   @Override
	   public String getClassKey() {
	      return strings[1];
	   }

	   @Override
	   public String getName() {
	      return strings[14];
	   }

	   @Override
	   public int getPreferredMenuLocation() {
	      return 44;
	   }

	   protected void execute(ActionEvent event) {
	      int guard = AbstractCopySequenceInNewViewAction.flowGuard;
	      Alignment alignment = ((AlignmentEditor)this.editor).getAlignment();
	      Alignment checkedAlignment = alignment;
	      if (guard == 0) {
	         // If the user is not granted the right to change the alignment, the action stops
	         // before anything is modified.
	         if (!PermissionToolsUi.seekPermission(checkedAlignment, Permissions.ALIGNMENT_CHANGE_ALIGNMENT, alignment, this.manager.getMainFrame())) {
	            return;
	         }

	         checkedAlignment = alignment;
	      }

	      Region regionOnStrand = checkedAlignment.getSelection().getRegion();
	      // The selection is merged into ordered, non-overlapping intervals and moved to the
	      // undefined strand, so the same region can be mapped into every sequence.
	      regionOnStrand = RegionTools.getOrderedRegionWithoutOverlaps(regionOnStrand);
	      regionOnStrand = regionOnStrand.getRegionOnStrand(Region.STRAND_UNDEFINED);
	      // Only sequences with at least one residue under the selection are checked for
	      // permission and later edited.
	      List affectedSequences = this.getSequencesInRegion(alignment);
	      List checkedSequences = affectedSequences;
	      if (guard == 0) {
	         if (!PermissionToolsUi.seekPermissionCheckReserved(checkedSequences, Permissions.SEQUENCE_INSERT_DELETE_RESIDUES, Permissions.NO_PERMISSIONS, alignment, this.manager.getMainFrame())) {
	            return;
	         }

	         // The names written to history come from every selected row, including rows whose
	         // selected columns hold only gaps.
	         checkedSequences = this.getSelectedSequences(alignment);
	      }

	      List selectedSequences = checkedSequences;
	      HistoryEntry entry = new HistoryEntry(strings[6], this.manager);
	      entry.addParameterEntry(strings[8], regionOnStrand.toUserString());
	      String sequenceNames;
	      // When every sequence is selected, the fixed text strings[5] replaces the list of names;
	      // otherwise the names are joined with the strings[13] separator.
	      if (selectedSequences.size() != alignment.getSequenceCount() || guard != 0) {
	         StringBuffer buffer = new StringBuffer();
	         Iterator iterator = selectedSequences.iterator();

	         StringBuffer result;
	         while (true) {
	            if (iterator.hasNext()) {
	               Sequence sequence = (Sequence)iterator.next();
	               result = buffer;
	               if (guard != 0) {
	                  break;
	               }

	               if (result.length() > 0) {
	                  buffer.append(strings[13]);
	               }

	               buffer.append(sequence.getName());
	               continue;
	            }

	            result = buffer;
	            break;
	         }

	         sequenceNames = result.toString();
	      } else {
	         sequenceNames = strings[5];
	      }

	      entry.addParameterEntry(strings[7], sequenceNames);
	      // The undo and event block groups all per-sequence edits and the removal into one
	      // undoable step; it is closed, together with the no-child-histories block, in reverse
	      // order at the end.
	      alignment.startUndoAndEventBlock(strings[11]);
	      alignment.startNoChildHistoriesBlock();
	      Iterator sequenceIterator = affectedSequences.iterator();

	      while(sequenceIterator.hasNext()) {
	         Sequence sequence = (Sequence)sequenceIterator.next();
	         int sequenceNumber = alignment.getSequenceNumber(sequence);
	         AlignmentSequenceIndexer indexer = new AlignmentSequenceIndexer(alignment, sequenceNumber);
	         // Maps the alignment-column region into this sequence's own residue coordinates,
	         // skipping gap columns.
	         Region region = RegionTools.convertFromAlignmentCoordinates(regionOnStrand, indexer);
	         HistoryEntry sequenceEntry = new HistoryEntry(strings[9], this.manager);
	         sequenceEntry.addParameterEntry(strings[10], region.toUserString());
	         if (guard != 0) {
	            return;
	         }

	         if (guard == 0) {
	            // The deleted residues go into the alignment history only for short regions: a
	            // 150-residue deletion is recorded, and a 250-residue one is not.
	            if (region.getSize() < 200) {
	               entry.addParameterEntry(strings[12], sequence.getSubsequence(region).getString());
	            }

	            // The audit region is the single position where the deleted residues started.
	            AuditHelper.addAuditInformation(this.manager, sequence, sequenceEntry, new Region(region.getFirstPos(), region.getFirstPos()));
	            sequence.addHistory(sequenceEntry);
	         }

	         if (guard != 0) {
	            break;
	         }
	      }

	      // The actual deletion runs after every sequence history has been added.
	      AlignmentTools.removeSelection(alignment);
	      alignment.addHistory(entry);
	      alignment.endNoChildHistoriesBlock();
	      alignment.endUndoAndEventBlock();
	   }

	   @Override
	   public ClcIcon createIcon() {
	      return new DefaultClcIcon(strings[15]);
	   }

	   private List<Sequence> getSelectedSequences(Alignment alignment) {
	      int guard = AbstractCopySequenceInNewViewAction.flowGuard;
	      AlignmentSelection selection = alignment.getSelection();
	      // Rows are visited in index order, so the list keeps alignment order.
	      List list = new ArrayList<>(alignment.getSequenceCount());

	      for(int i = 0; i < alignment.getSequenceCount(); ++i) {
	         boolean sequenceSelected = selection.isSequenceSelected(i);
	         if (guard == 0 && sequenceSelected) {
	            list.add(alignment.getSequence(i));
	         }

	         if (guard != 0) {
	            break;
	         }
	      }

	      return list;
	   }

	   /**
	    * Returns each selected sequence that has at least one residue under some interval of the
	    * selection, with no sequence listed twice.
	    */
	   private List<Sequence> getSequencesInRegion(Alignment alignment) {
	      int guard = AbstractCopySequenceInNewViewAction.flowGuard;
	      AlignmentSelection selection = alignment.getSelection();
	      Region region = selection.getRegion();
	      List list = new ArrayList<>();
	      int i = 0;

	      while(i < alignment.getSequenceCount()) {
	         if (selection.isSequenceSelected(i) || guard != 0) {
	            Iterator iterator = region.iterator();

	            while(iterator.hasNext()) {
	               Interval interval = (Interval)iterator.next();
	               AlignmentSequenceIndexer indexer = new AlignmentSequenceIndexer(alignment, i);
	               // Each interval is converted separately, because one interval may cover only
	               // gaps in this row while another covers residues.
	               Region sequenceRegion = RegionTools.convertFromAlignmentCoordinates(interval, indexer);
	               int maxLength = sequenceRegion.getMaxLength();
	               if (guard != 0) {
	                  break;
	               }

	               if (guard == 0) {
	                  // A non-positive length means this interval falls entirely on gaps in this
	                  // row, so the next interval is tried.
	                  if (maxLength <= 0) {
	                     continue;
	                  }

	                  list.add(alignment.getSequence(i));
	               }

	               if (guard == 0) {
	                  // After the first matching interval the loop stops, so a sequence is added
	                  // at most once.
	                  break;
	               }
	            }
	         }

	         ++i;
	         if (guard != 0) {
	            break;
	         }
	      }

	      return list;
	   }
	}
