/*
 * Models one relation line between two diagram entities: it picks the face of each entity the line
 * leaves from, draws the line with its one-end and many-end symbols and its verb, records where
 * the mouse hit it, and saves or loads its settings as XML. drawIt is the hub. Every paint
 * recomputes the face midpoints from the entities, shifts them by the stored face offsets and
 * hands them to the From1End and ToManyEnd helpers. It also stores bend points, verb position and
 * offset limits in fields that fWhatGotClickedFlag and the drag handlers read later, so a paint
 * must come before hit tests and drags give sensible results. Hit tests leave a click code that
 * decides what a later drag moves: an end, the middle leg of an orthogonal line, or the verb.
 * Drags only change offsets or faces and then repaint.
 */
package com.IxmeLor;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Each instance links one from entity to one to entity on one diagram and holds what is needed to
 * redraw, hit-test, edit and persist that link. Its state has two parts. The m_ fields are
 * settings, written and read by the XML methods. The gn fields are per-paint results: drawIt
 * refreshes them, and the click and drag code reads them afterwards.
 */
public class TheRelation implements Comparable<TheRelation> {
    private SingletonLocalLog goLog = null;

    private SingletonLabelProperties goLabelProps;
    private UtilXML goUtilXML;

    /**
     * The owning diagram supplies scale, zoom, notation, diagram type, line type and display flags
     * on every paint and hit test. It also receives this relation's mouse adapter and is repainted
     * after each drag step.
     */
    private TheDiagram goParentDiagram = null;

    private TheEntity goEntityFrom = null; // Entity from which relation starts
    private TheEntity goEntityTo = null; // Entity the relation goes to
    /**
     * Holds this relation so the anonymous popup listeners, where this would mean the listener,
     * can hand the relation itself to the editor dialog.
     */
    private TheRelation goThisRelation = null;

    /**
     * Random UUID text set by the first constructor, kept by the copy constructor and replaced by
     * getRelationFieldsFromXmlNode. The delete menu item passes it to the diagram, and
     * fRemoveMigratedColumnsFromChildTable searches for it in the child attributes' relation id
     * lists.
     */
    private String m_sRelationId = "";
    private String m_sRelationVerb = "";
    /**
     * In notation 2 the code chooses the many-end marks: 0 draws feet and open circle, 1 feet
     * only, 2 circle only, and 3 neither and no cross bars at either end. The text beside the stub
     * follows the code unless the code is 0.
     */
    private int m_nCardinalityCd = 0;
    /**
     * Printed beside the many end only when m_nCardinalityCd is 3.
     */
    private int m_nCardinalityQty = 0;
    private int m_IdentifyingRelationFlag = 0; //0=Non-Identifying 1=Identifying
    /**
     * Face codes follow the inner classes: 1 top, 2 right, 3 bottom, 4 left. The from face carries
     * the one-end symbol and the to face the many-end symbol.
     */
    private int m_nFromFace = 0;
    private int m_nToFace = 0;
    /**
     * Shift of each end from its face midpoint: along X on faces 1 and 3, along Y on faces 2 and
     * 4, positive to the right or down. fMoveEndOnDrag moves the end to the next face once the
     * shift passes half the entity's size on that axis.
     */
    private int m_nFromFaceOffset = 0;
    private int m_nToFaceOffset = 0;
    /**
     * User shift of the orthogonal middle leg: along Y when the from face is 1 or 3, along X when
     * it is 2 or 4. moveOrthoLegMiddle sets it and autoCalcEndPoints resets it to 0.
     */
    private int m_nOrthoMiddleOffsetQty = 0;
    /**
     * User shift of the verb text from its computed spot. moveVerbOnDrag sets both values so the
     * text lands under the mouse.
     */
    private int m_nVerbOffsetXQty = 0;
    private int m_nVerbOffsetYQty = 0;

    /**
     * Key groups of this relation, in order of insertion or XML loading. Each group's field 0 is
     * the name that the lookup methods match without regard to case.
     */
    List<TheRelationKeyGroup> m_oRelKeyGroupList = new ArrayList<TheRelationKeyGroup>();

    /**
     * Built once per relation by fSetupPopupMenu and shown by mouseReleased when this relation was
     * hit.
     */
    private JPopupMenu goPopupMenu;

    /**
     * Band thickness in pixels for the line click areas. Integer division makes gnEndSpace / 2
     * equal 7.
     */
    private int gnEndSpace = 15;
    // These are the results of the methods.
    private int gnFromMidLocX = 0;
    private int gnFromMidLocY = 0;
    private int gnToMidLocX = 0;
    private int gnToMidLocY = 0;
    /**
     * Bend points of the orthogonal line before the middle-leg offset is added.
     * fCalcLine_Orthogonal sets them, drawVerbOnOrthoLine centres the verb between them, and
     * moveOrthoLegMiddle measures the drag from gnSeg1X or gnSeg1Y.
     */
    private int gnSeg1X = 0;
    private int gnSeg1Y = 0;
    private int gnSeg2X = 0;
    private int gnSeg2Y = 0;
    /**
     * Verb anchor including the middle-leg shift but not the verb offsets. The drag code and the
     * verb click box add the offsets to it.
     */
    private int gnVerb_LocX = 0;
    private int gnVerb_LocY = 0;

    /**
     * Half the width and height of each entity, refreshed in drawIt. fMoveEndOnDrag uses them as
     * the limit before an end jumps to the next face, so they stay 0 until the first paint.
     */
    private int gnFromOffSetMaxX = 0;
    private int gnFromOffSetMaxY = 0;
    private int gnToOffSetMaxX = 0;
    private int gnToOffSetMaxY = 0;
    private int gnRelClickedWhereCd = Main.knRelClickedWhereCd_None; // 0=Nothing 1=FromOne 2=ToMany 3=Line 4=OrthoEdge1 5=OrthoEdge2 6=OrthoEdge3 7=Verb
    private int gnRelMiddleLegHorizVerticalCd = 0; // 0=None 1=From face top/bottom 2=From face left/right

    /**
     * True between a press and a release on the diagram. It is also cleared when an end jumps to a
     * new face, which ends that drag early.
     */
    private boolean gbPressIsOn = false;
    // The relation's mouse adapter on the diagram, taken off again by fRemoveMouseAdapter.
    private RelationTestAdapter goMouseAdapter = new RelationTestAdapter();
    /**
     * First stroke seen in drawIt, kept so thick or dashed strokes can be undone after drawing.
     */
    private Stroke goDefaultStroke;

    // Object of the one end of the relation.
    private From1End goFrom1End = null;
    // Object of the many end of the relation.
    private ToManyEnd goToManyEnd = null;

    // ****************************************************************************
    public TheRelation(TheDiagram foInOwningDiagram, TheEntity foInEntityFrom, TheEntity foInEntityTo) {
        // Stores the entities and diagram, places both ends, sets default settings and registers
        // the mouse adapter. The entities must already be sized, because the self-join offsets and
        // the face midpoints are read from them here.
        goLog = SingletonLocalLog.getInstance();
        goUtilXML = new UtilXML();

        goParentDiagram = foInOwningDiagram;

        goEntityFrom = foInEntityFrom;
        goEntityTo = foInEntityTo;
        goThisRelation = this;

        // Language
        String fsGuiLanguage = goParentDiagram.getParentFrame().getPref_GuiLanguage();
        goLabelProps = SingletonLabelProperties.getInstance();
        goLabelProps.getLabelProperties(fsGuiLanguage);

        gnFromMidLocX = goEntityFrom.getX();
        gnFromMidLocY = goEntityFrom.getY();
        gnToMidLocX = goEntityTo.getX();
        gnToMidLocY = goEntityTo.getY();
        // Both end symbols are 10 by 10 pixels, which makes their end space and click depth 20.
        goFrom1End = new From1End(goParentDiagram.getNotationCd(), 10, 10);
        goToManyEnd = new ToManyEnd(goParentDiagram.getNotationCd(), 10, 10);

        //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
        if (goEntityFrom.getEntityId().equalsIgnoreCase(goEntityTo.getEntityId())) {
            // A relation from an entity to itself always leaves by the right face and returns by
            // the bottom face, a quarter of the way along each. For an entity 120 wide and 80 high
            // the from offset is 20 and the to offset is 30. Until drawIt computes the real edge
            // points, the mid location fields hold the entity's own x and y.
            m_nFromFace = 2;
            m_nToFace = 3;
            m_nFromFaceOffset = (goEntityFrom.getH() / 4);
            m_nToFaceOffset = (goEntityTo.getW() / 4);
            goFrom1End.setStuff(m_nFromFace, gnFromMidLocX, gnFromMidLocY);
            goToManyEnd.setStuff(m_nToFace, gnToMidLocX, gnToMidLocY);
        } else {
            // Between two different entities, the pair of faces whose midpoints are nearest
            // becomes the starting layout.
            fCalcClosestEdgesAndMidPoints();
            goFrom1End.setStuff(m_nFromFace, gnFromMidLocX, gnFromMidLocY);
            goToManyEnd.setStuff(m_nToFace, gnToMidLocX, gnToMidLocY);
        }
        //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

        java.util.UUID foUuid = java.util.UUID.randomUUID();
        // The id is random, so two relations between the same entities still get different ids.
        m_sRelationId = foUuid.toString();
        // A from entity of type knEntityTypeCd_DbTable starts the relation as non-identifying,
        // drawn dashed. Every other entity type starts it as identifying, drawn solid.
        if (goEntityFrom.getEntityTypeCd() == Main.knEntityTypeCd_DbTable) {
            m_IdentifyingRelationFlag = 0;
        } else {
            m_IdentifyingRelationFlag = 1;
        }

        // New relations start with cardinality code 1, quantity 0 and the verb HAS. Swim lane
        // diagrams replace the verb with no text.
        m_nCardinalityCd = 1;
        m_nCardinalityQty = 0;
        m_sRelationVerb = "HAS";

        if (goParentDiagram.getDiagTypeCd() == Main.knDiagTypeCd_SwimLane) {
            m_sRelationVerb = "";
        }

        gnRelClickedWhereCd = Main.knRelClickedWhereCd_None; //Nothing

        // The popup menu must exist before the adapter is registered, because mouseReleased shows
        // it.
        fSetupPopupMenu();
        // Every relation adds its own adapter to the diagram, as both listeners, until it leaves the
        // diagram. Each relation then reacts to every mouse event on the diagram, filtered only by
        // its own gnRelClickedWhereCd.
        goParentDiagram.addMouseListener(goMouseAdapter);
        goParentDiagram.addMouseMotionListener(goMouseAdapter);
    }

    // ****************************************************************************
    public TheRelation(TheRelation foIn) // COPY CONSTRUCTOR
    {
        // Builds a new relation on the same diagram and entities as foIn, with the same id and
        // settings but its own end helpers, popup and mouse adapter.
        goLog = SingletonLocalLog.getInstance();
        goUtilXML = new UtilXML();

        goParentDiagram = foIn.goParentDiagram;
        goEntityFrom = foIn.goEntityFrom;
        goEntityTo = foIn.goEntityTo;
        goThisRelation = this;

        // Language
        String fsGuiLanguage = goParentDiagram.getParentFrame().getPref_GuiLanguage();
        goLabelProps = SingletonLabelProperties.getInstance();
        goLabelProps.getLabelProperties(fsGuiLanguage);

        goFrom1End = new From1End(goParentDiagram.getNotationCd(), 10, 10);
        goToManyEnd = new ToManyEnd(goParentDiagram.getNotationCd(), 10, 10);

        // The ends are first placed from the nearest faces. The source's faces, copied below, are
        // what the ends pick up at the next drawIt.
        fCalcClosestEdgesAndMidPoints();
        goFrom1End.setStuff(m_nFromFace, gnFromMidLocX, gnFromMidLocY);
        goToManyEnd.setStuff(m_nToFace, gnToMidLocX, gnToMidLocY);

        // Sharing the id keeps the copy matched to the same relation ids in child attributes and
        // in the diagram's delete call.
        m_sRelationId = foIn.m_sRelationId;

        m_sRelationVerb = foIn.m_sRelationVerb;
        m_nCardinalityCd = foIn.m_nCardinalityCd;
        m_nCardinalityQty = foIn.m_nCardinalityQty;
        m_IdentifyingRelationFlag = foIn.m_IdentifyingRelationFlag;
        m_nFromFace = foIn.m_nFromFace;
        m_nToFace = foIn.m_nToFace;
        m_nFromFaceOffset = foIn.m_nFromFaceOffset;
        m_nToFaceOffset = foIn.m_nToFaceOffset;
        m_nOrthoMiddleOffsetQty = foIn.m_nOrthoMiddleOffsetQty;
        m_nVerbOffsetXQty = foIn.m_nVerbOffsetXQty;
        m_nVerbOffsetYQty = foIn.m_nVerbOffsetYQty;

        gnFromMidLocX = foIn.gnFromMidLocX;
        gnFromMidLocY = foIn.gnFromMidLocY;
        gnToMidLocX = foIn.gnToMidLocX;
        gnToMidLocY = foIn.gnToMidLocY;
        gnSeg1X = foIn.gnSeg1X;
        gnSeg1Y = foIn.gnSeg1Y;
        gnSeg1X = foIn.gnSeg2X;
        gnSeg1Y = foIn.gnSeg2Y;
        gnSeg1X = foIn.gnVerb_LocX;
        gnSeg1Y = foIn.gnVerb_LocY;

        gnSeg1X = foIn.gnFromOffSetMaxX;
        gnSeg1Y = foIn.gnFromOffSetMaxY;
        gnSeg1X = foIn.gnToOffSetMaxX;
        gnSeg1Y = foIn.gnToOffSetMaxY;

        // The mid locations end up as the entities' own x and y. drawIt replaces them with face
        // points before they are used for drawing.
        gnFromMidLocX = goEntityFrom.getX();
        gnFromMidLocY = goEntityFrom.getY();
        gnToMidLocX = goEntityTo.getX();
        gnToMidLocY = goEntityTo.getY();


        // The list receives the same key group objects, not new ones. A change to a group through
        // either relation shows in both, while adding or removing groups affects only one list.
        for (int fnRelKgCtr = 0; fnRelKgCtr < foIn.m_oRelKeyGroupList.size(); fnRelKgCtr++) {
            m_oRelKeyGroupList.add(foIn.m_oRelKeyGroupList.get(fnRelKgCtr));
        }

        // Needed so the drag and move listener picks up and moves the ends.
        fSetupPopupMenu();
        // The copy registers its own adapter as well, so source and copy both react to diagram
        // mouse events until fRemoveMouseAdapter is called on one of them.
        goParentDiagram.addMouseListener(goMouseAdapter);
        goParentDiagram.addMouseMotionListener(goMouseAdapter);

    } // TheRelation(TheRelation foIn)

    // Takes this relation's adapter off the diagram, once the relation is deleted, replaced or discarded.
    public void fRemoveMouseAdapter() {
        // The diagram holds the adapter, and the adapter is an inner class of this relation. Until
        // both calls run, the relation keeps receiving mouse events and can still open its popup.
        goLog.fWriteToLog(1, "TheRelation.fRemoveMouseAdapter");
        goParentDiagram.removeMouseListener(goMouseAdapter);
        goParentDiagram.removeMouseMotionListener(goMouseAdapter);
    }

    // ****************************************************************************
    // Sorts by the upper cased name of the from entity.
    @Override
    public int compareTo(TheRelation foInRelation) {
        // Two relations whose from entities have the same name, ignoring case, compare as equal
        // whatever their to entities are.
        String fsRelationNm1 = goEntityFrom.getLogicalName().toUpperCase();
        String fsRelationNm2 = foInRelation.getEntityFrom().getLogicalName().toUpperCase();
        return (fsRelationNm1.compareTo(fsRelationNm2));
    } // compareTo(TheRelation foInRelation)

    // This method returns the From entity name upper cased.
    // ****************************************************************************
    public String getUpperFromTableName() {
        String fsRelationNm1 = goEntityFrom.getLogicalName().toUpperCase();
        return (fsRelationNm1);
    } // getUpperFromTableName()

    // Return the OwningEntity + ** + FromFace (1,2,3,4) with name upper cased
    // ****************************************************************************
    public String getSort_EntityFaceFrom() {
        // For a from entity named Orders on face 2 the key is ORDERS**2, so sorting by it groups
        // relations by entity first and then by face.
        String fsOutSortKey = "";

        fsOutSortKey = fsOutSortKey + goEntityFrom.getLogicalName().toUpperCase();
        fsOutSortKey = fsOutSortKey + "**";
        fsOutSortKey = fsOutSortKey + m_nFromFace;

        return (fsOutSortKey);

    } // getSort_EntityFaceFrom

    // Return the ToEntity + ** + ToFace (1,2,3,4) with name upper cased
    // ****************************************************************************
    public String getSort_EntityFaceTo() {
        // For a to entity named Items on face 4 the key is ITEMS**4.
        String fsOutSortKey = "";

        fsOutSortKey = fsOutSortKey + goEntityTo.getLogicalName().toUpperCase();
        fsOutSortKey = fsOutSortKey + "**";
        fsOutSortKey = fsOutSortKey + m_nToFace;

        return (fsOutSortKey);

    } // getSort_EntityFaceTo

    // ****************************************************************************
    public TheEntity getEntityFrom() {
        return goEntityFrom;
    }

    // ****************************************************************************
    public TheEntity getEntityTo() {
        return goEntityTo;
    }

    // ****************************************************************************
    public void setEntityFrom(TheEntity foInEntity) {
        // Only the reference changes. The faces and offsets stay, and the next drawIt places the
        // end on the new entity using them.
        goEntityFrom = foInEntity;
    }

    // ****************************************************************************
    public void setEntityTo(TheEntity foInEntity) {
        goEntityTo = foInEntity;
    }

    // ****************************************************************************
    public String getRelationId() {
        return m_sRelationId;
    } // getRelationId()

    // ****************************************************************************
    public int getIdentifyingRelationFlag() {
        return m_IdentifyingRelationFlag;
    } // getIdentifyingRelationFlag()

