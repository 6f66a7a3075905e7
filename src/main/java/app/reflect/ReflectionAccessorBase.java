/*
 * One abstract method; subclasses decide how access is granted.
 */
package app.reflect;

import java.lang.reflect.AccessibleObject;

/**
 * Makes reflected members usable whatever their declared access.
 */
public abstract class ReflectionAccessorBase {
    public abstract void makeAccessible(AccessibleObject o);
}
