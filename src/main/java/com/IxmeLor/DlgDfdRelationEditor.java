/*
 * Shows a modal dialog that edits the verb of one relation and then hands the edited objects to
 * the diagram. The constructor builds a new TheRelation from the given one and a new TheEntity
 * from that relation's to-entity, and all edits go to these two objects. OK writes the verb into
 * the relation, then passes both objects to the diagram's setters and disposes. Cancel, or closing
 * the window, calls fRemoveMouseAdapter on the relation object and disposes without giving the
 * diagram anything.
 */
package com.IxmeLor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public class DlgDfdRelationEditor extends JDialog
{
  private SingletonLocalLog goLog = null;
  private SingletonLabelProperties goLabelProps;    // Labels

  private GuiBaseFrame goParentFrame = null;
  private TheDiagram goParentDiagram = null;

  /**
   * Built in the constructor from the relation passed in, and edited by onOK. It is the object
   * handed to the diagram on OK, so the caller's argument is used only to construct it.
   */
  private TheRelation goTheRelationCopy = null;
  /**
   * Built from the to-entity of goTheRelationCopy together with the diagram. onOK passes it to
   * three diagram setters.
   */
  private TheEntity goTheEntityToCopy = null;

  /**
   * Kept as a field because onOK reads its text after the layout method that created it has
   * returned.
   */
  private JTextArea goTxtRelationVerbNm = null;

  //--------------------------------------------------------------------------------------------------------------------------------------------
  // XML name:  RelEntEdit
  //--------------------------------------------------------------------------------------------------------------------------------------------
  public DlgDfdRelationEditor(TheDiagram foInDiag, TheRelation foInRelation)
  {
    goLog = SingletonLocalLog.getInstance();

    goParentDiagram = foInDiag;
    goParentFrame = goParentDiagram.getParentFrame();

    goTheRelationCopy = new TheRelation( foInRelation );
    goTheEntityToCopy = new TheEntity( goTheRelationCopy.getEntityTo(), goParentDiagram );

    String fsGuiLanguage = goParentFrame.getPref_GuiLanguage();
    goLabelProps = SingletonLabelProperties.getInstance();
    // The label set for the GUI language must be loaded before any getLabel call, and both the
    // title and fGuiSetup_Tabs make such calls.
    goLabelProps.getLabelProperties(fsGuiLanguage);

    this.setTitle( goLabelProps.getLabel("RelEntEdit_Title") );
    this.setFont( Main.foFontStdField );
    this.setIconImage( goParentFrame.getDeIcon().getImage() );

    // Runs after both working objects exist, because the setup reads them to fill the entity name
    // fields and the verb text.
    this.fGuiSetup_Tabs();

    // The window-closing handler below sends the title-bar close through onCancel, so it discards
    // edits the same way the Cancel button does before the dialog is disposed.
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    addWindowListener( new WindowAdapter()
    {
      public void windowClosing(WindowEvent e) {
        onCancel();
      }
      public void windowClosed(WindowEvent e) {
        setVisible(false);
      }
    });

    setSize( 700, 500 );
    // pack resizes the dialog to the layout's preferred size, so the 700x500 set just above does
    // not survive.
    pack();
    setLocationRelativeTo(null);
    // Modality is set before the caller shows the dialog, so the caller's setVisible(true) blocks
    // until onOK or onCancel disposes it.
    setModal(true);
    
  }

  //--------------------------------------------------------------------------------------------------------------------------------------------
  // Name:  fGuiSetup_Tabs
  //--------------------------------------------------------------------------------------------------------------------------------------------
  private void fGuiSetup_Tabs()
  {
    goLog.fWriteToLog(1,"DlgRelationEditor.fGuiSetup_Tabs");

    Container foContentPane = this.getContentPane();
    GroupLayout foLayout = new GroupLayout( foContentPane );

    // Labels & Text Fields
    JLabel foLabelFrom = new JLabel( goLabelProps.getLabel("RelEdit_Prop_FromEntityNm") );
    foLabelFrom.setFont( Main.foFontStdLabel );

    JLabel foLabelTo = new JLabel( goLabelProps.getLabel("RelEdit_Prop_ToEntityNm") );
    foLabelTo.setFont( Main.foFontStdLabel );

    JTextField foTxtFromEntityNm = new JTextField( 20 );
    // Both entity name fields are disabled, so they only display names and the verb is the only
    // value a user can change.
    foTxtFromEntityNm.setEnabled(false);
    foTxtFromEntityNm.setFont( Main.foFontStdLabel );
    foTxtFromEntityNm.setText( goTheRelationCopy.getEntityFrom().getLogicalName() );

    JTextField foTxtToEntityNm = new JTextField( 20 );
    foTxtToEntityNm.setEnabled(false);
    foTxtToEntityNm.setFont( Main.foFontStdLabel );
    foTxtToEntityNm.setText( goTheEntityToCopy.getLogicalName() );

    JLabel foLabelRelationVerbNm = new JLabel( goLabelProps.getLabel("RelEdit_Prop_Verb") );
    foLabelRelationVerbNm.setFont( Main.foFontStdLabel );

    // The area is 3 rows by 30 columns and wraps at word boundaries. Because long verbs wrap
    // instead of widening, the scroll pane below can turn its horizontal bar off.
    goTxtRelationVerbNm = new JTextArea (3, 30);
    goTxtRelationVerbNm.setLineWrap(true);
    goTxtRelationVerbNm.setWrapStyleWord( true );
    goTxtRelationVerbNm.setBounds( 100, 30, 250, 100 );
    goTxtRelationVerbNm.setBorder(BorderFactory.createLineBorder(Color.gray));
    goTxtRelationVerbNm.setFont( Main.foFontStdField );
    goTxtRelationVerbNm.setText( goTheRelationCopy.getRelationVerb() );

    // The layout receives this scroll pane, not the text area, so the verb row is sized from the
    // pane.
    JScrollPane foDescScrollPane = new JScrollPane( goTxtRelationVerbNm,
          ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
          ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );

    // Buttons
    JButton fButtonCancel =  new JButton( goLabelProps.getLabel("Btn_Cancel"));
    fButtonCancel.setFont( Main.foFontStdField );
    fButtonCancel.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        onCancel();
      }
    });

    JButton fButtonOk =  new JButton( goLabelProps.getLabel("Btn_Ok"));
    fButtonOk.setFont( Main.foFontStdField );
    fButtonOk.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        onOK();
      }
    });

    // Adjust layout

    foLayout.setHorizontalGroup( foLayout.createSequentialGroup()
        .addGroup( foLayout.createParallelGroup()
            .addComponent( foLabelFrom )
            .addComponent( foLabelTo )
            .addComponent( foLabelRelationVerbNm )
         )
        .addGroup( foLayout.createParallelGroup()
            .addComponent( foTxtFromEntityNm )
            .addComponent( foTxtToEntityNm )
            .addComponent( foDescScrollPane)
            .addGroup( foLayout.createSequentialGroup()
                .addComponent( fButtonOk )
                .addComponent( fButtonCancel )
            )
        )
    );

    // Each of the first three rows aligns a label with its field on the baseline. The buttons sit
    // in a fourth row under the field column.
    foLayout.setVerticalGroup( foLayout.createSequentialGroup()
        .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent( foLabelFrom )
            .addComponent( foTxtFromEntityNm )
        )
        .addGroup(foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent( foLabelTo )
            .addComponent( foTxtToEntityNm )
        )
        .addGroup( foLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent( foLabelRelationVerbNm )
            .addComponent( foDescScrollPane )
        )
        .addGroup( foLayout.createParallelGroup( GroupLayout.Alignment.TRAILING )
            .addComponent(fButtonOk)
            .addComponent(fButtonCancel)
        )
    );

    // Gives OK and Cancel the same width, whatever the lengths of their translated labels.
    foLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {fButtonCancel, fButtonOk} );

    foLayout.setAutoCreateContainerGaps(true);
    foLayout.setAutoCreateGaps(true);

    // The layout is installed only after both groups are complete.
    foContentPane.setLayout(foLayout);
  }

  //--------------------------------------------------------------------------------------------------------------------------------------------
  // Event:  onOK
  //--------------------------------------------------------------------------------------------------------------------------------------------
  private void onOK()
  {
    goLog.fWriteToLog(1,"DlgRelationEditor.onOK");

    // The verb is read only when OK is pressed. Text typed and then cancelled never reaches the
    // relation object.
    goTheRelationCopy.setRelationVerb( goTxtRelationVerbNm.getText() );

    // update ent and rel in diagram
    goParentDiagram.setCurrRelation(goTheRelationCopy);     // set selected entity's RELATION ID to new relation
    // setCurrRelation and setDiagramsRelation receive the relation before the three entity calls
    // below run, and setCurrEntityInRelations comes last.
    goParentDiagram.setDiagramsRelation(goTheRelationCopy); // replace the old selected relation (in DiagRelation)
    goParentDiagram.setCurrEntity(goTheEntityToCopy);      // set selected entity's CHILD ENTITY ID to new entity
    goParentDiagram.setDiagramsEntity( goTheEntityToCopy );  // replace the old selected entity (in DiagEntity)
    goParentDiagram.setCurrEntityInRelations( goTheEntityToCopy ); // replace the THE OLD ENTITY in relation ID with new entity

    dispose();
  }

  //--------------------------------------------------------------------------------------------------------------------------------------------
  // Event:  onCancel
  //--------------------------------------------------------------------------------------------------------------------------------------------
  private void onCancel()
  {
    // Nothing is passed to the diagram on this path, so the changes made in the dialog are dropped
    // along with the two working objects.
    goTheRelationCopy.fRemoveMouseAdapter();
    dispose();
  }

}
