/*
 * Lets the user pick existing sequences or sequence lists in a MultiSelectPanel and builds a new
 * SequenceList from copies of the sequences they contain. getView creates the view once, and the
 * view's getUI creates the SelectionValidator and the panel together. Each selection change fires
 * a model change, and the wizard then asks isCommitable, which applies the validator to the
 * current selection. The panel is registered while the step is active, and createObject copies the
 * sequences, then names the list and attaches a history entry. The static
 * CreateSequenceListWizard.reuseStep flag changes both the type rules and how much of the
 * selection is copied.
 */
package com.zalvevio.plugins.actions.wizards.createsequencelist;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.NucleotideSequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.ProteinSequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListFactory;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.components.MultiSelectPanel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.components.SelectionValidator;
import com.zalvevio.framework.components.dynamic_wizard.createobject.CreateObjectStep;

import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JComponent;

public class CreateSequenceListStep extends CreateObjectStep {


    private ClcWizardStepView view = null;

    private MultiSelectPanel selectionPanel = null;

    /**
     * Set only in getUI alongside selectionPanel, so it stays null until the UI has been
     * requested.
     */
    private SelectionValidator selectionValidator;

	protected String getTitle() {
		return strings[2];
	}

	@Override
	public void cleanup() {
		// Both view and selectionPanel must already exist here, so getView().getUI() has to have
		// run first. reuseStep is read before super.cleanup and is inverted only when checkCounter
		// is nonzero.
		boolean b = CreateSequenceListWizard.reuseStep;
		super.cleanup();
		view.cleanup();
		selectionPanel.cleanup();
		if (AbstractDrawingNode.checkCounter != 0)
			CreateSequenceListWizard.reuseStep = !b;
	}

	@Override
	protected void stepEntered() {
		super.stepEntered();
		// Registration is paired with deRegister in stepExited, so the panel is registered only
		// while this step is showing.
		selectionPanel.register();
	}

	@Override
	protected void stepExited() {
		super.stepExited();
		selectionPanel.deRegister();
	}    
	
	@Override
	protected ClcObject createObject() throws PersistenceException {
		// The flag is read once so the whole copy uses one value, even if the field changes
		// meanwhile.
		boolean reuse = CreateSequenceListWizard.reuseStep;
		ClcObject[] selection = selectionPanel.getSelectedObjects();
		SequenceList list = null;

		SequenceListFactory seqListFactory = FactoryManager
			.getInstance().getSequenceListFactory();
		SequenceFactory seqFactory = FactoryManager
			.getInstance().getSequenceFactory();

		SequenceListBuilder listBuilder = seqListFactory
			.createBuilder();
		int i = 0, count = selection.length;
		while (i < count) {
			// Every selected object must implement BasicSequenceAccessible, or this cast throws
			// ClassCastException.
			Iterator it = ((BasicSequenceAccessible) selection[i])
				.getBasicSequenceAccessor().getBasicSequenceIterator(
					SequenceType.ALL);
			// With reuse false, continue goes back to the always-true condition, so every sequence
			// is copied until hasNext fails and break is reached. For example, lists of 3 and 2
			// sequences give 5 copies in selection order. With reuse true, only the first sequence
			// of the first selected object is copied.
			do {
				if (it.hasNext()) {
					BasicSequence seq = seqFactory.createBasicSequence((BasicSequence) it
						.next());
					try {
						listBuilder.addSequence(seq);
						if (reuse)
							break;
						if (!reuse)
							continue;
					} catch (Exception e) {
						throw e;
					}
					AbstractDrawingNode.checkCounter++;
				}
				break;
			} while (true);
			i++;
			if (reuse)
				break;
		}
		// The name and the history entry are set inside one no-undo block, and the entry refers
		// back to all the selected source objects.
		list = listBuilder.finish();
		list.startNoUndoBlock();
		HistoryEntry his = new HistoryEntry(
			strings[4],
			WorkbenchManager.getSharedInstance()
		);
		his.addReferredObjects(selection);
		list.addHistory(his);
		list.setName(strings[3]);
		list.endNoUndoBlock();
		return list;
	}

	@Override
	public boolean isCommitable() {
		// Returns false while reuseStep is false and the UI has not yet created the validator;
		// otherwise the validator judges whatever the panel currently has selected.
		SelectionValidator c = selectionValidator;
		if (CreateSequenceListWizard.reuseStep == false)
			if (c == null)
				return false;
		boolean ok = c.verifySelection(
				selectionPanel.getSelectedObjects());
		return ok;
	}

