/*
 * Shows a modal dialog that compares the open diagram with an earlier diagram of the same project
 * and writes SQL for their table and column differences to a chosen file. The constructor loads
 * labels and the saved size, then initUI fills the combo boxes from the project's diagram list and
 * from the database engines that can forward engineer. The save button fills the output path
 * through a file chooser. The generate button checks the choices, loads the earlier diagram from
 * its file and walks tables, then attributes, handing each addition, change and removal to a
 * TheSQLGenerator set to the chosen engine. Matched flags set on the loaded previous entities and
 * attributes mark what still exists, so whatever is left unmatched is dropped.
 */
package com.IxmeLor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

/************************************************
* ABSTRACT: window for choosing the previous diagram
* and database type, then generating the SQL
* differences between the two diagrams *
*
* The modal dialog "settings" are not passed back
* from this dialog.  It is a one-shot.
* 
************************************************/
///////////////////////////////////////////////////////////////////////////////
public class DlgDiagGenerateSqlDiff extends JDialog {
    ///////////////////////////////////////////////////////////////////////////////
    private SingletonLocalLog goLog=null;
    /**
     * Shared label lookup. The constructor loads it for the parent frame's GUI language before any
     * label is read.
     */
    private SingletonLabelProperties goLabelProps;
    private GuiBaseFrame goParentFrame=null;
    private TheDiagram goParentDiagram=null;
    private TheSQLGenerator goGen=null;
    /**
     * Id and version number of the open diagram. initUI uses this pair to find the open diagram
     * and its other versions in the project list.
     */
    private String gsThisDiagId="";
    private int gnThisDiagVersionNum=0;
    /**
     * Shows the open diagram's own entry and is disabled, so it only informs and is never read
     * during generation.
     */
    private JComboBox goCmbDiagramMaster=null;
    /**
     * One display name per project diagram, in "name Vnnnn" form. Its selected index also picks
     * the matching path in goCmbDiagramPreviousFile.
     */
    private JComboBox goCmbDiagramPrevious=null;
    /**
     * Holds the diagram file paths in the same order as goCmbDiagramPrevious, because both are
     * filled in the same loop. It is never placed in the layout; onSqlGenerate copies the selected
     * index across to read the path.
     */
    private JComboBox goCmbDiagramPreviousFile=null;
    /**
     * Lists only engines flagged for forward engineering. It has no selection when none is flagged
     * as default.
     */
    private JComboBox goCmbDatabaseList=null;
    /**
     * Disabled, so its text only ever comes from fGetOutputFile; onSqlGenerate treats empty text
     * as no file chosen.
     */
    private JTextField goTxtOutputFilePath=null;
    ///////////////////////////////////////////////////////////////////////////////
    public DlgDiagGenerateSqlDiff(TheDiagram foInDiag){
        super();
        goLog=SingletonLocalLog.getInstance();
        goParentDiagram=foInDiag;
        goParentFrame=goParentDiagram.getParentFrame();
        gsThisDiagId=goParentDiagram.getDiagId();
        gnThisDiagVersionNum=goParentDiagram.getVersionNum();
        ///////////////////////////////////////////////////
        String fsGuiLanguage=goParentFrame.getPref_GuiLanguage();
        goLabelProps=SingletonLabelProperties.getInstance();
        // The labels for the preferred language must load here, before setTitle and initUI start
        // reading them.
        goLabelProps.getLabelProperties(fsGuiLanguage);
        
        setTitle(goLabelProps.getLabel("Menu_Diagram_GenerateDiff"));
        setFont(Main.foFontStdLabel);
        setIconImage(goParentFrame.getDeIcon().getImage());
        // initUI matches project entries against gsThisDiagId and gnThisDiagVersionNum, so both
        // are set above before this call.
        initUI();
        
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        
        // windowClosed fires after dispose, so the size is saved whether the dialog closes by its
        // close box, by Cancel or after a finished generate.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {

                calcSizeOnExit();
                setVisible(false);
            }
        });
        ////////////////////////////////////////////////////////
        //compute window size & position
        int fnWidth=0; 
        int fnHeight=0;
        // The key plus a default of "530,230". The two getters below take no key, so they read
        // whatever this call loaded into the parent frame, and this call has to stay before them.
        goParentFrame.getDialogPrefs("DlgDiagGenerateSqlDiff","530,230");   

        fnWidth=goParentFrame.getDialogPref_Width();
        fnHeight=goParentFrame.getDialogPref_Height();
        ////////////////////////////////////////////////////////
        setSize(fnWidth, fnHeight);
        // A null reference component centres the dialog on the screen rather than over the parent
        // frame.
        setLocationRelativeTo(null);

        setModal(true);        
    }//end-of-constructor
    ////////////////////////////////////////////////
    private void calcSizeOnExit(){
        Dimension foDim = this.getSize();
        int  fnWidth =  (int)(foDim.getWidth());
        int  fnHeight =  (int)(foDim.getHeight());

        // Sizes below the 530 by 230 default are raised to it before saving, so a dialog shrunk to
        // 400 by 180 is stored as "530,230" and one widened to 700 by 180 as "700,230".
        if (fnWidth<530){
            fnWidth=530;
        }
        
        if (fnHeight<230){
            fnHeight=230;
        }

        String fsWidth=Integer.toString(fnWidth);
        String fsHeight=Integer.toString(fnHeight);
        goParentFrame.setDialogPref("DlgDiagGenerateSqlDiff", fsWidth + "," + fsHeight);     
    }//end-of-function
    ///////////////////////////////////////////////////////////////////////////////
    private void initUI() {
        goLog.fWriteToLog(1,"DlgDiagGenerateSqlDiff.initUI");
        int fnTreeQty=0;
        int fnForwardCtr=0;
        int fnSelectedOne=0;
        int fnPreviousOne=0;
        int fnDefaultIndex=-1;
        String fsTempDiagNm="";
        String fsTempDiagFileNm="";
        TheProjectDiag foTempProjectDiag=null;
        ///////////////////////////////////////////////////////
        //////////////////////////////////////////////////////
        Container foContentPane = getContentPane();
        GroupLayout foLayout = new GroupLayout(foContentPane);
        //////////////////////////////////////////////////////
        JLabel foLabelChooseDbType=new JLabel(goLabelProps.getLabel("EntEdit_Sql_ChooseDbType"));
        foLabelChooseDbType.setFont(Main.foFontStdLabel);
        JLabel foLabelMasterDiagram=new JLabel(goLabelProps.getLabel("DiagDiff_MasterDiag"));
        foLabelMasterDiagram.setFont(Main.foFontStdLabel);
        JLabel foLabelPreviousDiagram=new JLabel(goLabelProps.getLabel("DiagDiff_PreviousDiag"));
        foLabelPreviousDiagram.setFont(Main.foFontStdLabel);
        goCmbDiagramMaster=new JComboBox();
        goCmbDiagramMaster.setFont(Main.foFontMenuBar);
        goCmbDiagramPrevious=new JComboBox();
        goCmbDiagramPrevious.setFont(Main.foFontStdField);
        goCmbDiagramPreviousFile=new JComboBox();
        //////////////////////////////////
        //load diagram lists
        fnTreeQty=goParentFrame.getProject().fGetDiagramListQty();
        // A value of -1 means no match was found. Passed to setSelectedIndex, -1 clears a combo's
        // selection instead of throwing.
        fnPreviousOne=-1;
        fnSelectedOne=-1;
        for (int fnRowCtr = 0; fnRowCtr < fnTreeQty; fnRowCtr++) {
            foTempProjectDiag=goParentFrame.getProject().fGetOneDiagram(fnRowCtr);

            // The version is zero-padded to four digits, so a diagram named Sales at version 7 is
            // shown as "Sales V0007".
            fsTempDiagNm=foTempProjectDiag.getDiagName()+" V"+
                    String.format("%04d", foTempProjectDiag.getDiagVersionNum());
            fsTempDiagFileNm=foTempProjectDiag.getDiagPathFileName();
            
            goCmbDiagramMaster.addItem(fsTempDiagNm);
            goCmbDiagramPrevious.addItem(fsTempDiagNm);
            goCmbDiagramPreviousFile.addItem(fsTempDiagFileNm);
            
            //check whether this entry is a version of the current diagram
            if (foTempProjectDiag.getProjDiagId().equalsIgnoreCase(gsThisDiagId)){
                //if this version is the active one, then capture it
                if (foTempProjectDiag.getDiagVersionNum()==gnThisDiagVersionNum){
                    // A row whose project diagram id equals this diagram's id, ignoring case, is a
                    // version of it; the row with the same version number is the open diagram
                    // itself.
                    fnSelectedOne=fnRowCtr;
                }else{
                    // Any other version becomes the default earlier choice, and a later row
                    // overwrites an earlier one. With versions at rows 0, 1 (open) and 3, the
                    // previous box starts on row 3.
                    fnPreviousOne=fnRowCtr;
                }//end-of-if
                
            }//end-of-if
        }//end-of-for
        // If the open diagram was not found in the list, this clears the selection rather than
        // failing.
        goCmbDiagramMaster.setSelectedIndex(fnSelectedOne);
        goCmbDiagramMaster.setEnabled(false);
        
        // JComboBox rejects index 0 on an empty list, so selection is only set when diagrams
        // exist. Row 0 is the fallback when no other version exists.
        if (goCmbDiagramPrevious.getItemCount()>0){
            //now that it is loaded, restore position
            goCmbDiagramPrevious.setSelectedIndex(0);
            if (fnPreviousOne>=0){
                goCmbDiagramPrevious.setSelectedIndex(fnPreviousOne);
            }
        }
        ///////////////////////////////////
        goCmbDatabaseList=new JComboBox();
        goCmbDatabaseList.setFont(Main.foFontStdField);
        
        fnForwardCtr=0;
        fnDefaultIndex=-1;
        // fnForwardCtr counts only the listed engines, so the default index is a combo position,
        // not an engine index. For example, if engine 0 is not forward-capable and engines 1 and 2
        // are, with 2 as default, the index is 1.
        for (int fnCtr=0; fnCtr<goParentFrame.getDatabaseEngineQty(); fnCtr++){
            TheDatabaseEngine foTempDbEngine=goParentFrame.getDatabaseEngineByIndex(fnCtr);
            if (foTempDbEngine.getCanForwardEngineerFlag()==1){
                goCmbDatabaseList.addItem(foTempDbEngine.getDatabaseName());
                if (foTempDbEngine.getDefaultEngineFlag()==1){
                    fnDefaultIndex=fnForwardCtr;
                }//end-of-if
                fnForwardCtr++;                      
            }//end-of-if
        }//end-of-for
        
        // This stays at -1 when no listed engine is the default, leaving no selection.
        // onSqlGenerate then refuses to run until the user picks one.
        goCmbDatabaseList.setSelectedIndex(fnDefaultIndex);
        
        //////////////////////////////////////////////////////
        JLabel foLabelFileName=new JLabel(goLabelProps.getLabel("Diag_OutputSqlFile"));
        foLabelFileName.setFont(Main.foFontStdLabel);
        
        JButton fbButtonGetFile = new JButton(goLabelProps.getLabel("Menu_Diagram_Save"));
        fbButtonGetFile.setFont(Main.foFontStdButton);
        fbButtonGetFile.addActionListener(new ActionListener() {
        	@Override
            public void actionPerformed(ActionEvent e) {
                fGetOutputFile();
            }
        });
        
        goTxtOutputFilePath=new JTextField(20);
        goTxtOutputFilePath.setFont(Main.foFontStdField);
        goTxtOutputFilePath.setEnabled(false);
        
        //////////////////////////////////////////
        JButton fbButtonGenerate = new JButton(goLabelProps.getLabel("EntEdit_Sql_Btn_Generate"));
        fbButtonGenerate.setFont(Main.foFontStdButton);
        fbButtonGenerate.addActionListener(new ActionListener() {
        	@Override
            public void actionPerformed(ActionEvent e) {
                onSqlGenerate();
            }
        });
        
        JButton fButtonCancel = new JButton(goLabelProps.getLabel("Btn_Cancel"));
        fButtonCancel.setFont(Main.foFontStdButton);
        fButtonCancel.addActionListener(new ActionListener() {
        	@Override
            public void actionPerformed(ActionEvent e) {
                onCancel(); 
            }
        });
        
        ////////////////////////////////////////////////////////////////
        
        foLayout.setHorizontalGroup(foLayout.createSequentialGroup()
                .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(foLabelMasterDiagram)
                        .addComponent(foLabelPreviousDiagram)
                        .addComponent(foLabelChooseDbType)
                        .addComponent(foLabelFileName)
                )
                .addGroup(foLayout.createParallelGroup()
                        .addComponent(goCmbDiagramMaster)
                        .addComponent(goCmbDiagramPrevious)
                        .addComponent(goCmbDatabaseList)
                        .addGroup(foLayout.createSequentialGroup()
                        .addComponent(goTxtOutputFilePath)
                        .addComponent(fbButtonGetFile)
                        )
                        .addGroup(foLayout.createSequentialGroup()
                        .addComponent(fbButtonGenerate)
                        .addComponent(fButtonCancel)
                        )                        
                )
        );
        
        // Each label shares a baseline-aligned row with its field, and the two action buttons form
        // the last row.
        foLayout.setVerticalGroup(foLayout.createSequentialGroup()
                .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(foLabelMasterDiagram)
                        .addComponent(goCmbDiagramMaster)
                )
                .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(foLabelPreviousDiagram)
                        .addComponent(goCmbDiagramPrevious)
                )
                .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(foLabelChooseDbType)
                        .addComponent(goCmbDatabaseList)
                )
                .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(foLabelFileName)
                        .addGroup(foLayout.createParallelGroup()
                                .addComponent(goTxtOutputFilePath)
                                .addComponent(fbButtonGetFile)
                        )
                )
                .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(fbButtonGenerate)
                        .addComponent(fButtonCancel)
                )
        );
        
        // Generate and Cancel take the same width whatever their label lengths are in the chosen
        // language.
        foLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{fButtonCancel, fbButtonGenerate});

        foLayout.setAutoCreateContainerGaps(true);
        foLayout.setAutoCreateGaps(true);
        foContentPane.setLayout(foLayout);
    }//end-of-function
    //////////////////////////////////////////////////////
    private void fGetOutputFile(){
        goLog.fWriteToLog(1,"GuiBaseFrame.fAction_Proj_Open");
        String fsTemp="";
        String fsPathNm="";
        String fsFileNm="";

        JFileChooser foFileChooserPO = new JFileChooser();
        FileFilter foFilterPO  = new UtilExtensionFileFilter("sql", new String[] { "sql" });
        foFileChooserPO.setFileFilter(foFilterPO);
       
        fsTemp=goParentFrame.getPref_LastOutputDir();
        // The chooser opens in the last output folder preference.
        foFileChooserPO.setCurrentDirectory(new File(fsTemp));
        
        int fnResult=foFileChooserPO.showSaveDialog(this);
        if (fnResult==JFileChooser.APPROVE_OPTION){
            fsPathNm=foFileChooserPO.getCurrentDirectory().toString();
            File foSelectedFile=foFileChooserPO.getSelectedFile();
            fsFileNm=foSelectedFile.getName();
            // Only the last three characters are compared, ignoring case. "diff" becomes
            // "diff.sql", "a" (shorter than three) becomes "a.sql", and "mysql" counts as already
            // ending in sql and is kept unchanged.
            String fsEnd=(fsFileNm.length()>=3) ? fsFileNm.substring((fsFileNm.length()-3), fsFileNm.length()) : "";
            if (!(fsEnd.equalsIgnoreCase("sql"))){
                fsFileNm=fsFileNm + "." + "sql";
            }//end-of-if
            // The path is joined with the platform file separator, and the directory comes from the chooser's
            // current directory rather than from the selected file.
            goTxtOutputFilePath.setText(fsPathNm+File.separator+fsFileNm);
            
            // The full selected path is stored. JFileChooser's setCurrentDirectory uses the parent
            // folder when given a path that is not a directory.
            goParentFrame.setPref_LastOutputDir(foSelectedFile.getPath());
        }//end-of-if
    }//end-of-function
     //////////////////////////////////////////////////////////////////////////////
     private void onCancel(){
        // dispose triggers the windowClosed listener, which stores the dialog size.
        dispose();
    }//end-of-function
    //////////////////////////////////////////////////////////////////////////////
    private void onSqlGenerate(){
        goLog.fWriteToLog(1,"DlgDiagGenerateSqlDiff.onSqlGenerate");
        String fsTitle="";
        String fsMessage="";
        String fsOutputFileName="";
        String fsOutSQL="";
        /////////////////////////////////////////////////////////////
        fsTitle=goLabelProps.getLabel("EntEdit_Sql_Btn_Generate"); 
        // The checks run in this order and each one stops at its first failure: output file, any
        // previous diagrams, non-empty previous name, then engine.
        fsOutputFileName=goTxtOutputFilePath.getText();
        if (fsOutputFileName.equalsIgnoreCase("")){
            fsMessage=goLabelProps.getLabel("Diag_OutputSqlFile") + " " + 
                    goLabelProps.getLabel("Msg_FieldCannotBeNull");
            JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.ERROR_MESSAGE);
            return;
        }//end-of-if
        //////////////////////
        if (goCmbDiagramPrevious.getItemCount()==0){
            fsMessage=goLabelProps.getLabel("DiagDiff_PreviousDiag") + " " + 
                    goLabelProps.getLabel("Msg_FieldCannotBeNull");
            JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.ERROR_MESSAGE);
            return;
        }//end-of-if
        
        //////////////////////
        String fsFromDiag="";
        fsFromDiag=goCmbDiagramPrevious.getSelectedItem().toString();
        if (fsFromDiag.equalsIgnoreCase("")){
            fsMessage=goLabelProps.getLabel("DiagDiff_PreviousDiag") + " " + 
                    goLabelProps.getLabel("Msg_FieldCannotBeNull");
            JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.ERROR_MESSAGE);
            return;
        }//end-of-if
        
        //an engine must be selected
        if (goCmbDatabaseList.getSelectedItem()==null){
            fsMessage=goLabelProps.getLabel("EntEdit_Sql_ChooseDbType") + " " + 
                    goLabelProps.getLabel("Msg_FieldCannotBeNull");
            JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.ERROR_MESSAGE);
            return;
        }//end-of-if
        
        /////////////////////////////////////////////////////
        //do the output
        goGen=new TheSQLGenerator();  

        goGen.setTheDiagram(goParentDiagram);

        String fsSelDatabase=goCmbDatabaseList.getSelectedItem().toString();
        // The engine is found again by its display name, since the combo holds names only.
        TheDatabaseEngine foTempDbEngine=goParentFrame.getDatabaseEngineByName(fsSelDatabase);
        goGen.setTheDatabaseEngine(foTempDbEngine);      

        int fnMasterEntityQty=0;
        int fnPreviousEntityQty=0;
        int fnTableFoundFlag=0;
        String fsPreviousFileNm=""; //this is the file to import
        String fsMasterTableNm="";
        String fsPreviousTableNm="";
        
        TheEntity foTempEntMaster=null;
        TheEntity foTempEntPrev=null;
        TheDiagram foDiagPrev=null;
        ///////////////////////////////////////////////
        //get previous diagram
        goCmbDiagramPreviousFile.setSelectedIndex(goCmbDiagramPrevious.getSelectedIndex());
        fsPreviousFileNm=goCmbDiagramPreviousFile.getSelectedItem().toString();
        
        //now, read in the diagram from file
        foDiagPrev=new TheDiagram(goParentFrame);
        // Header and collections load from the same file into a new TheDiagram. The matched flags
        // set below therefore belong to this loaded copy and not to the open diagram.
        foDiagPrev.fLoadDiagHeaderFromFile(fsPreviousFileNm);
        foDiagPrev.fLoadDiagCollectionsFromFile(fsPreviousFileNm);
        /////////////////////////////////////////////////////////////

        fsOutSQL="";
        try{
            // The master list is sorted before it is counted, so create and alter statements
            // follow the master's sorted order; drops follow the previous file's order.
            goParentDiagram.fSortEntityList();
            
            fnMasterEntityQty=goParentDiagram.getEntityListQty();
            fnPreviousEntityQty=foDiagPrev.getEntityListQty();
            
            //do loop thru master list looking for additions|changes
            for( int fnMasterCtr=0; fnMasterCtr<fnMasterEntityQty; fnMasterCtr++ ){
                foTempEntMaster=goParentDiagram.getEntityFromList(fnMasterCtr);
                fsMasterTableNm=foTempEntMaster.getLogicalName();
                
                //only do detail work for TABLES, skip views
                if (foTempEntMaster.getEntityTypeCd()==Main.knEntityTypeCd_DbTable){

                    fnTableFoundFlag=0;
                    
                    //now do a nested loop for matching
                    for( int fnPreviousCtr=0; fnPreviousCtr<fnPreviousEntityQty; fnPreviousCtr++ ){
                        foTempEntPrev=foDiagPrev.getEntityFromList(fnPreviousCtr);
                        fsPreviousTableNm=foTempEntPrev.getLogicalName();

                        if (fsMasterTableNm.equalsIgnoreCase(fsPreviousTableNm)){
                            //mark previous as found
                            foTempEntPrev.setMatchedFlag(1);
                            fnTableFoundFlag=1;
                            //calc table changes
                            fsOutSQL+=fCalcTableDiff(foTempEntMaster,foTempEntPrev);
                        }//end-of-if

                    }//end-of-nested-for
                    
                    //if table was NOT found on previous model, then add whole table
                    if (fnTableFoundFlag==0){
                        //compute create table statement
                        fsOutSQL+=goGen.fGenerateOneTableSQL(foTempEntMaster);
                    }//end-of-if
                    
                }//end-of-if tables
            }//end-of-for
            
            //do loop thru previous list looking for deletions
            for( int fnPreviousCtr=0; fnPreviousCtr<fnPreviousEntityQty; fnPreviousCtr++ ){
                foTempEntPrev=foDiagPrev.getEntityFromList(fnPreviousCtr);
                fsPreviousTableNm=foTempEntPrev.getLogicalName();

                //if it is a TABLE and one exists in the previous model that does NOT exist in the master
                //then DROP it
                if (foTempEntPrev.getEntityTypeCd()==Main.knEntityTypeCd_DbTable && foTempEntPrev.getMatchedFlag()==0){
                    fsOutSQL+=goGen.fDropOneTable(foTempEntPrev);
                }//end-of-if
            }//end-of-for
            
                    
            //////////////////////////////////////////////////////////////////////////////
            //write-out to file
            //////////////////////////////////////////////////////////////////////////////
        BufferedWriter foWriter = new BufferedWriter(new FileWriter(fsOutputFileName)); 
         foWriter.write(fsOutSQL);
         foWriter.close();
         //////////////////////////////////////////////////////////////////////////////

        }catch(IOException e){
            System.out.println("IOException="+e.getMessage());
            JOptionPane.showMessageDialog(null, "IOException="+e.getMessage(), fsTitle, JOptionPane.ERROR_MESSAGE);
            return;
        }

        /////////////////////////////////////////////////
        String fsStatusMsg=goLabelProps.getLabel("Menu_Diagram_GenerateDiff");
        fsStatusMsg += " " + goLabelProps.getLabel("StatusBar_Done");
        // Only a completed write reaches the status message and closes the dialog.
        goParentFrame.setStatusBar(fsStatusMsg);
        dispose();
        
    }//end-of-function
    //////////////////////////////////////////////////////////////////////////////
    private String fCalcTableDiff(TheEntity foInEntMaster, TheEntity foInEntPrev){
        // fCalcTableDiff compares the attributes of a master table and its same-named previous
        // table by logical name, ignoring case. Matches go to fCalcDetailChanges, unmatched master
        // attributes are added and unmatched previous ones are dropped, in that order within the
        // table's SQL.
        goLog.fWriteToLog(1,"DlgDiagGenerateSqlDiff.fCalcTableDiff");
        int fnMasterAttribQty=0;
        int fnPrevAttribQty=0;
        int fnAttribFoundFlag=0;
        String fsOutSQL="";
        String fsMasterAttribNm="";
        String fsPrevAttribNm="";
        TheAttribute foMasterAttrib=null;
        TheAttribute foPrevAttrib=null;
        
       //for the provided table in the master list,
       //look for any attribute additions|changes|deletions
       
       //first look for additions or changes
       fnMasterAttribQty=foInEntMaster.getAttributeQty();
       
       //do loop thru attributes of a master table looking for additions|changes
        for( int fnMasterCtr=0; fnMasterCtr<fnMasterAttribQty; fnMasterCtr++ ){
            foMasterAttrib=foInEntMaster.getAttributeByIndex(fnMasterCtr);
            // Matching uses the logical attribute name column, not a physical name.
            fsMasterAttribNm=foMasterAttrib.getAttributeNameByPos(Main.knEditAttribCol_AttribNm); //get logical attrib name
            fnAttribFoundFlag=0;
            
            //find the matching attribute in the PREVIOUS table
            fnPrevAttribQty=foInEntPrev.getAttributeQty();
            // Every previous attribute is checked, so a master attribute matching two previous
            // ones yields detail SQL twice.
            for( int fnPrevCtr=0; fnPrevCtr<fnPrevAttribQty; fnPrevCtr++ ){
                foPrevAttrib=foInEntPrev.getAttributeByIndex(fnPrevCtr);
                fsPrevAttribNm=foPrevAttrib.getAttributeNameByPos(Main.knEditAttribCol_AttribNm); //get logical attrib name

                if (fsMasterAttribNm.equalsIgnoreCase(fsPrevAttribNm)){
                    fnAttribFoundFlag=1;
                    // This flag on the previous attribute is what keeps it out of the drop loop
                    // below.
                    foPrevAttrib.setMatchedFlag(1);
                    
                    //call fn for calc of details of changes
                    fsOutSQL+=fCalcDetailChanges(foInEntMaster, foInEntPrev, foMasterAttrib, foPrevAttrib);
                    
                }//end-of-if
            }//end-of-nested-for
            
            //if it didn't match, then it is a new addition
            if (fnAttribFoundFlag==0){
                // No previous attribute shares the name, so the column is new to the table.
                fsOutSQL+=goGen.fAddOneAttrib(foInEntMaster, foMasterAttrib);
            }//end-of-if
        }//end-of-for
        
        
        //do loop thru PREVIOUS attributes of a PREVIOUS table looking for deletions
        fnPrevAttribQty=foInEntPrev.getAttributeQty();
        // Drops come after all additions and changes for this table. Only previous attributes
        // never flagged by the loop above are dropped.
        for( int fnPrevCtr=0; fnPrevCtr<fnPrevAttribQty; fnPrevCtr++ ){
            foPrevAttrib=foInEntPrev.getAttributeByIndex(fnPrevCtr);
            fsPrevAttribNm=foPrevAttrib.getAttributeNameByPos(Main.knEditAttribCol_AttribNm);

            //if it a PREV attrib and it is not in the master list
            //then DROP it
            if (foPrevAttrib.getMatchedFlag()==0){
                fsOutSQL+=goGen.fDropOneAttribute(foInEntPrev, foPrevAttrib);
            }//end-of-if
        }//end-of-for loop for dropping attributes
                
        return fsOutSQL;
    }//end-of-function
    ///////////////////////////////////////////////////////////////////////////////
    private String fCalcDetailChanges(TheEntity foInEntMaster, TheEntity foInEntPrev,
            TheAttribute foInMasterAttrib, TheAttribute foInPrevAttrib){
        // fCalcDetailChanges gets a matched attribute pair. It returns a drop and re-add when the
        // logical data type differs; otherwise it returns length-change SQL chosen by the parent
        // type of the master's data domain.
        goLog.fWriteToLog(1,"DlgDiagGenerateSqlDiff.fCalcDetailChanges");
        int nMasterLen=0;
        int nPrevLen=0;
        String fsOutSQL="";
        String fsMasterDataType="";
        String fsPrevDataType="";
        String fsMasterParentDataType="";
        TheDataDomain foDataDomain=null;
        
        //chk for changes of data type
        fsMasterDataType=foInMasterAttrib.getAttributeNameByPos(Main.knEditAttribCol_DataType);//get logical datatype name
        fsPrevDataType=foInPrevAttrib.getAttributeNameByPos(Main.knEditAttribCol_DataType);//get logical datatype name

        // Data types are compared by logical name, ignoring case, so "varchar" and "VARCHAR" count
        // as unchanged.
        if (!(fsMasterDataType.equalsIgnoreCase(fsPrevDataType))){
            //data type changed - so, drop and add attribute
            fsOutSQL+="\n-- CHANGING DATA TYPE.  THERE IS NO ABILITY TO BACK UP DATA BEFORE CHANGE. ";
            // The old column is dropped before the new one, which has the same name, is added,
            // after an SQL comment line saying no data backup is made.
            fsOutSQL+=goGen.fDropOneAttribute(foInEntPrev, foInPrevAttrib);
            fsOutSQL+=goGen.fAddOneAttrib(foInEntMaster, foInMasterAttrib);
        }else{
            //first, work out if the ATTRIBUTE LENGTHS changed
            nMasterLen=foInMasterAttrib.getAttributeLengthQty();   
            nPrevLen=foInPrevAttrib.getAttributeLengthQty();
            
            //////////////////////////
            //get the parent data type
            foDataDomain=goParentFrame.getProjectDataDomainList().
                    getDataDomainListElementByName(fsMasterDataType);
            fsMasterParentDataType=foDataDomain.getDataDomainNameByPos(Main.knColDataDomain_Parent);//get name elem from domain

            //now read datatypes from the master, and adjust
            if (fsMasterParentDataType.equalsIgnoreCase("String")){
                
                if (!(nMasterLen==nPrevLen)){
                    if (nMasterLen > nPrevLen ){
                        fsOutSQL+=goGen.fModifyLengthOneAttribute(foInEntMaster, foInMasterAttrib);
                    }else{
                        //size reduction
                        fsOutSQL+=goGen.fModifyAttributeWithDataBackup(foInEntMaster, foInMasterAttrib);
                    }//end-of-if size was reduced
                }//end-of-if data sized changed  
            
            }//end-of-if its a string
            //////////////////////
            if (fsMasterParentDataType.equalsIgnoreCase("Number")){
                
                // For numbers, a change in either direction, such as 10 to 12 or 12 to 10, uses
                // the data backup variant.
                if (!(nMasterLen==nPrevLen)){
                    //any size change of a number is done with the data backup
                    fsOutSQL+=goGen.fModifyAttributeWithDataBackup(foInEntMaster, foInMasterAttrib);
                }//end-of-if data size changed       
                
            }//end-of-if its a number 
        }//end-of-if
        
        // Parent types other than String or Number, and unchanged lengths, add nothing, so the
        // result can be an empty string.
        return fsOutSQL;
    }//end-of-function
    ///////////////////////////////////////////////////////////////////////////////

}//end-of-class
///////////////////////////////////////////////////////////////////////////////
