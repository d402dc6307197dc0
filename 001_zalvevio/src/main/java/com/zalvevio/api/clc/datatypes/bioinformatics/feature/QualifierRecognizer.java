/*
 * Turns feature qualifier key/value entries into HTML links by asking a fixed, ordered set of
 * recognizer singletons for a reference. Each subclass decides from an entry whether it yields a
 * reference, and how that reference becomes a URL. The static helpers walk allRecognizers in order
 * and use the first recognizer that returns a non-null reference. asHtmlString links the whole
 * value, asHtmlStringWithOutReferenceInKey links each comma-separated part, and GO entries go
 * through handleGoQualifierRecognizer, which also splits on '/'. The output pieces are wrapped and
 * separated by entries of htmlFragments.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

import com.zalvevio.api.base.tools.HtmlString;
import com.zalvevio.api.base.util.HtmlTools;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.datatypes.ClcKeyValue;

import java.util.ArrayList;
import java.util.List;

/**
 * This is an abstract class used for recognizing the special cases of naming of Qualifiers
 */

public abstract class QualifierRecognizer {
    /**
     * Markup pieces used by index: 1 is appended first and 0 last in every built result, 3 goes
     * between links inside one value, and 2 is the prefix that lets an unrecognized value pass
     * through as HTML.
     */
    private static final String[] htmlFragments = new String[]{decode(""), decode(""), decode(""), decode("")};
    /**
     * Creating these singletons during class initialization also runs each subclass's own static
     * initialization, so the subclass constants exist before any lookup.
     */
    private static final QualifierRecognizer conservedDomainQualifierRecognizer = new ConservedDomainQualifierRecognizer();
    private static final QualifierRecognizer ensemblDbQualifierRecognizer = new EnsemblDbQualifierRecognizer();
    private static final QualifierRecognizer entrezGeneDbQualifierRecognizer = new EntrezGeneDbQualifierRecognizer();
    private static final QualifierRecognizer estDbQualifierRecognizer = new EstDbQualifierRecognizer();
    private static final QualifierRecognizer interProQualifierRecognizer = new InterProQualifierRecognizer();
    private static final QualifierRecognizer mimDbQualifierRecognizer = new MimDbQualifierRecognizer();
    private static final QualifierRecognizer pdbDbQualifierRecognizer = new PdbDbQualifierRecognizer();
    private static final QualifierRecognizer probeDbQualifierRecognizer = new ProbeDbQualifierRecognizer();
    private static final QualifierRecognizer snpDbQualifierRecognizer = new SnpDbQualifierRecognizer();
    private static final QualifierRecognizer cosmicDbQualifierRecognizer = new CosmicDbQualifierRecognizer();
    private static final QualifierRecognizer stsDbQualifierRecognizer = new StsDbQualifierRecognizer();
    private static final QualifierRecognizer taxonDbQualifierRecognizer = new TaxonDbQualifierRecognizer();
    private static final QualifierRecognizer uniProtKbAndSwissProtQualifierRecognizer = new UniProtKbAndSwissProtQualifierRecognizer();
    private static final QualifierRecognizer uniProtKbAndTremblQualifierRecognizer = new UniProtKbAndTremblQualifierRecognizer();
    private static final QualifierRecognizer cdsProteinRefQualifierRecognizer = new CdsProteinRefQualifierRecognizer();
    private static final QualifierRecognizer giQualifierRecognizer = new GiQualifierRecognizer();
    private static final QualifierRecognizer geneCardsQualifierRecognizer = new GeneCardsQualifierRecognizer();
    private static final QualifierRecognizer goQualifierRecognizer = new GoQualifierRecognizer();
    private static final QualifierRecognizer hugoQualifierRecognizer = new HugoQualifierRecognizer();
    private static final QualifierRecognizer ccdsQualifierRecognizer = new CcdsQualifierRecognizer();
    private static final QualifierRecognizer ecoGeneQualifierRecognizer = new EcoGeneQualifierRecognizer();
    private static final QualifierRecognizer asapQualifierRecognizer = new AsapQualifierRecognizer();
    private static final QualifierRecognizer imgtQualifierRecognizer = new ImgtQualifierRecognizer();
    private static final QualifierRecognizer pubMedDbQualifierRecognizer = new PubMedDbQualifierRecognizer();
    /**
     * Order matters: the static helpers stop at the first recognizer whose getReference is
     * non-null. An entry that several recognizers accept is handled by the one listed earliest,
     * and GO is reached only after every recognizer before it has declined.
     */
    private static final QualifierRecognizer[] allRecognizers = new QualifierRecognizer[]{
            conservedDomainQualifierRecognizer,
            ensemblDbQualifierRecognizer,
            entrezGeneDbQualifierRecognizer,
            estDbQualifierRecognizer,
            interProQualifierRecognizer,
            mimDbQualifierRecognizer,
            pdbDbQualifierRecognizer,
            probeDbQualifierRecognizer,
            snpDbQualifierRecognizer,
            stsDbQualifierRecognizer,
            taxonDbQualifierRecognizer,
            uniProtKbAndSwissProtQualifierRecognizer,
            uniProtKbAndTremblQualifierRecognizer,
            cdsProteinRefQualifierRecognizer,
            giQualifierRecognizer,
            hugoQualifierRecognizer,
            ccdsQualifierRecognizer,
            cosmicDbQualifierRecognizer,
            ecoGeneQualifierRecognizer,
            asapQualifierRecognizer,
            imgtQualifierRecognizer,
            goQualifierRecognizer,
            geneCardsQualifierRecognizer,
            pubMedDbQualifierRecognizer,
    };

