/*
 * Shows a modal about box: a read-only block of fixed text above a single OK button, with the
 * title and button label drawn from the label properties for the parent frame's GUI language. The
 * constructor builds the components, then sizes the dialog from the parent frame's stored dialog
 * preferences and centers it on screen. When the window closes, whether through OK or the window's
 * close control, a listener writes the current size back to the parent frame's preferences,
 * raising it to at least 730 by 650 first. The parent frame keeps that size between openings, and
 * it is read back the next time this dialog is built.
 */
package com.IxmeLor;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class DlgHelpAbout extends JDialog {
	/**
	 * Shared log, written to when the GUI is built.
	 */
	private SingletonLocalLog goLog = null;
	private SingletonLabelProperties goLabelProps;
	/**
	 * Self reference for the anonymous window listener, where a bare this would mean the adapter
	 * rather than the dialog.
	 */
	private DlgHelpAbout goThisDialog = null;
	/**
	 * Supplies the language, icon and size preferences, and receives the size saved on close.
	 */
	private GuiBaseFrame goParentFrame = null;

	public DlgHelpAbout(GuiBaseFrame foInParent) {
		this.goLog = SingletonLocalLog.getInstance();
		goThisDialog = this;
		this.goParentFrame = foInParent;
		String fsGuiLanguage = goParentFrame.getPref_GuiLanguage();
		this.goLabelProps = SingletonLabelProperties.getInstance();
		// Loads the label set for the chosen language before any getLabel call, so the title and
		// OK button text come from it.
		goLabelProps.getLabelProperties(fsGuiLanguage);	// get lang props

		setTitle(goLabelProps.getLabel("Menu_Help_About"));
		setFont(Main.foFontStdLabel);
		setIconImage(goParentFrame.getDeIcon().getImage());
		fInitGui();

		addWindowListener(new WindowAdapter() {
		    @Override
		    public void windowClosed(WindowEvent e) {
		    	// windowClosed fires after dispose, which both onOK and DISPOSE_ON_CLOSE trigger,
		    	// so every normal close saves the size.
		    	goThisDialog.calcSizeOnExit();	// store size
		    	goThisDialog.setVisible(false);
		    }
		});
		int fnWidth=0;
		int fnHeight=0;
		// Loads this dialog's width and height into the parent frame, which the next two getters
		// read, so this call must come first; "760,550" is the width,height pair used when nothing
		// is stored.
		goParentFrame.getDialogPrefs("DlgHelpAbout","760,550");	// dialog, defaultWidth, defaultHeight
		fnWidth=goParentFrame.getDialogPref_Width();
		fnHeight=goParentFrame.getDialogPref_Height();
		// Replaces the size pack gave the dialog in fInitGui, so the stored or default size wins
		// over the text area's preferred size.
		this.setSize(fnWidth,fnHeight);
		// A null reference component centers the dialog on the screen rather than over the parent
		// frame.
		setLocationRelativeTo(null);	// center
		// The dialog is modal; the caller shows it, and setVisible(true) does not return until the
		// user closes it.
		setModal(true);
	}

	//====================================================================
	// Store dialog size in user prefs
	//====================================================================
	private void calcSizeOnExit() {
		// Example: closed at 700 by 800, the width is raised to 730 and "730,800" is stored;
		// closed at 900 by 600, "900,650" is stored.
		Dimension foDim = this.getSize();
		int fnWidth = (int) foDim.getWidth();
		int fnHeight = (int) foDim.getHeight();
		if (fnWidth < 730) {
			fnWidth = 730;
		}
		if (fnHeight < 650) {
			fnHeight = 650;
		}
		String fsWidth = Integer.toString(fnWidth);
		String fsHeight = Integer.toString(fnHeight);
		// Saved in the same "width,height" form as the default string the constructor passes to
		// getDialogPrefs.
		goParentFrame.setDialogPref("DlgHelpAbout", fsWidth+","+fsHeight);
	}

	//====================================================================
	// Init GUI
	//====================================================================
	private void fInitGui() {
		// Level 1 entry marking that the GUI is being built.
		this.goLog.fWriteToLog(1,"DlgHelpAbout.fInitGui");
		//============ Build Gui ===================
		Container foContentPane = getContentPane();
		JPanel foDialogPanel = new JPanel();

		//======================================================================
		// panel - Label - help box
		//======================================================================
		String fsDesc = "";
		// The text is built by concatenation, with each "\n" starting a new line in the text area;
		// unlike the title and button it does not come from the label properties.
		fsDesc = fsDesc + "Data Excelerator  Copyright December 4 2020. ";
		fsDesc = fsDesc + "\n Version 1.2.1 - Dec 4, 2021 - ";
		fsDesc = fsDesc + "Written by Alex Sample. ";
		fsDesc = fsDesc + "\n";
		fsDesc = fsDesc + "\nFeatures";
		fsDesc = fsDesc + "\n - A Project contains multiple version of the same diagram (old version locked from editing) ";
		fsDesc = fsDesc + "\n - - Can compare versions of diagrams and generate diff DDL ";
		fsDesc = fsDesc + "\n - Diagrams are stored in xml clear text; so they can be loaded to github ";
		fsDesc = fsDesc + "\n - Multi language support with customizable parm files ";
		fsDesc = fsDesc + "\n - Generic datatypes at design time, Back end specific only when generate SQL ";
		fsDesc = fsDesc + "\n - Each table can have multiple unique keys, 1 Physical PK, many Logical keys ";
		fsDesc = fsDesc + "\n - Multiple keys can traverse a table connection. ";
		fsDesc = fsDesc + "\n - Tables in diagram that are open in tree alpha sorted, find on double click ";
		fsDesc = fsDesc + "\n - Reverse engineer diagram from MS Sql Server, MySQL, Oracle, Postgress, MOngo, DataJet ";
		fsDesc = fsDesc + "\n - Data Dictionary can be stored in tables, columns, and printed in excel, select columns";
		fsDesc = fsDesc + "\n - Stored Display for a Data Model Diagram - e.g. context level diagrams ";
		fsDesc = fsDesc + "\n - data flow diagrams - with links to data model tables";
		fsDesc = fsDesc + "\n - Text boxes, movable ortho lines, movable labels";
		fsDesc = fsDesc + "\n - swim lane diagrams (Business Process Flow)";
		fsDesc = fsDesc + "\n - Zoom as well as print scaling ";
		fsDesc = fsDesc + "\n - Data Domains can be stored with projects or globally ";
		fsDesc = fsDesc + "\n - Dialogs remember last size ";
		fsDesc = fsDesc + "\n - Diagram compare report ";
		fsDesc = fsDesc + "\n - Click and Drag - Copy / move fields between entities, move within entity ";
		fsDesc = fsDesc + "\n - Search fields window ";
		fsDesc = fsDesc + "\n";
		fsDesc = fsDesc + "\nComing Features";
		fsDesc = fsDesc + "\n - reverse XML file ";

		// 15 rows by 60 columns sets the preferred size pack uses; line wrapping by word keeps
		// long feature lines inside the width.
		JTextArea foLabelHelpAboutDesc = new JTextArea(15,60);
		foLabelHelpAboutDesc.setText(fsDesc);
		foLabelHelpAboutDesc.setFont(Main.foFontStdLabel);
		foLabelHelpAboutDesc.setWrapStyleWord(true);
		foLabelHelpAboutDesc.setLineWrap(true);
		// Non-opaque with label colors and border so the text reads like a label; not editable and
		// not focusable, so the user cannot change it.
		foLabelHelpAboutDesc.setOpaque(false);
		foLabelHelpAboutDesc.setEditable(false);
		foLabelHelpAboutDesc.setFocusable(false);
		foLabelHelpAboutDesc.setBackground(UIManager.getColor("Label.background"));
		foLabelHelpAboutDesc.setBorder(UIManager.getBorder("Label.border"));
		//======================================================================
		// panel - button - OK
		//======================================================================
		JPanel foButtonPanel = new JPanel();
		JButton fButtonOk = new JButton(goLabelProps.getLabel("Btn_Ok"));
		fButtonOk.setFont(Main.foFontStdButton);
		fButtonOk.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onOK();
			}
		});
		foButtonPanel.add(fButtonOk);
		//======================================================================
		// Layout
		//======================================================================
		GroupLayout foLayout = new GroupLayout(foDialogPanel);
		foDialogPanel.setLayout(foLayout);

		// Horizontally the text and button panel share one column; vertically they are stacked
		// text first, and GroupLayout needs each component placed in both axes.
		GroupLayout.ParallelGroup foMiddleGroup = foLayout.createParallelGroup();
		foMiddleGroup.addComponent(foLabelHelpAboutDesc);
		foMiddleGroup.addComponent(foButtonPanel);

		GroupLayout.SequentialGroup foSeqGrpTopToBottom = foLayout.createSequentialGroup();
		foSeqGrpTopToBottom.addComponent(foLabelHelpAboutDesc);
		foSeqGrpTopToBottom.addComponent(foButtonPanel);
		foLayout.setHorizontalGroup(foMiddleGroup);
		foLayout.setVerticalGroup(foSeqGrpTopToBottom);

		// Adds the standard gaps around the panel edge and between the text and the buttons.
		foLayout.setAutoCreateContainerGaps(true);
		foLayout.setAutoCreateGaps(true);

		//============ Display ===================
		foContentPane.add(foDialogPanel);
		// Enter closes the dialog through the OK handler.
		getRootPane().setDefaultButton(fButtonOk);
		// The close control disposes the dialog, which fires windowClosed and saves the size.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
	}
	//====================================================================
	// btn click
	//====================================================================
	private void onOK() {
		// Disposing fires the windowClosed listener, which stores the size before the dialog goes
		// away.
		dispose();
	}
}
