/*
 * Shows a modal dialog for viewing and changing application-wide settings held by the parent
 * GuiBaseFrame: auto-add flags for primary and foreign keys, auto-loading the last project, an
 * encryption key, the system font size, the log level, and saving data domains in the project. The
 * constructor loads labels in the parent's GUI language, and initUI builds the controls from the
 * parent's current preference strings. The constructor then sizes the window from the dialog size
 * the parent stored earlier. OK checks the key and writes every control back through the parent's
 * setters. OK and Cancel both dispose the dialog, after which the close listener stores the final
 * size on the parent.
 */
package com.IxmeLor;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

public class DlgSystemProperties extends javax.swing.JDialog
{
	private SingletonLocalLog goLog = null;
	private SingletonLabelProperties goLabelProps;
	private GuiBaseFrame goParentFrame = null;

	/**
	 * Every yes/no combo holds No at index 0 and Yes at index 1, so the selected index is itself
	 * the stored preference value, in both directions.
	 */
	private JComboBox goCmbAutoAddPK = null;
	private JComboBox goCmbAutoAddFK = null;
	private javax.swing.JTextField goEncryptKey = null;
	private JComboBox goCmbFontSize = null;
	private JComboBox goCmbLogLevelCd = null;

	private JComboBox goCmbAutoLoadLastProjFlag = null;
	private JComboBox goCmbSaveDataDomainsInProjectFlag = null;

	// ------------------------------------------------------

