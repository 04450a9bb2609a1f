/*
 * Collects the integer codes that tag messages, grouped into blocks: inquiry codes, deploy codes,
 * data and pause or resume codes, notifications, statuses, deploy types, deploy reply codes, TM_
 * codes and log inquiry codes. Values are unique only within a block, not across the class.
 * AL_NODE_INQ and AL_DEPLOY_ADD are both 1, and TM_TPRELAY and AL_INSTMAP_INQ are both 29, so a
 * number alone does not tell which block it belongs to. The one method, getTMString, turns the TM_
 * codes into display text looked up through CommonMessages.
 */
package anylink.common.object;

import anylink.common.CommonMessages;

public class MessageType {
	/**
	 * Inquiry codes run from 1 to 35, skip 36 and 37, and continue at 38 and 39. The rest of them
	 * sit in the 800 range further down, ending with AL_APPL_FLOW_INQ at 817.
	 */
	public static final int AL_NODE_INQ	= 1;
	public static final int AL_MAPPER_INQ = 2;
	public static final int AL_GATEWAY_INQ = 3;
	public static final int AL_LINE_INQ = 4;
	public static final int AL_GRPLINE_INQ = 5;
	public static final int AL_PROPS_INQ = 6;
	public static final int AL_MSTLOG_INQ = 7;
	public static final int AL_CUST_LOGFLD_INQ = 8;
	public static final int AL_INST_INQ	= 9;
	public static final int AL_APPL_INQ = 10;
	public static final int AL_BATCH_APPL_INQ = 11;
	public static final int AL_GROUP_INQ = 12;
	public static final int AL_KIND_INQ = 13;
	public static final int AL_KINDMAP_INQ = 14;
	public static final int AL_TX_INQ = 15;
	public static final int AL_TX_PROTOCOL_INQ = 16;
	public static final int AL_TX_FLOW_INQ = 17;
	public static final int AL_TX_MAPPING_INQ = 18;
	public static final int AL_MSG_FIELD_INQ = 19;
	public static final int AL_SCHED_INQ = 20;
	public static final int AL_SCHED_STAT_INQ = 21;
	public static final int AL_BATCH_FILE_INQ = 22;
	public static final int AL_BATCH_STAT_INQ = 23;
	public static final int AL_RES_CODE_INQ = 24;
	public static final int AL_CODE_INQ = 25;
	public static final int AL_TXPARM_INQ = 26;
	public static final int AL_REASONCODE_INQ = 27;
	public static final int AL_URL_INQ = 28;
	public static final int AL_INSTMAP_INQ = 29;
	public static final int AL_APPL_CODE_INQ = 30;
	public static final int AL_KIND_CODE_INQ = 31;
	public static final int AL_TX_CODE_INQ	= 32;
	public static final int AL_BATCH_TX_INQ = 33;
	public static final int AL_MSGRSC_INQ = 34;
	public static final int AL_RSC_FILE_INQ	= 35;
	public static final int AL_BATFILE_CODE_INQ = 38;
	public static final int AL_URL2_INQ = 39;
	/**
	 * AL_URL3_INQ takes 816, the next number after AL_PAUSE_INQ at 815, although it is listed
	 * beside the two-digit URL codes.
	 */
	public static final int AL_URL3_INQ = 816;
	/**
	 * From here the inquiry codes use the 800 range, each one above the previous, up to 815.
	 */
	public static final int AL_USER_INQ = 800;
	public static final int AL_CHGLOG_INQ = 801;
	public static final int AL_MSGNO_INQ = 802;
	public static final int AL_SKIPNO_INQ = 803;
	public static final int AL_SERVER_CONFIG_INQ = 804;
	public static final int AL_CODE_NAME_INQ = 805;
	public static final int AL_BAT_REP_FILE_INQ = 806;
	public static final int AL_USERROLE_INQ	= 807;
	public static final int AL_BASETX_INQ = 808;
	public static final int AL_COMPTX_INQ = 809;
	public static final int AL_SIMPTX_INQ = 810;
	public static final int AL_TXCALL_INQ = 811;
	public static final int AL_CLNTLST_INQ = 812;
	public static final int AL_EQUKIND_INQ = 813;
	public static final int AL_USERLOG_INQ = 814; 
	public static final int AL_PAUSE_INQ = 815;
	
