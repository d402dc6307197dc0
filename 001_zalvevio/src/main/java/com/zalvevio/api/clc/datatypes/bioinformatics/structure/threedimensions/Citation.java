package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.CitationValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * The citation that describes a cited publication.
 * 
 */
public class Citation implements Replaceable {
    
    private List<String> authors;
    private String title;
    private String journal;
    private String issue;
    private String volume;
    private String firstPage;
    private String lastPage;
    private String year;
    private String pubMedId;
    private String longPubName;
    private String editors;
    private String ISBN;
    private String ASTM;
    private String country;

    /**
     * Returns the authors.
     */
    public List<String> getAuthors() {
        return authors;
    }

    /**
     * Sets the authors.
     */
    public void setAuthors(List<String> authors) {
        this.authors = authors;
    }
    
    /**
     * Adds a single author.
     */
    public void addAuthor(String author) {
        if (authors == null) authors = new ArrayList<String>();
        authors.add(author);
    }

    /**
     * Sets the country
     * @param value A country
     */
    public void setCountry(String value) { country=value; }
	
	/**
     * Returns the country.
     */
    public String getCountry() { return country; }
	
    /**
     * Sets the International Standard Book Number (ISBN)
     * @param value A ISBN
     */
    public void setISBN(String value) { ISBN=value; }
	
	/**
     * Returns the International Standard Book Number (ISBN)
     */
    public String getISBN() { return ISBN; }

    /**
     * Sets the long publication name
     * @param value A long publication name
     */
    public void setLongPubName(String value) { longPubName=value; }
	
	/**
     * Returns the long publication name
     */
    public String getLongPubName() { return longPubName; }

    /**
     * Sets the editors.
     */
    public void setEditors(String value) { editors=value; }

    /**
     * Returns the editors.
     */
    public String getEditors() { return editors; }

    /**
     * Returns first page.
     */
    public String getFirstPage() { return firstPage; }

    /**
     * Sets first page.
     * @param value The first page.
     */
    public void setFirstPage(String value) { firstPage=value; }

    /**
     * Returns the issue.
     */
    public String getIssue() { return issue; }

    /**
     * Sets the issue.
     * @param value The issue.
     */
    public void setIssue(String value) { issue=value; }

    /**
     * Returns the journal name.
     */
    public String getJournal() { return journal; }

    /**
     * Sets the journal name.
     * @param value The journal name.
     */
    public void setJournal(String value) { journal=value; }

    /**
     * Returns the lastpage.
     */
    public String getLastPage() { return lastPage; }

    /**
     * Sets the last page.
     * @param value The last page.
     */
    public void setLastPage(String value) { lastPage=value; }

    /**
     * Returns the title.
     */
    public String getTitle() { return title; }

    /**
     * Sets the title.
     * @param value The title.
     */
    public void setTitle(String value) { title=value; }

    /**
     * Returns the PUBMED ID.
     */
    public String getPubMedId() { return pubMedId; }

    /**
     * Sets the PUBMED ID.
     * @param value The PUBMED ID.
     */
    public void setPubMedId(String value) { pubMedId=value; }

    /**
     * Returns the volume.
     */
    public String getVolume() { return volume; }

    /**
     * Sets the volume.
     * @param value The volume.
     */
    public void setVolume(String value) { volume=value; }
	
    /**
     * Sets the ASTM
     * @param value A ASTM (American Society for Testing and Materials)
     */
    public void setASTM(String value) { ASTM=value; }
	
	/**
     * Returns the ASTM (American Society for Testing and Materials)
     */
    public String getASTM() { return ASTM; }

    /**
     * Returns the year.
     */
    public String getYear(){
       return this.year;
    }

    /**
     * Sets the year.
     * @param year The year.
     */
    public void setYear(String year){
      this.year = year;
    }

	@Override
	public Object writeReplace() throws ObjectStreamException {
		CitationValue v = new CitationValue();	

		v.authors=authors;
		v.title=title;
		v.journal=journal;
		v.issue=issue;
		v.volume=volume;
		v.firstPage=firstPage;
		v.lastPage=lastPage;
		v.year=year;
		v.pubMedId=pubMedId;
		v.longPubName=longPubName;
		v.editors=editors;
		v.ISBN=ISBN;
		v.ASTM=ASTM;
		v.country=country;
		
		return v;
	}

