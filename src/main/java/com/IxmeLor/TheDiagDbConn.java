package com.IxmeLor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Database connection settings for a diagram.
 */

public class TheDiagDbConn {



    // The logger for this entity
    private SingletonLocalLog goLog = null;

    //Utility that handles operations with xml documents
    private UtilXML goUtilXML;
    // Name of the database type
    String m_sDatabaseTypeNm = null; // like Oracle
    // Name of the server
    String m_sServerNm = null;
    // SID for Oracle specifically
    String m_sOracleSID = null;
    // Port number
    String		m_sPortNum	= null;
    // Database name (the "catalog" in database parlance)
    String m_sDatabaseNm = null;
    // Schema name
    String m_sSchemaNm = null;
    // User name
    String m_sUserNm = null;
    // Password
    String m_sPasswordNm = null;
    // Comma delimited list of table names
    String m_sTableList = null;
    // Database type CD
    String m_sDatabaseTypeCd = null;
    // Number of rows to scan to get default attributes.
    String m_sScanRowsQty = null;
    // Authentication type code
    String m_sAuthTypeCd = null;

    /**
     *
     * @param foInOwnerDiag The parent that owns this.
     */
    public TheDiagDbConn(TheDiagram foInOwnerDiag) {
        // The owner diagram passed in is not kept; this object holds no link back to it.
        goLog = SingletonLocalLog.getInstance();
        goUtilXML = new UtilXML();
    }

    /**
     * Maps a column position to its field: 0 type name, 1 server, 2 SID, 3 port, 4 database, 5
     * schema, 6 user, 7 password, 8 table list, 9 type code, 10 scan rows, 11 auth type. Any other
     * position returns an empty string, while an unset field in range returns null.
     */
    public String getDbConnFieldNameByPos(int fnInCol) {
        String fsOut = "";
        if (fnInCol == 0) {
            fsOut = m_sDatabaseTypeNm;
        } // Database Type
        if (fnInCol == 1) {
            fsOut = m_sServerNm;
        }
        if (fnInCol == 2) {
            fsOut = m_sOracleSID;
        }
        if (fnInCol == 3) {
            fsOut = m_sPortNum;
        }
        if (fnInCol == 4) {
            fsOut = m_sDatabaseNm;
        }
        if (fnInCol == 5) {
            fsOut = m_sSchemaNm;
        }
        if (fnInCol == 6) {
            fsOut = m_sUserNm;
        }
        if (fnInCol == 7) {
            fsOut = m_sPasswordNm;
        } // Password
        if (fnInCol == 8) {
            fsOut = m_sTableList;
        } // Comma delimited list of table names to scan
        if (fnInCol == 9) {
            fsOut = m_sDatabaseTypeCd;
        }
        if (fnInCol == 10) {
            fsOut = m_sScanRowsQty;
        } // Rows To Scan for Default Attributes
        if (fnInCol == 11) {
            fsOut = m_sAuthTypeCd;
        } // AuthTypeCd
        return (fsOut);
    }

    // Sets a given field value inside of the db connection
    public void setDbConnFieldNameByPos(int fnInCol, String fsInValue) {
        if (fnInCol == 0) { // Database Type
            m_sDatabaseTypeNm = fsInValue;
        }
        if (fnInCol == 1) {
            m_sServerNm = fsInValue;
        }
        if (fnInCol == 2) {
            m_sOracleSID = fsInValue;
        }
        if (fnInCol == 3) {
            m_sPortNum = fsInValue;
        }
        if (fnInCol == 4) {
            m_sDatabaseNm = fsInValue;
        }
        if (fnInCol == 5) {
            m_sSchemaNm = fsInValue;
        }
        if (fnInCol == 6) {
            m_sUserNm = fsInValue;
        }
        if (fnInCol == 7) { // Password
            m_sPasswordNm = fsInValue;
        }
        if (fnInCol == 8) { // Comma delimited list of table names to scan
            m_sTableList = fsInValue;
        }
        if (fnInCol == 9) {
            m_sDatabaseTypeCd = fsInValue;
        }
        if (fnInCol == 10) { // Rows To Scan for Default Attributes
            m_sScanRowsQty = fsInValue;
        }
        if (fnInCol == 11) { // AuthTypeCd
            m_sAuthTypeCd = fsInValue;
        }
        }

