// Stand-in for Minecraft 1.20.1: a random number source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216335_(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            public double m_188500_() { return random.nextDouble(); }

            public float m_188501_() { return random.nextFloat(); }

            public double m_188583_() { return random.nextGaussian(); }
        };
    }

    double m_188500_();

    float m_188501_();

    double m_188583_();
}
