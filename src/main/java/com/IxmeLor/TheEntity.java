/*
 * Holds one item placed on a diagram: a database table with its attribute rows and key groups, or
 * a drawing shape such as a text box, a DFD process, data store, document or external entity, or a
 * swim-lane start, stop, task, gate or lane. The parent TheDiagram calls DrawIt or DrawItTextBoxes
 * with a Graphics2D. Those methods measure text, store the item's width and height, and then draw
 * it. The stored size is then used by hit testing, by edge midpoints and by the visibility check,
 * so the size is only real after the first draw. Each entity registers its own mouse adapter on
 * the diagram panel, so every entity sees every mouse event and tests whether the event hit
 * itself; presses record state that later drags and releases read. The item is loaded in three
 * calls (fields, attribute list, key groups) and is written back with the same tag names by
 * AddEntityToXmlFile.
 */
package com.IxmeLor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/****************************************************************************************************
 *   Table or drawing object placed on a diagram.
 ******************************************************************************************************/
public class TheEntity implements Comparable<TheEntity> {
	private SingletonLocalLog goLog = null;
	private UtilXML goUtilXML;
	private SingletonLabelProperties goLabelProps;
	private TheDiagram goParentDiagram = null;
	/**
	 * Always refers to this instance. Anonymous listeners and the inner mouse adapter use it to
	 * pass the entity itself to the diagram.
	 */
	private TheEntity goCurrEntity = null;
    
    /** Current location in diagram. */
    private int m_nLocX = 0;
    private int m_nLocY = 0;
    
	/**
	 * Compared with the Main.knEntityTypeCd_* constants to choose the draw routine, the hit-test
	 * bands and the popup items. New entities start at 1.
	 */
	private int m_nEntityTypeCd = 0;
	private String    m_sID = "";
	private String    m_sTableLogicalName = "";
	private String    m_sTableUserName = "";
	private String    m_sTableDisplayName = "";
	private String    m_sTableSchemaName = "";
	private String    m_sTableDescription = "";
	/**
	 * Defaults to 1 and is kept as a plain int flag. It is saved and loaded but not read by the
	 * drawing code.
	 */
	private int   m_nGenerateFlag = 1;
	/**
	 * Stores the last computed row size. getRowSizeInBytesQty recomputes it from the attributes on
	 * every call, so a value set or loaded here lasts only until the next get.
	 */
	private int   m_nRowSizeInBytesQty = 0;
	private long  m_nEstimatedRowQty = 0;
	private double  m_nDfdProcessNum = 1;
	private String    m_sChildDataModelFileNm = "";
	private String    m_sChildDataModelTableId = "";
	private int   m_nChildDataFlowDiagramLevelNum = 0;
	private String    m_sChildDataFlowDiagramFileNm = "";
	/**
	 * Saved text-box width in diagram units. A non-zero value larger than the measured width
	 * replaces it. Dragging the right edge sets it, and the swim-lane code reads the height twin
	 * of this field.
	 */
	private int     m_nTextBox_WidthQty = 1;
	private int     m_nTextBox_HeightQty = 1;
	private int   m_nTextBoxRoundedCornersFlag = 0;
	private int   m_nTextBoxShowBordersFlag = 1;
	/**
	 * Holds an "r,g,b" string parsed by ConvertStringToColor at each draw. An empty string gives
	 * white.
	 */
	private String    m_sTextBoxBgColourNm = "";
    
    /** Attribute MetaData. */
    private TheAttributeMetadata m_oAttributeMetadata;
    
    /** the attributes. */
    private List<TheAttribute> m_oAttributeList = new ArrayList<TheAttribute>();
    
    /** the key groups. */
    private List<TheEntityKeyGroup> m_oKeyGroupList = new ArrayList<TheEntityKeyGroup>();
    
    /** The maxiumum display width of each column. */
    private int[] m_nArrayMaxCellWidth;
    
    /**
     * Holds row boundary Y positions in diagram units, rebuilt by drawTableEntity. Entry 0 is the
     * line under the name, and entry r+1 is the lower boundary of row r. fGetSelectedField
     * compares clicks against these.
     */
    private int[] m_nArrayFieldStartYPos;
    
    /**
     * A plain flag that other code sets and reads. Nothing in this class uses it.
     */
    private int m_nMatchedFlag = 0;
    
    /**
     * Rebuilt at the start of each DrawIt from the diagram font size, so a size change takes
     * effect on the next paint.
     */
    private Font goFontDefault = null;
    
	/**
	 * The graphics colour captured when a draw starts. Shapes restore it after a fill so outlines
	 * and text use the caller's colour.
	 */
	private Color goDefaultLineColor = null;
	private Color goDiagBackColor = null;
	private Color goDfdFillColor = null;
	private String gsChildDataFlowDiagramName = "";
	private Color goTextBoxBackColor = null;
	
	/**
	 * Diagram-unit rectangle around the selected table row. DrawIt outlines it; null means no row
	 * is highlighted.
	 */
	private Rectangle goOneFieldRect = null;
	/**
	 * Index into m_oAttributeList of the selected row, or -1 when none is selected. While it is 0
	 * or more, drags do not move the entity.
	 */
	private int gnOneSelectedFieldIndex = -1;
	/**
	 * Set to 1 by the diagram when this table depends on another. drawTableEntity then uses
	 * rounded corners.
	 */
	private int gnDerivedDependentEntity = 0;
	
	/**
	 * Rebuilt from current state by fSetupPopupMenu whenever that runs, so menu items follow the
	 * type code and child-file fields.
	 */
	private JPopupMenu goPopupMenu;

	/**
	 * Holds the size in diagram units from the last draw. It stays 0 until then, and a width of 0
	 * makes the visibility check answer true and makes table drawing recalculate column widths.
	 */
	private int gnEntityWidth = 0;
	private int gnEntityHeight = 0;
	/**
	 * Set to -1 when idle and 1 after a press lands on this entity. mouseDragged does nothing
	 * while it is -1.
	 */
	private int gnEntityClickedFlag = 0;
	/**
	 * Set to 1 while the right or bottom resize band was pressed. mouseReleased sets it to -1.
	 */
	private int gnTextBoxEdgeClickedEast = 0;
	private int gnTextBoxEdgeClickedSouth = 0;
	/**
	 * Hold the entity location and the screen mouse point at press time. The drag computes the new
	 * location as these originals plus the scaled mouse offset, so repeated drag events do not
	 * accumulate rounding.
	 */
	private int gnOrigX = 0;
	private int gnOrigY = 0;
	private int gnOrigMouseX = 0;
	private int gnOrigMouseY = 0;
	
	/**
	 * Pixel padding added to each table column width, to the total width, and below the name
	 * before the separator line. The copy constructor copies it from the source.
	 */
	private int knHorizChars = 4;
    
    /****************************************************************************************************
	* 
	****************************************************************************************************/
	public TheEntity(TheDiagram foInDiagPanel) {
		// Builds a new empty table entity. The diagram must be set first because the font size,
		// GUI language and attribute metadata all come from it.
		goLog = SingletonLocalLog.getInstance();
		goUtilXML = new UtilXML();
		
    	goParentDiagram = foInDiagPanel;
    	goCurrEntity = this;
    	
		goDfdFillColor = new Color(244,234,154);
		goDiagBackColor = Color.white;
		goTextBoxBackColor = Color.white;
		int fnFontSize = goParentDiagram.getDiagFontSizeNum();
        goFontDefault = new Font("Arial", Font.PLAIN, fnFontSize);
        
    	String fsGuiLanguage = goParentDiagram.getParentFrame().getPref_GuiLanguage();
		goLabelProps = SingletonLabelProperties.getInstance();
	    goLabelProps.getLabelProperties(fsGuiLanguage);
        
        m_oAttributeMetadata = goParentDiagram.getAttributeMetadata();
        // Sized by the metadata element count so it can be indexed by element number. Only
        // displayed elements are filled in later.
        m_nArrayMaxCellWidth = new int[m_oAttributeMetadata.getAttribElementQty()]; 
        
        // Marks the entity as idle so drags are ignored until a press hits it.
        gnEntityClickedFlag = -1;
        
        m_nEntityTypeCd = 1;
        m_nGenerateFlag = 1;
        m_nRowSizeInBytesQty = 0;
        m_nEstimatedRowQty = 0;
        // Each new entity gets a random UUID string. Drawing compares it with the diagram's
        // current entity to decide on bold italic text.
        UUID uuid = UUID.randomUUID();
        m_sID = uuid.toString();
        
        
		// Two separate adapter instances are added, one for button events and one for motion. They
		// coordinate only through this entity's fields.
		goParentDiagram.addMouseListener(new EntityTestAdapter());
		goParentDiagram.addMouseMotionListener(new EntityTestAdapter());
        
		// Builds the popup menu once using the default type code. It is rebuilt after loading and
		// on each right-button release.
		fSetupPopupMenu();
    }
	
    /****************************************************************************************************
	* 
	****************************************************************************************************/
	public TheEntity(TheEntity foIn, TheDiagram foInDiagPanel) {
		// Copies another entity into a new one attached to foInDiagPanel. It keeps the same id,
		// location, sizes and settings, and builds new attribute and key-group objects owned by
		// this copy.
		goLog = SingletonLocalLog.getInstance();
		goUtilXML = new UtilXML();
		
    	goParentDiagram = foInDiagPanel;
    	goCurrEntity = this;
    	
		goDfdFillColor = new Color(244,234,154);
		goDiagBackColor = Color.white;
		int fnFontSize = goParentDiagram.getDiagFontSizeNum();
        goFontDefault = new Font("Arial", Font.PLAIN, fnFontSize);
        
    	String fsGuiLanguage = goParentDiagram.getParentFrame().getPref_GuiLanguage();
		goLabelProps = SingletonLabelProperties.getInstance();
	    goLabelProps.getLabelProperties(fsGuiLanguage);
        
        // Taken from the source entity, not from the target diagram. getAttributeMetadata, by
        // contrast, asks the diagram.
        m_oAttributeMetadata = foIn.m_oAttributeMetadata;
        m_nArrayMaxCellWidth = new int[m_oAttributeMetadata.getAttribElementQty()]; 
        
        gnEntityClickedFlag = -1;
        
        m_nEntityTypeCd = foIn.m_nEntityTypeCd;
        m_nGenerateFlag = foIn.m_nGenerateFlag;
        m_nRowSizeInBytesQty = foIn.m_nRowSizeInBytesQty;
        m_nEstimatedRowQty = foIn.m_nEstimatedRowQty;
        
        m_nLocX = foIn.m_nLocX;
        m_nLocY = foIn.m_nLocY;
        // The id is copied rather than regenerated, so the copy and the source compare equal by
        // id. mouseReleased uses reference identity to tell them apart; call setNewEntityId when a
        // distinct id is needed.
        m_sID = foIn.m_sID;
        
        m_sTableLogicalName = foIn.m_sTableLogicalName;
        m_sTableUserName = foIn.m_sTableUserName;
        m_sTableSchemaName = foIn.m_sTableSchemaName;
        m_sTableDescription = foIn.m_sTableDescription;
        m_nDfdProcessNum = foIn.m_nDfdProcessNum;
        m_sChildDataModelFileNm = foIn.m_sChildDataModelFileNm;
        m_sChildDataModelTableId = foIn.m_sChildDataModelTableId;
        m_sChildDataFlowDiagramFileNm = foIn.m_sChildDataFlowDiagramFileNm;
        m_nChildDataFlowDiagramLevelNum = foIn.m_nChildDataFlowDiagramLevelNum;
        
        // Copying the last drawn size lets hit tests and edge midpoints work before the copy is
        // drawn for the first time.
        gnEntityWidth = foIn.gnEntityWidth;
        gnEntityHeight = foIn.gnEntityHeight;
        gnOrigX = foIn.gnOrigX;
        gnOrigY = foIn.gnOrigY;
        knHorizChars = foIn.knHorizChars;
        
		m_nTextBox_WidthQty = foIn.m_nTextBox_WidthQty;
		m_nTextBox_HeightQty = foIn.m_nTextBox_HeightQty;
		m_sTextBoxBgColourNm = foIn.m_sTextBoxBgColourNm;
		goTextBoxBackColor = foIn.goTextBoxBackColor;
		m_nTextBoxRoundedCornersFlag = foIn.m_nTextBoxRoundedCornersFlag;
		m_nTextBoxShowBordersFlag = foIn.m_nTextBoxShowBordersFlag;

        TheAttribute foTempAttrib = null;
        // Each attribute and key group is rebuilt with this entity as owner, so edits to the
        // copy's lists do not add to or remove from the source's lists.
        for( int fnAttCtr = 0; fnAttCtr < foIn.m_oAttributeList.size(); fnAttCtr++) {
        	foTempAttrib = new TheAttribute(this, foIn.m_oAttributeList.get(fnAttCtr));
        	m_oAttributeList.add(foTempAttrib);
        }
        
        TheEntityKeyGroup foTempKeyGroup = null;
        for( int fnKgCtr = 0; fnKgCtr < foIn.m_oKeyGroupList.size(); fnKgCtr++) {
        	foTempKeyGroup = new TheEntityKeyGroup(this, foIn.m_oKeyGroupList.get(fnKgCtr));
        	m_oKeyGroupList.add(foTempKeyGroup);
        }

        
		// The popup is built after the type code and child-file fields are copied, so its
		// type-specific items match the copy.
		fSetupPopupMenu();
        
		// The copy listens on the diagram it was created for, which can differ from the source's
		// diagram.
		goParentDiagram.addMouseListener(new EntityTestAdapter());
		goParentDiagram.addMouseMotionListener(new EntityTestAdapter());
    }
    
	@Override
	public int compareTo(TheEntity foInEntity) {
		// Orders entities by logical name without regard to case, because both names are
		// upper-cased first. For example, "customer" and "Customer" compare as 0.
		String fsEntityNm1 = this.getLogicalName().toUpperCase();
		String fsEntityNm2 = foInEntity.getLogicalName().toUpperCase();
		return fsEntityNm1.compareTo(fsEntityNm2);
	}

	/** 
	 * Upper-case logical name, used as a sort key.
	*/
    public String getUpperFromEntityName() {
		String fsEntityNm1 = this.getLogicalName().toUpperCase();
		return fsEntityNm1;
	}
    
	/****************************************************************************************************
	* 
	****************************************************************************************************/
    public void fSortAttribList() {
		// List.sort is stable, so attributes whose names differ only in case keep their previous
		// relative order.
		goLog.fWriteToLog(1, "TheEntity.fSortAttribList");
		
		// Sort by upper-case attribute name
		m_oAttributeList.sort(Comparator.comparing(TheAttribute::getUpperFromAttribName));
	}
	
	/****************************************************************************************************
	* 
	****************************************************************************************************/
    public void fMoveKeysToTop() {
		// Reorders the attributes in three passes that each keep the existing relative order.
		// First come keys containing "PK" anywhere, then other non-blank keys, then blank keys.
		// Upper-casing the key first makes "pk" count as well.
		TheAttribute foOneAttrib = null;
		String fsKey = "";
	    int fnMax = 0;
	    
	    // Add new list in the right order
	    List<TheAttribute> foTempoAttribList = new ArrayList<TheAttribute>();
		fnMax = m_oAttributeList.size();
		
		// If PK then add to new list
		for (int fnAttCtr=0; fnAttCtr<fnMax; fnAttCtr++) {
			foOneAttrib = m_oAttributeList.get(fnAttCtr);
			fsKey = foOneAttrib.getAttributeNameByPos(Main.knEditAttribCol_Key).toUpperCase();
			// A key such as "PK,FK" contains "PK", so it goes in the first group. For the list
			// [A:"", B:"FK", C:"PK"], the result is [C, B, A].
			if (fsKey.indexOf("PK") > -1) {
			    foTempoAttribList.add(foOneAttrib);
			}
		}
		
		// If not blank and not PK then add to new list
		for (int fnAttCtr=0; fnAttCtr<fnMax; fnAttCtr++) {
			foOneAttrib = m_oAttributeList.get(fnAttCtr);
			fsKey = foOneAttrib.getAttributeNameByPos(Main.knEditAttribCol_Key).toUpperCase();
			if (!(fsKey.equalsIgnoreCase("")) &&
				!(fsKey.indexOf("PK") > -1)) {
			    foTempoAttribList.add(foOneAttrib);
			}
		}
		

		// If blank then add to new list
		for (int fnAttCtr=0; fnAttCtr<fnMax; fnAttCtr++) {
			foOneAttrib = m_oAttributeList.get(fnAttCtr);
			fsKey = foOneAttrib.getAttributeNameByPos(Main.knEditAttribCol_Key).toUpperCase();
			if (fsKey.equalsIgnoreCase("")) {
			    foTempoAttribList.add(foOneAttrib);
			}
		}

	    // Clear old list
		m_oAttributeList.clear();
		
		// Add new list in the right order
	    fnMax = foTempoAttribList.size();
		// The same list object is cleared and refilled instead of being replaced. Any code holding
		// a reference to m_oAttributeList therefore sees the new order.
		for (int fnAttCtr=0; fnAttCtr<fnMax; fnAttCtr++) {
			foOneAttrib = foTempoAttribList.get(fnAttCtr);
		    m_oAttributeList.add(foOneAttrib);
		}
	    
	    foTempoAttribList.clear();
	}

	/****************************************************************************************************
	* 
	****************************************************************************************************/
    public void setNewEntityId() {
    	// Gives the entity a fresh random id, for example after the copy constructor has reused
    	// the source's id.
    	UUID uuid = UUID.randomUUID();
        m_sID = uuid.toString();
    }
    
    
    //-----------------------------------------------------------------------------------------------
    // GETTERS, SETTERS
    //-----------------------------------------------------------------------------------------------
    public String getLogicalName() { 
        return m_sTableLogicalName; 
    }
    public void setLogicalName(String sInName) { 
        m_sTableLogicalName = sInName; 
    }
    
    public String getTableUserName() {
        return m_sTableUserName;
    }
    public void setTableUserName(String sInName) {
        m_sTableUserName = sInName;
    }

