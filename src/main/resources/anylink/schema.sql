-- Tables the engine writes through the DataSource "anylink" (H2 / plain SQL).
-- Dates are yyyyMMdd, times HHmmssSSS, as the engine formats them.

-- master log: one row per logged point of a transaction (MessageLogger, DuplicateControl,
-- TxUidManager, AnyTxConveyor)
CREATE TABLE ALMSTLOG (
    PROC_DATE     VARCHAR(8)   NOT NULL,
    PROC_MTIME    VARCHAR(9)   NOT NULL,
    LOG_ID        VARCHAR(28),
    LOG_POINT     INTEGER,
    INST_CODE     VARCHAR(4),
    APPL_CODE     VARCHAR(4),
    KIND_CODE     VARCHAR(8),
    TX_CODE       VARCHAR(32),
    MSG_DATA      BLOB,
    HEADER_SIZE   INTEGER,
    TX_UID        VARCHAR(64),
    ERR_CODE      INTEGER,
    TX_TIME       INTEGER,
    RES_FLAG      INTEGER,
    PROC_HOUR     VARCHAR(2),
    XID           VARCHAR(128),
    SESSION_INDEX INTEGER,
    TX_STATE      INTEGER
);

-- message numbers per institution and application (UidGenerator, TxUidGenerator, MsgNoSynchronizer)
CREATE TABLE ALMSGNO (
    INST_CODE     VARCHAR(4)   NOT NULL,
    APPL_CODE     VARCHAR(4)   NOT NULL,
    PROC_DATE     VARCHAR(8),
    UID_NO        INTEGER,
    TX_UID_NO     INTEGER,
    RCV_TX_UID_NO INTEGER,
    PRIMARY KEY (INST_CODE, APPL_CODE)
);

-- flow state history, newest row = current state (FlowHandler)
CREATE TABLE ALTXFLOW (
    INST_CODE     VARCHAR(4)   NOT NULL,
    APPL_CODE     VARCHAR(4)   NOT NULL,
    PROC_DATE     VARCHAR(8)   NOT NULL,
    PROC_MTIME    VARCHAR(9)   NOT NULL,
    CUR_STATE     VARCHAR(64),
    PREV_STATE    VARCHAR(64)
);

-- duplicate check keys: MSTLOG_KEY locates the ALMSTLOG row of a transaction uid (DupChkManager)
CREATE TABLE ALDUPCHK (
    MSTLOG_KEY    VARCHAR(128) NOT NULL,
    PROC_DATE     VARCHAR(8)   NOT NULL,
    INST_CODE     VARCHAR(4),
    APPL_CODE     VARCHAR(4),
    TX_UID        VARCHAR(64)
);

-- batch file transfer status: one row per transfer, updated at its end (AnyLinkBatchRunnable)
CREATE TABLE ALBATSTAT (
    INST_CODE      VARCHAR(4)   NOT NULL,
    APPL_CODE      VARCHAR(4)   NOT NULL,
    SR_FLAG        INTEGER,
    STRT_DATE      VARCHAR(8)   NOT NULL,
    STRT_TIME      VARCHAR(9)   NOT NULL,
    FILE_CODE      VARCHAR(32),
    EXT_PROC_FLAG  VARCHAR(1),
    EXT_FIN_NO     INTEGER,
    TOT_FILE_NO    INTEGER,
    STRT_SEND_TYPE INTEGER,
    END_DATE       VARCHAR(8),
    END_TIME       VARCHAR(9),
    FAIL_CODE      INTEGER,
    FILE_NAME      VARCHAR(256)
);

-- numbers skipped in the sequence of received tx uids of the day, deleted when they arrive (SkippedTxControl)
CREATE TABLE ALSKIPNO (
    PROC_DATE     VARCHAR(8)   NOT NULL,
    INST_CODE     VARCHAR(4)   NOT NULL,
    APPL_CODE     VARCHAR(4)   NOT NULL,
    SKIP_NO       INTEGER      NOT NULL,
    PROC_TIME     VARCHAR(6)
);
