package com.IxmeLor;

import javax.swing.JOptionPane;

/*
**-----------------------------------------------------------------------------
** Description: 
**	Generates the DDL scripts for the tables of a diagram: CREATE TABLE,
**  indexes, primary and foreign keys, and the ALTER TABLE statements used
**  when a single column is added, dropped or changed.
**
**  The output depends on the selected database engine (block suffix, schema
**  qualification, identity syntax, PK placement) and on the flags set via
**  setFlags ("Drop Table", primary keys, foreign keys).
*/ 


public class TheSQLGenerator {
	
	private SingletonLocalLog goLog = null;
	private GuiBaseFrame goParentFrame = null;
	
    private TheDiagram goSelectedDiagram = null;
    private TheDatabaseEngine goCurrDatabaseEngine = null;
    
    private boolean gbGenDropTable = false;
    private boolean gbGenPK = false;
    private boolean gbGenFK = false;

	/*
	**-----------------------------------------------------------------------------
	** Description: Constructor
	**-----------------------------------------------------------------------------
	*/
	public TheSQLGenerator(){
		  super(); 
		  // The log is a shared singleton, and every generator method writes its entry through it
		  // at level 1.
		  goLog = SingletonLocalLog.getInstance();

	}
	
    /*
    **-----------------------------------------------------------------------------
    ** Description: Sets the diagram and takes its parent frame as well.
    **-----------------------------------------------------------------------------
    */
	public void setTheDiagram(TheDiagram foInDiag){
		goSelectedDiagram = foInDiag;
		// The parent frame provides the project data domain list used by the column generators.
		// This must be called before any method that specifies a column.
		goParentFrame = goSelectedDiagram.getParentFrame();
	}

	public void setTheDatabaseEngine(TheDatabaseEngine foInDbEngine){
		goCurrDatabaseEngine = foInDbEngine; 

	}   
	
	/**
	 * These flags are read at generation time, not copied, so they must be set before calling the
	 * generate methods. Each one defaults to false.
	 */
	public void setFlags(boolean fbInDrop, boolean fbInPK, boolean fbInFK){
		gbGenDropTable = fbInDrop;
		gbGenPK = fbInPK;
		gbGenFK = fbInFK;
	} 

	/*
	**-----------------------------------------------------------------------------
	** Description: A filter on string lengths.  It could be done with a regex
	**	elsewhere, but separating this out will allow for commenting, and for ease
	**	of defaulting the length per the database engine or to override as done by
	**	the user. 
	**-----------------------------------------------------------------------------
	*/
	public boolean testStringLengthsOnTable(TheEntity foInEntity, 
			SingletonLabelProperties foInLabelProps, int fnInMaxLen, String fsInMsgDbNm){

		boolean fbResult = true;
		String fsTitle="", fsMessage="";
		
		fsTitle = foInLabelProps.getLabel("EntEdit_Sql_Btn_Generate");
        
        //==================================
        // Attribute names.
        //==================================
        int fnAttribTooLong = foInEntity.checkAttributesNameLength(fnInMaxLen);
        // checkAttributesNameLength returns the index of the first name longer than the limit, or
        // -1 when all fit. Only the first offender is reported before returning false.
        if(fnAttribTooLong > -1){
        	TheAttribute foOneAttrib = foInEntity.getAttributeByIndex(fnAttribTooLong);
    		String fsTempAttribNm = foOneAttrib.getAttributeName();

            //-----------------------------------------------
        	// Attribute Name is too long.
            //-----------------------------------------------
        	fsMessage = foInLabelProps.getLabel("EntEdit_Msg_AttribNameTooLong");
			// The label text must contain the <AttribNm>, <nChars> and <Database> placeholders.
			// Any that are absent are simply left unreplaced.
			fsMessage = fsMessage.replace("<AttribNm>", fsTempAttribNm);
			fsMessage = fsMessage.replace("<nChars>", String.valueOf(fnInMaxLen));
			fsMessage = fsMessage.replace("<Database>", fsInMsgDbNm);
            
            // pop up window.
    		JOptionPane.showMessageDialog(null, fsMessage, fsTitle, 
    				JOptionPane.ERROR_MESSAGE);		        	
    		
    		// Done.
    		return false;
        }

        //==================================
        // Key group names.
        //==================================
        int fnKeyGrpNmTooLong = foInEntity.checkKeyGroupNameLength(fnInMaxLen);
        // Key groups are checked only after all attribute names pass, so at most one error dialog
        // appears per call.
        if(fnKeyGrpNmTooLong > -1){
	        TheEntityKeyGroup foOneKeyGrp = foInEntity.getSelectedKeyGroup(fnKeyGrpNmTooLong);
	        String fsTempKGName = foOneKeyGrp.getKeyGroupPhysicalName();
        	
        	//-----------------------------------------------
        	// Key group name is too long.
            //-----------------------------------------------
    		fsMessage = foInLabelProps.getLabel("EntEdit_Msg_KeyNameTooLong");
			fsMessage = fsMessage.replace("<KeyGrpNm>", fsTempKGName);    		
			fsMessage = fsMessage.replace("<nChars>", String.valueOf(fnInMaxLen));
			fsMessage = fsMessage.replace("<Database>", fsInMsgDbNm);
            
            // pop up window.
    		JOptionPane.showMessageDialog(null, fsMessage, fsTitle, 
    				JOptionPane.ERROR_MESSAGE);	        		        	
    		
    		// Done.
    		return false;
        }
       
		// Done.
		return fbResult;

	}

