package com.zalvevio.api.clc.math.functions;

import java.util.Arrays;

/**
 * A class extending this class defines a mono- or multi-dimensional numerical function
 * that can be evaluated at a point.
 */
public abstract class NumericalFunction {

  protected double precision  =  MathTools.machineEpsilonDouble();
  protected double typF = 1;

  protected double[] typX;
  protected int dimension;
  public static int guardFlag = 0 ;

  public NumericalFunction(final int dimension) {
    this.dimension = dimension;
    typX = new double[dimension];
    Arrays.fill(typX, 1.0);
  }

  /**
   * Method to evaluate the function at this point x. 
   */
  public abstract double evaluate(double[] x);

  public double getPrecision() {
    return precision;
  }

  public double getTypicalEvaluation() {
    return typF;
  }

  public double[] getTypicalX() {
    return typX;
  }
  public int getDimension(){
    return dimension;
  }
}