    /**
     * Decodes an XOR-scrambled string constant.
     */
    private static String decode(final String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5, so the five keys
        // repeat every five characters, and applying the same pass twice restores the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded constants share one instance.
        return new String(chars).intern();
    }

    /**
     * Check for reference in clc key value pair
     *
     * @param cklv ClcKeyValue
     * @return true if a reference is found
     */
    public boolean hasReference(final ClcKeyValue cklv) {
        // Delegates wholly to getReference, so a subclass that changes its matching rule changes
        // this answer too; the reference is computed and then discarded.
        return getReference(cklv) != null;
    }

    /**
     * Get an accession from the {@code ClcKeyValue}.
     * Return null if the accession could not be found.
     *
     * @param entry the ClcKeyValue pair for which we wish to find the reference.
     * @return the found reference string .
     */
    public abstract String getReference(final ClcKeyValue entry);

    /**
     * Get an hyperlink from reference. This is the construction that
     * turns this into a clickable link rather than just
     * a string
     *
     * @param reference the reference for which we want to construct a
     *                  hyperlink.
     * @return hyperlink for reference
     */
    public abstract String getUrl(final String reference);

    /**
     * Short label for the recognizer; the SNP subclass, for example, returns one of its stored
     * constants.
     */
    public abstract String getShortName();

    public static QualifierRecognizer[] getAllQualifierRecognizers() {
        // Returns a copy so callers cannot reorder or replace entries in the shared lookup order,
        // though the recognizer instances in it are still the shared singletons.
        return allRecognizers.clone();
    }

    public static HtmlString asHtmlString(final ClcKeyValue cklv) {
        if (cklv == null)
            return null;
        // The link text is the full value with quotes removed, computed once before the loop,
        // while the URL comes from the recognizer's extracted reference, so the visible text can
        // differ from the linked id.
        final String value = StringTools.removeQuotes(String.valueOf(cklv.getValue()));
        for (QualifierRecognizer aRecognizer : allRecognizers) {
            final String reference = aRecognizer.getReference(cklv);
            if (reference != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(htmlFragments[1]);
                sb.append(HtmlTools.getHyperlink(aRecognizer.getUrl(reference), value));
                sb.append(htmlFragments[0]);
                return new HtmlString(sb.toString());
            }
        }
        // Null means no recognizer accepted the entry.
        return null;
    }

