package com.IxmeLor;

import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The project explorer on the left: the project node, a "Diagrams" label holding one node per
 * project diagram, under each diagram its stored displays, and its tables while it is open.
 * The current tree node is the selected one; the dialogs rename it through getCurrentTreeNode().
 */
public class GuiTree extends JTree
{
    private SingletonLocalLog           goLog               = null;
    private SingletonLabelProperties    goLabelProps        = null;
    private GuiBaseFrame                goParentFrame       = null;

    private DefaultTreeModel            goTreeModel         = null;
    private DefaultMutableTreeNode      goRootNode          = null;     // the project node
    private DefaultMutableTreeNode      goDiagramsNode      = null;     // the "Diagrams" label
    private DefaultMutableTreeNode      goCurrentTreeNode   = null;

    // screen position of the last mouse press, where some dialogs place themselves
    private int                         gnMouseClickX       = 0;
    private int                         gnMouseClickY       = 0;

    /**
     * Builds an empty tree for the frame's project, so the root, the "Diagrams" label and the
     * current node exist before any other call.
     */
    public GuiTree(GuiBaseFrame foInParent)
    {
        goLog = SingletonLocalLog.getInstance();
        goLog.fWriteToLog(1, "GuiTree.constructor");
        goLabelProps = SingletonLabelProperties.getInstance();
        goParentFrame = foInParent;

        setFont(Main.foFontTreeNode);
        // a double-click opens the diagram, it does not fold the node
        setToggleClickCount(0);

        // the selected node is the current node
        addTreeSelectionListener(e -> {
            // A cleared selection (null) keeps the previous current node, so the current node is
            // never null after construction.
            DefaultMutableTreeNode foNode = (DefaultMutableTreeNode) getLastSelectedPathComponent();
            if (foNode != null) {
                goCurrentTreeNode = foNode;
            }
        });
        GuiTreeMouseAdapter foMouseAdapter = new GuiTreeMouseAdapter();
        addMouseListener(foMouseAdapter);

        // the project of the frame is empty at this point
        fCreateEmptyProject(goParentFrame.getProject());
    }

    /**
     * What a tree node carries: node type (Main.knTreeNodeType_*), name, diagram file, diagram id,
     * version, locked and dirty flags. A table node holds the table name, the file and id of its
     * diagram and its entity id.
     */
    public class TreeNodeInfo
    {
        private int                     gnNodeTypeCd    = Main.knTreeNodeType_Label;
        private String                  gsDiagName      = "";
        private String                  gsDiagFileNm    = "";
        private String                  gsDiagId        = "";
        private int                     gnVersionNum    = 0;
        private int                     gnLockedFlag    = 0;
        private int                     gnDirtyFlag     = 0;
        private String                  gsEntityId      = "";
        private DefaultMutableTreeNode  goTreeNode      = null;

        /**
         * Nodes are built only through fNewNode, which also sets goTreeNode; setDiagName needs it
         * to notify the model.
         */
        private TreeNodeInfo(int fnInNodeTypeCd, String fsInName, String fsInDiagFileNm, String fsInDiagId,
                int fnInVersionNum)
        {
            gnNodeTypeCd = fnInNodeTypeCd;
            gsDiagName = fsInName;
            gsDiagFileNm = fsInDiagFileNm;
            gsDiagId = fsInDiagId;
            gnVersionNum = fnInVersionNum;
        }

        public void setDiagName(String fsInName)
        {
            gsDiagName = fsInName;
            goTreeModel.nodeChanged(goTreeNode);    // show the new text
        }

        public void setDirtyFlag(int fnInDirtyFlag)
        {
            // Only setting 1 reaches the open diagram; clearing the flag leaves the diagram's own
            // dirty state. The match is by id only, so any version node with the current diagram's
            // id marks it.
            gnDirtyFlag = fnInDirtyFlag;
            // the properties dialogs mark the node of the current diagram: the diagram must be saved too
            TheDiagram foDiagram = goParentFrame.getCurrDiagram();
            if (fnInDirtyFlag == 1 && fIsDiagramType(gnNodeTypeCd) && foDiagram != null
                    && foDiagram.getDiagId().equalsIgnoreCase(gsDiagId)) {
                foDiagram.setDirty(1);
            }
        }

