/*
 * Keeps dialog size preferences in UserDialogProps.ini, in the user's AppData\Local\IxmeLor
 * folder, through one lazily created shared instance. The constructor builds the file path and
 * loads the file. If it cannot be read, two default dialog sizes are seeded and written out at
 * once. getDialogPrefs records a caller's default for any missing key, and savePropsToFile writes
 * the whole set back.
 */
package com.IxmeLor;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.swing.JOptionPane;

public class SingletonDialogSizeProperties {
    
    /**
     * Created once in the constructor and kept for the life of the instance, so loads add to it
     * rather than replacing it.
     */
    private Properties goProp     = null;
    private String     gsFileName = ""; 
    private String     gsUserDir = ""; 
	   
    private static SingletonDialogSizeProperties single_instance = null;
   
    private SingletonDialogSizeProperties() {

        String		  fsAppDataDir	  = "";

        // The path is fixed at construction; later saves always write to this same file.
        gsUserDir  = System.getProperty("user.home");
	    fsAppDataDir  = gsUserDir;
	    fsAppDataDir = fsAppDataDir + "\\AppData\\Local";
	    fsAppDataDir = fsAppDataDir + "\\IxmeLor";
	    gsFileName = "UserDialogProps.ini";
	    gsFileName = fsAppDataDir + "\\" + gsFileName;
	      
    	  goProp = new Properties();
	      
	      try {
	    	  loadPropsFromFile("EN");
	      } catch (IOException e) {
	        	System.out.println("IOException1: property file '" + gsFileName + "' not found in the classpath");
	        	fDisplayFileNotFound();
	      }
    }
   
    /**
     * A read failure does not propagate: the exception is printed and the default file is created
     * instead, so the constructor's catch block is reached only through an IOException thrown
     * before the read.
     */
    private void loadPropsFromFile(String fsInLang) throws IOException {

    	try {	
            FileInputStream foFIS = new FileInputStream(gsFileName);
    	   	goProp.load(new InputStreamReader(foFIS, "UTF-8"));
        } catch (Exception e) {
        	System.out.println("Exception1: "+ e);
        	fCreateDefaultFileWhenMissing();
        } 
    }
   
    private void fDisplayFileNotFound(){
    	JOptionPane.showMessageDialog(null, "File " + gsFileName + "Not Found", "File Not Found", JOptionPane.QUESTION_MESSAGE);
    }
   
    /**
     * Sizes are stored as comma-separated strings such as "800,600"; the file is written
     * immediately, so it exists on the next start.
     */
    private void fCreateDefaultFileWhenMissing(){
     
        goProp.setProperty("DlgEntityEditor","800,600");   
        goProp.setProperty("DlgHelpAbout","700,500");   
 
    	try {
    		FileOutputStream foOutputStream = new FileOutputStream(gsFileName);
    		goProp.store(foOutputStream,"");
    	} catch (Exception e) {
    		System.out.println("Exception1: "+e);
    	} 
    }
           
    /**
     * A missing or empty entry takes the caller's default and records it for the next save; e.g.
     * an absent "DlgX" with default "640,480" returns "640,480".
     */
    public String getDialogPrefs(String fsInKeyDialogNm, String fsInDefault) { 
       
    	String fsTemp = goProp.getProperty(fsInKeyDialogNm);

       	if (fsTemp == null || fsTemp.isEmpty())
    	      {
    	         goProp.setProperty(fsInKeyDialogNm, fsInDefault);
    	         fsTemp = fsInDefault;
    	      }

      return fsTemp;
       
    }           
   
    public void setDialogPrefs(String fsInKeyValue, String fsInNewValue) {
	      goProp.setProperty(fsInKeyValue, fsInNewValue);
    }		   
   
    /**
     * Writes every current key, including defaults recorded by getDialogPrefs, over the file;
     * errors are only printed.
     */
    public void savePropsToFile() {
	   
    	try {
    		FileOutputStream foOutputStream = new FileOutputStream(gsFileName);     
    		goProp.store(foOutputStream,"");  // serialize
    	} catch (Exception e) {
    		System.out.println("Exception1: "+e);
    	} 
	   
    }
       
    /**
     * The first call builds the path and loads the file; every later call returns that instance.
     */
    public static SingletonDialogSizeProperties getInstance() 
    {     
       if (single_instance == null) 
       {
         single_instance = new SingletonDialogSizeProperties();
       }
       
       return single_instance;
    }
      
}
