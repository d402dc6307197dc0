/*
 * Keeps a status label and the run and install buttons in line with three flags: whether the
 * workflow is valid, whether it is saved and whether a run is going on. Validation events set the
 * valid flag and first error, dirty events and markUnsaved set the saved flag, and job events set
 * the running flag. Every change ends in update, which recomputes the button states and label text
 * from the flags alone.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.clc.workflow.validation.ValidationListener;
import com.zalvevio.api.clc.workflow.validation.WorkflowValidationObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListener;
import com.zalvevio.api.free.datatypes.ClcObjectLockOwner;

import com.zalvevio.plugins.workflow.execution.JobListener;
import com.zalvevio.plugins.workflow.execution.JobResult;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The bar below the workflow editor: tells whether the workflow is valid and saved, and holds the buttons
 * that run and install it, enabled only for a valid workflow (installing also needs it saved).
 */
final class WorkflowSaveTracker extends JPanel implements ClcObjectListener, ValidationListener, JobListener {

    private static final long serialVersionUID = 1L;

    private final JLabel status = new JLabel();
    private final JButton addButton = new JButton("");
    private final JButton runButton = new JButton("");
    private final JButton installButton = new JButton("");
    /**
     * Both start true, so before any event arrives run and install are enabled.
     */
    private boolean saved = true;
    private boolean valid = true;
    private String firstError;
    /**
     * Set by onStart and cleared only by onErrors; onComplete and onError leave it unchanged.
     */
    private boolean running;

    WorkflowSaveTracker(final ActionListenerProvider actions) {
        super(new FlowLayout(FlowLayout.RIGHT));
        addButton.addActionListener(actions.getActionListener());
        runButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Unlike the other two buttons, the run listener is fetched from the provider at
                // each click, with this tracker as argument.
                actions.getActionListenerFor(WorkflowSaveTracker.this).actionPerformed(e);
            }
        });
        installButton.addActionListener(actions.getSecondaryActionListener());
        add(status);
        add(addButton);
        add(runButton);
        add(installButton);
        // Applies the starting flags to the buttons and label.
        update();
    }

    void markUnsaved() {
        saved = false;
        update();
    }

    public void validationChanged(WorkflowValidationObject validationObj) {
        valid = validationObj.isValid();
        // Cleared on a valid result, so the label never shows an error from an earlier validation.
        firstError = valid ? null : validationObj.getFirstError();
        update();
    }

    public void dirtyChanged(ClcObject object, boolean newDirty) {
        if (newDirty) {
            saved = false;
        } else {
            // A cleared dirty flag counts as saved only if the object was saved at least once or
            // has a parent; a new workflow with save count 0 and no parent stays unsaved, so
            // install stays disabled.
            saved = object.getSaveCount() > 0 || object.getParent() != null;
        }
        update();
    }

    public void objectChanged(ClcObject object) {
    }

    public void ownerChanged(ClcObject object, ClcObjectLockOwner newLockOwner) {
    }

    public void fieldsChanged(ClcObject object, boolean fieldHasChanged) {
    }

    public void onStart() {
        running = true;
        update();
    }

    public void onComplete(JobResult job) {
    }

    public void onError(JobResult job) {
    }

    public void onErrors(List<Throwable> errors) {
        // update runs first, then the label is overwritten with the first error's message; with an
        // empty list the label keeps update's text. A null message shows as "null" through the
        // string concatenation.
        running = false;
        update();
        if (!errors.isEmpty()) {
            status.setText("" + errors.get(0).getMessage());
        }
    }

    private void update() {
        // Run needs a valid workflow and no run going on; install needs it valid and saved,
        // whether or not a run is going on.
        runButton.setEnabled(valid && !running);
        installButton.setEnabled(valid && saved);
        // Running takes precedence over invalid, and invalid over unsaved.
        if (running) {
            status.setText("");
        } else if (!valid) {
            status.setText(firstError == null ? "" : firstError);
        } else if (!saved) {
            status.setText("");
        } else {
            status.setText("");
        }
    }
}