        // the text shown in the tree
        @Override
        public String toString()
        {
            // Plain nodes show their name, the project node the label, ": " and its name. A
            // diagram named "Sales" at version 7 shows "Sales V0007".
            String fsText = gsDiagName;

            if (gnNodeTypeCd == Main.knTreeNodeType_Project) {
                fsText = goLabelProps.getLabel("Tree_Project") + ": " + gsDiagName;
            }
            // same form as the window titles, so a locked version and its live diagram differ
            if (fIsDiagramType(gnNodeTypeCd)) {
                fsText = gsDiagName + " V" + String.format("%04d", gnVersionNum);
            }
            return fsText;
        }
    }

    // ============================================================================================
    // Members called by the frame, the project and the dialogs
    // ============================================================================================
    public TreeNodeInfo getCurrentTreeNode()
    {
        // Every node's user object is a TreeNodeInfo, since nodes come only from fNewNode.
        return (TreeNodeInfo) goCurrentTreeNode.getUserObject();
    }

    public int getGnMouseClickX()
    {
        return gnMouseClickX;
    }

    public int getGnMouseClickY()
    {
        return gnMouseClickY;
    }

    // only the project node and the empty "Diagrams" label; the project node becomes current
    public void fCreateEmptyProject(TheProject foInProject)
    {
        goLog.fWriteToLog(1, "GuiTree.fCreateEmptyProject");

        // Replaces the whole model: all earlier nodes are discarded.
        goRootNode = fNewNode(Main.knTreeNodeType_Project, foInProject.getName(), "", "", 0);
        goDiagramsNode = fNewNode(Main.knTreeNodeType_Label, goLabelProps.getLabel("Tree_DiagramsList"), "", "", 0);
        goRootNode.add(goDiagramsNode);

        goTreeModel = new DefaultTreeModel(goRootNode);
        setModel(goTreeModel);

        goCurrentTreeNode = goRootNode;
        setSelectionPath(new TreePath(goRootNode.getPath()));
    }

    /**
     * Rebuilds the tree from the project: one node per project diagram in list order, the stored
     * displays of each unlocked diagram (read through TheDiagram), and the tables of the diagrams
     * that are open. The node of the current diagram becomes current again, if there is one.
     */
    public void fLoadTreeFromProject(TheProject foInProject)
    {
        goLog.fWriteToLog(1, "GuiTree.fLoadTreeFromProject");
        TheProjectDiag          foProjDiag      = null;
        DefaultMutableTreeNode  foDiagNode      = null;
        TheDiagram              foOpenDiag      = null;
        TheDiagram              foCurrDiag      = null;
        int                     fnNodeTypeCd    = 0;

        // Starts from an empty project tree, so reloading never duplicates nodes.
        fCreateEmptyProject(foInProject);

        for (int fnCtr = 0; fnCtr < foInProject.fGetDiagramListQty(); fnCtr++) {
            foProjDiag = foInProject.fGetOneDiagram(fnCtr);

            // ER diagrams keep the default node type; DFD and swim lane diagrams get their own.
            fnNodeTypeCd = Main.knTreeNodeType_Diagram;
            if (foProjDiag.getDiagTypeCd() == Main.knDiagTypeCd_DFD) {
                fnNodeTypeCd = Main.knTreeNodeType_DataFlowDiagram_DFD;
            }
            if (foProjDiag.getDiagTypeCd() == Main.knDiagTypeCd_SwimLane) {
                fnNodeTypeCd = Main.knTreeNodeType_BusinessProcessDiag_SwimLane;
            }
            foDiagNode = fNewNode(fnNodeTypeCd, foProjDiag.getDiagName(), foProjDiag.getDiagPathFileName(),
                    foProjDiag.getProjDiagId(), foProjDiag.getDiagVersionNum());
            // Set on the info directly: the constructor takes no locked flag.
            fGetInfo(foDiagNode).gnLockedFlag = foProjDiag.getLockedFlag();
            // an open diagram is newer than the project list (renamed, new version number)
            foOpenDiag = fGetOpenDiagOfNode(foDiagNode);
            if (foOpenDiag != null) {
                fGetInfo(foDiagNode).gsDiagName = foOpenDiag.getName();
                fGetInfo(foDiagNode).gnVersionNum = foOpenDiag.getVersionNum();
            }
            // insertNodeInto, unlike add, notifies the model, so a shown tree updates.
            goTreeModel.insertNodeInto(foDiagNode, goDiagramsNode, goDiagramsNode.getChildCount());

            // stored displays belong to the live diagram; a locked copy only repeats its list
            if (foProjDiag.getLockedFlag() == 0 && !foProjDiag.getDiagPathFileName().equalsIgnoreCase("")) {
                // An unsaved diagram (file "") is skipped: there is no file header to read its
                // displays from.
                fAddStoredDisplayNodes(foDiagNode, foOpenDiag);
            }
            if (foOpenDiag != null) {
                fAddTableNodes(foDiagNode, foOpenDiag);
            }
        }

        // Reselects the current diagram's node, since the rebuild made the project node current.
        foCurrDiag = goParentFrame.getCurrDiagram();
        if (foCurrDiag != null) {
            fSelectNodeOfCurrentDiagram(foCurrDiag.getFileName(), foCurrDiag.getDiagId());
        }
    }

