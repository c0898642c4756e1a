/*
 * Holds one key group of a relation: a group name, a foreign key name and two parallel lists of
 * column names and role names. getRelKeyGroupFieldsFromXmlNode fills them from a RelKeyGroup
 * element and addRelKeyGroupToXmlNode writes them back, so the tag names in both methods must
 * agree. Index-based getters and setters let callers edit the two lists, and the writer expects
 * the lists to stay paired by index.
 */
package com.IxmeLor;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TheRelationKeyGroup {
	private SingletonLocalLog 	goLog				= null;
	private UtilXML				goUtilXML;

	private String					m_sRelationKeyGroupName	= "";
	private String					m_sRelationFKName		= "";
	/**
	 * Column names; entry i pairs with role name i in the list below.
	 */
	private List<String> 			m_sKeyGroupColNm 		= new ArrayList<String>();
	private List<String> 			m_sKeyGroupRoleNm 		= new ArrayList<String>();

	/**
	 * The owner relation passed in is not kept.
	 */
	public TheRelationKeyGroup( TheRelation foInOwnerRelation ){
		goLog 			= SingletonLocalLog.getInstance();
		goUtilXML		= new UtilXML();
	}

// position 0 is the key group name, position 1 the foreign key name
public String getRelKeyGroupFieldByPos(int fnIndex) {
	// Any position other than 0 or 1 returns this empty string.
	String fsOut = "";

	if( fnIndex == 0 ){
		fsOut =  m_sRelationKeyGroupName;
	}
	if( fnIndex == 1 ){
		fsOut =  m_sRelationFKName;
	}
	return fsOut;
}
/**
 * Positions other than 0 and 1 are ignored.
 */
public void setRelKeyGroupNameByPos(int fnInIndex, String fsInValue) {

	if( fnInIndex == 0 ){
		m_sRelationKeyGroupName = fsInValue;
	}
	if( fnInIndex == 1 ){
		m_sRelationFKName = fsInValue;
	}
}

public int getRelKeyGroupFieldQty() {
	return m_sKeyGroupColNm.size();
}
public String getRelKeyGroupColNm( int fnIndex ) {
	return m_sKeyGroupColNm.get(fnIndex);
}
public void addRelKeyGroupColName( String fsInValue ) {
	m_sKeyGroupColNm.add( fsInValue );
}
public void deleteRelKeyGroupColName( int fnInIndex ) {
	m_sKeyGroupColNm.remove( fnInIndex );
}

	/**
	 * Returns the index of the last column matching ignoring case, or -1 if none matches. With
	 * columns [ID, Code, id], "ID" gives 2, because the loop does not stop at the first match.
	 */
	public int getRelKeyGroupIndexByName( String fsInKgCol ) {
		int				fnColFound 			= -1;
		int				fnColMax			= 0;
		int				fnKeyColCtr			= 0;
		String			fsTempColNm 		= "";
	
		fnColMax = m_sKeyGroupColNm.size();
		for( fnKeyColCtr = 0; fnKeyColCtr < fnColMax; fnKeyColCtr++ ){
			fsTempColNm = m_sKeyGroupColNm.get(fnKeyColCtr);
			if( fsTempColNm.equalsIgnoreCase( fsInKgCol ) ){
				fnColFound = fnKeyColCtr;
			}
		}
		return fnColFound;
	}
public int getRelKeyGroupRoleQty() {
	return m_sKeyGroupRoleNm.size();
}
public String getRelKeyGroupRoleNm( int fnIndex ) {
	return m_sKeyGroupRoleNm.get(fnIndex);
}
public void addRelKeyGroupRoleName( String fsInValue ) {
	m_sKeyGroupRoleNm.add( fsInValue );
}
public void deleteRelKeyGroupRoleName( int fnInIndex ) {
	m_sKeyGroupRoleNm.remove( fnInIndex );
}
public void setRelKeyGroupRoleName( int fnIndex, String fsInValue ) {
m_sKeyGroupRoleNm.set( fnIndex, fsInValue );
}



	/**
	 * Adds to the lists rather than replacing them, so calling it twice on one object doubles the
	 * entries. Columns and roles are gathered separately by tag name at any depth, so their
	 * pairing relies on the document order of each tag.
	 */
	public void getRelKeyGroupFieldsFromXmlNode( Element foInNodeElement ) {
		goLog.fWriteToLog(1,"TheRelationKeyGroup.getRelKeyGroupFieldsFromXmlNode");

		int 				fnKeyColCtr				= 0;
		int 				fnColMax				= 0;
		String				fsKeyGroupColNm			= "";
		String				fsKeyGroupRoleNm		= "";

		m_sRelationKeyGroupName		= goUtilXML.getXmlElement(foInNodeElement, "RelKeyGroupName");
		m_sRelationFKName			= goUtilXML.getXmlElement(foInNodeElement, "RelKeyFKName");


		NodeList	foKeyGroupColList	= foInNodeElement.getElementsByTagName("RelKeyGroupColumn");
		fnColMax = foKeyGroupColList.getLength();

		for( fnKeyColCtr = 0; fnKeyColCtr < fnColMax; fnKeyColCtr++ ){
			Node foElementKeyGroupCol = foKeyGroupColList.item(fnKeyColCtr);
			fsKeyGroupColNm = foElementKeyGroupCol.getTextContent();
			m_sKeyGroupColNm.add( fsKeyGroupColNm );
		}

		NodeList	foKeyGroupRoleList	= foInNodeElement.getElementsByTagName("RelKeyGroupRole");
		fnColMax = foKeyGroupRoleList.getLength();

		for( fnKeyColCtr = 0; fnKeyColCtr < fnColMax; fnKeyColCtr++ ){
			Node foElementKeyGroupRole = foKeyGroupRoleList.item(fnKeyColCtr);
			fsKeyGroupRoleNm = foElementKeyGroupRole.getTextContent();
			m_sKeyGroupRoleNm.add( fsKeyGroupRoleNm );
		}

	}
	public void addRelKeyGroupToXmlNode( Document 	foInDoc 
										,Element 	foInKeyGroupList
										) {
		goLog.fWriteToLog(1,"TheRelationKeyGroup.addRelKeyGroupToXmlNode");

		Element 			foEleTemp 			= null;

		Element foKeyGroup = foInDoc.createElement("RelKeyGroup");
		foInKeyGroupList.appendChild(foKeyGroup);
		
		foEleTemp = foInDoc.createElement("RelKeyGroupName");
		foEleTemp.appendChild(foInDoc.createTextNode(m_sRelationKeyGroupName));
		foKeyGroup.appendChild(foEleTemp);

		foEleTemp = foInDoc.createElement("RelKeyFKName");
		foEleTemp.appendChild(foInDoc.createTextNode(m_sRelationFKName));
		foKeyGroup.appendChild(foEleTemp);


		Element foKeyGroupList = foInDoc.createElement("RelKeyGroupColList");
		foKeyGroup.appendChild(foKeyGroupList);

			int fnRowCtr				= 0;
			int fnRowMax				= 0;
			String		fsOneKeyGroupCol	= "";
			String		fsOneKeyGroupRole	= "";

			// Loops over the column count and reads the role at the same index, so the role list
			// must hold at least as many entries as the column list, or get throws. Each column is
			// written directly before its role, and the reader's two separate tag searches restore
			// both lists in that order.
			fnRowMax = m_sKeyGroupColNm.size();
			for( fnRowCtr = 0; fnRowCtr < fnRowMax; fnRowCtr++){
				fsOneKeyGroupCol 	= m_sKeyGroupColNm.get(fnRowCtr);
				fsOneKeyGroupRole 	= m_sKeyGroupRoleNm.get(fnRowCtr);

				foEleTemp = foInDoc.createElement("RelKeyGroupColumn");
				foEleTemp.appendChild(foInDoc.createTextNode(fsOneKeyGroupCol));
				foKeyGroupList.appendChild(foEleTemp);

				foEleTemp = foInDoc.createElement("RelKeyGroupRole");
				foEleTemp.appendChild(foInDoc.createTextNode(fsOneKeyGroupRole));
				foKeyGroupList.appendChild(foEleTemp);
			}

	}

}
