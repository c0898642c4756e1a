/*
 * Tests Generate SQL, Generate SQL Diff and Model Compare against a model saved and frozen as
 * version 1, then changed in memory. After New Version, Email is added to Customer and an Invoice
 * table is added; the tests expect exactly these as the differences from the locked copy. Each
 * test opens its dialog from the diagram menu, chooses the locked copy and an output file, presses
 * the action button, and reads the written SQL file or the report text. Tests that alter an
 * attribute for their case restore it in a finally block, so the other tests see the same model
 * whatever their order.
 */
package com.IxmeLor;

import static com.IxmeLor.JobsFixture.field;
import static com.IxmeLor.JobsFixture.label;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Diagram > Generate SQL, Generate SQL Diff and Compare, on a saved model that has a locked earlier version. */
class SqlJobsTest {

    /**
     * One folder for the class holds the saved diagram, its locked version copy and every
     * generated SQL file.
     */
    @TempDir
    static Path goDir;
    private static GuiBaseFrame goFrame;
    /**
     * The diagram every test makes current; it keeps the unsaved changes made after versioning.
     */
    private static TheDiagram goMaster;

    /** Sales (Customer, Orders) saved and frozen as version 1 by New Version; then Customer gets Email and Invoice is added. */
    /** Leaves an empty project (changed diagrams closed unsaved) for the next test class, and no files behind. */
    @AfterAll
    static void closeAndClean() throws Exception {
        JobsFixture.freshProject(goFrame, goDir.toFile());
        JobsFixture.removeFilesBeside(goDir);
    }

    @BeforeAll
    static void versionedModel() throws Exception {
        // freshProject gives the class an empty project in the temporary folder before the diagram
        // is made.
        goFrame = TestSupport.startProgram();
        File foDir = goDir.toFile();
        JobsFixture.freshProject(goFrame, foDir);
        goMaster = JobsFixture.newDiagram(goFrame, "Sales", 0);
        TestSupport.onEdt(() -> {
            goMaster.addEntityToDiag(40, 40, "Customer", true);
            goMaster.getCurrEntity().fAddNewAttribute("Name");
            goMaster.addEntityToDiag(400, 40, "Orders", true);
            return null;
        });
        // Saved first, because New Version works on the diagram's file name.
        JobsFixture.saveDiagram(goFrame, foDir);
        // The tests below expect the locked copy's file to end in _V0001.ded and the dialogs to
        // show the model as Sales V0002 and Sales V0001.
        JobsFixture.runQuietly(() -> goFrame.fAction_Proj_NewVersion(goMaster.getDiagId(), goMaster.getFileName(), 1),
                foDir);
        // These changes come after the version and are not saved, so they exist only in the open
        // diagram.
        TestSupport.onEdt(() -> {
            goMaster.getEntityFromListByName("Customer").fAddNewAttribute("Email");
            goMaster.addEntityToDiag(40, 300, "Invoice", true);
            return null;
        });
    }

    @BeforeEach
    void masterIsCurrent() throws Exception {
        TestSupport.onEdt(() -> { goFrame.setCurrDiagram(goMaster); return null; });
    }

    /** The output file chosen through the dialog's own Save button; returns the path it shows. */
    private static String chooseOutput(Window foDlg, String fsName) throws Exception {
        // Queued with clickLater so this thread can answer the file chooser, then waits for the
        // path field to fill.
        TestSupport.clickLater((Container) foDlg, "Menu_Diagram_Save");
        TestSupport.chooseFile(new File(goDir.toFile(), fsName));
        TestSupport.waitUntil(() -> !JobsFixture.<JTextComponent>field(foDlg, "goTxtOutputFilePath").getText().isEmpty());
        return JobsFixture.<JTextComponent>field(foDlg, "goTxtOutputFilePath").getText();
    }

    /** Picks the locked version 1 copy as the previous model, as the user does in the combo. */
    private static void choosePreviousVersion(Window foDlg) throws Exception {
        TestSupport.onEdt(() -> {
            // The index found in the file-name combo is selected in the display combo, so the two
            // combos must list models in the same order. If no name matches, the dialog keeps its
            // default; if several match, the last one wins.
            JComboBox<?> foFiles = field(foDlg, "goCmbDiagramPreviousFile");
            for (int i = 0; i < foFiles.getItemCount(); i++) {
                if (String.valueOf(foFiles.getItemAt(i)).endsWith("_V0001.ded")) {
                    JobsFixture.<JComboBox<?>>field(foDlg, "goCmbDiagramPrevious").setSelectedIndex(i);
                }
            }
            return null;
        });
    }

