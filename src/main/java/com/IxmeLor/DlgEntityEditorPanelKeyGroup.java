/*
 * Builds and runs the Key Group tab of an entity editor, where key groups are listed, created,
 * deleted, flagged and filled with field names. The key-group table reads and writes the entity
 * directly through LocalKeyGroupTableModel, so there is no separate copy to save back. Selecting a
 * row makes that group current and loads its field names into the right-hand list. The ">" and "<"
 * buttons then move names from the all-fields list into that group, or take them out. The
 * constructor and fSetupGui_KeyGroups must run before any other method, because together they set
 * the labels, tables, models and buttons that every other method uses. NewKeyGroup is a modal
 * dialog that returns "name-pk-unique", and onNewKeyGroup splits that string to add the row.
 */
package com.IxmeLor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

@SuppressWarnings("serial")
public class DlgEntityEditorPanelKeyGroup extends JPanel {

	/**
	 * Shared logger; each handler writes its own name at level 1 on entry.
	 */
	private SingletonLocalLog goLog = null;
	/**
	 * Label lookup for the GUI language chosen in the constructor; every caption and message on
	 * this tab comes from it.
	 */
	private SingletonLabelProperties goLabelProps;

	/**
	 * Supplies only the GUI language preference, read once in the constructor.
	 */
	private GuiBaseFrame goParentFrame = null;
	/**
	 * The entity being edited; key group rows, flags and field lists are read from it and written
	 * straight back to it.
	 */
	private TheEntity goThisTheEntity = null;
	/**
	 * Key group whose fields are shown in the selected list; set by row selection and needed by
	 * the add and drop handlers, stays null until a row is chosen.
	 */
	private TheEntityKeyGroup goCurrentKeyGroup = null;

	// *****************
	// Table - Key Groups
	private JTable goGridKeyGroups = null;
	/**
	 * Delegating model; it holds no rows of its own, so the row count and values always follow the
	 * entity.
	 */
	private LocalKeyGroupTableModel goKeyGroupModel = null;		

	// *****************
	// Table - Columns in a Key Group
	// ButtonsToMoveLeftRight
	private JButton gbButtonAdd = null;					
	/**
	 * Add (">") and Drop ("<") start disabled and are enabled by selections in the list tables,
	 * then disabled again after each move.
	 */
	private JButton gbButtonDrop = null;

	private JTable goGridListAllFields = null;
	/**
	 * Single-column list of every attribute name in the entity, filled by refreshListOfAllFields.
	 */
	private LocalGridAsListModel goGridModel_AllFields = null;

	private JTable goGridListSelectedFields = null;
	/**
	 * Field names of the current key group, kept in the same order as the group's own column list
	 * so a row index here is also an index into the group.
	 */
	private LocalGridAsListModel goGridModel_SelectedFields = null;

	// =================================================================================
	// =================================================================================
	/**
	 * The main constructor for this display.
	 * @param foInBase - the parent frame (supplies the GUI language)
	 * @param foInEntity - the entity whose key groups are edited
	 */
	public DlgEntityEditorPanelKeyGroup(GuiBaseFrame foInBase, TheEntity foInEntity) {
		// Labels must be loaded here, before fSetupGui_KeyGroups, because every caption it builds
		// is looked up from goLabelProps.
		goLog = SingletonLocalLog.getInstance();

		goParentFrame = foInBase;
		goThisTheEntity = foInEntity;

		String fsGuiLanguage = goParentFrame.getPref_GuiLanguage();
		goLabelProps = SingletonLabelProperties.getInstance();
		goLabelProps.getLabelProperties(fsGuiLanguage);
	}

	// =================================================================================
	// =================================================================================
	// *****************
	// This is used for verifying the key groups; returns true if a problem was found.
	public boolean fVerifyAttributes() {

		// Walks the key-group rows, shows one error dialog for each group that has no fields, and
		// shows one more if more than one group is flagged as physical primary key. It returns
		// true if any dialog was shown. For example, three groups flagged Y, N and Y give fnPkCtr
		// = 2, which shows the message. It needs goGridKeyGroups, so it may only be called after
		// fSetupGui_KeyGroups.
		goLog.fWriteToLog(1, "DlgEntityEditorPanelKeyGroup.fVerifyAttributes");
		boolean fbFoundAProblem = false;
		int fnFieldQty = 0;
		String fsTitle = "";
		String fsMessage = "";
		TheEntityKeyGroup foTempKeyGroup = null;
		
		fsTitle = goLabelProps.getLabel("EntEdit_Tab_KeyGroup");
		
		//	Each key group must have at least one field
		//	Only one key group may be the physical primary key
		int fnPkCtr = 0;
		for (int fnRowCtr=0 ; fnRowCtr<goGridKeyGroups.getRowCount(); fnRowCtr++) {
			foTempKeyGroup = goThisTheEntity.getSelectedKeyGroup(fnRowCtr);
			fnFieldQty = foTempKeyGroup.getKeyGroupFieldQty();
			if (fnFieldQty==0) {
				fsMessage = goLabelProps.getLabel("EntEdit_Msg_KeyGroupNeedsAtLeast1Field");
				// The label text holds a "<kgnm>" placeholder that is replaced with the group's
				// name.
				fsMessage = fsMessage.replace("<kgnm>", foTempKeyGroup.getKeyGroupName());
				JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.ERROR_MESSAGE);
				fbFoundAProblem = true;
			}

			// *****************
			// Count the physical primary keys
			if (foTempKeyGroup.getKeyGroupPhysicalPrimaryKeyFlag().equalsIgnoreCase("Y"))
				fnPkCtr++;
		} // for each key group
			
