package com.zalvevio.api.base.math.matrix;

public interface MatrixExponentiator{
    // computes the truncated expansion of the
    // matrix exponential: sum_(i: 1->nMax){ (tMax^i/i!) * Q^i}
    public Matrix exponential();

    // Computes a truncate expansion of the
    // matrix exponential:  sum_(i: 1->nMax){ (t^i/i!) * Q^i}
    public Matrix exponential(double t);

}
