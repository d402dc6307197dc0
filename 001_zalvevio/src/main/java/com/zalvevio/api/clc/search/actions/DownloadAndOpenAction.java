/*
 * Downloads the selected database entries and opens the result in an editor split below the
 * current one. execute collects the download ids from the summaries given through setContext. For
 * one database it first checks whether structures are being downloaded or the structure editor is
 * open; if so it asks the user and may hand the request to DownloadAndSaveAction instead of
 * opening anything. Otherwise it ties a busy object to a DownloadProcess, shows it in a busy
 * editor, and when that editor reports its model ready, opens the model in the workspace and
 * removes the busy editor.
 */
package com.zalvevio.api.clc.search.actions;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.clc.search.SeqDbSummary;
import com.zalvevio.api.free.datatypes.BusyClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.StructureEditorState;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.editors.BusyEditor;

import java.awt.event.ActionEvent;

public class DownloadAndOpenAction extends DownloadAction implements Cleanupable {

    private static final long serialVersionUID = 5146378659658850571L;

    @Override
    public void cleanup() {
    }
    @Override
    public void init(WorkbenchManager workbenchManager) {
        super.init(workbenchManager);
    }
    @Override
    public double getVersion() {
        return 1.0;
    }
    @Override
    public String getClassKey() {
        return texts[8];
    }
    @Override
    public String getName() {
        return texts[9];
    }
    @Override
    public int getPreferredMenuLocation() {
        return 100;
    }
    protected void execute(ActionEvent e) {
        // Fails before any download when setContext supplied no entries.
        if(Null.isEmpty(summaries)) {
            throw new IllegalStateException(texts[1]);
        }
        String db = null;
        int uids = summaries.length;
        String [] ids = new String[uids];
        for(int i = 0; i < summaries.length; i++) {
            SeqDbSummary s = summaries[i];
            ids[i] = s.getDownloadId();
            // db is overwritten on each pass, so the last summary decides which database all ids
            // are fetched from; with three summaries, the third one's db is used.
            db = s.db;
        }
        // db is dereferenced here, so every run needs a last summary with a database; only the
        // database matching texts[0] gets the structure check.
        if(db.equalsIgnoreCase(texts[0])) {
            boolean downloadingStructures = StructureEditorState.downloadingStructures(manager);
            boolean editorOpen = StructureEditorState.isEditorOpen(manager);
            if(downloadingStructures || editorOpen) {
                String type = "";
                // A running structure download wins over an open editor when choosing the message
                // prefix shown in the dialog.
                if(downloadingStructures) {
                    type = texts[2];
                } else if(editorOpen) {
                    type = texts[5];
                }
                int answer = ClcMessages.showConfirm(manager.getMainFrame(), type + texts[4], texts[6], 0);
                // Only answer 3 passes the same summaries and event to the save action; any other
                // answer drops the request, and in both cases the method returns without opening
                // an editor.
                if(answer == 3) {
                    DownloadAndSaveAction action = new DownloadAndSaveAction();
                    action.setContext(summaries);
                    action.init(manager);
                    action.actionPerformed(e);
                }
                return;
            }
        }
        // The busy object is tied to the process below and is what the split editor shows while
        // the download runs.
        BusyClcObject busyObject = BusyClcObject.createNamed();

        DownloadProcess downloadProcess = new DownloadProcess(getManager(), db, ids, busyObject, summaries.length);
        // true makes the process open its result when it finishes, unlike the save action, which
        // passes false.
        downloadProcess.setOpenAtEnd(true);
        busyObject.setControllingProcess(downloadProcess);
        ClcObject[] openTheseInEditors = new ClcObject[1];
        openTheseInEditors[0] = busyObject;
        Editor editor = getManager().getEditorManager().getSampleEditorInstance(texts[3]);
        final EditorArea editorArea = getManager().getWorkspaceManager().getCurrentWorkspace().getCurrentEditorArea();
        // With no current editor area no busy editor is shown, but the download is still started
        // below.
        if(editorArea != null) {
            final Editor busyEditor = editorArea.doBottomSplit(openTheseInEditors, editor);
            // The ready callback is wired only when the split returns a BusyEditor; any other
            // editor gets no callback.
            if(busyEditor instanceof BusyEditor) {
                ((BusyEditor) busyEditor).setModelCallback(new BusyEditor.ModelCallback() {
                    public void modelReady(ClcObject[] model) {
                        getManager().getWorkspaceManager().getCurrentWorkspace().edit(model);
                        // The busy editor's area is looked up when the model arrives, and the
                        // editor is removed only if an area is still found.
                        EditorArea area = editorArea.getAreaForEditor(busyEditor);
                        if(area != null) {
                            area.removeEditor(busyEditor, false);
                        }
                    }
                });
            }
        }
        // Started last, once the busy editor and its callback are already in place.
        downloadProcess.start();
    }
    public ClcIcon createIcon() {
        return new DefaultClcIcon(texts[7]);
    }

    /**
     * Filled once by the static initializer below and read by index throughout the class for keys,
     * names, messages and the icon.
     */
    private static final String[] texts;

    // Decodes the string table; each character is XORed with a rotating five-value key
    static {
        String[] strings = new String[10];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int step = -1;
        // Each outer pass builds one string from encoded and stores it in the next slot: step
        // starts at -1, so the default case fills slot 0 and moves to step 0, steps 0 to 7 fill
        // slots 1 to 8, and step 8 fills slot 9 and publishes the array to texts.
        decoding:
        while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            // A one-character string is transformed right away; a longer one reaches the inner
            // loop only after the length check sets decodeNext.
            boolean decodeNext = length == 1;
            while (true) {
                if (decodeNext) {
                    int charIndex = pos;
                    while (true) {
                        char c = chars[charIndex];
                        int key;
                        // The key repeats every five positions; for example, pos 5 uses the same
                        // key as pos 0.
                        switch (pos % 5) {
                            case 0: key = 72; break;
                            case 1: key = 85; break;
                            case 2: key = 72; break;
                            case 3: key = 80; break;
                            default: key = 65; break;
                        }
                        chars[charIndex] = (char) (c ^ key);
                        pos++;
                        // For a non-empty string exactly one character is handled per pass; pos
                        // moves on by one and control goes back to the length check.
                        if (length != 0) {
                            break;
                        }
                        charIndex = length;
                    }
                    decodeNext = false;
                    continue;
                }
                // When pos reaches the length, every character has been transformed and the result
                // is interned before it is stored.
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (current) {
                        case 0: target[index] = value; target = strings; index = 2; encoded = ""; step = 1; continue decoding;
                        case 1: target[index] = value; target = strings; index = 3; encoded = ""; step = 2; continue decoding;
                        case 2: target[index] = value; target = strings; index = 4; encoded = ""; step = 3; continue decoding;
                        case 3: target[index] = value; target = strings; index = 5; encoded = ""; step = 4; continue decoding;
                        case 4: target[index] = value; target = strings; index = 6; encoded = ""; step = 5; continue decoding;
                        case 5: target[index] = value; target = strings; index = 7; encoded = ""; step = 6; continue decoding;
                        case 6: target[index] = value; target = strings; index = 8; encoded = ""; step = 7; continue decoding;
                        case 7: target[index] = value; target = strings; index = 9; encoded = ""; step = 8; continue decoding;
                        case 8: target[index] = value; texts = strings; break decoding;
                        default: target[index] = value; target = strings; index = 1; encoded = ""; step = 0; continue decoding;
                    }
                }
                decodeNext = true;
            }
        }
    }

}