    /**
     * Like {@link #asHtmlString(ClcKeyValue)}, but splits the value on commas and links
     * each part by its own reference. GO qualifiers are handled separately.
     *
     * @param cklv ClcKeyValue
     * @return HtmlString
     */
    public static HtmlString asHtmlStringWithOutReferenceInKey(final ClcKeyValue cklv) {
        if (cklv != null) {
            for (QualifierRecognizer aRecognizer : allRecognizers) {
                final String reference = aRecognizer.getReference(cklv);
                if (reference != null) {
                    StringBuffer sb = null;
                    //GO qualifiers may hold several groups of values
                    if (aRecognizer instanceof GoQualifierRecognizer)
                        return handleGoQualifierRecognizer(cklv);

                    // This point is reached only when GO was not the first recognizer to accept
                    // the whole entry. The raw value is split on commas and each trimmed part is
                    // looked up again by the same recognizer. For example, "A, B" yields parts A
                    // and B, and when each is accepted the result is their two links joined by
                    // htmlFragments[3]. Here the link text is the part's reference, not the raw
                    // part.
                    final String value = cklv.getValue().toString(); //value that needs splitting
                    //for each split value use ClcKeyValue to get reference and url
                    String[] splitValues = StringTools.split(value, ',');
                    for (String splitValue : splitValues) {
                        final ClcKeyValue clcKeyValue = new ClcKeyValue(cklv.getKey(), splitValue.trim());
                        final String splitValueReference = aRecognizer.getReference(clcKeyValue);
                        if (sb == null) {
                            sb = new StringBuffer();
                            sb.append(htmlFragments[1]);
                            sb.append(HtmlTools.getHyperlink(aRecognizer.getUrl(splitValueReference), splitValueReference));
                        } 
                        else {
                            sb.append(htmlFragments[3]);
                            sb.append(HtmlTools.getHyperlink(aRecognizer.getUrl(splitValueReference), splitValueReference));
                        }
                    }
                    // sb stays null only when the split yields no parts, since every part,
                    // accepted or not, appends a link.
                    if (sb == null)
                        return null;
                    sb.append(htmlFragments[0]);
                    return new HtmlString(sb.toString());
                }
            }
            // Reached only when no recognizer accepted the entry: a value that already starts with
            // htmlFragments[2] is passed through unchanged as HTML, and anything else gives null.
            final String value = String.valueOf(cklv.getValue());
            if(value.startsWith(htmlFragments[2]))
                return new HtmlString(String.valueOf(cklv.getValue()));
        }
        return null;
    }

    /*
     * Builds the links for a GO qualifier whose value holds '/'-separated groups of comma-separated values
     */
    private static HtmlString handleGoQualifierRecognizer(final ClcKeyValue cklv){
        // Created on the first group, so it stays null only when the '/' split yields no groups.
        List<String> listOfValues = null;

        String[] splittedValue = StringTools.split(cklv.getValue().toString(), '/'); //groups separated by '/'
        // The getter returns the same singleton that matched in the caller's loop.
        final QualifierRecognizer goQualifierRecognizer = getGoQualifierRecognizer();
        // Example: "A,B/C" gives the groups "A,B" and "C". If the GO recognizer accepts each part,
        // the first group becomes the links for A and B separated by htmlFragments[3], and the
        // second becomes the link for C.
        for(String str : splittedValue) {
            StringBuilder sb = null;
            String[] splitValues = StringTools.split(str, ',');  //A1YA08,Q8VWR7 or just Q8VWR7
            if(listOfValues == null)
                listOfValues = new ArrayList<>();
            for(String aValue: splitValues) {
                String reference = goQualifierRecognizer.getReference(new ClcKeyValue(cklv.getKey(), aValue.trim()));
                // Parts the GO recognizer rejects are skipped silently, and an empty reference
                // adds no link. A group with no accepted part leaves sb null and is dropped.
                if(reference != null) {
                    if (sb == null) {
                        sb = new StringBuilder();
                        if (reference.equals(""))
                            sb.append("");
                        else
                            sb.append(HtmlTools.getHyperlink(goQualifierRecognizer.getUrl(reference), reference));
                    } else {
                        sb.append(htmlFragments[3]);
                        if (reference.equals(""))
                            sb.append("");
                        else
                            sb.append(HtmlTools.getHyperlink(goQualifierRecognizer.getUrl(reference), reference));
                    }
                }
            }
            if(sb != null)
                listOfValues.add(sb.toString());
        }

        if(listOfValues == null)
            return null;

        // Groups are joined directly, with only the first one trimmed, and the whole is wrapped in
        // htmlFragments[1] and htmlFragments[0].
        StringBuilder sb = null;
        for(String str: listOfValues){
            if(sb == null){
                sb = new StringBuilder();
                sb.append(htmlFragments[1]);
                sb.append(str.trim());
            }
            else{
                sb.append("");
                sb.append(str);
            }
        }

        // Null here means every group was dropped because none of its parts was accepted.
        if (sb == null)
            return null;
        sb.append(htmlFragments[0]);
        return new HtmlString(sb.toString());

    }

