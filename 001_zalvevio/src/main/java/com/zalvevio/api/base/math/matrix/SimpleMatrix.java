/*
 * Holds the matrix as an array of row arrays and implements Matrix with loops over it. Each
 * in-place operation computes its result with the matching returning operation and then swaps in
 * the new entries array, so the two always agree. Arithmetic also accepts any Matrix as the other
 * operand through numRows, numColumns and getEntry, while the left operand of a product must be a
 * SimpleMatrix. The exponential, inverse and determinant require a square matrix and work on
 * copies, leaving this matrix unchanged.
 */
package com.zalvevio.api.base.math.matrix;

import java.util.Arrays;

/**
 * A dense matrix of doubles, stored by rows. The in-place operations (add, subtract, multiply, ...) change
 * this matrix; the others (sum, difference, product, ...) return a new one. Vector arguments of the
 * element-wise operations (sum, difference) are matrices in the form that {@link #toArray()} gives (row by
 * row); product(double[]) multiplies by a column vector, productLeft(double[]) by a row vector.
 */
public class SimpleMatrix implements Matrix {

    /**
     * Rows are assumed to have equal length; numColumns reads only the first row.
     */
    private double[][] entries;

    /**
     * Creates a square matrix of zeros.
     */
    public SimpleMatrix(int size) {
        this(size, size);
    }

    /**
     * Creates a matrix of zeros.
     */
    public SimpleMatrix(int rows, int columns) {
        this.entries = new double[rows][columns];
    }

    /**
     * Creates a matrix holding a copy of the entries.
     */
    public SimpleMatrix(double[][] entries) {
        this.entries = copy(entries);
    }

    private static double[][] copy(double[][] a) {
        double[][] result = new double[a.length][];
        for (int i = 0; i < a.length; i++) {
            // Each row is cloned, so the copy shares no arrays with the source.
            result[i] = a[i].clone();
        }
        return result;
    }

    private static SimpleMatrix identity(int n) {
        SimpleMatrix result = new SimpleMatrix(n);
        for (int i = 0; i < n; i++) {
            result.entries[i][i] = 1;
        }
        return result;
    }

    private void checkSameSize(Matrix other) {
        if (other.numRows() != numRows() || other.numColumns() != numColumns()) {
            throw new IllegalArgumentException("" + numRows() + "x" + numColumns() + ""
                    + other.numRows() + "x" + other.numColumns());
        }
    }

    private void checkSquare() {
        if (numRows() != numColumns()) {
            throw new IllegalStateException("" + numRows() + "x" + numColumns());
        }
    }

    /**
     * Reverses toArray: for a 2x3 matrix, values {1,2,3,4,5,6} become rows [1,2,3] and [4,5,6];
     * the length must be exactly rows times columns.
     */
    private SimpleMatrix fromArray(double[] values) {
        if (values.length != numRows() * numColumns()) {
            throw new IllegalArgumentException("" + values.length + "" + numRows() + "x"
                    + numColumns() + "");
        }
        SimpleMatrix result = new SimpleMatrix(numRows(), numColumns());
        for (int i = 0; i < numRows(); i++) {
            System.arraycopy(values, i * numColumns(), result.entries[i], 0, numColumns());
        }
        return result;
    }

    // Setters/Getters

    public void setEntry(int row, int column, double value) {
        entries[row][column] = value;
    }

    public void setRow(int row, double[] values) {
        if (values.length != numColumns()) {
            throw new IllegalArgumentException("" + values.length + "" + numColumns() + "");
        }
        // The row is cloned so later changes to the caller's array do not reach the matrix.
        entries[row] = values.clone();
    }

    public void setColumn(int column, double[] values) {
        if (values.length != numRows()) {
            throw new IllegalArgumentException("" + values.length + "" + numRows() + "");
        }
        for (int i = 0; i < values.length; i++) {
            entries[i][column] = values[i];
        }
    }

    public double getEntry(int row, int column) {
        return entries[row][column];
    }

    public int numRows() {
        return entries.length;
    }

    public int numColumns() {
        // A matrix with no rows reports zero columns.
        return entries.length == 0 ? 0 : entries[0].length;
    }

    /**
     * Returns a deep copy, so changing it does not change the matrix.
     */
    public double[][] getEntries() {
        return copy(entries);
    }

