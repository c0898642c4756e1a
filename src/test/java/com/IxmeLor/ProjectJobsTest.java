/*
 * Runs the File menu project jobs and Diagram close on one main frame, in a fixed order. Each test
 * begins with File > New through JobsFixture, so it starts from an empty project. The order
 * matters: test 2 writes Sales.ded and Shop.dep into the temp folder and keeps the project path in
 * gsSavedDep, which tests 3, 4 and 8 open again. Modal jobs are queued on the event thread. The
 * test thread then answers their messages and file choosers, either one at a time through
 * TestSupport or in a loop through JobsFixture.drive. After all tests, the files the program wrote
 * beside the temp folder are removed.
 */
package com.IxmeLor;

import static com.IxmeLor.TestSupport.label;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.tree.TreeModel;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** File menu project jobs (New, Save All, Open, Open Recent, Close) and closing a project's diagram windows, as a user runs them one after another. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ProjectJobsTest {

    /**
     * Static, so JUnit makes one folder for the whole class. On Linux the program writes its files
     * beside this folder as "folder\name", so JUnit's cleanup misses them and removeSavedFiles
     * deletes them.
     */
    @TempDir
    static Path goDir;
    private static GuiBaseFrame goFrame;
    /**
     * Full path of the project file saved by test 2. It is null until that test runs, so tests 3,
     * 4 and 8 fail when run on their own.
     */
    private static String gsSavedDep;

    @BeforeAll
    static void start() throws Exception {
        goFrame = TestSupport.startProgram();
    }

    @AfterAll
    static void removeSavedFiles() {
        JobsFixture.removeFilesBeside(goDir);
    }

    /** File > New, giving up any changed project and closing open diagrams without saving. */
    private static void freshProject() throws Exception {
        JobsFixture.freshProject(goFrame, goDir.toFile());
    }

    /** Diagram > New through its dialog (kept for callers in other test classes). */
    static void newDiagram(GuiBaseFrame foFrame, String fsName) throws Exception {
        // Type index 0 is the ER type, as JobsFixture.newDiagram documents.
        JobsFixture.newDiagram(foFrame, fsName, 0);
    }

    @Test
    @Order(1)
    void newProjectAsksBeforeLosingChangesThenStartsAnEmptyProject() throws Exception {
        freshProject();
        TheProject foOld = TestSupport.onEdt(() -> {
            // State 1 marks the project as changed, which makes File > New ask before discarding
            // it.
            goFrame.setDirtyProjectState(1);
            return goFrame.getProject();
        });
        TestSupport.clickMenuLater(goFrame, "Menu_File", "Menu_Project_New");
        // Button 0 accepts losing the changes. The message only has to contain the label, so extra
        // text around it is allowed.
        String fsMsg = TestSupport.answerMessage(0);
        assertTrue(fsMsg.contains(label("Msg_ProjectWantToLoseChanges")), fsMsg);
        // Compares object identity: the wait ends once New has put a different project object in
        // place.
        TestSupport.waitUntil(() -> goFrame.getProject() != foOld);
        assertEquals(label("Project_NewProjectNm"), goFrame.getProject().getName());
        assertEquals(0, goFrame.getDirtyProjectState());
        // The Open test checks for a " - name" suffix on the title; its absence here means no
        // project name is shown.
        assertFalse(goFrame.getTitle().contains(" - "), "no project name in the title");
    }

    @Test
    @Order(2)
    void saveAllWritesTheDirtyDiagramAndTheProjectFile() throws Exception {
        freshProject();
        JobsFixture.newDiagram(goFrame, "Sales", 0);
        TheDiagram foDiag = TestSupport.onEdt(() -> {
            // The new diagram has no file yet, so Save All must ask for one before it can write
            // the dirty diagram.
            goFrame.getCurrDiagram().addEntityToDiag(40, 40, "Customer", false);   // an edit makes it dirty
            return goFrame.getCurrDiagram();
        });
        TestSupport.clickMenuLater(goFrame, "Menu_File", "Menu_Project_SaveAll");
        // The first chooser is for the diagram and the second for the project. Swapping these
        // lines would swap the two file names.
        TestSupport.chooseFile(goDir.resolve("Sales.ded").toFile());
        TestSupport.chooseFile(goDir.resolve("Shop.dep").toFile());
        // Both conditions are needed: the project has a file, and its changed flag is cleared.
        TestSupport.waitUntil(() -> goFrame.getProject().projectHasFile() && goFrame.getDirtyProjectState() == 0);

        assertEquals(0, foDiag.getDirty());
        String fsDed = Files.readString(new File(foDiag.getFileName()).toPath());
        assertTrue(fsDed.contains("Customer"), fsDed);
        // Kept for the Open, Open Recent and Open-answered-No tests that follow.
        gsSavedDep = goFrame.getProject().getFileName();
        assertTrue(gsSavedDep.endsWith("Shop.dep"), gsSavedDep);
        String fsDep = Files.readString(new File(gsSavedDep).toPath());
        assertTrue(fsDep.contains("<ProjectName>" + label("Project_NewProjectNm") + "</ProjectName>"), fsDep);
        // The project file refers to the diagram by the same full file name the diagram object
        // holds.
        assertTrue(fsDep.contains("<FileName>" + foDiag.getFileName() + "</FileName>"), fsDep);
        assertTrue(fsDep.contains("<DataDomainList>"), fsDep);
    }

    @Test
    @Order(3)
    void openLoadsTheProjectFileWithItsDiagrams() throws Exception {
        freshProject();
        TestSupport.clickMenuLater(goFrame, "Menu_File", "Menu_Project_Open");
        TestSupport.chooseFile(new File(gsSavedDep));
        TestSupport.waitUntil(() -> gsSavedDep.equals(goFrame.getProject().getFileName()));

        // Opening reads back exactly the one diagram that Save All listed.
        assertEquals(1, goFrame.getProject().fGetDiagramListQty());
        assertEquals("Sales", goFrame.getProject().fGetOneDiagram(0).getDiagName());
        assertTrue(goFrame.getTitle().endsWith(" - " + label("Project_NewProjectNm")));
    }

    @Test
    @Order(4)
    void openRecentReopensTheProjectFromItsMenuEntry() throws Exception {
        freshProject();
        assertEquals(0, goFrame.getProject().fGetDiagramListQty());
        // The Open Recent entry is found by text equal to the full path of the saved project file.
        TestSupport.later(() -> TestSupport.menuItem(goFrame, "Menu_File", gsSavedDep::equals).doClick());
        TestSupport.waitUntil(() -> gsSavedDep.equals(goFrame.getProject().getFileName()));
        assertEquals("Sales", goFrame.getProject().fGetOneDiagram(0).getDiagName());
    }

    @Test
    @Order(5)
    void closeDropsTheProjectAndItsOpenDiagrams() throws Exception {
        freshProject();
        JobsFixture.newDiagram(goFrame, "Scratch", 0);
        TestSupport.clickMenuLater(goFrame, "Menu_File", "Menu_Project_Close");
        // The first Close is answered with button 1, which keeps the project and its one diagram.
        assertTrue(TestSupport.answerMessage(1).contains(label("Msg_ProjectWantToLoseChanges")));   // No keeps it
        TestSupport.waitUntil(() -> goFrame.getProject().fGetDiagramListQty() == 1);

        TestSupport.clickMenuLater(goFrame, "Menu_File", "Menu_Project_Close");
        // The second Close is answered with button 0, which drops the project.
        TestSupport.answerMessage(0);
        TestSupport.waitUntil(() -> goFrame.getProject().fGetDiagramListQty() == 0);
        assertNull(goFrame.getCurrDiagram());
        // Menu index 4 is Window, following the order File, Edit, View, Diagram, Window, Help that
        // ProgramStartTest checks.
        assertEquals(0, goFrame.getJMenuBar().getMenu(4).getItemCount());   // Window menu lists no frames
        assertFalse(goFrame.getTitle().contains(" - "), "no project name in the title");
    }

    @Test
    @Order(6)
    void saveAllRefusesAProjectWhoseDiagramHasNoFile() throws Exception {
        freshProject();
        JobsFixture.newDiagram(goFrame, "Loose", 0);
        TestSupport.clickMenuLater(goFrame, "Menu_File", "Menu_Project_SaveAll");
        // The message begins with "0-Loose", then the save error label. The project is then left
        // without a file.
        assertEquals("0-Loose " + label("Proj_Save_Err_Msg"), TestSupport.answerMessage(0));
        assertFalse(TestSupport.onEdt(() -> goFrame.getProject().projectHasFile()));
        // Starts clean again so this unsaved diagram does not carry into the next test.
        freshProject();
    }

    @Test
    @Order(7)
    void diagramCloseClosesTheDiagramMadeCurrentFromTheTreeOrItsCanvas() throws Exception {
        freshProject();
        TheDiagram foOrders = JobsFixture.newDiagram(goFrame, "Orders", 0);
        // Saving gives each diagram a file in the temp folder. Opening from the tree needs that
        // file name.
        JobsFixture.saveDiagram(goFrame, goDir.toFile());
        TheDiagram foFlows = JobsFixture.newDiagram(goFrame, "Flows", 0);
        JobsFixture.saveDiagram(goFrame, goDir.toFile());
        Runnable foOpenOrders = () -> goFrame.fAction_Diag_OpenFromTree(foOrders.getFileName());   // tree double-click

        JobsFixture.runQuietly(foOpenOrders, goDir.toFile());
        // Close acts on the current diagram, which the tree open made Orders, so Flows stays
        // showing.
        JobsFixture.runQuietly(goFrame::fAction_Diag_Close, goDir.toFile());
        assertFalse(TestSupport.onEdt(foOrders::isShowing));
        assertTrue(TestSupport.onEdt(foFlows::isShowing));

        // The reopened Orders is a new window object, so it is read back as the current diagram
        // instead of reusing foOrders.
        JobsFixture.runQuietly(foOpenOrders, goDir.toFile());   // opens it again, in front
        TheDiagram foOrdersAgain = TestSupport.onEdt(goFrame::getCurrDiagram);
        TestSupport.onEdt(() -> {
            // A button press on the Flows canvas makes Flows current, so the next Close targets
            // Flows and leaves Orders open.
            foFlows.dispatchEvent(new MouseEvent(foFlows, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, 10, 10, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        JobsFixture.runQuietly(goFrame::fAction_Diag_Close, goDir.toFile());
        assertFalse(TestSupport.onEdt(foFlows::isShowing));
        assertTrue(TestSupport.onEdt(foOrdersAgain::isShowing));
    }

    @Test
    @Order(8)
    void openAnsweredNoKeepsTheChangedProjectAndItsWindows() throws Exception {
        freshProject();
        TheDiagram foDiag = JobsFixture.newDiagram(goFrame, "Kept", 0);
        TheProject foProject = TestSupport.onEdt(goFrame::getProject);
        File foDep = new File(gsSavedDep);
        // A chooser is given the saved project file, using fsName when it proposes no name. Every
        // message is answered with button 1, so Open is abandoned.
        JobsFixture.drive(goFrame::fAction_Proj_Open, foDep.getParentFile(), foDep.getName(), m -> 1);
        assertSame(foProject, TestSupport.onEdt(goFrame::getProject));
        // The new diagram left the project marked as changed (1), and refusing Open keeps that
        // mark.
        assertEquals(1, TestSupport.onEdt(goFrame::getDirtyProjectState));
        assertTrue(TestSupport.onEdt(foDiag::isShowing));
    }

    @Test
    @Order(9)
    void closingANeverSavedDiagramWithYesSavesItThroughTheFileChooser() throws Exception {
        freshProject();
        TheDiagram foDiag = JobsFixture.newDiagram(goFrame, "Unsaved", 0);
        TestSupport.onEdt(() -> { foDiag.addEntityToDiag(40, 40, "Invoice", false); return null; });
        TestSupport.later(goFrame::fAction_Diag_Close);   // Yes, then Cancel in the file chooser: the window stays
        TestSupport.answerMessage(0);
        Window foChooser = TestSupport.waitForWindow(w -> w instanceof JDialog && TestSupport.find((JDialog) w, JFileChooser.class) != null);
        // Cancelling the chooser after Yes ends the close, so the diagram window must still be
        // showing.
        TestSupport.onEdt(() -> { TestSupport.find((JDialog) foChooser, JFileChooser.class).cancelSelection(); return null; });
        assertTrue(TestSupport.onEdt(foDiag::isShowing));
        // The second Close answers the save question with button 0. The chooser gets a file in the
        // temp folder, named "x" when nothing is proposed. Exactly one message is expected.
        List<String> foMessages = JobsFixture.drive(goFrame::fAction_Diag_Close, goDir.toFile(), "x", m -> 0);
        assertEquals(List.of(label("Diag_SaveChanges")), foMessages);
        // The file chosen through the dialog holds the entity added earlier.
        assertTrue(Files.readString(new File(foDiag.getFileName()).toPath()).contains("Invoice"));
        TreeModel foModel = TestSupport.onEdt(() -> goFrame.getTree().getModel());
        // The first node under the tree root still has exactly one child after the diagram is
        // saved and closed.
        assertEquals(1, TestSupport.onEdt(() -> foModel.getChildCount(foModel.getChild(foModel.getRoot(), 0))));
    }

    @Test
    @Order(10)
    void closingANeverSavedDiagramTakesItOutOfTheProject() throws Exception {
        freshProject();
        JobsFixture.newDiagram(goFrame, "Dropped", 0);
        JobsFixture.drive(goFrame::fAction_Diag_Close, goDir.toFile(), "x", m -> 1);   // No: not saved
        // Answering No for a diagram that never had a file removes it from the project's list
        // entirely.
        assertEquals(0, TestSupport.onEdt(() -> goFrame.getProject().fGetDiagramListQty()));
        freshProject();
    }
}
