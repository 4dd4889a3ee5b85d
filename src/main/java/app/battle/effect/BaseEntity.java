/*
 * Declares an empty abstract base type with no fields or methods.
 */
package app.battle.effect;

public abstract class BaseEntity {
}
