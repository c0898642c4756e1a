package com.IxmeLor;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * TheDiagExcelExport - exports the entities and attributes of a diagram to an Excel workbook
 */
public class TheDiagExcelExport
{    
    private SingletonLocalLog goLog = null;
    private SingletonLabelProperties goLabelProps;

    private GuiBaseFrame goParentFrame = null;
    private TheDiagram goParentDiagram = null;
    private TheAttributeMetadata goAttributeMetadata = null;    
    /**
     * This list is shared by both export methods and is cleared before each use. It holds the
     * displayed columns for the row currently being built.
     */
    private List<AttribCols> goDisplayAttribList = new ArrayList<>();

    
    /**
     * The label properties are loaded for the GUI language here, so every getLabel call in the
     * export methods returns text in that language.
     */
    public TheDiagExcelExport(TheDiagram foInDiag)
    {
        this.goLog = SingletonLocalLog.getInstance();               // Link to single logging object
        this.goParentDiagram = foInDiag;
        this.goParentFrame = goParentDiagram.getParentFrame();      // Link to parent GUI
        
        String fsGuiLanguage = goParentFrame.getPref_GuiLanguage(); // Label Properties (language) for GUI
        this.goLabelProps = SingletonLabelProperties.getInstance();
        goLabelProps.getLabelProperties(fsGuiLanguage);
    }
    
