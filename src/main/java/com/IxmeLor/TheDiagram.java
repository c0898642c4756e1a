package com.IxmeLor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import javax.swing.JPanel;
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
import org.w3c.dom.NodeList;

/**
 * One diagram: an ER diagram, an ER stored display, a data flow diagram or a swim lane. It holds the
 * entity and relation lists, the display and print properties and the diagram's file, and it is the
 * canvas the entities and relations draw on. The diagram name is the Component name.
 */
public class TheDiagram extends JPanel {

    // The logger for this diagram
    private SingletonLocalLog goLog = null;
    // Utility that handles operations with xml documents
    private UtilXML goUtilXML;
    // The main frame of the application
    private GuiBaseFrame goParentFrame = null;
    // Which attribute columns are displayed, for this diagram
    private TheAttributeMetadata goAttributeMetadata = null;

    // Identity and state
    private String gsDiagId = "";
    private String gsParentDiagId = "";
    private String gsFileName = "";
    private int gnDiagTypeCd = Main.knDiagTypeCd_ERDiagram;
    private int gnDiagState = 1;              // 1 new with no file behind it, 2 loaded from a file
    private int gnDirty = 0;
    private int gnVersionNum = 1;
    private int gnVersionLocked = 0;
    private Date goVersionLockDate = null;

    // Display and print properties
    private int gnNotationCd = 1;
    private int gnRelationLineTypeCd = 2;
    private int gnDisplayLevelCd = 1;
    private int gnDiagFontSizeNum = 10;
    private int gnPrintOrientation = 0;
    private int gnShowVerbFlag = 1;
    private int gnShowCardinalityFlag = 1;
    private int gnShowPageGridFlag = 0;
    private int gnShowEstimatedRowsFlag = 0;
    private int gnShowUserNmFlag = 0;
    private int gnShowSchemaNmFlag = 0;
    private double gnDiagScale = 1.0;
    private int gnDiagZoom = 100;

    // The entity and relation lists, and the current ones
    private List<TheEntity> goEntityList = new ArrayList<>();
    private List<TheRelation> goRelationList = new ArrayList<>();
    private TheEntity goCurrEntity = null;
    private TheRelation goCurrRelation = null;
    private String gsFoundDuplicateTableName = "";

    // The attribute handed over for a row drag, and the entity it came from
    private TheEntity goCopiedAttributeEntity = null;
    private TheAttribute goCopiedAttribute = null;

    // The database connection record the reverse engineering dialog reads and writes
    private TheDiagDbConn goDiagDbConn = null;

    // The stored displays (child diagrams of type 2) of this diagram: file, name and id of each
    private List<TheProjectDiag> goStoredDisplayList = new ArrayList<>();
    // Text form of VersionLockedDt in the diagram file
    private String gsLockDateFormat = "yyyy-MM-dd HH:mm:ss";

    /****************************************************************************************************
    * Constructor: registers nowhere, so a throw-away diagram can be built just to read a file.
    ****************************************************************************************************/
    public TheDiagram(GuiBaseFrame foInParentFrame) {
        goLog = SingletonLocalLog.getInstance();
        goLog.fWriteToLog(1, "TheDiagram.constructor");
        goUtilXML = new UtilXML();
        goParentFrame = foInParentFrame;
        // The metadata must exist before the first entity is created.
        goAttributeMetadata = new TheAttributeMetadata(foInParentFrame);
        goDiagDbConn = new TheDiagDbConn(this);
        setName("");
        // The diagram's own mouse listener is registered here, before any entity or relation adds its
        // adapters, so it sees every event first.
        DiagramMouseAdapter foMouseAdapter = new DiagramMouseAdapter();
        addMouseListener(foMouseAdapter);
        addMouseMotionListener(foMouseAdapter);
        setFocusable(true);
        fSetupKeyBindings();
    }

    //=================================================================================================
    // Frame, metadata, identity and state
    //=================================================================================================
    public GuiBaseFrame getParentFrame() { return goParentFrame; }
    public TheAttributeMetadata getAttributeMetadata() { return goAttributeMetadata; }
    public TheDiagDbConn getDiagDbConn() { return goDiagDbConn; }

    public String getDiagId() { return gsDiagId; }
    public void setDiagId(String fsInVal) { gsDiagId = fsInVal; }
    public String getParentDiagId() { return gsParentDiagId; }
    public void setParentDiagId(String fsInVal) { gsParentDiagId = fsInVal; }
    public String getFileName() { return gsFileName; }
    public void setFileName(String fsInVal) { gsFileName = fsInVal; }
    public int getDiagTypeCd() { return gnDiagTypeCd; }
    public void setDiagTypeCd(int fnInVal) { gnDiagTypeCd = fnInVal; }
    public int getDiagState() { return gnDiagState; }
    public int getDirty() { return gnDirty; }
    public void setDirty(int fnInVal) { gnDirty = fnInVal; }
    public int getVersionNum() { return gnVersionNum; }
    public void setVersionNum(int fnInVal) { gnVersionNum = fnInVal; }
    public int getVersionLocked() { return gnVersionLocked; }
    public void setVersionLocked(int fnInVal) { gnVersionLocked = fnInVal; }
    public Date getVersionLockDate() { return goVersionLockDate; }
    public void setVersionLockDate(Date foInVal) { goVersionLockDate = foInVal; }

    //=================================================================================================
    // Display and print properties
    //=================================================================================================
    public int getNotationCd() { return gnNotationCd; }
    public void setNotationCd(int fnInVal) { gnNotationCd = fnInVal; }
    public int getRelationLineTypeCd() { return gnRelationLineTypeCd; }
    public void setRelationLineTypeCd(int fnInVal) { gnRelationLineTypeCd = fnInVal; }
    public int getDisplayLevelCd() { return gnDisplayLevelCd; }
    public void setDisplayLevelCd(int fnInVal) { gnDisplayLevelCd = fnInVal; }
    public int getDiagFontSizeNum() { return gnDiagFontSizeNum; }
    public void setDiagFontSizeNum(int fnInVal) { gnDiagFontSizeNum = fnInVal; }
    public int getPrintOrientation() { return gnPrintOrientation; }
    public void setPrintOrientation(int fnInVal) { gnPrintOrientation = fnInVal; }
    public int getShowVerbFlag() { return gnShowVerbFlag; }
    public void setShowVerbFlag(int fnInVal) { gnShowVerbFlag = fnInVal; }
    public int getShowCardinalityFlag() { return gnShowCardinalityFlag; }
    public void setShowCardinalityFlag(int fnInVal) { gnShowCardinalityFlag = fnInVal; }
    public int getShowPageGridFlag() { return gnShowPageGridFlag; }
    public void setShowPageGridFlag(int fnInVal) { gnShowPageGridFlag = fnInVal; }
    public int getShowEstimatedRowsFlag() { return gnShowEstimatedRowsFlag; }
    public void setShowEstimatedRowsFlag(int fnInVal) { gnShowEstimatedRowsFlag = fnInVal; }
    public int getShowUserNmFlag() { return gnShowUserNmFlag; }
    public void setShowUserNmFlag(int fnInVal) { gnShowUserNmFlag = fnInVal; }
    public int getShowSchemaNmFlag() { return gnShowSchemaNmFlag; }
    public void setShowSchemaNmFlag(int fnInVal) { gnShowSchemaNmFlag = fnInVal; }
    public int getPagesQty() { return Main.knPagesQty; }
    public double getPageWidth() { return 8.5; }
    public double getResolution() { return Main.knScreenRes; }
    public double getDiagScale() { return gnDiagScale; }
    public int getDiagZoom() { return gnDiagZoom; }

