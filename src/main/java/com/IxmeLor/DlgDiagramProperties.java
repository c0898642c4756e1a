/*
 * A modal dialog that shows a diagram's read-only version details, lets the user edit its name,
 * notation, line type, display level, font size, page orientation and show flags, and lets the
 * user choose which attribute columns appear on it. The constructor copies each attribute's
 * display flag into a private boolean array, builds the controls from the diagram's current values
 * and sizes the window from a saved preference. The attribute grid edits only that array through
 * the inner table model. onOK writes every control and the array back to the diagram and its
 * attribute metadata, then updates the tree and the windows menu, while onCancel writes nothing.
 * Every close path disposes the dialog, and that fires the listener that saves the window size.
 */
package com.IxmeLor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;


/**
 * Built once per edit from a diagram; the caller makes it visible, and it disposes itself on OK,
 * Cancel or the close box.
 */
public class DlgDiagramProperties extends JDialog
{
	/**
	 * Shared log singleton; initUI and onOK write entry messages to it at level 1.
	 */
	private SingletonLocalLog goLog = null;
	/**
	 * Label lookup by key; loaded for the frame's GUI language in the constructor before any
	 * getLabel call.
	 */
	private SingletonLabelProperties goLabelProps;

	/**
	 * Source of the tree, the dialog size preferences, the icon, and the tree and windows-menu
	 * refresh calls made in onOK.
	 */
	private GuiBaseFrame       goParentFrame = null;
	/**
	 * The diagram being edited; its values are read while building the controls and written back
	 * only in onOK.
	 */
	private TheDiagram goParentDiagram = null;
	private GuiTree          goParentTree = null;
	/**
	 * The diagram's attribute metadata; it supplies the grid's column names and initial flags and
	 * receives the flags only in onOK.
	 */
	private TheAttributeMetadata goTempAttribMeta = null;
	
	//Other Controls
	private JTextField     goDiagName;
	/**
	 * Notation and relation-line codes are 1-based, so combo index = code - 1 on load and code =
	 * index + 1 on save.
	 */
	private JComboBox      goCmbNotationCd;
	private JComboBox      goCmbRelationLineTypeCd;
	/**
	 * Display level and page orientation codes are used directly as combo indexes, with no offset.
	 */
	private JComboBox      goCmbDisplayLevelCd;
	/**
	 * Holds font sizes as strings, so selection and saving go through string matching and parsing.
	 */
	private JComboBox      goCmbFontSizeNum;
	private JComboBox      goCmbPageOrientation;
	private JCheckBox      goCbShowUserNmFlag;
	private JCheckBox      goCbShowSchemaNmFlag;
	private JCheckBox      goCbShowVerbFlag;
	private JCheckBox      goCbShowCardinalityFlag;
	private JCheckBox      goCbShowPageGrid;
	private JCheckBox      goCbShowEstimatedRowsFlag;

	//Attributes Grid
	private JTable                       goGridAttribDisplayFlags;
	private LocalAttribTableModel goAttribTableModel;

	/**
	 * Working copy of the per-attribute display flags, with the row index equal to the attribute
	 * index; the grid edits this instead of the metadata so that Cancel leaves the metadata
	 * untouched.
	 */
	private boolean[] gbMyDisplayColOnDiagFlag;