    // appends one diagram node under "Diagrams" (same order as the project list)
    public void fAddDiagToTree(String fsInName, String fsInPathFileNm, String fsInDiagId,
            int fnInVersionNum, int fnInNodeTypeCd)
    {
        goLog.fWriteToLog(1, "GuiTree.fAddDiagToTree");
        // No duplicate check: two calls add two nodes.
        DefaultMutableTreeNode foNode = fNewNode(fnInNodeTypeCd, fsInName, fsInPathFileNm, fsInDiagId, fnInVersionNum);
        goTreeModel.insertNodeInto(foNode, goDiagramsNode, goDiagramsNode.getChildCount());
    }

    // expands every row, again while expanding adds rows
    public void fExpandAllNodes(GuiTree foInTree, int fnInStartRow, int fnInRowCount)
    {
        goLog.fWriteToLog(1, "GuiTree.fExpandAllNodes");
        // Expanding a row inserts its children below it, so the row count grows. Each pass expands
        // up to the count it started with, then recurses over the added rows: a pass over 3 rows
        // that grows the tree to 5 is followed by one over rows 3 and 4. It stops when a pass adds
        // no rows.
        for (int fnRow = fnInStartRow; fnRow < fnInRowCount; fnRow++) {
            foInTree.expandRow(fnRow);
        }
        if (foInTree.getRowCount() != fnInRowCount) {
            fExpandAllNodes(foInTree, fnInRowCount, foInTree.getRowCount());
        }
    }

    /**
     * Sets one field (Main.knTreeFieldCode_*) of a diagram node found by id. Version copies share
     * the id: the locked flag goes to the newest node with that id (the copy just added), version
     * and file to the live, unlocked node.
     */
    public void setValueForDiagram2(String fsInDiagId, int fnInFieldCd, int fnInIntValue, String fsInStrValue)
    {
        goLog.fWriteToLog(1, "GuiTree.setValueForDiagram2");
        DefaultMutableTreeNode  foFoundNode = null;
        TreeNodeInfo            foInfo      = null;

        for (DefaultMutableTreeNode foNode : fGetDiagNodeList()) {
            foInfo = fGetInfo(foNode);
            // Stored display nodes are never targets.
            if (foInfo.gnNodeTypeCd != Main.knTreeNodeType_DiagStoredDisplayDiag
                    && foInfo.gsDiagId.equalsIgnoreCase(fsInDiagId)) {
                if (fnInFieldCd == Main.knTreeFieldCode_LockedFlag) {
                    // Overwritten on each match, so the last node in tree order wins.
                    foFoundNode = foNode;
                }
                else if (foFoundNode == null && foInfo.gnLockedFlag == 0) {
                    // Only the first unlocked node with the id is taken.
                    foFoundNode = foNode;
                }
            }
        }
        // No matching node: nothing changes.
        if (foFoundNode == null) {
            return;
        }

        foInfo = fGetInfo(foFoundNode);
        if (fnInFieldCd == Main.knTreeFieldCode_LockedFlag) {
            foInfo.gnLockedFlag = fnInIntValue;
        }
        if (fnInFieldCd == Main.knTreeFieldCode_VersionNum) {
            foInfo.gnVersionNum = fnInIntValue;
        }
        if (fnInFieldCd == Main.knTreeFieldCode_DiagFileNm) {
            foInfo.gsDiagFileNm = fsInStrValue;
        }
        // Redraws the node so its text follows the new values.
        goTreeModel.nodeChanged(foFoundNode);
    }

