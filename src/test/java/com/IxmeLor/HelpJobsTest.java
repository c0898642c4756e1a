/*
 * Drives the Help menu of one started main frame from the test thread: picking a language item,
 * opening About, and trying a key in the licence dialog. Each step that shows a modal dialog or
 * message is queued later on the event thread, and the test thread then waits for that window and
 * answers it, so the test never blocks inside a modal loop. All three tests share the one frame
 * started in start(), so a preference one test sets stays set for the others. The licence test
 * needs the key file in the user's home folder to be absent both before and after it runs.
 */
package com.IxmeLor;

import static com.IxmeLor.TestSupport.label;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Help menu: Languages, About and the licence dialog (which makes and passes no key). */
class HelpJobsTest {

    /**
     * The frame every test drives; it is never reset between tests.
     */
    private static GuiBaseFrame goFrame;

    @BeforeAll
    static void start() throws Exception {
        goFrame = TestSupport.startProgram();
    }

    @Test
    void languageItemKeepsTheChosenLanguageAndAsksToRestart() throws Exception {
        // The items are the two letters of resources/OE_ScreenLabels_XX.ini; the choice is written as GUI_LANGUAGE at exit.
        JMenuItem foItem = TestSupport.onEdt(() -> TestSupport.menuItem(goFrame, "Menu_Help", t -> t.length() == 2));
        // The predicate takes the first Help item whose text is exactly two characters; null means
        // no language file was listed.
        assertNotNull(foItem, "no language file listed");
        // Queued rather than run through onEdt, because the click shows a modal message that only
        // answerMessage on the test thread can close.
        TestSupport.later(foItem::doClick);
        assertEquals(label("Menu_Help_LangChange_Msg"), TestSupport.answerMessage(1));   // No: keep running
        // The stored language equals the text of the clicked item. The value is read on the event
        // thread.
        assertEquals(foItem.getText(), TestSupport.onEdt(goFrame::getPref_GuiLanguage));
        assertTrue(goFrame.isShowing());
    }

    @Test
    void aboutOpensOnce() throws Exception {
        // Set only after doClick returns, which for a modal dialog happens once it has closed.
        AtomicBoolean fbDone = new AtomicBoolean();
        // Counts componentShown events seen after the listener is added; any second showing of the
        // same dialog makes it non-zero.
        AtomicInteger fnShownAgain = new AtomicInteger();
        String fsAbout = label("Menu_Help_About");
        TestSupport.later(() -> {
            TestSupport.menuItem(goFrame, "Menu_Help", fsAbout::equals).doClick();
            fbDone.set(true);
        });
        Window foDlg = TestSupport.waitForWindow(w -> w instanceof DlgHelpAbout);
        TestSupport.onEdt(() -> {
            foDlg.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentShown(ComponentEvent e) {
                    fnShownAgain.incrementAndGet();
                }
            });
            return null;
        });
        TestSupport.clickLater(foDlg, "Btn_Ok");
        // Waits for the queued click to return, that is, for the modal dialog to close.
        TestSupport.waitUntil(fbDone::get);
        // An empty round trip through the event thread lets events queued before it, such as a
        // late componentShown, be handled before the count is read.
        TestSupport.onEdt(() -> null);
        assertEquals(0, fnShownAgain.get());
    }

    @Test
    void licenceShowsNoLicenceWithoutFileAndRefusesAnInvalidKey() throws Exception {
        // The test requires this file to be absent at the start, and checks it is still absent
        // after an invalid key is refused.
        File foKeyFile = new File(System.getProperty("user.home"), "AppData/Local/IxmeLor/IxmeLor_Key.lic");
        assertFalse(foKeyFile.exists());
        TestSupport.clickMenuLater(goFrame, "Menu_Help", "Menu_Help_Licence");
        Window foDlg = TestSupport.waitForWindow(w -> w instanceof DlgHelpLicence);
        // The status field is found as the first text field with non-empty text.
        JTextField foStatus = TestSupport.onEdt(() -> TestSupport.find(foDlg, JTextField.class, f -> f.getText().length() > 0));
        assertEquals("NO LICENSE AVAILABLE", foStatus.getText());

        TestSupport.clickLater(foDlg, "Menu_Help_Licence_BtnChangeKey");
        Window foKeyDlg = TestSupport.waitForWindow(w -> w instanceof DlgHelpLicence.NewLicenceKey);
        TestSupport.onEdt(() -> {
            TestSupport.find((Container) foKeyDlg, JTextField.class).setText("NOT-A-KEY-123");
            return null;
        });
        TestSupport.clickLater((Container) foKeyDlg, "Btn_Ok");
        // The error is answered with button 0. Its text must start with this prefix, whatever
        // follows.
        assertTrue(TestSupport.answerMessage(0).startsWith("License error: "));
        TestSupport.waitUntil(() -> !foKeyDlg.isShowing());
        assertEquals("NO LICENSE AVAILABLE", foStatus.getText());
        assertFalse(foKeyFile.exists());
        TestSupport.clickLater(foDlg, "Btn_Close");
        TestSupport.waitUntil(() -> !foDlg.isShowing());
    }
}
