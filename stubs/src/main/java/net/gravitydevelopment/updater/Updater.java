// Stand-in for the update client that 001 calls: no update server can be reached here, so it contacts none.
package net.gravitydevelopment.updater;

import java.io.File;

import org.bukkit.plugin.Plugin;

public class Updater {
    public enum UpdateType {
        DEFAULT, NO_DOWNLOAD
    }

    public enum UpdateResult {
        SERVER_UNREACHABLE
    }

    public Updater(Plugin plugin, int projectId, File file, UpdateType type, boolean announce) {
        plugin.getLogger().info("Update check for project " + projectId + " (" + type + ", "
                + (type == UpdateType.DEFAULT ? "download" : "check only") + "): the update server could not be reached");
    }

    public UpdateResult getResult() {
        return UpdateResult.SERVER_UNREACHABLE;
    }
}
