// Stand-in for Minecraft 1.20.1: first or third person camera.
package net.minecraft.client;

/**
 * Only two camera views; the game also has a mirrored third-person view from the front.
 */
public enum CameraType {
    FIRST_PERSON(true, false), THIRD_PERSON_BACK(false, false);

    private final boolean firstPerson, mirrored;

    CameraType(boolean firstPerson, boolean mirrored) {
        this.firstPerson = firstPerson;
        this.mirrored = mirrored;
    }

    public boolean m_90612_() { return firstPerson; }

    public boolean m_90613_() { return mirrored; }
}
