/*
 * A list item that shows a downloadable resource. When its button is pressed, it installs the
 * resource from its URL on a new thread behind a progress monitor dialog. On success it tells the
 * runner dialog that something changed, so a restart is asked for on closing, and reloads the
 * resource panel's list. On failure it reports the error to the monitor.
 */
package com.zalvevio.plugins;

import com.zalvevio.api.base.framework.installables.Downloadable;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.components.ComponentUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * An item of the list of downloadable resources: shows the resource and downloads
 * and installs it on request, behind a progress monitor.
 */
public class DownloadableResourceTask extends com.zalvevio.framework.components.ListItemPanel implements ActionListener {

    private static final long serialVersionUID = 1L;

    private final DownloadableResourcePanel panel;
    private final Downloadable downloadable;
    private final DialogTaskRunner runner;
    private final WorkbenchManager workbenchManager;

    public DownloadableResourceTask(DownloadableResourcePanel panel, Downloadable downloadable, ComponentUtils utils,
            DialogTaskRunner runner, WorkbenchManager workbenchManager) {
        super(panel, downloadable.getId());
        this.panel = panel;
        this.downloadable = downloadable;
        this.runner = runner;
        this.workbenchManager = workbenchManager;
        activate();
    }

    protected void activate() {
        setLayout(new BorderLayout());
        // HTML makes the name bold and puts the description on a second line; the values are
        // inserted unescaped.
        add(new JLabel("<html><b>" + downloadable.getName() + "</b> " + downloadable.getVersion()
                + "<br>" + downloadable.getDescription() + "</html>"), BorderLayout.CENTER);
        JButton install = new JButton("");
        install.addActionListener(this);
        add(install, BorderLayout.EAST);
    }

    public void actionPerformed(ActionEvent e) {
        final ProgressMonitorDialog monitor = new ProgressMonitorDialog(runner, "" + downloadable.getName());
        // Showing the monitor is queued on the event thread through ShowDownloadMonitor, while the
        // install thread is started at once.
        SwingUtilities.invokeLater(new ShowDownloadMonitor(runner, monitor));
        Thread task = new Thread(new Runnable() {
            public void run() {
                try {
                    // Runs off the event thread, so the dialog stays responsive while the monitor
                    // receives progress.
                    workbenchManager.getPluginManager().installFromUrl(downloadable, monitor);
                } catch (Exception ex) {
                    // String.valueOf turns a null message into text. The return skips the change
                    // notice and the reload.
                    monitor.endSubTaskWithError(downloadable.getName(), String.valueOf(ex.getMessage()));
                    return;
                }
                // Reached only when the install did not throw.
                runner.announceChange();
                panel.loadInBackground();
            }
        });
        task.start();
    }
}
