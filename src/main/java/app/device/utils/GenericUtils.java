/*
 * Walks up from the object's class to the first parameterized superclass, takes its i-th type
 * argument and creates it with the no-argument constructor. It returns null in these cases: no
 * superclass is parameterized, the argument is itself generic or a type variable, i is out of
 * range, or construction fails.
 */
package app.device.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Creates an instance of a class's generic type argument by index. */
public class GenericUtils {

    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        try {
            Type type = o.getClass().getGenericSuperclass();
            // The walk stops at Object, or at the first supertype that is not a plain Class.
            while (!(type instanceof ParameterizedType) && type instanceof Class && type != Object.class) {
                type = ((Class<?>) type).getGenericSuperclass();
            }
            if (!(type instanceof ParameterizedType)) {
                return null;
            }
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[i];
            if (!(arg instanceof Class)) {
                return null;
            }
            return ((Class<T>) arg).newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