    //=================================================================================================
    // Entity list
    //=================================================================================================
    public int getEntityListQty() { return goEntityList.size(); }
    public TheEntity getEntityFromList(int fnInIndex) { return goEntityList.get(fnInIndex); }
    public String getEntityNameFromList(int fnInIndex) { return goEntityList.get(fnInIndex).getLogicalName(); }

    public TheEntity getEntityFromListByName(String fsInName) {
        for (TheEntity foEntity : goEntityList) {
            if (foEntity.getLogicalName().equalsIgnoreCase(fsInName)) {
                return foEntity;
            }
        }
        return null;
    }

    public TheEntity getEntityFromListById(String fsInEntityId) {
        for (TheEntity foEntity : goEntityList) {
            if (foEntity.getEntityId().equalsIgnoreCase(fsInEntityId)) {
                return foEntity;
            }
        }
        return null;
    }

    /** Adds a new table at (x, y) in diagram units and makes it the current entity; fbInAddPK adds a primary key. */
    public void addEntityToDiag(int fnInX, int fnInY, String fsInName, boolean fbInAddPK) {
        goLog.fWriteToLog(1, "TheDiagram.addEntityToDiag");
        TheEntity foEntity = new TheEntity(this);
        foEntity.SetLocCoords(fnInX, fnInY);
        foEntity.setLogicalName(fsInName);
        if (fbInAddPK) {
            // fAddNewPK itself appends "Id" to the name it gets, so "Customer" gives "CustomerId"
            foEntity.fAddNewPK(fsInName);
        }
        goEntityList.add(foEntity);
        goCurrEntity = foEntity;
        gnDirty = 1;
        repaint();
    }

    /** Copies an entity into this diagram, to be measured again: mode 0 as a separate entity a little beside the original, mode 1 keeping its id and place. */
    public void pasteEntity(TheEntity foInEntity, int fnInMode) {
        goLog.fWriteToLog(1, "TheDiagram.pasteEntity");
        TheEntity foEntity = new TheEntity(foInEntity, this);
        if (fnInMode == 0) {
            foEntity.setNewEntityId();
            foEntity.setX(foEntity.getX() + 20);
            foEntity.setY(foEntity.getY() + 20);
        }
        foEntity.resetEntityWidth();
        goEntityList.add(foEntity);
        goCurrEntity = foEntity;
        gnDirty = 1;
        repaint();
    }

    /** Removes the current entity and its relations; mode 1 keeps it for paste. */
    public void fDeleteEntity(int fnInMode) {
        goLog.fWriteToLog(1, "TheDiagram.fDeleteEntity");
        TheEntity foEntity = goCurrEntity;
        if (foEntity == null) {
            return;
        }
        for (int i = goRelationList.size() - 1; i >= 0; i--) {
            TheRelation foRelation = goRelationList.get(i);
            if (foRelation.getEntityFrom().getEntityId().equalsIgnoreCase(foEntity.getEntityId())
                    || foRelation.getEntityTo().getEntityId().equalsIgnoreCase(foEntity.getEntityId())) {
                foRelation.fRemoveMouseAdapter();
                goRelationList.remove(i);
            }
        }
        goEntityList.remove(foEntity);
        if (fnInMode == 1) {
            goParentFrame.setCopiedEntity(foEntity);
        }
        goCurrEntity = null;
        gnDirty = 1;
        repaint();
    }

    /** Sorts the entity list in place into ascending entity name sequence. */
    public void fSortEntityList() {
        Collections.sort(goEntityList, TheEntity::compareTo);
    }

    /** Returns the count of entity names found more than once; the first one found is kept for the message. */
    public int checkForDuplicateTableNames() {
        int fnFound = 0;
        gsFoundDuplicateTableName = "";
        for (int i = 0; i < goEntityList.size(); i++) {
            for (int j = i + 1; j < goEntityList.size(); j++) {
                if (goEntityList.get(i).getLogicalName().equalsIgnoreCase(goEntityList.get(j).getLogicalName())) {
                    if (fnFound == 0) {
                        gsFoundDuplicateTableName = goEntityList.get(i).getLogicalName();
                    }
                    fnFound++;
                }
            }
        }
        return fnFound;
    }

    public String getFoundDuplicateTableName() { return gsFoundDuplicateTableName; }

    public void fSetSchemaForAllEntitiesInList(String fsInSchema) {
        goLog.fWriteToLog(1, "TheDiagram.fSetSchemaForAllEntitiesInList");
        for (TheEntity foEntity : goEntityList) {
            foEntity.setSchemaName(fsInSchema);
            foEntity.resetEntityWidth();
        }
        gnDirty = 1;
        repaint();
    }

    /** 1 when an identifying relation has this entity at its To (child) end. */
    public int ifEntityIsDependent(TheEntity foInEntity) {
        for (TheRelation foRelation : goRelationList) {
            if (foRelation.getIdentifyingRelationFlag() == 1
                    && foRelation.getEntityTo().getEntityId().equalsIgnoreCase(foInEntity.getEntityId())) {
                return 1;
            }
        }
        return 0;
    }

    //=================================================================================================
    // Relation list
    //=================================================================================================
    public int getRelationListQty() { return goRelationList.size(); }
    public TheRelation getRelationFromList(int fnInIndex) { return goRelationList.get(fnInIndex); }

    /** Adds a relation from the parent (From) to the child (To) and returns it. */
    public TheRelation addRelationToDiag(TheEntity foInFrom, TheEntity foInTo) {
        goLog.fWriteToLog(1, "TheDiagram.addRelationToDiag");
        TheRelation foRelation = new TheRelation(this, foInFrom, foInTo);
        goRelationList.add(foRelation);
        gnDirty = 1;
        repaint();
        return foRelation;
    }

    /** Adds a relation with no key groups; the caller copies them from another relation. */
    public TheRelation addRelationToDiagEmpty(TheEntity foInFrom, TheEntity foInTo) {
        return addRelationToDiag(foInFrom, foInTo);
    }

    /** True when a relation already links the two entities, in either direction. */
    public boolean doesERDRelationAlreadyExist(String fsInFromId, String fsInToId) {
        for (TheRelation foRelation : goRelationList) {
            String fsFrom = foRelation.getEntityFrom().getEntityId();
            String fsTo = foRelation.getEntityTo().getEntityId();
            if ((fsFrom.equalsIgnoreCase(fsInFromId) && fsTo.equalsIgnoreCase(fsInToId))
                    || (fsFrom.equalsIgnoreCase(fsInToId) && fsTo.equalsIgnoreCase(fsInFromId))) {
                return true;
            }
        }
        return false;
    }

    /** Removes the relation with the id, and its migrated columns from the child table. */
    public void fDeleteRelation(String fsInRelationId) {
        goLog.fWriteToLog(1, "TheDiagram.fDeleteRelation");
        for (int i = goRelationList.size() - 1; i >= 0; i--) {
            if (goRelationList.get(i).getRelationId().equalsIgnoreCase(fsInRelationId)) {
                goRelationList.get(i).fRemoveMigratedColumnsFromChildTable();
                goRelationList.get(i).fRemoveMouseAdapter();
                goRelationList.remove(i);
            }
        }
        gnDirty = 1;
        repaint();
    }

    /** Sorts the relation list in place by the From entity's name. */
    public void fSortRelationList() {
        Collections.sort(goRelationList, TheRelation::compareTo);
    }

    /** Relation Auto Layout ALL: every relation finds its closest faces again. */
    public void recalcAllRelations() {
        goLog.fWriteToLog(1, "TheDiagram.recalcAllRelations");
        for (TheRelation foRelation : goRelationList) {
            foRelation.autoCalcEndPoints();
        }
        repaint();
    }

    //=================================================================================================
    // Current entity and relation, and the editors' hand-backs
    //=================================================================================================
    public TheEntity getCurrEntity() { return goCurrEntity; }
    public void setCurrEntity(TheEntity foInEntity) { goCurrEntity = foInEntity; }
    public void setCurrRelation(TheRelation foInRelation) { goCurrRelation = foInRelation; }

