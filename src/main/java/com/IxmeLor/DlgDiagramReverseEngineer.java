/*
 * Collects connection parameters, connects through a TheSQLReverser, lists the source's tables and
 * reverse engineers the chosen ones into the diagram. The constructor builds the widgets first and
 * then restores the fields and the chosen tables from the diagram's connection record. Test
 * Connection calls fConnect and fills the left list. Reverse reuses that connection or opens a new
 * one, runs the reverse steps for the engine, writes the parameters back and closes the dialog.
 * goReverser and goDbEngine carry the connection and engine from fConnect to the later steps, and
 * the engine index picks the MongoDB, DataJet or generic branch in each of them.
 */
package com.IxmeLor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Modal dialog that connects to a database (or MongoDB / DataJet), lists its tables, lets the user choose
 * some and reverse engineers them into the diagram through one TheSQLReverser. The connection parameters
 * are pre-filled from and saved back to the diagram's TheDiagDbConn record, the password encrypted with
 * the Encryption Key preference.
 */
public class DlgDiagramReverseEngineer extends JDialog
{
  private SingletonLocalLog goLog = null;
  private SingletonLabelProperties goLabelProps;    // Labels

  private GuiBaseFrame goParentFrame = null;
  private TheDiagram goParentDiagram = null;

  // One reverser for connect, list and reverse: it keeps the open connection.
  private TheSQLReverser goReverser = null;
  /**
   * Engine found by fConnect from the combo box, kept even when the connection fails;
   * onTestConnection, onReverse and fSaveToDbConn branch on its index number.
   */
  private TheDatabaseEngine goDbEngine = null;

  /**
   * Holds engine display names only; fGetSelectedEngine turns the chosen name back into an engine.
   */
  private JComboBox goCmbDatabaseList = null;
  private JTextField goTxtServerNm = null;
  private JTextField goTxtPortNum = null;
  private JTextField goTxtOracleSID = null;
  private JTextField goTxtDatabaseNm = null;
  private JTextField goTxtSchemaNm = null;
  private JTextField goTxtUserNm = null;
  private JPasswordField goTxtPasswordNm = null;
  private JCheckBox goCbWinAuth = null;
  /**
   * Starts at "100" in initUI and is overwritten only when the connection record has a value for
   * it.
   */
  private JTextField goTxtScanRowsQty = null;

  /**
   * Left list shows the tables read from the source, right list the ones to reverse; a name is
   * kept out of the left list while it is in the right one.
   */
  private DefaultListModel<String> goListModel_AllEntries = null;
  private DefaultListModel<String> goListModel_SelectedEntries = null;
  private JList<String> goListAllEntries = null;
  private JList<String> goListSelectedEntries = null;

  //--------------------------------------------------------------------------------------------------------------------------------------------
  // Name:  Reverse Engineer
  //--------------------------------------------------------------------------------------------------------------------------------------------
  public DlgDiagramReverseEngineer(TheDiagram foInDiag)
  {
    // Labels must be loaded for the GUI language before the title and initUI call getLabel.
    goLog = SingletonLocalLog.getInstance();

    goParentDiagram = foInDiag;
    goParentFrame = goParentDiagram.getParentFrame();

    String fsGuiLanguage = goParentFrame.getPref_GuiLanguage();
    goLabelProps = SingletonLabelProperties.getInstance();
    goLabelProps.getLabelProperties(fsGuiLanguage);

    this.setTitle( goLabelProps.getLabel("Menu_Diagram_ReverseEngineer") );
    this.setFont( Main.foFontStdLabel );
    this.setIconImage( goParentFrame.getDeIcon().getImage() );

    // initUI must run first: fFillFromDbConn writes into the widgets it creates and reads the
    // checkbox enabled state that it sets.
    this.initUI();
    this.fFillFromDbConn();

    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    // windowClosed fires after dispose(), both from Cancel and from a finished reverse, so the
    // size is stored on every way out.
    addWindowListener( new WindowAdapter()
    {
      public void windowClosed(WindowEvent e) {
        calcSizeOnExit();
        setVisible(false);
      }
    });

    // Loads the stored size, or "560,560" when none is stored, into the frame's width and height
    // getters read on the next line.
    goParentFrame.getDialogPrefs("DlgDiagramReverseEngineer", "560,560");
    setSize( goParentFrame.getDialogPref_Width(), goParentFrame.getDialogPref_Height() );

    setLocationRelativeTo(null);
    // Modal is set last; the caller's setVisible(true) then blocks until dispose().
    setModal(true);
  }

