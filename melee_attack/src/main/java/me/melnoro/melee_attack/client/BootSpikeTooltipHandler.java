/*
 * Extends item tooltips for foot-slot armor that BootSpikeHelper marks as spiked. It adds a blank
 * separator, a red bold heading, the remaining use count read through
 * BootSpikeHelper.getSpikeUses, and a line about Bleeding on kick. The tooltip of every other
 * stack is left as it was.
 */
package me.melnoro.melee_attack.client;

import me.melnoro.melee_attack.server.BootSpikeHelper;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Adds tooltip info for spiked boots.
 */
@Mod.EventBusSubscriber(modid = "melee_attack", value = Dist.CLIENT)
public class BootSpikeTooltipHandler {

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.m_41619_()) return;

        // Only an ArmorItem whose m_40402_ slot is FEET goes on; the pattern binding supplies
        // armorItem for that check.
        if (!(stack.m_41720_() instanceof ArmorItem armorItem)) return;
        if (armorItem.m_40402_() != EquipmentSlot.FEET) return;

        if (BootSpikeHelper.hasSpikeTag(stack)) {
            int uses = BootSpikeHelper.getSpikeUses(stack);
            // The blank entry sets the spike lines apart from the lines already in the tooltip.
            event.getToolTip().add(Component.m_237113_(""));
            event.getToolTip().add(
                    Component.m_237113_("\u2694 Spiked")
                            .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD)
            );
            event.getToolTip().add(
                    Component.m_237113_("  " + uses + " uses remaining")
                            .m_130940_(ChatFormatting.GRAY)
            );
            event.getToolTip().add(
                    Component.m_237113_("  Applies Bleeding on kick")
                            .m_130940_(ChatFormatting.DARK_RED)
            );
        }
    }
}