    public void setTheCopiedAttribute(TheEntity foInEntity, TheAttribute foInAttribute) {
        goCopiedAttributeEntity = foInEntity;
        goCopiedAttribute = foInAttribute;
    }

    /** Replaces the entity with the same id by the edited copy, in the same place of the list. */
    public void setDiagramsEntity(TheEntity foInEntity) {
        goLog.fWriteToLog(1, "TheDiagram.setDiagramsEntity");
        for (int i = 0; i < goEntityList.size(); i++) {
            if (goEntityList.get(i).getEntityId().equalsIgnoreCase(foInEntity.getEntityId())) {
                goEntityList.set(i, foInEntity);
            }
        }
        gnDirty = 1;
        repaint();
    }

    /** Points every relation end that has the edited entity's id at the edited copy. */
    public void setCurrEntityInRelations(TheEntity foInEntity) {
        for (TheRelation foRelation : goRelationList) {
            if (foRelation.getEntityFrom().getEntityId().equalsIgnoreCase(foInEntity.getEntityId())) {
                foRelation.setEntityFrom(foInEntity);
            }
            if (foRelation.getEntityTo().getEntityId().equalsIgnoreCase(foInEntity.getEntityId())) {
                foRelation.setEntityTo(foInEntity);
            }
        }
        repaint();
    }

    /** Replaces the relation with the same id by the edited copy. */
    public void setDiagramsRelation(TheRelation foInRelation) {
        goLog.fWriteToLog(1, "TheDiagram.setDiagramsRelation");
        for (int i = 0; i < goRelationList.size(); i++) {
            if (goRelationList.get(i).getRelationId().equalsIgnoreCase(foInRelation.getRelationId())) {
                goRelationList.get(i).fRemoveMouseAdapter();
                goRelationList.set(i, foInRelation);
            }
        }
        gnDirty = 1;
        repaint();
    }

    //=================================================================================================
    // Stored displays: kept in the header, so the tree can list them after a header-only load
    //=================================================================================================
    public int getStoredDisplayListQty() { return goStoredDisplayList.size(); }
    public String getStoredDisplayName(int fnInIndex) { return goStoredDisplayList.get(fnInIndex).getDiagName(); }
    public String getStoredDisplayId(int fnInIndex) { return goStoredDisplayList.get(fnInIndex).getProjDiagId(); }
    public String getStoredDisplayFileName(int fnInIndex) { return goStoredDisplayList.get(fnInIndex).getDiagPathFileName(); }

    /** Records a new stored display of this diagram (its file, name and id); the caller saves the diagram. */
    public void addChildDiagramAsStoredDisplay(TheDiagram foInChild) {
        goLog.fWriteToLog(1, "TheDiagram.addChildDiagramAsStoredDisplay");
        goStoredDisplayList.add(new TheProjectDiag(foInChild.getFileName(), foInChild.getName(), foInChild.getDiagId()));
    }

    /** Removes the stored display with this diag id from the list; its file is kept. */
    public void removeChildDiagramAsStoredDisplay(String fsInChildDiagId) {
        goLog.fWriteToLog(1, "TheDiagram.removeChildDiagramAsStoredDisplay");
        for (int i = goStoredDisplayList.size() - 1; i >= 0; i--) {
            if (goStoredDisplayList.get(i).getProjDiagId().equalsIgnoreCase(fsInChildDiagId)) {
                goStoredDisplayList.remove(i);
            }
        }
    }

    //=================================================================================================
    // Files
    //=================================================================================================
    /**
     * Reads the diagram's own values (the header tags) and its stored display list. The file name becomes the
     * path read and the diagram counts as loaded (state 2). A bad file is logged, not thrown, so one bad
     * diagram does not stop a project load.
     */
    public void fLoadDiagHeaderFromFile(String fsInPathFileNm) {
        goLog.fWriteToLog(1, "TheDiagram.fLoadDiagHeaderFromFile");
        String fsTemp = "";

        gsFileName = fsInPathFileNm;
        gnDiagState = 2;

        try {
            Document foDoc = fReadDiagFile(fsInPathFileNm);

            setName(goUtilXML.getXmlDocElement(foDoc, Main.ksXMLTag_DiagName));
            gnDiagTypeCd = Integer.parseInt(goUtilXML.getXmlDocElement(foDoc, Main.ksXMLTag_DiagTypeCd));
            gsParentDiagId = goUtilXML.getXmlDocElement(foDoc, Main.ksXMLTag_ParentDiagId);
            gsDiagId = goUtilXML.getXmlDocElement(foDoc, Main.ksXMLTag_DiagId);
            // DiagScale has no suffix default, so a missing one keeps the default scale
            fsTemp = goUtilXML.getXmlDocElement(foDoc, Main.ksXMLTag_DiagScale);
            if (!fsTemp.equalsIgnoreCase("")) {
                gnDiagScale = Double.parseDouble(fsTemp);
            }
            gnDiagZoom = Integer.parseInt(goUtilXML.getXmlDocElement(foDoc, Main.ksXMLTag_ZoomPct));
            gnNotationCd = Integer.parseInt(goUtilXML.getXmlDocElement(foDoc, Main.ksXMLTag_NotationCd));
            gnShowVerbFlag = Integer.parseInt(goUtilXML.getXmlDocElement(foDoc, Main.ksXMLTag_ShowVerbFlag));
            gnShowCardinalityFlag = Integer.parseInt(goUtilXML.getXmlDocElement(foDoc, Main.ksXMLTag_ShowCardinalityFlag));
            gnShowPageGridFlag = Integer.parseInt(goUtilXML.getXmlDocElement(foDoc, Main.ksXMLTag_ShowPageGridFlag));
            gnShowEstimatedRowsFlag = Integer.parseInt(goUtilXML.getXmlDocElement(foDoc, Main.ksXMLTag_ShowEstimatedRowsFlag));
            gnRelationLineTypeCd = Integer.parseInt(goUtilXML.getXmlDocElement(foDoc, Main.ksXMLTag_RelationLineTypeCd));
            gnVersionNum = Integer.parseInt(goUtilXML.getXmlDocElement(foDoc, Main.ksXMLTag_VersionNum));
            gnVersionLocked = Integer.parseInt(goUtilXML.getXmlDocElement(foDoc, Main.ksXMLTag_VersionLockedFlag));
            fsTemp = goUtilXML.getXmlDocElement(foDoc, Main.ksXMLTag_VersionLockedDt);
            goVersionLockDate = null;
            if (!fsTemp.equalsIgnoreCase("")) {
                goVersionLockDate = new SimpleDateFormat(gsLockDateFormat).parse(fsTemp);
            }
            gnPrintOrientation = Integer.parseInt(goUtilXML.getXmlDocElement(foDoc, Main.ksXMLTag_PrintOrientationCd));
            gnDisplayLevelCd = Integer.parseInt(goUtilXML.getXmlDocElement(foDoc, Main.ksXMLTag_DisplayLevelCd));
            gnShowUserNmFlag = Integer.parseInt(goUtilXML.getXmlDocElement(foDoc, Main.ksXMLTag_DisplayUserNmFlag));
            gnShowSchemaNmFlag = Integer.parseInt(goUtilXML.getXmlDocElement(foDoc, Main.ksXMLTag_DisplaySchemaNmFlag));
            // a 0 point font would make the entities unreadable, so 0 keeps the default size
            int fnFontSize = Integer.parseInt(goUtilXML.getXmlDocElement(foDoc, Main.ksXMLTag_DiagFontSizeNum));
            if (fnFontSize > 0) {
                gnDiagFontSizeNum = fnFontSize;
            }

            // The stored displays are part of the header, so the tree can list them after a header-only load.
            // Their DiagId/DiagName tags come after the header's own in the file.
            goStoredDisplayList.clear();
            NodeList foStoredDisplays = foDoc.getElementsByTagName("StoredDisplay");
            for (int fnCtr = 0; fnCtr < foStoredDisplays.getLength(); fnCtr++) {
                Element foEleStoredDisplay = (Element) foStoredDisplays.item(fnCtr);
                goStoredDisplayList.add(new TheProjectDiag(
                        goUtilXML.getXmlElement(foEleStoredDisplay, Main.ksXMLTag_FileName),
                        goUtilXML.getXmlElement(foEleStoredDisplay, Main.ksXMLTag_DiagName),
                        goUtilXML.getXmlElement(foEleStoredDisplay, Main.ksXMLTag_DiagId)));
            }
        } catch (Exception e) {
            goLog.fWriteToLog(2, "TheDiagram.fLoadDiagHeaderFromFile Exception - " + fsInPathFileNm);
            e.printStackTrace();
            System.out.println("Exception : " + e.getMessage());
        }
    }

