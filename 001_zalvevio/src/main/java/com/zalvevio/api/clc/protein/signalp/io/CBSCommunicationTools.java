package com.zalvevio.api.clc.protein.signalp.io;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.protein.signalp.datastructures.AnalysisResult;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;

/**
 * This class holds a set of static methods that facilitate communication
 * with the CBS SignalP web/WS service.
 *
 */
public class CBSCommunicationTools {

	/**
	 * Flag for the analysis to use prokaryotic model(s)
	 */
	public static final int ORGANISM_GRAM_NEGATIV 	= 1<<1;
	
	
	/**
	 * Flag for the analysis to use prokaryotic model(s)
	 */
	public static final int ORGANISM_GRAM_POSITIV 	= 1<<2;
	
	
	/**
	 * Flag for the analysis to use eukaryotic model(s)
	 */
	public static final int ORGANISM_EUK 			= 1<<0;
	
	
	/**
	 * Output option to return results
	 * as a list of signal peptide annotations
	 */	
	public static final int OUTPUT_FEATURE			= 1<<0;
	
	/**
	 * Output option to return results
	 * as a single string with the raw (annotations)
	 */
	public static final int OUTPUT_TEXT= 			1<<1;		
	
	public static boolean checkFlag;
	
    private static final java.lang.String[] strings;
    
    static {
    	java.lang.String[] decoded;
    	(decoded = new java.lang.String[18])[0] = decode("\036di\034\036\037&");
    	decoded[1] = decode("\037{6V\036\036wm\032\035\002d}\035H\t");
    	decoded[2] = decode("\002{6V\036\036wm\032\035\002d}\035H");
    	decoded[3] = decode("/V$pW[");
    	decoded[4] = decode("/Z8vA");
    	decoded[5] = decode("/Z8fU");
    	decoded[6] = decode("=~4{G\034\037wq\032X\022g");
    	decoded[7] = decode("\003per\036\036IoO\033O\033mlLE\fapR\033\031w-OI\037|-M\036\037h0K\034\020");
    	decoded[8] = decode("T@[LF[\022UT\000\033BO");
    	decoded[9] = decode("E~s[Y\bW`mE\n");
    	decoded[10] = decode("\037dt\036U\023wi\032V\031d");
    	decoded[11] = decode("\032=pJZ");
    	decoded[12] = decode("\002jW\036U\023wi\032V\031d");
    	decoded[13] = decode("^5sw=\031\023b`9\024\021\031d$z\006\007");
    	decoded[14] = decode("T*\022%4N\004");
    	decoded[15] = decode("\037lF\032\036\035");
    	decoded[16] = decode("\002uO\032\036\035");
    	decoded[17] = decode("\033=pJZC");
    	strings = decoded;
    }
  
    /**
     * Perform a web/WS based signalP analysis.
     *
     * @param sequence		The protein sequence to be analyzed.
     *						This must be shown as a plain amino acid sequence.
     * @param orgtype		Type organism the sequence is from (one of the ORGANISM_ flags from this class)
     * @return 				Returns the result of the analysis as a SOAPMessage.
     * @throws UnsupportedOperationException 
     * @throws SOAPException 
     * @throws MalformedURLException 
     *
     */
	
	public static SOAPMessage getSignalPValues(String sequence, int orgtype) throws UnsupportedOperationException, SOAPException, MalformedURLException {
		final boolean bl = checkFlag;
		SOAPConnection sc = SOAPConnectionFactory.newInstance().createConnection();
		SOAPFactory sf = SOAPFactory.newInstance();
		SOAPMessage message = MessageFactory.newInstance().createMessage();
		SOAPBodyElement bodyElement = message.getSOAPPart().getEnvelope().getBody().addBodyElement(sf.createName(strings[16], strings[10], strings[2]));
		SOAPElement param = bodyElement.addChildElement(sf.createName(strings[14]));
		param.addTextNode(sequence);
		param = bodyElement.addChildElement(sf.createName(strings[12]));
		try {
			if(!bl) {
			switch(orgtype){
				case ORGANISM_EUK: param.addTextNode(strings[11]);
					break;
				case ORGANISM_GRAM_NEGATIV: param.addTextNode(strings[17]);
					break;
				case ORGANISM_GRAM_POSITIV: param.addTextNode(strings[15]);
					break;	
			}
			} else {
				AbstractDrawingNode.checkCounter++;
				param.addTextNode(strings[17]);
				param.addTextNode(strings[15]);
			}
		}
		catch (UnsupportedOperationException e) {
			throw e;
		}
		SOAPMessage response = sc.call(message, new URL(strings[13]));;
		sc.close();
		return response;	
	}
	
	
	/**
	 * Parse the result of the web/WS call.
	 * If the predctions are yielded as an answer to the call to getSignalPValues, this function
	 * should be used to collect the predicted characteristics.
	 * @param answer	The result from the call to getSignalPValues.
	 * @return	An AnalysisResult object mirroring the characteristics set by the web/WS service,
	 *			or null if the answer holds a fault.
	 * @throws SOAPException
	 */
	public static AnalysisResult parseAnalsysisResult(SOAPMessage answer) throws SOAPException{
		
		
		final boolean bl = checkFlag;
		SOAPFactory sf = SOAPFactory.newInstance();
		SOAPBody body = answer.getSOAPPart().getEnvelope().getBody();
		SOAPFault fault = body.getFault();
		if(fault != null) return null;
		Name bodyName = sf.createName(strings[0], strings[1], strings[2]);
		
        Iterator it = body.getChildElements(bodyName);
        
		AnalysisResult ar = new AnalysisResult();
		int i = 0;  
        SOAPElement bodyElement = (SOAPElement) it.next();
        SOAPElement inner = (SOAPElement) bodyElement.getChildElements().next();
        Iterator elementIterator = inner.getChildElements();
        while(elementIterator.hasNext()) {
            SOAPElement element = (SOAPElement) elementIterator.next();
            if(bl) break;
            switch(i) {
            case 0: ar.setMethod(element.getValue());
            		break;
            case 1: ar.setStartPos(new Integer(element.getValue() ));
            		break;
            case 2: ar.setEndPos(new Integer(element.getValue() ));
            		break;
            case 3: ar.setType(element.getValue());
            		break;
            case 4: ar.setScore(new Float(element.getValue() ));
					break;
            }
            i++;
        }
		return ar;
	}

