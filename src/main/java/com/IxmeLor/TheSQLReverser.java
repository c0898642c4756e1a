/*
 * Reads the structure of a relational database over JDBC, a MongoDB database or a DataJet HTTP
 * service, and turns it into entities, attributes, key groups and relations on the parent diagram.
 * The setters fill shared connection fields that each engine's connect method reads, and a connect
 * method must succeed before any list or reverse call, since those use the stored JDBC connection,
 * Mongo database handle or DataJet ids. For JDBC, the comma-separated table list from
 * Generic_GetListOfTables feeds Generic_ReverseAllTables, which creates entities and attributes.
 * The primary key, foreign key and index passes then look those entities up by table name, and the
 * foreign key pass links to the first unique key group already on the parent. InferRelationships
 * adds relations by matching primary key column names across entities rather than by reading
 * database constraints, and the static AES helpers keep their derived key in static fields shared
 * by every caller.
 */
package com.IxmeLor;

import com.mongodb.MongoClient;
import com.mongodb.MongoClientOptions;
import com.mongodb.MongoCredential;
import com.mongodb.ServerAddress;
import com.mongodb.WriteConcern;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoCursor;
import com.mongodb.client.MongoDatabase;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Base64;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bson.Document;
import org.json.JSONArray;
import org.json.JSONObject;

