/*
 * Lets the user pick an .xlsx workbook, lists its sheet names, previews one table sheet in a fixed
 * grid, and then copies schema name, description and per-attribute text from each table sheet into
 * matching entities of the parent diagram. Opening a file runs fInitReadOfExcelFileToGetTabs,
 * which sets goWorkBook and gnTabQty, and then fInitReadOfFirstTableTab, which reads that same
 * workbook. The Import button later walks goWorkBook from gnStartTabNum onward. The column-number
 * fields are shared state read by both the preview and the import, so they must hold the wanted
 * values before Import is pressed. Each table sheet is read with the table name in row 0, the
 * schema in row 2 and the description in row 4, all from column 1, and with a header row followed
 * by attribute rows from index 5 on.
 */
package com.IxmeLor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Modal dialog that owns the loaded workbook and the preview arrays for as long as it is open;
 * every change to the diagram happens in fLoadSheetToModelTable.
 */
public class DlgDiagDictImport extends JDialog {

	private SingletonLocalLog			goLog = null;
	private SingletonLabelProperties	goLabelProps;
	private SingletonAppProperties		goPreferences = null;
	private GuiBaseFrame 				goParentFrame = null;
	private TheDiagram					goParentDiagram = null;
	
	/**
	 * Zero-based sheet index where Import starts. The default of 1 leaves sheet 0 out, and the
	 * start-tab field can change it.
	 */
	private int         				gnStartTabNum = 1;
	/**
	 * Number of sheets in the last workbook read. The start-tab field resets to 1 when a value
	 * above gnTabQty + 1 is entered; for example, with 3 sheets, 4 is kept and 5 becomes 1.
	 */
	private int         				gnTabQty = 0;
	/**
	 * Zero-based cell indexes of each attribute field within a sheet row, used by both the preview
	 * and the import. Only name, user name, description and values have entry fields, so key label
	 * and data type stay at 2 and 3.
	 */
	private int         				gnColNo_AttribNm = 0;
	private int         				gnColNo_UserNm = 1;
	private int         				gnColNo_KeyLabel = 2;
	private int         				gnColNo_DataTypeNm = 3;
	private int         				gnColNo_AttribDesc = 4;
	private int         				gnColNo_AttribValues = 5;
	/**
	 * Upper bound for the column fields. It starts at 6 and is replaced by the cell count of the
	 * last row fInitDisplayFirstSheet looked at, so if that row has 4 cells, any entry above 4
	 * falls back to its default.
	 */
	private int							gnMaxAttribCols = 6;
	
	private JTextField      			goTxtStartTabNum = null;
	private JTextField      			goTxtInputFilePath = null;
	private JTextField      			goTxtAttribNmCol = null;
	private JTextField      			goTxtUserNmCol = null;
	private JTextField      			goTxtDescCol = null;
	private JTextField      			goTxtValuesCol = null;
	
	private XSSFWorkbook 		 		goWorkBook = null;
	// Gives a blank or missing cell as "" and a number as its text, as the attribute rows are read.
	private DataFormatter				goDataFormatter = new DataFormatter();
    private JTable 				 		goGrid_ExcelTabs = null;
    private LocalGridAsListModel 		goModel_ExcelTabs = null;
    private JTable 				 		goGrid_FirstSheetCols = null;
    private LocalTableModelExcelSheet	goModel_FirstSheetCols = null;
    
	/**
	 * Size of the preview arrays: 6 columns and 11 rows. This fixes the grid at 11 rows whatever
	 * the sheet length, and gnRowQty also caps how far the preview scans.
	 */
	int 			gnColQty = 6;
    int 			gnRowQty = 11;
    /**
     * Backing arrays shared by the JTable constructor and LocalTableModelExcelSheet, so both see
     * the same cells. The preview writes into them in place and never resizes them.
     */
    private String[] gsArrayColNms = new String[gnColQty];
    private String[][] gsArrayRowData = new String[gnRowQty][gnColQty];
		

	/**
	 * Label properties must be loaded for the frame's GUI language before any getLabel call, so
	 * that step comes before the title, the column names and initUI.
	 */
	public DlgDiagDictImport(TheDiagram foInDiag) {

		goLog = SingletonLocalLog.getInstance();
		goPreferences = SingletonAppProperties.getInstance();
		
		goParentDiagram = foInDiag;
		// The parent frame supplies the GUI language, the icon, the stored dialog size and the
		// last-directory preference, so the diagram must already have a frame.
		goParentFrame=goParentDiagram.getParentFrame();
		String fsGuiLanguage = goParentFrame.getPref_GuiLanguage();		
		
		goLabelProps = SingletonLabelProperties.getInstance();
    	goLabelProps.getLabelProperties(fsGuiLanguage);
		
		this.setTitle(goLabelProps.getLabel("Menu_Diagram_DataDictImport"));

		this.setFont(Main.foFontStdLabel);
		this.setIconImage(goParentFrame.getDeIcon().getImage());
				
		// Header labels are filled before initUI, because initUI passes gsArrayColNms to the
		// preview JTable.
		gsArrayColNms[0] = goLabelProps.getLabel("EntEdit_Col1_Name");
		gsArrayColNms[1] = goLabelProps.getLabel("EntEdit_Col10_UserNm");
		gsArrayColNms[2] = goLabelProps.getLabel("EntEdit_Col0_Key");
		gsArrayColNms[3] = goLabelProps.getLabel("EntEdit_Col2_DisplayDataType");
		gsArrayColNms[4] = goLabelProps.getLabel("EntEdit_Col9_Desc");
		gsArrayColNms[5] = goLabelProps.getLabel("EntEdit_Col8_Values");

		initUI();
		
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        //Handle when window closed: remember the size.
        addWindowListener (new WindowAdapter() {
            // windowClosed fires after dispose, so Cancel, a successful Import and the window
            // close box all reach calcSizeOnExit.
            public void windowClosed (WindowEvent e) {
            	calcSizeOnExit();
            	setVisible(false);  
            }
        });		

        int fnWidth = 0;
        int fnHeight = 0;
        // Loads the stored size for this dialog key into the frame, with "530,230" as the fallback
        // text; the width and height getters below read what this call left there.
        goParentFrame.getDialogPrefs("DlgDiagDictImport", "530,230");
        fnWidth = goParentFrame.getDialogPref_Width();
        fnHeight = goParentFrame.getDialogPref_Height();
        setSize(fnWidth, fnHeight);
        
        setLocationRelativeTo(null); //Put Window in center of screen.
        // Modal, so a setVisible(true) call on this dialog blocks until it is disposed.
        setModal(true);

	}

