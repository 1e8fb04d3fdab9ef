package me.melnoro.melee_attack.server;

import java.util.Optional;

import me.melnoro.melee_attack.Config;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class DoorBreachHelper {

	/**
	 * Returns true if the block's registry id is listed in the configured wooden doors.
	 * Converts to a ResourceLocation string and checks against the config list.
	 */
	public static boolean isConfiguredWoodenDoor(Block block) {
		if (Config.customWoodenDoors.isEmpty()) return false;
		ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
		return id != null && Config.customWoodenDoors.contains(id.toString());
	}

	/**
	 * Finds the matching mirror-image double door on the opposite hinge of the same door frame.
	 * Returns Optional.empty() if not a double door.
	 */
	public static Optional<BlockPos> findMatchingDoubleDoor(Level level, BlockPos pos, BlockState state) {
		if (!(state.m_60734_() instanceof DoorBlock)) return Optional.empty();

		Direction facing = state.m_61143_(DoorBlock.f_52726_);
		DoorHingeSide hinge = state.m_61143_(DoorBlock.f_52728_);
		DoubleBlockHalf half = state.m_61143_(DoorBlock.f_52730_);

		// The adjacent door is offset by one block in the direction perpendicular to
		// the door facing, on the opposite hinge side
		Direction checkDir = hinge == DoorHingeSide.LEFT ? facing.m_122427_() : facing.m_122428_();
		BlockPos candidatePos = pos.m_121945_(checkDir);
		BlockState candidateState = level.m_8055_(candidatePos);

		if (candidateState.m_60734_() instanceof DoorBlock) {
			Direction candidateFacing = candidateState.m_61143_(DoorBlock.f_52726_);
			DoorHingeSide candidateHinge = candidateState.m_61143_(DoorBlock.f_52728_);
			DoubleBlockHalf candidateHalf = candidateState.m_61143_(DoorBlock.f_52730_);

			// A valid double door must face the same direction, be on the same row (half),
			// and have opposite hinges — together these guarantee it's the mirror-image pair
			if (candidateFacing == facing && candidateHalf == half && candidateHinge != hinge) {
				return Optional.of(candidatePos);
			}
		}
		return Optional.empty();
	}

	/**
	 * Toggles the open state of a door and its matching double door (if config
	 * enabled).
	 * Returns the new open state (true = now open).
	 */
	public static boolean toggleDoor(Level level, BlockPos pos, BlockState state, Player player) {
		if (!(state.m_60734_() instanceof DoorBlock)) return false;

		boolean targetOpen = !state.m_61143_(DoorBlock.f_52727_);
		BlockState newState = state.m_61124_(DoorBlock.f_52727_, targetOpen);
		level.m_7731_(pos, newState, 10);
		level.m_142346_(player, targetOpen ? GameEvent.f_157796_ : GameEvent.f_157793_, pos);

		if (Config.enableDoubleDoorKicking) {
			findMatchingDoubleDoor(level, pos, state).ifPresent(otherPos -> {
				BlockState otherState = level.m_8055_(otherPos);
				if (otherState.m_60734_() instanceof DoorBlock) {
					BlockState newOtherState = otherState.m_61124_(DoorBlock.f_52727_, targetOpen);
					level.m_7731_(otherPos, newOtherState, 10);
					level.m_142346_(player, targetOpen ? GameEvent.f_157796_ : GameEvent.f_157793_, otherPos);
				}
			});
		}
		return targetOpen;
	}

	/**
	 * Destroys a door block and (if double door config is enabled) its pair.
	 * Drops items for each block broken.
	 */
	public static void breakDoor(Level level, BlockPos pos, BlockState state, Player player) {
		if (Config.enableDoubleDoorKicking) {
			findMatchingDoubleDoor(level, pos, state).ifPresent(otherPos -> {
				level.m_46953_(otherPos, true, player);
			});
		}
		level.m_46953_(pos, true, player);
	}
}