    // ****************************************************************************
    public void setIdentifyingRelationFlag(int fnInValue) {
        m_IdentifyingRelationFlag = fnInValue;
    } // setIdentifyingRelationFlag(int fnInValue)

    // ****************************************************************************
    public String getRelationVerb() {
        return m_sRelationVerb;
    } // getRelationVerb()

    // ****************************************************************************
    public void setRelationVerb(String fsInValue) {
        // On orthogonal lines, newlines split the verb into several printed lines. On diagonal
        // lines the whole text goes to a single drawString call.
        m_sRelationVerb = fsInValue;
    } // setRelationVerb(String fsInValue)

    // ****************************************************************************
    public int getCardinalityCd() {
        return m_nCardinalityCd;
    }

    public void setCardinalityCd(int fnInValue) {
        // Both end helpers read this at paint time, so a change shows at the next repaint.
        m_nCardinalityCd = fnInValue;
    }

    public int getCardinalityQty() {
        return m_nCardinalityQty;
    }

    public void setCardinalityQty(int fnInValue) {
        m_nCardinalityQty = fnInValue;
    }

    // ****************************************************************************
    public int getFromFaceOffset() {
        return m_nFromFaceOffset;
    }

    // ****************************************************************************
    public void setFromFaceOffset(int fnInValue) {
        // No range check is made here. drawIt adds the value to the face midpoint as it stands.
        m_nFromFaceOffset = fnInValue;
    }

    // ****************************************************************************
    public int getToFaceOffset() {
        return m_nToFaceOffset;
    }

    // ****************************************************************************
    public void setToFaceOffset(int fnInValue) {
        m_nToFaceOffset = fnInValue;
    }

    // This is used to see if the relation passes your selection test.
    // ****************************************************************************
    public int getRelationClickedWhereFlag() {
        return gnRelClickedWhereCd;
    }

    // ****************************************************************************
    public int getRelMiddleLegHorizVerticalCd() {
        return gnRelMiddleLegHorizVerticalCd;
    }

    // ****************************************************************************
    public int getRelKeyGroupQty() {
        return m_oRelKeyGroupList.size();
    }

    // Returns field fnInCol of the key group whose field 0 matches fsInKgNm.
    // ****************************************************************************
    public String getRelKeyGroupValue(String fsInKgNm, int fnInRow, int fnInCol) {
        // Scans every group and keeps the last one whose name matches without regard to case, so
        // with duplicate names the later group wins. With no match the result is the empty string.
        // fnInCol is used as the field position directly, unlike in setRelKeyGroupValue.
        goLog.fWriteToLog(1, "TheRelation.getRelKeyGroupValue");

        String fsTemp = "";
        String fsTempKGNm = "";
        TheRelationKeyGroup foOneKeyGroup = null;

        for (int fnRelKgCtr = 0; fnRelKgCtr < m_oRelKeyGroupList.size(); fnRelKgCtr++) {
            fsTempKGNm = m_oRelKeyGroupList.get(fnRelKgCtr).getRelKeyGroupFieldByPos(0);
            if (fsTempKGNm.equalsIgnoreCase(fsInKgNm)) {
                foOneKeyGroup = m_oRelKeyGroupList.get(fnRelKgCtr);
                fsTemp = foOneKeyGroup.getRelKeyGroupFieldByPos(fnInCol);
            } // if(fsTempKGNm
        } // (int fnRelKgCtr=0
        return fsTemp;
    } // getRelKeyGroupValue(String fsInKgNm,int fnInRow,int fnInCol)

    // fnInCol is 1 based, reduced by one here before it is stored.
    // ****************************************************************************
    public void setRelKeyGroupValue(String fsInKgNm, int fnInRow, int fnInCol, String fsInValue) {
        // Writes the value into every group whose name matches without regard to case. A name with
        // no match changes nothing.
        goLog.fWriteToLog(1, "TheRelation.setRelKeyGroupValue");

        TheRelationKeyGroup foOneKeyGroup = null;
        int fnRowMax = 0;
        int fnKGCol = 0;
        String fsTempKGNm = "";

        fnRowMax = m_oRelKeyGroupList.size();
        // For fnInCol 2 the value goes to position 1 of each matching group.
        fnKGCol = fnInCol - 1;

        for (int fnRelKgCtr = 0; fnRelKgCtr < fnRowMax; fnRelKgCtr++) {
            fsTempKGNm = m_oRelKeyGroupList.get(fnRelKgCtr).getRelKeyGroupFieldByPos(0);
            if (fsTempKGNm.equalsIgnoreCase(fsInKgNm)) {
                foOneKeyGroup = m_oRelKeyGroupList.get(fnRelKgCtr);
                foOneKeyGroup.setRelKeyGroupNameByPos(fnKGCol, fsInValue);
            } // if(fsTempKGNm
        } // (int fnRelKgCtr=0
    } // setRelKeyGroupValue(String fsInKgNm,int fnInRow,int fnInCol,String fsInValue)

    // ****************************************************************************
    public TheRelationKeyGroup fAddNewKeyGroup(String fsInNewName, String fsInFKName) {
        // Creates a group owned by this relation, with the new name at position 0 and the FK name
        // at position 1. It is appended without checking for an existing group of that name.
        goLog.fWriteToLog(1, "TheRelation.fAddNewKeyGroup fsInFKName=" + fsInFKName);

        TheRelationKeyGroup foTempKeyGroup = new TheRelationKeyGroup(this);
        foTempKeyGroup.setRelKeyGroupNameByPos(0, fsInNewName);
        foTempKeyGroup.setRelKeyGroupNameByPos(1, fsInFKName);

        m_oRelKeyGroupList.add(foTempKeyGroup);

        return foTempKeyGroup;
    }

    // Delete the relation Key Group from the Relation.
    // ****************************************************************************
    public void fDeleteRelKeyGroup(String fsInDelName) {
        // Finds the last group whose name matches without regard to case and removes only that
        // one. Earlier groups with the same name stay, and an unknown name changes nothing.
        goLog.fWriteToLog(1, "TheRelation.fDeleteRelKeyGroup");

        int fnDelIndex = -1;
        int fnRowMax = 0;

        fnRowMax = m_oRelKeyGroupList.size();
        String fsKGNm = "";

        for (int fnRelKgCtr = 0; fnRelKgCtr < fnRowMax; fnRelKgCtr++) {
            fsKGNm = m_oRelKeyGroupList.get(fnRelKgCtr).getRelKeyGroupFieldByPos(0);
            if (fsKGNm.equalsIgnoreCase(fsInDelName)) {
                fnDelIndex = fnRelKgCtr;
            } // (fsKGNm.equalsIgn
        } // (int fnRelKgCtr=0
        if (fnDelIndex > -1) {
            m_oRelKeyGroupList.remove(fnDelIndex);
        } // if(fnDelIndex > -1
    } // fDeleteRelKeyGroup(String fsInDelName)

    // Find and return the relation Key Group based on the Name.
    // ****************************************************************************
    public TheRelationKeyGroup getSelectedRelKeyGroupByName(String fsInKgName) {
        // Returns the last group whose name matches without regard to case, or null when none
        // does.
        goLog.fWriteToLog(1, "TheRelation.getSelectedRelKeyGroupByName");

        int fnSelIndex = -1;
        int fnRowMax = 0;
        TheRelationKeyGroup foTempRelKg = null;

        fnRowMax = m_oRelKeyGroupList.size();
        String fsKGNm = "";

        for (int fnRelKgCtr = 0; fnRelKgCtr < fnRowMax; fnRelKgCtr++) {
            fsKGNm = m_oRelKeyGroupList.get(fnRelKgCtr).getRelKeyGroupFieldByPos(0);
            if (fsKGNm.equalsIgnoreCase(fsInKgName)) {
                fnSelIndex = fnRelKgCtr;
            } // (fsKGNm.equalsIgn
        } // (int fnRelKgCtr=0
        if (fnSelIndex > -1) {
            foTempRelKg = m_oRelKeyGroupList.get(fnSelIndex);
        } // if(fnSelIndex > -1
        return foTempRelKg;
    } // getSelectedRelKeyGroupByName(String fsInKgName)

    // Find and return the relation Key Group of passed in Index Number.
    // ****************************************************************************
    public TheRelationKeyGroup getRelKeyGroupByIndex(int fnInIndex) {
        // An index outside 0 to size minus 1 makes the list throw IndexOutOfBoundsException.
        TheRelationKeyGroup foTempRelKg = m_oRelKeyGroupList.get(fnInIndex);

        return foTempRelKg;
    } // getRelKeyGroupByIndex(int fnInIndex)

    // ****************************************************************************
    public void createFKColOnToTable(TheEntity foInEntityToCopy, String fsInFromColNm, String fsInKgRoleNm) {
        // Gives the child entity an attribute named fsInKgRoleNm, creating it when missing. It
        // then copies the from entity's column fsInFromColNm into it field by field and recomputes
        // the child's width.
        goLog.fWriteToLog(1, "TheRelation.createFKColOnToTable");

        TheAttribute foTempAttribFrom = null;
        TheAttribute foTempAttribNew = null;

        foTempAttribNew = foInEntityToCopy.getAttributeByName(fsInKgRoleNm);

        // A second call with the same role name reuses the attribute instead of adding another.
        if (foTempAttribNew == null) {
            foInEntityToCopy.fAddNewAttribute(fsInKgRoleNm);
            foTempAttribNew = foInEntityToCopy.getAttributeByName(fsInKgRoleNm);
        }

        foTempAttribFrom = goEntityFrom.getAttributeByName(fsInFromColNm);
        // The field count comes from the child entity's attribute metadata, and the same positions
        // are read from the parent column.
        int fnAttribColsMax = foInEntityToCopy.getAttributeMetadata().getAttribElementQty();

        for (int fnAttrCtr = 0; fnAttrCtr < fnAttribColsMax; fnAttrCtr++) {
            // Position 1 is skipped, so the new attribute keeps whatever it already has there.
            // Position 3 is copied and then overwritten with N.
            if (fnAttrCtr != 1) {
                foTempAttribNew.setAttributeNameByPos(fnAttrCtr, foTempAttribFrom.getAttributeNameByPos(fnAttrCtr));
                if (fnAttrCtr == 3) {
                    foTempAttribNew.setAttributeNameByPos(fnAttrCtr, "N");
                }
            }
        } // for(int fnAttrCtr=0

        // Width is recomputed because the new or changed attribute text can change how wide the
        // child must be drawn.
        foInEntityToCopy.resetEntityWidth();
    } // createFKColOnToTable

    // ****************************************************************************
    //  Method to Remove Migrated columns of this relation from the To (child) table
    public void fRemoveMigratedColumnsFromChildTable() {
        // For every field of every key group, looks up the child attribute named by the field's
        // role name and removes this relation's id from that attribute's relation id list. The
        // attribute is deleted once no relation id is left in the list.
        goLog.fWriteToLog(1, "TheRelation.fRemoveMigratedColumnsFromChildTable");

        int fnRelKgQty = 0;
        int fnRelKgFieldQty = 0;
        String fsRelationId = "";
        int fnIdLen = 0;
        int fnIdStart = 0;
        String fsKgColNm = "";
        String fsFkRelationIdList = "";
        TheRelationKeyGroup foTemp1RelKeyGroup = null;
        TheAttribute foTempAttribNew = null;

        fsRelationId = getRelationId();
        // The id length tells how much text to cut after the match.
        fnIdLen = fsRelationId.length();

        fnRelKgQty = getRelKeyGroupQty(); // loop by Rows
        for (int fnRelKgCtr = 0; fnRelKgCtr < fnRelKgQty; fnRelKgCtr++) {

            foTemp1RelKeyGroup = getRelKeyGroupByIndex(fnRelKgCtr);

            fnRelKgFieldQty = foTemp1RelKeyGroup.getRelKeyGroupFieldQty();
            for (int fnFromRelKgColCtr = 0; fnFromRelKgColCtr < fnRelKgFieldQty; fnFromRelKgColCtr++) {

                fsKgColNm = foTemp1RelKeyGroup.getRelKeyGroupRoleNm(fnFromRelKgColCtr);
                foTempAttribNew = goEntityTo.getAttributeByName(fsKgColNm);

                if (foTempAttribNew != null) {

                    fsFkRelationIdList = foTempAttribNew.getAttributeNameByPos(Main.knEditAttribCol_RelationIdList);
                    fnIdStart = fsFkRelationIdList.indexOf(fsRelationId);
                    if (fnIdStart > -1) {
                        // The cut drops the id and the one character in front of it. With a list
                        // made of one leading character followed by this id, both parts are empty,
                        // the list becomes empty and the attribute is deleted below.
                        String fsBefore = fsFkRelationIdList.substring(0, fnIdStart - 1);
                        String fsAfter = fsFkRelationIdList.substring(fnIdStart + fnIdLen);
                        fsFkRelationIdList = (fsBefore + fsAfter);
                    }

                    // Above drops this single Relation ID.  Below we only drop the column
                    //   when no Relation uses it anymore.
                    if (fsFkRelationIdList.length() == 0) {
                        goEntityTo.fDeleteAttributeByName(fsKgColNm);
                    } else {
                        // Otherwise the shortened list is written back, so the other relations
                        // that use the column keep it.
                        foTempAttribNew.setAttributeNameByPos(Main.knEditAttribCol_RelationIdList, fsFkRelationIdList);
                    }

                } // if(foTempAttribNew!=null)
            } // for(int fnFromRelKgColCtr=0

        } // for(int fnRelKgCtr=0
    } // fRemoveMigratedColumnsFromChildTable()

    // ****************************************************************************
    public void drawIt(Graphics2D In_g2) {
        // Paints the whole relation. It refreshes face points and offset limits from the entities,
        // positions and draws both ends, then draws the line and the verb. The gn fields it leaves
        // behind are what hit testing and dragging read until the next paint.
        int fnFromX = 0;
        int fnFromY = 0;
        int fnToX = 0;
        int fnToY = 0;
        int fnLineWidth = 0;
        Point foTempPoint = null;
        Shape foTempShape = null;


        // Caching only once means every later call restores the stroke that the first call found.
        if (goDefaultStroke == null) {
            goDefaultStroke = In_g2.getStroke();
        }

        // A relation with any click code other than none is drawn 2 pixels thick.
        if (gnRelClickedWhereCd == Main.knRelClickedWhereCd_None) {
            In_g2.setStroke(goDefaultStroke);
        } else {
            fnLineWidth = 2;
            In_g2.setStroke(new BasicStroke(fnLineWidth));
        }

        //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
        if (goEntityFrom.getEntityId().equalsIgnoreCase(goEntityTo.getEntityId())) {
            // The self-join layout is reapplied on each paint, so drags and loaded values cannot
            // move its faces or offsets.
            m_nFromFace = 2;
            m_nToFace = 3;
            m_nFromFaceOffset = (goEntityFrom.getH() / 4);
            m_nToFaceOffset = (goEntityTo.getW() / 4);
        } // if
        //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

        foTempPoint = goEntityFrom.getMidPointOfEdge(m_nFromFace);
        // Face midpoints come fresh from the entities on every paint, so the ends follow entities
        // that were moved or resized.
        gnFromMidLocX = (int) foTempPoint.getX();
        gnFromMidLocY = (int) foTempPoint.getY();

        foTempPoint = goEntityTo.getMidPointOfEdge(m_nToFace);
        gnToMidLocX = (int) foTempPoint.getX();
        gnToMidLocY = (int) foTempPoint.getY();

        // The limits used by fMoveEndOnDrag are half the entity size on each axis.
        gnFromOffSetMaxX = (goEntityFrom.getW() / 2);
        gnFromOffSetMaxY = (goEntityFrom.getH() / 2);
        gnToOffSetMaxX = (goEntityTo.getW() / 2);
        gnToOffSetMaxY = (goEntityTo.getH() / 2);

        // Offsets slide the end along its face. On a right face with midpoint (300,140) and offset
        // 25, the end sits at (300,165).
        if (m_nFromFace == 1 || m_nFromFace == 3) {
            gnFromMidLocX = gnFromMidLocX + m_nFromFaceOffset;
        }
        if (m_nFromFace == 2 || m_nFromFace == 4) {
            gnFromMidLocY = gnFromMidLocY + m_nFromFaceOffset;
        }
        if (m_nToFace == 1 || m_nToFace == 3) {
            gnToMidLocX = gnToMidLocX + m_nToFaceOffset;
        }
        if (m_nToFace == 2 || m_nToFace == 4) {
            gnToMidLocY = gnToMidLocY + m_nToFaceOffset;
        }

        // The end helpers need the face and point before drawing, and before their offsets and
        // click areas are read below.
        goFrom1End.setStuff(m_nFromFace, gnFromMidLocX, gnFromMidLocY);
        goToManyEnd.setStuff(m_nToFace, gnToMidLocX, gnToMidLocY);
        // Notation is pushed on each paint, so a change to the diagram's notation reaches both
        // ends without rebuilding them.
        goFrom1End.setNotationCd(goParentDiagram.getNotationCd());
        goToManyEnd.setNotationCd(goParentDiagram.getNotationCd());
        goFrom1End.drawFromOneEnd(In_g2);
        // With the test mode preference set to 1, the click areas are outlined on the diagram.
        // This shows what fWhatGotClickedFlag will hit.
        if (goParentDiagram.getParentFrame().getPref_TestMode().equalsIgnoreCase("1")) {
            In_g2.draw(goFrom1End.getClickArea());
        }
        goToManyEnd.drawToManyEnd(In_g2);
        if (goParentDiagram.getParentFrame().getPref_TestMode().equalsIgnoreCase("1")) {
            In_g2.draw(goToManyEnd.getClickArea());
        }

        // For non-identifying relations the stroke is replaced with a dashed one, 1 pixel wide or
        // 2 when selected.
        if (m_IdentifyingRelationFlag != 1)//Non-Identifying
        {
            if (gnRelClickedWhereCd == Main.knRelClickedWhereCd_None) {
                fnLineWidth = 1;
            } else {
                fnLineWidth = 2;
            }
            // Dashed stroke for non-identifying relations.
            float dash3[] = {4.0f, 0.0f, 2.0f};
            BasicStroke bs1 = new BasicStroke(fnLineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1.0f, dash3, 2.0f);
            In_g2.setStroke(bs1);
        } // if(m_IdentifyingRelationFlag !=1)//Non-Identifying

        // The line starts and ends past the end symbols. For a right face at (200,100) the line
        // starts at (220,100).
        fnFromX = gnFromMidLocX + goFrom1End.getAfterShapeX();
        fnFromY = gnFromMidLocY + goFrom1End.getAfterShapeY();
        fnToX = gnToMidLocX + goToManyEnd.getAfterShapeX();
        fnToY = gnToMidLocY + goToManyEnd.getAfterShapeY();

        // Self joins draw their L shape whatever the line type, and no verb is drawn for them.
        if (goEntityFrom.getEntityId().equalsIgnoreCase(goEntityTo.getEntityId())) {
            In_g2.draw(fCalcLine_SelfJoin(fnFromX, fnFromY, fnToX, fnToY));
        } else {
            // Line type 1 gives a straight line. Any other value gives the orthogonal route.
            if (goParentDiagram.getRelationLineTypeCd() == 1) // Diagonal Line
            {
                In_g2.drawLine(fnFromX, fnFromY, fnToX, fnToY);
                drawVerbOnDiagonalLine(In_g2);
                if (goParentDiagram.getParentFrame().getPref_TestMode().equalsIgnoreCase("1")) {
                    In_g2.draw(fCalcLineClickBoundaries_Diagonal(fnFromX, fnFromY, fnToX, fnToY));
                }
            } // Diagonal Line
            else // Orthogonal
            {
                // fCalcLine_Orthogonal must run before drawVerbOnOrthoLine, because the verb is
                // placed between the bend points it stores.
                foTempShape = fCalcLine_Orthogonal(fnFromX, fnFromY, fnToX, fnToY);
                In_g2.draw(foTempShape);
                drawVerbOnOrthoLine(In_g2);
                if (goParentDiagram.getParentFrame().getPref_TestMode().equalsIgnoreCase("1")) {
                    In_g2.draw(fCalcClickBoundaries_Orthogonal1(foTempShape));
                    In_g2.draw(fCalcClickBoundaries_Orthogonal2(foTempShape));
                    In_g2.draw(fCalcClickBoundaries_Orthogonal3(foTempShape));
                }

            } // Orthogonal

        } // else not a self join

        // In test mode the verb box is outlined for every line type, self joins included.
        if (goParentDiagram.getParentFrame().getPref_TestMode().equalsIgnoreCase("1")) {
            Shape foTemp = fCalcClickBoundaries_Verb();
            In_g2.draw(foTemp);
        }

        // Restoring the cached stroke keeps thick or dashed strokes from leaking into whatever the
        // diagram paints next.
        In_g2.setStroke(goDefaultStroke);

    } // public drawIt()

