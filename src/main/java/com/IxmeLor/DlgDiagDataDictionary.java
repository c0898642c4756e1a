/*
 * Shows a modal dialog where the user picks an output .xlsx path, a layout (tabs or list), and
 * which diagram attributes go into an exported data dictionary and in what order, and then runs
 * the export. The constructor copies each attribute's display flag and display sequence from the
 * diagram's attribute metadata into a private working list of AttribCols objects. Both Swing list
 * models hold those same objects, so the add, drop, up and down handlers change flag and sequence
 * in place and then rebuild the selected list through populateSelectedList. Only the print action
 * writes the working values back to the metadata, just before it calls the Excel exporter, so
 * cancelling or closing leaves the metadata as it was. The dialog size is read from the parent
 * frame's preferences on open and saved back on close.
 */
package com.IxmeLor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

/**
 * Purpose - display dialog to collect info about how to create a data dictionary within Excel
 */

public class DlgDiagDataDictionary extends JDialog {
	
	private SingletonLocalLog goLog = null;
	private SingletonLabelProperties goLabelProps;
	private GuiBaseFrame goParentFrame = null;
	private TheDiagram goParentDiag = null;
	private TheAttributeMetadata goAttributeMetadata = null;
	/**
	 * Working copy with one entry per metadata attribute element, where the entry's original
	 * position equals its metadata index. The handlers below sort this list by different keys as
	 * they go, so each one re-sorts it before relying on an order.
	 */
	private List<AttribCols> goAttribColsList = new ArrayList<AttribCols>();
						
	/**
	 * Disabled for typing, so its text is only ever set by fGetOutputFile; onDictionaryPrint
	 * treats an empty text as "no file chosen".
	 */
	private JTextField goTxtOutputFilePath = null;
	private JList goListAllMetaAttribs = null;
	/**
	 * Holds every attribute the user may choose, except three original positions that initUI
	 * leaves out, whatever their flag; an attribute that is already selected still appears here.
	 */
	private DefaultListModel goListModelAllMetaAttribs; 
	private JList goListSelectedAttribs = null;
	/**
	 * Holds only the attributes whose display flag is 1, ordered by display sequence; it is
	 * rebuilt from goAttribColsList after every change.
	 */
	private DefaultListModel goListModelSelectedAttribs;
	private JButton gbButtonAdd = null;
	private JButton gbButtonDrop = null;
	private JButton gbButtonUp = null;
	private JButton gbButtonDown = null;
	private JRadioButton goFormatTabs = null;
	private JRadioButton goFormatList = null;
	
	/**
	 * Wait cursor shown during the export and swapped back to the default cursor on both the
	 * success path and the failure path.
	 */
	private Cursor goWaitCursor  = new Cursor(Cursor.WAIT_CURSOR);
	private Cursor goDefaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
			