    /**
     * Selects the node of the diagram with this file and id and makes it current; the frame's
     * current project index follows it. Nothing happens when there is no such node.
     */
    public void fSelectNodeOfCurrentDiagram(String fsInDiagFileNm, String fsInDiagId)
    {
        goLog.fWriteToLog(1, "GuiTree.fSelectNodeOfCurrentDiagram");
        DefaultMutableTreeNode  foNode  = fFindDiagNode(fsInDiagFileNm, fsInDiagId);
        int                     fnIndex = -1;

        if (foNode == null) {
            return;
        }
        TreePath foPath = new TreePath(foNode.getPath());
        setSelectionPath(foPath);
        scrollPathToVisible(foPath);
        goCurrentTreeNode = foNode;

        // A -1 index (no project entry) leaves the frame's current index unchanged.
        fnIndex = fFindProjectDiagIndex(fsInDiagFileNm, fsInDiagId);
        if (fnIndex > -1) {
            goParentFrame.setCurrTreeNodeIndex(fnIndex);
        }
    }

    // lists again the tables of the current diagram under its node
    public void fRefreshTablesForDiag()
    {
        goLog.fWriteToLog(1, "GuiTree.fRefreshTablesForDiag");
        TheDiagram              foDiag  = goParentFrame.getCurrDiagram();
        DefaultMutableTreeNode  foNode  = null;

        if (foDiag == null) {
            return;
        }
        // fAddTableNodes removes the old table nodes first, so refreshing twice does not duplicate
        // them.
        foNode = fFindDiagNode(foDiag.getFileName(), foDiag.getDiagId());
        if (foNode != null) {
            fAddTableNodes(foNode, foDiag);
        }
    }

    // removes the node of the diagram being closed (the current node)
    public void fRemoveCurrDiagFromTree()
    {
        goLog.fWriteToLog(1, "GuiTree.fRemoveCurrDiagFromTree");

        // Only a diagram or stored display node is removed; the root (no parent), labels and
        // tables are kept. Its stored display and table children go with it.
        if (goCurrentTreeNode.getParent() == null || !fIsDiagramOrDisplayType(fGetInfo(goCurrentTreeNode).gnNodeTypeCd)) {
            return;
        }
        goTreeModel.removeNodeFromParent(goCurrentTreeNode);
        goCurrentTreeNode = goRootNode;
        setSelectionPath(new TreePath(goRootNode.getPath()));
    }

    // table nodes exist only while their diagram is open
    public void fRemoveTablesForAllClosedDiags(String fsInDiagFileNm)
    {
        goLog.fWriteToLog(1, "GuiTree.fRemoveTablesForAllClosedDiags");

        // The list is a copy, so table nodes can be removed while looping over it.
        for (DefaultMutableTreeNode foNode : fGetDiagNodeList()) {
            if (fGetOpenDiagOfNode(foNode) == null) {
                fRemoveTableNodes(foNode);
            }
        }
    }

    // after a project save: renamed diagram nodes pass their name to the project, flags are cleared
    public void fSaveDirtyDiagNodes()
    {
        goLog.fWriteToLog(1, "GuiTree.fSaveDirtyDiagNodes");
        TreeNodeInfo    foInfo  = null;
        int             fnIndex = -1;

        Enumeration<?> foAllNodes = goRootNode.breadthFirstEnumeration();
        while (foAllNodes.hasMoreElements()) {
            foInfo = fGetInfo((DefaultMutableTreeNode) foAllNodes.nextElement());
            // Only diagram nodes with a project entry pass their name; the dirty flag of every
            // node is cleared.
            if (foInfo.gnDirtyFlag == 1 && fIsDiagramType(foInfo.gnNodeTypeCd)) {
                fnIndex = fFindProjectDiagIndex(foInfo.gsDiagFileNm, foInfo.gsDiagId);
                if (fnIndex > -1) {
                    goParentFrame.getProject().fGetOneDiagram(fnIndex).setDiagName(foInfo.gsDiagName);
                }
            }
            foInfo.gnDirtyFlag = 0;
        }
    }

