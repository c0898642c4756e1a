/*
 * Main application window of the data-modelling tool. The constructor reads preferences, fonts,
 * screen labels, recent projects, database engines and data domains, then builds the menus,
 * toolbar, status bar and a split pane with the project tree on the left and a desktop of diagram
 * windows on the right. Two lists are kept in step: index i of the open-diagram list is the
 * diagram shown by the internal frame at index i of the frame list, and every window lookup
 * depends on that pairing. The current diagram and current frame fields are the target of nearly
 * every menu, toolbar and tree action. Project open, save and close, diagram versioning and stored
 * displays (diagrams holding tables copied from a parent diagram) all flow through those shared
 * lists and flags.
 */
package com.IxmeLor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Data Excelerator - GuiBaseFrame
 */
public class GuiBaseFrame extends JFrame {
    // local vars
    private SingletonLabelProperties goLabelProps = null;
    /**
     * Shared log. Most methods write a level-1 trace on entry, and BIG_ERROR_RESPONSE writes at
     * level -2 with the stack trace appended.
     */
    private SingletonLocalLog goLog = null;
    /**
     * Application preference store. The constructor reads keys from it with getPref, and setters
     * write changes back with setPref. In this class it is written to disk only in fCloseUpApp,
     * just before the process exits.
     */
    private SingletonAppProperties goPreferences = null;
    private UtilXML         goUtilXML;
    /**
     * Refers to this window. The anonymous window listeners use it because inside an adapter
     * "this" means the adapter, not the frame.
     */
    private GuiBaseFrame    goThisFrame     = null;
    /**
     * Created in initUI and afterwards only replaced by a new TheProject (on close, open or new
     * project), so later code calls it without a null check.
     */
    private TheProject      goProject       = null;
    
    /**
     * Kept parallel with goGuiInternalFrameList. A diagram is appended here by loadExistingDiagram
     * or createNewDiagram before its frame is appended by createNewWindowWithDiagram, and
     * fDeleteDiagFromLists removes the same index from both lists.
     */
    private List<TheDiagram> goTheOpenDiagramList = new ArrayList<>();  // the list of Open Diagram objects
    /**
     * Same length and order as goTheOpenDiagramList. buildWindowsMenu, fIfDiagAlreadyOpen,
     * closeDiagIfOpen and updateInternalFrameName all read both lists with one index.
     */
    private List<GuiInternalFrame>  goGuiInternalFrameList = new ArrayList<>();  // the list of GUI Internal Frame objects
    
    /**
     * Built once in the constructor, with this frame passed in, and handed out by
     * getDataDomainMetadata.
     */
    private TheDataDomainMetadata   goDataDomainMetadata = null;    // contains the definition of the main data domains table
    
    /**
     * Always created in the constructor. It is filled from file only when
     * DATA_DOMAINS_IN_PROJECT_FLAG is not "1", and fCloseCurrentProject empties it in either mode.
     */
    private TheDataDomainList       m_ProjectDataDomainList = null; // if data domains are at the project level
    
    /**
     * Set by loadDatabaseEnginesFromFile to the working directory plus
     * /resources/StandardDatabaseEngines.ini.
     */
    private String                  gsDatabaseEnginePathFileNm="";  // the path to database engine definitions
    /**
     * Filled from file at startup and then sorted by database name. The lookup methods below scan
     * it in that sorted order.
     */
    private List<TheDatabaseEngine> m_oTheDatabaseEngineList = new ArrayList<TheDatabaseEngine>(); // The DatabaseEngine List   
    
    /**
     * The diagram most actions work on. It is null when no diagram window is open, and the many
     * action methods that need a diagram return early on null.
     */
    private TheDiagram          goCurrentDiagram; // the currently active diagram
    /**
     * Frame paired with goCurrentDiagram. It is changed together with that diagram in the
     * window-menu handler, fAction_Diag_OpenFromTree and fDeleteDiagFromLists.
     */
    private GuiInternalFrame    goCurrGuiInternalFrame; // the currently active diagram frame
    /**
     * Starts at -1 and is changed only through setCurrTreeNodeIndex, so callers outside this class
     * own its meaning.
     */
    private int                 m_nCurrDiagIndex = -1;
    /**
     * Holds a reference to the entity chosen by Copy, not a copy of it. The duplicate is made
     * later by pasteEntity.
     */
    private TheEntity           m_oCopiedEntity = null;
    
    /**
     * Side effect of fIfDiagAlreadyOpen. On a hit it is the frame at the returned index, because
     * the loop breaks there, so a caller must read it right after a successful call.
     */
    private GuiInternalFrame    goSelectedInternalFrame; // frame last visited by fIfDiagAlreadyOpen

    /**
     * Project dirty flag, 0 or 1. When it is 1, close, new, open and exit all ask the user before
     * discarding changes.
     */
    private int                 m_nProjectDirty = 0;
    
    // Gui Components
    private GuiToolBar          goToolbar_StdButtons = null;
    /**
     * Created at field initialisation so that it exists before initUI adds it to the south edge
     * and sets its first message.
     */
    private TheStatusBar        goStatusBar = new TheStatusBar();
    
    /**
     * Recent-project cache. Code in this class treats the highest index as the most recent entry:
     * startup autoload reads the last index, and the menu lists entries from the last index down.
     */
    private SingletonMRUCache   goMRUProjects = null;
    
    // Menubars
    private JMenuBar            goMenubar = null;
    /**
     * Emptied and refilled by buildWindowsMenu each time the menu is selected, so it always
     * mirrors the current frame list.
     */
    private JMenu               goMenu_Window = null;
    private JMenuItem           goMenuItemView_ExplorerTree = null; 
    private JMenuItem           goMenuItemView_FieldSearch = null; 
    private JMenuItem           goMenuEdit_Cut = null;
    private JMenuItem           goMenuEdit_Copy = null;
    private JMenuItem           goMenuEdit_Paste = null;
    private JMenu               goMenu_FileOpenRecent = null;
    private JMenuItem           goMenuItem_Diagram_Properties = null;
    private JMenuItem           goMenuItem_Diagram_GenerateSQLDiff = null;
    private JMenuItem           goMenuItem_Diagram_GenerateSQL = null;
    private JMenuItem           goMenuItem_Diagram_ReverseEngineer = null;
    private JMenuItem           goMenuItem_Diagram_NewStoredDisplay = null;
    private JMenuItem           goMenuItem_Diagram_DataDictionary = null;
    private JMenuItem           goMenuItem_Diagram_DataDictImport = null;
    private JMenuItem           goMenuItem_Diagram_ModelCompare = null;
    
    /**
     * Right-hand side of the split pane. Every diagram frame is added to it in
     * createNewWindowWithDiagram.
     */
    private JDesktopPane        goDesktopPane = null;
     
    /**
     * Left panel of the split pane. The tree actually used is the one it exposes, and it also owns
     * the field-search row that the View menu toggles.
     */
    private GuiTreePanel                 goLeftTreePanel = null; // the left panel containing the tree
    /**
     * 0 while the field-search row is hidden and 1 while it is shown. It is flipped only by
     * fAction_View_Search, which also swaps the View menu label.
     */
    private int                 gnFieldSearchShow = 0;
    private GuiTree             goTree = null;          // the left panel - the tree part

    /**
     * Its divider position doubles as the tree's visibility: a position of 5 or less counts as
     * hidden in fAction_View_Tree. The position is saved as TREE_SIZE on exit.
     */
    private JSplitPane          goSplitPane;            // between the tree on left and the diagram on right
    
    /**
     * Loaded from the working directory in the constructor and used as the window icon. getDeIcon
     * exposes it to other windows.
     */
    private ImageIcon           goIconAppIxmeLor = null;
    
    /**
     * Store of per-dialog sizes. getDialogPrefs loads one entry into gsDialogPropString, and
     * fCloseUpApp writes the store to file.
     */
    private SingletonDialogSizeProperties goDialogProps;
    /**
     * Last dialog size read by getDialogPrefs, in "width,height" form. It is parsed by
     * getDialogPref_Width and getDialogPref_Height.
     */
    private String              gsDialogPropString = "";

    // preferences
    private String              gsPref_TreeSize = "270";    
    /**
     * Two-letter language code used to load screen labels. Choosing a language in the Help menu
     * changes only this field, and fCloseUpApp saves it as GUI_LANGUAGE.
     */
    private String              gsPref_GuiLanguage = "EN";  
    /**
     * "1" switches on test mode: the constructor opens a fixed diagram and the Diagram menu gains
     * a repair item.
     */
    private String              gsPref_TestMode = "0";  
    private String              gsPref_LastOpenPath = "";
    private String              gsPref_LastOutputDir = "D:\\Temp";  
    private String              gsPref_LogLevel = "1";      
    private String              gsPref_EncryptionKey = "ENCRYPTION_KEY_PLACEHOLDER";      
    /**
     * Preference flags in this block are kept as the strings "0" and "1" and are compared with
     * equalsIgnoreCase("1") where they are used.
     */
    private String              gsPref_AutoAddPkOnTableAdd = "1";  // AutoAdd a PK on table creation
    private String              gsPref_AutoAddFkOnRelationAdd = "1";  // AutoAdd on relationship creation
    private String              gsPref_SystemFontSize = "10"; // default is 10
    private String              gsPref_AutoRefreshStoredDisplayOnOpen = "0";  // if true, auto refresh on open diagram 
    /**
     * When "1", the constructor reopens the last entry of the recent-project list.
     */
    private String              gsPref_AutoLoadLastProjectOnStartupFlag = "0";  // if true, load last project at startup
    /**
     * When "1", data domains travel with the project: the global domain file is not loaded at
     * startup, and editing domains marks the project dirty.
     */
    private String              gsPref_DataDomainsInProjectFlag = "1";  // if true, data domains are part of the project
/**
 * ***********************************************************************************************
 * Constructor
 * ***********************************************************************************************
 */  
    public GuiBaseFrame( ){
        // Log and preferences are fetched first because every later step writes to the log and
        // most of them read preferences.
        goLog = SingletonLocalLog.getInstance();
        goPreferences = SingletonAppProperties.getInstance();
        
        // Kept so that the anonymous listeners added below can reach this frame.
        goThisFrame = this;  // set up helper object
        goUtilXML = new UtilXML();
        
        // The app icon
        goLog.fWriteToLog(1, "assigning icon");
        // The icon is resolved against the process working directory, so the program expects to be
        // started from the folder that holds resources.
        String fsUserDir = System.getProperty("user.dir");
        String fsIconPath = fsUserDir + "/resources/images/NewDETitle2_ICON.png";
        goIconAppIxmeLor = new ImageIcon(fsIconPath);
        setIconImage(getDeIcon().getImage());
        
        // restore any appropriate diaglog sizes and positions        
        goDialogProps = SingletonDialogSizeProperties.getInstance();
                
        // restore preferences
        goLog.fWriteToLog(1, "getting preferences");
        // Each preference is read with the second argument as its fallback, replacing the field
        // initialisers. These values must be in place before fonts, labels and menus are built
        // below.
        gsPref_TestMode     = goPreferences.getPref("TEST_MODE", "0");
        gsPref_TreeSize     = goPreferences.getPref("TREE_SIZE", "270");
        gsPref_GuiLanguage  = goPreferences.getPref("GUI_LANGUAGE","EN");
        gsPref_LastOpenPath = goPreferences.getPref("LAST_OPEN_DIR","E:\\Temp");
        gsPref_LastOutputDir = goPreferences.getPref("LAST_OUTPUT_DIR","E:\\Temp");
        gsPref_AutoAddPkOnTableAdd = goPreferences.getPref("AUTOADDPKONTABLEADD","1");
        gsPref_AutoAddFkOnRelationAdd = goPreferences.getPref("AUTOADDFK_ONRELATIONADD","1");
        gsPref_EncryptionKey        = goPreferences.getPref("ENCRYPTION_KEY","ENCRYPTION_KEY_PLACEHOLDER");
        gsPref_SystemFontSize       = goPreferences.getPref("SYSTEM_FONT_SIZE","10");
        gsPref_LogLevel             = goPreferences.getPref("LOG_LEVEL","1");
        gsPref_AutoLoadLastProjectOnStartupFlag = goPreferences.getPref
            ("AUTO_LOAD_LAST_PROJECT_ON_STARTUP_FLAG","0");
        gsPref_DataDomainsInProjectFlag = goPreferences.getPref
            ("DATA_DOMAINS_IN_PROJECT_FLAG","1");
        
        // Runs after SYSTEM_FONT_SIZE has been read and before initUI, because every menu item
        // built there takes its font from the Main fields set here.
        setAllFonts();
        
        // set the level of the global logger
        goLog.SetLogLevel(gsPref_LogLevel);
        
        // set up data properties translator
        goLog.fWriteToLog(1, "about to call label stuff");
        // Labels for the chosen language have to be loaded before initUI, since every menu text,
        // tooltip and status message is looked up through goLabelProps.
        goLabelProps = SingletonLabelProperties.getInstance();
        goLabelProps.getLabelProperties(gsPref_GuiLanguage);
        
        // MRU list of projects opened
        goLog.fWriteToLog(1, "setting up MRU");
        // The recent-project cache is created with the value 5. addMRUEntries reads it while the
        // File menu is being built.
        goMRUProjects = new SingletonMRUCache(5);
        
        // restore database enginges
        goLog.fWriteToLog(1, "setting up database engines");
        // Reads the engine definitions from XML. When the file cannot be read or parsed, the list
        // stays empty at startup.
        loadDatabaseEnginesFromFile();
        // Sorts the engines by database name, which sets the order that index lookups and editors
        // see.
        m_oTheDatabaseEngineList.sort(Comparator.comparing(TheDatabaseEngine::getDatabaseName));
        
        // restore domains
        goLog.fWriteToLog(1, "setting up domain metadata");
        // Domain metadata is created after fonts and labels but before the domain list that may
        // need it.
        goDataDomainMetadata = new TheDataDomainMetadata(this);
        
        // load the global domains from file unless they are kept in the project
        m_ProjectDataDomainList = new TheDataDomainList(this);
        // Global domains are loaded from their own file only when they are not kept in the
        // project. With the default "1" the list stays empty until a project supplies domains.
        if(!gsPref_DataDomainsInProjectFlag.equalsIgnoreCase("1")) {
            m_ProjectDataDomainList.loadDataDomainsFromFile();
        }
        
     // instantiate GUI
        goLog.fWriteToLog(1, "setting up GUI");
        // Builds goProject, goTree and the menus. The autoload step below depends on both objects
        // existing.
        initUI();
        // windowOpened fires once, when the frame is first shown, so the licence check runs a
        // single time per session.
        addWindowListener(new WindowAdapter() 
        {
            @Override
            public void windowOpened(WindowEvent evt) 
            {
                goLog.fWriteToLog(1, "GuiBaseFrame calling on opened checkIfSoftwareLicenced");
                checkIfSoftwareLicenced();
            }
        });
        // ask user about saving etc.
        fAddWindowListenerToFrame();
        
        // autopen the last project saved
        if(gsPref_AutoLoadLastProjectOnStartupFlag.equalsIgnoreCase("1")) {
            // Autoload takes the highest MRU index as the last project. It loads straight into the
            // existing goProject and tree, without the close prompt or MRU update that
            // fActual_Proj_Open performs.
            if(goMRUProjects.getMruSize() > 0) {
                int         fnLastOne = goMRUProjects.getMruSize() - 1;
                String      fsProjFileNm = goMRUProjects.getMruEntry(fnLastOne);
                // goProject was created by initUI just above, so it can be loaded here without a
                // null check.
                goProject.fLoadFromFile(fsProjFileNm);
                goTree.fLoadTreeFromProject(goProject); // do the tree
                goTree.fExpandAllNodes(goTree, 0, goTree.getRowCount());
            }
        }
        
        // autotest only
        if(getPref_TestMode().equalsIgnoreCase("1")) {
            // Test mode opens one fixed diagram file through the normal tree-open path, so
            // missing-file and already-open handling still apply.
            fAction_Diag_OpenFromTree(
                "D:\\IxmeLor\\Data\\Test10\\test1.ded");            
        }
    } 

    // capture Dialog preferences
    public void getDialogPrefs(String fsInDialogNm, String fsInDefaults) 
    {
        // Loads "width,height" for the named dialog, with fsInDefaults passed as the fallback. The
        // two getters below parse whatever this call stored.
        gsDialogPropString = goDialogProps.getDialogPrefs(fsInDialogNm, fsInDefaults);
    }
    
    /**
     * Returns the text before the first comma as an int, for example 640 from "640,480". Without a
     * comma it returns 500, and non-numeric text throws NumberFormatException.
     */
    public int getDialogPref_Width( ) 
    {
        int     fnIndex = 0; // check if a comma!
        String  fsTemp = "";
        
        // indexOf returns -1 when there is no comma, and that -1 selects the 500 default below.
        fnIndex = gsDialogPropString.indexOf(",");
        if(fnIndex > -1) {
            fsTemp = gsDialogPropString.substring(0, fnIndex);
        } 
        else {
            fsTemp = "500";
        }
        return Integer.parseInt(fsTemp);
    }

    /**
     * Returns everything after the first comma, for example 480 from "640,480". With no comma it
     * returns 500, and a string such as "1,2,3" yields "2,3", which fails to parse.
     */
    public int getDialogPref_Height( ) 
    {
        int     fnIndex = 0; // check if a comma!
        String  fsTemp = "";
        
        fnIndex = gsDialogPropString.indexOf(",");
        if(fnIndex > -1) {
            fsTemp = gsDialogPropString.substring(fnIndex+1, gsDialogPropString.length());
        } 
        else {
            fsTemp = "500";
        }
        return Integer.parseInt(fsTemp);
    }

    public void setDialogPref(String fsInDialogNm, String fsInDefaults) 
    {
        // Passes the dialog name and its new "width,height" text through to the size store, which
        // is written to file on exit.
        goDialogProps.setDialogPrefs(fsInDialogNm, fsInDefaults);
    }
    
    /**
     * Adds a windowClosing handler that asks about saving. initUI adds a second windowClosing
     * listener that calls fAction_File_Exit, so both receive the same event.
     */
    private void fAddWindowListenerToFrame() 
    {
        goLog.fWriteToLog(1, "fAddWindowListenerToFrame");
        addWindowListener(new WindowAdapter() 
        {
            @Override
            public void windowClosing(WindowEvent e) 
            {                
                String fsTitle = "";
                String fsMessage = "";

                // The project is checked first. Answering Yes saves everything and returns before
                // fCloseUpApp, so this listener does not exit when the user chooses to save.
                if(goThisFrame.getDirtyProjectState() == 1) {
                    fsTitle = goLabelProps.getLabel("Menu_Project");
                    fsMessage = goLabelProps.getLabel("Proj_SaveChanges");
                    int option = JOptionPane.showConfirmDialog(goThisFrame, fsMessage, fsTitle,
                            JOptionPane.YES_NO_OPTION);
                    if (option == JOptionPane.YES_OPTION) {
                        goThisFrame.getProject().fSaveProjectAndDiagFiles();
                        // Returning here lets the user see any save error before trying to close
                        // again. Answering No moves on to the diagram checks.
                        return;         // yes first to let user deal with errors
                    }
                }
                
                // are any diagrams in original states?
                int     fnDiagQty = goTheOpenDiagramList.size();
                // Each dirty open diagram gets its own prompt, labelled with its name. The first
                // Yes saves the whole project and stops the loop.
                for (int fnCtr = 0; fnCtr < fnDiagQty; fnCtr++) {
                    TheDiagram foTempDiag = goTheOpenDiagramList.get(fnCtr);
                    String fsName = foTempDiag.getName ();
                    if (foTempDiag.getDirty() == 1) 
                    {
                        fsTitle = goLabelProps.getLabel("Menu_Diagram");
                        fsMessage = fsName + " - "+goLabelProps.getLabel("Diag_SaveChanges");
                        int option = JOptionPane.showConfirmDialog(goThisFrame, fsMessage,
                            fsTitle, JOptionPane.YES_NO_OPTION);
                        if (option == JOptionPane.YES_OPTION) {
                            goThisFrame.getProject().fSaveProjectAndDiagFiles();
                            return;     // yes first to let user deal with errors
                        }
                    }
                }
                    
                // Reached only when nothing was dirty or every prompt was answered No. It persists
                // preferences and ends the process.
                goThisFrame.fCloseUpApp();                
            }
        });        
    }
 
    // licence check is not performed at present
    private void checkIfSoftwareLicenced() 
    {
        DlgHelpLicence foDialog = null;
        int     fnReturn = 0;
    }    
        // Standard error response includes putting stack in the log
    public void BIG_ERROR_RESPONSE(String fsInLocation,Exception foInErr)
    {
        // Builds a visible message and a log entry from one exception. The dialog has no owner
        // window, so it appears even before the frame is shown.
        String fsError  = fsInLocation + " ERROR=" + foInErr.getMessage();
        // Inserts a single line break after character 80 only. A 200-character message becomes 80
        // characters, a newline, then the remaining 120.
        if (fsError.length() > 80) { // wrap onto a new line
            fsError = fsError.substring(0, 80) + "\n" + fsError.substring(80, fsError.length());
        }
        String fsTitle = "Oopsie - An error occurred.  Details will be in the log too.";

        // This modal dialog blocks until dismissed, so logging and stack printing happen only
        // after the user clicks OK.
        JOptionPane.showMessageDialog(null,fsError,
            fsTitle, JOptionPane.ERROR_MESSAGE);

        // The full stack trace is captured as text so that it can be appended to the message
        // written to the log.
        StringWriter sw = new StringWriter();
        foInErr.printStackTrace(new PrintWriter(sw));
        String fsExceptionAsString = sw.toString();
        fsError = fsError + fsExceptionAsString;
        // Level -2 marks the entry as an error, separate from the level-1 traces written
        // elsewhere.
        goLog.fWriteToLog(-2, fsError);
        foInErr.printStackTrace();
    }      
    
    public void fSetFrameNameWithProject(String fsInProjNm) {
        // An empty project name leaves the bare product title. Otherwise the name follows a dash,
        // for example "Data Excelerator - Sales".
        String fsTitle = "Data Excelerator";
        if (!fsInProjNm.equalsIgnoreCase("")) {
            fsTitle = fsTitle + " - " + fsInProjNm;
        }
        setTitle(fsTitle);
    }

    public ImageIcon getDeIcon() 
    {
        return goIconAppIxmeLor;
    }   
 
    /**
     * ******************************************************************************************
     * initUI - sets up the GUI
     * ******************************************************************************************
     */
    private void initUI()
    {
        // Called once from the constructor, after labels and fonts are ready. The order of steps
        // here fixes the order of the menus and the layout of the window.
        goLog.fWriteToLog(1, "GuiBaseFrame.InitUI");

        // set up general
        goProject = new TheProject(this);
        // A fresh empty project starts clean, so no save prompt appears until something changes.
        m_nProjectDirty = 0;

        // the south bar
        getContentPane().add(goStatusBar, BorderLayout.SOUTH);
        // Replaces the status bar's constructor text with the translated ready message.
        setStatusBar(goLabelProps.getLabel("StatusBar_Ready"));

        // set up menubar
        goMenubar = new JMenuBar();
        createMenu_File();
        createMenu_Edit();
        createMenu_View();
        createMenu_Diagram();
        createWindowsMenu(); // empty at start
        createHelpMenu();
        setJMenuBar(goMenubar);

        // toolbar
        goToolbar_StdButtons = new GuiToolBar(this);
        add(goToolbar_StdButtons, BorderLayout.NORTH);
        
        // splitpane
        goSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, null, null);
        goSplitPane.setDividerSize(5);
        // TREE_SIZE is parsed as an int, so a non-numeric stored value throws here during
        // construction.
        goSplitPane.setDividerLocation(Integer.parseInt(gsPref_TreeSize));
        goSplitPane.setAutoscrolls(true);
        
