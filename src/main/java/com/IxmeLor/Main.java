/*
 * Main records the screen resolution, builds the shared fonts and the default option-pane font,
 * and then asks the Swing event thread to create and show a GuiBaseFrame. The class also holds the
 * program-wide constants: type codes, table column indices, XML tag names and preference keys.
 * Fonts and resolution live in public static fields that other code reads, so they hold null or
 * zero until main has run. The nested JTextFieldLimit is a PlainDocument that limits typed
 * characters by count and, when built with a field type, by an allowed-character list.
 */
package com.IxmeLor;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.font.TextAttribute;
import java.util.Map;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/************************************************************************
<pre>
 * <b><u>GUIMain</u></b>
 * The starting point of the GUI
 * </pre>
 */
public class Main {
    public static final int knDividerSize = 5; //-> width of main divider

    public static final int knPagesQty = 5;

    /** menu font */
    public static Font foFontPopupMenu;
    /**
     * Like foFontPopupMenu, each font field below is null until main assigns it. Code that reads
     * these fields must run after main's font block; the frame is built later, on the event
     * thread, so it sees them filled.
     */
    public static Font foFontStdLabel;
    public static Font foFontStdField;
    public static Font foFontStdButton;
    public static Font foFontTreeNode;
    /**
     * Built in main from an 11 point plain Arial base, not from foFontTreeNode. It therefore
     * differs from the normal node font in size (11 against 12) and in weight (plain against
     * bold), as well as having the strike-through line.
     */
    public static Font foFontTreeNode_StrikeThru;
    public static Font foFontMenuBar; //-> menubar font

    /**
     * Order matters here: resolution first, then fonts, then the UIManager default, and only then
     * the frame on the event thread. Anything the frame reads from these statics is set before
     * invokeLater queues its construction.
     */
    public static void main(String[] args) {
        // Raw Map type; it receives the attribute map of the base font so one extra attribute can
        // be added before building the struck-through font.
        Map foMapAttributes = null;
        Font foTempFont;
        // Overwrites the 0 initial value of knScreenRes with the resolution in dots per inch.
        // Toolkit throws HeadlessException when no display is available, so main cannot run
        // headless.
        knScreenRes = Toolkit.getDefaultToolkit().getScreenResolution();

        //->->->-> Initialise Fonts -------------------------------------------------------------------------------------------
        foFontPopupMenu  = new Font("Arial", Font.PLAIN, 9);                                         //-> menu font
        foFontStdLabel   = new Font("Arial", Font.BOLD,  10);                                        //-> StdLabel
        foFontStdField   = new Font("Arial", Font.PLAIN, 10);                                        //-> StdText
        foFontStdButton  = new Font("Arial", Font.BOLD,  10);                                        //-> StdButton/Checkbox
        // If no font family by this name exists on the machine, Java falls back to its default
        // logical font, and the menubar then uses that family at 11 point.
        foFontMenuBar    = new Font("System",Font.PLAIN, 11);                                        //-> menubar font
        foFontTreeNode   = new Font("Arial", Font.BOLD,  12);                                        //-> Font for Tree Nodes
        // Base font only; it is not stored in a field and serves only to supply family, style and
        // size for the strike-through variant.
        foTempFont = new Font("Arial", Font.PLAIN, 11);
        foMapAttributes = foTempFont.getAttributes();  //-> Attribute map of the base font
        // Adding STRIKETHROUGH_ON to the map keeps the base family, plain style and 11 point size.
        // The Font built from this map on the next line combines all of them with the
        // strike-through line.
        foMapAttributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);            //-> Add StrikeThrough attribute
        foFontTreeNode_StrikeThru = new Font(foMapAttributes); //-> Strikethrough font for tree nodes
        //->->->-> Change defaults ----------------------------------------------------------------------------------------
        UIManager.put("OptionPane.messageFont" , new FontUIResource(new Font("Arial", Font.BOLD, 10)));