    /**
     * Adds the new stored display (the current diagram) under the live node of its parent diagram
     * and makes it current.
     */
    public void addStoredDisplayToTree(String fsInDiagName, String fsInDiagId)
    {
        goLog.fWriteToLog(1, "GuiTree.addStoredDisplayToTree");
        TheDiagram              foDisplay       = goParentFrame.getCurrDiagram();
        DefaultMutableTreeNode  foParentNode    = null;
        DefaultMutableTreeNode  foNode          = null;
        String                  fsFileNm        = "";

        // The parent is the first unlocked diagram node with the display's parent id; without one
        // nothing is added.
        for (DefaultMutableTreeNode foTempNode : fGetDiagNodeList()) {
            TreeNodeInfo foInfo = fGetInfo(foTempNode);
            if (foParentNode == null && fIsDiagramType(foInfo.gnNodeTypeCd) && foInfo.gnLockedFlag == 0
                    && foInfo.gsDiagId.equalsIgnoreCase(foDisplay.getParentDiagId())) {
                foParentNode = foTempNode;
            }
        }
        if (foParentNode == null) {
            return;
        }
        // The file name is known only when the given id is the current diagram's; otherwise the
        // node gets file "".
        if (foDisplay.getDiagId().equalsIgnoreCase(fsInDiagId)) {
            fsFileNm = foDisplay.getFileName();
        }
        foNode = fNewNode(Main.knTreeNodeType_DiagStoredDisplayDiag, fsInDiagName, fsFileNm, fsInDiagId, 0);
        goTreeModel.insertNodeInto(foNode, foParentNode, foParentNode.getChildCount());
        // Found again by file and id, and made current.
        fSelectNodeOfCurrentDiagram(fsFileNm, fsInDiagId);
    }

    // ============================================================================================
    // Mouse: a press records the position and selects the row; popup trigger and double-click
    // ============================================================================================
    private class GuiTreeMouseAdapter extends MouseAdapter
    {
        @Override
        public void mousePressed(MouseEvent foInEvent)
        {
            // Recorded before the row test, so a press on empty space still updates the position.
            gnMouseClickX = foInEvent.getXOnScreen();
            gnMouseClickY = foInEvent.getYOnScreen();

            TreePath foPath = getPathForLocation(foInEvent.getX(), foInEvent.getY());
            if (foPath == null) {
                return;
            }
            setSelectionPath(foPath);
            DefaultMutableTreeNode foNode = (DefaultMutableTreeNode) foPath.getLastPathComponent();

            // A popup trigger on press does not also act as a double-click.
            if (foInEvent.isPopupTrigger()) {
                fShowPopupMenu(foNode, foInEvent.getX(), foInEvent.getY());
                return;
            }
            // Only a left-button double-click opens.
            if (foInEvent.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(foInEvent)) {
                fOpenNode(foNode);
            }
        }

        // some platforms raise the popup on release
        @Override
        public void mouseReleased(MouseEvent foInEvent)
        {
            TreePath foPath = getPathForLocation(foInEvent.getX(), foInEvent.getY());
            if (foPath != null && foInEvent.isPopupTrigger()) {
                fShowPopupMenu((DefaultMutableTreeNode) foPath.getLastPathComponent(),
                        foInEvent.getX(), foInEvent.getY());
            }
        }
    }

    // double-click: a diagram or stored display opens, a table is shown in its diagram
    private void fOpenNode(DefaultMutableTreeNode foInNode)
    {
        goLog.fWriteToLog(1, "GuiTree.fOpenNode");
        TreeNodeInfo    foInfo      = fGetInfo(foInNode);
        TheDiagram      foCurrDiag  = null;

        // Tables, expansion and selection are refreshed only when the frame's current diagram
        // afterwards is this node's diagram.
        if (fIsDiagramOrDisplayType(foInfo.gnNodeTypeCd)) {
            goParentFrame.fAction_Diag_OpenFromTree(foInfo.gsDiagFileNm);
            foCurrDiag = goParentFrame.getCurrDiagram();
            if (foCurrDiag != null && fFindDiagNode(foCurrDiag.getFileName(), foCurrDiag.getDiagId()) == foInNode) {
                fRefreshTablesForDiag();
                fExpandAllNodes(this, 0, getRowCount());
                fSelectNodeOfCurrentDiagram(foInfo.gsDiagFileNm, foInfo.gsDiagId);
            }
        }
        if (foInfo.gnNodeTypeCd == Main.knTreeNodeType_DiagTable) {
            goParentFrame.fAction_Diag_OpenFromTree(foInfo.gsDiagFileNm);
            // The table's diagram is opened first, then scrolled to its entity.
            goParentFrame.getCurrDiagram().fScrollIntoView(foInfo.gsEntityId);
        }
    }

