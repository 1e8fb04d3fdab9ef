// Stand-in for Minecraft 1.20.1: access to a level's data registries (none are needed here).
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess f_243945_ = new RegistryAccess() {};
}
