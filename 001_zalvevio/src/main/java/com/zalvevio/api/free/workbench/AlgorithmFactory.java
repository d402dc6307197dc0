/*
 * Holds one process-wide AlgorithmFactory, created in the static initializer by reflectively
 * instantiating a class named by a string, and returns it from getInstance.
 */
package com.zalvevio.api.free.workbench;

import com.zalvevio.api.free.algorithms.FreeAlgorithmFactory;
import com.zalvevio.framework.general.AlgorithmFactoryImpl;

public abstract class AlgorithmFactory {
  private static AlgorithmFactory instance = null;

  static {

    try {
      instance = (AlgorithmFactory) Class.forName(
              "".intern()
      ).newInstance();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
      // Only a missing class falls back to AlgorithmFactoryImpl; instantiation or access errors
      // leave instance null.
      instance = new AlgorithmFactoryImpl();
    }


  }

  public static AlgorithmFactory getInstance() {
    return instance;
  }

  public abstract FreeAlgorithmFactory getFreeAlgorithmFactory();

}
