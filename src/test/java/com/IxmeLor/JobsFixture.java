package com.IxmeLor;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/** Steps shared by the diagram-job tests: a fresh project, a new diagram, dialogs driven by their own controls. */
final class JobsFixture {

    private JobsFixture() { }

    static String label(String fsKey) {
        return SingletonLabelProperties.getInstance().getLabel(fsKey);
    }

    /** The program joins folder and file name with a backslash, so on Linux its files sit beside the folder as
     *  "folder\name"; removes those. */
    static void removeFilesBeside(java.nio.file.Path foDir) {
        // The trailing backslash keeps out siblings whose names only begin with the folder name.
        // For example, "folder2" has the prefix "folder" but not "folder\".
        String fsPrefix = foDir.getFileName() + "\\";
        File[] foFiles = foDir.toFile().getParentFile().listFiles((d, n) -> n.startsWith(fsPrefix));
        // listFiles gives null when the parent cannot be listed; then nothing is removed.
        for (File foFile : foFiles == null ? new File[0] : foFiles) {
            foFile.delete();
        }
    }

    /** A control (or other member) of a dialog, read from its own field. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object foOwner, String fsName) throws Exception {
        // Walks up the class chain so that a field declared in a superclass of the dialog is found
        // too. The lowest class declaring the name wins.
        for (Class<?> foClass = foOwner.getClass(); foClass != null; foClass = foClass.getSuperclass()) {
            try {
                Field foField = foClass.getDeclaredField(fsName);
                // Lets the test read the dialog's private fields.
                foField.setAccessible(true);
                return (T) foField.get(foOwner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class up to Object declares the name.
        throw new NoSuchFieldException(fsName);
    }

    /** Runs the action later (it opens a modal dialog) and returns the showing dialog of the type. */
    static <T extends Window> T open(Runnable foAction, Class<T> foType) throws Exception {
        // The action runs later because a modal dialog would keep the caller waiting until it
        // closes. The wait then returns the first showing window of the type.
        TestSupport.later(foAction);
        return foType.cast(TestSupport.waitForWindow(foType::isInstance));
    }

    /** Presses the button later on the event thread (it may open a modal dialog). */
    static void press(AbstractButton foButton) {
        TestSupport.later(foButton::doClick);
    }

    /** Presses the dialog's button with the label of the key and waits until the dialog has closed. */
    static void pressAndWaitClosed(Window foDlg, String fsLabelKey) throws Exception {
        // clickLater takes a Container, and every Window is one.
        TestSupport.clickLater((Container) foDlg, fsLabelKey);
        TestSupport.waitUntil(() -> !foDlg.isShowing());
    }

    /** Runs the action on the event thread until it returns: every file chooser gets its proposed name in the
     *  folder (or fsName when it proposes none), every message is answered by the function; returns the messages. */
    static List<String> drive(Runnable foAction, File foDir, String fsName, Function<String, Integer> foAnswer)
            throws Exception {
        // Set in finally so that a job that throws still ends the polling loop below. The
        // exception itself stays on the event thread.
        AtomicBoolean foDone = new AtomicBoolean(false);
        List<String> foMessages = new ArrayList<>();
        TestSupport.later(() -> {
            try {
                foAction.run();
            } finally {
                foDone.set(true);
            }
        });
        // The loop gives up after 30 seconds; the AssertionError below then lists the messages
        // seen so far.
        long fnEnd = System.currentTimeMillis() + 30000;
        while (!foDone.get() && System.currentTimeMillis() < fnEnd) {
            // Each pass handles every showing dialog on the event thread. A dialog holding a file
            // chooser is treated as a chooser even if it also holds an option pane.
            TestSupport.onEdt(() -> {
                for (Window foWin : Window.getWindows()) {
                    if (!(foWin instanceof JDialog) || !foWin.isShowing()) {
                        continue;
                    }
                    JFileChooser foChooser = TestSupport.find((JDialog) foWin, JFileChooser.class);
                    JOptionPane foPane = TestSupport.find((JDialog) foWin, JOptionPane.class);
                    if (foChooser != null) {
                        File foProposed = foChooser.getSelectedFile();
                        // Only the proposed name is kept, moved into the folder. For example, a
                        // proposed "Sales.ded" becomes foDir/Sales.ded.
                        foChooser.setSelectedFile(new File(foDir, foProposed == null ? fsName : foProposed.getName()));
                        foChooser.approveSelection();
                    } else if (foPane != null) {
                        String fsMessage = String.valueOf(foPane.getMessage());
                        foMessages.add(fsMessage);
                        // The answer is a button index. With custom options it selects
                        // foOptions[n]; otherwise it is set as the Integer value, so for the
                        // standard option types 0 is Yes or OK and 1 is No.
                        int fnButton = foAnswer.apply(fsMessage);
                        Object[] foOptions = foPane.getOptions();
                        foPane.setValue(foOptions == null ? Integer.valueOf(fnButton) : foOptions[fnButton]);
                        // Disposing ends the modal wait, and the call that showed the pane then
                        // reads the value set just above.
                        foWin.dispose();
                    }
                }
                return null;
            });
            // Polls every 50 ms, which gives the job time to reach its next dialog.
            Thread.sleep(50);
        }
        if (!foDone.get()) {
            throw new AssertionError("job did not return; messages " + foMessages);
        }
        return foMessages;
    }

