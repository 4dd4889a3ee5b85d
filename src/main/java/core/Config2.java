package core;

import java.util.Hashtable;

// The game's key/value table.
public final class Config2 extends Hashtable<Object, Object> {
}
