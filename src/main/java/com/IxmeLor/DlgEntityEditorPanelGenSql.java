/*
 * Builds the SQL tab of the entity editor, which previews SQL DDL for one entity against a chosen
 * database engine. The constructor only stores the frame, that frame's current diagram and the
 * entity, and loads labels for the GUI language. fSetupGui_TableFields_SQL must run before any
 * other method, because onSqlGenerate, onCopyToClipboard and getGenerateFlag read the widget
 * fields it creates. Generate checks the logical name, the schema name (if the engine requires
 * one) and name lengths, then joins the table, PK and FK SQL from TheSQLGenerator into the
 * preview; Copy puts the preview text on the system clipboard.
 */
package com.IxmeLor;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.DefaultCaret;

//=============================================================================
//This creates the SQL tab in Entity Editor
//=============================================================================

public class DlgEntityEditorPanelGenSql extends JPanel {

    private SingletonLocalLog goLog = null;
    /**
     * Label lookup shared by the whole panel; the constructor loads it with the frame's GUI
     * language, so every getLabel call here returns text in that language.
     */
    private SingletonLabelProperties goLabelProps;

    private GuiBaseFrame goParentFrame = null;
    /**
     * Entity whose SQL is previewed; it also supplies the initial state of the generate-flag
     * checkbox.
     */
    private TheEntity goTheEntity = null;
    /**
     * Captured once at construction as the frame's current diagram and handed to each new
     * TheSQLGenerator.
     */
    private TheDiagram goParentDiagram = null;

    private JTextArea goTxtGeneratedSQL = null;  //used to preview SQL DDL
    private JScrollPane goSqlScrollPane = null;  //used to preview SQL DDL
    /**
     * Holds only the names of engines that can be forward-engineered; onSqlGenerate maps the
     * selected name back to an engine through the frame.
     */
    private JComboBox goCmbDatabaseList = null;  //used to preview SQL DDL
    private JCheckBox goCbGenDropTable = null;
    private JCheckBox goCbGenPK = null;
    private JCheckBox goCbGenFK = null;

    //Flag to indicate whether this Entity should
    // be Forward-Engineered to SQL
    private JCheckBox goCbGenerateFlag = null;

    /**
     * Creates no widgets; the panel content comes from fSetupGui_TableFields_SQL.
     */
    public DlgEntityEditorPanelGenSql(GuiBaseFrame foInBase,
            TheEntity foInEntity) {

        goLog = SingletonLocalLog.getInstance();

        goParentFrame = foInBase;
        goParentDiagram = goParentFrame.getCurrDiagram();
        goTheEntity = foInEntity;
        String fsGuiLanguage = goParentFrame.getPref_GuiLanguage();
        goLabelProps = SingletonLabelProperties.getInstance();
        // Must run before any getLabel call, which is why it sits in the constructor ahead of
        // widget setup.
        goLabelProps.getLabelProperties(fsGuiLanguage);

    }

