package com.IxmeLor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/*
 * Editor for the Attributes of an Entity in the Diagram Editor.
*/

@SuppressWarnings("serial")
public class DlgEntityEditorPanelAttributes extends JPanel{

	private SingletonLocalLog goLog = null;
	private SingletonLabelProperties goLabelProps;
	private GuiBaseFrame goParentFrame = null;
	private TheEntity goTheEntity = null;
	private TheDiagram goParentDiagram = null;
	private DlgEntityEditor goTab0 = null;
	private DlgEntityEditorPanelKeyGroup goTab3 = null;
	private DlgEntityEditorPanelAttributes goThisTab = null;
	private TheAttributeMetadata m_oAttributeMetadata = null;
	private JTable goGridAttrib = null;	
	private LocalAttribTableModel goTableModel = null;		
	private JTable goFixedColumnTable = null;
	private JButton gbButtonNew = null;
	private JButton gbButtonAlphaSort = null;
	private JButton gbButtonKeysOnTop = null;
	private JLabel goLabelFieldQty = null;
	private JLabel goLabelRowSizeBytesQty = null;
	private JCheckBox goCbStayOpenOnAdd = null;
	
	/**
	 * This becomes 1 once any Primary Key field has been renamed. From then on gsOrigPkNm keeps
	 * the first name and gsNewPkNm keeps the latest one.
	 */
	private int gnPKRenamedFlag = 0;
	private String gsOrigPkNm = "";
	private String gsNewPkNm = "";
	
	
	/*
	*  This is the constructor for this Class .
	*  This class will edit the Attributes for the Entity, in a Panel in the JDialog that is run for the Entity.
	*  When this Class is called, the Current Project, the Parent Frame and the Entity to be edited have already been identified... 
	*  @param  foInBase   			GuiBaseFrame: This indicates the Diagram Editor Frame that is active. 
	*  @param  foInEntity			TheEntity: This is the Entity that will be edited	
	*/
	
	public DlgEntityEditorPanelAttributes(GuiBaseFrame foInBase, TheEntity foInEntity){
		
		goLog = SingletonLocalLog.getInstance();
		
		goParentFrame = foInBase;
		goParentDiagram = goParentFrame.getCurrDiagram();
		goTheEntity = foInEntity;
		goThisTab = this;
		
		String fsGuiLanguage = goParentFrame.getPref_GuiLanguage();
		goLabelProps = SingletonLabelProperties.getInstance();
		goLabelProps.getLabelProperties(fsGuiLanguage);
		
		m_oAttributeMetadata = goTheEntity.getAttributeMetadata();
		
	}	
	
	/*
	*  This Class method is needed to link the Panels to each other.
	*  Some functions span more than one Panel, and so these Panels need to be linked to each other. 
	*  @param  foOwner   			DlgEntityEditor: The editor that owns the tabs. 
	*/
	
	public void setOwnerOfTabs(DlgEntityEditor foOwner){
		
		// goTab3 must be set before any add, delete, move, sort or rename action, because each of
		// those refreshes the Key Group tab.
		goTab0 = foOwner;
		goTab3 = goTab0.getTabKeyGroup();
		
	}
	
	/*
	*  This Class method is merely to fetch the RenamedPK Flag from the base Class.
	* @return int			GnPKRenamedFlag	
	*/
	
	public int getGnPKRenamedFlag(){
		return gnPKRenamedFlag;
	}
	
	/*
	*  This Class method draws the Panel on the tab for this Attributes Panel, which contains the Row of AttributeInformation.
	*  This does not contain the KeyGroup data, as this is in another Panel.
	* @return JPanel				foPanelAttributes	
	*/
	
