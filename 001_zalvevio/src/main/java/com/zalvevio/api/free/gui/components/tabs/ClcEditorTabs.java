package com.zalvevio.api.free.gui.components.tabs;

import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the view settings of each editor type: a list of the editor types,
 * and the panel registered for the selected one. The saved view settings of
 * all editors can be exported to a file and imported from one.
 */
public class ClcEditorTabs extends JPanel {

	private static final long serialVersionUID = -1346207853140290716L;

	final WorkbenchManager manager;
	/** The panel showing the settings of the selected editor type */
	final JPanel editorView;
	/** The file last imported from or exported to */
	File file;

	private final CardLayout cards = new CardLayout();
	/**
	 * keys and listModel grow together in registration order, so list index i names the editor
	 * with key keys.get(i). The selection listener relies on this.
	 */
	private final Map<String, JComponent> components = new LinkedHashMap<String, JComponent>();
	private final List<String> keys = new ArrayList<String>();
	private final DefaultListModel listModel = new DefaultListModel();
	private final JList editorList = new JList(listModel);

	public ClcEditorTabs(WorkbenchManager manager) {
		super(new BorderLayout());
		this.manager = manager;
		this.editorView = new JPanel(cards);
		editorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		editorList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// No selection gives -1, which leaves the shown card as it is.
				int index = editorList.getSelectedIndex();
				if (index >= 0) {
					cards.show(editorView, keys.get(index));
				}
			}
		});
		JButton importButton = new JButton("");
		importButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				importSettings();
			}
		});
		JButton exportButton = new JButton("");
		exportButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				exportSettings();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(importButton);
		buttons.add(exportButton);
		add(new JScrollPane(editorList), BorderLayout.WEST);
		add(editorView, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * Adds the settings panel of an editor type.
	 * 
	 * @param editorClassKey the class key of the editor
	 * @param panel the panel with the settings of the editor type
	 */
	public void registerEditor(String editorClassKey, JComponent panel) {
		// Registering a key again replaces its panel but keeps its place and name in the list.
		if (components.containsKey(editorClassKey)) {
			editorView.remove(components.get(editorClassKey));
		} else {
			keys.add(editorClassKey);
			// The list shows the editor's name when a sample instance exists, else the bare class
			// key.
			Editor sample = manager.getEditorManager().getSampleEditorInstance(editorClassKey);
			listModel.addElement(sample != null ? sample.getName() : editorClassKey);
		}
		components.put(editorClassKey, panel);
		editorView.add(panel, editorClassKey);
		// The first registration selects the first entry, so a panel is shown from the start.
		if (editorList.getSelectedIndex() < 0) {
			editorList.setSelectedIndex(0);
		}
	}

	/**
	 * @return the registered settings panels, in the order of registration
	 */
	public Collection<JComponent> getComponentsCollection() {
		// A copy, so callers cannot change the registered panels through it.
		return new ArrayList<JComponent>(components.values());
	}

	/**
	 * Called after view settings were imported, to show them.
	 */
	protected void update() {
		revalidate();
		repaint();
	}

	/* Reads view settings from a file chosen by the user, replacing or merging */
	private void importSettings() {
		JFileChooser chooser = new JFileChooser(file);
		// answers[0] is the file chooser result and answers[1] the index of the option picked in
		// the second dialog. Both are handed to the load task.
		int[] answers = new int[2];
		answers[0] = chooser.showOpenDialog(this);
		if (answers[0] != JFileChooser.APPROVE_OPTION) {
			return;
		}
		answers[1] = JOptionPane.showOptionDialog(this,
				"",
				"", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				new Object[] { "", "" }, "");
		// Closing the option dialog gives a negative value, which cancels the import.
		if (answers[1] < 0) {
			return;
		}
		// The file is remembered only once the import goes ahead, so the next chooser starts
		// there.
		file = chooser.getSelectedFile();
		new LoadStateTask(this, answers).run();
	}

	/* Writes the view settings of all editors to a file chosen by the user */
	private void exportSettings() {
		JFileChooser chooser = new JFileChooser(file);
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		// Remembered before writing, so the next chooser opens there even when writing fails.
		file = chooser.getSelectedFile();
		try {
			// Only a file that cannot be opened is reported to the user here.
			XMLEncoder encoder = new XMLEncoder(new FileOutputStream(file));
			encoder.writeObject(manager.getEditorManager().getAllViewSheetMaps().asSerializable());
			encoder.close();
		} catch (FileNotFoundException e) {
			ClcMessages.showError(this, "", "" + file + "" + e.getMessage());
		}
	}
}
