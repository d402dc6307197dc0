package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.framework.ClcPlugin;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Shows the toolbox of plugins and lets the user pick the ones to add; the choice is left in the reference.
 */
class UClosure2 implements Runnable {
    final WorkflowEditor3 editor;
    final AtomicReference<EditorCallback> callbackReference;
    final boolean force;

    UClosure2(WorkflowEditor3 editor, AtomicReference<EditorCallback> callbackReference, boolean force) {
        this.editor = editor;
        this.callbackReference = callbackReference;
        this.force = force;
    }

    @Override
    public void run() {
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
            Thread.currentThread().interrupt();
            callbackReference.set(new Choice(Collections.<ClcPlugin>emptyList()));
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    private void choose() {
        final PluginViewProvider provider = editor.listenerRegistry;
        JComponent view = provider.buildView(true, force, editor.loadedPlugins);
        int answer = JOptionPane.showConfirmDialog(editor.workbenchManager.getCurrentMainFrame(), new JScrollPane(view),
                "Add Elements", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        Collection<ClcPlugin> chosen = answer == JOptionPane.OK_OPTION
                ? Arrays.asList(provider.getPlugins())
                : Collections.<ClcPlugin>emptyList();
        Choice choice = new Choice(chosen);
        provider.register(choice);
        callbackReference.set(choice);
    }

    private static final class Choice implements EditorCallback {
        private final Collection<ClcPlugin> plugins;

        Choice(Collection<ClcPlugin> plugins) {
            this.plugins = plugins;
        }

        public Collection<ClcPlugin> getPlugins() {
            return plugins;
        }
    }
}
