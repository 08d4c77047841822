// Stand-in for DataFixerUpper's com.mojang.serialization.DataResult (not served by any registry): a decoded value or the error.
package com.mojang.serialization;

public class DataResult<R> {
    private final R result;
    private final String error;

    private DataResult(R result, String error) {
        this.result = result;
        this.error = error;
    }

    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(result, null);
    }

    public static <R> DataResult<R> error(String message) {
        return new DataResult<>(null, message);
    }

    /** @throws IllegalStateException with the error when decoding failed */
    public R get() {
        if (error != null) {
            throw new IllegalStateException(error);
        }
        return result;
    }
}
