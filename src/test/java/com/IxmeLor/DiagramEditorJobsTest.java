/*
 * Drives the running program's Swing dialogs from JUnit. Each test makes a diagram, opens a
 * properties dialog or a shape editor, sets its fields by reflection on the event dispatch thread,
 * and presses OK. It then checks the values on the diagram's objects and, for diagram properties,
 * on a saved and reloaded copy. One frame, started before all tests, is shared by every test, and
 * each test starts from a fresh project in the class's temporary directory. Where OK should be
 * refused, the test presses with clickLater and reads the message with answerMessage, which
 * returns the message's text.
 */
package com.IxmeLor;

import static com.IxmeLor.JobsFixture.field;
import static com.IxmeLor.JobsFixture.label;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Diagram > Properties and the editors a diagram's shapes open, each handing its edits back to the diagram. */
class DiagramEditorJobsTest {

    /**
     * Static, so every test and both class-level methods use one directory; freshProject,
     * saveDiagram and the final cleanup all receive it.
     */
    @TempDir
    static Path goDir;
    /**
     * Set once in start and reused by every test, so state left in the frame carries into the next
     * test unless newProject resets it.
     */
    private static GuiBaseFrame goFrame;

    /** Leaves an empty project (changed diagrams closed unsaved) for the next test class, and no files behind. */
    @AfterAll
    static void closeAndClean() throws Exception {
        // The project is reset first, closing changed diagrams unsaved, and only then is
        // removeFilesBeside called on the directory.
        JobsFixture.freshProject(goFrame, goDir.toFile());
        JobsFixture.removeFilesBeside(goDir);
    }

    @BeforeAll
    static void start() throws Exception {
        // The program starts once per class; startProgram returns the frame that every helper and
        // test drives.
        goFrame = TestSupport.startProgram();
    }

    @BeforeEach
    void newProject() throws Exception {
        // Runs before each test, so diagrams from an earlier test are gone before the next one
        // builds its own.
        JobsFixture.freshProject(goFrame, goDir.toFile());
    }

    /** A table added to the diagram, with its key, and drawn. */
    private static TheEntity table(TheDiagram foDiag, int fnX, String fsName, String... fsAttribs) throws Exception {
        // Runs on the EDT and returns the entity. getCurrEntity is the entity just added, so each
        // name in fsAttribs is appended to it after the key. For example, table(d, 40, "Customer",
        // "Phone") gives CustomerId at index 0 and Phone at index 1, as the attribute test relies
        // on. The y position is always 40.
        TheEntity foEntity = TestSupport.onEdt(() -> {
            foDiag.addEntityToDiag(fnX, 40, fsName, true);
            for (String fsAttrib : fsAttribs) {
                foDiag.getCurrEntity().fAddNewAttribute(fsAttrib);
            }
            return foDiag.getCurrEntity();
        });
        // Waiting happens on the test thread, after the EDT task has returned.
        JobsFixture.waitPainted(foEntity);
        return foEntity;
    }

    /** The button with the label of the key on the tab of the entity editor. */
    private static AbstractButton tabButton(DlgEntityEditor foDlg, int fnTab, String fsKey) {
        // fnTab is a zero-based index into the editor's tab pane. The tests pair index 1 with
        // goTab2 (attributes), index 2 with goTab3 (key groups) and index 3 with goTab4 (SQL). The
        // button is matched by its visible text, resolved from fsKey through label.
        Container foTab = (Container) TestSupport.find(foDlg, JTabbedPane.class).getComponentAt(fnTab);
        return TestSupport.find(foTab, AbstractButton.class, b -> label(fsKey).equals(b.getText()));
    }

    private static Window dialogNamed(String fsSimpleName) throws Exception {
        // Matches on the simple class name, for dialogs that this class does not name as a type,
        // such as NewAttribute or RenameAttribute.
        return TestSupport.waitForWindow(w -> w.getClass().getSimpleName().equals(fsSimpleName));
    }

    private static void setText(Object foOwner, String fsField, String fsText) throws Exception {
        // onEdt takes a task that returns a value, so the lambda returns null.
        TestSupport.onEdt(() -> {
            JobsFixture.<JTextComponent>field(foOwner, fsField).setText(fsText);
            return null;
        });
    }

