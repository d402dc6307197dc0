/*
 * Shows a not-installed error as a dialog: handleException passes the exception to a GUI handler,
 * with the workbench main window as parent and a title built once in the static initializer.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.base.exception.ExceptionHandler;
import com.zalvevio.api.base.plugin.NotInstalledException;
import com.zalvevio.api.free.gui.dialog.ClcExceptionHandler;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;

class NotInstalledExceptionHandler
        implements ExceptionHandler
{

    @Override
    public void handleException(Exception exception)
    {
        // Precondition: only a NotInstalledException may be passed here, because any other
        // Exception type throws ClassCastException at this cast.
        NotInstalledException notInstalledException = (NotInstalledException)exception;
        // The exception's own message becomes the dialog text.
        guiExceptionHandler.showOperationFailedDialog(workbenchManager.mainWindow, notInstalledException, dialogTitle, exception.getMessage());
    }

    private final GuiExceptionHandler guiExceptionHandler;
    final WorkbenchManagerImpl workbenchManager;
    private static final String dialogTitle;

    // Decodes the title string, one character per step, with a five-value XOR key.
    static
    {
        char chars[] = "".toCharArray();
        int length = chars.length;
        int index = 0;
        // The flag alternates between passes: a true pass transforms chars[index] and advances,
        // and a false pass stops once index reaches length, so each index below length is
        // transformed exactly once.
        boolean decodeNow = length == 1;
        while(true)
        {
            if(decodeNow)
            {
                int key;
                // Keys repeat every five characters; for example, index 7 gives 7 % 5 = 2, so key
                // 98.
                switch(index % 5)
                {
                case 0:
                    key = 18;
                    break;

                case 1:
                    key = 15;
                    break;

                case 2:
                    key = 98;
                    break;

                case 3:
                    key = 9;
                    break;

                default:
                    key = 107;
                    break;
                }
                chars[index] = (char)(chars[index] ^ key);
                index++;
                decodeNow = false;
                continue;
            }
            if(length <= index)
                break;
            decodeNow = true;
        }
        dialogTitle = (new String(chars)).intern();
    }


    NotInstalledExceptionHandler(WorkbenchManagerImpl workbenchmanagerimpl)
    {
        workbenchManager = workbenchmanagerimpl;
        guiExceptionHandler = new ClcExceptionHandler(null, null, null, null, true);
    }
}