	/**
	 * Creates new form DlgSystemProperties
	 */
	public DlgSystemProperties(GuiBaseFrame foInFrame)
	{
		goLog = SingletonLocalLog.getInstance();
		goParentFrame = foInFrame;															// save parent so we can get other prefs

		// we are using the parent's gui language
		String fsGuiLanguage = goParentFrame.getPref_GuiLanguage();
		goLabelProps = SingletonLabelProperties.getInstance();								// get pointer to singleton property obj
		// Labels must be loaded before setTitle and initUI run, because both read text through
		// getLabel.
		goLabelProps.getLabelProperties(fsGuiLanguage);

		setTitle(goLabelProps.getLabel("SysProp_Title"));
		setFont(com.IxmeLor.Main.foFontMenuBar);

		// use the parent's icon for our dlg icon
		setIconImage(goParentFrame.getDeIcon().getImage());

		// initUI reads goParentFrame and goLabelProps, so it can only run after both are set
		// above.
		initUI();

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Because of DISPOSE_ON_CLOSE, every way out ends in dispose(): the close box, OK and
		// Cancel. Each of them therefore fires windowClosed, so the size is saved on every exit
		// path.
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosed(WindowEvent e)
			{
				// we need to get and save the size on exit
				calcSizeOnExit();
				setVisible(false);
			}
		});

		// recall our screen size from previous run
		int fnWidth = 0;
		int fnHeight = 0;
		// Called with this dialog's key and a fallback of "480,310". The width and height are then
		// read back from the parent, so this call must come first.
		goParentFrame.getDialogPrefs("DlgSystemProperties", "480,310");
		fnWidth = goParentFrame.getDialogPref_Width();
		fnHeight = goParentFrame.getDialogPref_Height();

		// The size is set before centering so that setLocationRelativeTo centers the final size.
		this.setSize(fnWidth, fnHeight);

		setLocationRelativeTo(null);														// center this Dialog on the screen
		// Being modal, a caller's setVisible(true) blocks until the dialog is disposed.
		setModal(true);
	}


	// ----------------------------------------
	// need to get and save the size on exit
	private void calcSizeOnExit()
	{
		// Each side is clamped to at least 480 by 310 before storing, so a dialog shrunk to 400 by
		// 500 is saved as "480,500". The key and the "width,height" form match what the
		// constructor reads back.
		Dimension foDim = this.getSize();
		int fnWidth = (int)foDim.getWidth();
		int fnHeight = (int)foDim.getHeight();

		// enforce the minimum size
		if (fnWidth < 480)
			fnWidth = 480;
		if (fnHeight < 310)
			fnHeight = 310;

		String fsWidth = Integer.toString(fnWidth);
		String fsHeight = Integer.toString(fnHeight);
		// we need to set the new width/height in our master list
		goParentFrame.setDialogPref("DlgSystemProperties", (fsWidth + "," + fsHeight));
	}


	//---------------------------------
	private void initUI()
	{
    	goLog.fWriteToLog(1,"DlgSystemProperties.initUI");

    	int fnTemp = 0;
    	String fsTemp = "";

		// Every control below is added to the layout only through the horizontal and vertical
		// groups built further down.
		Container foContentPane  = getContentPane();

		// using GroupLayout
		GroupLayout foLayout = new GroupLayout(foContentPane);

		// Autoadd PK upon Table Add flag
		JLabel foLabelAutoAddPK = new JLabel(goLabelProps.getLabel("SysProp_AutoAddPk"));
		foLabelAutoAddPK.setFont(com.IxmeLor.Main.foFontStdLabel);
		goCmbAutoAddPK = new JComboBox();
		goCmbAutoAddPK.setFont(com.IxmeLor.Main.foFontStdField);
		goCmbAutoAddPK.addItem(goLabelProps.getLabel("Val_No"));							// 0
		goCmbAutoAddPK.addItem(goLabelProps.getLabel("Val_Yes"));							// 1
		fsTemp = goParentFrame.getPref_AutoAddPkOnTableAdd();
		// parseInt throws NumberFormatException on a non-numeric value, and setSelectedIndex
		// rejects anything past index 1. The stored flag must therefore be "0" or "1".
		fnTemp = Integer.parseInt(fsTemp);
		goCmbAutoAddPK.setSelectedIndex(fnTemp);

		// Autoadd FK upon Relation Add flag
		JLabel foLabelAutoAddFK = new JLabel(goLabelProps.getLabel("SysProp_AutoAddFk"));
		foLabelAutoAddFK.setFont(com.IxmeLor.Main.foFontStdLabel);
		goCmbAutoAddFK = new JComboBox();
		goCmbAutoAddFK.setFont(com.IxmeLor.Main.foFontStdField);
		goCmbAutoAddFK.addItem(goLabelProps.getLabel("Val_No"));							// 0
		goCmbAutoAddFK.addItem(goLabelProps.getLabel("Val_Yes"));							// 1
		fsTemp = goParentFrame.getPref_AutoAddFkOnRelationAdd();
		// Same precondition as the primary key flag: the stored value must be "0" or "1".
		fnTemp = Integer.parseInt(fsTemp);
		goCmbAutoAddFK.setSelectedIndex(fnTemp);

		// Autoload last project on startup flag
		JLabel foLabelAutoLoadProject = new JLabel(goLabelProps.getLabel("SysProp_AutoLoadProj"));
		foLabelAutoLoadProject.setFont(com.IxmeLor.Main.foFontStdLabel);
		goCmbAutoLoadLastProjFlag = new JComboBox();
		goCmbAutoLoadLastProjFlag.setFont(com.IxmeLor.Main.foFontStdField);
		goCmbAutoLoadLastProjFlag.addItem(goLabelProps.getLabel("Val_No"));					// 0
		goCmbAutoLoadLastProjFlag.addItem(goLabelProps.getLabel("Val_Yes"));				// 1
		fsTemp = goParentFrame.getPref_AutoLoadLastProjectOnStartupFlag();
		fnTemp = Integer.parseInt(fsTemp);
		// A stored "1" selects Yes; any other number outside 0..1 is rejected by setSelectedIndex.
		goCmbAutoLoadLastProjFlag.setSelectedIndex(fnTemp);

		// encrypt password key
		JLabel foLabelEncryptKey = new JLabel(goLabelProps.getLabel("SysProp_EncryptionKey"));
		foLabelEncryptKey.setFont(com.IxmeLor.Main.foFontStdLabel);
		// TextField with max length
		goEncryptKey = new javax.swing.JTextField(15);
		goEncryptKey.setDocument(new com.IxmeLor.Main.JTextFieldLimit(30,Main.knTextFieldType_DatabaseObject));
		goEncryptKey.setFont(com.IxmeLor.Main.foFontStdField);
		fsTemp = goParentFrame.getPref_EncryptionKey();
		goEncryptKey.setText(fsTemp);

		// font size
		JLabel foLabelFontSize = new JLabel(goLabelProps.getLabel("SysProp_SystemFontSize"));
		foLabelFontSize.setFont(com.IxmeLor.Main.foFontStdLabel);
		goCmbFontSize = new JComboBox();
		goCmbFontSize.setFont(com.IxmeLor.Main.foFontStdField);
		goCmbFontSize.addItem(goLabelProps.getLabel("10"));									// 0
		goCmbFontSize.addItem(goLabelProps.getLabel("12"));									// 1
		goCmbFontSize.addItem(goLabelProps.getLabel("14"));									// 2
		goCmbFontSize.addItem(goLabelProps.getLabel("16"));									// 3
		goCmbFontSize.addItem(goLabelProps.getLabel("18"));									// 4
		goCmbFontSize.addItem(goLabelProps.getLabel("20"));									// 5
		goCmbFontSize.addItem(goLabelProps.getLabel("24"));									// 6
		goCmbFontSize.addItem(goLabelProps.getLabel("28"));									// 7
		fsTemp = goParentFrame.getPref_SystemFontSize();
		// This matches by equals against the item texts that getLabel returned. The first item
		// added is already selected, so an unmatched stored value leaves the combo showing the
		// first entry.
		goCmbFontSize.setSelectedItem(fsTemp);

		// log file verbosity
		JLabel foLabelLogLevel = new JLabel(goLabelProps.getLabel("SysProp_SystemLogLevelCd"));
		foLabelLogLevel.setFont(com.IxmeLor.Main.foFontStdLabel);
		goCmbLogLevelCd = new JComboBox();
		goCmbLogLevelCd.setFont(com.IxmeLor.Main.foFontStdField);
		// The item at index i is log level i-3, so the level in the text is the one shown and
		// saved: "-3=Fatal" is saved as -3 and "3=Trace" as 3.
		goCmbLogLevelCd.addItem(goLabelProps.getLabel("-3=Fatal"));							// 0
		goCmbLogLevelCd.addItem(goLabelProps.getLabel("-2=Error"));							// 1
		goCmbLogLevelCd.addItem(goLabelProps.getLabel("-1=Warnings"));						// 2
		goCmbLogLevelCd.addItem(goLabelProps.getLabel("0=None"));							// 3
		goCmbLogLevelCd.addItem(goLabelProps.getLabel("1=Info"));							// 4
		goCmbLogLevelCd.addItem(goLabelProps.getLabel("2=Debug"));							// 5
		goCmbLogLevelCd.addItem(goLabelProps.getLabel("3=Trace"));							// 6
		fsTemp = goParentFrame.getPref_LogLevel();
		fnTemp = Integer.parseInt(fsTemp);
		// A stored "2" selects index 5, "2=Debug". A stored level outside -3..3 gives an index
		// that setSelectedIndex rejects.
		goCmbLogLevelCd.setSelectedIndex(fnTemp + 3);

		// Save data domains into project file flag
		JLabel foLabelSaveDataDomainsInProject = new JLabel(goLabelProps.getLabel("SysProp_SaveDataDomainsInProjectFlag"));
		foLabelSaveDataDomainsInProject.setFont(com.IxmeLor.Main.foFontStdLabel);
		goCmbSaveDataDomainsInProjectFlag = new JComboBox();
		goCmbSaveDataDomainsInProjectFlag.setFont(com.IxmeLor.Main.foFontStdField);
		goCmbSaveDataDomainsInProjectFlag.addItem(goLabelProps.getLabel("Val_No"));				// 0
		goCmbSaveDataDomainsInProjectFlag.addItem(goLabelProps.getLabel("Val_Yes"));			// 1
		fsTemp = goParentFrame.getPref_DataDomainsInProjectFlag();
		fnTemp = Integer.parseInt(fsTemp);
		// Same rule as the other yes/no flags: the stored value must be "0" or "1".
		goCmbSaveDataDomainsInProjectFlag.setSelectedIndex(fnTemp);


		// ok button
		JButton fbButtonOk = new JButton(goLabelProps.getLabel("Btn_Ok"));
		fbButtonOk.setFont(com.IxmeLor.Main.foFontStdButton);
		// The listeners only forward to onOK and onCancel, which hold the logic.
		fbButtonOk.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				onOK();
			}
		});

		JButton fButtonCancel = new JButton(goLabelProps.getLabel("Btn_Cancel"));
		fButtonCancel.setFont(com.IxmeLor.Main.foFontStdButton);
		fButtonCancel.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				onCancel();
			}
		});

		// horizontal coordinates
		foLayout.setHorizontalGroup(
			foLayout.createSequentialGroup()
				.addGroup(foLayout.createParallelGroup()
					// fields
					.addComponent(foLabelAutoAddPK)
					.addComponent(foLabelAutoAddFK)
					.addComponent(foLabelAutoLoadProject)
					.addComponent(foLabelEncryptKey)
					.addComponent(foLabelFontSize)
					.addComponent(foLabelLogLevel)
					.addComponent(foLabelSaveDataDomainsInProject)
				)
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					// text fields
					.addComponent(goCmbAutoAddPK)
					.addComponent(goCmbAutoAddFK)
					.addComponent(goCmbAutoLoadLastProjFlag)
					.addComponent(goEncryptKey)
					.addComponent(goCmbFontSize)
					.addComponent(goCmbLogLevelCd)
					.addComponent(goCmbSaveDataDomainsInProjectFlag)
					// buttons at end
					.addGroup(foLayout.createSequentialGroup()
						.addComponent(fbButtonOk)
						.addComponent(fButtonCancel)
					)
		));

		// vertical coordinates
		foLayout.setVerticalGroup(
			foLayout.createParallelGroup()
			.addGroup(foLayout.createSequentialGroup()
				// fields
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(foLabelAutoAddPK)
					.addComponent(goCmbAutoAddPK)
				)
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(foLabelAutoAddFK)
					.addComponent(goCmbAutoAddFK)
				)
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(foLabelAutoLoadProject)
					.addComponent(goCmbAutoLoadLastProjFlag)
				)
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(foLabelEncryptKey)
					.addComponent(goEncryptKey)
				)
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(foLabelFontSize)
					.addComponent(goCmbFontSize)
				)
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(foLabelLogLevel)
					.addComponent(goCmbLogLevelCd)
				)
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(foLabelSaveDataDomainsInProject)
					.addComponent(goCmbSaveDataDomainsInProjectFlag)
				)

				// buttons at end
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(fbButtonOk)
					.addComponent(fButtonCancel)
				)
		));

		// link the width
		foLayout.linkSize(SwingConstants.HORIZONTAL, fButtonCancel,fbButtonOk);

		// GroupLayout requires each component to appear in both the horizontal and the vertical
		// groups. Horizontally there is a label column, then a trailing-aligned column of controls
		// with the button row at its foot. Vertically there is one baseline-aligned row per label
		// and control. A new setting therefore needs a label, a control, and an entry in both
		// groups.
		foLayout.setAutoCreateContainerGaps(true);
		// These add the platform's preferred spacing around the edges and between components, so
		// the groups above need no explicit gaps.
		foLayout.setAutoCreateGaps(true);

		// apply the layout
		foContentPane.setLayout(foLayout);
	}

	// ----------------------------------------------
	// called by OK button
	private void onOK()
	{
		goLog.fWriteToLog(1,"DlgSystemProperties.onOK");

		String fsTemp = "";

		// check data before saving it
		fsTemp = goEncryptKey.getText().trim();
		// Checked before any setter runs. A blank or all-space key shows the message and returns
		// with the dialog still open and every preference unchanged.
		if (fsTemp.equalsIgnoreCase(""))
		{
			String fsTitle = goLabelProps.getLabel("SysProp_Title");
			String fsErrorMsg = goLabelProps.getLabel("SysProp_EncryptionKey") + " " +  goLabelProps.getLabel("Msg_FieldCannotBeNull");
			JOptionPane.showMessageDialog(null, fsErrorMsg, fsTitle, JOptionPane.QUESTION_MESSAGE);
			return;
		}

		// get items from form and save to parent
		fsTemp = String.valueOf(goCmbAutoAddPK.getSelectedIndex());
		// Yes/no indices are written unchanged: Yes at index 1 saves "1" and No saves "0".
		goParentFrame.setPref_AutoAddPkOnTableAdd(fsTemp);

		fsTemp = String.valueOf(goCmbAutoAddFK.getSelectedIndex());
		goParentFrame.setPref_AutoAddFkOnRelationAdd(fsTemp);

		fsTemp = String.valueOf(goCmbAutoLoadLastProjFlag.getSelectedIndex());
		goParentFrame.setPref_AutoLoadLastProjectOnStartupFlag(fsTemp);

		fsTemp = goEncryptKey.getText().trim();
		// The trimmed text is saved, which is the same text that passed the check above.
		goParentFrame.setPref_EncryptionKey(fsTemp);

		fsTemp = goCmbFontSize.getSelectedItem().toString();
		// The item text is saved, not its index, so the stored value is what getLabel returned for
		// the size key. This is the same form that initUI matches with setSelectedItem.
		goParentFrame.setPref_SystemFontSize(fsTemp);

		fsTemp = Integer.toString( goCmbLogLevelCd.getSelectedIndex() - 3);
		// Subtracting 3 from the index undoes the +3 in initUI: index 4, "1=Info", saves "1", and
		// index 0 saves "-3".
		goParentFrame.setPref_LogLevel(fsTemp);

		fsTemp = Integer.toString(goCmbSaveDataDomainsInProjectFlag.getSelectedIndex());
		// Same index-to-string mapping as the other yes/no flags, so No saves "0".
		goParentFrame.setPref_DataDomainsInProjectFlag(fsTemp);

		// dispose fires windowClosed, which stores the dialog size after the preferences have been
		// written.
		dispose();
	}

	// ----------------------------------------------
	// called from Cancel button
	private void onCancel()
	{
		// Control changes are discarded with no preference written, but the windowClosed handler
		// still stores the dialog size.
		dispose();
	}

}
