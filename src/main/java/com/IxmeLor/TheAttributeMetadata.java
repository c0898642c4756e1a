package com.IxmeLor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * TheAttributeMetadata holds the attribute names, their column headers, the
 *		preferred column widths and, for each attribute, the 'display on diagram'
 *		flag and the 'display in data dictionary' flag and sequence.
 */  


public class TheAttributeMetadata {
	private SingletonLocalLog	 	goLog = null;
	private SingletonLabelProperties goLabelProps;
	private UtilXML					goUtilXML;
	private GuiBaseFrame			goParentFrame = null;
	private int 					gnAttribQty = 0;
	/**
	 * The six arrays are parallel: index i in each one describes the same attribute, so any insert
	 * or reorder must be made in every array and every constructor block together.
	 */
	private String 					m_sAttributeNames[];		// Holds the defined attribute names
	private String					m_sColHeaders[];			// Holds the column names for the Grid or Bean Table	
	private int 					m_nDisplayColOnDiagFlag[];	// 1 means Display this column on Diagram
																//  0 means Do Not Display this column on Diagram
	private int 					m_nColumnWidth[];			// Holds the preferred col width, pixels	
	private int 					m_nDisplayColInDataDictFlag[];// 'Display in Entity Data Dictionary' flag of this column (1 or 0)
	private int 					m_nDisplayColInDataDictSeq[];// Display sequence in the Entity Data Dictionary, zero means no sequence
	
  /*******************
   * TheAttributeMetadata -- Constructor, defines the attributes and their defaults
   *************
   */

