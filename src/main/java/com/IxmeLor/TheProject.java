/*
 * Holds an open project: its name, the path of its XML project file and an in-memory list of
 * diagram entries, one per diagram file. fLoadFromFile parses the project file, reads each listed
 * diagram's header to build the entries and, when a preference of the parent frame asks for it,
 * rebuilds the shared data domain list from the same document. fSaveProjectAndDiagFiles writes the
 * name, the diagram file paths and those data domains back. The parent frame is shared state: it
 * holds the preferences, the project data domain list and the current tree node index that
 * fAddDiagramToLists sets and setCurrDiagramFileName reads.
 */
package com.IxmeLor;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TheProject {
	private SingletonLocalLog 	goLog				= null;
	private UtilXML				goUtilXML;
		
	private GuiBaseFrame 		goParentFrame 		= null;


	private String	m_sProjectNm			= "";
	private String	m_sProjectFileNm		= "";
	/**
	 * Node list of the Diagram elements from the last loaded document; it is still held after
	 * fLoadFromFile returns.
	 */
	private NodeList m_oDiagList			= null;

	
	/**
	 * Entries stay in insertion order until fSortDiagramList reorders them; their positions are
	 * the indices the parent frame stores as its current tree node index.
	 */
	private List<TheProjectDiag> m_oProjectDiagList = new ArrayList<TheProjectDiag>();

	/**
	 * The default project name is a label looked up in the frame's GUI language. Data domains are
	 * read from their own file only when the frame's list is still empty, so a second project
	 * created on the same frame does not reload them.
	 */
	public TheProject( GuiBaseFrame foInParent ){
		goLog 			= SingletonLocalLog.getInstance();
		goUtilXML 		= new UtilXML();
		
		goParentFrame = foInParent;
		
		String fsGuiLanguage = goParentFrame.getPref_GuiLanguage();

		SingletonLabelProperties foLabelProps = SingletonLabelProperties.getInstance();		
		foLabelProps.getLabelProperties(fsGuiLanguage);

		m_sProjectNm = foLabelProps.getLabel("Project_NewProjectNm");

		if( goParentFrame.getProjectDataDomainList().getDataDomainQty() == 0 ){
			goParentFrame.getProjectDataDomainList().loadDataDomainsFromFile();
		}
		
	}
	public String getName() {
		return 	m_sProjectNm ;
	}
	public void setName( String fsInProjNm ) {
		m_sProjectNm =  fsInProjNm;
	}

	public String getFileName() {
		return 	m_sProjectFileNm ;
	}
	public void setFileName( String fsInVal ) {
		m_sProjectFileNm =  fsInVal;
	}

	/**
	 * True when a file name has been set to something other than the empty string; a new project
	 * starts with the empty name.
	 */
	public boolean projectHasFile() {
		boolean 			fbFound			= false;
		
		if (!m_sProjectFileNm.equals(null) && !m_sProjectFileNm.equals("")) {
			fbFound = true;
		} else {
			fbFound = false;
		}

		return fbFound;
	}
	
	
/**
 * Appends an unlocked entry and makes it the frame's current tree node: with two entries already
 * present the new one lands at index 2, and that index is what setCurrDiagramFileName later
 * updates.
 */
public void fAddDiagramToLists( String 		fsInFilePath
							   , String 		fsInDiagName 
							   , String 		fsInDiagId 
							   , int    		fnVersionNum
							   , int 			fnInDiagTypeCd
							   ) {
		goLog.fWriteToLog(1,"TheProject.fAddDiagramToLists");

		int 				fnNextIndex					= 0;
		TheProjectDiag		foTempProjDiagram			= null;		
		
		foTempProjDiagram = new TheProjectDiag( fsInFilePath, fsInDiagName, fsInDiagId );
		foTempProjDiagram.setDiagVersionNum( fnVersionNum );
		foTempProjDiagram.setDiagTypeCd( fnInDiagTypeCd );
		foTempProjDiagram.setLockedFlag( 0 );
		m_oProjectDiagList.add( foTempProjDiagram );

		fnNextIndex = m_oProjectDiagList.size()-1;
		goParentFrame.setCurrTreeNodeIndex(fnNextIndex);

	}

/**
 * Paths match ignoring case and only the first match is changed. Field code 1 sets the locked
 * flag and field code 2 the version number; any other code, or a path with no match, changes
 * nothing.
 */
public void setProjDiagValue( String fsInFilePath, int fnInFieldCode, int fnFieldValue ) {
	String 	fsFilePath 		= "";
	TheProjectDiag		foTempDiagram		= null;
	int		fnMax			= 0;
	int		fnCtr			= 0;

	fnMax = m_oProjectDiagList.size();
	for( fnCtr=0; fnCtr < fnMax; fnCtr++ ){
		foTempDiagram = m_oProjectDiagList.get(fnCtr);
		fsFilePath = foTempDiagram.getDiagPathFileName();

		if( fsFilePath.equalsIgnoreCase(fsInFilePath) ){
			// field code 1 is the locked flag
			if( fnInFieldCode == 1 ){
				foTempDiagram.setLockedFlag(fnFieldValue);
			}
			// field code 2 is the version number
			if( fnInFieldCode == 2 ){
				foTempDiagram.setDiagVersionNum(fnFieldValue);
			}
			break;
		}
	}

}

/**
 * Scans from the end, so when several entries share the path ignoring case, only the one with the
 * highest index is removed; no match leaves the list unchanged.
 */
public void fRemoveDiagram( String fsInFilePath ) {
	goLog.fWriteToLog(1,"TheProject.fRemoveDiagram");
	
	TheProjectDiag		foTempDiagram		= null;
	String 	fsTemp 			= "";
	int		fnCtr			= 0;
	int		fnListStart		= 0;


	fnListStart = m_oProjectDiagList.size()-1;
	for( fnCtr=fnListStart; fnCtr >= 0; fnCtr-- ){
		foTempDiagram = m_oProjectDiagList.get(fnCtr);
		fsTemp = foTempDiagram.getDiagPathFileName();


		if( fsTemp.equalsIgnoreCase(fsInFilePath) ){
			m_oProjectDiagList.remove(fnCtr);
			break;
		}
	}

}

/**
 * Removes the entry of a diagram that was never saved: the one with that diagram id and no file.
 */
public void fRemoveNewDiagram( String fsInDiagId ) {
	goLog.fWriteToLog(1,"TheProject.fRemoveNewDiagram");
	
	TheProjectDiag		foTempDiagram		= null;
	int		fnCtr			= 0;

	for( fnCtr=m_oProjectDiagList.size()-1; fnCtr >= 0; fnCtr-- ){
		foTempDiagram = m_oProjectDiagList.get(fnCtr);

		// The path must be exactly empty while the id matches ignoring case; scanning from the end
		// removes the last such entry.
		if( foTempDiagram.getDiagPathFileName().equals("") && fsInDiagId.equalsIgnoreCase(foTempDiagram.getProjDiagId()) ){
			m_oProjectDiagList.remove(fnCtr);
			break;
		}
	}

}

public int fGetDiagramListQty() {
	return m_oProjectDiagList.size();
}

/**
 * The index must lie between 0 and fGetDiagramListQty minus one, or the list throws
 * IndexOutOfBoundsException.
 */
public TheProjectDiag fGetOneDiagram( int fnInIndex ) {
	return m_oProjectDiagList.get(fnInIndex);
}

/**
 * Updates whichever entry sits at the frame's current tree node index. That index is positional,
 * so it must still refer to the intended entry after any sort or removal.
 */
public void setCurrDiagramFileName(String fsInValue) {
	TheProjectDiag		foTempDiagram		= null;
	int					fnCurrDiagId		= 0;

	fnCurrDiagId = goParentFrame.getCurrTreeNodeIndex();
	foTempDiagram = m_oProjectDiagList.get(fnCurrDiagId);
	foTempDiagram.setDiagPathFileName(fsInValue);
}

/**
 * Orders entries by upper-cased name, so "beta" comes before "Gamma" even though a plain
 * comparison would put the capital first. The sort is stable, so entries with equal names keep
 * their relative order.
 */
public void fSortDiagramList() {
	m_oProjectDiagList.sort(Comparator.comparing(TheProjectDiag::getUpperDiagName));
}




	/**
	 * Entries are appended to whatever the list already holds, each built from the header of the
	 * diagram file named in a Diagram element rather than from the project file itself. Any
	 * exception is caught and logged, so a failure partway keeps the entries already added and
	 * skips the rest, including the last-open-path update.
	 */
	public void fLoadFromFile( String fsInProjectFileNm) {
		goLog.fWriteToLog(1,"TheProject.fLoadFromFile");

		int 				fnDiagCtr				= 0;
		String 				fsDiagNm				= "";
		String 				fsDiagFileNm			= "";
		String 				fsDiagId				= "";
		
		int 				fnDiagVersionNum		= 0;
		int 				fnVersionLockedFlag		= 0;
		int					fnDiagTypeCd			= 0;

		TheProjectDiag		foTempProjDiagram		= null;

		m_sProjectFileNm = fsInProjectFileNm;

	  try {
		    File inputFile = new File( m_sProjectFileNm );
		    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		    // Refuses documents with a DOCTYPE declaration, so a project file containing one fails
		    // to parse and ends up in the catch below.
		    dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		    Document foDoc = dBuilder.parse(inputFile);
			foDoc.getDocumentElement().normalize();
			
			// Takes the first ProjectName element; without one, item(0) is null and the call
			// throws, which ends the load.
			m_sProjectNm = foDoc.getElementsByTagName("ProjectName").item(0).getTextContent();
			goParentFrame.fSetFrameNameWithProject(m_sProjectNm);


			// Matches Diagram elements at any depth, which covers the saved layout where they sit
			// directly under the root.
			m_oDiagList = foDoc.getElementsByTagName("Diagram");

			for( fnDiagCtr = 0; fnDiagCtr < m_oDiagList.getLength(); fnDiagCtr++ ){
				Node			foEntityNode	= m_oDiagList.item(fnDiagCtr);
				
				if( foEntityNode.getNodeType() == Node.ELEMENT_NODE ) {
					Element foElementEntity = (Element) foEntityNode;
					fsDiagFileNm = goUtilXML.getXmlElement(foElementEntity, "FileName");

					// A temporary diagram object is used only to read the header fields: id, name,
					// version, locked flag and type code.
					TheDiagram		foTempDiag		= new TheDiagram(goParentFrame);

					foTempDiag.fLoadDiagHeaderFromFile(fsDiagFileNm);
					fsDiagId	= foTempDiag.getDiagId();
					fsDiagNm	= foTempDiag.getName();
					fnDiagVersionNum	= foTempDiag.getVersionNum();
					fnVersionLockedFlag	= foTempDiag.getVersionLocked();
					fnDiagTypeCd		= foTempDiag.getDiagTypeCd();
					

					foTempProjDiagram = new TheProjectDiag( fsDiagFileNm, fsDiagNm, fsDiagId );
					foTempProjDiagram.setDiagVersionNum( fnDiagVersionNum );
					foTempProjDiagram.setLockedFlag( fnVersionLockedFlag );
					foTempProjDiagram.setDiagTypeCd( fnDiagTypeCd );
										
					m_oProjectDiagList.add(foTempProjDiagram);
				}		
			}

			// With the preference set to "1", ignoring case, the frame's domain list is replaced
			// by the domains stored in this project.
			if( goParentFrame.getPref_DataDomainsInProjectFlag().equalsIgnoreCase("1") ){

				goParentFrame.getProjectDataDomainList().clearDataDomainList();
				NodeList	foDataDomain	= foDoc.getElementsByTagName("DataDomain");
				
				for( int fnDataDomainCtr = 0; fnDataDomainCtr < foDataDomain.getLength(); fnDataDomainCtr++ ){
					Node foDataTypeNode = foDataDomain.item(fnDataDomainCtr);
					if( foDataTypeNode.getNodeType() == Node.ELEMENT_NODE ) {
						Element 				foElementDataType			= (Element) foDataTypeNode;
						TheDataDomain 			foTempDataDomain			= new TheDataDomain( goParentFrame );

						foTempDataDomain.getDataDomainFieldsFromXmlNode(foElementDataType);			
										
						// Every ForwardDataTypeList below the domain element is passed in turn, so
						// several such lists all feed the same domain.
						NodeList foForwardList = foElementDataType.getElementsByTagName("ForwardDataTypeList");
						for( int fnForwardCtr = 0; fnForwardCtr < foForwardList.getLength(); fnForwardCtr++ ){
							Node foNodeForwardDb = foForwardList.item(fnForwardCtr);	
							Element foElementForward = (Element)foNodeForwardDb;

							foTempDataDomain.getForwardDataTypesFromXmlNode(foElementForward);
						}
						
						NodeList foReverseList = foElementDataType.getElementsByTagName("ReverseDataTypeList");
						for( int fnReverseCtr = 0; fnReverseCtr < foReverseList.getLength(); fnReverseCtr++ ){
							Node foNodeReverseDb = foReverseList.item(fnReverseCtr);	
							Element foElementReverse = (Element)foNodeReverseDb;

							foTempDataDomain.getReverseDataTypesFromXmlNode(foElementReverse);
						}

						goParentFrame.getProjectDataDomainList().addDataDomainElement(foTempDataDomain);
					}
				}
			}
			// Runs whether or not the preference is set: when the frame's domain list is still
			// empty, the domains are read from their separate file.
			int fnDomainQty = goParentFrame.getProjectDataDomainList().getDataDomainQty();
			if( fnDomainQty == 0 ){
				goParentFrame.getProjectDataDomainList().loadDataDomainsFromFile();
			}

			// Reached only after every step above has succeeded.
			goParentFrame.setPref_LastOpenPath( m_sProjectFileNm );
		} catch (Exception e) {
			goLog.fWriteToLog(2,"TheProject loadFromFile Exception");
			e.printStackTrace();
			System.out.println("Exception : " + e.getMessage());
		}

	}


/**
 * Writes only the project file: a root OpenErProject holding ProjectName, one Diagram element with
 * a FileName per entry in list order, and, optionally, the data domains. Returns at once when no
 * file name is set.
 */
public void fSaveProjectAndDiagFiles() {
	goLog.fWriteToLog(1,"TheProject.fSaveProjectAndDiagFiles");

	if( m_sProjectFileNm.equalsIgnoreCase("") ){
		return;
	}

	int					fnListSize 				= 0;
	int					fnCtr					= 0;

	Element 			foEleTemp 				= null;
	Element 			foEle_Entity			= null;
		
	String 				fsFilePath		 	= "";
	TheProjectDiag 		foTempDiagram		= null;

	try {
		DocumentBuilderFactory foDocFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder foDocBuilder = foDocFactory.newDocumentBuilder();

		Document foDoc = foDocBuilder.newDocument();
		Element rootElement = foDoc.createElement("OpenErProject");
		foDoc.appendChild(rootElement);


		foEleTemp = foDoc.createElement("ProjectName");
		foEleTemp.appendChild(foDoc.createTextNode(m_sProjectNm));
		rootElement.appendChild(foEleTemp);
		


		Element foEntityList = foDoc.createElement("DiagramList");
		rootElement.appendChild(foEntityList);

		fnListSize = m_oProjectDiagList.size();

		for( fnCtr = 0; fnCtr < fnListSize; fnCtr++ ){
			foTempDiagram = m_oProjectDiagList.get(fnCtr);
			fsFilePath = foTempDiagram.getDiagPathFileName();

			foEle_Entity = foDoc.createElement("Diagram");
			rootElement.appendChild(foEle_Entity);

			foEleTemp = foDoc.createElement("FileName");
			foEleTemp.appendChild(foDoc.createTextNode(fsFilePath));
			foEle_Entity.appendChild(foEleTemp);
		}

		// Domains are written only under the same preference that makes fLoadFromFile read them
		// back, so the save and load layouts agree.
		if( goParentFrame.getPref_DataDomainsInProjectFlag().equalsIgnoreCase("1") ){
			Element foDataDomainList = foDoc.createElement("DataDomainList");
			rootElement.appendChild(foDataDomainList);

			fnListSize= goParentFrame.getProjectDataDomainList().getDataDomainQty();
			for( fnCtr = 0; fnCtr < fnListSize; fnCtr++ ){
				TheDataDomain foTempDataDomain = goParentFrame.getProjectDataDomainList().getDataDomainByIndex(fnCtr);

				foTempDataDomain.addDataDomainFieldsToXmlNode( foDoc, foDataDomainList );
			}
		}
		TransformerFactory foTransformerFactory = TransformerFactory.newInstance();
		Transformer foTransformer = foTransformerFactory.newTransformer();
		foTransformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// Sets an indent width of 4 spaces through an output property that the JDK's built-in
		// transformer understands.
		foTransformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
		DOMSource foSource = new DOMSource(foDoc);

		// Overwrites any existing file at the project path.
		StreamResult foStreamResult = new StreamResult( new File(m_sProjectFileNm) );
		foTransformer.transform(foSource, foStreamResult);
		} catch (ParserConfigurationException pce) {
			// This error is only logged and printed; unlike the transformer failure below, it is
			// not rethrown.
			goLog.fWriteToLog(2,"TheProject fSaveProject ParserConfigurationException");	
			pce.printStackTrace();
		} catch (TransformerException tfe) {
			goLog.fWriteToLog(2,"TheProject fSaveProject TransformerException");	
			tfe.printStackTrace();
			// Rethrown unchecked with the path, so the caller learns that the file was not
			// written.
			throw new RuntimeException("Project file could not be written: " + m_sProjectFileNm, tfe);
	  	}
	}
}
