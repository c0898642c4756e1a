/*
 * Keeps the settings for one database engine: a name, an index number, nine integer flags, a
 * maximum field-name length and six SQL text fragments, each with a getter and a setter.
 * getDatabaseEngineFieldsFromXmlNode fills all eighteen settings from the child elements of one
 * XML element. addDatabaseEngineFieldsToXmlNode writes the same eighteen back as children of a new
 * DatabaseEngine element under the same tag names, so the two methods form a save and load pair.
 * Integers travel as decimal text. Engines sort by name, ignoring letter case, through compareTo.
 */
package com.IxmeLor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

//< Class implementation >
public class TheDatabaseEngine  implements Comparable<TheDatabaseEngine> {

    /**
     * Shared logger singleton, used to record entry into the two XML methods.
     */
    private SingletonLocalLog  goLog = null;
    /**
     * XML helper created per instance; it performs the child-element lookups when reading.
     */
    private UtilXML goUtilXML;
    private GuiBaseFrame  goParentFrame = null;

    /**
     * Engine name; it is the sort key for compareTo and is read from the DbName tag.
     */
    private String  m_sName = "";
    /**
     * Integer settings from here through m_nCanReverseEngineerFlag start at 0. Each is stored in
     * XML as decimal text under a tag named like the field without the m_n prefix, for example
     * m_nIndexNum under IndexNum.
     */
    private int      m_nIndexNum = 0;
    private int      m_nAllowWinAuthFlag = 0;
    private int      m_nDefaultEngineFlag = 0;
    private int      m_nSchemaRequiredFlag = 0;
    private int      m_nSchemaRequiredForIndexNameFlag = 0;
    /**
     * Parsed and written like the flags; no range check is applied here, so zero or a negative
     * count round-trips unchanged.
     */
    private int      m_nDbFieldNameMaxCharsQty = 0;
    private int      m_nDefinePKAtEndOfColListFlag = 0;
    private int      m_nIntegerSpecifyNoDecimalFlag = 0;
    private int      m_nAlterLenUseAlterNotModifyFlag = 0;
    private int      m_nCanForwardEngineerFlag = 0;
    private int      m_nCanReverseEngineerFlag = 0;
    /**
     * String settings from here on start empty and map to tags named like the field without the
     * m_s prefix, for example m_sSqlBlockSuffix under SqlBlockSuffix; this class neither trims nor
     * parses their text.
     */
    private String  m_sSqlBlockSuffix = "";
    private String  m_sSqlIdentityFragment = "";
    private String  m_sSqlReverse1Fields = "";
    private String  m_sSqlReverse2PK = "";
    private String  m_sSqlReverse3FK = "";
    private String  m_sSqlReverse4Indexes = "";


    //================================================================================================ constructor
    public TheDatabaseEngine(GuiBaseFrame foInFrame ) {
        goParentFrame = foInFrame;
        // The logger is shared across instances, while the XML helper is per instance; both are
        // set here, before either XML method can run.
        goLog = SingletonLocalLog.getInstance();
        goUtilXML = new UtilXML();
    }//end constructor

    //================================================================================================ compareTo
    @Override
    public int compareTo( TheDatabaseEngine foInDbEngine) {
        // Both names are upper-cased first, so case is ignored: "mysql" against "Oracle" compares
        // "MYSQL" with "ORACLE", M comes before O, the result is negative, and mysql sorts first.
        // A null name on either side makes toUpperCase throw NullPointerException.
        String fsEntityNm1 = getDatabaseName().toUpperCase();
        String fsEntityNm2 = foInDbEngine.getDatabaseName().toUpperCase();
        // Names that differ only in case give 0, so a stable sort keeps their input order, and a
        // sorted set such as TreeSet would keep only one of them.
        return fsEntityNm1.compareTo( fsEntityNm2 );
    }//end compareTo

    //================================================================================================ getDatabaseName
    public String getDatabaseName() {
        return m_sName;
    }//end getDatabaseName

    //================================================================================================ setDatabaseName
    public void setDatabaseName(String sInName) {
        // The name is the sort key, so a list already sorted with compareTo must be re-sorted
        // after a rename.
        m_sName = sInName;
    }//end setDatabaseName

    //================================================================================================ getSqlIdentityFragment
    public String getSqlIdentityFragment() {
        return m_sSqlIdentityFragment;
    }//end getSqlIdentityFragment

