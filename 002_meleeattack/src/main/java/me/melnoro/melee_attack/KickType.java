/*
 * Names three kick variants with integer ids; fromId maps 1 and 2 back and turns any other id,
 * including 0, into NORMAL.
 */
package me.melnoro.melee_attack;

public enum KickType {
    NORMAL(0),
    DROPKICK(1),
    SLIDE_KICK(2);

    private final int id;

    KickType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static KickType fromId(int id) {
        return switch (id) {
            case 1 -> DROPKICK;
            case 2 -> SLIDE_KICK;
            default -> NORMAL;
        };
    }
}
