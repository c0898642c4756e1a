package com.IxmeLor;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

public class GuiToolBar extends JToolBar {
   private SingletonLabelProperties goLabelProps = null;	  

   private GuiBaseFrame goParentFrame = null;
    
   private JLabel goLabelScaling = null;
   private JLabel goLabelZoom = null;
   private JLabel goLabelZoomPct = null;       
   private JComboBox goComboSize = null;
   private JButton goButton_Diag_New = null;
   private JButton goButton_Diag_Open = null;
   private JButton goButton_Diag_Save = null;
   private JButton goButton_Diag_Close = null;
   private JButton goButton_Diag_Print = null;
	
   private JButton goButton_Zoom_Minus = null;
   private JButton goButton_Zoom_Plus = null;
   private JButton goButton_TextBox = null;
   private JButton goButton_Pointer = null;
   private JButton goButton_Table = null;
   private JButton goButton_Link = null;
   private JButton goButton_DFDProcess = null;
   private JButton goButton_DFDExternalEntity = null;
   private JButton goButton_DFDDataStore = null;
   private JButton goButton_DFDDocument = null;
   private JButton goButton_Swim_Lane = null;
   private JButton goButton_Swim_Start = null;
   private JButton goButton_Swim_Stop = null;
   private JButton goButton_Swim_TaskRect = null;
   private JButton goButton_Swim_GatewayDiamond = null;
   private JButton goButton_Swim_DiskDrive = null;
	
   public GuiToolBar(GuiBaseFrame foInParent) {
      this.goParentFrame = foInParent;
      
	   // ---get a handle to the string table:
	   goLabelProps = SingletonLabelProperties.getInstance();
	   // The label table is loaded for the parent's GUI language before createToolBarUI, because
	   // every tooltip and label there is looked up through goLabelProps.
	   goLabelProps.getLabelProperties(goParentFrame.getPref_GuiLanguage());
	   
      // createToolBarUI must run before calcDiagButtons, which dereferences the buttons created
      // there.
      createToolBarUI();
      calcDiagButtons();
   }
	