    /** File > New project: a changed project is given up and open diagrams are closed without saving. */
    static void freshProject(GuiBaseFrame foFrame, File foDir) throws Exception {
        String fsSaveDiag = label("Diag_SaveChanges");
        // Answers No (1) only to the save-diagram question and 0 to every other message. So
        // changes are given up and diagrams close unsaved; "x" names any chooser that proposes no
        // file.
        drive(foFrame::fAction_Proj_New, foDir, "x", m -> m.contains(fsSaveDiag) ? 1 : 0);
    }

    /** Clicks the Diagram menu item after the menu has set which items are enabled, as opening it does. */
    static void diagramMenu(GuiBaseFrame foFrame, String fsItemKey) throws Exception {
        // Runs the Diagram menu's listeners by hand, as opening the menu does, so that item
        // enabling is current before the click.
        TestSupport.onEdt(() -> {
            for (java.awt.Component foComp : foFrame.getJMenuBar().getComponents()) {
                if (foComp instanceof javax.swing.JMenu && label("Menu_Diagram").equals(((javax.swing.JMenu) foComp).getText())) {
                    for (javax.swing.event.MenuListener foListener : ((javax.swing.JMenu) foComp).getMenuListeners()) {
                        foListener.menuSelected(new javax.swing.event.MenuEvent(foComp));
                    }
                }
            }
            return null;
        });
        TestSupport.clickMenuLater(foFrame, "Menu_Diagram", fsItemKey);
    }

    /** Diagram > New through its dialog (type index 0 ER, 1 DFD); the new diagram becomes current. */
    static TheDiagram newDiagram(GuiBaseFrame foFrame, String fsName, int fnTypeIndex) throws Exception {
        TestSupport.clickMenuLater(foFrame, "Menu_Diagram", "Menu_Diagram_New");
        DlgDiagramNew foDlg = (DlgDiagramNew) TestSupport.waitForWindow(w -> w instanceof DlgDiagramNew);
        TestSupport.onEdt(() -> {
            JobsFixture.<javax.swing.JTextField>field(foDlg, "goTxtDiagramNm").setText(fsName);
            JobsFixture.<javax.swing.JComboBox<?>>field(foDlg, "goCmbDiagTypeCd").setSelectedIndex(fnTypeIndex);
            return null;
        });
        pressAndWaitClosed(foDlg, "Btn_Ok");
        // Read on the event thread after the dialog has closed, so the new diagram is current.
        return TestSupport.onEdt(foFrame::getCurrDiagram);
    }

    /** Runs a job that must show no message; file choosers get files in the folder. */
    static void runQuietly(Runnable foAction, File foDir) throws Exception {
        // Every message is answered with button 0, but any message at all fails the job.
        List<String> foMessages = drive(foAction, foDir, "x", m -> 0);
        if (!foMessages.isEmpty()) {
            throw new AssertionError("unexpected messages " + foMessages);
        }
    }

