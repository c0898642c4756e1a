/*
 * Shows a modal dialog that generates SQL for a diagram and writes it to a chosen file. The user
 * picks a database engine from those flagged for forward engineering, sets drop-table, PK and FK
 * options, and chooses an output file through a save chooser. On Generate the dialog checks the
 * file path and the engine, and checks every entity's string lengths against the engine's
 * field-name limit. It then sorts the entity list and appends three passes of generator output
 * into one string: tables first, then PKs, then FKs. The dialog's size is stored in the parent
 * frame's preferences under "DlgDiagGenerateSql" whenever it closes.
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

public class DlgDiagGenerateSql extends JDialog
{
  private SingletonLocalLog goLog = null;
  private SingletonLabelProperties goLabelProps;    // Labels
  private SingletonAppProperties goPreferences = null;

  private GuiBaseFrame goParentFrame = null;
  private TheDiagram goParentDiagram = null;

  /**
   * Holds only the names of engines whose forward-engineer flag is 1. onSqlGenerate turns the
   * selected name back into an engine through getDatabaseEngineByName.
   */
  private JComboBox goCmbDatabaseList = null;
  /**
   * The field is disabled and only fGetOutputFile sets its text, so an empty path means no file
   * has been chosen yet.
   */
  private JTextField goTxtOutputFilePath = null;  
  /**
   * The three checkboxes are passed to the generator's setFlags. The PK and FK boxes also decide
   * whether the constraint passes run at all.
   */
  private JCheckBox goCbGenDropTable = null;
  private JCheckBox goCbGenPK = null;
  private JCheckBox goCbGenFK = null;

  //--------------------------------------------------------------------------------------------------------------------------------------------
  // Name:  Go Generate SQL
  //--------------------------------------------------------------------------------------------------------------------------------------------
  public DlgDiagGenerateSql(TheDiagram foInDiag)
  {
    goLog = SingletonLocalLog.getInstance();

    goPreferences = SingletonAppProperties.getInstance();
    goParentDiagram = foInDiag;
    goParentFrame = goParentDiagram.getParentFrame();

    String fsGuiLanguage = goParentFrame.getPref_GuiLanguage();
    goLabelProps = SingletonLabelProperties.getInstance();
    // The labels must be loaded here, before the title and initUI call getLabel.
    goLabelProps.getLabelProperties(fsGuiLanguage);

    this.setTitle( goLabelProps.getLabel("Menu_Diagram_GenerateSQL") );
    this.setFont( Main.foFontStdLabel );
    this.setIconImage( goParentFrame.getDeIcon().getImage() );

    this.initUI();

    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    addWindowListener( new WindowAdapter()
    {
      // windowClosed fires after any dispose: from Generate, from Cancel or from the title-bar
      // close under DISPOSE_ON_CLOSE. Each of these paths therefore stores the current size.
      public void windowClosed(WindowEvent e) {
        calcSizeOnExit();
        setVisible(false);
      }
    });

    int fnWidth = 0;
    int fnHeight = 0;
    
    // getDialogPrefs is given this dialog's key and "530,230", the same minimum that
    // calcSizeOnExit enforces. The two getters below are then read right after it.
    goParentFrame.getDialogPrefs("DlgDiagGenerateSql", "530,230");
    fnWidth = goParentFrame.getDialogPref_Width();
    fnHeight = goParentFrame.getDialogPref_Height();
    setSize( fnWidth, fnHeight );
    
    // A null relative component centres the dialog on the screen.
    setLocationRelativeTo(null);
    setModal(true);
  }

  //--------------------------------------------------------------------------------------------------------------------------------------------
  // Name:  calcSizeOnExit
  //--------------------------------------------------------------------------------------------------------------------------------------------
  private void calcSizeOnExit()
  {
    // Raises width and height separately to their minimums and saves them as "width,height". For
    // example, a 400x300 dialog is saved as "530,300", and 600x250 is saved unchanged.
    Dimension foDim = this.getSize();

    int fnWidth = (int) foDim.getWidth();
    int fnHeight = (int) foDim.getHeight();

    if( fnWidth < 530 )
    {
      fnWidth = 530 ;
    }
    
    if( fnHeight < 230 )
    {
      fnHeight = 230 ;
    }
    
    String fsWidth = Integer.toString(fnWidth);
    String fsHeight = Integer.toString(fnHeight);

    goParentFrame.setDialogPref("DlgDiagGenerateSql", fsWidth + "," + fsHeight );
  }
  
  //--------------------------------------------------------------------------------------------------------------------------------------------
  // Name:  initUI
  //--------------------------------------------------------------------------------------------------------------------------------------------
  private void initUI()
  {
    goLog.fWriteToLog(1,"DlgDiagGenerateSql.initUI");

    Container foContentPane = this.getContentPane();
    GroupLayout foLayout = new GroupLayout( foContentPane );

    // Labels & Text Fields
    JLabel foLabelChooseDbType = new JLabel( goLabelProps.getLabel("EntEdit_Sql_ChooseDbType") );
    foLabelChooseDbType.setFont( Main.foFontStdLabel );

    goCmbDatabaseList = new JComboBox();
    goCmbDatabaseList.setFont( Main.foFontStdField );

    // fnForwardCtr counts only the engines added to the combo, so fnDefaultIndex is a combo
    // position. Example: engines A (forward 0), B (forward 1) and C (forward 1, default 1) put C
    // at combo index 1, although its list index is 2.
    int fnForwardCtr = 0;
    int fnDefaultIndex = -1;
    for( int fnCtr=0; fnCtr < goParentFrame.getDatabaseEngineQty() ;fnCtr=fnCtr+1)
    {
      TheDatabaseEngine foTempDbEngine = goParentFrame.getDatabaseEngineByIndex(fnCtr);

      if( foTempDbEngine.getCanForwardEngineerFlag() == 1 )
      {
        goCmbDatabaseList.addItem( foTempDbEngine.getDatabaseName() );
        
        if( foTempDbEngine.getDefaultEngineFlag() == 1 )
        {
          // If several added engines carry the default flag, the last one overwrites this index.
          fnDefaultIndex = fnForwardCtr;
        }
        
        fnForwardCtr = fnForwardCtr+1;
      }
    }

    // When no added engine is marked default, -1 clears the selection. onSqlGenerate then refuses
    // to generate until the user picks an engine.
    goCmbDatabaseList.setSelectedIndex( fnDefaultIndex );

    goCbGenDropTable = new JCheckBox( goLabelProps.getLabel("DiagGen_DropTableFlag") );
    goCbGenPK = new JCheckBox( goLabelProps.getLabel("DiagGen_AddPKFlag") );
    goCbGenFK = new JCheckBox( goLabelProps.getLabel("DiagGen_AddFKFlag") );
    // By default drop-table is on and PK and FK generation are off.
    goCbGenDropTable.setSelected( true );
    goCbGenPK.setSelected( false );
    goCbGenFK.setSelected( false );

    JLabel foLabelFileName = new JLabel( goLabelProps.getLabel("Diag_OutputSqlFile") );
    foLabelFileName.setFont( Main.foFontStdLabel );

    JButton fbButtonGetFile = new JButton( goLabelProps.getLabel("Menu_Diagram_Save") );
    fbButtonGetFile.setFont( Main.foFontStdButton );
    fbButtonGetFile.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        fGetOutputFile();
      }
    });

    goTxtOutputFilePath = new JTextField(20);
    goTxtOutputFilePath.setFont( Main.foFontStdField );
    // Disabled so that a path can only come from the chooser, which always gives it a directory
    // and a file name.
    goTxtOutputFilePath.setEnabled(false);

    // Buttons
    JButton fbButtonGenerate =  new JButton( goLabelProps.getLabel("EntEdit_Sql_Btn_Generate" ) );
    fbButtonGenerate.setFont( Main.foFontStdButton );
    fbButtonGenerate.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        onSqlGenerate();
      }
    });

    JButton fButtonCancel =  new JButton( goLabelProps.getLabel("Btn_Cancel"));
    fButtonCancel.setFont( Main.foFontStdButton );
    fButtonCancel.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        onCancel();
      }
    });

    // Adjust layout

    foLayout.setHorizontalGroup( foLayout.createSequentialGroup()
        .addGroup( foLayout.createParallelGroup( GroupLayout.Alignment.TRAILING )
            .addComponent( foLabelChooseDbType )
            .addComponent( foLabelFileName )
         )
        .addGroup( foLayout.createParallelGroup()
            .addComponent( goCmbDatabaseList )
            .addGroup( foLayout.createSequentialGroup()
                .addComponent( goTxtOutputFilePath )
                .addComponent( fbButtonGetFile )
            )
            .addComponent( goCbGenDropTable )
            .addComponent( goCbGenPK )
            .addComponent( goCbGenFK )
            .addGroup( foLayout.createSequentialGroup()
              .addComponent( fbButtonGenerate )
              .addComponent( fButtonCancel )
            )
        )
    );

    foLayout.setVerticalGroup( foLayout.createSequentialGroup()
        .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent( foLabelChooseDbType )
            .addComponent( goCmbDatabaseList )
        )
        .addComponent( goCbGenDropTable )
        .addComponent( goCbGenPK )
        .addComponent( goCbGenFK )
        .addGroup(foLayout.createParallelGroup( GroupLayout.Alignment.BASELINE )
            .addComponent( foLabelFileName )
            .addGroup(foLayout.createParallelGroup()
              .addComponent( goTxtOutputFilePath )
              .addComponent( fbButtonGetFile )
            )
        )
        .addGroup( foLayout.createParallelGroup( GroupLayout.Alignment.TRAILING )
            .addComponent(fbButtonGenerate)
            .addComponent(fButtonCancel)
        )
    );

    // Makes Generate and Cancel equally wide.
    foLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] { fButtonCancel, fbButtonGenerate } );

    foLayout.setAutoCreateContainerGaps(true);
    foLayout.setAutoCreateGaps(true);

    foContentPane.setLayout(foLayout);
  }

  //--------------------------------------------------------------------------------------------------------------------------------------------
  // Event:  fGetOutputFile
  //--------------------------------------------------------------------------------------------------------------------------------------------
  private void fGetOutputFile()
  {
    // The chooser is limited to the "sql" filter and opens in the last output directory stored in
    // the preferences.
    goLog.fWriteToLog(1,"DlgDiagGenerateSql.fGetOutputFile");

    String fsTemp = "";
    String fsPathNm = "";
    String fsFileNm = "";

    JFileChooser foFileChooserPO = new JFileChooser();
    FileFilter foFilterPO = new UtilExtensionFileFilter( "sql", new String[] {"sql"});
    foFileChooserPO.setFileFilter(foFilterPO);

    fsTemp = goParentFrame.getPref_LastOutputDir();
    foFileChooserPO.setCurrentDirectory( new File(fsTemp) );

    int fnResult = foFileChooserPO.showSaveDialog(this);

    if( fnResult == JFileChooser.APPROVE_OPTION )
    {
      // Joins the path with the platform file separator.
      fsPathNm = foFileChooserPO.getCurrentDirectory().toString();
      File foSelectedFile = foFileChooserPO.getSelectedFile();
      fsFileNm = foSelectedFile.getName();
      // names shorter than the extension are compared whole
      String fsEnd = fsFileNm.length() >= 3 ? fsFileNm.substring( fsFileNm.length()-3, fsFileNm.length() ) : fsFileNm;

      // Only the last three characters are compared, ignoring case. "report" becomes "report.sql",
      // "a.SQL" is kept, "mysql" also matches and is kept as is, and "q" is compared whole, fails,
      // and becomes "q.sql".
      if( ! fsEnd.equalsIgnoreCase("sql") )
      {
        fsFileNm = fsFileNm +"." +"sql"; // default extension if one was not specified
      }
      // The path is rebuilt from the chooser's current directory and the adjusted name, so it
      // includes any extension added above.
      goTxtOutputFilePath.setText( fsPathNm + File.separator + fsFileNm );
      // The preference gets the selected file's own path, from before the extension was added, not
      // the text shown in the field.
      goParentFrame.setPref_LastOutputDir( foSelectedFile.getPath() );
    }
  }

  //--------------------------------------------------------------------------------------------------------------------------------------------
  // Event:  onCancel
  //--------------------------------------------------------------------------------------------------------------------------------------------
  private void onCancel()
  {
    // dispose triggers windowClosed, so cancelling also stores the size.
    dispose();
  }

  //--------------------------------------------------------------------------------------------------------------------------------------------
  // Event:  onSqlGenerate
  //--------------------------------------------------------------------------------------------------------------------------------------------
  private void onSqlGenerate()
  {
    // The checks run in a fixed order: file path, then engine, then every entity's string lengths.
    // Each failure returns before any SQL is built or any file is touched, and the dialog stays
    // open.
    goLog.fWriteToLog(1,"DlgDiagGenerateSql.onSqlGenerate");

    String fsTitle = "";
    String fsMessage = "";
    String fsOutputFileName = "";
    String fsOutSQL = "";
    String fsSelDatabase = "";
    int fnRowMax = 0;
    TheEntity foTempEntity = null;
    
    fsTitle = goLabelProps.getLabel("EntEdit_Sql_Btn_Generate");

    fsOutputFileName = goTxtOutputFilePath.getText();
    // The field is filled only by the chooser, so an empty string here means the user never
    // confirmed a file.
    if( fsOutputFileName.equalsIgnoreCase("") )
    {
      fsMessage = goLabelProps.getLabel("Diag_OutputSqlFile") +" " + goLabelProps.getLabel("Msg_FieldCannotBeNull");
      JOptionPane.showMessageDialog( null, fsMessage, fsTitle, JOptionPane.ERROR_MESSAGE);
      return;
    }
    
    // An engine must be selected; with -1 the selected item is null and generation is refused.
    if( goCmbDatabaseList.getSelectedItem() == null )
    {
      fsMessage = goLabelProps.getLabel("EntEdit_Sql_ChooseDbType") +" " + goLabelProps.getLabel("Msg_FieldCannotBeNull");
      JOptionPane.showMessageDialog( null, fsMessage, fsTitle, JOptionPane.ERROR_MESSAGE);
      return;
    }
    // The combo holds plain name strings, so toString yields the engine name used for the lookup
    // below.
    fsSelDatabase = goCmbDatabaseList.getSelectedItem().toString();
    TheSQLGenerator foGen = new TheSQLGenerator();

    foGen.setTheDiagram( goParentDiagram );

    // DropTable, AddPK, AddFK 
    foGen.setFlags( goCbGenDropTable.isSelected(), goCbGenPK.isSelected(), goCbGenFK.isSelected() );
    
    // - Check data constraints on each entity (tables) - Based on Database Engine
    TheDatabaseEngine foTempDbEngine = goParentFrame.getDatabaseEngineByName( fsSelDatabase );
    foGen.setTheDatabaseEngine( foTempDbEngine ); // pass into SqlGenerator
    
    // The engine's limit on field-name length is passed into every entity's length check.
    int fnMaxLen = foTempDbEngine.getDbFieldNameMaxCharsQty();
    
    fnRowMax = goParentDiagram.getEntityListQty();
    // Every entity in the list is checked, whatever its type or generate flag. The first failing
    // entity ends the whole generation.
    for( int fnCtr=0; fnCtr < fnRowMax; fnCtr = fnCtr +1)
    {
      foTempEntity = goParentDiagram.getEntityFromList(fnCtr);
      if( ! foGen.testStringLengthsOnTable( foTempEntity, goLabelProps, fnMaxLen, fsSelDatabase) )
      {
        return; // validation failed
      }
    }

    // Calc SQL statements
    fsOutSQL = "";

    try
    {
      // Sorting happens after validation, so the output follows the sorted order of the list.
      goParentDiagram.fSortEntityList();

      // Add Tables
      fnRowMax = goParentDiagram.getEntityListQty();
      for( int fnCtr=0; fnCtr < fnRowMax; fnCtr = fnCtr +1)
      {
        foTempEntity = goParentDiagram.getEntityFromList(fnCtr);

        // Only entities with the DbTable type code and a generate flag of 1 produce SQL. The same
        // filter is applied in the PK and FK passes.
        if( foTempEntity.getEntityTypeCd() == Main.knEntityTypeCd_DbTable
            && foTempEntity.getGenerateFlag() == 1
        )
        {
          fsOutSQL = fsOutSQL + foGen.fGenerateOneTableSQL( foTempEntity );
        }
      }
      
      // Add PKs and FKs
      if( goCbGenPK.isSelected() || goCbGenFK.isSelected() )
      {
        // Add PKs
        fnRowMax = goParentDiagram.getEntityListQty();
        // This pass runs when either box is checked, so it still runs when only FK is selected.
        // The generator got both flags through setFlags. fnRowMax is the count read just above,
        // and the FK loop reuses it.
        for( int fnCtr=0; fnCtr < fnRowMax; fnCtr = fnCtr +1)
        {
          foTempEntity = goParentDiagram.getEntityFromList(fnCtr);

          if( foTempEntity.getEntityTypeCd() == Main.knEntityTypeCd_DbTable
              && foTempEntity.getGenerateFlag() == 1
          )
          {
            fsOutSQL = fsOutSQL + foGen.fGenerateOneTableRefIntPK( foTempEntity );
          }
        }

        // Add FK Relations
        for( int fnCtr=0; fnCtr < fnRowMax; fnCtr = fnCtr +1)
        {
          // FK text is appended only after every qualifying table's PK text, which in turn follows
          // all the table text.
          foTempEntity = goParentDiagram.getEntityFromList(fnCtr);

          if( foTempEntity.getEntityTypeCd() == Main.knEntityTypeCd_DbTable
              && foTempEntity.getGenerateFlag() == 1
          )
          {
            fsOutSQL = fsOutSQL + foGen.fGenerateOneTableRefIntFK( foTempEntity );
          }
        }              
      }

      // Overwrites any existing file; an IO failure is reported and the dialog stays open.
      BufferedWriter foWriter = new BufferedWriter(new FileWriter(fsOutputFileName));
      // The whole script is built in memory first and written with a single call. FileWriter
      // replaces the contents of an existing file.
      foWriter.write(fsOutSQL);
      foWriter.close();
    }
    catch (IOException e)
    {
      System.out.println("IOException=" +e.getMessage() );
      // The IO message is shown in an error box. Returning without dispose leaves the dialog open
      // for another attempt.
      JOptionPane.showMessageDialog( null, e.getMessage(), fsTitle, JOptionPane.ERROR_MESSAGE);
      return;
    }
    
    String fsStatusMsg = goLabelProps.getLabel("Menu_Diagram_GenerateSQL");
    fsStatusMsg = fsStatusMsg +" " + goLabelProps.getLabel("StatusBar_Done");
    // The status bar is updated only after the file was written without an IOException.
    goParentFrame.setStatusBar( fsStatusMsg  );

    // dispose fires windowClosed, which saves the dialog size.
    dispose();
  }

}