    //================================================================================================ setSqlIdentityFragment
    public void setSqlIdentityFragment(String sInName) {
        // Stored as given, with no checks, and written back as the text of the SqlIdentityFragment
        // tag.
        m_sSqlIdentityFragment = sInName;
    }//end setSqlIdentityFragment

    //================================================================================================ getSqlBlockSuffix
    public String getSqlBlockSuffix() {
        return m_sSqlBlockSuffix;
    }//end getSqlBlockSuffix

    //================================================================================================ setSqlBlockSuffix
    public void setSqlBlockSuffix(String sInName) {
        // Any string, including an empty one, is kept as given and written back as the text of the
        // SqlBlockSuffix tag.
        m_sSqlBlockSuffix = sInName;
    }//end setSqlBlockSuffix

    //================================================================================================ getSqlReverse1Fields
    public String getSqlReverse1Fields() {
        return m_sSqlReverse1Fields;
    }//end getSqlReverse1Fields

    //================================================================================================ setSqlReverse1Fields
    public void setSqlReverse1Fields(String sInName) {
        // The four numbered SqlReverse setters store their text as given. Each value goes out
        // under its own tag, SqlReverse1Fields through SqlReverse4Indexes, and nothing in this
        // class ties the numbers to a call order.
        m_sSqlReverse1Fields = sInName;
    }//end setSqlReverse1Fields

    //================================================================================================ getSqlReverse2PK
    public String getSqlReverse2PK() {
        return m_sSqlReverse2PK;
    }//end getSqlReverse2PK

    //================================================================================================ setSqlReverse2PK
    public void setSqlReverse2PK(String sInName) {
        m_sSqlReverse2PK = sInName;
    }//end setSqlReverse2PK

    //================================================================================================ getSqlReverse3FK
    public String getSqlReverse3FK() {
        return m_sSqlReverse3FK;
    }//end getSqlReverse3FK

    //================================================================================================ setSqlReverse3FK
    public void setSqlReverse3FK(String sInName) {
        m_sSqlReverse3FK = sInName;
    }//end setSqlReverse3FK

    //================================================================================================ getSqlReverse4Indexes
    public String getSqlReverse4Indexes() {
        return m_sSqlReverse4Indexes;
    }//end getSqlReverse4Indexes

    //================================================================================================ setSqlReverse4Indexes
    public void setSqlReverse4Indexes(String sInName) {
        m_sSqlReverse4Indexes = sInName;
    }//end setSqlReverse4Indexes

    //================================================================================================ getIndexNum
    public int getIndexNum() {
        return m_nIndexNum;
    }//end getIndexNum

    //================================================================================================ setIndexNum
    public void setIndexNum(int fnInVal ) {
        // Any int is accepted. Integer.toString writes it back, so 3 becomes "3" and -1 becomes
        // "-1", and Integer.parseInt turns both back into the same value.
        m_nIndexNum = fnInVal;
    }//end setIndexNum

    //================================================================================================ getDefaultEngineFlag
    public int getDefaultEngineFlag() {
        return m_nDefaultEngineFlag;
    }//end getDefaultEngineFlag

    //================================================================================================ setDefaultEngineFlag
    public void setDefaultEngineFlag(int fnInVal) {
        // Stored as given; nothing in this class compares this value with other engines.
        m_nDefaultEngineFlag = fnInVal;
    }//end setDefaultEngineFlag

    //================================================================================================ getAllowWinAuthFlag
    public int getAllowWinAuthFlag() {
        return m_nAllowWinAuthFlag;
    }//end getAllowWinAuthFlag

    //================================================================================================ setAllowWinAuthFlag
    public void setAllowWinAuthFlag(int fnInVal) {
        m_nAllowWinAuthFlag = fnInVal;
    }//end setAllowWinAuthFlag

    //================================================================================================ getSchemaRequiredFlag
    public int getSchemaRequiredFlag() {
        return m_nSchemaRequiredFlag;
    }//end getSchemaRequiredFlag

    //================================================================================================ setSchemaRequiredFlag
    public void setSchemaRequiredFlag(int fnInVal) {
        m_nSchemaRequiredFlag = fnInVal;
    }//end setSchemaRequiredFlag

    //================================================================================================ getSchemaRequiredForIndexNameFlag
    public int getSchemaRequiredForIndexNameFlag() {
        return m_nSchemaRequiredForIndexNameFlag;
    }//end getSchemaRequiredForIndexNameFlag