	public void loadModel(HashMap model) {
	}

	public HashMap saveModel() {
		return null;
	}

	public String getDescription() {
		return strings[1];
	}

	@Override
	public String getUniqueStepID() {
		return strings[0];
	}

	@Override
	public ClcWizardStepView getView() {
		// The view is created at most once and only while reuseStep is not true; otherwise the
		// cached field is returned, which may still be null.
		if (CreateSequenceListWizard.reuseStep != true)
			if (view == null) {	
				view = new ClcWizardStepView(this) {
					public boolean commit() {
						return true;
					}

					public void updateUI() {
					}

					public JComponent getUI() {
						if (CreateSequenceListWizard.reuseStep==false)
							if (selectionPanel == null) {
								// The validator and panel are created together, so isCommitable
								// and cleanup can rely on both existing once getUI has run.
								selectionValidator = new SelectionValidator(1) {

									@Override
									public boolean isAcceptable(
											ClcObject[] selection,
											Class dataType) {
										boolean reuse = CreateSequenceListWizard.reuseStep;
										// Sequence types are always allowed, and SequenceList
										// types only when reuseStep is false. With reuseStep true,
										// the type test is the whole answer.
										boolean ok = Sequence.class
												.isAssignableFrom(dataType);
										if (!reuse && !ok)
											ok = SequenceList.class
													.isAssignableFrom(dataType);
										if (reuse)
											return ok;
										if (!ok)
											return false;
										// A null or empty selection accepts any allowed type;
										// otherwise the type must match the kind of the first
										// selected object.
										if (selection == null)
											return true;
										if (selection.length == 0)
											return true;
										// A nucleotide type passes if SequenceTools.isNucleotide
										// accepts the first object; otherwise it is tested as a
										// protein type. For example, a nucleotide first object
										// with a ProteinSequenceList type fails, because it is not
										// a ProteinSequence.
										if (isNucleotideType(dataType)) {
											if (SequenceTools
													.isNucleotide(selection[0]))
												return true;
										}
										if (!isProteinType(dataType))
											return false;
										return selection[0] instanceof ProteinSequence;
									}

									private boolean isProteinType(Class<?> dataType) {
										boolean ok = ProteinSequence.class
												.isAssignableFrom(dataType);
										if (!CreateSequenceListWizard.reuseStep && !ok)
											ok = ProteinSequenceList.class
													.isAssignableFrom(dataType);
										return ok;
									}

									private boolean isNucleotideType(Class<?> dataType) {
										boolean ok = NucleotideSequence.class
												.isAssignableFrom(dataType);
										if (!CreateSequenceListWizard.reuseStep && !ok)
											ok = NucleotideSequenceList.class
													.isAssignableFrom(dataType);
										return ok;
									}
								};
								selectionPanel = new MultiSelectPanel(
										getModel().getModel()
												.getManager(), true,
										selectionValidator, panelString) {
									private static final long serialVersionUID = -6160516098555122854L;

									@Override
									protected void selectionChanged() {
										super.selectionChanged();
										// This model change makes the wizard call isCommitable
										// again after each change to the selection.
										CreateSequenceListStep.this.fireModelChanged();
									}
								};
							}
						return selectionPanel;
					}

					private static final String panelString;
					static {
						// Built with the same five-position repeating XOR as strings, using its
						// own keys.
						char[] e = "".toCharArray();
						int d = 0;
						if (e.length > 0) do {
							int r;
							switch (d % 5) {
							case 0: r = 101; break;
							case 1: r = 125; break;
							case 2: r = 119; break;
							case 3: r = 55; break;
							default:
								r = 105;
								break;
							}
							e[d] = (char) (e[d] ^ r);
							d++;
						} while (d < e.length);
						panelString = new String(e).intern();
					}
				};
			}
		return view;
	}
	private static final String[] strings;
	static {
		// Each of the five entries is built by XOR-ing every character with a key that repeats
		// every five positions; index 6 gives 6 % 5 = 1, so that character uses key 82.
		String[] list = new String[5];
		String[] encrypted = { "", "", "", "", "" };
		for (int nn = 0; nn < list.length; nn++) {
			char[] e = encrypted[nn].toCharArray();
			int d = 0;
			if (e.length > 0) do {
				int r;
				switch (d % 5) {
				case 0: r = 107; break;
				case 1: r = 82; break;
				case 2: r = 67; break;
				case 3: r = 24; break;
				default:
					r = 102;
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
