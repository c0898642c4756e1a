/*
 * Supplies the screen label text for one language at a time, held in one shared instance for the
 * session. getInstance builds that instance on first use, and its constructor loads the EN labels.
 * getLabelProperties reloads the labels for another language code and returns the table, while
 * getLabel looks up a single key in whichever table was loaded last. Each load replaces the shared
 * Properties field with a new object and reads resources/OE_ScreenLabels_<code>.ini under the
 * working directory as UTF-8. On any read failure it fills the table with built-in English
 * defaults and writes them to that path when no file is there yet, so the next load of that
 * language reads the written file.
 */
package com.IxmeLor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.swing.JOptionPane;

//-------------------------------------------------------------------------------------------------------------------------------------------
//Purpose: Load Screen labels for the languages desired and store the values in the Singleton for the current session. Generate new fields.
//-------------------------------------------------------------------------------------------------------------------------------------------
public class SingletonLabelProperties {
    /**
     * The label table in use. Every load replaces it with a new object, so it holds only the
     * language requested last. It is null only until the first load, because loadPropsFromFile
     * assigns it before anything there can fail.
     */
    private Properties   goProp         = null;
    /**
     * Full path of the label file for the latest load. It is set before the file is opened, so the
     * console messages, the dialog and the default-file write all use this same path. It stays
     * empty until the first load runs.
     */
    private String       gsFileName     = ""; //full path
    /**
     * Taken from the user.dir system property at every load and used as the base for the resources
     * folder. The same code therefore finds a different file depending on the directory the
     * program was started from.
     */
    private String       gsUserDir      = ""; //default folder to look for Screen Labels
    /**
     * Created only by getInstance, on its first call, and then kept for the whole session. Every
     * caller that goes through getInstance shares this object and therefore the same current
     * language.
     */
    private static SingletonLabelProperties single_instance = null;

    //-----------------------------------------------------------------------
    //Open External File. If it does not exist - create new with base lines.
    //-----------------------------------------------------------------------
    private SingletonLabelProperties()
    {
        // The constructor is private, so getInstance is the only way to obtain the object. EN is
        // loaded here so that getLabel has a table to read before any language is chosen; a later
        // getLabelProperties call swaps it for another language.
        try
        {
            //Load the default language
            loadPropsFromFile("EN");
        }
        catch(IOException ex)
        {
            System.out.println("IOException1: property file '" +
                                gsFileName + "' not found in the classpath");
            fDisplayFileNotFound();
        }
        
    }
    
    //-----------------------------------------------------------------------------------------------------------------------------------------------------------
    //Display message that the file was not found
    //-----------------------------------------------------------------------------------------------------------------------------------------------------------
    private void fDisplayFileNotFound()
    {   
           // JOptionPane.showMessageDialog is modal, so the calling thread waits until the user
           // closes the dialog. A null parent component centres the dialog on the screen. The text
           // uses gsFileName, which names the file of the load that just ran.
           JOptionPane.showMessageDialog(null, "File " + gsFileName + "Not Found" ,"File Not Found",JOptionPane.QUESTION_MESSAGE);
    }

    //---------------------------------------------------------------------------------
    //Retrive the screen labels for the language desired and return a pointer.
    //---------------------------------------------------------------------------------
    public java.util.Properties getLabelProperties( String fsInLang)
    {
        // Reloads on every call, even when the language is already loaded, so each call costs a
        // file read and produces a new Properties object. A reference returned by an earlier call
        // keeps the earlier language's labels, while getLabel always reads the newest table.
        try
        {
            // The code is pasted unchanged into the file name. FR and fr therefore name different
            // files on a case-sensitive file system, and a null code yields
            // OE_ScreenLabels_null.ini through string concatenation.
            loadPropsFromFile( fsInLang);
        }
        catch(IOException ex1)
        {
            System.out.println("IOException2: property file '" +
                                gsFileName + "' not found in the classpath");
            fDisplayFileNotFound();

        }

        // goProp is assigned before the read is attempted, and a failed read only adds defaults to
        // it. The returned table is therefore never null, although it is either the file's
        // contents or the English defaults.
        return goProp;
    }

    //----------------------------------------------------------------------------
    //Read the External Properties File if it exists. If it does not exist, write
    //a new default file.
    //-----------------------------------------------------------------------------
    private void loadPropsFromFile( String fsInLang) throws IOException {
    
        // A fresh table is made before the read, so keys from the previously loaded language
        // cannot carry over into the new one. If the read fails, the defaults are set onto this
        // same object.
        goProp = new Properties();
    
        try {
            //Location and Name – OE_ScreenLabels_<XX>.ini
            gsUserDir = System.getProperty("user.dir");
            // Java file APIs accept the forward slash as a separator on Windows too, so this join
            // works across platforms. The resources folder is not created anywhere in this class;
            // it must already exist for a default file to be written.
            String fsResourcesDir = gsUserDir + "/resources"; //add directory name
            gsFileName = "OE_ScreenLabels_"+ fsInLang + ".ini";
            // Example: with a working directory D and code FR, the two lines above produce
            // D/resources/OE_ScreenLabels_FR.ini.
            gsFileName = fsResourcesDir + "/" + gsFileName;
            // FileInputStream throws FileNotFoundException when the path does not exist, is a
            // directory or cannot be opened for reading. That exception reaches the catch below
            // and triggers the default table.
            FileInputStream foFIS = new FileInputStream(gsFileName);
            goProp.load(new InputStreamReader(foFIS, "UTF-8"));
        } catch( Exception e) {
            System.out.println("Exception1: " + e);
            // gsFileName has already been set at this point, so the default builder knows which
            // path to check and write.
            fCreateDefaultFileWhenMissing();
        }            
    }

