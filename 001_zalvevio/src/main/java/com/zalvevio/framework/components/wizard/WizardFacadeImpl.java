/*
 * Entry point that creates new wizard builders and save-step builders on each call. It hands out a
 * single contents factory that belongs to this facade instance. registerDefaultWizardWidget adds a
 * widget factory for a parameter type to that same factory, so anything that later builds contents
 * through getWizardContentsFactory sees the registration.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.clc.gui.wizard.WizardBuilder;
import com.zalvevio.api.clc.gui.wizard.WizardContentsFactory;
import com.zalvevio.api.clc.gui.wizard.WizardFacade;
import com.zalvevio.api.clc.gui.wizard.WizardSaveStepBuilder;
import com.zalvevio.api.clc.gui.wizard.WizardWidgetFactory;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

public class WizardFacadeImpl extends WizardFacade {
    public static int UNOBFUSCATED;
    /**
     * Created once per facade from the shared workbench manager; the getter and every registration
     * use this instance.
     */
    private final WizardContentsFactoryImpl contentsFactory = new WizardContentsFactoryImpl(WorkbenchManager.getSharedInstance());

    @Override
    public WizardBuilder createWizardBuilder(AlgoParameters parameters,
                                             ClcWizardStepModel model, String... keys) {
        // Each call creates a new builder, so separate wizards share no builder state.
        return new WizardBuilderImpl(parameters, model, keys);
    }

    @Override
    public WizardSaveStepBuilder createSaveStepBuilder(
            AlgoParameters parameters, String... keys) {
        return new WizardSaveStepBuilderImpl(parameters, keys);
    }

    @Override
    public WizardContentsFactory getWizardContentsFactory() {
        return contentsFactory;
    }

    public void registerDefaultWizardWidget(Class<?> parameterType, WizardWidgetFactory factory) {
        contentsFactory.register(parameterType, factory);
    }
}
