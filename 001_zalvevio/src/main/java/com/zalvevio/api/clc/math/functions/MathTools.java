/*
 * Estimates a function's gradient, single partial derivatives and Hessian by finite differences,
 * and adds small integer helpers. The difference methods take step sizes from the function's
 * precision and typical coordinate values. Each overload without a function value first evaluates
 * f at x once and passes that value on. Every difference method shifts entries of the caller's x
 * array in place and restores each one before it returns, so x must not be read elsewhere during
 * the call.
 */
package com.zalvevio.api.clc.math.functions;

import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;

import java.util.Collections;
import java.util.List;

/**
 * Simple math tools.
 * <p>
 * Methods in this class can be used to calculate first and second derivatives of a function
 * by numerical methods.
 */
public class MathTools {

  public static double machineEpsilonDouble() {
    return Math.ulp(1.0);
  }
  
  public static float machineEpsilonFloat() {
    return Math.ulp(1.0F);
  }

  public static double[] derivative(final NumericalFunction f,final double[] x) {
    return derivative(f, x, f.evaluate(x));
  }

  public static double[] derivative(final NumericalFunction f, final double[] x, final double fVal) {
    final double[] grad = new double[f.getDimension()];
    for (int i = 0; i < grad.length; i++) {
      grad[i] =  derivative(f,i, x, fVal);
    }
    return grad;
  }

  public static double derivative(final NumericalFunction f, final int i, final double[] x) {
    return derivative(f, i, x, f.evaluate(x));
  }

  public static double derivative(final NumericalFunction f, final int i, final double[] x, final double fVal) {
    // The square root of the precision balances truncation against rounding error; with double
    // machine epsilon (about 2.2e-16) it is about 1.5e-8.
    final double STEP_BASE = Math.sqrt(f.getPrecision());
    final double[] typX = f.getTypicalX();

    // Scaling by max(|x_i|, typX_i) keeps the step from vanishing near zero: with x_i = 0 and
    // typX_i = 1 the step is about 1.5e-8.
    double step = STEP_BASE * Math.max(Math.abs(x[i]), typX[i]);
    if (x[i] < 0) 
      step = -step;
    final double saveX = x[i];
    final double xStep = x[i] + step;
    // Re-deriving the step from the stored sum gives the exact offset actually applied to x_i,
    // which removes rounding error from the quotient.
    step = xStep - saveX;
    x[i] += step;

    // fVal must equal f(x) at the unshifted point, or this forward difference is wrong.
    final double deriv = (f.evaluate(x) - fVal) / step;
    x[i] = saveX;
    return deriv;
  }

  public static Matrix doubleDerivative(final NumericalFunction f, final double[] x) {
    return doubleDerivative(f, x, f.evaluate(x));
  }

  public static Matrix doubleDerivative(final NumericalFunction f, final double[] x, final double f0) {
    final int nx = f.getDimension();
    final Matrix dd = new SimpleMatrix(nx, nx);

    // Second differences use the cube root of the precision, about 6.1e-6 for double epsilon.
    final double STEP_FACTOR = Math.pow(f.getPrecision(), 1.0/3);
    final double[] typX = f.getTypicalX();
    final double[] step = new double[nx];
    final double[] fval1 = new double[nx];
    
    // First pass caches f(x + h_i e_i) for every i, so the mixed terms below can reuse them.
    for(int i=0; i < nx; ++i) {
      step[i] = STEP_FACTOR * Math.max(Math.abs(x[i]), typX[i]);
      if (x[i] < 0)
        step[i] = -step[i];
      final double saveX = x[i];
      x[i] += step[i];
      step[i] = x[i] - saveX;
      fval1[i] = f.evaluate(x);
      x[i] = saveX;
    }

    for(int i=0; i < nx; ++i) {
      final double saveX = x[i];
      x[i] += 2*step[i];
      final double fval2 = f.evaluate(x);
      // Diagonal entry is (f0 - 2 f(x+h_i) + f(x+2h_i)) / h_i^2, written as two differences.
      dd.setEntry(i, i, (f0 - fval1[i] + (fval2 - fval1[i])) 
              / (step[i]*step[i]));
      // x_i stays shifted by h_i while the inner loop shifts each x_j, which gives f(x + h_i +
      // h_j).
      x[i] = saveX + step[i];
      for(int j=i+1; j < nx; ++j) {
        final double saveY = x[j];
        x[j] += step[j];
        final double fval = f.evaluate(x);
        // Mixed entry is (f(x+h_i+h_j) - f(x+h_i) - f(x+h_j) + f0) / (h_i h_j).
        double val = (f0 - fval1[i] + (fval - fval1[j])) 
                / (step[i]*step[j]);
        dd.setEntry(i, j, val);
        dd.setEntry(j, i, val);
        x[j] = saveY;
      }
      x[i] = saveX;
    }

    return dd;
  }
  
  /**
   * An empty array returns Integer.MIN_VALUE.
   */
  public static int getMaxInt(final int[] array) {
    int maxValue = Integer.MIN_VALUE;
    
    for (int i = 0; i < array.length; i++) {
      int val = array[i];
      if (val > maxValue) {
        maxValue = array[i];
      }
    }    
    return maxValue;
  }
  
  /**
   * Sorts the caller's list in place. With an even size the two middle values are averaged by
   * integer division, so [1, 2, 3, 4] gives (2+3)/2 = 2. An empty list fails on get(-1).
   */
  public static int getMedianFromList(final List<Integer> list) {
    Collections.sort(list);
    int listLength = list.size();
    if (listLength % 2 == 0) {
      return (list.get(listLength/2 - 1).intValue() + list.get(listLength/2).intValue())/2;
    } else {
      return (int)(list.get(listLength/2));
    }
  }

  /**
   * With no extra arguments the result is init.
   */
  public static int max(final int init, final int... ints) {
      int max = init;

      for (final int x : ints) {
          max = max >= x ? max : x;
      }

      return max;
  }

  public static int min(final int init, final int... ints) {
      int min = init;

      for (final int x : ints) {
          min = min <= x ? min : x;
      }

      return min;
  }

}
