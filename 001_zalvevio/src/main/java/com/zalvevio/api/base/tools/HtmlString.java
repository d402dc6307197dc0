package com.zalvevio.api.base.tools;

/**
 * A table value that holds html to be shown formatted (links, preformatted text); {@link #toString()} gives
 * the html. Values sort by their text without tags.
 */
public final class HtmlString implements Comparable<HtmlString>
{
    private final String html;

    public HtmlString(String html)
    {
        // Null becomes empty text, so toString, equals and sorting never meet null.
        this.html = html == null ? "" : html;
    }

    /**
     * Creates the html text framed by the parts: parts[0] before the text, parts[1] after it.
     */
    public HtmlString(String text, String[] parts)
    {
        this(parts[0] + (text == null ? "" : text) + parts[1]);
    }

    private String plain()
    {
        // Tags are stripped on every comparison, so "<b>x</b>" sorts as "x".
        return html.replaceAll("<[^>]*>", "");
    }

    public int compareTo(HtmlString other)
    {
        return plain().compareTo(other.plain());
    }

    @Override
    public boolean equals(Object obj)
    {
        // Equality looks at the html with tags, so two values that sort as equal can still be
        // unequal.
        return obj instanceof HtmlString && html.equals(((HtmlString) obj).html);
    }

    @Override
    public int hashCode()
    {
        return html.hashCode();
    }

    @Override
    public String toString()
    {
        return html;
    }
}
