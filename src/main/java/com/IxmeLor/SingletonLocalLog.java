/*
 * Keeps a daily log under the user's home folder at AppData\Local\IxmeLor\log, one yyyyMMdd.log
 * file per day. The first getInstance call builds the only instance. That call creates the folders
 * and today's file, writes two startup lines, then deletes files in the folder not modified for
 * seven days. After that, each fWriteToLog call appends one timestamped line if the level passes
 * the threshold.
 */
package com.IxmeLor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SingletonLocalLog {
	/**
	 * Threshold: a message is written when its level is at or below this, so the default 1 keeps
	 * INFO, WARN, ERROR and FATAL and drops DEBUG (2) and TRACE (3).
	 */
	private int			gnLogLevel			= 1;
	private String 		gsLogPath			= "";
	private String 		gsLogPathAndFile	= "";
	
	private static SingletonLocalLog single_instance = null;
	
	private SingletonLocalLog() {
		// this constructor only called once
		fCreateLogFile();
		// Purge must follow creation because it lists gsLogPath, which fCreateLogFile sets;
		// today's file was just written, so it survives.
		fPurgeLogFiles();
	}
	
	private void fPurgeLogFiles() {
		// delete log files not modified in the last 7 days
		int fnCtr;
		Date fdCurrentDate = new Date();
		Calendar foCal = Calendar.getInstance();
		foCal.setTime(fdCurrentDate);
		// A file whose lastModified millisecond count is below now minus seven days is deleted; a
		// failed delete is ignored.
		foCal.add(Calendar.DAY_OF_MONTH, -7);
		Date fdCurrentDateLess7 = foCal.getTime();

		File foDirectory = new File(gsLogPath);
		File[] foFileList = foDirectory.listFiles();
		int fnMax = foFileList.length;
		for (fnCtr = 0; fnCtr < fnMax; fnCtr ++) {
			File foOneFile = foFileList[fnCtr];
			if (foOneFile.lastModified() < fdCurrentDateLess7.getTime()) {
				foOneFile.delete();
			}
		}
	}

	public void SetLogLevel(String fsInLogLevel)
	//this is to reset the log level from the default
	{
		// Non-numeric text makes parseInt throw and leaves the old level in place.
		gnLogLevel = Integer.parseInt(fsInLogLevel);
	}

	private void fCreateLogFile() 	{
		/* create the local log file when called, and log the application startup */
		String 				fsUserDir 		= "";
		fsUserDir = System.getProperty("user.home");
		gsLogPath = fsUserDir;
		
		gsLogPath = gsLogPath + "\\AppData\\Local";
		gsLogPath = gsLogPath + "\\IxmeLor";
		File foDirPath = new File(String.valueOf(gsLogPath));
		if (!foDirPath.exists()) {
			foDirPath.mkdir();
		}

		gsLogPath = gsLogPath + "\\log";
		File foDirectory = new File(gsLogPath);
		if (!foDirectory.exists()) {
			foDirectory.mkdir();
		}
		
		DateFormat foDateFormat = new SimpleDateFormat("yyyyMMdd");
		Date foDate = new Date();

		// The name is fixed at construction, so a run that passes midnight keeps writing to its
		// starting day's file.
		gsLogPathAndFile = gsLogPath + "\\" + foDateFormat.format(foDate) + ".log";
		File foFile = new File(String.valueOf(gsLogPathAndFile));
		try{
			if (!foFile.exists()){
				foFile.createNewFile();
			}
		fWriteToLog(1, "********************");
		fWriteToLog(1, "Application Start up");
		}catch(IOException e){
			e.printStackTrace();
			// A log file that can't be created ends the process with status -1.
			System.exit(-1);
		}
	}

	public void fWriteToLog(int fnInLogLevel, String fsInLogMsg) 	{
		String		fsOutLine	= "";
		String 		fsLevel		= "";
		String 		fsTAB		= "    ";

		if (fnInLogLevel <= gnLogLevel) 	{
			DateFormat foDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date foDate = new Date();
			fsOutLine = fsOutLine + foDateFormat.format(foDate) + fsTAB ;
			// Level 0, or any other unlisted value that passes the threshold, is labelled NONE.
			switch	(fnInLogLevel) 		{
			case 3:
				fsLevel = "TRACE";
				break;
			case 2:
				fsLevel = "DEBUG";
				break;
			case 1:
				fsLevel = "INFO";
				break;
			case -1:
				fsLevel = "WARN";
				break;
			case -2:
				fsLevel = "ERROR";
				break;
			case -3:
				fsLevel = "FATAL";
				break;
			default:
				fsLevel = "NONE";
				break;
			}
			fsOutLine = fsOutLine + fsLevel + fsTAB;
			fsOutLine = fsOutLine + fsInLogMsg;

			// Each call opens the file in append mode and closes it, so the line is on disk on
			// return; an IOException is printed and the line is lost.
			try (FileWriter foFileWriter = new FileWriter(gsLogPathAndFile, true);
				BufferedWriter foBuffWriter = new BufferedWriter(foFileWriter); 
				PrintWriter foPrintWriter = new PrintWriter(foBuffWriter)) {
				foPrintWriter.println(fsOutLine);
			} catch (IOException e) {
				e.printStackTrace();
			}
		};
	};

	public static SingletonLocalLog getInstance() //static method to create instance of Singleton class
	{
		if (single_instance == null) single_instance = new SingletonLocalLog();
		return single_instance;
	}
	
}
