/*
 * Holds a two-part key made of a kind code and a transaction code, which can be parsed from or
 * rendered as "kind/tx". Equality compares the joined string form, and the hash combines both
 * fields.
 */
package anylink.engine.flow;

import anylink.common.exception.AnyLinkException;

import java.util.StringTokenizer;

public class FlowKey 
{
	public String kindCode;
	public String txCode;
	
	public FlowKey()
	{
			
	}
	
    
    // kindCode/txCode format : "ABCDE/ST50"
    public FlowKey(String key) throws AnyLinkException 
    {
        if (key == null) 
        	throw new AnyLinkException(403, "key is null");
        
        // A result of 0 or less rejects both a key with no slash and one that starts with a slash,
        // such as "/ST50".
        if (key.indexOf('/') <= 0) 
        	throw new AnyLinkException(402,
                    "key must contain '/'");
        
        // StringTokenizer skips empty tokens, so "ABCDE/" yields one token and fails the check
        // below. Tokens after the second are ignored, so "A/B/C" keeps A and B.
        StringTokenizer st = new StringTokenizer(key, "/");
        if (st.countTokens() < 2)
        	throw new AnyLinkException(402,
                    "key must contain txCode after '/'");
        setKindCode(st.nextToken());
        setTxCode(st.nextToken());
    }

    public FlowKey(String kindCode, String txCode) 
    {
        this.kindCode = kindCode;
        this.txCode = txCode;
    }

	public String getKindCode() 
	{
		return kindCode;
	}

	public String getTxCode() 
	{
		return txCode;
	}

	public void setKindCode(String string) 
	{
		kindCode = string;
	}

	public void setTxCode(String string) 
	{
		txCode = string;
	}

	public String getString()
	{
		return kindCode + "/" + txCode;
	}
	
    public String toString() 
    {
        return kindCode + "/" + txCode;
    }

    public boolean equals(Object o) 
    {
        if (this == o) return true;
        if (!(o instanceof FlowKey)) return false;

        final FlowKey flowKey = (FlowKey) o;
        // Keys match when their joined strings match, and a null field shows up as "null" in that
        // string.
        if (!getString().equals(flowKey.getString())) return false;
        return true;
    }

    public int hashCode() 
    {
        int result;
        result = (kindCode != null ? kindCode.hashCode() : 0);
        // Each field contributes 0 when it is null, and the kind code's hash is scaled by 29
        // before the transaction code's hash is added.
        result = 29 * result + (txCode != null ? txCode.hashCode() : 0);
        return result;
    }     	
}
