/*
 * Searches the selected nucleotide sequences for restriction enzyme sites and turns the results
 * into workspace objects. execute opens a wizard, and when the wizard finishes, its step states
 * are saved as the user state and a RestrictionSiteProcess is registered with the process manager
 * and started. The process's run method locks each sequence, searches it with the wizard's enzymes
 * under a memory handler, and stores one enzyme-to-sites map per sequence in a shared array.
 * nowIamDone reads that array to build a virtual gel, enzyme lists, site annotations and
 * restriction map tables, depending on the wizard's settings, and opens them on the Swing event
 * thread. It then unlocks the sequences and drops the wizard and the selection.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.Gel;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.GelLane;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.CutterAndSites;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionFragment;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionFragmentTableModel;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionMap;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionMapTableModel;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterList;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.publickeys.PublicActionGroupKeys;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectLockOwner;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;
import com.zalvevio.api.free.gui.dialog.BusyWindow;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.util.MemoryUtil;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardDialog;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.actions.wizards.restrictionsites.GelParamStepModel;
import com.zalvevio.plugins.actions.wizards.restrictionsites.RestrictionSitesWizardModel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Action that searches nucleotide sequences for restriction sites.
 */
@Deprecated
public class RestrictionAction3 extends ClcAction implements UserSettingsStateable {

    private static final long serialVersionUID = -2631308072859086320L;


    /**
     * Created anew on each execute call and read by the running process for its settings and
     * selection; nowIamDone sets it back to null once the outputs have been built.
     */
    protected RestrictionSitesWizardModel wizard;

    /**
     * Holds the wizard's step states, captured when the wizard finishes. The next execute call
     * feeds them back into the new wizard, and the user-settings methods at the end of the class
     * read and replace the same value.
     */
    protected Serializable userState;

    /**
     * Display texts for the action, produced once when the class loads by running the stored
     * strings through decode with a five-element key.
     */
    private static final String[] ACTION_TEXT = decode(new int[] { 109, 7, 19, 61, 30 }, "", "", "", "", "", "", "",
	"");

    /**
     * Turns the stored texts back into plain strings by XOR-ing each character
     * with the key, which repeats every five characters.
     */
    private static String[] decode(int[] key, String... encoded) {
	// The output array keeps the input order, so callers index the texts by position.
	String[] result = new String[encoded.length];
	for (int i = 0; i < encoded.length; i++) {
	    char[] chars = encoded[i].toCharArray();
	    for (int j = 0; j < chars.length; j++) {
		// The key index wraps around: with a five-element key, character 7 is combined with key[2]
		// and character 5 with key[0]. Applying the same XOR again restores the input, so one
		// routine serves both directions.
		chars[j] = (char) (chars[j] ^ key[j % key.length]);
	    }
	    result[i] = new String(chars).intern();
	}
	return result;
    }


    @Override
    public boolean appliesTo(Class[] classes) {
	// The argument is ignored, so the action reports that it applies whatever classes are
	// selected.
	boolean result = true;

	return result;
    }

    public ActionGroup getActionGroup() {
	// Can return null when the action manager has no group registered under the restriction-sites
	// key; init handles that case.
	return manager.getActionManager().findActionGroup(PublicActionGroupKeys.RESTRICTION_SITES_ACTIONGROUP_KEY);
    }

    @Override
    public void init(WorkbenchManager manager) {
	super.init(manager);
	// The action starts disabled; nothing in this class enables it again.
	setEnabled(false);
	putValue(ACTION_TEXT[4], new Integer(KeyEvent.VK_R));
	ActionGroup actionGroup = getActionGroup();
	// Without the group the action is still initialised but is not added to any group.
	if (actionGroup == null)
	    return;
	actionGroup.addAction(this);
    }

    @Override
    public double getVersion() {
	return 1.0;
    }

    @Override
    public String getClassKey() {
	return ACTION_TEXT[6];
    }

    public ClcIcon createIcon() {
	return new DefaultClcIcon(ACTION_TEXT[0]);
    }

    @Override
    public String getName() {
	return ACTION_TEXT[5];
    }

