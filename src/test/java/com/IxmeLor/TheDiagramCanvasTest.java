/*
 * Tests of the diagram canvas that send synthetic mouse events to the panel of a freshly made
 * diagram. Each test starts the program, makes a diagram with fNewDiagram and places tables with
 * fAddTable, which picks table mode and then presses. It usually paints the panel with fPaint
 * before clicking on a shape. Quick steps run on the Swing event thread through TestSupport.onEdt
 * and are waited for. Steps that open a modal dialog or message go through TestSupport.later, so
 * the test thread can find and work the window while the event thread is blocked inside it.
 */
package com.IxmeLor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.UUID;
import java.util.stream.Stream;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;

/** The diagram canvas, driven by mouse events on the panel of a diagram opened the way New Diagram does. */
class TheDiagramCanvasTest {

    /** Table mode: one press adds "Table1" with its auto primary key where it was pressed, drawn there; then the pointer is back. */
    @Test
    void pressInTableModeAddsDrawnTable() throws Exception {
        GuiBaseFrame foFrame = TestSupport.startProgram();
        TheDiagram foDiag = fNewDiagram(foFrame);
        fAddTable(foFrame, foDiag, 200, 150);
        // The image is kept so pixels can be checked: the table's own point (200,150) has been
        // drawn over, while (100,100) outside it stays white background.
        BufferedImage foImage = fPaint(foDiag);

        TheEntity foTable = foDiag.getEntityFromList(0);
        assertEquals("Table1", foTable.getLogicalName());
        assertEquals(new Point(200, 150), foTable.getLocCoords());
        assertSame(foTable, foDiag.getCurrEntity());
        assertEquals(1, foTable.getAttributeQty());
        // A single add leaves the dirty counter at exactly 1.
        assertEquals(1, foDiag.getDirty());
        assertEquals(Color.white.getRGB(), foImage.getRGB(100, 100));
        assertNotEquals(Color.white.getRGB(), foImage.getRGB(200, 150));

        // A press on empty canvas adds no second table, which shows table mode lasted for one add
        // only, and it clears the current entity.
        fClick(foDiag, 500, 500, 1);
        assertEquals(1, foDiag.getEntityListQty());
        assertNull(foDiag.getCurrEntity());
    }

    /** Link mode: start and end table give a relation that migrates the parent key; a second link of the pair is refused. */
    @Test
    void linkModeAddsRelationOnceBetweenTables() throws Exception {
        GuiBaseFrame foFrame = TestSupport.startProgram();
        TheDiagram foDiag = fNewDiagram(foFrame);
        fAddTable(foFrame, foDiag, 100, 100);
        fAddTable(foFrame, foDiag, 400, 100);
        fPaint(foDiag);
        TheEntity foParent = foDiag.getEntityFromList(0);
        TheEntity foChild = foDiag.getEntityFromList(1);

        // Link mode comes from the frame's action, like the menu or toolbar. Each click lands 5
        // pixels inside a table placed at (100,100) and (400,100); the first table pressed becomes
        // the relation's from side and the second its to side.
        TestSupport.onEdt(() -> { foFrame.fAction_Diagram_PointerLinkPKAdd(); return null; });
        fClick(foDiag, 105, 105, 1);
        fClick(foDiag, 405, 105, 1);
        assertEquals(1, foDiag.getRelationListQty());
        TheRelation foRelation = foDiag.getRelationFromList(0);
        assertSame(foParent, foRelation.getEntityFrom());
        assertSame(foChild, foRelation.getEntityTo());
        // The child gains a column with the same name as the parent's first attribute, and slot 11
        // of that column holds the relation id.
        TheAttribute foFK = foChild.getAttributeByName(foParent.getAttributeByIndex(0).getAttributeName());
        assertNotNull(foFK);
        assertTrue(foFK.getAttributeNameByPos(11).contains(foRelation.getRelationId()));

        // The second link tries the reverse order, child first. Its closing press runs through
        // later because the refusal shows a modal message that holds the event thread until
        // TestSupport reads it. The relation count is then read on the event thread.
        TestSupport.onEdt(() -> { foFrame.fAction_Diagram_PointerLinkPKAdd(); return null; });
        fClick(foDiag, 405, 105, 1);
        TestSupport.later(() -> fMouse(foDiag, 105, 105, 1));
        assertEquals(SingletonLabelProperties.getInstance().getLabel("DiagLink_Only1RelationBetweenTables"),
                TestSupport.answerMessage(0));
        assertEquals(1, (int) TestSupport.onEdt(() -> foDiag.getRelationListQty()));
    }

