/*
 * Holds a version string and an erd string, and compares a caller's dotted erd against the stored
 * one.
 */
package anylink.common.object;

import anylink.common.base.Logger;

public class AnyLinkVersion {
	String version;
	String erd;
	Boolean checkedErd = null;

	/**
	 * Accepts any version.
	 */
	public boolean checkVersion(String version) {
		return true;
	}
	
	/**
	 * Returns true when inputErd is at or below erd, comparing dot-separated parts as integers and
	 * treating missing erd parts as 0. With erd 3.2, input 3.1.5 gives true and 3.2.1 gives false.
	 * The first result is cached and returned for every later input.
	 */
	public boolean checkErd(String inputErd) {
		if (erd == null)
			return false;
		
		if (checkedErd != null)
			return checkedErd;
		
		Logger.debug("inputErd["+inputErd+" erd["+erd+"]");
		String[] tokenInputErd = inputErd.split("[.]");
		String[] tokenErd = erd.split("[.]");
		for (int i=0; i<tokenInputErd.length; i++) {
			int erdPart = i < tokenErd.length ? Integer.parseInt(tokenErd[i]) : 0;
			if (Integer.parseInt(tokenInputErd[i]) < erdPart) {
				checkedErd = true; 
				return true;
			}
			else if (Integer.parseInt(tokenInputErd[i]) > erdPart) {
				checkedErd = false; 
				return false;
			}
		}
		checkedErd = true;
		return true;
	}
	
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getErd() {
		return erd;
	}
	public void setErd(String erd) {
		this.erd = erd;
	}
	
}
