// Stand-in for Minecraft 1.20.1: a whole model's part tree, from an empty root at the origin.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.PartPose;

public class MeshDefinition {
    private final PartDefinition root = new PartDefinition(CubeListBuilder.m_171558_(), PartPose.m_171419_(0f, 0f, 0f));

    public PartDefinition m_171576_() {
        return root;
    }
}