    // ****************************************************************************
    private Shape fCalcLine_Orthogonal(int fnFromX, int fnFromY, int fnToX, int fnToY) {
        // Routes the line in three legs: out from the from face, across, and in to the to face.
        // The crossing leg sits halfway between the two points, plus the user offset. For a bottom
        // face from (100,70) to (300,250) the bends are (100,160) and (300,160) before any offset.
        int fnDiff = 0;
        int fnTempSeg1X = 0;
        int fnTempSeg1Y = 0;
        int fnTempSeg2X = 0;
        int fnTempSeg2Y = 0;

        // Top and bottom faces bend at half the vertical distance, right and left faces at half
        // the horizontal distance.
        if (m_nFromFace == 1) {
            fnDiff = ((fnToY - fnFromY) / 2);
            gnSeg1X = fnFromX + 0;
            gnSeg1Y = fnFromY + fnDiff;
            gnSeg2X = fnToX;
            gnSeg2Y = fnFromY + fnDiff;
        }
        if (m_nFromFace == 2) {
            fnDiff = ((fnToX - fnFromX) / 2);
            gnSeg1X = fnFromX + fnDiff;
            gnSeg1Y = fnFromY + 0;
            gnSeg2X = fnFromX + fnDiff;
            gnSeg2Y = fnToY + 0;
        }
        if (m_nFromFace == 3) {
            fnDiff = ((fnToY - fnFromY) / 2);
            gnSeg1X = fnFromX + 0;
            gnSeg1Y = fnFromY + fnDiff;
            gnSeg2X = fnToX;
            gnSeg2Y = fnFromY + fnDiff;
        }
        if (m_nFromFace == 4) {
            fnDiff = ((fnToX - fnFromX) / 2);
            gnSeg1X = fnFromX + fnDiff;
            gnSeg1Y = fnFromY + 0;
            gnSeg2X = fnFromX + fnDiff;
            gnSeg2Y = fnToY + 0;
        }

        // Only the working copies receive the offset. The gn fields stay unshifted so
        // moveOrthoLegMiddle can measure against them.
        fnTempSeg1X = gnSeg1X;
        fnTempSeg1Y = gnSeg1Y;
        fnTempSeg2X = gnSeg2X;
        fnTempSeg2Y = gnSeg2Y;

        // Shift the middle leg by the user's drag offset.
        if (m_nFromFace == 1 || m_nFromFace == 3) {
            fnTempSeg1Y = fnTempSeg1Y + m_nOrthoMiddleOffsetQty;
            fnTempSeg2Y = fnTempSeg2Y + m_nOrthoMiddleOffsetQty;
        }

        if (m_nFromFace == 2 || m_nFromFace == 4) {
            fnTempSeg1X = fnTempSeg1X + m_nOrthoMiddleOffsetQty;
            fnTempSeg2X = fnTempSeg2X + m_nOrthoMiddleOffsetQty;
        }

        // The path has exactly four points. The click-boundary methods rely on this when they pick
        // points by their order.
        Path2D.Double foOrthoLine = new Path2D.Double();
        foOrthoLine.moveTo(fnFromX, fnFromY);
        foOrthoLine.lineTo(fnTempSeg1X, fnTempSeg1Y);
        foOrthoLine.lineTo(fnTempSeg2X, fnTempSeg2Y);
        foOrthoLine.lineTo(fnToX, fnToY);

        return (foOrthoLine);
    } // private Shape fCalcLine_Orthogonal(int fnFromX,int fnFromY,int fnToX,int fnToY)

    // ****************************************************************************
    private Shape fCalcClickBoundaries_Orthogonal1(Shape foInShapeOrth) {
        // Builds the click area around the first leg, from the start point to near the first bend,
        // where the middle-leg area takes over.
        int fnSegX = 0, fnSegY = 0;
        int fnSegStartX = 0, fnSegStartY = 0;
        int fnSegEndX = 0, fnSegEndY = 0;
        int fnCorner1X = 0, fnCorner1Y = 0;
        int fnCorner2X = 0, fnCorner2Y = 0;
        int fnCorner3X = 0, fnCorner3Y = 0;
        int fnCorner4X = 0, fnCorner4Y = 0;
        int fnLegCtr = 0;

        AffineTransform foAfTrans = null;
        foAfTrans = new AffineTransform();

        // The identity transform leaves the points as they are, in diagram space.
        PathIterator foPathIter = foInShapeOrth.getPathIterator(foAfTrans);
        Path2D.Double foParallelogram = new Path2D.Double();

        fnLegCtr = 0;
        while (!foPathIter.isDone()) {
            double[] values = new double[6];
            foPathIter.currentSegment(values);
            // For moveTo and lineTo segments the first two values are the point, so counter 0 is
            // the start and counter 1 the first bend.
            fnSegX = (int) values[0];
            fnSegY = (int) values[1];

            if (fnLegCtr == 0) {
                fnSegStartX = fnSegX;
                fnSegStartY = fnSegY;
            }
            if (fnLegCtr == 1) {
                fnSegEndX = fnSegX;
                fnSegEndY = fnSegY;
            }

            fnLegCtr++;
            foPathIter.next();
        }  // while (!foPathIter.isDone())

        // Create an Offset Rectangle from the points on the From (or First) Leg of Ortho Line.
        if (m_nFromFace == 1 || m_nFromFace == 3) {
            // For a vertical first leg the box reaches 15 pixels to each side of the line, and its
            // far edge is 7 pixels short of the bend's Y. For a leg running down, start (100,70)
            // and bend (100,160) give corners (85,70), (85,153), (115,153) and (115,70).
            fnCorner1X = fnSegStartX - gnEndSpace;
            fnCorner1Y = fnSegStartY + 0;
            fnCorner2X = fnSegStartX - gnEndSpace;
            fnCorner2Y = fnSegEndY - gnEndSpace / 2;
            fnCorner3X = fnSegStartX + gnEndSpace;
            fnCorner3Y = fnSegEndY - gnEndSpace / 2;
            fnCorner4X = fnSegStartX + gnEndSpace;
            fnCorner4Y = fnSegStartY;
        } else {
            // For a horizontal first leg the box reaches 15 pixels above and below the line. For a
            // leg running right, start (220,100) and bend (260,100) give corners (220,115),
            // (253,115), (253,85) and (220,85).
            fnCorner1X = fnSegStartX - 0;
            fnCorner1Y = fnSegStartY + gnEndSpace;
            fnCorner2X = fnSegEndX - gnEndSpace / 2;
            fnCorner2Y = fnSegStartY + gnEndSpace;
            fnCorner3X = fnSegEndX - gnEndSpace / 2;
            fnCorner3Y = fnSegEndY - gnEndSpace;
            fnCorner4X = fnSegStartX + 0;
            fnCorner4Y = fnSegStartY - gnEndSpace;
        }
        // Closing the path makes a polygon that contains() can test.
        foParallelogram.moveTo(fnCorner1X, fnCorner1Y);
        foParallelogram.lineTo(fnCorner2X, fnCorner2Y);
        foParallelogram.lineTo(fnCorner3X, fnCorner3Y);
        foParallelogram.lineTo(fnCorner4X, fnCorner4Y);
        foParallelogram.closePath();

        return foParallelogram;

    } // private Shape fCalcClickBoundaries_Orthogonal1(Shape foInShapeOrth)

    // ****************************************************************************
    private Shape fCalcClickBoundaries_Orthogonal2(Shape foInShapeOrth) {
        // Builds the click area around the middle leg, from the first bend to the second, widened
        // by 7 pixels on every side.
        int fnSegX = 0, fnSegY = 0;
        int fnSegStartX = 0, fnSegStartY = 0;
        int fnSegEndX = 0, fnSegEndY = 0;
        int fnCorner1X = 0, fnCorner1Y = 0;
        int fnCorner2X = 0, fnCorner2Y = 0;
        int fnCorner3X = 0, fnCorner3Y = 0;
        int fnCorner4X = 0, fnCorner4Y = 0;
        int fnLegCtr = 0;

        AffineTransform foAfTrans = null;
        foAfTrans = new AffineTransform();

        PathIterator foPathIter = foInShapeOrth.getPathIterator(foAfTrans);
        Path2D.Double foParallelogram = new Path2D.Double();

        fnLegCtr = 0;
        while (!foPathIter.isDone()) {
            double[] values = new double[6];
            foPathIter.currentSegment(values);
            fnSegX = (int) values[0];
            fnSegY = (int) values[1];

            // Counters 1 and 2 are the two bends.
            if (fnLegCtr == 1) {
                fnSegStartX = fnSegX;
                fnSegStartY = fnSegY;
            }
            if (fnLegCtr == 2) {
                fnSegEndX = fnSegX;
                fnSegEndY = fnSegY;
            }

            fnLegCtr++;
            foPathIter.next();
        }  // while (!foPathIter.isDone())

        // Create an Offset Rectangle around the middle leg of the Ortho Line.
        if (m_nFromFace == 1 || m_nFromFace == 3) {
            // Bends (100,160) and (300,160) give corners (93,153), (93,167), (307,167) and
            // (307,153).
            fnCorner1X = fnSegStartX - gnEndSpace / 2;
            fnCorner1Y = fnSegStartY - gnEndSpace / 2;
            fnCorner2X = fnSegStartX - gnEndSpace / 2;
            fnCorner2Y = fnSegEndY + gnEndSpace / 2;
            fnCorner3X = fnSegEndX + gnEndSpace / 2;
            fnCorner3Y = fnSegEndY + gnEndSpace / 2;
            fnCorner4X = fnSegEndX + gnEndSpace / 2;
            fnCorner4Y = fnSegEndY - gnEndSpace / 2;
        } else {
            // For a vertical middle leg, bends (260,100) and (260,300) give corners (253,93),
            // (253,307), (267,307) and (267,93).
            fnCorner1X = fnSegStartX - gnEndSpace / 2;
            fnCorner1Y = fnSegStartY - gnEndSpace / 2;
            fnCorner2X = fnSegStartX - gnEndSpace / 2;
            fnCorner2Y = fnSegEndY + gnEndSpace / 2;
            fnCorner3X = fnSegEndX + gnEndSpace / 2;
            fnCorner3Y = fnSegEndY + gnEndSpace / 2;
            fnCorner4X = fnSegStartX + gnEndSpace / 2;
            fnCorner4Y = fnSegStartY - gnEndSpace / 2;
        }
        foParallelogram.moveTo(fnCorner1X, fnCorner1Y);
        foParallelogram.lineTo(fnCorner2X, fnCorner2Y);
        foParallelogram.lineTo(fnCorner3X, fnCorner3Y);
        foParallelogram.lineTo(fnCorner4X, fnCorner4Y);
        foParallelogram.closePath();

        return foParallelogram;

    } // private Shape fCalcClickBoundaries_Orthogonal2(Shape foInShapeOrth)

    // ****************************************************************************
    private Shape fCalcClickBoundaries_Orthogonal3(Shape foInShapeOrth) {
        // Builds the click area around the last leg, from the second bend to the end point, with
        // its near edge 7 pixels from the bend.
        int fnSegX = 0, fnSegY = 0;
        int fnSegStartX = 0, fnSegStartY = 0;
        int fnSegEndX = 0, fnSegEndY = 0;
        int fnCorner1X = 0, fnCorner1Y = 0;
        int fnCorner2X = 0, fnCorner2Y = 0;
        int fnCorner3X = 0, fnCorner3Y = 0;
        int fnCorner4X = 0, fnCorner4Y = 0;
        int fnLegCtr = 0;

        AffineTransform foAfTrans = null;
        foAfTrans = new AffineTransform();

        PathIterator foPathIter = foInShapeOrth.getPathIterator(foAfTrans);
        Path2D.Double foParallelogram = new Path2D.Double();

        fnLegCtr = 0;
        while (!foPathIter.isDone()) {
            double[] values = new double[6];
            foPathIter.currentSegment(values);
            fnSegX = (int) values[0];
            fnSegY = (int) values[1];

            // find the third point
            if (fnLegCtr == 2) {
                fnSegStartX = fnSegX;
                fnSegStartY = fnSegY;
            }
            // find the fourth point
            if (fnLegCtr == 3) {
                fnSegEndX = fnSegX;
                fnSegEndY = fnSegY;
            }

            fnLegCtr++;
            foPathIter.next();
        }  // while (!foPathIter.isDone())

        // Create an Offset Rectangle from the points on the last leg of the Ortho Line.
        if (m_nFromFace == 1 || m_nFromFace == 3) {
            // For a leg running down, second bend (300,160) and end (300,250) give corners
            // (285,167), (285,250), (315,250) and (315,167).
            fnCorner1X = fnSegStartX - gnEndSpace;
            fnCorner1Y = fnSegStartY + gnEndSpace / 2;
            fnCorner2X = fnSegStartX - gnEndSpace;
            fnCorner2Y = fnSegEndY + 0;
            fnCorner3X = fnSegEndX + gnEndSpace;
            fnCorner3Y = fnSegEndY + 0;
            fnCorner4X = fnSegStartX + gnEndSpace;
            fnCorner4Y = fnSegStartY + gnEndSpace / 2;
        } else {
            // For a leg running right, second bend (260,300) and end (340,300) give corners
            // (267,315), (340,315), (340,285) and (267,285).
            fnCorner1X = fnSegStartX + gnEndSpace / 2;
            fnCorner1Y = fnSegStartY + gnEndSpace;
            fnCorner2X = fnSegEndX - 0;
            fnCorner2Y = fnSegEndY + gnEndSpace;
            fnCorner3X = fnSegEndX + 0;
            fnCorner3Y = fnSegEndY - gnEndSpace;
            fnCorner4X = fnSegStartX + gnEndSpace / 2;
            fnCorner4Y = fnSegStartY - gnEndSpace;
        }
        foParallelogram.moveTo(fnCorner1X, fnCorner1Y);
        foParallelogram.lineTo(fnCorner2X, fnCorner2Y);
        foParallelogram.lineTo(fnCorner3X, fnCorner3Y);
        foParallelogram.lineTo(fnCorner4X, fnCorner4Y);
        foParallelogram.closePath();

        return foParallelogram;

    } // private Shape fCalcClickBoundaries_Orthogonal3(Shape foInShapeOrth)

    // ****************************************************************************
    private Shape fCalcLine_SelfJoin(int fnFromX, int fnFromY, int fnToX, int fnToY) {
        // Goes straight along Y from the from point to the to point's row, then along X to the to
        // point. With the start beside the right face and the end below the bottom face, this
        // wraps around the entity's bottom-right corner.
        Path2D.Double foSelfJoin = new Path2D.Double();
        foSelfJoin.moveTo(fnFromX, fnFromY);
        foSelfJoin.lineTo(fnFromX, fnToY);
        foSelfJoin.lineTo(fnToX, fnToY);
        return (foSelfJoin);
    } // private Shape fCalcLine_SelfJoin(int fnFromX,int fnFromY,int fnToX,int fnToY)

