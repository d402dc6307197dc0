/*
 * Shows one object's text in a read-only editor and adds two side panels: one that sets the font
 * and text size, and one that runs a case-insensitive find. initEditorInstance must run before
 * createModelView, because it stores the edited object, which createTextArea reads, and it creates
 * layoutModel, which the state methods use. The layout panel's listener restyles the shared
 * textArea on the event thread. The find panel changes that same area's selection to mark each
 * match. Printing and PDF export both pass the area's current text to a TextPrinter.
 */
package com.zalvevio.plugins.editors;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutView;
import com.zalvevio.api.clc.graphics.export.ClcExportableEditor;
import com.zalvevio.api.clc.print.ClcPrintable;
import com.zalvevio.api.clc.print.PrintDialog;
import com.zalvevio.api.clc.print.PrintSetting;
import com.zalvevio.api.clc.print.fo.TextPrinter;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcStringable;
import com.zalvevio.api.free.editors.framework.AbstractEditor;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.framework.help.HelpFetcher;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.gui.components.JTextAreaNotPasteable;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class ClcTextEditor extends AbstractEditor implements ClcPrintable, ClcExportableEditor {
    /**
     * Filled once by the static block below and then read by index. Entry 0 is the font name, 1
     * the help id, 2 and 3 the print dialog arguments, 4 the find panel model argument, 5 the
     * editor name, 6 the class key, 7 the icon argument and 8 the side title.
     */
    private static final String[] strings;
    static {
        // Decodes the XOR-obfuscated string table.
        final String[] encoded = { "", "", "", "", "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; ++n) {
            final char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; ++i) {
                int key;
                // Each char is XORed with one of five values chosen by its position mod 5, so
                // positions 0, 5 and 10 share the first value.
                switch (i % 5) {
                    case 0:
                        key = 127;
                        break;
                    case 1:
                        key = 41;
                        break;
                    case 2:
                        key = 121;
                        break;
                    case 3:
                        key = 49;
                        break;
                    default:
                        key = 20;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            // Interning makes equal entries share one String instance.
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
    
    protected JTextArea textArea;
    private ClcObject clcObject;
    /**
     * Plain style (0) at 12 points; setEditorStateToDefault copies only its name into the layout
     * model.
     */
    private Font font;
    /**
     * Indexed by layoutModel.getTextSize(); the default index 2 gives 12.0f, the same size as the
     * constructor font, and an index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    private float[] fontSizes;
    private TextLayoutModel layoutModel;
    private TextLayoutView layoutView;
    private FindPanelView findPanel;
    
    public ClcTextEditor() {
        this.font = new Font(ClcTextEditor.strings[0], 0, 12);
        this.fontSizes = new float[] { 6.0f, 9.0f, 12.0f, 18.0f, 24.0f };
    }
    
    @Override
    public boolean canEdit(final Class<?>[] array) {
        // Only a single class that is ClcStringable or a subtype qualifies; null, an empty array
        // or several classes are rejected.
        if (array == null) {
            return false;
        }
        if (array.length != 1) {
            return false;
        }
        return ClcStringable.class.isAssignableFrom(array[0]);
    }
    
    @Override
    public boolean isDefaultEditor() {
        return false;
    }
    
    @Override
    protected void doPopup(final MouseEvent mouseEvent) {
        super.doPopup(mouseEvent);
        // The shared context popup opens at the click point, in the coordinates of the component
        // that received the event.
        this.getContextGroup().getPopup().show((Component)mouseEvent.getSource(), mouseEvent.getX(), mouseEvent.getY());
    }
    
    /**
     * createTextArea reads clcObject, so calling this before initEditorInstance throws a
     * NullPointerException.
     */
    protected JComponent createModelView() {
        this.textArea = this.createTextArea();
        // Starts at 12 points whatever the stored layout state is; the layout listener replaces
        // this font once the model fires a change.
        this.textArea.setFont(new Font(ClcTextEditor.strings[0], 0, 12));
        this.textArea.setBackground(Color.WHITE);
        // The area is read-only and cannot take a paste, so copy is the only clipboard action
        // updateClipboardActions can enable.
        this.textArea.setEditable(false);
        final JScrollPane scrollPane = new JScrollPane(this.textArea);
        this.textArea.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(final FocusEvent focusEvent) {
                // The text cannot change, so delete is switched off whenever the area takes focus.
                ClcTextEditor.this.getManager().getActionManager().getDeleteAction().setEnabled(false);
            }
        });
        this.textArea.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(final MouseEvent mouseEvent) {
                super.mouseReleased(mouseEvent);
                // The selection can change by mouse or by keys, so the copy action is rechecked
                // after each release.
                ClcTextEditor.this.updateClipboardActions();
            }
        });
        this.textArea.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(final KeyEvent keyEvent) {
                super.keyReleased(keyEvent);
                ClcTextEditor.this.updateClipboardActions();
            }
        });
        // The caret is placed at 0 so the view opens at the start of the text.
        this.textArea.setCaretPosition(0);
        final HelpBroker helpBroker = this.getContext().getHelpBroker();
        // Binds the help key on the scroll pane to strings[1], the same id that getClcHelpId
        // returns.
        helpBroker.enableHelpKey(scrollPane, HelpFetcher.fetchHelpReference(ClcTextEditor.strings[1]), helpBroker.getHelpSet());
        return scrollPane;
    }
    
    protected JTextArea createTextArea() {
        String s;
        // canEdit only admits ClcStringable classes; the toString branch covers any other object
        // passed in directly.
        if (this.clcObject instanceof ClcStringable) {
            s = ((ClcStringable)this.clcObject).asString();
        }
        else {
            s = this.clcObject.toString();
        }
        return new JTextAreaNotPasteable(s);
    }
    
    public String getSideTitle() {
        return ClcTextEditor.strings[8];
    }
    
    @Override
    public String getName() {
        return ClcTextEditor.strings[5];
    }
    
    @Override
    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon(ClcTextEditor.strings[7]);
    }
    
    @Override
    protected void setEditorStateToDefault() {
        super.setEditorStateToDefault();
        // layoutModel is null until initEditorInstance runs, so a reset before then only does the
        // superclass work.
        if (this.layoutModel == null) {
            return;
        }
        this.layoutModel.setFontName(this.font.getName());
        this.layoutModel.setBold(false);
        // 2 is an index into fontSizes, which gives 12.0f.
        this.layoutModel.setTextSize(2);
        this.layoutModel.setExpanded(true);
    }
    
    @Override
    protected State getEditorState() {
        // The saved state is only the layout panel's font settings; the find panel's model saves
        // an empty State.
        return this.layoutModel.save();
    }
    
    @Override
    protected void setEditorState(final State state) {
        this.layoutModel.load(state);
    }
    
    @Override
    public void initEditorInstance(final WorkbenchManager workbenchManager, final ClcObject[] array, final Workspace workspace) {
        super.initEditorInstance(workbenchManager, array, workspace);
        // Only the first object is edited, so the array must have at least one element.
        this.clcObject = array[0];
        this.layoutModel = new TextLayoutModel();
        this.layoutView = new TextLayoutView(this.layoutModel);
        this.layoutModel.addSidePanelListener(new SidePanelListener() {
            public void modelChanged(final SidePanelModel sidePanelModel, final SidePanelEvent sidePanelEvent) {
                // The change is applied later on the event thread, so textArea has to exist by the
                // time the Runnable runs.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        ClcTextEditor.this.textArea.setFont(ClcTextEditor.this.layoutModel.getFont());
                        // The model's font sets the face and style, then its size index picks a
                        // point size; for example, index 4 derives 24.0f.
                        ClcTextEditor.this.textArea.setFont(ClcTextEditor.this.textArea.getFont().deriveFont(ClcTextEditor.this.fontSizes[ClcTextEditor.this.layoutModel.getTextSize()]));
                    }
                });
            }
        }, true);
        this.addSidePanelView(this.layoutView);
        // The find panel model keeps no state: loadModel ignores its input, saveModel returns an
        // empty State, and getId returns the constant built in the static block.
        final SidePanelModel sidePanelModel = new SidePanelModel(ClcTextEditor.strings[4]) {
            private static final String modelId;
            
            public String getId() {
                return modelId;
            }
            
            protected void loadModel(final State state) {
            }
            
            protected State saveModel() {
                return new State();
            }
            
            static {
                // Uses the same per-position XOR scheme as the outer table, with its own five
                // values.
                final char[] chars = "".toCharArray();
                for (int i = 0; i < chars.length; ++i) {
                    int key;
                    switch (i % 5) {
                        case 0:
                            key = 17;
                            break;
                        case 1:
                            key = 32;
                            break;
                        case 2:
                            key = 121;
                            break;
                        case 3:
                            key = 19;
                            break;
                        default:
                            key = 18;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ key);
                }
                modelId = new String(chars).intern();
            }
        };
        sidePanelModel.setExpanded(true);
        // findPanel is kept as a field and also registered as a side panel view, after the layout
        // view.
        this.addSidePanelView(this.findPanel = new FindPanelView(sidePanelModel));
    }
    
    public Serializable getSerializableKey() {
        // The same value as getClassKey.
        return this.getClassKey();
    }
    
    @Override
    public ClcObject[] getEditingObjects(final boolean b) {
        // The flag is ignored, and the result is always the one object stored by
        // initEditorInstance.
        return new ClcObject[] { this.clcObject };
    }
    
    @Override
    public String toString() {
        return this.getName();
    }
    
    @Override
    public JComponent getPreferenceView() {
        return null;
    }
    
    public JTextArea getTextArea() {
        return this.textArea;
    }
    
    protected void updateClipboardActions() {
        // Copy is enabled only when the selection is non-empty; paste stays disabled in both
        // branches because the area is read-only.
        if (this.textArea.getSelectedText() != null && this.textArea.getSelectedText().length() > 0) {
            this.getManager().getActionManager().getCopyAction().setEnabled(true);
            this.getManager().getActionManager().getPasteAction().setEnabled(false);
        }
        else {
            this.getManager().getActionManager().getCopyAction().setEnabled(false);
            this.getManager().getActionManager().getPasteAction().setEnabled(false);
        }
    }
    
    @Override
    public void doPrint() {
        // Offers the VIEW and CANVAS settings. The subclass builds a new TextPrinter on each
        // confirm or preview, so it uses the text as it is at that moment.
        new PrintDialog(this.getManager().getMainFrame(), new PrintSetting[] { PrintSetting.VIEW, PrintSetting.CANVAS }, this.getManager(), ClcTextEditor.strings[2], ClcTextEditor.strings[3], 1) {
            private static final long serialVersionUID = 1L;
            
            private TextPrinter createPrinter() {
                return new TextPrinter(ClcTextEditor.this.textArea.getText(), ClcTextEditor.this.getManager());
            }
            
            @Override
            protected void confirmPressed() {
                // The base dialog handles the confirm first, then the text is printed.
                super.confirmPressed();
                this.createPrinter().print();
            }
            
            @Override
            public void previewPressed() {
                super.previewPressed();
                this.createPrinter().preview();
            }
        }.setVisible(true);
    }
    
    @Override
    public void toPDF(final File file, final PrintSetting printSetting, final TextObservable textObservable, final Activity activity) throws IOException {
        // try-with-resources closes the stream even if toPdf throws, and any IOException goes to
        // the caller; FileOutputStream creates or truncates the file.
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            new TextPrinter(this.textArea.getText(), this.getManager()).toPdf(out, textObservable, activity);
        }
    }
    
    public double getVersion() {
        return 1.0;
    }
    
    @Override
    public String getClassKey() {
        return ClcTextEditor.strings[6];
    }
    
    @Override
    public String getClcHelpId() {
        return ClcTextEditor.strings[1];
    }
    
    @Override
    public int getPreferredLocation() {
        // The value this editor reports to the framework as its preferred location.
        return 20;
    }
    
    /**
     * Find side panel: a search field plus Previous and Next buttons, built on first display, that
     * select matches in the outer textArea.
     */
    private class FindPanelView extends SidePanelView
    {
        private static final long serialVersionUID = 973817803405029723L;
        StandardLayout layout;
        JTextField searchField;
        JButton previousButton;
        JButton nextButton;
        /**
         * Entry 0 labels the previous button and entry 1 the next button.
         */
        private static final String[] buttonLabels;
        
        public FindPanelView(final SidePanelModel sidePanelModel) {
            super(sidePanelModel);
            this.searchField = new JTextField();
            this.previousButton = new JButton(FindPanelView.buttonLabels[0]);
            this.nextButton = new JButton(FindPanelView.buttonLabels[1]);
        }
        
        public JComponent getComponent() {
            // Built only on the first call and reused afterwards, so each listener is attached
            // once.
            if (this.layout == null) {
                this.layout = new StandardLayout();
                this.searchField.setColumns(15);
                this.layout.addComp(this.searchField);
                this.searchField.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(final FocusEvent focusEvent) {
                        // Selecting the whole query on focus means new typing replaces it.
                        FindPanelView.this.searchField.selectAll();
                    }
                });
                final ActionListener searchForwardListener = new ActionListener() {
                    @Override
                    public void actionPerformed(final ActionEvent actionEvent) {
                        // Starting at the selection end steps past the current match; if "abc" is
                        // selected at 10 to 13, the search resumes at 13.
                        final int selectionEnd = ClcTextEditor.this.textArea.getSelectionEnd();
                        FindPanelView.this.searchFrom(selectionEnd, true);
                    }
                };
                // Pressing Enter in the field and clicking Next run the same forward search.
                this.searchField.addActionListener(searchForwardListener);
                this.nextButton.addActionListener(searchForwardListener);
                this.previousButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(final ActionEvent actionEvent) {
                        // Starting at the selection start leaves the current match out of the
                        // backward search.
                        final int selectionStart = ClcTextEditor.this.textArea.getSelectionStart();
                        FindPanelView.this.searchFrom(selectionStart, false);
                    }
                });
                if (Platform.isMacOSX()) {
                    // Ctrl/Cmd+F and Ctrl/Cmd+G repeat the forward search.
                    this.searchField.addKeyListener(new KeyAdapter() {
                        @Override
                        public void keyPressed(final KeyEvent keyEvent) {
                            // Key codes 70 and 71 are the F and G keys, checked together with
                            // Platform.isControlOrCommandDown.
                            final boolean findKey = keyEvent.getKeyCode() == 70 && Platform.isControlOrCommandDown(keyEvent);
                            final boolean findAgainKey = keyEvent.getKeyCode() == 71 && Platform.isControlOrCommandDown(keyEvent);
                            if (findKey || findAgainKey) {
                                // Passing null is fine because the listener never reads its event.
                                searchForwardListener.actionPerformed(null);
                            }
                        }
                    });
                }
                else {
                    // On other platforms, mnemonics give keyboard access to the buttons instead.
                    this.nextButton.setMnemonic('N');
                    this.previousButton.setMnemonic('P');
                }
                // Next takes Previous's preferred size so the two match; neither button takes
                // focus, so focus stays in the search field.
                this.nextButton.setPreferredSize(this.previousButton.getPreferredSize());
                this.nextButton.setFocusable(false);
                this.previousButton.setFocusable(false);
                this.layout.addComps(this.previousButton, this.nextButton);
            }
            return this.layout;
        }
        
        /**
         * Nothing to refresh, because the find model holds no state.
         */
        public void updateUI(final SidePanelModel sidePanelModel) {
        }
        
        public void searchFrom(final int n, final boolean forward) {
            this.searchField.selectAll();
            this.searchField.getCaret().setSelectionVisible(true);
            // Both texts are upper-cased for a case-insensitive match, and the indexes found are
            // applied to the area's text.
            final String upperCase = ClcTextEditor.this.textArea.getText().toUpperCase();
            final String upperCase2 = this.searchField.getText().toUpperCase();
            if (forward) {
                // An empty query matches at n itself, so the result is a zero-length selection at
                // n.
                final int index = upperCase.indexOf(upperCase2, n);
                if (index != -1) {
                    this.highlightMatch(upperCase2, index, false);
                    return;
                }
                // When n is 0 the whole text has already been searched, so there is no wrap.
                // Example: in "abcabc" with query "bc" from 5, indexOf gives -1, and the wrap
                // finds 1, which is marked yellow.
                if (n > 0) {
                    final int wrappedIndex = upperCase.indexOf(upperCase2);
                    if (wrappedIndex != -1) {
                        this.highlightMatch(upperCase2, wrappedIndex, true);
                        return;
                    }
                }
                // Red means no match anywhere in the text.
                this.searchField.setBackground(Color.RED);
                return;
            }
            // Searching only the prefix [0, n) means a match must end at or before n. Example: in
            // "abcabc" with query "bc" from 4, the prefix "ABCA" gives 1.
            final int lastIndex = upperCase.substring(0, n).lastIndexOf(upperCase2);
            if (lastIndex != -1) {
                this.highlightMatch(upperCase2, lastIndex, false);
                return;
            }
            // Nothing lies before position 0, so the backward search fails without wrapping.
            if (n <= 0) {
                this.searchField.setBackground(Color.RED);
                return;
            }
            // The wrap searches the whole text from the end, so if there is only one occurrence it
            // selects the current match again.
            final int wrappedIndex = upperCase.lastIndexOf(upperCase2);
            if (wrappedIndex != -1) {
                this.highlightMatch(upperCase2, wrappedIndex, true);
                return;
            }
            this.searchField.setBackground(Color.RED);
        }
        
        /**
         * Both branches set the same selection, from the start to start plus the query length;
         * only the field color differs, white for a direct hit and yellow after a wrap.
         */
        private void highlightMatch(final String s, final int selectionStart, final boolean wrapped) {
            if (!wrapped) {
                this.searchField.setBackground(Color.WHITE);
                ClcTextEditor.this.textArea.setSelectionStart(selectionStart);
                ClcTextEditor.this.textArea.setSelectionEnd(selectionStart + s.length());
                ClcTextEditor.this.textArea.getCaret().setSelectionVisible(true);
                return;
            }
            this.searchField.setBackground(Color.YELLOW);
            ClcTextEditor.this.textArea.setSelectionStart(selectionStart);
            ClcTextEditor.this.textArea.setSelectionEnd(selectionStart + s.length());
            ClcTextEditor.this.textArea.getCaret().setSelectionVisible(true);
        }
        
        static {
            // Uses the same position-mod-5 XOR scheme to build the two button labels.
            final String[] encoded = { "", "" };
            final String[] decoded = new String[encoded.length];
            for (int n = 0; n < encoded.length; ++n) {
                final char[] chars = encoded[n].toCharArray();
                for (int i = 0; i < chars.length; ++i) {
                    int key;
                    switch (i % 5) {
                        case 0:
                            key = 41;
                            break;
                        case 1:
                            key = 40;
                            break;
                        case 2:
                            key = 5;
                            break;
                        case 3:
                            key = 3;
                            break;
                        default:
                            key = 87;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ key);
                }
                decoded[n] = new String(chars).intern();
            }
            buttonLabels = decoded;
        }
    }
}
