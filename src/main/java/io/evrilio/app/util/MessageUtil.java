/*
 * Keeps a message count per circle id in a static map and saves the whole map through
 * ObjectCacheUtil under one fixed key. initFromDisk restores the map, and saveMessageCount updates
 * one entry and then rewrites the map.
 */
package io.evrilio.app.util;

import java.util.HashMap;

public class MessageUtil {
    private static final String KEY_MESSAGE_COUNT_CACHE = "KEY_MESSAGE_COUNT_CACHE";
    private static HashMap<String, Integer> messageCache = new HashMap<>();

    public static int getLastMessageCount(String circleId){
        Integer cache = messageCache.get(circleId);
        // An id that was never saved reads as 0.
        return cache==null?0:cache;
    }

    public static void saveMessageCount(String circleId,int count){
        messageCache.put(circleId,count);
        saveInDisk();
    }

    public static void saveInDisk() {
        try {
        ObjectCacheUtil.saveObject(KEY_MESSAGE_COUNT_CACHE,messageCache);
        }catch (Exception e){e.printStackTrace();}
    }

    public static void initFromDisk() {
        try {
            // If reading throws, the current map is kept; a null result is replaced with an empty
            // map so later gets and puts still work.
            messageCache = (HashMap<String, Integer>) ObjectCacheUtil.readObject(KEY_MESSAGE_COUNT_CACHE);
        }catch (Exception e){e.printStackTrace();}
        if(messageCache==null){messageCache = new HashMap<>();}
    }

}
