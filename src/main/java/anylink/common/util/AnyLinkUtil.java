/*
 * Reads the code and display name of AnyLink domain objects. It tests the object's type in a fixed
 * order, calls the matching getter, and falls back to toString for any other type. The info form
 * joins the two as "code (name)". The array variants apply the single-object methods to each
 * element in input order. A null object matches none of the types and throws NullPointerException
 * at the toString fallback.
 */
package anylink.common.util;

import anylink.common.object.Application;
import anylink.common.object.BatchApplication;
import anylink.common.object.BatchFile;
import anylink.common.object.BatchTx;
import anylink.common.object.Institution;
import anylink.common.object.Kind;
import anylink.common.object.Tx;

import java.util.ArrayList;

public class AnyLinkUtil {
	
	/**
	 * 
	 * @param alObj
	 * @return
	 */
	public static String getCodeOfAnyLinkObject ( Object alObj ) {
		String alObjCode = null;
		if ( alObj instanceof Institution ) {
			Institution inst = (Institution)alObj;
			alObjCode = inst.getInst_code();
		} else if ( alObj instanceof Application ) {
			Application appl = (Application)alObj;
			alObjCode = appl.getAppl_code();
		} else if ( alObj instanceof BatchApplication ) {
			BatchApplication batchAppl = (BatchApplication)alObj;
			alObjCode = batchAppl.getAppl_code();
		}  else if ( alObj instanceof Kind ) {
			Kind kind = (Kind)alObj;
			// For Kind the code is the rep_kind_code value.
			alObjCode = kind.getRep_kind_code();
		} else if ( alObj instanceof Tx ) {
			Tx tx = (Tx)alObj;
			alObjCode = tx.getTx_code();
		} else if ( alObj instanceof BatchTx ) {
			BatchTx batchTx = (BatchTx)alObj;
			alObjCode = batchTx.getTx_code();
		} else if ( alObj instanceof BatchFile ) {
			BatchFile batchFile = (BatchFile)alObj;
			// For BatchFile the file code serves as code and the file description serves as name.
			alObjCode = batchFile.getFile_code();
		} else {
			alObjCode = alObj.toString();
		}
		return alObjCode;
	}
	
	/**
	 * 
	 * @param alObj
	 * @return
	 */
	public static String getNameOfAnyLinkObject ( Object alObj ) {
		String alObjName = null;
		if ( alObj instanceof Institution ) {
			Institution inst = (Institution)alObj;
			alObjName = inst.getInst_name();
		} else if ( alObj instanceof Application ) {
			Application appl = (Application)alObj;
			alObjName = appl.getAppl_name();
		} else if ( alObj instanceof BatchApplication ) {
			BatchApplication batchAppl = (BatchApplication)alObj;
			alObjName = batchAppl.getAppl_name();
		}  else if ( alObj instanceof Kind ) {
			Kind kind = (Kind)alObj;
			alObjName = kind.getName();
		} else if ( alObj instanceof Tx ) {
			Tx tx = (Tx)alObj;
			alObjName = tx.getName();
		} else if ( alObj instanceof BatchTx ) {
			BatchTx batchTx = (BatchTx)alObj;
			alObjName = batchTx.getName();
		} else if ( alObj instanceof BatchFile ) {
			BatchFile batchFile = (BatchFile)alObj;
			alObjName = batchFile.getFile_desc();
		} else {
			alObjName = alObj.toString();
		}
		return alObjName;
	}
	
	/**
	 * 
	 * @param alObj
	 * @return
	 */
	public static String getInfoOfAnyLinkObject ( Object alObj ) {
		StringBuffer sb = new StringBuffer ();
		// Code "A01" and name "Alpha" give "A01 (Alpha)". A null code or name is appended as the
		// text "null".
		String alObjInfo = sb.append(getCodeOfAnyLinkObject(alObj)).append(" (").append(getNameOfAnyLinkObject(alObj)).append(")" ).toString();
		return alObjInfo;
	}
	
	/**
	 * 
	 * @param alObjs
	 * @return
	 */
	public static String[] getCodesOfAnyLinkObject ( Object[] alObjs ) {
		ArrayList infos = new ArrayList ();
		for ( int i = 0; i < alObjs.length; i ++ ) {
			String alObjCode = getCodeOfAnyLinkObject(alObjs[i]);
			infos.add ( alObjCode );
		}
	// The result has the same length and order as the input; a null array throws
	// NullPointerException.
	return (String[])( String[] )infos.toArray(new String[0]);
	}
	
	/**
	 * 
	 * @param alObjs
	 * @return
	 */
	public static String[] getNamesOfAnyLinkObject ( Object[] alObjs ) {
		ArrayList infos = new ArrayList ();
		for ( int i = 0; i < alObjs.length; i ++ ) {
			String alObjName = getNameOfAnyLinkObject(alObjs[i]);
			infos.add ( alObjName );
		}
	return (String[])( String[] )infos.toArray(new String[0]);
	}
	
	/**
	 * 
	 * @param alObjs
	 * @return
	 */
	public static String[] getInfosOfAnyLinkObject ( Object[] alObjs ) {
		ArrayList infos = new ArrayList ();
		for ( int i = 0; i < alObjs.length; i ++ ) {
			String alObjInfo = getInfoOfAnyLinkObject(alObjs[i]);
			infos.add ( alObjInfo );
		}
	return (String[])( String[] )infos.toArray(new String[0]);
	}
}
