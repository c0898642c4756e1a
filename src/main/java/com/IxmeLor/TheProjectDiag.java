/*
 * Records one diagram of a project: its name, id, file path, version number, locked flag and type
 * code, with the type code defaulting to 1. Entries order by name ignoring case, the same order
 * TheProject uses to sort its list.
 */
package com.IxmeLor;

public class TheProjectDiag implements Comparable<TheProjectDiag>{
	private String		gsDiagName				= "";
	private String		gsDiagId				= "";
	private String		gsDiagPathFileName		= "";
	private int			gnVersionNum			= 0;
	private int			gnLockedFlag			= 0;
	private int			gnDiagTypeCd			= 1;
	public TheProjectDiag( String fsInDiagPathFileNm, String fsInDiagNm, String fsInDiagId ){
		gsDiagName 			= fsInDiagNm;
		gsDiagPathFileName	= fsInDiagPathFileNm;
		gsDiagId 			= fsInDiagId;
	}
public String getUpperDiagName() {
	return gsDiagName.toUpperCase();
}
	public String getDiagName() {
		return gsDiagName;
	}
	public void setDiagName( String fsInName ) {
		gsDiagName = fsInName;
	}


	public String getDiagPathFileName() {
		return gsDiagPathFileName;
	}
	public void setDiagPathFileName( String fsInName ) {
		gsDiagPathFileName = fsInName;
	}

public String getProjDiagId() {
	return gsDiagId;
}
public void setProjDiagId( String fsInName ) {
	gsDiagId = fsInName;
}
public int getDiagVersionNum() {
	return gnVersionNum;
}
public void setDiagVersionNum( int fnNum ) {
	gnVersionNum = fnNum;
}
public int getLockedFlag() {
	return gnLockedFlag;
}
public void setLockedFlag( int fnNum ) {
	gnLockedFlag = fnNum;
}

public int getDiagTypeCd() {
	return gnDiagTypeCd;
}
public void setDiagTypeCd( int fnNum ) {
	gnDiagTypeCd = fnNum;
}




/**
 * Compares upper-cased names, so "alpha" and "ALPHA" compare equal and "b" follows "A". Both names
 * must be non-null, or toUpperCase throws.
 */
public int compareTo(TheProjectDiag foInDiag) {
	String 	fsDiagNm1 					= "";
	String 	fsDiagNm2 					= "";

	fsDiagNm1 = gsDiagName.toUpperCase();
	fsDiagNm2 = foInDiag.getDiagName().toUpperCase();
return fsDiagNm1.compareTo( fsDiagNm2 );
}

}
