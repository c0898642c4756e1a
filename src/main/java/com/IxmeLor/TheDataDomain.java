package com.IxmeLor;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The Data Domain object holds the values of the data type columns and,
 * per data engine, the forward and reverse physical data types.
 */


public class TheDataDomain {
	private SingletonLocalLog	 	goLog = null;
	private UtilXML					goUtilXML;
	private TheDataDomainMetadata	goDataDomainMetadata;
	private GuiBaseFrame			goParentFrame = null;
	/**
	 * This fixes the size of both engine lists, so the engine codes passed to the list accessors
	 * must be 0 to 3.
	 */
	private int						gnDataEngineMax = 4;// Max quantity of data engine types

	private List<String> 			m_sForwardDataTypeList = new ArrayList<String>(); // All Engines: The Forward physical data types
	private List<String> 			m_sReverseDataTypeList = new ArrayList<String>(); // All Engines: The Reverse physical data types
	private String[]				m_sDataDomainColValue = null;			// General data type members
	

  /*******************
   * TheDataDomain -- Plain Vanilla Constructor Methods
   *************
   */
	public TheDataDomain(GuiBaseFrame foInFrame)
	{

		goParentFrame = foInFrame;
		goLog =  SingletonLocalLog.getInstance(); 
		goUtilXML = new UtilXML();
		goDataDomainMetadata = goParentFrame.getDataDomainMetadata();

		// Instantiate the string array that will hold the text for the data type columns
		int fnColsQty = goDataDomainMetadata.getDataTypeElementQty();
		// The size comes from the metadata, and both the XML read and the XML write look up names
		// by the same position, so this object and the metadata must agree on the column count.
		m_sDataDomainColValue = new String[fnColsQty];

		// Initialize those Data Domain fields to hold empty strings
		int fnMax = m_sDataDomainColValue.length;
		for (int fnCtr = 0; fnCtr < fnMax; fnCtr++)
		{
			m_sDataDomainColValue[fnCtr] = "";
		}
		
		// Initialize the forward and reverse data type string lists to hold empty strings
		m_sForwardDataTypeList.clear();
		m_sReverseDataTypeList.clear();
		// One empty string is added per engine so that set() by engine code works from the start;
		// List.set throws IndexOutOfBoundsException for a position that was never added.
		for (int fnCtr = 0; fnCtr < gnDataEngineMax; fnCtr++)
		{
			m_sForwardDataTypeList.add("");
			m_sReverseDataTypeList.add("");
		}
	}
	
  /*******************
   * TheDataDomain -- Cloning Constructor Method
   *	Used to create a copy of the input Data Domain object.
   *************
   */	
	public TheDataDomain(TheDataDomain foIn, GuiBaseFrame foInFrame)
	{

		
		goParentFrame = foInFrame;
		goLog =  SingletonLocalLog.getInstance(); 
		goUtilXML = new UtilXML();
		goDataDomainMetadata = goParentFrame.getDataDomainMetadata();

		int fnColsQty = goDataDomainMetadata.getDataTypeElementQty(); 
		// The copy is sized from the metadata, not from the source object, so the source must have
		// at least this many columns.
		m_sDataDomainColValue = new String[fnColsQty];
 		
		// Initialize those Data Domain fields to hold equivalent strings to the passed object.
		int fnMax = m_sDataDomainColValue.length;
		for (int fnCtr = 0; fnCtr < fnMax; fnCtr++)
		{
			// Strings are immutable, so copying references gives a copy that later changes to the
			// source do not affect.
			m_sDataDomainColValue[fnCtr] = foIn.getDataDomainNameByPos(fnCtr);
		}
		
		String fsTempForward = "";
		String fsTempBackward = "";
		
		m_sForwardDataTypeList.clear();
		m_sReverseDataTypeList.clear();
		for (int fnCtr = 0;fnCtr < gnDataEngineMax ;fnCtr++)
		{
			// Both lists are rebuilt from empty with exactly gnDataEngineMax entries, keeping each
			// position equal to its engine code.
			fsTempForward = foIn.getDataDomainForwardList(fnCtr);
			fsTempBackward = foIn.getDataDomainReverseList(fnCtr);
			m_sForwardDataTypeList.add(fsTempForward);
			m_sReverseDataTypeList.add(fsTempBackward);
		}
	}
	

  /*******************
   * Get - Return the max Data Type Engine index value
   *	Useful when looping through the Forward and Reverse Data Type lists
   *************
   */	
	public int		getDataEngineMax()
	{
		return gnDataEngineMax;
	}
	
	
  /*******************
   * Get - Return the string value at the defined position
   *	Useful when looping through the data types tab.
   *************
   */	