    //================================================================================================ setSchemaRequiredForIndexNameFlag
    public void setSchemaRequiredForIndexNameFlag(int fnInVal) {
        m_nSchemaRequiredForIndexNameFlag = fnInVal;
    }//end setSchemaRequiredForIndexNameFlag

    //================================================================================================ getDbFieldNameMaxCharsQty
    public int getDbFieldNameMaxCharsQty() {
        return m_nDbFieldNameMaxCharsQty;
    }//end getDbFieldNameMaxCharsQty

    //================================================================================================ setDbFieldNameMaxCharsQty
    public void setDbFieldNameMaxCharsQty(int fnInVal) {
        // Stored as given; zero or a negative value is not rejected here.
        m_nDbFieldNameMaxCharsQty = fnInVal;
    }//end setDbFieldNameMaxCharsQty

    //================================================================================================ getDefinePKAtEndOfColListFlag
    public int getDefinePKAtEndOfColListFlag() {
        return m_nDefinePKAtEndOfColListFlag;
    }//end getDefinePKAtEndOfColListFlag

    //================================================================================================ setDefinePKAtEndOfColListFlag
    public void setDefinePKAtEndOfColListFlag(int fnInVal) {
        m_nDefinePKAtEndOfColListFlag = fnInVal;
    }//end setDefinePKAtEndOfColListFlag

    //================================================================================================ getIntegerSpecifyNoDecimalFlag
    public int getIntegerSpecifyNoDecimalFlag() {
        return m_nIntegerSpecifyNoDecimalFlag;
    }//end getIntegerSpecifyNoDecimalFlag

    //================================================================================================ setIntegerSpecifyNoDecimalFlag
    public void setIntegerSpecifyNoDecimalFlag(int fnInVal) {
        m_nIntegerSpecifyNoDecimalFlag = fnInVal;
    }//end setIntegerSpecifyNoDecimalFlag

    //================================================================================================ getAlterLenUseAlterNotModifyFlag
    public int getAlterLenUseAlterNotModifyFlag() {
        return m_nAlterLenUseAlterNotModifyFlag;
    }//end getAlterLenUseAlterNotModifyFlag

    //================================================================================================ setAlterLenUseAlterNotModifyFlag
    public void setAlterLenUseAlterNotModifyFlag(int fnInVal) {
        m_nAlterLenUseAlterNotModifyFlag = fnInVal;
    }//end setAlterLenUseAlterNotModifyFlag

    //================================================================================================ getCanForwardEngineerFlag
    public int getCanForwardEngineerFlag() {
        return m_nCanForwardEngineerFlag;
    }//end getCanForwardEngineerFlag

    //================================================================================================ setCanForwardEngineerFlag
    public void setCanForwardEngineerFlag(int fnInVal) {
        // Stored as given and written under CanForwardEngineerFlag; any int is kept, not just 0 or
        // 1, and the same holds for every flag setter.
        m_nCanForwardEngineerFlag = fnInVal;
    }//end setCanForwardEngineerFlag

    //================================================================================================ getCanReverseEngineerFlag
    public int getCanReverseEngineerFlag() {
        return m_nCanReverseEngineerFlag;
    }//end getCanReverseEngineerFlag

    //================================================================================================ setCanReverseEngineerFlag
    public void setCanReverseEngineerFlag(int fnInVal) {
        m_nCanReverseEngineerFlag = fnInVal;
    }//end setCanReverseEngineerFlag

