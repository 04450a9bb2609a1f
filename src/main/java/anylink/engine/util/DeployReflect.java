/*
 * Applies deploy messages to the engine's in-memory configuration caches and to files under the
 * class path. Most public methods decode a buffer that starts with a big-endian int count followed
 * by that many fixed-width records. For each record they build the matching object, derive a
 * colon-joined key from its fields, and then put, update in place through setBytes, or remove the
 * entry in a CommonCache or BatchCache hashtable. File deploys cut a node name and a path out of
 * fixed offsets and write or delete that file, using lock files around xsd outputs. Message
 * deploys end in runConverter, which runs XsdConverterRunner under a lock file and sends a reply
 * through the MapperThread. Every public method is static synchronized, so calls into this class
 * run one at a time.
 */
package anylink.engine.util;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.Application;
import anylink.common.object.BaseTx;
import anylink.common.object.BatchCache;
import anylink.common.object.BatchFile;
import anylink.common.object.Code;
import anylink.common.object.Common;
import anylink.common.object.CommonCache;
import anylink.common.object.CompTx;
import anylink.common.object.CustomLogField;
import anylink.common.object.DeployReply;
import anylink.common.object.Group;
import anylink.common.object.Institution;
import anylink.common.object.Kind;
import anylink.common.object.KindMap;
import anylink.common.object.Message;
import anylink.common.object.MessageField;
import anylink.common.object.Property;
import anylink.common.object.ReasonCode;
import anylink.common.object.ResponseCode;
import anylink.common.object.SimpTx;
import anylink.common.object.TmaxHeader;
import anylink.common.object.Tx;
import anylink.common.object.TxCall;
import anylink.common.object.TxMap;
import anylink.common.object.TxMapField;
import anylink.common.object.TxParameter;
import anylink.common.object.TxProtocol;
import anylink.common.object.URL;
import anylink.common.util.AnyClassLoader;