    // Pulls up all of the fields for this DB Connection
    public void setDiagDbConnFieldsFromXmlNode(Element foInNodeElement) {
        goLog.fWriteToLog(1, "TheDiagDbConn.setDiagDbConnFieldsFromXmlNode");
        // Every field is overwritten from the node, so values set before this call are replaced by
        // whatever the XML holds for each tag.
        m_sDatabaseTypeNm = goUtilXML.getXmlElement(foInNodeElement, "DatabaseType");
        m_sServerNm = goUtilXML.getXmlElement(foInNodeElement, "ServerNm");
        m_sOracleSID = goUtilXML.getXmlElement(foInNodeElement, "OracleSID");
        m_sPortNum = goUtilXML.getXmlElement(foInNodeElement, "PortNum");
        m_sDatabaseNm = goUtilXML.getXmlElement(foInNodeElement, "DatabaseNm");
        m_sSchemaNm = goUtilXML.getXmlElement(foInNodeElement, "SchemaNm");
        m_sUserNm = goUtilXML.getXmlElement(foInNodeElement, "UserNm");
        m_sPasswordNm = goUtilXML.getXmlElement(foInNodeElement, "Password");
        m_sTableList = goUtilXML.getXmlElement(foInNodeElement, "TableList");
        // The tag names read here must match the ones written in addDiagDbConnFieldsToXmlNode, or
        // a saved connection will not load back.
        m_sDatabaseTypeCd = goUtilXML.getXmlElement(foInNodeElement, "DatabaseTypeCd");
        m_sScanRowsQty = goUtilXML.getXmlElement(foInNodeElement, "ScanRowsQty");
        m_sAuthTypeCd = goUtilXML.getXmlElement(foInNodeElement, "AuthTypeCd");
    }

    /**
     * Adds ALL of the Diag Db Conn fields to an XML node
     *
     * @param foInDoc This is the top level XML document
     * @param foInDbConnList The parent DOM element
     */
    public void addDiagDbConnFieldsToXmlNode(Document foInDoc, Element foInDbConnList) {
        // Appends one new DiagDbConn child on every call, so calling twice for the same parent
        // writes the connection twice.
        goLog.fWriteToLog(1, "TheDiagDbConn.addDiagDbConnFieldsToXmlNode");
        // Element to use for placeholding for temp elements
        Element foEleTemp = null;
        // Create a DIAGDBCONN node
        Element foEleDbConn = foInDoc.createElement("DiagDbConn");
        foInDbConnList.appendChild(foEleDbConn);

        // Database Type CD
        foEleTemp = foInDoc.createElement("DatabaseTypeCd");
        // Fields left unset are null here, and the text node is built from that null value
        // directly.
        foEleTemp.appendChild(foInDoc.createTextNode(m_sDatabaseTypeCd));
        foEleDbConn.appendChild(foEleTemp);
        // Add the database type name
        foEleTemp = foInDoc.createElement("DatabaseType");
        foEleTemp.appendChild(foInDoc.createTextNode(m_sDatabaseTypeNm));
        foEleDbConn.appendChild(foEleTemp);
        // Add the server name
        foEleTemp = foInDoc.createElement("ServerNm");
        foEleTemp.appendChild(foInDoc.createTextNode(m_sServerNm));
        foEleDbConn.appendChild(foEleTemp);
        foEleTemp = foInDoc.createElement("OracleSID");
        foEleTemp.appendChild(foInDoc.createTextNode(m_sOracleSID));
        foEleDbConn.appendChild(foEleTemp);
        // Add the Port Number
        foEleTemp = foInDoc.createElement("PortNum");
        foEleTemp.appendChild(foInDoc.createTextNode(m_sPortNum));
        foEleDbConn.appendChild(foEleTemp);
        // Add the database name
        foEleTemp = foInDoc.createElement("DatabaseNm");
        foEleTemp.appendChild(foInDoc.createTextNode(m_sDatabaseNm));
        foEleDbConn.appendChild(foEleTemp);
        // Add the schema name
        foEleTemp = foInDoc.createElement("SchemaNm");
        foEleTemp.appendChild(foInDoc.createTextNode(m_sSchemaNm));
        foEleDbConn.appendChild(foEleTemp);
        // Add the user name
        foEleTemp = foInDoc.createElement("UserNm");
        foEleTemp.appendChild(foInDoc.createTextNode(m_sUserNm));
        foEleDbConn.appendChild(foEleTemp);
        // Add the password
        foEleTemp = foInDoc.createElement("Password");
        // The password is written into the document as plain element text, just like the other
        // fields.
        foEleTemp.appendChild(foInDoc.createTextNode(m_sPasswordNm));
        foEleDbConn.appendChild(foEleTemp);
        // Add the list of tables names (will be comma delimited)
        foEleTemp = foInDoc.createElement("TableList");
        foEleTemp.appendChild(foInDoc.createTextNode(m_sTableList));
        foEleDbConn.appendChild(foEleTemp);
        // Add the Rows to Scan for default attributes.
        foEleTemp = foInDoc.createElement("ScanRowsQty");
        foEleTemp.appendChild(foInDoc.createTextNode(m_sScanRowsQty));
        foEleDbConn.appendChild(foEleTemp);
        // Add the Authentication Type Cd.
        foEleTemp = foInDoc.createElement("AuthTypeCd");
        foEleTemp.appendChild(foInDoc.createTextNode(m_sAuthTypeCd));
        foEleDbConn.appendChild(foEleTemp);

        }
}