   private void createToolBarUI() {		

      // Store a handle to the icon
      ImageIcon Icon_Diag_New = new ImageIcon("resources/toolbaricons/New.png");  

      // Store information about the button
      this.goButton_Diag_New = new JButton(Icon_Diag_New);
      this.goButton_Diag_New.setToolTipText(goLabelProps.getLabel("Menu_Diagram_New2"));
      goButton_Diag_New.addActionListener(event -> {
         goParentFrame.fAction_Diag_New();     
      });	

      // Store a handle to the icon
      ImageIcon Icon_Diag_Open = new ImageIcon("resources/toolbaricons/Open.png");  

      // Store information about the button
      this.goButton_Diag_Open = new JButton(Icon_Diag_Open);
      this.goButton_Diag_Open.setToolTipText(goLabelProps.getLabel("Menu_Diagram_Open"));
      this.goButton_Diag_Open.addActionListener(event -> {
         goParentFrame.fAction_Diag_Open();     
      });	

      // Store a handle to the icon
      ImageIcon Icon_Diag_Save = new ImageIcon("resources/toolbaricons/Save.png");  

      // Store information about the button
      this.goButton_Diag_Save = new JButton(Icon_Diag_Save);
      this.goButton_Diag_Save.setToolTipText(goLabelProps.getLabel("Menu_Diagram_Save"));
      this.goButton_Diag_Save.addActionListener(event -> {
         goParentFrame.fAction_Diag_Save();     
      });	

      // Store a handle to the icon
      ImageIcon Icon_Diag_Close = new ImageIcon("resources/toolbaricons/Close.png");  

      // Store information about the button
      this.goButton_Diag_Close = new JButton(Icon_Diag_Close);
      this.goButton_Diag_Close.setToolTipText(goLabelProps.getLabel("Menu_Diagram_Close"));
      this.goButton_Diag_Close.addActionListener(event -> {
         goParentFrame.fAction_Diag_Close();     
      });		

      // Store a handle to the icon
      ImageIcon Icon_Diag_Print = new ImageIcon("resources/toolbaricons/Print.png");  

      // Store information about the button
      this.goButton_Diag_Print = new JButton(Icon_Diag_Print);
      this.goButton_Diag_Print.setToolTipText(goLabelProps.getLabel("Menu_Diagram_Print"));
      this.goButton_Diag_Print.addActionListener(event -> {
         goParentFrame.fAction_Diag_Print();     
      });		    
                  
	   this.goLabelScaling = new JLabel();
	   this.goLabelScaling.setText(goLabelProps.getLabel("Toolbar_Scale"));  
	   
	   // define the scale options:
	   String[] fsSizeOptionsList = {"30%", "40%", "50%", "60%", "70%", "80%", "90%", "100%", "120%", "150%"};
       
      // Define the combo box values
      this.goComboSize = new JComboBox<String>(fsSizeOptionsList);
      	      
		// size the combo box and select the default scale:
      goComboSize.setPrototypeDisplayValue("XXXXX");
      // Must name an existing entry exactly. An unknown string leaves the selection unchanged on a
      // non-editable combo.
      goComboSize.setSelectedItem("100%");

      // The listener runs for user picks and also for programmatic selection such as
      // setScaleOption. The default "100%" is selected before this listener is attached, so
      // building the toolbar does not call fAction_Diag_ChangeSize.
      goComboSize.addActionListener(event -> {
	      String fsValue = goComboSize.getSelectedItem().toString();

	      // ---convert the percentage text to a scale factor:
	      fsValue = fsValue.replace("%", "");
			// Parsing only works because every option is digits followed by "%". An option in any
			// other form would throw NumberFormatException here. For example, "120%" becomes
			// "120", then 120.0, then 1.2.
			double fdScale = Double.parseDouble(fsValue);
			fdScale = fdScale / 100;	         
	      goParentFrame.fAction_Diag_ChangeSize(fdScale);
      });
	
      this.goLabelZoom = new JLabel();
	   this.goLabelZoom.setText(goLabelProps.getLabel("Toolbar_Zoom"));  	       	   	   

      this.goLabelZoomPct = new JLabel();
      // Initial text only. setZoomValue replaces it with the current diagram's zoom.
      this.goLabelZoomPct.setText("100%");
	
	  
      // Store a handle to the icon
      ImageIcon Icon_Zoom_Minus = new ImageIcon("resources/toolbaricons/ToolBar_ZoomMinus.png");  

      // Store information about the button
      this.goButton_Zoom_Minus = new JButton(Icon_Zoom_Minus);
      this.goButton_Zoom_Minus.setToolTipText(goLabelProps.getLabel("Tooltip_Zoom_Minus"));
      // The zoom buttons are borderless and sized 20x16 so they sit compactly around the zoom
      // percentage label.
      this.goButton_Zoom_Minus.setBorderPainted(false);	//removes border of jbutton
      this.goButton_Zoom_Minus.setPreferredSize(new Dimension(20,16));
      this.goButton_Zoom_Minus.addActionListener(event -> {
         goParentFrame.fAction_Diag_ZoomMinus();     
      });	      
         
      // Store a handle to the icon
      ImageIcon Icon_Zoom_Plus = new ImageIcon("resources/toolbaricons/ToolBar_ZoomPlus.png");  

      // Store information about the button
      this.goButton_Zoom_Plus = new JButton(Icon_Zoom_Plus);
      this.goButton_Zoom_Plus.setToolTipText(goLabelProps.getLabel("Tooltip_Zoom_Plus"));
      this.goButton_Zoom_Plus.setBorderPainted(false);	//removes border of jbutton
      this.goButton_Zoom_Plus.setPreferredSize(new Dimension(20,16));
      this.goButton_Zoom_Plus.addActionListener(event -> {
            goParentFrame.fAction_Diag_ZoomPlus();     
      });	

      // Store a handle to the icon
      ImageIcon Icon_Text = new ImageIcon("resources/toolbaricons/ToolBar_TextIcon.png");              

      // Store information about the button
      this.goButton_TextBox = new JButton(Icon_Text);
      this.goButton_TextBox.setToolTipText(goLabelProps.getLabel("Tooltip_Pointer_TextBox"));
      this.goButton_TextBox.addActionListener(event -> {
         goParentFrame.fAction_Diagram_PointerTextAdd(); 	       
      });	      

      // Store a handle to the icon
      ImageIcon Icon_Pointer = new ImageIcon("resources/toolbaricons/ToolBar_Pointer.png");              

      // Store information about the button
      this.goButton_Pointer = new JButton(Icon_Pointer);
      this.goButton_Pointer.setToolTipText(goLabelProps.getLabel("Tooltip_Pointer_Default"));
      this.goButton_Pointer.addActionListener(event -> {
         goParentFrame.fAction_Diagram_PointerReset();     
      });	      
      
      // Store a handle to the icon
      ImageIcon Icon_Table = new ImageIcon("resources/toolbaricons/ToolBar_Table.png");              
      
      // Store information about the button
      this.goButton_Table = new JButton(Icon_Table);
      this.goButton_Table.setToolTipText(goLabelProps.getLabel("Tooltip_Pointer_AddEntity"));
      this.goButton_Table.addActionListener(event -> {
         goParentFrame.fAction_Diagram_PointerTableAdd();     
      });	      
      
      // Store a handle to the icon
      ImageIcon Icon_Link = new ImageIcon("resources/toolbaricons/ToolBar_LinkPk.png");              
      
      // Store information about the button
      this.goButton_Link = new JButton(Icon_Link);
      this.goButton_Link.setToolTipText(goLabelProps.getLabel("Tooltip_Pointer_AddRelation"));
      this.goButton_Link.addActionListener(event -> {
         goParentFrame.fAction_Diagram_PointerLinkPKAdd();     
      });	      
         
      // Store a handle to the icon
      ImageIcon Icon_DfdProcess = new ImageIcon("resources/toolbaricons/ToolBar_DfdProcess.png");              

      // Store information about the button
      this.goButton_DFDProcess = new JButton(Icon_DfdProcess);
      this.goButton_DFDProcess.setToolTipText(goLabelProps.getLabel("Tooltip_Pointer_DFD_AddProcess"));
      this.goButton_DFDProcess.addActionListener(event -> {
         // The integer passed to fAction_Diagram_PointerDFD selects the shape: 12 for process, 11
         // for external entity, 13 for data store and 14 for document. These values must stay in
         // step with what the parent frame expects.
         goParentFrame.fAction_Diagram_PointerDFD(12);    
      });	      
           
      // Store a handle to the icon
      ImageIcon Icon_ExternalEntity = new ImageIcon("resources/toolbaricons/ToolBar_DfdExternalEntity.png");              

      // Store information about the button
      this.goButton_DFDExternalEntity = new JButton(Icon_ExternalEntity);
      this.goButton_DFDExternalEntity.setToolTipText(goLabelProps.getLabel("Tooltip_Pointer_DFD_AddExternalEntity"));
      this.goButton_DFDExternalEntity.addActionListener(event -> {
         goParentFrame.fAction_Diagram_PointerDFD(11);    
      });	   
      
      // Store a handle to the icon
      ImageIcon Icon_DataStore = new ImageIcon("resources/toolbaricons/ToolBar_DfdDataStore.png");              

      // Store information about the button
      this.goButton_DFDDataStore = new JButton(Icon_DataStore);
      this.goButton_DFDDataStore.setToolTipText(goLabelProps.getLabel("Tooltip_Pointer_DFD_AddDataStore"));
      this.goButton_DFDDataStore.addActionListener(event -> {
         goParentFrame.fAction_Diagram_PointerDFD(13);    
      });	   
      
      // Store a handle to the icon
      ImageIcon Icon_Document = new ImageIcon("resources/toolbaricons/ToolBar_DfdDocumentIcon.png");              

      // Store information about the button
      this.goButton_DFDDocument = new JButton(Icon_Document);
      // This reuses the data store tooltip key, so the document button shows the same tooltip text
      // as the data store button.
      this.goButton_DFDDocument.setToolTipText(goLabelProps.getLabel("Tooltip_Pointer_DFD_AddDataStore"));
      this.goButton_DFDDocument.addActionListener(event -> {
         goParentFrame.fAction_Diagram_PointerDFD(14);    
      });	
      
      // Store a handle to the icon
      ImageIcon Icon_Lane = new ImageIcon("resources/toolbaricons/ToolBar_SwimIcon_Lane.png");              

      // Store information about the button
      this.goButton_Swim_Lane = new JButton(Icon_Lane);
      this.goButton_Swim_Lane.setToolTipText(goLabelProps.getLabel("Tooltip_Pointer_Swim_AddLane"));
      this.goButton_Swim_Lane.addActionListener(event -> {
         // Swim-lane shape codes run from 20 to 24: lane, start, stop, task and gateway, passed to
         // fAction_Diagram_PointerSwim.
         goParentFrame.fAction_Diagram_PointerSwim(20);     
      });	      
      
      // Store a handle to the icon
      ImageIcon Icon_Start = new ImageIcon("resources/toolbaricons/ToolBar_SwimIcon_Start.png");              

      // Store information about the button
      this.goButton_Swim_Start = new JButton(Icon_Start);
      this.goButton_Swim_Start.setToolTipText(goLabelProps.getLabel("Tooltip_Pointer_Swim_AddStart"));
      this.goButton_Swim_Start.addActionListener(event -> {
         goParentFrame.fAction_Diagram_PointerSwim(21);     
      });	            
      
      // Store a handle to the icon
      ImageIcon Icon_Stop = new ImageIcon("resources/toolbaricons/ToolBar_SwimIcon_Stop.png");              

      // Store information about the button
      this.goButton_Swim_Stop = new JButton(Icon_Stop);
      this.goButton_Swim_Stop.setToolTipText(goLabelProps.getLabel("Tooltip_Pointer_Swim_AddStop"));
      this.goButton_Swim_Stop.addActionListener(event -> {
         goParentFrame.fAction_Diagram_PointerSwim(22);     
      });	   
      
      // Store a handle to the icon
      ImageIcon Icon_Task = new ImageIcon("resources/toolbaricons/ToolBar_SwimIcon_Task.png");              

      // Store information about the button
      this.goButton_Swim_TaskRect = new JButton(Icon_Task);
      this.goButton_Swim_TaskRect.setToolTipText(goLabelProps.getLabel("Tooltip_Pointer_Swim_AddTask"));
      this.goButton_Swim_TaskRect.addActionListener(event -> {
         goParentFrame.fAction_Diagram_PointerSwim(23);
      });		      
      
      // Store a handle to the icon
      ImageIcon Icon_Gate = new ImageIcon("resources/toolbaricons/ToolBar_SwimIcon_Gate.png");              

      // Store information about the button
      this.goButton_Swim_GatewayDiamond = new JButton(Icon_Gate);
      this.goButton_Swim_GatewayDiamond.setToolTipText(goLabelProps.getLabel("Tooltip_Pointer_Swim_AddGate"));
      this.goButton_Swim_GatewayDiamond.addActionListener(event -> {
         goParentFrame.fAction_Diagram_PointerSwim(24);
      });		      
         
              
      this.addSeparator();         
      this.add(goButton_Diag_New);
      this.add(goButton_Diag_Open);
      this.add(goButton_Diag_Save);
      this.add(goButton_Diag_Close);
      this.add(goButton_Diag_Print);
      addSeparator();
      
      // Sized components go through fAddToToolbar so the toolbar's layout cannot stretch them.
      // Plain buttons are added directly.
      fAddToToolbar(goLabelScaling);
      addSeparator();
      fAddToToolbar(this.goComboSize);
      
      addSeparator();
      addSeparator();
      fAddToToolbar(goLabelZoom);
      addSeparator();
      
      fAddToToolbar(this.goButton_Zoom_Minus);
      fAddToToolbar(this.goLabelZoomPct);
      fAddToToolbar(this.goButton_Zoom_Plus);
      addSeparator();
      addSeparator();
      addSeparator();
      addSeparator();
      
      this.add(this.goButton_TextBox);
      this.addSeparator();
      this.add(this.goButton_Pointer);
      this.addSeparator();
      this.add(this.goButton_Link);
      this.addSeparator();
      this.add(this.goButton_Table);
      this.addSeparator();      
      this.add(this.goButton_DFDExternalEntity);
      this.add(this.goButton_DFDProcess);
      this.add(this.goButton_DFDDataStore);
      this.add(this.goButton_DFDDocument);
      this.addSeparator();      
      this.add(this.goButton_Swim_Lane);
      this.add(this.goButton_Swim_Start);
      this.add(this.goButton_Swim_Stop);
      this.add(this.goButton_Swim_TaskRect);
      this.add(this.goButton_Swim_GatewayDiamond);

      // Keeps the toolbar docked, so it cannot be dragged out of the frame.
      this.setFloatable(false);
   }
	   
