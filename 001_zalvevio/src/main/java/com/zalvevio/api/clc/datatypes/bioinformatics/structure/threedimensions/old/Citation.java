package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.CitationValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Iterator;

/** Represents a scientific article citation.
 *
 */
public class Citation implements Replaceable {

    private ArrayList authors;
    private String name,journal,issue,volume,firstPage,lastPage,year,pubMedId;

    /**
     *  The authors publishing the referenced material
     *  @return  The authors publishing the referenced material
     */
    public ArrayList getAuthors() {
        return authors;
    }


    /**
     *   authors publishing the referenced material joined into one string
     *  @return authors publishing the referenced material
     */
     public String getAuthorsString() {
        String ret="";
        if(authors==null) return ret;
        Iterator i=authors.iterator();
        while(i.hasNext()) {
            ret+=i.next();
            if(i.hasNext()) ret+=strings[0];
        }
        return ret;

    }


    /**
     *  The authors publishing the referenced material
     *  @param authors authors publishing the referenced material
     *  @see #getAuthors
     */
    public void setAuthors(ArrayList authors) {
        this.authors = authors;
    }


    /**
     *  The first page in the the article in referenced material
     *  @return  The first page in the the article  in referenced material
     */
    public String getFirstPage() {
        return this.firstPage;
    }

    /**
     *  The first page in the the article in referenced material
     *  @param firstPage The start page
     *  @see #getFirstPage
     */
    public void setFirstPage(String firstPage) {
        this.firstPage = firstPage;
    }

    /**
     *  The issue reference (number) of the material
     *  @return  The issue reference (number) of the material
     */
    public String getIssue() {
        return this.issue;
    }

    /**
     *  The issue reference (number) of the material
     *  @param issue
     *  @see #getIssue
     */
    public void setIssue(String issue) {
        this.issue = issue;
    }

    /**
     *  The journal in which the referenced material is published
     *  @return  The journal in which the referenced material is published
     */
    public String getJournal() {
        return journal;
    }

    /**
     *  The journal in which the referenced material is published
     *  @param journal
     *  @see #getJournal
     */
    public void setJournal(String journal) {
        this.journal = journal;
    }

    /**
     *  The last page in the the article in referenced material
     *  @return  The last page in the the article  in referenced material
     */
    public String getLastPage() {
        return this.lastPage;
    }

    /**
     *  The last page in the the article in referenced material
     *  @param lastPage
     *  @see #getLastPage
     */
    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    /**
     *  The name (title) of the referenced material
     *  @return  The name (title) of the referenced material
     */
    public String getName() {
        return this.name;
    }

    /**
     *  The name (title) of the referenced material
     *  @param name
     *  @see #getName
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *  The PubMed id of the paper
     *  @return  PubMed id
     */
    public String getPubMedId() {
        return this.pubMedId;
    }

    /**
     *  The PubMed id of the paper
     *  @param pubMedId The PubMed id
     *  @see #getPubMedId
     */
    public void setPubMedId(String pubMedId) {
        this.pubMedId = pubMedId;
    }

    /**
     *  The volume reference (number) of the material
     *  @return  The volume reference (number) of the material
     */
    public String getVolume() {
        return this.volume;
    }

    /**
     *  The volume reference (number) of the material
     *  @param volume
     *  @see #getVolume
     */
    public void setVolume(String volume) {
        this.volume = volume;
    }

    /**
     *  The year in which the referenced material is published
     *  @return  The year in which the referenced material is published
     */
    public String getYear() {
        return this.year;
    }

    /**
     *  The year in which the referenced material is published
     *  @param year
     *  @see #getYear
     */
    public void setYear(String year) {
        this.year = year;
    }

    /**
     * @see com.zalvevio.data.Replaceable#writeReplace()
     */
    @Override
    public Object writeReplace() throws ObjectStreamException {
        CitationValue c = new CitationValue();
        c.authors = this.authors;
        c.name = this.name;
        c.journal = this.journal;
        c.issue = this.issue;
        c.volume = this.volume;
        c.firstPage = this.firstPage;
        c.lastPage = this.lastPage;
        c.year = this.year;
        c.pubMedId = this.pubMedId;
        return c;
    }

    public void restoreState(Object o) throws ObjectStreamException {
        CitationValue c = (CitationValue)o;
        this.authors = c.authors;
        this.name = c.name;
        this.journal = c.journal;
        this.issue = c.issue;
        this.volume = c.volume;
        this.firstPage = c.firstPage;
        this.lastPage = c.lastPage;
        this.year = c.year;
        this.pubMedId = c.pubMedId;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(strings[5]+name+strings[2]);
        buf.append(strings[1]+journal);
        if(issue!=null) buf.append(strings[0]+issue);
        if(volume!=null) buf.append(strings[4]+volume);
        if(firstPage!=null&&lastPage!=null) buf.append(strings[3]+firstPage+""+lastPage);
        buf.append("\n");
        return buf.toString();
    }

    static final private String strings[] = {
    "",
    "",
    "",
    "",
    "",
    ""
    };

}