    @Test
    void erPropertiesReachTheDiagramItsWindowAndItsSavedFile() throws Exception {
        // The third argument picks the diagram kind: 0 here and 1 in the DFD test.
        TheDiagram foDiag = JobsFixture.newDiagram(goFrame, "Props Er", 0);
        JobsFixture.diagramMenu(goFrame, "Menu_Diagram_Properties");
        Window foDlg = TestSupport.waitForWindow(w -> w instanceof DlgDiagramProperties);
        TestSupport.onEdt(() -> {
            JobsFixture.<JTextComponent>field(foDlg, "goDiagName").setText("Renamed Er");
            JobsFixture.<JComboBox<?>>field(foDlg, "goCmbNotationCd").setSelectedIndex(1);
            JobsFixture.<JComboBox<?>>field(foDlg, "goCmbFontSizeNum").setSelectedItem("12");
            JobsFixture.<JComboBox<?>>field(foDlg, "goCmbPageOrientation").setSelectedIndex(1);
            JobsFixture.<JCheckBox>field(foDlg, "goCbShowSchemaNmFlag").setSelected(true);
            JobsFixture.<JCheckBox>field(foDlg, "goCbShowVerbFlag").setSelected(false);
            return null;
        });
        // Edits in the dialog have not reached the diagram before OK, so it is still unchanged.
        assertEquals(0, foDiag.getDirty());
        JobsFixture.pressAndWaitClosed(foDlg, "Btn_Ok");
        // OK marks the diagram dirty; without this, Save All and closing would not see the change.
        assertEquals(1, foDiag.getDirty(), "Save All and closing must see the change");
        // The window title is the new name followed by " V0001".
        assertEquals("Renamed Er V0001", TestSupport.onEdt(() -> goFrame.getCurrInternalFrame().getTitle()));

        JobsFixture.saveDiagram(goFrame, goDir.toFile());
        TheDiagram foSaved = JobsFixture.reload(goFrame, foDiag.getFileName());
        // The same checks run on the live diagram and on the one reloaded from its file. Combo
        // index 1 for notation gives code 2, font "12" gives 12, orientation index 1 gives 1, and
        // the two check boxes give flags 1 and 0.
        for (TheDiagram foOne : new TheDiagram[] {foDiag, foSaved}) {
            assertEquals("Renamed Er", foOne.getName());
            assertEquals(2, foOne.getNotationCd());
            assertEquals(12, foOne.getDiagFontSizeNum());
            assertEquals(1, foOne.getPrintOrientation());
            assertEquals(1, foOne.getShowSchemaNmFlag());
            assertEquals(0, foOne.getShowVerbFlag());
        }
    }

    @Test
    void dfdPropertiesReachTheDiagramAndItsSavedFile() throws Exception {
        TheDiagram foDiag = JobsFixture.newDiagram(goFrame, "Props Flow", 1);
        JobsFixture.diagramMenu(goFrame, "Menu_Diagram_Properties");
        // A flow diagram opens a different properties dialog class than an ER diagram.
        Window foDlg = TestSupport.waitForWindow(w -> w instanceof DlgDfdDiagramProperties);
        TestSupport.onEdt(() -> {
            JobsFixture.<JTextComponent>field(foDlg, "goDiagName").setText("Order Flow");
            // Here the verb flag is a combo: index 0 gives flag 0, and page grid index 1 gives
            // flag 1.
            JobsFixture.<JComboBox<?>>field(foDlg, "goCmbShowVerbFlag").setSelectedIndex(0);
            JobsFixture.<JComboBox<?>>field(foDlg, "goCmbShowPageGrid").setSelectedIndex(1);
            JobsFixture.<JComboBox<?>>field(foDlg, "goCmbPageOrientation").setSelectedIndex(1);
            return null;
        });
        JobsFixture.pressAndWaitClosed(foDlg, "Btn_Ok");

        JobsFixture.saveDiagram(goFrame, goDir.toFile());
        TheDiagram foSaved = JobsFixture.reload(goFrame, foDiag.getFileName());
        for (TheDiagram foOne : new TheDiagram[] {foDiag, foSaved}) {
            assertEquals("Order Flow", foOne.getName());
            // The diagram created with kind 1 must still report type code 3 after the save and
            // reload.
            assertEquals(3, foOne.getDiagTypeCd());
            assertEquals(0, foOne.getShowVerbFlag());
            assertEquals(1, foOne.getShowPageGridFlag());
            assertEquals(1, foOne.getPrintOrientation());
        }
    }

