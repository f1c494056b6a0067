// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.entity;

public enum EntityType { PLAYER, VILLAGER, FIREWORK_ROCKET, FISHING_BOBBER }