	//==================================================================================
	//constructor
	//==================================================================================
	public DlgDiagramProperties(TheDiagram foInDiag)
	{
		// Fields are set before initUI runs because initUI reads the log, the labels, the diagram
		// and the flag array.
		goLog = SingletonLocalLog.getInstance();
		goParentDiagram = foInDiag;
		goParentFrame = goParentDiagram.getParentFrame();
		goParentTree = goParentFrame.getTree();
		String         fsGuiLanguage  = goParentFrame.getPref_GuiLanguage();
		//Client Element Labels
		goLabelProps = SingletonLabelProperties.getInstance();
		// Loads the label set for the chosen language; every getLabel call below depends on this
		// having run first.
		goLabelProps.getLabelProperties(fsGuiLanguage);
		goTempAttribMeta = goParentDiagram.getAttributeMetadata();

		//Keep track of which attributes are displayed on this Diagram and which ones aren't.
		int fnAttribQty = goTempAttribMeta.getAttribElementQty();
		// Array length fixes the grid's row count for the life of the dialog.
		gbMyDisplayColOnDiagFlag = new boolean[fnAttribQty];
		for (int fnRowCtr = 0; fnRowCtr < fnAttribQty; fnRowCtr++)
		{
			gbMyDisplayColOnDiagFlag[fnRowCtr] = false;
			// Only the value 1 counts as displayed; any other stored value, such as 0 or 2, starts
			// unchecked.
			if (goTempAttribMeta.getDisplayFlag(fnRowCtr) == 1)
			{
				gbMyDisplayColOnDiagFlag[fnRowCtr] = true;
			}
		}

		setTitle(goLabelProps.getLabel("Diag_PropertiesTitle"));
		setFont(Main.foFontMenuBar);
		setIconImage(goParentFrame.getDeIcon().getImage());

		// Must follow the flag copy, since the table model built in initUI reads the array for its
		// row count and cell values.
		initUI();

		//dispose the dialog when the user clicks [X]
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		//on exit we always calc the size for later use
		addWindowListener(new WindowAdapter() {
                // windowClosed fires after dispose(), so it runs for OK, Cancel and the close box
                // alike, and each close saves the size.
                public void windowClosed(WindowEvent e) {
                	calcSizeOnExit();
                	setVisible(false);
                }
            });

		int					fnWidth = 0;
		int					fnHeight = 0;
		// Loads the stored "width,height" for this dialog key, with "540,425" as the default; the
		// two getters below return what this call loaded, so it must come first.
		goParentFrame.getDialogPrefs("DlgDiagramProperties","540,425"); //default value
		fnWidth = goParentFrame.getDialogPref_Width();
		fnHeight = goParentFrame.getDialogPref_Height();

		//Settings.
		this.setSize(fnWidth, fnHeight);
		//center on the screen
		this.setLocationRelativeTo( null );
		// Modal, so a caller's setVisible(true) blocks until the dialog is disposed.
		this.setModal(true);
	}


	//==================================================================================
	//calcSizeOnExit
	//on exit read the width and height and save to the My Data Excelerator Preference
	//==================================================================================
	private void calcSizeOnExit()
	{
		// Reads the current size, raises each side to at least 540 by 425, and stores it as
		// "width,height"; for example, a 500 by 600 window is saved as "540,600".
		Dimension				foDim = null;
		int 					fnWidth = 0;
		int 					fnHeight = 0;
		String					fsWidth = "";
		String					fsHeight = "";
		
		//get the dimension
		foDim = this.getSize();
		
		//get the width and height
		fnWidth = (int)foDim.getWidth();
		fnHeight = (int)foDim.getHeight();
		
		//verify a minimum width and height
		if (fnWidth < 540)
		{
			fnWidth = 540;
		}
		if (fnHeight < 425)
		{
			fnHeight = 425;
		}
		
		//convert to string
		fsWidth = Integer.toString(fnWidth);
		fsHeight = Integer.toString(fnHeight);
		
		//store in the preference
		goParentFrame.setDialogPref("DlgDiagramProperties",fsWidth + "," + fsHeight );
	}