    @Test
    void generateSqlWritesCreateTableAndPrimaryKeyStatementsForEveryTable() throws Exception {
        JobsFixture.diagramMenu(goFrame, "Menu_Diagram_GenerateSQL");
        Window foDlg = TestSupport.waitForWindow(w -> w instanceof DlgDiagGenerateSql);
        String fsPath = chooseOutput(foDlg, "sales.sql");
        // Without this box the PK_ constraint names asserted below are not expected in the output.
        TestSupport.onEdt(() -> { JobsFixture.<JCheckBox>field(foDlg, "goCbGenPK").setSelected(true); return null; });
        JobsFixture.pressAndWaitClosed(foDlg, "EntEdit_Sql_Btn_Generate");

        String fsSql = Files.readString(Path.of(fsPath));
        // Invoice is only in the unsaved diagram, so its presence shows generation uses the open
        // model.
        for (String fsTable : new String[] {"Customer", "Invoice", "Orders"}) {
            // The trailing space and parenthesis keep one table name from matching inside a longer
            // one.
            assertTrue(fsSql.contains("CREATE TABLE " + fsTable + " ("), fsSql);
            assertTrue(fsSql.contains("PK_" + fsTable), fsSql);
        }
        assertTrue(fsSql.contains("Email"), fsSql);
    }

    @Test
    void generateSqlForMySqlPutsAPrimaryKeyThatIsNoIdentityColumnInTheTable() throws Exception {
        TheAttribute foKey = goMaster.getEntityFromListByName("Orders").getAttributeByName("OrdersId");
        // Position 3 is set to N for this case; the test expects MySQL to then write the key as an
        // inline PRIMARY KEY clause. The finally block sets it back to Y.
        TestSupport.onEdt(() -> { foKey.setAttributeNameByPos(3, "N"); return null; });
        try {
            JobsFixture.diagramMenu(goFrame, "Menu_Diagram_GenerateSQL");
            Window foDlg = TestSupport.waitForWindow(w -> w instanceof DlgDiagGenerateSql);
            String fsPath = chooseOutput(foDlg, "mysql.sql");
            TestSupport.onEdt(() -> {
                JobsFixture.<JComboBox<?>>field(foDlg, "goCmbDatabaseList").setSelectedItem("MySQL");   // wants the PK inline
                JobsFixture.<JCheckBox>field(foDlg, "goCbGenPK").setSelected(true);
                return null;
            });
            JobsFixture.pressAndWaitClosed(foDlg, "EntEdit_Sql_Btn_Generate");
            String fsSql = Files.readString(Path.of(fsPath));
            assertTrue(fsSql.contains("PRIMARY KEY (OrdersId)"), fsSql);
        } finally {
            TestSupport.onEdt(() -> { foKey.setAttributeNameByPos(3, "Y"); return null; });
        }
    }

    @Test
    void generateSqlDiffOffersTheNewVersionAsMasterAndItsLockedCopyAsPrevious() throws Exception {
        JobsFixture.diagramMenu(goFrame, "Menu_Diagram_GenerateDiff");
        Window foDlg = TestSupport.waitForWindow(w -> w instanceof DlgDiagGenerateSqlDiff);
        // Combo values are read on the event dispatch thread before the dialog is cancelled; the
        // master shows V0002 because New Version advanced it past the frozen V0001.
        String fsMaster = TestSupport.onEdt(() -> String.valueOf(JobsFixture.<JComboBox<?>>field(foDlg, "goCmbDiagramMaster").getSelectedItem()));
        String fsPrevious = TestSupport.onEdt(() -> String.valueOf(JobsFixture.<JComboBox<?>>field(foDlg, "goCmbDiagramPrevious").getSelectedItem()));
        JobsFixture.pressAndWaitClosed(foDlg, "Btn_Cancel");

        assertEquals("Sales V0002", fsMaster);
        assertEquals("Sales V0001", fsPrevious);
    }

