/*
 * Builds the execution environment step of a wizard for one environment whose action key matches
 * no action. The wizard model gets an action manager proxy whose methods all return null. The test
 * checks that the step's view can still build its UI.
 */
package com.zalvevio.api.free.algorithm.wizard;

import static org.junit.Assert.assertNotNull;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.base.misc.ExplainedBoolean;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.clc.workbench.WorkbenchManagerLite;
import com.zalvevio.api.free.actions.framework.ActionManager;
import com.zalvevio.api.free.algorithm.AlgoExecutionEnvironment;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ExeEnvStepViewTest {

    @Test
    public void stepIsShownWhenNoActionHasTheEnvironmentsKey() {
        // The key names no action, which is the case under test.
        AlgoExecutionEnvironment environment = new AlgoExecutionEnvironment("no such action") {
            public String getName() {
                return "here";
            }
            public void execute(ApplicationContext cac, Algo algo, List<? extends ClcObject> input,
                    AlgoParameters parameters, PersistenceContainer output, boolean isBackground) {
            }
            public ExplainedBoolean isActive(Source<?> algorithm) {
                // The environment always reports itself as active.
                return trueExplainedBoolean;
            }
            public boolean isBinaryUploadAllowed() {
                return false;
            }
        };
        // The step gets only the one environment; its other two arguments are null.
        final ExeEnvStepModel step = new ExeEnvStepModel(Collections.singletonList(environment), null, null);
        step.setModel(new ClcWizardModel(new WorkbenchManagerLite() {
            public ActionManager getActionManager() {
                // Every call on this proxy returns null, so looking up any action by key finds
                // nothing.
                return (ActionManager) Proxy.newProxyInstance(ActionManager.class.getClassLoader(),
                        new Class<?>[] { ActionManager.class }, new InvocationHandler() {
                            public Object invoke(Object proxy, Method method, Object[] args) {
                                return null;
                            }
                        });
            }
        }) {
            // The step under test is made the wizard's first step, so the model works with it.
            protected ClcWizardStepModel getFirstStep() {
                return step;
            }
        });
        // Building the view's UI must not fail when no action has the environment's key.
        assertNotNull(step.getView().getUI());
    }
}
