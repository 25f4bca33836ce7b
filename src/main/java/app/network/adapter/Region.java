/*
 * Defines a fixed set of five region constants.
 */
package app.network.adapter;

public enum Region {
    China, Global, Europe, Russia, India;

    Region() {
    }
}