    @Test
    void entityEditorAddsRenamesAndDeletesAttributesRefusesToDeleteTheKeyAndHandsTheTableBack() throws Exception {
        TheDiagram foDiag = JobsFixture.newDiagram(goFrame, "Attribs", 0);
        TheEntity foCustomer = table(foDiag, 40, "Customer", "Phone");
        DlgEntityEditor foDlg = JobsFixture.open(() -> foDiag.showEntityEditorDialog(foCustomer), DlgEntityEditor.class);
        // The dialog edits this copy, not foCustomer; the attribute count is watched on the copy
        // while the dialog is open.
        TheEntity foCopy = field(foDlg, "goTheEntityCopy");
        JTable foGrid = field(field(foDlg, "goTab2"), "goGridAttrib");

        // Adding Email gives the copy three attributes: CustomerId, Phone and Email.
        JobsFixture.press(tabButton(foDlg, 1, "Btn_New"));
        Window foNew = dialogNamed("NewAttribute");
        setText(foNew, "foTxtAttributeNm", "Email");
        JobsFixture.pressAndWaitClosed(foNew, "Btn_Ok");

        // Row 1 is Phone, which the rename turns into Mobile.
        TestSupport.onEdt(() -> { foGrid.setRowSelectionInterval(1, 1); return null; });
        JobsFixture.press(tabButton(foDlg, 1, "Btn_Rename"));
        Window foRename = dialogNamed("RenameAttribute");
        setText(foRename, "foTxtAttributeNm", "Mobile");
        JobsFixture.pressAndWaitClosed(foRename, "Btn_Ok");

        // Row 0 is the key CustomerId. Delete is refused with a message whose <AttribNm>
        // placeholder holds that name, and answerMessage(0) answers it.
        TestSupport.onEdt(() -> { foGrid.setRowSelectionInterval(0, 0); return null; });
        JobsFixture.press(tabButton(foDlg, 1, "Btn_Delete"));
        assertEquals(label("EntEdit_Msg_CantDeletePKorFK").replace("<AttribNm>", "CustomerId"),
                TestSupport.answerMessage(0));
        TestSupport.onEdt(() -> {
            // Email's row is looked up by name on the copy, so the check does not depend on where
            // the new attribute was placed in the grid.
            int fnRow = foCopy.getAttributePositionByName("Email");
            foGrid.setRowSelectionInterval(fnRow, fnRow);
            return null;
        });
        JobsFixture.press(tabButton(foDlg, 1, "Btn_Delete"));
        // Deleting Email drops the count from 3 to 2, leaving CustomerId and Mobile.
        TestSupport.waitUntil(() -> foCopy.getAttributeQty() == 2);
        JobsFixture.pressAndWaitClosed(foDlg, "Btn_Ok");

        // After OK, the diagram holds a new object with the same id, and that object becomes the
        // current entity.
        TheEntity foEdited = foDiag.getEntityFromListById(foCustomer.getEntityId());
        assertNotSame(foCustomer, foEdited);
        assertSame(foEdited, foDiag.getCurrEntity());
        assertEquals("CustomerId", foEdited.getAttributeByIndex(0).getAttributeName());
        assertEquals("Mobile", foEdited.getAttributeByIndex(1).getAttributeName());
        assertEquals(2, foEdited.getAttributeQty());
    }