import com.tmax.eai.channelbc.deploy.ChannelDeployNotifier;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.channels.FileLock;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class DeployReflect {
	/**
	 * Suffix appended to the full path of the target file in deployUpdateFile, giving a lock file
	 * that sits beside the file being written.
	 */
	private static final String LOCK_SUFFIX_XSD = ".lckxsd";
	/**
	 * Used by getXmlBeansLockFile as the entire file name of the lock inside the xsd directory of
	 * a message root name; runConverter locks on that file around XsdConverterRunner.
	 */
	private static final String LOCK_SUFFIX_XBEAN = ".lckxbean";
	
	/**
	 * Adds or replaces properties: each 386-byte Property record is stored under its props name,
	 * so a later record with the same name overwrites an earlier one. Any Throwable in the body is
	 * printed and rethrown as AnyLinkException with code 300, the same wrapping every decoder in
	 * this class uses.
	 */
	public static synchronized void deployAddProperty(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			// DataInputStream reads the count as four big-endian bytes; a count of zero leaves the
			// table untouched, and a buffer shorter than four bytes fails here with EOFException.
			int count = in.readInt();
			// One buffer is refilled for every record, so each read overwrites the bytes of the
			// previous record.
			byte[] bytes = new byte[386];
			Property obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.propertyHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new Property(bytes);
				key = obj.getProps_name();
				hashtable.put(key, obj);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Adds custom log field definitions keyed by institution, application, ext type and field
	 * name, all joined with colons.
	 */
	public static synchronized void deployAddCustomLogField(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);
			
			int count = in.readInt();
			byte[] bytes = new byte[159];
			CustomLogField obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.customLogFieldHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new CustomLogField(bytes);
				key = obj.getInstCode() + ":" + obj.getApplCode() + ":" + obj.getExtType() + ":" + obj.getFieldName();
				hashtable.put(key, obj);
				// After the put, the entry stored under the shorter institution:application: key
				// is dropped; for institution "I1" and application "A1" that is "I1:A1:". The
				// update path does the same, while deletes leave that key alone.
				hashtable.remove(obj.getInstCode() + ":" + obj.getApplCode() + ":");
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}
	
	/**
	 * Adds or replaces institutions from 460-byte records, keyed only by the institution code.
	 */
	public static synchronized void deployAddInstitution(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);
			
			int count = in.readInt();
			byte[] bytes = new byte[460];
			Institution obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.institutionHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new Institution(bytes);
				key = obj.getInst_code();
				hashtable.put(key, obj);
			}

			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Records are Application.LEN_APPL bytes wide; the key is the application code alone, so one
	 * application code holds exactly one entry.
	 */
	public static synchronized void deployAddApplication(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[Application.LEN_APPL];
			Application obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.applHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new Application(bytes);
				key = obj.getAppl_code();
				hashtable.put(key, obj);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Groups are keyed by institution and application, e.g. "I1:A1"; a second record for the same
	 * pair replaces the first.
	 */
	public static synchronized void deployAddGroup(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[Group.LEN_GROUP];
			Group obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.groupHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new Group(bytes);
				key = obj.getInst_code() + ":" + obj.getAppl_code();
				hashtable.put(key, obj);
			}

			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Stores each 820-byte Kind under application:rep kind code and also registers four KindMap
	 * entries. These map the rep, normal, request-error and response-error kind codes of that kind
	 * back to the rep kind code, so a lookup by any of the four codes finds the kind.
	 */
	public static synchronized void deployAddKind(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[820];
			Kind obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.kindHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new Kind(bytes);
				key = obj.getAppl_code() + ":" + obj.getRep_kind_code();
				hashtable.put(key, obj);

				// every kind code of this kind maps to its rep kind code
				Hashtable mapHashtable = CommonCache.kindMapHashtable;
				KindMap subObj = null;
				String subKey = null;

				subKey = obj.getAppl_code() + ":" + obj.getRep_kind_code();
				// The rep code maps to itself. The trailing 1 matches the kind type that
				// deployUpdateKind filters on when it clears the generated entries of a kind. For
				// application "AP" with rep "R1" and normal code "N1", keys "AP:R1" and "AP:N1"
				// both point at R1. If two of the codes are equal, the later put simply rewrites
				// the same key.
				subObj = new KindMap(obj.getAppl_code(), obj.getRep_kind_code(), obj.getRep_kind_code(), 1);
				mapHashtable.put(subKey, subObj);

				subKey = obj.getAppl_code() + ":" + obj.getNorm_kind_code();
				subObj = new KindMap(obj.getAppl_code(), obj.getNorm_kind_code(), obj.getRep_kind_code(), 1);
				mapHashtable.put(subKey, subObj);

				subKey = obj.getAppl_code() + ":" + obj.getReqerr_kind_code();
				subObj = new KindMap(obj.getAppl_code(), obj.getReqerr_kind_code(), obj.getRep_kind_code(), 1);
				mapHashtable.put(subKey, subObj);

				subKey = obj.getAppl_code() + ":" + obj.getReserr_kind_code();
				subObj = new KindMap(obj.getAppl_code(), obj.getReserr_kind_code(), obj.getRep_kind_code(), 1);
				mapHashtable.put(subKey, subObj);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Stores 31-byte KindMap records directly under application:kind code. Such a record can
	 * overwrite an entry that deployAddKind generated for the same key.
	 */
	public static synchronized void deployAddKindMap(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[31];
			KindMap obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.kindMapHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new KindMap(bytes);
				key = obj.getAppl_code() + ":" + obj.getKind_code();
				hashtable.put(key, obj);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Transactions are keyed by application, rep kind code and transaction code, e.g. "A1:R1:T01".
	 */
	public static synchronized void deployAddTx(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[Tx.LEN_TX];
			Tx obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.txHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new Tx(bytes);
				key = obj.getAppl_code() + ":" + obj.getRep_kind_code() + ":" + obj.getTx_code();
				hashtable.put(key, obj);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Protocol entries are keyed by application, current state and next state, so each state
	 * transition of an application has one entry.
	 */
	public static synchronized void deployAddTxProtocol(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[555];
			TxProtocol obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.txProtocolHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new TxProtocol(bytes);
				key = obj.getAppl_code() + ":" + obj.getCur_state() + ":" + obj.getNext_state();
				hashtable.put(key, obj);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Deploys the TxMap together with its field records.
	 */
	public static synchronized void deployAddTxMapField(byte[] res) throws AnyLinkException {
		deployAddTxMapField(res, true);
	}

	/**
	 * This layout has no leading count. It holds one 3081-byte TxMap record and then, only when
	 * isFieldDeploy is true, an int count followed by that many 936-byte TxMapField records. The
	 * new TxMap replaces any cached map of the same class name outright. With isFieldDeploy false,
	 * the trailing bytes are never read and this method attaches no field table.
	 */
	public static synchronized void deployAddTxMapField(byte[] res, boolean isFieldDeploy) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			byte[] bytes = new byte[3081];
			in.read(bytes);
			TxMap obj = new TxMap(bytes);
			String key = obj.getClass_name();
			CommonCache.txMapHashtable.put(key, obj);

			if (isFieldDeploy) {
				int count = in.readInt();
				bytes = new byte[936];
				TxMapField subObj = null;
				String subKey = null;
				// Field keys join the class name and sequence number, e.g. "MapA:3". Because the
				// table is new, no field of the previously cached map carries over.
				Hashtable hashtable = new Hashtable();
				for (int i = 0; i < count; i++) {
					in.read(bytes);
					subObj = new TxMapField(bytes);
					subKey = subObj.getClass_name() + ":" + subObj.getSeqno();
					hashtable.put(subKey, subObj);
				}
				obj.setMapFields(hashtable);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Deploys the message with its field records. Unlike deployUpdateMsgField, tmaxHeader comes
	 * before res and anylinkHeader comes last.
	 */
	public static synchronized void deployAddMsgField(MapperThread thread, TmaxHeader tmaxHeader, byte[] res, AnyLinkHeader anylinkHeader) throws AnyLinkException {
		deployAddMsgField(thread, tmaxHeader, res, true, anylinkHeader);
	}

	/**
	 * Reads one 1819-byte Message record and, when isFieldDeploy is true, an int count of
	 * 1213-byte MessageField records kept in arrival order in a Vector. The message replaces the
	 * cached one by class name. runConverter then does its xsd work and reply only for data type
	 * 3.
	 */
	public static synchronized void deployAddMsgField(MapperThread thread, TmaxHeader tmaxHeader, byte[] res, boolean isFieldDeploy,
			AnyLinkHeader anylinkHeader) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			byte[] bytes = new byte[1819];
			in.read(bytes);
			Message obj = new Message(bytes);
			// For data type 3, the channel notifier receives the institution, application, kind
			// and transaction codes taken from anylinkHeader rather than from the message. This
			// happens before the cache put, and anylinkHeader must not be null for such messages.
			if (obj.getData_type() == 3) {
				ChannelDeployNotifier.getInstance().deployOccurred(
						new String[] { anylinkHeader.getInst_code(), anylinkHeader.getAppl_code(), anylinkHeader.getKind_code(),
								anylinkHeader.getTx_code() });
			}
			String key = obj.getClass_name();
			CommonCache.messageHashtable.put(key, obj);

			if (isFieldDeploy) {
				int count = in.readInt();
				bytes = new byte[1213];
				MessageField subObj = null;
				Vector vector = new Vector();
				for (int i = 0; i < count; i++) {
					in.read(bytes);
					subObj = new MessageField(bytes);
					vector.add(subObj);
				}
				obj.setFields(vector);
			}

			// The decoded message goes to runConverter whether or not fields were read; for any
			// data type other than 3 that call does nothing.
			runConverter(thread, anylinkHeader, tmaxHeader, obj);

			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Batch files are keyed as institution:application:1:file code. The third segment is the
	 * literal 1 for every record, and only the file code is trimmed, so file code "F01  " gives
	 * "I1:A1:1:F01".
	 */
	public static synchronized void deployAddBatchFile(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[Common.LEN_BATFILE];
			BatchFile obj = null;
			String key = null;
			Hashtable hashtable = BatchCache.batchFileHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new BatchFile(bytes);
				key = obj.getInst_code() + ":" + obj.getAppl_code() + ":" + 1 + ":" + obj.getFile_code().trim();
				hashtable.put(key, obj);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Response codes come in 14-byte records keyed by application and response code.
	 */
	public static synchronized void deployAddResponseCode(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[14];
			ResponseCode obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.responseCodeHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new ResponseCode(bytes);
				key = obj.getAppl_code() + ":" + obj.getRes_code();
				hashtable.put(key, obj);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Builds a fresh table of every record keyed name:source code and stores it under the code
	 * name of the last record read. This replaces the whole table for that name, so entries absent
	 * from this deploy disappear. If the records carry different code names, all of them still
	 * land in the one table registered under the last name. With a count of zero, obj stays null
	 * and nothing is stored.
	 */
	public static synchronized void deployAddCode(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[713];
			Code obj = null;
			String key = null;
			Hashtable hashtable = new Hashtable();
			String code_name = null;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new Code(bytes);
				code_name = obj.getCode_name();
				key = code_name + ":" + obj.getSrc_code();
				hashtable.put(key, obj);
			}
			if (obj != null) {
				CommonCache.codeHashtable.put(code_name, hashtable);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Uses the same application:rep kind:transaction key as deployAddTx, with records of
	 * Common.LEN_TXPARAMETER bytes.
	 */
	public static synchronized void deployAddTxParameter(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[Common.LEN_TXPARAMETER];
			TxParameter obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.txParameterHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new TxParameter(bytes);
				key = obj.getAppl_code() + ":" + obj.getRep_kind_code() + ":" + obj.getTx_code();
				hashtable.put(key, obj);
			}

			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * An add is handled exactly like an update: the file is written, replacing any existing one.
	 */
	public static synchronized void deployAddFile(byte[] res, String resvd) throws AnyLinkException {
		deployUpdateFile(res, resvd);
	}

	/**
	 * Reason codes come in 277-byte records keyed by application and internal error code.
	 */
	public static synchronized void deployAddReasonCode(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[277];
			ReasonCode obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.reasonCodeHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new ReasonCode(bytes);
				key = obj.getAppl_code() + ":" + obj.getInt_err_code();
				hashtable.put(key, obj);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Nothing is put here. Each URL record only clears the institution:application entry of
	 * url2Hashtable, so several records for the same pair remove it once and the rest find
	 * nothing.
	 */
	public static synchronized void deployAddURL(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[Common.LEN_URL];
			URL obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.url2Hashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new URL(bytes);
				key = obj.getInst_code() + ":" + obj.getAppl_code();
				// the cache holds the group's whole URL list, so it is dropped and reloaded
				hashtable.remove(key);
			}

			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * url3Hashtable is keyed by the URL string and its type, and each record is put directly,
	 * unlike url2Hashtable.
	 */
	public static synchronized void deployAddURL3(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[Common.LEN_URL];
			URL obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.url3Hashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new URL(bytes);
				key = obj.getUrl() + ":" + obj.getUrl_type();
				hashtable.put(key, obj);
			}

			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Updates existing properties in place and logs the old and new values. A property name not
	 * yet cached is only logged and is not added to the table.
	 */
	public static synchronized void deployUpdateProperty(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[386];
			Property obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.propertyHashtable;
			Property oldObj = null;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new Property(bytes);
				key = obj.getProps_name();
				oldObj = (Property) hashtable.get(key);
				if (oldObj == null) { // property 추가시로 logging
					Logger.info("anylink property(" + key + ") is changed to " + obj.getProps_val());
				} else {
					Logger.info("anylink property(" + key + ") is changed (" + oldObj.getProps_val() + " -> " + obj.getProps_val()
							+ ")");
					// The cached object receives the new bytes instead of being replaced in the
					// table, so the object identity stays the same for anything already holding
					// it.
					oldObj.setBytes(bytes);
				}
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Refreshes a cached field definition only when one exists under the full four-part key.
	 */
	public static synchronized void deployUpdateCustomLogField(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);
			
			int count = in.readInt();
			byte[] bytes = new byte[159];
			CustomLogField obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.customLogFieldHashtable;
			CustomLogField oldObj = null;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new CustomLogField(bytes);
				key = obj.getInstCode() + ":" + obj.getApplCode() + ":" + obj.getExtType() + ":" + obj.getFieldName();
				
				oldObj = (CustomLogField) hashtable.get(key);
				if (oldObj != null) {
					oldObj.setBytes(bytes);
				}
				
				// The institution:application: entry is dropped for every record, even when no
				// full-key entry existed to update.
				hashtable.remove(obj.getInstCode() + ":" + obj.getApplCode() + ":");
			}

			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}
	
	/**
	 * Update methods like this one only touch entries already in the cache; a record whose key is
	 * missing is decoded and ignored.
	 */
	public static synchronized void deployUpdateApplication(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[Application.LEN_APPL];
			Application obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.applHashtable;
			Application oldObj = null;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new Application(bytes);
				key = obj.getAppl_code();
				oldObj = (Application) hashtable.get(key);
				if (oldObj != null) {
					oldObj.setBytes(bytes);
				}
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Groups are looked up by institution:application and rewritten in place.
	 */
	public static synchronized void deployUpdateGroup(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[Group.LEN_GROUP];
			Group obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.groupHashtable;
			Group oldObj = null;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new Group(bytes);
				key = obj.getInst_code() + ":" + obj.getAppl_code();
				oldObj = (Group) hashtable.get(key);
				if (oldObj != null) {
					oldObj.setBytes(bytes);
				}
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * When the kind is cached, rewrites it in place and rebuilds its generated KindMaps. The old
	 * normal and error codes may have changed, and the new record does not carry them, so their
	 * keys cannot be rebuilt from it. For that reason every entry with this application, this rep
	 * code and kind type 1 is found by scanning the whole map table. An uncached kind gets neither
	 * its Kind nor its KindMaps added.
	 */
	public static synchronized void deployUpdateKind(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[820];
			Kind obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.kindHashtable;
			Kind oldObj = null;
			KindMap subObj = null;
			String subKey = null;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new Kind(bytes);
				key = obj.getAppl_code() + ":" + obj.getRep_kind_code();
				oldObj = (Kind) hashtable.get(key);
				if (oldObj != null) {
					oldObj.setBytes(bytes);

					// 기존 KindMap 정리
					Hashtable mapHashtable = CommonCache.kindMapHashtable;
					// mapHashtable and this values view belong to the same table. Removal during
					// the loop goes through the iterator, because removing through the table while
					// iterating makes Hashtable's iterator throw ConcurrentModificationException.
					Collection values = CommonCache.kindMapHashtable.values();
					Iterator valuesIterator = values.iterator();
					while (valuesIterator.hasNext()) {
						subObj = (KindMap) valuesIterator.next();
						if (!subObj.getAppl_code().equals(obj.getAppl_code()) || !subObj.getRep_kind_code().equals(obj.getRep_kind_code())
								|| subObj.getKind_type() != 1) {
							continue;
						} else {
							valuesIterator.remove();
						}
					}

					// kind정보를 가지고 있던 KindMap update
					subKey = obj.getAppl_code() + ":" + obj.getRep_kind_code();
					// The four entries are re-added exactly as deployAddKind creates them, now
					// carrying the new codes.
					subObj = new KindMap(obj.getAppl_code(), obj.getRep_kind_code(), obj.getRep_kind_code(), 1);
					mapHashtable.put(subKey, subObj);

					subKey = obj.getAppl_code() + ":" + obj.getNorm_kind_code();
					subObj = new KindMap(obj.getAppl_code(), obj.getNorm_kind_code(), obj.getRep_kind_code(), 1);
					mapHashtable.put(subKey, subObj);

					subKey = obj.getAppl_code() + ":" + obj.getReqerr_kind_code();
					subObj = new KindMap(obj.getAppl_code(), obj.getReqerr_kind_code(), obj.getRep_kind_code(), 1);
					mapHashtable.put(subKey, subObj);

					subKey = obj.getAppl_code() + ":" + obj.getReserr_kind_code();
					subObj = new KindMap(obj.getAppl_code(), obj.getReserr_kind_code(), obj.getRep_kind_code(), 1);
					mapHashtable.put(subKey, subObj);
				}
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * KindMap records are matched by application:kind code and rewritten in place.
	 */
	public static synchronized void deployUpdateKindMap(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[31];
			KindMap obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.kindMapHashtable;
			KindMap oldObj = null;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new KindMap(bytes);
				key = obj.getAppl_code() + ":" + obj.getKind_code();
				oldObj = (KindMap) hashtable.get(key);
				if (oldObj != null) {
					oldObj.setBytes(bytes);
				}
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Uses the same three-part key as deployAddTx; an uncached transaction is not added.
	 */
	public static synchronized void deployUpdateTx(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[Tx.LEN_TX];
			Tx obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.txHashtable;
			Tx oldObj = null;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new Tx(bytes);
				key = obj.getAppl_code() + ":" + obj.getRep_kind_code() + ":" + obj.getTx_code();
				oldObj = (Tx) hashtable.get(key);
				if (oldObj != null) {
					oldObj.setBytes(bytes);
				}
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Matches the application:current:next state key and updates the protocol in place.
	 */
	public static synchronized void deployUpdateTxProtocol(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[555];
			TxProtocol obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.txProtocolHashtable;
			TxProtocol oldObj = null;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new TxProtocol(bytes);
				key = obj.getAppl_code() + ":" + obj.getCur_state() + ":" + obj.getNext_state();
				oldObj = (TxProtocol) hashtable.get(key);
				if (oldObj != null) {
					oldObj.setBytes(bytes);
				}
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Reads only the 3081-byte TxMap header and updates the cached map in place. Any field section
	 * after it is not read, so the existing map fields are kept.
	 */
	public static synchronized void deployUpdateTxMapFieldForEngine(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			byte[] bytes = new byte[3081];
			in.read(bytes);
			TxMap obj = new TxMap(bytes);
			String key = obj.getClass_name();
			TxMap oldObj = (TxMap) CommonCache.txMapHashtable.get(key);
			if (oldObj != null) {
				oldObj.setBytes(bytes);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Updates the TxMap together with its field records.
	 */
	public static synchronized void deployUpdateTxMapField(byte[] res) throws AnyLinkException {
		deployUpdateTxMapField(res, true);
	}

	/**
	 * When the map is cached, rewrites its header in place and merges the field records into its
	 * existing field table. A new seqno is added, a known one is rewritten, and fields not
	 * mentioned stay. When the map is not cached, the field section is never read.
	 */
	public static synchronized void deployUpdateTxMapField(byte[] res, boolean isFieldDeploy) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			byte[] bytes = new byte[3081];
			in.read(bytes);
			TxMap obj = new TxMap(bytes);
			String key = obj.getClass_name();
			TxMap oldObj = (TxMap) CommonCache.txMapHashtable.get(key);
			if (oldObj != null) {
				oldObj.setBytes(bytes);

				if (isFieldDeploy) {
					int count = in.readInt();
					bytes = new byte[936];
					TxMapField subObj = null;
					String subKey = null;
					// The merge works on the table the cached map already holds; if getMapFields
					// returns null, the first get throws and the call ends as AnyLinkException
					// 300.
					Hashtable hashtable = oldObj.getMapFields();
					TxMapField oldSubObj = null;
					for (int i = 0; i < count; i++) {
						in.read(bytes);
						subObj = new TxMapField(bytes);
						subKey = subObj.getClass_name() + ":" + subObj.getSeqno();
						oldSubObj = (TxMapField) hashtable.get(subKey);
						if (oldSubObj == null) {
							hashtable.put(subKey, subObj);
						} else {
							oldSubObj.setBytes(bytes);
						}
					}
				}

			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Reads only the 1819-byte Message header with no field section and updates the cached message
	 * in place. runConverter receives the freshly decoded object, which carries the same bytes as
	 * the updated cached one.
	 */
	public static synchronized void deployUpdateMsgField(MapperThread thread, AnyLinkHeader anylinkHeader, TmaxHeader tmaxHeader,
			byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			byte[] bytes = new byte[1819];
			in.read(bytes);
			Message obj = new Message(bytes);
			String key = obj.getClass_name();
			Message oldObj = (Message) CommonCache.messageHashtable.get(key);
			if (oldObj != null) {
				oldObj.setBytes(bytes);
			}
			// Logs the full received length next to the fixed 1819 bytes consumed, which shows
			// when the buffer held more than the header.
			Logger.debug(">>>> received data size=" + res.length + ", " + "read data size=" + bytes.length);
			
			runConverter(thread, anylinkHeader, tmaxHeader, obj);
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Builds the same institution:application:1:trimmed file code key as deployAddBatchFile, so
	 * the lookup matches what the add stored.
	 */
	public static synchronized void deployUpdateBatchFile(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[Common.LEN_BATFILE];
			BatchFile obj = null;
			String key = null;
			Hashtable hashtable = BatchCache.batchFileHashtable;
			BatchFile oldObj = null;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new BatchFile(bytes);
				key = obj.getInst_code() + ":" + obj.getAppl_code() + ":" + 1 + ":" + obj.getFile_code().trim();
				oldObj = (BatchFile) hashtable.get(key);
				if (oldObj != null) {
					oldObj.setBytes(bytes);
				}
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Response codes are matched by application:response code and updated in place.
	 */
	public static synchronized void deployUpdateResponseCode(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[14];
			ResponseCode obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.responseCodeHashtable;
			ResponseCode oldObj = null;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new ResponseCode(bytes);
				key = obj.getAppl_code() + ":" + obj.getRes_code();

				oldObj = (ResponseCode) hashtable.get(key);
				if (oldObj != null) {
					oldObj.setBytes(bytes);
				}
			}

			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Merges records into the existing per-name table: unknown source codes are added and known
	 * ones are rewritten. When no table exists for a code name, its records are dropped; only
	 * deployAddCode creates those tables.
	 */
	public static synchronized void deployUpdateCode(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[713];
			String key = null;
			String code_name = null;
			Hashtable hashtable = null;
			Code newObj = null;
			Code obj = null;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				newObj = new Code(bytes);
				code_name = newObj.getCode_name();
				key = code_name + ":" + newObj.getSrc_code();
				hashtable = (Hashtable) CommonCache.codeHashtable.get(code_name);
				if (hashtable != null) {
					obj = (Code) hashtable.get(key);
					if (obj == null) {
						hashtable.put(key, newObj);
					} else {
						obj.setBytes(bytes);
					}
				}
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Transaction parameters are updated in place under the application:rep kind:transaction key.
	 */
	public static synchronized void deployUpdateTxParameter(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[Common.LEN_TXPARAMETER];
			TxParameter obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.txParameterHashtable;
			TxParameter oldObj = null;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new TxParameter(bytes);
				key = obj.getAppl_code() + ":" + obj.getRep_kind_code() + ":" + obj.getTx_code();
				oldObj = (TxParameter) hashtable.get(key);
				if (oldObj != null) {
					oldObj.setBytes(bytes);
				}
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * The buffer layout is bytes 0–31 for the node name and bytes 33–288 for the file name, with
	 * bytes 32 and 289 skipped; everything from offset 290 is file content. A buffer of 1290 bytes
	 * therefore writes a 1000-byte file. A buffer shorter than 290 bytes fails in the copies and
	 * ends as AnyLinkException 300. A null buffer returns at once.
	 */
	public static synchronized void deployUpdateFile(byte[] res, String resvd) throws AnyLinkException {
		try {
			if (res == null) {
				return;
			}
			int offset = 0;
			int size = 32;
			byte[] bytes = new byte[size];
			System.arraycopy(res, offset, bytes, 0, size);
			// new String uses the platform default charset, and trim strips leading and trailing
			// characters up to space, including NUL padding.
			String nodeName = new String(bytes).trim();
			Logger.debug("Creating/Updating File.... nodeName=" + nodeName);

			// Skips the 32-byte node name plus one more byte, so the file name starts at offset
			// 33.
			offset = offset + 33;
			size = 256;
			bytes = new byte[size];
			System.arraycopy(res, offset, bytes, 0, size);
			String fileName = new String(bytes).trim();
			Logger.debug("filename=" + fileName);

			offset = offset + 257;
			size = res.length - offset;
			bytes = new byte[size];
			System.arraycopy(res, offset, bytes, 0, size);
			Logger.debug("bytes.length=" + bytes.length + ", resvd=" + resvd);

			File file = getFile(fileName);

			String xsdName = "";
			boolean isSetXmlPath = false;

			// resvd "3" marks a file that may belong under an xsd directory. Its TxMap is found by
			// the bare file name, and the source message, then the destination message, decides
			// whether the xsd path applies.
			if (String.valueOf(3).equals(resvd)) {

				// Drops the last six characters and then takes what follows the last separator,
				// falling back to "/" when File.separator is absent. For example, "lib/MapA.class"
				// becomes "lib/MapA" and then "MapA".
				String fileNameOnly = fileName.substring(0, fileName.length() - 6);

				int lastIdx = fileNameOnly.lastIndexOf(File.separator);
				if (lastIdx >= 0) {
					fileNameOnly = fileNameOnly.substring(fileNameOnly.lastIndexOf(File.separator) + 1);
				} else {
					lastIdx = fileNameOnly.lastIndexOf("/");
					if (lastIdx >= 0) {
						fileNameOnly = fileNameOnly.substring(lastIdx + 1);
					}
				}

				// A TxMap or Message missing from the cache makes the following calls throw, and
				// the deploy ends as AnyLinkException 300.
				TxMap txMap = CommonCache.getTxMap(fileNameOnly);

				String tmpClass = txMap.getSrc_class_name();

				if (tmpClass != null) {
					Message msg = CommonCache.getMessage(tmpClass);
					// The assignment inside the condition sets isSetXmlPath. A data type of 3
					// makes the message root name the xsd directory name; otherwise xsdName stays
					// empty.
					xsdName = (isSetXmlPath = (msg.getData_type() == 3)) ? msg.getRoot_name() : "";
				}
				// The destination message is checked only when the source message did not select
				// the xsd path.
				if (!isSetXmlPath) {
					tmpClass = txMap.getDst_class_name();
					if (tmpClass != null) {
						Message msg = CommonCache.getMessage(tmpClass);
						xsdName = (isSetXmlPath = (msg.getData_type() == 3)) ? msg.getRoot_name() : "";
					}
				}
			}

			Logger.debug("xsdName=[" + xsdName + "], isSetXmlPath=" + isSetXmlPath);

			// Only on the host whose name equals nodeName, the copy at the plain class-path
			// location is deleted when the file is about to be written under the xsd directory
			// instead. Other nodes keep that copy.
			if (isSameNode(nodeName) && isSetXmlPath) {
				if (file.exists()) {
					file.delete();
				}
			}

			File lockFile = null;
			RandomAccessFile lockFileRAF = null;
			FileLock fileLock = null;
			FileOutputStream fileWriter = null;
			try {
				if (isSetXmlPath) {
					// The target moves to <classPath>/xsd/<xsdName>/<fileName>, as built by
					// getFile.
					file = getFile(fileName, xsdName);
				}
				String dirString = file.getAbsolutePath();
				Logger.debug("dirString = [" + dirString + "]");
				// The parent directory is cut from the absolute path at the last separator and
				// created, with any missing ancestors, when absent.
				dirString = dirString.substring(0, dirString.lastIndexOf(File.separator));
				File dir = new File(dirString);
				if (!dir.exists()) {
					dir.mkdirs();
				}

				// Only xsd-path writes take a lock, on the sibling file ending in LOCK_SUFFIX_XSD.
				// tryLock returns null when another process holds that lock. In that case nothing
				// is written and, since fileLock is null, the finally block closes the
				// RandomAccessFile but leaves the lock file in place.
				if (isSetXmlPath) {
					try {
						lockFile = new File(file.getAbsolutePath() + LOCK_SUFFIX_XSD);
						lockFileRAF = new RandomAccessFile(lockFile, "rw");
						fileLock = lockFileRAF.getChannel().tryLock();
						if (fileLock == null) {
							Logger.debug("Already locked on " + lockFile.getAbsolutePath() + ". Just returns...");
							return;
						}
					} catch (IOException e) {
						// An IOException while locking is only logged, and the write then proceeds
						// without a lock.
						Logger.info("FileLock failed on " + lockFile.getAbsolutePath() + " due to " + e.getMessage());
					}
				}

				// The old file is deleted first, and the whole content is then written to a new
				// stream in one call.
				if (file.exists()) {
					file.delete();
				}
				fileWriter = new FileOutputStream(file);
				fileWriter.write(bytes);
				Logger.debug("file written!!");

			} finally {
				// After a held lock is released, its lock file is deleted; lockFile is set to null
				// only when that delete succeeds.
				if (fileLock != null) {
					try {
						fileLock.release();
						Logger.debug("FileLock on " + lockFile.getAbsolutePath() + " released.");
					} catch (IOException e) {
						Logger.info("FileLock failed on " + lockFile.getAbsolutePath() + " due to " + e.getMessage());
					}
					if (lockFile != null) {
						if (lockFile.delete()) {
							lockFile = null;
						}
					}
				}
				if (lockFileRAF != null) {
					try {
						lockFileRAF.close();
					} catch (IOException e) {}						
				}
				// A lock file still present after the first attempt is deleted again once the
				// RandomAccessFile is closed, because some platforms refuse to delete a file that
				// is still open.
				if (fileLock != null && lockFile != null) {
					lockFile.delete();
				}
				if (fileWriter != null) {
					try {
						fileWriter.close();
					} catch (IOException e) {}
				}
			}

			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Unlike the other TxMap methods, this layout starts with an int count of 3081-byte TxMap
	 * records. Each cached map has its header rewritten in place, and no field records are read.
	 */
	public static synchronized void deployUpdateTxMap(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			byte[] bytes = new byte[3081];
			int count = in.readInt();
			TxMap obj = null;
			String key = null;
			TxMap oldObj = null;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new TxMap(bytes);
				key = obj.getClass_name();
				oldObj = (TxMap) CommonCache.txMapHashtable.get(key);
				if (oldObj != null) {
					oldObj.setBytes(bytes);
				}
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Reason codes are matched by application:internal error code and rewritten in place.
	 */
	public static synchronized void deployUpdateReasonCode(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[277];
			ReasonCode obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.reasonCodeHashtable;
			ReasonCode oldObj = null;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new ReasonCode(bytes);
				key = obj.getAppl_code() + ":" + obj.getInt_err_code();

				oldObj = (ReasonCode) hashtable.get(key);
				if (oldObj != null) {
					oldObj.setBytes(bytes);
				}
			}

			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Looks up url2Hashtable by institution:application and rewrites the cached object in place.
	 * deployAddURL instead removes that key.
	 */
	public static synchronized void deployUpdateURL(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[Common.LEN_URL];
			URL obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.url2Hashtable;
			URL oldObj = null;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new URL(bytes);
				key = obj.getInst_code() + ":" + obj.getAppl_code();
				oldObj = (URL) hashtable.get(key);
				if (oldObj != null) {
					oldObj.setBytes(bytes);
				}
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Entries are matched by URL string and type; an entry absent from url3Hashtable is not added.
	 */
	public static synchronized void deployUpdateURL3(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[Common.LEN_URL];
			URL obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.url3Hashtable;
			URL oldObj = null;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new URL(bytes);
				key = obj.getUrl() + ":" + obj.getUrl_type();
				oldObj = (URL) hashtable.get(key);
				if (oldObj != null) {
					oldObj.setBytes(bytes);
				}
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Delete methods decode each record only to rebuild its key; a key that is not cached is
	 * simply skipped by Hashtable.remove.
	 */
	public static synchronized void deployDeleteProperty(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[386];
			Property obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.propertyHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new Property(bytes);
				key = obj.getProps_name();
				hashtable.remove(key);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}
	
	/**
	 * Removes only the full four-part key; unlike add and update, it leaves the
	 * institution:application: entry alone.
	 */
	public static synchronized void deployDeleteCustomLogField(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);
			
			int count = in.readInt();
			byte[] bytes = new byte[159];
			CustomLogField obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.customLogFieldHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new CustomLogField(bytes);
				key = obj.getInstCode() + ":" + obj.getApplCode() + ":" + obj.getExtType() + ":" + obj.getFieldName();
				hashtable.remove(key);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Applications are removed by application code alone; groups, kinds and other entries of that
	 * application stay cached.
	 */
	public static synchronized void deployDeleteApplication(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[Application.LEN_APPL];
			Application obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.applHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new Application(bytes);
				key = obj.getAppl_code();
				hashtable.remove(key);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Groups are removed by institution:application.
	 */
	public static synchronized void deployDeleteGroup(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[Group.LEN_GROUP];
			Group obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.groupHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new Group(bytes);
				key = obj.getInst_code() + ":" + obj.getAppl_code();
				hashtable.remove(key);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Removes the kind and the four KindMap keys built from the codes in the deleting record. A
	 * KindMap deployed directly under some other kind code of this kind stays.
	 */
	public static synchronized void deployDeleteKind(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[820];
			Kind obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.kindHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new Kind(bytes);
				key = obj.getAppl_code() + ":" + obj.getRep_kind_code();
				hashtable.remove(key);

				// remove the KindMaps of every kind code of this kind
				Hashtable mapHashtable = CommonCache.kindMapHashtable;
				String subKey = null;

				subKey = obj.getAppl_code() + ":" + obj.getRep_kind_code();
				mapHashtable.remove(subKey);

				subKey = obj.getAppl_code() + ":" + obj.getNorm_kind_code();
				mapHashtable.remove(subKey);

				subKey = obj.getAppl_code() + ":" + obj.getReqerr_kind_code();
				mapHashtable.remove(subKey);

				subKey = obj.getAppl_code() + ":" + obj.getReserr_kind_code();
				mapHashtable.remove(subKey);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * KindMaps are removed by application:kind code.
	 */
	public static synchronized void deployDeleteKindMap(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[31];
			KindMap obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.kindMapHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new KindMap(bytes);
				key = obj.getAppl_code() + ":" + obj.getKind_code();
				hashtable.remove(key);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Transactions are removed under the same three-part key that deployAddTx builds.
	 */
	public static synchronized void deployDeleteTx(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[Tx.LEN_TX];
			Tx obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.txHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new Tx(bytes);
				key = obj.getAppl_code() + ":" + obj.getRep_kind_code() + ":" + obj.getTx_code();
				hashtable.remove(key);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Protocol entries are removed by application:current state:next state.
	 */
	public static synchronized void deployDeleteTxProtocol(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[555];
			TxProtocol obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.txProtocolHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new TxProtocol(bytes);
				key = obj.getAppl_code() + ":" + obj.getCur_state() + ":" + obj.getNext_state();
				hashtable.remove(key);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Removes the TxMap by the class name in its 3081-byte header. The removal happens before the
	 * field section is read, so a buffer that lacks the int count still removes the map but then
	 * fails with EOFException, reported as AnyLinkException 300.
	 */
	public static synchronized void deployDeleteTxMapField(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			byte[] bytes = new byte[3081];
			in.read(bytes);
			TxMap obj = new TxMap(bytes);
			String key = obj.getClass_name();
			CommonCache.txMapHashtable.remove(key);

			int count = in.readInt();
			bytes = new byte[936];
			TxMapField subObj = null;
			String subKey = null;
			Hashtable hashtable = new Hashtable();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				subObj = new TxMapField(bytes);
				subKey = subObj.getClass_name() + ":" + subObj.getSeqno();
				hashtable.put(subKey, subObj);
			}
			obj.setMapFields(hashtable);
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Removes the message by class name. As with the TxMap delete, the field section is read after
	 * the removal, so a buffer without the count fails only after the entry is gone.
	 */
	public static synchronized void deployDeleteMsgField(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			byte[] bytes = new byte[1819];
			in.read(bytes);
			Message obj = new Message(bytes);
			String key = obj.getClass_name();
			CommonCache.messageHashtable.remove(key);

			int count = in.readInt();
			bytes = new byte[1213];
			MessageField subObj = null;
			Vector vector = new Vector();
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				subObj = new MessageField(bytes);
				vector.add(subObj);
			}
			obj.setFields(vector);
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * The key is rebuilt with the literal 1 and the trimmed file code so that it equals the key
	 * the add stored.
	 */
	public static synchronized void deployDeleteBatchFile(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[Common.LEN_BATFILE];
			BatchFile obj = null;
			String key = null;
			Hashtable hashtable = BatchCache.batchFileHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new BatchFile(bytes);
				key = obj.getInst_code() + ":" + obj.getAppl_code() + ":" + 1 + ":" + obj.getFile_code().trim();
				hashtable.remove(key);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Response codes are removed by application:response code.
	 */
	public static synchronized void deployDeleteResponseCode(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[14];
			ResponseCode obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.responseCodeHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new ResponseCode(bytes);
				key = obj.getAppl_code() + ":" + obj.getRes_code();
				hashtable.remove(key);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Removes single source codes from the per-name table; the table itself stays registered even
	 * when it becomes empty.
	 */
	public static synchronized void deployDeleteCode(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[713];
			String key = null;
			String code_name = null;
			Hashtable hashtable = null;
			Code newObj = null;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				newObj = new Code(bytes);
				code_name = newObj.getCode_name();
				key = code_name + ":" + newObj.getSrc_code();
				hashtable = (Hashtable) CommonCache.codeHashtable.get(code_name);
				if (hashtable != null) {
					hashtable.remove(key);
				}
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Transaction parameters are removed by application:rep kind:transaction.
	 */
	public static synchronized void deployDeleteTxParameter(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[Common.LEN_TXPARAMETER];
			TxParameter obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.txParameterHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new TxParameter(bytes);
				key = obj.getAppl_code() + ":" + obj.getRep_kind_code() + ":" + obj.getTx_code();
				hashtable.remove(key);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Parses the same node-name and file-name header as deployUpdateFile; bytes after offset 290
	 * are ignored. The node name is only logged, so every node deletes the file. No lock file is
	 * taken.
	 */
	public static synchronized void deployDeleteFile(byte[] res, String resvd) throws AnyLinkException {
		try {
			if (res == null) {
				return;
			}

			Logger.debug("res.length=" + res.length);

			int offset = 0;
			int size = 32;
			byte[] bytes = new byte[size];
			System.arraycopy(res, offset, bytes, 0, size);
			String nodeName = new String(bytes).trim();
			Logger.debug("deleting file.... nodeName=" + nodeName);

			offset = offset + 33;
			size = 256;
			bytes = new byte[size];
			System.arraycopy(res, offset, bytes, 0, size);
			String fileName = new String(bytes).trim();
			Logger.debug("filename=" + fileName);

			File file = getFile(fileName);

			String xsdName = "";
			boolean isSetXmlPath = false;
			if (String.valueOf(3).equals(resvd)) {

				// Unlike deployUpdateFile, there is no "/" fallback here: when File.separator is
				// absent from the trimmed name, the whole name is used to look up the TxMap.
				String fileNameOnly = fileName.substring(0, fileName.length() - 6);

				int lastIdx = fileNameOnly.lastIndexOf(File.separator);
				if (lastIdx >= 0) {
					fileNameOnly = fileNameOnly.substring(fileNameOnly.lastIndexOf(File.separator) + 1);
				}

				TxMap txMap = CommonCache.getTxMap(fileNameOnly);

				String tmpClass = txMap.getSrc_class_name();

				if (tmpClass != null) {
					Message msg = CommonCache.getMessage(tmpClass);
					xsdName = (isSetXmlPath = (msg.getData_type() == 3)) ? msg.getRoot_name() : "";
				}

				if (!isSetXmlPath) {
					tmpClass = txMap.getDst_class_name();
					if (tmpClass != null) {
						Message msg = CommonCache.getMessage(tmpClass);
						xsdName = (isSetXmlPath = (msg.getData_type() == 3)) ? msg.getRoot_name() : "";
					}
				}
			}

			// For an xsd file, the copy under <classPath>/xsd/<xsdName>/ is deleted first.
			if (isSetXmlPath) {
				file = getFile(fileName, xsdName);
			}
			if (file.exists()) {
				file.delete();
			}

			// The plain class-path copy is deleted in every case, so an xsd deploy loses both
			// copies.
			file = getFile(fileName);
			file.delete();

			Logger.debug("file deleted!!");

			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Reason codes are removed by application:internal error code.
	 */
	public static synchronized void deployDeleteReasonCode(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[277];
			ReasonCode obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.reasonCodeHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new ReasonCode(bytes);
				key = obj.getAppl_code() + ":" + obj.getInt_err_code();
				hashtable.remove(key);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Removing the institution:application key clears the cached URL entry for that pair.
	 */
	public static synchronized void deployDeleteURL(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[Common.LEN_URL];
			URL obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.url2Hashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new URL(bytes);
				key = obj.getInst_code() + ":" + obj.getAppl_code();
				hashtable.remove(key);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * url3Hashtable entries are removed by URL string and type.
	 */
	public static synchronized void deployDeleteURL3(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[Common.LEN_URL];
			URL obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.url3Hashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new URL(bytes);
				key = obj.getUrl() + ":" + obj.getUrl_type();
				hashtable.remove(key);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * BaseTx records are 114 bytes wide and keyed only by transaction id; the same layout is used
	 * by deployAddBaseTx.
	 */
	public static synchronized void deployDeleteBaseTx(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[114];
			BaseTx obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.baseTxHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new BaseTx(bytes);
				key = obj.getTx_id();
				hashtable.remove(key);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Adds or replaces BaseTx entries by transaction id; there is no update variant, so a change
	 * is deployed as another add.
	 */
	public static synchronized void deployAddBaseTx(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[114];
			BaseTx obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.baseTxHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new BaseTx(bytes);
				key = obj.getTx_id();
				hashtable.put(key, obj);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * CompTx records are 30 bytes wide and keyed by transaction id.
	 */
	public static synchronized void deployAddCompTx(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[30];
			CompTx obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.compTxHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new CompTx(bytes);
				key = obj.getTx_id();
				hashtable.put(key, obj);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Removes CompTx entries by transaction id.
	 */
	public static synchronized void deployDeleteCompTx(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[30];
			CompTx obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.compTxHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new CompTx(bytes);
				key = obj.getTx_id();
				hashtable.remove(key);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * SimpTx records are SimpTx.LEN_SIMPTX bytes wide and stored by transaction id.
	 */
	public static synchronized void deployAddSimpTx(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[SimpTx.LEN_SIMPTX];
			SimpTx obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.simpTxHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new SimpTx(bytes);
				key = obj.getTx_id();
				hashtable.put(key, obj);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Removes SimpTx entries by transaction id.
	 */
	public static synchronized void deployDeleteSimpTx(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[SimpTx.LEN_SIMPTX];
			SimpTx obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.simpTxHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new SimpTx(bytes);
				key = obj.getTx_id();
				hashtable.remove(key);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * TxCall records are TxCall.LEN_TXCALL bytes wide and keyed by transaction id.
	 */
	public static synchronized void deployAddTxCall(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[TxCall.LEN_TXCALL];
			TxCall obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.txCallHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new TxCall(bytes);
				key = obj.getTx_id();
				hashtable.put(key, obj);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * Removes TxCall entries by transaction id.
	 */
	public static synchronized void deployDeleteTxCall(byte[] res) throws AnyLinkException {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(res);
			DataInputStream in = new DataInputStream(bin);

			int count = in.readInt();
			byte[] bytes = new byte[TxCall.LEN_TXCALL];
			TxCall obj = null;
			String key = null;
			Hashtable hashtable = CommonCache.txCallHashtable;
			for (int i = 0; i < count; i++) {
				in.read(bytes);
				obj = new TxCall(bytes);
				key = obj.getTx_id();
				hashtable.remove(key);
			}
			return;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new AnyLinkException(300, t);
		}
	}

	/**
	 * 현재 Node의 Host 이름과 업데이트 대상 Node의 이름이 같은지 비교한다.
	 * 같으면 true, 다르거나 Host 이름을 알 수 없으면 false.
	 */
	private static boolean isSameNode(String nodeName) {
		InetAddress address;
		String hostName = "unknown";
		try {
			address = InetAddress.getLocalHost();
			hostName = address.getHostName();
			// equals is case-sensitive and compares whole strings, so "Host1" does not match
			// "host1", and a short host name does not match its fully qualified form.
			if (!hostName.equals(nodeName)) {
				return false;
			}
		} catch (UnknownHostException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Resolves a path under the class path with no xsd directory.
	 */
	private static File getFile(String fileName) {
		return getFile(fileName, "");
	}

	/**
	 * Builds <classPath>/[xsd/<xsdName>/]<fileName>. For example, with classPath "/opt/cp",
	 * fileName "m/A.class" and xsdName "Root", the result is "/opt/cp/xsd/Root/m/A.class". A
	 * fileName starting with the separator drops the class-path prefix.
	 */
	private static File getFile(String fileName, String xsdName) {
		String classPath = AnyClassLoader.classPath + File.separator;
		Logger.debug("AnyClassLoader.classPath=" + AnyClassLoader.classPath);

		if (fileName.startsWith(File.separator)) {
			classPath = "";
		}

		if (!"".equals(xsdName)) {
			classPath += "xsd" + File.separator + xsdName + File.separator;
		}

		return new File(classPath + fileName);
	}
	
	/**
	 * Places a lock file named ".lckxbean" in <classPath>/xsd/<xsdName>/, the same directory tree
	 * that deployUpdateFile writes xsd files into for that root name.
	 */
	private static File getXmlBeansLockFile(String xsdName) {
		String path = AnyClassLoader.classPath + File.separator + "xsd" + File.separator + xsdName + File.separator + LOCK_SUFFIX_XBEAN;
		return new File(path);
	}

	/**
	 * Acts only on messages of data type 3 and returns false on every path. It runs
	 * XsdConverterRunner on the message root name and options while holding a lock file, records
	 * success or failure in a DeployReply, and writes the tmaxHeader, anylinkHeader and reply
	 * bytes back through the thread.
	 */
	private static boolean runConverter(MapperThread thread, AnyLinkHeader anylinkHeader, TmaxHeader tmaxHeader, Message msg)
			throws Exception {
		boolean rc = false;

		if (msg.getData_type() == 3) {

			String xsdFilePath = msg.getRoot_name();
			String options = msg.getOpt_name();

			XsdConverterRunner converter = new XsdConverterRunner(xsdFilePath, options);
			DeployReply reply = new DeployReply();
			// The reply names this container, taken from MapperThread, and the xsd root name as
			// the file.
			reply.setContainer_name(MapperThread.getContainerName());

			reply.setFile_name(xsdFilePath);
			boolean lockFailed = false;
			
			File lockFile = null;
    		RandomAccessFile lockFileRAF = null;
    		FileLock fileLock = null;
    		boolean isFileLocked;
			try {
				lockFile = getXmlBeansLockFile(xsdFilePath);
				String dirString = lockFile.getAbsolutePath();
				Logger.debug("dirString = [" + dirString + "]");
				dirString = dirString.substring(0, dirString.lastIndexOf(File.separator));
				File dir = new File(dirString);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				
				// Opening in "rw" mode creates the lock file when it is absent, which is why the
				// parent directory is created first.
				lockFileRAF = new RandomAccessFile(lockFile, "rw");
				
				try {
					fileLock = lockFileRAF.getChannel().tryLock();
				} catch (IOException e) {
					lockFailed = true;
					Logger.info("FileLock failed on " + lockFile.getAbsolutePath() + " due to " + e.getMessage());
				}
				
				// run(false) is used when another process holds the lock or the lock attempt
				// threw. run(true) is used only while this call holds the lock and is retried once
				// on failure. An exception from the retry reaches the outer catch and sets proc
				// flag 1.
				isFileLocked = false;
				if (fileLock == null) {
					Logger.debug("Already locked on " + lockFile.getAbsolutePath() + ". Just skip xmlbeans generation...");
					converter.run(isFileLocked);
				} else {
					try {
						isFileLocked = true;
						converter.run(isFileLocked);
					} catch (Exception e) {
						Logger.info("Running XsdConverterRunner on " + xsdFilePath + " failed due to " + e.getMessage() + ", so retry once more...");
						converter.run(isFileLocked);
					}
				}
				
				// Proc flag 0 marks success and 1 marks failure; the value is also copied into the
				// header flags below.
				reply.setProc_flag(0);
			} catch (Exception e) {
				Logger.debug(e);
				reply.setProc_flag(1);
				reply.setException(e);
			} finally {
				// After a held lock is released, its lock file is deleted, which lets other
				// processes waiting in the loop below stop.
				if (fileLock != null) {
					try {
						fileLock.release();
						Logger.debug("FileLock on " + lockFile.getAbsolutePath() + " released.");
					} catch (IOException e) {
						Logger.info("FileLock release failed on " + lockFile.getAbsolutePath() + " due to " + e.getMessage());
					}
					if (lockFile != null) {
						if (lockFile.delete()) {
							lockFile = null;
						}
					}
				}
				if (lockFileRAF != null) {
					try {
						lockFileRAF.close();
					} catch (IOException e) {}
				}
				// A lock file that could not be deleted before the RandomAccessFile closed is
				// deleted now; a lock attempt that threw also deletes its lock file.
				if (fileLock != null && lockFile != null) {
					lockFile.delete();
					Logger.debug("delete lock file " + reply.getContainer_name());
				} else if (lockFile != null && lockFailed) {
					lockFile.delete();
				} else if (lockFile != null) {
					// wait for the lock holder to finish, at most about 1000 * 100ms
					Logger.debug("wait xsd convert..." + reply.getContainer_name());
					// When another process held the lock, this call polls every 100 ms while the
					// lock file exists, stopping after 1000 checks. If opening the lock file
					// failed and no file exists, the loop ends at once.
					int max = 0;
					while (lockFile.exists() && max < 1000) {
						Thread.sleep(100L);
						max++;
					}
					Logger.debug("end wait xsd convert max[" + max + "] " + reply.getContainer_name());					
				}
				// The converter's destination directory is marked modified in AnyClassLoader on
				// every outcome, including failure.
				AnyClassLoader.setModified(converter.getParams().destDir, true);
				Logger.debug(converter.getParams().destDir + " setModified = true ..");
			}
			
			Logger.debug("Sending reply for deploy via MapperThread... " + reply);

			int svclen = 923;

			// The caller's anylinkHeader is changed in place: message type 85 and the proc flag
			// become its flags before it is serialized.
			anylinkHeader.setMsgtype(85);
			anylinkHeader.setFlags(reply.getProc_flag());

			// The reply buffer is the tmax header, built with its own message type and the fixed
			// service length 923, followed by the anylink header and the reply. With lengths 10,
			// 20 and 30, the reply starts at offset 30 of a 60-byte buffer.
			byte[] thBytes = tmaxHeader.getBytes(tmaxHeader.getMsgType(), svclen, 0);
			byte[] alhBytes = anylinkHeader.getBytes();
			byte[] replyBytes = reply.getBytes();
			byte[] bytes = new byte[thBytes.length + alhBytes.length + replyBytes.length];

			System.arraycopy(thBytes, 0, bytes, 0, thBytes.length);
			System.arraycopy(alhBytes, 0, bytes, thBytes.length, alhBytes.length);
			System.arraycopy(replyBytes, 0, bytes, thBytes.length + alhBytes.length, replyBytes.length);

			thread.writeToOut(bytes);
		}

		return rc;
	}
}
