// Stand-in for Flutter's TextureRegistry: each entry holds a real SurfaceTexture, numbered from 0,
// and remembers the default buffer size last set on it, as the engine would read it.
package io.flutter.view;

import android.graphics.SurfaceTexture;

import java.util.ArrayList;
import java.util.List;

public class TextureRegistry {
    public final List<SurfaceTextureEntry> entries = new ArrayList<>();

    public SurfaceTextureEntry createSurfaceTexture() {
        SurfaceTextureEntry entry = new SurfaceTextureEntry(entries.size());
        entries.add(entry);
        return entry;
    }

    public static class SurfaceTextureEntry {
        private final long id;
        private final SurfaceTexture surfaceTexture;
        public int width;
        public int height;
        public boolean released;

        SurfaceTextureEntry(long id) {
            this.id = id;
            surfaceTexture = new SurfaceTexture((int) id) {
                @Override
                public void setDefaultBufferSize(int width, int height) {
                    super.setDefaultBufferSize(width, height);
                    SurfaceTextureEntry.this.width = width;
                    SurfaceTextureEntry.this.height = height;
                }
            };
        }

        public SurfaceTexture surfaceTexture() {
            return surfaceTexture;
        }

        public long id() {
            return id;
        }

        public void release() {
            surfaceTexture.release();
            released = true;
        }
    }
}
