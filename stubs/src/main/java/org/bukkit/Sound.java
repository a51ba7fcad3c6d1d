// Stand-in for the Bukkit API, which no registry here serves: only what RandomCase and the stand-in server use.
package org.bukkit;

/**
 * A few of the 1.12 sound names, for CASE.SOUND
 */
public enum Sound {
    BLOCK_CHEST_OPEN,
    BLOCK_CHEST_CLOSE,
    BLOCK_ENDERCHEST_OPEN,
    BLOCK_NOTE_PLING,
    ENTITY_EXPERIENCE_ORB_PICKUP,
    ENTITY_PLAYER_LEVELUP,
    UI_BUTTON_CLICK
}
