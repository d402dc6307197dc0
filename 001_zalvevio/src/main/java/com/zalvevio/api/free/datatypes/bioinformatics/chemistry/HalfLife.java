package com.zalvevio.api.free.datatypes.bioinformatics.chemistry;

/**
 * The half life of a protein under certain conditions.
 */
public final class HalfLife {
    /**
     * The Mammalian half life.
     */
    private final String mammalianValue;

    /**
     * The Cerevisae half life.
     */
    private final String yeastValue;

    /**
     * The Coli half life.
     */
    private final String coliValue;

    /**
     * Create a New Half Life.
     *
     * @param mammalian Mammalian half life.
     * @param yeast     Cerevisae half life.
     * @param coli      Coli half life.
     */
    public HalfLife(
            final String mammalian,
            final String yeast,
            final String coli
    ) {
        this.mammalianValue = mammalian;
        this.yeastValue = yeast;
        this.coliValue = coli;
    }

    /**
     * The Mammalian value.
     *
     * @return The String representation of the Mammalian value.
     */
    public String getMammalianValue() {
        return mammalianValue;
    }

    /**
     * The Cerevisae value.
     *
     * @return The String representation of the Yeast value.
     */
    public String getYeastValue() {
        return yeastValue;
    }

    /**
     * The coli value.
     *
     * @return The String representation of the Coli value.
     */
    public String getColiValue() {
        return coliValue;
    }
}