	/**
	 * For the first 26 kinds the deploy code is the inquiry code plus 40, so AL_LINE_INQ 4 gives
	 * AL_LINE_DEPLOY 44. From 67 on that pairing no longer holds: AL_REASONCODE_INQ is 27 but
	 * AL_REASONCODE_DEPLOY is 71.
	 */
	public static final int AL_DEPLOY_MSG = 40;
	public static final int AL_NODE_DEPLOY = 41;
	public static final int AL_MAPPER_DEPLOY = 42;
	public static final int AL_GATEWAY_DEPLOY = 43;
	public static final int AL_LINE_DEPLOY = 44;
	public static final int AL_GRPLINE_DEPLOY = 45;
	public static final int AL_PROPS_DEPLOY	= 46;
	public static final int AL_MST_LOG_DEPLOY = 47;
	public static final int AL_CUST_LOGFLD_DEPLOY = 48;
	public static final int AL_INST_DEPLOY = 49;
	public static final int AL_APPL_DEPLOY = 50;
	public static final int AL_BATCH_APPL_DEPLOY = 51;
	public static final int AL_GRP_DEPLOY = 52;
	public static final int AL_KIND_DEPLOY = 53;
	public static final int AL_KINDMAP_DEPLOY = 54;
	public static final int AL_TX_DEPLOY = 55;
	public static final int AL_TX_PROTOCOL_DEPLOY = 56;
	public static final int AL_TX_FLOW_DEPLOY = 57;
	public static final int AL_TX_MAPPING_DEPLOY = 58;
	public static final int AL_MSG_FIELD_DEPLOY = 59;
	public static final int AL_SCHED_DEPLOY = 60;
	public static final int AL_SCHED_STAT_DEPLOY = 61;
	public static final int AL_BATCH_FILE_DEPLOY = 62;
	public static final int AL_BATCH_STAT_DEPLOY = 63;
	public static final int AL_RES_CODE_DEPLOY = 64;
	public static final int AL_CODE_DEPLOY = 65;
	public static final int AL_TXPARM_DEPLOY = 66;
	public static final int AL_CLASS_DEPLOY	= 67;
	public static final int AL_MSG_CLASS_DEPLOY	= 68;
	public static final int AL_MAPP_CLASS_DEPLOY = 69;
	public static final int AL_TXMAP_DEPLOY	= 70;
	public static final int AL_REASONCODE_DEPLOY = 71;
	public static final int AL_URL_DEPLOY = 72;
	public static final int AL_INSTMAP_DEPLOY = 73;
	public static final int AL_SCHED_DIRECT_SEND = 74;
	public static final int AL_BATCH_TX_DEPLOY = 75;
	public static final int AL_MSGRSC_DEPLOY = 76;
	public static final int AL_USER_DEPLOY = 77;
	public static final int AL_BATCH_REP_FILE_DEPLOY = 78;
	public static final int AL_USERROLE_DEPLOY = 79;
	public static final int AL_BASETX_DEPLOY = 80;
	public static final int AL_COMPTX_DEPLOY = 81;
	public static final int AL_SIMPTX_DEPLOY = 82;
	public static final int AL_TXCALL_DEPLOY = 83;
	public static final int AL_CLNTLST_DEPLOY = 84;
	/**
	 * The two reply codes 85 and 86 share the deploy block's numbering, and the remaining deploy
	 * codes follow at 87 to 89.
	 */
	public static final int AL_DEPLOY_REPLY = 85;
	public static final int AL_COMP_LIB_REPLY = 86;
	public static final int AL_EQUKIND_DEPLOY = 87;
	public static final int AL_USERLOG_DEPLOY = 88;
	public static final int AL_PAUSE_DEPLOY = 89;
	
	public static final int AL_SHM_INFO = 71;
	/**
	 * This block runs from 100 to 108. The pause and resume codes come in pairs, pause odd and
	 * resume even: 105 and 106 for groups, 107 and 108 for transactions.
	 */
	public static final int SUCCESS_RESPONSE = 100;
	public static final int AL_MSG_DATA = 101;	
	public static final int AL_HTTP_DATA = 102;
	public static final int AL_REP_BAT_FILE = 103;
	public static final int AL_BAT_FILE	   = 104;
	public static final int AL_GRP_PAUSE = 105;
	public static final int AL_GRP_RESUME = 106;
	public static final int AL_TX_PAUSE = 107;
	public static final int AL_TX_RESUME = 108;
	
    //notify
    public static final int AL_NOTIFY              	= 401;   
    /**
     * Notification codes use the 400s. The up and down pairs start at 411, odd for UP and even for
     * DOWN, so the gateway has 413 and 414.
     */
    public static final int AL_MAPPER_UP_NOTIFY     = 411;
    public static final int AL_MAPPER_DOWN_NOTIFY   = 412;
    public static final int AL_GW_UP_NOTIFY         = 413;
    public static final int AL_GW_DOWN_NOTIFY       = 414;
    public static final int AL_SCHD_UP_NOTIFY       = 415;
    public static final int AL_SCHD_DOWN_NOTIFY     = 416;
    public static final int AL_LINE_UP_NOTIFY       = 417;
    public static final int AL_LINE_DOWN_NOTIFY     = 418;
    /**
     * AL_LINE_PAUSE_NOTIFY is 420 and is listed above AL_SCHD_FAIL_NOTIFY at 419, so the list here
     * is not in numeric order.
     */
    public static final int AL_LINE_PAUSE_NOTIFY    = 420;
    public static final int AL_SCHD_FAIL_NOTIFY     = 419;
    public static final int AL_AMM_CANNOT_CONNECT_NOTIFY     = 421;
    public static final int AL_LINE_RESUME_NOTIFY   = 422; 
    public static final int AL_LINE_BLOCK_NOTIFY    = 423;
    public static final int AL_DEPLOY_MAX_EXCEED_NOTIFY = 424;
    
