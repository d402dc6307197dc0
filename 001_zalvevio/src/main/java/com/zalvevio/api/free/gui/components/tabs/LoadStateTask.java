/*
 * Reads one object from the XML file at editorTabs.file with an XMLDecoder over a
 * BeanXmlCheck-wrapped stream, turns a map result into a State and applies it to the editor
 * manager's view sheet maps. Afterwards it refreshes the tabs and redraws the editor view.
 */
package com.zalvevio.api.free.gui.components.tabs;

import com.zalvevio.api.base.util.BeanXmlCheck;
import com.zalvevio.api.base.util.State;

import java.beans.XMLDecoder;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.HashMap;

class LoadStateTask implements Runnable {

    final ClcEditorTabs editorTabs;
    final int[] answers;

    LoadStateTask(ClcEditorTabs editorTabs, int[] answers) {
        this.editorTabs = editorTabs;
        this.answers = answers;
    }

    @Override
    public void run() {
        try {
            FileInputStream stream = new FileInputStream(editorTabs.file);
            XMLDecoder decoder = new XMLDecoder(BeanXmlCheck.checked(stream));
            
            Object o = decoder.readObject();
            decoder.close();
            
            // Any result that is not a HashMap is ignored, so nothing changes or repaints.
            if (o instanceof HashMap) {

                State state = State.fromSerializable((Serializable) o);
                
                // A value of 1 replaces all view sheet maps; any other value merges with false.
                if (answers[1] == 1)
                    editorTabs.manager.getEditorManager().setAllViewSheetMaps(state);
                else
                    editorTabs.manager.getEditorManager().mergeViewSheetMaps(state, false);
                
                editorTabs.update();
                editorTabs.editorView.revalidate();
                editorTabs.editorView.repaint();
            }

        } catch (FileNotFoundException ex) {
            // A missing file only prints the stack trace, leaving the current state untouched.
            ex.printStackTrace();
        }
    }
}
