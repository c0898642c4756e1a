/*
 * Shows and manages the product licence in a modal dialog. It reads a stored licence text or
 * product key from two files under the user's home, validates it with license4j against the
 * embedded public key, and fills read-only fields with status, expiry and owner details.
 * Activation and deactivation run in SwingWorker threads: a completed activation writes the
 * returned licence string to the text file, and a completed deactivation deletes that file. A
 * nested dialog collects a new key, which is validated and, if valid, saved to the key file.
 * goLicenseObject is the shared state that the loaders and actions replace and that
 * updateGUIFieldsWithLicenseObject reads to redraw fields and buttons.
 */
package com.IxmeLor;

import com.license4j.ActivationStatus;
import com.license4j.License;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

/**
 * The constructor builds, fills and sizes the dialog but does not show it; checkLicenceStatus
 * works from the loaded licence object whether or not the dialog is ever displayed.
 */
public class DlgHelpLicence extends JDialog 
{
  private SingletonLocalLog            goLog         = null;
  private SingletonLabelProperties goLabelProps = null;
  private GuiBaseFrame              goParentFrame = null;
  /**
   * Reference to the dialog itself, used inside the anonymous SwingWorker classes, where "this"
   * means the worker, to switch the dialog's cursor.
   */
  private DlgHelpLicence            goThisDialog  = null;

  /**
   * The wait cursor is set when a worker starts its background call, and the default cursor is
   * restored in done().
   */
  private Cursor                    goWaitCursor = new Cursor(Cursor.WAIT_CURSOR);
  private Cursor                    goDefaultCursor =new Cursor(Cursor.DEFAULT_CURSOR);

  /**
   * Disabled display fields written only by updateGUIFieldsWithLicenseObject, which clears all six
   * before filling them.
   */
  private JTextField                goTxtLicenceKey = null;
  private JTextField                goTxtLicenceStatus = null;
  private JTextField                goTxtLicenceExpiryDt = null; 
  private JTextField                goTxtLicenceName = null; 
  private JTextField                goTxtLicenceEmail = null; 
  private JTextField                goTxtLicenceCompany = null; 

  /**
   * Activate is enabled when the licence object's activation is not completed, or after a new key
   * is entered. Deactivate is enabled only for a valid, activated licence.
   */
  private JButton                   gbChangeProductKey = null;
  private JButton                   gbButtonActivate = null;
  private JButton                   gbButtonDeActivate = null;
  /**
   * Trimmed key copied from the nested dialog by onNewLicenceKey_DoIt and read by
   * handleChangeToProductKey.
   */
  private String                    gsNewKey = "";
  
  /**
   * The open key-entry dialog; onNewLicenceKey_DoIt reads the key from it, so onNewLicenceKey must
   * have set it before the nested OK button fires.
   */
  private NewLicenceKey             goNewKeyDialog = null;
  
  /**
   * Null while neither licence file has been read successfully; otherwise the result of the latest
   * validation or completed activation, which may carry a status other than LICENSE_VALID.
   */
  private License                   goLicenseObject = null;
  
  /**
   * Raw key text shown in the key field; it is written into that field only when the licence
   * object carries licence text.
   */
  private String                    gsDisplayProductKey = "";
  
  //============================================================================================================================
  //Start of License Parameters 
  private final String gsPublicKey = "30819f300d06092a864886f70d010101050003818d003081893032301006\n" + 
                "072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e0\n" + 
                "00424a3ded21607977c4ffac0559ab476c55f19b829443dcd8c16c6ec41G\n" + 
                "0281810096a7965a1311a265cc786e304ed61fc9071c304230508e6cfb80\n" + 
                "84c024195663c398007a2d2d09118f8e5e9365c988ed73c6d8df9feb25c8\n" + 
                "3f2d46b69291cfe583d43e74b79359fe6dfb80a3fe879febaff82be08b48\n" + 
                "10b73beae6b44348540a03RSA4102413SHA512withRSAa776cdd7c68ae43\n" + 
                "c4f78a72bc32cb89b84764fb3778b46e026604f6dc56096630203010001\n";
  
  /**
   * Passed as the third argument of the key-based validate overload, together with the null name
   * and company and hardware ID method 0.
   */
  private final String gsInternalString = "1588121738832"; 
  private final String gsNameforValidation = null;  
  private final String gsCompanyforValidation = null; 
  /**
   * Used only by the overload that validates the activated licence text from the text file.
   */
  private final String gsProductID = "TheIxmeLor";
  private final int gnHardwareIDMethod = 0;
  /**
   * These null edition, version and date values are passed unchanged to the licence-text validate
   * call.
   */
  private final String gsProductEdition = null;  
  private final String gsProductVersion =  null;
  private final Date gdCurrentDate =  null;
  private final Date gdCurrentVersionReleaseDate = null;
  