    /** A double-click on a table opens its editor; the editor's OK hands the edited copy back to the diagram. */
    @Test
    void doubleClickOpensEntityEditorWhoseOkReachesDiagram() throws Exception {
        GuiBaseFrame foFrame = TestSupport.startProgram();
        TheDiagram foDiag = fNewDiagram(foFrame);
        fAddTable(foFrame, foDiag, 100, 100);
        fPaint(foDiag);
        TheEntity foOld = foDiag.getEntityFromList(0);

        // A clickCount of 2 makes a double-click. It runs through later because the editor is
        // modal; the name field is found by its current text and renamed.
        TestSupport.later(() -> fMouse(foDiag, 110, 105, 2));
        Window foDialog = TestSupport.waitForWindow(w -> w instanceof DlgEntityEditor);
        TestSupport.onEdt(() -> {
            TestSupport.find(foDialog, JTextField.class, t -> "Table1".equals(t.getText())).setText("Customer");
            return null;
        });
        TestSupport.clickLater(foDialog, "Btn_Ok");
        TestSupport.waitUntil(() -> !foDialog.isShowing());

        // The entity in the list is a new object, not the one read before the edit, and it is also
        // the current entity.
        TheEntity foNew = TestSupport.onEdt(() -> foDiag.getEntityFromList(0));
        assertNotSame(foOld, foNew);
        assertEquals("Customer", foNew.getLogicalName());
        assertSame(foNew, foDiag.getCurrEntity());
    }

    /** After an editor is cancelled, the table's right-click Delete still removes the table, not the editor's copy. */
    @Test
    void popupAfterCancelledEditorDeletesTheTable() throws Exception {
        GuiBaseFrame foFrame = TestSupport.startProgram();
        TheDiagram foDiag = fNewDiagram(foFrame);
        fAddTable(foFrame, foDiag, 100, 100);
        fAddTable(foFrame, foDiag, 400, 100);
        fPaint(foDiag);

        // The editor is opened and cancelled first. The right-click then lands at the same point,
        // so the popup belongs to the table under the pointer.
        TestSupport.later(() -> fMouse(foDiag, 110, 105, 2));
        Window foDialog = TestSupport.waitForWindow(w -> w instanceof DlgEntityEditor);
        JobsFixture.pressAndWaitClosed(foDialog, "Btn_Cancel");
        JPopupMenu foPopup = JobsFixture.clickAt(foDiag, 110, 105, MouseEvent.BUTTON3);
        TestSupport.onEdt(() -> { JobsFixture.popupItem(foPopup, "EntEdit_Popup_Delete").doClick(); return null; });

        assertEquals(1, foDiag.getEntityListQty());
        // Only "Table2" is left, so Delete removed the first table from the list itself.
        assertEquals("Table2", foDiag.getEntityFromList(0).getLogicalName());
    }

    /** Edit > Copy, Edit > Paste: the copy lands beside the table, and a press on the copy's own part drags it off alone. */
    @Test
    void pastedCopyLandsBesideTheTableAndDragsOffAlone() throws Exception {
        GuiBaseFrame foFrame = TestSupport.startProgram();
        TheDiagram foDiag = fNewDiagram(foFrame);
        fAddTable(foFrame, foDiag, 100, 100);
        // Copy acts on the table just added, which stays current after the add. Both menu clicks
        // run asynchronously, so the test waits until the paste has made a second entity.
        TestSupport.clickMenuLater(foFrame, "Menu_Edit", "Menu_Edit_Copy");
        TestSupport.clickMenuLater(foFrame, "Menu_Edit", "Menu_Edit_Paste");
        TestSupport.waitUntil(() -> foDiag.getEntityListQty() == 2);
        fPaint(foDiag);
        TheEntity foCopy = foDiag.getEntityFromList(1);
        Point foStart = foCopy.getLocCoords();
        // The press lands 5 pixels inside the copy's top-right corner, a spot the assertions show
        // picks the copy and not the original beneath it.
        int fnX = foCopy.getX() + foCopy.getW() - 5;
        int fnY = foCopy.getY() + 5;

        TestSupport.onEdt(() -> {
            // Press, drag and release share one event-thread task and one timestamp, so no other
            // event comes between them. The drag moves the pointer by (100,200).
            long fnWhen = System.currentTimeMillis();
            foDiag.dispatchEvent(new MouseEvent(foDiag, MouseEvent.MOUSE_PRESSED, fnWhen, InputEvent.BUTTON1_DOWN_MASK,
                    fnX, fnY, 1, false, MouseEvent.BUTTON1));
            foDiag.dispatchEvent(new MouseEvent(foDiag, MouseEvent.MOUSE_DRAGGED, fnWhen, InputEvent.BUTTON1_DOWN_MASK,
                    fnX + 100, fnY + 200, 1, false, MouseEvent.BUTTON1));
            foDiag.dispatchEvent(new MouseEvent(foDiag, MouseEvent.MOUSE_RELEASED, fnWhen, 0, fnX + 100, fnY + 200, 1, false,
                    MouseEvent.BUTTON1));
            return null;
        });
        assertEquals(new Point(100, 100), foDiag.getEntityFromList(0).getLocCoords());
        // The copy moved by exactly the drag offset, for example a start of (x,y) ends at
        // (x+100,y+200), while the original stays at (100,100).
        assertEquals(new Point(foStart.x + 100, foStart.y + 200), foCopy.getLocCoords());
    }

