/*
 * Delivers search results to the search editor on the AWT event thread. handleResult records which
 * model was searched, adds each returned PersistenceStructure to the hit list while counting it,
 * and reports the count to the done handler. It then replaces the progress panel with either the
 * hits panel or the no-hits panel. handleException shows only a warning for a SearchException and
 * returns, leaving the panels and the done handler untouched. Any other failure gets an
 * operation-failed dialog, clears the progress panel, reports zero results and shows the hits
 * panel.
 */
package com.zalvevio.plugins.editors;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.clc.persistence.fulltextsearch.SearchException;
import com.zalvevio.api.clc.search.ui.SearchResultPageController;
import com.zalvevio.api.free.framework.persistence.IteratorResultHandlerEventThread;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;

import java.util.Iterator;

/**
 * Result handler that runs in the awt event dispatch thread.
 */
class SearchEditorResultHandler extends IteratorResultHandlerEventThread {
    
    /**
     * Index 0 is the layout constraint under which content goes into the result panel, 1 and 2 go
     * to the failure dialog, and 3 goes with the warning.
     */
    private static final String[] strings = { decode(""), decode(""), decode(""), decode("") };
    
    final Object object;
    final SearchResultPageController.ResultDoneHandler doneHandler;
    final SearchEditor editor;
    
    SearchEditorResultHandler(SearchEditor editor, Object object, SearchResultPageController.ResultDoneHandler doneHandler) {
        super();
        this.editor = editor;
        this.object = object;
        this.doneHandler = doneHandler;
    }
    
    /** XOR-decodes an obfuscated string constant. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    protected void handleResult(Iterator psit) {
        // Any object that is not a PersistenceModel, including null, clears the searched model.
        if (object instanceof PersistenceModel) {
            editor.hitList.setSearchedModel((PersistenceModel)object);
        } else editor.hitList.setSearchedModel(null);
        boolean nonempty = false;
        int count = 0;
        for (; psit.hasNext();) {
            PersistenceStructure structure = (PersistenceStructure)psit.next();
            editor.hitList.addHit(structure);
            nonempty = true;
            count++;
        }
        // Both arguments get the number of hits loaded here; for example, three structures from
        // the iterator give resultReady(3, 3).
        doneHandler.resultReady(count, count);
        // Both panels are removed first, so only the one chosen below sits in the result panel
        // under strings[0].
        editor.resultPanel.remove(editor.progressPanel);
        editor.resultPanel.remove(editor.noHitsPanel);
        if (nonempty) editor.resultPanel.add(editor.hitsPanel, strings[0]);
        else editor.resultPanel.add(editor.noHitsPanel, strings[0]);
        // After adding or removing components, revalidate and repaint make Swing lay out and
        // redraw the panel; without them the old content can stay visible.
        editor.resultPanel.revalidate();
        editor.resultPanel.repaint();
    }
    
    protected void handleException(PersistenceException exception) {
        if (exception instanceof SearchException) {
            ClcMessages.showWarning(editor.manager.getMainFrame(), exception.getMessage(), strings[3]);
            return;
        }
        // The handler registered for the exception's class is cast to GuiExceptionHandler so it
        // can show the failure dialog over the main frame.
        GuiExceptionHandler h = (GuiExceptionHandler)(editor.manager.getExceptionHandlerRegister()).getHandler(exception.getClass());
        h.showOperationFailedDialog(editor.manager.getMainFrame(), exception, strings[1], strings[2]);
        editor.resultPanel.remove(editor.progressPanel);
        doneHandler.resultReady(0, 0);
        editor.resultPanel.add(editor.hitsPanel, strings[0]);
        editor.resultPanel.revalidate();
        editor.resultPanel.repaint();
    }
}
