package com.IxmeLor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Starts the program once per test JVM, with user.home in a temporary folder, and finds its windows. */
final class TestSupport {

    /**
     * One frame per JVM, shared by all test classes.
     */
    private static GuiBaseFrame goFrame;

    private TestSupport() { }

    /** The program's own start (Main.main), run once; returns the main frame. */
    static synchronized GuiBaseFrame startProgram() throws Exception {
        // Synchronized together with the null check, so Main.main runs only once after a frame has
        // been found.
        if (goFrame == null) {
            // Set before Main.main, so whatever the program reads from user.home lands in a fresh
            // folder.
            System.setProperty("user.home", Files.createTempDirectory("backend-home").toString());
            Main.main(new String[0]);
            // Waits up to 20 s; if no frame shows by then, null is returned and the next call
            // starts the program again.
            long fnEnd = System.currentTimeMillis() + 20000;
            while (goFrame == null && System.currentTimeMillis() < fnEnd) {
                // The empty task lets pending event-thread work finish before the frames are
                // checked.
                SwingUtilities.invokeAndWait(() -> { });
                for (Frame foFrame : Frame.getFrames()) {
                    // A frame that exists but is not yet shown is skipped.
                    if (foFrame instanceof GuiBaseFrame && foFrame.isShowing()) {
                        goFrame = (GuiBaseFrame) foFrame;
                    }
                }
                Thread.sleep(50);
            }
        }
        return goFrame;
    }

