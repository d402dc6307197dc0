/*
 * Swing panel that collects a sequence's name, common and latin names, description, alphabet and
 * topology, plus its symbols through an embedded SequenceInputComponent, and builds a Sequence
 * from them. The constructor lays out the widgets and wires the alphabet radio buttons so that
 * each choice switches the inputter's alphabet and enables the circular checkbox only for
 * nucleotide alphabets. createSequence reads every field at call time; verifySymbols and
 * checkOptionalFields let a caller check the input before that. Labels, icon names, the date
 * pattern and history text come from a static table filled once when the class is initialized,
 * before any constructor runs.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.wizard.stat.WizardStep;
import com.zalvevio.api.free.wizard.stat.WizardStepComponent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Component for entering a {@link Sequence}.
 */
public class SequenceEditComponent extends JPanel implements WizardStepComponent {

    /** For serialization. */
    private static final long serialVersionUID = 1790499708494487122L;

    /** Text field for entering the sequence name. */
    private JTextField nameField;

    /** Text field for entering a common name of the sequence. */
    private JTextField commonName;

    /** Text field for entering a latin name the sequence. */
    private JTextField speciesField;

    /**
     * Alphabet choice: the three radio buttons share one ButtonGroup, and circularButton is
     * enabled only while DNA or RNA is chosen and is read only for those alphabets.
     */
    private JRadioButton dnaButton;
    private JRadioButton rnaButton;
    private JRadioButton proteinButton;
    private JCheckBox circularButton;

    /** Text field for entering a description of the sequence. */
    private JTextField descriptionField;

    /** Sequence inputter component */
    private SequenceInputComponent inputter;

    /**
     * Constructor.
     */
    public SequenceEditComponent() {
        init();
    }

    /**
     * Creates a new sequence based on the information input into this dialog.
     * 
     * @return a new sequence
     */
    public final Sequence createSequence() {
        // The factory receives the name text, the inputter's symbols as entered and the type of
        // the alphabet picked by the radio buttons; no symbol verification happens in this method.
        Sequence s = FactoryManager.getInstance().getSequenceFactory()
                .createSequence(nameField.getText(), inputter.getSymbols(),
                        getAlphabet().getType());

        // The metadata setters below sit between startNoUndoBlock and endNoUndoBlock; any setter
        // added later belongs between the two, and an exception in between would leave
        // endNoUndoBlock unreached.
        s.startNoUndoBlock();
        s.setGbDivision(strings[0]);
        // A new SimpleDateFormat is built on each call from the pattern in strings[2], and the
        // current time formatted with it becomes the modification date.
        SimpleDateFormat dateFormat = new SimpleDateFormat(strings[2]);
        String date = dateFormat.format(Calendar.getInstance().getTime());
        s.setModificationDate(date);
        s.setDescription(descriptionField.getText());
        s.setCommonName(commonName.getText());
        s.setLatinName(speciesField.getText());
        // Topology is set only for DNA or RNA; a protein sequence keeps whatever linear flag the
        // factory gave it, and the checkbox is ignored even if it was ticked before switching to
        // protein.
        if (!proteinButton.isSelected()) {
            s.setLinear(!circularButton.isSelected());
        }
        s.addHistory(new HistoryEntry(strings[1]));
        s.endNoUndoBlock();

        return s;
    }

    /**
     * Returns the sequence name.
     * 
     * @return the sequence name
     */
    public final String getSeqenceName() {
        // An empty field yields an empty string; otherwise the text is returned unchanged, without
        // trimming.
        String name = nameField.getText();
        if (!name.equals("")) {
            return name;
        } else {
            return "";
        }
    }

