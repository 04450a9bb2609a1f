/*
 * Applies deployment messages to shared in-memory caches. Each static method wraps the byte array
 * in a DataInputStream, reads a big-endian int record count (TxMap messages hold a single record
 * instead), parses that many fixed-length records into domain objects and adds, refreshes or
 * removes them in a Hashtable from CommonCache, BatchCache or StudioCache. Add methods replace the
 * cached object, update methods rewrite an existing cached object in place and insert only new
 * keys, and delete methods parse each record just to compute the key to remove. Each returns the
 * handled objects in input order, and any failure becomes a bare Exception.
 */
package anylink.common.util;

import anylink.common.object.BatchApplication;
import anylink.common.object.BatchCache;
import anylink.common.object.BatchTx;
import anylink.common.object.CommonCache;
import anylink.common.object.Group;
import anylink.common.object.Institution;
import anylink.common.object.StudioCache;
import anylink.common.object.TxMap;
import anylink.common.object.User;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Keeps no state of its own: every method builds a fresh stream over the caller's array and leaves
 * the array unmodified, so all lasting effects land in the cache tables.
 */
public class DeployReflect
{
    public static final String USERNAME                  = "alinkdeploy";

    /**
     * Stores each record under its inst_code and overwrites any object already cached under that
     * code, so other holders of the old Institution keep the old data. Example: a 924-byte array
     * whose first int is 2 yields two Institutions, read from bytes 4 to 463 and 464 to 923.
     */
    public static Institution[] deployAddInstitution(byte[] res) throws Exception
    {
        try
        {
            // readInt below takes the first four bytes as the count, so the records must start at
            // offset 4.
            ByteArrayInputStream bin = new ByteArrayInputStream(res);
            DataInputStream in = new DataInputStream(bin);

            ArrayList list = new ArrayList();

            // An array shorter than four bytes makes readInt throw, which the catch turns into
            // Exception; a count of zero or less skips the loop and returns an empty array without
            // touching the cache.
            int cnt = in.readInt();
            // Fixed size of one Institution record; a single buffer is reused for every record in
            // the message.
            int lenToRead = 460;
            byte[] buffer = new byte[lenToRead];

            Institution obj = null;
            String key = null;

            // This is the live shared table, so each put is visible to other readers of the cache
            // as soon as it returns.
            Hashtable hashtable = CommonCache.getInstitutionHashtable();

            for (int i=0; i<cnt; i++)
            {
                // Moves the stream forward by up to one record length into the reused buffer.
                in.read(buffer);

                obj = new Institution(buffer);
                // Hashtable rejects a null key with a NullPointerException, which the catch turns
                // into the generic Exception. Records handled before that point stay applied to
                // the cache.
                key = obj.getInst_code();

                hashtable.put(key, obj);

                list.add(obj);
            }

            // Passing a zero-length array lets toArray allocate a correctly typed Institution
            // array of the list's size.
            return (Institution[]) list.toArray(new Institution[0]);
        }
        catch (Throwable t)
        {
            // The caught throwable, whether a parse failure, a runtime exception or an error, is
            // not attached, so callers only learn that the message was not fully applied.
            throw new Exception();
        }
    }

    /**
     * Refreshes records by inst_code. A code already cached has its existing Institution rewritten
     * through setBytes, so every holder of that object sees the new values, and only unknown codes
     * are inserted. The returned array holds the newly parsed objects, which for existing codes
     * are not the instances kept in the cache.
     */
    public static Institution[] deployUpdateInstitution(byte[] res) throws Exception
    {
        try
        {
            ByteArrayInputStream bin = new ByteArrayInputStream(res);
            DataInputStream in = new DataInputStream(bin);

            ArrayList list = new ArrayList();

            int cnt = in.readInt();
            int lenToRead = 460;
            byte[] buffer = new byte[lenToRead];

            Institution obj = null;
            String key = null;

            Hashtable hashtable = CommonCache.getInstitutionHashtable();

            for (int i=0; i<cnt; i++)
            {
                in.read(buffer);

                obj = new Institution(buffer);
                key = obj.getInst_code();

                Institution oldObj = (Institution) hashtable.get(key);

                if (oldObj == null) {
                  hashtable.put(key, obj);
                }
                else {
                  // Mutating instead of putting keeps the cached object's identity stable for code
                  // that already holds a reference to it.
                  oldObj.setBytes(buffer);
                }

                list.add(obj);
            }

            return (Institution[]) list.toArray(new Institution[0]);
        }
        catch (Throwable t)
        {
            throw new Exception();
        }
    }

