package com.IxmeLor;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One key group of an entity: a name, a physical primary key flag, a unique flag, a physical name,
 * and an ordered list of column names. The flags are kept as strings, not booleans.
 */
public class TheEntityKeyGroup {



    // The logger for this entity
    private SingletonLocalLog goLog = null;

    //Utility that handles operations with xml documents
    private UtilXML goUtilXML;

    private String m_sKeyGroupName = "";
    // Flag that says whether this key is actually the physical primary key.
    private String m_sKeyPhysicalPrimaryKeyFlag = "";
    // Flag that says whether the key group should be unique or not.
    private String m_sKeyGroupUniqueFlag = "";
    // The physical NM of the key group.
    private String m_sKeyGroupPhysicalNm = "";

    /**
     * A list of strings that tell which column names are in this key group
     */
    private List<String> m_sKeyGroupColNm = new ArrayList<>();



    /**
     *
     * @param foInOwnerEntity The parent that owns this.
     */
    public TheEntityKeyGroup(TheEntity foInOwnerEntity) {
        // The owner entity is not stored, so the group cannot reach its parent.
        goLog = SingletonLocalLog.getInstance();
        goUtilXML = new UtilXML();
    }



    // A deep copy constructor that also receives the parent.
    public TheEntityKeyGroup(TheEntity foInOwnerEntity, TheEntityKeyGroup foIn) {
        goLog = SingletonLocalLog.getInstance();
        goUtilXML = new UtilXML();
        // Copy the various fields into this one.
        this.m_sKeyGroupName                = foIn.m_sKeyGroupName;
        this.m_sKeyPhysicalPrimaryKeyFlag   = foIn.m_sKeyPhysicalPrimaryKeyFlag;
        this.m_sKeyGroupUniqueFlag          = foIn.m_sKeyGroupUniqueFlag;
        this.m_sKeyGroupPhysicalNm          = foIn.m_sKeyGroupPhysicalNm;

        int fnAttMax = foIn.m_sKeyGroupColNm.size();
        for (int fnAtCtr = 0; fnAtCtr < fnAttMax; fnAtCtr++) {
            this.m_sKeyGroupColNm.add(foIn.m_sKeyGroupColNm.get(fnAtCtr));
        }
    }

    /**
     * @return The key group name
     */
    public String getKeyGroupName() {
        return (this.m_sKeyGroupName);
    }

    /**
     * @return The unique flag
     */
    public String getKeyGroupUniqueFlag() {
        return (this.m_sKeyGroupUniqueFlag);
    }

    /**
     * @return The flag specifying whether this key group is the physical primary key.
     */
    public String getKeyGroupPhysicalPrimaryKeyFlag() {
        return (this.m_sKeyPhysicalPrimaryKeyFlag);
    }
    /**
     * @return The physical NM of this key group.
     */
    public String getKeyGroupPhysicalName() {
        return (this.m_sKeyGroupPhysicalNm);
    }


    /**
     * Position order is 0 name, 1 physical primary key flag, 2 unique flag, 3 physical name. Any
     * other index returns an empty string. The column list cannot be reached through this method.
     */
    public String getKeyGroupFieldByPos(int fnIndex) {
        String fsOut = "";
        if (fnIndex == 0) {
            fsOut = this.m_sKeyGroupName;
        }
        if (fnIndex == 1) {
            fsOut = this.m_sKeyPhysicalPrimaryKeyFlag;
        }
        if (fnIndex == 2) {
            fsOut = this.m_sKeyGroupUniqueFlag;
        }
        if (fnIndex == 3) {
            fsOut = this.m_sKeyGroupPhysicalNm;
        }
        return (fsOut);
    }
    /**
     * Sets a given field value inside of the key group
     *
     * @param fnInIndex Field position
     * @param fsInValue Value
     */

    public void setKeyGroupNameByPos(int fnInIndex, String fsInValue) {
        // Follows the same position order as getKeyGroupFieldByPos. An index outside 0 to 3
        // changes nothing.
        if (fnInIndex == 0) {
            m_sKeyGroupName = fsInValue;
        }
        if (fnInIndex == 1) {
            m_sKeyPhysicalPrimaryKeyFlag = fsInValue;
        }
        if (fnInIndex == 2) {
            m_sKeyGroupUniqueFlag = fsInValue;
        }
        if (fnInIndex == 3) {
            m_sKeyGroupPhysicalNm = fsInValue;
        }
        return;
    }

        /**
     * @return The number of columns that are in this key group
     */
    public int getKeyGroupFieldQty() {
        return (this.m_sKeyGroupColNm.size());
        }

/**
     * @param fnIndex An index into the internal array.
     * @return A string that represents one of the columns assigned to this key group.
     */
    public String getKeyGroupColNm(int fnIndex) {
        // Indexes the list directly, so an index outside 0 to size minus 1 throws
        // IndexOutOfBoundsException. The same applies to delete and change.
        return (this.m_sKeyGroupColNm.get(fnIndex));
    }

/**
     * @param fsInValue A column name to add to the key group
     */
    public void addKeyGroupColName(String fsInValue) {
        // Duplicates are not checked, so the same column can be listed more than once.
        this.m_sKeyGroupColNm.add(fsInValue);
        return;
    }


/**
     * @param fnInIndex An index into this elements field array, that will be deleted.
     */
    public void deleteKeyGroupColName(int fnInIndex) {
        // Removing an entry shifts every later column down by one. Callers holding indexes past it
        // must adjust them.
        this.m_sKeyGroupColNm.remove(fnInIndex);
        return;
    }


/**
     * @param fnInIndex index into the array of columns.  This function changes the name of the column at that index.
     * @param fsNewValue the new value to substitute.
     */
    public void changeKeyGroupColName(int fnInIndex, String fsNewValue) {
        this.m_sKeyGroupColNm.set(fnInIndex, fsNewValue);
        return;
    }

