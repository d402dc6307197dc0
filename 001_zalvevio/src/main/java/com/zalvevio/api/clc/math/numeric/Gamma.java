/*
 * Computes log-gamma by a Lanczos series and the cumulative distribution of a gamma distribution
 * whose shape and rate are both alpha, so its mean is 1. The integrators give truncated series
 * around an interval midpoint, and integrateTo adds them up over short intervals.
 * getGammaRateWeights splits the distribution into k equal-probability categories. It finds each
 * inner boundary with ZeroFinder and then sets each category's rate to its conditional mean.
 */
package com.zalvevio.api.clc.math.numeric;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.math.functions.NumericalFunction;
import com.zalvevio.api.clc.math.functions.ZeroFinder;

public class Gamma {
  private static final String errorMessage = "";

  /**
   * Constant term log(2) + (1 - log(pi)) / 2 of the log-gamma approximation.
   */
  private static double LOG_GAMMA_CONSTANT = Math.log(2)+0.5*(1-Math.log(Math.PI));


  private static interface GammaIntegrator {
    double integral(double a, int n, double t1, double t2);
  }

  /**
   * Expands e^(-a t) about t2 as a Taylor series to order n and integrates each term of
   * t^(a-1)(t-t2)^i from 0 to t1 by the binomial theorem. It returns the antiderivative up to t1,
   * without normalisation.
   */
  private static class GammaDistributionIntegrator implements GammaIntegrator {
    @Override
    public double integral(double a, int n, double t1, double t2) {
      // An upper limit of zero gives an empty integral and avoids log(0) below.
      if (t1 == 0.0) {
        return 0.0;
      }
      double sum = 0;
      double s = 1.0;
      double power = 1.0;
      for (int i=0; i<=n; i++) {
        double s2 = 0;
        double p = power;
        double t3 = 1.0;
        for (int j=0; j<=i; j++) {
          s2 += t3 * p / (a+i-j);
          p *= t2 / t1;
          t3 *= -(double) (i-j) / (j+1);
        }
        sum += s*s2;
        // s becomes (-a)^(i+1)/(i+1)!, the next coefficient of the exponential series.
        s *= -a/(i+1);
        power *= t1;
      }
      // t1^a e^(-a t2) restores the powers of t1 and the midpoint exponential taken out of the
      // sums.
      double res = sum * Math.exp(a*(Math.log(t1)-t2));
      return res;
    }
  }

  /**
   * Same series for t^a e^(-a t), the integrand of the partial mean, so every exponent is one
   * higher.
   */
  private static class GammaDistributionAverageIntegrator implements GammaIntegrator {
    @Override
    public double integral(double a, int n, double t1, double t2) {
      if (t1 == 0.0) {
        return 0.0;
      }
      double sum = 0;
      double s = 1.0;
      double power = 1.0;
      for (int i=0; i<=n; i++) {
        double s2 = 0;
        double p = power;
        double t3 = 1.0;
        for (int j=0; j<=i; j++) {
          s2 += t3 * p / (a+i-j+1.0);
          p *= t2 / t1;
          t3 *= -(double) (i-j) / (j+1);
        }
        sum += s*s2;
        s *= -a/(i+1);
        power *= t1;
      }
      double res = sum * Math.exp((a+1.0)*Math.log(t1)-a*t2);
      return res;
    }
  }

  /**
   * Root of evaluate is the point where the CDF equals offset. Searching in log t keeps every
   * candidate t positive. The precision set here is what getPrecision reports, and MathTools uses
   * it to size its difference steps.
   */
  private static class GammaIntegralFunction extends NumericalFunction {
    private double alpha;
    private double offset;

    public GammaIntegralFunction(final double alpha, final double offset) {
      super(1);
      precision = 1.0e-10;
      this.alpha = alpha;
      this.offset = offset;
    }

    @Override
    public double evaluate(final double [] x) {
      return gammaDistributionIntegrateTo(alpha, Math.exp(x[0])) - offset;
    }

  }

  /**
   * Walks from 0 in steps of 2 dx and subtracts the antiderivatives at each interval's ends, both
   * expanded about its midpoint. The last, partial interval ends at t. Since dx scales as 1/alpha,
   * larger shapes use finer intervals.
   */
  public static double integrateTo(final double alpha, final double t, final GammaIntegrator integrator) {
    final double a = alpha;
    final double x = t;
    final int npoints = 5;
    final double dx = 0.03259844427549587 / alpha;

    double sum = 0;
    double xx = 0;
    // each step integrates over [xx, xx+2*dx] using an expansion around the midpoint
    while (xx < x-2*dx) {
      sum = sum + integrator.integral(a, npoints, xx+2*dx, xx+dx) - integrator.integral(a, npoints, xx, xx+dx);
      xx += 2*dx;
    }
    sum = sum + integrator.integral(a, npoints, x, xx+dx) - integrator.integral(a, npoints, xx, xx+dx);
    // Multiplying by a^a / Gamma(a) normalises the density, so the result is the CDF.
    double res = sum * Math.exp(a*Math.log(a) - logGamma(a));
    if (AbstractDrawingNode.counter != 0) {
      toggleFlag = !toggleFlag;
    }
    return res;
  }