    public double[] toArray() {
        double[] result = new double[numRows() * numColumns()];
        for (int i = 0; i < numRows(); i++) {
            System.arraycopy(entries[i], 0, result, i * numColumns(), numColumns());
        }
        return result;
    }

    // Entry-wise functions

    public void absValue() {
        for (double[] row : entries) {
            for (int j = 0; j < row.length; j++) {
                row[j] = Math.abs(row[j]);
            }
        }
    }

    public Matrix getAbsValue() {
        SimpleMatrix result = (SimpleMatrix) clone();
        result.absValue();
        return result;
    }

    public double maxValue() {
        // An empty matrix gives negative infinity here, and positive infinity in minValue.
        double max = Double.NEGATIVE_INFINITY;
        for (double[] row : entries) {
            for (double d : row) {
                max = Math.max(max, d);
            }
        }
        return max;
    }

    public double minValue() {
        double min = Double.POSITIVE_INFINITY;
        for (double[] row : entries) {
            for (double d : row) {
                min = Math.min(min, d);
            }
        }
        return min;
    }

    public double sumEntries() {
        double sum = 0;
        for (double[] row : entries) {
            for (double d : row) {
                sum += d;
            }
        }
        return sum;
    }

    public double frobeniusNorm() {
        double sum = 0;
        for (double[] row : entries) {
            for (double d : row) {
                sum += d * d;
            }
        }
        return Math.sqrt(sum);
    }

    public Matrix getTranspose() {
        // Dimensions are swapped: a 2x3 matrix gives a 3x2 one with entry (i,j) moved to (j,i).
        SimpleMatrix result = new SimpleMatrix(numColumns(), numRows());
        for (int i = 0; i < numRows(); i++) {
            for (int j = 0; j < numColumns(); j++) {
                result.entries[j][i] = entries[i][j];
            }
        }
        return result;
    }

    public void transpose() {
        entries = ((SimpleMatrix) getTranspose()).entries;
    }

    // Matrix op matrix

    public Matrix sum(Matrix other) {
        checkSameSize(other);
        SimpleMatrix result = new SimpleMatrix(numRows(), numColumns());
        for (int i = 0; i < numRows(); i++) {
            for (int j = 0; j < numColumns(); j++) {
                result.entries[i][j] = entries[i][j] + other.getEntry(i, j);
            }
        }
        return result;
    }

    public void add(Matrix other) {
        // The old entries array is not written to; it is replaced by the result's array.
        entries = ((SimpleMatrix) sum(other)).entries;
    }

    public Matrix difference(Matrix other) {
        checkSameSize(other);
        SimpleMatrix result = new SimpleMatrix(numRows(), numColumns());
        for (int i = 0; i < numRows(); i++) {
            for (int j = 0; j < numColumns(); j++) {
                result.entries[i][j] = entries[i][j] - other.getEntry(i, j);
            }
        }
        return result;
    }

    public void subtract(Matrix other) {
        entries = ((SimpleMatrix) difference(other)).entries;
    }

    public Matrix differenceLeft(Matrix other) {
        SimpleMatrix result = (SimpleMatrix) difference(other);
        // other minus this is computed as the negation of this minus other.
        result.multiply(-1);
        return result;
    }

    public void subtractLeft(Matrix other) {
        entries = ((SimpleMatrix) differenceLeft(other)).entries;
    }

    public Matrix product(double alfa) {
        SimpleMatrix result = (SimpleMatrix) clone();
        result.multiply(alfa);
        return result;
    }

    public void multiply(double alfa) {
        for (double[] row : entries) {
            for (int j = 0; j < row.length; j++) {
                row[j] *= alfa;
            }
        }
    }

    public Matrix coefficient(double other) {
        // Division is multiplication by the reciprocal, so dividing by 4 multiplies every entry by
        // 0.25.
        return product(1.0 / other);
    }

    public void divide(double other) {
        multiply(1.0 / other);
    }

