package core;

// Something that takes packets: the connection sends them, the handler reads them.
public interface PacketSink {
    void send(Packet packet);
}