    @Test
    void entityEditorAddsAKeyGroupButAllowsOnlyOnePrimaryKey() throws Exception {
        TheDiagram foDiag = JobsFixture.newDiagram(goFrame, "Keys", 0);
        TheEntity foOrder = table(foDiag, 40, "Orders", "Code");
        DlgEntityEditor foDlg = JobsFixture.open(() -> foDiag.showEntityEditorDialog(foOrder), DlgEntityEditor.class);
        Object foTab = field(foDlg, "goTab3");

        // The new key group is marked as a primary key. OK with the name the dialog starts with is
        // refused as already in use; after it is renamed to XPK2, the dialog closes.
        JobsFixture.press(tabButton(foDlg, 2, "Btn_New"));
        Window foNew = dialogNamed("NewKeyGroup");
        TestSupport.onEdt(() -> { JobsFixture.<JComboBox<?>>field(foNew, "goComboPrimaryKey").setSelectedItem("Y"); return null; });
        TestSupport.clickLater((Container) foNew, "Btn_Ok");
        assertEquals(label("EntEdit_KeyGroups_MsgNameAlreadyInUse"), TestSupport.answerMessage(0));
        setText(foNew, "goKeyGroupName", "XPK2");
        JobsFixture.pressAndWaitClosed(foNew, "Btn_Ok");

        // Row 1 of the field list is Code, after the key OrdersId, and it is added to XPK2.
        TestSupport.onEdt(() -> { JobsFixture.<JTable>field(foTab, "goGridListAllFields").setRowSelectionInterval(1, 1); return null; });
        JobsFixture.press(field(foTab, "gbButtonAdd"));
        // OK on the editor is refused because XPK2 would be a second primary key. Setting "N" in
        // column 1 of XPK2's row (row 1) clears that flag.
        TestSupport.clickLater(foDlg, "Btn_Ok");
        assertEquals(label("EntEdit_KeyGroups_Msg_CanOnlyHave1PK").replace("<kgnm>", "XPK2"), TestSupport.answerMessage(0));
        TestSupport.onEdt(() -> { JobsFixture.<JTable>field(foTab, "goGridKeyGroups").setValueAt("N", 1, 1); return null; });
        TestSupport.onEdt(() -> { JobsFixture.<JTable>field(field(foDlg, "goTab2"), "goGridAttrib").setRowSelectionInterval(1, 1); return null; });
        JobsFixture.press(tabButton(foDlg, 1, "Btn_Rename"));   // Code, a field of XPK2, becomes Ref
        Window foRename = dialogNamed("RenameAttribute");
        setText(foRename, "foTxtAttributeNm", "Ref");
        JobsFixture.pressAndWaitClosed(foRename, "Btn_Ok");
        JobsFixture.pressAndWaitClosed(foDlg, "Btn_Ok");

        TheEntity foEdited = foDiag.getEntityFromListById(foOrder.getEntityId());
        // Two groups: the table's original key group and XPK2. Column 0 of XPK2 shows the rename
        // of Code to Ref reaching the key group.
        assertEquals(2, foEdited.getKeyGroupQty());
        TheEntityKeyGroup foGroup = foEdited.getSelectedKeyGroupByName("XPK2");
        assertEquals("N", foGroup.getKeyGroupPhysicalPrimaryKeyFlag());
        assertEquals("Ref", foGroup.getKeyGroupColNm(0));
    }

    @Test
    void entityEditorSqlTabShowsTheTablesDdlAndItsGenerateFlagIsHandedBack() throws Exception {
        TheDiagram foDiag = JobsFixture.newDiagram(goFrame, "Ddl", 0);
        TheEntity foCustomer = table(foDiag, 40, "Customer", "Name");
        // The schema is set before the editor opens, so the generated DDL qualifies the table as
        // dbo.Customer.
        TestSupport.onEdt(() -> { foCustomer.setSchemaName("dbo"); return null; });
        DlgEntityEditor foDlg = JobsFixture.open(() -> foDiag.showEntityEditorDialog(foCustomer), DlgEntityEditor.class);
        Object foTab = field(foDlg, "goTab4");

        JobsFixture.press(tabButton(foDlg, 3, "EntEdit_Sql_Btn_Generate"));
        // The test waits until the text is non-empty rather than reading it straight after the
        // press.
        TestSupport.waitUntil(() -> !JobsFixture.<JTextComponent>field(foTab, "goTxtGeneratedSQL").getText().isEmpty());
        String fsDdl = JobsFixture.<JTextComponent>field(foTab, "goTxtGeneratedSQL").getText();
        assertTrue(fsDdl.contains("CREATE TABLE dbo.Customer"), fsDdl);
        assertTrue(fsDdl.contains("CustomerId") && fsDdl.contains("Name"), fsDdl);
        // Unchecking the generate flag must arrive on the diagram's entity as 0.
        TestSupport.onEdt(() -> { JobsFixture.<JCheckBox>field(foTab, "goCbGenerateFlag").setSelected(false); return null; });
        JobsFixture.pressAndWaitClosed(foDlg, "Btn_Ok");

        assertEquals(0, foDiag.getEntityFromListById(foCustomer.getEntityId()).getGenerateFlag());
    }

