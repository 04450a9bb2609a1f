/*
 * Defines numeric batch failure codes and, for each one, a localized cause text and a
 * recommended-action text, all read from CommonMessages. The link between a code and its texts is
 * only a naming rule: the message key ends in the code's number, for example 125 maps to
 * "batch.failcode.cause.125" and "batch.failcode.action.125". No method here turns an int into its
 * text, so a caller holding a code must pick the matching String field itself. The int values are
 * compile-time constants. The String values are fixed once, when the interface is initialized.
 */
package anylink.common.object;

import anylink.common.CommonMessages;

/**
 * As an interface, every field here is implicitly public static final, and any class that
 * implements it can use the names without qualification. Because the int fields are compile-time
 * constants, the compiler copies their values into every class that reads them, so changing a
 * number here has no effect on callers until those callers are recompiled. The String fields are
 * filled by method calls, so they are not constants. The first read of any one of them initializes
 * the interface, which runs every CommonMessages.getString call below, top to bottom, exactly
 * once.
 */
public interface BatchFailCodeInfo {

	/**
	 * The codes in this first run go from 100 to 108, and then from 110 to 141. 109 and 142 are
	 * declared further down, so someone looking for a free number must check the whole file and
	 * not only this block. Each value here is also the suffix of the two message keys for the same
	 * failure further down.
	 */
	public static final int BAT_FAIL_CODE_INST_NOTFOUND			= 100;
	public static final int BAT_FAIL_CODE_GROUP_NOTFOUND		= 101;
	public static final int BAT_FAIL_CODE_APPL_NOTFOUND			= 102;
	public static final int BAT_FAIL_CODE_KIND_NOTFOUND			= 103;
	public static final int BAT_FAIL_CODE_TX_NOTFOUND			= 104;
	public static final int BAT_FAIL_CODE_KIND_MISMATCH			= 105;
	public static final int BAT_FAIL_CODE_FILE_NOTFOUND			= 106;
	public static final int BAT_FAIL_CODE_LIB_NOTFOUND			= 107;
	public static final int BAT_FAIL_CODE_RCODE_NOTFOUND		= 108;
	/**
	 * The jump from 108 to 110 is not a free slot, because 109 is taken by
	 * BAT_FAIL_CODE_SR_FLAG_NOTFOUND below. Reusing 109 would make two failures share both the
	 * number and the message keys "batch.failcode.cause.109" and "batch.failcode.action.109".
	 */
	public static final int BAT_FAIL_CODE_MAPPING				= 110;
	public static final int BAT_FAIL_CODE_SESSION_CLOSE			= 111;
	public static final int BAT_FAIL_CODE_MSG_RECEIVE			= 112;
	public static final int BAT_FAIL_CODE_NO_DATA				= 113;
	public static final int BAT_FAIL_CODE_FILE_OPEN				= 114;
	public static final int BAT_FAIL_CODE_FILE_READ				= 115;
	public static final int BAT_FAIL_CODE_FILE_WRITE			= 116;
	public static final int BAT_FAIL_CODE_MSGCODE_NOTFOUND		= 117;
	public static final int BAT_FAIL_CODE_GROUP_PARSING			= 118;
	public static final int BAT_FAIL_CODE_TX_MISMATCH			= 119;
	public static final int BAT_FAIL_CODE_MSG_SEND				= 120;
	public static final int BAT_FAIL_CODE_MSG_PARSING			= 121;
	public static final int BAT_FAIL_CODE_BLOCK_NO				= 122;
	public static final int BAT_FAIL_CODE_MSGSEQ_NO				= 123;
	public static final int BAT_FAIL_CODE_PROTOCOL_CHECK		= 124;
	public static final int BAT_FAIL_CODE_TIMEOUT				= 125;
	public static final int BAT_FAIL_CODE_SKIP_CHK_COUNT		= 126;
	public static final int BAT_FAIL_CODE_SKIP_BIT				= 127;
	public static final int BAT_FAIL_CODE_INVALID_FIELD			= 128;
	public static final int BAT_FAIL_CODE_RECORD_CNT			= 129;
	public static final int BAT_FAIL_CODE_RECORD_SIZE			= 130;
	public static final int BAT_FAIL_CODE_NO_SESSION			= 131;
	public static final int BAT_FAIL_CODE_MAPPING_LIBRARY		= 132;
	public static final int BAT_FAIL_CODE_DATA_LENGTH			= 133;
	public static final int BAT_FAIL_CODE_FILE_CODE_LEN			= 134;
	public static final int BAT_FAIL_CODE_SKIP_COUNT			= 135;
	public static final int BAT_FAIL_CODE_FILE_SIZE				= 136;
	public static final int BAT_FAIL_CODE_MSG_READ				= 137;
	public static final int BAT_FAIL_CODE_EMAIL_NOTFOUND		= 138;
	public static final int BAT_FAIL_CODE_EMAIL_MISMATCH		= 139;
	public static final int BAT_FAIL_CODE_SEND_TYPE				= 140;
	/**
	 * 141 ends the contiguous run that starts at 100. The next value, 142, is
	 * BAT_FAIL_CODE_SESSION_READ, declared in the later block.
	 */
	public static final int BAT_FAIL_CODE_NW_CONNECT			= 141;
	/**
	 * The 630 series here covers only 630 to 632 and 636 to 638. The numbers 633 to 635 and 639 to
	 * 642 are declared in a later block. Taken together, every value from 630 to 642 is in use, so
	 * the first free number in this series is 643.
	 */
	public static final int BAT_FAIL_CODE_ALREADY_RECV			= 630;
	public static final int BAT_FAIL_CODE_ALLFILE_RECV			= 631;
	public static final int BAT_FAIL_CODE_INVALID_PASSWD		= 632;
	/**
	 * The values jump from 632 to 636 because 633, 634 and 635 are declared further down. They are
	 * not free.
	 */
	public static final int BAT_FAIL_CODE_INVALID_USERID		= 636;
	public static final int BAT_FAIL_CODE_BEFORE_STRT			= 637;
	public static final int BAT_FAIL_CODE_AFTER_STAT			= 638;
	/**
	 * The 900 series runs without gaps from 900 to 907. Like every other code, each value is
	 * reused as the key suffix for its cause and action texts.
	 */
	public static final int BAT_FAIL_CODE_SYSTEM				= 900;
	public static final int BAT_FAIL_CODE_PREPROC				= 901;
	public static final int BAT_FAIL_CODE_POSTPROC				= 902;
	public static final int BAT_FAIL_CODE_SYSTEM_MALLOC			= 903;
	public static final int BAT_FAIL_CODE_SYSTEM_DB_LOGGING		= 904;
	public static final int BAT_FAIL_CODE_SYSTEM_GW_CONF		= 905;
	public static final int BAT_FAIL_CODE_SYSTEM_SHM			= 906;
	public static final int BAT_FAIL_CODE_UNUSUAL_END			= 907;
	/**
	 * 999 is the largest value declared. It stands alone, apart from the 900 run.
	 */
	public static final int BAT_FAIL_CODE_RESPONSE_ERR			= 999;

