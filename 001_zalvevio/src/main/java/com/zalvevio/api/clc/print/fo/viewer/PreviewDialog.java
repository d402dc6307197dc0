/*
 * Shows laid-out pages one at a time and prints them. The renderer is the user agent's renderer
 * override, which must be a PreviewRenderer or the constructor fails with a cast error. Without a
 * renderable, the pages already in that renderer are used as they stand. With one, each time the
 * dialog is shown, a background thread calls renderIfNeeded, which lays the pages out once only,
 * and then shows the first page on the Swing event thread. Printing uses the same renderer as the
 * printer job's pageable and lays the pages out first if that has not happened yet.
 */
package com.zalvevio.api.clc.print.fo.viewer;

import com.zalvevio.api.clc.print.fo.AbstractPrinter;
import com.zalvevio.api.clc.print.fo.render.PreviewRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.fop.apps.FOUserAgent;

/**
 * Shows the pages of a printout one at a time, and prints them. The pages come from the
 * {@link PreviewRenderer} that the user agent overrides its renderer with; when a {@link Renderable}
 * is given, it lays the pages out into that renderer first.
 */
public class PreviewDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(PreviewDialog.class.getName());

    private final FOUserAgent userAgent;
    private final Renderable renderable;
    private final AbstractPrinter printer;
    private final PreviewRenderer renderer;

    private final JLabel pageLabel = new JLabel("", SwingConstants.CENTER);
    private final JLabel statusLabel = new JLabel();
    private final JButton previousButton = new JButton("");
    private final JButton nextButton = new JButton("");
    private final JButton printButton = new JButton("");

    /**
     * Zero-based index of the shown page, kept inside the page range by showPage.
     */
    private int currentPage;
    /**
     * Starts true when there is nothing to lay out.
     */
    private boolean rendered;

    public PreviewDialog(Frame owner, FOUserAgent userAgent, Renderable renderable, AbstractPrinter printer) {
        super(owner, "", false);
        this.userAgent = userAgent;
        this.renderable = renderable;
        this.printer = printer;
        this.renderer = (PreviewRenderer) userAgent.getRendererOverride();
        this.renderer.setRenderable(renderable);
        this.rendered = renderable == null;

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(previousButton);
        buttons.add(nextButton);
        buttons.add(statusLabel);
        buttons.add(printButton);
        JButton closeButton = new JButton("");
        buttons.add(closeButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(pageLabel), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        previousButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showPage(currentPage - 1);
            }
        });
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showPage(currentPage + 1);
            }
        });
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startPrinterJob(true);
            }
        });
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        setSize(800, 900);
        setLocationRelativeTo(owner);
    }

    public AbstractPrinter getPrinter() {
        return printer;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Hiding the dialog starts nothing.
        if (visible) {
            statusLabel.setText("");
            // Layout runs off the event thread so the dialog stays responsive. The page is then
            // shown through invokeLater because Swing components must be changed on that thread.
            new Thread(new Runnable() {
                public void run() {
                    renderIfNeeded();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            showPage(0);
                        }
                    });
                }
            }, "").start();
        }
    }

    /**
     * Lays the pages out, once.
     */
    synchronized void renderIfNeeded() {
        // renderIfNeeded is synchronized, so the show thread and a print request wait for each
        // other and never lay the pages out twice.
        if (rendered) {
            return;
        }
        try {
            // Earlier pages are cleared so that a new layout does not pile its pages on top of old
            // ones.
            renderer.clearTransformedPages();
            renderable.renderTo(userAgent);
        } catch (Exception e) {
            logger.log(Level.WARNING, "", e);
        }
        // Set even after a failure, so a failed layout is not retried and whatever pages exist,
        // possibly none, are shown.
        rendered = true;
    }

    private void showPage(int page) {
        int count = renderer.getNumberOfPages();
        // With no pages, there is nothing to show or step through.
        if (count == 0) {
            pageLabel.setIcon(null);
            statusLabel.setText("");
            previousButton.setEnabled(false);
            nextButton.setEnabled(false);
            return;
        }
        // Clamps the request. For example, with count 3, page -1 becomes 0 and page 5 becomes 2,
        // so the previous and next buttons can never leave the range.
        currentPage = Math.max(0, Math.min(page, count - 1));
        try {
            pageLabel.setIcon(new ImageIcon(renderer.getPageImage(renderer.getPageIndex(currentPage))));
        } catch (Exception e) {
            logger.log(Level.WARNING, "" + (currentPage + 1), e);
            pageLabel.setIcon(null);
        }
        // The status shows the one-based page number together with the page count.
        statusLabel.setText("" + (currentPage + 1) + "" + count);
        previousButton.setEnabled(currentPage > 0);
        nextButton.setEnabled(currentPage < count - 1);
    }

    /**
     * Lays the pages out when needed and sends them to a printer, asking the user for the printer first
     * when showDialog is true.
     */
    public void startPrinterJob(boolean showDialog) {
        // Runs on the caller's thread; from the print button that is the event thread, which then
        // waits for any layout still in progress.
        renderIfNeeded();
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPageable(renderer);
        // If the user cancels the print dialog, nothing is printed.
        if (showDialog && !job.printDialog()) {
            return;
        }
        try {
            job.print();
        } catch (PrinterException e) {
            logger.log(Level.WARNING, "", e);
        }
    }
}