    @Test
    void relationEditorSetsVerbKeyAndCardinalityMigratesTheKeyRefusesABlankRoleNameAndHandsBack() throws Exception {
        TheDiagram foDiag = JobsFixture.newDiagram(goFrame, "Rels", 0);
        TheEntity foCustomer = table(foDiag, 40, "Customer");
        TheEntity foOrder = table(foDiag, 400, "Orders");
        // Customer is the parent and Orders the child; the relation migrates Customer's key into
        // Orders.
        TheRelation foRel = TestSupport.onEdt(() -> foDiag.addRelationToDiag(foCustomer, foOrder));
        DlgRelationEditor foDlg = JobsFixture.open(() -> new DlgRelationEditor(foDiag, foRel).setVisible(true),
                DlgRelationEditor.class);
        TestSupport.onEdt(() -> {
            JobsFixture.<JTextComponent>field(foDlg, "goTxtRelationVerbNm").setText("PLACES");
            // Identifying index 1 gives flag 1, cardinality index 3 gives code 3, and the text "5"
            // gives quantity 5.
            JobsFixture.<JComboBox<?>>field(foDlg, "goCmbIdentifyingFlag").setSelectedIndex(1);
            JobsFixture.<JComboBox<?>>field(foDlg, "goCmbCardinality").setSelectedIndex(3);
            JobsFixture.<JTextComponent>field(foDlg, "goTxtCardinalityQty").setText("5");
            // "Y" in column 1 of row 0 of the parent's key groups picks that group, XPK, for
            // migration. Blanking row 0, column 1 of the relation's key group grid leaves the role
            // name empty.
            JobsFixture.<JTable>field(foDlg, "goGrid1KeyGroups").setRowSelectionInterval(0, 0);
            JobsFixture.<JTable>field(foDlg, "goGrid1KeyGroups").setValueAt("Y", 0, 1);
            JobsFixture.<JTable>field(foDlg, "goGrid2RelKeyGroups").setValueAt("", 0, 1);
            return null;
        });
        TestSupport.clickLater(foDlg, "Btn_Ok");
        // The refusal message starts with the role-name column label and ends with the not-null
        // message.
        String fsRefusal = TestSupport.answerMessage(0);
        assertTrue(fsRefusal.startsWith(label("RelEdit_KeyGroupColFKName"))
                && fsRefusal.endsWith(label("Msg_FieldCannotBeNull")), fsRefusal);
        // With the role name set to BuyerId, OK closes, and the child gains a BuyerId attribute in
        // place of the parent key's own name.
        TestSupport.onEdt(() -> { JobsFixture.<JTable>field(foDlg, "goGrid2RelKeyGroups").setValueAt("BuyerId", 0, 1); return null; });
        JobsFixture.pressAndWaitClosed(foDlg, "Btn_Ok");

        // Relation 0 is a new object; its target is the Orders object the diagram now holds,
        // looked up by id.
        TheRelation foEdited = foDiag.getRelationFromList(0);
        assertNotSame(foRel, foEdited);
        assertEquals("PLACES", foEdited.getRelationVerb());
        assertEquals(1, foEdited.getIdentifyingRelationFlag());
        assertEquals(3, foEdited.getCardinalityCd());
        assertEquals(5, foEdited.getCardinalityQty());
        assertEquals("BuyerId", foEdited.getSelectedRelKeyGroupByName("XPK").getRelKeyGroupRoleNm(0));
        TheEntity foChild = foDiag.getEntityFromListById(foOrder.getEntityId());
        assertSame(foChild, foEdited.getEntityTo());
        assertNotNull(foChild.getAttributeByName("BuyerId"));
    }

