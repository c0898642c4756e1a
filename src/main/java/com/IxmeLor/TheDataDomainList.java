package com.IxmeLor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Not synchronized; every method reads and writes m_oProjectDataDomainList directly, so an index a
 * caller got from getDataDomainByIndex or a dialog row is only valid until the next change to the
 * list.
 */
public class TheDataDomainList {

	/**
	 * Shared logging singleton; each public lookup, move, save and load writes one trace line to
	 * it.
	 */
	private SingletonLocalLog goLog = null;
	/**
	 * Handed to every TheDataDomain created here and used by fSaveDataDomainsToFile to report
	 * backup and write failures.
	 */
	private GuiBaseFrame goParentFrame = null;
	/**
	 * Full path of the domain file, set once by either constructor and read by the create, save
	 * and load methods.
	 */
	private String gsDataDomainListPathFileNm = null;
	/**
	 * Order matters: both lookups scan from index 0, the move helpers swap neighbours, and save
	 * writes domains in this order, which load then restores.
	 */
	private List<TheDataDomain> m_oProjectDataDomainList = new ArrayList<TheDataDomain>();

	/************************************************************************************************************
	 * Constructor
	 ***********************************************************************************************************/
	public TheDataDomainList(GuiBaseFrame foInFrame) {
		
		String fsUserDir = "";
		String fsAppDataDir = "";
		String fsFileName = "";
		
		goParentFrame = foInFrame;
		goLog = SingletonLocalLog.getInstance();
		
		fsUserDir = System.getProperty("user.home");
		
		fsAppDataDir = fsUserDir;
		fsAppDataDir = fsAppDataDir + "\\AppData\\Local";
		fsAppDataDir = fsAppDataDir + "\\IxmeLor";
		
		fsFileName = "StandardDataDomains.ini";
		
		gsDataDomainListPathFileNm = fsAppDataDir + "/" + fsFileName;
		
		// Create a new data domain ini file with default data types if current file is missing
		fCreateDefaultFileWhenMissing();
	}	

	/************************************************************************************************************
	 * Constructor 2
	 ***********************************************************************************************************/
	public TheDataDomainList(TheDataDomainList foIn, GuiBaseFrame foInFrame) {

		// Same path setup as the first constructor, but this constructor never calls
		// fCreateDefaultFileWhenMissing, so a copy never creates or writes the file.
		String fsUserDir = "";
		String fsAppDataDir = "";
		String fsFileName = "";
		
		goParentFrame = foInFrame;
		goLog = SingletonLocalLog.getInstance();
		
		fsUserDir = System.getProperty("user.home");
		
		fsAppDataDir = fsUserDir;
		fsAppDataDir = fsAppDataDir + "\\AppData\\Local";
		fsAppDataDir = fsAppDataDir + "\\IxmeLor";
		
		fsFileName = "StandardDataDomains.ini";
		
		gsDataDomainListPathFileNm = fsAppDataDir + "/" + fsFileName;
		
		int fnQty = 0;
		m_oProjectDataDomainList.clear();
		// foIn must not be null; its size is read once, so the loop bound is fixed before copying
		// starts.
		fnQty = foIn.getDataDomainQty();

		for (int fnCtr = 0; fnCtr < fnQty; fnCtr++) {
			// Each source element goes through TheDataDomain's two-argument constructor with this
			// list's frame, so the new list holds new TheDataDomain objects rather than the
			// source's references.
			TheDataDomain foTempDataType = new TheDataDomain(foIn.getDataDomainByIndex(fnCtr), goParentFrame);
			m_oProjectDataDomainList.add(foTempDataType);
		}
	}	

