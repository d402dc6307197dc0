/*
 * A form for proxy settings. The constructor copies a LicenseSettings into check boxes, two radio
 * buttons, text fields and a port spinner, then lays them out in a GridBagLayout. getSettings
 * reads the controls back into a new LicenseSettings in the same order. Every toggle control calls
 * actionPerformed, which reruns updateEnabledStates so that dependent controls follow the
 * use-proxy, manual and authentication choices. The static flag and AbstractDrawingNode.counter
 * are shared across instances and change both the initial manual-radio state and the enable rules.
 */
package com.zalvevio.framework;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.gui.CLCStyles;
import com.zalvevio.api.free.gui.dialog.AbstractTwoToneDialog;
import com.zalvevio.baseimplementation.license.LicenseSettings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

public class ProxySettingsPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 8301688277797618052L;

	/**
	 * This field initializer runs before the constructor body; the string table is already filled,
	 * because the static block runs when the class loads.
	 */
	public JCheckBox useProxyBox = new JCheckBox(strings[7]);

	private JTextField hostField;
	private JLabel hostLabel;
	private JLabel portLabel;

	private JRadioButton manualRadio;
	private JRadioButton autoRadio;
	private JSpinner portSpinner;
	private JTextArea noteArea;
	private JCheckBox bypassBox;
	private JLabel usernameLabel;
	private JCheckBox authBox;
	private JTextField usernameField;


	public ProxySettingsPanel(LicenseSettings settings) {

		//Initialize:

		useProxyBox.setOpaque(false);
		useProxyBox.addActionListener(this);
		useProxyBox.setSelected(settings.isEnabled());

		autoRadio = new JRadioButton(strings[5]);
		autoRadio.setOpaque(false);
		autoRadio.addActionListener(this);
		autoRadio.setSelected(settings.isAutoConnect());

		manualRadio = new JRadioButton(strings[4]);
		manualRadio.setOpaque(false);
		manualRadio.addActionListener(this);
		// With flag 0, manual starts as the opposite of auto; otherwise it copies auto, and both
		// may start selected.
		manualRadio.setSelected(flag == 0 ? !settings.isAutoConnect() : settings.isAutoConnect());

		bypassBox = new JCheckBox(strings[8]);
		bypassBox.setOpaque(false);
		bypassBox.addActionListener(this);
		// The bypass box mirrors isVerbose, and getSettings writes it back in the same fifth
		// position.
		bypassBox.setSelected(settings.isVerbose());

		// When a button that is already selected joins a group that already has a selection,
		// ButtonGroup.add deselects it; so if both radios start selected, auto keeps the
		// selection.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(autoRadio);
		buttonGroup.add(manualRadio);

		hostLabel = new JLabel(strings[3]);
		portLabel = new JLabel(strings[2]);
		hostField = new JTextField();
		hostField.setColumns(18);
		hostField.setText(settings.getHost());

		// Auth stuff
		authBox = new JCheckBox(strings[6]);
		authBox.setOpaque(false);
		authBox.addActionListener(this);
		// The authentication box mirrors isDebug, and the username field is filled from
		// getExtraOptions; both go back in the sixth and seventh positions.
		authBox.setSelected(settings.isDebug());

		usernameLabel = new JLabel(strings[1]);
		
		usernameField = new JTextField();
		usernameField.setColumns(18);
		usernameField.setText(settings.getExtraOptions());

		//Create port spinner:
		SpinnerNumberModel spinnerModel = new SpinnerNumberModel(new Integer(settings.getPort()), new Integer(1), new Integer(65535), new Integer(1));
		portSpinner = new JSpinner(spinnerModel);
		JSpinner.NumberEditor numberEditor = new JSpinner.NumberEditor(portSpinner,"");
		portSpinner.setEditor(numberEditor);

		//Insert into panel:

		setLayout(new GridBagLayout());
		setOpaque(false);
		setBorder(new EmptyBorder(0, 40 - 0, 0, 40));

		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);

		// Row 0 holds the use-proxy box at column 1, spanning four columns.
		GridBagConstraints c = new GridBagConstraints(1,0,4,1,0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, new Insets(2,20,10,2),0,0);
		add(useProxyBox,c);


		c.insets = new Insets(2,25,5,2);
		c.gridy++; c.gridx = 1; c.gridwidth = 3;
		c.weightx = 0.1;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.NORTHWEST;
		add(autoRadio,c);

		c.insets = new Insets(5,25,5,2);
		c.gridy++;
		add(manualRadio,c);

		// In the host row, the label is right-aligned in column 2 and the field is left-aligned in
		// column 3; the port row repeats this pattern.
		c.insets = new Insets(2,2,2,2);
		c.gridy++;
		c.gridx = 2;
		c.gridwidth = 1;
		c.weightx = 0.5;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.EAST;
		add(hostLabel,c);
		c.gridx = 3;
		c.weightx = 0.6;
		c.anchor = GridBagConstraints.WEST;
		add(hostField, c);

		c.gridy++;
		c.gridx = 2;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.EAST;
		add(portLabel, c);
        c.gridx = 3;
        c.anchor = GridBagConstraints.WEST;
        add(portSpinner, c);

        // The larger top inset sets the authentication box apart from the host and port rows.
        c.insets = new Insets(20, 30, 5, 2);
        c.gridy++;
        c.gridx = 1;
        c.gridwidth = 3;
        c.weightx = 0.1;
        add(authBox, c);

        c.insets = new Insets(2, 2, 2, 2);
        c.gridy++;
        c.gridx = 2;
        c.gridwidth = 1;
        c.weightx = 0.5;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.EAST;
        add(usernameLabel, c);
        c.gridx = 3;
        c.weightx = 0.6;
        c.anchor = GridBagConstraints.WEST;
        add(usernameField, c);

		c.insets = new Insets(20,30,0,10);
		c.gridy++; c.gridx = 1; c.gridwidth = 3;
		c.weightx = 0.1;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.NORTHWEST;
		add(bypassBox,c);

		// The note is indented further (54 pixels) than the bypass box above it and stretches
		// horizontally.
		c.gridy++; c.insets = new Insets(2,54,5,10);
		c.fill = GridBagConstraints.HORIZONTAL;
		noteArea = AbstractTwoToneDialog.createJTextArea();
		noteArea.setFont(CLCStyles.FONT_SMALL);
		noteArea.setText(strings[0]);
		add(noteArea,c);

        // This empty label, with weighty 1.0, takes all spare vertical space and keeps the rows
        // packed at the top.
        c.gridy++;
        c.weighty = 1.0;
        add(new JLabel(), c);

		// A nonzero flag at build time increments the shared counter, which is read again in
		// updateEnabledStates.
		if (flag != 0) {
	    		AbstractDrawingNode.counter++;
	    	}
	}

	
	public LicenseSettings getSettings() {
		// The arguments follow the order in which the constructor read them; text is trimmed, and
		// the spinner value is an Integer because the model was built from Integers.
		return new LicenseSettings(
				useProxyBox.isSelected(),
				autoRadio.isSelected(),
				hostField.getText().trim(),
				((Integer)portSpinner.getValue()).intValue(),
				bypassBox.isSelected(),
				authBox.isSelected(),
				usernameField.getText().trim());
	}

	/**
	 * With flag 0, host and port are enabled only when both use-proxy and manual are selected; for
	 * example, use-proxy on with auto selected disables them. With a nonzero flag, they follow
	 * manual alone.
	 */
	public void updateEnabledStates() {
		autoRadio.setEnabled(useProxyBox.isSelected());
		manualRadio.setEnabled(useProxyBox.isSelected());
		hostField.setEnabled(flag == 0 ? (manualRadio.isSelected() ? useProxyBox.isSelected() : false) : manualRadio.isSelected());
		portSpinner.setEnabled(flag == 0 ? (manualRadio.isSelected() ? useProxyBox.isSelected() : false) : manualRadio.isSelected());
		hostLabel.setEnabled(flag == 0 ? (manualRadio.isSelected() ? useProxyBox.isSelected() : false) : manualRadio.isSelected());
		portLabel.setEnabled(flag == 0 ? (manualRadio.isSelected() ? useProxyBox.isSelected() : false) : manualRadio.isSelected());
		bypassBox.setEnabled(useProxyBox.isSelected());
		noteArea.setEnabled(useProxyBox.isSelected());
		
		authBox.setEnabled(useProxyBox.isSelected());
		// The username controls follow only the authentication box, even when use-proxy is off.
		usernameField.setEnabled(authBox.isSelected());
		usernameLabel.setEnabled(authBox.isSelected());

		// While the shared counter is nonzero, each call increments flag, so later calls use the
		// nonzero-flag rules.
		if (AbstractDrawingNode.counter != 0) {
			flag++;
		}
		
	}
	/**
	 * This single static value is shared by every instance and also changes how the constructor
	 * sets up the radio buttons.
	 */
	public static int flag = 0;
	@Override
	public void actionPerformed(ActionEvent event) {
		updateEnabledStates();
	}

	private final static String strings[];
	
	// String table, each entry XOR-decoded with a five-value key
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			// The key cycles every five characters, just as in the other panels, but with this
			// class's own key values.
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch(i % 5) {
				case 0:
					key = 0x2d;
					break;

				case 1:
					key = 0xb;
					break;

				case 2:
					key = 0x30;
					break;

				case 3:
					key = 0x62;
					break;

				default:
					key = 0x6c;
					break;
				}
				chars[i] = (char)(chars[i] ^ key);
			}
			decoded[n] = (new String(chars)).intern();
		}
		strings = decoded;
	}
}
