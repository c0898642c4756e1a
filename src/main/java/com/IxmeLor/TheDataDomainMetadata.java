/*
 * Supplies a fixed six-column layout for a data type table: each column position has an XML
 * element name, a header label looked up for the frame's GUI language, and a width. The three
 * arrays are parallel and share one index, so a caller loops from 0 to getDataTypeElementQty()
 * minus one and passes that index to each getter.
 */
package com.IxmeLor;

//< Class implementation >
public class TheDataDomainMetadata {

    private SingletonLabelProperties  goLabelProps;
    private GuiBaseFrame  goParentFrame = null;

    /**
     * Column count that sizes all three arrays; the constructor sets it to 6.
     */
    private int    m_nDataTypeColsQty = 0;
    private String[] m_sDiagDataTypeColXmlNames;
    private String[] m_sColHeaders;
    private int[]  m_nColumnWidth;

    //================================================================================================ constructor
    public TheDataDomainMetadata(GuiBaseFrame foInFrame ) {
        goParentFrame = foInFrame;
        String fsGuiLanguage = goParentFrame.getPref_GuiLanguage();
        // Label properties are requested for the frame's GUI language before any getLabel call
        // below, so the headers come from that language's set.
        goLabelProps = SingletonLabelProperties.getInstance();
        goLabelProps.getLabelProperties(fsGuiLanguage);

        m_nDataTypeColsQty = 6;
        m_sDiagDataTypeColXmlNames = new String[ m_nDataTypeColsQty ];
        m_sColHeaders = new String[ m_nDataTypeColsQty ];
        m_nColumnWidth = new int[ m_nDataTypeColsQty ];

        m_sDiagDataTypeColXmlNames[0] = "DataTypeName";
        m_sDiagDataTypeColXmlNames[1] = "DataTypeParent";
        m_sDiagDataTypeColXmlNames[2] = "DefaultLength";
        m_sDiagDataTypeColXmlNames[3] = "DefaultDecimals";
        m_sDiagDataTypeColXmlNames[4] = "DefaultValue";
        m_sDiagDataTypeColXmlNames[5] = "SystemTypeFlag";

        m_sColHeaders[0] = goLabelProps.getLabel("DataTypeEdit_Col0_Name");
        m_sColHeaders[1] = goLabelProps.getLabel("DataTypeEdit_Col1_Parent");
        m_sColHeaders[2] = goLabelProps.getLabel("DataTypeEdit_Col2_DefLength");
        m_sColHeaders[3] = goLabelProps.getLabel("DataTypeEdit_Col3_DefDecimals");
        m_sColHeaders[4] = goLabelProps.getLabel("DataTypeEdit_Col4_DefValue");
        // Position 5 uses the Col8 system-flag label key, the same key TheDiagDataTypeMetadata
        // uses for its system flag at position 8.
        m_sColHeaders[5] = goLabelProps.getLabel("DataTypeEdit_Col8_SystemFlag");

        // The six widths sum to 530 (120 + 4 × 90 + 50).
        m_nColumnWidth[0] = 120;
        m_nColumnWidth[1] = 90;
        m_nColumnWidth[2] = 90;
        m_nColumnWidth[3] = 90;
        m_nColumnWidth[4] = 90;
        m_nColumnWidth[5] = 50;

    }//end constructor

    //========================================================================================= getDataTypeElementQty
    public int getDataTypeElementQty() {
        return m_nDataTypeColsQty;
    }

    //========================================================================================= getDataTypeXmlName
    public String getDataTypeXmlName(int fnIndex) {
        // No bounds check: an index outside 0 to 5 throws ArrayIndexOutOfBoundsException, and the
        // same holds for the two getters below.
        return m_sDiagDataTypeColXmlNames[ fnIndex ];
    }

    //========================================================================================= getDataTypeColName
    public String getDataTypeColName(int fnIndex) {
        return m_sColHeaders[ fnIndex ];
    }

    //========================================================================================= getDataTypeColumnWidth
    public int getDataTypeColumnWidth(int fnIndex) {
        return m_nColumnWidth[ fnIndex ];
    }

}//end class
