package com.zalvevio.api.clc.datatypes.bioinformatics.motif;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MotifTools{
	private final static char leftTub = '{';
	private final static char rightTub = '}';
	private final static char leftBracket = '[';
	private final static char rightBracket = ']';
	private final static char leftPar = '(';
	private final static char rightPar = ')';
	private final static char prositeBegin = '<';
	private final static char prositeEnd = '>';
	private final static char javaBegin = '^';
	private final static char javaEnd = '$';
	private final static char minus = '-';
	private final static char dot = '.';
	private final static char comma = ',';
	private final static char pipe = '|';
	private final static char ampersand = '&';
	
	private MotifTools()
	{
		
	}
	/**
	 * Returns a java compatible MotifList RegEx or null if it could not
	 * be generated. The Motif must be a MotifTools.isLetters(),  MotifTools.isProsite(), or a MotifTools.isJava()
	 * @param motif
	 * @return a java regex compatible MotifList Regular Expression
	 */
	public static String transform(String motif){
		String transMotif = motif.replaceAll("","");

		transMotif = transMotif.replaceAll("", "");

		for(int i=0; i<transMotif.length(); i++){
			if(transMotif.charAt(i)==minus){
				boolean inside = isInside(transMotif,i);
				if(!inside){
					transMotif = transMotif.replaceFirst("", "");
				}
			}
		}

		Pattern pattern = Pattern.compile(STRINGS[4]);

		for(int i=0; i<transMotif.length();i++){
			if(transMotif.charAt(i)==leftTub){
				Matcher matcher = pattern.matcher(transMotif.subSequence(i+1, i+2)); //pattern must match from leftTub+1
				matcher.reset();
				if(matcher.find()){
					for(int j=i+1; j<transMotif.length(); j++){
						if(transMotif.charAt(j)==rightTub){
							matcher.reset();
							transMotif = transMotif.replaceAll(STRINGS[3], STRINGS[2]).replaceAll(STRINGS[0], "");
						}
					}
				}
			}
		}

		for(int i=0; i<transMotif.length(); i++){
			if(transMotif.charAt(i)==prositeBegin){
				if(isInside(transMotif,i)){
					return null;}
				transMotif = transMotif.replace(transMotif.charAt(i), javaBegin);
			}
			if(transMotif.charAt(i)==leftPar){
				transMotif = transMotif.replace(transMotif.charAt(i), leftTub);
			}
			if(transMotif.charAt(i)==rightPar){
				transMotif = transMotif.replace(transMotif.charAt(i), rightTub);
			}
		}

		for(int i=0; i<transMotif.length(); i++){
			if(transMotif.charAt(i)==prositeEnd){
				if(!isInside(transMotif,i)){
					transMotif = transMotif.replace(transMotif.charAt(i), javaEnd);
				}
				else{
					// the end marker sits inside square brackets: rewrite the enclosing bracket group
					rewrite:
					for(int start=i-1; start>=0; start--){
						if(transMotif.charAt(start)==leftBracket){
							for(int end=i+1; end<transMotif.length(); end++){
								if(transMotif.charAt(end)==rightBracket){
									String sub1 = transMotif.substring(0, start);
									String sub2 = transMotif.substring(end+1, transMotif.length());
									CharSequence sub3 = transMotif.subSequence(start+1, end-1);
									transMotif = sub1+""+sub3.toString()+STRINGS[1]+sub2;
									break rewrite;
								}
							}
						}
					}
				}
			}
		}

		return transMotif;
	}

	/**
	 * check if the char at index is in a square [] bracket of a String
	 * @param motif
	 * @param index
	 * @return true or false
	 */
	private static boolean isInside(String motif, int index){
		boolean inside = false;

		for(int i=index -1 ; i>= 0;i--){
			if(motif.charAt(i) == rightBracket) break;
			if(motif.charAt(i) == leftBracket){
				inside=true;
				break;
			}
		}
		return inside;
	}

	/**
	 *
	 * @param motif
	 * @return true if the motif is a java compatible regular expression
	 */
	public static boolean isJava(String motif){
		boolean result = true;
		for(int i=0; i<motif.length(); i++){
			char a = motif.charAt(i);
			if(a == leftTub) continue;
			if(a == rightTub) continue;
			if(a == leftPar) continue;
			if(a == rightPar) continue;
			if(a == leftBracket) continue;
			if(a == rightBracket) continue;
			if(a == javaBegin) continue;
			if(a == javaEnd) continue;
			if(isLetter(a)) continue;
			if(a == minus) {
				if(isInside(motif, i)) continue;
				else {
					result = false;
					break;
				}
			}
			if(a == ampersand) continue;
			if(a == comma) continue;
			if(isDigit(a)) continue;
			if(a == dot) continue;
			if(a == pipe) continue;
			result = false;
		}
		return result;
	}

	/**
	 *
	 * @param motif
	 * @return true if the motif is a Prosite Motif
	 */
	public static boolean isProsite(String motif){
		boolean result = true;
		for(int i=0; i<motif.length(); i++){
			char a = motif.charAt(i);
			if(a == leftTub) continue;
			if(a == rightTub) continue;
			if(a == leftPar) continue;
			if(a == rightPar) continue;
			if(a == leftBracket) continue;
			if(a == rightBracket) continue;
			if(a == javaBegin) continue;
			if(isLetter(a)) continue;
			if(a == minus) continue;
			if(a == comma) continue;
			if(isDigit(a)) continue;
			if(a == dot) continue;
			return false;
		}

		int leftTubs = counter(motif, leftTub);
		int rightTubs = counter(motif, rightTub);
		if(leftTubs!=rightTubs){result = false; return result;}

		leftTubs = counter(motif, leftBracket);
		rightTubs = counter(motif, rightBracket);
		if(leftTubs!=rightTubs){result=false; return result;}

		leftTubs = counter(motif, leftPar);
		rightTubs = counter(motif, rightPar);
		if(leftTubs!=rightTubs){result = false; return result;}

		return result;
	}

	/**
	 * count the occurrence of a char in a String
	 * @param motif
	 * @param token
	 * @return number of occurrence
	 */
	private static int counter(String motif, char token){
		int result = 0;
		for(int i=0; i<motif.length(); i++){
			if(motif.charAt(i) == token) result++;
		}
		return result;
	}

	/**
	 *
	 * @param c
	 * @return true if the char is a a-z or A-Z
	 */
	private static boolean isLetter(char c){
		boolean result = true;
		if(! ('a'<=c && c<='z')){
			if ('A'<=c && c <= 'Z'){
			}
			else{
				result = false;
			}
		}
		return result;
	}

	/**
	 *
	 * @param c
	 * @return true if char is between '0'-'9'
	 */
	private static boolean isDigit(char c){
		boolean result;
		if ('0'<=c && c<='9'){
			result = true;
		}
		else{
			result = false;
		}
		return result;
	}

	/**
	 *
	 * @param motif
	 * @return true if the String contains only letters [a-zA-Z]
	 */
	public static boolean isLetters(String motif){
		for(int i=0; i<motif.length(); i++){
			if(!isLetter(motif.charAt(i))){
				return false;
			}
		}
		return true;
	}

	public static boolean checkRegEx(String regex_pattern) {
		return isLetters(regex_pattern) ||
				isJava(regex_pattern) ||
				isProsite(regex_pattern);
	}
	
	private static final String[] STRINGS = new String[] {
	decode(""),
	decode(""),
	decode(""),
	decode(""),
	decode("")
	};

	/**
	 * decodes a stored string by xor-ing each char with a repeating five value key
	 * @param encoded
	 * @return the decoded, interned String
	 */
	private static String decode(String encoded){
		char[] chars = encoded.toCharArray();
		for(int i=0; i<chars.length; i++){
			int key;
			switch(i % 5){
				case 0:
					key = 69;
					break;
				case 1:
					key = 43;
					break;
				case 2:
					key = 76;
					break;
				case 3:
					key = 87;
					break;
				default:
					key = 33;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
