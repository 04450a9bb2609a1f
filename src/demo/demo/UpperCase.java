package demo;

/** Demo Java class service: answers with the request, its element text in upper case. */
public class UpperCase extends anylink.common.base.AnyBusiness {
	public void process() throws Exception {
		responseBytes = java.util.regex.Pattern.compile(">([^<]+)<").matcher(new String(requestBodyObject.marshal()))
				.replaceAll(m -> java.util.regex.Matcher.quoteReplacement(">" + m.group(1).toUpperCase() + "<")).getBytes();
	}
}
