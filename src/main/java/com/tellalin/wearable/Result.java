package com.tellalin.wearable;

/**
 * The {@code Result} type holds either a value or an error.
 *
 * @param <T> the type of value.
 */
public final class Result<T> {

    private final T value;
    private final Throwable error;

    private Result(T value, Throwable error) {
        this.value = value;
        this.error = error;
    }

    /**
     * Gets the value.
     *
     * @return the held value or {@code null} if there is no value.
     */
    public T getValue() {
        return value;
    }

    /**
     * Gets the error.
     *
     * @return the held error or {@code null} if there is no error.
     */
    public Throwable getError() {
        return error;
    }

    /**
     * Creates a new {@code Result} with the provided value.
     * <p>
     * For results which contain a {@linkplain #isSuccess() successful} result, the result will
     * contain the provided {@code value}.
     *
     * @param value the value to hold.
     * @param <T>   the type of value.
     * @return a new {@code Result} containing the provided {@code value}.
     */
    public static <T> Result<T> success(final T value) {
        // A null value is still a success, so check isSuccess rather than testing getValue for
        // null.
        return new Result<>(value, null);
    }

    /**
     * Creates a new {@code Result} with the provided error.
     * <p>
     * For results which contain a {@linkplain #isSuccess() failed} result, the result will contain
     * the provided {@code error}.
     *
     * @param error the error to hold.
     * @param <T>   the type of value.
     * @return a new {@code Result} containing the provided {@code error}.
     */
    public static <T> Result<T> failure(final Throwable error) {
        // A null error would yield a Result that isSuccess reports as successful.
        return new Result<>(null, error);
    }

    /**
     * Checks if the {@code Result} is successful.
     *
     * @return {@code true} if the result is successful and there is no error.
     * @see #getError()
     */
    public boolean isSuccess() {
        // Success is decided by the error alone, not by whether a value is present.
        return error == null;
    }
}
