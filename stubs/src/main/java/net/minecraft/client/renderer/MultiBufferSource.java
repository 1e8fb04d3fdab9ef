// Stand-in for Minecraft 1.20.1: hands out a vertex consumer for each render type.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** Keeps every vertex it is given, by render type, so that what was drawn and where can be read back. */
    final class Recorder implements MultiBufferSource {
        private final List<Vertex> vertices = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return (x, y, z, red, green, blue, alpha, u, v, overlay, light, nx, ny, nz) ->
                    vertices.add(new Vertex(type, x, y, z, red, green, blue, alpha, u, v, overlay, light, nx, ny, nz));
        }

        /** Vertices received per render type, in the order the types were first drawn. */
        public Map<RenderType, Integer> vertexCounts() {
            Map<RenderType, Integer> counts = new LinkedHashMap<>();
            for (Vertex vertex : vertices) {
                counts.merge(vertex.type(), 1, Integer::sum);
            }
            return Collections.unmodifiableMap(counts);
        }

        /** Every vertex received, in order. */
        public List<Vertex> vertices() {
            return Collections.unmodifiableList(vertices);
        }

        /** The vertices received for one render type, in order. */
        public List<Vertex> vertices(RenderType type) {
            return vertices.stream().filter(vertex -> vertex.type().equals(type)).toList();
        }

        /** The distinct colours (0xAARRGGBB) received for one render type, in the order first seen. */
        public List<Integer> colours(RenderType type) {
            return vertices(type).stream().map(Vertex::argb).distinct().toList();
        }

        public record Vertex(RenderType type, float x, float y, float z, float red, float green, float blue, float alpha,
                             float u, float v, int overlay, int light, float normalX, float normalY, float normalZ) {
            public int argb() {
                return channel(alpha) << 24 | channel(red) << 16 | channel(green) << 8 | channel(blue);
            }

            private static int channel(float value) {
                return Math.round(Math.max(0f, Math.min(1f, value)) * 255f);
            }
        }
    }
}
