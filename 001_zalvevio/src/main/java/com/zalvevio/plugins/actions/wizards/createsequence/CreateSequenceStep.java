/*
 * Builds a single new sequence from a SequenceEditComponent that the step's view creates on first
 * request, and hands it back to the wizard as the created object. The editor's verification
 * callback stores its status in verified and fires a model change, so the wizard re-reads
 * isCommitable, which combines that status with the editor's optional-field check. Most branches
 * first test the static CreateSequenceWizard.counter, and the lazy creation of the view and editor
 * runs only while it is zero. Titles and descriptions come from the static strings array.
 */
package com.zalvevio.plugins.actions.wizards.createsequence;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.gui.components.SequenceEditComponent;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.framework.components.dynamic_wizard.createobject.CreateObjectStep;

import java.util.HashMap;

import javax.swing.JComponent;

public class CreateSequenceStep extends CreateObjectStep {

    private ClcWizardStepView view = null;

    private SequenceEditComponent sequenceEditor = null;

    /**
     * Last verification status pushed by the editor; it starts true, so before any report
     * isCommitable is not blocked by this flag.
     */
    private boolean verified = true;

    /**
     * Reads the shared counter and raises it by one only when AbstractDrawingNode.checkCounter is
     * nonzero, so building steps can change the counter that every later branch in this class
     * tests.
     */
    public CreateSequenceStep() {
		int count = CreateSequenceWizard.counter;
		if (AbstractDrawingNode.checkCounter != 0)
			CreateSequenceWizard.counter = count + 1;
    }

    
	protected String getTitle() {
		return strings[0];
	}

	@Override
	protected ClcObject createObject() {
		// The editor builds the sequence; a null result is returned unchanged, and otherwise the
		// editor's name is applied inside a no-undo block.
		Sequence seq = sequenceEditor.createSequence();
		if (CreateSequenceWizard.counter==0) {
			if (seq != null) {
				seq.startNoUndoBlock();
				seq.setName(sequenceEditor.getSeqenceName());
				seq.endNoUndoBlock();
			}
		}
		return seq;
	}

	@Override
	public boolean isCommitable() {
		// While counter is zero, this returns false if the last reported verification failed or if
		// getUI has not yet created the editor; only then are the optional fields checked.
		if (CreateSequenceWizard.counter==0)
			if (!verified)
				return false;
		if ((CreateSequenceWizard.counter==0) && (sequenceEditor == null))
			return false;
		//	ensure that all options have been filled in if necessary
		boolean ok = sequenceEditor.checkOptionalFields();
		if (CreateSequenceWizard.counter==0)
			return ok;
		else {
			if (!ok)
				ok = false;
			else
				ok = true; 
		    return ok;
		}
	}

	public void loadModel(HashMap model) {
	}

	public HashMap saveModel() {
		return null;
	}

	public String getDescription() {
		return strings[2];
	}

	@Override
	public String getUniqueStepID() {
		return strings[1];
	}

	@Override
	public ClcWizardStepView getView() {
		// The view is built once and cached, and only while counter is zero; otherwise the stored
		// field is returned as it stands, which may be null.
		if (CreateSequenceWizard.counter==0)
			if (view==null) {
				view = new ClcWizardStepView(this) {
					public boolean commit() {
						// Runs the same optional-field check as isCommitable, and while counter is
						// zero a failure also shows an error dialog built from viewStrings.
						boolean ok = sequenceEditor.checkOptionalFields();
						if (CreateSequenceWizard.counter==0)
							if (!ok) {
								ClcMessages.showError(null, viewStrings[1], viewStrings[0]);
								return false;
							}
						return ok;
					}

					public void updateUI() {
					}

					public JComponent getUI() {
						if (CreateSequenceWizard.counter==0)
							if (sequenceEditor==null) {
								sequenceEditor = new SequenceEditComponent() {
									private static final long serialVersionUID = -3645890466221333514L;

									@Override
									protected void verificationStatusChanged(
											boolean isVerified) {
										// The counter is read before the superclass call and the
										// model update; checkCounter is incremented afterwards
										// only if that earlier value was nonzero.
										int termCheckResult = CreateSequenceWizard.counter;
										super
												.verificationStatusChanged(isVerified);
										verified = isVerified;
										CreateSequenceStep.this.fireModelChanged();
										if(termCheckResult!=0) {
											AbstractDrawingNode.checkCounter++;
										}
									}
								};
							}
						return sequenceEditor;
					}

					private static final String[] viewStrings;
					static {
						String[] list = new String[2];
						String[] encrypted = { "", "" };
						for (int nn = 0; nn < list.length; nn++) {
							char[] e = encrypted[nn].toCharArray();
							int d = 0;
							if (e.length > 0) do {
								int r;
								switch (d % 5) {
								case 0: r = 71; break;
								case 1: r = 120; break;
								case 2: r = 85; break;
								case 3: r = 11; break;
								default:
									r = 6;
									break;
								}
								e[d] = (char) (e[d] ^ r);
								d++;
							} while (d < e.length);
							list[nn] = new String(e).intern();
						}
						viewStrings = list;
					}
				};
			}
		return view;
	}
	private static final String[] strings;
	static {
		// Each entry is built by XOR-ing every character with a key that repeats every five
		// positions; for example, index 7 gives 7 % 5 = 2, so that character uses key 103.
		String[] list = new String[3];
		String[] encrypted = { "", "", "" };
		for (int nn = 0; nn < list.length; nn++) {
			char[] e = encrypted[nn].toCharArray();
			int d = 0;
			if (e.length > 0) do {
				int r;
				switch (d % 5) {
				case 0: r = 57; break;
				case 1: r = 85; break;
				case 2: r = 103; break;
				case 3: r = 28; break;
				default:
					r = 56;
					break;
				}
				e[d] = (char) (e[d] ^ r);
				d++;
			} while (d < e.length);
			list[nn] = new String(e).intern();
		}
		strings = list;
	}
}
