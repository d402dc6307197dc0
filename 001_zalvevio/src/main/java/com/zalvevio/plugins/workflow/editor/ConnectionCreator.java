/*
 * Connection source for an output connection menu: it offers a target element's input handlers,
 * checks each candidate connection with the owner's checker, and on a choice passes the built
 * connection to the owner's actions.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.clc.workflows.WorkflowFactory;

import java.util.Collection;

class ConnectionCreator extends ConnectionSource {
        private final OutputConnectionMenu owner;
        
        ConnectionCreator(OutputConnectionMenu owner) {
            this.owner = owner;
        }
        
        /**
         * Builds the connection from the owner's element and handler to the chosen element and
         * handler, then hands it to removeConnection on the owner's actions.
         */
        protected void connect(EditableWorkflowElement el, WorkflowHandler han) {
            EditableWorkflowConnection connection = WorkflowFactory.getInstance()
                    .createWorkflowConnection(owner.element, el, han, owner.handler);

            owner.actions.removeConnection(connection);
        }
        
        @Override
        protected Collection<WorkflowHandler> handlersOf(EditableWorkflowElement el) {
            return el.getInputHandlers();
        }

        @Override
        protected boolean canConnect(EditableWorkflowElement el, WorkflowHandler han) {
            // Built with the same arguments as in connect, so the connection judged here is the
            // one connect passes on.
            EditableWorkflowConnection connection = WorkflowFactory
                    .getInstance().createWorkflowConnection(owner.element, el,
                            han, owner.handler);

            boolean ok = owner.checker.isConnectionValid(connection);
            return ok;
        }

        @Override
        protected void connectTo(Object other, WorkflowHandler args) {
            // Throws ClassCastException if other is not an EditableWorkflowElement.
            connect((EditableWorkflowElement) other, args);

        }
    }
