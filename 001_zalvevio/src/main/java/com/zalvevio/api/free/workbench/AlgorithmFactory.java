package com.zalvevio.api.free.workbench;

import com.zalvevio.api.free.algorithms.FreeAlgorithmFactory;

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
    }


  }

  public static AlgorithmFactory getInstance() {
    return instance;
  }

  public abstract FreeAlgorithmFactory getFreeAlgorithmFactory();

}