	/**
	 * This value fills the gap left between 108 and 110. No other int field in the interface uses
	 * 109.
	 */
	public static final int BAT_FAIL_CODE_SR_FLAG_NOTFOUND		= 109;
	/**
	 * This value continues the 100 series right after 141. Its texts come from the keys ending in
	 * 142.
	 */
	public static final int BAT_FAIL_CODE_SESSION_READ			= 142;

	/**
	 * 201 and 202 are the only codes declared in the 200 range.
	 */
	public static final int BAT_FAIL_CODE_NOT_WORK_OPEN			= 201;
	public static final int BAT_FAIL_CODE_ALREADY_WORK_OPEN		= 202;
	
	/**
	 * These codes fill the holes in the 630 series, so together with the block above every number
	 * from 630 to 642 is used. Each one has a cause field and an action field further down that
	 * use the same suffix.
	 */
	public static final int BAT_FAIL_CODE_SKIPFILE_POSTPROC		= 633;
	public static final int BAT_FAIL_CODE_INVALID_DATE			= 634;
	public static final int BAT_FAIL_CODE_FILE_NOT_EXIST		= 635;
	public static final int BAT_FAIL_CODE_COMP_FAIL             = 639;
	public static final int BAT_FAIL_CODE_DECOMP_FAIL           = 640;
	public static final int BAT_FAIL_CODE_CALLBACK_FUNC         = 641;
	public static final int BAT_FAIL_CODE_ALREADY_SEND			= 642;


