// Stand-in for the Floodgate plug-in's API: no Bedrock players join the stand-in server.
package org.geysermc.floodgate.api;

import java.util.UUID;

public interface FloodgateApi {
    boolean isFloodgatePlayer(UUID uuid);

    static FloodgateApi getInstance() { return uuid -> false; }
}