   public void setZoomValue() {
      // Assumes a diagram is loaded. Unlike calcDiagButtons, there is no null check on
      // getCurrDiagram here.
      int fnTemp = this.goParentFrame.getCurrDiagram().getDiagZoom();
      String fsTemp = String.valueOf(fnTemp) + "%";
      goLabelZoomPct.setText(fsTemp); 		   
   }
	 
   /**
    * Hides every diagram-specific button and then shows only those for the current diagram type: 1
    * shows table and link, 3 shows link and the four DFD buttons, and 4 shows link and the five
    * swim-lane buttons. Any other type code, or no diagram, leaves them all hidden. It is called
    * from the constructor after createToolBarUI, because the buttons must exist first. Call it
    * again whenever the current diagram changes.
    */
   public void calcDiagButtons() {
      // initialize buttons:
      this.goButton_Table.setVisible(false);
      // The link button is shared by types 1, 3 and 4, so it is hidden here and re-shown per type
      // rather than toggled in one branch.
      this.goButton_Link.setVisible(false);

      this.goButton_DFDProcess.setVisible(false);
      this.goButton_DFDExternalEntity.setVisible(false);
      this.goButton_DFDDataStore.setVisible(false);
      this.goButton_DFDDocument.setVisible(false);
      
      this.goButton_Swim_Lane.setVisible(false);
      this.goButton_Swim_Start.setVisible(false);
      this.goButton_Swim_Stop.setVisible(false);
      this.goButton_Swim_TaskRect.setVisible(false);
      this.goButton_Swim_GatewayDiamond.setVisible(false);
      
      // ---exit if no diagram is loaded:
      if (this.goParentFrame.getCurrDiagram() == null) return;

      // activate on table diagrams:
      if (this.goParentFrame.getCurrDiagram().getDiagTypeCd() == Main.knDiagTypeCd_ERDiagram) {
         this.goButton_Table.setVisible(true);
         this.goButton_Link.setVisible(true);
      }
         
      // activate on dfd diagrams:
      if (this.goParentFrame.getCurrDiagram().getDiagTypeCd() == Main.knDiagTypeCd_DFD) {
         this.goButton_Link.setVisible(true);

         this.goButton_DFDProcess.setVisible(true);
         this.goButton_DFDExternalEntity.setVisible(true);
         this.goButton_DFDDataStore.setVisible(true);
         this.goButton_DFDDocument.setVisible(true);
      }
         
      // activate on swim lane diagrams:
      if (this.goParentFrame.getCurrDiagram().getDiagTypeCd() == Main.knDiagTypeCd_SwimLane) {
         this.goButton_Link.setVisible(true);

         this.goButton_Swim_Lane.setVisible(true);
         this.goButton_Swim_Start.setVisible(true);
         this.goButton_Swim_Stop.setVisible(true);
         this.goButton_Swim_TaskRect.setVisible(true);
         this.goButton_Swim_GatewayDiamond.setVisible(true);
      }
   }
   
