/*
 * Opens the workflow installer wizard from the editor's action handler. Each event builds a new
 * wizard for the editor's manager and workflow, wraps it in a single-step dialog owned by the main
 * frame, attaches help, and shows it. The help broker and reference keys come from a static table
 * decoded once when the class loads.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.free.framework.help.HelpFetcher;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InstallWorkflowListener implements ActionListener
{
    final WorkflowEditor.WorkflowActionHandler handler;
    
    InstallWorkflowListener( final WorkflowEditor.WorkflowActionHandler _handler )
    {
        handler = _handler;
    }
    
    public void actionPerformed( ActionEvent e )
    {
        final WorkflowEditor ed = handler.editor;
        final WorkflowInstallerWizard wiz = new WorkflowInstallerWizard( ed.manager, ed.workflow );
        final ClcWizardDialog dialog = new ClcWizardDialog( ed.manager.getMainFrame(), wiz );
        dialog.setSingleStep( true );
        dialog.enableHelp( HelpFetcher.fetchHelpBrooker(STRINGS[1]), HelpFetcher.fetchHelpReference(STRINGS[0]) );
        dialog.setVisible( true );
    }
    
    private static final String[] STRINGS;
    
    // The strings are stored XOR-encoded and decoded once when the class is loaded.
    static
    {
        final String[] encoded = { "", "" };
        STRINGS = new String[encoded.length];
        for ( int index = 0; index < encoded.length; index++ )
        {
            STRINGS[index] = decode( encoded[index] );
        }
    }
    
    private static String decode( final String encoded )
    {
        final int[] key = { 39, 13, 112, 119, 42 };
        final char[] chars = encoded.toCharArray();
        for ( int index = 0; index < chars.length; index++ )
        {
            // Each character is XORed with the key entry at index mod 5, so the five-value key
            // repeats along the string; character 7, for example, uses key[2].
            chars[index] = (char) ( chars[index] ^ key[index % 5] );
        }
        // Interning returns the pooled instance, so equal decoded strings share one object.
        return new String( chars ).intern();
    }
}
