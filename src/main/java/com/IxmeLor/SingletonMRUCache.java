/*
 * Keeps a bounded most-recently-used list of strings, stored in UserMRUProject.ini under the
 * user's AppData\Local\IxmeLor folder. Construction loads the file through put, and saveMRUtoFile
 * writes it back. In memory, index 0 is the oldest entry and the last index the newest. The file
 * holds the reverse order, so load and save both walk in reverse. All changes go through put, so
 * the list never holds two entries that match ignoring case.
 */
package com.IxmeLor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SingletonMRUCache 
{
	/**
	 * Capacity; put evicts the oldest entry once the size reaches it.
	 */
	private int gnMax = 0;
	private String gsPathFileNm = "";
	private List<String> goMRUList = new ArrayList<String>();

	public SingletonMRUCache(final int fnInCapacity)
	{
		gnMax = fnInCapacity;
		try {
			loadMRUFromFile();
		} catch (IOException e) {
			System.out.println("IOException1: property file '" + gsPathFileNm + "' not found in the classpath");
		}
	}
	
	private void loadMRUFromFile() throws IOException
	{
		String					fsUserDir		= "";
		String					fsLine			= "";
		String					fsAppDataDir		= "";
		BufferedReader 			foBufRdr		= null;
		List<String> 			TempMRUList		= new ArrayList<String>();
		
		try 
		{
			fsUserDir = System.getProperty("user.home");
			fsAppDataDir = fsUserDir;

			fsAppDataDir = fsAppDataDir + "\\AppData\\Local";
			fsAppDataDir = fsAppDataDir + "\\IxmeLor";
			gsPathFileNm = "UserMRUProject.ini";
			gsPathFileNm = fsAppDataDir + "\\" + gsPathFileNm;
			File foDirPath = new File(String.valueOf(fsAppDataDir));
			if (!foDirPath.exists()) {
				foDirPath.mkdir();
			}
			File foFile = new File(String.valueOf(gsPathFileNm));
			try{
				if (!foFile.exists()){
					foFile.createNewFile();
				}
			}catch(IOException e){
				e.printStackTrace();
				System.exit(-1);
			}
			foBufRdr = new BufferedReader(new FileReader(gsPathFileNm));
			
			// The file holds the newest entry first.
			while ((fsLine = foBufRdr.readLine()) != null) 
			{
				TempMRUList.add(fsLine);
			}
			foBufRdr.close();

			// file holds newest first, so add from the end to keep the newest last in the list
			for (int fnCtr = TempMRUList.size()-1; fnCtr >= 0; fnCtr--)
			{
				fsLine = TempMRUList.get(fnCtr);
				// Going through put applies the capacity: with capacity 2 and file lines x, y, z,
				// the puts of z, y, x leave [y, x], which is the two newest with x last.
				put(fsLine);
			}
		} 
		catch (Exception e) 
		{
			System.out.println("Exception3 read: " + e);
			e.printStackTrace();
		}			
	}
	
	public int getMruSize(){
		return goMRUList.size();
	}

	/**
	 * Index 0 is the oldest entry; an out-of-range index throws from List.get.
	 */
	public String getMruEntry(int fnIndex)
	{
		return goMRUList.get(fnIndex);
	}

	/**
	 * Returns the index of a case-insensitive match, or -1 when there is none.
	 */
	private int containsValue(String fsInValue)
	{
		int fnFound = -1;
		String fsTemp = "";
		
		for (int fnCtr = 0; fnCtr < goMRUList.size(); fnCtr++)
		{
			fsTemp = goMRUList.get(fnCtr);
			if (fsTemp.equalsIgnoreCase(fsInValue))
			{
				fnFound = fnCtr;
			}
		}	
		return fnFound;
	}
	
	public void put(String fsInVal)
	{
	    final int fnFoundDex = containsValue(fsInVal);
	    
	    if (fnFoundDex > -1) {
	    	goMRUList.remove(fnFoundDex);
	    	// A repeated value moves to the newest end and keeps the casing just given: [a, b, c]
	    	// after put("B") becomes [a, c, B].
	    	goMRUList.add(fsInVal);
	    }
	    else {
	        if (goMRUList.size() >= gnMax) { // we need to clean the oldest
	        	// When full, the oldest entry is dropped first: with capacity 3, [c, B, d] after
	        	// put("e") becomes [B, d, e].
	        	goMRUList.remove(0);
	        	goMRUList.add(fsInVal);
	        } else {
	        	goMRUList.add(fsInVal);
	        }
	    }
	}
	
	public void saveMRUtoFile()
	{
		String fsTemp = "";

		final File foFile = new File(gsPathFileNm);
		
		BufferedWriter foBufWritr = null;
		try 
		{
			// FileWriter without append replaces the whole file on each save.
			foBufWritr = new BufferedWriter(new FileWriter(foFile));
			for (int fnCtr = goMRUList.size()-1; fnCtr >= 0; fnCtr--)
			{
				fsTemp = goMRUList.get(fnCtr);
				foBufWritr.write(fsTemp);
				foBufWritr.newLine();
			}
			foBufWritr.flush();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				// If opening failed, the writer is still null; the exception from close is
				// swallowed by the empty catch.
				foBufWritr.close();
			} 
			catch(Exception e){}
		}
	}

}