    /** A role name typed in the editor of a linked pair (double-click on the line) gives a column marked as foreign key. */
    @Test
    void roleNameTypedInRelationEditorIsMarkedForeignKey() throws Exception {
        TheDiagram foDiag = fNewDiagram(TestSupport.startProgram());
        Window foDlg = fLinkedPairRelationEditor(foDiag);
        TestSupport.onEdt(() -> {
            // The dialog's grids are reached by field name: row 0 of the key groups is selected,
            // then the role name "BuyerId" is written to column 1 of row 0 of the relation key
            // grid.
            JobsFixture.<JTable>field(foDlg, "goGrid1KeyGroups").setRowSelectionInterval(0, 0);
            JobsFixture.<JTable>field(foDlg, "goGrid2RelKeyGroups").setValueAt("BuyerId", 0, 1);
            return null;
        });
        JobsFixture.pressAndWaitClosed(foDlg, "Btn_Ok");
        TheAttribute foColumn = foDiag.getEntityFromList(1).getAttributeByName("BuyerId");
        // Slot (0,1) of the new column's key markers reads "(FK)", so the role-named column counts
        // as a foreign key.
        assertEquals("(FK)", foColumn.getAttributeNameByPos_ForKey(0, 1));
    }

    /** The copy of a cancelled relation editor and a relation deleted from its popup take their mouse adapters off the canvas. */
    @Test
    void cancelledRelationCopyAndDeletedRelationLeaveNoListenersOnTheCanvas() throws Exception {
        TheDiagram foDiag = fNewDiagram(TestSupport.startProgram());
        Window foDlg = fLinkedPairRelationEditor(foDiag);
        JobsFixture.pressAndWaitClosed(foDlg, "Btn_Cancel");
        // (300,115) lies between the two tables, on the relation line, so the right-click opens
        // the relation's popup.
        JPopupMenu foPopup = JobsFixture.clickAt(foDiag, 300, 115, MouseEvent.BUTTON3);
        TestSupport.onEdt(() -> { JobsFixture.popupItem(foPopup, "RelationPopup_Delete").doClick(); return null; });

        assertEquals(0, foDiag.getRelationListQty());
        // Mouse listeners and motion listeners are counted together by class simple name. Zero
        // means neither the cancelled editor's copy nor the deleted relation left an adapter on
        // the panel.
        assertEquals(0, Stream.concat(Stream.of(foDiag.getMouseListeners()), Stream.of(foDiag.getMouseMotionListeners()))
                .filter(l -> l.getClass().getSimpleName().equals("RelationTestAdapter")).count());
    }

    /** Zoom steps 10% between 10% and 200%; presses are turned into diagram units at the zoom. */
    @Test
    void zoomScalesPressesAndStopsAtItsLimits() throws Exception {
        GuiBaseFrame foFrame = TestSupport.startProgram();
        TheDiagram foDiag = fNewDiagram(foFrame);
        TestSupport.onEdt(() -> {
            // The twelve steps go past the top, and the final 200 shows zoom stops there.
            for (int fnCtr = 0; fnCtr < 12; fnCtr++) {
                foFrame.fAction_Diag_ZoomPlus();
            }
            return null;
        });
        assertEquals(200, foDiag.getDiagZoom());

        fAddTable(foFrame, foDiag, 400, 300);
        fPaint(foDiag);
        TheEntity foTable = foDiag.getEntityFromList(0);
        // At 200% a press at screen (400,300) is halved into diagram point (200,150).
        assertEquals(new Point(200, 150), foTable.getLocCoords());
        // Screen (210,155) misses the table, which is drawn at twice its diagram point, while
        // (410,305) falls inside it.
        fClick(foDiag, 210, 155, 1);
        assertNull(foDiag.getCurrEntity());
        fClick(foDiag, 410, 305, 1);
        assertSame(foTable, foDiag.getCurrEntity());

        TestSupport.onEdt(() -> {
            // From 200 it takes 19 steps of 10 to reach 10, so 25 steps prove the floor holds.
            for (int fnCtr = 0; fnCtr < 25; fnCtr++) {
                foFrame.fAction_Diag_ZoomMinus();
            }
            return null;
        });
        assertEquals(10, foDiag.getDiagZoom());
    }