    /**
     * Each record is parsed only to learn its inst_code. Removing a code that is not cached has no
     * effect, and the parsed record is still returned.
     */
    public static Institution[] deployDeleteInstitution(byte[] res) throws Exception
    {
        try
        {
            ByteArrayInputStream bin = new ByteArrayInputStream(res);
            DataInputStream in = new DataInputStream(bin);

            ArrayList list = new ArrayList();

            int cnt = in.readInt();
            int lenToRead = 460;
            byte[] buffer = new byte[lenToRead];

            Institution obj = null;
            String key = null;

            Hashtable hashtable = CommonCache.getInstitutionHashtable();

            for (int i=0; i<cnt; i++)
            {
                in.read(buffer);

                obj = new Institution(buffer);
                key = obj.getInst_code();

                hashtable.remove(key);

                list.add(obj);
            }

            return (Institution[]) list.toArray(new Institution[0]);
        }
        catch (Throwable t)
        {
            throw new Exception();
        }
    }

    /**
     * Groups are keyed by inst_code and appl_code joined with a colon, so institution A1 with
     * application B2 is stored under A1:B2. The record length comes from Group.LEN_GROUP.
     */
    public static Group[] deployAddGroup(byte[] res) throws Exception
    {
        try
        {
            ByteArrayInputStream bin = new ByteArrayInputStream(res);
            DataInputStream in = new DataInputStream(bin);
            ArrayList list = new ArrayList();

            int cnt = in.readInt();
            int lenToRead = anylink.common.object.Group.LEN_GROUP;
            byte[] buffer = new byte[lenToRead];

            Group obj = null;
            String key = null;

            Hashtable hashtable = CommonCache.getGroupHashtable();

            for (int i=0; i<cnt; i++)
            {
                in.read(buffer);

                obj = new Group(buffer);
                // Because both codes form the key, the same appl_code under different institutions
                // gets separate entries.
                key = obj.getInst_code() + ":" + obj.getAppl_code();

                hashtable.put(key, obj);

                list.add(obj);
            }

            return (Group[]) list.toArray(new Group[0]);
        }
        catch (Throwable t)
        {
            throw new Exception();
        }
    }

    /**
     * An inst_code:appl_code pair that is already cached is rewritten in place. A new pair is
     * inserted, and the freshly parsed Group is what gets returned in both cases.
     */
    public static Group[] deployUpdateGroup(byte[] res) throws Exception
    {
        try
        {
            ByteArrayInputStream bin = new ByteArrayInputStream(res);
            DataInputStream in = new DataInputStream(bin);

            ArrayList list = new ArrayList();

            int cnt = in.readInt();
            int lenToRead = anylink.common.object.Group.LEN_GROUP;
            byte[] buffer = new byte[lenToRead];

            Group obj = null;
            String key = null;

            Hashtable hashtable = CommonCache.getGroupHashtable();

            for (int i=0; i<cnt; i++)
            {
                in.read(buffer);

                obj = new Group(buffer);
                key = obj.getInst_code() + ":" + obj.getAppl_code();

                Group oldObj = (Group) hashtable.get(key);

                if (oldObj == null) {
                     hashtable.put(key, obj);
                }
                else {
                   oldObj.setBytes(buffer);
                }

                list.add(obj);
            }

            return (Group[]) list.toArray(new Group[0]);
        }
        catch (Throwable t)
        {
            throw new Exception();
        }
    }

    /**
     * Removes the inst_code:appl_code entry named by each record; pairs that are not present leave
     * the table unchanged.
     */
    public static Group[] deployDeleteGroup(byte[] res) throws Exception
    {
        try
        {
            ByteArrayInputStream bin = new ByteArrayInputStream(res);
            DataInputStream in = new DataInputStream(bin);

            ArrayList list = new ArrayList();

            int cnt = in.readInt();
            int lenToRead = anylink.common.object.Group.LEN_GROUP;
            byte[] buffer = new byte[lenToRead];

            Group obj = null;
            String key = null;

            Hashtable hashtable = CommonCache.getGroupHashtable();

            for (int i=0; i<cnt; i++)
            {
                in.read(buffer);

                obj = new Group(buffer);
                key = obj.getInst_code() + ":" + obj.getAppl_code();

                hashtable.remove(key);

                list.add(obj);
            }

            return (Group[]) list.toArray(new Group[0]);
        }
        catch (Throwable t)
        {
            throw new Exception();
        }
    }

