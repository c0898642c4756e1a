/*
 * Drives the running Swing program end to end on one two-table diagram that is built once for the
 * whole class. Each test makes that diagram current and opens the Data Dictionary or Data
 * Dictionary Import dialog from the diagram menu. It picks a file in the temporary folder through
 * the file chooser and waits for the dialog to close. Exported workbooks are then read with Apache
 * POI, or edited and written back before being imported, and the entities on the diagram are
 * checked. All tests share the same diagram, so a value one test writes stays on the entities for
 * the tests that follow.
 */
package com.IxmeLor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Path;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Diagram > Data Dictionary (export to Excel) and Data Dictionary import, on a diagram of two tables. */
class DictionaryJobsTest {

    /**
     * Static, so JUnit creates one folder for the whole class; every exported or imported workbook
     * is written and read inside it.
     */
    @TempDir
    static Path goDir;
    /**
     * Both set once in the before-all setup and read by every test and helper.
     */
    private static GuiBaseFrame goFrame;
    private static TheDiagram goDiag;

    /** Leaves an empty project (changed diagrams closed unsaved) for the next test class, and no files behind. */
    @AfterAll
    static void closeAndClean() throws Exception {
        JobsFixture.freshProject(goFrame, goDir.toFile());
        JobsFixture.removeFilesBeside(goDir);
    }

    @BeforeAll
    static void twoTables() throws Exception {
        // The frame is needed for every menu action and dialog the tests open.
        goFrame = TestSupport.startProgram();
        JobsFixture.freshProject(goFrame, goDir.toFile());
        goDiag = JobsFixture.newDiagram(goFrame, "Shop", 0);
        // Diagram changes run on the event dispatch thread; onEdt takes a value-returning lambda,
        // hence the return null.
        TestSupport.onEdt(() -> {
            goDiag.addEntityToDiag(400, 40, "Orders", true);
            // Customer is added after Orders, yet the export test expects Customer as sheet 1 and
            // Orders as sheet 2. Being added last, Customer is the current entity that gets the
            // Name attribute on the next line.
            goDiag.addEntityToDiag(40, 40, "Customer", true);
            goDiag.getCurrEntity().fAddNewAttribute("Name");
            // Position 9 is the text the export writes into column 4 of the attribute's row and
            // the import reads back from there.
            goDiag.getCurrEntity().getAttributeByName("Name").setAttributeNameByPos(9, "Full name");
            return null;
        });
    }

    @BeforeEach
    void diagramIsCurrent() throws Exception {
        // Re-selected before every test, so each one starts from this diagram whatever the
        // previous test left current.
        TestSupport.onEdt(() -> { goFrame.setCurrDiagram(goDiag); return null; });
    }

    /** Data Dictionary: output file chosen through the dialog, then Print; returns the written path. */
    private static String export(String fsName) throws Exception {
        // With no radio button clicked, the dialog's default format is used; the first test
        // expects it to give an index sheet plus one sheet per table.
        return export(fsName, null);
    }

    /** Data Dictionary, first choosing the format by its radio button (field name) unless null; returns the written path. */
    private static String export(String fsName, String fsFormat) throws Exception {
        JobsFixture.diagramMenu(goFrame, "Menu_Diagram_DataDictionary");
        Window foDlg = TestSupport.waitForWindow(w -> w instanceof DlgDiagDataDictionary);
        if (fsFormat != null) {
            TestSupport.onEdt(() -> { JobsFixture.<JRadioButton>field(foDlg, fsFormat).doClick(); return null; });
        }
        // The click is queued with clickLater so this thread can go on to answer the file chooser
        // that it opens.
        TestSupport.clickLater((Container) foDlg, "Menu_Diagram_Save");
        TestSupport.chooseFile(new File(goDir.toFile(), fsName));
        // The path field fills only after the chooser closes, so reading it earlier would give an
        // empty string.
        TestSupport.waitUntil(() -> !JobsFixture.<JTextComponent>field(foDlg, "goTxtOutputFilePath").getText().isEmpty());
        String fsPath = JobsFixture.<JTextComponent>field(foDlg, "goTxtOutputFilePath").getText();
        assertEquals(new File(goDir.toFile(), fsName).getPath(), fsPath);   // in the chosen folder
        // Print writes the workbook, and the helper returns only after the dialog has closed, so
        // callers can open the file right away.
        JobsFixture.pressAndWaitClosed(foDlg, "Menu_Diagram_Print");
        return fsPath;
    }

    /** The row of the sheet whose first cell is the text. */
    private static Row rowStarting(Sheet foSheet, String fsText) {
        for (Row foRow : foSheet) {
            // Rows with no first cell are skipped. The first match wins, and null is returned when
            // no row starts with the text.
            if (foRow.getCell(0) != null && fsText.equals(foRow.getCell(0).toString())) {
                return foRow;
            }
        }
        return null;
    }

