/*
 * Adds an alignment-editor action that lets the user retype the residues of a selection that
 * covers one interval in at most one sequence. setContext runs whenever the editor context changes
 * and enables the action only for such a selection, setting the value under strings[3] to a
 * message that tells why it is disabled. execute asks for edit permissions and opens a modal
 * EditSelectionDialog prefilled with the selected residues, shown as the reverse complement when
 * the selection is on the minus strand. On confirm the dialog checks the symbols and calls
 * replaceSymbolsWithHistory, which makes the change inside one undo and event block and records
 * history and audit data.
 */
package com.zalvevio.plugins.editors.graphics.alignment.actions;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.math.misc.SingleBool;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AlignmentEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.AbstractSequenceTypeFeatureAction;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.audit.AuditHelper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsUi;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.framework.help.HelpFetcher;
import com.zalvevio.api.free.gui.components.SequenceInputComponent;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JLabel;

public class EditAlignmentSelectionAction extends AbstractSequenceTypeFeatureAction {

    private static final long serialVersionUID = 176334273358141411L;

    /**
     * Registers this action in the alignment selection action group, so it must run after the
     * manager's action groups exist.
     */
    public void init(WorkbenchManager manager) {
        super.init(manager);
        manager.getActionManager().findActionGroup(AlignmentSelectionActionGroup.ID).addAction(this);
    }

    /**
     * Tests the selection in this order and stops at the first failure: no region, no interval,
     * more than one interval, too long, two or more selected sequences. Each failure disables the
     * action with its own message, and only a selection that passes every test clears the message
     * and enables it.
     */
    public void setContext(SequenceTypeEditor editor, Sequence sequence, FeatureInfo info) {
    	super.setContext(editor, sequence, info);
    	Alignment al = ((AlignmentEditor) editor).getAlignment();
    	AlignmentSelection sel = al.getSelection();
    	Region r=sel.getRegion();
    	if (r==null) {
    		this.putValue(strings[3], strings[1]);
    		setEnabled(false);
    	} else {
    		Iterator it = r.getIntervalIterator();
			if (!it.hasNext()) {
	    		this.putValue(strings[3], strings[1]);
    			setEnabled(false);
			} else {
				Interval interval = (Interval) it.next();
				if (it.hasNext()) {
				    this.putValue(strings[3], strings[5]);
				    setEnabled(false);
				} else {
					// Width is the last position's max minus the first position's min; for example
					// 10 to 60 gives 50, which passes, while a width of 101 disables the action.
					int intervalLength = interval.getLastPos().getMax()-interval.getFirstPos().getMin();
				    if (intervalLength>100) {
			    		this.putValue(strings[3], strings[2]);
			            setEnabled(false);
				    } else {
			    		int numberOfSelectedSequences=0;
			    		// Counting stops at the second selected sequence, because one more cannot
			    		// change the outcome.
			    		for (int i=0;i<al.getSequenceCount();i++)
			    			if (sel.isSequenceSelected(i)) {
			    				numberOfSelectedSequences++;
			    				if (numberOfSelectedSequences==2) {
						    		this.putValue(strings[3], strings[4]);
						            setEnabled(false);
						            return;
			    				}
			    			}
			    		this.putValue(strings[3], null);
			    		setEnabled(true);
			    		
			    	}
				}
			}
    	}
    }
    
	public double getVersion() {
		return 1.0;
	}

	public String getClassKey() {
		return strings[0];
	}

	public int getPreferredMenuLocation() {
		return 10;
	}

	public String getName() {
		return strings[12];
	}

	public boolean invokesDialog() {
		return true;
	}

	@Override
	protected void execute(ActionEvent e) {
		// The permission set covers changing residues, inserting or deleting them and changing the
		// alignment; if it is refused the dialog never opens.
		Alignment alignment=((AlignmentEditor) editor).getAlignment();
		if (!PermissionToolsUi.seekPermission(
				sequence, 
				Permissions.union(Permissions.SEQUENCE_CHANGE_RESIDUES, Permissions.SEQUENCE_INSERT_DELETE_RESIDUES, Permissions.ALIGNMENT_CHANGE_ALIGNMENT), 
				alignment,
				manager.getMainFrame())) return;
		ClcDialog dialog=new EditSelectionDialog();
		dialog.setSize(420, 240);
		dialog.setVisible(true);
	}

