package com.IxmeLor;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter for a JFileChooser: folders are shown so the user can move around, and files are shown
 * when their extension is one of the given ones, ignoring case.
 */
public class UtilExtensionFileFilter extends FileFilter {

	private SingletonLocalLog goLog = null;
	private String gsDescription = "";
	private String[] gsExtensions = null;

	public UtilExtensionFileFilter(String fsInDescription, String[] fsInExtensions) {
		goLog = SingletonLocalLog.getInstance();
		goLog.fWriteToLog(1, "UtilExtensionFileFilter.UtilExtensionFileFilter");
		gsDescription = fsInDescription;
		gsExtensions = fsInExtensions;
	}

	public boolean accept(File foInFile) {
		if (foInFile.isDirectory()) {
			return true;
		}
		String fsFileNm = foInFile.getName();
		// An empty extension list shows folders only.
		for (int fnCtr = 0; fnCtr < gsExtensions.length; fnCtr++) {
			String fsSuffix = "." + gsExtensions[fnCtr];
			// The dot is added so "pdf" matches "a.PDF" but not "apdf". The strict length check
			// also turns away a name that is only the suffix, such as ".pdf".
			if (fsFileNm.length() > fsSuffix.length()
					&& fsFileNm.substring(fsFileNm.length() - fsSuffix.length()).equalsIgnoreCase(fsSuffix)) {
				return true;
			}
		}
		return false;
	}

	public String getDescription() {
		return gsDescription;
	}
}
