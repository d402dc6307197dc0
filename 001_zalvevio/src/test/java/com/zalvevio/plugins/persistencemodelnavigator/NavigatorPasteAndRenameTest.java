package com.zalvevio.plugins.persistencemodelnavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.persistence.filemodel.FileSystemPersistenceModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.baseimplementation.importplugins.FastaNucleotideImportPlugin;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.framework.general.LocalSettingsManagerImpl;
import com.zalvevio.framework.general.WorkbenchManagerImpl;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The project tree of a started workbench: Copy or Cut, then Paste on a folder, and renaming in the tree's
 * editor, each checked in the data folder as a model opened afresh reads it.
 */
public class NavigatorPasteAndRenameTest {

    private static File data;
    private static PersistenceModelNavigator navigator;

    @BeforeClass
    public static void startWorkbench() throws Exception {
        File home = Files.createTempDirectory("workbench-home").toFile();
        System.setProperty("user.home", home.getPath());
        System.setProperty("zalvevio.product.home", home.getPath());
        FactoryManager.setInstance(new FactoryManagerImpl());
        data = new File(new LocalSettingsManagerImpl().getDefaultDataDir());
        FileSystemPersistenceModel model = new FileSystemPersistenceModel(data);
        model.insertBefore(sequence("alpha", "a kinase"), null, null);
        model.insertBefore(sequence("beta", "a globin"), null, null);
        model.insertBefore(sequence("gamma", "a ribosomal protein"), null, null);
        model.createContainerBefore("Project", null, null);
        WorkbenchManagerImpl.main(new String[0]);
        navigator = (PersistenceModelNavigator) WorkbenchManager.getSharedInstance().getWorkspaceManager()
                .getCurrentWorkspace().getNavigator(PersistenceModelNavigator.CLASS_KEY);
    }

    private static Sequence sequence(String name, String description) throws Exception {
        return (Sequence) new FastaNucleotideImportPlugin().doImport(new BufferedInputStream(new ByteArrayInputStream(
                (">" + name + " " + description + "\nATGGCCTGGTAAGCATTAGGC\n").getBytes("US-ASCII"))), name, (Activity) null)[0];
    }

    @Test
    public void copyPastesANewObjectAndCutMovesIntoTheSelectedFolder() throws Exception {
        String alphaId = ((Sequence) stored("alpha")).getId();
        clip("alpha", "copy");
        clip("Project", "paste");
        waitFor("Project", "alpha");
        clip("beta", "cut");
        clip("Project", "paste");
        waitFor("Project", "beta");

        String top = names(new FileSystemPersistenceModel(data).list());
        assertTrue("Copy left alpha in place: " + top, top.contains("alpha"));
        assertTrue("Cut took beta out: " + top, !top.contains("beta"));
        PersistenceContainer project = (PersistenceContainer) stored("Project");
        assertEquals("[alpha, beta]", names(project.list()));
        Sequence copy = (Sequence) project.list().next();
        assertNotEquals("the copy is an object of its own", alphaId, copy.getId());
        assertEquals("a kinase", copy.getDescription());
    }

    @Test
    public void renameInTheTreeIsStoredAndAnEmptyNameKeepsTheOld() throws Exception {
        rename("gamma", "gamma renamed");
        rename("gamma renamed", "  ");

        assertEquals("a ribosomal protein", ((Sequence) stored("gamma renamed")).getDescription());
    }

    /** Selects the node and runs the clipboard operation of the tree, as the Edit menu's action does. */
    private static void clip(final String node, final String operation) throws Exception {
        select(node);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                navigator.treeComponent.getActionMap().get(operation).actionPerformed(
                        new ActionEvent(navigator.treeComponent, ActionEvent.ACTION_PERFORMED, operation));
            }
        });
    }

    private static void rename(final String node, final String name) throws Exception {
        select(node);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                navigator.renameSelection();
                textField(navigator.treeComponent).setText(name);
                navigator.treeComponent.stopEditing();
            }
        });
    }

    private static JTextField textField(Container container) {
        for (Component child : container.getComponents()) {
            JTextField field = child instanceof JTextField ? (JTextField) child
                    : child instanceof Container ? textField((Container) child) : null;
            if (field != null) {
                return field;
            }
        }
        return null;
    }

    /** Selects the node, expanding the tree while its folders are listed. */
    private static void select(final String name) throws Exception {
        final boolean[] found = new boolean[1];
        for (int wait = 0; wait < 100 && !found[0]; wait++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    for (int row = 0; row < navigator.treeComponent.getRowCount() && !found[0]; row++) {
                        TreePath path = navigator.treeComponent.getPathForRow(row);
                        found[0] = path.getLastPathComponent().toString().equals(name);
                        if (found[0]) {
                            navigator.treeComponent.setSelectionPath(path);
                        } else {
                            navigator.treeComponent.expandRow(row);
                        }
                    }
                }
            });
        }
        assertTrue("no node " + name, found[0]);
    }

    private static PersistenceStructure stored(String name) throws Exception {
        for (Iterator<PersistenceStructure> it = new FileSystemPersistenceModel(data).list(); it.hasNext();) {
            PersistenceStructure s = it.next();
            if (s.getName().equals(name)) {
                return s;
            }
        }
        throw new AssertionError("nothing stored as " + name);
    }

    private static void waitFor(String folder, String name) throws Exception {
        for (int wait = 0; wait < 100 && !new File(new File(data, folder), name + ".obj").exists(); wait++) {
            Thread.sleep(100);
        }
        Thread.sleep(500);
    }

    private static String names(Iterator<PersistenceStructure> it) {
        List<String> names = new ArrayList<String>();
        while (it.hasNext()) {
            names.add(it.next().getName());
        }
        return names.toString();
    }
}