    // ****************************************************************************
    private Shape fCalcClickBoundaries_SelfJoin(Shape foInShapeOrth) {
        // Surrounds the three self-join points with a six-point polygon, 7 pixels out on each
        // side, for hit testing.
        int fnSegX = 0;
        int fnSegY = 0;
        int fnLeft1X = 0;
        int fnLeft1Y = 0;
        int fnRight6X = 0;
        int fnRight6Y = 0;
        int fnLeft2X = 0;
        int fnLeft2Y = 0;
        int fnRight5X = 0;
        int fnRight5Y = 0;
        int fnLeft3X = 0;
        int fnLeft3Y = 0;
        int fnRight4X = 0;
        int fnRight4Y = 0;
        int fnLegCtr = 0;

        AffineTransform foAfTrans = null;
        foAfTrans = new AffineTransform();

        PathIterator foPathIter = foInShapeOrth.getPathIterator(foAfTrans);
        Polygon foPolygon = new Polygon();

        fnLegCtr = 0;
        while (!foPathIter.isDone()) {
            double[] values = new double[6];
            foPathIter.currentSegment(values);
            fnSegX = (int) values[0];
            fnSegY = (int) values[1];

            // The three points come in path order: start, corner, end. At each of them a left and
            // a right outline point is taken.
            if (fnLegCtr == 0) {
                fnLeft1X = fnSegX - gnEndSpace / 2;
                fnLeft1Y = fnSegY + gnEndSpace / 2;
                fnRight6X = fnSegX + gnEndSpace / 2;
                fnRight6Y = fnSegY + gnEndSpace / 2;
            }
            if (fnLegCtr == 1) {
                fnLeft2X = fnSegX - gnEndSpace / 2;
                fnLeft2Y = fnSegY - gnEndSpace / 2;
                fnRight5X = fnSegX + gnEndSpace / 2;
                fnRight5Y = fnSegY + gnEndSpace / 2;
            }
            if (fnLegCtr == 2) {
                fnLeft3X = fnSegX + gnEndSpace / 2;
                fnLeft3Y = fnSegY - gnEndSpace / 2;
                fnRight4X = fnSegX + gnEndSpace / 2;
                fnRight4Y = fnSegY + gnEndSpace / 2;
            }

            fnLegCtr++;
            foPathIter.next();
        }  // while (!foPathIter.isDone())

        // The left-side points are added first, then the right-side points in reverse order,
        // tracing around the L.
        foPolygon.addPoint(fnLeft1X, fnLeft1Y);
        foPolygon.addPoint(fnLeft2X, fnLeft2Y);
        foPolygon.addPoint(fnLeft3X, fnLeft3Y);
        foPolygon.addPoint(fnRight4X, fnRight4Y);
        foPolygon.addPoint(fnRight5X, fnRight5Y);
        foPolygon.addPoint(fnRight6X, fnRight6Y);

        return foPolygon;

    } // private Shape fCalcClickBoundaries_SelfJoin(Shape foInShapeOrth)

    // ****************************************************************************
    private void drawVerbOnOrthoLine(Graphics2D In_g2) {
        // Places the verb at the middle of the middle leg and stores that spot for the click box
        // and the drag code. It then prints the verb line by line, with the user's verb offsets
        // added.
        int fnTheX = 0;
        int fnTheY = 0;

        // A zero show-verb flag skips the drawing and also leaves gnVerb_LocX and gnVerb_LocY at
        // their last values.
        if (goParentDiagram.getShowVerbFlag() == 0) {
            return;
        }

        // Equal X values for the two bends mean a vertical middle leg, and the verb goes 5 pixels
        // to the right of its midpoint. Bends (260,100) and (260,300) give (265,200) before
        // offsets.
        if (gnSeg1X == gnSeg2X) {
            fnTheX = gnSeg1X + 5;
            if (gnSeg1Y < gnSeg2Y) {
                fnTheY = gnSeg1Y + ((gnSeg2Y - gnSeg1Y) / 2);
            } else {
                fnTheY = gnSeg1Y - ((gnSeg1Y - gnSeg2Y) / 2);
            }
            // Moves us just right of vertical line.
            fnTheX = fnTheX + m_nOrthoMiddleOffsetQty;
        } else {
            // A horizontal middle leg puts the verb 15 pixels below it. Bends (100,160) and
            // (300,160) give (200,175) before offsets.
            fnTheY = gnSeg1Y + 15;
            if (gnSeg1X < gnSeg2X) {
                fnTheX = gnSeg1X + ((gnSeg2X - gnSeg1X) / 2);
            } else {
                fnTheX = gnSeg1X - ((gnSeg1X - gnSeg2X) / 2);
            }
            // Moves us just below the horizontal line.
            fnTheY = fnTheY + m_nOrthoMiddleOffsetQty;
        }

        // The spot is stored before the verb offsets are added, because moveVerbOnDrag and
        // fCalcClickBoundaries_Verb add those offsets themselves.
        gnVerb_LocX = fnTheX;
        gnVerb_LocY = fnTheY;

        fnTheX = fnTheX + m_nVerbOffsetXQty;
        fnTheY = fnTheY + m_nVerbOffsetYQty;

        // The newline count tells printDescLines how many lines to print.
        int fnDescLineQty = countEndOfLineChars(m_sRelationVerb);
        int fnNameHeight = getStringHeight("TEST"); // fixed sample text so the line height does not depend on the verb
        printDescLines(In_g2, m_sRelationVerb, fnDescLineQty, fnNameHeight, fnTheX, fnTheY);

    } // private void drawVerbOnOrthoLine(Graphics2D In_g2)
    // ****************************************************************************

    private void printDescLines(Graphics2D In_g2, String fsInDesc, int fnInLineCharQty, int fnInLineHeight, int fnInDescXPos, int fnInDescYPos) {
        // Prints fnInLineCharQty plus one lines. The first line has its baseline at fnInDescYPos
        // and each later line sits one line height lower. For 'A\nB' with line height 16 at y 200,
        // A is drawn at 200 and B at 216.
        int fnNextYPos = 0;
        int fnLastIndex = 0;
        String fsOneLine = "";
        String fsFindStr = "\n";

        // Starting one line height above lets the loop add the height before every draw, the first
        // one included.
        fnNextYPos = fnInDescYPos - fnInLineHeight;
        //Loop through it for max number of lines and find \n
        for (int fnRow = 0; fnRow < (fnInLineCharQty + 1); fnRow++) {
            // Each pass cuts the text at the next newline. When no newline is left, the remainder
            // is printed.
            fnLastIndex = fsInDesc.indexOf(fsFindStr);
            if (fnLastIndex != -1) {
                fsOneLine = fsInDesc.substring(0, fnLastIndex);
                fnLastIndex = fnLastIndex + fsFindStr.length();
                fsInDesc = fsInDesc.substring(fnLastIndex, fsInDesc.length());
            } else {
                fsOneLine = fsInDesc;
            }
            //Print it at correct x,y spot
            fnNextYPos = fnNextYPos + fnInLineHeight;
            In_g2.drawString(fsOneLine, fnInDescXPos, fnNextYPos);
        } // for(int fnRow=0
    } // printDescLines
    // ****************************************************************************

    private void drawVerbOnDiagonalLine(Graphics2D In_g2) {
        // Places the verb 5 pixels right of and below the midpoint of the straight line and stores
        // that spot. It then draws the verb as one string with the verb offsets added.
        int fnFromX = 0;
        int fnFromY = 0;
        int fnToX = 0;
        int fnToY = 0;

        int fnTheX = 0;
        int fnTheY = 0;

        if (goParentDiagram.getShowVerbFlag() == 0) {
            return;
        }

        // These are the same line end points drawIt used, recomputed from the stored mid locations
        // and end offsets.
        fnFromX = gnFromMidLocX + goFrom1End.getAfterShapeX();
        fnFromY = gnFromMidLocY + goFrom1End.getAfterShapeY();
        fnToX = gnToMidLocX + goToManyEnd.getAfterShapeX();
        fnToY = gnToMidLocY + goToManyEnd.getAfterShapeY();

        // Both branches give the midpoint. From (220,100) to (380,100) it is (300,100), which
        // becomes (305,105) after the shift below.
        if (fnFromX < fnToX) {
            fnTheX = fnFromX + ((fnToX - fnFromX) / 2);
        } else {
            fnTheX = fnFromX - ((fnFromX - fnToX) / 2);
        }

        if (fnFromY < fnToY) {
            fnTheY = fnFromY + ((fnToY - fnFromY) / 2);
        } else {
            fnTheY = fnFromY - ((fnFromY - fnToY) / 2);
        }

        fnTheX = fnTheX + 5;
        fnTheY = fnTheY + 5;

        gnVerb_LocX = fnTheX;
        gnVerb_LocY = fnTheY;

        fnTheX = fnTheX + m_nVerbOffsetXQty;
        fnTheY = fnTheY + m_nVerbOffsetYQty;

        In_g2.drawString(m_sRelationVerb, fnTheX, fnTheY);

    } // private void drawVerbOnDiagonalLine(Graphics2D In_g2)
    // ****************************************************************************

    private Shape fCalcClickBoundaries_Verb() {
        // Returns the verb's click box from the stored verb spot plus the offsets, sized with the
        // default label font. The box starts one line height above the baseline, so it covers the
        // printed text.
        int fnTempX = 0;
        int fnTempY = 0;
        int fnVerbWidth = 0;
        int fnVerbHeight = 0;
        int fnDescLineQty = 0;
        int fnNameHeight = 0;
        String fsDescBiggestLine = "";

        // The Show Verb flag is not checked here, so the verb can still be selected
        //   and moved while it is hidden.
        fnVerbWidth = getStringWidth(m_sRelationVerb);
        fnVerbHeight = getStringHeight(m_sRelationVerb);
        fnNameHeight = getStringHeight("TEST");

        // Multi-line verbs
        if (goParentDiagram.getDiagTypeCd() == Main.knDiagTypeCd_DFD || goParentDiagram.getDiagTypeCd() == Main.knDiagTypeCd_SwimLane) {
            // For DFD and swim lane diagrams the box takes the width of the line with the most
            // characters. Its height is the line height times the newline count plus 2, minus half
            // a line height. With line height 16 and one newline that is 16 * 3 - 8 = 40.
            fnDescLineQty = countEndOfLineChars(m_sRelationVerb);
            fsDescBiggestLine = calcBiggestLine(fnDescLineQty, m_sRelationVerb);
            fnVerbWidth = getStringWidth(fsDescBiggestLine);
            fnVerbHeight = (fnNameHeight * (fnDescLineQty + 2)) - fnNameHeight / 2;
        }

        // The box starts one line height above the stored spot, because drawString places text on
        // its baseline.
        fnTempX = gnVerb_LocX;
        fnTempY = gnVerb_LocY - fnNameHeight;

        fnTempX = fnTempX + m_nVerbOffsetXQty;
        fnTempY = fnTempY + m_nVerbOffsetYQty;

        Rectangle2D foRect = new Rectangle2D.Double(fnTempX, fnTempY, fnVerbWidth, fnVerbHeight);

        return foRect;

    } // private Shape fCalcClickBoundaries_Verb()

    // ****************************************************************************
    private int countEndOfLineChars(String fsInStr) {
        // Counts newline characters. An empty verb gives 0 and 'A\nB\n' gives 2.
        int fnCount = 0;
        int fnLastIndex = 0;
        String fsFindStr = "\n";

        while (fnLastIndex != -1) {
            fnLastIndex = fsInStr.indexOf(fsFindStr, fnLastIndex);
            if (fnLastIndex != -1) {
                fnCount++;
                // Moving past the match keeps the next search from finding the same newline again.
                fnLastIndex += fsFindStr.length();
            }
        }
        return fnCount;
    } // countEndOfLineChars(String fsInStr)

    // ****************************************************************************
    public static int getStringHeight(String InStr) {
        // Uses a fresh JLabel's default font. FontMetrics.getHeight is the font's line height, so
        // every non-null string gives the same number and null gives 0.
        JLabel label = new JLabel();
        int labelHeight = 0;

        if (InStr != null) {
            label.setText(InStr);

            FontMetrics fm = label.getFontMetrics(label.getFont());
            labelHeight = fm.getHeight();
        }
        return (labelHeight);
    } // public static int getStringHeight(String InStr)

    // ****************************************************************************
    public int getStringWidth(String InStr) {
        // Measures with a fresh JLabel's default font. Null gives 0.
        JLabel label = new JLabel();
        int labelWidth = 0;

        if (InStr != null) {
            label.setText(InStr);

            FontMetrics fm = label.getFontMetrics(label.getFont());
            labelWidth = SwingUtilities.computeStringWidth(fm, InStr);
        }
        return (labelWidth);
    } // public int getStringWidth(String InStr)

    // ****************************************************************************
    private String calcBiggestLine(int fnInLineCharQty, String fsInText) {
        // Returns the line with the most characters, not the widest in pixels. Ties keep the first
        // such line, and an empty text gives the empty string.
        int fnDescMaxCharQty = 0;
        int fnLastIndex = 0;
        int fnOneLineCharQty = 0;
        String fsOneLine = "";
        String fsBiggestLine = "";
        String fsFindStr = "\n";

        fnDescMaxCharQty = 0;
        fsBiggestLine = "";

        //Loop through it for max number of lines and find \n
        for (int fnRow = 0; fnRow < (fnInLineCharQty + 1); fnRow++) {
            // Lines are cut at each newline in order, the same way printDescLines cuts them.
            fnLastIndex = fsInText.indexOf(fsFindStr);
            if (fnLastIndex != -1) {
                fsOneLine = fsInText.substring(0, fnLastIndex);
                fnLastIndex = fnLastIndex + fsFindStr.length();
                fsInText = fsInText.substring(fnLastIndex, fsInText.length());
            } else {
                fsOneLine = fsInText;
            }
            //Measure its number of chars.
            fnOneLineCharQty = fsOneLine.length();
            if (fnDescMaxCharQty < fnOneLineCharQty) {
                fnDescMaxCharQty = fnOneLineCharQty;
                fsBiggestLine = fsOneLine;
            } // if(fnDescMaxCharQty < fnOneLineCharQty)
        } // for(int fnRow=0

        return (fsBiggestLine);

    } // private String calcBiggestLine(int fnInLineCharQty,String fsInText)
    // ****************************************************************************

    private Path2D.Double fCalcLineClickBoundaries_Diagonal(int fnInFromX, int fnInFromY, int fnInToX, int fnInToY) {
        // Builds a four-corner band from two corners of the from end's click area to two corners
        // of the to end's click area. The corners are chosen by the line's angle, so the band
        // follows the line.
        int fnFrom1X = 0;
        int fnFrom1Y = 0;
        int fnFrom2X = 0;
        int fnFrom2Y = 0;
        int fnTo1X = 0;
        int fnTo1Y = 0;
        int fnTo2X = 0;
        int fnTo2Y = 0;

        float fnAngle = 0;

        // fGetAngle measures in screen coordinates, from 0 up to but not including 360.
        fnAngle = fGetAngle(fnInFromX, fnInFromY, fnInToX, fnInToY);

        // The end click areas come from the last setStuff, so drawIt must have placed the ends
        // first.
        Rectangle2D foFromRect = goFrom1End.getClickArea();
        Rectangle2D foToRect = goToManyEnd.getClickArea();

        // The bands 290 to 360 and 0 to 70 use the same corners: the from area's left edge and the
        // to area's right edge.
        if (fnAngle >= 290 && fnAngle < 360) {
            fnFrom1X = (int) foFromRect.getX() + 0;
            fnFrom1Y = (int) foFromRect.getY() + 0;
            fnFrom2X = (int) foFromRect.getX() + 0;
            fnFrom2Y = (int) foFromRect.getY() + (int) foFromRect.getHeight();
            fnTo1X = (int) foToRect.getX() + (int) foToRect.getWidth();
            fnTo1Y = (int) foToRect.getY() + (int) foToRect.getHeight();
            fnTo2X = (int) foToRect.getX() + (int) foToRect.getWidth();
            fnTo2Y = (int) foToRect.getY();
        }
        if (fnAngle >= 270 && fnAngle < 290) {
            fnFrom1X = (int) foFromRect.getX() - (int) foFromRect.getWidth() / 2;
            fnFrom1Y = (int) foFromRect.getY() + (int) foFromRect.getHeight();
            fnFrom2X = (int) foFromRect.getX() + (int) foFromRect.getWidth() / 2;
            fnFrom2Y = (int) foFromRect.getY() + (int) foFromRect.getHeight();
            fnTo1X = (int) foToRect.getX() + (int) foToRect.getWidth() + (int) foToRect.getWidth() / 2;
            fnTo1Y = (int) foToRect.getY() + 0;
            fnTo2X = (int) foToRect.getX() - 0;
            fnTo2Y = (int) foToRect.getY() + 0;
        }
        if (fnAngle >= 230 && fnAngle < 270) {
            fnFrom1X = (int) foFromRect.getX() + 0;
            fnFrom1Y = (int) foFromRect.getY() + (int) foFromRect.getHeight();
            fnFrom2X = (int) foFromRect.getX() + (int) foFromRect.getWidth();
            fnFrom2Y = (int) foFromRect.getY() + (int) foFromRect.getHeight();
            fnTo1X = (int) foToRect.getX() + (int) foToRect.getWidth();
            fnTo1Y = (int) foToRect.getY() + 0;
            fnTo2X = (int) foToRect.getX() + 0;
            fnTo2Y = (int) foToRect.getY() - 0;
        }
        // A from end on a right face at (200,100) has click area x 200 to 220, y 80 to 120, and a
        // to end on a left face at (400,100) has x 380 to 400, y 80 to 120. The line points are
        // (220,100) and (380,100) and the angle is 180, so this band applies. It gives (220,80),
        // (220,120), (380,120) and (380,80).
        if (fnAngle >= 140 && fnAngle < 230) {
            fnFrom1X = (int) foFromRect.getX() + (int) foFromRect.getWidth();
            fnFrom1Y = (int) foFromRect.getY() + 0;
            fnFrom2X = (int) foFromRect.getX() + (int) foFromRect.getWidth();
            fnFrom2Y = (int) foFromRect.getY() + (int) foFromRect.getHeight();
            fnTo1X = (int) foToRect.getX() + 0;
            fnTo1Y = (int) foToRect.getY() + (int) foToRect.getHeight();
            fnTo2X = (int) foToRect.getX() + 0;
            fnTo2Y = (int) foToRect.getY() - 0;
        }
        if (fnAngle >= 70 && fnAngle < 140) {
            fnFrom1X = (int) foFromRect.getX() - (int) foFromRect.getWidth() / 2;
            fnFrom1Y = (int) foFromRect.getY() + 0;
            fnFrom2X = (int) foFromRect.getX() + (int) foFromRect.getWidth();
            fnFrom2Y = (int) foFromRect.getY() + 0;
            fnTo1X = (int) foToRect.getX() + (int) foToRect.getWidth() + (int) foToRect.getWidth() / 2;
            fnTo1Y = (int) foToRect.getY() + (int) foToRect.getHeight();
            fnTo2X = (int) foToRect.getX() + 0;
            fnTo2Y = (int) foToRect.getY() + (int) foToRect.getHeight();
        }
        if (fnAngle >= 0 && fnAngle < 70) {
            fnFrom1X = (int) foFromRect.getX() + 0;
            fnFrom1Y = (int) foFromRect.getY() + 0;
            fnFrom2X = (int) foFromRect.getX() + 0;
            fnFrom2Y = (int) foFromRect.getY() + (int) foFromRect.getHeight();
            fnTo1X = (int) foToRect.getX() + (int) foToRect.getWidth();
            fnTo1Y = (int) foToRect.getY() + (int) foToRect.getHeight();
            fnTo2X = (int) foToRect.getX() + (int) foToRect.getWidth();
            fnTo2Y = (int) foToRect.getY();
        }

        // Closing the four corners makes a shape that contains() can test.
        Path2D.Double foParallelogram = new Path2D.Double();
        foParallelogram.moveTo(fnFrom1X, fnFrom1Y);
        foParallelogram.lineTo(fnFrom2X, fnFrom2Y);
        foParallelogram.lineTo(fnTo1X, fnTo1Y);
        foParallelogram.lineTo(fnTo2X, fnTo2Y);
        foParallelogram.closePath();

        return (foParallelogram);
    }