	public TheAttributeMetadata(GuiBaseFrame foInBase) {
		goLog =  SingletonLocalLog.getInstance(); 
		goUtilXML = new UtilXML();
		goParentFrame = foInBase;
		String fsGuiLanguage = goParentFrame.getPref_GuiLanguage();
		goLabelProps = SingletonLabelProperties.getInstance();
		// Labels for the GUI language must be loaded before the getLabel calls below, which take
		// the column headers from them.
		goLabelProps.getLabelProperties(fsGuiLanguage);
		// This quantity sets the length of every parallel array and bounds every loop in this
		// class, so it also fixes how many child elements each XML method writes and reads.
		gnAttribQty = 20;
		m_sAttributeNames = new String[gnAttribQty];
		m_sColHeaders = new String[gnAttribQty];
		m_nDisplayColOnDiagFlag = new int[gnAttribQty];		
		m_nColumnWidth = new int[gnAttribQty];		
		m_nDisplayColInDataDictFlag = new int[gnAttribQty];
		m_nDisplayColInDataDictSeq = new int[gnAttribQty];
		
		// Define the attribute and its column headers
		m_sAttributeNames[0] = "KeyGroupDisplay";	
		// Attribute names double as XML element names in the add and get XML methods, so renaming
		// one stops older files from supplying that value.
		m_sAttributeNames[1] = "AttributeName";	
		m_sAttributeNames[2] = "DataTypeDisplay";	
		m_sAttributeNames[3] = "Identity";
		m_sAttributeNames[4] = "DataType";	
		m_sAttributeNames[5] = "Length";	
		m_sAttributeNames[6] = "Decimals";	
		m_sAttributeNames[7] = "Nullable";
		m_sAttributeNames[8] = "Values";
		m_sAttributeNames[9] = "Description";
		m_sAttributeNames[10] = "UserFieldName";
		m_sAttributeNames[11] = "FKRelationIdList";	
		m_sAttributeNames[12] = "DataLineage";
		m_sAttributeNames[13] = "BackgroundColour";
		m_sAttributeNames[14] = "FontStyleCd";
		m_sAttributeNames[15] = "Custom1Nm";
		m_sAttributeNames[16] = "Custom2Nm";
		m_sAttributeNames[17] = "Custom3Nm";
		m_sAttributeNames[18] = "Custom4Nm";
		m_sAttributeNames[19] = "Custom5Nm";

		
		// Header i labels attribute i; each label key carries the same index so that headers stay
		// aligned with the name order.
		m_sColHeaders[0] = goLabelProps.getLabel("EntEdit_Col0_Key");
		m_sColHeaders[1] = goLabelProps.getLabel("EntEdit_Col1_Name");
		m_sColHeaders[2] = goLabelProps.getLabel("EntEdit_Col2_DisplayDataType");
		m_sColHeaders[3] = goLabelProps.getLabel("EntEdit_Col3_Identity");
		m_sColHeaders[4] = goLabelProps.getLabel("EntEdit_Col4_DataType");
		m_sColHeaders[5] = goLabelProps.getLabel("EntEdit_Col5_Length");
		m_sColHeaders[6] = goLabelProps.getLabel("EntEdit_Col6_Decimals");
		m_sColHeaders[7] = goLabelProps.getLabel("EntEdit_Col7_Nullable");
		m_sColHeaders[8] = goLabelProps.getLabel("EntEdit_Col8_Values");
		m_sColHeaders[9] = goLabelProps.getLabel("EntEdit_Col9_Desc");
		m_sColHeaders[10] = goLabelProps.getLabel("EntEdit_Col10_UserNm");
		m_sColHeaders[11] = goLabelProps.getLabel("EntEdit_Col11_FKRelationIdList");
		m_sColHeaders[12] = goLabelProps.getLabel("EntEdit_Col12_DataLineage");
		m_sColHeaders[13] = goLabelProps.getLabel("EntEdit_Col13_BackgroundColour");
		m_sColHeaders[14] = goLabelProps.getLabel("EntEdit_Col14_FontStyle");
		m_sColHeaders[15] = goLabelProps.getLabel("EntEdit_Col15_Custom1Nm");
		m_sColHeaders[16] = goLabelProps.getLabel("EntEdit_Col16_Custom2Nm");
		m_sColHeaders[17] = goLabelProps.getLabel("EntEdit_Col17_Custom3Nm");
		m_sColHeaders[18] = goLabelProps.getLabel("EntEdit_Col18_Custom4Nm");
		m_sColHeaders[19] = goLabelProps.getLabel("EntEdit_Col19_Custom5Nm");

		// Set the initial column 'Display on Diagram' flags
		m_nDisplayColOnDiagFlag[0] = 1;
		// Only indexes 0 to 2 start at 1, so getAttribElementDisplayingQty returns 3 until a flag
		// is changed or read from XML.
		m_nDisplayColOnDiagFlag[1] = 1;
		m_nDisplayColOnDiagFlag[2] = 1;
		m_nDisplayColOnDiagFlag[3] = 0;
		m_nDisplayColOnDiagFlag[4] = 0;
		m_nDisplayColOnDiagFlag[5] = 0;
		m_nDisplayColOnDiagFlag[6] = 0;
		m_nDisplayColOnDiagFlag[7] = 0;
		m_nDisplayColOnDiagFlag[8] = 0;
		m_nDisplayColOnDiagFlag[9] = 0;
		m_nDisplayColOnDiagFlag[10] = 0;
		m_nDisplayColOnDiagFlag[11] = 0;
		m_nDisplayColOnDiagFlag[12] = 0;
		m_nDisplayColOnDiagFlag[13] = 0;
		m_nDisplayColOnDiagFlag[14] = 0;
		m_nDisplayColOnDiagFlag[15] = 0;
		m_nDisplayColOnDiagFlag[16] = 0;
		m_nDisplayColOnDiagFlag[17] = 0;
		m_nDisplayColOnDiagFlag[18] = 0;
		m_nDisplayColOnDiagFlag[19] = 0;
		
		// Set the prefered display widths.
		m_nColumnWidth[0] = 50;
		// Widths are in pixels and are matched to attributes by index, like every other array
		// here.
		m_nColumnWidth[1] = 140;
		m_nColumnWidth[2] = 110;
		m_nColumnWidth[3] = 60;
		m_nColumnWidth[4] = 80;
		m_nColumnWidth[5] = 60;
		m_nColumnWidth[6] = 70;
		m_nColumnWidth[7] = 70;
		m_nColumnWidth[8] = 150;
		m_nColumnWidth[9] = 150;
		m_nColumnWidth[10] = 150;
		m_nColumnWidth[11] = 100;
		m_nColumnWidth[12] = 100;
		m_nColumnWidth[13] = 100;
		m_nColumnWidth[14] = 100;
		m_nColumnWidth[15] = 100;
		m_nColumnWidth[16] = 100;
		m_nColumnWidth[17] = 100;
		m_nColumnWidth[18] = 100;
		m_nColumnWidth[19] = 100;
		
		// Set the column 'Display in Entity Data Dictionary' flags
		m_nDisplayColInDataDictFlag[0] = 1;
		// The flags set to 1 here (indexes 0, 1, 2, 8, 9 and 10) are the same six that receive a
		// non-zero sequence below.
		m_nDisplayColInDataDictFlag[1] = 1;
		m_nDisplayColInDataDictFlag[2] = 1;
		m_nDisplayColInDataDictFlag[3] = 0;
		m_nDisplayColInDataDictFlag[4] = 0;
		m_nDisplayColInDataDictFlag[5] = 0;
		m_nDisplayColInDataDictFlag[6] = 0;
		m_nDisplayColInDataDictFlag[7] = 0;
		m_nDisplayColInDataDictFlag[8] = 1;
		m_nDisplayColInDataDictFlag[9] = 1;
		m_nDisplayColInDataDictFlag[10] = 1;
		m_nDisplayColInDataDictFlag[11] = 0;
		m_nDisplayColInDataDictFlag[12] = 0;
		m_nDisplayColInDataDictFlag[13] = 0;
		m_nDisplayColInDataDictFlag[14] = 0;
		m_nDisplayColInDataDictFlag[15] = 0;
		m_nDisplayColInDataDictFlag[16] = 0;
		m_nDisplayColInDataDictFlag[17] = 0;
		m_nDisplayColInDataDictFlag[18] = 0;
		m_nDisplayColInDataDictFlag[19] = 0;
		
		// Set the column 'Display in Entity Data Dictionary' sequences.
		m_nDisplayColInDataDictSeq[0] = 3;
		// The sequences order the flagged attributes in the data dictionary: AttributeName 1,
		// UserFieldName 2, KeyGroupDisplay 3, DataTypeDisplay 4, Description 5 and Values 6; all
		// other attributes have 0.
		m_nDisplayColInDataDictSeq[1] = 1;
		m_nDisplayColInDataDictSeq[2] = 4;
		m_nDisplayColInDataDictSeq[3] = 0;
		m_nDisplayColInDataDictSeq[4] = 0;
		m_nDisplayColInDataDictSeq[5] = 0;
		m_nDisplayColInDataDictSeq[6] = 0;
		m_nDisplayColInDataDictSeq[7] = 0;
		m_nDisplayColInDataDictSeq[8] = 6;
		m_nDisplayColInDataDictSeq[9] = 5;
		m_nDisplayColInDataDictSeq[10] = 2;
		m_nDisplayColInDataDictSeq[11] = 0;
		m_nDisplayColInDataDictSeq[12] = 0;
		m_nDisplayColInDataDictSeq[13] = 0;
		m_nDisplayColInDataDictSeq[14] = 0;
		m_nDisplayColInDataDictSeq[15] = 0;
		m_nDisplayColInDataDictSeq[16] = 0;
		m_nDisplayColInDataDictSeq[17] = 0;
		m_nDisplayColInDataDictSeq[18] = 0;
		m_nDisplayColInDataDictSeq[19] = 0;
		
	}


