/*
 * Shows a modal dialog for viewing and editing a diagram's name, verb flag, page-grid flag and
 * print orientation, with labels in the user's preferred GUI language. The constructor links the
 * diagram, its frame and tree, then calls initUI to build the form. initUI fills each control from
 * the diagram. OK copies the controls back into the diagram, marks the current tree node dirty and
 * refreshes the tree, internal frame title and Windows menu. Both OK and Cancel end by disposing
 * the dialog.
 */
package com.IxmeLor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Show the current DFD diagram's properties.
 * 
 */
public class DlgDfdDiagramProperties extends JDialog {

   /**
    * Shared log; each entry point writes its method name at level 1.
    */
   private SingletonLocalLog goLog = null; // provide connection to local log
                                           // file

   /** handle to the one-and-only instance of SingletonLabelProperties */
   private SingletonLabelProperties goLabelProps;

   /**
    * Frame that owns the diagram; it supplies the tree, language preference and icon, and is
    * refreshed on OK.
    */
   private GuiBaseFrame goParentFrame = null;

   private TheDiagram goParentDiagram = null;

   /**
    * Tree whose current node is assumed, in onOK, to be the node for this diagram.
    */
   private GuiTree goParentTree = null;

   /**
    * Editable name field; onOK reads it back, so it must be a field and not a local.
    */
   private JTextField goDiagName = null;

   /**
    * Index 0 is No and 1 is Yes, so the selected index is the flag value itself.
    */
   private JComboBox goCmbShowVerbFlag = null;

   private JComboBox goCmbShowPageGrid = null;

   /**
    * Index 0 is landscape and 1 is portrait, matching the diagram's orientation code.
    */
   private JComboBox goCmbPageOrientation = null;

   /**
    * Constructor
    * 
    * @param foInDiag
    *           The diagram whose properties are shown and edited
    */
   public DlgDfdDiagramProperties(TheDiagram foInDiag) {
      // The diagram must be set before the frame and tree are looked up, since both come from it.
      goLog = SingletonLocalLog.getInstance();
      goParentDiagram = foInDiag;
      goParentFrame = goParentDiagram.getParentFrame();
      goParentTree = goParentFrame.getTree();

      String fsGuiLanguage = goParentFrame.getPref_GuiLanguage();
      goLabelProps = SingletonLabelProperties.getInstance();
      // Labels are loaded for the frame's language before any getLabel call, including the title
      // on the next line, so every caption uses that language.
      goLabelProps.getLabelProperties(fsGuiLanguage); // ensure label is in sync
                                                      // with user's preferred
                                                      // language

      setTitle(goLabelProps.getLabel("DFD_PropertiesTitle"));
      setFont(Main.foFontMenuBar);

      setIconImage(goParentFrame.getDeIcon().getImage());

      // initUI reads goLabelProps and goParentDiagram, so it has to run after both are set above.
      initUI(); // initialize the GUI

      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      // With DISPOSE_ON_CLOSE, windowClosed fires after the "X" box disposes the window; hiding it
      // here puts that path in the same hidden state as OK and Cancel.
      addWindowListener(new WindowAdapter() {

         // WindowAdapter needed to ensure close dialog box
         // via "X" box in upper right closes properly also
         @Override
         public void windowClosed(WindowEvent fwndStubWindowevent) {
            DlgDfdDiagramProperties.this.setVisible(false);
         }
      });

      setSize(700, 500);
      // pack gives the window the preferred size computed by the GroupLayout.
      pack();
      setLocationRelativeTo(null); // Make sure when dlg is started, screen
                                   // always centered
      setModal(true);
   }

