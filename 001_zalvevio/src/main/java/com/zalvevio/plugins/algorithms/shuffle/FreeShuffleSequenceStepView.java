/*
 * Provides the wizard step where a user picks one of four shuffling modes and a sample count for a
 * ShuffleAlgorithm taken from the step model. The constructor runs initUI, which builds the outer
 * layout and the sample-count field, then updateUI, which uses the algorithm's first input object
 * to pick a protein or nucleotide option panel and copies the algorithm's current settings into
 * the controls. Radio-button listeners push each click to the algorithm at once, and commit
 * validates the count and writes every setting again. The isNuc and isProt flags record which
 * panel is shown, so a change of input type rebuilds the layout.
 */
package com.zalvevio.plugins.algorithms.shuffle;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.NucleotideSequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.ProteinSequenceList;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.gui.components.inputvalidation.ClcPositiveIntegerInputField;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class FreeShuffleSequenceStepView extends ClcWizardStepView
{
	/**
	 * Outer layout returned by getUI; it stays null until initUI runs, and commit treats null as
	 * nothing to commit.
	 */
	private ClcWizardStepLayout panel = null;
	private StandardLayout nucShufflePanel;
	private StandardLayout protShufflePanel;
	private StandardLayout parameterSettings;
	private JRadioButton monoShuffling;
	private JRadioButton diShuffling;
	private JRadioButton firstOrderMarkovShuffling;
	private JRadioButton zeroOrderMarkovShuffling;
	private ShuffleAlgorithm algorithm;
	private ClcPositiveIntegerInputField numberOfSamples;
	private JLabel resampleLabel;
	/**
	 * isNuc and isProt record which option panel is on the outer layout; after either create
	 * method runs, at most one of them is true.
	 */
	private boolean isNuc;
	private boolean isProt;
	private static final String[] strings;

	/**
	 * Fills the string table used for button labels, tooltips and group captions; each entry is
	 * transformed with a key that repeats every five characters and then interned.
	 */
	static
	{
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] tempstring = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			// each character is XORed with a key that repeats every five positions
			if (chars.length > 0) do
			{
				int key;
				switch (pos % 5)
				{
					case 0:
						key = 39;
						break;
					case 1:
						key = 95;
						break;
					case 2:
						key = 84;
						break;
					case 3:
						key = 15;
						break;
					default:
						key = 56;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			tempstring[index] = new String(chars).intern();
		}
		strings = tempstring;
	}
	
	/**
	 * Order matters: initUI must set algorithm and create the panel, label and sample field before
	 * updateUI reads them.
	 */
	public FreeShuffleSequenceStepView(ClcWizardStepModel stepModel){
		super(stepModel);
		initUI();
		updateUI();
	}

	private ShuffleAlgorithm getAlgorithm(){
		AlgorithmWizardStepModel model = (AlgorithmWizardStepModel)getModel();
		return (ShuffleAlgorithm)model.getAlgorithm();
	}
	
	/**
	 * The algorithm is fetched again on every call, but the panel null check means the components
	 * are built only once.
	 */
	private void initUI(){
		algorithm = getAlgorithm();
		if (panel != null)
			return;
		panel = new ClcWizardStepLayout();
		parameterSettings = new StandardLayout();
		numberOfSamples = new ClcPositiveIntegerInputField();
		numberOfSamples.setColumns(3);
		numberOfSamples.setToolTipText(strings[11]);
		resampleLabel = new JLabel(strings[10]);
		resampleLabel.setToolTipText(strings[11]);
	}
	
	public boolean commit(){
		if (panel == null)
			return true;
		// A failed sample-count check returns false before any setting is written, so the
		// algorithm keeps its previous values.
		if (!numberOfSamples.doValidate(panel))
			return false;
		algorithm.setMonoShuffling(monoShuffling.isSelected());
		algorithm.setZeroOrderShuffling(zeroOrderMarkovShuffling.isSelected());
		algorithm.setDiShuffling(diShuffling.isSelected());
		algorithm.setFirstOrderShuffling(firstOrderMarkovShuffling.isSelected());
		
		// All four mode flags and the count are written here even though the listeners already
		// update the mode flags on each click.
		algorithm.setNumberOfSamples(numberOfSamples.getValue());
		return true;
	}

	public void updateUI(){
		// Without input objects the method returns before any panel or mode button is set up;
		// otherwise only the first input object decides the panel type.
		ClcObject[] in = algorithm.getInputObjects();
		if (in == null)
			return;
		parameterSettings.addComps(resampleLabel, numberOfSamples);
		// A protein sequence or protein list selects the protein panel; a nucleotide sequence or
		// nucleotide list selects the nucleotide panel.
		if ((in[0] instanceof ProteinSequence) || (in[0] instanceof ProteinSequenceList))
			createProteinShufflePanel();
		else if ((in[0] instanceof NucleotideSequence) || (in[0] instanceof NucleotideSequenceList))
			createNucleotideShufflePanel();
		// The four buttons share one ButtonGroup, so if several flags are true, the last one set
		// true here stays selected and the others are cleared.
		monoShuffling.setSelected(algorithm.monoEnabled);
		diShuffling.setSelected(algorithm.diEnabled);
		firstOrderMarkovShuffling.setSelected(algorithm.firstOrderEnabled);
		zeroOrderMarkovShuffling.setSelected(algorithm.zeroOrderEnabled);
		numberOfSamples.setValue(algorithm.getNumberOfSamples());
	}
	
	/**
	 * Builds the nucleotide option set once and reuses it; because the four button fields are
	 * reassigned here, they refer to whichever panel's buttons were built most recently.
	 */
	private void createNucleotideShufflePanel(){
		if (nucShufflePanel == null){
			nucShufflePanel = new StandardLayout();
			monoShuffling = new JRadioButton(strings[19]);
			monoShuffling.setToolTipText(strings[13]);
			monoShuffling.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					algorithm.setMonoShuffling(monoShuffling.isSelected());
				}
			});
			diShuffling = new JRadioButton(strings[17]);
			diShuffling.setToolTipText(strings[16]);
			diShuffling.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					algorithm.setDiShuffling(diShuffling.isSelected());
				}
			});
			firstOrderMarkovShuffling = new JRadioButton(strings[15]);
			firstOrderMarkovShuffling.setToolTipText(strings[14]);
			firstOrderMarkovShuffling.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					algorithm.setFirstOrderShuffling(firstOrderMarkovShuffling.isSelected());
				}
			});
			
			zeroOrderMarkovShuffling = new JRadioButton(strings[12]);
			zeroOrderMarkovShuffling.setToolTipText(strings[18]);
			zeroOrderMarkovShuffling.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					algorithm.setZeroOrderShuffling(zeroOrderMarkovShuffling.isSelected());
				}
			});
			
			// Grouping the buttons lets only one of the four modes be selected at a time.
			ButtonGroup elipticViewOptionGroup = new ButtonGroup();
			elipticViewOptionGroup.add(monoShuffling);
			elipticViewOptionGroup.add(zeroOrderMarkovShuffling);
			elipticViewOptionGroup.add(diShuffling);
			elipticViewOptionGroup.add(firstOrderMarkovShuffling);
					
				nucShufflePanel.addComp(monoShuffling);
				nucShufflePanel.addComp(zeroOrderMarkovShuffling);
				nucShufflePanel.addComp(diShuffling);
				nucShufflePanel.addComp(firstOrderMarkovShuffling);
				
				// On the first build the groups are appended without clearing the layout first.
				panel.addComponentGroup(strings[7], nucShufflePanel);
				panel.addComponentGroup("", parameterSettings);
			}
		// When switching away from the protein panel, the layout is cleared and refilled with the
		// nucleotide panel and the parameterSettings group that both panels share.
		if (isProt){
			panel.removeAll();
			isProt = false;
			panel.addComponentGroup(strings[7], nucShufflePanel);
			panel.addComponentGroup("", parameterSettings);
		}
		isNuc = true;
	}
	
	/**
	 * Mirrors createNucleotideShufflePanel with protein labels and tooltips and a captioned
	 * parameter group; the nucleotide panel it replaces is kept for later reuse.
	 */
	private void createProteinShufflePanel(){
		if (protShufflePanel == null){
			protShufflePanel = new StandardLayout();
			monoShuffling = new JRadioButton(strings[0]);
			monoShuffling.setToolTipText(strings[6]);
			monoShuffling.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					algorithm.setMonoShuffling(monoShuffling.isSelected());
				}
			});
			diShuffling = new JRadioButton(strings[4]);
			diShuffling.setToolTipText(strings[5]);
			diShuffling.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					algorithm.setDiShuffling(diShuffling.isSelected());
				}
			});
			firstOrderMarkovShuffling = new JRadioButton(strings[3]);
			firstOrderMarkovShuffling.setToolTipText(strings[9]);
			firstOrderMarkovShuffling.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					algorithm.setFirstOrderShuffling(firstOrderMarkovShuffling.isSelected());
				}
			});
			
			zeroOrderMarkovShuffling = new JRadioButton(strings[8]);
			zeroOrderMarkovShuffling.setToolTipText(strings[2]);
			zeroOrderMarkovShuffling.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					algorithm.setZeroOrderShuffling(zeroOrderMarkovShuffling.isSelected());
				}
			});
			
			ButtonGroup elipticViewOptionGroup = new ButtonGroup();
			elipticViewOptionGroup.add(monoShuffling);
			elipticViewOptionGroup.add(zeroOrderMarkovShuffling);
			elipticViewOptionGroup.add(diShuffling);
			elipticViewOptionGroup.add(firstOrderMarkovShuffling);
			
			protShufflePanel.addComp(monoShuffling);
			protShufflePanel.addComp(zeroOrderMarkovShuffling);
			protShufflePanel.addComp(diShuffling);
			protShufflePanel.addComp(firstOrderMarkovShuffling);
			
			panel.addComponentGroup(strings[7], protShufflePanel);
			panel.addComponentGroup(strings[1], parameterSettings);
		}
		// When switching away from the nucleotide panel, the layout is cleared and the protein
		// panel and the shared parameter group are attached again.
		if (isNuc){
			panel.removeAll();
			isNuc = false;
			
			panel.addComponentGroup(strings[7], protShufflePanel);
			panel.addComponentGroup(strings[1], parameterSettings);
		}
		isProt = true;
	}

	
	/**
	 * Gives the wizard the single outer layout, whose contents change as updateUI switches between
	 * the two option panels.
	 */
	public JComponent getUI(){
		return panel;
	}
}