	public void restoreState(Object state) throws ObjectStreamException {
		CitationValue v = (CitationValue) state;
	
		authors = v.authors;
		title = v.title;
		journal = v.journal;
		issue = v.issue;
		volume = v.volume;
		firstPage = v.firstPage;
		lastPage = v.lastPage;
		year = v.year;
		pubMedId = v.pubMedId;
		longPubName = v.longPubName;
		editors = v.editors;
		ISBN = v.ISBN;
		ASTM = v.ASTM;
		country = v.country;
	}
	
    @Override
    public String toString() {
        List<String> list=new ArrayList<String>();
        if(journal!=null) if(journal.length()>0) list.add(journal);
        if(title!=null) if(title.length()>0) list.add(title);
        if(authors!=null) if(authors.size()>0) list.add(commaSeparate(new ArrayList<String>(authors)));
        if(issue!=null) if(issue.length()>0) list.add(issue);
        if(volume!=null) if(volume.length()>0) list.add(volume);
        if(firstPage!=null) if(firstPage.length()>0) list.add(firstPage);
        if(lastPage!=null) if(lastPage.length()>0) list.add(lastPage);
        if(year!=null) if(year.length()>0) list.add(year);
        if(pubMedId!=null) if(pubMedId.length()>0) list.add(pubMedId);
        if(longPubName!=null) if(longPubName.length()>0) list.add(longPubName);
        if(editors!=null) if(editors.length()>0) list.add(editors);
        if(ISBN!=null) if(ISBN.length()>0) list.add(ISBN);
        if(ASTM!=null) if(ASTM.length()>0) list.add(ASTM);
        if(country!=null) if(country.length()>0) list.add(country);
        return textLabels[10]+commaSeparate(list);
    }
    
    public String makeText(String indent) {
        StringBuffer sb=new StringBuffer();
        sb.append(textLabels[4]);
        if(title!=null) if(title.length()>0) sb.append(indent+""+title+textLabels[3]);
        List<String> list=new ArrayList<String>();
        if(journal!=null) if(journal.length()>0) list.add(journal);
        if(volume!=null) if(volume.length()>0) list.add(textLabels[5]+volume);
        if(issue!=null) if(issue.length()>0) list.add(textLabels[7]+issue);
        if(firstPage!=null && lastPage!=null)
            if(firstPage.length()>0 && lastPage.length()>0) 
                list.add(textLabels[1]+firstPage+textLabels[8]+lastPage);
        if(year!=null) if(year.length()>0) list.add(year);
        if(pubMedId!=null) if(pubMedId.length()>0) list.add(textLabels[6]+pubMedId);
        if(longPubName!=null) if(longPubName.length()>0) list.add(longPubName);
        sb.append(indent+commaSeparate(list)+"\n");
        if(authors!=null) if(authors.size()>0) sb.append(indent+commaSeparate(new ArrayList<String>(authors))+"\n");
        if(editors!=null) if(editors.length()>0) sb.append(indent+editors+"\n");
        if(ISBN!=null) if(ISBN.length()>0) sb.append(indent+ISBN+"\n");
        if(ASTM!=null) if(ASTM.length()>0) sb.append(indent+textLabels[2]+ASTM+"\n");
        if(country!=null) if(country.length()>0) sb.append(indent+textLabels[0]+country+"\n");
        return sb.toString();
    }
    
    /**
     * Joins the list entries with a separator and empties the list.
     */
    private String commaSeparate(List<String> list) {
        String s="";
        for(Iterator<String> it=list.iterator(); it.hasNext();) {
            s+=it.next();
            if(it.hasNext()) s+=textLabels[9];
        }
        list.clear();
        return s;
    }
    
    /**
     * XORs every character with a repeating five-value key.
     */
    private static String[] decode(String[] encoded) {
        String[] decoded=new String[encoded.length];
        for(int n=0; n<encoded.length; n++) {
            char[] chars=encoded[n].toCharArray();
            for(int i=0; i<chars.length; i++) {
                int key;
                switch(i%5) {
                    case 0: key=112; break;
                    case 1: key=123; break;
                    case 2: key=77; break;
                    case 3: key=66; break;
                    default: key=5; break;
                }
                chars[i]=(char)(chars[i]^key);
            }
            decoded[n]=new String(chars).intern();
        }
        return decoded;
    }
 
    private static final long serialVersionUID = 3600521808301895449L;

    private static final String[] textLabels=decode(new String[] {
		"x@t(*rag",
		" /\\ic+bx kx@x@rapbx ",
		"ck(iOnvbx",
		") g@irr bx",
		"\n g^ugt|~bx",
		"n }btsx",
		"~fs_bx",
		"orsB|rg!bx",
		"'r/'g^y|xbx",
		"+ bx",
		"yraI{wpvsrxxbx"
    });

}
