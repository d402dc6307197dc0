package com.zalvevio.base.algo.alignment;

/**
 * A cell of an alignment matrix with the state (matrix layer) it is in: x (also called row) is the position
 * in the first sequence, y (also called column) the position in the second.
 */
public final class AlignmentCell
{
    /**
     * row and column always equal x and y, so equals and hashCode use only x, y and state.
     */
    public final int x;
    public final int y;
    public final int row;
    public final int column;
    public final int state;

    public AlignmentCell(int x, int y, int state)
    {
        this.x = x;
        this.y = y;
        this.row = x;
        this.column = y;
        this.state = state;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof AlignmentCell))
            return false;
        AlignmentCell c = (AlignmentCell) o;
        return c.x == x && c.y == y && c.state == state;
    }

    @Override
    public int hashCode()
    {
        // Matches equals by using the same three fields; for example (1, 2, 0) hashes to (1 * 31 +
        // 2) * 31 + 0 = 1023.
        return (x * 31 + y) * 31 + state;
    }

    @Override
    public String toString()
    {
        return "(" + x + "," + y + "," + state + ")";
    }
}
