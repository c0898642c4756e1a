/*
 * Modal Swing dialog for editing the project's data domains: a one-column grid of domain names,
 * detail fields for the selected domain's parent type and defaults, and a per-engine forward
 * datatype and reverse datatype list. The grid model reads a working TheDataDomainList live, and
 * adds, renames, deletes and moves change that list; three nested dialogs check a name and call
 * back into the public *_DoIt methods. currDataDomain is the shared edit target that row selection
 * repoints and that field handlers write into. OK stores pending fields, checks reverse datatypes
 * per engine, then clears, refills and saves the project list.
 */
package com.IxmeLor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * The nested dialogs hold a reference to this dialog and call its public *_DoIt methods, so those
 * methods are the only entry points that change the grid from outside the class's own event
 * handlers.
 */
class DlgDataDomainEditor extends JDialog
{
	/**
	 * Loaded for the frame's GUI language in the constructor before fInitValueUI runs, because
	 * every label, button text and message in this class is looked up through it.
	 */
	private SingletonLabelProperties goLabelProps;
	private SingletonLocalLog goLog=null;

	private GuiBaseFrame	goParentFrame=null;
	/**
	 * Supplies the column headers by position: 0 name, 1 parent, 2 default length, 3 default
	 * decimals, 4 default value, as used for the detail labels below.
	 */
	private TheDataDomainMetadata	goDataDomainMetadata;
	/**
	 * Holds this dialog so LocalModelDataDomain can route cell writes, adds, deletes and moves
	 * back to the dialog's private list helpers.
	 */
	private DlgDataDomainEditor		goThisDialog=null;
	/**
	 * Row index in this grid is used directly as the index into myTheDataDomainList, which holds
	 * because row sorting is switched off.
	 */
	private JTable			goGridDataDomains=null;
	
	//init txt fields
	private LocalModelDataDomain	goModelDataDomains=null;
	private JTextField			goTxtDataDomainName=null;
	/**
	 * Offers only three fixed parent types; it is disabled for system domains by the grid
	 * selection listener.
	 */
	private JComboBox			goCmbDataDomainParent=null;
	private JTextField			goTxtDefaultLength=null;
	private JTextField			goTxtDefaultDecimals=null;
	private JTextField			goTxtDefaultValue=null;

	/**
	 * Add and delete of reverse datatypes start disabled; add is enabled once a domain is
	 * displayed, delete once a list entry is selected.
	 */
	private JButton				goButtonRevType_Add=null;
	private JButton				goButtonRevType_Del=null;

	//fields related to actual datatypes
	JComboBox		goCmbDatabaseType=null;
	/**
	 * Shows the forward datatype of currDataDomain for the engine chosen in goCmbDatabaseType.
	 */
	JTextField		goTxtForwardDataType=null;
	/**
	 * Shows the reverse datatypes of currDataDomain for the selected engine; single selection so
	 * delete acts on one entry.
	 */
	private JList						goListReverseDatatypes=null;
	/**
	 * Working copy of the displayed reverse list; populateReverseDataTypesCombo rebuilds it sorted
	 * and uppercased and writes it back to currDataDomain as a comma-separated string.
	 */
	private DefaultListModel			goListModelReverseDatatypes;

	/**
	 * Starts as a fresh domain so the focus-lost and combo handlers always have a non-null target;
	 * the selection listener then points it at the domain of the selected row.
	 */
	private TheDataDomain currDataDomain=null;
	/**
	 * Built from the frame's project list; the grid, the add, delete and move helpers and the
	 * uniqueness check all work on this list, and onOK copies its elements back in order.
	 */
	private TheDataDomainList myTheDataDomainList=null;

