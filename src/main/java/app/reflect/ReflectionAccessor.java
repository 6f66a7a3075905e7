/*
 * Makes a reflected member accessible by calling setAccessible(true).
 */
package app.reflect;

import java.lang.reflect.AccessibleObject;

public final class ReflectionAccessor extends ReflectionAccessorBase {
    @Override
    public void makeAccessible(AccessibleObject o) {
        o.setAccessible(true);
    }
}
