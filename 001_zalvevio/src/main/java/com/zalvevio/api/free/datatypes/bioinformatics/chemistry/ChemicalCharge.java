package com.zalvevio.api.free.datatypes.bioinformatics.chemistry;

/**
 * A chemical charge.
 * A chemical charge is the accumulated charge of an Atom or Part of a compound at a certain acid. The
 * charge is a function of the dissociation constant Pka and the pH.
 */
public final class ChemicalCharge {
    /**
     * The charge.
     */
    private final int charge;

    /**
     * The Pka value.
     */
    private final double pka;

    /**
     * Creates a Chemical Charge
     *
     * @param charge The number of elementary charges
     * @param pka The Pka number.
     */
    public ChemicalCharge(final int charge , final double pka) {
        this.charge = charge;
        this.pka = pka;
    }

    /**
     * Get the actual (integral) charge.
     * This does NOT take the dissociation into account, that is <code>getCharge(double)</code>.
     * @return The number of elementary charges
     */
    public int getCharge() {
        return charge;
    }

    /**
     * get the Pka value.
     * @return The Dissociation constant.
     */
    public double getPka() {
        return pka;
    }

    /**
     * Get the actual charge.
     * Takes dissociation into account and hence returns a fractional charge depending on the
     * pH.
     * @param ph The pH.
     * @return The charge.
     */
    public double getCharge(final double ph) {
        final double pkadif = pka - ph;
        final double base10 = Math.exp(pkadif * Math.log(10));
        final double frac = base10 / (1+base10);
        return frac+charge;
    }
}
