// Stand-in for Mojang's DataFixerUpper Codec: encodes a value into, and parses it from, any DynamicOps format.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<Integer> INT = of((ops, v) -> ok(ops.createInt(v)), (ops, t) -> number(ops, t).map(Number::intValue));
    Codec<Float> FLOAT = of((ops, v) -> ok(ops.createFloat(v)), (ops, t) -> number(ops, t).map(Number::floatValue));
    Codec<Double> DOUBLE = of((ops, v) -> ok(ops.createDouble(v)), (ops, t) -> number(ops, t).map(Number::doubleValue));
    Codec<Boolean> BOOL = of((ops, v) -> ok(ops.createBoolean(v)), DynamicOps::getBooleanValue);
    Codec<String> STRING = of((ops, v) -> ok(ops.createString(v)), DynamicOps::getStringValue);

    static Codec<Integer> intRange(int min, int max) {
        Function<Integer, DataResult<Integer>> check = v -> v >= min && v <= max
                ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]");
        return INT.flatXmap(check, check);
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of((ops, map) -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<K, V> e : map.entrySet()) {
                DataResult<String> key = keyCodec.encodeStart(ops, e.getKey()).flatMap(ops::getStringValue);
                DataResult<Object> value = valueCodec.encodeStart(ops, e.getValue());
                if (key.isError() || value.isError()) {
                    return DataResult.error(() -> "Map entry " + e.getKey() + ": "
                            + key.error().orElseGet(() -> value.error().get()));
                }
                out.put(key.getOrThrow(), value.getOrThrow());
            }
            return ok(ops.createMap(out));
        }, (ops, t) -> ops.getMap(t).flatMap(in -> {
            Map<K, V> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : in.entrySet()) {
                DataResult<K> key = keyCodec.parse(ops, ops.createString(e.getKey()));
                DataResult<V> value = valueCodec.parse(ops, e.getValue());
                if (key.isError() || value.isError()) {
                    return DataResult.error(() -> "Map entry " + e.getKey() + ": "
                            + key.error().orElseGet(() -> value.error().get()));
                }
                out.put(key.getOrThrow(), value.getOrThrow());
            }
            return DataResult.success(Collections.unmodifiableMap(out));
        }));
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) {
                    return DataResult.error(() -> "No key " + name);
                }
                DataResult<A> result = codec.parse(ops, value);
                return result.isError() ? DataResult.error(() -> name + ": " + result.error().get()) : result;
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> out) {
                return codec.encodeStart(ops, value).map(t -> {
                    out.put(name, t);
                    return out;
                });
            }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        MapCodec<A> field = fieldOf(name);
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                return input.get(name) == null
                        ? DataResult.success(Optional.empty()) : field.decode(ops, input).map(Optional::of);
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(Optional<A> value, DynamicOps<T> ops, Map<String, T> out) {
                return value.isEmpty() ? DataResult.success(out) : field.encode(value.get(), ops, out);
            }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        // Always writes the field, even when the value equals the default; DataFixerUpper's
        // version leaves the field out in that case.
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), Optional::of);
    }

    default Codec<List<A>> listOf() {
        Codec<A> codec = this;
        return of((ops, list) -> {
            List<Object> out = new ArrayList<>(list.size());
            for (A a : list) {
                DataResult<Object> r = codec.encodeStart(ops, a);
                if (r.isError()) {
                    return r;
                }
                out.add(r.getOrThrow());
            }
            return ok(ops.createList(out));
        }, (ops, t) -> ops.getList(t).flatMap(in -> {
            List<A> out = new ArrayList<>(in.size());
            for (int i = 0; i < in.size(); i++) {
                DataResult<A> r = codec.parse(ops, in.get(i));
                if (r.isError()) {
                    int index = i;
                    return DataResult.error(() -> "Element " + index + ": " + r.error().get());
                }
                out.add(r.getOrThrow());
            }
            return DataResult.success(List.copyOf(out));
        }));
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), b -> DataResult.success(from.apply(b)));
    }

    default <B> Codec<B> flatXmap(Function<? super A, ? extends DataResult<? extends B>> to,
            Function<? super B, ? extends DataResult<? extends A>> from) {
        Codec<A> codec = this;
        return of((ops, b) -> from.apply(b).flatMap(a -> codec.encodeStart(ops, a)),
                (ops, t) -> codec.parse(ops, t).flatMap(to));
    }

    private static DataResult<Number> number(DynamicOps<Object> ops, Object input) {
        return ops.getNumberValue(input);
    }

    private static <T> DataResult<T> ok(T value) {
        return DataResult.success(value);
    }

    /** Builds a codec from format-independent functions; the ops are seen with Object as their value type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <A> Codec<A> of(BiFunction<DynamicOps<Object>, A, DataResult<Object>> encoder,
            BiFunction<DynamicOps<Object>, Object, DataResult<A>> decoder) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
                return encoder.apply((DynamicOps) ops, value);
            }

            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return decoder.apply((DynamicOps) ops, input);
            }
        };
    }
}
