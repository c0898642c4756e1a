/*
 * A modal Swing dialog edits one diagram entity by working on a copy of it, so Cancel leaves the
 * diagram as it was. The constructor copies the entity and builds four tabs. The table tab is
 * built here; the attributes, key-group and SQL tabs come from their own panel classes. All four
 * share the same copy. Some focus-lost handlers write field values into the copy while the user
 * edits. onOK validates the table fields and both panels, writes the remaining values into the
 * copy, and hands it to the parent diagram to replace the entity there and in its relations. Any
 * close saves the window size as a preference.
 */
package com.IxmeLor;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DlgEntityEditor extends JDialog
{
    private SingletonLocalLog goLog = null;
    private SingletonLabelProperties goLabelProps;

    private GuiBaseFrame goParentFrame = null;
    private TheDiagram goParentDiagram = null;
    private TheEntity goTheEntityCopy = null;      // original is copied, for easy roll-back if cancel

    /**
     * Logical name that the temporary key name was last built from. It is updated after every
     * automatic key rename, so the next rename can find the field under its new name.
     */
    private String gsOrigTableLogicalNm = "";

    private JTextField goTxtTableLogicalNm = null;
    private JTextField goTxtTableUserNm = null;
    private JTextField goTxtSchemaNm = null;
    private JTextField goTxtEstimatedRowQty = null;
    private JTextArea goTxtTableDesc = null;
    private JButton gbBackgroundColour = null;

    /**
     * Reference to the dialog for use inside the anonymous window listener, where this means the
     * adapter.
     */
    private DlgEntityEditor goThisDialog = null;
    /**
     * The attributes, key-group and SQL panels each receive goTheEntityCopy. Their edits therefore
     * land in the same object that onOK hands to the diagram.
     */
    private DlgEntityEditorPanelAttributes goTab2 = null;
    private DlgEntityEditorPanelKeyGroup goTab3 = null;
    private DlgEntityEditorPanelGenSql goTab4 = null;

    /**
     * The copy must exist and the label properties must be loaded for the frame's GUI language
     * before fGuiSetup_Tabs runs, because every tab reads both.
     */
    public DlgEntityEditor(TheDiagram foInDiag, TheEntity foInEntity)
    {
        super();

        goLog = SingletonLocalLog.getInstance();

        goThisDialog = this;
        goParentDiagram = foInDiag;
        goParentFrame = goParentDiagram.getParentFrame();
        goTheEntityCopy = new TheEntity(foInEntity, goParentDiagram);

        String fsGuiLanguage = goParentFrame.getPref_GuiLanguage();
        goLabelProps = SingletonLabelProperties.getInstance();
        goLabelProps.getLabelProperties(fsGuiLanguage);
        setTitle(goLabelProps.getLabel("EntEdit_Title"));
        setFont(Main.foFontStdLabel);
        setIconImage(goParentFrame.getDeIcon().getImage());

        fGuiSetup_Tabs();
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // windowClosed fires after dispose(), so OK, Cancel and the title-bar close all pass
        // through here and save the size.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosed(final WindowEvent e)
            {
                goThisDialog.calcSizeOnExit();
                setVisible(false);
            }
        });

        int fnWidth = 0;
        int fnHeight = 0;
        // Reads this dialog's stored preference first, passing "799,599" with the key; the width
        // and height getters are called only after it.
        goParentFrame.getDialogPrefs("DlgEntityEditor", "799,599");
        fnWidth = goParentFrame.getDialogPref_Width();
        fnHeight = goParentFrame.getDialogPref_Height();
        setSize(fnWidth, fnHeight);
        setLocationRelativeTo(null);
        // Modal, so a caller that shows the dialog is blocked until it is disposed.
        setModal(true);
    }

    /**
     * Clamps the current size before storing it as "width,height" under the dialog's key. A width
     * below 600 becomes 650 and a height below 500 becomes 500. For example, 580 by 450 is stored
     * as "650,500", while 800 by 600 is stored unchanged.
     */
    private void calcSizeOnExit()
    {
        Dimension foDim = getSize();
        int fnWidth = (int) foDim.getWidth();
        int fnHeight = (int) foDim.getHeight();
        if (fnWidth < 600)
        {
            fnWidth = 650;
        }
        if (fnHeight < 500)
        {
            fnHeight = 500;
        }

        String fsWidth = Integer.toString(fnWidth);
        String fsHeight = Integer.toString(fnHeight);
        goParentFrame.setDialogPref("DlgEntityEditor", fsWidth + "," + fsHeight);
    }

    /**
     * Gives access to the key-group panel. The attributes panel receives this dialog through
     * setOwnerOfTabs, which gives it a route to this getter.
     */
    public DlgEntityEditorPanelKeyGroup getTabKeyGroup()
    {
        return goTab3;
    }

    /**
     * Tabs are added in a fixed order: table at index 0, attributes at 1, key groups at 2 and SQL
     * at 3. The later setSelectedIndex(1) depends on that order.
     */
    private void fGuiSetup_Tabs()
    {
        goLog.fWriteToLog(1, "DlgEntityEditor.fGuiSetup_Tabs");

        Container foContentPane = getContentPane();
        GroupLayout foLayout = new GroupLayout(foContentPane);
        JTabbedPane foTabbedPane = new JTabbedPane();

        foTabbedPane.setPreferredSize(new Dimension(600, 300));
        foTabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        foTabbedPane.setFont(Main.foFontStdLabel);

        foTabbedPane.addTab(goLabelProps.getLabel("EntEdit_Tab_Table"), fSetupGui_TableFields_Group());

        goTab2 = new DlgEntityEditorPanelAttributes(goParentFrame, goTheEntityCopy);
        foTabbedPane.addTab(goLabelProps.getLabel("EntEdit_Tab_Attributes"), goTab2.fSetupGui_Attributes());

        goTab3 = new DlgEntityEditorPanelKeyGroup(goParentFrame, goTheEntityCopy);
        foTabbedPane.addTab(goLabelProps.getLabel("EntEdit_Tab_KeyGroup"), goTab3.fSetupGui_KeyGroups());

        goTab4 = new DlgEntityEditorPanelGenSql(goParentFrame, goTheEntityCopy);
        foTabbedPane.addTab(goLabelProps.getLabel("EntEdit_Tab_SQL"), goTab4.fSetupGui_TableFields_SQL());

        // Called after goTab3 is created, so getTabKeyGroup no longer returns null once the
        // attributes panel holds this dialog.
        goTab2.setOwnerOfTabs(this);

        JButton fButtonCancel = new JButton(goLabelProps.getLabel("Btn_Cancel"));
        fButtonCancel.setFont(Main.foFontStdLabel);
        fButtonCancel.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        onCancel();
                    }
                }
        );

        JButton fButtonOk = new JButton(goLabelProps.getLabel("Btn_Ok"));
        fButtonOk.setFont(Main.foFontStdLabel);
        fButtonOk.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        onOK();
                    }
                }
        );

        fButtonOk.setEnabled(true);
        // Any non-empty parent diagram id disables OK. Edits made in that case can only be
        // discarded with Cancel.
        if (!goParentDiagram.getParentDiagId().equalsIgnoreCase(""))
        {
            fButtonOk.setEnabled(false);    // subviews not currently editable
        }

        foLayout.setHorizontalGroup(
                foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(foTabbedPane)
                        .addGroup(foLayout.createSequentialGroup()
                                        .addComponent(fButtonOk)
                                        .addComponent(fButtonCancel)
                        )
        );

        foLayout.setVerticalGroup(
                foLayout.createSequentialGroup()
                        .addComponent(foTabbedPane)
                        .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(fButtonOk)
                                        .addComponent(fButtonCancel)
                        )
        );
        // Gives OK and Cancel the same width.
        foLayout.linkSize(SwingConstants.HORIZONTAL, fButtonCancel, fButtonOk);

        // Enter activates OK.
        getRootPane().setDefaultButton(fButtonOk);
        foLayout.setAutoCreateContainerGaps(true);
        foLayout.setAutoCreateGaps(true);
        foContentPane.setLayout(foLayout);

        // With more than one attribute the dialog opens on the attributes tab; with one or none it
        // stays on the table tab.
        if (goTheEntityCopy.getAttributeQty() > 1)
        {
            foTabbedPane.setSelectedIndex(1);
        }

        // Runs after every panel exists, so the key-group list shows the copy's attributes as they
        // are at open.
        goTab3.refreshListOfAllFields();
    }

    /**
     * Builds the table tab, fills its fields from the copy, and records the starting logical name
     * used by the automatic key rename.
     */
    private JPanel fSetupGui_TableFields_Group()
    {
        goLog.fWriteToLog(1, "DlgEntityEditor.fSetupGui_TableFields_Group");

        // create the panel and its layout

        JPanel foTableFieldsPanel = new JPanel();
        GroupLayout foLayout = new GroupLayout(foTableFieldsPanel);

        JLabel foLabelLogicalNm = new JLabel(goLabelProps.getLabel("EntEdit_Table_LogicalName"));
        JLabel foLabelUserNm = new JLabel(goLabelProps.getLabel("EntEdit_Table_UserName"));
        JLabel foLabelSchemaNm = new JLabel(goLabelProps.getLabel("EntEdit_Table_SchemaName"));
        JLabel foLabelEstimatedRowQty = new JLabel(goLabelProps.getLabel("EntEdit_Table_EstRowQty"));
        JLabel foLabelDescription = new JLabel(goLabelProps.getLabel("EntEdit_Table_Description"));

        foLabelLogicalNm.setFont(Main.foFontStdLabel);
        foLabelUserNm.setFont(Main.foFontStdLabel);
        foLabelSchemaNm.setFont(Main.foFontStdLabel);
        foLabelEstimatedRowQty.setFont(Main.foFontStdLabel);
        foLabelDescription.setFont(Main.foFontStdLabel);

        goTxtTableLogicalNm = new JTextField(30);
        goTxtTableLogicalNm.setDocument(new Main.JTextFieldLimit(50, Main.knTextFieldType_DatabaseObject));
        // Only for an entity with exactly one attribute named after the table plus "Id". Example:
        // table "Customer" with attribute "CustomerId" renamed to "Client". On focus loss the
        // attribute becomes "ClientId", the key-group list is refreshed, and gsOrigTableLogicalNm
        // becomes "Client", so a later change to "Buyer" still finds "ClientId". If the user has
        // renamed that attribute, the lookup returns -1 and nothing changes.
        goTxtTableLogicalNm.addFocusListener(new FocusAdapter()   // is called AFTER mouseClick returns
        {
            public void focusLost(FocusEvent e)
            {
                int fnAttribQty = goTheEntityCopy.getAttributeQty();
                if (fnAttribQty == 1)
                {
                    String fsOrigTempPKNm = gsOrigTableLogicalNm + "Id";
                    String fsNewTempPKNm = goTxtTableLogicalNm.getText() + "Id";
                    int fnDex = goTheEntityCopy.getAttributePositionByName(fsOrigTempPKNm);
                    if (fnDex > -1)
                    {
                        goTab2.renameInitialPrimaryKeyField(fnDex, fsNewTempPKNm);
                        goTheEntityCopy.fRenameNewPK(fsNewTempPKNm);
                        goTab3.refreshListOfAllFields();
                        gsOrigTableLogicalNm = goTxtTableLogicalNm.getText();
                    }
                }
            }
        });

        goTxtTableUserNm = new JTextField(30);
        goTxtTableUserNm.setDocument(new Main.JTextFieldLimit(50, Main.knTextFieldType_NameAndSpaces));
        goTxtSchemaNm = new JTextField(20);
        goTxtSchemaNm.setDocument(new Main.JTextFieldLimit(20, Main.knTextFieldType_DatabaseObject));
        // Schema is written into the copy as soon as focus leaves; onOK writes it again from the
        // same field.
        goTxtSchemaNm.addFocusListener(new FocusAdapter()   // is called AFTER mouseClick returns
        {
            public void focusLost(FocusEvent e)
            {
                goTheEntityCopy.setSchemaName(goTxtSchemaNm.getText());
            }
        });
        goTxtEstimatedRowQty = new JTextField(10);
        goTxtEstimatedRowQty.setDocument(new Main.JTextFieldLimit(15, Main.knTextFieldType_Number));
        // Row count is written into the copy on focus loss; onOK parses the text again inside its
        // own try block.
        goTxtEstimatedRowQty.addFocusListener(new FocusAdapter()   // is called AFTER mouseClick returns
        {
            public void focusLost(FocusEvent e)
            {
                long fnEstRowQty = Long.parseLong(goTxtEstimatedRowQty.getText());
                goTheEntityCopy.setEstimatedRowQty(fnEstRowQty);
            }
        });

        JButton fbUpdateAllSchemas = new JButton(goLabelProps.getLabel("EntEdit_Table_SetAllSchemas"));
        fbUpdateAllSchemas.setFont(Main.foFontStdButton);
        fbUpdateAllSchemas.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        onSetAllSchemas();
                    }
                }
        );


        goTxtTableDesc = new JTextArea(6, 50);
        goTxtTableDesc.setLineWrap(true);
        goTxtTableDesc.setWrapStyleWord(true);
        goTxtTableDesc.setBounds(100, 30, 250, 100);
        goTxtTableDesc.setBorder(BorderFactory.createLineBorder(Color.gray));
        goTxtTableDesc.setFont(Main.foFontStdField);

        goTxtTableLogicalNm.setFont(Main.foFontStdField);
        goTxtTableUserNm.setFont(Main.foFontStdField);
        goTxtSchemaNm.setFont(Main.foFontStdField);

        // Both scrollbars are always shown on the description area.
        JScrollPane foDescScrollPane = new JScrollPane(goTxtTableDesc, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

        // Captured from the copy before the field text is set, so the first automatic key rename
        // compares against the entity's stored name.
        gsOrigTableLogicalNm = goTheEntityCopy.getLogicalName();

        goTxtTableLogicalNm.setText(goTheEntityCopy.getLogicalName());
        goTxtTableUserNm.setText(goTheEntityCopy.getTableUserName());
        goTxtSchemaNm.setText(goTheEntityCopy.getSchemaName());
        String fsEstQty = String.valueOf(goTheEntityCopy.getEstimatedRowQty());
        goTxtEstimatedRowQty.setText(fsEstQty);
        goTxtTableDesc.setText(goTheEntityCopy.getDescription());

        gbBackgroundColour = new JButton(goLabelProps.getLabel("TextBox_BackColour"));
        gbBackgroundColour.setFont(Main.foFontStdLabel);
        // An empty stored colour shows white; otherwise the stored "red,green,blue" text is
        // parsed. Until OK, the chosen colour exists only as this button's background.
        Color foTempColour = null;
        if (goTheEntityCopy.getTextBoxBgColourNm().equalsIgnoreCase(""))
        {
            foTempColour = Color.white;
        }
        else
        {
            foTempColour = ConvertStringToColor(goTheEntityCopy.getTextBoxBgColourNm());
        }
        gbBackgroundColour.setBackground(foTempColour);
        gbBackgroundColour.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                Color foNewColor;
                // The chooser opens with red preselected and returns null when cancelled. In that
                // case the button keeps its colour.
                foNewColor = JColorChooser.showDialog(null, "Choose a color", Color.RED);
                if (foNewColor != null)
                {
                    gbBackgroundColour.setBackground(foNewColor);
                }
            }
        });

        //
        // Set layout style for the panel, this will ensure fields are positioned correctly
        // as the user resizes the application.
        //
        foLayout.setHorizontalGroup(
                foLayout.createSequentialGroup()
                        .addGroup(
                                foLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(foLabelLogicalNm)
                                        .addComponent(foLabelUserNm)
                                        .addComponent(foLabelSchemaNm)
                                        .addComponent(foLabelDescription)
                        )
                        .addGroup(foLayout.createParallelGroup()
                                        .addComponent(goTxtTableLogicalNm)
                                        .addComponent(goTxtTableUserNm)
                                        .addGroup(foLayout.createSequentialGroup()
                                                .addComponent(goTxtSchemaNm)
                                                .addComponent(fbUpdateAllSchemas)
                                                .addComponent(foLabelEstimatedRowQty)
                                                .addComponent(goTxtEstimatedRowQty)
                                        )
                                        .addComponent(foDescScrollPane)
                                        .addComponent(gbBackgroundColour)
                        )
        );

        foLayout.setVerticalGroup(
                foLayout.createSequentialGroup()

                        .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(foLabelLogicalNm)
                                        .addComponent(goTxtTableLogicalNm)
                        )
                        .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(foLabelUserNm)
                                        .addComponent(goTxtTableUserNm)
                        )
                        .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(foLabelSchemaNm)
                                        .addComponent(goTxtSchemaNm)
                                        .addComponent(fbUpdateAllSchemas)
                                        .addComponent(foLabelEstimatedRowQty)
                                        .addComponent(goTxtEstimatedRowQty)
                        )
                        .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(foLabelDescription)
                                        .addComponent(foDescScrollPane)
                        )
                        .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(gbBackgroundColour)
                        )

        );


        goTxtTableLogicalNm.requestFocusInWindow();

        foLayout.setAutoCreateContainerGaps(true);
        foLayout.setAutoCreateGaps(true);
        foTableFieldsPanel.setLayout(foLayout);

        return foTableFieldsPanel;
    }

    /**
     * Checks run in order: logical name, attributes panel, key-group panel, row count. A failure
     * in any of them returns before anything is written, leaving the dialog open. A true result
     * from either panel's fVerifyAttributes counts as a failure.
     */
    private void onOK()
    {
        goLog.fWriteToLog(1, "DlgEntityEditor.onOK");

        String fsTitle = "";
        String fsMessage = "";

        fsTitle = goLabelProps.getLabel("EntEdit_Tab_Table");
        // Only a completely empty name is rejected; the check shows a message built from the field
        // label plus the "cannot be null" text.
        if (goTxtTableLogicalNm.getText().equalsIgnoreCase(""))
        {
            fsMessage = goLabelProps.getLabel("EntEdit_Table_LogicalName");
            fsMessage = fsMessage + " " + goLabelProps.getLabel("Msg_FieldCannotBeNull");
            JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (goTab2.fVerifyAttributes())
        {
            return;
        }

        if (goTab3.fVerifyAttributes())
        {
            return;
        }

        // An empty or non-numeric row count keeps the dialog open, before anything is written
        // into the copy.
        long fnTemp = 0;
        try
        {
            fnTemp = Long.parseLong(goTxtEstimatedRowQty.getText());
        }
        catch (NumberFormatException e)
        {
            fsMessage = goLabelProps.getLabel("EntEdit_Table_EstRowQty");
            fsMessage = fsMessage + " " + goLabelProps.getLabel("Msg_FieldCannotBeNull");
            JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.ERROR_MESSAGE);
            return;
        }

        // validation achieved - update entity data and exit
        goTheEntityCopy.setLogicalName(goTxtTableLogicalNm.getText());
        // User name is not checked by the validation above, so an empty value is stored as is.
        goTheEntityCopy.setTableUserName(goTxtTableUserNm.getText());
        goTheEntityCopy.setSchemaName(goTxtSchemaNm.getText());

        goTheEntityCopy.setEstimatedRowQty(fnTemp);

        goTheEntityCopy.setDescription(goTxtTableDesc.getText());
        // The generate flag is read from the SQL tab at save time only.
        goTheEntityCopy.setGenerateFlag(goTab4.getGenerateFlag());
        goTheEntityCopy.resetEntityWidth();
        goParentDiagram.setCurrEntity(goTheEntityCopy);

        goParentDiagram.setDiagramsEntity(goTheEntityCopy); // replace entity in parent diagram
        goParentDiagram.setCurrEntityInRelations(goTheEntityCopy);  // replace entity in the diagram's relations

        String fsTemp = "";
        // The colour is saved as "red,green,blue", the format ConvertStringToColor reads back;
        // white becomes "255,255,255".
        fsTemp = fsTemp + gbBackgroundColour.getBackground().getRed() + ",";
        fsTemp = fsTemp + gbBackgroundColour.getBackground().getGreen() + ",";
        fsTemp = fsTemp + gbBackgroundColour.getBackground().getBlue() + "";
        goTheEntityCopy.setTextBoxBgColourNm(fsTemp);


        // 1 = KeyField Name has changed, and must cause a rename of relation-field
        if (goTab2.getGnPKRenamedFlag() == 1)
        {
            // Runs only when the attributes panel reports the key name changed, and only after the
            // copy has replaced the entity in the diagram and its relations.
            goTab2.fRenameChildFieldsOfPK();
        }

        // dispose() also triggers the windowClosed handler, which stores the window size.
        dispose();
    }

    /**
     * Only disposes; the copy, including values the focus-lost handlers wrote into it, is dropped
     * and the diagram keeps its entity.
     */
    private void onCancel()
    {
        dispose();
    }

    /**
     * Uses the schema field's current text and acts on the parent diagram at once. Cancel does not
     * undo it.
     */
    private void onSetAllSchemas()
    {
        goParentDiagram.fSetSchemaForAllEntitiesInList(goTxtSchemaNm.getText());
    }

    // parses a "red,green,blue" string; an empty string gives white
    private Color ConvertStringToColor(String fsInColorNums)
    {
        Color foOutColor = null;
        String fsTemp = "";
        int fnRed = 255;
        int fnGreen = 255;
        int fnBlue = 255;
        int fnIndex = 0;

        fsTemp = fsInColorNums;
        if (!fsInColorNums.equalsIgnoreCase(""))
        {
            // Splits on the first two commas. "200,10,30" gives red 200 from "200", then the rest
            // "10,30" gives green 10 and blue 30.
            fnIndex = fsTemp.indexOf(",");
            fnRed = Integer.parseInt(fsTemp.substring(0, fnIndex));
            fsTemp = fsTemp.substring(fnIndex + 1, fsTemp.length());
            fnIndex = fsTemp.indexOf(",");
            fnGreen = Integer.parseInt(fsTemp.substring(0, fnIndex));
            fsTemp = fsTemp.substring(fnIndex + 1, fsTemp.length());
            fnBlue = Integer.parseInt(fsTemp);
        }
        foOutColor = new Color(fnRed, fnGreen, fnBlue);

        return foOutColor;
    }

}
