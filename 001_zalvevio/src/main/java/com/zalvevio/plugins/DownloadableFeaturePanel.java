/*
 * Lists the installable items from a DownloadableManager in an ItemListPanel, adding a
 * SingleFeatureTrackSession row for each one that isEligible accepts. The constructor builds two
 * fixed panels up front: a header titled with the manager's name, passed to setEmptyPanel, and a
 * details panel with a help link and a button, passed to setErrorLabel. That button's action
 * command matches the check in actionPerformed, which then calls loadInBackground.
 * PluginFlags.layoutGuard changes how both populate and isEligible behave.
 */
package com.zalvevio.plugins;

import com.zalvevio.api.base.framework.installables.Downloadable;
import com.zalvevio.api.base.plugin.DownloadableManager;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.gui.CLCStyles;
import com.zalvevio.api.free.gui.dialog.AbstractTwoToneDialog;
import com.zalvevio.api.free.util.CLCHyperlinkListener;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.components.ComponentUtils;
import com.zalvevio.framework.components.ItemListPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DownloadableFeaturePanel extends ItemListPanel implements ActionListener {
	
	private static final long serialVersionUID = 4971730794145902461L;
	/**
	 * Passed unchanged to each row created in populate.
	 */
	private final ComponentUtils owner;
	/**
	 * Inserted twice into the details HTML text built in buildDetails.
	 */
	private final String helpUrl;
	private final AbstractTwoToneDialog dialog;
	private WorkbenchManager workbenchManager;
	private final DownloadableManager downloadableManager;
	private static final String strings[];
	
	static {
		String tmp[] = new String[14];
		String encoded[] = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		for (int index = 0; index < encoded.length; index++) {
			char decode_char[] = encoded[index].toCharArray();
			int i = 0;
			// XOR-decodes the entry
			if (decode_char.length > 0) do {
				decode_char[i] = (char)(decode_char[i] ^ (i % 5 == 4 ? '+' : i % 5 == 3 ? '|' : i % 5 == 2 ? 'h' : i % 5 == 1 ? '5' : 't'));
				i++;
			} while (i < decode_char.length);
			tmp[index] = (new String(decode_char)).intern();
		}
		strings = tmp;
	}

	public DownloadableFeaturePanel(ComponentUtils owner, AbstractTwoToneDialog dialog, WorkbenchManager workbenchManager,DownloadableManager downloadableManager, String helpUrl) {
		this.workbenchManager = workbenchManager;
		this.owner = owner;
		this.dialog = dialog;
		this.workbenchManager = workbenchManager;
		this.downloadableManager = downloadableManager;
		this.helpUrl = helpUrl;					
		buildHeader();
		buildDetails();
		
	}
		
	@Override
	public void populate() throws Exception {

		boolean guard = PluginFlags.layoutGuard;
		// The cast through raw List lets the returned list be iterated as Downloadable; an element
		// of any other type fails with ClassCastException at runtime.
		for(Downloadable d : (List<Downloadable>)(List)downloadableManager.getDownloadables()) {			
			// With layoutGuard set, the first item is added without an eligibility check and the
			// break below stops the loop after it.
			if( (guard) || (isEligible(d))) {
				addItem(new SingleFeatureTrackSession(this, d, owner, dialog, workbenchManager, downloadableManager));
			}	
			if(guard) {
				break;
			}
		}
	}
	
	/**
	 * With layoutGuard clear, this rejects an item that is update-only or that the manager already
	 * reports as existing, and otherwise returns the licence check for its feature set. For
	 * example, a new, non-update item whose feature set is licensed returns true.
	 */
	public boolean isEligible(Downloadable d) {
		boolean guard = PluginFlags.layoutGuard;
		boolean c = d.isUpdateOnly();
		if(!guard) {
			if(c) {
				return false;
			} else {
				c = downloadableManager.exists(d);
			}
		}
		if(!guard) {
			if(c) {
				return false;
			} else {
				// Runs only after both earlier tests have passed, so the licence manager is asked
				// only about items that could still be listed.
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
		String name = downloadableManager.getName();
		// The header uses the capitalized form of the name, and the second label uses both the
		// capitalized and the raw form.
		String capitalized = StringTools.capitalizeFirstLetter(name);
		
		JLabel label = new JLabel(strings[3]+capitalized+strings[1], JLabel.CENTER);
		label.setOpaque(false);
		label.setFont(CLCStyles.FONT_STRONG);
		headerPanel.add(label, gbc);
		// Moving to the next gridy stacks each following component in a new row of the single
		// column.
		gbc.gridy++;
		
		label = new JLabel(strings[2]+capitalized+strings[4]+ name +"",JLabel.CENTER);		
		label.setOpaque(false);
		label.setFont(CLCStyles.FONT_SMALL);
		headerPanel.add(label, gbc);
		setEmptyPanel(headerPanel);
	}
	
	private void buildDetails() {	
		String name = downloadableManager.getName();
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0);
		// A horizontal weight of 1 gives the column the panel's spare width, so the labels with
		// HORIZONTAL fill stretch across it.
		gbc.weightx = 1;
		panel.setOpaque(false);
		JLabel label = new JLabel(strings[6]+name+strings[10], JLabel.CENTER);
		label.setOpaque(false);
		label.setFont(CLCStyles.FONT_STRONG);
		panel.add(label, gbc);
		gbc.gridy++;
		
		label = new JLabel(strings[9]+name+strings[13], JLabel.CENTER);
		label.setFont(CLCStyles.FONT_SMALL);
		panel.add(label, gbc);
		gbc.gridy++;
		
		// From here on, components keep their preferred width and are centred instead of
		// stretched.
		gbc.fill = GridBagConstraints.NONE;		
		JEditorPane ed = new JEditorPane();
		// The content type is set before setText, so the text is parsed as that type; the
		// hyperlink listener then handles clicks on its links.
		ed.setContentType( strings[5] );
		ed.setEditable( false );
		String text = strings[11]+helpUrl+strings[12]+helpUrl+strings[8];
		ed.setText(text);
		ed.addHyperlinkListener(new CLCHyperlinkListener(workbenchManager, dialog));
		ed.setOpaque( false );	
		panel.add(ed, gbc);
		gbc.gridy++;

		JButton button = new JButton(strings[7]);
		// This command string must stay equal to the one tested in actionPerformed, or the button
		// does nothing.
		button.setActionCommand(strings[0]);
		button.addActionListener(this);
		button.setOpaque(false);
		panel.add(button, gbc);
				
		setErrorLabel(panel);
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Any event whose command differs from the button's command is ignored.
		if(e.getActionCommand().equals(strings[0])) {
			loadInBackground();
		}
	}

}
