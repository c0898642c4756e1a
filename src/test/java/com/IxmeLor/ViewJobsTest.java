/*
 * Drives the View menu of the shared main frame: the explorer-tree item collapses and reopens the
 * split pane and switches its own text between the show and hide labels. The field search item
 * shows a search panel whose search lists each matching table and field by part of the field name,
 * in any case, and refuses empty text with a message. Menu items are clicked through onEdt, so the
 * call returns after the action has run, while the search button is clicked later because the
 * empty case opens a modal message.
 */
package com.IxmeLor;

import static com.IxmeLor.TestSupport.label;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** View menu: the explorer tree shown and hidden, and the field search of GuiTreePanel. */
class ViewJobsTest {

    private static GuiBaseFrame goFrame;

    @BeforeAll
    static void start() throws Exception {
        goFrame = TestSupport.startProgram();
    }

    /** Clicks the View item whose text starts with the label and waits until the click is done. */
    private static JMenuItem clickView(String fsLabelKey) throws Exception {
        String fsText = label(fsLabelKey);
        JMenuItem foItem = TestSupport.onEdt(() -> TestSupport.menuItem(goFrame, "Menu_View", t -> t.startsWith(fsText)));
        TestSupport.onEdt(() -> {
            foItem.doClick();
            return null;
        });
        return foItem;
    }

    @Test
    void treeItemHidesAndShowsTheExplorerTree() throws Exception {
        // The divider is set to 270 first so hiding starts from an open tree; showing it again is
        // expected to put the divider at 200, not back at 270.
        JSplitPane foSplit = TestSupport.onEdt(() -> TestSupport.find(goFrame.getContentPane(), JSplitPane.class));
        TestSupport.onEdt(() -> {
            foSplit.setDividerLocation(270);
            return null;
        });
        JMenuItem foItem = clickView("Menu_View_ExplorerTree");
        assertTrue(foSplit.getDividerLocation() <= 5);   // the split pane keeps its 1-pixel inset
        assertEquals(label("Menu_View_ExplorerTree") + " " + label("Menu_View_Show"), foItem.getText());
        clickView("Menu_View_ExplorerTree");
        assertEquals(200, foSplit.getDividerLocation());
        assertEquals(label("Menu_View_ExplorerTree") + " " + label("Menu_View_Hide"), foItem.getText());
    }

    @Test
    void fieldSearchListsTableDotFieldByPartOfTheNameAndRefusesEmptyText() throws Exception {
        File foDir = new File(System.getProperty("java.io.tmpdir"));
        JobsFixture.freshProject(goFrame, foDir);
        JobsFixture.newDiagram(goFrame, "Finder", 0);
        TestSupport.onEdt(() -> {
            // Of the two fields only CustomerName holds "name", so searching "nAmE" must give
            // exactly one row, which shows the match ignores case and leaves Phone out.
            goFrame.getCurrDiagram().addEntityToDiag(40, 40, "Customer", false);
            goFrame.getCurrDiagram().getCurrEntity().fAddNewAttribute("CustomerName");
            goFrame.getCurrDiagram().getCurrEntity().fAddNewAttribute("Phone");
            return null;
        });
        clickView("FieldSearch_MenuSearchField");
        GuiTreePanel foPanel = TestSupport.onEdt(() -> TestSupport.find(goFrame.getContentPane(), GuiTreePanel.class));
        // The showing text field is picked, as the panel may hold others that are hidden.
        JTextField foText = TestSupport.onEdt(() -> TestSupport.find(foPanel, JTextField.class, JTextField::isShowing));
        JTable foGrid = TestSupport.onEdt(() -> TestSupport.find(foPanel, JTable.class));

        TestSupport.onEdt(() -> {
            foText.setText("nAmE");
            return null;
        });
        TestSupport.clickLater(foPanel, "FieldSearch_Search");
        TestSupport.waitUntil(() -> foGrid.getRowCount() == 1);
        assertEquals("Customer", foGrid.getValueAt(0, 0));
        assertEquals("CustomerName", foGrid.getValueAt(0, 1));

        TestSupport.onEdt(() -> {
            foText.setText("");
            return null;
        });
        TestSupport.clickLater(foPanel, "FieldSearch_Search");
        // Pressing button 0 closes the message; its text is three labels joined by single spaces,
        // and the grid keeps the earlier row.
        String fsMsg = TestSupport.answerMessage(0);
        assertEquals(label("FieldSearch_Search") + " " + label("FieldSearch_Field") + " " + label("Msg_FieldCannotBeNull"), fsMsg);
        assertEquals(1, foGrid.getRowCount());

        // Clicking the item a second time hides the search field.
        clickView("FieldSearch_MenuSearchField");
        assertFalse(foText.isShowing());
        JobsFixture.freshProject(goFrame, foDir);   // closes the edited diagram without saving
    }
}