  /*******************
   * getAttribElementQty -- Methods to retrieve the Quantity of attributes
   *************
   */

	public int getAttribElementQty()
	{
		return gnAttribQty;
	}
	
	
	
  /*******************
   * getAttribElementDisplayingQty -- Method that retrieves the Quantity of 
   *		attributes whose 'Display on Diagram' flag is 1.
   *************
   */
	
	public int getAttribElementDisplayingQty()
	{
		// Only a flag equal to exactly 1 is counted, so any other stored value, for example 2
		// passed to setDisplayFlag, counts as not displayed.
		int fnDisplayAttribQty = 0;

		for (int fnCtr=0;fnCtr < gnAttribQty;fnCtr++)
		{
			if (m_nDisplayColOnDiagFlag[fnCtr] == 1)
			{
				fnDisplayAttribQty++;
			}
		}
		return fnDisplayAttribQty;
	}




	/*******************
	 * getAttribElementDisplayingCol -- Method that retrieves the attribute index for 
	 * the requested visible column (zero-based count of the displayed columns).
	 * Returns 0 when the requested visible column is not found.
	 *************
	 */
		
		public int getAttribElementDisplayingCol( int fnInDispCol)
		{
			// The counter starts at -1 so that the first displayed attribute matches request 0.
			// With flags 1,1,1 at indexes 0 to 2, request 2 returns index 2, and request 3 finds
			// nothing and returns 0.
			int fnDisplayAttribQty = -1;
			int	fnDisplayAttribCol = 0;
			// The loop has to run over the attribute index order, because visible column n is the
			// nth attribute with flag 1 counted in that order.
			for (int fnCtr=0;fnCtr < gnAttribQty;fnCtr++)
			{
				if (m_nDisplayColOnDiagFlag[fnCtr] == 1)
				{
					fnDisplayAttribQty++;
					if ( fnDisplayAttribQty == fnInDispCol ) {
						fnDisplayAttribCol = fnCtr;
						break;	// Found the col, break the loop...
					}
				}
			}
			return fnDisplayAttribCol;
		}

		
  /*******************
   * getAttribName -- Methods that retrieve the a string
   *		attributes name at a specified attribute index.
   *************
   */		

