/*
 * Modal dialog that edits a free-standing text box drawn as an entity. The constructor builds a
 * working TheEntity from the passed entity and the diagram, fills every widget from it in InitUI,
 * then sizes and centres the window. OK writes the title, contents, background colour as "R,G,B",
 * the border and rounded-corner flags, and optionally zeroed dimensions into that working entity.
 * It then passes the working entity to the diagram as the current entity, into the entity list and
 * into the linked relations, and disposes the dialog. Cancel only disposes. ConvertStringToColor
 * reads back the colour text in the same format onOK writes.
 */
package com.IxmeLor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

//=============================================================================
//Dialog for new stand-alone TEXT BOX (using an Entity)
//=============================================================================

public class DlgEntityEditorTextBox extends JDialog {

    private SingletonLocalLog goLog = null;

    /**
     * Loaded in the constructor before setTitle and InitUI, both of which call getLabel.
     */
    private SingletonLabelProperties goLabelProps;

    private GuiBaseFrame goParentFrame = null;
    private TheDiagram goParentDiagram = null;
    /**
     * Working entity that every widget reads from and onOK writes to; only onOK passes it on to
     * the diagram.
     */
    private TheEntity goTheEntityCopy = null;


    private JTextField goTxtTableLogicalNm = null;
    private JTextArea goTxtTableDesc = null;

    private JCheckBox goChkRoundedCornersFlag = null;
    private JCheckBox goChkShowBordersFlag = null;
    private JButton gbBackgroundColour = null;
    /**
     * Ticking this makes OK zero the saved width and height; it is enabled only when the text box
     * has a saved size.
     */
    private JCheckBox goChkResetBorders = null;

