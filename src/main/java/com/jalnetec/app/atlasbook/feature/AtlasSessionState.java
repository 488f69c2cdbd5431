/*
 * Routes reads and writes of cross-activity session values through static fields of
 * AppStateHolder, so separate activities see the same values without passing them along. Most
 * accessors read or write one field directly. The parameter table is the exception: it is created
 * lazily on first use, and registerParams files entries in it under the current keyword. The state
 * is static, so a value set here stays until something overwrites it.
 */
package com.jalnetec.app.atlasbook.feature;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.atlasbook.AppStateHolder;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Static accessors for state shared across Atlas activities.
 */
public class AtlasSessionState {

    public static final String CANCEL_TOKEN = "CNCL";

    public static void setCount(int count) {
        AppStateHolder.pageCount = count;
    }

    public static void setServerMessage(ServerMessage serverMessage) {
        AppStateHolder.serverMessage = serverMessage;
    }

    public static void setKey(String key) {
        AppStateHolder.keyword = key;
    }

    /**
     * Stores the key as the current keyword first, then files the params under that same keyword,
     * so a later getParams(getKey()) returns this array. Hashtable rejects null keys and values,
     * so a null key or a null params array throws NullPointerException. A call with no params
     * stores an empty array.
     */
    public static void registerParams(String key, String... params) {
        AtlasSessionState.setKey(key);
        getParamTable().put(AppStateHolder.keyword, params);
    }

    public static void setQueue(Vector items) {
        AppStateHolder.itemList = items;
    }

    public static void setWaiting(boolean waiting) {
        AppStateHolder.isBusy = waiting;
    }

    public static boolean isWaiting() {
        return AppStateHolder.isBusy;
    }

    public static void setPendingMessage(ServerMessage serverMessage) {
        AppStateHolder.pendingServerMessage = serverMessage;
    }

    public static void setList(Vector list) {
        AppStateHolder.resultList = list;
    }

    public static void setActive(boolean active) {
        AppStateHolder.isLoading = active;
    }

    public static boolean isActive() {
        return AppStateHolder.isLoading;
    }

    /**
     * Returns null for a key that was never registered. A null key throws NullPointerException
     * from Hashtable.
     */
    public static String[] getParams(String key) {
        return (String[]) getParamTable().get(key);
    }

    public static ServerMessage getServerMessage() {
        return AppStateHolder.serverMessage;
    }

    public static ServerMessage getPendingMessage() {
        return AppStateHolder.pendingServerMessage;
    }

    public static Vector getQueue() {
        return AppStateHolder.itemList;
    }

    public static Vector getList() {
        return AppStateHolder.resultList;
    }

    public static int getCount() {
        return AppStateHolder.pageCount;
    }

    public static String getKey() {
        return AppStateHolder.keyword;
    }

    /**
     * Creates the table on the first call, so callers never receive null. Later calls return that
     * same instance.
     */
    public static Hashtable getParamTable() {
        if (null == AppStateHolder.parameterTable) {
            AppStateHolder.parameterTable = new Hashtable();
        }
        return AppStateHolder.parameterTable;
    }

    public static final byte MODE_SINGLE = 0;
    public static final byte MODE_MULTI = 1;
}
