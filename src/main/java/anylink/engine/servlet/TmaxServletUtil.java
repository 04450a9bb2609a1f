/*
 * Validates the four codes of an AnyLink header in two stages. The first stage checks that each
 * code is present and not blank, and the second checks that each cached object it resolved to
 * exists, plus the institution-application group. Each failure throws an AnyLinkException whose
 * type identifies the missing item, checked in the fixed order institution, application, kind,
 * transaction, group.
 */
package anylink.engine.servlet;

import anylink.common.exception.AnyLinkException;
import anylink.common.object.Application;
import anylink.common.object.Group;
import anylink.common.object.Institution;
import anylink.common.object.Kind;
import anylink.common.object.Tx;

public class TmaxServletUtil
{
	public static void checkAnyLinkHeaderCode(String inst_code, String appl_code,
			String kind_code, String tx_code) throws AnyLinkException
	{
		// A code made only of spaces counts as missing, because it is trimmed before its length is
		// checked.
		if ( inst_code==null || inst_code.trim().length()==0 )
			throw new AnyLinkException(103,"inst_code is null!!");
		if ( appl_code==null || appl_code.trim().length()==0 )
			throw new AnyLinkException(104,"appl_code is null!!");
		if ( kind_code==null || kind_code.trim().length()==0 )
			throw new AnyLinkException(105,"kind_code is null!!");
		if ( tx_code==null || tx_code.trim().length()==0 )
			throw new AnyLinkException(106,"tx_code is null!!");
	}

	public static void checkAnyLinkHeaderCodeObject(String inst_code, String appl_code,
			String kind_code, String tx_code, Institution inst, Application appl, Kind kind, Tx tx,
			Group group) throws AnyLinkException
	{
		if ( inst==null )
			throw new AnyLinkException(107,"invalid inst_code : "+inst_code+"!!");
		if ( appl==null )
			throw new AnyLinkException(108,"invalid appl_code : "+appl_code+"!!");
		if ( kind==null )
			throw new AnyLinkException(109,"invalid kind_code : "+kind_code+"!!");
		if ( tx==null )
			throw new AnyLinkException(110,"invalid tx_code : "+tx_code+"!!");
		if ( group==null )
			throw new AnyLinkException(117,"group is null : inst_code = "+inst_code+", appl_code = " + appl_code+"!!");
	}
}