    /**
     * Generates a Microsoft Excel spreadsheet for the diagram.
     * Each entity will be on its own sheet, with the name being numbered within the diagram
     * (eg CUSTOMER becomes 5_CUSTOMER) and no more than 30 chars.
     */
    public void exportDiagram(String fsInFileNm)
    {
        goLog.fWriteToLog(1, "TheDiagExcelExport.exportDiagram");
        
        int fnEntityTypeCd = 0;                                         // 0=General 1=Table 2=External View
        int fnEntityQty = 0;
        int fnAttribQty = 0;
        int fnAttribColQty = 0;
        int fnRowNum = 0;
        int fnColNum = 0;   
        int fnMaxColNum = 0;
        int fnChars = 0;
        int fnCharsPerLine = 0;
        int fnHeight = 0;
        
        String fsTableNm = "";
        String fsUserTableNm = "";
        String fsExcelTabNm = "";
        String fsLinkNm = "";
        String fsSchemaNm = "";
        String fsTableDesc = "";
        String fsDiagNm = "";

        int fnDiagVersionNum = 0;
        int fnDiagVersionLockedFlag = 0;
        Date foDiagVersionLockDt = null;
        
        TheEntity foTempEntity = null;
        TheAttribute foTempAttribute = null;
        AttribCols foTempAttribCols = null;        

        // Apache POI declarations...
        Workbook foWorkbook = null;         
        Sheet foSheet = null;                       // These objects are declared once, then re-used
        Row foSheetRow = null;
        Cell foRowCell = null;             

        // The list is sorted before both loops, so the counter gives the same number to the same
        // entity in the index and in the sheet loop.
        goParentDiagram.fSortEntityList();             // Sort into ascending entity name sequence

        fsDiagNm = goParentDiagram.getName();
        fnDiagVersionNum = goParentDiagram.getVersionNum();
        fnDiagVersionLockedFlag = goParentDiagram.getVersionLocked();
        foDiagVersionLockDt = goParentDiagram.getVersionLockDate();
        
        // Create a new and empty workbook
        foWorkbook = new XSSFWorkbook();        

        // Style for attribute column headers...
        Font foFont = foWorkbook.createFont();
        foFont.setBold(true);
        CellStyle foHeaderStyle = foWorkbook.createCellStyle();
        foHeaderStyle.setFont(foFont);

        // Style for wrapped text cells...
        CellStyle foWrapStyle = foWorkbook.createCellStyle();
        foWrapStyle.setWrapText(true);

        // Style for hyperlinks
        CellStyle foHyperlinkStyle = foWorkbook.createCellStyle(); 
        Font foHyperFont = foWorkbook.createFont();
        foHyperFont.setUnderline(Font.U_SINGLE);
        foHyperlinkStyle.setFont(foHyperFont);

        // INDEX sheet containing Linked table entities and diag details
        // Links are created to individual sheets below
        foSheet = foWorkbook.createSheet("INDEX");     
               
        // Show diag details on INDEX sheet
        fnRowNum = 0;
        foSheetRow = foSheet.createRow(fnRowNum);
        foRowCell = foSheetRow.createCell(0);
        foRowCell.setCellStyle(foHeaderStyle);
        foRowCell.setCellValue(goLabelProps.getLabel("Diag_Name"));
        foRowCell = foSheetRow.createCell(1);
        foRowCell.setCellValue(fsDiagNm);

        fnRowNum++;
        foSheetRow = foSheet.createRow(fnRowNum);
        foRowCell = foSheetRow.createCell(0);
        foRowCell.setCellStyle(foHeaderStyle);
        foRowCell.setCellValue(goLabelProps.getLabel("Diag_VersionNum"));
        foRowCell = foSheetRow.createCell(1);
        foRowCell.setCellValue(fnDiagVersionNum);

        fnRowNum++;
        foSheetRow = foSheet.createRow(fnRowNum);
        foRowCell = foSheetRow.createCell(0);
        foRowCell.setCellStyle(foHeaderStyle);
        foRowCell.setCellValue(goLabelProps.getLabel("Diag_VersionLockedFlag"));
        foRowCell = foSheetRow.createCell(1);
        foRowCell.setCellValue(fnDiagVersionLockedFlag);

        fnRowNum++;
        foSheetRow = foSheet.createRow(fnRowNum);
        foRowCell = foSheetRow.createCell(0);
        foRowCell.setCellStyle(foHeaderStyle);
        foRowCell.setCellValue(goLabelProps.getLabel("Diag_VersionLockDate"));
        foRowCell = foSheetRow.createCell(1);
        foRowCell.setCellValue(foDiagVersionLockDt);        
        
        fnRowNum++;     // Skip a row after diag details

        // Show list of entities, linked to the relevant sheet....
        fnRowNum++;
        foSheetRow = foSheet.createRow(fnRowNum);
        foRowCell = foSheetRow.createCell(0);
        foRowCell.setCellStyle(foHeaderStyle);
        foRowCell.setCellValue("Entities");
        fnRowNum++;
        
        // Create a creation helper for hyperlinks
        CreationHelper foCreateHelper = foWorkbook.getCreationHelper();
        
        // Create hyperlinks on INDEX sheet to allow jump to other sheets....
        fnEntityQty = goParentDiagram.getEntityListQty();   
        // The counter runs over every entity, not just tables, so sheet numbers can have gaps
        // where general entities or external views were skipped.
        for(int fnEntityCtr = 0; fnEntityCtr < fnEntityQty; fnEntityCtr++)
        {
            foTempEntity = goParentDiagram.getEntityFromList(fnEntityCtr);
            fsTableNm = foTempEntity.getLogicalName();
            // The sheet name is built as the entity counter, an underscore and the logical name,
            // e.g. 5 and CUSTOMER give "5_CUSTOMER". The second loop builds it the same way, so
            // each link below lands on the sheet created there.
            fsExcelTabNm = fnEntityCtr + "_" + fsTableNm;
            if (fsExcelTabNm.length() > 30)
            {
                // Names are cut to 30 characters, which keeps them under the workbook's sheet-name
                // length limit. Both loops must truncate the same way, or the links stop matching.
                fsExcelTabNm = fsExcelTabNm.substring(0,30);
            }

            fnEntityTypeCd = foTempEntity.getEntityTypeCd();
                    if (fnEntityTypeCd == Main.knEntityTypeCd_DbTable)    // 1=TABLE
                    {
                        //Create a hyperlink to a sheet...
                        fsLinkNm = "'" + fsExcelTabNm.replace("'", "''") + "'!A1";
                        foSheetRow = foSheet.createRow(fnRowNum);
                        foRowCell = foSheetRow.createCell(1);
                        foRowCell.setCellValue(fsTableNm);
                        Hyperlink foLink2 = foCreateHelper.createHyperlink(HyperlinkType.DOCUMENT);
                        foLink2.setAddress(fsLinkNm);
                        foRowCell.setHyperlink(foLink2);
                        foRowCell.setCellStyle(foHyperlinkStyle);      
                        fnRowNum++;
                    }
        }
        
        // The columns are auto-sized only after all index rows exist, because auto-sizing measures
        // the cells present at the time of the call.
        foSheet.autoSizeColumn(0);
        foSheet.autoSizeColumn(1);

        // Format the total row 'cells' with commas every three digits
        DecimalFormat foDecFormat = new DecimalFormat("###,###,###,###,###,###");
                
        // Loop through all entities and create Excel sheets for them....
        fnEntityQty = goParentDiagram.getEntityListQty();   
        for(int fnEntityCtr = 0; fnEntityCtr < fnEntityQty; fnEntityCtr++)
        {
            // Starting at -1 lets the first fnRowNum++ below put the logical-name row at row 0.
            fnRowNum = -1;            
            foTempEntity = goParentDiagram.getEntityFromList(fnEntityCtr);
            fnEntityTypeCd = foTempEntity.getEntityTypeCd();     // 0=General 1=Table 2=External View
                    if (fnEntityTypeCd == Main.knEntityTypeCd_DbTable)    // 1=TABLE 
                {
                        goAttributeMetadata = foTempEntity.getAttributeMetadata();
                        fnAttribColQty = goAttributeMetadata.getAttribElementQty(); // Number of cols for each attribute        

                        int fnRowSizeInBytes = 0;
                        long fnEstimatedRowsQty = 0;
                    
                        fsTableNm = foTempEntity.getLogicalName();
                        fsUserTableNm = foTempEntity.getTableUserName();
                        fsSchemaNm = foTempEntity.getSchemaName();
                        
                        fnEstimatedRowsQty = foTempEntity.getEstimatedRowQty();                        
                        fnRowSizeInBytes = foTempEntity.getRowSizeInBytesQty();
                        
                        fsTableDesc = foTempEntity.getDescription();

                        fsExcelTabNm = fnEntityCtr + "_" + fsTableNm;
                        if (fsExcelTabNm.length() > 30)
                        {
                            fsExcelTabNm = fsExcelTabNm.substring(0,30);
                        }

                        // Create a sheet for this entity...
                        foSheet = foWorkbook.createSheet(fsExcelTabNm);                     

                        // Write sheet column label and data...
                        fnRowNum++;
                        foSheetRow = foSheet.createRow(fnRowNum);

                        foRowCell = foSheetRow.createCell(0);
                        foRowCell.setCellValue(goLabelProps.getLabel("EntEdit_Table_LogicalName"));
                        foRowCell.setCellStyle(foHeaderStyle);
                        foRowCell = foSheetRow.createCell(1);
                        foRowCell.setCellValue(fsTableNm);
                        fnRowNum++;

                        foSheetRow = foSheet.createRow(fnRowNum);
                        foRowCell = foSheetRow.createCell(0);
                        foRowCell.setCellValue(goLabelProps.getLabel("EntEdit_Table_UserName"));
                        foRowCell.setCellStyle(foHeaderStyle);
                        foRowCell = foSheetRow.createCell(1);
                        foRowCell.setCellValue(fsUserTableNm);
                        fnRowNum++;

                        foSheetRow = foSheet.createRow(fnRowNum);
                        foRowCell = foSheetRow.createCell(0);
                        foRowCell.setCellValue(goLabelProps.getLabel("EntEdit_Table_SchemaName"));
                        foRowCell.setCellStyle(foHeaderStyle);
                        foRowCell = foSheetRow.createCell(1);
                        foRowCell.setCellValue(fsSchemaNm);
                        fnRowNum++;

                        foSheetRow = foSheet.createRow(fnRowNum);

                        // Estimated row qty and related fields...
                        foRowCell = foSheetRow.createCell(0);
                        foRowCell.setCellValue(goLabelProps.getLabel("EntEdit_Table_EstRowQty"));
                        foRowCell.setCellStyle(foHeaderStyle);                        
                        foRowCell = foSheetRow.createCell(1);
                        // DecimalFormat inserts thousands separators, e.g. 1234567 becomes
                        // "1,234,567". The cell therefore holds text, not a number.
                        foRowCell.setCellValue(foDecFormat.format(fnEstimatedRowsQty));  

                        foRowCell = foSheetRow.createCell(2);
                        foRowCell.setCellValue(goLabelProps.getLabel("EntEdit_Attrib_RowSizeBytesQty"));
                        foRowCell.setCellStyle(foHeaderStyle);                        
                        foRowCell = foSheetRow.createCell(3);
                        foRowCell.setCellValue(fnRowSizeInBytes);

                        foRowCell = foSheetRow.createCell(4);
                        foRowCell.setCellValue(goLabelProps.getLabel("EntEdit_Table_TotalSizeInBytes"));
                        foRowCell.setCellStyle(foHeaderStyle);                        
                        foRowCell = foSheetRow.createCell(5);
                        // The int row size is widened to long before multiplying. For example,
                        // 1,000,000 rows times 200 bytes gives 200,000,000, and larger products do
                        // not wrap at the int limit.
                        long fnTotalSize = fnEstimatedRowsQty * fnRowSizeInBytes;
                        foRowCell.setCellValue(foDecFormat.format(fnTotalSize));  

                        fnRowNum++;
                        foSheetRow = foSheet.createRow(fnRowNum);
                        foRowCell = foSheetRow.createCell(0);
                        foRowCell.setCellValue(goLabelProps.getLabel("EntEdit_Table_Description"));
                        foRowCell.setCellStyle(foHeaderStyle);
                        foRowCell = foSheetRow.createCell(1);
                        foRowCell.setCellValue(fsTableDesc);  
                        foRowCell.setCellStyle(foWrapStyle);
                        
                        // Set this row to span a few columns so we have room for wrapped text...
                        foSheet.addMergedRegion(new CellRangeAddress(fnRowNum, fnRowNum, 1, 5));
                        
                        // The height of the row needs to be decent to allow the Notes to be displayed...
                        fnChars = fsTableDesc.length();
                        // The line estimate assumes about 80 characters per line. For example, a
                        // 200-character description gives 200 / 80 = 2 lines.
                        fnCharsPerLine = 80;
                        int fnLines = fnChars / fnCharsPerLine;
                        // Descriptions shorter than one full line still get one line of height.
                        if (fnLines <= 0) {fnLines = 1;}

                        // Can look for newlines...even if they're not wrapping..
                        int fnNewLines = fsTableDesc.length() - fsTableDesc.replace("\n", "").length() + 1;
                        if (fnNewLines > fnLines) {fnLines = fnNewLines;}

                        // Row height is set in twentieths of a point, so 300 is 15 points per
                        // line. For example, 4 lines gives 1200, which is 60 points.
                        fnHeight = fnLines * 300;
                        if (fnHeight <= 0) {fnHeight = 300;}
                        foSheetRow.setHeight((short)fnHeight);        
                            
                        // Skip a row...
                        fnRowNum++; 
                        fnRowNum++;
                        
                        // Create new spreadsheet row containing the name of the attrib columns...

                        // First build a list of column names and values in an array...
                        goDisplayAttribList.clear();        // 'Display' list
                        
                        for(int fnDispColCtr = 0; fnDispColCtr < fnAttribColQty; fnDispColCtr++) 
                        {   
                            // Only columns whose display flag is exactly 1 appear on the sheet.
                            int fnFlag = goAttributeMetadata.getDataDictDisplayFlag(fnDispColCtr);  // If display = 1
                            if (fnFlag == 1)    
                            {
                                foTempAttribCols = new AttribCols();
                                
                                // The original column position is kept so a column can still be
                                // identified after the list is re-sorted by display sequence.
                                foTempAttribCols.setOrigSeq(fnDispColCtr);
                                foTempAttribCols.setSeq(goAttributeMetadata.getDataDictDisplaySeq(fnDispColCtr));
                                foTempAttribCols.setColName(goAttributeMetadata.getAttribColName(fnDispColCtr));            
                                foTempAttribCols.setColValue("");
                                goDisplayAttribList.add(foTempAttribCols);
                            }               
                        }
                        
                        // The sort uses the zero-padded string from getColDisplaySeq. It must be
                        // the same sort as the data rows below, or the headers and the values fall
                        // out of line.
                        goDisplayAttribList.sort(Comparator.comparing(AttribCols::getColDisplaySeq));  
                            
                        fnRowNum++;
                        foSheetRow = foSheet.createRow(fnRowNum); 
                        
                        // Starting at -1 puts the first header in column 0, because nothing comes
                        // before it on entity sheets.
                        fnColNum = -1;

                        // Loop - adding each column header...
                        for(int fnDispColCtr = 0; fnDispColCtr < goDisplayAttribList.size(); fnDispColCtr++) 
                        {
                            foTempAttribCols = goDisplayAttribList.get(fnDispColCtr);    
                            String fsColName = foTempAttribCols.getColName();

                            // Add Spreadsheet cell(s)...
                            fnColNum++;
                            foRowCell = foSheetRow.createCell(fnColNum);
                            foRowCell.setCellValue(fsColName);       
                            foRowCell.setCellStyle(foHeaderStyle);
                        }       
                        
                        fnAttribQty = foTempEntity.getAttributeQty();
                        
                        // Loop for each attribute
                        for(int fnAttribCtr = 0; fnAttribCtr < fnAttribQty; fnAttribCtr++)
                        {
                            foTempAttribute = foTempEntity.getAttributeByIndex(fnAttribCtr);
                            
                            // First build a list of column names and values in an array...
                            goDisplayAttribList.clear();        // 'Display' list
                            
                            // The list is rebuilt for every attribute with the same flag test and
                            // sort as the header row, so column positions match the headers.
                            for(int fnDispColCtr = 0; fnDispColCtr < fnAttribColQty; fnDispColCtr++) 
                            {   
                                int fnFlag = goAttributeMetadata.getDataDictDisplayFlag(fnDispColCtr);
                                if (fnFlag == 1)
                                {
                                    foTempAttribCols = new AttribCols();
                                
                                    // Get Order to display attribute names in data dictionary
                                    foTempAttribCols.setSeq(goAttributeMetadata.getDataDictDisplaySeq(fnDispColCtr));
                                    foTempAttribCols.setColName(goAttributeMetadata.getAttribColName(fnDispColCtr));            
                                    // The value is read by the metadata position fnDispColCtr, so
                                    // attribute positions must follow the same layout as the
                                    // entity's attribute metadata.
                                    foTempAttribCols.setColValue(foTempAttribute.getAttributeNameByPos(fnDispColCtr));           
                                    foTempAttribCols.setColBackgroundColour(foTempAttribute.getAttributeNameByPos(Main.knEditAttribCol_BackgroundColour));
                                    foTempAttribCols.setColFontStyle(foTempAttribute.getAttributeNameByPos(Main.knEditAttribCol_FontStyle));
                                    goDisplayAttribList.add(foTempAttribCols);
                                }               
                            }
                            goDisplayAttribList.sort(Comparator.comparing(AttribCols::getColDisplaySeq));
                            
                            // Brand new row for creating a single set of attribute details                            
                            fnRowNum++;
                            foSheetRow = foSheet.createRow(fnRowNum);
 
                            // Within a row, Column number
                            fnColNum = -1;

                            for(int fnDispColCtr = 0; fnDispColCtr < goDisplayAttribList.size(); fnDispColCtr++) 
                            {
                                foTempAttribCols = goDisplayAttribList.get(fnDispColCtr);    
                                String fsColValue = foTempAttribCols.getColValue();

                                // Add Spreadsheet cell(s)...
                                fnColNum++;
                                foRowCell = foSheetRow.createCell(fnColNum);
                                foRowCell.setCellValue(fsColValue);                

                                // Extra details for description field (column 9)
                                if (foTempAttribCols.getOrigSeq() == 9)     
                                {
                                   // Text is left aligned by default - number is right aligned
                                   foRowCell.setCellStyle(foWrapStyle); 
                                }

                                // Background colour is not applied to the sheet yet
                                if (!foTempAttribCols.getColBackgroundColour().equalsIgnoreCase(""))
                                {
                                }
                            }
                            
                            // This holds the last column index written for the most recent
                            // attribute row. The width loop below uses it.
                            fnMaxColNum = fnColNum;
                        }
                        
                        // Adjust width of columns to match data
                        for (int fnColCtr = 0; fnColCtr < fnMaxColNum; fnColCtr++) 
                        {
                           // Auto-sizing runs once per sheet after all its rows exist, because it
                           // only measures the cells already written.
                           foSheet.autoSizeColumn(fnColCtr);
                        }
                }
        }

        // Try-with-resources closes the stream even when the write fails. An IOException is only
        // logged and printed, so the caller gets no failure signal.
        try (FileOutputStream foOutputStream = new FileOutputStream(fsInFileNm))
        {
          foWorkbook.write(foOutputStream);
        } catch (IOException Err)
        {
            // The log message names the method, so failures from the two exports can be told
            // apart.
            goLog.fWriteToLog(1, "TheDiagExcelExport.exportDiagram ERROR=" + Err.getMessage());
            System.out.println("IOException =" + Err.getMessage());
        }        
    }

