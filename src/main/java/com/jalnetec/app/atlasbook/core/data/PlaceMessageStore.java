/*
 * Keeps shared place messages, both sent and received, in the single SQLite table PlaceMsg, where
 * isSent = 1 marks a sent row and any other value a received one. Outgoing messages enter through
 * saveMessage and received sync items through insertSyncItem. Both build their row by writing the
 * place's location, categories and phone numbers into separate blobs with PlaceSerializer, which
 * fromCursor reads back in the same format. fromCursor rebuilds a SharedPlaceMessage that carries
 * syncItemId in its text, bannerId in its title and messageId in its sequence. Received rows are
 * later addressed by that text and sent rows by their sentTime.
 */
package com.jalnetec.app.atlasbook.core.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalnetec.ab.share.PlaceMessage;
import com.jalnetec.ab.share.ShareInformation;
import com.jalnetec.ab.share.ShareMessageRecipient;
import com.jalnetec.ab.share.ShareMessageSender;
import com.jalnetec.ab.sync.SyncItem;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.Place;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * PlaceMessageStore data structure for store place message
 */
public class PlaceMessageStore extends DatabaseTable
{

    /**
     * Column order matters: code indexes this array by position, and fromCursor, setSyncItemId and
     * saveMessage rely on messageId being index 0.
     */
    private static final String[] COLUMNS = new String[] {
            "messageId", "location", "isSent", "isUnRead", "placeName", "sendPhoneNum", "message", "recipient",
            "sentTime", "syncItemId", "bannerId", "categories", "phone"
    };

    static final String CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS  PlaceMsg (messageId INTEGER PRIMARY KEY AUTOINCREMENT, location BLOB, isSent INTEGER,isUnRead INTEGER,placeName VARCHAR,sendPhoneNum VARCHAR,message TEXT,recipient VARCHAR,sentTime LONG,syncItemId VARCHAR,bannerId VARCHAR,categories BLOB,phone BLOB );";