    /**
     * Reads attribute metadata, entities, relations and the database connection record. Always called after
     * fLoadDiagHeaderFromFile on the same file, so entities and relations see the loaded header values.
     * A bad file is logged, not thrown.
     */
    public void fLoadDiagCollectionsFromFile(String fsInPathFileNm) {
        goLog.fWriteToLog(1, "TheDiagram.fLoadDiagCollectionsFromFile");

        try {
            Document foDoc = fReadDiagFile(fsInPathFileNm);

            // Each reader gets exactly its own element: attributes have children with the same names.
            goAttributeMetadata.getDisplayFlagsFromXmlNode(
                    (Element) foDoc.getElementsByTagName(Main.ksXMLTag_DiagDisplayCol).item(0));
            goAttributeMetadata.getDataDictDisplayFlagsFromXmlNode(
                    (Element) foDoc.getElementsByTagName(Main.ksXMLTag_DataDictDisplayFlag).item(0));
            goAttributeMetadata.getDataDictDisplaySeqFromXmlNode(
                    (Element) foDoc.getElementsByTagName(Main.ksXMLTag_DataDictDisplaySeq).item(0));

            // entities: each reader gets its single Entity element
            NodeList foEntities = foDoc.getElementsByTagName(Main.ksXMLTag_Entity);
            for (int fnCtr = 0; fnCtr < foEntities.getLength(); fnCtr++) {
                Element foEleEntity = (Element) foEntities.item(fnCtr);
                TheEntity foEntity = new TheEntity(this);
                foEntity.getTableFieldsFromXmlNode(foEleEntity);
                foEntity.getTableAttributeListFromXmlNode(foEleEntity);
                foEntity.getKeyGroupDataFromXmlNode(foEleEntity);
                goEntityList.add(foEntity);
            }

            // relations, after all entities: the ends are found by From_Id / To_Id
            NodeList foRelations = foDoc.getElementsByTagName(Main.ksXMLTag_Relation);
            for (int fnCtr = 0; fnCtr < foRelations.getLength(); fnCtr++) {
                Element foEleRelation = (Element) foRelations.item(fnCtr);
                TheEntity foFrom = getEntityFromListById(goUtilXML.getXmlElement(foEleRelation, Main.ksXMLTag_From_Id));
                TheEntity foTo = getEntityFromListById(goUtilXML.getXmlElement(foEleRelation, Main.ksXMLTag_To_Id));
                TheRelation foRelation = new TheRelation(this, foFrom, foTo);
                foRelation.getRelationFieldsFromXmlNode(foEleRelation);
                foRelation.getRelKeyGroupDataFromXmlNode(foEleRelation);
                goRelationList.add(foRelation);
            }

            // the database connection record, when the file has one
            NodeList foDbConns = foDoc.getElementsByTagName(Main.ksXMLTag_DiagDbConn);
            if (foDbConns.getLength() > 0) {
                goDiagDbConn.setDiagDbConnFieldsFromXmlNode((Element) foDbConns.item(0));
            }
        } catch (Exception e) {
            goLog.fWriteToLog(2, "TheDiagram.fLoadDiagCollectionsFromFile Exception - " + fsInPathFileNm);
            e.printStackTrace();
            System.out.println("Exception : " + e.getMessage());
        }
    }