    @Override
    public String[] getToolTipHtmlParagraphs() {
	return new String[] { ACTION_TEXT[3], ACTION_TEXT[2], ACTION_TEXT[1] };
    }

    @Override
    public int getPreferredMenuLocation() {
	return 20;
    }

    public boolean isInToolBar() {
	return false;
    }

    @Override
    public boolean isInMenu() {
	return true;
    }

    public JComponent getToolbarComponent() {
	return null;
    }

    /**
     * Together with the wizard setting, decides whether a virtual gel is
     * created after the search.
     * 
     * @return
     */
    protected boolean isWizardEnabled() {
	// Protected so that subclasses can turn off the gel step. When this returns false, the wizard
	// leaves out the gel step, nowIamDone builds no gel, and an empty search result shows a
	// message instead.
	return true;
    }

    /**
     * This method runs the action by opening the action wizard.
     */
    protected void execute(ActionEvent event) {

	// The anonymous subclass ties the wizard to this action: whether the gel step is included
	// follows isWizardEnabled, and finishing the wizard starts the search.
	wizard = new RestrictionSitesWizardModel(getManager(), getWizardTitle()) {
	    @Override
	    protected boolean isGelStepIncluded() {
		return isWizardEnabled();
	    }

	    @Override
	    public void finish() {
		super.finish();
		// The states are saved before the process starts, so they survive even though nowIamDone
		// later clears the wizard field.
		RestrictionAction3.this.userState = RestrictionAction3.this.wizard.getStepStates();
		RestrictionSiteProcess process = new RestrictionSiteProcess(RestrictionAction3.this.manager);
		RestrictionAction3.this.manager.getProcessManager().addProcess(process);
		process.start();
	    }
	};
	// The cast requires the saved state to be a HashMap, which holds when it came from
	// getStepStates via finish or was set through setUserState with such a map.
	if (userState != null) {
	    wizard.setStepStates((HashMap) userState);
	}
	ClcWizardDialog wizardDialog = new ClcWizardDialog(getManager().getMainFrame(), wizard);
	wizardDialog.setLocationRelativeTo(getManager().getMainFrame());
	wizardDialog.setSize(780, 780);

	wizardDialog.setVisible(true);
    }

    protected class RestrictionSiteProcess extends ClcProcess implements ClcObjectLockOwner {

	/**
	 * Overall progress from 0 to 1. Each sequence's search gets a child activity weighted 1/n, so
	 * with four sequences each search accounts for a quarter of the total.
	 */
	private Activity progress = new ProgressMeasurer();

	/**
	 * Copied from the wizard when run starts; nowIamDone uses the same array and index order as
	 * cutterSites.
	 */
	private ClcObject[] selectedObjects;

	/**
	 * One map per selected sequence, at the same index, from SequenceCutter to its list of sites;
	 * a map stays empty when no sites were found.
	 */
	private Map[] cutterSites;

	/**
	 * Index of the sequence being searched. It is a field rather than a local variable so that the
	 * search Runnable can write its result into cutterSites at that position.
	 */
	private int index;

	private static final String[] PROCESS_TEXT = decode(new int[] { 99, 7, 111, 124, 52 }, "", "", "", "", "", "",
	    "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");

	public RestrictionSiteProcess(WorkbenchManager manager) {
	    super(manager);
	}

	@Override
	public int getProgress() {
	    // Before run has copied the selection, 0 is reported. After that the fraction is scaled to
	    // a percentage, for example 0.37 becomes 37.
	    if (selectedObjects == null)
		return 0;
	    return (int) (100 * progress.getProgress());
	}

	@Override
	public String getDescription() {
	    return PROCESS_TEXT[23];
	}

	public String getDescToolTip() {
	    return PROCESS_TEXT[23];
	}

	@Override
	public boolean isStoppable() {
	    return true;
	}

	@Override
	public boolean isSuspendable() {
	    return false;
	}

	public boolean releaseLock(ClcObject object) {
	    // Only grants the release once progress has reached exactly 1, which run sets on a lock
	    // failure and nowIamDone sets after building the outputs.
	    boolean result = progress.getProgress() == 1;
	    return result;
	}

	@Override
	public void cleanup() {
	}

