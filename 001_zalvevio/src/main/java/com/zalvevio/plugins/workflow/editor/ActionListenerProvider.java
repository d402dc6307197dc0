/*
 * Declares how a component hands out a primary and a secondary ActionListener, and one bound to a
 * given JobListener.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.plugins.workflow.execution.JobListener;

import java.awt.event.ActionListener;

interface ActionListenerProvider {

   public ActionListener getActionListener();

   public ActionListener getSecondaryActionListener();

   public ActionListener getActionListenerFor(JobListener j);
}
