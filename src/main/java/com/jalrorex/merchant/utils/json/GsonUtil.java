/*
 * Static helpers turn JSON text or UTF-8 bytes into ResponseInfo wrappers, single objects or typed
 * lists, and turn objects back into JSON. They all use the one Gson that GsonHelper builds. Each
 * byte-array overload decodes to a string and delegates to its string twin. Most methods log any
 * exception and return null, but serialize returns an empty string and fromJson catches only
 * syntax errors. Generic targets are assembled at runtime by type().
 */
package com.jalrorex.merchant.utils.json;

import com.common.CommonUtils.MLog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jalrorex.merchant.db.ResponseInfo;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class GsonUtil {
    private static final String LOG_TAG = "GsonUtil";
    /**
     * Captured once at class load, so every call shares the GsonHelper instance.
     */
    private static Gson gson = GsonHelper.getGson();

    public static ResponseInfo getResponse(String json) {
        // Raw ResponseInfo with no type argument, unlike the Class overload below.
        Type type = new TypeToken<ResponseInfo>() {
        }.getType();

        ResponseInfo responseInfo = null;
        try {
            responseInfo = gson.fromJson(json, type);
        } catch (Exception e) {
            MLog.e(LOG_TAG, e.getMessage());
        }
        return responseInfo;
    }

    public static ResponseInfo getResponse(byte[] json) {
        // If decoding throws, for example on a null array, this empty string is what gets parsed.
        String jsonStr = "";
        try {
            jsonStr = new String(json, "UTF-8");
        } catch (Exception e) {
            MLog.e(LOG_TAG, e.getMessage());
        }

        return getResponse(jsonStr);
    }

    public static <T> ResponseInfo<T> getResponse(Class<T> classType, String json) {

        // Builds ResponseInfo<T> at runtime, e.g. classType User gives ResponseInfo<User>, so Gson
        // knows the concrete payload type.
        Type type = type(ResponseInfo.class, classType);
        ResponseInfo<T> responseInfo = null;
        try {
            responseInfo = gson.fromJson(json, type);
        } catch (Exception e) {
            MLog.e(LOG_TAG, e.getMessage());
        }
        return responseInfo;
    }

    public static <T> ResponseInfo<T> getResponse(Class<T> classType, byte[] json) {
        String jsonStr = "";
        try {
            jsonStr = new String(json, "UTF-8");
        } catch (Exception e) {
            MLog.e(LOG_TAG, e.getMessage());
        }
        return getResponse(classType, jsonStr);
    }

    /**
     * Type may be anything Gson can read, such as a result of type() or a TypeToken.
     */
    public static <T> T fromJson(Type type, String json) {
        T entity = null;
        try {
            entity = gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            MLog.e(LOG_TAG, e.getMessage());
        }
        return entity;
    }

    public static <T> T fromJson(Type type, byte[] json) {
        String jsonStr = "";
        try {
            jsonStr = new String(json, "UTF-8");
        } catch (Exception e) {
            MLog.e(LOG_TAG, e.getMessage());
        }
        return fromJson(type, jsonStr);
    }

    /**
     * 将对象转换为json字符串
     *
     * @param item
     * @param <T>
     * @return
     */
    public static <T> String serialize(T item) {
        // Returned unchanged when toJson throws, so failure yields an empty string rather than
        // null.
        String result = "";
        try {
            result = gson.toJson(item);
        } catch (Exception e) {
            MLog.e(LOG_TAG, e.getMessage());
        }
        return result;
    }

    /**
     * 将json字符串转换为对象
     *
     * @param classType
     * @param json
     * @return
     */
    public static <T> T deserialize(Class<T> classType, String json) {
        T object = null;
        try {
            object = gson.fromJson(json, classType);
        } catch (Exception e) {
            MLog.e(LOG_TAG, e.getMessage());
        }
        return object;
    }

    /**
     * 将json字符串转换为对象列表
     *
     * @param classType
     * @param json
     * @return
     */
    public static <T> List<T> deserializeList(Class<T> classType, String json) {
        // E.g. classType Order gives List<Order>, since List.class alone would leave elements
        // untyped after erasure.
        Type type = type(List.class, classType);
        List<T> res = null;
        try {
            res = gson.fromJson(json, type);
        } catch (Exception e) {
            MLog.e(LOG_TAG, e.getMessage());
        }
        return res;
    }

    /**
     * Minimal ParameterizedType with no owner, enough for Gson to resolve the raw type with the
     * given arguments; args is returned as passed.
     */
    static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }

}