	@Override
	public void run() {
	    // The selection is read here, on the process thread, from the wizard that started this
	    // process.
	    selectedObjects = wizard.getSelectedObjects();
	    cutterSites = new Map[selectedObjects.length];

	    if (selectedObjects == null) {
		SwingUtilities.invokeLater(new Runnable() {
		    private static final String[] NO_SELECTION_TEXT = decode(new int[] { 104, 77, 116, 24, 60 }, "",
			"");

		    public void run() {
			ClcMessages.showError(RestrictionAction3.this.getManager().getMainFrame(), NO_SELECTION_TEXT[1],
			    NO_SELECTION_TEXT[0]);
		    }
		});
		super.doStop();
		return;
	    }

	    // Sequences are handled in selection order, and each must be locked before its search
	    // runs.
	    for (index = 0; index < selectedObjects.length; index++) {
		final NucleotideSequence seq = (NucleotideSequence) selectedObjects[index];

		// On a lock failure the owner's name and description are shown on the event thread.
		// Progress is then forced to 1, so releaseLock answers true, the process is stopped and
		// removed, and no later sequence is searched.
		if (!seq.requestLock(this)) {
		    SwingUtilities.invokeLater(new Runnable() {
			private static final String[] LOCK_ERROR_TEXT = decode(new int[] { 69, 94, 63, 115, 11 }, "",
			    "", "");

			public void run() {
			    ClcMessages.showError(RestrictionAction3.this.getManager().getMainFrame(), LOCK_ERROR_TEXT[2],
				seq.getOwner().getName() + LOCK_ERROR_TEXT[1] + Platform.getLineSeparator() +
				    seq.getOwner().getDescription() + LOCK_ERROR_TEXT[0] +
				    Platform.getLineSeparator() + seq.getName());
			}
		    });
		    progress.setProgress(1.0);
		    doStop();
		    RestrictionAction3.this.manager.getProcessManager().removeProcess(this);
		    return;
		}

		// The search parameters are read from the wizard every time a sequence is processed; the
		// result is stored under the current index.
		Runnable r = new Runnable() {
		    public void run() {

			int cutSiteCount = wizard.getCutSiteCount();
			int maxEnzyme = wizard.getMaxEnzymeCount();

			// The progress child activity is created inside the search call, so each sequence adds
			// its own 1/n share.
			cutterSites[index] = SearchWizard.findCutterSites(wizard.getCutSites(), seq, cutSiteCount,
			    maxEnzyme, wizard.hasSingleCut(), wizard.hasMultiCut(), wizard.hasDoubleCut(), progress
				.getChildActivity(1.0 / selectedObjects.length));
		    }
		};

		// When the memory handler reports true, run returns without the final stop call. The code
		// after this reads cutterSites[index] straight away, so it relies on the handler having
		// run r before returning.
		if (MemoryUtil.createMemoryHandler(RestrictionAction3.this.manager, PROCESS_TEXT[13]).handle(r)) {
		    return;
		}

		if (cutterSites == null) {
		    super.doStop();
		    return;
		}

		Map map = cutterSites[index];
		if (map == null) {
		    super.doStop();
		    return;
		}

		// An empty map means no sites in this sequence. The message is skipped only when a gel
		// will be built, that is, when hasNoMatch and isWizardEnabled both hold.
		if (cutterSites[index].size() == 0) {
		    if (!(wizard.hasNoMatch() && isWizardEnabled())) {
			SwingUtilities.invokeLater(new Runnable() {
			    private static final String[] NO_SITES_TEXT = decode(new int[] { 37, 86, 26, 94, 3 }, "",
				"");

			    public void run() {

				ClcMessages.showInformation(RestrictionAction3.this.getManager().getMainFrame(),
				    NO_SITES_TEXT[0] + seq.getName(), NO_SITES_TEXT[1]);
			    }
			});
		    }
		}
	    }

	    super.doStop();
	}

