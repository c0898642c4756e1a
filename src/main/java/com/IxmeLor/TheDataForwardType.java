/*
 * Holds three strings addressed by position: 0 for the data domain, 1 for the database name and 2
 * for the database datatype, so callers can read and write them in a loop over the index.
 */
package com.IxmeLor;

//< Class implementation >
public class TheDataForwardType {

    private GuiBaseFrame goParentFrame = null;
    private String m_sDataDomain = "";
    private String m_sDatabaseName = "";
    private String m_sDatabaseDatatype = "";

    //================================================================================================ constructor
    public TheDataForwardType(GuiBaseFrame foInFrame ) {
        goParentFrame = foInFrame;
    }//end constructor

    //===================================================================================================== getDataForwardByPos
    public String getDataForwardByPos(int fnInIndex) {
        String fsReturn = "";
        // The tests are independent, so any index other than 0, 1 or 2 matches none of them and
        // the empty string is returned.
        if( fnInIndex == 0 ) fsReturn = m_sDataDomain ;
        if( fnInIndex == 1 ) fsReturn = m_sDatabaseName ;
        if( fnInIndex == 2 ) fsReturn = m_sDatabaseDatatype ;
        return fsReturn;
    }//end getDataForwardByPos

    //===================================================================================================== setDataForwardByPos
    public void setDataForwardByPos(int fnInIndex, String fsInValue) {
        // An out-of-range index changes nothing, and a null value is stored as given.
        if( fnInIndex == 0 ) m_sDataDomain = fsInValue;
        if( fnInIndex == 1 ) m_sDatabaseName = fsInValue;
        if( fnInIndex == 2 ) m_sDatabaseDatatype = fsInValue;
    }//end setDataForwardByPos

}//end class
