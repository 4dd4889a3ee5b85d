package app.item;

// Class with no members.
public final class Empty {
}
