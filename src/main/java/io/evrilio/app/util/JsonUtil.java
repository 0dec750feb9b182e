/*
 * Wraps one shared Gson instance so that parse and serialise failures print a stack trace and
 * yield null instead of throwing; toMap does not catch.
 */
package io.evrilio.app.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Map;

public class JsonUtil {

    private static final Gson gson = new Gson();

    /**
     * Empty or null input returns null without calling Gson.
     */
    public static <T> T fromJson(String json, Class<T> clz) {
        T t = null;
        if(!TextUtils.isEmpty(json)) {
            try {
                 t = gson.fromJson(json, clz);
            }catch (Throwable e) {
                e.printStackTrace();
            }
        }


        return t;
    }

    /**
     * Takes a Type, e.g. from a TypeToken, for generic targets; unlike the Class overload it has
     * no empty-input check.
     */
    public static <T> T fromJson(String json, Type type) {
        T t = null;
        try {
            t = gson.fromJson(json, type);
        } catch (Throwable e) {
            e.printStackTrace();

        }

        return t;
    }

    public static String toJson(Object obj) {
        String json = null;
        try {
            json = gson.toJson(obj);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Parses a flat string-to-string object. Malformed JSON throws here, and a null result becomes
     * an immutable empty map.
     */
    public static Map<String, String> toMap(String json) {
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        Map<String, String> ret = gson.fromJson(json, type);
        return ret == null ? Collections.<String, String>emptyMap() : ret;
    }

}
