// Stand-in for the game mode mod (core): the maps, and which map a player plays on.
package com.ptcrys.fpsmatch.core;

import com.ptcrys.blockoffensive.map.CSGameMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.entity.player.Player;

public class FPSMCore {
    private static final FPSMCore INSTANCE = new FPSMCore();
    private final List<CSGameMap> maps = new ArrayList<>();

    public static FPSMCore getInstance() { return INSTANCE; }

    public Optional<CSGameMap> getMapByPlayer(Player player) {
        return maps.stream().filter(m -> m.getMapTeams().getTeamByPlayer(player).isPresent()).findFirst();
    }

    /** The newest map is searched first. */
    public void addMap(CSGameMap map) { maps.add(0, map); }
}
