/*
 * Builds one wizard step: callers append groups of widgets and constraints, then build() closes
 * the open group and attaches a Swing view. The step model is committable only while no widget
 * error is pending and, with controlFlag false, while no constraint posts an error. A widget
 * change goes through the WidgetUpdateListener, which replaces the pending errors with that
 * widget's new ones and fires a model change. The view's updateUI refreshes the groups and shows
 * the first widget or constraint error in a red label. commit writes the groups back and checks
 * constraints before the step can be left.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.gui.wizard.WizardConstraint;
import com.zalvevio.api.clc.gui.wizard.WizardContentsFactory;
import com.zalvevio.api.clc.gui.wizard.WizardGroupBuilder;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardStepAppender;
import com.zalvevio.api.clc.gui.wizard.WizardStepBuilder;
import com.zalvevio.api.clc.gui.wizard.WizardWidget;
import com.zalvevio.api.free.algorithm.wizard.AlgoWizardStepModel;
import com.zalvevio.api.free.algorithm.wizard.InputError;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;

final class WizardStepBuilderImpl implements WizardStepBuilder, InternalStepBuilder {

	final AlgoWizardStepModel stepModel;
	private final WizardStateImpl state;

	/**
	 * Closed groups in append order; createView, commit and updateUI all walk them in this order.
	 */
	final List<StepContents> contents;
	final ConstraintList constraints;
	/**
	 * Widget errors from the latest widget change; they stay shown until the next change or a full
	 * updateUI.
	 */
	final List<InputError> errors;
	private final Set<String> parameterKeys;
	/**
	 * True while updateUI runs. With controlFlag false the update listener ignores widget changes
	 * in that window, so refreshing widgets does not restart validation.
	 */
	boolean updating = false;
	/**
	 * Non-null only around fireModelChanged in the listener, so updateUI can tell a single-widget
	 * refresh from a full one (null).
	 */
	WizardWidget currentWidget = null;
	/**
	 * Group still being filled; it joins contents only when the next appendGroup or build flushes
	 * it.
	 */
	private StepContents currentGroup;
	private static final String errorLabelName;

	// decodes the name given to the error label
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 31;
					break;
				case 1:
					mask = 122;
					break;
				case 2:
					mask = 115;
					break;
				case 3:
					mask = 46;
					break;
				default:
					mask = 52;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		errorLabelName = new String(chars).intern();
	}

	public WizardStepBuilderImpl(AlgoParameters parameters, Set<String> parameterKeys, final ClcWizardStepModel.NextStepProvider nextSteps, final String uniqueStepID, final String shortDescription) {
		final boolean flag = AbstractWizardWidget.controlFlag;
		this.parameterKeys = parameterKeys;
		this.errors = new ArrayList<InputError>();
		final ClcWizardStepModel.NextStepProvider nextStepProvider = nextSteps;
		final String stepId = uniqueStepID;
		final String description = shortDescription;
		this.stepModel = new AlgoWizardStepModel(parameters, null) {
			@Override
			public String getUniqueStepID() {
				return stepId;
			}

			@Override
			public ClcWizardStepModel next() {
				return nextStepProvider.getNextStep();
			}

			public String getShortDescription() {
				return description;
			}

			@Override
			public boolean isCommitable() {
				final boolean flag = AbstractWizardWidget.controlFlag;
				boolean fine = WizardStepBuilderImpl.this.errors.isEmpty();
				if (!flag) {
					if (!fine) fine = false;
					else {
						ErrorCollector errorCollector = new ErrorCollector();
						Iterator iterator = WizardStepBuilderImpl.this.constraints.iterator();
						while (iterator.hasNext()) {
							((WizardConstraint) iterator.next()).checkValidity(errorCollector);
							if (errorCollector.errorCount() > 0) return false;
						}
						fine = true;
					}
				}
				return fine;
			}
		};
		this.stepModel.setDescription(shortDescription);
		final WidgetUpdateListener widgetUpdateListener = new WidgetUpdateListener() {
			@Override
			public void update(WizardWidget widget) {
				final boolean flag = AbstractWizardWidget.controlFlag;
				// Changes fired while updateUI refreshes the widgets are dropped.
				if (!flag && WizardStepBuilderImpl.this.updating) return;
				Iterator<InputError> iterator = WizardStepBuilderImpl.this.errors.iterator();
				// Hides every shown widget error before clearing the list, so afterwards only the
				// new errors of the changed widget are displayed.
				while (true) {
					if (iterator.hasNext()) {
						iterator.next().hide();
						if (flag) break;
						continue;
					}
					WizardStepBuilderImpl.this.errors.clear();
					break;
				}
				InputErrorCollector errorCollector = new InputErrorCollector();
				// The widget writes its value back and posts its input errors into the collector,
				// which then replaces the pending error list.
				widget.updateParameters(errorCollector);
				WizardStepBuilderImpl.this.errors.addAll(errorCollector.getErrors());
				for (InputError error : WizardStepBuilderImpl.this.errors) {
					error.show();
					if (flag) return;
				}
				// currentWidget is set only around fireModelChanged, so code reached from it, such
				// as updateUI, sees which widget triggered the refresh.
				WizardStepBuilderImpl.this.currentWidget = widget;
				WizardStepBuilderImpl.this.stepModel.fireModelChanged();
				WizardStepBuilderImpl.this.currentWidget = null;
			}
		};
		this.state = new WizardStateImpl(this.stepModel, parameterKeys, widgetUpdateListener);
		contents = new ArrayList<StepContents>();
		constraints = new ConstraintList();
		// When AbstractDrawingNode.controlCounter is non-zero, the static controlFlag becomes the
		// opposite of its value when this constructor started. Every widget and builder reads that
		// same flag.
		if (AbstractDrawingNode.controlCounter != 0) {
			AbstractWizardWidget.controlFlag = !flag;
		}
	}

	@Override
	public WizardGroupBuilder appendGroup(String label) {
		// Closes any open group first, so groups enter contents in the order they were appended.
		flushGroup();
		this.currentGroup = new StepContents(this, parameterKeys, label);
		return currentGroup;
	}

	@Override
	public WizardState getState() {
		return state;
	}

	@Override
	public void append(WizardStepAppender appender, WizardContentsFactory factory) {
		appender.append(this, factory);
	}

	@Override
	public void addConstraint(WizardConstraint constraint) {
		final boolean flag = AbstractWizardWidget.controlFlag;
		if (!flag) {
			// With controlFlag false, the constraint is dropped when every key it names is among
			// this step's keys, and kept otherwise.
			if (parameterKeys.containsAll(constraint.getParameterKeys())) return;
		}
		constraints.addConstraint(constraint);
	}

	@Override
	public void addConstraintOverride(WizardConstraint constraint) {
		final boolean flag = AbstractWizardWidget.controlFlag;
		if (!flag) {
			// Same key filter as addConstraint, but the constraint goes to the list through
			// addConstraintOverride.
			if (parameterKeys.containsAll(constraint.getParameterKeys())) return;
		}
		constraints.addConstraintOverride(constraint);
	}

	/**
	 * Call after all groups are appended: the view lays out only the groups in contents at this
	 * moment.
	 */
	AlgoWizardStepModel build() {
		flushGroup();
		this.stepModel.setView(createView());
		return stepModel;
	}

	/**
	 * A null group adds nothing; afterwards no group is open, so a later flush cannot add the same
	 * group twice.
	 */
	private void flushGroup() {
		final boolean flag = AbstractWizardWidget.controlFlag;
		if (!flag) {
			if (this.currentGroup == null) return;
			this.contents.add(this.currentGroup);
		}
		this.currentGroup = null;
	}

	/**
	 * Lays out each group and then a red error label that starts as a single space. The returned
	 * view's commit, updateUI and getUI share this layout and label.
	 */
	private ClcWizardStepView createView() {
		final boolean flag = AbstractWizardWidget.controlFlag;
		final ClcWizardStepLayout layout = new ClcWizardStepLayout();
		for (StepContents group : contents) {
			group.addTo(layout);
			if (flag) break;
		}
		final JLabel label = new JLabel(" ");
		label.setForeground(Color.RED);
		label.setName(errorLabelName);
		layout.addSingleComponent(label);

		return new ClcWizardStepView(stepModel) {
			// Each group first writes its values and posts its errors. With controlFlag false,
			// moving backwards always succeeds. Otherwise constraints are checked only if the
			// groups posted no error, so no constraint runs on values a widget rejected. Any error
			// is displayed in the layout, focus goes to the first one, and commit returns false.
			public boolean commit() {
				final boolean flag = AbstractWizardWidget.controlFlag;
				ErrorCollector errorCollector = new ErrorCollector();
				boolean groupsDone = true;
				for (StepContents group : WizardStepBuilderImpl.this.contents) {
					group.updateParameters(errorCollector);
					if (flag) {
						groupsDone = false;
						break;
					}
				}
				if (groupsDone) {
					boolean movingBackwards = WizardStepBuilderImpl.this.stepModel.getModel().isMovingBackwards();
					if (!flag && movingBackwards) return true;
					if (flag ? !movingBackwards : errorCollector.errorCount() == 0) {
						Iterator iterator = WizardStepBuilderImpl.this.constraints.iterator();
						while (iterator.hasNext()) {
							((WizardConstraint) iterator.next()).checkValidity(errorCollector);
							if (flag) break;
						}
					}
				}
				List<InputError> inputErrors = errorCollector.getErrors();
				boolean fine = inputErrors.isEmpty();
				if (!flag) {
					if (!fine) {
						InputError.displayErrors(layout, inputErrors);
						((InputError) inputErrors.get(0)).requestFocus();
						return false;
					}
					fine = true;
				}
				return fine;
			}

			// A null currentWidget marks a full refresh, which hides and clears old widget errors.
			// If widget errors remain, the first one fills the label and constraints are skipped.
			// For example, errors [e1, e2] show e1's user string. Otherwise constraints are
			// checked, and the label shows the first constraint error or is reset to a space.
			public void updateUI() {
				final boolean flag = AbstractWizardWidget.controlFlag;
				// Stays true until the end, so change events fired by widgets while groups refresh
				// are ignored by the listener.
				WizardStepBuilderImpl.this.updating = true;
				boolean groupsDone = true;
				for (StepContents group : WizardStepBuilderImpl.this.contents) {
					// Each group is refreshed and given the triggering widget, or null on a full
					// refresh.
					group.updateFrom(WizardStepBuilderImpl.this.currentWidget);
					if (flag) {
						groupsDone = false;
						break;
					}
				}
				boolean showFirstError;
				if (!groupsDone) {
					showFirstError = true;
				} else {
					if (!flag && WizardStepBuilderImpl.this.currentWidget == null) {
						for (InputError error : WizardStepBuilderImpl.this.errors) {
							error.hide();
						}
						WizardStepBuilderImpl.this.errors.clear();
					}
					showFirstError = !WizardStepBuilderImpl.this.errors.isEmpty();
				}
				if (showFirstError) {
					setErrorLabel(WizardStepBuilderImpl.this.errors.get(0).toUserString());
				}
				if (!showFirstError || flag) {
					InputErrorCollector errorCollector = new InputErrorCollector();
					Iterator iterator = WizardStepBuilderImpl.this.constraints.iterator();
					boolean constraintsDone = true;
					while (iterator.hasNext()) {
						((WizardConstraint) iterator.next()).checkValidity(errorCollector);
						if (flag) {
							constraintsDone = false;
							break;
						}
					}
					boolean noErrors = constraintsDone && errorCollector.errorCount() == 0;
					if (noErrors) clearErrorLabel();
					if (!noErrors || flag) setErrorLabel(((InputError) errorCollector.getErrors().get(0)).toUserString());
				}
				WizardStepBuilderImpl.this.updating = false;
			}

			private void setErrorLabel(String text) {
				label.setText(text);
				label.setToolTipText(StringTools.getTooltipText(text));
			}

			private void clearErrorLabel() {
				label.setText(" ");
				label.setToolTipText(null);
			}

			// The layout built in createView, holding the groups and the error label.
			public JComponent getUI() {
				return layout;
			}
		};
	}
}