        //->->->-> Start the Business Application -----------------------------------------------------------------------------
        EventQueue.invokeLater(() -> {
           // The frame is created and shown on the event dispatch thread, as Swing requires,
           // rather than on the main thread that set up the fonts.
           GuiBaseFrame ex = new GuiBaseFrame();
           ex.setVisible(true);
        });
    } /* end:-> public static void main(String[] args) {} */

    //#########################################################################################################
    //#### Project Constants ##################################################################################
    //#########################################################################################################
    //->->->-> Screen Res and other variables that need to be global variables ---------------------------------------------------------------------
    public static double knScreenRes = 0; //-> screen resolution in dots per inch
    public static final int knXmlStructureVersionNum = 1; //!! Increment when any XML tag changes

    //->->->-> Fonts are initialised in public static void main ------------------------------------------------------------------
    //->->->-> Commonly used Suffix.
    public static final String ksFileSuffixIxmeLor_Project = "dep";
    /**
     * Suffixes are stored without a leading period.
     */
    public static final String ksFileSuffixIxmeLor_Diagram = "ded";
    public static final String ksFileSuffixIxmeLor_StoredDisplay = "des";
    public static final String ksFileSuffix_SQL = "sql";
    public static final String ksFileSuffix_Excel = "xlsx";

    //->->->-> Entity Type Codes --------------------------------------------------------------------------------------
    public static final int knEntityTypeCd_DbTable = 1;
    /**
     * Entity type codes are not contiguous: 1 and 5 for the relational objects, 11 to 14 for data
     * flow shapes and 20 to 24 for swim lane shapes. A range loop over them would hit undefined
     * values.
     */
    public static final int knEntityTypeCd_TextBox = 5;

    public static final int knEntityTypeCd_Dfd_ExternalEntity = 11;
    public static final int knEntityTypeCd_Dfd_Process = 12;
    public static final int knEntityTypeCd_Dfd_DataStore = 13;
    public static final int knEntityTypeCd_Dfd_Document = 14;

    /**
     * Swim lane codes run 20 to 24, one per shape kind.
     */
    public static final int knEntityTypeCd_Swim_Lane = 20;
    public static final int knEntityTypeCd_Swim_Start = 21;
    public static final int knEntityTypeCd_Swim_Stop = 22;
    public static final int knEntityTypeCd_Swim_Task = 23;
    public static final int knEntityTypeCd_Swim_Gate = 24;

    /**
     * These codes select the allowed-character list in JTextFieldLimit's typed constructor. Any
     * value outside 1 to 6 falls to its default branch, which allows letters only.
     */
    public static final int knTextFieldType_DatabaseObject = 1;
        public static final int knTextFieldType_Number = 2;
        public static final int knTextFieldType_NameAndSpaces = 3;
        public static final int knTextFieldType_RealNumAndPeriod = 4;
        public static final int knTextFieldType_DatabaseObjectWithSpaces = 5;
        public static final int knTextFieldType_DatabaseServerIPNm = 6;

    //->->->-> Dialog Constants ---------------------------------------------------------------------------------------------------------
    public static final int knDialogState_Insert = 1;
    /**
     * Dialog state codes 1 and 2 tell a dialog whether it is creating a new record or editing an
     * existing one.
     */
    public static final int knDialogState_Update = 2;

    //->->->-> Diagram Types -------------------------------------------------------------------------------------------------------------------------
    public static final int knDiagTypeCd_ERDiagram = 1; //-> "Entity Relationship Diagram"
    /**
     * Diagram type codes run 1 to 4; the tree node types below use a separate numbering starting
     * at 0.
     */
    public static final int knDiagTypeCd_ERStoredDisplay = 2; //-> "Entity Relationship Stored Display"
    public static final int knDiagTypeCd_DFD = 3; //-> Data Flow Diagram
    public static final int knDiagTypeCd_SwimLane = 4; //-> Swim Lane

    //->->->-> Tree Table Constants ---------------------------------------------------------------------------
    public static final int knTreeNodeType_Label = 0;
    /**
     * Tree node types run 0 to 6, with 0 reserved for plain labels.
     */
    public static final int knTreeNodeType_Project = 1;
    public static final int knTreeNodeType_Diagram = 2;
        public static final int knTreeNodeType_DiagTable = 3;
        public static final int knTreeNodeType_DiagStoredDisplayDiag = 4;
        public static final int knTreeNodeType_DataFlowDiagram_DFD = 5;
        public static final int knTreeNodeType_BusinessProcessDiag_SwimLane = 6;
    /**
     * Tree field codes number the editable fields of a tree node from 1 to 3.
     */
    public static final int knTreeFieldCode_LockedFlag = 1;
    public static final int knTreeFieldCode_VersionNum = 2;
    public static final int knTreeFieldCode_DiagFileNm = 3;
    /**
     * Shares the value 1 with knTreeFieldCode_LockedFlag. These codes are distinct only within
     * their own group, so comparing across groups would give false matches.
     */
    public static final int knProjectDiagFieldCode_LockedFlag = 1;

    //->->->-> Relation Codes ------------------------------------------------------------------------------------------
    public static final int knRelClickedWhereCd_None = 0;
    /**
     * Hit-test results for a relation line: 0 means no part was hit. Codes 4 to 6 cover the three
     * legs of an orthogonal line, and 7 covers its verb label.
     */
    public static final int knRelClickedWhereCd_FromEnd = 1;
    public static final int knRelClickedWhereCd_ToEnd = 2;
    public static final int knRelClickedWhereCd_SelfJoin = 3;
    public static final int knRelClickedWhereCd_OrthoLeg1 = 4;
    public static final int knRelClickedWhereCd_OrthoLeg2 = 5;
    public static final int knRelClickedWhereCd_OrthoLeg3 = 6;
    public static final int knRelClickedWhereCd_Verb = 7;
    /**
     * Orientation of the middle leg of an orthogonal relation line; separate from the click codes
     * above even though the values overlap.
     */
    public static final int knRelOrthoLeg2_Horizontal = 1;
    public static final int knRelOrthoLeg2_Vertical = 2;



    //->->->-> Display Levels (0=Entity,  1=Attributes,  2=Keys only) -------------------------------------------------------------------------------
    public static final int knDisplayLevelCd_Entity = 0;
    public static final int knDisplayLevelCd_Attribute = 1;
    public static final int knDisplayLevelCd_KeysOnly = 2;

    //->->->-> Table Editor Columns -------------------------------------------------------------------------------
    public static final int knEditAttribCol_Key = 0;
    /**
     * Editor column indices run 0 through 19 without gaps, in the order listed. The display column
     * for data type (2) and the raw data type (4) are separate columns.
     */
    public static final int knEditAttribCol_AttribNm = 1;
    public static final int knEditAttribCol_DataTypeDisplay = 2;
    public static final int knEditAttribCol_Identity = 3;
    public static final int knEditAttribCol_DataType = 4;
    public static final int knEditAttribCol_Length = 5;
    public static final int knEditAttribCol_Decimals = 6;
    public static final int knEditAttribCol_Nullable = 7;
    public static final int knEditAttribCol_Values = 8;
    public static final int knEditAttribCol_Desc = 9;
    public static final int knEditAttribCol_UserFieldNm = 10;
    public static final int knEditAttribCol_RelationIdList = 11;
    public static final int knEditAttribCol_DataLineage = 12;
    public static final int knEditAttribCol_BackgroundColour = 13; //Background
    public static final int knEditAttribCol_FontStyle = 14;
    public static final int knEditAttribCol_Custom1Nm = 15;
    public static final int knEditAttribCol_Custom2Nm = 16;
    public static final int knEditAttribCol_Custom3Nm = 17;
    public static final int knEditAttribCol_Custom4Nm = 18;
    public static final int knEditAttribCol_Custom5Nm = 19;

    //->->->-> Column Constants for DataDomains & Forward Data Types ------------------------
    public static final int knColDataDomain_Name = 0;
    /**
     * Data domain table columns run 0 to 5.
     */
    public static final int knColDataDomain_Parent = 1;
    public static final int knColDataDomain_DefaultLength = 2;
    public static final int knColDataDomain_DefaultDecimals = 3;
    public static final int knColDataDomain_DefaultValue = 4;
    public static final int knColDataDomain_SystemTypeFlag = 5;
    /**
     * The forward data type table is a separate table, so its column indices restart at 0 and
     * overlap the data domain indices above.
     */
    public static final int knColDataForward_DomainNm = 0;
    public static final int knColDataForward_DatabaseName = 1;
    public static final int knColDataForward_DatabaseDatatype = 2;

    //->->->-> Column Constants for Key Groups ----------------------------------------------------------------------------------------------------------------------
    public static final int knColKeyGroup_Name = 0;
    /**
     * Key group table columns run 0 to 3.
     */
    public static final int knColKeyGroup_PK = 1;
    public static final int knColKeyGroup_Unique = 2;
    public static final int knColKeyGroup_Physical = 3;

    //->-> DiagDbConn
    public static final int knColDbConn_DatabaseTypeNm = 0;
    /**
     * Connection columns run 0 to 11. The type name (0) and the type code (9) are kept in
     * different columns of the same row.
     */
    public static final int knColDbConn_ServerNm = 1;
    public static final int knColDbConn_OracleSID = 2;
    public static final int knColDbConn_PortNum = 3;
    public static final int knColDbConn_DatabaseNm = 4;
    public static final int knColDbConn_SchemaNm = 5;
    public static final int knColDbConn_UserNm = 6;
    public static final int knColDbConn_PasswordNm = 7;
    public static final int knColDbConn_TableList = 8;
    /**
     * Index 9 holds the engine code, while index 0 holds its display name.
     */
    public static final int knColDbConn_DatabaseTypeCd = 9;
    public static final int knColDbConn_ScanRowsQty = 10;
    public static final int knColDbConn_AuthTypeCd = 11;

    //->->-> Database Engines - Array Location
    public static final int knDatabaseEngineIndex_MsSqlServer = 0;
    /**
     * Positions of each engine in an engine array, running 0 to 5 with no gaps.
     */
    public static final int knDatabaseEngineIndex_MySql = 1;
    public static final int knDatabaseEngineIndex_Oracle = 2;
    public static final int knDatabaseEngineIndex_Postgress = 3;
    public static final int knDatabaseEngineIndex_Mongo = 4;
    public static final int knDatabaseEngineIndex_DataJet = 5;

    //->->->->-> Other@Input && Output && SQL -------------------------------------------------------------------------------------

    public static final String ksKeyGroupDisplay = "KeyGroupDisplay";
    /**
     * String keys used to identify the display variants of key group and data type values, next to
     * the three base data type names.
     */
    public static final String ksDataTypeDisplay = "DataTypeDisplay";
    public static final String ksDataTypeString = "String";
    public static final String ksDataTypeNumber = "Number";
    public static final String ksDataTypeDateTime  = "DateTime";

    /**
     * Named system data types. ksSystemDataType_DateTime has the same text as ksDataTypeDateTime,
     * so an equality test on the string cannot tell them apart.
     */
    public static final String ksSystemDataType_DateTime = "DateTime";
    public static final String ksSystemDataType_DollarAmt = "DollarAmt";
    public static final String ksSystemDataType_KeyInt = "KeyInt";
    public static final String ksSystemDataType_NumCode = "NumCode";
    public static final String ksSystemDataType_Percent = "Percent";
    public static final String ksSystemDataType_StdInt = "StdInt";
    public static final String ksSystemDataType_YNInt = "YNInt";
    public static final String ksSystemDataType_GUID = "GUID";
    public static final String ksSystemDataType_StdStr = "StdStr";
    public static final String ksSystemDataType_LongStr = "LongStr";

    /**
     * The nullable pair is written as SQL column-constraint text, and the yes/no pair as
     * single-letter flags.
     */
    public static final String ksNULLABLE_TRUE = "NULL";
    public static final String ksNULLABLE_FALSE = "NOT NULL";
    /**
     * Key markers shown beside attributes: primary key and foreign key.
     */
    public static final String ksKeyTypes_XPK = "XPK";
    public static final String ksKeyTypes_FK = "FK";
    public static final String ksYes = "Y";
    public static final String ksNo = "N";

    //->->->-> Notation Codes ------------------------------------------------------------------------------------------
    public static final int knNotationTypeCd_IDEF1X_Bachman = 1;
    /**
     * Notation codes 1 and 2 select which of two relationship symbol styles is drawn.
     */
    public static final int knNotationTypeCd_IE_Martin = 2;

    //->->->-> Relationship Lines ------------------------------------------------------------------------------------------
    public static final int knRelationLineTypeCd_Diagonal = 1;
    /**
     * Line type codes 1 and 2 pick straight diagonal lines or orthogonal lines made of legs.
     */
    public static final int knRelationLineTypeCd_Orthogonal = 2;

    //->->->-> Cardinality Codes ------------------------------------------------------------------------------------------
    public static final int knCardinalityCd_ZeroOneMore = 0;
    /**
     * Cardinality codes run 0 to 3. Zero-one-more has the value 0, which is also the default of an
     * unset int field.
     */
    public static final int knCardinalityCd_OneMore = 1;
    public static final int knCardinalityCd_ZeroOne = 2;
    public static final int knCardinalityCd_Exactly = 3;

    //->->->-> String Constants ------------------------------------------------------------------------------------------
    public static final String ksFont_Normal = "Normal";
    /**
     * Font style names as text; Both stands for bold and italic together.
     */
    public static final String ksFont_Bold   = "Bold";
    public static final String ksFont_Italics = "Italics";
    public static final String ksFont_Both = "Both";

    //->-> Key Strokes
    public static final String gKey_Delete = "KeyDelete";
    /**
     * Named key-stroke identifiers used as action keys for plain keys.
     */
    public static final String gKey_Ctrl = "KeyCtrl";
    public static final String gKey_Alt = "KeyAlt";
    public static final String gKey_LeftArrow = "KeyLeft";
    public static final String gKey_RightArrow = "KeyRight";

    /**
     * Control-key navigation identifiers.
     */
    public static final String gKey_CtrlHome = "CtrlHome";
    public static final String gKey_CtrlEnd = "CtrlEnd";
    public static final String gKey_CtrlLeftArrow = "CtrlLeft";
    public static final String gKey_CtrlRightArrow = "CtrlRight";
    public static final String gKey_CtrlUpArrow = "CtrlUpArrow";
    public static final String gKey_CtrlDownArrow = "CtrlDownArrow";

    /**
     * Clipboard identifiers: the Shift and Ctrl variants sit beside the Ctrl X, C and V forms.
     */
    public static final String gKey_ShiftDelete = "ShiftDelete";
    public static final String gKey_CtrlInsert = "CtrlInsert";
    public static final String gKey_ShiftInsert = "ShiftInsert";
    public static final String gKey_CtrlX = "CtrlX";
    public static final String gKey_CtrlC = "CtrlC";
    public static final String gKey_CtrlV = "CtrlV";


    //->-> XML Tags
    public static final String ksXMLTag_ERDiagram = "ERDiagram";
    /**
     * Element names for the diagram XML; a change to any of these strings changes the file format,
     * and ksXMLTag_StructureVersionNum names the element carrying knXmlStructureVersionNum.
     */
    public static final String ksXMLTag_DiagName = "DiagName";
    public static final String ksXMLTag_StructureVersionNum = "StructureVersionNum";
    public static final String ksXMLTag_DiagTypeCd = "DiagTypeCd";
    public static final String ksXMLTag_ParentDiagId = "ParentDiagId";
    public static final String ksXMLTag_DiagId = "DiagId";
    public static final String ksXMLTag_DiagScale = "DiagScale";
    public static final String ksXMLTag_ZoomPct = "ZoomPct";
    public static final String ksXMLTag_NotationCd = "NotationCd";
    public static final String ksXMLTag_ShowVerbFlag = "ShowVerbFlag";
    public static final String ksXMLTag_ShowCardinalityFlag = "ShowCardinalityFlag";
    public static final String ksXMLTag_ShowPageGridFlag = "ShowPageGridFlag";
    public static final String ksXMLTag_ShowEstimatedRowsFlag = "ShowEstimatedRowsFlag";
    public static final String ksXMLTag_RelationLineTypeCd = "RelationLineTypeCd";
    public static final String ksXMLTag_VersionNum = "VersionNum";
    public static final String ksXMLTag_VersionLockedFlag = "VersionLockedFlag";
    public static final String ksXMLTag_VersionLockedDt = "VersionLockedDt";
    public static final String ksXMLTag_EntityList = "EntityList";
    public static final String ksXMLTag_Entity = "Entity";
    public static final String ksXMLTag_RelationList = "RelationList";
    public static final String ksXMLTag_Relation = "Relation";
    public static final String ksXMLTag_From_Id = "From_Id";
    public static final String ksXMLTag_To_Id = "To_Id";
    public static final String ksXMLTag_KeyGroupList = "KeyGroupList";
    public static final String ksXMLTag_DiagDbConnList = "DiagDbConnList";
    public static final String ksXMLTag_DiagDbConn = "DiagDbConn";

    /**
     * Print setup and display-level element names.
     */
    public static final String ksXMLTag_PrintSetup = "PrintSetup";
    public static final String ksXMLTag_PrintOrientationCd = "PrintOrientationCd";
    public static final String ksXMLTag_DisplayLevelCd = "DisplayLevelCd";
    public static final String ksXMLTag_DisplayUserNmFlag = "DisplayUserNmFlag";
    public static final String ksXMLTag_DisplaySchemaNmFlag = "DisplaySchemaNmFlag";
    public static final String ksXMLTag_DiagFontSizeNum = "DiagFontSizeNum";
    public static final String ksXMLTag_StoredDisplayList = "StoredDisplayList";

    //->-> Diagram start position
    public static final String ksXMLTag_DiagStartPosXNum = "DiagStartPosXNum";
    /**
     * Paired X and Y start position tags.
     */
    public static final String ksXMLTag_DiagStartPosYNum = "DiagStartPosYNum";

    //->-> Standard Database Engines
    public static final String ksXMLTag_StandardDatabaseEngines = "StandardDatabaseEngines";
    /**
     * Element names describing each supported database engine and the SQL fragments used for
     * forward and reverse work.
     */
    public static final String ksXMLTag_DatabaseEngineList = "DatabaseEngineList";
    public static final String ksXMLTag_DatabaseEngine = "DatabaseEngine";
    public static final String ksXMLTag_DbName = "DbName";
    public static final String ksXMLTag_IndexNum = "IndexNum";
    public static final String ksXMLTag_AllowWinAuthFlag = "AllowWinAuthFlag";
    public static final String ksXMLTag_DefaultEngineFlag = "DefaultEngineFlag";
    public static final String ksXMLTag_SchemaRequiredFlag = "SchemaRequiredFlag";
    public static final String ksXMLTag_SchemaRequiredForIndexNameFlag = "SchemaRequiredForIndexNameFlag";
    public static final String ksXMLTag_DbFieldNameMaxCharsQty = "DbFieldNameMaxCharsQty";
    public static final String ksXMLTag_DefinePKAtEndOfColListFlag = "DefinePKAtEndOfColListFlag";
    public static final String ksXMLTag_IntegerSpecifyNoDecimalFlag = "IntegerSpecifyNoDecimalFlag";
    public static final String ksXMLTag_AlterLenUseAlterNotModifyFlag = "AlterLenUseAlterNotModifyFlag";
    public static final String ksXMLTag_CanForwardEngineerFlag = "CanForwardEngineerFlag";
    public static final String ksXMLTag_CanReverseEngineerFlag = "CanReverseEngineerFlag";
    public static final String ksXMLTag_SqlIdentityFragment = "SqlIdentityFragment";
    public static final String ksXMLTag_SqlBlockSuffix = "SqlBlockSuffix";
    public static final String ksXMLTag_SqlReverse1Fields = "SqlReverse1Fields";
    public static final String ksXMLTag_SqlReverse2PK = "SqlReverse2PK";
    public static final String ksXMLTag_SqlReverse3FK = "SqlReverse3FK";
    public static final String ksXMLTag_SqlReverse4Indexes = "SqlReverse4Indexes";

    /**
     * Element names for standard data domains. The Forward and Reverse prefixes below are bare
     * words rather than full tag names.
     */
    public static final String ksXMLTag_StandardDataDomains = "StandardDataDomains";
    public static final String ksXMLTag_DataDomainList = "DataDomainList";
    public static final String ksXMLTag_DataDomain = "DataDomain";
    public static final String ksXMLTag_ForwardDataTypeList = "ForwardDataTypeList";
    public static final String ksXMLTag_ReverseDataTypeList = "ReverseDataTypeList";
    public static final String ksXMLTag_ForwardPrefix = "Forward";
    public static final String ksXMLTag_ReversePrefix = "Reverse";
    public static final String ksXMLTag_AttribMetadataList = "AttribMetadataList";
    public static final String ksXMLTag_DiagDisplayCol = "DiagDisplayCol";
    public static final String ksXMLTag_DataDictDisplayFlag = "DataDictDisplayFlag";
    public static final String ksXMLTag_DataDictDisplaySeq = "DataDictDisplaySeq";
    /**
     * Entity element names, covering name, position, schema, sizing estimates and links to child
     * diagrams.
     */
    public static final String ksXMLTag_EntityName = "EntityName";
    public static final String ksXMLTag_EntityUserName= "EntityUserName";
    public static final String ksXMLTag_EntityId = "EntityId";
    public static final String ksXMLTag_EntityTypeCd = "EntityTypeCd";
    public static final String ksXMLTag_LocX = "LocX";
    public static final String ksXMLTag_LocY = "LocY";
    public static final String ksXMLTag_TableSchemaName = "TableSchemaName";
    public static final String ksXMLTag_TableDescription = "TableDescription";
    public static final String ksXMLTag_GenerateFlag = "GenerateFlag";
    public static final String ksXMLTag_RowSizeInBytesQty = "RowSizeInBytesQty";
    public static final String ksXMLTag_EstimatedRowQty = "EstimatedRowQty";
    public static final String ksXMLTag_ProcessNum = "ProcessNum"; //DFD Process number

    /**
     * Child link tags pair a file name with either a table id or a level number.
     */
    public static final String ksXMLTag_ChildDataModelFileNm = "ChildDataModelFileNm";
    public static final String ksXMLTag_ChildDataModelTableId = "ChildDataModelTableId";
    public static final String ksXMLTag_ChildDataFlowDiagFileNm = "ChildDataFlowDiagFileNm";
    public static final String ksXMLTag_ChildDataFlowDiagLevelNum = "ChildDataFlowDiagLevelNum";
    
    //->-> TextBox
    public static final String ksXMLTag_TextBoxWidthQty = "TextBoxWidthQty";
    /**
     * Text box size, colour and style flag tags.
     */
    public static final String ksXMLTag_TextBoxHeightQty = "TextBoxHeightQty";
    public static final String ksXMLTag_TextBoxBgColourNm = "TextBoxBgColourNm";
    public static final String ksXMLTag_TextBoxRoundedCornersFlag = "TextBoxRoundedCornersFlag";
    public static final String ksXMLTag_TextBoxShowBordersFlag = "TextBoxShowBordersFlag";
    
    
    //->-> Entity Attributes
    public static final String ksXMLTag_Attribute = "Attribute";
    /**
     * Attribute and key group element names nested inside an entity.
     */
    public static final String ksXMLTag_AttributeList = "AttributeList";
    public static final String ksXMLTag_KeyGroup = "KeyGroup";

    //->-> Relation Attributes
    public static final String ksXMLTag_RelationId = "RelationId";
    /**
     * Relation element names. Each end has a name, an edge and an offset, plus offsets for the
     * orthogonal middle leg and the verb label.
     */
    public static final String ksXMLTag_IdentifyingRelationFlag = "IdentifyingRelationFlag";
    public static final String ksXMLTag_RelationVerb = "RelationVerb";
    public static final String ksXMLTag_CardinalityCd = "CardinalityCd";
    public static final String ksXMLTag_CardinalityQty = "CardinalityQty";
    public static final String ksXMLTag_RelKeyGroupList = "RelKeyGroupList";
    public static final String ksXMLTag_RelKeyGroup = "RelKeyGroup";
    public static final String ksXMLTag_From_Name = "From_Name";
    public static final String ksXMLTag_From_Edge = "From_Edge";

    public static final String ksXMLTag_From_Offset = "From_Offset";
    public static final String ksXMLTag_To_Name = "To_Name";
    public static final String ksXMLTag_To_Edge = "To_Edge";
    public static final String ksXMLTag_To_Offset = "To_Offset";

    public static final String ksXMLTag_OrthoMiddleOffsetQty = "OrthoMiddleOffsetQty";
    public static final String ksXMLTag_VerbOffsetXQty = "VerbOffsetXQty"; //X = left and right
    public static final String ksXMLTag_VerbOffsetYQty = "VerbOffsetYQty"; //Y = up and down

    /**
     * Connection tags carry no DiagDb prefix in their text, so DatabaseTypeCd and DatabaseType are
     * different elements.
     */
    public static final String ksXMLTag_DiagDb_DatabaseTypeCd = "DatabaseTypeCd";
        public static final String ksXMLTag_DiagDb_DatabaseType = "DatabaseType";
    public static final String ksXMLTag_DiagDb_ServerNm = "ServerNm";
    public static final String ksXMLTag_DiagDb_OracleSID = "OracleSID";
    public static final String ksXMLTag_DiagDb_PortNum = "PortNum";
    public static final String ksXMLTag_DiagDb_DatabaseNm = "DatabaseNm";
    public static final String ksXMLTag_DiagDb_SchemaNm = "SchemaNm";
    public static final String ksXMLTag_DiagDb_UserNm = "UserNm";
    public static final String ksXMLTag_DiagDb_Password = "Password";
    public static final String ksXMLTag_DiagDb_TableList = "TableList";
    public static final String ksXMLTag_DiagDb_ScanRowsQty = "ScanRowsQty";
    public static final String ksXMLTag_DiagDb_AuthTypeCd = "AuthTypeCd";

    /**
     * Key group element names, each group holding a list of columns.
     */
    public static final String ksXMLTag_KeyGroupName = "KeyGroupName";
    public static final String ksXMLTag_KeyGroupPhysicalPrimaryKeyFlag = "KeyGroupPhysicalPrimaryKeyFlag";
    public static final String ksXMLTag_KeyGroupUniqueFlag = "KeyGroupUniqueFlag";
    public static final String ksXMLTag_KeyGroupPhysicalName = "KeyGroupPhysicalName";
    public static final String ksXMLTag_KeyGroupColList = "KeyGroupColList";
    public static final String ksXMLTag_KeyGroupCol = "KeyGroupCol";

    /**
     * Relation key group element names, pairing a foreign key name with its column list and role.
     */
    public static final String ksXMLTag_RelKeyGroupName = "RelKeyGroupName";
    public static final String ksXMLTag_RelKeyFKName = "RelKeyFKName";
    public static final String ksXMLTag_RelKeyGroupColList = "RelKeyGroupColList";
    public static final String ksXMLTag_RelKeyGroupColumn = "RelKeyGroupColumn";
    public static final String ksXMLTag_RelKeyGroupRole = "RelKeyGroupRole";

    /**
     * The FileName tag stands apart from the groups above.
     */
    public static final String ksXMLTag_FileName = "FileName";

    //->->->-> User Preferences ------------------------------------------------------------------------------------------------------------
    public static final String kPref_LAST_OPEN_DIR = "LAST_OPEN_DIR";
    /**
     * Preference keys for remembered directories and tree size.
     */
    public static final String kPref_LAST_OUTPUT_DIR = "LAST_OUTPUT_DIR";
    public static final String kPref_TREE_SIZE = "TREE_SIZE";

    //->->->-> System Defaults -------------------------------------------------------------------------------------------------------------
    public static final String kPref_GUI_LANGUAGE = "GUI_LANGUAGE";
    /**
     * Preference keys for program-wide settings such as language, log level and automatic key
     * creation.
     */
    public static final String kPref_LOG_LEVEL = "LOG_LEVEL";
    public static final String kPref_TEST_MODE = "TEST_MODE";
    public static final String kPref_ENCRYPTION_KEY = "ENCRYPTION_KEY";
    public static final String kPref_AUTOADDPKONTABLEADD = "AUTOADDPKONTABLEADD";
    public static final String kPref_AUTOADDFK_ONRELATIONADD = "AUTOADDFK_ONRELATIONADD";
    public static final String kPref_SYSTEM_FONT_SIZE = "SYSTEM_FONT_SIZE";
    public static final String kPref_AUTO_LOAD_LAST_PROJECT_ON_STARTUP_FLAG = "AUTO_LOAD_LAST_PROJECT_ON_STARTUP_FLAG";
    public static final String kPref_DATA_DOMAINS_IN_PROJECT_FLAG = "DATA_DOMAINS_IN_PROJECT_FLAG";
    


    //->->->-> Application State ---------------------------------------------------------------------------------------------------------
    public static final String kPref_ENTITY_DIALOG_WIDTH = "ENTITY_DIALOG_WIDTH";
    /**
     * Preference keys that remember the entity dialog size between sessions.
     */
    public static final String kPref_ENTITY_DIALOG_HEIGHT = "ENTITY_DIALOG_HEIGHT";

    //#### JTextOnly Length Limiter #############################################################################
    public static class JTextFieldLimit extends PlainDocument {
        /**
         * Maximum document length for single-character inserts; every constructor sets it.
         */
        private int gnLimit = 0;
        private int gnType = 0;
        /**
         * Character pools that the typed constructor joins into gsValidChars. gsAlphaOperators and
         * gsPeriod both hold a single period.
         */
        private String gsAlphaDigits = "1234567890";
        private String gsAlphaOperators = ".";
        private String gsAlphaUpper = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        private String gsAlphaLower = "abcdefghijklmnopqrstuvwxyz";
        private String gsDbSeparators = "_-";
        private String gsSpace = " ";
        private String gsPeriod = ".";
        private String gsBackSlash = "\\";

        /**
         * This list stays empty unless the typed constructor sets it. An empty list applies no
         * character check, so only the length limit is enforced.
         */
        private String gsValidChars = "";

        /* Sets the limit only; the upper flag is ignored and any character is accepted */
        public JTextFieldLimit(int fnInLimit, boolean upper) {
            gnLimit = fnInLimit;
        }

        /* Sets the limit only; any character is accepted */
        public JTextFieldLimit(int fnInLimit) {
            gnLimit = fnInLimit;
        }

        /* Assign them the limit and the character this field accepts */
        public JTextFieldLimit(int fnInLimit, int fnInFieldType) {
            gnLimit = fnInLimit;
            // The field type picks the allowed set. For example, knTextFieldType_Number (2) allows
            // only the ten digits, so typing the letter a into such a field is refused.
            switch (fnInFieldType) {
                case knTextFieldType_DatabaseObject:
                    gsValidChars = gsAlphaUpper + gsAlphaLower + gsAlphaDigits + gsDbSeparators;
                    break;
                case knTextFieldType_Number:
                    gsValidChars = gsAlphaDigits;
                    break;
                // Name-and-spaces and database-object-with-spaces build the same set: letters,
                // digits, underscore, hyphen and space.
                case knTextFieldType_NameAndSpaces:     //-> Business Friendly Name
                    gsValidChars = gsAlphaUpper + gsAlphaLower + gsAlphaDigits + gsDbSeparators + gsSpace;
                    break;
                case knTextFieldType_RealNumAndPeriod:  //-> Real Number
                    // Digits and the period only, so a minus sign or an exponent letter is
                    // refused.
                    gsValidChars = gsAlphaDigits + gsAlphaOperators;
                    break;
                case knTextFieldType_DatabaseObjectWithSpaces:
                    gsValidChars = gsAlphaUpper + gsAlphaLower + gsAlphaDigits + gsDbSeparators + gsSpace;
                    break;
                case knTextFieldType_DatabaseServerIPNm:
                    // The server name set adds the period and the backslash to letters, digits,
                    // underscore and hyphen.
                    gsValidChars = gsAlphaUpper + gsAlphaLower + gsAlphaDigits + gsDbSeparators + gsPeriod + gsBackSlash;
                    break;

                default:
                    // Any type outside the cases above, such as 0 or 7, allows upper and lower
                    // case letters only.
                    gsValidChars = gsAlphaUpper + gsAlphaLower;
                    break;
            }
        }

        /**
         * Runs for every insertion into the document, both typing and pasting. Null is dropped,
         * text longer than one character goes straight in, and a single character must pass the
         * length limit and then the character list before PlainDocument stores it.
         */
        @Override
        public void insertString( int offset, String fsInText, AttributeSet attr ) throws BadLocationException {
            // Reused first for the incoming text length and then for the length the document would
            // have after the insert.
            int fnLen = 0;
            int fnCharInList;

            // A null insert adds nothing and raises no error.
            if (fsInText == null) {
                return;
            }

            fnLen = fsInText.length();
            // Because a paste skips the limit, the document can end up longer than gnLimit. For
            // example, pasting 30 characters into a limit-10 field is accepted, and every later
            // single keystroke is then refused by the length test below.
            if (fnLen > 1) {
                /* Multi-character inserts (e.g. paste) are accepted without limit or character checks */
                super.insertString(offset, fsInText, attr);
                return;
            }

            // With a limit of 5 and 5 characters present, 5 plus 1 gives 6, which is over the
            // limit, so the keystroke is refused. An empty string adds 0 and passes this test.
            fnLen = getLength() + fsInText.length();
            if (fnLen > gnLimit) {
                return;
            }

            // indexOf returns -1 when the single character is not in the list. For an empty insert
            // it returns 0, so empty text always passes.
            fnCharInList = gsValidChars.indexOf(fsInText);
            // An empty list means no character check applies, so the first two constructors filter
            // by length only.
            if (!gsValidChars.isEmpty() && fnCharInList < 0) { //-> -1 = not in list
                return;
            }

            // Only text that passed both checks reaches PlainDocument, which stores it at the
            // caller's offset and may throw BadLocationException if that offset is out of range.
            super.insertString(offset, fsInText, attr);
        }
    }


}
