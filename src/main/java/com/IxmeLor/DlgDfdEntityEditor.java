/*
 * Shows a modal dialog that edits one data flow or swim lane shape. It works on a copy of the
 * entity, so the diagram changes only when OK gets past every check. The constructor builds the
 * copy, titles the window from the entity's type code and calls InitUI. InitUI creates every
 * control but lays out only those the type uses. For data stores, a visible combo of unlocked ER
 * diagrams and a hidden combo of their file names stay index-aligned, and loadERDTableList reads
 * the chosen diagram file to fill the table combo. onOK checks the fields, writes them into the
 * copy and passes it to the parent diagram, while onCancel only disposes.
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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DlgDfdEntityEditor extends JDialog {
   private SingletonLocalLog goLog = null;

   private SingletonLabelProperties goLabelProps;
   private GuiBaseFrame goParentFrame = null;

   private TheDiagram goParentDiagram = null;
   /**
    * Copy built from the caller's entity. onOK writes the edits into it and hands it to the parent
    * diagram, while Cancel drops it and leaves the diagram unchanged.
    */
   private TheEntity goTheEntityCopy = null;
   
   /**
    * Reference to the dialog itself, so the anonymous combo listener can call loadERDTableList.
    */
   private DlgDfdEntityEditor goThis = null;

   /**
    * Type label shown above the name or description field. It is built in InitUI and reused as the
    * start of the empty-field messages in onOK.
    */
   private String gsLabelLogicalTableName = "";

   private JTextField     goTxtTableLogicalNm = null;
   private JTextArea      goTxtTableDesc = null;

   private JComboBox      goCmbProjectERDList = null;
   /**
    * Never laid out. It holds the file name of each entry in goCmbProjectERDList at the same
    * index, and both combos start with a blank entry at index 0.
    */
   private JComboBox      goCmbProjectERDHiddenFileList = null;
   private JComboBox      goCmbERDTableList = null;
   /**
    * Process number field, laid out only for processes.
    */
   private JTextField     goTxtProcessNum = null;
   
   
   // ------------------------------------------------------------------------
   // CONSTRUCTOR
   public DlgDfdEntityEditor( TheDiagram foInDiag, TheEntity foInEntity ) 
   {

      super();
      goLog = SingletonLocalLog.getInstance();
      
      goParentDiagram = foInDiag;
      // The parent frame supplies the GUI language preference and the window icon, so the diagram
      // must already have a parent frame.
      goParentFrame = this.goParentDiagram.getParentFrame();
      goThis = this;
      goTheEntityCopy = new TheEntity( foInEntity, goParentDiagram );


      String fsTitle = "";
      String fsGuiLanguage = goParentFrame.getPref_GuiLanguage();

         // load the user interface labels
         // in the selected language
      goLabelProps = SingletonLabelProperties.getInstance();
      // Labels are loaded for the frame's language before any getLabel call below.
      goLabelProps.getLabelProperties( fsGuiLanguage );

      fsTitle = goLabelProps.getLabel( "Menu_Edit" );
      
      // Each type code that matches appends a space and its label to the edit label. A process,
      // for example, gives the edit label followed by the process label. A code that matches none
      // of these leaves only the edit label.
      if ( goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Dfd_ExternalEntity ) 
         fsTitle = fsTitle + " " + goLabelProps.getLabel("DFD_ExternalEntity");
      if ( goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Dfd_Process ) 
         fsTitle = fsTitle + " " + goLabelProps.getLabel("DFD_Process");
      if ( goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Dfd_DataStore ) 
         fsTitle = fsTitle + " " + goLabelProps.getLabel("DFD_DataStore");
      if ( goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Dfd_Document ) 
         fsTitle = fsTitle + " " + goLabelProps.getLabel("DFD_Document");
      
     if ( goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Swim_Lane ) 
         fsTitle = fsTitle + " " + goLabelProps.getLabel("SwimLane_Lane");
      if ( goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Swim_Start ) 
         fsTitle = fsTitle + " " + goLabelProps.getLabel("SwimLane_Start");
      if ( goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Swim_Stop ) 
         fsTitle = fsTitle + " " + goLabelProps.getLabel("SwimLane_Stop");
      if ( goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Swim_Task ) 
         fsTitle = fsTitle + " " + goLabelProps.getLabel("SwimLane_Task");
      if ( goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Swim_Gate ) 
         fsTitle = fsTitle + " " + goLabelProps.getLabel("SwimLane_Gate");

      setTitle( fsTitle );
      setFont( Main.foFontStdLabel );
      setIconImage( goParentFrame.getDeIcon().getImage() );

      // InitUI reads goTheEntityCopy and goLabelProps, so it must run after both are set.
      InitUI();

      setDefaultCloseOperation( DISPOSE_ON_CLOSE );
      
      // Once the dialog has been disposed, it is also marked not visible.
      addWindowListener(new WindowAdapter() {
         public void windowClosed(WindowEvent e) {
            setVisible(false);
         }
      });

      // pack then resizes the window to the layout's preferred size, so the final size comes from
      // the components.
      setSize( 700,500 );
      pack();
      setLocationRelativeTo( null );
      // Because the dialog is modal, a caller's setVisible(true) blocks until OK or Cancel
      // disposes it.
      this.setModal(true);
   }
   /* ------------------------------------------ */
   /* INIT UI                                    */
   /* ------------------------------------------ */
   private void InitUI() {
      goLog.fWriteToLog( 1, "DlgDfdEntityEditor.InitUI" );

      // Scratch values for the scan of project diagrams below.
      int fnDiagQty = 0;
      int fnDiagTypeCd = 0;
      int fnLockedFlag = 0;
      String fsDiagFileNm = "";
      String fsDiagNm = "";
      String fsParentDiagFileNm = "";


      Container foContentPane = getContentPane();


      // One GroupLayout serves the content pane. Each entity type below sets its own horizontal
      // and vertical groups, and a component appears only if it is placed in both.
      GroupLayout foLayout = new GroupLayout( foContentPane );


      // ****************************************************************
      // name and description of entity
      JLabel foLabelLogicalNm = new JLabel();
      // Starts empty, so the result is a leading space followed by the type label, using the same
      // chain of type checks as the title.
      gsLabelLogicalTableName = "";

      
      if ( goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Dfd_ExternalEntity ) 
         gsLabelLogicalTableName = gsLabelLogicalTableName + " " + goLabelProps.getLabel("DFD_ExternalEntity");
      if ( goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Dfd_Process ) 
         gsLabelLogicalTableName = gsLabelLogicalTableName + " " + goLabelProps.getLabel("DFD_Process");
      if ( goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Dfd_DataStore ) 
         gsLabelLogicalTableName = gsLabelLogicalTableName + " " + goLabelProps.getLabel("DFD_DataStore");
      if ( goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Dfd_Document ) 
         gsLabelLogicalTableName = gsLabelLogicalTableName + " " + goLabelProps.getLabel("DFD_Document");
      
     if ( goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Swim_Lane ) 
         gsLabelLogicalTableName = gsLabelLogicalTableName + " " + goLabelProps.getLabel("SwimLane_Lane");
       if ( goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Swim_Start ) 
          gsLabelLogicalTableName = gsLabelLogicalTableName + " " + goLabelProps.getLabel("SwimLane_Start");
       if ( goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Swim_Stop ) 
          gsLabelLogicalTableName = gsLabelLogicalTableName + " " + goLabelProps.getLabel("SwimLane_Stop");
       if ( goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Swim_Task ) 
          gsLabelLogicalTableName = gsLabelLogicalTableName + " " + goLabelProps.getLabel("SwimLane_Task");
       if ( goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Swim_Gate ) 
          gsLabelLogicalTableName = gsLabelLogicalTableName + " " + goLabelProps.getLabel("SwimLane_Gate");


      foLabelLogicalNm.setText( gsLabelLogicalTableName );
      foLabelLogicalNm.setFont( Main.foFontStdLabel );

      
      goTxtTableLogicalNm = new JTextField( 25 );
      // Swim lane names get a limit of 15 in the field's document and other types get 30.
      // setDocument runs before setText so that the existing name goes into the new document.
      if ( goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Swim_Lane ) 
         goTxtTableLogicalNm.setDocument(new Main.JTextFieldLimit( 15, Main.knTextFieldType_NameAndSpaces ));
      else
         goTxtTableLogicalNm.setDocument(new Main.JTextFieldLimit( 30, Main.knTextFieldType_NameAndSpaces ));
      
      goTxtTableLogicalNm.setFont( Main.foFontStdField );
      goTxtTableLogicalNm.setText( goTheEntityCopy.getLogicalName() );


      goTxtTableDesc = new JTextArea( 3, 30 );

      goTxtTableDesc.setLineWrap( true );
      goTxtTableDesc.setWrapStyleWord( true );
      goTxtTableDesc.setBounds( 100, 30, 250, 100 );
      goTxtTableDesc.setBorder( BorderFactory.createLineBorder( Color.gray ) );
      goTxtTableDesc.setFont( Main.foFontStdField );
      goTxtTableDesc.setText( goTheEntityCopy.getDescription() );
      // The vertical scrollbar is always shown and the horizontal one never, because the text area
      // wraps at word boundaries.
      JScrollPane foDescScrollPane = new JScrollPane( goTxtTableDesc, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );


      // ****************************************************************
      // for dfd stores
      JLabel foLabelProjectERDList = new JLabel( goLabelProps.getLabel("DFD_DataModelList") );
      foLabelProjectERDList.setFont( Main.foFontStdLabel );
      goCmbProjectERDList = new JComboBox();
      goCmbProjectERDList.setFont( Main.foFontStdField );
      // Index 0 is the blank no-selection entry in both ERD combos, so the nth listed diagram sits
      // at combo index n.
      goCmbProjectERDList.addItem("");  // prime it for no selection

      goCmbProjectERDHiddenFileList = new JComboBox();
      goCmbProjectERDHiddenFileList.addItem("");  // prime it for no selection

      int nSelectedIndex = -1;
      int nActualDiagCtr = 0;
      
      // File name the store currently links to, used to preselect its diagram.
      fsParentDiagFileNm = goTheEntityCopy.getChildDataModelFileNm() ;

      fnDiagQty = goParentDiagram.getParentFrame().getProject().fGetDiagramListQty();

      // Only ER diagrams with a locked flag of 0 are added, in project order, to both combos at
      // the same time. For example, take a project list of unlocked ERD A, a DFD, locked ERD C and
      // unlocked ERD D whose file matches. The combos then hold blank, A and D, and nSelectedIndex
      // becomes 2.
      for ( int fnDiagCtr=0; fnDiagCtr < fnDiagQty; fnDiagCtr++ ) {
         TheProjectDiag foTempProjDiag = goParentDiagram.getParentFrame().getProject().fGetOneDiagram( fnDiagCtr );
         fnDiagTypeCd    = foTempProjDiag.getDiagTypeCd();
         fnLockedFlag    = foTempProjDiag.getLockedFlag();
         fsDiagFileNm    = foTempProjDiag.getDiagPathFileName();
         fsDiagNm        = foTempProjDiag.getDiagName();
         if ( fnDiagTypeCd == Main.knDiagTypeCd_ERDiagram ) {
            if ( fnLockedFlag == 0 ) {
               nActualDiagCtr++;
               goCmbProjectERDList.addItem( fsDiagNm );                
               goCmbProjectERDHiddenFileList.addItem( fsDiagFileNm );
               // The match ignores case, and if several files match, the last one wins.
               if ( fsDiagFileNm.equalsIgnoreCase( fsParentDiagFileNm ) ) {
                  nSelectedIndex = nActualDiagCtr;
               }
            }
         }
      } // for each diagram in project
      // The selection is set before the listener is attached, so these calls do not trigger
      // loadERDTableList. It is called directly further below instead.
      goCmbProjectERDList.setSelectedIndex(0);
      goCmbProjectERDHiddenFileList.setSelectedIndex(0);
      if ( nSelectedIndex > -1) {
         goCmbProjectERDList.setSelectedIndex( nSelectedIndex );
         goCmbProjectERDHiddenFileList.setSelectedIndex( nSelectedIndex );
      }

      // Each change of the chosen ER diagram reloads the table list from that diagram's file.
      goCmbProjectERDList.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            goThis.loadERDTableList();
         }
      });


      JLabel foLabelERDTable = new JLabel( goLabelProps.getLabel("DFD_EntitiesInDataModel") );
      foLabelERDTable.setFont( Main.foFontStdLabel );
      goCmbERDTableList = new JComboBox();
      goCmbERDTableList.setFont( Main.foFontStdField );

      // Fills the table combo for the preselected diagram, so this call must come after the ERD
      // combos are filled and selected.
      loadERDTableList();

      
      // ****************************************************************
      // for dfd processes
      JLabel foLabelDfdProcessNum = new JLabel( goLabelProps.getLabel("DFD_ProcessNum") );
      foLabelDfdProcessNum.setFont( Main.foFontStdLabel );
      goTxtProcessNum = new JTextField( 10 );
      goTxtProcessNum.setDocument(new Main.JTextFieldLimit( 5, Main.knTextFieldType_RealNumAndPeriod ));
      goTxtProcessNum.setFont( Main.foFontStdField );
      // Shows the stored number as Double.toString formats it, for example 2.0, written through
      // the limited document set on the line above.
      goTxtProcessNum.setText( Double.toString(goTheEntityCopy.getDfdProcessNum()) );

      // ****************************************************************
      // for buttons at the bottom -- CANCEL and OK
      JButton fButtonCancel = new JButton( goLabelProps.getLabel("Btn_Cancel") );
      fButtonCancel.setFont( Main.foFontStdLabel );

      fButtonCancel.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            onCancel();
         }
      });

      JButton fButtonOk = new JButton( goLabelProps.getLabel("Btn_Ok") );
      fButtonOk.setFont( Main.foFontStdLabel );

      fButtonOk.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
             onOK();
         }
      });
      fButtonOk.setEnabled( true );
      // With OK disabled, only Cancel or closing the window ends the dialog, and onOK cannot run
      // from the button.
      if ( !goParentDiagram.getParentDiagId().equalsIgnoreCase("") ) {
            // this is a nested diagram, viewable only -- OK button disabled
         fButtonOk.setEnabled( false );
      }


      
      // ****************************************************************
      // SWIM LANES            
      if ( goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Swim_Lane ) {
      	
      	// Swim lanes show only the name field and no description area.
      	foLayout.setHorizontalGroup(
      			foLayout.createParallelGroup().addComponent( foLabelLogicalNm )
                                  				   .addComponent(goTxtTableLogicalNm)
                                    	 	    .addGroup( foLayout.createSequentialGroup()
                                                        .addComponent( fButtonOk )
                                                        .addComponent( fButtonCancel )
                                                )
                                    );
      		
                                	
      	foLayout.setVerticalGroup(
      			foLayout.createSequentialGroup().addComponent( foLabelLogicalNm )
                                				   .addComponent(goTxtTableLogicalNm)
                                    	 	    .addGroup( foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                        .addComponent( fButtonOk )
                                                        .addComponent( fButtonCancel )
                                                )
                                    );

      }

   	
   	// ****************************************************************
      // EXTERNAL ENTITIES, DOCUMENTS, AND SWIM LANE START/STOP/TASK/GATE
      if ( (goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Dfd_ExternalEntity ) ||
    		   (goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Dfd_Document ) ||
    		   (goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Swim_Start ) ||
    		   (goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Swim_Stop ) ||
    		   (goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Swim_Task ) ||
    		   (goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Swim_Gate ) ) {
      	
      	// These types show the description area but not the name field. onOK takes their name from
      	// the description text.
      	foLayout.setHorizontalGroup(
      			foLayout.createParallelGroup().addComponent( foLabelLogicalNm )
                                        .addComponent(foDescScrollPane)
                                    	 	    .addGroup( foLayout.createSequentialGroup()
                                                        .addComponent( fButtonOk )
                                                        .addComponent( fButtonCancel )
                                                )
                                    );
      		
                  
      	foLayout.setVerticalGroup(
      			foLayout.createSequentialGroup().addComponent( foLabelLogicalNm )
                                             .addComponent(foDescScrollPane)
                                    	 	    .addGroup( foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                        .addComponent( fButtonOk )
                                                        .addComponent( fButtonCancel )
                                                )
                                    );

      }


      // ****************************************************************
      // STORES
      if ( goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Dfd_DataStore ) { 
      	
      	// Stores add the ER diagram combo and the table combo below the description.
      	foLayout.setHorizontalGroup(
      			foLayout.createParallelGroup().addComponent( foLabelLogicalNm )
                                        .addComponent(foDescScrollPane)
                                        .addComponent( foLabelProjectERDList )
                                        .addComponent( goCmbProjectERDList )
                                        .addComponent( foLabelERDTable )
                                        .addComponent( goCmbERDTableList )
                                    	 	    .addGroup( foLayout.createSequentialGroup()
                                                        .addComponent( fButtonOk )
                                                        .addComponent( fButtonCancel )
                                                )
                                    );
            	
 	
   		foLayout.setVerticalGroup(
   			foLayout.createSequentialGroup().addComponent( foLabelLogicalNm )
                                          .addComponent(foDescScrollPane)
                                          .addComponent( foLabelProjectERDList )
                                          .addComponent( goCmbProjectERDList )
                                          .addComponent( foLabelERDTable )
                                          .addComponent( goCmbERDTableList )
                                     	 	    .addGroup( foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                         .addComponent( fButtonOk )
                                                         .addComponent( fButtonCancel )
                                                 )
                                     );

  		}
      

      
      // ****************************************************************
      // PROCESSES
      else if ( goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Dfd_Process )  {
      	
      	// Processes add the process number field below the description.
      	foLayout.setHorizontalGroup(
      			foLayout.createParallelGroup().addComponent( foLabelLogicalNm )
                                        .addComponent(foDescScrollPane)
                                        .addComponent( foLabelDfdProcessNum )
                                        .addComponent( goTxtProcessNum )
                                    	 	    .addGroup( foLayout.createSequentialGroup()
                                                        .addComponent( fButtonOk )
                                                        .addComponent( fButtonCancel )
                                                )
                                    );
                                    
      	foLayout.setVerticalGroup(
      			foLayout.createSequentialGroup().addComponent( foLabelLogicalNm )
                                          .addComponent(foDescScrollPane)
                                          .addComponent( foLabelDfdProcessNum )
                                          .addComponent( goTxtProcessNum )
                                    	 	    .addGroup( foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                        .addComponent( fButtonOk )
                                                        .addComponent( fButtonCancel )
                                                )
                                    );
                                    
      }
      

      
    
      // Gives Cancel and OK the same width.
      foLayout.linkSize( SwingConstants.HORIZONTAL, new Component[] { fButtonCancel, fButtonOk } );
      goTxtTableDesc.requestFocusInWindow();  // sets initial focus to TextArea
      // Pressing Enter in the dialog activates OK.
      this.getRootPane().setDefaultButton( fButtonOk );

      
      foLayout.setAutoCreateContainerGaps( true );
      foLayout.setAutoCreateGaps( true );

      // The layout is installed only after its groups are defined, and the constructor's pack then
      // sizes the window from it.
      foContentPane.setLayout(foLayout);
      

   } // end of gui initialization


   /**
    * Rebuilds the table combo from the ER diagram chosen in goCmbProjectERDList and preselects the
    * table name stored in the copy.
    */
   private void loadERDTableList() {
      TheDiagram foTempDiag = null;
      String fsDiagFileNm = "";
      String fsTableNm = "";
      int fnSel = 0;
      int fnDiagCtr = 0;
      String fsStoredTableNm = "";
      
      fsStoredTableNm = goTheEntityCopy.getChildDataModelTableId();

      // The combo is cleared and primed with a blank at index 0 on every call, so no entries from
      // a previously chosen diagram remain.
      goCmbERDTableList.removeAllItems();
      goCmbERDTableList.addItem("");  // prime it for no selection

      fnSel = goCmbProjectERDList.getSelectedIndex();
      // If the blank diagram entry is chosen, only the blank table entry remains.
      if ( fnSel == 0 ) return;
      // Moving the hidden combo to the same index gives the chosen diagram's file name.
      goCmbProjectERDHiddenFileList.setSelectedIndex( fnSel );
      fsDiagFileNm = goCmbProjectERDHiddenFileList.getSelectedItem().toString();
      // A separate diagram object is loaded from the file on each call, so the parent diagram is
      // not touched.
      foTempDiag = new TheDiagram( goParentFrame );

      foTempDiag.fLoadDiagHeaderFromFile( fsDiagFileNm );
      foTempDiag.fLoadDiagCollectionsFromFile( fsDiagFileNm );
      // Reused as the combo index to select, where 0 means no match.
      fnSel = 0;
      
      for ( fnDiagCtr=0; fnDiagCtr < foTempDiag.getEntityListQty(); fnDiagCtr++ ) {
         fsTableNm = foTempDiag.getEntityNameFromList( fnDiagCtr );
         goCmbERDTableList.addItem( fsTableNm );                
         // The index is offset by one for the blank entry. For example, with tables Customer and
         // Order and a stored name of order, the case-insensitive match at loop index 1 selects
         // combo index 2. With duplicate names, the last match wins.
         if ( fsTableNm.equalsIgnoreCase( fsStoredTableNm ) )
            fnSel = fnDiagCtr+1;
      } // for each entity in diagram

      // With no match, the blank entry stays selected.
      if ( fnSel > 0 ) 
         goCmbERDTableList.setSelectedIndex( fnSel );



   } // end of loadERDTableList


   // ---------------------------------------------------------------------------------
   private void onOK() {
      goLog.fWriteToLog( 1, "DlgDfdEntityEditor.onOK" );
      String fsTitle         = "";
      String fsMessage       = "";
      
     // Title for every error message box shown below.
     fsTitle = goLabelProps.getLabel("EntEdit_Tab_Table");


      // Swim lanes require the name field and all other types require the description, since each
      // shows only that field as its text. An empty field shows an error and leaves the dialog
      // open with nothing applied.
      if ( goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Swim_Lane ) {
         if ( goTxtTableLogicalNm.getText().equalsIgnoreCase("") ) {
            fsMessage = gsLabelLogicalTableName;
            fsMessage = fsMessage + " " + goLabelProps.getLabel("Msg_FieldCannotBeNull");

            JOptionPane.showMessageDialog(null,fsMessage,fsTitle,0);
            return;
         }
  
      }
      else {
         if ( goTxtTableDesc.getText().equalsIgnoreCase("") ) {
            fsMessage = gsLabelLogicalTableName;
            fsMessage = fsMessage + " " + goLabelProps.getLabel("Msg_FieldCannotBeNull");

            JOptionPane.showMessageDialog(null,fsMessage,fsTitle,0);
            return;
         }
      }

      // Both name and description take the description text. For swim lanes, the name is then
      // replaced by the name field below.
      goTheEntityCopy.setLogicalName( goTxtTableDesc.getText() );
      goTheEntityCopy.setDescription( goTxtTableDesc.getText() );

      if ( goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Swim_Lane ) {
         goTheEntityCopy.setLogicalName( goTxtTableLogicalNm.getText() );
      }

       if ( goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Dfd_DataStore ) {
         // Aligning the hidden combo to the visible index gives the file name. Index 0 yields the
         // blank entries, so the store's file and table are then set to empty strings.
         int fnTemp = goCmbProjectERDList.getSelectedIndex();
         goCmbProjectERDHiddenFileList.setSelectedIndex( fnTemp );
         String fsModelFile = goCmbProjectERDHiddenFileList.getSelectedItem().toString();
         goTheEntityCopy.setChildDataModelFileNm( fsModelFile );            
         String fsModelTableNm = goCmbERDTableList.getSelectedItem().toString();
         goTheEntityCopy.setChildDataModelTableId( fsModelTableNm );
       }

       if ( goTheEntityCopy.getEntityTypeCd() == Main.knEntityTypeCd_Dfd_Process ) {
             double fdTemp = 0;
             try {
                // Text that Double.parseDouble rejects, including an empty field, shows the
                // process number message and keeps the dialog open. The copy already holds the new
                // name and description, but the diagram is not given it.
                fdTemp = Double.parseDouble( goTxtProcessNum.getText() );
             } catch ( NumberFormatException foEx ) {
                fsMessage = goLabelProps.getLabel("DFD_ProcessNum");
                fsMessage = fsMessage + " " + goLabelProps.getLabel("Msg_FieldCannotBeNull");
                JOptionPane.showMessageDialog(null,fsMessage,fsTitle,0);
                return;
             }
             goTheEntityCopy.setDfdProcessNum( fdTemp );
         }       

         // The edited copy is handed to the parent diagram through these three calls, reached only
         // after every check has passed.
         goParentDiagram.setCurrEntity( goTheEntityCopy );
         goParentDiagram.setDiagramsEntity( goTheEntityCopy );
         goParentDiagram.setCurrEntityInRelations( goTheEntityCopy );
         // Disposing closes the dialog and ends the caller's modal wait.
         dispose();


   } // end of onOK


   // ---------------------------------------------------------------------------------
   private void onCancel() {
      // Closes without touching the parent diagram, and the copy with all its edits is dropped.
      dispose();
   }


}