    /** Initializes the component. */
    private void init() {
        // The inputter starts on the DNA alphabet to match the DNA button selected further down;
        // setSelected fires no ActionEvent, so the listener never runs for that first choice and
        // the two must be kept in step by hand. The anonymous subclass forwards the inputter's
        // verification events to this panel's overridable hook.
        inputter = new SequenceInputComponent(strings[9],
                AlphabetTools.getDnaAlphabet(), false, false) {
            private static final long serialVersionUID = -8285071704255470868L;

            protected void verificationStatusChanged(boolean verified) {
                SequenceEditComponent.this.verificationStatusChanged(verified);
            }
        };
        // Each alphabet icon sits in column 1, beside its radio button in column 2.
        JLabel dnaLabel = new JLabel(IconLoader.loadIcon(strings[3]));
        JLabel rnaLabel = new JLabel(IconLoader.loadIcon(strings[15]));
        JLabel proteinLabel = new JLabel(IconLoader.loadIcon(strings[4]));

        setLayout(new GridBagLayout());
        JLabel label = new JLabel(strings[14]);
        nameField = new JTextField();

        JLabel commonLabel = new JLabel(strings[7]);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // nested invokeLater defers the focus request until pending
                // events have been processed
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        nameField.requestFocus();
                    }
                });
            }
        });
        commonName = new JTextField();

        JLabel speciesLabel = new JLabel(strings[13]);
        speciesField = new JTextField();

        JLabel linkLabel = new JLabel(strings[11]);
        dnaButton = new JRadioButton(strings[6]);
        rnaButton = new JRadioButton(strings[8]);
        proteinButton = new JRadioButton(strings[10]);
        circularButton = new JCheckBox(strings[12]);

        // The group keeps the three alphabet buttons mutually exclusive, which getAlphabet relies
        // on when it falls back to protein.
        ButtonGroup bg = new ButtonGroup();
        bg.add(dnaButton);
        bg.add(rnaButton);
        bg.add(proteinButton);
        // One listener serves all three buttons; each click re-reads the selection through
        // getAlphabet instead of using the event source.
        ActionListener alphabetListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                inputter.setAlphabet(getAlphabet());
                // circular topology only applies to nucleotide sequences
                circularButton.setEnabled(!proteinButton.isSelected());
            }
        };
        dnaButton.addActionListener(alphabetListener);
        rnaButton.addActionListener(alphabetListener);
        proteinButton.addActionListener(alphabetListener);

        dnaButton.setSelected(true);

        JLabel descriptionLabel = new JLabel(strings[5]);
        descriptionField = new JTextField();

        // Grid layout: column 0 holds right-aligned labels and columns 1 and 2 hold the inputs;
        // text fields span both with horizontal weight 1 and a 50 pixel right inset, so they
        // stretch with the panel width.
        add(label, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2,
                        2, 0, 0), 0, 0));
        add(nameField, new GridBagConstraints(1, 0, 2, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(2, 2, 0, 50), 0, 0));
        add(commonLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2,
                        2, 0, 0), 0, 0));
        add(commonName, new GridBagConstraints(1, 1, 2, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(2, 2, 0, 50), 0, 0));
        add(speciesLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2,
                        2, 0, 0), 0, 0));
        add(speciesField, new GridBagConstraints(1, 2, 2, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(2, 2, 0, 50), 0, 0));
        add(linkLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2,
                        2, 0, 0), 0, 0));
        add(dnaButton, new GridBagConstraints(2, 3, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,
                        2, 0, 0), 0, 0));
        add(dnaLabel, new GridBagConstraints(1, 3, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,
                        2, 0, 0), 0, 0));
        add(rnaButton, new GridBagConstraints(2, 4, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,
                        2, 0, 0), 0, 0));
        add(rnaLabel, new GridBagConstraints(1, 4, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,
                        2, 0, 0), 0, 0));
        add(proteinButton, new GridBagConstraints(2, 5, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,
                        2, 0, 0), 0, 0));
        add(proteinLabel, new GridBagConstraints(1, 5, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,
                        2, 0, 0), 0, 0));
        add(circularButton, new GridBagConstraints(1, 6, 2, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,
                        2, 0, 0), 0, 0));
        add(descriptionLabel, new GridBagConstraints(0, 7, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2,
                        2, 0, 0), 0, 0));
        add(descriptionField, new GridBagConstraints(1, 7, 2, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(2, 2, 0, 50), 0, 0));
        // The inputter spans all three columns with weights of 1 in both directions, so it alone
        // takes the extra space when the panel grows.
        add(inputter, new GridBagConstraints(0, 10, 3, 1, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(
                        0, 0, 0, 0), 0, 0));
    }

    /**
     * Verifies the entered symbols against the chosen alphabet using the
     * built in sequence inputter.
     * 
     * @param batch
     *            passed on to the sequence inputter
     * @return the verification result of the sequence inputter
     */
    public final int verifySymbols(boolean batch) {
        // Delegates to the inputter, which checks against the alphabet set by the last radio
        // button click; the meaning of the returned int is defined by SequenceInputComponent.
        return inputter.verifySymbols(batch);
    }

    /**
     * May be overridden to be notified when the verification status of the
     * built in {@link SequenceInputComponent sequence inputter} changes.
     * 
     * @param verified
     *            the new verification status
     */
    protected void verificationStatusChanged(boolean verified) {
    }

    /**
     * Checks whether any sequence symbols have been entered.
     * 
     * @return true if at least one symbol has been entered. False otherwise.
     */
    public boolean checkOptionalFields() {
        // Only the symbol count is tested; the name and metadata fields play no part, so an
        // unnamed entry with symbols still returns true.
        return inputter.getSymbols().length() > 0;
    }

    /**
     * Returns the currently selected alphabet
     * 
     * @return the currently selected alphabet
     */
    private Alphabet getAlphabet() {
        // One button is selected after init, so the final branch is reached only when protein is
        // chosen; for example, after clicking RNA the first test fails and the second returns the
        // RNA alphabet.
        if (dnaButton.isSelected()) {
            return AlphabetTools.getDnaAlphabet();
        } else if (rnaButton.isSelected()) {
            return AlphabetTools.getRnaAlphabet();
        } else {
            return AlphabetTools.getProteinAlphabet();
        }
    }

    /** Default step class for the sequence edit component */
    private class Step implements WizardStep {
        /** {@inheritDoc} */
        public Serializable getParameterValues() {
            // The step carries no parameters or user state: both getters return null and both
            // setters discard their argument.
            return null;
        }

        /** {@inheritDoc} */
        public void setParameterValues(Serializable parameterValues) {
        }

        /** {@inheritDoc} */
        public JComponent getDetailsComponent() {
            // The details view is the enclosing panel itself, so the wizard shows this same
            // instance with its current field contents.
            return SequenceEditComponent.this;
        }

        /** {@inheritDoc} */
        public JComponent getAdvancedDetailsComponent() {
            return null;
        }

        /**
         * {@inheritDoc}
         */
        public String getTitle() {
            return stepTitle;
        }

        /** {@inheritDoc} */
        public void stepExit() {
        }

        /** {@inheritDoc} */
        public void stepEntered() {
        }

        /** {@inheritDoc} */
        public Serializable getUserState() {
            return null;
        }

        /** {@inheritDoc} */
        public void setUserState(Serializable untypedState) {
        }
    }

    @Deprecated
    public WizardStep createWizardStep() {
        // Each call creates a fresh Step bound to this panel, so every step returned shares the
        // same panel and its contents.
        return new Step();
    }

    /**
     * Sixteen slots, one per encoded entry; this declaration must stay above the static block,
     * because static initializers run in textual order and the block writes into the array.
     */
    private static final String[] strings = new String[16];

    /** Title returned by the default wizard step. */
    private static final String stepTitle;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "" };
        // Every table entry is decoded with this same five-element key, while stepTitle uses its
        // own key.
        int[] key = { 26, 66, 117, 87, 73 };
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index], key);
        }
        stepTitle = decode("", new int[] { 113, 90, 114, 30, 110 });
    }

    /**
     * XORs the characters of the given string with the key, repeated
     * cyclically.
     */
    private static String decode(String encoded, int[] key) {
        // Each char is XORed with key[position % key.length]; with the five-element table key,
        // character 7 uses key[2], which is 117. Because XOR undoes itself, decoding twice with
        // the same key returns the input.
        char[] chars = encoded.toCharArray();
        int position = 0;
        // The length test guards the do-while, which would otherwise index chars[0] on empty input
        // and throw.
        if (chars.length > 0) do {
            chars[position] = (char) (chars[position] ^ key[position % key.length]);
            position++;
        } while (position < chars.length);
        // intern returns the pooled canonical instance, so equal decoded texts share one String
        // object.
        return new String(chars).intern();
    }
}