	public String	getDataDomainNameByPos( int fnInIndex)
	{
		String fsReturn = "";
		// This throws ArrayIndexOutOfBoundsException outside the range 0 to column count minus 1.
		fsReturn = m_sDataDomainColValue[fnInIndex];
		return fsReturn;
	}

	public void	setDataDomainNameByPos( int fnInIndex, String fsInValue)
	{
		m_sDataDomainColValue[fnInIndex] = fsInValue;
	}

	
  /*******************
   * Get - Get the contents of the m_sForwardDataTypeList
   *************
   */		
	public String	getDataDomainForwardList( int fnInBackendCd )
		{
			String fsReturn = "";
			// get throws IndexOutOfBoundsException for an engine code outside 0 to
			// gnDataEngineMax-1.
			fsReturn = m_sForwardDataTypeList.get( fnInBackendCd);
			return fsReturn;
		}
	public void	setDataDomainForwardList( int	fnInBackendCd, String fsInValue)
	{
		m_sForwardDataTypeList.set( fnInBackendCd, fsInValue);
	}

  /*******************
   * Get - Get the contents of the m_sReverseDataTypeList
   *************
   */		
	public String	getDataDomainReverseList( int fnInBackendCd )
		{
			String fsReturn = "";
			fsReturn = m_sReverseDataTypeList.get( fnInBackendCd);
			return fsReturn;
		}

	public void	setDataDomainReverseList( int	fnInBackendCd, String fsInValue)
	{
		m_sReverseDataTypeList.set( fnInBackendCd, fsInValue);
	}


  /*******************
   * getDataDomainFieldsFromXmlNode -- The passed node is assumed to be valid.
   *		This class does not check the passed parameters.
   *		This method updates the m_sDataDomainColValue[] with the 
   *		data type values from the passed XML node element, using the
   *		data type XML names from the Data Domain metadata.
   *************
   */	

	public void getDataDomainFieldsFromXmlNode( Element foInNodeElement)
	{
		goLog.fWriteToLog(1, "TheDataDomain.getDataDomainFieldsFromXmlNode");
		String		fsInXmlVal = "";
		int			fnAtCtr = 0;		// Attribute counter
		int 		fnAttMax = m_sDataDomainColValue.length;
		
		for (fnAtCtr=0;fnAtCtr < fnAttMax;fnAtCtr++)
		{
			fsInXmlVal = goUtilXML.getXmlElement(foInNodeElement, goDataDomainMetadata.getDataTypeXmlName(fnAtCtr));
			// Columns 2 and 3 default to "0" when missing
			if (  (fnAtCtr == 2) || (fnAtCtr == 3) )
			{
				// Only positions 2 and 3 receive "0" when the value is empty; every other position
				// keeps the empty string.
				if (fsInXmlVal.equals("")) {
					fsInXmlVal = ("0");
				}
			}
			m_sDataDomainColValue[fnAtCtr] = fsInXmlVal;
		}
	}

	/*******************
	 * getForwardDataTypesFromXmlNode -- The passed node is assumed to be valid.
	 *		This class does not check the passed parameters.
	 *		This method rebuilds the m_sForwardDataTypeList from the elements
	 *		Forward0 .. Forward(n-1) of the passed XML node element.
	 *************
	 */	

		public void getForwardDataTypesFromXmlNode( Element foInNodeElement)
		{
			goLog.fWriteToLog(1, "TheDataDomain.getForwardDataTypesFromXmlNode");
			String		fsInXmlVal = "";					

			String		fsForwardNm = "";					
			// The list is cleared and refilled with exactly gnDataEngineMax entries, so it keeps
			// its size and engine alignment even when some elements are empty.
			m_sForwardDataTypeList.clear();
			for (int fnForCtr=0;fnForCtr<gnDataEngineMax;fnForCtr++)
			{
				// The names Forward0 to Forward3 must match those written by
				// addForwardDataTypesToXmlNode.
				fsForwardNm = "Forward" + fnForCtr;
				fsInXmlVal = goUtilXML.getXmlElement(foInNodeElement, fsForwardNm);
				m_sForwardDataTypeList.add(fsInXmlVal);
			}
		}

	/*******************
	 * getReverseDataTypesFromXmlNode -- The passed node is assumed to be valid.
	 *		This class does not check the passed parameters.
	 *		This method rebuilds the m_sReverseDataTypeList from the elements
	 *		Reverse0 .. Reverse(n-1) of the passed XML node element.
	 *************
	 */	