    public String getDisplayName() {
		// Builds the label from diagram flags, adding the schema prefix, the user name and the
		// estimated rows. For schema "dbo", name "Cust", user "Customer" and 1234567 rows with all
		// flags set, the result is "dbo.Cust - Customer (1,234,567) ". Empty schema or user names
		// are skipped.
		String fsTemp = m_sTableLogicalName;
		if (goParentDiagram.getShowSchemaNmFlag() == 1) {
			if (!m_sTableSchemaName.equalsIgnoreCase("")) {
				fsTemp = m_sTableSchemaName + "." + m_sTableLogicalName;
			}
		}

		if (goParentDiagram.getShowUserNmFlag() == 1) {
			if (!m_sTableUserName.equalsIgnoreCase("")) {
				fsTemp = fsTemp + " - " + m_sTableUserName;
			}
		}

		if (goParentDiagram.getShowEstimatedRowsFlag() == 1) {
	        // The pattern groups digits in threes with the locale's separator. An estimate of 0
	        // shows as "(0) ".
	        DecimalFormat foDecFormat = new DecimalFormat("###,###,###,###,###,###");
			fsTemp = fsTemp + " (" + foDecFormat.format(m_nEstimatedRowQty) + ") ";
		}
		
		// Drawing and measuring code calls this method first and then reads m_sTableDisplayName,
		// so this cached copy must be refreshed here.
		m_sTableDisplayName = fsTemp;
		
    	return fsTemp;
    }

    public String getSchemaName() {
		return m_sTableSchemaName;
    }
    public void setSchemaName(String sInName) {
        m_sTableSchemaName = sInName;
    }

    public String getDescription() {
		return m_sTableDescription;
    }
    public void setDescription(String fsInVal) {
    	m_sTableDescription = fsInVal;
    }

    public String getEntityId() {
    	return m_sID;
    }
    public void setEntityId(String sInName) {
        m_sID = sInName;
    }

    /** 
     * Set the location coordinates in diagram.
     * @param x
     * @param y
     */
    public void SetLocCoords(int x, int y) {
        m_nLocX = x;
        m_nLocY = y;
    }
    
    /**
     * Get the location coordinates in diagram.
     * @return Point
     */
    public Point getLocCoords() {
    	// Returns a new Point on each call, so changing it does not move the entity; use
    	// SetLocCoords or setX/setY to move it.
    	Point foPoint = new Point(m_nLocX, m_nLocY);
    	return foPoint;
    }
    
    public int getMatchedFlag() {
		return m_nMatchedFlag;
	}
	public void setMatchedFlag(int fnInVal) {
		m_nMatchedFlag = fnInVal;
	}

    /** Get the table type code. */
    public int getEntityTypeCd() {
		return m_nEntityTypeCd;
    }
    
    /** Sets the table type code. */
    public void setEntityTypeCd(int fnInVal) {
    	m_nEntityTypeCd = fnInVal;
    }
    
    public int getGenerateFlag() {
		return m_nGenerateFlag;
    }
    public void setGenerateFlag(int fnInVal) {
    	m_nGenerateFlag = fnInVal;
    }
    
    public int getRowSizeInBytesQty() {
    	// The stored value is overwritten by a fresh sum of the attribute sizes before it is
    	// returned.
    	calcRowSizeBytesQty();
		return m_nRowSizeInBytesQty;
    }
    public void setRowSizeInBytesQty(int fnInVal) {
    	m_nRowSizeInBytesQty = fnInVal;
    }
    
    public long getEstimatedRowQty() {
		return m_nEstimatedRowQty;
    }
    public void setEstimatedRowQty(long fnInVal) {
    	m_nEstimatedRowQty = fnInVal;
    }
    
    /****************************************************************************************************
     * - Recalculate the row size from the sizes of all attributes
     ****************************************************************************************************/
    private void calcRowSizeBytesQty() {
    	// Adds up getAttribSizeByteQty over all attributes. With no attributes the result is 0;
    	// sizes of 4 and 20 give 24.
    	m_nRowSizeInBytesQty = 0;
        TheAttribute foTempAttrib = null;
        for (int fnAttCtr=0; fnAttCtr<m_oAttributeList.size(); fnAttCtr++) {
        	foTempAttrib = m_oAttributeList.get(fnAttCtr);
        	m_nRowSizeInBytesQty = m_nRowSizeInBytesQty + foTempAttrib.getAttribSizeByteQty();
        }
        
    }

    public String getChildDataModelFileNm() {
		return m_sChildDataModelFileNm;
    }
    public void setChildDataModelFileNm(String sInName) {
        m_sChildDataModelFileNm = sInName;
    }
    public String getChildDataModelTableId() {
		return m_sChildDataModelTableId;
    }
    public void setChildDataModelTableId(String sInName) {
        m_sChildDataModelTableId = sInName;
    }
    public String getChildDataFlowDiagramFileNm() {
		return m_sChildDataFlowDiagramFileNm;
    }
    public void setChildDataFlowDiagramFileNm(String sInName) {
        m_sChildDataFlowDiagramFileNm = sInName;
    }
    public double getDfdProcessNum() {
		return m_nDfdProcessNum;
    }
    public void setDfdProcessNum(double fdInVal) {
        m_nDfdProcessNum = fdInVal;
    }
    public int getChildDataFlowDiagramLevelNum() {
		return m_nChildDataFlowDiagramLevelNum;
    }
    public void setChildDataFlowDiagramLevelNum(int fnInVal) {
    	m_nChildDataFlowDiagramLevelNum = fnInVal;
    }
    public int getTextBox_WidthQty() {
		return m_nTextBox_WidthQty;
    }
    public void setTextBox_WidthQty(int fnInVal) {
    	m_nTextBox_WidthQty = fnInVal;
    }
    public int getTextBox_HeightQty() {
		return m_nTextBox_HeightQty;
    }
    public void setTextBox_HeightQty(int fnInVal) {
    	m_nTextBox_HeightQty = fnInVal;
    }
    public String getTextBoxBgColourNm() {
		return m_sTextBoxBgColourNm;
    }
    public void setTextBoxBgColourNm(String sInName) {
        m_sTextBoxBgColourNm = sInName;
    }
    
    public Color getDfdFillColor() {
		return goDfdFillColor;
    }
    
	public int getTextBoxRoundedCornersFlag() {
		return m_nTextBoxRoundedCornersFlag;
	}
	public void setTextBoxRoundedCornersFlag(int fnInVal) {
		this.m_nTextBoxRoundedCornersFlag = fnInVal;
	}
	
	public int getTextBoxShowBordersFlag() {
		return m_nTextBoxShowBordersFlag;
	}
	public void setTextBoxShowBordersFlag(int fnInVal) {
		this.m_nTextBoxShowBordersFlag = fnInVal;
	}

    public TheDiagram getParentDiagram() {
    	return goParentDiagram;
    }
    public TheAttributeMetadata getAttributeMetadata() {
    	// Goes to the parent diagram each time, which can differ from the m_oAttributeMetadata
    	// field that a copied entity took from its source.
    	return goParentDiagram.getAttributeMetadata();
    }
    
    //-----------------------------------------------------------------------------------------------
    // attribute methods
    //-----------------------------------------------------------------------------------------------
    public int getAttributeQty() {
    	return m_oAttributeList.size();
    }
    
    
    public String getAttributeValue(int fnInRow, int fnInCol) {
    	// Row is the attribute index and column is the element position. An index outside the list
    	// throws IndexOutOfBoundsException from List.get.
    	TheAttribute foOneAttrib = m_oAttributeList.get(fnInRow);
    	String fsTemp = foOneAttrib.getAttributeNameByPos(fnInCol);
		return fsTemp;
    }

    public void setAttributeValue(int fnInRow, int fnInCol, String fsInValue) {
    	TheAttribute foOneAttrib = m_oAttributeList.get(fnInRow);
    	foOneAttrib.setAttributeNameByPos(fnInCol, fsInValue);
    }
    
    public TheAttribute getAttributeByIndex(int fnInIndex) {
    	TheAttribute foOutAttrib = m_oAttributeList.get(fnInIndex);
    	return foOutAttrib;
    }
    
    public TheAttribute getAttributeByName(String fsInColNm) {
    	// Matches without regard to case. The loop does not stop at a match, so with duplicate
    	// names the last one wins, and null is returned when nothing matches.
    	TheAttribute foOutAttrib = null;
    	TheAttribute foOneAttrib = null;
    	
    	for (int fnAttCtr=0; fnAttCtr<m_oAttributeList.size(); fnAttCtr++) {
    		foOneAttrib = m_oAttributeList.get(fnAttCtr);
    		if (foOneAttrib.getAttributeName().equalsIgnoreCase(fsInColNm)) {
    	    	foOutAttrib = foOneAttrib;
    		}
    	}
    	return foOutAttrib;
    }
    
    
    //For update columns in tables - AFTER table is rebuilt these must match up
    public int getAttributePositionByName(String fsInColNm) {
    	// Uses the same case-insensitive scan as getAttributeByName. It returns the index of the
    	// last match, or -1 when none matches.
    	int fnFoundDex = -1;
    	TheAttribute foOneAttrib = null;
    	
    	for (int fnAttCtr=0; fnAttCtr<m_oAttributeList.size(); fnAttCtr++) {
    		foOneAttrib = m_oAttributeList.get(fnAttCtr);
    		if (foOneAttrib.getAttributeName().equalsIgnoreCase(fsInColNm)) {
    			fnFoundDex = fnAttCtr;
    		}
    	}
    	return fnFoundDex;
    }

    // For create table, return index of if at least 1 field name is too long
	public int checkAttributesNameLength(int fnInMaxLen) {
    	// Stops at the first attribute name longer than fnInMaxLen and returns its index, or -1
    	// when all fit. With a limit of 30 and a 31-character name at index 2, it returns 2.
    	int fnFoundDex = -1;
    	String fsAttribNm = "";
    	TheAttribute foOneAttrib = null;
    	
    	for (int fnAttCtr=0; fnAttCtr<m_oAttributeList.size(); fnAttCtr++) {
    		foOneAttrib = m_oAttributeList.get(fnAttCtr);
    		fsAttribNm = foOneAttrib.getAttributeName();
    		if (fsAttribNm.length() > fnInMaxLen) {
    			fnFoundDex = fnAttCtr;
    			break;
    		}
    	}
    	return fnFoundDex;
	}

    // For create table, return index of if at least 1 key group name is too long
	public int checkKeyGroupNameLength(int fnInMaxLen) {
    	// Checks each key group's physical name against the limit. It returns the index of the
    	// first one that is too long, or -1.
    	int fnFoundDex = -1;
    	String fsKeyGrpPhysicalNm = "";
    	TheEntityKeyGroup foOneKeyGrp = null;
    	
    	for (int fnAttCtr=0; fnAttCtr<m_oKeyGroupList.size(); fnAttCtr++) {
    		foOneKeyGrp = m_oKeyGroupList.get(fnAttCtr);
    		fsKeyGrpPhysicalNm = foOneKeyGrp.getKeyGroupPhysicalName();
    		if (fsKeyGrpPhysicalNm.length() > fnInMaxLen) {
    			fnFoundDex = fnAttCtr;
    			break;
    		}
    	}
    	return fnFoundDex;
	}


	/****************************************************************************************************
	* 
	****************************************************************************************************/
	public boolean fIfAttributeNameAlreadyUsed(String fsInTestName) {
		// The comparison ignores case, so "name" counts as used when an attribute is called
		// "Name".
		int fnAttribQty = 0;
		TheAttribute foTempAttr = null;
		String fsAttribNm = "";
		boolean fbReturn = false;
		
		fnAttribQty = m_oAttributeList.size();
		for (int fnAtCtr = 0; fnAtCtr < fnAttribQty; fnAtCtr++) {
			foTempAttr = m_oAttributeList.get(fnAtCtr);
			fsAttribNm = foTempAttr.getAttributeName();
			if (fsInTestName.equalsIgnoreCase(fsAttribNm)) {
				fbReturn = true;
			}
		}
		
		return fbReturn; 
	}

	/****************************************************************************************************
	* 
	****************************************************************************************************/
	public boolean fIfAttributeNameAlreadyUsedExceptForThis(String fsInTestName, String fsInExclude) {
		// Attributes whose name equals fsInExclude are skipped, so renaming an attribute does not
		// collide with its own old name. If the test name equals the excluded name, ignoring case,
		// the result is always false.
		int fnAttribQty = 0;
		TheAttribute foTempAttr = null;
		String fsAttribNm = "";
		boolean fbReturn = false;
		
		fnAttribQty = m_oAttributeList.size();
		for (int fnAtCtr = 0; fnAtCtr < fnAttribQty; fnAtCtr++) {
			foTempAttr = m_oAttributeList.get(fnAtCtr);
			fsAttribNm = foTempAttr.getAttributeName();
			if (!(fsAttribNm.equalsIgnoreCase(fsInExclude))) {
				if (fsAttribNm.equalsIgnoreCase(fsInTestName)) {
					fbReturn = true;
				}
			}
		}
		
		return fbReturn; 
	}

