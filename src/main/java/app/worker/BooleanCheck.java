/*
 * Single-method callback that tests a value and returns a Boolean result.
 */
package app.worker;

public interface BooleanCheck {
    Boolean check(Object value);
}