   /**
    * Builds five label/control rows plus OK and Cancel, each control filled from the diagram's
    * current values.
    */
   private void initUI() {
      goLog.fWriteToLog(1, "DlgDfdDiagramProperties.initUI");

      Container foContentPane = getContentPane();
      GroupLayout foLayout = new GroupLayout(foContentPane);

      JLabel foLabelDiagramFileName = new JLabel(
            goLabelProps.getLabel("Diag_File"));
      foLabelDiagramFileName.setFont(Main.foFontStdLabel);

      // Display only: it is disabled, and onOK takes the file name from the diagram, not from this
      // field.
      JTextField foDiagFileName = new JTextField(10);
      foDiagFileName.setFont(Main.foFontStdLabel);
      foDiagFileName.setEnabled(false);
      foDiagFileName.setText(goParentDiagram.getFileName());

      JLabel foLabelDiagramName = new JLabel(goLabelProps.getLabel("Diag_Name"));
      foLabelDiagramName.setFont(Main.foFontStdLabel);

      goDiagName = new JTextField(10);
      // The document is replaced before setText, so the initial name also passes through
      // Main.JTextFieldLimit, built with 40 and the name-and-spaces type.
      goDiagName
            .setDocument(new Main.JTextFieldLimit(40, Main.knTextFieldType_NameAndSpaces));
      goDiagName.setFont(Main.foFontStdField);
      goDiagName.setText(goParentDiagram.getName());

      JLabel foLabelShowVerbFlag = new JLabel(
            goLabelProps.getLabel("Diag_ShowVerbFlag"));
      foLabelShowVerbFlag.setFont(Main.foFontStdLabel);

      goCmbShowVerbFlag = new JComboBox();
      goCmbShowVerbFlag.setFont(Main.foFontStdField);
      goCmbShowVerbFlag.addItem(goLabelProps.getLabel("Val_No")); // index 0
      goCmbShowVerbFlag.addItem(goLabelProps.getLabel("Val_Yes")); // index 1
      // setSelectedIndex throws IllegalArgumentException for an index outside -1..1, so the
      // diagram's flag must be 0 or 1. For example, a flag of 1 selects Yes.
      goCmbShowVerbFlag.setSelectedIndex(goParentDiagram.getShowVerbFlag());

      JLabel foLabelShowPageGridFlag = new JLabel(
            goLabelProps.getLabel("Diag_ShowPageGridFlag"));
      foLabelShowPageGridFlag.setFont(Main.foFontStdLabel);

      goCmbShowPageGrid = new JComboBox();
      goCmbShowPageGrid.setFont(Main.foFontStdField);
      goCmbShowPageGrid.addItem(goLabelProps.getLabel("Val_No")); // index 0
      goCmbShowPageGrid.addItem(goLabelProps.getLabel("Val_Yes")); // index 1
      goCmbShowPageGrid.setSelectedIndex(goParentDiagram.getShowPageGridFlag());

      JLabel foLabelPrintOrientation = new JLabel(
            goLabelProps.getLabel("Diag_OrientationCd"));
      foLabelPrintOrientation.setFont(Main.foFontStdLabel);

      goCmbPageOrientation = new JComboBox();
      goCmbPageOrientation.setFont(Main.foFontStdField);
      goCmbPageOrientation.addItem(goLabelProps
            .getLabel("Diag_OrientationCd_Landscape")); // index 0
      goCmbPageOrientation.addItem(goLabelProps
            .getLabel("Diag_OrientationCd_Portrait")); // index 1
      // Same rule as the flag boxes: an orientation code of 0 shows landscape, 1 portrait,
      // anything else past 1 throws.
      goCmbPageOrientation
            .setSelectedIndex(goParentDiagram.getPrintOrientation());

      // Buttons on the frame.
      JButton fbButtonOk = new JButton(goLabelProps.getLabel("Btn_Ok"));
      fbButtonOk.setFont(Main.foFontStdButton);
      fbButtonOk.addActionListener(new java.awt.event.ActionListener() {

         public void actionPerformed(java.awt.event.ActionEvent fActionEvent) {
            onOK();
         }
      });

      // Create a Cancel button
      JButton fButtonCancel = new JButton(goLabelProps.getLabel("Btn_Cancel"));
      fButtonCancel.setFont(Main.foFontStdButton);
      fButtonCancel.addActionListener(new java.awt.event.ActionListener() {

         public void actionPerformed(java.awt.event.ActionEvent fActionEvent) {
            onCancel();
         }
      });

      // Use both horizonal and vertical groups for each component. Define the
      // labels to
      // be of same size and the fields to grow and shrink as necessary
      foLayout.setHorizontalGroup(
            foLayout.createSequentialGroup().addGroup(foLayout
                  .createParallelGroup(GroupLayout.Alignment.TRAILING)
                  .addComponent(foLabelDiagramFileName)
                  .addComponent(foLabelDiagramName)
                  .addComponent(foLabelShowVerbFlag)
                  .addComponent(foLabelShowPageGridFlag)
                  .addComponent(foLabelPrintOrientation))
                  .addGroup(foLayout.createParallelGroup()
                        .addComponent(foDiagFileName).addComponent(goDiagName)
                        .addComponent(goCmbShowVerbFlag)
                        .addComponent(goCmbShowPageGrid)
                        .addComponent(goCmbPageOrientation))
                  .addGroup(foLayout
                        .createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addGroup(foLayout.createSequentialGroup()
                              .addComponent(fbButtonOk)
                              .addComponent(fButtonCancel))));

      // Every component must appear in both the horizontal and vertical groups, or GroupLayout
      // throws IllegalStateException at layout time. The outer parallel group starts the buttons
      // at the top, beside the file name row.
      foLayout.setVerticalGroup(foLayout.createParallelGroup()
            .addGroup(foLayout.createSequentialGroup()
                  .addGroup(foLayout
                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(foLabelDiagramFileName)
                        .addComponent(foDiagFileName))
                  .addGroup(foLayout
                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(foLabelDiagramName)
                        .addComponent(goDiagName))
                  .addGroup(foLayout
                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(foLabelShowVerbFlag)
                        .addComponent(goCmbShowVerbFlag))
                  .addGroup(foLayout
                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(foLabelShowPageGridFlag)
                        .addComponent(goCmbShowPageGrid))
                  .addGroup(foLayout
                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(foLabelPrintOrientation)
                        .addComponent(goCmbPageOrientation)))
            .addGroup(foLayout.createSequentialGroup().addGroup(
                  foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(fbButtonOk).addComponent(fButtonCancel))));

      // make sure the two buttons, Cancel, OK, are the same size
      foLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] { fButtonCancel, fbButtonOk });

      // Set up the structure within the content pane. Set to true to ensure
      // automatic gaps around edge, between components
      foLayout.setAutoCreateContainerGaps(true);
      foLayout.setAutoCreateGaps(true);

      // The layout is installed only after all groups are defined.
      foContentPane.setLayout(foLayout);

   }

   /**
    * Writes the controls back to the diagram, then updates the tree and frame so the new name
    * shows everywhere.
    */
   private void onOK() {
      goLog.fWriteToLog(1, "DlgDfdDiagramProperties.onOK");

      String fsDiagId = "";
      String fsDiagFileNm = "";
      String fsName = "";

      // Get data from the UI to update the diagram

      fsDiagId = goParentDiagram.getDiagId();
      fsDiagFileNm = goParentDiagram.getFileName();

      // Surrounding spaces are dropped, so "  Sales  " is stored as "Sales". An all-blank entry is
      // stored as an empty name, since no check is made.
      fsName = goDiagName.getText().trim();

      goParentDiagram.setName(fsName);

      // The selected index is stored directly as the flag: Yes gives 1 and No gives 0.
      goParentDiagram.setShowVerbFlag(goCmbShowVerbFlag.getSelectedIndex());
      goParentDiagram.setShowPageGridFlag(goCmbShowPageGrid.getSelectedIndex());
      goParentDiagram
            .setPrintOrientation(goCmbPageOrientation.getSelectedIndex());

      // It could be the diagram name changed - update the treenode diagName
      goParentTree.getCurrentTreeNode().setDiagName(fsName);
      // Setting the dirty flag to 1 marks the node as changed, even if no value actually differs.
      goParentTree.getCurrentTreeNode()
            .setDirtyFlag(1);

      // show the updated name on the tree
      goParentFrame.refreshTree();

      // show the updated name on the corresponding diagram
      goParentFrame.updateInternalFrameName(fsDiagId, fsDiagFileNm);
      // The Windows menu is rebuilt after the frame rename, so its entries use the new name.
      goParentFrame.buildWindowsMenu();

      // Disposing closes the dialog and ends the modal wait of the caller that showed it.
      dispose();
   }

   // Close the properties dialog box
   private void onCancel() {
      dispose();
   }

}
