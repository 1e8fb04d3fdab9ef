// Stand-in for Minecraft 1.20.1: a piece of armour of a material for one slot.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

/**
 * Gives no defence or toughness, unlike Minecraft's armour.
 */
public class ArmorItem extends Item implements Equipable {
    private final ArmorMaterial material;
    private final Type type;

    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(properties);
        this.material = material;
        this.type = type;
    }

    public ArmorMaterial m_40401_() { return material; }

    @Override
    public EquipmentSlot m_40402_() { return type.slot; }

    /**
     * No HELMET type here, unlike Minecraft.
     */
    public enum Type {
        CHESTPLATE(EquipmentSlot.CHEST), LEGGINGS(EquipmentSlot.LEGS), BOOTS(EquipmentSlot.FEET);

        private final EquipmentSlot slot;

        Type(EquipmentSlot slot) {
            this.slot = slot;
        }
    }

    @Override
    public String toString() { return material.m_6082_() + "_" + type.name().toLowerCase(java.util.Locale.ROOT); }
}