    /**
     * Each call builds a new panel and overwrites the widget fields, so the event handlers always
     * act on the widgets from the most recent call.
     */
    public JPanel fSetupGui_TableFields_SQL() {

        goLog.fWriteToLog(1, "DlgEntityEditorPanelGenSql." + "fSetupGui_TableFields_SQL");

        JPanel foTableSqlPanel = new JPanel();
        GroupLayout foLayout = new GroupLayout(foTableSqlPanel);

        JLabel foLabelChooseDbType
                = new JLabel(goLabelProps.getLabel("EntEdit_Sql_ChooseDbType"));

        JLabel foLabelTableDDL
                = new JLabel(goLabelProps.getLabel("EntEdit_Sql_TableDDL"));

        foLabelChooseDbType.setFont(Main.foFontStdLabel);
        foLabelTableDDL.setFont(Main.foFontStdLabel);

        goCbGenDropTable
                = new JCheckBox(goLabelProps.getLabel("DiagGen_DropTableFlag"));
        goCbGenDropTable.setFont(Main.foFontStdButton);

        goCbGenPK
                = new JCheckBox(goLabelProps.getLabel("DiagGen_AddPKFlag"));
        goCbGenPK.setFont(Main.foFontStdButton);

        goCbGenFK
                = new JCheckBox(goLabelProps.getLabel("DiagGen_AddFKFlag"));
        goCbGenFK.setFont(Main.foFontStdButton);

        goCbGenerateFlag
                = new JCheckBox(goLabelProps.getLabel("DiagGen_GenerateFlag"));
        goCbGenerateFlag.setFont(Main.foFontStdButton);

        // Defaults are drop-table on and PK/FK off; the generate flag is ticked only when the
        // entity's flag is exactly 1, and any other value leaves it off.
        goCbGenDropTable.setSelected(true);
        goCbGenPK.setSelected(false);
        goCbGenFK.setSelected(false);
        goCbGenerateFlag.setSelected(false);

        if (goTheEntity.getGenerateFlag() == 1) {
            goCbGenerateFlag.setSelected(true);
        }

        JButton fbButtonGenerate
                = new JButton(goLabelProps.getLabel("EntEdit_Sql_Btn_Generate"));
        fbButtonGenerate.setFont(Main.foFontStdButton);
        fbButtonGenerate.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onSqlGenerate();
            }
        });
        JButton fbButtonCopyToClipboard
                = new JButton(goLabelProps.getLabel("Btn_CopyToClipboard"));
        fbButtonCopyToClipboard.setFont(Main.foFontStdButton);
        fbButtonCopyToClipboard.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onCopyToClipboard();
            }
        });

        //Add items to dropdown list
        goCmbDatabaseList = new JComboBox();
        goCmbDatabaseList.setFont(Main.foFontStdField);

        // fnForwardCtr counts only the engines added to the combo, so the default index is a combo
        // position; e.g. engines [A not forward-engineerable, B, C default] give combo [B, C] and
        // fnDefaultIndex 1, not 2.
        int fnForwardCtr = 0;
        int fnDefaultIndex = -1;
        for (int fnCtr = 0; fnCtr < goParentFrame.getDatabaseEngineQty(); fnCtr++) {
            TheDatabaseEngine foTempDbEngine = goParentFrame.getDatabaseEngineByIndex(fnCtr);

            if (foTempDbEngine.getCanForwardEngineerFlag() == 1) {
                goCmbDatabaseList.addItem(foTempDbEngine.getDatabaseName());

                //if found the curr default index - save it
                if (foTempDbEngine.getDefaultEngineFlag() == 1) {
                    // If several added engines carry the default flag, the last one wins.
                    fnDefaultIndex = fnForwardCtr;
                }
                fnForwardCtr++;

            }

        }
        // When no added engine is the default, -1 leaves the combo with no selection, and Generate
        // then returns silently until the user picks an engine.
        goCmbDatabaseList.setSelectedIndex(fnDefaultIndex);

        //This box displays the generated table definition (for preview)
        goTxtGeneratedSQL = new JTextArea(6, 50);
        goTxtGeneratedSQL.setFont(Main.foFontStdField);
        goTxtGeneratedSQL.setLineWrap(true);
        goTxtGeneratedSQL.setWrapStyleWord(true);
        goTxtGeneratedSQL.setBounds(100, 30, 250, 100);
        goTxtGeneratedSQL.setBorder(BorderFactory.createLineBorder(Color.gray));
        // Both scroll bars are always shown, so long DDL lines can be scrolled sideways even
        // though the text area also wraps.
        goSqlScrollPane = new JScrollPane(goTxtGeneratedSQL, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

        //Add layout for SQL Add Option tab
        foLayout.setHorizontalGroup(foLayout.createSequentialGroup()
                .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(foLabelChooseDbType)
                )
                .addGroup(foLayout.createParallelGroup()
                        .addComponent(goCmbDatabaseList)
                        .addGroup(foLayout.createSequentialGroup()
                                .addComponent(goCbGenDropTable)
                                .addComponent(goCbGenPK)
                                .addComponent(goCbGenFK)
                                .addComponent(goCbGenerateFlag)
                        )
                        .addGroup(foLayout.createSequentialGroup()
                                .addComponent(fbButtonGenerate)
                                .addComponent(fbButtonCopyToClipboard)
                        )
                        .addComponent(goSqlScrollPane)
                )
        );
        // Rows from top to bottom: label with combo, the four checkboxes, then the buttons
        // followed by the preview.
        foLayout.setVerticalGroup(foLayout.createSequentialGroup()
                .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(foLabelChooseDbType)
                        .addComponent(goCmbDatabaseList)
                )
                .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(goCbGenDropTable)
                        .addComponent(goCbGenPK)
                        .addComponent(goCbGenFK)
                        .addComponent(goCbGenerateFlag)
                )
                .addGroup(foLayout.createSequentialGroup()
                        .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(fbButtonGenerate)
                                .addComponent(fbButtonCopyToClipboard)
                        )
                        .addComponent(goSqlScrollPane)
                )
        );
        foLayout.setAutoCreateContainerGaps(true);
        foLayout.setAutoCreateGaps(true);

        foTableSqlPanel.setLayout(foLayout);

        return foTableSqlPanel;

    }

    /**
     * Copies whatever the preview holds at click time, which is empty if Generate has not
     * succeeded yet; the null owner means no callback when the clipboard content is later
     * replaced.
     */
    private void onCopyToClipboard() {

        String fsMyString = goTxtGeneratedSQL.getText();
        StringSelection foStringSelection = new StringSelection(fsMyString);

        Clipboard foClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        foClipboard.setContents(foStringSelection, null);

    }

    //Handle click on "Forward Engineer Table to SQL" button
    private void onSqlGenerate() {

        goLog.fWriteToLog(1, "DlgEntityEditorPanelGenSql." + "onSqlGenerate");

        String fsTempNm = "";
        String fsTempSchemaNm = "";
        String fsTitle = "";
        String fsMessage = "";
        String fsSqlOut = "";
        String fsSelDbName = "";

        fsTitle = goLabelProps.getLabel("EntEdit_Sql_Btn_Generate");

        //Test that Table Logical-name exists
        fsTempNm = goTheEntity.getLogicalName();
        // An empty logical name stops generation with an error dialog before any engine lookup.
        if (fsTempNm.equalsIgnoreCase("")) {

            fsMessage = goLabelProps.getLabel("EntEdit_Table_LogicalName")
                    + " " + goLabelProps.getLabel("Msg_FieldCannotBeNull");
            JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.ERROR_MESSAGE);
            return;
        }

        //Get selected database-engine
        if (goCmbDatabaseList.getSelectedItem() == null) {
            return;
        }
        fsSelDbName = goCmbDatabaseList.getSelectedItem().toString();
        TheDatabaseEngine foTempDbEngine = goParentFrame.getDatabaseEngineByName(fsSelDbName);

        //If database does require schema name - then test that this has been entered
        int fnRequired = foTempDbEngine.getSchemaRequiredFlag();
        if (fnRequired == 1) {

            //Test that Table Schema-name field exists
            fsTempSchemaNm = goTheEntity.getSchemaName();
            if (fsTempSchemaNm.equalsIgnoreCase("")) {

                fsMessage = goLabelProps.getLabel("EntEdit_Table_SchemaName")
                        + " " + goLabelProps.getLabel("Msg_FieldCannotBeNull");
                JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.ERROR_MESSAGE);
                return;
            }
        }



        //Forward-engineer the Table SQL
        TheSQLGenerator foGen = new TheSQLGenerator();
        foGen.setTheDiagram(goParentDiagram);
        foGen.setTheDatabaseEngine(foTempDbEngine);

        // The checkboxes are read at click time in the order drop, PK, FK, so changing them and
        // clicking Generate again regenerates with the new options.
        foGen.setFlags(goCbGenDropTable.isSelected(), goCbGenPK.isSelected(), goCbGenFK.isSelected());

        //Test that all input strings are less than the MaxLength for this Datbase Type
        //on Table, Fields, Indexes, PK/Unique/Check, Reference Constraints
        int fnMaxLen = foTempDbEngine.getDbFieldNameMaxCharsQty();

        //If tested hard-coded strings - and they were OK - or user is happy to continue
        if (foGen.testStringLengthsOnTable(goTheEntity, goLabelProps, fnMaxLen, fsSelDbName) == false) {
            return;
        }

        //OK, forward-engineer the SQL for this table

        //Create the Table Definition
        fsSqlOut = "";
        // The output is the table definition, then the PK SQL, then the FK SQL, joined with no
        // separator added here.
        fsSqlOut = fsSqlOut + foGen.fGenerateOneTableSQL(goTheEntity);

        //Add the PK referential-integrity SQL
        fsSqlOut = fsSqlOut + foGen.fGenerateOneTableRefIntPK(goTheEntity);

        //Add the FK referential-integrity SQL
        fsSqlOut = fsSqlOut + foGen.fGenerateOneTableRefIntFK(goTheEntity);

        goTxtGeneratedSQL.setText(fsSqlOut);

        //Set scrollpane to be at top of text
        DefaultCaret caret = (DefaultCaret) goTxtGeneratedSQL.getCaret();
        goTxtGeneratedSQL.setCaret(caret);

    }

    //Generate Flag:
    //Indicates that this Entity should/not be forward-engineered to SQL
    public int getGenerateFlag() {

        int fnGenFlg = 0; //default OFF

        if (goCbGenerateFlag.isSelected()) {

            fnGenFlg = 1;

        }

        return fnGenFlg;
    }

}
