package com.zalvevio.plugins;

import com.zalvevio.api.base.framework.installables.InstallableDescriptor;
import com.zalvevio.api.free.gui.dialog.AbstractTwoToneDialog;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.components.ItemListPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The plug-in manager dialog: lists the installed plug-ins (each with its own buttons to
 * enable, disable, update or uninstall it), installs plug-ins from files and runs the
 * tasks in the background behind progress monitor dialogs. When a plug-in has been
 * changed, closing the dialog tells the user that the workbench must be restarted.
 */
public class DialogTaskRunner extends AbstractTwoToneDialog {

    private static final long serialVersionUID = 1L;

    public static int flag;
    public static String disabledTooltip = "";
    public static final String NOT_WRITEABLE_MESSAGE = "";

    private static final String ACTION_INSTALL = "install";
    private static final String ACTION_CLOSE = "close";

    final WorkbenchManager manager;
    final Worker worker = new Worker();
    /**
     * Set by announceChange. On closing, it decides whether the user is told to restart.
     */
    private boolean changed = false;
    private ItemListPanel pluginList;

    public DialogTaskRunner(JFrame owner, WorkbenchManager manager) {
        super(owner);
        this.manager = manager;
        init();
    }

    protected String getTitleString() {
        return "";
    }

    protected void localInit() {
        setModal(true);
        setSize(640, 480);
        pluginList = new ItemListPanel() {
            private static final long serialVersionUID = 1L;

            protected void populate() throws Exception {
                List installed = manager.getPluginManager().getInstalledPlugins();
                for (Object descriptor : installed) {
                    // Each panel gets the list, this dialog and the manager, so its own buttons
                    // can act on the plug-in and report a change.
                    addItem(new PluginPanel((InstallableDescriptor) descriptor, this, DialogTaskRunner.this, manager));
                }
            }
        };
        JPanel mainPanel = getMainPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(pluginList, BorderLayout.CENTER);
        JButton install = new JButton("");
        install.setActionCommand(ACTION_INSTALL);
        install.addActionListener(this);
        // Installing is refused up front when the plug-in directory is not writable, and the
        // tooltip gives the reason.
        if (!manager.getPluginManager().isPluginDirectoryWritable()) {
            install.setEnabled(false);
            install.setToolTipText(disabledTooltip);
        }
        addLeftComponent(install);
        addRightButton("", ACTION_CLOSE);
        // The list fills in the background, so the dialog opens without waiting for it.
        pluginList.loadInBackground();
    }

    /** Notes that a plug-in was changed, so that a restart is asked for on closing. */
    public void announceChange() {
        changed = true;
    }

    public void actionPerformed(ActionEvent e) {
        if (ACTION_INSTALL.equals(e.getActionCommand())) {
            installFromFile();
        } else if (ACTION_CLOSE.equals(e.getActionCommand()) || ACTION_ESCAPE.equals(e.getActionCommand())) {
            close();
        }
    }

    public void windowClosing(WindowEvent e) {
        close();
    }

    private void close() {
        if (changed) {
            // The notice is modal, so it is dismissed before this dialog goes away.
            new ConfirmDialog(this, true, true).show();
        }
        dispose();
    }

    /** Lets the user choose a plug-in file and installs it in the background. */
    private void installFromFile() {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        final File file = chooser.getSelectedFile();
        final ProgressMonitorDialog monitor = new ProgressMonitorDialog(this, "" + file.getName());
        // The monitor is shown later on the event thread, so this method returns and the install
        // thread starts without waiting on it.
        SwingUtilities.invokeLater(new ShowInstallFromFileMonitor(this, monitor));
        // The install runs on its own thread, off the event thread.
        Thread task = new Thread(new Runnable() {
            public void run() {
                try {
                    manager.getPluginManager().installPluginFromFile(file, monitor);
                } catch (Exception ex) {
                    // String.valueOf turns a missing message into the text "null" instead of
                    // passing null on.
                    monitor.endSubTaskWithError(file.getName(), String.valueOf(ex.getMessage()));
                }
            }
        });
        task.start();
    }

    /** Finishes a change: the plug-ins are scanned again and the list is filled anew. */
    final class Worker {
        void finish() {
            manager.getPluginManager().scanPluginsAndResources();
            pluginList.loadInBackground();
        }
    }
}