	/************************************************************************************************************
	 * Create a new data domain ini file with the default data domains when it is missing
	 ***********************************************************************************************************/
	private void fCreateDefaultFileWhenMissing() {
		
		// Default-file bootstrap. An IOException here, such as a missing IxmeLor folder,
		// ends the whole process with exit code -1.
		File foFile = new File(String.valueOf(gsDataDomainListPathFileNm));

		try {
			// Only an absent file triggers the defaults; an existing file, even an empty one, is
			// left alone and the list stays empty until loadDataDomainsFromFile is called.
			if (!foFile.exists()) {
				// Creating the empty file first means fSaveDataDomainsToFile finds it existing and
				// copies it to the .BAK file before writing the defaults.
				foFile.createNewFile();
				// The defaults must be in the list before the save; reversing these two calls
				// would write an empty DataDomainList element.
				fCreateDefaultDomainList(); 
				fSaveDataDomainsToFile();
			}
		} catch (IOException e) {
			
			//	Exception Handling
			e.printStackTrace();
			// Any IOException from createNewFile or the steps after it stops the whole application
			// here, after the stack trace is printed.
			System.exit(-1);
		}
	}
	
	/************************************************************************************************************
	 * Build the default list of data domains
	 ***********************************************************************************************************/
	private void fCreateDefaultDomainList() {
		
		// Appends without clearing, so it is only correct on an empty list, as when called from
		// the first constructor. Each block sets six fields through the Main column constants,
		// four forward type names and four comma-separated reverse lists at positions 0 to 3, then
		// appends the domain. List order decides which domain wins when a reverse name appears in
		// more than one domain.
		TheDataDomain foTempDataDomain = null;

		foTempDataDomain = new TheDataDomain(goParentFrame);
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_Name, "GUID");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_Parent, "String");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultLength, "60");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultDecimals, "0");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultValue, "");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_SystemTypeFlag, "1");
		foTempDataDomain.setDataDomainForwardList(0, "varchar");
		foTempDataDomain.setDataDomainForwardList(1, "varchar");
		foTempDataDomain.setDataDomainForwardList(2, "varchar2");
		foTempDataDomain.setDataDomainForwardList(3, "varchar");
		foTempDataDomain.setDataDomainReverseList(0, "");
		foTempDataDomain.setDataDomainReverseList(1, "");
		foTempDataDomain.setDataDomainReverseList(2, "");
		// Only position 3 maps a reverse name here, so UUID at position 3 resolves to GUID, while
		// positions 0 to 2 have an empty entry that matches only an empty type name.
		foTempDataDomain.setDataDomainReverseList(3, "UUID");
		m_oProjectDataDomainList.add(foTempDataDomain);

		foTempDataDomain = new TheDataDomain(goParentFrame);
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_Name, "DateTime");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_Parent, "DateTime");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultLength, "20");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultDecimals, "0");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultValue, "");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_SystemTypeFlag, "1");
		foTempDataDomain.setDataDomainForwardList(0, "datetime");
		foTempDataDomain.setDataDomainForwardList(1, "datetime");
		foTempDataDomain.setDataDomainForwardList(2, "date");
		foTempDataDomain.setDataDomainForwardList(3, "date");
		
		// Reverse lists are split on commas only, so each name must be written without spaces
		// around the commas; a name such as CHARACTER VARYING below still matches because the
		// space is inside it.
		foTempDataDomain.setDataDomainReverseList(0, "DATE,DATETIME,DATETIME2,DATETIMEOFFSET,SMALLDATETIME,TIME");
		foTempDataDomain.setDataDomainReverseList(1, "DATE,DATETIME,TIME,TIMESTAMP,YEAR");
		foTempDataDomain.setDataDomainReverseList(2, "DATE,TIMESTAMP");
		foTempDataDomain.setDataDomainReverseList(3, "DATE,INTERVAL,TIME,TIMESTAMP");
		m_oProjectDataDomainList.add(foTempDataDomain);

		foTempDataDomain = new TheDataDomain(goParentFrame);
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_Name, "DollarAmt");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_Parent, "Number");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultLength, "18");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultDecimals, "2");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultValue, "0");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_SystemTypeFlag, "1");
		foTempDataDomain.setDataDomainForwardList(0, "decimal");
		foTempDataDomain.setDataDomainForwardList(1, "float");
		foTempDataDomain.setDataDomainForwardList(2, "number");
		foTempDataDomain.setDataDomainForwardList(3, "decimal");
		// DECIMAL and FLOAT here overlap with Percent's lists; since DollarAmt comes earlier,
		// FLOAT at position 1 resolves to DollarAmt, while FLOAT at position 0 resolves to Percent
		// because DollarAmt's position-0 list lacks it.
		foTempDataDomain.setDataDomainReverseList(0, "DECIMAL,MONEY,SMALLMONEY");
		foTempDataDomain.setDataDomainReverseList(1, "FLOAT");
		foTempDataDomain.setDataDomainReverseList(2, "");
		foTempDataDomain.setDataDomainReverseList(3, "");
		m_oProjectDataDomainList.add(foTempDataDomain);

		foTempDataDomain = new TheDataDomain(goParentFrame);
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_Name, "KeyInt");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_Parent, "Number");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultLength, "18");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultDecimals, "4");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultValue, "0");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_SystemTypeFlag, "1");
		foTempDataDomain.setDataDomainForwardList(0, "integer");
		foTempDataDomain.setDataDomainForwardList(1, "int");
		foTempDataDomain.setDataDomainForwardList(2, "number");
		foTempDataDomain.setDataDomainForwardList(3, "bigint");
		foTempDataDomain.setDataDomainReverseList(0, "");
		foTempDataDomain.setDataDomainReverseList(1, "");
		foTempDataDomain.setDataDomainReverseList(2, "");
		foTempDataDomain.setDataDomainReverseList(3, "");
		m_oProjectDataDomainList.add(foTempDataDomain);

		foTempDataDomain = new TheDataDomain(goParentFrame);
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_Name, "NumCode");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_Parent, "Number");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultLength, "18");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultDecimals, "0");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultValue, "0");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_SystemTypeFlag, "1");
		foTempDataDomain.setDataDomainForwardList(0, "integer");
		foTempDataDomain.setDataDomainForwardList(1, "int");
		foTempDataDomain.setDataDomainForwardList(2, "number");
		foTempDataDomain.setDataDomainForwardList(3, "integer");
		foTempDataDomain.setDataDomainReverseList(0, "");
		foTempDataDomain.setDataDomainReverseList(1, "");
		foTempDataDomain.setDataDomainReverseList(2, "");
		foTempDataDomain.setDataDomainReverseList(3, "");
		m_oProjectDataDomainList.add(foTempDataDomain);

		
		foTempDataDomain = new TheDataDomain(goParentFrame);
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_Name, "Percent");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_Parent, "Number");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultLength, "8");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultDecimals, "4");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultValue, "0");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_SystemTypeFlag, "1");
		foTempDataDomain.setDataDomainForwardList(0, "decimal");
		foTempDataDomain.setDataDomainForwardList(1, "float");
		foTempDataDomain.setDataDomainForwardList(2, "number");
		foTempDataDomain.setDataDomainForwardList(3, "decimal");
		// Example: DECIMAL at position 3 resolves to Percent, because DollarAmt's position-3 list
		// is empty and Percent is the first domain listing it.
		foTempDataDomain.setDataDomainReverseList(0, "FLOAT");
		foTempDataDomain.setDataDomainReverseList(1, "DECIMAL,DOUBLE");
		foTempDataDomain.setDataDomainReverseList(2, "");
		foTempDataDomain.setDataDomainReverseList(3, "DECIMAL,NUMERIC,REAL");
		m_oProjectDataDomainList.add(foTempDataDomain);

		foTempDataDomain = new TheDataDomain(goParentFrame);
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_Name, "Ratio");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_Parent, "Number");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultLength, "8");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultDecimals, "4");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultValue, "0");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_SystemTypeFlag, "1");
		foTempDataDomain.setDataDomainForwardList(0, "decimal");
		foTempDataDomain.setDataDomainForwardList(1, "float");
		foTempDataDomain.setDataDomainForwardList(2, "number");
		foTempDataDomain.setDataDomainForwardList(3, "decimal");
		foTempDataDomain.setDataDomainReverseList(0, "");
		foTempDataDomain.setDataDomainReverseList(1, "");
		foTempDataDomain.setDataDomainReverseList(2, "");
		foTempDataDomain.setDataDomainReverseList(3, "");
		m_oProjectDataDomainList.add(foTempDataDomain);

		foTempDataDomain = new TheDataDomain(goParentFrame);
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_Name, "StdInt");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_Parent, "Number");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultLength, "18");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultDecimals, "0");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultValue, "0");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_SystemTypeFlag, "1");
		foTempDataDomain.setDataDomainForwardList(0, "integer");
		foTempDataDomain.setDataDomainForwardList(1, "int");
		foTempDataDomain.setDataDomainForwardList(2, "number");
		foTempDataDomain.setDataDomainForwardList(3, "integer");
		// NUMBER at position 2 resolves here because every earlier numeric domain has an empty
		// position-2 list.
		foTempDataDomain.setDataDomainReverseList(0, "BIGINT,INT,INTEGER,NUMERIC,SMALLINT,TINYINT");
		foTempDataDomain.setDataDomainReverseList(1, "BIGINT,INT,MEDIUMINT,SMALLINT,TINYINT");
		foTempDataDomain.setDataDomainReverseList(2, "NUMBER");
		// DOUBLE at position 3 resolves to StdInt, while DOUBLE at position 1 resolves to Percent,
		// which lists it there.
		foTempDataDomain.setDataDomainReverseList(3, "BIGINT,BYTE,DOUBLE,INTEGER,SMALLEST");
		m_oProjectDataDomainList.add(foTempDataDomain);

		foTempDataDomain = new TheDataDomain(goParentFrame);
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_Name, "YNInt");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_Parent, "Number");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultLength, "18");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultDecimals, "0");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultValue, "0");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_SystemTypeFlag, "1");
		foTempDataDomain.setDataDomainForwardList(0, "integer");
		foTempDataDomain.setDataDomainForwardList(1, "bit");
		foTempDataDomain.setDataDomainForwardList(2, "number");
		foTempDataDomain.setDataDomainForwardList(3, "integer");
		// Example: BIT at positions 0, 1 or 3 resolves to YNInt, the only domain listing it.
		foTempDataDomain.setDataDomainReverseList(0, "BIT");
		foTempDataDomain.setDataDomainReverseList(1, "BIT");
		foTempDataDomain.setDataDomainReverseList(2, "");
		foTempDataDomain.setDataDomainReverseList(3, "BIT");
		m_oProjectDataDomainList.add(foTempDataDomain);

		foTempDataDomain = new TheDataDomain(goParentFrame);
		// StdStr is also the fallback for getDataDomainListElementByName; if no domain carries
		// this name, unknown names there return null.
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_Name, "StdStr");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_Parent, "String");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultLength, "20");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultDecimals, "0");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultValue, "");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_SystemTypeFlag, "1");
		foTempDataDomain.setDataDomainForwardList(0, "varchar");
		foTempDataDomain.setDataDomainForwardList(1, "varchar");
		foTempDataDomain.setDataDomainForwardList(2, "varchar2");
		foTempDataDomain.setDataDomainForwardList(3, "varchar");
		foTempDataDomain.setDataDomainReverseList(0, "CHAR,NCHAR,NVARCHAR,VARCHAR");
		foTempDataDomain.setDataDomainReverseList(1, "BINARY,BLOB,CHAR,ENUM,LONGBLOB,MEDIUMBLOB,TINYBLOB,TINYTEXT,VARBINARY,VARCHAR");
		foTempDataDomain.setDataDomainReverseList(2, "BLOB,NCHAR,NVARCHAR2,VARCHAR,VARCHAR2");
		foTempDataDomain.setDataDomainReverseList(3, "BOX,CHAR,CHARACTER VARYING,CIRCLE,LINE,LSEG,PATH,POINT,POLYGON,VARCHAR");
		m_oProjectDataDomainList.add(foTempDataDomain);

		foTempDataDomain = new TheDataDomain(goParentFrame);
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_Name, "LongStr");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_Parent, "String");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultLength, "255");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultDecimals, "0");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_DefaultValue, "");
		foTempDataDomain.setDataDomainNameByPos(Main.knColDataDomain_SystemTypeFlag, "1");
		foTempDataDomain.setDataDomainForwardList(0, "varchar");
		foTempDataDomain.setDataDomainForwardList(1, "varchar");
		foTempDataDomain.setDataDomainForwardList(2, "varchar2");
		foTempDataDomain.setDataDomainForwardList(3, "text");
		// Example: TEXT at position 0 resolves to LongStr, and VARCHAR at position 0 resolves to
		// StdStr, which comes earlier in the list.
		foTempDataDomain.setDataDomainReverseList(0, "TEXT,NTEXT");
		foTempDataDomain.setDataDomainReverseList(1, "LONGTEXT,MEDIUMTEXT,TEXT");   
		foTempDataDomain.setDataDomainReverseList(2, "CLOB,NCLOB");
		foTempDataDomain.setDataDomainReverseList(3, "TEXT,JSON,JSONB,XML");      
		m_oProjectDataDomainList.add(foTempDataDomain);

	}

	/************************************************************************************************************
	 * Get the QTY of Data Domains held
	 ***********************************************************************************************************/
	public int getDataDomainQty() {

		return m_oProjectDataDomainList.size();
	}

	/************************************************************************************************************
	 * Get a data domain object by its POSITION
	 ***********************************************************************************************************/
	public TheDataDomain getDataDomainByIndex(int fnIndex) {
		// Uses ArrayList.get, so an index outside 0 to size minus 1 throws
		// IndexOutOfBoundsException.
		return m_oProjectDataDomainList.get(fnIndex);
	}

	/************************************************************************************************************
	 * Clear the LIST of Data Domains held
	 ***********************************************************************************************************/
	public void clearDataDomainList() {
		// Changes memory only; the file keeps its contents until fSaveDataDomainsToFile is called.
		m_oProjectDataDomainList.clear();
	}

	/************************************************************************************************************
	 * Add a data domain
	 ***********************************************************************************************************/
	public void addDataDomainElement(TheDataDomain foInDomain) {
		
		// No check for a null or duplicate name; a duplicate changes which domain the name lookup
		// returns, as described there.
		m_oProjectDataDomainList.add(foInDomain);
	}

	/************************************************************************************************************
	 * Get a data domain object by its NAME
	 ***********************************************************************************************************/
	public TheDataDomain getDataDomainListElementByName(String fsInName) {
		
		goLog.fWriteToLog(1, "TheDataDomainList.getDataDomainListElementByName");

		TheDataDomain foTempDataType = null;
		TheDataDomain foDefaultToStdStrDataType = null;
		TheDataDomain foReturnDataType = null;
		String fsTempName = "";

		// One pass over the whole list compares names case-insensitively and remembers both the
		// requested domain and the StdStr domain, so the fallback needs no second scan.
		int fnMax = m_oProjectDataDomainList.size();

		for (int fnCtr = 0; fnCtr < fnMax; fnCtr++) {
			
			foTempDataType = m_oProjectDataDomainList.get(fnCtr);			
			fsTempName = foTempDataType.getDataDomainNameByPos(Main.knColDataDomain_Name);

			// There is no break, so with duplicate names the last match in list order wins, for
			// example a later "ratio" over an earlier "Ratio". A null fsInName never matches,
			// because equalsIgnoreCase returns false for null.
			if (fsTempName.equalsIgnoreCase(fsInName)) {
				foReturnDataType = foTempDataType;
			}

			if (fsTempName.equalsIgnoreCase("StdStr")) {
				foDefaultToStdStrDataType = foTempDataType; // default
			}
		}

		//	=========   IF NOT FOUND THEN RETURN DEFAULT  ===========
		if (foReturnDataType == null) {
			// Example: "Money" with the default list matches nothing and returns StdStr; if StdStr
			// is also missing the method returns null.
			foReturnDataType = foDefaultToStdStrDataType;
		}
		
		return foReturnDataType;
	}

	/************************************************************************************************************
	 * Get a data domain name by DATA TYPE found in reverse engineering
	 ***********************************************************************************************************/
	public String getDataDomainUsingEngineDataType(int fnDatabaseTypeCd, String fsInName) {
		
		goLog.fWriteToLog(1, "TheDiagram.getDataDomainUsingEngineDataType");

		String fsTemp = "";
		String fsReturn = "";	
		TheDataDomain foTempDataDomain = null;
		String fsReverseDataTypeList = "";
		String fsDataDomain = "";

		// fnDatabaseTypeCd selects which reverse list each domain supplies; the defaults fill
		// positions 0 to 3, and the valid range is whatever TheDataDomain accepts.
		int fnMax = m_oProjectDataDomainList.size();

		for (int fnCtr = 0; fnCtr < fnMax; fnCtr++) {
			
			foTempDataDomain = m_oProjectDataDomainList.get(fnCtr);
			fsReverseDataTypeList = foTempDataDomain.getDataDomainReverseList(fnDatabaseTypeCd);
			
			// Break data types using commas into array for checking
			String[] fsArrayReverseDataTypes = fsReverseDataTypeList.split(",");

			// Each comma-separated piece is compared untrimmed and case-insensitively, so "date"
			// matches DATE but " DATE" after a space does not.
			for (int fnTypeCtr = 0; fnTypeCtr < fsArrayReverseDataTypes.length; fnTypeCtr++) {
				fsTemp = fsArrayReverseDataTypes[fnTypeCtr];
				
				// Returns on the first hit in list order, unlike the name lookup, which keeps the
				// last. Example: FLOAT at position 1 stops at DollarAmt before Percent is checked.
				if (fsTemp.equalsIgnoreCase(fsInName)) {
					fsDataDomain = foTempDataDomain.getDataDomainNameByPos(Main.knColDataDomain_Name);
					fsReturn = fsDataDomain;
					return fsReturn;
				}
			}
		}

		// No match gives an empty string, not a fallback domain, so callers must handle ""
		// themselves.
		return fsReturn;
	}

	/************************************************************************************************************
	 * Remove a data domain by its POSITION
	 ***********************************************************************************************************/
	public void removeElementByIndex(int fnIndex) {
		// ArrayList.remove(int) shifts every later domain down one place, so stored positions
		// after fnIndex become one too high.
		m_oProjectDataDomainList.remove(fnIndex);
	}

	/************************************************************************************************************
	 * Moving Util routine
	 ***********************************************************************************************************/
	public void moveDataDomain_Up(int fnInPos) {

		goLog.fWriteToLog(1, "DlgDataDomainEditor.fMoveDataDomain_Up");

		// Swaps with the previous element; position 0 is ignored, and a position at or past the
		// list size throws from get. Example: [A, B, C] with position 2 becomes [A, C, B].
		if (fnInPos > 0) {
			TheDataDomain toMove = m_oProjectDataDomainList.get(fnInPos);
			m_oProjectDataDomainList.set(fnInPos, m_oProjectDataDomainList.get(fnInPos - 1));
			m_oProjectDataDomainList.set(fnInPos - 1, toMove);
		}
	}

	/************************************************************************************************************
	 * Moving Util routine
	 ***********************************************************************************************************/
	public void moveDataDomain_Down(int fnInPos) {

		goLog.fWriteToLog(1, "DlgDataDomainEditor.fMoveDataDomain_Down");

		// Negative positions and the last position are ignored, so the swap always has a next
		// element. Example: [A, B, C] with position 0 becomes [B, A, C], and position 2 leaves it
		// unchanged.
		if (fnInPos >= 0 && fnInPos < m_oProjectDataDomainList.size() - 1) {
			TheDataDomain toMove = m_oProjectDataDomainList.get(fnInPos);
			m_oProjectDataDomainList.set(fnInPos, m_oProjectDataDomainList.get(fnInPos + 1));
			m_oProjectDataDomainList.set(fnInPos + 1, toMove);
		}
	}
	
	/************************************************************************************************************
	 * Write the array of data types to a file in XML format.
	 ***********************************************************************************************************/
	public void fSaveDataDomainsToFile() {

		goLog.fWriteToLog(1, "TheDataDomainList.fSaveDataDomainsToFile");

		Document foDoc = null;

		File foFileFrom = new File(gsDataDomainListPathFileNm);
		// File.toString gives the path, so the backup is the same name with .BAK appended, for
		// example StandardDataDomains.ini.BAK.
		String fsCopyToFileNm = foFileFrom + ".BAK";
		File foFileTo = new File(fsCopyToFileNm);

		//====  MAKE A BACKUP VERSION OF THE FILE ==========================
		if (foFileFrom.exists()) {

			try {
				Path originalPath = foFileFrom.toPath();
				Path copied = foFileTo.toPath();
				// REPLACE_EXISTING keeps only one backup, the file as it was before this save; if
				// the copy fails, the error is reported and the save still goes on.
				Files.copy(originalPath, copied, StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException foError) {
				goParentFrame.BIG_ERROR_RESPONSE("TheDataDomainList.fSaveDataDomainsToFile", foError);
				goLog.fWriteToLog(1, "TheDataDomainList.fSaveDataDomainsToFile backup copy failed");
			}
		}

		//====  SAVE THE DATA DOMAIN LIST  ==========================
		try {
			DocumentBuilderFactory foDocFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder foDocBuilder = foDocFactory.newDocumentBuilder();

			// A new DOM is built on every save from the in-memory list alone, so domains removed
			// from the list disappear from the file.
			foDoc = foDocBuilder.newDocument();

			// Root element
			Element rootElement = foDoc.createElement("StandardDataDomains");
			foDoc.appendChild(rootElement);

			// Resulting shape is StandardDataDomains, then DataDomainList, then whatever
			// addDataDomainFieldsToXmlNode appends per domain; load searches the whole tree for
			// DataDomain elements, so the names written there and read in loadDataDomainsFromFile
			// must agree.
			Element foDataDomainList = foDoc.createElement("DataDomainList");
			rootElement.appendChild(foDataDomainList);

			for (int fnCtr = 0; fnCtr < m_oProjectDataDomainList.size(); fnCtr++) {
				
				TheDataDomain foTempDataDomain = m_oProjectDataDomainList.get(fnCtr);
				
				foTempDataDomain.addDataDomainFieldsToXmlNode(foDoc, foDataDomainList);
			}

			// write the content into xml file
			TransformerFactory foTransformerFactory = TransformerFactory.newInstance();
			Transformer foTransformer = foTransformerFactory.newTransformer();
			// Asks for indented output; the next line sets 4 spaces per nesting level through the
			// namespaced indent-amount output property.
			foTransformer.setOutputProperty(OutputKeys.INDENT, "yes");
			foTransformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
			DOMSource foSource = new DOMSource(foDoc);
			// Writing to the File overwrites the domain file in place; the .BAK copy made above is
			// the only earlier state kept.
			StreamResult foResult = new StreamResult(new File(gsDataDomainListPathFileNm));
			foTransformer.transform(foSource, foResult);
			
		} catch (ParserConfigurationException pce) {
			// Errors are reported through the frame and printed but not rethrown, so callers get
			// no sign that the save did not happen.
			goParentFrame.BIG_ERROR_RESPONSE("TheDataDomainList.fSaveDataDomainsToFile", pce);
			pce.printStackTrace();
		} catch (TransformerException tfe) {
			goParentFrame.BIG_ERROR_RESPONSE("TheDataDomainList.fSaveDataDomainsToFile", tfe);
			tfe.printStackTrace();
			System.out.println("foDoc=" + foDoc.toString());
		}
	}

	/************************************************************************************************************
	 * Load the Data Types from a XML file.
	 ***********************************************************************************************************/
	public void loadDataDomainsFromFile() {
		
		goLog.fWriteToLog(1, "TheDataDomainList.loadDataDomainsFromFile");

		try {
			File inputFile = new File(gsDataDomainListPathFileNm);

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// The file has no DOCTYPE; refuse one so no external entities get resolved
			dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			dbFactory.setExpandEntityReferences(false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			// A missing or malformed file throws here and is handled by the catch at the end,
			// before the list has been cleared.
			Document foDoc = dBuilder.parse(inputFile);

			// Merges adjacent text nodes so the field readers in TheDataDomain see each value as a
			// single text node.
			foDoc.getDocumentElement().normalize();

			// Cleared only after a successful parse, so a parse failure keeps the old list; a
			// failure inside the loop below leaves the list holding only the domains read so far.
			m_oProjectDataDomainList.clear();

			// getElementsByTagName returns matches from all depths in document order, so the
			// loaded list keeps the order in which the file was saved.
			NodeList foDataDomain = foDoc.getElementsByTagName("DataDomain");

			for (int fnDataDomainCtr = 0; fnDataDomainCtr < foDataDomain.getLength(); fnDataDomainCtr++) {

				Node foDataTypeNode = foDataDomain.item(fnDataDomainCtr);
				
				if (foDataTypeNode.getNodeType() == Node.ELEMENT_NODE) {
					
					Element foElementDataType = (Element) foDataTypeNode;
					// Each domain is built fresh and only added after its fields and both type
					// lists have been read from its element.
					TheDataDomain foTempDataDomain = new TheDataDomain(goParentFrame);
					foTempDataDomain.getDataDomainFieldsFromXmlNode(foElementDataType);

					// =====  GET THE EACH CHILD DB POSITION ITEM IN THIS DATA DOMAIN
					NodeList foForwardList = foElementDataType.getElementsByTagName("ForwardDataTypeList");
					
					for (int fnForwardCtr = 0; fnForwardCtr < foForwardList.getLength(); fnForwardCtr++) {

						Node foNodeForwardDb = foForwardList.item(fnForwardCtr);
						Element foElementForward = (Element) foNodeForwardDb;
						foTempDataDomain.getForwardDataTypesFromXmlNode(foElementForward);
					}

					// =====  GET THE EACH CHILD DB POSITION ITEM
					NodeList foReverseList = foElementDataType.getElementsByTagName("ReverseDataTypeList");
					
					// Same pattern for ReverseDataTypeList elements, which supply the reverse
					// lists used by getDataDomainUsingEngineDataType.
					for (int fnReverseCtr = 0; fnReverseCtr < foReverseList.getLength(); fnReverseCtr++) {

						Node foNodeReverseDb = foReverseList.item(fnReverseCtr);
						Element foElementReverse = (Element) foNodeReverseDb;
						foTempDataDomain.getReverseDataTypesFromXmlNode(foElementReverse);
					}

					m_oProjectDataDomainList.add(foTempDataDomain);
				}
			}

		} catch (Exception e) {
			
			// Every exception type, including parse and XML errors, ends here with the same log
			// line and is swallowed, so callers cannot tell a failed load from an empty file.
			String fsMsg = "TheDataDomainList.fLoadDataDomainsFromFile - " + gsDataDomainListPathFileNm
					+ " - File Not Found ";
			goLog.fWriteToLog(1, fsMsg);
			System.out.println("Exception : " + e.getMessage());
			e.printStackTrace();
		}
	}

}