	// for message
	public static final String BAT_FAIL_CODE_CAUSE= CommonMessages.getString("batch.failcode.cause");
	/**
	 * Each cause field reads the key "batch.failcode.cause." followed by the code number of the
	 * matching int field. This one, for example, uses 100, the value of
	 * BAT_FAIL_CODE_INST_NOTFOUND. The value is whatever CommonMessages.getString returned when
	 * the interface was initialized. Later changes to the message source are not reflected,
	 * because a static final field is assigned only once.
	 */
	public static final String BAT_FAIL_CODE_CAUSE_INST_NOTFOUND= CommonMessages.getString("batch.failcode.cause.100");
	public static final String BAT_FAIL_CODE_CAUSE_GROUP_NOTFOUND= CommonMessages.getString("batch.failcode.cause.101");
	public static final String BAT_FAIL_CODE_CAUSE_APPL_NOTFOUND= CommonMessages.getString("batch.failcode.cause.102");
	public static final String BAT_FAIL_CODE_CAUSE_KIND_NOTFOUND= CommonMessages.getString("batch.failcode.cause.103");
	public static final String BAT_FAIL_CODE_CAUSE_TX_NOTFOUND= CommonMessages.getString("batch.failcode.cause.104");
	public static final String BAT_FAIL_CODE_CAUSE_KIND_MISMATCH= CommonMessages.getString("batch.failcode.cause.105");
	public static final String BAT_FAIL_CODE_CAUSE_FILE_NOTFOUND= CommonMessages.getString("batch.failcode.cause.106");
	public static final String BAT_FAIL_CODE_CAUSE_LIB_NOTFOUND= CommonMessages.getString("batch.failcode.cause.107");
	public static final String BAT_FAIL_CODE_CAUSE_RCODE_NOTFOUND= CommonMessages.getString("batch.failcode.cause.108");
	/**
	 * The key suffix here is 110, not 109, to match BAT_FAIL_CODE_MAPPING. The cause text for 109
	 * is declared in a later block.
	 */
	public static final String BAT_FAIL_CODE_CAUSE_MAPPING= CommonMessages.getString("batch.failcode.cause.110");
	public static final String BAT_FAIL_CODE_CAUSE_SESSION_CLOSE= CommonMessages.getString("batch.failcode.cause.111");
	public static final String BAT_FAIL_CODE_CAUSE_MSG_RECEIVE= CommonMessages.getString("batch.failcode.cause.112");
	public static final String BAT_FAIL_CODE_CAUSE_NO_DATA= CommonMessages.getString("batch.failcode.cause.113");
	public static final String BAT_FAIL_CODE_CAUSE_FILE_OPEN= CommonMessages.getString("batch.failcode.cause.114");
	public static final String BAT_FAIL_CODE_CAUSE_FILE_READ= CommonMessages.getString("batch.failcode.cause.115");
	public static final String BAT_FAIL_CODE_CAUSE_FILE_WRITE= CommonMessages.getString("batch.failcode.cause.116");
	public static final String BAT_FAIL_CODE_CAUSE_MSGCODE_NOTFOUND= CommonMessages.getString("batch.failcode.cause.117");
	public static final String BAT_FAIL_CODE_CAUSE_GROUP_PARSING= CommonMessages.getString("batch.failcode.cause.118");
	public static final String BAT_FAIL_CODE_CAUSE_TX_MISMATCH= CommonMessages.getString("batch.failcode.cause.119");
	public static final String BAT_FAIL_CODE_CAUSE_MSG_SEND= CommonMessages.getString("batch.failcode.cause.120");
	public static final String BAT_FAIL_CODE_CAUSE_MSG_PARSING= CommonMessages.getString("batch.failcode.cause.121");
	public static final String BAT_FAIL_CODE_CAUSE_BLOCK_NO= CommonMessages.getString("batch.failcode.cause.122");
	public static final String BAT_FAIL_CODE_CAUSE_MSGSEQ_NO= CommonMessages.getString("batch.failcode.cause.123");
	public static final String BAT_FAIL_CODE_CAUSE_PROTOCOL_CHECK= CommonMessages.getString("batch.failcode.cause.124");
	/**
	 * The suffix 125 matches BAT_FAIL_CODE_TIMEOUT. The key and the int value have to be kept in
	 * step by hand, because nothing in the code checks the pairing.
	 */
	public static final String BAT_FAIL_CODE_CAUSE_TIMEOUT= CommonMessages.getString("batch.failcode.cause.125");
	public static final String BAT_FAIL_CODE_CAUSE_SKIP_CHK_COUNT= CommonMessages.getString("batch.failcode.cause.126");
	public static final String BAT_FAIL_CODE_CAUSE_SKIP_BIT= CommonMessages.getString("batch.failcode.cause.127");
	public static final String BAT_FAIL_CODE_CAUSE_INVALID_FIELD= CommonMessages.getString("batch.failcode.cause.128");
	public static final String BAT_FAIL_CODE_CAUSE_RECORD_CNT= CommonMessages.getString("batch.failcode.cause.129");
	public static final String BAT_FAIL_CODE_CAUSE_RECORD_SIZE= CommonMessages.getString("batch.failcode.cause.130");
	public static final String BAT_FAIL_CODE_CAUSE_NO_SESSION= CommonMessages.getString("batch.failcode.cause.131");
	public static final String BAT_FAIL_CODE_CAUSE_MAPPING_LIBRARY= CommonMessages.getString("batch.failcode.cause.132");
	public static final String BAT_FAIL_CODE_CAUSE_DATA_LENGTH= CommonMessages.getString("batch.failcode.cause.133");
	public static final String BAT_FAIL_CODE_CAUSE_FILE_CODE_LEN= CommonMessages.getString("batch.failcode.cause.134");
	public static final String BAT_FAIL_CODE_CAUSE_SKIP_COUNT= CommonMessages.getString("batch.failcode.cause.135");
	public static final String BAT_FAIL_CODE_CAUSE_FILE_SIZE= CommonMessages.getString("batch.failcode.cause.136");
	public static final String BAT_FAIL_CODE_CAUSE_MSG_READ= CommonMessages.getString("batch.failcode.cause.137");
	public static final String BAT_FAIL_CODE_CAUSE_EMAIL_NOTFOUND= CommonMessages.getString("batch.failcode.cause.138");
	public static final String BAT_FAIL_CODE_CAUSE_EMAIL_MISMATCH= CommonMessages.getString("batch.failcode.cause.139");
	public static final String BAT_FAIL_CODE_CAUSE_SEND_TYPE= CommonMessages.getString("batch.failcode.cause.140");
	public static final String BAT_FAIL_CODE_CAUSE_NW_CONNECT= CommonMessages.getString("batch.failcode.cause.141");
	/**
	 * The cause fields for the 630 series follow the same split as the int fields: 630 to 632 and
	 * 636 to 638 here, and the rest further down.
	 */
	public static final String BAT_FAIL_CODE_CAUSE_ALREADY_RECV= CommonMessages.getString("batch.failcode.cause.630");
	public static final String BAT_FAIL_CODE_CAUSE_ALLFILE_RECV= CommonMessages.getString("batch.failcode.cause.631");
	public static final String BAT_FAIL_CODE_CAUSE_INVALID_PASSWD= CommonMessages.getString("batch.failcode.cause.632");
	public static final String BAT_FAIL_CODE_CAUSE_INVALID_USERID= CommonMessages.getString("batch.failcode.cause.636");
	public static final String BAT_FAIL_CODE_CAUSE_BEFORE_STRT= CommonMessages.getString("batch.failcode.cause.637");
	public static final String BAT_FAIL_CODE_CAUSE_AFTER_STAT= CommonMessages.getString("batch.failcode.cause.638");
	/**
	 * These keys follow the 900 to 907 run and then 999, in the same order as the int declarations
	 * above.
	 */
	public static final String BAT_FAIL_CODE_CAUSE_SYSTEM= CommonMessages.getString("batch.failcode.cause.900");
	public static final String BAT_FAIL_CODE_CAUSE_PREPROC= CommonMessages.getString("batch.failcode.cause.901");
	public static final String BAT_FAIL_CODE_CAUSE_POSTPROC= CommonMessages.getString("batch.failcode.cause.902");
	public static final String BAT_FAIL_CODE_CAUSE_SYSTEM_MALLOC= CommonMessages.getString("batch.failcode.cause.903");
	public static final String BAT_FAIL_CODE_CAUSE_SYSTEM_DB_LOGGING= CommonMessages.getString("batch.failcode.cause.904");
	public static final String BAT_FAIL_CODE_CAUSE_SYSTEM_GW_CONF= CommonMessages.getString("batch.failcode.cause.905");
	public static final String BAT_FAIL_CODE_CAUSE_SYSTEM_SHM= CommonMessages.getString("batch.failcode.cause.906");
	public static final String BAT_FAIL_CODE_CAUSE_UNUSUAL_END= CommonMessages.getString("batch.failcode.cause.907");
	/**
	 * If any getString call in this interface throws, initialization of the interface fails with
	 * an ExceptionInInitializerError. Any later attempt to read one of its String fields then gets
	 * a NoClassDefFoundError, so one bad key affects every text in the interface.
	 */
	public static final String BAT_FAIL_CODE_CAUSE_RESPONSE_ERR= CommonMessages.getString("batch.failcode.cause.999");