	public String		getAttribName( int fnIndex)
	{
		// The index must be in the range 0 to gnAttribQty-1, or the array access throws
		// ArrayIndexOutOfBoundsException; the same rule applies to every index getter and setter
		// below.
		return m_sAttributeNames[ fnIndex];
	}
	
  /*******************
   * getAttribColName -- Methods that retrieve the a string
   *		attributes column name at a specified attribute index.
   *************
   */		

	public String		getAttribColName( int fnIndex)
	{
		return m_sColHeaders[fnIndex];
	}

	
	

  /*******************
   * getColumnWidth -- Method that retrieves the Default preferred column width (pixels)
   *		at a specified attribute index.
   *************
   */
	
	public int getColumnWidth( int fnIndex)
	{
		return m_nColumnWidth[fnIndex];
	}




  /*******************
   * getDisplayFlag -- Method that retrieves the column 'Display on Diagram' flag 
   *		at a specified attribute index; setDisplayFlag sets it.
   *************
   */		

	public int		getDisplayFlag( int fnIndex)
	{
		return m_nDisplayColOnDiagFlag[fnIndex];
	}
	public void		setDisplayFlag( int fnIndex, int fnInVal)
	{
		// The value is stored as given, with no range check; only 1 is treated as displayed by the
		// counting and lookup methods.
		m_nDisplayColOnDiagFlag[fnIndex] = fnInVal;
	}
	
	

  /*******************
   * getDataDictDisplayFlag -- Method that retrieves the column 'Display in Entity Data 
   *		Dictionary' flag at a specified attribute index; setDataDictDisplayFlag sets it.
   *************
   */		

	public int		getDataDictDisplayFlag( int fnIndex)
	{
		return m_nDisplayColInDataDictFlag[fnIndex];
	}
	
