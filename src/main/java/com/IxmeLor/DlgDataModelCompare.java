/*
 * Compares the open diagram with another diagram file of the same project and writes a plain-text
 * list of structural differences into a text area. The constructor reads the open diagram's id and
 * version, builds the form in initUI and restores the saved dialog size, and closing the window
 * stores the size again. The Compare button runs onSqlCompare, which loads the chosen older
 * diagram from its file and matches tables by name in both directions. For each table found in
 * both diagrams it calls fCalcTableDiff, which matches columns the same way and calls
 * fCalcDetailChanges for type and length changes. Matched flags set on the loaded older diagram's
 * tables and columns carry the results of each forward pass into the reverse pass that finds
 * drops.
 */
package com.IxmeLor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/* ****************************************************************************
*
* Compare 2 versions of data models, to determine changes in the structure.
*
  This lists:

    What tables have been added
    What tables have been dropped
    What tables have had attributes added or dropped
    What tables have had basic attributes changed (data type & Length)
*
*******************************************************************************/

public class DlgDataModelCompare extends JDialog  {

    private SingletonLocalLog goLog                           = null;
    private SingletonLabelProperties goLabelProps       = null;

    /**
     * Parent window; it supplies the GUI language, dialog size preferences, the project's diagram
     * list, the data domain list and the status bar.
     */
    private GuiBaseFrame goParentFrame                  = null;
    /**
     * The open diagram, always used as the master (newer) side of the comparison.
     */
    private TheDiagram goParentDiagram                  = null;

    private String gsThisDiagId                         = ""; //Id of the current diagram
    private int    gnThisDiagVersionNum                 = 0;  //Version of the current diagram


    /**
     * Lists every project diagram with the open one preselected; initUI disables it, so the master
     * side cannot be changed here.
     */
    private JComboBox goCmbDiagramMaster          = null;
    private JComboBox goCmbDiagramPrevious        = null;
    /**
     * Holds file paths in the same order as goCmbDiagramPrevious, so one index addresses the same
     * diagram in both lists.
     */
    private JComboBox goCmbDiagramPreviousFile    = null;

    /**
     * Receives the report text built by onSqlCompare; the clipboard button copies whatever it
     * holds.
     */
    private JTextArea goTxtAreaChanges                  = null;