  /**
   * Both paths are filled by the constructor before either file is read or written.
   */
  private String gsLicenseKeyFileOnDisk = ""; 
  private String gsLicenseTextFileOnDisk = ""; 
  //End of License Parameters 
  //============================================================================================================================
  
  public DlgHelpLicence(GuiBaseFrame foInParent)       
  {                                                              
    // The log is fetched first because every method, including fInitGui, writes to it.
    goLog = SingletonLocalLog.getInstance(); 
    goLog.fWriteToLog(1,"DlgHelpLicence.constructor");
    
    // Both files live in one folder under the user's home, for example
    // <home>/AppData/Local/IxmeLor/IxmeLor_Key.lic. The key file holds the raw
    // product key. The text file holds the licence string returned by a completed activation.
    gsLicenseKeyFileOnDisk = System.getProperty("user.home");
    gsLicenseKeyFileOnDisk = gsLicenseKeyFileOnDisk + File.separator + "AppData";
    gsLicenseKeyFileOnDisk = gsLicenseKeyFileOnDisk + File.separator + "Local";
    gsLicenseKeyFileOnDisk = gsLicenseKeyFileOnDisk + File.separator + "IxmeLor";
    gsLicenseKeyFileOnDisk = gsLicenseKeyFileOnDisk + File.separator + "IxmeLor_Key.lic";
    
    gsLicenseTextFileOnDisk = System.getProperty("user.home");
    gsLicenseTextFileOnDisk = gsLicenseTextFileOnDisk + File.separator + "AppData";
    gsLicenseTextFileOnDisk = gsLicenseTextFileOnDisk + File.separator + "Local";
    gsLicenseTextFileOnDisk = gsLicenseTextFileOnDisk + File.separator + "IxmeLor";
    gsLicenseTextFileOnDisk = gsLicenseTextFileOnDisk + File.separator + "IxmeLor_Text.lic";
    
    
    // The parent frame supplies the GUI language and the window icon.
    goParentFrame = foInParent;

    goThisDialog = this;
    String fsGuiLanguage = goParentFrame.getPref_GuiLanguage();
    
    goLabelProps = SingletonLabelProperties.getInstance(); 
    // Labels must be loaded for the parent's language before any getLabel call, including the many
    // inside fInitGui.
    goLabelProps.getLabelProperties(fsGuiLanguage);
    setTitle(goLabelProps.getLabel("Menu_Help_Licence"));
    setFont(Main.foFontStdLabel);
    setIconImage(goParentFrame.getDeIcon().getImage());
    
    // fInitGui has to run before the loaders, because updateGUIFieldsWithLicenseObject writes to
    // the fields and buttons it creates.
    fInitGui();
    

    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    // After DISPOSE_ON_CLOSE disposes the window, this listener also marks it not visible.
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosed(WindowEvent e) 
      {
        setVisible(false);
      }
    });

    // The stored key is read first, so when loadLicenceFromFiles succeeds with the text file,
    // which does not touch gsDisplayProductKey, the key field still shows the saved key.
    loadProductKeyFromFile();
    
    loadLicenceFromFiles();
    
    // loadLicenceFromFiles already refreshes the display on success. This call also covers the
    // case where both reads fail, so the status field shows "NO LICENSE AVAILABLE".
    updateGUIFieldsWithLicenseObject();

    // The dialog is sized from the preferred sizes after the fields are filled, then centred on
    // the screen.
    pack();
    setLocationRelativeTo(null);
    // Modality is set last and takes effect on the next setVisible(true), which then blocks the
    // caller until the dialog closes.
    setModal(true);
    
  }
    
  
  private void fInitGui()
  {
    // Lays out three stacked panels: licence key, status and expiry; owner name, email and
    // company; and a row of buttons.
    goLog.fWriteToLog(1,"DlgHelpLicence.fInitGui");

    Container foContentPane = getContentPane();

    GroupLayout foLayout = new GroupLayout(foContentPane);
    foLayout.setAutoCreateContainerGaps(true);
    foLayout.setAutoCreateGaps(true);
    
    
    
    JLabel foLabelLicenceKey = new JLabel(goLabelProps.getLabel("Menu_Help_Licence_Key"));
    foLabelLicenceKey.setFont(Main.foFontStdLabel);
    goTxtLicenceKey = new JTextField(25);
    goTxtLicenceKey.setFont(Main.foFontStdLabel);
    // The display fields are disabled, so the user cannot type in them;
    // updateGUIFieldsWithLicenseObject is what fills them.
    goTxtLicenceKey.setEnabled(false);
    
    JLabel foLabelLicenceStatus = new JLabel(goLabelProps.getLabel("Menu_Help_Licence_Status"));
    foLabelLicenceStatus.setFont(Main.foFontStdLabel);
    goTxtLicenceStatus = new JTextField(25);
    goTxtLicenceStatus.setFont(Main.foFontStdLabel);
    goTxtLicenceStatus.setEnabled(false);

    JLabel foLabelLicenceExpiryDt = new JLabel(goLabelProps.getLabel("Menu_Help_Licence_ExpiryDt"));
    foLabelLicenceExpiryDt.setFont(Main.foFontStdLabel);
    goTxtLicenceExpiryDt = new JTextField(15);
    goTxtLicenceExpiryDt.setFont(Main.foFontStdLabel);
    goTxtLicenceExpiryDt.setEnabled(false);
    
    JPanel jPanel1 = new javax.swing.JPanel();
    jPanel1.setBorder(BorderFactory.createTitledBorder(goLabelProps.getLabel("Menu_Help_Licence_Grp1")));
    javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    // Two columns after a 20-pixel indent: labels right-aligned in a trailing group, fields
    // left-aligned in a leading group.
    jPanel1Layout.setHorizontalGroup(
        jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel1Layout.createSequentialGroup()
            .addGap(20, 20, 20)
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addComponent(foLabelLicenceExpiryDt)
                .addComponent(foLabelLicenceStatus)
                .addComponent(foLabelLicenceKey))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(goTxtLicenceExpiryDt)
                .addComponent(goTxtLicenceStatus)
                .addComponent(goTxtLicenceKey))
            .addContainerGap())
    );
    // Each label and its field share a baseline row; the field is held at its preferred height so
    // it does not stretch vertically.
    jPanel1Layout.setVerticalGroup(
        jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(foLabelLicenceKey)
                .addComponent(goTxtLicenceKey, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(foLabelLicenceStatus)
                .addComponent(goTxtLicenceStatus, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(foLabelLicenceExpiryDt)
                .addComponent(goTxtLicenceExpiryDt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addContainerGap())
    );

    

    JLabel foLabelLicenceName = new JLabel(goLabelProps.getLabel("Menu_Help_Licence_Name"));
    foLabelLicenceName.setFont(Main.foFontStdLabel);
    goTxtLicenceName = new JTextField(25);
    goTxtLicenceName.setFont(Main.foFontStdLabel);
    goTxtLicenceName.setEnabled(false);

    JLabel foLabelLicenceEmail = new JLabel(goLabelProps.getLabel("Menu_Help_Licence_Email"));
    foLabelLicenceEmail.setFont(Main.foFontStdLabel);
    goTxtLicenceEmail = new JTextField(25);
    goTxtLicenceEmail.setFont(Main.foFontStdLabel);
    goTxtLicenceEmail.setEnabled(false);
    
    JLabel foLabelLicenceCompany = new JLabel(goLabelProps.getLabel("Menu_Help_Licence_Company"));
    foLabelLicenceCompany.setFont(Main.foFontStdLabel);
    goTxtLicenceCompany = new JTextField(25);
    goTxtLicenceCompany.setFont(Main.foFontStdLabel);
    goTxtLicenceCompany.setEnabled(false);

    // Same two-column, three-row pattern as the first panel, for the licence owner's details.
    JPanel jPanel2 = new javax.swing.JPanel();
    jPanel2.setBorder(BorderFactory.createTitledBorder(goLabelProps.getLabel("Menu_Help_Licence_Grp2")));
    javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
    jPanel2.setLayout(jPanel2Layout);
    jPanel2Layout.setHorizontalGroup(
        jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel2Layout.createSequentialGroup()
            .addGap(20, 20, 20)
            .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addComponent(foLabelLicenceName)
                .addComponent(foLabelLicenceEmail)
                .addComponent(foLabelLicenceCompany))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(goTxtLicenceName)
                .addComponent(goTxtLicenceEmail)
                .addComponent(goTxtLicenceCompany))
            .addContainerGap())
    );
    jPanel2Layout.setVerticalGroup(
        jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel2Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(foLabelLicenceName)
                .addComponent(goTxtLicenceName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(foLabelLicenceEmail)
                .addComponent(goTxtLicenceEmail, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(foLabelLicenceCompany)
                .addComponent(goTxtLicenceCompany, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addContainerGap())
    );

    
    // Opens the key-entry dialog, whose OK path leads to onNewLicenceKey_DoIt and then
    // handleChangeToProductKey.
    gbChangeProductKey = new JButton(goLabelProps.getLabel("Menu_Help_Licence_BtnChangeKey"));
    gbChangeProductKey.setFont(Main.foFontStdButton);
    gbChangeProductKey.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent e) 
      {
        onNewLicenceKey();
      }
    });
    
    JButton fbButtonClose = new JButton(goLabelProps.getLabel("Btn_Close"));
    fbButtonClose.setFont(Main.foFontStdButton);
    fbButtonClose.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent e) 
      {
        onCancel();
      }
    });

    gbButtonActivate = new JButton(goLabelProps.getLabel("Menu_Help_Licence_Activate"));
    gbButtonActivate.setFont(Main.foFontStdButton);
    gbButtonActivate.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent e) 
      {
        onActivate();
      }
    });
    
    gbButtonDeActivate = new JButton(goLabelProps.getLabel("Menu_Help_Licence_DeActivate"));
    gbButtonDeActivate.setFont(Main.foFontStdButton);
    gbButtonDeActivate.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent e) 
      {
        onDeActivate();
      }
    });
    
    
    // The buttons sit in one row, 30 pixels apart, in the order Deactivate, Activate, Change Key,
    // Close.
    JPanel jPanel3 = new JPanel();

    GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
    jPanel3.setLayout(jPanel3Layout);
    jPanel3Layout.setHorizontalGroup(
        jPanel3Layout.createSequentialGroup()
        .addComponent(gbButtonDeActivate)
        .addGap(30)
        .addComponent(gbButtonActivate)
        .addGap(30)
        .addComponent(gbChangeProductKey) 
        .addGap(30)
        .addComponent(fbButtonClose)
    );
    jPanel3Layout.setVerticalGroup(
        jPanel3Layout.createParallelGroup()
        .addComponent(gbButtonDeActivate)
        .addComponent(gbButtonActivate)
        .addComponent(gbChangeProductKey)
        .addComponent(fbButtonClose)
    );

    // All three panels share one parallel group, so they take a common column width.
    foLayout.setHorizontalGroup(foLayout.createSequentialGroup()
        .addGroup(foLayout.createParallelGroup()
            .addComponent(jPanel1)
            .addComponent(jPanel2)
            .addComponent(jPanel3)));
    
    foLayout.setVerticalGroup(
        foLayout.createSequentialGroup()
            .addGroup(foLayout.createParallelGroup().addComponent(jPanel1))
            .addGroup(foLayout.createParallelGroup().addComponent(jPanel2))
            .addGroup(foLayout.createParallelGroup().addComponent(jPanel3))
    );
    
    // Close is the default button, so pressing Enter closes the dialog.
    getRootPane().setDefaultButton(fbButtonClose);

    foContentPane.setLayout(foLayout);
    
    // Activate starts disabled; each refresh then decides its state from the licence object.
    gbButtonActivate.setEnabled(false);
  }
  
  //=====================================================================================
  // returns true if a licence text or key file was found 
  public boolean loadLicenceFromFiles()
  {
    // Tries the licence text file first and falls back to the key file; the first file that can be
    // read decides the result. The return value reports whether a file was read, not whether the
    // licence is valid.
    goLog.fWriteToLog(1,"DlgHelpLicence.loadLicenceFromFiles");

    boolean fbReturn = false; 
    String fsLicenseTextString = "";
    String fsLicenseKeyString = "";


    try 
    {
      // An IOException here, for example a missing text file before any activation, skips to the
      // key file.
      fsLicenseTextString = new String(Files.readAllBytes(Paths.get(gsLicenseTextFileOnDisk)));

      // The result is stored even when its status is not LICENSE_VALID, and the method returns
      // true either way.
      goLicenseObject = LicenseValidator.validate(fsLicenseTextString, gsPublicKey, gsProductID, gsProductEdition, gsProductVersion, gdCurrentDate, gdCurrentVersionReleaseDate);      
      updateGUIFieldsWithLicenseObject();
      return true; 
    } 
    catch (IOException ex)  
    {
      goLog.fWriteToLog(1,"IOException text DlgHelpLicence.loadLicenceFromFiles");
    } 
    
    try 
    {
      // The key read here is also copied into gsDisplayProductKey for display.
      fsLicenseKeyString = new String(Files.readAllBytes(Paths.get(gsLicenseKeyFileOnDisk)));
      gsDisplayProductKey = fsLicenseKeyString; //used for GUI field display 
      
      // Validates the raw key with the key-based overload; the result is stored whatever its
      // validation status.
      goLicenseObject = LicenseValidator.validate(fsLicenseKeyString, gsPublicKey, gsInternalString, gsNameforValidation, gsCompanyforValidation, gnHardwareIDMethod);
      updateGUIFieldsWithLicenseObject();
      return true; 
    } 
    catch (IOException ex)  
    {
      goLog.fWriteToLog(1,"IOException key DlgHelpLicence.loadLicenceFromFiles");
      // False only when both reads fail; goLicenseObject then keeps its earlier value. After a
      // fresh install with neither file it stays null, and the constructor's next refresh shows
      // "NO LICENSE AVAILABLE".
      return fbReturn;
    } 


  }

  //=====================================================================================
  public int checkLicenceStatus()
  {
    // Returns 0 when no problem is found, 1 for a valid licence that needs activation and has 0
    // activation days left, and -1 for an invalid or missing licence; each non-zero result first
    // shows a message. For example, a valid licence whose activation is not required returns 0
    // with no message.
    goLog.fWriteToLog(1,"DlgHelpLicence.checkLicenceStatus");
    
    String fsTitle =   "";
    String fsMessage =   "";
    int fnReturn = 0; 

    fsTitle = goLabelProps.getLabel("Menu_Help_Licence_Msg_LicenceError"); 
    
    if (goLicenseObject != null) 
    {
      if (goLicenseObject.getValidationStatus() == ValidationStatus.LICENSE_VALID) 
      {
        if(goLicenseObject.isActivationRequired() && goLicenseObject.getLicenseActivationDaysRemaining(null)==0) 
        {
          fsMessage = goLabelProps.getLabel("Menu_Help_Licence_Msg_ActivationExpired");
          JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
          fnReturn = 1;
        } 
      }
      else
      {
        fsMessage = goLabelProps.getLabel("Menu_Help_Licence_Msg_LicenceInvalid");
        // The label's "<status>" placeholder is replaced by the validation status enum name.
        fsMessage = fsMessage.replace( "<status>", goLicenseObject.getValidationStatus().toString());
        JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
        fnReturn = -1;
      }
    }
    else
    {
      fsMessage = goLabelProps.getLabel("Menu_Help_Licence_Msg_NotLicenced");
        JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.ERROR_MESSAGE);
        fnReturn = -1;
    }

    
    return fnReturn; 
    
  }
      

    //=====================================================================================
  private void loadProductKeyFromFile()
  {
    // On failure, such as a missing key file, gsDisplayProductKey keeps its previous value, which
    // is empty at construction.
    goLog.fWriteToLog(1,"DlgHelpLicence.loadProductKeyFromFile");


    try 
    {
      gsDisplayProductKey = new String(Files.readAllBytes(Paths.get(gsLicenseKeyFileOnDisk)));
    } 
    catch (IOException ex)  
    {
      goLog.fWriteToLog(1,"IOException file not found - DlgHelpLicence.loadProductKeyFromFile");
       
    } 
  
  }
  //=====================================================================================
  private void updateGUIFieldsWithLicenseObject()
  {
    // Redraws the dialog from goLicenseObject. Every field is cleared and both action buttons are
    // disabled first, so values from an earlier licence object never remain.
    goLog.fWriteToLog(1,"DlgHelpLicence.updateGUIFieldsWithLicenseObject");


    goTxtLicenceKey.setText("");
    goTxtLicenceStatus.setText("");
    goTxtLicenceExpiryDt.setText("");
    goTxtLicenceName.setText("");
    goTxtLicenceEmail.setText("");
    goTxtLicenceCompany.setText("");
    gbButtonActivate.setEnabled(false);
    gbButtonDeActivate.setEnabled(false);
    
    if(goLicenseObject != null)
    {
      
      //Status
      switch(goLicenseObject.getValidationStatus()) {
        // A valid, activated licence shows blue and enables Deactivate. A valid, unactivated
        // licence shows red with the activation days left in the expiry field; a licence expiry
        // date, if present, overwrites that text below.
        case LICENSE_VALID:
          
          if (goLicenseObject.isActivationCompleted()) 
          {
            goTxtLicenceStatus.setText("VALID - ACTIVATED");
            goTxtLicenceStatus.setForeground(Color.BLUE);
            gbButtonDeActivate.setEnabled(true);
          }
          else
          {
            goTxtLicenceStatus.setText("VALID - NOT ACTIVATED");
            goTxtLicenceExpiryDt.setText("Days Left for Activation: " + goLicenseObject.getLicenseActivationDaysRemaining(null));
            goTxtLicenceStatus.setForeground(Color.red);
            goTxtLicenceExpiryDt.setForeground(Color.red);
            
          }
          break;
          
        default: 
          // Any other status shows its enum name in red.
          goTxtLicenceStatus.setText(goLicenseObject.getValidationStatus().toString());
          goTxtLicenceStatus.setForeground(Color.red);
          break;
        
      }
      

      // Expiry, owner details and the key are filled only when the licence object carries licence
      // text.
      if(goLicenseObject.getLicenseText() == null)
      {
      }
      else
      {

        //Expiry Date 
        if(goLicenseObject.getLicenseText().getLicenseExpireDate() == null)
        {
        }
        else {
          // Formatted as year-month-day and 24-hour time to the second.
          goTxtLicenceExpiryDt.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(goLicenseObject.getLicenseText().getLicenseExpireDate()));
          //Check if expired, then display in RED
          if(goLicenseObject.getLicenseText().getLicenseExpireDate().before( new Date()) ) 
          {
            goTxtLicenceExpiryDt.setForeground(Color.red);
          }
          else
          {
            goTxtLicenceExpiryDt.setForeground(Color.BLUE);
          }
        }    

        //set the field values 
        goTxtLicenceName.setText(goLicenseObject.getLicenseText().getUserFullName() != null? goLicenseObject.getLicenseText().getUserFullName(): "");
        goTxtLicenceEmail.setText(goLicenseObject.getLicenseText().getUserEMail() != null? goLicenseObject.getLicenseText().getUserEMail() : "");
        goTxtLicenceCompany.setText(goLicenseObject.getLicenseText().getUserCompany() != null? goLicenseObject.getLicenseText().getUserCompany() : "");
        // This is the only place the key field is written, so it stays empty for licence objects
        // without licence text.
        goTxtLicenceKey.setText(gsDisplayProductKey);
        
      }

      // Activate is enabled whenever activation is not completed, whatever the validation status.
      if (!goLicenseObject.isActivationCompleted()) {
        gbButtonActivate.setEnabled(true);
      }

    }
    else
    {
      //no license exists 
      goTxtLicenceStatus.setText("NO LICENSE AVAILABLE");
      goTxtLicenceStatus.setForeground(Color.red);
    }
  }
  
   
  //============================================================================
  // Main Dialog Functions 
  //=========================================================================== 
  
  private void onCancel()
  {
    // Disposing fires windowClosed, which marks the dialog not visible.
    dispose();
  }
  
  private void onActivate()
  {
    // autoActivate runs off the event thread in doInBackground; done() runs back on the event
    // thread to update fields and files.
    goLog.fWriteToLog(1,"DlgHelpLicence.onActivate");

    SwingWorker<License, Void> worker = new SwingWorker<License, Void>() 
    {
      @Override
      protected void done() 
      {
        // The cursor is restored before anything else, so it resets even when get() throws.
        goThisDialog.setCursor(goDefaultCursor);
        try 
        {
          // get() returns the worker's licence and rethrows a failure from the background call as
          // ExecutionException.
          License temporaryLicenseObject = get();
          // Only a completed activation replaces goLicenseObject. Any other status shows an error
          // and keeps the current object.
          if (temporaryLicenseObject.getActivationStatus() == ActivationStatus.ACTIVATION_COMPLETED) 
          {
            goLicenseObject = temporaryLicenseObject;
            //copy License file to Disk  
            
            
            // only write the file after an activation 
            try 
            {
              // The licence string overwrites the text file, which loadLicenceFromFiles reads in
              // preference to the key file.
              File foFile = new File(gsLicenseTextFileOnDisk);
              BufferedWriter foBufWritr = null;
              foBufWritr = new BufferedWriter(new FileWriter(foFile));
              foBufWritr.write(goLicenseObject.getLicenseString());
              foBufWritr.flush();
              foBufWritr.close();
            } 
            catch (IOException ex) 
            {
              // A write failure is only printed; the new licence object is still kept and
              // displayed.
              System.out.println("ACTIVATION_COMPLETED=" + gsLicenseTextFileOnDisk);
            }
  
            // Redraw after a completed activation: status becomes "VALID - ACTIVATED" and
            // Deactivate is enabled.
            updateGUIFieldsWithLicenseObject();
          } 
          else 
          {
            JOptionPane.showMessageDialog(null, "License activation error: "+temporaryLicenseObject.getActivationStatus(), "Activation Error", JOptionPane.ERROR_MESSAGE);
          }
        } 
        catch (InterruptedException ex) 
        {
          System.out.println("InterruptedException=" + gsLicenseTextFileOnDisk);
        } 
        catch (ExecutionException ex) 
        {
          System.out.println("ExecutionException=" + gsLicenseTextFileOnDisk);
        }
      }

      @Override
      protected License doInBackground()
      {
        goThisDialog.setCursor(goWaitCursor);
        return LicenseValidator.autoActivate(goLicenseObject);
      }
    };
    // Both buttons are disabled as soon as the worker starts, so the user cannot start a second
    // request while the first is running.
    worker.execute();
    gbButtonActivate.setEnabled(false);
    gbChangeProductKey.setEnabled(false);
  }

  private void onDeActivate()
  {
    // autoDeactivate runs in the background; done() handles the result on the event thread.
    goLog.fWriteToLog(1,"DlgHelpLicence.onDeActivate");

    SwingWorker<License, Void> worker = new SwingWorker<License, Void>() 
    {
      @Override
      protected void done() 
      {
        goThisDialog.setCursor(goDefaultCursor);
        try 
        {
          License temporaryLicenseObject = get();
          // On a completed deactivation the licence text file is deleted, so the next load falls
          // back to the key file.
          if (temporaryLicenseObject.getActivationStatus() == ActivationStatus.DEACTIVATION_COMPLETED) 
          {
            //Delete the license file from Disk  
            File foFile = new File(gsLicenseTextFileOnDisk);
            foFile.delete();
            
            // Runs against goLicenseObject, which this branch has not replaced, and shows
            // whichever message that object's status calls for.
            checkLicenceStatus(); 
          } 
          else 
          {
            JOptionPane.showMessageDialog(null, "License deactivation error: "+temporaryLicenseObject.getActivationStatus(), "Deactivation Error", JOptionPane.ERROR_MESSAGE);
          }
          // The files are reloaded in both outcomes. After a deletion the key file becomes the
          // source; if neither file can be read, goLicenseObject keeps its current value.
          loadLicenceFromFiles();
          updateGUIFieldsWithLicenseObject();
        } 
        catch (InterruptedException ex) 
        {
          System.out.println("onDeActivate InterruptedException=" + gsLicenseTextFileOnDisk);
        } 
        catch (ExecutionException ex) 
        {
          System.out.println("onDeActivate ExecutionException=" + gsLicenseTextFileOnDisk);
        }
      }

      @Override
      protected License doInBackground() 
      {
        goThisDialog.setCursor(goWaitCursor);
        return LicenseValidator.autoDeactivate(goLicenseObject);
      }
    };
    worker.execute();
    // Runs as soon as the worker starts, before deactivation finishes, so it redraws from the
    // current licence object.
    updateGUIFieldsWithLicenseObject();
  }

  
  private void onNewLicenceKey()
  {
    // The key-entry dialog is modal, so setVisible(true) blocks until it is closed.
    goLog.fWriteToLog(1,"DlgHelpLicence.onNewLicenceKey");

    // Stored in a field because onNewLicenceKey_DoIt reads the entered key back from this dialog.
    goNewKeyDialog = new NewLicenceKey(this);
    goNewKeyDialog.setVisible(true);
  }
  //=========================================================================
  // Start of functions for the dialog used to request a new Key 
  //=========================================================================
  public void onNewLicenceKey_DoIt(String fsInName) 
  {
    // Called by the nested dialog's OK handler. It reads the key from goNewKeyDialog, trims it and
    // passes it through gsNewKey to handleChangeToProductKey.
    goLog.fWriteToLog(1,"DlgHelpLicence.onNewLicenceKey_DoIt");

    // Activate is enabled before the key is checked; if validation succeeds, the refresh sets the
    // button states again from the new licence object.
    gbButtonActivate.setEnabled(true);

    gsNewKey = goNewKeyDialog.getNewKey();
    gsNewKey  = gsNewKey.trim();
    
    handleChangeToProductKey();
    
  }
  
  private void handleChangeToProductKey()
  {
    // Validates the entered key with the key-based overload. A valid key replaces goLicenseObject
    // and is saved to the key file; an invalid key shows its status and leaves the current licence
    // untouched.
    goLog.fWriteToLog(1,"DlgHelpLicence.handleChangeToProductKey");


    String fsKey = gsNewKey; 

    // Guards against a null key before it is trimmed again.
    if(fsKey != null)
    {
      fsKey = fsKey.trim();
      License temporaryLicenseObject = LicenseValidator.validate(fsKey, gsPublicKey, gsInternalString, gsNameforValidation, gsCompanyforValidation, gnHardwareIDMethod);
      if (temporaryLicenseObject.getValidationStatus() == ValidationStatus.LICENSE_VALID) 
      {
        goLicenseObject = temporaryLicenseObject; 
        
        // key file is not yet a license
        try 
        {
          // Overwrites the key file with the trimmed key, so loadLicenceFromFiles picks it up when
          // the text file cannot be read.
          File foFile = new File(gsLicenseKeyFileOnDisk);
          BufferedWriter foBufWritr = null;
          foBufWritr = new BufferedWriter(new FileWriter(foFile));
          foBufWritr.write(fsKey);
          foBufWritr.flush();
          foBufWritr.close();
        } 
        catch (IOException ex) 
        {
          // A failed write is only printed; the valid licence object stays in memory and is
          // displayed.
          System.out.println("gsNewKey write failed=" + gsLicenseKeyFileOnDisk);
        }

        updateGUIFieldsWithLicenseObject();
      } 
      else 
      {
        JOptionPane.showMessageDialog(null, "License error: " + temporaryLicenseObject.getValidationStatus(), "License Error", JOptionPane.ERROR_MESSAGE);
      }
    }
  }
  //=========================
  class NewLicenceKey extends JDialog
  {
    /**
     * Entry field for the key; the parent reads it through getNewKey.
     */
    JTextField                  goTxtLicenceKeyNm = null;
    /**
     * Outer dialog that receives the key from onNewOK.
     */
    DlgHelpLicence              goParent = null;
    
    public NewLicenceKey(DlgHelpLicence foInParent)
    {
      goParent = foInParent;
      
      // The inner class uses the outer dialog's label properties and log, so it can only be
      // created from an existing DlgHelpLicence.
      setTitle(goLabelProps.getLabel("Menu_Help_Licence_Key"));
      setFont(Main.foFontStdLabel);
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      addWindowListener(new WindowAdapter() 
      {
        @Override
        public void windowClosed(WindowEvent e)
        {
          setVisible(false);
        }
      });

      // Components are built before pack so pack can size the dialog from their preferred sizes.
      fInitUI();
    
      setSize(600,400);
      pack();
      setLocationRelativeTo(null);
      // Modal, so onNewLicenceKey blocks until OK or Cancel disposes this dialog.
      setModal(true);   

      
    }
    
    
    private void fInitUI()
    {
      goLog.fWriteToLog(1,"DlgHelpLicence.NewLicenceKey.fInitUI");

      Container foContentPane = getContentPane();
      GroupLayout foLayout = new GroupLayout(foContentPane);

      JLabel foLabelLicenceKey = new JLabel(goLabelProps.getLabel("Menu_Help_Licence_EnterKey")); 
      foLabelLicenceKey.setFont(Main.foFontStdLabel);
      goTxtLicenceKeyNm = new JTextField(30);
      goTxtLicenceKeyNm.setFont(Main.foFontStdLabel);
      // The document is replaced before any text is entered, so every keystroke goes through
      // Main.JTextFieldLimit.
      goTxtLicenceKeyNm.setDocument(new Main.JTextFieldLimit(50, 1));
      
      JButton fButtonNewCancel = new JButton(goLabelProps.getLabel("Btn_Cancel"));
      fButtonNewCancel.setFont(Main.foFontStdButton);
      fButtonNewCancel.addActionListener(new java.awt.event.ActionListener() 
      {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) 
        {
          onNewCancel();
        }
      });

      JButton fButtonNewOk = new JButton(goLabelProps.getLabel("Btn_Ok"));
      fButtonNewOk.setFont(Main.foFontStdButton);
      fButtonNewOk.addActionListener(new java.awt.event.ActionListener() 
      {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) 
        {
          onNewOK();
        }
      });
      //====================================================================================
      foLayout.setHorizontalGroup(foLayout.createSequentialGroup()
              .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                      .addComponent(foLabelLicenceKey))
              .addGroup(foLayout.createParallelGroup()
                      .addComponent(goTxtLicenceKeyNm) 
                      .addGroup(foLayout.createSequentialGroup()
                              .addComponent(fButtonNewOk)
                              .addComponent(fButtonNewCancel)) ));

      foLayout.setVerticalGroup(foLayout.createSequentialGroup()
              .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                      .addComponent(foLabelLicenceKey)
                      .addComponent(goTxtLicenceKeyNm))
              .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                      .addComponent(fButtonNewOk)
                      .addComponent(fButtonNewCancel)) );

      // OK and Cancel are given the same width.
      foLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {fButtonNewOk, fButtonNewCancel});

      foLayout.setAutoCreateContainerGaps(true);
      foLayout.setAutoCreateGaps(true);

      goTxtLicenceKeyNm.requestFocusInWindow();
      // Pressing Enter in the key field triggers OK.
      getRootPane().setDefaultButton(fButtonNewOk);

      foContentPane.setLayout(foLayout);

    }

    //Private functions--------------------------------------------------------
    private void onNewOK()
    {
      // Rejects only a completely empty field. Whitespace-only input passes here: "   " becomes ""
      // after the parent's trim and is then validated like any other key.
      goLog.fWriteToLog(1,"DlgDataDomainEditor.NewDataDomain.onNewOK");

      String fsTitle = goLabelProps.getLabel("DataTypes_TitleNew");
      String fsMessage = "";

      
      //Verify that a licence key was entered
      if (goTxtLicenceKeyNm.getText().equalsIgnoreCase(""))
      {
        fsMessage = goLabelProps.getLabel("Menu_Help_Licence_Key");
        fsMessage = fsMessage + " "+  goLabelProps.getLabel("Msg_FieldCannotBeNull");
        JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
        return;
    }


      // The parent is called before dispose because it reads the key back from this dialog's text
      // field.
      goParent.onNewLicenceKey_DoIt(goTxtLicenceKeyNm.getText());
      dispose();
    }

    //----------------------------
    private void onNewCancel()
    {
      // Closes the dialog without passing a key to the parent; the current licence is left as it
      // was.
      dispose();
    }
    
    //Public functions
    //----------------------------
    public String getNewKey() {return goTxtLicenceKeyNm.getText().toString();}
    
    

  }
  
}