		// This is checked after the loop, so multiple primary keys give only one message, however
		// many are flagged.
		if (fnPkCtr>1) {
			fsMessage = goLabelProps.getLabel("EntEdit_KeyGroups_Msg_CanOnlyHave1PK");
			fsMessage = fsMessage.replace("<kgnm>", foTempKeyGroup.getKeyGroupName());
			JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.ERROR_MESSAGE);
			fbFoundAProblem = true;
		}	
		
		return fbFoundAProblem;
	}	

	// =================================================================================
	// =================================================================================
	/**
	 * Builds the panel for the tab = Key Group
	 * @return the key group panel
	 */
	public JPanel fSetupGui_KeyGroups() {

		// Creates the New/Delete buttons, the key-group table, the two field lists and their
		// listeners, then lays them out. The key-group table and its scroll pane sit on the left,
		// with New and Delete below them. To their right are the all-fields list, the Add/Drop
		// button pair and the selected-fields list. Delete, Add and Drop start disabled until
		// something is selected.
		goLog.fWriteToLog(1, "DlgEntityEditorPanelKeyGroup.fSetupGui_KeyGroups");

		JPanel foPanelKeyGroups = new JPanel();
		int fnColQty=0;
		int fnRowQty=0;
		String fsTemp="";

		// *****************
		// Layout manager.
		GroupLayout foLayout = new GroupLayout(foPanelKeyGroups);
		foLayout.setAutoCreateContainerGaps(true);
		foLayout.setAutoCreateGaps(true);

		// *****************
		JButton fbButtonNew = new JButton(goLabelProps.getLabel("Btn_New")); 
		fbButtonNew.setFont(Main.foFontStdButton);
		fbButtonNew.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onNewKeyGroup();
			}});	

		JButton fbButtonDelete = new JButton(goLabelProps.getLabel("Btn_Delete"));		
		fbButtonDelete.setFont(Main.foFontStdButton);
		fbButtonDelete.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onDeleteKeyGroup();
			}});

		gbButtonAdd = new JButton(">");
		gbButtonAdd.setFont(Main.foFontStdButton);
		gbButtonAdd.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onKeyGroup_ColAdd();
			}});

		gbButtonDrop = new JButton("<");
		gbButtonDrop.setFont(Main.foFontStdButton);
		gbButtonDrop.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onKeyGroup_ColDrop();
			}});

		fbButtonDelete.setEnabled(false);
		gbButtonAdd.setEnabled(false);
		gbButtonDrop.setEnabled(false);

		// *****************
		// GRID - four columns per key group
		fnRowQty = goThisTheEntity.getKeyGroupQty();
		// The four columns are name, physical-PK flag, unique flag and physical name, in the order
		// used by getKeyGroupValue and setKeyGroupValue.
		fnColQty = 4;
		
		String[] fsArrayColNms = new String[fnColQty];
		String[][] fsArrayRowData = new String[fnRowQty][fnColQty];

		//	Column Names		
		fsArrayColNms[0] = goLabelProps.getLabel("EntEdit_KeyGroups_Name");			
		fsArrayColNms[1] = goLabelProps.getLabel("EntEdit_KeyGroups_PhysicalPKFlag");			
		fsArrayColNms[2] = goLabelProps.getLabel("EntEdit_KeyGroups_UniqueFlag");						
		fsArrayColNms[3] = goLabelProps.getLabel("EntEdit_KeyGroups_PhysicalName");			

		//	Move the data from the Entity into this copy of it
		for (int fnRowCtr=0; fnRowCtr<fnRowQty; fnRowCtr++) {
			String[] fsFields = new String[fnColQty];

			for (int fnColCtr=0; fnColCtr<fnColQty; fnColCtr++) {
				fsTemp = goThisTheEntity.getKeyGroupValue(fnRowCtr, fnColCtr);
				fsFields[fnColCtr] = fsTemp;
			}
			
			//	Add the row to the array
			fsArrayRowData[fnRowCtr] = fsFields;
		}

		//	Create the table object (for display)
		goGridKeyGroups = new JTable(fsArrayRowData, fsArrayColNms);
		// The array-backed data only seeds the table; the setModel call below replaces it, and
		// from then on the display reads from the entity.
		goGridKeyGroups.setFont(Main.foFontStdField);
		goGridKeyGroups.getTableHeader().setFont(Main.foFontStdLabel);
		goGridKeyGroups.setRowSelectionAllowed(true);
		// Makes an open cell edit stop when the table loses focus, so the typed value reaches
		// setValueAt and thus the entity instead of being left in the editor.
		goGridKeyGroups.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		
		//	Create the working underlying structure for the key group table
		goKeyGroupModel = new LocalKeyGroupTableModel();
		// Setting the model rebuilds the table's columns, which is why the cell editors for
		// columns 1 to 3 are attached only after this line.
		goGridKeyGroups.setModel(goKeyGroupModel);

		//	Column 3 - Physical name of key group
		final JTextField foCellEditorKeyName = new JTextField(10);
		foCellEditorKeyName.setFont(Main.foFontStdField);
		// The physical name editor limits input to 40 characters of the database-object type
		// defined by Main.JTextFieldLimit.
		foCellEditorKeyName.setDocument
		(new Main.JTextFieldLimit(40, Main.knTextFieldType_DatabaseObject));
		goGridKeyGroups.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(foCellEditorKeyName));

		goGridKeyGroups.setAutoCreateRowSorter(false);

		// *****************
		goGridKeyGroups.setFillsViewportHeight(true);
		// Any selection change enables Delete. A real row (index above -1) also becomes the
		// current key group and has its fields listed. clearSelection in onDeleteKeyGroup arrives
		// here with -1 and only enables Delete.
		goGridKeyGroups.getSelectionModel().addListSelectionListener(
				new ListSelectionListener(){

					public void valueChanged(ListSelectionEvent event) {
						
						fbButtonDelete.setEnabled(true);
						int fnRowSel = goGridKeyGroups.getSelectedRow();
						if (fnRowSel > -1)
							onChooseKeyGroupShowColumns(fnRowSel);
				}});
		JScrollPane foScrollPaneKeyGroups = new JScrollPane(goGridKeyGroups);
		foScrollPaneKeyGroups.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		foScrollPaneKeyGroups.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

		// Columns 1 and 2 (PK and unique flags) get Y/N drop-downs; column 0 is read-only through
		// isCellEditable.
		fSetUpYesNoColumn(goGridKeyGroups.getColumnModel().getColumn(1));
		fSetUpYesNoColumn(goGridKeyGroups.getColumnModel().getColumn(2));

		// *****************	Show all Entity Columns
		//	Add the column referencing available columns and selected columns
		//	Values can be selected and moved from one grid to another.
		// *****************

		goGridListAllFields = new JTable();
		goGridListAllFields.setFont(Main.foFontStdField);
		goGridListAllFields.getTableHeader().setFont(Main.foFontStdLabel);
		goGridListAllFields.setShowGrid(false);
		goGridListAllFields.setAutoCreateRowSorter(false);
		goGridListAllFields.setPreferredScrollableViewportSize(new Dimension(90,70));
		goGridListAllFields.setFillsViewportHeight(true);

		goGridModel_AllFields = new LocalGridAsListModel();
		// Starts empty; refreshListOfAllFields fills it from the entity's attributes.
		goGridModel_AllFields.setListFromCsv("");
		// The title must be set before setModel, since the table reads the column name when it
		// builds its header from the model.
		goGridModel_AllFields.setColumnTitle(goLabelProps.getLabel("DiagReverse_AllEntries"));
		goGridListAllFields.setModel(goGridModel_AllFields);

		goGridListAllFields.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent evt) {
						gbButtonAdd.setEnabled(true);
					}});
		
		// A double click on a selected row does the same as the ">" button.
		goGridListAllFields.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent mouseEvent) {
				if (mouseEvent.getClickCount() == 2) {
					if (goGridListAllFields.getSelectedRow() != -1) {
						onKeyGroup_ColAdd();
					}
				}
			}});

		JScrollPane foScrollPaneKGAllFields = new JScrollPane(goGridListAllFields);
		foScrollPaneKGAllFields.getViewport().add(goGridListAllFields);
		foScrollPaneKGAllFields.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		// *****************	Show Columns for one key group
		goGridListSelectedFields = new JTable();
		goGridListSelectedFields.setFont(Main.foFontStdField);
		goGridListSelectedFields.getTableHeader().setFont(Main.foFontStdLabel);
		goGridListSelectedFields.setShowGrid(false);
		goGridListSelectedFields.setAutoCreateRowSorter(false);
		goGridListSelectedFields.setPreferredScrollableViewportSize(new Dimension(90,70));
		goGridListSelectedFields.setFillsViewportHeight(true);

		goGridModel_SelectedFields = new LocalGridAsListModel();
		goGridModel_SelectedFields.setListFromCsv("");
		goGridModel_SelectedFields.setColumnTitle(goLabelProps.getLabel("DiagReverse_SelectedEntries"));
		goGridListSelectedFields.setModel(goGridModel_SelectedFields);

		goGridListSelectedFields.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent evt) {
						gbButtonDrop.setEnabled(true);
					}});

		// A double click on a selected row does the same as the "<" button.
		goGridListSelectedFields.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent mouseEvent) {
				if (mouseEvent.getClickCount() == 2) {
					if (goGridListSelectedFields.getSelectedRow() != -1) {
						onKeyGroup_ColDrop();
					}
				}
			}});

		JScrollPane foScrollPaneKGFields = new JScrollPane(goGridListSelectedFields);
		foScrollPaneKGFields.getViewport().add(goGridListSelectedFields);
		foScrollPaneKGFields.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		// ****************************************
		// Layout Manager
		// ****************************************
		foLayout.setHorizontalGroup(
				foLayout.createParallelGroup()
				// SECTION:  TOPIC - KEY GROUPS
				.addGroup(
						foLayout.createSequentialGroup()
						.addComponent(foScrollPaneKeyGroups)
						.addComponent(foScrollPaneKGAllFields)
						.addGroup( 	//	Add or Drop as a group
								foLayout.createParallelGroup()
								.addComponent(gbButtonAdd)
								.addComponent(gbButtonDrop))
							.addComponent(foScrollPaneKGFields)
						)
				.addGroup(
						foLayout.createSequentialGroup()			//	New / Delete key group buttons
						.addComponent(fbButtonNew)
						.addComponent(fbButtonDelete)
						)
			);



		foLayout.setVerticalGroup(
				foLayout.createParallelGroup()
				.addGroup(	foLayout.createSequentialGroup()
						.addComponent(foScrollPaneKeyGroups)
						.addGroup(foLayout.createParallelGroup()
								.addComponent(fbButtonNew)
								.addComponent(fbButtonDelete)
						)
				) //	key groups list box and then buttons
						
				.addGroup(	foLayout.createParallelGroup()
							.addComponent(foScrollPaneKGAllFields)
						) 
				.addGroup(	//	Buttons - key group field - Add or Drop
					foLayout.createSequentialGroup()
							.addComponent(gbButtonAdd)
							.addComponent(gbButtonDrop)
						) 
				.addGroup(	foLayout.createParallelGroup()
							.addComponent(foScrollPaneKGFields)
						) 
			);
		// Gives New and Delete the same width.
		foLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {fbButtonNew, fbButtonDelete});
		
		foPanelKeyGroups.setLayout(foLayout);
		return foPanelKeyGroups;

	}

	// =================================================================================
	// =================================================================================
	/**
	 * Refreshes the list of all entity fields.
	 */
	public void refreshListOfAllFields() {

		// Joins column 1 of each entity attribute into a comma list and loads it into the
		// all-fields model. For example, two attributes with ID and NAME in that column give
		// "ID,NAME," and then "ID,NAME" once the trailing comma is cut off. When the entity has no
		// attributes the string stays empty and the list is left as it was.
		goLog.fWriteToLog(1, "DlgEntityEditorPanelKeyGroup.refreshListOfAllFields");
		int fnRowQty = 0;
		String fsTemp = "";
		String fsFieldList="";
		
		// *****************
		//	Number of columns in tab (from inputs)
		fnRowQty = goThisTheEntity.getAttributeQty();

		// *****************
		for (int fnRowCtr=0; fnRowCtr<fnRowQty; fnRowCtr++) {
			fsTemp = goThisTheEntity.getAttributeValue(fnRowCtr, 1); 
			fsFieldList += fsTemp + ",";
		} //	for each row
		
		if (!fsFieldList.equalsIgnoreCase("")) {
			fsFieldList = fsFieldList.substring(0, fsFieldList.length()-1);
		}
		
		if (!fsFieldList.equalsIgnoreCase("")) {
			goGridModel_AllFields.setListFromCsv(fsFieldList);
		}

	}

	// *****************
	// Renames a field in every key group that uses it
	public void refreshFieldNameInAllKeyGroups(String fsInOldNm, String fsInNewNm) {

		// Renames a field in every key group, comparing names without regard to case.
		// goCurrentKeyGroup is borrowed as the loop variable and restored afterwards, so the group
		// the user had selected stays current. The selected-fields list itself is not reloaded
		// here.
		int fnMax=0;
		String fsColNm="";
		int fnKGRows = goGridKeyGroups.getRowCount();
		TheEntityKeyGroup foSelectedKeyGroup = goCurrentKeyGroup;

		for (int fnKgCtr=0; fnKgCtr<fnKGRows; fnKgCtr++) {
			goCurrentKeyGroup = goThisTheEntity.getSelectedKeyGroup(fnKgCtr);	//	The next key group
			fnMax = goCurrentKeyGroup.getKeyGroupFieldQty();

			for (int fnFieldCtr=fnMax-1; fnFieldCtr>=0; fnFieldCtr--) {

				//	Get the current name of the column
				fsColNm = goCurrentKeyGroup.getKeyGroupColNm(fnFieldCtr);
				if (fsColNm.equalsIgnoreCase(fsInOldNm)) {
					goCurrentKeyGroup.changeKeyGroupColName(fnFieldCtr, fsInNewNm);
				}
			}
		}
		goCurrentKeyGroup = foSelectedKeyGroup;
	}
	
	// =================================================================================
	// =================================================================================

	/**
	 * Configure a table column (in a table) with a Yes / No value as an editable combo field
	 * @param foInColumn - The column to configure
	 */	
	private void fSetUpYesNoColumn(TableColumn foInColumn) {
		
		// The combo's chosen item reaches LocalKeyGroupTableModel.setValueAt, which stores its
		// toString() ("Y" or "N") in the entity.
		JComboBox foComboBox = new JComboBox();
		foComboBox.setFont(Main.foFontStdField);
		foComboBox.addItem( "Y" );
		foComboBox.addItem( "N" );
		foInColumn.setCellEditor( new DefaultCellEditor( foComboBox ) );
		
	}

	// *****************
	private void onChooseKeyGroupShowColumns(int fnInRow) {

		// Makes the group at this row current and shows its column names, in the group's own
		// order, in the selected-fields list. That shared order is what lets onKeyGroup_ColDrop
		// remove by the same index from both. Drop is disabled because the reloaded list has no
		// selection.
		goLog.fWriteToLog(1, "DlgEntityEditorPanelKeyGroup.onChooseKeyGroupShowColumns");
		int fnMax = 0;
		String fsColNm="";
		String fsFieldList="";
		
		goCurrentKeyGroup = goThisTheEntity.getSelectedKeyGroup(fnInRow);
		fnMax = goCurrentKeyGroup.getKeyGroupFieldQty();

		for (int fnRowCtr=0; fnRowCtr<fnMax; fnRowCtr++) {
			fsColNm = goCurrentKeyGroup.getKeyGroupColNm(fnRowCtr); 
			fsFieldList += fsColNm + ",";
		} //	for each row
		
		if (!fsFieldList.equalsIgnoreCase("")) {
			fsFieldList = fsFieldList.substring(0, fsFieldList.length()-1);
		}
		
		// A key group with no fields shows an empty list.
		if (!fsFieldList.equalsIgnoreCase("")) {
			goGridModel_SelectedFields.setListFromCsv(fsFieldList);
		} else {
			goGridModel_SelectedFields.setListFromCsv("");
		}
		gbButtonDrop.setEnabled(false);
	}
	
	// =================================================================================
	// =================================================================================
	private void onNewKeyGroup() {
		
		// The modal dialog proposes a default name from the current group count and returns "" on
		// cancel or close. Otherwise it returns name, PK flag and unique flag joined with "-",
		// which are split back into three parts here.
		goLog.fWriteToLog(1, "DlgEntityEditorPanelKeyGroup.onNewKeyGroup");
		
		//	Dialog box asks for key group name, Primary Key Flag, Unique Key Flag
		NewKeyGroup foDlgKeyGroupNEW = new NewKeyGroup(goThisTheEntity.getKeyGroupQty());
		String fsOutresult = foDlgKeyGroupNEW.showDialog();
		
		//	If the key group name is set then we add a key group
		if (!fsOutresult.equalsIgnoreCase("")) {

			String[] fsTempArray = fsOutresult.split("-");

			goKeyGroupModel.addRow(fsTempArray[0], fsTempArray[1], fsTempArray[2]);
			
			//	Select the last row in the list
			int fnAddedRow = goKeyGroupModel.getRowCount();
			fnAddedRow = fnAddedRow - 1;

			// Selecting the last row fires the selection listener, which makes the group in that
			// row current and shows its (empty) field list.
			goGridKeyGroups.setRowSelectionInterval(fnAddedRow, fnAddedRow);
		}
	}
	
	// *****************
	private void onDeleteKeyGroup() {
		
		goLog.fWriteToLog(1, "DlgEntityEditorPanelKeyGroup.onDeleteKeyGroup");
		String fsTitle = "";
		String fsMessage = "";
		fsTitle = goLabelProps.getLabel("EntEdit_KeyGroups_TitleDelete");							//	Translatable

		int fnSel = -1;
		// Deletion needs exactly one selected row; no selection and several selections each get
		// their own message and change nothing.
		int fnSelRowQty = goGridKeyGroups.getSelectedRowCount();
		if (fnSelRowQty==0){
			fsMessage= goLabelProps.getLabel("EntEdit_Msg_SelectARowForAction");
			JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
			return;
		}		
		if (fnSelRowQty>1){
			fsMessage= goLabelProps.getLabel("EntEdit_Msg_SelectOneRowForAction");
			JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		//	Delete the key group from the table and the column list
		fnSel = goGridKeyGroups.getSelectedRow();
		goKeyGroupModel.deleteRow(fnSel);
		
		//	Don't have a selected row now
		goGridKeyGroups.clearSelection();
		goGridModel_SelectedFields.setListFromCsv("");
		
	}
	
	// =================================================================================
	// =================================================================================
	private void onKeyGroup_ColAdd() {

		// Moves the selected all-fields entry into the current key group. It needs both a selected
		// row in the all-fields list and a current group, and shows the same select-a-row message
		// if either is missing. A name already in the selected list, compared without regard to
		// case, is not added again; Add is just disabled.
		goLog.fWriteToLog(1, "DlgEntityEditorPanelKeyGroup.onKeyGroup_ColAdd");
		String fsTitle="";
		String fsMessage="";
		fsTitle = goLabelProps.getLabel("EntEdit_KeyGroups_Name");							//	Translatable

		int fnSel = -1;

		// *****************
		//	Get the selected value - from the All Fields list
		fnSel = goGridListAllFields.getSelectedRow();
		if (fnSel<0){
			fsMessage= goLabelProps.getLabel("EntEdit_Msg_SelectARowForAction");
			JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
			return;
		}		
		if (goCurrentKeyGroup == null){
			fsMessage= goLabelProps.getLabel("EntEdit_Msg_SelectARowForAction");
			JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		String fsSelectedValue =  goGridModel_AllFields.getValueAt(fnSel,0);
		
		//	Make sure this isn't a duplicate
		int fnMax = goGridModel_SelectedFields.getRowCount();
		for (int fnRowCtr=0; fnRowCtr<fnMax; fnRowCtr++) {
			String fsTargetValue = goGridModel_SelectedFields.getValueAt(fnRowCtr, 0);
			if (fsTargetValue.equalsIgnoreCase(fsSelectedValue)) {
				gbButtonAdd.setEnabled(false);
				return;
			}
		}
		
		gbButtonAdd.setEnabled(false);
		
		// *****************
		// Add to the Selected list
		goGridModel_SelectedFields.addRow(fsSelectedValue);
		
		// *****************
		// Add to the working key group fields
		goCurrentKeyGroup.addKeyGroupColName(fsSelectedValue);
		
	}

	// =================================================================================
	// =================================================================================	
	private void onKeyGroup_ColDrop() {

		// Removes the selected row from the displayed list and the column at the same index from
		// the current key group. That index matches because both lists are filled and appended in
		// the same order.
		goLog.fWriteToLog(1, "DlgEntityEditorPanelKeyGroup.onKeyGroup_ColDrop");
		String fsTitle="";
		String fsMessage="";
		fsTitle = goLabelProps.getLabel("EntEdit_KeyGroups_Name");							//	Translatable

		int fnSel = -1;

		fnSel = goGridListSelectedFields.getSelectedRow();
		if (fnSel<0){
			fsMessage= goLabelProps.getLabel("EntEdit_Msg_SelectARowForAction");
			JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		// *****************
		goGridModel_SelectedFields.deleteRow(fnSel);
		
		// *****************
		// Removing from working key group columns -- if dropping
		goCurrentKeyGroup.deleteKeyGroupColName(fnSel);
		
		gbButtonDrop.setEnabled(false);
		
	}
	
	// *************************************************************************************
	// *************************************************************************************
	// *************************************************************************************	
	// *************************************************************************************	

	/**
	 * Dialog asking for a new key group's name, primary key flag and unique flag.
	 */
	class NewKeyGroup extends JDialog {

		/**
		 * Collects a new key group's name, physical-PK flag and unique flag. The caller reads the
		 * result from gsRETURN through showDialog.
		 */
		private JTextField goKeyGroupName = null;
		private JComboBox goComboPrimaryKey = null;
		private JComboBox goComboUnique = null;
		private String gsRETURN = "";
		private int gnCurrIndexQty = 0;
		
		// =================================================================================
		// =================================================================================
		public NewKeyGroup(int fnCurrIndexQty) {

			// Stores the existing group count plus one, used as the numeric suffix of the default
			// name. For example, two existing groups give 3.
			gnCurrIndexQty = fnCurrIndexQty + 1;
			
			setTitle(goLabelProps.getLabel("EntEdit_KeyGroups_TitleNew"));
			setFont(Main.foFontStdLabel);
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

			addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent e) {

					setVisible(false);
				}});

			// fInitUI must run before calcKeyGroupName, which reads both combos and writes the
			// name field.
			fInitUI();

			calcKeyGroupName();

			setSize(600, 400);
			pack();
			setLocationRelativeTo(null);

			// Being modal, setVisible(true) in showDialog blocks until onNewOK or onNewCancel
			// disposes the dialog, so gsRETURN is final when it is returned.
			setModal(true);
			gsRETURN = "";
		}
		
		public String showDialog() {
			setVisible(true);
			return gsRETURN;
		}
		
		// *****************
		private void fInitUI() {

			goLog.fWriteToLog(1, "DlgEntityEditorPanelKeyGroup.NewKeyGroup.fInitUI");

			Container foContentPane = getContentPane();
			GroupLayout foLayout = new GroupLayout(foContentPane);

			JLabel foLabelPrimaryKeyFlag = new JLabel(goLabelProps.getLabel("EntEdit_KeyGroups_PhysicalPKFlag"));
			JLabel foLabelUniqueKeyFlag = new JLabel(goLabelProps.getLabel("EntEdit_KeyGroups_UniqueFlag"));
			JLabel foLabelKeyGroupName = new JLabel(goLabelProps.getLabel("EntEdit_KeyGroups_Name"));

			foLabelPrimaryKeyFlag.setFont(Main.foFontStdLabel);
			foLabelUniqueKeyFlag.setFont(Main.foFontStdLabel);
			foLabelKeyGroupName.setFont(Main.foFontStdLabel);

			// *****************
			goComboPrimaryKey = new JComboBox();
			goComboPrimaryKey.setFont(Main.foFontStdField);
			goComboPrimaryKey.addItem( "N" );		//	N first
			goComboPrimaryKey.addItem( "Y" );
			// Reacts only to SELECTED events; a combo change also fires a DESELECTED event for the
			// old item, and that one is ignored.
			goComboPrimaryKey.addItemListener(
				new ItemListener() {
				  public void itemStateChanged(ItemEvent e) {
				    if (e.getStateChange() == ItemEvent.SELECTED) {
						calcKeyGroupName();
						}
					}
				});
			
			goComboUnique = new JComboBox();
			goComboUnique.setFont(Main.foFontStdField);
			goComboUnique.addItem( "Y" );		//	Y first
			goComboUnique.addItem( "N" );
			goComboUnique.addItemListener(
				new ItemListener() {
				  public void itemStateChanged(ItemEvent e) {
					  if (e.getStateChange() == ItemEvent.SELECTED) {
							calcKeyGroupName();
							}
				 }});

			// *****************
			goKeyGroupName = new JTextField(20);
			goKeyGroupName.setFont(Main.foFontStdField);

			// *****************
			// Buttons - OK / Cancel
			JButton fButtonNewCancel = new JButton(goLabelProps.getLabel("Btn_Cancel")); 
			fButtonNewCancel.setFont(Main.foFontStdLabel);
			fButtonNewCancel.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					onNewCancel();
				}});	

			JButton fButtonNewOk = new JButton(goLabelProps.getLabel("Btn_Ok"));
			fButtonNewOk.setFont(Main.foFontStdLabel);		
			fButtonNewOk.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					onNewOK();
				}});		
			
			// *****************
			foLayout.setHorizontalGroup(
					foLayout.createSequentialGroup()
					.addGroup(
							foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
							.addComponent(foLabelPrimaryKeyFlag)
							.addComponent(foLabelUniqueKeyFlag)
							.addComponent(foLabelKeyGroupName)
					)
					.addGroup(
							foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
							.addComponent(goComboPrimaryKey) 
							.addComponent(goComboUnique) 
							.addComponent(goKeyGroupName)
							//	OK / Cancel buttons
							.addGroup(
									foLayout.createSequentialGroup()
									.addComponent(fButtonNewOk)
									.addComponent(fButtonNewCancel)
									)
					))
				;
			
			foLayout.setVerticalGroup(
					foLayout.createSequentialGroup()
					.addGroup(
							foLayout.createParallelGroup()
							.addComponent(foLabelPrimaryKeyFlag) 
							.addComponent(goComboPrimaryKey) 
					)
					.addGroup(
							foLayout.createParallelGroup()
							.addComponent(foLabelUniqueKeyFlag) 
							.addComponent(goComboUnique) 
					)
					.addGroup(
							foLayout.createParallelGroup()
							.addComponent(foLabelKeyGroupName) 
							.addComponent(goKeyGroupName) 
					)

					.addGroup(
						//	OK / Cancel buttons
						foLayout.createParallelGroup()
						.addComponent(fButtonNewOk)
						.addComponent(fButtonNewCancel)
					)
			);
			// Gives OK and Cancel the same width.
			foLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {fButtonNewOk, fButtonNewCancel});

			foLayout.setAutoCreateContainerGaps(true);
			foLayout.setAutoCreateGaps(true);
			foContentPane.setLayout(foLayout);
		}

		/**
		 * Sets the proposed name from the two flags. A primary key gives "XPK" with no number.
		 * Otherwise a unique key gives "XAK" and a non-unique one gives "XIE", followed by
		 * gnCurrIndexQty. With the default choices (PK "N", unique "Y") and two existing groups
		 * this gives "XAK3". Unique "N" gives "XIE3", and PK "Y" gives "XPK" whatever the unique
		 * flag is. The user can overwrite the text afterwards.
		 */
		private void calcKeyGroupName() {
			
			//	Default name: XPK, or XAK / XIE followed by a number
			String fsName = "";
			
			//	If PK then concatenate XPK 
			if (goComboPrimaryKey.getSelectedItem().toString().equalsIgnoreCase("Y")) {
				fsName += "XPK";
			}
			else {
				//	if UK then concatenate XAK
				if (goComboUnique.getSelectedItem().toString().equalsIgnoreCase("Y")) {
					fsName += "XAK";					
				}
				else {
					fsName += "XIE";
				}
				
				//	with the number of key groups + 1
				fsName += Integer.toString(gnCurrIndexQty);
			}
			
			goKeyGroupName.setText(fsName);
		}

			
		// *****************
		private void onNewOK() {

			// Refuses a name already used by any existing key group, compared without regard to
			// case, and keeps the dialog open. Otherwise it stores "name-PK-unique", for example
			// "XAK3-N-Y", and closes.
			goLog.fWriteToLog(1, "DlgEntityEditorPanelKeyGroup.NewKeyGroup.onNewOK");

			String fsTitle="";
			String fsMessage="";
			fsTitle = goLabelProps.getLabel("EntEdit_Tab_KeyGroup");							//	Translatable
			
			String fsKgName = goKeyGroupName.getText();
			TheEntityKeyGroup foTempKeyGroup = null;
			
			//	We cannot have two key groups with the same name
			//	Get and iterate the set of key groups
			int fnFound1 = 0;
			for (int fnRowCtr=0 ; fnRowCtr<goGridKeyGroups.getRowCount(); fnRowCtr++) {
				foTempKeyGroup = goThisTheEntity.getSelectedKeyGroup(fnRowCtr);
				if (foTempKeyGroup.getKeyGroupName().equalsIgnoreCase(fsKgName))
					fnFound1 = 1;
			}
			if (fnFound1 == 1)	{
				fsMessage = goLabelProps.getLabel("EntEdit_KeyGroups_MsgNameAlreadyInUse");
				JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.ERROR_MESSAGE);
				return;
			}

			gsRETURN = goKeyGroupName.getText() + "-" + goComboPrimaryKey.getSelectedItem().toString()
						+ "-" + goComboUnique.getSelectedItem().toString();
			dispose();
		}

		
		// *****************
		private void onNewCancel() {
			// An empty result tells onNewKeyGroup that nothing is to be added.
			gsRETURN = "";
			dispose();		
		}
	}



	// *************************************************************************************
	// *************************************************************************************
	// *************************************************************************************
	// This is for the Key Group List
	class LocalKeyGroupTableModel extends AbstractTableModel {
		/**
		 * Each call is answered from the entity's key groups, and edits are written straight back,
		 * so this model and the entity cannot drift apart.
		 */
		public int getColumnCount() { return 4;}

		public int getRowCount() { 
			return (goThisTheEntity.getKeyGroupQty()); 
		}

		public String getColumnName(int fnInCol) {
			String fsColName = "";
			if (fnInCol==0)
				fsColName = goLabelProps.getLabel("EntEdit_KeyGroups_Name");
			if (fnInCol==1)
				fsColName = goLabelProps.getLabel("EntEdit_KeyGroups_PhysicalPKFlag");
			if (fnInCol==2)
				fsColName = goLabelProps.getLabel("EntEdit_KeyGroups_UniqueFlag");
			if (fnInCol==3)
				fsColName = goLabelProps.getLabel("EntEdit_KeyGroups_PhysicalName");
			
			return fsColName;
		}

		public Object getValueAt(int fnInRow, int fnInCol) {
			return (goThisTheEntity.getKeyGroupValue(fnInRow, fnInCol));
		}
		
		public Class getColumnClass(int c) {
			// The column class is taken from the value in row 0.
			return getValueAt(0, c).getClass();
		}

		public boolean isCellEditable(int fnInRow, int fnInCol) {
			
			// Only column 0, the name, is locked; the flags and the physical name can be edited in
			// place.
			if (fnInCol < 1) // Key group name uneditable
				return false;
			else
				return true;
		}
		
		public void setValueAt(Object foInValue, int fnInRow, int fnInCol) {

			// The edited value is stored as text in the entity, then only this cell is repainted.
			String fsTemp = foInValue.toString();
			goThisTheEntity.setKeyGroupValue(fnInRow, fnInCol, fsTemp);
			fireTableCellUpdated(fnInRow, fnInCol);
		}
		
		// =================================================================================
		public void addRow(String fsInName, String fsInPK, String fsInUnique) {
			
			// Adding or deleting changes the row count, so the whole table is told to reload.
			goThisTheEntity.fAddNewKeyGroup(fsInName, fsInPK, fsInUnique);
			fireTableDataChanged();
		}
		
		// *****************
		public void deleteRow(int fnInRow) {
			goThisTheEntity.fDeleteKeyGroup(fnInRow);
			fireTableDataChanged();
		}
		
	}	

	/**
	 * This table model is used for single-column list boxes which are not editable.
	 *
	 */
	class LocalGridAsListModel extends AbstractTableModel {
		/**
		 * Holds the displayed strings in order; rows are changed only through setListFromCsv,
		 * addRow and deleteRow, and each of them refreshes the table.
		 */
		private List<String> foListOfValues = new ArrayList<String>();
		private String fsColumnTitle ="";
		
		public void setListFromCsv(String fsInCsv) {
			
			String fsTemp="";
			
			// Replaces the whole list. For example, "ID,NAME" gives two rows.
			foListOfValues.clear();
			
			// An empty string gives an empty list, not a single blank row.
			String[] fsTableArray = fsInCsv.equals("") ? new String[0] : fsInCsv.split(",");
			int fnArrayMax = fsTableArray.length;
		
			for (int fnRowCtr=0; fnRowCtr<fnArrayMax; fnRowCtr++) {
				fsTemp = fsTableArray[fnRowCtr];
				foListOfValues.add(fsTemp);
			}
		
			fireTableDataChanged();
		}

		/**
		 * Changes only the stored title; no event is fired, so it must be set before the model is
		 * attached to a table.
		 */
		public void setColumnTitle(String fsInLabel){
			fsColumnTitle = fsInLabel;
		}
		
		public int getColumnCount() { return 1;}

		public String getColumnName(int fnInCol) {
		
			return fsColumnTitle;
		}
		
		public int getRowCount() {
			return foListOfValues.size();
		}

		public String getValueAt(int fnInRow, int fnInCol) {
			String fsValue = foListOfValues.get(fnInRow);
			return fsValue;
		}

		/**
		 * Every cell is read-only; entries are changed only through the ">" and "<" buttons.
		 */
		public boolean isCellEditable(int rowIndex, int colIndex) {
			return false;
		}
		
		public void addRow(String fsNewVal) {
			foListOfValues.add(fsNewVal);
			fireTableDataChanged();
		}
		
		/**
		 * Takes a row index, not a value, so the caller must pass the index matching the key
		 * group's column list.
		 */
		public void deleteRow(int fnInRow) {
			foListOfValues.remove(fnInRow);
			fireTableDataChanged();
		}	
	}	

}
