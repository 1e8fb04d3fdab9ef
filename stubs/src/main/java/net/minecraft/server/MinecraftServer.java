// Stand-in for Minecraft 1.20.1: the integrated server: a tick count, a task queue, one level, recipes.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraft.world.item.crafting.RecipeManager;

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

    @Override
    protected boolean m_6362_(TickTask task) { return task.m_136254_() <= tickCount; }

    /** One server tick: the count advances, due tasks run, then the level ticks. */
    public void tick() {
        tickCount++;
        runAllTasks();
        level.tick();
    }
}