    /**
     * Each getter returns the same instance held in allRecognizers, so results compare by identity
     * with entries from getAllQualifierRecognizers.
     */
    public static QualifierRecognizer getCdsProteinRefQualifierRecognizer() {
        return cdsProteinRefQualifierRecognizer;
    }

    public static QualifierRecognizer getConservedDomainQualifierRecognizer() {
        return conservedDomainQualifierRecognizer;
    }

    public static QualifierRecognizer getEnsemblDbQualifierRecognizer() {
        return ensemblDbQualifierRecognizer;
    }

    public static QualifierRecognizer getEntrezGeneDbQualifierRecognizer() {
        return entrezGeneDbQualifierRecognizer;
    }

    public static QualifierRecognizer getEstDbQualifierRecognizer() {
        return estDbQualifierRecognizer;
    }

    public static QualifierRecognizer getInterProQualifierRecognizer() {
        return interProQualifierRecognizer;
    }

    public static QualifierRecognizer getMimDbQualifierRecognizer() {
        return mimDbQualifierRecognizer;
    }

    public static QualifierRecognizer getPdbDbQualifierRecognizer() {
        return pdbDbQualifierRecognizer;
    }

    public static QualifierRecognizer getProbeDbQualifierRecognizer() {
        return probeDbQualifierRecognizer;
    }

    public static QualifierRecognizer getSnpDbQualifierRecognizer() {
        return snpDbQualifierRecognizer;
    }

    public static QualifierRecognizer getStsDbQualifierRecognizer() {
        return stsDbQualifierRecognizer;
    }

    public static QualifierRecognizer getTaxonDbQualifierRecognizer() {
        return taxonDbQualifierRecognizer;
    }

    public static QualifierRecognizer getUniProtKbAndSwissProtQualifierRecognizer() {
        return uniProtKbAndSwissProtQualifierRecognizer;
    }

    public static QualifierRecognizer getUniProtKbAndTremblQualifierRecognizer() {
        return uniProtKbAndTremblQualifierRecognizer;
    }

    public static QualifierRecognizer getGiQualifierRecognizer() {
        return giQualifierRecognizer;
    }

    public static QualifierRecognizer getGeneCardsQualifierRecognizer() {
        return geneCardsQualifierRecognizer;
    }

    public static QualifierRecognizer getGoQualifierRecognizer() {
        return goQualifierRecognizer;
    }

    public static QualifierRecognizer getHugoQualifierRecognizer() {
        return hugoQualifierRecognizer;
    }

    public static QualifierRecognizer getCcdsQualifierRecognizer() {
        return ccdsQualifierRecognizer;
    }

    public static QualifierRecognizer getCosmicDbQualifierRecognizer() {
        return cosmicDbQualifierRecognizer;
    }

    public static QualifierRecognizer getEcoGeneQualifierRecognizer() {
        return ecoGeneQualifierRecognizer;
    }

    public static QualifierRecognizer getAsapQualifierRecognizer() {
        return asapQualifierRecognizer;
    }

    public static QualifierRecognizer getImgtQualifierRecognizer() {
        return imgtQualifierRecognizer;
    }
}
