/*
 * Builds the mod's common configuration with Forge's spec builder, grouped into combat, dropkick,
 * slide kick, door, sound and client display sections, and keeps a plain static field mirroring
 * each value. The static block defines every config value, builds SPEC, then seeds the mirror
 * fields with the same defaults, so reads made before any config load still get usable numbers.
 * When a config event reaches the mod bus, onLoad copies every spec value into its mirror, so
 * other code can read the static fields instead of calling get() on the spec.
 */
package me.melnoro.melee_attack;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * Subscribing on the MOD bus is what delivers ModConfigEvent to onLoad below; this annotation only
 * registers static methods, so onLoad has to stay static.
 */
@Mod.EventBusSubscriber(modid = Melee_attack.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {

    /**
     * Used only inside the static block: each push opens a section and must be matched by a pop
     * before build, or later keys land inside the wrong section.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Spec handles whose get() reads the live value from the loaded file; as final statics they
     * must each be assigned exactly once, which the static block does.
     */
    public static final ForgeConfigSpec.DoubleValue KICK_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue KICK_KNOCKBACK;
    public static final ForgeConfigSpec.DoubleValue KICK_UPWARD;
    public static final ForgeConfigSpec.IntValue KICK_COOLDOWN_TICKS;
    public static final ForgeConfigSpec.DoubleValue KICK_REACH;
    public static final ForgeConfigSpec.BooleanValue DISABLE_SHIELDS;

    // Dropkick settings
    public static final ForgeConfigSpec.DoubleValue DROPKICK_DAMAGE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue DROPKICK_KNOCKBACK_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue DROPKICK_PLAYER_LAUNCH;
    public static final ForgeConfigSpec.IntValue DROPKICK_EXTRA_COOLDOWN;

    // Slide kick settings
    public static final ForgeConfigSpec.DoubleValue SLIDE_KICK_KNOCKBACK_MULTIPLIER;
    public static final ForgeConfigSpec.IntValue SLIDE_KICK_SLOWNESS_DURATION;
    public static final ForgeConfigSpec.IntValue SLIDE_KICK_SLOWNESS_LEVEL;

    // Door interaction settings
    public static final ForgeConfigSpec.BooleanValue KICK_OPENS_DOORS;
    public static final ForgeConfigSpec.BooleanValue KICK_BREAKS_WOODEN_DOORS;
    public static final ForgeConfigSpec.BooleanValue KNOCKBACK_MOBS_BEHIND_DOORS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_DOUBLE_DOOR_KICKING;
    public static final ForgeConfigSpec.IntValue IRON_DOOR_HITS_REQUIRED;

    // Sound settings
    public static final ForgeConfigSpec.BooleanValue ENABLE_MISS_SOUND;
    public static final ForgeConfigSpec.BooleanValue ENABLE_NORMAL_KICK_SOUND;
    public static final ForgeConfigSpec.BooleanValue ENABLE_JUMP_KICK_SOUND;
    public static final ForgeConfigSpec.BooleanValue ENABLE_SHIELD_SOUND;
    public static final ForgeConfigSpec.BooleanValue ENABLE_WOODEN_DOOR_SOUND;
    public static final ForgeConfigSpec.BooleanValue ENABLE_IRON_DOOR_SOUND;

    // Client display settings
    public static final ForgeConfigSpec.BooleanValue SHOW_COOLDOWN_HUD;
    public static final ForgeConfigSpec.BooleanValue ENABLE_CAMERA_SHAKE;
    public static final ForgeConfigSpec.DoubleValue CAMERA_SHAKE_INTENSITY;

    /**
     * The finished spec, built after every section is defined; Melee_attack registers it as the
     * COMMON config under the file name Kick.toml.
     */
    public static final ForgeConfigSpec SPEC;

    // Cached values, refreshed when the config is loaded
    public static double kickDamage;
    public static double kickKnockback;
    public static double kickUpward;
    public static int kickCooldownTicks;
    public static double kickReach;
    public static boolean disableShields;

    // Dropkick / slide cached settings
    public static double dropkickDamageMultiplier;
    public static double dropkickKnockbackMultiplier;
    public static double dropkickPlayerLaunch;
    public static int dropkickExtraCooldown;
    public static double slideKickKnockbackMultiplier;
    public static int slideKickSlownessDuration;
    public static int slideKickSlownessLevel;

    // Door interaction cached settings
    public static boolean kickOpensDoors;
    public static boolean kickBreaksWoodenDoors;
    public static boolean knockbackMobsBehindDoors;
    public static boolean enableDoubleDoorKicking;
    public static int ironDoorHitsRequired;

    // Sound cached settings
    public static boolean enableMissSound;
    public static boolean enableNormalKickSound;
    public static boolean enableJumpKickSound;
    public static boolean enableShieldSound;
    public static boolean enableWoodenDoorSound;
    public static boolean enableIronDoorSound;

    // Client cached settings
    public static boolean showCooldownHud;
    public static boolean enableCameraShake;
    public static double cameraShakeIntensity;

    static {
        // Keys defined before the matching pop are stored under this section, so the file holds
        // kickDamage inside a [CombatSettings] table.
        BUILDER.push("CombatSettings");

        // defineInRange takes key, default, minimum and maximum, here 1.0 within 0.0 to 40.0; the
        // comment text is written into the TOML file above the key.
        KICK_DAMAGE = BUILDER
                .comment("Damage dealt by a normal kick attack (in half-hearts, 1.0 = 0.5 hearts, 0.0 = no damage)")
                .defineInRange("kickDamage", 1.0, 0.0, 40.0);

        KICK_KNOCKBACK = BUILDER
                .comment("Horizontal knockback strength multiplier applied to kicked entities")
                .defineInRange("kickKnockbackStrength", 1.6, 0.1, 10.0);

        KICK_UPWARD = BUILDER
                .comment("Upward vertical force/lift added to kicked entities")
                .defineInRange("kickUpwardForce", 0.25, 0.0, 2.0);

        // With the default of 25 and 20 ticks per second, the cooldown is 25 / 20 = 1.25 seconds;
        // the allowed 5 to 200 spans 0.25 to 10 seconds.
        KICK_COOLDOWN_TICKS = BUILDER
                .comment("Cooldown duration in game ticks (20 ticks = 1 second, e.g. 25 ticks = 1.25 seconds)")
                .defineInRange("kickCooldownTicks", 25, 5, 200);

        KICK_REACH = BUILDER
                .comment("Maximum reach distance in blocks for the kick attack")
                .defineInRange("kickReachDistance", 2.8, 1.0, 6.0);

        DISABLE_SHIELDS = BUILDER
                .comment("Whether kicking a blocking enemy temporarily disables/stuns their shield")
                .define("disableShields", true);

        BUILDER.pop();

        // Dropkick settings
        BUILDER.push("DropkickSettings");

        // Its description says it scales kickDamage, so the defaults come to 1.0 × 2.0 = 2.0
        // half-hearts, one full heart.
        DROPKICK_DAMAGE_MULTIPLIER = BUILDER
                .comment("Damage multiplier for the dropkick (sprint + jump + kick). Applied on top of base kickDamage")
                .defineInRange("dropkickDamageMultiplier", 2.0, 0.5, 10.0);

        DROPKICK_KNOCKBACK_MULTIPLIER = BUILDER
                .comment("Knockback multiplier for the dropkick. Applied on top of base kickKnockbackStrength")
                .defineInRange("dropkickKnockbackMultiplier", 2.0, 0.5, 10.0);

        DROPKICK_PLAYER_LAUNCH = BUILDER
                .comment("How much the kicking player is launched forward during a dropkick")
                .defineInRange("dropkickPlayerLaunch", 0.8, 0.0, 3.0);

        // Described as added to kickCooldownTicks, so with the defaults a dropkick is followed by
        // 25 + 15 = 40 ticks, two seconds.
        DROPKICK_EXTRA_COOLDOWN = BUILDER
                .comment("Extra cooldown ticks added on top of normal cooldown after a dropkick")
                .defineInRange("dropkickExtraCooldown", 15, 0, 100);

        BUILDER.pop();

        // Slide kick settings
        BUILDER.push("SlideKickSettings");

        SLIDE_KICK_KNOCKBACK_MULTIPLIER = BUILDER
                .comment("Knockback multiplier for the slide kick (sprint + crouch + kick)")
                .defineInRange("slideKickKnockbackMultiplier", 1.2, 0.5, 10.0);

        // The default of 60 ticks is three seconds; 0 is allowed by the range.
        SLIDE_KICK_SLOWNESS_DURATION = BUILDER
                .comment("Duration in ticks of the Slowness effect applied to slide-kicked entities (20 ticks = 1 second)")
                .defineInRange("slideKickSlownessDuration", 60, 0, 400);

        // Stored as an effect amplifier, one below the level shown in game, so the default 1 means
        // Slowness II and the maximum 4 means Slowness V.
        SLIDE_KICK_SLOWNESS_LEVEL = BUILDER
                .comment("Amplifier for the Slowness effect (0 = Slowness I, 1 = Slowness II, etc.)")
                .defineInRange("slideKickSlownessLevel", 1, 0, 4);

        BUILDER.pop();

        // Door interaction settings
        BUILDER.push("DoorInteraction");

        KICK_OPENS_DOORS = BUILDER
                .comment("Whether kicking doors, trapdoors, and fence gates forcefully bursts them open/closed")
                .define("kickOpensDoors", true);

        // Defaults to false, unlike the other door toggles, so breaking doors down must be
        // switched on in the file.
        KICK_BREAKS_WOODEN_DOORS = BUILDER
                .comment("Whether kicking wooden doors/trapdoors breaks them down completely (like a battering ram breach)")
                .define("kickBreaksWoodenDoors", false);

        KNOCKBACK_MOBS_BEHIND_DOORS = BUILDER
                .comment("Whether kicking a door open knocks back any mobs standing immediately behind it")
                .define("knockbackMobsBehindDoors", true);

        ENABLE_DOUBLE_DOOR_KICKING = BUILDER
                .comment("Whether kicking one door also opens/closes the matching double door next to it")
                .define("enableDoubleDoorKicking", true);

        // The minimum of 1 means an iron door needs at least one hit; the default is 2.
        IRON_DOOR_HITS_REQUIRED = BUILDER
                .comment("Number of kick hits required to breach/open an iron door (e.g. 2 kicks)")
                .defineInRange("ironDoorHitsRequired", 2, 1, 10);

        BUILDER.pop();

        // Toggleable kick sounds per category
        BUILDER.push("SoundSettings");

        ENABLE_MISS_SOUND = BUILDER
                .comment("Whether to play the swing/whoosh sound when kicking")
                .define("enableMissSound", true);

        ENABLE_NORMAL_KICK_SOUND = BUILDER
                .comment("Whether to play impact sounds when a normal kick or slide kick hits a target")
                .define("enableNormalKickSound", true);

        ENABLE_JUMP_KICK_SOUND = BUILDER
                .comment("Whether to play heavy impact sounds when a dropkick/flying kick hits a target")
                .define("enableJumpKickSound", true);

        ENABLE_SHIELD_SOUND = BUILDER
                .comment("Whether to play the shield stun/disable sound when kicking a blocking enemy")
                .define("enableShieldSound", true);

        ENABLE_WOODEN_DOOR_SOUND = BUILDER
                .comment("Whether to play wooden door/trapdoor/gate kick and breach sounds")
                .define("enableWoodenDoorSound", true);

        ENABLE_IRON_DOOR_SOUND = BUILDER
                .comment("Whether to play iron door dent and breach sounds")
                .define("enableIronDoorSound", true);

        BUILDER.pop();

        // Client-side display settings
        BUILDER.push("ClientDisplay");

        // These display values sit in the COMMON config like the rest, so the same Kick.toml
        // carries them on both client and server.
        SHOW_COOLDOWN_HUD = BUILDER
                .comment("Whether to display the kick cooldown indicator on the HUD")
                .define("showCooldownHud", true);

        ENABLE_CAMERA_SHAKE = BUILDER
                .comment("Whether to enable camera screen shake on kick impacts (enemies, doors)")
                .define("enableCameraShake", true);

        CAMERA_SHAKE_INTENSITY = BUILDER
                .comment("Multiplier for camera screen shake intensity (0.0 = no shake, 1.0 = standard, 2.0 = strong)")
                .defineInRange("cameraShakeIntensity", 1.0, 0.0, 3.0);

        BUILDER.pop();

        // build() has to come after the last pop; once built, no further values can be added to
        // SPEC.
        SPEC = BUILDER.build();

        // Seeds the mirrors with the same defaults as the definitions above, so they hold usable
        // values before onLoad first runs; if a default in a define call changes, the matching
        // literal here must change too, or the two disagree until the config loads.
        kickDamage = 1.0;
        kickKnockback = 1.6;
        kickUpward = 0.25;
        kickCooldownTicks = 25;
        kickReach = 2.8;
        disableShields = true;

        dropkickDamageMultiplier = 2.0;
        dropkickKnockbackMultiplier = 2.0;
        dropkickPlayerLaunch = 0.8;
        dropkickExtraCooldown = 15;

        slideKickKnockbackMultiplier = 1.2;
        slideKickSlownessDuration = 60;
        slideKickSlownessLevel = 1;

        kickOpensDoors = true;
        kickBreaksWoodenDoors = false;
        knockbackMobsBehindDoors = true;
        enableDoubleDoorKicking = true;
        ironDoorHitsRequired = 2;

        enableMissSound = true;
        enableNormalKickSound = true;
        enableJumpKickSound = true;
        enableShieldSound = true;
        enableWoodenDoorSound = true;
        enableIronDoorSound = true;

        showCooldownHud = true;
        enableCameraShake = true;
        cameraShakeIntensity = 1.0;
    }

    /**
     * Takes every ModConfigEvent reaching this subscriber, both the first load and reloads after
     * the file is edited, and never checks which config fired it; Melee_attack registers SPEC as
     * the mod's config.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // Each assignment mirrors one spec value, so a new setting needs a define above, a seed
        // default in the static block and a line here, or its field keeps the seed value.
        kickDamage = KICK_DAMAGE.get();
        kickKnockback = KICK_KNOCKBACK.get();
        kickUpward = KICK_UPWARD.get();
        // IntValue.get() returns an Integer, which is unboxed into the int field.
        kickCooldownTicks = KICK_COOLDOWN_TICKS.get();
        kickReach = KICK_REACH.get();
        disableShields = DISABLE_SHIELDS.get();

        dropkickDamageMultiplier = DROPKICK_DAMAGE_MULTIPLIER.get();
        dropkickKnockbackMultiplier = DROPKICK_KNOCKBACK_MULTIPLIER.get();
        dropkickPlayerLaunch = DROPKICK_PLAYER_LAUNCH.get();
        dropkickExtraCooldown = DROPKICK_EXTRA_COOLDOWN.get();

        slideKickKnockbackMultiplier = SLIDE_KICK_KNOCKBACK_MULTIPLIER.get();
        slideKickSlownessDuration = SLIDE_KICK_SLOWNESS_DURATION.get();
        slideKickSlownessLevel = SLIDE_KICK_SLOWNESS_LEVEL.get();

        kickOpensDoors = KICK_OPENS_DOORS.get();
        kickBreaksWoodenDoors = KICK_BREAKS_WOODEN_DOORS.get();
        knockbackMobsBehindDoors = KNOCKBACK_MOBS_BEHIND_DOORS.get();
        enableDoubleDoorKicking = ENABLE_DOUBLE_DOOR_KICKING.get();
        ironDoorHitsRequired = IRON_DOOR_HITS_REQUIRED.get();

        enableMissSound = ENABLE_MISS_SOUND.get();
        enableNormalKickSound = ENABLE_NORMAL_KICK_SOUND.get();
        enableJumpKickSound = ENABLE_JUMP_KICK_SOUND.get();
        enableShieldSound = ENABLE_SHIELD_SOUND.get();
        enableWoodenDoorSound = ENABLE_WOODEN_DOOR_SOUND.get();
        enableIronDoorSound = ENABLE_IRON_DOOR_SOUND.get();

        showCooldownHud = SHOW_COOLDOWN_HUD.get();
        enableCameraShake = ENABLE_CAMERA_SHAKE.get();
        cameraShakeIntensity = CAMERA_SHAKE_INTENSITY.get();
    }
}
