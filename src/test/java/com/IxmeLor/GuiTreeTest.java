package com.IxmeLor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.tree.TreeModel;

/** The project explorer: a project opened into it, the project renamed from it, a diagram removed from it. */
class GuiTreeTest {

    /** Leaves a fresh, clean project for the next test. */
    @org.junit.jupiter.api.AfterEach
    void newProject() throws Exception {
        GuiBaseFrame foFrame = TestSupport.startProgram();
        TestSupport.onEdt(() -> { foFrame.setDirtyProjectState(0); foFrame.fAction_Proj_New(); return null; });
    }

    /** File > Open of a project whose diagram "Sales" has a stored display: both are listed under "Diagrams". */
    @org.junit.jupiter.api.Test
    void openedProjectIsListedWithItsStoredDisplay() throws Exception {
        GuiBaseFrame foFrame = TestSupport.startProgram();
        fOpenProject(foFrame, fWriteProject(foFrame, "Shop"));

        TreeModel foModel = TestSupport.onEdt(() -> foFrame.getTree().getModel());
        Object foRoot = foModel.getRoot();
        Object foDiagrams = foModel.getChild(foRoot, 0);
        Object foSales = foModel.getChild(foDiagrams, 0);
        assertEquals("Project: Shop", foRoot.toString());
        assertEquals("Diagrams", foDiagrams.toString());
        assertEquals(1, foModel.getChildCount(foDiagrams));
        assertEquals("Sales V0001", foSales.toString());
        assertEquals("Sales S01", foModel.getChild(foSales, 0).toString());
    }

    /** Project popup > Edit opens DlgProjectEdit; its OK renames the project and, through the node it is handed, the tree. */
    @org.junit.jupiter.api.Test
    void projectIsRenamedFromItsPopup() throws Exception {
        GuiBaseFrame foFrame = TestSupport.startProgram();
        TestSupport.onEdt(() -> { foFrame.setDirtyProjectState(0); foFrame.fAction_Proj_New(); return null; });

        fPopupItem(foFrame.getTree(), 0, "TreePopup_Edit");
        Window foDialog = TestSupport.waitForWindow(w -> w instanceof DlgProjectEdit);
        TestSupport.onEdt(() -> { TestSupport.find(foDialog, JTextField.class).setText("Renamed"); return null; });
        TestSupport.clickLater(foDialog, "Btn_Ok");
        TestSupport.waitUntil(() -> !foDialog.isShowing());

        assertEquals("Renamed", TestSupport.onEdt(() -> foFrame.getProject().getName()));
        assertEquals("Project: Renamed", TestSupport.onEdt(() -> foFrame.getTree().getModel().getRoot().toString()));
    }

    /** A closed diagram offers only Remove; confirmed, it leaves the project and the tree. */
    @org.junit.jupiter.api.Test
    void closedDiagramIsRemovedFromProject() throws Exception {
        GuiBaseFrame foFrame = TestSupport.startProgram();
        fOpenProject(foFrame, fWriteProject(foFrame, "Shop"));

        List<String> foItems = fPopupItem(foFrame.getTree(), 2, "TreePopup_Remove");
        assertEquals(List.of("Remove"), foItems);
        TestSupport.answerMessage(0);

        TreeModel foModel = TestSupport.onEdt(() -> foFrame.getTree().getModel());
        assertEquals(0, TestSupport.onEdt(() -> foModel.getChildCount(foModel.getChild(foModel.getRoot(), 0))));
        assertEquals(0, TestSupport.onEdt(() -> foFrame.getProject().fGetDiagramListQty()));
    }

    /** Sales.ded with stored display Sales_S01.des (saved the way fAction_DiagStoredDisplay_New does) and a .dep naming Sales.ded. */
    private static File fWriteProject(GuiBaseFrame foFrame, String fsProjNm) throws Exception {
        File foDir = Files.createTempDirectory("tree").toFile();
        String fsDiagFile = new File(foDir, "Sales.ded").getPath();
        String fsDisplayFile = new File(foDir, "Sales_S01.des").getPath();
        TestSupport.onEdt(() -> {
            TheDiagram foDiag = new TheDiagram(foFrame);
            foDiag.setName("Sales");
            foDiag.setDiagId(UUID.randomUUID().toString());
            TheDiagram foDisplay = new TheDiagram(foFrame);
            foDisplay.setName("Sales S01");
            foDisplay.setDiagId(UUID.randomUUID().toString());
            foDisplay.setDiagTypeCd(2);
            foDisplay.setParentDiagId(foDiag.getDiagId());
            foDisplay.fSaveAll(fsDisplayFile);
            foDiag.addChildDiagramAsStoredDisplay(foDisplay);
            foDiag.fSaveAll(fsDiagFile);
            return null;
        });
        File foProject = new File(foDir, fsProjNm + ".dep");
        Files.writeString(foProject.toPath(), "<OpenErProject><ProjectName>" + fsProjNm + "</ProjectName><DiagramList/>"
                + "<Diagram><FileName>" + fsDiagFile + "</FileName></Diagram></OpenErProject>");
        return foProject;
    }

    /** File > Open, choosing the file in the program's chooser. */
    private static void fOpenProject(GuiBaseFrame foFrame, File foProject) throws Exception {
        TestSupport.onEdt(() -> { foFrame.setDirtyProjectState(0); return null; });
        TestSupport.later(foFrame::fAction_Proj_Open);
        TestSupport.chooseFile(foProject);
        TestSupport.onEdt(() -> null);
    }

    /** Right-clicks the row, clicks the popup item of the label key later (it may open a modal) and returns the item texts. */
    private static List<String> fPopupItem(GuiTree foTree, int fnRow, String fsLabelKey) throws Exception {
        String fsText = SingletonLabelProperties.getInstance().getLabel(fsLabelKey);
        List<String> foTexts = new ArrayList<>();
        TestSupport.onEdt(() -> {
            Rectangle foRow = foTree.getRowBounds(fnRow);
            foTree.dispatchEvent(new MouseEvent(foTree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, foRow.x + 5, foRow.y + 5, 1, true, MouseEvent.BUTTON3));
            MenuElement[] foPath = MenuSelectionManager.defaultManager().getSelectedPath();
            JPopupMenu foPopup = (JPopupMenu) foPath[0];
            for (MenuElement foItem : foPopup.getSubElements()) {
                JMenuItem foMenuItem = (JMenuItem) foItem;
                foTexts.add(foMenuItem.getText());
                if (fsText.equals(foMenuItem.getText())) {
                    TestSupport.later(() -> { foPopup.setVisible(false); foMenuItem.doClick(); });
                }
            }
            return null;
        });
        return foTexts;
    }
}
