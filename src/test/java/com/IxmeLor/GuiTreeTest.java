package com.IxmeLor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.tree.TreeModel;

/** The project explorer: a project opened into it, the project renamed from it, a diagram removed from it, a stored display filled and refreshed from it. */
class GuiTreeTest {

    /** Leaves a fresh, clean project for the next test. */
    @org.junit.jupiter.api.AfterEach
    void newProject() throws Exception {
        // Marked unchanged before New, so the previous test's edits do not hold New up.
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
        // Child 0 of the project is "Diagrams".
        Object foDiagrams = foModel.getChild(foRoot, 0);
        Object foSales = foModel.getChild(foDiagrams, 0);
        assertEquals("Project: Shop", foRoot.toString());
        assertEquals("Diagrams", foDiagrams.toString());
        assertEquals(1, foModel.getChildCount(foDiagrams));
        // A diagram is shown with its version (V0001), and its stored display is shown as its
        // child.
        assertEquals("Sales V0001", foSales.toString());
        assertEquals("Sales S01", foModel.getChild(foSales, 0).toString());
    }

    /** Project popup > Edit opens DlgProjectEdit; its OK renames the project and, through the node it is handed, the tree. */
    @org.junit.jupiter.api.Test
    void projectIsRenamedFromItsPopup() throws Exception {
        GuiBaseFrame foFrame = TestSupport.startProgram();
        TestSupport.onEdt(() -> { foFrame.setDirtyProjectState(0); foFrame.fAction_Proj_New(); return null; });

        // Row 0 is the project.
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

        // Row 2 is Sales V0001, after the project (0) and Diagrams (1). Its stored display is not
        // expanded.
        List<String> foItems = fPopupItem(foFrame.getTree(), 2, "TreePopup_Remove");
        assertEquals(List.of("Remove"), foItems);
        // Option 0 confirms the removal.
        TestSupport.answerMessage(0);

        TreeModel foModel = TestSupport.onEdt(() -> foFrame.getTree().getModel());
        assertEquals(0, TestSupport.onEdt(() -> foModel.getChildCount(foModel.getChild(foModel.getRoot(), 0))));
        assertEquals(0, TestSupport.onEdt(() -> foFrame.getProject().fGetDiagramListQty()));
    }