    /**
     * Writes newSequence over firstPos..lastPos of one sequence. The history entry stores the
     * affected region, the new text and the old text. Every return path must call
     * endUndoAndEventBlock so that the block opened here is closed.
     */
    private static void replaceSymbolsWithHistory(Alignment alignment, 
    		int sequenceIndex, String oldSequence, String newSequence,
    		int firstPos, int lastPos, boolean reversed,
    		WorkbenchManager manager) {
        
        alignment.startUndoAndEventBlock(strings[8]);
        
        Sequence destinationSequence = alignment.getSequence(sequenceIndex);

        // create history
        HistoryEntry historyEntry = new HistoryEntry(strings[7], manager);
        // The region end grows by however much the new text is longer than the old width; for
        // firstPos 10 and lastPos 20, 14 symbols give an end of 24 and 8 symbols give 20.
        historyEntry.addParameterEntry(strings[9], new Region(firstPos, 
                lastPos + Math.max(0, newSequence.length() - ( (lastPos - firstPos)) )).toUserString());
        historyEntry.addParameterEntry(strings[11], newSequence);
        historyEntry.addParameterEntry(strings[6], oldSequence);
        SingleBool removedAny=new SingleBool(false), removedAnyInSelection=new SingleBool(false);
        byte[] byteSequence = AlphabetTools.convertToBytes(newSequence, destinationSequence.getAlphabet());
        // The dialog showed the reverse complement for a minus-strand selection, so the input is
        // turned back before it is written.
        if (reversed) AlphabetTools.reverseComplement(byteSequence, destinationSequence.getAlphabet());
        Region r=AlignmentTools.replaceSymbols(alignment, sequenceIndex, byteSequence, firstPos, lastPos, removedAnyInSelection, removedAny);
        // When replaceSymbols reports a removal inside the selection, the history goes on the
        // sequence itself, and the audit region starts at the returned region's start.
        if (removedAnyInSelection.b) {
        	destinationSequence.addHistory(historyEntry);
        	firstPos=r.getFirstPos().getMin();
        	AuditHelper.addAuditInformation(
        			manager, destinationSequence, 
        			historyEntry, new Region(firstPos, firstPos+byteSequence.length-ArrayTools.countOccurrences(byteSequence, (byte) -1)));
        	alignment.endUndoAndEventBlock();
        	return;
        }
        // Otherwise the history goes on the alignment only if some removal happened, and it also
        // records which sequence was edited.
        if (removedAny.b) {
            historyEntry.addParameterEntry(strings[10], destinationSequence.getName());
            alignment.addHistory(historyEntry);
        }
        alignment.endUndoAndEventBlock();            

    }
    
	/**
	 * Modal editor for the selected residues. Its constructor reads the editor's alignment and
	 * alphabet, and it writes to the alignment only from confirmPressed.
	 */
	private class EditSelectionDialog extends ClcDialog {
		private static final long serialVersionUID = -6085641635188885720L;
		private SequenceInputComponent sequenceInput;
		/**
		 * Instance initializers run after the super call and before the constructor body, so these
		 * icons are loaded by the time chooseIcon runs.
		 */
		Icon dnaIcon = IconLoader.loadIcon(dialogStrings[3]);
		Icon rnaIcon = IconLoader.loadIcon(dialogStrings[2]);
		Icon defaultIcon = IconLoader.loadIcon(dialogStrings[0]);
		private String sequenceString;
		private Alignment alignment;
		Alphabet alphabet;
		boolean reversed;

		private static final String[] dialogStrings;

