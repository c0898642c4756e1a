/*
 * Lets the user rename the current project in a modal dialog with one text field, prefilled from
 * the parent frame's project, and OK and Cancel buttons. It opens 30 pixels right of and below the
 * last mouse click recorded by the parent frame's tree, with labels from the language-specific
 * label properties. OK rejects an empty name with an error message and leaves the dialog open;
 * otherwise it sets the project's name, marks the project dirty, and copies the name and a modify
 * flag onto the tree's current node before disposing. Cancel and the close control dispose without
 * touching the project.
 */
package com.IxmeLor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

//====================================================================
// project edit dialog
//====================================================================
public class DlgProjectEdit extends JDialog {
	private SingletonLocalLog goLog = null;
	private GuiBaseFrame goParentFrame = null;
	/**
	 * Tree taken from the parent frame; it gives the click position for placing the dialog and the
	 * node renamed on OK.
	 */
	private GuiTree goParentTree = null;
	private SingletonLabelProperties goLabelProps;
	/**
	 * Built in fInitGui and read in onOK, so it must exist before OK can be pressed.
	 */
	private JTextField goTxtProjectNm=null;
	//====================================================================
	public DlgProjectEdit(GuiBaseFrame foInParent) {
		// Modal with a fixed title here; the localized title set below replaces it.
		super(foInParent, "Project - Edit", true);
		this.goLog = SingletonLocalLog.getInstance();
		this.goParentFrame = foInParent;
		this.goParentTree = goParentFrame.getTree();
		// Places the dialog 30 pixels right of and below the tree's recorded click, e.g. a click
		// at 100,200 puts it at 130,230.
		setLocation(goParentTree.getGnMouseClickX()+30,goParentTree.getGnMouseClickY()+30);	// offset by 30
		String fsGuiLanguage = goParentFrame.getPref_GuiLanguage();
		this.goLabelProps = SingletonLabelProperties.getInstance();
		goLabelProps.getLabelProperties(fsGuiLanguage);	// get lang props
		setTitle(goLabelProps.getLabel("Proj_Title"));
		setFont(Main.foFontStdLabel);
		setIconImage(this.goParentFrame.getDeIcon().getImage());
		fInitGui();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
		    @Override
		    public void windowClosed(WindowEvent e) {
		    	setVisible(false);
		    }
		});
		// Sizes the dialog to the GroupLayout's preferred sizes; this dialog keeps no stored size.
		pack();
		setModal(true);
	}
	//====================================================================
	private void fInitGui() {
		this.goLog.fWriteToLog(1,"DlgProjectEdit.fInitGui");
		Container foContentPane = getContentPane();
		GroupLayout foLayout = new GroupLayout(foContentPane);
		//======================================================================
		// Label | Text - Project Name
		//======================================================================
		JLabel foLabel = new JLabel(goLabelProps.getLabel("Proj_Name"));
		foLabel.setFont(Main.foFontStdLabel);
		goTxtProjectNm = new JTextField(20);
		// The document caps input at 30 characters of the name-and-spaces kind; it is set before
		// setText so the prefilled name also goes into that document.
		goTxtProjectNm.setDocument(new Main.JTextFieldLimit(30,Main.knTextFieldType_NameAndSpaces));
		goTxtProjectNm.setFont(Main.foFontStdField);
        // The project is only read here; field edits reach it only through onOK.
        TheProject foEditProject = goParentFrame.getProject();	// set temp project var
		String fsName = foEditProject.getName();
		goTxtProjectNm.setText(fsName);
		//======================================================================
		// Buttons
		//======================================================================
		JButton fButtonOk = new JButton(goLabelProps.getLabel("Btn_Ok"));
		fButtonOk.setFont(Main.foFontStdButton);
		fButtonOk.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) { onOK(); }
        });
		JButton fButtonCancel = new JButton(goLabelProps.getLabel("Btn_Cancel"));
		fButtonCancel.setFont(Main.foFontStdButton);
		fButtonCancel.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) { onCancel(); }
        });
		// -- - - - - -
        foLayout.setHorizontalGroup(foLayout.createSequentialGroup()
        	.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        		.addComponent(foLabel))
        	.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
        		.addComponent(goTxtProjectNm)
        		.addGroup(foLayout.createSequentialGroup()
        			.addComponent(fButtonOk)
        			.addComponent(fButtonCancel))));
       	// Horizontally the label has its own column and the field column holds the field with the
       	// buttons right-aligned beneath it; vertically label and field share a baseline row above
       	// the button row.
       	foLayout.setVerticalGroup(foLayout.createSequentialGroup()
        	.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        		.addComponent(foLabel)
        		.addComponent(goTxtProjectNm))
        	.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
        		.addComponent(fButtonOk)
        		.addComponent(fButtonCancel)));
        // Gives OK and Cancel the same width whatever their localized text lengths.
        foLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{fButtonOk, fButtonCancel});
        foLayout.setAutoCreateContainerGaps(true);
        foLayout.setAutoCreateGaps(true);
        // Installs the layout on the content pane it was created for, after both groups are
        // defined.
        foContentPane.setLayout(foLayout);
        //======================================================================
        // Init focus - call when dlg visible
        //======================================================================
        goTxtProjectNm.requestFocusInWindow();
        // Enter in the name field runs onOK, so the empty-name check applies there too.
        getRootPane().setDefaultButton(fButtonOk);
	}
	//====================================================================
	// handle ok
	//====================================================================
	private void onOK() {
		this.goLog.fWriteToLog(1,"DlgProjectEdit.onOK");

		String fsName = goTxtProjectNm.getText();
		// Only a field with no characters at all is rejected; a name made only of spaces passes.
		if (fsName.equalsIgnoreCase("")) {
			String fsTitle = goLabelProps.getLabel("Menu_Project");
			String fsErrorMsg = goLabelProps.getLabel("Menu_Project") + " ";
			fsErrorMsg = fsErrorMsg + goLabelProps.getLabel("Msg_FieldCannotBeNull");
			// After the message the return leaves this dialog open so the name can be corrected.
			JOptionPane.showMessageDialog(null,fsErrorMsg, fsTitle,JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Project name is set first, then the project is marked dirty with state 1.
		goParentFrame.getProject().setName(fsName);
       	goParentFrame.setDirtyProjectState(1);	// set dirty flag staus (new, modify, delete)
		// Copies the name onto the tree's current node so its displayed name matches, and flags
		// that node as modified.
		goParentTree.getCurrentTreeNode().setDiagName(fsName);	// sync the tree name
		goParentTree.getCurrentTreeNode().setDirtyFlag(1);	// set modify flag in tree node too
		// Closes only after a valid name has been written to both the project and the tree.
		dispose();
	}
	//====================================================================
	// handle cancel
	//====================================================================
	private void onCancel() {
		// Discards any edits, since only onOK writes to the project or the tree.
		dispose();
	}
}
