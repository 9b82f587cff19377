// Stand-in for Mojang's DataFixerUpper DataResult: either a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> message;

    private DataResult(R value, Supplier<String> message) {
        this.value = value;
        this.message = message;
    }

    public static <V> DataResult<V> success(V value) {
        return new DataResult<>(value, null);
    }

    public static <V> DataResult<V> error(Supplier<String> message) {
        // Errors here carry no partial result, unlike DataFixerUpper's.
        return new DataResult<>(null, message);
    }

    public Optional<R> result() {
        return isSuccess() ? Optional.ofNullable(value) : Optional.empty();
    }

    /**
     * Returns the message itself; DataFixerUpper's error() returns an Error object holding it.
     */
    public Optional<String> error() {
        return isError() ? Optional.of(message.get()) : Optional.empty();
    }

    public boolean isSuccess() {
        return message == null;
    }

    public boolean isError() {
        return message != null;
    }

    public R getOrThrow() {
        if (isError()) {
            throw new IllegalStateException(message.get());
        }
        return value;
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        return isError() ? error(message) : success(f.apply(value));
    }

    @SuppressWarnings("unchecked")
    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<? extends T>> f) {
        return isError() ? error(message) : (DataResult<T>) f.apply(value);
    }

    @Override
    public String toString() {
        return isError() ? "DataResult.error[" + message.get() + "]" : "DataResult.success[" + value + "]";
    }
}