    /** A key field renamed in the parent's editor is renamed in the child and in its own role of the relation's key group. */
    @Test
    void renamingAKeyFieldRenamesItInTheChildAndInTheRelationsRoles() throws Exception {
        TheDiagram foDiag = JobsFixture.newDiagram(goFrame, "KeyRename", 0);
        // Branch is added to XPK, so Customer's key has two fields, CustomerId and then Branch;
        // role index 1 of the migrated group belongs to Branch.
        TheEntity foCustomer = TestSupport.onEdt(() -> {
            foDiag.addEntityToDiag(40, 40, "Customer", true);
            foDiag.getCurrEntity().fAddNewAttribute("Branch");
            foDiag.getCurrEntity().getSelectedKeyGroupByName("XPK").addKeyGroupColName("Branch");
            return foDiag.getCurrEntity();
        });
        TheEntity foOrder = table(foDiag, 400, "Orders");
        TheRelation foRel = TestSupport.onEdt(() -> foDiag.addRelationToDiag(foCustomer, foOrder));
        DlgRelationEditor foRelDlg = JobsFixture.open(() -> new DlgRelationEditor(foDiag, foRel).setVisible(true),
                DlgRelationEditor.class);
        // Selecting XPK migrates both key fields into Orders.
        TestSupport.onEdt(() -> {
            JobsFixture.<JTable>field(foRelDlg, "goGrid1KeyGroups").setRowSelectionInterval(0, 0);
            JobsFixture.<JTable>field(foRelDlg, "goGrid1KeyGroups").setValueAt("Y", 0, 1);
            return null;
        });
        JobsFixture.pressAndWaitClosed(foRelDlg, "Btn_Ok");

        // Looked up by id, so the editor opens on whatever object the diagram holds after the
        // relation editor's OK.
        DlgEntityEditor foDlg = JobsFixture.open(() -> foDiag.showEntityEditorDialog(foDiag.getEntityFromListById(foCustomer.getEntityId())),
                DlgEntityEditor.class);
        // Row 1 is Branch, which becomes Site.
        TestSupport.onEdt(() -> { JobsFixture.<JTable>field(field(foDlg, "goTab2"), "goGridAttrib").setRowSelectionInterval(1, 1); return null; });
        JobsFixture.press(tabButton(foDlg, 1, "Btn_Rename"));
        Window foRename = dialogNamed("RenameAttribute");
        setText(foRename, "foTxtAttributeNm", "Site");
        JobsFixture.pressAndWaitClosed(foRename, "Btn_Ok");
        JobsFixture.pressAndWaitClosed(foDlg, "Btn_Ok");

        // The child's migrated field and role 1 of the relation's XPK group both follow the
        // rename.
        assertNotNull(foDiag.getEntityFromListById(foOrder.getEntityId()).getAttributeByName("Site"));
        assertEquals("Site", foDiag.getRelationFromList(0).getSelectedRelKeyGroupByName("XPK").getRelKeyGroupRoleNm(1));
    }

    @Test
    void dfdShapeEditorNeedsADescriptionAndHandsTheProcessBack() throws Exception {
        TheDiagram foDiag = JobsFixture.newDiagram(goFrame, "Flow", 1);
        // The process is added with an empty name, and type code 12 is set afterwards. The
        // description stays empty, so the first OK is refused.
        TheEntity foProcess = TestSupport.onEdt(() -> {
            foDiag.addEntityToDiag(60, 60, "", false);
            foDiag.getCurrEntity().setEntityTypeCd(12);
            return foDiag.getCurrEntity();
        });
        DlgDfdEntityEditor foDlg = JobsFixture.open(() -> foDiag.showDfdEntityEditorDialog(foProcess), DlgDfdEntityEditor.class);
        TestSupport.clickLater(foDlg, "Btn_Ok");
        assertTrue(TestSupport.answerMessage(0).endsWith(label("Msg_FieldCannotBeNull")));
        setText(foDlg, "goTxtTableDesc", "Take order");
        // The process number is typed as "2.1" and read back as the double 2.1. The description
        // also becomes the logical name.
        setText(foDlg, "goTxtProcessNum", "2.1");
        JobsFixture.pressAndWaitClosed(foDlg, "Btn_Ok");

        TheEntity foEdited = foDiag.getEntityFromListById(foProcess.getEntityId());
        assertNotSame(foProcess, foEdited);
        assertEquals("Take order", foEdited.getLogicalName());
        assertEquals("Take order", foEdited.getDescription());
        assertEquals(2.1, foEdited.getDfdProcessNum());
    }

