package com.IxmeLor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import javax.swing.JPanel;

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
        // CANVAS: the diagram's own mouse listener is registered here, before any entity or relation.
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
            foEntity.fAddNewPK(fsInName + "_ID");
        }
        goEntityList.add(foEntity);
        goCurrEntity = foEntity;
        gnDirty = 1;
        repaint();
    }

    /** Copies an entity into this diagram: mode 0 as a separate entity, mode 1 keeping its id. */
    public void pasteEntity(TheEntity foInEntity, int fnInMode) {
        goLog.fWriteToLog(1, "TheDiagram.pasteEntity");
        TheEntity foEntity = new TheEntity(foInEntity, this);
        if (fnInMode == 0) {
            foEntity.setNewEntityId();
        }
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
                goRelationList.set(i, foInRelation);
            }
        }
        gnDirty = 1;
        repaint();
    }

    //=================================================================================================
    // Stored displays (MODEL helper fills these)
    //=================================================================================================
    public int getStoredDisplayListQty() { return 0; }
    public void addChildDiagramAsStoredDisplay(TheDiagram foInChild) { }
    public void removeChildDiagramAsStoredDisplay(String fsInChildDiagId) { }

    //=================================================================================================
    // Files (MODEL helper fills these)
    //=================================================================================================
    public void fLoadDiagHeaderFromFile(String fsInPathFileNm) { gsFileName = fsInPathFileNm; gnDiagState = 2; }
    public void fLoadDiagCollectionsFromFile(String fsInPathFileNm) { }
    public void fSaveAll(String fsInPathFileNm) { }

    //=================================================================================================
    // Canvas (CANVAS helper fills these)
    //=================================================================================================
    public void setScale(double fnInScale) { gnDiagScale = fnInScale; repaint(); }
    public void setZoomPlus() { }
    public void setZoomMinus() { }
    public void fRepaintDiagram() {
        for (TheEntity foEntity : goEntityList) {
            foEntity.resetEntityWidth();
        }
        repaint();
    }
    public void fScrollIntoView(String fsInKey) { }
    public void fPrintDiag() { }
    public void showEntityEditorDialog(TheEntity foInEntity) { }
    public void showDfdEntityEditorDialog(TheEntity foInEntity) { }
    public void fSetPointerToDefault() { }
    public void fSetPointerToAddText(int fnInVal) { }
    public void fSetPointerToAddTable(int fnInVal) { }
    public void fSetPointerToAddLinkPK(int fnInVal) { }
    public void fSetCursorToDFDIcon(int fnInEntityTypeCd) { }
    public void fSetCursorToSwimIcon(int fnInEntityTypeCd) { }
}