    // This method figures out which edges are closest to each
    //    other and stores the faces and midpoints for those edges.
    // ****************************************************************************
    private void fCalcClosestEdgesAndMidPoints() {
        // Tries all sixteen pairs of face midpoints and keeps the faces and points of the closest
        // pair. With equal distances the first pair found wins, counting from faces 1 to 4 with
        // the from face outermost.
        Point foTempPoint = null;
        int fnFromX = 0;
        int fnFromY = 0;
        int fnToX = 0;
        int fnToY = 0;

        double fnDistMin = 9999999999.0;
        double fnDistEdge = 0;

        int fnCalcFromEdge = 0;
        int fnCalcToEdge = 0;
        int fnCalcFromX = 0;
        int fnCalcFromY = 0;
        int fnCalcToX = 0;
        int fnCalcToY = 0;

        //  The TO iteration will nest within the FROM iteration.
        fnDistEdge = 0;
        for (int fnFromCtr = 1; fnFromCtr <= 4; fnFromCtr++) {
            foTempPoint = goEntityFrom.getMidPointOfEdge(fnFromCtr);
            fnFromX = (int) foTempPoint.getX();
            fnFromY = (int) foTempPoint.getY();
            for (int fnToCtr = 1; fnToCtr <= 4; fnToCtr++) {
                foTempPoint = goEntityTo.getMidPointOfEdge(fnToCtr);
                fnToX = (int) foTempPoint.getX();
                fnToY = (int) foTempPoint.getY();

                // Straight-line distance. A right face midpoint at (200,100) and a left face
                // midpoint at (300,100) are 100 apart.
                fnDistEdge = Math.sqrt(((fnToY - fnFromY) * (fnToY - fnFromY)) + ((fnToX - fnFromX) * (fnToX - fnFromX)));
                if (fnDistEdge < fnDistMin) {
                    fnDistMin = fnDistEdge;
                    fnCalcFromEdge = fnFromCtr;
                    fnCalcFromX = fnFromX;
                    fnCalcFromY = fnFromY;
                    fnCalcToEdge = fnToCtr;
                    fnCalcToX = fnToX;
                    fnCalcToY = fnToY;
                } // if(fnDistEdge < fnDistMin)

            } // for(int fnToCtr=1;fnToCtr <= 4;fnToCtr++)
        } // (int fnFromCtr=1;fnFromCtr <= 4;fnFromCtr++)

        // Only the faces and points change. The face offsets stay as they were, and
        // autoCalcEndPoints clears them itself.
        m_nFromFace = fnCalcFromEdge;
        gnFromMidLocX = fnCalcFromX;
        gnFromMidLocY = fnCalcFromY;

        m_nToFace = fnCalcToEdge;
        gnToMidLocX = fnCalcToX;
        gnToMidLocY = fnCalcToY;

    } // private void fCalcClosestEdgesAndMidPoints()

    // ****************************************************************************
    private float fGetAngle(int fnInFromX, int fnInFromY, int fnToX, int fnToY) {
        // atan2 of from minus to, converted to degrees. From (220,100) to (380,100) gives 180, and
        // from (380,100) to (220,100) gives 0. Negative results get 360 added.
        float fnAngle = (float) Math.toDegrees(Math.atan2(fnInFromY - fnToY, fnInFromX - fnToX));

        if (fnAngle < 0)
            fnAngle += 360;

        return fnAngle;
    }

    // ****************************************************************************
    public void fWhatGotClickedFlag(MouseEvent foInEvent) {
        // Sets gnRelClickedWhereCd, and for the middle leg gnRelMiddleLegHorizVerticalCd, from
        // where the mouse point falls on the shapes of the last paint. Later tests overwrite
        // earlier ones, so a verb hit beats a line hit and a line hit beats an end hit.
        Point foMousedPoint = foInEvent.getPoint();
        // These are the line end points drawIt used.
        int fnFromX = gnFromMidLocX + goFrom1End.getAfterShapeX();
        int fnFromY = gnFromMidLocY + goFrom1End.getAfterShapeY();
        int fnToX = gnToMidLocX + goToManyEnd.getAfterShapeX();
        int fnToY = gnToMidLocY + goToManyEnd.getAfterShapeY();

        //Scale it by the Parent Diagrams Zoom.
        double fnScale = goParentDiagram.getDiagScale();
        // Zoom is a percentage. With scale 1.0 and zoom 200, a mouse point at (400,300) is tested
        // as (200,150) in diagram space.
        double fnZoomPct = goParentDiagram.getDiagZoom() / 100.0;
        Point foScaledMousePoint = new Point();
        foScaledMousePoint.x = (int) ((foMousedPoint.getX() / fnScale) / fnZoomPct);
        foScaledMousePoint.y = (int) ((foMousedPoint.getY() / fnScale) / fnZoomPct);

        // The click areas checked here are set (or resized) in the drawIt method.
        gnRelClickedWhereCd = Main.knRelClickedWhereCd_None; // Nothing
        // Both codes are cleared first, so a click that hits nothing returns the relation to the
        // thin default stroke.
        gnRelMiddleLegHorizVerticalCd = 0; // Nothing
        // The end click areas come from the ends' last setStuff.
        if (goFrom1End.getClickArea().contains(foScaledMousePoint))
            gnRelClickedWhereCd = Main.knRelClickedWhereCd_FromEnd;
        if (goToManyEnd.getClickArea().contains(foScaledMousePoint))
            gnRelClickedWhereCd = Main.knRelClickedWhereCd_ToEnd;

        // Self joins test only their L polygon and get no verb test.
        if (goEntityFrom.getEntityId().equalsIgnoreCase(goEntityTo.getEntityId())) {
            // Click on the Self Join Lines?
            if (fCalcClickBoundaries_SelfJoin(fCalcLine_SelfJoin(fnFromX, fnFromY, fnToX, fnToY)).contains(foScaledMousePoint))
                gnRelClickedWhereCd = Main.knRelClickedWhereCd_SelfJoin;
        } else if (goParentDiagram.getRelationLineTypeCd() == 1) // Diagonal Line
        {
            if (fCalcLineClickBoundaries_Diagonal(fnFromX, fnFromY, fnToX, fnToY).contains(foScaledMousePoint))
                gnRelClickedWhereCd = 3;
            if (fCalcClickBoundaries_Verb().contains(foScaledMousePoint))
                gnRelClickedWhereCd = Main.knRelClickedWhereCd_Verb;
        } else // Orthogonal
        {
            // Like the other tests, the orthogonal branch tests the mouse point scaled down into
            // diagram space against the line end points in diagram space.
            Shape foTempShape = fCalcLine_Orthogonal(fnFromX, fnFromY, fnToX, fnToY);
            if (fCalcClickBoundaries_Orthogonal1(foTempShape).contains(foScaledMousePoint))
                gnRelClickedWhereCd = Main.knRelClickedWhereCd_OrthoLeg1;
            if (fCalcClickBoundaries_Orthogonal2(foTempShape).contains(foScaledMousePoint)) {
                gnRelClickedWhereCd = Main.knRelClickedWhereCd_OrthoLeg2;
                if (m_nFromFace == 1 || m_nFromFace == 3) {
                    gnRelMiddleLegHorizVerticalCd = 1;
                } else {
                    gnRelMiddleLegHorizVerticalCd = 2;
                }
            } // if(fCalcClickBoundaries_Orthogonal2(foTempShape).contains(foMousedPoint))
            if (fCalcClickBoundaries_Orthogonal3(foTempShape).contains(foScaledMousePoint))
                gnRelClickedWhereCd = Main.knRelClickedWhereCd_OrthoLeg3;
            if (fCalcClickBoundaries_Verb().contains(foScaledMousePoint))
                gnRelClickedWhereCd = Main.knRelClickedWhereCd_Verb;
        } // else Orthogonal

    } // public void fWhatGotClickedFlag(MouseEvent foInEvent)

    // ****************************************************************************
    //  Inner Class
    private class RelationTestAdapter extends MouseAdapter
    {
        @Override
        public void mouseClicked(MouseEvent foInEvent) {
            super.mouseClicked(foInEvent);

        } // public void mouseClicked(MouseEvent foInEvent)

        /**
         * Every relation on the diagram sets its own flag on any press, hit or not. The click code
         * alone decides whether a later drag moves anything.
         */
        @Override
        public void mousePressed(MouseEvent foInEvent)
        {
            gbPressIsOn = true;

        } // public void mousePressed(MouseEvent foInEvent)
        // ****************************************************************************

        @Override
        public void mouseDragged(MouseEvent foInEvent)
        {
            // A drag acts only on the code set before it started. Line codes and the first and
            // last leg codes select the relation without moving anything.
            if (gbPressIsOn) {
                if (gnRelClickedWhereCd == Main.knRelClickedWhereCd_FromEnd)
                    fMoveEndOnDrag(foInEvent);
                if (gnRelClickedWhereCd == Main.knRelClickedWhereCd_ToEnd)
                    fMoveEndOnDrag(foInEvent);
                if (gnRelClickedWhereCd == Main.knRelClickedWhereCd_OrthoLeg2) {
                    moveOrthoLegMiddle(foInEvent);
                }
                if (gnRelClickedWhereCd == Main.knRelClickedWhereCd_Verb)
                    moveVerbOnDrag(foInEvent);
            }
        } // public void mouseDragged(MouseEvent foInEvent)
        // ****************************************************************************

        @Override
        public void mouseReleased(MouseEvent foInEvent)
        {
            // A release ends the drag for every relation.
            gbPressIsOn = false;

            // The right-button test opens the menu even when the platform does not report a popup
            // trigger on release.
            if (foInEvent.isPopupTrigger() || SwingUtilities.isRightMouseButton(foInEvent))
            {
                // Only relations whose last hit test found something show their menu. It appears
                // at the mouse position in the diagram component's coordinates.
                if (gnRelClickedWhereCd > 0)
                    goPopupMenu.show(goParentDiagram, foInEvent.getX(), foInEvent.getY());
            } // if(foInEvent.isPopupTrigger())
        } // public void mouseReleased(MouseEvent foInEvent)
        // ****************************************************************************

        public void fMoveEndOnDrag(MouseEvent foInEvent) {
            // Moves the selected end along its face so it follows the mouse. Once the end passes
            // half the entity size, it jumps around the corner to the next face. Self joins are
            // left alone.
            Point foTempPoint = null;
            int fnOldFace = 0;
            int fnDiffX = 1;
            int fnDiffY = 1;
            int fnMouseX = 0;
            int fnMouseY = 0;
            int fnTempX = 0;
            int fnTempY = 0;

            // The mouse point is converted into diagram space the same way as in
            // fWhatGotClickedFlag.
            double fnScale = goParentDiagram.getDiagScale();
            double fnZoomPct = goParentDiagram.getDiagZoom() / 100.0;
            fnMouseX = foInEvent.getX();
            fnMouseX = (int) (fnMouseX / fnScale / fnZoomPct);
            fnMouseY = foInEvent.getY();
            fnMouseY = (int) (fnMouseY / fnScale / fnZoomPct);

            if (!goEntityFrom.getEntityId().equalsIgnoreCase(goEntityTo.getEntityId())) {
                //*****************************
                // Clicked on the From end of the Relation
                if (gnRelClickedWhereCd == Main.knRelClickedWhereCd_FromEnd) {
                    foTempPoint = goEntityFrom.getMidPointOfEdge(m_nFromFace);
                    // On a right or left face the offset is the mouse Y minus the face midpoint's
                    // Y.
                    if (m_nFromFace == 2 || m_nFromFace == 4) {
                        fnTempY = (int) foTempPoint.getY();
                        fnDiffY = fnMouseY - fnTempY;
                        m_nFromFaceOffset = fnDiffY;
                        // Past the corner, move to the top or bottom face.
                        if (Math.abs(m_nFromFaceOffset) > gnFromOffSetMaxY) {
                            // Take a right face on an entity 160 wide and 80 high, so the limit is
                            // 40. A mouse 50 below the midpoint moves the end to the bottom face
                            // at offset +80, the right corner. The press flag is cleared, so the
                            // drag stops until the next press.
                            fnOldFace = m_nFromFace;
                            if (m_nFromFaceOffset > gnFromOffSetMaxY) {
                                m_nFromFace = 3;
                            } else {
                                m_nFromFace = 1;
                            }

                            if (fnOldFace == 2)
                                m_nFromFaceOffset = gnFromOffSetMaxX * 1;//Moves us over to the right.
                            else
                                m_nFromFaceOffset = gnFromOffSetMaxX * -1; //Moves us over to the left.

                            gbPressIsOn = false;

                        } // if(Math.abs(m_nFromFaceOffset) > gnFromOffSetMaxY)

                    } // if(m_nFromFace==2 || m_nFromFace==4)
                    else // Top or Bottom Side
                    {
                        // On a top or bottom face the offset is the mouse X minus the midpoint's
                        // X. Past half the width the end moves to the right face (2) or the left
                        // face (4). It lands at the top corner when it leaves the top face and at
                        // the bottom corner otherwise.
                        fnTempX = (int) foTempPoint.getX();
                        fnDiffX = fnMouseX - fnTempX;
                        m_nFromFaceOffset = fnDiffX;
                        // Past the corner, move to the right or left face.
                        if (Math.abs(m_nFromFaceOffset) > gnFromOffSetMaxX) {
                            fnOldFace = m_nFromFace;
                            if (m_nFromFaceOffset > gnFromOffSetMaxX) {
                                m_nFromFace = 2;
                            } else {
                                m_nFromFace = 4;
                            }

                            if (fnOldFace == 1)
                                m_nFromFaceOffset = gnFromOffSetMaxY * -1; //Moves us up.
                            else
                                m_nFromFaceOffset = gnFromOffSetMaxY * 1; //Moves us down.

                            gbPressIsOn = false;

                        } // if(Math.abs(m_nFromFaceOffset) > gnFromOffSetMaxX)

                    } // else Top or Bottom Side

                } // if(gnRelClickedWhereCd==Main.knRelClickedWhereCd_FromEnd)
                // *****************************
                // Clicked on the To end of the Relation
                if (gnRelClickedWhereCd == Main.knRelClickedWhereCd_ToEnd) {
                    // The to end follows the same rules, using the to entity's faces and limits.
                    foTempPoint = goEntityTo.getMidPointOfEdge(m_nToFace);
                    if (m_nToFace == 2 || m_nToFace == 4) {
                        fnTempY = (int) foTempPoint.getY();
                        fnDiffY = fnMouseY - fnTempY;
                        m_nToFaceOffset = fnDiffY;
                        if (Math.abs(m_nToFaceOffset) > gnToOffSetMaxY) {
                            fnOldFace = m_nToFace;
                            if (m_nToFaceOffset > gnToOffSetMaxY) {
                                m_nToFace = 3;
                            } else {
                                m_nToFace = 1;
                            }

                            if (fnOldFace == 2)
                                m_nToFaceOffset = gnToOffSetMaxX * 1;//Moves us over to the right.
                            else
                                m_nToFaceOffset = gnToOffSetMaxX * -1; //Moves us over to the left.

                            gbPressIsOn = false;

                        } // if(Math.abs(m_nToFaceOffset) > gnToOffSetMaxY)

                    } // if(m_nToFace==2 || m_nToFace==4)
                    else // Top or Bottom Side
                    {
                        fnTempX = (int) foTempPoint.getX();
                        fnDiffX = fnMouseX - fnTempX;
                        m_nToFaceOffset = fnDiffX;
                        if (Math.abs(m_nToFaceOffset) > gnToOffSetMaxX) {
                            fnOldFace = m_nToFace;
                            if (m_nToFaceOffset > gnToOffSetMaxX) {
                                m_nToFace = 2;
                            } else {
                                m_nToFace = 4;
                            }

                            if (fnOldFace == 1)
                                m_nToFaceOffset = gnToOffSetMaxY * -1;//Moves us up.
                            else
                                m_nToFaceOffset = gnToOffSetMaxY * 1; //Moves us down.

                            gbPressIsOn = false;

                        } // if(Math.abs(m_nToFaceOffset) > gnToOffSetMaxX)

                    } // else Top or Bottom Side

                } // if(gnRelClickedWhereCd==Main.knRelClickedWhereCd_ToEnd)

            } // if not a self join
            // Repainting runs drawIt, which turns the new offset or face into positions and click
            // areas.
            goParentDiagram.repaint();

        } // fMoveEndOnDrag(MouseEvent foInEvent)