    //---------------------------------------------------------------------------
    //Write sample external file to a language that does not exit yet, or missing.
    //---------------------------------------------------------------------------
    private void fCreateDefaultFileWhenMissing()
    {   
        //Status Bar fields
        goProp.setProperty("StatusBar_Ready"                                      ,"Ready");
        // Sets one English value per label key on goProp, then stores the table at gsFileName when
        // nothing exists there. The defaults are used only when a read fails: a language file that
        // loads skips this method, so a key added here reaches an existing file only when it is
        // added to that file by hand. setProperty replaces any earlier value for the same key. The
        // grouping of these calls only aids reading, since Properties.store decides the line order
        // of the written file.
        goProp.setProperty("StatusBar_Saved"                                      ,"Saved");
        // These key strings are what callers pass to getLabel. If a loaded language file lacks one
        // of them, getLabel returns the key itself; for example, StatusBar_Done would show as
        // StatusBar_Done instead of Done.
        goProp.setProperty("StatusBar_Done"                                       ,"Done");

        //Main page menu fields
        goProp.setProperty("Menu_File"                                            ,"File");
        // Child items are named with the parent key as a prefix, such as Menu_File_Exit under
        // Menu_File. Properties keeps all keys flat, so the nesting is only a naming habit and
        // each key is looked up on its own.
        goProp.setProperty("Menu_File_Exit"                                       ,"Exit");
        goProp.setProperty("Menu_File_Properties"                                 ,"Properties");
        // The Edit menu captions Cut, Copy and Paste are separate entries from the Msg_Cut_,
        // Msg_Copy_ and Msg_Paste_ messages further down, so a translation has to supply both
        // sets.
        goProp.setProperty("Menu_Edit"                                            ,"Edit");
        goProp.setProperty("Menu_Edit_Cut"                                        ,"Cut");
        goProp.setProperty("Menu_Edit_Copy"                                       ,"Copy");
        goProp.setProperty("Menu_Edit_Paste"                                      ,"Paste");
        goProp.setProperty("Menu_View"                                            ,"View");
        goProp.setProperty("Menu_View_ExplorerTree"                               ,"Tree");
        goProp.setProperty("Menu_View_Show"                                       ,"Show");
        goProp.setProperty("Menu_View_Hide"                                       ,"Hide");
        goProp.setProperty("FieldSearch_MenuSearchField"                          ,"Field Search");
        goProp.setProperty("FieldSearch_Search"                                   ,"Search");
        goProp.setProperty("FieldSearch_Table"                                    ,"Table");
        goProp.setProperty("FieldSearch_Field"                                    ,"Field");
        goProp.setProperty("Menu_Project"                                         ,"Project");
        goProp.setProperty("Menu_Project_New"                                     ,"New");
        goProp.setProperty("Menu_Project_Open"                                    ,"Open");
        goProp.setProperty("Menu_Project_OpenRecent"                              ,"Open Recent");
        goProp.setProperty("Menu_Project_Save"                                    ,"Save");
        goProp.setProperty("Menu_Project_SaveAll"                                 ,"Save All");
        goProp.setProperty("Menu_Project_Close"                                   ,"Close");
        goProp.setProperty("Menu_Diagram"                                         ,"Diagram");
        goProp.setProperty("Menu_Diagram_New"                                     ,"New");
        // Menu_Diagram_New and Menu_Diagram_New2 are two distinct keys with their own values, so
        // changing one leaves the other as it is.
        goProp.setProperty("Menu_Diagram_New2"                                    ,"New Diagram");
        goProp.setProperty("Menu_Diagram_Open"                                    ,"Open");
        goProp.setProperty("Menu_Diagram_Save"                                    ,"Save");
        goProp.setProperty("Menu_Diagram_Close"                                   ,"Close");
        goProp.setProperty("Menu_Diagram_Print"                                   ,"Print");
        goProp.setProperty("Menu_Diagram_Properties"                              ,"Properties");
        goProp.setProperty("Menu_Diagram_DataTypes"                               ,"Data Types");
        goProp.setProperty("Menu_Diagram_GenerateSQL"                             ,"Generate SQL");
        goProp.setProperty("Menu_Diagram_GenerateDiff"                            ,"Generate Diff SQL");
        goProp.setProperty("Menu_Diagram_ReverseEngineer"                         ,"Reverse Engineer");
        goProp.setProperty("Menu_Diagram_DataDictionary"                          ,"Data Dictionary");
        goProp.setProperty("Menu_Diagram_DataDictImport"                          ,"Data Dictionary Import");
        goProp.setProperty("Menu_Diagram_ModelCompare"                            ,"Model Compare");
        goProp.setProperty("Menu_Diagram_CompareDiff"                             ,"Model Compare Differences");
        goProp.setProperty("Menu_Window"                                          ,"Window");
        goProp.setProperty("Menu_Help"                                            ,"Help");
        goProp.setProperty("Menu_Help_Languages"                                  ,"Languages");
        goProp.setProperty("Menu_Help_About"                                      ,"About");
        goProp.setProperty("Menu_Help_Licence"                                    ,"Licence");
        // Several keys share one value here, as Menu_Help_Licence and Menu_Help_Licence_Grp1 both
        // give Licence. Each key is stored independently, so a language file may give them
        // different text.
        goProp.setProperty("Menu_Help_Licence_Grp1"                               ,"Licence");
        goProp.setProperty("Menu_Help_Licence_Grp2"                               ,"Licenced To");
        goProp.setProperty("Menu_Help_Licence_Key"                                ,"Licence Key");
        goProp.setProperty("Menu_Help_Licence_EnterKey"                           ,"Enter Licence Key");
        goProp.setProperty("Menu_Help_Licence_Status"                             ,"Status");
        goProp.setProperty("Menu_Help_Licence_ExpiryDt"                           ,"Expiry Date");
        goProp.setProperty("Menu_Help_Licence_Name"                               ,"Name");
        goProp.setProperty("Menu_Help_Licence_Email"                              ,"Email");
        goProp.setProperty("Menu_Help_Licence_Company"                            ,"Company");
        goProp.setProperty("Menu_Help_Licence_BtnChangeKey"                       ,"Change Key");
        goProp.setProperty("Menu_Help_Licence_Activate"                           ,"Activate");
        goProp.setProperty("Menu_Help_Licence_DeActivate"                         ,"Deactivate");
        goProp.setProperty("Menu_Help_Licence_Msg_LicenceError"                   ,"Licence Error");
        goProp.setProperty("Menu_Help_Licence_Msg_ActivationExpired"              ,"The activation period has expired. Please activate the licence.");
        // The angle-bracket token <status> is stored as literal text. Neither getLabel nor
        // getLabelProperties replaces it, so the value comes back with the token still in it.
        goProp.setProperty("Menu_Help_Licence_Msg_LicenceInvalid"                 ,"The licence is not valid: <status>");
        goProp.setProperty("Menu_Help_Licence_Msg_NotLicenced"                    ,"No licence was found. This copy is not licenced.");
        goProp.setProperty("Menu_Help_LangChange_Title"                           ,"Help - Language Change");
        goProp.setProperty("Menu_Help_LangChange_Msg"                             ,"Language Changed for next time you start. /n Would you like to restart?");

        //Tooltip
        goProp.setProperty("Tooltip_Pointer_Default"                              ,"Pointer Default");
        // Tooltip keys cover the plain pointer tools and the DFD_ and Swim_ tools, each under its
        // own exact key. Two Toolbar_ keys follow within the same block.
        goProp.setProperty("Tooltip_Pointer_AddEntity"                            ,"Add Entity");
        goProp.setProperty("Tooltip_Pointer_AddRelation"                          ,"Add Relationship");
        goProp.setProperty("Tooltip_Pointer_TextBox"                              ,"Add Text Box");
        goProp.setProperty("Tooltip_Pointer_DFD_AddProcess"                       ,"Add Process");
        goProp.setProperty("Tooltip_Pointer_DFD_AddExternalEntity"                ,"Add External Entity");
        goProp.setProperty("Tooltip_Pointer_DFD_AddDataStore"                     ,"Add Data Store");
        goProp.setProperty("Tooltip_Pointer_Swim_AddLane"                         ,"Add Lane");
        goProp.setProperty("Tooltip_Pointer_Swim_AddStart"                        ,"Add Start");
        goProp.setProperty("Tooltip_Pointer_Swim_AddStop"                         ,"Add Stop");
        goProp.setProperty("Tooltip_Pointer_Swim_AddTask"                         ,"Add Task");
        goProp.setProperty("Tooltip_Pointer_Swim_AddGate"                         ,"Add Gateway");
        goProp.setProperty("Tooltip_Zoom_Plus"                                    ,"Zoom In");
        goProp.setProperty("Tooltip_Zoom_Minus"                                   ,"Zoom Out");
        goProp.setProperty("Toolbar_Scale"                                        ,"Scale");
        goProp.setProperty("Toolbar_Zoom"                                         ,"Zoom");

        //----------------------------------------------------------------------------
        //Properties Screen Fields - used messages or more them 1 screen.
        //----------------------------------------------------------------------------
        goProp.setProperty("Diag_The"                                             ,"Diagram");
        goProp.setProperty("Diag_New"                                             ,"New ERD");
        goProp.setProperty("Diag_AlreadyOpen"                                     ,"Diagram file already open, Can't add.");
        goProp.setProperty("Diag_AlreadyInProject"                                ,"Diagram file is already in project; Can't add.");
        goProp.setProperty("Diag_FileNotFound"                                    ,"Diagram file in project cannot be found on disk. Re-link to project.");
        goProp.setProperty("Diag_SaveChanges"                                     ,"Diagram has been changed.  Do you want to save file first?");
        goProp.setProperty("Diag_CantSaveLocked"                                  ,"Diagram is locked and changes cannot be saved.");
        goProp.setProperty("Diag_MustChooseOne"                                   ,"You must choose a Diagram first.");
        goProp.setProperty("Diag_StoredDisplay"                                   ,"Stored Display");
        goProp.setProperty("DiagLink_DlgTitle"                                    ,"Link PK");
        goProp.setProperty("DiagLink_ChooseStartEntity"                           ,"Choose an Entity to start Link");
        goProp.setProperty("DiagLink_ChooseFinishEntity"                          ,"Choose an Entity to end Link");
        goProp.setProperty("DiagLink_Only1RelationBetweenTables"                  ,"Only one (1) relationship is allowed between tables.");
        goProp.setProperty("DiagReverse_TargetType"                               ,"Target Type");
        goProp.setProperty("DiagReverse_InputFile"                                ,"Choose Source File");
        goProp.setProperty("DiagReverse_ServerNm"                                 ,"Server Name");
        goProp.setProperty("DiagReverse_DatabaseNm"                               ,"Database Name");
        goProp.setProperty("DiagReverse_UserNm"                                   ,"User Name");
        goProp.setProperty("DiagReverse_PasswordNm"                               ,"Password");
        goProp.setProperty("DiagReverse_TestConn"                                 ,"Test Connection");
        goProp.setProperty("DiagReverse_Reverse"                                  ,"Reverse");
        goProp.setProperty("DiagReverse_TestPassed"                               ,"Connection Passed");
        goProp.setProperty("DiagReverse_TestFailed"                               ,"Connection Failed. Verify parameters and security setup.");
        goProp.setProperty("DiagReverse_ChooseTablesToReverse"                    ,"Choose at least 1 table to reverse");        
        goProp.setProperty("DiagReverse_PortNum"                                  ,"Port");
        goProp.setProperty("DiagReverse_OracleSID"                                ,"Oracle SID");
        goProp.setProperty("DiagReverse_ScanRowsQty"                              ,"Rows to Scan");
        goProp.setProperty("DiagReverse_WinAuth"                                  ,"Windows Authentication");
        goProp.setProperty("DiagReverse_AllEntries"                               ,"All Entries");
        goProp.setProperty("DiagReverse_SelectedEntries"                          ,"Selected Entries");
        goProp.setProperty("Project_NewProjectNm"                                 ,"New Project");

        //----------------------------------------------------------------------------
        //Project  Screen Fields
        //----------------------------------------------------------------------------
        goProp.setProperty("Tree_Project"                                         ,"Project");
        goProp.setProperty("Tree_DiagramsList"                                    ,"Diagrams");
        goProp.setProperty("TreePopup_Edit"                                       ,"Edit");
        goProp.setProperty("TreePopup_Remove"                                     ,"Remove");
        goProp.setProperty("TreePopup_NewVersion"                                 ,"New Version");
        goProp.setProperty("TreePopup_NewStoredDisplay"                           ,"New Stored Display");
        goProp.setProperty("TreePopup_Refresh"                                    ,"Refresh");
        goProp.setProperty("TreePopup_AddToStoredDisplay"                         ,"Add to Stored Display");
        goProp.setProperty("Proj_Title"                                           ,"Project - Edit");
        goProp.setProperty("Proj_Name"                                            ,"Project Name");
        goProp.setProperty("Proj_Save_Err_Title"                                  ,"Project Save Error");
        goProp.setProperty("Proj_Save_Err_Msg"                                    ,"Diagram is missing its file name.");
        goProp.setProperty("Proj_SaveChanges"                                     ,"Project has been changed.  Do you want to save file first?");

        // System Properties Screen fields
        goProp.setProperty("SysProp_Title"                                        ,"System Properties");
        goProp.setProperty("SysProp_AutoAddPk"                                    ,"Auto Add PK on Table Add");
        goProp.setProperty("SysProp_AutoAddFk"                                    ,"Auto Add FK on Relation Add");
        goProp.setProperty("SysProp_AutoLoadProj"                                 ,"Auto Load Last Project");
        goProp.setProperty("SysProp_EncryptionKey"                                ,"Encryption Key");
        goProp.setProperty("SysProp_SystemFontSize"                               ,"System Font Size");
        goProp.setProperty("SysProp_SystemLogLevelCd"                             ,"Log Level");
        goProp.setProperty("SysProp_SaveDataDomainsInProjectFlag"                 ,"Save Data Domains in Project");
        
        //----------------------------------------------------------------------------
        //Diagram Screen Fields
        //----------------------------------------------------------------------------
        goProp.setProperty("Diag_Title_New"                                       ,"Diagram - New");
        goProp.setProperty("Diag_Title"                                           ,"Diagram - Edit");
        goProp.setProperty("Diag_Type"                                            ,"Diagram Type");
        goProp.setProperty("Diag_Type_ERD"                                        ,"Entity Relationship (ERD)");
        goProp.setProperty("Diag_Type_DFD"                                        ,"Data Flow (DFD)");
        goProp.setProperty("Diag_Type_Swim"                                       ,"Swim Lane");
        goProp.setProperty("Diag_Name"                                            ,"Diagram Name");
        goProp.setProperty("Diag_File"                                            ,"Diagram File");
        goProp.setProperty("Diag_NameCannotBeNull"                                ,"Diag Name cannot be empty.");
        goProp.setProperty("Diag_OutputSqlFile"                                   ,"Diagram SQL File");
        goProp.setProperty("Diag_OutputDictionaryFile"                            ,"Data Dictionary File");
        goProp.setProperty("Diag_DataDict_FormatTabs"                             ,"One Tab per Table");
        goProp.setProperty("Diag_DataDict_FormatList"                             ,"Single List");
        goProp.setProperty("DiagDict_ChooseFieldsForDict"                         ,"Choose at least 1 field for the Data Dictionary");
        goProp.setProperty("Diag_DupEntityNames"                                  ,"Duplicate Entity names found");
        goProp.setProperty("DiagDictImport_ChooseFileToImport"                    ,"Choose File to Import");
        // However long a value is, Properties.store writes each entry on one line and escapes any
        // line break inside it. A hand-edited file may instead split a long value with a trailing
        // backslash, and Properties.load joins the pieces again.
        goProp.setProperty("DiagImportExcel_ImportMsg"                            ,"Import attribute descriptions, user names and values from an Excel (.xlsx) data dictionary into the tables of this diagram. Each tab describes one table.");
        goProp.setProperty("DiagImportExcel_Tabs"                                 ,"Tabs");
        goProp.setProperty("DiagImportExcel_StartTabNum"                          ,"Start Tab Num");
        goProp.setProperty("DiagImportExcel_Import"                               ,"Import");
        goProp.setProperty("DiagDiff_MasterDiag"                                  ,"Master Diagram");
        goProp.setProperty("DiagDiff_PreviousDiag"                                ,"Previous Diagram");
        goProp.setProperty("DiagDiff_FoundTable"                                  ,"Changed Table");
        goProp.setProperty("DiagDiff_NewTable"                                    ,"New Table");
        goProp.setProperty("DiagDiff_DropTable"                                   ,"Drop Table");
        goProp.setProperty("DiagDiff_AddNewAttribute"                             ,"Add New Attribute");
        goProp.setProperty("DiagDiff_DropAttribute"                               ,"Drop Attribute");
        goProp.setProperty("DiagDiff_DataTypeChange"                              ,"Data Type Change");
        goProp.setProperty("DiagDiff_DataLengthIncrease"                          ,"Data Length Increase");
        goProp.setProperty("DiagDiff_DataLengthDecrease"                          ,"Data Length Decrease");
        goProp.setProperty("DiagDiff_NumericLengthChanged"                        ,"Numeric Length Changed");
        goProp.setProperty("DiagGen_DropTableFlag"                                ,"Drop Table");
        goProp.setProperty("DiagGen_AddPKFlag"                                    ,"Add Primary Keys");
        goProp.setProperty("DiagGen_AddFKFlag"                                    ,"Add Foreign Keys");
        goProp.setProperty("DiagGen_GenerateFlag"                                 ,"Include in Generate SQL");
        goProp.setProperty("Diag_PropertiesTitle"                                 ,"Diagram Properties");
        goProp.setProperty("DFD_PropertiesTitle"                                  ,"DFD Properties");
        goProp.setProperty("Diag_VersionNum"                                      ,"Version Num");
        goProp.setProperty("Diag_VersionLockedFlag"                               ,"Version Locked");
        goProp.setProperty("Diag_VersionLockDate"                                 ,"Lock Date");
        goProp.setProperty("Diag_NotationCd"                                      ,"Notation");
        goProp.setProperty("Diag_NotationCd1"                                     ,"IDEF1X (Bachman)");
        goProp.setProperty("Diag_NotationCd2"                                     ,"IE (Martin)");
        goProp.setProperty("Diag_RelationLineTypeCd"                              ,"Line Type");
        goProp.setProperty("Diag_RelationLineTypeCd1"                             ,"Diagonal");
        goProp.setProperty("Diag_RelationLineTypeCd2"                             ,"Orthogonal");
        goProp.setProperty("Diag_ShowVerbFlag"                                    ,"Show Verb");
        goProp.setProperty("Diag_ShowCardinalityFlag"                             ,"Show Cardinality");
        goProp.setProperty("Diag_ShowPageGridFlag"                                ,"Show Page Grid");
        goProp.setProperty("Diag_ShowUserNmFlag"                                  ,"Show User Name");
        goProp.setProperty("Diag_ShowSchemaNmFlag"                                ,"Show Schema Name");
        goProp.setProperty("Diag_ShowEstimatedRowsQtyFlag"                        ,"Show Estimated Rows");
        goProp.setProperty("Diag_DisplayLevelCd"                                  ,"Display Level");
        goProp.setProperty("Diag_DisplayLevelCd_Entity"                           ,"Entity");
        goProp.setProperty("Diag_DisplayLevelCd_Attribute"                        ,"Attribute");
        goProp.setProperty("Diag_DisplayLevelCd_Key"                              ,"Key");
        goProp.setProperty("Diag_FontSizeNum"                                     ,"Font Size");
        goProp.setProperty("Diag_DisplayFlag_Name"                                ,"Attribute");
        goProp.setProperty("Diag_DisplayFlag_Display"                             ,"Display");
        goProp.setProperty("Diag_OrientationCd"                                   ,"Print Orientation");
        goProp.setProperty("Diag_OrientationCd_Landscape"                         ,"Landscape");
        goProp.setProperty("Diag_OrientationCd_Portrait"                          ,"Portrait");

        // DFD and Swim Lane Screen fields
        goProp.setProperty("DFD_ExternalEntity"                                   ,"External Entity");
        goProp.setProperty("DFD_Process"                                          ,"Process");
        goProp.setProperty("DFD_DataStore"                                        ,"Data Store");
        goProp.setProperty("DFD_Document"                                         ,"Document");
        goProp.setProperty("DFD_ProcessNum"                                       ,"Process Number");
        goProp.setProperty("DFD_DataModelList"                                    ,"Data Model");
        goProp.setProperty("DFD_EntitiesInDataModel"                              ,"Entity in Data Model");
        goProp.setProperty("SwimLane_Lane"                                        ,"Lane");
        goProp.setProperty("SwimLane_Start"                                       ,"Start");
        goProp.setProperty("SwimLane_Stop"                                        ,"Stop");
        goProp.setProperty("SwimLane_Task"                                        ,"Task");
        goProp.setProperty("SwimLane_Gate"                                        ,"Gateway");

        // General Button fields
        goProp.setProperty("Btn_Ok"                                               ,"OK");
        goProp.setProperty("Btn_Cancel"                                           ,"Cancel");
        goProp.setProperty("Btn_New"                                              ,"New");
        goProp.setProperty("Btn_Rename"                                           ,"Rename");
        goProp.setProperty("Btn_Delete"                                           ,"Delete");
        goProp.setProperty("Btn_Up"                                               ,"Up");
        goProp.setProperty("Btn_Down"                                             ,"Down");
        goProp.setProperty("Btn_CopyToClipboard"                                  ,"Copy to Clipboard");
        goProp.setProperty("Btn_Apply"                                            ,"Apply");
        goProp.setProperty("Btn_Open"                                             ,"Open");
        goProp.setProperty("Btn_Close"                                            ,"Close");
        goProp.setProperty("Btn_AlphaSort"                                        ,"Alpha Sort");
        goProp.setProperty("Btn_KeysOnTop"                                        ,"Keys On Top");

        // General Value fields
        goProp.setProperty("Val_Yes"                                              ,"Yes");
        // Val_Yes and Val_No are display text only; nothing in this class reads them as boolean
        // values.
        goProp.setProperty("Val_No"                                               ,"No");

       //----------------------------------------------------------------------------
       //General Messages
       //----------------------------------------------------------------------------
        goProp.setProperty("Msg_Project"                                          ,"Project");
        goProp.setProperty("Msg_ProjectCantSaveEmpty"                             ,"No Project To Save"); 
        goProp.setProperty("Msg_ProjectAlreadyOpen"                               ,"is already Open");
        goProp.setProperty("Msg_ProjectWantToLoseChanges"                         ,"Do you want to lose your changes?");
        // <DiagNm> is kept literally, like every angle-bracket token in these defaults.
        goProp.setProperty("Msg_ProjectConfirmRemoveDiag"                         ,"Do you really want to Remove this Diagram <DiagNm>?");
        goProp.setProperty("Msg_FieldCannotBeNull"                                ,"cannot be null.");
        goProp.setProperty("Msg_EntityDeleteConfirm"                              ,"Do you really want to Delete this Entity <EntityNm>?");
        // The two entity tokens are numbered to tell them apart within one sentence; both are
        // stored as plain text.
        goProp.setProperty("Msg_RelationDeleteConfirm"                            ,"Do you really want to Delete this Relation from <EntityNm1> to <EntityNm2>?");
        goProp.setProperty("Msg_ApplyChangesBeforeSelectingNext"                  ,"Apply changes before selecting a new entry.");
        goProp.setProperty("Msg_Cut_OpenDiag"                                     ,"Open a Diagram before using Cut.");
        goProp.setProperty("Msg_Cut_SelectEntity"                                 ,"Select an Entity to Cut.");
        goProp.setProperty("Msg_Copy_OpenDiag"                                    ,"Open a Diagram before using Copy.");
        goProp.setProperty("Msg_Copy_SelectEntity"                                ,"Select an Entity to Copy.");
        goProp.setProperty("Msg_Paste_OpenDiag"                                   ,"Open a Diagram before using Paste.");
        goProp.setProperty("Msg_Paste_SelectEntity"                               ,"Copy or Cut an Entity before using Paste.");
        goProp.setProperty("Msg_StoredDisplay_CantAddToDiag"                      ,"Tables can only be added to a Stored Display.");
        goProp.setProperty("Msg_StoredDisplay_MustBeSameParent"                   ,"The table must come from the diagram this Stored Display belongs to.");
        goProp.setProperty("Msg_StoredDisplay_CantAddTableTwice"                  ,"This table is already in the Stored Display; it can't be added twice.");

        //----------------------------------------------------------------------------
        //Data Types List Screen Fields 
        //----------------------------------------------------------------------------
        goProp.setProperty("DataTypeEdit_Col0_Name"                               ,"Data Type Nm");
        goProp.setProperty("DataTypeEdit_Col1_Parent"                             ,"Family");
        goProp.setProperty("DataTypeEdit_Col2_DefLength"                          ,"Default Length");
        goProp.setProperty("DataTypeEdit_Col3_DefDecimals"                        ,"Default Decimals");
        goProp.setProperty("DataTypeEdit_Col4_DefValue"                           ,"Default Value");
        goProp.setProperty("DataTypeEdit_Col5_TypeOracle"                         ,"Type Oracle");
        goProp.setProperty("DataTypeEdit_Col6_TypeMsSql"                          ,"Type MS Sql Server");
        goProp.setProperty("DataTypeEdit_Col7_TypeMySql"                          ,"Type MY SQL");
        goProp.setProperty("DataTypeEdit_Col8_SystemFlag"                         ,"SystemFlag");
        // Keys are matched character for character, spelling included. A language file must
        // therefore use exactly DataTypeEdit_Col9_TypePostgress, or getLabel shows the key text
        // instead.
        goProp.setProperty("DataTypeEdit_Col9_TypePostgress"                      ,"Type PostgreSQL");
        goProp.setProperty("DataTypes_Title"                                      ,"Data Types List");
        goProp.setProperty("DataTypes_TitleNew"                                   ,"New Data Type");
        goProp.setProperty("DataTypes_TitleRename"                                ,"=Rename Data Type");
        goProp.setProperty("DataTypes_TitleDelete"                                ,"Delete Row");
        goProp.setProperty("DataTypes_TitleMove"                                  ,"Move Row");
        goProp.setProperty("DataTypes_OrigName"                                   ,"Original Data Type Name");
        goProp.setProperty("DataDomains_Title"                                    ,"Data Domains List");
        goProp.setProperty("DataDomains_TitleRename"                              ,"Rename Data Domain");
        goProp.setProperty("DataDomains_TitleDelete"                              ,"Delete Row");
        goProp.setProperty("DataDomains_TitleMove"                                ,"Move Row");
        goProp.setProperty("DataDomains_DatabaseType"                             ,"Database Type");
        goProp.setProperty("DataDomains_ForwardDatatype"                          ,"Forward Data Type");
        goProp.setProperty("DataDomains_ReverseDatatypes"                         ,"Reverse Data Types");
        // A value may hold several tokens, here three; they are all stored and returned unchanged.
        goProp.setProperty("DataDomains_Msg_RevDatatypeAlreadyUsed"               ,"Reverse Data Type <RevDatTyp> of Data Domain <DomainNm> is already used by another Data Domain for <EngineNm>.");

        //----------------------------------------------------------------------------
        //Entity Attribute List Screen Fields 
        //----------------------------------------------------------------------------
        goProp.setProperty("EntEdit_Col0_Key"                                     ,"Key");
        goProp.setProperty("EntEdit_Col1_Name"                                    ,"Attrib Nm");
        // EntEdit_Col2_DisplayDataType and EntEdit_Col4_DataType both default to Data Type but
        // remain separate entries.
        goProp.setProperty("EntEdit_Col2_DisplayDataType"                         ,"Data Type");
        goProp.setProperty("EntEdit_Col3_Identity"                                ,"Identity");
        goProp.setProperty("EntEdit_Col4_DataType"                                ,"Data Type");
        goProp.setProperty("EntEdit_Col5_Length"                                  ,"Length");
        goProp.setProperty("EntEdit_Col6_Decimals"                                ,"Decimals");
        goProp.setProperty("EntEdit_Col7_Nullable"                                ,"Nullable");
        goProp.setProperty("EntEdit_Col8_Values"                                  ,"Values");
        goProp.setProperty("EntEdit_Col9_Desc"                                    ,"Description");
        goProp.setProperty("EntEdit_Col10_UserNm"                                 ,"User Name");
        goProp.setProperty("EntEdit_Col11_FKRelationIdList"                       ,"FK ID List");
        goProp.setProperty("EntEdit_Col12_DataLineage"                            ,"Data Lineage");
        goProp.setProperty("EntEdit_Col13_BackgroundColour"                       ,"Background Colour");
        goProp.setProperty("EntEdit_Col14_FontStyle"                              ,"Font Style");
        goProp.setProperty("EntEdit_Col15_Custom1Nm"                              ,"Custom 1");
        goProp.setProperty("EntEdit_Col16_Custom2Nm"                              ,"Custom 2");
        goProp.setProperty("EntEdit_Col17_Custom3Nm"                              ,"Custom 3");
        goProp.setProperty("EntEdit_Col18_Custom4Nm"                              ,"Custom 4");
        goProp.setProperty("EntEdit_Col19_Custom5Nm"                              ,"Custom 5");
        goProp.setProperty("EntEdit_Col_SuffixCol"                                ,"Column");

        // Attribute - Value List fields
        goProp.setProperty("EntEdit_Col0_Code"                                    ,"Code");
        // The value-list columns reuse the numbers 0 and 1 with other suffixes, so
        // EntEdit_Col0_Code and EntEdit_Col0_Key are distinct keys that do not overwrite each
        // other.
        goProp.setProperty("EntEdit_Col1_Value"                                   ,"Value");

        //----------------------------------------------------------------------------
        // Entity Edit Screen Tab fields
        //----------------------------------------------------------------------------
        goProp.setProperty("EntEdit_Title"                                        ,"Entity - Edit");
        goProp.setProperty("EntEdit_Tab_Table"                                    ,"Table");
        goProp.setProperty("EntEdit_Tab_Attributes"                               ,"Attributes");
        goProp.setProperty("EntEdit_Tab_KeyGroup"                                 ,"KeyGroup");
        goProp.setProperty("EntEdit_Tab_SQL"                                      ,"SQL");

        //----------------------------------------------------------------------------
        //Entity Table Screen Fields 
        //----------------------------------------------------------------------------
        goProp.setProperty("EntEdit_Table_LogicalName"                            ,"Table Name");
        goProp.setProperty("EntEdit_Table_SchemaName"                             ,"Schema Name");
        goProp.setProperty("EntEdit_Table_Description"                            ,"Description");
        goProp.setProperty("EntEdit_Table_UserName"                               ,"User Name");
        goProp.setProperty("EntEdit_Table_EstRowQty"                              ,"Estimated Rows");
        goProp.setProperty("EntEdit_Table_TotalSizeInBytes"                       ,"Total Size (Bytes)");
        goProp.setProperty("EntEdit_Table_SetAllSchemas"                          ,"Set All Schemas");

        //----------------------------------------------------------------------------
        //Entity Attribute Screen Fields 
        //----------------------------------------------------------------------------
        goProp.setProperty("EntEdit_Attrib_TitleNew"                              ,"New Attribute");
        goProp.setProperty("EntEdit_Attrib_TitleRename"                           ,"Rename Attribute");
        goProp.setProperty("EntEdit_Attrib_TitleDelete"                           ,"Delete Row");
        goProp.setProperty("EntEdit_Attrib_TitleMove"                             ,"Move Row");
        goProp.setProperty("EntEdit_Attrib_TitleValues"                           ,"Values");
        goProp.setProperty("EntEdit_Attrib_TitleDesc"                             ,"Attribute Description");
        goProp.setProperty("EntEdit_Attrib_Name"                                  ,"Attrib Name");
        goProp.setProperty("EntEdit_Attrib_OrigName"                              ,"Original Attrib Name");
        goProp.setProperty("EntEdit_Attrib_Desc"                                  ,"Attrib Desc");
        goProp.setProperty("EntEdit_Attrib_FieldQty"                              ,"Field Qty");
        goProp.setProperty("EntEdit_Attrib_RowSizeBytesQty"                       ,"Row Size (Bytes)");
        goProp.setProperty("EntEdit_Attrib_StayOpenToKeepAdding"                  ,"Stay open to keep adding");

        //----------------------------------------------------------------------------
        // Entity Attribute Messages
        //----------------------------------------------------------------------------
        goProp.setProperty("EntEdit_Msg_SelectARowForAction"                      ,"Select a row for action");
        goProp.setProperty("EntEdit_Msg_SelectOneRowForAction"                    ,"Select only 1 row for action");
        goProp.setProperty("EntEdit_Msg_AttribAlreadyExists"                      ,"Attribute Name is already in use.  Try another value.");
        goProp.setProperty("EntEdit_Msg_CanOnlyHave1Identity"                     ,"Only 1 Identity column per table.");
        goProp.setProperty("EntEdit_Msg_MustBeGreaterThanZero"                    ,"must be greater than zero.");
        goProp.setProperty("EntEdit_Msg_KeyGroupNeedsAtLeast1Field"               ,"Key Group <kgnm> must have at least one column");
        goProp.setProperty("EntEdit_Msg_CantDeletePKorFK"                         ,"Attribute <AttribNm> is part of a Primary or Foreign Key and cannot be deleted.");
        // The three tokens in this message are returned literally, the same as single tokens
        // elsewhere.
        goProp.setProperty("EntEdit_Msg_AttribNameTooLong"                        ,"Attribute Name <AttribNm> is longer than the <nChars> characters allowed by <Database>.");
        goProp.setProperty("EntEdit_Msg_KeyNameTooLong"                           ,"Key Group Name <KeyGrpNm> is longer than the <nChars> characters allowed by <Database>.");

        //----------------------------------------------------------------------------
        //Entity Key Group Screen Fields 
        //----------------------------------------------------------------------------
        goProp.setProperty("EntEdit_KeyGroups_TitleNew"                           ,"New Key Group");
        goProp.setProperty("EntEdit_KeyGroups_TitleDelete"                        ,"Delete Key Group");
        goProp.setProperty("EntEdit_KeyGroups_Name"                               ,"Key Group");
        goProp.setProperty("EntEdit_KeyGroups_PhysicalPKFlag"                     ,"Physical PK");
        goProp.setProperty("EntEdit_KeyGroups_UniqueFlag"                         ,"Unique Key");
        goProp.setProperty("EntEdit_KeyGroups_PhysicalName"                       ,"Physical Name");
        goProp.setProperty("EntEdit_KeyGroups_MsgNameAlreadyInUse"                ,"Key Group Name is already in use.  Try another value.");
        goProp.setProperty("EntEdit_KeyGroups_Msg_CanOnlyHave1PK"                 ,"Only 1 Physical PK per table (Key Group <kgnm>).");

        //----------------------------------------------------------------------------
        // Entity Sql Generation Screen fields
        //----------------------------------------------------------------------------
        goProp.setProperty("EntEdit_Sql_ChooseDbType"                             ,"Choose Database Engine");
        goProp.setProperty("EntEdit_Sql_TableDDL"                                 ,"Table DDL");
        goProp.setProperty("EntEdit_Sql_Btn_Generate"                             ,"Generate");
        goProp.setProperty("EntEdit_Sql_Btn_Compare"                              ,"Compare");
        
        //----------------------------------------------------------------------------
        //Relation Popup Fields 
        //----------------------------------------------------------------------------
        goProp.setProperty("RelationPopup_Delete"                                 ,"Relation Delete");
        goProp.setProperty("RelationPopup_AutoLayout"                             ,"Relation Auto Layout");
        goProp.setProperty("RelationPopup_Properties"                             ,"Relation Properties");
        goProp.setProperty("RelationPopup_AutoLayoutALL"                          ,"Relation Auto Layout ALL");

        // Entity Popup and Text Box fields
        goProp.setProperty("EntEdit_Popup_Delete"                                 ,"Entity Delete");
        goProp.setProperty("EntEdit_Properties"                                   ,"Entity Properties");
        goProp.setProperty("EntEdit_Popup_OpenERD"                                ,"Open Data Model");
        goProp.setProperty("EntEdit_Popup_CreateChildDFD"                         ,"Create Child DFD");
        goProp.setProperty("EntEdit_Popup_OpenChildDFD"                           ,"Open Child DFD");
        goProp.setProperty("TextBox_Edit"                                         ,"Text Box - Edit");
        goProp.setProperty("TextBox_Title"                                        ,"Title");
        goProp.setProperty("TextBox_Contents"                                     ,"Contents");
        goProp.setProperty("TextBox_ShowBorderFlag"                               ,"Show Border");
        goProp.setProperty("TextBox_RoundedCorners"                               ,"Rounded Corners");
        goProp.setProperty("TextBox_BackColour"                                   ,"Background Colour");
        goProp.setProperty("TextBox_ResetBorders"                                 ,"Reset Borders");

        //----------------------------------------------------------------------------
        // Relationship Edit Screen Fields
        //----------------------------------------------------------------------------
        goProp.setProperty("RelEntEdit_Title"                                     ,"Relationship - Edit");
        goProp.setProperty("RelEdit_Tab_Properties"                               ,"Properties");
        goProp.setProperty("RelEdit_Tab_KeyGroups"                                ,"Key Groups");
        goProp.setProperty("RelEdit_Prop_FromEntityNm"                            ,"From");
        goProp.setProperty("RelEdit_Prop_ToEntityNm"                              ,"To");
        goProp.setProperty("RelEdit_Prop_Verb"                                    ,"Verb");
        goProp.setProperty("RelEdit_Prop_IdentifyingFlag"                         ,"Identifying");
        goProp.setProperty("RelEdit_Prop_Cardinality"                             ,"Cardinality");
        goProp.setProperty("RelEdit_CardinalityOpt1"                              ,"Zero, One, or More");
        goProp.setProperty("RelEdit_CardinalityOpt2"                              ,"One, or More");
        goProp.setProperty("RelEdit_CardinalityOpt3"                              ,"Zero or One");
        goProp.setProperty("RelEdit_CardinalityOpt4"                              ,"Exactly");
        goProp.setProperty("RelEdit_CardinalityNum"                               ,"Number");
        goProp.setProperty("RelEdit_KeyGroupColMigrateFlag"                       ,"Migrate");
        goProp.setProperty("RelEdit_KeyGroupColFKName"                            ,"Foreign Key (FK) Name");
        goProp.setProperty("RelEdit_KeyGroup2ColOrigNm"                           ,"Key Column Name");
        goProp.setProperty("RelEdit_KeyGroup2ColRoleNm"                           ,"Role Name");
        goProp.setProperty("RelEdit_KeyGroupCollisionTitle"                       ,"Migrating Key Field");
        // Properties.store writes the trailing colon as \: because the colon is a separator
        // character, and Properties.load turns it back into a plain colon, so the text survives a
        // write and read unchanged.
        goProp.setProperty("RelEdit_KeyGroupCollision"                            ,"Child Entity <EntityNm> already contains an attribute with the name <ColNm>.  Would you like to:");
        goProp.setProperty("RelEdit_KeyGroupCollisionGrp"                         ,"Migrate Key Options");
        goProp.setProperty("RelEdit_KeyGroupCollision1"                           ,"Replace");
        goProp.setProperty("RelEdit_KeyGroupCollision2"                           ,"Rolename For Migrating Attribute");

        // The write runs only after every default is set, so a single store call puts the whole
        // table into the new file.
        try {
            // The file is written only when none exists at this path, so an existing file that
            // failed to load is kept as it is.
            if (!new File(gsFileName).exists()) {
                // FileOutputStream creates the file but not any missing folder. Without a
                // resources folder under the working directory it throws, the catch below prints
                // the error, and the defaults stay in memory only, so the next load of that
                // language builds them again.
                FileOutputStream foOutputStream = new FileOutputStream(gsFileName);
                goProp.store( foOutputStream, "");
            }

        } catch( Exception e) {
            // A failed write is only printed to the console. The caller still receives the
            // in-memory defaults, so labels display in English even though nothing was saved to
            // disk.
            System.out.println("Exception1: " + e);
        }
    }

    //---------------------------------------------------------------------------------
    //Return the External File Labels from the current Singleton
    //---------------------------------------------------------------------------------
    public String getLabel( String fsInKeyValue){
        // Reads whichever table the latest load produced. After getLabelProperties("FR"), every
        // getLabel call from any caller answers in FR. A null key makes Properties.getProperty
        // throw NullPointerException.
        String  fsTemp  = goProp.getProperty( fsInKeyValue);
        // An empty value counts the same as a missing key. A language file that sets a key to
        // nothing therefore displays the key name rather than a blank label.
        if ( fsTemp == null || fsTemp.isEmpty()){
            // Example: with the defaults loaded, getLabel("Btn_Ok") returns OK, while
            // getLabel("Btn_Okay") returns Btn_Okay. The caller never receives null, and the key
            // shown on screen names the entry to add.
            fsTemp = fsInKeyValue;
        } 
        return  fsTemp; 
    }

    /**
     * Returns the shared instance and builds it only when none exists yet. That first call runs
     * the EN load, which reads the label file and may write a default one, so its cost falls on
     * whichever caller asks first.
     */
    public static SingletonLabelProperties getInstance(){
        if (single_instance == null)
            single_instance = new SingletonLabelProperties();
        return single_instance;
    }
}
