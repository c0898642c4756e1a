package com.IxmeLor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * Relationship Editor dialog.
*/

public class DlgRelationEditor extends JDialog {
	
	private SingletonLocalLog goLog = null;
	private SingletonLabelProperties goLabelProps;
	
	//parent diagram
	private GuiBaseFrame goParentFrame = null;			//reference for dialog prefs
	private TheDiagram   goParentDiagram = null;		//reference to parent diagram
	
	//local copy of data
	private TheRelation  goTheRelationCopy = null; 	//to be modified
	private TheEntity    goTheEntityToCopy = null;
	
	//Key Groups tab - entity key groups
	private JTable goGrid1KeyGroups = null;					//key groups
	private LocalKeyGroupTableModel goKeyGroup1Model = null;
	
	//Key Groups tab - relationship columns
	private JTable goGrid2RelKeyGroups = null;				//relationship col names
	private LocalMigrateFieldsTableModel goKeyRelGroup2Model = null;
	
	private TheEntityKeyGroup goSelENTITYKeyGroup = null; 	//selected row/entity key group
	private TheRelationKeyGroup goSelRELATIONKeyGroup = null;//selected rel key group
	
	private JTextField goTxtRelationVerbNm = null;			//relationship name
	private JComboBox goCmbIdentifyingFlag = null;  	  	//is this identifying relationship? 
	private JComboBox goCmbCardinality     = null;  	  	//cardinality code
	private JTextField goTxtCardinalityQty = null;  	  	//cardinality quantity
	
	
	//constructor
	public DlgRelationEditor(TheDiagram foInDiag, TheRelation foInRelation) {
		goLog = SingletonLocalLog.getInstance();
		
		//reference the parent diagram and frame
		goParentDiagram = foInDiag;
		goParentFrame = goParentDiagram.getParentFrame();
		
		//make a copy of the Relation without reference to the diagram
		goTheRelationCopy = new TheRelation(foInRelation);	
		//copy of target table
		goTheEntityToCopy = new TheEntity(goTheRelationCopy.getEntityTo(), goParentDiagram);
		
		//get language information
		String fsGuiLanguage = goParentFrame.getPref_GuiLanguage();
		goLabelProps = SingletonLabelProperties.getInstance();
		goLabelProps.getLabelProperties(fsGuiLanguage);

		setTitle (goLabelProps.getLabel("RelEntEdit_Title"));
		setFont(Main.foFontStdField);
		setIconImage ((goParentFrame.getDeIcon()).getImage());
		
		fGuiSetup_Tabs();
		
		setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
		addWindowListener(
	            new WindowAdapter() {
	                public void windowClosing(WindowEvent e) {
	                	onCancel();
	                }
	                public void windowClosed(WindowEvent e) {
	                	// calcSizeOnExit runs on windowClosed, which fires after dispose. This
	                	// covers OK and Cancel as well as closing from the title bar.
	                	calcSizeOnExit();
	                   setVisible(false);
	                }
	            }
	        );
		
		//size and placement
		int fnWidth = 0;
		int fnHeight = 0;
		// This loads the stored size into the frame, with "625,425" as the default. The two
		// getters that follow read the result.
		goParentFrame.getDialogPrefs("DlgRelationEditor", "625,425");
		fnWidth = goParentFrame.getDialogPref_Width();
		fnHeight = goParentFrame.getDialogPref_Height();
		setSize(fnWidth, fnHeight);
		setLocationRelativeTo(null);
		
		// setModal is called after the dialog is built. The caller's setVisible(true) blocks until
		// the dialog is disposed.
		setModal(true);
	}
	/**
	 * On exit  - save off the pref-settings
	 */
	private void calcSizeOnExit() {		
		//get size
		Dimension foDim = getSize();
		int fnWidth = (int)foDim.getWidth();
		int fnHeight = (int)foDim.getHeight();
		// Sizes are clamped to at least 625 by 425 before saving, which matches the default, so a
		// shrunken window never comes back smaller.
		if (fnWidth < 625 ) {
			fnWidth=625;
		}
		if (fnHeight < 425) {
			fnHeight = 425;
		}
		
		//save size in pref file
		String fsWidth = Integer.toString(fnWidth);
		String fsHeight = Integer.toString(fnHeight);
		goParentFrame.setDialogPref("DlgRelationEditor", fsWidth + "," + fsHeight);
	}
	/**
	 * UI - Setup the interface - place the interface components on the screen
	 */
	private void fGuiSetup_Tabs() {
		goLog.fWriteToLog(1,  "DlgRelationEditor.fGuiSetup_Tabs");
		Container foContentPane = getContentPane();
		GroupLayout foLayout = new GroupLayout(foContentPane);	  
			  
		//Translate:  Field labels
		
		//From Entity
		JLabel  foLabelFrom	= new JLabel(goLabelProps.getLabel("RelEdit_Prop_FromEntityNm"));
		foLabelFrom.setFont(Main.foFontStdLabel);
		
		//To Entity
		JLabel  foLabelTo   = new JLabel(goLabelProps.getLabel("RelEdit_Prop_ToEntityNm"));
		foLabelTo.setFont(Main.foFontStdLabel);
			
		//from/to entity names
		JTextField foTxtFromEntityNm = new JTextField(20);				 
		foTxtFromEntityNm.setEnabled(false); 
		foTxtFromEntityNm.setFont(Main.foFontStdLabel);
		foTxtFromEntityNm.setText(goTheRelationCopy.getEntityFrom().getLogicalName());
		
		JTextField foTxtToEntityNm = new JTextField(20);	
		foTxtToEntityNm.setEnabled(false); 
		foTxtToEntityNm.setFont(Main.foFontStdLabel);
		foTxtToEntityNm.setText(goTheEntityToCopy.getLogicalName());		
		
		//tabs - relationship properties and key groups
		JTabbedPane foTabbedPane = new JTabbedPane();
		foTabbedPane.setPreferredSize(new Dimension(500, 300));
		foTabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		foTabbedPane.setFont(Main.foFontStdLabel);
		JPanel   foTab1  = fSetupGui_Relationship_Properties();
		JPanel   foTab2  = fSetupGui_Relationship_KeyGroups();
		foTabbedPane.addTab(goLabelProps.getLabel("RelEdit_Tab_Properties"), foTab1);
	    foTabbedPane.addTab(goLabelProps.getLabel("RelEdit_Tab_KeyGroups"), foTab2);
		
	    //buttons
	    JButton fButtonCancel = new JButton(goLabelProps.getLabel("Btn_Cancel"));
	    fButtonCancel.setFont(Main.foFontStdField);
		fButtonCancel.addActionListener (new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				onCancel();
			}
		});
	   
		JButton fButtonOk = new JButton(goLabelProps.getLabel("Btn_Ok"));
		fButtonOk.setFont(Main.foFontStdField);
		fButtonOk.addActionListener (new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				onOK();
			}
		});
			
			//auto-create the horizontal and vertical group layouts
			foLayout.setHorizontalGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
			    .addGroup(foLayout.createSequentialGroup()
			        .addComponent(foLabelFrom)
			        .addComponent(foTxtFromEntityNm)
			        .addComponent(foLabelTo)
			        .addComponent(foTxtToEntityNm)
			        )
			    .addComponent(foTabbedPane,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			    .addGroup(foLayout.createSequentialGroup()
				    .addComponent(fButtonOk)
				    .addComponent(fButtonCancel)
				    )
			);
			
			foLayout.setVerticalGroup(foLayout.createSequentialGroup()
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(foLabelFrom)
						.addComponent(foTxtFromEntityNm)
						.addComponent(foLabelTo)
						.addComponent(foTxtToEntityNm)
						)
				.addComponent(foTabbedPane)
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
						.addComponent(fButtonOk)
						.addComponent(fButtonCancel)
						)
			);
			
			foLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {fButtonCancel, fButtonOk});
			foLayout.setAutoCreateContainerGaps(true);
			foLayout.setAutoCreateGaps(true);
			
			// Tell the contentPane to use this layout for managing the components.
			foContentPane.setLayout(foLayout);
	  }
	 
	/**
	 * Setup the RELATIONSHIP PROPERTIES TAB
	 */
	private JPanel fSetupGui_Relationship_Properties() {	
		goLog.fWriteToLog(1, "DlgRelationEditor.fSetupGui_Relationship_Properties");
		JPanel   foTableFieldsPanel = new JPanel();
		GroupLayout foLayout = new GroupLayout(foTableFieldsPanel);
		
		//Translate:  Field labels
	
		//Verb
		JLabel  foLabelRelationVerbNm = new JLabel(goLabelProps.getLabel("RelEdit_Prop_Verb"));
		foLabelRelationVerbNm.setFont(Main.foFontStdLabel);	
		
		//Identifying Y/N
		JLabel  foLabelIdentifyingFlag	= new JLabel(goLabelProps.getLabel("RelEdit_Prop_IdentifyingFlag"));
		foLabelIdentifyingFlag.setFont(Main.foFontStdLabel);	
		
		//cardinality
		JLabel  foLabelCardinality  = new JLabel(goLabelProps.getLabel("RelEdit_Prop_Cardinality"));
		foLabelCardinality.setFont(Main.foFontStdLabel);
		JLabel  foLabelCardinalityQty = new JLabel(goLabelProps.getLabel("RelEdit_CardinalityNum"));
		foLabelCardinalityQty.setFont(Main.foFontStdLabel);
		
		//text fields
		goTxtRelationVerbNm = new JTextField(20);	 
		goTxtRelationVerbNm.setDocument (new Main.JTextFieldLimit (30, 1));
		goTxtRelationVerbNm.setFont(Main.foFontStdField);
		
		//identifying flag
		goCmbIdentifyingFlag = new JComboBox();
		goCmbIdentifyingFlag.addItem(goLabelProps.getLabel("Val_No"));
		goCmbIdentifyingFlag.addItem(goLabelProps.getLabel("Val_Yes"));
		goCmbIdentifyingFlag.setFont(Main.foFontStdField);
		
		//cardinality		
		goCmbCardinality = new JComboBox();	
		goCmbCardinality.addItem(goLabelProps.getLabel("RelEdit_CardinalityOpt1"));
		goCmbCardinality.addItem(goLabelProps.getLabel("RelEdit_CardinalityOpt2"));
		goCmbCardinality.addItem(goLabelProps.getLabel("RelEdit_CardinalityOpt3"));
		goCmbCardinality.addItem(goLabelProps.getLabel("RelEdit_CardinalityOpt4"));
		goCmbCardinality.setFont(Main.foFontStdField);
		  goCmbCardinality.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				    goTxtCardinalityQty.setEnabled(false);
				    // Only the fourth cardinality choice, index 3, takes a quantity. Every other
				    // choice disables the field.
				    if ( goCmbCardinality.getSelectedIndex() == 3 ){
				    	goTxtCardinalityQty.setEnabled(true);
				    }
				  }
		  });
		  
		goTxtCardinalityQty = new JTextField(20);		 
		goTxtCardinalityQty.setDocument (new Main.JTextFieldLimit (5, 2));
		goTxtCardinalityQty.setFont(Main.foFontStdField);
		// The field starts disabled. Setting the cardinality index below fires the combo listener,
		// which enables it again for index 3.
		goTxtCardinalityQty.setEnabled(false);
		
		//copy values from relationship to form
		goTxtRelationVerbNm.setText(goTheRelationCopy.getRelationVerb());
		goCmbIdentifyingFlag.setSelectedIndex(goTheRelationCopy.getIdentifyingRelationFlag());
		// The stored cardinality code and identifying flag are used directly as combo indexes, so
		// they must lie in the range 0 to 3 and 0 to 1.
		goCmbCardinality.setSelectedIndex(goTheRelationCopy.getCardinalityCd());
		String fsTemp = Integer.toString(goTheRelationCopy.getCardinalityQty());
		goTxtCardinalityQty.setText(fsTemp);
		
		//auto-create the horizontal and vertical group layouts
		foLayout.setHorizontalGroup(foLayout.createSequentialGroup()
			.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
				.addComponent(foLabelRelationVerbNm)
				.addComponent(foLabelIdentifyingFlag)
				.addComponent(foLabelCardinality)
				.addComponent(foLabelCardinalityQty)
				)
			.addGroup(foLayout.createParallelGroup()
				.addComponent(goTxtRelationVerbNm)
				.addComponent(goCmbIdentifyingFlag)
				.addComponent(goCmbCardinality)
				.addComponent(goTxtCardinalityQty)
				)
		);
		
		foLayout.setVerticalGroup(foLayout.createSequentialGroup()
			.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(foLabelRelationVerbNm)
				.addComponent(goTxtRelationVerbNm)
				)
			.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(foLabelIdentifyingFlag)
				.addComponent(goCmbIdentifyingFlag)
				)
			.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(foLabelCardinality)
				.addComponent(goCmbCardinality)
				)
			.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(foLabelCardinalityQty)
				.addComponent(goTxtCardinalityQty)
				)
		);
		

		foLayout.setAutoCreateContainerGaps(true);
		foLayout.setAutoCreateGaps(true);
				
		// Tell the container to use this layout for managing the components.
		foTableFieldsPanel.setLayout(foLayout);
		
		return foTableFieldsPanel;
	}
	  
	/**
	 * Setup the RELATIONSHIP KEY GROUPS TAB
	 */
	private JPanel fSetupGui_Relationship_KeyGroups() {
		goLog.fWriteToLog(1, "DlgRelationEditor.fSetupGui_Relationship_KeyGroups");
		
		JPanel   foTableFieldsPanel = new JPanel();
		int fnColQty = 0;
		int fnRowQty = 0; 
		String fsTemp = "";
		  
		GroupLayout foLayout = new GroupLayout(foTableFieldsPanel);
		
		//FROM KEY GROUPS WITH MIGRATE FLAG
		
		//retrieve the count
		fnRowQty = goTheRelationCopy.getEntityFrom().getKeyGroupQty();
		fnColQty = 3;	//name/migrate flag/FK name
		String[] fsArrayColNms  = new String[fnColQty];	
	    String[][] fsArrayRowData = new String[fnRowQty][fnColQty];
	    
	    //column names with translations
	    fsArrayColNms[0] = goLabelProps.getLabel("EntEdit_KeyGroups_Name");
	    fsArrayColNms[1] = goLabelProps.getLabel("RelEdit_KeyGroupColMigrateFlag");
	    fsArrayColNms[2] = goLabelProps.getLabel("RelEdit_KeyGroupColFKName");
	    
	    //grid row data.
	    for (int fnRowCtr=0; fnRowCtr < fnRowQty; ++fnRowCtr) {
	    	String[] fsFields = new String[fnColQty];
	        for (int fnColCtr=0; fnColCtr < fnColQty; ++fnColCtr) {     
	        	fsTemp = goTheRelationCopy.getEntityFrom().getKeyGroupValue(fnRowCtr, fnColCtr);
	        	fsFields[fnColCtr] = fsTemp;
	        }
	        fsArrayRowData[fnRowCtr] = fsFields;
	    }
		  
		//fill in the grid.
		goGrid1KeyGroups = new JTable(fsArrayRowData, fsArrayColNms);
		goGrid1KeyGroups.setFont(Main.foFontStdField);
		goGrid1KeyGroups.getTableHeader().setFont(Main.foFontStdLabel); 
		goGrid1KeyGroups.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		//model for the grid
		goKeyGroup1Model = new LocalKeyGroupTableModel();
		// Replacing the model makes the array-backed table above only a source of the initial
		// column setup. The data now comes live from the relation copy.
		goGrid1KeyGroups.setModel(goKeyGroup1Model); 
		
		//set the editor on the name column
		JTextField foCellEditorColNm = new JTextField(20);
		foCellEditorColNm.setDocument (new Main.JTextFieldLimit (50, 1));
		// Only the foreign key name column gets a length-limited text editor of 50 characters.
		// Column 1 gets the Y/N combo below, and column 0 is read-only.
		goGrid1KeyGroups.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(foCellEditorColNm));
				
		//set the column widths
		TableColumn foTempColumn = null;
	      //column 0 - key group name
		    foTempColumn = goGrid1KeyGroups.getColumnModel().getColumn(0);
		    foTempColumn.setMinWidth(80);
		 //column 1 - migrate flag
		    foTempColumn = goGrid1KeyGroups.getColumnModel().getColumn(1);
		    foTempColumn.setMinWidth(70);
		 //column 2 - FK name (EDIT box)
		    foTempColumn = goGrid1KeyGroups.getColumnModel().getColumn(2);
		    foTempColumn.setMinWidth(300);
		
		goGrid1KeyGroups.setAutoCreateRowSorter(false);
		goGrid1KeyGroups.setFillsViewportHeight(true);
		
		//YES NO values on the 2nd column in the grid
		fSetUpYesNoColumn(goGrid1KeyGroups.getColumnModel().getColumn(1));
				
		//listener for selected keyGroup
		goGrid1KeyGroups.getSelectionModel().addListSelectionListener(
     	      new ListSelectionListener() {
     	        public void valueChanged(ListSelectionEvent event) {
     	          fShowColumnsForSelectedKeyGroup();
     	        }
     	      });				
				
		JScrollPane foScrollPaneKeyGroups = new JScrollPane(goGrid1KeyGroups);  
		foScrollPaneKeyGroups.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);	
		foScrollPaneKeyGroups.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		
		//RELATIONSHIP KEY GROUP NAMES
		
		//default selected column
		goSelENTITYKeyGroup = goTheRelationCopy.getEntityFrom().getSelectedKeyGroup(0);
		
		//retrieve the count
		fnRowQty = 0;
		fnColQty = 2;	//key group fields
		String[] fsArrayRelColNms = new String[fnColQty];	
	    String[][] fsArrayRelRowData = new String[fnRowQty][fnColQty];

	    //column names with translations
	    fsArrayRelColNms[0] = goLabelProps.getLabel("RelEdit_KeyGroup2ColOrigNm");
	    fsArrayRelColNms[1] = goLabelProps.getLabel("RelEdit_KeyGroup2ColRoleNm");
	    
	    //set values if we retrieved data
	    for (int fnRowCtr=0; fnRowCtr < fnRowQty; ++fnRowCtr) {
	    	String[] fsFields = new String[fnColQty];
	        for (int fnColCtr=0; fnColCtr <fnColQty; ++fnColCtr) {         
	        	fsFields[fnColCtr] = fsTemp;
	        }
	        fsArrayRelRowData[fnRowCtr] = fsFields;
	    }
	    
		//grid to hold relation key group names/values 
		goGrid2RelKeyGroups = new JTable(fsArrayRelRowData, fsArrayRelColNms);
		goGrid2RelKeyGroups.setFont(Main.foFontStdField);
		goGrid2RelKeyGroups.getTableHeader().setFont(Main.foFontStdField);
		goGrid2RelKeyGroups.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		
		goKeyRelGroup2Model = new LocalMigrateFieldsTableModel();
		goGrid2RelKeyGroups.setModel(goKeyRelGroup2Model); 

		goGrid2RelKeyGroups.setAutoCreateRowSorter(false);
		goGrid2RelKeyGroups.setFillsViewportHeight(true);	
		
		//set the editor on the role column
		JTextField foCellEditorRoleNm = new JTextField(20);
		foCellEditorRoleNm.setDocument (new Main.JTextFieldLimit (50, 1));
		goGrid2RelKeyGroups.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(foCellEditorRoleNm));
		
		JScrollPane foScrollPaneRelKeyGroups = new JScrollPane(goGrid2RelKeyGroups);  
		foScrollPaneRelKeyGroups.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);	
		foScrollPaneRelKeyGroups.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		 
		//auto-create the horizontal and vertical group layouts
		foLayout.setHorizontalGroup(foLayout.createSequentialGroup() 		
			.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(foScrollPaneKeyGroups)
					.addComponent(foScrollPaneRelKeyGroups)
					)
		); 
		
		foLayout.setVerticalGroup(foLayout.createSequentialGroup() 	 
		    .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)	    	
		    	.addComponent(foScrollPaneKeyGroups)
		    	)
		    .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)	    	
		    	.addComponent(foScrollPaneRelKeyGroups)
		    	)
		);
				
		foLayout.setAutoCreateContainerGaps(true);
		foLayout.setAutoCreateGaps(true);
						
		// Tell the container to use this layout for managing the components.
		foTableFieldsPanel.setLayout(foLayout);
			
		return foTableFieldsPanel;
	}
	  
	private void fSetUpYesNoColumn(TableColumn foInColumn) {
		JComboBox foComboBox = new JComboBox();
		foComboBox.setFont(Main.foFontStdField);
		// The combo offers exactly "Y" and "N". setValueAt compares against these values, ignoring
		// case.
		foComboBox.addItem("Y");
		foComboBox.addItem("N");
		foInColumn.setCellEditor(new DefaultCellEditor(foComboBox));
	}
	  
	/**
	 * Show the relationship columns for the selected entity key group
	 */
	private void fShowColumnsForSelectedKeyGroup() {
		goLog.fWriteToLog(1, "DlgRelationEditor.fShowColumnsForSelectedKeyGroup");
		int fnSelRow = -1;
		int fnEntityKgFieldQty = -1;
		String fsRelKgNm = "";
		String fsColNm = "";
		
		//get the selected entity and the columns in the key group
		fnSelRow = goGrid1KeyGroups.getSelectedRow();
		// getSelectedRow returns -1 when the selection is cleared, and that value is passed on
		// unchanged to getSelectedKeyGroup.
		goSelENTITYKeyGroup = goTheRelationCopy.getEntityFrom().getSelectedKeyGroup(fnSelRow);
		fsRelKgNm = goSelENTITYKeyGroup.getKeyGroupName();
		fnEntityKgFieldQty = goSelENTITYKeyGroup.getKeyGroupFieldQty();
		
		//retrieve the relation key group for the selected entity key group
		goSelRELATIONKeyGroup = goTheRelationCopy.getSelectedRelKeyGroupByName(fsRelKgNm);
		
		//no role names yet - AUTO NAME THE ROLENAME = COLNAME
		if (goSelRELATIONKeyGroup != null ) {
			// Role names are seeded only when the group has none yet. Each column is added as both
			// the column name and its role name, so a group that already has roles keeps the names
			// it was given earlier.
			if (goSelRELATIONKeyGroup.getRelKeyGroupRoleQty() == 0 ) {
				for (int fnRowCtr=0; fnRowCtr < fnEntityKgFieldQty; ++fnRowCtr) { 
				    fsColNm = goSelENTITYKeyGroup.getKeyGroupColNm(fnRowCtr);
					goSelRELATIONKeyGroup.addRelKeyGroupColName(fsColNm);
					goSelRELATIONKeyGroup.addRelKeyGroupRoleName(fsColNm);
				}
			}
		}
		
		//refresh the grid
		goKeyRelGroup2Model.fireTableDataChanged();
	}
	
	/** 
	* Relation Fields migrate to Child Table
	* @param fsInKeyGrpNm - the key group name we are migrating from
	*/
	private void fMigrateColumnsToChildTable(String fsInKeyGrpNm) {
		goLog.fWriteToLog(1, "DlgRelationEditor.fMigrateColumnsToChildTable");
		int fnRoleMax = 0;
		String fsOrigKgColNm = "";
		String fsKgRoleNm  = "";
		String fsRelationId = "";
		String fsFkRelationIdList = "";
		TheAttribute foTempAttribFK = null;
		
		//look at the #1 field name in the 1st column
		//if is inside attributes from the child table then ask user for a different name
		//or ask for a different name
		
		//#1 field name
		fsKgRoleNm = goSelRELATIONKeyGroup.getRelKeyGroupFieldByPos(0);
	
		//retrieve the relation id
		fsRelationId = goTheRelationCopy.getRelationId();
		
		//MIGRATE CHILD COLUMNS TO THE FK SIDE  and add the relationship ID
		fnRoleMax= goSelRELATIONKeyGroup.getRelKeyGroupRoleQty();
		for (int fnFromRelKgColCtr=0; fnFromRelKgColCtr < fnRoleMax; ++fnFromRelKgColCtr) {
		   //get 1st field name and check for collisions with names in attributes table
		   fsOrigKgColNm = goSelRELATIONKeyGroup.getRelKeyGroupColNm(fnFromRelKgColCtr);
		   fsKgRoleNm    = goSelRELATIONKeyGroup.getRelKeyGroupRoleNm(fnFromRelKgColCtr);
		   
		   //if found, run the RenameMigratingAttributes dialog to tell user collision was detected
		   if (goTheEntityToCopy.fIfAttributeNameAlreadyUsed(fsKgRoleNm)) {
			    RenameMigratingAttributes foDlgRenameMigrating = new RenameMigratingAttributes(fnFromRelKgColCtr, fsKgRoleNm);
				foDlgRenameMigrating.setVisible(true);
				
				//get the updated role name since we probably changed it
				fsKgRoleNm = goSelRELATIONKeyGroup.getRelKeyGroupRoleNm(fnFromRelKgColCtr);
				
				//do the migration if we need to rename the migrate column
				if (!fsKgRoleNm.equalsIgnoreCase(fsOrigKgColNm)) {
				   goTheRelationCopy.createFKColOnToTable(goTheEntityToCopy, fsOrigKgColNm, fsKgRoleNm);
				}
		   } else {
			   //put the new attribute in the To Entity
			   goTheRelationCopy.createFKColOnToTable(goTheEntityToCopy, fsOrigKgColNm, fsKgRoleNm);
		   }
		   
		   //get the child column that was just created
		   foTempAttribFK = goTheEntityToCopy.getAttributeByName(fsKgRoleNm);
		   
		   //append relationship ID if needed
		   fsFkRelationIdList = foTempAttribFK.getAttributeNameByPos(Main.knEditAttribCol_RelationIdList);
		   //add to list if id is missing 
		   if (fsFkRelationIdList.indexOf(fsRelationId) < 0) {
			   fsFkRelationIdList = fsFkRelationIdList + "," + fsRelationId;
		   }
		   //save the new list
		   foTempAttribFK.setAttributeNameByPos(Main.knEditAttribCol_RelationIdList, fsFkRelationIdList);
		}
	}
	
	/**
	 * Undo the migration of all the columns TO CHILD TABLE 
	 */
	private void fUndoMigrateALLColumnsFromChildTable() {
		goLog.fWriteToLog(1, "DlgRelationEditor.fUndoMigrateALLColumnsFromChildTable");
		
		int fnRoleMax = 0;
		int fnIdLen = 0;
		int fnIdStart = 0;
		String fsKgColNm = "";
		String fsRelationId = "";
		String fsFkRelationIdList = "";
		TheAttribute foTempAttribNew = null;
		
	    //retrieve the relation id. and length
	    fsKgColNm = goSelRELATIONKeyGroup.getRelKeyGroupFieldByPos(0);
	    fsRelationId = goTheRelationCopy.getRelationId();
	    fnIdLen = fsRelationId.length();
	   
	    //undo out the relationship
	    fnRoleMax = goSelRELATIONKeyGroup.getRelKeyGroupRoleQty();
	    for (int fnFromRelKgColCtr=0; fnFromRelKgColCtr < fnRoleMax; ++fnFromRelKgColCtr) {
	        fsKgColNm = goSelRELATIONKeyGroup.getRelKeyGroupRoleNm(fnFromRelKgColCtr);
	    	
	        //find the column in the child
	        foTempAttribNew = goTheEntityToCopy.getAttributeByName(fsKgColNm);
	        
	        //get the relationship id's from the column
	        //remove the relationship and id's    
	        fsFkRelationIdList = foTempAttribNew.getAttributeNameByPos(Main.knEditAttribCol_RelationIdList);
	        fnIdStart = fsFkRelationIdList.indexOf(fsRelationId);
	        if (fnIdStart > -1) {
	          // Strips the id together with the character just before it, which is taken to be the
	          // "," separator. Example: list "A,B" with id "B" starts at 2, so substring(0,1)
	          // keeps "A" and the result is "A". If the id starts at position 0, fnIdStart-1 is -1
	          // and substring throws.
	          String fsBefore = fsFkRelationIdList.substring(0, fnIdStart-1);
	          String fsAfter = fsFkRelationIdList.substring(fnIdStart + fnIdLen);
	          fsFkRelationIdList = fsBefore + fsAfter;
	        }
	        
	        //if relationship id list is empty, nuke the attribute
	        if (fsFkRelationIdList.length() == 0 ) {
	    	    goTheEntityToCopy.fDeleteAttributeByName(fsKgColNm);
	        } else {
	             foTempAttribNew.setAttributeNameByPos(Main.knEditAttribCol_RelationIdList, fsFkRelationIdList);
	        }
	    }
	}
	/**
	 * Undo a SINGLE column in the child table
	 * @param fsKgColNm
	 */
	private void fUndoMigrateONEColumnFromChildTable(String fsKgColNm) {
		goLog.fWriteToLog(1, "DlgRelationEditor.fUndoMigrateONEColumnFromChildTable");
		
		int fnIdStart = 0;
		String fsRelationId = "";
		String fsFkRelationIdList = "";
		TheAttribute foTempAttribNew = null;
		
	    //retrieve the relation id
	    fsRelationId = goTheRelationCopy.getRelationId();
	    
	    //find the column in the child
        foTempAttribNew = goTheEntityToCopy.getAttributeByName(fsKgColNm);
        if (foTempAttribNew != null) {

           //get the relationship id's from the column
           //remove the relationship and id's    
           fsFkRelationIdList = foTempAttribNew.getAttributeNameByPos(Main.knEditAttribCol_RelationIdList);
           if (!fsFkRelationIdList.equalsIgnoreCase("")) {
               //check if the current relation id is in the list
		       fnIdStart = fsFkRelationIdList.indexOf(fsRelationId);
		       if (fnIdStart>-1 ) {
		    	   // The comma-prefixed form is removed first so that a middle or trailing id also
		    	   // drops its separator. The bare replace then catches an id that sits at the
		    	   // start of the list. Note that replace removes every occurrence, including one
		    	   // that is only a substring of a longer id.
		    	   fsFkRelationIdList = fsFkRelationIdList.replace("," + fsRelationId, "");
		    	   fsFkRelationIdList = fsFkRelationIdList.replace(fsRelationId, "");
		       } 
           }
	        
	       //if relationship id list is empty, nuke the attribute
           if (fsFkRelationIdList.length()==0) {
	    	    goTheEntityToCopy.fDeleteAttributeByName(fsKgColNm);
           } else {
                 foTempAttribNew.setAttributeNameByPos(Main.knEditAttribCol_RelationIdList, fsFkRelationIdList);
            }
        }
	}
	
	/** 
	 * Scan the key group lists for problems          
	 * @return true = found a problem, false=all good
	 */
	private boolean fVerifyRelation() {
		goLog.fWriteToLog(1, "DlgRelationEditor.fVerifyRelation");
		
		boolean fbFoundAProblem = false;
		int fnKgMax = 0;
		int fnKgRoleMax = 0;
		String fsRoleNm = "";
		String fsTitle = "";
		String fsMessage = "";
		TheRelationKeyGroup foTempRelKg = null;   //relationship key group
		
		//prepare alert message
		fsTitle =  goLabelProps.getLabel("RelEdit_Tab_KeyGroups");
		
		//loop through the relation key groups
		fnKgMax = goTheRelationCopy.getRelKeyGroupQty();
		for (int fnRowCtr=0; fnRowCtr < fnKgMax; ++fnRowCtr) {
			foTempRelKg = goTheRelationCopy.getRelKeyGroupByIndex(fnRowCtr);
			fnKgRoleMax = foTempRelKg.getRelKeyGroupRoleQty();
			
			//check for all blank names
			for (int fnRoleCtr=0; fnRoleCtr < fnKgRoleMax; ++fnRoleCtr) {
				fsRoleNm = foTempRelKg.getRelKeyGroupRoleNm(fnRoleCtr);
				
				if (fsRoleNm.equalsIgnoreCase("")) {
					//prepare error message
					fsMessage = goLabelProps.getLabel("RelEdit_KeyGroupColFKName");
					// The message uses the key group's loop index as a role position, not
					// fnRoleCtr. Every blank role name opens its own error dialog, and each one
					// sets the problem flag.
					fsMessage = fsMessage + " " + foTempRelKg.getRelKeyGroupRoleNm(fnRowCtr); 
					fsMessage = fsMessage + " " + goLabelProps.getLabel("Msg_FieldCannotBeNull");
					JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.ERROR_MESSAGE);
					
					//set flag
					fbFoundAProblem = true;
				}
			}
		}
		return fbFoundAProblem;
	}
	
	 /**
     * OK - save and exit
     */
    private void onOK() {
    	goLog.fWriteToLog(1, "DlgRelationEditor.onOK");
    
    	// role name edits
    	if (fVerifyRelation()) {
    		return;
    	}
		
    	//save changes from UI to the Relation
    	goTheRelationCopy.setIdentifyingRelationFlag(goCmbIdentifyingFlag.getSelectedIndex());
	    goTheRelationCopy.setRelationVerb(goTxtRelationVerbNm.getText());    	
	    goTheRelationCopy.setCardinalityCd(goCmbCardinality.getSelectedIndex());
	    // parseInt throws on an empty or non-numeric quantity field. The field is filled from the
	    // relation when the dialog opens.
	    goTheRelationCopy.setCardinalityQty(Integer.parseInt(goTxtCardinalityQty.getText()));
	    
        //put the updated relation in the diagram  
    	goParentDiagram.setCurrRelation(goTheRelationCopy);
    	goParentDiagram.setDiagramsRelation(goTheRelationCopy);
        
    	//put the updated entity in the diagram
    	goTheEntityToCopy.resetEntityWidth();             //size new columns
    	goParentDiagram.setCurrEntity(goTheEntityToCopy);
    	goParentDiagram.setDiagramsEntity(goTheEntityToCopy);
        
    	//put the updated entity in all relations that from/to entities are involved in
    	goParentDiagram.setCurrEntityInRelations(goTheEntityToCopy);
		
		dispose(); 
    }
    
    /**
     * CANCEL and Exit
     */
    private void onCancel() {
    	goTheRelationCopy.fRemoveMouseAdapter();
    	dispose();
    }
    
    private class LocalKeyGroupTableModel extends AbstractTableModel {
	  	  public int getColumnCount() {
	  		  return 3;
	  	  }
	  	  public int getRowCount() {
	  		  return goTheRelationCopy.getEntityFrom().getKeyGroupQty();
	  	  }
	  	  
	  	  public String getColumnName(int fnInCol) {	
	  		String fsColName = ""; 		
	  		//Key Group Name
	  		if (fnInCol==0){
 				fsColName = goLabelProps.getLabel("EntEdit_KeyGroups_Name");
 			}
	  		//Migrate Flag
	  		if (fnInCol==1){
	  			fsColName = goLabelProps.getLabel("RelEdit_KeyGroupColMigrateFlag");
	  		}
	  		//FK Name
	  		if (fnInCol==2){
	  			fsColName = goLabelProps.getLabel("RelEdit_KeyGroupColFKName");
	  		}				  		
	  		return fsColName;
	  	  }
	  	  
	  	  /**
	  	   * The class is taken from row 0, so these models expect at least one row whenever the
	  	   * table asks for column classes.
	  	   */
	  	  public Class getColumnClass(int c) {
	  		  return getValueAt(0, c).getClass();
	  	  }
	  	  
	  	  public boolean isCellEditable(int fnInRow, int fnInCol) { 	 
	  		  if (fnInCol < 1)
	  		        return false; 
	  		   else
	  		        return true; 
	  	  }
	  	  
	  	  public Object getValueAt(int fnInRow, int fnInCol) {
	  		String fsRelKgNm = "";
	  		String fsValue   = "";
	  		int    fnRelKgCol = 0;
	  		
	  		//in entity level 
	  		if (fnInCol == 0){
	  			fsValue = goTheRelationCopy.getEntityFrom().getKeyGroupValue(fnInRow, fnInCol);
	  		}
	  		if (fnInCol == 1){
	  			// The key group name for columns 1 and 2 is taken from column 0 of the same row.
	  			// Column 1 shows "Y" when the relation holds a non-empty value for that key group,
	  			// and "N" otherwise.
	  			fsRelKgNm = getValueAt(fnInRow, 0).toString();
	  			fnRelKgCol = fnInCol - 1;
	  			fsValue = goTheRelationCopy.getRelKeyGroupValue(fsRelKgNm, fnInRow, fnRelKgCol);
	  			if (fsValue.equalsIgnoreCase("")) {
	  				fsValue = "N";
	  			} else {
	  				fsValue = "Y";
	  			}
		  	}
	  		if (fnInCol == 2) {
	  			fsRelKgNm = getValueAt(fnInRow, 0).toString();
	  			fnRelKgCol = fnInCol - 1;
	  			fsValue = goTheRelationCopy.getRelKeyGroupValue(fsRelKgNm, fnInRow, fnRelKgCol);
	  		}
	  		return fsValue;
	  	  }

	  	  /** 
	  	   * Add or remove key group from ENTITY and RELATIONSHIP key groups
	  	   */
	  	  public void setValueAt(Object foInValue, int fnInRow, int fnInCol) {
	          String fsEntKgNm  = "";
	          String fsRelKgYN  = "";
	          String fsNewKgYN  = "";
	          
			  // The row's key group name is read through getValueAt before the relation changes.
			  // This keeps the name valid after fDeleteRelKeyGroup runs.
			  fsEntKgNm  = getValueAt(fnInRow, 0).toString();
	          if (fnInCol == 1){
	        	  fsRelKgYN  = getValueAt(fnInRow, 1).toString();
	        	  fsNewKgYN  = foInValue.toString();
	        	  // Nothing happens unless the Y/N value actually changes, so selecting the same
	        	  // value again never migrates or undoes the columns twice.
	        	  if (!fsRelKgYN.equalsIgnoreCase(fsNewKgYN) ) {
	        		  //TheRelationKeyGroup will be added to the relation if it doesn't exist and then selected 
	        		  //TheEntity key group column names will be added to the relationship key group
	        		  //TheRelationKeyGroup role name = TheEntity key group column name
	        		  if (fsNewKgYN.equalsIgnoreCase("Y")) {
	        			   // The order matters here. The relation key group must exist before
	        			   // fShowColumnsForSelectedKeyGroup can find it and seed role names equal
	        			   // to the column names. Migration then reads those role names.
	        			   goTheRelationCopy.fAddNewKeyGroup(fsEntKgNm,"");
	        			  
	        			   //refresh the model
	        			   fShowColumnsForSelectedKeyGroup();
	        			   
	        			   //migrate the columns to the child table
	        			   fMigrateColumnsToChildTable(fsEntKgNm);
	        		  }
	        		  
	        		  //remove the column from the FK name column (RelationKeyGroupColumn, role name=column name too)
	        		  //remove the column NAME from the FK attribute (until its empty), then nuke the attribute
	        		  if (fsNewKgYN.equalsIgnoreCase("N")) {
	        			  // Clearing the foreign key name runs first, through column 2, while the
	        			  // relation key group still exists. The group is then deleted, and the
	        			  // undo pass walks the role names of goSelRELATIONKeyGroup, which still
	        			  // refers to the group selected earlier.
	        			  setValueAt("", fnInRow, fnInCol+1);
	        			  goTheRelationCopy.fDeleteRelKeyGroup(fsEntKgNm);
	        			  fUndoMigrateALLColumnsFromChildTable();
	        		  }
	        	  }
	          }

	          //FK name
	          if (fnInCol == 2) {
	        	  String fsTemp = foInValue.toString();
	        	  
	        	  goTheRelationCopy.setRelKeyGroupValue(fsEntKgNm, fnInRow, fnInCol, fsTemp);
	          }
	           
	          fireTableCellUpdated(fnInRow, fnInCol);
	    	  
	       }
	  	} 

    private class LocalMigrateFieldsTableModel extends AbstractTableModel {

		public int getColumnCount() {
			return 2;
		}
	  	  
	  	public int getRowCount() {
	  		// The row count follows whichever entity key group is currently selected. The
	  		// constructor sets it to group 0, so the grid is never built against a null group.
	  		int fnRows = goSelENTITYKeyGroup.getKeyGroupFieldQty();
	  		return fnRows;
	  	}
	  	  
	  	public boolean isCellEditable(int fnInRow, int fnInCol) { 	 
	  		if (fnInCol < 1) {
	  		   return false; 
	  		} else {
	  			return true;
	  		}
	  	}
	  
	  	public Class getColumnClass(int c) {
	  		return getValueAt(0, c).getClass();
	  	}
	  	  
	  	public String getColumnName(int fnInCol) {
	  		String fsColName = ""; 		
	  		//From column name
	  		if (fnInCol==0){
				fsColName = goLabelProps.getLabel("RelEdit_KeyGroup2ColOrigNm");
			}
	  		//To/Foreign column name
	  		if (fnInCol==1){
	  			fsColName = goLabelProps.getLabel("RelEdit_KeyGroup2ColRoleNm");
			  	}
	  		return fsColName;
	  	}
  				  		
	  	public Object getValueAt(int fnInRow, int fnInCol) {
	  		String fsFromKgColNm = "";
	  		String fsRelKgRoleNm = "";
	  		String fsOutValue = "";
	  		
	  		//get the original key group column name for this row
	  		fsFromKgColNm = goSelENTITYKeyGroup.getKeyGroupColNm(fnInRow);
	  		if (fnInCol == 0) {
	  			fsOutValue = fsFromKgColNm;
	  		}
	  		
	  		if (fnInCol == 1) {
	  			if (goSelRELATIONKeyGroup != null) {
		  			// When the parent column is not yet in the relation key group, this getter
		  			// adds it with a role name equal to the column name. In that case it returns
		  			// "" for this call.
		  			int fnFound = goSelRELATIONKeyGroup.getRelKeyGroupIndexByName(fsFromKgColNm); 
			  		if (fnFound >= 0) {
			  			if (goSelRELATIONKeyGroup.getRelKeyGroupRoleQty() > 0) {
			  				// The role name is read by row position, not by the found index, so
			  				// role order is assumed to match the entity key group column order.
			  				fsRelKgRoleNm = goSelRELATIONKeyGroup.getRelKeyGroupRoleNm(fnInRow);
			  			}
			  			// An empty role name falls back to the parent column name, so the grid
			  			// never shows a blank role for a known column.
			  			if (fsRelKgRoleNm.equalsIgnoreCase("")) {
			  				fsRelKgRoleNm = getValueAt(fnInRow, 0).toString();
			  			} 
			  		} else { 
			  			//catchall - ADD THE COL AND ROLE NAME
			  			goSelRELATIONKeyGroup.addRelKeyGroupColName(fsFromKgColNm);
			  		    goSelRELATIONKeyGroup.addRelKeyGroupRoleName(fsFromKgColNm);
			  		} 
	  			}
	  			fsOutValue = fsRelKgRoleNm;
	  		}
	  		return fsOutValue;
	  	}
	  	/** 
	  	 * Need to remove field references to the old FK name, remove FK (if now empty) and add the
	  	 * new FK name to the To Entity Table.
	  	 */
		public void setValueAt (Object foInValue, int fnInRow, int fnInCol) {  
			// The old role name is read before the edit so its foreign key column can be released.
			// The attribute is deleted if no relation id is left, and a new column is then created
			// under the new name, with this relation's id in its foreign key list.
			String fsColumnNm = getValueAt(fnInRow,0).toString();
			String fsOldValue = getValueAt(fnInRow, fnInCol).toString();
			String fsNewValue = foInValue.toString();
			
			//no relation key group selected - nothing to rename
			if (goSelRELATIONKeyGroup == null) {
				return;
			}
			
			//undo out the OLD attribute (if empty, nuke it)
			fUndoMigrateONEColumnFromChildTable(fsOldValue);
			
			//change the ROLE NAME (only in RELATIONSHIP KG)

			goSelRELATIONKeyGroup.setRelKeyGroupRoleName(fnInRow, fsNewValue);
			
			//create a new attribute with this name
    		goTheRelationCopy.createFKColOnToTable(goTheEntityToCopy, fsColumnNm,fsNewValue);
			
			//append relationship ID if needed
			TheAttribute foTempAttribFK = goTheEntityToCopy.getAttributeByName(fsNewValue);
			String fsFkRelationIdList = foTempAttribFK.getAttributeNameByPos(Main.knEditAttribCol_RelationIdList);
			if (fsFkRelationIdList.indexOf(goTheRelationCopy.getRelationId()) < 0) {
				fsFkRelationIdList = fsFkRelationIdList + "," + goTheRelationCopy.getRelationId();
			}
			foTempAttribFK.setAttributeNameByPos(Main.knEditAttribCol_RelationIdList, fsFkRelationIdList);
				
			fireTableCellUpdated(fnInRow, fnInCol);	  
	    }
	}
	  
	/** 
	 * Dialog when we are migrating columns from parent to child table 
	 * and there is a name collision 
	 */
	private class RenameMigratingAttributes extends JDialog{
		
		JTextField goTxtRoleNm = null;		//rolename
		JRadioButton goRbReplace = null;	//replace column values
		JRadioButton goRbRoleNm = null;		//change role NAME
		
		int gnMigIndex = 0;
		String gsMigColNm = "";
		
		public RenameMigratingAttributes(int fnInMigIndex, String fsInMigColNm) {
			gsMigColNm = fsInMigColNm;
			gnMigIndex = fnInMigIndex;
			
			setTitle(goLabelProps.getLabel("RelEdit_KeyGroupCollisionTitle"));
			setFont(Main.foFontStdLabel);
		
			setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
			addWindowListener(
		            new WindowAdapter() {
		                public void windowClosed(WindowEvent e) {
		                    setVisible(false);
		                }
		            }
		    );
			fInitUI();
			
			setSize(600, 400);
			// pack runs after setSize, so the layout's preferred size replaces 600 by 400.
			pack();
			setLocationRelativeTo(null); 		 
			setModal(true);       
		}
		/**
		 * UI
		 */
		private void fInitUI() {
			goLog.fWriteToLog(1, "DlgRelationEditor.RenameMigratingAttributes.fInitUI");

			Container foContentPane = getContentPane();
			GroupLayout foLayout = new GroupLayout(foContentPane);	  
				  
		    //The collision message
		    String fsCollision = goLabelProps.getLabel("RelEdit_KeyGroupCollision");
		    fsCollision = fsCollision.replace("<EntityNm>", goTheEntityToCopy.getLogicalName());
		    fsCollision = fsCollision.replace("<ColNm>", this.gsMigColNm);
			JTextArea foLabelMigrateCollision = new JTextArea(3,30); //validation message
			foLabelMigrateCollision.setText(fsCollision);
			foLabelMigrateCollision.setFont(Main.foFontStdLabel);
			foLabelMigrateCollision.setWrapStyleWord(true);
			foLabelMigrateCollision.setLineWrap(true);
			foLabelMigrateCollision.setOpaque(false);
			foLabelMigrateCollision.setEditable(false);
			foLabelMigrateCollision.setFocusable(false);
			foLabelMigrateCollision.setBackground(UIManager.getColor("Label.background"));
			foLabelMigrateCollision.setBorder(UIManager.getBorder("Label.border"));
			
			//collision option radio buttons in a button group			
			goRbReplace = new JRadioButton(goLabelProps.getLabel("RelEdit_KeyGroupCollision1"), true); 
			goRbReplace.setFont(Main.foFontStdLabel);
			goRbReplace.addActionListener(new ActionListener() {
			    public void actionPerformed(ActionEvent e) {
			    	goTxtRoleNm.setEnabled(false);
			    }
			  });
			
			goRbRoleNm = new JRadioButton(goLabelProps.getLabel("RelEdit_KeyGroupCollision2")); 
			goRbRoleNm.setFont(Main.foFontStdLabel);
			goRbRoleNm.addActionListener(new ActionListener() {
			    public void actionPerformed(ActionEvent e) {
			    	goTxtRoleNm.setEnabled(true); 
			    }
			  });
			
			ButtonGroup foButtonGrp = new ButtonGroup();
			foButtonGrp.add(goRbReplace);
			foButtonGrp.add(goRbRoleNm);
			
			//role name - editable
			goTxtRoleNm = new JTextField(20);	 
			// The role name is limited to 20 characters here, while the grid editor allows 50.
			goTxtRoleNm.setDocument (new Main.JTextFieldLimit (20, 1));
			goTxtRoleNm.setFont(Main.foFontStdField);
			goTxtRoleNm.setText(gsMigColNm);
			goTxtRoleNm.setEnabled(false);
			
			//panel for the radio buttons
			JPanel foMigratingOptions = new JPanel();
			foMigratingOptions.setLayout(new GridLayout(3,1));
			foMigratingOptions.add(goRbReplace);
			foMigratingOptions.add(goRbRoleNm);
			foMigratingOptions.add(goTxtRoleNm);
			foMigratingOptions.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
					                       goLabelProps.getLabel("RelEdit_KeyGroupCollisionGrp")));
			
			JButton fButtonNewCancel = new JButton(goLabelProps.getLabel("Btn_Cancel"));
			fButtonNewCancel.addActionListener (new ActionListener() {
				public void actionPerformed (ActionEvent e) {
					onMigrateCancel();
				}
			});
			
			JButton fButtonNewOk = new JButton(goLabelProps.getLabel("Btn_Ok"));
			fButtonNewOk.addActionListener (new ActionListener() {
				public void actionPerformed (ActionEvent e) {
					onMigrateOK();
				}
			});
			
			fButtonNewCancel.setFont(Main.foFontStdButton);
			fButtonNewOk.setFont(Main.foFontStdButton);
			
			//auto-create the horizontal and vertical group layouts
			foLayout.setHorizontalGroup(foLayout.createSequentialGroup()
			    .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
			    	.addComponent(foLabelMigrateCollision)
			    	.addComponent(foMigratingOptions)
			        .addGroup(foLayout.createSequentialGroup()
			        	.addComponent(fButtonNewOk)
			        	.addComponent(fButtonNewCancel)
			        )
			    )      
			);
			//vertical placement of the components
			foLayout.setVerticalGroup(foLayout.createSequentialGroup()
				.addComponent(foLabelMigrateCollision)
				.addComponent(foMigratingOptions)
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(fButtonNewOk)
						.addComponent(fButtonNewCancel)
						)
			);
			
			//buttons share the same width
			foLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {fButtonNewOk, fButtonNewCancel});
			foLayout.setAutoCreateContainerGaps(true);
			foLayout.setAutoCreateGaps(true);
			
			// Tell the contentPane to use this layout for managing the components.
			foContentPane.setLayout(foLayout); 
		}
		
		/**
	     * OK - save and exit
	     */
	    private void onMigrateOK() {
	    	goLog.fWriteToLog(1, "DlgRelationEditor.RenameMigratingAttributes.onMigrateOK");
	    	String fsTitle = goLabelProps.getLabel("RelEdit_KeyGroupCollision2");
    	    String fsMessage = goLabelProps.getLabel("EntEdit_Msg_AttribAlreadyExists");
    	    
	    	// With "change role name" selected, a name that is already used shows a message and
	    	// keeps the dialog open. The dialog closes only once a free name has been stored at
	    	// gnMigIndex. "Replace" closes without changing the role.
	    	if (goRbRoleNm.isSelected()) {
	    		if (goTheEntityToCopy.fIfAttributeNameAlreadyUsed(goTxtRoleNm.getText())) {
	    	        JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
	    		} else {
		    		goSelRELATIONKeyGroup.setRelKeyGroupRoleName(gnMigIndex, goTxtRoleNm.getText());
		    		dispose();
	    		}
	    	} else {
	    		dispose();
	    	}
	    }
	    
	    /**
	     * CANCEL and Exit
	     */
	    private void onMigrateCancel() {
	    	dispose();
	    }
	}   
}