	/**
	 * The cause texts for 109 and 142 sit after the main run, in the same position as their int
	 * fields. Their keys still follow the rule that the suffix equals the code.
	 */
	public static final String BAT_FAIL_CODE_CAUSE_SR_FLAG_NOTFOUND= CommonMessages.getString("batch.failcode.cause.109");
	public static final String BAT_FAIL_CODE_CAUSE_SESSION_READ= CommonMessages.getString("batch.failcode.cause.142");

	/**
	 * The cause texts for 201 and 202 use keys ending in those same numbers.
	 */
	public static final String BAT_FAIL_CODE_CAUSE_NOT_WORK_OPEN= CommonMessages.getString("batch.failcode.cause.201");
	public static final String BAT_FAIL_CODE_CAUSE_ALREADY_WORK_OPEN= CommonMessages.getString("batch.failcode.cause.202");

	/**
	 * These cause fields complete the 630 series, with keys ending in 633 to 635 and 639 to 642.
	 */
	public static final String BAT_FAIL_CODE_CAUSE_SKIPFILE_POSTPROC= CommonMessages.getString("batch.failcode.cause.633");
	public static final String BAT_FAIL_CODE_CAUSE_INVALID_DATE= CommonMessages.getString("batch.failcode.cause.634");
	public static final String BAT_FAIL_CODE_CAUSE_FILE_NOT_EXIST= CommonMessages.getString("batch.failcode.cause.635");
	public static final String BAT_FAIL_CODE_CAUSE_COMP_FAIL= CommonMessages.getString("batch.failcode.cause.639");
	public static final String BAT_FAIL_CODE_CAUSE_DECOMP_FAIL= CommonMessages.getString("batch.failcode.cause.640");
	public static final String BAT_FAIL_CODE_CAUSE_CALLBACK_FUNC= CommonMessages.getString("batch.failcode.cause.641");
	public static final String BAT_FAIL_CODE_CAUSE_ALREADY_SEND= CommonMessages.getString("batch.failcode.cause.642");