    /**
     * Builds the popup of the node with the items whose action can run now:
     * project - Edit, New Diagram; diagram - Remove (when not open), New Version and New Stored
     * Display (when it is the current, unlocked ER diagram); stored display - Remove (when its
     * parent is the current diagram), Refresh (when it is current and its parent is open);
     * table - add to the current stored display of the same parent.
     */
    private void fShowPopupMenu(DefaultMutableTreeNode foInNode, int fnInX, int fnInY)
    {
        goLog.fWriteToLog(1, "GuiTree.fShowPopupMenu");
        TreeNodeInfo    foInfo      = fGetInfo(foInNode);
        TheDiagram      foCurrDiag  = goParentFrame.getCurrDiagram();
        JPopupMenu      foPopupMenu = new JPopupMenu();
        // The node is the current diagram when both file and id match the frame's current diagram.
        boolean         fbIsCurrent = foCurrDiag != null && foCurrDiag.getFileName().equalsIgnoreCase(foInfo.gsDiagFileNm)
                                        && foCurrDiag.getDiagId().equalsIgnoreCase(foInfo.gsDiagId);

        if (foInfo.gnNodeTypeCd == Main.knTreeNodeType_Project) {
            fAddPopupItem(foPopupMenu, "TreePopup_Edit", e -> {
                DlgProjectEdit foDialog = new DlgProjectEdit(goParentFrame);
                foDialog.setVisible(true);
            });
            fAddPopupItem(foPopupMenu, "Menu_Diagram_New2", e -> goParentFrame.fAction_Diag_New());
        }

        if (fIsDiagramType(foInfo.gnNodeTypeCd)) {
            // the project entry is removed by file; an open diagram would keep a window without node
            if (fGetOpenDiagOfNode(foInNode) == null) {
                fAddPopupItem(foPopupMenu, "TreePopup_Remove",
                        e -> goParentFrame.fAction_Proj_RemoveDiag(foInfo.gsDiagFileNm, foInfo.gsDiagName));
            }
            // both act on the frame's current diagram; a version is a copy of its file
            if (fbIsCurrent && foCurrDiag.getDiagTypeCd() == Main.knDiagTypeCd_ERDiagram
                    && foCurrDiag.getVersionLocked() == 0) {
                if (!foInfo.gsDiagFileNm.equalsIgnoreCase("")) {
                    fAddPopupItem(foPopupMenu, "TreePopup_NewVersion", e -> goParentFrame.fAction_Proj_NewVersion(
                            foInfo.gsDiagId, foInfo.gsDiagFileNm, foInfo.gnVersionNum));
                }
                fAddPopupItem(foPopupMenu, "TreePopup_NewStoredDisplay", e -> goParentFrame.fAction_DiagStoredDisplay_New());
            }
        }

        if (foInfo.gnNodeTypeCd == Main.knTreeNodeType_DiagStoredDisplayDiag) {
            DefaultMutableTreeNode foParentNode = (DefaultMutableTreeNode) foInNode.getParent();
            TreeNodeInfo foParentInfo = fGetInfo(foParentNode);
            if (foCurrDiag != null && foCurrDiag.getFileName().equalsIgnoreCase(foParentInfo.gsDiagFileNm)
                    && foCurrDiag.getDiagId().equalsIgnoreCase(foParentInfo.gsDiagId)) {
                fAddPopupItem(foPopupMenu, "TreePopup_Remove", e -> {
                    int fnQtyBefore = foCurrDiag.getStoredDisplayListQty();
                    goParentFrame.fAction_Proj_RemoveStoredDisplay(foInNode, foInfo.gsDiagName, foInfo.gsDiagId);
                    // the action does not say whether the user confirmed: the parent's list does
                    if (foCurrDiag.getStoredDisplayListQty() < fnQtyBefore && foInNode.getParent() != null) {
                        // The action may have detached the node already; the parent check avoids
                        // removing it twice.
                        goTreeModel.removeNodeFromParent(foInNode);
                    }
                });
            }
            if (fbIsCurrent && goParentFrame.getDiagramById(foCurrDiag.getParentDiagId()) != null) {
                fAddPopupItem(foPopupMenu, "TreePopup_Refresh", e -> goParentFrame.fAction_DiagStoredDisplay_Refresh());
            }
        }

        if (foInfo.gnNodeTypeCd == Main.knTreeNodeType_DiagTable) {
            TreeNodeInfo foOwnerInfo = fGetInfo((DefaultMutableTreeNode) foInNode.getParent());
            // Offered only when the current diagram is a stored display (non-empty parent id) of
            // this table's diagram, and that diagram node is unlocked.
            if (foCurrDiag != null && foOwnerInfo.gnLockedFlag == 0
                    && !foCurrDiag.getParentDiagId().equalsIgnoreCase("")
                    && foCurrDiag.getParentDiagId().equalsIgnoreCase(foInfo.gsDiagId)) {
                fAddPopupItem(foPopupMenu, "TreePopup_AddToStoredDisplay", e -> {
                    goParentFrame.addTableToStoredDisplay(foInfo.gsDiagName, foInfo.gsDiagId);
                    fRefreshTablesForDiag();
                    fExpandAllNodes(this, 0, getRowCount());
                });
            }
        }

        // An empty popup is not shown.
        if (foPopupMenu.getComponentCount() > 0) {
            foPopupMenu.show(this, fnInX, fnInY);
        }
    }

