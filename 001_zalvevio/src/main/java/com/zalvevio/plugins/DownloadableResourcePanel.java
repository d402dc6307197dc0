/*
 * Lists the plugin manager's downloadable resources in an ItemListPanel, adding a
 * DownloadableResourceTask row for each one that isEligible accepts. The constructor builds a
 * fixed header, passed to setEmptyPanel, and a details panel with an HTML pane and a button,
 * passed to setErrorLabel. Pressing the button sends a command that actionPerformed matches before
 * calling loadInBackground. The DialogTaskRunner given to the constructor is shared by every row
 * and by the hyperlink listener.
 */
package com.zalvevio.plugins;

import com.zalvevio.api.base.framework.installables.Downloadable;
import com.zalvevio.api.free.gui.CLCStyles;
import com.zalvevio.api.free.util.CLCHyperlinkListener;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.components.ComponentUtils;
import com.zalvevio.framework.components.ItemListPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DownloadableResourcePanel extends ItemListPanel implements ActionListener {
	
	private static final long serialVersionUID = 4971730794145902461L;
	private ComponentUtils owner;
	/**
	 * Shared by every row task and the hyperlink listener; the panel itself never calls it.
	 */
	private DialogTaskRunner resource;
	private WorkbenchManager workbenchManager;
	/**
	 * Decoded once at class load with a position-mod-5 XOR key, then interned; labels, content
	 * type, HTML text and the action command are read from it by index.
	 */
	private static final String[] strings;
	
	static {
		String[] tmp = new String[8];
		String[] encoded = { "", "", "", "", "", "", "", "" };
		for (int index = 0; index < encoded.length; index++) {
			char[] c = encoded[index].toCharArray();
			int k = 0;
			// XOR-decodes the entry
			if (c.length > 0) do {
				c[k] = (char)(c[k] ^ (k % 5 == 4 ? '\r' : (k % 5 == 3 ? 'T' : (k % 5 == 2 ? '3' : (k % 5 == 1 ? 'x' : '/')))));
				k++;
			} while (k < c.length);
			tmp[index] = (new String(c)).intern();
		}
		strings = tmp;
	}

	public DownloadableResourcePanel(ComponentUtils owner, DialogTaskRunner resource, WorkbenchManager workbenchManager) {
		this.workbenchManager = workbenchManager;
		this.owner = owner;
		this.resource = resource;
		this.workbenchManager = workbenchManager;
		buildHeader();
		buildDetails();
		
	}
		
	@Override
	public void populate() throws Exception {
		boolean guard = PluginFlags.layoutGuard;
		for(Downloadable d : workbenchManager.getPluginManager().getDownlodableResources()) {	
			// With layoutGuard set, the first resource is added without an eligibility check and
			// the loop then stops.
			if((guard) ||(isEligible(d))) {
				addItem(new DownloadableResourceTask(this, d, owner, resource, workbenchManager));
			}	
			if(guard) {
				break;
			}
		}
	}
	
	/**
	 * With layoutGuard clear, a resource is listed only if it is not installed under its id and
	 * its feature set passes the licence check. An installed resource returns false before the
	 * licence is checked.
	 */
	public boolean isEligible(Downloadable d) {
		boolean guard = PluginFlags.layoutGuard;
		boolean c = workbenchManager.getPluginManager().isResourceInstalled(d.getId());
		if(!guard) {
			if(c) {
				return false;
			} else {
				c = workbenchManager.getLicenseManager().checkFeature(d.getWorkbenchFeatureset());		
			}
		}
		if(!guard) {
			if(!c) {
				return false;
			} else {
				c = true;
			}
		}
		return c;
	}
	
	private void buildHeader() {
		JPanel headerPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0);
		headerPanel.setOpaque(false);
		// Unlike the feature panel, the header text does not depend on any name, so it is the same
		// for every instance.
		JLabel label = new JLabel(strings[6], JLabel.CENTER);
		label.setOpaque(false);
		label.setFont(CLCStyles.FONT_STRONG);
		headerPanel.add(label, gbc);
		gbc.gridy++;
		
		label = new JLabel(strings[7],JLabel.CENTER);		
		label.setOpaque(false);
		label.setFont(CLCStyles.FONT_SMALL);
		headerPanel.add(label, gbc);
		setEmptyPanel(headerPanel);
	}
	
	private void buildDetails() {	
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0);
		// Weight 1 lets the single column take the spare width, so the labels using HORIZONTAL
		// fill span the panel.
		gbc.weightx = 1;
		panel.setOpaque(false);
		JLabel label = new JLabel(strings[2], JLabel.CENTER);
		label.setOpaque(false);
		label.setFont(CLCStyles.FONT_STRONG);
		panel.add(label, gbc);
		gbc.gridy++;
		
		label = new JLabel(strings[5], JLabel.CENTER);
		label.setFont(CLCStyles.FONT_SMALL);
		panel.add(label, gbc);
		gbc.gridy++;
		
		// The pane and the button below keep their preferred size and are centred rather than
		// stretched.
		gbc.fill = GridBagConstraints.NONE;		
		JEditorPane ed = new JEditorPane();
		ed.setContentType( strings[1] );
		ed.setEditable( false );
		String text = strings[4];
		ed.setText(text);
		// Links in the pane are handled by this listener, which is given the shared task runner.
		ed.addHyperlinkListener(new CLCHyperlinkListener(workbenchManager, resource));
		ed.setOpaque( false );	
		panel.add(ed, gbc);
		gbc.gridy++;

		JButton button = new JButton(strings[3]);
		// Must match the string compared in actionPerformed for the button to trigger loading.
		button.setActionCommand(strings[0]);
		button.addActionListener(this);
		button.setOpaque(false);
		panel.add(button, gbc);
				
		setErrorLabel(panel);
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the details button's command triggers loadInBackground; any other command is
		// ignored.
		if(e.getActionCommand().equals(strings[0])) {
			loadInBackground();
		}
	}

}
