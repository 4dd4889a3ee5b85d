/*
 * Groups a count with an array of records.
 */
package app.item;

public final class Batch {
    public int count;
    public Record[] records;
}