		public void getReverseDataTypesFromXmlNode( Element foInNodeElement)
		{
			goLog.fWriteToLog(1, "TheDataDomain.getReverseDataTypesFromXmlNode");
			String		fsInXmlVal = "";
			String		fsReverseNm = "";					
			
			m_sReverseDataTypeList.clear();
			for (int fnRevCtr=0;fnRevCtr<gnDataEngineMax;fnRevCtr++)
			{
				// The names Reverse0 to Reverse3 must match those written by
				// addReverseDataTypesToXmlNode.
				fsReverseNm = "Reverse" + fnRevCtr;
				fsInXmlVal = goUtilXML.getXmlElement(foInNodeElement, fsReverseNm);
				m_sReverseDataTypeList.add(fsInXmlVal);
			}
		}



  /*******************
   * addDataDomainFieldsToXmlNode -- Builds the DxXML node 'DataDomain'  
   *		with the data type column values and puts it in the passed node param.
   *		This method also calls 2 sub-methods that build up the engine-specific
   *		forward and reverse data types.
   *************
   */	

	public void addDataDomainFieldsToXmlNode( Document foInDoc, Element foInAttribList)
	{
		goLog.fWriteToLog(1, "TheDataDomain.addDataDomainFieldsToXmlNode");
		Element foEleTemp = null;
		Element foDataType = foInDoc.createElement("DataDomain");
		foInAttribList.appendChild(foDataType);

		int fnMax = m_sDataDomainColValue.length;
		for (int fnCtr=0;fnCtr < fnMax;fnCtr++)
		{
			// Each column is written under the metadata's XML name for that position, the same
			// name getDataDomainFieldsFromXmlNode reads back.
			foEleTemp = foInDoc.createElement(goDataDomainMetadata.getDataTypeXmlName(fnCtr));
			foEleTemp.appendChild(foInDoc.createTextNode(m_sDataDomainColValue[fnCtr]));
			foDataType.appendChild(foEleTemp);
		}

		// Add the forward and reverse engine-specific list data...
		addForwardDataTypesToXmlNode(foInDoc, foDataType);
		// Both engine lists are nested inside the DataDomain element after the column values, so a
		// reader must look for them under that element.
		addReverseDataTypesToXmlNode(foInDoc, foDataType);


	}




 /*******************
* addForwardDataTypesToXmlNode -- Builds the DxXML node 'ForwardDataTypeList'
* with the Forward engine-specific data type items. 
*************
*/	
	public void addForwardDataTypesToXmlNode( Document foInDoc, Element foInDataDomain)
	{
		goLog.fWriteToLog(1, "TheDataDomain.addForwardDataTypesToXmlNode");
		String fsForwardNm = "";
		String fsForwardDataType = "";
		Element foEleTemp = null;

		Element foForwardDataTypeList = foInDoc.createElement("ForwardDataTypeList");
		foInDataDomain.appendChild(foForwardDataTypeList);

		for (int fnCtr=0;fnCtr < gnDataEngineMax;fnCtr++)
		{
			fsForwardNm = "Forward" + fnCtr;
			// get relies on the list holding exactly gnDataEngineMax entries, which the
			// constructors and the read methods keep in place.
			fsForwardDataType = m_sForwardDataTypeList.get(fnCtr);
			foEleTemp = foInDoc.createElement(fsForwardNm);
			foEleTemp.appendChild( foInDoc.createTextNode(fsForwardDataType));
			foForwardDataTypeList.appendChild(foEleTemp);
		}
	}



 /*******************
* addReverseDataTypesToXmlNode -- Builds the DxXML node 'ReverseDataTypeList'
* with the Reverse engine-specific data type items. 
*************
*/	

	public void addReverseDataTypesToXmlNode( Document foInDoc, Element foInDataDomain)
	{
		goLog.fWriteToLog(1, "TheDataDomain.addReverseDataTypesToXmlNode");
		String fsReverseNm = "";
		String fsReverseDataType = "";
		Element foEleTemp = null;

		Element foReverseDataTypeList = foInDoc.createElement("ReverseDataTypeList");
		foInDataDomain.appendChild(foReverseDataTypeList);

		for (int fnCtr=0;fnCtr < gnDataEngineMax;fnCtr++)
		{
			fsReverseNm = "Reverse" + fnCtr;
			fsReverseDataType = m_sReverseDataTypeList.get(fnCtr);
			foEleTemp = foInDoc.createElement(fsReverseNm);
			foEleTemp.appendChild( foInDoc.createTextNode(fsReverseDataType));
			foReverseDataTypeList.appendChild(foEleTemp);
		}
	}





	
}