    @Test
    void generateSqlDiffWritesOnlyTheChangesSinceThePreviousVersion() throws Exception {
        JobsFixture.diagramMenu(goFrame, "Menu_Diagram_GenerateDiff");
        Window foDlg = TestSupport.waitForWindow(w -> w instanceof DlgDiagGenerateSqlDiff);
        choosePreviousVersion(foDlg);
        String fsPath = chooseOutput(foDlg, "diff.sql");
        JobsFixture.pressAndWaitClosed(foDlg, "EntEdit_Sql_Btn_Generate");

        String fsSql = Files.readString(Path.of(fsPath));
        assertTrue(fsSql.contains("CREATE TABLE Invoice ("), fsSql);
        // (?s) lets the dot cross line breaks, and \s+ allows any spacing or line break between
        // ALTER TABLE, ADD and the column.
        assertTrue(fsSql.matches("(?s).*ALTER TABLE Customer\\s+ADD\\s+Email.*"), fsSql);
        // Orders is unchanged since version 1, so its name must not appear anywhere in the diff.
        assertFalse(fsSql.contains("Orders"), fsSql);
    }

    /** A shrunk string column is kept in PostgreSQL by renaming it to *_OLD before the new one is added and filled. */
    @Test
    void generateSqlDiffForPostgreSqlRenamesAShrunkColumnBeforeCopyingItsData() throws Exception {
        TheAttribute foName = goMaster.getEntityFromListByName("Customer").getAttributeByName("Name");
        // The current length is kept so the finally block can restore it for the other tests.
        String fsLength = foName.getAttributeNameByPos(5);
        // Length "1" is shorter than the saved version's, which makes Name a shrunk string column
        // in the diff.
        TestSupport.onEdt(() -> { foName.setAttributeNameByPos(5, "1"); return null; });
        try {
            JobsFixture.diagramMenu(goFrame, "Menu_Diagram_GenerateDiff");
            Window foDlg = TestSupport.waitForWindow(w -> w instanceof DlgDiagGenerateSqlDiff);
            choosePreviousVersion(foDlg);
            String fsPath = chooseOutput(foDlg, "postgres-diff.sql");
            // The database is chosen after the output file, and before Generate.
            TestSupport.onEdt(() -> { JobsFixture.<JComboBox<?>>field(foDlg, "goCmbDatabaseList").setSelectedItem("PostgreSQL"); return null; });
            JobsFixture.pressAndWaitClosed(foDlg, "EntEdit_Sql_Btn_Generate");
            String fsSql = Files.readString(Path.of(fsPath));
            assertTrue(fsSql.contains("ALTER TABLE Customer RENAME COLUMN Name TO Name_OLD"), fsSql);
        } finally {
            TestSupport.onEdt(() -> { foName.setAttributeNameByPos(5, fsLength); return null; });
        }
    }

    @Test
    void compareModelsReportsTheNewTableAndTheAddedAttribute() throws Exception {
        JobsFixture.diagramMenu(goFrame, "Menu_Diagram_ModelCompare");
        Window foDlg = TestSupport.waitForWindow(w -> w instanceof DlgDataModelCompare);
        choosePreviousVersion(foDlg);
        // Compare is queued, and the report is read once its text area is no longer empty.
        TestSupport.clickLater((Container) foDlg, "EntEdit_Sql_Btn_Compare");
        TestSupport.waitUntil(() -> !JobsFixture.<JTextComponent>field(foDlg, "goTxtAreaChanges").getText().isEmpty());
        String fsReport = JobsFixture.<JTextComponent>field(foDlg, "goTxtAreaChanges").getText();
        JobsFixture.pressAndWaitClosed(foDlg, "Btn_Cancel");

        // Each report line is the localized label, a space and the table or attribute name.
        assertTrue(fsReport.contains(label("DiagDiff_NewTable") + " Invoice"), fsReport);
        assertTrue(fsReport.contains(label("DiagDiff_FoundTable") + " Customer"), fsReport);
        assertTrue(fsReport.contains(label("DiagDiff_AddNewAttribute") + " Email"), fsReport);
        assertFalse(fsReport.contains("Orders"), fsReport);
    }
}
