/*
 * An empty final class in the item package, holding no members.
 */
package app.item;

public final class Constants {
}