        /**
         * Sets the middle-leg offset to the mouse distance from the unshifted middle leg, so the
         * leg sits under the mouse. With gnSeg1Y at 160 and a mouse Y of 190 in diagram space, the
         * offset is 30. Self joins are left alone.
         */
        public void moveOrthoLegMiddle(MouseEvent foInEvent) {
            int fnDiffX = 1;
            int fnDiffY = 1;
            int fnTempX = 0;
            int fnTempY = 0;

            if (gnRelClickedWhereCd != Main.knRelClickedWhereCd_OrthoLeg2)
                return;

            if (!goEntityFrom.getEntityId().equalsIgnoreCase(goEntityTo.getEntityId())) {
                double fnScale = goParentDiagram.getDiagScale();
                double fnZoomPct = goParentDiagram.getDiagZoom() / 100.0;
                if (m_nFromFace == 1 || m_nFromFace == 3) {
                    fnTempY = foInEvent.getY();
                    fnTempY = (int) (fnTempY / fnScale / fnZoomPct);
                    fnDiffY = fnTempY - gnSeg1Y;
                    m_nOrthoMiddleOffsetQty = fnDiffY;
                }
                if (m_nFromFace == 2 || m_nFromFace == 4) {
                    fnTempX = foInEvent.getX();
                    fnTempX = (int) (fnTempX / fnScale / fnZoomPct);
                    fnDiffX = fnTempX - gnSeg1X;
                    m_nOrthoMiddleOffsetQty = fnDiffX;
                }
            } // if not a self join
            goParentDiagram.repaint();

        } // public void moveOrthoLegMiddle(MouseEvent foInEvent)
        // ****************************************************************************

        public void moveVerbOnDrag(MouseEvent foInEvent) {
            // Sets the verb offsets to the mouse distance from the stored verb spot, so the start
            // of the text's baseline follows the mouse. Spot (305,105) and mouse (340,140) give
            // offsets of 35 and 35.
            int fnDiffX = 1;
            int fnDiffY = 1;
            int fnTempX = 0;
            int fnTempY = 0;

            if (gnRelClickedWhereCd != Main.knRelClickedWhereCd_Verb)
                return;

            double fnScale = goParentDiagram.getDiagScale();
            double fnZoomPct = goParentDiagram.getDiagZoom() / 100.0;

            fnTempY = foInEvent.getY();
            fnTempY = (int) (fnTempY / fnScale / fnZoomPct);
            fnDiffY = fnTempY - gnVerb_LocY;
            m_nVerbOffsetYQty = fnDiffY;

            fnTempX = foInEvent.getX();
            fnTempX = (int) (fnTempX / fnScale / fnZoomPct);
            fnDiffX = fnTempX - gnVerb_LocX;
            m_nVerbOffsetXQty = fnDiffX;

            goParentDiagram.repaint();
        } // moveVerbOnDrag(MouseEvent foInEvent)

    } // private class RelationTestAdapter
    // ****************************************************************************
    //  Inner Class for the one end of the Relation
    private class From1End {
        private int m_nType = 1;

        // Edge = 1)Up 2)Right 3)Down 4)Left
        private int m_nEdge = 1;

        // This is the center spot of the relation.
        private int m_nStartX = 0;
        /**
         * Point on the entity face where the symbol starts, already shifted by the face offset.
         */
        private int m_nStartY = 0;

        /**
         * Symbol size. Every shape of this end is drawn inside a strip two sizes deep, running
         * outward from the face.
         */
        private int m_nWidth = 0;
        private int m_nHeight = 0;

        //Offset from the above spot.
        private int m_nOffsetX = 0;
        private int m_nOffsetY = 0;
        /**
         * Depth of the click area, twice the width.
         */
        private int m_nMyEndSpace = 0;

        /**
         * Where the last drawFromOneEnd_StubLine placed the stub line. drawFromOneEnd_TopCircle
         * reads it, so the stub must be drawn first in each paint.
         */
        private int gnToManyStubLineTheX = 0;
        private int gnToManyStubLineTheY = 0;

        // ****************************************************************************
        public From1End(int fnInType, int fnInWidth, int fnInHeight) {
            m_nType = fnInType;
            m_nWidth = fnInWidth;
            m_nHeight = fnInHeight;
            // With the 10 by 10 size used by TheRelation this is 20.
            m_nMyEndSpace = fnInWidth * 2;
        } // From1End constructor

        // fnInEdge: 1=Up 2=Right 3=Down 4=Left
        // ****************************************************************************
        public void setStuff(int fnInEdge, int fnInX, int fnInY) {

            // Resets the outward offset to twice the symbol size in the face's outward direction:
            // face 1 gives (0,-20), face 2 (20,0), face 3 (0,20) and face 4 (-20,0). Any other
            // edge value gives (0,0).
            m_nEdge = fnInEdge;
            m_nStartX = fnInX;
            m_nStartY = fnInY;

            m_nOffsetX = 0;
            m_nOffsetY = 0;
            if (m_nEdge == 1) m_nOffsetY = (-2 * m_nHeight);
            if (m_nEdge == 3) m_nOffsetY = (2 * m_nHeight);
            if (m_nEdge == 2) m_nOffsetX = (2 * m_nWidth);
            if (m_nEdge == 4) m_nOffsetX = (-2 * m_nWidth);

        } // setStuff(int fnInEdge,int fnInX,int fnInY)

        // ****************************************************************************
        public void setNotationCd(int fnInNotationCd) {
            m_nType = fnInNotationCd;
        }

        // ****************************************************************************
        public void drawFromOneEnd(Graphics2D In_g2) {
            // ER diagrams draw the stub and then the notation 1 or 2 marks. DFD and swim lane
            // diagrams draw the stub and the anchor line. Other diagram types draw nothing at this
            // end.
            if (goParentDiagram.getDiagTypeCd() == Main.knDiagTypeCd_ERDiagram || goParentDiagram.getDiagTypeCd() == Main.knDiagTypeCd_ERStoredDisplay) {
                drawFromOneEnd_StubLine(In_g2);

                if (goParentDiagram.getNotationCd() == 1)
                {
                    // Notation 1 marks non-identifying relations with a diamond and identifying
                    // ones with the plain anchor line.
                    if (m_IdentifyingRelationFlag == 0)//Non-Identifying
                        drawFromOneEnd_Diamond(In_g2);
                    else // Identifying
                        drawFromOneEnd_Anchor(In_g2);
                } // if(goParentDiagram.getNotationCd()==1)

                if (goParentDiagram.getNotationCd() == 2)
                {
                    // Notation 2 always draws the anchor line and the cross bar, and adds the open
                    // circle for non-identifying relations.
                    drawFromOneEnd_Anchor(In_g2);
                    drawFromOneEnd_HorizBar(In_g2); // Short line perpendicular to the stub line.
                    if (m_IdentifyingRelationFlag == 0)//Non-Identifying
                        drawFromOneEnd_TopCircle(In_g2);
                } // if(goParentDiagram.getNotationCd()==2)
            } // if(goParentDiagram.getDiagTypeCd()==Main.knDiagTypeCd_ERDiagram || goParentDiagram.getDiagTypeCd()==Main.knDiagTypeCd_ERStoredDisplay)
            if (goParentDiagram.getDiagTypeCd() == Main.knDiagTypeCd_DFD || goParentDiagram.getDiagTypeCd() == Main.knDiagTypeCd_SwimLane) {
                drawFromOneEnd_StubLine(In_g2);
                drawFromOneEnd_Anchor(In_g2);
            }
        } // public void drawFromOneEnd(Graphics2D In_g2)

        // drawFromOneEnd_Diamond - Draws a diamond with a short tail at the one end.
        // ****************************************************************************
        private void drawFromOneEnd_Diamond(Graphics2D In_g2) {
            Shape foShapeFrom = null;
            AffineTransform foAfTrans = null;

            int fnTheX = 0;
            int fnTheY = 0;

            // The diamond fills the first size unit out from the face and its tail the second. On
            // a bottom face at (x,y) the diamond spans y to y+10 and the tail y+10 to y+20. Each
            // face rotates the shape so the tail points away from the entity.
            Path2D.Double foDiamond = new Path2D.Double();
            foDiamond.moveTo(0, m_nHeight / 2);
            foDiamond.lineTo(m_nWidth / 2, 0);
            foDiamond.lineTo(m_nWidth, m_nHeight / 2);
            foDiamond.lineTo(m_nWidth / 2, m_nHeight);
            foDiamond.closePath();
            foDiamond.moveTo(m_nWidth / 2, m_nHeight);
            foDiamond.lineTo(m_nWidth / 2, m_nHeight * 2);

            if (m_nEdge == 1) {
                fnTheX = m_nStartX + m_nWidth / 2;
                fnTheY = m_nStartY + 0;
                foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
                foAfTrans.rotate(1.0 * Math.PI);
            }
            if (m_nEdge == 2) {
                fnTheX = m_nStartX + 0;
                fnTheY = m_nStartY + m_nHeight / 2;
                foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
                foAfTrans.rotate(-0.5 * Math.PI);
            }
            if (m_nEdge == 3) {
                fnTheX = m_nStartX - m_nWidth / 2;
                fnTheY = m_nStartY + 0;
                foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
            }
            if (m_nEdge == 4) {
                fnTheX = m_nStartX + 0;
                fnTheY = m_nStartY - m_nHeight / 2;
                foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
                foAfTrans.rotate(0.5 * Math.PI);
            }

            foShapeFrom = foAfTrans.createTransformedShape(foDiamond);

            In_g2.draw(foShapeFrom);

        } // private void drawFromOneEnd_Diamond(Graphics2D In_g2)

        // drawFromOneEnd_Anchor - Short line on the stub at the one end.
        // ****************************************************************************
        private void drawFromOneEnd_Anchor(Graphics2D In_g2) {
            Shape foShapeTo = null;
            AffineTransform foAfTrans = null;

            int fnTheX = 0;
            int fnTheY = 0;

            // The anchor covers the inner half of the strip. On a top face at (x,y) it runs from
            // (x,y-10) to (x,y); on a right face from (x,y) to (x+10,y).
            Path2D foLine = new Path2D.Double();
            foLine.moveTo(m_nWidth / 2, 0);
            foLine.lineTo(m_nWidth / 2, m_nHeight);

            if (m_nEdge == 1) {
                fnTheX = m_nStartX - m_nWidth / 2;
                fnTheY = m_nStartY - m_nWidth;
                foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
            }
            if (m_nEdge == 2) {
                fnTheX = m_nStartX + m_nWidth;
                fnTheY = m_nStartY - m_nWidth / 2;
                foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
                foAfTrans.rotate(0.5 * Math.PI);
            }
            if (m_nEdge == 3) {
                fnTheX = m_nStartX - m_nWidth / 2;
                fnTheY = m_nStartY + 0;
                foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
            }
            if (m_nEdge == 4) {
                fnTheX = m_nStartX - 0;
                fnTheY = m_nStartY - m_nWidth / 2;
                foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
                foAfTrans.rotate(0.5 * Math.PI);
            }

            foShapeTo = foAfTrans.createTransformedShape(foLine);

            In_g2.draw(foShapeTo);

        } // private void drawFromOneEnd_Anchor(Graphics2D In_g2)

        // drawFromOneEnd_StubLine - simple line used around all connections.  To this line each specific notation
        //    like Dot, CrowsFoot, etc is added.
        // ****************************************************************************
        private void drawFromOneEnd_StubLine(Graphics2D In_g2) {
            AffineTransform foAfTrans = null;
            Shape foShapeTo = null;

            // The stub covers the outer half of the strip, from one to two size units out from the
            // face. On a top face that is (x,y-20) to (x,y-10), on a right face (x+10,y) to
            // (x+20,y). A quarter-turn rotation lays the vertical segment flat for right and left
            // faces.
            Path2D foLine = new Path2D.Double();
            foLine.moveTo(m_nWidth / 2, 0);
            foLine.lineTo(m_nWidth / 2, m_nHeight);

            // The translate point is saved in the gn fields for the circle drawn afterwards.
            if (m_nEdge == 1) {
                gnToManyStubLineTheX = m_nStartX - m_nWidth / 2;
                gnToManyStubLineTheY = m_nStartY - m_nHeight - m_nHeight;
                foAfTrans = AffineTransform.getTranslateInstance(gnToManyStubLineTheX, gnToManyStubLineTheY);
            }
            if (m_nEdge == 2) {
                gnToManyStubLineTheX = m_nStartX + m_nWidth * 2;
                gnToManyStubLineTheY = m_nStartY - m_nHeight / 2;
                foAfTrans = AffineTransform.getTranslateInstance(gnToManyStubLineTheX, gnToManyStubLineTheY);
                foAfTrans.rotate(0.5 * Math.PI);
            }
            if (m_nEdge == 3) {
                gnToManyStubLineTheX = m_nStartX - m_nWidth / 2;
                gnToManyStubLineTheY = m_nStartY + m_nHeight;
                foAfTrans = AffineTransform.getTranslateInstance(gnToManyStubLineTheX, gnToManyStubLineTheY);
            }
            if (m_nEdge == 4) {
                gnToManyStubLineTheX = m_nStartX - m_nWidth;
                gnToManyStubLineTheY = m_nStartY - m_nHeight / 2;
                foAfTrans = AffineTransform.getTranslateInstance(gnToManyStubLineTheX, gnToManyStubLineTheY);
                foAfTrans.rotate(0.5 * Math.PI);
            }

            foShapeTo = foAfTrans.createTransformedShape(foLine);

            In_g2.draw(foShapeTo);

        } // private void drawFromOneEnd_StubLine(Graphics2D In_g2)

        // drawFromOneEnd_HorizBar - Horizontal Bar to denote One of this type of relationship.
        // ****************************************************************************
        private void drawFromOneEnd_HorizBar(Graphics2D In_g2) {
            int fnTheX = 0;
            int fnTheY = 0;
            AffineTransform foAfTrans = null;
            Shape foShapeTo = null;

            // Cardinality code 3 shows a number at the many end and no cross bars.
            if (m_nCardinalityCd == 3)
                return;

            // The bar is one size wide, centred across the strip one size unit out from the face.
            // On a top face at (x,y) it runs from (x-5,y-10) to (x+5,y-10).
            Path2D.Double foCrowFoot = new Path2D.Double();
            foCrowFoot.moveTo(0, 0);
            foCrowFoot.lineTo(m_nWidth, 0);

            if (m_nEdge == 1) {
                fnTheX = m_nStartX - m_nWidth / 2;
                fnTheY = m_nStartY - m_nHeight;
                foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
            }
            if (m_nEdge == 2) {
                fnTheX = m_nStartX + m_nWidth;
                fnTheY = m_nStartY - m_nHeight / 2;
                foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
                foAfTrans.rotate(0.5 * Math.PI);
            }
            if (m_nEdge == 3) {
                fnTheX = m_nStartX + m_nWidth / 2;
                fnTheY = m_nStartY + m_nHeight;
                foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
                foAfTrans.rotate(1.0 * Math.PI);
            }
            if (m_nEdge == 4) {
                fnTheX = m_nStartX - m_nWidth;
                fnTheY = m_nStartY + m_nHeight / 2;
                foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
                foAfTrans.rotate(-0.5 * Math.PI);
            }

            foShapeTo = foAfTrans.createTransformedShape(foCrowFoot);

            In_g2.draw(foShapeTo);

        } // private void drawFromOneEnd_HorizBar(Graphics2D In_g2)

        // drawFromOneEnd_TopCircle - Circle drawn at the end of the stub line.
        // ****************************************************************************
        private void drawFromOneEnd_TopCircle(Graphics2D In_g2) {
            int fnTheX = 0;
            int fnTheY = 0;
            Ellipse2D.Double foDot = null;
            AffineTransform foAfTrans = null;
            Shape foShapeTo = null;

            // The circle fills the outer half of the strip and is placed from the stub line's
            // saved position. On a top face at (x,y) it spans x-5 to x+5 and y-20 to y-10. Right
            // and left faces subtract one size unit to reach the outer square.
            if (m_nEdge == 1) {
                fnTheX = gnToManyStubLineTheX - 0;
                fnTheY = gnToManyStubLineTheY - 0;
            }
            if (m_nEdge == 2) {
                fnTheX = gnToManyStubLineTheX - m_nWidth;
                fnTheY = gnToManyStubLineTheY + 0;
            }
            if (m_nEdge == 3) {
                fnTheX = gnToManyStubLineTheX - 0;
                fnTheY = gnToManyStubLineTheY - 0;
            }
            if (m_nEdge == 4) {
                fnTheX = gnToManyStubLineTheX - m_nWidth;
                fnTheY = gnToManyStubLineTheY - 0;
            }

            foDot = new Ellipse2D.Double(0, 0, m_nWidth, m_nHeight);

            foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
            foShapeTo = foAfTrans.createTransformedShape(foDot);

            In_g2.draw(foShapeTo);

        } // private void drawFromOneEnd_TopCircle(Graphics2D In_g2)

