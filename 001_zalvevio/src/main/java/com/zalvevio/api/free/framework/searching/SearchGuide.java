package com.zalvevio.api.free.framework.searching;

import com.zalvevio.api.base.util.Null;

/**
 * Provides a description of available search domains and comparator operators for building serachValue inputs.
 *
 */
public final class SearchGuide {

	
	/**
	 * A selectable range of the guide string and the values possible for it
	 */
	public static final class GuideSelection {
		
		/**
		 * Returns a guideselection with a search offset
		 
		 * @return a guideselection with a search offset
		 */
		public GuideSelection createOffsetSelection(int offset) 
		{
			return new GuideSelection(this.selBegin+offset, this.selEnd+offset, this.valueDomains);
		}
		
		/**
		 * The begin char position of the selection in the guide string
		 */
		private int selBegin;

		/**
		 * The end position of the sel in the guide
		 */
		private int selEnd;

		/**
		 * The possible description domain items for the highlughted sel
		 */
		private String[] valueDomains;

		public GuideSelection(int selBegin, int selEnd)
				
		{
			this(selBegin, selEnd, null);
		}
		
		public GuideSelection(int selBegin, int selEnd, String[] valueDomains)
		{
			this.selBegin = selBegin;
			this.selEnd = selEnd;
			this.valueDomains = valueDomains;
		}

		/**
		 * Returns the charachter number of the sel start
		 * @return guide start sel
		 */
		public int getSelectionStart()
		{
			return this.selBegin;
		}

		/**
		 * Returns the guide sel end
		 * @return the guide sel end
		 */
		public int getSelectionEnd()
		{
			return this.selEnd;
		}

		/**
		 * Returns the guide possible values (from the value domain) for the sel.
		 * The metchode returns null if the item is a constant string
		 * @return the guide possible values for the sel
		 */
		public String[] getValueDomains()
		{
			return this.valueDomains;
		}

	}

	private String guide;

	private String desc;

	private GuideSelection[] guideSelections;

	/**
	 * Create a search guide
	 * 
	 * @param guide
	 *            the guide string
	 * @param desc
	 *            a description of the guide
	 * @param guideSel
	 *            the guide selections for the possible value domains and
	 *            comparator operators
	 */
	public SearchGuide(String guide, String desc,
			GuideSelection[] guideSel){
		this.guide = guide;
		this.desc = desc;
		this.guideSelections = guideSel;
		
		if(Null.isEmpty(guideSel))
		{
			throw new IllegalArgumentException(STRINGS[0]);
		}
	}

	/**
	 * Returns the guide string
	 * 
	 * @return guide string
	 */
	public String getGuide() {
		return this.guide;
	}

	/**
	 * Returns the guide description
	 * 
	 * @return guide description
	 */
	public String getDesc() {
		return this.desc;
	}

	/**
	 * Return the selection start point of the selection range in the first
	 * guide selection
	 * 
	 * @return startpoint of selection range
	 */
	public int getFirstSelStart() {
		return this.guideSelections[0].getSelectionStart();
	}

	/**
	 * Returns the selection end point of the selection range in the first guide
	 * selection
	 * 
	 * @return end point of selection range
	 */
	public int getFirstSelEnd() {
		return this.guideSelections[0].getSelectionEnd();
	}

	/**
	 * Returns a description of the guide
	 * 
	 * @return a description of the guide
	 */
	public String toString() {
		return STRINGS[1] + this.desc + STRINGS[3] + this.guide + STRINGS[2];
	}

	/**
	 * Returns the search selections used by the guide
	 * @return search selections used by the guide
	 */
	public GuideSelection[] getGuideSelections()
	{
		return this.guideSelections;
	}
	
	/**
	 * Creates a new guide with a search offset
	 * @param guideStr guide string prefix
	 * @param desc description perfix
	 * @return a new guide with a search offset
	 */
	public SearchGuide createGuideWithOffset(String guideStr, String desc, int offset)
	{
		GuideSelection[] guideSelections = new GuideSelection[this.guideSelections.length];
		for(int i = 0; i < this.guideSelections.length; ++i)
		{
			GuideSelection sel = this.guideSelections[i];
			if(i==0)
			{
				guideSelections[i] = sel.createOffsetSelection(offset);
			}
			else
			{
				guideSelections[i] = sel.createOffsetSelection(0);
			}
		}
		
		return new SearchGuide(guideStr+this.guide, desc+this.desc, guideSelections);
	}
	
	/**
	 * Removes the XOR mask from each string
	 */
	private static String[] decode(String... masked)
	{
		int[] key = {31, 39, 99, 21, 61};
		String[] result = new String[masked.length];
		for(int i = 0; i < masked.length; ++i)
		{
			char[] chars = masked[i].toCharArray();
			for(int j = 0; j < chars.length; ++j)
			{
				chars[j] = (char) (chars[j] ^ key[j % 5]);
			}
			result[i] = new String(chars).intern();
		}
		return result;
	}
	
	private final static String[] STRINGS = decode("", "", "", "");
}