	/*
	**-----------------------------------------------------------------------------
	** Description: CREATE TABLE for one entity, plus its indexes and the
	**  indexes on its foreign key columns.
	**-----------------------------------------------------------------------------
	*/
	public String fGenerateOneTableSQL(TheEntity foInEntity){
		goLog.fWriteToLog(1, "TheSQLGenerator.fGenerateOneTableSQL");

		TheEntityKeyGroup foTempKeyGroup = null;
		TheRelation foTempRelation = null;
		TheRelationKeyGroup foRelKeyGroup = null;
        TheAttribute foTempAttrib = null;
		int fnRowMax = 0;
		int fnRowMax2 = 0;
		int fnIndexFound = 0;
		int fnKgMax = 0;
		int fnKgRoleMax = 0;
		int fnIdentityQty = 0;
		String fsOutSQL = "";
		String fsSchemaNm = "";		
		String fsLogicalTableNm = "";
		String fsPKFlag = "";
		String fsKeyGroupColNm = "";
		String fsKeyGroupName = "";
		String fsKeyGroupPhysicalName = "";
		String fsUniqueKeyFlag = "";
		String fsThisTableNm = "";
		String fsKgRoleNm = "";
		String fsIdentity = "";
		String fsIdentityColNm = "";
		
		String fsBlockSuffix = "";
		
		// Initialization.
		fsBlockSuffix = fCalcBlockSuffix();
		
		// Pull the external info from a object accessor.
		fsSchemaNm = foInEntity.getSchemaName();
		fsLogicalTableNm = foInEntity.getLogicalName();
		
		//----------------------------------------
		// DROP TABLE <x>;
		//----------------------------------------
		if(gbGenDropTable){
			// DROP TABLE comes first in the same script so the CREATE that follows can run against
			// an existing table.
			fsOutSQL = fsOutSQL + "DROP TABLE ";
			fsOutSQL = fsOutSQL + fCalcSchemaNm(fsSchemaNm);
			fsOutSQL = fsOutSQL + fsLogicalTableNm;
			fsOutSQL = fsOutSQL + fsBlockSuffix;
		}

		//----------------------------------------
		// CREATE TABLE <tablenm> (
		//----------------------------------------
		fsOutSQL = fsOutSQL + "CREATE TABLE ";
		fsOutSQL = fsOutSQL + fCalcSchemaNm(fsSchemaNm);
		fsOutSQL = fsOutSQL + fsLogicalTableNm;
		fsOutSQL = fsOutSQL + " ( ";

		//-----------------------------------------
		/*
     	** Write out the attribute list.
    	*/
		fnIdentityQty = 0;
		fsIdentityColNm = "";
    	fnRowMax = foInEntity.getAttributeQty();
    	for(int fnRowCtr=0 ; fnRowCtr<fnRowMax; fnRowCtr++){
 			
    		foTempAttrib = foInEntity.getAttributeByIndex(fnRowCtr);
        	fsOutSQL = fsOutSQL + fSpecifyOneAttrib(foTempAttrib);
        		
    		// Add comma.
    		fsOutSQL =  fsOutSQL + ", ";
    		
			//---------------------------------------------
			// Calculate if there is an identity column.  If 
 			// there is one, we might have to add a PK at the
			// end of the column list.
			//---------------------------------------------	    		    		
        	fsIdentity = foTempAttrib.getAttributeNameByPos(Main.knEditAttribCol_Identity);
        	// Only the last identity column seen is kept in fsIdentityColNm. If two attributes are
        	// flagged "Y", fnIdentityQty becomes 2, but the end-of-list PRIMARY KEY names only the
        	// later column.
        	if(fsIdentity.equalsIgnoreCase("Y")){
        		fsIdentityColNm = foTempAttrib.getAttributeNameByPos(Main.knEditAttribCol_AttribNm);
        		fnIdentityQty ++;
        	}

    	}
    	
    	// Clip off last comma.
    	fsOutSQL = fsOutSQL.substring(0, (fsOutSQL.length()-2) );

		//-----------------------------------------------
   		// Define PK at end of column list, if the engine
		// wants it inline.
		//-----------------------------------------------
		if(goCurrDatabaseEngine.getDefinePKAtEndOfColListFlag() == 1){
			// The key is appended only when the engine wants it inline: the identity column if one
			// exists, otherwise the primary key group when PKs are generated. fGenerateOneTableRefIntPK
			// then blanks its own output under the same engine flag, so the PK is not emitted twice.
			if(fnIdentityQty > 0){
		        fsOutSQL = fsOutSQL +  ", \n PRIMARY KEY (" + fsIdentityColNm + ")";
			}else if(gbGenPK){
				fnRowMax = foInEntity.getKeyGroupQty();
				for(int fnRowCtr=0 ; fnRowCtr<fnRowMax; fnRowCtr++){
					foTempKeyGroup = foInEntity.getSelectedKeyGroup(fnRowCtr);
					fsPKFlag = foTempKeyGroup.getKeyGroupPhysicalPrimaryKeyFlag();
					if(fsPKFlag.equalsIgnoreCase("Y")){
						fsOutSQL = fsOutSQL + ", \n PRIMARY KEY (";
						fnRowMax2 = foTempKeyGroup.getKeyGroupFieldQty();
						for(int fnRowCtr2=0 ; fnRowCtr2<fnRowMax2; fnRowCtr2++){
							fsKeyGroupColNm = foTempKeyGroup.getKeyGroupColNm(fnRowCtr2);
							fsOutSQL = fsOutSQL + fsKeyGroupColNm + ", ";
						}
						// Clip off last comma.
						fsOutSQL = fsOutSQL.substring(0, (fsOutSQL.length()-2) );
						fsOutSQL = fsOutSQL + ")";
					}
				}
		
			}
		}
 		
		//----------------------------------------
		/*
		** Closing paren for CREATE TABLE.
		*/
    	fsOutSQL = fsOutSQL + "\n";
		fsOutSQL = fsOutSQL + ") ";
		fsOutSQL = fsOutSQL + fsBlockSuffix;

		//----------------------------------------
		/*
		** Standalone CREATE INDEX.
		*/
    	fnRowMax = foInEntity.getKeyGroupQty();
 		for(int fnRowCtr=0 ; fnRowCtr<fnRowMax; fnRowCtr++){
    			
    			// Find a key group that is not generated as a primary key
    			foTempKeyGroup = foInEntity.getSelectedKeyGroup(fnRowCtr);
    			fsPKFlag = foTempKeyGroup.getKeyGroupPhysicalPrimaryKeyFlag();
    			fnIndexFound = 0;
    			// && binds tighter than ||, so this reads as "N", or ("Y" and PKs not generated).
    			// A key group flagged "Y" becomes a plain index only when no PK constraint will be
    			// written for it. Any other flag value produces nothing.
    			if(fsPKFlag.equalsIgnoreCase("N") || fsPKFlag.equalsIgnoreCase("Y") && !gbGenPK){
    				//--------------------------------------
    				// Key group is not a P.K., or P.K.s are not
    				// generated, so it is an index.
    				//--------------------------------------
    				fnIndexFound = 1;
        			
    				// will need this info later.
        			fsKeyGroupName = foTempKeyGroup.getKeyGroupName();
        			fsUniqueKeyFlag = foTempKeyGroup.getKeyGroupUniqueFlag();
        			fsKeyGroupPhysicalName = foTempKeyGroup.getKeyGroupPhysicalName();
        			
        			fsOutSQL = fsOutSQL + "\n";
        			fsOutSQL = fsOutSQL + "CREATE ";
        			if(fsUniqueKeyFlag.equalsIgnoreCase("Y")){
            			fsOutSQL = fsOutSQL + " UNIQUE ";       				
        			}
        			fsOutSQL = fsOutSQL + " INDEX ";        			
        			
        			if(goCurrDatabaseEngine.getSchemaRequiredForIndexNameFlag() == 1){
        				fsOutSQL = fsOutSQL + fCalcSchemaNm(fsSchemaNm);     			
        			}
        			// An empty physical name falls back to "<keygroup>_<table>", e.g. key group
        			// "IX1" on table "Orders" gives "IX1_Orders".
        			if(fsKeyGroupPhysicalName.equalsIgnoreCase("")){
        				fsOutSQL =  fsOutSQL + fsKeyGroupName + "_" + fsLogicalTableNm;
        			}else{
        				fsOutSQL =  fsOutSQL + fsKeyGroupPhysicalName;
        			}

        		
        			fsOutSQL =  fsOutSQL + " ON ";
        			fsOutSQL = fsOutSQL + fCalcSchemaNm(fsSchemaNm);
					fsOutSQL =  fsOutSQL + fsLogicalTableNm;
					fsOutSQL =  fsOutSQL + " (";

					/*
					** Assemble the index fields list plus a closing paren.
					*/
    				fnRowMax2 = foTempKeyGroup.getKeyGroupFieldQty();
 		    		for(int fnRowCtr2=0 ; fnRowCtr2<fnRowMax2; fnRowCtr2++){
 		    			fsKeyGroupColNm = foTempKeyGroup.getKeyGroupColNm(fnRowCtr2);
 		        	    fsOutSQL =  fsOutSQL + fsKeyGroupColNm + ", ";
 		    		}
 		    		// Clip off last comma.
 		        	fsOutSQL = fsOutSQL.substring(0, (fsOutSQL.length()-2) ); 
 		        	fsOutSQL =  fsOutSQL + ") ";

 		    	}

				/*
				**Block suffix for each index.
				*/
 		    	if(fnIndexFound == 1){
 		        	fsOutSQL = fsOutSQL + fsBlockSuffix;
 		    	}
    	}

		//--------------------------------------------
    	/*
    	** Create index for each foreign key to speed the joins.
    	** These are done since anywhere where we have a relation
    	** that points to this table, then there will be foreign key
    	** column(s) in this table.
    	*/
		
    	fsThisTableNm = foInEntity.getLogicalName();
    	// The relation list is sorted first so that fnRowCtr, and with it the "XIF<n>_" index
    	// names, follow the sorted order. Names can change if relations are added or removed.
    	goSelectedDiagram.fSortRelationList();
    	fnRowMax = goSelectedDiagram.getRelationListQty();
    	for(int fnRowCtr=0 ; fnRowCtr<fnRowMax; fnRowCtr++){
	    	foTempRelation = goSelectedDiagram.getRelationFromList(fnRowCtr);
	    	// Table names are compared case-insensitively, so two entities whose logical names
	    	// differ only in case both match here.
	    	if(foTempRelation.getEntityTo().getLogicalName().equalsIgnoreCase(fsThisTableNm)){
	    					    			
	    		// loop through key group(s) attached to this relation
	    		fnKgMax = foTempRelation.getRelKeyGroupQty();
 		    	for(int fnKgCtr=0 ; fnKgCtr<fnKgMax; fnKgCtr++){
 		    		foRelKeyGroup = foTempRelation.getRelKeyGroupByIndex(fnKgCtr);
			    	
					fsOutSQL =  fsOutSQL +  "CREATE ";
					fsOutSQL =  fsOutSQL +  " INDEX ";
					
					if(goCurrDatabaseEngine.getSchemaRequiredForIndexNameFlag() == 1){
						fsOutSQL =  fsOutSQL + fCalcSchemaNm(fsSchemaNm);
					}
					
  
  					// The number comes from the relation's position in the whole diagram list, not
  					// a per-table count. For example, the relation at index 4 gives "XIF4_Orders".
  					// Several key groups on one relation share the same name.
  					fsOutSQL =  fsOutSQL +  "XIF" + fnRowCtr + "_"  + fsLogicalTableNm;
					fsOutSQL =  fsOutSQL +  " ON ";
		    		fsOutSQL = fsOutSQL + fCalcSchemaNm(fsSchemaNm);
 					fsOutSQL =  fsOutSQL +  fsLogicalTableNm;
					fsOutSQL =  fsOutSQL +  " (";
		    				
		    		// loop through keygroup fields.
		    		fnKgRoleMax = foRelKeyGroup.getRelKeyGroupRoleQty();
 		    		// Role names are the columns of this table that carry the foreign key, in the
 		    		// key group's order.
 		    		for(int fnKgRoleCtr=0 ; fnKgRoleCtr<fnKgRoleMax; fnKgRoleCtr++){
		    			fsKgRoleNm = foRelKeyGroup.getRelKeyGroupRoleNm(fnKgRoleCtr);
		    			fsOutSQL =  fsOutSQL +  fsKgRoleNm  + ", ";
		    			
		    		} // end role column loop
		    		
		    		// Clip off last comma.
		        	fsOutSQL = fsOutSQL.substring(0, (fsOutSQL.length()-2) ); 
		        	fsOutSQL =  fsOutSQL + ") ";

		        	fsOutSQL = fsOutSQL + fsBlockSuffix;  
		    		
 		    	} // end key group loop
		    	
		    } // end for rela/key group loop
		
    	} // end for relation list loop			
		
    	//----------------------------------------
    	/*
		** Add a couple of blank lines to separate the CREATE TABLEs' for readability.
		*/
    	fsOutSQL = fsOutSQL + "\n";
    	fsOutSQL = fsOutSQL + "\n";
    	
    	// Done.
		return fsOutSQL;
    	
	}