	//==================================================================================
	//initUI
	//==================================================================================
	private void initUI()
	{
		goLog.fWriteToLog(1,"DlgDiagramProperties.initUI");

		String      fsTemp = "";

		// The GroupLayout is bound to the content pane here but installed only after both axis
		// groups are built.
		Container                                     foContentPane = getContentPane();
		GroupLayout                                   foLayout = new GroupLayout(foContentPane);

		//read-only controls
		JLabel                          foLabelVersionNum = new JLabel(goLabelProps.getLabel("Diag_VersionNum"));
		foLabelVersionNum.setFont(Main.foFontStdLabel);
		JTextField                      foDiagVersionNum = new JTextField(10);
		foDiagVersionNum.setFont(Main.foFontStdLabel);
		// Version number, lock state and file name are shown disabled, and onOK never reads them
		// back.
		foDiagVersionNum.setEnabled(false);
		foDiagVersionNum.setText(Integer.toString(goParentDiagram.getVersionNum()));

		JLabel                          foLabelVersionLocked = new JLabel(goLabelProps.getLabel("Diag_VersionLockedFlag"));
		foLabelVersionLocked.setFont(Main.foFontStdLabel);
		JTextField                      foDiagVersionLocked = new JTextField(10);
		foDiagVersionLocked.setFont(Main.foFontStdLabel);
		foDiagVersionLocked.setEnabled(false);
		foDiagVersionLocked.setText(goLabelProps.getLabel("Val_No"));
		// A lock value of 1 shows Yes; any other value keeps the No text set above.
		if (goParentDiagram.getVersionLocked() == 1)
		{
			foDiagVersionLocked.setText(goLabelProps.getLabel("Val_Yes"));
		}

		JLabel                          foLabelDiagramFileName = new JLabel(goLabelProps.getLabel("Diag_File"));
		foLabelDiagramFileName.setFont(Main.foFontStdLabel);
		JTextField                      foDiagFileName = new JTextField(10);
		foDiagFileName.setFont(Main.foFontStdLabel);
		foDiagFileName.setEnabled(false);
		foDiagFileName.setText(goParentDiagram.getFileName());


		//Diagram Name
		JLabel                          foLabelDiagramName = new JLabel(goLabelProps.getLabel("Diag_Name"));
		foLabelDiagramName.setFont(Main.foFontStdLabel);
		goDiagName = new JTextField(10);
		// The limiting document is installed before setText; replacing the document afterwards
		// would discard the loaded name.
		goDiagName.setDocument(new Main.JTextFieldLimit(40,Main.knTextFieldType_NameAndSpaces)); //max chars allowed
		goDiagName.setFont(Main.foFontStdField);
		goDiagName.setText(goParentDiagram.getName());

		//Notation Code combo
		JLabel                          foLabelNotationCd = new JLabel(goLabelProps.getLabel("Diag_NotationCd"));
		foLabelNotationCd.setFont(Main.foFontStdLabel);
		goCmbNotationCd = new JComboBox();
		goCmbNotationCd.setFont(Main.foFontStdField);
		goCmbNotationCd.addItem(goLabelProps.getLabel("Diag_NotationCd1"));
		goCmbNotationCd.addItem(goLabelProps.getLabel("Diag_NotationCd2"));
		// Code 1 selects index 0 and code 2 selects index 1; onOK reverses this with +1.
		goCmbNotationCd.setSelectedIndex(goParentDiagram.getNotationCd() - 1);

		//Relation Line Code combo
		JLabel                          foLabelRelationLineTypeCd = new JLabel(goLabelProps.getLabel("Diag_RelationLineTypeCd"));
		foLabelRelationLineTypeCd.setFont(Main.foFontStdLabel);
		goCmbRelationLineTypeCd = new JComboBox();
		goCmbRelationLineTypeCd.setFont(Main.foFontStdField);
		goCmbRelationLineTypeCd.addItem(goLabelProps.getLabel("Diag_RelationLineTypeCd1"));
		goCmbRelationLineTypeCd.addItem(goLabelProps.getLabel("Diag_RelationLineTypeCd2"));
		goCmbRelationLineTypeCd.setSelectedIndex(goParentDiagram.getRelationLineTypeCd() - 1);

		//Display Level Code combo
		JLabel                          foLabelDisplayLevelCd = new JLabel(goLabelProps.getLabel("Diag_DisplayLevelCd"));
		foLabelDisplayLevelCd.setFont(Main.foFontStdLabel);
		goCmbDisplayLevelCd = new JComboBox();
		goCmbDisplayLevelCd.setFont(Main.foFontStdField);
		goCmbDisplayLevelCd.addItem(goLabelProps.getLabel("Diag_DisplayLevelCd_Entity"));
		goCmbDisplayLevelCd.addItem(goLabelProps.getLabel("Diag_DisplayLevelCd_Attribute"));
		goCmbDisplayLevelCd.addItem(goLabelProps.getLabel("Diag_DisplayLevelCd_Key"));
		// Index order follows the items added: 0 entity, 1 attribute, 2 key.
		goCmbDisplayLevelCd.setSelectedIndex(goParentDiagram.getDisplayLevelCd());

		//Diagram Font Size
		JLabel                          foLabelFontSizeNum = new JLabel(goLabelProps.getLabel("Diag_FontSizeNum"));
		foLabelFontSizeNum.setFont(Main.foFontStdLabel);
		goCmbFontSizeNum = new JComboBox();
		goCmbFontSizeNum.setFont(Main.foFontStdField);
		// The items are strings, so the diagram's numeric size must be converted to text to match
		// one of them.
		goCmbFontSizeNum.addItem("6"); 
		goCmbFontSizeNum.addItem("8"); 
		goCmbFontSizeNum.addItem("10"); 
		goCmbFontSizeNum.addItem("12"); 
		goCmbFontSizeNum.addItem("14"); 
		//default the combobox to the diagram's font size
		fsTemp = Integer.toString(goParentDiagram.getDiagFontSizeNum());
		// A size of 12 selects "12"; a size not in the list, such as 9, matches nothing, so the
		// combo keeps its first item "6", and OK would then save 6.
		goCmbFontSizeNum.setSelectedItem(fsTemp);


		//Show User Name checkbox
		goCbShowUserNmFlag = new JCheckBox(goLabelProps.getLabel("Diag_ShowUserNmFlag"));
		goCbShowUserNmFlag.setFont(Main.foFontStdLabel);

		//Show Schema Name checkbox
		goCbShowSchemaNmFlag = new JCheckBox(goLabelProps.getLabel("Diag_ShowSchemaNmFlag"));
		goCbShowSchemaNmFlag.setFont(Main.foFontStdLabel);

		//Show Verb checkbox
		goCbShowVerbFlag = new JCheckBox(goLabelProps.getLabel("Diag_ShowVerbFlag"));
		goCbShowVerbFlag.setFont(Main.foFontStdLabel);

		//Show Cardinality checkbox
		goCbShowCardinalityFlag = new JCheckBox(goLabelProps.getLabel("Diag_ShowCardinalityFlag"));
		goCbShowCardinalityFlag.setFont(Main.foFontStdLabel);

		goCbShowPageGrid = new JCheckBox(goLabelProps.getLabel("Diag_ShowPageGridFlag"));
		goCbShowPageGrid.setFont(Main.foFontStdLabel);

		goCbShowEstimatedRowsFlag = new JCheckBox(goLabelProps.getLabel("Diag_ShowEstimatedRowsQtyFlag"));
		goCbShowEstimatedRowsFlag.setFont(Main.foFontStdLabel);

		//default the checkboxes to this diagram's settings
		goCbShowUserNmFlag.setSelected(intToBool(goParentDiagram.getShowUserNmFlag()));
		goCbShowSchemaNmFlag.setSelected(intToBool(goParentDiagram.getShowSchemaNmFlag()));
		goCbShowVerbFlag.setSelected(intToBool(goParentDiagram.getShowVerbFlag()));
		goCbShowCardinalityFlag.setSelected(intToBool(goParentDiagram.getShowCardinalityFlag()));
		goCbShowPageGrid.setSelected(intToBool(goParentDiagram.getShowPageGridFlag()));
		goCbShowEstimatedRowsFlag.setSelected(intToBool(goParentDiagram.getShowEstimatedRowsFlag()));

		//Print Orientation Code combo
		JLabel                          foLabelPrintOrientation = new JLabel(goLabelProps.getLabel("Diag_OrientationCd"));
		foLabelPrintOrientation.setFont(Main.foFontStdLabel);
		goCmbPageOrientation = new JComboBox();
		goCmbPageOrientation.setFont(Main.foFontStdField);
		goCmbPageOrientation.addItem(goLabelProps.getLabel("Diag_OrientationCd_Landscape"));
		goCmbPageOrientation.addItem(goLabelProps.getLabel("Diag_OrientationCd_Portrait"));
		// Index 0 is landscape and 1 is portrait, matching the order of the items added.
		goCmbPageOrientation.setSelectedIndex(goParentDiagram.getPrintOrientation());



		//OK button
		JButton													fbButtonOk = new JButton(goLabelProps.getLabel("Btn_Ok"));
		fbButtonOk.setFont(Main.foFontStdButton);
		// OK saves everything through onOK; Cancel only disposes.
		fbButtonOk.addActionListener(new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				onOK();
			}
		} );

		//Cancel button
		JButton													fButtonCancel = new JButton(goLabelProps.getLabel("Btn_Cancel"));
		fButtonCancel.setFont(Main.foFontStdButton);
		fButtonCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				onCancel();
			}
		} );

		//Attributes Grid
		goGridAttribDisplayFlags = new JTable();
		goGridAttribDisplayFlags.setFont(Main.foFontStdField);
		goGridAttribDisplayFlags.getTableHeader().setFont(Main.foFontStdLabel);
		// Keeps the grid's preferred viewport small so the layout does not size it from its full
		// row count.
		goGridAttribDisplayFlags.setPreferredScrollableViewportSize(new Dimension(200, 99));
		// Commits an in-progress checkbox edit when focus leaves the table, for example on
		// clicking OK, so setValueAt updates the array before onOK reads it.
		goGridAttribDisplayFlags.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		goAttribTableModel = new LocalAttribTableModel(); 
		// The model must be set before the column lookup below, since JTable creates its columns
		// from the model's column count.
		goGridAttribDisplayFlags.setModel(goAttribTableModel);
		//display checkbox if column displays on diagram.
		JCheckBox   									foCheckBox = new JCheckBox(); 
		// Column 1 edits through a checkbox; its renderer is also a checkbox because
		// getColumnClass reports Boolean for it.
		goGridAttribDisplayFlags.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(foCheckBox));
		//make a vertical scrollbar
		JScrollPane                       foScrollPaneGridAttrib = new JScrollPane(goGridAttribDisplayFlags);
		// Both scrollbars always show, so the grid area keeps a fixed frame as rows or widths
		// change.
		foScrollPaneGridAttrib.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		foScrollPaneGridAttrib.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);



		//group layout Horizontal	
		foLayout.setHorizontalGroup(
				foLayout.createSequentialGroup()
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
						.addComponent(foLabelVersionNum)
						.addComponent(foLabelVersionLocked)
						.addComponent(foLabelDiagramFileName)
						.addComponent(foLabelDiagramName)
						.addComponent(foLabelNotationCd)
						.addComponent(foLabelRelationLineTypeCd)
						.addComponent(foLabelDisplayLevelCd)
						.addComponent(foLabelFontSizeNum)
						.addComponent(foLabelPrintOrientation)
						)
						.addGroup(foLayout.createParallelGroup()
								.addComponent(foDiagVersionNum)
								.addComponent(foDiagVersionLocked)
								.addComponent(foDiagFileName)
								.addComponent(goDiagName)
								.addComponent(goCmbNotationCd)
								.addComponent(goCmbRelationLineTypeCd)
								.addComponent(goCmbDisplayLevelCd)
								.addComponent(goCmbFontSizeNum)
								.addComponent(goCmbPageOrientation)
								.addComponent(goCbShowUserNmFlag)
								.addComponent(goCbShowSchemaNmFlag)
								.addComponent(goCbShowVerbFlag)
								.addComponent(goCbShowCardinalityFlag)
								.addComponent(goCbShowEstimatedRowsFlag)
								.addComponent(goCbShowPageGrid)
								)
								.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
										.addComponent(foScrollPaneGridAttrib)
										.addGroup(foLayout.createSequentialGroup()
												.addComponent(fbButtonOk)
												.addComponent(fButtonCancel)
												)
												)
				);

			//group layout vertical
			foLayout.setVerticalGroup(
					foLayout.createParallelGroup()
					.addGroup(foLayout.createSequentialGroup()
							.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(foLabelVersionNum)
									.addComponent(foDiagVersionNum)
									)
									.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
											.addComponent(foLabelVersionLocked)
											.addComponent(foDiagVersionLocked)
											)
											.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
													.addComponent(foLabelDiagramFileName)
													.addComponent(foDiagFileName)
													)
													.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
															.addComponent(foLabelDiagramName)
															.addComponent(goDiagName)
															)
															.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																	.addComponent(foLabelNotationCd)
																	.addComponent(goCmbNotationCd)
																	)
																	.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																			.addComponent(foLabelRelationLineTypeCd)
																			.addComponent(goCmbRelationLineTypeCd)
																			)
																			.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																					.addComponent(foLabelDisplayLevelCd)
																					.addComponent(goCmbDisplayLevelCd)
																					)
																					.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																							.addComponent(foLabelFontSizeNum)
																							.addComponent(goCmbFontSizeNum)
																							)
																							.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																									.addComponent(foLabelPrintOrientation)
																									.addComponent(goCmbPageOrientation)
																									)
																									.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																											.addComponent(goCbShowUserNmFlag)
																											)
																											.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																													.addComponent(goCbShowSchemaNmFlag)
																													)
																													.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																															.addComponent(goCbShowVerbFlag)
																															)																												
																															.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																																	.addComponent(goCbShowCardinalityFlag)
																																	)	
																																	.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																																			.addComponent(goCbShowEstimatedRowsFlag)
																																			)
																																			.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																																					.addComponent(goCbShowPageGrid)
																																					)
																																					)
																																					.addGroup(foLayout.createSequentialGroup()
																																							.addComponent(foScrollPaneGridAttrib)
																																							.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																																									.addComponent(fbButtonOk)
																																									.addComponent(fButtonCancel)
																																									)
																																									)
					);

			//the 2 buttons will be the same size
			foLayout.linkSize(SwingConstants.HORIZONTAL,new Component [] {fButtonCancel, fbButtonOk});

			//inserts a small amount of space between components
			foLayout.setAutoCreateContainerGaps(true);
			// Automatic gaps space the components without fixed pixel values.
			foLayout.setAutoCreateGaps(true);
			// The layout is installed only now, after both axes are defined; GroupLayout requires
			// every component to appear in both the horizontal and the vertical group.
			foContentPane.setLayout(foLayout);
	}




	/**
	 * Copies all edits into the diagram and the metadata, marks the tree node dirty, refreshes the
	 * tree and the windows menu, and then disposes the dialog.
	 */
	private void onOK()
	{
		goLog.fWriteToLog(1,"DlgDiagramProperties.onOK");
		String		fsDiagId = "";
		String		fsDiagFileNm = "";
		String	    fsName = "";
		String		fsTemp = "";


		//grab the old diagram id and diagram filename
		//we may use this later for menu item name changes
		fsDiagId = goParentDiagram.getDiagId();
		fsDiagFileNm = goParentDiagram.getFileName();

		//save value to the Diag Object
		fsName = goDiagName.getText().trim();
		// Surrounding spaces are trimmed, so "  Sales  " is saved as "Sales"; an empty name is
		// saved as it is.
		goParentDiagram.setName(fsName);

		// Converts the 0-based index back to the 1-based code, so index 1 saves code 2.
		goParentDiagram.setNotationCd(goCmbNotationCd.getSelectedIndex()+1);

		goParentDiagram.setRelationLineTypeCd(goCmbRelationLineTypeCd.getSelectedIndex()+1);

		// Display level is stored with no offset.
		goParentDiagram.setDisplayLevelCd(goCmbDisplayLevelCd.getSelectedIndex()); //0-index based
		
		fsTemp = goCmbFontSizeNum.getSelectedItem().toString();
		// The selected item is always one of the numerals added in initUI, so parseInt receives
		// one of "6" through "14".
		goParentDiagram.setDiagFontSizeNum(Integer.parseInt(fsTemp));

		goParentDiagram.setPrintOrientation(goCmbPageOrientation.getSelectedIndex());

		// boolToInt stores a checked box as 1 and an unchecked one as 0.
		goParentDiagram.setShowUserNmFlag(boolToInt(goCbShowUserNmFlag.isSelected()));

		goParentDiagram.setShowSchemaNmFlag(boolToInt(goCbShowSchemaNmFlag.isSelected()));

		goParentDiagram.setShowVerbFlag(boolToInt(goCbShowVerbFlag.isSelected()));

		goParentDiagram.setShowCardinalityFlag(boolToInt(goCbShowCardinalityFlag.isSelected()));
		
		goParentDiagram.setShowPageGridFlag(boolToInt(goCbShowPageGrid.isSelected()));
		
		goParentDiagram.setShowEstimatedRowsFlag(boolToInt(goCbShowEstimatedRowsFlag.isSelected()));

		//attribute Display columns on Diagram
		int fnAttribQty = gbMyDisplayColOnDiagFlag.length;
		int fnBool = 0;
		for (int fnRowCtr = 0; fnRowCtr < fnAttribQty; fnRowCtr++)
		{
			fnBool = 0;
			if (gbMyDisplayColOnDiagFlag[fnRowCtr] == true)
			{
				fnBool = 1;
			}
			goTempAttribMeta.setDisplayFlag(fnRowCtr,fnBool);
		}

		//set name in tree object
		goParentTree.getCurrentTreeNode().setDiagName(fsName);
		//set diag to dirty in tree object
		goParentTree.getCurrentTreeNode().setDirtyFlag(1);


		// The tree is redrawn after the node is updated so that it shows the new name; the windows
		// menu is rebuilt after the window name changes.
		goParentFrame.refreshTree(); //redraw the tree
		//Go search our windows menu and change the name of our diagram
		goParentFrame.updateInternalFrameName(fsDiagId,fsDiagFileNm);
		goParentFrame.buildWindowsMenu(); // so we can select this new name from the windows menu

		//Get out of this dialog
		dispose();
	}


	/**
	 * Writes nothing back; the working flag array is discarded with the dialog, so grid edits are
	 * lost.
	 */
	private void onCancel()
	{
		//Just get out of this dialog
		dispose();
	}

	/**********************************************************************************
	 *
	 * LocalAttribTableModel()
	 *
	 *
	 */
	class LocalAttribTableModel extends AbstractTableModel
	{
		public  int       getColumnCount()
		{
			// Column 0 shows the attribute name and column 1 its display flag.
			return 2;
		}

		public  int       getRowCount()
		{
			// One row per attribute, taken from the working array sized in the constructor.
			return gbMyDisplayColOnDiagFlag.length;
		}

		public  String    getColumnName( int fnInCol )
		{
			String        fsColNm  = "";

			//Column Headings
			if (fnInCol == 0)
			{
				// Headings come from the label set; any column index other than 0 or 1 gets an
				// empty heading.
				fsColNm = goLabelProps.getLabel("Diag_DisplayFlag_Name");
			}
			if (fnInCol == 1)
			{
				fsColNm = goLabelProps.getLabel("Diag_DisplayFlag_Display");
			}
			return fsColNm;
		}

		public Object     getValueAt( int fnInRow, int fnInCol )
		{
			String   fsOutCol  = "";
			
			if (fnInCol == 0)
			{
				// Names come from the metadata, which this dialog never changes.
				fsOutCol = goTempAttribMeta.getAttribColName(fnInRow);
				return fsOutCol;
			}
			if (fnInCol == 1)
			{
				// The boolean is autoboxed to Boolean, which lets the table treat this column as a
				// checkbox.
				return gbMyDisplayColOnDiagFlag[fnInRow];
			}
			
			
			// Reached only for a column other than 0 or 1, and returns an empty string.
			return fsOutCol;
		}

		public Class      getColumnClass( int fnInCol )
		{
			//Use Column classes for special formatting.
			//I want the display flag column to simply appear as a checkbox, not a 'string'
			return getValueAt( 0, fnInCol ).getClass();
		}

		public boolean    isCellEditable( int fnInRow, int fnInCol )
		{
			// Only the flag column is editable; names in column 0 are read-only.
			if (fnInCol < 1)
			{	
				return false;
			}
			else
			{	
				return true;
			}
		}

		public void       setValueAt( Object foInValue, int fnInRow, int fnInCol )
		{
			//when data is committed in a cell this method is fired

			String               fsTemp = foInValue.toString();
			boolean              fbVal  = false;
			if (fsTemp.equalsIgnoreCase("true")) fbVal = true;

			//there are only 2 columns and we should only be here
			//if column = 1 and it is editable, which is the diag display flag column

			//changing the attribute metadata directly would impact the tree control,
			//so lets use a temp boolean[] flag, and only on OK set the attrib.meta data object
			gbMyDisplayColOnDiagFlag[fnInRow] = fbVal;

			//Fire update to UI!
			fireTableCellUpdated(fnInRow, fnInCol);
		}
	}



	// convert a boolean to an int
	// there will be no error checking
	private int boolToInt(boolean b) 
	{ 
		// true gives 1 and false gives 0, the form the diagram setters take.
		return b ? 1 : 0; 
	}

	// convert an int to a boolean
	// there will be no error checking
	private boolean intToBool(int fnIn)
	{
		boolean      fbReturn = false;
		// Only 1 maps to true; 0, 2 or -1 all give false.
		if (fnIn == 1) fbReturn = true;
		return fbReturn;
	}


}
