package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.tools.HtmlString;

import java.text.MessageFormat;

/**
 * A generic implementation of a LinkBuilder. A number of links are built and joined into one
 * HTML string, with the separator placed between them. A common case may be to produce
 * <pre>
 *  "Link text1 | Link text2 | Link text3"
 *</pre>
 * where each of the separate bits of text goes to a different destination.
 *
 *<p> The pattern strings are used as {@link java.text.MessageFormat} patterns.
 * {@link #addLink(String,String)} first formats the link pattern with the link value into a URL String
 * and the display pattern with the display value into a label, and then the anchor pattern
 * with the generated URL and the label as arguments.
 *
 *<p> Consider this example:
 *<ul><li><b>linkPattern</b> = http://amigo.geneontology.org/cgi-bin/amigo/term_details?<b>term={0}</b> </li>
 *    <li><b>anchorPattern</b> = &lt;a target="_blank" href="<b>{0}</b>"&gt; <b>{1}</b> &lt;/a&gt;</li>
 *    <li><b>displayLabel</b> = {0}</li>
 *    <li>link value and display value = GO:0000624 </li>
 * </ul>
 *<p>And then the following strings will come out:
 * <ul><li>url = http://amigo.geneontology.org/cgi-bin/amigo/term_details?term=GO:0000624</li>
 *      <li>anchor = &lt;a target="_blank" href="http://amigo.geneontology.org/cgi-bin/amigo/term_details?term=GO:0000624"&gt; GO:0000624 &lt;/a&gt;</li>
 * </ul>
 */
public class DefaultLinkBuilder implements LinkBuilder {

    /**
     *  The format string that creates the URL, {0} will be filled with the link value
     */
    private final String linkFormat;
    
     /**
     *  The format string that will create the entire hyperlink, such as
     * <i>{@code <a href='{0}'> {1} </a>}</i>, {0} will be filled with the url and {1} with the link text
     */
    private final String anchorFormat;

    /**
     * The format string that creates the link text, {0} will be filled with the display value
     */
    private final String displayFormat;

    /**
     * HTML snippet to be placed between anchor links
     */
    private final String separator;

    private StringBuilder sb;

    private static final String PREFIX = decode("");
    private static final String SUFFIX = decode("");

    // Decodes a string stored XOR-ed with a five-value key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public DefaultLinkBuilder(String anchorPattern, String linkPattern, String displayLabel, String separator) {
        this.anchorFormat = anchorPattern;
        this.linkFormat = linkPattern;
        this.displayFormat = displayLabel;
        this.separator = separator;
    }

    public final void addLink(String linkValue, String displayValue) {
       if (sb == null) {
           sb = new StringBuilder(PREFIX);
       } else {
           sb.append(separator);
       }
        String link = MessageFormat.format(linkFormat,     linkValue);
        String label = MessageFormat.format(displayFormat, displayValue);
        String anchor = MessageFormat.format(anchorFormat, link, label);
        sb.append(anchor);
    }
    
    public HtmlString done() {
        if (sb == null) {
            return null;
        }
        sb.append(SUFFIX);
        HtmlString result = new HtmlString(sb.toString());
        sb = null;
        return result;
    }
}
