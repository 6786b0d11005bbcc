/*
 * Immutable outcome with three states: a value from of, an empty result from empty, or an error
 * from error. Empty and error both carry a null value, and the boolean constructor always sets
 * isError to the opposite of isEmpty.
 */
package expr.calc;

import androidx.annotation.NonNull;

public final class Result<T> {
    public final boolean isEmpty;
    public final boolean isError;
    public final T value;

    public static <T> Result<T> empty() {
        return new Result<T>(true);
    }

    private Result(boolean isEmpty) {
        this.isError = !isEmpty;
        this.isEmpty = isEmpty;
        this.value = null;
    }

    public static <T> Result<T> of(@NonNull T value) {
        return new Result<T>(value);
    }

    public static <T> Result<T> error() {
        return new Result<T>(false);
    }

    private Result(@NonNull T value) {
        this.isEmpty = false;
        this.isError = false;
        this.value = value;
    }
}