    /** Table popup > Add to stored display: the copy is measured again, so its columns are laid out side by side. */
    @org.junit.jupiter.api.Test
    void tableAddedToStoredDisplayHasItsColumnsMeasured() throws Exception {
        GuiBaseFrame foFrame = TestSupport.startProgram();
        File foDir = Files.createTempDirectory("display").toFile();
        TheDiagram foDisplay = fDisplayWithTwoTables(foFrame, foDir);
        TheEntity foCopy = foDisplay.getEntityFromListByName("Customer");
        int[] foWidths = TestSupport.onEdt(() -> {
            // Painting on an image makes the copy measure its columns. The widths are read on the
            // EDT straight after.
            foDisplay.paint(new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB).createGraphics());
            return JobsFixture.<int[]>field(foCopy, "m_nArrayMaxCellWidth");
        });
        // The widths are captured, then cleanup runs, then the assertion, so the folder is removed
        // even when the assertion fails.
        fLeave(foFrame, foDir);
        assertTrue(Arrays.stream(foWidths).sum() > 0, Arrays.toString(foWidths));
    }

    /** Stored display popup > Refresh: every table on the display takes the parent's changes. */
    @org.junit.jupiter.api.Test
    void storedDisplayRefreshTakesEveryTableFromItsParent() throws Exception {
        GuiBaseFrame foFrame = TestSupport.startProgram();
        File foDir = Files.createTempDirectory("display").toFile();
        TheDiagram foDisplay = fDisplayWithTwoTables(foFrame, foDir);
        TestSupport.onEdt(() -> {
            // A stored display knows its parent only by id.
            TheDiagram foParent = foFrame.getDiagramById(foDisplay.getParentDiagId());
            foParent.getEntityFromListByName("Customer").fAddNewAttribute("Note");
            foParent.getEntityFromListByName("Orders").fAddNewAttribute("Note");
            return null;
        });
        fPopupItem(foFrame.getTree(), fRow(foFrame.getTree(), "Shop S01"), "TreePopup_Refresh");
        // Waits for the refresh that was queued ahead of this task.
        TestSupport.onEdt(() -> null);
        boolean fbCustomer = foDisplay.getEntityFromListByName("Customer").getAttributeByName("Note") != null;
        boolean fbOrders = foDisplay.getEntityFromListByName("Orders").getAttributeByName("Note") != null;
        // As above: the results are taken, then cleanup runs, then the assertion.
        fLeave(foFrame, foDir);
        assertTrue(fbCustomer && fbOrders, "Customer " + fbCustomer + ", Orders " + fbOrders);
    }

    /** Shop (Customer, Orders) saved in the folder and opened from the tree, a stored display made from its popup and
     *  both tables added to it from theirs; returns the display. */
    private static TheDiagram fDisplayWithTwoTables(GuiBaseFrame foFrame, File foDir) throws Exception {
        JobsFixture.freshProject(foFrame, foDir);
        TheDiagram foParent = JobsFixture.newDiagram(foFrame, "Shop", 0);
        TestSupport.onEdt(() -> {
            foParent.addEntityToDiag(40, 40, "Customer", true);
            foParent.addEntityToDiag(400, 40, "Orders", true);
            return null;
        });
        JobsFixture.saveDiagram(foFrame, foDir);
        // The copies added later come from a parent whose widths are already set.
        JobsFixture.waitPainted(foParent.getEntityFromListByName("Customer"));   // the parent's tables have their widths
        GuiTree foTree = foFrame.getTree();
        // The diagram is opened first, then the stored display is made from its popup.
        fDoubleClick(foTree, fRow(foTree, "Shop V0001"));
        fPopupItem(foTree, fRow(foTree, "Shop V0001"), "TreePopup_NewStoredDisplay");
        // The new display becomes the current diagram.
        TestSupport.waitUntil(() -> foFrame.getCurrDiagram() != foParent);
        for (String fsTable : new String[] {"Customer", "Orders"}) {
            fPopupItem(foTree, fRow(foTree, fsTable), "TreePopup_AddToStoredDisplay");
            // Each table is added asynchronously, so the test waits for each before the next
            // popup.
            TestSupport.waitUntil(() -> foFrame.getCurrDiagram().getEntityFromListByName(fsTable) != null);
        }
        return TestSupport.onEdt(foFrame::getCurrDiagram);
    }

    /** A fresh project (changed diagrams closed unsaved) and no files left beside the folder. */
    private static void fLeave(GuiBaseFrame foFrame, File foDir) throws Exception {
        JobsFixture.freshProject(foFrame, foDir);
        JobsFixture.removeFilesBeside(foDir.toPath());
        foDir.delete();
    }

    /** The first row of the tree that shows the text. */
    private static int fRow(GuiTree foTree, String fsText) throws Exception {
        return TestSupport.onEdt(() -> {
            for (int fnRow = 0; fnRow < foTree.getRowCount(); fnRow++) {
                if (fsText.equals(foTree.getPathForRow(fnRow).getLastPathComponent().toString())) {
                    return fnRow;
                }
            }
            throw new AssertionError("no row " + fsText);
        });
    }

    /** Double-clicks the row, as the user opens its diagram. */
    private static void fDoubleClick(GuiTree foTree, int fnRow) throws Exception {
        TestSupport.onEdt(() -> {
            Rectangle foRow = foTree.getRowBounds(fnRow);
            // Click count 2, and 5 pixels inside the row so the press lands on it.
            foTree.dispatchEvent(new MouseEvent(foTree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, foRow.x + 5, foRow.y + 5, 2, false, MouseEvent.BUTTON1));
            return null;
        });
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
            // Type code 2 and the parent's id make this a stored display of Sales.
            foDisplay.setDiagTypeCd(2);
            foDisplay.setParentDiagId(foDiag.getDiagId());
            // The display is saved to its own file before it is attached and Sales is saved.
            foDisplay.fSaveAll(fsDisplayFile);
            foDiag.addChildDiagramAsStoredDisplay(foDisplay);
            foDiag.fSaveAll(fsDiagFile);
            return null;
        });
        File foProject = new File(foDir, fsProjNm + ".dep");
        // The project names only Sales.ded; the display is reached through it.
        Files.writeString(foProject.toPath(), "<OpenErProject><ProjectName>" + fsProjNm + "</ProjectName><DiagramList/>"
                + "<Diagram><FileName>" + fsDiagFile + "</FileName></Diagram></OpenErProject>");
        return foProject;
    }

    /** File > Open, choosing the file in the program's chooser. */
    private static void fOpenProject(GuiBaseFrame foFrame, File foProject) throws Exception {
        TestSupport.onEdt(() -> { foFrame.setDirtyProjectState(0); return null; });
        // Run later because Open shows a modal chooser, which chooseFile answers.
        TestSupport.later(foFrame::fAction_Proj_Open);
        TestSupport.chooseFile(foProject);
        // Waits until the work queued after the chooser, the loading, has run.
        TestSupport.onEdt(() -> null);
    }

    /** Right-clicks the row, clicks the popup item of the label key later (it may open a modal) and returns the item texts. */
    private static List<String> fPopupItem(GuiTree foTree, int fnRow, String fsLabelKey) throws Exception {
        // Items are matched by label text, so the lookup works in any GUI language.
        String fsText = SingletonLabelProperties.getInstance().getLabel(fsLabelKey);
        List<String> foTexts = new ArrayList<>();
        TestSupport.onEdt(() -> {
            Rectangle foRow = foTree.getRowBounds(fnRow);
            // A popup-trigger press of button 3 shows the menu at once, so the selected path holds
            // it at index 0.
            foTree.dispatchEvent(new MouseEvent(foTree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, foRow.x + 5, foRow.y + 5, 1, true, MouseEvent.BUTTON3));
            MenuElement[] foPath = MenuSelectionManager.defaultManager().getSelectedPath();
            JPopupMenu foPopup = (JPopupMenu) foPath[0];
            for (MenuElement foItem : foPopup.getSubElements()) {
                JMenuItem foMenuItem = (JMenuItem) foItem;
                foTexts.add(foMenuItem.getText());
                if (fsText.equals(foMenuItem.getText())) {
                    // Clicked after this task returns, since the item may open a modal that would
                    // block the EDT; the popup is hidden first.
                    TestSupport.later(() -> { foPopup.setVisible(false); foMenuItem.doClick(); });
                }
            }
            return null;
        });
        return foTexts;
    }
}