	public void nowIamDone() {
	    // When a stop has been requested, every output is skipped, but the unlock loop below still
	    // runs.
	    if (!progress.shouldStop()) {
		// The gel is built only when the wizard's hasNoMatch setting and isWizardEnabled both
		// hold. More than one layout option can be selected, and each selected one adds its own
		// lanes to the same gel.
		if (wizard.hasNoMatch() && isWizardEnabled()) {
		    GelParamStepModel paramsStep = wizard.getRadioStep();


		    Gel g_new = new Gel();
		    // Each addHits call returns a size, and the smallest one is kept. If no lane is added,
		    // the value stays Double.MAX_VALUE, and the int cast below turns it into
		    // Integer.MAX_VALUE.
		    double maxFragSize = Double.MAX_VALUE;
		    // This option makes one lane per sequence, holding every enzyme that cuts it, with the
		    // hits sorted by enzyme name.
		    if (paramsStep.isThirdOptionSelected()) {
			for (int i = 0; i < selectedObjects.length; i++) {
			    NucleotideSequence ns = (NucleotideSequence) selectedObjects[i];
			    GelLane gl = new GelLane(ns.getName());
			    ArrayList entries = new ArrayList(cutterSites[i].entrySet());
			    Collections.sort(entries, new Comparator() {
				public int compare(Object arg0, Object arg1) {
				    SequenceCutter sc0 = (SequenceCutter) ((Map.Entry) arg0).getKey();
				    SequenceCutter sc1 = (SequenceCutter) ((Map.Entry) arg1).getKey();
				    int dff = sc0.getName().compareTo(sc1.getName());
				    return dff;
				}
			    });
			    ArrayList sitesList = new ArrayList();
			    for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				sitesList.add(new CutterAndSites((SequenceCutter) entry.getKey(), (List) entry.getValue()));
			    }
			    maxFragSize = Math.min(maxFragSize, gl.addHits(sitesList, ns.getLength(), ns.isLinear()));

			    for (Iterator iterator = ((HashMap) cutterSites[i]).keySet().iterator(); iterator
				.hasNext();) {
				SequenceCutter sc = (SequenceCutter) iterator.next();
				gl.addEnzyme(sc.getName());
			    }
			    g_new.addLane(gl);
			}

		    }
		    // This option puts all sequences into a single lane. Hits from every sequence are
		    // added to that lane in selection order.
		    if (paramsStep.isFirstOptionSelected()) {
			GelLane gl = new GelLane(PROCESS_TEXT[2]);
			for (int i = 0; i < selectedObjects.length; i++) {
			    NucleotideSequence ns = (NucleotideSequence) selectedObjects[i];
			    ArrayList entries = new ArrayList(cutterSites[i].entrySet());
			    Collections.sort(entries, new Comparator() {
				public int compare(Object arg0, Object arg1) {
				    SequenceCutter sc0 = (SequenceCutter) ((Map.Entry) arg0).getKey();
				    SequenceCutter sc1 = (SequenceCutter) ((Map.Entry) arg1).getKey();
				    int dff = sc0.getName().compareTo(sc1.getName());
				    return dff;
				}
			    });
			    ArrayList sitesList = new ArrayList();
			    for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				sitesList.add(new CutterAndSites((SequenceCutter) entry.getKey(), (List) entry.getValue()));
			    }
			    maxFragSize = Math.min(maxFragSize, gl.addHits(sitesList, ns.getLength(), ns.isLinear()));

			    for (Iterator iterator = ((HashMap) cutterSites[i]).keySet().iterator(); iterator
				.hasNext();) {
				SequenceCutter sc = (SequenceCutter) iterator.next();
				gl.addEnzyme(sc.getName());
			    }
			}
			g_new.addLane(gl);
		    }
		    // This option makes one lane per enzyme chosen in the wizard, combining all sequences.
		    // Sequences with no sites for that enzyme contribute an empty hit list, but the enzyme
		    // name is still added.
		    if (paramsStep.isSecondOptionSelected()) {

			ArrayList sortedCutSites = new ArrayList(Arrays.asList(wizard.getCutSites()));
			for (Iterator iterator = sortedCutSites.iterator(); iterator.hasNext();) {
			    SequenceCutter sc = (SequenceCutter) iterator.next();
			    GelLane gl = new GelLane(sc.getName());
			    for (int i = 0; i < selectedObjects.length; i++) {
				NucleotideSequence ns = (NucleotideSequence) selectedObjects[i];
				ArrayList arl = new ArrayList();
				List siteList = (List) ((HashMap) cutterSites[i]).get(sc);
				if (siteList != null && !siteList.isEmpty())
				    arl.add(new CutterAndSites(sc, siteList));
				gl.addEnzyme(sc.getName());
				maxFragSize = Math
				    .min(maxFragSize, gl.addHits(arl, ns.getLength(), ns.isLinear()));
			    }
			    // A lane is only kept when it ended up with content, so an enzyme that cut nothing
			    // leaves no empty lane.
			    if (gl.size() > 0)
				g_new.addLane(gl);
			}
		    }

		    // This option makes one lane per pair of enzyme and sequence, ordered by enzyme and
		    // then by sequence. Pairs without content are dropped.
		    if (paramsStep.isFourthOptionSelected()) {
			ArrayList sortedCutSites = new ArrayList(Arrays.asList(wizard.getCutSites()));
			for (Iterator iterator = sortedCutSites.iterator(); iterator.hasNext();) {
			    SequenceCutter sc = (SequenceCutter) iterator.next();
			    for (int i = 0; i < selectedObjects.length; i++) {
				NucleotideSequence ns = (NucleotideSequence) selectedObjects[i];
				GelLane gl = new GelLane(ns.getName() + PROCESS_TEXT[4] + sc.getName());
				ArrayList arl = new ArrayList();
				List siteList = (List) ((HashMap) cutterSites[i]).get(sc);

				if (siteList != null && !siteList.isEmpty())
				    arl.add(new CutterAndSites(sc, siteList));
				gl.addEnzyme(sc.getName());
				maxFragSize = Math
				    .min(maxFragSize, gl.addHits(arl, ns.getLength(), ns.isLinear()));
				if (gl.size() > 0)
				    g_new.addLane(gl);
			    }
			}
		    }
		    // Normalising must come before the band position is calculated, because that
		    // calculation works on the normalised gel.
		    g_new.normalize((int) maxFragSize);
		    g_new.calculateMinBandPosition();
		    g_new.setName(PROCESS_TEXT[20]);


		    // The history entry is added inside a no-undo block, so recording the parameters does
		    // not become an undoable edit.
		    g_new.startNoUndoBlock();


		    HistoryEntry hEntry = new HistoryEntry(PROCESS_TEXT[17]);
		    SequenceCutter[] sites = wizard.getCutSites();
		    StringBuffer cutterList = new StringBuffer();
		    for (int i = 0; i < sites.length; i++) {
			cutterList.append(sites[i].getName());
			if (i < sites.length - 1)
			    cutterList.append(PROCESS_TEXT[11]);
		    }
		    hEntry.addParameterEntry(PROCESS_TEXT[8], cutterList.toString());
		    hEntry.addParameterEntry(PROCESS_TEXT[12], wizard.getEnzymeCount() + "");
		    hEntry.addParameterEntry(PROCESS_TEXT[5], wizard.hasSingleCut() + "");
		    hEntry.addParameterEntry(PROCESS_TEXT[18], wizard.hasMultiCut() + "");
		    hEntry.addParameterEntry(PROCESS_TEXT[14], wizard.hasDoubleCut() + "");
		    hEntry.addParameterEntry(PROCESS_TEXT[6], wizard.getCutSiteCount() + "");
		    // The maximum enzyme count is only recorded when it is below Integer.MAX_VALUE, so an
		    // unlimited setting is left out of the history.
		    if (wizard.getMaxEnzymeCount() < Integer.MAX_VALUE)
			hEntry.addParameterEntry(PROCESS_TEXT[3], wizard.getMaxEnzymeCount() + "");
		    hEntry.addReferredObjects(selectedObjects);

		    g_new.addHistory(hEntry);

		    g_new.endNoUndoBlock();

		    SwingUtilities.invokeLater(new Runnable() {
			public void run() {

			    g_new.setDirty(true);

			    RestrictionAction3.this.manager.getWorkspaceManager().getCurrentWorkspace()
				.edit(new ClcObject[] { g_new });

			}
		    });

		}