	/**
	 * Like the cause label key, this key has no numeric suffix, so it belongs to no single code.
	 * The action fields below list the codes in the same order as the cause fields above, so the
	 * two lists can be compared line by line.
	 */
	public static final String BAT_FAIL_CODE_ACTION= CommonMessages.getString("batch.failcode.action");
	/**
	 * Each action field reads "batch.failcode.action." followed by the code number, giving a
	 * second text for the same failure. For code 100, the cause comes from
	 * "batch.failcode.cause.100" and the action from "batch.failcode.action.100".
	 */
	public static final String BAT_FAIL_CODE_ACTION_INST_NOTFOUND= CommonMessages.getString("batch.failcode.action.100");
	public static final String BAT_FAIL_CODE_ACTION_GROUP_NOTFOUND= CommonMessages.getString("batch.failcode.action.101");
	public static final String BAT_FAIL_CODE_ACTION_APPL_NOTFOUND= CommonMessages.getString("batch.failcode.action.102");
	public static final String BAT_FAIL_CODE_ACTION_KIND_NOTFOUND= CommonMessages.getString("batch.failcode.action.103");
	public static final String BAT_FAIL_CODE_ACTION_TX_NOTFOUND= CommonMessages.getString("batch.failcode.action.104");
	public static final String BAT_FAIL_CODE_ACTION_KIND_MISMATCH= CommonMessages.getString("batch.failcode.action.105");
	public static final String BAT_FAIL_CODE_ACTION_FILE_NOTFOUND= CommonMessages.getString("batch.failcode.action.106");
	public static final String BAT_FAIL_CODE_ACTION_LIB_NOTFOUND= CommonMessages.getString("batch.failcode.action.107");
	public static final String BAT_FAIL_CODE_ACTION_RCODE_NOTFOUND= CommonMessages.getString("batch.failcode.action.108");
	/**
	 * As in the cause list, the suffix jumps from 108 to 110. The action text for 109 is declared
	 * in a later block.
	 */
	public static final String BAT_FAIL_CODE_ACTION_MAPPING= CommonMessages.getString("batch.failcode.action.110");
	public static final String BAT_FAIL_CODE_ACTION_SESSION_CLOSE= CommonMessages.getString("batch.failcode.action.111");
	public static final String BAT_FAIL_CODE_ACTION_MSG_RECEIVE= CommonMessages.getString("batch.failcode.action.112");
	public static final String BAT_FAIL_CODE_ACTION_NO_DATA= CommonMessages.getString("batch.failcode.action.113");
	public static final String BAT_FAIL_CODE_ACTION_FILE_OPEN= CommonMessages.getString("batch.failcode.action.114");
	public static final String BAT_FAIL_CODE_ACTION_FILE_READ= CommonMessages.getString("batch.failcode.action.115");
	public static final String BAT_FAIL_CODE_ACTION_FILE_WRITE= CommonMessages.getString("batch.failcode.action.116");
	public static final String BAT_FAIL_CODE_ACTION_MSGCODE_NOTFOUND= CommonMessages.getString("batch.failcode.action.117");
	public static final String BAT_FAIL_CODE_ACTION_GROUP_PARSING= CommonMessages.getString("batch.failcode.action.118");
	public static final String BAT_FAIL_CODE_ACTION_TX_MISMATCH= CommonMessages.getString("batch.failcode.action.119");
	public static final String BAT_FAIL_CODE_ACTION_MSG_SEND= CommonMessages.getString("batch.failcode.action.120");
	public static final String BAT_FAIL_CODE_ACTION_MSG_PARSING= CommonMessages.getString("batch.failcode.action.121");
	public static final String BAT_FAIL_CODE_ACTION_BLOCK_NO= CommonMessages.getString("batch.failcode.action.122");
	public static final String BAT_FAIL_CODE_ACTION_MSGSEQ_NO= CommonMessages.getString("batch.failcode.action.123");
	public static final String BAT_FAIL_CODE_ACTION_PROTOCOL_CHECK= CommonMessages.getString("batch.failcode.action.124");
	/**
	 * The suffix 125 matches BAT_FAIL_CODE_TIMEOUT and BAT_FAIL_CODE_CAUSE_TIMEOUT. Renumbering a
	 * code means changing all three fields and the message entries behind them.
	 */
	public static final String BAT_FAIL_CODE_ACTION_TIMEOUT= CommonMessages.getString("batch.failcode.action.125");
	public static final String BAT_FAIL_CODE_ACTION_SKIP_CHK_COUNT= CommonMessages.getString("batch.failcode.action.126");
	public static final String BAT_FAIL_CODE_ACTION_SKIP_BIT= CommonMessages.getString("batch.failcode.action.127");
	public static final String BAT_FAIL_CODE_ACTION_INVALID_FIELD= CommonMessages.getString("batch.failcode.action.128");
	public static final String BAT_FAIL_CODE_ACTION_RECORD_CNT= CommonMessages.getString("batch.failcode.action.129");
	public static final String BAT_FAIL_CODE_ACTION_RECORD_SIZE= CommonMessages.getString("batch.failcode.action.130");
	public static final String BAT_FAIL_CODE_ACTION_NO_SESSION= CommonMessages.getString("batch.failcode.action.131");
	public static final String BAT_FAIL_CODE_ACTION_MAPPING_LIBRARY= CommonMessages.getString("batch.failcode.action.132");
	public static final String BAT_FAIL_CODE_ACTION_DATA_LENGTH= CommonMessages.getString("batch.failcode.action.133");
	public static final String BAT_FAIL_CODE_ACTION_FILE_CODE_LEN= CommonMessages.getString("batch.failcode.action.134");
	public static final String BAT_FAIL_CODE_ACTION_SKIP_COUNT= CommonMessages.getString("batch.failcode.action.135");
	public static final String BAT_FAIL_CODE_ACTION_FILE_SIZE= CommonMessages.getString("batch.failcode.action.136");
	public static final String BAT_FAIL_CODE_ACTION_MSG_READ= CommonMessages.getString("batch.failcode.action.137");
	public static final String BAT_FAIL_CODE_ACTION_EMAIL_NOTFOUND= CommonMessages.getString("batch.failcode.action.138");
	public static final String BAT_FAIL_CODE_ACTION_EMAIL_MISMATCH= CommonMessages.getString("batch.failcode.action.139");
	public static final String BAT_FAIL_CODE_ACTION_SEND_TYPE= CommonMessages.getString("batch.failcode.action.140");
	public static final String BAT_FAIL_CODE_ACTION_NW_CONNECT= CommonMessages.getString("batch.failcode.action.141");
	/**
	 * The action fields for the 630 series have the same gaps as the int and cause blocks. The
	 * missing numbers appear at the end of the interface.
	 */
	public static final String BAT_FAIL_CODE_ACTION_ALREADY_RECV= CommonMessages.getString("batch.failcode.action.630");
	public static final String BAT_FAIL_CODE_ACTION_ALLFILE_RECV= CommonMessages.getString("batch.failcode.action.631");
	public static final String BAT_FAIL_CODE_ACTION_INVALID_PASSWD= CommonMessages.getString("batch.failcode.action.632");
	public static final String BAT_FAIL_CODE_ACTION_INVALID_USERID= CommonMessages.getString("batch.failcode.action.636");
	public static final String BAT_FAIL_CODE_ACTION_BEFORE_STRT= CommonMessages.getString("batch.failcode.action.637");
	public static final String BAT_FAIL_CODE_ACTION_AFTER_STAT= CommonMessages.getString("batch.failcode.action.638");
	/**
	 * The action texts for 900 to 907 and 999 follow, in the same order as their int fields.
	 */
	public static final String BAT_FAIL_CODE_ACTION_SYSTEM= CommonMessages.getString("batch.failcode.action.900");
	public static final String BAT_FAIL_CODE_ACTION_PREPROC= CommonMessages.getString("batch.failcode.action.901");
	public static final String BAT_FAIL_CODE_ACTION_POSTPROC= CommonMessages.getString("batch.failcode.action.902");
	public static final String BAT_FAIL_CODE_ACTION_SYSTEM_MALLOC= CommonMessages.getString("batch.failcode.action.903");
	public static final String BAT_FAIL_CODE_ACTION_SYSTEM_DB_LOGGING= CommonMessages.getString("batch.failcode.action.904");
	public static final String BAT_FAIL_CODE_ACTION_SYSTEM_GW_CONF= CommonMessages.getString("batch.failcode.action.905");
	public static final String BAT_FAIL_CODE_ACTION_SYSTEM_SHM= CommonMessages.getString("batch.failcode.action.906");
	public static final String BAT_FAIL_CODE_ACTION_UNUSUAL_END= CommonMessages.getString("batch.failcode.action.907");
	public static final String BAT_FAIL_CODE_ACTION_RESPONSE_ERR= CommonMessages.getString("batch.failcode.action.999");
	