		// XOR-encoded string table of the dialog
		static {
			// Each pass transforms one string by character position modulo 5 and stores it at the
			// next index. The switch advances one state per pass and its default case ends the
			// loop, so the number of cases must match edCnt, here 11.
			int edCnt=11;
			String[] decrypted=new String[edCnt];
			String toDecrypt="";
			int nextDecrToDo=-1;
			int idx=0;
			decryptloop:
			while (true) {
				char[] chars=toDecrypt.toCharArray();
				int end=chars.length;
				for (int j=0;j<end;j++) {
					char c=chars[j];
					switch (j%5) {
					case 0: c^=22; break;
					case 1: c^=118; break;
					case 2: c^=123; break;
					case 3: c^=120; break;
					default:  c^=78; break;
					}
					chars[j]=c;
				}
				String s=new String(chars).intern();
				switch (nextDecrToDo) {
				case -1: decrypted[idx++]=s; toDecrypt="";nextDecrToDo=0;continue decryptloop; 
				case 0: decrypted[idx++]=s; toDecrypt="";nextDecrToDo=1;continue decryptloop; 
				case 1: decrypted[idx++]=s; toDecrypt="";nextDecrToDo=2;continue decryptloop; 
				case 2: decrypted[idx++]=s; toDecrypt="";nextDecrToDo=3;continue decryptloop; 
				case 3: decrypted[idx++]=s; toDecrypt="";nextDecrToDo=4;continue decryptloop; 
				case 4: decrypted[idx++]=s; toDecrypt="";nextDecrToDo=5;continue decryptloop; 
				case 5: decrypted[idx++]=s; toDecrypt="";nextDecrToDo=6;continue decryptloop; 
				case 6: decrypted[idx++]=s; toDecrypt="";nextDecrToDo=7;continue decryptloop; 
				case 7: decrypted[idx++]=s; toDecrypt="";nextDecrToDo=8;continue decryptloop; 
				case 8: decrypted[idx++]=s; toDecrypt="";nextDecrToDo=9;continue decryptloop; 
				default: decrypted[idx++]=s; break decryptloop;
				}
			}
			dialogStrings=decrypted;
		}

		public EditSelectionDialog() {
			super(editor.getManager().getMainFrame(), dialogStrings[7], dialogStrings[8], dialogStrings[1]);
			alignment = ((AlignmentEditor) editor).getAlignment();
			alphabet = editor.getAlphabet();
			setModal(true);
			// The input component enables the confirm button whenever its own check changes, and
			// Enter acts like confirm.
			sequenceInput = new SequenceInputComponent(dialogStrings[6], alphabet, true, true) {
				private static final long serialVersionUID = -6203658955916879588L;
				protected void verificationStatusChanged(boolean ok) {
					EditSelectionDialog.this.getConfirmButton().setEnabled(ok);
				}
				protected void returnHit() {
					EditSelectionDialog.this.confirmPressed();
				}
			};
			// Row 0 of the extracted selection is used, which matches setContext allowing at most
			// one selected sequence.
			sequenceString = alignment.extractSelection().getSequenceString(0);
			reversed =alignment.getSelection().getRegion().getStrand()==Region.STRAND_MINUS;
			if (reversed) {
				StringBuffer sb=new StringBuffer();
				// The string is walked backwards and each symbol except '-' is complemented; for
				// example AC-G becomes C-GT.
				for (int i=sequenceString.length()-1;i>=0;i--) {
					char c=sequenceString.charAt(i);
					if (c!='-') c=alphabet.getSymbol(alphabet.getComplement(alphabet.getSymbolIndex(c))).getCharName();
					sb.append(c);
				}
				sequenceString=sb.toString();
			}
			sequenceInput.setSymbols(sequenceString);
			setTitle(dialogStrings[5]);
			manager.getHelpBroker().enableHelpOnButton(getHelpButton(), HelpFetcher.fetchHelpReference(dialogStrings[4]), manager.getHelpBroker().getHelpSet());
			setComponent(sequenceInput);
			setLocationRelativeTo(editor.getManager().getMainFrame());
			setIcon(chooseIcon());
		}

		/**
		 * The alphabet is compared by identity with the shared DNA and RNA alphabets, and any
		 * other alphabet gets the default icon.
		 */
		private Icon chooseIcon() {
			Icon retVal=defaultIcon;
			if (alphabet==AlphabetTools.getDnaAlphabet()) retVal=dnaIcon;
			else if (alphabet==AlphabetTools.getRnaAlphabet())
					retVal=rnaIcon;
			return retVal;
		}
		