    /**
     * Pull data into this key group object from the receiving Xml node.
     *
     * @param foInNodeElement The element that has the field set for this key group
     */
    public void getKeyGroupFieldsFromXmlNode(Element foInNodeElement) {
        goLog.fWriteToLog(1, "TheEntityKeyGroup.getKeyGroupFieldsFromXmlNode");

        // The scalar fields are replaced from the node, but columns found below are appended to
        // the existing list rather than replacing it. Loading into a group that already has
        // columns therefore keeps the old ones as well.
        m_sKeyGroupName                 = goUtilXML.getXmlElement(foInNodeElement, "KeyGroupName");
        m_sKeyPhysicalPrimaryKeyFlag    = goUtilXML.getXmlElement(foInNodeElement, "KeyGroupPhysicalPrimaryKeyFlag");
        m_sKeyGroupUniqueFlag           = goUtilXML.getXmlElement(foInNodeElement, "KeyGroupUniqueFlag");
        m_sKeyGroupPhysicalNm           = goUtilXML.getXmlElement(foInNodeElement, "KeyGroupPhysicalName");



        // getElementsByTagName searches all descendants, so it finds KeyGroupCol elements inside
        // the KeyGroupColList written by addKeyGroupToXmlNode. It would also pick up any deeper
        // nested ones.
        NodeList foKeyGroupColList = foInNodeElement.getElementsByTagName("KeyGroupCol");
        int fnColMax = foKeyGroupColList.getLength();
        for (int fnKeyColCtr = 0; fnKeyColCtr < fnColMax; fnKeyColCtr++) {
            // Get the field name
            Node foElementKeyGroupCol = foKeyGroupColList.item(fnKeyColCtr);
            // getTextContent joins all descendant text, so a column element with child markup
            // yields the concatenated text.
            String fsKeyGroupColNm = foElementKeyGroupCol.getTextContent();
            m_sKeyGroupColNm.add(fsKeyGroupColNm);
        }
        return;
    }

    /**
     * @param foInDoc This is the top level XML document
     * @param foInKeyGroupList The parent DOM element
     */

    public void addKeyGroupToXmlNode(Document foInDoc, Element foInKeyGroupList) {
        // Each call appends a new KeyGroup child to the parent, so repeated calls produce repeated
        // groups.
        goLog.fWriteToLog(1, "TheEntityKeyGroup.addKeyGroupToXmlNode");
        // Element to use for placeholding for temp elements
        Element foEleTemp = null;
        // Create a KEYGROUP node to hold all the fields that make up this key.
        Element foKeyGroup	= foInDoc.createElement("KeyGroup");
        foInKeyGroupList.appendChild(foKeyGroup);
        // Add the key group name
        foEleTemp	= foInDoc.createElement("KeyGroupName");
        foEleTemp.appendChild(foInDoc.createTextNode(m_sKeyGroupName));
        // Add the key group xml element with the key group (like (LN)) in as its text content
        foKeyGroup.appendChild(foEleTemp);
        // Is this key group also the physical primary key?
        foEleTemp	= foInDoc.createElement("KeyGroupPhysicalPrimaryKeyFlag");
        foEleTemp.appendChild(foInDoc.createTextNode(m_sKeyPhysicalPrimaryKeyFlag));
        foKeyGroup.appendChild(foEleTemp);
        // Flag for unique
        foEleTemp	= foInDoc.createElement("KeyGroupUniqueFlag");
        foEleTemp.appendChild(foInDoc.createTextNode(m_sKeyGroupUniqueFlag));
        foKeyGroup.appendChild(foEleTemp);

        // Physical name for this entity field key group
        foEleTemp	= foInDoc.createElement("KeyGroupPhysicalName");
        foEleTemp.appendChild(foInDoc.createTextNode(m_sKeyGroupPhysicalNm));
        foKeyGroup.appendChild(foEleTemp);



        // Next, thru the columns, and add a KeyGroupCol for each.
        Element foKeyGroupList = foInDoc.createElement("KeyGroupColList");
        foKeyGroup.appendChild(foKeyGroupList);
        int fnRowMax = m_sKeyGroupColNm.size();
        for (int fnRowCtr = 0; fnRowCtr < fnRowMax; fnRowCtr++) {
            String fsOneKeyGroupCol = m_sKeyGroupColNm.get(fnRowCtr);
        foEleTemp	= foInDoc.createElement("KeyGroupCol");
        foEleTemp.appendChild(foInDoc.createTextNode(fsOneKeyGroupCol));
        foKeyGroupList.appendChild(foEleTemp);
        }
    }

}
