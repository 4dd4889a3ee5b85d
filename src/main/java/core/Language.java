package core;

// The chosen interface language: 1 or 2.
public final class Language {
    public static byte current = 1;
}