    /** The program's New Diagram path (as DlgDiagramNew.onOK): an ER diagram in its own window. */
    /** Two tables linked in link mode, then the relation editor opened by a double-click on the line between them. */
    private static Window fLinkedPairRelationEditor(TheDiagram foDiag) throws Exception {
        // Builds the same two-table layout as the link test, using the frame that owns the
        // diagram.
        GuiBaseFrame foFrame = foDiag.getParentFrame();
        fAddTable(foFrame, foDiag, 100, 100);
        fAddTable(foFrame, foDiag, 400, 100);
        fPaint(foDiag);
        TestSupport.onEdt(() -> { foFrame.fAction_Diagram_PointerLinkPKAdd(); return null; });
        fClick(foDiag, 105, 105, 1);
        fClick(foDiag, 405, 105, 1);
        // A second paint after linking, so the double-click that follows can hit the new relation
        // line.
        fPaint(foDiag);
        // The double-click runs through later because the relation editor is modal; the open
        // dialog window is returned for the caller to work.
        TestSupport.later(() -> fMouse(foDiag, 300, 115, 2));
        return TestSupport.waitForWindow(w -> w instanceof DlgRelationEditor);
    }

    /**
     * Makes a diagram through the frame with an empty first argument, the name "Canvas" and a
     * random UUID, so each test's diagram has its own id. It sets type code 1, line type 2 and
     * verb flag 1, then opens it in a window titled "Canvas V0001".
     */
    private static TheDiagram fNewDiagram(GuiBaseFrame foFrame) throws Exception {
        TheDiagram foDiag = TestSupport.onEdt(() -> {
            foFrame.createNewDiagram("", "Canvas", UUID.randomUUID().toString());
            foFrame.getCurrDiagram().setDiagTypeCd(1);
            foFrame.getCurrDiagram().setRelationLineTypeCd(2);
            foFrame.getCurrDiagram().setShowVerbFlag(1);
            foFrame.createNewWindowWithDiagram("Canvas V0001");
            return foFrame.getCurrDiagram();
        });
        // Waiting happens off the event thread so the window can appear; events sent before the
        // panel shows could not be handled as they are in use.
        TestSupport.waitUntil(() -> foDiag.isShowing());
        return foDiag;
    }

    /**
     * Table mode is entered again for every table, because one placement ends it.
     */
    private static void fAddTable(GuiBaseFrame foFrame, TheDiagram foDiag, int fnX, int fnY) throws Exception {
        TestSupport.onEdt(() -> { foFrame.fAction_Diagram_PointerTableAdd(); return null; });
        fClick(foDiag, fnX, fnY, 1);
    }

    private static void fClick(TheDiagram foDiag, int fnX, int fnY, int fnClicks) throws Exception {
        // Runs the three events on the event thread and waits for them, so the test can read state
        // right after.
        TestSupport.onEdt(() -> { fMouse(foDiag, fnX, fnY, fnClicks); return null; });
    }

    /** Press, release and click at one point, as AWT delivers them. */
    private static void fMouse(TheDiagram foDiag, int fnX, int fnY, int fnClicks) {
        // All three events share one timestamp. Only the press carries BUTTON1_DOWN_MASK, since
        // the button is up for release and click, and fnClicks sets the click count, with 2
        // meaning a double-click.
        long fnWhen = System.currentTimeMillis();
        foDiag.dispatchEvent(new MouseEvent(foDiag, MouseEvent.MOUSE_PRESSED, fnWhen, InputEvent.BUTTON1_DOWN_MASK,
                fnX, fnY, fnClicks, false, MouseEvent.BUTTON1));
        foDiag.dispatchEvent(new MouseEvent(foDiag, MouseEvent.MOUSE_RELEASED, fnWhen, 0, fnX, fnY, fnClicks, false, MouseEvent.BUTTON1));
        foDiag.dispatchEvent(new MouseEvent(foDiag, MouseEvent.MOUSE_CLICKED, fnWhen, 0, fnX, fnY, fnClicks, false, MouseEvent.BUTTON1));
    }

    /** The top-left 600 x 600 pixels of the panel as it paints; painting also measures the shapes. */
    private static BufferedImage fPaint(TheDiagram foDiag) throws Exception {
        return TestSupport.onEdt(() -> {
            // An RGB image with its clip over the whole image receives the panel's own paint, so
            // nothing has to appear on screen. The graphics is disposed before the image is
            // returned.
            BufferedImage foImage = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
            Graphics2D foG2 = foImage.createGraphics();
            foG2.setClip(0, 0, 600, 600);
            foDiag.paint(foG2);
            foG2.dispose();
            return foImage;
        });
    }
}