    private void fAddPopupItem(JPopupMenu foInPopupMenu, String fsInLabelKey, ActionListener foInListener)
    {
        JMenuItem foItem = new JMenuItem(goLabelProps.getLabel(fsInLabelKey));
        foItem.setFont(Main.foFontPopupMenu);
        foItem.setHorizontalTextPosition(SwingConstants.RIGHT);
        foItem.addActionListener(foInListener);
        foInPopupMenu.add(foItem);
    }

    // ============================================================================================
    // Helpers
    // ============================================================================================
    private DefaultMutableTreeNode fNewNode(int fnInNodeTypeCd, String fsInName, String fsInDiagFileNm,
            String fsInDiagId, int fnInVersionNum)
    {
        // The only place nodes are created: the info gets its back-reference to the node.
        TreeNodeInfo foInfo = new TreeNodeInfo(fnInNodeTypeCd, fsInName, fsInDiagFileNm, fsInDiagId, fnInVersionNum);
        DefaultMutableTreeNode foNode = new DefaultMutableTreeNode(foInfo);
        foInfo.goTreeNode = foNode;
        return foNode;
    }

    private TreeNodeInfo fGetInfo(DefaultMutableTreeNode foInNode)
    {
        return (TreeNodeInfo) foInNode.getUserObject();
    }

    // diagram, data flow and swim lane nodes
    private boolean fIsDiagramType(int fnInNodeTypeCd)
    {
        return fnInNodeTypeCd == Main.knTreeNodeType_Diagram
                || fnInNodeTypeCd == Main.knTreeNodeType_DataFlowDiagram_DFD
                || fnInNodeTypeCd == Main.knTreeNodeType_BusinessProcessDiag_SwimLane;
    }

    private boolean fIsDiagramOrDisplayType(int fnInNodeTypeCd)
    {
        return fIsDiagramType(fnInNodeTypeCd) || fnInNodeTypeCd == Main.knTreeNodeType_DiagStoredDisplayDiag;
    }

    // every diagram and stored display node, in tree order
    private List<DefaultMutableTreeNode> fGetDiagNodeList()
    {
        // A new list each call, so callers may change the tree while looping over it.
        List<DefaultMutableTreeNode> foList = new ArrayList<DefaultMutableTreeNode>();

        Enumeration<?> foAllNodes = goRootNode.preorderEnumeration();
        while (foAllNodes.hasMoreElements()) {
            DefaultMutableTreeNode foNode = (DefaultMutableTreeNode) foAllNodes.nextElement();
            if (fIsDiagramOrDisplayType(fGetInfo(foNode).gnNodeTypeCd)) {
                foList.add(foNode);
            }
        }
        return foList;
    }

    // file and id both match: unsaved diagrams all have file "", version copies share the id
    private DefaultMutableTreeNode fFindDiagNode(String fsInDiagFileNm, String fsInDiagId)
    {
        for (DefaultMutableTreeNode foNode : fGetDiagNodeList()) {
            TreeNodeInfo foInfo = fGetInfo(foNode);
            if (foInfo.gsDiagFileNm.equalsIgnoreCase(fsInDiagFileNm) && foInfo.gsDiagId.equalsIgnoreCase(fsInDiagId)) {
                return foNode;
            }
        }
        return null;
    }