   /**
    * This has no body, so calling it has no effect.
    */
   public void setScaleBeingLoaded(int fnInBeingLoaded) {
   }

   /**
    * Selects the combo entry whose percentage divided by 100 exactly equals the given scale. The
    * match uses exact double equality, so 0.3 matches "30%" only if the caller's value is the same
    * double that 30.0 / 100 produces. If no entry matches, fnFoundIndex stays 0 and the first entry,
    * "30%", is selected. Calling setSelectedIndex fires the combo's action listener, so the parent
    * frame also gets fAction_Diag_ChangeSize with the selected scale.
    */
   public void setScaleOption(double fdInScale) {
      int fnFoundIndex = 0;
      int fnMax = 0;
      int fnCtr = 0;
      String fsValue = "";
      double fdScale = 0.0;
	
      fnMax = this.goComboSize.getItemCount();      
      for(fnCtr = 0; fnCtr < fnMax; fnCtr++) {
         fsValue = this.goComboSize.getItemAt(fnCtr).toString();
         fsValue = fsValue.replace("%", "");
         fdScale = Double.parseDouble(fsValue);
         fdScale = fdScale / 100;
			
         // Exact comparison. A scale such as 1.25 has no entry and falls through to index 0.
         if (fdScale == fdInScale) {
            fnFoundIndex = fnCtr;
            break;
         }
      }
      
      // This runs even when nothing matched, so an unmatched scale silently resets the combo to
      // its first option.
      this.goComboSize.setSelectedIndex(fnFoundIndex);
   }    
    
   /**
    * Pins the minimum, maximum and preferred sizes to the component's current preferred size, so
    * the layout keeps it at its natural width. It must be called after the component's content is
    * set, because a later text change will not resize it. This matters for goLabelZoomPct, whose width
    * is fixed from "100%".
    */
   public void fAddToToolbar(Component component) {
      Dimension d = component.getPreferredSize();
      component.setMaximumSize(d);
      component.setMinimumSize(d);
      component.setPreferredSize(d);
      add(component); 
   }  
}
