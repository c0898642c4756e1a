package com.IxmeLor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JMenuBar;
import org.junit.jupiter.api.Test;

/** The program's own start builds the main frame with its menus and reads the engine list and icons from resources/. */
class ProgramStartTest {

    @Test
    void startBuildsMenusAndReadsEnginesFromResources() throws Exception {
        GuiBaseFrame foFrame = TestSupport.startProgram();
        SingletonLabelProperties foLabels = SingletonLabelProperties.getInstance();

        String fsMenus = TestSupport.onEdt(() -> {
            JMenuBar foBar = foFrame.getJMenuBar();
            StringBuilder fsTexts = new StringBuilder();
            for (int fnCtr = 0; fnCtr < foBar.getMenuCount(); fnCtr++) {
                // Every menu text is followed by '|', so the order of the menus is checked as
                // well.
                fsTexts.append(foBar.getMenu(fnCtr).getText()).append('|');
            }
            return fsTexts.toString();
        });
        assertEquals(foLabels.getLabel("Menu_File") + "|" + foLabels.getLabel("Menu_Edit") + "|"
                + foLabels.getLabel("Menu_View") + "|" + foLabels.getLabel("Menu_Diagram") + "|"
                + foLabels.getLabel("Menu_Window") + "|" + foLabels.getLabel("Menu_Help") + "|", fsMenus);

        // One engine per IndexNum 0-5: name, forward flag (SQL engines only), reverse flag, default flag.
        StringBuilder fsEngines = new StringBuilder();
        for (int fnIndex = 0; fnIndex < 6; fnIndex++) {
            TheDatabaseEngine foEngine = foFrame.getDatabaseEngineByIndexNum(Integer.toString(fnIndex));
            fsEngines.append(foEngine.getDatabaseName()).append(foEngine.getCanForwardEngineerFlag())
                    .append(foEngine.getCanReverseEngineerFlag()).append(foEngine.getDefaultEngineFlag()).append(' ');
        }
        // Checks the count as well, so an engine beyond index 5 also fails the test.
        assertEquals(6, foFrame.getDatabaseEngineQty());
        // Only the first engine ends in 1 for the default flag. The document engines carry 0 for
        // forward engineering.
        assertEquals("MS SQL Server111 MySQL110 Oracle110 PostgreSQL110 MongoDB010 DataJet010 ", fsEngines.toString());

        // The application icon is a real image (a missing file gives width -1).
        assertEquals(16, foFrame.getDeIcon().getIconWidth());
    }
}
