/*
 * A wizard-step view that edits two text values and a flag stored on a TestAction.Step1 object.
 * getUI builds the Swing panel on its first call and then copies the step's values into it through
 * updateUI; commit copies the widget values back onto the step. The widget fields stay null until
 * getUI has run, so a commit made before then leaves the step unchanged and still reports success.
 * Label texts come from a static table that is filled once when the class loads.
 */
package com.zalvevio.plugins.actions.debugactions;

import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

class TestActionStep1View
extends ClcWizardStepView
{

  private JTextField firstTextField;
  private JTextField secondTextField;
  private JCheckBox checkBox;

  private StandardLayout layout;

  /**
   * Shared state with the rest of the wizard: updateUI reads these step fields and commit
   * overwrites them.
   */
  final TestAction.Step1 step;

  TestActionStep1View (TestAction.Step1 step, ClcWizardStepModel model)
  {
    super (model);
    this.step = step;
  }

  /**
   * Always returns true, so this step never blocks the wizard. The null checks cover a panel that
   * was never built; the check box is created together with both text fields in getUI, so it is
   * not checked separately.
   */
  public boolean commit()
  {
    if (firstTextField==null) return true;
    if (secondTextField==null) return true;
    step.firstText = firstTextField.getText();
    step.secondText = secondTextField.getText();
    step.optionSelected = checkBox.isSelected();
    return true;
  }
  
  /**
   * If either text on the step is null, nothing is copied, including the flag. It dereferences the
   * widgets without checks, so it relies on getUI having built them first.
   */
  public void updateUI()
  {
    if (step.firstText==null) return;
    if (step.secondText==null) return;
    firstTextField.setText(step.firstText);
    secondTextField.setText(step.secondText);
    checkBox.setSelected(step.optionSelected);
  }
  
  public JComponent getUI()
  {
    // layout doubles as the built-once marker, so later calls return the same panel and keep any
    // values the user typed.
    if (layout==null) {
      layout = new StandardLayout();
      firstTextField = new JTextField();
      secondTextField = new JTextField();
      checkBox = new JCheckBox(strings[1]);
      layout.addComps(new JLabel(strings[2]), firstTextField);
      // The button gets this view and the workbench manager reached through the step's owning
      // action.
      layout.addComp(new TestActionStep1ShowButton(this, step.testAction.getManager()));
      layout.addComps(new JLabel(strings[0]), secondTextField);
      layout.addComp(checkBox);
      
      
      // Runs after all widgets exist, so values already on the step appear the first time the
      // panel is shown.
      updateUI();
    }
    return layout;
  }

  private static final String[] strings;
 /**
  * Fills the three-entry table with a small state machine. Starting state -1 writes slot 0, state
  * 0 writes slot 1, and state 1 writes slot 2 and returns. For each entry, the inner loop handles
  * one character per pass: it XORs the character at position k with one of five fixed keys chosen
  * by k%5, and the n>k check repeats this until every character is done.
  */
 static final String[] decodeStrings()
{ String[] parts = new String[3];
  String[] out = parts;
  int slot=0;
  String text="";
  int nextState=-1;
  int n,i,k;
  char ch;
  for (;;) {
    int state = nextState;
    char[] chars = text.toCharArray();
    n = chars.length;
    k=0;
    char[] work = chars;
    boolean flag = n == 1;
    for (;;) {
      if (flag) {
        i=k;
        for (;;) {
          ch=work[i];
          int key;
          switch (k%5) {
            case 0: key=102; break;
            case 1: key=17; break;
            case 2: key=80; break;
            case 3: key=69; break;
            default: key=94;
          }
          work[i] = (char)(ch ^ key);
          ++k;
          if (n != 0) { i=n; break; }
        }
        flag = false;
      } else {
        if (n > k) {
          flag = true;
          continue;
        }
        String decoded = (new String(work)).intern();
        i=n;
        switch (state) 
        {
          case 0:
              out[slot]=decoded;
              out=parts;
              slot=2;
              text="";
              nextState=1;
              break;
          case 1:
              out[slot]=decoded;
              return parts;
          default:
              out[slot]=decoded;
              out=parts;
              slot=1;
              text="";
              nextState=0;
              break;
        }
        break;
      }
    }
  }
}
/**
 * Runs once at class load, so the table is ready before any instance calls getUI.
 */
static
{
  strings = decodeStrings();
}  
}