	/*
	**-----------------------------------------------------------------------------
	** Description: ALTER TABLE ... ADD CONSTRAINT ... PRIMARY KEY for one entity.
	**-----------------------------------------------------------------------------
	*/
	public String fGenerateOneTableRefIntPK(TheEntity foInEntity){
		goLog.fWriteToLog(1, "TheSQLGenerator.fGenerateOneTableRefIntPK");

		TheEntityKeyGroup foTempKeyGroup = null;
		int fnRowMax = 0;
		int fnRowMax2 = 0;
		int fnPKFound = 0;
		String fsOutSQL = "";
		String fsSchemaNm = "";		
		String fsLogicalTableNm = "";
		String fsPKFlag = "";
		String fsKeyGroupColNm = "";
		String fsBlockSuffix = "";
		
		// Initialization.
		fsBlockSuffix = fCalcBlockSuffix();
		
		// Pull the external info from defaults.
		fsSchemaNm = foInEntity.getSchemaName();
		fsLogicalTableNm = foInEntity.getLogicalName();

		//----------------------------------------
		// Primary key(s).
		//----------------------------------------
		if(gbGenPK){
			
			/*
			** Add a PK constraint for each key group flagged as the primary key.
			*/
	    	fnRowMax = foInEntity.getKeyGroupQty();
	 		for(int fnRowCtr=0 ; fnRowCtr<fnRowMax; fnRowCtr++){
	   			// Find a key group that is a primary key
	    		foTempKeyGroup = foInEntity.getSelectedKeyGroup(fnRowCtr);
	    		fsPKFlag = foTempKeyGroup.getKeyGroupPhysicalPrimaryKeyFlag();
	    		if(fsPKFlag.equalsIgnoreCase("Y")){
	    			//--------------------------------------
	    			// Key group is a PK.
	    			//--------------------------------------
	    			fnPKFound = 1;
	    			fsOutSQL = fsOutSQL + "\n";
	    			fsOutSQL = fsOutSQL + "ALTER TABLE ";
	    			fsOutSQL = fsOutSQL + fCalcSchemaNm(fsSchemaNm);
	    			fsOutSQL = fsOutSQL + fsLogicalTableNm;
	    			fsOutSQL = fsOutSQL + " ADD CONSTRAINT PK_" + fsLogicalTableNm;
	    			fsOutSQL = fsOutSQL + " PRIMARY KEY ";
	    			fsOutSQL =  fsOutSQL + " (";
	    			
					/*
					** Assemble the key fields list plus a closing paren.
					*/
	  				fnRowMax2 = foTempKeyGroup.getKeyGroupFieldQty();
	 		    	for(int fnRowCtr2=0 ; fnRowCtr2<fnRowMax2; fnRowCtr2++){
	 		    		fsKeyGroupColNm = foTempKeyGroup.getKeyGroupColNm(fnRowCtr2);
	 		        	fsOutSQL =  fsOutSQL + fsKeyGroupColNm + ", ";
	 		    	}
	 		    	// Clip off last comma.
	 		    	fsOutSQL = fsOutSQL.substring(0, (fsOutSQL.length()-2) ); 
	 		    	fsOutSQL =  fsOutSQL + ") ";
	    		}
	    	}
	    	if(fnPKFound == 1){
	 				//-------------------------------------------------
					//Block suffix for the primary key.
					//-------------------------------------------------
             	fsOutSQL = fsOutSQL + fsBlockSuffix;
	    	}
		}
		
		/* 
		** -----> If the "define a PK at the end of the column list" flag is true, then
		** there's no reason to add a PK here.
		*/
		if(goCurrDatabaseEngine.getDefinePKAtEndOfColListFlag() == 1){
    		// This discards everything built above, including the "\n" lines and block suffix,
    		// whenever the engine flag is 1, even if gbGenPK is set. The only key for such engines
    		// is the inline PRIMARY KEY in fGenerateOneTableSQL.
    		fsOutSQL = "";
		}
		
		//--------------------------------------------
		// Add a line to separate the CREATE TABLEs' for readability.
		//--------------------------------------------
    	fsOutSQL = fsOutSQL + "\n";
    	
    	// Done.
		return fsOutSQL;
    	
	}	

	
	/*
	**-----------------------------------------------------------------------------
	** Description: ALTER TABLE ... ADD CONSTRAINT ... FOREIGN KEY for one entity.
	**-----------------------------------------------------------------------------
	*/
	public String fGenerateOneTableRefIntFK(TheEntity foInEntity){
		goLog.fWriteToLog(1, "TheSQLGenerator.fGenerateOneTableRefIntFK");

		TheRelation foTempRelation = null;
		TheRelationKeyGroup foRelKeyGroup = null;
		int fnRowMax = 0;
		int fnKgMax = 0;
		int fnKgRoleMax = 0;
		String fsOutSQL = "";
		String fsSchemaNm = "";		
		String fsLogicalTableNm = "";
		String fsThisTableNm = "";
		String fsKgRoleNm = "";
		String fsKgColumnNm = "";
		String fsBlockSuffix = "";
		
		// Initialization.
		fsBlockSuffix = fCalcBlockSuffix();
		
		// Pull the external info from a object accessor.
		fsSchemaNm = foInEntity.getSchemaName();
		fsLogicalTableNm = foInEntity.getLogicalName();
		String fsChildTableName = "";

		//--------------------------------------------
		/*
		** Add a foreign key for each foreign key to enforce the RI rules.
		** These are done here since anywhere where we have a relation
		** that points to this table, then there will be foreign key
		** column(s) in this table.
		*/
		if(gbGenFK){
			
			fsThisTableNm = foInEntity.getLogicalName();
			// Unlike fGenerateOneTableSQL, this does not sort the relation list, so the numbers in
			// "FK<n>_" follow whatever order the list currently has.
			fnRowMax = goSelectedDiagram.getRelationListQty();
			for(int fnRowCtr=0 ; fnRowCtr<fnRowMax; fnRowCtr++){
		    	foTempRelation = goSelectedDiagram.getRelationFromList(fnRowCtr);
		    	if(foTempRelation.getEntityTo().getLogicalName().equalsIgnoreCase(fsThisTableNm)){
		    					    			
		    		fsChildTableName = foTempRelation.getEntityFrom().getLogicalName();
		    		
		    		// loop through key group(s) attached to this relation
		    		fnKgMax = foTempRelation.getRelKeyGroupQty();
	 		    	for(int fnKgCtr=0 ; fnKgCtr<fnKgMax; fnKgCtr++){
	 		    		foRelKeyGroup = foTempRelation.getRelKeyGroupByIndex(fnKgCtr);
				    	
						fsOutSQL = fsOutSQL +  "ALTER TABLE ";
			    		fsOutSQL = fsOutSQL + fCalcSchemaNm(fsSchemaNm);
						fsOutSQL = fsOutSQL +  fsThisTableNm;
						fsOutSQL = fsOutSQL +  " ADD CONSTRAINT ";
						// As with the XIF index names, the constraint number is the relation's
						// position in the diagram list, e.g. "FK4_Orders". Each key group of one
						// relation gets that same name.
						fsOutSQL = fsOutSQL +  "FK" + fnRowCtr + "_"  + fsLogicalTableNm;
						fsOutSQL = fsOutSQL +  " FOREIGN KEY ";
						fsOutSQL =  fsOutSQL + " (";

			    		fnKgRoleMax = foRelKeyGroup.getRelKeyGroupRoleQty();
	 		    		for(int fnKgRoleCtr=0 ; fnKgRoleCtr<fnKgRoleMax; fnKgRoleCtr++){
			    			fsKgRoleNm = foRelKeyGroup.getRelKeyGroupRoleNm(fnKgRoleCtr);
			    			fsOutSQL =  fsOutSQL +  fsKgRoleNm  + ", ";			    		
			    		} // end role column loop
			    		
			    		// Clip off last comma.
			        	fsOutSQL = fsOutSQL.substring(0, (fsOutSQL.length()-2) ); 
			        	fsOutSQL =  fsOutSQL + " )";

						// For the referenced table, need its schema, then its table, then list of columns.
						fsOutSQL =  fsOutSQL + " REFERENCES ";
			    		// The referenced table is qualified with this entity's own schema name, as
			    		// passed in. No separate schema is looked up for the other entity.
			    		fsOutSQL = fsOutSQL + fCalcSchemaNm(fsSchemaNm);
 						fsOutSQL =  fsOutSQL + fsChildTableName;
						fsOutSQL =  fsOutSQL + " (";

			    		// This walks the same role count as the loop above, so the referencing and
			    		// referenced column lists always have equal length and pair up by index.
			    		fnKgRoleMax = foRelKeyGroup.getRelKeyGroupRoleQty();
	 		    		for(int fnKgRoleCtr=0 ; fnKgRoleCtr<fnKgRoleMax; fnKgRoleCtr++){
			    			fsKgColumnNm = foRelKeyGroup.getRelKeyGroupColNm(fnKgRoleCtr);
			    			fsKgRoleNm = foRelKeyGroup.getRelKeyGroupRoleNm(fnKgRoleCtr);
			    			fsOutSQL =  fsOutSQL +  fsKgColumnNm  + ", ";			    		
			    		} // end role column loop
			    		
			    		// Clip off last comma.
			        	fsOutSQL = fsOutSQL.substring(0, (fsOutSQL.length()-2) ); 
			        	fsOutSQL =  fsOutSQL + " )";

			        	fsOutSQL = fsOutSQL + fsBlockSuffix; 
			    		
	 		    	} // end key group loop
			    	
			    } // end for relation/key group loop
			
			} // end for relation list loop			

		}
		
		//--------------------------------------------
		// Add a couple of blank lines to separate the CREATE TABLEs' for readability.
		//--------------------------------------------
    	fsOutSQL = fsOutSQL + "\n";
    	fsOutSQL = fsOutSQL + "\n";
    	
    	// Done.
		return fsOutSQL;
    	
	}	

	
	
