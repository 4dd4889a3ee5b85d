package core;

// Build settings sent to the server.
public final class Config {
    // client version, sent with the login
    public static byte version = 1;
}
