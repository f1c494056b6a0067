// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.event.block;

public enum Action { RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK, PHYSICAL }