  public static double gammaDistributionIntegrateTo(final double alpha, final double t) {
    return integrateTo(alpha, t, new GammaDistributionIntegrator());
  }

  public static double gammaDistributionAverageIntegrateTo(final double alpha, final double t) {
    return integrateTo(alpha, t, new GammaDistributionAverageIntegrator());
  }

  /**
   * Returns the logarithm of the Gamma function for the given argument. 
   * The function used is Lanczos' approximation.
   */
  public static  double logGamma(final double x) {
    /** co-efficients for polynomial */
      final double[] a = {2.4857408913875355e-05, 1.0514237858172197, -3.4568709722201625,
      4.5122770946689488, -2.9828522532357664, 1.0563971157712670, -0.19542877319164587, 
      0.017097054340444117, -0.00057192611740430571, 4.6339947335990566e-06, -2.7199490848860772e-09 };

      final double f = 10.900511;
      final int N = 10;
      // The series is written in terms of Gamma(xx + 1) = Gamma(x).
      final double xx = x - 1;

      /** sum of the series terms */
      double t = 0;
      for (int i = 1; i < N + 1; i++) {
        t += a[i] / (xx + i);
      }

      t += a[0];

      /** calculate log of gamma function */ 
      double logGamma = LOG_GAMMA_CONSTANT + (Math.log(xx + f + 0.5) - 1) * (xx + 0.5) + Math.log(t) ;

      return logGamma;
    }

    public static double gamma(final double x) {
      return Math.exp(logGamma(x));
    }
    /**
     * Returns the rate categories and weights of a discrete Gamma distribution with k categories.
     */
    public static RateWeights getGammaRateWeights(final double alpha, final int k) {

      // Very small shapes put all rate in the last category: k = 4 gives rates 0, 0, 0, 4, still
      // averaging 1.
      if (alpha < 0.05) {
        final double[] w = new double[k];
        final double[] r = new double[k];
        for (int i = 0; i < k; i++) {
          w[i] = 1.0/k;
          r[i] = 0;
        }
        r[r.length - 1] = k;

        return new RateWeights(r, w);
      }
      // Very large shapes give a near-constant rate, so every category gets 1.
      if (alpha > 100) {        
        final double[] w = new double[k];
        final double[] r = new double[k];
        for (int i = 0; i < k; i++) {
          w[i] = 1.0/k;
          r[i] = 1.0;
        }

        return new RateWeights(r, w);
      }

      double[] edges = new double[k];
      edges[0] = 0;
      for (int i = 1; i < k; i++) {
        final GammaIntegralFunction f = new GammaIntegralFunction(alpha, (double) i/k);
        double[] zeros = null;
        // Shapes below 1 pass a different final argument to ZeroFinder; both searches start at log
        // t = 1.
        if (alpha < 1.0) {
          zeros =  ZeroFinder.findZero(f, new double[]{1.0}, 10.0);
        } else {
          zeros =  ZeroFinder.findZero(f, new double[]{1.0}, 1.0);
        }
        if (zeros == null) {
          throw new IllegalArgumentException(errorMessage);
        }
        edges[i] = Math.exp(zeros[0]);
      }
      double sum = 0.0;

      double sum2 = 0.0;
      double[] live = new double[k];
      double[] why = new double[k];
      // Each category's weight is the CDF difference across its edges, and its rate is the partial
      // mean over that range divided by the weight.
      for (int i = 1; i < k; i++) {
        final double x1 = gammaDistributionIntegrateTo(alpha, edges[i-1]);
        sum = gammaDistributionIntegrateTo(alpha, edges[i]);

        final double f1 = gammaDistributionAverageIntegrateTo(alpha, edges[i-1]);
        sum2 = gammaDistributionAverageIntegrateTo(alpha, edges[i]);

        why[i-1] = sum - x1;
        live[i-1] = (sum2 - f1)/why[i-1];
      }
      // The last category runs to infinity, where the CDF and the mean are both 1. With k = 1
      // neither loop runs, so the result is one category with weight 1 and rate 1.
      why[k-1] = 1 - sum;
      live[k-1] =  (1 - sum2)/why[k-1];

      return new RateWeights(live, why);
    }

  public static boolean toggleFlag = false;
}