    /**
     * Generates a Microsoft Excel spreadsheet for the diagram - one single sheet with scrolling rows
     * Single row for associated entity name, attribute name(s) and then the all attrib values
     */
    public void exportList(String fsInFileNm)
    {
        goLog.fWriteToLog(1, "TheDiagExcelExport.exportList");
        
        int fnEntityTypeCd = 0;                                         // 0=General 1=Table 2=External View
        int fnEntityQty = 0;
        int fnAttribQty = 0;
        int fnAttribColQty = 0;
        int fnRowNum = 0;
        int fnColNum = 0;   
        int fnMaxColNum = 0;       
        
        String fsTableNm = "";
        String fsExcelTabNm = "";
        String fsSchemaNm = "";
        
        TheEntity foTempEntity = null;
        TheAttribute foTempAttribute = null;
        AttribCols foTempAttribCols = null;        

        // Apache POI declarations...
        Workbook foWorkbook = null;         
        Sheet foSheet = null;                       // These objects are declared once, then re-used
        Row foSheetRow = null;
        Cell foRowCell = null;             

        goParentDiagram.fSortEntityList();             // Sort into ascending entity name sequence
        
        // Create a new and empty workbook
        foWorkbook = new XSSFWorkbook();        

        // Style for attribute column headers...
        Font foFont = foWorkbook.createFont();
        foFont.setBold(true);
        CellStyle foHeaderStyle = foWorkbook.createCellStyle();
        foHeaderStyle.setFont(foFont);

        // Style for wrapped text cells...
        CellStyle foWrapStyle = foWorkbook.createCellStyle();
        foWrapStyle.setWrapText(true);

        // Style for hyperlinks
        CellStyle foHyperlinkStyle = foWorkbook.createCellStyle(); 
        Font foHyperFont = foWorkbook.createFont();
        foHyperFont.setUnderline(Font.U_SINGLE);
        foHyperlinkStyle.setFont(foHyperFont);        

        // Starting at -1 puts the header row at row 0 and the first data row at row 1.
        fnRowNum = -1;
        
        // The single sheet takes its name from a label, so the sheet name changes with the GUI
        // language.
        fsExcelTabNm = goLabelProps.getLabel("DiagReverse_AllEntries");

        // Create a sheet for all the entries of entities...
        foSheet = foWorkbook.createSheet(fsExcelTabNm);      

       // Display row for header of entities list - including attributes to the right .....
        
       goAttributeMetadata = goParentDiagram.getAttributeMetadata();
       fnAttribColQty = goAttributeMetadata.getAttribElementQty();       // Number of cols for each attribute 

       // First build a list of column names and values in an array...
       goDisplayAttribList.clear();        // 'Display' list

       for(int fnDispColCtr = 0; fnDispColCtr < fnAttribColQty; fnDispColCtr++) 
       {   
           int fnFlag = goAttributeMetadata.getDataDictDisplayFlag(fnDispColCtr);  // If display = 1
           if (fnFlag == 1)    
           {
               foTempAttribCols = new AttribCols();
               foTempAttribCols.setOrigSeq(fnDispColCtr);
               foTempAttribCols.setSeq(goAttributeMetadata.getDataDictDisplaySeq(fnDispColCtr));
               foTempAttribCols.setColName(goAttributeMetadata.getAttribColName(fnDispColCtr));            
               foTempAttribCols.setColValue("");
               goDisplayAttribList.add(foTempAttribCols);
           }               
       }

       goDisplayAttribList.sort(Comparator.comparing(AttribCols::getColDisplaySeq));  

       // First row in spreadsheet should be table name and then attributes...
       fnRowNum++;
       foSheetRow = foSheet.createRow(fnRowNum); 
               
       // Add the first column - table name....
       foRowCell = foSheetRow.createCell(0);
       foRowCell.setCellValue(goLabelProps.getLabel("EntEdit_Table_LogicalName"));
       foRowCell.setCellStyle(foHeaderStyle);          
       // Column 0 holds the table name, so attribute headers and values start at column 1.
       fnColNum = 0;                    

       // Loop - adding each column header... (by attributes)
       for(int fnDispColCtr = 0; fnDispColCtr < goDisplayAttribList.size(); fnDispColCtr++) 
       {
           foTempAttribCols = goDisplayAttribList.get(fnDispColCtr);    
           String fsColName = foTempAttribCols.getColName();

           // Add Spreadsheet cell(s)...
           fnColNum++;
           foRowCell = foSheetRow.createCell(fnColNum); 
           foRowCell.setCellValue(fsColName);   
           foRowCell.setCellStyle(foHeaderStyle);
       }               
        
        // Loop through all entities and add a row for each of their attributes....
        fnEntityQty = goParentDiagram.getEntityListQty();   
        for(int fnEntityCtr = 0; fnEntityCtr < fnEntityQty; fnEntityCtr++)
        {
            foTempEntity = goParentDiagram.getEntityFromList(fnEntityCtr);
            fnEntityTypeCd = foTempEntity.getEntityTypeCd();     // 0=General 1=Table 2=External View
                    if (fnEntityTypeCd == Main.knEntityTypeCd_DbTable)    // 1=TABLE 
                {
                        // Metadata is read per entity, and fnAttribColQty is reset here for each
                        // table before its rows are built.
                        goAttributeMetadata = foTempEntity.getAttributeMetadata();
                        fnAttribColQty = goAttributeMetadata.getAttribElementQty(); // Number of cols for each attribute        

                        fsTableNm = foTempEntity.getLogicalName();
                        
                        fsSchemaNm = foTempEntity.getSchemaName();
                        
                        // Prefix the table name with the SCHEMA (if non-blank)
                        fsExcelTabNm = fsTableNm;
                        // A non-empty schema is joined with a dot, e.g. SALES and CUSTOMER give
                        // "SALES.CUSTOMER". An empty schema leaves the bare table name.
                        if (fsSchemaNm.length() > 0 ) {fsExcelTabNm = fsSchemaNm + "." + fsTableNm;}
                        
                        fnAttribQty = foTempEntity.getAttributeQty();
                        
                        // Loop for each attribute
                        for(int fnAttribCtr = 0; fnAttribCtr < fnAttribQty; fnAttribCtr++)
                        {
                            foTempAttribute = foTempEntity.getAttributeByIndex(fnAttribCtr);
                            
                            // First build a list of column names and values in an array...
                            goDisplayAttribList.clear();        // 'Display' list
                            
                            for(int fnDispColCtr = 0; fnDispColCtr < fnAttribColQty; fnDispColCtr++) 
                            {   
                                int fnFlag = goAttributeMetadata.getDataDictDisplayFlag(fnDispColCtr);
                                if (fnFlag == 1)
                                {
                                    foTempAttribCols = new AttribCols();
                                
                                    // Get Order to display attribute names in data dictionary
                                    foTempAttribCols.setSeq(goAttributeMetadata.getDataDictDisplaySeq(fnDispColCtr));
                                    foTempAttribCols.setColName(goAttributeMetadata.getAttribColName(fnDispColCtr));            
                                    foTempAttribCols.setColValue(foTempAttribute.getAttributeNameByPos(fnDispColCtr));           
                                    foTempAttribCols.setColBackgroundColour(foTempAttribute.getAttributeNameByPos(Main.knEditAttribCol_BackgroundColour));
                                    foTempAttribCols.setColFontStyle(foTempAttribute.getAttributeNameByPos(Main.knEditAttribCol_FontStyle));
                                    goDisplayAttribList.add(foTempAttribCols);
                                }               
                            }
                            // This uses the same padded-string sort as the header row, so each
                            // value lands under its header.
                            goDisplayAttribList.sort(Comparator.comparing(AttribCols::getColDisplaySeq));
                            
                            // Brand new row for creating a single set of attribute details                            
                            fnRowNum++;
                            foSheetRow = foSheet.createRow(fnRowNum);
                            
                            // Add the first column - table name....
                            foRowCell = foSheetRow.createCell(0);
                            foRowCell.setCellValue(fsExcelTabNm);
                            
                            // Resetting to 0 (not -1) keeps column 0 for the table name written
                            // just above.
                            fnColNum = 0;

                            for(int fnDispColCtr = 0; fnDispColCtr < goDisplayAttribList.size(); fnDispColCtr++) 
                            {
                                foTempAttribCols = goDisplayAttribList.get(fnDispColCtr);    
                                String fsColValue = foTempAttribCols.getColValue();

                                // Add Spreadsheet cell(s)...
                                fnColNum++;
                                foRowCell = foSheetRow.createCell(fnColNum);
                                foRowCell.setCellValue(fsColValue);                

                                // Extra details for description field (column 9)
                                if (foTempAttribCols.getOrigSeq() == 9)     
                                {
                                   // Text is left aligned by default - number is right aligned
                                   foRowCell.setCellStyle(foWrapStyle); 
                                }
                            }
                            
                            // This holds the last column index of the latest attribute row, and
                            // the auto-size loop below reads it.
                            fnMaxColNum = fnColNum;
                        }
                        
                        // Adjust width of columns to match data
                        for (int fnColCtr = 0; fnColCtr < fnMaxColNum; fnColCtr++) 
                        {
                           // This runs after each table's rows, so column widths are re-measured
                           // as more tables are appended to the one sheet.
                           foSheet.autoSizeColumn(fnColCtr);
                        }
                }
        }

        try (FileOutputStream foOutputStream = new FileOutputStream(fsInFileNm))
        {
          foWorkbook.write(foOutputStream);
        } catch (IOException Err)
        {
            goLog.fWriteToLog(1, "TheDiagExcelExport.exportList ERROR=" + Err.getMessage());
            System.out.println("IOException =" + Err.getMessage());
        }        
    }
    
  
    // Inner Classes    
    private class AttribCols implements Comparable<AttribCols> 
    {
        private int    m_nOrigSeq;
        private int    m_nSortSeq;
        private String  m_sColName;
        private String  m_sColValue;
        private String  m_sColBackgroundColour;        
        private String  m_sColFontStyle;
        