    /** A shape added with the toolbar button by a press on the canvas at (100, 100), and drawn. */
    private static void toolbarShape(TheDiagram foDiag, String fsButton) throws Exception {
        // The toolbar button is clicked on the EDT; the next left press on the canvas at (100,
        // 100) places the shape. Entity 0 is that shape, because the diagram is new.
        TestSupport.onEdt(() -> { JobsFixture.<AbstractButton>field(goFrame.getToolbar(), fsButton).doClick(); return null; });
        JobsFixture.clickAt(foDiag, 100, 100, MouseEvent.BUTTON1);
        JobsFixture.waitPainted(foDiag.getEntityFromList(0));
    }

    @Test
    void processAddedWithTheToolbarOffersCreateChildDfdOnceSaved() throws Exception {
        TheDiagram foDiag = JobsFixture.newDiagram(goFrame, "Parent Flow", 1);
        // The diagram is saved before the right-click, since the child-DFD item is checked only on
        // a saved diagram.
        toolbarShape(foDiag, "goButton_DFDProcess");
        JobsFixture.saveDiagram(goFrame, goDir.toFile());
        // The right-click at (105, 105) lands inside the shape placed at (100, 100), so the popup
        // is the shape's menu.
        JPopupMenu foPopup = JobsFixture.clickAt(foDiag, 105, 105, MouseEvent.BUTTON3);
        assertNotNull(TestSupport.onEdt(() -> JobsFixture.popupItem(foPopup, "EntEdit_Popup_CreateChildDFD")));
    }

    @Test
    void swimLanePopupPropertiesOpensTheShapeEditor() throws Exception {
        // Kind 2 gives the swim-lane diagram that the task-rectangle button draws on.
        TheDiagram foDiag = JobsFixture.newDiagram(goFrame, "Lanes", 2);
        toolbarShape(foDiag, "goButton_Swim_TaskRect");
        JPopupMenu foPopup = JobsFixture.clickAt(foDiag, 105, 105, MouseEvent.BUTTON3);
        // The click is scheduled with later, so the test thread stays free to wait for the editor
        // window it opens.
        TestSupport.later(() -> JobsFixture.popupItem(foPopup, "EntEdit_Properties").doClick());
        // The shape editor only has to appear; Cancel closes it without edits.
        JobsFixture.pressAndWaitClosed(TestSupport.waitForWindow(w -> w instanceof DlgDfdEntityEditor), "Btn_Cancel");
    }

    @Test
    void textBoxEditorHandsTextAndBordersBack() throws Exception {
        TheDiagram foDiag = JobsFixture.newDiagram(goFrame, "Notes", 0);
        TheEntity foBox = TestSupport.onEdt(() -> {
            // The box is added at (60, 300) with type code 5. Double-clicking it opens the text
            // box editor rather than the table editor.
            foDiag.addEntityToDiag(60, 300, "Note", false);
            foDiag.getCurrEntity().setEntityTypeCd(5);
            return foDiag.getCurrEntity();
        });
        JobsFixture.doubleClick(foDiag, foBox);
        Window foDlg = TestSupport.waitForWindow(w -> w instanceof DlgEntityEditorTextBox);
        setText(foDlg, "goTxtTableLogicalNm", "Reminder");
        setText(foDlg, "goTxtTableDesc", "Check the totals");
        TestSupport.onEdt(() -> {
            JobsFixture.<JCheckBox>field(foDlg, "goChkRoundedCornersFlag").setSelected(true);
            JobsFixture.<JCheckBox>field(foDlg, "goChkShowBordersFlag").setSelected(true);
            return null;
        });
        JobsFixture.pressAndWaitClosed(foDlg, "Btn_Ok");

        // As with the other editors, OK replaces the box with a new object of the same id,
        // carrying the text and both border flags as 1.
        TheEntity foEdited = foDiag.getEntityFromListById(foBox.getEntityId());
        assertNotSame(foBox, foEdited);
        assertEquals("Reminder", foEdited.getLogicalName());
        assertEquals("Check the totals", foEdited.getDescription());
        assertEquals(1, foEdited.getTextBoxRoundedCornersFlag());
        assertEquals(1, foEdited.getTextBoxShowBordersFlag());
    }
}
