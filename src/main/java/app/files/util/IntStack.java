package app.files.util;

/** Fixed-capacity stack of ints; pushing onto a full stack drops the oldest value. */
public class IntStack {

    private final int[] values;
    private int size;

    public IntStack(int capacity) {
        values = new int[capacity];
    }

    public void push(int value) {
        if (values.length == 0) {
            return;
        }
        if (size == values.length) {
            System.arraycopy(values, 1, values, 0, size - 1);
            size--;
        }
        values[size++] = value;
    }

    /** Removes and returns the newest value, or 0 when the stack is empty. */
    public int pop() {
        return size == 0 ? 0 : values[--size];
    }
}
