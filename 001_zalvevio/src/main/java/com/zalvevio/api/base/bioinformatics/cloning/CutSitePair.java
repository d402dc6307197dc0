package com.zalvevio.api.base.bioinformatics.cloning;

/**
 * Immutable POJO representing two cut sites that cut a sequence together, e.g. to cut out the
 * fragment between them.
 */
public final class CutSitePair {
    private final CutSite first;
    private final CutSite second;
    private final boolean allowWrapping;

    public CutSitePair(CutSite first, CutSite second, boolean allowWrapping) {
        if (!isValid(first, second, allowWrapping)) {
            throw new IllegalArgumentException("" + first + "" + second + "");
        }
        this.first = first;
        this.second = second;
        this.allowWrapping = allowWrapping;
    }

    /**
     * Two cut sites form a pair when they are different sites that can both be cut. Without wrapping
     * the first site must cut before the second.
     */
    public static boolean isValid(CutSite first, CutSite second, boolean allowWrapping) {
        // A site cannot pair with itself; equal sites are refused before the consistency check.
        if (first == null || second == null || first.equals(second)) {
            return false;
        }
        if (!first.isConsistentWith(second)) {
            return false;
        }
        // Without wrapping, the second site's first cut must be at or after the first site's last
        // cut: cuts 3/5 then 5/8 pass. On a circle any order of consistent sites passes.
        return allowWrapping || first.maxCutPosition() <= second.minCutPosition();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CutSitePair)) {
            return false;
        }
        CutSitePair that = (CutSitePair) obj;
        return this.allowWrapping == that.allowWrapping && this.first.equals(that.first)
                && this.second.equals(that.second);
    }

    @Override
    public int hashCode() {
        // allowWrapping is left out, which keeps equal pairs hashing equal; the order of the sites
        // matters, so swapped sites hash differently.
        return 31 * first.hashCode() + second.hashCode();
    }

    @Override
    public String toString() {
        return first + " / " + second;
    }
}