    public static final int AL_JMAPPER_NOTIFY = 430;
     
    /**
     * The URL notifications take 445 and 446, after the X25 line codes 441 to 444 declared below.
     */
    public static final int AL_URL_PAUSE_NOTIFY = 445;
    public static final int AL_URL_RESUME_NOTIFY = 446;
    
    public static final int AL_X25LINE_OOB_INTERRUPT 	= 441;
    public static final int AL_X25LINE_OOB_VC_RESET 	= 442;
    public static final int AL_X25LINE_OOB_MSG_TOO_BIG 	= 443;
    public static final int AL_X25LINE_OOB_VC_L2DOWN 	= 444;
    
    //status
    public static final int AL_COMP_STATUS	 		= 512;	
    /**
     * Status codes use 511 to 519, with AL_MAPPER_DOWN and AL_GW_DOWN further down at 501 and 502.
     */
    public static final int AL_LINE_STATUS			= 513;
	public static final int AL_NODE_DOWN			= 511;	
    public static final int AL_NODE_UP			= 517;	
	public static final int AL_MAPPERS_STATUS		= 514;
	public static final int AL_JMAPPER_STATUS		= 515;
	public static final int AL_URL_STATUS 			= 516;
	public static final int AL_HOSTLINK_GW_STATUS   = 518;
	public static final int AL_HOSTLINK_LU_STATUS   = 519;
        
    public static final int AL_MAPPER_DOWN          = 501;
    public static final int AL_GW_DOWN              = 502;
    
    //deploy type
	public static final int AL_DEPLOY_ADD = 1;
	/**
	 * Deploy types run from 1 to 4, values that the inquiry codes also use.
	 */
	public static final int AL_DEPLOY_UPDATE = 2;
	public static final int AL_DEPLOY_DELETE = 3;
	public static final int AL_DEPLOY_REMOTE_FAIL = 4;
	
	//deploy reply code
	public static final int AL_AMM_CANNOT_CONNECT = -1000;
	/**
	 * Reply codes are negative, so they cannot equal any positive code in this class. The value
	 * -1001 between these two belongs to AL_URL_DUP below.
	 */
	public static final int AL_DEPLOY_MAX_EXCEED = -1002;
	
	public static final int AL_URL_DUP = -1001;
	
	// definition for tuxedo x a method
	public static final int TM_XA_PREPARE	= 112;
	public static final int TM_XA_COMMIT	= 113;
	public static final int TM_XA_RBACK		= 114;
	public static final int TM_XA_RBACK2	= 115;
	public static final int TM_XA_COMMIT2	= 116;
	/**
	 * The E variant, 2105, is the plain reply, 1105, plus 1000.
	 */
	public static final int TM_TPROC_UNREG_REPLY	= 1105;
	public static final int TM_TPROC_UNREG_EREPLY	= 2105;
	
	/**
	 * getTMString has no case for this code, so it returns an empty string for it.
	 */
	public static final int TM_TPRELAY = 29;
	
	//log type
	public static final int AL_MST_LOG_INQ = 701;
	/**
	 * Log inquiry codes use the 700s, and the tens digit groups related logs: 70x for master,
	 * custom and error logs, 71x for batch, 72x for schedule status and 73x for statistics.
	 */
	public static final int AL_MST_LOG_ONE_INQ = 702;
	public static final int AL_CUSTOM_LOG_INQ = 703;
	public static final int AL_ERR_LOG_INQ = 704;
	public static final int AL_ERR_LOG_ONE_INQ = 705;
	public static final int AL_BATSTAT_LOG_INQ = 711;
	public static final int AL_BATFILE_LOG_INQ = 712;
	public static final int AL_SCHEDSTAT_LOG_INQ = 721;
	public static final int AL_STATISTICS_LOG_INQ = 731;
	public static final int AL_STATISTICS_DETAIL_LOG_INQ = 732;
	/**
	 * This code continues the 800-range inquiry codes at 817 instead of joining the 700-range log
	 * codes around it.
	 */
	public static final int AL_APPL_FLOW_INQ = 817;
	/**
	 * Maps seven of the eight TM_ codes to CommonMessages text by a fixed key per code. Any other
	 * value, TM_TPRELAY included, falls out of the switch and yields an empty string rather than
	 * null.
	 */
	public static String getTMString(int msgType)
	{
		switch(msgType)
		{
		case TM_XA_COMMIT :
			return CommonMessages.getString("tm.xa_commit");
		case TM_XA_COMMIT2 :
			return CommonMessages.getString("tm.xa_commit2");
		case TM_XA_RBACK :
			return CommonMessages.getString("tm.xa_rback");
		case TM_XA_RBACK2 :
			return CommonMessages.getString("tm.xa_rback2");
		case TM_XA_PREPARE :
			return CommonMessages.getString("tm.xa_prepare");
		case TM_TPROC_UNREG_REPLY :
			return CommonMessages.getString("tm.xa_tproc_unreg_reply");
		case TM_TPROC_UNREG_EREPLY :
			return CommonMessages.getString("tm.xa_tproc_unreg_ereply");
		}
		return "";
	}
}