  //--------------------------------------------------------------------------------------------------------------------------------------------
  // Name:  calcSizeOnExit
  //--------------------------------------------------------------------------------------------------------------------------------------------
  private void calcSizeOnExit()
  {
    Dimension foDim = this.getSize();

    // The stored size never falls below the default; for example, a 400 x 700 window is saved as
    // "560,700".
    int fnWidth = Math.max( (int) foDim.getWidth(), 560 );
    int fnHeight = Math.max( (int) foDim.getHeight(), 560 );

    goParentFrame.setDialogPref("DlgDiagramReverseEngineer", fnWidth + "," + fnHeight );
  }

  //--------------------------------------------------------------------------------------------------------------------------------------------
  // Name:  initUI
  //--------------------------------------------------------------------------------------------------------------------------------------------
  private void initUI()
  {
    goLog.fWriteToLog(1,"DlgDiagramReverseEngineer.initUI");

    Container foContentPane = this.getContentPane();
    GroupLayout foLayout = new GroupLayout( foContentPane );

    // Engines that can reverse engineer, the default engine selected (as DlgDiagGenerateSql does it)
    goCmbDatabaseList = new JComboBox();
    goCmbDatabaseList.setFont( Main.foFontStdField );
    // fnReverseCtr counts only the engines added to the combo box, so fnDefaultIndex is a combo
    // index and not an engine-list index.
    int fnReverseCtr = 0;
    int fnDefaultIndex = -1;
    for( int fnCtr=0; fnCtr < goParentFrame.getDatabaseEngineQty() ;fnCtr=fnCtr+1)
    {
      TheDatabaseEngine foTempDbEngine = goParentFrame.getDatabaseEngineByIndex(fnCtr);
      if( foTempDbEngine.getCanReverseEngineerFlag() == 1 )
      {
        goCmbDatabaseList.addItem( foTempDbEngine.getDatabaseName() );
        if( foTempDbEngine.getDefaultEngineFlag() == 1 )
        {
          fnDefaultIndex = fnReverseCtr;
        }
        fnReverseCtr = fnReverseCtr+1;
      }
    }
    // Stays at -1 when no listed engine is the default, which leaves nothing selected and makes
    // fGetSelectedEngine return null until the user picks one.
    goCmbDatabaseList.setSelectedIndex( fnDefaultIndex );
    goCmbDatabaseList.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        fSetWinAuthAllowed();
      }
    });

    goTxtServerNm = new JTextField(20);
    // The server field accepts at most 100 characters of the server/IP type; the port field
    // accepts at most 5 digits.
    goTxtServerNm.setDocument( new Main.JTextFieldLimit(100, Main.knTextFieldType_DatabaseServerIPNm) );
    goTxtPortNum = new JTextField(6);
    goTxtPortNum.setDocument( new Main.JTextFieldLimit(5, Main.knTextFieldType_Number) );
    goTxtOracleSID = new JTextField(20);
    goTxtDatabaseNm = new JTextField(20);
    goTxtSchemaNm = new JTextField(20);
    goTxtUserNm = new JTextField(20);
    goTxtPasswordNm = new JPasswordField(20);
    goCbWinAuth = new JCheckBox( goLabelProps.getLabel("DiagReverse_WinAuth") );
    goCbWinAuth.setFont( Main.foFontStdLabel );
    goTxtScanRowsQty = new JTextField(6);
    // Up to 7 digits of rows to scan; the text is handed to the reverser in fConnect.
    goTxtScanRowsQty.setDocument( new Main.JTextFieldLimit(7, Main.knTextFieldType_Number) );
    goTxtScanRowsQty.setText("100");

    // Array order is the on-screen order of the rows, top to bottom.
    LocalParamRow[] foRows = new LocalParamRow[] {
        new LocalParamRow( "DiagReverse_TargetType", goCmbDatabaseList ),
        new LocalParamRow( "DiagReverse_ServerNm", goTxtServerNm ),
        new LocalParamRow( "DiagReverse_PortNum", goTxtPortNum ),
        new LocalParamRow( "DiagReverse_OracleSID", goTxtOracleSID ),
        new LocalParamRow( "DiagReverse_DatabaseNm", goTxtDatabaseNm ),
        new LocalParamRow( "EntEdit_Table_SchemaName", goTxtSchemaNm ),
        new LocalParamRow( "DiagReverse_UserNm", goTxtUserNm ),
        new LocalParamRow( "DiagReverse_PasswordNm", goTxtPasswordNm ),
        new LocalParamRow( "DiagReverse_ScanRowsQty", goTxtScanRowsQty ),
    };

    // The two lists: all tables of the source, and the ones chosen to reverse
    goListModel_AllEntries = new DefaultListModel<String>();
    goListModel_SelectedEntries = new DefaultListModel<String>();
    goListAllEntries = new JList<String>( goListModel_AllEntries );
    goListSelectedEntries = new JList<String>( goListModel_SelectedEntries );
    goListAllEntries.setFont( Main.foFontStdField );
    goListSelectedEntries.setFont( Main.foFontStdField );
    JScrollPane foScrollAll = new JScrollPane( goListAllEntries );
    JScrollPane foScrollSelected = new JScrollPane( goListSelectedEntries );
    foScrollAll.setPreferredSize( new Dimension(200, 150) );
    foScrollSelected.setPreferredSize( new Dimension(200, 150) );
    JLabel foLabelAll = new JLabel( goLabelProps.getLabel("DiagReverse_AllEntries") );
    foLabelAll.setFont( Main.foFontStdLabel );
    foLabelAll.setLabelFor( goListAllEntries );
    JLabel foLabelSelected = new JLabel( goLabelProps.getLabel("DiagReverse_SelectedEntries") );
    foLabelSelected.setFont( Main.foFontStdLabel );
    foLabelSelected.setLabelFor( goListSelectedEntries );

    JButton fbButtonAdd = new JButton(">");
    fbButtonAdd.setFont( Main.foFontStdButton );
    // Both arrows call one method with the source list and target model swapped.
    fbButtonAdd.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        fMoveEntries( goListAllEntries, goListModel_SelectedEntries );
      }
    });
    JButton fbButtonDrop = new JButton("<");
    fbButtonDrop.setFont( Main.foFontStdButton );
    fbButtonDrop.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        fMoveEntries( goListSelectedEntries, goListModel_AllEntries );
      }
    });

    // Buttons
    JButton fbButtonTestConn = new JButton( goLabelProps.getLabel("DiagReverse_TestConn") );
    fbButtonTestConn.setFont( Main.foFontStdButton );
    fbButtonTestConn.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        onTestConnection();
      }
    });
    JButton fbButtonReverse = new JButton( goLabelProps.getLabel("DiagReverse_Reverse") );
    fbButtonReverse.setFont( Main.foFontStdButton );
    fbButtonReverse.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        onReverse();
      }
    });
    JButton fButtonCancel = new JButton( goLabelProps.getLabel("Btn_Cancel") );
    fButtonCancel.setFont( Main.foFontStdButton );
    fButtonCancel.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });

    // Adjust layout: one row per parameter, then the two lists, then the buttons
    GroupLayout.ParallelGroup foLabelCol = foLayout.createParallelGroup( GroupLayout.Alignment.TRAILING );
    GroupLayout.ParallelGroup foFieldCol = foLayout.createParallelGroup();
    GroupLayout.SequentialGroup foVertical = foLayout.createSequentialGroup();
    // Each row adds its label to the right-aligned label column, its field to the field column,
    // and a baseline-aligned pair to the vertical sequence.
    for( LocalParamRow foRow : foRows )
    {
      foLabelCol.addComponent( foRow.goLabel );
      foFieldCol.addComponent( foRow.goField );
      foVertical.addGroup( foLayout.createParallelGroup( GroupLayout.Alignment.BASELINE )
          .addComponent( foRow.goLabel )
          .addComponent( foRow.goField ) );
    }
    // The checkbox has no label and sits in the field column, under the last parameter row.
    foFieldCol.addComponent( goCbWinAuth );
    foVertical.addComponent( goCbWinAuth );

    foLayout.setHorizontalGroup( foLayout.createParallelGroup()
        .addGroup( foLayout.createSequentialGroup().addGroup( foLabelCol ).addGroup( foFieldCol ) )
        .addGroup( foLayout.createSequentialGroup()
            .addGroup( foLayout.createParallelGroup().addComponent( foLabelAll ).addComponent( foScrollAll ) )
            .addGroup( foLayout.createParallelGroup().addComponent( fbButtonAdd ).addComponent( fbButtonDrop ) )
            .addGroup( foLayout.createParallelGroup().addComponent( foLabelSelected ).addComponent( foScrollSelected ) )
        )
        .addGroup( foLayout.createSequentialGroup()
            .addComponent( fbButtonTestConn )
            .addComponent( fbButtonReverse )
            .addComponent( fButtonCancel )
        )
    );

    // foVertical already holds the parameter rows, so the lists and the buttons are stacked below
    // them.
    foLayout.setVerticalGroup( foVertical
        .addGroup( foLayout.createParallelGroup().addComponent( foLabelAll ).addComponent( foLabelSelected ) )
        .addGroup( foLayout.createParallelGroup( GroupLayout.Alignment.CENTER )
            .addComponent( foScrollAll )
            .addGroup( foLayout.createSequentialGroup().addComponent( fbButtonAdd ).addComponent( fbButtonDrop ) )
            .addComponent( foScrollSelected )
        )
        .addGroup( foLayout.createParallelGroup( GroupLayout.Alignment.TRAILING )
            .addComponent( fbButtonTestConn )
            .addComponent( fbButtonReverse )
            .addComponent( fButtonCancel )
        )
    );

    // The three action buttons get one common width, as do the two arrow buttons.
    foLayout.linkSize( SwingConstants.HORIZONTAL, new Component[] { fbButtonTestConn, fbButtonReverse, fButtonCancel } );
    foLayout.linkSize( SwingConstants.HORIZONTAL, new Component[] { fbButtonAdd, fbButtonDrop } );

    foLayout.setAutoCreateContainerGaps(true);
    foLayout.setAutoCreateGaps(true);

    foContentPane.setLayout(foLayout);

    fSetWinAuthAllowed();
  }

  //--------------------------------------------------------------------------------------------------------------------------------------------
  // A parameter row: its label (linked to the field with setLabelFor) and its field
  //--------------------------------------------------------------------------------------------------------------------------------------------
  private class LocalParamRow
  {
    /**
     * Label created from the key and tied to the field, so the pair is laid out as one row.
     */
    private JLabel goLabel;
    private Component goField;

    private LocalParamRow(String fsInLabelKey, Component foInField)
    {
      goLabel = new JLabel( goLabelProps.getLabel(fsInLabelKey) );
      goLabel.setFont( Main.foFontStdLabel );
      goLabel.setLabelFor( foInField );
      // Every parameter field, the combo box too, takes the standard field font here.
      foInField.setFont( Main.foFontStdField );
      goField = foInField;
    }
  }

  //--------------------------------------------------------------------------------------------------------------------------------------------
  // Event:  fSetWinAuthAllowed - the authentication choice only for engines that allow Windows authentication
  //--------------------------------------------------------------------------------------------------------------------------------------------
  private void fSetWinAuthAllowed()
  {
    TheDatabaseEngine foTempDbEngine = fGetSelectedEngine();
    // No selection counts as not allowed, so the checkbox is disabled when no engine is chosen.
    boolean fbAllowed = (foTempDbEngine != null) && (foTempDbEngine.getAllowWinAuthFlag() == 1);
    goCbWinAuth.setEnabled( fbAllowed );
    if( ! fbAllowed )
    {
      // Clearing the tick means fConnect and fSaveToDbConn send "0" for an engine without Windows
      // authentication, even when the record had "1".
      goCbWinAuth.setSelected( false );
    }
  }

  //--------------------------------------------------------------------------------------------------------------------------------------------
  private TheDatabaseEngine fGetSelectedEngine()
  {
    // Null when no engine is selected, for example when no engine can reverse engineer or none is
    // the default.
    if( goCmbDatabaseList.getSelectedItem() == null )
    {
      return null;
    }
    // The engine is found again by its display name, the only link kept between combo item and
    // engine.
    return goParentFrame.getDatabaseEngineByName( goCmbDatabaseList.getSelectedItem().toString() );
  }

  //--------------------------------------------------------------------------------------------------------------------------------------------
  // Name:  fFillFromDbConn - pre-fills the fields from the diagram's connection record (unset fields are null)
  //--------------------------------------------------------------------------------------------------------------------------------------------
  private void fFillFromDbConn()
  {
    goLog.fWriteToLog(1,"DlgDiagramReverseEngineer.fFillFromDbConn");
    TheDiagDbConn foDbConn = goParentDiagram.getDiagDbConn();

    String fsEngineNm = foDbConn.getDbConnFieldNameByPos( Main.knColDbConn_DatabaseTypeNm );
    if( fsEngineNm != null )
    {
      for( int fnCtr=0; fnCtr < goCmbDatabaseList.getItemCount(); fnCtr++ )
      {
        if( goCmbDatabaseList.getItemAt(fnCtr).toString().equalsIgnoreCase(fsEngineNm) )
        {
          goCmbDatabaseList.setSelectedIndex(fnCtr);
        }
      }
    }
    // fSetText skips null values, so unset record fields keep the widget's initial text, such as
    // "100" for the scan rows.
    fSetText( goTxtServerNm, foDbConn.getDbConnFieldNameByPos( Main.knColDbConn_ServerNm ) );
    fSetText( goTxtPortNum, foDbConn.getDbConnFieldNameByPos( Main.knColDbConn_PortNum ) );
    fSetText( goTxtOracleSID, foDbConn.getDbConnFieldNameByPos( Main.knColDbConn_OracleSID ) );
    fSetText( goTxtDatabaseNm, foDbConn.getDbConnFieldNameByPos( Main.knColDbConn_DatabaseNm ) );
    fSetText( goTxtSchemaNm, foDbConn.getDbConnFieldNameByPos( Main.knColDbConn_SchemaNm ) );
    fSetText( goTxtUserNm, foDbConn.getDbConnFieldNameByPos( Main.knColDbConn_UserNm ) );
    fSetText( goTxtScanRowsQty, foDbConn.getDbConnFieldNameByPos( Main.knColDbConn_ScanRowsQty ) );

    String fsPassword = foDbConn.getDbConnFieldNameByPos( Main.knColDbConn_PasswordNm );
    // An empty or null stored password leaves the field blank; otherwise the text is decrypted
    // with the Encryption Key preference, the same key fSaveToDbConn encrypts with.
    if( fsPassword != null && ! fsPassword.equalsIgnoreCase("") )
    {
      goTxtPasswordNm.setText( TheSQLReverser.AES_decrypt( fsPassword, goParentFrame.getPref_EncryptionKey() ) );
    }

    // Ticked only when the restored engine allows Windows authentication and the record holds "1".
    goCbWinAuth.setSelected( goCbWinAuth.isEnabled()
        && "1".equals( foDbConn.getDbConnFieldNameByPos( Main.knColDbConn_AuthTypeCd ) ) );

    // Restored names go straight to the right list, so Reverse can run without a Test Connection
    // first; the list is split on commas, the same form onReverse builds.
    String fsTableList = foDbConn.getDbConnFieldNameByPos( Main.knColDbConn_TableList );
    if( fsTableList != null && ! fsTableList.equalsIgnoreCase("") )
    {
      for( String fsTableNm : fsTableList.split(",") )
      {
        goListModel_SelectedEntries.addElement( fsTableNm );
      }
    }
  }

  //--------------------------------------------------------------------------------------------------------------------------------------------
  private void fSetText(JTextField foInField, String fsInValue)
  {
    // Null means the record field is unset; an empty string still clears the field.
    if( fsInValue != null )
    {
      foInField.setText( fsInValue );
    }
  }

  //--------------------------------------------------------------------------------------------------------------------------------------------
  // Name:  fSaveToDbConn - writes the used parameters back into the diagram's connection record
  //--------------------------------------------------------------------------------------------------------------------------------------------
  private void fSaveToDbConn(String fsInTableList)
  {
    // Called only after a reverse, so a connection that was only tested is not saved; goDbEngine
    // must already be set by fConnect.
    goLog.fWriteToLog(1,"DlgDiagramReverseEngineer.fSaveToDbConn");
    TheDiagDbConn foDbConn = goParentDiagram.getDiagDbConn();

    foDbConn.setDbConnFieldNameByPos( Main.knColDbConn_DatabaseTypeNm, goDbEngine.getDatabaseName() );
    // Both the engine name and its index number are stored; fFillFromDbConn restores the selection
    // from the name alone.
    foDbConn.setDbConnFieldNameByPos( Main.knColDbConn_DatabaseTypeCd, Integer.toString( goDbEngine.getIndexNum() ) );
    foDbConn.setDbConnFieldNameByPos( Main.knColDbConn_ServerNm, goTxtServerNm.getText() );
    foDbConn.setDbConnFieldNameByPos( Main.knColDbConn_OracleSID, goTxtOracleSID.getText() );
    foDbConn.setDbConnFieldNameByPos( Main.knColDbConn_PortNum, goTxtPortNum.getText() );
    foDbConn.setDbConnFieldNameByPos( Main.knColDbConn_DatabaseNm, goTxtDatabaseNm.getText() );
    foDbConn.setDbConnFieldNameByPos( Main.knColDbConn_SchemaNm, goTxtSchemaNm.getText() );
    foDbConn.setDbConnFieldNameByPos( Main.knColDbConn_UserNm, goTxtUserNm.getText() );
    // The password is kept only in encrypted form, with the same preference key that
    // fFillFromDbConn uses to decrypt it.
    foDbConn.setDbConnFieldNameByPos( Main.knColDbConn_PasswordNm,
        TheSQLReverser.AES_encrypt( new String( goTxtPasswordNm.getPassword() ), goParentFrame.getPref_EncryptionKey() ) );
    foDbConn.setDbConnFieldNameByPos( Main.knColDbConn_TableList, fsInTableList );
    foDbConn.setDbConnFieldNameByPos( Main.knColDbConn_ScanRowsQty, goTxtScanRowsQty.getText() );
    foDbConn.setDbConnFieldNameByPos( Main.knColDbConn_AuthTypeCd, goCbWinAuth.isSelected() ? "1" : "0" );
  }

  //--------------------------------------------------------------------------------------------------------------------------------------------
  // Event:  fMoveEntries - moves the selected names of one list to the other list
  //--------------------------------------------------------------------------------------------------------------------------------------------
  private void fMoveEntries(JList<String> foInFromList, DefaultListModel<String> foInToModel)
  {
    // The cast holds because both lists are built on DefaultListModel in initUI.
    DefaultListModel<String> foFromModel = (DefaultListModel<String>) foInFromList.getModel();
    // getSelectedValuesList returns a separate list, so removing from the source model inside the
    // loop does not disturb the iteration.
    for( String fsTableNm : foInFromList.getSelectedValuesList() )
    {
      // A name already in the target is not added twice, but it is still removed from the source,
      // so each name ends up in one list only.
      if( ! foInToModel.contains( fsTableNm ) )
      {
        foInToModel.addElement( fsTableNm );
      }
      foFromModel.removeElement( fsTableNm );
    }
  }

  //--------------------------------------------------------------------------------------------------------------------------------------------
  // Name:  fConnect - a new reverser with the dialog's parameters, connected; false when the connection fails
  //--------------------------------------------------------------------------------------------------------------------------------------------
  private boolean fConnect()
  {
    goLog.fWriteToLog(1,"DlgDiagramReverseEngineer.fConnect");
    boolean fbConnected = false;

    // Cleared first, so after a failed attempt goReverser is null and onReverse will try to
    // connect again instead of using an older connection.
    goReverser = null;
    goDbEngine = fGetSelectedEngine();
    if( goDbEngine == null )
    {
      return false;
    }
    try
    {
      TheSQLReverser foReverser = new TheSQLReverser( goParentDiagram );
      foReverser.setTheDatabaseEngine( goDbEngine );
      // Each parameter is copied from the field text at the moment of the call; later edits reach
      // the reverser only through a new fConnect.
      foReverser.setServerType( goDbEngine.getDatabaseName() );
      foReverser.setServerNm( goTxtServerNm.getText() );
      foReverser.setPortNum( goTxtPortNum.getText() );
      foReverser.setOracleSID( goTxtOracleSID.getText() );
      foReverser.setDatabaseNm( goTxtDatabaseNm.getText() );
      foReverser.setSchemaNm( goTxtSchemaNm.getText() );
      foReverser.setUserNm( goTxtUserNm.getText() );
      foReverser.setPasswordNm( new String( goTxtPasswordNm.getPassword() ) );
      foReverser.setScanRowsQty( goTxtScanRowsQty.getText() );
      foReverser.setAuthTypeCd( goCbWinAuth.isSelected() ? "1" : "0" );

      // Engine index picks the connection method; any engine that is neither MongoDB nor DataJet
      // uses the generic connection.
      if( goDbEngine.getIndexNum() == Main.knDatabaseEngineIndex_Mongo )
      {
        fbConnected = foReverser.Mongo_getConnection();
      }
      else if( goDbEngine.getIndexNum() == Main.knDatabaseEngineIndex_DataJet )
      {
        fbConnected = foReverser.DataJet_getConnection();
        if( fbConnected )
        {
          foReverser.DataJet_OpenProject(); // sets the instance id that GetStructure needs
        }
      }
      else
      {
        fbConnected = foReverser.Generic_getConnection();
      }
      if( fbConnected )
      {
        // Only a reverser that connected is kept, so a non-null goReverser always comes from a
        // successful connect.
        goReverser = foReverser;
      }
    }
    catch( Exception e )
    {
      // e.g. an empty or too large port or scan rows number
      goLog.fWriteToLog(1, "DlgDiagramReverseEngineer.fConnect - Error=" + e.getMessage());
      // Any exception from building or connecting the reverser is logged and reported to the
      // caller as a failed connection.
      fbConnected = false;
    }
    return fbConnected;
  }

  //--------------------------------------------------------------------------------------------------------------------------------------------
  // Event:  onTestConnection - connects and fills the list of all tables
  //--------------------------------------------------------------------------------------------------------------------------------------------
  private void onTestConnection()
  {
    goLog.fWriteToLog(1,"DlgDiagramReverseEngineer.onTestConnection");
    String fsTitle = goLabelProps.getLabel("DiagReverse_TestConn");

    // A failed connect shows the failure message and leaves both lists as they were.
    if( ! fConnect() )
    {
      JOptionPane.showMessageDialog( null, goLabelProps.getLabel("DiagReverse_TestFailed"), fsTitle, JOptionPane.ERROR_MESSAGE);
      return;
    }

    String fsTableList = "";
    // Each branch returns a comma-separated string of names; an empty string means no tables.
    if( goDbEngine.getIndexNum() == Main.knDatabaseEngineIndex_Mongo )
    {
      fsTableList = goReverser.Mongo_GetListOfTables();
    }
    else if( goDbEngine.getIndexNum() == Main.knDatabaseEngineIndex_DataJet )
    {
      fsTableList = goReverser.DataJet_GetListOfTables();
    }
    else
    {
      fsTableList = goReverser.getAllListOfTables( goDbEngine.getDatabaseName(), goTxtSchemaNm.getText() );
    }

    // The left list is rebuilt from scratch on every successful test, so a second test replaces
    // the first result.
    goListModel_AllEntries.clear();
    if( ! fsTableList.equalsIgnoreCase("") )
    {
      for( String fsTableNm : fsTableList.split(",") )
      {
        // Names already chosen, for example restored from the record, are skipped; with a source
        // list "A,B,C" and "B" already chosen, the left list gets A and C.
        if( ! goListModel_SelectedEntries.contains( fsTableNm ) )
        {
          goListModel_AllEntries.addElement( fsTableNm );
        }
      }
    }

    JOptionPane.showMessageDialog( null, goLabelProps.getLabel("DiagReverse_TestPassed"), fsTitle, JOptionPane.INFORMATION_MESSAGE);
  }

  //--------------------------------------------------------------------------------------------------------------------------------------------
  // Event:  onReverse - reverse engineers the chosen tables into the diagram
  //--------------------------------------------------------------------------------------------------------------------------------------------
  private void onReverse()
  {
    goLog.fWriteToLog(1,"DlgDiagramReverseEngineer.onReverse");
    String fsTitle = goLabelProps.getLabel("DiagReverse_Reverse");

    // Checked before connecting, so an empty choice never opens a connection.
    if( goListModel_SelectedEntries.isEmpty() )
    {
      JOptionPane.showMessageDialog( null, goLabelProps.getLabel("DiagReverse_ChooseTablesToReverse"), fsTitle, JOptionPane.ERROR_MESSAGE);
      return;
    }

    // Tables pre-filled from the diagram's record can be reversed without pressing Test Connection first
    if( goReverser == null && ! fConnect() )
    {
      JOptionPane.showMessageDialog( null, goLabelProps.getLabel("DiagReverse_TestFailed"), fsTitle, JOptionPane.ERROR_MESSAGE);
      return;
    }

    String fsTableList = "";
    // Joins the right list in its shown order; for example A, B, C gives "A,B,C", the form that
    // fFillFromDbConn splits again.
    for( int fnCtr=0; fnCtr < goListModel_SelectedEntries.size(); fnCtr++ )
    {
      fsTableList = fsTableList + (fnCtr > 0 ? "," : "") + goListModel_SelectedEntries.get(fnCtr);
    }

    if( goDbEngine.getIndexNum() == Main.knDatabaseEngineIndex_Mongo )
    {
      goReverser.Mongo_ReverseAllTables( fsTableList );
    }
    else if( goDbEngine.getIndexNum() == Main.knDatabaseEngineIndex_DataJet )
    {
      goReverser.DataJet_ReverseAllTables( fsTableList );
    }
    else
    {
      // Order is forced: keys, relations and indexes look up the tables and columns made before them
      goReverser.Generic_ReverseAllTables( fsTableList );
      goReverser.Generic_ReversePrimaryKeys( fsTableList );
      goReverser.Generic_ReverseForeignKeys( fsTableList );
      goReverser.Generic_ReverseIndexes( fsTableList );
    }

    // The parameters are written back only after the reverse calls have returned.
    fSaveToDbConn( fsTableList );
    // Marks the diagram as changed, both for the new tables and for the updated connection record.
    goParentDiagram.setDirty(1);

    // refresh the tree for the new tables
    goParentFrame.getTree().fSelectNodeOfCurrentDiagram( goParentDiagram.getFileName(), goParentDiagram.getDiagId() );
    goParentFrame.getTree().fRefreshTablesForDiag();
    goParentDiagram.repaint();

    // Closing fires windowClosed, which stores the dialog size.
    dispose();
  }

}
