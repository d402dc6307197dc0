/*
 * Builds the save step of a wizard. It owns the step model, the state that widgets bind to, a
 * constraint list and lazily created extra contents, and SaveWizardStepModel and
 * SaveWizardStepView read their shared state from it. A widget is dropped when it has keys and all
 * of them fall within the keys given at construction; a constraint is dropped when all its keys
 * fall within them, including when it has none. Everything else goes into the contents or the
 * constraint list. A widget update hides the old errors, collects new ones from that widget, shows
 * them and fires a model change with currentWidget set.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.clc.gui.wizard.WizardConstraint;
import com.zalvevio.api.clc.gui.wizard.WizardContentsFactory;
import com.zalvevio.api.clc.gui.wizard.WizardGroupAppender;
import com.zalvevio.api.clc.gui.wizard.WizardSaveStepBuilder;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidget;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepModel;
import com.zalvevio.api.free.algorithm.wizard.InputError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class WizardSaveStepBuilderImpl implements WizardSaveStepBuilder,
        ConstraintSink {

    /**
     * Unmodifiable set built from the constructor keys, so duplicate keys collapse into one entry.
     */
    private final Set<String> parameterKeys;

    final AlgoSaveWizardStepModel model;

    private final WizardStateImpl state;

    final ConstraintList constraints;

    /**
     * Errors reported by the most recent widget update.
     */
    final List<InputError> errors;

    /**
     * Created lazily when the first widget or layout element is appended.
     */
    StepContents contents;

    /**
     * Set while a view refreshes its widgets, so that widget updates are
     * ignored meanwhile.
     */
    boolean updating = false;

    /**
     * The widget whose update is currently being propagated to the model.
     */
    WizardWidget currentWidget = null;

    private static final String contentsName;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        contentsName = new String(chars).intern();
    }

    public WizardSaveStepBuilderImpl(AlgoParameters parameters, String... keys) {
        this.parameterKeys = Collections
                .unmodifiableSet(
                        new HashSet<String>(Arrays.asList(keys)));
        this.errors = new ArrayList<InputError>();
        // The model is built first and keeps a reference to this builder, so its commit check
        // reads the current errors and constraints.
        this.model = new SaveWizardStepModel(this, parameters);
        WidgetUpdateListener listener = new WidgetUpdateListener() {

            @Override
            public void update(WizardWidget widget) {
                // Set by the view during updateUI, so widget refreshes made there do not re-enter
                // this update.
                if (updating) {
                    return;
                }

                // Old errors are hidden and replaced, so the list only reflects the widget updated
                // last.
                for (InputError error : errors) {
                    error.hide();
                }
                errors.clear();

                InputErrorCollector errorCollector = new InputErrorCollector();
                widget.updateParameters(errorCollector);
                errors.addAll(errorCollector.getErrors());

                for (InputError error : errors) {
                    error.show();
                }

                // currentWidget is non-null only during fireModelChanged, which tells the view to
                // keep these errors instead of clearing them. Resetting it afterwards makes other
                // refreshes clear them.
                currentWidget = widget;
                model.fireModelChanged();
                currentWidget = null;
            }
        };
        this.state = new WizardStateImpl(model, parameterKeys, listener);
        this.constraints = new ConstraintList();
    }

    @Override
    public WizardState getState() {
        return state;
    }

    @Override
    public void append(WizardGroupAppender groupAppender, WizardState state,
                       WizardContentsFactory contentsFactory) {
        ensureContents();
        contents.append(groupAppender, state, contentsFactory);
    }

    @Override
    public void appendWidget(WizardWidget widget) {
        Set<String> widgetParameterKeys = widget.getParameterKeys();
        // Example: with step keys {a, b}, a widget for {a} is dropped, while one for {a, c} or for
        // no keys is appended.
        if (widgetParameterKeys.isEmpty()
                || !parameterKeys.containsAll(widgetParameterKeys)) {
            // The widget has no keys, or keys that the save step does not handle itself.
            ensureContents();
            contents.appendWidget(widget);

        }
    }

    public void increaseIndent() {
        ensureContents();
        contents.increaseIndent();
    }

    public void decreaseIndent() {
        ensureContents();
        contents.decreaseIndent();
    }

    public void appendUnrelated() {
        ensureContents();
        contents.appendUnrelated();
    }

    @Override
    public void addConstraint(WizardConstraint constraint) {
        // Same filter as for widgets, except that a constraint with no keys is dropped, because
        // the empty set is contained in any set.
        if (!parameterKeys.containsAll(constraint.getParameterKeys())) {
            constraints.addConstraint(constraint);
        }
    }

    @Override
    public void addConstraintOverride(WizardConstraint constraint) {
        if (!parameterKeys.containsAll(constraint.getParameterKeys())) {
            constraints.addConstraintOverride(constraint);
        }
    }

    @Override
    public AlgoSaveWizardStepModel finish() {
        return model;
    }

    private void ensureContents() {
        if (contents == null) {
            // Created at most once; every layout method calls this first, so the first append or
            // indent of any kind creates it.
            contents = new StepContents(this, parameterKeys,
                    contentsName);
        }
    }
}
