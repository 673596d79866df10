/**
 * Holds a single array of string entries and nothing else.
 */
public final class StringTable {
    String[] entries;
}
