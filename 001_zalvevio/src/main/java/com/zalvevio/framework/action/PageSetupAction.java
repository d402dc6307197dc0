/*
 * Keeps one PageSetupModel for the life of the action, which printing code reads through
 * getPageSetupModel; observers added through addObserver hear of changes. execute fills a form
 * from the model's current values and, only on OK, writes all five values back and fires one
 * change notification, so cancelling leaves the model untouched.
 */
package com.zalvevio.framework.action;

import com.zalvevio.api.clc.print.PageSetupDialog;
import com.zalvevio.api.clc.print.PageSetupModel;
import com.zalvevio.api.clc.print.PageSetupable;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.misc.ClcObserver;

import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;

import javax.print.attribute.standard.OrientationRequested;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Holds the page setup that printing and PDF export use, and lets the user change it in a
 * dialog over the print dialog that asks for it.
 */
public class PageSetupAction extends DefaultClcAction implements PageSetupable {

	private static final long serialVersionUID = 2281468411632151277L;

	private final PageSetupModel model = new PageSetupModel();

	/**
	 * Parent of the dialog, set by the caller; while null the main frame is used instead.
	 */
	private Window owner;

	@Override
	public PageSetupModel getPageSetupModel() {
		return model;
	}

	@Override
	public void addObserver(final ClcObserver observer) {
		// Observers are held by the model, so they are told by fireModelChanged at the end of
		// execute.
		model.addObserver(observer);
	}

	@Override
	public void setOwner(final Window owner) {
		this.owner = owner;
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public String getClassKey() {
		return getClass().getName();
	}

	@Override
	public boolean isInMenu() {
		return false;
	}

	@Override
	public boolean invokesDialog() {
		return true;
	}

	@Override
	protected void execute(final ActionEvent e) {
		// Index 0 is portrait and 1 landscape; this fixed order is what maps combo indices to
		// PageFormat constants in both directions.
		final JComboBox<String> orientation = new JComboBox<String>(new String[] { OrientationRequested.PORTRAIT.toString(), OrientationRequested.LANDSCAPE.toString() });
		// Any orientation other than LANDSCAPE, such as REVERSE_LANDSCAPE, shows as portrait and
		// is saved back as PORTRAIT on OK.
		orientation.setSelectedIndex(model.getOrientation() == PageFormat.LANDSCAPE ? 1 : 0);
		// Names are built in mediaSizes order, so a combo index is the same as the model's paper
		// size index.
		final String[] papers = new String[PageSetupModel.mediaSizes.length];
		for (int i = 0; i < papers.length; i++) {
			papers[i] = PageSetupDialog.getPaperFormatName(PageSetupModel.mediaSizes[i]);
		}
		final JComboBox<String> paper = new JComboBox<String>(papers);
		paper.setSelectedIndex(model.getPaperSizeIndex());
		final JTextField header = new JTextField(model.getHeaderText(), 20);
		final JTextField footer = new JTextField(model.getFooterText(), 20);
		final JCheckBox pageNumbers = new JCheckBox("", model.isShowPageNumber());
		// Two columns: each row is a label followed by its control, added in pairs below.
		final JPanel panel = new JPanel(new GridLayout(0, 2, 6, 4));
		panel.add(new JLabel());
		panel.add(orientation);
		panel.add(new JLabel());
		panel.add(paper);
		panel.add(new JLabel());
		panel.add(header);
		panel.add(new JLabel());
		panel.add(footer);
		panel.add(new JLabel());
		panel.add(pageNumbers);
		// Closing the dialog returns CLOSED_OPTION, which is handled like cancel.
		if (JOptionPane.showConfirmDialog(owner != null ? owner : getManager().getMainFrame(), panel, getName(),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
			return;
		}
		model.setOrientation(orientation.getSelectedIndex() == 1 ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
		model.setPaperSizeIndex(paper.getSelectedIndex());
		model.setHeaderText(header.getText());
		model.setFooterText(footer.getText());
		model.setShowPageNumber(pageNumbers.isSelected());
		// One notification after all setters, so observers see the values as a complete set.
		model.fireModelChanged();
	}
}