		// Per-sequence outputs are built in selection order, using the same index into
		// cutterSites.
		for (int i = 0; i < selectedObjects.length; i++) {
		    final NucleotideSequence seqTmp = (NucleotideSequence) selectedObjects[i];

		    // For each sequence with at least one cutting enzyme, a SequenceCutterList of those
		    // enzymes is made, in the map's key order. It is opened on the event thread.
		    if (wizard.hasAnyMatch()) {
			final ArrayList sorted_enzymes = new ArrayList(((HashMap) cutterSites[i]).keySet());
			if (!sorted_enzymes.isEmpty()) {
			    HistoryEntry hEntry = new HistoryEntry(PROCESS_TEXT[7]);
			    hEntry.addParameterEntry(PROCESS_TEXT[12], wizard.getEnzymeCount() + "");
			    hEntry.addParameterEntry(PROCESS_TEXT[5], wizard.hasSingleCut() + "");
			    hEntry.addParameterEntry(PROCESS_TEXT[18], wizard.hasMultiCut() + "");
			    hEntry.addParameterEntry(PROCESS_TEXT[14], wizard.hasDoubleCut() + "");
			    hEntry.addParameterEntry(PROCESS_TEXT[6], wizard.getCutSiteCount() + "");
			    if (wizard.getMaxEnzymeCount() < Integer.MAX_VALUE)
				hEntry.addParameterEntry(PROCESS_TEXT[3], wizard.getMaxEnzymeCount() + "");
			    hEntry.addReferredObject(seqTmp);

			    final SequenceCutterList newSet = new SequenceCutterList(sorted_enzymes);
			    newSet.startNoUndoBlock();
			    newSet.addHistory(hEntry);
			    newSet.endNoUndoBlock();
			    newSet.setDirty(true);
			    newSet.setName(PROCESS_TEXT[15] + seqTmp.getName());
			    SwingUtilities.invokeLater(new Runnable() {
				public void run() {
				    RestrictionAction3.this.getManager().getWorkspaceManager().getCurrentWorkspace()
					.edit(new ClcObject[] { newSet });
				}
			    });
			}
		    }

		    // Sequences without a map are skipped; with an empty map, neither annotations nor a
		    // table are made.
		    if (cutterSites[i] == null)
			continue;
		    if (cutterSites[i].size() > 0) {

			boolean showTable = false;

			HistoryEntry hEntry = new HistoryEntry(PROCESS_TEXT[21]);

			// With exact matching enabled, site features are created for the sequence, and the
			// table may also be requested below.
			if (wizard.hasExactMatch()) {
			    addRestrictionParameters(hEntry);

			    Map tmap = cutterSites[i];

			    List features = new ArrayList();
			    final List features_final = features;
			    // If the memory handler reports true, the whole of nowIamDone returns at this
			    // point, and no later sequence gets annotations or tables.
			    boolean handled = MemoryUtil.createMemoryHandler(RestrictionAction3.this.manager,
				PROCESS_TEXT[13]).handle(new Runnable() {
				public void run() {
				    features_final.addAll(SearchWizard.createSiteFeatures(seqTmp, tmap));
				}
			    });

			    if (handled) {
				return;
			    }

			    String func = PROCESS_TEXT[10];
			    // The option stays 3 unless there are more than 15000 features, in which case the
			    // user's answer to a yes/no confirmation replaces it.
			    int confirmOption = 3;

			    if (features.size() > 15000) {

				confirmOption = ClcMessages.showConfirm(RestrictionAction3.this.manager.getMainFrame(),
				    PROCESS_TEXT[19] + features.size() + PROCESS_TEXT[16], func,
				    JOptionPane.YES_NO_OPTION);
			    }

			    // When the first answer was 2, no features are added. A second confirmation is
			    // asked only without partial matching, and an answer of 3 there sets showTable so
			    // that the table is built instead.
			    if (confirmOption == 2) {
				if (!wizard.hasPartialMatch()) {
				    confirmOption = ClcMessages.showConfirm(RestrictionAction3.this.manager.getMainFrame(),
					PROCESS_TEXT[1], PROCESS_TEXT[9], JOptionPane.YES_NO_OPTION);
				    // just show the table, no annotations.
				    if (confirmOption == 3) {
					showTable = true;
				    }
				}
			    } else {
				final NucleotideSequence seq = seqTmp;
				final HistoryEntry hEntry_final = hEntry;
				Runnable r = new Runnable() {

				    public void run() {
					// The sequence is opened in an editor only when its usage is 0. That editor is
					// cast to SequenceTypeEditor, and restriction-site features are made visible
					// in it before the features are added.
					if (seq.getUsage() == 0) {
					    Editor editor = RestrictionAction3.this.manager.getWorkspaceManager()
						.getCurrentWorkspace().edit(new ClcObject[] { seq });

					    SequenceTypeEditor ste = (SequenceTypeEditor) editor;

					    ste.getFeatureShowModel().setShouldShow(FeatureTypes.RESTRICTION_SITE, true);
					    ste.getFeatureLayoutModel().setShowFeatures(true);
					}

					// The features are attached later on the event thread, together with the
					// history entry.
					SwingUtilities.invokeLater(new Runnable() {
					    private static final String FEATURE_TEXT = decode(
						new int[] { 67, 81, 106, 56, 4 }, "")[0];

					    public void run() {
						seq.addFeatures(features_final, hEntry_final, FEATURE_TEXT);
					    }
					});

				    }
				};
				BusyWindow.showBusyMessage(PROCESS_TEXT[0], RestrictionAction3.this.manager.getMainFrame(),
				    r);
			    }

			}

			// now, table
			if (wizard.hasPartialMatch() || showTable) {
			    hEntry = new HistoryEntry(PROCESS_TEXT[21]);
			    addRestrictionParameters(hEntry);

			    int maxProductCount = -1;
			    int maxNameCount = -1;
			    Set enzymeSet = cutterSites[i].keySet();
			    for (Iterator iterator = enzymeSet.iterator(); iterator.hasNext();) {
				SequenceCutter sc = (SequenceCutter) iterator.next();
				maxProductCount = Math.max(maxProductCount, sc.getPattern().length());
				maxNameCount = Math.max(maxNameCount, sc.getName().length());
			    }
			    // Entries are sorted by enzyme name, so the restriction map table lists enzymes
			    // alphabetically.
			    List entries = new ArrayList(cutterSites[i].entrySet());
			    Collections.sort(entries, new Comparator() {
				public int compare(Object arg0, Object arg1) {
				    SequenceCutter sc0 = (SequenceCutter) ((Map.Entry) arg0).getKey();
				    SequenceCutter sc1 = (SequenceCutter) ((Map.Entry) arg1).getKey();
				    int dff = sc0.getName().compareTo(sc1.getName());
				    return dff;
				}
			    });
			    List sites = new ArrayList();
			    for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				sites.add(new CutterAndSites((SequenceCutter) entry.getKey(), (List) entry.getValue()));
			    }
			    final List sites_final = sites;
			    final NucleotideSequence seq = seqTmp;
			    final HistoryEntry hEntry_final = hEntry;

			    // The fragments, the fragment table and the RestrictionMap are all built on the
			    // event thread, then given their history inside a no-undo block and opened.
			    SwingUtilities.invokeLater(new Runnable() {
				private static final String TABLE_NAME_SUFFIX = decode(new int[] { 18, 36, 118, 68, 121 },
				    "")[0];

				public void run() {
				    List fragments = fragmentsOf(seq, sites_final);
				    RestrictionFragmentTableModel fragmentTable = new RestrictionFragmentTableModel();
				    fragmentTable.addFragments(seq, fragments);
				    RestrictionMap res = new RestrictionMap(seq, fragments, null,
					new RestrictionMapTableModel(sites_final), fragmentTable);
				    res.startNoUndoBlock();
				    hEntry_final.addReferredObject(seq);
				    res.addHistory(hEntry_final);
				    res.endNoUndoBlock();
				    res.setDirty(true);

				    RestrictionAction3.this.manager.getWorkspaceManager().getCurrentWorkspace()
					.edit(new ClcObject[] { res });
				}
			    });
			}
		    }
		}
		// Completing progress here lets releaseLock grant the release.
		progress.setProgress(1.0);
	    }


	    // Every selected sequence is unlocked, including those skipped above because they had no
	    // map.
	    for (int i = 0; i < selectedObjects.length; i++)
		((NucleotideSequence) selectedObjects[i]).unlock();

	    // Clearing the selection makes getProgress return 0 again.
	    wizard = null;
	    selectedObjects = null;
	}

	/**
	 * The fragments between the cuts (on the plus strand) of the enzymes of the sites, in sequence order.
	 */
	private List fragmentsOf(NucleotideSequence seq, List sites) {
	    // The map is keyed by cut position, with the cutting enzyme's name as the value. Its
	    // ascending order puts the fragments in sequence order, and when two cuts fall on the same
	    // position the later enzyme's name replaces the earlier one.
	    TreeMap<Integer, String> cuts = new TreeMap<Integer, String>();
	    for (Object o : sites) {
		CutterAndSites cs = (CutterAndSites) o;
		for (RestrictionHit hit : cs.positions) {
		    for (int cut : cs.cutter.getCutsOnPlusStrand()) {
			// Plus-strand hits add the cut offset and minus-strand hits subtract it; for example,
			// a hit at 10 with offset 1 cuts at 11 on the plus strand and at 9 on the minus
			// strand.
			cuts.put(hit.isOnPosStrand() ? hit.getPos() + cut : hit.getPos() - cut, cs.cutter.getName());
		    }
		}
	    }
	    List fragments = new ArrayList();
	    // A linear sequence starts its first fragment at 0. A circular one starts from the last
	    // cut, so that its first fragment wraps around the origin: with cuts A at 30 and B at 70,
	    // the fragments are 70 to 30 (B, A) and 30 to 70 (A, B).
	    Integer previous = seq.isLinear() ? Integer.valueOf(0) : cuts.lastKey();
	    for (Integer cut : cuts.keySet()) {
		fragments.add(new RestrictionFragment(previous, cut, cuts.get(previous), cuts.get(cut)));
		previous = cut;
	    }
	    // For a linear sequence of length 100 with cuts A at 30 and B at 70, this adds the tail
	    // fragment 70 to 100 (B, null) after 0 to 30 and 30 to 70. Without any cuts, the only
	    // fragment is 0 to 100.
	    if (seq.isLinear()) {
		fragments.add(new RestrictionFragment(previous, seq.getLength(), cuts.get(previous), null));
	    }
	    return fragments;
	}

	/**
	 * Records the same wizard parameters as the gel history but under a different key for the
	 * enzyme count; both the annotation and table branches use it.
	 */
	private void addRestrictionParameters(HistoryEntry hEntry) {
	    SequenceCutter[] sites = wizard.getCutSites();
	    StringBuffer cutterList = new StringBuffer();
	    for (int i = 0; i < sites.length; i++) {
		cutterList.append(sites[i].getName());
		if (i < sites.length - 1)
		    cutterList.append(PROCESS_TEXT[11]);
	    }
	    hEntry.addParameterEntry(PROCESS_TEXT[8], cutterList.toString());
	    hEntry.addParameterEntry(PROCESS_TEXT[22], wizard.getEnzymeCount() + "");
	    hEntry.addParameterEntry(PROCESS_TEXT[5], wizard.hasSingleCut() + "");
	    hEntry.addParameterEntry(PROCESS_TEXT[18], wizard.hasMultiCut() + "");
	    hEntry.addParameterEntry(PROCESS_TEXT[14], wizard.hasDoubleCut() + "");
	    hEntry.addParameterEntry(PROCESS_TEXT[6], wizard.getCutSiteCount() + "");
	    // As in the gel history, an unlimited maximum enzyme count is left out.
	    if (wizard.getMaxEnzymeCount() < Integer.MAX_VALUE)
		hEntry.addParameterEntry(PROCESS_TEXT[3], wizard.getMaxEnzymeCount() + "");
	}

	@Override
	public void doStop() {
	    // Only asks the progress activity to stop. nowIamDone checks the activity's shouldStop
	    // before building any outputs.
	    progress.stopProcess();
	}
    }

    protected String getWizardTitle() {
	return ACTION_TEXT[7];
    }

    @Override
    public Serializable getUserState() {
	return userState;
    }

    @Override
    public void setUserState(Serializable state) {
	userState = state;
    }

}
