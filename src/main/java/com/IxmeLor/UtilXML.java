/*
 * Reads the text of the first element with a given tag name, searching either a whole DOM Document
 * or one Element's descendants, and returns "" when the lookup fails. Failures are logged at level
 * 2 through the shared SingletonLocalLog and printed to standard output. When the text is empty, a
 * default chosen by the name's ending is substituted, and both methods use the same logic.
 */
package com.IxmeLor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UtilXML {

	private SingletonLocalLog goLog = null;
	
	public UtilXML()
	{		
		goLog = SingletonLocalLog.getInstance();
	}
	
	public String getXmlDocElement(Document foInDocument , String fsInElementNm)
	{
		String fsOutElement = "";
		String fsTemp = "";
		int fnLen = 0;
		int fnStart = 0;
		try {
			// When no tag matches, item(0) is null, so getTextContent throws and the catch leaves
			// fsOutElement as "".
			fsOutElement = foInDocument.getElementsByTagName(fsInElementNm).item(0).getTextContent();
		}
		catch (Exception e ) {
			String fsError = fsInElementNm + " - getXmlElement Exception - probably not in XML Doc   " ;
			goLog.fWriteToLog(2, fsError);
			System.out.println(fsError + e.getMessage());
		}
		// empty value: pick a default from the element name's suffix
		if (fsOutElement.equalsIgnoreCase("")) {
			fnLen = fsInElementNm.length();
			// Math.max keeps substring in range for names shorter than the suffix; "Q" gives start
			// 0 and compares "Q".
			fnStart = Math.max(0, fnLen - 2);
			fsTemp = fsInElementNm.substring(fnStart, fnLen);
			if (fsTemp.equalsIgnoreCase("Cd")) fsOutElement = "0";
			// An element that exists but has empty text also gets a default here: "ShipPct" ends
			// in "Pct" and returns "100", "TaxCd" returns "0", and an unmatched name stays "".
			fnStart = Math.max(0, fnLen - 3);
			fsTemp = fsInElementNm.substring(fnStart, fnLen);
			if (fsTemp.equalsIgnoreCase("Qty")) fsOutElement = "0";
			if (fsTemp.equalsIgnoreCase("Num")) fsOutElement = "0";
			if (fsTemp.equalsIgnoreCase("Pct")) fsOutElement = "100";
			fnStart = Math.max(0, fnLen - 4);
			fsTemp = fsInElementNm.substring(fnStart, fnLen);
			if (fsTemp.equalsIgnoreCase("Flag")) fsOutElement = "0";
		}
		return fsOutElement;
	}
	
	public String getXmlElement(Element foInElement , String fsInElementNm)
	{
		String fsOutElement = "";
		String fsTemp = "";
		int fnLen = 0;
		int fnStart = 0;
		try {
			// Only descendants of foInElement are searched, so a same-named tag outside it is not
			// found.
			fsOutElement = foInElement.getElementsByTagName(fsInElementNm).item(0).getTextContent();
		}
		catch (Exception e ) {
			String fsError = fsInElementNm + " - getXmlElement Exception - probably not in XML Doc   " ;
			goLog.fWriteToLog(2, fsError);
			System.out.println(fsError + e.getMessage());
		}
		// empty value: pick a default from the element name's suffix
		if (fsOutElement.equalsIgnoreCase("")) {
			fnLen = fsInElementNm.length();
			fnStart = Math.max(0, fnLen - 2);
			fsTemp = fsInElementNm.substring(fnStart, fnLen);
			if (fsTemp.equalsIgnoreCase("Cd")) fsOutElement = "0";
			fnStart = Math.max(0, fnLen - 3);
			fsTemp = fsInElementNm.substring(fnStart, fnLen);
			if (fsTemp.equalsIgnoreCase("Qty")) fsOutElement = "0";
			if (fsTemp.equalsIgnoreCase("Num")) fsOutElement = "0";
			if (fsTemp.equalsIgnoreCase("Pct")) fsOutElement = "100";
			fnStart = Math.max(0, fnLen - 4);
			fsTemp = fsInElementNm.substring(fnStart, fnLen);
			if (fsTemp.equalsIgnoreCase("Flag")) fsOutElement = "0";
		}
		return fsOutElement;
	}
	
				

}
