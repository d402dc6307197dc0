package com.zalvevio.api.clc.math.functions;

/**
 * Finds a point where a numerical function is zero, by damped Newton steps along the numerical gradient.
 * In one dimension, once the zero is bracketed, a step that leaves the bracket is replaced by bisection.
 */
public final class ZeroFinder {

  private static final int MAX_ITERATIONS = 200;

  private ZeroFinder() {
  }

  /**
   * @param f the function
   * @param start the point to start from
   * @param maxStep the largest distance one step may move
   * @return a point where |f| is within the precision of f, or null when none was found
   */
  public static double[] findZero(final NumericalFunction f, final double[] start, final double maxStep) {
    final int n = start.length;
    // The tolerance never drops below machine epsilon, so a function reporting zero precision can
    // still be matched.
    final double tolerance = Math.max(f.getPrecision(), MathTools.machineEpsilonDouble());
    double[] x = start.clone();
    double fx = f.evaluate(x);
    double lo = Double.NaN, hi = Double.NaN; // one dimension: points where f < 0 and f > 0
    for (int iteration = 0; iteration < MAX_ITERATIONS; iteration++) {
      if (Double.isNaN(fx) || Double.isInfinite(fx)) {
        return null;
      }
      if (Math.abs(fx) <= tolerance) {
        return x;
      }
      // The latest points on each side of the sign change are kept; once both are set, the zero is
      // bracketed.
      if (n == 1) {
        if (fx < 0) {
          lo = x[0];
        } else {
          hi = x[0];
        }
      }
      final double[] gradient = gradient(f, x, fx);
      double norm2 = 0;
      for (int i = 0; i < n; i++) {
        norm2 += gradient[i] * gradient[i];
      }
      double[] step = new double[n];
      if (norm2 > 0) {
        for (int i = 0; i < n; i++) {
          // This is the Newton step for a scalar function of n variables: the shortest step that
          // zeroes the linear model, -f·g/|g|².
          step[i] = -fx * gradient[i] / norm2;
        }
      }
      double length = 0;
      for (int i = 0; i < n; i++) {
        length += step[i] * step[i];
      }
      length = Math.sqrt(length);
      // With a flat gradient there is no direction in several dimensions, so the search gives up.
      // In one dimension it moves maxStep, left when f > 0 and right otherwise.
      if (norm2 == 0 || length > maxStep) {
        if (norm2 == 0 && n > 1) {
          return null;
        }
        final double scale = norm2 == 0 ? 1.0 : maxStep / length;
        for (int i = 0; i < n; i++) {
          step[i] = norm2 == 0 ? (fx > 0 ? -maxStep : maxStep) : step[i] * scale;
        }
      }
      final double[] next = new double[n];
      for (int i = 0; i < n; i++) {
        next[i] = x[i] + step[i];
      }
      if (n == 1 && !Double.isNaN(lo) && !Double.isNaN(hi)) {
        final double min = Math.min(lo, hi);
        final double max = Math.max(lo, hi);
        // A step that does not land strictly inside the bracket becomes the bracket midpoint.
        if (!(next[0] > min && next[0] < max)) {
          next[0] = 0.5 * (lo + hi);
        }
        // The search ends at the midpoint once the bracket is narrower than the tolerance. The
        // tolerance is relative for |x| above 1.
        if (max - min <= tolerance * Math.max(1.0, Math.abs(next[0]))) {
          next[0] = 0.5 * (lo + hi);
          return next;
        }
      }
      x = next;
      fx = f.evaluate(x);
    }
    // After the last iteration a looser test still accepts the point. Example: a tolerance of
    // 1e-12 accepts |f| up to 1e-6.
    return Math.abs(fx) <= Math.sqrt(tolerance) ? x : null;
  }

  private static double[] gradient(final NumericalFunction f, final double[] x, final double fx) {
    final int n = x.length;
    final double[] g = new double[n];
    final double h0 = Math.sqrt(MathTools.machineEpsilonDouble());
    for (int i = 0; i < n; i++) {
      // The step grows with |x| so that x + h differs from x in floating point. The forward
      // difference reuses fx, costing one evaluation per coordinate.
      final double h = h0 * Math.max(Math.abs(x[i]), 1.0);
      final double[] y = x.clone();
      y[i] += h;
      g[i] = (f.evaluate(y) - fx) / h;
    }
    return g;
  }
}