    // the open diagram of a node, or null
    private TheDiagram fGetOpenDiagOfNode(DefaultMutableTreeNode foInNode)
    {
        TreeNodeInfo    foInfo      = fGetInfo(foInNode);
        // Open diagrams are found by file; the id must match as well, since every unsaved node's
        // file is "".
        TheDiagram      foOpenDiag  = goParentFrame.getDiagramByFileNm(foInfo.gsDiagFileNm);

        if (foOpenDiag != null && !foOpenDiag.getDiagId().equalsIgnoreCase(foInfo.gsDiagId)) {
            foOpenDiag = null;
        }
        return foOpenDiag;
    }

    /**
     * Index of the project entry of this diagram: same id and same file; an entry not saved yet has
     * no file (at Save-As the node already has the new file before the project entry gets it).
     */
    private int fFindProjectDiagIndex(String fsInDiagFileNm, String fsInDiagId)
    {
        TheProject      foProject   = goParentFrame.getProject();
        TheProjectDiag  foProjDiag  = null;

        for (int fnCtr = 0; fnCtr < foProject.fGetDiagramListQty(); fnCtr++) {
            foProjDiag = foProject.fGetOneDiagram(fnCtr);
            if (foProjDiag.getProjDiagId().equalsIgnoreCase(fsInDiagId)
                    && (foProjDiag.getDiagPathFileName().equalsIgnoreCase(fsInDiagFileNm)
                        || foProjDiag.getDiagPathFileName().equalsIgnoreCase(""))) {
                return fnCtr;
            }
        }
        return -1;
    }

    // stored displays of a diagram: from the open diagram, else from its file's header
    private void fAddStoredDisplayNodes(DefaultMutableTreeNode foInDiagNode, TheDiagram foInOpenDiag)
    {
        TheDiagram  foListDiag  = foInOpenDiag;

        if (foListDiag == null) {
            // A temporary diagram, only to read the stored display list from the file header.
            foListDiag = new TheDiagram(goParentFrame);
            foListDiag.fLoadDiagHeaderFromFile(fGetInfo(foInDiagNode).gsDiagFileNm);
        }
        for (int fnCtr = 0; fnCtr < foListDiag.getStoredDisplayListQty(); fnCtr++) {
            // Stored display nodes carry version 0.
            goTreeModel.insertNodeInto(fNewNode(Main.knTreeNodeType_DiagStoredDisplayDiag,
                    foListDiag.getStoredDisplayName(fnCtr), foListDiag.getStoredDisplayFileName(fnCtr),
                    foListDiag.getStoredDisplayId(fnCtr), 0), foInDiagNode, foInDiagNode.getChildCount());
        }
    }

    // table nodes of a diagram node, from the database tables of the open diagram
    private void fAddTableNodes(DefaultMutableTreeNode foInDiagNode, TheDiagram foInDiag)
    {
        TreeNodeInfo    foDiagInfo  = fGetInfo(foInDiagNode);
        TheEntity       foEntity    = null;

        // Old table nodes are removed first, so the list always mirrors the diagram's entities.
        fRemoveTableNodes(foInDiagNode);
        for (int fnCtr = 0; fnCtr < foInDiag.getEntityListQty(); fnCtr++) {
            foEntity = foInDiag.getEntityFromList(fnCtr);
            // Only database table entities get a node, named by the logical name and carrying the
            // diagram's file and id, so a double-click opens that diagram.
            if (foEntity.getEntityTypeCd() == Main.knEntityTypeCd_DbTable) {
                DefaultMutableTreeNode foNode = fNewNode(Main.knTreeNodeType_DiagTable, foEntity.getLogicalName(),
                        foDiagInfo.gsDiagFileNm, foDiagInfo.gsDiagId, 0);
                fGetInfo(foNode).gsEntityId = foEntity.getEntityId();
                goTreeModel.insertNodeInto(foNode, foInDiagNode, foInDiagNode.getChildCount());
            }
        }
    }

    private void fRemoveTableNodes(DefaultMutableTreeNode foInDiagNode)
    {
        // Walks backwards because removing a child shifts later ones down: removing child 1 of 3
        // makes child 2 index 1.
        for (int fnCtr = foInDiagNode.getChildCount() - 1; fnCtr >= 0; fnCtr--) {
            DefaultMutableTreeNode foChild = (DefaultMutableTreeNode) foInDiagNode.getChildAt(fnCtr);
            if (fGetInfo(foChild).gnNodeTypeCd == Main.knTreeNodeType_DiagTable) {
                goTreeModel.removeNodeFromParent(foChild);
            }
        }
    }
}
