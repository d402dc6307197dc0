package com.zalvevio.api.base.license;

/**
 * Tells which licensed features the program may use.
 */
public interface LicenseManager {

    /**
     * Check out a licensed feature.
     *
     * @param feature the name of the feature
     * @return true if a licence for the feature is in force
     */
    public boolean checkFeature(String feature);

    /**
     * @return true if the program runs without a licence for the product, with only what the
     *         code lets run unlicensed
     */
    public boolean isLimited();
}
