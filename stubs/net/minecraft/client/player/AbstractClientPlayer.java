// Stand-in for Minecraft's AbstractClientPlayer: the player as the client draws it.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class AbstractClientPlayer extends Player {
    public AbstractClientPlayer(Level level) { super(level); }
}