    /**
     * Batch applications go into the BatchCache table keyed by appl_code alone. If two records in
     * one message share a code, only the later one remains cached.
     */
    public static BatchApplication[] deployAddBatchApplication(byte[] res) throws Exception
    {
        try
        {
            ByteArrayInputStream bin = new ByteArrayInputStream(res);
            DataInputStream in = new DataInputStream(bin);

            ArrayList list = new ArrayList();

            int cnt = in.readInt();
            int lenToRead = 1925;
            byte[] buffer = new byte[lenToRead];

            BatchApplication obj = null;
            String key = null;

            Hashtable hashtable = BatchCache.getBatchApplicationHashtable();

            for (int i=0; i<cnt; i++)
            {
                in.read(buffer);

                obj = new BatchApplication(buffer);
                key = obj.getAppl_code();

                hashtable.put(key, obj);

                list.add(obj);
            }

            return (BatchApplication[]) list.toArray(new BatchApplication[0]);
        }
        catch (Throwable t)
        {
            throw new Exception();
        }
    }

    /**
     * For an appl_code that is already cached, setBytes rewrites the existing BatchApplication,
     * while the returned array still contains the separately parsed object.
     */
    public static BatchApplication[] deployUpdateBatchApplication(byte[] res) throws Exception
    {
        try
        {
            ByteArrayInputStream bin = new ByteArrayInputStream(res);
            DataInputStream in = new DataInputStream(bin);

            ArrayList list = new ArrayList();

            int cnt = in.readInt();
            int lenToRead = 1925;
            byte[] buffer = new byte[lenToRead];

            BatchApplication obj = null;
            String key = null;

            Hashtable hashtable = BatchCache.getBatchApplicationHashtable();

            for (int i=0; i<cnt; i++)
            {
                in.read(buffer);

                obj = new BatchApplication(buffer);
                key = obj.getAppl_code();

                BatchApplication oldObj = (BatchApplication) hashtable.get(key);

                if (oldObj == null) {
                  hashtable.put(key, obj);
                }
                else {
                  oldObj.setBytes(buffer);
                }

                list.add(obj);
            }

            return (BatchApplication[]) list.toArray(new BatchApplication[0]);
        }
        catch (Throwable t)
        {
            throw new Exception();
        }
    }

    /**
     * Drops the BatchCache entry for each record's appl_code and returns the parsed records
     * whether or not an entry existed.
     */
    public static BatchApplication[] deployDeleteBatchApplication(byte[] res) throws Exception
    {
        try
        {
            ByteArrayInputStream bin = new ByteArrayInputStream(res);
            DataInputStream in = new DataInputStream(bin);

            ArrayList list = new ArrayList();

            int cnt = in.readInt();
            int lenToRead = 1925;
            byte[] buffer = new byte[lenToRead];

            BatchApplication obj = null;
            String key = null;

            Hashtable hashtable = BatchCache.getBatchApplicationHashtable();

            for (int i=0; i<cnt; i++)
            {
                in.read(buffer);

                obj = new BatchApplication(buffer);
                key = obj.getAppl_code();

                hashtable.remove(key);

                list.add(obj);
            }

            return (BatchApplication[]) list.toArray(new BatchApplication[0]);
        }
        catch (Throwable t)
        {
            throw new Exception();
        }
    }