        public int getOrigSeq()
        {
            return m_nOrigSeq;
        }        
        public void setOrigSeq(int fnInVal)
        {
            m_nOrigSeq = fnInVal;
        }        
        
        /**
         * Get method for Col Display Seq
         */
        public int getSeq()
        {
            return m_nSortSeq;
        }

        /**
         * Set method for Col Display Seq
         */
        public void setSeq(int fnInVal)
        {
            m_nSortSeq = fnInVal;
        }        
        
        /**
         * Get method for Col Name
         */
        public String getColName()
        {
            return m_sColName;
        }

        /**
         * Set method for Col Name
         */
        public void setColName(String fsInVal)
        {
            m_sColName = fsInVal;
        }          
        
        /**
         * Get method for Col Value
         */
        public String getColValue()
        {
            return m_sColValue;
        }

        /**
         * Set method for Col Value
         */
        public void setColValue(String fsInVal)
        {
            m_sColValue = fsInVal;
        }          
        
        /**
         * Get method for Col Colour (if any)
         */
        public String getColBackgroundColour()
        {
            return m_sColBackgroundColour;
        }
        /**
         * Set method for Col Colour (if any)
         */
        public void setColBackgroundColour(String fsInVal)
        {
            m_sColBackgroundColour = fsInVal;
        } 
        /**
         * Get method for Col Font Style (if any)
         */
        public String getColFontStyle()
        {
            return m_sColFontStyle;
        }

        /**
         * Set method for Col Font Style (if any)
         */
        public void setColFontStyle(String fsInVal)
        {
            m_sColFontStyle = fsInVal;
        }         
        
        @Override
        public String toString() 
        {
            return "AttribCols [m_nSortSeq=" + m_nSortSeq + "]";
        }
        
        /**
         * Natural ordering is not defined; lists are sorted by getColDisplaySeq instead
         */
        @Override
        public int compareTo(AttribCols foInObject) 
        {
            int fnStatus = 3;   // 3=undefined
            return fnStatus;
        }         
       
        /**
         * The sequence is padded to ten digits so string comparison matches numeric order. For
         * example, 2 becomes "0000000002", which sorts before "0000000100".
         */
        public String getColDisplaySeq()
        {
           // Convert seq into zero-padded string for correct comparisons.....eg so 100 doesn't sort before 2
           String fsPaddedSeq = String.format("%010d", this.getSeq());
           return fsPaddedSeq;
        }        
        
    }
        
}