	/**
	 * Saves the current size under the DlgDiagDictImport key as "width,height", raising each side
	 * to a floor first. For example, an 800 x 500 window is stored as "940,500", so the stored
	 * value is never below 940 by 410.
	 */
	private void calcSizeOnExit() {
	
        Dimension foDim = getSize();
        int fnWidth = (int) foDim.getWidth();
        int fnHeight = (int) foDim.getHeight();
        
        if (fnWidth < 940) {
        	fnWidth = 940;
        }
        if (fnHeight < 410) {
        	fnHeight = 410;
        }
		
		String fsWidth = Integer.toString(fnWidth);
		String fsHeight = Integer.toString(fnHeight);
		
		goParentFrame.setDialogPref("DlgDiagDictImport",fsWidth+","+fsHeight);  		
	}

	/**
	 * Creates every control, wires the buttons to fGetInputFile, onButtonImport and onCancel, and
	 * lays the controls out with GroupLayout. The message and file path sit on top, the tab list
	 * and the preview grid sit side by side with their number fields under them, and the three
	 * buttons form a right-hand column.
	 */
	private void initUI() {

		goLog.fWriteToLog(1, "DlgDiagDictImport.initUI");

		Container foContentPane = getContentPane();
		GroupLayout foLayout=new GroupLayout(foContentPane);
	
		String fsDesc = goLabelProps.getLabel("DiagImportExcel_ImportMsg");
		// A read-only, unfocusable JTextArea with the label background and border, so the long
		// import message wraps by word like a multi-line label.
		JTextArea foLabelImportFunction = new JTextArea(3,60);
		foLabelImportFunction.setText(fsDesc);
		foLabelImportFunction.setFont(Main.foFontStdLabel);
		foLabelImportFunction.setWrapStyleWord(true);
		foLabelImportFunction.setLineWrap(true);
		foLabelImportFunction.setOpaque(false);
		foLabelImportFunction.setEditable(false);
		foLabelImportFunction.setFocusable(false);
		foLabelImportFunction.setBackground(UIManager.getColor("Label.background"));
		foLabelImportFunction.setBorder(UIManager.getBorder("Label.border"));		
		

		JLabel foLabelImportFileName = new JLabel(goLabelProps.getLabel("DiagDictImport_ChooseFileToImport"));
		foLabelImportFileName.setFont(Main.foFontStdLabel);

		goTxtInputFilePath = new JTextField(30);
		goTxtInputFilePath.setFont(Main.foFontStdField);
		// Disabled so the path is only set through the Open button's chooser, which is what
		// triggers the workbook read.
		goTxtInputFilePath.setEnabled(false);  // Read only
		
		JButton fbButtonGetImportFile = new JButton(goLabelProps.getLabel("Btn_Open"));
		fbButtonGetImportFile.setFont(Main.foFontStdButton);
        fbButtonGetImportFile.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
            	fGetInputFile();
        }});

		goGrid_ExcelTabs = new JTable();
		goGrid_ExcelTabs.setFont(Main.foFontStdField);
		goGrid_ExcelTabs.getTableHeader().setFont(Main.foFontStdLabel);
		goGrid_ExcelTabs.setShowGrid(false);
		goGrid_ExcelTabs.setAutoCreateRowSorter(false);
		goGrid_ExcelTabs.setPreferredScrollableViewportSize(new Dimension(150, 50));
		goGrid_ExcelTabs.setFillsViewportHeight(true);
		goModel_ExcelTabs = new LocalGridAsListModel();
		// An empty string splits into one empty element, so the tab list starts with one blank row
		// until a workbook is read.
		goModel_ExcelTabs.setListFromCsv("");
		goModel_ExcelTabs.setColumnTitle(goLabelProps.getLabel("DiagImportExcel_Tabs"));
		goGrid_ExcelTabs.setModel(goModel_ExcelTabs);
		JScrollPane foScrollPane_GridExcelTabs = new JScrollPane(goGrid_ExcelTabs);
		foScrollPane_GridExcelTabs.getViewport().add(goGrid_ExcelTabs);
		foScrollPane_GridExcelTabs.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		

		// Built over the shared arrays and then given LocalTableModelExcelSheet, which reads the
		// same arrays, so the grid shows 11 rows of 6 columns from the start.
		goGrid_FirstSheetCols = new JTable(gsArrayRowData, gsArrayColNms);
		goGrid_FirstSheetCols.setFont(Main.foFontStdField);
		goGrid_FirstSheetCols.getTableHeader().setFont(Main.foFontStdLabel);
		goGrid_FirstSheetCols.setRowSelectionAllowed(true);
		goGrid_FirstSheetCols.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		goGrid_FirstSheetCols.setPreferredScrollableViewportSize(new Dimension(550,160));
		goGrid_FirstSheetCols.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		goModel_FirstSheetCols = new LocalTableModelExcelSheet();
		goGrid_FirstSheetCols.setModel(goModel_FirstSheetCols);
		JScrollPane foScrollPane_GridExcelSheet = new JScrollPane(goGrid_FirstSheetCols);
		foScrollPane_GridExcelSheet.getViewport().add(goGrid_FirstSheetCols);
		foScrollPane_GridExcelSheet.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		
		JLabel foLabelStartTabNum = new JLabel(goLabelProps.getLabel("DiagImportExcel_StartTabNum"));
		foLabelStartTabNum.setFont(Main.foFontStdLabel);
		
		goTxtStartTabNum = new JTextField(5);
		goTxtStartTabNum.setDocument(new Main.JTextFieldLimit(5,Main.knTextFieldType_Number));
        goTxtStartTabNum.setText(Integer.toString(gnStartTabNum));
        goTxtStartTabNum.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent ae) {
            	// On leaving the field, the text is parsed and replaced by 1 if it is above
            	// gnTabQty + 1, then stored in gnStartTabNum and shown again. Before any file is
            	// read, gnTabQty is 0, so only 0 and 1 are kept.
            	int fnTemp = Integer.parseInt(goTxtStartTabNum.getText());
                if (fnTemp > (gnTabQty + 1) ) {
                	fnTemp = 1;
                }
            	gnStartTabNum = fnTemp;
                goTxtStartTabNum.setText(Integer.toString(fnTemp));
            }});

		JLabel foLabelAttribNmCol = new JLabel(goLabelProps.getLabel("EntEdit_Col1_Name") + " " + goLabelProps.getLabel("EntEdit_Col_SuffixCol"));
		foLabelAttribNmCol.setFont(Main.foFontStdLabel);

		goTxtAttribNmCol = new JTextField(5);
		goTxtAttribNmCol.setDocument(new Main.JTextFieldLimit(5,Main.knTextFieldType_Number));
        goTxtAttribNmCol.setText(Integer.toString(gnColNo_AttribNm));
        goTxtAttribNmCol.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent ae) {
            	// Values above gnMaxAttribCols fall back to 0, the default name column; the result
            	// becomes gnColNo_AttribNm and is written back to the field.
            	int fnTemp = Integer.parseInt(goTxtAttribNmCol.getText());
                if (fnTemp > gnMaxAttribCols) {
                	fnTemp = 0;
                }
            	gnColNo_AttribNm = fnTemp;
                goTxtAttribNmCol.setText(Integer.toString(fnTemp));
            }});

		JLabel foLabelUserNmCol = new JLabel(goLabelProps.getLabel("EntEdit_Col10_UserNm") + " " + goLabelProps.getLabel("EntEdit_Col_SuffixCol"));
		foLabelUserNmCol.setFont(Main.foFontStdLabel);

		goTxtUserNmCol = new JTextField(5);
		goTxtUserNmCol.setDocument(new Main.JTextFieldLimit(5,Main.knTextFieldType_Number));
        goTxtUserNmCol.setText(Integer.toString(gnColNo_UserNm));
        goTxtUserNmCol.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent ae) {
            	// Same bound check as the name column, falling back to 1, the default user-name
            	// column.
            	int fnTemp = Integer.parseInt(goTxtUserNmCol.getText());
                if (fnTemp > gnMaxAttribCols) {
                	fnTemp = 1;
                }
            	gnColNo_UserNm = fnTemp;
                goTxtUserNmCol.setText(Integer.toString(fnTemp));
            }});		

		JLabel foLabelDescCol = new JLabel(goLabelProps.getLabel("EntEdit_Col9_Desc") + " " + goLabelProps.getLabel("EntEdit_Col_SuffixCol"));
		foLabelDescCol.setFont(Main.foFontStdLabel);

		goTxtDescCol = new JTextField(5);
		goTxtDescCol.setDocument(new Main.JTextFieldLimit(5,Main.knTextFieldType_Number));
        goTxtDescCol.setText(Integer.toString(gnColNo_AttribDesc));
        goTxtDescCol.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent ae) {
            	// Falls back to 4, the default description column, when above gnMaxAttribCols.
            	int fnTemp = Integer.parseInt(goTxtDescCol.getText());
                if (fnTemp > gnMaxAttribCols) {
                	fnTemp = 4;
                }
            	gnColNo_AttribDesc = fnTemp;
                goTxtDescCol.setText(Integer.toString(fnTemp));
            }});		

		JLabel foLabelValuesNmCol = new JLabel(goLabelProps.getLabel("EntEdit_Col8_Values") + " " + goLabelProps.getLabel("EntEdit_Col_SuffixCol"));
		foLabelValuesNmCol.setFont(Main.foFontStdLabel);

		goTxtValuesCol = new JTextField(5);
		goTxtValuesCol.setDocument(new Main.JTextFieldLimit(5,Main.knTextFieldType_Number));
        goTxtValuesCol.setText(Integer.toString(gnColNo_AttribValues));
        goTxtValuesCol.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent ae) {
            	// Falls back to 5, the default values column, when above gnMaxAttribCols.
            	int fnTemp = Integer.parseInt(goTxtValuesCol.getText());
                if (fnTemp > gnMaxAttribCols) {
                	fnTemp = 5;
                }
            	gnColNo_AttribValues = fnTemp;
                goTxtValuesCol.setText(Integer.toString(fnTemp));
            }});		

		JButton fbButtonImport = new JButton(goLabelProps.getLabel("DiagImportExcel_Import"));
		fbButtonImport.setFont(Main.foFontStdButton);
        fbButtonImport.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
            	onButtonImport();
            }});		
		
		JButton fButtonCancel = new JButton(goLabelProps.getLabel("Btn_Cancel"));
		fButtonCancel.setFont(Main.foFontStdButton);
        fButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCancel();
            }});	
		
						
		// Horizontal layout: a left column holds the message, the file label, the path field and,
		// side by side, the tab list over the start-tab field and the preview over the four column
		// fields. A right column holds the Open, Import and Cancel buttons.
		foLayout.setHorizontalGroup(
						
				 foLayout.createSequentialGroup()
				      .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				    	  .addComponent(foLabelImportFunction)
					      .addComponent(foLabelImportFileName)
					      .addComponent(goTxtInputFilePath)
					      .addGroup(foLayout.createSequentialGroup()
						    .addGroup(foLayout.createParallelGroup()
					    		  .addComponent(foScrollPane_GridExcelTabs)
					    		  .addGroup(foLayout.createSequentialGroup()
					    				  	.addComponent(foLabelStartTabNum)
					    				  	.addComponent(goTxtStartTabNum)
					        	)
						      )
						      .addGroup(foLayout.createParallelGroup()
						    		  .addComponent(foScrollPane_GridExcelSheet)
						    		  .addGroup(foLayout.createSequentialGroup()
						    	        	.addComponent(foLabelAttribNmCol)
						    	          	.addComponent(goTxtAttribNmCol)
						    	        	.addComponent(foLabelUserNmCol)
						    	          	.addComponent(goTxtUserNmCol)
						    	        	.addComponent(foLabelDescCol)
						    	          	.addComponent(goTxtDescCol)
						    	        	.addComponent(foLabelValuesNmCol)
						    	          	.addComponent(goTxtValuesCol)						    				  
						        	)
							   )
						  )
				      )
				      .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					      .addComponent(fbButtonGetImportFile)
					      .addComponent(fbButtonImport)
					      .addComponent(fButtonCancel)
					  )
			);
		
		// Vertical layout: the path field and the Open button share a row, the two grids share a
		// row with Import, all number fields share the next row, and Cancel sits alone at the
		// bottom.
		foLayout.setVerticalGroup(
						
				 foLayout.createSequentialGroup()
				      .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				    	  .addComponent(foLabelImportFunction)
					  )
				      .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					      .addComponent(foLabelImportFileName)
					  )
				      .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						    .addComponent(goTxtInputFilePath)
						    .addComponent(fbButtonGetImportFile)
					  )
				      .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						    .addComponent(foScrollPane_GridExcelTabs)
						    .addComponent(foScrollPane_GridExcelSheet)
						    .addComponent(fbButtonImport)
					  )
				      .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
				    	  	.addComponent(foLabelStartTabNum)
				    	  	.addComponent(goTxtStartTabNum)
				        	.addComponent(foLabelAttribNmCol)
				          	.addComponent(goTxtAttribNmCol)
				        	.addComponent(foLabelUserNmCol)
				          	.addComponent(goTxtUserNmCol)
				        	.addComponent(foLabelDescCol)
				          	.addComponent(goTxtDescCol)
				        	.addComponent(foLabelValuesNmCol)
				          	.addComponent(goTxtValuesCol)						    				  
					  )
				      .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
				    	  .addComponent(fButtonCancel)
				      )
			);

		// Gives the three buttons one width whatever their translated captions.
		foLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{ fButtonCancel, fbButtonImport, fbButtonGetImportFile });

		foLayout.setAutoCreateContainerGaps(true);
		foLayout.setAutoCreateGaps(true);
		foContentPane.setLayout(foLayout);
								
	}

	/**
	 * Asks for an .xlsx file, starting in the directory from the frame's last-directory
	 * preference. On approval it shows the chosen path, saves it back to that preference and reads
	 * the workbook. The tab read must come before the preview, because
	 * fInitReadOfExcelFileToGetTabs is what sets goWorkBook and gnTabQty. Cancelling the chooser
	 * changes nothing.
	 */
	private void fGetInputFile() {
	
		goLog.fWriteToLog(1, "DlgDiagDictImport.fGetOutputFile");
		
		String fsTemp = "";
		String fsPathNm = "";
		String fsFileNm = "";
		
		JFileChooser foFileChooserPO = new JFileChooser();
		FileFilter foFilterPO = new UtilExtensionFileFilter("xlsx",
				new String[] { "xlsx" });
		foFileChooserPO.setFileFilter(foFilterPO);

		fsTemp = goParentFrame.getPref_LastOutputDir();
		foFileChooserPO.setCurrentDirectory(new File(fsTemp));

		int fnResult = foFileChooserPO.showOpenDialog(this);
		if (fnResult == JFileChooser.APPROVE_OPTION) {
			fsPathNm = foFileChooserPO.getCurrentDirectory().toString();

			File foSelectedFile = foFileChooserPO.getSelectedFile();
			fsFileNm = foSelectedFile.getName();

			goTxtInputFilePath.setText(fsPathNm+File.separator+fsFileNm);
			// The full file path, not its folder, is stored; setCurrentDirectory resolves a file
			// path to its parent folder on the next open.
			goParentFrame.setPref_LastOutputDir(foSelectedFile.getPath());
			
			fInitReadOfExcelFileToGetTabs();
			fInitReadOfFirstTableTab();
		}
	
	}
	
	/**
	 * Opens the path in the file field as an XSSFWorkbook kept in goWorkBook, counts its sheets
	 * into gnTabQty and fills the tab list with their names in workbook order. Names are joined
	 * with commas and the trailing comma is removed. For example, sheets Index, Customer and Order
	 * give "Index,Customer,Order" and gnTabQty 3, which setListFromCsv splits back into three
	 * rows.
	 */
	private void fInitReadOfExcelFileToGetTabs() {
		
		Sheet	foSheet = null;
		int		fnSheetQty = 0;
		String	fsTabList = "";
		String 	fsSheetName = "";

		try {

			FileInputStream foFileStream = new FileInputStream(new File(goTxtInputFilePath.getText()));
            goWorkBook = new XSSFWorkbook(foFileStream);
            fnSheetQty = goWorkBook.getNumberOfSheets();
            
            // Reset before counting, so a second file does not add to the first one's total.
            gnTabQty = 0;
            fsTabList = "";
            
            for (int fnCtr = 0; fnCtr < fnSheetQty; fnCtr++) {
                foSheet = goWorkBook.getSheetAt(fnCtr);
                fsSheetName = foSheet.getSheetName();
            	fsTabList += fsSheetName + ",";
            	gnTabQty++;
            }
            
            // Only a workbook with at least one sheet leaves a trailing comma, so substring is
            // never called on an empty list.
            if (!(fsTabList.equalsIgnoreCase(""))) {
                fsTabList = fsTabList.substring(0, (fsTabList.length() - 1));  // get rid of suffix comma
            }
            
            goModel_ExcelTabs.setListFromCsv(fsTabList);

		} catch (FileNotFoundException e) {
			// A file that cannot be opened is reported in a dialog, and goWorkBook is cleared so no
			// earlier workbook is previewed or imported.
			goWorkBook = null;
			String fsTitle = "Error Reading File";
			String fsError = e.getMessage();
			JOptionPane.showMessageDialog(null, fsError, fsTitle, JOptionPane.ERROR_MESSAGE);
			System.out.println("DlgDiagDictImport fInitReadOfExcelFileToGetTabs FileNotFoundException=" + e.getMessage());
	   	} catch (IOException e) {
			String fsError = "Error Reading Excel File";
			String fsTitle = "Oopsie - An error occurred.  Details will be in the log too.";
			JOptionPane.showMessageDialog(null, fsError, fsTitle, JOptionPane.ERROR_MESSAGE);
			System.out.println("DlgDiagDictImport fInitReadOfExcelFileToGetTabs IOException=" + e.getMessage());				
		} catch (Exception e) {
			String fsTitle = "Error Reading File - not  valid Excel";
			String fsError = e.getMessage();
			JOptionPane.showMessageDialog(null, fsError, fsTitle, JOptionPane.ERROR_MESSAGE);
			System.out.println("DlgDiagDictImport fInitReadOfExcelFileToGetTabs Exception=" + e.getMessage());				
		}

	}

	/**
	 * Previews the workbook's sheet at index 1, the same index as the default gnStartTabNum. It
	 * returns quietly when no workbook was loaded or the workbook has no sheets. With a one-sheet
	 * workbook, getSheetAt(1) throws, and the catch shows the message in a dialog.
	 */
	private void fInitReadOfFirstTableTab() {
		
		Sheet	foSheet = null;
		int		fnSheetQty = 0;

		if (goWorkBook == null) {
			return;
		}
		fnSheetQty = goWorkBook.getNumberOfSheets();
        if (fnSheetQty < 1 ) {
			return;
		}
        
		try {

			// Preview the sheet at index 1
			foSheet = goWorkBook.getSheetAt(1);
			fInitDisplayFirstSheet(foSheet);
            
		} catch (Exception e) {
			String fsTitle = "Error Reading File - not  valid Excel";
			String fsError = e.getMessage();
			JOptionPane.showMessageDialog(null, fsError, fsTitle, JOptionPane.ERROR_MESSAGE);
			System.out.println("DlgDiagDictImport fInitReadOfFirstTableTab Exception=" + e.getMessage());				
		}

	}
	
	/**
	 * Fills the preview. Rows 0 to 2 pair a localized label with the table name, schema and
	 * description taken from column 1 of sheet rows 0, 2 and 4, and row 4 repeats the column
	 * headers. Attribute rows go into preview row 5 onward. A missing row 0, 2 or 4, a missing
	 * cell 1, or a non-text cell there throws, and the exception reaches the caller's catch.
	 */
	private void fInitDisplayFirstSheet(Sheet foInSheet) {
		
		Row foSheetRow = null;
		Cell foRowCell = null;

		int fnRowMax = 0;
		int fnColMax = 0;
		int fnCurrOutRow = 0;
		int fnColHeaderRow = 0;
		
		String fsTemp = "";
		String fsTableNm = "";
		String fsSchemaNm = "";
		String fsTableDescNm = "";
		String fsAttributeNm = "";
		String fsUserNm = "";
		String fsKeyLabel = "";
		String fsDataTypeNm = "";
		String fsAttribDesc = "";
		String fsAttribValues = "";
		
		// getLastRowNum is the zero-based index of the last row, so a sheet using rows 0 to 20
		// gives 20.
		fnRowMax = foInSheet.getLastRowNum();

		// Row 0: table name
		foSheetRow = foInSheet.getRow(0);
		fnColMax = foSheetRow.getLastCellNum();
		foRowCell = foSheetRow.getCell(0);
		fsTemp = foRowCell.getStringCellValue();
		foRowCell = foSheetRow.getCell(1);
		fsTableNm = foRowCell.getStringCellValue();
		fnCurrOutRow = 0;
		goModel_FirstSheetCols.setValueAt(goLabelProps.getLabel("EntEdit_Table_LogicalName"), fnCurrOutRow, 0);
		goModel_FirstSheetCols.setValueAt(fsTableNm, fnCurrOutRow, 1);
		
		// Row 2: schema name
		foSheetRow = foInSheet.getRow(2);
		fnColMax = foSheetRow.getLastCellNum();
		foRowCell = foSheetRow.getCell(0);
		fsTemp = foRowCell.getStringCellValue();
		foRowCell = foSheetRow.getCell(1);
		fsSchemaNm = foRowCell.getStringCellValue();
		fnCurrOutRow++;
		goModel_FirstSheetCols.setValueAt(goLabelProps.getLabel("EntEdit_Table_SchemaName"), fnCurrOutRow, 0);
		goModel_FirstSheetCols.setValueAt(fsSchemaNm, fnCurrOutRow, 1);

		// Row 4: table description
		foSheetRow = foInSheet.getRow(4);
		fnColMax = foSheetRow.getLastCellNum();
		foRowCell = foSheetRow.getCell(0);
		fsTemp = foRowCell.getStringCellValue();
		foRowCell = foSheetRow.getCell(1);
		fsTableDescNm = foRowCell.getStringCellValue();
		fnCurrOutRow++;
		goModel_FirstSheetCols.setValueAt(goLabelProps.getLabel("EntEdit_Table_Description"), fnCurrOutRow, 0);
		goModel_FirstSheetCols.setValueAt(fsTableDescNm, fnCurrOutRow, 1);
	
		// Skips preview row 3, which is never written and stays blank, and puts the header labels
		// in row 4.
		fnCurrOutRow += 2;
		goModel_FirstSheetCols.setValueAt(goLabelProps.getLabel("EntEdit_Col1_Name"), fnCurrOutRow, 0);
		goModel_FirstSheetCols.setValueAt(goLabelProps.getLabel("EntEdit_Col10_UserNm"), fnCurrOutRow, 1);
		goModel_FirstSheetCols.setValueAt(goLabelProps.getLabel("EntEdit_Col0_Key"), fnCurrOutRow, 2);
		goModel_FirstSheetCols.setValueAt(goLabelProps.getLabel("EntEdit_Col2_DisplayDataType"), fnCurrOutRow, 3);
		goModel_FirstSheetCols.setValueAt(goLabelProps.getLabel("EntEdit_Col9_Desc"), fnCurrOutRow, 4);
		goModel_FirstSheetCols.setValueAt(goLabelProps.getLabel("EntEdit_Col8_Values"), fnCurrOutRow, 5);	
		
		// Caps the scan at sheet row 11. Sheet rows 5 to 11 are seven rows, one of them the
		// header, so at most six attribute rows land in preview rows 5 to 10, the last row of the
		// 11-row array.
		if (fnRowMax > gnRowQty) {
			fnRowMax = gnRowQty;
		}
			
		// Rows 0-4 hold table name, user name, schema, estimated rows and description; the scan
		// starts at index 5.
		// fnRowMax is inclusive because getLastRowNum returns the last index, not a count.
		for(int fnRowCtr = 5; fnRowCtr <= fnRowMax; fnRowCtr++) {  // Skip First 5 rows

			foSheetRow = foInSheet.getRow(fnRowCtr);
			
			if (foSheetRow != null) {

				// getLastCellNum is one more than the last cell index, so a row with cells A to F
				// gives 6. Rows with two cells or fewer, including empty ones, are ignored and
				// take no preview row.
				fnColMax = foSheetRow.getLastCellNum();

				if (fnColMax > 2 ) {
					// The first such row is the column header row and is skipped
					if (fnColHeaderRow == 1) {
						fnCurrOutRow++;
						foRowCell = foSheetRow.getCell( gnColNo_AttribNm);
						fsAttributeNm = goDataFormatter.formatCellValue(foRowCell);
						foRowCell = foSheetRow.getCell( gnColNo_UserNm);
						fsUserNm = goDataFormatter.formatCellValue(foRowCell);
						foRowCell = foSheetRow.getCell( gnColNo_KeyLabel);
						fsKeyLabel = goDataFormatter.formatCellValue(foRowCell);
						foRowCell = foSheetRow.getCell( gnColNo_DataTypeNm);
						fsDataTypeNm = goDataFormatter.formatCellValue(foRowCell);
						foRowCell = foSheetRow.getCell( gnColNo_AttribDesc);
						fsAttribDesc = goDataFormatter.formatCellValue(foRowCell);
						foRowCell = foSheetRow.getCell( gnColNo_AttribValues);
						fsAttribValues = goDataFormatter.formatCellValue(foRowCell);

						goModel_FirstSheetCols.setValueAt(fsAttributeNm, fnCurrOutRow, 0);
						goModel_FirstSheetCols.setValueAt(fsUserNm, fnCurrOutRow, 1);
						goModel_FirstSheetCols.setValueAt(fsKeyLabel, fnCurrOutRow, 2);
						goModel_FirstSheetCols.setValueAt(fsDataTypeNm, fnCurrOutRow, 3);
						goModel_FirstSheetCols.setValueAt(fsAttribDesc, fnCurrOutRow, 4);
						goModel_FirstSheetCols.setValueAt(fsAttribValues, fnCurrOutRow, 5);
					}
					// Set after the check, so it takes effect from the next qualifying row on.
					fnColHeaderRow = 1;
				}
			}
		}
		
		// fnColMax now holds the cell count of the last non-null sheet row scanned, or of row 4 if
		// none was scanned; it becomes the bound the column fields check against.
		gnMaxAttribCols = fnColMax;
	}
	
	/**
	 * Loads every sheet from gnStartTabNum up to the last into the diagram, then closes the
	 * dialog. With no workbook or no sheets it returns and the dialog stays open. An exception in
	 * any sheet stops the loop, shows its message and keeps the dialog open, while sheets loaded
	 * before it keep their changes. A start index at or beyond the sheet count runs no iteration
	 * and just closes.
	 */
	private void  onButtonImport() {

		Sheet	foSheet = null;
		int		fnSheetQty = 0;

		if (goWorkBook == null) {
			return;
		}
		fnSheetQty = goWorkBook.getNumberOfSheets();
        if (fnSheetQty < 1 ) {
			return;
		}
        
		try {

			for (int fnCtr = gnStartTabNum; fnCtr < fnSheetQty; fnCtr++) {
				foSheet = goWorkBook.getSheetAt(fnCtr);
				fLoadSheetToModelTable(foSheet);
			}

			dispose();
			
            
		} catch (Exception e) {
			String fsTitle = "Error Reading File - not  valid Excel";
			String fsError = e.getMessage();
			JOptionPane.showMessageDialog(null, fsError, fsTitle, JOptionPane.ERROR_MESSAGE);
			System.out.println("DlgDiagDictImport fInitReadOfFirstTableTab Exception=" + e.getMessage());				
		}

	}	

	/**
	 * Applies one table sheet to the diagram. The table name in row 0, column 1 selects the
	 * entity, which receives the schema and description from rows 2 and 4, and each attribute row
	 * updates the attribute of the same name. Unlike the preview, the scan runs to the sheet's
	 * last row with no cap.
	 */
	private void fLoadSheetToModelTable(Sheet foInSheet) {
		
		System.out.println("DlgDiagDictImport fLoadSheetToModelTable =" + foInSheet.getSheetName());
		
		Row foSheetRow = null;
		Cell foRowCell = null;

		int fnRowMax = 0;
		int fnColMax = 0;
		int fnColHeaderRow = 0;
		
		String fsTemp = "";
		String fsTableNm = "";
		String fsSchemaNm = "";
		String fsTableDescNm = "";
		String fsAttributeNm = "";
		String fsUserNm = "";
		String fsKeyLabel = "";
		String fsDataTypeNm = "";
		String fsAttribDesc = "";
		String fsAttribValues = "";
		
		fnRowMax = foInSheet.getLastRowNum();

		// Row 0: table name
		foSheetRow = foInSheet.getRow(0);
		fnColMax = foSheetRow.getLastCellNum();
		foRowCell = foSheetRow.getCell(0);
		fsTemp = foRowCell.getStringCellValue();
		foRowCell = foSheetRow.getCell(1);
		fsTableNm = foRowCell.getStringCellValue();
		// A table name with no matching entity ends this sheet only; onButtonImport goes on with
		// the next sheet.
		TheEntity foTempEntity = goParentDiagram.getEntityFromListByName(fsTableNm);
		if (foTempEntity == null) {
			System.out.println("DlgDiagDictImport fLoadSheetToModelTable NOT FOUND fsTableNm=" + fsTableNm);
			return;
		}
		
		// Row 2: schema name
		foSheetRow = foInSheet.getRow(2);
		fnColMax = foSheetRow.getLastCellNum();
		foRowCell = foSheetRow.getCell(0);
		fsTemp = foRowCell.getStringCellValue();
		foRowCell = foSheetRow.getCell(1);
		fsSchemaNm = foRowCell.getStringCellValue();

		// Row 4: table description
		foSheetRow = foInSheet.getRow(4);
		fnColMax = foSheetRow.getLastCellNum();
		foRowCell = foSheetRow.getCell(0);
		fsTemp = foRowCell.getStringCellValue();
		foRowCell = foSheetRow.getCell(1);
		fsTableDescNm = foRowCell.getStringCellValue();

		// Schema and description are set only after rows 2 and 4 have both been read. A missing
		// row or cell there throws before the entity is changed.
		foTempEntity.setSchemaName(fsSchemaNm);
		foTempEntity.setDescription(fsTableDescNm);
		
		fnColHeaderRow = 0;
			
		// Same header rule as the preview: the first row from index 5 with at least three cells is
		// taken as the header, and later ones as attributes.
		for(int fnRowCtr = 5; fnRowCtr <= fnRowMax; fnRowCtr++) {  // Skip First 5 rows

			foSheetRow = foInSheet.getRow(fnRowCtr);
			
			if (foSheetRow != null) {

				fnColMax = foSheetRow.getLastCellNum();

				if (fnColMax >= 3 ) {
					// The first such row is the column header row and is skipped
					if (fnColHeaderRow == 1) {
						foRowCell = foSheetRow.getCell( gnColNo_AttribNm);
						fsAttributeNm = goDataFormatter.formatCellValue(foRowCell);
						foRowCell = foSheetRow.getCell( gnColNo_UserNm);
						fsUserNm = goDataFormatter.formatCellValue(foRowCell);
						foRowCell = foSheetRow.getCell( gnColNo_KeyLabel);
						fsKeyLabel = goDataFormatter.formatCellValue(foRowCell);
						foRowCell = foSheetRow.getCell( gnColNo_DataTypeNm);
						fsDataTypeNm = goDataFormatter.formatCellValue(foRowCell);
						foRowCell = foSheetRow.getCell( gnColNo_AttribDesc);
						fsAttribDesc = goDataFormatter.formatCellValue(foRowCell);
						foRowCell = foSheetRow.getCell( gnColNo_AttribValues);
						fsAttribValues = goDataFormatter.formatCellValue(foRowCell);

						// Rows are matched to attributes by the formatted text in
						// gnColNo_AttribNm; a numeric name cell such as 12 is looked up as "12".
						// Names with no match are passed over.
						TheAttribute foTempAttrib = foTempEntity.getAttributeByName(fsAttributeNm);
						if (foTempAttrib == null) {
							continue;
						}
						
						// Only the description, the user field name and the values are written to
						// the attribute, each at its Main column position.
						foTempAttrib.setAttributeNameByPos(Main.knEditAttribCol_Desc, fsAttribDesc);
						foTempAttrib.setAttributeNameByPos(Main.knEditAttribCol_UserFieldNm, fsUserNm);
						foTempAttrib.setAttributeNameByPos(Main.knEditAttribCol_Values, fsAttribValues);
					}
					fnColHeaderRow = 1;
				}
			}
		}
	}
	
	/**
	 * Discards the selection without touching the diagram; dispose still fires windowClosed, so
	 * the size is saved here too.
	 */
	private void onCancel() {
		dispose();
	}
	
	
	// --------------------------------------------------------------------
	// Inner class: preview grid of the first table sheet
	// --------------------------------------------------------------------
	class LocalTableModelExcelSheet extends AbstractTableModel {			
			
		/**
		 * Table model over the outer gsArrayColNms and gsArrayRowData, so the column and row
		 * counts are fixed by the arrays at 6 and 11.
		 */
		public int getColumnCount() {
			return gsArrayColNms.length;
		}
		public int getRowCount() {
			return gsArrayRowData.length;
		}

		public String getColumnName(int fnInCol) {
			return gsArrayColNms[fnInCol];
		}

		public Class getColumnClass(int c) {
			return gsArrayRowData.getClass();
		}

		/**
		 * Read-only, so values change only through the setValueAt calls in fInitDisplayFirstSheet.
		 */
		public boolean isCellEditable(int fnInRow, int fnInCol) {			
			return false;
		}

		/**
		 * Cells never written return null, which the grid renders as blank.
		 */
		public Object getValueAt(int fnInRow, int fnInCol) {
			String fsCell = gsArrayRowData[fnInRow][fnInCol];
			return fsCell;
		}

		/**
		 * Stores the value's text into the shared array and fires a single-cell update so the grid
		 * repaints that cell.
		 */
		public void setValueAt(Object foInValue, int fnInRow, int fnInCol) {
			String fsTemp = foInValue.toString();
			gsArrayRowData[fnInRow][fnInCol] = fsTemp;
			fireTableCellUpdated(fnInRow, fnInCol);
		}			
			
	}

	// --------------------------------------------------------------------
	// Inner class: single-column list of values (the sheet tab names)
	// --------------------------------------------------------------------
	class LocalGridAsListModel extends AbstractTableModel {			

		/**
		 * Values shown one per row, in the order they were given.
		 */
		private List<String> foListOfValues = new ArrayList<String>();
		private String fsColumnTitle = "";
		
	    /**
	     * Replaces the whole list with the comma-separated items, keeping inner empty ones. ""
	     * gives one empty row and "A,,B" gives three rows with an empty middle, while String.split
	     * drops trailing empties, so "A," gives one row.
	     */
	    public void setListFromCsv(String fsInCsv) {
	    	String 		fsTemp = "";
	        
	        foListOfValues.clear();
	        
	        String[] fsTableArray = fsInCsv.split(",");
	        int fnArrayMax = fsTableArray.length;
	        
	        for (int fnRowCtr = 0; fnRowCtr < fnArrayMax; fnRowCtr++) {
	        	fsTemp = fsTableArray[fnRowCtr];
	            foListOfValues.add(fsTemp);
	        }
	        
	        fireTableDataChanged();
	    }
			
		/**
		 * Title used for every column index. It fires no header change, so it is set before the
		 * model is given to the table, as initUI does.
		 */
		public void setColumnTitle(String fsInLabel) {
			fsColumnTitle = fsInLabel;
		}
			
		
	    public int getColumnCount() {
	        return 1;
	    }

	    public String getColumnName(int fnInCol) {
	    	return fsColumnTitle;
	    }

		public int getRowCount() {
	        return foListOfValues.size();
	    }

		/**
		 * The column index is ignored because the model has a single column.
		 */
		public String getValueAt(int fnInRow, int fnInCol) {
            return foListOfValues.get(fnInRow);
	    }			

	    public boolean isCellEditable(int fnInRow, int fnInCol) {
	        return false;
	    }		

        /**
         * Appends one value at the end and fires a full data change so the grid redraws every row.
         */
        public void addRow(String fsNewVal) {
            foListOfValues.add(fsNewVal);
			fireTableDataChanged();
        }

		/**
		 * Removes by position and fires a full data change; an index outside the list throws from
		 * ArrayList.remove.
		 */
		public void deleteRow(int fnInRow) {
			foListOfValues.remove(fnInRow);
			fireTableDataChanged();
		}
		

	}

	
}