	/*
	**-----------------------------------------------------------------------------
	** Description: The engine's block suffix wrapped in newlines.
	**-----------------------------------------------------------------------------
	*/
	private String fCalcBlockSuffix(){
				
		String fsBlockSuffix = "";
		
		// Calculate the block suffix, which might include a terminator and a newline.
		fsBlockSuffix = goCurrDatabaseEngine.getSqlBlockSuffix();
		// The engine suffix is wrapped as "\n<suffix>\n". For example, a suffix of ";" gives
		// "\n;\n", so the terminator sits on its own line.
		fsBlockSuffix = "\n" + fsBlockSuffix;		
		fsBlockSuffix = fsBlockSuffix + "\n";
		
		return fsBlockSuffix;
		
	}
	
	/*
	**-----------------------------------------------------------------------------
	** Description: DROP TABLE statement for one entity.
	**-----------------------------------------------------------------------------
	*/
	public String fDropOneTable(TheEntity foInEntity){
		goLog.fWriteToLog(1, "TheSQLGenerator.fDropOneTable");
		String fsOutSQL = "";
		String fsSchemaNm = "";		
		String fsLogicalTableNm = "";
		
		String fsBlockSuffix = "";
		
		// Initialization.
		fsBlockSuffix = fCalcBlockSuffix();
		
		// Pull the external info from defaults.
		fsSchemaNm = foInEntity.getSchemaName();
		fsLogicalTableNm = foInEntity.getLogicalName();
		
		//----------------------------------------
		// DROP TABLE <x>;
		//----------------------------------------
		fsOutSQL = fsOutSQL + "DROP TABLE ";
		fsOutSQL = fsOutSQL + fCalcSchemaNm(fsSchemaNm);
		fsOutSQL = fsOutSQL + fsLogicalTableNm;
		fsOutSQL = fsOutSQL + fsBlockSuffix;
    	 	
		// Done.
		return fsOutSQL;

	}
		
