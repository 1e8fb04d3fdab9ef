// Stand-in for Minecraft 1.20.1: the loaded recipes; finds the one a grid matches.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final List<Recipe<?>> recipes = new ArrayList<>();

    public void add(Recipe<?> recipe) { recipes.add(recipe); }

    public List<Recipe<?>> recipes() { return recipes; }

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (Recipe<?> recipe : recipes) {
            if (recipe.m_6671_() != type) continue;
            T typed = (T) recipe;
            // Minecraft's lookup has no size check; it only asks each recipe whether it matches.
            if (container instanceof CraftingContainer grid && !typed.m_8004_(grid.m_39347_(), grid.m_39346_())) continue;
            if (typed.m_5818_(container, level)) return Optional.of(typed);
        }
        return Optional.empty();
    }
}