        // the tree panel on the left
        goTree = new GuiTree(this);
        goLeftTreePanel = new GuiTreePanel(this);
        goTree = goLeftTreePanel.getGuiTree();
        goSplitPane.setLeftComponent(goLeftTreePanel);
        
        // main area
        goDesktopPane = new JDesktopPane();
        goDesktopPane.setBackground(Color.gray);
        goSplitPane.setRightComponent(goDesktopPane);
        add(goSplitPane);

        // clear name
        fSetFrameNameWithProject("");

        // The 900 by 700 size and centring apply when the user restores the window. The window
        // starts maximised.
        setSize(900, 700);
        setLocationRelativeTo(null);
         
        // Ensure the GUI starts maximized
        GraphicsEnvironment.getLocalGraphicsEnvironment();
        // ORing MAXIMIZED_BOTH into the current state keeps any other state bits that are already
        // set.
        setExtendedState(getExtendedState() | JFrame.MAXIMIZED_BOTH);
        
        // Second closing listener. It sends the close button through the same dirty-project
        // question as File Exit.
        addWindowListener(new WindowAdapter() 
        {
            @Override
            public void windowClosing(WindowEvent e) 
            {
                fAction_File_Exit(); // do the final questions
            }
        });        
    }

    public TheProject getProject() {
        return goProject;
    }
    
    public GuiTree getTree() {
        return goTree;
    }

    public GuiToolBar getToolbar() {
        return goToolbar_StdButtons;
    }

    public void refreshTree() {
        // Expands every row from 0 to the current row count, then gives the tree keyboard focus.
        goTree.fExpandAllNodes(goTree, 0, goTree.getRowCount());
        goTree.requestFocus();
    }