    /** Diagram > Save; a new diagram and a new project are given files in the folder. */
    static void saveDiagram(GuiBaseFrame foFrame, File foDir) throws Exception {
        runQuietly(foFrame::fAction_Diag_Save, foDir);
    }

    /** Waits until the diagram has drawn the entity (its size is measured while painting). */
    static void waitPainted(TheEntity foEntity) throws Exception {
        // The width stays 0 until the first paint.
        TestSupport.waitUntil(() -> foEntity.getW() > 0);
    }

    /** Double-clicks the drawn shape on its diagram, later on the event thread (the editor it opens is modal). */
    static void doubleClick(TheDiagram foDiag, TheEntity foEntity) throws Exception {
        waitPainted(foEntity);
        // Turns model coordinates into canvas pixels. With scale 1.0 and zoom 150 the factor is
        // 1.5, so x 40 becomes (40+5)*1.5 = 67; the +5 lands inside the shape.
        double fnScale = foDiag.getDiagScale() * foDiag.getDiagZoom() / 100.0;
        int fnX = (int) ((foEntity.getX() + 5) * fnScale);
        int fnY = (int) ((foEntity.getY() + 5) * fnScale);
        // Runs later, not through onEdt, because the modal editor would keep the dispatch from
        // returning.
        TestSupport.later(() -> {
            long fnWhen = System.currentTimeMillis();
            for (int fnId : new int[] {java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED,
                    java.awt.event.MouseEvent.MOUSE_CLICKED}) {
                // All three events carry click count 2, so they read as a double-click.
                foDiag.dispatchEvent(new java.awt.event.MouseEvent(foDiag, fnId, fnWhen, 0, fnX, fnY, 2, false,
                        java.awt.event.MouseEvent.BUTTON1));
            }
        });
    }

    /** Clicks the diagram at the point with the mouse button (press, release, click as AWT delivers them) and returns
     *  the popup it shows, or null. */
    static javax.swing.JPopupMenu clickAt(TheDiagram foDiag, int fnX, int fnY, int fnButton) throws Exception {
        return TestSupport.onEdt(() -> {
            // Cleared first so that a popup left open by an earlier click is not returned as this
            // one's.
            javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
            long fnWhen = System.currentTimeMillis();
            for (int fnId : new int[] {java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED,
                    java.awt.event.MouseEvent.MOUSE_CLICKED}) {
                // Only the press carries the button mask; release and click carry none.
                foDiag.dispatchEvent(new java.awt.event.MouseEvent(foDiag, fnId, fnWhen,
                        fnId == java.awt.event.MouseEvent.MOUSE_PRESSED ? java.awt.event.InputEvent.getMaskForButton(fnButton) : 0,
                        fnX, fnY, 1, false, fnButton));
            }
            javax.swing.MenuElement[] foPath = javax.swing.MenuSelectionManager.defaultManager().getSelectedPath();
            // The first element of the selected path is the popup this click opened. An empty path
            // means no popup opened.
            return foPath.length == 0 ? null : (javax.swing.JPopupMenu) foPath[0];
        });
    }

    /** The popup's item with the label of the key, or null; call on the event thread. */
    static javax.swing.JMenuItem popupItem(javax.swing.JPopupMenu foPopup, String fsLabelKey) {
        return TestSupport.find(foPopup, javax.swing.JMenuItem.class, i -> label(fsLabelKey).equals(i.getText()));
    }

    /** A diagram read back from its file through the program's own loader. */
    static TheDiagram reload(GuiBaseFrame foFrame, String fsPath) throws Exception {
        return TestSupport.onEdt(() -> {
            // A new diagram that is never shown, filled first with the header, then with the
            // collections of the same file.
            TheDiagram foDiag = new TheDiagram(foFrame);
            foDiag.fLoadDiagHeaderFromFile(fsPath);
            foDiag.fLoadDiagCollectionsFromFile(fsPath);
            return foDiag;
        });
    }
}
