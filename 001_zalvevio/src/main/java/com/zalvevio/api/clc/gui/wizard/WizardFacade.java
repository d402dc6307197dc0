/*
 * Abstract singleton that hands out wizard builders, save-step builders and the contents factory,
 * and registers default widgets. Its class initializer XOR-decodes a two-entry string table, then
 * loads the class named by the second entry through the thread's context class loader and
 * instantiates it reflectively. On an instantiation, access or class-not-found error it falls back
 * to WizardFacadeImpl.
 */
package com.zalvevio.api.clc.gui.wizard;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.framework.components.wizard.WizardFacadeImpl;

public abstract class WizardFacade {
	// Singleton
	private static final WizardFacade instance;
	private static WizardFacade createInstance() {
		{
			try {
				// Initializes the class while loading it; any of the three caught errors is
				// printed and drops through to the fallback below.
				return (WizardFacade) Class.forName(decodedStrings[1], true, Thread.currentThread().getContextClassLoader()).newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} 
			return new WizardFacadeImpl();
		}
	}

	public static final WizardFacade getInstance() {
		return instance;
	}
	
	public abstract WizardBuilder createWizardBuilder(AlgoParameters p, ClcWizardStepModel workflowConfig, String ... mandatoryKeys);
	
	public abstract WizardSaveStepBuilder createSaveStepBuilder(AlgoParameters p, String ... mandatoryKeys);

	public abstract WizardContentsFactory getWizardContentsFactory();
		
	public abstract void registerDefaultWizardWidget (Class<?> clazz, WizardWidgetFactory factory);

	
 private static final String[] decodedStrings;

static {
  String[] encodedStrings = { "", "" };
  String[] results = new String[2];
  for (int index = 0; index < encodedStrings.length; index ++) {
    char[] data = encodedStrings[index].toCharArray();
    // XOR each character with a key that cycles every five positions
    for (int position = 0; position < data.length; position ++) {
      int mask;
      switch (position % 5) {
        case 0:
          mask = 0x6C;
          break;
        case 1:
          mask = 0x62;
          break;
        case 2:
          mask = 0x43;
          break;
        case 3:
          mask = 0x08;
          break;
        default:
          mask = 0x22;
      }
      // Example: position 7 gives 7 % 5 = 2, so that character is XORed with 0x43.
      data[position] = (char) (data[position] ^ mask);
    }
    results[index] = new String(data).intern();
  }
  decodedStrings = results;
  // Must follow the decodedStrings assignment, because createInstance reads decodedStrings[1].
  instance = createInstance();
}
}