	/*
	**-----------------------------------------------------------------------------
	** Description: Column definition for one attribute: name, data type,
	**  length/precision, identity, default and nullability.
	**-----------------------------------------------------------------------------
	*/
	private String fSpecifyOneAttrib(TheAttribute foInAttribute){
		goLog.fWriteToLog(1, "TheSQLGenerator.fSpecifyOneAttrib");
    	String fsOutSQL = "";		
		int	fnBackendCd = -1;
		String fsAttNm = "";
		String fsDataDomain = "";
		String fsLength = "";
		String fsDecimals = "";
		String fsNullable = "";
		String fsIdentity = "";
		String fsDefaultValue = "";
		String fsParentDataType = "";
		String fsBackendDataType = "";
		TheDataDomain foDataDomain = null;

    	
		// Assign column values to vars.
    	fsAttNm = foInAttribute.getAttributeNameByPos(Main.knEditAttribCol_AttribNm);
    	fsDataDomain = foInAttribute.getAttributeNameByPos(Main.knEditAttribCol_DataType);
    	fsLength = foInAttribute.getAttributeNameByPos(Main.knEditAttribCol_Length);
    	fsDecimals = foInAttribute.getAttributeNameByPos(Main.knEditAttribCol_Decimals);
    	fsNullable = foInAttribute.getAttributeNameByPos(Main.knEditAttribCol_Nullable);
    	fsIdentity = foInAttribute.getAttributeNameByPos(Main.knEditAttribCol_Identity);

    	//----------------------------------------
		// Get the data type that corresponds to the chosen data domain
		// and then lookup the Default value for that domain.
    	//----------------------------------------
    	foDataDomain = goParentFrame.getProjectDataDomainList().getDataDomainListElementByName(fsDataDomain);
    	fsParentDataType = foDataDomain.getDataDomainNameByPos(Main.knColDataDomain_Parent);
    	fsDefaultValue = foDataDomain.getDataDomainNameByPos(Main.knColDataDomain_DefaultValue);
    		
    	//---------------------------------------
    	// Attribute name.
    	//----------------------------------------
    	fsOutSQL = fsOutSQL + "\n   " + fsAttNm + "     ";
    			
    	//----------------------------------------
    	// Specify data type, and then length & precision.
    	//----------------------------------------
    	fnBackendCd = goCurrDatabaseEngine.getIndexNum();
    	// The engine's index number selects which entry of the domain's forward list is used, so
    	// the domain must hold a type for every engine index in use.
    	fsBackendDataType = foDataDomain.getDataDomainForwardList(fnBackendCd);            	    			
	   			fsOutSQL = fsOutSQL + fsBackendDataType;

    	// The parent type decides the suffix. DateTime gets none, String gets "(len)", and
    	// everything else gets "(len)" or "(len,dec)" unless the engine suppresses it for
    	// integers.
    	if(fsParentDataType.equalsIgnoreCase("DateTime")){
    		// No length or precision for DateTime.
    	
    	}else if(fsParentDataType.equalsIgnoreCase("String")){
    		fsOutSQL = fsOutSQL + "(" + fsLength + ")";
    	
    	}else{
			//----------------------------------------
			// If the integer flag is set, then skip length
			// and decimals - this prevents the parenthesized
			// syntax from being generated
			//----------------------------------------
    		int fnNoLengthInt = 0;
   			if(goCurrDatabaseEngine.getIntegerSpecifyNoDecimalFlag() == 1){
   				// Column is an integer type.
   				if(fsBackendDataType.equalsIgnoreCase("integer") ||
   		    	   fsBackendDataType.equalsIgnoreCase("bigint")){
   					fnNoLengthInt = 1;
   				}
   			}
   			
   			if(fnNoLengthInt != 1){
				fsOutSQL = fsOutSQL + "(" + fsLength;
				// The decimals text must parse as an int, or parseInt throws
				// NumberFormatException. For example, length "10" and decimals "2" give "(10,2) ",
				// and decimals "0" gives "(10) ".
				int fnTemp = Integer.parseInt(fsDecimals);
				if(fnTemp > 0){
					fsOutSQL = fsOutSQL + "," + fsDecimals + ") ";
				}else{
					fsOutSQL = fsOutSQL + ") ";
				}
 			}
			
			//----------------------------------------
			// Add the engine's identity fragment for an
			// auto-increment column.
			//----------------------------------------
			if(fsIdentity.equalsIgnoreCase("Y")){
	    		fsOutSQL = fsOutSQL +  " " + goCurrDatabaseEngine.getSqlIdentityFragment() + " ";
			}
    	
    	} // end if/elseif/else
    				
		//----------------------------------------
		// Default value: not specified on an increment.
		//----------------------------------------
    	if((fsIdentity.equalsIgnoreCase("Y")) || (fsDefaultValue.equalsIgnoreCase(""))){
    		// No default on an identity column, or when the domain has none.
    	}else{
    		fsOutSQL = fsOutSQL + " default " + fsDefaultValue + " ";
    	}
    	
		//----------------------------------------
    	// Nullable or not.
		//----------------------------------------
     	if(fsNullable.equalsIgnoreCase("NOT NULL")){
     		fsOutSQL = fsOutSQL + " NOT NULL ";
     	}
		return fsOutSQL;
    	
	}
			
	
	/*
	**-----------------------------------------------------------------------------
	** Description: ALTER TABLE ... ADD for one attribute.
	**-----------------------------------------------------------------------------
	*/
	public String fAddOneAttrib(TheEntity foInEntity, TheAttribute foInAttribute){
		goLog.fWriteToLog(1, "TheSQLGenerator.fAddOneAttrib");
    	String fsOutSQL = "";
    	String fsSchemaNm = "";
		String fsLogicalTableNm = "";
		
		String fsBlockSuffix = "";
		
		// Initialization.
		fsBlockSuffix = fCalcBlockSuffix();
		
		// Pull the external info from defaults.
		fsSchemaNm = foInEntity.getSchemaName();

		fsLogicalTableNm = foInEntity.getLogicalName();

    	//----------------------------------------
		// ALTER TABLE xx ADD       
    	//----------------------------------------
    	fsOutSQL = fsOutSQL + "ALTER TABLE ";
    	fsOutSQL = fsOutSQL + fCalcSchemaNm(fsSchemaNm);
    	fsOutSQL = fsOutSQL + fsLogicalTableNm;
    	
    	//----------------------------------------
		// <Column> etc in one shot:
    	//----------------------------------------
    	fsOutSQL = fsOutSQL + " ADD ";   
    	fsOutSQL = fsOutSQL + fSpecifyOneAttrib(foInAttribute);
    	
    	//----------------------------------------
		// Block suffix/newline.
    	//----------------------------------------
    	fsOutSQL = fsOutSQL + fsBlockSuffix;
    	
    	// Done.
		return fsOutSQL;
    	
	}
	
