/*
 * A modal dialog that asks for a new diagram's name and type and, when confirmed, registers the
 * diagram with the parent frame's project and tree, makes it the current diagram and opens a
 * window for it. The constructor loads the labels for the frame's language, places the dialog near
 * the last tree click and builds the form through fInitGui. OK is the default button, so Enter
 * also runs onOK. onOK checks the name, creates an id, maps the chosen type to a code and then
 * updates the project, the tree and the frame in that order; Cancel and closing only dispose the
 * dialog.
 */
package com.IxmeLor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.UUID;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class DlgDiagramNew extends JDialog {

	private SingletonLocalLog goLog = null;
	private SingletonLabelProperties goLabelProps;

	private GuiBaseFrame goParentFrame = null;
	private GuiTree goParentTree = null;

	private JTextField goTxtDiagramNm = null;
	/**
	 * Its item order matters because onOK maps the selected index, not the label text, to a
	 * diagram type code.
	 */
	private JComboBox goCmbDiagTypeCd = null;

	public DlgDiagramNew(GuiBaseFrame foInParent) {
		super(foInParent, "Diagram - NEW", true);
		goLog = SingletonLocalLog.getInstance();

		goParentFrame = foInParent; // GuiBaseFrame
		goParentTree = goParentFrame.getTree();

		// Offsets the dialog 30 pixels right and down from the last mouse click recorded by the
		// tree, so it opens beside the node the user clicked.
		this.setLocation(goParentTree.getGnMouseClickX() + 30, goParentTree.getGnMouseClickY() + 30);

		String fsGuiLanguage = goParentFrame.getPref_GuiLanguage();
		goLabelProps = SingletonLabelProperties.getInstance();
		// Loads the label set for the GUI language before any getLabel call, so the title and
		// every label built in fInitGui are in that language.
		goLabelProps.getLabelProperties(fsGuiLanguage);

		this.setTitle(goLabelProps.getLabel("Diag_Title_New"));
        this.setFont(Main.foFontStdLabel);
		this.setIconImage(goParentFrame.getDeIcon().getImage());

		fInitGui();

		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				setVisible(false);
			}
		});
		pack();
		// Focus is requested after pack, once the components are laid out, so typing starts in the
		// name field.
		goTxtDiagramNm.requestFocusInWindow();
		this.setModal(true);
	}

	private void fInitGui() {
		goLog.fWriteToLog(1, "DlgDiagramNew.fInitGui");
		Container foContentPane = getContentPane();
		GroupLayout foLayout = new GroupLayout(foContentPane);

		JLabel foLabelDiagNm = new JLabel(goLabelProps.getLabel("Diag_Name"));
        foLabelDiagNm.setFont(Main.foFontStdLabel);
		goTxtDiagramNm = new JTextField(30);
        goTxtDiagramNm.setFont(Main.foFontStdField);
        // The document caps input at 30 characters of the name-and-spaces kind; the column count
        // above only sets the width.
        goTxtDiagramNm.setDocument(new Main.JTextFieldLimit(30, Main.knTextFieldType_NameAndSpaces));

		JLabel foLabelDiagTypeCd = new JLabel(goLabelProps.getLabel("Diag_Type"));
        foLabelDiagTypeCd.setFont(Main.foFontStdLabel);
		goCmbDiagTypeCd = new JComboBox();
        goCmbDiagTypeCd.setFont(Main.foFontStdField);
		// With three items added in this order, index 0 maps to code 1, index 1 to code 3 and
		// index 2 to code 4 in onOK.
		goCmbDiagTypeCd.addItem(goLabelProps.getLabel("Diag_Type_ERD"));
		goCmbDiagTypeCd.addItem(goLabelProps.getLabel("Diag_Type_DFD"));
		goCmbDiagTypeCd.addItem(goLabelProps.getLabel("Diag_Type_Swim"));

		JButton fButtonCancel = new JButton(goLabelProps.getLabel("Btn_Cancel"));
        fButtonCancel.setFont(Main.foFontStdButton);
		fButtonCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onCancel();
			}
		});
		JButton fButtonOk = new JButton(goLabelProps.getLabel("Btn_Ok"));
        fButtonOk.setFont(Main.foFontStdButton);
		fButtonOk.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onOK();
			}
		});

		foLayout.setHorizontalGroup(foLayout.createSequentialGroup()
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(foLabelDiagTypeCd)
						.addComponent(foLabelDiagNm))
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(goCmbDiagTypeCd)
						.addComponent(goTxtDiagramNm).addGroup(foLayout.createSequentialGroup().addComponent(fButtonOk)
						.addComponent(fButtonCancel))));

		foLayout.setVerticalGroup(foLayout.createSequentialGroup().addGroup(foLayout
				.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(foLabelDiagTypeCd)
				.addComponent(goCmbDiagTypeCd))
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(foLabelDiagNm)
						.addComponent(goTxtDiagramNm))
				.addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(fButtonOk)
						.addComponent(fButtonCancel)));

		foLayout.setAutoCreateContainerGaps(true);
		foLayout.setAutoCreateGaps(true);
		// Axis 0 is the horizontal one, so both buttons get the same width.
		foLayout.linkSize(0, new Component[]{fButtonOk, fButtonCancel});

		foContentPane.setLayout(foLayout);

		getRootPane().setDefaultButton(fButtonOk);
	}

	private void onOK() {
		goLog.fWriteToLog(1, "DlgDiagramProperties.onOK");
		String fsDiagPathFileNm = "";
		String fsName = "";
		int fnNewVersionNum = 1;
		int fnNewDiagTypeCd = 0;
		fsName = goTxtDiagramNm.getText().trim();
		// The name is trimmed first, so a name of only spaces is also refused; the message is
		// shown, nothing is registered and the dialog stays open.
		if (fsName.equalsIgnoreCase("")) {
			String fsTitle = goLabelProps.getLabel("Diag_Title_New");
			String fsErrorMsg = goLabelProps.getLabel("Diag_NameCannotBeNull");
			JOptionPane.showMessageDialog(null, fsErrorMsg, fsTitle, JOptionPane.QUESTION_MESSAGE);
			return;
		}
		// One random UUID string is passed to the project, the tree and the frame, tying the three
		// entries for this diagram together.
		UUID uuid = UUID.randomUUID();
		String fsDiagId = uuid.toString();
		if (goCmbDiagTypeCd.getSelectedIndex() == 0) {
			fnNewDiagTypeCd = 1;
		}
		if (goCmbDiagTypeCd.getSelectedIndex() == 1) {
			fnNewDiagTypeCd = 3;
		}
		if (goCmbDiagTypeCd.getSelectedIndex() == 2) {
			fnNewDiagTypeCd = 4;
		}

		// add this new diagram to Project's lists
		goParentFrame.getProject().fAddDiagramToLists(fsDiagPathFileNm, fsName, fsDiagId, fnNewVersionNum, fnNewDiagTypeCd);

		// add this new diagram to the tree
		goParentFrame.getTree().fAddDiagToTree(fsName, fsDiagPathFileNm, fsDiagId, fnNewVersionNum, 2);
		goParentFrame.getTree().fExpandAllNodes(goParentFrame.getTree(), 0, goParentFrame.getTree().getRowCount());
		
		goParentFrame.setDirtyProjectState(1);
		// createNewDiagram makes the new diagram current, so the getCurrDiagram calls below must
		// come after it to configure this diagram.
		goParentFrame.createNewDiagram(fsDiagPathFileNm, fsName, fsDiagId); //-- the new Diagram becomes the current one
		goParentFrame.getCurrDiagram().setDiagTypeCd(fnNewDiagTypeCd);
		goParentFrame.getCurrDiagram().setRelationLineTypeCd(2);
		goParentFrame.getCurrDiagram().setShowVerbFlag(1);

		// The window title appends a four-digit version, for example "Sales" with version 1
		// becomes "Sales V0001".
		String fsDiagName = fsName + " V" + String.format("%04d", fnNewVersionNum);
		goParentFrame.createNewWindowWithDiagram(fsDiagName);
		dispose();
	}

	private void onCancel() {
		// Disposes without touching the project, the tree or the frame.
		dispose();
	}

}