/**
 * ********************************************************************************************
 * Getters and Setters
 * ********************************************************************************************
 */
    public String getPref_TestMode() {
        return gsPref_TestMode;
    }
    
    public String getPref_AutoAddPkOnTableAdd() {
        return gsPref_AutoAddPkOnTableAdd;
    }

    public String getPref_AutoAddFkOnRelationAdd() {
        return gsPref_AutoAddFkOnRelationAdd;
    }
    
    public String getPref_GuiLanguage() {
        return gsPref_GuiLanguage;
    }
    
    public String getPref_EncryptionKey() {
        return gsPref_EncryptionKey;
    }

    public String getPref_LastOpenPath() {
        return gsPref_LastOpenPath;
    }
    
    public String getPref_LastOutputDir() {
        return gsPref_LastOutputDir;
    }
    
    public String getPref_SystemFontSize() {
        return gsPref_SystemFontSize;
    }
    
    public String getPref_AutoRefreshStoredDisplayOnOpen() {
        return gsPref_AutoRefreshStoredDisplayOnOpen;
    }
    
    public String getPref_LogLevel() {
        return gsPref_LogLevel;
    }
    
    public String getPref_AutoLoadLastProjectOnStartupFlag() {
        return gsPref_AutoLoadLastProjectOnStartupFlag;
    }
    
    public String getPref_DataDomainsInProjectFlag() {
        return gsPref_DataDomainsInProjectFlag;
    }
    
    /**
     * Each setter updates the field and puts the value in the preference store straight away. The
     * store reaches disk only when fCloseUpApp saves it.
     */
    public void setPref_LastOpenPath(String fsInVal) {
        gsPref_LastOpenPath = fsInVal;
        goPreferences.setPref("LAST_OPEN_DIR",gsPref_LastOpenPath);
    }
    
    public void setPref_LastOutputDir(String fsInVal) {
        gsPref_LastOutputDir = fsInVal;
        goPreferences.setPref("LAST_OUTPUT_DIR",gsPref_LastOutputDir);
    }
    
    public void setPref_AutoAddPkOnTableAdd(String fsInVal) {
        gsPref_AutoAddPkOnTableAdd = fsInVal;
        goPreferences.setPref("AUTOADDPKONTABLEADD",gsPref_AutoAddPkOnTableAdd);
    }
    
    public void setPref_AutoAddFkOnRelationAdd(String fsInVal) {
        gsPref_AutoAddFkOnRelationAdd = fsInVal;
        goPreferences.setPref("AUTOADDFK_ONRELATIONADD",gsPref_AutoAddFkOnRelationAdd);
    }
    
    public void setPref_EncryptionKey(String fsInVal) {
        gsPref_EncryptionKey = fsInVal;
        goPreferences.setPref("ENCRYPTION_KEY",gsPref_EncryptionKey);
    }
    
    public void setPref_SystemFontSize(String fsInVal) {
        gsPref_SystemFontSize = fsInVal;
        goPreferences.setPref("SYSTEM_FONT_SIZE",gsPref_SystemFontSize);
    }
    
    public void setPref_LogLevel(String fsInVal) {
        gsPref_LogLevel = fsInVal;
        goPreferences.setPref("LOG_LEVEL",gsPref_LogLevel);
    }
    
    public void setPref_AutoLoadLastProjectOnStartupFlag(String fsInVal) {
        gsPref_AutoLoadLastProjectOnStartupFlag = fsInVal;
        goPreferences.setPref("AUTO_LOAD_LAST_PROJECT_ON_STARTUP_FLAG",
            gsPref_AutoLoadLastProjectOnStartupFlag);
    }
    
    public void setPref_DataDomainsInProjectFlag(String fsInVal) {
        gsPref_DataDomainsInProjectFlag = fsInVal;
        goPreferences.setPref("DATA_DOMAINS_IN_PROJECT_FLAG",
            gsPref_DataDomainsInProjectFlag);
    }

    /**
     * ********************************************************************************************
     * Database Engine Definitions
     * ********************************************************************************************
     */
    // Database Engines are read from /resources/StandardDatabaseEngines.ini
    private void loadDatabaseEnginesFromFile() 
    {
        // Although the file ends in .ini, it is parsed as XML and every DatabaseEngine element
        // becomes a TheDatabaseEngine.
        goLog.fWriteToLog(1, "GuiBaseFrame.loadDatabaseEnginesFromFile");

        String fsUserDir = "";
        String fsResourcesDir = "";
        String fsFileName = "";

        // The path is built from the working directory, so it depends on where the program was
        // launched.
        fsUserDir = System.getProperty("user.dir");
        fsResourcesDir = fsUserDir + "/resources";
        fsFileName = "StandardDatabaseEngines.ini";
        // Kept in a field so that the full path is known to other code in this class.
        gsDatabaseEnginePathFileNm = fsResourcesDir + "/" + fsFileName;

        try 
        {
            File inputFile = new File(gsDatabaseEnginePathFileNm);
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // do not resolve external entities
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            // External entities and external DTD loading are switched off on the factory above
            // before this parse, so the file is read on its own.
            Document foDoc = dBuilder.parse(inputFile);

            // normalize merges adjacent text nodes so that each engine reads complete element
            // text.
            foDoc.getDocumentElement().normalize();

            // Cleared only after a successful parse, so a parse failure leaves the list as it was,
            // which is empty at startup.
            m_oTheDatabaseEngineList.clear();
            // getElementsByTagName searches the whole document, so engine elements are found at
            // any depth under the root.
            NodeList foDatabaseEngines = foDoc.getElementsByTagName("DatabaseEngine");
            for (int fnEngineCtr = 0; fnEngineCtr < foDatabaseEngines.getLength(); fnEngineCtr++) {
                Node foEngineNode = foDatabaseEngines.item(fnEngineCtr);

                // The live list can hold only elements for this tag, but the check guards the cast
                // below.
                if (foEngineNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element foEngineElement = (Element) foEngineNode;

                    // Each engine fills its own fields from its element. The list keeps file order
                    // until the constructor sorts it.
                    TheDatabaseEngine foTempDatabaseEngine = new TheDatabaseEngine(this);
                    foTempDatabaseEngine.getDatabaseEngineFieldsFromXmlNode(foEngineElement);

                    m_oTheDatabaseEngineList.add(foTempDatabaseEngine);
                }
            }
        } catch (Exception e) {
            // Every exception, parse errors included, is logged with this same not-found text and
            // printed to the console. Startup carries on with whatever the list holds.
            String fsMsg = "GuiBaseFrame.loadDatabaseEnginesFromFile - "
                    + "/resources/StandardDatabaseEngines.ini - File Not Found ";
            goLog.fWriteToLog(1, fsMsg);
            System.out.println("Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }

    // writes the database engine list to file, keeping a .BAK copy of the old one
    private void saveDatabaseEnginesToFile( String fsInFilePath ) 
    {
        // Writes the engine list as XML to the given path after first copying any existing file
        // aside.
        goLog.fWriteToLog(1, "GuiBaseFrame.saveDatabaseEnginesToFile");
        Document foDoc = null;
        Element foEleTemp = null;

        // backup Databases file                
        File foFileFrom = new File(fsInFilePath);
        // The backup name is the full path plus ".BAK", for example
        // StandardDatabaseEngines.ini.BAK. REPLACE_EXISTING overwrites the previous backup.
        String fsCopyToFileNm = foFileFrom + ".BAK";
        File foFileTo = new File(fsCopyToFileNm);
        // There is nothing to back up on a first save. A failed copy shows the error dialog, and
        // the new file is still written.
        if (foFileFrom.exists()) {
            try {
                Path originalPath = foFileFrom.toPath();
                Path copied = foFileTo.toPath();
                Files.copy(originalPath, copied, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException foError) {
                // do big error response
                BIG_ERROR_RESPONSE("GuiBaseFrame.saveDatabaseEnginesToFile", foError);
                goLog.fWriteToLog(1, "GuiBaseFrame.saveDatabaseEnginesToFile backup copy failed");
            }
        }

        // Create document
        try {
            // A new DOM is built from scratch, so the written file holds only
            // StandardDatabaseEngines, DatabaseEngineList and the engines' own elements.
            DocumentBuilderFactory foDocFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder foDocBuilder = foDocFactory.newDocumentBuilder();
            foDoc = foDocBuilder.newDocument();

            // root
            Element rootElement = foDoc.createElement("StandardDatabaseEngines");
            foDoc.appendChild(rootElement);

            // add in database engine list
            Element foDataDomainList = foDoc.createElement("DatabaseEngineList");
            // Each engine appends its own element under the list element, in current list order.
            rootElement.appendChild(foDataDomainList);
            for (int fnCtr = 0; fnCtr < m_oTheDatabaseEngineList.size(); fnCtr++) {
                TheDatabaseEngine foTempDatabaseEngine = m_oTheDatabaseEngineList.get(fnCtr);
                foTempDatabaseEngine.addDatabaseEngineFieldsToXmlNode(foDoc, foDataDomainList);
            }
            // create and populate the file
            TransformerFactory foTransformerFactory = TransformerFactory.newInstance();
            Transformer foTransformer = foTransformerFactory.newTransformer();
            // Turns on indentation. The property on the next line sets a four-space step for the
            // JDK's built-in transformer.
            foTransformer.setOutputProperty(OutputKeys.INDENT, "yes");  
            foTransformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");

            DOMSource foSource = new DOMSource(foDoc);
            // Writing to the same path replaces the original file, which is why the backup is
            // taken first.
            StreamResult foResult = new StreamResult(new File(fsInFilePath));
            foTransformer.transform(foSource, foResult);
        } 
        catch (ParserConfigurationException pce) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.saveDatabaseEnginesToFile", pce);
            pce.printStackTrace();
        } 
        catch (TransformerException tfe) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.saveDatabaseEnginesToFile", tfe);
            tfe.printStackTrace();
            System.out.println("foDoc=" + foDoc.toString());
        }
    } // close saveDatabaseEnginesToFile
    
    // rules used to edit database engines
    public int  getDatabaseEngineQty( ) { return m_oTheDatabaseEngineList.size(); }
    /**
     * Index into the sorted list. An out-of-range index throws IndexOutOfBoundsException.
     */
    public TheDatabaseEngine getDatabaseEngineByIndex(int fnIndex) { return m_oTheDatabaseEngineList.get(fnIndex); }
    
    /**
     * Compares the decimal text of each engine's index number with fsIndexNum. There is no break,
     * so the last match wins, "07" does not match 7, and null means not found.
     */
    public TheDatabaseEngine getDatabaseEngineByIndexNum(String fsIndexNum) {
        TheDatabaseEngine foTempEngine = null;
        TheDatabaseEngine foReturnEngine = null;
        String fsTempNum="";
        int     fnMax = m_oTheDatabaseEngineList.size();
        
        for( int fnCtr = 0; fnCtr < fnMax; fnCtr++) {
            foTempEngine = m_oTheDatabaseEngineList.get(fnCtr);
            fsTempNum = Integer.toString(foTempEngine.getIndexNum());            
            if( fsTempNum.equalsIgnoreCase(fsIndexNum)) {
                foReturnEngine = foTempEngine;
            }
        }
        return foReturnEngine;
    }
    
    /**
     * Case-insensitive name match with no break, so with duplicate names the later one in sorted
     * order is returned. The result is null if nothing matches.
     */
    public TheDatabaseEngine getDatabaseEngineByName(String fsInName) {
        goLog.fWriteToLog(1, "TheDiagram.getDatabaseEngineByName");
        
        TheDatabaseEngine foTempEngine = null;
        TheDatabaseEngine foReturnEngine = null;
        String fsTempName="";
        int     fnMax = m_oTheDatabaseEngineList.size();
        
        for( int fnCtr = 0; fnCtr < fnMax; fnCtr++) {
            foTempEngine = m_oTheDatabaseEngineList.get(fnCtr);
            fsTempName = foTempEngine.getDatabaseName();            
            if( fsTempName.equalsIgnoreCase(fsInName)) {
                foReturnEngine = foTempEngine;
            }
        }
        return foReturnEngine;
    }
    /**
     * ********************************************************************************************
     * Data Domain Support
     * ********************************************************************************************
     */

    public TheDataDomainMetadata getDataDomainMetadata() {
        return goDataDomainMetadata;
    }

    public TheDataDomainList getProjectDataDomainList() {
        return m_ProjectDataDomainList;
    }
    
    /**
     * ********************************************************************************************
     * Set the fonts
     * ********************************************************************************************
     */
    public void setAllFonts() 
    {
        // Derives every shared font from SYSTEM_FONT_SIZE. Components take these fonts when they
        // are created, so a change affects only components built afterwards.
        int         fnFontSize = 0;
        Font        foFontTemp = null;
        
        // A non-numeric size throws NumberFormatException here, inside the constructor.
        fnFontSize = Integer.parseInt(gsPref_SystemFontSize);
        // Worked example for size 10: menu bar 11, fields 10 plain, labels and buttons 10 bold,
        // popup menus 9, tree nodes 12 bold.
        foFontTemp = new Font("System", Font.PLAIN, fnFontSize+1);
        Main.foFontMenuBar = foFontTemp;
        
        foFontTemp = new Font("Arial", Font.PLAIN, fnFontSize);
        Main.foFontStdField = foFontTemp;

        foFontTemp = new Font("Arial", Font.BOLD, fnFontSize);
        Main.foFontStdLabel = foFontTemp;
        Main.foFontStdButton = foFontTemp;
        
        // This changes the Swing default for message text in every JOptionPane in the process, not
        // just this window's dialogs.
        UIManager.put("OptionPane.messageFont", new FontUIResource(
            new Font("Arial", Font.BOLD, fnFontSize)));
        
        // Popup menus are one point smaller than the base size, and tree nodes on the next step
        // are two points larger and bold.
        foFontTemp = new Font("Arial", Font.PLAIN, fnFontSize-1);
        Main.foFontPopupMenu = foFontTemp;
        
        foFontTemp = new Font("Arial", Font.BOLD, fnFontSize+2);
        Main.foFontTreeNode = foFontTemp;
    }
    
    
    /**
     * ********************************************************************************************
     * Actions relating to the project
     * ********************************************************************************************
     */
    public int getDirtyProjectState() {
        return m_nProjectDirty;
    }

    /**
     * Callers elsewhere set 1 after edits. The save and close paths here set it back to 0.
     */
    public void setDirtyProjectState(int fnInDirty) {
        m_nProjectDirty = fnInDirty;
    }

    /**
     * Returns the raw index as last set, -1 by default. Nothing in this class checks it against
     * the tree or the lists.
     */
    public int getCurrTreeNodeIndex() {
        return m_nCurrDiagIndex;
    }

    /**
     * Stores the index exactly as given, with no range check.
     */
    public void setCurrTreeNodeIndex(int fnInIndex) {
        m_nCurrDiagIndex = fnInIndex;
    }

    public TheDiagram getCurrDiagram() {
        return goCurrentDiagram;
    }

    public void setCurrDiagram(TheDiagram foInVal) {
        goCurrentDiagram = foInVal;
    }
    
    /**
     * Searches only the open-diagram list, case-insensitively, returning the first match or null.
     * Stored-display code depends on this, so the parent diagram must be open.
     */
    public TheDiagram getDiagramById(String fsInDiagId) {
        TheDiagram  foOutDiag = null;
        TheDiagram  foTempDiag = null;
        String      fsTestDiagId = "";
        int         fnFoundCtr = -1;
        
        int     fnDiagQty = goTheOpenDiagramList.size();
        // The loop breaks on the first id match, so with duplicate ids the earliest opened diagram
        // is returned.
        for(int fnCtr=0; fnCtr < fnDiagQty; fnCtr++) {
            foTempDiag = goTheOpenDiagramList.get(fnCtr);
            fsTestDiagId = foTempDiag.getDiagId();
            if( fsTestDiagId.equalsIgnoreCase(fsInDiagId)) {
                fnFoundCtr = fnCtr;
                break;
            }
        }
        
        // -1 means no open diagram carries this id.
        if(fnFoundCtr > -1) {
            foOutDiag = goTheOpenDiagramList.get(fnFoundCtr);
        }        
        return foOutDiag;
    }
    
    /**
     * Same search as getDiagramById but on file path, ignoring case. Only open diagrams are
     * searched, and null is returned on no match.
     */
    public TheDiagram getDiagramByFileNm(String fsInDiagFileNm) {
        TheDiagram  foOutDiag = null;
        TheDiagram  foTempDiag = null;
        String      fsTestDiagFileNm = "";
        int         fnFoundCtr = -1;
        
        int     fnDiagQty = goTheOpenDiagramList.size();
        for(int fnCtr=0; fnCtr < fnDiagQty; fnCtr++) {
            foTempDiag = goTheOpenDiagramList.get(fnCtr);
            fsTestDiagFileNm = foTempDiag.getFileName();
            // Paths are compared as plain strings, so two spellings of the same file, such as
            // different separators, do not match.
            if( fsTestDiagFileNm.equalsIgnoreCase(fsInDiagFileNm)) {
                fnFoundCtr = fnCtr;
                break;
            }
        }
        
        if(fnFoundCtr > -1) {
            foOutDiag = goTheOpenDiagramList.get(fnFoundCtr);
        }        
        return foOutDiag;
    }
    
    /**
     * Returns null when no diagram window is open.
     */
    public GuiInternalFrame getCurrInternalFrame() {
        return goCurrGuiInternalFrame;
    }

    /**
     * Replaces only the frame reference. The caller must keep goCurrentDiagram pointing at the
     * matching diagram.
     */
    public void setCurrInternalFrame(GuiInternalFrame foInVal) {
        goLog.fWriteToLog(1, "GuiBaseFrame.setCurrInternalFrame");
        goCurrGuiInternalFrame = foInVal;
    }

    /**
     * ********************************************************************************************
     * StatusBar routines
     * ********************************************************************************************
     */
    public void setStatusBar(String fsInMessage) {
        // The status bar adds one leading space to every message.
        goStatusBar.setMessage(fsInMessage);
    }
    
    // when edit is clicked, set based on current state
    public void setEditMenu() {
        // Everything is enabled first, then switched off by case. With no diagram all three items
        // are disabled. With a diagram but no selected entity, Cut and Copy are disabled while
        // Paste stays enabled for a previously copied entity.
        goMenuEdit_Cut.setEnabled(true);
        goMenuEdit_Copy.setEnabled(true);
        goMenuEdit_Paste.setEnabled(true);

        // No diagram means nothing to cut, copy or paste into.
        if (goCurrentDiagram == null) {  // if NO diagrams open - disable all
            goMenuEdit_Cut.setEnabled(false);
            goMenuEdit_Copy.setEnabled(false);
            goMenuEdit_Paste.setEnabled(false);
        } 
        else if (goCurrentDiagram.getCurrEntity() == null) {
            // Paste is left on here because it depends on the copied entity, not on the current
            // selection.
            goMenuEdit_Cut.setEnabled(false); // if no entity selected, disable
            goMenuEdit_Copy.setEnabled(false);
        }
    }
    
    /**
     * ********************************************************************************************
     * Copy and paste support
     * ********************************************************************************************
     */
    public TheEntity getCopiedEntity() { return m_oCopiedEntity; }
    
    /**
     * Keeps the reference as given. null clears it, and Paste then shows its select-entity
     * message.
     */
    public void setCopiedEntity(TheEntity foInEntity) {
        m_oCopiedEntity = foInEntity;
    }
    
    /**
     * ********************************************************************************************
     * FILE Menu
     * ********************************************************************************************
     */
    private void createMenu_File() 
    {
        // Builds the File menu: project new, open, recent, save and close, then properties and
        // data domains, then Exit. Labels come from the screen-label file.
        goLog.fWriteToLog(1, "GuiBaseFrame.createMenu_File");
        // Each item takes its text and tooltip from the label file, its font from Main and a
        // keyboard mnemonic, then calls one action method.
        JMenuItem MenuItem_Project_New = new JMenuItem(goLabelProps.getLabel("Menu_Project_New"));
        MenuItem_Project_New.setFont(Main.foFontMenuBar);
        MenuItem_Project_New.setMnemonic(KeyEvent.VK_N);
        MenuItem_Project_New.setToolTipText(goLabelProps.getLabel("Menu_Project_New"));
        // The lambda parameter is ignored. Each item simply calls its action method.
        MenuItem_Project_New.addActionListener((java.awt.event.ActionEvent evt1) -> {
            fAction_Proj_New();
        });

        JMenuItem MenuItem_Project_Open = new JMenuItem(goLabelProps.getLabel("Menu_Project_Open"));
        MenuItem_Project_Open.setFont(Main.foFontMenuBar);
        MenuItem_Project_Open.setMnemonic(KeyEvent.VK_O);
        MenuItem_Project_Open.setToolTipText(goLabelProps.getLabel("Menu_Project_Open"));
        MenuItem_Project_Open.addActionListener((java.awt.event.ActionEvent evt1) -> {
            fAction_Proj_Open();
        });

        // the recently opened projects
        goMenu_FileOpenRecent = new JMenu(goLabelProps.getLabel("Menu_Project_OpenRecent"));
        // The recent-projects submenu is kept in a field because addMRUEntries rebuilds it after
        // every open and save-as.
        goMenu_FileOpenRecent.setFont(Main.foFontMenuBar);
        goMenu_FileOpenRecent.setMnemonic(KeyEvent.VK_R);
        goMenu_FileOpenRecent.setToolTipText(goLabelProps.getLabel("Menu_Project_OpenRecent"));
        // Fills the submenu from the cache that the constructor created.
        addMRUEntries(goMenu_FileOpenRecent);

        JMenuItem MenuItem_Project_Save = new JMenuItem(goLabelProps.getLabel("Menu_Project_SaveAll"));
        MenuItem_Project_Save.setFont(Main.foFontMenuBar);
        MenuItem_Project_Save.setMnemonic(KeyEvent.VK_S);
        MenuItem_Project_Save.setToolTipText(goLabelProps.getLabel("Menu_Project_Save"));
        // Save All first saves diagrams and the project, then rebuilds the tree from the project
        // so the new file names and sort order show.
        MenuItem_Project_Save.addActionListener((java.awt.event.ActionEvent evt1) -> {
            fAction_Proj_Save();
            // Runs even when the save returned early or was cancelled, so the tree is rebuilt from
            // the project as it now stands.
            fAction_Proj_Save_ResetTree();
        });

        JMenuItem MenuItem_Project_Close = new JMenuItem(goLabelProps.getLabel("Menu_Project_Close"));
        MenuItem_Project_Close.setFont(Main.foFontMenuBar);
        MenuItem_Project_Close.setMnemonic(KeyEvent.VK_C);
        MenuItem_Project_Close.setToolTipText(goLabelProps.getLabel("Menu_Project_Close"));
        MenuItem_Project_Close.addActionListener((java.awt.event.ActionEvent evt1) -> {
            fAction_Proj_Close();
        });

        JMenuItem MenuItem_Properties = new JMenuItem(goLabelProps.getLabel("Menu_File_Properties"));
        MenuItem_Properties.setFont(Main.foFontMenuBar);
        MenuItem_Properties.setMnemonic(KeyEvent.VK_P);
        // Opens the system properties dialog, where preference setters such as font size and log
        // level are used.
        MenuItem_Properties.addActionListener((java.awt.event.ActionEvent evt) -> {
            fAction_System_Properties();
        });

        JMenuItem MenuItem_Diagram_DatatypeList = new JMenuItem(goLabelProps.getLabel("Menu_Diagram_DataTypes"));
        MenuItem_Diagram_DatatypeList.setFont(Main.foFontMenuBar);
        MenuItem_Diagram_DatatypeList.setMnemonic(KeyEvent.VK_T);
        // Despite the variable name, this item opens the data domain editor.
        MenuItem_Diagram_DatatypeList.addActionListener((java.awt.event.ActionEvent evt) -> {
            fAction_System_DataDomains();
        });

        JMenuItem MenuItem_Exit = new JMenuItem(goLabelProps.getLabel("Menu_File_Exit"));
        MenuItem_Exit.setFont(Main.foFontMenuBar);
        MenuItem_Exit.setMnemonic(KeyEvent.VK_X);
        MenuItem_Exit.addActionListener((java.awt.event.ActionEvent evt) -> {
            fAction_File_Exit();
        });

        JMenu Menu_File = new JMenu(goLabelProps.getLabel("Menu_File"));
        Menu_File.setFont(Main.foFontMenuBar);
        Menu_File.setMnemonic(KeyEvent.VK_F);
        // Opening, closing or cancelling the menu clears the status message. The other top menus
        // use the same listener.
        Menu_File.addMenuListener(new MenuListener() // clear the status bar
        {
            @Override
            public void menuSelected(MenuEvent e) {
                fAction_ClearStatus();
            }

            @Override
            public void menuDeselected(MenuEvent e) {
                fAction_ClearStatus();
            }

            @Override
            public void menuCanceled(MenuEvent e) {
                fAction_ClearStatus();
            }
        });

        // Separators split project actions, settings and Exit. Add order is display order.
        Menu_File.add(MenuItem_Project_New);
        Menu_File.add(MenuItem_Project_Open);
        Menu_File.add(goMenu_FileOpenRecent);
        Menu_File.add(MenuItem_Project_Save);
        Menu_File.add(MenuItem_Project_Close);
        Menu_File.addSeparator();
        Menu_File.add(MenuItem_Properties);
        Menu_File.add(MenuItem_Diagram_DatatypeList);
        Menu_File.addSeparator();
        Menu_File.add(MenuItem_Exit);

        // The File menu is the first added to the bar, so it sits leftmost.
        goMenubar.add(Menu_File);
    }

    // there is a menu chosen entry to the MRU path & file
    private void addMRUEntries(JMenu foInMenu) {
        // Rebuilds a recent-projects submenu from the cache. It is called at startup and after
        // each open and save-as.
        JMenuItem MenuItem_Temp = null;
        
        // Clearing first stops repeated rebuilds from stacking duplicate entries.
        foInMenu.removeAll();
        // With an empty cache the submenu is left empty but still present.
        if (goMRUProjects.getMruSize() > 0) {
            // Walks from the highest index down, so the entry the code treats as most recent is
            // listed first.
            for (int fnCtr = goMRUProjects.getMruSize() - 1; fnCtr >= 0; fnCtr--) {
                String fsProjFileNm = goMRUProjects.getMruEntry(fnCtr); // path & file name combined
                // The item text is the full path and file name, exactly as stored in the cache.
                MenuItem_Temp = new JMenuItem(fsProjFileNm);
                MenuItem_Temp.setFont(Main.foFontMenuBar);
                // Each lambda captures its own path, so clicking any item opens that project
                // through fActual_Proj_Open with its close prompt.
                MenuItem_Temp.addActionListener((java.awt.event.ActionEvent evt) -> {
                    fActual_Proj_Open(fsProjFileNm);
                });
                foInMenu.add(MenuItem_Temp);
            }
        }
    }

    /**
     * ********************************************************************************************
     * EDIT Menu
     * ********************************************************************************************
     */
    private void createMenu_Edit() 
    {
        goLog.fWriteToLog(1, "GuiBaseFrame.createMenu_Edit");
        // Copy, Cut and Paste are kept in fields so that setEditMenu can enable and disable them
        // later.
        goMenuEdit_Copy = new JMenuItem(goLabelProps.getLabel("Menu_Edit_Copy"));
        goMenuEdit_Copy.setFont(Main.foFontMenuBar);
        goMenuEdit_Copy.setMnemonic(KeyEvent.VK_C);
        goMenuEdit_Copy.setToolTipText(goLabelProps.getLabel("Menu_Edit_Copy"));
        goMenuEdit_Copy.addActionListener((java.awt.event.ActionEvent evt1) -> {
            fAction_Edit_Copy();
        });

        goMenuEdit_Cut = new JMenuItem(goLabelProps.getLabel("Menu_Edit_Cut"));
        goMenuEdit_Cut.setFont(Main.foFontMenuBar);
        goMenuEdit_Cut.setMnemonic(KeyEvent.VK_X);
        goMenuEdit_Cut.setToolTipText(goLabelProps.getLabel("Menu_Edit_Cut"));
        goMenuEdit_Cut.addActionListener((java.awt.event.ActionEvent evt1) -> {
            fAction_Edit_Cut();
        });

        goMenuEdit_Paste = new JMenuItem(goLabelProps.getLabel("Menu_Edit_Paste" ));
        goMenuEdit_Paste.setFont(Main.foFontMenuBar);
        goMenuEdit_Paste.setMnemonic(KeyEvent.VK_V);
        goMenuEdit_Paste.setToolTipText(goLabelProps.getLabel("Menu_Edit_Paste"));
        goMenuEdit_Paste.addActionListener((java.awt.event.ActionEvent evt1) -> {
            fAction_Edit_Paste();
        });

        // The items are created Copy, Cut, Paste but added below as Cut, Copy, Paste, and the add
        // order is what the user sees.
        JMenu Menu_Edit = new JMenu(goLabelProps.getLabel("Menu_Edit"));
        Menu_Edit.setFont(Main.foFontMenuBar);
        Menu_Edit.setMnemonic(KeyEvent.VK_E);
        // Same status-clearing listener as the File menu.
        Menu_Edit.addMenuListener(new MenuListener() // clear the status bar
        {
            @Override
            public void menuSelected(MenuEvent e) {
                fAction_ClearStatus();
            }

            @Override
            public void menuDeselected(MenuEvent e) {
                fAction_ClearStatus();
            }

            @Override
            public void menuCanceled(MenuEvent e) {
                fAction_ClearStatus();
            }
        });

        // None of the three items is disabled here, so they start enabled until setEditMenu runs.
        Menu_Edit.add(goMenuEdit_Cut);
        Menu_Edit.add(goMenuEdit_Copy);
        Menu_Edit.add(goMenuEdit_Paste);

        goMenubar.add(Menu_Edit);
    }
   
    /**
     * ********************************************************************************************
     * VIEW Menu
     * ********************************************************************************************
     */
    private void createMenu_View() {
        goLog.fWriteToLog(1, "GuiBaseFrame.createMenu_View");
        // The show and hide words are looked up once and joined to the item names with a space
        // below.
        String fsLabelTree = goLabelProps.getLabel("Menu_View_ExplorerTree");
        String fsLabelViewShow = goLabelProps.getLabel("Menu_View_Show");
        String fsLabelViewHide = goLabelProps.getLabel("Menu_View_Hide");
        String fsLabelViewSearchFields = goLabelProps.getLabel("FieldSearch_MenuSearchField");

        // The first text, joined without a space, is replaced at once by one of the two branches
        // below.
        goMenuItemView_ExplorerTree = new JMenuItem(fsLabelTree + fsLabelViewShow);
        goMenuItemView_ExplorerTree.setFont(Main.foFontMenuBar);
        // A stored tree width under 5 is treated as hidden, so the item offers Show.
        // fAction_View_Tree uses 5 or less for the same test.
        if (Integer.parseInt(gsPref_TreeSize) < 5) {
            goMenuItemView_ExplorerTree.setText(fsLabelTree + " " + fsLabelViewShow); // Show
        } 
        else {
            goMenuItemView_ExplorerTree.setText(fsLabelTree + " " + fsLabelViewHide); // Hide
        }
        goMenuItemView_ExplorerTree.setMnemonic(KeyEvent.VK_T);
        goMenuItemView_ExplorerTree.setToolTipText(fsLabelTree);
        goMenuItemView_ExplorerTree.addActionListener((java.awt.event.ActionEvent evt1) -> {
            fAction_View_Tree();
        });

        // Field search starts hidden (gnFieldSearchShow is 0), so this item starts with the Show
        // wording.
        goMenuItemView_FieldSearch = new JMenuItem(fsLabelViewSearchFields + fsLabelViewShow);
        goMenuItemView_FieldSearch.setFont(Main.foFontMenuBar);
        if (gnFieldSearchShow == 0) {
            goMenuItemView_FieldSearch.setText(fsLabelViewSearchFields + " " + fsLabelViewShow); // Show
        } 
        else {
            goMenuItemView_FieldSearch.setText(fsLabelViewSearchFields + " " + fsLabelViewHide); // Hide
        }
        goMenuItemView_FieldSearch.setMnemonic(KeyEvent.VK_T);
        goMenuItemView_FieldSearch.setToolTipText(fsLabelTree);
        // Toggles the search row and flips the label through fAction_View_Search.
        goMenuItemView_FieldSearch.addActionListener((java.awt.event.ActionEvent evt1) -> {
            fAction_View_Search();
        });

        JMenu Menu_View = new JMenu(goLabelProps.getLabel("Menu_View"));
        Menu_View.setFont(Main.foFontMenuBar);
        Menu_View.setMnemonic(KeyEvent.VK_V);
        Menu_View.addMenuListener(new MenuListener() // clear the status bar
        {
            @Override
            public void menuSelected(MenuEvent e) {
                fAction_ClearStatus();
            }

            @Override
            public void menuDeselected(MenuEvent e) {
                fAction_ClearStatus();
            }

            @Override
            public void menuCanceled(MenuEvent e) {
                fAction_ClearStatus();
            }
        });

        Menu_View.add(goMenuItemView_ExplorerTree);
        Menu_View.add(goMenuItemView_FieldSearch);

        goMenubar.add(Menu_View);
    }

    /**
     * ********************************************************************************************
     * DIAGRAM Menu
     * ********************************************************************************************
     */
    private void createMenu_Diagram() {
        // Builds the Diagram menu. Many items are kept in fields because fCalcDiagMenuItemsActive
        // enables and disables them each time the menu opens.
        goLog.fWriteToLog(1, "GuiBaseFrame.createMenu_Diagram");
        JMenuItem MenuItem_Diagram_New = new JMenuItem(goLabelProps.getLabel("Menu_Diagram_New"));
        MenuItem_Diagram_New.setFont(Main.foFontMenuBar);
        MenuItem_Diagram_New.setMnemonic(KeyEvent.VK_N);
        MenuItem_Diagram_New.setToolTipText(goLabelProps.getLabel("Menu_Diagram_New"));
        MenuItem_Diagram_New.addActionListener((java.awt.event.ActionEvent evt1) -> {
            fAction_Diag_New();
        });

        JMenuItem MenuItem_Diagram_Open = new JMenuItem(goLabelProps.getLabel("Menu_Diagram_Open"));
        MenuItem_Diagram_Open.setFont(Main.foFontMenuBar);
        MenuItem_Diagram_Open.setMnemonic(KeyEvent.VK_O);
        MenuItem_Diagram_Open.setToolTipText(goLabelProps.getLabel("Menu_Diagram_Open"));
        MenuItem_Diagram_Open.addActionListener((java.awt.event.ActionEvent evt1) -> {
            fAction_Diag_Open();
        });

        JMenuItem MenuItem_Diagram_Save = new JMenuItem(goLabelProps.getLabel("Menu_Diagram_Save"));
        MenuItem_Diagram_Save.setFont(Main.foFontMenuBar);
        MenuItem_Diagram_Save.setMnemonic(KeyEvent.VK_S);
        MenuItem_Diagram_Save.setToolTipText(goLabelProps.getLabel("Menu_Diagram_Save"));
        MenuItem_Diagram_Save.addActionListener((java.awt.event.ActionEvent evt1) -> {
            fAction_Diag_Save();
        });

        JMenuItem MenuItem_Diagram_Close = new JMenuItem(goLabelProps.getLabel("Menu_Diagram_Close"));
        MenuItem_Diagram_Close.setFont(Main.foFontMenuBar);
        MenuItem_Diagram_Close.setMnemonic(KeyEvent.VK_C);
        MenuItem_Diagram_Close.setToolTipText(goLabelProps.getLabel("Menu_Diagram_Close"));
        MenuItem_Diagram_Close.addActionListener((java.awt.event.ActionEvent evt1) -> {
            fAction_Diag_Close();
        });

        JMenuItem MenuItem_Diagram_Print = new JMenuItem(goLabelProps.getLabel("Menu_Diagram_Print"));
        MenuItem_Diagram_Print.setFont(Main.foFontMenuBar);
        MenuItem_Diagram_Print.setMnemonic(KeyEvent.VK_P);
        MenuItem_Diagram_Print.setToolTipText(goLabelProps.getLabel("Menu_Diagram_Print"));
        MenuItem_Diagram_Print.addActionListener((java.awt.event.ActionEvent evt1) -> {
            fAction_Diag_Print();
        });

        goMenuItem_Diagram_Properties = new JMenuItem(goLabelProps.getLabel("Menu_Diagram_Properties"));
        goMenuItem_Diagram_Properties.setFont(Main.foFontMenuBar);
        goMenuItem_Diagram_Properties.setMnemonic(KeyEvent.VK_R);
        goMenuItem_Diagram_Properties.setToolTipText(goLabelProps.getLabel("Menu_Diagram_Properties"));
        goMenuItem_Diagram_Properties.addActionListener((java.awt.event.ActionEvent evt1) -> {
            fAction_Diag_Properties();
        });

        // Generate SQL is enabled only for ER diagrams. The action itself does not check the
        // diagram type.
        goMenuItem_Diagram_GenerateSQL = new JMenuItem(goLabelProps.getLabel("Menu_Diagram_GenerateSQL"));
        goMenuItem_Diagram_GenerateSQL.setFont(Main.foFontMenuBar);
        goMenuItem_Diagram_GenerateSQL.setMnemonic(KeyEvent.VK_G);
        goMenuItem_Diagram_GenerateSQL.setToolTipText(goLabelProps.getLabel("Menu_Diagram_GenerateSQL"));
        goMenuItem_Diagram_GenerateSQL.addActionListener((java.awt.event.ActionEvent evt1) -> {
            fAction_Diag_GenerateSQL();
        });

        goMenuItem_Diagram_GenerateSQLDiff = new JMenuItem(goLabelProps.getLabel("Menu_Diagram_GenerateDiff"));
        goMenuItem_Diagram_GenerateSQLDiff.setFont(Main.foFontMenuBar);
        goMenuItem_Diagram_GenerateSQLDiff.setMnemonic(KeyEvent.VK_D);
        goMenuItem_Diagram_GenerateSQLDiff.setToolTipText(goLabelProps.getLabel("Menu_Diagram_GenerateDiff"));
        goMenuItem_Diagram_GenerateSQLDiff.addActionListener((java.awt.event.ActionEvent evt1) -> {
            fAction_Diag_GenerateSQLDiff();
        });
        
        // Reverse Engineer is enabled only for unlocked ER diagrams, and its action also refuses
        // stored displays.
        goMenuItem_Diagram_ReverseEngineer = new JMenuItem(goLabelProps.getLabel("Menu_Diagram_ReverseEngineer"));
        goMenuItem_Diagram_ReverseEngineer.setFont(Main.foFontMenuBar);
        goMenuItem_Diagram_ReverseEngineer.setMnemonic(KeyEvent.VK_D);
        goMenuItem_Diagram_ReverseEngineer.setToolTipText(goLabelProps.getLabel("Menu_Diagram_GenerateDiff"));
        goMenuItem_Diagram_ReverseEngineer.addActionListener((java.awt.event.ActionEvent evt1) -> {
            fAction_Diag_ReverseEngineer();
        });
                
        goMenuItem_Diagram_DataDictionary = new JMenuItem(goLabelProps.getLabel("Menu_Diagram_DataDictionary"));
        goMenuItem_Diagram_DataDictionary.setFont(Main.foFontMenuBar);
        goMenuItem_Diagram_DataDictionary.setMnemonic(KeyEvent.VK_D);
        goMenuItem_Diagram_DataDictionary.setToolTipText(goLabelProps.getLabel("Menu_Diagram_DataDictionary"));
        goMenuItem_Diagram_DataDictionary.addActionListener((java.awt.event.ActionEvent evt1) -> {
            fAction_Diag_DataDictionary();
        });
        
        goMenuItem_Diagram_DataDictImport = new JMenuItem(goLabelProps.getLabel("Menu_Diagram_DataDictImport"));
        goMenuItem_Diagram_DataDictImport.setFont(Main.foFontMenuBar);
        goMenuItem_Diagram_DataDictImport.setMnemonic(KeyEvent.VK_D);
        goMenuItem_Diagram_DataDictImport.setToolTipText(goLabelProps.getLabel("Menu_Diagram_DataDictImport"));
        goMenuItem_Diagram_DataDictImport.addActionListener((java.awt.event.ActionEvent evt1) -> {
            fAction_Diag_DataDictImport();
        });
        
        goMenuItem_Diagram_ModelCompare = new JMenuItem(goLabelProps.getLabel("Menu_Diagram_ModelCompare"));
        goMenuItem_Diagram_ModelCompare.setFont(Main.foFontMenuBar);
        goMenuItem_Diagram_ModelCompare.setMnemonic(KeyEvent.VK_D);
        goMenuItem_Diagram_ModelCompare.setToolTipText(goLabelProps.getLabel("Menu_Diagram_ModelCompare"));
        goMenuItem_Diagram_ModelCompare.addActionListener((java.awt.event.ActionEvent evt1) -> {
            fAction_Diag_ModelCompare();
        });
        
        goMenuItem_Diagram_NewStoredDisplay = new JMenuItem(goLabelProps.getLabel("TreePopup_NewStoredDisplay"));
        goMenuItem_Diagram_NewStoredDisplay.setFont(Main.foFontMenuBar);
        goMenuItem_Diagram_NewStoredDisplay.setMnemonic(KeyEvent.VK_D);
        goMenuItem_Diagram_NewStoredDisplay.setToolTipText(goLabelProps.getLabel("TreePopup_NewStoredDisplay"));
        goMenuItem_Diagram_NewStoredDisplay.addActionListener((java.awt.event.ActionEvent evt1) -> {
            fAction_DiagStoredDisplay_New();
        });
        
        // The repair item is created every time but added to the menu only in test mode, further
        // down.
        JMenuItem MenuItem_Diagram_Repair = 
            new JMenuItem("repair");
        MenuItem_Diagram_Repair.setFont(Main.foFontMenuBar);
        MenuItem_Diagram_Repair.setMnemonic(KeyEvent.VK_R);
        MenuItem_Diagram_Repair.addActionListener((java.awt.event.ActionEvent evt1) -> {
            fAction_DiagRepairFK();
        });

        // Two listeners are attached to this menu: the first recomputes item states, the second
        // clears the status bar.
        JMenu Menu_Diagram = new JMenu(goLabelProps.getLabel("Menu_Diagram"));
        // Only menuSelected does any work here, so item states are refreshed each time the menu
        // opens and left alone when it closes.
        Menu_Diagram.addMenuListener(new MenuListener() {
            @Override
            public void menuCanceled(MenuEvent e) 
            {}

            @Override
            public void menuDeselected(MenuEvent e) 
            {}

            @Override
            public void menuSelected(MenuEvent e) 
            {
                // Runs just before the items are drawn, so they reflect the diagram that is
                // current at that moment.
                fCalcDiagMenuItemsActive();
            }
        });

        Menu_Diagram.setFont(Main.foFontMenuBar);
        Menu_Diagram.setMnemonic(KeyEvent.VK_D);
        // Same status-clearing listener as the other top menus.
        Menu_Diagram.addMenuListener(new MenuListener() // clear the status bar
        {
            @Override
            public void menuSelected(MenuEvent e) {
                fAction_ClearStatus();
            }

            @Override
            public void menuDeselected(MenuEvent e) {
                fAction_ClearStatus();
            }

            @Override
            public void menuCanceled(MenuEvent e) {
                fAction_ClearStatus();
            }
        });

        Menu_Diagram.add(MenuItem_Diagram_New);
        Menu_Diagram.add(MenuItem_Diagram_Open);
        Menu_Diagram.add(MenuItem_Diagram_Save);
        Menu_Diagram.add(MenuItem_Diagram_Close);
        Menu_Diagram.add(MenuItem_Diagram_Print);

        Menu_Diagram.addSeparator();
        Menu_Diagram.add(goMenuItem_Diagram_Properties);
        Menu_Diagram.add(goMenuItem_Diagram_GenerateSQL);
        Menu_Diagram.add(goMenuItem_Diagram_GenerateSQLDiff);
        Menu_Diagram.add(goMenuItem_Diagram_ReverseEngineer);
        Menu_Diagram.add(goMenuItem_Diagram_DataDictionary);
        Menu_Diagram.add(goMenuItem_Diagram_DataDictImport);
        Menu_Diagram.add(goMenuItem_Diagram_ModelCompare);
        Menu_Diagram.add(goMenuItem_Diagram_NewStoredDisplay);
        
        // The repair item appears only when TEST_MODE is "1", and its action runs against
        // goCurrentDiagram.
        if(gsPref_TestMode.equalsIgnoreCase("1")) {
            Menu_Diagram.add(MenuItem_Diagram_Repair);
        }

        goMenubar.add(Menu_Diagram);
    }

    // control of active and inactive menu buttons
    private void fCalcDiagMenuItemsActive() {
        // all off by default
        goMenuItem_Diagram_GenerateSQL.setEnabled(false);
        // Six items start disabled each time. Properties, Model Compare and the basic New, Open,
        // Save, Close and Print items are not touched here, so they stay enabled.
        goMenuItem_Diagram_GenerateSQLDiff.setEnabled(false);
        goMenuItem_Diagram_ReverseEngineer.setEnabled(false);
        goMenuItem_Diagram_DataDictionary.setEnabled(false);
        goMenuItem_Diagram_DataDictImport.setEnabled(false);
        goMenuItem_Diagram_NewStoredDisplay.setEnabled(false);

        // With no diagram the six items stay disabled.
        if (goCurrentDiagram == null) {
            return;
        }

        // A locked (versioned) diagram may not be changed, so the items that alter the model
        // depend on this flag.
        int fnDiagLockedFlag = goCurrentDiagram.getVersionLocked();

        // For an ER diagram, SQL, Data Dictionary and Dictionary Import are always enabled.
        // Reverse Engineer, SQL Diff and New Stored Display also need the diagram to be unlocked.
        // A locked ER diagram therefore gets 3 of the 6.
        if (goCurrentDiagram.getDiagTypeCd() == Main.knDiagTypeCd_ERDiagram) {
            goMenuItem_Diagram_GenerateSQL.setEnabled(true);
            goMenuItem_Diagram_DataDictionary.setEnabled(true);
            goMenuItem_Diagram_DataDictImport.setEnabled(true);
            // Locked flag 0 means the diagram may be edited.
            if (fnDiagLockedFlag == 0) {
                goMenuItem_Diagram_ReverseEngineer.setEnabled(true);
                goMenuItem_Diagram_GenerateSQLDiff.setEnabled(true);
                goMenuItem_Diagram_NewStoredDisplay.setEnabled(true);
            }
        }

        // A data flow diagram leaves all six disabled, and so does a stored display, which matches
        // neither type.
        if (goCurrentDiagram.getDiagTypeCd() == Main.knDiagTypeCd_DFD) {
                // no buttons turned on at present
        }
    }

    /**
     * ********************************************************************************************
     * WINDOWS Menu stuff - therefore outside the usual pattern
     * ********************************************************************************************
     */
    private void createWindowsMenu() {
        // Creates an empty Window menu. Its items are built only when the user opens it.
        goLog.fWriteToLog(1, "GuiBaseFrame.createWindowsMenu");
        // Kept in a field so that buildWindowsMenu can clear and refill it.
        goMenu_Window = new JMenu(goLabelProps.getLabel("Menu_Window"));

        goMenu_Window.setFont(Main.foFontMenuBar);
        goMenu_Window.setMnemonic(KeyEvent.VK_W);
        goMenu_Window.addMenuListener(new MenuListener() // clear the status bar
        {
            @Override
            public void menuSelected(MenuEvent e) {
                fAction_ClearStatus();
            }

            @Override
            public void menuDeselected(MenuEvent e) {
                fAction_ClearStatus();
            }

            @Override
            public void menuCanceled(MenuEvent e) {
                fAction_ClearStatus();
            }
        });

        // A second listener rebuilds the item list each time the menu is selected, so it reflects
        // frames opened or closed since the last look.
        goMenu_Window.addMenuListener(new MenuListener() // rebuild the window list when the menu opens
        {
            @Override
            public void menuCanceled(MenuEvent e) {
            }

            @Override
            public void menuDeselected(MenuEvent e) {
            }

            @Override
            public void menuSelected(MenuEvent e) {
                // Also called directly after frames are created, closed or removed.
                buildWindowsMenu();
            }
        });

        goMenubar.add(goMenu_Window);
    }

    /**
     * Rebuilds the Window menu with one check-box item per open frame, each paired with the
     * diagram at the same index of the open-diagram list.
     */
    public void buildWindowsMenu() 
    {
        goLog.fWriteToLog(1, "GuiBaseFrame.buildWindowsMenu");
        int fnCtr = 0;
        String fsTemp = "";
        BaseWindowMenuItem foMenuItem = null;

        // Clearing first keeps closed frames out of the list.
        goMenu_Window.removeAll();
        // Iterates by the frame list, so the diagram list must be at least as long and in the same
        // order.
        for (fnCtr = 0; fnCtr < goGuiInternalFrameList.size(); fnCtr++) 
        {
            // Frame and diagram are taken at the same index. The pairing kept by the add and
            // remove methods is what makes this correct.
            GuiInternalFrame foTempInternalFrame = goGuiInternalFrameList.get(fnCtr);
            TheDiagram foTempDiagram = goTheOpenDiagramList.get(fnCtr);
            fsTemp = foTempInternalFrame.getTitle();

            // The item carries its own frame and diagram so that the shared click handler can find
            // them from the event source.
            foMenuItem = new BaseWindowMenuItem(foTempInternalFrame, foTempDiagram);
            foMenuItem.setFont(Main.foFontMenuBar);
            foMenuItem.setText(fsTemp);
            // On click, the chosen frame and diagram become current, the tree selects the
            // diagram's node, and the frame is brought to the front and selected.
            foMenuItem.addActionListener((java.awt.event.ActionEvent evt1)  -> 
            {
                BaseWindowMenuItem foTempMenuItem = (BaseWindowMenuItem)evt1.getSource();
                // Frame and diagram are switched together so that the current pair stays matched.
                goCurrGuiInternalFrame = foTempMenuItem.getFrame();
                goCurrentDiagram = foTempMenuItem.getDiag();
                
                // tree navigate to current
                String fsDiagId = goCurrentDiagram.getDiagId();
                // The tree node is found by file name and diagram id together.
                String fsDiagFileNm = goCurrentDiagram.getFileName();
                goTree.fSelectNodeOfCurrentDiagram( fsDiagFileNm, fsDiagId );
                
                // moveToFront only changes stacking. setSelected below also gives the frame focus,
                // and a veto is only printed.
                goCurrGuiInternalFrame.moveToFront();
                // A vetoed selection leaves the frame in front but not selected, and the current
                // fields stay changed.
                try {
                    goCurrGuiInternalFrame.setSelected(true);
                } 
                catch (PropertyVetoException e) {
                    e.printStackTrace( );
                }
            });
            
            // The check mark goes only on the item whose diagram id matches the current diagram's
            // id, ignoring case.
            foMenuItem.setState(false);
            if (foTempDiagram.getDiagId().equalsIgnoreCase(goCurrentDiagram.getDiagId())) {
                foMenuItem.setState(true);
            }
            goMenu_Window.add(foMenuItem);
        }
    }
    
    /**
     * ********************************************************************************************
     * HELP Menu
     * ********************************************************************************************
     */

    private void createHelpMenu() 
    {
        // Builds the Help menu: a Languages submenu made from label files found on disk, plus
        // About and Licence.
        goLog.fWriteToLog(1, "GuiBaseFrame.createHelpMenu");
        JMenuItem MenuItem_Help_Lang = null;
        
        JMenu Menu_Help_Languages = new JMenu(goLabelProps.getLabel("Menu_Help_Languages"));
        Menu_Help_Languages.setFont(Main.foFontMenuBar);
        Menu_Help_Languages.setMnemonic(KeyEvent.VK_L);
        
        // Keeps only files whose names end in .ini, in any letter case.
        FilenameFilter foPropFilter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith(".ini");
            }
        };
        // get the path
        String fsCurrentDir = System.getProperty("user.dir");
        // Label files are searched for in the resources folder under the working directory.
        fsCurrentDir = fsCurrentDir + "/resources";        
        File foCurrDir = new File(fsCurrentDir);
        // listFiles returns null when the folder is missing or unreadable, and the check below
        // then leaves the Languages submenu empty.
        File[] foDirectoryList = foCurrDir.listFiles(foPropFilter);
        if (foDirectoryList != null) {
            for (File foChildFile : foDirectoryList) {
                String fsTemp = foChildFile.getName();
                // Only files whose first 16 characters match "OE_ScreenLabels_", ignoring case,
                // become language entries.
                if (fsTemp.length() >= 16 && fsTemp.substring(0, 16).equalsIgnoreCase("OE_ScreenLabels_")) {
                    // The two characters after the prefix form the language code, for example "FR"
                    // from OE_ScreenLabels_FR.ini.
                    String fsLang = fsTemp.substring(16, 18);
                    MenuItem_Help_Lang = new JMenuItem(fsLang);
                    MenuItem_Help_Lang.setFont(Main.foFontMenuBar);
                    // Each item captures its own code. Picking one changes the stored language,
                    // which takes effect after a restart.
                    MenuItem_Help_Lang.addActionListener((java.awt.event.ActionEvent evt1) -> {
                        // The field changes whatever the answer below. fCloseUpApp saves it as
                        // GUI_LANGUAGE at the next exit.
                        gsPref_GuiLanguage = fsLang;
                        String fsTitle = goLabelProps.getLabel("Menu_Help_LangChange_Title");
                        String fsMessage = goLabelProps.getLabel("Menu_Help_LangChange_Msg");
                        // Yes exits through fAction_File_Exit, which asks about unsaved work and
                        // then saves preferences. No keeps running in the current language.
                        int fnReply = JOptionPane.showConfirmDialog(null, fsMessage, fsTitle, JOptionPane.YES_NO_OPTION);
                        if (fnReply == JOptionPane.YES_OPTION) {
                            fAction_File_Exit();
                        }
                    });
                    Menu_Help_Languages.add(MenuItem_Help_Lang);
                }
            }
        }
        
        // About and Licence each open a dialog through an action method that reports failures with
        // BIG_ERROR_RESPONSE.
        JMenuItem MenuItem_Help_About = new JMenuItem(goLabelProps.getLabel("Menu_Help_About"));
        MenuItem_Help_About.setFont(Main.foFontMenuBar);
        MenuItem_Help_About.setMnemonic(KeyEvent.VK_A);
        MenuItem_Help_About.addActionListener((java.awt.event.ActionEvent evt1) -> {
            fAction_Help();
        });
        
        JMenuItem MenuItem_Help_Licence = new JMenuItem(goLabelProps.getLabel("Menu_Help_Licence"));
        MenuItem_Help_Licence.setFont(Main.foFontMenuBar);
        MenuItem_Help_Licence.setMnemonic(KeyEvent.VK_L);
        MenuItem_Help_Licence.addActionListener((java.awt.event.ActionEvent evt1) -> {
            fAction_Help_Licencing();
        });
        
        // The Help menu is the last added, so it sits rightmost on the bar.
        JMenu Menu_Help = new JMenu(goLabelProps.getLabel("Menu_Help"));
        Menu_Help.setFont(Main.foFontMenuBar);
        Menu_Help.setMnemonic(KeyEvent.VK_H);
        Menu_Help.addMenuListener(new MenuListener() // clear the status bar
        {
            @Override
            public void menuSelected(MenuEvent e) {
                fAction_ClearStatus();
            }

            @Override
            public void menuDeselected(MenuEvent e) {
                fAction_ClearStatus();
            }

            @Override
            public void menuCanceled(MenuEvent e) {
                fAction_ClearStatus();
            }
        });

        Menu_Help.add(Menu_Help_Languages);
        Menu_Help.add(MenuItem_Help_About);
        Menu_Help.add(MenuItem_Help_Licence);

        goMenubar.add(Menu_Help);
    }
    
    /**
     * ********************************************************************************************
     * Actions not related to toolbar or menu buttons
     * ********************************************************************************************
     */
    private void fAction_ClearStatus() {
        // Called by every top menu's listener on select, deselect and cancel.
        setStatusBar("");
    }

    /**
     * Shows the About dialog, passing this frame, which the dialog can use to reach labels and the
     * icon.
     */
    public void fAction_Help() 
    {
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_Help");

        try 
        {
            // Any exception while building or showing the dialog goes to the standard error dialog
            // and log.
            DlgHelpAbout foDlgHelpAbout = new DlgHelpAbout(this);
            foDlgHelpAbout.setVisible(true);
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_Help",foErr);
        }
    }
    
    /**
     * Opens the licence dialog, with the same error handling as fAction_Help.
     */
    public void fAction_Help_Licencing() 
    {
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_Help_Licencing");

        try {
            DlgHelpLicence foDialog = new DlgHelpLicence(this);
            foDialog.setVisible(true);
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_Help_Licencing",foErr);
        }
    }
    
    // apply the menu font to a component tree
    public void Util_setComponentFonts(Component[] comp) 
    {
        // Depth first: a container's children get the font before the container itself.
        for(int x = 0; x < comp.length; x++) 
        {
            // Recursion follows nested containers, so a file chooser's inner panels, lists and
            // buttons are all reached.
            if(comp[x] instanceof Container) {
                Util_setComponentFonts(((Container)comp[x]).getComponents());
            }
            
            // An exception on any one component is swallowed, so the rest of the tree still gets
            // the font.
            try {
                comp[x].setFont(Main.foFontMenuBar); // do whole UI in same font
            } 
            catch(Exception e) {
            }
        }
    }
    
    /**
     * ********************************************************************************************
     * Actions involving the project - outside of the File Menu structure and Toolbar
     * ********************************************************************************************
     */
    public void fAction_Proj_New() 
    {
        // Starts a new project. Unless the user declines to drop unsaved changes, the current
        // project is closed, which creates a fresh empty one.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_Proj_New");
        // goProject is created in initUI and afterwards only replaced, so in the code shown this
        // branch and the one below are not taken.
        if (goProject == null) {
            fAction_Proj_Save();
        }

        // Every exception in this method ends in the standard error dialog.
        try {
            if (goProject == null) {
                goProject = new TheProject(this);
                m_nProjectDirty = 0;
            }
            else {
                // check if user is sure they want to lose any changes
                if (m_nProjectDirty == 1) 
                {
                    // The message is the project label followed by the lose-changes question.
                    String fsTitle = goLabelProps.getLabel("Msg_Project");
                    String fsMessage = goLabelProps.getLabel("Msg_Project") + " "
                            + goLabelProps.getLabel("Msg_ProjectWantToLoseChanges");
                    int fnReply = JOptionPane.showConfirmDialog(null, fsMessage, fsTitle, JOptionPane.YES_NO_OPTION);
                    // Only Yes closes the project. Any other answer keeps the current project and
                    // its unsaved changes.
                    if (fnReply == JOptionPane.YES_OPTION) 
                    {
                        fCloseCurrentProject();
                    }
                } 
                else {
                    // A clean project is replaced without asking.
                    fCloseCurrentProject();
                }
            }
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_Proj_New",foErr);
        } 
    }

    public void fAction_Proj_Open() 
    {
        // Asks for a .dep file, opens it through fActual_Proj_Open, then records the chosen folder
        // as the last output directory.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_Proj_Open");

        String fsTemp = "";
        String fsPathNm = "";

        try 
        {
            // The chooser is built fresh each time, with the menu font applied to all its parts.
            JFileChooser foFileChooserPO = new JFileChooser();
            Util_setComponentFonts(foFileChooserPO.getComponents());
            
            // Files are filtered to the .dep extension.
            FileFilter foFilterPO = new UtilExtensionFileFilter("dep", new String[]{"dep"});
            foFileChooserPO.setFileFilter(foFilterPO);

            // Diagram and project dialogs share LAST_OUTPUT_DIR as their starting folder. An empty
            // value gives a File for the empty path.
            fsTemp = goPreferences.getPref("LAST_OUTPUT_DIR", "");
            foFileChooserPO.setCurrentDirectory(new File(fsTemp));

            fsTemp = goLabelProps.getLabel("Menu_Project_Open");
            foFileChooserPO.setDialogTitle(fsTemp);
            int fnResult = foFileChooserPO.showOpenDialog(this);
            // Cancel or closing the chooser skips the open and leaves the preference unchanged.
            if (fnResult == JFileChooser.APPROVE_OPTION) 
            {
                // This is the folder shown in the chooser, saved below as the next start folder.
                fsPathNm = foFileChooserPO.getCurrentDirectory().toString();
                File foSelectedFile = foFileChooserPO.getSelectedFile();
                String fsPathFileNm = foSelectedFile.getAbsolutePath(); // get the correct local variant
                // The absolute path is the form stored in the recent-projects cache and compared
                // against later.
                fActual_Proj_Open(fsPathFileNm);

                // The folder is remembered even if the open was abandoned because the user kept a
                // dirty project.
                gsPref_LastOutputDir = fsPathNm;
                goPreferences.setPref("LAST_OUTPUT_DIR", fsPathNm);
            }
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_Proj_Open",foErr);
        } 
    }

    // opens the given project file and adds it to the MRU list
    private void fActual_Proj_Open(String fsInFilePathNm) 
    {
        // The current project is closed first, which may ask about unsaved changes; "No" keeps it open.
        fAction_Proj_Close();
        // If the project is still dirty, the user answered No in the close prompt, so the current
        // project stays and nothing is loaded.
        if (m_nProjectDirty == 1) {
            return;
        }

        // A new project object is loaded from the file, and the tree is rebuilt and fully expanded
        // from it.
        goProject = new TheProject(this);
        goProject.fLoadFromFile(fsInFilePathNm);
        goTree.fLoadTreeFromProject(goProject);  // do the tree
        goTree.fExpandAllNodes(goTree, 0, goTree.getRowCount());

        // remaining task - reset MRU list
        goMRUProjects.put(fsInFilePathNm);
        // The cache gets the path and the File menu's recent list is rebuilt at once. The cache
        // file itself is written on exit or save-as.
        addMRUEntries(goMenu_FileOpenRecent);
    }

    public void fAction_Proj_Save() 
    {
        // Saves dirty open diagrams, checks that every project diagram has a file, then saves the
        // project, asking for a file name on the first save.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_Proj_Save");

        JFileChooser foFileChooser = null;
        int fnNameLen = 0;
        int fnDiagQty = 0;

        String fsFileNm = "";
        String fsPathNm = "";
        String fsDiagName = "";

        try 
        {
            // save any changed open diagrams first
            fnDiagQty = goTheOpenDiagramList.size();
            // fAction_Diag_Save ends by calling this method again, so the nested call goes on with
            // any diagrams still dirty. The nesting stops because each successful save clears that
            // diagram's dirty flag.
            for (int fnCtr = 0; fnCtr < fnDiagQty; fnCtr++) {
                TheDiagram foTempDiagram = goTheOpenDiagramList.get(fnCtr);
                fsDiagName = foTempDiagram.getFileName();
                // Only diagrams flagged dirty are saved. A locked diagram shows its cannot-save
                // message and is skipped.
                if (foTempDiagram.getDirty() == 1) {
                    // fAction_Diag_Save works on the current diagram, so the current diagram is
                    // switched to each dirty one. Afterwards it is left on the last diagram saved,
                    // whatever window is in front.
                    goCurrentDiagram = foTempDiagram;
                    fAction_Diag_Save();
                }
            }

            // every project diagram must have a file
            fnDiagQty = goProject.fGetDiagramListQty();
            // Every diagram listed in the project must already have a path. The first one without
            // a path stops the whole project save.
            for (int fnCtr = 0; fnCtr < fnDiagQty; fnCtr++) {
                TheProjectDiag foTempProjDiagram = goProject.fGetOneDiagram(fnCtr);
                fsDiagName = foTempProjDiagram.getDiagName();
                // An empty path means the diagram was never saved. Open diagrams were saved just
                // above, so this catches diagrams that were not open.
                if (foTempProjDiagram.getDiagPathFileName().equalsIgnoreCase("")) {
                    String fsTitle = goLabelProps.getLabel("Proj_Save_Err_Title");
                    // The message starts with the list index and the diagram name, for example
                    // "2-Orders" followed by the translated text.
                    String fsMessage = fnCtr + "-" + fsDiagName + " " + goLabelProps.getLabel("Proj_Save_Err_Msg");
                    Object[] foOptions = {"OK"};
                    JOptionPane.showOptionDialog(null, fsMessage, fsTitle,
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            foOptions,
                            foOptions[0]);
                    // Diagrams saved above stay saved. Only the project file is skipped, and the
                    // dirty flag keeps its value.
                    return;
                }
            }
            // if project has filename - fast save
            if (goProject.projectHasFile() == true) {
                // The diagram list is sorted before every save, so the project file always lists
                // diagrams in sorted order.
                goProject.fSortDiagramList();
                // Writes the project file to its existing name.
                goProject.fSaveProjectAndDiagFiles();
                // Lets the tree update the nodes of diagrams that were dirty.
                goTree.fSaveDirtyDiagNodes();
                m_nProjectDirty = 0;
            }
            else {

                // First save of a new project: a chooser asks for a .dep name.
                foFileChooser = new JFileChooser();
                Util_setComponentFonts(foFileChooser.getComponents());
                // The suggested name is the project name plus ".dep", for example Sales.dep.
                foFileChooser.setSelectedFile(new File(getProject().getName() + "." + "dep"));
                FileFilter foFilter1 = new UtilExtensionFileFilter("dep", new String[]{"dep"});
                foFileChooser.setFileFilter(foFilter1);

                // The dialog starts in the last output folder, as the open dialogs do.
                fsPathNm = goPreferences.getPref("LAST_OUTPUT_DIR", "");
                foFileChooser.setCurrentDirectory(new File(fsPathNm));
                foFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                int fnResult = foFileChooser.showSaveDialog(this);

                // Cancel leaves the project without a file and still dirty.
                if (fnResult == JFileChooser.APPROVE_OPTION) {
                    fsFileNm = foFileChooser.getSelectedFile().getName();
                    fnNameLen = fsFileNm.length();
                    // Names of up to three characters always get ".dep". Longer names get it
                    // unless they already end in "dep" in any case: "model" becomes "model.dep",
                    // "model.DEP" stays, and "mydep" also stays as it is.
                    if (fnNameLen <= 3) {
                        fsFileNm = fsFileNm + ".dep";  // min name is x.xxx for this purpose
                    } else {
                        // Only the last three characters are compared, so the dot itself is not
                        // checked.
                        String fsSuffix = fsFileNm.substring(fnNameLen - 3, fnNameLen);
                        if (fsSuffix.equalsIgnoreCase("dep") == false) {
                            fsFileNm = fsFileNm + ".dep";
                        }
                    }

                    // The folder comes from the chooser's current directory, not from the selected
                    // file's parent.
                    fsPathNm = foFileChooser.getCurrentDirectory().toString();
                    // The path is joined with the platform file separator, which is also the form
                    // stored in the MRU list.
                    goProject.setFileName(fsPathNm + File.separator + fsFileNm);

                    // Sorting happens before the first write, as on the quick save path.
                    goProject.fSortDiagramList(); // force the reordering by diagram and project display name
                    goProject.fSaveProjectAndDiagFiles();
                    m_nProjectDirty = 0;

                    // The chosen folder becomes the next start folder for file dialogs.
                    goPreferences.setPref("LAST_OUTPUT_DIR", fsPathNm);
                    // The new path is added to the cache and the menu is rebuilt. The cache file
                    // is written at once so that a first save-as is remembered even after a crash.
                    goMRUProjects.put(fsPathNm + File.separator + fsFileNm);
                    addMRUEntries(goMenu_FileOpenRecent);
                    goMRUProjects.saveMRUtoFile();
                }
            }
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_Proj_Save",foErr);
        } 
    }

    public void fAction_Proj_Save_ResetTree() {
        // Rebuilds the tree from the project and expands every row. The Save All menu item calls
        // this after fAction_Proj_Save.
        goTree.fLoadTreeFromProject(goProject);
        goTree.fExpandAllNodes(goTree, 0, goTree.getRowCount());
    }

    public void fAction_Proj_Close() 
    {
        // Closes the project, first asking when there are unsaved changes. fActual_Proj_Open reads
        // the dirty flag afterwards to learn what the user chose.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_Proj_Close");
        try 
        {
            // Only a dirty project prompts. A clean one closes at once.
            if (m_nProjectDirty == 1) // check if user is sure they want to lose any changes
            {
                String fsTitle = goLabelProps.getLabel("Msg_Project");
                String fsMessage = goLabelProps.getLabel("Msg_ProjectWantToLoseChanges");
                int fnReply = JOptionPane.showConfirmDialog(null, fsMessage, fsTitle, JOptionPane.YES_NO_OPTION);
                // Any answer other than Yes, closing the dialog included, returns with the project
                // and its dirty flag untouched.
                if (fnReply != JOptionPane.YES_OPTION) {
                    return;
                }
            }
            // Closing resets the dirty flag to 0, which fActual_Proj_Open takes as permission to
            // load.
            fCloseCurrentProject();
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_Proj_Close",foErr);
        } 
    }

    /**
     * Closes every diagram window, empties the window menu, data domains and search tool, and
     * replaces the project with a blank one.
     */
    private void fCloseCurrentProject() 
    {
        // Working backwards, close internal frames
        for (int fnCtr = goGuiInternalFrameList.size() - 1; fnCtr >= 0; fnCtr--) 
        {
            // The list is walked from the end, so entries the frame's own close handling removes
            // do not shift the indices still to be visited.
            GuiInternalFrame foTempInternalFrame = goGuiInternalFrameList.get(fnCtr);
            try {
                // setClosed runs the frame's normal close processing, which may itself remove the
                // frame from the lists.
                foTempInternalFrame.setClosed(true); // Close 
                if (goGuiInternalFrameList.contains(foTempInternalFrame)) {
                    fDeleteDiagFromLists(foTempInternalFrame);    // closed although its save was cancelled
                }
            } catch (PropertyVetoException ex) {
                // A vetoed close leaves that frame and its diagram open and in the lists, and the
                // loop moves on.
                System.err.println("fAction_Proj_Close. Closing Exception");
            }
        }
        // The rebuild is done after the loop so that the menu shows only frames that survived.
        buildWindowsMenu(); // rebuild the windows menu

        // The domain list is emptied whether domains belong to the project or were loaded globally
        // at startup.
        getProjectDataDomainList().clearDataDomainList();
        goLeftTreePanel.clearSearchTool();
                
        // A blank project starts clean, which lets a following open proceed.
        m_nProjectDirty = 0;
        // A new project object replaces the old one, and the tree shows the empty structure.
        goProject = new TheProject(this);
        // Shows an empty project in the tree, and the title below drops the project name.
        goTree.fCreateEmptyProject(goProject);       // do a blank tree display
        fSetFrameNameWithProject("");
    }

    public void fAction_Proj_RemoveDiag(String fsInDiagFileName, String fsInDiagNm) 
    {
        // Asks for confirmation, then drops the diagram's entry from the project and reloads the
        // tree.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_Proj_RemoveDiag");
        try 
        {
            String fsTitle = goLabelProps.getLabel("Menu_Project");
            String fsMessage = goLabelProps.getLabel("Msg_ProjectConfirmRemoveDiag");
            fsMessage = fsMessage.replace("<DiagNm>",fsInDiagNm);
            // The question names the diagram by replacing the <DiagNm> placeholder in the label
            // text.
            int option = JOptionPane.showConfirmDialog(this, fsMessage, fsTitle,
                    JOptionPane.YES_NO_OPTION);
            // Only an explicit No cancels. Closing the dialog returns a different value and lets
            // the removal go ahead.
            if (option == JOptionPane.NO_OPTION) {
                System.out.println("JOptionPane  : no");
                return;
            }

            System.out.println("JOptionPane  : yes");
            // The entry is found by file name, so the caller must pass the same path the project
            // stores.
            goProject.fRemoveDiagram(fsInDiagFileName);  // remove from project's list
            // Removing an entry changes the project file's contents, so the project is marked
            // dirty.
            m_nProjectDirty = 1;
            // NOTE: the file is NOT deleted - the reference is but not the file!
            goTree.fLoadTreeFromProject(goProject);
            goTree.fExpandAllNodes(goTree, 0, goTree.getRowCount());
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_Proj_RemoveDiag",foErr);
        }
    }
    
    public void fAction_Proj_NewVersion(String fsInOldDiagId, 
            String fsInOldDiagFileName, int fnInOldVersionNum) 
    {
        // Freezes the current diagram file as a locked, numbered copy and moves the working
        // diagram on one version. The arguments must describe the current diagram, because the
        // open diagram is saved to fsInOldDiagFileName later on.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_Proj_NewVersion");
        int     fnTemp = 0;
        int     fnCurrVersionNum = 0;
        int     fnNewVersionNum = 0;
        String  fsCopyFromFileNm = "";
        String  fsCopyToFileNm = "";   // Also used for TO model's new file name
        TheDiagram foCurrDiagram = null;
        TheDiagram foPrevDiagram = null;
        String  fsNewName = "";
        String  fsNewDiagId = "";
        String  fsTitle = "";
        String  fsMessage = "";
                
        // Without a current diagram only the choose-a-diagram message is shown.
        if(goCurrentDiagram != null) {
            // Yes to "save changes" returns so the user can save first. No carries on with the
            // file as it is on disk.
            if (goCurrentDiagram.getDirty() == 1) {
                fsTitle = goLabelProps.getLabel("Diag_The");
                fsMessage = goLabelProps.getLabel("Diag_SaveChanges");
                int fnReply = JOptionPane.showConfirmDialog(null, fsMessage, fsTitle, JOptionPane.YES_NO_OPTION);
                if (fnReply == JOptionPane.YES_OPTION) {  // user wants to save first
                    return;
                }
            }
            
            try 
            {                
                // 1) get the existing diagram and its name
                foCurrDiagram = new TheDiagram(this);
                // A fresh copy is loaded from disk, so the versioning works on saved content
                // rather than the open window's state.
                foCurrDiagram.fLoadDiagHeaderFromFile(fsInOldDiagFileName);
                foCurrDiagram.fLoadDiagCollectionsFromFile(fsInOldDiagFileName);
                
                // The current version number becomes the suffix of the locked copy's file name.
                fnCurrVersionNum = foCurrDiagram.getVersionNum();
                
                // reset the toolbar scale
                getToolbar().setScaleBeingLoaded(0); // set off - not scaled yet
                // The toolbar scale is reset because loading diagrams here can change it.
                getToolbar().setZoomValue(); 
                
                // 2) copy the diagram file to a "locked" version file
                fnTemp = fsInOldDiagFileName.length() - (1 + "ded".length());
                // Drops the extension: the length minus 4 removes ".ded", so "/m/Sales.ded"
                // becomes "/m/Sales".
                fsCopyFromFileNm = fsInOldDiagFileName.substring(0,fnTemp);
                // "_V" is searched only after the last slash or backslash, so a "_V" in a folder
                // name is not mistaken for a version suffix.
                fnTemp = fsCopyFromFileNm.indexOf("_V", Math.max(fsCopyFromFileNm.lastIndexOf("\\"), fsCopyFromFileNm.lastIndexOf("/")));
                // A base name with no suffix is given "_V001" so that the cut below always has a
                // place to split.
                if(fnTemp < 0) { // missing "_VXXXX"
                    fsCopyFromFileNm = fsCopyFromFileNm + "_V001" ;
                }
                // create locked off copy of model
                fnTemp = fsCopyFromFileNm.indexOf("_V", Math.max(fsCopyFromFileNm.lastIndexOf("\\"), fsCopyFromFileNm.lastIndexOf("/")));
                // Everything before "_V" is kept, and the current version is added as four digits.
                // At version 3, "/m/Sales" becomes "/m/Sales_V0003.ded".
                fsCopyToFileNm = fsCopyFromFileNm.substring(0,fnTemp);
                fsCopyToFileNm = fsCopyToFileNm + "_V" + String.format("%04d", fnCurrVersionNum)
                        +"." + "ded";
                // A byte-for-byte file copy, replacing any earlier file of that name.
                File foFileFrom = new File(fsInOldDiagFileName);
                File foFileTo = new File(fsCopyToFileNm);
                try {
                    Path originalPath = foFileFrom.toPath();
                    Path copied = foFileTo.toPath();
                    
                    Files.copy(originalPath, copied, StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException foError) {
                    // A failed copy is only logged. The next step still reads from the target
                    // path.
                    goLog.fWriteToLog(1,"GuiBaseFrame.fAction_Proj_NewVersion copy failed");
                }

                // 3) lock off the locked version
                foPrevDiagram = new TheDiagram(this);
                // The copy is opened as its own diagram so that it can be stamped and saved
                // without touching the working file.
                foPrevDiagram.fLoadDiagHeaderFromFile(fsCopyToFileNm);               
                foPrevDiagram.fLoadDiagCollectionsFromFile(fsCopyToFileNm);
                // Locked flag 1 with today's date freezes the copy. Saving and the model-changing
                // menu items refuse locked diagrams.
                foPrevDiagram.setVersionLocked(1);
                Date foLockDate = new Date();
                foPrevDiagram.setVersionLockDate(foLockDate);
                // The name and id are read back after saving, for the tree and project entries
                // below.
                foPrevDiagram.fSaveAll(fsCopyToFileNm); // to file
                fsNewName = foPrevDiagram.getName(); 
                fsNewDiagId = foPrevDiagram.getDiagId();

                // 4) increment version of the new diagram - the version ID is fixed
                fnNewVersionNum = fnCurrVersionNum + 1;
                // The working diagram moves to the next version: version 3 becomes 4.
                foCurrDiagram.setVersionNum(fnNewVersionNum);
                foCurrDiagram.fSaveAll(fsInOldDiagFileName); // to file 
                
                // so .. open diagram needs changing too
                goCurrentDiagram.setVersionNum(fnNewVersionNum);
                // The open diagram is saved to the same file after the fresh copy, so its
                // in-memory content is what ends up on disk.
                goCurrentDiagram.fSaveAll(fsInOldDiagFileName); // to file 
                // Also records the new version number on the project's entry for this file.
                goProject.setProjDiagValue(fsInOldDiagFileName, 2, fnNewVersionNum);  // and its project entry
                
                // 5) update tree to reflect new version
                int fnType = 2;  // Markdiag as Versionned
                // Updates the tree node for this id with the new version number.
                goTree.setValueForDiagram2(fsNewDiagId, fnType, fnNewVersionNum, "");
         
                // Update name of currently open diagram '<name> V<version>'
                String fsNewDiagName = foCurrDiagram.getName() + " V" + 
                    String.format("%04d",foCurrDiagram.getVersionNum());
                // The window title follows the open format "<name> V<4 digits>", for example
                // "Sales V0004".
                goCurrGuiInternalFrame.setTitle(fsNewDiagName);                
                
                // Add the new version to the Tree
                goTree.fAddDiagToTree(fsNewName, fsCopyToFileNm, fsNewDiagId, fnCurrVersionNum, 2);
                
                // The tree and project are given the locked copy as an extra diagram carrying the
                // old version number.
                fnType = 1;  // Markdiag as Currently Open (number 1)
                goTree.setValueForDiagram2(fsNewDiagId, fnType, 1, "");
                goTree.fRefreshTablesForDiag();

                // add it to the project
                goProject.fAddDiagramToLists(fsCopyToFileNm,fsNewName,fsNewDiagId,
                    fnCurrVersionNum,1);
                
                // Marks the copy's project entry, as the existing comment says, so it can be
                // shown.
                goProject.setProjDiagValue(fsCopyToFileNm, 1, 1);  // mark as suitable for display
                
                // The tree is expanded and the working diagram's node selected again after these
                // additions.
                goTree.fExpandAllNodes(goTree, 0, goTree.getRowCount());
                
                // Selects the working diagram's node again after the tree changes.
                goTree.fSelectNodeOfCurrentDiagram(goCurrentDiagram.getFileName(), 
                    goCurrentDiagram.getDiagId());            
                // save project changes - always required
                fAction_Proj_Save();
            }
            catch (Exception foErr) {
                BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_Proj_NewVersion",foErr);
            }
        }
        else {
            // Reached only when no diagram is current.
            fsTitle = goLabelProps.getLabel("Diag_The");
            fsMessage = goLabelProps.getLabel("Diag_MustChooseOne");
            JOptionPane.showConfirmDialog(null, fsMessage, fsTitle, JOptionPane.OK_OPTION);
        }
    }

/**
 * ********************************************************************************************
 * Actions involving the diagram
 * ********************************************************************************************
 */
    public void fAction_Diag_New() 
    {
        // Opens the new-diagram dialog, which receives this frame. Any exception while building or
        // showing it goes to the error dialog.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_Diag_New");
        try 
        {
            // Built with this frame so that it can call back into createNewDiagram and the window
            // methods.
            DlgDiagramNew foNewDialog = new DlgDiagramNew(this);
            foNewDialog.setVisible(true);
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_Diag_New",foErr);
        }
    }

    public void fAction_Diag_Open() 
    {
        // Lets the user pick a .ded file, opens it in a window, and adds it to the project and the
        // tree unless the project already lists that file.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_Diag_Open");
        String fsTemp = "";
        String fsMessage = "";
        String fsTitle = "";
        String fsPathNm = "";

        try 
        {
            // The menu font is applied to the chooser, as for the project dialogs.
            JFileChooser foFileChooser = new JFileChooser();
            Util_setComponentFonts(foFileChooser.getComponents());
            FileFilter foFilter1 = new UtilExtensionFileFilter("ded", new String[]{"ded"});
            foFileChooser.setFileFilter(foFilter1);

            // Starts in the shared last output folder.
            fsTemp = goPreferences.getPref("LAST_OUTPUT_DIR", "");
            foFileChooser.setCurrentDirectory(new File(fsTemp));
            fsTemp = goLabelProps.getLabel("Menu_Diagram_Open");
            fsTemp = fsTemp + " " + goLabelProps.getLabel("Menu_Diagram");
            foFileChooser.setDialogTitle(fsTemp);
            // Cancel falls through with nothing changed.
            int fnResult = foFileChooser.showOpenDialog(this);
            if (fnResult == JFileChooser.APPROVE_OPTION) 
            {
                // The absolute path is what gets compared with project entries and stored.
                File foSelectedFile = foFileChooser.getSelectedFile();
                fsPathNm = foFileChooser.getCurrentDirectory().toString();
                fsTemp = foSelectedFile.getAbsolutePath(); // get the correct local variant
                // Compared as case-insensitive strings against every path in the project. Files
                // already listed are refused and must be opened from the tree.
                if (fIfDiagAlreadyInProject(fsTemp) == false) {
                    // Sets goCurrentDiagram and appends it to the open list, which the window
                    // creation below relies on.
                    loadExistingDiagram(fsTemp);
                    // include the version number indicator in every 'open'
                    String fsDiagName = goCurrentDiagram.getName() + " V" + 
                        String.format("%04d",goCurrentDiagram.getVersionNum());
                    // The title adds a four-digit version, so "Sales" at version 2 is shown as
                    // "Sales V0002".
                    createNewWindowWithDiagram(fsDiagName);
                    
                    // add the opened diagram into all the project structures
                    String fsName = goCurrentDiagram.getName();
                    String fsFile = goCurrentDiagram.getFileName();
                    String fsDiagId = goCurrentDiagram.getDiagId();
                    int    fnVersionNum = goCurrentDiagram.getVersionNum();                    
                    // The project and the tree are given the file with its name, id and version so
                    // that it appears as part of the project.
                    goProject.fAddDiagramToLists(fsFile,fsName,fsDiagId,fnVersionNum,1);
                    // The new tree node is then expanded and selected.
                    goTree.fAddDiagToTree(fsName, fsFile, fsDiagId, fnVersionNum, 2);
                    goTree.fExpandAllNodes(goTree, 0, goTree.getRowCount());
                    goTree.fSelectNodeOfCurrentDiagram( fsFile, fsDiagId );
                    
                    // Adds the diagram's tables under its node. The expand and select are repeated
                    // afterwards so that they cover the refreshed branch.
                    goTree.fRefreshTablesForDiag(); 
                    
                    // scroll to the position
                    goTree.fExpandAllNodes(goTree, 0, goTree.getRowCount());
                    goTree.fSelectNodeOfCurrentDiagram( fsFile, fsDiagId );                    

                    // The folder is remembered only when a new diagram was actually added.
                    gsPref_LastOutputDir = fsPathNm;
                    goPreferences.setPref("LAST_OUTPUT_DIR", fsPathNm);
                } 
                else {
                    // The file is already in the project, so nothing is loaded and a notice is
                    // shown instead.
                    fsMessage = goLabelProps.getLabel("Diag_AlreadyInProject");
                    fsTitle = goLabelProps.getLabel("Diag_The");
                    JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
                }                
            }
            // else => "cancelled"
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_Diag_Open",foErr);
        } 
    }

    public void fAction_Diag_OpenFromTree(String fsInFileName) 
    {
        // Opens a diagram chosen in the tree: an already open diagram is brought forward, a
        // missing file gives a notice, and anything else is loaded into a new window.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_Diag_OpenFromTree");
        String fsMessage = "";
        String fsTitle = "";

        try 
        {
            // 1) if it's all ready open then select it and return
            int fnAlreadyFound = fIfDiagAlreadyOpen(fsInFileName); 
            // fIfDiagAlreadyOpen has just left goSelectedInternalFrame on the matching frame, so
            // that frame is reused here.
            if (fnAlreadyFound > -1) 
            {
                // Frame and diagram are taken from the same index, keeping the current pair
                // matched.
                goCurrGuiInternalFrame = goSelectedInternalFrame;
                goCurrGuiInternalFrame.moveToFront();
                // setSelected can be vetoed, and a PropertyVetoException then goes to the outer
                // catch.
                goCurrGuiInternalFrame.setSelected(true);
                // The diagram at the found index becomes current.
                goCurrentDiagram = goTheOpenDiagramList.get(fnAlreadyFound);
                // The toolbar recalculates which buttons apply to the diagram that is now current.
                getToolbar().calcDiagButtons();
                
                return;
            }

            // false means the file is missing.
            if (fIfFileFound(fsInFileName) == false) 
            {
                // The tree can list a diagram whose file has since been moved or deleted, so the
                // file is checked before loading.
                fsMessage = goLabelProps.getLabel("Diag_FileNotFound");
                fsTitle = goLabelProps.getLabel("Diag_The");
                JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            // A wait cursor is shown while the file loads and the window is built.
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
                        
            // Loads the file into goCurrentDiagram and the open list. The window is created next
            // with the versioned title.
            loadExistingDiagram(fsInFileName);
            // include the version number indicator in every 'open'
            String fsDiagName = goCurrentDiagram.getName() + " V" +
                String.format("%04d",goCurrentDiagram.getVersionNum());
            // The title format matches fAction_Diag_Open, with the name followed by " V" and four
            // digits.
            createNewWindowWithDiagram(fsDiagName);
            
            // and set the tree node to "open"
            goTree.fSelectNodeOfCurrentDiagram( fsInFileName, 
                goCurrentDiagram.getDiagId() );  

            // Back to the normal cursor once the window is shown.
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            // This stores the diagram's full file path, not its folder, under LAST_OUTPUT_DIR.
            goPreferences.setPref("LAST_OUTPUT_DIR", fsInFileName);
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_Diag_OpenFromTree",foErr);
        } 
    }

    // sub functions
    public void createNewDiagram(String fsInFileName, String fsInDiagName, String fsInDiagId)
    {
        // Creates an empty diagram with the given file, name and id, makes it current and appends
        // it to the open list. The caller must then create its window to keep the two lists
        // paired.
        goLog.fWriteToLog(1, "GuiBaseFrame.createNewDiagram");
        try 
        {
            // 1) Create and load - most complexity hidden in constructor
            goCurrentDiagram = new TheDiagram(this);
            // Name, file and id are set before the diagram is listed, so lookups by id or file
            // find it at once.
            goCurrentDiagram.setFileName(fsInFileName);
            goCurrentDiagram.setName(fsInDiagName);
            goCurrentDiagram.setDiagId(fsInDiagId);

            // Appended last so that its index matches the frame that createNewWindowWithDiagram
            // appends next.
            goTheOpenDiagramList.add(goCurrentDiagram);
        } 
        catch (Exception foErr) {
                BIG_ERROR_RESPONSE("GuiBaseFrame.createNewDiagram",foErr);
        } 
    }
    
    public void createNewDataFlowDiagram(String fsInNewFileName, int fnInLevelNum) 
    {
        // Adds a child data flow diagram below the current one: a project entry and tree node are
        // made first, then a new current diagram and its window.
        goLog.fWriteToLog(1, "GuiBaseFrame.createNewDataFlowDiagram");
        
        try 
        {
            // name is the current name plus the level number
            String fsDiagName = goCurrentDiagram.getName();
            // The name is the current diagram's name plus the next level number, so "Orders" at
            // level 1 gives "Orders 2".
            fsDiagName = fsDiagName + " " + (fnInLevelNum+1);
            // A random UUID gives the new diagram an id that no existing diagram uses.
            UUID foNewUuid = UUID.randomUUID();
            String fsNewDiagId = foNewUuid.toString();
            int fnNewVersionNum = 0;
            
            // add the opened new diagram into all the project structures
            goProject.fAddDiagramToLists(fsInNewFileName,fsDiagName,fsNewDiagId,fnNewVersionNum,3);
            // The tree gets a node for the new diagram before the diagram object exists, using
            // version 0.
            goTree.fAddDiagToTree(fsDiagName, fsInNewFileName, fsNewDiagId, fnNewVersionNum, 5);
            goTree.fExpandAllNodes(goTree, 0, goTree.getRowCount());
            // A new entry in the project list means the project file must be saved again.
            setDirtyProjectState(1);
            
            // 1) Create and load - most complexity hidden in constructor
            goCurrentDiagram = new TheDiagram(this);
            goCurrentDiagram.setFileName(fsInNewFileName);
            goCurrentDiagram.setName(fsDiagName);
            goCurrentDiagram.setDiagId(fsNewDiagId);
            // Type code 3 marks a data flow diagram, per the existing comment. The line and verb
            // settings below set how its links are drawn.
            goCurrentDiagram.setDiagTypeCd(3); // Data Flow Diagram
            goCurrentDiagram.setRelationLineTypeCd(2); // Curved line
            goCurrentDiagram.setShowVerbFlag(1); // Show the verb            

            // Appended before the window is created, keeping the two lists in step.
            goTheOpenDiagramList.add(goCurrentDiagram);            
            
            // 2) open it in a window
            createNewWindowWithDiagram(fsDiagName);
            // The new window is placed on top of any others.
            goCurrGuiInternalFrame.moveToFront();
        } 
        catch (Exception foErr) {
                BIG_ERROR_RESPONSE("GuiBaseFrame.createNewDiagram",foErr);
        } 
    }

    public void loadExistingDiagram(String fsInFileName) 
    {
        // Loads a diagram file into a new current diagram, applies its saved zoom to the toolbar
        // and appends it to the open list. The caller creates the window.
        goLog.fWriteToLog(1, "GuiBaseFrame.loadExistingDiagram");
        try 
        {
            // 1) Create and load - most complexity hidden in constructor
            goCurrentDiagram = new TheDiagram(this);
            // The header is read first and the collections second, from the same file.
            goCurrentDiagram.fLoadDiagHeaderFromFile(fsInFileName);               
            // 2) load the collections of this diagram
            goCurrentDiagram.fLoadDiagCollectionsFromFile(fsInFileName);
            // 3) Position window and buttons at to correct scale level
            getToolbar().setScaleOption(goCurrentDiagram.getDiagScale());
            // The toolbar shows the scale that was stored with the diagram.
            getToolbar().setZoomValue();
            // 4) ready to install - done by caller
            goTheOpenDiagramList.add(goCurrentDiagram); 
        } 
        catch (Exception foErr) {
            // Failures appear in the error dialog. Any exception goes to the same dialog.
            BIG_ERROR_RESPONSE("GuiBaseFrame.loadExistingDiagram",foErr);
        }         
    }
    
    public void createNewWindowWithDiagram(String fsInDiagFrameName) 
    {
        // Wraps the current diagram in a scroll pane inside a new internal frame, adds the frame
        // to the desktop and the frame list, then maximises it.
        goLog.fWriteToLog(1, "GuiBaseFrame.createNewWindowWithDiagram");
        try 
        {
            // 1) Make the size equal to 5 letter pages wide and high
            double fnPagesAcross = Main.knScreenRes * 8.5 * 5.0;
            // The canvas is five letter pages across and down at the screen resolution. With a
            // resolution of 100 that is 4250 by 5500 pixels.
            double fnPagesDown = Main.knScreenRes * 11.0 * 5.0;
            // Fractions are truncated by the int casts.
            Dimension foMySize = new Dimension((int) fnPagesAcross, (int) fnPagesDown);
            goCurrentDiagram.setPreferredSize(foMySize);

            // 2) scroll pane around the diagram
            JScrollPane foScrollPane = new JScrollPane(goCurrentDiagram,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
            
            // The frame receives this window and the title. The four flags are passed as given.
            goCurrGuiInternalFrame = new GuiInternalFrame(this, fsInDiagFrameName,
                    false, true, false, false);
            // The frame is maximised below, so the 700 by 700 size applies only after it is
            // restored.
            goCurrGuiInternalFrame.setSize(700, 700);

            // pack is called before the scroll pane is added.
            goCurrGuiInternalFrame.pack();

            // Scroll bars are always shown, so the large canvas can be panned.
            goCurrGuiInternalFrame.add(foScrollPane);
            
            // Appended after the caller appended the diagram, so both lists grow by one at the
            // same index.
            goGuiInternalFrameList.add(goCurrGuiInternalFrame);
            // Adding to the desktop makes the frame a child window of the main area.
            goDesktopPane.add(goCurrGuiInternalFrame);
            // The Window menu is rebuilt so that the new frame is listed and checked.
            buildWindowsMenu();

            // The frame must be visible before maximising takes effect.
            goCurrGuiInternalFrame.setVisible(true);
            try {
                // A vetoed maximise is ignored and the frame keeps its set size.
                goCurrGuiInternalFrame.setMaximum(true);
            } 
            catch (PropertyVetoException e) {
            }
            
            // scroll to the position
            goTree.fSelectNodeOfCurrentDiagram(goCurrentDiagram.getFileName(), 
                goCurrentDiagram.getDiagId());
        } 
        catch (Exception foErr) {
                BIG_ERROR_RESPONSE("GuiBaseFrame.createNewWindowWithDiagram",foErr);
        } 
    }
    
    private boolean fIfFileFound(String fsInFileName) 
    {
        // Returns whether a file exists at the path. A directory with that name also counts as
        // found.
        goLog.fWriteToLog(1, "GuiBaseFrame.fIfFileFound");
        boolean fbFound = true;

        File inputFile = new File(fsInFileName);
        // exists() is also false when access to the path is denied, so such files are reported as
        // missing.
        if (inputFile.exists()) {
            fbFound = true;
        } else {
            fbFound = false;
        }
        return fbFound;
    }

    public int fIfDiagAlreadyOpen(String fsInFileName) 
    {
        // Returns the index of the open diagram whose file path matches, ignoring case, or -1. It
        // also leaves goSelectedInternalFrame on the last frame it visited.
        goLog.fWriteToLog(1, "GuiBaseFrame.fIfDiagAlreadyOpen");
        int fnFound = -1;
        String fsDiagFileNm = "";

        // Walks the frame list and reads the diagram list at the same index, relying on the two
        // being paired.
        for (int fnCtr = 0; fnCtr < goGuiInternalFrameList.size(); fnCtr++) {
            // Set on every pass, so on a hit it holds the matching frame, and on a miss it holds
            // the last frame, or its old value if no frame is open.
            goSelectedInternalFrame = goGuiInternalFrameList.get(fnCtr);
            TheDiagram foTempDiagram = goTheOpenDiagramList.get(fnCtr);
            fsDiagFileNm = foTempDiagram.getFileName();

            // File paths are compared as case-insensitive strings.
            if (fsInFileName.equalsIgnoreCase(fsDiagFileNm)) {
                fnFound = fnCtr;
                break;
            }
        }
        // The index is valid for both open lists.
        return fnFound;
    }
    
    private boolean fIfDiagAlreadyInProject(String fsInFileName) 
    {
        // True if any diagram entry in the project has exactly this path, ignoring case.
        goLog.fWriteToLog(1, "GuiBaseFrame.fIfDiagAlreadyInProject");
        boolean fbFound = false;        
        String fsDiagFilePath="";

        // The project's full diagram list is searched, not only open diagrams.
        int fnDiagListMax = goProject.fGetDiagramListQty();        
        for (int fnCtr = 0; fnCtr < fnDiagListMax; fnCtr++) 
        {
           TheProjectDiag foTempDiag = goProject.fGetOneDiagram(fnCtr);
           fsDiagFilePath = foTempDiag.getDiagPathFileName();

            // There is no break, so every entry is checked, but the result is the same once a
            // match is found.
            if (fsInFileName.equalsIgnoreCase(fsDiagFilePath)) {
                fbFound = true;
            }
        }
        return fbFound;
    }

    /**
     * ********************************************************************************************
     * Diagram Save Functions
     * ********************************************************************************************
     */
    public void fAction_Diag_Save() 
    {
        // Saves the current diagram, asking for a .ded name on its first save, then saves the
        // project through fAction_Proj_Save.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_Diag_Save");

        JFileChooser foFileChooser = null;
        String fsPathNm = "";
        String fsFileNm = "";
        int fnNameLen = 0;
        String fsCurrDiagPathFileNm = "";

        // No current diagram means nothing is saved, and the project save at the end is skipped
        // too.
        if (goCurrentDiagram == null) {
            return;
        }
          
        // A locked version is never written. The message is shown and the project save is skipped.
        if (goCurrentDiagram.getVersionLocked() == 1) {
            String fsMessage = goLabelProps.getLabel("Diag_CantSaveLocked");
            String fsTitle = goLabelProps.getLabel("Menu_Diagram");
            JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);            
            
          return;
        }

        try 
        {
            // An empty file name means the diagram has never been saved, so a name is asked for.
            fsCurrDiagPathFileNm = goCurrentDiagram.getFileName();
            if (fsCurrDiagPathFileNm.equalsIgnoreCase("")) 
            {
                // A new chooser is used each time, with the menu font applied.
                foFileChooser = new JFileChooser();
                Util_setComponentFonts(foFileChooser.getComponents());

                // autoset to the diagram name - BUT remove the spaces
                fsFileNm = goCurrentDiagram.getName().trim(); // Remove blanks from NEW file
                // All spaces are removed from the suggested name, so "Sales Model" is offered as
                // "SalesModel.ded".
                fsFileNm = fsFileNm.replace(" ", "");
                foFileChooser.setSelectedFile(new File(fsFileNm + "."
                        + "ded"));
                // Only .ded files are shown.
                FileFilter foFilter1 = new UtilExtensionFileFilter("ded", new String[]{"ded"});
                foFileChooser.setFileFilter(foFilter1);

                // The dialog starts in the last output folder.
                fsPathNm = goPreferences.getPref("LAST_OUTPUT_DIR", "");
                foFileChooser.setCurrentDirectory(new File(fsPathNm));
                foFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                // Blocks until the user picks a name or cancels.
                int fnResult = foFileChooser.showSaveDialog(this);

                // Cancel returns before anything is saved, and the project save is skipped too.
                if (fnResult != JFileChooser.APPROVE_OPTION) {
                    return;
                }

                // Only the last three characters are tested, as for project files: "orders"
                // becomes "orders.ded", and "abc" is too short, so it becomes "abc.ded".
                fsFileNm = foFileChooser.getSelectedFile().getName();
                fnNameLen = fsFileNm.length();
                // Names of three characters or fewer always get the extension added.
                if (fnNameLen <= 3) {
                    fsFileNm = fsFileNm + "." + "ded";  // min name is x.xxx for this purpose
                } else {
                    // Checks whether the name already ends in "ded", in any letter case.
                    String fsSuffix = fsFileNm.substring(fnNameLen - 3, fnNameLen);
                    if (fsSuffix.equalsIgnoreCase("ded") == false) {
                        fsFileNm = fsFileNm + "." + "ded";
                    }
                }

                // The folder comes from the chooser's current directory.
                fsPathNm = foFileChooser.getCurrentDirectory().toString();

                // Joined with the platform separator, as project paths are.
                fsCurrDiagPathFileNm = fsPathNm + File.separator + fsFileNm;
                goCurrentDiagram.setFileName(fsCurrDiagPathFileNm);
                
                // The tree node, found by diagram id, is given the new file path, and the node is
                // then selected.
                goTree.setValueForDiagram2(goCurrentDiagram.getDiagId(), 3, 0, 
                    fsCurrDiagPathFileNm);
                goTree.fSelectNodeOfCurrentDiagram( fsCurrDiagPathFileNm, goCurrentDiagram.getDiagId() );  
                // The project's record of the current diagram takes the new path, so the project
                // file points at the new file.
                goProject.setCurrDiagramFileName(fsCurrDiagPathFileNm); // update the name                
                goCurrentDiagram.setFileName(fsCurrDiagPathFileNm);
            }

            // The wait cursor covers the file write.
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // Writes the whole diagram to its file.
            goCurrentDiagram.fSaveAll(fsCurrDiagPathFileNm);
            // The dirty flag is cleared only after a successful write.
            goCurrentDiagram.setDirty(0); // Gui save clears diagram's dirty flag

            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            setStatusBar(goLabelProps.getLabel("StatusBar_Saved"));
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_Diag_Save",foErr);
        } 
        // Runs even after an error above. When the project save finds this diagram clean it moves
        // on to any other dirty diagrams.
        fAction_Proj_Save();
    }

    public void fAction_Diag_Close() 
    {
        // Asks the current frame to close as its own close button would. With no current frame
        // nothing happens.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_Diag_Close");
        // Closes as the window's own close button does, so the frame's handler may keep it open.
        if (goCurrGuiInternalFrame != null) {
           goCurrGuiInternalFrame.doDefaultCloseAction();
        }
    }

    public void fAction_Diag_Print() 
    {
        // Prints the current diagram. With none open it returns quietly.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_Diag_Print");
        try 
        {
            // No diagram means nothing to print.
            if (goCurrentDiagram == null) {  // nothing to print
                return;
            }

            goCurrentDiagram.fPrintDiag( );
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_Diag_Print",foErr);
        } 
    }

    public void fAction_Diag_ChangeSize(double fdInScale) 
    {
        // Passes the scale straight to the current diagram. The toolbar is not updated here,
        // unlike the zoom methods.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_Diag_ChangeSize");
        if (goCurrentDiagram == null) {  // no diagram open
            return;
        }

        try 
        {
           // The scale value is passed through unchanged.
           goCurrentDiagram.setScale(fdInScale);
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_Diag_ChangeSize",foErr);
        } 
    }

    public void fAction_Diag_ZoomMinus() 
    {
        // Zooms the current diagram out one step and refreshes the toolbar's zoom display to
        // match.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_Diag_ZoomMinus");
        if (goCurrentDiagram == null) {  
            return;
        }

        try 
        {
            // The diagram changes its own scale, and the toolbar then reads the new value.
            goCurrentDiagram.setZoomMinus();
            // Keeps the displayed zoom value in line with the diagram.
            goToolbar_StdButtons.setZoomValue();
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_Diag_ZoomMinus",foErr);
        } 
    }
    
    public void fAction_Diag_ZoomPlus() 
    {
        // Zoom in, the mirror of fAction_Diag_ZoomMinus.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_Diag_ZoomPlus");
        if (goCurrentDiagram == null) {  
            return;
        }

        try 
        {
            // The diagram changes its scale, then the toolbar value is refreshed.
            goCurrentDiagram.setZoomPlus();
            goToolbar_StdButtons.setZoomValue();
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_Diag_ZoomPlus",foErr);
        } 
    }
    
    public void fAction_Diag_Properties() 
    {
        // Opens the properties dialog that fits the diagram type, then repaints the diagram.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_Diag_Properties");

        try 
        {
            // With no diagram nothing is opened.
            if (goCurrentDiagram != null) {
                // ER diagrams, stored displays and swim-lane diagrams share one properties dialog.
                if (goCurrentDiagram.getDiagTypeCd() == Main.knDiagTypeCd_ERDiagram
                    || goCurrentDiagram.getDiagTypeCd() == Main.knDiagTypeCd_ERStoredDisplay
                    || goCurrentDiagram.getDiagTypeCd() == Main.knDiagTypeCd_SwimLane) {
                    // The dialog is given the diagram itself, so its edits apply to the open
                    // diagram directly.
                    DlgDiagramProperties foDlgDiagProperties = new DlgDiagramProperties(goCurrentDiagram);
                    foDlgDiagProperties.setVisible(true);
                } 
                // Data flow diagrams use their own dialog. A type matching neither test gets only
                // the repaint.
                if (goCurrentDiagram.getDiagTypeCd() == Main.knDiagTypeCd_DFD) {
                    DlgDfdDiagramProperties foDlgDiagProperties = new DlgDfdDiagramProperties(goCurrentDiagram);
                    foDlgDiagProperties.setVisible(true);
                }

                // The repaint is requested after setVisible returns, so changed settings are
                // drawn.
                goCurrentDiagram.fRepaintDiagram();
            }
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_Diag_Properties",foErr);
        } 
    }

    /**
     * ********************************************************************************************
     * Generate SQL for the current diagram
     * ********************************************************************************************
     */
    public void fAction_Diag_GenerateSQL() 
    {
        // Opens the SQL generation dialog for the current diagram. There is no type check here;
        // the Diagram menu enables the item only for ER diagrams.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_Diag_GenerateSQL");
        try {
            if (goCurrentDiagram == null) {
                return;
            }

            // The dialog receives the diagram and reads its tables from it.
            DlgDiagGenerateSql foDlgGenSql = new DlgDiagGenerateSql(goCurrentDiagram);
            foDlgGenSql.setVisible(true);
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_Diag_GenerateSQL",foErr);
        } 
    }

    /**
     * ********************************************************************************************
     * Generate difference SQL for the current diagram
     * ********************************************************************************************
     */
    public void fAction_Diag_GenerateSQLDiff() 
    {
        // Opens the SQL difference dialog, but not for stored displays.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_Diag_GenerateSQLDiff");

        // No diagram, nothing to compare.
        if (goCurrentDiagram == null) 
            return;

        // option is NOT available if this is a stored display model
        if(goCurrentDiagram.getDiagTypeCd() == Main.knDiagTypeCd_ERStoredDisplay) 
            return; 

        try 
        {
            // The dialog is given the current diagram to compare.
            DlgDiagGenerateSqlDiff foDlgGenSqlDiff = new DlgDiagGenerateSqlDiff(goCurrentDiagram);
            foDlgGenSqlDiff.setVisible(true);
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_Diag_GenerateSQLDiff",foErr);
        } 
    }
    
    /**
     * ********************************************************************************************
     * Reverse engineer a database into the current diagram
     * ********************************************************************************************
     */
    public void fAction_Diag_ReverseEngineer() 
    {
        // Opens the reverse-engineering dialog for the current diagram, then recalculates all
        // relations so that imported tables are linked.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_Diag_ReverseEngineer");
        if (goCurrentDiagram == null) 
            return;

        // option is NOT available if this is a stored display model
        if(goCurrentDiagram.getDiagTypeCd() == Main.knDiagTypeCd_ERStoredDisplay) 
            return; 

        try 
        {
            // The diagram is passed in so that imported tables are added to it.
            DlgDiagramReverseEngineer foDlgReverseEngineer = new DlgDiagramReverseEngineer(goCurrentDiagram);
            foDlgReverseEngineer.setVisible(true);

            // Called after setVisible returns, so relations are recalculated once the dialog is
            // done.
            fActionRecalcAllRelations(); // recalculates all relations of the diagram
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_Diag_ReverseEngineer",foErr);
        }
    }

    /**
     * ********************************************************************************************
     * Data Dictionary for display of diagram table and attribute names and definitions
     * ********************************************************************************************
     */
    public void fAction_Diag_DataDictionary() 
    {
        // Opens the data dictionary view for the current diagram, but not for stored displays.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_Diag_DataDictionary");
        if (goCurrentDiagram == null) 
            return;

        // option is NOT available if this is a stored display model
        if(goCurrentDiagram.getDiagTypeCd() == Main.knDiagTypeCd_ERStoredDisplay) 
            return; 

        try 
        {
            // The dialog reads names and definitions from the diagram it is given.
            DlgDiagDataDictionary foDlgDataDict = new DlgDiagDataDictionary(goCurrentDiagram);
            foDlgDataDict.setVisible(true);
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_Diag_DataDictionary",foErr);
        } 
    }

    /**
     * ********************************************************************************************
     * Data Dictionary import to enable population of table/attribute names and definitions
     * ********************************************************************************************
     */
    public void fAction_Diag_DataDictImport() 
    {
        // Opens the dictionary import dialog, which fills names and definitions into the current
        // diagram. Stored displays are excluded.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_Diag_DataDictImport");
        if (goCurrentDiagram == null) 
            return;

        // option is NOT available if this is a stored display model
        if(goCurrentDiagram.getDiagTypeCd() == Main.knDiagTypeCd_ERStoredDisplay) 
            return; 

        try 
        {
            // Imports are applied to the diagram passed in.
            DlgDiagDictImport foDlgDataDictImp = new DlgDiagDictImport(goCurrentDiagram);
            foDlgDataDictImp.setVisible(true);
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_Diag_DataDictImport",foErr);
        }
    }
    
    /**
     * ********************************************************************************************
     * Compare the current model with another model
     * ********************************************************************************************
     */
    public void fAction_Diag_ModelCompare() 
    {
        // Opens the model comparison dialog with the current diagram as one side. Stored displays
        // are excluded.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_Diag_ModelCompare");
        if (goCurrentDiagram == null) 
            return;

        // option is NOT available if this is a stored display model
        if(goCurrentDiagram.getDiagTypeCd() == Main.knDiagTypeCd_ERStoredDisplay) 
            return; 

        try 
        {
            // The other model is chosen inside the dialog.
            DlgDataModelCompare foDlgDataModelCompare = new DlgDataModelCompare(goCurrentDiagram);
            foDlgDataModelCompare.setVisible(true);
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_Diag_DataDictImport",foErr);
        }
    }
    
    /**
    * *********************************************************************************************
    * Rebuilds the foreign relation id on attributes from the relation key groups
    * *********************************************************************************************
    */
    private void fAction_DiagRepairFK( ) 
    {
        // Test-mode repair that rebuilds each attribute's relation-id column from the key groups
        // of the relations that target its entity.
        String      fsEntityId = "";
        String      fsRelationId = "";
        String      fsTargetColNm = "";
        
        // Each entity is processed in two passes: clear its attributes, then set ids from every
        // relation that points to it.
        for (int fnEntCtr = 0; fnEntCtr < goCurrentDiagram.getEntityListQty(); fnEntCtr++) {
            TheEntity foTempEntity = goCurrentDiagram.getEntityFromList(fnEntCtr);
            // The entity id identifies which relations target this entity.
            fsEntityId = foTempEntity.getEntityId();

            // remove the relationship ID from attributes on the target table
            int fnFieldQty = foTempEntity.getAttributeQty();
            // Every attribute's relation-id column is blanked first, so ids left over from deleted
            // relations disappear.
            for (int fnFldCtr = 0; fnFldCtr < fnFieldQty; fnFldCtr++) {
                TheAttribute foTempAttrib = foTempEntity.getAttributeByIndex(fnFldCtr);
                // An empty string clears the relation-id column.
                foTempAttrib.setAttributeNameByPos(Main.knEditAttribCol_RelationIdList,"");
            }
    
            // reset the target side of relations EntityTo Name(s)
            for (int fnRelCtr = 0; fnRelCtr < goCurrentDiagram.getRelationListQty(); fnRelCtr++) {
                // Every relation in the diagram is checked against this entity.
                TheRelation foTempRelation = goCurrentDiagram.getRelationFromList(fnRelCtr);
                fsRelationId = foTempRelation.getRelationId();

                // if entity is the target, then set it 
                if (foTempRelation.getEntityTo().getEntityId().equalsIgnoreCase(fsEntityId)) 
                {
                    // for each of the relationship key group fields create an association
                    int fnRelGrpMax = foTempRelation.getRelKeyGroupQty();
                    // For a matching relation, each key group's fields name the target columns by
                    // role name.
                    for (int fnRelKgCtr = 0; fnRelKgCtr < fnRelGrpMax; fnRelKgCtr++) 
                    {
                        // A relation can hold several key groups, each with its own list of
                        // fields.
                        TheRelationKeyGroup foTemp1RelKeyGroup = 
                            foTempRelation.getRelKeyGroupByIndex(fnRelKgCtr);
                        
                        // Fields are visited by position within the key group.
                        int fnRelKgFieldQty = foTemp1RelKeyGroup.getRelKeyGroupFieldQty();
                        for (int fnRelFieldCtr = 0; fnRelFieldCtr < fnRelKgFieldQty; fnRelFieldCtr++) 
                        {
                            // The role name is looked up on the target entity as a column name.
                            fsTargetColNm = foTemp1RelKeyGroup.getRelKeyGroupRoleNm(fnRelFieldCtr);
                            // Looks up the column on the target entity by that role name.
                            TheAttribute foTempAttrFK = foTempEntity.getAttributeByName(fsTargetColNm);
                            // If two relations use the same column, the later relation in the list
                            // leaves its id, because each write replaces the last.
                            foTempAttrFK.setAttributeNameByPos(Main.knEditAttribCol_RelationIdList, fsRelationId);
                        }
                    }
                }
            }
        }
    }    

    // refresh of stored display from its parent
    public void fAction_DiagStoredDisplay_Refresh() 
    {
        // Brings the current stored display up to date with its parent: tables first, then
        // relations, then line layout.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_DiagStoredDisplay_Refresh");
        
        // Tables come first because the relation copy below looks tables up by id on the display.
        refreshEntitiesOnStoredDisplayEntity();
        // Relations are copied only between tables that are now on the display.
        refreshRelationshipsOnStoredDisplay();
        // Recomputes relation lines for the refreshed tables.
        goCurrentDiagram.recalcAllRelations();        
    }
    
    // names and creates a stored display of the current diagram
    public void fAction_DiagStoredDisplay_New()
    {
        // Creates a stored display of the current ER diagram. It is saved as a .des file, linked
        // as a child of the parent, opened in a window and added to the tree.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_DiagStoredDisplay_New");
        int     fnStoredDisplayQty = 0;
        int     fnTemp = 0;
        
        String  fsNewDiagName = "";
        String  fsDiagId = "";
        String  fsNewDiagFileNm = "";
        String  fsParentDiagId = "";
        String  fsParentDiagFileNm = "";
        
        TheDiagram foParentDiagram = null;
        
        // No current diagram means nothing to base the display on.
        if (goCurrentDiagram == null) {   // cancel if no current diagram
            return;
        }

        // option is NOT available if this is a stored display model
        if(goCurrentDiagram.getDiagTypeCd() == Main.knDiagTypeCd_ERStoredDisplay) {
            return;
        }
        
        // Locked versions cannot take new displays, because the parent has to be saved.
        if(goCurrentDiagram.getVersionLocked() == 1) {
            String fsMessage = goLabelProps.getLabel("Diag_CantSaveLocked");
            String fsTitle = goLabelProps.getLabel("Menu_Diagram");
            JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);            
          return;
        }

        try  {  // 1) Get existing stored display and count it
            // The new display is numbered one past the parent's current count, so with 2 existing
            // it is number 3.
            fnStoredDisplayQty = goCurrentDiagram.getStoredDisplayListQty();
            fnStoredDisplayQty++;
            
            // 2) calc the new name and file of the stored display based on Current Diagram
            fsNewDiagFileNm = goCurrentDiagram.getFileName();
            // Cuts at the first "_V" anywhere in the path, so "/m/Sales_V0003.ded" becomes
            // "/m/Sales".
            fnTemp = fsNewDiagFileNm.indexOf("_V");
            // indexOf must be greater than 0, so a path starting with the pattern is left
            // untouched.
            if( fnTemp > 0) { // strip off V...
                fsNewDiagFileNm = fsNewDiagFileNm.substring(0, fnTemp);
            }
            // Cuts at the first dot anywhere in the remaining path.
            fnTemp = fsNewDiagFileNm.indexOf(".");
            if( fnTemp > 0) { // strip off .ded
                fsNewDiagFileNm = fsNewDiagFileNm.substring(0, fnTemp);
            }
            
            // and add display sequence number
            fsNewDiagFileNm = fsNewDiagFileNm + "_S" + String.format("%02d",fnStoredDisplayQty);
            // Display 3 of "/m/Sales" becomes "/m/Sales_S03.des", named "Sales S03".
            fsNewDiagFileNm = fsNewDiagFileNm + "." + "des";
            // The display's name is the parent's name plus " S" and the two-digit number.
            fsNewDiagName = goCurrentDiagram.getName() + " S" + 
                String.format("%02d",fnStoredDisplayQty);
        
            // 3) create a new unique Diagram id
            UUID uuid = UUID.randomUUID();
            // A random UUID gives the display its own id.
            fsDiagId  = uuid.toString();
                        
            // 4) modify the parent, save it and the current diagram and add to tree
            foParentDiagram = goCurrentDiagram;
            // The parent is flagged dirty. It stays flagged after its file is written below.
            foParentDiagram.setDirty(1); // needs new save
            
            // The parent's id and file are captured before createNewDiagram replaces
            // goCurrentDiagram.
            fsParentDiagId = goCurrentDiagram.getDiagId();
            fsParentDiagFileNm = goCurrentDiagram.getFileName();
            
            // From here on goCurrentDiagram is the new display, and foParentDiagram still holds
            // the parent.
            createNewDiagram(fsNewDiagFileNm, fsNewDiagName, fsDiagId);
            // Type 2 marks a stored display, per the existing comment, which the action methods
            // check to refuse SQL and other model actions.
            goCurrentDiagram.setDiagTypeCd(2); // flag as stored display
            // The parent id is what the refresh and add-table methods use to find the parent among
            // open diagrams.
            goCurrentDiagram.setParentDiagId(fsParentDiagId);
            // The new display file is written before the parent records it as a child.
            goCurrentDiagram.fSaveAll(fsNewDiagFileNm); 
            
            // The parent records the new display as one of its children.
            foParentDiagram.addChildDiagramAsStoredDisplay(goCurrentDiagram);
                       
            // The parent is rewritten to its own file, so its child list on disk includes the new
            // display.
            foParentDiagram.fSaveAll(fsParentDiagFileNm); 
            
            // 5) Auto open the diagram in a window
            createNewWindowWithDiagram(fsNewDiagName);
            
            // 6) add a storeddisplay line in tree
            goTree.addStoredDisplayToTree(fsNewDiagName, fsDiagId);
            // The tree is fully expanded so that the new display line is visible.
            goTree.fExpandAllNodes(goTree, 0, goTree.getRowCount());
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_DiagStoredDisplay_New",foErr);
        } 
    }

    // adds a table of the parent diagram to the current stored display
    public void addTableToStoredDisplay(String fsInTableName, String fsInOwningDiagId)
    {
        // Copies a parent table onto the current stored display, then copies any parent relations
        // between tables now on the display.
        goLog.fWriteToLog(1, "GuiBaseFrame.addTableToStoredDisplay");
        
        try {
            TheDiagram foTempDiag = null;
            TheEntity foTempEntity = null;
            
            // Only a stored display has a parent id. An ordinary diagram has an empty one.
            String fsCurrParentDiagId =  goCurrentDiagram.getParentDiagId();
            String fsTitle = goLabelProps.getLabel("Diag_StoredDisplay"); 
            String fsMessage = "";

            // An empty parent id means the current diagram is not a stored display, so tables
            // cannot be added.
            if(fsCurrParentDiagId.equalsIgnoreCase("")) {
                // you cannot add to this as it has no parent
                fsMessage = goLabelProps.getLabel("Msg_StoredDisplay_CantAddToDiag");
                JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.ERROR_MESSAGE); 
                return;
            } 
            
            // if this does not have the same parent as current display
            if(!fsCurrParentDiagId.equalsIgnoreCase(fsInOwningDiagId)) {
                // The table must come from this display's own parent diagram.
                fsMessage = goLabelProps.getLabel("Msg_StoredDisplay_MustBeSameParent");
                JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.ERROR_MESSAGE); 
                return;
            }
            
            // if this table is already in
            int fnFoundIndex = -1;
            // Checks logical names with a case-sensitive equals, so "Orders" and "orders" count as
            // different tables here.
            for(int fnEntCtr= 0; fnEntCtr < goCurrentDiagram.getEntityListQty(); fnEntCtr++) {
                TheEntity foTempRelEntity = goCurrentDiagram.getEntityFromList(fnEntCtr);
                // Matches on the table's logical name.
                if(foTempRelEntity.getLogicalName().equals(fsInTableName)) {
                    fnFoundIndex = fnEntCtr;
                }
            }
            // A table already on the display is refused.
            if(fnFoundIndex > -1) {
                // you cannot add a table twice
                fsMessage = goLabelProps.getLabel("Msg_StoredDisplay_CantAddTableTwice");
                JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.ERROR_MESSAGE); 
                return;
            }
            
            // Wait cursor while copying.
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            
            // 1) find parent diagram and table
            foTempDiag = getDiagramById(fsInOwningDiagId);
            // The parent must be among the open diagrams, because getDiagramById returns null
            // otherwise.
            foTempEntity = foTempDiag.getEntityFromListByName(fsInTableName);
            
            // 2) copy the parent table onto the the existing diagram
            goCurrentDiagram.pasteEntity( foTempEntity, 1);
            // The width reset is applied to the parent's table object, the one that was passed to
            // pasteEntity.
            foTempEntity.resetEntityWidth();            
            
            //3) copy the relationships between tables on the display
            refreshRelationshipsOnStoredDisplay();
            
            //4) recalc all
            goCurrentDiagram.recalcAllRelations( );
                        
            // The normal cursor is restored only on the success path.
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.addTableToStoredDisplay",foErr);
        } 
    }
    
    public void fActionRecalcAllRelations( ) 
    {
        // Recalculates relation lines on the current diagram. The reverse-engineering action calls
        // it after its dialog.
        try {
            // A null current diagram ends in the error dialog.
            goCurrentDiagram.recalcAllRelations( );
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fActionRecalcAllRelations",foErr);
        } 
    }
    
    // refresh the entities of this stored display from the parent, matched by id, keeping x+y
    private void refreshEntitiesOnStoredDisplayEntity( )
    {
        // Replaces every table on the current stored display with a fresh copy of the parent's
        // table of the same id, keeping each table's position.
        goLog.fWriteToLog(1, "GuiBaseFrame.refreshEntitiesOnStoredDisplayEntity");
 
        String          fsDiagId = "";
        String          fsParentDiagId = "";
        String          fsDisplayEntityId = "";
        int             fnStoredEntityX = 0;
        int             fnStoredEntityY = 0;
        
        TheDiagram      foParentDiagram = null;
        TheDiagram      foStoredDisplayDiagram = null;
        TheEntity       foEntityDisp = null;
        TheEntity       foEntityParent = null;
        TheEntity       foNewEntityDisp = null;
        
        // 1) get session info
        fsDiagId = goCurrentDiagram.getDiagId();
        // With no parent id the current diagram is not a stored display, so nothing is done.
        fsParentDiagId = goCurrentDiagram.getParentDiagId();
        
        // An empty parent id ends the refresh.
        if(fsParentDiagId.equalsIgnoreCase("")) {
            return;
        }
        
        // Both diagrams are looked up among open diagrams, so the parent must be open. The second
        // lookup finds the current display itself.
        foParentDiagram = getDiagramById(fsParentDiagId);
        // The display is found again by its id in the open list.
        foStoredDisplayDiagram = getDiagramById(fsDiagId);
        
        // 2) for every table on stored display, refresh it from the parent; walked from the end, as
        //    each fresh copy is appended behind the tables not yet refreshed
        for(int fnDispEntCtr = foStoredDisplayDiagram.getEntityListQty() - 1; fnDispEntCtr >= 0; fnDispEntCtr--) {
            // With three tables at indices 0, 1 and 2, table 2 is replaced first and its copy
            // takes the end slot. Table 1 is then removed and appended after it, so when the loop
            // ends the order is reversed: old 2, 1, 0.
            foEntityDisp = foStoredDisplayDiagram.getEntityFromList(fnDispEntCtr);
            fsDisplayEntityId = foEntityDisp.getEntityId();
            
            // save position data
            fnStoredEntityX = foEntityDisp.getX();
            fnStoredEntityY = foEntityDisp.getY();
            
            // get correct clone candidate
            foEntityParent = foParentDiagram.getEntityFromListById(fsDisplayEntityId);
            
            // replace old with new
            foStoredDisplayDiagram.setCurrEntity(foEntityDisp); // link entity to be cut out
            // The entity just made current is the one removed.
            foStoredDisplayDiagram.fDeleteEntity(0);  // remove old but not to storage
            
            // do the actual clone copy of all things
            foStoredDisplayDiagram.pasteEntity( foEntityParent, 1);
            
            // now have copy on screen - set old position and link NEW entity
            foNewEntityDisp = foStoredDisplayDiagram.getEntityFromListById(fsDisplayEntityId);
            // The fresh copy is found by the old id, so this relies on the copy keeping the
            // parent's id. It is then moved back to the saved position.
            foNewEntityDisp.setX(fnStoredEntityX);
            foNewEntityDisp.setY(fnStoredEntityY);
            
            // Each replaced table marks the display dirty, so the change is saved next time.
            foStoredDisplayDiagram.setDirty(1);
        }
    }
    
    private void refreshRelationshipsOnStoredDisplay( )
    {
        // Adds to the current stored display every parent relation whose two tables are both on
        // the display and which the display does not already hold, copying its settings and key
        // groups.
        goLog.fWriteToLog(1, "GuiBaseFrame.refreshRelationshipsOnStoredDisplay");
 
        // session params
        String          fsDiagId = "";
        String          fsParentDiagId = "";
        String          fsParEntityFromId = "";
        String          fsParEntityToId = "";
        String          fsDispEntityFromId = "";
        String          fsDispEntityToId = "";
        int             fnParentFromFound = 0;
        int             fnParentToFound = 0;
        int             fnChildFromFound = 0;
        int             fnChildToFound = 0;
        int             fnParIdentFlag = 0;
        String          fsParRelVerb = "";
        int             fnParCardCd = 0;
        int             fnParCardQty = 0;
        String          fsDispRelEntityFromId = "";
        String          fsDispRelEntityToId = "";
        int             fnRelationExists = 0;

        // database objects
        TheDiagram      foParentDiagram = null;
        TheDiagram      foStoredDisplayDiagram = null;
        TheEntity       foParEntityFrom = null;
        TheEntity       foParEntityTo = null;
        TheRelation     foParentRelation = null;
        TheEntity       foDispEntityFrom = null;
        TheEntity       foDispEntityTo = null;
        TheRelation     foChildRelation = null;
        
        // inner loop objects
        int             fnParRelKeyGrpQty = 0;
        int             fnParRelKeyGrpROLEQty = 0;
        String          fsParRelKgNm = "";
        String          fsParRelKgFKNm = "";
        String          fsParRelKgColNm = "";
        String          fsParRelKgRoleNm = "";
        
        // inner inner loop objects
        TheRelation         foNewDispRelation = null;
        TheRelationKeyGroup foParTempRelKeyGrp = null;
        TheRelationKeyGroup foDispNewRelKeyGrp = null;
        
        // 1) get session info and see if object on stored display
        fsDiagId = goCurrentDiagram.getDiagId();
        // With no parent id the current diagram is not a stored display and the method returns.
        fsParentDiagId = goCurrentDiagram.getParentDiagId();
        
        if(fsParentDiagId.equalsIgnoreCase("")) {
            return;
        }

        // Both diagrams are found among open diagrams, so the parent must be open.
        foParentDiagram = getDiagramById(fsParentDiagId);
        foStoredDisplayDiagram = getDiagramById(fsDiagId);
        
        // 2a) for every relationship on the parent, if BOTH tables are on stored display, refresh it
        for(int fnParRelCtr = 0; fnParRelCtr < foParentDiagram.getRelationListQty(); fnParRelCtr++) {
            // Each parent relation is considered once. Its end-table ids drive the matching below.
            foParentRelation = foParentDiagram.getRelationFromList(fnParRelCtr);
            foParEntityFrom = foParentRelation.getEntityFrom();
            foParEntityTo = foParentRelation.getEntityTo();
            
            // get data of current parent relation
            fsParEntityFromId = foParEntityFrom.getEntityId();
            fsParEntityToId = foParEntityTo.getEntityId();
            fnParIdentFlag = foParentRelation.getIdentifyingRelationFlag();
            fsParRelVerb = foParentRelation.getRelationVerb();
            fnParCardCd = foParentRelation.getCardinalityCd();
            fnParCardQty = foParentRelation.getCardinalityQty();
            
            // Reset for each relation. The break leaves foDispEntityFrom on the matching display
            // table.
            fnParentFromFound = 0;
            // Linear scan of the display's tables for the relation's source id, ignoring case.
            for(int fnDispEntFromCtr= 0; fnDispEntFromCtr < foStoredDisplayDiagram.getEntityListQty(); fnDispEntFromCtr++) {
                foDispEntityFrom = foStoredDisplayDiagram.getEntityFromList(fnDispEntFromCtr); 
                fsDispEntityFromId = foDispEntityFrom.getEntityId();
                // Ids are compared ignoring case, as elsewhere in this class.
                if(fsDispEntityFromId.equalsIgnoreCase(fsParEntityFromId)) {
                    fnParentFromFound = 1;
                    break;
                }
            }
            
            // The same search for the target table. On a hit foDispEntityTo holds the display's
            // copy.
            fnParentToFound = 0;
            for(int fnDispEntToCtr= 0; fnDispEntToCtr < foStoredDisplayDiagram.getEntityListQty(); fnDispEntToCtr++) {
                foDispEntityTo = foStoredDisplayDiagram.getEntityFromList(fnDispEntToCtr); 
                fsDispEntityToId = foDispEntityTo.getEntityId();
                if(fsDispEntityToId.equalsIgnoreCase(fsParEntityToId)) {
                    fnParentToFound = 1;
                    break;
                }
            }
            
            // skip relations already on the display
            fnRelationExists = 0;
            // The display counts as already holding the relation when any display relation joins
            // the same two ids in the same direction.
            for(int fnDispRelationCtr = 0; fnDispRelationCtr < foStoredDisplayDiagram.getRelationListQty(); fnDispRelationCtr++) {
                foChildRelation = foStoredDisplayDiagram.getRelationFromList(fnDispRelationCtr);
                fsDispRelEntityFromId = foChildRelation.getEntityFrom().getEntityId(); 
                fsDispRelEntityToId = foChildRelation.getEntityTo().getEntityId();
                // Only the end ids are compared, so a second parent relation between the same pair
                // is not copied.
                if(fsDispRelEntityFromId.equalsIgnoreCase(fsParEntityFromId)  &&
                    fsDispRelEntityToId.equalsIgnoreCase(fsParEntityToId)) {
                    fnRelationExists = 1;
                    break;
                }
            }
            
            // 2b) if not a duplicate relation then add relation on relatable stored display tables
            if(fnRelationExists == 0 && fnParentFromFound == 1 && fnParentToFound==1) {
                // The new relation joins the display's own table objects, not the parent's.
                foNewDispRelation = foStoredDisplayDiagram.addRelationToDiagEmpty(
                   foDispEntityFrom, foDispEntityTo);
                // The identifying flag, verb, cardinality code and quantity are copied from the
                // parent relation.
                foNewDispRelation.setIdentifyingRelationFlag(fnParIdentFlag);
                foNewDispRelation.setRelationVerb(fsParRelVerb);
                foNewDispRelation.setCardinalityCd(fnParCardCd);
                foNewDispRelation.setCardinalityQty(fnParCardQty);
                
                // 3) for each of the parent keygroup and role fields replicate the column names and roles
                fnParRelKeyGrpQty = foParentRelation.getRelKeyGroupQty();
                // Each parent key group becomes a new key group on the display relation.
                for(int fnParRelKgCtr = 0; fnParRelKgCtr < fnParRelKeyGrpQty; fnParRelKgCtr++){
                    foParTempRelKeyGrp = foParentRelation.getRelKeyGroupByIndex(fnParRelKgCtr);
                    // Positions 0 and 1 of the parent key group supply the group name and
                    // foreign-key name.
                    fsParRelKgNm = foParTempRelKeyGrp.getRelKeyGroupFieldByPos(0);
                    // Reads the foreign-key name for the new group.
                    fsParRelKgFKNm = foParTempRelKeyGrp.getRelKeyGroupFieldByPos(1);
                    // The new group starts with those two names. Its column and role lists are
                    // filled below.
                    foDispNewRelKeyGrp = foNewDispRelation.fAddNewKeyGroup(fsParRelKgNm,fsParRelKgFKNm);

                    // The role count sets how many column and role pairs are copied.
                    fnParRelKeyGrpROLEQty = foParTempRelKeyGrp.getRelKeyGroupRoleQty();
                    for(int fnParRelKgRoleCtr = 0; fnParRelKgRoleCtr < fnParRelKeyGrpROLEQty; fnParRelKgRoleCtr++){
                        // Column and role are read at the same index and appended in the same
                        // order, so the two lists stay parallel.
                        fsParRelKgColNm = foParTempRelKeyGrp.getRelKeyGroupColNm(fnParRelKgRoleCtr);
                        fsParRelKgRoleNm = foParTempRelKeyGrp.getRelKeyGroupRoleNm(fnParRelKgRoleCtr);
                        
                        // 4) do the created PARALLEL array entries
                        foDispNewRelKeyGrp.addRelKeyGroupColName(fsParRelKgColNm);
                        // Appended straight after its column so the indices stay matched.
                        foDispNewRelKeyGrp.addRelKeyGroupRoleName(fsParRelKgRoleNm);
                    }
                }
            }
        }
    }
    
    // Remove a stored display from the current diagram and close it if open
    // Attention: The file is not deleted - just the reference.
    public void fAction_Proj_RemoveStoredDisplay(DefaultMutableTreeNode foNode, String fsInDiagNm, String fsInDiagId) 
    {
        // Asks for confirmation, then removes the stored display from the current diagram's child
        // list, marks the diagram dirty and closes the display's window if it is open.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_Proj_RemoveStoredDisplay");
        try 
        {
            String fsTitle = goLabelProps.getLabel("Menu_Project");
            String fsMessage = goLabelProps.getLabel("Msg_ProjectConfirmRemoveDiag");
            fsMessage = fsMessage.replace("<DiagNm>",fsInDiagNm);
            // The question names the display through the <DiagNm> placeholder.
            int option = JOptionPane.showConfirmDialog(this, fsMessage, fsTitle,
                    JOptionPane.YES_NO_OPTION);
            // Only an explicit No cancels. A dismissed dialog goes ahead with the removal.
            if (option == JOptionPane.NO_OPTION) {
                return;
            }

            // The current diagram must be the display's parent, because the child is removed from
            // it by id.
            goCurrentDiagram.removeChildDiagramAsStoredDisplay(fsInDiagId);
            
            // Changing the child list means the parent must be saved again.
            goCurrentDiagram.setDirty(1);
            
            // Closes the display's window, if one is open for that id.
            closeDiagIfOpen(fsInDiagId);

        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_Proj_RemoveDiag",foErr);
        }
    }    

    private void closeDiagIfOpen(String fsInDiagId) 
    {
        // Closes the window of the open diagram with this id and removes it from both open lists.
        try 
        {
        // close the internal frame showing this diagram
            for (int fnCtr = 0; fnCtr < goGuiInternalFrameList.size(); fnCtr++) 
            {
                // Frame and diagram are read at the same index.
                GuiInternalFrame foTempInternalFrame = goGuiInternalFrameList.get(fnCtr);
                // The diagram at that index identifies the frame.
                TheDiagram foTempDiagram = goTheOpenDiagramList.get(fnCtr);

                // Matched on diagram id, ignoring case.
                if (foTempDiagram.getDiagId().equalsIgnoreCase(fsInDiagId)) {
                    goCurrGuiInternalFrame = foTempInternalFrame;
                    // The frame becomes current before closing, and fDeleteDiagFromLists later
                    // picks a new current pair.
                    goCurrGuiInternalFrame.setClosed(true);
                    // If the frame's own close handling did not remove it, it is removed here.
                    if (goGuiInternalFrameList.contains(foTempInternalFrame)) {
                        fDeleteDiagFromLists(foTempInternalFrame);    // closed although its save was cancelled
                    }
                }
            }
        }
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.closeDiagIfOpen",foErr);
        }        
    }
    
