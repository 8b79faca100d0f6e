/*
 * Answers whether a class is a primitive type or one of the eight wrapper classes.
 */
package app.nativelib;

/**
 * Tells which value classes a preferences store can keep as text: primitives and their wrappers.
 */
public final class PrimitiveTypes {
    private PrimitiveTypes() {
    }

    public static boolean isPrimitive(Class<?> cls) {
        // For example, int.class and Integer.class give true and String.class gives false;
        // void.class also gives true, since isPrimitive counts it.
        return cls.isPrimitive() || cls == Integer.class || cls == Long.class || cls == Boolean.class
                || cls == Float.class || cls == Double.class || cls == Short.class || cls == Byte.class
                || cls == Character.class;
    }
}
