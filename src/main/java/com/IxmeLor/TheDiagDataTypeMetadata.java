/*
 * Supplies a fixed ten-column layout for the diagram's data type table: each position has an XML
 * element name, a header label looked up for the GUI language of the diagram's frame, and a width.
 * The first five positions match TheDataDomainMetadata; the rest add equivalent-type columns and
 * the system flag. The parallel arrays share one index, so callers loop from 0 to
 * getDataTypeElementQty() minus one.
 */
package com.IxmeLor;

//< Class implementation >
public class TheDiagDataTypeMetadata {

    private SingletonLabelProperties  goLabelProps;
    private GuiBaseFrame  goParentFrame = null;
    private TheDiagram    goParentDiagram = null;

    private int    m_nDataTypeColsQty = 0;
    private String[] m_sDiagDataTypeColXmlNames;
    private String[] m_sColHeaders;
    private int[]  m_nColumnWidth;

    //================================================================================================ constructor
    public TheDiagDataTypeMetadata(TheDiagram foInDiag ) {
        goParentDiagram = foInDiag;
        // The frame is taken from the diagram, so the diagram must already return its parent frame
        // when this constructor runs.
        goParentFrame = goParentDiagram.getParentFrame();
        String fsGuiLanguage = goParentFrame.getPref_GuiLanguage();
        goLabelProps = SingletonLabelProperties.getInstance();
        goLabelProps.getLabelProperties(fsGuiLanguage);

        // Positions are fixed, with the system flag at 8 between the MySql and Postgress columns.
        // Adding a column means raising this count and filling all three arrays at the new index.
        m_nDataTypeColsQty = 10;
        m_sDiagDataTypeColXmlNames = new String[ m_nDataTypeColsQty ];
        m_sColHeaders = new String[ m_nDataTypeColsQty ];
        m_nColumnWidth = new int[ m_nDataTypeColsQty ];

        m_sDiagDataTypeColXmlNames[0] = "DataTypeName";
        m_sDiagDataTypeColXmlNames[1] = "DataTypeParent";
        m_sDiagDataTypeColXmlNames[2] = "DefaultLength";
        m_sDiagDataTypeColXmlNames[3] = "DefaultDecimals";
        m_sDiagDataTypeColXmlNames[4] = "DefaultValue";
        m_sDiagDataTypeColXmlNames[5] = "EquivDataType_Oracle";
        m_sDiagDataTypeColXmlNames[6] = "EquivDataType_MsSqlServer";
        m_sDiagDataTypeColXmlNames[7] = "EquivDataType_MySql";
        m_sDiagDataTypeColXmlNames[8] = "SystemTypeFlag";
        // Each XML name pairs with the header and the width at the same index below, so reordering
        // one array without the others mismatches names, headers and widths.
        m_sDiagDataTypeColXmlNames[9] = "EquivDataType_Postgress";

        // The header keys are looked up after the label properties are requested for the frame's
        // GUI language above.
        m_sColHeaders[0] = goLabelProps.getLabel("DataTypeEdit_Col0_Name");
        m_sColHeaders[1] = goLabelProps.getLabel("DataTypeEdit_Col1_Parent");
        m_sColHeaders[2] = goLabelProps.getLabel("DataTypeEdit_Col2_DefLength");
        m_sColHeaders[3] = goLabelProps.getLabel("DataTypeEdit_Col3_DefDecimals");
        m_sColHeaders[4] = goLabelProps.getLabel("DataTypeEdit_Col4_DefValue");
        m_sColHeaders[5] = goLabelProps.getLabel("DataTypeEdit_Col5_TypeOracle");
        m_sColHeaders[6] = goLabelProps.getLabel("DataTypeEdit_Col6_TypeMsSql");
        m_sColHeaders[7] = goLabelProps.getLabel("DataTypeEdit_Col7_TypeMySql");
        m_sColHeaders[8] = goLabelProps.getLabel("DataTypeEdit_Col8_SystemFlag");
        m_sColHeaders[9] = goLabelProps.getLabel("DataTypeEdit_Col9_TypePostgress");

        // The ten widths sum to 1190 (120 + 3 × 100 + 120 + 3 × 150 + 50 + 150).
        m_nColumnWidth[0] = 120;
        m_nColumnWidth[1] = 100;
        m_nColumnWidth[2] = 100;
        m_nColumnWidth[3] = 100;
        m_nColumnWidth[4] = 120;
        m_nColumnWidth[5] = 150;
        m_nColumnWidth[6] = 150;
        m_nColumnWidth[7] = 150;
        m_nColumnWidth[8] = 50;
        m_nColumnWidth[9] = 150;

    }//end constructor

    //========================================================================================= getDataTypeElementQty
    public int getDataTypeElementQty() {
        return m_nDataTypeColsQty;
    }

    //========================================================================================= getDataTypeXmlName
    public String getDataTypeXmlName(int fnIndex) {
        // Indexes outside 0 to 9 throw ArrayIndexOutOfBoundsException; none of the getters here
        // checks the range.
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
