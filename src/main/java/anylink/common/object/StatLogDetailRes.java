/*
 * Holds one error code and its failure count, the pair StatLogDetailResList decodes for each
 * entry.
 */
package anylink.common.object;

public class StatLogDetailRes
{
	int err_code;
	int fail_count;

	public int getErr_code()
	{
		return err_code;
	}

	public void setErr_code(int err_code)
	{
		this.err_code = err_code;
	}

	public int getFail_count()
	{
		return fail_count;
	}

	public void setFail_count(int fail_count)
	{
		this.fail_count = fail_count;
	}
}