    //================================================================================================ getDatabaseEngineFieldsFromXmlNode
    public void getDatabaseEngineFieldsFromXmlNode(Element foInNodeElement) {
        // Entry is logged before any parsing, so the log line appears even when a later parse
        // fails.
        goLog.fWriteToLog(1,"TheDatabaseEngine.getDatabaseEngineFieldsFromXmlNode");
        // Each value is assigned to its field as soon as it is read, so the object is updated in
        // place rather than built up separately and swapped in at the end.
        m_sName = goUtilXML.getXmlElement(foInNodeElement,"DbName");
        // Integer.parseInt throws NumberFormatException for text that is not a plain decimal int,
        // such as "1.0", " 1" or an empty string. Because the assignments run in order, a failure
        // at IndexNum leaves the new name already stored while every later field keeps its
        // previous value.
        m_nIndexNum = Integer.parseInt(goUtilXML.getXmlElement(foInNodeElement,"IndexNum"));
        m_nAllowWinAuthFlag = Integer.parseInt(goUtilXML.getXmlElement(foInNodeElement,"AllowWinAuthFlag"));
        m_nDefaultEngineFlag = Integer.parseInt(goUtilXML.getXmlElement(foInNodeElement,"DefaultEngineFlag"));
        m_nSchemaRequiredFlag = Integer.parseInt(goUtilXML.getXmlElement(foInNodeElement,"SchemaRequiredFlag"));
        m_nSchemaRequiredForIndexNameFlag = Integer.parseInt(goUtilXML.getXmlElement(foInNodeElement,"SchemaRequiredForIndexNameFlag"));
        m_nDbFieldNameMaxCharsQty = Integer.parseInt(goUtilXML.getXmlElement(foInNodeElement,"DbFieldNameMaxCharsQty"));
        m_nDefinePKAtEndOfColListFlag = Integer.parseInt(goUtilXML.getXmlElement(foInNodeElement,"DefinePKAtEndOfColListFlag"));
        m_nIntegerSpecifyNoDecimalFlag = Integer.parseInt(goUtilXML.getXmlElement(foInNodeElement,"IntegerSpecifyNoDecimalFlag"));
        m_nAlterLenUseAlterNotModifyFlag = Integer.parseInt(goUtilXML.getXmlElement(foInNodeElement,"AlterLenUseAlterNotModifyFlag"));
        m_nCanForwardEngineerFlag = Integer.parseInt(goUtilXML.getXmlElement(foInNodeElement,"CanForwardEngineerFlag"));
        m_nCanReverseEngineerFlag = Integer.parseInt(goUtilXML.getXmlElement(foInNodeElement,"CanReverseEngineerFlag"));
        // String settings are read only after every integer, so a parse failure above leaves all
        // six of them unchanged.
        m_sSqlBlockSuffix = goUtilXML.getXmlElement(foInNodeElement,"SqlBlockSuffix");
        m_sSqlIdentityFragment = goUtilXML.getXmlElement(foInNodeElement,"SqlIdentityFragment");
        m_sSqlReverse1Fields = goUtilXML.getXmlElement(foInNodeElement,"SqlReverse1Fields");
        m_sSqlReverse2PK = goUtilXML.getXmlElement(foInNodeElement,"SqlReverse2PK");
        m_sSqlReverse3FK = goUtilXML.getXmlElement(foInNodeElement,"SqlReverse3FK");
        m_sSqlReverse4Indexes = goUtilXML.getXmlElement(foInNodeElement,"SqlReverse4Indexes");
    }//end getDatabaseEngineFieldsFromXmlNode

