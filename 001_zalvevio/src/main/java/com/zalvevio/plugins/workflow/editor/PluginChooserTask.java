/*
 * Runs the plugin chooser on the Swing event thread, either directly or through invokeAndWait, and
 * leaves the outcome in a shared AtomicReference for the caller. The chooser is a modal dialog
 * over the main frame that holds the provider's plugin view plus confirm and cancel buttons. A
 * Choice is registered with the provider and placed in the reference before the dialog opens.
 * Because the dialog is modal and invokeAndWait waits, run normally returns after the dialog
 * closes. The reference then holds either the confirmed plugins or an empty list.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.framework.ClcPlugin;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Shows the toolbox of plugins and lets the user pick the ones to add; the choice is left in the reference.
 */
class PluginChooserTask implements Runnable {
    final WorkflowEditorContext editor;
    final AtomicReference<EditorCallback> callbackReference;
    final boolean force;

    PluginChooserTask(WorkflowEditorContext editor, AtomicReference<EditorCallback> callbackReference, boolean force) {
        this.editor = editor;
        this.callbackReference = callbackReference;
        this.force = force;
    }

    @Override
    public void run() {
        // Already on the event thread, where invokeAndWait would throw, so the chooser runs in
        // place.
        if (SwingUtilities.isEventDispatchThread()) {
            choose();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    choose();
                }
            });
        } catch (InterruptedException e) {
            // Restores the interrupt flag and replaces whatever the reference held with a
            // dialog-less Choice, so the caller reads an empty plugin list.
            Thread.currentThread().interrupt();
            callbackReference.set(new Choice(editor.listenerRegistry, null));
        } catch (InvocationTargetException e) {
            // Unwraps the exception thrown inside choose and rethrows it unchecked.
            throw new IllegalStateException(e.getCause());
        }
    }

    private void choose() {
        final PluginViewProvider provider = editor.listenerRegistry;
        final JDialog dialog = new JDialog(editor.workbenchManager.getCurrentMainFrame(), "", true);
        final Choice choice = new Choice(provider, dialog);
        // Registered and published before the view is built, because setVisible on the modal
        // dialog below blocks until the dialog is disposed.
        provider.register(choice);
        callbackReference.set(choice);
        JComponent view = provider.buildView(true, force, editor.loadedPlugins);
        JButton ok = new JButton("");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                choice.confirmPressed();
            }
        });
        JButton cancel = new JButton("");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                choice.cancelPressed();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        dialog.getContentPane().add(new JScrollPane(view), BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.setSize(400, 500);
        dialog.setLocationRelativeTo(dialog.getOwner());
        // Blocks here until confirm or cancel disposes the dialog.
        dialog.setVisible(true);
    }

    private static final class Choice implements EditorCallback {
        private final PluginViewProvider provider;
        private final JDialog dialog;
        /**
         * Starts empty, so a dialog closed without either button yields no plugins.
         */
        private Collection<ClcPlugin> plugins = Collections.emptyList();

        Choice(PluginViewProvider provider, JDialog dialog) {
            this.provider = provider;
            this.dialog = dialog;
        }

        public Collection<ClcPlugin> getPlugins() {
            return plugins;
        }

        public void confirmPressed() {
            // Takes a snapshot of the provider's current selection as a fixed-size list.
            plugins = Arrays.asList(provider.getPlugins());
            // The dialog is null only for the Choice made after an interruption.
            if (dialog != null) {
                dialog.dispose();
            }
        }

        public void cancelPressed() {
            plugins = Collections.emptyList();
            if (dialog != null) {
                dialog.dispose();
            }
        }
    }
}