    /**
     * Batch transactions use a three-part key of appl_code, rep_kind_code and tx_code joined by
     * colons, for example AP:R1:T9. Records differing in any one of the three parts occupy
     * separate entries.
     */
    public static BatchTx[] deployAddBatchTx(byte[] res) throws Exception
    {
        try
        {
            ByteArrayInputStream bin = new ByteArrayInputStream(res);
            DataInputStream in = new DataInputStream(bin);

            ArrayList list = new ArrayList();

            int cnt = in.readInt();
            int lenToRead = 767;
            byte[] buffer = new byte[lenToRead];

            BatchTx obj = null;
            String key = null;

            Hashtable hashtable = BatchCache.getBatchTxHashtable();

            for (int i=0; i<cnt; i++)
            {
                in.read(buffer);

                obj = new BatchTx(buffer);
                // The key parts must be joined in this same order as in the update and delete
                // methods, or the entries added here would not be found again.
                key = obj.getAppl_code() + ":" + obj.getRep_kind_code() + ":" +obj.getTx_code();

                hashtable.put(key, obj);

                list.add(obj);
            }

            return (BatchTx[]) list.toArray(new BatchTx[0]);
        }
        catch (Throwable t)
        {
            throw new Exception();
        }
    }

    /**
     * An existing three-part key has its cached BatchTx rewritten from the record bytes, and an
     * unknown key is inserted.
     */
    public static BatchTx[] deployUpdateBatchTx(byte[] res) throws Exception
    {
        try
        {
            ByteArrayInputStream bin = new ByteArrayInputStream(res);
            DataInputStream in = new DataInputStream(bin);

            ArrayList list = new ArrayList();

            int cnt = in.readInt();
            int lenToRead = 767;
            byte[] buffer = new byte[lenToRead];

            BatchTx obj = null;
            String key = null;

            Hashtable hashtable = BatchCache.getBatchTxHashtable();

            for (int i=0; i<cnt; i++)
            {
                in.read(buffer);

                obj = new BatchTx(buffer);
                key = obj.getAppl_code() + ":" + obj.getRep_kind_code() + ":" +obj.getTx_code();

                BatchTx oldObj = (BatchTx) hashtable.get(key);

                if (oldObj == null) {
                 hashtable.put(key, obj);
                }
                else {
                  // The cached object is changed in place, so holders of it see the new record
                  // without a new lookup.
                  oldObj.setBytes(buffer);
                }

                list.add(obj);
            }

            return (BatchTx[]) list.toArray(new BatchTx[0]);
        }
        catch (Throwable t)
        {
            throw new Exception();
        }
    }

    /**
     * Removes the appl_code:rep_kind_code:tx_code entry for each record.
     */
    public static BatchTx[] deployDeleteBatchTx(byte[] res) throws Exception
    {
        try
        {
            ByteArrayInputStream bin = new ByteArrayInputStream(res);
            DataInputStream in = new DataInputStream(bin);

            ArrayList list = new ArrayList();

            int cnt = in.readInt();
            int lenToRead = 767;
            byte[] buffer = new byte[lenToRead];

            BatchTx obj = null;
            String key = null;

            Hashtable hashtable = BatchCache.getBatchTxHashtable();

            for (int i=0; i<cnt; i++)
            {
                in.read(buffer);

                obj = new BatchTx(buffer);
                key = obj.getAppl_code() + ":" + obj.getRep_kind_code() + ":" +obj.getTx_code();

                hashtable.remove(key);

                list.add(obj);
            }

            return (BatchTx[]) list.toArray(new BatchTx[0]);
        }
        catch (Throwable t)
        {
            throw new Exception();
        }
    }

    /**
     * Unlike the other update methods, this one returns the cached User when one exists, so
     * callers get the very instance the cache keeps. An unknown user_id is inserted and returned
     * as parsed, so this method also adds users.
     */
    public static User[] deployUpdateUser(byte[] res) throws Exception
    {
        try
        {
            ByteArrayInputStream bin = new ByteArrayInputStream(res);
            DataInputStream in = new DataInputStream(bin);

            ArrayList list = new ArrayList();

            int cnt = in.readInt();
            int lenToRead = 182;
            byte[] buffer = new byte[lenToRead];

            User obj = null;
            String key = null;

            // The user table is read from the public static field directly, not through an
            // accessor as the other tables are.
            Hashtable hashtable = CommonCache.userHashtable;

            for (int i=0; i<cnt; i++)
            {
                in.read(buffer);

                obj = new User(buffer);
                key = obj.getUser_id();

                User oldObj = (User) hashtable.get(key);

                if (oldObj == null) {
                     hashtable.put(key, obj);
                     list.add(obj);
                }
                else {
                    oldObj.setBytes(buffer);
                    // The refreshed cached instance is returned, not the temporary object parsed
                    // from the buffer.
                    list.add(oldObj);
                }
            }

            return (User[]) list.toArray(new User[0]);
        }
        catch (Throwable t)
        {
            throw new Exception();
        }
    }