    public PlaceMessageStore(Context context)
    {
        // Passes "messageId" to the base table as its key column; CREATE TABLE IF NOT EXISTS makes
        // running the statement on every construction harmless.
        super(context, COLUMNS[0]);
        database.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * Builds a sent row: isSent is 1, isUnRead is 0 and sentTime is the current clock; syncItemId
     * is not set here and is filled afterwards through setSyncItemId.
     */
    private ContentValues buildMessageValues(ShareMessageSender sender, ShareInformation shareMessage) throws ErrorCodeException {

        ContentValues values = new ContentValues();
        PlaceMessage placeMsg = (PlaceMessage) shareMessage.getMessage();
        try {
            // format shared place
            ByteArrayOutputStream locationBytes = new ByteArrayOutputStream();
            PlaceSerializer.writeLocation(new DataOutputStream(locationBytes), placeMsg.getPlace().getLocation());
            values.put(COLUMNS[1], locationBytes.toByteArray());
            ByteArrayOutputStream categoryBytes = new ByteArrayOutputStream();
            PlaceSerializer.writeCategories(new DataOutputStream(categoryBytes), placeMsg.getPlace());
            values.put(COLUMNS[11], categoryBytes.toByteArray());
            ByteArrayOutputStream phoneBytes = new ByteArrayOutputStream();
            PlaceSerializer.writePhoneNumbers(new DataOutputStream(phoneBytes), placeMsg.getPlace());
            values.put(COLUMNS[12], phoneBytes.toByteArray());
        } catch (IOException error) {
            // Any serialization failure is wrapped as ErrorCodeException with code 5, so no
            // partial row is returned.
            throw new ErrorCodeException(5, error);
        }

        values.put(COLUMNS[4], placeMsg.getPlace().getName()); // placeName
        values.put(COLUMNS[6], shareMessage.getMessage().getMessage()); // message
        values.put(COLUMNS[5], sender.getSenderNumber()); // sendPhoneNum
        values.put(COLUMNS[8], Long.valueOf(java.lang.System.currentTimeMillis())); // sentTime
        values.put(COLUMNS[2], Integer.valueOf(1)); // isSent
        values.put(COLUMNS[3], Integer.valueOf(0)); // isUnread
        values.put(COLUMNS[10], placeMsg.getBannerID()); // bannerid
        values.put(COLUMNS[7], shareMessage.getRecipient().getRecipient()); // recipient
        return values;
    }

    /**
     * Builds a received row from a sync item: isSent is 0, isUnRead is 1 and sentTime comes from
     * the sender's send time rather than the local clock. The location, category and phone blobs
     * come from getSyncPlace(), while the place name comes from the embedded PlaceMessage's place.
     */
    private ContentValues buildSyncValues(SyncItem item) throws ErrorCodeException {
        ContentValues values = new ContentValues();


        PlaceMessage placeMsg = item.getPlaceMessageInfo().getPlaceMessage();

        try {
            // format shared place
            ByteArrayOutputStream locationBytes = new ByteArrayOutputStream();
            PlaceSerializer.writeLocation(new DataOutputStream(locationBytes), item.getSyncPlace().getLocation());
            values.put(COLUMNS[1], locationBytes.toByteArray());
            ByteArrayOutputStream categoryBytes = new ByteArrayOutputStream();
            PlaceSerializer.writeCategories(new DataOutputStream(categoryBytes), item.getSyncPlace());
            values.put(COLUMNS[11], categoryBytes.toByteArray());
            ByteArrayOutputStream phoneBytes = new ByteArrayOutputStream();
            PlaceSerializer.writePhoneNumbers(new DataOutputStream(phoneBytes), item.getSyncPlace());
            values.put(COLUMNS[12], phoneBytes.toByteArray());
        } catch (IOException error) {
            throw new ErrorCodeException(5, error);
        }

        values.put(COLUMNS[4], placeMsg.getPlace().getName()); // placeName
        values.put(COLUMNS[6], placeMsg.getMessage()); // message
        values.put(COLUMNS[5], item.getPlaceMessageInfo().getSender().getSenderNumber()); // sendPhoneNum
        values.put(COLUMNS[8], Long.valueOf(item.getPlaceMessageInfo().getSendTime())); // sentTime
        values.put(COLUMNS[3], Integer.valueOf(1)); // isUnread
        values.put(COLUMNS[2], Integer.valueOf(0)); // isSent
        values.put(COLUMNS[10], item.getPlaceMessageInfo().getPlaceMessage().getBannerID()); // bannerid
        values.put(COLUMNS[7], item.getPlaceMessageInfo().getRecipient().getRecipient()); // recipient

        return values;
    }

    /**
     * Keeps sent messages to about 100 rows: sent rows are read oldest first by sentTime, and once
     * there are 100 or more the oldest row's messageId is put into the new values so that replace
     * overwrites it. For example, with 100 sent rows where the oldest has id 7, the new message is
     * written as row 7. Below that limit no id is set, so the table assigns a new one. Returns the
     * row id from replace.
     */
    public long saveMessage(ShareMessageSender sender, ShareInformation messageSendManage) throws ErrorCodeException {
        ContentValues values = buildMessageValues(sender, messageSendManage);

        Cursor oldMessage = database.query(getTableName(), null, "isSent = ?", new String[] {
                "1"
        }, null, null, COLUMNS[8]); // order by sentTime
        if (oldMessage.getCount() >= 100) {
            // reuse the id of the oldest sent message so it gets replaced
            oldMessage.moveToFirst();
            values.put(COLUMNS[0], Integer.valueOf(oldMessage.getInt(0)));
        }
        oldMessage.close();

        return database.replace(getTableName(), null, values);
    }

    /**
     * Unlike saveMessage, this applies no row limit, so every received item adds a new row.
     */
    public long insertSyncItem(SyncItem syncItem) throws ErrorCodeException
    {

        ContentValues values = buildSyncValues(syncItem);

        return database.insert(getTableName(), null, values);
    }

    @Override
    protected String[] getColumns()
    {

        return COLUMNS;
    }

    @Override
    protected ContentValues toContentValues(Object object)
    {

        return newValues((SharedPlaceMessage) object);
    }

    /**
     * sessionId is a messageId, for example the value saveMessage returned.
     */
    public void setSyncItemId(long sessionId, String syncItemId)
    {
        String sql =
                "UPDATE  PlaceMsg SET " + COLUMNS[9] + " = ?"
                        + " WHERE " + COLUMNS[0] + "=" + sessionId;
        Cursor cursor = database.rawQuery(sql, new String[] {
                String.valueOf(syncItemId)
        });
        // rawQuery only prepares the UPDATE; moving the cursor is what runs it, so without this
        // step the syncItemId would never be written.
        cursor.moveToFirst();
        cursor.close();
    }

    /**
     * Stores the message's text, which is its syncItemId, in AppSettings before deleting it. Only
     * received rows (isSent <> 1) with that syncItemId are removed. Errors are logged and not
     * rethrown.
     */
    public void deleteReceivedItem(SharedPlaceMessage placeMessage) {
        Cursor oldRecords = null;
        try {

            String[] deletedId = {
                placeMessage.getText()
            };
            AppSettings.getInstance(UiEngine.getInstance().getContext()).appendPlaceMsgDelete(deletedId);

            oldRecords =
                    database.rawQuery("DELETE FROM PlaceMsg WHERE " + COLUMNS[2] + " <> 1 and " + COLUMNS[9]
                            + " = ?", new String[] {
                            String.valueOf(placeMessage.getText())
                    });
            // Moving the cursor is what runs the DELETE that rawQuery prepared.
            oldRecords.moveToFirst();
        } catch (Exception e) {
            DebugLog.e(this,e.toString());
        } finally {
            if (oldRecords != null) {
                oldRecords.close();
            }
        }
    }

    /**
     * Get the table fields
     * 
     * @param cursor
     *            the cursor
     * @return the SharedPlaceMessage populated with the fields from the cursor
     */
    @Override
    protected SharedPlaceMessage fromCursor(Cursor cursor) throws ErrorCodeException
    {
        // The blobs are read in the order and format that PlaceSerializer wrote them in the two
        // build methods; a read failure becomes ErrorCodeException with code 4.
        Place sharedPlace = new Place();
        try {
            sharedPlace.setLocation(PlaceSerializer
                    .readLocation(new DataInputStream(new ByteArrayInputStream(cursor.getBlob(cursor
                            .getColumnIndex(COLUMNS[1]))))));
            PlaceSerializer.readCategories(
                    new DataInputStream(new ByteArrayInputStream(cursor.getBlob(cursor.getColumnIndex(COLUMNS[11])))),
                    sharedPlace);
            PlaceSerializer.readPhoneNumbers(new DataInputStream(new ByteArrayInputStream(cursor.getBlob(cursor
                    .getColumnIndex(COLUMNS[12])))), sharedPlace);
        } catch (IOException e) {
            throw new ErrorCodeException(4, this, e);
        }
        sharedPlace.setName(cursor.getString(cursor.getColumnIndex(COLUMNS[4])));

        // sharePlaceMsg
        PlaceMessage shareMessage =
                new PlaceMessage(sharedPlace, cursor.getString(cursor.getColumnIndex(COLUMNS[6])));
        // sender
        ShareMessageSender sender =
                new ShareMessageSender(cursor.getString(cursor.getColumnIndex(COLUMNS[5])), "");
        // recipient
        ShareMessageRecipient recipient =
                new ShareMessageRecipient(cursor.getString(cursor.getColumnIndex(COLUMNS[7])));
        SharedPlaceMessage information = new SharedPlaceMessage(sender, recipient, shareMessage);

        information.setTime(cursor.getLong(cursor.getColumnIndex(COLUMNS[8]))); // sentTime
        information.setTitle(cursor.getString(cursor.getColumnIndex(COLUMNS[10]))); // bannerId
        information.setText(cursor.getString(cursor.getColumnIndex(COLUMNS[9]))); // syncItemId
        information.setSequence(cursor.getLong(cursor.getColumnIndex(COLUMNS[0]))); // messageId

        return information;
    }

    @Override
    protected String getTableName()
    {

        return "PlaceMsg";
    }

    /**
     * Identifies a sent message only by its exact sentTime, so every sent row with that same
     * millisecond value is deleted. Errors are logged and swallowed.
     */
    public void deleteSent(SharedPlaceMessage placeMessage)
    {
        Cursor oldRecords = null;
        try {
            oldRecords =
                    database.rawQuery("DELETE FROM PlaceMsg WHERE " + COLUMNS[2] + " = 1 and " + COLUMNS[8]
                            + " =" + placeMessage.getTime(), null);
            oldRecords.moveToFirst();
        } catch (Exception e) {
            DebugLog.e(this,e.getMessage());
        } finally {
            if (oldRecords != null) {
                oldRecords.close();
            }
        }
    }

    /**
     * Clears isUnRead on received rows whose syncItemId equals the message text; the moveToFirst
     * call is what runs the UPDATE.
     */
    public void markRead(SharedPlaceMessage placeMessage) {
        String sql =
                "UPDATE  PlaceMsg SET " + COLUMNS[3] + " = 0 WHERE " + COLUMNS[2] + " <> 1 and " + COLUMNS[9]
                        + "= ?";
        Cursor records = database.rawQuery(sql, new String[] {
                String.valueOf(placeMessage.getText())
        });
        records.moveToFirst();
        records.close();
    }

    /**
     * Returns true only when a received row with this syncItemId exists and its isUnRead is 1;
     * when no row matches, the result is false, so the initial true is always overwritten.
     */
    public boolean isUnread(SharedPlaceMessage placeMessage)
    {
        boolean isUnread = true;

        String sql =
                "SELECT " + COLUMNS[3] + " FROM PlaceMsg WHERE " + COLUMNS[2] + " <> 1 and " + COLUMNS[9] + " = ?";
        Cursor oldRecords = null;
        oldRecords = database.rawQuery(sql, new String[] {
                String.valueOf(placeMessage.getText())
        });
        if (oldRecords.moveToFirst()) {
            isUnread = oldRecords.getInt(0) == 1;
        } else {
            isUnread = false;
        }
        oldRecords.close();

        return isUnread;
    }

    protected ContentValues newValues(SharedPlaceMessage placeMessage)
    {

        return new ContentValues();
    }

    public int countSent() {
        String sql = "SELECT count(*) FROM PlaceMsg WHERE " + COLUMNS[2] + " = 1";
        int sentCount = 0;
        Cursor countCursor = database.rawQuery(sql, null);
        if (countCursor.moveToFirst()) {
            sentCount = countCursor.getInt(0);
        }
        countCursor.close();
        return sentCount;
    }

    /**
     * Counts rows with isUnRead = 1 in any direction; sent rows are always stored with 0, so in
     * practice only received rows are counted.
     */
    public int countUnread()
    {
        String sql = "SELECT count(*) FROM PlaceMsg WHERE " + COLUMNS[3] + " = 1";
        int unreadCount = 0;
        Cursor countCursor = database.rawQuery(sql, null);
        if (countCursor.moveToFirst()) {
            unreadCount = countCursor.getInt(0);
        }
        countCursor.close();
        return unreadCount;
    }

    public int countReceived()
    {
        String sql = "SELECT count(*) FROM PlaceMsg WHERE " + COLUMNS[2] + " <> 1";
        int receivedCount = 0;
        Cursor countCursor = database.rawQuery(sql, null);
        if (countCursor.moveToFirst()) {
            receivedCount = countCursor.getInt(0);
        }
        countCursor.close();
        return receivedCount;
    }

    /**
     * Collects the syncItemIds of all received messages and stores them in AppSettings before
     * deleting. It then counts and deletes every received row and returns that count, which is
     * zero if there were none.
     */
    public int clearReceived() {
        Cursor oldRecords = null;
        int receivedCount = 0;

        ArrayList<SharedPlaceMessage> shareMessages = listReceived();
        String[] deletedId = new String[shareMessages.size()];
        int index = 0;
        for (SharedPlaceMessage message : shareMessages) {
            deletedId[index++] = message.getText();
        }
        // record the ids of the deleted received messages in the settings
        AppSettings.getInstance(UiEngine.getInstance().getContext()).appendPlaceMsgDelete(deletedId);

        try {
            oldRecords =
                    database.rawQuery("select count(*) FROM PlaceMsg WHERE " + COLUMNS[2] + " <> 1", null);
            if (oldRecords.moveToFirst()) {
                receivedCount = oldRecords.getInt(0);
            }
            oldRecords.close();

            // delete all received place messages
            oldRecords =
                    database.rawQuery("DELETE FROM PlaceMsg WHERE " + COLUMNS[2] + " <> 1", null);
            oldRecords.moveToFirst();
        } catch (Exception e) {
            // ignored, the count read so far is returned
        } finally {
            if (oldRecords != null) {
                oldRecords.close();
            }
        }
        return receivedCount;
    }

    /**
     * Deletes all sent rows and returns how many there were; unlike clearReceived, it stores no
     * ids in AppSettings.
     */
    public int clearSent() {

        Cursor oldRecords = null;
        int sentCount = 0;
        try {
            oldRecords =
                    database.rawQuery("select count(*) FROM PlaceMsg WHERE " + COLUMNS[2] + " = 1", null);
            if (oldRecords.moveToFirst()) {
                sentCount = oldRecords.getInt(0);
            }
            oldRecords.close();

            // delete all sent place messages
            oldRecords =
                    database.rawQuery("DELETE FROM PlaceMsg WHERE " + COLUMNS[2] + " = 1", null);
            oldRecords.moveToFirst();
        } catch (Exception e) {
            DebugLog.e(e,null);
        } finally {
            if (oldRecords != null) {
                oldRecords.close();
            }
        }
        return sentCount;
    }

    public ArrayList listSent()
    {
        // Sent messages, newest first, built through fromCursor by the base class query.
        return super.query("isSent = 1" , null, null, COLUMNS[8] + " DESC");
    }

    public ArrayList listReceived()
    {
        // Received messages, newest first; clearReceived relies on this list to collect ids before
        // deleting.
        return super.query("isSent <> 1" , null, null, COLUMNS[8] + " DESC");
    }
}
