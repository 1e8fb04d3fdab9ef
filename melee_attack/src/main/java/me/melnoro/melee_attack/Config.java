/*
 * Defines the mod's kick-combat settings as a single Forge config spec and mirrors every value
 * into plain static fields that gameplay and client code can read directly. Java runs the static
 * blocks and static field initializers top to bottom, so each push/pop block opens a named section
 * and the define calls after it land in that section, until the next pop. SPEC is built only after
 * the last pop. onLoad then copies each spec value into its cached field whenever Forge fires a
 * config load or reload event on the mod bus. Until the first event, the cached fields hold their
 * literal defaults.
 */
package me.melnoro.melee_attack;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * Being registered on the MOD bus is what lets the static onLoad method receive ModConfigEvent.
 * Forge delivers that event's loading and reloading subtypes to a listener of the parent type.
 */
@Mod.EventBusSubscriber(modid = "melee_attack", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {
    /**
     * There is one shared builder for the whole class. Every define call records its entry under
     * whatever section path is open at that moment, so moving a field above or below a static
     * block moves its key into a different TOML table.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // Core combat settings
    static {
        // Opens the first table. Keys defined from here until the pop in the next static block are
        // written under [CombatSettings], e.g. CombatSettings.kickDamage.
        BUILDER.push("CombatSettings");
    }

    /**
     * defineInRange attaches bounds, so a file value outside 0.0..40.0 fails validation for this
     * key. The description counts damage in half-hearts, so the upper bound of 40.0 is 20 hearts.
     */
    public static final ForgeConfigSpec.DoubleValue KICK_DAMAGE = BUILDER
            .comment("Damage dealt by a normal kick attack (in half-hearts, 1.0 = 0.5 hearts, 0.0 = no damage)")
            .defineInRange("kickDamage", 1.0, 0.0, 40.0);

    /**
     * Unlike kick damage, the lower bound here is 0.1 rather than 0.0, so the config cannot set
     * horizontal knockback to exactly zero.
     */
    public static final ForgeConfigSpec.DoubleValue KICK_KNOCKBACK = BUILDER
            .comment("Horizontal knockback strength multiplier applied to kicked entities")
            .defineInRange("kickKnockbackStrength", 1.6, 0.1, 10.0);

    public static final ForgeConfigSpec.DoubleValue KICK_UPWARD = BUILDER
            .comment("Upward vertical force/lift added to kicked entities")
            .defineInRange("kickUpwardForce", 0.25, 0.0, 2.0);

    /**
     * The bounds of 5..200 ticks allow a cooldown from 0.25 s to 10 s at 20 ticks per second. The
     * default of 25 ticks is 1.25 s.
     */
    public static final ForgeConfigSpec.IntValue KICK_COOLDOWN_TICKS = BUILDER
            .comment("Cooldown duration in game ticks (20 ticks = 1 second, e.g. 25 ticks = 1.25 seconds)")
            .defineInRange("kickCooldownTicks", 25, 5, 200);

    /**
     * Reach is limited to 1.0..6.0 blocks.
     */
    public static final ForgeConfigSpec.DoubleValue KICK_REACH = BUILDER
            .comment("Maximum reach distance in blocks for the kick attack")
            .defineInRange("kickReachDistance", 2.8, 1.0, 6.0);

    /**
     * define without a range takes the default's type, so only a boolean value is accepted for
     * this key.
     */
    public static final ForgeConfigSpec.BooleanValue DISABLE_SHIELDS = BUILDER
            .comment("Whether kicking a blocking enemy temporarily disables/stuns their shield")
            .define("disableShields", true);

    // Dropkick (jump+kick) settings
    static {
        // The pop must come before the push. Without it, DropkickSettings would nest inside
        // CombatSettings and every later key path would change.
        BUILDER.pop();
        BUILDER.push("DropkickSettings");
    }

    /**
     * According to the description this scales kickDamage. With the defaults, 1.0 × 2.0 gives a
     * 2.0 half-heart dropkick, i.e. one heart.
     */
    public static final ForgeConfigSpec.DoubleValue DROPKICK_DAMAGE_MULTIPLIER = BUILDER
            .comment("Damage multiplier for the dropkick (sprint + jump + kick). Applied on top of base kickDamage")
            .defineInRange("dropkickDamageMultiplier", 2.0, 0.5, 10.0);

    public static final ForgeConfigSpec.DoubleValue DROPKICK_KNOCKBACK_MULTIPLIER = BUILDER
            .comment("Knockback multiplier for the dropkick. Applied on top of base kickKnockbackStrength")
            .defineInRange("dropkickKnockbackMultiplier", 2.0, 0.5, 10.0);

    /**
     * The range starts at 0.0, so forward launch can be set to nothing while the other dropkick
     * values stay in effect.
     */
    public static final ForgeConfigSpec.DoubleValue DROPKICK_PLAYER_LAUNCH = BUILDER
            .comment("How much the kicking player is launched forward during a dropkick")
            .defineInRange("dropkickPlayerLaunch", 0.8, 0.0, 3.0);

    /**
     * Per its description this is added to the normal cooldown. With the defaults, 25 + 15 = 40
     * ticks, which is 2 s.
     */
    public static final ForgeConfigSpec.IntValue DROPKICK_EXTRA_COOLDOWN = BUILDER
            .comment("Extra cooldown ticks added on top of normal cooldown after a dropkick")
            .defineInRange("dropkickExtraCooldown", 15, 0, 100);

    // Slide kick settings
    static {
        // Closes DropkickSettings and opens SlideKickSettings. Each section change in this class
        // is a matched pop and push.
        BUILDER.pop();
        BUILDER.push("SlideKickSettings");
    }

    public static final ForgeConfigSpec.DoubleValue SLIDE_KICK_KNOCKBACK_MULTIPLIER = BUILDER
            .comment("Knockback multiplier for the slide kick (sprint + crouch + kick)")
            .defineInRange("slideKickKnockbackMultiplier", 1.2, 0.5, 10.0);

    /**
     * At 20 ticks per second the default of 60 ticks is 3 s. A value of 0 is within range.
     */
    public static final ForgeConfigSpec.IntValue SLIDE_KICK_SLOWNESS_DURATION = BUILDER
            .comment("Duration in ticks of the Slowness effect applied to slide-kicked entities (20 ticks = 1 second)")
            .defineInRange("slideKickSlownessDuration", 60, 0, 400);

    /**
     * The amplifier is zero-based, as in vanilla effects. The default of 1 gives Slowness II, and
     * the maximum of 4 gives Slowness V.
     */
    public static final ForgeConfigSpec.IntValue SLIDE_KICK_SLOWNESS_LEVEL = BUILDER
            .comment("Amplifier for the Slowness effect (0 = Slowness I, 1 = Slowness II, etc.)")
            .defineInRange("slideKickSlownessLevel", 1, 0, 4);

    // Charge kick settings
    static {
        // Closes SlideKickSettings and opens ChargeKickSettings.
        BUILDER.pop();
        BUILDER.push("ChargeKickSettings");
    }

    public static final ForgeConfigSpec.DoubleValue CHARGE_KICK_DAMAGE_MULTIPLIER = BUILDER
            .comment("Damage multiplier for the charge kick. Applied on top of base kickDamage (default 1.0 x 6.0 = 6.0 = 3 hearts)")
            .defineInRange("chargeKickDamageMultiplier", 6.0, 0.5, 20.0);

    /**
     * The description asks for this to exceed the dropkick multiplier, but the ranges are
     * independent (0.5..15.0 here, 0.5..10.0 there). A file can therefore set it lower without any
     * validation error.
     */
    public static final ForgeConfigSpec.DoubleValue CHARGE_KICK_KNOCKBACK_MULTIPLIER = BUILDER
            .comment("Knockback multiplier for the charge kick — should clearly exceed dropkickKnockbackMultiplier")
            .defineInRange("chargeKickKnockbackMultiplier", 4.0, 0.5, 15.0);

    /**
     * The default of 55 ticks is 2.75 s of holding. The range of 10..100 allows 0.5 s to 5 s.
     */
    public static final ForgeConfigSpec.IntValue CHARGE_KICK_CHARGE_TICKS = BUILDER
            .comment("Number of ticks to hold the kick key to fully charge (20 ticks = 1 second)")
            .defineInRange("chargeKickChargeTicks", 55, 10, 100);

    /**
     * A probability between 0.0 and 1.0. Per the boot-bonus descriptions, boot bonuses stack on
     * top of it; with netherite boots the defaults give 0.30 + 0.15 = 0.45, a 45% chance.
     */
    public static final ForgeConfigSpec.DoubleValue CHARGE_KICK_BASE_DISARM_CHANCE = BUILDER
            .comment("Base chance (0.0-1.0) to disarm an enemy with a charge kick (0.30 = 30%)")
            .defineInRange("chargeKickBaseDisarmChance", 0.30, 0.0, 1.0);

    /**
     * Each of the charge-kick toggles from here to the end of this section is an independent
     * boolean with a default of true.
     */
    public static final ForgeConfigSpec.BooleanValue CHARGE_KICK_IGNITES_CREEPERS = BUILDER
            .comment("Whether a charge kick ignites Creepers")
            .define("chargeKickIgnitesCreepers", true);

    public static final ForgeConfigSpec.BooleanValue CHARGE_KICK_BREAKS_WOODEN_DOORS = BUILDER
            .comment("Whether a charge kick breaks (destroys) wooden doors")
            .define("chargeKickBreaksWoodenDoors", true);

    public static final ForgeConfigSpec.BooleanValue CHARGE_KICK_OPENS_IRON_DOORS = BUILDER
            .comment("Whether a charge kick opens iron doors in a single hit")
            .define("chargeKickOpensIronDoors", true);

    public static final ForgeConfigSpec.BooleanValue CHARGE_KICK_FALL_DAMAGE_TRANSFER = BUILDER
            .comment("Whether falling charge kick transfers fall damage to the target instead of the player")
            .define("chargeKickFallDamageTransfer", true);

    public static final ForgeConfigSpec.BooleanValue CHARGE_KICK_KICK_THROUGH_DOORS = BUILDER
            .comment("Whether a charge kick can kick an enemy through (and break) a wooden door behind them")
            .define("chargeKickKickThroughDoors", true);

    // Armor boot bonuses for charge kick damage
    static {
        // Closes ChargeKickSettings and opens BootBonuses. No pop follows the damage bonuses, so
        // the disarm-bonus keys below are written into this same table.
        BUILDER.pop();
        BUILDER.push("BootBonuses");
    }

    /**
     * The damage bonuses are flat amounts, not multipliers, each within 0.0..20.0. By the
     * descriptions they are added to the charge kick; leather defaults to 0.0 and netherite to
     * 2.0.
     */
    public static final ForgeConfigSpec.DoubleValue LEATHER_BOOT_DAMAGE_BONUS = BUILDER
            .comment("Extra damage added to charge kick when wearing leather boots")
            .defineInRange("leatherBootDamageBonus", 0.0, 0.0, 20.0);

    public static final ForgeConfigSpec.DoubleValue CHAINMAIL_BOOT_DAMAGE_BONUS = BUILDER
            .comment("Extra damage added to charge kick when wearing chainmail boots")
            .defineInRange("chainmailBootDamageBonus", 0.5, 0.0, 20.0);

    public static final ForgeConfigSpec.DoubleValue IRON_BOOT_DAMAGE_BONUS = BUILDER
            .comment("Extra damage added to charge kick when wearing iron boots")
            .defineInRange("ironBootDamageBonus", 1.0, 0.0, 20.0);

    public static final ForgeConfigSpec.DoubleValue DIAMOND_BOOT_DAMAGE_BONUS = BUILDER
            .comment("Extra damage added to charge kick when wearing diamond boots")
            .defineInRange("diamondBootDamageBonus", 1.5, 0.0, 20.0);

    public static final ForgeConfigSpec.DoubleValue NETHERITE_BOOT_DAMAGE_BONUS = BUILDER
            .comment("Extra damage added to charge kick when wearing netherite boots")
            .defineInRange("netheriteBootDamageBonus", 2.0, 0.0, 20.0);

    // Armor boot bonuses for disarm chance
    public static final ForgeConfigSpec.DoubleValue LEATHER_BOOT_DISARM_BONUS = BUILDER
            .comment("Extra disarm chance added when wearing leather boots (stacks with base chance)")
            .defineInRange("leatherBootDisarmBonus", 0.0, 0.0, 1.0);

    /**
     * The disarm bonuses are chances in 0.0..1.0, on the same scale as the base disarm chance they
     * stack with.
     */
    public static final ForgeConfigSpec.DoubleValue IRON_BOOT_DISARM_BONUS = BUILDER
            .comment("Extra disarm chance added when wearing iron boots")
            .defineInRange("ironBootDisarmBonus", 0.05, 0.0, 1.0);

    public static final ForgeConfigSpec.DoubleValue DIAMOND_BOOT_DISARM_BONUS = BUILDER
            .comment("Extra disarm chance added when wearing diamond boots")
            .defineInRange("diamondBootDisarmBonus", 0.10, 0.0, 1.0);

    public static final ForgeConfigSpec.DoubleValue NETHERITE_BOOT_DISARM_BONUS = BUILDER
            .comment("Extra disarm chance added when wearing netherite boots")
            .defineInRange("netheriteBootDisarmBonus", 0.15, 0.0, 1.0);

    // Door interaction settings
    static {
        // Closes BootBonuses and opens DoorInteraction, which holds the key for plain kicks
        // against doors, trapdoors and fence gates.
        BUILDER.pop();
        BUILDER.push("DoorInteraction");
    }

    public static final ForgeConfigSpec.BooleanValue KICK_OPENS_DOORS = BUILDER
            .comment("Whether kicking doors, trapdoors, and fence gates forcefully bursts them open/closed")
            .define("kickOpensDoors", true);

    /**
     * This breaking toggle defaults to false, while the separate charge-kick toggle for wooden
     * doors defaults to true. The two keys are read into separate cached fields.
     */
    public static final ForgeConfigSpec.BooleanValue KICK_BREAKS_WOODEN_DOORS = BUILDER
            .comment("Whether kicking wooden doors/trapdoors breaks them down completely (like a battering ram breach)")
            .define("kickBreaksWoodenDoors", false);

    public static final ForgeConfigSpec.BooleanValue KNOCKBACK_MOBS_BEHIND_DOORS = BUILDER
            .comment("Whether kicking a door open knocks back any mobs standing immediately behind it")
            .define("knockbackMobsBehindDoors", true);

    public static final ForgeConfigSpec.BooleanValue ENABLE_DOUBLE_DOOR_KICKING = BUILDER
            .comment("Whether kicking one door also opens/closes the matching double door next to it")
            .define("enableDoubleDoorKicking", true);

    /**
     * The range is 1..10. A value of 1 makes a single kick enough; the default of 2 needs two.
     */
    public static final ForgeConfigSpec.IntValue IRON_DOOR_HITS_REQUIRED = BUILDER
            .comment("Number of kick hits required to breach/open an iron door (e.g. 2 kicks)")
            .defineInRange("ironDoorHitsRequired", 2, 1, 10);

    // Door block registry IDs from other mods that count as wooden doors; each entry must look
    // like "namespace:path".
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> CUSTOM_WOODEN_DOORS = BUILDER
            .comment(
                    "Extra door blocks from other mods to treat exactly like a normal wooden door (same 1-kick",
                    "open/burst behavior, ignores the iron-door hit counter). List block registry IDs, e.g.:",
                    "  customWoodenDoors = [\"modid:custom_door\"]",
                    "Only has an effect on blocks that are actually doors (DoorBlock); everything else is ignored.",
                    "Only needed for modded doors not already in the #minecraft:wooden_doors tag, which are",
                    "otherwise treated as tough/iron-tier by default."
            )
            .defineList("customWoodenDoors", Collections.emptyList(),
                    o -> o instanceof String s && s.matches("[a-z0-9_.-]+:[a-z0-9_./-]+"));

    // Projectile deflection settings
    static {
        // Closes DoorInteraction, including the custom door list, and opens ProjectileDeflection.
        BUILDER.pop();
        BUILDER.push("ProjectileDeflection");
    }

    public static final ForgeConfigSpec.BooleanValue ENABLE_PROJECTILE_KICK = BUILDER
            .comment("Whether kicking can deflect incoming projectiles (arrows, potions, fireballs, etc.)")
            .define("enableProjectileKick", true);

    /**
     * The detection range is 1.0..6.0 blocks, the same bounds as kick reach, but it is a separate
     * value with a higher default of 3.0.
     */
    public static final ForgeConfigSpec.DoubleValue PROJECTILE_KICK_RANGE = BUILDER
            .comment("Range in blocks for detecting projectiles to deflect")
            .defineInRange("projectileKickRange", 3.0, 1.0, 6.0);

    // Glass breaking settings
    static {
        // Closes ProjectileDeflection and opens GlassBreaking, which holds only a single toggle.
        BUILDER.pop();
        BUILDER.push("GlassBreaking");
    }

    public static final ForgeConfigSpec.BooleanValue KICK_BREAKS_GLASS = BUILDER
            .comment("Whether kicking glass blocks and panes breaks them")
            .define("kickBreaksGlass", true);

    // Cobweb breaking settings
    static {
        // Closes GlassBreaking and opens CobwebBreaking.
        BUILDER.pop();
        BUILDER.push("CobwebBreaking");
    }

    /**
     * Per its description, the area depends on the kick type (one block versus 3x3). This key only
     * switches the behaviour on or off.
     */
    public static final ForgeConfigSpec.BooleanValue KICK_BREAKS_COBWEBS = BUILDER
            .comment("Whether kicking cobwebs destroys them (normal kick = 1 block, charge kick = 3x3 area)")
            .define("kickBreaksCobwebs", true);

    // TNT kick settings
    static {
        // Closes CobwebBreaking and opens TNTKick.
        BUILDER.pop();
        BUILDER.push("TNTKick");
    }

    public static final ForgeConfigSpec.BooleanValue CHARGE_KICK_PUSHES_TNT = BUILDER
            .comment("Whether charge kick can push ignited TNT away in the direction you are looking")
            .define("chargeKickPushesTnt", true);

    /**
     * The push strength is limited to 0.5..5.0. Its description treats 1.5 as moderate and 3.0 as
     * strong, and the default of 1.8 sits between them.
     */
    public static final ForgeConfigSpec.DoubleValue TNT_KICK_PUSH_STRENGTH = BUILDER
            .comment("How strongly ignited TNT is launched when charge kicked (1.5 = moderate, 3.0 = strong)")
            .defineInRange("tntKickPushStrength", 1.8, 0.5, 5.0);

    // Boot spikes settings
    static {
        // Closes TNTKick and opens BootSpikes.
        BUILDER.pop();
        BUILDER.push("BootSpikes");
    }

    public static final ForgeConfigSpec.BooleanValue ENABLE_BOOT_SPIKES = BUILDER
            .comment("Whether boot spikes feature is enabled (craft boots + iron ingot to add spikes)")
            .define("enableBootSpikes", true);

    /**
     * The bleeding duration is bounded to 10..200 ticks, i.e. 0.5 s to 10 s. The default of 40 is
     * 2 s.
     */
    public static final ForgeConfigSpec.IntValue SPIKE_BLEEDING_DURATION = BUILDER
            .comment("Duration in ticks of the Bleeding effect applied by spiked boots (40 ticks = 2 seconds)")
            .defineInRange("spikeBleedingDuration", 40, 10, 200);

    /**
     * The minimum is 1, so spikes always last at least one hit.
     */
    public static final ForgeConfigSpec.IntValue SPIKE_MAX_USES = BUILDER
            .comment("Number of kick hits before boot spikes are consumed")
            .defineInRange("spikeMaxUses", 10, 1, 100);

    // Sound settings
    static {
        // Closes BootSpikes and opens SoundSettings. Each key in this section is an independent
        // on/off switch defaulting to true.
        BUILDER.pop();
        BUILDER.push("SoundSettings");
    }

    public static final ForgeConfigSpec.BooleanValue ENABLE_MISS_SOUND = BUILDER
            .comment("Whether to play the swing/whoosh sound when kicking")
            .define("enableMissSound", true);

    public static final ForgeConfigSpec.BooleanValue ENABLE_NORMAL_KICK_SOUND = BUILDER
            .comment("Whether to play impact sounds when a normal kick or slide kick hits a target")
            .define("enableNormalKickSound", true);

    public static final ForgeConfigSpec.BooleanValue ENABLE_JUMP_KICK_SOUND = BUILDER
            .comment("Whether to play heavy impact sounds when a dropkick/flying kick hits a target")
            .define("enableJumpKickSound", true);

    public static final ForgeConfigSpec.BooleanValue ENABLE_SHIELD_SOUND = BUILDER
            .comment("Whether to play the shield stun/disable sound when kicking a blocking enemy")
            .define("enableShieldSound", true);

    public static final ForgeConfigSpec.BooleanValue ENABLE_WOODEN_DOOR_SOUND = BUILDER
            .comment("Whether to play wooden door/trapdoor/gate kick and breach sounds")
            .define("enableWoodenDoorSound", true);

    public static final ForgeConfigSpec.BooleanValue ENABLE_IRON_DOOR_SOUND = BUILDER
            .comment("Whether to play iron door dent and breach sounds")
            .define("enableIronDoorSound", true);

    public static final ForgeConfigSpec.BooleanValue ENABLE_CHARGE_KICK_SOUND = BUILDER
            .comment("Whether to play charge kick impact and charge-up sounds")
            .define("enableChargeKickSound", true);

    public static final ForgeConfigSpec.BooleanValue ENABLE_DEFLECT_SOUND = BUILDER
            .comment("Whether to play the deflection sound when kicking a projectile")
            .define("enableDeflectSound", true);

    // Client settings
    static {
        // Closes SoundSettings and opens ClientDisplay. These display keys live in the same spec
        // and file as the gameplay sections above.
        BUILDER.pop();
        BUILDER.push("ClientDisplay");
    }

    public static final ForgeConfigSpec.BooleanValue SHOW_COOLDOWN_HUD = BUILDER
            .comment("Whether to display the kick cooldown indicator on the HUD")
            .define("showCooldownHud", true);

    public static final ForgeConfigSpec.BooleanValue ENABLE_CAMERA_SHAKE = BUILDER
            .comment("Whether to enable camera screen shake on kick impacts (enemies, doors)")
            .define("enableCameraShake", true);

    /**
     * The range is 0.0..3.0. Per its description, 0.0 removes shake, separately from the
     * enableCameraShake toggle.
     */
    public static final ForgeConfigSpec.DoubleValue CAMERA_SHAKE_INTENSITY = BUILDER
            .comment("Multiplier for camera screen shake intensity (0.0 = no shake, 1.0 = standard, 2.0 = strong)")
            .defineInRange("cameraShakeIntensity", 1.0, 0.0, 3.0);

    static {
        // Closes ClientDisplay. That makes thirteen pushes, each matched by a pop, so the builder
        // is back at the root before build.
        BUILDER.pop();
    }

    /**
     * Must stay below every define and the final pop. Entries defined after build would not be
     * part of SPEC, and an unbalanced push would leave the path wrong.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    // ─────────────────────────────────────────────────────────────────────────
    // Cached static values — start at the defaults and are refreshed by
    // onLoad() on every config load or reload event.
    // ─────────────────────────────────────────────────────────────────────────
    public static double  kickDamage = 1.0;
    /**
     * These literals repeat the defaults passed to define and defineInRange. If a spec default
     * changes, update the matching literal too, or code that runs before the first load event will
     * see the old value.
     */
    public static double  kickKnockback = 1.6;
    public static double  kickUpward = 0.25;
    public static int     kickCooldownTicks = 25;
    public static double  kickReach = 2.8;
    public static boolean disableShields = true;

    /**
     * The cached dropkick values are raw multipliers and extras. Combining them with the base kick
     * values is left to whoever reads them.
     */
    public static double  dropkickDamageMultiplier = 2.0;
    public static double  dropkickKnockbackMultiplier = 2.0;
    public static double  dropkickPlayerLaunch = 0.8;
    public static int     dropkickExtraCooldown = 15;

    public static double  slideKickKnockbackMultiplier = 1.2;
    public static int     slideKickSlownessDuration = 60;
    public static int     slideKickSlownessLevel = 1;

    /**
     * chargeKickChargeTicks is an int in ticks, while the multipliers and the disarm chance are
     * doubles. Keep the types matching the IntValue and DoubleValue they are copied from.
     */
    public static double  chargeKickDamageMultiplier = 6.0;
    public static double  chargeKickKnockbackMultiplier = 4.0;
    public static int     chargeKickChargeTicks = 55;
    public static double  chargeKickBaseDisarmChance = 0.3;
    public static boolean chargeKickIgnitesCreepers = true;
    public static boolean chargeKickBreaksWoodenDoors = true;
    public static boolean chargeKickOpensIronDoors = true;
    public static boolean chargeKickFallDamageTransfer = true;
    public static boolean chargeKickKickThroughDoors = true;

    /**
     * One cached field for each boot-bonus spec entry, nine in all: five damage bonuses and four
     * disarm bonuses.
     */
    public static double  leatherBootDamageBonus = 0.0;
    public static double  chainmailBootDamageBonus = 0.5;
    public static double  ironBootDamageBonus = 1.0;
    public static double  diamondBootDamageBonus = 1.5;
    public static double  netheriteBootDamageBonus = 2.0;
    public static double  leatherBootDisarmBonus = 0.0;
    public static double  ironBootDisarmBonus = 0.05;
    public static double  diamondBootDisarmBonus = 0.1;
    public static double  netheriteBootDisarmBonus = 0.15;

    /**
     * The cached door settings. The customWoodenDoors set that follows starts empty and is only
     * replaced by onLoad.
     */
    public static boolean kickOpensDoors = true;
    public static boolean kickBreaksWoodenDoors = false;
    public static boolean knockbackMobsBehindDoors = true;
    public static boolean enableDoubleDoorKicking = true;
    public static int     ironDoorHitsRequired = 2;
    // Snapshot of CUSTOM_WOODEN_DOORS.
    public static Set<String> customWoodenDoors = Collections.emptySet();

    public static boolean enableProjectileKick = true;
    public static double  projectileKickRange = 3.0;

    public static boolean kickBreaksGlass = true;
    public static boolean kickBreaksCobwebs = true;

    /**
     * The cached TNT push settings, defaulting like the spec to enabled with a strength of 1.8.
     */
    public static boolean chargeKickPushesTnt = true;
    public static double  tntKickPushStrength = 1.8;

    public static boolean enableBootSpikes = true;
    public static int     spikeBleedingDuration = 40;
    public static int     spikeMaxUses = 10;

    /**
     * The cached sound toggles, one per SoundSettings key, all defaulting to true.
     */
    public static boolean enableMissSound = true;
    public static boolean enableNormalKickSound = true;
    public static boolean enableJumpKickSound = true;
    public static boolean enableShieldSound = true;
    public static boolean enableWoodenDoorSound = true;
    public static boolean enableIronDoorSound = true;
    public static boolean enableChargeKickSound = true;
    public static boolean enableDeflectSound = true;

    /**
     * The cached client display values. They are refreshed by the same onLoad as the gameplay
     * fields.
     */
    public static boolean showCooldownHud = true;
    public static boolean enableCameraShake = true;
    public static double  cameraShakeIntensity = 1.0;

    /**
     * Subscribed by the class-level annotation. Since Forge dispatches the load and reload
     * subtypes to a ModConfigEvent listener, this handler runs on the first load and again after
     * each file reload.
     */
    @SubscribeEvent
    static void onLoad(ModConfigEvent event) {
        // get() returns a boxed Double, Integer or Boolean, which is unboxed into the primitive
        // field.
        kickDamage              = KICK_DAMAGE.get();
        kickKnockback           = KICK_KNOCKBACK.get();
        kickUpward              = KICK_UPWARD.get();
        // The IntValue yields an Integer, stored into the int field, so cooldowns stay whole
        // ticks.
        kickCooldownTicks       = KICK_COOLDOWN_TICKS.get();
        kickReach               = KICK_REACH.get();
        disableShields          = DISABLE_SHIELDS.get();

        dropkickDamageMultiplier    = DROPKICK_DAMAGE_MULTIPLIER.get();
        dropkickKnockbackMultiplier = DROPKICK_KNOCKBACK_MULTIPLIER.get();
        dropkickPlayerLaunch        = DROPKICK_PLAYER_LAUNCH.get();
        dropkickExtraCooldown       = DROPKICK_EXTRA_COOLDOWN.get();

        slideKickKnockbackMultiplier = SLIDE_KICK_KNOCKBACK_MULTIPLIER.get();
        slideKickSlownessDuration    = SLIDE_KICK_SLOWNESS_DURATION.get();
        slideKickSlownessLevel       = SLIDE_KICK_SLOWNESS_LEVEL.get();

        chargeKickDamageMultiplier   = CHARGE_KICK_DAMAGE_MULTIPLIER.get();
        chargeKickKnockbackMultiplier= CHARGE_KICK_KNOCKBACK_MULTIPLIER.get();
        chargeKickChargeTicks        = CHARGE_KICK_CHARGE_TICKS.get();
        chargeKickBaseDisarmChance   = CHARGE_KICK_BASE_DISARM_CHANCE.get();
        chargeKickIgnitesCreepers    = CHARGE_KICK_IGNITES_CREEPERS.get();
        chargeKickBreaksWoodenDoors  = CHARGE_KICK_BREAKS_WOODEN_DOORS.get();
        chargeKickOpensIronDoors     = CHARGE_KICK_OPENS_IRON_DOORS.get();
        chargeKickFallDamageTransfer = CHARGE_KICK_FALL_DAMAGE_TRANSFER.get();
        chargeKickKickThroughDoors   = CHARGE_KICK_KICK_THROUGH_DOORS.get();

        leatherBootDamageBonus       = LEATHER_BOOT_DAMAGE_BONUS.get();
        chainmailBootDamageBonus     = CHAINMAIL_BOOT_DAMAGE_BONUS.get();
        ironBootDamageBonus          = IRON_BOOT_DAMAGE_BONUS.get();
        diamondBootDamageBonus       = DIAMOND_BOOT_DAMAGE_BONUS.get();
        netheriteBootDamageBonus     = NETHERITE_BOOT_DAMAGE_BONUS.get();
        leatherBootDisarmBonus       = LEATHER_BOOT_DISARM_BONUS.get();
        ironBootDisarmBonus          = IRON_BOOT_DISARM_BONUS.get();
        diamondBootDisarmBonus       = DIAMOND_BOOT_DISARM_BONUS.get();
        netheriteBootDisarmBonus     = NETHERITE_BOOT_DISARM_BONUS.get();

        kickOpensDoors               = KICK_OPENS_DOORS.get();
        kickBreaksWoodenDoors        = KICK_BREAKS_WOODEN_DOORS.get();
        knockbackMobsBehindDoors     = KNOCKBACK_MOBS_BEHIND_DOORS.get();
        enableDoubleDoorKicking      = ENABLE_DOUBLE_DOOR_KICKING.get();
        ironDoorHitsRequired         = IRON_DOOR_HITS_REQUIRED.get();
        // Copies the validated list into a new HashSet. Duplicates collapse, so
        // ["modid:custom_door","modid:custom_door"] becomes one entry, and lookups with contains
        // are constant time. The field's reference is replaced rather than mutated, so code that
        // read the old set keeps its old contents. The list validator allows only lowercase
        // namespace:path strings, so "modid:custom_door" passes and "ModId:Door" is rejected.
        customWoodenDoors            = new HashSet<>(CUSTOM_WOODEN_DOORS.get());

        enableProjectileKick         = ENABLE_PROJECTILE_KICK.get();
        // The range arrives already bounded to 1.0..6.0 by the spec.
        projectileKickRange          = PROJECTILE_KICK_RANGE.get();

        kickBreaksGlass              = KICK_BREAKS_GLASS.get();
        kickBreaksCobwebs            = KICK_BREAKS_COBWEBS.get();

        chargeKickPushesTnt          = CHARGE_KICK_PUSHES_TNT.get();
        tntKickPushStrength          = TNT_KICK_PUSH_STRENGTH.get();

        // The spike settings are copied as a group. The duration and the use count stay within
        // their spec bounds of 10..200 and 1..100.
        enableBootSpikes             = ENABLE_BOOT_SPIKES.get();
        spikeBleedingDuration        = SPIKE_BLEEDING_DURATION.get();
        spikeMaxUses                 = SPIKE_MAX_USES.get();

        // Each sound toggle is copied straight across, with no dependency between them.
        enableMissSound              = ENABLE_MISS_SOUND.get();
        enableNormalKickSound        = ENABLE_NORMAL_KICK_SOUND.get();
        enableJumpKickSound          = ENABLE_JUMP_KICK_SOUND.get();
        enableShieldSound            = ENABLE_SHIELD_SOUND.get();
        enableWoodenDoorSound        = ENABLE_WOODEN_DOOR_SOUND.get();
        enableIronDoorSound          = ENABLE_IRON_DOOR_SOUND.get();
        enableChargeKickSound        = ENABLE_CHARGE_KICK_SOUND.get();
        enableDeflectSound           = ENABLE_DEFLECT_SOUND.get();

        // The client display values are refreshed last. They are read the same way as the gameplay
        // fields.
        showCooldownHud              = SHOW_COOLDOWN_HUD.get();
        enableCameraShake            = ENABLE_CAMERA_SHAKE.get();
        // Any value between 0.0 and 3.0 is copied unchanged, and 0.0 stays a legal result.
        cameraShakeIntensity         = CAMERA_SHAKE_INTENSITY.get();
    }
}
