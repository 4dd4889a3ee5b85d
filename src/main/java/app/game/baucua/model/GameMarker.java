/*
 * Declares an empty final class, package-private, with no members.
 */
package app.game.baucua.model;

final class GameMarker {
}
