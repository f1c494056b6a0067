// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit;

public enum Sound {
    ENTITY_BAT_TAKEOFF, ENTITY_PLAYER_LEVELUP, BLOCK_NOTE_BLOCK_PLING, ENTITY_EXPERIENCE_ORB_PICKUP,
    UI_TOAST_CHALLENGE_COMPLETE, ENTITY_VILLAGER_NO
}