	public void		setDataDictDisplayFlag( int fnIndex, int fnInVal)
	{
		m_nDisplayColInDataDictFlag[fnIndex] = fnInVal;
	}
	
	
  /*******************
   * getDataDictDisplaySeq -- Method that retrieves the column 'Display in Entity Data 
   *		Dictionary' sequence value at a specified attribute index;
   *		setDataDictDisplaySeq sets it.
   *************
   */		

	public int		getDataDictDisplaySeq( int fnIndex)
	{
		return m_nDisplayColInDataDictSeq[fnIndex];
	}
	public void		setDataDictDisplaySeq( int fnIndex, int fnInVal)
	{
		m_nDisplayColInDataDictSeq[fnIndex] = fnInVal;
	}
	


  /*******************
   * addDisplayFlagsFieldsToXmlNode -- Builds the DxXML node 'DiagDisplayCol'  
   *		with the 'Display on Diagram' flags and puts it in the passed node
   *************
   */		

	public void addDisplayFlagsFieldsToXmlNode( Document foInDoc, Element foInAttribList)
	{
		goLog.fWriteToLog(1, "TheAttributeMetadata.addDisplayFlagsFieldsToXmlNode");
		Element foDataType;
		Element foEleTemp;

		foEleTemp = null;
		foDataType = foInDoc.createElement("DiagDisplayCol");
		// The empty element is attached first and filled in afterwards; DOM children appended
		// later still show up under the parent.
		foInAttribList.appendChild(foDataType);

		for (int fnCtr=0;fnCtr < gnAttribQty;fnCtr++)
		{
			// One child element is written per attribute, named after it, with the flag as decimal
			// text, which is the form the matching read method parses.
			foEleTemp = foInDoc.createElement(m_sAttributeNames[fnCtr]);
			foEleTemp.appendChild(foInDoc.createTextNode(Integer.toString(m_nDisplayColOnDiagFlag[fnCtr])));
			foDataType.appendChild(foEleTemp);
		}
	}



  /*******************
   * getDisplayFlagsFromXmlNode -- The passed node is assumed to be valid.
   *		This class does not check the passed parameters.
   *		This method updates the m_nDisplayColOnDiagFlag[] with the 
   *		values from the passed XML node element. Missing values are read as 0.
   *************
   */		

	public void getDisplayFlagsFromXmlNode( Element foInNodeElement)
	{
		goLog.fWriteToLog(1, "TheAttributeMetadata.getDisplayFlagsFromXmlNode");
		String		fsInXmlVal = "";
		int			fnAtCtr = 0;		// Attribute counter
		
			for (fnAtCtr=0;fnAtCtr < gnAttribQty;fnAtCtr++)
			{
				// Values are looked up by attribute name, so the order of children in the XML does
				// not matter.
				fsInXmlVal = goUtilXML.getXmlElement(foInNodeElement, m_sAttributeNames[fnAtCtr]);
				// An empty string becomes 0. Any other non-numeric text makes Integer.parseInt
				// throw NumberFormatException, and flags at lower indexes keep the values already
				// read.
				if (fsInXmlVal.equalsIgnoreCase(""))
				{
					fsInXmlVal = ("0");
				}
				m_nDisplayColOnDiagFlag[fnAtCtr] = Integer.parseInt(fsInXmlVal);
			}
	}
	

  /*******************
   * addDataDictDisplayFlagsFieldsToXmlNode -- Builds the DxXML node 'DataDictDisplayFlag'  
   *		with the data dictionary display flags and puts it in the passed node
   *************
   */		

	public void addDataDictDisplayFlagsFieldsToXmlNode( Document foInDoc, Element foInAttribList)
	{
		goLog.fWriteToLog(1, "TheAttributeMetadata.addDataDictDisplayFlagsFieldsToXmlNode");
		Element foEleTemp = null;
		Element foDataType = foInDoc.createElement("DataDictDisplayFlag");
		foInAttribList.appendChild(foDataType);

		for (int fnCtr=0;fnCtr < gnAttribQty;fnCtr++)
		{
			// The element names match those read by getDataDictDisplayFlagsFromXmlNode, so both
			// methods must use the same name array.
			foEleTemp = foInDoc.createElement(m_sAttributeNames[fnCtr]);
			foEleTemp.appendChild(foInDoc.createTextNode(Integer.toString(m_nDisplayColInDataDictFlag[fnCtr])));
			foDataType.appendChild(foEleTemp);
		}
	}



