/*
 * Receives the outcome of a node's child listing on the event thread and applies it to that node.
 * On success, it adds the iterated results using the type restrictor, user-state flag, user state
 * and copy-node map captured at construction. On a persistence failure, it reports the error and
 * rolls the node back to a failed, not-loading state. Both paths end by clearing the node's
 * loading flag. The static initializer builds the two strings used in the failure dialog.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.framework.persistence.IteratorResultHandlerEventThread;
import com.zalvevio.api.free.gui.components.TypeRestrictor;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

/*Anonymous class to add results from iterator back in the gui thread.
 * Also used to handle PersistenceExceptions
 */
class NavigatorListResultHandler extends IteratorResultHandlerEventThread {

    final TypeRestrictor typeRestrictor;
    final boolean setUserState;
    final Serializable us;
    final Map tmpCopyNodeMap;
    final NavigatorNode node;

    private static final String[] strings;

    // Decodes the string constants of this class
    static {
        // The outer loop fills slot 0 on its first pass, because next starts at -1 and takes the
        // default branch. It fills slot 1 on the second pass, with next set to 0, and then
        // publishes the array to strings.
        String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        outer: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int ready;
            if (length == 1) {
                ready = 0;
            } else {
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // Each character is XORed with one of five key values chosen by its
                        // position modulo 5, so the key cycle repeats every five characters.
                        switch (pos % 5) {
                            case 0:
                                key = 67;
                                break;
                            case 1:
                                key = 9;
                                break;
                            case 2:
                                key = 58;
                                break;
                            case 3:
                                key = 123;
                                break;
                            default:
                                key = 30;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    ready = 1;
                    continue;
                }
                if (limit <= pos) {
                    // The buffer is turned into an interned string only after every character has
                    // been processed.
                    String value = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = value;
                            strings = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                ready = 0;
            }
        }
    }

    NavigatorListResultHandler(NavigatorNode nn, TypeRestrictor typerestrictor, boolean flag, Serializable serializable, Map map) {
        node = nn;
        typeRestrictor = typerestrictor;
        setUserState = flag;
        us = serializable;
        tmpCopyNodeMap = map;
    }

    /**
     * Results are added before the loading flag is cleared, so the node is still marked loading
     * while its children are inserted.
     */
    protected void handleResult(Iterator iterator) {
        node.addResults(iterator, typeRestrictor, setUserState, us, tmpCopyNodeMap);
        node.setLoading(false);
    }

    protected void handleException(PersistenceException persistenceexception) {
        // The handler is looked up by the exception's concrete class and shown over the navigator
        // dialog. Its message is the first decoded string followed by the structure's name.
        GuiExceptionHandler guiexceptionhandler = (GuiExceptionHandler) node.application.getExceptionHandlerRegister().getHandler(persistenceexception.getClass());
        guiexceptionhandler.showOperationFailedDialog(node.dialog.getComponent(), persistenceexception, strings[1], (new StringBuilder()).append(strings[0]).append(node.structure.getName()).append("").toString());
        node.failed = true;
        // Both node collections are emptied so no partial load remains. The progress dialog is
        // then hidden and the node's state reset, and only after that is loading switched off.
        node.loadingNodes.clear();
        node.loadedNodes.clear();
        node.dialog.getProgressDialog().setVisible(false);
        node.resetState();
        node.setLoading(false);
    }
}