    /**
     * Writes the whole diagram to the file: header, attribute metadata, entities, relations, the database
     * connection record and the stored display list. Locked copies and empty diagrams are written too; only
     * the GUI refuses to save a locked diagram. A saved diagram has a file behind it (state 2).
     */
    public void fSaveAll(String fsInPathFileNm) {
        goLog.fWriteToLog(1, "TheDiagram.fSaveAll");
        Document foDoc = null;
        Element foEleList = null;
        String fsLockDate = "";

        try {
            DocumentBuilderFactory foDocFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder foDocBuilder = foDocFactory.newDocumentBuilder();
            foDoc = foDocBuilder.newDocument();

            // Root element
            Element rootElement = foDoc.createElement(Main.ksXMLTag_ERDiagram);
            foDoc.appendChild(rootElement);

            // header: one tag per diagram value, unique in the file
            fAddXmlTag(foDoc, rootElement, Main.ksXMLTag_DiagName, getName());
            fAddXmlTag(foDoc, rootElement, Main.ksXMLTag_StructureVersionNum, Integer.toString(Main.knXmlStructureVersionNum));
            fAddXmlTag(foDoc, rootElement, Main.ksXMLTag_DiagTypeCd, Integer.toString(gnDiagTypeCd));
            fAddXmlTag(foDoc, rootElement, Main.ksXMLTag_ParentDiagId, gsParentDiagId);
            fAddXmlTag(foDoc, rootElement, Main.ksXMLTag_DiagId, gsDiagId);
            fAddXmlTag(foDoc, rootElement, Main.ksXMLTag_DiagScale, Double.toString(gnDiagScale));
            fAddXmlTag(foDoc, rootElement, Main.ksXMLTag_ZoomPct, Integer.toString(gnDiagZoom));
            fAddXmlTag(foDoc, rootElement, Main.ksXMLTag_NotationCd, Integer.toString(gnNotationCd));
            fAddXmlTag(foDoc, rootElement, Main.ksXMLTag_ShowVerbFlag, Integer.toString(gnShowVerbFlag));
            fAddXmlTag(foDoc, rootElement, Main.ksXMLTag_ShowCardinalityFlag, Integer.toString(gnShowCardinalityFlag));
            fAddXmlTag(foDoc, rootElement, Main.ksXMLTag_ShowPageGridFlag, Integer.toString(gnShowPageGridFlag));
            fAddXmlTag(foDoc, rootElement, Main.ksXMLTag_ShowEstimatedRowsFlag, Integer.toString(gnShowEstimatedRowsFlag));
            fAddXmlTag(foDoc, rootElement, Main.ksXMLTag_RelationLineTypeCd, Integer.toString(gnRelationLineTypeCd));
            fAddXmlTag(foDoc, rootElement, Main.ksXMLTag_VersionNum, Integer.toString(gnVersionNum));
            fAddXmlTag(foDoc, rootElement, Main.ksXMLTag_VersionLockedFlag, Integer.toString(gnVersionLocked));
            if (goVersionLockDate != null) {
                fsLockDate = new SimpleDateFormat(gsLockDateFormat).format(goVersionLockDate);
            }
            fAddXmlTag(foDoc, rootElement, Main.ksXMLTag_VersionLockedDt, fsLockDate);
            Element foElePrintSetup = foDoc.createElement(Main.ksXMLTag_PrintSetup);
            rootElement.appendChild(foElePrintSetup);
            fAddXmlTag(foDoc, foElePrintSetup, Main.ksXMLTag_PrintOrientationCd, Integer.toString(gnPrintOrientation));
            fAddXmlTag(foDoc, rootElement, Main.ksXMLTag_DisplayLevelCd, Integer.toString(gnDisplayLevelCd));
            fAddXmlTag(foDoc, rootElement, Main.ksXMLTag_DisplayUserNmFlag, Integer.toString(gnShowUserNmFlag));
            fAddXmlTag(foDoc, rootElement, Main.ksXMLTag_DisplaySchemaNmFlag, Integer.toString(gnShowSchemaNmFlag));
            fAddXmlTag(foDoc, rootElement, Main.ksXMLTag_DiagFontSizeNum, Integer.toString(gnDiagFontSizeNum));

            // attribute metadata: each writer adds its own child element
            foEleList = foDoc.createElement(Main.ksXMLTag_AttribMetadataList);
            rootElement.appendChild(foEleList);
            goAttributeMetadata.addDisplayFlagsFieldsToXmlNode(foDoc, foEleList);
            goAttributeMetadata.addDataDictDisplayFlagsFieldsToXmlNode(foDoc, foEleList);
            goAttributeMetadata.addDataDictDisplaySeqFieldsToXmlNode(foDoc, foEleList);

            foEleList = foDoc.createElement(Main.ksXMLTag_EntityList);
            rootElement.appendChild(foEleList);
            for (TheEntity foEntity : goEntityList) {
                foEntity.AddEntityToXmlFile(foDoc, foEleList);
            }

            foEleList = foDoc.createElement(Main.ksXMLTag_RelationList);
            rootElement.appendChild(foEleList);
            for (TheRelation foRelation : goRelationList) {
                foRelation.addRelationToXmlFile(foDoc, foEleList);
            }

            // the connection record is written once something has been put in it
            foEleList = foDoc.createElement(Main.ksXMLTag_DiagDbConnList);
            rootElement.appendChild(foEleList);
            for (int fnCol = 0; fnCol < 12; fnCol++) {
                if (goDiagDbConn.getDbConnFieldNameByPos(fnCol) != null) {
                    goDiagDbConn.addDiagDbConnFieldsToXmlNode(foDoc, foEleList);
                    break;
                }
            }

            // stored displays last, so their DiagId/DiagName tags follow the header's
            foEleList = foDoc.createElement(Main.ksXMLTag_StoredDisplayList);
            rootElement.appendChild(foEleList);
            for (TheProjectDiag foStoredDisplay : goStoredDisplayList) {
                Element foEleStoredDisplay = foDoc.createElement("StoredDisplay");
                foEleList.appendChild(foEleStoredDisplay);
                fAddXmlTag(foDoc, foEleStoredDisplay, Main.ksXMLTag_DiagId, foStoredDisplay.getProjDiagId());
                fAddXmlTag(foDoc, foEleStoredDisplay, Main.ksXMLTag_DiagName, foStoredDisplay.getDiagName());
                fAddXmlTag(foDoc, foEleStoredDisplay, Main.ksXMLTag_FileName, foStoredDisplay.getDiagPathFileName());
            }

            // write the content into xml file
            TransformerFactory foTransformerFactory = TransformerFactory.newInstance();
            Transformer foTransformer = foTransformerFactory.newTransformer();
            foTransformer.setOutputProperty(OutputKeys.INDENT, "yes");
            foTransformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
            DOMSource foSource = new DOMSource(foDoc);
            StreamResult foResult = new StreamResult(new File(fsInPathFileNm));
            foTransformer.transform(foSource, foResult);

            gnDiagState = 2;
        } catch (ParserConfigurationException pce) {
            goParentFrame.BIG_ERROR_RESPONSE("TheDiagram.fSaveAll", pce);
            pce.printStackTrace();
        } catch (TransformerException tfe) {
            goParentFrame.BIG_ERROR_RESPONSE("TheDiagram.fSaveAll", tfe);
            tfe.printStackTrace();
        }
    }

    // parses a diagram file, refusing DOCTYPE declarations so no external entities get resolved
    private Document fReadDiagFile(String fsInPathFileNm) throws Exception {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        Document foDoc = dBuilder.parse(new File(fsInPathFileNm));
        foDoc.getDocumentElement().normalize();
        return foDoc;
    }

    // adds one element holding a text value under the parent
    private void fAddXmlTag(Document foInDoc, Element foInParent, String fsInTag, String fsInValue) {
        Element foEleTemp = foInDoc.createElement(fsInTag);
        foEleTemp.appendChild(foInDoc.createTextNode(fsInValue));
        foInParent.appendChild(foEleTemp);
    }

    //=================================================================================================
    // Canvas
    //=================================================================================================
    // Tool mode of the next press on the canvas: 0 the pointer, 2 link, or the entity type code of
    // the shape the press adds (1 table, 5 text box, 11-14 DFD shapes, 20-24 swim-lane shapes).
    private static final int knPointerModeCd_Default = 0;
    private static final int knPointerModeCd_Link = 2;
    // Zoom moves 10 percent a step, from 10 to 200 percent.
    private static final int knZoomStepPct = 10;
    private static final int knZoomMinPct = 10;
    private static final int knZoomMaxPct = 200;
    // Letter paper is 8.5 by 11 inches; the canvas is getPagesQty() portrait pages each way.
    private static final double knPageHeightInches = 11.0;
    // Printing keeps this many diagram units beyond the right and bottom shapes, for relation ends.
    private static final int knPrintMarginQty = 20;

    private int gnPointerModeCd = knPointerModeCd_Default;
    // The entity a link starts from, while link mode waits for the end entity
    private TheEntity goLinkFromEntity = null;
    // What the last press hit, for the drag that follows it
    private TheEntity goPressedEntity = null;
    private int gnPressedRelClickedWhereCd = Main.knRelClickedWhereCd_None;
    // Relations the last press hit. One that has left the relation list since (deleted, or an
    // editor put its copy in its place) keeps its adapter on the canvas, so the next press tests it
    // off the canvas: its flag goes back to 0 and it no longer drags or shows its menu.
    private List<TheRelation> goHitRelationList = new ArrayList<>();

    /** Sets the diagram scale (the toolbar's size combo gives n/100) and sizes the canvas to it. */
    public void setScale(double fnInScale) {
        goLog.fWriteToLog(1, "TheDiagram.setScale");
        gnDiagScale = fnInScale;
        fResizeCanvas();
    }

    public void setZoomPlus() {
        goLog.fWriteToLog(1, "TheDiagram.setZoomPlus");
        gnDiagZoom = Math.min(gnDiagZoom + knZoomStepPct, knZoomMaxPct);
        fResizeCanvas();
    }

    public void setZoomMinus() {
        goLog.fWriteToLog(1, "TheDiagram.setZoomMinus");
        gnDiagZoom = Math.max(gnDiagZoom - knZoomStepPct, knZoomMinPct);
        fResizeCanvas();
    }

    /** The canvas stays the frame's pages wide and high (GuiBaseFrame.createNewWindowWithDiagram), as drawn. */
    private void fResizeCanvas() {
        double fnDrawScale = gnDiagScale * gnDiagZoom / 100.0;
        int fnWidth = (int) (getPageWidth() * getResolution() * getPagesQty() * fnDrawScale);
        int fnHeight = (int) (knPageHeightInches * getResolution() * getPagesQty() * fnDrawScale);
        setPreferredSize(new Dimension(fnWidth, fnHeight));
        revalidate();
        repaint();
    }

    /** After a properties dialog: entity widths are measured again on the next paint. */
    public void fRepaintDiagram() {
        for (TheEntity foEntity : goEntityList) {
            foEntity.resetEntityWidth();
        }
        repaint();
    }