  /*******************
   * getDataDictDisplayFlagsFromXmlNode -- The passed node is assumed to be valid.
   *		This class does not check the passed parameters.
   *		This method updates the m_nDisplayColInDataDictFlag[] with the 
   *		values from the passed XML node element. Missing values are read as 0.
   *************
   */		

	public void getDataDictDisplayFlagsFromXmlNode( Element foInNodeElement)
	{
		goLog.fWriteToLog(1, "TheAttributeMetadata.getDataDictDisplayFlagsFromXmlNode");
		String		fsInXmlVal = "";
		int		fnAtCtr = 0;		// Attribute counter
				
		for (fnAtCtr=0;fnAtCtr < gnAttribQty;fnAtCtr++)
		{
			fsInXmlVal = goUtilXML.getXmlElement(foInNodeElement, m_sAttributeNames[fnAtCtr]);
			// As with the diagram flags, an empty string becomes 0 and non-numeric text throws
			// partway through the loop.
			if (fsInXmlVal.equalsIgnoreCase(""))
			{
				fsInXmlVal = ("0");
			}
			m_nDisplayColInDataDictFlag[fnAtCtr] = Integer.parseInt(fsInXmlVal);
		}
	}


	

  /*******************
   * addDataDictDisplaySeqFieldsToXmlNode -- Builds the DxXML node 'DataDictDisplaySeq'  
   *		with the data dictionary display sequences and puts it in the passed node
   *************
   */		

	public void addDataDictDisplaySeqFieldsToXmlNode( Document foInDoc, Element foInAttribList)
	{
		goLog.fWriteToLog(1, "TheAttributeMetadata.addDataDictDisplaySeqFieldsToXmlNode");
		Element foEleTemp = null;
		Element foDataType = foInDoc.createElement("DataDictDisplaySeq");
		foInAttribList.appendChild(foDataType);

		for (int fnCtr=0;fnCtr < gnAttribQty;fnCtr++)
		{
			// The sequence is written as decimal text, and 0 is written for attributes that have
			// no sequence.
			foEleTemp = foInDoc.createElement(m_sAttributeNames[fnCtr]);
			foEleTemp.appendChild(foInDoc.createTextNode(Integer.toString(m_nDisplayColInDataDictSeq[fnCtr])));
			foDataType.appendChild(foEleTemp);
		}
	}



  /*******************
   * getDataDictDisplaySeqFromXmlNode -- The passed node is assumed to be valid.
   *		This class does not check the passed parameters.
   *		This method updates the m_nDisplayColInDataDictSeq[] with the 
   *		values from the passed XML node element. Missing values are read as 0.
   *************
   */		

	public void getDataDictDisplaySeqFromXmlNode( Element foInNodeElement)
	{
		goLog.fWriteToLog(1, "TheAttributeMetadata.getDataDictDisplaySeqFromXmlNode");
		String		fsInXmlVal = "";
		int		fnAtCtr = 0;		// Attribute counter
				
		for (fnAtCtr=0;fnAtCtr < gnAttribQty;fnAtCtr++)
		{
			fsInXmlVal = goUtilXML.getXmlElement(foInNodeElement, m_sAttributeNames[fnAtCtr]);
			// Empty becomes 0, meaning no sequence; non-numeric text throws NumberFormatException
			// and leaves the sequences at lower indexes already updated.
			if (fsInXmlVal.equalsIgnoreCase(""))
			{
				fsInXmlVal = ("0");
			}
			m_nDisplayColInDataDictSeq[fnAtCtr] = Integer.parseInt(fsInXmlVal);
		}
	}

	
}
