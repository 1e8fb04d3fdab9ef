// Stand-in host for Minecraft/Forge: Mixin bootstrap entry naming the host's Mixin service.
package host.mixin;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public final class HostMixinBootstrap implements IMixinServiceBootstrap {
    @Override public String getName() { return "MeleeAttackStandInHost"; }
    @Override public String getServiceClassName() { return HostMixinService.class.getName(); }
    @Override public void bootstrap() { }
}
