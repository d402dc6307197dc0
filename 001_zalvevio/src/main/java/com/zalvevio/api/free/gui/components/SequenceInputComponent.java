package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.free.actions.framework.ActionManager;
import com.zalvevio.api.free.actions.framework.toolbar.ClipBoardAction;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.gui.ClcMouseAdapter;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A component for entering and verifying a sequence. The textfield used for
 * entering the sequences has cut, copy and paste actions enabled through popup
 * menu. Verification of the text is deferred to the event queue after each change.
 * 
 */
public class SequenceInputComponent extends JPanel {

    private static final long serialVersionUID = -9670185682907869L;

    private static final String FONT_NAME = decode("");

    private static final String NO_SYMBOLS_TEXT = decode("");

    private static final String INVALID_SYMBOL_TEXT = decode("");

    private JTextArea symbolsArea;

    private JLabel errorLabel, counterLabel, titleLabel;

    private Alphabet alphabet;

    private boolean allowDashes;

    private boolean doRequestFocus = false;

    private boolean isValid = true;

    private boolean allowNoSymbols = true;

    /**
     * Strings are stored XOR-encoded and decoded on class load.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 111;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public SequenceInputComponent(String titleText, Alphabet alphabet, boolean allowDashes, boolean requestFocus) {
        this(titleText, alphabet, allowDashes, true, requestFocus);
    }

    /**
     * @param titleText
     *            the name of the sequence to be entered.
     * @param alphabet
     *            the alphabet that the sequence should conform to
     * @param allowDashes
     *            true if dashes are allowed in the sequence
     * @param allowNoSymbols
     *            true if an empty sequence is accepted
     * @param requestFocus
     *            true if the text area should take focus when an invalid character is found
     */
    public SequenceInputComponent(String titleText, Alphabet alphabet, boolean allowDashes, boolean allowNoSymbols,
                                  boolean requestFocus) {
        this.doRequestFocus = requestFocus;
        this.alphabet = alphabet;
        this.allowDashes = allowDashes;
        this.allowNoSymbols = allowNoSymbols;
        setLayout(new GridBagLayout());
        titleLabel = new JLabel(titleText);
        errorLabel = new JLabel("");
        errorLabel.setForeground(Color.red);
        symbolsArea = new JTextArea();
        symbolsArea.setLineWrap(true);
        symbolsArea.setFont(new Font(FONT_NAME, Font.PLAIN, 12));
        counterLabel = new JLabel("");
        // The clipboard actions are taken from the shared action manager.
        ActionManager actionManager = WorkbenchManager.getSharedInstance().getActionManager();

        final JPopupMenu menu = new ClcPopupMenu();
        menu.add(actionManager.getCopyAction());
        menu.add(actionManager.getCutAction());
        menu.add(actionManager.getPasteAction());

        if (Platform.getCurrentPlatform() == Platform.MAC) {
            symbolsArea.getActionMap().put(ClipBoardAction.KEYID_CUT, TransferHandler.getCutAction());
        }

        symbolsArea.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                verify();
            }

            public void insertUpdate(DocumentEvent e) {
                verify();
            }

            public void removeUpdate(DocumentEvent e) {
                verify();
            }

            /**
             * Verification is deferred to the event queue, so it runs after the current document change is done.
             */
            private void verify() {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        verifySymbols(true);
                    }
                });
            }
        });

        symbolsArea.addMouseListener(new ClcMouseAdapter() {
            protected void handlePopup(MouseEvent e) {
                menu.show(symbolsArea, e.getX(), e.getY());
            }
        });

        /*
         * A return keypress calls returnHit when the current input is valid.
         */
        symbolsArea.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                if (e.getKeyChar() != '\n') {
                    return;
                }
                if (isValid) {
                    returnHit();
                }
            }
        });

        add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(2, 2, 0, 0), 0, 0));
        add(errorLabel, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(2, 2, 0, 0), 0, 0));
        add(counterLabel, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(2, 2, 0, 2), 0, 0));
        add(new JScrollPane(symbolsArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER), new GridBagConstraints(0, 1, 6, 1, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    }

    /**
     * Allows subclasses to do something when return is hit, ie. if the component is used inside a JDialog.
     */
    protected void returnHit() {
    }

    /**
     * A given String with all whitespace characters and digits removed.
     */
    String getTrimmedString(String inputString) {
        StringBuffer trimmedStringBuffer = new StringBuffer();
        for (int i = 0; i < inputString.length(); i++) {
            char c = inputString.charAt(i);
            if (!Character.isDigit(c) && !Character.isWhitespace(c)) {
                trimmedStringBuffer.append(c);
            }
        }
        String trimmedString = trimmedStringBuffer.toString();
        return trimmedString;
    }

    /**
     * @return the current sequence string, trimmed for whitespace and digits.
     */
    public final String getSymbols() {
        return getTrimmedString(symbolsArea.getText());
    }

    /**
     * Change the alphabet that the entire sequence should be verified against, and verify again.
     */
    void setAlphabet(Alphabet alphabet) {
        this.alphabet = alphabet;
        verifySymbols(true);
    }

    /**
     * Insert a sequence string into the area in the input field.
     */
    public final void setSymbols(String symbols) {
        symbolsArea.setText(symbols);
    }

    /**
     * Verify the sequence string in the inputfield character by character, skipping whitespace, digits and, if
     * allowed, dashes. If an invalid character is found and a message is to be shown, the character is selected and
     * an error message is shown. An empty sequence is rejected unless it is allowed.
     * 
     * @return the position of the first invalid character, the text length if an empty sequence is not allowed, or
     *         -1 if the sequence is valid.
     */
    int verifySymbols(boolean showMessage) {
        String unTrimmedString = symbolsArea.getText();
        int posIndex = -1, validCount = 0;
        counterLabel.setText(getTrimmedString(unTrimmedString).length() + "");
        for (int i = 0; i < unTrimmedString.length(); i++) {
            char c = unTrimmedString.charAt(i);
            if (Character.isWhitespace(c) || Character.isDigit(c)) {
                continue;
            }
            if (!allowDashes || c != '-') {
                if (alphabet.getSymbolIndex(c) == -1) {
                    if (showMessage) {
                        if (doRequestFocus) {
                            symbolsArea.requestFocusInWindow();
                        }
                        symbolsArea.select(i, i + 1);
                        errorLabel.setText(INVALID_SYMBOL_TEXT);
                    }
                    verificationStatusChanged(false);
                    isValid = false;
                    return i;
                }
                validCount++;
            }
        }

        if (validCount == 0 && !allowNoSymbols) {
            errorLabel.setText(NO_SYMBOLS_TEXT);
            verificationStatusChanged(false);
            isValid = false;
            return unTrimmedString.length();
        }

        errorLabel.setText("");
        verificationStatusChanged(true);
        isValid = true;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                symbolsArea.requestFocusInWindow();
            }
        });

        return posIndex;
    }

    protected void verificationStatusChanged(boolean isVerified) {

    }
}