    /**
     * @return this matrix times the other (this x other)
     */
    public Matrix product(Matrix other) {
        if (numColumns() != other.numRows()) {
            throw new IllegalArgumentException("" + numRows() + "x" + numColumns() + ""
                    + other.numRows() + "x" + other.numColumns());
        }
        SimpleMatrix result = new SimpleMatrix(numRows(), other.numColumns());
        // Loops in i-k-j order: each entry of row i of this matrix is scaled into row k of the
        // other and added to row i of the result; zero entries are skipped.
        for (int i = 0; i < numRows(); i++) {
            for (int k = 0; k < numColumns(); k++) {
                double a = entries[i][k];
                if (a != 0) {
                    for (int j = 0; j < other.numColumns(); j++) {
                        result.entries[i][j] += a * other.getEntry(k, j);
                    }
                }
            }
        }
        return result;
    }

    public void multiply(Matrix other) {
        entries = ((SimpleMatrix) product(other)).entries;
    }

    /**
     * @return the other matrix times this one (other x this)
     */
    public Matrix productLeft(Matrix other) {
        // The other matrix is copied into a SimpleMatrix because product reads its left operand's
        // entries array directly.
        return new SimpleMatrix(other.getEntries()).product(this);
    }

    public void multiplyLeft(Matrix other) {
        entries = ((SimpleMatrix) productLeft(other)).entries;
    }

    // Matrix op vector

    public Matrix sum(double[] other) {
        return sum(fromArray(other));
    }

    public void add(double[] other) {
        add(fromArray(other));
    }

    public Matrix difference(double[] other) {
        return difference(fromArray(other));
    }

    public void subtract(double[] other) {
        subtract(fromArray(other));
    }

    public Matrix differenceLeft(double[] other) {
        return differenceLeft(fromArray(other));
    }

    public void subtractLeft(double[] other) {
        subtractLeft(fromArray(other));
    }

    /**
     * @return this matrix times the column vector (a matrix of one column)
     */
    public Matrix product(double[] other) {
        // The vector becomes an n x 1 matrix, so this matrix must have n columns and the result
        // has one column.
        SimpleMatrix column = new SimpleMatrix(other.length, 1);
        column.setColumn(0, other);
        return product(column);
    }

    public void multiply(double[] other) {
        entries = ((SimpleMatrix) product(other)).entries;
    }

    /**
     * @return the row vector times this matrix (a matrix of one row)
     */
    public Matrix productLeft(double[] other) {
        // The vector becomes a 1 x n matrix, so this matrix must have n rows and the result has
        // one row.
        SimpleMatrix row = new SimpleMatrix(1, other.length);
        row.setRow(0, other);
        return row.product(this);
    }

    public void multiplyLeft(double[] other) {
        entries = ((SimpleMatrix) productLeft(other)).entries;
    }

    // Special functions

    /**
     * @return e to the power of this (square) matrix, by scaling and squaring of the power series
     */
    public Matrix getExponential() {
        checkSquare();
        int n = numRows();
        double norm = frobeniusNorm();
        // Chooses k so that the norm divided by 2^k is at most 0.5: for norm 3, 3/0.5 = 6, log2 of
        // 6 is about 2.58, so k = 3 and the scaled norm is 0.375.
        int squarings = norm > 0.5 ? (int) Math.ceil(Math.log(norm / 0.5) / Math.log(2)) : 0;
        SimpleMatrix scaled = (SimpleMatrix) product(1.0 / Math.pow(2, squarings));
        SimpleMatrix result = identity(n);
        SimpleMatrix term = identity(n);
        // Sums the power series I + A + A^2/2! + ..., at most 30 terms, each term built from the
        // previous one by one product and a division by i.
        for (int i = 1; i <= 30; i++) {
            term = (SimpleMatrix) term.product(scaled);
            term.multiply(1.0 / i);
            result.add(term);
            // Stops once a term is too small relative to the running sum to change it.
            if (term.frobeniusNorm() < 1e-17 * result.frobeniusNorm()) {
                break;
            }
        }
        // Squaring k times undoes the scaling, since e^A equals (e^(A/2^k)) raised to the power
        // 2^k.
        for (int i = 0; i < squarings; i++) {
            result = (SimpleMatrix) result.product(result);
        }
        return result;
    }