        // ****************************************************************************
        public Rectangle2D getClickArea() {
            int fnX = 0;
            int fnY = 0;
            int fnW = 0;
            int fnH = 0;

            // The click area reaches 20 out from the face and 20 each way along it. A top face at
            // (100,50) gives x 80 to 120, y 30 to 50; a right face at (200,100) gives x 200 to
            // 220, y 80 to 120. An edge outside 1 to 4 gives an empty area at the origin.
            if (m_nEdge == 1) {
                fnX = m_nStartX - m_nMyEndSpace;
                fnY = m_nStartY - m_nMyEndSpace;
                fnW = 2 * m_nMyEndSpace;
                fnH = 1 * m_nMyEndSpace;
            }
            if (m_nEdge == 2) {
                fnX = m_nStartX + 0;
                fnY = m_nStartY - m_nMyEndSpace;
                fnW = 1 * m_nMyEndSpace;
                fnH = 2 * m_nMyEndSpace;
            }
            if (m_nEdge == 3) {
                fnX = m_nStartX - m_nMyEndSpace;
                fnY = m_nStartY + 0;
                fnW = 2 * m_nMyEndSpace;
                fnH = 1 * m_nMyEndSpace;
            }
            if (m_nEdge == 4) {
                fnX = m_nStartX - m_nMyEndSpace;
                fnY = m_nStartY - m_nMyEndSpace;
                fnW = 1 * m_nMyEndSpace;
                fnH = 2 * m_nMyEndSpace;
            }

            Rectangle2D foRect = new Rectangle2D.Double(fnX, fnY, fnW, fnH);
            return (foRect);

        } // public Rectangle2D getClickArea()

        // ****************************************************************************
        public int getAfterShapeX() {
            // Outward offset set by setStuff. TheRelation adds it to the mid location to get the
            // line's end point.
            return (m_nOffsetX);
        }

        // ****************************************************************************
        public int getAfterShapeY() {
            return (m_nOffsetY);
        }
        // ****************************************************************************

    } // private class From1End
    // ****************************************************************************
    //  Inner Class for the many end of the Relation
    private class ToManyEnd {
        private int m_nType = 1;

        // Edge = 1)Up 2)Right 3)Down 4)Left
        private int m_nEdge = 0;

        // This is the center spot of the relation.
        private int m_nStartX = 0;
        /**
         * Same meaning as in From1End: the face point, already shifted by the face offset.
         */
        private int m_nStartY = 0;

        private int m_nWidth = 0;
        private int m_nHeight = 0;

        //Offset from the above spot.
        private int m_nOffsetX = 0;
        private int m_nOffsetY = 0;
        /**
         * Set by drawToManyEnd_StubLine and read by the cardinality text and the open circle,
         * which are drawn after it.
         */
        private int gnToManyStubLineTheX = 0;
        private int gnToManyStubLineTheY = 0;
        private int m_nMyEndSpace = 0;

        // Constructor
        public ToManyEnd(int fnInType, int fnInWidth, int fnInHeight) {
            // Same sizing as From1End: a size of 10 gives an end space of 20.
            m_nType = fnInType;
            m_nWidth = fnInWidth;
            m_nHeight = fnInHeight;
            m_nMyEndSpace = fnInWidth * 2;
        } // ToManyEnd constructor

        // ****************************************************************************
        public void setStuff(int fnInEdge, int fnInX, int fnInY) {

            // Same outward offsets as From1End.setStuff.
            m_nEdge = fnInEdge;
            m_nStartX = fnInX;
            m_nStartY = fnInY;

            m_nOffsetX = 0;
            m_nOffsetY = 0;

            if (m_nEdge == 1) m_nOffsetY = (-2 * m_nHeight);
            if (m_nEdge == 3) m_nOffsetY = (2 * m_nHeight);
            if (m_nEdge == 2) m_nOffsetX = (2 * m_nWidth);
            if (m_nEdge == 4) m_nOffsetX = (-2 * m_nWidth);

        } // setStuff(int fnInEdge,int fnInX,int fnInY)

        // ****************************************************************************
        public void setNotationCd(int fnInNotationCd) {
            m_nType = fnInNotationCd;
        }

        // ****************************************************************************
        public void drawToManyEnd(Graphics2D In_g2) {
            // ER diagrams draw the stub, then the cardinality text, then the notation marks. DFD
            // and swim lane diagrams draw the stub and an arrow head.
            if (goParentDiagram.getDiagTypeCd() == Main.knDiagTypeCd_ERDiagram || goParentDiagram.getDiagTypeCd() == Main.knDiagTypeCd_ERStoredDisplay) {
                drawToManyEnd_StubLine(In_g2);
                drawToManyEnd_Cardinality(In_g2); // Drawn first so the other shapes are drawn over it.

                // Notation 1 uses a filled dot on the inner half of the strip.
                if (goParentDiagram.getNotationCd() == 1)
                    drawToManyEnd_FilledDot(In_g2);
                if (goParentDiagram.getNotationCd() == 2)
                {
                    // Notation 2 draws the bar along the inner half, the cross bar, the feet and
                    // the open circle. Each of these skips itself for some cardinality codes.
                    drawToManyEnd_VertBar(In_g2);
                    drawToManyEnd_HorizBar(In_g2); // Short line perpendicular to the stub line.
                    drawToManyEnd_Feet(In_g2);
                    drawToManyEnd_TopCircle(In_g2);
                }
            }
            if (goParentDiagram.getDiagTypeCd() == Main.knDiagTypeCd_DFD || goParentDiagram.getDiagTypeCd() == Main.knDiagTypeCd_SwimLane) {
                drawToManyEnd_StubLine(In_g2);
                drawToManyEnd_DFDArrow(In_g2);
            }

        } // public void drawToManyEnd(Graphics2D In_g2)

        // drawToManyEnd_StubLine - simple line used around all connections.  To this line each specific notation
        //    like Dot, CrowsFoot, etc is added.
        // ****************************************************************************
        private void drawToManyEnd_StubLine(Graphics2D In_g2) {
            AffineTransform foAfTrans = null;
            Shape foShapeTo = null;

            // Same placement as the from end's stub: the outer half of the strip, with its
            // position saved for the shapes drawn later.
            Path2D foLine = new Path2D.Double();
            foLine.moveTo(m_nWidth / 2, 0);
            foLine.lineTo(m_nWidth / 2, m_nHeight);

            if (m_nEdge == 1) {
                gnToManyStubLineTheX = m_nStartX - m_nWidth / 2;
                gnToManyStubLineTheY = m_nStartY - m_nHeight - m_nHeight;
                foAfTrans = AffineTransform.getTranslateInstance(gnToManyStubLineTheX, gnToManyStubLineTheY);
            }
            if (m_nEdge == 2) {
                gnToManyStubLineTheX = m_nStartX + m_nWidth * 2;
                gnToManyStubLineTheY = m_nStartY - m_nHeight / 2;
                foAfTrans = AffineTransform.getTranslateInstance(gnToManyStubLineTheX, gnToManyStubLineTheY);
                foAfTrans.rotate(0.5 * Math.PI);
            }
            if (m_nEdge == 3) {
                gnToManyStubLineTheX = m_nStartX - m_nWidth / 2;
                gnToManyStubLineTheY = m_nStartY + m_nHeight;
                foAfTrans = AffineTransform.getTranslateInstance(gnToManyStubLineTheX, gnToManyStubLineTheY);
            }
            if (m_nEdge == 4) {
                gnToManyStubLineTheX = m_nStartX - m_nWidth;
                gnToManyStubLineTheY = m_nStartY - m_nHeight / 2;
                foAfTrans = AffineTransform.getTranslateInstance(gnToManyStubLineTheX, gnToManyStubLineTheY);
                foAfTrans.rotate(0.5 * Math.PI);
            }

            foShapeTo = foAfTrans.createTransformedShape(foLine);

            In_g2.draw(foShapeTo);

        } // private void drawToManyEnd_StubLine(Graphics2D In_g2)

        // drawToManyEnd_FilledDot - Dark filled circle at the many end.
        // ****************************************************************************
        private void drawToManyEnd_FilledDot(Graphics2D In_g2) {
            // Filled circle one size across on the inner half of the strip. On a top face at (x,y)
            // it spans x-5 to x+5 and y-10 to y.
            int fnTheX = 0;
            int fnTheY = 0;
            Ellipse2D.Double foDot = null;
            AffineTransform foAfTrans = null;
            Shape foShapeTo = null;

            if (m_nEdge == 1) {
                fnTheX = m_nStartX - m_nWidth / 2;
                fnTheY = m_nStartY - m_nHeight;
            }
            if (m_nEdge == 2) {
                fnTheX = m_nStartX - 0;
                fnTheY = m_nStartY - m_nHeight / 2;
            }
            if (m_nEdge == 3) {
                fnTheX = m_nStartX - m_nWidth / 2;
                fnTheY = m_nStartY - 0;
            }
            if (m_nEdge == 4) {
                fnTheX = m_nStartX - m_nWidth;
                fnTheY = m_nStartY - m_nHeight / 2;
            }

            foDot = new Ellipse2D.Double(0, 0, m_nWidth, m_nHeight);

            foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
            foShapeTo = foAfTrans.createTransformedShape(foDot);

            In_g2.fill(foShapeTo);

        } // private void drawToManyEnd_FilledDot(Graphics2D In_g2)

        // drawToManyEnd_Cardinality - Draws the cardinality character next to the stub line.
        // ****************************************************************************
        private void drawToManyEnd_Cardinality(Graphics2D In_g2) {
            int fnCardTheX = 0;
            int fnCardTheY = 0;
            String fsTheChar = "";

            // The text shows only when the diagram's cardinality flag is not 0 and the code is not
            // 0.
            if (goParentDiagram.getShowCardinalityFlag() == 0)
                return;
            if (m_nCardinalityCd == 0)
                return;

            fsTheChar = "";
            // 0=Nothing drawn 1="P" 2="Z" 3=Exact Number
            if (m_nCardinalityCd == 1) fsTheChar = "P";
            if (m_nCardinalityCd == 2) fsTheChar = "Z";
            if (m_nCardinalityCd == 3) fsTheChar = Integer.toString(m_nCardinalityQty); //Exact Number

            // Bold Arial at 12 points, two above the 10-point base.
            int fnFontSize = 10;
            Font foFontDefault = new java.awt.Font("Arial", Font.PLAIN, fnFontSize);
            Font f1 = new Font(foFontDefault.getName(), Font.BOLD, (foFontDefault.getSize() + 2));
            In_g2.setFont(f1);

            // The text is placed from the saved stub position: beside the stub for top and bottom
            // faces, below it for right and left faces.
            if (m_nEdge == 1) {
                // Draw it on the right side of the stub line.
                fnCardTheX = gnToManyStubLineTheX + (15);
                fnCardTheY = gnToManyStubLineTheY + (15);
                In_g2.drawString(fsTheChar, fnCardTheX, fnCardTheY);
            }

            if (m_nEdge == 2) {
                fnCardTheX = gnToManyStubLineTheX - (10);
                fnCardTheY = gnToManyStubLineTheY + (25);
                In_g2.drawString(fsTheChar, fnCardTheX, fnCardTheY);
            }
            if (m_nEdge == 3) {
                fnCardTheX = gnToManyStubLineTheX + (15);
                fnCardTheY = gnToManyStubLineTheY + (10);
                In_g2.drawString(fsTheChar, fnCardTheX, fnCardTheY);
            }
            if (m_nEdge == 4) {
                fnCardTheX = gnToManyStubLineTheX - (5);
                fnCardTheY = gnToManyStubLineTheY + (25);
                In_g2.drawString(fsTheChar, fnCardTheX, fnCardTheY);
            }

            // When cardinality text was drawn, the graphics context is left on plain 10-point
            // Arial. The verb text drawn later in the same paint then uses that font.
            In_g2.setFont(foFontDefault);

        } // drawToManyEnd_Cardinality(Graphics2D In_g2)

        // drawToManyEnd_VertBar - Short line along the stub line at the many end.
        // ****************************************************************************
        private void drawToManyEnd_VertBar(Graphics2D In_g2) {
            int fnTheX = 0;
            int fnTheY = 0;
            AffineTransform foAfTrans = null;
            Shape foShapeTo = null;

            // Segment one width long along the strip, drawn on its inner half like the from end's
            // anchor. On a top face at (x,y) it runs from (x,y-10) to (x,y).
            Path2D.Double foCrowFoot = new Path2D.Double();
            foCrowFoot.moveTo(m_nWidth / 2, 0);
            foCrowFoot.lineTo(m_nWidth / 2, m_nWidth);

            if (m_nEdge == 1) {
                fnTheX = m_nStartX - m_nWidth / 2;
                fnTheY = m_nStartY - m_nHeight;
                foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
            }

            if (m_nEdge == 2) {
                fnTheX = m_nStartX + m_nWidth;
                fnTheY = m_nStartY - m_nHeight / 2;
                foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
                foAfTrans.rotate(0.5 * Math.PI);
            }

            if (m_nEdge == 3) {
                fnTheX = m_nStartX + m_nWidth / 2;
                fnTheY = m_nStartY + m_nHeight;
                foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
                foAfTrans.rotate(1.0 * Math.PI);
            }

            if (m_nEdge == 4) {
                fnTheX = m_nStartX - m_nWidth;
                fnTheY = m_nStartY + m_nHeight / 2;
                foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
                foAfTrans.rotate(-0.5 * Math.PI);
            }

            foShapeTo = foAfTrans.createTransformedShape(foCrowFoot);

            In_g2.draw(foShapeTo);

        } // private void drawToManyEnd_VertBar(Graphics2D In_g2)

        // drawToManyEnd_HorizBar - Horizontal Bar across the stub line at the many end.
        // ****************************************************************************
        private void drawToManyEnd_HorizBar(Graphics2D In_g2) {
            int fnTheX = 0;
            int fnTheY = 0;
            AffineTransform foAfTrans = null;
            Shape foShapeTo = null;

            // Cardinality code 3 shows no cross bar. For other codes the bar crosses the strip one
            // size unit out from the face.
            if (m_nCardinalityCd == 3)
                return;

            Path2D.Double foCrowFoot = new Path2D.Double();
            foCrowFoot.moveTo(0, 0);
            foCrowFoot.lineTo(m_nWidth, 0);

            if (m_nEdge == 1) {
                fnTheX = m_nStartX - m_nWidth / 2;
                fnTheY = m_nStartY - m_nHeight;
                foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
            }

            if (m_nEdge == 2) {
                fnTheX = m_nStartX + m_nWidth;
                fnTheY = m_nStartY - m_nHeight / 2;
                foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
                foAfTrans.rotate(0.5 * Math.PI);
            }

            if (m_nEdge == 3) {
                fnTheX = m_nStartX + m_nWidth / 2;
                fnTheY = m_nStartY + m_nHeight;
                foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
                foAfTrans.rotate(1.0 * Math.PI);
            }

            if (m_nEdge == 4) {
                fnTheX = m_nStartX - m_nWidth;
                fnTheY = m_nStartY + m_nHeight / 2;
                foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
                foAfTrans.rotate(-0.5 * Math.PI);
            }

            foShapeTo = foAfTrans.createTransformedShape(foCrowFoot);

            In_g2.draw(foShapeTo);

        } // private void drawToManyEnd_HorizBar(Graphics2D In_g2)

        // drawToManyEnd_Feet - The crow's foot at the many end.
        // ****************************************************************************
        private void drawToManyEnd_Feet(Graphics2D In_g2) {
            int fnTheX = 0;
            int fnTheY = 0;
            AffineTransform foAfTrans = null;
            Shape foShapeTo = null;

            // Feet are skipped for cardinality codes 2 and 3.
            if (m_nCardinalityCd == 2)
                return;
            if (m_nCardinalityCd == 3)
                return;

            // Two lines run from one apex, one size unit out, to the corners on the face. On a top
            // face at (x,y) the apex is (x,y-10) and the toes are (x-5,y) and (x+5,y).
            Path2D.Double foCrowFoot = new Path2D.Double();
            foCrowFoot.moveTo(m_nWidth / 2, 0);
            foCrowFoot.lineTo(0, m_nHeight);
            foCrowFoot.moveTo(m_nWidth / 2, 0);
            foCrowFoot.lineTo(m_nWidth, m_nHeight);

            if (m_nEdge == 1) {
                fnTheX = m_nStartX - m_nWidth / 2;
                fnTheY = m_nStartY - m_nHeight;
                foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
            }

            if (m_nEdge == 2) {
                fnTheX = m_nStartX + m_nWidth;
                fnTheY = m_nStartY - m_nHeight / 2;
                foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
                foAfTrans.rotate(0.5 * Math.PI);
            }

            if (m_nEdge == 3) {
                fnTheX = m_nStartX + m_nWidth / 2;
                fnTheY = m_nStartY + m_nHeight;
                foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
                foAfTrans.rotate(1.0 * Math.PI);
            }

            if (m_nEdge == 4) {
                fnTheX = m_nStartX - m_nWidth;
                fnTheY = m_nStartY + m_nHeight / 2;
                foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
                foAfTrans.rotate(-0.5 * Math.PI);
            }

            foShapeTo = foAfTrans.createTransformedShape(foCrowFoot);

            In_g2.draw(foShapeTo);

        } // private void drawToManyEnd_Feet(Graphics2D In_g2)

        // drawToManyEnd_TopCircle - Circle drawn at the end of the stub line.
        // ****************************************************************************
        private void drawToManyEnd_TopCircle(Graphics2D In_g2) {
            int fnTheX = 0;
            int fnTheY = 0;
            Ellipse2D.Double foDot = null;
            AffineTransform foAfTrans = null;
            Shape foShapeTo = null;

            // The open circle is skipped for codes 1 and 3. Otherwise it sits on the outer half of
            // the strip, placed like the from end's circle.
            if (m_nCardinalityCd == 1)
                return;
            if (m_nCardinalityCd == 3)
                return;

            if (m_nEdge == 1) {
                fnTheX = gnToManyStubLineTheX - 0;
                fnTheY = gnToManyStubLineTheY - 0;
            }
            if (m_nEdge == 2) {
                fnTheX = gnToManyStubLineTheX - m_nWidth;
                fnTheY = gnToManyStubLineTheY + 0;
            }
            if (m_nEdge == 3) {
                fnTheX = gnToManyStubLineTheX - 0;
                fnTheY = gnToManyStubLineTheY - 0;
            }
            if (m_nEdge == 4) {
                fnTheX = gnToManyStubLineTheX - m_nWidth;
                fnTheY = gnToManyStubLineTheY - 0;
            }

            foDot = new Ellipse2D.Double(0, 0, m_nWidth, m_nHeight);

            foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
            foShapeTo = foAfTrans.createTransformedShape(foDot);

            In_g2.draw(foShapeTo);

        } // private void drawToManyEnd_TopCircle(Graphics2D In_g2)

