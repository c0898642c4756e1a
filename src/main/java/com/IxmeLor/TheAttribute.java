/*
 * Holds one attribute of an entity as an array of strings, laid out by the owning entity's
 * attribute metadata. Position 1 is the name, 3 the identity flag, 4 the data-domain name, 5 and 6
 * numeric sizes, and 11 a foreign-key list. Positions 2 and 0 are display text derived from those:
 * data type and size, and key-group membership. The display text is recomputed on XML load, on
 * every positional set, and on request for keys. Values are read from and written to XML child
 * elements named by the metadata, and attributes sort by uppercased name.
 */
package com.IxmeLor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TheAttribute implements Comparable<TheAttribute> {

	/**
	 * Shared log instance.
	 */
	private SingletonLocalLog goLog = null;
	private UtilXML		goUtilXML;
	private TheAttributeMetadata goAttributeMetadata;		// class for the layout of the Attribute array
	private TheEntity 	goMyParentTable = null;
	/**
	 * Sized from the metadata element count; code indexes positions up to 11 directly, so the
	 * count must cover them.
	 */
	private String[]	m_sAttribColValue	= null;
	/**
	 * Only read and written through its getter and setter here; the copy constructor leaves it at
	 * 0.
	 */
	private	int			m_nMatchedFlag = 0;
	/**
	 * Derived by fCalcDisplayValue from the data domain's parent kind.
	 */
	private int			m_nAttribSizeByteQty = 0;

	private String			ksXMLTag_Attribute		= "Attribute";
	
	public TheAttribute(TheEntity foInOwnerEntity)
	{
		goLog = SingletonLocalLog.getInstance();
		goUtilXML = new UtilXML();
		// constructor for normal process
 		
		goMyParentTable = foInOwnerEntity;

		goAttributeMetadata = goMyParentTable.getAttributeMetadata();
		m_sAttribColValue = new String[goAttributeMetadata.getAttribElementQty()];
		int fnAttMax = m_sAttribColValue.length;
		for (int fnAtCtr = 0; fnAtCtr < fnAttMax; fnAtCtr++) {
			m_sAttribColValue[fnAtCtr] = "";
		}
		// initialize default value 
		m_sAttribColValue[5] = "0";
		// "0" rather than "" keeps Integer.valueOf in fCalcDisplayValue from failing on a String
		// domain before a length is set.
		m_sAttribColValue[6] = "0";
	}

	public TheAttribute(TheEntity foInOwnerEntity, TheAttribute foIn) {
		// copy constructor
		goLog = SingletonLocalLog.getInstance();
		goUtilXML = new UtilXML();

		goMyParentTable = foInOwnerEntity;

		goAttributeMetadata = goMyParentTable.getAttributeMetadata();
		m_sAttribColValue = new String[goAttributeMetadata.getAttribElementQty()];
		
		// The matched flag is not copied; the metadata comes from the new owner, not from foIn.
		this.m_nAttribSizeByteQty = foIn.m_nAttribSizeByteQty;
		// initialize all the values 
		int fnAttMax = m_sAttribColValue.length;
		for (int fnAtCtr = 0; fnAtCtr < fnAttMax; fnAtCtr++) {
			m_sAttribColValue[fnAtCtr] = foIn.m_sAttribColValue[fnAtCtr];
		}
	}

	private void fCalcDisplayValue()
	{
		String	fsTemp 		= "";
		String 	fsDataType 	= "";
		// update the display control based on the domain setting 
		
		fsDataType = m_sAttribColValue[4];
		// The data domain is looked up by the name at position 4, through the parent entity's
		// diagram and frame.
		final GuiBaseFrame foParentFrame = goMyParentTable.getParentDiagram().getParentFrame();
		final TheDataDomain foTempDataDomain = foParentFrame.getProjectDataDomainList().getDataDomainListElementByName(fsDataType);
		this.m_nAttribSizeByteQty = 0;
		
		fsTemp = "";
		fsTemp += fsDataType + " ";
		if (foTempDataDomain.getDataDomainNameByPos(Main.knColDataDomain_Parent).equalsIgnoreCase("")) {
			// A domain with no parent kind is written back as "String" on the shared domain object
			// itself, not only for this attribute.
			foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_Parent,"String");
		}
		if (foTempDataDomain.getDataDomainNameByPos(Main.knColDataDomain_Parent).equalsIgnoreCase("String")){
			fsTemp += m_sAttribColValue[5];
			// For a domain named T with length "50", this gives "T 50" and a size of 50.
			m_nAttribSizeByteQty = Integer.valueOf(m_sAttribColValue[5]);
		}
		if (foTempDataDomain.getDataDomainNameByPos(Main.knColDataDomain_Parent).equalsIgnoreCase("Number")) {
			fsTemp += "(";
			fsTemp += m_sAttribColValue[5];
			fsTemp += ",";
			fsTemp += m_sAttribColValue[6];
			fsTemp += ")";
			// A Number domain with values 10 and 2 gives "T (10,2)", and its size is set to 2
			// whatever the values are.
			m_nAttribSizeByteQty = 2;
		}
		if (foTempDataDomain.getDataDomainNameByPos(Main.knColDataDomain_Parent).equalsIgnoreCase("DateTime")) {
			// DateTime adds nothing to the text; any other parent kind leaves the text as "T " and
			// the size 0.
			m_nAttribSizeByteQty = 2;
		}
		if (m_sAttribColValue[3].equalsIgnoreCase("Y")) fsTemp += " Ident";
		// The result overwrites position 2, even when position 2 was the value just set.
		m_sAttribColValue[2] = fsTemp;
	}

	private void fCalcKeyDisplayValue()
	{
		int fnRowMax = 0;
		int fnKgMax = 0;
		int fnRowCtr = 0;
		int fnKgCtr = 0;
		String	fsTempColNm 	= "";
		String 	fsAttribNm 		= "";
		String 	fsKeyGroupList 	= "";
		String 	fsFKList 		= "";
		TheEntityKeyGroup 	foTempKeyGroup 		= null;
		
		fsKeyGroupList = "";
		fsAttribNm = m_sAttribColValue[1];
		fnRowMax = goMyParentTable.getKeyGroupQty();
		// The entry is the group name plus the zero-based field position. If group PK holds [Id]
		// and group IX1 holds [Code, Id], attribute Id with a non-empty position 11 gets "PK.0,
		// IX1.1, (FK)".
		for (fnRowCtr=0; fnRowCtr< fnRowMax; fnRowCtr++) {
			foTempKeyGroup = goMyParentTable.getSelectedKeyGroup(fnRowCtr);
			fnKgMax = foTempKeyGroup.getKeyGroupFieldQty();
			for (fnKgCtr = 0; fnKgCtr < fnKgMax; fnKgCtr++) {
				fsTempColNm = foTempKeyGroup.getKeyGroupColNm(fnKgCtr);
				if (fsTempColNm.equalsIgnoreCase(fsAttribNm)) {
					fsKeyGroupList += foTempKeyGroup.getKeyGroupName() + "." + fnKgCtr+", ";  
				}
			}
		}

		fsFKList = m_sAttribColValue[11];
		if (!fsFKList.equalsIgnoreCase("")) {
			fsKeyGroupList += "(FK), ";
		}
		// Every entry ends in ", ", so cutting two characters removes only the last separator;
		// empty text stays empty.
		if (fsKeyGroupList.length()>0) fsKeyGroupList = fsKeyGroupList.substring(0, fsKeyGroupList.length()-2); // trim to remove last ", "
		m_sAttribColValue[0] = fsKeyGroupList;
	}

	@Override
	public int compareTo(TheAttribute foInAttrib) {
		//compare FieldNm Upcased
		String fsAttribNm1 = this.getAttributeName().toUpperCase();
		String fsAttribNm2 = foInAttrib.getAttributeName().toUpperCase();
		// Uppercasing both names makes the order ignore case, matching the case-insensitive name
		// checks used elsewhere.
		return fsAttribNm1.compareTo(fsAttribNm2);
	}
	
	public String getUpperFromAttribName() {

		String fsAttribNm1 = this.getAttributeName().toUpperCase();
		return fsAttribNm1;
	}

	public void setParentEntity(TheEntity foInEntity) {
		// Only the parent changes; goAttributeMetadata stays the one taken from the owner at
		// construction.
		goMyParentTable = foInEntity;
	}
	
	public int getMatchedFlag() {
		return m_nMatchedFlag;
	}

	public void setMatchedFlag(int fnInVal) {
		m_nMatchedFlag = fnInVal;
	}

	public int getAttribSizeByteQty() {
		return m_nAttribSizeByteQty;
	}
	
	public void setAttribSizeByteQty(int fnInVal) {
		m_nAttribSizeByteQty = fnInVal;
	}
	
	public String getAttributeNameByPos(int fnInIndex) {
		String fsReturn = "";
		// The "N" is stored back into the array, so the first read also changes the data.
		if (fnInIndex == 3 && m_sAttribColValue[fnInIndex].equalsIgnoreCase("")) {
			// this check is intended for older data that did not have the Ind column for Identity
			m_sAttribColValue[fnInIndex] = "N";
		}
		fsReturn = m_sAttribColValue[fnInIndex];
		
		return fsReturn;
	}

	public String getAttributeNameByPos_ForKey(int fnInIndex, int fnInCalcFlag) {
		String fsReturn = "";

		if (fnInCalcFlag > 0) {
			// Key groups can change without this attribute being touched, so callers pass a
			// positive flag to rebuild position 0 before reading; any index can still be read.
			fCalcKeyDisplayValue();
		}
		fsReturn = m_sAttribColValue[fnInIndex];
		
		return fsReturn;
	}

	public void setAttributeNameByPos(int fnInIndex, String fsInValue) {
		m_sAttribColValue[fnInIndex] = fsInValue;
		// Every set rebuilds the data-type display and size, which needs a resolvable domain at
		// position 4.
		fCalcDisplayValue();
	}
	
	// The length as a number; types without a length have empty text, which counts as 0.
	public int getAttributeLengthQty() {
		String fsLen = m_sAttribColValue[Main.knEditAttribCol_Length];
		if (fsLen.trim().isEmpty()) {
			return 0;
		}
		// Only blank text counts as 0; other text, including digits with surrounding spaces, makes
		// parseInt throw.
		return Integer.parseInt(fsLen);
	}

	public String getAttributeName() {
		return m_sAttribColValue[1];
	}
	
	public void setAttributeFieldsFromXmlNode(Element foInNodeElement){
		goLog.fWriteToLog(1,"TheAttribute.setAttributeFieldsFromXmlNode");
		String fsInXmlVal = "";

		int fnAttMax = m_sAttribColValue.length;
		for (int fnAtCtr = 0; fnAtCtr < fnAttMax; fnAtCtr++) {
			fsInXmlVal = "";
			// Both display columns stay empty here and are rebuilt from the loaded values below.
			if ( 	 goAttributeMetadata.getAttribName(fnAtCtr).equalsIgnoreCase("DataTypeDisplay") 
				  || goAttributeMetadata.getAttribName(fnAtCtr).equalsIgnoreCase("KeyGroupDisplay")) {
				// skip 
			} else {
				fsInXmlVal = goUtilXML.getXmlElement(foInNodeElement,goAttributeMetadata.getAttribName(fnAtCtr));
				
				// Missing sizes become "0" so the numeric parse in fCalcDisplayValue has a number.
				if ((fnAtCtr == 5 || fnAtCtr == 6) && fsInXmlVal.equals("")) fsInXmlVal = "0";
			}
			m_sAttribColValue[fnAtCtr] = fsInXmlVal;
		}
		// calc the descriptive values
		fCalcDisplayValue();
		// The key display needs the name at position 1 and the foreign-key list at position 11, so
		// it runs after the loop.
		fCalcKeyDisplayValue();
	}
	
	public void addAttributeFieldsToXmlNode(Document foInDoc, Element foInAttribList) {

		Element foEleTemp = null;
		// create table data node and add to the root
		Element foAttribute = foInDoc.createElement(ksXMLTag_Attribute);
		foInAttribList.appendChild(foAttribute);
		
		// create base attribute values 

		int fnAttMax = m_sAttribColValue.length;
		// Every position is written, display columns included; on load those two are skipped and
		// recomputed.
		for (int fnAtCtr = 0; fnAtCtr < fnAttMax; fnAtCtr++) {
			foEleTemp = foInDoc.createElement(goAttributeMetadata.getAttribName(fnAtCtr));
			foEleTemp.appendChild(foInDoc.createTextNode(m_sAttribColValue[fnAtCtr]));
			foAttribute.appendChild(foEleTemp);
		}
	}

}
