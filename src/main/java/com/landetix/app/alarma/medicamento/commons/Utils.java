/*
 * Wraps a shared Jackson ObjectMapper for JSON conversion and supplies the app's date-time
 * formatter. Every parse method returns null instead of throwing when Jackson fails, so callers
 * must check for null.
 */
package com.landetix.app.alarma.medicamento.commons;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class Utils {
    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     * Returns null when the object cannot be serialized.
     */
    public static String getJson(Object object) {
        String salida = null;
        try {
            salida = mapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {}
        return salida;
    }

    public static Map<String, Object> getMapObject(String json) {
        Map<String, Object> map = null;
        try {
            map = mapper.readValue(json, new TypeReference<Map<String, Object>>(){});
        }catch (Exception e) {
        }
        return  map;
    }

    public static List<Map<String,Object>> getListMapString(String json) {
        List<Map<String,Object>> list = null;
        try {
            list = mapper.readValue(json, new TypeReference<List<Map<String,Object>>>(){});
        }catch (Exception e) {
        }
        return  list;
    }

    /**
     * Takes a raw Class, so the caller must cast the result; returns null on any failure.
     */
    public static Object getObject(String json,  Class clase) {
        Object object = null;
        try {
            object = mapper.readValue(json, clase);
        }catch (Exception e) {
        }
        return object;
    }

    public static Map<String, String> getMapString(String json) {
        Map<String, String> map = null;
        try {
            map = mapper.readValue(json, new TypeReference<Map<String, String>>(){});
        }catch (Exception e) {
        }
        return  map;
    }

    /**
     * Returns a new formatter on each call because SimpleDateFormat holds mutable state and cannot
     * be shared across threads; ManagerDateAlarm parses strings in this dd/MM/yyyy HH:mm:ss
     * pattern.
     */
    public static SimpleDateFormat formateDateTime() {
        SimpleDateFormat formatterDateTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        return formatterDateTime;
    }
}
