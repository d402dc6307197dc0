package com.zalvevio.api.clc.protein.signalp.datastructures;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

/**
 *  The AnalysisResult is a generalized, unified representation of a result
 *	from an analysis.
 */
public class AnalysisResult {
	
	private String method;
	private int startPos;
	private int endPos;
	
	private String type;
	private float score;
	
	static public boolean checkFlag;
	private static final java.lang.String[] strings;
	static {
		java.lang.String[] decoded;
		(decoded = new java.lang.String[6])[0] = decode("\033b<kV\036\022A(U*\031");
		decoded[1] = decode("\020G?}x\036\t`");
		decoded[2] = decode("\020W$pW\034");
		decoded[3] = decode("\020^$fZU");
		decoded[4] = decode("\020]6jO\035");
		decoded[5] = decode("\020Y4qO\034\019");
		strings = decoded;
	}
	
	/**
	 * The end position for the analysis result
	 * @return The end position for the analysis result
	 */
	public int getEndPos() {
		return endPos;
	}

	/**
	 * Set the end position for the analysis result
	 * @param endPos The end position for the analysis result
	 */
	public void setEndPos(int endPos) {
		this.endPos = endPos;
	}

	/**
	 * The method (e.g. name of web/WS service, name of program...) used to get the result
	 * @return The method (e.g. name of web/WS service, name of program...) used to get the result
	 */
	public String getMethod() {
		return method;
	}

	/**
	 * Set the method
	 * @param method The method (e.g. name of web/WS service, name of program...) used to get the result
	 */
	public void setMethod(String method) {
		this.method = method;
	}

	/**
	 * The score for the result.
	 * @return The score for the result.
	 */
	public float getScore() {
		return score;
	}

	/**
	 * Set the score for the result
	 * @param score The score for the result
	 */
	public void setScore(float score) {
		this.score = score;
	}

	/**
	 * The start position for the analysis result
	 * @return The start position for the analysis result
	 */
	public int getStartPos() {
		return startPos;
	}

	/**
	 * Set the start position for the analysis result
	 * @param startPos The start position for the analysis result
	 */
	public void setStartPos(int startPos) {
		this.startPos = startPos;
	}

	/**
	 * The type of the result.
	 * This must not be confused with method. The method is the technique that was used to arrive at the result.
	 * Examples of type could be "regulatory region", "cleavage site" or "helix"
	 * @return The type of the result
	 */
	public String getType() {
		return type;
	}

	/**
	 * Set the type of the result
	 * @param type 	The type of the result.
	 *  			This must not be confused with method. The method is the technique that was used to arrive at the result.
	 *  			Examples of type could be "regulatory region", "cleavage site" or "helix"
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * returns a text description of the result's properties.
	 */
	@Override
	public String toString() {
		final boolean bl = checkFlag;
		StringBuffer sb = new StringBuffer();
		sb.append(strings[0]);
		
		sb.append(strings[5] + method);
		sb.append(strings[3] + startPos);
		sb.append(strings[4] + endPos);
		sb.append(strings[2] + type);
		sb.append(strings[1] + score + "");
	
		final String string = sb.toString();
		if(bl)
			 AbstractDrawingNode.checkCounter++;
		return string;
	}

	// XORs each character with a fixed five-value key
	private static java.lang.String decode(java.lang.String string) {
		final char[] cs = string.toCharArray();
		for (int i2 = 0; i2 < cs.length; i2++) {
			cs[i2] ^= (i2 % 5 == 1 ? 109 : i2 % 5 == 2 ? 118 : i2 % 5 == 3 ? 83 : i2 % 5 == 0 ? 44 : 93);
		}
		return new java.lang.String(cs).intern();
	}
}
