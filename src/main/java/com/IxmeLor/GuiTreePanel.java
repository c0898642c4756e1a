/*
 * Shows the project tree above a search panel, which stays hidden until setSearchVisibility(true)
 * is called. The Search button runs a case-insensitive substring match on the attribute names of
 * every entity in the current diagram and lists each hit as a table and field row. The hits are
 * kept in two lists that run in step: one holds "table.field" text and backs the table model, the
 * other holds the matching entity ids. Double-clicking a result row looks up the entity id at the
 * same index and asks the current diagram to scroll that entity into view.
 */
package com.IxmeLor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.AbstractTableModel;

public class GuiTreePanel extends JPanel 
{
	
    private SingletonLocalLog goLog = null;
    private SingletonLabelProperties goLabelProps;
    private GuiBaseFrame               goParentFrame            = null;
    private TheProject                 goParentProject          = null;
    
    /**
     * Backing store for the results table: each entry is "logicalTableName.attributeName", and the
     * model splits it for display.
     */
    private List<String>				m_oTableAttribList		= new ArrayList<String>();
    /**
     * Entity id for each result row, at the same index as m_oTableAttribList; every add and remove
     * must touch both lists together.
     */
    private List<String>				m_oTableEntityIdList	= new ArrayList<String>();
    
	private GuiTree						goMyTree            	= null;
	private JScrollPane					goTreeScrollPane		= null;
	private JTable						goGridAttrib		= null;
	private LocalAttribTableModel		goTableModel		= null;
	private JPanel    					goSearchPanel          	= null;
	private JButton 		 			gbButtonSearch          = null;
	private JTextField					goSearchFieldForValue		= null;
	
	public GuiTreePanel(GuiBaseFrame  foInParent) 
	{
		goLog           = SingletonLocalLog.getInstance();
		goLabelProps = SingletonLabelProperties.getInstance();
        
		goParentFrame   = foInParent;
		goParentProject = goParentFrame.getProject();
		
		// All widgets are created here, so the search and tree fields are non-null once the
		// constructor returns.
		initUI();
	}