    /** Runs on the event thread and returns the result; exceptions are passed on. */
    static <T> T onEdt(Callable<T> foCall) throws Exception {
        // Must not be called on the event thread, because invokeAndWait throws an Error there.
        AtomicReference<T> foResult = new AtomicReference<>();
        AtomicReference<Exception> foError = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                foResult.set(foCall.call());
            } catch (Exception e) {
                foError.set(e);
            }
        });
        if (foError.get() != null) {
            throw foError.get();
        }
        return foResult.get();
    }

    /** Runs later on the event thread, for code that opens a modal dialog. */
    static void later(Runnable foRun) {
        // Returns at once, so the test thread stays free while a modal dialog blocks the event
        // thread.
        SwingUtilities.invokeLater(foRun);
    }

    /** Waits up to 10 s for a showing window that matches, e.g. a dialog class or a JOptionPane. */
    static Window waitForWindow(Predicate<Window> foTest) throws Exception {
        // Polls every 50 ms; the first match in Window.getWindows order is returned.
        long fnEnd = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < fnEnd) {
            Window foFound = onEdt(() -> {
                for (Window foWin : Window.getWindows()) {
                    if (foWin.isShowing() && foTest.test(foWin)) {
                        return foWin;
                    }
                }
                return null;
            });
            if (foFound != null) {
                return foFound;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("window not shown");
    }

    /** Waits for a JOptionPane dialog and returns its message text. */
    static String waitForMessage() throws Exception {
        Window foWin = waitForWindow(w -> w instanceof JDialog && find((JDialog) w, JOptionPane.class) != null);
        return onEdt(() -> String.valueOf(find((Container) foWin, JOptionPane.class).getMessage()));
    }

    /** Answers the showing JOptionPane by pressing its button at the given index and returns the message. */
    static String answerMessage(int fnButton) throws Exception {
        String fsMessage = waitForMessage();
        onEdt(() -> {
            for (Window foWin : Window.getWindows()) {
                // Only the first showing pane is answered.
                JOptionPane foPane = foWin.isShowing() && foWin instanceof JDialog ? find((JDialog) foWin, JOptionPane.class) : null;
                if (foPane != null) {
                    Object[] foOptions = foPane.getOptions();
                    // No custom options means the standard buttons: index 0 gives YES_OPTION,
                    // which equals OK_OPTION (both 0), and any other index gives NO_OPTION.
                    if (foOptions == null) {
                        foPane.setValue(fnButton == 0 ? JOptionPane.YES_OPTION : JOptionPane.NO_OPTION);
                    } else {
                        // An index beyond the options throws, and onEdt passes that on.
                        foPane.setValue(foOptions[fnButton]);
                    }
                    // The value is set before dispose, so the code that showed the pane reads it
                    // when its modal call returns.
                    foWin.dispose();
                    break;
                }
            }
            return null;
        });
        return fsMessage;
    }

    /** First component of the type below the container, depth first. */
    static <T extends Component> T find(Container foIn, Class<T> foType) {
        return find(foIn, foType, c -> true);
    }

    /** First component of the type below the container that matches. */
    static <T extends Component> T find(Container foIn, Class<T> foType, Predicate<T> foTest) {
        // A matching container is returned before its own children are searched; the result is
        // null when nothing matches.
        for (Component foComp : foIn.getComponents()) {
            if (foType.isInstance(foComp) && foTest.test(foType.cast(foComp))) {
                return foType.cast(foComp);
            }
            if (foComp instanceof Container) {
                T foFound = find((Container) foComp, foType, foTest);
                if (foFound != null) {
                    return foFound;
                }
            }
        }
        return null;
    }

    /** The button whose text is the label of the key, clicked on the event thread later (it may open a modal). */
    static void clickLater(Container foIn, String fsLabelKey) {
        later(() -> {
            // labels are read on the event thread: dialogs reload them there, and a read during a reload sees none
            String fsText = SingletonLabelProperties.getInstance().getLabel(fsLabelKey);
            // If no button has this text, find returns null and the exception is thrown on the
            // event thread, so the test fails only at a later timeout.
            find(foIn, AbstractButton.class, b -> fsText.equals(b.getText())).doClick();
        });
    }

    /** Item of the frame's top menu with the label key (submenus searched too) whose text matches, or null; call on the event thread. */
    static javax.swing.JMenuItem menuItem(javax.swing.JFrame foFrame, String fsMenuKey, Predicate<String> foText) {
        String fsMenu = SingletonLabelProperties.getInstance().getLabel(fsMenuKey);
        java.util.List<Component> foTodo = new java.util.ArrayList<>();
        for (Component foComp : foFrame.getJMenuBar().getComponents()) {
            if (foComp instanceof javax.swing.JMenu && fsMenu.equals(((javax.swing.JMenu) foComp).getText())) {
                foTodo.addAll(java.util.Arrays.asList(((javax.swing.JMenu) foComp).getMenuComponents()));
            }
        }
        // Breadth first, so an item in a shallower submenu wins over a deeper one with the same
        // text.
        while (!foTodo.isEmpty()) {
            Component foComp = foTodo.remove(0);
            if (foComp instanceof javax.swing.JMenuItem && foText.test(((javax.swing.JMenuItem) foComp).getText())) {
                return (javax.swing.JMenuItem) foComp;
            }
            if (foComp instanceof javax.swing.JMenu) {
                foTodo.addAll(java.util.Arrays.asList(((javax.swing.JMenu) foComp).getMenuComponents()));
            }
        }
        return null;
    }

    /** Clicks, later on the event thread, the menu item whose text is the label of the item key. */
    static void clickMenuLater(javax.swing.JFrame foFrame, String fsMenuKey, String fsItemKey) {
        // A missing item throws on the event thread, not in the test.
        later(() -> menuItem(foFrame, fsMenuKey, SingletonLabelProperties.getInstance().getLabel(fsItemKey)::equals).doClick());
    }

    /** The label of the key, read on the event thread (labels are reloaded there). */
    static String label(String fsKey) throws Exception {
        return onEdt(() -> SingletonLabelProperties.getInstance().getLabel(fsKey));
    }

    /** Waits up to 10 s until the check, run on the event thread, is true. */
    static void waitUntil(Callable<Boolean> foCheck) throws Exception {
        long fnEnd = System.currentTimeMillis() + 10000;
        // The check always runs at least once, and the timeout is tested only after a false
        // result.
        while (!onEdt(foCheck)) {
            if (System.currentTimeMillis() > fnEnd) {
                throw new AssertionError("condition not reached");
            }
            Thread.sleep(50);
        }
    }

    /** Approves the showing file chooser dialog with the file. */
    static void chooseFile(java.io.File foFile) throws Exception {
        Window foWin = waitForWindow(w -> w instanceof JDialog && find((JDialog) w, javax.swing.JFileChooser.class) != null);
        onEdt(() -> {
            javax.swing.JFileChooser foChooser = find((JDialog) foWin, javax.swing.JFileChooser.class);
            // approveSelection closes the chooser as if its approve button had been pressed with
            // this file.
            foChooser.setSelectedFile(foFile);
            foChooser.approveSelection();
            return null;
        });
    }
}