    /**
     * Removes each record's user_id from the user table; the returned Users are the parsed
     * records, not the instances that were cached.
     */
    public static User[] deployDeleteUser(byte[] res) throws Exception
    {
        try
        {
            ByteArrayInputStream bin = new ByteArrayInputStream(res);
            DataInputStream in = new DataInputStream(bin);

            ArrayList list = new ArrayList();

            int cnt = in.readInt();
            int lenToRead = 182;
            byte[] buffer = new byte[lenToRead];

            User obj = null;
            String key = null;

            Hashtable hashtable = CommonCache.userHashtable;

            for (int i=0; i<cnt; i++)
            {
                in.read(buffer);

                obj = new User(buffer);
                key = obj.getUser_id();

                hashtable.remove(key);

                list.add(obj);
            }

            return (User[]) list.toArray(new User[0]);
        }
        catch (Throwable t)
        {
            throw new Exception();
        }
    }

    /**
     * The single record is keyed by class_name and stored with put, which replaces any TxMap
     * already cached under that name. Bytes after the first record are ignored.
     */
    public static TxMap[] deployAddTxMap(byte[] res) throws Exception
    {
        try
        {
            ByteArrayInputStream bin = new ByteArrayInputStream(res);
            DataInputStream in = new DataInputStream(bin);

            ArrayList list = new ArrayList();

            // a TxMap message carries exactly one record and no count
            int cnt = 1;
            int lenToRead = 3081;
            byte[] buffer = new byte[lenToRead];

            TxMap obj = null;
            String key = null;

            Hashtable hashtable = StudioCache.getTxMapHashtable();

            for (int i=0; i<cnt; i++)
            {
                in.read(buffer);

                obj = new TxMap(buffer);
                key = obj.getClass_name();

                hashtable.put(key, obj);

                list.add(obj);
            }

            return (TxMap[]) list.toArray(new TxMap[0]);
        }
        catch (Throwable t)
        {
            throw new Exception();
        }
    }

    /**
     * For a class_name already cached, the existing TxMap is rewritten through setBytes. The
     * returned array holds the newly parsed object.
     */
    public static TxMap[] deployUpdateTxMap(byte[] res) throws Exception
    {
        try
        {
            ByteArrayInputStream bin = new ByteArrayInputStream(res);
            DataInputStream in = new DataInputStream(bin);

            ArrayList list = new ArrayList();

            // a TxMap message carries exactly one record and no count
            int cnt = 1;
            int lenToRead = 3081;
            byte[] buffer = new byte[lenToRead];

            TxMap obj = null;
            String key = null;

            Hashtable hashtable = StudioCache.getTxMapHashtable();

            for (int i=0; i<cnt; i++)
            {
                in.read(buffer);

                obj = new TxMap(buffer);
                key = obj.getClass_name();

                TxMap oldObj = (TxMap) hashtable.get(key);

                if (oldObj == null) {
                    hashtable.put(key, obj);
                }
                else {
                   oldObj.setBytes(buffer);
                }

                list.add(obj);
            }

            return (TxMap[]) list.toArray(new TxMap[0]);
        }
        catch (Throwable t)
        {
            throw new Exception();
        }
    }

    /**
     * Parses the one record only to get its class_name and removes that entry from the StudioCache
     * table.
     */
    public static TxMap[] deployDeleteTxMap(byte[] res) throws Exception
    {
        try
        {
            ByteArrayInputStream bin = new ByteArrayInputStream(res);
            DataInputStream in = new DataInputStream(bin);

            ArrayList list = new ArrayList();

            // a TxMap message carries exactly one record and no count
            int cnt = 1;
            int lenToRead = 3081;
            byte[] buffer = new byte[lenToRead];

            TxMap obj = null;
            String key = null;

            Hashtable hashtable = StudioCache.getTxMapHashtable();

            for (int i=0; i<cnt; i++)
            {
                in.read(buffer);

                obj = new TxMap(buffer);
                key = obj.getClass_name();

                hashtable.remove(key);

                list.add(obj);
            }

            return (TxMap[]) list.toArray(new TxMap[0]);
        }
        catch (Throwable t)
        {
            throw new Exception();
        }
    }
}
