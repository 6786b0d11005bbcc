/*
 * Draws uniform random integers from an inclusive range, using one shared Random instance.
 */
package app.device.utils;

import java.util.Random;

/** Random numbers in a closed range. */
public class RandomUtil {

    private static final Random RANDOM = new Random();

    public static int getRandomNumber(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }
}
