/*
 * Debug menu action that opens a one step wizard and prints the entered values to standard output
 * when the wizard finishes. Step1 holds two texts and an option; its view is created on first
 * request and is told about the step twice, once as its model and once as the holder of the
 * values. The wizard model is an anonymous subclass that returns the same Step1 instance as its
 * first step. finish then reads that instance, so what is printed is whatever the step held at
 * finish time.
 */
package com.zalvevio.plugins.actions.debugactions;

import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardDialog;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.util.HashMap;

/**
 * Debug action: shows a one step wizard with two text fields and a check box
 * and prints what was entered when the wizard is finished.
 */
public class TestAction extends DefaultClcAction
{
  private static final long serialVersionUID = 1L;

  @Override
  public void init(WorkbenchManager manager)
  {
    super.init(manager);
    // Registering in init puts the action in the debug menu as soon as the manager sets it up.
    StaticActionGroupDefinitions.DEBUG_TOP_GROUP.addAction(this);
  }

  @Override
  public String getClassKey()
  {
    return "debug_test_wizard";
  }

  @Override
  public String getName()
  {
    return "";
  }

  @Override
  public double getVersion()
  {
    return 1.0;
  }

  @Override
  public boolean isInMenu()
  {
    return true;
  }

  protected void execute(ActionEvent event)
  {
    // Kept final so that the anonymous model below can both return it and read its fields in
    // finish.
    final Step1 step = new Step1(this);
    ClcWizardModel model = new ClcWizardModel(getManager(), getName())
    {
      protected ClcWizardStepModel getFirstStep()
      {
        return step;
      }

      public void finish()
      {
        // Runs the normal finish first, so the printed values follow whatever the wizard has done
        // with the step.
        super.finish();
        System.out.println(step.firstText + " / " + step.secondText + " / " + step.optionSelected);
      }
    };
    new ClcWizardDialog(getManager().getCurrentMainFrame(), model).setVisible(true);
  }

  /** The only step: two texts and an option. */
  static class Step1 extends ClcWizardStepModel
  {
    final TestAction testAction;
    String firstText = "";
    String secondText = "";
    boolean optionSelected = false;
    private ClcWizardStepView view;

    Step1(TestAction testAction)
    {
      this.testAction = testAction;
    }

    public void loadModel(HashMap parameters)
    {
      // A null map leaves the empty texts and false option as they are.
      if (parameters == null)
        return;
      // A missing key sets the text to null, and the finish output then prints "null".
      firstText = (String) parameters.get("first");
      secondText = (String) parameters.get("second");
      // Only a stored Boolean.TRUE turns the option on, so a missing key or another value leaves
      // it false.
      optionSelected = Boolean.TRUE.equals(parameters.get("option"));
    }

    public HashMap saveModel()
    {
      HashMap map = new HashMap();
      map.put("first", firstText);
      map.put("second", secondText);
      map.put("option", Boolean.valueOf(optionSelected));
      return map;
    }

    public String getUniqueStepID()
    {
      return "debug_test_step1";
    }

    public ClcWizardStepView getView()
    {
      // Created on first request and then reused, so each call returns the same view.
      if (view == null)
        view = new TestActionStep1View(this, this);
      return view;
    }
  }
}