// Reverse engineers tables, keys, indexes and relations from a database into the diagram
public class TheSQLReverser {
	/**
	 * Shared logger; each public reverse step writes its own name at level 1 before doing work, so
	 * the log shows the order the steps ran in.
	 */
	private SingletonLocalLog goLog                      = null;
	/**
	 * Parent frame, taken from the diagram; Generic_ReverseAllTables uses it to reach the project
	 * data domain list when mapping native column types.
	 */
	private GuiBaseFrame      goParentFrame              = null;
	private TheDiagram        goParentDiagram            = null;
	/**
	 * Selected engine; getIndexNum picks the connection URL and SQL dialect, and the getSqlReverse
	 * templates supply the column, key, foreign key and index queries.
	 */
	private TheDatabaseEngine goCurrDatabaseEngine       = null;
	/**
	 * Only echoed in error messages; no branch reads it.
	 */
	private String            gsServerType               = "";
	private String            gsServerNm                 = "";
	/**
	 * Read only when building the Oracle thin URL, where it takes the place of the database name.
	 */
	private String			  gsOracleSID				 = "";
	private String            gsPortNum                  = "";
	/**
	 * Its meaning depends on the path: JDBC database name, MySQL table schema filter, Oracle table
	 * owner, Mongo database and credential source, and DataJet project name.
	 */
	private String            gsDatabaseNm               = "";
	/**
	 * Used as the Postgres table filter, the [SchemaNm] template placeholder, the fallback schema
	 * name for Postgres entities and the DataJet company in the login request.
	 */
	private String			  gsSchemaNm				 = "";
	private String			  gsUserNm           	     = "";
	private String			  gsPasswordNm           	 = "";
	/**
	 * Text form of the scan count; setScanRowsQty keeps it beside the parsed number below.
	 */
	private String			  gsScanRowsQty              = "";
	/**
	 * Number of documents read per Mongo collection when inferring fields; it stays 0 until
	 * setScanRowsQty is called.
	 */
	private int     		  gnScanRowsQty              = 0;
	/**
	 * Only the SQL Server branch of Generic_getConnection reads this, and any value other than 0
	 * takes the integrated security path there.
	 */
	private int    			  gnAuthTypeCd               = 0;  //0 = userid/password.  1 = OS Auth.
	/**
	 * Session id returned by the DataJet login and sent as "user" in every later DataJet call; it
	 * is cleared at the start of each login, so a failed login leaves it empty.
	 */
	private String			  gsDataJet_Utid             = "";
	/**
	 * Instance id returned by DataJet_OpenProject and sent as currentInstanceId in the
	 * GetStructure calls, so OpenProject must run before them.
	 */
	private String			  gsDataJet_InstanceId       = "";
	/**
	 * Set only by a successful Generic_getConnection; every Generic_ query calls createStatement
	 * on it, and the catch blocks there only handle SQLException, so a query made before a connect
	 * fails with a NullPointerException to the caller.
	 */
	private Connection        goDbConn_Generic           = null;
	/**
	 * Set by Mongo_getConnection and read by both Mongo list and reverse methods, which call it
	 * without a null check.
	 */
	private MongoDatabase     goMongoDatabase            = null;
	/**
	 * Static, so every instance and thread shares one key; each AES_encrypt or AES_decrypt call
	 * overwrites it through AES_setKey before using it.
	 */
	private static SecretKeySpec 	goSecretKey;
	private static byte[] 			gbKey;
	//-------------------------------------------------------------------------------------------------------------------- 
	public TheSQLReverser(TheDiagram foInDiag) {
		// The diagram must be non-null, because the parent frame is read from it at once and all
		// reverse steps write into it.
		goLog                           = SingletonLocalLog.getInstance();
		goParentDiagram                 = foInDiag;
		goParentFrame                   = goParentDiagram.getParentFrame();

	}
	//-------------------------------------------------------------------------------------      
	static public void AES_setKey(String myKey) 
	{
		// Derives an AES-128 key from a passphrase: UTF-8 bytes, then a 20-byte SHA-1 digest, then
		// the first 16 bytes. The same passphrase always gives the same key, and if an exception
		// is thrown the previous static key stays in place.
		MessageDigest sha = null;
		try {
			gbKey = myKey.getBytes("UTF-8");
			sha = MessageDigest.getInstance("SHA-1");
			gbKey = sha.digest(gbKey);
			// Truncates the 20-byte digest to the 16 bytes an AES-128 key needs; the last 4 digest
			// bytes are dropped.
			gbKey = Arrays.copyOf(gbKey, 16); 
			goSecretKey = new SecretKeySpec(gbKey, "AES");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	//-------------------------------------------------------------------------------------      
	public static String AES_encrypt(String strToEncrypt, String secret) 
	{
		try
		{
			// Sets the shared key from the secret on every call, then encrypts the UTF-8 bytes in
			// ECB mode with PKCS5 padding and Base64-encodes the result. For example, a 5-byte
			// input is padded to one 16-byte block, which encodes to 24 characters. Any exception
			// is printed and "" is returned.
			AES_setKey(secret);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, goSecretKey);
			return Base64.getEncoder().encodeToString(cipher.doFinal(strToEncrypt.getBytes("UTF-8")));
			
		}
		catch (Exception e)
		{
			System.out.println("Error while encrypting: " + e.toString());
		}
		return "";
	}
	//-------------------------------------------------------------------------------------      
	public static String AES_decrypt(String strToDecrypt, String secret) 
	{
		try
		{
			// Decryption needs the same secret that was used to encrypt, since the key is derived
			// from it again here. Any failure, such as bad Base64 or a padding error from a wrong
			// secret, is printed and "" is returned.
			AES_setKey(secret);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
			cipher.init(Cipher.DECRYPT_MODE, goSecretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt)));
		}
		catch (Exception e)
		{
			System.out.println("Error while decrypting: " + e.toString());
		}
		return "";
	}

	//-------------------------------------------------------------------------------------------------------------------- 
    public void setServerType(String fsInValue)
    {
    	gsServerType = fsInValue;
    }
    //END: setServerType
	//-------------------------------------------------------------------------------------------------------------------- 
    public void setServerNm(String fsInValue)
    {
    	gsServerNm = fsInValue;
    }
    //END: setServerNm
	//-------------------------------------------------------------------------------------------------------------------- 
    public void setPortNum(String fsInValue)
    {
    	gsPortNum = fsInValue;
    }
    //END: setPortNum
	//-------------------------------------------------------------------------------------------------------------------- 
    public void setOracleSID(String fsInValue)
    {
    	gsOracleSID = fsInValue;
    }
    //END: setOracleSID
	//-------------------------------------------------------------------------------------------------------------------- 
    public void setDatabaseNm(String fsInValue)
    {
    	gsDatabaseNm = fsInValue;
    }
    //END: setDatabaseNm
	//-------------------------------------------------------------------------------------------------------------------- 
    public void setSchemaNm(String fsInValue)
    {
    	gsSchemaNm = fsInValue;
    }
    //END: setSchemaNm
	//-------------------------------------------------------------------------------------------------------------------- 
    public void setUserNm(String fsInValue)
    {
    	gsUserNm = fsInValue;
    }
    //END: setUserNm
	//-------------------------------------------------------------------------------------------------------------------- 
    public void setPasswordNm(String fsInValue)
    {
    	gsPasswordNm = fsInValue;
    }
    //END: setPasswordNm
	//-------------------------------------------------------------------------------------------------------------------- 
    public void setTheDatabaseEngine(TheDatabaseEngine foInDbEngine)
    {
    	goCurrDatabaseEngine = foInDbEngine;
    }
    //END: setTheDatabaseEngine
	//-------------------------------------------------------------------------------------------------------------------- 
    public void setScanRowsQty(String fsInValue)
    {
    	gsScanRowsQty = fsInValue;
        // The string field is assigned before parsing, so a non-numeric value leaves the text
        // updated while the NumberFormatException reaches the caller and the int keeps its old
        // value.
        gnScanRowsQty = Integer.parseInt(gsScanRowsQty);
    }
    //END: setScanRowsQty
	//-------------------------------------------------------------------------------------------------------------------- 
    public void setAuthTypeCd(String fsInValue)
    {
    	String       fsTemp                  = fsInValue;
        // Throws NumberFormatException to the caller for non-numeric input; 0 selects the user id
        // and password URL in Generic_getConnection and anything else selects integrated security.
        gnAuthTypeCd = Integer.parseInt(fsTemp);
    }
    //END: setAuthTypeCd
	//-------------------------------------------------------------------------------------------------------------------- 
    public String getAllListOfTables(String fsInServerType, String fsInSchemaNm)
    {
    		String            fsTablesList                  = "";
    		// Delegates the whole lookup to Generic_GetListOfTables with the schema name, so it
    		// needs an open JDBC connection and returns "" on failure.
    		fsTablesList = Generic_GetListOfTables(fsInSchemaNm);
        return fsTablesList;
    }
    //END: getAllListOfTables
	//------------------------------------------------------------------------------------------------------------    
    public void InferRelationships()
    {
        // For every entity, each key group flagged as a physical primary key is reduced to one
        // column name, and Infer_FindToLink creates a relation from that entity to every other
        // entity with a same-named column.
        goLog.fWriteToLog(1, "TheSQLReverser.InferRelationships");
        System.out.println("InferRelationships Table=");
        
		int               fnEntityQty               = 0;
		int               fnKgQty                   = 0;
		int               fnKgColQty                = 0;
		String            fsUniqueKey               = "";
		String            fsKeyGroupName            = "";
		String            fsKgColNm                 = "";
		
		
		TheEntity                  foEntityFrom                  = null;
	
	
		fnEntityQty = goParentDiagram.getEntityListQty();
		for (int fnRowCtr=0; fnRowCtr<fnEntityQty; fnRowCtr++)
		{ 		
			foEntityFrom = goParentDiagram.getEntityFromList(fnRowCtr);            
			// Get the Unique Key Group
			fnKgQty = foEntityFrom.getKeyGroupQty();
			for (int fnKgCtr=0; fnKgCtr<fnKgQty; fnKgCtr++)
	    	{
				TheEntityKeyGroup  foTempKeyGroup = foEntityFrom.getSelectedKeyGroup(fnKgCtr);
				// Reads the physical primary key flag, not the unique flag, so alternate keys
				// created by the index pass do not drive inference.
				fsUniqueKey = foTempKeyGroup.getKeyGroupPhysicalPrimaryKeyFlag();
				if (fsUniqueKey.equalsIgnoreCase("Y"))
				{
					fsKeyGroupName = foTempKeyGroup.getKeyGroupName();
					
					// Get the Column that is the Unique Key
					fnKgColQty = foTempKeyGroup.getKeyGroupFieldQty();
					// Each pass overwrites fsKgColNm, so after the loop it holds the last column
					// of the key group; for a one-column key that is the key column itself, and
					// for an empty group it keeps whatever the previous group left.
					for (int fnKgColCtr=0; fnKgColCtr<fnKgColQty; fnKgColCtr++)
					{
						fsKgColNm = foTempKeyGroup.getKeyGroupColNm(fnKgColCtr);
					}
					// Called once per primary key group, after the column loop, with the entity,
					// the chosen column and the key group name.
					Infer_FindToLink(foEntityFrom, fsKgColNm, fsKeyGroupName);
				}				
	    	}
		}
    }

    //END: InferRelationships
    //------------------------------------------------------------------------------------------------------------    
    private void Infer_FindToLink(TheEntity foInEntityFrom, String fsInColNm, String fsInFromKeyGroupNm)
    {
        // Links the given parent entity to every other diagram entity that has a column with the
        // parent's key column name, creating at most one relation per entity pair.
        goLog.fWriteToLog(1, "TheSQLReverser.Infer_FindToLink");
		int               fnEntityQty               = 0;
		int               fnAttribQty               = 0;
		String            fsTargetColNm             = "";
		String            fsKeyNm                   = "";
		String            fsFromTableId             = "";
		String            fsToTableId               = "";
		String            fsRelationId              = "";
		String			  fsFkRelationIdList		= "";
		
		TheEntity                  foEntityTo                    = null;
		TheRelation                foTempRelation                = null;
		TheRelationKeyGroup        foTempRelKeyGrp               = null;
	
	
	    fsFromTableId = foInEntityFrom.getEntityId();
		fnEntityQty = goParentDiagram.getEntityListQty();
		for (int fnRowCtr=0; fnRowCtr<fnEntityQty; fnRowCtr++)
		{ 
			foEntityTo = goParentDiagram.getEntityFromList(fnRowCtr);
			fsToTableId = foEntityTo.getEntityId();
	    	// Entity ids are compared case-insensitively so a table never links to itself, even
	    	// when it holds its own key column name.
	    	if (!foInEntityFrom.getEntityId().equalsIgnoreCase(foEntityTo.getEntityId()))
	    	{					
				// Get the To Column who matches the From Column
				fnAttribQty = foEntityTo.getAttributeQty();
				for (int fnKgCtr=0; fnKgCtr<fnAttribQty; fnKgCtr++)
		    	{
					//Get the Target Column Name
					TheAttribute  foTempAttribute = foEntityTo.getAttributeByIndex(fnKgCtr);
					fsTargetColNm       = foTempAttribute.getAttributeName();
					// Names match case-insensitively. For example, a Customer key column
					// CustomerId links to an Order entity with a customerid column.
					if (fsTargetColNm.equalsIgnoreCase(fsInColNm))					
					{
						// An existing relation for this from/to id pair blocks a new one, so
						// running inference again, or after Generic_ReverseForeignKeys, does not
						// add duplicates.
						if (goParentDiagram.doesERDRelationAlreadyExist(fsFromTableId, fsToTableId)==false)
						{
							// The relation goes from the key owner (parent) to the entity holding
							// the matching column (child), and it is marked identifying through
							// flag 1.
							foTempRelation = goParentDiagram.addRelationToDiag(foInEntityFrom, foEntityTo);
							fsRelationId = foTempRelation.getRelationId();
							foTempRelation.setIdentifyingRelationFlag(1);
							
							// Add the Relation Key Group through TheRelation.fAddNewKeyGroup
							fsKeyNm = "XIF_" + foEntityTo.getLogicalName();
							foTempRelation.fAddNewKeyGroup(fsInFromKeyGroupNm, fsKeyNm);
							// The group is looked up by the parent key group name it was just
							// created under, and the matched column is recorded as both the column
							// and its role name.
							foTempRelKeyGrp = foTempRelation.getSelectedRelKeyGroupByName(fsInFromKeyGroupNm);
							foTempRelKeyGrp.addRelKeyGroupColName(fsInColNm);
							foTempRelKeyGrp.addRelKeyGroupRoleName(fsInColNm);
							
                    		// The child column keeps a comma-separated list of relation ids; the
                    		// new id is appended after a comma, so an empty list becomes ",<id>".
                    		fsFkRelationIdList = foTempAttribute.getAttributeNameByPos(Main.knEditAttribCol_RelationIdList);
                    		if (fsFkRelationIdList.indexOf(fsRelationId)<0)
                    		{
                    			fsFkRelationIdList = fsFkRelationIdList + "," + fsRelationId;
                    		}
                    		foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_RelationIdList, fsFkRelationIdList);
    						    						
						}
					}
		    	}//END: Attribute for Loop
		    }
		}//END: Entity Loop
    }
    //END: Infer_FindToLink
	//-------------------------------------------------------------------------------------------------------------------- 
    public String Generic_GetListOfSchemas()
    {
        // Returns the distinct names of schemas that own at least one table, comma-separated and
        // sorted. Only SQL Server has a query here; for other engines the SQL text stays empty.
        goLog.fWriteToLog(1, "Generic_GetListOfSchemas");
        String            fsGetTabColSql                = "";
        String            fsSchemaNmList                 = "";
        String            fsSchemaNm                     = "";
                
        Statement         foSqlStatement                = null;
        ResultSet         foRecSet                      = null;
                        
        try
        {
           foSqlStatement = goDbConn_Generic.createStatement();
           
           // Build SQL Statement for SQLServer
           if (goCurrDatabaseEngine.getIndexNum() == Main.knDatabaseEngineIndex_MsSqlServer)
           {
              fsGetTabColSql = "SELECT   ";
              fsGetTabColSql = fsGetTabColSql + "DISTINCT S.Name as schema_name ";
              fsGetTabColSql = fsGetTabColSql + "FROM sys.tables T, sys.schemas S  ";
              fsGetTabColSql = fsGetTabColSql + "WHERE    T.schema_id = S.schema_id ";
              fsGetTabColSql = fsGetTabColSql + "ORDER BY S.Name ";
           }
           // The result set and statement are left for the driver to release when the connection
           // closes.
           foRecSet = foSqlStatement.executeQuery(fsGetTabColSql);
           
           
           //------------------------------------------------------------------------------------------------ 
           //Step thru the Selected Records and build the comma separated Schema List
           //------------------------------------------------------------------------------------------------ 
           fsSchemaNmList = "";
           while (foRecSet.next()) 
           {
        	   fsSchemaNm = foRecSet.getString("schema_name");
        	   fsSchemaNmList = fsSchemaNmList + fsSchemaNm + ",";
           }
           if (!fsSchemaNmList.equalsIgnoreCase(""))
           {
        	   // Drops the trailing comma, for example "dbo,sales," becomes "dbo,sales"; an empty
        	   // result stays "".
        	   fsSchemaNmList = fsSchemaNmList.substring(0, fsSchemaNmList.length()-1);
           }
        } 
        catch (java.sql.SQLException err) 
        {
           String            fsMessage                     = "TheSQLReverser.Generic_GetListOfTables " + gsServerType + " - Error=" + err.getMessage();
           goLog.fWriteToLog(1, fsMessage);
           System.out.println(fsMessage);
        }
        
        
        // Returns whatever was collected before any SQLException, so a failure gives "" or a
        // partial list.
        return fsSchemaNmList;
    }
    //-------------------------------------------------------------------------------------------------------------------- 
    public boolean Generic_getConnection()
    {
        // Loads the JDBC driver for the selected engine, builds its URL from the stored fields and
        // opens goDbConn_Generic. It returns true only when DriverManager returns a connection; a
        // missing driver class or a refused login is logged and returns false.
        goLog.fWriteToLog(1, "TheSQLReverser.Generic_getConnection");
        boolean           fbReturn                      = false;
        String            fsJdbcURL                     = "";
              
		try {
			//=========================================================================================================
			// SQLServer - Get SQL Server Connection
			//=========================================================================================================
	        if (goCurrDatabaseEngine.getIndexNum() == Main.knDatabaseEngineIndex_MsSqlServer )
	        {
	            Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
	    		// User id and password mode puts server, port, database, user and password in the
	    		// URL; the other mode omits the port and relies on IntegratedSecurity=true
	    		// instead.
	    		if (gnAuthTypeCd==0)
	    		{
	        		// User ID/Password
	                fsJdbcURL = "jdbc:sqlserver://" + gsServerNm + ":" + gsPortNum + ";";
	                fsJdbcURL = fsJdbcURL + "databasename=" + gsDatabaseNm + ";";
	                fsJdbcURL = fsJdbcURL + "user=" + gsUserNm + ";"; 
	                fsJdbcURL = fsJdbcURL + "password=" + gsPasswordNm + ";";
	    		}
	    		else
	    		{
	            	// Operating System Authentication
	                fsJdbcURL = "jdbc:sqlserver://" + gsServerNm + ";";
	                fsJdbcURL = fsJdbcURL + "databasename=" + gsDatabaseNm + ";";
	                fsJdbcURL = fsJdbcURL + "IntegratedSecurity=true;"; 
	    		}
	        }//END: SQLServer getConnection String

			//=========================================================================================================
			// MySQL - Get MySQL Connection
			//=========================================================================================================
	        if (goCurrDatabaseEngine.getIndexNum() == Main.knDatabaseEngineIndex_MySql)
	        {
	            Class.forName("com.mysql.jdbc.Driver");
	            fsJdbcURL = "jdbc:mysql://" + gsServerNm + ":" + gsPortNum + "/" + gsDatabaseNm ;
	        }//END: MySQL getConnection String
	
			//=========================================================================================================
			// Oracle - Get Oracle Connection
			//=========================================================================================================
	        if (goCurrDatabaseEngine.getIndexNum() == Main.knDatabaseEngineIndex_Oracle)
	        {
	            Class.forName("oracle.jdbc.driver.OracleDriver");
	            // Oracle uses the thin driver with host:port:SID, so gsOracleSID must be set and
	            // gsDatabaseNm is not part of the URL.
	            fsJdbcURL = "jdbc:oracle:thin:@" + gsServerNm + ":" + gsPortNum + ":" + gsOracleSID;
	        }//END: Oracle getConnection String
	
			//=========================================================================================================
			// Postgres - Get Postgres Connection
			//=========================================================================================================
	        if (goCurrDatabaseEngine.getIndexNum() == Main.knDatabaseEngineIndex_Postgress)
	        {
	            Class.forName("org.postgresql.Driver");
	            fsJdbcURL = "jdbc:postgresql://" + gsServerNm + ":" + gsPortNum + "/" + gsDatabaseNm;
	        }//END: Postgres getConnection String
			// If no engine branch matched, the URL is still "" and DriverManager throws
			// SQLException, which the catch below turns into a false return.
			goDbConn_Generic = DriverManager.getConnection(fsJdbcURL, gsUserNm, gsPasswordNm);
			fbReturn = true;
        } 
        catch (Exception err) 
        {
           String            fsMessage                     = "TheSQLReverser.Generic_getConnection " + gsServerType + " - Error=" + err.getMessage();
           goLog.fWriteToLog(1, fsMessage);
           System.out.println(fsMessage);
        }//END: Error Handling Statements
        return fbReturn ;
    }
    //-------------------------------------------------------------------------------------------------------------------- 
    public String Generic_GetListOfTables(String fsInSchemaNm)
    {
        // Returns a comma-separated, sorted list of table names for the selected engine, or ""
        // when there are no rows or the query fails.
        goLog.fWriteToLog(1, "Generic_GetListOfTables");
        String            fsGetTabColSql                = "";
        String            fsTableNmList                 = "";
        String            fsTableNm                     = "";
                
        Statement         foSqlStatement                = null;
        ResultSet         foRecSet                      = null;
                        
        try
        {
           foSqlStatement = goDbConn_Generic.createStatement();
           
           // Build SQL Statement for SQLServer
           if (goCurrDatabaseEngine.getIndexNum() == Main.knDatabaseEngineIndex_MsSqlServer)
           {
              fsGetTabColSql = "SELECT   ";
              fsGetTabColSql = fsGetTabColSql + "T.Name as table_name ";
              fsGetTabColSql = fsGetTabColSql + "FROM sys.tables T, sys.schemas S  ";
              fsGetTabColSql = fsGetTabColSql + "WHERE T.schema_id = S.schema_id ";
              // Single quotes in the schema name are doubled before it goes into the literal, so
              // sales'x becomes 'sales''x'. String.valueOf turns a null name into the text "null"
              // instead of throwing.
              fsGetTabColSql = fsGetTabColSql + "AND   S.name = '" + String.valueOf(fsInSchemaNm).replace("'", "''") + "' ";
              fsGetTabColSql = fsGetTabColSql + "ORDER BY T.Name ";            
           }
           
           // Build SQL Statement for MySQL
           if (goCurrDatabaseEngine.getIndexNum() == Main.knDatabaseEngineIndex_MySql)
           {
              fsGetTabColSql = "SELECT  ";
              fsGetTabColSql = fsGetTabColSql + "T.table_name ";           
              fsGetTabColSql = fsGetTabColSql + "FROM INFORMATION_SCHEMA.tables T ";
              // MySQL filters on gsDatabaseNm rather than the schema argument, comparing both
              // sides in upper case.
              fsGetTabColSql = fsGetTabColSql + "WHERE upper(T.table_schema) = upper('" + String.valueOf(gsDatabaseNm).replace("'", "''") + "') ";
              fsGetTabColSql = fsGetTabColSql + "ORDER BY T.table_name ";
           }

           // Build SQL Statement for Oracle
           if (goCurrDatabaseEngine.getIndexNum() == Main.knDatabaseEngineIndex_Oracle)
           {
              fsGetTabColSql = "SELECT  ";
              fsGetTabColSql = fsGetTabColSql + "A.table_name ";           
              fsGetTabColSql = fsGetTabColSql + "FROM dba_tables A ";           
              // Oracle reads dba_tables by owner, matching the upper-cased database name field
              // against the owner.
              fsGetTabColSql = fsGetTabColSql + "WHERE A.owner = upper('" + String.valueOf(gsDatabaseNm).replace("'", "''") + "') ";
              fsGetTabColSql = fsGetTabColSql + "ORDER BY A.table_name ";            
           }
           
           // Build SQL Statement for Postgres
           if (goCurrDatabaseEngine.getIndexNum() == Main.knDatabaseEngineIndex_Postgress)
           {
              fsGetTabColSql = "SELECT  ";
              fsGetTabColSql = fsGetTabColSql + "T.table_name ";           
              fsGetTabColSql = fsGetTabColSql + "FROM INFORMATION_SCHEMA.tables T ";
              // Postgres filters on the gsSchemaNm field, not on the fsInSchemaNm argument, so
              // setSchemaNm must be called first.
              fsGetTabColSql = fsGetTabColSql + "WHERE T.table_schema = '" + String.valueOf(gsSchemaNm).replace("'", "''") + "' ";
              fsGetTabColSql = fsGetTabColSql + "ORDER BY T.table_name ";            
           }
           
           
           foRecSet = foSqlStatement.executeQuery(fsGetTabColSql);
           
           
           //------------------------------------------------------------------------------------------------ 
           //Step thru the Selected Records and build the comma separated Table List
           //------------------------------------------------------------------------------------------------ 
           fsTableNmList = "";
           while (foRecSet.next()) 
           {
        	   // JDBC column labels are matched without regard to case, so "Table_name" reads the
        	   // table_name or T.Name alias from each engine's query.
        	   fsTableNm = foRecSet.getString("Table_name");
        	   fsTableNmList = fsTableNmList + fsTableNm + ",";
           }
           if (!fsTableNmList.equalsIgnoreCase(""))
           {
        	   fsTableNmList = fsTableNmList.substring(0, fsTableNmList.length()-1);
           }
        } 
        catch (java.sql.SQLException err) 
        {
           String            fsMessage                     = "TheSQLReverser.Generic_GetListOfTables " + gsServerType + " - Error=" + err.getMessage();
           goLog.fWriteToLog(1, fsMessage);
           System.out.println(fsMessage);
        }
        
        
        return fsTableNmList;
    }//END of Generic_GetListOfTables Method
    //-------------------------------------------------------------------------------------------------------------------- 
    public void Generic_ReverseAllTables(String fsInTableList)
    {
        // Builds entities and attributes from the engine's column query for the listed tables. It
        // runs the query twice, first to count tables for layout spacing and then to create the
        // objects, and maps each native type to a project data domain.
        goLog.fWriteToLog(1, "Generic_ReverseAllTables");
        int               fnNextX                       = 0;
        int			      fnNextY                       = 0;
        String            fsGetTabColSql                = "";
        String            fsLastTableNm                 = "";
        String            fsSchemaNm                    = "";
        String            fsTableNm                     = "";
        String            fsColNm                       = "";
		String            fsDataTypeNm                  = "";
		String            fsMaxLength                   = "";
		String            fsPrecision                   = "";
		String            fsScale                       = "";
		String            fsIsNullable                  = "";
		String            fsIsIdentity                  = "";
		String            fsDataDomainNm                = "";
		        
        Statement         foSqlStatement                = null;
        ResultSet         foRecSet                      = null;
        TheEntity         foNewEntity                   = null;
        TheAttribute      foTempAttribute               = null;
	    TheDataDomain     foTempDataDomain              = null;
        
		int      fnDataDomainEngineCd                          = 0; 

        try
        {
        	// Each name is quoted with its quotes doubled, so "A,B" becomes 'A','B' for an IN
        	// list. An empty input splits into one empty name and becomes ''.
        	String[] fsTableArray = fsInTableList.split(",");
        	String fsFormattedTableList = "";
        	for (int fnRowCtr=0; fnRowCtr<fsTableArray.length; fnRowCtr++)
        	{
        		fsFormattedTableList = fsFormattedTableList + "'" + fsTableArray[fnRowCtr].replace("'", "''") + "',";
        	}
        	fsFormattedTableList = fsFormattedTableList.substring(0, fsFormattedTableList.length()-1);
           
        	// BUILD AN EXECUTE THE SQL STATEMENT
        	foSqlStatement = goDbConn_Generic.createStatement();
        	// The engine's SQL template contains [TableList], [DatabaseNm] and [SchemaNm]
        	// placeholders; only the table names are quote-escaped here.
        	fsGetTabColSql = goCurrDatabaseEngine.getSqlReverse1Fields();        	
        	fsGetTabColSql = fsGetTabColSql.replace("[TableList]", fsFormattedTableList);
        	fsGetTabColSql = fsGetTabColSql.replace("[DatabaseNm]", gsDatabaseNm);
        	fsGetTabColSql = fsGetTabColSql.replace("[SchemaNm]", gsSchemaNm);
           
        	foRecSet = foSqlStatement.executeQuery(fsGetTabColSql);
           
           
        	//------------------------------------------------------------------------------------------------ 
        	//Determine How many Tables there are.  This is needed so we know how much spacing to provide between tables
        	//------------------------------------------------------------------------------------------------ 
        	int fnTableCtr = 0;
        	// Counts a table each time the name differs from the previous row, so the count is
        	// correct only if the query returns rows grouped by table.
        	while (foRecSet.next()) 
        	{
        		fsTableNm = foRecSet.getString("TableNm");
        		if (fsLastTableNm.equalsIgnoreCase(fsTableNm)==false)
        		{
        			fnTableCtr++;
        		}
        		fsLastTableNm = fsTableNm;
        	}
        	int fnTableXSpace = 250;
        	int fnTableYSpace = 350;
        	// Spacing shrinks by 10 for every whole square-root step above 12. For example, 200
        	// tables gives sqrt 14.14, so 14, and spacing becomes 230 across and 330 down.
        	double fdSqrt = Math.sqrt(fnTableCtr);
        	int fnSqrt = (int) fdSqrt;
        	if (fnSqrt>12)
        	{
        		fnTableXSpace = fnTableXSpace - ((fnSqrt-12) * 10);
        		fnTableYSpace = fnTableYSpace - ((fnSqrt-12) * 10);
        	}
           
        	//------------------------------------------------------------------------------------------------ 
        	//Step thru the Selected Records and Build the Entities and their Attributes
        	//------------------------------------------------------------------------------------------------ 
        	fsSchemaNm = "";
        	// The first pass consumed the result set, so the same SQL runs again; executing on the
        	// same Statement closes the earlier result set.
        	foRecSet = foSqlStatement.executeQuery(fsGetTabColSql);
        	fsLastTableNm = "";
        	fnNextX = 0;
        	fnNextY = 0;
        	while (foRecSet.next()) 
        	{
        		// SQL Server supplies the schema per row, Postgres uses the configured schema, and
        		// every other engine uses the database name as the schema.
        		if (goCurrDatabaseEngine.getIndexNum() == Main.knDatabaseEngineIndex_MsSqlServer)
        		{
                	fsSchemaNm = foRecSet.getString("SchemaNm");
        		}
        		else if (goCurrDatabaseEngine.getIndexNum() == Main.knDatabaseEngineIndex_Postgress)
        		{
        			fsSchemaNm = gsSchemaNm;
        		}
        		else
        		{
        			fsSchemaNm = gsDatabaseNm;
        		}
            	// The template must alias its columns as TableNm, ColNm, DataTypeNm, max_length,
            	// Numeric_Precision, scale, is_nullable and is_identity, and SQL Server's must
            	// also return SchemaNm.
            	fsTableNm = foRecSet.getString("TableNm");
            	fsColNm = foRecSet.getString("ColNm");
            	fsDataTypeNm = foRecSet.getString("DataTypeNm");
            	fsMaxLength = foRecSet.getString("max_length");
            	fsPrecision = foRecSet.getString("Numeric_Precision");
            	fsScale = foRecSet.getString("scale");
            	fsIsNullable = foRecSet.getString("is_nullable");
            	fsIsIdentity = foRecSet.getString("is_identity");
           	
        		

        	
        		// A change of table name starts a new entity, relying on the same grouping by
        		// table as the counting pass.
        		if (fsLastTableNm.equalsIgnoreCase(fsTableNm)==false)
        		{
        			// -------------------------------------------------------------------
        			// The Table has changed then add a Logical Table
        			// -------------------------------------------------------------------
        			foNewEntity = goParentDiagram.getEntityFromListByName(fsTableNm);
        			// An entity already on the diagram is reused in place, so running the reverse
        			// again keeps its position and adds only missing columns.
        			if (foNewEntity==null)
        			{
            			goParentDiagram.addEntityToDiag(fnNextX,fnNextY, fsTableNm, false);
            		}        		
        			// The cursor advances after each table and wraps when it passes 3000. At the
        			// default 250 spacing, tables land at x = 0, 250, up to 3000, which is 13 per
        			// row before y moves down 350.
        			fnNextX = fnNextX + fnTableXSpace;
        			if (fnNextX > 3000)
        			{
        				fnNextX = 0;
        				fnNextY = fnNextY + fnTableYSpace;            		
        			}
        			goParentDiagram.getCurrEntity().setSchemaName(fsSchemaNm);            			            		
        		}//END: Has the Table Name Changed

        		
        		// -------------------------------------------------------------------
        		// Add the Current Attribute Name
        		// -------------------------------------------------------------------
        		fsLastTableNm = fsTableNm;
        		foNewEntity = goParentDiagram.getEntityFromListByName(fsTableNm);
        		// Every row makes its own table's entity current, so the attribute calls below act
        		// on the right entity even when the entity already existed.
        		goParentDiagram.setCurrEntity(foNewEntity);
        		
        		foTempAttribute = goParentDiagram.getCurrEntity().getAttributeByName(fsColNm);
        		// Columns are added only if missing, so a second run updates the existing
        		// attribute's settings rather than duplicating it.
        		if (foTempAttribute==null)
        		{
        			goParentDiagram.getCurrEntity().fAddNewAttribute(fsColNm);
        		}        		
        		
        		// -------------------------------------------------------------------
        		// Infer the Domain
        		// -------------------------------------------------------------------
        		foTempAttribute = goParentDiagram.getCurrEntity().getAttributeByName(fsColNm);
        		// Every column first gets StdStr with length 20, and the domain rules below
        		// overwrite these; an existing attribute is reset the same way on each run.
        		foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_DataType, "StdStr");
        		foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_Length, "20");
        		
        		
		        fnDataDomainEngineCd                        = goCurrDatabaseEngine.getIndexNum(); 
				// Looks up the project domain registered for this engine index and native type
				// name, then fetches that domain's definition by name.
				fsDataDomainNm = goParentFrame.getProjectDataDomainList().getDataDomainUsingEngineDataType(fnDataDomainEngineCd, fsDataTypeNm);        		
				foTempDataDomain = goParentFrame.getProjectDataDomainList().getDataDomainListElementByName(fsDataDomainNm);
				if (foTempDataDomain==null)
				{
					// Returning here ends the whole pass, so when a type has no domain the
					// remaining rows are not read and this attribute keeps StdStr and 20.
					return;
				}
				if (!fsDataDomainNm.equalsIgnoreCase(""))
				{
					foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_DataType, fsDataDomainNm);
				}
				// String-based domains take the database length unless it is empty or "0". For
				// example, a column with max_length 50 gets length 50.
				if ((foTempDataDomain.getDataDomainNameByPos(Main.knColDataDomain_Parent).equalsIgnoreCase("String")) && 
				    !((fsMaxLength.equalsIgnoreCase("")) || (fsMaxLength.equalsIgnoreCase("0"))))
				{
					foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_Length, fsMaxLength);
				}
				// Number-based domains take precision as length and scale as decimals when
				// precision is non-empty and non-zero. For example, precision 10 and scale 2 give
				// length 10 and 2 decimals.
				if (foTempDataDomain.getDataDomainNameByPos(Main.knColDataDomain_Parent).equalsIgnoreCase("Number"))
				{
					if ((!fsPrecision.equalsIgnoreCase("")) && !(fsPrecision.equalsIgnoreCase("0")))
					{
						foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_Length, fsPrecision);
						foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_Decimals, fsScale);
					}
					// An identity numeric column always ends with 0 decimals, whatever scale
					// reported.
					if (fsIsIdentity.equalsIgnoreCase("1"))
					{
						foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_Decimals, "0");
					}
					
				}
				
		        // -------------------------------------------------------------------
				// Now see if the column should be set to Nullable
		        // -------------------------------------------------------------------
				if ((fsIsNullable.equalsIgnoreCase("1")) || (fsIsNullable.equalsIgnoreCase("YES")))
				{
					foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_Nullable, "NULL");
				}		
				else
				{
					foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_Nullable, "NOT NULL");
				}
				
		        // -------------------------------------------------------------------
				// Is the Column an Identity Column (ie. Primary Key or Autokey)
		        // -------------------------------------------------------------------
				if ((fsIsIdentity.equalsIgnoreCase("1")) || (fsIsIdentity.equalsIgnoreCase("auto_increment")) || (fsIsIdentity.equalsIgnoreCase("YES")))
				{
					foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_DataType, "KeyInt");
					foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_Identity, "Y");
				}		
        		
        	}//END: Cycle through records loop
        	
        	
        } 
        catch (java.sql.SQLException err) 
        {
           // A failure here leaves the entities and attributes created before it on the diagram.
           String            fsMessage                     = "TheSQLReverser.Generic_ReverseAllTables - Error=" + err.getMessage();
           goLog.fWriteToLog(1, fsMessage);
           System.out.println(fsMessage);
        }
        
        
        return;
    }//END of Generic_ReverseAllTables Method
    //--------------------------------------------------------------------------    
    public void Generic_ReversePrimaryKeys(String fsInTableList)
    {
        // Creates primary key groups from the engine's key query, starting a new group whenever
        // SortKey changes and adding each further row's column to the current group.
        goLog.fWriteToLog(1, "TheSQLReverser.Generic_ReversePrimaryKeys");
        int               fnIndexCtr                    = 0;
        String            fsGetTabColSql                = "";
        String            fsSortKey                     = "";
        String            fsTableNm                     = "";
        String            fsPkFlag                      = "";
        String            fsPhysicalPkNm                = "";
		String            fsNewPkNm                     = "";
		String            fsColumnNm                    = "";
		String            fsTheUniqueFlag               = "";
		String            fsLastTableNm                 = "";
		String            fsLastSortKey                 = "";
        
        Statement         foSqlStatement                = null;
        ResultSet         foRecSet                      = null;
        TheEntity         foTempEntity                  = null;
        TheEntityKeyGroup foTempKeyGroup                = null;
                        
        try
        {
        	String[] fsTableArray = fsInTableList.split(",");
        	String fsFormattedTableList = "";
        	for (int fnRowCtr=0; fnRowCtr<fsTableArray.length; fnRowCtr++)
        	{
        		fsFormattedTableList = fsFormattedTableList + "'" + fsTableArray[fnRowCtr].replace("'", "''") + "',";
        	}
        	fsFormattedTableList = fsFormattedTableList.substring(0, fsFormattedTableList.length()-1);
           
        	// BUILD AN EXECUTE THE SQL STATEMENT
           foSqlStatement = goDbConn_Generic.createStatement();
           
           fsGetTabColSql = goCurrDatabaseEngine.getSqlReverse2PK();
           fsGetTabColSql = fsGetTabColSql.replace("[TableList]", fsFormattedTableList);
           fsGetTabColSql = fsGetTabColSql.replace("[DatabaseNm]", gsDatabaseNm);
           fsGetTabColSql = fsGetTabColSql.replace("[SchemaNm]", gsSchemaNm);
           foRecSet = foSqlStatement.executeQuery(fsGetTabColSql);
           
           
           //------------------------------------------------------------------------------------------------ 
           //Step thru the Selected Records and Build the Primary Key Objects
           //------------------------------------------------------------------------------------------------ 
           fsLastTableNm = "";
           // The counter counts rows, not keys, and is reset on a table change. For example, a
           // table with a two-column key then a table with a one-column key gives XPK1 for the
           // first and XPK2 for the second, while two one-column keys in a row each get XPK1.
           fnIndexCtr = 1;
           while (foRecSet.next()) 
           {
        	   fsSortKey = foRecSet.getString("SortKey");
        	   fsTableNm = foRecSet.getString("table_name");
        	   fsPhysicalPkNm = foRecSet.getString("Constraint_Name");
        	   fsColumnNm = foRecSet.getString("column_name");
        	   
        	   // The table must already have an entity from Generic_ReverseAllTables; the lookup
        	   // result is used without a null check.
        	   foTempEntity = goParentDiagram.getEntityFromListByName(fsTableNm);
        	   // SortKey identifies one key across its rows, so the query must return a key's
        	   // columns on consecutive rows.
        	   if (fsLastSortKey.equalsIgnoreCase(fsSortKey)==false)
        	   {
        		   fsPkFlag = "Y";
        		   fsNewPkNm = "XPK" + fnIndexCtr;
        		   fsTheUniqueFlag = "Y";
        		   // If a group with this generated name exists, no new group is made and
        		   // foTempKeyGroup points at the existing one, so later rows of the same key add
        		   // columns to it.
        		   foTempKeyGroup = foTempEntity.getSelectedKeyGroupByName(fsNewPkNm);
        		   if (foTempKeyGroup==null)
        		   {
        			   // The group is created with both the primary key flag and the unique flag
        			   // set to "Y", and the foreign key pass later looks for that unique flag.
        			   foTempEntity.fAddNewKeyGroup(fsNewPkNm, fsPkFlag, fsTheUniqueFlag);
        			   foTempKeyGroup = foTempEntity.getSelectedKeyGroupByName(fsNewPkNm);
        			   // Slot 3 of the key group holds the database constraint name, which is kept
        			   // apart from the generated XPK name.
        			   foTempKeyGroup.setKeyGroupNameByPos(3, fsPhysicalPkNm);
        			   foTempKeyGroup.addKeyGroupColName(fsColumnNm);
        		   }
        	   }
        	   else
        	   {
        		   // Same SortKey as the previous row, so this row's column belongs to the group
        		   // opened on an earlier row.
        		   foTempKeyGroup.addKeyGroupColName(fsColumnNm);
        	   }
        	   if (fsLastTableNm.equalsIgnoreCase(fsTableNm)==false)
        	   {
        		   // Resetting to 0 before the increment below makes the next generated name of
        		   // this table start from XPK1.
        		   fnIndexCtr = 0;
        	   }
        	   fsLastSortKey = fsSortKey;
               fsLastTableNm = fsTableNm;
               fnIndexCtr++;
           }
        } 
        catch (java.sql.SQLException err) 
        {
           String            fsMessage                     = "TheSQLReverser.Generic_ReversePrimaryKeys - Error=" + err.getMessage();
           goLog.fWriteToLog(1, fsMessage);
           System.err.println(fsMessage);
        }
        
    }//END of Generic_ReversePrimaryKeys Method
    //--------------------------------------------------------------------------    
    public void Generic_ReverseForeignKeys(String fsInTableList)
    {
        // Turns the engine's foreign key rows into relations from the parent table's first unique
        // key group to the child table. Consecutive rows with the same child table and constraint
        // name become one relation with several columns.
        goLog.fWriteToLog(1, "TheSQLReverser.Generic_ReverseForeignKeys");
        String            fsGetTabColSql                = "";
        String            fsChildTableNm                = "";
        String            fsParentTableNm               = "";
        String            fsPhysicalPkNm                = "";
		String            fsColumnNm                    = "";
		String            fsFkRelationIdList            = "";
		int               fnKgQty                       = 0;
        String fsUniqueKey               = "";
        String fsFromKeyGroupName        = "";
        String fsFromTableId             = "";
		String            fsToTableId                   = "";
		String            fsRelationId                  = "";
		String            fsLastFkKey                   = "";
		
        Statement         foSqlStatement                = null;
        ResultSet         foRecSet                      = null;
        TheEntity         foEntityFrom                  = null;
		TheEntity         foEntityTo                    = null;
        TheEntityKeyGroup          foTempKeyGroup                = null;
		TheRelation                foTempRelation                = null;
		TheRelationKeyGroup        foTempRelKeyGrp               = null;
    	TheAttribute               foTempAttribute               = null;
                        
        try
        {
        	String[] fsTableArray = fsInTableList.split(",");
        	String fsFormattedTableList = "";
        	for (int fnRowCtr=0; fnRowCtr<fsTableArray.length; fnRowCtr++)
        	{
        		fsFormattedTableList = fsFormattedTableList + "'" + fsTableArray[fnRowCtr].replace("'", "''") + "',";
        	}
        	fsFormattedTableList = fsFormattedTableList.substring(0, fsFormattedTableList.length()-1);
           
        	// BUILD AN EXECUTE THE SQL STATEMENT
           foSqlStatement = goDbConn_Generic.createStatement();
           fsGetTabColSql = goCurrDatabaseEngine.getSqlReverse3FK();
           fsGetTabColSql = fsGetTabColSql.replace("[TableList]", fsFormattedTableList);
           fsGetTabColSql = fsGetTabColSql.replace("[DatabaseNm]", gsDatabaseNm);
           fsGetTabColSql = fsGetTabColSql.replace("[SchemaNm]", gsSchemaNm);
           foRecSet = foSqlStatement.executeQuery(fsGetTabColSql);
           
           //------------------------------------------------------------------------------------------------ 
           //Step thru the Selected Records and Get the PARENT Entity Unique Key Column(s).
           //------------------------------------------------------------------------------------------------ 
           while (foRecSet.next()) 
           {   
        	   fsChildTableNm = foRecSet.getString("ChildTableNm");
        	   fsParentTableNm = foRecSet.getString("ParentTableNm");
        	   fsPhysicalPkNm = foRecSet.getString("Constraint_Name");
        	   fsColumnNm = foRecSet.getString("ChildFieldNm");
        	   foEntityFrom = goParentDiagram.getEntityFromListByName(fsParentTableNm);
        	   foEntityTo = goParentDiagram.getEntityFromListByName(fsChildTableNm);
        	   // Rows whose parent or child table was not reversed into the diagram are skipped.
        	   if ((foEntityFrom==null) || (foEntityTo==null))
        	   {
        		   continue;
        	   }
        	   fsFromTableId = foEntityFrom.getEntityId();
        	   fsToTableId = foEntityTo.getEntityId();

			   // Get the Unique Key Group
        	   fnKgQty = foEntityFrom.getKeyGroupQty();
			   // Uses the first key group whose unique flag is "Y", which is normally the XPK
			   // group from Generic_ReversePrimaryKeys, so the key pass must run first.
			   for (int fnKgCtr=0; fnKgCtr<fnKgQty; fnKgCtr++)
			   {
					foTempKeyGroup = foEntityFrom.getSelectedKeyGroup(fnKgCtr);
					fsUniqueKey = foTempKeyGroup.getKeyGroupUniqueFlag();
					if (fsUniqueKey.equalsIgnoreCase("Y"))
					{
						fsFromKeyGroupName = foTempKeyGroup.getKeyGroupName();
						break;
					}
			   }			   
			   
        	   // Still need to check if Relation already exists when reverse engineering
        	   String fsFkKey = fsChildTableNm + "." + fsPhysicalPkNm;
        	   boolean fbSameFk = fsFkKey.equalsIgnoreCase(fsLastFkKey);
        	   fsLastFkKey = "";
               // A row continuing the previous foreign key always goes in, while a new foreign key
               // goes in only when no relation exists yet between the two entities. The columns of
               // a foreign key whose relation already existed are therefore all skipped, because
               // the last key stays empty.
               if (fbSameFk || goParentDiagram.doesERDRelationAlreadyExist(fsFromTableId, fsToTableId)==false)
               {
            	   if (!fbSameFk)
            	   {
					// Only the first row of a foreign key creates the relation, and later rows
					// reuse the foTempRelation and foTempRelKeyGrp kept from it.
					foTempRelation = goParentDiagram.addRelationToDiag(foEntityFrom, foEntityTo);
					fsRelationId = foTempRelation.getRelationId();
					foTempRelation.setIdentifyingRelationFlag(1);
					// The relation key group is named after the parent's unique key group and
					// carries the database constraint name.
					foTempRelation.fAddNewKeyGroup(fsFromKeyGroupName, fsPhysicalPkNm);
					foTempRelKeyGrp = foTempRelation.getSelectedRelKeyGroupByName(fsFromKeyGroupName);
            	   }
					// Recording the key lets the next row of the same constraint add its column to
					// this relation. For example, FK_Order on (CustId, SiteId) gives one relation
					// with both columns.
					fsLastFkKey = fsFkKey;
					int fnFoundIt = 0;
					int fnKgFldQty = foTempRelKeyGrp.getRelKeyGroupFieldQty();
					// A column already in the relation key group is not added twice, matched
					// case-insensitively.
					for (int fnKgFldCtr=0; fnKgFldCtr<fnKgFldQty; fnKgFldCtr++)
					{
						String fsName = foTempRelKeyGrp.getRelKeyGroupColNm(fnKgFldCtr);
						if (fsName.equalsIgnoreCase(fsColumnNm))
						{
							fnFoundIt = 1;
						}
					}
					if (fnFoundIt==0)
					{
						foTempRelKeyGrp.addRelKeyGroupColName(fsColumnNm);
						foTempRelKeyGrp.addRelKeyGroupRoleName(fsColumnNm);
					
                		// The child attribute is looked up by the foreign key column name and is
                		// used without a null check.
                		foTempAttribute = foEntityTo.getAttributeByName(fsColumnNm);
                		// The relation id is appended to the child column's comma-separated
                		// relation list unless it already appears in that text.
                		fsFkRelationIdList = foTempAttribute.getAttributeNameByPos(Main.knEditAttribCol_RelationIdList);
                		if (fsFkRelationIdList.indexOf(fsRelationId)<0)
                		{
                			fsFkRelationIdList = fsFkRelationIdList + "," + fsRelationId;
                		}
                		foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_RelationIdList, fsFkRelationIdList);
					}
               }// END: If relation not already present or same foreign key
           }		   
		           

        } 
        catch (java.sql.SQLException err) 
        {
           String            fsMessage                     = "TheSQLReverser.Generic_ReverseForeignKeys - Error=" + err.getMessage();
           goLog.fWriteToLog(1, fsMessage);
           System.err.println(fsMessage);
        }