    @Test
    void exportWritesAnIndexAndOneSheetPerTableWithItsAttributes() throws Exception {
        String fsPath = export("shop.xlsx");
        try (Workbook foBook = new XSSFWorkbook(new FileInputStream(fsPath))) {
            assertEquals("INDEX", foBook.getSheetName(0));
            assertEquals("0_Customer", foBook.getSheetName(1));
            assertEquals("1_Orders", foBook.getSheetName(2));
            // Row 6 and cell 1 are zero-based, so this is the seventh row's second cell, where the
            // index lists the first table.
            assertEquals("Customer", foBook.getSheet("INDEX").getRow(6).getCell(1).toString());
            Row foName = rowStarting(foBook.getSheet("0_Customer"), "Name");
            assertNotNull(foName);
            assertEquals("Full name", foName.getCell(4).toString());
            // OrdersId is never added explicitly, so it comes from creating the Orders table.
            assertNotNull(rowStarting(foBook.getSheet("1_Orders"), "OrdersId"));
        }
    }

    @Test
    void singleListFormatWritesOneSheetOfAllTables() throws Exception {
        String fsPath = export("list.xlsx", "goFormatList");
        try (Workbook foBook = new XSSFWorkbook(new FileInputStream(fsPath))) {
            // The list format puts every table's attributes on one sheet, named by the program's
            // localized label.
            assertEquals(1, foBook.getNumberOfSheets());
            assertEquals(TestSupport.label("DiagReverse_AllEntries"), foBook.getSheetName(0));
        }
    }

    /**
     * Data Dictionary Import of the exported file (its path and the name chosen for it), picked in the dialog;
     * returns the first cell of the preview row after its own heading row (row 4).
     */
    private static String importFile(String fsPath, String fsName) throws Exception {
        JobsFixture.diagramMenu(goFrame, "Menu_Diagram_DataDictImport");
        Window foDlg = TestSupport.waitForWindow(w -> w instanceof DlgDiagDictImport);
        TestSupport.clickLater((Container) foDlg, "Btn_Open");
        TestSupport.chooseFile(new File(goDir.toFile(), fsName));
        // Waits until the dialog shows the exported path, by which time the preview grid is
        // filled.
        TestSupport.waitUntil(() -> fsPath.equals(JobsFixture.<JTextComponent>field(foDlg, "goTxtInputFilePath").getText()));
        // Read before pressing Import, because the grid belongs to the dialog that the press
        // closes.
        String fsAfterHeading = TestSupport.onEdt(() -> String.valueOf(JobsFixture.<JTable>field(foDlg, "goGrid_FirstSheetCols").getValueAt(5, 0)));
        JobsFixture.pressAndWaitClosed(foDlg, "DiagImportExcel_Import");
        return fsAfterHeading;
    }

    @Test
    void importPutsTheExportedSchemaAndDescriptionBackOnTheTable() throws Exception {
        TheEntity foOrders = goDiag.getEntityFromListByName("Orders");
        TestSupport.onEdt(() -> {
            foOrders.setSchemaName("sales");
            foOrders.setDescription("Orders placed");
            return null;
        });
        String fsPath = export("table.xlsx");
        // Cleared after the export, so the asserted values can only come back from the imported
        // file.
        TestSupport.onEdt(() -> { foOrders.setSchemaName(""); foOrders.setDescription(""); return null; });
        assertEquals("CustomerId", importFile(fsPath, "table.xlsx"));
        assertEquals("sales", foOrders.getSchemaName());
        assertEquals("Orders placed", foOrders.getDescription());
    }

    @Test
    void importPutsTheEditedDescriptionUserNameAndValuesOnTheAttribute() throws Exception {
        String fsPath = export("edited.xlsx");
        try (Workbook foBook = new XSSFWorkbook(new FileInputStream(fsPath))) {
            Row foKey = rowStarting(foBook.getSheet("1_Orders"), "OrdersId");
            // Cell 1 of an attribute row is imported into position 10, cell 4 into position 9 and
            // cell 5 into position 8, as the assertions below check.
            foKey.getCell(1).setCellValue("ORD_ID");
            foKey.getCell(4).setCellValue("Number of the order");
            foKey.getCell(5).setCellValue("1,2");
            Row foName = rowStarting(foBook.getSheet("0_Customer"), "Name");   // a sheet before Orders'
            // Removing the cell, rather than blanking it, makes the import set position 10 to an
            // empty string.
            foName.removeCell(foName.getCell(1));
            // A numeric cell is written here; the import stores it as the text "100".
            foName.getCell(5).setCellValue(100);
            // Overwrites the exported file in place, so the import reads the edited workbook.
            try (FileOutputStream foOut = new FileOutputStream(fsPath)) {
                foBook.write(foOut);
            }
        }
        importFile(fsPath, "edited.xlsx");

        TheAttribute foAttrib = goDiag.getEntityFromListByName("Orders").getAttributeByName("OrdersId");
        assertEquals("Number of the order", foAttrib.getAttributeNameByPos(9));
        assertEquals("ORD_ID", foAttrib.getAttributeNameByPos(10));
        assertEquals("1,2", foAttrib.getAttributeNameByPos(8));
        TheAttribute foName = goDiag.getEntityFromListByName("Customer").getAttributeByName("Name");
        assertEquals("", foName.getAttributeNameByPos(10));
        assertEquals("100", foName.getAttributeNameByPos(8));
    }
}
