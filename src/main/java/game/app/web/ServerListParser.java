package game.app.web;

import game.ui.panel.ServerSelectScreen;
import game.ui.panel.GameScreen;

import java.util.ArrayList;
import java.util.List;

public final class ServerListParser {
    public static void parse(String data) {
        String[] lines = data.split("\n");
        List<String> names = new ArrayList<>();
        List<String> hosts = new ArrayList<>();
        List<String> ports = new ArrayList<>();
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            // only lines with at least three ':'-separated fields, the third a port number, are used
            if (!line.isEmpty() && line.split(":").length >= 3 && line.split(":")[2].trim().matches("\\d{1,5}")) {
                String name = line.split(":")[0];
                String host = line.split(":")[1];
                String port = line.split(":")[2];
                names.add(name);
                hosts.add(host);
                ports.add(port);
            }
        }
        GameScreen.serverLoginBytes = new byte[hosts.size()];
        ServerSelectScreen.serverNames = names.toArray(new String[0]);
        ServerSelectScreen.hostAddresses = hosts.toArray(new String[0]);
        ServerSelectScreen.ports = new short[ports.size()];
        for (int i = 0; i < ports.size(); i++) {
            ServerSelectScreen.ports[i] = (short) Integer.parseInt(ports.get(i).trim());
        }
        if (ServerSelectScreen.selectedIndex >= hosts.size()) {
            ServerSelectScreen.selectedIndex = 0;
        }
    }
}
