// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
    private final Object value;

    public FixedMetadataValue(Plugin owningPlugin, Object value) { this.value = value; }

    @Override
    public Object value() { return value; }
}
