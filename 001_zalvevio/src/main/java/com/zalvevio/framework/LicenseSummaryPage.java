/*
 * The page shows a caption that depends on whether an earlier key was found, above a text area for
 * the licence data. Every change to that text calls updateButtons on the owning dialog, so Next
 * follows the input as it is typed. Input counts as valid only when the trimmed text is non-empty.
 * Because canSave is false, Next moves on through createPage to a LicenseSetup page that keeps
 * this page.
 */
package com.zalvevio.framework;

import com.zalvevio.api.free.gui.dialog.AbstractTwoToneDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Wizard page that shows the licence key found in an earlier installation, if any, and takes the
 * licence data (the text of a licence file) that the user enters.
 */
class LicenseSummaryPage extends AbstractSettingsPanel implements DocumentListener {
	private static final long serialVersionUID = -6133913409546367190L;
	private final JTextArea dataArea;

	public LicenseSummaryPage(LicenseStatusDialog owner, String key) {
		super(owner, "");
		JTextArea infoArea = AbstractTwoToneDialog.createJTextArea();
		infoArea.setFont(captionFont);
		infoArea.setBorder(new EmptyBorder(5, 0, 10, 0));
		// key must not be null; an empty key selects the caption for the case where nothing was
		// found.
		if (key.length() > 0) {
			infoArea.setText("" + key
					+ "");
		} else {
			infoArea.setText("");
		}
		dataArea = new JTextArea();
		dataArea.setFont(captionFont);
		dataArea.getDocument().addDocumentListener(this);
		JScrollPane scrollPane = new JScrollPane(dataArea);
		scrollPane.setPreferredSize(new Dimension(400, 220));

		getContentPanel().setLayout(new BorderLayout());
		getContentPanel().add(infoArea, BorderLayout.NORTH);
		getContentPanel().add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * @return the licence data entered by the user
	 */
	public String getLicenseData() {
		return dataArea.getText();
	}

	@Override
	public boolean isValidInput() {
		// Whitespace-only text counts as empty: "  \n" trims to length 0 and gives false.
		return getLicenseData().trim().length() > 0;
	}

	@Override
	public boolean hasChanges() {
		return isValidInput();
	}

	@Override
	public AbstractSettingsPanel createPage() {
		// The setup page keeps this page so that it can reach the entered data when applying.
		return new LicenseSetup(owner, this);
	}

	@Override
	public boolean canClose() {
		return true;
	}

	@Override
	public boolean canSave() {
		return false;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		// Insertions, removals and attribute changes all recheck the buttons.
		owner.updateButtons();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		owner.updateButtons();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		owner.updateButtons();
	}
}
