/*
 * Opens File > Properties and File > Data Types on one main frame, sets their controls on the
 * event thread and presses their buttons. It then checks the stored preferences, the frame's
 * getters and the data-domain list read back from its file. Controls are found by type and
 * position: combo boxes in layout order and the first or first editable text field. A change to a
 * dialog's layout therefore shifts the indices used here. restore runs after each test and puts
 * back the changed preferences and the project's changed flag, so these values do not depend on
 * test order.
 */
package com.IxmeLor;

import static com.IxmeLor.TestSupport.label;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** File > Properties (DlgSystemProperties) and File > Data Types (DlgDataDomainEditor) through their own buttons. */
class SettingsJobsTest {

    private static GuiBaseFrame goFrame;
    /**
     * Read once at start so restore can put the original encryption key back.
     */
    private static String gsKeyAtStart;

    @BeforeAll
    static void start() throws Exception {
        goFrame = TestSupport.startProgram();
        gsKeyAtStart = goFrame.getPref_EncryptionKey();
    }

    /** Puts back the preferences a test changed and the project dirty flag the domain editor sets. */
    @AfterEach
    void restore() throws Exception {
        TestSupport.onEdt(() -> {
            goFrame.setPref_AutoAddPkOnTableAdd("1");
            goFrame.setPref_EncryptionKey(gsKeyAtStart);
            goFrame.setPref_SystemFontSize("10");
            goFrame.setPref_LogLevel("1");
            // OK in the domain editor marks the project as changed, so the flag is cleared here.
            goFrame.setDirtyProjectState(0);
            return null;
        });
    }

    private static Window openDialog(String fsItemKey, Class<?> foType) throws Exception {
        TestSupport.clickMenuLater(goFrame, "Menu_File", fsItemKey);
        return TestSupport.waitForWindow(foType::isInstance);
    }

    /** The combo boxes of the container in layout order. */
    private static List<JComboBox<?>> combos(Container foIn) {
        List<JComboBox<?>> foList = new ArrayList<>();
        // ArrayList.add returns true, so the negated predicate is always false. find therefore
        // never stops early and visits every combo box, adding each in traversal order.
        TestSupport.find(foIn, JComboBox.class, c -> !foList.add(c));
        return foList;
    }

    @Test
    void propertiesOkWritesThePreferences() throws Exception {
        Window foDlg = openDialog("Menu_File_Properties", DlgSystemProperties.class);
        // Combo index 4 is the log level, which starts on the label for level 1.
        assertEquals(label("1=Info"), TestSupport.onEdt(() -> combos(foDlg).get(4).getSelectedItem()));   // the default level 1
        TestSupport.onEdt(() -> {
            List<JComboBox<?>> foCombos = combos(foDlg);
            foCombos.get(0).setSelectedIndex(0);          // auto-add PK: No
            foCombos.get(3).setSelectedItem("14");        // font size
            foCombos.get(4).setSelectedIndex(5);          // log level "2=Debug", stored as its level
            TestSupport.find(foDlg, JTextField.class).setText(" Key_2 ");
            return null;
        });
        TestSupport.clickLater(foDlg, "Btn_Ok");
        TestSupport.waitUntil(() -> !foDlg.isShowing());

        SingletonAppProperties foPrefs = SingletonAppProperties.getInstance();
        assertEquals("0", foPrefs.getPref("AUTOADDPKONTABLEADD", ""));
        assertEquals("Key_2", foPrefs.getPref("ENCRYPTION_KEY", ""));
        assertEquals("14", foPrefs.getPref("SYSTEM_FONT_SIZE", ""));
        assertEquals("2", foPrefs.getPref("LOG_LEVEL", ""));
        // The frame's getter agrees with the stored preference after OK.
        assertEquals("0", goFrame.getPref_AutoAddPkOnTableAdd());
    }

    @Test
    void propertiesRefuseABlankEncryptionKey() throws Exception {
        Window foDlg = openDialog("Menu_File_Properties", DlgSystemProperties.class);
        TestSupport.onEdt(() -> {
            combos(foDlg).get(0).setSelectedIndex(0);
            // A key made only of spaces counts as blank and is refused.
            TestSupport.find(foDlg, JTextField.class).setText("   ");
            return null;
        });
        TestSupport.clickLater(foDlg, "Btn_Ok");
        // The message is the field label, a space, then the cannot-be-null label. The dialog stays
        // open afterwards.
        assertEquals(label("SysProp_EncryptionKey") + " " + label("Msg_FieldCannotBeNull"), TestSupport.answerMessage(0));
        assertTrue(TestSupport.onEdt(foDlg::isShowing));
        TestSupport.clickLater(foDlg, "Btn_Cancel");
        TestSupport.waitUntil(() -> !foDlg.isShowing());
        // Cancel after the refusal keeps the key and auto-add as they were at start.
        assertEquals(gsKeyAtStart, goFrame.getPref_EncryptionKey());
        assertEquals("1", goFrame.getPref_AutoAddPkOnTableAdd());
    }