	/**
	 * These action fields complete the pairs for 109 and 142.
	 */
	public static final String BAT_FAIL_CODE_ACTION_SR_FLAG_NOTFOUND= CommonMessages.getString("batch.failcode.action.109");
	public static final String BAT_FAIL_CODE_ACTION_SESSION_READ= CommonMessages.getString("batch.failcode.action.142");

	/**
	 * The action texts for 201 and 202 use the matching key suffixes.
	 */
	public static final String BAT_FAIL_CODE_ACTION_NOT_WORK_OPEN= CommonMessages.getString("batch.failcode.action.201");
	public static final String BAT_FAIL_CODE_ACTION_ALREADY_WORK_OPEN= CommonMessages.getString("batch.failcode.action.202");

	/**
	 * These action fields close the 630 series, with keys ending in 633 to 635 and 639 to 642.
	 * After them, every int code declared here has exactly one cause field and one action field.
	 */
	public static final String BAT_FAIL_CODE_ACTION_SKIPFILE_POSTPROC= CommonMessages.getString("batch.failcode.action.633");
	public static final String BAT_FAIL_CODE_ACTION_INVALID_DATE= CommonMessages.getString("batch.failcode.action.634");
	public static final String BAT_FAIL_CODE_ACTION_FILE_NOT_EXIST= CommonMessages.getString("batch.failcode.action.635");
	public static final String BAT_FAIL_CODE_ACTION_COMP_FAIL= CommonMessages.getString("batch.failcode.action.639");
	public static final String BAT_FAIL_CODE_ACTION_DECOMP_FAIL= CommonMessages.getString("batch.failcode.action.640");
	public static final String BAT_FAIL_CODE_ACTION_CALLBACK_FUNC= CommonMessages.getString("batch.failcode.action.641");
	/**
	 * A new failure code needs an int field, a cause field and an action field, all using the same
	 * number as the key suffix. It also needs both keys to be present in the message source that
	 * CommonMessages reads.
	 */
	public static final String BAT_FAIL_CODE_ACTION_ALREADY_SEND= CommonMessages.getString("batch.failcode.action.642");
}