		@Override
		protected void confirmPressed() {
			// A character that the alphabet does not know, other than '-', shows a modal error and
			// returns without editing or closing the dialog.
			String symbols=sequenceInput.getSymbols();
			for (int i=0;i<symbols.length();i++) {
				char c=symbols.charAt(i);
				byte b=alphabet.getSymbolIndex(c);
				if (b==-1 && c!='-') {
					ClcDialog dialog=new ClcDialog(this, dialogStrings[7], null, null);
					dialog.setComponent(new JLabel(dialogStrings[9]+c+dialogStrings[10]));
					dialog.pack();
					dialog.setModal(true);
					dialog.setVisible(true);
					return;
				}
			}
			Interval interval=(Interval) alignment.getSelection().getRegion().getIntervalIterator().next();
			int firstPos=interval.getFirstPos().getMin();
			int lastPos=interval.getLastPos().getMax();
			symbols=sequenceInput.getSymbols();
			// The first selected sequence is the one that gets edited.
			int alSeq=0;
			AlignmentSelection sel = alignment.getSelection();
			for (int i=0;i<alignment.getSequenceCount();i++)
				if (sel.isSequenceSelected(i)) {
					alSeq=i;
					break;
				}
			// A change in length, for example 10 positions replaced by 12 symbols, needs
			// insert/delete permission, while an equal length is replaced directly.
			if (lastPos-firstPos!=symbols.length()) {
				if (PermissionToolsUi.seekPermissionAlreadyWarned(
						sequence, 
						Permissions.SEQUENCE_INSERT_DELETE_RESIDUES, 
						Permissions.SEQUENCE_CHANGE_RESIDUES, alignment, manager.getMainFrame())) {
					replaceSymbolsWithHistory(alignment, alSeq, sequenceString, symbols, firstPos, lastPos, reversed, manager);
				}
			} else replaceSymbolsWithHistory(alignment, alSeq, sequenceString, symbols, firstPos, lastPos, reversed, manager);
			// Reached after a replacement or after permission was refused.
			super.confirmPressed();
		}
	}
	
	public ClcIcon createIcon() { return new DefaultClcIcon(strings[14]); }

	private static final String[] strings;
	
	// XOR-encoded string table of the action
	static {
		// Works the same way as the dialog's table but with its own per-position keys. The switch
		// fills 15 slots, which must match edCnt.
		int edCnt=15;
		String[] decrypted=new String[edCnt];
		String toDecrypt="";
		int nextDecrToDo=-1;
		int idx=0;
		decryptloop:
		while (true) {
			char[] chars=toDecrypt.toCharArray();
			int end=chars.length;
			for (int j=0;j<end;j++) {
				char c=chars[j];
				switch (j%5) {
				case 0: c^=103; break;
				case 1: c^=16; break;
				case 2: c^=16; break;
				case 3: c^=27; break;
				default:  c^=112; break;
				}
				chars[j]=c;
			}
			String s=new String(chars).intern();
			switch (nextDecrToDo) {
			case -1: decrypted[idx++]=s; toDecrypt="";nextDecrToDo=0;continue decryptloop; 
			case 0: decrypted[idx++]=s; toDecrypt="";nextDecrToDo=1;continue decryptloop; 
			case 1: decrypted[idx++]=s; toDecrypt="";nextDecrToDo=2;continue decryptloop; 
			case 2: decrypted[idx++]=s; toDecrypt="";nextDecrToDo=3;continue decryptloop; 
			case 3: decrypted[idx++]=s; toDecrypt="";nextDecrToDo=4;continue decryptloop; 
			case 4: decrypted[idx++]=s; toDecrypt="";nextDecrToDo=5;continue decryptloop; 
			case 5: decrypted[idx++]=s; toDecrypt="";nextDecrToDo=6;continue decryptloop; 
			case 6: decrypted[idx++]=s; toDecrypt="";nextDecrToDo=7;continue decryptloop; 
			case 7: decrypted[idx++]=s; toDecrypt="";nextDecrToDo=8;continue decryptloop; 
			case 8: decrypted[idx++]=s; toDecrypt="";nextDecrToDo=9;continue decryptloop; 
			case 9: decrypted[idx++]=s; toDecrypt="";nextDecrToDo=10;continue decryptloop; 
			case 10: decrypted[idx++]=s; toDecrypt="";nextDecrToDo=11;continue decryptloop; 
			case 11: decrypted[idx++]=s; toDecrypt="";nextDecrToDo=12;continue decryptloop; 
			case 12: decrypted[idx++]=s; toDecrypt="";nextDecrToDo=13;continue decryptloop; 
			default: decrypted[idx++]=s; break decryptloop;
			}
		}
		strings=decrypted;
	}	
}
