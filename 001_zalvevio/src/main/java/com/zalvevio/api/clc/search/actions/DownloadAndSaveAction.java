/*
 * Downloads the selected database entries into a place the user picks, without opening them.
 * execute collects the download ids from the summaries given through setContext and shows a
 * wizard-like save panel for a busy object. When a panel comes back, it ties that object to a
 * DownloadProcess and, for a single selected object, sets the destination from it. The panel is
 * registered before the process is built and is deregistered and cleaned up only after the process
 * has started. DownloadAndOpenAction also hands requests to this action after its confirm dialog.
 */
package com.zalvevio.api.clc.search.actions;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.clc.search.SeqDbSummary;
import com.zalvevio.api.free.datatypes.BusyClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.project.FolderObject;
import com.zalvevio.api.free.gui.SaveAsPanel;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

public class DownloadAndSaveAction extends DownloadAction implements Cleanupable {

    private static final long serialVersionUID = 4308470824576162806L;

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
        return texts[4];
    }
    @Override
    public String getName() {
        return texts[0];
    }
    /**
     * true marks this action as one that shows a dialog, which execute does through the save
     * panel.
     */
    public boolean invokesDialog() {
        return true;
    }
    @Override
    public int getPreferredMenuLocation() {
        return 100;
    }
    protected void execute(ActionEvent e) {
        // Fails before any dialog is shown when setContext supplied no entries.
        if(Null.isEmpty(summaries)) {
            throw new IllegalStateException(texts[1]);
        }
        String [] ids = new String[summaries.length];
        String db = null;
        for(int i = 0; i < summaries.length; i++) {
            SeqDbSummary s = summaries[i];
            ids[i] = s.getDownloadId();
            // db is overwritten on each pass, so the last summary's database is used for every id.
            db = s.db;
        }
        BusyClcObject busyObject = BusyClcObject.createNamed();
        SaveAsPanel saveAsPanel = SaveAsPanel.getWizardLikeSavePanel(manager.getMainFrame(), new ClcObject[]{busyObject}, manager, texts[2], false, "");
        // When no panel is returned, the method stops before any process exists, so nothing is
        // downloaded.
        if(saveAsPanel == null) {
            return;
        }
        saveAsPanel.register();
        DownloadProcess downloadProcess = new DownloadProcess(getManager(), db, ids, busyObject, summaries.length);
        // false leaves the result unopened after download, unlike the open action, which passes
        // true.
        downloadProcess.setOpenAtEnd(false);
        busyObject.setControllingProcess(downloadProcess);
        ClcObject[] doneSaving = saveAsPanel.getSelectedObjects();
        if(doneSaving != null) {
            ClcObject[] saveIn;
            saveIn = doneSaving;
            // A destination is set only when exactly one object is selected; with none or several,
            // none is set here.
            if(saveIn.length == 1) {
                //Save into the selected folder, or next to the selected object
                ClcObject fob = saveIn[0];
                PersistenceContainer pc;
                if(fob instanceof FolderObject) {
                    pc = ((FolderObject)fob).getPersistenceContainer();
                } else {
                    // For a selection that is not a folder, the object's parent container is used,
                    // so the download lands beside it.
                    pc = fob.getParent();
                }
                busyObject.setDestination(pc);
            }
        }
        downloadProcess.start();
        // The panel is taken down only after start, once its selection has been read and applied
        // to the busy object.
        saveAsPanel.deRegister();
        saveAsPanel.cleanNavigators();
        saveAsPanel.cleanup();
    }
    public ClcIcon createIcon() {
        return new DefaultClcIcon(texts[3]);
    }

    /**
     * Filled once by the static initializer below and read by index for the name, class key,
     * messages and icon.
     */
    private static final String[] texts;

    // Decodes the string table; each character is XORed with a rotating five-value key
    static {
        String[] strings = new String[5];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int step = -1;
        // Five slots are filled in order: the default case fills slot 0, steps 0 to 2 fill slots 1
        // to 3, and step 3 fills slot 4 and assigns the array to texts.
        decoding:
        while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean decodeNext = length == 1;
            while (true) {
                if (decodeNext) {
                    int charIndex = pos;
                    while (true) {
                        char c = chars[charIndex];
                        int key;
                        switch (pos % 5) {
                            case 0: key = 90; break;
                            case 1: key = 96; break;
                            case 2: key = 117; break;
                            case 3: key = 73; break;
                            default: key = 27; break;
                        }
                        chars[charIndex] = (char) (c ^ key);
                        pos++;
                        // One character is handled per pass, and control goes back to the length
                        // check, which ends the string once pos reaches its length.
                        if (length != 0) {
                            break;
                        }
                        charIndex = length;
                    }
                    decodeNext = false;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (current) {
                        case 0: target[index] = value; target = strings; index = 2; encoded = ""; step = 1; continue decoding;
                        case 1: target[index] = value; target = strings; index = 3; encoded = ""; step = 2; continue decoding;
                        case 2: target[index] = value; target = strings; index = 4; encoded = ""; step = 3; continue decoding;
                        case 3: target[index] = value; texts = strings; break decoding;
                        default: target[index] = value; target = strings; index = 1; encoded = ""; step = 0; continue decoding;
                    }
                }
                decodeNext = true;
            }
        }
    }

}