    /** Selects the entity with this id, or else this name, and scrolls the window to it. */
    public void fScrollIntoView(String fsInKey) {
        goLog.fWriteToLog(1, "TheDiagram.fScrollIntoView");
        TheEntity foEntity = getEntityFromListById(fsInKey);
        if (foEntity == null) {
            foEntity = getEntityFromListByName(fsInKey);
        }
        if (foEntity == null) {
            return;
        }
        double fnDrawScale = gnDiagScale * gnDiagZoom / 100.0;
        goCurrEntity = foEntity;
        scrollRectToVisible(new Rectangle((int) (foEntity.getX() * fnDrawScale), (int) (foEntity.getY() * fnDrawScale),
                (int) (foEntity.getW() * fnDrawScale), (int) (foEntity.getH() * fnDrawScale)));
        repaint();
    }

    @Override
    protected void paintComponent(Graphics foInGraphics) {
        super.paintComponent(foInGraphics);
        Graphics2D foG2 = (Graphics2D) foInGraphics.create();
        foG2.setColor(Color.white);
        foG2.fillRect(0, 0, getWidth(), getHeight());
        // The hit tests in TheEntity and TheRelation assume this scale.
        fPaintDiagram(foG2, gnDiagScale * gnDiagZoom / 100.0);
        foG2.dispose();
    }

    /** Draws the page grid, text boxes, the other shapes, then the relations, in diagram units times fnInScale. */
    private void fPaintDiagram(Graphics2D foInG2, double fnInScale) {
        foInG2.scale(fnInScale, fnInScale);
        if (gnShowPageGridFlag == 1) {
            fDrawPageGrid(foInG2);
        }
        foInG2.setColor(Color.black);
        // Text boxes go under the other shapes, so a text box can frame a group of them.
        for (TheEntity foEntity : goEntityList) {
            foEntity.DrawItTextBoxes(foInG2);
        }
        // Entities come before relations, whose ends use the sizes the entities measure here.
        for (TheEntity foEntity : goEntityList) {
            foEntity.DrawIt(foInG2);
        }
        foInG2.setColor(Color.black);
        for (TheRelation foRelation : goRelationList) {
            foRelation.drawIt(foInG2);
        }
    }