	/**
	 * Builds the working attribute list before initUI, because initUI fills both list models from
	 * goAttribColsList.
	 */
	public DlgDiagDataDictionary(TheDiagram foInDiag) {

		AttribCols foTempAttribCols = null;
		
		goLog = SingletonLocalLog.getInstance();
		goParentDiag = foInDiag;
		goParentFrame = goParentDiag.getParentFrame();
		
		String fsGuiLanguage = goParentFrame.getPref_GuiLanguage();
		goLabelProps = SingletonLabelProperties.getInstance();
		goLabelProps.getLabelProperties(fsGuiLanguage);
		
		this.setTitle(goLabelProps.getLabel("Menu_Diagram_DataDictionary"));
  	    this.setFont(Main.foFontStdLabel );
	    
	    goAttributeMetadata = goParentDiag.getAttributeMetadata();
	    
	    // Each loop index becomes the entry's original position, which later code uses directly as
	    // an index into the list once it is sorted by that position.
	    goAttribColsList.clear();
	    for (int fnDispColCtr = 0; fnDispColCtr < goAttributeMetadata.getAttribElementQty(); fnDispColCtr++) {
	    	foTempAttribCols = new AttribCols();

	    	foTempAttribCols.setOrigSeq(fnDispColCtr);
	    	foTempAttribCols.setDisplayFlag(goAttributeMetadata.getDataDictDisplayFlag(fnDispColCtr));
	    	foTempAttribCols.setSeq(goAttributeMetadata.getDataDictDisplaySeq(fnDispColCtr));
	    	
	    	foTempAttribCols.setColName(goAttributeMetadata.getAttribName(fnDispColCtr));
	    	foTempAttribCols.setColHeaderNm(goAttributeMetadata.getAttribColName(fnDispColCtr));
	    	
	    	goAttribColsList.add(foTempAttribCols);
	    }

		this.setIconImage(goParentFrame.getDeIcon().getImage());
		
		initUI();
		
		// Disposing fires windowClosed. Cancel, a successful print and the window's close button
		// all dispose, so each of them saves the current size through calcSizeOnExit.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.addWindowListener(new WindowAdapter(){
			public void windowClosed(WindowEvent e) {
				calcSizeOnExit();
				setVisible(false);
			}
		});
			    
		int fnWidth = 0;
		int fnHeight = 0;
		String fsDefaultSize="485,450";
		// The parent frame loads the stored size for this dialog under its key, or falls back to
		// "485,450", and exposes it through the width and height getters read next.
		goParentFrame.getDialogPrefs("DlgDiagDataDictionary",fsDefaultSize);
		fnWidth = goParentFrame.getDialogPref_Width();
		fnHeight = goParentFrame.getDialogPref_Height();
		setSize(fnWidth,fnHeight);
		
		setLocationRelativeTo(null);
		// Modal, so the caller's setVisible(true) blocks until the dialog is disposed.
		setModal(true);
	
	}
	
	/**
	 * Saves the closing size as "width,height" under the same key the constructor reads, raising
	 * each side to the 485 by 450 minimum. For example, a 300 by 600 window is stored as
	 * "485,600".
	 */
	private void calcSizeOnExit() {
		
		Dimension foDim = this.getSize();
		int fnWidth = (int) foDim.getWidth();
		int fnHeight = (int) foDim.getHeight();
		if (fnWidth < 485)
			fnWidth = 485;
		if (fnHeight < 450)
			fnHeight = 450;
		String fsWidth = Integer.toString(fnWidth);
		String fsHeight = Integer.toString(fnHeight);
		goParentFrame.setDialogPref("DlgDiagDataDictionary",fsWidth+","+fsHeight);
	
	}
	
    /**
     * Creates the widgets, fills the two list models, wires the handlers and lays everything out
     * with a GroupLayout of four rows: file path, format choice, the two lists with their buttons,
     * and the action buttons.
     */
    private void initUI() {
    	
    	goLog.fWriteToLog(1,"DlgDiagDataDictionary.initUI");

		AttribCols foTempAttribCols = null;
    	
		Container foContentPane = getContentPane();
		GroupLayout foLayout = new GroupLayout(foContentPane);

		JLabel foLabelFileName = new JLabel(goLabelProps.getLabel("Diag_OutputDictionaryFile"));
		foLabelFileName. setFont(Main.foFontStdLabel );

		JButton fbButtonGetFile = new JButton(goLabelProps.getLabel("Menu_Diagram_Save"));
	    fbButtonGetFile.setFont(Main.foFontStdButton);
	    fbButtonGetFile.addActionListener(new ActionListener() {
	            @Override
	            public void actionPerformed(ActionEvent e) {
	            	fGetOutputFile();          
	            }
	    });
	    
		goTxtOutputFilePath = new JTextField(20);
	    goTxtOutputFilePath.setFont(Main.foFontStdField);
		// The path can't be typed; only the file chooser behind the Save button sets it.
		goTxtOutputFilePath.setEnabled(false);	
		goTxtOutputFilePath.setMaximumSize(new Dimension(250, 25) );
		
		
		goFormatTabs = new JRadioButton(goLabelProps.getLabel("Diag_DataDict_FormatTabs"));
		goFormatTabs.setFont(Main.foFontStdButton );
		goFormatTabs.setSelected(true);
		goFormatList = new JRadioButton(goLabelProps.getLabel("Diag_DataDict_FormatList"));
		goFormatList.setFont(Main.foFontStdButton );
		// The group makes the two format radio buttons exclusive. Tabs is selected by default and
		// decides both the default file name and which exporter method runs.
		ButtonGroup foFormatGrp = new ButtonGroup();
		foFormatGrp.add(goFormatTabs);
		foFormatGrp.add(goFormatList);
		
	    JButton fbButtonPrint = new JButton( goLabelProps.getLabel("Menu_Diagram_Print"));
	    fbButtonPrint.setFont(Main.foFontStdButton);
	    fbButtonPrint.addActionListener(new ActionListener() {
	            @Override
	            public void actionPerformed(ActionEvent e) {    
	            	onDictionaryPrint();           
	            }
	        });
	

	    JButton fButtonCancel = new JButton( goLabelProps.getLabel("Btn_Cancel"));
	    fButtonCancel.setFont(Main.foFontStdButton);
	    fButtonCancel.addActionListener(new ActionListener() {
	            @Override
	            public void actionPerformed(ActionEvent e) {    
	            	onCancel();
	            }
	        });
	    
		goListModelAllMetaAttribs = new DefaultListModel();
		
		// Sorting by original position shows the available attributes in metadata order,
		// regardless of any display order.
		goAttribColsList.sort(Comparator.comparing(AttribCols::getColOrigSeq));
		for (int fnRowCtr = 0; fnRowCtr < goAttribColsList.size(); fnRowCtr++) {	
			foTempAttribCols = goAttribColsList.get(fnRowCtr);	
			
			// Entries at these three original positions are never offered, so they can't be added
			// here. Any display flag they already carry is still written back on print.
			if ((foTempAttribCols.getColOrigSeq()==11) ||
				(foTempAttribCols.getColOrigSeq()==13) ||
				(foTempAttribCols.getColOrigSeq()==14)) {
				
				//don't display these attribute columns
			} else {
				goListModelAllMetaAttribs.addElement(foTempAttribCols);
			}
		}
		goListAllMetaAttribs = new JList(goListModelAllMetaAttribs);
		goListAllMetaAttribs.setCellRenderer(new AttribCellRenderer());
		goListAllMetaAttribs.setFont(Main.foFontStdField);
		goListAllMetaAttribs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		goListAllMetaAttribs.setPreferredSize(new Dimension(150, 300));	
		// The listener reads gbButtonAdd only when a selection happens, which is after the button
		// is created further down in this method.
		goListAllMetaAttribs.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				gbButtonAdd.setEnabled(true);
			}
		});

		// Double-clicking an available attribute works the same as pressing the ">" button.
		goListAllMetaAttribs.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() == 2){
					// A double click adds the current selection.
					onAttrib_ColAdd();
				}
			}
		});
			
		JScrollPane foScrollPaneKGAllFields = new JScrollPane(goListAllMetaAttribs);
		foScrollPaneKGAllFields.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS ); 
		

		// Filled before the JList is built, so the list opens showing the attributes already
		// flagged for display, in their sequence.
		goListModelSelectedAttribs = new DefaultListModel();
		populateSelectedList();
		
		goListSelectedAttribs = new JList(goListModelSelectedAttribs);
		goListSelectedAttribs.setCellRenderer(new AttribCellRenderer());
		goListSelectedAttribs.setFont(Main.foFontStdField);
		goListSelectedAttribs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	
		goListSelectedAttribs.setPreferredSize(new Dimension(150, 300));	
		
		// Keeps the button states in step with the selection. Drop, up and down need a selection,
		// up is off at the first row, and down is off at the last row. The up and down handlers
		// depend on this, because they read the neighbouring row without a bounds check.
		goListSelectedAttribs.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				
				int fnSel = goListSelectedAttribs.getSelectedIndex();
				int fnMax = goListModelSelectedAttribs.size() - 1;
				
				gbButtonDrop.setEnabled(fnSel >= 0);
				gbButtonUp.setEnabled(fnSel >= 0);
				gbButtonDown.setEnabled(fnSel >= 0);
				// With three rows and row 0 selected, up is disabled. With row 2 selected, fnMax
				// is 2, so down is disabled.
				if (fnSel == 0) {
					gbButtonUp.setEnabled(false);
				}
				// With an empty list and no selection, fnSel and fnMax are both -1, so down stays
				// disabled here too.
				if (fnSel == fnMax) {
					gbButtonDown.setEnabled(false);
				}
			}
		});

		goListSelectedAttribs.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() == 2){
					onAttrib_ColDrop();
				}
			}
		});
		
		JScrollPane foScrollPaneKGFields = new JScrollPane(goListSelectedAttribs);
		foScrollPaneKGFields.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS ); 
		
		gbButtonAdd = new JButton(">");
	    gbButtonAdd.setFont(Main.foFontStdButton);
	    gbButtonAdd.addActionListener(new ActionListener() {
	            @Override
	            public void actionPerformed(ActionEvent e) {    
	            	onAttrib_ColAdd();
	            }
	        });
	    // Starts disabled and is enabled only by a selection in the available list.
	    gbButtonAdd.setEnabled(false);
	    
	    gbButtonDrop = new JButton("<");
	    gbButtonDrop.setFont(Main.foFontStdButton);
	    gbButtonDrop.addActionListener(new ActionListener() {
		           @Override
		           public void actionPerformed(ActionEvent e) {    
		           	onAttrib_ColDrop();
		           }
		       });
	    gbButtonDrop.setEnabled(false);


	    gbButtonUp = new JButton("^");
	    gbButtonUp.setFont(Main.foFontStdButton);
	    gbButtonUp.addActionListener(new ActionListener() {
		           @Override
		           public void actionPerformed(ActionEvent e) {    
		           	onAttrib_ColUp();
		           }
		       });
	    gbButtonUp.setEnabled(false);

	    gbButtonDown = new JButton("v");
	    gbButtonDown.setFont(Main.foFontStdButton);
	    gbButtonDown.addActionListener(new ActionListener() {
		           @Override
		           public void actionPerformed(ActionEvent e) {    
		           	onAttrib_ColDown();
		           }
		       });
	    gbButtonDown.setEnabled(false);
				
		
		// Horizontal layout: four rows stacked in one trailing-aligned column, with the two
		// move-button pairs sitting between and beside the two lists.
		foLayout.setHorizontalGroup(foLayout.createSequentialGroup()
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)

					.addGroup(foLayout.createSequentialGroup() 
						.addComponent(foLabelFileName)	
						.addComponent(goTxtOutputFilePath)
						.addComponent(fbButtonGetFile))

					.addGroup(foLayout.createSequentialGroup() 
						.addComponent(goFormatTabs)	
						.addComponent(goFormatList))
										
					.addGroup(foLayout.createSequentialGroup()
						.addComponent(foScrollPaneKGAllFields) 
						.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(gbButtonAdd)
								.addComponent(gbButtonDrop))
						.addComponent(foScrollPaneKGFields)
						.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(gbButtonUp)
								.addComponent(gbButtonDown))
						)
					
					.addGroup(foLayout.createSequentialGroup() 
						.addComponent(fbButtonPrint)
						.addComponent(fButtonCancel))
				) 		
		);

		foLayout.setVerticalGroup(foLayout.createSequentialGroup()

				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(foLabelFileName)	
						.addComponent(goTxtOutputFilePath)
						.addComponent(fbButtonGetFile))
				
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
						.addComponent(goFormatTabs)
						.addComponent(goFormatList))
				
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
						.addComponent(foScrollPaneKGAllFields) 
						.addGroup(foLayout.createSequentialGroup()
										.addComponent(gbButtonAdd)
										.addComponent(gbButtonDrop))
						.addComponent(foScrollPaneKGFields)
						.addGroup(foLayout.createSequentialGroup()
										.addComponent(gbButtonUp)
										.addComponent(gbButtonDown))
				)

				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
						.addComponent(fbButtonPrint)	
						.addComponent(fButtonCancel))
		);

     // Gives Print and Cancel the same width.
     foLayout.linkSize(SwingConstants.HORIZONTAL, fButtonCancel, fbButtonPrint);

     foLayout.setAutoCreateContainerGaps(true);
     foLayout.setAutoCreateGaps(true);
     
     foContentPane.setLayout(foLayout);
        
    }
	
	/**
	 * Rebuilds the selected list from the flags and sequences in goAttribColsList, and renumbers
	 * the flagged entries 0, 1, 2 and so on in display order, so later moves can rely on
	 * consecutive values.
	 */
	private void populateSelectedList() {
		
		AttribCols foTempAttribCols = null;
		
		// List.sort is stable, so entries with equal display sequence keep their relative order
		// from the previous sort.
		goAttribColsList.sort(Comparator.comparing(AttribCols::getColDisplaySeq));
		
		goListModelSelectedAttribs.clear();
		int fnNewSeq = 0;
		for (int fnRowCtr = 0; fnRowCtr < goAttribColsList.size(); fnRowCtr++) {	
			foTempAttribCols = goAttribColsList.get(fnRowCtr);	

			int fnFlag = foTempAttribCols.getDisplayFlag();
			// Entries with flag 0 are skipped and keep whatever sequence they hold, so only
			// flagged entries take part in the renumbering.
			if (fnFlag==1) {
				goListModelSelectedAttribs.addElement(foTempAttribCols);	
				
				//set the sequence number to insure there are no duplicates
				foTempAttribCols.setSeq(fnNewSeq);
				// For example, flagged sequences 0, 2 and 7 become 0, 1 and 2.
				fnNewSeq = fnNewSeq + 1;
				
			}
		}
		
	}
	
	/**
	 * Flags the attribute selected in the available list and gives it a sequence past every
	 * current one, so the rebuild puts it last. With three selected entries numbered 0 to 2, it
	 * gets 4 and is then renumbered to 3. Adding an attribute that is already selected moves it to
	 * the end instead of listing it twice.
	 */
	private void onAttrib_ColAdd() {
		
		int fnSelected = -1;
		int fnOrigSeq = -1;
		int fnNewSeq = -1;
		AttribCols foTempAttribCols = null;
		
        fnSelected = goListAllMetaAttribs.getSelectedIndex();
        
		//get the attribute from all the attributes list
		foTempAttribCols = (AttribCols) goListModelAllMetaAttribs.get(fnSelected);
		fnOrigSeq = foTempAttribCols.getColOrigSeq();
		
        //determine the attribute's new sequence number AND update active flag 
		fnNewSeq = goListModelSelectedAttribs.size();
		fnNewSeq = fnNewSeq + 1;
		foTempAttribCols.setDisplayFlag(1);
		foTempAttribCols.setSeq(fnNewSeq);		
		// Once sorted by original position, index fnOrigSeq holds this same entry, because
		// original positions run from 0 to n-1, so the set only stores the changed object back
		// into its own slot.
		goAttribColsList.sort(Comparator.comparing(AttribCols::getColOrigSeq));
		goAttribColsList.set(fnOrigSeq,foTempAttribCols);
		
		populateSelectedList();

	}
	
	/**
	 * Clears the flag of the selected row and sets its sequence to 0. The rebuild then leaves it
	 * out of the selected list, while it stays in the available list.
	 */
	private void onAttrib_ColDrop() {
		
		int fnSelected = -1;
		int fnOrigSeq = -1;
		AttribCols foTempAttribCols = null;
		
		fnSelected = goListSelectedAttribs.getSelectedIndex();
        
		//get the attribute from selected attributes list
		foTempAttribCols = (AttribCols) goListModelSelectedAttribs.get(fnSelected);
		fnOrigSeq = foTempAttribCols.getColOrigSeq();
		
        //set sequence number to 0 AND update active flag 
		foTempAttribCols.setDisplayFlag(0);
		foTempAttribCols.setSeq(0);		
		goAttribColsList.sort(Comparator.comparing(AttribCols::getColOrigSeq));
		goAttribColsList.set(fnOrigSeq,foTempAttribCols);
		
		populateSelectedList();

	}
	
	/**
	 * Moves the selected row up one place by swapping display sequences with the row above: the
	 * selected one goes down by 1 and its neighbour goes up by 1. It relies on the up button being
	 * disabled at row 0.
	 */
	private void onAttrib_ColUp() {
		
		int fnSelected = -1;
		int fnOrigSeq = -1;
		int fnDispSeq = -1;
		AttribCols foTempAttribCols = null;
		
		// Sorted by original position so that the set calls below put each entry back into its own
		// slot.
		goAttribColsList.sort(Comparator.comparing(AttribCols::getColOrigSeq));
		
		fnSelected = goListSelectedAttribs.getSelectedIndex();
        
		//get the attribute from selected attributes list
		foTempAttribCols = (AttribCols) goListModelSelectedAttribs.get(fnSelected);
		fnOrigSeq = foTempAttribCols.getColOrigSeq();
		fnDispSeq = foTempAttribCols.getSeq();
		
//adjust the selected attribute's display sequence
		fnDispSeq = fnDispSeq - 1;
		// Because populateSelectedList numbered the rows consecutively, row 2 with sequence 2
		// becomes 1 here and row 1 becomes 2 below, so the rebuild swaps them.
		foTempAttribCols.setSeq(fnDispSeq);
		goAttribColsList.set(fnOrigSeq,foTempAttribCols);
	
//adjust the "adjacent" attribute's display sequence
		fnSelected = fnSelected - 1;
		//get the attribute from selected attributes list
		foTempAttribCols = (AttribCols) goListModelSelectedAttribs.get(fnSelected);
		fnOrigSeq = foTempAttribCols.getColOrigSeq();
		fnDispSeq = foTempAttribCols.getSeq();
		
		// Clearing the model in populateSelectedList resets the selection. The selection is then
		// set to fnSelected, which after the swap is the moved row's new index; this also fires
		// the listener that resets the button states.
		fnDispSeq = fnDispSeq + 1;
		foTempAttribCols.setSeq(fnDispSeq);
		goAttribColsList.set(fnOrigSeq,foTempAttribCols);

//reload list of selected attributes
		populateSelectedList();
		//force selection
		goListSelectedAttribs.setSelectedIndex(fnSelected); 
	}
	
	/**
	 * Mirror of onAttrib_ColUp: the selected row's sequence goes up by 1 and the row below goes
	 * down by 1, so the rebuild swaps them. It relies on the down button being disabled at the
	 * last row.
	 */
	private void onAttrib_ColDown() {

		int fnSelected = -1;
		int fnOrigSeq = -1;
		int fnDispSeq = -1;
		AttribCols foTempAttribCols = null;
		
		goAttribColsList.sort(Comparator.comparing(AttribCols::getColOrigSeq));
		
		fnSelected = goListSelectedAttribs.getSelectedIndex();
      
//adjust the selected attribute's display sequence
		//get the attribute from selected attributes list
		foTempAttribCols = (AttribCols) goListModelSelectedAttribs.get(fnSelected);
		fnOrigSeq = foTempAttribCols.getColOrigSeq();
		fnDispSeq = foTempAttribCols.getSeq();
		fnDispSeq = fnDispSeq + 1;
		foTempAttribCols.setSeq(fnDispSeq);
		goAttribColsList.set(fnOrigSeq,foTempAttribCols);
	
//adjust the "adjacent" attribute's display sequence
		fnSelected = fnSelected + 1;	
		// fnSelected now points at the row below, which after the rebuild is where the moved row
		// sits, so the selection set after the rebuild follows it.
		foTempAttribCols = (AttribCols) goListModelSelectedAttribs.get(fnSelected);
		fnOrigSeq = foTempAttribCols.getColOrigSeq();
		fnDispSeq = foTempAttribCols.getSeq();
		fnDispSeq = fnDispSeq - 1;
		foTempAttribCols.setSeq(fnDispSeq);
		goAttribColsList.set(fnOrigSeq,foTempAttribCols);
		
//reload selected fields list
		populateSelectedList();
		goListSelectedAttribs.setSelectedIndex(fnSelected); //force selection

	}
	
	
	/**
	 * Opens a save chooser with a default name built from the diagram name and the chosen format.
	 * On approval it writes the directory and file name, with ".xlsx" added when needed, into the
	 * read-only path field.
	 */
	private void fGetOutputFile() {
		
		goLog.fWriteToLog(1,"DlgDiagDataDictionary.fGetOutputFile");

		String fsTemp = "";
		String fsPathNm = "";
		String fsFileNm = "";
		String fsDefaultDictName = "";
		
		//select the output file
		JFileChooser foFileChooserPO = new JFileChooser();
		// A diagram named "Orders" defaults to "Orders.xlsx" in tabs format and to
		// "OrdersList.xlsx" in list format.
		if (goFormatTabs.isSelected()) {
			fsDefaultDictName = goParentDiag.getName() + "." + "xlsx";
		} else {
			fsDefaultDictName = goParentDiag.getName() + "List." + "xlsx";
		}
		foFileChooserPO.setSelectedFile(new File(fsDefaultDictName));
		FileFilter foFilterPO = new UtilExtensionFileFilter("xlsx", new String[] { "xlsx" });
		foFileChooserPO.setFileFilter(foFilterPO);
		// The chooser opens in the last output location stored in the parent frame's preferences.
		fsTemp = goParentFrame.getPref_LastOutputDir();
		foFileChooserPO.setCurrentDirectory(new File(fsTemp));
		int fnResult = foFileChooserPO.showSaveDialog(this);

		// When the chooser is cancelled or fails, the path field and the stored location stay as
		// they were.
		if(fnResult == JFileChooser.APPROVE_OPTION  ) {
			fsPathNm = foFileChooserPO.getCurrentDirectory().toString() ;
			File foSelectedFile = foFileChooserPO.getSelectedFile();
			fsFileNm = foSelectedFile.getName() ;
			
			//names shorter than the extension are compared whole
			String fsEnd = fsFileNm.length() >= 4 ? fsFileNm.substring(fsFileNm.length() - 4, fsFileNm.length()) : fsFileNm;
			// Compares the last four characters, ignoring case: "dict" becomes "dict.xlsx",
			// "Dict.XLSX" is kept as it is, and the short name "abc" is compared whole and becomes
			// "abc.xlsx".
			if (!fsEnd.equalsIgnoreCase("xlsx")) {
				fsFileNm += "." + "xlsx";
			}
			// The path is joined with the platform file separator.
			goTxtOutputFilePath.setText(fsPathNm + File.separator + fsFileNm);
			
			//save last directory location
			goParentFrame.setPref_LastOutputDir(foSelectedFile.getPath());
		}

	}

	/**
	 * Disposes without writing anything back, so the flag and order changes made in this dialog
	 * are dropped; the windowClosed handler still saves the size.
	 */
	private void onCancel() {
		dispose();
	}
	
	/**
	 * Checks, in order, for a chosen file, at least one selected column and no duplicate table
	 * names, returning after the first failure with the dialog still open. It then writes the
	 * working flags and sequences into the attribute metadata and runs the export in the chosen
	 * format.
	 */
	private void onDictionaryPrint() {
		
		goLog.fWriteToLog(1,"DlgDiagDataDictionary.onDictionaryPrint");

		String fsOutputFileName = "";
		String fsTitle = "";
		String fsMessage = "";
		AttribCols foTempAttribCols = null;
		
		fsOutputFileName = goTxtOutputFilePath.getText();
		
		//validate - file name has been entered
		fsTitle = goLabelProps.getLabel("Menu_Diagram_DataDictionary");
		if (fsOutputFileName.equalsIgnoreCase("")){
			//file name has not been selected
			fsMessage = goLabelProps.getLabel("Diag_OutputDictionaryFile") + " ";
			fsMessage = fsMessage + goLabelProps.getLabel("Msg_FieldCannotBeNull");
			JOptionPane.showMessageDialog(null, fsMessage, fsTitle,JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		//validate - at least one column has been selected
		int fnSelColsQty = goListModelSelectedAttribs.getSize();
		if (fnSelColsQty == 0) {
			//no fields have been selected
			fsMessage = goLabelProps.getLabel("DiagDict_ChooseFieldsForDict");
			JOptionPane.showMessageDialog(null, fsMessage, fsTitle,JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		//Validate - do we have duplicate Tables
		int fnDupsFound = goParentDiag.checkForDuplicateTableNames();
		if (fnDupsFound > 0) {
			String fsDupNm = goParentDiag.getFoundDuplicateTableName();
			fsMessage = goLabelProps.getLabel("Diag_DupEntityNames");
			fsMessage = fsMessage + " (" + fsDupNm + ")";
			JOptionPane.showMessageDialog(null, fsMessage, fsTitle,JOptionPane.ERROR_MESSAGE);
			return;
		}
	
		//data is valid
		this.setCursor(goWaitCursor);
		
		// After sorting by original position, the row counter equals each entry's metadata index,
		// so the writes below land on the right attribute.
		goAttribColsList.sort(Comparator.comparing(AttribCols::getColOrigSeq));
		for (int fnRowCtr = 0; fnRowCtr < goAttribColsList.size(); fnRowCtr++) {	
			foTempAttribCols = goAttribColsList.get(fnRowCtr);	

			//copy flag and sequence  to the attribute meta data
			int fnNewFlag = foTempAttribCols.getDisplayFlag();
			int fnNewSeq = foTempAttribCols.getSeq();
			// The metadata is updated before the export runs, so it keeps the new choices even if
			// the export then fails.
			goAttributeMetadata.setDataDictDisplayFlag(fnRowCtr, fnNewFlag);
			goAttributeMetadata.setDataDictDisplaySeq(fnRowCtr, fnNewSeq); 
		}
		
		// Any export exception is logged and shown to the user; the dialog then stays open.
		try {

			// Tabs format calls exportDiagram and list format calls exportList, both with the path
			// from the read-only field.
			TheDiagExcelExport foExporter = new TheDiagExcelExport(goParentDiag);
			if (goFormatTabs.isSelected()) {
				foExporter.exportDiagram(goTxtOutputFilePath.getText());
			} else {
				foExporter.exportList(goTxtOutputFilePath.getText());
			}

		} catch (Exception e) {
			String fsMsg = "DlgDiagDataDictionary.onDictionaryPrint - " + e.getMessage();
			goLog.fWriteToLog(1, fsMsg);
			System.out.println("Exception : " + e.getMessage());
			e.printStackTrace();
			// The cursor is restored before the message box, and the early return skips the status
			// bar update and dispose.
			this.setCursor(goDefaultCursor);
			JOptionPane.showMessageDialog(this, fsMsg, fsTitle, JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// On success the parent frame's status bar shows the localized dictionary label followed
		// by the "done" label.
		String fsStatusMsg = goLabelProps.getLabel("Menu_Diagram_DataDictionary");
		fsStatusMsg = fsStatusMsg + " " + goLabelProps.getLabel("StatusBar_Done");
		goParentFrame.setStatusBar(fsStatusMsg);

		this.setCursor(goDefaultCursor);
		// Disposing fires windowClosed, which saves the dialog size.
		dispose();
	}
	
	//inner class
	private class AttribCellRenderer extends JLabel implements ListCellRenderer {
		
		/**
		 * One JLabel instance is reused for every cell. It is opaque so that the background
		 * colours set below are actually painted.
		 */
		public AttribCellRenderer() { 
			setOpaque(true); 
			setIconTextGap(12); 
		}
	    /**
	     * Each cell shows the attribute's column header name, with the list's selection colours
	     * when selected and its normal colours otherwise. Every value must be an AttribCols, since
	     * the cast is unchecked.
	     */
	    public Component getListCellRendererComponent(JList foInList,Object foInValue,	int fnInIndex,boolean fbIsSelected,boolean fbCellHasFocus) {
	        
	    	AttribCols foTempAttrib = (AttribCols) foInValue;
	    	String fsTemp = foTempAttrib.getColHeaderNm(); 
	    	setText(fsTemp);
	    	
	        if (fbIsSelected) {
	            setBackground(foInList.getSelectionBackground());
	            setForeground(foInList.getSelectionForeground());
	        }
	        else {
	            setBackground(foInList.getBackground());
	            setForeground(foInList.getForeground());
	        }
	        return this;
	    }
	}

	//inner class
	private class AttribCols implements Comparable <AttribCols>  {
		/**
		 * The display flag is 1 when the attribute is in the dictionary and 0 when it is not. The
		 * original position is the fixed metadata index, and the sort sequence is the display
		 * order.
		 */
		private int m_nDisplayFlag;
		private int m_nOrigSeq;
		private int m_nSortSeq;
		
    	private String m_sColName;
    	private String m_sColHeaderNm;
    	private String m_sColValue;
		private String m_sColBackgroundColour;
		private String m_sColFontStyle;
		
		public AttribCols() { 
			super();
		}
		
		public int getDisplayFlag() {
			return m_nDisplayFlag;
		}
		public void setDisplayFlag(int fnInVal) {
			this.m_nDisplayFlag = fnInVal;
		}

		public int getOrigSeq() {
			return m_nOrigSeq;
		}
		public void setOrigSeq(int fnInVal) {
			this.m_nOrigSeq = fnInVal;
		}
		
		public int getSeq() {
			return m_nSortSeq;
		}
		public void setSeq(int fnInVal) {
			this.m_nSortSeq = fnInVal;
		}
		
		public String getColName() {
			return m_sColName;
		}
		public void setColName(String fsInVal) {
			this.m_sColName = fsInVal;
		}
		
		public String getColHeaderNm() {
			return m_sColHeaderNm;
		}
		public void setColHeaderNm(String fsInVal) {
			this.m_sColHeaderNm = fsInVal;
		}
		
		public String getColValue() {
			return m_sColValue;
		}
		public void setColValue(String fsInVal) {
			this.m_sColValue = fsInVal;
		}
		
		public String getColBackgroundColour() {
			return m_sColBackgroundColour;
		}
		public void setColBackgroundColour(String fsInVal) {
			this.m_sColBackgroundColour = fsInVal;
		}
		
		public String getColFontStyle() {
			return m_sColFontStyle;
		}
		public void setColFontStyle(String fsInVal) {
			this.m_sColFontStyle = fsInVal;
		}
		
		@Override
		public String toString() {
			return "AttribCols [m_nSortSeq=" + m_nSortSeq + "]";
		}
 
		/**
		 * Orders by display sequence; the sorts in this dialog use the explicit comparators on
		 * getColOrigSeq and getColDisplaySeq instead.
		 */
		public int compareTo(AttribCols foInObject) {
			 
			 Integer fnSeq1 = getSeq();
			 Integer fnSeq2 = foInObject.getSeq();
			 int fnResult = fnSeq1.compareTo(fnSeq2);
		 return fnResult;
		}
		
		/**
		 * Sort key for metadata order, which equals the metadata index because the constructor
		 * assigns positions 0 to n-1.
		 */
		public int getColOrigSeq() {
			
			int fnSortVal = this.getOrigSeq();		
			return fnSortVal;
		}
		
		public int getColDisplaySeq() {
			
			int fnSortVal = this.getSeq();		
			return fnSortVal;
		}		

	} // End inner class

	
}
