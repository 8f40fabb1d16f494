package app.ui.style;

public class SoundVolumes {
    // One click volume a sound level; level 0 is silent.
    public static final float[] volumes = {0.0f, 0.25f, 0.5f, 0.75f, 1.0f};
}