    /** Dashed page boundaries: letter pages, turned for landscape printing, over the whole canvas. */
    private void fDrawPageGrid(Graphics2D foInG2) {
        Stroke foOldStroke = foInG2.getStroke();
        int fnCanvasW = (int) (getPageWidth() * getResolution() * getPagesQty());
        int fnCanvasH = (int) (knPageHeightInches * getResolution() * getPagesQty());
        int fnPageW = (int) (getPageWidth() * getResolution());
        int fnPageH = (int) (knPageHeightInches * getResolution());
        // Print orientation 0 is landscape.
        if (gnPrintOrientation == 0) {
            fnPageW = (int) (knPageHeightInches * getResolution());
            fnPageH = (int) (getPageWidth() * getResolution());
        }
        foInG2.setColor(Color.lightGray);
        foInG2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, new float[] {4.0f, 4.0f}, 0.0f));
        for (int fnX = fnPageW; fnX <= fnCanvasW; fnX = fnX + fnPageW) {
            foInG2.drawLine(fnX, 0, fnX, fnCanvasH);
        }
        for (int fnY = fnPageH; fnY <= fnCanvasH; fnY = fnY + fnPageH) {
            foInG2.drawLine(0, fnY, fnCanvasW, fnY);
        }
        foInG2.setStroke(foOldStroke);
    }

    /** Prints the diagram through the print dialog, in its print orientation and at its scale. */
    public void fPrintDiag() {
        goLog.fWriteToLog(1, "TheDiagram.fPrintDiag");
        PrinterJob foPrinterJob = PrinterJob.getPrinterJob();
        PageFormat foPageFormat = foPrinterJob.defaultPage();
        // Print orientation 0 is landscape, 1 portrait.
        if (gnPrintOrientation == 0) {
            foPageFormat.setOrientation(PageFormat.LANDSCAPE);
        } else {
            foPageFormat.setOrientation(PageFormat.PORTRAIT);
        }
        foPrinterJob.setJobName(getName());
        foPrinterJob.setPrintable(this::fPrintPage, foPageFormat);
        if (foPrinterJob.printDialog()) {
            try {
                foPrinterJob.print();
            } catch (PrinterException foErr) {
                goParentFrame.BIG_ERROR_RESPONSE("TheDiagram.fPrintDiag", foErr);
            }
        }
    }

    /** One printed page: the diagram at its scale (a screen inch to a paper inch), cut into pages across then down. */
    private int fPrintPage(Graphics foInGraphics, PageFormat foInPageFormat, int fnInPageIndex) {
        double fnPrintScale = gnDiagScale * 72.0 / getResolution();
        int fnMaxX = 0;
        int fnMaxY = 0;
        for (TheEntity foEntity : goEntityList) {
            fnMaxX = Math.max(fnMaxX, foEntity.getX() + foEntity.getW());
            fnMaxY = Math.max(fnMaxY, foEntity.getY() + foEntity.getH());
        }
        double fnPageW = foInPageFormat.getImageableWidth();
        double fnPageH = foInPageFormat.getImageableHeight();
        int fnPagesAcross = (int) Math.ceil((fnMaxX + knPrintMarginQty) * fnPrintScale / fnPageW);
        int fnPagesDown = (int) Math.ceil((fnMaxY + knPrintMarginQty) * fnPrintScale / fnPageH);
        if (fnInPageIndex >= fnPagesAcross * fnPagesDown) {
            return Printable.NO_SUCH_PAGE;
        }
        double fnOffsetX = (fnInPageIndex % fnPagesAcross) * fnPageW;
        double fnOffsetY = (fnInPageIndex / fnPagesAcross) * fnPageH;
        Graphics2D foG2 = (Graphics2D) foInGraphics;
        foG2.translate(foInPageFormat.getImageableX() - fnOffsetX, foInPageFormat.getImageableY() - fnOffsetY);
        foG2.clip(new Rectangle2D.Double(fnOffsetX, fnOffsetY, fnPageW, fnPageH));
        fPaintDiagram(foG2, fnPrintScale);
        return Printable.PAGE_EXISTS;
    }

    public void showEntityEditorDialog(TheEntity foInEntity) {
        goLog.fWriteToLog(1, "TheDiagram.showEntityEditorDialog");
        DlgEntityEditor foDlgEntityEditor = new DlgEntityEditor(this, foInEntity);
        foDlgEntityEditor.setVisible(true);
        repaint();
    }

    public void showDfdEntityEditorDialog(TheEntity foInEntity) {
        goLog.fWriteToLog(1, "TheDiagram.showDfdEntityEditorDialog");
        DlgDfdEntityEditor foDlgDfdEntityEditor = new DlgDfdEntityEditor(this, foInEntity);
        foDlgDfdEntityEditor.setVisible(true);
        repaint();
    }

    //-------------------------------------------------------------------------------------------------
    // Tool modes from the toolbar. Each add mode adds one shape, then the pointer is back. The int
    // argument of the table, text and link modes is always 1 and is not used.
    //-------------------------------------------------------------------------------------------------
    public void fSetPointerToDefault() {
        goLog.fWriteToLog(1, "TheDiagram.fSetPointerToDefault");
        fSetPointerMode(knPointerModeCd_Default, Cursor.DEFAULT_CURSOR);
        goParentFrame.setStatusBar(SingletonLabelProperties.getInstance().getLabel("StatusBar_Ready"));
    }

    public void fSetPointerToAddText(int fnInVal) {
        goLog.fWriteToLog(1, "TheDiagram.fSetPointerToAddText");
        fSetPointerMode(Main.knEntityTypeCd_TextBox, Cursor.CROSSHAIR_CURSOR);
    }

    public void fSetPointerToAddTable(int fnInVal) {
        goLog.fWriteToLog(1, "TheDiagram.fSetPointerToAddTable");
        fSetPointerMode(Main.knEntityTypeCd_DbTable, Cursor.CROSSHAIR_CURSOR);
    }

    public void fSetPointerToAddLinkPK(int fnInVal) {
        goLog.fWriteToLog(1, "TheDiagram.fSetPointerToAddLinkPK");
        fSetPointerMode(knPointerModeCd_Link, Cursor.HAND_CURSOR);
        goParentFrame.setStatusBar(SingletonLabelProperties.getInstance().getLabel("DiagLink_ChooseStartEntity"));
    }

    public void fSetCursorToDFDIcon(int fnInEntityTypeCd) {
        goLog.fWriteToLog(1, "TheDiagram.fSetCursorToDFDIcon");
        fSetPointerMode(fnInEntityTypeCd, Cursor.CROSSHAIR_CURSOR);
    }

    public void fSetCursorToSwimIcon(int fnInEntityTypeCd) {
        goLog.fWriteToLog(1, "TheDiagram.fSetCursorToSwimIcon");
        fSetPointerMode(fnInEntityTypeCd, Cursor.CROSSHAIR_CURSOR);
    }

    private void fSetPointerMode(int fnInModeCd, int fnInCursorCd) {
        gnPointerModeCd = fnInModeCd;
        goLinkFromEntity = null;
        setCursor(Cursor.getPredefinedCursor(fnInCursorCd));
    }

    /** Adds the shape of the add mode where the press was, in diagram units. */
    private void fAddShapeAt(MouseEvent foInEvent) {
        goLog.fWriteToLog(1, "TheDiagram.fAddShapeAt");
        double fnDrawScale = gnDiagScale * gnDiagZoom / 100.0;
        int fnX = (int) (foInEvent.getX() / fnDrawScale);
        int fnY = (int) (foInEvent.getY() / fnDrawScale);
        if (gnPointerModeCd == Main.knEntityTypeCd_DbTable) {
            // New tables are named "Table" and the first free number from the entity count + 1 on.
            String fsTableNm = SingletonLabelProperties.getInstance().getLabel("EntEdit_Tab_Table");
            int fnTableNum = goEntityList.size() + 1;
            while (getEntityFromListByName(fsTableNm + fnTableNum) != null) {
                fnTableNum++;
            }
            addEntityToDiag(fnX, fnY, fsTableNm + fnTableNum,
                    goParentFrame.getPref_AutoAddPkOnTableAdd().equalsIgnoreCase("1"));
        } else {
            addEntityToDiag(fnX, fnY, "", false);
            goCurrEntity.setEntityTypeCd(gnPointerModeCd);
        }
        fSetPointerToDefault();
    }

    /** Link mode: the first entity is the start (parent), the second the end (child) of the new relation. */
    private void fLinkEntity(TheEntity foInEntity) {
        goLog.fWriteToLog(1, "TheDiagram.fLinkEntity");
        SingletonLabelProperties foLabelProps = SingletonLabelProperties.getInstance();
        if (goLinkFromEntity == null) {
            goLinkFromEntity = foInEntity;
            goParentFrame.setStatusBar(foLabelProps.getLabel("DiagLink_ChooseFinishEntity"));
            return;
        }
        TheEntity foFromEntity = goLinkFromEntity;
        fSetPointerToDefault();
        if (doesERDRelationAlreadyExist(foFromEntity.getEntityId(), foInEntity.getEntityId())) {
            JOptionPane.showMessageDialog(null, foLabelProps.getLabel("DiagLink_Only1RelationBetweenTables"),
                    foLabelProps.getLabel("DiagLink_DlgTitle"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        TheRelation foRelation = addRelationToDiag(foFromEntity, foInEntity);
        goCurrRelation = foRelation;
        // A self join would migrate the key onto itself, so only a link between two tables migrates it.
        if (gnDiagTypeCd == Main.knDiagTypeCd_ERDiagram
                && goParentFrame.getPref_AutoAddFkOnRelationAdd().equalsIgnoreCase("1")
                && foFromEntity != foInEntity) {
            fMigrateParentKeyToChild(foRelation);
        }
    }

    /**
     * The parent's primary key group becomes the relation's key group, and each of its columns is
     * added to the child under the same name, with the relation id in the column's FK list (slot 11),
     * as the relation editor does when a key group is switched on.
     */
    private void fMigrateParentKeyToChild(TheRelation foInRelation) {
        goLog.fWriteToLog(1, "TheDiagram.fMigrateParentKeyToChild");
        TheEntity foFromEntity = foInRelation.getEntityFrom();
        TheEntity foToEntity = foInRelation.getEntityTo();
        String fsRelationId = foInRelation.getRelationId();
        for (int fnKgCtr = 0; fnKgCtr < foFromEntity.getKeyGroupQty(); fnKgCtr++) {
            TheEntityKeyGroup foKeyGroup = foFromEntity.getSelectedKeyGroup(fnKgCtr);
            if (foKeyGroup.getKeyGroupPhysicalPrimaryKeyFlag().equalsIgnoreCase("Y")) {
                TheRelationKeyGroup foRelKeyGroup = foInRelation.fAddNewKeyGroup(foKeyGroup.getKeyGroupName(), "");
                for (int fnColCtr = 0; fnColCtr < foKeyGroup.getKeyGroupFieldQty(); fnColCtr++) {
                    String fsColNm = foKeyGroup.getKeyGroupColNm(fnColCtr);
                    foRelKeyGroup.addRelKeyGroupColName(fsColNm);
                    foRelKeyGroup.addRelKeyGroupRoleName(fsColNm);
                    foInRelation.createFKColOnToTable(foToEntity, fsColNm, fsColNm);
                    TheAttribute foAttribFK = foToEntity.getAttributeByName(fsColNm);
                    String fsFkRelationIdList = foAttribFK.getAttributeNameByPos(Main.knEditAttribCol_RelationIdList);
                    if (fsFkRelationIdList.indexOf(fsRelationId) < 0) {
                        fsFkRelationIdList = fsFkRelationIdList + "," + fsRelationId;
                    }
                    foAttribFK.setAttributeNameByPos(Main.knEditAttribCol_RelationIdList, fsFkRelationIdList);
                }
                return;
            }
        }
    }

    /** The entity under the mouse: the last one hit, other shapes before text boxes (drawn under them). */
    private TheEntity fGetEntityAt(MouseEvent foInEvent) {
        TheEntity foFound = null;
        for (TheEntity foEntity : goEntityList) {
            if (foEntity.IfClickedOnEntity(foInEvent) > 0) {
                if (foFound == null || foEntity.getEntityTypeCd() != Main.knEntityTypeCd_TextBox) {
                    foFound = foEntity;
                }
            }
        }
        return foFound;
    }

    /** A press makes this the frame's current diagram, as the Window menu does. */
    private void fMakeCurrentDiagram() {
        if (goParentFrame.getCurrDiagram() != this) {
            goLog.fWriteToLog(1, "TheDiagram.fMakeCurrentDiagram");
            goParentFrame.setCurrDiagram(this);
            goParentFrame.setCurrInternalFrame((GuiInternalFrame) javax.swing.SwingUtilities.getAncestorOfClass(GuiInternalFrame.class, this));
            goParentFrame.getToolbar().calcDiagButtons();
            goParentFrame.getToolbar().setZoomValue();
            goParentFrame.getToolbar().setScaleOption(gnDiagScale);
            goParentFrame.getTree().fSelectNodeOfCurrentDiagram(gsFileName, gsDiagId);
        }
    }

    /** Double-click: the editor of the shape or relation under the mouse. */
    private void fOpenEditorAt(MouseEvent foInEvent) {
        goLog.fWriteToLog(1, "TheDiagram.fOpenEditorAt");
        TheEntity foEntity = fGetEntityAt(foInEvent);
        if (foEntity != null) {
            if (foEntity.getEntityTypeCd() == Main.knEntityTypeCd_DbTable) {
                showEntityEditorDialog(foEntity);
            } else if (foEntity.getEntityTypeCd() == Main.knEntityTypeCd_TextBox) {
                DlgEntityEditorTextBox foDlgTextBox = new DlgEntityEditorTextBox(this, foEntity);
                foDlgTextBox.setVisible(true);
            } else {
                showDfdEntityEditorDialog(foEntity);
            }
        } else if (goCurrRelation != null) {
            // As on the relation's own menu, the ER relation editor is for ER diagrams only (not stored displays).
            if (gnDiagTypeCd == Main.knDiagTypeCd_ERDiagram) {
                DlgRelationEditor foDlgRelationEditor = new DlgRelationEditor(this, goCurrRelation);
                foDlgRelationEditor.setVisible(true);
            }
            if (gnDiagTypeCd == Main.knDiagTypeCd_DFD || gnDiagTypeCd == Main.knDiagTypeCd_SwimLane) {
                DlgDfdRelationEditor foDlgDfdRelationEditor = new DlgDfdRelationEditor(this, goCurrRelation);
                foDlgDfdRelationEditor.setVisible(true);
            }
        }
        repaint();
    }

    /** Delete, Cut, Copy and Paste keys, for Main's gKey_* names, while the diagram has the focus. */
    private void fSetupKeyBindings() {
        fBindKey(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), Main.gKey_Delete, () -> {
            // As the entity menu's Delete: only on diagrams that are not stored displays
            if (goCurrEntity != null && gsParentDiagId.equalsIgnoreCase("")) {
                fDeleteEntity(1);
            }
        });
        fBindKey(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK), Main.gKey_CtrlX, () -> goParentFrame.fAction_Edit_Cut());
        fBindKey(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.SHIFT_DOWN_MASK), Main.gKey_ShiftDelete, () -> goParentFrame.fAction_Edit_Cut());
        fBindKey(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), Main.gKey_CtrlC, () -> goParentFrame.fAction_Edit_Copy());
        fBindKey(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.CTRL_DOWN_MASK), Main.gKey_CtrlInsert, () -> goParentFrame.fAction_Edit_Copy());
        fBindKey(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK), Main.gKey_CtrlV, () -> goParentFrame.fAction_Edit_Paste());
        fBindKey(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.SHIFT_DOWN_MASK), Main.gKey_ShiftInsert, () -> goParentFrame.fAction_Edit_Paste());
    }

    private void fBindKey(KeyStroke foInKey, String fsInActionNm, Runnable foInAction) {
        getInputMap(JComponent.WHEN_FOCUSED).put(foInKey, fsInActionNm);
        getActionMap().put(fsInActionNm, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent foInEvent) {
                foInAction.run();
            }
        });
    }

    /**
     * The diagram's own mouse handling. It is added before any entity or relation adds its adapters,
     * so AWT runs it first: a press is hit-tested and selected here before the adapters move anything.
     */
    private class DiagramMouseAdapter extends MouseAdapter {
        // The mouse moved with a button down since the last press
        private boolean gbDragged = false;

        @Override
        public void mousePressed(MouseEvent foInEvent) {
            gbDragged = false;
            goPressedEntity = null;
            gnPressedRelClickedWhereCd = Main.knRelClickedWhereCd_None;
            fMakeCurrentDiagram();
            requestFocusInWindow();

            if (gnPointerModeCd != knPointerModeCd_Default && gnPointerModeCd != knPointerModeCd_Link) {
                fAddShapeAt(foInEvent);
                return;
            }

            TheEntity foHitEntity = fGetEntityAt(foInEvent);
            for (TheEntity foEntity : goEntityList) {
                foEntity.clearCopiedAttribute();
            }
            setTheCopiedAttribute(null, null);
            // Every relation works out what of it was hit; its adapter drags, highlights and shows
            // its menu from that.
            MouseEvent foOffCanvas = new MouseEvent(TheDiagram.this, MouseEvent.MOUSE_PRESSED, foInEvent.getWhen(),
                    0, -10000, -10000, 1, false);
            for (TheRelation foRelation : goHitRelationList) {
                if (!goRelationList.contains(foRelation)) {
                    foRelation.fWhatGotClickedFlag(foOffCanvas);
                }
            }
            goHitRelationList.clear();
            TheRelation foHitRelation = null;
            for (TheRelation foRelation : goRelationList) {
                foRelation.fWhatGotClickedFlag(foInEvent);
                if (foRelation.getRelationClickedWhereFlag() > 0) {
                    goHitRelationList.add(foRelation);
                    foHitRelation = foRelation;
                    gnPressedRelClickedWhereCd = foRelation.getRelationClickedWhereFlag();
                }
            }
            goCurrEntity = foHitEntity;
            goCurrRelation = foHitRelation;
            goPressedEntity = foHitEntity;

            if (gnPointerModeCd == knPointerModeCd_Link) {
                if (foHitEntity != null) {
                    fLinkEntity(foHitEntity);
                }
                repaint();
                return;
            }

            // A press on an attribute row of a table showing all its attributes picks the row for a
            // drag; the entity's adapter then leaves the table where it is.
            if (foHitEntity != null && foHitEntity.getEntityTypeCd() == Main.knEntityTypeCd_DbTable
                    && gnDisplayLevelCd == Main.knDisplayLevelCd_Attribute && foHitEntity.getW() > 0) {
                foHitEntity.fGetSelectedField(foInEvent.getY());
                foHitEntity.setCopyAttribute();
            }
            repaint();
        }

        @Override
        public void mouseDragged(MouseEvent foInEvent) {
            gbDragged = true;
            // A shape moved or resized, or a relation end (1, 2), middle leg (5) or verb (7) moved
            if ((goPressedEntity != null && goCopiedAttribute == null)
                    || gnPressedRelClickedWhereCd == Main.knRelClickedWhereCd_FromEnd || gnPressedRelClickedWhereCd == Main.knRelClickedWhereCd_ToEnd
                    || gnPressedRelClickedWhereCd == Main.knRelClickedWhereCd_OrthoLeg2 || gnPressedRelClickedWhereCd == Main.knRelClickedWhereCd_Verb) {
                gnDirty = 1;
            }
        }

        @Override
        public void mouseReleased(MouseEvent foInEvent) {
            // A dragged attribute row dropped on its own table moves to the row under the mouse;
            // dropped on another table it is copied into it.
            if (gbDragged && goCopiedAttribute != null) {
                TheEntity foDropEntity = fGetEntityAt(foInEvent);
                if (foDropEntity == goCopiedAttributeEntity) {
                    foDropEntity.fGetSelectedField(foInEvent.getY());
                    int fnMoveTo = foDropEntity.getSelectedAttribute();
                    if (fnMoveTo >= 0 && foDropEntity.getAttributeByIndex(fnMoveTo) != goCopiedAttribute) {
                        foDropEntity.moveAttribToNewPlace(goCopiedAttribute, fnMoveTo);
                        gnDirty = 1;
                    }
                } else if (foDropEntity != null && foDropEntity.getEntityTypeCd() == Main.knEntityTypeCd_DbTable) {
                    foDropEntity.fCopyIntoNewAttribute(goCopiedAttribute);
                    foDropEntity.resetEntityWidth();
                    gnDirty = 1;
                }
                goCopiedAttributeEntity.clearCopiedAttribute();
                if (foDropEntity != null) {
                    foDropEntity.clearCopiedAttribute();
                }
                setTheCopiedAttribute(null, null);
                repaint();
            }
            gbDragged = false;
        }

        @Override
        public void mouseClicked(MouseEvent foInEvent) {
            if (foInEvent.getClickCount() == 2 && gnPointerModeCd == knPointerModeCd_Default) {
                fOpenEditorAt(foInEvent);
            }
        }
    }
}