    @Test
    void dataTypesAddAndRenameADomainAndWriteTheFile() throws Exception {
        Window foDlg = openDialog("Menu_Diagram_DataTypes", DlgDataDomainEditor.class);
        TestSupport.clickLater(foDlg, "Btn_New");
        Window foNew = TestSupport.waitForWindow(w -> w instanceof DlgDataDomainEditor.NewDataDomain);
        TestSupport.onEdt(() -> {
            TestSupport.find((Container) foNew, JTextField.class).setText("Money2");
            return null;
        });
        TestSupport.clickLater((Container) foNew, "Btn_Ok");
        TestSupport.waitUntil(() -> !foNew.isShowing());

        TestSupport.onEdt(() -> {
            JTable foGrid = TestSupport.find(foDlg, JTable.class);
            foGrid.setRowSelectionInterval(foGrid.getRowCount() - 1, foGrid.getRowCount() - 1);
            return null;
        });
        TestSupport.clickLater(foDlg, "Btn_Rename");
        Window foRename = TestSupport.waitForWindow(w -> w instanceof DlgDataDomainEditor.RenameDataDomain);
        TestSupport.onEdt(() -> {
            // The rename dialog also has a read-only text field, so only an editable field takes
            // the new name.
            TestSupport.find((Container) foRename, JTextField.class, f -> f.isEditable()).setText("Money3");
            return null;
        });
        TestSupport.clickLater((Container) foRename, "Btn_Ok");
        TestSupport.waitUntil(() -> !foRename.isShowing());
        TestSupport.onEdt(() -> { JobsFixture.<JTextField>field(foDlg, "goTxtDefaultLength").setText("12"); return null; });   // focus stays
        TestSupport.clickLater(foDlg, "Btn_Ok");
        TestSupport.waitUntil(() -> !foDlg.isShowing());

        // Both lists are turned into ",a,b," form, so endsWith and contains match whole names
        // only. Money3 must be last, and Money2 must be gone.
        String fsNames = names(goFrame.getProjectDataDomainList());
        assertTrue(fsNames.endsWith(",Money3,") && !fsNames.contains(",Money2,"), fsNames);
        // Reading back through the program's own loader checks that the file written on OK matches
        // the list in memory.
        TheDataDomainList foFromFile = new TheDataDomainList(goFrame);   // the program's own reader of the saved file
        foFromFile.loadDataDomainsFromFile();
        assertEquals(fsNames, names(foFromFile));
        // For the last domain, position 1 holds "String" and position 2 holds the default length
        // "12" typed earlier.
        assertEquals("String", foFromFile.getDataDomainByIndex(foFromFile.getDataDomainQty() - 1).getDataDomainNameByPos(1));
        assertEquals("12", foFromFile.getDataDomainByIndex(foFromFile.getDataDomainQty() - 1).getDataDomainNameByPos(2));
    }

    private static String names(TheDataDomainList foList) {
        // A leading comma plus one after each name. For example, domains A and B give ",A,B,", and
        // an empty list gives ",".
        StringBuilder fsNames = new StringBuilder(",");
        for (int fnCtr = 0; fnCtr < foList.getDataDomainQty(); fnCtr++) {
            fsNames.append(foList.getDataDomainByIndex(fnCtr).getDataDomainNameByPos(0)).append(',');
        }
        return fsNames.toString();
    }

    @Test
    void dataTypesShowTheReverseTypesOfTheChosenEngine() throws Exception {
        Window foDlg = openDialog("Menu_Diagram_DataTypes", DlgDataDomainEditor.class);
        Object foShown = TestSupport.onEdt(() -> {
            // Row 0 is the first default domain, whose PostgreSQL reverse types are checked below.
            TestSupport.find(foDlg, JTable.class).setRowSelectionInterval(0, 0);   // the first default domain
            // The engine combo is the one whose model contains "PostgreSQL". Its model is cast to
            // DefaultComboBoxModel to look that up.
            TestSupport.find(foDlg, JComboBox.class, c -> ((DefaultComboBoxModel<?>) c.getModel()).getIndexOf("PostgreSQL") >= 0).setSelectedItem("PostgreSQL");
            JList<?> foList = TestSupport.find(foDlg, JList.class);
            // Returns the single entry, or null when the list holds no entries or several, so the
            // assert fails in those cases.
            return foList.getModel().getSize() == 1 ? foList.getModel().getElementAt(0) : null;
        });
        assertEquals("UUID", foShown);
        TestSupport.clickLater(foDlg, "Btn_Cancel");
        TestSupport.waitUntil(() -> !foDlg.isShowing());
    }

    @Test
    void dataTypesRefuseADuplicateName() throws Exception {
        // The domain count before the dialog opens; it must be the same after the duplicate is
        // refused.
        int fnQty = goFrame.getProjectDataDomainList().getDataDomainQty();
        Window foDlg = openDialog("Menu_Diagram_DataTypes", DlgDataDomainEditor.class);
        TestSupport.clickLater(foDlg, "Btn_New");
        Window foNew = TestSupport.waitForWindow(w -> w instanceof DlgDataDomainEditor.NewDataDomain);
        TestSupport.onEdt(() -> {
            // Differs from the default domain StdStr only in letter case, so the duplicate check
            // ignores case.
            TestSupport.find((Container) foNew, JTextField.class).setText("stdstr");   // default domain StdStr
            return null;
        });
        TestSupport.clickLater((Container) foNew, "Btn_Ok");
        assertEquals(label("EntEdit_Msg_AttribAlreadyExists"), TestSupport.answerMessage(0));
        // After the refusal the new-domain dialog stays open until it is cancelled.
        assertTrue(TestSupport.onEdt(foNew::isShowing));
        TestSupport.clickLater((Container) foNew, "Btn_Cancel");
        TestSupport.waitUntil(() -> !foNew.isShowing());
        // OK on the editor after cancelling the new domain leaves the count unchanged.
        TestSupport.clickLater(foDlg, "Btn_Ok");
        TestSupport.waitUntil(() -> !foDlg.isShowing());
        assertEquals(fnQty, goFrame.getProjectDataDomainList().getDataDomainQty());
    }
}
