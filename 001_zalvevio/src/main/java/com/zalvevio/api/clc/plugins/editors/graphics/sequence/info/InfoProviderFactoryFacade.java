package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.graphics.components.ColorGradient;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * Facade for (hidden) factory class for creating a {@link ReadCountInfoProvider}
 */
public abstract class InfoProviderFactoryFacade {

	private static InfoProviderFactoryFacade instance = null;
	private static final String string;

	// Decodes the obfuscated name of the factory implementation class.
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 14;
					break;
				case 1:
					key = 59;
					break;
				case 2:
					key = 22;
					break;
				case 3:
					key = 18;
					break;
				default:
					key = 7;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		string = new String(chars).intern();
	}

	/**
	 * Creates a ReadCountInfoProvider with the specified colors.
	 *
	 * @param workbenchManager the workbenchManager
	 * @param colors           the color gradients
	 * @return an InfoProvider
	 */
	public abstract InfoProvider createReadCountInfoProvider(WorkbenchManager workbenchManager, ColorGradient[] colors);

	/**
	 * Gets the <code>InfoProviderFactoryFacade</code> singleton instance.
	 *
	 * @return an <code>InfoProviderFactoryFacade</code> or <code>null</code>
	 */
	public static InfoProviderFactoryFacade getInstance() {
		if (AbstractInfoProvider.stateFlag != 0) {
			return instance;
		}
		if (instance == null) {
			try {
				instance = (InfoProviderFactoryFacade)(Class.forName(string).newInstance());
			} catch (InstantiationException ex) {
				ex.printStackTrace();
			} catch (IllegalAccessException ex) {
				ex.printStackTrace();
			} catch (ClassNotFoundException ex) {
				ex.printStackTrace();
			}
		}
		return instance;
	}

} // EndClass: InfoProviderFactoryFacade
