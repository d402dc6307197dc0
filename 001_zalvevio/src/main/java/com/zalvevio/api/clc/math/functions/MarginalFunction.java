package com.zalvevio.api.clc.math.functions;

/**
 * Function that is obtained from a multivariate function of we keep some of the coordinates constant.
 */
public class MarginalFunction extends NumericalFunction {

  private int[] coors;
  private double[] x;

  public MarginalFunction(final NumericalFunction f, final int i) {
    this(f, new int[]{i});
  }

  public MarginalFunction(final NumericalFunction f, final int[] coors) {
    super(coors.length);
    this.coors = coors;
    precision = f.precision;
    typF = f.typF;
    for (int i = 0; i < coors.length; i++) {
      typX[i] = f.typX[coors[i]];
    }
  }

  public void setX(final double[] x) {
    this.x = x;
  }

  @Override
  public double evaluate(final double[] y) {
    for (int i = 0; i < coors.length; i++) {
      x[coors[i]] = y[i];
    }     
    return 0;
  }
}
