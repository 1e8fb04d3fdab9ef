// Stand-in for Minecraft 1.20.1: collects the cubes of a model part, each with its texture offset.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.Direction;

/**
 * Records each box with the texture offset current when it is added and bakes the boxes into
 * cubes; unlike the game's builder, it has no mirror option, so every cube bakes unmirrored.
 */
public class CubeListBuilder {
    private final List<Box> boxes = new ArrayList<>();
    private int texU;
    private int texV;

    private CubeListBuilder() {
    }

    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    public CubeListBuilder m_171514_(int u, int v) {
        this.texU = u;
        this.texV = v;
        return this;
    }

    public CubeListBuilder m_171481_(float x, float y, float z, float width, float height, float depth) {
        return m_171488_(x, y, z, width, height, depth, new CubeDeformation(0.0f));
    }

    public CubeListBuilder m_171488_(float x, float y, float z, float width, float height, float depth,
                                     CubeDeformation deformation) {
        boxes.add(new Box(texU, texV, x, y, z, width, height, depth, deformation));
        return this;
    }

    List<ModelPart.Cube> bake(int texWidth, int texHeight) {
        List<ModelPart.Cube> cubes = new ArrayList<>();
        for (Box b : boxes) {
            cubes.add(new ModelPart.Cube(b.u, b.v, b.x, b.y, b.z, b.width, b.height, b.depth,
                    b.grow.growX, b.grow.growY, b.grow.growZ, false, texWidth, texHeight,
                    EnumSet.allOf(Direction.class)));
        }
        return cubes;
    }

    private record Box(int u, int v, float x, float y, float z, float width, float height, float depth,
                       CubeDeformation grow) {
    }
}