	/*
	**-----------------------------------------------------------------------------
	** Description: Returns the schema name followed by ".", when the engine
	**  requires a schema and one is set; engine 3 gets the name in quotes.
	**-----------------------------------------------------------------------------
	*/
	private String fCalcSchemaNm(String fsInSchemaNm){
		
		String fsOutSQL = "";

		/*
		** Assemble <something> and ".", if needed.
		*/
		if(goCurrDatabaseEngine.getSchemaRequiredFlag() == 1){
			
		    if(!fsInSchemaNm.equalsIgnoreCase("")){

			 	// Quote the schema name for engine 3.
			    if(goCurrDatabaseEngine.getIndexNum() == Main.knDatabaseEngineIndex_Postgress){
			    	fsOutSQL = fsOutSQL + "\"";
			    }
			    fsOutSQL =  fsOutSQL + fsInSchemaNm;
			    if(goCurrDatabaseEngine.getIndexNum() == Main.knDatabaseEngineIndex_Postgress){
			    	fsOutSQL = fsOutSQL + "\"";
			    }
			    fsOutSQL =  fsOutSQL + ".";
		    	
		    }
		}
		    	
		// Done.    	
    	return fsOutSQL;
		
	}

	/*
	**-----------------------------------------------------------------------------
	** Description: ALTER TABLE ... DROP COLUMN for one attribute.
	**-----------------------------------------------------------------------------
	*/
	public String fDropOneAttribute(TheEntity foInEntity, TheAttribute foInAttribute){
		goLog.fWriteToLog(1, "TheSQLGenerator.fDropOneAttribute");
		String fsOutSQL = "";
		String fsSchemaNm = "";		
		String fsLogicalTableNm = "";
		
    	//----------------------------------------
		// ALTER TABLE xx drop varcharfield      
    	//----------------------------------------
    	
		String fsBlockSuffix = "";
		
		// Initialization.
		fsBlockSuffix = fCalcBlockSuffix();
		
		// Pull the external info from defaults.
		fsSchemaNm = foInEntity.getSchemaName();

		fsLogicalTableNm = foInEntity.getLogicalName();
    	
    	fsOutSQL = fsOutSQL + "ALTER TABLE ";
    	fsOutSQL = fsOutSQL + fCalcSchemaNm(fsSchemaNm);
    	fsOutSQL = fsOutSQL + fsLogicalTableNm;
    	fsOutSQL = fsOutSQL + " DROP COLUMN ";
    	fsOutSQL = fsOutSQL + foInAttribute.getAttributeNameByPos(Main.knEditAttribCol_AttribNm);

		// Block suffix.
		fsOutSQL = fsOutSQL + fsBlockSuffix;
		
    	//----------------------------------------
		// String terminator.
    	//----------------------------------------
    	fsOutSQL = fsOutSQL + "\n";

		// Done.
		return fsOutSQL;
    	
	}
	
