/*
 * Loads user preferences from UserPreferences.ini, in an IxmeLor folder under the user's
 * AppData\Local directory, as one lazily created shared instance. Reads go through getPref, which
 * records the supplied default whenever a key is missing or empty. Changes from setPref stay in
 * memory until savePropsToFile writes the whole set back to the same file. getLabelProperties
 * reloads from disk, replacing the in-memory set.
 */
package com.IxmeLor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.swing.JOptionPane;

public class SingletonAppProperties {
   
   private SingletonLocalLog goLog = null;
   
   private Properties           goProp = null;
   
   /**
    * Full path of the preferences file, set on every load before the file is opened, so saving
    * works even when the file did not exist yet.
    */
   private String  gsFileName = ""; 

   private String  gsUserDir = ""; 
   
   private static SingletonAppProperties single_instance = null;
   
   private SingletonAppProperties() {
	      goLog              = SingletonLocalLog.getInstance();
     
	      try {
	    	  this.loadPropsFromFile();
		      }
	      catch (IOException e)
	      { 
	    	 System.out.println("IOException: property file '" + gsFileName
	                            + "' not found in the classpath");
	    	 fDisplayFileNotFound();
	      }
    }
   
   private void fDisplayFileNotFound(){
	   JOptionPane.showMessageDialog(null, "File " + gsFileName + "Not Found", "File Not Found", JOptionPane.QUESTION_MESSAGE);
   }
   
   /**
    * Reloads the file into a new Properties object, so values set with setPref but not yet saved
    * are discarded.
    */
   public Properties getLabelProperties() {
	   try {
		    this.loadPropsFromFile();
	   }
	   catch (IOException e)
	   { 
		  System.out.println("IOException: property file '" + gsFileName
                             + "' not found in the classpath");
		  fDisplayFileNotFound();
	   }
	   
       return goProp;
   }
   
   /**
    * Any error while opening or reading is caught here and logged, leaving goProp empty so every
    * getPref call falls back to its default.
    */
   private void loadPropsFromFile() throws IOException {

       String		fsAppDataDir	  = "";
       
       goProp = new Properties();

       try {	
    	   gsUserDir = System.getProperty("user.home");
    	   
    	   // Create directory if not present
    	   fsAppDataDir = gsUserDir;
    	   fsAppDataDir = fsAppDataDir + "\\AppData\\Local";
    	   fsAppDataDir = fsAppDataDir + "\\IxmeLor";
	       File foDirPath = new File(String.valueOf(fsAppDataDir));
	       // mkdir creates only the last directory level; the AppData\Local parent must already
	       // exist.
	       if (foDirPath.exists() == false)	{
	    	   foDirPath.mkdir();
	       }
	       
    	   // Open the preferences file
    	   gsFileName = "UserPreferences.ini";
    	   gsFileName = fsAppDataDir + "/" + gsFileName;
    	   
    	   FileInputStream foFIS = new FileInputStream(gsFileName);	
    	   goProp.load(new InputStreamReader(foFIS, "UTF-8"));
    	     	       
       } catch (Exception e) {
           System.out.println("Exception2: "+ e);
           goLog.fWriteToLog(1, "SingletonAppProperties.loadPropsFromFile - File Not Found, Creating Default");
       } 
   }
   
   /**
    * A missing or empty value is replaced by the default and stored, so the next savePropsToFile
    * writes it out; e.g. getPref("Lang", "EN") on an empty set returns "EN".
    */
   public String getPref(String fsInKeyValue, String fsInDefault) 
	   { 
	       String fsTemp = goProp.getProperty(fsInKeyValue);

	       if (fsTemp == null || fsTemp.isEmpty())
	    	   {
	    	      goProp.setProperty(fsInKeyValue, fsInDefault);
	    	      fsTemp = fsInDefault;
	    	   }

	      return fsTemp;
	   }           
   
   public void setPref(String fsInKeyValue, String fsInNewValue) {
	      goProp.setProperty(fsInKeyValue, fsInNewValue);
	   }		   
   
   /**
    * Overwrites the file with every key currently held; write errors are only printed.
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
    * Creates the instance on the first call, which loads the file; later calls return that same
    * object.
    */
   public static SingletonAppProperties getInstance() 
   {
        
	   if (single_instance == null) 
       {
              single_instance = new SingletonAppProperties();
       }
       
	   return single_instance;
   }
   
   
}
