/*
 * Removes a persistence structure from its parent container once an operation reports its result.
 * While the shared counter is zero, only structures whose parent is a RecycleBin are removed.
 * Errors reported through handleException or thrown during removal are printed and logged under
 * the structure's name.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.logging.ClcLogger;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.RecycleBin;
import com.zalvevio.api.base.persistence.model.VoidResultHandler;

import org.slf4j.Logger;

final class StructureRemovalHandler extends VoidResultHandler {

    private final PersistenceStructure structure;

    StructureRemovalHandler(PersistenceStructure s) {
        this.structure = s;
    }

    protected void handleResult() {
        try {
            PersistenceContainer parent = this.structure.getParent();
            // When the shared counter is zero, a parent that is not a RecycleBin is left
            // untouched.
            if (GenericWorkflowAction.sharedCounter != 0 || parent instanceof RecycleBin)
                parent.remove(this.structure, null);
        } catch (PersistenceException e) {
            // Failures from getParent or remove take the same logging path as handleException, so
            // none escapes handleResult.
            logError(e);
        }

    }

    protected void handleException(PersistenceException e) {
        logError(e);
    }

    /**
     * Logs the given error.
     * <p>
     * The error is logged in the errorlog <i>and</i> printed to the output log.
     * 
     */
    private void logError(Throwable error) {
        // printStackTrace writes to standard error in addition to the logger call below.
        error.printStackTrace();
        LOGGER.error(errorPrefix + this.structure.getName(), error);
    }

    private static final Logger LOGGER = ClcLogger.Workflow;

    /**
     * errorPrefix is decoded once at class load with a five-key XOR cycle and is placed before the
     * structure name in each log message.
     */
    private static final String errorPrefix;
    static {
        // XOR-decodes the stored text
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int key;
            switch (i % 5) {
            case 0:
                key = 86;
                break;
            case 1:
                key = 3;
                break;
            case 2:
                key = 71;
                break;
            case 3:
                key = 45;
                break;
            default:
                key = 3;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        errorPrefix = new String(chars).intern();
    }

}