	/*
	**-----------------------------------------------------------------------------
	** Description: ALTER TABLE statement that changes the length of one attribute.
	*/
	public String fModifyLengthOneAttribute(TheEntity foInEntity, TheAttribute foInAttribute){
		goLog.fWriteToLog(1, "TheSQLGenerator.fModifyLengthOneAttribute");
		String fsOutSQL = "";
		String fsSchemaNm = "";		
		String fsLogicalTableNm = "";
		String fsLength = "";
		String fsDataDomain = "";
		TheDataDomain foDataDomain = null;
		String fsBackendDataType = "";
		
		// Initialization.
		String fsBlockSuffix = fCalcBlockSuffix();
		
		// Pull the external info from defaults.
		fsSchemaNm = foInEntity.getSchemaName();

		fsLogicalTableNm = foInEntity.getLogicalName();
		
     	//----------------------------------------
		// Write all of the ALTER TABLE info with line continuation.      
     	//----------------------------------------
    	fsOutSQL = fsOutSQL + "ALTER TABLE ";
    	fsOutSQL = fsOutSQL + fCalcSchemaNm(fsSchemaNm);
    	fsOutSQL = fsOutSQL + fsLogicalTableNm;
    	
    	//----------------------------------------
		// The verb depends on the database engine.
    	//----------------------------------------
    	if(goCurrDatabaseEngine.getAlterLenUseAlterNotModifyFlag() == 1){
        	fsOutSQL = fsOutSQL + " ALTER COLUMN ";
    	}else{
    		 fsOutSQL = fsOutSQL + " MODIFY ";
    	}
    	
    	//----------------------------------------
		// Column name.
    	//----------------------------------------
    	fsOutSQL = fsOutSQL + foInAttribute.getAttributeNameByPos(Main.knEditAttribCol_AttribNm);
    	fsOutSQL = fsOutSQL + " ";
    	
		/*
     	** Specify the data-type specificity.
    	*/
    	fsDataDomain = foInAttribute.getAttributeNameByPos(Main.knEditAttribCol_DataType);
    	foDataDomain = goParentFrame.getProjectDataDomainList().getDataDomainListElementByName(fsDataDomain);
        	
		// Specify data type.
		int fnBackendCd = goCurrDatabaseEngine.getIndexNum();
		fsBackendDataType = foDataDomain.getDataDomainForwardList(fnBackendCd);
    	fsOutSQL = fsOutSQL + fsBackendDataType;
    	
		// Length for String.
    	fsLength = foInAttribute.getAttributeNameByPos(Main.knEditAttribCol_Length);
    	// Parentheses with the length are always written, whatever the domain type, so this
    	// statement is meant for length-bearing types.
    	fsOutSQL = fsOutSQL + "(" + fsLength + ")";
    	
		//----------------------------------------
		// Block suffix.
    	//----------------------------------------
    	fsOutSQL = fsOutSQL + fsBlockSuffix;
    	
    	//----------------------------------------
		// String terminator.
    	//----------------------------------------
    	fsOutSQL = fsOutSQL + "\n";
    	
		// Done.
		return fsOutSQL;
    	
	}
	
	
	/*
	**-----------------------------------------------------------------------------
	** Description: A simple way to do this is to:
    **	- Rename the OLD field to *_OLD
    **	- Add the NEW field with the short name
    **	- Go forget about the data because it is too much of a pain to figure out 
    **  exactly what conversion is required (or might not even be possible) and
    **	- Drop the *_OLD field.
    **
    **	We do a little bit better than that and make an attempt to move the data
    **	between the two fields, leaving the programmer or DBA to examine the contents
    **	in order to make sure that the conversion didn't cause a data loss. 
	*/
	public String fModifyAttributeWithDataBackup(
			TheEntity foInEntityMaster, TheAttribute foInMasterAttribute){
		
		goLog.fWriteToLog(1, "TheSQLGenerator.fModifyAttributeWithDataBackup");
		int	fnBackendCd = -1;
		String fsOutSQL = "";		
		String fsSchemaNm = "";
		String fsLogicalTableNm = "";
		String fsAttributeNm = "";
		String fsAttributeNm_OLD = "";
    	String fsDataDomain = "";
    	String fsParentDataType = "";
 		String fsLength = "";
		String fsDecimals = "";
		TheDataDomain foDataDomain = null;
		
		// Initialization.
		String fsBlockSuffix = fCalcBlockSuffix();
		
		// Data domain lookups for the attribute.
    	fsDataDomain = foInMasterAttribute.getAttributeNameByPos(Main.knEditAttribCol_DataType);
		fsLength = foInMasterAttribute.getAttributeNameByPos(Main.knEditAttribCol_Length);
		fsDecimals = foInMasterAttribute.getAttributeNameByPos(Main.knEditAttribCol_Decimals);
    	foDataDomain = goParentFrame.getProjectDataDomainList().getDataDomainListElementByName(fsDataDomain);
    	fsParentDataType = foDataDomain.getDataDomainNameByPos(Main.knColDataDomain_Parent);

		// Pull the external info from defaults.
		fsSchemaNm = foInEntityMaster.getSchemaName();

		fsLogicalTableNm = foInEntityMaster.getLogicalName();
		fsAttributeNm = foInMasterAttribute.getAttributeNameByPos(Main.knEditAttribCol_AttribNm);
		// The backup column is the original name plus "_OLD", e.g. "Price" becomes "Price_OLD". A
		// column already named that way in the table would collide.
		fsAttributeNm_OLD = fsAttributeNm + "_OLD";
	
		//----------------------------------------
		// In order to have a data-friendly ALTER COLUMN, we have to first
		// RENAME the attribute to "*_OLD" with a backend-specific verb.
		//----------------------------------------
		fnBackendCd = goCurrDatabaseEngine.getIndexNum();
		// Exactly one rename form is written for each engine that can forward engineer; PostgreSQL
		// shares Oracle's RENAME COLUMN form.
		if(fnBackendCd == Main.knDatabaseEngineIndex_MsSqlServer){

			fsOutSQL = fsOutSQL + "sp_rename ";
			fsOutSQL = fsOutSQL + "'";
    		fsOutSQL = fsOutSQL + fCalcSchemaNm(fsSchemaNm);
	    	fsOutSQL = fsOutSQL + fsLogicalTableNm;
	    	fsOutSQL = fsOutSQL + ".";
	    	fsOutSQL = fsOutSQL + fsAttributeNm;
			fsOutSQL = fsOutSQL + "', '";
	    	fsOutSQL = fsOutSQL + fsAttributeNm_OLD;
	    	fsOutSQL = fsOutSQL + "', 'COLUMN' ";
			fsOutSQL = fsOutSQL + fsBlockSuffix;
		}
		
		if(fnBackendCd == Main.knDatabaseEngineIndex_Oracle || fnBackendCd == Main.knDatabaseEngineIndex_Postgress){

			fsOutSQL = fsOutSQL + "ALTER TABLE ";
	    	fsOutSQL = fsOutSQL + fCalcSchemaNm(fsSchemaNm);
	    	fsOutSQL = fsOutSQL + fsLogicalTableNm;
	    	fsOutSQL = fsOutSQL + " RENAME COLUMN ";
	    	fsOutSQL = fsOutSQL + fsAttributeNm;
	    	fsOutSQL = fsOutSQL + " TO ";
	    	fsOutSQL = fsOutSQL + fsAttributeNm_OLD;
			fsOutSQL = fsOutSQL + fsBlockSuffix;
		}
		
		if(fnBackendCd == Main.knDatabaseEngineIndex_MySql){

			fsOutSQL = fsOutSQL + "ALTER TABLE ";
			fsOutSQL = fsOutSQL + "`";
	    	fsOutSQL = fsOutSQL + fCalcSchemaNm(fsSchemaNm);
	    	fsOutSQL = fsOutSQL + fsLogicalTableNm;
			fsOutSQL = fsOutSQL + "`";
	    	fsOutSQL = fsOutSQL + " CHANGE ";
			fsOutSQL = fsOutSQL + "`";
	    	fsOutSQL = fsOutSQL + fsAttributeNm;
			fsOutSQL = fsOutSQL + "` `";
	    	fsOutSQL = fsOutSQL + fsAttributeNm_OLD;
			fsOutSQL = fsOutSQL + "` ";
			  			
			// This rename form restates the column type, so the type and length are rebuilt from
			// the domain. Constraints, defaults and identity are left off the renamed column.
			String fsBackendDataType = foDataDomain.getDataDomainForwardList(fnBackendCd);
			fsOutSQL = fsOutSQL + fsBackendDataType + "";
			if(fsParentDataType.equalsIgnoreCase("String")){
				fsOutSQL = fsOutSQL + "(" + fsLength + ")";
			}else{
				fsOutSQL = fsOutSQL + "(" + fsLength;
				// As in fSpecifyOneAttrib, the decimals text must parse as an int. Non-String
				// types here always get parentheses, with no integer exception.
				int fnTemp = Integer.parseInt(fsDecimals);
				if(fnTemp > 0){
					fsOutSQL = fsOutSQL + "," + fsDecimals + ") ";
				}else{
					fsOutSQL = fsOutSQL + ") ";
				}
			}
			
			// Leaves off all constraints.		
			fsOutSQL = fsOutSQL + fsBlockSuffix;
		}
		
		//----------------------------------------
		// Call ADD which takes into account the data type
    	//----------------------------------------
    	fsOutSQL = fsOutSQL + fAddOneAttrib(foInEntityMaster, foInMasterAttribute);
    	
		//----------------------------------------
		// Update the new field's value.
    	//----------------------------------------
    	fsOutSQL = fsOutSQL + "UPDATE ";
    	fsOutSQL = fsOutSQL + fCalcSchemaNm(fsSchemaNm);
    	fsOutSQL = fsOutSQL + fsLogicalTableNm;
    	fsOutSQL = fsOutSQL + " SET ";
    	fsOutSQL = fsOutSQL + fsAttributeNm; 
    	fsOutSQL = fsOutSQL + " = ";
    	// The copy relies on the engine's implicit conversion from the old type. Rows that cannot
    	// convert make the UPDATE fail, and the DROP after it should only run once the copy has
    	// been checked.
    	fsOutSQL = fsOutSQL + fsAttributeNm_OLD;
    	fsOutSQL = fsOutSQL + fsBlockSuffix;
    	
		//----------------------------------------
		// Drop the old column.
    	//----------------------------------------
    	fsOutSQL = fsOutSQL + "ALTER TABLE ";
    	fsOutSQL = fsOutSQL + fCalcSchemaNm(fsSchemaNm);
    	fsOutSQL = fsOutSQL + fsLogicalTableNm;
    	fsOutSQL = fsOutSQL + " DROP COLUMN ";
    	fsOutSQL = fsOutSQL + fsAttributeNm_OLD;
		fsOutSQL = fsOutSQL + fsBlockSuffix;

    	//----------------------------------------
		// String terminator.
    	//----------------------------------------
    	fsOutSQL = fsOutSQL + "\n";
		
		// Done.
		return fsOutSQL;
    	
	}
	
}
