// Stand-in for Mojang's DataFixerUpper JsonOps: DynamicOps over gson JsonElements.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }

    @Override
    public JsonElement empty() {
        return JsonNull.INSTANCE;
    }

    @Override
    public JsonElement createByte(byte value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createInt(int value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createLong(long value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createFloat(float value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createDouble(double value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createBoolean(boolean value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createString(String value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createList(List<JsonElement> values) {
        JsonArray array = new JsonArray(values.size());
        values.forEach(array::add);
        return array;
    }

    @Override
    public JsonElement createMap(Map<String, JsonElement> values) {
        JsonObject object = new JsonObject();
        values.forEach(object::add);
        return object;
    }

    @Override
    public DataResult<Number> getNumberValue(JsonElement input) {
        // A JSON boolean fails here, whereas Mojang's JsonOps reads it as 1 or 0.
        return input instanceof JsonPrimitive p && p.isNumber()
                ? DataResult.success(p.getAsNumber()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<Boolean> getBooleanValue(JsonElement input) {
        if (input instanceof JsonPrimitive p && (p.isBoolean() || p.isNumber())) {
            return DataResult.success(p.isBoolean() ? p.getAsBoolean() : p.getAsNumber().intValue() != 0);
        }
        return DataResult.error(() -> "Not a boolean: " + input);
    }

    @Override
    public DataResult<String> getStringValue(JsonElement input) {
        return input instanceof JsonPrimitive p && p.isString()
                ? DataResult.success(p.getAsString()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<List<JsonElement>> getList(JsonElement input) {
        return input instanceof JsonArray a
                ? DataResult.success(new ArrayList<>(a.asList())) : DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<Map<String, JsonElement>> getMap(JsonElement input) {
        return input instanceof JsonObject o
                ? DataResult.success(new LinkedHashMap<>(o.asMap())) : DataResult.error(() -> "Not a map: " + input);
    }

    @Override
    public <U> U convertTo(DynamicOps<U> out, JsonElement input) {
        if (input instanceof JsonObject o) {
            Map<String, U> map = new LinkedHashMap<>();
            o.entrySet().forEach(e -> map.put(e.getKey(), convertTo(out, e.getValue())));
            return out.createMap(map);
        }
        if (input instanceof JsonArray a) {
            List<U> list = new ArrayList<>(a.size());
            a.forEach(e -> list.add(convertTo(out, e)));
            return out.createList(list);
        }
        if (!(input instanceof JsonPrimitive p)) {
            return out.empty();
        }
        if (p.isBoolean()) {
            return out.createBoolean(p.getAsBoolean());
        }
        if (p.isString()) {
            return out.createString(p.getAsString());
        }
        Number n = p.getAsNumber();
        if (n instanceof Byte b) {
            return out.createByte(b);
        }
        if (n instanceof Integer || n instanceof Short) {
            return out.createInt(n.intValue());
        }
        if (n instanceof Long l) {
            return out.createLong(l);
        }
        if (n instanceof Float f) {
            return out.createFloat(f);
        }
        if (n instanceof Double d) {
            return out.createDouble(d);
        }
        // A number parsed from text: whole numbers become int or long, others double.
        try {
            long whole = Long.parseLong(n.toString());
            return whole == (int) whole ? out.createInt((int) whole) : out.createLong(whole);
        } catch (NumberFormatException e) {
            return out.createDouble(n.doubleValue());
        }
    }
}