	/**
	 * Order matters here: the parent frame must be stored before metadata, lists and labels are
	 * read from it, and labels must be loaded before fInitValueUI builds the components.
	 */
	public DlgDataDomainEditor(GuiBaseFrame foInFrame)
	{
		goLog=SingletonLocalLog.getInstance();

		goParentFrame=foInFrame;
		goThisDialog=this;
		goDataDomainMetadata=goParentFrame.getDataDomainMetadata();

		// used to create the record we are going to edit this round.
		currDataDomain=new TheDataDomain(goParentFrame);
		// Working list built from the project's domain list; onOK is the only method here that
		// writes back to the project list.
		myTheDataDomainList=new TheDataDomainList(goParentFrame.getProjectDataDomainList(), goParentFrame);

		String					fsGuiLanguage="";
		// The GUI language preference selects which label set getLabelProperties loads.
		fsGuiLanguage=goParentFrame.getPref_GuiLanguage();
		goLabelProps=SingletonLabelProperties.getInstance();
		goLabelProps.getLabelProperties(fsGuiLanguage);

		this.setTitle(goLabelProps.getLabel("DataDomains_Title"));
		this.setFont(Main.foFontStdLabel);
		// DISPOSE_ON_CLOSE makes closing the window fire windowClosed, the same event that
		// dispose() from onOK and onCancel produces, so the size is stored on every exit path.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				// Stores the current size before the dialog goes away; it runs once per close
				// because the listener is on windowClosed.
				calcSizeOnExit();
				setVisible(false);
			}
		});
		this.setIconImage(goParentFrame.getDeIcon().getImage());

		// Components are built before sizing so the layout exists when setSize applies.
		fInitValueUI();

		int fnWidth=0;
		int fnHeight=0;

		//setting the Width,Height for the Dialog Box
		goParentFrame.getDialogPrefs("DlgDataDomainEditor", "700,500");
		// Relies on the getDialogPrefs call just above, made with this dialog's key and a default
		// of "700,500", to load the values these getters return.
		fnWidth=goParentFrame.getDialogPref_Width();
		fnHeight=goParentFrame.getDialogPref_Height();
		this.setSize(fnWidth,fnHeight);

		// A null reference centres the dialog on the screen rather than over the frame.
		this.setLocationRelativeTo(null);
		// Modal is set last; it takes effect when the caller calls setVisible(true), which then
		// blocks until the dialog is disposed.
		this.setModal(true);
	}

	/*
	 * <br>calcSizeOnExit
	 */
	private void calcSizeOnExit()
	{
		Dimension				foDim;
		String					fsWidth;
		String					fsHeight;

		// Reads the size at close, which includes any resizing the user did while the dialog was
		// open.
		foDim=this.getSize();

		int fnWidth=(int)foDim.getWidth();
		int fnHeight=(int)foDim.getHeight();

		// Clamps to a minimum of 620 by 350: a 500 by 300 window is stored as "620,350", while 800
		// by 600 is stored unchanged as "800,600".
		if (fnWidth<620)
		{
			fnWidth=620;
		}

		if (fnHeight<350)
		{
			fnHeight=350;
		}

		fsWidth=Integer.toString(fnWidth);
		fsHeight=Integer.toString(fnHeight);
		// Uses the same key the constructor reads, so the next opening starts at this size.
		goParentFrame.setDialogPref("DlgDataDomainEditor", fsWidth + "," + fsHeight);

	}

	/*
	 * <br>fInitValueUI
	 */
	private void fInitValueUI()
	{
		// Builds every component, wires its listener and lays them out in a GroupLayout; it is
		// called once from the constructor.
		goLog.fWriteToLog(1,"DlgDataDomainEditor.fInitValueUI");

		//variables
		int						fnColQty=0;
		int						fnRowQty=0;
		String					fsTemp="";

		Container				foContentPane;
		GroupLayout				foLayout;

		foContentPane=getContentPane();
		foLayout=new GroupLayout(foContentPane);
		// Automatic gaps give spacing between components and around the container edge without
		// explicit gap entries in the groups.
		foLayout.setAutoCreateContainerGaps(true);
		foLayout.setAutoCreateGaps(true);

		//default button is OK
		JButton				fButtonOk=new JButton(goLabelProps.getLabel("Btn_Ok"));
		fButtonOk.setFont(Main.foFontStdButton);
		// OK is also the root pane default button, so Enter anywhere in the dialog runs onOK.
		fButtonOk.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				onOK();
			}
		});

		JButton				fButtonCancel=new JButton(goLabelProps.getLabel("Btn_Cancel"));
		fButtonCancel.setFont(Main.foFontStdButton);
		// Cancel only disposes; the working list is discarded and the project list is not cleared
		// or refilled.
		fButtonCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				onCancel();
			}
		});

		JButton				fbButtonNew=new JButton(goLabelProps.getLabel("Btn_New"));
		fbButtonNew.setFont(Main.foFontStdButton);
		fbButtonNew.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				onNewDataDomain();
			}
		});

		JButton				fbButtonRename=new JButton(goLabelProps.getLabel("Btn_Rename"));
		fbButtonRename.setFont(Main.foFontStdButton);
		fbButtonRename.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				onRenameDataDomain();
			}
		});

		JButton				fbButtonDelete=new JButton(goLabelProps.getLabel("Btn_Delete"));
		fbButtonDelete.setFont(Main.foFontStdButton);
		// The delete button calls onDeleteDataType, which removes a domain row despite the
		// method's name.
		fbButtonDelete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				onDeleteDataType();
			}
		});

		JButton				fbButtonUp=new JButton(goLabelProps.getLabel("Btn_Up"));
		fbButtonUp.setFont(Main.foFontStdButton);
		// Up and down reorder domains in the working list; that order is the order onOK copies to
		// the project list.
		fbButtonUp.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				onMoveDataTypeUp();
			}
		});

		JButton				fbButtonDown=new JButton(goLabelProps.getLabel("Btn_Down"));
		fbButtonDown.setFont(Main.foFontStdButton);
		fbButtonDown.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				onMoveDataTypeDown();
			}
		});

		this.goButtonRevType_Add=new JButton("+");
		this.goButtonRevType_Add.setFont(Main.foFontStdButton);
		this.goButtonRevType_Add.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				onReverseTypeAdd();
			}
		});

		this.goButtonRevType_Del=new JButton("-");
		this.goButtonRevType_Del.setFont(Main.foFontStdButton);
		this.goButtonRevType_Del.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				onReverseTypeDelete();
			}
		});

		// These actions need a selected row, so they stay disabled until the selection listener
		// enables the ones that apply.
		fbButtonRename.setEnabled(false);
		fbButtonDelete.setEnabled(false);
		fbButtonUp.setEnabled(false);
		fbButtonDown.setEnabled(false);
		this.goButtonRevType_Add.setEnabled(false);
		this.goButtonRevType_Del.setEnabled(false);

		//data type grid
		fnRowQty=myTheDataDomainList.getDataDomainQty();
		// The array built here only sizes the initial JTable; setModel further down replaces it,
		// so the grid shows only LocalModelDataDomain values.
		fnColQty=goDataDomainMetadata.getDataTypeElementQty();
		String fsArrayColNms[]=new String[fnColQty];
		String fsArrayRowData[][]=new String[fnRowQty][fnColQty];

		for (int fnColCtr=0;fnColCtr<fnColQty;fnColCtr++)
		{
			fsArrayColNms[fnColCtr]=goDataDomainMetadata.getDataTypeColName(fnColCtr);
		}

		// Fills every cell of the temporary array with the same literal; none of these values are
		// shown after the model swap.
		for (int fnRowCtr=0;fnRowCtr<fnRowQty;fnRowCtr++)
		{
			//placeholder values
			String fsFields[]=new String[fnColQty];

			for (int fnColCtr=0;fnColCtr<fnColQty;fnColCtr++)
			{
				fsTemp="bob";
				fsFields[fnColCtr]=fsTemp;
			}
			fsArrayRowData[fnRowCtr]=fsFields;
		} //end of row writes

		//table model still needs to be set
		goGridDataDomains=new JTable(fsArrayRowData, fsArrayColNms);
		goGridDataDomains.setFont(Main.foFontStdField);
		goGridDataDomains.getTableHeader().setFont(Main.foFontStdLabel);

		// Sorting stays off because view rows must match list indexes for selection, delete,
		// rename and move to address the right domain.
		goGridDataDomains.setAutoCreateRowSorter(false); //don't let user sort by column
		goGridDataDomains.setPreferredScrollableViewportSize(new Dimension(130, 100));
		goGridDataDomains.setFillsViewportHeight(true);
		// Standard JTable client property that stops an active cell edit when the table loses
		// focus.
		goGridDataDomains.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		goModelDataDomains=new LocalModelDataDomain();
		// The model has one column and reads rows from myTheDataDomainList on each call, so list
		// changes show once the model fires an event.
		goGridDataDomains.setModel(goModelDataDomains);

		//------------------
		ListSelectionModel foCellSelectionModel = goGridDataDomains.getSelectionModel();

		// Each row selection repoints currDataDomain, sets the button states for that row and
		// loads its values into the detail fields.
		foCellSelectionModel.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent event)
			{
				int fnMaxRows=0;
				int fnCurrRow=0;

				// Index of the last row: with four rows this is 3; with one row it is 0, so up and
				// down are both disabled.
				fnMaxRows=goGridDataDomains.getRowCount()-1;
				fnCurrRow = goGridDataDomains.getSelectedRow();

				// A negative row means the selection is empty, which happens for example after
				// fireTableDataChanged clears it; nothing is reloaded then.
				if (fnCurrRow<0)
				{
					return;
				}

				// get the one record we are to manipulate and load it into memory.
				currDataDomain=myTheDataDomainList.getDataDomainByIndex(fnCurrRow);

				// verify if domain is not system domain
				String fsSystemValueFlag = goModelDataDomains.getValueAt(fnCurrRow, 5).toString();

				// Position 5 is read through the model's getValueAt even though the grid shows one
				// column; a flag of "1" marks a system domain and locks rename, delete and the
				// parent combo.
				if (fsSystemValueFlag.equalsIgnoreCase("1"))
				{
					//system domains are locked
					fbButtonRename.setEnabled(false);
					fbButtonDelete.setEnabled(false);
					goCmbDataDomainParent.setEnabled(false);
				}
				else
				{
					fbButtonRename.setEnabled(true);
					fbButtonDelete.setEnabled(true);
					goCmbDataDomainParent.setEnabled(true);
				}

				//set whether up and down enabled at current pos
				if(fnCurrRow == 0)
				{
					// Row 0 cannot move up, which also keeps onMoveDataTypeUp from selecting row
					// -1.
					fbButtonUp.setEnabled(false);
				}
				else
				{
					fbButtonUp.setEnabled(true);
				}

				// The last row cannot move down; with four rows, row 3 disables down and rows 0 to
				// 2 enable it.
				if(fnCurrRow ==fnMaxRows)
				{
					fbButtonDown.setEnabled(false);
				}
				else
				{
					fbButtonDown.setEnabled(true);
				}

				//display the selected data type
				displayDataDomainFields();
			}
		}); //end of fieldselectionlistener

		//=============================
		//build the scroll panes
		JScrollPane foScrollPaneGrid=new JScrollPane(goGridDataDomains);
		// Both scrollbars are always shown so the grid's width does not change as rows are added.
		foScrollPaneGrid.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		foScrollPaneGrid.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

		//------------------------------
		//define each individual field
		//dep desc 0
		JLabel				foLabelDataDomainName=new JLabel(goDataDomainMetadata.getDataTypeColName(0));
		// Label text comes from metadata column 0, the same header the grid shows.
		foLabelDataDomainName.setFont(Main.foFontStdLabel);

		// Display-only: nothing in this class enables it, and names change through
		// RenameDataDomain instead.
		goTxtDataDomainName=new JTextField(15);
		// The document limits input to 15 characters of the DatabaseObject field kind.
		goTxtDataDomainName.setDocument(new Main.JTextFieldLimit(15, Main.knTextFieldType_DatabaseObject));
		goTxtDataDomainName.setFont(Main.foFontStdLabel);
		goTxtDataDomainName.setEnabled(false);

		//parent 1
		JLabel				foLabelDataDomainParent=new JLabel(goDataDomainMetadata.getDataTypeColName(1));
		foLabelDataDomainParent.setFont(Main.foFontStdLabel);

		// Parent choices are fixed to three entries; displayDataDomainFields selects the entry
		// that matches the stored parent.
		goCmbDataDomainParent=new JComboBox();
		goCmbDataDomainParent.setFont(Main.foFontStdField);
		goCmbDataDomainParent.addItem("String");
		goCmbDataDomainParent.addItem("Number");
		goCmbDataDomainParent.addItem("DateTime");
		goCmbDataDomainParent.setEnabled(false);
		// Attached after the three addItem calls, so filling the combo does not write into
		// currDataDomain; later selections store the chosen parent at once.
		goCmbDataDomainParent.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				String fsTemp="";
				// getSelectedItem is never null here because the combo always holds its three
				// items.
				fsTemp=goCmbDataDomainParent.getSelectedItem().toString();
				currDataDomain.setDataDomainNameByPos(Main.knColDataDomain_Parent,fsTemp);
			}
		});

		//default length 2
		JLabel				foLabelDefaultLength=new JLabel(goDataDomainMetadata.getDataTypeColName(2));
		foLabelDefaultLength.setFont(Main.foFontStdLabel);

		goTxtDefaultLength=new JTextField(15);
		// At most three numeric characters, so the default length can be entered up to "999".
		goTxtDefaultLength.setDocument(new Main.JTextFieldLimit(3, Main.knTextFieldType_Number));
		goTxtDefaultLength.setFont(Main.foFontStdLabel);
		goTxtDefaultLength.setEnabled(false);
		// Field values are written to the current domain when focus leaves and again in onOK, so
		// text still being typed is stored once the user moves on or saves.
		goTxtDefaultLength.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				// Stores the typed length into the domain that was selected when focus left the
				// field.
				currDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultLength,goTxtDefaultLength.getText());
			}
		});

		//default decimals 3
		JLabel				foLabelDefaultDecimals=new JLabel(goDataDomainMetadata.getDataTypeColName(3));
		foLabelDefaultDecimals.setFont(Main.foFontStdLabel);

		goTxtDefaultDecimals=new JTextField(15);
		// Same three-character numeric limit as the default length.
		goTxtDefaultDecimals.setDocument(new Main.JTextFieldLimit(3, Main.knTextFieldType_Number));
		goTxtDefaultDecimals.setFont(Main.foFontStdLabel);
		goTxtDefaultDecimals.setEnabled(false);
		goTxtDefaultDecimals.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				// Stores decimals the same way as length, on focus loss and again in onOK.
				currDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultDecimals,goTxtDefaultDecimals.getText());
			}
		});

		//default value 4
		JLabel				foLabelDefaultValue=new JLabel(goDataDomainMetadata.getDataTypeColName(4));
		foLabelDefaultValue.setFont(Main.foFontStdLabel);

		goTxtDefaultValue=new JTextField(15);
		// The default value field shares the three-character numeric limit.
		goTxtDefaultValue.setDocument(new Main.JTextFieldLimit(3, Main.knTextFieldType_Number));
		goTxtDefaultValue.setFont(Main.foFontStdLabel);
		goTxtDefaultValue.setEnabled(false);
		goTxtDefaultValue.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				// Stores the default value on focus loss, like the two fields above.
				currDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultValue,goTxtDefaultValue.getText());
			}
		});

		//--------------------------------
		//database types
		JLabel				foLabelChooseDatabaseType=new JLabel(goLabelProps.getLabel("DataDomains_DatabaseType"));
		foLabelChooseDatabaseType.setFont(Main.foFontStdLabel);

		goCmbDatabaseType=new JComboBox();
		goCmbDatabaseType.setFont(Main.foFontStdField);

		// fnForwardCtr counts only engines that can forward engineer, so it tracks the combo index
		// rather than the engine index: engines A (no forward), B (forward, default), C (forward)
		// give combo [B, C] and a default index of 0.
		int fnForwardCtr=0;
		int fnDefaultIndex=-1;
		for (int fnCtr=0;fnCtr<goParentFrame.getDatabaseEngineQty();fnCtr++)
		{
			TheDatabaseEngine foTempDbEngine=goParentFrame.getDatabaseEngineByIndex(fnCtr);
			if(foTempDbEngine.getCanForwardEngineerFlag()==1)
			{
				fsTemp=foTempDbEngine.getDatabaseName();
				goCmbDatabaseType.addItem(fsTemp);
				if (foTempDbEngine.getDefaultEngineFlag()==1)
				{
					// If several forward engines carry the default flag, the last one wins; if
					// none does, the index stays -1.
					fnDefaultIndex=fnForwardCtr;
				}
				fnForwardCtr=fnForwardCtr+1;
			}
		}
		// An index of -1 leaves the combo with no selection.
		goCmbDatabaseType.setSelectedIndex(fnDefaultIndex);
		// Disabled until a domain is displayed, because switching engines reloads fields from
		// currDataDomain.
		goCmbDatabaseType.setEnabled(false);
		// Attached after the initial setSelectedIndex, so that call does not trigger a display;
		// later changes reload the forward text and reverse list for the newly selected engine.
		goCmbDatabaseType.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				displayForwardBackwardFields();
			}
		});

		//forward data type
		JLabel				foLabelForwardDataType=new JLabel(goLabelProps.getLabel("DataDomains_ForwardDatatype"));
		foLabelForwardDataType.setFont(Main.foFontStdLabel);

		goTxtForwardDataType=new JTextField(15);
		// Forward datatype names are limited to 15 characters of the DatabaseObject field kind.
		goTxtForwardDataType.setDocument(new Main.JTextFieldLimit(15, Main.knTextFieldType_DatabaseObject));
		goTxtForwardDataType.setFont(Main.foFontStdLabel);
		goTxtForwardDataType.setEnabled(false);
		// The forward datatype is stored under the engine selected at the moment focus leaves the
		// field, or at OK.
		goTxtForwardDataType.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				String fsTemp="";
				int fnBackendDex=0;
				// The combo position is the index the domain's forward list is keyed by.
				fnBackendDex=goCmbDatabaseType.getSelectedIndex();
				fsTemp=goTxtForwardDataType.getText();
				currDataDomain.setDataDomainForwardList(fnBackendDex, fsTemp);
			}
		});

		JLabel				foLabelReverseDataType=new JLabel(goLabelProps.getLabel("DataDomains_ReverseDatatypes"));
		foLabelReverseDataType.setFont(Main.foFontStdLabel);

		goListModelReverseDatatypes=new DefaultListModel();
		// The loop runs once, leaving a single "default" entry until the first display clears and
		// refills the list.
		for (int fnRowCtr=0;fnRowCtr<1;fnRowCtr++)
		{
			goListModelReverseDatatypes.addElement("default");
		}

		goListReverseDatatypes=new JList(goListModelReverseDatatypes);
		goListReverseDatatypes.setFont(Main.foFontStdField);
		// Single selection keeps delete and double-click acting on exactly one entry.
		goListReverseDatatypes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		goListReverseDatatypes.setPreferredSize(new Dimension(90, 150));
		goListReverseDatatypes.setMaximumSize(new Dimension(90, 150));
		goListReverseDatatypes.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent evt)
			{
				// Any selection change enables delete; onReverseTypeDelete still checks that an
				// item is selected.
				goButtonRevType_Del.setEnabled(true);
			}
		});

		//double-click deletes the selected reverse datatype
		goListReverseDatatypes.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				// The first click of a double-click already selects the entry, so
				// onReverseTypeDelete sees a valid index.
				if (evt.getClickCount() == 2)
				{
					onReverseTypeDelete();
				}
			}
		});

		//put it into a scrollpanel
		JScrollPane foScrollPaneListReverse=new JScrollPane(goListReverseDatatypes);
		// Only the vertical scrollbar is forced, since the list's preferred width is fixed at 90.
		foScrollPaneListReverse.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		//--------------------------

		//====================
		//build the main layouts
		//all fields
		foLayout.setHorizontalGroup(foLayout.createSequentialGroup()
			//operations
			.addGroup(foLayout.createParallelGroup()
				.addComponent(fbButtonNew)
				.addComponent(fbButtonRename)
				.addComponent(fbButtonDelete)
				.addComponent(fbButtonUp)
				.addComponent(fbButtonDown)
			)

			//order of data types
			.addComponent(foScrollPaneGrid)

			//underlying domains
			.addGroup(foLayout.createParallelGroup()
				.addComponent(foLabelDataDomainName)
				.addComponent(goTxtDataDomainName)

				.addComponent(foLabelDataDomainParent)
				.addComponent(goCmbDataDomainParent)

				.addComponent(foLabelDefaultLength)
				.addComponent(goTxtDefaultLength)

				.addComponent(foLabelDefaultDecimals)
				.addComponent(goTxtDefaultDecimals)

				.addComponent(foLabelDefaultValue)
				.addComponent(goTxtDefaultValue)
			)

			//actual data type use
			.addGroup(foLayout.createParallelGroup()
				.addComponent(foLabelChooseDatabaseType)
				.addComponent(goCmbDatabaseType)

				.addComponent(foLabelForwardDataType)
				.addComponent(goTxtForwardDataType)

				.addGroup(foLayout.createSequentialGroup()
					.addGroup(foLayout.createParallelGroup()
						.addComponent(foLabelReverseDataType)
						.addComponent(foScrollPaneListReverse)
					)
					.addGroup(foLayout.createParallelGroup()
						.addComponent(goButtonRevType_Add)
						.addComponent(goButtonRevType_Del)
					)
				)

				//ok & cancel buttons
				.addGroup(foLayout.createSequentialGroup()
					.addComponent(fButtonOk)
					.addComponent(fButtonCancel)
				)
			)
		); //end horizontal group

		// Vertically the four columns sit side by side in one parallel group, with OK and Cancel
		// in a row below; horizontally those two buttons sit in the fourth column.
		foLayout.setVerticalGroup(foLayout.createSequentialGroup()
			.addGroup(foLayout.createParallelGroup()
				//operations
				.addGroup(foLayout.createSequentialGroup()
					.addComponent(fbButtonNew)
					.addComponent(fbButtonRename)
					.addComponent(fbButtonDelete)
					.addComponent(fbButtonUp)
					.addComponent(fbButtonDown)
				)

				//order of data types
				.addComponent(foScrollPaneGrid)

				//underlying domains
				.addGroup(foLayout.createSequentialGroup()
					.addComponent(foLabelDataDomainName)
					.addComponent(goTxtDataDomainName)

					.addComponent(foLabelDataDomainParent)
					.addComponent(goCmbDataDomainParent)

					.addComponent(foLabelDefaultLength)
					.addComponent(goTxtDefaultLength)

					.addComponent(foLabelDefaultDecimals)
					.addComponent(goTxtDefaultDecimals)

					.addComponent(foLabelDefaultValue)
					.addComponent(goTxtDefaultValue)
				)

				//actual data type use
				.addGroup(foLayout.createSequentialGroup()
					.addComponent(foLabelChooseDatabaseType)
					.addComponent(goCmbDatabaseType)

					.addComponent(foLabelForwardDataType)
					.addComponent(goTxtForwardDataType)

					.addComponent(foLabelReverseDataType)
					.addGroup(foLayout.createParallelGroup()
						.addGroup(foLayout.createSequentialGroup()
							.addComponent(foScrollPaneListReverse)
						)
						.addGroup(foLayout.createSequentialGroup()
							.addComponent(goButtonRevType_Add)
							.addComponent(goButtonRevType_Del)
						)
					)
				) //end vertical
			)

			//buttons for the whole pane
			.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
				.addComponent(fButtonOk)
				.addComponent(fButtonCancel)
			)
		); //end vertical group

		// Linked sizes give each button group one common width, the widest of its members.
		foLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {fbButtonNew, fbButtonRename, fbButtonDelete, fbButtonUp, fbButtonDown });
		foLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {goButtonRevType_Add, goButtonRevType_Del });
		foLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {fButtonCancel, fButtonOk });

		// Enter triggers onOK through this default button.
		this.getRootPane().setDefaultButton(fButtonOk);
		// The layout is installed after both groups are defined, since GroupLayout requires every
		// component in both the horizontal and the vertical group.
		foContentPane.setLayout(foLayout);
	}

	/*
	 * <br>DisplayFields
	 */
	private void displayDataDomainFields()
	{
		// Copies the selected domain's stored values into the detail fields and enables them, then
		// loads the engine-specific fields.
		String fsTemp="";

		//dep desc 0
		fsTemp=currDataDomain.getDataDomainNameByPos(Main.knColDataDomain_Name);
		// Fields are read by position constants from Main, the same positions the focus-lost
		// handlers write.
		goTxtDataDomainName.setText(fsTemp);

		//parent 1
		fsTemp=currDataDomain.getDataDomainNameByPos(Main.knColDataDomain_Parent);
		// setSelectedItem fires the combo's action listener, which stores the displayed parent
		// back into the same domain.
		goCmbDataDomainParent.setSelectedItem(fsTemp);

		//default length 2
		fsTemp=currDataDomain.getDataDomainNameByPos(Main.knColDataDomain_DefaultLength);
		goTxtDefaultLength.setText(fsTemp);

		//default decimals 3
		fsTemp=currDataDomain.getDataDomainNameByPos(Main.knColDataDomain_DefaultDecimals);
		goTxtDefaultDecimals.setText(fsTemp);

		//default value 4
		fsTemp=currDataDomain.getDataDomainNameByPos(Main.knColDataDomain_DefaultValue);
		goTxtDefaultValue.setText(fsTemp);

		//set up the actual values
		goTxtDefaultLength.setEnabled(true);
		// These fields are enabled for every displayed domain, system ones included; only rename,
		// delete and parent are locked by the selection listener.
		goTxtDefaultDecimals.setEnabled(true);
		goTxtDefaultValue.setEnabled(true);

		// Delete starts disabled because the reverse list is rebuilt and no entry is selected yet.
		goButtonRevType_Add.setEnabled(true);
		goButtonRevType_Del.setEnabled(false);

		// Engine choice and forward datatype are enabled here, once currDataDomain points at a
		// real domain.
		goCmbDatabaseType.setEnabled(true);
		goTxtForwardDataType.setEnabled(true);

		//forward mapping and reverse list of the current domain
		this.displayForwardBackwardFields();
	}

	/*
	 * <br>displayForwardBackwardFields
	 */
	private void displayForwardBackwardFields()
	{
		// Loads the forward datatype and reverse list of currDataDomain for the selected engine,
		// then normalizes and stores the reverse list.
		int fnCmbSel=-1;
		String fsTemp="";
		String fsArrayReverseDataTypes[];

		// The combo index, which may be -1 with no selection, is the key used for both the forward
		// and the reverse list.
		fnCmbSel=goCmbDatabaseType.getSelectedIndex();
		fsTemp=currDataDomain.getDataDomainForwardList(fnCmbSel);
		goTxtForwardDataType.setText(fsTemp);

		//reverse
		fsTemp=currDataDomain.getDataDomainReverseList(fnCmbSel);
		// Splitting on commas turns "INT,BIGINT" into two entries; an empty stored list gives one
		// empty entry, which the normalizing step drops.
		fsArrayReverseDataTypes=fsTemp.split(",");
		// Cleared before refilling so entries of the previous domain or engine do not remain.
		goListModelReverseDatatypes.clear();
		for (int fnRowCtr=0;fnRowCtr<fsArrayReverseDataTypes.length;fnRowCtr++)
		{
			fsTemp=fsArrayReverseDataTypes[fnRowCtr];
			goListModelReverseDatatypes.addElement(fsTemp);
		}

		//sort, uppercase and store the reverse datatypes
		populateReverseDataTypesCombo();
	}

	/*
	 * <br>fIfDataDomainNameAlreadyUsed - return false if not already used
	 */
	private boolean fIfDataDomainNameAlreadyUsed(String fsInNewName)
	{
		// Returns true when any grid row's name equals the given name ignoring case; the loop does
		// not stop early, but the result is the same.
		goLog.fWriteToLog(1,"DlgDataDomainEditor.fIfDataDomainNameAlreadyUsed");
		boolean fbReturn=false;
		int fnRowQty=0;
		String fsTemp="";

		// The grid's row count comes from the model and so equals the working list's size.
		fnRowQty=goGridDataDomains.getRowCount();

		for (int fnRowCtr=0;fnRowCtr<fnRowQty;fnRowCtr++)
		{
			// Column 0 is the name: "Amount" against an existing "AMOUNT" returns true.
			fsTemp=goModelDataDomains.getValueAt(fnRowCtr, 0).toString();
			if (fsTemp.equalsIgnoreCase(fsInNewName))
			{
				fbReturn=true;
			}
		} //end of fldrow
		return fbReturn;
	}

	/*
	 * <br>fIfDataDomainNameAlreadyUsedExceptForThis - return false if not already used
	 */
	private boolean fIfDataDomainNameAlreadyUsedExceptForThis(String fsInNewName, String fsInExclude)
	{
		// Same check as above, but rows whose name equals fsInExclude, ignoring case, are skipped.
		goLog.fWriteToLog(1,"DlgDataDomainEditor.fIfDataDomainNameAlreadyUsedExceptForThis");
		boolean fbReturn=false;
		int fnRowQty=0;
		String fsTemp="";

		fnRowQty=goGridDataDomains.getRowCount();

		for (int fnRowCtr=0;fnRowCtr<fnRowQty;fnRowCtr++)
		{
			fsTemp=goModelDataDomains.getValueAt(fnRowCtr, 0).toString();
			// Skipping the excluded name lets a rename keep or recase its own name: renaming
			// "Amount" to "AMOUNT" passes, while "Amount" to an existing "Price" fails.
			if (!fsTemp.equalsIgnoreCase(fsInExclude))
			{
				if (fsTemp.equalsIgnoreCase(fsInNewName))
				{
					fbReturn=true;
				}
			}
		} //end of fldrow
		return fbReturn;
	}

	/*
	 * <br>fIfRevDataTypeAlreadyUsed - return false if not already used
	 */
	private boolean fIfRevDataTypeAlreadyUsed(String fsInNewName)
	{
		// Checks only the entries now shown, that is the selected engine's reverse list of the
		// current domain, ignoring case.
		goLog.fWriteToLog(1,"DlgDataDomainEditor.fIfDataDomainNameAlreadyUsed");
		boolean fbReturn=false;
		int fnRowQty=0;
		String fsTemp="";

		// Entries are already uppercased by populateReverseDataTypesCombo, so "int" matches a
		// shown "INT".
		fnRowQty=goListModelReverseDatatypes.getSize();

		for (int fnRowCtr=0;fnRowCtr<fnRowQty;fnRowCtr++)
		{
			fsTemp=goListModelReverseDatatypes.get(fnRowCtr).toString();
			if (fsTemp.equalsIgnoreCase(fsInNewName))
			{
				fbReturn=true;
			}
		} //end of fldrow
		return fbReturn;
	}

	/*
	 * <br>onOK save data and return to calling screen
	 */
	private void onOK()
	{
		// Saves in three steps: store the field text that focus loss may not have written, check
		// reverse datatypes, then replace and save the project list.
		goLog.fWriteToLog(1,"DlgDataDomainEditor.onOK");
		int fnRowQty=0;

		//store field values that focus loss has not written yet
		if (goTxtDefaultLength.isEnabled())
		{
			// The fields are enabled only after a domain has been displayed, so this block never
			// writes into the initial placeholder domain; pressing Enter can reach OK while a
			// field still has focus.
			currDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultLength,goTxtDefaultLength.getText());
			currDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultDecimals,goTxtDefaultDecimals.getText());
			currDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultValue,goTxtDefaultValue.getText());
			// The forward datatype is stored under the engine selected at the moment OK is
			// pressed.
			currDataDomain.setDataDomainForwardList(goCmbDatabaseType.getSelectedIndex(),goTxtForwardDataType.getText());
		}

		//verify data unique
		if (!verifyUniqueReverseDataTypesPerDatabaseType())
		{
			// On a duplicate the dialog stays open with the user's edits intact; the project list
			// is untouched.
			return;
		}

		//ok to REPLACE ALL DOMAIN DOMAINS
		goParentFrame.getProjectDataDomainList().clearDataDomainList();
		// Elements are added in working-list order, so the grid order becomes the saved order.
		fnRowQty=myTheDataDomainList.getDataDomainQty();
		for (int fnRowCtr=0;fnRowCtr<fnRowQty;fnRowCtr++)
		{
			TheDataDomain foTempDataDomain=this.myTheDataDomainList.getDataDomainByIndex(fnRowCtr);
			goParentFrame.getProjectDataDomainList().addDataDomainElement(foTempDataDomain);
		}
		// Saving to file follows the refill, so the file reflects the working list.
		goParentFrame.getProjectDataDomainList().fSaveDataDomainsToFile();
		// dispose fires windowClosed, which stores the dialog size.
		dispose();
	}

	/*
	 * <br>onCancel exit and just go away
	 */
	private void onCancel()
	{
		// Nothing is copied back, so the project list is left as onOK last stored it.
		dispose();
	}

	/*
	 * <br>verifyUniqueReverseDataTypesPerDatabaseType
	 */
	private boolean verifyUniqueReverseDataTypesPerDatabaseType()
	{
		// Returns false and shows a message at the first reverse datatype that occurs twice for
		// the same engine across all domains; the same name under different engines is allowed.
		boolean fbReturn=true;
		String fsTemp="";
		String fsEngineNm="";
		String fsDomainNm="";
		String fsOneVal="";
		String fsTitle="";
		String fsMessage="";

		int fnListQty=0;
		int fnDbTypeQty=0;
		List<String> foRevDataTypes=new ArrayList<String>();

		fsTitle=goLabelProps.getLabel("DataDomains_Title");

		fnListQty=this.myTheDataDomainList.getDataDomainQty();
		// The engine count comes from currDataDomain's getDataEngineMax, and each engine index is
		// checked across every domain in the working list.
		fnDbTypeQty=this.currDataDomain.getDataEngineMax();

		TheDataDomain foTempDataDomain;

		fbReturn=true;
		//for each type
		for (int fnDbTypeCtr=0;fnDbTypeCtr<fnDbTypeQty;fnDbTypeCtr++)
		{
			// The engine name for the message is taken from the combo at the same index used for
			// the reverse lists.
			fsEngineNm=this.goCmbDatabaseType.getItemAt(fnDbTypeCtr).toString();
			// The collected names are reset per engine, so duplicates are only looked for within
			// one engine.
			foRevDataTypes.clear();
			for (int fnRowCtr=0;fnRowCtr<fnListQty;fnRowCtr++)
			{
				foTempDataDomain=this.myTheDataDomainList.getDataDomainByIndex(fnRowCtr);
				fsDomainNm=foTempDataDomain.getDataDomainNameByPos(Main.knColDataDomain_Name);
				fsTemp=foTempDataDomain.getDataDomainReverseList(fnDbTypeCtr);
				String fsArrayReverseDataTypes[]=fsTemp.split(",");

				int fnValueMax=fsArrayReverseDataTypes.length;
				for (int fnValCtr=0;fnValCtr<fnValueMax;fnValCtr++)
				{
					fsOneVal=fsArrayReverseDataTypes[fnValCtr];
					// An empty entry ends that domain's list; an empty stored list splits to one
					// empty entry and contributes nothing.
					if (fsOneVal.equalsIgnoreCase(""))
					{
						break;
					}
					// Example for one engine: domain A holds "INT,BIGINT" and domain B holds
					// "INT"; B's "INT" is already collected, so the message names INT, B and the
					// engine and false is returned.
					if (!foRevDataTypes.contains(fsOneVal))
					{
						foRevDataTypes.add(fsOneVal);
					}
					else
					{
						fbReturn=false;
						fsMessage=goLabelProps.getLabel("DataDomains_Msg_RevDatatypeAlreadyUsed");
						// The label's placeholders are replaced with the datatype, the domain name
						// and the engine name.
						fsMessage=fsMessage.replace("<RevDatTyp>", fsOneVal);
						fsMessage=fsMessage.replace("<DomainNm>", fsDomainNm);
						fsMessage=fsMessage.replace("<EngineNm>", fsEngineNm);
						JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
						break;
					}
				} //end of domain in row loop
				// Breaks out of the domain loop after a duplicate so only one message is shown.
				if (!fbReturn)
				{
					break;
				}
			} //end of row loop

			// Returns as soon as one engine fails, skipping the remaining engines.
			if (!fbReturn)
			{
				return fbReturn;
			}
		} //end of database type loop
		return fbReturn;
	}

	//Operations
	// -----------------------------------------------
	/*
	 * <br>onNewDataDomain
	 */
	private void onNewDataDomain()
	{
		goLog.fWriteToLog(1,"DlgDataDomainEditor.onNewDataDomain");

		NewDataDomain		foDlgAttrNmNEW;

		// The child dialog is modal, so setVisible blocks until it is disposed; on success it
		// calls onNewDataDomain_DoIt first.
		foDlgAttrNmNEW=new NewDataDomain(this);
		foDlgAttrNmNEW.setVisible(true);
	}

	/*
	 * <br>onNewDataDomain_DoIt
	 */
	public void onNewDataDomain_DoIt(String fsInName)
	{
		goLog.fWriteToLog(1,"DlgDataDomainEditor.onNewDataDomain_DoIt");
		// Goes through the model so the new domain is added to the working list and the grid
		// refreshes in one call.
		goModelDataDomains.addRow(fsInName);
	}

	/*
	 * <br>onDeleteDataType
	 */
	private void onDeleteDataType()
	{
		goLog.fWriteToLog(1,"DlgDataDomainEditor.onDeleteDataType");

		int fnSel=-1;
		int fnSelRowQty=0;
		String fsTitle="";
		String fsMessage="";

		fsTitle=goLabelProps.getLabel("DataDomains_TitleDelete");

		// The grid allows multi-row selection, so both zero and several selected rows are rejected
		// with a message.
		fnSelRowQty=goGridDataDomains.getSelectedRowCount();
		if (fnSelRowQty==0)
		{
			fsMessage=goLabelProps.getLabel("EntEdit_Msg_SelectARowForAction");
			JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		if (fnSelRowQty>1)
		{
			fsMessage=goLabelProps.getLabel("EntEdit_Msg_SelectOneRowForAction");
			JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		// The view row is passed directly as the list index, which holds because sorting is off.
		fnSel=goGridDataDomains.getSelectedRow();
		// The model refresh clears the selection, so the listener's early return leaves the detail
		// fields as they were.
		goModelDataDomains.deleteRow(fnSel);
	}

	/*
	 * <br>onRenameDataDomain
	 */
	private void onRenameDataDomain()
	{
		goLog.fWriteToLog(1,"DlgDataDomainEditor.onRenameDataDomain");

		int fnSelRow=0;
		int fnSelCol=0;
		int fnSelRowQty=0;

		Object foOrigNm=null;
		String fsOrigNm="";

		String fsTitle="";
		String fsMessage="";

		fsTitle=goLabelProps.getLabel("DataDomains_TitleRename");
		// Same one-row rule as delete and move.
		fnSelRowQty=goGridDataDomains.getSelectedRowCount();
		if (fnSelRowQty==0)
		{
			fsMessage=goLabelProps.getLabel("EntEdit_Msg_SelectARowForAction");
			JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		if (fnSelRowQty>1)
		{
			fsMessage=goLabelProps.getLabel("EntEdit_Msg_SelectOneRowForAction");
			JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		//get current data domain name
		fnSelRow=goGridDataDomains.getSelectedRow();
		// Column 0 holds the name; the column is passed on so the rename callback writes the same
		// cell.
		fnSelCol=0;
		// Read through the JTable, which with sorting off returns the model value for this row.
		foOrigNm=goGridDataDomains.getValueAt(fnSelRow, fnSelCol);
		fsOrigNm=foOrigNm.toString();

		//---start the dialog
		RenameDataDomain foDlgAttrNmRenew;

		// Row, column and old name travel with the child dialog, which excludes the old name from
		// its duplicate check and hands the row and column back on success.
		foDlgAttrNmRenew=new RenameDataDomain(this, fnSelRow, fnSelCol, fsOrigNm);
		foDlgAttrNmRenew.setVisible(true);
	}

	/*
	 * <br>onRenameDataDomain_DoIt
	 */
	public void onRenameDataDomain_DoIt(int fnInRow, int fnInCol, String fsInName)
	{
		goLog.fWriteToLog(1,"DlgDataDomainEditor.onRenameDataDomain_DoIt");
		// setValueAt routes to setDataTypeValue, which uses the column index directly as the
		// domain position, then repaints that cell.
		goModelDataDomains.setValueAt(fsInName, fnInRow, fnInCol);
	}

	/*
	 * <br>onMoveDataTypeUp
	 */
	private void onMoveDataTypeUp()
	{
		goLog.fWriteToLog(1,"DlgDataDomainEditor.onMoveDataTypeUp");
		int fnSel=-1;
		int fnSelRowQty=0;;
		String fsTitle="";
		String fsMessage="";

		// Both move actions share one title label.
		fsTitle=goLabelProps.getLabel("DataDomains_TitleMove");

		//rules - only here if 1 elt selected
		fnSelRowQty=goGridDataDomains.getSelectedRowCount();
		if (fnSelRowQty==0)
		{
			fsMessage=goLabelProps.getLabel("EntEdit_Msg_SelectARowForAction");
			JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		if (fnSelRowQty>1)
		{
			fsMessage=goLabelProps.getLabel("EntEdit_Msg_SelectOneRowForAction");
			JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		//do the move
		fnSel=goGridDataDomains.getSelectedRow();
		// Moves the domain in the working list and refreshes the grid, which clears the selection.
		goModelDataDomains.moveRowUp(fnSel);
		// Reselecting fires the selection listener again, so currDataDomain, buttons and fields
		// follow the moved domain; row 3 becomes row 2. The up button is disabled on row 0, so the
		// index stays non-negative.
		goGridDataDomains.setRowSelectionInterval(fnSel-1, fnSel-1); //selection follows the moved row
	}

	/*
	 * <br>onMoveDataTypeDown
	 */
	private void onMoveDataTypeDown()
	{
		goLog.fWriteToLog(1,"DlgDataDomainEditor.onMoveDataTypeDown");
		int fnSel=-1;
		int fnSelRowQty=0;;
		String fsTitle="";
		String fsMessage="";

		fsTitle=goLabelProps.getLabel("DataDomains_TitleMove");

		//rules - only here if 1 elt selected
		fnSelRowQty=goGridDataDomains.getSelectedRowCount();
		if (fnSelRowQty==0)
		{
			fsMessage=goLabelProps.getLabel("EntEdit_Msg_SelectARowForAction");
			JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		if (fnSelRowQty>1)
		{
			fsMessage=goLabelProps.getLabel("EntEdit_Msg_SelectOneRowForAction");
			JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		//do the move
		fnSel=goGridDataDomains.getSelectedRow();
		// Same steps as moving up, in the other direction.
		goModelDataDomains.moveRowDown(fnSel);
		// Row 2 of five becomes row 3; down is disabled on the last row, so the index stays in
		// range.
		goGridDataDomains.setRowSelectionInterval(fnSel+1, fnSel+1);
	}

	/*
	 * <br>onReverseTypeAdd
	 */
	private void onReverseTypeAdd()
	{
		goLog.fWriteToLog(1,"DlgDataDomainEditor.onNewDataDomain");

		NewRevDataType		foDlgNewReverseType;
		// Modal child dialog; on success it calls onReverseTypeAdd_DoIt before disposing.
		foDlgNewReverseType=new NewRevDataType(this);
		foDlgNewReverseType.setVisible(true);
	}

	/*
	 * <br>onReverseTypeAdd_DoIt
	 */
	public void onReverseTypeAdd_DoIt(String fsInName)
	{
		goLog.fWriteToLog(1,"DlgDataDomainEditor.onNewDataDomain_DoIt");
		// The new entry is appended, then normalized with the rest: [INT] plus "bigint" becomes
		// [BIGINT, INT] and is stored as "BIGINT,INT".
		goListModelReverseDatatypes.addElement(fsInName);
		populateReverseDataTypesCombo();
	}

	/*
	 * <br>onReverseTypeDelete
	 */
	private void onReverseTypeDelete()
	{
		int fnSel=-1;

		// An index of -1 means nothing is selected, and nothing is removed.
		fnSel=this.goListReverseDatatypes.getSelectedIndex();
		if (fnSel>-1)
		{
			goListModelReverseDatatypes.removeElementAt(fnSel);
			// The remaining entries are rewritten into currDataDomain for the selected engine.
			populateReverseDataTypesCombo();
		}
	}

	/*
	 * <br>populateReverseDataTypesCombo
	 */
	private void populateReverseDataTypesCombo()
	{
		// Uppercases and sorts the shown reverse datatypes, drops empty entries and stores them as
		// one comma-separated string for the selected engine; displayForwardBackwardFields also
		// calls it, so merely displaying rewrites the stored list in this form.
		String fsTemp="";
		String fsReverseList="";

		// The array is sized from the model before the model is cleared below.
		String fsArrayReverseDataTypes[]=new String[goListModelReverseDatatypes.size()];
		int fnRevMax=goListModelReverseDatatypes.size();
		//add values
		for (int fnRowCtr=0;fnRowCtr<fnRevMax;fnRowCtr++)
		{
			fsTemp=goListModelReverseDatatypes.get(fnRowCtr).toString();
			// Uppercasing before the sort makes the order case-insensitive: "int" and "Bigint"
			// sort as BIGINT, INT.
			fsArrayReverseDataTypes[fnRowCtr]=fsTemp.toUpperCase();
		}

		//sort list
		Arrays.sort(fsArrayReverseDataTypes);

		//write out
		fsReverseList="";
		// The model is refilled from the sorted array so the list shows the stored order.
		goListModelReverseDatatypes.clear();
		for (int fnRowCtr=0;fnRowCtr<fsArrayReverseDataTypes.length;fnRowCtr++)
		{
			fsTemp=fsArrayReverseDataTypes[fnRowCtr];
			// Empty strings, such as the one from splitting an empty list, sort first and are
			// skipped here.
			if (!fsTemp.equalsIgnoreCase(""))
			{
				goListModelReverseDatatypes.addElement(fsTemp);
				// Each kept entry is followed by a comma, so a trailing comma remains until the
				// next step.
				fsReverseList=fsReverseList + fsTemp + ",";
			}
		}
		if (!fsReverseList.equalsIgnoreCase(""))
		{
			// Removes the trailing comma: "BIGINT,INT," becomes "BIGINT,INT"; an empty result
			// stays empty.
			fsReverseList=fsReverseList.substring(0,fsReverseList.length()-1);
		}

		int fnBackend=this.goCmbDatabaseType.getSelectedIndex();
		// Stored under the combo index, the same key displayForwardBackwardFields read from.
		currDataDomain.setDataDomainReverseList(fnBackend, fsReverseList);
	}

	//----------------------------------
	//MAIN DATA CLASS
	class LocalModelDataDomain extends AbstractTableModel
	{
		/**
		 * Only the name column is shown; other domain positions, such as the system flag at 5, are
		 * still read through getValueAt by index.
		 */
		public int getColumnCount()
		{
			return 1;
		}

		public int getRowCount()
		{
			// Row count is read live from the working list, so it changes as soon as the list
			// does; the grid repaints once an event is fired.
			return myTheDataDomainList.getDataDomainQty();
		}

		public String getColumnName(int fnInCol)
		{
			// Header names come from metadata by the same column index.
			return goDataDomainMetadata.getDataTypeColName(fnInCol);
		}

		public Object getValueAt(int fnInRow, int fnInCol)
		{
			TheDataDomain foOneDataDomain=myTheDataDomainList.getDataDomainByIndex(fnInRow);
			// The column index is passed straight through as the domain position.
			String fsTemp=foOneDataDomain.getDataDomainNameByPos(fnInCol);
			return fsTemp;
		}

		public Class getColumnClass(int c)
		{
			// Uses the runtime class of row 0's value, a String, for every column.
			return getValueAt(0, c).getClass();
		}

		public boolean isCellEditable(int fnInRow, int fnInCol)
		{
			// Column 0, the name, is never editable in the grid; names change only through the
			// rename dialog.
			if(fnInCol<1)
			{
				return false;
			}
			String fsSystemFlag="";
			// For other columns a system flag of "1" locks the cell.
			fsSystemFlag=getValueAt(fnInRow, 5).toString();
			if (fsSystemFlag.equalsIgnoreCase("1"))
			{
				return false;
			}
			return true;
		}

		public void setValueAt(Object foInValue, int fnInRow, int fnInCol)
		{
			String fsTemp=foInValue.toString();
			// Writes through the dialog into the domain at this row, then fires a cell update so
			// the grid repaints that cell.
			goThisDialog.setDataTypeValue(fnInRow, fnInCol, fsTemp);
			fireTableCellUpdated(fnInRow, fnInCol);
		}

		public void addRow(String fsInValue)
		{
			// After the working list changes, a full data-changed event makes the grid re-read
			// every row.
			goThisDialog.fAddNewDataDomain(fsInValue);
			fireTableDataChanged(); //fire table update
		}

		public void deleteRow(int fnInRow)
		{
			// Removes from the working list, then refreshes the whole grid, which also clears the
			// selection.
			goThisDialog.fDeleteDataDomain(fnInRow);
			//refresh
			fireTableDataChanged(); //fire table update
		}

		public void moveRowUp(int fnInRow)
		{
			// The move happens in the working list; the caller reselects the row after this
			// refresh.
			goThisDialog.fMoveDataDomain_Up(fnInRow);
			//refresh
			fireTableDataChanged(); //fire table update
		}

		public void moveRowDown(int fnInRow)
		{
			goThisDialog.fMoveDataDomain_Down(fnInRow);
			//refresh
			fireTableDataChanged(); //fire table update
		}
	}

	//---------------------------------
	//DIALOG CLASSES
	class NewDataDomain extends JDialog
	{
		/**
		 * Holds the new domain name; onNewOK reads it.
		 */
		JTextField			foTxtDataTypeNm=null;
		/**
		 * Parent dialog used for the duplicate check and for the callback that adds the domain.
		 */
		DlgDataDomainEditor					goParent=null;

		public NewDataDomain(DlgDataDomainEditor foInParent)
		{
			goParent=foInParent;
			setTitle(goLabelProps.getLabel("DataTypes_TitleNew"));
			setFont(Main.foFontStdLabel);
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			// DISPOSE_ON_CLOSE plus this listener hide the window when it is closed.
			addWindowListener(new java.awt.event.WindowAdapter()
			{
				public void windowClosed(java.awt.event.WindowEvent e)
				{
					setVisible(false);
				}
			});

			fInitUI();
			// pack afterwards resizes the window to the layout's preferred size.
			setSize(600, 400);
			pack();
			setLocationRelativeTo(null);
			// Modal is set last, so the caller's setVisible(true) blocks until OK or Cancel
			// disposes this dialog.
			setModal(true);
		}

		/*
		 * <br>fInitUI
		 */
		private void fInitUI()
		{
			goLog.fWriteToLog(1,"DlgDataDomainEditor.NewDataDomain.fInitUI");

			//variables
			Container		foContentPane;
			GroupLayout		foLayout;

			foContentPane=getContentPane();
			foLayout=new GroupLayout(foContentPane);

			//-----------------------------------------------
			//dialog
			JLabel				foLabelDataTypeName=new JLabel(goLabelProps.getLabel("DataTypeEdit_Col0_Name"));
			foLabelDataTypeName.setFont(Main.foFontStdLabel);

			foTxtDataTypeNm=new JTextField(20);
			foTxtDataTypeNm.setFont(Main.foFontStdLabel);
			// The name may be up to 50 characters of the DatabaseObject field kind.
			foTxtDataTypeNm.setDocument(new Main.JTextFieldLimit(50, Main.knTextFieldType_DatabaseObject));

			//buttons
			JButton			fButtonNewCancel=new JButton(goLabelProps.getLabel("Btn_Cancel"));
			fButtonNewCancel.setFont(Main.foFontStdButton);
			fButtonNewCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					onNewCancel();
				}
			});

			JButton			fButtonNewOk=new JButton(goLabelProps.getLabel("Btn_Ok"));
			fButtonNewOk.setFont(Main.foFontStdButton);
			fButtonNewOk.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					onNewOK();
				}
			});

			//-----------------------------------------------------
			//build
			//all fields
			foLayout.setHorizontalGroup(foLayout.createSequentialGroup()
				//names
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(foLabelDataTypeName)
				)
				//values
				.addGroup(foLayout.createParallelGroup()
					.addComponent(foTxtDataTypeNm)

					//buttons
					.addGroup(foLayout.createSequentialGroup()
						.addComponent(fButtonNewOk)
						.addComponent(fButtonNewCancel)
					)
				) //end outer horizontal group
			);

			foLayout.setVerticalGroup(foLayout.createSequentialGroup()
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(foLabelDataTypeName)
					.addComponent(foTxtDataTypeNm)
				)
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(fButtonNewOk)
					.addComponent(fButtonNewCancel)
				)
			); //end vertical group

			// OK and Cancel share one width.
			foLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {fButtonNewOk, fButtonNewCancel});
			foLayout.setAutoCreateContainerGaps(true);
			foLayout.setAutoCreateGaps(true);
			foTxtDataTypeNm.requestFocusInWindow();
			// Enter runs onNewOK.
			this.getRootPane().setDefaultButton(fButtonNewOk);
			foContentPane.setLayout(foLayout);
		}

		private void onNewOK()
		{
			goLog.fWriteToLog(1,"DlgDataDomainEditor.NewDataDomain.onNewOK");

			String fsTitle="";
			String fsMessage="";

			fsTitle=goLabelProps.getLabel("DataTypes_TitleNew");

			// An empty name is rejected with a message built from the field label and the not-null
			// text; the dialog stays open.
			if (foTxtDataTypeNm.getText().equalsIgnoreCase(""))
			{
				fsMessage=goLabelProps.getLabel("DataTypeEdit_Col0_Name");
				fsMessage=fsMessage + " " + goLabelProps.getLabel("Msg_FieldCannotBeNull");
				JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			// Duplicate names, compared ignoring case against every grid row, are rejected the
			// same way.
			if (goParent.fIfDataDomainNameAlreadyUsed(foTxtDataTypeNm.getText()))
			{
				fsMessage=goLabelProps.getLabel("EntEdit_Msg_AttribAlreadyExists");
				JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			//ok to run a call back function
			goParent.onNewDataDomain_DoIt(foTxtDataTypeNm.getText());
			// Disposed only after the callback, so a rejected name keeps the dialog open for
			// correction.
			dispose();
		}

		/*
		 * <br>onNewCancel
		 */
		private void onNewCancel()
		{
			dispose();
		}

	}

	/*
	 * <br>RenameDataDomain
	 */
	class RenameDataDomain extends JDialog
	{
		/**
		 * Read-only display of the name being replaced.
		 */
		JTextField			foTxtDataTypeOrigNm=null;
		JTextField			foTxtDataTypeNm=null;
		DlgDataDomainEditor goParent=null;
		/**
		 * The original name, excluded from the duplicate check so the row may keep or recase its
		 * own name.
		 */
		String				gsOrigValue="";
		/**
		 * Row and column of the grid cell the callback writes the new name into.
		 */
		int					gnRow=0;
		int					gnCol=0;

		public RenameDataDomain(DlgDataDomainEditor foInParent, int fnInRow, int fnInCol,String fsInOrigValue)
		{
			goParent=foInParent;
			gnRow=fnInRow;
			gnCol=fnInCol;
			gsOrigValue=fsInOrigValue;
			setTitle(goLabelProps.getLabel("DataTypes_TitleRename"));
			setFont(Main.foFontStdLabel);
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			addWindowListener(new java.awt.event.WindowAdapter()
			{
				public void windowClosed(java.awt.event.WindowEvent e)
				{
					setVisible(false);
				}
			});

			// Builds the fields from the stored original name, so the values are assigned before
			// fInitUI runs.
			fInitUI();
			setSize(600, 400);
			pack();
			setLocationRelativeTo(null);
			setModal(true);
		}

		/*
		 * <br>fInitUI
		 */
		private void fInitUI()
		{
			goLog.fWriteToLog(1,"DlgDataDomainEditor.RenameDataDomain.fInitUI");

			//variables
			Container			foContentPane;
			GroupLayout			foLayout;

			foContentPane=getContentPane();
			foLayout=new GroupLayout(foContentPane);

			//-----------------------------------------------
			//dialog
			JLabel				foLabelDataTypeName=new JLabel(goLabelProps.getLabel("DataTypeEdit_Col0_Name"));
			foLabelDataTypeName.setFont(Main.foFontStdLabel);

			JLabel				foLabelOrigDataTypeName=new JLabel(goLabelProps.getLabel("DataTypes_OrigName"));
			foLabelOrigDataTypeName.setFont(Main.foFontStdLabel);

			foTxtDataTypeOrigNm=new JTextField(20);
			foTxtDataTypeOrigNm.setFont(Main.foFontStdField);
			// Not editable, so the original name stays visible for comparison.
			foTxtDataTypeOrigNm.setEditable(false);
			foTxtDataTypeOrigNm.setText(gsOrigValue);

			foTxtDataTypeNm=new JTextField(20);
			foTxtDataTypeNm.setFont(Main.foFontStdField);
			foTxtDataTypeNm.setDocument(new Main.JTextFieldLimit(50, Main.knTextFieldType_DatabaseObject));
			// Prefilled with the original name so the user edits rather than retypes it.
			foTxtDataTypeNm.setText(gsOrigValue);

			//buttons
			JButton				fButtonRenameCancel=new JButton(goLabelProps.getLabel("Btn_Cancel"));
			fButtonRenameCancel.setFont(Main.foFontStdButton);
			fButtonRenameCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					onRenameCancel();
				}
			});

			JButton				fButtonRenameOk=new JButton(goLabelProps.getLabel("Btn_Ok"));
			fButtonRenameOk.setFont(Main.foFontStdButton);
			fButtonRenameOk.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					onRenameOK();
				}
			});

			//-----------------------------------------------------
			//build
			foLayout.setHorizontalGroup(foLayout.createSequentialGroup()
				//names
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(foLabelOrigDataTypeName)
					.addComponent(foLabelDataTypeName)
				)
				//values
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(foTxtDataTypeOrigNm)
					.addComponent(foTxtDataTypeNm)

					//buttons
					.addGroup(foLayout.createSequentialGroup()
						.addComponent(fButtonRenameOk)
						.addComponent(fButtonRenameCancel)
					)
				) //end outer horizontal group
			);

			foLayout.setVerticalGroup(foLayout.createSequentialGroup()
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(foLabelOrigDataTypeName)
					.addComponent(foTxtDataTypeOrigNm)
				)
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(foLabelDataTypeName)
					.addComponent(foTxtDataTypeNm)
				)
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(fButtonRenameOk)
					.addComponent(fButtonRenameCancel)
				)
			); //end vertical group

			foLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {fButtonRenameOk, fButtonRenameCancel});
			foLayout.setAutoCreateContainerGaps(true);
			foLayout.setAutoCreateGaps(true);
			foTxtDataTypeNm.requestFocusInWindow();
			this.getRootPane().setDefaultButton(fButtonRenameOk);
			foContentPane.setLayout(foLayout);
		}

		private void onRenameOK()
		{
			goLog.fWriteToLog(1,"DlgDataDomainEditor.RenameDataDomain.onRenameOK");

			String fsTitle="";
			String fsMessage="";

			fsTitle=goLabelProps.getLabel("EntEdit_Attrib_TitleNew");

			// Empty names are rejected as in the new-domain dialog.
			if (foTxtDataTypeNm.getText().equalsIgnoreCase(""))
			{
				fsMessage=goLabelProps.getLabel("DataTypeEdit_Col0_Name");
				fsMessage=fsMessage + " " + goLabelProps.getLabel("Msg_FieldCannotBeNull");
				JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			// Other domains' names block the rename, compared ignoring case; the row's own
			// original name does not.
			if (goParent.fIfDataDomainNameAlreadyUsedExceptForThis(foTxtDataTypeNm.getText(), gsOrigValue))
			{
				fsMessage=goLabelProps.getLabel("EntEdit_Msg_AttribAlreadyExists");
				JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			//ok to run a call back function
			goParent.onRenameDataDomain_DoIt(gnRow,gnCol,foTxtDataTypeNm.getText());
			// Disposed only after the name has been written into the grid.
			dispose();
		}

		/*
		 * <br>onRenameCancel
		 */
		private void onRenameCancel()
		{
			dispose();
		}
	}

	/*
	 * <br>NewRevDataType
	 * <br>Always calling from dialogbox for datadomains
	 */
	class NewRevDataType extends JDialog
	{
		/**
		 * Holds the reverse datatype to add to the shown list.
		 */
		JTextField			foTxtDataTypeNm=null;
		DlgDataDomainEditor		goParent=null;

		public NewRevDataType(DlgDataDomainEditor foInParent)
		{
			goParent=foInParent;
			setTitle(goLabelProps.getLabel("DataTypes_TitleNew"));
			setFont(Main.foFontStdLabel);
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			addWindowListener(new java.awt.event.WindowAdapter()
			{
				public void windowClosed(java.awt.event.WindowEvent e)
				{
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
		 * <br>fInitUI
		 */
		private void fInitUI()
		{
			goLog.fWriteToLog(1,"DlgDataDomainEditor.NewRevDataType.fInitUI");

			//variables
			Container			foContentPane;
			GroupLayout			foLayout;

			foContentPane=getContentPane();
			foLayout=new GroupLayout(foContentPane);

			//-----------------------------------------------
			//dialog
			JLabel				foLabelDataTypeName=new JLabel(goLabelProps.getLabel("DataTypeEdit_Col0_Name"));
			foLabelDataTypeName.setFont(Main.foFontStdLabel);

			foTxtDataTypeNm=new JTextField(20);
			foTxtDataTypeNm.setFont(Main.foFontStdLabel);
			// Up to 20 characters of the DatabaseObjectWithSpaces field kind.
			foTxtDataTypeNm.setDocument(new Main.JTextFieldLimit(20, Main.knTextFieldType_DatabaseObjectWithSpaces));

			//buttons
			JButton				fButtonNewCancel=new JButton(goLabelProps.getLabel("Btn_Cancel"));
			fButtonNewCancel.setFont(Main.foFontStdButton);
			fButtonNewCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					onNewCancel();
				}
			});

			JButton				fButtonNewOk=new JButton(goLabelProps.getLabel("Btn_Ok"));
			fButtonNewOk.setFont(Main.foFontStdButton);
			fButtonNewOk.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					onNewOK();
				}
			});

			//-----------------------------------------------------
			//build
			foLayout.setHorizontalGroup(foLayout.createSequentialGroup()
				//names
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(foLabelDataTypeName)
				)
				//values
				.addGroup(foLayout.createParallelGroup()
					.addComponent(foTxtDataTypeNm)

					//buttons
					.addGroup(foLayout.createSequentialGroup()
						.addComponent(fButtonNewOk)
						.addComponent(fButtonNewCancel)
					)
				) //end outer horizontal group
			);

			foLayout.setVerticalGroup(foLayout.createSequentialGroup()
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(foLabelDataTypeName)
					.addComponent(foTxtDataTypeNm)
				)
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(fButtonNewOk)
					.addComponent(fButtonNewCancel)
				)
			); //end vertical group

			foLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {fButtonNewOk, fButtonNewCancel});
			foLayout.setAutoCreateContainerGaps(true);
			foLayout.setAutoCreateGaps(true);
			foTxtDataTypeNm.requestFocusInWindow();
			this.getRootPane().setDefaultButton(fButtonNewOk);
			foContentPane.setLayout(foLayout);
		}

		private void onNewOK()
		{
			goLog.fWriteToLog(1,"DlgDataDomainEditor.NewDataDomain.onNewOK");

			String fsTitle="";
			String fsMessage="";

			fsTitle=goLabelProps.getLabel("DataTypes_TitleNew");

			// Empty entries are rejected; populateReverseDataTypesCombo would drop them anyway.
			if (foTxtDataTypeNm.getText().equalsIgnoreCase(""))
			{
				fsMessage=goLabelProps.getLabel("DataTypeEdit_Col0_Name");
				fsMessage=fsMessage + " " + goLabelProps.getLabel("Msg_FieldCannotBeNull");
				JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			// Checked only against the shown list of the current domain and engine, ignoring case;
			// duplicates across domains are caught later by the check in onOK.
			if (goParent.fIfRevDataTypeAlreadyUsed(foTxtDataTypeNm.getText()))
			{
				fsMessage=goLabelProps.getLabel("EntEdit_Msg_AttribAlreadyExists");
				JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			//ok to run a call back function
			goParent.onReverseTypeAdd_DoIt(foTxtDataTypeNm.getText());
			// Disposed after the entry is added and the list rewritten.
			dispose();
		}

		/*
		 * <br>onNewCancel
		 */
		private void onNewCancel()
		{
			dispose();
		}

	}

	/*
	 * <br>setDataTypeValue
	 */
	private void setDataTypeValue(int fnInRow, int fnInCol, String fsInValue)
	{
		goLog.fWriteToLog(1,"DlgDataDomainEditor.setDataTypeValue");
		// The row index addresses the working list directly because sorting is off.
		TheDataDomain foOneDataDomain=myTheDataDomainList.getDataDomainByIndex(fnInRow);
		// The grid column index is used unchanged as the domain position.
		foOneDataDomain.setDataDomainNameByPos(fnInCol, fsInValue);
	}

	/*
	 * <br>fAddNewDataDomain
	 */
	private void fAddNewDataDomain(String fsInNewName)
	{
		goLog.fWriteToLog(1,"DlgDataDomainEditor.fAddNewDataDomain");
		// A new domain gets parent "String", length "20", decimals "0", an empty default value and
		// system flag "0", so it is not locked by the system-domain rules.
		TheDataDomain foOneDataType=new TheDataDomain(goParentFrame);

		foOneDataType.setDataDomainNameByPos(Main.knColDataDomain_Name, fsInNewName);
		foOneDataType.setDataDomainNameByPos(Main.knColDataDomain_Parent, "String"); //defaults
		foOneDataType.setDataDomainNameByPos(Main.knColDataDomain_DefaultLength, "20");
		foOneDataType.setDataDomainNameByPos(Main.knColDataDomain_DefaultDecimals, "0");
		foOneDataType.setDataDomainNameByPos(Main.knColDataDomain_DefaultValue, "");
		foOneDataType.setDataDomainNameByPos(Main.knColDataDomain_SystemTypeFlag, "0"); // system flag

		// Added to the working list only; it reaches the project list and file when OK is pressed.
		myTheDataDomainList.addDataDomainElement(foOneDataType);
	}

	/*
	 * <br>fDeleteDataDomain
	 */
	private void fDeleteDataDomain(int fnInIndex)
	{
		// Removes from the working list only; the project list changes at OK.
		myTheDataDomainList.removeElementByIndex(fnInIndex);
	}

	/*
	 * <br>fMoveDataDomain_Up
	 */
	private void fMoveDataDomain_Up(int fnInPos)
	{
		// Reorders the working list; the caller refreshes the grid and reselects.
		myTheDataDomainList.moveDataDomain_Up(fnInPos);
	}

	/*
	 * <br>fMoveDataDomain_Down
	 */
	private void fMoveDataDomain_Down(int fnInPos)
	{
		// Counterpart of moving up, also confined to the working list.
		myTheDataDomainList.moveDataDomain_Down(fnInPos);
	}

}