/**
 * ********************************************************************************************
 * Actions NOT involving the project and not linked to toolbar or menu buttons
 * ********************************************************************************************
 */
    private void fAction_System_Properties() 
    {
        // Opens the system properties dialog for this frame. Any exception goes to the error
        // dialog.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_System_Properties");

        try 
        {
            DlgSystemProperties foDlgSysProp = new DlgSystemProperties(this);
            foDlgSysProp.setVisible(true);
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_System_Properties",foErr);
        } 
    }

    public void fAction_System_DataDomains() 
    {
        // Opens the data domain editor. When domains belong to the project, the project is marked
        // dirty whether or not anything was edited.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_System_DataDomains");
        try 
        {
            DlgDataDomainEditor foDlgDataDomainEdit = new DlgDataDomainEditor(this);
            foDlgDataDomainEdit.setVisible(true);           
            // Checked after setVisible returns.
            if(getPref_DataDomainsInProjectFlag().equalsIgnoreCase("1")) {
                m_nProjectDirty = 1; // dirty if the data domains are part of the project
            }
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_System_DataDomains",foErr);
        }
    }

    private void fAction_File_Exit() 
    {
        // Exit path used by File Exit, the close button and a language change: asks to save a
        // dirty project, then always calls fCloseUpApp.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_File_Exit");
        String fsTitle = "";
        String fsMessage = "";

        try {
            // Only a dirty project prompts.
            if (m_nProjectDirty == 1) 
            {
                fsTitle = goLabelProps.getLabel("Menu_Project");
                fsMessage = goLabelProps.getLabel("Proj_SaveChanges");
                int option = JOptionPane.showConfirmDialog(this, fsMessage, fsTitle,
                        JOptionPane.YES_NO_OPTION);
                // Yes saves the project and its diagram files. No skips saving and the program
                // still exits.
                if (option == JOptionPane.YES_OPTION) 
                {
                  // A save error is shown in the error dialog, and the exit still goes ahead.
                  getProject().fSaveProjectAndDiagFiles();
                } 
            }
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_File_Exit",foErr);
        } 

        // Outside the try, so it runs whatever happened above.
        fCloseUpApp();
    }
    
    private void fCloseUpApp() 
    {
        // Saves preferences, dialog sizes and the recent-project cache, then ends the process with
        // status 0.
        try 
        {
            // The divider position is saved as TREE_SIZE, so the next start restores the tree
            // width, or a hidden tree when it is 0.
            int fnTemp = goSplitPane.getDividerLocation();
            // Stored as text, to be parsed again by initUI at the next start.
            goPreferences.setPref("TREE_SIZE", Integer.toString(fnTemp));
            // Language, folders and the two startup flags are written from their fields. The other
            // preferences were already written by their setters.
            goPreferences.setPref("GUI_LANGUAGE", gsPref_GuiLanguage );
            goPreferences.setPref("LAST_OPEN_DIR", gsPref_LastOpenPath );
            goPreferences.setPref("LAST_OUTPUT_DIR", gsPref_LastOutputDir );
            goPreferences.setPref("AUTO_LOAD_LAST_PROJECT_ON_STARTUP_FLAG", gsPref_AutoLoadLastProjectOnStartupFlag );
            goPreferences.setPref("DATA_DOMAINS_IN_PROJECT_FLAG", gsPref_DataDomainsInProjectFlag );
            
            // Writes the preference store to file. It is written here, once, at exit.
            goPreferences.savePropsToFile();
            goDialogProps.savePropsToFile();
            
            // save the recently used files cache
            goMRUProjects.saveMRUtoFile();
            
            // Only reached if the three writes above succeed. An exception shows the error dialog
            // and leaves the program running.
            System.exit(0);
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fActionRecalcAllRelations",foErr);
        } 
    }
    
    /**
     * Cuts the current diagram's selected entity after checking that a diagram and a selection
     * exist.
     */
    public void fAction_Edit_Cut() 
    {
        String fsTitle = "";
        String fsMessage = "";
         
        // The dialog title is the Cut label, also used for the selection message.
        fsTitle = goLabelProps.getLabel("Menu_Edit_Cut");                    
        // No diagram open gives a message instead of an action.
        if (goCurrentDiagram == null) {
            fsMessage = goLabelProps.getLabel("Msg_Cut_OpenDiag");
            JOptionPane.showMessageDialog(null, fsMessage,
                    fsTitle, JOptionPane.QUESTION_MESSAGE);
            return;
        }
        
        // No selected entity gives a message.
        if (goCurrentDiagram.getCurrEntity() == null) 
        {
            fsMessage = goLabelProps.getLabel("Msg_Cut_SelectEntity");
            JOptionPane.showMessageDialog(null, fsMessage,
                    fsTitle, JOptionPane.QUESTION_MESSAGE);
            return;
        }  
        
        try 
        {
            // Argument 1 asks fDeleteEntity to keep the entity for pasting, per the existing
            // comment.
            goCurrentDiagram.fDeleteEntity(1);  // remove & keep for paste
        }
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_Edit_Cut",foErr);
        }
    }    
    
    /**
     * Records the current diagram's selected entity for a later Paste, after the same checks as
     * Cut.
     */
    public void fAction_Edit_Copy() 
    {
        String fsTitle = "";
        String fsMessage = "";
         
        // Same checks and messages as Cut, with the Copy labels.
        fsTitle = goLabelProps.getLabel("Menu_Edit_Copy");                    
        if (goCurrentDiagram == null) {
            fsMessage = goLabelProps.getLabel("Msg_Copy_OpenDiag");
            JOptionPane.showMessageDialog(null, fsMessage,
                    fsTitle, JOptionPane.QUESTION_MESSAGE);
            return;
        }
        
        // A selected entity is required before copying.
        if (goCurrentDiagram.getCurrEntity() == null) 
        {
            fsMessage = goLabelProps.getLabel("Msg_Copy_SelectEntity");
            JOptionPane.showMessageDialog(null, fsMessage,
                    fsTitle, JOptionPane.QUESTION_MESSAGE);
            return;
        }        

        try 
        {
            // Only the reference is kept. A paste later copies the entity as it is at that moment.
            setCopiedEntity(goCurrentDiagram.getCurrEntity());
        }
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_Edit_Copy",foErr);
        } 
    }    
    
    /**
     * Pastes the copied entity into the current diagram and refreshes that diagram's tables in the
     * tree.
     */
    public void fAction_Edit_Paste() 
    {
        String fsTitle = "";
        String fsMessage = "";
         
        // A diagram must be open and something must have been copied.
        fsTitle = goLabelProps.getLabel("Menu_Edit_Paste");                    
        if (goCurrentDiagram == null) {
            fsMessage = goLabelProps.getLabel("Msg_Paste_OpenDiag");
            JOptionPane.showMessageDialog(null, fsMessage,
                    fsTitle, JOptionPane.QUESTION_MESSAGE);
            return;
        }
        
        // Nothing copied yet gives a message.
        if (getCopiedEntity() == null) 
        {
            fsMessage = goLabelProps.getLabel("Msg_Paste_SelectEntity");
            JOptionPane.showMessageDialog(null, fsMessage,
                    fsTitle, JOptionPane.QUESTION_MESSAGE);
            return;
        }     
        
        try 
        {
            // do the actual clone copy of all things
            goCurrentDiagram.pasteEntity( getCopiedEntity(), 0); 
            
            // refresh the tree for the new table
            goTree.fSelectNodeOfCurrentDiagram(goCurrentDiagram.getFileName(), goCurrentDiagram.getDiagId());
            // Rebuilds the table nodes so the pasted table appears, then expands and reselects the
            // diagram's node.
            goTree.fRefreshTablesForDiag();

            // Expand and select are repeated after the refresh so that the new nodes are visible.
            goTree.fExpandAllNodes(goTree, 0, goTree.getRowCount());
            goTree.fSelectNodeOfCurrentDiagram(goCurrentDiagram.getFileName(), goCurrentDiagram.getDiagId());
        }
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_Edit_Paste",foErr);
        } 
    }    
    
    private void fAction_View_Tree() 
    {
        // Shows or hides the tree by moving the split divider and swaps the menu text to match.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_View_Tree");
        int fnTemp = 0;
        String fsLabelTree = goLabelProps.getLabel("Menu_View_ExplorerTree");
        String fsLabelViewShow = goLabelProps.getLabel("Menu_View_Show");
        String fsLabelViewHide = goLabelProps.getLabel("Menu_View_Hide");        

        try 
        {
                // The current divider position decides the direction.
                fnTemp = goSplitPane.getDividerLocation();
                // A divider at 5 or less counts as hidden, so the tree opens at 200 pixels rather
                // than the saved width.
                if (fnTemp <= 5) {  // Open
                    // Opens the tree at a fixed 200 pixels, and the item now offers Hide.
                    goSplitPane.setDividerLocation(200);
                    goMenuItemView_ExplorerTree.setText(fsLabelTree + " " + fsLabelViewHide);
                }   // Close
                else {
                    // Hiding moves the divider to 0, so for example 270 becomes 0 and the item
                    // offers Show.
                    goSplitPane.setDividerLocation(0);
                    goMenuItemView_ExplorerTree.setText(fsLabelTree + " " + fsLabelViewShow);
                }
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_View_Tree",foErr);
        }         
    }
    
    private void fAction_View_Search( )
    {
        // Toggles the field-search row in the tree panel and keeps gnFieldSearchShow and the menu
        // text in step.
        goLog.fWriteToLog(1, "GuiBaseFrame.fAction_View_Search");        
        String fsLabelSearch = goLabelProps.getLabel("FieldSearch_MenuSearchField");
        String fsLabelViewShow = goLabelProps.getLabel("Menu_View_Show");
        String fsLabelViewHide = goLabelProps.getLabel("Menu_View_Hide");         

        try 
        {
            // turn searching off and on
            if ( gnFieldSearchShow == 0 )
            {
                // the search drop down appears as a row when the menu item is triggered
                goLeftTreePanel.setSearchVisibility(true);
            
                // swap menu text
                goMenuItemView_FieldSearch.setText(fsLabelSearch + " " + fsLabelViewHide);
                // 1 records that the search row is now shown.
                gnFieldSearchShow = 1;
            }
            else
            {
               // the search drop down disappears
               goLeftTreePanel.setSearchVisibility(false);
                
                // swap menu text
               goMenuItemView_FieldSearch.setText(fsLabelSearch + " " + fsLabelViewShow); 
               // 0 records that the search row is hidden again.
               gnFieldSearchShow = 0;
            }
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fAction_View_Search",foErr);
        }         
    }

    /**
     * ********************************************************************************************
     * Support for windows and useful in removing diagrams from lists
     * ********************************************************************************************
     */
    // Remove a closed frame and its diagram from the open lists
    public void fDeleteDiagFromLists(GuiInternalFrame foInternalFrame) 
    {
        // Removes a closed frame and its diagram from both open lists at the same index, then
        // makes the last remaining pair current.
        goLog.fWriteToLog(1, "GuiBaseFrame.fDeleteDiagFromLists");
        GuiInternalFrame foTempGuiInternalFrame = null;
        int fnDeleteThisOne = -1;
        int fnCtr = 0;
        int fnFramesQty;

        try {
            // There is no break, so the last index whose frame equals the argument is used.
            for (fnCtr = 0; fnCtr < goGuiInternalFrameList.size(); fnCtr++) {
                foTempGuiInternalFrame = goGuiInternalFrameList.get(fnCtr);
                // Uses equals on the frames.
                if (foTempGuiInternalFrame.equals(foInternalFrame)) {
                    fnDeleteThisOne = fnCtr;
                }
            }
            // The frame must be in the list. With no match the index stays -1 and remove throws,
            // which ends in the error dialog.
            goGuiInternalFrameList.remove(fnDeleteThisOne);      // Delete from GUI Frame List
            // The same index is removed from the diagram list, which keeps the two lists paired.
            goTheOpenDiagramList.remove(fnDeleteThisOne);             // Delete from Diagram List

            // Take the diagram at the end of it all as the current one
            fnFramesQty = goGuiInternalFrameList.size();
            // With no frames left, both current fields become null and the search tool is cleared.
            if (fnFramesQty < 1) {
                goCurrentDiagram = null;
                goCurrGuiInternalFrame = null;
                goLeftTreePanel.clearSearchTool();
            } else {
                // The last remaining pair becomes current: with three open and index 0 closed, the
                // old index 2, now index 1, is taken.
                goCurrentDiagram = goTheOpenDiagramList.get(fnFramesQty - 1);
                goCurrGuiInternalFrame = goGuiInternalFrameList.get(fnFramesQty - 1);
            }

            buildWindowsMenu();
        } catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.fDeleteDiagFromLists",foErr);
        }
    }

    /**
     * Returns the index of the open diagram with this id, ignoring case, or -1. The last match
     * wins.
     */
    private int fFindOpenDiagFromList(String fsInDiagId, String fsInDiagFileNm) 
    {
        // -1 is returned when no open diagram has the id.
        int fnFoundIndex = -1;
        String fsTempDiagId = ""; // diagram level compare

        int fnDiagListMax = goTheOpenDiagramList.size();
        // There is no break, so every diagram is checked.
        for (int fnCtr = 0; fnCtr < fnDiagListMax; fnCtr++) 
        {
            TheDiagram foDiagTemp = goTheOpenDiagramList.get(fnCtr);
            fsTempDiagId = foDiagTemp.getDiagId();
            
            // The comparison uses the id, ignoring case.
            if (fsTempDiagId.equalsIgnoreCase(fsInDiagId)) { // are they the same 
                fnFoundIndex = fnCtr;
            }
        }
        // The index is valid for both open lists.
        return fnFoundIndex;
    }

    /**
     * Resets the window title of an open diagram to "<name> V<4 digits>" from its current name and
     * version.
     */
    public void updateInternalFrameName(String fsInDiagId, String fsInDiagFileNm)
    {
        int fnTempDiagVersionNum = 0;
        String fsTempDiagName = ""; // diagram level compare
        int     fnFoundIndex = -1;        
                
        try 
        {
           // Finds the open diagram by id and uses the same index for its frame.
           fnFoundIndex = fFindOpenDiagFromList(fsInDiagId, fsInDiagFileNm);
            
            // A diagram that is not open is ignored.
            if (fnFoundIndex > -1) 
            {
                TheDiagram foDiagTemp = goTheOpenDiagramList.get(fnFoundIndex);
                fsTempDiagName = foDiagTemp.getName();
                fnTempDiagVersionNum = foDiagTemp.getVersionNum();
                // Version 7 of "Sales" gives the title "Sales V0007".
                String fsDiagName = fsTempDiagName + " V" + 
                    String.format("%04d",fnTempDiagVersionNum);
                
                // The frame at the same index is the diagram's window.
                GuiInternalFrame foTempFrame = goGuiInternalFrameList.get(fnFoundIndex);                
                foTempFrame.setTitle(fsDiagName);
            }
        } 
        catch (Exception foErr) {
            BIG_ERROR_RESPONSE("GuiBaseFrame.updateInternalFrameName",foErr);
        }
    }
    
    
    // pointer settings for the diagram
    public void fAction_Diagram_PointerReset( ) {
        // if there is no open diagram cancel
        if(goCurrentDiagram == null) {
            return;
        }
        
        // Sets the current diagram's pointer back to its default mode. With no diagram this does
        // nothing.
        goCurrentDiagram.fSetPointerToDefault( ); // resets all icons to default
    }
    
    /**
     * Switches the current diagram's pointer to adding text, with argument 1 passed as given. With
     * no diagram this does nothing.
     */
    public void fAction_Diagram_PointerTextAdd(){
        // if there is no open diagram cancel
        if(goCurrentDiagram == null) {
            return;
        }
        
        // The argument is passed through unchanged.
        goCurrentDiagram.fSetPointerToAddText(1);
    }    
    
    /**
     * Switches the pointer to adding a table on the current diagram, if one exists.
     */
    public void fAction_Diagram_PointerTableAdd(){
        // if there is no open diagram cancel
        if(goCurrentDiagram == null) {
            return;
        }        

        // The argument is passed through unchanged.
        goCurrentDiagram.fSetPointerToAddTable(1);
    }    

    /**
     * Switches the pointer to adding a key link on the current diagram, if one exists.
     */
    public void fAction_Diagram_PointerLinkPKAdd(){
        // if there is no open diagram cancel
        if(goCurrentDiagram == null) {
            return;
        }        

        // The argument is passed through unchanged.
        goCurrentDiagram.fSetPointerToAddLinkPK(1);
    }    
        
    /**
     * Passes a data flow icon type code to the current diagram's cursor setting. With no diagram
     * this does nothing.
     */
    public void fAction_Diagram_PointerDFD(int fnInDfdIconTypeCd) {
        // if there is no open diagram cancel
        if(goCurrentDiagram == null) {
            return;
        }        
        
        // The icon code is passed through unchanged.
        goCurrentDiagram.fSetCursorToDFDIcon(fnInDfdIconTypeCd);
    }
    
    /**
     * Passes a swim-lane icon type code to the current diagram's cursor setting. With no diagram
     * this does nothing.
     */
    public void fAction_Diagram_PointerSwim(int fnInSwimIconTypeCd) {
        // if there is no open diagram cancel
        if(goCurrentDiagram == null) {
            return;
        }        
        
        // The icon code is passed through unchanged.
        goCurrentDiagram.fSetCursorToSwimIcon(fnInSwimIconTypeCd);
    }
    
    
    /**
     * ***************************************************************************************
     * The Status Bar
     * Always bottom of the frame
     * ***************************************************************************************
     */
    public class TheStatusBar extends JLabel 
    {
        /**
         * A one-line label used as the status bar on the window's south edge.
         */
        public TheStatusBar() 
        {
            super();
            // The preferred size fixes a 16-pixel height. The border layout stretches the width to
            // the window.
            super.setPreferredSize(new Dimension(100, 16));
            // initUI replaces this literal with the translated ready message.
            setMessage("Ready");
        }

        /**
         * Every message is shown with one leading space, for example " Saved".
         */
        public void setMessage(String fsInMessage) 
        {
            // One leading space keeps the text off the window edge.
            setText(" " + fsInMessage);
        }
    } // end of status bar

    /**
     * ***************************************************************************************
     * Windows menu item linked to a frame and its diagram
     * ***************************************************************************************
     */
    class BaseWindowMenuItem extends JCheckBoxMenuItem 
    {

        /**
         * The frame this Window-menu item brings forward. It is set once, in the constructor.
         */
        private GuiInternalFrame m_frame;
        private TheDiagram m_oTheDiagram;

        /**
         * Pairs one frame with its diagram so that the shared click handler can make both current
         * from the event source alone.
         */
        public BaseWindowMenuItem(GuiInternalFrame foInFrame, TheDiagram foInDiag) 
        {
            m_frame = foInFrame;
            m_oTheDiagram = foInDiag;
        }

        public GuiInternalFrame getFrame() 
        {
            return m_frame;
        }

        public TheDiagram getDiag() 
        {
            return m_oTheDiagram;
        }
    }
        
    /**
     * Prints the structure and values of an XML file to the console, for inspection.
     */
    private void fReverse_XML( String fsInFilePath)
    {
        // The trace text is logged as written.
        goLog.fWriteToLog(1, "TheDiagram.loadFromFile");

        String fsXmlTagNm = "";
        String fsOutElement = "";
        Node foChildNode1 = null;

        try 
        {
            // Parsed with external entities and external DTDs switched off, as in
            // loadDatabaseEnginesFromFile.
            File inputFile = new File(fsInFilePath);

            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // do not resolve external entities
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            // Any parse failure goes to the catch below and is printed.
            Document foDoc = dBuilder.parse(inputFile);
            // normalize merges adjacent text nodes before walking.
            foDoc.getDocumentElement().normalize();

            System.out.println("Root element2 :" + foDoc.getDocumentElement().getNodeName());

            Element foDocElement1 = foDoc.getDocumentElement();
            // The walk starts at the root's first child and moves along its siblings.
            foChildNode1 = foDocElement1.getFirstChild();
   
            // The loop steps to the next sibling before each check.
            while (foChildNode1.getNextSibling() != null) {  // move to next sibling
                foChildNode1 = foChildNode1.getNextSibling();
                // Only elements are printed. Text and comment nodes between them are passed over.
                if (foChildNode1.getNodeType() == Node.ELEMENT_NODE) {  // get into element
                    fsXmlTagNm = foChildNode1.getNodeName();
                    // This searches the whole document, so the value printed is that of the first
                    // element with this tag name anywhere, not necessarily this one.
                    NodeList nList1 = foDoc.getElementsByTagName(fsXmlTagNm);
                    // The value is the text of that element's first child node.
                    fsOutElement = nList1.item(0).getChildNodes().item(0).getTextContent();

                    // get into the element and see if there are any children
                    NodeList foChildList = foChildNode1.getChildNodes();
                    // An element with exactly one child node is printed as a name and value pair.
                    // Anything else is printed as a heading and walked recursively.
                    int fnChildListQty = foChildList.getLength();
                    if (fnChildListQty == 1) {
                        System.out.println("foChildNode1 - Name=" + fsXmlTagNm + " Value=" + fsOutElement);
                    }
                    else {
                        System.out.println("\nfoChildNode1 - fsXmlTagNm :" + fsXmlTagNm);
                        System.out.println("childElement fnChildListQty :" + fnChildListQty);
                        // The recursion starts at level 1 for the root's direct children.
                        fReverseXML_Element( foChildList, 1);
                    }
                }
            }   
        }
         catch (Exception e) {
            e.printStackTrace();
            System.out.println("Exception : " + e.getMessage());
        }            
    }
    
    // prints nested xml elements, at most ten levels deep
    private void fReverseXML_Element(NodeList foInChildList, int fnInRecursionLevel){
        // Recursively prints a list of nodes and their nested elements, with the level number at
        // the start of each line.
        int     fnNextRecursionLevel=0; 
        int     fnChildListQty=0;
        String  fsXmlTagNm="";
        String  fsOutElement="";
       
        Node         foTempNode = null;
        NodeList     foNodeListn = null;

        // A call at level 10 or more returns at once, so output stops after nested level 9.
        if( fnInRecursionLevel > 9) {
            return;
        }
        
        // Children are printed one level deeper.
        fnNextRecursionLevel = fnInRecursionLevel+1;
        // Every node in the list is checked, and only elements are printed.
        for (int fnCtr = 0; fnCtr < foInChildList.getLength(); fnCtr++) {
            foTempNode = foInChildList.item(fnCtr);
            // Text and other non-element nodes are passed over.
            if (foTempNode.getNodeType() == Node.ELEMENT_NODE) {
                Element childElement = (Element) foTempNode;
                fsXmlTagNm = foTempNode.getNodeName();
                System.out.println("Level="+fnInRecursionLevel+" fsXmlTagNm :" + fsXmlTagNm);
                
                // The child count decides between the value branch and going one level deeper.
                NodeList foChildList = foTempNode.getChildNodes();
                fnChildListQty = foChildList.getLength();
                
                System.out.println("Level="+fnInRecursionLevel+"fnChildListQty :" + fnChildListQty);
                
                // One child node is treated as a leaf and printed with its value.
                if(fnChildListQty == 1) {
                    foNodeListn = childElement.getElementsByTagName(fsXmlTagNm);
                    fsOutElement = foNodeListn.item(0).getChildNodes().item(0).getTextContent();
                    System.out.println("Level="+fnInRecursionLevel+"foChildNode1 - Name=" + fsXmlTagNm + " Value=" + fsOutElement);
                } 
                else {
                    // Elements with several children print a heading and then recurse one level
                    // deeper.
                    System.out.println("Level="+fnInRecursionLevel+"\nfoChildNode1 - fsXmlTagNm :" + fsXmlTagNm);
                    System.out.println("Level="+fnInRecursionLevel+"childElement fnChildListQty :" + fnChildListQty);                    
                    // deeper
                    fReverseXML_Element(foChildList, fnNextRecursionLevel);
                }
            }
        } 
    }
}