    public DlgEntityEditorTextBox(TheDiagram foInDiag,
                                  TheEntity foInEntity) {

        goLog = SingletonLocalLog.getInstance();

        goParentDiagram = foInDiag;
        goParentFrame = goParentDiagram.getParentFrame();
        // Built from the passed entity and the diagram; the dialog edits this object and never the
        // passed-in one directly.
        goTheEntityCopy = new TheEntity(foInEntity, goParentDiagram);
        String fsGuiLanguage = goParentFrame.getPref_GuiLanguage();
        goLabelProps = SingletonLabelProperties.getInstance();
        goLabelProps.getLabelProperties(fsGuiLanguage);

        setTitle(goLabelProps.getLabel("TextBox_Edit"));
        setFont(Main.foFontStdLabel);
        setIconImage(goParentFrame.getDeIcon().getImage());


        InitUI();

        // Closing the window disposes it the same way Cancel does, so closing never writes
        // anything to the diagram.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                setVisible(false);
            }
        });

        setSize(700, 500);
        // pack recomputes the window size from the layout's preferred sizes, so the final size
        // comes from pack rather than from setSize.
        pack();
        // A null argument centres the dialog on the screen.
        setLocationRelativeTo(null);
        // Once shown, the dialog blocks its caller until it is disposed by OK, Cancel or closing.
        setModal(true);

    }

    private void InitUI() {

        goLog.fWriteToLog(1, "DlgEntityEditorTextBox."
                + "InitUI");

        Container foContentPane = getContentPane();
        GroupLayout foLayout = new GroupLayout(foContentPane);

        JLabel foLabelLogicalNm
                = new JLabel(goLabelProps.getLabel("TextBox_Title"));
        foLabelLogicalNm.setFont(Main.foFontStdLabel);
        goTxtTableLogicalNm = new JTextField(25);
        // The document is installed before setText below, so the loaded name is inserted through
        // that document.
        goTxtTableLogicalNm.setDocument(new Main.JTextFieldLimit(40, Main.knTextFieldType_NameAndSpaces));

        goTxtTableLogicalNm.setFont(Main.foFontStdField);
        goTxtTableLogicalNm.setText(goTheEntityCopy.getLogicalName());

        JLabel foLabelTableDesc
                = new JLabel(goLabelProps.getLabel("TextBox_Contents"));
        foLabelTableDesc.setFont(Main.foFontStdLabel);

        goTxtTableDesc = new JTextArea(6, 25);
        goTxtTableDesc.setLineWrap(true);
        goTxtTableDesc.setWrapStyleWord(true);
        goTxtTableDesc.setBorder(BorderFactory.createLineBorder(Color.gray));
        goTxtTableDesc.setFont(Main.foFontStdField);
        goTxtTableDesc.setText(goTheEntityCopy.getDescription());

        //Description scrollpane
        JScrollPane foDescScrollPane = new JScrollPane(goTxtTableDesc,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

        //=============================================
        goChkShowBordersFlag = new JCheckBox(goLabelProps
                .getLabel("TextBox_ShowBorderFlag")
        );
        goChkShowBordersFlag.setSelected(false);
        if (goTheEntityCopy.getTextBoxShowBordersFlag() == 1) {
            goChkShowBordersFlag.setSelected(true);
        }

        //=============================================
        goChkRoundedCornersFlag = new JCheckBox(goLabelProps
                .getLabel("TextBox_RoundedCorners")
        );
        goChkRoundedCornersFlag.setSelected(false);
        if (goTheEntityCopy.getTextBoxRoundedCornersFlag() == 1) {
            goChkRoundedCornersFlag.setSelected(true);
        }

        //=============================================
        //BACKGROUND COLOUR
        gbBackgroundColour = new JButton(goLabelProps
                .getLabel("TextBox_BackColour")
        );
        gbBackgroundColour.setFont(Main.foFontStdLabel);

        Color foTempColour = null;
        // An empty stored colour falls back to the entity's DFD fill colour; any other value must
        // be "R,G,B" text for ConvertStringToColor.
        if (goTheEntityCopy.getTextBoxBgColourNm().equalsIgnoreCase("")) {

            foTempColour = goTheEntityCopy.getDfdFillColor();
        } else {

            foTempColour = ConvertStringToColor(
                    goTheEntityCopy.getTextBoxBgColourNm());
        }
        gbBackgroundColour.setBackground(foTempColour);

        gbBackgroundColour.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // The chooser always opens on red rather than on the current colour; cancelling
                // returns null, which keeps the button's colour.
                Color foNewColor = JColorChooser.showDialog(null, "Choose a color", Color.RED);
                if (foNewColor != null) {
                    gbBackgroundColour.setBackground(foNewColor);
                }
            }
        });
        //=============================================
        //If the text box has not been resized
        //disable this checkbox

        goChkResetBorders = new JCheckBox(goLabelProps
                .getLabel("TextBox_ResetBorders")
        );
        // Starts disabled and becomes enabled only if the saved height or width is above 0; e.g. 0
        // by 0 keeps it disabled, and 0 by 120 enables it.
        goChkResetBorders.setSelected(false);
        goChkResetBorders.setEnabled(false);

        if (  (goTheEntityCopy.getTextBox_HeightQty() > 0)
            || (goTheEntityCopy.getTextBox_WidthQty() > 0)) {

            goChkResetBorders.setEnabled(true);
        }



        //=============================================
        //OTHER FIELDS
        JPanel jPanelFields = new JPanel();
        GroupLayout jPanelFieldLayout = new GroupLayout(jPanelFields);
        jPanelFields.setLayout(jPanelFieldLayout);
        jPanelFieldLayout.setAutoCreateContainerGaps(true);
        jPanelFieldLayout.setAutoCreateGaps(true);
        // Labels form the left column; the name field, description, both checkbox pairs and the
        // colour row share the right column.
        jPanelFieldLayout.setHorizontalGroup(
                jPanelFieldLayout.createSequentialGroup()
                        .addGroup(jPanelFieldLayout.createParallelGroup()
                                        .addComponent(foLabelLogicalNm)
                                        .addComponent(foLabelTableDesc)
                        )
                        .addGroup(jPanelFieldLayout.createParallelGroup()
                                        .addComponent(goTxtTableLogicalNm)
                                        .addComponent(foDescScrollPane)
                                .addGroup(jPanelFieldLayout.createSequentialGroup()
                                                .addComponent(goChkShowBordersFlag)
                                                .addComponent(goChkRoundedCornersFlag)
                                )
                                .addGroup(jPanelFieldLayout.createSequentialGroup()
                                                .addComponent(gbBackgroundColour)
                                                .addComponent(goChkResetBorders)
                                )
                        )
        );
        // Four rows: name, description, the border and corner checkboxes, then the colour button
        // with the reset checkbox.
        jPanelFieldLayout.setVerticalGroup(jPanelFieldLayout.createSequentialGroup()
                        .addGroup(jPanelFieldLayout.createParallelGroup()
                                        .addComponent(foLabelLogicalNm)
                                        .addComponent(goTxtTableLogicalNm)
                        )
                        .addGroup(jPanelFieldLayout.createParallelGroup()
                                        .addComponent(foLabelTableDesc)
                                        .addComponent(foDescScrollPane)
                        )
                        .addGroup(jPanelFieldLayout.createParallelGroup()
                                        .addComponent(goChkShowBordersFlag)
                                        .addComponent(goChkRoundedCornersFlag)
                        )
                        .addGroup(jPanelFieldLayout.createParallelGroup()
                                        .addComponent(gbBackgroundColour)
                                        .addComponent(goChkResetBorders)
                        )

        );

        JButton fButtonCancel = new JButton(goLabelProps.getLabel("Btn_Cancel"));
        fButtonCancel.setFont(Main.foFontStdLabel);
        fButtonCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                onCancel();
            }
        });
        JButton fButtonOk = new JButton(goLabelProps.getLabel("Btn_Ok"));
        fButtonOk.setFont(Main.foFontStdLabel);
        fButtonOk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                onOK();
            }
        });
        fButtonOk.setEnabled(true);
        JPanel jPanelButtons = new JPanel();
        GroupLayout jPanelButtonLayout = new GroupLayout(jPanelButtons);
        jPanelButtons.setLayout(jPanelButtonLayout);
        jPanelButtonLayout.setAutoCreateContainerGaps(true);
        jPanelButtonLayout.setAutoCreateGaps(true);
        jPanelButtonLayout.setHorizontalGroup(jPanelButtonLayout.createSequentialGroup()
                        .addComponent(fButtonOk)
                        .addGap(10)
                        .addComponent(fButtonCancel)
        );
        jPanelButtonLayout.setVerticalGroup(jPanelButtonLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(fButtonOk)
                        .addComponent(fButtonCancel)
        );

        // Gives OK and Cancel the same width whatever their label lengths.
        jPanelButtonLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{fButtonCancel, fButtonOk});


        //Main Layout of whole screen
        foLayout.setHorizontalGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(jPanelFields)
                        .addComponent(jPanelButtons)
        );
        foLayout.setVerticalGroup(foLayout.createSequentialGroup()
                        .addComponent(jPanelFields)
                        .addComponent(jPanelButtons)
        );

        goTxtTableLogicalNm.requestFocusInWindow();

        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(fButtonOk);

        foContentPane.setLayout(foLayout);

    }

    private void onOK() {

        goLog.fWriteToLog(1, "DlgEntityEditor.onOK");

        String fsTemp = "";

        goTheEntityCopy.setLogicalName(goTxtTableLogicalNm.getText());
        goTheEntityCopy.setDescription(goTxtTableDesc.getText());

        // ------------------------------------
        fsTemp = "";
        // The colour is saved as decimal "R,G,B"; e.g. orange (255,200,0) becomes "255,200,0",
        // which ConvertStringToColor parses back.
        fsTemp = fsTemp + gbBackgroundColour.getBackground().getRed() + ",";
        fsTemp = fsTemp + gbBackgroundColour.getBackground().getGreen() + ",";
        fsTemp = fsTemp + gbBackgroundColour.getBackground().getBlue() + "";

        goTheEntityCopy.setTextBoxBgColourNm(fsTemp);
        // ------------------------------------
        goTheEntityCopy.setTextBoxRoundedCornersFlag(0);
        if (goChkRoundedCornersFlag.isSelected()) {
            goTheEntityCopy.setTextBoxRoundedCornersFlag(1);
        }
        // ------------------------------------
        goTheEntityCopy.setTextBoxShowBordersFlag(0);
        if (goChkShowBordersFlag.isSelected()) {
            goTheEntityCopy.setTextBoxShowBordersFlag(1);
        }
        // ------------------------------------
        //SET BOTH dimensions to 0,0
        if (goChkResetBorders.isEnabled()) {

            if (goChkResetBorders.isSelected()) {

                goTheEntityCopy.setTextBox_WidthQty(0);
                goTheEntityCopy.setTextBox_HeightQty(0);
            }

        }
        // ------------------------------------


        //update the Current Entity (the working copy)
        goParentDiagram.setCurrEntity(goTheEntityCopy);

        //update the copy of the Current Entity in the Entity Hash-list
        goParentDiagram.setDiagramsEntity(goTheEntityCopy);

        //update the copy of the Current Entity in all of the Relations lines
        //where one end-point is linked to this Current Entity
        goParentDiagram.setCurrEntityInRelations(goTheEntityCopy);

        // Disposal releases the modal block on the caller, after the diagram has received the
        // working entity.
        dispose();

    }

    private void onCancel() {

        // Discards the working entity; nothing was passed to the diagram.
        dispose();

    }

    /**
     * Parses "R,G,B" by splitting at the first two commas; e.g. "10,20,30" gives red 10, then the
     * rest "20,30" gives green 20, then "30" gives blue 30. Empty input gives white. A missing
     * comma makes substring throw StringIndexOutOfBoundsException, spaces or non-digits make
     * parseInt throw NumberFormatException, and a value outside 0-255 makes the Color constructor
     * throw IllegalArgumentException.
     */
    private Color ConvertStringToColor(String fsInColorNums) {

        Color foOutColor = null;
        String fsTemp = "";
        int fnRed = 255;
        int fnGreen = 255;
        int fnBlue = 255;
        int fnIndex = 0;

        fsTemp = fsInColorNums;
        if (fsInColorNums.equalsIgnoreCase("") == false) {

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
