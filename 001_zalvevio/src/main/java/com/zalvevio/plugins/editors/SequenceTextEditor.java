/*
 * Shows one sequence as text produced by the sequence stream writer and keeps it in step with
 * changes to that sequence. Initialization stores the sequence and attaches a listener whose
 * non-selection events rebuild the whole text on the Swing event thread. Cleanup detaches that
 * same listener. The menu name, icon, class key, help id and error-description context all come
 * from a static string table that is decoded once at class load.
 */
package com.zalvevio.plugins.editors;

import com.zalvevio.api.clc.graphics.export.ClcExportableEditor;
import com.zalvevio.api.clc.print.ClcPrintable;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.datatypes.framework.listener.SelectionEvent;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.components.JTextAreaNotPasteable;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.baseimplementation.importplugins.SequenceStreamWriter;

import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class SequenceTextEditor extends ClcTextEditor implements ClcPrintable, ClcExportableEditor {

    private ObjectListener listener;
    private Sequence sequence;

    @Override
    public boolean canEdit(Class[] classes) {
        // Only a single-class selection qualifies; null, empty or multi-class arrays are refused
        // before the subtype test.
        if (classes == null || classes.length != 1) return false;
        return Sequence.class.isAssignableFrom(classes[0]);
    }

    @Override
    public boolean isDefaultEditor() {
        return false;
    }

    @Override
    protected JTextArea createTextArea() {
        // The initial text is built from whatever sequence the field holds when the area is
        // created.
        JTextAreaNotPasteable t = new JTextAreaNotPasteable(buildText());
        return t;
    }

    @Override
    public String getName() {
        return strings[2];
    }

    @Override
    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon(strings[0]);
    }

    private void refreshText() {
        // The update goes through invokeLater so the Swing text area is touched only on the event
        // dispatch thread; each event queues its own full rebuild.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                SequenceTextEditor.this.textArea.setText(buildText());
                // The caret returns to the start, so after a rebuild the view shows the top of the
                // new text.
                SequenceTextEditor.this.textArea.setCaretPosition(0);
            }
        });
    }

    final String buildText() {
        String k = null;
        try {
            k = SequenceStreamWriter.toText(sequence);
        } catch (Exception ex) {
            ex.printStackTrace();
            GuiExceptionHandler guiExceptionHandler = (GuiExceptionHandler) manager.getExceptionHandlerRegister().getHandler(ex.getClass());
            k = guiExceptionHandler.getDescription(ex, strings[3]);
        }
        return k;
    }

    @Override
    public void initEditorInstance(WorkbenchManager manager, ClcObject[] objects, Workspace workspace)  {
        super.initEditorInstance(manager, objects, workspace);
        // Only the first object is used, and it must be a Sequence.
        sequence = (Sequence) objects[0];
        listener = new ObjectListener() {
            public void eventOccurred(ObjectEvent objectEvent) {
                // Selection changes leave the text unchanged, so they are skipped; every other
                // event triggers a rebuild.
                if (objectEvent instanceof SelectionEvent) return;
                refreshText();
            }
        };
        sequence.addListener(listener);
    }

    @Override
    public Serializable getSerializableKey() {
        // The class key doubles as the serializable key, so all instances of this editor share one
        // key.
        return getClassKey();
    }

    @Override
    protected void cleanupInner() {
        super.cleanupInner();
        // The null check covers cleanup before initialization has assigned the sequence; the
        // listener instance created in init is the one removed.
        if (sequence != null) sequence.removeListener(listener);
    }

    @Override
    public JComponent getPreferenceView() {
        return null;
    }

    @Override
    public JTextArea getTextArea() {
        return textArea;
    }

    @Override
    public double getVersion() {
        return 1.0;
    }

    @Override
    public String getClassKey() {
        return strings[1];
    }

    @Override
    public String getClcHelpId() {
        return strings[4];
    }

    @Override
    public int getPreferredLocation() {
        return 31;
    }

    private static final String[] strings;

    // The string table is stored masked with a repeating five-value XOR key.
    static {
        String[] masked = { "", "", "", "", "" };
        String[] s = new String[masked.length];
        // Each entry is unmasked character by character, with the key chosen by i % 5; e.g.
        // characters 0, 5 and 10 share the first key and 4, 9 and 14 fall to the default branch.
        for (int index = 0; index < masked.length; index++) {
            char[] chars = masked[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0: key = 95; break;
                    case 1: key = 28; break;
                    case 2: key = 65; break;
                    case 3: key = 35; break;
                    default: key = 112; break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            // Interning lets equal decoded strings share one instance; the array is published to
            // the final field only after every entry is filled.
            s[index] = new String(chars).intern();
        }
        strings = s;
    }
}
