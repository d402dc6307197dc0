package com.zalvevio.framework.general;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoExecutor;
import com.zalvevio.api.base.algorithm.AlgoTools;
import com.zalvevio.api.base.algorithm.CollectingOutputHandler;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.wizard.stat.Wizard;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.baseimplementation.importplugins.FastaImportPlugin;
import com.zalvevio.baseimplementation.importplugins.FastaNucleotideImportPlugin;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/** What the tests that start the workbench share: a fresh home folder, a sequence to store there, and the parts of the running program. */
public final class WorkbenchFixture {

	/** Points user.home and zalvevio.product.home at a fresh folder and sets the factories; returns that home's data location. */
	public static File freshHome() throws Exception {
		// A new temporary folder on every call; both properties are set before the settings below
		// derive the data location from them.
		File home = Files.createTempDirectory("workbench-home").toFile();
		System.setProperty("user.home", home.getPath());
		System.setProperty("zalvevio.product.home", home.getPath());
		// The factories are needed before anything creates sequences or alignments.
		FactoryManager.setInstance(new FactoryManagerImpl());
		return new File(new LocalSettingsManagerImpl().getDefaultDataDir());
	}

	/** Starts the workbench as its main does, in a fresh home folder, unless it runs already. */
	public static void start() throws Exception {
		// A null shared instance means no workbench has been launched in this JVM; otherwise the
		// running one is reused, along with its home.
		if (WorkbenchManager.getSharedInstance() == null) {
			freshHome();
			new WorkbenchManagerImpl().launch();
		}
	}

	/** A nucleotide sequence read from FASTA, with the residues ATGGCCTGGTAAGCATTAGGC. */
	public static Sequence sequence(String name, String description) throws Exception {
		return sequence(name, description, "ATGGCCTGGTAAGCATTAGGC");
	}

	/** A nucleotide sequence read from FASTA. */
	public static Sequence sequence(String name, String description, String residues) throws Exception {
		// The FASTA text is ">name description", a newline, then the residues; e.g. sequence("s1",
		// "") reads ">s1 \nATGGCCTGGTAAGCATTAGGC\n". Only the first imported object is returned.
		return (Sequence) new FastaNucleotideImportPlugin().doImport(new BufferedInputStream(new ByteArrayInputStream(
				(">" + name + " " + description + "\n" + residues + "\n").getBytes("US-ASCII"))), name, (Activity) null)[0];
	}

	/** What FASTA import reads from this text: a sequence, or a list of the sequences. */
	public static ClcObject imported(String fasta) throws Exception {
		return new FastaImportPlugin().doImport(
				new BufferedInputStream(new ByteArrayInputStream(fasta.getBytes("US-ASCII"))), "in", (Activity) null)[0];
	}

	/** Runs the algo on this input as the workbench runs a tool, on the immediate executor; returns the objects posted to its output handler. */
	public static List<ClcObject> run(Algo algo, ClcObject input) throws Exception {
		CollectingOutputHandler output = new CollectingOutputHandler();
		algo.setInputObjectsIteratorProvider(AlgoTools.getIteratorProvider(Arrays.asList(input)));
		// The output handler is read as soon as execute returns, so the run must be complete by
		// then.
		AlgoExecutor.execute(algo, output, null, new ArrayList<Object>(), AlgoTools.getImediateExecutor());
		return output.getOutputObjects();
	}

	/** A DNA alignment of these rows, named row1, row2, ..., built as the alignment import builds one. */
	public static Alignment alignment(String... rows) {
		AlignmentBuilder builder = FactoryManager.getInstance().getAlignmentFactory().createBuilder();
		builder.init(AlphabetTools.getAlphabet(AlphabetTools.DNATYPE));
		for (int i = 0; i < rows.length; i++) {
			// Row indices start at 0, names at 1: rows[0] is named row1.
			builder.addInfo(i, rows[i]);
			builder.setName(i, "row" + (i + 1));
		}
		return builder.finish();
	}

	/** The registered action of this class. */
	public static ClcAction action(Class<? extends ClcAction> type) {
		for (ClcAction action : WorkbenchManager.getSharedInstance().getActionManager().getAllActions()) {
			// Matches the exact class, so a subclass of the type is not found.
			if (action.getClass() == type) {
				return action;
			}
		}
		throw new AssertionError("not registered: " + type);
	}

	/** Performs the action as its menu item does; what comes after on the event thread runs once it is done. */
	public static void perform(final Class<? extends ClcAction> type) throws Exception {
		// The action runs later on the event thread; the empty task below runs after it, because
		// the queue runs tasks in order. If the action shows a modal dialog, that dialog's own
		// event loop runs the empty task, so perform returns while the dialog is open.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				action(type).actionPerformed(new ActionEvent(new JMenuItem(), ActionEvent.ACTION_PERFORMED, ""));
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	public static <T> T onEventThread(Callable<T> call) throws Exception {
		// The FutureTask keeps what call throws, and get rethrows it wrapped in an
		// ExecutionException.
		FutureTask<T> task = new FutureTask<T>(call);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	/** Runs the call on the event thread every 100 ms until it gives neither null nor false, for at most 30 s; returns its last result. */
	public static <T> T poll(Callable<T> call) throws Exception {
		T result = onEventThread(call);
		// At most 300 rounds × 100 ms = 30 s; a Boolean false counts as not yet, the same as null.
		for (int wait = 0; wait < 300 && (result == null || Boolean.FALSE.equals(result)); wait++) {
			Thread.sleep(100);
			result = onEventThread(call);
		}
		return result;
	}

	/** Answers Yes to the question whether to save, then picks the data location in the dialog that asks where and clicks Finish; returns that dialog, null if none came. */
	public static Wizard saveWhere() throws Exception {
		return poll(new Callable<Wizard>() {
			public Wizard call() {
				for (Window window : Window.getWindows()) {
					// Each round answers Yes to any showing question, and only acts on a wizard
					// once its tree has rows.
					JOptionPane ask = window.isShowing() ? find(window, JOptionPane.class) : null;
					Wizard where = window.isShowing() ? find(window, Wizard.class) : null;
					JTree tree = where == null ? null : find(where, JTree.class);
					if (ask != null) {
						ask.setValue(Integer.valueOf(JOptionPane.YES_OPTION));
					} else if (tree != null && tree.getRowCount() > 0) {
						// Row 0 is the data location.
						tree.setSelectionRow(0);
						where.getFinishButton().doClick();
						// A non-null result ends the poll.
						return where;
					}
				}
				return null;
			}
		});
	}

	/** The showing window of this type, once one shows (null if none within the poll's time). */
	public static <T extends Window> T showing(final Class<T> type) throws Exception {
		return poll(new Callable<T>() {
			public T call() {
				for (Window window : Window.getWindows()) {
					if (type.isInstance(window) && window.isShowing()) {
						return type.cast(window);
					}
				}
				return null;
			}
		});
	}

	/** Every component of this type in the tree of components below and including this one. */
	public static <T> List<T> all(Component component, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Depth first, starting with the component itself.
		if (type.isInstance(component)) {
			found.add(type.cast(component));
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				found.addAll(all(child, type));
			}
		}
		return found;
	}

	/** The first component of this type in the tree of components below and including this one. */
	public static <T> T find(Component component, Class<T> type) {
		// Depth first in child order, so the first match is the shallowest one along the earliest
		// branch.
		if (type.isInstance(component)) {
			return type.cast(component);
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				T hit = find(child, type);
				if (hit != null) {
					return hit;
				}
			}
		}
		return null;
	}
}
