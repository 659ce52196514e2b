/*
 * Maps MessageEntity to the MESSAGE_ENTITY table for greenDAO's AbstractDao. Three things must
 * agree: the order in createTable, the Property ordinals, and the bind and cursor positions. The
 * base class calls bindValues to write a row and readEntity to build or refill an object. It calls
 * updateKeyAfterInsert to store the generated key, and attachEntity to give loaded entities the
 * session. Only this DAO keeps the session, because its entity resolves a to-one sender relation
 * through it.
 */
package net.kk.bangkok.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table MESSAGE_ENTITY: stores {@link MessageEntity} rows.
 */
public class MessageEntityDao extends AbstractDao<MessageEntity, Long> {

    /**
     * Table name used in the SQL below; the quoted name in createTable and dropTable must match
     * it.
     */
    public static final String TABLENAME = "MESSAGE_ENTITY";

    /**
     * Properties of entity MessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column position, so Id at 0 is the key that
         * readKey reads at offset + 0. The true flag marks it as the primary key, and the last
         * argument is the column name used in queries.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MedicalcaseId = new Property(1, String.class, "medicalcaseId", false, "MEDICALCASE_ID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property SendDate = new Property(3, java.util.Date.class, "sendDate", false, "SEND_DATE");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property ImageFileUrl = new Property(5, String.class, "imageFileUrl", false, "IMAGE_FILE_URL");
        public final static Property RecordFileUrl = new Property(6, String.class, "recordFileUrl", false, "RECORD_FILE_URL");
        public final static Property VoiceSeconds = new Property(7, int.class, "voiceSeconds", false, "VOICE_SECONDS");
        public final static Property IsAskInfoAppend = new Property(8, boolean.class, "isAskInfoAppend", false, "IS_ASK_INFO_APPEND");
        public final static Property IsChatInfoAppend = new Property(9, boolean.class, "isChatInfoAppend", false, "IS_CHAT_INFO_APPEND");
        public final static Property IsSystemHint = new Property(10, boolean.class, "isSystemHint", false, "IS_SYSTEM_HINT");
        /**
         * Column name must match the last column created in createTable, or queries built from
         * this property reference a column that does not exist.
         */
        public final static Property SenderIdAsFKOnMessage = new Property(11, Long.class, "senderIdAsFKOnMessage", false, "SENDER_ID_AS_FKON_MESSAGE");
    };

    /**
     * Kept only so attachEntity can pass it to each entity; it is null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    /**
     * With no session, attached entities receive null and cannot resolve their sender or use
     * delete, update or refresh.
     */
    public MessageEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Dates become INTEGER columns holding epoch milliseconds. Booleans become INTEGER 0/1.
        // Primitive fields get NOT NULL, while object fields allow NULL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MESSAGE_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'MEDICALCASE_ID' TEXT ," + // 1: medicalcaseId
                "'CONTENT' TEXT ," + // 2: content
                "'SEND_DATE' INTEGER ," + // 3: sendDate
                "'TYPE' INTEGER NOT NULL ," + // 4: type
                "'IMAGE_FILE_URL' TEXT ," + // 5: imageFileUrl
                "'RECORD_FILE_URL' TEXT ," + // 6: recordFileUrl
                "'VOICE_SECONDS' INTEGER NOT NULL ," + // 7: voiceSeconds
                "'IS_ASK_INFO_APPEND' INTEGER NOT NULL ," + // 8: isAskInfoAppend
                "'IS_CHAT_INFO_APPEND' INTEGER NOT NULL ," + // 9: isChatInfoAppend
                "'IS_SYSTEM_HINT' INTEGER NOT NULL ," + // 10: isSystemHint
                "'SENDER_ID_AS_FKON_MESSAGE' INTEGER);"); // 11: senderIdAsFKOnMessage
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, the SQL fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MESSAGE_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MessageEntity entity) {
        // Clears every previous value first, because a null field below is skipped rather than
        // bound; without this a reused statement would keep the prior entity's value in that slot.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based while Property ordinals are 0-based, so column 0 (_id) is
            // parameter 1. A null id leaves the parameter NULL, and the AUTOINCREMENT key then
            // assigns a new id on insert.
            stmt.bindLong(1, id);
        }

        String medicalcaseId = entity.getMedicalcaseId();
        if (medicalcaseId != null) {
            stmt.bindString(2, medicalcaseId);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        java.util.Date sendDate = entity.getSendDate();
        if (sendDate != null) {
            // Stored as epoch milliseconds; readEntity rebuilds the Date from the same long.
            stmt.bindLong(4, sendDate.getTime());
        }
        // type and voiceSeconds are primitives, so they are always bound, matching their NOT NULL
        // columns.
        stmt.bindLong(5, entity.getType());

        String imageFileUrl = entity.getImageFileUrl();
        if (imageFileUrl != null) {
            stmt.bindString(6, imageFileUrl);
        }

        String recordFileUrl = entity.getRecordFileUrl();
        if (recordFileUrl != null) {
            stmt.bindString(7, recordFileUrl);
        }
        stmt.bindLong(8, entity.getVoiceSeconds());
        // Booleans are written as 1 or 0, and readEntity maps any nonzero value back to true.
        stmt.bindLong(9, entity.getIsAskInfoAppend() ? 1l: 0l);
        stmt.bindLong(10, entity.getIsChatInfoAppend() ? 1l: 0l);
        stmt.bindLong(11, entity.getIsSystemHint() ? 1l: 0l);

        Long senderIdAsFKOnMessage = entity.getSenderIdAsFKOnMessage();
        if (senderIdAsFKOnMessage != null) {
            // A message without a sender leaves parameter 12 NULL, which getSender later turns
            // into a lookup with a null key.
            stmt.bindLong(12, senderIdAsFKOnMessage);
        }
    }

    @Override
    protected void attachEntity(MessageEntity entity) {
        // Runs the base attachment first, then gives the entity this DAO's session; that is what
        // makes the entity's active methods usable.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the first column of the row block starting at offset; a NULL there
        // yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MessageEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 through offset+11 in the same order the constructor takes them.
        // Nullable columns are checked with isNull, because getLong and getInt would return 0 for
        // NULL. NOT NULL columns are read directly.
        MessageEntity entity = new MessageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // medicalcaseId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // sendDate
            cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imageFileUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // recordFileUrl
            cursor.getInt(offset + 7), // voiceSeconds
            cursor.getShort(offset + 8) != 0, // isAskInfoAppend
            cursor.getShort(offset + 9) != 0, // isChatInfoAppend
            cursor.getShort(offset + 10) != 0, // isSystemHint
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // senderIdAsFKOnMessage
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageEntity entity, int offset) {
        // Refills an existing object with the same column mapping as the constructor variant;
        // refresh relies on this to update an entity in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMedicalcaseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSendDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setType(cursor.getInt(offset + 4));
        entity.setImageFileUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRecordFileUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVoiceSeconds(cursor.getInt(offset + 7));
        entity.setIsAskInfoAppend(cursor.getShort(offset + 8) != 0);
        entity.setIsChatInfoAppend(cursor.getShort(offset + 9) != 0);
        entity.setIsSystemHint(cursor.getShort(offset + 10) != 0);
        entity.setSenderIdAsFKOnMessage(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MessageEntity entity, long rowId) {
        // Writes SQLite's generated row id into the entity, so an entity inserted with a null id
        // ends up holding its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MessageEntity entity) {
        // A null entity gives a null key instead of throwing; a not-yet-inserted entity also gives
        // null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always reports the entity as updatable to AbstractDao.
        return true;
    }

}
