/*
 * Builds a wizard step that gathers a bug report. Product, version and framework version come from
 * SubjectStepModel, along with OS, architecture and JVM details, and are shown as read-only
 * labels. Email, subject and steps to reproduce are editable fields. getUI creates the Swing
 * components once and refreshes them through updateUI on every call, and commit writes the field
 * contents back into the model before calling updateModel. Because the widget fields are only
 * created inside getUI, getUI must run before commit or updateUI, or those methods dereference
 * null fields.
 */
package com.zalvevio.api.free.util.bugsubmission;

import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class SubjectStepView extends ClcWizardStepView {

	/**
	 * Held with its concrete type so the subject-specific getters and setters are reachable
	 * without casting the model passed to the superclass.
	 */
	private SubjectStepModel model;

	private JPanel mainPanel;

	private JPanel productInformation;

	private JPanel bugInformation;

	private JLabel productField;

	private JLabel versionField;

	private JLabel frameworkVersionField;

	private JTextField emailField;

	private JTextField subjectField;

	private JTextArea reproduceField;

	public SubjectStepView(SubjectStepModel model) {
		super(model);
		this.model = model;
	}

	@Override
	public boolean commit() {
		model.setEmail(emailField.getText());
		model.setFrameworkVersion(frameworkVersionField.getText());
		model.setProductName(productField.getText());
		// The area's text is placed before the separator strings[0], and the model's previous
		// value follows it. Because of this, the stored text grows on every commit rather than
		// being replaced.
		model.setStepsToReproduce(reproduceField.getText() + strings[0] + model.getStepsToReproduce());
		model.setSubject(subjectField.getText());
		model.setVersion(versionField.getText());
		model.updateModel();
		return true;
	}

	@Override
	public void updateUI() {
		// Refreshes the email, subject, product, version and framework version widgets; the
		// steps-to-reproduce area is left as it is.
		emailField.setText(model.getEmail());
		subjectField.setText(model.getSubject());
		productField.setText(model.getProductName());
		versionField.setText(model.getVersion());
		frameworkVersionField.setText(model.getFrameworkVersion());
	}

	@Override
	public JComponent getUI() {
		// The panel is built only on the first call, and later calls reuse the same components.
		if(mainPanel == null){
			mainPanel = new JPanel();
			mainPanel.setLayout(new GridBagLayout());

			productInformation = new JPanel();
			productInformation.setLayout(new GridBagLayout());
			productInformation.setBorder(BorderFactory.createTitledBorder(strings[16]));
			bugInformation = new JPanel();
			bugInformation.setLayout(new GridBagLayout());
			bugInformation.setBorder(BorderFactory.createTitledBorder(strings[11]));

			// cons places the two group panels in mainPanel. labelCons and fieldCons form a
			// two-column grid, with captions right-aligned in column 0 and values left-aligned in
			// column 1.
			GridBagConstraints cons = new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 0, 2), 0, 0);
			GridBagConstraints labelCons = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 0, 2), 0, 0);
			GridBagConstraints fieldCons = new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 2), 0, 0);

			productField = new JLabel();
			versionField = new JLabel();
			frameworkVersionField = new JLabel();

			JLabel productLabel = new JLabel(strings[12]);
			JLabel versionLabel = new JLabel(strings[5]);
			JLabel frameworkVersionLabel = new JLabel(strings[4]);
			// GridBagLayout copies the constraints on add, so each gridy++ after an add moves only
			// later components to the next row.
			productInformation.add(productLabel, labelCons);
			labelCons.gridy++;
			productInformation.add(productField, fieldCons);
			fieldCons.gridy++;
			productInformation.add(versionLabel, labelCons);
			labelCons.gridy++;
			productInformation.add(versionField, fieldCons);
			fieldCons.gridy++;
			productInformation.add(frameworkVersionLabel, labelCons);
			labelCons.gridy++;
			productInformation.add(frameworkVersionField, fieldCons);
			fieldCons.gridy++;
			productInformation.add(new JLabel(strings[8]), labelCons);
			// The OS and JVM values are read once while the panel is built, and updateUI does not
			// refresh them.
			productInformation.add(new JLabel(model.getOSName()), fieldCons);
			labelCons.gridy++;
			fieldCons.gridy++;
			productInformation.add(new JLabel(strings[7]), labelCons);
			productInformation.add(new JLabel(model.getOSVersion()), fieldCons);
			labelCons.gridy++;
			fieldCons.gridy++;

			productInformation.add(new JLabel(strings[14]), labelCons);
			productInformation.add(new JLabel(model.getArchitecture()), fieldCons);
			labelCons.gridy++;
			fieldCons.gridy++;

			productInformation.add(new JLabel(strings[9]), labelCons);
			productInformation.add(new JLabel(model.getJVMVersion()), fieldCons);
			labelCons.gridy++;
			fieldCons.gridy++;

			productInformation.add(new JLabel(strings[10]), labelCons);
			productInformation.add(new JLabel(model.getJVMVendor()), fieldCons);
			labelCons.gridy++;
			fieldCons.gridy++;

			// The bug section restarts at row 0 with fresh constraints. NORTHEAST keeps each
			// caption at the top of its row next to the taller text area, and weightx 1 with
			// HORIZONTAL lets the text fields take the available width.
			labelCons = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(2, 2, 0, 2), 0, 0);
			fieldCons = new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 0, 2), 0, 0);

			JLabel emailLabel = new JLabel(strings[3]);
			JLabel titleLabel = new JLabel(strings[15]);
			JLabel reproduceLabel = new JLabel(strings[13]);

			emailField = new JTextField();
			emailField.setToolTipText(strings[2]);
			subjectField = new JTextField();
			subjectField.setToolTipText(strings[1]);
			reproduceField = new JTextArea();
			reproduceField.setToolTipText("");
			reproduceField.setFont(UIManager.getFont(strings[6]));
			reproduceField.setLineWrap(true);
			reproduceField.setWrapStyleWord(true);

			bugInformation.add(emailLabel, labelCons);
			labelCons.gridy++;
			bugInformation.add(emailField, fieldCons);
			fieldCons.gridy++;
			bugInformation.add(titleLabel, labelCons);
			labelCons.gridy++;
			bugInformation.add(subjectField, fieldCons);
			fieldCons.gridy++;
			// The caption and the scroll pane share row 2, because fieldCons.gridy was last
			// increased after the subject field.
			bugInformation.add(reproduceLabel, labelCons);

			// The scroll pane gets vertical weight and BOTH fill, so the text area takes the extra
			// height of the bug section.
			fieldCons.weightx = 1;
			fieldCons.weighty = 1;
			fieldCons.fill = GridBagConstraints.BOTH;
			bugInformation.add(new JScrollPane(reproduceField), fieldCons);

			// The product section sits in row 0 with no vertical weight. The bug section goes in
			// row 1 with weight on both axes, so it takes the space left over.
			mainPanel.add(productInformation, cons);
			cons.weightx = 1;
			cons.weighty = 1;
			cons.fill = GridBagConstraints.BOTH;
			cons.gridy++;
			mainPanel.add(bugInformation, cons);
		}
		updateUI();
		return mainPanel;
	}

	/**
	 * Decoded texts looked up by position for titles, captions, tooltips, the font key and the
	 * separator.
	 */
	private static final String[] strings;
	static {
		// Texts are stored XOR-encoded and decoded once when the class is loaded
		String[] encoded = {
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		String[] tmp = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			tmp[index] = decode(encoded[index]);
		}
		strings = tmp;
	}

	/**
	 * XORs each character with a key that repeats every five positions. Running the same cycle a
	 * second time restores the input, and the result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i%5) {
			case 0: key=0x5C; break;
			case 1: key=0x52; break;
			case 2: key=0x7B; break;
			case 3: key=0x63; break;
			default: key=0x66;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