    /**
     * @return an exponentiator of this matrix: exponential(t) gives e to the power of t times this matrix
     *         (exponential() the same for t = 1)
     */
    public MatrixExponentiator getExponentiator() {
        // The clone fixes the matrix at this moment, so later changes to this matrix do not change
        // what the exponentiator returns.
        final SimpleMatrix q = (SimpleMatrix) clone();
        return new MatrixExponentiator() {
            public Matrix exponential() {
                return q.getExponential();
            }

            public Matrix exponential(double t) {
                // Scales the copy by t first, so the result is e^(tQ).
                return q.product(t).getExponential();
            }
        };
    }

    /**
     * @return the inverse of this (square) matrix, by Gauss-Jordan elimination with partial pivoting
     * @throws ArithmeticException
     *             if the matrix is singular
     */
    public double[][] getInverse() {
        checkSquare();
        int n = numRows();
        double[][] a = copy(entries);
        double[][] inv = identity(n).entries;
        for (int col = 0; col < n; col++) {
            // Partial pivoting: the row with the largest absolute value in this column, among the
            // rows not yet used, becomes the pivot.
            int pivot = col;
            for (int r = col + 1; r < n; r++) {
                if (Math.abs(a[r][col]) > Math.abs(a[pivot][col])) {
                    pivot = r;
                }
            }
            // Only an exact zero pivot counts as singular.
            if (a[pivot][col] == 0) {
                throw new ArithmeticException("");
            }
            // The same rows are swapped in the working copy and in the identity that becomes the
            // inverse, keeping the two in step.
            double[] t = a[col];
            a[col] = a[pivot];
            a[pivot] = t;
            t = inv[col];
            inv[col] = inv[pivot];
            inv[pivot] = t;
            double p = a[col][col];
            // Scaling the pivot row makes the pivot 1; the identity row gets the same scaling.
            for (int j = 0; j < n; j++) {
                a[col][j] /= p;
                inv[col][j] /= p;
            }
            // Clears the column from every other row, above and below, so the working copy ends as
            // the identity and inv as the inverse.
            for (int r = 0; r < n; r++) {
                if (r != col && a[r][col] != 0) {
                    double f = a[r][col];
                    for (int j = 0; j < n; j++) {
                        a[r][j] -= f * a[col][j];
                        inv[r][j] -= f * inv[col][j];
                    }
                }
            }
        }
        return inv;
    }

    /**
     * @return the determinant of this (square) matrix, by elimination with partial pivoting
     */
    public double getDeterminant() {
        checkSquare();
        int n = numRows();
        double[][] a = copy(entries);
        double det = 1;
        for (int col = 0; col < n; col++) {
            int pivot = col;
            for (int r = col + 1; r < n; r++) {
                if (Math.abs(a[r][col]) > Math.abs(a[pivot][col])) {
                    pivot = r;
                }
            }
            // A column that is zero from the diagonal down makes the matrix singular, so the
            // determinant is 0.
            if (a[pivot][col] == 0) {
                return 0;
            }
            if (pivot != col) {
                double[] t = a[col];
                a[col] = a[pivot];
                a[pivot] = t;
                // Each row swap flips the sign: for [[0,1],[1,0]] the rows are swapped, det
                // becomes -1 and is multiplied by the pivots 1 and 1, giving -1.
                det = -det;
            }
            det *= a[col][col];
            // Only rows below the pivot are cleared, leaving an upper triangular matrix whose
            // diagonal product is the determinant.
            for (int r = col + 1; r < n; r++) {
                double f = a[r][col] / a[col][col];
                for (int j = col; j < n; j++) {
                    a[r][j] -= f * a[col][j];
                }
            }
        }
        return det;
    }

    // Other

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof Matrix)) {
            return false;
        }
        Matrix other = (Matrix) object;
        if (other.numRows() != numRows() || other.numColumns() != numColumns()) {
            return false;
        }
        for (int i = 0; i < numRows(); i++) {
            for (int j = 0; j < numColumns(); j++) {
                // Double.compare counts NaN as equal to NaN and 0.0 as different from -0.0, and
                // the other matrix may be any Matrix implementation.
                if (Double.compare(entries[i][j], other.getEntry(i, j)) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(entries);
    }

    @Override
    public Object clone() {
        // The copying constructor makes a deep copy of the entries.
        return new SimpleMatrix(entries);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (double[] row : entries) {
            sb.append(Arrays.toString(row)).append('\n');
        }
        return sb.toString();
    }
}
