/*
 * Empty base class for the packet sender below; it declares no fields or methods.
 */
package app.net;

public class PacketBase {
}
