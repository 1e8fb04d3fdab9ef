/*
 * Lists the four kick kinds, each with a fixed integer id so a kind can be sent as a number and
 * read back.
 */
package me.melnoro.melee_attack;

/**
 * Represents the different types of melee kicks available.
 */
public enum KickType {
    NORMAL(0),
    DROPKICK(1),
    SLIDE_KICK(2),
    CHARGE_KICK(3);

    private final int id;

    KickType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Any id other than 1 to 3, including negatives, falls back to NORMAL rather than throwing.
     */
    public static KickType fromId(int id) {
        return switch (id) {
            case 1 -> DROPKICK;
            case 2 -> SLIDE_KICK;
            case 3 -> CHARGE_KICK;
            default -> NORMAL;
        };
    }
}