	/****************************************************************************************************
	* 
	****************************************************************************************************/
    public void fAddNewAttribute(String fsInNewAttribName) {
		// Appends a new attribute with default values placed by element position, as a nullable
		// string of length 20 with no decimals.
		goLog.fWriteToLog(1, "TheEntity.fAddNewAttribute");
    	
    	TheAttribute foTempAttribute = new TheAttribute(this);
    	foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_DataType, "StdStr");
    	foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_AttribNm, fsInNewAttribName);
    	foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_DataTypeDisplay, "String");
    	foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_Length, "20");
    	foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_Decimals, "0");
    	foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_Nullable, "NULL");
    	m_oAttributeList.add(foTempAttribute);
    }

	/****************************************************************************************************
	* 
	****************************************************************************************************/
    public void fCopyIntoNewAttribute(TheAttribute foInOldAttrib) {
		// Copies every element position up to the metadata count into a new attribute owned by
		// this entity, then appends it at the end.
		goLog.fWriteToLog(1, "TheEntity.fCopyIntoNewAttribute");
    	
    	String fsTemp = "";
    	TheAttribute foNewAttribute = new TheAttribute(this);
    	
        // The count comes from this entity's metadata, so positions beyond it in the old attribute
        // are not copied.
        int fnAttribEleMax = m_oAttributeMetadata.getAttribElementQty();

        for (int fnEleCtr=0; fnEleCtr<fnAttribEleMax; fnEleCtr++) {
        	fsTemp = foInOldAttrib.getAttributeNameByPos(fnEleCtr);
        	foNewAttribute.setAttributeNameByPos(fnEleCtr, fsTemp);
        }

    	m_oAttributeList.add(foNewAttribute);
    }

	/****************************************************************************************************
	* 
	****************************************************************************************************/
    public void fAddNewPK(String fsInNewAttribName) {
		// Appends a NOT NULL identity key column named after the argument plus "Id" (for example
		// "Customer" becomes "CustomerId"), then creates an "XPK" key group flagged as primary and
		// unique.
		goLog.fWriteToLog(1, "TheEntity.fAddNewAttribute");
    	
    	String fsPKFieldNm = fsInNewAttribName + "Id";
    	TheAttribute foTempAttribute = new TheAttribute(this);
    	foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_DataType, "KeyInt");
    	foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_AttribNm, fsPKFieldNm);
    	foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_DataTypeDisplay, "Number");
    	foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_Length, "18");
    	foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_Decimals, "0");
    	foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_Nullable, "NOT NULL");
    	foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_Identity, "Y");
    	m_oAttributeList.add(foTempAttribute);
		
    	// Add a keygroup with the new field in it
    	fAddNewKeyGroup("XPK", "Y", "Y");
    	// The new column goes into the first key group in the list. That group is the new XPK only
    	// when the entity had no key groups before this call.
    	TheEntityKeyGroup foTempKeyGroup = m_oKeyGroupList.get(0);
    	foTempKeyGroup.addKeyGroupColName(fsPKFieldNm);
    	
    }

	/****************************************************************************************************
	* 
	****************************************************************************************************/
    public void fRenameNewPK(String fsInNewAttribName) {
		
    	// Looks up the "XPK" group by name, without regard to case.
    	TheEntityKeyGroup foTempKeyGroup = getSelectedKeyGroupByName("XPK");
    	int fnFieldQty = foTempKeyGroup.getKeyGroupFieldQty();
    	
    	// The column name is replaced only when the group holds exactly one column. Composite keys
    	// are left unchanged.
    	if (fnFieldQty == 1) {
        	foTempKeyGroup.deleteKeyGroupColName(0);
        	foTempKeyGroup.addKeyGroupColName(fsInNewAttribName);
    	}

    }

	/****************************************************************************************************
	* 
	****************************************************************************************************/
    public void fDeleteAttribute(int fnInIndex) {
		goLog.fWriteToLog(1, "TheEntity.fDeleteAttribute");
    	// Removes by position. Key groups that still name the removed column are not touched here;
    	// deleteAttribFromKeyGroups handles that.
    	m_oAttributeList.remove(fnInIndex);
    }

	/****************************************************************************************************
	* 
	****************************************************************************************************/
    public void fDeleteAttributeByName(String fsInColNm) {
		goLog.fWriteToLog(1, "TheEntity.fDeleteAttributeByName");
    	// Finds the last attribute whose name matches without regard to case, then removes it by
    	// index.
    	int fnFoundIndex = -1;
    	TheAttribute foOneAttrib = null;
    	
    	for (int fnAttCtr=0; fnAttCtr<m_oAttributeList.size(); fnAttCtr++) {
    		foOneAttrib = m_oAttributeList.get(fnAttCtr);
    		if (foOneAttrib.getAttributeName().equalsIgnoreCase(fsInColNm)) {
    			fnFoundIndex = fnAttCtr;
    		}
    	}
    	m_oAttributeList.remove(fnFoundIndex);
    }

	/****************************************************************************************************
	* 
	****************************************************************************************************/
    public void deleteAttribFromKeyGroups(String fsInColNm) {
		goLog.fWriteToLog(1, "TheEntity.deleteAttribFromKeyGroups");
    	// Removes the named column from every key group, then drops any group left with no
    	// columns.
    	String fsKgFieldNm = "";
    	TheEntityKeyGroup foOneKeyGrp = null;
    	
    	int fnKgMax2;
    	for (int fnKgCtr=0; fnKgCtr<m_oKeyGroupList.size(); fnKgCtr++) {
    		foOneKeyGrp = m_oKeyGroupList.get(fnKgCtr);
    		int fnKgMax = foOneKeyGrp.getKeyGroupFieldQty();
    		
    		// Walks each group's columns backwards so a deletion does not shift entries that have
    		// not been visited yet.
    		for (int fnKgFieldCtr=fnKgMax-1; fnKgFieldCtr>=0; fnKgFieldCtr--) {
    			fsKgFieldNm = foOneKeyGrp.getKeyGroupColNm(fnKgFieldCtr);
    			if (fsKgFieldNm.equalsIgnoreCase(fsInColNm)) {
    				foOneKeyGrp.deleteKeyGroupColName(fnKgFieldCtr);
    			}
    		}
    		
    		fnKgMax2 = foOneKeyGrp.getKeyGroupFieldQty();
    		// After removing an empty group the counter steps back one, so the group that moved
    		// into this slot is still checked. For example, with groups [G0 empty, G1], G0 is
    		// removed and G1 is checked at index 0.
    		if (fnKgMax2 == 0) {
    			m_oKeyGroupList.remove(fnKgCtr);
    			fnKgCtr--;
    		}
    	}

    }

	public void fMoveAttributeUp(int fnInPos) {
    	goLog.fWriteToLog(1, "TheEntity.fMoveAttributeUp");
    	// Swaps the attribute with the one before it. Position 0 stays where it is.
    	if (fnInPos > 0) {
            // Move an item up the List
            TheAttribute toMove = m_oAttributeList.get(fnInPos);
            m_oAttributeList.set(fnInPos, m_oAttributeList.get(fnInPos-1));
            m_oAttributeList.set( (fnInPos-1) , toMove );
    	}
	}

	public void fMoveAttributeDown(int fnInPos) {
    	goLog.fWriteToLog(1, "TheEntity.fMoveAttributeDown");
    	// Swaps the attribute with the one after it in the list.
    	if (fnInPos >= 0) {
            // Move an item down the List
            TheAttribute toMove = m_oAttributeList.get(fnInPos);
            m_oAttributeList.set(fnInPos, m_oAttributeList.get(fnInPos+1));
            m_oAttributeList.set( (fnInPos+1) , toMove );
    	}
	}

	//-----------------------------------------------------------------------------------------------
    // KEY GROUP methods
    //-----------------------------------------------------------------------------------------------
	public int getKeyGroupQty() {
    	return m_oKeyGroupList.size();
    }
    
    public String getKeyGroupValue(int fnInRow, int fnInCol) {
    	// Row is the key-group index and column is the element position in that group.
    	TheEntityKeyGroup foOneKeyGroup = m_oKeyGroupList.get(fnInRow);
    	String fsTemp = foOneKeyGroup.getKeyGroupFieldByPos(fnInCol);
		return fsTemp;
    }

    public void setKeyGroupValue(int fnInRow, int fnInCol, String fsInValue) {
    	TheEntityKeyGroup foOneKeyGroup = m_oKeyGroupList.get(fnInRow);
    	foOneKeyGroup.setKeyGroupNameByPos(fnInCol, fsInValue);
    }
    
    public void fAddNewKeyGroup(String fsInNewName, String fsInPK, String fsInUnique) {
		// Element position 0 holds the name, 1 the primary-key flag and 2 the unique flag. The new
		// group is appended at the end of the list.
		goLog.fWriteToLog(1, "TheEntity.fAddNewKeyGroup");
    	TheEntityKeyGroup foTempKeyGroup = new TheEntityKeyGroup(this);
    	foTempKeyGroup.setKeyGroupNameByPos(0, fsInNewName);
    	foTempKeyGroup.setKeyGroupNameByPos(1, fsInPK);
    	foTempKeyGroup.setKeyGroupNameByPos(2, fsInUnique);
    	m_oKeyGroupList.add(foTempKeyGroup);
    }

	/****************************************************************************************************
	* 
	****************************************************************************************************/
    public void fDeleteKeyGroup(int fnInIndex) {
		goLog.fWriteToLog(1, "TheEntity.fDeleteKeyGroup");
    	m_oKeyGroupList.remove(fnInIndex);
    }

	/****************************************************************************************************
	* 
	****************************************************************************************************/
    public TheEntityKeyGroup getSelectedKeyGroup(int fnIndex) {
		goLog.fWriteToLog(1, "TheEntity.getSelectedKeyGroup fnIndex="+fnIndex);
    	return m_oKeyGroupList.get(fnIndex);
    }

	/****************************************************************************************************
	* 
	****************************************************************************************************/
    public TheEntityKeyGroup getSelectedKeyGroupByName(String fsInKgNm) {
		goLog.fWriteToLog(1, "TheEntity.getSelectedKeyGroupByName");
		// Name match ignores case. The last match in the list is returned, or null when none
		// matches.
		TheEntityKeyGroup foTempKg = null;
		TheEntityKeyGroup foOutKg = null;
		for (int fnKgCtr=0; fnKgCtr<m_oKeyGroupList.size(); fnKgCtr++) {
			foTempKg = m_oKeyGroupList.get(fnKgCtr);
			if (foTempKg.getKeyGroupName().equalsIgnoreCase(fsInKgNm)) {
				foOutKg = foTempKg;
			}
		}

    	return foOutKg;
    }

    //-----------------------------------------------------------------------------------------------
    // drawing methods
    //-----------------------------------------------------------------------------------------------
	public boolean checkIfEntityVisible(Rectangle foInRect) {
		// Tests the entity's box against a viewport rectangle in diagram units. It counts as
		// visible when any corner lies inside, or when either vertical side lies strictly inside
		// the rectangle's horizontal span together with a check on its top edge.
		boolean fbVisible = false;
		// A width of 0 means the entity has not been measured yet. It is reported visible so that
		// it gets drawn and measured.
		if (gnEntityWidth == 0) {
			// Entity was never displayed
			return true;
		}
		
		int fnEntX = m_nLocX;
		int fnEntY = m_nLocY;
		int fnEntW = gnEntityWidth;
		int fnEntH = gnEntityHeight;
		Point foTopLeft = new Point(fnEntX, fnEntY);
		Point foTopRight = new Point(fnEntX+fnEntW, fnEntY);
		Point foBottomLeft = new Point(fnEntX, fnEntY+fnEntH);
		Point foBottomRight = new Point(fnEntX+fnEntW, fnEntY+fnEntH);

		int fnScrnX = (int) foInRect.getX();
		int fnScrnY = (int) foInRect.getY();
		int fnScrnW = (int) foInRect.getWidth();
		int fnScrnH = (int) foInRect.getHeight();
		boolean fbInLaneAboveOrBelow = false;

		if ((fnEntX > fnScrnX && fnEntX < (fnScrnX+fnScrnW))
		||	(((fnEntX + fnEntW > fnScrnX) && (fnEntX + fnEntW < (fnScrnX+fnScrnW))))) {
			if (fnEntY > fnScrnY || fnEntY < (fnScrnY + fnScrnH)) {
				fbInLaneAboveOrBelow = true;
			}
		}

		if ((foInRect.contains(foTopLeft)) 
		||  (foInRect.contains(foTopRight))
		||  (foInRect.contains(foBottomLeft))
		||  (foInRect.contains(foBottomRight))
		||	(fbInLaneAboveOrBelow) ){
			fbVisible = true;
		}

		return fbVisible;
	}

	/** 
	 * Get the position of one side of entity
	 */
	public Point getMidPointOfEdge(int fnInEdge) {
        // Edge 1 is the top middle, 2 the right middle, 3 the bottom middle and 4 the left middle;
        // any other value gives (0,0). With location (100,50), size 80x40 and edge 2, the result
        // is (180,70). Halves use integer division.
        int x = 0; int y = 0;
		if (fnInEdge == 1) {
		     x = m_nLocX + gnEntityWidth / 2;
	         y = m_nLocY;
		}
		
		if (fnInEdge == 3) {
		     x = m_nLocX + gnEntityWidth / 2;
	         y = m_nLocY + gnEntityHeight;
		}

		if (fnInEdge == 4) {
	    	 x = m_nLocX; 
	    	 y = m_nLocY + gnEntityHeight / 2;
		}

		if (fnInEdge == 2) {
	    	 x = m_nLocX + gnEntityWidth;
	    	 y = m_nLocY + gnEntityHeight / 2;
		}
    	
		Point oPoint = new Point(x, y);
		
    	return oPoint;
	}

	/** 
	 * Use to calculate column widths so I can show drawings.
	 * @param In_g2
	 */
	private void CalcColumnWidths(Graphics2D In_g2) {
        // Works out table widths for the column layout. For each displayed element it takes the
        // widest pixel value across all rows plus padding, and stores that in
        // m_nArrayMaxCellWidth. The entity width is the sum of these, widened to the name's width,
        // plus padding once more.
        String      fsFieldValue = "";
        int         fnRowsQty = 0, fnColsQty = 0;
        int         fnDisplayIt = 0, fnSize = 0;
        int         fnBaseMaxLength = 0, fnMaxLength = 0;
        int         fnOneAttribColQty = 0;
        int    		fnCol, fnRow;
        TheAttribute foTempAttrib = null;

        fnRowsQty = m_oAttributeList.size();
        fnColsQty = m_oAttributeMetadata.getAttribElementQty();
        
        // Refreshes m_sTableDisplayName so the name width measured next matches what will be
        // drawn.
        getDisplayName();
        fnBaseMaxLength = getStringWidth(In_g2, m_sTableDisplayName);
        
        // = Cols only
        fnOneAttribColQty = 0;

        // Use table as 1 whole
        for (fnCol = 0; fnCol < fnColsQty; fnCol++) {

                // Elements that are not displayed keep whatever width the array held before, and
                // they add nothing to the total.
                fnDisplayIt = m_oAttributeMetadata.getDisplayFlag(fnCol);
                if (fnDisplayIt == 1) {
	        		fnMaxLength = 0;
	                for (fnRow = 0; fnRow < fnRowsQty; fnRow++) {
	                	foTempAttrib = m_oAttributeList.get(fnRow);
	                	// Element 0 is read through the key-specific getter with argument 1, so
	                	// the key text measured here can differ from the plain stored value.
	                	if (fnCol == 0) {
	                    	fsFieldValue = foTempAttrib.getAttributeNameByPos_ForKey(fnCol, 1);
	                	} else {
	                    	fsFieldValue = foTempAttrib.getAttributeNameByPos(fnCol);
	                	}
	
	                	fnSize = getStringWidth(In_g2, fsFieldValue);
	                	
	                    if (fnMaxLength <= fnSize) {
	                        fnMaxLength = fnSize;
	                    }
	                }
	
	                // For example, with two displayed elements whose widest values are 40 and 60
	                // pixels and padding 4, the widths become 44 and 64, and the running total is
	                // 108.
	                fnMaxLength = fnMaxLength + knHorizChars;
	                
	                // Store the max length for this entity table
	                m_nArrayMaxCellWidth[fnCol] = fnMaxLength;
	                
	                fnOneAttribColQty = fnOneAttribColQty + fnMaxLength;
                }
        }

        // Continuing that example, a name 120 pixels wide raises the total from 108 to 120, so the
        // table is never narrower than its title.
        if (fnOneAttribColQty < fnBaseMaxLength) {
        	fnOneAttribColQty = fnBaseMaxLength; 
        }

        // The final padding gives 124 in that example. drawTableEntity only calls this method
        // while the width is 0.
        gnEntityWidth = fnOneAttribColQty + knHorizChars;
	}


	/** 
	 * Draw all text boxes on diagram
	 */
	public void DrawItTextBoxes(Graphics2D In_g2) {
		// DrawIt returns early for text boxes, so this is the only path that draws them. The
		// diagram can call it in a separate pass from the other entities.
		if (m_nEntityTypeCd != Main.knEntityTypeCd_TextBox) {
			return;
		}

		// Remember default color
		goDefaultLineColor = In_g2.getColor();
		
    	drawTextBox(In_g2);
	}
	
	/** 
	 * Draw item on diagram
	 */
	public void DrawIt(Graphics2D In_g2) {

		// The font is rebuilt before the type check, so text boxes drawn later through
		// DrawItTextBoxes also pick up the current diagram font size.
		int fnFontSize = goParentDiagram.getDiagFontSizeNum();
        goFontDefault = new Font("Arial", Font.PLAIN, fnFontSize);
        
		if (m_nEntityTypeCd == Main.knEntityTypeCd_TextBox) {
			return;
		}
        
		// Remember default color
		goDefaultLineColor = In_g2.getColor();

    	// Each type code goes to one shape routine. External entities and swim-lane tasks share
    	// drawRectangle, and codes with no match draw nothing apart from the selection outline.
    	if (m_nEntityTypeCd == Main.knEntityTypeCd_DbTable) {
	    	drawTableEntity(In_g2);
    	}

    	if (m_nEntityTypeCd == Main.knEntityTypeCd_Dfd_ExternalEntity) {
    		drawRectangle(In_g2);
    	}

    	if (m_nEntityTypeCd == Main.knEntityTypeCd_Dfd_Process) {
	    	drawDfdProcessBox(In_g2);
    	}

    	if (m_nEntityTypeCd == Main.knEntityTypeCd_Dfd_DataStore) {
	    	draw3SidedRectangle(In_g2);
    	}

    	if (m_nEntityTypeCd == Main.knEntityTypeCd_Dfd_Document) {
	    	drawDfdDocument(In_g2);
    	}

    	if (m_nEntityTypeCd == Main.knEntityTypeCd_Swim_Start || m_nEntityTypeCd == Main.knEntityTypeCd_Swim_Stop) {
	    	drawSwimCircle(In_g2);
    	}

    	if (m_nEntityTypeCd == Main.knEntityTypeCd_Swim_Task) {
    		drawRectangle(In_g2);
    	}

    	if (m_nEntityTypeCd == Main.knEntityTypeCd_Swim_Gate) {
    		drawDiamond(In_g2);
    	}

    	if (m_nEntityTypeCd == Main.knEntityTypeCd_Swim_Lane) {
	    	drawSwimLane(In_g2);
    	}
    	
    	// The selected-row outline is drawn last, over the table, using the colour the graphics
    	// holds at that point.
    	if (goOneFieldRect != null) {
    		// row/field selected
    		In_g2.draw(goOneFieldRect);
    	} 
	}

    /** 
	 * Draws an textbox table with descripion and optional rounded corners.
	 * @param In_g2
	 */
	private void drawTextBox(Graphics2D In_g2) {
		// Draws a text box. The name sits just above the box, and the description lines are drawn
		// inside. The size comes from the text, can be enlarged by the saved width and height, and
		// is written to the entity size fields.
		int fnNameXPos = 0;
		int fnNameYPos = 0;
		int fnNameHeight = 0;
		int fnBuffer = 10;

		int fnLastIndex = 0;
		int fnNextYPos = 0; 
		String fsTempDesc = "";
	    String  fsOneLine = "";
	    String  fsFindStr = "\n";
	    
	    int fnDescLineQty = 0, fnOneLineCharQty = 0;
	    int fnDescMaxCharQty = 0;
	    String fsBiggestLine = "";

	    In_g2.setFont(goFontDefault);
	    
	    // calc size of description box
	    fnDescLineQty = countEndOfLineChars(m_sTableDescription);
	    
	    fsTempDesc = m_sTableDescription;
	    fnDescMaxCharQty = 0;
	    fsBiggestLine = "";
	    // Splits the description on "\n" into newline count + 1 lines and keeps the line with the
	    // most characters. For "ab\ncdef" that is "cdef". The choice is by character count, not
	    // pixel width.
	    for (int fnRow = 0; fnRow < (fnDescLineQty + 1); fnRow++) {
	    	fnLastIndex = fsTempDesc.indexOf(fsFindStr);
		    if (fnLastIndex != -1) {
		    	fsOneLine = fsTempDesc.substring(0, fnLastIndex);
		    	fnLastIndex = fnLastIndex + fsFindStr.length();
		    	fsTempDesc = fsTempDesc.substring(fnLastIndex, fsTempDesc.length());
		    } else {
		    	fsOneLine = fsTempDesc;
		    }
		    
		    fnOneLineCharQty = fsOneLine.length();

		    if (fnDescMaxCharQty < fnOneLineCharQty) {
		    	fnDescMaxCharQty = fnOneLineCharQty;
		    	fsBiggestLine = fsOneLine;
		    }
	    }


	    // Adjust size of table for height and width
		getDisplayName();
		
		// The width starts at 50 and is raised to the name's pixel width or the longest line's
		// width, whichever is larger.
		int fnMinWidth = 50;
	    int fnNameWidth = getStringWidth(In_g2, m_sTableDisplayName);
	    gnEntityWidth = fnMinWidth;
		if (fnNameWidth > fnMinWidth) {
			gnEntityWidth = fnNameWidth;
		}
	    fnNameWidth = getStringWidth(In_g2, fsBiggestLine);
		if (fnNameWidth > gnEntityWidth) {
			gnEntityWidth = fnNameWidth;
		}
		
		// Adds 10 pixels overall; half of this becomes the left margin of the description text.
		gnEntityWidth = gnEntityWidth + fnBuffer;
		
		// A saved width of 0 means no user size. Otherwise the width is kept at least 50, and a
		// saved width larger than the measured width replaces it.
		if (m_nTextBox_WidthQty != 0) {
			// User changed size
			if (gnEntityWidth < fnMinWidth) {
				gnEntityWidth = fnMinWidth;
			}
			if (m_nTextBox_WidthQty > gnEntityWidth) {
				gnEntityWidth = m_nTextBox_WidthQty;
			}
		}
		
		fnNameHeight = getStringHeight(m_sTableDisplayName);
		// The height allows one text line per description line plus two. For a two-line
		// description and a text height of 16, the height is 64, unless a larger saved height
		// replaces it.
		gnEntityHeight = fnNameHeight * (fnDescLineQty + 2);

		if (m_nTextBox_HeightQty != 0) {
			// User changed size
			if (m_nTextBox_HeightQty > gnEntityHeight) {
				gnEntityHeight = m_nTextBox_HeightQty;
			}
		}
		

		
	    // print txt box name ON TOP of the box (bold italic if this is the current entity, regular otherwise)
	    In_g2.setFont(goFontDefault);
		fnNameXPos = m_nLocX;
		// Subtracting a third of a line height puts the name's baseline above the top edge, so the
		// name appears outside the box.
		fnNameYPos = m_nLocY - fnNameHeight / 3;
		
		// The entity the diagram calls current is drawn in bold italic, one point larger; others
		// use the plain default font.
		TheEntity foTempCurrEntity = goParentDiagram.getCurrEntity();
		if (foTempCurrEntity != null) {
			if (foTempCurrEntity.getEntityId().equalsIgnoreCase(this.m_sID)) {
		    	Font f1=new Font(goFontDefault.getName(),Font.BOLD | Font.ITALIC,goFontDefault.getSize() + 1);
				In_g2.setFont(f1);
			} else {
			    In_g2.setFont(goFontDefault);
			}
		}

		In_g2.drawString(m_sTableDisplayName, fnNameXPos, fnNameYPos);

	    
	    // Draw box shape
	    In_g2.setFont(goFontDefault);
	    if (m_nTextBoxRoundedCornersFlag == 1) {
	    	int fnArc = 20;
		    RoundRectangle2D foRect = new RoundRectangle2D.Double(m_nLocX, m_nLocY, 
		    		gnEntityWidth, gnEntityHeight, fnArc, fnArc);
			// The colour string is parsed again on every draw, so a changed background setting
			// shows without any extra refresh.
			goTextBoxBackColor = ConvertStringToColor(m_sTextBoxBgColourNm);
			In_g2.setColor(goTextBoxBackColor);
			In_g2.fill(foRect);
			In_g2.setColor(goDefaultLineColor);
			
			if (m_nTextBoxShowBordersFlag == 1) {
				In_g2.draw(foRect);
			}
	    } else {
	    	Rectangle foRect = new Rectangle(m_nLocX, m_nLocY, gnEntityWidth, gnEntityHeight);
			goTextBoxBackColor = ConvertStringToColor(m_sTextBoxBgColourNm);
			In_g2.setColor(goTextBoxBackColor);
			In_g2.fill(foRect);
			In_g2.setColor(goDefaultLineColor);
			if (m_nTextBoxShowBordersFlag == 1) {
				In_g2.draw(foRect);
			}
	    }



	    // The description starts 5 pixels in from the left edge. The loop advances the baseline
	    // before each line, so the first baseline is one line height below the top.
	    fnNameXPos = m_nLocX + fnBuffer / 2;
		fnNameYPos = m_nLocY;
		fsTempDesc = m_sTableDescription;
		fnNextYPos = fnNameYPos;
	    for (int fnRow = 0; fnRow < (fnDescLineQty + 1); fnRow++) {
	    	fnLastIndex = fsTempDesc.indexOf(fsFindStr);
		    if (fnLastIndex != -1) {
		    	fsOneLine = fsTempDesc.substring(0, fnLastIndex);
		    	fnLastIndex = fnLastIndex + fsFindStr.length();
		    	fsTempDesc = fsTempDesc.substring(fnLastIndex, fsTempDesc.length());
		    } else {
		    	fsOneLine = fsTempDesc;
		    }
		    
		    // Each line advances by the name's text height, matching the height the box was sized
		    // with above.
		    fnNextYPos = fnNextYPos + fnNameHeight;
		    In_g2.drawString(fsOneLine, fnNameXPos, fnNextYPos);
	    }
	    
	    In_g2.setFont(goFontDefault);
	}

	/** 
	 * Forces the column widths to be recalculated on the next draw.
	 */
	public void resetEntityWidth() {
		// Setting the width to 0 makes the next table draw recalculate column widths and makes the
		// visibility check answer true. Call it after attribute values change length.
		gnEntityWidth = 0;
	}

	/** 
	 * The physical table columns and descriptions.
	 * @param In_g2
	 */
	private void drawTableEntity(Graphics2D In_g2) {
		// Draws a table entity: the box, a centred name, a separator line, and the attribute rows
		// according to the diagram display level. It also records row boundaries for click
		// selection.
		TheAttribute foTempAttrib = null;
	    int fnRowsQty = 0, fnColsQty = 0;
	    int fnNameXPos = 0, fnNameHeight = 0;
	    int fnMidLineYPos = 0;
	    int fnPosX = 0;
	    int fnPosY = 0;
	    int fnDisplayIt = 0;
	    String fsFieldValue = "";
	    String fsColorCode = "";
	    String fsFontCode = "";
	    AttributedString fsAttribStr = null;
	    int fnValLen = 0;
	    int fnCopyBuffer = 5;
	    Color foTempColor = null;
	    Font foTempFont = null;

	    // For text width, height measurements
		In_g2.setFont(goFontDefault);
		
		getDisplayName();
	    fnRowsQty = m_oAttributeList.size();
	    fnColsQty = m_oAttributeMetadata.getAttribElementQty();

		// Set entity width, based on longest valued column in the table
		if (this.gnEntityWidth == 0) {
			// Column widths are only recalculated when the width is 0. Longer attribute text does
			// not widen an existing table until resetEntityWidth is called.
			CalcColumnWidths(In_g2);
	    }
		
	    //Set location of table name - centered
		fnNameXPos = gnEntityWidth / 2;
		// Centres the name within the box. For a width of 124 and a name 80 pixels wide, the
		// offset is 62 - 40 = 22 from the left edge.
		fnNameXPos = fnNameXPos - getStringWidth(In_g2, m_sTableDisplayName) / 2;
		fnNameXPos = fnNameXPos + m_nLocX;
		fnNameHeight = getStringHeight(m_sTableDisplayName);

	    String fsKeyField = "";
		int fnKeyFields = 0;
		int fnDisplayCol = 0;
	    
		// Entity height will depend on view mode
		if (goParentDiagram.getDisplayLevelCd() == Main.knDisplayLevelCd_Attribute) {
			// Attribute level allows one text line per attribute plus two. With 5 attributes and a
			// text height of 16, the height is 112.
			this.gnEntityHeight = fnNameHeight * (fnRowsQty + 2);
	    }
	    if (goParentDiagram.getDisplayLevelCd() == Main.knDisplayLevelCd_Entity) {
			// Entity level shows only the name, so the height is fixed at three text lines, or 48
			// at height 16.
			this.gnEntityHeight = fnNameHeight * 3;
	    }
	    if (goParentDiagram.getDisplayLevelCd() == Main.knDisplayLevelCd_KeysOnly) {
	    	// Get total qty of keys to display based on user settings
			for (int fnRow = 0; fnRow < fnRowsQty; fnRow++) {
				foTempAttrib = m_oAttributeList.get(fnRow);
		        fsKeyField = foTempAttrib.getAttributeNameByPos(Main.knEditAttribCol_Key);
		        if (!(fsKeyField.equalsIgnoreCase(""))) {
		        	fnKeyFields++;
		        }
			}
			
			// Keys-only mode counts attributes with a non-blank key column. With 2 keys at height
			// 16, the height is 64.
			this.gnEntityHeight = fnNameHeight * (fnKeyFields + 2);
	    }

	    
	    // Dependent entities should have rounded edges - diff shape!
        gnDerivedDependentEntity = goParentDiagram.ifEntityIsDependent(goCurrEntity);

        // Dependent tables get 20-pixel rounded corners, while others get square corners; both are
        // filled with the background colour string.
        if (gnDerivedDependentEntity == 1) {
        	int fnArc = 20;
	        RoundRectangle2D foRect = new RoundRectangle2D.Double(m_nLocX, m_nLocY, this.gnEntityWidth, this.gnEntityHeight, fnArc, fnArc);
			goTextBoxBackColor = ConvertStringToColor(m_sTextBoxBgColourNm);
			In_g2.setColor(goTextBoxBackColor);
			In_g2.fill(foRect);
			In_g2.setColor(goDefaultLineColor);

			In_g2.draw(foRect);
        } else {
        	Rectangle foRect = new Rectangle(m_nLocX, m_nLocY, this.gnEntityWidth, this.gnEntityHeight);
			goTextBoxBackColor = ConvertStringToColor(m_sTextBoxBgColourNm);
			In_g2.setColor(goTextBoxBackColor);
			In_g2.fill(foRect);
			In_g2.setColor(goDefaultLineColor);

			In_g2.draw(foRect);
        }

        // The name is bold italic and one point larger only when the diagram's current entity has
        // this id. With no current entity, it is plain.
        TheEntity foTempCurrEntity = goParentDiagram.getCurrEntity();
		if (foTempCurrEntity != null) {
			if (foTempCurrEntity.getEntityId().equalsIgnoreCase(this.m_sID)) {
		    	Font f1=new Font(goFontDefault.getName(),Font.BOLD | Font.ITALIC,goFontDefault.getSize() + 1);
				In_g2.setFont(f1);
			    In_g2.drawString(m_sTableDisplayName, fnNameXPos, m_nLocY + fnNameHeight);
			    In_g2.setFont(goFontDefault);
			} else {
			    In_g2.setFont(goFontDefault);
			    In_g2.drawString(m_sTableDisplayName, fnNameXPos, m_nLocY + fnNameHeight);
		    }
		} else {
		    In_g2.setFont(goFontDefault);
		    In_g2.drawString(m_sTableDisplayName, fnNameXPos, m_nLocY + fnNameHeight);
		}
		
	    // Draw attribute list of lines
	    In_g2.setFont(goFontDefault);
		
		// The separator sits one text height plus padding below the top, and it is also entry 0 of
		// the row-boundary array.
		fnMidLineYPos = m_nLocY + fnNameHeight + knHorizChars;
		
		In_g2.drawLine(m_nLocX, fnMidLineYPos, m_nLocX + this.gnEntityWidth, fnMidLineYPos);
		
		// A plain font is set before the rows, so any bold italic from the name does not carry
		// over to unstyled values.
		foTempFont = new Font(goFontDefault.getName(),Font.PLAIN,goFontDefault.getSize());
		In_g2.setFont(foTempFont);
		
		// From here on the count covers displayed elements only, and getAttribElementDisplayingCol
		// maps each displayed position to its element index.
		fnColsQty = m_oAttributeMetadata.getAttribElementDisplayingQty();
		
		// Size of array = 1 per attribute + 1 extra
		m_nArrayFieldStartYPos = new int[fnRowsQty + 1];
		// The array has one entry per attribute plus one, so fGetSelectedField can read both the
		// top and bottom boundary of every row.
		m_nArrayFieldStartYPos[0] = fnMidLineYPos;

		if (goParentDiagram.getDisplayLevelCd() == Main.knDisplayLevelCd_Attribute){
			//Print entity attributes
		    fnPosY = fnMidLineYPos + fnNameHeight;
		    // The first baseline is one text height below the separator, and each row moves down
		    // by one text height.
		    for (int fnRow = 0; fnRow < fnRowsQty; fnRow++) {
	            
		    	foTempAttrib = m_oAttributeList.get(fnRow);
		    	fsColorCode = foTempAttrib.getAttributeNameByPos(Main.knEditAttribCol_BackgroundColour);
		    	
		    	fsFontCode = foTempAttrib.getAttributeNameByPos(Main.knEditAttribCol_FontStyle);
		    	// A font style of "0" counts the same as an empty style, which gives a plain font
		    	// below.
		    	if (fsFontCode.equalsIgnoreCase("0")) {
		    		fsFontCode = "";
		    	}
		    	
		        fnPosX = m_nLocX + knHorizChars;
		        for (int fnCol = 0; fnCol < (fnColsQty); fnCol++) {

		    		// Needed to display only columns that User select
		        	fnDisplayCol = m_oAttributeMetadata.getAttribElementDisplayingCol(fnCol);
		        	
		            fnDisplayIt = m_oAttributeMetadata.getDisplayFlag(fnDisplayCol);
		        	fsFieldValue = foTempAttrib.getAttributeNameByPos(fnDisplayCol);
		        	fnValLen = fsFieldValue.length();

		            if (fnDisplayIt == 1) {
		        		// print attribute
		            	fsAttribStr = new AttributedString(fsFieldValue);
		            	// The first displayed position is drawn as plain text, even when empty.
		            	// Other positions get styled AttributedStrings and are skipped when empty,
		            	// though the x position still advances.
		            	if (fnCol > 0) {
		                	if (fnValLen > 0) {                		
		                    	// A row background colour adds a background attribute together
		                    	// with a plain font over the whole value.
		                    	if (!(fsColorCode.equalsIgnoreCase(""))) {
		                    		foTempColor = ConvertStringToColor(fsColorCode);
		                    		fsAttribStr.addAttribute(TextAttribute.BACKGROUND, foTempColor, 0, fnValLen);
		                    		
		                    		Font foTempFont9 = new Font(goFontDefault.getName(),Font.PLAIN,goFontDefault.getSize());
		                    		fsAttribStr.addAttribute(TextAttribute.FONT, foTempFont9, 0, fnValLen);
		                    	}

		                    	
		                    	// "Bold", "Italics" and "Both" set the font attribute, replacing
		                    	// the plain font added with the colour for the same range.
		                    	// "Normal" and unknown codes add no font attribute here.
		                    	if (!(fsFontCode.equalsIgnoreCase("")) && !(fsFontCode.equalsIgnoreCase("Normal")) ) {
		                    		if (fsFontCode.equalsIgnoreCase("Bold")) {
			                    		Font foTempFont2c = new Font(goFontDefault.getName(),Font.BOLD,goFontDefault.getSize());
			                    		fsAttribStr.addAttribute(TextAttribute.FONT, foTempFont2c, 0, fnValLen);
		                    		}
		                    		
		                    		if (fsFontCode.equalsIgnoreCase("Italics")) {
			                    		Font foTempFont2d = new Font(goFontDefault.getName(),Font.ITALIC,goFontDefault.getSize());
			                    		fsAttribStr.addAttribute(TextAttribute.FONT, foTempFont2d, 0, fnValLen);
		                    		}

		                    		if (fsFontCode.equalsIgnoreCase("Both")) {
			                    		Font foTempFont2e = new Font(goFontDefault.getName(),Font.ITALIC + Font.BOLD,goFontDefault.getSize());
			                    		fsAttribStr.addAttribute(TextAttribute.FONT, foTempFont2e, 0, fnValLen);
		                    		}
		                    	}

		                    	
		                    	// With no style code, a plain font is set explicitly on the value.
		                    	if (fsFontCode.equalsIgnoreCase("")) {
		                    		Font foTempFont9c = new Font(goFontDefault.getName(),Font.PLAIN,goFontDefault.getSize());
		                    		fsAttribStr.addAttribute(TextAttribute.FONT, foTempFont9c, 0, fnValLen);
		                    	}
		                    	
		                    	// Drawing through the attributed iterator applies the per-value
		                    	// background and font without changing the graphics font.
		                    	In_g2.drawString(fsAttribStr.getIterator(), fnPosX, fnPosY);
		                	}
		            	} else {
		                    // The plain font set here stays on the graphics for later plain draws
		                    // in the row.
		                    Font foTempFont9a = new Font(goFontDefault.getName(),Font.PLAIN,goFontDefault.getSize());
		            		In_g2.setFont(foTempFont9a);
		            		In_g2.drawString(fsFieldValue, fnPosX, fnPosY);
		            	}
		            	
		            	// Update the x position for next column
		            	fnPosX = fnPosX + m_nArrayMaxCellWidth[fnDisplayCol];
	    			}  // if display
		        }     // loop 

    		    // Each row's lower boundary is its baseline plus 5. With the separator at 40 and
    		    // height 16, row 0 has its baseline at 56 and boundary 61, and row 1 has its
    		    // baseline at 72 and boundary 77.
    		    fnPosY = fnPosY + fnNameHeight;
    			this.gnEntityHeight = fnNameHeight * (fnRowsQty + 2);

    			// Remember row boundary for field selection
		    	m_nArrayFieldStartYPos[fnRow + 1] = fnPosY - fnNameHeight + fnCopyBuffer;
    			
		    }  // Row
		}  //Display Level Code

		// Keys-only mode draws the same way but skips rows with a blank key. The row-boundary
		// array keeps only its first entry in this mode.
		if (goParentDiagram.getDisplayLevelCd() == Main.knDisplayLevelCd_KeysOnly){
			//Print entity attributes
		    fnPosY = fnMidLineYPos + fnNameHeight;
		    for (int fnRow = 0; fnRow < fnRowsQty; fnRow++) {

		    	foTempAttrib = m_oAttributeList.get(fnRow);
		    	fsColorCode = foTempAttrib.getAttributeNameByPos(Main.knEditAttribCol_BackgroundColour);
		    	fsFontCode = foTempAttrib.getAttributeNameByPos(Main.knEditAttribCol_FontStyle);
		    	if (fsFontCode.equalsIgnoreCase("0")) {
		    		fsFontCode = "";
		    	}

		        // Decides whether a row has a key, using the key-specific getter with arguments 0
		        // and 0.
		        fsKeyField = foTempAttrib.getAttributeNameByPos_ForKey(0, 0);
		        if (!(fsKeyField.equalsIgnoreCase(""))) {
		        	fnPosX = m_nLocX + knHorizChars;
		        	for (int fnCol = 0; fnCol < fnColsQty; fnCol++) {
			        	// Needed to display only columns that User select
			        	fnDisplayCol = m_oAttributeMetadata.getAttribElementDisplayingCol(fnCol);
			        	
			            fnDisplayIt = m_oAttributeMetadata.getDisplayFlag(fnDisplayCol);
			        	fsFieldValue = foTempAttrib.getAttributeNameByPos(fnDisplayCol);
			        	fnValLen = fsFieldValue.length();
			            
			            if (fnDisplayIt == 1) {
			        		// print attribute
			            	fsAttribStr = new AttributedString(fsFieldValue);
			            	if (fnCol > 0) {
			                	if (fnValLen > 0) {                		
			                    	if (!(fsColorCode.equalsIgnoreCase(""))) {
			                    		foTempColor = ConvertStringToColor(fsColorCode);
			                    		fsAttribStr.addAttribute(TextAttribute.BACKGROUND, foTempColor, 0, fnValLen);
			                    		
			                    		Font foTempFont9b = new Font(goFontDefault.getName(),Font.PLAIN,goFontDefault.getSize());
			                    		fsAttribStr.addAttribute(TextAttribute.FONT, foTempFont9b, 0, fnValLen);
			                    	}

			                    	if (!(fsFontCode.equalsIgnoreCase("")) && !(fsFontCode.equalsIgnoreCase("Normal")) ) {
			                    		if (fsFontCode.equalsIgnoreCase("Bold")) {
				                    		Font foTempFont2c = new Font(goFontDefault.getName(),Font.BOLD,goFontDefault.getSize());
				                    		fsAttribStr.addAttribute(TextAttribute.FONT, foTempFont2c, 0, fnValLen);
			                    		}
			                    		
			                    		if (fsFontCode.equalsIgnoreCase("Italics")) {
				                    		Font foTempFont2d = new Font(goFontDefault.getName(),Font.ITALIC,goFontDefault.getSize());
				                    		fsAttribStr.addAttribute(TextAttribute.FONT, foTempFont2d, 0, fnValLen);
			                    		}

			                    		if (fsFontCode.equalsIgnoreCase("Both")) {
				                    		Font foTempFont2e = new Font(goFontDefault.getName(),Font.ITALIC + Font.BOLD,goFontDefault.getSize());
				                    		fsAttribStr.addAttribute(TextAttribute.FONT, foTempFont2e, 0, fnValLen);
			                    		}
			                    	}

			                    	
			                    	if (fsFontCode.equalsIgnoreCase("")) {
			                    		Font foTempFont9c = new Font(goFontDefault.getName(),Font.PLAIN,goFontDefault.getSize());
			                    		fsAttribStr.addAttribute(TextAttribute.FONT, foTempFont9c, 0, fnValLen);
			                    	}

			                    	
			                    	In_g2.drawString(fsAttribStr.getIterator(), fnPosX, fnPosY);
			                	}
			            	} else {
			            		Font foTempFont9a = new Font(goFontDefault.getName(),Font.PLAIN,goFontDefault.getSize());
			            		In_g2.setFont(foTempFont9a);
			            		In_g2.drawString(fsFieldValue, fnPosX, fnPosY);
			            	}
			            	
			            	// Update the x position for next iteration
			            	fnPosX = fnPosX + m_nArrayMaxCellWidth[fnDisplayCol];
		    			}  // if display
		    		}     // loop 
		        	// The baseline only advances for rows that were drawn, so keys stack with no
		        	// gaps.
		        	fnPosY = fnPosY + fnNameHeight;
		    	}  // if key field
		    }  // Row
		}  //Display Level Code

	}  // draw table

	 /** 
	  * Draws an box/rect/block type object with a description and optional rounded corners.
	  * @param In_g2
	  */
	
	private void drawRectangle(Graphics2D In_g2) {
		// Draws a rectangle with the description inside. Swim-lane diagrams use a fixed-colour
		// rounded rectangle; other diagrams use a square rectangle with the background colour
		// string.
		int fnNameXPos = 0, fnNameYPos = 0;
		int fnNameHeight = 0;
		int fnBuffer = 10;
		int fnDescLineQty = 0;
		int fnBiggestLineCharQty = 0;
		String fsDescBiggestLine = "";

	    // Adjust size of table for height and width
	    int fnMinWidth = 100;
	    int fnNameWidth = 5;
	    Rectangle foRect = null;
	    
		In_g2.setFont(goFontDefault);
	    
		fnDescLineQty = countEndOfLineChars(m_sTableDescription);

		fsDescBiggestLine = calcBiggestLine(fnDescLineQty, m_sTableDescription);
		fnBiggestLineCharQty = fsDescBiggestLine.length();
		    
	    // The width starts at 100 and rises to the longest line's pixel width. If that line's
	    // character count is larger than both the pixel width and 100, the character count is used
	    // instead.
	    fnNameWidth = getStringWidth(In_g2, fsDescBiggestLine);
	    gnEntityWidth = fnMinWidth;
		if (fnNameWidth > fnMinWidth) {
			gnEntityWidth = fnNameWidth;
		}
		
		if (fnBiggestLineCharQty > fnNameWidth) {
			if (fnBiggestLineCharQty > fnMinWidth) {
				gnEntityWidth = fnBiggestLineCharQty;
			}
		}

		gnEntityWidth = gnEntityWidth + 3 * fnBuffer;
		    
		fnNameHeight = getStringHeight("TEST");
		// The height comes from the text height of a fixed sample string times the line count plus
		// two, so it does not depend on the description's own glyphs.
		gnEntityHeight = fnNameHeight * (fnDescLineQty + 2);

		// The diagram type, not the entity type, decides whether the rounded fixed fill or the
		// user background colour is used.
		if (this.goParentDiagram.getDiagTypeCd() == Main.knDiagTypeCd_SwimLane) {
	    	int fnArc = 20;
	        RoundRectangle2D foRect1 = new RoundRectangle2D.Double(m_nLocX, m_nLocY, gnEntityWidth, gnEntityHeight, fnArc, fnArc);
	        Color foTask = new Color(238,245,122);
			In_g2.setColor(foTask);
			In_g2.fill(foRect1);
			In_g2.setColor(goDefaultLineColor);
			In_g2.draw(foRect1);
		} else {
	    	foRect = new Rectangle(m_nLocX, m_nLocY, gnEntityWidth, gnEntityHeight);
			goTextBoxBackColor = ConvertStringToColor(this.m_sTextBoxBgColourNm);
			In_g2.setColor(goTextBoxBackColor);
			In_g2.fill(foRect);
			In_g2.setColor(goDefaultLineColor);
			In_g2.draw(foRect);
		}

	    
		// print description inside of element (bold italic if this is the current entity, regular otherwise)
	    In_g2.setFont(goFontDefault);

	    TheEntity foTempCurrEntity = goParentDiagram.getCurrEntity();
		if (foTempCurrEntity != null) {
			if (foTempCurrEntity.getEntityId().equalsIgnoreCase(this.m_sID)) {
		    	Font f1=new Font(goFontDefault.getName(),Font.BOLD | Font.ITALIC,goFontDefault.getSize() + 1);
				In_g2.setFont(f1);
			}
		}

		//Print name
		fnNameXPos = m_nLocX + fnBuffer / 1;
		// The text starts 10 pixels in. printDescLines adds one line height before each line, so
		// the first baseline is a third of a line plus one line below the top.
		fnNameYPos = m_nLocY + fnNameHeight / 3;

		printDescLines(In_g2, m_sTableDescription, fnDescLineQty, fnNameHeight, fnNameXPos, fnNameYPos);
		
	    In_g2.setFont(goFontDefault);
	}

	 /** 
	  * Draws an 3 sided rectangle.
	  * @param In_g2
	  */
	private void draw3SidedRectangle(Graphics2D In_g2) {
		// Draws a data store: a grey strip on the left labelled "D", then a filled box whose right
		// edge is painted over so the shape shows three sides.
		int fnNameXPos = 0, fnNameYPos = 0;
		int fnNameHeight = 0;
		int fnBuffer = 10;
		int fnDescLineQty = 0;
		int fnBiggestLineCharQty = 0;
		String fsDescBiggestLine = "";
		Rectangle foRect = null;
		    
		int fnMinWidth = 100;
		int fnNameWidth = 5;
		// The strip is a fixed 30 pixels wide. The filled part takes the rest of the measured
		// width.
		int fnDLabelWidth = 30;
		int fnDLabelXPos = 0;
		int fnDLabelYPos = 0;
		
		In_g2.setFont(goFontDefault);
	    
		fnDescLineQty = countEndOfLineChars(m_sTableDescription);

		fsDescBiggestLine = calcBiggestLine(fnDescLineQty, m_sTableDescription);
		fnBiggestLineCharQty = fsDescBiggestLine.length();
	    fnNameWidth = getStringWidth(In_g2, fsDescBiggestLine);
	    gnEntityWidth = fnMinWidth;

		if (fnNameWidth > fnMinWidth) {
			gnEntityWidth = fnNameWidth;
		}

		if (fnBiggestLineCharQty > fnNameWidth ) {
			if (fnBiggestLineCharQty > fnMinWidth) {
				gnEntityWidth = fnBiggestLineCharQty;
			}
		}

		gnEntityWidth = gnEntityWidth + fnBuffer * 3;

		fnNameHeight = getStringHeight("TEST");
		gnEntityHeight = fnNameHeight * (fnDescLineQty + 2);
		
	    // Draw left d box
    	foRect = new Rectangle(m_nLocX, m_nLocY, fnDLabelWidth, gnEntityHeight);
		In_g2.setColor(Color.LIGHT_GRAY);
		In_g2.fill(foRect);
		In_g2.setColor(goDefaultLineColor);
		In_g2.draw(foRect);

		//Print d box
	    In_g2.setFont(goFontDefault);
		fnDLabelXPos = m_nLocX + fnDLabelWidth / 3;
		fnDLabelYPos = m_nLocY + gnEntityHeight / 2 + fnNameHeight / 4;
		In_g2.drawString("D", fnDLabelXPos, fnDLabelYPos);

		//rectangle next to d box
    	foRect = new Rectangle(m_nLocX + fnDLabelWidth, m_nLocY, gnEntityWidth - fnDLabelWidth, gnEntityHeight);
		// The right-hand area uses the fixed DFD fill colour set in the constructor, not the
		// background colour string.
		In_g2.setColor(goDfdFillColor);
		In_g2.fill(foRect);
		In_g2.setColor(goDefaultLineColor);
		In_g2.draw(foRect);

		// The right edge is redrawn in the diagram background colour over the outline just drawn,
		// which hides that side.
		In_g2.setColor(goDiagBackColor);

	    //line on the right, in the diagram background color
		fnNameXPos = m_nLocX + gnEntityWidth - 0;
		fnNameYPos = m_nLocY + gnEntityHeight;
		In_g2.drawLine(fnNameXPos, m_nLocY, fnNameXPos, fnNameYPos);
		In_g2.setColor(goDefaultLineColor);
		
	    
		// print Description (bold italic if this is the current entity, regular otherwise)
	    In_g2.setFont(goFontDefault);

	    TheEntity foTempCurrEntity = goParentDiagram.getCurrEntity();
		if (foTempCurrEntity != null) {
			if (foTempCurrEntity.getEntityId().equalsIgnoreCase(this.m_sID)) {
		    	Font f1=new Font(goFontDefault.getName(),Font.BOLD | Font.ITALIC,goFontDefault.getSize() + 1);
				In_g2.setFont(f1);
			}
		}

	    //Name
		fnNameXPos = m_nLocX + fnDLabelWidth + fnBuffer / 1;
		// The description starts 10 pixels to the right of the strip, using the same
		// first-baseline offset as drawRectangle.
		fnNameYPos = m_nLocY + fnNameHeight / 3;
		printDescLines(In_g2, m_sTableDescription, fnDescLineQty, fnNameHeight, fnNameXPos, fnNameYPos);
		
	    In_g2.setFont(goFontDefault);
	}

	 /** 
	  * Draws a DFD process box with its process number.
	  * @param In_g2
	  */
	private void drawDfdProcessBox(Graphics2D In_g2) {
		// Draws a DFD process: a rounded box filled with the DFD colour. A top band holds the
		// process number next to a divider, a white middle holds the description, and a filled
		// band remains below.
		int fnNameXPos = 0, fnNameYPos = 0;
		int fnNameHeight = 0;
		int fnBuffer = 10;
		int fnDescLineQty = 0;
		int fnBiggestLineCharQty = 0;
		int fnBoxHeight = 0;
		String fsDescBiggestLine = "";
		String fsProcessNum = "";
		RoundRectangle2D foRect = null;
		int fnMinWidth = 100;
		int fnNameWidth = 5;
		int fnProcessNumBoxWidth = 30;
		int fnArc = 20;
		    
		In_g2.setFont(goFontDefault);
	    
		// The number box width is twice a text height. getStringHeight does not depend on the
		// string's content, so the width is the same for every process number.
		fnProcessNumBoxWidth = getStringHeight(Double.toString(m_nDfdProcessNum));
		fnProcessNumBoxWidth = fnProcessNumBoxWidth * 2;
		
		fnDescLineQty = countEndOfLineChars(m_sTableDescription);

		fsDescBiggestLine = calcBiggestLine(fnDescLineQty, m_sTableDescription);
		fnBiggestLineCharQty = fsDescBiggestLine.length();
	    fnNameWidth = getStringWidth(In_g2, fsDescBiggestLine);
	    gnEntityWidth = fnMinWidth;
		if (fnNameWidth > fnMinWidth) {
			gnEntityWidth = fnNameWidth;
		}
		if (fnBiggestLineCharQty > fnNameWidth ) {
			if (fnBiggestLineCharQty > fnMinWidth) {
				gnEntityWidth = fnBiggestLineCharQty;
			}
		}
		gnEntityWidth = gnEntityWidth + fnBuffer * 4;

		fnNameHeight = getStringHeight("TEST");
		// Two text lines are added to the usual height for the number band on top and the band
		// left at the bottom.
		gnEntityHeight = fnNameHeight * (fnDescLineQty + 2) + fnNameHeight * 2;
		
	    // Draw just rectangle with rounded corners
		foRect = new RoundRectangle2D.Double(m_nLocX, m_nLocY, gnEntityWidth, gnEntityHeight, fnArc, fnArc);
		In_g2.setColor(goDfdFillColor);
		In_g2.fill(foRect);
		In_g2.setColor(goDefaultLineColor);
		In_g2.draw(foRect);
		
		//line to the right of the process number
		In_g2.drawLine(m_nLocX + fnProcessNumBoxWidth, m_nLocY, m_nLocX + fnProcessNumBoxWidth, m_nLocY + fnNameHeight);
		
		//Print process number
		fnNameXPos = m_nLocX + fnProcessNumBoxWidth / 5;
		// The number's baseline is about two thirds of a text line below the top, inside the top
		// band.
		fnNameYPos = m_nLocY + fnNameHeight / 3 * 2;
	    In_g2.setFont(goFontDefault);
	    
	    // Double.toString shows whole numbers with ".0", so process 1 is drawn as "1.0" and 2.5 as
	    // "2.5".
	    fsProcessNum = Double.toString(m_nDfdProcessNum);
	    In_g2.drawString(fsProcessNum, fnNameXPos, fnNameYPos);
	    
	    // white rectangle 2nd row
    	fnNameXPos = m_nLocX + 0;
    	fnNameYPos = m_nLocY + fnNameHeight * 1;
		// The white area starts one line down and is two lines shorter than the box, leaving one
		// filled line-high band at the top and at the bottom.
		fnBoxHeight = gnEntityHeight - (fnNameHeight * 2);
		Rectangle foRectMiddle = new Rectangle(fnNameXPos, fnNameYPos, gnEntityWidth, fnBoxHeight);
		In_g2.setColor(Color.white);
		In_g2.fill(foRectMiddle);
		In_g2.setColor(goDefaultLineColor);
		In_g2.draw(foRectMiddle);
		
		In_g2.setFont(goFontDefault);

	    TheEntity foTempCurrEntity = goParentDiagram.getCurrEntity();
		if (foTempCurrEntity != null) {
			if (foTempCurrEntity.getEntityId().equalsIgnoreCase(this.m_sID)) {
		    	Font f1=new Font(goFontDefault.getName(),Font.BOLD | Font.ITALIC,goFontDefault.getSize() + 1);
				In_g2.setFont(f1);
			}
		}
		
		//name
		fnNameXPos = m_nLocX + fnBuffer / 1;
		// The description's first baseline is two text lines below the top, because printDescLines
		// adds another line height before the first line.
		fnNameYPos = m_nLocY + fnNameHeight / 1;

		printDescLines(In_g2, m_sTableDescription, fnDescLineQty, fnNameHeight, fnNameXPos, fnNameYPos);

		
	    In_g2.setFont(goFontDefault);
	}

	 /** 
	  * Draws jagged box on the bottom.
	  * @param In_g2
	  */
	private void drawDfdDocument(Graphics2D In_g2) {
		// Draws a document shape. Three straight sides are drawn, and the bottom edge is made of
		// two arcs that form a wave; nothing is filled.
		int fnNameXPos = 0, fnNameYPos = 0;
		int fnNameHeight = 0;
		int fnBuffer = 10;
		int fnDescLineQty = 0;
		int fnBiggestLineCharQty = 0;
		String fsDescBiggestLine = "";
		    
		int fnMinWidth = 100;
		int fnNameWidth = 5;
		int fnArc5 = 5;
		int fnArcX = 0, fnArcY = 0, fnArcWidth = 0, fnArcHeight = 0; 
		int fnStartAngle = 0, fnArcAngle = 0;  // to show wave shape
		
		In_g2.setFont(goFontDefault);
	    
		fnDescLineQty = countEndOfLineChars(m_sTableDescription);

		fsDescBiggestLine = calcBiggestLine(fnDescLineQty, m_sTableDescription);
		fnBiggestLineCharQty = fsDescBiggestLine.length();
	    fnNameWidth = getStringWidth(In_g2, fsDescBiggestLine);
	    gnEntityWidth = fnMinWidth;
		if (fnNameWidth > fnMinWidth) {
			gnEntityWidth = fnNameWidth;
		}
		if (fnBiggestLineCharQty > fnNameWidth ) {
			if (fnBiggestLineCharQty > fnMinWidth) {
				gnEntityWidth = fnBiggestLineCharQty;
			}
		}
		gnEntityWidth = gnEntityWidth + fnBuffer * 3;
		    
		fnNameHeight = getStringHeight("TEST");
		// Half a line is taken off the height. The side lines then extend 10 pixels below it to
		// meet the arcs.
		gnEntityHeight = fnNameHeight * (fnDescLineQty + 2) - fnNameHeight / 2;  // reduced height to account for bottom shape size
		    
	    // Top, left and right sides
		In_g2.drawLine(m_nLocX, m_nLocY, m_nLocX + gnEntityWidth, m_nLocY);
		// The left and right sides run 2 x 5 pixels past the stored height. Hit testing uses only
		// the stored height.
		In_g2.drawLine(m_nLocX, m_nLocY, m_nLocX, m_nLocY + gnEntityHeight + fnArc5 * 2);
		In_g2.drawLine(m_nLocX + gnEntityWidth, m_nLocY, m_nLocX + gnEntityWidth, m_nLocY + gnEntityHeight + 2 * fnArc5);

		// wave shape left half
		fnArcX = m_nLocX - fnArc5;
		fnArcY = m_nLocY + gnEntityHeight - fnArc5;
		fnArcWidth = gnEntityWidth / 2 + 10;

		fnArcHeight = 20;  // Flat line in middle
		fnStartAngle = 210;       // upside down wave form
		fnArcAngle = 120;

		// Graphics.drawArc measures angles counter-clockwise from three o'clock. Starting at 210
		// degrees and sweeping 120 draws the lower part of the left ellipse.
		In_g2.drawArc(fnArcX, fnArcY, fnArcWidth, fnArcHeight, fnStartAngle, fnArcAngle);

		// wave shape right half
		fnArcX = m_nLocX + gnEntityWidth / 2 - fnArc5;
		fnArcY = m_nLocY + gnEntityHeight + fnArc5;
		fnArcWidth = gnEntityWidth / 2 + fnArc5 * 2;
		fnArcHeight = 20;

		fnStartAngle = 30;
		fnArcAngle = 120;

		// Starting at 30 degrees and sweeping 120 draws the upper part of the right ellipse, which
		// is placed lower, so the two halves join into a wave.
		In_g2.drawArc(fnArcX, fnArcY, fnArcWidth, fnArcHeight, fnStartAngle, fnArcAngle);
		
		In_g2.setFont(goFontDefault);

	    TheEntity foTempCurrEntity = goParentDiagram.getCurrEntity();
		if (foTempCurrEntity != null) {
			if (foTempCurrEntity.getEntityId().equalsIgnoreCase(this.m_sID)) {
		    	Font f1=new Font(goFontDefault.getName(),Font.BOLD | Font.ITALIC,goFontDefault.getSize() + 1);
				In_g2.setFont(f1);
			}
		}
		
		//name
		fnNameXPos = m_nLocX + fnBuffer / 1;
		// The description's first baseline is a third of a line plus one line below the top, 10
		// pixels in.
		fnNameYPos = m_nLocY + fnNameHeight / 3;

		printDescLines(In_g2, m_sTableDescription, fnDescLineQty, fnNameHeight, fnNameXPos, fnNameYPos);

		
	    In_g2.setFont(goFontDefault);
	}

	
    /** 
	 * Draws circle for swim lane start or end.
	 * @param In_g2
	 */
	private void drawSwimCircle(Graphics2D In_g2) {
		// Draws a swim-lane start or stop as a filled circle 35 pixels across, coloured by type
		// code and with no outline.
		int fnDiameter = 0;
		In_g2.setFont(goFontDefault);
		fnDiameter = 35;
		    
		gnEntityWidth = fnDiameter;
		gnEntityHeight = fnDiameter;
		
		Color foStart = new Color(195,245,122);
		Color foStop = new Color(245,122,122);

		if (m_nEntityTypeCd == Main.knEntityTypeCd_Swim_Start) {
			In_g2.setColor(foStart);
		}
			
		if (m_nEntityTypeCd == Main.knEntityTypeCd_Swim_Stop) {
			In_g2.setColor(foStop);
		}
			    
		// The 35-pixel size stored above is what hit tests use for the circle's bounding square.
		In_g2.fillOval(m_nLocX, m_nLocY, fnDiameter, fnDiameter);
		In_g2.setColor(goDefaultLineColor);

		In_g2.setFont(goFontDefault);
			    
		In_g2.setFont(goFontDefault);
	}

	 /** 
	  * Draws a diamond type shape.  When clicked on needs to do extra math becuase shape never fills area.
	  * @param In_g2
	  */
	private void drawDiamond(Graphics2D In_g2) {
		// Draws a decision diamond sized to its description. The drawing is built as a square path
		// and then moved to the entity's location.
		int fnNameXPos = 0, fnNameYPos = 0;
		int fnNameHeight = 0;
		int fnBuffer = 10;
		int fnDescLineQty = 0;
		int fnBiggestLineCharQty = 0;
		String fsDescBiggestLine = "";
		AffineTransform foAfTrans = null;
		Shape foShapeFrom = null;
		    
		// The minimum width for this shape is 30, lower than the 100 used by the box shapes.
		int fnMinWidth = 30;
		int fnNameWidth = 5;
		In_g2.setFont(goFontDefault);
	    
		fnDescLineQty = countEndOfLineChars(m_sTableDescription);

		fsDescBiggestLine = calcBiggestLine(fnDescLineQty, m_sTableDescription);
		fnBiggestLineCharQty = fsDescBiggestLine.length();
	    fnNameWidth = getStringWidth(In_g2, fsDescBiggestLine);
	    gnEntityWidth = fnMinWidth;
		if (fnNameWidth > fnMinWidth) {
			gnEntityWidth = fnNameWidth;
		}
		if (fnBiggestLineCharQty > fnNameWidth ) {
			if (fnBiggestLineCharQty > fnMinWidth) {
			gnEntityWidth = fnBiggestLineCharQty;
			}
		}
		gnEntityWidth = gnEntityWidth + fnBuffer * 3;
		    
		fnNameHeight = getStringHeight("aaa");
		// The height uses one extra line rather than two, with the text height of another fixed
		// sample string.
		gnEntityHeight = fnNameHeight * (fnDescLineQty + 1);

		// The shape is made square from the larger of width and height.
		if (gnEntityHeight > gnEntityWidth) {
			gnEntityWidth = gnEntityHeight;
		}

		// enlarge by 5/4 and make square
		gnEntityWidth = gnEntityWidth * 5 / 4;
		// Enlarges the square by 5/4 with integer division. A width of 90 becomes 112, which
		// leaves room for text inside the slanted sides.
		gnEntityHeight = gnEntityWidth;

		// Build the diamond at 0/0, then translate it to the entity location
		Path2D.Double foDiamond = new Path2D.Double();    
		    
	    // The four points are the middles of the square's sides, starting at the left and going
	    // clockwise through top, right and bottom.
	    foDiamond.moveTo(0, gnEntityWidth / 2);
	    foDiamond.lineTo(gnEntityWidth / 2, 0);
	    foDiamond.lineTo(gnEntityWidth, gnEntityWidth / 2);
	    foDiamond.lineTo(gnEntityWidth / 2, gnEntityWidth);
	    foDiamond.closePath();
	    
	    // Building at the origin and translating once keeps the path arithmetic independent of the
	    // location.
	    foAfTrans = AffineTransform.getTranslateInstance(m_nLocX , m_nLocY);
		foShapeFrom = foAfTrans.createTransformedShape(foDiamond);
		    
		Color foTask = new Color(255,153,46);
		In_g2.setColor(foTask);
		In_g2.fill(foShapeFrom);
		In_g2.setColor(goDefaultLineColor);
		In_g2.draw(foShapeFrom);

		
	    In_g2.setFont(goFontDefault);

	    TheEntity foTempCurrEntity = goParentDiagram.getCurrEntity();
		if (foTempCurrEntity != null) {
			if (foTempCurrEntity.getEntityId().equalsIgnoreCase(this.m_sID)) {
		    	Font f1=new Font(goFontDefault.getName(),Font.BOLD | Font.ITALIC,goFontDefault.getSize() + 1);
				In_g2.setFont(f1);
			}
		}
		
		//name
		fnNameXPos = m_nLocX + gnEntityWidth / 4;
		// The text starts a quarter of the size in and down, which keeps it inside the diamond.
		fnNameYPos = m_nLocY + gnEntityHeight / 4;

		printDescLines(In_g2, m_sTableDescription, fnDescLineQty, fnNameHeight, fnNameXPos, fnNameYPos);

		
	    In_g2.setFont(goFontDefault);
	}
	
    /** 
	 * Draws a swim lane header and its divider line across the pages.
	 * @param In_g2
	 */
	private void drawSwimLane(Graphics2D In_g2) {
		// Draws a swim-lane header as a narrow column at the left edge, with the name stacked
		// vertically and a horizontal divider along its bottom across the full page width.
		int fnNameXPos = 0, fnNameYPos = 0;
		int fnNameHeight = 0;
		int fnBuffer = 10;
		int fnDescLineQty = 0;
		int fnBiggestLineCharQty = 0;
		String fsDescBiggestLine = "";
		
		int fnMinWidth = 50;
	    int fnNameWidth = 5;
	    int fnLeftX = 0, fnLeftY = 0, fnRightX = 0, fnRightY = 0;
	    int fnPagesQty = 0;
	    double fnResolution = 0, fnPageWidth = 0;
	    
		In_g2.setFont(goFontDefault);
		getDisplayName();

	    // The lane is sized from the display name, not from the description as the other shapes
	    // are.
	    fnDescLineQty = countEndOfLineChars(m_sTableDisplayName);
	
	    fsDescBiggestLine = calcBiggestLine(fnDescLineQty, m_sTableDisplayName);
	    fnBiggestLineCharQty = fsDescBiggestLine.length();
		    
	    fnNameWidth = getStringWidth(In_g2, fsDescBiggestLine);
	    gnEntityWidth = fnMinWidth;
		if (fnNameWidth > fnMinWidth) {
			gnEntityWidth = fnNameWidth;
		}
		if (fnBiggestLineCharQty > fnNameWidth ) {
			if (fnBiggestLineCharQty > fnMinWidth) {
			gnEntityWidth = fnBiggestLineCharQty;
			}
		}
		gnEntityWidth = gnEntityWidth + fnBuffer * 3;
		// The measured text length first becomes the lane's height; the width is set to a fixed
		// header width further down.
		gnEntityHeight = gnEntityWidth;
		    
		// A saved height larger than the measured value replaces it; a smaller one keeps the
		// measured value. For example, with a measured value of 100, a saved height of 250 gives
		// 250 and a saved height of 80 keeps 100.
		if (m_nTextBox_HeightQty != 0) {
			if (m_nTextBox_HeightQty < gnEntityWidth) {
				gnEntityWidth = gnEntityHeight;
			}
			if (m_nTextBox_HeightQty > gnEntityWidth) {
				gnEntityWidth = m_nTextBox_HeightQty;
			}
		}
			    
		fnNameHeight = getStringHeight("aaa");
		// The value worked out above becomes the height, and the header is two text lines wide.
		gnEntityHeight = gnEntityWidth;
		gnEntityWidth = fnNameHeight * 2;

		// Swim lanes always start at the left edge
		m_nLocX = 0;
		    
	    // Draw left md box
		Rectangle foRect = new Rectangle(m_nLocX, m_nLocY, gnEntityWidth, gnEntityHeight);
		In_g2.draw(foRect);
		
		// add line next to main entity box to show XY axis
		fnPagesQty = goParentDiagram.getPagesQty();
		fnPageWidth = goParentDiagram.getPageWidth();
		fnResolution = goParentDiagram.getResolution();
		fnLeftX = 0;
		fnLeftY = m_nLocY + gnEntityHeight;
		// The divider runs from x 0 to page width x resolution x page count, so it crosses every
		// page.
		fnRightX = (int) ((fnPageWidth * fnResolution) * fnPagesQty);
		fnRightY = m_nLocY + gnEntityHeight;
		In_g2.drawLine(fnLeftX, fnLeftY, fnRightX, fnRightY);

		In_g2.setFont(goFontDefault);

	    TheEntity foTempCurrEntity = goParentDiagram.getCurrEntity();
		if (foTempCurrEntity != null) {
			if (foTempCurrEntity.getEntityId().equalsIgnoreCase(this.m_sID)) {
		    	Font f1=new Font(goFontDefault.getName(),Font.BOLD | Font.ITALIC,goFontDefault.getSize() + 1);
				In_g2.setFont(f1);
			}
		}
		
		//Print swim lane name along left size of swim lane
		fnNameXPos = 10;
		fnNameYPos = m_nLocY;
		fnNameYPos = fnNameYPos + gnEntityHeight / 2; 
		// Moves the start of the stacked name up from the lane's middle by about a third of (line
		// height x characters), which roughly centres the text vertically.
		fnNameYPos = fnNameYPos - (int)((fnNameHeight * fnBiggestLineCharQty) / 3.25);
		fPrintVerticalStacked(In_g2, fnNameXPos, fnNameYPos);

		
	    In_g2.setFont(goFontDefault);
	}

	/** 
	 * Draws the display name one character per line.
	 * @param In_g2
	 * @param inXPos
	 * @param inYPos
	 * 
	 */
	private void fPrintVerticalStacked(Graphics2D In_g2, int inXPos, int inYPos) {
	    // Draws the display name one character per row, starting at the given point.
	    int fnRowHeight = 0;
	    int fnNameLen = 0;
	    
		getDisplayName();
	    fnRowHeight = In_g2.getFontMetrics(In_g2.getFont()).getHeight() + 0;
	    // Rows are 90% of the current font's height, so the stacked letters sit slightly closer
	    // together than normal lines.
	    fnRowHeight = (int)(fnRowHeight * 0.9);
	    fnNameLen = m_sTableDisplayName.length();
	    
	    for (int fnCharCtr = 0; fnCharCtr < fnNameLen + 1; fnCharCtr++) {
	    	// The loop runs one step past the last character. On that step substring(length) is
	    	// empty, so nothing visible is drawn.
	    	if (fnCharCtr == fnNameLen) {
				In_g2.drawString(m_sTableDisplayName.substring(fnCharCtr), inXPos, inYPos + (fnCharCtr * fnRowHeight)); // draw the result
	    	} else {
				In_g2.drawString(m_sTableDisplayName.substring(fnCharCtr, fnCharCtr+1), inXPos, inYPos + (fnCharCtr * fnRowHeight)); // draw the result 
	    	}
		}
	}

	 /** 
	  * Draws the display name rotated a quarter turn.
	  * @param In_g2
	  */
	private void fPrintHorizonalSpin(Graphics2D In_g2, int inXPos, int inYPos) {
		// Draws the display name rotated a quarter turn counter-clockwise around (20,20). It
		// replaces the current transform rather than adding to it, and restores the original
		// afterwards.
		getDisplayName();
		 
		AffineTransform foOrig = In_g2.getTransform();
		AffineTransform foRotate = new AffineTransform();
		foRotate.setToRotation(-Math.PI /2, 20, 20);
		In_g2.setTransform(foRotate);
	    
		In_g2.drawString(m_sTableDisplayName, inXPos, inYPos);
		    
		In_g2.setTransform(foOrig);
	}

	 /** 
	  * Counts the newline characters in the string.
	  * @return count
	  */
	private int countEndOfLineChars(String fsInStr) {
	    // Counts "\n" occurrences, searching from just past each match. "" gives 0, and "a\nb" and
	    // "a\n" both give 1, so callers treat the text as count + 1 lines.
	    String fsFindStr = "\n";
	    int  fnLastIndex = 0, fnCount = 0;
	    while(fnLastIndex != -1) {
	        fnLastIndex = fsInStr.indexOf(fsFindStr, fnLastIndex);
	        if(fnLastIndex != -1) {
	            fnCount ++;
	            fnLastIndex += fsFindStr.length();
	        }
	    }

		return fnCount;
	}

	/** 
	 * Getter that gets how many pixel wide string text will be given traing label.
	 * @param In_g2
	 * @param InStr
	 * @return int
	 */
	public int getStringWidth(Graphics2D In_g2, String InStr) {
		// Measures with the entity's default font, not the font currently set on the graphics. A
		// null string measures 0.
		JLabel label = new JLabel();
		
		label.setFont(goFontDefault);
		int labelWidth = 0;
		if (InStr != null) {
			label.setText(InStr);
			FontMetrics fm = In_g2.getFontMetrics(label.getFont());
			labelWidth = SwingUtilities.computeStringWidth(fm, InStr);
		}
		return labelWidth;
	}

	/** 
	 * Getter that gets how many pixels high string text will be.
	 * @param InStr
	 * @return int
	 */
	public static int getStringHeight(String InStr) {
		// Being static, this uses the font of a new JLabel rather than the diagram font. The
		// result is the font's line height, so any non-null text gives the same value and null
		// gives 0.
		JLabel label = new JLabel();

		int labelHeight = 0;

		if (InStr != null) {
			label.setText(InStr);
			FontMetrics fm = label.getFontMetrics(label.getFont());
			labelHeight = fm.getHeight();
		}
		return labelHeight;
	}

	/**
	 * Splits fsInText on "\n" into line count + 1 pieces and returns the one with the most
	 * characters. Ties go to the earliest line because the test is strict. For "ab\ncdef\nxy" with
	 * count 2 it returns "cdef"; empty text returns "".
	 */
	private String calcBiggestLine(int fnInLineCharQty, String fsInText) {
	    int fnDescMaxCharQty = 0;
	    int fnLastIndex = 0, fnOneLineCharQty = 0;
	    String fsOneLine = "";
	    String fsBiggestLine = "";
	    String fsFindStr = "\n";

	    fnDescMaxCharQty = 0;
	    fsBiggestLine = "";
	    for (int fnRow = 0; fnRow < (fnInLineCharQty + 1); fnRow++) {
	    	fnLastIndex = fsInText.indexOf(fsFindStr);
		    if (fnLastIndex != -1) {
		    	fsOneLine = fsInText.substring(0, fnLastIndex);
		    	fnLastIndex = fnLastIndex + fsFindStr.length();
		    	fsInText = fsInText.substring(fnLastIndex, fsInText.length());
		    } else {
		    	fsOneLine = fsInText;
		    }
		    
		    fnOneLineCharQty = fsOneLine.length();

		    if (fnDescMaxCharQty < fnOneLineCharQty) {
		    	fnDescMaxCharQty = fnOneLineCharQty;
		    	fsBiggestLine = fsOneLine;
		    }
	    }

	    return fsBiggestLine;
	}

	private void printDescLines(Graphics2D In_g2,
								String fsInDesc,
								int fnInLineCharQty, 
								int fnInLineHeight, 
								int fnInDescXPos, 
								int fnInDescYPos) {
	    // Draws the description line by line. The baseline is advanced before each draw, so the
	    // first line sits one line height below fnInDescYPos.
	    int fnNextYPos = 0;
		int fnLastIndex = 0;
	    String fsOneLine = "";
	    String fsFindStr = "\n";
		
	    fnNextYPos = fnInDescYPos;
	    for (int fnRow = 0; fnRow < (fnInLineCharQty + 1); fnRow++) {
	    	fnLastIndex = fsInDesc.indexOf(fsFindStr);
		    if (fnLastIndex != -1) {
		    	fsOneLine = fsInDesc.substring(0, fnLastIndex);
		    	fnLastIndex = fnLastIndex + fsFindStr.length();
		    	fsInDesc = fsInDesc.substring(fnLastIndex, fsInDesc.length());
		    } else {
		    	fsOneLine = fsInDesc;
		    }
		    
		    fnNextYPos = fnNextYPos + fnInLineHeight;
		    In_g2.drawString(fsOneLine, fnInDescXPos, fnNextYPos);
	    }

	}
	
	/**
	 * Location and size here are in diagram units. Width and height are only meaningful after the
	 * entity has been drawn.
	 */
	public int getX() {
		return m_nLocX;
	}
	public int getY() {
		return m_nLocY;
	}
	public int getW() {
		return gnEntityWidth;
	}
	public int getH() {
		return gnEntityHeight;
	}
	public void setX(int fnInVal) {
		m_nLocX = fnInVal;
	}
	public void setY(int fnInVal) {
		m_nLocY = fnInVal;
	}
	
	
	/** 
	 * See if use clicked within this entity or just edge on swim lane
	 * 
	 */
	public int IfClickedOnEntity(MouseEvent event) {
		// Hit-tests a mouse event and returns 0 for a miss, 1 for the body, 2 for a text box's
		// right-edge band, and 3 for the bottom band of a text box or swim lane.
		int fnResult = 0;
		// Bands reach 5 screen pixels either side of the edge. Only the band position is scaled,
		// not its thickness.
		int fnLineBuffer = 5;
        int fnLineX = 0, fnLineY = 0, fnLineW = 0, fnLineH = 0;
		Rectangle2D foTestRect = null;
		
		Point foMousedPoint = event.getPoint();
		double fnScale = goParentDiagram.getDiagScale();
		double fnZoom = (double) goParentDiagram.getDiagZoom() / (double) 100;

		// Converts the diagram rectangle to screen pixels with scale x zoom/100. At location
		// (100,50), size 80x40, scale 1 and zoom 150, the rectangle is (150,75,120,60).
		fnLineX = (int) (m_nLocX * fnScale * fnZoom);
        fnLineY = (int) (m_nLocY * fnScale * fnZoom);
        fnLineW = (int) (gnEntityWidth * fnScale * fnZoom);
        fnLineH = (int) (gnEntityHeight * fnScale * fnZoom);

        foTestRect = new Rectangle2D.Double(fnLineX, fnLineY, fnLineW, fnLineH);

		if (foTestRect.contains(foMousedPoint)) {
			// clicked inside entity
			fnResult = 1;
		}

		// The edge tests run after the body test and overwrite its result. A press near the edge
		// therefore means resize, and the bottom band wins at the corner.
		if (m_nEntityTypeCd == Main.knEntityTypeCd_TextBox) {
			// clicked on edge of textbox and user may be resizing
	        fnLineX = (int) ((m_nLocX + gnEntityWidth)  * fnScale * fnZoom) - fnLineBuffer;
	        // With that example, the right band covers screen x 265 to 275 over the full height.
	        fnLineY = (int) (m_nLocY * fnScale * fnZoom);
	        fnLineW = fnLineBuffer * 2;
	        fnLineH = (int) (gnEntityHeight * fnScale * fnZoom);
	        foTestRect = new Rectangle2D.Double(fnLineX, fnLineY, fnLineW, fnLineH);
			if (foTestRect.contains(foMousedPoint)) {
				// clicked on edge of textbox and user may be resizing
				fnResult = 2;
			}

			
			// clicked on bottom of textbox and user may be resizing
	        fnLineX = (int) (m_nLocX  * fnScale * fnZoom) - fnLineBuffer;
	        // The bottom band starts 5 pixels left of the box and 5 pixels above its bottom edge,
	        // and spans the box width.
	        fnLineY = (int) (m_nLocY  * fnScale * fnZoom) 
	        		+ (int) (gnEntityHeight * fnScale * fnZoom) - fnLineBuffer;

	        fnLineW = (int) (gnEntityWidth * fnScale * fnZoom);
	        fnLineH = fnLineBuffer * 2;
	        foTestRect = new Rectangle2D.Double(fnLineX, fnLineY, fnLineW, fnLineH);
			if (foTestRect.contains(foMousedPoint)) {
				// clicked on edge of textbox and user may be resizing
				fnResult = 3;
			}
		}

		// Swim lanes have only the bottom band. Code 3 here lets a drag change the lane's saved
		// height.
		if (m_nEntityTypeCd == Main.knEntityTypeCd_Swim_Lane) {
			// clicked on bottom of swim lane and user may be resizing
	        fnLineX = (int) (m_nLocX  * fnScale * fnZoom) - fnLineBuffer;
	        fnLineY = (int) (m_nLocY  * fnScale * fnZoom) + (int) (gnEntityHeight * fnScale * fnZoom) - fnLineBuffer;
	        fnLineW = (int) (gnEntityWidth * fnScale * fnZoom);
	        fnLineH = fnLineBuffer * 2;
	        foTestRect = new Rectangle2D.Double(fnLineX, fnLineY, fnLineW, fnLineH);
	        
			if (foTestRect.contains(foMousedPoint)) {
				// clicked on bottom edge of swim lane and user may be resizing
				fnResult = 3;
			}
		}
		
		return fnResult;
	}

	/** 
	 * Mouse handling for moving and resizing this entity.
	 */
	private class EntityTestAdapter extends MouseAdapter {
	    /**
	     * Every entity's adapter receives every press on the diagram. Only a press that lands on
	     * this entity changes its state, recording either the move origin or the edge being
	     * resized.
	     */
	    @Override
	    public void mousePressed(MouseEvent event) {
			int fnReturn = 0;
			Point foMousedPoint = event.getPoint();
			
			// The result comes from the same hit test that mouseReleased uses, in screen
			// coordinates.
			fnReturn = goCurrEntity.IfClickedOnEntity(event);

			if (fnReturn > 0) {
				gnEntityClickedFlag = 1;
				
				if (fnReturn == 1) {
					// clicked inside entity and user may be moving it
					gnOrigX = m_nLocX;
					gnOrigY = m_nLocY;
					gnOrigMouseX = (int) foMousedPoint.getX();
					gnOrigMouseY = (int) foMousedPoint.getY();
					return;
				}
				
				if (fnReturn == 2) {
					// clicked on edge of textbox and user may be resizing
					gnTextBoxEdgeClickedEast = 1;
					return;
				}
				
				if (fnReturn == 3) {
					// clicked on edge of textbox and user may be resizing
					gnTextBoxEdgeClickedSouth = 1;
					return;
				}
				
				return;
			}
	    }
	    
	    @Override
		public void mouseReleased(MouseEvent foInEvent) {
			// The popup opens for a right-button release on this entity (the popup trigger comes
			// on press on some platforms), when the diagram holds this entity under its id (not an
			// editor's copy); it is built again from the entity and diagram as they are now. All
			// press and drag flags are reset whatever was hit.
			int fnClickedOnMe = IfClickedOnEntity(foInEvent);
			// Comparing by reference rather than by id keeps a copy that shares this id from
			// opening a menu for the diagram's own entity.
			if (fnClickedOnMe > 0 && goParentDiagram.getEntityFromListById(m_sID) == TheEntity.this) {
		    	if (foInEvent.isPopupTrigger() || SwingUtilities.isRightMouseButton(foInEvent)) {
		    		fSetupPopupMenu();
		    		goPopupMenu.show(goParentDiagram, foInEvent.getX(), foInEvent.getY());
		    	}
			}
			gnEntityClickedFlag = -1;  // Just reset 1
			gnTextBoxEdgeClickedEast = -1;  // Just reset 1
			gnTextBoxEdgeClickedSouth = -1;  // Just reset 1
			gnOneSelectedFieldIndex= -1;  // Just reset 1
			// Every entity's listener repaints on every release, which redraws the flags it just
			// reset.
			goParentDiagram.repaint();
		}

	    @Override
	    public void mouseDragged(MouseEvent event) {
	    	// Drags that did not start with a press on this entity are ignored.
	    	if (gnEntityClickedFlag == -1) {
	    		return;
	    	}
	    	
			Point MousedPoint = event.getPoint();

			double fnScale = goParentDiagram.getDiagScale();
			double fnZoom = (double) goParentDiagram.getDiagZoom() / (double) 100;

			// While a table row is selected, the drag leaves the location and size unchanged.
			if (gnOneSelectedFieldIndex >= 0) {
				// 1 row is selected
			} else {
		        if ((gnTextBoxEdgeClickedEast == 1) ||
			        (gnTextBoxEdgeClickedSouth == 1)) {
		        	// SCALING
		        	if (gnTextBoxEdgeClickedEast == 1) {
		        		// Width is the mouse x converted to diagram units minus the left edge. At
		        		// zoom 150 and scale 1, a mouse x of 300 with the left edge at 100 gives
		        		// 200 - 100 = 100.
		        		m_nTextBox_WidthQty = (int) (MousedPoint.getX() / fnScale / fnZoom) - m_nLocX;
		        	}

		        	if (gnTextBoxEdgeClickedSouth == 1) {
		        		m_nTextBox_HeightQty = (int) (MousedPoint.getY() / fnScale / fnZoom) - m_nLocY;
		        	}
		        } else {
		        	// MOVING
		        	int fnChangeX = ((int) MousedPoint.getX() - gnOrigMouseX);
		        	// The offset is taken from the press point, not the previous drag event.
		        	// Dragging from x 200 to 260 at zoom 150 moves the entity by 60 / 1.5 = 40
		        	// diagram units.
		        	int fnChangeY = ((int) MousedPoint.getY() - gnOrigMouseY);
		        	// convert screen movement to diagram units
		        	fnChangeX = (int) (fnChangeX / fnScale / fnZoom);
		        	fnChangeY = (int) (fnChangeY / fnScale / fnZoom);
					m_nLocX = gnOrigX + fnChangeX;
			    	// Locations are clamped at 0, so an entity cannot be dragged above or left of
			    	// the diagram origin.
			    	if (m_nLocX < 0) {
			    		m_nLocX = 0;
			    	}
					m_nLocY = gnOrigY + fnChangeY;
			    	if (m_nLocY < 0) {
			    		m_nLocY = 0;
			    	}
		        }
			}
			
			goParentDiagram.repaint();
		}


	    /**
	     * MouseAdapter's own mouseClicked does nothing, so clicks have no effect here.
	     */
	    @Override
	    public void mouseClicked(MouseEvent event) {
	    	super.mouseClicked(event);
	    }
	}



	 /** 
	  * Get the id of what field was clicked and save start pos and height.
	 */
	public void fGetSelectedField(int fnInPosY) {
		// Finds which table row a screen Y falls in, using the boundaries recorded by the last
		// attribute-level draw. It stores the row index and a highlight rectangle, or clears both
		// when no row matches.
		int fnTop = 0, fnBot = 0, fnFoundY = 0, fnFoundH = 0;
		double fnScale = goParentDiagram.getDiagScale();
		double fnZoom = (double) goParentDiagram.getDiagZoom() / (double) 100;

		int fnRowsQty = m_oAttributeList.size();
		//gnOneSelectedFieldIndex = -1 means diagram background was clicked
		for (int fnRow = 0; fnRow < fnRowsQty; fnRow++) {
			fnTop = m_nArrayFieldStartYPos[fnRow] ;
			fnBot = m_nArrayFieldStartYPos[fnRow + 1];

	        // Boundaries are in diagram units and are scaled to screen pixels to match fnInPosY.
	        int fnTop2 = (int) (fnTop * fnScale * fnZoom);
	        int fnBot2 = (int) (fnBot * fnScale * fnZoom);
			
			// Each row covers from its top boundary up to, but not including, the next one. With
			// boundaries [40, 61, 77] at zoom 100, Y 65 selects row 1.
			if (fnInPosY >= fnTop2 && fnInPosY < fnBot2) {
				gnOneSelectedFieldIndex = fnRow;
				fnFoundY = fnTop;
				fnFoundH = fnBot - fnTop;
			}
		}
		
		// The highlight is 10 pixels in from each side and spans the row. In that example it
		// starts at Y 61 and is 16 tall.
		if (fnFoundY > 0) {
			// Create the position of selected xy
			int fnLineX = m_nLocX + 10, fnLineY = fnFoundY, fnLineW = gnEntityWidth - 20, fnLineH = fnFoundH;
			goOneFieldRect = new Rectangle(fnLineX, fnLineY, fnLineW, fnLineH);
		} else {
			goOneFieldRect = null;
			gnOneSelectedFieldIndex = -1;
		}
	}

	/** 
	 * Move attribute
	 * 
	 */
	public void moveAttribToNewPlace(TheAttribute foInAttrib, int fnInMoveTo) {
		// Moves an attribute to index fnInMoveTo by removing it by name and inserting it into the
		// shortened list. For example, [A,B,C,D] with A moved to 2 becomes [B,C,A,D]. The target
		// index counts positions after the removal.
		TheAttribute foOneAttrib = null;
	    int fnMax = 0;
	    
	    // Add new list in the right order
	    List<TheAttribute> foTempoAttribList = new ArrayList<TheAttribute>();
		
		String fsFieldNm = foInAttrib.getAttributeName();
        // The removal uses the name, so the object inserted below is the one passed in, even if a
        // different object with that name was removed.
        fDeleteAttributeByName(fsFieldNm);
		
		fnMax = m_oAttributeList.size();
		for (int fnAttCtr=0; fnAttCtr<fnInMoveTo; fnAttCtr++) {
			foOneAttrib = m_oAttributeList.get(fnAttCtr);
		    foTempoAttribList.add(foOneAttrib);
		}

		foTempoAttribList.add(foInAttrib);

		// After the entries before the target and the moved attribute, the remaining entries keep
		// their order. The list is then refilled in place.
		for (int fnAttCtr=fnInMoveTo; fnAttCtr<fnMax; fnAttCtr++) {
			foOneAttrib = m_oAttributeList.get(fnAttCtr);
		    foTempoAttribList.add(foOneAttrib);
		}

	    // Clear old list
		m_oAttributeList.clear();
		
		// Add new list in the right order
	    fnMax = foTempoAttribList.size();
		for (int fnAttCtr=0; fnAttCtr<fnMax; fnAttCtr++) {
			foOneAttrib = foTempoAttribList.get(fnAttCtr);
		    m_oAttributeList.add(foOneAttrib);
		}
	    
	    foTempoAttribList.clear();
	}
	

	/** 
	 * Hand the selected attribute to the diagram as the copied attribute.
	 * 
	 */
	public void setCopyAttribute() {
		// Hands the diagram the selected row and this entity only when a row is selected.
		// Otherwise nothing happens.
		TheAttribute foTempDragAttrib = null;
		
		if (gnOneSelectedFieldIndex >= 0) {
			foTempDragAttrib = m_oAttributeList.get(gnOneSelectedFieldIndex);
			goParentDiagram.setTheCopiedAttribute(goCurrEntity, foTempDragAttrib);
		}
	}



	/** 
	 * Clear out selected attribute/row.
	 * 
	 */
	public void clearCopiedAttribute() {
		// Removes the row highlight and the selection, so the next drag moves the entity again.
		goOneFieldRect = null;
		gnOneSelectedFieldIndex = -1;
	}


	/** 
	 * Getter that gets selected attribute row index.
	 * @return 
	 */
	public int getSelectedAttribute() {
		return gnOneSelectedFieldIndex;
	}


	//-----------------------------------------------------------------------------------------------
    // LOADING METHODS
    //-----------------------------------------------------------------------------------------------
    /** 
	 * Load table/entity fields from the data file.
	 * 
	 */
	public void getTableFieldsFromXmlNode(Element foInNodeElement) {
		// Fills the entity's fields from an "Entity" element, using the tag names
		// AddEntityToXmlFile writes. Attributes and key groups are loaded by the two separate
		// methods that follow.
		goLog.fWriteToLog(1, "TheEntity.getTableFieldsFromXmlNode");

		// Numeric tags go through Integer, Long or Double parsing, so text that is not a number
		// stops the load with NumberFormatException.
		m_nEntityTypeCd = Integer.parseInt( goUtilXML.getXmlElement(foInNodeElement, "EntityTypeCd") );
		m_sTableLogicalName = goUtilXML.getXmlElement(foInNodeElement, "EntityName");
		m_sTableUserName = goUtilXML.getXmlElement(foInNodeElement, "EntityUserName");
	    m_nLocX = Integer.parseInt( goUtilXML.getXmlElement(foInNodeElement, "LocX") );
	    m_nLocY = Integer.parseInt( goUtilXML.getXmlElement(foInNodeElement, "LocY") );
	    // The stored id replaces the random one made in the constructor, so references to this id
	    // from other saved data match again.
	    m_sID = goUtilXML.getXmlElement(foInNodeElement, "EntityId");
		m_sTableSchemaName = goUtilXML.getXmlElement(foInNodeElement, "TableSchemaName");
		m_sTableDescription = goUtilXML.getXmlElement(foInNodeElement, "TableDescription");
		m_nGenerateFlag = Integer.parseInt( goUtilXML.getXmlElement(foInNodeElement, "GenerateFlag") );
		// The loaded row size is kept only until getRowSizeInBytesQty next recomputes it from the
		// attributes.
		m_nRowSizeInBytesQty = Integer.parseInt( goUtilXML.getXmlElement(foInNodeElement, "RowSizeInBytesQty") );
		m_nEstimatedRowQty = Long.parseLong( goUtilXML.getXmlElement(foInNodeElement, "EstimatedRowQty") );

		m_nDfdProcessNum = Double.parseDouble( goUtilXML.getXmlElement(foInNodeElement, "ProcessNum") );
		m_sChildDataModelFileNm = goUtilXML.getXmlElement(foInNodeElement, "ChildDataModelFileNm");
		m_sChildDataModelTableId = goUtilXML.getXmlElement(foInNodeElement, "ChildDataModelTableId");
		m_sChildDataFlowDiagramFileNm = goUtilXML.getXmlElement(foInNodeElement, "ChildDataFlowDiagFileNm");
		m_nChildDataFlowDiagramLevelNum = Integer.parseInt( goUtilXML.getXmlElement(foInNodeElement, "ChildDataFlowDiagLevelNum") );
		// A saved width or height of 0 makes the drawing code use only the measured size.
		m_nTextBox_WidthQty = Integer.parseInt ( goUtilXML.getXmlElement(foInNodeElement, "TextBoxWidthQty") );
		m_nTextBox_HeightQty = Integer.parseInt ( goUtilXML.getXmlElement(foInNodeElement, "TextBoxHeightQty") );
		m_sTextBoxBgColourNm = goUtilXML.getXmlElement(foInNodeElement, "TextBoxBgColourNm");
		m_nTextBoxRoundedCornersFlag = Integer.parseInt( goUtilXML.getXmlElement(foInNodeElement, "TextBoxRoundedCornersFlag") );
		m_nTextBoxShowBordersFlag = Integer.parseInt( goUtilXML.getXmlElement(foInNodeElement, "TextBoxShowBordersFlag") );

		// If the drawing has a child DFD, get its name
		if (! m_sChildDataFlowDiagramFileNm.equalsIgnoreCase("")) {
			// Only the header of the child diagram file is loaded into a temporary diagram, to
			// show its name.
			GuiBaseFrame foTempFrame = goParentDiagram.getParentFrame();
			TheDiagram foTempDiag = new TheDiagram(foTempFrame);
			foTempDiag.fLoadDiagHeaderFromFile(m_sChildDataFlowDiagramFileNm);
			gsChildDataFlowDiagramName = foTempDiag.getName();
		}
		
		// The popup is rebuilt now that the type code and child-file fields are known, so the
		// type-specific items appear.
		fSetupPopupMenu();
	}
	
    /** 
	 * Load table/entity attributes from the data file.
	 * 
	 */
	public void getTableAttributeListFromXmlNode(Element foInNodeElement) {
		// Appends attributes without clearing the list first, so calling this twice duplicates
		// them.
		goLog.fWriteToLog(1, "TheEntity.getTableAttributeListFromXmlNode");

	    Element foElementAttrib = null;
	    TheAttribute foTempAttribute = null;
	    
	    // getElementsByTagName returns matching descendants at any depth, in document order, so
	    // the saved attribute order is kept.
	    NodeList foAttribList = foInNodeElement.getElementsByTagName("Attribute");
	    
		for (int fnAtCtr=0; fnAtCtr<foAttribList.getLength(); fnAtCtr++) {
			Node foAttrib = foAttribList.item(fnAtCtr);

			if ( foAttrib.getNodeType() == Node.ELEMENT_NODE ) {
				foElementAttrib  = (Element) foAttrib;
				foTempAttribute = new TheAttribute(this);
				foTempAttribute.setAttributeFieldsFromXmlNode(foElementAttrib);
				m_oAttributeList.add(foTempAttribute);
			}
		}
	}
	
    /** 
	 * Load table/entity key groups from the data file.
	 * 
	 */
	public void getKeyGroupDataFromXmlNode(Element foInNodeElement) {
		// Appends one key group for each "KeyGroup" descendant, in document order, without
		// clearing existing groups.
		goLog.fWriteToLog(1, "TheEntity.getKeyGroupDataFromXmlNode");

	    Element foElementKeyGroup = null;
	    TheEntityKeyGroup foTempKeyGroup = null;
	    
	    NodeList foKeyGroupData = foInNodeElement.getElementsByTagName("KeyGroup");
		int fnMax = foKeyGroupData.getLength();
		for (int fnKeyCtr=0; fnKeyCtr<fnMax; fnKeyCtr++) {
			Node foKeyGroup = foKeyGroupData.item(fnKeyCtr);

			if ( foKeyGroup.getNodeType() == Node.ELEMENT_NODE ) {
				foElementKeyGroup  = (Element) foKeyGroup;
				foTempKeyGroup = new TheEntityKeyGroup(this);
				foTempKeyGroup.getKeyGroupFieldsFromXmlNode(foElementKeyGroup);
				m_oKeyGroupList.add(foTempKeyGroup);
			}
		}
	}
	
    /** 
	 * Save entity to data file - its attributes/rows/fields, key groups.
	 * 
	 */
    public void AddEntityToXmlFile(Document foInDoc, Element foInRoot) {
		// Writes this entity as an "Entity" child of foInRoot: scalar fields first, then an
		// AttributeList and a KeyGroupList that each entry fills itself.
		goLog.fWriteToLog(1, "TheEntity.AddEntityToXmlFile");
        Element foEle_Entity, foEleTemp, foAttribList, foKeyGroupList;
        int fnRowQty = 0;
        TheAttribute foTempAttrib = null;
        TheEntityKeyGroup foTempKeyGroup = null;
        
		// An entity without an id gets a new UUID before saving, so the written id is never empty.
		if ((m_sID == null) || (m_sID.isEmpty())) {
			// make sure the entity has an id
	        UUID uuid = UUID.randomUUID();
			m_sID = uuid.toString();
	    }

		//Add entity element
	    foEle_Entity = foInDoc.createElement("Entity");
	    // The element is attached before its children are added. The order of the child elements
	    // does not affect loading, which looks fields up by tag.
	    foInRoot.appendChild(foEle_Entity);
	    
	    foEleTemp = foInDoc.createElement("EntityTypeCd");
	    foEleTemp.appendChild(foInDoc.createTextNode(Integer.toString(m_nEntityTypeCd)));
	    foEle_Entity.appendChild(foEleTemp);
	    
	    foEleTemp = foInDoc.createElement("EntityName");
	    foEleTemp.appendChild(foInDoc.createTextNode(m_sTableLogicalName));
	    foEle_Entity.appendChild(foEleTemp);
	    
	    foEleTemp = foInDoc.createElement("EntityUserName");
	    foEleTemp.appendChild(foInDoc.createTextNode(m_sTableUserName));
	    foEle_Entity.appendChild(foEleTemp);
	    
	    foEleTemp = foInDoc.createElement("EntityId");
	    foEleTemp.appendChild(foInDoc.createTextNode(m_sID));
	    foEle_Entity.appendChild(foEleTemp);

	    foEleTemp = foInDoc.createElement("LocX");
	    foEleTemp.appendChild(foInDoc.createTextNode(Integer.toString(m_nLocX)));
	    foEle_Entity.appendChild(foEleTemp);
	    
	    foEleTemp = foInDoc.createElement("LocY");
	    foEleTemp.appendChild(foInDoc.createTextNode(Integer.toString(m_nLocY)));
	    foEle_Entity.appendChild(foEleTemp);
	    
	    foEleTemp = foInDoc.createElement("TableSchemaName");
	    foEleTemp.appendChild(foInDoc.createTextNode(m_sTableSchemaName));
	    foEle_Entity.appendChild(foEleTemp);
	    
	    foEleTemp = foInDoc.createElement("TableDescription");
	    foEleTemp.appendChild(foInDoc.createTextNode(m_sTableDescription));
	    foEle_Entity.appendChild(foEleTemp);
	    
	    foEleTemp = foInDoc.createElement("GenerateFlag");
	    foEleTemp.appendChild(foInDoc.createTextNode(Integer.toString(m_nGenerateFlag)));
	    foEle_Entity.appendChild(foEleTemp);

	    // Writes the stored row size as it stands; it is only recomputed when getRowSizeInBytesQty
	    // runs.
	    foEleTemp = foInDoc.createElement("RowSizeInBytesQty");
	    foEleTemp.appendChild(foInDoc.createTextNode(Integer.toString(m_nRowSizeInBytesQty)));
	    foEle_Entity.appendChild(foEleTemp);
	    
	    foEleTemp = foInDoc.createElement("EstimatedRowQty");
	    foEleTemp.appendChild(foInDoc.createTextNode(Long.toString(m_nEstimatedRowQty)));
	    foEle_Entity.appendChild(foEleTemp);

	    foEleTemp = foInDoc.createElement("ProcessNum");
	    foEleTemp.appendChild(foInDoc.createTextNode(Double.toString(m_nDfdProcessNum)));
	    foEle_Entity.appendChild(foEleTemp);
	    
	    foEleTemp = foInDoc.createElement("ChildDataModelFileNm");
	    foEleTemp.appendChild(foInDoc.createTextNode(m_sChildDataModelFileNm));
	    foEle_Entity.appendChild(foEleTemp);
	    
	    foEleTemp = foInDoc.createElement("ChildDataModelTableId");
	    foEleTemp.appendChild(foInDoc.createTextNode(m_sChildDataModelTableId));
	    foEle_Entity.appendChild(foEleTemp);
	    
	    foEleTemp = foInDoc.createElement("ChildDataFlowDiagFileNm");
	    foEleTemp.appendChild(foInDoc.createTextNode(m_sChildDataFlowDiagramFileNm));
	    foEle_Entity.appendChild(foEleTemp);
	    
	    foEleTemp = foInDoc.createElement("ChildDataFlowDiagLevelNum");
	    foEleTemp.appendChild(foInDoc.createTextNode(Integer.toString(m_nChildDataFlowDiagramLevelNum)));
	    foEle_Entity.appendChild(foEleTemp);
	    
	    foEleTemp = foInDoc.createElement("TextBoxWidthQty");
	    foEleTemp.appendChild(foInDoc.createTextNode( Integer.toString(m_nTextBox_WidthQty) ));
	    foEle_Entity.appendChild(foEleTemp);
	    
	    foEleTemp = foInDoc.createElement("TextBoxHeightQty");
	    foEleTemp.appendChild(foInDoc.createTextNode( Integer.toString(m_nTextBox_HeightQty) ));
	    foEle_Entity.appendChild(foEleTemp);
	    
	    foEleTemp = foInDoc.createElement("TextBoxBgColourNm");
	    foEleTemp.appendChild(foInDoc.createTextNode(m_sTextBoxBgColourNm));
	    foEle_Entity.appendChild(foEleTemp);

	    foEleTemp = foInDoc.createElement("TextBoxRoundedCornersFlag");
	    foEleTemp.appendChild(foInDoc.createTextNode( Integer.toString(m_nTextBoxRoundedCornersFlag) ));
	    foEle_Entity.appendChild(foEleTemp);

	    foEleTemp = foInDoc.createElement("TextBoxShowBordersFlag");
	    foEleTemp.appendChild(foInDoc.createTextNode( Integer.toString(m_nTextBoxShowBordersFlag) ));
	    foEle_Entity.appendChild(foEleTemp);

	    //Add attribute subsection - under entity
	    foAttribList = foInDoc.createElement("AttributeList");
	    // Attributes are written in list order, which is the order the loader rebuilds.
	    foEle_Entity.appendChild(foAttribList);
	    fnRowQty = m_oAttributeList.size();
	    for (int fnCtr=0; fnCtr<fnRowQty; fnCtr++) {
	    	foTempAttrib = m_oAttributeList.get(fnCtr);
	    	foTempAttrib.addAttributeFieldsToXmlNode(foInDoc, foAttribList);
	    }

	    //Add key group subsection - under entity
	    foKeyGroupList = foInDoc.createElement("KeyGroupList");
	    foEle_Entity.appendChild(foKeyGroupList);
	    fnRowQty = m_oKeyGroupList.size();
	    for (int fnCtr=0; fnCtr<fnRowQty; fnCtr++) {
	    	foTempKeyGroup = m_oKeyGroupList.get(fnCtr);
	    	foTempKeyGroup.addKeyGroupToXmlNode(foInDoc, foKeyGroupList);
	    }

	}
    
    /** 
	 * Build the popup menu that shows user entity options.
	 * 
	 */
	private void fSetupPopupMenu() {
		// Rebuilds the popup menu from the current entity type, diagram type, diagram state and
		// child-file names. The listeners read fields when they fire, so they act on the values
		// current at click time.
		goLog.fWriteToLog(1, "TheEntity.fSetupPopupMenu");
		JMenuItem foItem = null;
		
		// 1) Create the anonymous ActionListener for the items
		ActionListener foEntityDeleteListener = new ActionListener() {
	        @Override
	      	public void actionPerformed(ActionEvent event) {
	        	// Make this current entity that was clicked and fire off dialog delete
        		goParentDiagram.setCurrEntity(goCurrEntity);
				// The current entity is set just before the delete runs, so the diagram deletes
				// this entity and not whichever one was current before.
				goParentDiagram.fDeleteEntity(1);
	      	}
	    };
	    // ER diagrams open the table editor; DFD and swim-lane diagrams open the DFD editor. Other
	    // diagram types do nothing.
	    ActionListener foEntityPropertiesListener = new ActionListener() {
	        @Override
	      	public void actionPerformed(ActionEvent event) {
	        	// Show the editor dialog for this entity
	        	if (goParentDiagram.getDiagTypeCd() == Main.knDiagTypeCd_ERDiagram) {
	        		goParentDiagram.showEntityEditorDialog(goCurrEntity);
	        	}
	        	if (goParentDiagram.getDiagTypeCd() == Main.knDiagTypeCd_DFD || goParentDiagram.getDiagTypeCd() == Main.knDiagTypeCd_SwimLane) {
	        		goParentDiagram.showDfdEntityEditorDialog(goCurrEntity);
	        	}
	      	}
	    };
	    ActionListener foEntityOpenERDListener = new ActionListener() {
	        @Override
	      	public void actionPerformed(ActionEvent event) {
			    // open ERD file and goto particular entity.
			    goParentDiagram.getParentFrame().fAction_Diag_OpenFromTree(m_sChildDataModelFileNm);
			    // Scrolls to the child table id in whichever diagram is current after the open
			    // call.
			    goParentDiagram.getParentFrame().getCurrDiagram().fScrollIntoView(m_sChildDataModelTableId);
	      	}
	    };
	    ActionListener foEntityCreateChildDFDListener = new ActionListener() {
	        @Override
	      	public void actionPerformed(ActionEvent event) {
	        	String fsNewFileNm = goParentDiagram.getFileName();
	        	// Drops the last four characters of the current file name and adds the next level
	        	// number and ".ded". For "flow.ded" at level 0, the result is "flow1.ded".
	        	fsNewFileNm = fsNewFileNm.substring(0, fsNewFileNm.length()-4) + (m_nChildDataFlowDiagramLevelNum + 1) + "." + "ded";
	        	m_sChildDataFlowDiagramFileNm = fsNewFileNm;
	        	// The diagram is marked dirty because the child file name is stored on this entity
	        	// and must be saved.
	        	goParentDiagram.setDirty(1);
	        	
	        	goParentDiagram.getParentFrame().createNewDataFlowDiagram(fsNewFileNm, m_nChildDataFlowDiagramLevelNum);
	      	}
	    };
		// Opens the stored child DFD file through the frame's tree-open action.
		ActionListener foEntityOpenChildDFDListener = new ActionListener() {
	        @Override
	      	public void actionPerformed(ActionEvent event) {
			    // open DFD file.
			    goParentDiagram.getParentFrame().fAction_Diag_OpenFromTree(m_sChildDataFlowDiagramFileNm);
	      	}
	    };
		// Copy goes through the frame's edit action rather than this entity.
		ActionListener foEntityCopyListener = new ActionListener() {
	        @Override
	      	public void actionPerformed(ActionEvent event) {
				goParentDiagram.getParentFrame().fAction_Edit_Copy();
	      	}
	    };

		goPopupMenu = new JPopupMenu();
		
		// Delete is only offered when the diagram has no parent diagram
		if (goParentDiagram.getParentDiagId().equalsIgnoreCase("")) {
			foItem = new JMenuItem( goLabelProps.getLabel("EntEdit_Popup_Delete") ); 
			foItem.setFont(Main.foFontPopupMenu);
			foItem.setHorizontalTextPosition(SwingConstants.RIGHT); 
			foItem.addActionListener(foEntityDeleteListener);
			goPopupMenu.add(foItem);
		}

		// edit properties menu option
		foItem = new JMenuItem( goLabelProps.getLabel("EntEdit_Properties") ); 
		// Properties and Copy are added for every entity, after the optional Delete item.
		foItem.setFont(Main.foFontPopupMenu);
		foItem.setHorizontalTextPosition(SwingConstants.RIGHT); 
		foItem.addActionListener(foEntityPropertiesListener);
		goPopupMenu.add(foItem);

		// copy
		foItem = new JMenuItem( goLabelProps.getLabel("Menu_Edit_Copy") ); 
		foItem.setFont(Main.foFontPopupMenu);
		foItem.setHorizontalTextPosition(SwingConstants.RIGHT); 
		foItem.addActionListener(foEntityCopyListener);
		goPopupMenu.add(foItem);

		// data store can open its data model
		if (m_nEntityTypeCd == Main.knEntityTypeCd_Dfd_DataStore) {
			// Only data stores get the item that opens the linked data model.
			foItem = new JMenuItem( goLabelProps.getLabel("EntEdit_Popup_OpenERD") ); 
			foItem.setFont(Main.foFontPopupMenu);
			foItem.setHorizontalTextPosition(SwingConstants.RIGHT); 
			foItem.addActionListener(foEntityOpenERDListener);
			goPopupMenu.add(foItem);
		}

		// process box can create or open its child DFD
		if (m_nEntityTypeCd == Main.knEntityTypeCd_Dfd_Process && goParentDiagram.getDiagState() == 2) {
			// Process boxes get Create when there is no child file and Open when there is, never
			// both. These items appear only when the diagram state is 2.
			if (m_sChildDataFlowDiagramFileNm.equalsIgnoreCase("")) {
				foItem = new JMenuItem( goLabelProps.getLabel("EntEdit_Popup_CreateChildDFD") ); 
				foItem.setFont(Main.foFontPopupMenu);
				foItem.setHorizontalTextPosition(SwingConstants.RIGHT); 
				foItem.addActionListener(foEntityCreateChildDFDListener);
				goPopupMenu.add(foItem);
			}
			if (!m_sChildDataFlowDiagramFileNm.equalsIgnoreCase("")) {
				foItem = new JMenuItem( goLabelProps.getLabel("EntEdit_Popup_OpenChildDFD") ); 
				foItem.setFont(Main.foFontPopupMenu);
				foItem.setHorizontalTextPosition(SwingConstants.RIGHT); 
				foItem.addActionListener(foEntityOpenChildDFDListener);
				goPopupMenu.add(foItem);
			}
		}
	}
	
	
	/** 
	 * Converts an "r,g,b" string to a Color; an empty string gives white.
	 * 
	 * @param fsInColorNums
	 * @return Color
	 */
	private Color ConvertStringToColor(String fsInColorNums) {
		// Parses an "r,g,b" string such as "255,200,0" into a Color; the empty string leaves all
		// three at 255.
		Color foOutColor = null;
		String fsTemp = "";
		int fnRed = 255, fnGreen = 255, fnBlue = 255, fnIndex = 0;
		
		fsTemp = fsInColorNums;
		if (!fsInColorNums.equalsIgnoreCase("")) {
			fnIndex = fsTemp.indexOf(",");
			// Each part is cut at the next comma. Text with fewer than two commas makes substring
			// throw StringIndexOutOfBoundsException, and non-numeric parts throw
			// NumberFormatException.
			fnRed = Integer.parseInt(fsTemp.substring(0, fnIndex));
			fsTemp = fsTemp.substring(fnIndex+1, fsTemp.length());

			fnIndex = fsTemp.indexOf(",");
			fnGreen = Integer.parseInt(fsTemp.substring(0, fnIndex));
			fsTemp = fsTemp.substring(fnIndex+1, fsTemp.length());

			fnBlue = Integer.parseInt(fsTemp);
		}

		// Color rejects components outside 0 to 255 with IllegalArgumentException.
		foOutColor = new Color(fnRed, fnGreen, fnBlue);
		return foOutColor;
	}
	

} // end of class