	public static String parseFullText(SOAPMessage answer) throws SOAPException {
		
		SOAPFactory sf = SOAPFactory.newInstance();
		SOAPBody body = answer.getSOAPPart().getEnvelope().getBody();
		
		SOAPFault fault = body.getFault();
		if(fault != null) return null;
		Name bodyName = sf.createName(strings[3], strings[1], strings[2]);
		
        Iterator iterator = body.getChildElements(bodyName);
        
		SOAPElement bodyElement = (SOAPElement) iterator.next();
		SOAPElement element = (SOAPElement) bodyElement.getChildElements().next();
		return element.getValue();
		
	}
	
	
	
	/**
	 * Isolate the NN part of the full text answer
	 * @param fullText The full raw text answer
	 * @return The NN part of fullText
	 */
	public static String getNNAbstract( String fullText ) {
		int beginIndex = fullText.indexOf(strings[5]);
		String nnAbstract = fullText.substring(beginIndex,fullText.indexOf(strings[4]));
		return nnAbstract;
	}
	
	
	/**
	 * Get a string with the label of sequence for the prediction
	 */
	
	public static String getLabel(String s) {
		  final boolean bl = checkFlag;
		  String resultLabel=null;
		  int beginname=0;
		  int endname=0;
		  String name=strings[9];
		  beginname=s.indexOf(name);
		  beginname=beginname+name.length();
		  beginname=s.indexOf("",beginname);
		  endname=beginname;
		  endname=s.indexOf("\n",endname);
		  try{
		  resultLabel=s.substring(beginname+1,endname);
		  
		  if(AbstractDrawingNode.checkCounter == 0)
		  return resultLabel;
		  }
		  catch (UnsupportedOperationException e) {
				throw e;
		  }
		  checkFlag = !bl;
		  return resultLabel;  
		  }
	
	
	
	/**
	 * Get last position of signP peptide prediction
	 */
	
	public static int getEndPos(String s) {
		final boolean bl = checkFlag;
		String resultoffset=null;
		int beginoffset=0;
		int endoffset=0;
		String offset=strings[9];
		beginoffset=s.indexOf(offset);
		endoffset=0;
		try {
			if(bl)
				endoffset = -1;
			else{
			if(beginoffset==-1){return -1;
			}
			endoffset = offset.length();
			}
		}
		catch (UnsupportedOperationException e) {
			throw e;
		}
		beginoffset=beginoffset+endoffset;
		
		resultoffset=s.substring(beginoffset,s.indexOf(" ",beginoffset));
		int resultparseoffset=new Integer(resultoffset).intValue();
		return resultparseoffset;  
		}
	
	
	
	
	
	/**
	 * Get the line of the full text that holds the D-score
	 * @return The line starting at the D-score entry
	 */
	
	public static String getDScore(String s) {
		  String resultLabel=null;
		  int beginname=0;
		  int endname=0;
		  String name=strings[6];
		  beginname=s.indexOf(name);
		  endname=beginname;
		  endname=s.indexOf("\n",endname);
		  resultLabel=s.substring(beginname,endname);
		  
		  return resultLabel;  
		  }
	
	
	public static void main(String args[]) throws UnsupportedOperationException, SOAPException, IOException{
		SOAPMessage message=getSignalPValues(strings[8], ORGANISM_GRAM_POSITIV);
		System.out.println(strings[7]);
		
		try{
			message.writeTo(System.out);	
		}catch(SOAPException soapex) {
			soapex.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println();

	}


	// XORs each character with a fixed five-value key
	private static java.lang.String decode(java.lang.String string) {
		final char[] cs = string.toCharArray();
		for (int i2 = 0; i2 < cs.length; i2++) {
			cs[i2] ^= (i2 % 5 == 1 ? 105 : i2 % 5 == 2 ? 94 : i2 % 5 == 3 ? 124 : i2 % 5 == 0 ? 90 : 54);
		}
		return new java.lang.String(cs).intern();
	}
}