 	private  void initUI() 
 	{

 	    GroupLayout         foLayout        = new GroupLayout(this);
 	    
 	    goMyTree 			= new GuiTree(goParentFrame);
 		// The tree scrolls vertically only; long node text is not given a horizontal scrollbar.
 		goTreeScrollPane = new JScrollPane(goMyTree,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

 		goSearchPanel      				= new JPanel();
 		goSearchPanel.setBackground(Color.gray);
 	    GroupLayout foSearchLayout  	= new GroupLayout(goSearchPanel);
	        
 		JLabel                   foLabelSearchFields        = new JLabel(goLabelProps.getLabel("FieldSearch_Field"));
 		foLabelSearchFields.setFont(Main.foFontStdLabel);
         
 		goSearchFieldForValue = new JTextField(20);
 		goSearchFieldForValue.setFont(Main.foFontStdLabel);
 		 
 		gbButtonSearch 		= new JButton(goLabelProps.getLabel("FieldSearch_Search"));
         
        gbButtonSearch.setFont(Main.foFontStdButton);
        gbButtonSearch.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) 
	    	{
	    		onSearchButton_LoadTable();
	    	}
	    	
        });    
         
 		goGridAttrib = new JTable();
 		goGridAttrib.getTableHeader().setFont(Main.foFontStdLabel);
 		goGridAttrib.setFont(Main.foFontStdField);
 		                
 		// Rows are two pixels taller than the field font, e.g. a 12-point font gives 14-pixel
 		// rows.
 		int         fnRowHeight = goGridAttrib.getFont().getSize() + 2;   
 			        
 		goGridAttrib.setRowHeight(fnRowHeight); 
 			        
 		goGridAttrib.setPreferredScrollableViewportSize(new Dimension(90, 70));
 			        
 		goTableModel = new LocalAttribTableModel();
 		// The model reads the enclosing panel's m_oTableAttribList directly, so it has no data of
 		// its own.
 		goGridAttrib.setModel(goTableModel);
 			        
		goGridAttrib.addMouseListener(new MouseAdapter() {
		           public void mousePressed(MouseEvent mouseEvent) {
		        	int fnSelRow;
		               
		            // mousePressed reports a click count of 2 on the second press of a
		            // double-click; single clicks only change the selection.
		            if (mouseEvent.getClickCount() == 2) 
		            {
		            	// getSelectedRow returns -1 when nothing is selected, for example when the
		            	// table is empty.
		            	if (goGridAttrib.getSelectedRow() != -1) 
		            	{
		            		// No row sorter is installed, so the view row index equals the model
		            		// index used by m_oTableEntityIdList.
		            		fnSelRow = goGridAttrib.getSelectedRow();
		            		onChooseField_ShowTable(fnSelRow);
		               }
		            }
		         }
		      });
 			        
 		 JScrollPane          foScrollPaneGrid   = new JScrollPane(goGridAttrib);
 			        
 		 // Both scrollbars are always shown so the grid keeps the same size whether or not results
 		 // overflow.
 		 foScrollPaneGrid.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
 		 foScrollPaneGrid.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		        
		        
		 // The label and the button share one row, and the text field and results grid each span
		 // the panel's full width beneath them.
		 foSearchLayout.setHorizontalGroup(foSearchLayout.createParallelGroup()
	                 .addGroup(foSearchLayout.createSequentialGroup()
	                    .addGroup(foSearchLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	                       .addComponent(foLabelSearchFields))
	                    .addGroup(foSearchLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
	                       .addComponent(gbButtonSearch)))
	                 .addComponent(goSearchFieldForValue)
	                 .addComponent(foScrollPaneGrid));
		    			        
		 foSearchLayout.setVerticalGroup(foSearchLayout.createSequentialGroup()
			              .addGroup(foSearchLayout.createParallelGroup()
			                 .addComponent(foLabelSearchFields)
			                 .addComponent(gbButtonSearch))
			              .addComponent(goSearchFieldForValue)
			              .addComponent(foScrollPaneGrid));
		    			        
		 foSearchLayout.setAutoCreateGaps(true);
		        
		 goSearchPanel.setLayout(foSearchLayout);
		 // The search panel starts hidden, leaving the tree to fill the panel until
		 // setSearchVisibility(true).
		 goSearchPanel.setVisible(false);
		        
		 // The tree and the search panel share the full width and stack vertically, tree on top.
		 foLayout.setHorizontalGroup(foLayout.createParallelGroup()
	                 .addComponent(goTreeScrollPane)
	                 .addComponent(goSearchPanel));
		        		
	     foLayout.setVerticalGroup(foLayout.createSequentialGroup()
	                 .addComponent(goTreeScrollPane)
	                 .addComponent(goSearchPanel));

	     foLayout.setAutoCreateGaps(true);
		        
	     setLayout(foLayout);	      
		 
	}

 	
    /**
     * The row index must be valid in m_oTableEntityIdList; the double-click handler only passes a
     * selected row, so it is in range.
     */
    private void onChooseField_ShowTable(int fnInSelRow)
    {
    	String           fsEntityId  = m_oTableEntityIdList.get(fnInSelRow);
    	
    	goParentFrame.getCurrDiagram().fScrollIntoView(fsEntityId);
    }
    
    
    /**
     * Rebuilds the results from scratch on each press: it validates the text, clears both lists,
     * then scans every attribute of every entity in the current diagram.
     */
    private void onSearchButton_LoadTable()
    {
    	String    fsEntityId	=	"";
    	String    fsTableNm		=	"";
    	String    fsFieldNm		=	"";    	
    	String    fsGridNm		=	"";   	
    	String    fsUpperFieldNm =	"";
    	String    fsSearchTxt		=	"";    	   	
    	String    fsUpperSearchTxt = "";
    	String    fsTitle		=	"";
    	String    fsMessage		=	"";    	
    	
        int fnRowMax = 0;
        int fnRowCtr = 0;
        int fnEntMax = 0;
        int fnEntCtr = 0;
        int fnAttrQty = 0;
        int fnAttrCtr = 0;
        int fnIndexFound = 0;
        
        TheEntity    foTempEntity   = null;
        TheAttribute foTempAttrib   = null;
   	
		// With no open diagram the method returns before touching the table, so earlier results
		// stay visible.
		if (goParentFrame.getCurrDiagram() == null)
    	       return;

    	fsSearchTxt = goSearchFieldForValue.getText();
    	fsTitle		=	goLabelProps.getLabel("FieldSearch_Search");
    	
    	// Only a truly empty field is rejected; text made of spaces passes and is searched as
    	// typed.
    	if (fsSearchTxt.equalsIgnoreCase("")) {
    		    fsMessage		= goLabelProps.getLabel("FieldSearch_Search");
    		    fsMessage		= fsMessage + " " + goLabelProps.getLabel("FieldSearch_Field");
    		    fsMessage		= fsMessage + " " + goLabelProps.getLabel("Msg_FieldCannotBeNull");
    		    JOptionPane.showMessageDialog(null, fsMessage, fsTitle, JOptionPane.ERROR_MESSAGE);
    		    goSearchFieldForValue.requestFocus();
    		    return;
    		  }
    	
    	fsUpperSearchTxt	= fsSearchTxt.toUpperCase();    // convert search field to uppercase
    	
    	fnRowMax 			= goTableModel.getRowCount();      

    	   // remove all the rows
   	   for (fnRowCtr = fnRowMax-1; fnRowCtr >= 0; --fnRowCtr) {
    		  goTableModel.deleteRow(fnRowCtr); 
    		  m_oTableEntityIdList.remove(fnRowCtr);	// parallel arrays
    	   }
   	   
    	// Entities are scanned in list order, so results appear grouped by entity and then by
    	// attribute order.
    	fnEntMax		 	= goParentFrame.getCurrDiagram().getEntityListQty();
    	  
    	for (fnEntCtr = 0; fnEntCtr < fnEntMax; fnEntCtr++) {
    		foTempEntity 	= goParentFrame.getCurrDiagram().getEntityFromList(fnEntCtr);
    		fsEntityId		= foTempEntity.getEntityId();
    		fsTableNm 		= foTempEntity.getLogicalName();
    	   		 
    		fnAttrQty  = foTempEntity.getAttributeQty();
    	   		 
    		for (fnAttrCtr = 0; fnAttrCtr < fnAttrQty; fnAttrCtr++) {
    	       	foTempAttrib 		= foTempEntity.getAttributeByIndex(fnAttrCtr);
    	       	fsFieldNm			= foTempAttrib.getAttributeName();
    	       	// The grid text joins table and field with a dot, which getValueAt later splits at
    	       	// the first dot.
    	       	fsGridNm			= fsTableNm + "." + fsFieldNm;
    	       		 
    	       	fsUpperFieldNm = fsFieldNm.toUpperCase();
    	       	// Only the attribute name is tested, not the table name; e.g. searching "id"
    	       	// matches "CustomerId" because "CUSTOMERID".indexOf("ID") is 8.
    	       	fnIndexFound = fsUpperFieldNm.indexOf(fsUpperSearchTxt);
    	       		 
    	       	if (fnIndexFound > -1) {
    	       		 // Adding to the model and to the id list in the same step keeps result row n
    	       		 // paired with its entity id.
    	       		 goTableModel.addRow(fsGridNm);
    	       		 m_oTableEntityIdList.add(fsEntityId); 	// parallel arrays
    	       	}
    	    }	   
    	}
    	   
        goSearchFieldForValue.requestFocus();
     	    
     }

    
    
    
  // for search results columntable 		
      private class LocalAttribTableModel extends AbstractTableModel 
      {
         
      	/**
      	 * Two read-only columns, table then field, both derived from the same "table.field" entry.
      	 */
      	public int getColumnCount() {
              return 2;
          }
		 
          public int getRowCount() {
              return m_oTableAttribList.size();
          }
		 
          /**
           * Both columns hold Strings, so the class is taken from row 0.
           */
          public Class getColumnClass(int c) {
              return getValueAt(0, c).getClass();
          }
		 
          /**
           * Headers come from the label properties, so they follow the loaded label set; any other
           * column index gets an empty header.
           */
          public String getColumnName(int fnInCol) {

               String               fsTable  = goLabelProps.getLabel("FieldSearch_Table");    
       	       String               fsField  = goLabelProps.getLabel("FieldSearch_Field");    
       	       String               fsLabel         = "";
		        
               if (fnInCol == 0)
               	 	fsLabel = fsTable;
		         
                if (fnInCol == 1)
               	 	fsLabel = fsField;
		         
               return fsLabel;
          }
		
          /**
           * Splits the stored entry at its first dot: e.g. "Customer.CustomerId" gives "Customer"
           * for column 0 and "CustomerId" for column 1.
           */
          public Object getValueAt(int fnInRow, int fnInCol) {
           
          	 String     fsRow  = m_oTableAttribList.get(fnInRow);
          	 int 		fnDot  = fsRow.indexOf(".");
          	 
          	 String     fsTable	= fsRow.substring(0, fnDot);
          	 String     fsField = fsRow.substring(fnDot+1, fsRow.length());
          	 String     fsReturn = fsTable;
           
          	 if (fnInCol == 1)
          		fsReturn  = fsField;
          	 
          	 return fsReturn;
             
          }
 		  
          /**
           * Cells are never editable, so the table does not start an editor or call setValueAt for
           * user edits.
           */
          public boolean isCellEditable(int fnInRow, int fnInCol) {
              return false;
          }
 		 
          public void setValueAt(Object foInValue, int fnInRow, int fnInCol) {
        	  
          }

          /**
           * Each add fires a full data-changed event, so a search with many hits redraws the table
           * once per hit.
           */
          public void addRow(String fsInValue){
	           m_oTableAttribList.add(fsInValue);	            
	           fireTableDataChanged();
	      }	

          /**
           * Callers must also remove the same index from m_oTableEntityIdList; this method only
           * updates the display list.
           */
          public void deleteRow(int fnInRow){
       	      m_oTableAttribList.remove(fnInRow);
       	      fireTableDataChanged();
          }	

    }
    
    /**
     * Empties the search text and both result lists, leaving the panel as it was after
     * construction.
     */
    public void clearSearchTool(){
    	
    	int  fnRowMax = 0;
    	int  fnRowCtr = 0;
	   	
    	goSearchFieldForValue.setText("");
   	    fnRowMax = goTableModel.getRowCount();      
  
   	    for (fnRowCtr = fnRowMax-1; fnRowCtr >= 0; --fnRowCtr) {		/// Must do in reverse order
   		   goTableModel.deleteRow(fnRowCtr); 
   		   m_oTableEntityIdList.remove(fnRowCtr);	// parallel arrays
   	 	}	 	
    }
    
   public void setSearchVisibility(boolean fbInView){
	   
       goSearchPanel.setVisible(fbInView);
   }
    
   /**
    * Gives callers the same tree instance created in initUI.
    */
   public GuiTree getGuiTree() {
	     return goMyTree;
   }
   
}