	public JPanel fSetupGui_Attributes(){
		
		goLog.fWriteToLog(1, "DlgEntityEditorPanelAttributes.fSetupGui_Attributes");
		
		String fsTemp = null;
		int fnColQty = 0;
		int fnRowQty = 0;
		
		JPanel foPanelAttributes = new JPanel();
		GroupLayout foLayout = new GroupLayout(foPanelAttributes);
		
		// Install automatic gap and container gap insertion
		foLayout.setAutoCreateContainerGaps(true);
		foLayout.setAutoCreateGaps(true);
		
		/*
		 *	Add a Button Bar.
		*/
		
		gbButtonAlphaSort = new JButton(goLabelProps.getLabel("Btn_AlphaSort"));
		gbButtonAlphaSort.setFont(Main.foFontStdLabel);
		gbButtonAlphaSort.addActionListener(new ActionListener( ) {
			public void actionPerformed(ActionEvent e) {
				onAttribSort();
			}
		});
		gbButtonKeysOnTop = new JButton(goLabelProps.getLabel("Btn_KeysOnTop"));
		gbButtonKeysOnTop.setFont(Main.foFontStdLabel);
		gbButtonKeysOnTop.addActionListener(new ActionListener( ) {
			public void actionPerformed(ActionEvent e) {
				onKeysOnTop();
			}
		});
		goLabelFieldQty = new JLabel(goLabelProps.getLabel("EntEdit_Attrib_FieldQty"));
		goLabelRowSizeBytesQty = new JLabel(goLabelProps.getLabel("EntEdit_Attrib_RowSizeBytesQty"));
		
		gbButtonNew = new JButton(goLabelProps.getLabel("Btn_New"));
		gbButtonNew.setFont(Main.foFontStdLabel);
		gbButtonNew.addActionListener(new ActionListener( ) {
			public void actionPerformed(ActionEvent e) {
				onNewAttrib();
			}
		});
		JButton fbButtonRename = new JButton(goLabelProps.getLabel("Btn_Rename"));
		fbButtonRename.setFont(Main.foFontStdLabel);
		fbButtonRename.addActionListener(new ActionListener( ) {
			public void actionPerformed(ActionEvent e) {
				onRenameAttrib();
			}
		});
		JButton fbButtonDelete = new JButton(goLabelProps.getLabel("Btn_Delete"));
		fbButtonDelete.setFont(Main.foFontStdLabel);
		fbButtonDelete.addActionListener(new ActionListener( ) {
			public void actionPerformed(ActionEvent e) {
				onDeleteAttrib();
			}
		});
		JButton fbButtonUp = new JButton(goLabelProps.getLabel("Btn_Up"));
		fbButtonUp.setFont(Main.foFontStdLabel);
		fbButtonUp.addActionListener(new ActionListener( ) {
			public void actionPerformed(ActionEvent e) {
				onMoveAttribUp();
			}
		});
		JButton fbButtonDown = new JButton(goLabelProps.getLabel("Btn_Down"));
		fbButtonDown.setFont(Main.foFontStdLabel);
		fbButtonDown.addActionListener(new ActionListener( ) {
			public void actionPerformed(ActionEvent e) {
				onMoveAttribDown();
			}
		});		
		fbButtonRename.setEnabled(false);
		fbButtonDelete.setEnabled(false);
		fbButtonUp.setEnabled(false);
		fbButtonDown.setEnabled(false);
				
		fnRowQty = goTheEntity.getAttributeQty();
		fnColQty = m_oAttributeMetadata.getAttribElementQty();
		
		String[] fsArrayColNms = new String[fnColQty];
		String[][] fsArrayRowData = new String[fnRowQty][fnColQty];
		for (int fnColCtr = 0; fnColCtr < fnColQty; fnColCtr++){
			fsArrayColNms[fnColCtr] = m_oAttributeMetadata.getAttribColName(fnColCtr);
		}
		
		// Build the base grid. The custom editors and renderers are then defined later.
		for (int fnRowCtr = 0; fnRowCtr < fnRowQty; fnRowCtr++){
			String[] fsFields = new String[fnColQty];
			for (int fnColCtr = 0; fnColCtr < fnColQty; fnColCtr++){
				fsTemp = goTheEntity.getAttributeValue(fnRowCtr, fnColCtr);
				// Column 7 is the Nullable column. An empty value is shown as "NULL" so the grid
				// matches one of the two choices in the Nullable combo box.
				if (fnColCtr==7 && fsTemp.equalsIgnoreCase("")){
					fsTemp = "NULL";
				}
				fsFields[fnColCtr] = fsTemp;
			}
			fsArrayRowData[fnRowCtr] = fsFields;
		}
		
		// The JTable will be used to build the Grid Display that wil be shown to the Data Architect.
		// The FixedColumnTable will then be used to place this grid in a Scroll Pane, where the first two columns will be fixed, and can be seen all the time.
		goGridAttrib = new JTable(fsArrayRowData, fsArrayColNms);
		// An edit in progress is committed when the grid loses focus, so a value typed just before
		// pressing a button is not lost.
		goGridAttrib.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		goGridAttrib.getTableHeader().setFont(Main.foFontStdLabel);
		goGridAttrib.setFont(Main.foFontStdField);
		// The row height is the font size plus 2 pixels, for example 14 for a 12 point font. The
		// fixed column table uses the same height so the two grids stay aligned.
		int fnRowHeight = goGridAttrib.getFont().getSize() + 2;
		goGridAttrib.setRowHeight(fnRowHeight);
		
		// Use a custom Table Model, which reads and writes the values directly in the Entity.
		goTableModel = new LocalAttribTableModel();
		// The model replaces the array-backed model, so every edit goes straight to the Entity.
		// The arrays built above only size the grid at first.
		goGridAttrib.setModel(goTableModel);
		
			goGridAttrib.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
				 public void valueChanged(ListSelectionEvent event) {
					 fbButtonRename.setEnabled(true);
					 fbButtonDelete.setEnabled(true);
					 
					 int fnCurrRow = goGridAttrib.getSelectedRow();
					 // The Up button is disabled on the first row and the Down button on the last.
					 // This keeps moveRowUp and moveRowDown inside the list.
					 int fnMaxRows = goGridAttrib.getRowCount()-1;
					 if(fnCurrRow == 0) {
						 fbButtonUp.setEnabled(false);
					 } else {
						 fbButtonUp.setEnabled(true);						 
					 }
					 if(fnCurrRow == fnMaxRows) {
						 fbButtonDown.setEnabled(false);
					 } else {
						 fbButtonDown.setEnabled(true);						 
					 }
				 }
			 } );
			
		goGridAttrib.setBounds(30, 40, 100, 100);
		goGridAttrib.setAutoCreateRowSorter(false);
		goGridAttrib.setFillsViewportHeight(true);

		// Specify the sort of CellEditor that is required for some of the columns...	
			
		fSetUpIdentityColumn(goGridAttrib.getColumnModel().getColumn(3));
		fSetUpDataTypeColumn(goGridAttrib.getColumnModel().getColumn(4));
		
			JTextField foCellEditorDigits = new JTextField(10);
			foCellEditorDigits.setFont(Main.foFontStdField);
			foCellEditorDigits.setDocument(new Main.JTextFieldLimit(4,Main.knTextFieldType_Number));
			goGridAttrib.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(foCellEditorDigits));
			
			JTextField foCellEditorDecimals = new JTextField(10);
			foCellEditorDecimals.setFont(Main.foFontStdField);
			foCellEditorDecimals.setDocument(new Main.JTextFieldLimit(2,Main.knTextFieldType_Number));
			goGridAttrib.getColumnModel().getColumn(6).setCellEditor(new DefaultCellEditor(foCellEditorDecimals));
			
		fSetUpFontEnhancementColumn(goGridAttrib.getColumnModel().getColumn(14));
		
		fSetUpNullableColumn(goGridAttrib.getColumnModel().getColumn(7));
		
		goGridAttrib.getColumnModel().getColumn(8).setCellEditor(new ValueEditor());
		goGridAttrib.getColumnModel().getColumn(9).setCellEditor(new AttribDescEditor());
		goGridAttrib.getColumnModel().getColumn(13).setCellEditor(new ColourEditor());
		goGridAttrib.getColumnModel().getColumn(13).setCellRenderer(new ColorRenderer(true));
	
		// Prevent any resizing from being done automatically
		goGridAttrib.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn foTempColumn = null;
		
		// Scale the column widths relative to a 12 point font
		double fnProportion = (1/(12/(double)goGridAttrib.getFont().getSize()));
		
		for(int fnCtr=0; fnCtr < goGridAttrib.getColumnCount(); fnCtr++) {
			foTempColumn = goGridAttrib.getColumnModel().getColumn(fnCtr);
			// The minimum width is set equal to the preferred width, so a column can be widened
			// but not made narrower than this.
			int fnWidth = (int) (m_oAttributeMetadata.getColumnWidth(fnCtr) * fnProportion);
			foTempColumn.setPreferredWidth(fnWidth);
			foTempColumn.setMinWidth(fnWidth);
		}		

		// Column 11 (the list of Relations for the Attribute) is not displayed.
		goGridAttrib.removeColumn(goGridAttrib.getColumnModel().getColumn(11));
		
		JScrollPane foScrollPaneGrid = new JScrollPane(goGridAttrib);
		foScrollPaneGrid.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		foScrollPaneGrid.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

		// Now that the base grid has been created, place it in a FixedColumnTable, so that the first two Columns (0 & 1) are displayed.
		FixedColumnTable foFixedColTable = new FixedColumnTable(2, foScrollPaneGrid);
		goFixedColumnTable = foFixedColTable.getFixedTable();	
		goFixedColumnTable.setFont(Main.foFontStdField);
		goFixedColumnTable.getTableHeader().setFont(Main.foFontStdLabel);
		goFixedColumnTable.setRowHeight(fnRowHeight);
									
		//Add a listener for this Fixed Table that will treat a double-click as a prompt to rename an Attribute.
		goFixedColumnTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				int fnSelRow = goFixedColumnTable.rowAtPoint(evt.getPoint());
				int fnSelCol = goFixedColumnTable.columnAtPoint(evt.getPoint());
				if ((evt.getClickCount() == 2) && (fnSelRow >= 0) && (fnSelCol == 1)) {	// Was a double-click triggered on the Attribute Name?
					onRenameAttrib();
				}
			}
		});
		
        foLayout.setHorizontalGroup(foLayout.createParallelGroup()
	        .addGroup(foLayout.createSequentialGroup()
	        	.addComponent(gbButtonAlphaSort)
	        	.addComponent(gbButtonKeysOnTop)
	    	    .addComponent(goLabelFieldQty)
	    	    .addComponent(goLabelRowSizeBytesQty)
        )
	        .addComponent(foScrollPaneGrid)
	        .addGroup(foLayout.createSequentialGroup()
		        .addGroup(foLayout.createSequentialGroup()
			        .addComponent(gbButtonNew)
			        .addComponent(fbButtonRename)
			        .addComponent(fbButtonDelete)
		        )
		        .addGroup(foLayout.createSequentialGroup()
				        .addComponent(fbButtonUp)
				        .addComponent(fbButtonDown)
		        )
		));
        
        foLayout.setVerticalGroup(foLayout.createSequentialGroup()
            
        	.addGroup(foLayout.createParallelGroup()
            	.addComponent(gbButtonAlphaSort)
            	.addComponent(gbButtonKeysOnTop)
    	    	.addComponent(goLabelRowSizeBytesQty)
            	.addComponent(goLabelFieldQty)
        )
            
        	.addGroup(foLayout.createParallelGroup()
            	.addComponent(foScrollPaneGrid)
        )
            
            .addGroup(foLayout.createParallelGroup()
        	    .addComponent(gbButtonNew)
        	    .addComponent(fbButtonRename)
        	    .addComponent(fbButtonDelete)
        	    .addComponent(fbButtonUp)
        	    .addComponent(fbButtonDown)
        )
        );
	        
		foLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{gbButtonNew,fbButtonRename,fbButtonDelete});

		foLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{fbButtonUp, fbButtonDown});
		
        foPanelAttributes.setLayout(foLayout);
        // The labels are filled only after the model is in place, because both read from it.
        countRefreshRowCount();
        refreshRowSizeQty();
        
		return(foPanelAttributes);

	}
	
	/*
	*  This Class method will fill empty Length and Decimals values with zero, and then check that
	*  every non-DateTime field has a Length greater than zero, and that there is at most one Identity field.
	*  If not, a message will be displayed, and TRUE will be returned.
	* @return BOOL					FbFoundAProblem	
	*/
	
	public boolean fVerifyAttributes(){
		
		goLog.fWriteToLog(1, "DlgEntityEditorPanelAttributes.fVerifyAttributes");
		
		boolean fbFoundAProblem = false;
		int fnIdentityQty = 0;
		int fnTemp = 0;
		int fnZeroLenQty = 0;
		String fsTemp = "";
		String fsDataType = "";
		String fsTitle = "";
		String fsMessage = "";
		
		fsTitle = goLabelProps.getLabel("EntEdit_Tab_Attributes");		
		
		fnZeroLenQty=0;
		fnIdentityQty = 0;
		
		for (int fnRowCtr = 0; fnRowCtr < goTableModel.getRowCount(); fnRowCtr++){
			
			// Empty Length and Decimals values are written back as "0" before checking. The Entity
			// is therefore changed even when this method reports a problem.
			fsTemp = goTableModel.getValueAt(fnRowCtr, 6).toString();
			if (fsTemp.equalsIgnoreCase("")){
				goTableModel.setValueAt("0", fnRowCtr, 6);
			}
	
			fsTemp = goTableModel.getValueAt(fnRowCtr, 5).toString();
			if (fsTemp.equalsIgnoreCase("")){
				goTableModel.setValueAt("0", fnRowCtr, 5);
			}
			
			fsDataType = goTableModel.getValueAt(fnRowCtr, 4).toString();
			TheDataDomain foTempDataDomain = goParentFrame.getProjectDataDomainList().getDataDomainListElementByName(fsDataType);
			// Position 1 of the Data Domain is compared with "DateTime". Only DateTime types may
			// have a Length of 0.
			if (!foTempDataDomain.getDataDomainNameByPos(Main.knColDataDomain_Parent).equalsIgnoreCase("DateTime")){
				// This assumes that Length holds digits only, which the four-character editor on
				// column 5 is meant to enforce. Any other text throws here.
				fnTemp = Integer.parseInt(goTableModel.getValueAt(fnRowCtr, 5).toString());
				if (fnTemp == 0){
					fnZeroLenQty++;
				}		
			}
			
			fsTemp = goTableModel.getValueAt(fnRowCtr, 3).toString();
			if (fsTemp.equalsIgnoreCase("Y")){
				fnIdentityQty++;
			}
		}
		
		// Only one message is shown, however many rows have a zero Length.
		if (fnZeroLenQty > 0){
			fsMessage=goLabelProps.getLabel("EntEdit_Col5_Length");
			fsMessage = fsMessage + " " + goLabelProps.getLabel("EntEdit_Msg_MustBeGreaterThanZero");
			JOptionPane.showMessageDialog(null,fsMessage, fsTitle, JOptionPane.ERROR_MESSAGE);
			fbFoundAProblem = true;
		}

		if (fnIdentityQty > 1){
			fsMessage=goLabelProps.getLabel("EntEdit_Msg_CanOnlyHave1Identity");
			JOptionPane.showMessageDialog(null,fsMessage, fsTitle, JOptionPane.ERROR_MESSAGE);
			fbFoundAProblem = true;
		}
		
		return(fbFoundAProblem);
	
	}
	
	/*
	*  This Class method will setup the DataType ComboBox, with the Data Domains of the project.
	*  Selecting a Data Domain sets the default Length and Decimals for the selected row.
	*  This function is called from < fSetupGui_Attributes >.
	*/
	
	private void fSetUpDataTypeColumn(TableColumn foInColumn){
		
		JComboBox foComboBox = new JComboBox();
		foComboBox.setFont(Main.foFontStdField);
		String fsTemp = "";
		int fnRowQty = goParentFrame.getProjectDataDomainList().getDataDomainQty();
		for(int fnRowCtr = 0; fnRowCtr < fnRowQty; fnRowCtr++){
			TheDataDomain foOneDataType = goParentFrame.getProjectDataDomainList().getDataDomainByIndex(fnRowCtr);
			fsTemp = foOneDataType.getDataDomainNameByPos(Main.knColDataDomain_Name);
			foComboBox.addItem(fsTemp);
		}
		foComboBox.addItemListener(new ItemListener(){						
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED) {
					int fnGridRow = goGridAttrib.getSelectedRow();
					// The Data Domain defaults are applied only when a grid row is selected.
					// Position 2 of the domain gives the Length and position 3 gives the Decimals.
					if(fnGridRow > -1) {
						String fsSelVal = foComboBox.getSelectedItem().toString();

						 TheDataDomain foTempDataType = goParentFrame.getProjectDataDomainList().getDataDomainListElementByName(fsSelVal);
						 String fsDefaultLength = foTempDataType.getDataDomainNameByPos(Main.knColDataDomain_DefaultLength);
						 goTableModel.setValueAt(fsDefaultLength, fnGridRow, 5);						 
						 String fsDecimals = foTempDataType.getDataDomainNameByPos(Main.knColDataDomain_DefaultDecimals);
						 goTableModel.setValueAt(fsDecimals, fnGridRow, 6);		
					}
				}
			}
		});
		foInColumn.setCellEditor(new DefaultCellEditor(foComboBox));
	}
	
	/*
	*  This Class method will setup the Nullable ComboBox, with a set of choices: NULL & NOT NULL.
	*  This function is called from < fSetupGui_Attributes >.
	*/
	private void fSetUpNullableColumn(TableColumn foInColumn){
		
		JComboBox foComboBox = new JComboBox();
		foComboBox.setFont(Main.foFontStdField);
		foComboBox.addItem("NULL");
		foComboBox.addItem("NOT NULL");		
		foInColumn.setCellEditor(new DefaultCellEditor(foComboBox));
		
	}
	
	/*
	*  This Class method will setup the Identity ComboBox, with a set of choices: Y & N.
	*  This function is called from < fSetupGui_Attributes >.
	*/
	
	private void fSetUpIdentityColumn(TableColumn foInColumn){

		JComboBox foComboBox = new JComboBox();
		foComboBox.setFont(Main.foFontStdField);
		foComboBox.addItem("N");
		foComboBox.addItem("Y");		
		foInColumn.setCellEditor(new DefaultCellEditor(foComboBox));
		
	}
	
	/*
	*  This Class method will setup the Font Enchancements ComboBox, with a set of choices.
	*  This function is called from < fSetupGui_Attributes >.
	*/
	
	private void fSetUpFontEnhancementColumn(TableColumn foInColumn){

		JComboBox foComboBox = new JComboBox();
		foComboBox.setFont(Main.foFontStdField);
		foComboBox.addItem("Normal");
		foComboBox.addItem("Bold");
		foComboBox.addItem("Italics");
		foComboBox.addItem("Both");
		foInColumn.setCellEditor(new DefaultCellEditor(foComboBox));
		
	}
	
	/*
	*  This Class method will open a JDialog window where the Name of a new Attribute can be entered.
	*  If the name that is entered has not yet been used, then it will be accepted, and added to the list of Attributes for the Entity.
	*  This function is called from < fSetupGui_Attributes >.
	*/

	private void onNewAttrib(){	
		
		goLog.fWriteToLog(1, "DlgEntityEditorPanelAttributes.onNewAttrib");
		
	    NewAttribute foDlgAttrNmNEW = new  NewAttribute(goTheEntity);
	    foDlgAttrNmNEW.setVisible(true);
	
	}

	/*
	*  Adds the NEW Attribute to the Entity and refreshes the KeyGroup tab.
	*  @param  fsInName			String: This is the Name of the NEW Attribute   
	*/
	
	public void onNewAttrib_DoIt(String fsInName){

		goLog.fWriteToLog(1, "DlgEntityEditorPanelAttributes.onNewAttrib_DoIt");
		
		goTableModel.addRow(fsInName);
		goTab3.refreshListOfAllFields();	
		
	}
	
	/*
	*  This Class method will delete an Attribute, provided the Attribute is not a PrimaryKey or ForeignKey.
	*  This function is called from < fSetupGui_Attributes >.
	*/
		
	private void onDeleteAttrib(){		
		
		goLog.fWriteToLog(1, "DlgEntityEditorPanelAttributes.onDeleteAttrib");
				
		String fsTitle = "";
		String fsMessage = "";
		
		fsTitle = goLabelProps.getLabel("EntEdit_Attrib_TitleDelete");
		
		int fnSelRowQty = goGridAttrib.getSelectedRowCount();
		if (fnSelRowQty == 0){															// Check if a row was selected
			fsMessage = goLabelProps.getLabel("EntEdit_Msg_SelectARowForAction");
			JOptionPane.showMessageDialog(null,fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
			return;
		}	
		if (fnSelRowQty > 1){															// Check if more than one row was selected
			fsMessage=goLabelProps.getLabel("EntEdit_Msg_SelectOneRowForAction");
			JOptionPane.showMessageDialog(null,fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		int fnSel = goGridAttrib.getSelectedRow();
		String fsAttribNm = goTableModel.getValueAt(fnSel, 1).toString();
		
		String fsRelationIdList = goTableModel.getValueAt(fnSel, 11).toString();		// If this is "", this is not part of a FK. If this has a value, this stores a list of all Relationships that this Attribute is involved with.
		String fsKeyField = goTableModel.getValueAt(fnSel, 0).toString().toUpperCase();
		
		// A row can be deleted only if it has no Relation list (column 11 is empty) and its key
		// label (column 0) does not contain "XPK".
		if (fsRelationIdList.equalsIgnoreCase("") && fsKeyField.indexOf("XPK") <= -1){		// If this field does not appear as a ForeignKey or a PrimaryKey, then delete this field from the Entity	
			// The attribute is removed from the Key Groups before its row is deleted, so no Key
			// Group keeps a name that no longer exists.
			goTheEntity.deleteAttribFromKeyGroups(fsAttribNm);							// If the field is present in a KeyGroup, then remove it from that KeyGroup
			goTableModel.deleteRow(fnSel);
			goTab3.refreshListOfAllFields(); 											// and re-draw the ListBoxes on the Primary Key Tab
			int fnRows = goGridAttrib.getRowCount();									// and adjust the Cell selection
			// The selection moves to the row above the one deleted: deleting row 3 of 5 selects
			// row 2, and deleting row 0 selects row 0. If the table is now empty, nothing is
			// selected.
			if (fnRows > 0){
				if (fnSel > fnRows){
					fnSel = fnRows;
				}
				fnSel = fnSel - 1;
				if (fnSel < 0){
					fnSel = 0;
				}
				goGridAttrib.setRowSelectionInterval(fnSel, fnSel);
			}
			goTab3.refreshListOfAllFields(); 											// and re-draw the ListBoxes on the Primary Key Tab
			return;
		}
		
		fsMessage=goLabelProps.getLabel("EntEdit_Msg_CantDeletePKorFK");
		fsMessage = fsMessage.replace("<AttribNm>",fsAttribNm);
		JOptionPane.showMessageDialog(null,fsMessage, fsTitle, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Column 1 of the given row is set to the new Primary Key name. This does not set the rename
	 * flag or update any Key Group.
	 */
	public void renameInitialPrimaryKeyField(int fnInRow, String fsInNewPkFieldNm){
		
		goTableModel.setValueAt(fsInNewPkFieldNm, fnInRow, 1);
		
	}
	
	/*
	*  This Class method will open a JDialog window to rename the Selected Attribute.
	*  This function is called from < fSetupGui_Attributes >.
	*/
	
	private void onRenameAttrib(){		
		
		goLog.fWriteToLog(1, "DlgEntityEditorPanelAttributes.onRenameAttrib");
				
		String fsTitle = "";
		String fsMessage = "";
		
		fsTitle = goLabelProps.getLabel("EntEdit_Attrib_TitleDelete");
				
		/*
		 * Check if only one row was highlighted.
		 */
		
		int fnSelRowQty = goGridAttrib.getSelectedRowCount();
		if (fnSelRowQty == 0){															// Check if a row was selected
			fsMessage = goLabelProps.getLabel("EntEdit_Msg_SelectARowForAction");
			JOptionPane.showMessageDialog(null,fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
			return;
		}	
		if (fnSelRowQty > 1){															// Check if more than one row was selected
			fsMessage=goLabelProps.getLabel("EntEdit_Msg_SelectOneRowForAction");
			JOptionPane.showMessageDialog(null,fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		int fnSelRow = goGridAttrib.getSelectedRow();
		
		// Get the <OrigName> for this Field from the fixed column table.
		int fnSelCol = 1;
		// The name is read from the fixed table, because the main grid no longer shows column 1.
		Object foOrigNm = goFixedColumnTable.getValueAt(fnSelRow, fnSelCol);
		String fsOrigNm = foOrigNm.toString();
		
		RenameAttribute foDlgAttrNmRenew = new RenameAttribute(fnSelRow, fnSelCol, fsOrigNm);	
		
		foDlgAttrNmRenew.setVisible(true);
		
		return;
	}
	
	/*
	*  This Class method will apply the new name to the Selected Attribute.
	*  If the Attribute is part of the PrimaryKey, the original and new names are recorded.
	*  This function is called from < RenameAttribute.onRenameOK >.
	*/
	
	public void onRenameAttrib_DoIt(int fnInRow, int fnInCol, String fsInName){
		
		goLog.fWriteToLog(1, "DlgEntityEditorPanelAttributes.onRenameAttrib_DoIt");
		
		Object foOrigNm = goFixedColumnTable.getValueAt(fnInRow, 1); // Get <OrigName> for this Field
		String fsTempOrigPkNm = foOrigNm.toString();
		Object foKeyLabel = goFixedColumnTable.getValueAt(fnInRow, 0); // Get <KeyLabel> for this field
		String fsKeyLabel = foKeyLabel.toString(); 
		
		goTableModel.setValueAt(fsInName, fnInRow, fnInCol);
		
		// Any key label containing "PK" counts as part of the Primary Key.
		int fnIsPk = fsKeyLabel.indexOf("PK");
		if (fnIsPk > -1){
			// Only the first name is recorded while the flag is set, so after renaming A to B and
			// then B to C, fRenameChildFieldsOfPK maps A to C.
			if (gnPKRenamedFlag==0){
				gsOrigPkNm = fsTempOrigPkNm;
			}
			gnPKRenamedFlag=1;
			gsNewPkNm = fsInName;
		}
		goTab3.refreshListOfAllFields();
		// The name this field had just before this rename is passed here, for key and non-key
		// fields alike.
		goTab3.refreshFieldNameInAllKeyGroups(fsTempOrigPkNm, fsInName); // Find this CHANGE in all Primary Key Groups
		
		return;
	}
	
	/*
	*  This Class method will rename the renamed PrimaryKey field in the Child Entities and RelationKeyGroups 
	*  of any Relations where this Entity is the FROM Entity.
	*/
	
	public void fRenameChildFieldsOfPK(){
				
		String fsEntityId = goTheEntity.getEntityId();
		
		int fnRelQty = goParentDiagram.getRelationListQty();
				
		for(int fnRowCtr=0; fnRowCtr<fnRelQty; fnRowCtr++){
			TheRelation foTempRelation = goParentDiagram.getRelationFromList(fnRowCtr);
			// Only Relations where this Entity is the FROM Entity are visited. In each child,
			// every attribute and every Relation role name that matches the old Primary Key name,
			// ignoring case, is renamed.
			if (foTempRelation.getEntityFrom().getEntityId().equalsIgnoreCase(fsEntityId)){
				TheEntity TempToEntity = foTempRelation.getEntityTo();
				// Now Find this CHANGE in all of the fields of the Child Entity.
				int fnFieldQty = TempToEntity.getAttributeQty();
				for(int fnFieldCtr=0; fnFieldCtr<fnFieldQty; fnFieldCtr++){
					TheAttribute foTempAttrib = TempToEntity.getAttributeByIndex(fnFieldCtr);
					String fsAttrNm = foTempAttrib.getAttributeName();
					if(fsAttrNm.equalsIgnoreCase(gsOrigPkNm)){
						foTempAttrib.setAttributeNameByPos(Main.knEditAttribCol_AttribNm, gsNewPkNm);
					}							
				}
				int fnKGQty = foTempRelation.getRelKeyGroupQty();
				for(int fnKgCtr=0; fnKgCtr<fnKGQty; fnKgCtr++){
					TheRelationKeyGroup foTempKG = foTempRelation.getRelKeyGroupByIndex(fnKgCtr);
					for(int fnRoleCtr=0; fnRoleCtr<foTempKG.getRelKeyGroupRoleQty(); fnRoleCtr++){
					String fsKgNm = foTempKG.getRelKeyGroupRoleNm(fnRoleCtr);					
					if(fsKgNm.equalsIgnoreCase(gsOrigPkNm)){
						foTempKG.setRelKeyGroupRoleName(fnRoleCtr, gsNewPkNm);						
					}							
					}
			}
			}
			}
		
	}
	
	/*
	*  This Class method will move the Selected Attribute UP in the list of Attributes.
	*   This function is called from < fSetupGui_Attributes >.
	*/
	
	private void onMoveAttribUp(){		
		
		goLog.fWriteToLog(1, "DlgEntityEditorPanelAttributes.onMoveAttribUp");
				
		String fsTitle = "";
		String fsMessage = "";
		
		fsTitle = goLabelProps.getLabel("EntEdit_Attrib_TitleMove");
				
		/*
		 * Check if only one row was highlighted.
		 */
		
		int fnSelRowQty = goGridAttrib.getSelectedRowCount();
		if (fnSelRowQty == 0){															// Check if a row was selected
			fsMessage = goLabelProps.getLabel("EntEdit_Msg_SelectARowForAction");
			JOptionPane.showMessageDialog(null,fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
			return;
		}	
		if (fnSelRowQty > 1){															// Check if more than one row was selected
			fsMessage=goLabelProps.getLabel("EntEdit_Msg_SelectOneRowForAction");
			JOptionPane.showMessageDialog(null,fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
			
		int fnSel = goGridAttrib.getSelectedRow();
		goTableModel.moveRowUp(fnSel);
		// After the model moves the row, the selection follows it. The Up button is disabled on
		// row 0, which keeps fnSel-1 at 0 or above.
		goGridAttrib.setRowSelectionInterval(fnSel-1, fnSel-1);
		goTab3.refreshListOfAllFields();

	}
	
	/*
	*  This Class method will move the Selected Attribute DOWN in the list of Attributes.
	*   This function is called from < fSetupGui_Attributes >.
	*/
	
	private void onMoveAttribDown(){		
		
		goLog.fWriteToLog(1, "DlgEntityEditorPanelAttributes.onMoveAttribDown");
				
		String fsTitle = "";
		String fsMessage = "";
		
		fsTitle = goLabelProps.getLabel("EntEdit_Attrib_TitleMove");
				
		/*
		 * Check if only one row was highlighted.
		 */
		
		int fnSelRowQty = goGridAttrib.getSelectedRowCount();
		if (fnSelRowQty == 0){															// Check if a row was selected
			fsMessage = goLabelProps.getLabel("EntEdit_Msg_SelectARowForAction");
			JOptionPane.showMessageDialog(null,fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
			return;
		}	
		if (fnSelRowQty > 1){															// Check if more than one row was selected
			fsMessage=goLabelProps.getLabel("EntEdit_Msg_SelectOneRowForAction");
			JOptionPane.showMessageDialog(null,fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
			
		int fnSel = goGridAttrib.getSelectedRow();
		goTableModel.moveRowDown(fnSel);
		// The selection follows the moved row. The Down button is disabled on the last row.
		goGridAttrib.setRowSelectionInterval(fnSel+1, fnSel+1);
		goTab3.refreshListOfAllFields();

	}
	
	private void countRefreshRowCount() {												// Used after rows are added or removed
		String fsTemp = goLabelProps.getLabel("EntEdit_Attrib_FieldQty");
		fsTemp = fsTemp + " = " + goTableModel.getRowCount();
		goLabelFieldQty.setText(fsTemp);
	}
	
	private void refreshRowSizeQty() {
		String fsTemp = goLabelProps.getLabel("EntEdit_Attrib_RowSizeBytesQty");
		fsTemp = fsTemp + " = " + goTheEntity.getRowSizeInBytesQty();
		goLabelRowSizeBytesQty.setText(fsTemp);
	}

	/*
	* Definition of model specifically for this Table Editor (ATTRIBUTE),
	*  reading and writing the values directly in this Entity.
	*/
	private class LocalAttribTableModel extends AbstractTableModel{
		
		public int getColumnCount(){
			return m_oAttributeMetadata.getAttribElementQty();
		}
		
		public int getRowCount(){
			return goTheEntity.getAttributeQty();
		}
		
		public String getColumnName(int fnInCol){
			return m_oAttributeMetadata.getAttribColName(fnInCol);
		}
		
		public Object getValueAt(int fnInRow, int fnInCol){
			return goTheEntity.getAttributeValue(fnInRow, fnInCol);
		}
		
		public Class getColumnClass(int c){
			
			// The class of each column is taken from row 0, so an Entity with no attributes cannot
			// supply a column class.
			return getValueAt(0, c).getClass();
		}

		public boolean isCellEditable (int fnInRow, int fnInCol){
			// Columns 0 to 2 are read-only. The Name in column 1 changes only through the Rename
			// dialog, which checks for duplicate names.
			if (fnInCol < 3){
				return false;
			}
			return true;
		}

		public void setValueAt(Object foInValue, int fnInRow, int fnInCol){
			String fsTemp = foInValue.toString();
				goTheEntity.setAttributeValue(fnInRow, fnInCol, fsTemp);
				fireTableCellUpdated(fnInRow, fnInCol);						
				// Every cell edit recalculates the row-size label, because Length and Data Type
				// changes affect it.
				goThisTab.refreshRowSizeQty();
		}
		
		public void addRow(String fsInValue){
			goTheEntity.fAddNewAttribute(fsInValue);
			// fireTableDataChanged is used because rows are added or removed, which changes the
			// row count as well as the values.
			fireTableDataChanged();
			goThisTab.countRefreshRowCount();
		}
		
		public void deleteRow(int fnInRow){
			goTheEntity.fDeleteAttribute(fnInRow);
			fireTableDataChanged();
			goThisTab.countRefreshRowCount();
		}

		public void moveRowUp(int fnInRow){
			goTheEntity.fMoveAttributeUp(fnInRow);
			fireTableDataChanged();
		}	

		public void moveRowDown(int fnInRow){
			goTheEntity.fMoveAttributeDown(fnInRow);
			fireTableDataChanged();
		}	

	} // End of local class LocalAttribTableModel
	
	/*
	* JDialog window to prompt the Data Architect for the New Attribute Name 
	*/

	private class NewAttribute extends JDialog{ 

		JTextField foTxtAttributeNm = null;
		TheEntity goNewEntity = null;
		
		public NewAttribute(TheEntity foInEntity){

			goNewEntity = foInEntity;
			setTitle(goLabelProps.getLabel("EntEdit_Attrib_TitleNew"));
			setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
			addWindowListener(new WindowAdapter() {
				@SuppressWarnings("synthetic-access")
				public void windowClosed(WindowEvent e) {
					setVisible(false);
				}
			});
			fInitUI();
			setSize(600, 400);
			pack();						
			foTxtAttributeNm.requestFocusInWindow();
			setLocationRelativeTo(null);
			setModal(true);
		}

		private void fInitUI() {
				
			goLog.fWriteToLog(1, "DlgEntityEditorPanelAttributes.NewAttribute.fInitUI");
			
			Container foContentPane = getContentPane();
			GroupLayout foLayout = new GroupLayout(foContentPane);
			
			JLabel foLabelAttribName = new JLabel(goLabelProps.getLabel("EntEdit_Attrib_Name"));
			foLabelAttribName.setFont(Main.foFontStdLabel);
			foTxtAttributeNm = new JTextField(20);
			foTxtAttributeNm.setFont(Main.foFontStdField);
			foTxtAttributeNm.setDocument(new Main.JTextFieldLimit(50,Main.knTextFieldType_DatabaseObject));
			
			goCbStayOpenOnAdd = new JCheckBox(goLabelProps.getLabel("EntEdit_Attrib_StayOpenToKeepAdding"));
			goCbStayOpenOnAdd.setSelected(false);
			goCbStayOpenOnAdd.setFont(Main.foFontStdLabel);
			goCbStayOpenOnAdd.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					foTxtAttributeNm.requestFocusInWindow();	
				}
			});
			
			JButton fButtonNewCancel = new JButton(goLabelProps.getLabel("Btn_Cancel"));
			fButtonNewCancel.setFont(Main.foFontStdButton);
			fButtonNewCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					onNewCancel();
				}
			});
		
			JButton fButtonNewOk = new JButton(goLabelProps.getLabel("Btn_Ok"));
			fButtonNewOk.setFont(Main.foFontStdButton);
			fButtonNewOk.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					onNewOK();
				}
			});
			getRootPane().setDefaultButton(fButtonNewOk);
			
	        foLayout.setHorizontalGroup(foLayout.createSequentialGroup()
	            
	        	.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            	.addComponent(foLabelAttribName)
	        )
	            
	        	.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
	            	.addComponent(foTxtAttributeNm)
	        	.addComponent(goCbStayOpenOnAdd)
	        	.addGroup(foLayout.createSequentialGroup()
	    		      .addComponent(fButtonNewOk)
		        	  .addComponent(fButtonNewCancel)
	        )
	            
	        ));
	        
	        foLayout.setVerticalGroup(foLayout.createSequentialGroup()
	            
	        	.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	            	.addComponent(foLabelAttribName)
	            	.addComponent(foTxtAttributeNm)
	        )
	            
	        	.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		        	.addComponent(goCbStayOpenOnAdd)
		    )
	            
	        	.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	    		      .addComponent(fButtonNewOk)
		        	  .addComponent(fButtonNewCancel)
		    )
	        );
	        
			foLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{fButtonNewOk,fButtonNewCancel});
			foLayout.setAutoCreateContainerGaps(true);
			foLayout.setAutoCreateGaps(true);
			foContentPane.setLayout(foLayout);

		}
		
		// Next - make sure that this Attribute Name has not been used...
		private void onNewOK(){

			goLog.fWriteToLog(1, "DlgEntityEditorPanelAttributes.NewAttribute.onNewOK");
						
			String fsMessage = "";
			String fsTitle = "";
			fsTitle = goLabelProps.getLabel("EntEdit_Attrib_TitleNew");		
			
			// Check if a value has been provided for the Name.
			fsMessage = goLabelProps.getLabel("EntEdit_Attrib_Name");
			fsMessage = fsMessage + " " + goLabelProps.getLabel("Msg_FieldCannotBeNull");

			if (foTxtAttributeNm.getText().equalsIgnoreCase("")){
				JOptionPane.showMessageDialog(null,fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			
			// Names must be unique within the Entity. An empty name is refused first.
			if (goNewEntity.fIfAttributeNameAlreadyUsed(foTxtAttributeNm.getText())){
				fsMessage = goLabelProps.getLabel("EntEdit_Msg_AttribAlreadyExists");
				JOptionPane.showMessageDialog(null,fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
				return;
			}
						
			onNewAttrib_DoIt(foTxtAttributeNm.getText());
			// With "stay open" ticked, the dialog clears the field and stays open for the next
			// name. Otherwise it closes after one add.
			if (!goCbStayOpenOnAdd.isSelected()){
				dispose();
			}else{
				foTxtAttributeNm.setText("");		
			}
			
		}

		private void onNewCancel(){
			
			dispose();
			
		}

	} // End of local class NewAttribute

	/*
	* JDialog window to prompt the Data Architect for the NEW Name to replace the OLD Attribute Name 
	*/
	
	private class RenameAttribute extends JDialog{

		JTextField foTxtAttributeOrigNm = null;
		JTextField foTxtAttributeNm = null;
				
		/*
		 * We will also need the Original Value in the cell, when we run the onOK function.
		 */
		
		String gsOrigValue = "";
		int gnRow = 0;
		int gnCol = 0;
				
		public RenameAttribute(int fnInRow, int fnInCol, String fsInOrigValue){

			gnRow = fnInRow;
			gnCol = fnInCol;
			gsOrigValue = fsInOrigValue;

			setTitle(goLabelProps.getLabel("EntEdit_Attrib_TitleRename"));
			setFont(Main.foFontStdLabel);
			setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
			addWindowListener(new WindowAdapter() {
				@SuppressWarnings("synthetic-access")
				public void windowClosed(WindowEvent e) {
					setVisible(false);
				}
			});
			fInitUI();
			setSize(600, 400);
			pack();						
			foTxtAttributeNm.requestFocusInWindow();
			setLocationRelativeTo(null);
			setModal(true);
		}

		private void fInitUI() {
			
			goLog.fWriteToLog(1, "DlgEntityEditorPanelAttributes.RenameAttribute.fInitUI");
			
			Container foContentPane = getContentPane();
			GroupLayout foLayout = new GroupLayout(foContentPane);
			
			JLabel foLabelAttribName = new JLabel(goLabelProps.getLabel("EntEdit_Attrib_Name"));
			JLabel foLabelOrigAttribName = new JLabel(goLabelProps.getLabel("EntEdit_Attrib_OrigName"));
			foLabelAttribName.setFont(Main.foFontStdLabel);
			foLabelOrigAttribName.setFont(Main.foFontStdLabel);
			foTxtAttributeOrigNm = new JTextField(20);
			foTxtAttributeOrigNm.setEditable(false);
			foTxtAttributeOrigNm.setText(gsOrigValue);
			foTxtAttributeNm = new JTextField(20);
			foTxtAttributeNm.setDocument(new Main.JTextFieldLimit(50,Main.knTextFieldType_DatabaseObject));
			foTxtAttributeOrigNm.setFont(Main.foFontStdField);
			foTxtAttributeNm.setFont(Main.foFontStdField);
			foTxtAttributeNm.setText(gsOrigValue);
			
			JButton fButtonNewCancel = new JButton(goLabelProps.getLabel("Btn_Cancel"));
			fButtonNewCancel.setFont(Main.foFontStdButton);
			fButtonNewCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					onRenameCancel();
				}
			});
		
			JButton fButtonNewOk = new JButton(goLabelProps.getLabel("Btn_Ok"));
			fButtonNewOk.setFont(Main.foFontStdButton);
			fButtonNewOk.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					onRenameOK();
				}
			});
			getRootPane().setDefaultButton(fButtonNewOk);
			
	        foLayout.setHorizontalGroup(foLayout.createSequentialGroup()
	            
	        	.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
	            	.addComponent(foLabelOrigAttribName)
	            	.addComponent(foLabelAttribName)
	        )
	            
	        	.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
	            	.addComponent(foTxtAttributeOrigNm)
	            	.addComponent(foTxtAttributeNm)
	        	.addGroup(foLayout.createSequentialGroup()
	    		      .addComponent(fButtonNewOk)
		        	  .addComponent(fButtonNewCancel)
	        )
	            
	        ));
	        
	        foLayout.setVerticalGroup(foLayout.createSequentialGroup()
	            
	        	.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	        			.addComponent(foLabelOrigAttribName)
	        			.addComponent(foTxtAttributeOrigNm)
	        )
	            
	        	.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	            	.addComponent(foLabelAttribName)
	            	.addComponent(foTxtAttributeNm)
	        )
	            
	        	.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	    		      .addComponent(fButtonNewOk)
		        	  .addComponent(fButtonNewCancel)
		     )
	        );
	        
			foLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{fButtonNewOk,fButtonNewCancel});
			foLayout.setAutoCreateContainerGaps(true);
			foLayout.setAutoCreateGaps(true);
			foContentPane.setLayout(foLayout);

		}
		
		// Next - make sure that this Attribute Name has not been used...
		private void onRenameOK(){
							
			goLog.fWriteToLog(1, "DlgEntityEditorPanelAttributes.RenameAttribute.onRenameOK");
						
			String fsMessage = "";
			String fsTitle = "";
			
			fsTitle = goLabelProps.getLabel("EntEdit_Attrib_TitleNew");		
			
			// Check if a value has been provided for the Name.
			fsMessage = goLabelProps.getLabel("EntEdit_Attrib_Name");
			fsMessage = fsMessage + " " + goLabelProps.getLabel("Msg_FieldCannotBeNull");

			if (foTxtAttributeNm.getText().equalsIgnoreCase("")){
				JOptionPane.showMessageDialog(null,fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			
			// Check that the name has not been used, excluding this name itself
			if (goTheEntity.fIfAttributeNameAlreadyUsedExceptForThis(foTxtAttributeNm.getText(), gsOrigValue)){
				fsMessage = goLabelProps.getLabel("EntEdit_Msg_AttribAlreadyExists");
				JOptionPane.showMessageDialog(null,fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			
			onRenameAttrib_DoIt(gnRow, gnCol, foTxtAttributeNm.getText());

			dispose();
			
		}

		private void onRenameCancel(){
			
			dispose();
			
		}

	} // End of local class RenameAttribute
	
	/*
	* Editor that will display a list of Values in a JTable and allow them to be updated. 
	*/
	
	private class ValueEditor extends AbstractCellEditor implements TableCellEditor, ActionListener{
		
		JButton goFakeButton;										// this is just fake
		ValueGrid goDlgAttrValues = null;							// this is the JDialog form that emulates the Grid.
		String gsSelectedCodedValue = "";
		
		protected static final String EDIT = "edit";

		public ValueEditor(){
			
			goFakeButton = new JButton();
			goFakeButton.setActionCommand(EDIT);
			goFakeButton.addActionListener(this);
			goFakeButton.setBorderPainted(false);
			
		}

		public void actionPerformed(ActionEvent e) {
			if(EDIT.equals(e.getActionCommand())){
				// The dialog is modal, so setVisible blocks until OK or Cancel. fireEditingStopped
				// then makes the table call getCellEditorValue, which reads the answer from this
				// dialog.
				goDlgAttrValues = new ValueGrid(gsSelectedCodedValue);			// Set up the Value Grid
				goDlgAttrValues.setVisible(true);
	            fireEditingStopped();
			} else {
				goDlgAttrValues.getValuesGrid();
			}
		}

		public Object getCellEditorValue(){
			// This is only valid after actionPerformed has created the dialog. The table cell gets
			// the edited list, or the original list if the dialog was cancelled.
			Object foCodes = goDlgAttrValues.getValuesGrid();
			return(foCodes);
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			// The current cell text is kept so that the dialog can be seeded with it when the
			// button fires.
			gsSelectedCodedValue = value.toString();
			return goFakeButton;
		}
	}

	/*
	* JDialog window to prompt the Data Architect for the New Value(s) that can be assigned in this field 
	*  
	*/

	private class ValueGrid extends JDialog{ 

		private DlgEntityEditor goParent = null;
		private String gsOrigValue = "";
		private int gnRow = 0;
		private int gnCol = 0;
	
		private JTable goGridValues = null;
		private DefaultTableModel goValueModel = null;

		/*
		 * The following field will track the status of the "OK" and "Cancel" Buttons, so that the updated values of the 
		 * "gsOrigValue" can be sent back to the Caller. 
		 * If <gnOkPressed> is 0 then this was Cancelled. If this is 1, then this was Approved / Accepted. 
		 */
		
		private int gnOkPressed = 0;

		/*
		 * Constructor
		 */
		
		public ValueGrid(String fsInOrigValue){

			gsOrigValue = fsInOrigValue;

			// Create a new JDialog
			setTitle(goLabelProps.getLabel("EntEdit_Attrib_TitleValues"));
			setFont(Main.foFontStdLabel);
			setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
			addWindowListener(new WindowAdapter() {
				@SuppressWarnings("synthetic-access")
				public void windowClosed(WindowEvent e) {
					setVisible(false);
				}
			});
			fInitValueUI();
			setSize(300, 100);
			pack();						
			setLocationRelativeTo(null);
			setModal(true);
			
		}

		/*
		 * Initialise and draw the User Interface
		 */
		
		private void fInitValueUI() {
				
			goLog.fWriteToLog(1, "DlgEntityEditorPanelAttributes.ValueGrid.fInitValueUI");
			
			int fnColQty = 0;
			int fnRowQty = 0;
			Container foContentPane = getContentPane();
			GroupLayout foLayout = new GroupLayout(foContentPane);
			
			// Install automatic gap and container gap insertion
			foLayout.setAutoCreateContainerGaps(true);
			foLayout.setAutoCreateGaps(true);
			
			JButton fbButtonNew = new JButton(goLabelProps.getLabel("Btn_New"));
			fbButtonNew.addActionListener(new ActionListener( ) {
				public void actionPerformed(ActionEvent e) {
					onValueNew();
				}
			});
			JButton fbButtonDelete = new JButton(goLabelProps.getLabel("Btn_Delete"));
			fbButtonDelete.addActionListener(new ActionListener( ) {
				public void actionPerformed(ActionEvent e) {
					onValueDelete();
				}
			});
			JButton fbButtonUp = new JButton(goLabelProps.getLabel("Btn_Up"));
			fbButtonUp.addActionListener(new ActionListener( ) {
				public void actionPerformed(ActionEvent e) {
					onValueUp();
				}
			});
			JButton fbButtonDown = new JButton(goLabelProps.getLabel("Btn_Down"));
			fbButtonDown.addActionListener(new ActionListener( ) {
				public void actionPerformed(ActionEvent e) {
					onValueDown();
				}
			});
			JButton fbButtonCancel = new JButton(goLabelProps.getLabel("Btn_Cancel"));
			fbButtonCancel.addActionListener(new ActionListener( ) {
				public void actionPerformed(ActionEvent e) {
					onCancel();
				}
			});
			JButton fbButtonOk = new JButton(goLabelProps.getLabel("Btn_Ok"));
			fbButtonOk.addActionListener(new ActionListener( ) {
				public void actionPerformed(ActionEvent e) {
					onOK();
				}
			});
			getRootPane().setDefaultButton(fbButtonOk);
			
			fbButtonNew.setFont(Main.foFontStdButton);
			fbButtonDelete.setFont(Main.foFontStdButton);
			fbButtonUp.setFont(Main.foFontStdButton);
			fbButtonDown.setFont(Main.foFontStdButton);
			fbButtonCancel.setFont(Main.foFontStdButton);
			fbButtonOk.setFont(Main.foFontStdButton);
			
			fbButtonDelete.setEnabled(false);
			fbButtonUp.setEnabled(false);
			fbButtonDown.setEnabled(false);
			
			// The values are stored as "code=value" pairs separated by commas.
			String[] fsRows = gsOrigValue.split(",");
			fnRowQty = fsRows.length;
			fnColQty = 2;
  			goValueModel = new DefaultTableModel();
  			
			goGridValues = new JTable(goValueModel);
			goGridValues.getTableHeader().setFont(Main.foFontStdLabel);
			goGridValues.setAutoCreateRowSorter(false);
			goGridValues.setPreferredScrollableViewportSize(new Dimension(130, 100));
			goGridValues.setFillsViewportHeight(true);

			goGridValues.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
				 public void valueChanged(ListSelectionEvent event) {
					 fbButtonDelete.setEnabled(true);
					 
					 int fnCurrRow = goGridValues.getSelectedRow();
					 int fnMaxRows = goGridValues.getRowCount()-1;
					 if(fnCurrRow == 0) {
						 fbButtonUp.setEnabled(false);
					 } else {
						 fbButtonUp.setEnabled(true);						 
					 }
					 if(fnCurrRow == fnMaxRows) {
						 fbButtonDown.setEnabled(false);
					 } else {
						 fbButtonDown.setEnabled(true);						 
					 }
				 }
			 } );

			goGridValues.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

			goValueModel.addColumn(goLabelProps.getLabel("EntEdit_Col0_Code"));
			goValueModel.addColumn(goLabelProps.getLabel("EntEdit_Col1_Value"));

	  		String[][] fsArrayRowData = new String[fnRowQty][fnColQty];
						
			for(int fnRowCtr=0; fnRowCtr<fnRowQty; fnRowCtr++){
				// Each "code=value" pair splits into a two-cell row, so "A=Active" gives the cells
				// "A" and "Active". A pair without "=" gives a row with only the code. An empty
				// list still gives one row holding a single empty code, because splitting ""
				// returns one element.
				String[] fsFields = fsRows[fnRowCtr].split("=");
				goValueModel.addRow(fsFields);
			}
			
			JTextField foCellCode = new JTextField(10);
			foCellCode.setFont(Main.foFontStdField);
			foCellCode.setDocument(new Main.JTextFieldLimit(4,Main.knTextFieldType_DatabaseObject));
			foCellCode.addFocusListener(new FocusAdapter() {
	            @Override
				public void focusGained(FocusEvent e) {
					foCellCode.selectAll();
				}
			});
			
			goGridValues.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(foCellCode));
			
			JTextField foCellValue = new JTextField(10);
			foCellValue.setFont(Main.foFontStdField);
			foCellValue.setDocument(new Main.JTextFieldLimit(30,Main.knTextFieldType_NameAndSpaces));
			foCellValue.addFocusListener(new FocusAdapter() {
	            @Override
				public void focusGained(FocusEvent e) {
					foCellValue.selectAll();
				}
			});
			
			goGridValues.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(foCellValue));
			
			JScrollPane foScrollPaneGrid = new JScrollPane(goGridValues);
			foScrollPaneGrid.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			foScrollPaneGrid.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
			
			foLayout.setHorizontalGroup(foLayout.createParallelGroup()
		        .addComponent(foScrollPaneGrid)
		        .addGroup(foLayout.createSequentialGroup()
		    		.addGroup(foLayout.createSequentialGroup()
		        	    .addComponent(fbButtonNew)
		    	        .addComponent(fbButtonDelete)
		        )
		    		.addGroup(foLayout.createSequentialGroup()
		    		    .addComponent(fbButtonUp)
		    	        .addComponent(fbButtonDown)
		        )
		    		.addGroup(foLayout.createSequentialGroup()
		        	    .addComponent(fbButtonOk)
		    	        .addComponent(fbButtonCancel)
		        )
		));
			
			foLayout.setVerticalGroup(foLayout.createSequentialGroup()
		        
				.addGroup(foLayout.createParallelGroup()
		            .addComponent(foScrollPaneGrid)
		        )
		        
		        .addGroup(foLayout.createParallelGroup()
		    	    .addComponent(fbButtonNew)
		    	    .addComponent(fbButtonDelete)
		    	    .addComponent(fbButtonUp)
		    	    .addComponent(fbButtonDown)
		    	    .addComponent(fbButtonOk)
		    	    .addComponent(fbButtonCancel)
		    )
		        
			);
			
			foLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{fbButtonNew,fbButtonDelete});

			foLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{fbButtonUp, fbButtonDown});
			
			foContentPane.setLayout(foLayout);

		}

		/*
		 * Add a row to the table.
		 */
		
		private void onValueNew(){
			
			goLog.fWriteToLog(1, "DlgEntityEditorPanelAttributes.ValueGrid.onValueNew");
						
			// A new row starts with "Code" and "Value" as placeholder text, so it passes the
			// empty-value check in onOK unless the user clears it.
			goValueModel.addRow(new Object[]{"Code", "Value"});
		}

		private void onValueDelete(){
			
			goLog.fWriteToLog(1, "DlgEntityEditorPanelAttributes.ValueGrid.onValueDelete");
						
			int fnSel = goGridValues.getSelectedRow();
			if(fnSel > -1 && fnSel < goGridValues.getRowCount()){
				goValueModel.removeRow(fnSel);
			}		
		}

		private void onValueUp(){
			
			goLog.fWriteToLog(1, "DlgEntityEditorPanelAttributes.ValueGrid.onValueUp");
						
			int fnSel = goGridValues.getSelectedRow();
			if(fnSel > -1 && fnSel < goGridValues.getRowCount()){
				// The Up button is disabled on row 0, which keeps fnSel-1 at 0 or above when the
				// code and value are swapped with the row above.
				Object foBackCode = goValueModel.getValueAt(fnSel-1, 0);
				Object foBackValue =  goValueModel.getValueAt(fnSel-1, 1);
				Object foCurrCode =  goValueModel.getValueAt(fnSel, 0);
				Object foCurrValue =  goValueModel.getValueAt(fnSel, 1);
				
				goValueModel.setValueAt(foBackCode, fnSel, 0);
				goValueModel.setValueAt(foCurrCode, fnSel-1, 0);
				goValueModel.setValueAt(foBackValue, fnSel, 1);
				goValueModel.setValueAt(foCurrValue, fnSel-1, 1);
				
				goGridValues.setRowSelectionInterval(fnSel-1, fnSel-1);
			}				
		}

		private void onValueDown(){
			
			goLog.fWriteToLog(1, "DlgEntityEditorPanelAttributes.ValueGrid.onValueDown");
						
			int fnSel = goGridValues.getSelectedRow();
			if(fnSel > -1 && fnSel < goGridValues.getRowCount()){
							
				// The Down button is disabled on the last row, which keeps fnSel+1 within the
				// table.
				Object foBackCode = goValueModel.getValueAt(fnSel+1, 0);
				Object foBackValue =  goValueModel.getValueAt(fnSel+1, 1);
				Object foCurrCode =  goValueModel.getValueAt(fnSel, 0);
				Object foCurrValue =  goValueModel.getValueAt(fnSel, 1);
				
				goValueModel.setValueAt(foBackCode, fnSel, 0);
				goValueModel.setValueAt(foCurrCode, fnSel+1, 0);
				goValueModel.setValueAt(foBackValue, fnSel, 1);
				goValueModel.setValueAt(foCurrValue, fnSel+1, 1);
				
				goGridValues.setRowSelectionInterval(fnSel+1, fnSel+1);				
			}				
		}

		/*
		 * Check that every row has a Value, and accept the list.
		 */
		
		private void onOK(){
			
			goLog.fWriteToLog(1, "DlgEntityEditorPanelAttributes.ValueGrid.onOK");
			
			String fsTitle = "";
			String fsMessage = "";

			fsTitle = goLabelProps.getLabel("EntEdit_Attrib_TitleValues");
			
			// Check if a Value (Column 1) has been provided for every row.
			
			int fnRowQty=goValueModel.getRowCount();
			for (int fnRowCtr=0; fnRowCtr < fnRowQty; fnRowCtr++){
				Object foCode = goValueModel.getValueAt(fnRowCtr, 0);
				Object foValue = goValueModel.getValueAt(fnRowCtr, 1);

				if (foCode==null){foCode="";}
				if (foValue==null){foValue="";}
				
				// Every row must have a Value. The row number in the message counts from 0.
				if (foValue.toString().equalsIgnoreCase("")){		
					fsMessage=goLabelProps.getLabel("EntEdit_Col1_Value");
					fsMessage = fsMessage + " " + goLabelProps.getLabel("Msg_FieldCannotBeNull");
					fsMessage = fsMessage + " (line " + fnRowCtr + ")";
					JOptionPane.showMessageDialog(null,fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
					return;
				}else{
					if (!(foCode.toString().equalsIgnoreCase("")) && (foValue.toString().equalsIgnoreCase(""))){		
						fsMessage=goLabelProps.getLabel("EntEdit_Col1_Value");
						fsMessage = fsMessage + " " + goLabelProps.getLabel("Msg_FieldCannotBeNull");
						fsMessage = fsMessage + " (line " + fnRowCtr + ")";
						JOptionPane.showMessageDialog(null,fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
						return;
					}
				}
				}
			
			// The result is kept only after every row has passed the check. getValuesGrid reads
			// this flag.
			gnOkPressed = 1;
			dispose();

		}

		/*
		 * Cancel
		 */
		
		private void onCancel(){
			gnOkPressed = 0;
			dispose();
		}

		/*
		 * Convert the values in the table, back into a list
		 */
		
		public String getValuesGrid(){
			
			goLog.fWriteToLog(1, "DlgEntityEditorPanelAttributes.ValueGrid.getValuesGrid");
						
			String fsOutValue = "";

			// After Cancel, or after the window was closed, the caller gets back the exact string
			// it passed in, so the cell stays unchanged.
			if (gnOkPressed==1){

				int fnRowQty=goValueModel.getRowCount();
				
				for (int fnRowCtr=0; fnRowCtr < fnRowQty; fnRowCtr++){
					Object foCode = goValueModel.getValueAt(fnRowCtr, 0);
					Object foValue = goValueModel.getValueAt(fnRowCtr, 1);
					
					// The rows are joined back into the same "code=value,code=value" form that the
					// constructor splits. A cell the user never filled is written as the text
					// "null".
					fsOutValue = fsOutValue + foCode + "=" + foValue + ",";
				}
				// The trailing comma is dropped, so two rows give "A=Active,I=Inactive". With no
				// rows the result is the empty string.
				if (fsOutValue.length() > 0){
					fsOutValue = fsOutValue.substring(0,fsOutValue.length()-1);		// Remove the last comma
				}
			}else{
				fsOutValue = gsOrigValue;
			}
			return(fsOutValue);
		}
		
	}
	
	/*
	* Editor just opens the Description component in a JDialog window
	*/
	
	private class AttribDescEditor extends AbstractCellEditor implements TableCellEditor, ActionListener{
		
		JButton goFakeButton;										// this is just fake
		AttributeDesc goDlgAttrDesc = null;							// this is the JDialog form for the Description.
		String gsAttribNm = "";
		String gsSelectedCodedValue = "";
		
		protected static final String EDIT = "edit";

		public AttribDescEditor(){
			goFakeButton = new JButton();
			goFakeButton.setActionCommand(EDIT);
			goFakeButton.addActionListener(this);
			goFakeButton.setBorderPainted(false);
		}

		public void actionPerformed(ActionEvent e) {
			if(EDIT.equals(e.getActionCommand())){
				// The dialog is modal. The description is read back through getCellEditorValue
				// once editing stops.
				goDlgAttrDesc = new AttributeDesc(gsAttribNm, gsSelectedCodedValue);			// Set up the Description dialog
				goDlgAttrDesc.setVisible(true);
	            fireEditingStopped();
			} else {
				goDlgAttrDesc.getAttribDesc();
			}
		}

		public Object getCellEditorValue(){
			Object foCodes = goDlgAttrDesc.getAttribDesc();
			return(foCodes);
		}

		/**
		 * The Attribute Name is read from column 1 of the model, so the dialog can show which
		 * field is being described.
		 */
		public Component getTableCellEditorComponent(JTable foInTable, Object value, boolean isSelected, int fnInRow, int column) {
			gsAttribNm = goTableModel.getValueAt(fnInRow, 1).toString();			// Column 1 is the Attribute Name
			gsSelectedCodedValue = value.toString();					// Column 9 is the Attribute Description
			return goFakeButton;
		}
	}

	/*
	* JDialog window to prompt the Data Architect for the Description of this field 
	*  
	*/

	private class AttributeDesc extends JDialog{ 

		private JTextField foTxtAttributeOrigNm = null;
		private JTextArea goTxtAreaAttribDesc = null;
		private String gsFieldNm = "";
		private String gsOrigDesc = "";
		
		/*
		 * The following field will track the status of the "OK" and "Cancel" Buttons, so that the updated values of the 
		 * "gsOrigDesc" can be sent back to the Caller. 
		 * If <gnOkPressed> is 0 then this was Cancelled. If this is 1, then this was Approved / Accepted. 
		 */
		
		private int gnOkPressed = 0;

		/*
		 * Constructor
		 */
		
		public AttributeDesc(String fsInFieldNm, String fsInOrigDesc){

			gsFieldNm = fsInFieldNm;
			gsOrigDesc = fsInOrigDesc;

			// Create a new JDialog
			setTitle(goLabelProps.getLabel("EntEdit_Attrib_TitleDesc"));
			setFont(Main.foFontStdLabel);
			setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
			addWindowListener(new WindowAdapter() {
				@SuppressWarnings("synthetic-access")
				public void windowClosed(WindowEvent e) {
					setVisible(false);
				}
			});
			fInitUI();
			setSize(600, 400);
			pack();						
			goTxtAreaAttribDesc.requestFocusInWindow();
			setLocationRelativeTo(null);
			setModal(true);
		}

		/*
		 * Initialise and draw the User Interface
		 */
		
		private void fInitUI() {
				
			goLog.fWriteToLog(1, "DlgEntityEditorPanelAttributes.AttributeDesc.fInitUI");
			
			Container foContentPane = getContentPane();
			GroupLayout foLayout = new GroupLayout(foContentPane);
			
			JLabel foLabelAttribName = new JLabel(goLabelProps.getLabel("EntEdit_Attrib_Name"));
			JLabel foLabelOrigAttribName = new JLabel(goLabelProps.getLabel("EntEdit_Attrib_Desc"));
			foLabelAttribName.setFont(Main.foFontStdLabel);
			foLabelOrigAttribName.setFont(Main.foFontStdLabel);
			foTxtAttributeOrigNm = new JTextField(20);
			foTxtAttributeOrigNm.setEditable(false);
			foTxtAttributeOrigNm.setFont(Main.foFontStdField);
			foTxtAttributeOrigNm.setText(gsFieldNm);
			
			goTxtAreaAttribDesc = new JTextArea(4,30);
			goTxtAreaAttribDesc.setLineWrap(true);
			goTxtAreaAttribDesc.setWrapStyleWord(true);
			goTxtAreaAttribDesc.setBorder(javax.swing.BorderFactory.createLineBorder(Color.gray));
			goTxtAreaAttribDesc.setFont(Main.foFontStdField);
			goTxtAreaAttribDesc.setText(gsOrigDesc);
						
			JButton fButtonNewCancel = new JButton(goLabelProps.getLabel("Btn_Cancel"));
			fButtonNewCancel.setFont(Main.foFontStdButton);
			fButtonNewCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					onDescCancel();
				}
			});
		
			JButton fButtonNewOk = new JButton(goLabelProps.getLabel("Btn_Ok"));
			fButtonNewOk.setFont(Main.foFontStdButton);
			fButtonNewOk.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					onDescOK();
				}
			});
			getRootPane().setDefaultButton(fButtonNewOk);
			
	        foLayout.setHorizontalGroup(foLayout.createSequentialGroup()
	            
	        	.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
	            	.addComponent(foLabelOrigAttribName)
	            	.addComponent(foLabelAttribName)
	        )
	            
	        	.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
	            	.addComponent(foTxtAttributeOrigNm)
	            	.addComponent(goTxtAreaAttribDesc)
	        	.addGroup(foLayout.createSequentialGroup()
	    		      .addComponent(fButtonNewOk)
		        	  .addComponent(fButtonNewCancel)
	        )
	            
	        ));
	        
	        foLayout.setVerticalGroup(foLayout.createSequentialGroup()
	            
	        	.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	        			.addComponent(foLabelOrigAttribName)
	        			.addComponent(foTxtAttributeOrigNm)
	        )
	            
	        	.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	            	.addComponent(foLabelAttribName)
	            	.addComponent(goTxtAreaAttribDesc)
	        )
	            
	        	.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	    		      .addComponent(fButtonNewOk)
		        	  .addComponent(fButtonNewCancel)
		     )
	        );
	        
			foLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{fButtonNewOk,fButtonNewCancel});
			foLayout.setAutoCreateContainerGaps(true);
			foLayout.setAutoCreateGaps(true);
			foContentPane.setLayout(foLayout);

		}
		
		/*
		 * Accept the Description.
		 */
		
		private void onDescOK(){
			
			goLog.fWriteToLog(1, "DlgEntityEditorPanelAttributes.AttributeDesc.onDescOK");
			
			gnOkPressed = 1;
			dispose();

		}

		/*
		 * Cancel
		 */
		
		private void onDescCancel(){
			
			gnOkPressed = 0;
			dispose();
			
		}

		/*
		 * Returns the Description input by the user 
		 * if the <OK> Button was used to exit this window.
		 * If the <Cancel> Button was used to exit this window,
		 * then the original value passed as a parameter into this window
		 * is returned.
		 */
		
		public String getAttribDesc(){
			
			goLog.fWriteToLog(1, "DlgEntityEditorPanelAttributes.AttributeDesc.getAttribDesc");
			
			String fsOutDesc = "";

			if (gnOkPressed==1){

				fsOutDesc = goTxtAreaAttribDesc.getText();
				
			}else{
				fsOutDesc = gsOrigDesc;
			}
			return(fsOutDesc);
		}
		
	}

	/*
	* Editor just opens the Colour Chooser in a JDialog window
	*/
	
	private class ColourEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

		private JButton goFakeButton;										// this is just fake
		private LineColourChooser goDlgColourChooser = null;							// this is the JDialog form for the Colour Chooser.
		private String gsAttribNm = "";
		private String gsSelectedCodedValue = "";
		
		protected static final String EDIT = "edit";

		public ColourEditor()
		{
			goFakeButton = new JButton();
			goFakeButton.setActionCommand(EDIT);
			goFakeButton.addActionListener(this);
			goFakeButton.setBorderPainted(false);

		}

		public void actionPerformed(ActionEvent e)
		{
			if(EDIT.equals(e.getActionCommand()))
			{
				// The dialog is modal. Once it closes, fireEditingStopped hands the chosen or
				// original "r,g,b" string to the table.
				goDlgColourChooser = new LineColourChooser(gsAttribNm, gsSelectedCodedValue);			// Set up the Colour Chooser
				goDlgColourChooser.setVisible(true);
	            fireEditingStopped();
			}
			else
			{
				Object foCodes = goDlgColourChooser.getSelectedColour();
				goFakeButton.setBackground(ConvertStringToColor(foCodes.toString()));
			}
		}

		public Object getCellEditorValue()
		{
			// The editor button is also recoloured, so it shows the colour that is being saved.
			Object foCodes = goDlgColourChooser.getSelectedColour();
			goFakeButton.setBackground(ConvertStringToColor(foCodes.toString()));
			return(foCodes);
		}

		public Component getTableCellEditorComponent(JTable foInTable, Object foInValue, boolean fbIsSelected, int fnInRow, int fnInColumn)
		{
			gsAttribNm = goTableModel.getValueAt(fnInRow, 1).toString();			// Column 1 is the Attribute Name
			gsSelectedCodedValue = foInValue.toString();					// Column 13 is the Background Colour
			return goFakeButton;
		}
	}

	/*
	* JDialog window to prompt the Data Architect for the Background Colour of this field 
	*  
	*/

	private class LineColourChooser extends JDialog{ 

		private JTextField foTxtAttributeOrigNm = null;
		private String gsInFieldNm = "";
		private String gsInOrigColor = "";
		private JColorChooser goColourChooser = null;
		
		/*
		 * The following field will track the status of the "OK" and "Cancel" Buttons, so that the updated values of the 
		 * "gsInOrigColor" can be sent back to the Caller. 
		 * If <gnOkPressed> is 0 then this was Cancelled. If this is 1, then this was Approved / Accepted. 
		 */
		
		private int gnOkPressed = 0;

		/*
		 * Constructor
		 */
		
		public LineColourChooser(String fsInFieldNm, String fsInOrigColor){

			gsInFieldNm = fsInFieldNm;
			gsInOrigColor = fsInOrigColor;

			// Create a new JDialog
			setTitle(goLabelProps.getLabel("EntEdit_Col13_BackgroundColour"));
			setFont(Main.foFontStdLabel);
			setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
			addWindowListener(new WindowAdapter() {
				@SuppressWarnings("synthetic-access")
				public void windowClosed(WindowEvent e) {
					setVisible(false);
				}
			});
			fInitUI();
			setSize(600, 400);
			pack();						
			setLocationRelativeTo(null);
			setModal(true);
		}

		/*
		 * Initialise and draw the User Interface
		 */
		
		private void fInitUI() {
				
			goLog.fWriteToLog(1, "DlgEntityEditorPanelAttributes.LineColourChooser.fInitUI");
			
			Container foContentPane = getContentPane();
			GroupLayout foLayout = new GroupLayout(foContentPane);
			
			JLabel foLabelAttribName = new JLabel(goLabelProps.getLabel("EntEdit_Attrib_Name"));
			foLabelAttribName.setFont(Main.foFontStdLabel);
			foTxtAttributeOrigNm = new JTextField(20);
			foTxtAttributeOrigNm.setEditable(false);
			foTxtAttributeOrigNm.setFont(Main.foFontStdField);
			foTxtAttributeOrigNm.setText(gsInFieldNm);
			
			goColourChooser = new JColorChooser();
			goColourChooser.setColor(ConvertStringToColor(gsInOrigColor));
						
			JButton fButtonNewCancel = new JButton(goLabelProps.getLabel("Btn_Cancel"));
			fButtonNewCancel.setFont(Main.foFontStdButton);
			fButtonNewCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					onLineColourCancel();
				}
			});
		
			JButton fButtonNewOk = new JButton(goLabelProps.getLabel("Btn_Ok"));
			fButtonNewOk.setFont(Main.foFontStdButton);
			fButtonNewOk.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					onLineColourOK();
				}
			});
			getRootPane().setDefaultButton(fButtonNewOk);
			
	        foLayout.setHorizontalGroup(foLayout.createSequentialGroup()
	            
	        	.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
	            	.addComponent(foLabelAttribName)
	        )
	            
	        	.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
	            	.addComponent(foTxtAttributeOrigNm)
	            	.addComponent(goColourChooser)
	        	.addGroup(foLayout.createSequentialGroup()
	    		      .addComponent(fButtonNewOk)
		        	  .addComponent(fButtonNewCancel)
	        )
	            
	        ));
	        
	        foLayout.setVerticalGroup(foLayout.createSequentialGroup()
	            
	        	.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	            	.addComponent(foLabelAttribName)
	            	.addComponent(foTxtAttributeOrigNm)
	        )
	            
	        	.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	            	.addComponent(goColourChooser)
	        )
	            
	        	.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	    		      .addComponent(fButtonNewOk)
		        	  .addComponent(fButtonNewCancel)
		     )
	        );
	        
			foLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{fButtonNewOk,fButtonNewCancel});
			foLayout.setAutoCreateContainerGaps(true);
			foLayout.setAutoCreateGaps(true);
			foContentPane.setLayout(foLayout);

		}
		
		/*
		 * Accept the selected Colour.
		 */
		
		private void onLineColourOK(){
			
			goLog.fWriteToLog(1, "DlgEntityEditorPanelAttributes.LineColourChooser.onDescOK");
			
			gnOkPressed = 1;
			dispose();

		}

		/*
		 * Cancel
		 */
		
		private void onLineColourCancel(){
			
			gnOkPressed = 0;
			dispose();
			
		}

		/*
		 * Returns the selected Colour as "red,green,blue" 
		 * if the <OK> Button was used to exit this window.
		 * If the <Cancel> Button was used to exit this window,
		 * then the original value passed as a parameter into this window
		 * is returned.
		 */
		
		public String getSelectedColour(){
			
			goLog.fWriteToLog(1, "DlgEntityEditorPanelAttributes.LineColourChooser.getSelectedColour");
			
			String fsOutStuff = "";

			// An accepted colour is written as "red,green,blue", for example "255,128,0", which is
			// the format ConvertStringToColor reads.
			if (gnOkPressed==1){
				
				java.awt.Color foColorTemp = goColourChooser.getColor();

				fsOutStuff = foColorTemp.getRed() + ",";
				fsOutStuff = fsOutStuff + foColorTemp.getGreen() + ",";
				fsOutStuff = fsOutStuff + foColorTemp.getBlue() + "";
		
			}else{
				fsOutStuff = gsInOrigColor;
			}
			return(fsOutStuff);
		}
		
	}
	
	// Converts a "red,green,blue" string into a Color; an empty string gives white.
	private Color ConvertStringToColor(String fsInColorNums){

		Color foOutColor = null;
		String fsTemp = "";
		int fnRed = 0;
		int fnGreen = 0;
		int fnBlue = 0;
		int fnIndex = 0;	
		
		fnRed = 255;
		fnGreen = 255;
		fnBlue = 255;
		
		fsTemp = fsInColorNums;
		// An empty string leaves all three parts at 255 and so gives white. Any other value must
		// hold exactly three comma-separated integers from 0 to 255, or the Color constructor
		// throws.
		if (!fsInColorNums.equalsIgnoreCase("")){
			fnIndex = fsTemp.indexOf(",");
			// The text before the first comma is red, so "200,150,100" gives red 200, green 150
			// and blue 100. A string without two commas, or with a part that is not a number,
			// throws here.
			fnRed = Integer.parseInt(fsTemp.substring(0, fnIndex));
			
			fsTemp = fsTemp.substring(fnIndex+1, fsTemp.length());
			fnIndex = fsTemp.indexOf(",");
			fnGreen = Integer.parseInt(fsTemp.substring(0, fnIndex));
			
			fsTemp = fsTemp.substring(fnIndex + 1, fsTemp.length());
			fnBlue = Integer.parseInt(fsTemp);
		}
		
		foOutColor = new Color(fnRed,fnGreen,fnBlue);


		return foOutColor;
	}

	/**
	 * Paints the Colour column as its "r,g,b" colour, with a matte border in the table's selection
	 * or background colour, and shows the RGB numbers as a tooltip.
	 */
	public class ColorRenderer extends JLabel implements TableCellRenderer {
		
		Border foUnselectedBorder = null;
		Border foSelectedBorder = null;
		boolean fbIsBordered = true;
	
		public ColorRenderer(boolean isBordered){
			fbIsBordered = isBordered;
			setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable foInTable, Object foInColor, boolean fbInIsSelected, boolean fbInHasFocus, int fnInRow, int fnInColumn) {
			// The cell text must be empty or "r,g,b". Any other text throws during painting.
			Color foCellColour = ConvertStringToColor(foInColor.toString());

			setBackground(foCellColour);
			if (fbIsBordered) {
				if (fbInIsSelected) {
					// Both borders are built once, on first use, with the table's colours at that
					// time. Later changes to the table colours are not picked up.
					if (foSelectedBorder == null) {
						foSelectedBorder = BorderFactory.createMatteBorder(2,5,2,5,foInTable.getSelectionBackground());
					}
					setBorder(foSelectedBorder);
				}else{
					if (foUnselectedBorder == null) {
						foUnselectedBorder = BorderFactory.createMatteBorder(2,5,2,5,foInTable.getBackground());
					}
					setBorder(foUnselectedBorder);
				}
			}
			setToolTipText("RGB value: " + foCellColour.getRed() + ", " + foCellColour.getGreen() + ", " + foCellColour.getBlue());
			return this;
		}
	}
	
	/*
	 * Sort the list of fields of the Entity.
	 */
	
	private void onAttribSort(){
		
		goLog.fWriteToLog(1, "DlgEntityEditorPanelAttributes.onAttribSort");
		
		// The Entity re-orders its own list, so the whole table is refreshed, and the Key Group
		// tab is rebuilt to match the new order.
		goTheEntity.fSortAttribList();
		goTableModel.fireTableDataChanged();
		goTab3.refreshListOfAllFields();
		
	}
	
	/*
	 * Re-order the fields to place keys at top
	 */
	
	private void onKeysOnTop(){
		
		goLog.fWriteToLog(1, "DlgEntityEditorPanelAttributes.onKeysOnTop");
		
		// The Entity moves its key fields to the top of its list. The table and the Key Group tab
		// are then refreshed to match.
		goTheEntity.fMoveKeysToTop();
		goTableModel.fireTableDataChanged();		
		goTab3.refreshListOfAllFields();
		
	}
	
}
