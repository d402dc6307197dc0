/*
 * Button in the test wizard step that commits its view and then shows the step's two texts and
 * option in a message dialog over the current main frame. The view and manager are given once at
 * construction, and the button listens to itself.
 */
package com.zalvevio.plugins.actions.debugactions;

import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Button of the test wizard step: commits the step and shows the values it holds.
 */
class TestActionStep1ShowButton extends JButton implements ActionListener
{
  private static final long serialVersionUID = 1L;

  final TestActionStep1View view;
  final WorkbenchManager manager;

  TestActionStep1ShowButton(TestActionStep1View view, WorkbenchManager manager)
  {
    super("");
    this.view = view;
    this.manager = manager;
    addActionListener(this);
  }

  public void actionPerformed(ActionEvent e)
  {
    // Commits first, so the dialog shows the values the step holds after the commit.
    view.commit();
    JOptionPane.showMessageDialog(manager.getCurrentMainFrame(),
        view.step.firstText + "\n" + view.step.secondText + "\n" + view.step.optionSelected);
  }
}