    //================================================================================================ addDatabaseEngineFieldsToXmlNode
    public void addDatabaseEngineFieldsToXmlNode(Document foInDoc, Element foInAttribList ) {
        goLog.fWriteToLog(1,"TheDataDomain.addDataDomainFieldsToXmlNode");
        // One scratch variable serves every child: each block creates it, gives it one text node
        // and appends it before the next block reassigns it.
        Element foEleTemp = null;

        // Each call creates a fresh DatabaseEngine element, so calling twice with the same list
        // adds two copies instead of replacing the first.
        Element foDataType = foInDoc.createElement("DatabaseEngine");
        // The element is attached before its children are added, which works because the later
        // appendChild calls act on the same node. foInDoc must own foInAttribList, or DOM
        // appendChild throws a DOMException (WRONG_DOCUMENT_ERR).
        foInAttribList.appendChild( foDataType);

        // Children go out in the same order, and under the same tag names, that
        // getDatabaseEngineFieldsFromXmlNode reads them, so the tags line up when the node is read
        // back.
        foEleTemp = foInDoc.createElement("DbName");
        foEleTemp.appendChild( foInDoc.createTextNode( m_sName ) );
        foDataType.appendChild( foEleTemp );

        foEleTemp = foInDoc.createElement("IndexNum");
        // Integers are written with Integer.toString, the decimal form Integer.parseInt accepts on
        // the way back; for example, 12 becomes "12".
        foEleTemp.appendChild( foInDoc.createTextNode( Integer.toString(m_nIndexNum) ) );
        foDataType.appendChild( foEleTemp );

        foEleTemp = foInDoc.createElement("AllowWinAuthFlag");
        foEleTemp.appendChild( foInDoc.createTextNode( Integer.toString(m_nAllowWinAuthFlag) ) );
        foDataType.appendChild( foEleTemp );

        foEleTemp = foInDoc.createElement("DefaultEngineFlag");
        foEleTemp.appendChild( foInDoc.createTextNode( Integer.toString(m_nDefaultEngineFlag) ) );
        foDataType.appendChild( foEleTemp );

        foEleTemp = foInDoc.createElement("SchemaRequiredFlag");
        foEleTemp.appendChild( foInDoc.createTextNode( Integer.toString(m_nSchemaRequiredFlag) ) );
        foDataType.appendChild( foEleTemp );

        foEleTemp = foInDoc.createElement("SchemaRequiredForIndexNameFlag");
        foEleTemp.appendChild( foInDoc.createTextNode( Integer.toString(m_nSchemaRequiredForIndexNameFlag) ) );
        foDataType.appendChild( foEleTemp );

        foEleTemp = foInDoc.createElement("DbFieldNameMaxCharsQty");
        foEleTemp.appendChild( foInDoc.createTextNode( Integer.toString(m_nDbFieldNameMaxCharsQty) ) );
        foDataType.appendChild( foEleTemp );

        foEleTemp = foInDoc.createElement("DefinePKAtEndOfColListFlag");
        foEleTemp.appendChild( foInDoc.createTextNode( Integer.toString(m_nDefinePKAtEndOfColListFlag) ) );
        foDataType.appendChild( foEleTemp );

        foEleTemp = foInDoc.createElement("IntegerSpecifyNoDecimalFlag");
        foEleTemp.appendChild( foInDoc.createTextNode( Integer.toString(m_nIntegerSpecifyNoDecimalFlag) ) );
        foDataType.appendChild( foEleTemp );

        foEleTemp = foInDoc.createElement("AlterLenUseAlterNotModifyFlag");
        foEleTemp.appendChild( foInDoc.createTextNode( Integer.toString(m_nAlterLenUseAlterNotModifyFlag) ) );
        foDataType.appendChild( foEleTemp );

        foEleTemp = foInDoc.createElement("CanForwardEngineerFlag");
        foEleTemp.appendChild( foInDoc.createTextNode( Integer.toString(m_nCanForwardEngineerFlag) ) );
        foDataType.appendChild( foEleTemp );

        foEleTemp = foInDoc.createElement("CanReverseEngineerFlag");
        foEleTemp.appendChild( foInDoc.createTextNode( Integer.toString(m_nCanReverseEngineerFlag) ) );
        foDataType.appendChild( foEleTemp );

        // SQL fragments go in as text nodes, so characters such as < or & are escaped by the
        // serializer when the document is written, not taken as markup.
        foEleTemp = foInDoc.createElement("SqlBlockSuffix");
        foEleTemp.appendChild( foInDoc.createTextNode( m_sSqlBlockSuffix ) );
        foDataType.appendChild( foEleTemp );

        foEleTemp = foInDoc.createElement("SqlIdentityFragment");
        foEleTemp.appendChild( foInDoc.createTextNode( m_sSqlIdentityFragment ) );
        foDataType.appendChild( foEleTemp );

        foEleTemp = foInDoc.createElement("SqlReverse1Fields");
        foEleTemp.appendChild( foInDoc.createTextNode( m_sSqlReverse1Fields ) );
        foDataType.appendChild( foEleTemp );

        foEleTemp = foInDoc.createElement("SqlReverse2PK");
        foEleTemp.appendChild( foInDoc.createTextNode( m_sSqlReverse2PK ) );
        foDataType.appendChild( foEleTemp );

        foEleTemp = foInDoc.createElement("SqlReverse3FK");
        foEleTemp.appendChild( foInDoc.createTextNode( m_sSqlReverse3FK ) );
        foDataType.appendChild( foEleTemp );

        // Last child. A new setting needs a matching block here and a matching read in
        // getDatabaseEngineFieldsFromXmlNode, or it will not survive a save and reload.
        foEleTemp = foInDoc.createElement("SqlReverse4Indexes");
        foEleTemp.appendChild( foInDoc.createTextNode( m_sSqlReverse4Indexes ) );
        foDataType.appendChild( foEleTemp );

    }//end addDatabaseEngineFieldsToXmlNode

}//end class
