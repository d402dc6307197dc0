package com.zalvevio.api.base.math.matrix;

public interface Matrix{

    //============================ Setters/Getters ============================

    /**
     * sets the entry at position <code>row, column</code> to the
     * value <code>value</code>.
     *
     * @param row the row index
     * @param column the column index
     * @param value the value of the matrix at position <code>row, column</code>
     */
    void setEntry(int row, int column, double value);

    /**
     * set the value of the <code>row</code> row equal to the values
     * of <code>values</code>.
     *
     * @param row individual row of the matrix
     * @param values the value of the <code>row</code> row
     */
    void setRow(int row, double[] values);

    /**
     * sets the the value of the <code>column</code> column equal to the
     * values of <code>values</code>
     *
     * @param column individual column of the matrix
     * @param values the value of the <code>column</code> column
     */
    void setColumn(int column, double[] values);

    /**
     * return the value of the matrix at position <code>row, column</code>.
     *
     * @param row the row index
     * @param column the column index
     * @return  the value of the matrix at position <code>row, column</code>.
     */
    double getEntry(int row, int column);

    /**
     * return the number of rows in the matrix
     * @return the number of rows in the matrix
     */
    int numRows();

    /**
     * return the number of columns in the matrix
     * @return the number of columns in the matrix
     */
    int numColumns();


    void absValue();
    Matrix getAbsValue();

    double maxValue();
    double minValue();
    double sumEntries();




    /**
     * return the transpose of the matrix
     * @return the transpose of the matrix
     */
    Matrix getTranspose();

    void transpose();

    //============ matrix op matrix, returns -this-

    /**
     * return the matrix sum of <code>this</code> and the current matrix
     * @param other another matrix
     * @return the matrix sum of <code>this</code> and the current matrix
     */
    Matrix sum(Matrix other);

    void add(Matrix other);

    /**
     * return the matrix difference of <code>this</code> and the current matrix
     *
     * @param other another matrix
     * @return the matrix difference of <code>this</code> and the current matrix
     */
    Matrix difference(Matrix other);

    void subtract(Matrix other);

    /**
     * return the matrix difference of <code>other</code> and the current matrix
     *
     * @param other another matrix
     * @return the matrix difference of <code>this</code> and the current matrix
     */
    Matrix differenceLeft(Matrix other);

    void subtractLeft(Matrix other);


    /**
     * return a scalar multiple of <code>this</code>
     *
     * @param alfa a scalar multiple
     * @return  a scalar multiple of <code>this</code>
     */
    Matrix product(double alfa);

    void multiply(double alfa);

    /**
     * return the matrix multiple of <code>this</code> and <code>other</code>
     *
     * @param other another matrix
     * @return the matrix multiple of <code>this</code> and <code>other</code>
     */
    Matrix product(Matrix other);

    void multiply(Matrix other);

    /**
     * return the matrix multiple of <code>other</code> and the current matrix
     * @param other another matrix
     * @return the matrix multiple of <code>other</code> and the current matrix
     */
    Matrix productLeft(Matrix other);

    void multiplyLeft(Matrix other);

    /**
     * return an array representation of <code>this</code> matrix
     */
    double[] toArray();

    //============ matrix op vector, returns -this-

    Matrix sum(double[] other);

    void add(double[] other);

    Matrix difference(double[] other);

    void subtract(double[] other);

    Matrix differenceLeft(double[] other);

    void subtractLeft(double[] other);

    Matrix product(double[] other);

    void multiply(double[] other);

    Matrix productLeft(double[] other);

    void multiplyLeft(double[] other);

    Matrix coefficient(double other);

    void divide(double other);





    //============================ Special Functions ============================

    double frobeniusNorm();

    Matrix getExponential();

    // Creates tuncated power expansion of the matrix exponential
    MatrixExponentiator getExponentiator();


    //============================ Other ============================

    @Override
    boolean equals(Object object);

    Object clone();

    double[][] getInverse();

    double getDeterminant();
    double[][] getEntries();
}