        // drawToManyEnd_DFDArrow - This is the DFD Arrow
        // ****************************************************************************
        private void drawToManyEnd_DFDArrow(Graphics2D In_g2) {
            int fnTheX = 0;
            int fnTheY = 0;
            AffineTransform foAfTrans = null;
            Shape foShapeTo = null;

            // Three lines meet at one tip. With size 10 they run from (0,0), (20,0) and (10,0) to
            // (10,10). On a top face at (x,y) the tip lands on (x,y) and the tails sit 10 above,
            // from x-10 to x+10, so the arrow points into the entity.
            Path2D.Double foCrowFoot = new Path2D.Double();
            foCrowFoot.moveTo(0, 0);
            foCrowFoot.lineTo(m_nWidth, m_nHeight);
            foCrowFoot.moveTo(m_nHeight * 2, 0);
            foCrowFoot.lineTo(m_nWidth, m_nHeight);
            foCrowFoot.moveTo(m_nHeight, 0);
            foCrowFoot.lineTo(m_nWidth, m_nHeight);

            if (m_nEdge == 1) {
                fnTheX = m_nStartX - m_nWidth / 1;
                fnTheY = m_nStartY - m_nHeight;
                foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
            }

            if (m_nEdge == 2) {
                fnTheX = m_nStartX + m_nWidth;
                fnTheY = m_nStartY - m_nHeight / 1;
                foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
                foAfTrans.rotate(0.5 * Math.PI);
            }

            if (m_nEdge == 3) {
                fnTheX = m_nStartX + m_nWidth / 1;
                fnTheY = m_nStartY + m_nHeight;
                foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
                foAfTrans.rotate(1.0 * Math.PI);
            }

            if (m_nEdge == 4) {
                fnTheX = m_nStartX - m_nWidth;
                fnTheY = m_nStartY + m_nHeight / 1;
                foAfTrans = AffineTransform.getTranslateInstance(fnTheX, fnTheY);
                foAfTrans.rotate(-0.5 * Math.PI);
            }

            foShapeTo = foAfTrans.createTransformedShape(foCrowFoot);

            In_g2.draw(foShapeTo);

        } // private void drawToManyEnd_DFDArrow(Graphics2D In_g2)

        // ****************************************************************************
        public Rectangle2D getClickArea() {
            int fnX = 0;
            int fnY = 0;
            int fnW = 0;
            int fnH = 0;

            // Same click area as the from end. The initial edge of 0 gives an empty area at the
            // origin until setStuff runs.
            if (m_nEdge == 1) {
                fnX = m_nStartX - m_nMyEndSpace;
                fnY = m_nStartY - m_nMyEndSpace;
                fnW = 2 * m_nMyEndSpace;
                fnH = 1 * m_nMyEndSpace;
            }
            if (m_nEdge == 2) {
                fnX = m_nStartX + 0;
                fnY = m_nStartY - m_nMyEndSpace;
                fnW = 1 * m_nMyEndSpace;
                fnH = 2 * m_nMyEndSpace;
            }
            if (m_nEdge == 3) {
                fnX = m_nStartX - m_nMyEndSpace;
                fnY = m_nStartY + 0;
                fnW = 2 * m_nMyEndSpace;
                fnH = 1 * m_nMyEndSpace;
            }
            if (m_nEdge == 4) {
                fnX = m_nStartX - m_nMyEndSpace;
                fnY = m_nStartY - m_nMyEndSpace;
                fnW = 1 * m_nMyEndSpace;
                fnH = 2 * m_nMyEndSpace;
            }

            Rectangle2D foRect = new Rectangle2D.Double(fnX, fnY, fnW, fnH);
            return (foRect);

        } // public Rectangle2D getClickArea()

        // ****************************************************************************
        public int getAfterShapeX() {
            return (m_nOffsetX);
        }

        // ****************************************************************************
        public int getAfterShapeY() {
            return (m_nOffsetY);
        }
        // ****************************************************************************

    } // private class ToManyEnd
    // ****************************************************************************

    // ****************************************************************************
    //  Method to Save the Relations data fields into an XML document.
    public void addRelationToXmlFile(Document foInDoc, Element foInRoot) {
        // Appends one Relation element under foInRoot. It holds the settings and the entity names
        // and ids as child elements, plus a RelKeyGroupList that each key group fills in.
        // Per-paint results are not written, because the next drawIt recomputes them.
        goLog.fWriteToLog(1, "TheRelation.AddRelationToXmlFile");
        int fnRowQty = 0;
        Element foEleTemp = null;
        TheRelationKeyGroup foTempRelKeyGroup = null;

        // Relation (Outer/parent) element
        Element foEle_Relation = foInDoc.createElement("Relation");
        foInRoot.appendChild(foEle_Relation);

        // Element names must match the names getRelationFieldsFromXmlNode reads.
        foEleTemp = foInDoc.createElement("RelationId");
        foEleTemp.appendChild(foInDoc.createTextNode(m_sRelationId));
        foEle_Relation.appendChild(foEleTemp);

        foEleTemp = foInDoc.createElement("IdentifyingRelationFlag");
        foEleTemp.appendChild(foInDoc.createTextNode(Integer.toString(m_IdentifyingRelationFlag)));
        foEle_Relation.appendChild(foEleTemp);

        foEleTemp = foInDoc.createElement("RelationVerb");
        foEleTemp.appendChild(foInDoc.createTextNode(m_sRelationVerb));
        foEle_Relation.appendChild(foEleTemp);

        foEleTemp = foInDoc.createElement("CardinalityCd");
        foEleTemp.appendChild(foInDoc.createTextNode(Integer.toString(m_nCardinalityCd)));
        foEle_Relation.appendChild(foEleTemp);

        foEleTemp = foInDoc.createElement("CardinalityQty");
        foEleTemp.appendChild(foInDoc.createTextNode(Integer.toString(m_nCardinalityQty)));
        foEle_Relation.appendChild(foEleTemp);

        // The from and to names and ids are written here, but getRelationFieldsFromXmlNode does
        // not read them back.
        foEleTemp = foInDoc.createElement("From_Name");
        foEleTemp.appendChild(foInDoc.createTextNode(goEntityFrom.getLogicalName()));
        foEle_Relation.appendChild(foEleTemp);

        foEleTemp = foInDoc.createElement("From_Id");
        foEleTemp.appendChild(foInDoc.createTextNode(goEntityFrom.getEntityId()));
        foEle_Relation.appendChild(foEleTemp);

        foEleTemp = foInDoc.createElement("From_Edge");
        foEleTemp.appendChild(foInDoc.createTextNode(Integer.toString(m_nFromFace)));
        foEle_Relation.appendChild(foEleTemp);

        foEleTemp = foInDoc.createElement("From_Offset");
        foEleTemp.appendChild(foInDoc.createTextNode(Integer.toString(m_nFromFaceOffset)));
        foEle_Relation.appendChild(foEleTemp);

        foEleTemp = foInDoc.createElement("To_Name");
        foEleTemp.appendChild(foInDoc.createTextNode(goEntityTo.getLogicalName()));
        foEle_Relation.appendChild(foEleTemp);

        foEleTemp = foInDoc.createElement("To_Id");
        foEleTemp.appendChild(foInDoc.createTextNode(goEntityTo.getEntityId()));
        foEle_Relation.appendChild(foEleTemp);

        foEleTemp = foInDoc.createElement("To_Edge");
        foEleTemp.appendChild(foInDoc.createTextNode(Integer.toString(m_nToFace)));
        foEle_Relation.appendChild(foEleTemp);

        foEleTemp = foInDoc.createElement("To_Offset");
        foEleTemp.appendChild(foInDoc.createTextNode(Integer.toString(m_nToFaceOffset)));
        foEle_Relation.appendChild(foEleTemp);

        foEleTemp = foInDoc.createElement("OrthoMiddleOffsetQty");
        foEleTemp.appendChild(foInDoc.createTextNode(Integer.toString(m_nOrthoMiddleOffsetQty)));
        foEle_Relation.appendChild(foEleTemp);

        foEleTemp = foInDoc.createElement("VerbOffsetXQty");
        foEleTemp.appendChild(foInDoc.createTextNode(Integer.toString(m_nVerbOffsetXQty)));
        foEle_Relation.appendChild(foEleTemp);

        foEleTemp = foInDoc.createElement("VerbOffsetYQty");
        foEleTemp.appendChild(foInDoc.createTextNode(Integer.toString(m_nVerbOffsetYQty)));
        foEle_Relation.appendChild(foEleTemp);

        Element foKeyGroupList = foInDoc.createElement("RelKeyGroupList");
        foEle_Relation.appendChild(foKeyGroupList);
        fnRowQty = m_oRelKeyGroupList.size();

        // Groups are written in list order, each by its own addRelKeyGroupToXmlNode.
        for (int fnCtr = 0; fnCtr < fnRowQty; fnCtr++) {
            foTempRelKeyGroup = m_oRelKeyGroupList.get(fnCtr);
            foTempRelKeyGroup.addRelKeyGroupToXmlNode(foInDoc, foKeyGroupList);
        } // for(int fnCtr=0;fnCtr < fnRowQty;fnCtr++)
    } // Method addRelationToXmlFile(Document foInDoc,Element foInRoot)
    // ****************************************************************************

    public void getRelationFieldsFromXmlNode(Element foInNodeElement) {
        // Reads the settings back from a Relation element. Numeric fields go through
        // Integer.parseInt, which throws NumberFormatException on text that is not a whole number.
        // Entities, key groups and the adapter are not touched here.
        goLog.fWriteToLog(1, "TheRelation.getRelationFieldsFromXmlNode");


        // The id from the file replaces the random id given by the constructor.
        m_sRelationId = (goUtilXML.getXmlElement(foInNodeElement, "RelationId"));
        m_IdentifyingRelationFlag = Integer.parseInt(goUtilXML.getXmlElement(foInNodeElement, "IdentifyingRelationFlag"));
        m_sRelationVerb = (goUtilXML.getXmlElement(foInNodeElement, "RelationVerb"));
        m_nCardinalityCd = Integer.parseInt(goUtilXML.getXmlElement(foInNodeElement, "CardinalityCd"));
        m_nCardinalityQty = Integer.parseInt(goUtilXML.getXmlElement(foInNodeElement, "CardinalityQty"));
        // Faces and offsets from the file take effect at the next drawIt. For a self join, drawIt
        // resets them.
        m_nFromFace = Integer.parseInt(goUtilXML.getXmlElement(foInNodeElement, "From_Edge"));
        m_nFromFaceOffset = Integer.parseInt(goUtilXML.getXmlElement(foInNodeElement, "From_Offset"));
        m_nToFace = Integer.parseInt(goUtilXML.getXmlElement(foInNodeElement, "To_Edge"));
        m_nToFaceOffset = Integer.parseInt(goUtilXML.getXmlElement(foInNodeElement, "To_Offset"));
        m_nOrthoMiddleOffsetQty = Integer.parseInt(goUtilXML.getXmlElement(foInNodeElement, "OrthoMiddleOffsetQty"));
        m_nVerbOffsetXQty = Integer.parseInt(goUtilXML.getXmlElement(foInNodeElement, "VerbOffsetXQty"));
        m_nVerbOffsetYQty = Integer.parseInt(goUtilXML.getXmlElement(foInNodeElement, "VerbOffsetYQty"));

        return;
    } // getRelationFieldsFromXmlNode(Element foInNodeElement)
    // ****************************************************************************

    public void getRelKeyGroupDataFromXmlNode(Element foInNodeElement) {
        // Adds a key group for each RelKeyGroup element found anywhere under foInNodeElement. The
        // groups are appended to the current list, so calling this twice doubles them.
        goLog.fWriteToLog(1, "TheRelation.getRelKeyGroupDataFromXmlNode");

        TheRelationKeyGroup foTempRelKeyGroup = null;

        NodeList foRelKeyGroupData = foInNodeElement.getElementsByTagName("RelKeyGroup");

        int fnMax = foRelKeyGroupData.getLength();

        for (int fnKeyCtr = 0; fnKeyCtr < fnMax; fnKeyCtr++) {
            Node foRelKeyGroup = foRelKeyGroupData.item(fnKeyCtr);

            if (foRelKeyGroup.getNodeType() == Node.ELEMENT_NODE) {
                Element foElementRelKeyGroup = (Element) foRelKeyGroup;
                foTempRelKeyGroup = new TheRelationKeyGroup(this);

                foTempRelKeyGroup.getRelKeyGroupFieldsFromXmlNode(foElementRelKeyGroup);

                m_oRelKeyGroupList.add(foTempRelKeyGroup);
            }
        } // for(int fnKeyCtr=0;fnKeyCtr < fnMax;fnKeyCtr++)

        return;
    } // getRelKeyGroupDataFromXmlNode(Element foInNodeElement)
    // ****************************************************************************

    //  Method to recalculate the From and To relationship points.
    public void autoCalcEndPoints() {

        // Picks the nearest face pair again, then clears every user offset so the line ends,
        // middle leg and verb return to their computed spots.
        fCalcClosestEdgesAndMidPoints();

        // Set all of the offsets back to the default
        m_nFromFaceOffset = 0;
        m_nToFaceOffset = 0;
        m_nOrthoMiddleOffsetQty = 0;
        m_nVerbOffsetXQty = 0;
        m_nVerbOffsetYQty = 0;

        // setStuff runs here so the end click areas are current even before the repaint happens.
        goFrom1End.setStuff(m_nFromFace, gnFromMidLocX, gnFromMidLocY);
        goToManyEnd.setStuff(m_nToFace, gnToMidLocX, gnToMidLocY);

        goParentDiagram.repaint();

    } // autoCalcEndPoints()

    // ****************************************************************************
    private void fSetupPopupMenu() {
        // Builds the relation's right-click menu, with labels from the language set loaded in the
        // constructor.
        goLog.fWriteToLog(1, "TheRelation.fSetupPopupMenu");

        JMenuItem foItem = null;
        // Delete only hands the id to the diagram; the diagram does the removal.
        ActionListener foRelationDeleteListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Pass our id back to the parent diagram to delete it.
                goParentDiagram.fDeleteRelation(m_sRelationId);
            }
        };
        ActionListener foRelationAutoLayoutListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Self joins get faces 2 and 3 back. Other relations go through autoCalcEndPoints.
                if (goEntityFrom.getEntityId().equalsIgnoreCase(goEntityTo.getEntityId())) {
                    int fnFromX = 0;
                    int fnFromY = 0;
                    int fnToX = 0;
                    int fnToY = 0;

                    m_nFromFace = 2;
                    m_nToFace = 3;
                    fnFromX = gnFromMidLocX + goFrom1End.getAfterShapeX();
                    fnFromY = gnFromMidLocY + goFrom1End.getAfterShapeY() + 10;
                    fnToX = gnToMidLocX + goToManyEnd.getAfterShapeX() + 10;
                    fnToY = gnToMidLocY + goToManyEnd.getAfterShapeY();
                    fCalcLine_SelfJoin(fnFromX, fnFromY, fnToX, fnToY);
                } // if
                else {
                    autoCalcEndPoints();
                } // else
            } // public void actionPerformed(ActionEvent event)
        };
        ActionListener foRelationPropertiesListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // The editor receives the live relation, so the changes it makes apply to this
                // object.
                DlgRelationEditor foEditDialog = new DlgRelationEditor(goParentDiagram, goThisRelation);
                foEditDialog.setVisible(true);
            }  // actionPerformed
        }; // RightMouse Properties

        // This Auto Layout for all
        ActionListener foRelationAutoLayoutALLListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Auto layout for all relations is handed to the diagram.
                goParentDiagram.recalcAllRelations();
            }
        };

        goPopupMenu = new JPopupMenu();

        // Delete, Auto Layout and Properties are only offered when the diagram has no parent diagram.
        if (goParentDiagram.getParentDiagId().equalsIgnoreCase("")) {
            foItem = new JMenuItem(goLabelProps.getLabel("RelationPopup_Delete"));
            foItem.setFont(Main.foFontPopupMenu);
            foItem.setHorizontalTextPosition(SwingConstants.RIGHT);
            foItem.addActionListener(foRelationDeleteListener);
            goPopupMenu.add(foItem);

            foItem = new JMenuItem(goLabelProps.getLabel("RelationPopup_AutoLayout"));
            foItem.setFont(Main.foFontPopupMenu);
            foItem.setHorizontalTextPosition(SwingConstants.RIGHT);
            foItem.addActionListener(foRelationAutoLayoutListener);
            goPopupMenu.add(foItem);

            // Properties is added only for knDiagTypeCd_ERDiagram diagrams.
            if (goParentDiagram.getDiagTypeCd() == Main.knDiagTypeCd_ERDiagram) {
                foItem = new JMenuItem(goLabelProps.getLabel("RelationPopup_Properties"));
                foItem.setFont(Main.foFontPopupMenu);
                foItem.setHorizontalTextPosition(SwingConstants.RIGHT);
                foItem.addActionListener(foRelationPropertiesListener);
                goPopupMenu.add(foItem);
            } // if(goParentDiagram.getDiagTypeCd()
            goPopupMenu.addSeparator(); // Create separator line in menu
        } // if(goParentDiagram.getParentDiagId().equalsIgnoreCase(""))

        // Auto Layout ALL is added in every case, whether or not the diagram has a parent diagram.
        foItem = new JMenuItem(goLabelProps.getLabel("RelationPopup_AutoLayoutALL"));
        foItem.setFont(Main.foFontPopupMenu);
        foItem.setHorizontalTextPosition(SwingConstants.RIGHT);
        foItem.addActionListener(foRelationAutoLayoutALLListener);
        goPopupMenu.add(foItem);

    } // private void fSetupPopupMenu()
    // ****************************************************************************

} // public class TheRelation