    /**
     * gsEOL ends every report line, and gsTab indents column-level lines under their table
     * heading.
     */
    private String gsEOL                = "\n";
    private String gsTab                = "    ";


    
    // **********************
    // Constructor
    // **********************
    public DlgDataModelCompare(TheDiagram foInDiag) {

        goLog               = SingletonLocalLog.getInstance(); 

        // Id and version are captured before initUI runs, because initUI uses them to preselect
        // the master and previous diagrams.
        goParentDiagram     = foInDiag;
        goParentFrame       = goParentDiagram.getParentFrame();
        gsThisDiagId        = goParentDiagram.getDiagId();
        gnThisDiagVersionNum = goParentDiagram.getVersionNum();

        String fsGuiLanguage = goParentFrame.getPref_GuiLanguage();

        // Labels are loaded for the frame's GUI language before any getLabel call, since the title
        // and every caption below depend on them.
        goLabelProps = SingletonLabelProperties.getInstance();
        goLabelProps.getLabelProperties(fsGuiLanguage);

        String fsTitle = goLabelProps.getLabel("Menu_Diagram_ModelCompare");
        setTitle(fsTitle);
        
        setFont(Main.foFontStdLabel);

        setIconImage(goParentFrame.getDeIcon().getImage());  //set icon

        initUI();

        // With DISPOSE_ON_CLOSE, disposing fires windowClosed, so the size is saved whether the
        // user closes the window or presses Cancel.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {

          @Override
          public void windowClosed(WindowEvent e) {
              calcSizeOnExit();
              setVisible(false);
          }

        });

        //If 1st time after installation properties file will not contain dialog info
        //So set the defaults:
        int fnWidth = 0;
        int fnHeight = 0;

        // Loads the stored size for this dialog key, with "450,450" as the default text, and the
        // two getters below then return the width and height.
        goParentFrame.getDialogPrefs("DlgDataModelCompare", "450,450");
        fnWidth = goParentFrame.getDialogPref_Width();
        fnHeight = goParentFrame.getDialogPref_Height();

        setSize(fnWidth, fnHeight);

        //Position dialog:
        setLocationRelativeTo(null);
        // Modal, so the caller's window is blocked while the compare dialog is shown.
        setModal(true);

    } //End constructor



    //Get the dialog size, store in preferences:
    private void calcSizeOnExit() {
        String fsWidth = "";
        String fsHeight = "";

        Dimension foDim = getSize();

        int fnWidth = (int)foDim.getWidth();
        int fnHeight = (int)foDim.getHeight();

        // Clamps both sides to at least 450 before saving; for example a 300 by 600 window is
        // stored as "450,600".
        if (fnWidth < 450
                ) {
            fnWidth = 450;
        }

        if (fnHeight < 450
                ) {
            fnHeight = 450;
        }

        fsWidth = Integer.toString(fnWidth);
        fsHeight = Integer.toString(fnHeight);

        //Update dialog properties (to be written to properties file)
        goParentFrame.setDialogPref("DlgDataModelCompare", fsWidth + "," + fsHeight);

    }



    /*
    ############################################################################
    # Begin interface designer
    ############################################################################
    */
    // **********************
    // Set up the GUI buttons
    // **********************
    private void initUI() {
        goLog.fWriteToLog(1, "DlgDataModelCompare.initUI");

        int fnTreeQty = 0;
        int fnSelectedOne = 0;
        int fnPreviousOne = 0;
        
        String fsTempDiagNm = "";
        String fsTempDiagFileNm = "";
        TheProjectDiag foTempProjectDiag = null;

        Container foContentPane = getContentPane();
        GroupLayout foLayout = new GroupLayout(foContentPane);

        JLabel foLabelMasterDiagram = new JLabel(goLabelProps.getLabel("DiagDiff_MasterDiag"));
        foLabelMasterDiagram.setFont(Main.foFontStdLabel);
        JLabel foLabelPreviousDiagram = new JLabel(goLabelProps.getLabel("DiagDiff_PreviousDiag"));
        foLabelPreviousDiagram.setFont(Main.foFontStdLabel);

        goCmbDiagramMaster = new JComboBox();
        goCmbDiagramMaster.setFont(Main.foFontMenuBar);
        
        goCmbDiagramPrevious = new JComboBox();
        goCmbDiagramPrevious.setFont(Main.foFontStdField);


        //Hidden list of file names, parallel to goCmbDiagramPrevious:
        goCmbDiagramPreviousFile = new JComboBox();
        
        
        //Add the Project Diagrams:
        fnTreeQty = goParentFrame.getProject().fGetDiagramListQty();

        //Nothing selected yet:
        fnPreviousOne = -1;
        fnSelectedOne = -1;

        // The three combo boxes are filled in one loop in the same order, which keeps their
        // indexes aligned for onSqlCompare.
        for (int fnRowCtr = 0; fnRowCtr < fnTreeQty; fnRowCtr++) {
            foTempProjectDiag = goParentFrame.getProject().fGetOneDiagram(fnRowCtr);
            
            // The shown text is the name plus a four-digit version, for example version 3 of a
            // diagram named Orders is shown as "Orders V0003".
            fsTempDiagNm = foTempProjectDiag.getDiagName() + " V" + String.format("%04d", foTempProjectDiag.getDiagVersionNum());
            fsTempDiagFileNm = foTempProjectDiag.getDiagPathFileName();
            
            goCmbDiagramMaster.addItem(fsTempDiagNm);
            goCmbDiagramPrevious.addItem(fsTempDiagNm);
            goCmbDiagramPreviousFile.addItem(fsTempDiagFileNm); //needed when compare
            
            // Ids match ignoring case; the row with the same version becomes the master, and any
            // row with another version overwrites fnPreviousOne, so the last such row in the list
            // wins.
            if (foTempProjectDiag.getProjDiagId().equalsIgnoreCase(gsThisDiagId)) {
            	if (foTempProjectDiag.getDiagVersionNum() == gnThisDiagVersionNum) {
                	fnSelectedOne = fnRowCtr;
                    
            	}
            	else {
                	fnPreviousOne = fnRowCtr;                    
            	}

            }


        }

        // If no row matched, the index stays -1 and the master box shows no selection.
        goCmbDiagramMaster.setSelectedIndex(fnSelectedOne);
        goCmbDiagramMaster.setEnabled(false);
        
        // Defaults to the first row, then moves to another version of the same diagram when one
        // exists; with no other version the first row stays selected, which may be the master
        // itself.
        if (goCmbDiagramPrevious.getItemCount() > 0) {
            goCmbDiagramPrevious.setSelectedIndex(0);
            if (fnPreviousOne >= 0) {
                goCmbDiagramPrevious.setSelectedIndex(fnPreviousOne);
            }
            
            
        }

        //Changes text area:
        goTxtAreaChanges = new JTextArea(6, 50);
        goTxtAreaChanges.setLineWrap(true);
        goTxtAreaChanges.setWrapStyleWord(true);

        goTxtAreaChanges.setBounds(100, 30, 250, 100);
        goTxtAreaChanges.setBorder(BorderFactory.createLineBorder(Color.gray) );
        goTxtAreaChanges.setFont(Main.foFontStdField);
        
        //Added scroll pane so can scroll text
        JScrollPane foDescScrollPane = new JScrollPane (goTxtAreaChanges,
        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
        JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);



        // Copies the current report text, whether or not a compare has been run.
        JButton fbButtonCopyToClipboard = new JButton(goLabelProps.getLabel("Btn_CopyToClipboard"));
        fbButtonCopyToClipboard.setFont(Main.foFontStdButton);
        fbButtonCopyToClipboard.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onCopyToClipboard();
            }
          }
        );


        JButton fbButtonCompare = new JButton(goLabelProps.getLabel("EntEdit_Sql_Btn_Compare"));
        fbButtonCompare.setFont(Main.foFontStdButton);
        fbButtonCompare.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onSqlCompare();
            }
          }
        );

        JButton fButtonCancel = new JButton(goLabelProps.getLabel("Btn_Cancel"));
        fButtonCancel.setFont(Main.foFontStdButton);
        fButtonCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
          }
        );

        //Set up the layout:
        foLayout.setHorizontalGroup(
                foLayout.createSequentialGroup()
            .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(foLabelMasterDiagram)
                .addComponent(foLabelPreviousDiagram)
                .addComponent(fbButtonCopyToClipboard)

            )
            .addGroup(foLayout.createParallelGroup()
                .addComponent(goCmbDiagramMaster)
                .addComponent(goCmbDiagramPrevious)
                .addComponent(foDescScrollPane)
                .addGroup(foLayout.createSequentialGroup()
                    .addComponent(fbButtonCompare)
                    .addComponent(fButtonCancel)
                )

            )
            );




          // Rows from top to bottom: master, previous, report, then the three buttons on one line.
          foLayout.setVerticalGroup(
                foLayout.createSequentialGroup()
                .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(foLabelMasterDiagram)
                    .addComponent(goCmbDiagramMaster)
                )
                .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(foLabelPreviousDiagram)
                    .addComponent(goCmbDiagramPrevious)
                )
                .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(foDescScrollPane)
                )

                
                .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(fbButtonCopyToClipboard)
                    .addComponent(fbButtonCompare)
                    .addComponent(fButtonCancel)
                )




            );

          // Gives Compare and Cancel the same width.
          foLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {fButtonCancel,fbButtonCompare});

          foLayout.setAutoCreateContainerGaps(true);

          foLayout.setAutoCreateGaps(true);

          foContentPane.setLayout(foLayout);

    }




    /*
    ############################################################################
    # End interface designer
    ############################################################################
    // *****************************
    //    Button-handling routines
    // *****************************
    */
    //From interface: Cancel Button
    private void onCancel() {
        // Disposing triggers the windowClosed listener, which saves the dialog size.
        dispose();

    }




    private void onSqlCompare() {
        goLog.fWriteToLog(1, "DlgDataModelCompare.onSqlCompare");

        String fsTitle = "";
        String fsMessage = "";
        
        String fsOutSQL = "";
        String fsTableDiff = "";

        fsTitle = goLabelProps.getLabel("EntEdit_Sql_Btn_Compare");

        //Validation: check previous is not blank:
        if (goCmbDiagramPrevious.getItemCount() == 0) {
            // An empty list means there is no diagram to compare against, so the compare stops
            // after the error message.
            fsMessage = goLabelProps.getLabel("DiagDiff_PreviousDiag") + " " + goLabelProps.getLabel("Msg_FieldCannotBeNull");
            JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.ERROR_MESSAGE);
            return;       

        }

        // A selected entry with empty text is rejected the same way.
        String fsFromDiag = goCmbDiagramPrevious.getSelectedItem().toString();
        if (fsFromDiag.equalsIgnoreCase("")) {
            fsMessage = goLabelProps.getLabel("DiagDiff_PreviousDiag") + " " + goLabelProps.getLabel("Msg_FieldCannotBeNull");
            JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.ERROR_MESSAGE);
            return;              
        }

        int fnMasterEntityQty = 0;
        int fnPreviousEntityQty = 0;
        int fnTableFoundFlag = 0;

        String fsPreviousFileNm = "";
        String fsMasterTableNm = "";
        String fsPreviousTableNm = "";
        
        TheEntity foTempEntMaster = null;
        TheEntity foTempEntPrev = null;
        TheDiagram foDiagPrev = null;

        //Get the "previous" (or older) diagram, and load from file so can compare
        // to the "master" (or newer) diagram:
        goCmbDiagramPreviousFile.setSelectedIndex(goCmbDiagramPrevious.getSelectedIndex());
        // Moves the hidden file list to the same index as the visible selection to get that
        // diagram's file path.
        fsPreviousFileNm = goCmbDiagramPreviousFile.getSelectedItem().toString();
            
        // A new diagram object is built on every compare, so the matched flags set below belong
        // only to this run's loaded copy and never touch the master's tables.
        foDiagPrev = new TheDiagram(goParentFrame);
        
        //Open the previous diagram file; needed to get both sets of table names:
        foDiagPrev.fLoadDiagHeaderFromFile(fsPreviousFileNm);
        // Header and collections are both read from the same file; the entity list used below
        // comes from the collections.
        foDiagPrev.fLoadDiagCollectionsFromFile(fsPreviousFileNm);
         
        
        fsOutSQL = "";


        //Create the script:


        
        goParentDiagram.fSortEntityList();        
        // Only the master list is sorted, so added and changed tables are reported in its sorted
        // order, while dropped tables follow the loaded file's order.
        fnMasterEntityQty = goParentDiagram.getEntityListQty();
        fnPreviousEntityQty = foDiagPrev.getEntityListQty();

        //Walk through the master (or newest) tables:
        for (int fnMasterCtr = 0; fnMasterCtr < fnMasterEntityQty; fnMasterCtr++) {
            foTempEntMaster = goParentDiagram.getEntityFromList(fnMasterCtr);
            fsMasterTableNm = foTempEntMaster.getLogicalName();
            
            // Only entities of the database table type are compared; other entity types are
            // ignored in both passes.
            if (foTempEntMaster.getEntityTypeCd() == Main.knEntityTypeCd_DbTable) {
                fnTableFoundFlag = 0;
                
                //See if this table is in both Previous and Master:
                for (int fnPreviousCtr = 0; fnPreviousCtr < fnPreviousEntityQty; fnPreviousCtr++) {
                    // The inner loop does not stop at the first match, so every previous table
                    // with the same name, ignoring case, is marked and diffed.
                    foTempEntPrev = foDiagPrev.getEntityFromList(fnPreviousCtr);
                    fsPreviousTableNm = foTempEntPrev.getLogicalName();
                    
                    if (fsMasterTableNm.equalsIgnoreCase(fsPreviousTableNm)) {
                        foTempEntPrev.setMatchedFlag(1);
                        fnTableFoundFlag = 1;
                        
                        fsTableDiff = fCalcTableDiff(foTempEntMaster, foTempEntPrev);
                        
                        // A heading is written only when the column comparison returned text, so
                        // tables that match exactly produce no output.
                        if (!fsTableDiff.equalsIgnoreCase("")) {
                            fsOutSQL = fsOutSQL + "\n" + goLabelProps.getLabel("DiagDiff_FoundTable") + " " + fsPreviousTableNm + gsEOL;
                            fsOutSQL = fsOutSQL + fsTableDiff;
                            
                        }
                        
                    }
                    
                }
                
                // No previous table had this name, so it is reported as added; for example master
                // tables A and B against previous A and C report B as new.
                if (fnTableFoundFlag == 0) {
                    fsOutSQL = fsOutSQL + "\n" + goLabelProps.getLabel("DiagDiff_NewTable") + " " + fsMasterTableNm + gsEOL;
                    
                }

            }
            
        }

        //Walk through the Previous tables, looking for ones not in Master:
        for (int fnPreviousCtr = 0; fnPreviousCtr < fnPreviousEntityQty; fnPreviousCtr++) {
            // Second pass over the loaded diagram: any table left unmarked by the first pass had
            // no master counterpart; in the A, B against A, C example, C is reported as dropped.
            foTempEntPrev = foDiagPrev.getEntityFromList(fnPreviousCtr);
            fsPreviousTableNm = foTempEntPrev.getLogicalName();
        
            if ((foTempEntPrev.getEntityTypeCd() == Main.knEntityTypeCd_DbTable)
                    && (foTempEntPrev.getMatchedFlag() == 0)
                    ) {
                fsOutSQL = fsOutSQL + "\n" + goLabelProps.getLabel("DiagDiff_DropTable") + " " + fsPreviousTableNm + gsEOL;
                
            }
            
        }
        
        //Put it on the window:
        goTxtAreaChanges.setText(fsOutSQL);

        //Administer Status Bar:
        String fsStatusMsg = goLabelProps.getLabel("Menu_Diagram_CompareDiff");
        fsStatusMsg = fsStatusMsg + " " + goLabelProps.getLabel("StatusBar_Done");

        // The status bar is updated after the report is put in the text area.
        goParentFrame.setStatusBar(fsStatusMsg);




    }






    @SuppressWarnings("unused")
    private String fCalcTableDiff(TheEntity foInEntMaster, TheEntity foInEntPrev) {
        // Works like the table comparison one level down: a forward pass over the master's
        // columns, then a reverse pass over the previous table's columns using the flags the
        // forward pass set.
        goLog.fWriteToLog(1, "DlgDataModelCompare.fCalcTableDiff");
        int fnMasterAttribQty = 0;
        int fnPrevAttribQty = 0;
        int fnAttribFoundFlag = 0;
        String fsOutSQL = "";
        String fsMasterAttribNm = "";
        String fsPrevAttribNm = "";
        
        TheAttribute foMasterAttrib = null;
        TheAttribute foPrevAttrib = null;

        
        //Walk through the Master (or "After") attributes:
        fnMasterAttribQty = foInEntMaster.getAttributeQty();

        // Columns are matched by the attribute name column, ignoring case.
        for (int fnMasterCtr = 0; fnMasterCtr < fnMasterAttribQty; fnMasterCtr++) {
            foMasterAttrib = foInEntMaster.getAttributeByIndex(fnMasterCtr);
            fsMasterAttribNm = foMasterAttrib.getAttributeNameByPos(Main.knEditAttribCol_AttribNm);
            
            // Reset for each master column, so a column counts as new only when no previous column
            // matched it.
            fnAttribFoundFlag = 0;

            //See if Master attribute is found in the Previous attribute list,
            // yes it is, check further
            // no then it is a new attribute - so output that:
            fnPrevAttribQty = foInEntPrev.getAttributeQty();
            
            // No break on a match, so a duplicated name in the previous table marks and compares
            // each copy.
            for (int fnPrevCtr = 0;
                    fnPrevCtr < fnPrevAttribQty; 
                    fnPrevCtr++) {
                foPrevAttrib = foInEntPrev.getAttributeByIndex(fnPrevCtr);
                fsPrevAttribNm = foPrevAttrib.getAttributeNameByPos(Main.knEditAttribCol_AttribNm);
                
                if (fsMasterAttribNm.equalsIgnoreCase(fsPrevAttribNm)
                        ) {
                    fnAttribFoundFlag = 1;
                    
                    //Mark the Prev column as having been matched:
                    foPrevAttrib.setMatchedFlag(1);
                    
                    //Find out the type of "after" change (data type or length):
                    fsOutSQL = fsOutSQL + fCalcDetailChanges(foInEntMaster, foInEntPrev, foMasterAttrib, foPrevAttrib);
                    
                }
                
            }
            
            // Reported as added with an indented line under the table heading.
            if (fnAttribFoundFlag == 0) {
                fsOutSQL = fsOutSQL + gsTab + goLabelProps.getLabel("DiagDiff_AddNewAttribute") + " " + fsMasterAttribNm + gsEOL;
                
            }

        }
        
        //Walk through the Prev (or "before") attributes looking for ones missing from Master:
        // Dont need to do a lookup in memory because we did it above
        fnPrevAttribQty = foInEntPrev.getAttributeQty();
        // Columns left unmarked by the forward pass exist only in the previous table and are
        // reported as dropped.
        for (int fnPrevCtr = 0; fnPrevCtr < fnPrevAttribQty; fnPrevCtr++) {
        	foPrevAttrib = foInEntPrev.getAttributeByIndex(fnPrevCtr);
        	fsPrevAttribNm = foPrevAttrib.getAttributeNameByPos(Main.knEditAttribCol_AttribNm);
            
            if (foPrevAttrib.getMatchedFlag() == 0
                    ) {
                //Master doesnt contain an attribute that Prev contains. Drop Column happen.
                fsOutSQL = fsOutSQL + gsTab + goLabelProps.getLabel("DiagDiff_DropAttribute") + " " + fsPrevAttribNm + gsEOL;
            }
            
        }

        // Returns an empty string when nothing differs, which onSqlCompare uses to skip the table
        // heading.
        return(fsOutSQL);
        
        
        
    }




    @SuppressWarnings("unused")
    private String fCalcDetailChanges(TheEntity foInEntMaster, TheEntity foInEntPrev, TheAttribute foInMasterAttrib, TheAttribute foInPrevAttrib) {
        goLog.fWriteToLog(1, "DlgDataModelCompare.fCalcDetailChanges");
        int nMasterLen = 0;
        int nPrevLen = 0;
        
        String fsOutSQL = "";
        String fsMasterDataType = "";
        String fsPrevDataType = "";
        String fsMasterParentDataType = "";
        
        String fsMasterFieldNm = "";
        
        TheDataDomain foDataDomain = null;

        // The report line names the column by the master attribute's name.
        fsMasterFieldNm = foInMasterAttrib.getAttributeName();

        //Get the data types:
        fsMasterDataType = foInMasterAttrib.getAttributeNameByPos(Main.knEditAttribCol_DataType);
        fsPrevDataType = foInPrevAttrib.getAttributeNameByPos(Main.knEditAttribCol_DataType);

        // Type names compare ignoring case; a type change is reported alone, and lengths are not
        // compared for that column.
        if (!fsMasterDataType.equalsIgnoreCase(fsPrevDataType)) {
            fsOutSQL = fsOutSQL + gsTab + goLabelProps.getLabel("DiagDiff_DataTypeChange") + " " + fsMasterFieldNm + gsEOL;

            
        }
        else {
            // Lengths are parsed only once the types match, so a type change never parses position
            // 5. An empty length text counts as 0; any other text that is not a plain integer
            // throws NumberFormatException out of the compare action.
            nMasterLen = foInMasterAttrib.getAttributeLengthQty();
            nPrevLen = foInPrevAttrib.getAttributeLengthQty();
            
            //Data types are the same so check the Length, use the data domain to get the "real" data type:
            foDataDomain = goParentFrame.getProjectDataDomainList().getDataDomainListElementByName(fsMasterDataType);
            // The parent of the master type's data domain decides how a length difference is
            // reported; both sides have the same type at this point, so one lookup serves both.
            fsMasterParentDataType = foDataDomain.getDataDomainNameByPos(Main.knColDataDomain_Parent);
            
            // For string types the direction is reported: a length of 50 in the previous diagram
            // and 100 in the master gives an increase line, and the reverse gives a decrease line.
            if (fsMasterParentDataType.equalsIgnoreCase("String")
                    && (nMasterLen != nPrevLen)                   
                    ) {
                if (nMasterLen > nPrevLen) {
                    fsOutSQL = fsOutSQL + gsTab + goLabelProps.getLabel("DiagDiff_DataLengthIncrease") + " " + fsMasterFieldNm + gsEOL;
                    
                }
                else {
                    fsOutSQL = fsOutSQL + gsTab + goLabelProps.getLabel("DiagDiff_DataLengthDecrease") + " " + fsMasterFieldNm + gsEOL;
                    
                }
                
            }
            
            // For number types any length difference gives one line with no direction; other
            // parent types never report a length change.
            if (fsMasterParentDataType.equalsIgnoreCase("Number")
                    && (nMasterLen != nPrevLen)                   
                    ) {
                fsOutSQL = fsOutSQL + gsTab + goLabelProps.getLabel("DiagDiff_NumericLengthChanged") + " " + fsMasterFieldNm + gsEOL;
                        
            }
        
        }

        return(fsOutSQL);
        
    }




    //Put into clipboard:
    private void onCopyToClipboard() {
        //Copy text to system clipboard
        String fsMyString = goTxtAreaChanges.getText();
        StringSelection foStringSelection = new StringSelection(fsMyString);
        Clipboard foClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // The selection is set with no owner, so no notice is given when another program later
        // replaces the clipboard contents.
        foClipboard.setContents(foStringSelection, null);
    }


} //End class
