/*
 * Shows one downloadable item as a label with its name, version and description, next to a
 * download button, and installs the item on a worker thread. A click creates a progress monitor
 * and shows it on the event thread. It also starts a thread that installs the item from its URL
 * through the downloadable manager. On success the owning feature panel reloads its list. On
 * failure the error is reported on the monitor and no reload happens.
 */
package com.zalvevio.plugins;

import com.zalvevio.api.base.framework.installables.Downloadable;
import com.zalvevio.api.base.plugin.DownloadableManager;
import com.zalvevio.api.free.gui.dialog.AbstractTwoToneDialog;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.components.ComponentUtils;
import com.zalvevio.framework.components.ListItemPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * An item of the list of downloadable features of a downloadable manager: shows the
 * feature and downloads it on request, behind a progress monitor.
 */
public class SingleFeatureTrackSession extends ListItemPanel implements ActionListener {

    private static final long serialVersionUID = 1L;

    private final DownloadableFeaturePanel panel;
    private final Downloadable downloadable;
    private final AbstractTwoToneDialog dialog;
    private final DownloadableManager downloadableManager;

    public SingleFeatureTrackSession(DownloadableFeaturePanel panel, Downloadable downloadable, ComponentUtils utils,
            AbstractTwoToneDialog dialog, WorkbenchManager workbenchManager, DownloadableManager downloadableManager) {
        // Passes the owning feature panel and the downloadable's id to the list item base.
        super(panel, downloadable.getId());
        this.panel = panel;
        this.downloadable = downloadable;
        this.dialog = dialog;
        this.downloadableManager = downloadableManager;
        activate();
    }

    protected void activate() {
        setLayout(new BorderLayout());
        add(new JLabel("<html><b>" + downloadable.getName() + "</b> " + downloadable.getVersion()
                + "<br>" + downloadable.getDescription() + "</html>"), BorderLayout.CENTER);
        JButton download = new JButton("");
        download.addActionListener(this);
        // The button is disabled when the manager reports that local storage cannot be written, so
        // no install can start.
        download.setEnabled(downloadableManager.isLocallyWriteable());
        add(download, BorderLayout.EAST);
    }

    public void actionPerformed(ActionEvent e) {
        final ProgressMonitorDialog monitor = new ProgressMonitorDialog(dialog, "" + downloadable.getName());
        // The monitor is shown later on the event thread, while the install thread starts at once,
        // so the install may begin reporting before the monitor appears.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                monitor.setVisible(true);
            }
        });
        Thread task = new Thread(new Runnable() {
            public void run() {
                try {
                    // Runs off the event thread so the dialog stays responsive during the
                    // download.
                    downloadableManager.installFromUrl(downloadable, monitor);
                } catch (Exception ex) {
                    // String.valueOf turns a null exception message into the text "null". The
                    // return skips the reload after a failed install.
                    monitor.endSubTaskWithError(downloadable.getName(), String.valueOf(ex.getMessage()));
                    return;
                }
                // Reached only after a successful install.
                panel.loadInBackground();
            }
        });
        task.start();
    }
}