//      end: Generic_ReverseForeignKeys        
}


    //--------------------------------------------------------------------------    
    public void Generic_ReverseIndexes(String fsInTableList)
    {
        // Turns the engine's index rows into key groups, grouping consecutive rows by constraint
        // name and creating a group when the name changes and once more after the last row.
        goLog.fWriteToLog(1, "TheSQLReverser.Generic_ReverseIndexes");
        int               fnIndexCtr                   = 0;
        String            fsGetTabColSql                = "";
        String            fsParentTableNm               = "";
        String            fsPhysicalPkNm                = "";
        String            fsUniqueFlag                  = "";
        String            fsLastUniqueFlag              = "";
		String            fsColumnNm                    = "";
		String            fsLastPhysicalPkNm            = "";
		String            fsColList                     = "";
		String            fsLastParentTableNm           = "";
        
        Statement         foSqlStatement                = null;
        ResultSet         foRecSet                      = null;

                        
        try
        {
        	String[] fsTableArray = fsInTableList.split(",");
        	String fsFormattedTableList = "";
        	for (int fnRowCtr=0; fnRowCtr<fsTableArray.length; fnRowCtr++)
        	{
        		fsFormattedTableList = fsFormattedTableList + "'" + fsTableArray[fnRowCtr].replace("'", "''") + "',";
        	}
        	fsFormattedTableList = fsFormattedTableList.substring(0, fsFormattedTableList.length()-1);
           
        	// BUILD AN EXECUTE THE SQL STATEMENT
           foSqlStatement = goDbConn_Generic.createStatement();
           
           fsGetTabColSql = goCurrDatabaseEngine.getSqlReverse4Indexes();
           fsGetTabColSql = fsGetTabColSql.replace("[TableList]", fsFormattedTableList);
           fsGetTabColSql = fsGetTabColSql.replace("[DatabaseNm]", gsDatabaseNm);
           fsGetTabColSql = fsGetTabColSql.replace("[SchemaNm]", gsSchemaNm);
           foRecSet = foSqlStatement.executeQuery(fsGetTabColSql);
           
           //------------------------------------------------------------------------------------------------ 
           //Step thru the Selected Records and build a Key Group for each Index
           //------------------------------------------------------------------------------------------------ 
           fsLastParentTableNm = "";
           fnIndexCtr = 0;
           while (foRecSet.next()) 
           {   
        	   // The first row seeds the previous table and index names, so the first row never
        	   // triggers a flush of an empty group.
        	   if (fsLastParentTableNm.equalsIgnoreCase(""))
        	   {
        		   fsLastParentTableNm = foRecSet.getString("Table_Name");
        	   }
        	   if (fsLastPhysicalPkNm.equalsIgnoreCase(""))
        	   {
        		   fsLastPhysicalPkNm = foRecSet.getString("Constraint_Name");
        	   }

        	   fsParentTableNm = foRecSet.getString("Table_Name");
        	   fsPhysicalPkNm = foRecSet.getString("Constraint_Name");
        	   fsUniqueFlag = foRecSet.getString("Uniqueness");
        	   fsColumnNm = foRecSet.getString("Column_name");
      	   
        	   // Flushes the finished index with the previous row's table, columns and uniqueness.
        	   // For example, rows A, A, B in T1 and C in T2 create A as index 1 and B as index 2
        	   // for T1, then after the loop C as index 1 for T2.
        	   if (fsLastPhysicalPkNm.equalsIgnoreCase(fsPhysicalPkNm)==false)
        	   {
        		   fnIndexCtr++;
        		   // Create the KeyGroup and start Again
        		   Generic_ReverseIndexes_CreateKeyGroup(fsLastPhysicalPkNm, fsLastParentTableNm, fsColList, fsLastUniqueFlag, fnIndexCtr);
        		   fsColList = "";
        	   }
        	   // The counter resets after a flush that crosses tables, so each table's numbering
        	   // starts again at 1 on its next flush.
        	   if (fsLastParentTableNm.equalsIgnoreCase(fsParentTableNm)==false)
        	   {
        		   fnIndexCtr = 0;
        	   }
        	   fsLastPhysicalPkNm = fsPhysicalPkNm;
        	   fsLastParentTableNm = fsParentTableNm;
        	   // Columns gather with a trailing comma, as in "c1,c2,", and the split in the create
        	   // method drops the empty tail.
        	   fsColList = fsColList + fsColumnNm + ",";
        	   fsLastUniqueFlag = fsUniqueFlag;        	   
           }// End of "While" Record looping
           // The last index is never flushed inside the loop, so it is created here; an empty
           // result leaves the name empty and creates nothing.
           if (fsLastPhysicalPkNm.equalsIgnoreCase("")==false)
           {
        		fnIndexCtr++;
        		// Create the last KeyGroup
        		Generic_ReverseIndexes_CreateKeyGroup(fsLastPhysicalPkNm, fsLastParentTableNm, fsColList, fsLastUniqueFlag, fnIndexCtr);
           }
                      

        } 
        catch (java.sql.SQLException err) 
        {
           String            fsMessage                     = "TheSQLReverser.Generic_ReverseIndexes - Error=" + err.getMessage();
           goLog.fWriteToLog(1, fsMessage);
           System.err.println(fsMessage);
        }
    }//end: Generic_ReverseIndexes        
    //--------------------------------------------------------------------------    
    private void Generic_ReverseIndexes_CreateKeyGroup(String fsInPkPhysicalNm, String fsInTableNm, String fsInColList, String fsInUnique, int fnInIndex)
    {
        // Creates one index key group on the named table: non-unique indexes become XIF<n>, unique
        // ones XAK<n>, and neither carries the primary key flag.
        goLog.fWriteToLog(1, "TheSQLReverser.Generic_ReverseIndexes_CreateKeyGroup");
		String            fsNewPkNm                     = "";
		String            fsPkFlag                      = "";
		String            fsTheUniqueFlag               = "";
		String            fsOneCol                      = "";

        TheEntity         foTempEntity                  = null;
        TheEntityKeyGroup foTempKeyGroup                = null;
        
        foTempEntity = goParentDiagram.getEntityFromListByName(fsInTableNm);
     
     	fsPkFlag = "N";
  		fsNewPkNm = "XIF" + fnInIndex;
  		fsTheUniqueFlag = "N";
  		// "UNIQUE", "1" and "true", in any case, all count as unique, which covers the different
  		// ways engines report uniqueness.
  		if ((fsInUnique.equalsIgnoreCase("UNIQUE")) || (fsInUnique.equalsIgnoreCase("1")) || (fsInUnique.equalsIgnoreCase("true")))
  		{
  			fsTheUniqueFlag = "Y";
  			fsNewPkNm = "XAK" + fnInIndex;
  		}
  		// Nothing is created if the generated name is already on the entity, so repeating the pass
  		// does not duplicate groups; the existing group's columns are left unchanged.
  		foTempKeyGroup = foTempEntity.getSelectedKeyGroupByName(fsNewPkNm);
  		if (foTempKeyGroup==null)
  		{
  			foTempEntity.fAddNewKeyGroup(fsNewPkNm, fsPkFlag, fsTheUniqueFlag);
  			foTempKeyGroup = foTempEntity.getSelectedKeyGroupByName(fsNewPkNm);
  			// Slot 3 keeps the database index name, as in the primary key pass.
  			foTempKeyGroup.setKeyGroupNameByPos(3, fsInPkPhysicalNm);
  			String[] fsColArray = fsInColList.split(",");
  			for (int fnRowCtr=0; fnRowCtr<fsColArray.length; fnRowCtr++)
  			{
  				fsOneCol = fsColArray[fnRowCtr];
  				foTempKeyGroup.addKeyGroupColName(fsOneCol);
  			}
  		}
    }//end: Generic_ReverseIndexes_CreateKeyGroup        
    //--------------------------------------------------------------------------    
    public boolean Mongo_getConnection()
    {
        // Opens a Mongo client, with credentials when a user name is set, and stores the named
        // database handle. It returns true only after listing collection names succeeds.
        boolean           fbReturn                      = false;
        
        MongoClient foMongoClient = null; 
        MongoCredential foCredential = null;
        // The port is parsed before the try, so a non-numeric port throws to the caller instead of
        // returning false.
        int  fnPortNum = Integer.parseInt(gsPortNum);
        try { 
        	// Only let the driver log severe messages
            Logger foMongoLogger = Logger.getLogger( "org.mongodb.driver" ); 
            foMongoLogger.setLevel(Level.SEVERE);
            
            // Write concern w=0 with a 3000 ms timeout; this reverser only reads, so it affects no
            // data here.
            WriteConcern foConcern = new WriteConcern(0, 3000);
            MongoClientOptions foOptions = MongoClientOptions.builder().writeConcern(foConcern).build();

            if (gsUserNm.equalsIgnoreCase("") == false)
            {
            	// The credential is checked against gsDatabaseNm as its source database, and the
            	// password must be non-null because toCharArray is called on it.
            	foCredential = MongoCredential.createCredential(gsUserNm, gsDatabaseNm, gsPasswordNm.toCharArray());
        		ServerAddress foServerAddr = new ServerAddress(gsServerNm, fnPortNum);
                foMongoClient = new MongoClient(foServerAddr, foCredential, foOptions);
            }
            else
            {
            	foMongoClient = new MongoClient(gsServerNm, fnPortNum);
            }           	
            
        	goMongoDatabase = foMongoClient.getDatabase(gsDatabaseNm);
        
            // The client connects lazily, so walking the collection names makes the server round
            // trip that turns a bad host or login into an exception in this try.
            MongoCursor<String> cursor = goMongoDatabase.listCollectionNames().iterator();
            while (cursor.hasNext()) {
            	cursor.next();
            }         
            fbReturn = true;
        }
        catch (Exception e) {
        	System.out.println("\n MONGO ERROR=" + e.getMessage());
        	System.out.println(e);
        	fbReturn = false;
        } 
        
         	
        return fbReturn;
    }
    //------------------------------------------------------------------------------------------------------------    
    public String Mongo_GetListOfTables()
    {
        // Requires a successful Mongo_getConnection and returns the collection names
        // comma-separated, or "" when there are none.
        String            fsTableNmList                 = "";
        
        MongoCursor<String> cursor = goMongoDatabase.listCollectionNames().iterator();
        while (cursor.hasNext()) 
        {
        	String name = cursor.next(); 
        	fsTableNmList = fsTableNmList + name + ",";
        }         
       
        if (!fsTableNmList.equalsIgnoreCase(""))
        {
     	   fsTableNmList = fsTableNmList.substring(0, fsTableNmList.length()-1);
        }

        return fsTableNmList;
    }

    //------------------------------------------------------------------------------------------------------------    
    public void Mongo_ReverseAllTables(String fsInTableList)
    {
		String 	fsTemp							= "";
		String 	fsTableNm						= "";
		int 	fnNextX							= 0;
		int 	fnNextY							= 0;
		String 	fsFieldValue					= "";
        String  fsFieldName                     = "";
        int     fnFieldLen                      = 0;
        int     fnCurrFieldLen                  = 0;
        int     fnCtr                           = 1;
        
        TheEntity		foNewEntity				= null;
        TheAttribute    foTempAttribute       	= null;

        // Adds one entity per requested collection and infers its fields from up to gnScanRowsQty
        // documents, widening string lengths and switching types as values are seen.
        MongoCursor<String> cursor = goMongoDatabase.listCollectionNames().iterator();
        while (cursor.hasNext()) 
        {
        	String name = cursor.next(); 
        	// The request check below is a plain substring test against the comma-joined list, not
        	// a match on whole names.
        	fsTableNm = name;
        	
        	//--------------------------------------------------------------------------------------------------
        	// Check if the Table Name was requested by the end user to be reverse engineered
        	//--------------------------------------------------------------------------------------------------
        	if (fsInTableList.indexOf(fsTableNm)>-1)
        	{
            	//--------------------------------------------------------------------------------------------------
            	// Add the Table
            	//--------------------------------------------------------------------------------------------------
        		foNewEntity = goParentDiagram.getEntityFromListByName(fsTableNm);
        		if (foNewEntity==null)
        		{
        			goParentDiagram.addEntityToDiag(fnNextX,fnNextY, fsTableNm, false);
        		}        		
        		foNewEntity = goParentDiagram.getEntityFromListByName(fsTableNm);
        		// Layout advances 300 across and wraps after passing 2400, so 9 collections fit
        		// per row, with rows 500 apart.
        		fnNextX = fnNextX + 300;
        		if (fnNextX > 2400)
        		{
        			fnNextX = 0;
        			fnNextY = fnNextY + 500;            		
        		}
            	//--------------------------------------------------------------------------------------------------
            	// Add the Attributes
            	//--------------------------------------------------------------------------------------------------
        		
                MongoCollection<Document> foCollection = goMongoDatabase.getCollection(fsTableNm);
                foCollection.count();
                
        		fnCtr = 1;
                // MongoDB treats a limit of 0 as no limit, so if setScanRowsQty was never called
                // every document in the collection is scanned.
                MongoCursor<Document> cur = foCollection.find().limit(gnScanRowsQty).iterator() ;
                while (cur.hasNext())      		
                {
                    Document foDocJson = cur.next();		
            		JSONObject foDocJsonObj = new JSONObject(foDocJson);
            		// Only top-level field names are read; a nested document or array becomes one
            		// attribute whose value is its text form.
            		JSONArray foNames = foDocJsonObj.names();
            		int fnNmQty = foNames.length();
                    for (int fnFieldCtr=0; fnFieldCtr<fnNmQty; fnFieldCtr++) 
                    {
                    	fsFieldName = foNames.getString(fnFieldCtr);
            			fsFieldValue = foDocJson.get(fsFieldName).toString();
            			fnFieldLen = fsFieldValue.length();
            			
            			// Fields first seen in a later document are added then, so an attribute
            			// exists for every field that appears in any scanned document.
            			foTempAttribute = foNewEntity.getAttributeByName(fsFieldName);
            			if (foTempAttribute==null)
            			{
                			// add the field as a column of this collection's entity
                			foNewEntity.fAddNewAttribute(fsFieldName);
                			foTempAttribute = foNewEntity.getAttributeByName(fsFieldName);
                    		foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_DataType, "StdStr");
                    		foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_Length, "20");
            			}
            			// The stored length only grows. For example, a 35-character value raises
            			// 20 to 35, while an 11-character value leaves it at 20.
            			fnCurrFieldLen = Integer.parseInt(foTempAttribute.getAttributeNameByPos(Main.knEditAttribCol_Length));
            			if (fnCurrFieldLen < fnFieldLen)
            			{
            				fsTemp = Integer.toString(fnFieldLen);   
            				foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_Length, fsTemp);
            			}
            			// Type checks run on every value and never switch back to StdStr, so a
            			// field typed from one document keeps that type even if later documents
            			// hold text.
            			if (Mongo_InferDataType_Integer(fsFieldValue))
            			{
            				foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_DataType, "StdInt");
            				foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_Length, "15");
            			}
            			if (Mongo_InferDataType_Float(fsFieldValue))
            			{
            				foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_DataType, "StdInt");
            				foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_Length, "15");
            			}
            			// The date check runs last and wins, so an all-digit value that also fits
            			// yyyyMMdd or MMddyyyy ends as DateTime with length 0.
            			if (Mongo_InferDataType_Date(fsFieldValue))
            			{
            				foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_DataType, "DateTime");
            				foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_Length, "0");
            			}
                    	
                    }
                    if (fnCtr>gnScanRowsQty)
                    {
                    	break;
                    }
                    fnCtr++;
                }//END: Looping thru the scanned Documents      			
        	}
        }//END: Cycling thru Collections        
    }
    //------------------------------------------------------------------------------------------------------------    
    private boolean Mongo_InferDataType_Integer(String fsInput)  
    {  
       // True only for text Integer.parseInt accepts, so "42" passes while "12.5" and values
       // beyond the int range fail.
       boolean fbDataType = true;
       try  
       {  
    	   Integer.parseInt(fsInput);  
       }  
       catch(Exception e )  
       {  
    	   fbDataType = false;
       }
       return fbDataType;
    }  
    //------------------------------------------------------------------------------------------------------------    
    private boolean Mongo_InferDataType_Float(String fsInput)  
    {  
       // True for anything Float.parseFloat accepts, which includes every integer string as well
       // as forms like "12.5" and "1e3".
       boolean fbDataType = true;
       try  
       {  
    	   Float.parseFloat(fsInput);  
       }  
       catch(Exception e )  
       {  
    	   fbDataType = false;
       }
       return fbDataType;
    } 
    //------------------------------------------------------------------------------------------------------------    
    private boolean Mongo_InferDataType_Date(String fsInput)
    {
		// Returns true if the text fits any of eight date patterns. The first pattern is checked
		// leniently and the rest strictly, and any exception from the validator counts as not a
		// date.
		boolean fbFormat0;
		boolean fbFormat1;
		boolean fbFormat2;
		boolean fbFormat3;
		boolean fbFormat4;
		boolean fbFormat11;
		boolean fbFormat12;
		boolean fbFormat13;		
		boolean fbDataType = false;
		try {
			// Check the supported Date Formats
			fbFormat0 = org.apache.commons.validator.GenericValidator.isDate (
					fsInput,	
					"E MMM dd HH:mm:ss Z yyyy",
					false
					);
			fbFormat1 = org.apache.commons.validator.GenericValidator.isDate (
					fsInput,	
					"yyyy-MM-dd",
					true
					);
			fbFormat2 = org.apache.commons.validator.GenericValidator.isDate (
					fsInput,	
					"yyyy/MM/dd",
					true
					);
			fbFormat3 = org.apache.commons.validator.GenericValidator.isDate (
					fsInput,	
					"yyyy.MM.dd",
					true
					);
			fbFormat4 = org.apache.commons.validator.GenericValidator.isDate (
					fsInput,	
					"yyyyMMdd",
					true
					);
			fbFormat11 = org.apache.commons.validator.GenericValidator.isDate (
					fsInput,	
					"MM/dd/yyyy",
					true
					);
			fbFormat12 = org.apache.commons.validator.GenericValidator.isDate (
					fsInput,	
					"MM-dd-yyyy",
					true
					);
			fbFormat13 = org.apache.commons.validator.GenericValidator.isDate (
					fsInput,	
					"MMddyyyy",
					true
					);
			
			if ((fbFormat0==true) || (fbFormat1==true) || (fbFormat2==true) || (fbFormat3==true) || (fbFormat4==true) || (fbFormat11==true) || (fbFormat12==true) || (fbFormat13==true))
			{
				fbDataType = true;
			}
		} catch (Exception e) { 
			fbDataType = false;
		}
		return fbDataType;
    }
    //-------------------------------------------------------------------------------------------------------------------- 
    public boolean DataJet_getConnection()
    {
        // Logs in to the DataJet service, storing the returned utid and returning true, or
        // returning false on a non-200 status, a non-empty errors array or any exception.
        boolean           fbReturn                     = false;
        String            fsUrlSpec                    = "";
        gsDataJet_Utid                                 = "";
        
        String 			  fsReturnedJson               = "";
        String 			  fsOneLine                    = "";
        // The port is parsed outside the try, so a non-numeric port throws to the caller rather
        // than returning false.
        int               fnPortNum                    = Integer.parseInt(gsPortNum);

        try
        {
        	// Call "SystemLogin"
        	fsUrlSpec = fsUrlSpec + "http://" + gsServerNm + ":" + fnPortNum + "/";
        	fsUrlSpec = fsUrlSpec + "{";
        	fsUrlSpec = fsUrlSpec + "\"method\":\"SystemLogin\",";
        	fsUrlSpec = fsUrlSpec + "\"company\":\"" + gsSchemaNm + "\",";
        	fsUrlSpec = fsUrlSpec + "\"username\":\"" + gsUserNm + "\",";
        	fsUrlSpec = fsUrlSpec + "\"password\":\"" + gsPasswordNm + "\",";
        	fsUrlSpec = fsUrlSpec + "}";

        	//Set URL connection
        	URL foUrl = new URL(fsUrlSpec);
            HttpURLConnection foConn = (HttpURLConnection) foUrl.openConnection();
            foConn.setRequestMethod("GET");
            foConn.setRequestProperty("Accept", "application/json");
        	// Only the connect phase gets a 30 second timeout; the later DataJet calls keep the
        	// default.
        	foConn.setConnectTimeout(30000);
            if (foConn.getResponseCode() != 200) 
            {
            	fbReturn = false;
               // Thrown inside the try, so it only reaches the catch below, which prints it and
               // returns false.
               throw new RuntimeException("Failed : HTTP error code : " + foConn.getResponseCode());
            }
            
            // Read JSON Response
            BufferedReader foBufRdr = new BufferedReader(new InputStreamReader((foConn.getInputStream())));
            while ((fsOneLine = foBufRdr.readLine()) != null) 
            {
            	fsReturnedJson = fsReturnedJson + fsOneLine;
            }
            foConn.disconnect();
            
            JSONObject foJsonObj = new JSONObject(fsReturnedJson);
            // A reply without an errors array makes getJSONArray throw, which also ends in a false
            // return.
            JSONArray foErrors = foJsonObj.getJSONArray("errors");
            int fnNmQty = foErrors.length();
            if (fnNmQty>0)
            {
                fbReturn = false;
            }
            else
            {
                // The utid inside the details object becomes the user id for OpenProject and
                // GetStructure.
                gsDataJet_Utid = foJsonObj.getJSONObject("details").getString("utid");            	
                fbReturn = true;
            }   
        }
        catch (Exception e) 
        {
        	System.out.println("\n DataJet_getConnection ERROR=" + e.getMessage());
        	System.out.println(e);
        	fbReturn = false;
        } 
        return fbReturn ;
    }
    //-------------------------------------------------------------------------------------------------------------------- 
    public String DataJet_OpenProject()
    {
        // Opens the project named by gsDatabaseNm for the logged-in user and stores its instance
        // id. The string it returns is always "", and its effect is the stored
        // gsDataJet_InstanceId.
        String            fsTableNmList                 = "";
        String            fsUrlSpec                     = "";
        
        String 			  fsReturnedJson                = "";
        String 			  fsOneLine                     = "";
        int               fnPortNum                     = Integer.parseInt(gsPortNum);

        try
        {        
        	// Call "OpenProject" to get the valid InstanceId
        	fsUrlSpec = fsUrlSpec + "http://" + gsServerNm + ":" + fnPortNum + "/";
        	fsUrlSpec = fsUrlSpec + "{";
        	fsUrlSpec = fsUrlSpec + "\"method\":\"OpenProject\",";
        	fsUrlSpec = fsUrlSpec + "\"name\":\"" + gsDatabaseNm + "\",";
        	fsUrlSpec = fsUrlSpec + "\"user\":\"" + gsDataJet_Utid + "\",";
        	fsUrlSpec = fsUrlSpec + "}";

        	//Set URL connection
        	URL foUrl = new URL(fsUrlSpec);
            HttpURLConnection foConn = (HttpURLConnection) foUrl.openConnection();
            foConn.setRequestMethod("GET");
            foConn.setRequestProperty("Accept", "application/json");
            if (foConn.getResponseCode() != 200) 
            {
               throw new RuntimeException("Failed : HTTP error code : " + foConn.getResponseCode());
            }
            BufferedReader foBufRdr = new BufferedReader(new InputStreamReader((foConn.getInputStream())));
            while ((fsOneLine = foBufRdr.readLine()) != null) 
            {
            	fsReturnedJson = fsReturnedJson + fsOneLine;
            }
            foConn.disconnect();
            JSONObject foJsonObj = new JSONObject(fsReturnedJson);
        	// A reply missing instanceId throws into the catch, leaving the earlier instance id in
        	// place.
        	gsDataJet_InstanceId = foJsonObj.getString("instanceId");
        }
        catch (Exception e) 
        {
        	System.out.println("\n DataJet_OpenProject ERROR=" + e.getMessage());
        	System.out.println(e);
        } 
        
        return fsTableNmList;
    }
    
    //-------------------------------------------------------------------------------------------------------------------- 
    public String DataJet_GetListOfTables()
    {
        // Calls GetStructure with the project, user and instance id and returns the names of
        // structure.tables comma-separated, or "" on any failure.
        String            fsTableNmList                 = "";
        String            fsUrlSpec                     = "";
        
        String 			  fsReturnedJson                = "";
        String 			  fsOneLine                     = "";
        String            fsOneTableNm                  = "";
        int               fnPortNum                     = Integer.parseInt(gsPortNum);

        try
        {        
           	// Get List of Tables 
        	fsUrlSpec = fsUrlSpec + "http://" + gsServerNm + ":" + fnPortNum + "/";
        	fsUrlSpec = fsUrlSpec + "{";
        	fsUrlSpec = fsUrlSpec + "\"method\":\"GetStructure\",";
        	fsUrlSpec = fsUrlSpec + "\"project\":\"" + gsDatabaseNm + "\",";
        	fsUrlSpec = fsUrlSpec + "\"user\":\"" + gsDataJet_Utid + "\",";            			
        	fsUrlSpec = fsUrlSpec + "\"currentInstanceId\":\"" + gsDataJet_InstanceId + "\",";
        	fsUrlSpec = fsUrlSpec + "}";

        	//Set URL connection
        	URL foUrl = new URL(fsUrlSpec);
            HttpURLConnection foConn = (HttpURLConnection) foUrl.openConnection();
            foConn.setRequestMethod("GET");
            foConn.setRequestProperty("Accept", "application/json");
            if (foConn.getResponseCode() != 200) 
            {
               throw new RuntimeException("Failed : HTTP error code : " + foConn.getResponseCode());
            }
            BufferedReader foBufRdr = new BufferedReader(new InputStreamReader((foConn.getInputStream())));
            while ((fsOneLine = foBufRdr.readLine()) != null) 
            {
            	fsReturnedJson = fsReturnedJson + fsOneLine;
            }
            foConn.disconnect();

            JSONObject foJsonObj = new JSONObject(fsReturnedJson);
			// The reply must hold structure.tables, an array of objects each with a name; a
			// missing key throws into the catch.
			JSONObject foStructure = foJsonObj.getJSONObject("structure");
			JSONArray foTables = foStructure.getJSONArray("tables");
			int fnTableQty = foTables.length();
			for (int fnRowCtr=0; fnRowCtr<fnTableQty; fnRowCtr++)
			{
				JSONObject foOneTable = foTables.getJSONObject(fnRowCtr);
				fsOneTableNm = foOneTable.getString("name");
				fsTableNmList = fsTableNmList + fsOneTableNm + ",";
			}
       	
	        if (!fsTableNmList.equalsIgnoreCase(""))
	        {
	     	   fsTableNmList = fsTableNmList.substring(0, fsTableNmList.length()-1);	     	   
	        }
        }
        catch (Exception e) 
        {
        	System.out.println("\n DataJet_GetListOfTables ERROR=" + e.getMessage());
        	System.out.println(e);
        } 
        
        return fsTableNmList;
    }
    
    //-------------------------------------------------------------------------------------------------------------------- 
    public void DataJet_ReverseAllTables(String fsInTableList)
    {
		// Calls GetStructure once, then adds an entity with attributes for each requested table
		// and a relation for each join whose two tables are on the diagram.
		int 		fnNextX                 	  = 0;
		int 		fnNextY                 	  = 0;
        String      fsUrlSpec                     = "";
        
        String 			  fsReturnedJson               = "";
        String 			  fsOneLine                    = "";
        String            fsOneTableNm                 = "";
        String            fsColNm                      = "";
        String            fsDataType                   = "";
        String            fsFromTableNm                = "";
        String            fsToTableNm                  = "";
        
        TheEntity         foNewEntity                  = null;
        TheAttribute      foTempAttribute              = null;
        TheEntity         foEntityFrom                 = null;
        TheEntity         foEntityTo                   = null;
        TheEntityKeyGroup foTempKeyGroup               = null;
        TheRelation       foTempRelation               = null;
        TheRelationKeyGroup        foTempRelKeyGrp               = null;
        int               fnPortNum                    = Integer.parseInt(gsPortNum);

        try
        {
            // Call GetStructure method
        	fsUrlSpec = fsUrlSpec + "http://" + gsServerNm + ":" + fnPortNum + "/";
        	fsUrlSpec = fsUrlSpec + "{";
        	fsUrlSpec = fsUrlSpec + "\"method\":\"GetStructure\",";
        	fsUrlSpec = fsUrlSpec + "\"project\":\"" + gsDatabaseNm + "\",";
        	fsUrlSpec = fsUrlSpec + "\"user\":\"" + gsDataJet_Utid + "\",";            			
        	fsUrlSpec = fsUrlSpec + "\"currentInstanceId\":\"" + gsDataJet_InstanceId + "\",";
        	fsUrlSpec = fsUrlSpec + "}";

        	//Set URL connection
        	URL foUrl = new URL(fsUrlSpec);
            HttpURLConnection foConn = (HttpURLConnection) foUrl.openConnection();
            foConn.setRequestMethod("GET");
            foConn.setRequestProperty("Accept", "application/json");
            if (foConn.getResponseCode() != 200) 
            {
               throw new RuntimeException("Failed : HTTP error code : " + foConn.getResponseCode());
            }
            BufferedReader foBufRdr = new BufferedReader(new InputStreamReader((foConn.getInputStream())));
            while ((fsOneLine = foBufRdr.readLine()) != null) 
            {
            	fsReturnedJson = fsReturnedJson + fsOneLine;
            }
            foConn.disconnect();

            //--------------------------------------------------------------------------------------------
            // Now add the TABLEs and the COLUMNs
            //--------------------------------------------------------------------------------------------
            JSONObject foJsonObj = new JSONObject(fsReturnedJson);
			JSONObject foStructure = foJsonObj.getJSONObject("structure");
			JSONArray foTables = foStructure.getJSONArray("tables");
			int fnTableQty = foTables.length();
			for (int fnRowCtr=0; fnRowCtr<fnTableQty; fnRowCtr++)
			{
				JSONObject foOneTable = foTables.getJSONObject(fnRowCtr);
				// Tables are filtered with a substring test on the comma-joined request list, as
				// in the Mongo path.
				fsOneTableNm = foOneTable.getString("name");
              	
				//--------------------------------------------------------------------------------------------
				// Only process if the Table Name was included in the requested List
				//--------------------------------------------------------------------------------------------
        		if (fsInTableList.indexOf(fsOneTableNm)>-1)
        		{
        			// Add the Entity
        			foNewEntity = goParentDiagram.getEntityFromListByName(fsOneTableNm);
            		if (foNewEntity==null)
            		{
            			goParentDiagram.addEntityToDiag(fnNextX,fnNextY, fsOneTableNm, false);
            		}        		

            		foNewEntity = goParentDiagram.getEntityFromListByName(fsOneTableNm);
            		// The entity is made current so the getCurrEntity calls in the field loop act
            		// on this table.
            		goParentDiagram.setCurrEntity(foNewEntity);
					// Same grid as the Mongo path: 300 across, wrapping after 2400, with rows 500
					// apart.
					fnNextX = fnNextX + 300;
					if (fnNextX > 2400)
					{
						fnNextX = 0;
						fnNextY = fnNextY + 500;            		
					}
					
					// Add the Attribute
					JSONArray foFields = foOneTable.getJSONArray("fields");
		            int fnFieldQty = foFields.length();
		            for (int fnColCtr=0; fnColCtr<fnFieldQty; fnColCtr++)
		            {
		            	JSONObject foOneField = foFields.getJSONObject(fnColCtr);
	        			fsColNm = foOneField.getString("name");
	        			foTempAttribute       = goParentDiagram.getCurrEntity().getAttributeByName(fsColNm);
	            		if (foTempAttribute==null)
	            		{
	            			goParentDiagram.getCurrEntity().fAddNewAttribute(fsColNm);
	            		}        		
	            		// -------------------------------------------------------------------
	            		// Infer the Domain
	            		// -------------------------------------------------------------------
	            		foTempAttribute = goParentDiagram.getCurrEntity().getAttributeByName(fsColNm);
	            		// Every field is reset to StdStr and 20, then a recognised dataType
	            		// changes only the type: integer and longinteger give StdInt, double gives
	            		// DollarAmt and date gives DateTime, leaving the length at 20.
	            		foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_DataType, "StdStr");
	            		foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_Length, "20");
	        			fsDataType = foOneField.getString("dataType");
	    				if (fsDataType.equalsIgnoreCase("integer"))
	        			{
	        				foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_DataType, "StdInt");
	        			}
	    				if (fsDataType.equalsIgnoreCase("longinteger"))
	        			{
	        				foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_DataType, "StdInt");
	        			}
	    				if (fsDataType.equalsIgnoreCase("double"))
	        			{
	        				foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_DataType, "DollarAmt");
	        			}
	    				if (fsDataType.equalsIgnoreCase("date"))
	        			{
	        				foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_DataType, "DateTime");
	        			}
		            }
        		}//END: If the table was requested to be reverse engineered         	        		
			}//END: Looping thru JSON Objects in Structure

			//---------------------------------------------------------------------------------------------------------
			// Now add the Relationships
			//---------------------------------------------------------------------------------------------------------
			String		fsFromColNm                   = "";
			String		fsToColNm                     = "";
			String		fsFromTableId                 = "";
			String		fsToTableId                   = "";
			String		fsUniqueKey                   = "";
			String		fsFromKeyGroupName            = "";
			String		fsRelationId                  = "";
			String		fsPhysicalPkNm                = "";
			String		fsFkRelationIdList		= "";
			int         fnKgQty                       = 0;
			// The joins are read after all tables have been added, so both ends of a join can
			// already exist when its relation is built.
			JSONArray foJoins = foStructure.getJSONArray("joins");
			int fnJoinQty = foJoins.length();
			for (int fnRowCtr=0; fnRowCtr<fnJoinQty; fnRowCtr++)
			{
				JSONObject foOneJoin = foJoins.getJSONObject(fnRowCtr);
				// The primary side becomes the relation's parent and the foreign side its child;
				// primaryField names the parent column and foreignField the child column.
				fsFromTableNm =   foOneJoin.getString("primary");
				fsToTableNm =     foOneJoin.getString("foreign");
				fsFromColNm =     foOneJoin.getString("primaryField");
				fsToColNm	  =   foOneJoin.getString("foreignField");
               	
				//--------------------------------------------------------------------------------------------
				// Get the From / To Entity Names and IDs
				//--------------------------------------------------------------------------------------------
			   	foEntityFrom = goParentDiagram.getEntityFromListByName(fsFromTableNm);
			   	foEntityTo = goParentDiagram.getEntityFromListByName(fsToTableNm);
			   	// Joins touching a table that was not requested or not added are skipped.
			   	if ((foEntityFrom==null) || (foEntityTo==null))
			   	{
			   		continue;
			   	}
			   	fsFromTableId = foEntityFrom.getEntityId();
			   	fsToTableId = foEntityTo.getEntityId();

			   // Get the Unique Key Group in the FROM Table
        	   fnKgQty = foEntityFrom.getKeyGroupQty();
			   // As in the JDBC path, the first key group with unique flag "Y" names the relation
			   // key group. DataJet does not create key groups here, so it relies on groups
			   // already on the parent entity.
			   for (int fnKgCtr=0; fnKgCtr<fnKgQty; fnKgCtr++)
			   {
					foTempKeyGroup = foEntityFrom.getSelectedKeyGroup(fnKgCtr);
					fsUniqueKey = foTempKeyGroup.getKeyGroupUniqueFlag();
					if (fsUniqueKey.equalsIgnoreCase("Y"))
					{
						fsFromKeyGroupName = foTempKeyGroup.getKeyGroupName();
						break;
					}
			   }			   
			   
			   
               // A relation is created only when none exists yet from this parent entity to this
               // child.
               if (goParentDiagram.doesERDRelationAlreadyExist(fsFromTableId, fsToTableId)==false)
               {
					foTempRelation = goParentDiagram.addRelationToDiag(foEntityFrom, foEntityTo);
					fsRelationId = foTempRelation.getRelationId();
					foTempRelation.setIdentifyingRelationFlag(1);
					foTempRelation.fAddNewKeyGroup(fsFromKeyGroupName, fsPhysicalPkNm);
					foTempRelKeyGrp = foTempRelation.getSelectedRelKeyGroupByName(fsFromKeyGroupName);
					
					// See if the Key Group already has Columns
					int fnFoundIt = 0;
					int fnKgFldQty = foTempRelKeyGrp.getRelKeyGroupFieldQty();
					for (int fnKgFldCtr=0; fnKgFldCtr<fnKgFldQty; fnKgFldCtr++)
					{
						String fsName = foTempRelKeyGrp.getRelKeyGroupColNm(fnKgFldCtr);
						if (fsName.equalsIgnoreCase(fsName))
						{
							fnFoundIt = 1;
						}
					}
					if (fnFoundIt==0)
					{
						foTempRelKeyGrp.addRelKeyGroupColName(fsFromColNm);
						foTempRelKeyGrp.addRelKeyGroupRoleName(fsFromColNm);

						// Add the Relation reference to the Column
						// the child's column is the join's foreignField
						foTempAttribute = foEntityTo.getAttributeByName(fsToColNm);
						fsFkRelationIdList = foTempAttribute.getAttributeNameByPos(Main.knEditAttribCol_RelationIdList);
						if (fsFkRelationIdList.indexOf(fsRelationId)<0)
						{
							fsFkRelationIdList = fsFkRelationIdList + "," + fsRelationId;
						}
						foTempAttribute.setAttributeNameByPos(Main.knEditAttribCol_RelationIdList, fsFkRelationIdList);
					}					
               }// END: If relation not already present               
        	   
			}//END: Looping thru JSON Relationship Objects in Structure              	
        }
        catch (Exception e) 
        {
        	// Any exception, including a malformed reply, ends the whole pass; entities and
        	// relations added before it stay on the diagram.
        	System.out.println("\n DataJet_ReverseAllTables ERROR=" + e.getMessage());
        	System.out.println(e);
        	e.printStackTrace();
        }        
    }
    
    
}//END: Class TheSQLReverser
