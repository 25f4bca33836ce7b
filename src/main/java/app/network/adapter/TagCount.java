/*
 * An immutable pair of a byte tag and an int count.
 */
package app.network.adapter;

public final class TagCount {
    public final byte tag;
    public final int count;

    public TagCount(byte tag, int count) {
        this.tag = tag;
        this.count = count;
    }
}
