// Stand-in for Minecraft 1.20.1: the integrated server: a tick count, a task queue, one level, recipes.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer extends BlockableEventLoop<TickTask> {
    private int tickCount;
    private boolean pvp = true;
    private final ServerLevel level = new ServerLevel(this);
    private final RecipeManager recipes = new RecipeManager();
    private final List<ServerPlayer> players = new ArrayList<>();

    public int m_129921_() { return tickCount; }

    public ServerLevel m_129783_() { return level; }

    public RecipeManager m_129894_() { return recipes; }

    public List<ServerPlayer> players() { return players; }

    public boolean m_129799_() { return pvp; }

    public void m_129997_(boolean pvp) { this.pvp = pvp; }

    /**
     * As in the game, the stamped tick is no delay: a queued task runs as soon as the server has spare time
     * (the stamp only forces a task more than three ticks old), and this host always has spare time.
     */
    @Override
    protected boolean m_6362_(TickTask task) { return true; }

    /** One server tick: the START event, the count advances, queued tasks run, the level ticks, the END event. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        tickCount++;
        runAllTasks();
        level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
