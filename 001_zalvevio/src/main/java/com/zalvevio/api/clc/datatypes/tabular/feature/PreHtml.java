/*
 * Builds an HTML and a plain text rendering of a feature's annotations once, at construction,
 * which getHtml and toString then return unchanged. init walks the annotation iterator, wraps each
 * value to 30 columns with room left for its key, and appends the key and value to both buffers.
 * Separator labels go between entries, and the HTML form is framed by opening and closing labels.
 */
package com.zalvevio.api.clc.datatypes.tabular.feature;

import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.datatypes.ClcKeyValue;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.Iterator;

/**
 * Pre-calculates an HTML and a plain text rendering of the annotations of a feature.
 */
public class PreHtml {

	private static final String[] labels;
	
	static {
		String[] encoded={"","","",""};
		String[] s=new String[encoded.length];
		for(int w=0;w<encoded.length;w++)
		{
			char[] c=encoded[w].toCharArray();
			// Each character is XORed with a key picked by its index mod 5, so the key pattern
			// repeats every five characters.
			for(int b=0;b<c.length;++b)c[b]^=b%5==0?31:b%5==1?65:b%5==2?106:b%5==3?79:23;
			s[w]=new String(c).intern();
		}
		labels=s;
	}
	
	protected String string;
	protected String html;
	
	public PreHtml(Feature f) {init(f);}
	public final String getHtml() {return html;}
	public @Override final String toString() {return string;}
	
	protected void init(Feature f) {
		final StringBuffer buf=new StringBuffer();
		final StringBuffer sBuf=new StringBuffer();
		
		buf.append(labels[3]);
		
		String hn="", hc="";
		Iterator iter=f.getAnnotationIterator();
		while (iter.hasNext()) {
			ClcKeyValue kv=(ClcKeyValue) iter.next();
			hn = kv.getKey().toString();
			String vv=String.valueOf((Object) kv.getValue());
			// For the key "gene" the prefix is 6, so six '#' characters are put in front of the
			// value.
			int prefix=hn.length()+2;
			// pad so the line breaks account for the key column, then strip the padding again
			hc=getPadding(prefix)+vv;
			hc=StringTools.insertLineBreaks(hc, 30);
			hc=hc.substring(prefix);

			boolean last;
			if (hc != null && hc.length() > 0) {
				buf.append("" + escapeHtml(hn) + "" + escapeHtml(hc));
				sBuf.append("" + hn + "" + hc);
				last = iter.hasNext();
			} else
			{
				if (StringTools.isEmptyOrNull(hc)) {
					// An empty value still emits its key, just without a value.
					buf.append("" + escapeHtml(hn));
					sBuf.append("" + hn);
				}
				last = iter.hasNext();
			}
			// A separator is added only when another annotation follows, so none trails the last
			// entry.
			if (last) {
				buf.append(labels[2]);
				sBuf.append(labels[0]);
			}
		}
		buf.append(labels[1]);
		html=buf.toString();
		string=sBuf.toString();	
	}
	
	/**
	 * Turns the five HTML-special characters into entities and copies all others, so "a<b" becomes
	 * "a&lt;b".
	 */
	private static String escapeHtml(final String text) {
		StringBuffer b=new StringBuffer(text.length());
		for(int i=0;i<text.length();i++) {
			char c=text.charAt(i);
			switch(c) {
				case '&': b.append("&amp;"); break;
				case '<': b.append("&lt;"); break;
				case '>': b.append("&gt;"); break;
				case '"': b.append("&quot;"); break;
				case '\'': b.append("&#39;"); break;
				default: b.append(c);
			}
		}
		return b.toString();
	}
	
	/**
	 * Returns cnt '#' characters, or an empty string when cnt is 0.
	 */
	protected String getPadding(final int cnt) {
		StringBuffer b=new StringBuffer(cnt);
		for(int i=0;i<cnt;i++)b.append('#');
		return b.toString();
	}
	
}
